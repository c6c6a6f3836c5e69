/*
 * Plays one continuous session of the emulated MIDlet. The methods run in name order (a_, b_, ...,
 * la_, m_, ...), and each one starts on the screen the previous one left, so renaming or
 * reordering them breaks the chain. The static save is the game's own live state, taken from
 * MainCanvas.gameState once the title is up; the helpers reach the running battle, its stage, hero
 * and tile map by reflection through Player. The walk and fight helpers poll checks against their
 * own deadlines and, on a timeout, fail with the positions and hit points of the hero and the
 * foes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.Player.*;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One playthrough: a new game, the intro, the battle on m1 and m2, the ending, continuing the
 * save, the pause menu and game over (jobs 3 to 15 and 19), in one run of the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest
{
    /**
     * Number keys arrive as their character codes, so 53 is '5' and 57 is '9'.
     */
    static final int KEY_5 = 53, KEY_9 = 57;

    /**
     * Edits here change the running game directly, which is how tests set up levels, experience
     * and health.
     */
    static SaveData save;

    @BeforeClass
    public static void startGame() throws Exception
    {
        // start() returns at once if the MIDlet already runs in this JVM.
        start();
        save = MainCanvas.gameState;
    }

    static BattleScreen battle()
    {
        // Valid only while a battle is the current scene; on any other screen the cast throws.
        return (BattleScreen) MainCanvas.currentScene;
    }

    static SpriteStage stage() throws Exception
    {
        return Player.stage(battle());
    }

    static Actor hero() throws Exception
    {
        return stage().hero;
    }

    static MenuView map() throws Exception
    {
        return (MenuView) get(battle(), "tileMap");
    }

    static int ground() throws Exception
    {
        // The y an actor stands at: the map's vertical offset plus its ground line. Foes are
        // placed there, and landings are compared against it.
        return map().offsetY + map().groundY;
    }

    /** Brings a foe in the way a map event does, at x on the ground. */
    static Actor spawnFoe(int x) throws Exception
    {
        // The new foe is reached through lastEnemy, then shifted to x on the ground.
        stage().addEnemySprite("foe1");
        Actor foe = stage().lastEnemy;
        foe.shift(x, ground());
        return foe;
    }

    /** Attacks until the check holds, turning first to a foe that has got behind the hero. */
    static void fightUntil(String what, Check check, long ms) throws Exception
    {
        // Each round first faces the first foe in the list, then taps fire; a tap takes about 340
        // ms, so 5000 ms allows roughly fourteen swings.
        long end = System.currentTimeMillis() + ms;
        while (!check.holds())
        {
            if (System.currentTimeMillis() > end)
                fail("waited in vain for " + what + ": " + report());
            if (stage().enemies.size() > 0)
            {
                // A foe with a larger origin x stands to the right, and facing true means right;
                // tapping the arrow toward the foe turns the hero.
                boolean right = ((Actor) stage().enemies.elementAt(0)).getLocation().originX > hero().getLocation().originX;
                if (hero().facing != right)
                    tap(right ? RIGHT : LEFT);
            }
            tap(FIRE);
        }
    }

    static String report() throws Exception
    {
        StringBuffer b = new StringBuffer("hero " + hero().getLocation().originX + " hp " + hero().hitPoints + " facing right "
                + hero().facing + " locked " + hero().locked + "; foes");
        for (int i = 0; i < stage().enemies.size(); i++)
        {
            Actor foe = (Actor) stage().enemies.elementAt(i);
            b.append(" " + foe.getLocation().originX + " hp " + foe.hitPoints);
        }
        return b.toString();
    }

    /**
     * Polls every 5 ms against its own deadline; the finally releases the key even when fail
     * throws, so the next test does not start with the arrow still down.
     */
    static void walkUntil(int key, String what, Check check, long ms) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        press(key);
        try
        {
            while (!check.holds())
            {
                if (System.currentTimeMillis() > end)
                fail("waited in vain for " + what + ": " + report());
                pause(5);
            }
        }
        finally
        {
            release(key);
        }
    }

    @Test
    public void a_newGameResetsProgressAndOpensTheIntro() throws Exception
    {
        // Progress is dirtied first, so the new game is seen to zero it: level, experience and map
        // index must add back up to 0.
        save.levels[1] = 2;
        save.experience[0] = 30;
        // Cell 0 of the title menu starts a new game, and phase 2 is the title waiting for input.
        toCell(0);
        holdUntil(FIRE, "the title to fade out", () -> titlePhase() != 2);
        assertEquals(0, save.levels[1] + save.experience[0] + save.mapIndex);
        waitFor("the intro", () -> MainCanvas.currentScene instanceof StoryScene);
    }

    @Test
    public void b_storyTypesPagesOfWrappedTextAndGoesOnToTheBattle() throws Exception
    {
        StoryScene story = (StoryScene) MainCanvas.currentScene;
        // A new game plays the intro sequence.
        assertSame(get(story, "introSequence"), get(story, "sequence"));
        waitFor("the end of the first part", () -> storyPhase() == 7);
        java.util.Vector lines = (java.util.Vector) get(story, "lines");
        javax.microedition.lcdui.Font font = (javax.microedition.lcdui.Font) get(story, "font");
        assertTrue(lines.size() > 1);
        // Every wrapped line must fit in 200 pixels of the story's font.
        for (int i = 0; i < lines.size(); i++)
            assertTrue(font.stringWidth((String) lines.elementAt(i)) <= 200);
        // The count of typed characters taken here must not grow over the next 300 ms.
        short typed = (Short) get(story, "charIndex");
        pause(300);
        assertEquals("typing stops at the end of the part", typed, ((Short) get(story, "charIndex")).shortValue());
        // Key 5 goes on to the second part, partIndex 1, where phase 4 is the typing.
        repeatUntil(KEY_5, "the second part", () -> storyPhase() == 4);
        assertEquals(1, ((Byte) get(story, "partIndex")).intValue());
        throughStory();
    }

    @Test
    public void c_battleStartsOnTheFirstMapWithTheHeroAndTheHud() throws Exception
    {
        assertEquals("m1", save.mapNames[save.mapIndex]);
        assertEquals(30, map().slots.length);
        assertEquals(GameConfig.effectNames[0][0], hero().name);
        // The hero's maximum comes from the save and starts full.
        assertEquals(save.getMaxHitPoints(), hero().maxHitPoints);
        assertEquals(hero().maxHitPoints, hero().hitPoints);
        assertNotNull(get(battle(), "numberSprite"));
        assertNotNull(get(battle(), "kBarSprite"));
        // A 6 x 1 image cut into 3 x 1 frames, so each bar segment is 3 pixels wide; the x of 16
        // asserted below is a step of that width past 10.
        Sprite bar = new Sprite(Image.createImage(6, 1), 3, 1);
        battle().drawBar(Image.createImage(240, 320).getGraphics(), bar, 10, 0, 2, 2, 2);
        assertEquals("a bar steps by the width of its own segments", 16, bar.getX());
        // The first map shows one dialogue line, and the test waits for it to leave before
        // walking.
        waitFor("the first dialogue line", () -> stage().activeTexts.size() == 1);
        assertEquals("凛：这里就是枫月城了。", stage().textAnchor.text);
        waitFor("the line to leave", () -> stage().activeTexts.size() == 0);
    }

    @Test
    public void d_theHeroWalksTurnsAndJumps() throws Exception
    {
        AnimState at = hero().getLocation();
        int x0 = at.originX;
        // scrollX below 0 means the map has scrolled left, the camera following the hero
        // rightward.
        walkUntil(RIGHT, "the camera to follow", () -> map().scrollX < 0, 5000);
        assertTrue(at.originX > x0);
        assertTrue("facing right", hero().facing);
        // posX, kept within 5..210 while the camera follows.
        assertTrue(hero().posX >= 5 && hero().posX <= 210);
        int x1 = at.originX;
        walkUntil(LEFT, "a step back", () -> at.originX < x1 - 10, 3000);
        assertFalse("facing left", hero().facing);
        // The hero is paused while in the air; the check wants it more than 20 above the ground.
        holdUntil(UP, "the hero to rise", () -> at.paused && at.originY < ground() - 20);
        waitFor("the landing", () -> !at.paused && at.originY == ground());
        waitFor("the hero to stand", () -> hero().sequences == hero().idleAnims[0].elements);
        // Facing right again, so the foes placed to the right in later tests are in front of the
        // hero.
        holdUntil(RIGHT, "the hero to turn", () -> hero().facing);
    }

    @Test
    public void e_fireAttacksAndAReachedFoeLosesHitPointsAndReels() throws Exception
    {
        // 45 to the right, in reach of the hero, who faces right after test d.
        Actor foe = spawnFoe(hero().getLocation().originX + 45);
        // Inactive, the foe stays put while the hero strikes; test i switches it on.
        foe.active = false;
        fightUntil("the foe to be hit", () -> foe.hitPoints < foe.maxHitPoints, 5000);
        int damage = foe.maxHitPoints - foe.hitPoints;
        // Damage lies between the hero's attack minus the foe's defence and the full attack.
        assertTrue(damage + "", damage >= hero().attack - foe.defence && damage <= hero().attack);
        assertTrue(foe.cooldown > 0);
        // Angle 0 is rightwards by RandomSource's convention, away from the hero on the left.
        assertEquals("knocked back to the right", 0, foe.getLocation().angle);
    }

    @Test
    public void f_aHeldFireGoesOnToTheCombo() throws Exception
    {
        press(FIRE);
        try
        {
            // runAnims[1] is the combo's second strike, reached only while fire stays down.
            waitFor("the second strike", () -> hero().sequences == hero().runAnims[1].elements);
        }
        finally
        {
            release(FIRE);
        }
    }

    @Test
    public void g_theRightSoftKeySpendsASpecialCharge() throws Exception
    {
        int charges = save.specials;
        // Taps the soft key until a charge is spent; exactly one must go, and deathAnims[7] must
        // be playing.
        repeatUntil(SOFT_RIGHT, "the special", () -> save.specials < charges);
        assertEquals(charges - 1, save.specials);
        assertSame(hero().deathAnims[7].elements, hero().sequences);
    }

    @Test
    public void h_key9ChangesTheWeapon() throws Exception
    {
        waitFor("the hero to stand", () -> hero().sequences == hero().idleAnims[0].elements);
        // Though held for three updates, the key must change the weapon once, from 0 to 1.
        holdFor(KEY_9, 3);
        assertEquals("one weapon a press, though the key is held", 1, save.weapon);
        waitFor("the weapon's sheet", () -> GameConfig.effectNames[1][0].equals(hero().name));
        // Sheet, skill set and attack all follow weapon 1's level-0 entries.
        waitFor("the weapon's skill set", () -> hero().actionIndex == save.skillSets[1][0]);
        assertEquals(save.attackPowers[1][0], hero().attack);
    }

    @Test
    public void i_foesPlanHurtTheHeroDieAndGiveExperience() throws Exception
    {
        Actor foe = stage().lastEnemy;
        // The foe left from test e, now allowed to act, with AI type 1 read from its data file.
        foe.active = true;
        assertEquals("AI type from the foe's file", 1, foe.aiType);
        int hp = hero().hitPoints;
        // A long deadline, since the foe must plan and close in before it hits.
        waitFor("the foe to hurt the hero", () -> hero().hitPoints < hp, 40000);
        int experience = save.experience[1];
        fightUntil("the foe to fall", () -> foe.hitPoints == 0, 30000);
        waitFor("the death to play out", () -> !stage().enemies.contains(foe));
        // The kill adds the foe's experience to weapon 1, and the stage forgets it as lastEnemy.
        assertEquals(experience + foe.experience, save.experience[1]);
        assertNull(stage().lastEnemy);
    }

    @Test
    public void j_experiencePastTheLimitRaisesTheWeaponsLevel() throws Exception
    {
        // Weapons 0 and 2 are raised to level 1 as well, and the maximum of 700 asserted below is
        // read with them there.
        save.levels[0] = 1;
        save.levels[2] = 1;
        // Ten short of weapon 1's first limit, so a kill worth ten or more crosses it.
        save.experience[1] = (short) (save.experienceLimits[1][0] - 10);
        Actor foe = spawnFoe(hero().getLocation().originX + 45);
        foe.setHealth(1);
        fightUntil("the level up", () -> save.levels[1] == 1, 10000);
        waitFor("the new sheet", () -> GameConfig.effectNames[1][1].equals(hero().name));
        waitFor("the new maximum", () -> hero().maxHitPoints == 700 && hero().hitPoints == 700);
    }

    @Test
    public void k_mapOneLocksTheCameraForAWaveThenPromptsAndChangesMap() throws Exception
    {
        // Walking right on m1 brings a wave of two foes.
        walkUntil(RIGHT, "the wave", () -> stage().enemies.size() == 2, 20000);
        ScrollingStrip mid = (ScrollingStrip) get(map(), "mid");
        // clampMin set means the camera is locked while the wave lasts.
        assertTrue("camera locked", (Boolean) get(mid, "clampMin"));
        fightUntil("the wave to be cleared", () -> stage().enemies.size() == 0, 30000);
        waitFor("the camera to be released", () -> !(Boolean) get(mid, "clampMin"));
        SpriteSheet arrow = (SpriteSheet) get(battle(), "faceGo");
        // The prompt arrow must show and reach frame 4 before the walk goes on to m2.
        walkUntil(RIGHT, "the prompt arrow", () -> arrow.visible && arrow.frameIndex >= 4, 30000);
        walkUntil(RIGHT, "the next map", () -> save.mapIndex == 1, 30000);
        assertFalse(arrow.visible);
        SaveData saved = new SaveData();
        // A fresh SaveData reads the stored record; while the store is open but the record not yet
        // written, load throws ArrayIndexOutOfBoundsException, which counts as not saved yet.
        waitFor("progress saved on entering m2", () -> {
            try
            {
                saved.load();
            }
            catch (ArrayIndexOutOfBoundsException storeOpenedButRecordNotYetWritten)
            {
                return false;
            }
            return saved.mapIndex == 1 && saved.levels[1] == 1;
        });
    }

    @Test
    public void l_mapTwoFadesChattersHasAWaveAndEnds() throws Exception
    {
        assertEquals(1, save.mapIndex);
        // The fade is over once slot 0's first element is cleared and the battle has no event.
        waitFor("the fade to play", () -> map().slots[0].elements[0] == null && get(battle(), "event") == null);
        waitFor("chatter", () -> stage().pendingTexts.size() + stage().activeTexts.size() > 0, 30000);
        // At least two chatter lines were queued.
        assertTrue(stage().pendingTexts.size() >= 2);
        waitFor("the chatter to end", () -> stage().pendingTexts.size() + stage().activeTexts.size() == 0, 30000);
        walkUntil(RIGHT, "the wave", () -> stage().enemies.size() == 3, 30000);
        fightUntil("the wave to be cleared", () -> stage().enemies.size() == 0, 40000);
        walkUntil(RIGHT, "the ending", () -> MainCanvas.currentScene instanceof StoryScene, 40000);
        StoryScene story = (StoryScene) MainCanvas.currentScene;
        assertSame(get(story, "endSequence"), get(story, "sequence"));
        waitFor("the end of the part", () -> storyPhase() == 7, 30000);
        // Six updates of fire show the end image, phase 8; four more updates check that the same
        // press is not read again.
        holdFor(FIRE, 6);
        updates(4);
        assertEquals("the press that shows the end image is not read again by it", 8, storyPhase());
        // A second press leaves for the title menu, and the title must not act on that press
        // either.
        holdFor(FIRE, 6);
        waitFor("the title menu", () -> MainCanvas.currentScene instanceof TitleScreen && titlePhase() == 2);
        updates(4);
        assertTrue("the press that leaves the end image is not read again by the title",
                MainCanvas.currentScene instanceof TitleScreen);
    }

    @Test
    public void la_anAlternateEndingSequenceAlsoGoesOnToTheEndImage() throws Exception
    {
        // A story scene built directly, without the running game, to try sequence 5.
        SaveData keys = new SaveData();
        StoryScene story = new StoryScene(Image.createImage(240, 320).getGraphics(), keys);
        story.setSequence(5);
        set(story, "phase", (byte) 7);
        // With a key bit held, two ticks are expected to move phase 7 on to 8, the end image, as
        // with the end sequence.
        keys.keyStates = 0x100;
        story.tick();
        story.tick();
        assertEquals(8, ((Byte) get(story, "phase")).intValue());
    }

    /** Continue, from the title menu into the battle. */
    static void continueGame() throws Exception
    {
        waitFor("the title menu", () -> MainCanvas.currentScene instanceof TitleScreen && titlePhase() == 2);
        // Cell 2 of the title menu continues the save; battle phase 4 means the battle is running.
        toCell(2);
        holdUntil(FIRE, "the battle", () -> MainCanvas.currentScene instanceof BattleScreen);
        waitFor("the battle to start", () -> ((Byte) get(battle(), "phase")).intValue() == 4);
    }

    @Test
    public void m_continueOpensTheSavedMap() throws Exception
    {
        continueGame();
        assertTrue(save.hasSave);
        assertEquals("m2", save.mapNames[save.mapIndex]);
    }

    @Test
    public void n_thePauseMenuResumesHelpsAndQuits() throws Exception
    {
        PopupMenu menu = battle().dialog;
        // The left soft key opens the pause menu in mode 1.
        repeatUntil(SOFT_LEFT, "the pause menu", () -> menu.active);
        assertEquals(1, menu.mode);
        holdUntil(FIRE, "resume", () -> !menu.active);
        repeatUntil(SOFT_LEFT, "the pause menu", () -> menu.active);
        // DOWN selects entry 1, help, whose text is mode 2; the right soft key closes it.
        holdUntil(DOWN, "help", () -> menu.selected == 1);
        holdUntil(FIRE, "the help text", () -> menu.mode == 2);
        repeatUntil(SOFT_RIGHT, "the help to close", () -> !menu.active);
        repeatUntil(SOFT_LEFT, "the pause menu", () -> menu.active);
        // UP reaches entry 2, quit, and fire opens the quit prompt, mode 5.
        holdUntil(UP, "quit", () -> menu.selected == 2);
        holdFor(FIRE, 6);
        updates(4);
        assertTrue("the press that opens the quit prompt does not answer it", menu.active && menu.mode == 5);
        // LEFT selects 1, yes, and fire leaves the battle.
        holdUntil(LEFT, "yes", () -> menu.selected == 1);
        holdFor(FIRE, 6);
        waitFor("the title", () -> MainCanvas.currentScene instanceof TitleScreen);
        updates(4);
        // The title must still be at phase 2, the menu, after the press that left the battle.
        assertEquals("the press that leaves the battle does not reach the title", 2, titlePhase());
    }

    @Test
    public void o_theHeroAtNoHitPointsDiesAndTheBattleEnds() throws Exception
    {
        continueGame();
        Actor hero = hero();
        // One hit point, with a foe 30 away, so a single hit ends the hero.
        hero.setHealth(1);
        spawnFoe(hero.getLocation().originX + 30);
        waitFor("the hero to fall", () -> hero.hitPoints == 0, 20000);
        // The fall plays guardAnims[0] before the game returns to the title.
        assertSame(hero.guardAnims[0].elements, hero.sequences);
        waitFor("the title", () -> MainCanvas.currentScene instanceof TitleScreen, 10000);
    }
}
