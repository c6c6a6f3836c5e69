/*
 * Parses one resource in a fixed order: the ground line, four string tables, four sets of byte
 * blobs, and then a table of element loaders. Each blob set is a short count followed, per entry,
 * by a kind byte, a length byte and that many bytes. The sets are kept as parallel kind arrays and
 * Vectors of blobs. MenuView.init turns these fields into its scrolling layers and slots.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

// Parses and holds the layer records read from a resource.
public final class LevelData
{
    public short groundY = 0;

    public String[] names;

    public String[] labels;

    public String[] tags;

    public String[] texts;

    public byte[] tileKinds;

    public byte[] tileIds;

    public byte[] frameKinds;

    public byte[] animKinds;

    public Vector tileBlobs = new Vector();

    public Vector tileIdBlobs = new Vector();

    public Vector frameBlobs = new Vector();

    public Vector animBlobs = new Vector();

    public ElementLoader[] items;

    public LevelData(String res)
    {
        load(res);
    }

    // Loads the compact record stream from a resource path.
    public final void load(String path)
    {
        try
        {
            // If the resource is missing, getResourceAsStream returns null, the first read then
            // throws, and the catch below only prints it.
            InputStream in = getClass().getResourceAsStream(path);
            DataInputStream stream = new DataInputStream(in);
            groundY = stream.readShort();
            // String counts are single signed bytes, so each table holds at most 127 entries.
            names = new String[stream.readByte()];
            for (int i = 0; i < names.length; i++)
            {
                names[i] = stream.readUTF();
            }
            labels = new String[stream.readByte()];
            for (int i = 0; i < labels.length; i++)
            {
                labels[i] = stream.readUTF();
            }
            tags = new String[stream.readByte()];
            for (int i = 0; i < tags.length; i++)
            {
                tags[i] = stream.readUTF();
            }
            texts = new String[stream.readByte()];
            for (int i = 0; i < texts.length; i++)
            {
                texts[i] = stream.readUTF();
            }
            // The stream stores the blob sets in the order anim, frame, tileId, tile, and the
            // reads must follow that order exactly.
            animKinds = new byte[stream.readShort()];
            for (int i = 0; i < animKinds.length; i++)
            {
                animKinds[i] = stream.readByte();
                // Blob lengths are signed bytes as well, so a blob holds at most 127 bytes.
                byte[] blob = new byte[stream.readByte()];
                for (int j = 0; j < blob.length; j++)
                {
                    blob[j] = stream.readByte();
                }
                animBlobs.addElement(blob);
            }
            frameKinds = new byte[stream.readShort()];
            for (int i = 0; i < frameKinds.length; i++)
            {
                frameKinds[i] = stream.readByte();
                byte[] blob = new byte[stream.readByte()];
                for (int j = 0; j < blob.length; j++)
                {
                    blob[j] = stream.readByte();
                }
                frameBlobs.addElement(blob);
            }
            tileIds = new byte[stream.readShort()];
            for (int i = 0; i < tileIds.length; i++)
            {
                tileIds[i] = stream.readByte();
                byte[] blob = new byte[stream.readByte()];
                for (int j = 0; j < blob.length; j++)
                {
                    blob[j] = stream.readByte();
                }
                tileIdBlobs.addElement(blob);
            }
            tileKinds = new byte[stream.readShort()];
            for (int i = 0; i < tileKinds.length; i++)
            {
                tileKinds[i] = stream.readByte();
                byte[] blob = new byte[stream.readByte()];
                for (int j = 0; j < blob.length; j++)
                {
                    blob[j] = stream.readByte();
                }
                tileBlobs.addElement(blob);
            }
            items = new ElementLoader[stream.readShort()];
            for (int i = 0; i < items.length; i++)
            {
                // A count of 0 or less leaves items[i] null; MenuView.init skips null slots.
                byte count = stream.readByte();
                if (count > 0)
                {
                    items[i] = new ElementLoader();
                    items[i].allocate(count);
                    items[i].readElements(stream);
                }
            }
            stream.close();
        }
        catch (Exception e)
        {
            // After a failure, the fields parsed before it keep their values, and arrays not yet
            // reached stay null.
            e.printStackTrace();
        }
    }
}
