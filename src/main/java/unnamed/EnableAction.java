/*
 * A tag-3 record with no payload; its only effect is to mark an Actor, MovingActor or Option
 * removable.
 */
package unnamed;

import java.io.DataInputStream;

public final class EnableAction {
    /**
     * Consumes no bytes from the stream.
     */
    public EnableAction(DataInputStream stream) {

    }
    /**
     * Marks each target type removable; other types are ignored.
     */
    public final void apply(Actor2 descriptor) {
        if (descriptor instanceof Actor) {
            ((Actor) descriptor).setRemovable(true);
        } else if (descriptor instanceof MovingActor) {
            ((MovingActor) descriptor).setRemovable(true);
        } else if (descriptor instanceof Option) {
            ((Option) descriptor).setRemovable(true);
        }
    }
}
