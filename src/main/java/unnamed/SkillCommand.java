/*
 * Reads a length byte, a category byte and then length - 1 key codes, which BattleScreen matches
 * against its key history.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/** Skill key sequence read from data. */
public final class SkillCommand
{
	public byte category = 0;

	public byte[] keys;

	public SkillCommand(DataInputStream dis)
	{
		load(dis);
	}

	public final void load(DataInputStream dis)
	{
		try
		{
			byte length = dis.readByte();
			category = dis.readByte();
			// The count includes the category byte, so length 3 means two keys.
			keys = new byte[length - 1];
			for (int i = 0; i < keys.length; i++)
			{
				keys[i] = dis.readByte();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
