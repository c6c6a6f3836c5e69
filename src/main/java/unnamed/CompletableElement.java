/*
 * Draws nothing and reads nothing from its stream; checkCompletion marks it finished once the
 * stage holds no enemies and no players.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class CompletableElement extends SceneElement
{
  public CompletableElement(DataInputStream in)
  {
  }

  public final void draw(Graphics g, int x, int y)
  {
  }

  public final void checkCompletion(MenuView parentView, SpriteStage stage)
  {
    if ((stage.enemies.size() == 0) && (stage.players.size() == 0))
      this.finished = true;
  }
}
