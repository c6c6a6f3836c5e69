package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

// A widget that draws nothing; it turns the menu layers off once both of the
// stage's pending lists are empty.
public final class ControllerWidget extends SceneElement
{
    /**
     * The stream is not read, so no bytes are consumed.
     */
    public ControllerWidget(DataInputStream in)
    {
    }

    public final void draw(Graphics g, int _sheet, int _frameId)
    {
    }

    /**
     * This only turns the layers off; nothing here turns them back on.
     */
    public final void hideMenuWhenIdle(MenuView menu, SpriteStage stage)
    {
        if (stage.pendingTexts.size() == 0 && stage.activeTexts.size() == 0)
        {
            menu.setVisible(false);
            menu.setActive(false);
        }
    }
}
