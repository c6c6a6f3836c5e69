/*
 * Loads a stage record from a stream, keeping an enabled flag, a list of Rect entries and tile
 * triples, and draws those tiles from a SpriteSheet at a given origin.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class StageData
{
    public boolean              enabled;
    public Rect[]               entries;
    public short[][]            tiles;

    
    public StageData( DataInputStream dis )
    {
        load(dis);
    }
    

    public final void load( DataInputStream dis )
    {
        try
        {
            int entryCount;

            // These unused fields must still be read so the entry count lands at the right stream
            // position.
            dis.readShort();
            enabled = dis.readBoolean();
            dis.readInt();
            dis.readByte();
            dis.readByte();

            entryCount = dis.readShort();
            entries = new Rect[ entryCount ];
            for( int i = 0; i < entries.length; i++ )
                entries[ i ] = new Rect(dis);

            // Each row holds an index into SpriteSheet.parts followed by two values passed on to
            // draw.
            tiles = new short[ dis.readShort() ][ 3 ];
            for( int i = 0; i < tiles.length; i++ )
            {
                tiles[ i ][ 0 ] = dis.readShort();
                tiles[ i ][ 1 ] = dis.readShort();
                tiles[ i ][ 2 ] = dis.readShort();
            }
        }
        catch( IOException e )
        {
            e.printStackTrace();
        }
    }


    public final void render( Graphics g, SpriteSheet SpriteSheet, int x, int y, int flip )
    {
        SpriteCell t;

        // Back to front, so earlier tiles are drawn last and end up on top.
        for( int i = tiles.length - 1; i >= 0; i-- )
        {
            t = SpriteSheet.parts[ tiles[ i ][ 0 ] ];
            t.draw( g, SpriteSheet, x, y, tiles[ i ][ 1 ], tiles[ i ][ 2 ], flip );
        }
    }
}
