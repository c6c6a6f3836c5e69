/*
 * A scene element that reads one flag byte and draws nothing. When menu options are applied, it
 * passes the flag once to the menu's minimum clamp.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class FlagElement extends SceneElement {
    public boolean active2 = false;

    public FlagElement(DataInputStream stream) {
        readFlag(stream);
    }

    public final void readFlag(DataInputStream stream) {
        try {
            // Only byte 1 gives true; 0, 2 or -1 give false, and a failed read leaves false.
            if (stream.readByte() == 1) {
               active2 = true;
            } else {
                active2 = false;
            }
            return;
        } catch (IOException err) {
            err.printStackTrace();
            return;
        }
    }

    public final void draw(Graphics g, int x, int y) {
    }

    /**
     * Sets the map's minimum clamp from the flag and marks this element finished after that single
     * use.
     */
    public final void applyOptions(MenuView menu) {
        menu.setClampMin(active2);
        finished = true;
    }
}
