/*
 * Reads PNG bytes from a resource, overwrites a span at a given offset with payload bytes, and
 * locates the PLTE chunk. createImage then rewrites that chunk's CRC before decoding. load or
 * setData must run before createImage, which drops the byte array afterwards, so each load yields
 * one image.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

// PNG helper used to patch palette CRCs and inject compact resource data.
public final class PngImage
{
    private byte[] data;

    private int paletteStart;

    private int trailerStart;

    private int paletteSize;

    private static final byte[] IEND_CHUNK = new byte[] { 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 };

    public final void setData(byte[] bytes)
    {
        data = bytes;
        findPalette();
    }

    public final void load(String resource, int offset, byte[] payload)
    {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try
        {
            in = resource.getClass()
                                  .getResourceAsStream(resource);
            if (in == null)
                System.out.println(new StringBuffer().append(resource)
                                                     .append("no find")
                                                     .toString());
            out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1)
                out.write(b);
            byte[] cur = out.toByteArray();
            // offset + payload.length must not exceed the file length.
            for (int i = 0; i < payload.length; i++)
                cur[offset + i] = payload[i];
            setData(cur);
            out.close();
            in.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final Image createImage()
    {
        updatePaletteCrc();
        Image img = Image.createImage(data, 0, data.length);
        data = null;
        return img;
    }

    // Locates the PLTE chunk and records its bounds.
    private void findPalette()
    {
        // Scanning starts at 8, just past the PNG signature. Each chunk is a 4-byte length, 4 type
        // bytes, its data and a 4-byte CRC, hence the step of 8 + length + 4; for example, a
        // 13-byte IHDR at 8 moves pos to 33.
        int pos = 8;
        while ((data[pos + 4] != 80 || data[pos + 5] != 76 || data[pos + 6] != 84 || data[pos + 7] != 69))
            pos += 8 + readInt(pos) + 4;
        int chunkLen = readInt(pos);
        // Palette entries are 3 bytes each, so a 48-byte chunk gives 16 entries.
        paletteSize = chunkLen / 3;
        paletteStart = pos + 8;
        // trailerStart points at the chunk's CRC, just after its data.
        trailerStart = pos + 8 + chunkLen;
    }

    private int readInt(int pos)
    {
        return (data[pos] & 0xFF) << 24 | (data[pos + 1] & 0xFF) << 16 | (data[pos + 2] & 0xFF) << 8 | data[pos + 3] & 0xFF;
    }

    // Recomputes the palette CRC after payload injection.
    private void updatePaletteCrc()
    {
        // The CRC covers the 4 type bytes plus the data, which is why it starts at paletteStart -
        // 4.
        int v = Crc32.compute(data, paletteStart - 4, paletteSize * 3 + 4);
        // The CRC is stored big-endian, most significant byte first, as PNG requires.
        data[trailerStart] = (byte)(v >> 24 & 0xFF);
        data[trailerStart + 1] = (byte)(v >> 16 & 0xFF);
        data[trailerStart + 2] = (byte)(v >> 8 & 0xFF);
        data[trailerStart + 3] = (byte)(v & 0xFF);
    }
}
