/*
 * Reads a type byte and a param byte from a stream. Applied to an Actor, it ends the actor's
 * current motion and plays one of eight actions chosen by type, passing param through. Any other
 * Actor2 is ignored.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/** Two-byte action record; applied to an {@link Actor}, it resets the actor's motion and plays the action selected by {@code type}. */
public final class ActionEffect
{
	public byte type = 0;

	public byte param = 0;

	public ActionEffect(DataInputStream dis)
	{
		load(dis);
	}

	public final void load(DataInputStream dis)
	{
		try
		{
			type = dis.readByte();
			param = dis.readByte();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public final void applyTo(Actor2 actor2, SaveData state)
	{
		if (actor2 instanceof Actor)
		{
			applyToCharacter((Actor) actor2, state);
		}
	}

	public final void applyToCharacter(Actor actor, SaveData state)
	{
		AnimState anim = actor.getLocation();
		// Runs only when originY has reached moveSpeed; below that the actor is left untouched.
		// The origin is then pinned to y = moveSpeed.
		if (anim.originY >= anim.moveSpeed)
		{
			anim.isFinished = true;
			anim.setPaused(false);
			anim.setOrigin(anim.originX, anim.moveSpeed);
			// Picks the action index from the current weapon's skill set at that weapon's level,
			// the same lookup BattleScreen uses when it builds the hero.
			actor.setActionIndex(state.skillSets[state.weapon][state.levels[state.weapon]]);

			// Types outside 0 to 7 play nothing, but the motion reset above has already happened.
			switch (type)
			{
				case 0:
					actor.playIdle(param);
					break;
				case 1:
					actor.playWalk(param);
					break;
				case 2:
					actor.playRun(param);
					break;
				case 3:
					actor.playCharge(param);
					break;
				case 4:
					actor.playHit(param);
					break;
				case 5:
					actor.playAir(param);
					break;
				case 6:
					actor.playGuard(param);
					break;
				case 7:
					actor.playDeath(param);
					break;
			}
		}
	}
}
