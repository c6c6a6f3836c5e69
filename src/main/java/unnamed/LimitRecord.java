package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Sets the attack mask of the given actor: nonzero while a frame can hit.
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
     * value is stored in attackMask. Owners of any other type are left unchanged.
     */
    public final void apply(Actor2 owner)
    {
        if (owner instanceof Actor)
        {
            ((Actor) owner).attackMask = value;
            return;
        }
        if (owner instanceof MovingActor)
        {
            ((MovingActor) owner).attackMask = value;
            return;
        }
        if (owner instanceof Option)
        {
            ((Option) owner).attackMask = value;
        }
    }
}
