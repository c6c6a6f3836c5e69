/*
 * Draws a horizontally scrolling row of equal-width cells on a 240-pixel-wide screen, each cell a
 * FrameRenderer over a SpriteSheet. Setup must run in order: loadImages sets the cell size,
 * setColumnCount and setColumn build the columns, then configure derives the visible count, bounds
 * and start position from both. Each tick, scrollLinear or scrollSmooth moves a shared
 * accumulator, then splits it into firstIndex (the first column drawn) and scrollPos (the pixel
 * offset within a cell), which draw and hasChanged read.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ScrollingStrip {
    private SpriteSheet[] images;
    private FrameRenderer[] columns;
    public short cellWidth = 0;
    public short cellHeight = 0;
    public short visibleCount = 0;
    public short totalWidth = 0;
    public short frameSize = 0;
    private boolean clampMin = false;
    public short minBound = 0;
    private boolean clampMax = false;
    public short maxBound = 0;
    private short startX = 0;
    private short leftBound = 0;
    private short rightBound = 0;
    private short rowY = 0;
    public short firstIndex = 0;
    public byte speedScale = 0;
    public byte friction = 0;
    public short offset = 0;
    public short position = 0;
    private short scrollPos = 0;
    private short lastPos = 0;
    private short accumulator = 0;
    public byte zoom = 0;
    public short fadeStep = 0;
    public short counter = 0;
    private short yOffset = 0;

    public ScrollingStrip(int reserved, int frameSize) {
        this.frameSize = (short)frameSize;
    }

    public final void loadImages(String[] names) {
        try {
            this.images = new SpriteSheet[names.length];

            for(int i = 0; i < names.length; ++i) {
                DataInputStream input = new DataInputStream(this.getClass().getResourceAsStream(new StringBuffer("/file/newsprite/").append(names[i]).toString()));
                this.images[i] = new SpriteSheet(input, "/file/newsprite/");
                input.close();
            }

            // Cell size comes from the first sheet only. With an empty name array this index
            // throws, the generic catch prints it, and cellWidth stays 0.
            this.cellWidth = (short)this.images[0].width;
            this.cellHeight = (short)this.images[0].height;
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void setColumnCount(int count) {
        this.columns = new FrameRenderer[count];
    }

    public final void setColumn(int column, int image, byte[] frames) {
        this.columns[column] = new FrameRenderer();
        this.columns[column].sheet = this.images[image];
        // The frames array is stored by reference, so later changes by the caller show up in
        // rendering.
        this.columns[column].frames = frames;
    }

    public final void configure(int rightBound, int rowY, int speedScale, int zoom, int friction, int reserved, int offset, int fadeStep) {
        this.rightBound = (short)rightBound;
        this.rowY = (short)rowY;
        this.speedScale = (byte)speedScale;
        // A zero speedScale or zoom is replaced by 1.
        if (this.speedScale == 0) {
            this.speedScale = (byte)1;
        }

        this.zoom = (byte)zoom;
        if (this.zoom == 0) {
            this.zoom = 1;
        }

        this.friction = (byte)friction;
        this.offset = (short)offset;
        this.fadeStep = (short)fadeStep;
        // With cellWidth 40 this gives 240 / 40 + 1 = 7 columns, one extra so a partly scrolled
        // cell still fills the screen.
        this.visibleCount = (short)(240 / this.cellWidth + 1);
        this.totalWidth = (short)(this.columns.length * this.cellWidth);
        // Subtraction binds before the shift, so this is (240 - cellWidth) / 2 plus offset:
        // cellWidth 40 and offset 0 give 100, one cell centred.
        this.startX = (short)((240 - this.cellWidth >> 1) + this.offset);
        // With rightBound 200 and ten 40-pixel columns (totalWidth 400), leftBound is 240 - 200 -
        // 400 = -360.
        this.leftBound = (short)(240 - this.rightBound - this.totalWidth);
        // lastPos is not cleared here, so hasChanged can still compare against a position from
        // before configure.
        this.position = this.scrollPos = this.accumulator = this.counter = this.yOffset = this.firstIndex = 0;
    }

    public final void setVisibleCount(int count) {
        this.visibleCount = (short)count;
    }

    public final void adjustPosition(int amount) {
        // Scales leftBound by speedScale/16 before adding amount; leftBound -360 with speedScale 8
        // becomes -180.
        this.leftBound = (short)(this.leftBound * this.speedScale >> 4);
        this.leftBound += (short)amount;
    }

    public final void setClampMin(boolean enabled) {
        this.clampMin = enabled;
        if (this.clampMin) {
            // The bound is taken in accumulator units, which are eight times pixel units in smooth
            // mode, so it matches whichever scroll method runs.
            this.minBound = this.accumulator;
        }

    }

    public final void setClampMax(boolean enabled) {
        this.clampMax = enabled;
        if (this.clampMax) {
            this.maxBound = this.accumulator;
        }

    }

    public final void setAligned(boolean centered) {
        if (centered) {
            this.startX = (short)(240 - this.cellWidth >> 1);
        } else {
            this.startX = (short)((240 - this.cellWidth >> 1) + this.offset);
        }

    }

    public final int computeDelta(int input) {
        // input is scaled by speedScale/16 and subtracted from startX, then held between leftBound
        // and rightBound; startX 100, speedScale 16, input 30 give 70.
        short target = (short)(this.startX - (short)(input * this.speedScale >> 4));
        int clamped = Math.min(target, (int)this.rightBound);
        clamped = Math.max(clamped, this.leftBound);
        return clamped;
    }

    public final int scrollLinear(int input) {
        this.accumulator += this.computeDelta(input);
        if (this.clampMin && this.accumulator < this.minBound) {
            this.accumulator = this.minBound;
        }

        if (this.clampMax && this.accumulator > this.maxBound) {
            this.accumulator = this.maxBound;
        }

        this.scrollPos = this.accumulator;
        this.position = this.scrollPos;
        if (this.scrollPos <= 0) {
            // For scrollPos -100 and cellWidth 40, firstIndex is 2 and the Java remainder keeps
            // the sign, giving -20.
            this.firstIndex = (short)(Math.abs(this.scrollPos) / this.cellWidth);
            if (this.firstIndex + this.visibleCount > this.columns.length) {
                // Past the last full window the index is pinned; with 10 columns, 7 visible and
                // scrollPos -170, firstIndex becomes 3 and scrollPos -10 - 40 = -50.
                this.firstIndex = (short)(this.columns.length - this.visibleCount);
                this.scrollPos %= this.cellWidth;
                this.scrollPos -= this.cellWidth;
            } else {
                this.scrollPos = (short)(this.scrollPos % this.cellWidth);
            }
        } else {
            // A positive position leaves firstIndex at its previous value and keeps only the
            // offset within one cell, so 50 becomes 10.
            this.scrollPos = (short)(this.scrollPos % this.cellWidth);
        }

        return this.scrollPos;
    }

    public final int scrollSmooth(int input) {
        // The target is shifted left 3 for eighth-pixel precision, and the accumulator eases
        // toward it; accumulator 0, target 70 and friction 2 step by 560 >> 2 = 140.
        this.accumulator += this.scaledDiff(this.accumulator, this.computeDelta(input) << 3, this.friction);
        if (this.clampMin && this.accumulator < this.minBound) {
            this.accumulator = this.minBound;
        }

        if (this.clampMax && this.accumulator > this.maxBound) {
            this.accumulator = this.maxBound;
        }

        // Shifting back gives pixels; unlike scrollLinear, a positive value is returned without
        // the cell remainder.
        this.scrollPos = (short)(this.accumulator >> 3);
        this.position = this.scrollPos;
        if (this.scrollPos <= 0) {
            this.firstIndex = (short)(Math.abs(this.scrollPos) / this.cellWidth);
            if (this.firstIndex + this.visibleCount > this.columns.length) {
                this.firstIndex = (short)(this.columns.length - this.visibleCount);
                this.scrollPos %= this.cellWidth;
                this.scrollPos -= this.cellWidth;
            } else {
                this.scrollPos = (short)(this.scrollPos % this.cellWidth);
            }
        }

        return this.scrollPos;
    }

    public final boolean hasChanged() {
        // Records the new position, so each change is reported once.
        if (this.lastPos != this.scrollPos) {
            this.lastPos = this.scrollPos;
            return true;
        } else {
            return false;
        }
    }

    public final void tickLinear(int input, int reserved) {
        this.scrollLinear(input);
    }

    public final void tickSmooth(int input, int reserved) {
        this.scrollSmooth(input);
    }

    public final void draw(Graphics g, int x, int y) {
        short drawX = (short)(x + this.scrollPos);

        // firstIndex plus visibleCount must stay within columns.length, including after
        // setVisibleCount, or the column lookup throws.
        for(int i = 0; i < this.visibleCount; ++i) {
            this.columns[i + this.firstIndex].render(g, drawX, y + this.yOffset);
            drawX = (short)(drawX + this.cellWidth);
        }

    }

    // moves toward the target by a shifted fraction, at least one step
    public final short scaledDiff(int current, int target, int shift) {
        // A difference of 3 or more steps by diff shifted right by shift, rounding toward
        // negative; diff 10 with shift 2 gives 2, diff -10 gives -3.
        int diff = 0;
        if ((diff = target - current) == 0) {
            return 0;
        } else if (Math.abs(diff) < 3) {
            return (short)(diff > 0 ? 1 : -1);
        } else {
            return (short)(diff >> shift);

        }
    }
}
