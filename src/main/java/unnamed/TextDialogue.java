/*
 * Reads a text, a side byte and one skipped byte from a stream; when applied, it shows the text on
 * the SpriteStage, anchors it beside the MenuView's visible range and marks itself finished. draw
 * draws nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TextDialogue extends SceneElement {
    public String text = "";
    private byte side = 0;

    public TextDialogue(DataInputStream input) {
        readData(input);
    }

    public final void readData(DataInputStream input) {
        try {
            text = input.readUTF();
            side = input.readByte();
            // The third byte is consumed so the stream position moves past this record.
            input.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void draw(Graphics g, int x, int y) {
    }

    public final void apply(MenuView menu, SpriteStage stage) {
        stage.showText(text);
        // Side 0 anchors the text 30 pixels left of firstIndex*rowStride. Any other side anchors it
        // at (firstIndex+visibleCount)*rowStride.
        if (side == 0) {
            stage.textAnchor.setPosition(menu.getFirstIndex() * menu.rowStride - 30, menu.offsetY
                    + menu.groundY);
        } else {
            stage.textAnchor.setPosition((menu.getFirstIndex() + menu.getVisibleCount()) * menu.rowStride,
                    menu.offsetY + menu.groundY);
        }
        this.finished = true;
    }
}
