package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// =========================================================
// TextElement -- holds a map name and its start position; draws nothing
// =========================================================
public final class TextElement extends SceneElement {

	// the map to change to
	public String mapName;

	public short startX, startY;

	public TextElement(DataInputStream stream) {
		readFields(stream);
	}

	public final void readFields(DataInputStream stream) {
		try {
			// Fields are read as UTF text, then two shorts; a failure leaves the later ones at
			// their defaults.
			mapName = stream.readUTF();
			startX = stream.readShort();
			startY = stream.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void draw(Graphics graphics, int dx, int dy) {
	}
}
