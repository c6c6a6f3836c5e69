/*
 * Reads one big-endian short at construction; apply copies it into aiType of an Actor, or else of
 * a MovingActor.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortLoader
{
  public short value = 0;

  public ShortLoader(DataInputStream in)
  {
    load(in);
  }

  public final void load(DataInputStream src)
  {
    try
    {
      // If the read fails, value stays 0 and the error is only printed.
      this.value = src.readShort();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public final void apply(Actor2 actor)
  {
    // Only Actor and MovingActor take the value; other actors are left untouched.
    if ((actor instanceof Actor))
    {
      Actor scriptActor = (Actor)actor;
      scriptActor.aiType = this.value;
    } else if ((actor instanceof MovingActor))
    {
      MovingActor scriptProp = (MovingActor)actor;
      scriptProp.aiType = this.value;
    }
  }
}
