package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/** Scene element whose data is read and discarded; draws nothing. */
public final class LabelEvent extends SceneElement
{
	public LabelEvent(DataInputStream dis)
	{
		load(dis);
	}

	public final void load(DataInputStream dis)
	{
		try
		{
			// The string and byte are read only to move the stream past this record, keeping the
			// following data aligned.
			dis.readUTF();
			dis.readByte();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void draw(Graphics g, int cameraX, int cameraY) {}
}
