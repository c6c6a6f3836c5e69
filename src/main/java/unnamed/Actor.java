/*
 * Loads a combat actor from binary resources and runs it each tick: the data stream supplies
 * stats, eight groups of frame tables, skill commands and skill nodes, and a separate stream named
 * after the actor supplies its SpriteSheet. An action index picks a SkillNode, and each current
 * node is paired with the SkillCommand whose category equals its skillId. The wait and hold timers
 * decide when that selection is renewed. updateFrame advances the timers, hit cooldown, effects
 * and animation, while stun freezes them. The play methods choose which frame group the inherited
 * sequences field points to, and draw hands the current element's sheet frame and the screen
 * position to the sprite. sequences must be set, for example by playIdle, before updateFrame or
 * draw, because both index it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 表示游戏场景中的实体（角色）。
 * 包含数值状态、动画及战斗相关属性。
 */
public final class Actor extends Actor2 {
    // 逻辑控制成员
    public byte stunTimer = 0; // 受击硬直剩余时间
    
    // 数据标识成员
    public byte groupId = 0;
    
    // 战斗数值成员
    public byte cooldown = 0; // 受击后的无敌时间
    
    // 运动与渲染成员
    public boolean clampToScreen = false; // 移动时是否限制在屏幕范围内

    /**
     * Read from the stream and copied by the copy constructor. It is not used elsewhere in this
     * class.
     */
    public byte layer = 0;
    
    public short planDelay = 0;
    /**
     * Cleared by playIdle.
     */
    public boolean locked = false; // 锁定状态
    
    /**
     * playCharge sets it even when released stops the charge animation. playIdle clears it.
     */
    public boolean charging = false; // 是否处于充能状态
    public boolean blocked = false; // set by ToggleProperty frames; blocks walking, jumping and weapon change
    /**
     * Read from the data stream and copied to clones.
     */
    public short experience = 0;

	/**
	 * Set from a flag byte in the data stream, where any nonzero value means true.
	 */
	public boolean solid2 = false;
	
	/**
	 * Attack and defence are read as shorts from the data stream and copied by the copy
	 * constructor.
	 */
	public short attack = 0;
	public short defence = 0;
	
	// 内部核心数据容器
	public SkillCommand[] actionTable; // 指令集
	/**
	 * Top-level skill nodes. selectAction picks the entry at actionIndex.
	 */
	public SkillNode[] actionSets; // 动作集
	
	/**
	 * Parallel to currentSets: entry i is the command whose category matches
	 * currentSets[i].skillId, or null when no command matches.
	 */
	public SkillCommand[] currentActions; // 当前激活指令
	public SkillNode[] currentSets; // 当前配置动作集
	
	// 主要状态机变量
	public byte actionIndex = 0; // 动作索引标识
	/**
	 * A positive value counts down once per tick, and reaching zero reselects the action. -1 marks
	 * a stopped timer.
	 */
	public short waitTimer = 0; // 动作等待计时器
	/**
	 * Counted down by tickHold only while it is 0 or more. A negative value means the hold has run
	 * out.
	 */
	public short holdTimer = 0; // 时效性保持计时器
	/**
	 * playIdle clears it. While it is set, walk and charge animations are not started, and the
	 * hold timer runs its full length.
	 */
	public boolean released = false; // 释放行动许可标识
    
    /**
     * Holds Action objects, which removeDoneEffects casts and prunes.
     */
    public Vector effects; // 运行中效果集合
    
    /**
     * Each group is null when the data stream gave it no entries, and setAnimation then ignores
     * requests for it.
     */
    public FrameSet[] idleAnims; //待机动作
    public FrameSet[] walkAnims; //行走动作
    public FrameSet[] runAnims;  //奔跑动作
    public FrameSet[] chargeAnims; //释放动作
    public FrameSet[] hitAnims; //受击动作
    public FrameSet[] airAnims; //空中动作
    public FrameSet[] guardAnims; //防御动作
    public FrameSet[] deathAnims; //死亡动作

    /**
     * 默认构造函数。
     */
    public Actor() {
    }

    /**
     * 通过复制构造函数初始化实体属性。
     * 注意：动画与动作数据仅进行引用传递。
     */
    public Actor(Actor source) {
        // The copy gets its own hitboxes, animation state and effect list, so its position and
        // effects are independent of the source.
        this.bounds = new Hitbox();
        this.hurtBox = new Hitbox();
        this.anim = new AnimState();
        this.effects = new Vector<>();

        try {
            this.name = source.name;
            this.sprite = source.sprite;
            this.bounds.width = source.bounds.width;
            this.bounds.height = source.bounds.height;
            this.drawOffsetX = source.drawOffsetX;
            this.drawOffsetY = source.drawOffsetY;
            this.teamMask = source.teamMask;
            this.targetMask = source.targetMask;
            // Only the maximum is copied from the source, so the clone does not take over the
            // source's current damage.
            this.maxHitPoints = source.maxHitPoints;
            // setHealth and takeDamage keep hitPoints between 0 and maxHitPoints, so a copy starts
            // at full value.
            this.hitPoints = this.maxHitPoints;
            this.attack = source.attack;
            this.defence = source.defence;
            this.visible = source.visible;
            this.solid2 = source.solid2;
            this.layer = source.layer;
            this.health = source.health;
            this.attackMask = source.attackMask;
            this.hitMask = source.hitMask;
            this.experience = source.experience;

            this.idleAnims = source.idleAnims;
            this.walkAnims = source.walkAnims;
            this.runAnims  = source.runAnims;
            this.chargeAnims   = source.chargeAnims;
            this.hitAnims   = source.hitAnims;
            this.airAnims   = source.airAnims;
            this.guardAnims  = source.guardAnims;
            this.deathAnims = source.deathAnims;

            // actionIndex, currentSets, currentActions and sequences are not set here, so a caller
            // must choose an animation and an action before the clone is updated or drawn.
            this.actionTable = source.actionTable;
            this.actionSets = source.actionSets;
        } catch (Exception clonex) {
        	// 克隆操作异常处理
        	clonex.printStackTrace();
        }
    }

    /**
     * 初始化角色对象并加载对应资源。
     *
     * @param resourcePrefix 资源文件夹路径
     * @param fileName       数据配置文件名
     */
    public Actor(String resourcePrefix, String fileName) {
        // These objects must exist before readFromStream, which writes into bounds.
        this.bounds = new Hitbox();
        this.hurtBox = new Hitbox();
        this.anim = new AnimState();
        this.effects = new Vector<>();

        try {
            // 读取核心配置数据
            DataInputStream dataIn = new DataInputStream(getClass().getResourceAsStream(fileName));
            // This also sets name, which the next step uses to build the sprite resource path.
            readFromStream(dataIn, this); // 使用静态方法读取数据并赋值给当前实例
            dataIn.close();

            // 加载精灵图集
            dataIn = new DataInputStream(
                    getClass().getResourceAsStream(resourcePrefix + this.name)
            );

            // The sheet reads its images from resourcePrefix plus "imagecontent/".
            this.sprite = new SpriteSheet(dataIn, resourcePrefix);
            dataIn.close();

            // 设置默认动画和位置
            this.playIdle(0);
            // Moves the draw offset up by the sheet height, so the sprite is drawn above its
            // origin point rather than below it.
            this.translate(0, -this.sprite.height);
            // Selects action set 0, because actionIndex is still 0.
            this.selectAction(); // 初始化动作集
            
        } catch (Exception initex) {
            // 资源加载失败处理
            initex.printStackTrace();
        }

        // 根据图集更新碰撞盒大小
        this.bounds.width = this.sprite.width;
        // Runs after the try block, so sprite must have been set by the sheet load.
        this.bounds.height = this.sprite.height;
    }

    /**
     * 为实例加载资源配置。
     */
    public final void loadResource(String path, String resourceName) {
        // Replaces only the name and sprite. Bounds, stats and animations keep their values.
        try {
            this.name = resourceName;
            DataInputStream dataIn = new DataInputStream(
                    getClass().getResourceAsStream(path + this.name)
            );
            this.sprite = new SpriteSheet(dataIn, path);
            dataIn.close();
        } catch (Exception loadex) {
        	//资源加载失败处理
            loadex.printStackTrace();
        }

        System.gc();
        System.out.println("9999999");
    }

    /**
     * 从数据流读取角色的数据结构。
     */
    public static final void readFromStream(DataInputStream dataIn, Actor actor) {
        // 帧集名称数组
        String[] stringbox = null;
        
        // The read order below is the file format: name, two bytes, size, draw offset, masks,
        // stats, flags, eight animation groups, frame set definitions, commands, then nodes.
        try {
            actor.name = dataIn.readUTF();
            // This byte and the next one are read to advance the stream. The value kept in byteBox
            // is overwritten before use.
            dataIn.readByte();  // 未使用
            byte byteBox = dataIn.readByte();

            // 初始化碰撞框
            actor.bounds.width = dataIn.readShort();
            actor.bounds.height = dataIn.readShort();
            actor.drawOffsetX = dataIn.readShort();
            actor.drawOffsetY = dataIn.readShort();
            actor.teamMask = dataIn.readByte();
            actor.targetMask = dataIn.readByte();
            actor.maxHitPoints = dataIn.readShort();
            actor.hitPoints = actor.maxHitPoints; // 生命值初始为上限
            actor.attack = dataIn.readShort();
            actor.defence = dataIn.readShort();

            // Any nonzero byte makes the actor visible.
            byteBox = dataIn.readByte();
            if (byteBox == 0) {
                actor.visible = false;
            } else {
                actor.visible = true;
            }

            actor.layer = dataIn.readByte();
            actor.health = dataIn.readShort();
            actor.attackMask = dataIn.readShort();
            actor.hitMask = dataIn.readShort();
            
            // These four shorts are read to stay in step with the format and are then discarded.
            dataIn.readShort();  // 未使用
            dataIn.readShort();
            dataIn.readShort();
            dataIn.readShort();
            
            actor.experience = dataIn.readShort();

            byteBox = dataIn.readByte();
            if (byteBox == 0) {
                actor.solid2 = false;
            } else {
                actor.solid2 = true;
            }

            // 共8个动作集
            Vector[] animVector = null;
            // The slots are used in this order: idle, walk, run, charge, hit, air, guard and
            // death, matching the assignments below.
            animVector = new Vector[8];
            
            for (int i = 0; i < animVector.length; i++) {
                // The count is a signed byte. A count of zero or a negative count leaves the group
                // empty, and buildFrames then turns it into null.
                byteBox = dataIn.readByte();
                animVector[i] = new Vector<>();
                
                if (byteBox > 0) {
                    // 从数据流读取帧集名称
                    for (int j = 0; j < byteBox; j++) {
                    	//先以帧集名称占位
                        animVector[i].addElement(dataIn.readUTF());
                    }
                }
            }

            // 读取帧集名称并加载帧数据
            stringbox = new String[dataIn.readByte()];
            
            for (int i = 0; i < stringbox.length; i++) {
            	//帧集名称
                stringbox[i] = dataIn.readUTF();
                ElementTable[] currentFrameSetData = new ElementTable[dataIn.readShort()];

                for (int j = 0; j < currentFrameSetData.length; j++) {
                	
                    currentFrameSetData[j] = new ElementTable(dataIn);
                }

                // 替换名称为实际帧数据
                for (int j = 0; j < animVector.length; j++) {
                    for (int k = 0; k < animVector[j].size(); k++) {
                        if (animVector[j].elementAt(k) instanceof String) {
                            if (stringbox[i].equals(animVector[j].elementAt(k))) {
                                animVector[j].insertElementAt(currentFrameSetData, k);
                                animVector[j].removeElementAt(k + 1);
                            }
                        }
                    }
                }
            }

            // 验证帧数据完整性
            for (int i = 0; i < animVector.length; i++) {
                for (int j = 0; j < animVector[i].size(); j++) {
                    if (animVector[i].elementAt(j) instanceof String) {
                    	//仍为名称的条目没有对应的帧数据
                        System.out.println("\u7418\u3107\u7b06\ue740\u30bc\u7806\u7678\u83b1!! " + animVector[i].elementAt(j));
                    }
                }
            }

	        // 配置角色各类型动作
	        actor.idleAnims = buildFrames(animVector[0]);
	        actor.walkAnims = buildFrames(animVector[1]);
	        actor.runAnims = buildFrames(animVector[2]);
	        actor.chargeAnims = buildFrames(animVector[3]);
	        actor.hitAnims = buildFrames(animVector[4]);
	        actor.airAnims = buildFrames(animVector[5]);
	        actor.guardAnims = buildFrames(animVector[6]);
	        actor.deathAnims = buildFrames(animVector[7]);
		    
	        // 读取动作集数据
	        readActions(dataIn, actor);
	        readActionSets(dataIn, actor);
    
        } catch (java.io.IOException ioex) {
            // On failure, the fields read so far keep their values and the rest keep their
            // defaults.
            ioex.printStackTrace();
            System.out.println("" + 0);
        } catch (Exception readex) {
            readex.printStackTrace();
            System.out.println("" + 0);
        }
    }
    
    /**
     * Wraps each element array in a FrameSet. An empty vector gives null rather than an empty
     * array.
     */
    public static final FrameSet[] buildFrames(Vector v) {
        if (v == null || v.size() <= 0) {
            return null;
        } else {
            FrameSet[] kit = new FrameSet[v.size()];

            for (int i = 0; i < v.size(); i++) {
                kit[i] = new FrameSet();
                ElementTable[] elements = (ElementTable[]) v.elementAt(i);
                kit[i].elements = elements;
            }

            return kit;
        }
    }

    /**
     * 从数据流读取动作集。
     */
    public static final void readActions(DataInputStream dataIn, Actor actor) {
        try {
            // A signed byte count. Zero or a negative count leaves actionTable null.
            byte actionNum = dataIn.readByte();
            if (actionNum > 0) {
                actor.actionTable = new SkillCommand[actionNum];

                for (int i = 0; i < actionNum; i++) {
                    actor.actionTable[i] = new SkillCommand(dataIn);
                }
            }

        } catch (Exception readex) {
            readex.printStackTrace();
        }

    }

    /**
     * 从数据流读取动作组合。
     */
    public static final void readActionSets(DataInputStream dataIn, Actor actor) {
        try {
            // The same signed-byte rule applies: with no sets, actionSets stays null and
            // selectAction does nothing.
            byte setNum = dataIn.readByte();
            if (setNum > 0) {
                actor.actionSets = new SkillNode[setNum];

                for (int i = 0; i < setNum; i++) {
                    actor.actionSets[i] = new SkillNode(dataIn, 0, 0);
                }
            }

        } catch (Exception readex) {
        	//动作集键值读取异常处理
            readex.printStackTrace();
        }

    }

    /**
     * 设置动作索引并选择动作。
     */
    public final void setActionIndex(int idx) {
        // The index is truncated to a byte. An index at or past the end of actionSets is ignored
        // by selectAction, so the previous selection stays.
        this.actionIndex = (byte) idx;
        this.selectAction();
    }

    /**
     * 设置等待计时器。
     */
    public final void setWaitTimer(int time) {
        // Reselection happens only when the timer is idle at 0 and a negative value is set. The
        // value is then stored truncated to a short.
        if (waitTimer == 0 && time < 0) {
            this.selectAction();
        }
        this.waitTimer = (short) time;
    }

    /**
     * 设置动作保持时间。
     */
    public final void setHoldTimer(int time) {
        holdTimer = (short) time;
    }

    /**
     * 递减等待计时器并在归零时选择动作。
     */
    public final void tickWait() {
        // Example: with waitTimer 3, the third call brings it to 0 and selectAction runs.
        if (waitTimer > 0) {
            if (--waitTimer <= 0) {
                waitTimer = 0;
                selectAction();
            }
        } 
        else if (waitTimer == 0 && !released) {
            waitTimer = -1;
        }
    }

    /**
     * 递减保持计时器。
     */
    public final void tickHold() {
        // Example: with holdTimer 5 and released false, one call gives 4, which is forced to 0.
        // The next call gives -1 and sets waitTimer to -1. With released true, it counts 5 to 0
        // and then to -1, and both timers are reset to 0.
        if (holdTimer >= 0) {
            if (--holdTimer < 0)
            {
                if (released) {
                    waitTimer = 0;
                    holdTimer = 0;
                } else {
                    waitTimer = -1;
                }
            } else if (!released) {
                holdTimer = 0;
            }
        }

    }

    /**
     * 检查保持时间是否已过期。
     */
    public final boolean isHoldExpired() {
        // True only when the hold ran out without a release, because the released path resets
        // waitTimer to 0.
        return (holdTimer < 0 && waitTimer != 0);
    }

    /**
     * 根据当前动作索引选择具体动作。
     */
    private void selectAction() {
        // Does nothing when no skill nodes were loaded or the index is out of range.
        if (actionSets == null || actionIndex >= actionSets.length) {
            return;
        }
        // The top level always has one node and one command slot, so the current sets are reset to
        // one entry.
        currentSets = new SkillNode[1];
        currentSets[0] = actionSets[actionIndex];

        currentActions = new SkillCommand[1];
        // The last command with a matching category wins. If none matches, currentActions[0] stays
        // null.
        for (int j = 0; j < actionTable.length; j++) {
            if (currentSets[0].skillId == actionTable[j].category) {
                currentActions[0] = actionTable[j];
            }
        }
    }

    /**
     * 检查当前是否有子动作。
     */
    public final boolean hasSubActions() {
        // True if any current node has children, which means enterSubAction can go one level
        // deeper.
        if (currentSets != null) {
            for (int i = 0; i < currentSets.length; i++) {
                if (currentSets[i].children != null) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }

    /**
     * 进入子动作。
     */
    public final void enterSubAction(int idx) {
        // idx must be a valid index into currentSets.
        waitTimer = 0;

        if (currentSets[idx].children != null) {
            // The children become the current set, and each child gets the last command whose
            // category matches its skillId.
            currentSets = currentSets[idx].children;

            currentActions = new SkillCommand[currentSets.length];

            for (int a = 0; a < currentSets.length; a++) {
                for (int b = 0; b < actionTable.length; b++) {
                    if (currentSets[a].skillId == actionTable[b].category) {
                        currentActions[a] = actionTable[b];
                    }
                }
            }
        } else {
            // A node without children returns to the top-level node for actionIndex.
            this.selectAction();
        }

    }

    /**
     * 获取当前位置信息。
     */
    public final AnimState getLocation() {
        // Returns the actor's own AnimState rather than a copy, so changes to it move the actor.
        return anim;
    }

    /**
     * 设置位置偏移。
     */
    public final void shift(int x, int y) {
        // Sets the origin, which updateScreenPos and refreshScreenPos combine with the draw offset
        // and camera.
        anim.setOrigin(x, y);
    }

    /**
     * 更新绝对位置。
     */
    public final void updateScreenPos(int camX, int camY) {
        // With clamping, posX is kept within 5 to 210; for example, 2 moves originX by +3 so the
        // result is 5.
        posX = (short) (anim.originX + drawOffsetX + camX);
        if (clampToScreen) {
            if (posX <= 5) {
                // 位置方向校正
                anim.originX += 5 - posX;
                posX = (short) (anim.originX + drawOffsetX + camX);
            } else if (posX >= 210) {
                // 位置方向校正
                anim.originX -= posX - 210;
                posX = (short) (anim.originX + drawOffsetX + camX);
            }
        }

        posY = (short) (anim.originY + drawOffsetY + camY);
    }

    /**
     * 刷新绝对位置。
     */
    public final void refreshScreenPos(int bgX, int bgY) {
        // Uses the same calculation and 5 to 210 clamp as updateScreenPos.
        posX = (short) (anim.originX + drawOffsetX + bgX);
        if (clampToScreen) {
            if (posX <= 5) {
                // 位置方向校正
                anim.originX += 5 - posX;
                posX = (short) (anim.originX + drawOffsetX + bgX);
            } else if (posX >= 210) {
                // 位置方向校正
                anim.originX -= posX - 210;
                posX = (short) (anim.originX + drawOffsetX + bgX);
            }
        }

        posY = (short) (anim.originY + drawOffsetY + bgY);
    }

    /**
     * 平移实体位置。
     */
    public final void translate(int mx, int my) {
        // Changes the draw offset, not the origin, so the shift lasts through later shift calls.
        drawOffsetX = (short) (mx + drawOffsetX);
        drawOffsetY = (short) (my + drawOffsetY);
    }

    /**
     * 增加硬直时间。
     */
    public final void addStun(int amount) {
        // Example: a stunTimer of 4 plus 5 gives 9, which is capped to 6.
        stunTimer += (byte) amount;
        if (stunTimer > 6) {
        	// 防止硬直时间过长
            stunTimer = 6;
        }
    }

    /**
     * 设置移除标志。
     */
    public final void setRemovable(boolean remove) {
        removeFlag = remove;
    }

    /**
     * 设置健康状态。
     */
    public final void setHealth(int value) {
        // The value is clamped to 0..maxHitPoints; for example, with a maximum of 100, 150 becomes
        // 100 and -5 becomes 0.
        hitPoints = (short) value;
        if (hitPoints < 0) {
        	// 生命值校正
            hitPoints = 0;
        } else if (hitPoints > maxHitPoints) {
        	// 生命值校正
            hitPoints = maxHitPoints;
        }
    }
    
    /**
     * 应用伤害。
     */
    public final void takeDamage(int amount) {
        // Damage is ignored while cooldown is nonzero. A negative amount heals, up to maxHitPoints.
        if (cooldown == 0) {
            // Example: with hitPoints 40 and maxHitPoints 100, an amount of 50 gives -10, which is
            // stored as 0, and an amount of -80 gives 120, which is stored as 100.
            hitPoints -= (short) amount;
            if (hitPoints < 0) {
            	// 生命值校正
                hitPoints = 0;
            } else if (hitPoints > maxHitPoints) {
            	// 生命值校正
                hitPoints = maxHitPoints;
            }
        }

    }

    /**
     * 设置动画。
     */
    public final void setAnimation(FrameSet anims[], int idx) {
        // Null or empty groups and out-of-range indices are ignored, and the current animation
        // keeps playing.
        if (anims != null && anims.length > 0 && idx < anims.length) {
            // The animation restarts only when the element array changes, so calling a play method
            // every tick does not reset it.
            if (sequences != anims[idx].elements) {
                sequences = anims[idx].elements;
                animIndex = 0;
                frameOffset = 0;
            }
        }

    }

    /**
     * 播放待机动画。
     */
    public final void playIdle(int idx) {
        // Idle is the only play method that clears the charging, released and locked flags.
        this.charging = false;
        this.released = false;
        this.locked = false;
        this.setAnimation(idleAnims, idx);

    }

    /**
     * 播放行走动画。
     */
    public final void playWalk(int idx) {
        // A walk request is ignored while released is set.
        if (!released) {
            this.setAnimation(walkAnims, idx);
        }
    }

    /**
     * 播放跑动动画。
     */
    public final void playRun(int idx) {
        this.setAnimation(runAnims, idx);
    }

    /**
     * 播放充能动画。
     */
    public final void playCharge(int idx) {
        // charging is set before the released check, so it becomes true even when the animation
        // does not change.
        this.charging = true;
        if (!released) {
            this.setAnimation(chargeAnims, idx);
        }
    }

    /**
     * 播放受击动画。
     */
    public final void playHit(int idx) {
        // This sets a cooldown of 15. takeDamage ignores damage while cooldown is nonzero, and
        // each unstunned updateFrame lowers it by one, so damage applies again after 15 such
        // updates.
        this.cooldown = 0X0F;
        this.setAnimation(hitAnims, idx);
    }

    /**
     * 播放空中动画。
     */
    public final void playAir(int idx) {
        this.setAnimation(airAnims, idx);
    }

    /**
     * 播放防御动画。
     */
    public final void playGuard(int idx) {
        this.setAnimation(guardAnims, idx);
    }

    /**
     * 播放死亡动画。
     */
    public final void playDeath(int idx) {
        this.setAnimation(deathAnims, idx);
    }

    /**
     * 设置镜像标志。
     */
    public final void setMirrored(boolean mirror) {
        // draw compares facing with visible to choose animFrame 0 or 2.
        facing = mirror;
    }

    /**
     * 设置可见性。
     */
    public final void setVisible(boolean vis) {
        // This sets solid, which draw checks, and not the inherited visible field.
        solid = vis;
    }

    /**
     * 获取当前渲染帧数据。
     */
    public final Object[] currentFrames() {
        if (this.sequences != null) {
            // These are the elements of the animation entry currently shown.
            return sequences[animIndex].elements;
        }
        return null;
    }

    /**
     * 更新帧动画状态。
     */
    public final void updateFrame() {
        // While stunned, only the stun counts down. Effects, timers, cooldown and animation are
        // paused.
        if (stunTimer == 0) {
            this.removeDoneEffects();

            // The wait timer is ticked before the hold timer, so a hold that expires in this tick
            // writes waitTimer last.
            tickWait();
            tickHold();

            if (--cooldown < 0) {
            	// 无敌时间校正
                cooldown = 0;
            }

            // 推进动画（比较自增前的值）
            if (frameOffset++ >= sequences[animIndex].duration) {
                frameOffset = 0;
                // The old index is compared with the last index, so after the last entry the
                // animation wraps to 0. For example, with 3 entries, index 2 becomes 0.
                if (animIndex++ >= sequences.length - 0x01) {
                    animIndex = 0;
                }
            }
        } else {
            if (--stunTimer < 0) {
                stunTimer = 0;
            }
        }

    }

    /**
     * 移除已完成的动作。
     */
    public final void removeDoneEffects() {
        // An effect is removed only when it is both ready and enabled.
        if (effects != null) {
            for (int i = 0; i < effects.size(); i++) {
                Action act = (Action) effects.elementAt(i);
                if (act.isReady() && act.enabled) {
                    effects.removeElement(act);
                    // The removal shifts later elements down, so the same index is checked again.
                    i--;
                }
            }

        }

    }
    
    /**
     * 绘制实体效果。
     */
    public final void drawEffects(Graphics g, int px, int py) {
        if (effects != null) {
            for (int i = 0; i < effects.size(); i++) {
                effects.elementAt(i);
            }
        }
    }

    /**
     * 绘制实体。
     */
    public final void draw(Graphics g) {
    	// Drawing requires solid, which setVisible controls.
    	if (solid && (posX > -sprite.width || posX < 240)){ // 可见时绘制
    		// animFrame is 0 when facing matches visible, otherwise 2; SpriteSheet passes it to the
    		// frame's render.
    		if (facing == this.visible) //显示状态
    		{
    			sprite.animFrame = 0;
    		} 
    		else 
    		{
    			sprite.animFrame = 2;
    		}
    		// posX and posY come from updateScreenPos or refreshScreenPos, so one of them should
    		// run before drawing.
    		sprite.frameIndex = sequences[animIndex].sheetFrame;
    		sprite.setOffset(posX, posY);
    		sprite.draw(g);

            this.drawEffects(g, posX, posY);
        }

    }
    
    /**
     * 不检查可见性，直接绘制角色。
     */
    public final void drawAlways(Graphics g) {
        // Draws the same as draw without the solid check.
        if (facing == this.visible) {
        	//显示状态
            sprite.animFrame = 0;
        } else {
            sprite.animFrame = 2;
        }

        sprite.frameIndex = sequences[animIndex].sheetFrame;
        sprite.setOffset(posX, posY);
        sprite.draw(g);

        this.drawEffects(g, posX, posY);
    }

}
