/*
 * Holds one actor's or the menu's animation and timer counters as public fields, with setters that
 * narrow each int argument to the field's width. A new state starts finished and unpaused with a
 * frame delay of 6, and every other number is 0.
 */
package unnamed;

// Animation/timer state used by actors and the menu.
public final class AnimState
{
    public boolean isFinished = true;

    public boolean paused;

    public short originX;

    public short originY;

    public short moveSpeed;

    public byte frameDelay;

    public short ticks;

    public byte loopCount;

    public byte loopIndex;

    public short accumulator;

    public byte step;

    public short angle;

    public short savedX;

    public short savedY;

    public AnimState()
    {
        this.paused = false;
        this.originX = 0;
        this.originY = 0;
        this.moveSpeed = 0;
        this.frameDelay = 6;
        this.ticks = 0;
        this.loopCount = 0;
        this.loopIndex = 0;
        this.accumulator = 0;
        this.step = 0;
        this.angle = 0;
        this.savedX = 0;
        this.savedY = 0;
    }

    /**
     * Pausing also clears isFinished. Unpausing leaves it false; only reset() sets it back.
     */
    public final void setPaused(boolean flag)
    {
        paused = flag;
        if (paused)
            isFinished = false;
    }

    public final void setFrameDelay(int n)
    {
        // The cast keeps only the low byte, so out-of-range values wrap; for example,
        // setFrameDelay(300) stores 44.
        frameDelay = (byte)n;
    }

    public final void setTicks(int n)
    {
        ticks = (short)n;
    }

    public final void setLoopCount(int n)
    {
        loopCount = (byte)n;
    }

    public final void clearAccumulator()
    {
        accumulator = 0;
    }

    public final void setLoopIndex(int n)
    {
        loopIndex = (byte)n;
    }

    public final void advance()
    {
        // step is a signed byte, so a negative step counts the accumulator down.
        accumulator += step;
    }

    public final void setStep(int n)
    {
        step = (byte)n;
    }

    public final void setAngle(int n)
    {
        angle = (short)n;
    }

    public final void setSpeed(int n)
    {
        moveSpeed = (short)n;
    }

    /**
     * The origin, saved origin, speed, frame delay and step all survive a reset; only the flags
     * and the running counters return to their start values.
     */
    public final void reset()
    {
        paused = false;
        isFinished = true;
        ticks = 0;
        loopCount = 0;
        loopIndex = 0;
        accumulator = 0;
        angle = 0;
    }

    public final void setOrigin(int x, int y)
    {
        originX = (short)x;
        originY = (short)y;
    }

    public final void saveOrigin()
    {
        savedX = originX;
        savedY = originY;
    }
}
