package unnamed;

/**
 * setRemovable stores its argument in removeFlag, and setMirrored stores its argument in facing.
 */
public final class Option extends Actor2 {
	public final AnimState getAnim() {
		return this.anim;
	}

	public final void setRemovable(boolean s) {
		removeFlag = s;
	}

	public final void setMirrored(boolean s) {
		if (facing != s) {
			facing = s;
		}
	}
}
