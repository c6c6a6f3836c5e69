/*
 * Skips nine bytes of the stream, one byte then four big-endian shorts, and keeps none of them; a
 * read failure is only printed.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Reads and discards a byte followed by four shorts.
public final class SpawnRecord
{
    public SpawnRecord(DataInputStream in)
    {
        read(in);
    }

    public final void read(DataInputStream in)
    {
        try
        {
            in.readByte();
            in.readShort();
            in.readShort();
            in.readShort();
            in.readShort();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
