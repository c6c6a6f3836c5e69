/*
 * Builds four ScrollingStrip layers from a LevelData, then scrolls them toward a target and draws
 * each one with a shared offset. init must run before any method that touches a layer, because the
 * strips are created only there. The slots are the level's element loaders, each placed at its
 * index times the middle layer's cell width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Owns the four ScrollingStrips (back/mid/front/top) plus slots; draws the map.
public final class MenuView
{
    private boolean paused;

    private boolean dirty;

    public byte offsetX;

    public byte offsetY;

    private ScrollingStrip back;

    private ScrollingStrip mid;

    private ScrollingStrip front;

    private ScrollingStrip top;

    public short scrollX;

    public short scrollY;

    public short baseX;

    public short baseY;

    public short groundY;

    public short rowStride;

    public ElementLoader[] slots;

    public MenuView()
    {
        this.paused = false;
        this.dirty = false;
        this.offsetX = 0;
        this.offsetY = 0;
        this.scrollX = 0;
        this.scrollY = 0;
        this.baseX = 0;
        this.baseY = 0;
        this.groundY = 0;
        this.rowStride = 0;
    }

    // Builds the four scrolling layers and slot table from a LevelData.
    public final void init(LevelData level, int x, int y)
    {
        // The start position is narrowed to short and reused as the first linear tick for each
        // layer.
        baseX = (short)x;
        baseY = (short)y;
        try
        {
            groundY = level.groundY;

            // Each layer pairs one string table with one blob set: back uses names with tile
            // columns, mid uses labels with tileIds, front uses tags with frame columns, and top
            // uses texts with anim columns.
            back = new ScrollingStrip(240, 240);
            back.loadImages(level.names);
            back.setColumnCount(level.tileKinds.length);
            for (int i = 0; i < level.tileKinds.length; i++)
                back.setColumn(i, level.tileKinds[i], (byte[])level.tileBlobs.elementAt(i));
            back.configure(0, 0, 20, -1, 4, -1, 100, 0);
            back.tickLinear(baseX, baseY);

            mid = new ScrollingStrip(240, 240);
            mid.loadImages(level.labels);
            mid.setColumnCount(level.tileIds.length);
            for (int i1 = 0; i1 < level.tileIds.length; i1++)
                mid.setColumn(i1, level.tileIds[i1], (byte[])level.tileIdBlobs.elementAt(i1));
            mid.configure(0, 0, 16, -1, 4, -1, 100, 0);
            mid.tickLinear(baseX, baseY);

            front = new ScrollingStrip(240, 240);
            front.loadImages(level.tags);
            front.setColumnCount(level.frameKinds.length);
            for (int i2 = 0; i2 < level.frameKinds.length; i2++)
                front.setColumn(i2, level.frameKinds[i2], (byte[])level.frameBlobs.elementAt(i2));
            front.configure(0, 0, 9, -1, 5, -1, 100, 0);
            // The front layer is shifted by 50 here and in its first tick, and scrollTo adds the
            // same 50 to x, so these three must change together.
            front.adjustPosition(50);
            front.tickLinear(baseX + 50, baseY);

            top = new ScrollingStrip(240, 240);
            top.loadImages(level.texts);
            top.setColumnCount(level.animKinds.length);
            for (int i3 = 0; i3 < level.animKinds.length; i3++)
                top.setColumn(i3, level.animKinds[i3], (byte[])level.animBlobs.elementAt(i3));
            top.configure(0, 0, 0, 0, -1, -1, 0, 0);
            // Only the top layer sets its visible count, and it sets it to all of its columns.
            top.setVisibleCount(level.animKinds.length);
            top.tickLinear(baseX, baseY);

            // slots refers to the level's own array, so later changes to either one show in both.
            slots = level.items;
            for (int s = 0; s < slots.length; s++)
            {
                if (slots[s] != null)
                    slots[s].setPosition(s * mid.cellWidth);
            }
            // Slot spacing and rowStride both come from mid's cell width; for example, with width
            // 16, slot 3 sits at 48.
            rowStride = mid.cellWidth;
        }
        catch (Exception e)
        {
            // A failure here leaves every layer not yet built as null.
            e.printStackTrace();
        }
    }

    /**
     * Both come from the middle layer.
     */
    public final short getFirstIndex()
    {
        return mid.firstIndex;
    }

    public final short getVisibleCount()
    {
        return mid.visibleCount;
    }

    public final void setOffset(int ox, int oy)
    {
        // Offsets are narrowed to byte, so 200 becomes -56.
        offsetX = (byte)ox;
        offsetY = (byte)oy;
    }

    public final void setClampMin(boolean flag)
    {
        // All four layers get the same flag, in order.
        back.setClampMin(flag);
        mid.setClampMin(flag);
        front.setClampMin(flag);
        top.setClampMin(flag);
    }

    public final void setClampMax(boolean flag)
    {
        back.setClampMax(flag);
        mid.setClampMax(flag);
        front.setClampMax(flag);
        top.setClampMax(flag);
    }

    public final void setAligned(boolean flag)
    {
        back.setAligned(flag);
        mid.setAligned(flag);
        front.setAligned(flag);
        top.setAligned(flag);
    }

    // Scrolls the back and middle layers toward (x, y); the front layer follows only when the middle one changed.
    public final void scrollTo(int x, int y)
    {
        // The top layer is never ticked here; it keeps the position from its tick in init.
        back.tickSmooth(x, y);
        mid.tickSmooth(x, y);
        if (mid.hasChanged())
            front.tickSmooth(x + 50, y);
        // These copy mid's state after this tick, so they match what getFirstIndex and
        // getVisibleCount read.
        scrollX = mid.position;
        scrollY = mid.counter;
    }

    public final void drawBack(Graphics g)
    {
        // Each draw method uses the same byte offsets; the caller decides the order in which the
        // layers are painted.
        back.draw(g, offsetX, offsetY);
    }

    public final void drawMid(Graphics g)
    {
        mid.draw(g, offsetX, offsetY);
    }

    public final void drawFront(Graphics g)
    {
        front.draw(g, offsetX, offsetY);
    }

    public final void drawTop(Graphics g)
    {
        top.draw(g, offsetX, offsetY);
    }
}
