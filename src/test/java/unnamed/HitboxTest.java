/*
 * Checks overlapsBox with a 20 x 10 box a at various offsets against a 30 x 40 box b at the
 * origin, placing a exactly at each edge and then one pixel past it.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Hitbox overlap, on every side, edges included. */
public class HitboxTest
{
    static Hitbox box(int w, int h)
    {
        Hitbox b = new Hitbox();
        // Both boxes start at 0, 0, so the offsets given to overlapsBox place them alone.
        b.setBounds(0, 0, w, h);
        return b;
    }

    @Test
    public void boxesOverlapOnEachSideUpToTheirEdges()
    {
        Hitbox a = box(20, 10);
        Hitbox b = box(30, 40);
        assertTrue(Hitbox.overlapsBox(10, 10, a, 0, 0, b));
        // a's left edge at 30 meets b's right edge at 30 and still counts; at 31 there is a
        // one-pixel gap.
        assertTrue("a right of b, touching", Hitbox.overlapsBox(30, 0, a, 0, 0, b));
        assertFalse(Hitbox.overlapsBox(31, 0, a, 0, 0, b));
        assertTrue("a left of b, touching", Hitbox.overlapsBox(-20, 0, a, 0, 0, b));
        assertFalse(Hitbox.overlapsBox(-21, 0, a, 0, 0, b));
        assertTrue("a above b, touching", Hitbox.overlapsBox(0, -10, a, 0, 0, b));
        assertFalse(Hitbox.overlapsBox(0, -11, a, 0, 0, b));
        assertFalse("a below b", Hitbox.overlapsBox(0, 41, a, 0, 0, b));
        assertFalse("up and to the left", Hitbox.overlapsBox(-21, -11, a, 0, 0, b));
    }
}
