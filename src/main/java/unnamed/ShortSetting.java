package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortSetting {
    // value read from the stream
    public short value;

    public ShortSetting(DataInputStream stream) {
        // Stays -1 if the read fails, because the IOException is caught and only printed.
        this.value = -1;
        this.readValue(stream);
    }

    // reads the value from the stream
    public final void readValue(DataInputStream stream) {
        try {
            this.value = stream.readShort();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // applies the value to a fighter
    public final void applyTo(Actor2 target) {
        // Targets that are not a Actor are ignored.
        if (target instanceof Actor) {
            ((Actor) target).setWaitTimer(this.value);
        }
    }
}
