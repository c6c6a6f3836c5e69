/*
 * Reads one big-endian short when constructed. apply tests the owner as an Actor, then a
 * MovingActor, then an Option, and leaves any other owner unchanged.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// Sets the animation index on the given actor and resets its frame offset.
public final class FrameRecord
{
    public short value = 0;

    public FrameRecord(DataInputStream in)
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
        // value must be a valid index into the owner's sequences, because Actor2.currentFrames
        // reads sequences[animIndex].
        if (owner instanceof Actor)
        {
            ((Actor) owner).animIndex = value;
            ((Actor) owner).frameOffset = 0;
            return;
        }
        if (owner instanceof MovingActor)
        {
            ((MovingActor) owner).animIndex = value;
            ((MovingActor) owner).frameOffset = 0;
            return;
        }
        if (owner instanceof Option)
        {
            ((Option) owner).animIndex = value;
            ((Option) owner).frameOffset = 0;
        }
    }
}
