package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The transform a sprite cell is drawn with: its own code combined with the requested one. */
public class SpriteCellTest
{
    /** The inverse of each transform code: the quarter turns 5 and 6 undo each other. */
    static final int[] INVERSE = { 0, 1, 2, 3, 4, 6, 5, 7 };

    @Test
    public void aRequestedTransformAndThenItsInverseGiveTheCellsOwnAgain()
    {
        SpriteCell cell = new SpriteCell(LoaderTest.in(0, 0, 0, 0));
        for (int own = 0; own < 8; own++)
            for (int t = 0; t < 8; t++)
                assertEquals(own + " with " + t, own, cell.combineTransforms(cell.combineTransforms(own, t), INVERSE[t]));
    }
}
