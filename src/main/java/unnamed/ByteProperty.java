/*
 * Holds one signed byte read from a stream and turns it into the active flag of an Actor,
 * MovingActor or Option. ElementTable builds it for tag 2, and the public applyValue picks the
 * private overload that matches the descriptor's runtime type.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ByteProperty {
    /**
     * The default 1 means active, and it stays if the read fails.
     */
    public byte value = 1;

    public ByteProperty(DataInputStream stream) {
        readValue(stream);
    }

    public final void readValue(DataInputStream stream) {
        try {
            value = stream.readByte();
            return;
        } catch (IOException err) {
            err.printStackTrace();
            return;
        }
    }

    public final void applyValue(Actor2 descriptor) {
        // The first matching instanceof test wins; any other descriptor type is left unchanged.
        if (descriptor instanceof Actor) {
            applyValue((Actor) descriptor);
        } else if (descriptor instanceof MovingActor) {
            applyValue((MovingActor) descriptor);
        } else if (descriptor instanceof Option) {
            applyValue((Option) descriptor);
        }
    }

    private void applyValue(Actor actor) {
        // Only zero deactivates; negative bytes such as -1 count as active.
        if (value == 0) {
            actor.active = false;
        } else {
            actor.active = true;
        }
    }

    private void applyValue(MovingActor descriptor) {
        if (value == 0) {
            descriptor.active = false;
        } else {
            descriptor.active = true;
        }
    }

    private void applyValue(Option descriptor) {

        if (value == 0) {
            descriptor.active = false;
        } else {
            descriptor.active = true;
        }
    }
}
