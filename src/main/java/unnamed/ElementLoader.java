/*
 * Builds an array of scene elements from a stream. `allocate` sets the array length.
 * `readElements` then fills each slot by reading a one-byte type tag and passing the stream to the
 * matching element's constructor, which reads that element's own fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// =========================================================
// ElementLoader -- reads scene element array from a stream
// =========================================================
public final class ElementLoader {

	public SceneElement[] elements;

	public short position = 0;

	public final void allocate(int size) {
		// Call this before `readElements`, whose loop length comes from this array.
		elements = new SceneElement[size];
	}

	public final void setPosition(int value) {
		// Narrows to short, so out-of-range values wrap; for example 40000 becomes -25536.
		position = (short) value;
	}

	public final void readElements(DataInputStream stream) {
		try {
			for (int i = 0; i < elements.length; i++) {
				byte type = stream.readByte();

				// A tag with no case, such as 2 or 11, leaves the slot null, and no bytes past the
				// tag are read for it.
				switch (type) {
					case 1:
						elements[i] = new TextDialogue(stream);
						break;
					case 3:
						elements[i] = new FlagElement(stream);
						break;
					case 4:
						elements[i] = new SwitchEvent(stream);
						break;
					case 5:
						elements[i] = new ControllerWidget(stream);
						break;
					case 6:
						elements[i] = new CompletableElement(stream);
						break;
					case 7:
						elements[i] = new LabelEvent(stream);
						break;
					case 8:
						elements[i] = new BlankWidget(stream);
						break;
					case 9:
						elements[i] = new AiScript(stream);
						break;
					case 10:
						elements[i] = new FadeEffect(stream);
						break;
					case 12:
						elements[i] = new TextElement(stream);
						break;
					case 13:
						elements[i] = new TriggerZone(stream);
						break;
					case 14:
						elements[i] = new RandomSpeech(stream);
						break;
				}
			}
		} catch (IOException e) {
			// A read failure ends the whole loop, so slots from the failing index onward are not
			// filled.
			e.printStackTrace();
		}
	}
}
