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

  /**
   * Reads one big-endian short. On IOException the old value stays.
   */
  public final void load(DataInputStream src)
  {
    try
    {
      this.value = src.readShort();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public final void apply(Actor2 actor)
  {
    // Only ScriptActor and ScriptProp take the value; other actors are left untouched.
    if ((actor instanceof ScriptActor))
    {
      ScriptActor scriptActor = (ScriptActor)actor;
      scriptActor.attribute = this.value;
    } else if ((actor instanceof ScriptProp))
    {
      ScriptProp scriptProp = (ScriptProp)actor;
      scriptProp.attribute = this.value;
    }
  }
}
