/*
 * A full-screen game canvas that runs the main loop. run() builds a scene for currentState
 * whenever none is active. On each 30 ms pass it ticks scene logic every few passes, advances and
 * renders the scene, and flushes when asked; when a scene finishes, it swaps to the scene for the
 * next phase. Key and pointer events write into the shared SaveData keyCode, which is cleared
 * after a logic tick unless a key is still held. The constructor must run before run(), since it
 * creates gameState and sets the first state.
 */
package unnamed;

import game.GameMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainCanvas extends GameCanvas implements Runnable {

    /**
     * Null means the next loop pass builds a scene from currentState.
     */
    public static Scene currentScene = null;
    public static SaveData gameState = null;
    public static MainCanvas instance;
    public static int lastKey;

    private boolean stopped;
    private short gcCounter;
    /**
     * True from a key press until its release; while false, keyCode is zeroed after each logic
     * tick, so a press acts once.
     */
    private boolean keyHeld;
    private long frameStart;

    /**
     * The phase number that run() maps to a scene; it is set to each finished scene's next phase.
     */
    public byte currentState = 0;
    public boolean running = false;
    public int fps = 0;
    public long startTime = 0;
    public long lastTimer = 0;
    public long ticks = 0;
    private boolean requestRepaint;

    public MainCanvas() {
        // Passing false keeps key events flowing to keyPressed and keyReleased.
        super(false);
        this.setFullScreenMode(true);
        gcCounter = 0;
        currentState = 1;
        gameState = new SaveData();
        // updateLayout leaves viewX and viewY untouched for some screen sizes, so those keep
        // whatever the reset left.
        gameState.reset();
        this.getGraphics();
        this.stopped = false;
        updateLayout();
        instance = this;
    }

    /**
     * For example, width 320 gives viewX (320-240)/2 = 40, and height 210 gives viewY (210-273)/2 =
     * -31. Heights up to 195 or from 220 to 273 leave viewY unchanged.
     */
    public final void updateLayout() {
        gameState.screenWidth = (short) this.getWidth();
        gameState.screenHeight = (short) this.getHeight();
        // Width 240 gives viewX 0; widths up to 176 never change it.
        if (gameState.screenWidth > 176) {
            gameState.viewX = (short) ((gameState.screenWidth - 240) / 2);
        }
        if ((gameState.screenHeight > 195) && (gameState.screenHeight < 220)) {
            gameState.viewY = (short) ((gameState.screenHeight - 273) / 2);
        } else if (gameState.screenHeight > 273) {
            gameState.viewY = (short) ((gameState.screenHeight - 273) / 2);
        }
    }

    public final void exitGame() {
        // The loop exits after finishing its current pass.
        this.stopped = true;
        GameMIDlet.instance.exit();
    }

    public final void showNotify() {
        if (!running) {
            running = true;
        }
    }

    public final void hideNotify() {
        if ((currentScene instanceof BattleScreen) && (((BattleScreen) currentScene).dialog != null)) {
            ((BattleScreen) currentScene).dialog.show(1, -1, -1);
        }
    }

    public final void keyPressed(int key) {
        lastKey = key;
        if (lastKey == GameConfig.rightSoftKey) {
            // On the exit prompt and on the promo screen the right soft key exits.
            if (TitleScreen.exitRequested || TitleScreen.showPromo) GameMIDlet.instance.exit();
        } else if (lastKey == GameConfig.leftSoftKey) {
            // The exit prompt is checked first, so the left soft key on it moves to the promo
            // screen instead of making the platform request.
            if (TitleScreen.exitRequested) {
                TitleScreen.exitRequested = false;
                TitleScreen.showPromo = true;
            } else if (TitleScreen.showPromo) {
                try {
                    GameMIDlet.instance.platformRequest("http://portal.example/more");
                } catch (ConnectionNotFoundException err) {
                    err.printStackTrace();
                }
                // The game exits whether or not the platform request succeeded.
                GameMIDlet.instance.exit();
            }
        }
        // The raw key code is stored in keyCode for the next scene update to read.
        gameState.keyCode = key;
        keyHeld = true;
    }

    public final void keyReleased(int key) {
        lastKey = key;
        keyHeld = false;
    }

    public final void pointerPressed(int x, int y) {
    }

    /**
     * Touch targets set keyCode without setting keyHeld, so the code lasts only until the next
     * logic tick, unless a key is also held down.
     */
    public final void pointerReleased(int x, int y) {
        // Each layoutTable row is an inclusive rectangle: left, top, right, bottom. If rectangles
        // overlap, the later match overwrites keyCode.
        if (x >= GameConfig.layoutTable[0][0] && x <= GameConfig.layoutTable[0][2]
                && y >= GameConfig.layoutTable[0][1] && y <= GameConfig.layoutTable[0][3]) {
            gameState.keyCode = GameConfig.leftSoftKey;
        }
        if (x >= GameConfig.layoutTable[1][0] && x <= GameConfig.layoutTable[1][2]
                && y >= GameConfig.layoutTable[1][1] && y <= GameConfig.layoutTable[1][3]) {
            gameState.keyCode = GameConfig.rightSoftKey;
        }
        if (x >= GameConfig.layoutTable[2][0] && x <= GameConfig.layoutTable[2][2]
                && y >= GameConfig.layoutTable[2][1] && y <= GameConfig.layoutTable[2][3]) {
            gameState.keyCode = -8;
        }
        if (x >= GameConfig.layoutTable[3][0] && x <= GameConfig.layoutTable[3][2]
                && y >= GameConfig.layoutTable[3][1] && y <= GameConfig.layoutTable[3][3]) {
            gameState.keyCode = -9;
        }
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void run() {
        Graphics g = this.getGraphics();
        // Any exception escaping a pass ends the loop and the thread, not just that frame.
        try {
            while (!stopped) {
                frameStart = System.currentTimeMillis();
                if (currentScene == null) {
                    // States without a case, such as 4, leave currentScene null, so the loop keeps
                    // idling in 30 ms passes.
                    switch (currentState) {
                        case 1:
                        case 2:
                            currentScene = new TitleScreen(g, gameState);
                            currentScene.setSequence(2);
                            break;
                        case 3:
                            currentScene = new StoryScene(g, gameState);
                            currentScene.setSequence(currentState);
                            break;
                        case 5:
                            currentScene = new BattleScreen(g, gameState);
                            break;
                        case 9:
                            currentScene = new StoryScene(g, gameState);
                            currentScene.setSequence(currentState);
                            break;
                        case 50:
                            exitGame();
                            break;
                    }
                } else {
                    // Scene logic runs only once frameCount passes frameSkip.
                    // advance and render still run on every loop.
                    if (gameState.frameCount > GameConfig.frameSkip) {
                        // Key states are polled just before the tick, not on every pass.
                        gameState.keyStates = this.getKeyStates();
                        currentScene.tick();
                        if (!keyHeld) {
                            gameState.keyCode = 0;
                        }
                        // With frameSkip 2, frameCount reads 1, 2 and 3 on successive passes, and
                        // the tick fires at 3, so logic runs once every frameSkip + 1 passes.
                        gameState.setFrameCount(0);
                        // collect garbage every hundred updates
                        if (gcCounter++ >= 100) {
                            System.gc();
                            gcCounter = 0;
                        }
                    }
                    gameState.setFrameCount(gameState.frameCount + 1);
                    currentScene.advance(0);
                    currentScene.render(g);
                    // The screen is flushed only after requestRepaint(); the flush also counts fps.
                    if (requestRepaint) {
                        this.flushGraphics();
                        requestRepaint = false;
                    }
                    // The scene is dropped here, and its successor is built on the next pass,
                    // which does no tick or render.
                    if (currentScene.isFinished()) {
                        currentState = currentScene.getNextPhase();
                        currentScene = null;
                        System.gc();
                    }
                }
                throttleFrame();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Takes effect on the next loop pass, after render; repaintNow flushes at once instead.
     */
    public final void requestRepaint(){
        requestRepaint = true;
    }
    public final void repaintNow(){
        this.flushGraphics();
    }
    /**
     * Forwards the key as the current scene's sequence and always returns false.
     */
    public static final boolean handleKey(int key) {
        if (MainCanvas.currentScene != null) {
            currentScene.setSequence(key);
        }
        return false;
    }


    public final void flushGraphics() {
        ticks = System.currentTimeMillis() - lastTimer;
        startTime += ticks;
        // fps counts flushes within the current second. Starting from 0, flushes 40 ms apart raise
        // it to 24 before the total reaches 1000 ms and it resets to 0. The first flush also
        // resets it, because lastTimer starts at 0.
        if (startTime / 1000 > 0) {
            startTime %= 1000;
            fps = 0;
        } else {
            fps++;
        }
        lastTimer = System.currentTimeMillis();
        super.flushGraphics();
    }

    /**
     * Sleeps out the rest of a 30 ms frame: a frame whose own work took 12 ms sleeps 18 ms.
     */
    public final void throttleFrame() {
        try {
            long work = System.currentTimeMillis() - frameStart;
            // A pass taking 30 ms or more does not sleep at all, and no time is made up later.
            if (work < 30L) {
                try {
                    Thread.sleep(30L - work);
                } catch (InterruptedException err) {
                    err.printStackTrace();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

}
