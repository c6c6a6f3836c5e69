package unnamed;

import java.util.Random;

/**
 * Random rolls and fixed-point directions. A roll takes min..max with both ends included; between,
 * nextInt and nextInRange are the same roll under the names their callers use. sin and cos give
 * the horizontal and the vertical part of a step at an angle in degrees, scaled by 4096: 0 is
 * right, 90 down, 180 left and 270 up, so MotionSolver moves x by sin and y by cos.
 */
public final class RandomSource
{
    private static final Random random = new Random();

    public final int nextInRange(int min, int max)
    {
        return min + random.nextInt(max - min + 1);
    }

    public final int between(int min, int max)
    {
        return nextInRange(min, max);
    }

    public final int nextInt(int min, int max)
    {
        return nextInRange(min, max);
    }

    public final int sin(int angle)
    {
        return (int) (Math.cos(Math.toRadians(angle)) * 4096);
    }

    public final int cos(int angle)
    {
        return (int) (Math.sin(Math.toRadians(angle)) * 4096);
    }
}
