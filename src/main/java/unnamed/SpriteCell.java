/*
 * Reads an image index, a region index and a transform code, in that order, four bytes per cell.
 * draw looks up the region in the sheet's image and paints it with Graphics.drawRegion, combining
 * the cell's own transform with the caller's. For transform 2 the x offset is first mirrored
 * across the sheet width, and the draw is skipped when the box misses the clip.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

// One cell of a sprite: which image of the sheet, which region, and a 0..7 transform code.
public final class SpriteCell
{
    public byte imageIndex;

    public short regionIndex;

    public byte baseTransform;

    public SpriteCell(DataInputStream in)
    {
        read(in);
    }

    public final void read(DataInputStream in)
    {
        try
        {
            imageIndex = in.readByte();
            regionIndex = in.readShort();
            baseTransform = in.readByte();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void draw(Graphics g, SpriteSheet sheet, int x, int y, int ox, int oy, int transform)
    {
        // A negative image index marks an empty cell, so nothing is drawn.
        if (imageIndex < 0)
        {
            return;
        }
        ManImage manImage = sheet.images[imageIndex];
        SpriteRegion region = manImage.regions[regionIndex];
        // Code 2 is Sprite.TRANS_MIRROR, so the offset is reflected across the sheet. Codes 4 to 7
        // turn the region a quarter turn, so its on-screen width is region.height. Example: sheet
        // width 64, ox 10 and region width 20 give ox = 64 - 10 - 20 = 34.
        if (transform == 2)
        {
            if (baseTransform == 4 || baseTransform == 7 || baseTransform == 6 || baseTransform == 5)
            {
                ox = (sheet.width - ox) - region.height;
            }
            else
            {
                ox = (sheet.width - ox) - region.width;
            }
        }
        // The offset mirror above tests the caller's code, so it must run before the code is
        // replaced by the combined one.
        transform = combineTransforms(baseTransform, transform);
        x += ox;
        y += oy;
        if (isVisible(g, x, y, region.width, region.height))
        {
            // Anchor 0 is treated as TOP|LEFT, so (x, y) is the top-left corner of the transformed
            // region.
            g.drawRegion(manImage.getImage(), region.x, region.y, region.width, region.height, transform, x, y, 0);
        }
    }

    // Combines the cell's own transform code with the requested one.
    public final int combineTransforms(int cell, int transform)
    {
        // Folds the two Sprite transform codes into the one code that does both. Code 0 in either
        // role returns the other code. The reflection codes 1, 2, 4 and 7 combined with themselves
        // give 0, while 5 with 5 gives 3, two quarter turns. Example: cell 1 with transform 2
        // gives 3, because a vertical flip plus a horizontal flip is a half turn.
        switch (cell)
        {
            case 0:
                return transform;

            case 1:
                switch (transform)
                {
                    case 0:
                        return cell;

                    case 1:
                        return 0;

                    case 2:
                        return 3;

                    case 3:
                        return 2;

                    case 4:
                        return 5;

                    case 5:
                        return 4;

                    case 6:
                        return 7;

                    case 7:
                        return 6;
                }
                break;

            case 2:
                switch (transform)
                {
                    case 0:
                        return cell;

                    case 1:
                        return 3;

                    case 2:
                        return 0;

                    case 3:
                        return 1;

                    case 4:
                        return 6;

                    case 5:
                        return 7;

                    case 6:
                        return 4;

                    case 7:
                        return 5;
                }
                break;

            case 3:
                switch (transform)
                {
                    case 0:
                        return cell;

                    case 1:
                        return 2;

                    case 2:
                        return 1;

                    case 3:
                        return 0;

                    case 4:
                        return 7;

                    case 5:
                        return 6;

                    case 6:
                        return 5;

                    case 7:
                        return 4;
                }
                break;

            case 4:
                switch (transform)
                {
                    case 0:
                        return cell;

                    case 1:
                        return 6;

                    case 2:
                        return 5;

                    case 3:
                        return 7;

                    case 4:
                        return 0;

                    case 5:
                        return 2;

                    case 6:
                        return 1;

                    case 7:
                        return 3;
                }
                break;

            case 5:
                switch (transform)
                {
                    case 0:
                        return cell;

                    case 1:
                        return 7;

                    case 2:
                        return 4;

                    case 3:
                        return 6;

                    case 4:
                        return 1;

                    case 5:
                        return 3;

                    case 6:
                        return 0;

                    case 7:
                        return 2;
                }
                break;

            case 6:
                switch (transform)
                {
                    case 0:
                        return cell;

                    case 1:
                        return 4;

                    case 2:
                        return 7;

                    case 3:
                        return 5;

                    case 4:
                        return 2;

                    case 5:
                        return 0;

                    case 6:
                        return 3;

                    case 7:
                        return 1;
                }
                break;

            case 7:
                switch (transform)
                {
                    case 0:
                        return cell;

                    case 1:
                        return 5;

                    case 2:
                        return 6;

                    case 3:
                        return 4;

                    case 4:
                        return 3;

                    case 5:
                        return 1;

                    case 6:
                        return 2;

                    case 7:
                        return 0;
                }
                break;
        }
        // Codes outside 0..7, in either argument, fall through to 0.
        return 0;
    }

    public final boolean isVisible(Graphics g, int x, int y, int w, int h)
    {
        // True when the w-by-h box at (x, y) reaches into the clip rectangle. The lower bounds
        // subtract the size inclusively, so with clip x 0, clip width 240 and w 20, any x from -20
        // to 239 passes.
        if (x >= g.getClipX() - w && x < g.getClipX() + g.getClipWidth() && y >= g.getClipY() - h && y < g.getClipY() + g.getClipHeight())
            return true;
        else
            return false;
    }
}
