package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class PowerBoost
{
    public short amount = 0;


    public PowerBoost( DataInputStream dis )
    {
        load( dis );
    }


    public final void load( DataInputStream dis )
    {
        try
        {
            amount = dis.readShort();
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
    }


    /**
     * Only Actor instances change; amount is signed, so it can also shrink attack.
     */
    public final void apply( Actor2 a )
    {
        if( a instanceof Actor )
            ((Actor)a).attack += amount;
    }

}
