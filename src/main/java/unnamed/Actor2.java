package unnamed;

// Base class for character/option actors: position, flags, hit box, animation.
public class Actor2
{
    public SpriteSheet sprite;

    public String name;

    public boolean visible;

    public byte teamMask;

    public byte targetMask;

    public short hitPoints;

    public short maxHitPoints;

    public boolean solid;

    public boolean facing;

    public boolean removeFlag;

    public Hitbox bounds;

    public Hitbox hurtBox;

    public short health;

    public short attackMask;

    public short hitMask;

    public short posX;

    public short posY;

    public short drawOffsetX;

    public short drawOffsetY;

    public AnimState anim;

    public short animIndex;

    public short frameOffset;

    public ElementTable[] sequences;

    // AI routine number, set by a ShortLoader frame record.
    public short aiType;

    public boolean active = true;

    // Scratch box for the current frame's attack area; bounds keeps the sheet size.
    public Hitbox attackBox = new Hitbox();

    /**
     * A new actor starts visible and solid with attackMask 1. Every other number is 0.
     */
    public Actor2()
    {
        this.sprite = null;
        this.visible = true;
        this.teamMask = 0;
        this.targetMask = 0;
        this.hitPoints = 0;
        this.maxHitPoints = 0;
        this.solid = true;
        this.facing = false;
        this.removeFlag = false;
        this.health = 0;
        this.attackMask = 1;
        this.hitMask = 0;
        this.posX = 0;
        this.posY = 0;
        this.drawOffsetX = 0;
        this.drawOffsetY = 0;
        this.animIndex = 0;
        this.frameOffset = 0;
    }

    // Active animation sequence for the current animIndex.
    public Object[] currentFrames()
    {
        if (sequences != null)
        {
            return sequences[animIndex].elements;
        }
        return null;
    }
}
