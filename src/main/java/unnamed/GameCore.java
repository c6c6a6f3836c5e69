package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Takes the game thread that GameMIDlet.startApp builds and starts it. The soft key codes, screen
 * size and audio folder are handed over too; the game has no sound, and GameConfig holds the keys.
 */
public final class GameCore
{
    public static boolean paused = false;

    public GameCore(MIDlet midlet, MainCanvas canvas, Thread gameThread, int leftSoftKey, int rightSoftKey,
            int width, int height, String audioPath)
    {
        gameThread.start();
    }
}
