package unnamed;

// Calls one of eight actor methods, chosen by the type byte, with the value byte.

import java.io.DataInputStream;
import java.io.IOException;

public final class EffectRecord
{
    public byte effectType = 0;

    public byte argument = 0;

    public byte condition = 0;

    public EffectRecord(DataInputStream in)
    {
        read(in);
    }

    public final void read(DataInputStream in)
    {
        try
        {
            effectType = in.readByte();
            argument = in.readByte();
            condition = in.readByte();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This runs only for an Actor with condition 0 and both key bits 0x4 and 0x20 clear. For
     * example, key states 0x24 block it.
     */
    public final void apply(Actor2 owner, SaveData save)
    {
        if ((owner instanceof Actor) && condition == 0 && (save.keyStates &0x4) == 0 && (save.keyStates &0x20) == 0)
        {
            applyTo((Actor) owner);
        }
    }

    private void applyTo(Actor a)
    {
        switch (effectType)
        {
            case 0:
                a.playIdle(argument);
                return;
            case 1:
                a.playWalk(argument);
                return;
            case 2:
                a.playRun(argument);
                return;
            case 3:
                a.playCharge(argument);
                return;
            case 4:
                a.playHit(argument);
                return;
            case 5:
                a.playAir(argument);
                return;
            case 6:
                a.playGuard(argument);
                return;
            case 7:
                a.playDeath(argument);
                return;
            // Types outside 0..7 do nothing.
            default:
                return;
        }
    }
}
