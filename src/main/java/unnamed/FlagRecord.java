/*
 * Reads one signed byte into value when constructed; on an IOException the trace is printed and
 * value stays 0.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Holds a single flag byte.
public final class FlagRecord
{
    public byte value = 0;

    public FlagRecord(DataInputStream in)
    {
        read(in);
    }

    public final void read(DataInputStream in)
    {
        try
        {
            value = in.readByte();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
