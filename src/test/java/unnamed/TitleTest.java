/*
 * Drives one running MIDlet through the title screen with Player's key, touch and wait helpers.
 * Test order is fixed by name. Each test relies on the menu cell, popup and key state the previous
 * one left, and most tests return the menu to a known cell. The last test ends the MIDlet, so it
 * must sort last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Player.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.GameMIDlet;

/** Jobs 1, 2, 14 (no save), 16, 17 and 20, in one run of the MIDlet; more games ends it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleTest
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        start();
    }

    static TitleScreen title()
    {
        // The current scene is read fresh on each call, since it is a static that the game
        // replaces.
        return (TitleScreen) MainCanvas.currentScene;
    }

    static PopupMenu popup()
    {
        return TitleScreen.popupMenu;
    }

    @Test
    public void a_startHandsTheThreadToGameCoreAndFadesInTheTitle() throws Exception
    {
        assertNotNull(GameMIDlet.gameCore);
        assertFalse(GameCore.paused);
        assertEquals(5, ((SpriteSheet) get(title(), "titleSprite")).frameIndex);
        assertEquals(6, ((SpriteScroller) get(title(), "menuScroller")).frames.length);
    }

    @Test
    public void aa_framesLast30Milliseconds() throws Exception
    {
        // fps counts the flushes in the current second; the title flushes once a frame. The
        // second that holds the fade-in's ten quick flushes goes by first.
        pause(1100);
        int most = 0;
        // Samples the fps counter every 2 ms for 2.5 s and keeps the highest value.
        // Thirty-millisecond frames give about 33 a second, and the limit of 35 allows a little
        // slack.
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; pause(2))
            most = Math.max(most, MainCanvas.instance.fps);
        assertTrue("flushes in a second: " + most, most <= 35);
    }

    @Test
    public void ab_aKeyStaysStoredWhileItIsHeld() throws Exception
    {
        press(SOFT_RIGHT);
        // Releasing in finally keeps a failed assertion from leaving the key held for later tests.
        try
        {
            updates(4);
            assertEquals(SOFT_RIGHT, MainCanvas.gameState.keyCode);
        }
        finally
        {
            release(SOFT_RIGHT);
        }
        updates(2);
        assertEquals(0, MainCanvas.gameState.keyCode);
    }

    @Test
    public void b_leftAndRightTurnTheMenuByOneCell() throws Exception
    {
        SpriteScroller menu = (SpriteScroller) get(title(), "menuScroller");
        assertEquals(0, menuCell());
        // From cell 1, LEFT goes to 0 and then wraps to 5, the last of the six cells. Each turn is
        // awaited until it both completes and reaches a target offset of 0.
        toCell(1);
        for (int cell : new int[] { 0, 5 })
        {
            holdUntil(LEFT, "the menu to turn back", () -> !menu.isComplete());
            waitFor("the menu to stop", () -> menu.isComplete() && ((Short) get(menu, "targetOffset")) == 0);
            assertEquals(cell, menuCell());
        }
        toCell(0);
    }

    @Test
    public void c_helpOpensTheScrollingTextAndTheRightSoftKeyClosesIt() throws Exception
    {
        toCell(3);
        holdUntil(FIRE, "the help text", () -> popup().active);
        assertEquals(2, popup().mode);
        String[] lines = (String[]) get(popup(), "lines");
        assertEquals(GameConfig.helpLines[0], lines[0]);
        // Each step of DOWN or UP moves the text by one line.
        holdUntil(DOWN, "the text to scroll", () -> ((Byte) get(popup(), "scrollOffset")).intValue() == 1);
        holdUntil(UP, "the text to scroll back", () -> ((Byte) get(popup(), "scrollOffset")).intValue() == 0);
        holdUntil(SOFT_RIGHT, "the popup to close", () -> !popup().active);
    }

    @Test
    public void d_aboutShowsTheMidletNameFromTheDescriptor() throws Exception
    {
        toCell(4);
        holdUntil(FIRE, "the about text", () -> popup().active);
        String all = String.join("|", (String[]) get(popup(), "lines"));
        assertTrue(all, all.contains(GameConfig.credits[1] + "Game"));
        holdUntil(SOFT_RIGHT, "the popup to close", () -> !popup().active);
    }

    @Test
    public void e_continueWithoutASaveSaysNoRecordFor40Frames() throws Exception
    {
        toCell(2);
        // messageFrames is below 40 while the message shows and is back at 40 when it has gone.
        holdUntil(FIRE, "the no-record message", () -> title().messageFrames < 40);
        waitFor("the message to go", () -> title().messageFrames == 40);
        assertTrue(MainCanvas.currentScene instanceof TitleScreen);
        assertFalse(MainCanvas.gameState.hasSave);
    }

    @Test
    public void f_aTouchInTheLowerRightCornerActsAsTheRightSoftKey() throws Exception
    {
        toCell(3);
        holdUntil(FIRE, "the help text", () -> popup().active);
        // The touch is repeated up to 20 times, since one touch may fall between updates. The
        // point 230, 315 is in the lower right of the 240 by 320 screen.
        for (int i = 0; i < 20 && popup().active; i++)
            touch(230, 315);
        assertFalse(popup().active);
    }

    @Test
    public void g_moreGamesOpensThePortalAndExits() throws Exception
    {
        toCell(1);
        // The MIDlet instance becomes null once it has ended. The recorded platform requests must
        // include the portal address.
        holdUntil(FIRE, "the MIDlet to end", () -> GameMIDlet.instance == null);
        assertTrue(requests.toString(), requests.toString().contains("http://portal.example/more-games"));
    }
}
