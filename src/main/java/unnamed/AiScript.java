/*
 * Scene step that reads a label, a target point and a mode from a stream. When run, it adds the
 * enemy sprite named by the label to the SpriteStage and places that sprite. A negative target Y
 * means the Y comes from the menu's offset plus ground line. After one call it marks itself
 * finished, and it draws nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * 自动行走事件指令。
 */
public final class AiScript extends SceneElement {
    // 行走事件目标标识
    private String label = "";
    // 目标位置横坐标
    private short targetX = 0;
    // 目标位置纵坐标
    private short targetY = 0;
    // 行走模式
    private byte aiMode = 0;

    /**
     * 构造函数，从数据输入流初始化 AiScript。
     *
     * @param dataIn 数据输入流，用于读取行走事件数据
     */
    public AiScript(DataInputStream dataIn) {
        readFromStream(dataIn);
    }

    /**
     * 从数据输入流中读取行走事件数据。
     *
     * @param dataIn 数据输入流，用于读取行走事件数据
     */
    public final void readFromStream(DataInputStream dataIn) {
        try {
            label = dataIn.readUTF();
            targetX = dataIn.readShort();
            this.targetY = dataIn.readShort();
            aiMode = dataIn.readByte();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }

        if (aiMode == 0) {
        	// 未设定模式时改用 1
            System.out.println("AI setup error !");
            aiMode = 1;
        }
    }

    /**
     * 不绘制任何内容。
     */
    public final void draw(Graphics g, int dx, int dy) {
    }

    /**
     * 执行 行走事件
     */
    public final void think(MenuView menu, SpriteStage spriteStage) {
        // 激活目标标签
        spriteStage.addEnemySprite(label);

        // 纵坐标为负时使用菜单位置
        if (targetY > -1) {
        	
            // 移动到目标位置
            spriteStage.lastEnemy.shift(targetX, targetY);
        } else {
        	// 根据菜单偏移计算纵坐标
            spriteStage.lastEnemy.shift(targetX, menu.offsetY + menu.groundY);
        }

        // finished is set whichever Y branch ran.
        finished = true;
    }
}
