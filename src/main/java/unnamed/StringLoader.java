package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Consumes one UTF string so the next field lines up. A read failure is only printed.
 */
public final class StringLoader
{
  public StringLoader(DataInputStream in)
  {
    load(in);
  }

  public final void load(DataInputStream src)
  {
    try
    {
      // The string is read only to skip it in the stream
      src.readUTF();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
