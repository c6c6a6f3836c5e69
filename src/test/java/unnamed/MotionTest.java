/*
 * Runs MotionSolver.updateMover on hand-set AnimStates: two walks mirrored by angles 0 and 180,
 * and a jump by an actor that must end on its starting ground line with the landing animation.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** MotionSolver moving an AnimState: a walk, and a jump with its landing. */
public class MotionTest
{
    final MotionSolver solver = new MotionSolver();

    static AnimState walk(int phase)
    {
        AnimState a = new AnimState();
        a.setOrigin(100, 200);
        a.setLoopCount(50);
        a.setLoopIndex(-1);
        a.clearAccumulator();
        a.setStep(1);
        a.saveOrigin();
        a.setTicks(0);
        a.setAngle(phase);
        a.isFinished = false;
        return a;
    }

    @Test
    public void aWalkGoesItsWayOnTheGroundAndStops()
    {
        AnimState right = walk(0);
        AnimState left = walk(180);
        for (int i = 0; i < 40; i++)
        {
            solver.updateMover(right, null);
            solver.updateMover(left, null);
        }
        assertTrue(right.isFinished);
        assertTrue(right.originX > 110);
        // The left walk mirrors the right about x 100: if right reached 112, left must be at 88;
        // neither leaves y 200.
        assertEquals(100 - (right.originX - 100), left.originX);
        assertEquals(200, right.originY);
        assertEquals(200, left.originY);
        short stopped = right.originX;
        // A finished mover stays put on further updates.
        solver.updateMover(right, null);
        assertEquals(stopped, right.originX);
    }

    @Test
    public void aJumpRisesFallsAndLandsOnTheGroundWithTheLandingAnimation()
    {
        MainCanvas.gameState = new SaveData();
        Actor hero = ActorTest.actor(10);
        hero.deathAnims = ActorTest.animation(0);
        hero.layer = 0;
        AnimState a = hero.anim = new AnimState();
        a.setOrigin(100, 200);
        a.setLoopCount(100);
        a.clearAccumulator();
        a.setStep(2);
        a.saveOrigin();
        // The speed takes the starting y, 200, the line the jump is expected to land back on.
        a.setSpeed(a.originY);
        // Angle 300 lies between up (270) and right (0) by RandomSource's convention, hence the
        // rightward drift asserted below.
        a.setAngle(300);
        // Paused marks the actor as airborne; the loop ends when landing clears it, or after 200
        // updates.
        a.setPaused(true);
        int top = 200;
        int updates = 0;
        while (a.paused && updates++ < 200)
        {
            solver.updateMover(a, hero);
            top = Math.min(top, a.originY);
        }
        assertTrue("rose", top < 180);
        assertFalse(a.paused);
        assertTrue(a.isFinished);
        assertEquals(200, a.originY);
        assertTrue("drifted right", a.originX > 100);
        // Landing switches the actor to deathAnims[0].
        assertSame(hero.deathAnims[0].elements, hero.sequences);
    }
}
