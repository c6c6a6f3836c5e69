package unnamed;

// A simple moving actor variant that exposes its AnimState.
public final class MovingActor extends Actor2
{
    /**
     * The constructor does not set anim, so this returns null until it is assigned.
     */
    public final AnimState getAnim()
    {
        return anim;
    }

    public final void setRemovable(boolean b)
    {
        removeFlag = b;
    }

    public final void setMirrored(boolean b)
    {
        if (b == facing)
            return;
        facing = b;
    }
}
