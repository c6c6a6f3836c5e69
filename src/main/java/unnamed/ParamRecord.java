/*
 * Reads one big-endian short when constructed, and apply stores it in the owner's health field.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Sets a 16-bit parameter on the given actor.
public final class ParamRecord
{
    public short value = 0;

    public ParamRecord(DataInputStream in)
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

    public final void apply(Actor2 owner)
    {
        // The owner is tested as an Actor, then a MovingActor, then an Option; a null owner or any
        // other subclass is left unchanged.
        if (owner instanceof Actor)
        {
            ((Actor) owner).health = value;
        }
        else if (owner instanceof MovingActor)
        {
            ((MovingActor) owner).health = value;
        }
        else if (owner instanceof Option)
        {
            ((Option) owner).health = value;
        }
    }
}
