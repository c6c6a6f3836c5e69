/*
 * Runs one battle stage: a hero group (actors), players and enemies held as Actor lists, plus
 * effects and a dialogue queue. update runs once per frame before drawOverlay. It tests hits among
 * the previous frame's active objects, then rebuilds activeObjects while advancing each group
 * through frame records, animation, shot planning, motion and screen position. After that it
 * prunes removed actors in cleanup and rotates the dialogue line. Named entries cache actors by
 * file name so later spawns can be built from a loaded one. state, hit and experienceGained report
 * the frame's outcome to the caller.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SpriteStage {
	/**
	 * Linear search by file name: the matching entry's flags resets to 0 while each entry passed
	 * before it is incremented. Entries after the match are untouched, and on no match every entry
	 * is incremented and null is returned.
	 */
	public final Object find(String fileName) {
		for (int i = 0; i < namedEntries.size(); i++) {
			NamedEntry entry = (NamedEntry) namedEntries.elementAt(i);
			if (entry.matches(fileName)) {
				entry.flags = 0;
				return entry.data;
			} else
				entry.flags++;
		}
		return null;
	}

	/**
	 * The returned Actor is the cached object itself, so the first spawn of a name shares it with
	 * the cache; later spawns construct a new Actor from it.
	 */
	public final Actor createEntry(String fileName) {
		NamedEntry namedEntry = new NamedEntry(fileName);
		namedEntry.data = new Actor("/file/newsprite/", new StringBuffer()
				.append("/file/").append(fileName).toString());
		this.namedEntries.addElement(namedEntry);
		return (Actor) namedEntry.data;
	}

	public RandomSource random = new RandomSource();
	public ShotPlanner shotPlanner;
	public MotionSolver motionSolver;
	/**
	 * Set only by the mover pass of checkCollisions, cleared at the start of each update and
	 * returned by it.
	 */
	public boolean hit = false;
	/**
	 * Outcome code written by cleanup: 1 or 3 when a flagged hero-group actor has a positive or
	 * non-positive groupId, and 2 once players and enemies are both empty; 0 otherwise.
	 */
	public byte state = 0;
	/**
	 * Sum of experience from the players and enemies removed this update; it is a short, so large
	 * sums wrap.
	 */
	public short experienceGained = 0;
	public Actor hero;
	public Vector actors;
	public Actor lastPlayer;
	public Vector players;
	public Actor lastEnemy;
	public Vector enemies;
	/**
	 * Actors updated this frame in group order (hero group, players, enemies); drawing and the
	 * next update's collision test both read this list.
	 */
	public Vector activeObjects;
	public Vector namedEntries;
	public Vector movers;
	public Vector effects;
	public Vector hitEffects;
	/**
	 * Camera offset passed to updateScreenPos and added to dialogue positions; it is set through
	 * placeAt.
	 */
	public short offsetX = 0;
	public short offsetY = 0;
	// Dialogue lines: queued ones wait in pendingTexts, the one on screen is in activeTexts.
	public Vector pendingTexts = new Vector();
	public Vector activeTexts = new Vector();
	// The line showText queued last; its caller places it with setPosition.
	public StageText textAnchor;
	/**
	 * Updates left before the active line is dropped; it only counts down while a line is showing.
	 */
	public short textTimer = 0;

	public SpriteStage() {
		shotPlanner = new ShotPlanner();
		motionSolver = new MotionSolver();
		actors = new Vector();
		players = new Vector();
		enemies = new Vector();
		activeObjects = new Vector();
		namedEntries = new Vector();
		movers = new Vector();
		effects = new Vector();
		hitEffects = new Vector();
	}

	/**
	 * Builds the hero with screen clamping and its idle animation. hero is assigned even when
	 * loading throws, which leaves it null in that case.
	 */
	public final void addSprite(String fname) {
		Actor ma = null;
		try {
			ma = new Actor("/file/newsprite/", new StringBuffer()
					.append("/file/").append(fname).toString());
			ma.clampToScreen = true;
			ma.playIdle(0);
			actors.addElement(ma);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hero = ma;
	}

	public final void addPlayerSprite(String fname) {
		Actor ma = null;
		try {
			// find is called again on the cached branch, so entries before the match get their
			// flags bumped a second time.
			if (find(fname) == null) {
				ma = createEntry(fname);
			} else {
				ma = new Actor((Actor) find(fname));
			}
			ma.playIdle(0);
			players.addElement(ma);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// lastPlayer follows the latest spawn and becomes null in cleanup whenever a player is
		// removed.
		lastPlayer = ma;
	}

	public final void addEnemySprite(String fname) {
		Actor ma = null;
		try {
			if (find(fname) == null) {
				ma = createEntry(fname);
			} else {
				ma = new Actor((Actor) find(fname));
			}
			// This sprite name alone is hidden when spawned.
			if (fname.equals("enemy13_body"))
				ma.setVisible(false);
			ma.playIdle(0);
			enemies.addElement(ma);
		} catch (Exception e) {
			e.printStackTrace();
		}
		lastEnemy = ma;
	}

	public final void showText(String text) {
		textAnchor = new StageText(text);
		pendingTexts.addElement(textAnchor);
	}

	public final void drawOverlay(Graphics g) {
		drawActive(g);
		if (activeTexts.size() == 0)
			return;
		StageText line = (StageText) activeTexts.elementAt(0);
		Font font = Font.getDefaultFont();
		// The box pads the text by 4 pixels on each side and by 2 above and below, matching the
		// drawString inset.
		int w = font.stringWidth(line.text) + 8;
		int h = font.getHeight() + 4;
		// The line stands above the actors' heads on its side, kept inside the 240 x 273 view.
		int x = Math.max(0, Math.min(240 - w, line.x + offsetX));
		// For example, line.y 250 with offsetY 0 gives 140; a line placed too high is held at 40
		// and one too low at 273 minus the box height.
		int y = Math.max(40, Math.min(273 - h, line.y + offsetY - 110));
		g.setColor(255, 255, 255);
		g.fillRect(x, y, w, h);
		g.setColor(0, 0, 0);
		g.drawRect(x, y, w - 1, h - 1);
		g.drawString(line.text, x + 4, y + 2, Graphics.TOP | Graphics.LEFT);
	}

	public final void placeAt(int x, int y) {
		// Values are cast to short, so offsets outside that range wrap.
		offsetX = (short) x;
		offsetY = (short) y;
	}

	public final boolean update(Graphics g, SaveData saveData) {
		experienceGained = 0;
		hit = false;
		state = 0;
		// checkCollisions runs before activeObjects is cleared, so it tests the set built by the
		// previous update; on the first update that set is empty and nothing collides.
		checkCollisions(g);
		activeObjects.removeAllElements();
		movers.removeAllElements();
		hitEffects.removeAllElements();
		if (actors != null && actors.size() > 0) {
			for (int i = 0; i < actors.size(); i++) {
				Actor m = (Actor) actors.elementAt(i);
				// While stunned, an actor skips frame records and motion but still advances its
				// animation frame and screen position.
				if (m.stunTimer == 0) {
					applyEffects(m, saveData);
				}
				m.updateFrame();
				if (m.stunTimer == 0) {
					motionSolver.updateMover(m.anim, m);
				}
				m.updateScreenPos(offsetX, offsetY);
				addActiveObject(m);
			}
		}
		if (players != null && players.size() > 0) {
			for (int i = 0; i < players.size(); i++) {
				Actor player = (Actor) players.elementAt(i);
				if (player.stunTimer == 0) {
					applyEffects(player, saveData);
				}
				player.updateFrame();
				// Shot planning runs only for living, active actors whose animation state has
				// finished. planDelay counts down one per update, and planShot is called against
				// the hero once it is zero or below.
				if (player.hitPoints > 0 && player.getLocation().isFinished
						&& player.active) {
					if (player.planDelay <= 0)
						shotPlanner.planShot(player, hero);
					else
						player.planDelay = (short) (player.planDelay - 1);
				}
				if (player.stunTimer == 0) {
					motionSolver.updateMover(player.anim, player);
				}
				player.updateScreenPos(offsetX, offsetY);
				addActiveObject(player);
			}
		}
		if (enemies != null && enemies.size() > 0) {
			for (int i = 0; i < enemies.size(); i++) {
				Actor enemy = (Actor) enemies.elementAt(i);
				if (enemy.stunTimer == 0) {
					applyEffects(enemy, saveData);
				}
				enemy.updateFrame();
				if (enemy.hitPoints > 0 && enemy.getLocation().isFinished
						&& enemy.active) {
					if (enemy.planDelay <= 0)
						shotPlanner.planShot(enemy, hero);
					else
						enemy.planDelay = (short) (enemy.planDelay - 1);
				}
				if (enemy.stunTimer == 0) {
					motionSolver.updateMover(enemy.anim, enemy);
				}
				enemy.updateScreenPos(offsetX, offsetY);
				addActiveObject(enemy);
			}
		}
		if (effects != null && effects.size() > 0) {
			// Effects only run their frame records; they never enter activeObjects, so they are
			// neither collision-tested nor drawn by drawActive.
			for (int i = 0; i < effects.size(); i++)
				applyEffects((MovingActor) effects.elementAt(i), saveData);
		}
		cleanup(saveData);
		// Each line stays for 100 updates (3 s of 30 ms frames), then the next queued one takes
		// its place.
		if (activeTexts.size() > 0 && --textTimer <= 0)
			activeTexts.removeAllElements();
		// An empty slot takes the oldest pending line, so lines show one at a time in queue order.
		if (activeTexts.size() == 0 && pendingTexts.size() > 0) {
			activeTexts.addElement(pendingTexts.elementAt(0));
			pendingTexts.removeElementAt(0);
			textTimer = 100;
		}
		return hit;
	}

	public final void addActiveObject(Object m) {
		activeObjects.addElement(m);
	}

	public final void cleanup(SaveData saveData) {
		// Walks backwards so that removing an element does not skip the one after it.
		for (int i = activeObjects.size() - 1; i >= 0; i--) {
			Actor m = (Actor) activeObjects.elementAt(i);
			if (m.removeFlag) {
				// Flagged hero-group actors only set state; they stay in actors and are dropped
				// from activeObjects alone.
				if (actors.contains(m)) {
					if (m.groupId > 0) {
						state = 1;
					} else {
						state = 3;
					}
				} else if (players.contains(m)) {
					players.removeElement(m);
					lastPlayer = null;
					saveData.countKill();
					experienceGained += m.experience;
				} else if (enemies.contains(m)) {
					enemies.removeElement(m);
					// Losing the last enemy also clears every player, which then leads to state 2
					// below.
					if (enemies.size() == 0)
						players.removeAllElements();
					saveData.countKill();
					experienceGained += m.experience;
					lastEnemy = null;
				}
				activeObjects.removeElement(m);
			}
		}
		for (int i = effects.size() - 1; i >= 0; i--) {
			MovingActor effect = (MovingActor) effects.elementAt(i);
			if (effect.removeFlag)
				effects.removeElement(effect);
		}
		// Runs after the loop, so an empty stage reports 2 even when a hero-group actor set 1 or 3
		// earlier.
		if (players.size() == 0 && enemies.size() == 0)
			state = 2;
	}

	public final void checkCollisions(Graphics g) {
		// movers touching an active object set the hit flag
		for (int i = 0; i < movers.size(); i++) {
			Actor2 m = (MovingActor) movers.elementAt(i);
			// A mover only tests targets whose teamMask shares a bit with its targetMask and whose
			// hitMask shares a bit with its attackMask. An overlap sets the hit flag and deals no
			// damage.
			if (m.attackMask > 0) {
				for (int j = 0; j < activeObjects.size(); j++) {
					Actor2 o = (Actor) activeObjects.elementAt(j);
					if ((m.targetMask & o.teamMask) != 0
							&& (m.attackMask & o.hitMask) != 0) {
						Hitbox orig1Bounds = m.attackBox;
						int y1 = m.posY + orig1Bounds.y;
						int x1;
						// Facing away mirrors the box inside the sprite: posX plus sprite width
						// minus box x minus box width.
						if (!m.facing)
							x1 = m.posX + m.sprite.width - orig1Bounds.x
									- orig1Bounds.width;
						else
							x1 = m.posX + orig1Bounds.x;
						Hitbox orig2Bounds = o.hurtBox;
						int y2 = o.posY + orig2Bounds.y;
						int x2;
						if (m.facing)
							x2 = o.posX + orig2Bounds.x;
						else
							x2 = o.posX + o.sprite.width - orig2Bounds.x
									- orig2Bounds.width;
						short x1s = (short) x1;
						short y1s = (short) y1;
						short x2s = (short) x2;
						short y2s = (short) y2;
						if (Hitbox.overlapsBox(x1s, y1s, orig1Bounds, x2s,
								y2s, orig2Bounds)) {
							hit = true;
						}
					}
				}
			}
		}
		// attacks between active actors deal damage and knock the target back
		for (int i = 0; i < activeObjects.size(); i++) {
			Actor m = (Actor) activeObjects.elementAt(i);
			if (m.attackMask > 0) {
				for (int j = 0; j < activeObjects.size(); j++) {
					// Self-hits are skipped. The target must be alive, unstunned, out of cooldown
					// and matched by both masks, and the attacker's frame needs at least one
					// entry.
					if (i != j) {
						Actor o = (Actor) activeObjects.elementAt(j);
						if ((m.targetMask & o.teamMask) != 0
								&& o.cooldown == 0 && o.hitPoints > 0
								&& (m.attackMask & o.hitMask) != 0
								&& o.stunTimer == 0
								&& m.sprite.getCurrentFrame().entries.length > 0) {
							Hitbox b1 = m.attackBox;
							// The attack box is rebuilt from the first entry of the current frame,
							// with width as right minus left and height as bottom minus top.
							b1.x = m.sprite.getCurrentFrame().entries[0].left;
							b1.y = m.sprite.getCurrentFrame().entries[0].top;
							b1.width = (short) (m.sprite.getCurrentFrame().entries[0].right - b1.x);
							b1.height = (short) (m.sprite.getCurrentFrame().entries[0].bottom - b1.y);
							// Example: with sprite width 64, box x 10, box width 20 and posX 100,
							// the position is 134 when solid2 equals facing and 110 otherwise.
							int xpos1 = m.solid2 == m.facing ? m.sprite.width
									- b1.x - b1.width + m.posX : b1.x
									+ m.posX;
							int ypos1 = b1.y + m.posY;
							Hitbox b2 = o.hurtBox;
							// The target's hurt box is mirrored according to the attacker's
							// facing, not the target's own.
							int xpos2 = m.facing ? b2.x + o.posX : o.sprite.width
									- b2.x - b2.width + o.posX;
							int ypos2 = b2.y + o.posY;
							if (Hitbox.overlapsBox((short) xpos1,
									(short) ypos1, b1, (short) xpos2,
									(short) ypos2, b2)) {
								// Damage is attack minus a roll from random.nextInt(0, defence),
								// floored at 0; with attack 30 and a roll of 5, the target loses
								// 25.
								short dr = (short) (m.attack - random
										.nextInt(0, o.defence));
								if (dr < 0)
									dr = 0;
								o.takeDamage(dr);
								// A target still above zero plays its hit animation; one brought
								// to zero or below plays the guard animation.
								if (o.hitPoints > 0) {
									o.playHit(0);
								} else
									o.playGuard(0);
								// Both sides get stun after a hit, the target twice the attacker's
								// amount.
								m.addStun(2);
								o.addStun(4);
								// Knockback restarts the target's animation state as a 30-loop
								// move from its saved origin; the two branches differ only in the
								// angle, 180 when the attacker is not facing and 0 when it is.
								if (!m.facing) {
									AnimState loc = o.getLocation();
									loc.setLoopCount(0x1e);
									loc.setLoopIndex(-1);
									loc.clearAccumulator();
									loc.setStep(1);
									loc.saveOrigin();
									loc.setTicks(0);
									loc.setAngle(0xb4);
									loc.isFinished = false;
								} else {
									AnimState loc = o.getLocation();
									loc.setLoopCount(0x1e);
									loc.setLoopIndex(-1);
									loc.clearAccumulator();
									loc.setStep(1);
									loc.saveOrigin();
									loc.setTicks(0);
									loc.setAngle(0);
									loc.isFinished = false;
								}
							}
						}
					}
				}
			}
		}
	}

	public final void drawActive(Graphics g) {
		// Draws in activeObjects order, so players paint over the hero group and enemies over
		// both.
		for (int i = 0; i < activeObjects.size(); i++) {
			Actor entry = (Actor) activeObjects.elementAt(i);
			entry.draw(g);
		}
	}

	public final void drawEnemies(Graphics g) {
		for (int i = 0; i < enemies.size(); i++) {
			Actor entry = (Actor) enemies.elementAt(i);
			entry.drawAlways(g);
		}
	}

	/**
	 * Runs every record of the actor's current frames; only Actor, MovingActor and Option supply
	 * frames, and any other actor type does nothing.
	 */
	public final void applyEffects(Actor2 actor, SaveData saveData) {
		Object[] target = null;
		if (actor instanceof Actor) {
			target = ((Actor) actor).currentFrames();
		} else if (actor instanceof MovingActor) {
			target = ((MovingActor) actor).currentFrames();
		} else if (actor instanceof Option) {
			target = ((Option) actor).currentFrames();
		}
		if (target != null && target.length > 0) {
			for (int i = 0; i < target.length; i++) {
				Object o = target[i];
				// SpawnRecord is excluded up front, and StringLoader, NameRecord and FlagReader
				// match empty branches; each other record goes to the first type that matches,
				// some of them also receiving saveData.
				if (!(o instanceof SpawnRecord))
					if (o instanceof ByteProperty) {
						((ByteProperty) o).applyValue(actor);
					} else if (o instanceof EnableAction) {
						((EnableAction) o).apply(actor);
					} else if (o instanceof FrameRecord) {
						((FrameRecord) o).apply(actor);
					} else if (o instanceof ParamRecord) {
						((ParamRecord) o).apply(actor);
					} else if (o instanceof Placement) {
						((Placement) o).applyTo(actor);
					} else if (o instanceof LimitRecord) {
						((LimitRecord) o).apply(actor);
					} else if (o instanceof ShortLoader) {
						((ShortLoader) o).apply(actor);
					} else if (o instanceof StringLoader) {
					} else if (o instanceof ScriptCommand) {
						((ScriptCommand) o).execute(actor);
					} else if (o instanceof FlagEvent) {
						((FlagEvent) o).applyTo(actor);
					} else if (o instanceof EffectRecord) {
						((EffectRecord) o).apply(actor, saveData);
					} else if (o instanceof FlagProperty) {
						((FlagProperty) o).applyFlag(actor);
					} else if (o instanceof ObjectUpdater) {
						((ObjectUpdater) o).updateObject(actor);
					} else if (o instanceof BoolOption) {
						((BoolOption) o).applyToActor(actor);
					} else if (o instanceof NameRecord) {
					} else if (o instanceof ShortSetting) {
						((ShortSetting) o).applyTo(actor);
					} else if (o instanceof ActionEffect) {
						((ActionEffect) o).applyTo(actor, saveData);
					} else if (o instanceof ByteSetting) {
						((ByteSetting) o).applyTo(actor, saveData);
					} else if (o instanceof FlagReader) {
					} else if (o instanceof BooleanLoader) {
						((BooleanLoader) o).apply(actor);
					} else if (o instanceof PowerBoost) {
						((PowerBoost) o).apply(actor);
					} else if (o instanceof ToggleProperty) {
						((ToggleProperty) o).applyFlag(actor);
					} else if (o instanceof Accelerator) {
						((Accelerator) o).apply(actor);
					} else if (o instanceof OffsetRecord) {
						((OffsetRecord) o).apply(actor, saveData);
					}
			}
		}
	}
}
