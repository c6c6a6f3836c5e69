/*
 * Checks the PNG palette repair against the JDK's CRC32. The first test compares Crc32.compute
 * with CRC32 over a slice of a byte pattern and over an empty range. The second loads a PNG
 * resource and walks its chunks to the palette chunk. It then changes the palette bytes, runs the
 * private updatePaletteCrc by reflection, and checks that the CRC stored after the palette data is
 * right again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.zip.CRC32;

import org.junit.Test;

/** The palette patch: PngImage finds the PLTE chunk and writes its CRC anew (Crc32). */
public class PngImageTest
{
    static int crc(byte[] data, int from, int length)
    {
        CRC32 c = new CRC32();
        c.update(data, from, length);
        // CRC32 gives the unsigned 32-bit value in a long, and the cast keeps its low 32 bits, so
        // it compares directly with the int from Crc32.compute.
        return (int) c.getValue();
    }

    static int readInt(byte[] d, int at)
    {
        // Reads four bytes big-endian, the order in which PNG stores chunk lengths, types and
        // CRCs.
        return (d[at] & 0xFF) << 24 | (d[at + 1] & 0xFF) << 16 | (d[at + 2] & 0xFF) << 8 | d[at + 3] & 0xFF;
    }

    @Test
    public void crc32IsTheStandardOne()
    {
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 37 + 11);
        assertEquals(crc(data, 5, 280), Crc32.compute(data, 5, 280));
        assertEquals(0, Crc32.compute(data, 0, 0));
    }

    @Test
    public void aPatchedPaletteGetsItsCrcWrittenAnew() throws Exception
    {
        InputStream in = getClass().getResourceAsStream("/images/man/hero.png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1;)
            out.write(b);
        byte[] png = out.toByteArray();
        // Skips the 8-byte PNG signature, so the walk starts at the first chunk's length field.
        int at = 8;
        while (readInt(png, at + 4) != 0x504C5445)
            at += 12 + readInt(png, at);
        int length = readInt(png, at);
        for (int i = 0; i < length; i++)
            png[at + 8 + i] = (byte) (255 - png[at + 8 + i]);
        PngImage image = new PngImage();
        image.setData(png);
        Method update = PngImage.class.getDeclaredMethod("updatePaletteCrc");
        update.setAccessible(true);
        update.invoke(image);
        // The PNG chunk CRC covers the type and data but not the length, which is why it starts at
        // at + 4 and spans 4 + length bytes.
        assertEquals(crc(png, at + 4, 4 + length), readInt(png, at + 8 + length));
    }
}
