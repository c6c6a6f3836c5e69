package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Applies an offset, relative to the save's current index, to the actor.
public final class OffsetRecord
{
    public byte value = 0;

    public OffsetRecord(DataInputStream in)
    {
        read(in);
    }

    /**
     * The first byte is skipped; only the second is kept.
     */
    public final void read(DataInputStream in)
    {
        try
        {
            in.readByte();
            value = in.readByte();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * For example, value 2 with weapon 3 calls playIdle(6). Owners that are not Actor are
     * ignored.
     */
    public final void apply(Actor2 owner, SaveData save)
    {
        if (owner instanceof Actor)
        {
            ((Actor) owner).playIdle(value + save.weapon + 1);
        }
    }
}
