/*
 * Base for drawable scene items, with active and finished flags that both start false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class SceneElement
{
  public boolean active = false;
  public boolean finished = false;

  public abstract void draw(Graphics g, int x, int y);
}
