/*
 * A tag-23 record: it reads one byte as a flag and copies it into an Actor's blocked field.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ToggleProperty {
    public boolean enabled = false;
    public ToggleProperty(DataInputStream stream) {
        readFlag(stream);
    }

    public final void readFlag(DataInputStream stream) {
        try {
            // Zero gives false and any other byte true; a failed read leaves the default false,
            // and targets other than Actor are ignored on apply.
            if (stream.readByte() == 0) {
                enabled = false;
            } else {
                enabled = true;
            }
            return;
        } catch (IOException err) {
            err.printStackTrace();
            return;
        }
    }

    public final void applyFlag(Actor2 descriptor) {
        if (descriptor instanceof Actor) {
            ((Actor) descriptor).blocked = enabled;
        }
    }
}
