package unnamed;

/**
 * Algorithm class
 */
public final class MotionSolver {
	/* fixed-point sine/cosine source */
	private RandomSource trig = new RandomSource();

	/** Constructor */
	public MotionSolver() {
	}

	/**
	 * Compute a + b * c
	 * 
	 * @param a
	 * @param b
	 * @param c
	 * @return short value
	 */
	public final short advance(short a, short b, short c) {
		// The result is cut to short, so sums past 32767 wrap.
		return (short) (a + b * c);
	}

	/**
	 * Compute a + (b * sin(c) >> 12)
	 * 
	 * @param a
	 * @param b
	 * @param c
	 * @return short value
	 */
	public final short advanceSin(short a, short b, short c) {
		// >> 12 treats sin as scaled by 4096: b = 100 with sin 2048 gives a + 50.
		return (short) (a + ((b * trig.sin(c)) >> 12));
	}

	/**
	 * Compute a + (b * cos(c) >> 12)
	 * 
	 * @param a
	 * @param b
	 * @param c
	 * @return short value
	 */
	public final short advanceCos(short a, short b, short c) {
		return (short) (a + ((b * trig.cos(c)) >> 12));
	}

	/**
	 * Compute a + ((b * sin(c) >> 12) * a1 >> 4)
	 * 
	 * @param a
	 * @param b
	 * @param c
	 * @param a1
	 * @return short value
	 */
	public final short accelerate(short a, short b, short c, short a1) {
		// >> 4 scales by a1/16: a1 = 32 doubles the sine term.
		return (short) (a + ((((b * trig.sin(c)) >> 12) * a1) >> 4));
	}

	/**
	 * Compute a + (((b * cos(c) >> 12) + (d * a1 >> 1)) * a1 >> 4)
	 * 
	 * @param a
	 * @param b
	 * @param c
	 * @param a1
	 * @param d
	 * @return short value
	 */
	public final short accelerateDamped(short a, short b, short c, short a1, byte d) {
		return (short) (a + ((((b * trig.cos(c)) >> 12) + ((d * a1) >> 1)) * a1 >> 4));
	}

	
	/**
	 * Update motion data of the mover object
	 * 
	 * @param mover
	 * @param sender
	 * @return the mover
	 */
	public final AnimState updateMover(AnimState mover, Actor2 sender) {
		short x = 0;
		short y1 = 0;

		// Finished movers are returned unchanged and not advanced.
		if (mover.isFinished) {
			return mover;
		}

		if (!mover.paused) {
			x = advance(mover.loopCount, mover.loopIndex, mover.accumulator);
			mover.setLoopCount(x);

			if (x > 0) {
				// ticks grow by x/16; x = 40 adds 2.
				mover.setTicks(mover.ticks + (x >> 4));
				mover.setOrigin(advanceSin(mover.savedX, mover.ticks, mover.angle),
						advanceCos(mover.savedY, mover.ticks, mover.angle));
			} else {
				// Once the count drops to zero or below, the mover is finished and ticks reset to 0.
				mover.isFinished = true;
				mover.setTicks(0);
			}
		} else {
			x = accelerate(mover.savedX, mover.loopCount, mover.angle, mover.accumulator);
			y1 = accelerateDamped(mover.savedY, mover.loopCount, mover.angle, mover.accumulator, mover.frameDelay);

			// y1 is capped at moveSpeed; passing it ends the paused phase.
			if (y1 > mover.moveSpeed) {
				mover.isFinished = true;
				mover.setPaused(false);

				if (sender instanceof Actor) {
					if (((Actor) sender).layer == 0) {
						((Actor) sender).playDeath(0);
						((Actor) sender).setActionIndex(MainCanvas.gameState.skillSets[MainCanvas.gameState.weapon][MainCanvas.gameState.levels[MainCanvas.gameState.weapon]]);
					} else if (++((Actor) sender).animIndex < ((Actor) sender).sequences.length) {
						((Actor) sender).frameOffset = 0;
					} else {
						((Actor) sender).animIndex = (short) (((Actor) sender).sequences.length - 1);
						((Actor) sender).frameOffset = 0;
					}
				}

				// deltaStep with shift 1 moves originX half the remaining distance to x.
				mover.setOrigin(mover.originX + deltaStep(mover.originX, x, 1), mover.moveSpeed);
			} else {
				mover.setOrigin(mover.originX + deltaStep(mover.originX, x, 1), y1);
			}
		}

		mover.advance();
		return mover;
	}

	/**
	 * b - a >> c
	 * 
	 * @param a
	 * @param b
	 * @param c
	 * @return short value
	 */
	public final short deltaStep(int a, int b, int c) {
		int num = b - a;

		if (b - a == 0) {
			return 0;
		}

		// small differences still move by one unit
		if (Math.abs(num) < 3) {
			if (num > 0) {
				return 1;
			}

			return -1;
		}

		// Arithmetic shift rounds down: 10 gives 5, -7 gives -4.
		return (short) (num >> c);
	}
}
