/*
 * Runs a battle on one map. The constructor loads the level, builds the hero from the current
 * weapon and level, and loads the HUD art; tick, advance and render then drive play through the
 * phase byte. Phase 2 lays out the first frame and moves to 4. In phase 4, tick turns keys into
 * hero moves and a rolling key history that is matched against skill commands, and advance scrolls
 * the map, updates the stage, applies experience and runs the map's events. Phase 7 ends the scene
 * once fire is released, and an active popup dialog takes all input and drawing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/** Core battle screen: map rendering, actor/effect stage, menus, and combat flow. */
public final class BattleScreen extends Scene
{
	/** Graphics context passed in at construction. */
	private Graphics graphics = null;

	/**
	 * Shared game state: weapon, levels, key states, view offsets and the tables indexed by
	 * [weapon][level].
	 */
	private SaveData state;

	/**
	 * When set, handleInput hands each tick to it and skips all hero input.
	 */
	private Scene subScreen = null;

	public PopupMenu dialog;

	/**
	 * 240 by 273 off-screen image that each frame is composed into before it is copied to the
	 * screen. It is also handed to FadeEffect.setup.
	 */
	private Image buffer;

	public Graphics bufferGraphics;

	private SpriteSheet faceUpDown;

	private SpriteSheet faceWalk;

	private Sprite numberSprite;

	private Sprite mpBarSprite;

	private Sprite expBarSprite;

	private Sprite nameSprite;

	private Sprite frameSprite;

	private Sprite kBarSprite;

	private SpriteSheet faceGo;

	/**
	 * variantIndex, variantTick and variantTable cycle the faceGo marker's frames while a trigger
	 * zone is pending; see runEvents.
	 */
	private byte variantIndex = 0;

	private byte variantTick = 0;

	/**
	 * Two-frame table chosen by the trigger zone's mask: 64 picks variantB, 32 variantA and 2
	 * variantDefault.
	 */
	private byte[] variantTable;

	private byte[] variantA = { 4, 5 };

	private byte[] variantB = { 2, 3 };

	private byte[] variantDefault = { 0, 1 };

	/**
	 * Set to 1 on map index 23, where renderStage also draws enemies under the middle map layer;
	 * changeStage resets it to 0 before choosing.
	 */
	private byte drawMode = 0;

	/**
	 * Level map view; it also owns the event slots and the scroll position the stage follows.
	 */
	private MenuView tileMap;

	private SpriteStage stage;

	public RandomSource random;

	public AnimState animation;

	private SceneElement event;

	/**
	 * runEvents visits slots eventIndex up to eventIndex + eventCount - 1. eventIndex is refreshed
	 * from the map scroll on each update.
	 */
	private ElementLoader[] eventPages;
	private short eventIndex = 0;
	private byte eventCount = 0;
	/**
	 * Elements that finished during the current slot's pass; they are nulled out of that slot's
	 * array afterward.
	 */
	private Vector pendingEvents;

	/**
	 * Code for this call's input, pushed into skillHistory: 0 none, 2 down, 4 left, 5 fire, 6
	 * right, 8 up, 11 right soft key.
	 */
	private byte actionState = 0;

	/**
	 * Last ten action codes, oldest first; the newest sits at index 9.
	 */
	private byte[] skillHistory = new byte[10];

	/**
	 * Level of the matched skill node, or -1 when no command matched on this call.
	 */
	private byte skillIndex = 0;

	private SkillNode[] skillNodes;

	private SkillCommand[] skillCommands;

	/**
	 * 2 before the first frame, 4 while playing, 7 when ending; render also handles phase 3 by
	 * presenting the buffer.
	 */
	private byte phase = 0;
	/**
	 * Returned by getNextPhase: 2 when the hero is gone or the dialog in mode 5 closes on item 1,
	 * and 9 when a BlankWidget runs.
	 */
	private byte phaseParam = 0;

	public BattleScreen(Graphics g, SaveData s)
	{
		graphics = g;
		state = s;
		g.setColor(0, 0, 0);
		// Clears a state.screenWidth by state.screenHeight rectangle to black before anything is
		// loaded.
		g.fillRect(0, 0, state.screenWidth, state.screenHeight);
		// Random source, passed to RandomSpeech elements in runEvents.
		random = new RandomSource();
		// initStage must run before initActor, which reads tileMap.offsetY and groundY. Phase 2
		// makes the first updatePhase call beginEvent.
		initStage();
		initActor();
		phase = 2;
		loadResources();
	}

	/**
	 * Loads the HUD art. Each strip image is cut into equal frames by its divisor: 10 digits, 43
	 * hit-point bar cells, 24 experience cells and 145 target-bar cells. A failure is printed, and
	 * the resources not yet loaded stay null. The dialog is still built.
	 */
	private void loadResources()
	{
		StringBuffer path = new StringBuffer();
		try
		{
			InputStream in = getClass().getResourceAsStream("/file/newsprite/face_updn");
			DataInputStream dis = new DataInputStream(in);
			faceUpDown = new SpriteSheet(dis, "/file/newsprite/");
			dis.close();

			in = getClass().getResourceAsStream("/file/newsprite/face_w");
			dis = new DataInputStream(in);
			faceWalk = new SpriteSheet(dis, "/file/newsprite/");
			dis.close();

			path.append("/images/white_num.png");
			Image numImg = Image.createImage(path.toString());
			numberSprite = new Sprite(numImg, numImg.getWidth() / 10, numImg.getHeight());
			path.delete(0, path.length());

			path.append("/images/mr_bar.png");
			Image mrImg = Image.createImage(path.toString());
			mpBarSprite = new Sprite(mrImg, mrImg.getWidth() / 43, mrImg.getHeight());
			path.delete(0, path.length());

			path.append("/images/exp_bar.png");
			Image expImg = Image.createImage(path.toString());
			expBarSprite = new Sprite(expImg, expImg.getWidth() / 24, expImg.getHeight());
			path.delete(0, path.length());

			path.append("/images/w_name.png");
			Image wnImg = Image.createImage(path.toString());
			// Nine frames stacked vertically, selected through state.nameFrames.
			nameSprite = new Sprite(wnImg, wnImg.getWidth(), wnImg.getHeight() / 9);
			path.delete(0, path.length());

			path.append("/images/k_frame.png");
			Image boxImg = Image.createImage(path.toString());
			frameSprite = new Sprite(boxImg, boxImg.getWidth(), boxImg.getHeight());
			path.delete(0, path.length());

			path.append("/images/k_bar.png");
			Image kbarImg = Image.createImage(path.toString());
			kBarSprite = new Sprite(kbarImg, kbarImg.getWidth() / 145, kbarImg.getHeight());
			path.delete(0, path.length());

			in = getClass().getResourceAsStream("/file/newsprite/face_go");
			dis = new DataInputStream(in);

			faceGo = new SpriteSheet(dis, "/file/newsprite/");
			dis.close();

			// Fixed size of the composed battle frame; renderHud places the lower panel from this
			// height.
			buffer = Image.createImage(240, 273);
			bufferGraphics = buffer.getGraphics();
			path.delete(0, path.length());
			System.gc();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		dialog = new PopupMenu(bufferGraphics, state);
	}

	/**
	 * Loads the level named by state.mapIndex with start position 5, 100, shifts the map 20 down
	 * and takes its event slots. It also creates pendingEvents, which changeStage clears.
	 */
	public final void initStage()
	{
		tileMap = new MenuView();
		tileMap.init(new LevelData(new StringBuffer("/file/").append(state.mapNames[state.mapIndex]).toString()), 5, 100);
		System.out.println(state.mapNames[state.mapIndex]);
		tileMap.setOffset(0, 20);
		eventPages = tileMap.slots;
		eventCount = (byte) tileMap.getVisibleCount();
		pendingEvents = new Vector();
	}

	/**
	 * Loads another level at the given start, refreshes the event window and drops queued events.
	 * Maps 7 and 15 call saveRewound, map 23 turns on the enemy layer without saving, and every
	 * other map calls saveAndReport.
	 */
	public final void changeStage(String mapFile, int mapstartX, int mapstartY)
	{
		drawMode = 0;
		int i = 0;
		// The last entry equal to mapFile wins. With no match, state.mapIndex keeps its old value and
		// the save choice below uses it.
		while (i < state.mapNames.length)
		{
			if (state.mapNames[i].equals(mapFile))
			{
				state.mapIndex = (byte) i;
			}
			i++;
		}
		System.out.println(mapFile);
		tileMap.init(new LevelData(new StringBuffer("/file/").append(mapFile).toString()), mapstartX, mapstartY);
		eventPages = tileMap.slots;
		eventIndex = tileMap.getFirstIndex();
		eventCount = (byte) tileMap.getVisibleCount();
		pendingEvents.removeAllElements();
		if (state.mapIndex == 7 || state.mapIndex == 15)
		{
			state.saveRewound();
		}
		else if (state.mapIndex == 23)
		{
			drawMode = 1;
		}
		else
		{
			state.saveAndReport();
		}

		if (stage != null)
		{
			// Queued stage texts are dropped on every map change; stage is null only before
			// initActor.
			stage.pendingTexts.removeAllElements();
		}
	}

	/**
	 * Builds the stage with the role1 sprite as hero, loads its effects for the current weapon and
	 * level, and drops it to the ground line tileMap.offsetY + groundY. animation keeps the hero's
	 * AnimState, which runEvents later uses to scroll after a map change.
	 */
	public final void initActor()
	{
		stage = new SpriteStage();
		stage.addSprite("role1");
		stage.hero.loadResource("/file/newsprite/", GameConfig.effectNames[state.weapon][state.levels[state.weapon]]);
		stage.hero.shift(0, tileMap.offsetY + tileMap.groundY);
		animation = stage.hero.getLocation();

		stage.hero.setActionIndex(state.skillSets[state.weapon][state.levels[state.weapon]]);
		// Attack power follows the same [weapon][level] lookup as the effects and skill set, so
		// all three change together.
		stage.hero.attack = state.attackPowers[state.weapon][state.levels[state.weapon]];
		// Raises the hero's maxHitPoints to the weapons' maximum and fills its hit points; a higher
		// maximum is left alone.
		if (state.getMaxHitPoints() > stage.hero.maxHitPoints)
		{
			stage.hero.maxHitPoints = state.getMaxHitPoints();
			stage.hero.setHealth(stage.hero.maxHitPoints);
		}
	}

	/**
	 * An active dialog takes the keys. If it closes in mode 5 with item 1 selected, the battle
	 * moves to phase 7 with param 2. Otherwise keys reach handleInput only in phase 4 with no
	 * event running. Always returns false.
	 */
	@Override
	public final boolean tick()
	{
		if (dialog != null && dialog.active)
		{
			dialog.handleKey(state.keyStates, state.keyCode);
			if (!dialog.active)
			{
				if (dialog.isMode((byte) 5) && dialog.selected == 1)
				{
					phase = 7;
					phaseParam = 2;
				}
			}
			return false;
		}
		if (event == null)
		{
			switch (phase)
			{
				case 4:
					handleInput(state.keyStates, state.keyCode);
					break;
			}
		}
		return false;
	}

	/**
	 * Turns the key state into one hero action and an action code, pushes that code into
	 * skillHistory and, once the hero's hold timer has expired, tries to match a skill command. A
	 * locked hero ignores the movement keys. A charging or blocked hero keeps its motion but still
	 * changes facing.
	 */
	private void handleInput(int currentKeyMask, int currentKeyCode)
	{
		if (subScreen != null)
		{
			subScreen.tick();
			return;
		}

		actionState = 0;
		Actor hero = stage.hero;
		// UP takes priority over all other keys. Holding LEFT or RIGHT with it changes the angle
		// from 270 to 240 or 300.
		if ((currentKeyMask & GameCanvas.UP_PRESSED) != 0)
		{
			if (!hero.locked)
			{
				AnimState pos = hero.getLocation();
				if (!pos.paused)
				{
					if (!hero.charging && !hero.blocked)
					{
						// Starts the charge at step 2 from the saved origin with loop count 100.
						// The speed is seeded from originY, and the action index moves one past
						// the weapon's base set.
						pos.setLoopCount(100);
						pos.clearAccumulator();
						pos.setStep(2);
						pos.saveOrigin();
						pos.setSpeed(pos.originY);
						pos.setAngle(270);
						pos.isFinished = true;
						hero.playCharge(0);
						hero.setWaitTimer(-1);
						hero.setActionIndex(state.skillSets[state.weapon][state.levels[state.weapon]] + 1);
						if ((currentKeyMask & GameCanvas.LEFT_PRESSED) != 0)
						{
							pos.setAngle(240);
						}
						else if ((currentKeyMask & GameCanvas.RIGHT_PRESSED) != 0)
						{
							pos.setAngle(300);
						}
					}
				}
				actionState = 8;
			}
		}
		else
		{
			if ((currentKeyMask & GameCanvas.DOWN_PRESSED) != 0)
			{
				actionState = 2;
			}
			else if ((currentKeyMask & GameCanvas.LEFT_PRESSED) != 0)
			{
				if (!hero.locked)
				{
					AnimState pos = hero.getLocation();
					if (!pos.paused)
					{
						if (!hero.charging && !hero.blocked)
						{
							// Starts a walk from the saved origin: 50 loops at step 1 and angle
							// 180 for left, 0 for right. isFinished is cleared here but set for
							// the charge.
							pos.setLoopCount(50);
							pos.setLoopIndex(-1);
							pos.clearAccumulator();
							pos.setStep(1);
							pos.saveOrigin();
							pos.setTicks(0);
							pos.setAngle(180);
							pos.isFinished = false;
							hero.playWalk(0);
						}
					}
					else
					{
						// While paused, holding this direction only steps the angle by one per
						// call instead of starting a walk.
						pos.setAngle(pos.angle - 1);
					}
					// Facing and map alignment follow the key even when no walk was started.
					hero.setMirrored(false);
					tileMap.setAligned(false);
					actionState = 4;
				}
			}
			else if ((currentKeyMask & GameCanvas.RIGHT_PRESSED) != 0)
			{
				if (!hero.locked)
				{
					AnimState pos = hero.getLocation();
					if (!pos.paused)
					{
						if (!hero.charging && !hero.blocked)
						{
							pos.setLoopCount(50);
							pos.setLoopIndex(-1);
							pos.clearAccumulator();
							pos.setStep(1);
							pos.saveOrigin();
							pos.setTicks(0);
							pos.setAngle(0);
							pos.isFinished = false;
							hero.playWalk(0);
						}
					}
					else
					{
						pos.setAngle(pos.angle + 1);
					}
					hero.setMirrored(true);
					tileMap.setAligned(true);
					actionState = 6;
				}
			}
			else if ((currentKeyMask & GameCanvas.FIRE_PRESSED) != 0 || currentKeyCode == GameCanvas.KEY_NUM5)
			{
				if (!hero.locked)
				{
					actionState = 5;
				}
			}
			else if (currentKeyCode == GameConfig.rightSoftKey)
			{
				actionState = 11;
				if (!hero.locked)
				{
					AnimState pos;
					// Uses up one of state.specials each time; at 0 the key only records action 11.
					if (!(pos = hero.getLocation()).paused && state.specials > 0)
					{
						// Action number is weapon + 7, so 7 to 9 for weapons 0 to 2.
						hero.playDeath(state.weapon + 7);
						state.specials -= 1;
					}
				}
			}
			else if (currentKeyCode == GameCanvas.KEY_NUM9)
			{
				if (!hero.locked)
				{
					AnimState pos = hero.getLocation();
					if (!hero.blocked)
					{
						// Cycles the weapon 0, 1, 2, 0 and reloads the hero's effects for the new
						// weapon's level.
						if (++state.weapon > 2)
						{
							state.weapon = 0;
						}
						hero.loadResource("/file/newsprite/", GameConfig.effectNames[state.weapon][state.levels[state.weapon]]);
						if (pos.paused)
						{
							// Switch action is weapon*2 + 2 while paused and weapon*2 + 1
							// otherwise; for example, weapon 2 gives 6 or 5.
							hero.playDeath((state.weapon << 1) + 2);
						}
						else
						{
							hero.playDeath((state.weapon << 1) + 1);
						}

						hero.setActionIndex(state.skillSets[state.weapon][state.levels[state.weapon]]);
						hero.attack = state.attackPowers[state.weapon][state.levels[state.weapon]];
					}
				}
			}
			else if (currentKeyCode == GameConfig.leftSoftKey)
			{
				// Opens the dialog with first argument 1; tick then routes keys to it until it
				// closes.
				if (dialog != null)
				{
					dialog.show(1, -1, -1);
				}
			}
		}
		// Pushes a code on every call, 0 included, so idle calls push older keys out of the
		// ten-slot history.
		pushSkillKey(actionState);
		// Resets the level before matching; findSkillIndex sets it only on a match.
		skillIndex = -1;
		if (hero.isHoldExpired())
		{
			skillNodes = hero.currentSets;
			skillCommands = hero.currentActions;
			int matchedIndex = findSkillIndex();
			// On a match the history is cleared, so the next match needs fresh keys, and playRun
			// plays the node's level. If the hero has sub-actions it enters the one at the matched
			// index and the hold timer is not set; otherwise the timer is set to 50.
			if (skillIndex >= 0 && matchedIndex >= 0)
			{
				clearSkillHistory();
				hero.playRun(skillIndex);
				if (hero.hasSubActions())
				{
					hero.enterSubAction(matchedIndex);
					return;
				}
				hero.setHoldTimer(50);
			}
		}
	}

	/**
	 * Shifts the history one slot toward index 0, dropping the oldest code, and stores mask at
	 * index 9.
	 */
	public final void pushSkillKey(byte mask)
	{
		for (int i = 0; i < skillHistory.length - 1; i += 1)
		{
			skillHistory[i] = skillHistory[i + 1];
		}
		skillHistory[skillHistory.length - 1] = mask;
	}

	public final void clearSkillHistory()
	{
		for (int i = 0; i < skillHistory.length; i += 1)
		{
			skillHistory[i] = 0;
		}
	}

	/**
	 * Reads skillNodes and skillCommands as parallel arrays. Returns the first command index, in
	 * array order, that matches with up to 3 stray keys, and stores the level of the node at that
	 * index in skillIndex.
	 */
	public final int findSkillIndex()
	{
		if (skillNodes == null || skillCommands == null)
		{
			return -1;
		}
		for (int i = 0; i < skillCommands.length; i += 1)
		{
			if (matchesCommand(skillCommands[i], 3, false))
			{
				skillIndex = skillNodes[i].level;
				return i;
			}
		}
		return -1;
	}

	/** Matches the command keys backwards against the key history, allowing up to errorMax other keys before each one. */
	public final boolean matchesCommand(SkillCommand cmd, int errorMax, boolean requireLastKey)
	{
		byte errorCount = 0;
		byte startIndex = (byte) (skillHistory.length - 1);
		if (cmd == null)
		{
			System.out.println("skillCmd null !");
			return false;
		}
		// Example with keys {4, 6} and history ending 4, 0, 6: key 6 matches index 9. Key 4 is
		// then compared from index 9 again, so 6 and 0 count as two errors before the 4 at index 7
		// returns true. Running out of history returns false.
		for (int i = cmd.keys.length - 1; i >= 0; i--)
		{
			while (startIndex >= 0)
			{
				if (cmd.keys[i] != skillHistory[startIndex])
				{
					errorCount++;
					if (errorCount > errorMax)
					{
						return false;
					}
					startIndex--;
					continue;
				}
				if (i == 0)
				{
					return true;
				}
				errorCount = 0;
				break;
			}
		}
		return false;
	}

	/**
	 * While the dialog is active, only dialog.reset(hero) runs. A running event is kept until it
	 * reports active; then it is cleared and events run once. Otherwise phase 2 lays out the first
	 * frame and moves to 4, phase 4 updates the battle, and phase 7 waits for fire to be released.
	 * Always returns false.
	 */
	@Override
	public final boolean advance(int step)
	{
		if (dialog != null && dialog.active)
		{
			if (stage.hero != null)
			{
				dialog.reset(stage.hero);
			}
			return false;
		}
		if (event != null)
		{
			if (event.active)
			{
				event = null;
				runEvents();
			}
			return false;
		}
		switch (phase)
		{
			case 2:
				beginEvent();
				phase = 4;
				break;
			case 4:
				continueEvent();
				break;
			case 7:
				// The press that ended the battle must be up first, or the title would read it.
				if ((state.keyStates & GameCanvas.FIRE_PRESSED) == 0)
				{
					finish();
				}
				break;
		}
		return false;
	}

	/**
	 * Scrolls the map to the hero's origin and syncs the stage to that scroll. It then updates the
	 * stage and draws it once onto the constructor's graphics before running events.
	 */
	private void beginEvent()
	{
		AnimState p = stage.hero.getLocation();
		tileMap.scrollTo(p.originX, p.originY);
		eventIndex = tileMap.getFirstIndex();
		stage.placeAt(tileMap.scrollX, tileMap.scrollY);
		stage.update(graphics, state);
		renderStage(graphics);
		runEvents();
	}

	/**
	 * Does the same scroll and stage update as beginEvent without drawing; render draws the frame.
	 */
	private void continueEvent()
	{
		AnimState p = stage.hero.getLocation();
		tileMap.scrollTo(p.originX, p.originY);
		eventIndex = tileMap.getFirstIndex();
		stage.placeAt(tileMap.scrollX, tileMap.scrollY);
		stage.update(graphics, state);
		// When gainExperience returns true, the hero is rebuilt for the weapon's new level. The
		// action number is weapon*2 + 9 + level; for example, weapon 1 with level 2 gives 13.
		if (state.gainExperience(stage.experienceGained))
		{
			stage.hero.setMirrored(true);
			stage.hero.loadResource("/file/newsprite/", GameConfig.effectNames[state.weapon][state.levels[state.weapon]]);
			stage.hero.playDeath((state.weapon << 1) + 9 + state.levels[state.weapon]);
			stage.hero.attack = state.attackPowers[state.weapon][state.levels[state.weapon]];
			stage.hero.setActionIndex(state.skillSets[state.weapon][state.levels[state.weapon]]);
			if (state.getMaxHitPoints() > stage.hero.maxHitPoints)
			{
				stage.hero.maxHitPoints = state.getMaxHitPoints();
				stage.hero.setHealth(stage.hero.maxHitPoints);
			}
		}
		// Stage state 3 (the hero is gone) ends the battle with param 2.
		if (stage.state == 3)
		{
			phase = 7;
			phaseParam = 2;
		}
		runEvents();
	}

	/**
	 * Each element in the visible slots gets its per-type action. Finished elements are queued
	 * and, after the slot's pass, nulled out of that slot's array. A CompletableElement, AiScript,
	 * TextElement or TriggerZone ends the pass over its slot at once, so elements after it wait
	 * for a later call. Any exception ends the whole pass and prints the window start and slot
	 * count.
	 */
	private void runEvents()
	{
		try
		{
			for (int mgEvent = eventIndex; mgEvent < eventIndex + eventCount; mgEvent++)
			{
				if (eventPages[mgEvent] != null)
				{
					SceneElement[] elements = eventPages[mgEvent].elements;
					for (int j = 0; j < elements.length; j++)
					{
						if (elements[j] != null)
						{
							SceneElement map_event = elements[j];
							if (map_event instanceof TextDialogue)
							{
								((TextDialogue) map_event).apply(tileMap, stage);
							}
							else if (map_event instanceof FlagElement)
							{
								((FlagElement) map_event).applyOptions(tileMap);
							}
							else if (map_event instanceof SwitchEvent)
							{
								((SwitchEvent) map_event).applyTo(tileMap);
							}
							else if (map_event instanceof ControllerWidget)
							{
								((ControllerWidget) map_event).hideMenuWhenIdle(tileMap, stage);
							}
							else if (map_event instanceof CompletableElement)
							{
								((CompletableElement) map_event).checkCompletion(tileMap, stage);
								if (map_event.finished)
								{
									pendingEvents.addElement(map_event);
								}
								break;
							}
							else if (map_event instanceof AiScript)
							{
								((AiScript) map_event).think(tileMap, stage);
								if (map_event.finished)
								{
									pendingEvents.addElement(map_event);
								}
								break;
							}
							else if (map_event instanceof FadeEffect)
							{
								((FadeEffect) map_event).setup(buffer, state);
								// The FadeEffect becomes the running event, so render and advance
								// defer to it until it reports active. If it is already finished,
								// the rest of the slot is skipped.
								event = map_event;
							}
							else if (map_event instanceof TextElement)
							{
								// On a map change the hero is reset to idle and placed at x 6 on
								// the new ground line. The camera and event window are then
								// rebuilt from the shared animation state.
								changeStage(((TextElement) map_event).mapName, ((TextElement) map_event).startX, ((TextElement) map_event).startY);
								stage.hero.getLocation().reset();
								stage.hero.playIdle(0);
								stage.hero.getLocation().setSpeed(tileMap.offsetY + tileMap.groundY);
								stage.hero.shift(6, tileMap.offsetY + tileMap.groundY);
								stage.hero.refreshScreenPos(0, 0);
								tileMap.scrollTo(animation.originX, animation.originY);
								eventIndex = tileMap.getFirstIndex();
								stage.placeAt(tileMap.scrollX, tileMap.scrollY);
								break;
							}
							else if (map_event instanceof TriggerZone)
							{
								// While checkHit returns false, the faceGo marker is drawn at the
								// zone position plus its offset and the map scroll, at y 100,
								// cycling through the frames picked by mask. Once it returns true,
								// the marker is hidden and the zone is queued if finished.
								if (!((TriggerZone) map_event).checkHit(state, stage.hero, eventPages[mgEvent].position))
								{
									faceGo.visible = true;
									faceGo.setOffset(eventPages[mgEvent].position + ((TriggerZone) map_event).offset + tileMap.scrollX, 100);
									// Moves to the next frame every fourth call: counts 1, 2 and 3
									// keep the frame, and 4 advances the index and restarts the
									// count.
									if (++variantTick > 3)
									{
										if (++variantIndex == variantTable.length)
										{
											variantIndex = 0;
										}
										variantTick = 0;
									}

									if (((TriggerZone) map_event).mask == 64)
									{
										variantTable = variantB;
										faceGo.frameIndex = variantTable[variantIndex];
									}
									else if (((TriggerZone) map_event).mask == 32)
									{
										variantTable = variantA;
										faceGo.frameIndex = variantTable[variantIndex];
									}
									else if (((TriggerZone) map_event).mask == 2)
									{
										variantTable = variantDefault;
										faceGo.frameIndex = variantTable[variantIndex];
									}
									break;
								}
								if (map_event.finished)
								{
									pendingEvents.addElement(map_event);
								}
								faceGo.visible = false;
								break;
							}
							else
							{
								if (map_event instanceof RandomSpeech)
								{
									((RandomSpeech) map_event).maybeSpeak(tileMap, stage, random);
								}
								else if (map_event instanceof BlankWidget)
								{
									// A BlankWidget ends the battle with param 9.
									phase = 7;
									phaseParam = 9;
								}
							}

							if (map_event.finished)
							{
								pendingEvents.addElement(map_event);
								if (event != null)
								{
									break;
								}
							}
						}
					}
					// Removal compares with equals, so every slot holding an equal element is
					// cleared.
					if (pendingEvents.size() > 0)
					{
						for (int pendingIndex = 0; pendingIndex < pendingEvents.size(); pendingIndex++)
						{
							SceneElement pendingEvent = (SceneElement) pendingEvents.elementAt(pendingIndex);
							if (pendingEvent.finished)
							{
								for (int slotIndex = 0; slotIndex < elements.length; slotIndex++)
								{
									if (pendingEvent.equals(elements[slotIndex]))
									{
										elements[slotIndex] = null;
									}
								}
							}
						}
						pendingEvents.removeAllElements();
					}
				}
			}
		}
		catch (Exception _e)
		{
			System.err.println("mg_EventIndex :" + eventIndex + ", map_Events:" + eventPages.length);
		}
	}

	/**
	 * Draws, in order of precedence: the active dialog, composed into the buffer and then copied;
	 * the running event; or the current phase's frame. Phase 3 only presents the last buffer;
	 * phase 4 composes a new one. Returns false.
	 */
	@Override
	public final boolean render(Graphics g)
	{
		if (dialog != null && dialog.active)
		{
			dialog.paint(bufferGraphics);
			// state.viewX and state.viewY give the top-left corner.
			g.drawImage(buffer, state.viewX, state.viewY, Graphics.TOP | Graphics.LEFT);
			return false;
		}
		if (event != null)
		{
			event.draw(g, state.viewX, state.viewY);
		}
		else
		{
			switch (phase)
			{
				case 3:
					presentFrame(g);
					break;
				case 4:
					renderStage(g);
					break;
			}
		}
		return false;
	}

	/**
	 * Copies the last composed buffer without redrawing and calls repaintNow, where renderStage
	 * calls requestRepaint.
	 */
	public final void presentFrame(Graphics g)
	{
		g.drawImage(buffer, state.viewX, state.viewY, Graphics.TOP | Graphics.LEFT);
		MainCanvas.instance.repaintNow();
	}

	/**
	 * Later calls draw over earlier ones, in this order: the map's top and front layers, enemies
	 * on map 23, the middle layer, the stage overlay, the faceGo marker, the back layer and
	 * finally the HUD.
	 */
	public final void renderStage(Graphics g)
	{
		bufferGraphics.setColor(255, 255, 255);
		bufferGraphics.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
		tileMap.drawTop(bufferGraphics);
		tileMap.drawFront(bufferGraphics);
		if (drawMode == 1)
		{
			stage.drawEnemies(bufferGraphics);
		}
		tileMap.drawMid(bufferGraphics);
		stage.drawOverlay(bufferGraphics);
		faceGo.draw(bufferGraphics);
		tileMap.drawBack(bufferGraphics);
		renderHud(bufferGraphics);
		g.drawImage(buffer, state.viewX, state.viewY, Graphics.TOP | Graphics.LEFT);
		MainCanvas.instance.requestRepaint();
	}

	/**
	 * Top panel: frame 0 of faceUpDown at 0, 0, with the hit point bar and numbers, the weapon
	 * face and name, and the experience bar for the weapon's level. Bottom panel: frame 4 aligned
	 * to the buffer's bottom edge, with the specials count. The target bar goes on top when the
	 * stage has a last enemy.
	 */
	public final void renderHud(Graphics g)
	{
		faceUpDown.setOffset(0, 0);
		faceUpDown.frameIndex = 0;
		faceUpDown.draw(g);
		// The hero bar fills in proportion to hit points over their maximum.
		drawBar(g, mpBarSprite, 24, 10, stage.hero.hitPoints, stage.hero.maxHitPoints, 43);
		drawNumber(g, numberSprite, stage.hero.hitPoints, faceUpDown.offsetX + 32, faceUpDown.offsetY + 17);
		drawNumber(g, numberSprite, stage.hero.maxHitPoints, faceUpDown.offsetX + 65, faceUpDown.offsetY + 17);
		faceWalk.setOffset(faceUpDown.offsetX + 170, 0);
		faceWalk.frameIndex = state.faceFrames[state.weapon][state.levels[state.weapon]];
		faceWalk.draw(g);
		nameSprite.setPosition(faceUpDown.offsetX + 195, 2);
		nameSprite.setFrame(state.nameFrames[state.weapon][state.levels[state.weapon]]);
		nameSprite.paint(g);
		drawBar(g, expBarSprite, 183, 31, state.experience[state.weapon], state.experienceLimits[state.weapon][state.levels[state.weapon]], 24);
		faceUpDown.setOffset(0, buffer.getHeight() - faceUpDown.height);
		faceUpDown.frameIndex = 4;
		faceUpDown.draw(g);
		drawNumber(g, numberSprite, state.specials, faceUpDown.offsetX + 232, faceUpDown.offsetY + 29);
		if (stage.lastEnemy != null)
		{
			renderTargetBar(g);
		}
	}

	/**
	 * Placed relative to faceUpDown, so it must run after renderHud has moved that sheet to the
	 * bottom panel.
	 */
	public final void renderTargetBar(Graphics g)
	{
		frameSprite.setPosition(faceUpDown.offsetX + 33, faceUpDown.offsetY);
		frameSprite.paint(g);
		drawBar(g, kBarSprite, frameSprite.getX() + 15, frameSprite.getY() + 7, stage.lastEnemy.hitPoints, stage.lastEnemy.maxHitPoints, 145);
	}

	/**
	 * Fills value/max of barLength cells. For example, value 30, max 120 and barLength 43 give 10
	 * cells, since 10.75 is truncated. Frame 0 is drawn at the origin, then cell i uses frame i
	 * one sprite width right of the last, so the bar grows from the left. A value of 0 or less
	 * draws only frame 0.
	 */
	public final void drawBar(Graphics g, Sprite spr, int originX, int originY, int value, int max, int barLength)
	{
		int activeBars = (int) ((float)value / max * barLength);
		spr.setFrame(0);
		spr.setPosition(originX, originY);
		spr.paint(g);
		for (int i = 0; i < activeBars; i++)
		{
			spr.setFrame(i);
			spr.setPosition(spr.getX() + spr.getWidth(), originY);
			spr.paint(g);
		}
	}

	/**
	 * Marks the scene finished; phaseParam, read through getNextPhase, tells which case ended it.
	 */
	public final void finish()
	{
		finished = true;
	}

	public final boolean isFinished()
	{
		return finished;
	}

	public final byte getNextPhase()
	{
		return phaseParam;
	}

	/**
	 * Ignored by this scene.
	 */
	@Override
	public final void setSequence(int stepX)
	{
		return;
	}

	/** Draws the digits of value from right to left, starting at the given position. */
	public final void drawNumber(Graphics g, Sprite spr, int value, int x, int y)
	{
		// Negative numbers draw as their magnitude, with no sign.
		if (value < 0)
		{
			value *= -1;
		}

		if (value == 0)
		{
			spr.setPosition(x, y);
			spr.setFrame(value);
			spr.paint(g);
		}
		else
		{
			// Each digit steps left by the sprite width plus 1; 305 draws 5, then 0, then 3.
			int digitIndex = 0;
			do
			{
				digitIndex = value % 10;
				spr.setPosition(x, y);
				spr.setFrame(digitIndex);
				spr.paint(g);
				x = x - (spr.getWidth() + 1);
				value /= 10;
				// After the last digit value is 0, so subtracting 10 makes the loop test fail.
				if (value == 0)
				{
					value -= 10;
				}
			} while (value > 0);
		}
	}
}
