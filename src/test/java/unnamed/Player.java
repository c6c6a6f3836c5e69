package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Plays the game as a player does: the MIDlet runs in MicroEmulator (headless, a 240 x 320
 * device, the built descriptor, an in-memory record store), and keys and pointer taps go in
 * through the emulator's display.
 */
final class Player
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** The addresses the MIDlet asked the device to open. */
    static final Vector requests = new Vector();

    private static boolean started;

    interface Check
    {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet once per JVM and waits for the title menu. */
    static void start() throws Exception
    {
        if (started)
            return;
        started = true;
        Message.addListener(new MessageListener()
        {
            public void showMessage(int level, String title, String text, Throwable t)
            {
                requests.addElement(text);
            }
        });
        MIDletResourceLoader.classLoader = Player.class.getClassLoader();
        Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "--propertiesjad",
                System.getProperty("game.jad", "target/game.jad"), "game.GameMIDlet" });
        waitFor("the title menu", () -> MainCanvas.currentScene instanceof TitleScreen && titlePhase() == 2);
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void press(int key)
    {
        display().keyPressed(key);
    }

    static void release(int key)
    {
        display().keyReleased(key);
    }

    /** Holds a key until the check holds (or fails after five seconds), then lets it go. */
    static void holdUntil(int key, String what, Check check) throws Exception
    {
        press(key);
        try
        {
            waitFor(what, check);
        }
        finally
        {
            release(key);
        }
        pause(100);
    }

    /** Holds a key for n scene updates (counted, not timed), then lets it go. */
    static void holdFor(int key, int n) throws Exception
    {
        press(key);
        try
        {
            updates(n);
        }
        finally
        {
            release(key);
        }
    }

    /**
     * Presses and lets go of a key again and again until the check holds, as a key held down on a
     * desktop repeats.
     */
    static void repeatUntil(int key, String what, Check check) throws Exception
    {
        long end = System.currentTimeMillis() + 5000;
        while (!check.holds())
        {
            assertTrue("waited in vain for " + what, System.currentTimeMillis() < end);
            press(key);
            pause(30);
            release(key);
            for (int i = 0; i < 30 && !check.holds(); i++)
                pause(5);
        }
    }

    /** A short press, long enough for the slowest screen to read it once. */
    static void tap(int key) throws Exception
    {
        press(key);
        pause(140);
        release(key);
        pause(200);
    }

    static void touch(int x, int y) throws Exception
    {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        pause(60);
    }

    static void pause(long ms) throws InterruptedException
    {
        Thread.sleep(ms);
    }

    /** Waits until the game loop has run at least n more scene updates (gcCounter counts them). */
    static void updates(int n) throws Exception
    {
        for (int i = 0; i < n; i++)
        {
            Object before = get(MainCanvas.instance, "gcCounter");
            waitFor("a scene update", () -> !before.equals(get(MainCanvas.instance, "gcCounter")));
        }
    }

    static void waitFor(String what, Check check) throws Exception
    {
        waitFor(what, check, 5000);
    }

    static void waitFor(String what, Check check, long ms) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        while (!check.holds())
        {
            assertTrue("waited in vain for " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    static Object get(Object owner, String name) throws Exception
    {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception
    {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    static int titlePhase() throws Exception
    {
        return ((Byte) get(MainCanvas.currentScene, "phase")).intValue();
    }

    /** The front cell, read twice so as not to catch the strip in the middle of a turn. */
    static int menuCell() throws Exception
    {
        SpriteScroller menu = (SpriteScroller) get(MainCanvas.currentScene, "menuScroller");
        int cell;
        do
        {
            cell = menu.currentFrame();
            pause(15);
        }
        while (cell != menu.currentFrame());
        return cell;
    }

    /** Turns the title menu to a cell, one press a cell: each key is let go once the strip moves. */
    static void toCell(int cell) throws Exception
    {
        SpriteScroller menu = (SpriteScroller) get(MainCanvas.currentScene, "menuScroller");
        while (menuCell() != cell)
        {
            holdUntil(RIGHT, "the menu to turn", () -> !menu.isComplete());
            waitFor("the menu to stop", () -> menu.isComplete() && ((Short) get(menu, "targetOffset")) == 0);
        }
    }

    /** Reads the story page by page until the battle opens. */
    static BattleScreen throughStory() throws Exception
    {
        while (!(MainCanvas.currentScene instanceof BattleScreen))
        {
            waitFor("a full page", () -> !(MainCanvas.currentScene instanceof StoryScene) || storyPhase() != 4);
            if (MainCanvas.currentScene instanceof StoryScene)
                tap(FIRE);
        }
        BattleScreen battle = (BattleScreen) MainCanvas.currentScene;
        waitFor("the battle to start", () -> ((Byte) get(battle, "phase")).intValue() == 4);
        return battle;
    }

    static int storyPhase() throws Exception
    {
        return ((Byte) get(MainCanvas.currentScene, "phase")).intValue();
    }

    static SpriteStage stage(BattleScreen battle) throws Exception
    {
        return (SpriteStage) get(battle, "stage");
    }
}
