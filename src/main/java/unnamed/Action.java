/*
 * Base type for things that report through isReady whether they can run; enabled starts false.
 */
package unnamed;

public abstract class Action {
	public boolean enabled = false;

	public abstract boolean isReady();
}
