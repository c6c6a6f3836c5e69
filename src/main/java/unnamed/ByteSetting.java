package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ByteSetting {

    // stored byte value
    public byte value;

    public ByteSetting(DataInputStream stream) {
        // Stays 0 if the read fails, since the exception is caught here.
        this.value = 0;
        this.readValue(stream);
    }

    public final void readValue(DataInputStream stream) {
        try {
            this.value = stream.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final void applyTo(Actor2 target, SaveData saveData) {
        if (target instanceof Actor) {
            this.applyIfPastLimit((Actor) target, saveData);
        }

    }

    // only applies once the origin has passed the move speed limit
    public final void applyIfPastLimit(Actor fighter, SaveData saveData) {
        AnimState anim;
        // Strictly greater: when originY equals moveSpeed, nothing changes.
        if ((anim = fighter.getLocation()).originY > anim.moveSpeed) {
            // Setting the frame index also restarts that frame.
            fighter.animIndex = this.value;
            fighter.frameOffset = 0;
        }

    }
}
