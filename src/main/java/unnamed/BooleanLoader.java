/*
 * Reads one byte flag from a stream; apply sets the paused state of an Actor's location to that
 * flag.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class BooleanLoader
{
  public boolean enabled = false;

  public BooleanLoader(DataInputStream in)
  {
    load(in);
  }

  public final void load(DataInputStream in)
  {
    byte bool = 0;

    try
    {
      bool = in.readByte();
      // Any nonzero byte means true; if the read fails, enabled stays false.
      this.enabled = (bool != 0);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public final void apply(Actor2 actor)
  {
    // Only Actor targets are affected; other actors are ignored.
    if ((actor instanceof Actor))
    {
      Actor target = (Actor)actor;
      target.getLocation().setPaused(this.enabled);
    }
  }
}
