/*
 * Reads a skill node as an id, a level and a child count, then reads that many children
 * depth-first from the same stream, each one level deeper. BattleScreen plays the matched node's
 * level.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/** Skill tree node read from data; its children are read recursively. */
public final class SkillNode
{
	public byte skillId = 0;

	public byte level = 0;

	public byte depth = 0;

	public SkillNode[] children;

	public SkillNode(DataInputStream dis, int depth, int index)
	{
		this.depth = (byte) depth;
		load(dis);
	}

	public final void load(DataInputStream dis)
	{
		try
		{
			skillId = dis.readByte();
			level = dis.readByte();
			byte count = dis.readByte();
			// A count of zero or less leaves children null.
			if (count > 0)
			{
				children = new SkillNode[count];
				for (int i = 0; i < count; i++)
				{
					children[i] = new SkillNode(dis, depth + 1, i);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
