/*
 * Resets the state object of an Actor, MovingActor or Option target, tested in that order; any
 * other type, or a null target, is left unchanged.
 */
package unnamed;

import java.io.DataInputStream;

public final class ObjectUpdater {

    public ObjectUpdater(DataInputStream stream) {
    }

    // resets the object's state depending on its type
    public final void updateObject(Actor2 target) {
        if (target instanceof Actor) {
            ((Actor) target).getLocation().reset();
        } else if (target instanceof MovingActor) {
            ((MovingActor) target).getAnim().reset();
        } else if (target instanceof Option) {
            ((Option) target).getAnim().reset();
        }

    }
}
