package unnamed;

/**
 * setVisible stores its argument in flipped, and setEnabled stores its argument in dead.
 */
public final class Option extends Actor2 {
	public final AnimState getTree() {
		return this.anim;
	}

	public final void setVisible(boolean s) {
		flipped = s;
	}

	public final void setEnabled(boolean s) {
		if (dead != s) {
			dead = s;
		}
	}
}
