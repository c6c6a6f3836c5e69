package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/** Scene element that sets or clears the maximum clamp of a `MenuView`. */
public final class SwitchEvent extends SceneElement
{
	public boolean enabled = false;

	public SwitchEvent(DataInputStream dis)
	{
		load(dis);
	}

	public final void load(DataInputStream dis)
	{
		try
		{
			// Only a byte of 1 sets the clamp; any other value, or a failed read, leaves it off.
			if (dis.readByte() == 1)
			{
				enabled = true;
			}
			else
			{
				enabled = false;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void draw(Graphics g, int cameraX, int cameraY) {}

	public final void applyTo(MenuView view)
	{
		view.setClampMax(enabled);
		// Finished after one application, so BattleScreen clears it at the end of that page scan.
		finished = true;
	}
}
