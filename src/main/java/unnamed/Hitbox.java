/*
 * Stores a box as short fields and tests two boxes for overlap. The tests take the anchor
 * positions as arguments instead of reading the boxes' x and y fields, and they share static
 * scratch deltas.
 */
package unnamed;

// Small AABB used for hit detection.
public final class Hitbox
{
    public short x = 0;

    public short y = 0;

    public short width = 0;

    public short height = 0;

    // Scratch deltas reused by the overlap tests.
    private static short deltaX = 0;

    private static short deltaY = 0;

    public final void setBounds(int x, int y, int width, int height)
    {
        this.x = (short) x;
        this.y = (short) y;
        this.width = (short) width;
        this.height = (short) height;
    }

    public final void setX(int value, boolean _w, boolean _h, boolean _s)
    {
        this.x = (short) value;
    }

    public final void setY(boolean _w, int value, boolean _h, boolean _s)
    {
        this.y = (short) value;
    }

    public final void setWidth(boolean _a, boolean _b, int value, boolean _c)
    {
        this.width = (short) value;
    }

    public final void setHeight(boolean _a, boolean _b, boolean _c, int value)
    {
        this.height = (short) value;
    }

    public static final boolean overlapsBox(int aX, int aY, Hitbox a, int bX, int bY, Hitbox b)
    {
        // Uses b's width and height as the extent on the side where a lies right of or below b.
        return overlapsSized(aX, aY, a, bX, bY, b.width, b.height);
    }

    /**
     * When a lies at or past b on an axis, the delta is compared with b's size (w or h); otherwise
     * the negated delta is compared with a's size. Edges that only touch count as overlap.
     * Example: aX 10, bX 4, w 5 gives deltaX 6 > 5, so the result is false; aX 2, bX 4 gives
     * deltaX -2, and 2 <= a.width passes.
     */
    public static final boolean overlapsSized(int aX, int aY, Hitbox a, int bX, int bY, int w, int h)
    {
        // The differences are narrowed to short, so gaps beyond ±32767 wrap.
        deltaX = (short) (aX - bX);
        deltaY = (short) (aY - bY);
        if (deltaX >= 0)
        {
            if (deltaY >= 0)
            {
                if (deltaX <= w && deltaY <= h)
                {
                    return true;
                }
                return false;
            }
            if (deltaX <= w && -deltaY <= a.height)
            {
                return true;
            }
            return false;
        }
        if (deltaY >= 0)
        {
            if (-deltaX <= a.width && deltaY <= h)
            {
                return true;
            }
            return false;
        }
        if (-deltaX <= a.width && -deltaY <= a.height)
        {
            return true;
        }
        return false;
    }
}
