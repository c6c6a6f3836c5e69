/*
 * A tag-13 record: it reads one byte as a flag, default true, and applies it as the mirrored
 * setting of whichever target it is given.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class FlagProperty {
    public boolean enabled = true;
    public FlagProperty(DataInputStream stream) {
        readFlag(stream);
    }

    public final void readFlag(DataInputStream stream) {
        try {
            // Zero means false, and any other byte, negative ones included, means true; if the
            // read throws, the flag keeps its default true.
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

    /**
     * The one flag sets facing on each target type; other types are ignored.
     */
    public final void applyFlag(Actor2 descriptor) {
        if (descriptor instanceof Actor) {
            ((Actor) descriptor).setMirrored(enabled);
        } else if (descriptor instanceof MovingActor) {
           ((MovingActor) descriptor).setMirrored(enabled);
        } else if (descriptor instanceof Option) {
            ((Option) descriptor).setMirrored(enabled);
        }
    }
}
