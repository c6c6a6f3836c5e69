/*
 * Reads four shorts, x, y, width and height, in that order, and copies them into the hurt box of
 * an Actor, MovingActor or Option; any other Actor2 is left unchanged. Each setter gets its value
 * in its own argument position, with false in the others.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/** Box values applied to an actor's hurt box. */
public final class Placement
{
	public short x = 0;

	public short y = 0;

	public short width = 0;

	public short height = 0;

	public Placement(DataInputStream dis)
	{
		load(dis);
	}

	/**
	 * If a read fails, the values not yet read keep 0.
	 */
	public final void load(DataInputStream dis)
	{
		try
		{
			x = dis.readShort();
			y = dis.readShort();
			width = dis.readShort();
			height = dis.readShort();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public final void applyTo(Actor2 actor2)
	{
		if (actor2 instanceof Actor)
		{
			actor2.hurtBox.setX(x, false, false, false);
			actor2.hurtBox.setY(false, y, false, false);
			actor2.hurtBox.setWidth(false, false, width, false);
			actor2.hurtBox.setHeight(false, false, false, height);
		}
		else if (actor2 instanceof MovingActor)
		{
			actor2.hurtBox.setX(x, false, false, false);
			actor2.hurtBox.setY(false, y, false, false);
			actor2.hurtBox.setWidth(false, false, width, false);
			actor2.hurtBox.setHeight(false, false, false, height);
		}
		else if (actor2 instanceof Option)
		{
			actor2.hurtBox.setX(x, false, false, false);
			actor2.hurtBox.setY(false, y, false, false);
			actor2.hurtBox.setWidth(false, false, width, false);
			actor2.hurtBox.setHeight(false, false, false, height);
		}
	}
}
