/*
 * Reads a chance, a cooldown base and a list of lines from a stream, then on each maybeSpeak call
 * may queue a burst of random lines on the SpriteStage, anchored at the left or right edge of the
 * MenuView's visible range. The cooldown counts down once per call, only while no text is pending
 * or active, and is redrawn after every roll. draw draws nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class RandomSpeech extends SceneElement {
    public short chance;
    public String[] lines;
    public byte[] lineWeights;
    public short cooldown;
    public short cooldownBase;

    public RandomSpeech(DataInputStream input) {
        chance = 0;
        cooldown = 0;
        cooldownBase = 0;
        readData(input);
    }

    public final void readData(DataInputStream input) {
        try {
            chance = input.readShort();
            cooldownBase = input.readShort();
            cooldown = cooldownBase;
            byte count = input.readByte();
            lines = new String[count];
            lineWeights = new byte[count];
            for (int i = 0; i < count; i++) {
                lines[i] = input.readUTF();
                lineWeights[i] = input.readByte();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void draw(Graphics g, int x, int y) {
    }

    public final void maybeSpeak(MenuView menu, SpriteStage stage,
            RandomSource random) {
        // Any queued or shown text stops the countdown, so the cooldown freezes while speech is on
        // screen.
        if (stage.pendingTexts.size() != 0 || stage.activeTexts.size() != 0) {
            return;
        }
        cooldown--;
        if (cooldown > 0) {
            return;
        }
        // The roll comes from between(0, 100), so chance acts as a percentage; chance 30 speaks
        // when the roll is below 30.
        if (random.between(0, 100) < chance) {
            menu.setClampMin(true);
            menu.setClampMax(true);
            // One burst queues a count drawn from between(3, 7), and each line is picked on its
            // own roll.
            short utterances = (short) random.between(3, 7);
            for (int i = 0; i < utterances; i++) {
                short line = (short) random.between(0, lines.length - 1);
                stage.showText(lines[line]);
                // A second roll picks the anchor: the left edge at firstIndex times rowStride, or
                // the right edge just past the last visible column.
                if (random.between(0, 1) == 0) {
                    stage.textAnchor.setPosition(menu.getFirstIndex() * menu.rowStride, menu.offsetY
                            + menu.groundY);
                } else {
                    stage.textAnchor.setPosition((menu.getFirstIndex() + menu.getVisibleCount())
                            * menu.rowStride, menu.offsetY + menu.groundY);
                }
            }
        }
        // The next wait is drawn from half the base up to the base, whether or not speech
        // happened; base 40 gives a wait from between(20, 40).
        cooldown = (short) random.between(cooldownBase >> 1, cooldownBase);
    }
}
