package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Popup overlay drawn over the game screen, with modes for the menu, the text viewer, the
 * confirmation dialogs and the volume bar. It changes the clip of the shared Graphics it was built
 * with and restores the full screen on close.
 */
public final class PopupMenu {
	private Graphics screenGraphics = null;
	public SaveData state;

	private byte frameCounter = 0;
	private byte frameDelay = 1;
	private Sprite panelSprite;
	private Sprite menuSprite;
	private Sprite messageSprite;
	private Sprite yesNoSprite;
	private Sprite volumeSprite;
	private Sprite volumeMarkSprite;
	private Sprite arrowSprite;

	/**
	 * Offsets of the two answer buttons from the panel's top-left corner.
	 */
	private short[][] yesNoPositions = { { 25, 60 }, { 48, 60 } };

	/** Currently selected button index for multi-button menus (0-based). */
	public byte selected = 0;
	/**
	 * Ranges from 0 to 5 and is mirrored into state.volume as level * 20, so that value runs
	 * from 0 to 100.
	 */
	private short volumeLevel = 0;

	/** Temporary buffer for text word wrapping. */
	private Vector lineBuffer;

	/** All lines of the loaded text content after wrapping. */
	private String[] lines;

	/** First visible line index for scrollable text display. */
	private byte scrollOffset = 0;

	/** Number of lines visible at once in the text view. */
	private byte visibleLines = 10;

	/** Height in pixels of each text line. */
	private byte lineHeight = 15;

	/** Maximum width in pixels for the text display area. */
	private short textWidth = 0;

	/** Maximum height in pixels for the text display area. */
	private short textHeight = 0;

	/** Frames to wait between scroll-direction arrow blinks. */
	private byte scrollPause = 3;

	/** Current frame counter for scroll pause timing. */
	private byte scrollTimer = 0;

	/** RGB colour {R, G, B} for menu content (text color). */
	private short[] textColor = { 26, 112, 174 };
	/**
	 * A position of -1, -1 makes applyMode center the text area, using the size from the last
	 * setLines call.
	 */
	public short posX;
	public short posY;

	/** Whether easter egg code A has been detected. */
	private boolean codeAMatched = false;

	/** Whether easter egg code B has been detected. */
	private boolean codeBMatched = false;

	/**
	 * Easter egg code A sequence in D-pad keycodes: UP(8), UP(8), DOWN(2),
	 * DOWN(2), LEFT(4), RIGHT(6), LEFT(4), RIGHT(6), DOWN(2), UP(8).
	 */
	private final byte[] codeSequenceA = { 8, 8, 2, 2, 4, 6, 4, 6, 2, 8 };

	/**
	 * Easter egg code B sequence in D-pad keycodes: LEFT(4), RIGHT(6), LEFT(4),
	 * RIGHT(6), LEFT(4), LEFT(4), LEFT(4), DOWN(2), UP(8).
	 */
	private final byte[] codeSequenceB = { 4, 6, 4, 6, 4, 4, 4, 2, 8 };

	/** Current match position in code sequence A (0-based). */
	private byte codeIndexA = 0;

	/** Current match position in code sequence B (0-based). */
	private byte codeIndexB = 0;

	/**
	 * Direction code of the last key press in the menu (8 up, 2 down, 4 left,
	 * 6 right, 0 none).
	 */
	private byte lastDirection = 0;
	/** Whether the popup menu is visible. */
	public boolean active = false;

	/** Current popup mode (1 menu, 2 text, 3-6 confirmation, 7 volume). */
	public byte mode = 0;

	public PopupMenu(Graphics g, SaveData save) {
		screenGraphics = g;
		this.state = save;
		lineBuffer = new Vector();
		loadImages();
	}

	/**
	 * Loads all sprite images needed by the popup menu system.
	 * 
	 * <p>
	 * Loaded images:
	 * <ul>
	 * <li>Menu panel background
	 * <li>System menu entries
	 * <li>Message texts
	 * <li>Yes/No answer options
	 * <li>Volume bar
	 * <li>Volume marks
	 * <li>Small scroll arrows
	 * </ul>
	 */
	private void loadImages() {
		try {

			Image image = Image.createImage("/images/face_menu.png");
			panelSprite = new Sprite(image, image.getWidth(), image.getHeight());

			Image image2 = Image.createImage("/images/sysmenu_w.png");
			// The six rows are the three menu entries, first plain (frames 0-2) and then
			// highlighted (frames 3-5).
			menuSprite = new Sprite(image2, image2.getWidth(), image2.getHeight() / 6);

			Image image3 = Image.createImage("/images/msg.png");
			messageSprite = new Sprite(image3, image3.getWidth(), image3.getHeight() / 2);

			Image image4 = Image.createImage("/images/yesno.png");
			yesNoSprite = new Sprite(image4, image4.getWidth(), image4.getHeight() / 4);
			Image image5 = Image.createImage("/images/volume.png");
			volumeSprite = new Sprite(image5, image5.getWidth(), image5.getHeight());

			Image image6 = Image.createImage("/images/volume_mark.png");
			// Five columns, one per volume step, so the frame index matches the mark number 0-4.
			volumeMarkSprite = new Sprite(image6, image6.getWidth() / 5, image6.getHeight());

			Image image7 = Image.createImage("/images/arrow_small.png");
			// Two columns: frame 0 is the up arrow and frame 1 the down arrow.
			arrowSprite = new Sprite(image7, image7.getWidth() / 2, image7.getHeight());

			System.gc();
			System.out.println("22222222");
		} catch (IOException ex) {
			System.err.println("Failed loading images in InjectScreen");
		} catch (Exception e) {
			e.printStackTrace();
		} // end of try-catch

	}

	/**
	 * Applies display settings for the current popup mode.
	 * 
	 * <p>
	 * Each mode sets up the clip region and positions sprites. Entering mode 1
	 * also resets the easter egg code detection.
	 */
	private void applyMode() {
		if (posX == -1 && posY == -1) {
			// center the text area
			posX = (short) (((240 - textWidth)) >> 1);
			posY = (short) ((273 - textHeight) >> 1);
			panelSprite.setPosition(0, 273 - panelSprite.getHeight());

		} else {
			panelSprite.setPosition(0, 273 - panelSprite.getHeight());
		}

		switch (mode) {
		case 1:
			// Entering the menu resets the selection and any partial code input.
			selected = 0;
			codeIndexA = 0;
			codeIndexB = 0;

			// clip panel
			screenGraphics.setClip(panelSprite.getX(), panelSprite.getY(), panelSprite.getWidth(), panelSprite.getHeight());
			break;
		case 2:
			// clip
			screenGraphics.setClip(posX, posY, textWidth, textHeight);
			screenGraphics.setColor(250, 250, 250);
			screenGraphics.fillRect(screenGraphics.getClipX(), screenGraphics.getClipY(), screenGraphics.getClipWidth(),
					screenGraphics.getClipHeight());
			screenGraphics.setColor(textColor[0], textColor[1], textColor[2]);
			// Three rectangles inset 5, 4 and 3 pixels form a 3-pixel border.
			for (int i = 0; i < 3; i++) {
				screenGraphics.drawRect(screenGraphics.getClipX() + 5 - i, screenGraphics.getClipY() + 5 - i,
						screenGraphics.getClipWidth() - 10 + 2 * i, screenGraphics.getClipHeight() - 10 + 2 * i);

			}

			arrowSprite.setPosition(posX + textWidth - 15, posY + 10);
			break;
		case 3:
			selected = 0;
			messageSprite.setPosition(panelSprite.getX() + 17, panelSprite.getY() + 33);
			messageSprite.setFrame(0);
			screenGraphics.setClip(panelSprite.getX(), panelSprite.getY(), panelSprite.getWidth(), panelSprite.getHeight());
			break;
		case 4:
			selected = 0;
			messageSprite.setPosition(panelSprite.getX() + 17, panelSprite.getY() + 33);
			messageSprite.setFrame(0);

			// clip panel
			screenGraphics.setClip(panelSprite.getX(), panelSprite.getY(), panelSprite.getWidth(), panelSprite.getHeight());
			break;
		case 5:
			selected = 0;
			messageSprite.setPosition(panelSprite.getX() + 17, panelSprite.getY() + 33);
			messageSprite.setFrame(1);

			// clip panel
			screenGraphics.setClip(panelSprite.getX(), panelSprite.getY(), panelSprite.getWidth(), panelSprite.getHeight());
			break;
		case 6:
			selected = 0;
			messageSprite.setPosition(panelSprite.getX() + 17, panelSprite.getY() + 33);
			messageSprite.setFrame(2);

			// clip panel
			screenGraphics.setClip(panelSprite.getX(), panelSprite.getY(), panelSprite.getWidth(), panelSprite.getHeight());
			break;
		case 7:
			volumeSprite.setPosition(panelSprite.getX() + 12, panelSprite.getY() + 39);
			// Integer division truncates, so a volume of 70 gives level 3.
			volumeLevel = (short) (state.volume / 20);

			// clip panel
			screenGraphics.setClip(panelSprite.getX(), panelSprite.getY(), panelSprite.getWidth(), panelSprite.getHeight());
			break;
		case 0:
		default:
			break;
		}
	}

	/**
	 * Processes a key press, throttled by a frame-delay counter, and passes it
	 * to the handler of the current mode.
	 * 
	 * @return always {@code false}
	 */
	public final boolean handleKey(int keys, int keyCode) {
		// The input is used only when the counter passes frameDelay. With a delay of 1, every
		// second call is handled and the others are ignored. A negative counter waits until FIRE
		// is up, so the press that opened the quit prompt does not also answer it.
		if (frameCounter < 0 && (keys & GameCanvas.FIRE_PRESSED) != 0)
			return false;
		if (++frameCounter > frameDelay) {
			frameCounter = 0;
			switch (mode) {
			case 0:
				break;
			case 1:
				handleSelectKeys(keys, keyCode);
				break;
			case 2:
				handleScrollKeys(keys, keyCode);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
				handleConfirmKeys(keys, keyCode);
				break;
			case 7:
				handleVolumeKeys(keys, keyCode);
				break;
			}
		}
		return false;
	}

	private void handleSelectKeys(int keys, int keyCode) {
		lastDirection = 0;

		if ((keys & GameCanvas.UP_PRESSED) != 0) {
			// The selection wraps within the three entries 0-2.
			if (--selected < 0)
				selected = 2;

			lastDirection = 8;
		} else if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
			if (++selected > 2)
				selected = 0;

			lastDirection = 2;
		} else if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
			lastDirection = 4;
		} else if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
			lastDirection = 6;
		} else if ((keys & GameCanvas.FIRE_PRESSED) != 0 || keyCode == GameCanvas.KEY_NUM5) {

			if (selected == 0) {
				// 关闭菜单
				close();
			} else if (selected == 1) {
				// help
				setLines(GameConfig.helpLines, GameConfig.textSize[0], GameConfig.textSize[1]);
				show(2, -1, -1);
			} else if (selected == 2) {
				// Switches to mode 5 directly, without show, so active and the position stay as
				// they are.
				mode = 5;
				applyMode();
				frameCounter = -1;
			}
		} else {
			if (keyCode == GameConfig.rightSoftKey) {
				state.keyCode = 0;
			} else if (keyCode == GameConfig.leftSoftKey) {
				state.keyCode = 0;
			}
		}

		// A mismatch resets the index to 0 and the current key does not start a new attempt. For
		// example, a third UP after UP, UP in sequence A leaves index 0, and the code has to be
		// entered again from the start.
		if (lastDirection > 0) {
			if (codeSequenceA[codeIndexA] == lastDirection)
				codeIndexA++;
			else
				codeIndexA = 0;
			if (codeSequenceB[codeIndexB] == lastDirection)
				codeIndexB++;
			else
				codeIndexB = 0;

			// The index resets after a full match, so the code can be detected again. The flag
			// stays set until reset() clears it.
			if (codeIndexA == codeSequenceA.length) {
				// Easter egg code A matched
				codeAMatched = true;
				codeIndexA = 0;
			}
			if (codeIndexB == codeSequenceB.length) {
				// Easter egg code B matched
				codeBMatched = true;
				codeIndexB = 0;
			}
		}
	}

	private void handleScrollKeys(int keys, int keyCode) {
		System.out.println(new StringBuffer(" HHHHHHHH  ").append(keyCode).toString());
		if ((keys & GameCanvas.UP_PRESSED) != 0) {
			// Keeps scrollOffset within 0 to lines.length - visibleLines. When the text fits on
			// one page, DOWN has no effect.
			scrollOffset -= 1;
			if (scrollOffset < 0)
				scrollOffset = 0;
		} else if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
			scrollOffset += 1;
			// lines must be set through setLines before mode 2 receives keys.
			if (scrollOffset + visibleLines > lines.length) {
				scrollOffset -= 1;
			}
		} else if ((keys & GameCanvas.LEFT_PRESSED) != 0 || (keys & GameCanvas.RIGHT_PRESSED) != 0
				|| (keys & GameCanvas.FIRE_PRESSED) != 0) {
		} else if (keyCode == GameConfig.rightSoftKey) {
			// back
			state.keyCode = 0;
			close();
			System.out.println("NND ");
		} else if (keyCode == GameConfig.leftSoftKey) {
			state.keyCode = 0;
		}
	}

	private void handleConfirmKeys(int keys, int keyCode) {
		if ((keys & GameCanvas.UP_PRESSED) != 0 || (keys & GameCanvas.DOWN_PRESSED) != 0) {
		} else if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
			// LEFT steps the selection forward and RIGHT steps it back, wrapping within 0-1.
			selected++;
			if (selected > 1)
				selected = 0;
		} else if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
			selected--;
			if (selected < 0)
				selected = 1;
		} else if ((keys & GameCanvas.FIRE_PRESSED) != 0) {
			// sure
			if (mode == 3) {
				if (selected == 0)
					this.state.volume = 0;
				else
					this.state.volume = 40;

				// MainCanvas.handleKey(11) follows every change to volume in this class.
				MainCanvas.handleKey(11);
			}
			close();
		} else if (keyCode == GameConfig.rightSoftKey) {
			// BACK
			state.keyCode = 0;
			selected = 0;
			close();
		} else if (keyCode == GameConfig.leftSoftKey) {
			state.keyCode = 0;
			close();
		}
	}

	private void handleVolumeKeys(int keys, int keyCode) {
		if ((keys & GameCanvas.UP_PRESSED) != 0 || (keys & GameCanvas.DOWN_PRESSED) != 0) {
		} else if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
			// lower volume
			volumeLevel--;
			if (volumeLevel < 0)
				volumeLevel = 0;
			// For example, level 3 stores 60 and level 0 stores 0.
			this.state.volume = (short) (volumeLevel * 20);
			MainCanvas.handleKey(11);
		} else if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
			// raise volume
			volumeLevel++;
			if (volumeLevel > 5)
				volumeLevel = 5;

			this.state.volume = (short) (volumeLevel * 20);
			MainCanvas.handleKey(11);
		} else if ((keys & GameCanvas.FIRE_PRESSED) != 0) {
			this.state.volume = (short) (volumeLevel * 20);
			if (mode == 7)
				MainCanvas.handleKey(11);
			close();
		} else if (keyCode == GameConfig.rightSoftKey) {
			state.keyCode = 0;
			close();
		} else if (keyCode == GameConfig.leftSoftKey) {
			state.keyCode = 0;
		}
	}

	/**
	 * Closes the popup menu and restores the full clip region.
	 */
	private void close() {
		active = false;
		// Restores the full 240x320 clip that applyMode narrowed.
		screenGraphics.setClip(0, 0, 240, 320);
	}

	/**
	 * Renders the current popup mode to the given graphics context.
	 * 
	 * <p>
	 * Dispatches to mode-specific paint methods, then notifies the game screen.
	 * 
	 * @param g
	 *            the graphics context for rendering
	 * @return always {@code false}
	 */
	public final boolean paint(Graphics g) {
		switch (mode) {
		case 1:
			panelSprite.paint(g);
			paintMenu(g);
			break;
		case 2:
			paintText(g);
			break;
		case 3:
		case 4:
		case 5:
		case 6:
			panelSprite.paint(g);
			messageSprite.paint(g);
			paintYesNo(g);
			break;
		case 7:
			panelSprite.paint(g);
			volumeSprite.paint(g);
			if (volumeLevel > 0) {
				for (int i = 0; i < volumeLevel; i++) {
					// Marks start 24 pixels right of the bar, spaced by mark width plus 3. With
					// 8-pixel marks, the offsets are 24, 35 and 46.
					volumeMarkSprite.setPosition(
							volumeSprite.getX() + 24 + (volumeMarkSprite.getWidth() + 3) * i, volumeSprite.getY() + 21);
					volumeMarkSprite.setFrame(i);
					volumeMarkSprite.paint(g);
				}
			}
			break;
		case 0:
		default:
			break;
		}

		// A repaint is requested on every paint, whatever the mode.
		MainCanvas.instance.requestRepaint();
		return false;
	}

	/**
	 * Paints the YES/NO answer options for confirmation dialogs.
	 * 
	 * @param g
	 *            the graphics context for rendering
	 */
	private void paintYesNo(Graphics g) {

		yesNoSprite.setPosition(panelSprite.getX() + yesNoPositions[0][0], panelSprite.getY() + yesNoPositions[0][1]);
		// Selection 0 uses frames 0 and 3, and selection 1 uses frames 2 and 1. Each button has a
		// plain frame and a highlighted frame.
		if (selected == 0)
			yesNoSprite.setFrame(0);
		else
			yesNoSprite.setFrame(2);
		yesNoSprite.paint(g);

		yesNoSprite.setPosition(panelSprite.getX() + yesNoPositions[1][0], panelSprite.getY() + yesNoPositions[1][1]);
		if (selected == 0)
			yesNoSprite.setFrame(3);
		else
			yesNoSprite.setFrame(1);
		yesNoSprite.paint(g);
	}

	private void paintMenu(Graphics g) {
		for (int i = 0; i < 3; i++) {
			// Rows are stacked by frame height, and frame 3 + i is the highlighted form of row i.
			menuSprite.setPosition(panelSprite.getX() + 25, panelSprite.getY() + 35 + (i * menuSprite.getHeight()));
			if (selected == i)
				menuSprite.setFrame(3 + i);
			else
				menuSprite.setFrame(i);
			menuSprite.paint(g);
		}
	}

	/**
	 * Paints the multi-line scrollable text viewer.
	 * 
	 * <p>
	 * Draws visible lines from {@link #lines} starting at {@link #scrollOffset},
	 * followed by blinking up/down scroll arrow indicators when text extends
	 * beyond the visible area.
	 * 
	 * @param g
	 *            the graphics context for rendering
	 */
	private void paintText(Graphics g) {
		screenGraphics.setColor(250, 250, 250);
		screenGraphics.fillRect(screenGraphics.getClipX() + 5, screenGraphics.getClipY() + 5,
				screenGraphics.getClipWidth() - 10, screenGraphics.getClipHeight() - 10);

		screenGraphics.setColor(textColor[0], textColor[1], textColor[2]);
		for (int i = 0; i < visibleLines; i++) {
			// Guards against scrollOffset running past the end of lines.
			if (scrollOffset + i >= 0 && scrollOffset + i < lines.length)
				g.drawString(lines[scrollOffset + i], 2 + 5 + screenGraphics.getClipX(),
						5 + 5 + screenGraphics.getClipY() + i * lineHeight, Graphics.TOP | Graphics.LEFT);
		}
		// Compares the value before the increment. With scrollPause 3, the arrows show on 3 of
		// every 6 paints, and the timer resets after reaching 6.
		if (scrollTimer++ >= scrollPause) {
			// up
			if (scrollOffset > 0) {
				arrowSprite.setPosition(arrowSprite.getX(), 5 + 5 + screenGraphics.getClipY());
				arrowSprite.setFrame(0);
				arrowSprite.paint(g);
			}
			// down
			if (scrollOffset + visibleLines <= lines.length - 1) {
				arrowSprite.setPosition(arrowSprite.getX(),
						screenGraphics.getClipY() + screenGraphics.getClipHeight() - 15);
				arrowSprite.setFrame(1);
				arrowSprite.paint(g);
			}

			if (scrollTimer >= scrollPause * 2)
				scrollTimer = 0;
		}

	}

	/**
	 * Shows the popup menu in the specified mode and at the given position.
	 * 
	 * @param mode
	 *            popup mode (1 menu, 2 text, 3-6 confirmation, 7 volume)
	 * @param x
	 *            horizontal screen position (pixels), -1 with y -1 to center
	 * @param y
	 *            vertical screen position (pixels)
	 */
	public final void show(int mode, int x, int y) {
		this.mode = (byte) mode;
		posX = (short) x;
		posY = (short) y;
		this.active = true;
		// Runs after the position is stored, because -1, -1 is resolved inside applyMode.
		applyMode();
	}

	/**
	 * Sets the text content to display and resets the scroll position.
	 * 
	 * <p>
	 * Copies the lines array, wraps the lines to the given width, computes
	 * visible lines from pixel dimensions, and resets scroll offset to zero.
	 * 
	 * @param lines
	 *            the text lines to display (ignored if {@code null})
	 * @param width
	 *            maximum line width in pixels
	 * @param height
	 *            maximum area height in pixels
	 */
	public final void setLines(String[] lines, int width, int height) {
		if (lines == null)
			return;

		// copy string
		String[] temp = new String[lines.length];
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == "")
				temp[i] = "";
			else
				temp[i] = new String(lines[i]);
		}

		this.textWidth = (short) width;
		this.textHeight = (short) height;

		scrollOffset = 0;
		// For example, a height of 200 with a 15-pixel font gives 13 - 2 = 11 visible lines.
		lineHeight = (byte) Font.getDefaultFont().getHeight();
		visibleLines = (byte) (this.textHeight / lineHeight);
		visibleLines = (byte) (visibleLines - 2);
		lineBuffer.removeAllElements();

		int tempWidth = 0;
		// Each line is split before the character that brings the width to within one character of
		// the limit. The remainder is rescanned from its start (k = -1), and a line can produce
		// several wrapped lines.
		for (int i = 0; i < temp.length; i++) {
			tempWidth = 0;
			for (int k = 0; k < temp[i].length(); k++) {
				tempWidth = tempWidth + Font.getDefaultFont().charWidth(temp[i].charAt(k));
				if (tempWidth >= width - Font.getDefaultFont().charWidth(temp[i].charAt(k))) {
					lineBuffer.addElement(temp[i].substring(0, k));
					temp[i] = temp[i].substring(k);
					tempWidth = 0;
					k = -1;
				}
			}
			if (temp[i].length() > 0 || temp[i] == "")
				lineBuffer.addElement(temp[i]);
		}

		// Copies the wrapped lines into a new array and empties the buffer so the next call starts
		// clean.
		String[] newLines = new String[lineBuffer.size()];
		for (int i = 0; i < lineBuffer.size(); i++) {
			newLines[i] = (String) lineBuffer.elementAt(i);
		}
		lineBuffer.removeAllElements();
		this.lines = newLines;
	}

	public final boolean isMode(byte targetMode) {
		if (this.mode == targetMode) {
			return true;
		}

		return false;
	}

	/**
	 * Clears both code-match flags.
	 */
	public final void reset(Actor actor) {
		if (codeAMatched) {
			codeAMatched = false;
		}

		if (codeBMatched) {
			codeBMatched = false;
		}
	}

}
