#!/usr/bin/env python3
"""Writes the game's data files and placeholder art into the folder given (the build's classes
folder, so they are packed into the MIDlet jar). The formats are the ones the loaders read, all
big-endian through DataInputStream: ManImage, SpriteSheet, Actor.readFromStream and LevelData.
The art is flat colour blocks, a colour for each frame."""
import os
import struct
import sys
import zlib

OUT = sys.argv[1] if len(sys.argv) > 1 else 'target/classes'


def write(path, data):
    full = os.path.join(OUT, path.lstrip('/'))
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with open(full, 'wb') as f:
        f.write(data)


class Out:
    """A DataOutputStream: big-endian numbers and modified-UTF-8 strings."""

    def __init__(self):
        self.b = bytearray()

    def byte(self, v):
        self.b += struct.pack('>b', v)
        return self

    def bool(self, v):
        return self.byte(1 if v else 0)

    def short(self, v):
        self.b += struct.pack('>h', v)
        return self

    def int(self, v):
        self.b += struct.pack('>i', v)
        return self

    def utf(self, s):
        data = s.encode('utf-8')
        self.b += struct.pack('>H', len(data)) + data
        return self


# ---------------------------------------------------------------- PNG

def png(width, height, blocks):
    """An indexed PNG, black behind, with each (colour, x, y, w, h) block filled in. Returns the
    file and the offset of its palette data."""
    colours = [(0, 0, 0)]
    rows = [bytearray(width) for _ in range(height)]
    for colour, x, y, w, h in blocks:
        if colour not in colours:
            colours.append(colour)
        index = colours.index(colour)
        for yy in range(y, y + h):
            rows[yy][x:x + w] = bytes([index]) * w
    raw = b''.join(b'\0' + bytes(r) for r in rows)

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))

    head = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 3, 0, 0, 0))
    palette = b''.join(bytes(c) for c in colours)
    return (head + chunk(b'PLTE', palette) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''),
            len(head) + 8, colours)


def hue(i, bright=220):
    """A distinct flat colour for frame i."""
    table = [(bright, 60, 60), (60, bright, 60), (60, 60, bright), (bright, bright, 60),
             (bright, 60, bright), (60, bright, bright), (bright, 140, 40), (140, 40, bright),
             (40, bright, 140), (bright, bright, bright)]
    r, g, b = table[i % len(table)]
    shade = 1 - 0.18 * ((i // len(table)) % 4)
    return (int(r * shade), int(g * shade), int(b * shade))


def grid(path, frame_w, frame_h, columns, rows, base=0):
    """A frame grid for a Sprite: one colour block a frame."""
    blocks = [(hue(base + r * columns + c), c * frame_w, r * frame_h, frame_w, frame_h)
              for r in range(rows) for c in range(columns)]
    write(path, png(frame_w * columns, frame_h * rows, blocks)[0])


# ---------------------------------------------------------------- sprite sheets


def man_image(number, name, regions, patch=None):
    """One /file/newsprite/imagecontent/<number> record: the picture, its regions, and an optional
    (offset, bytes) patch laid over the picture's file before it is decoded."""
    out = Out().utf(name).short(len(regions))
    for x, y, w, h in regions:
        out.short(x).short(y).short(w).short(h)
    out.bool(patch is not None)
    if patch is not None:
        out.int(patch[0]).int(len(patch[1]))
        for v in patch[1]:
            out.byte(v - 256 if v > 127 else v)
    write('/file/newsprite/imagecontent/%d' % number, bytes(out.b))


def sheet_art(picture, frames, first_colour=0):
    """Lays out every block of every frame in one column of one picture. A frame is a list of
    (w, h, ox, oy) blocks. Returns the regions, the (region, ox, oy) cells of each frame, and the
    picture's palette offset and colours."""
    regions, blocks, cells, y = [], [], [], 0
    for frame in frames:
        frame_cells = []
        for w, h, ox, oy in frame:
            blocks.append((hue(first_colour + len(regions)), 0, y, w, h))
            frame_cells.append((len(regions), ox, oy))
            regions.append((0, y, w, h))
            y += h
        cells.append(frame_cells)
    width = max([r[2] for r in regions] + [1])
    data, palette_at, colours = png(width, max(y, 1), blocks)
    write('/images/man/' + picture, data)
    return regions, cells, palette_at, colours


def sheet(name, width, height, image_numbers, cells, boxes=None):
    """/file/newsprite/<name>: size, images, one cell per region, frames, no clip, no tables.
    boxes maps a frame number to its attack box (left, top, right, bottom)."""
    boxes = boxes or {}
    regions = sum(len(c) for c in cells)
    out = Out().short(width).short(height).byte(len(image_numbers))
    for n in image_numbers:
        out.int(n)
    out.short(regions)
    for i in range(regions):
        out.byte(0).short(i).byte(0)
    out.short(len(cells))
    for f, frame in enumerate(cells):
        out.short(0).bool(False).int(0).byte(0).byte(0)
        box = boxes.get(f)
        out.short(1 if box else 0)
        if box:
            out.byte(0).short(box[0]).short(box[1]).short(box[2]).short(box[3])
        out.short(len(frame))
        for part, ox, oy in frame:
            out.short(part).short(ox).short(oy)
    out.bool(False).byte(0)
    write('/file/newsprite/' + name, bytes(out.b))


def simple_sheet(name, number, width, height, frames, boxes=None, first_colour=0):
    regions, cells, palette_at, colours = sheet_art(name + '.png', frames, first_colour)
    man_image(number, name + '.png', regions)
    sheet(name, width, height, [number], cells, boxes)


# The title (frame 5 shown), the HUD faces and the prompt arrow.
simple_sheet('title', 1, 240, 200, [[(40, 30, 0, 0)]] * 5 + [[(240, 200, 0, 0)]], first_colour=20)
simple_sheet('face_updn', 2, 240, 40, [[(110, 28, 0, 0)], [(8, 8, 0, 0)], [(8, 8, 0, 0)], [(8, 8, 0, 0)],
                                       [(240, 40, 0, 0)]], first_colour=31)
simple_sheet('face_w', 3, 24, 24, [[(24, 24, 0, 0)]] * 9)
simple_sheet('face_go', 4, 24, 24, [[(24, 24, 0, 0)]] * 6, first_colour=3)

# The hero: one picture, recoloured for the second and third weapon by a patch over its palette.
BODY = (40, 60, 0, 0)
HERO_FRAMES = [
    [BODY],                               # 0 idle
    [BODY], [BODY],                       # 1, 2 walk
    [BODY],                               # 3 wind-up
    [BODY, (24, 8, 40, 24)],              # 4 strike, with its blade
    [BODY, (34, 10, 40, 20)],             # 5 second strike
    [(40, 44, 0, 16)],                    # 6 crouch
    [BODY],                               # 7 in the air
    [BODY],                               # 8 hit
    [(40, 40, 0, 20)], [(60, 16, -10, 44)],  # 9, 10 falling, lying
    [(40, 50, 0, 10)],                    # 11 landing
    [BODY, (70, 30, -15, 15)],            # 12 special
    [(48, 64, -4, -4)],                   # 13 power up
]
HERO_BOXES = {4: (40, 20, 64, 36), 5: (40, 16, 74, 34), 12: (-15, 10, 55, 50)}
regions, hero_cells, palette_at, colours = sheet_art('hero.png', HERO_FRAMES, 40)
man_image(10, 'hero.png', regions)
for weapon in (2, 3):
    new_palette = []
    for r, g, b in colours:
        shifted = (b, r, g) if weapon == 2 else (g, b, r)
        new_palette.extend(shifted)
    man_image(9 + weapon, 'hero.png', regions, (palette_at, new_palette))
for weapon in (1, 2, 3):
    for lv in (1, 2, 3):
        sheet('eff_w%d_lv%d' % (weapon, lv), 40, 60, [9 + weapon], hero_cells, HERO_BOXES)

# The foe.
FOE_FRAMES = [[BODY], [BODY], [BODY], [BODY], [BODY, (20, 8, 40, 26)], [BODY],
              [(40, 40, 0, 20)], [(60, 16, -10, 44)]]
simple_sheet('foe1', 20, 40, 60, FOE_FRAMES, boxes={4: (40, 20, 60, 38)}, first_colour=60)

# The four map layers: sky (still), hills, ground (the actors' own layer) and posts in front.
simple_sheet('bg_sky', 30, 48, 200, [[(48, 200, 0, 0)], [(48, 200, 0, 0)]], first_colour=70)
simple_sheet('bg_hills', 31, 48, 200, [[(48, 60, 0, 120)], [(48, 40, 0, 140)]], first_colour=72)
simple_sheet('bg_ground', 32, 48, 253, [[(48, 73, 0, 180)], [(48, 73, 0, 180)]], first_colour=74)
simple_sheet('bg_posts', 33, 48, 253, [[], [(6, 40, 20, 150)]], first_colour=76)

# ---------------------------------------------------------------- plain images

grid('/images/title_menu.png', 58, 16, 1, 6, 10)
grid('/images/last.png', 120, 80, 1, 1, 5)
grid('/images/end.png', 240, 273, 1, 1, 7)
grid('/images/arrow_small.png', 8, 8, 2, 1, 3)
grid('/images/white_num.png', 7, 10, 10, 1)
grid('/images/mr_bar.png', 1, 6, 43, 1, 0)
grid('/images/exp_bar.png', 1, 4, 24, 1, 3)
grid('/images/k_bar.png', 1, 5, 145, 1, 4)
grid('/images/w_name.png', 40, 12, 1, 9)
grid('/images/k_frame.png', 175, 20, 1, 1, 2)
grid('/images/face_menu.png', 240, 120, 1, 1, 2)
grid('/images/sysmenu_w.png', 80, 16, 1, 6)
grid('/images/msg.png', 160, 20, 1, 2, 4)
grid('/images/yesno.png', 20, 12, 1, 4)
grid('/images/volume.png', 200, 40, 1, 1, 6)
grid('/images/volume_mark.png', 8, 12, 5, 1)

# ---------------------------------------------------------------- actors


def element_table(frame, hold, records):
    """An ElementTable: sheet frame, frames to hold, then tagged records (type, Out of fields)."""
    out = Out().byte(frame).byte(hold).byte(len(records))
    for kind, fields in records:
        out.short(kind)
        out.b += fields.b
    return out


def limit(v):        # LimitRecord: the attack mask
    return 7, Out().short(v)


def place(x, y, w, h):   # Placement: the hurt box
    return 6, Out().short(x).short(y).short(w).short(h)


def play(kind, arg):     # ScriptCommand: play another animation
    return 10, Out().byte(kind).byte(arg)


def idle_unless_walking():   # EffectRecord: idle once neither LEFT nor RIGHT is held
    return 12, Out().byte(0).byte(0).byte(0)


def lock(v):         # FlagEvent: the actor takes no input
    return 11, Out().byte(v)


def block(v):        # ToggleProperty
    return 23, Out().byte(v)


def take_off():      # BooleanLoader: the jump leaves the ground
    return 21, Out().byte(1)


def hold_frame(i):   # FrameRecord
    return 4, Out().short(i)


def combo_window(t):  # ShortSetting: ticks before the skill set starts over
    return 17, Out().short(t)


def ai(kind):        # ShortLoader: the AI routine
    return 8, Out().short(kind)


def remove():        # EnableAction: marks the actor for removal
    return 3, Out()


def actor(path, sheet_name, hp, attack, defence, team, target, hit_mask, layer, experience,
          slots, frame_sets, commands, sets):
    out = Out().utf(sheet_name).byte(0).byte(0)
    out.short(40).short(60).short(0).short(0)
    out.byte(team).byte(target).short(hp).short(attack).short(defence)
    out.byte(1).byte(layer).short(0).short(0).short(hit_mask)
    out.short(0).short(0).short(0).short(0).short(experience).byte(0)
    for slot in slots:
        out.byte(len(slot))
        for name in slot:
            out.utf(name)
    out.byte(len(frame_sets))
    for name, tables in frame_sets:
        out.utf(name).short(len(tables))
        for t in tables:
            out.b += t.b
    out.byte(len(commands))
    for category, keys in commands:
        out.byte(len(keys) + 1).byte(category)
        for k in keys:
            out.byte(k)
    out.byte(len(sets))

    def node(n):
        skill, level, children = n
        out.byte(skill).byte(level).byte(len(children))
        for c in children:
            node(c)
    for s in sets:
        node(s)
    write(path, bytes(out.b))


HURT = place(8, 0, 24, 60)
IDLE = play(0, 0)
actor('/file/role1', 'eff_w1_lv1', 500, 40, 5, 1, 2, 1, 0, 0,
      [['idle'], ['walk'], ['atk1', 'atk2'], ['jump'], ['hit'], ['jump'], ['die'],
       ['land'] + ['power'] * 6 + ['special'] * 3 + ['power'] * 6],
      [('idle', [element_table(0, 10, [limit(0), HURT])]),
       ('walk', [element_table(1, 2, [limit(0), HURT, idle_unless_walking()]),
                 element_table(2, 2, [idle_unless_walking()])]),
       ('atk1', [element_table(3, 1, [limit(0), combo_window(12)]), element_table(4, 2, [limit(1)]),
                 element_table(3, 1, [limit(0)]), element_table(0, 0, [IDLE])]),
       ('atk2', [element_table(3, 0, [limit(0), combo_window(12)]), element_table(5, 3, [limit(1)]),
                 element_table(3, 1, [limit(0)]), element_table(0, 0, [IDLE])]),
       ('jump', [element_table(6, 2, [limit(0)]), element_table(7, 0, [take_off()]),
                 element_table(7, 100, [hold_frame(2)])]),
       ('hit', [element_table(8, 3, [limit(0)]), element_table(0, 0, [IDLE])]),
       ('die', [element_table(9, 4, [limit(0), lock(1), block(1)]), element_table(10, 20, []),
                element_table(10, 0, [remove()])]),
       ('land', [element_table(11, 2, [limit(0)]), element_table(0, 0, [IDLE])]),
       # Weapon change and level up block walking, jumping and another change while they play,
       # so a held 9 changes the weapon once.
       ('power', [element_table(13, 12, [limit(0), block(1)]), element_table(0, 0, [block(0), IDLE])]),
       ('special', [element_table(13, 2, [limit(0), lock(1)]), element_table(12, 6, [limit(1)]),
                    element_table(13, 2, [limit(0)]), element_table(0, 0, [IDLE])])],
      # FIRE (5) attacks; holding it on (5, 5) goes on to the second strike.
      [(1, [5]), (2, [5, 5]), (3, [5])],
      # Sets 0-5 belong to the first weapon, 6-11 to the second, 12-17 to the third (skillSets, and
      # one more in the air).
      [(1, 0, [(2, 1, [])])] * 6 + [(1, 1, [(2, 0, [])])] * 6 + [(3, 1, [])] * 6)

actor('/file/foe1', 'foe1', 40, 15, 3, 2, 1, 1, 1, 30,
      [['fidle'], ['fwalk'], ['fatk'], [], ['fhit'], [], ['fdie'], []],
      [('fidle', [element_table(0, 8, [limit(0), HURT, ai(1)])]),
       ('fwalk', [element_table(1, 3, [limit(0), HURT]), element_table(2, 3, [])]),
       ('fatk', [element_table(3, 3, [limit(0), HURT]), element_table(4, 2, [limit(1)]),
                 element_table(3, 2, [limit(0)]), element_table(0, 0, [IDLE])]),
       ('fhit', [element_table(5, 4, [limit(0)]), element_table(0, 0, [IDLE])]),
       ('fdie', [element_table(6, 4, [limit(0)]), element_table(7, 15, []),
                 element_table(7, 0, [remove()])])],
      [], [])

# ---------------------------------------------------------------- maps

GROUND = 180  # the level's groundY field: the ground line below the view's top offset


def level(path, columns, pages):
    out = Out().short(GROUND)
    for names in (['bg_posts'], ['bg_ground'], ['bg_hills'], ['bg_sky']):
        out.byte(len(names))
        for n in names:
            out.utf(n)
    # top (5 still columns), front, middle, back: a kind byte and one frame byte a column
    for count in (5, columns, columns, columns + 6):
        out.short(count)
        for i in range(count):
            frame = (i % 2) if count != columns + 6 else (1 if i % 3 == 2 else 0)
            out.byte(0).byte(1).byte(frame)
    out.short(columns)
    for i in range(columns):
        events = pages.get(i, [])
        out.byte(len(events))
        for e in events:
            out.b += e.b
    write(path, bytes(out.b))


def dialogue(text, side):
    return Out().byte(1).utf(text).byte(side).byte(0)


def lock_forward():
    return Out().byte(3).byte(1)


def lock_back():
    return Out().byte(4).byte(1)


def release():
    return Out().byte(5)


def wave_cleared():
    return Out().byte(6)


def spawn(label, x):
    return Out().byte(9).utf(label).short(x).short(-1).byte(1)


def fade_in():
    return Out().byte(10).byte(0).int(0)


def to_map(name):
    return Out().byte(12).utf(name).short(5).short(100)


def prompt(offset, span, key):
    return Out().byte(13).byte(offset).byte(span).byte(key)


def chatter(chance, cooldown, lines):
    out = Out().byte(14).short(chance).short(cooldown).byte(len(lines))
    for line in lines:
        out.utf(line).byte(1)
    return out


def ending():
    return Out().byte(8)


WAVE = [lock_forward(), lock_back()]
level('/file/m1', 30, {
    0: [dialogue('凛：这里就是枫月城了。', 0)],
    8: WAVE + [spawn('foe1', 8 * 48 + 20), spawn('foe1', 8 * 48 - 60), wave_cleared(), release()],
    16: [prompt(0, 40, 6), to_map('m2')],
})
level('/file/m2', 30, {
    0: [fade_in()],
    4: [chatter(60, 90, ['小心！', '有魔物的气息……', '前面就是核心了。']), release()],
    12: WAVE + [spawn('foe1', 12 * 48 + 20), spawn('foe1', 12 * 48 - 60), spawn('foe1', 12 * 48 + 60),
                wave_cleared(), release()],
    29: [ending()],
})
