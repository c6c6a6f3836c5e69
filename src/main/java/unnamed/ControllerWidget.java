package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

// A widget that draws nothing; it releases the map layers' clamps once both of the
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
     * This only releases the clamps; nothing here sets them again.
     */
    public final void hideMenuWhenIdle(MenuView menu, SpriteStage stage)
    {
        if (stage.pendingTexts.size() == 0 && stage.activeTexts.size() == 0)
        {
            menu.setClampMin(false);
            menu.setClampMax(false);
        }
    }
}
