/*
 * Builds actors whose animations are tables of empty frames, then drives them through damage,
 * hits, stuns, frame updates and skill timers, checking hit points, frame indexes and counters
 * after each step. Each test starts from actor(), a standing actor at full health on its idle
 * animation, and its results rest on the hold counts passed to animation().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

/** Actor's hit points, its timers and its animation clock. */
public class ActorTest
{
    /** An animation of empty frames, each held for the given number of extra updates. */
    static FrameSet[] animation(int... holds)
    {
        // Each frame is read from three bytes: the frame's index as its sheet frame, its hold
        // count, and an element count of 0, so the frame carries no records.
        FrameSet set = new FrameSet();
        set.elements = new ElementTable[holds.length];
        for (int i = 0; i < holds.length; i++)
            set.elements[i] = new ElementTable(new DataInputStream(new ByteArrayInputStream(new byte[] { (byte) i,
                    (byte) holds[i], 0 })));
        return new FrameSet[] { set };
    }

    static Actor actor(int hp)
    {
        Actor a = new Actor();
        // The maximum is set before setHealth, since the tests expect hit points to be capped at
        // it.
        a.maxHitPoints = (short) hp;
        a.setHealth(hp);
        a.idleAnims = animation(0);
        a.hitAnims = animation(0);
        a.playIdle(0);
        return a;
    }

    @Test
    public void damageIsClampedAndIgnoredWhileTheHitCooldownRuns()
    {
        Actor a = actor(100);
        a.takeDamage(30);
        assertEquals(70, a.hitPoints);
        // playHit starts the cooldown, which the stun test reads as 15, so the next takeDamage is
        // expected to leave 70 alone.
        a.playHit(0);
        a.takeDamage(30);
        assertEquals("no damage right after a hit", 70, a.hitPoints);
        // Fifteen updates run the cooldown of 15 down to 0, and damage lands again.
        for (int i = 0; i < 15; i++)
            a.updateFrame();
        // 70 - 80 would be -10; the result is expected to stop at 0.
        a.takeDamage(80);
        assertEquals(0, a.hitPoints);
        // Negative damage heals: 0 + 500 is capped at maxHitPoints, 100.
        a.takeDamage(-500);
        assertEquals("healing stops at the maximum", 100, a.hitPoints);
        a.setHealth(-5);
        assertEquals(0, a.hitPoints);
    }

    @Test
    public void stunFreezesTheAnimationAndTheCooldownForAtMostSixUpdates()
    {
        Actor a = actor(100);
        a.walkAnims = animation(0, 0, 0);
        a.playWalk(0);
        a.playHit(0);
        a.walkAnims = animation(0, 0, 0);
        // Two stuns of 4 would add to 8, but the timer is expected to stop at 6.
        a.addStun(4);
        a.addStun(4);
        assertEquals(6, a.stunTimer);
        short frame = a.animIndex;
        // While the stun runs down, neither the frame index nor the cooldown moves.
        for (int i = 0; i < 6; i++)
            a.updateFrame();
        assertEquals(frame, a.animIndex);
        assertEquals(15, a.cooldown);
        // The seventh update is the first after the stun, so only now does the cooldown tick from
        // 15 to 14.
        a.updateFrame();
        assertEquals(14, a.cooldown);
    }

    @Test
    public void framesAreHeldForTheirTimeAndTheAnimationWraps()
    {
        Actor a = actor(10);
        // Frame 0 is held one extra update and frame 1 none, so the index reads 0, then 1, then
        // wraps to 0.
        a.runAnims = animation(1, 0);
        a.playRun(0);
        a.updateFrame();
        assertEquals(0, a.animIndex);
        a.updateFrame();
        assertEquals(1, a.animIndex);
        a.updateFrame();
        assertEquals(0, a.animIndex);
        // Frame 0's hold and then the step to 1, so the replay below starts from index 1.
        a.updateFrame();
        a.updateFrame();
        a.playRun(0);
        assertEquals("replaying the same animation keeps its place", 1, a.animIndex);
        // Switching to a different animation restarts it at frame 0.
        a.playIdle(0);
        assertSame(a.idleAnims[0].elements, a.sequences);
        assertEquals(0, a.animIndex);
        // runAnims holds only one set, so index 5 has no animation and idle is expected to stay.
        a.playRun(5);
        assertSame("a missing animation changes nothing", a.idleAnims[0].elements, a.sequences);
    }

    @Test
    public void theSkillTimersOpenTheNextCommandAfterTwoUpdates()
    {
        Actor a = actor(10);
        assertFalse(a.isHoldExpired());
        // On a fresh actor, one round of wait and hold ticks already expires the hold.
        a.tickWait();
        a.tickHold();
        assertTrue(a.isHoldExpired());
        // With the hold timer set to 50, the hold is still expected to expire on the second round
        // of ticks, not after fifty.
        a.setHoldTimer(50);
        a.tickWait();
        a.tickHold();
        assertFalse(a.isHoldExpired());
        a.tickWait();
        a.tickHold();
        assertTrue(a.isHoldExpired());
    }
}
