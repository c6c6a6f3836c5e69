/*
 * The 256-entry table is built on the first call and then kept in a static field. update starts
 * the running value at -1, and compute returns its bitwise inverse.
 */
package unnamed;

// Standard reflected CRC-32 (polynomial 0xEDB88320) over PNG palette chunks.
public final class Crc32
{
    private static int[] table;

    private static void buildTable()
    {
        table = new int[256];
        for (int n = 0; n < 256; n++)
        {
            int c = n;
            for (int k = 0; k < 8; k++)
            {
                if ((c &0x1) == 1)
                    c = 0xEDB88320 ^ (c >>> 1);
                else
                    c = c >>> 1;
            }
            table[n] = c;
        }
    }

    private static int update(byte[] data, int off, int len)
    {
        int crc = -1;
        if (table == null)
            buildTable();
        for (int i = off; i < len + off; i++)
        {
            // data[i] is sign-extended, but the & 0xFF mask keeps the table index in 0..255.
            crc = table[(crc ^ data[i]) & 0xFF] ^ (crc >>> 8);
        }
        return crc;
    }

    public static final int compute(byte[] data, int off, int len)
    {
        return ~update(data, off, len);
    }
}
