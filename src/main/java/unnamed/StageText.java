package unnamed;

/**
 * One dialogue line on the stage: its text and where it stands in map coordinates.
 */
public final class StageText
{
    public String text;

    public short x = 0;

    public short y = 0;

    public StageText(String text)
    {
        this.text = text;
    }

    public final void setPosition(int x, int y)
    {
        this.x = (short) x;
        this.y = (short) y;
    }
}
