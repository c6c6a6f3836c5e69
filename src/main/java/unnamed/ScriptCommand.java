/*
 * Reads a two-byte command, a kind followed by an argument, and dispatches it to one of eight
 * Actor playback methods chosen by kind, passing the argument through unchanged. Targets that are
 * not an Actor are ignored, and kinds outside 0 to 7 do nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ScriptCommand {
    public byte kind = 0;
    public byte argument = 0;

    public ScriptCommand(DataInputStream input) {
        read(input);
    }

    public final void read(DataInputStream stream) {
        try {
            this.kind = stream.readByte();
            this.argument = stream.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the wider Actor2 type; the cast routes only Actor targets to the switch below.
     */
    public final void execute(Actor2 target) {
        if (target instanceof Actor) {
            execute((Actor) target);
        }
    }

    public final void execute(Actor actor) {
        switch (kind) {
            case 0:
                actor.playIdle(argument);
                return;
            case 1:
                actor.playWalk(argument);
                return;
            case 2:
                actor.playRun(argument);
                return;
            case 3:
                actor.playCharge(argument);
                return;
            case 4:
                actor.playHit(argument);
                return;
            case 5:
                actor.playAir(argument);
                return;
            case 6:
                actor.playGuard(argument);
                return;
            case 7:
                actor.playDeath(argument);
                return;
            default:
                return;
        }
    }
}
