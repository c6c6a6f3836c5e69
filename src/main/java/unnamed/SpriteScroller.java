/*
 * Draws a row or column of sprite cells inside a clip rectangle and slides it by one cell with
 * easing. frames gives the cell order. scrollOut or scrollIn sets a target offset, and each paint
 * moves the offset toward it and draws the shifted strip plus one wrapping cell. When the target
 * is reached, paint resets both offsets and rotates frames, so the next resting picture matches
 * the last one drawn.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteScroller
{
  private Sprite sprite;
  private byte frameIndex = 0;
  public boolean horizontal = false;
  public byte[] frames;
  private byte spacing = 1;
  private short originX = 0;
  private short targetOffset = 0;
  private short scrollOffset = 0;
  private short[] clipBounds = new short[4];
  private short[] savedClip = new short[4];
  private short startX;
  private short startY;

  public final void loadImage(int x, int y, String imagePath, int frameCountX, int frameCountY)
  {
    try
    {
      Image img = Image.createImage(imagePath);
      // Cell size is the image size divided by the grid counts; for example, a 96x32 image split
      // into 3 by 1 cells gives 32x32 cells.
      this.sprite = new Sprite(img, img.getWidth() / frameCountX, img.getHeight() / frameCountY);
      System.gc();
      System.out.println("66666666");
    }
    catch (IOException localIOException)
    {
      System.err.println("Failed loading images");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }

    this.startX = (short)x;
    this.startY = (short)y;
    // The clip's top-left corner is the strip origin; its width and height stay 0 until
    // setClipSize is called, so nothing shows before that.
    this.clipBounds[0] = this.startX;
    this.clipBounds[1] = this.startY;
    this.originX = this.startX;
    this.sprite.setPosition(this.startX, this.startY);
  }

  public final void setClipSize(int x, int y, int width, int height)
  {
    this.clipBounds[2] = (short)width;
    this.clipBounds[3] = (short)height;
  }

  public final void scrollOut()
  {
    // With horizontal set, cells lie along x and a move is width plus spacing; otherwise they lie
    // along y.
    if (this.horizontal)
      this.targetOffset = (short)(-(this.sprite.getWidth() + this.spacing));
    else
      this.targetOffset = (short)(-(this.sprite.getHeight() + this.spacing));
  }

  public final void scrollIn()
  {
    if (this.horizontal)
      this.targetOffset = (short)(this.sprite.getWidth() + this.spacing);
    else
      this.targetOffset = (short)(this.sprite.getHeight() + this.spacing);
  }

  public final void step()
  {
    if (!isComplete())
    {
      // Each call closes part of the remaining gap, as computeStep decides; paint calls this once
      // per frame.
      this.scrollOffset += computeStep(this.scrollOffset, this.targetOffset);
    }
  }

  public final boolean isComplete()
  {
    return this.scrollOffset == this.targetOffset;
  }

  public final void paint(Graphics g)
  {
    step();
    this.savedClip[0] = (short)g.getClipX();
    this.savedClip[1] = (short)g.getClipY();
    this.savedClip[2] = (short)g.getClipWidth();
    this.savedClip[3] = (short)g.getClipHeight();
    g.setClip(this.clipBounds[0], this.clipBounds[1], this.clipBounds[2], this.clipBounds[3]);

    if (this.targetOffset == 0)
    {
      for (int i = 0; i < this.frames.length; i++)
      {
        if (this.horizontal)
          this.sprite.setPosition(this.originX + i * (this.sprite.getWidth() + this.spacing), this.sprite.getY());
        else
          this.sprite.setPosition(this.sprite.getX(), this.startY + i * (this.sprite.getHeight() + this.spacing));

        if (i >= this.sprite.getRawFrameCount())
          this.sprite.setFrame(this.frames[(i - this.sprite.getRawFrameCount())]);
        else
          this.sprite.setFrame(this.frames[i]);

        this.sprite.paint(g);
      }
    } else if (this.targetOffset < 0)
    {
      // Sliding out draws one cell more than frames holds, and the extra cell at the end shows
      // frames[0], so the first cell seems to wrap round to the end.
      for (int i = 0; i < this.frames.length + 1; i++)
      {
        if (this.horizontal)
          this.sprite.setPosition(this.originX + i * (this.sprite.getWidth() + this.spacing) + this.scrollOffset, this.sprite.getY());
        else
          this.sprite.setPosition(this.sprite.getX(), this.startY + i * (this.sprite.getHeight() + this.spacing) + this.scrollOffset);

        if (i >= this.frames.length)
          this.sprite.setFrame(this.frames[0]);
        else
          this.sprite.setFrame(this.frames[i]);

        this.sprite.paint(g);
      }

      // Once the offset reaches one cell, clearing it and rotating frames left gives the same
      // picture with frames[1] first, so the next paint continues without a jump.
      if (this.scrollOffset == this.targetOffset)
      {
        this.scrollOffset = 0;
        this.targetOffset = 0;
        rotateLeft(this.frames);
      }
    } else
    {
      // Sliding in draws from the last cell down to index -1, a cell placed before the start that
      // shows the last frame entering.
      for (int i = this.frames.length - 1; i >= -1; i--)
      {
        if (this.horizontal)
          this.sprite.setPosition(this.originX + i * (this.sprite.getWidth() + this.spacing) + this.scrollOffset, this.sprite.getY());
        else
          this.sprite.setPosition(this.sprite.getX(), this.startY + i * (this.sprite.getHeight() + this.spacing) + this.scrollOffset);

        if (i < 0)
          this.sprite.setFrame(this.frames[(this.frames.length - 1)]);
        else
          this.sprite.setFrame(this.frames[i]);

        this.sprite.paint(g);
      }

      // Rotating right after the slide makes the former last frame the first one at rest.
      if (this.scrollOffset == this.targetOffset)
      {
        this.scrollOffset = 0;
        this.targetOffset = 0;
        rotateRight(this.frames);
      }

    }

    g.setClip(this.savedClip[0], this.savedClip[1], this.savedClip[2], this.savedClip[3]);
  }

  public final int currentFrame()
  {
    // frameIndex is never changed, so this returns the first cell, which each finished scroll
    // updates by rotation.
    return this.frames[this.frameIndex];
  }

  /**
   * Rotates left by swapping element 0 with each element from the end down, so [a,b,c] becomes
   * [c,b,a] and then [b,c,a]. Byte overflow in the add-and-subtract swap wraps around and cancels
   * out.
   */
  public final void rotateLeft(byte[] array)
  {
    // Swaps via addition and subtraction, without a temporary
    for (int i = array.length - 1; i > 0; i--)
    {
      array[0] += array[i];
      array[i] = (byte)(array[0] - array[i]);
      array[0] -= array[i];
    }
  }

  /**
   * Rotates right by swapping each element with the last one in turn, so [a,b,c] becomes [c,b,a]
   * and then [c,a,b].
   */
  public final void rotateRight(byte[] array)
  {
    for (int i = 0; i < array.length - 1; i++)
    {
      array[i] += array[(array.length - 1)];
      array[(array.length - 1)] = (byte)(array[i] - array[(array.length - 1)]);
      array[i] -= array[(array.length - 1)];
    }
  }

  /**
   * Moves half the remaining distance but at least one unit; going from 0 to -17, the steps are
   * -9, -4, -2, -1 and -1, arriving after five calls.
   */
  public final short computeStep(int current, int target)
  {
    int diff = target - current;
    short step;

    if (diff == 0)
    {
      step = 0;
    } else if ((diff <= 2) && (diff >= -2))
    {
      if (diff > 0)
        step = 1;
      else
        step = -1;
    } else
    {
      step = (short)(diff >> 1);
    }

    return step;
  }
}
