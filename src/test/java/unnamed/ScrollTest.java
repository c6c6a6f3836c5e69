/*
 * Tests the scrolling layers and the title menu strip. A ScrollingStrip here is 240 pixels wide
 * and holds ten 48-pixel columns, so the map is 480 wide. Its tests cover the target offset, the
 * choice of first column, easing and the clamp locks. The SpriteScroller tests cover its halving
 * step, the rotation of its frame array and where it draws a cell past the sheet's frames.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Player.get;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

/** The map layers (ScrollingStrip) and the title menu strip (SpriteScroller). */
public class ScrollTest
{
    @BeforeClass
    public static void resources() throws Exception
    {
        // The emulator gives the images and the graphics that the strips draw with.
        Player.start();
    }

    /** Ten 48-pixel columns of the ground layer, configured as MenuView does the middle one. */
    static ScrollingStrip strip()
    {
        ScrollingStrip s = new ScrollingStrip(240, 240);
        s.loadImages(new String[] { "bg_ground" });
        s.setColumnCount(10);
        for (int i = 0; i < 10; i++)
            s.setColumn(i, 0, new byte[] { 0 });
        s.configure(0, 0, 16, -1, 4, -1, 100, 0);
        return s;
    }

    @Test
    public void theLayerFollowsItsInputWithinTheMapsEnds()
    {
        ScrollingStrip s = strip();
        assertEquals(48, s.cellWidth);
        // Five whole 48-pixel cells fit in 240, and the sixth covers a partly shown cell.
        assertEquals(6, s.visibleCount);
        assertEquals("not before the map's start", 0, s.computeDelta(0));
        // The input is placed at x 196 on screen, giving an offset of -104. The offset is kept
        // between 240 - 480 and 0. Aligned mode places the input at x 96 instead.
        assertEquals(196 - 300, s.computeDelta(300));
        assertEquals("not past the map's end", 240 - 480, s.computeDelta(1000));
        s.setAligned(true);
        assertEquals(96 - 300, s.computeDelta(300));
    }

    @Test
    public void theScrollPicksTheFirstColumnAndKeepsTheLastOnesOnScreen()
    {
        ScrollingStrip s = strip();
        // An offset of -104 is two whole cells (-96) plus -8, so drawing starts at column 2,
        // shifted 8 pixels left.
        assertEquals(-8, s.scrollLinear(300));
        assertEquals(2, s.firstIndex);
        s = strip();
        // At -240 five cells would be skipped, but then fewer than six columns would remain. The
        // first column stays at 4, and the leftover is shown as a -48 shift.
        assertEquals("at the map's end, as the smooth scroll below", -48, s.scrollLinear(1000));
        assertEquals(4, s.firstIndex);
        s = strip();
        for (int i = 0; i < 100; i++)
            s.scrollSmooth(1000);
        assertEquals(-240, s.position);
        assertEquals("the last six columns, the first one a cell to the left", 4, s.firstIndex);
        assertEquals(-48, s.scrollSmooth(1000));
    }

    @Test
    public void aSmoothScrollEasesInAndTheLocksHoldIt()
    {
        ScrollingStrip s = strip();
        s.scrollSmooth(300);
        // One smooth step moves only part of the way toward the target of -104.
        assertTrue(s.position < 0 && s.position > -104);
        assertTrue(s.hasChanged());
        // hasChanged reports a change once and is false on the next call.
        assertFalse(s.hasChanged());
        for (int i = 0; i < 100; i++)
            s.scrollSmooth(300);
        assertEquals(-104, s.position);
        // With clampMin set, the position does not move further negative. The target for 400 would
        // be 196 - 400 = -204.
        s.setClampMin(true);
        for (int i = 0; i < 100; i++)
            s.scrollSmooth(400);
        assertEquals("locked going on", -104, s.position);
        s.setClampMin(false);
        for (int i = 0; i < 100; i++)
            s.scrollSmooth(400);
        assertEquals(-204, s.position);
        // clampMax holds the position when the target moves back toward 0.
        s.setClampMax(true);
        for (int i = 0; i < 100; i++)
            s.scrollSmooth(0);
        assertEquals("locked going back", -204, s.position);
    }

    @Test
    public void theMenuStripHalvesItsWayToTheNextCellAndTurnsItsFrames()
    {
        SpriteScroller m = new SpriteScroller();
        int at = 0;
        // Each step is half the remaining distance, rounded away from zero: -17, then -9 (half of
        // -17), then -4, -2, -1 and -1, so the target -34 is reached exactly.
        int[] steps = { -17, -26, -30, -32, -33, -34 };
        for (int expected : steps)
        {
            at += m.computeStep(at, -34);
            assertEquals(expected, at);
        }
        assertEquals(0, m.computeStep(-34, -34));
        byte[] cells = { 1, 2, 3 };
        // rotateLeft moves the first cell to the end. Two rotateRight calls undo it and then move
        // the last cell to the front.
        m.rotateLeft(cells);
        assertArrayEquals(new byte[] { 2, 3, 1 }, cells);
        m.rotateRight(cells);
        m.rotateRight(cells);
        assertArrayEquals(new byte[] { 3, 1, 2 }, cells);
    }

    @Test
    public void aStripAlongYStartsAtItsOwnHeightAndDrawsCellsPastTheSheetsFrames() throws Exception
    {
        SpriteScroller m = new SpriteScroller();
        m.loadImage(96, 210, "/images/title_menu.png", 1, 6);
        // Seven frames on a sheet of six cells, the last one reusing frame 0.
        m.frames = new byte[] { 0, 1, 2, 3, 4, 5, 0 };
        m.setClipSize(96, 210, 58, 120);
        m.paint(Image.createImage(240, 320).getGraphics());
        Sprite sprite = (Sprite) get(m, "sprite");
        // Cells along Y are spaced the sprite height plus one pixel, counted from the strip's own
        // y of 210.
        assertEquals("the seventh cell", 210 + 6 * (sprite.getHeight() + 1), sprite.getY());
    }
}
