/*
 * Tests BattleScreen's matching of the key history against skill commands. command builds the byte
 * stream that SkillCommand reads. history replaces the key history of the one shared battle
 * screen, oldest key first, so each check starts from a known state. The second test puts nodes
 * and commands into private fields through Player.set. It then checks which command findSkillIndex
 * picks and which skillIndex it stores.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** How BattleScreen matches the key history against skill commands. */
public class SkillMatchTest
{
    static BattleScreen battle;

    @BeforeClass
    public static void startGame() throws Exception
    {
        Player.start();
        battle = new BattleScreen(Image.createImage(240, 320).getGraphics(), new SaveData());
    }

    static SkillCommand command(int category, int... keys)
    {
        byte[] b = new byte[keys.length + 2];
        // The first byte counts the category byte plus the keys.
        b[0] = (byte) (keys.length + 1);
        b[1] = (byte) category;
        for (int i = 0; i < keys.length; i++)
            b[i + 2] = (byte) keys[i];
        return new SkillCommand(new DataInputStream(new ByteArrayInputStream(b)));
    }

    static void history(int... keys)
    {
        battle.clearSkillHistory();
        for (int k : keys)
            battle.pushSkillKey((byte) k);
    }

    @Test
    public void theNewestKeysMustMatchWithAtMostThreeOthersBeforeEach()
    {
        SkillCommand fire = command(1, 5);
        history(5);
        // With 3 as the allowed gap, up to three other keys may follow the command's last key. A
        // fourth makes the match fail.
        assertTrue(battle.matchesCommand(fire, 3, false));
        history(5, 0, 0, 0);
        assertTrue(battle.matchesCommand(fire, 3, false));
        history(5, 0, 0, 0, 0);
        assertFalse("four other keys since", battle.matchesCommand(fire, 3, false));

        SkillCommand combo = command(2, 4, 6, 5);
        // The command's keys must appear in order in the history, with other keys allowed between
        // them.
        history(4, 0, 6, 0, 5);
        assertTrue(battle.matchesCommand(combo, 3, false));
        history(6, 4, 5);
        assertFalse("order counts", battle.matchesCommand(combo, 3, false));
        history(6, 5);
        assertFalse("the history ran out", battle.matchesCommand(combo, 3, false));
    }

    @Test
    public void theFirstMatchingCommandGivesTheLevelOfItsNode() throws Exception
    {
        SkillNode low = new SkillNode(new DataInputStream(new ByteArrayInputStream(new byte[] { 1, 0, 0 })), 0, 0);
        SkillNode high = new SkillNode(new DataInputStream(new ByteArrayInputStream(new byte[] { 2, 3, 0 })), 0, 0);
        Player.set(battle, "skillNodes", new SkillNode[] { low, high });
        Player.set(battle, "skillCommands", new SkillCommand[] { command(1, 6, 5), command(2, 5) });
        history(5);
        // With history 5, command 0 (6 then 5) runs out of history, so command 1 matches.
        // skillIndex then takes 3 from the node at the same position.
        assertEquals(1, battle.findSkillIndex());
        assertEquals(3, ((Byte) Player.get(battle, "skillIndex")).intValue());
        // Both commands now match, and the earlier one in the array wins.
        history(6, 5);
        assertEquals(0, battle.findSkillIndex());
        assertEquals(0, ((Byte) Player.get(battle, "skillIndex")).intValue());
    }
}
