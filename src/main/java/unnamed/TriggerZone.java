/*
 * Models an invisible input trigger read from a stream as a signed offset, a signed range and a
 * stored id turned into a GameCanvas key mask. checkHit fires when the triggerer's originX falls
 * inside the window offset..offset+range past pageX while a matching bit is set in
 * playerData.keyStates.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class TriggerZone extends SceneElement
{
    public byte offset = 0;
    public byte range  = 0;
    /**
     * Stays at its previous value, zero on a fresh zone, when the id is not 2, 4, 5, 6 or 8; with
     * zero, checkHit never fires.
     */
    public int mask = 0;

    
    public TriggerZone( DataInputStream dis )
    {
        load( dis );
    }


    public final void load( DataInputStream dis )
    {
        try
        {
            byte id;
            
            offset = dis.readByte();
            range = dis.readByte();
            
            // map the stored id to its input bit mask
            switch( id = dis.readByte() )
            {
                case 2:
                    mask = GameCanvas.DOWN_PRESSED;
                    break;
                    
                case 8:
                    mask = GameCanvas.UP_PRESSED;
                    break;
                    
                case 4:
                    mask = GameCanvas.LEFT_PRESSED;
                    break;
                    
                case 5:
                    mask = GameCanvas.FIRE_PRESSED;
                    break;
                    
                case 6:
                    mask = GameCanvas.RIGHT_PRESSED;
                    break;
            }
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
    }


	/**
	 * Draws nothing, so the zone is never visible.
	 */
	public final void draw( Graphics g, int backX, int backY ) {
	}


	/**
	 * Fires when the triggerer's originX lies within offset..offset+range past pageX, both ends
	 * included; with offset 10, range 5 and pageX 100 that is 110 to 115. A hit marks the
	 * zone finished.
	 */
	public final boolean checkHit( SaveData playerData, Actor triggerer, int pageX ) {
                
                // Both bytes are signed, so a negative offset starts the window before pageX and a
                // negative range leaves it empty.
                if( triggerer.getLocation().originX >= pageX + offset && 
        	triggerer.getLocation().originX <= pageX + offset + range &&
        	( playerData.keyStates & mask ) != 0 )
                {
                    finished = true;
                    return true;
                }

                return false;
	}

}
