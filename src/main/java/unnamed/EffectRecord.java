/*
 * Each record is read as three bytes in the order type, argument, condition. apply filters on the
 * owner's class, the condition and the saved key state, and only then does applyTo dispatch on the
 * type. Only an Actor owner is ever affected.
 */
package unnamed;

// Calls one of eight actor methods, chosen by the type byte, with the value byte.

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.GameCanvas;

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
            // A short stream leaves the bytes read so far in place and 0 in the rest; the failure
            // is only printed.
            e.printStackTrace();
        }
    }

    /**
     * This runs only for an Actor with condition 0 while neither LEFT nor RIGHT is held.
     */
    public final void apply(Actor2 owner, SaveData save)
    {
        if ((owner instanceof Actor) && condition == 0 && (save.keyStates & GameCanvas.LEFT_PRESSED) == 0
                && (save.keyStates & GameCanvas.RIGHT_PRESSED) == 0)
        {
            applyTo((Actor) owner);
        }
    }

    private void applyTo(Actor a)
    {
        // Types outside 0..7 do nothing. For example, type 4 with argument 2 calls playHit(2).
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
            default:
                return;
        }
    }
}
