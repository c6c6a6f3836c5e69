package unnamed;

/**
 * setRemovable stores its argument in removable, and setMirrored stores its argument in mirrored.
 */
public final class Option extends Actor2 {
	public final AnimState getTree() {
		return this.anim;
	}

	public final void setRemovable(boolean s) {
		removable = s;
	}

	public final void setMirrored(boolean s) {
		if (mirrored != s) {
			mirrored = s;
		}
	}
}
