/*
 * Reads one byte from a stream into a boolean and, when applied, copies it onto the locked field
 * of the target, doing nothing for targets that are not an Actor.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class FlagEvent {
    public boolean flag = false;

    public FlagEvent(DataInputStream input) {
        readData(input);
    }

    public final void readData(DataInputStream input) {
        try {
            byte value = input.readByte();
            // Any nonzero byte counts as true.
            if (value == 0) {
                flag = false;
            } else {
                flag = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void applyTo(Actor2 target) {
        if (target instanceof Actor) {
            ((Actor) target).locked = flag;
        }
    }
}
