/*
 * Shows story text with a typewriter effect, then an ending image, as a machine over a numeric
 * phase shared by tick, advance and render. In phase 4, each advance call adds one character,
 * wrapping lines at 200 px; it moves to phase 6 when a page fills and to phase 7 when a part ends.
 * tick reads the SaveData key state and lets FIRE or 5 turn the page, start the next part, show
 * the ending or enter phase 9 with a nextPhase value. render draws into a 240x273 off-screen image
 * and copies it to the SaveData view offset.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class StoryScene extends Scene
{
  private Graphics gfx = null;
  private SaveData saveData;
  private Scene overlay = null;
  private Image buffer;
  public Graphics bufferGraphics;
  private int[] fadePixels;
  private Sprite arrow;
  private byte tickCounter = 0;
  /**
   * tick runs its body only once tickCounter exceeds this value, so a larger value slows both the
   * arrow blink and the key checks.
   */
  private byte tickInterval = 1;
  private Vector lines;
  private StringBuffer currentLine;
  private Font font;
  private short charIndex = 0;
  private short lineStart = 0;
  private Image endImage;
  private String[] storyParts = {
    "“他们是咒法术的驾驭者、唤灵兽的使役者，并且来自古老神秘的组织，世人称为－降魔师.......”\u0020",
    "雷级降魔师_凛，在降魔师公会的委任之下，来到了神秘的遗迹_枫月城，奉命破坏藏于城中核心的魔物，阻止封印中的 '混沌' 苏醒.....\u0020",
    "再次封印了古老魔物 '混沌'，凛完成了艰距的任务，只是....降魔师的宿命尚未结束，这....将只是个开始.....\u0020"};
  private byte partIndex = 0;
  /**
   * Holds indices into storyParts; partIndex walks through it, and setSequence changes which array
   * it points to.
   */
  private byte[] sequence;
  private byte[] introSequence = {0, 1};
  private byte[] altSequenceOne = {2};
  private byte[] altSequenceTwo = {2};
  private byte[] endSequence = {2};
  private byte[] altSequenceThree = {2};
  /**
   * phase is 1 at start, 4 while typing, 6 while a full page waits, 7 when a part is done, 8 while
   * the ending shows and 9 when leaving; phases 2 and 3 run a fade on the next render.
   */
  private byte phase = 0;
  private byte nextPhase = 0;

  public StoryScene(Graphics g, SaveData saveData)
  {
    this.gfx = g;
    this.saveData = saveData;
    this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    this.gfx.setFont(this.font);
    this.fadePixels = new int[256];
    this.phase = 1;
    this.sequence = this.introSequence;
    initResources();
  }

  private void initResources()
  {
    StringBuffer sb = new StringBuffer();

    try
    {
      Image arrowImage = Image.createImage("/images/arrow_small.png");
      this.arrow = new Sprite(arrowImage, arrowImage.getWidth() / 2, arrowImage.getHeight());
      // The sprite has two frames side by side and sits 5 px in from the bottom-right corner of
      // the 240x273 buffer.
      this.arrow.setPosition(240 - this.arrow.getWidth() - 5, 273 - this.arrow.getHeight() - 5);
      this.arrow.setFrame(1);
      this.lines = new Vector();
      this.currentLine = new StringBuffer();
      this.buffer = Image.createImage(240, 273);
      this.bufferGraphics = this.buffer.getGraphics();
      this.bufferGraphics.setFont(this.font);
      sb.delete(0, sb.length());
      System.gc();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void resetText()
  {
    try
    {
      // The ending image loads only if phase is already 8, so callers must set the phase before
      // calling this.
      if (this.phase == 8)
        this.endImage = Image.createImage("/images/end.png");
      this.charIndex = 0;
      this.lineStart = 0;
      this.lines.removeAllElements();
      this.currentLine.delete(0, this.currentLine.length());
      System.gc();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final boolean tick()
  {
    // With tickInterval 1 the body runs every second tick, so the arrow blinks and keys are read
    // at that rate. A negative counter waits until FIRE and 5 are up, so the press that showed the
    // end image does not also leave it, and the one that left it does not reach the title.
    if (this.tickCounter < 0
        && ((this.saveData.keyStates & GameCanvas.FIRE_PRESSED) != 0 || this.saveData.keyCode == GameCanvas.KEY_NUM5))
      return false;
    if (++this.tickCounter > this.tickInterval)
    {
      this.tickCounter = 0;
      this.arrow.setVisible(!this.arrow.isVisible());

      switch (this.phase)
      {
        case 4:
        case 6:
        case 7:
        case 8:
          handleKey(this.saveData.keyStates, this.saveData.keyCode);
          break;

      }
    }

    return false;
  }

  private void handleKey(int key, int fire)
  {
    if (this.overlay != null)
    {
      this.overlay.tick();
    } else
    {
      // Any arrow held blocks advancing.
      if ((key & GameCanvas.UP_PRESSED) == 0 && (key & GameCanvas.DOWN_PRESSED) == 0
          && (key & GameCanvas.LEFT_PRESSED) == 0 && (key & GameCanvas.RIGHT_PRESSED) == 0)
      {
        // Advances on FIRE or 5.
        if ((key & GameCanvas.FIRE_PRESSED) != 0 || fire == GameCanvas.KEY_NUM5)
          if (this.phase == 6)
          {
            // Next page: the lines are cleared, and because charIndex was not advanced past the
            // character that overflowed, typing resumes with that character.
            this.lines.removeAllElements();
            this.phase = 4;
          } else
          {
            if (this.phase == 7)
            {
              if (this.sequence == this.introSequence)
              {
                // The intro has two parts; after the second one, the scene goes to phase 9 with
                // nextPhase 5.
                if (++this.partIndex < this.sequence.length)
                {
                  resetText();
                  this.phase = 4;
                } else
                {
                  this.phase = 9;
                  this.nextPhase = 5;
                }
                return;
              }
              // Part 2 is the ending, in the end sequence and in each alternate one.
              if (this.sequence[this.partIndex] == 2)
              {
                // Setting phase 8 first makes resetText load the end image; tickCounter -1 arms
                // the release wait in tick.
                this.phase = 8;
                resetText();
                this.tickCounter = -1;
              }
            } else if (this.phase == 8)
            {
              this.phase = 9;
              this.nextPhase = 2;
              this.tickCounter = -1;
            }
          }
      }
    }
  }

  public final boolean advance(int step)
  {
    if (this.phase != 1)
    {
      // Types one character per call in phase 4; in phase 9 it sets finished only when tickCounter
      // is not negative, that is, after the key that chose the exit has been released.
      if (this.phase == 4)
        typeNextChar();
      else if (this.phase == 9 && this.tickCounter >= 0)
        finish();
    }

    return false;
  }

  private void typeNextChar()
  {
    // Appends the next character of the current part on trial; charIndex advances only if the line
    // still fits.
    this.currentLine.append(this.storyParts[this.sequence[this.partIndex]].charAt(this.charIndex));
    String tmp = this.currentLine.toString();

    if (this.font.stringWidth(tmp) > 200)
    {
      // The character did not fit: close the line and retry it on the next one
      this.currentLine.deleteCharAt(this.currentLine.length() - 1);
      this.lines.addElement(this.currentLine.toString());
      this.currentLine.delete(0, this.currentLine.length());

      // A page holds as many lines as fit in 50 px at font height plus 2 each; with a 12 px font,
      // adding the fourth line (56 px) triggers the page pause.
      if (this.lines.size() * (this.font.getHeight() + 2) > 50)
      {
        tmp = (String) this.lines.lastElement();
        this.lineStart = (short) (this.charIndex - this.lineStart);
        this.phase = 6;
      }
    } else
    {
      this.charIndex++;

      // The last character has been used, so the part is done and typeNextChar is not called again
      // until the phase changes.
      if (this.charIndex == this.storyParts[this.sequence[this.partIndex]].length())
        this.phase = 7;
    }
  }

  public final boolean render(Graphics gfx)
  {
    // Phases 2 and 3 run a whole fade loop inside one render call and then move on to phase 4 or
    // phase 9.
    switch (this.phase)
    {
      case 1:
        this.phase = 4;
        break;
      case 2:
        fadeOut(gfx, 10);
        this.phase = 4;
        break;
      case 3:
        fadeIn(gfx, 10);
        this.phase = 9;
        break;
      case 4:
      case 6:
      case 7:
        drawText(gfx);
        MainCanvas.instance.requestRepaint();
        break;
      case 8:
        drawEnding(gfx);
        MainCanvas.instance.requestRepaint();
        break;
    }

    return false;
  }

  public final void drawEnding(Graphics g)
  {
    this.bufferGraphics.setColor(0, 0, 0);
    this.bufferGraphics.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
    this.bufferGraphics.drawImage(this.endImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(this.buffer, this.saveData.viewX, this.saveData.viewY, Graphics.TOP | Graphics.LEFT);
  }

  public final void drawText(Graphics g)
  {
    this.bufferGraphics.setColor(0, 0, 0);
    this.bufferGraphics.fillRect(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
    this.bufferGraphics.setColor(255, 255, 255);
    // Lines start 75 px down with 2 px between them; the unfinished line goes under the last
    // complete line, or at the top when there are none.
    int y = 75;

    if (this.lines.size() != 0)
    {
      for (int i = 0; i < this.lines.size(); i++)
      {
        this.bufferGraphics.drawString((String) this.lines.elementAt(i), 10, y + i * (2 + this.font.getHeight()), Graphics.TOP | Graphics.LEFT);

        if (i == this.lines.size() - 1)
          this.bufferGraphics.drawString(this.currentLine.toString(), 10, y + (i + 1) * (2 + this.font.getHeight()), Graphics.TOP | Graphics.LEFT);
      }
    } else
    {
      this.bufferGraphics.drawString(this.currentLine.toString(), 10, y, Graphics.TOP | Graphics.LEFT);
    }

    if (this.phase == 6)
      this.arrow.paint(this.bufferGraphics);
    else
    {
      if (this.phase == 7)
        this.arrow.paint(this.bufferGraphics);
    }

    g.drawImage(this.buffer, this.saveData.viewX, this.saveData.viewY, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * With 10 steps, draws black over the screen at alpha 0, 25, ..., 225, repainting immediately
   * after each level.
   */
  public final void fadeIn(Graphics g, int steps)
  {
    int color = 0;

    for (int i = 0; i < steps; i++)
    {
      fillTiles(g, this.fadePixels, color);
      MainCanvas.instance.repaintNow();
      // Raise the alpha byte by one step
      color = 0 + ((color >> 24) + 255 / steps << 24);
    }
  }

  public final void fadeOut(Graphics g, int steps)
  {
    // Starts at alpha 255 with RGB 0 (0xFF000000) and lowers alpha by 255 / steps each pass, so
    // with 10 steps alpha goes 255, 230, ..., 30, with the text redrawn under each layer.
    int color = -16777216;

    for (int i = 0; i < steps; i++)
    {
      drawText(g);
      fillTiles(g, this.fadePixels, color);
      MainCanvas.instance.repaintNow();
      // Lower the alpha byte by one step
      color = 0 + ((color >> 24) - 255 / steps << 24);
    }
  }

  public final void fillTiles(Graphics g, int[] tile, int color)
  {
    short width = this.saveData.screenWidth;
    short height = this.saveData.screenHeight;

    // The tile is rewritten only when its first pixel differs, which relies on every pixel holding
    // the same color; the array is one 16x16 tile of 256 pixels.
    if (tile[0] != color)
      for (int i = tile.length - 1; i >= 0; i--)
        tile[i] = color;

    // Covers the screen in 16 px tiles; the last row or column may extend past it.
    for (int y = 0; y < height; y += 16)
      for (int x = 0; x < width; x += 16)
        g.drawRGB(tile, 0, 16, x, y, 16, 16, true);
  }

  public final void finish()
  {
    this.finished = true;
  }

  public final boolean isFinished()
  {
    return this.finished;
  }

  public final byte getNextPhase()
  {
    return this.nextPhase;
  }

  /**
   * Only ids 3, 5, 7, 8 and 9 pick a sequence and clear the text; any other id changes nothing.
   */
  public final void setSequence(int id)
  {
    switch (id)
    {
      case 3:
        this.sequence = this.introSequence;
        resetText();
        break;
      case 9:
        this.sequence = this.endSequence;
        resetText();
        break;
      case 5:
        this.sequence = this.altSequenceThree;
        resetText();
        break;
      case 7:
        this.sequence = this.altSequenceOne;
        resetText();
        break;
      case 8:
        this.sequence = this.altSequenceTwo;
        resetText();
    }
  }
}
