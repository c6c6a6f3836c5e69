package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Sets a 16-bit limit on the given actor.
public final class LimitRecord
{
    public short value = 0;

    public LimitRecord(DataInputStream in)
    {
        read(in);
    }

    public final void read(DataInputStream in)
    {
        try
        {
            value = in.readShort();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * value is stored in scale. Owners of any other type are left unchanged.
     */
    public final void apply(Actor2 owner)
    {
        if (owner instanceof Actor)
        {
            ((Actor) owner).scale = value;
            return;
        }
        if (owner instanceof MovingActor)
        {
            ((MovingActor) owner).scale = value;
            return;
        }
        if (owner instanceof Option)
        {
            ((Option) owner).scale = value;
        }
    }
}
