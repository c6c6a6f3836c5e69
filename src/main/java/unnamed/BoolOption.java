/*
 * Holds one flag read as a byte, where any nonzero value means enabled, and copies it into an
 * Actor's active field.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 表示一个布尔型的人物状态选项。
 */
public final class BoolOption {
    // 表示人物状态选项是否启用
    public boolean enabled = true;

    /**
     * 构造函数，从数据输入流初始化 BoolOption。
     *
     * @param dataIn 数据输入流，用于从文件中读取状态选项信息
     */
    public BoolOption(DataInputStream dataIn) {
        this.readFromStream(dataIn);
    }

    /**
     * 从数据输入流中读取人物状态选项的设置。
     *
     * @param dataIn 数据输入流，用于从文件中读取状态选项信息
     */
    public final void readFromStream(DataInputStream dataIn) {
        try {
        	byte box = dataIn.readByte();
            if (box == 0) {
                this.enabled = false;
            } else {
                this.enabled = true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将状态标志应用到指定的 Actor2 对象。
     *
     * @param actor Actor2 对象，表示要应用状态标志的人物
     */
    public final void applyToActor(Actor2 actor) {
        // Only Actor instances are changed. Other Actor2 subtypes are left as they are.
        if (actor instanceof Actor) {
            ((Actor) actor).active = this.enabled;
        }
    }

}
