/*
 * Sets an Actor's health to its hitPoints plus two; the stream goes unread.
 */
package unnamed;

import java.io.DataInputStream;

public final class Accelerator
{

    public Accelerator( DataInputStream dis )
    {
    }


    public final void apply( Actor2 a )
    {
        if( a instanceof Actor )
        	((Actor)a).setHealth( a.hitPoints + 2 );
    }

}
