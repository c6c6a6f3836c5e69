/*
 * Reads one byte at construction and records whether it is nonzero in `enabled`.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// =========================================================
// FlagReader -- reads a boolean flag byte from a stream
// =========================================================
public final class FlagReader {

	public boolean enabled = false;

	public FlagReader(DataInputStream stream) {
		readFlag(stream);
	}

	public final void readFlag(DataInputStream stream) {
		try {
			byte flag = stream.readByte();
			// Any nonzero byte, such as 2 or -1, gives true.
			enabled = (flag != 0) ? true : false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
