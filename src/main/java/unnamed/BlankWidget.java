/*
 * A SceneElement whose constructor reads no bytes from the stream and whose draw does nothing.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class BlankWidget extends SceneElement
{
    public BlankWidget(DataInputStream in)
    {
    }

    public final void draw(Graphics g, int _sheet, int _frameId)
    {
    }
}
