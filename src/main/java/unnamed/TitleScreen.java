/*
 * Runs the title menu. Phase 20 fades the menu in from black on the first render, then moves to
 * phase 2, where every second tick reads the keys: left and right scroll the menu strip and fire
 * acts on the shown item. Choosing an item that leaves the menu sets nextPhase and phase 22, whose
 * render fades to black and sets phase 6. advance then marks the scene finished so the caller can
 * read getNextPhase. A static PopupMenu for help and credits, plus the exit and promo flags, take
 * over input or drawing while set.
 */
package unnamed;

import game.GameMIDlet;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class TitleScreen extends Scene {
	/**
	 * Static, so render switches to the exit screen as soon as any code sets it; selectItem sets
	 * it for menu frame 5.
	 */
	public static boolean exitRequested = false;
	public static boolean showPromo = false;
	public Image promoImage;
	public boolean blank = false;
	private Scene subScene = null;
	private SaveData saveData = null;
	public static PopupMenu popupMenu;
	private Image bufferImage;
	public Graphics bufferGraphics;
	private Hitbox bounds;
	private SpriteSheet titleSprite;
	private SpriteScroller menuScroller;
	private byte tickCounter = 0;
	/**
	 * The counter must exceed 1, so with this interval input is read on every second tick.
	 */
	private byte tickInterval = 1;
	/**
	 * One 16 by 16 tile of ARGB pixels (256 values) reused by fillTiles.
	 */
	private int[] fillPixels;
	private byte phase = 0;
	private byte nextPhase = 0;
	/**
	 * Renders left for the missing-save message: values below 40 draw it, so setting 0 shows it
	 * for 40 renders.
	 */
	public int messageFrames = 40;

	public TitleScreen(Graphics g, SaveData data) {
		saveData = data;
		fillPixels = new int[256];
		// Starting phase: the first render fades the menu in and switches to phase 2.
		phase = 20;
		bounds = new Hitbox();
		bounds.setBounds(GameConfig.boxPosition[0], GameConfig.boxPosition[1], 80, 20);
		loadResources();
	}

	/**
	 * Loads the title sprite, the menu strip and the off-screen buffer
	 */
	private void loadResources() {
		try {
			DataInputStream dis = new DataInputStream(getClass()
					.getResourceAsStream("/file/newsprite/title"));
			titleSprite = new SpriteSheet(dis, "/file/newsprite/");
			dis.close();
			menuScroller = new SpriteScroller();
			menuScroller.loadImage(96, 210, "/images/title_menu.png", 1, 6);
			menuScroller.frames = new byte[] { 0, 1, 2, 3, 4, 5 };
			menuScroller.horizontal = true;
			menuScroller.setClipSize(100, 210, 58, 16);
			// Off-screen buffer that the menu and the popup draw into; render blits it at the save
			// data's view offset.
			bufferImage = Image.createImage(240, 273);
			bufferGraphics = bufferImage.getGraphics();
			promoImage = Image.createImage("/images/last.png");
		} catch (IOException _ex) {
			System.err.println("Failed loading images! 1");
		}
		titleSprite.frameIndex = 5;
		// The popup draws into this buffer, so it must be created after bufferGraphics exists.
		popupMenu = new PopupMenu(bufferGraphics, saveData);
	}

	/**
	 * Handles input once every few ticks
	 */
	public final boolean tick() {
		tickCounter++;
		if (tickCounter > tickInterval) {
			tickCounter = 0;
			// An open popup takes all input until it closes.
			if (popupMenu.active) {
				popupMenu.handleKey(saveData.keyStates, saveData.keyCode);
				return false;
			}
			switch (phase) {
			case 2: {
				handleKeys(saveData.keyStates, saveData.keyCode);
				break;
			}
			}
		}
		return false;
	}

	/**
	 * Moves through the menu or selects the current item
	 * 
	 * @param keys
	 *            Keys pressed
	 * @param extra
	 *            Extra information
	 */
	private void handleKeys(int keys, int extra) {
		if (subScene != null) {
			subScene.tick();
			return;
		}
		// Up and down are consumed without effect because the menu only moves horizontally.
		if ((keys & GameCanvas.UP_PRESSED) != 0) {
			return;
		}
		if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
			return;
		}
		if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
			// A scroll starts only after the previous one completes, so held keys cannot stack
			// moves.
			if (menuScroller.isComplete())
				menuScroller.scrollIn();
		} else if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
			if (menuScroller.isComplete())
				menuScroller.scrollOut();
		} else if ((keys & GameCanvas.FIRE_PRESSED) != 0)
			selectItem();
	}

	private void selectItem() {
		if (phase == 2) {
			// Menu frames map to actions: 0 resets the save data and heads for phase 3, 1 makes a
			// platform request and exits, 2 continues a save, 3 shows help, 4 shows credits, 5
			// requests exit and 6 heads for phase 50. Target phases apply only after the phase-22
			// fade and advance.
			if (menuScroller.currentFrame() == 0) {
				phase = 22;
				nextPhase = 3;
				saveData.reset();
			} else if (menuScroller.currentFrame() == 1) {
				try {
					GameMIDlet.instance.platformRequest("http://portal.example/more-games");
					GameMIDlet.instance.exit();
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
			} else if (menuScroller.currentFrame() == 2) {
				saveData.load();
				// Without a save the phase stays at 2, and the message counter restarts instead.
				if (saveData.hasSave) {
					phase = 22;
					nextPhase = 5;
				} else {
					messageFrames = 0;
				}
			} else if (menuScroller.currentFrame() == 3) {
				popupMenu.setLines(GameConfig.helpLines,
						GameConfig.textSize[0],
						GameConfig.textSize[1]);
				popupMenu.show(2, -1, -1);
			} else if (menuScroller.currentFrame() == 4) {
				// Copies twelve credit lines by index, so GameConfig.credits needs at least 12
				// entries; entry 1 gets the MIDlet-Name property appended.
				String[] tempStrings = new String[GameConfig.credits.length];
				tempStrings[0] = GameConfig.credits[0];
				tempStrings[1] = new String(GameConfig.credits[1]
						+ GameMIDlet.instance.getAppProperty("MIDlet-Name"));
				tempStrings[2] = GameConfig.credits[2];
				tempStrings[3] = GameConfig.credits[3];
				tempStrings[4] = GameConfig.credits[4];
				tempStrings[5] = GameConfig.credits[5];
				tempStrings[6] = GameConfig.credits[6];
				tempStrings[7] = GameConfig.credits[7];
				tempStrings[8] = GameConfig.credits[8];
				tempStrings[9] = GameConfig.credits[9];
				tempStrings[10] = GameConfig.credits[10];
				tempStrings[11] = GameConfig.credits[11];
				popupMenu.setLines(tempStrings, GameConfig.textSize[0], GameConfig.textSize[1]);
				popupMenu.show(2, -1, -1);
			} else if (menuScroller.currentFrame() == 5) {
				exitRequested = true;
			} else if (menuScroller.currentFrame() == 6) {
				phase = 22;
				nextPhase = 50;
			}
		}
	}

	/**
	 * Finishes the title screen once the fade-out is done
	 */
	public final boolean advance(int step) {
		if (popupMenu.active) {
			return false;
		}
		// Equivalent to phase == 6, which only render sets after the closing fade, so finishing
		// always waits for that render.
		if (phase != 2 && phase == 6) {
			finish();
		}
		return false;
	}

	/**
	 * Draws the current state of the title screen
	 */
	public final boolean render(Graphics g) {
		// Overlays are checked in priority order: blank, exit, promo, popup, then the phase
		// drawing; the first that applies returns.
		if (blank) {
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(255, 255, 255);
			g.drawString("", 120, 160, Graphics.HCENTER | Graphics.TOP);
			return false;
		}
		if (exitRequested) {
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(255, 255, 255);
			g.drawString("", 120, 160, Graphics.HCENTER | Graphics.TOP);
			g.drawString("", 0, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("", 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
			MainCanvas.instance.requestRepaint();
			return false;
		}
		if (showPromo) {
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(255, 255, 255);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.drawImage(promoImage, 120, 136, Graphics.HCENTER
					| Graphics.VCENTER);
			g.drawString("更多精彩游戏", 120,
					136 - 2 * g.getFont().getHeight(), Graphics.HCENTER
							| Graphics.TOP);
			g.drawString("尽在游戏频道", 120, 136, Graphics.HCENTER
					| Graphics.TOP);
			g.drawString("", 120, 136 + 2 * g.getFont().getHeight(),
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("", 0, 320, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("", 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
			MainCanvas.instance.requestRepaint();
			return false;
		}
		if (popupMenu.active) {
			popupMenu.paint(bufferGraphics);
			g.drawImage(bufferImage, saveData.viewX, saveData.viewY,
					Graphics.TOP | Graphics.LEFT);
			return false;
		}
		if (subScene != null) {
			subScene.render(g);
		} else
			switch (phase) {
			case 2:
				drawMenu(g);
				MainCanvas.instance.requestRepaint();
				break;
			case 20:
				// The fade blocks: all 10 steps are drawn, each forcing a repaint, before the
				// phase changes.
				fadeOut(g, 10);
				phase = 2;
				break;
			case 22:
				fadeIn(g, 10);
				phase = 6;
				break;
			}
		// Drawn after the phase output, so the message appears over the menu.
		if (messageFrames < 40) {
			g.setColor(0, 255, 255);
			g.drawString("记录不存在！！！", 120, 160, Graphics.HCENTER
					| Graphics.TOP);
			messageFrames++;
		}
		return false;
	}

	/**
	 * Draws the title sprite and the menu into the buffer, then the buffer
	 * onto the screen
	 */
	public final void drawMenu(Graphics g) {
		bufferGraphics.setColor(0, 0, 0);
		bufferGraphics.fillRect(0, 0, bufferImage.getWidth(), bufferImage
				.getHeight());
		titleSprite.draw(bufferGraphics);
		menuScroller.paint(bufferGraphics);
		g.drawImage(bufferImage, saveData.viewX, saveData.viewY, Graphics.TOP
				| Graphics.LEFT);
	}

	/**
	 * Covers the screen with a black overlay that grows more opaque each step
	 */
	public final void fadeIn(Graphics g, int steps) {
		int color = 0;
		for (int i = 0; i < steps; i++) {
			fillTiles(g, fillPixels, color);
			MainCanvas.instance.repaintNow();
			// Adds 255/steps to the alpha byte each step; with 10 steps the drawn alpha runs 0,
			// 25, … 225, so it never reaches full opacity. Above 127 the shift sign-extends, yet
			// the low byte still advances by 25.
			color = (((color >> 24) + 255 / steps) << 24) + 0;
		}
	}

	/**
	 * Redraws the menu under a black overlay that grows more transparent each
	 * step
	 */
	public final void fadeOut(Graphics g, int steps) {
		int color = -16777216;
		for (int i = 0; i < steps; i++) {
			drawMenu(g);
			fillTiles(g, fillPixels, color);
			MainCanvas.instance.repaintNow();
			// Starts at alpha 255; color >> 24 gives -1, and -1 - 25 shifted back yields alpha
			// 230, then 205, down to 30 on the last drawn step.
			color = (((color >> 24) - 255 / steps) << 24) + 0;
		}
	}

	public final void fillTiles(Graphics g, int[] pixelArr, int color) {
		short canvasWidth = saveData.screenWidth;
		short canvasHeight = saveData.screenHeight;
		// The tile is refilled only when its first pixel differs from the requested color.
		if (pixelArr[0] != color)
			for (int i = pixelArr.length - 1; i >= 0; i--)
				pixelArr[i] = color;
		// Covers the screen with alpha-blended 16 by 16 tiles; sizes that are not a multiple of 16
		// get tiles overhanging the edge.
		for (int h = 0; h < canvasHeight; h += 16) {
			for (int w = 0; w < canvasWidth; w += 16) {
				g.drawRGB(pixelArr, 0, 16, w, h, 16, 16, true);
			}
		}
	}

	public final void finish() {
		finished = true;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final byte getNextPhase() {
		return nextPhase;
	}

	public final void setSequence(int seq) {
	}
}
