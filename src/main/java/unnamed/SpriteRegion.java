/*
 * Reads four big-endian shorts in the order x, y, width and height, eight bytes per region.
 * SpriteCell passes them to drawRegion as the source rectangle. A read failure is only printed.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Region of a sprite sheet to draw: source offset + size.
public final class SpriteRegion
{
    public short x;

    public short y;

    public short width;

    public short height;

    public SpriteRegion(DataInputStream in)
    {
        read(in);
    }

    public final void read(DataInputStream in)
    {
        try
        {
            x = in.readShort();
            y = in.readShort();
            width = in.readShort();
            height = in.readShort();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
