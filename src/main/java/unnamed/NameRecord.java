/*
 * Consumes one modified-UTF-8 string (a two-byte length plus its bytes) and discards it; a read
 * error is only printed.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Reads and discards one UTF string.
public final class NameRecord
{
    public NameRecord(DataInputStream in)
    {
        read(in);
    }

    public final void read(DataInputStream in)
    {
        try
        {
            in.readUTF();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
