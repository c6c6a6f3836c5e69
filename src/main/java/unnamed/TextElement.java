package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// =========================================================
// TextElement -- holds a text and an x/y offset; draws nothing
// =========================================================
public final class TextElement extends SceneElement {

	// text content
	public String text;

	public short offsetX, offsetY;

	public TextElement(DataInputStream stream) {
		readFields(stream);
	}

	public final void readFields(DataInputStream stream) {
		try {
			// Fields are read as UTF text, then two shorts; a failure leaves the later ones at
			// their defaults.
			text = stream.readUTF();
			offsetX = stream.readShort();
			offsetY = stream.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void draw(Graphics graphics, int dx, int dy) {
	}
}
