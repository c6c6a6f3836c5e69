package unnamed;

import java.io.DataInputStream;

public final class EnableAction {
    /**
     * Consumes no bytes from the stream.
     */
    public EnableAction(DataInputStream stream) {

    }
    /**
     * Passes true to a different setter for each target type; other types are ignored.
     */
    public final void applyShow(Actor2 descriptor) {
        if (descriptor instanceof Actor) {
            ((Actor) descriptor).setFacing(true);
        } else if (descriptor instanceof MovingActor) {
            ((MovingActor) descriptor).setFlipped(true);
        } else if (descriptor instanceof Option) {
            ((Option) descriptor).setVisible(true);
        }
    }
}
