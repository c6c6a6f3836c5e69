/*
 * Feeds hand-built byte streams to the data readers and checks the fields they fill, on
 * well-formed input, on a negative count, on a missing mode and on streams that end early. Bytes
 * come from in(), which truncates each int to a byte, or from a DataOutputStream when strings and
 * shorts are needed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** The data readers on short or odd input, as the code handles it. */
public class LoaderTest
{
    static DataInputStream in(int... values)
    {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            bytes[i] = (byte) values[i];
        return bytes(bytes);
    }

    static DataInputStream bytes(byte[] bytes)
    {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    public void anElementTableReadsTaggedRecordsAndANegativeCountAsNone()
    {
        // Sheet frame 3, duration 2, count 2, then two four-byte records: 0,7,0,1 reads as a
        // LimitRecord of 1, and 0,4,0,9 as a FrameRecord of 9.
        ElementTable t = new ElementTable(in(3, 2, 2, 0, 7, 0, 1, 0, 4, 0, 9));
        assertEquals(3, t.sheetFrame);
        assertEquals(2, t.duration);
        assertEquals(1, ((LimitRecord) t.elements[0]).value);
        assertEquals(9, ((FrameRecord) t.elements[1]).value);
        // A count of -1 leaves elements null rather than an empty array.
        assertNull(new ElementTable(in(0, 0, -1)).elements);
        // Count 2 but only one record: the array keeps length 2 and the missing slot stays null.
        ElementTable cut = new ElementTable(in(0, 0, 2, 0, 7, 0, 1));
        assertEquals(2, cut.elements.length);
        assertNull("a cut table leaves the rest empty", cut.elements[1]);
    }

    @Test
    public void skillNodesNestDepthFirst()
    {
        // Each node is three bytes, id, depth and child count, read depth-first: 1 has children 2
        // and 4, and 2 has child 3 at depth 2.
        SkillNode root = new SkillNode(in(1, 0, 2, 2, 1, 1, 3, 2, 0, 4, 1, 0), 0, 0);
        assertEquals(2, root.children.length);
        assertEquals(2, root.children[0].skillId);
        assertEquals(3, root.children[0].children[0].skillId);
        assertEquals(2, root.children[0].children[0].depth);
        assertEquals(4, root.children[1].skillId);
        // A child count of 0 leaves children null.
        assertNull(root.children[1].children);
    }

    @Test
    public void anAutoWalkEventWithoutAModeTakesModeOne() throws Exception
    {
        // Name, target x 400, -1 and a 0 byte; aiMode is expected to read as 1.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("foe1");
        out.writeShort(400);
        out.writeShort(-1);
        out.writeByte(0);
        AiScript event = new AiScript(bytes(bytes.toByteArray()));
        assertEquals(1, ((Byte) Player.get(event, "aiMode")).intValue());
        assertEquals(400, ((Short) Player.get(event, "targetX")).intValue());
    }

    @Test
    public void aCutActorFileKeepsWhatWasReadAndDefaultsTheRest() throws Exception
    {
        // The stream ends after the width of 40, so the height keeps 0 and the animations and
        // action table stay null.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("foe1");
        out.writeByte(0);
        out.writeByte(0);
        out.writeShort(40);
        Actor a = new Actor();
        // The reader fills bounds in place, so it is created before reading.
        a.bounds = new Hitbox();
        Actor.readFromStream(bytes(bytes.toByteArray()), a);
        assertEquals("foe1", a.name);
        assertEquals(40, a.bounds.width);
        assertEquals(0, a.bounds.height);
        assertNull(a.idleAnims);
        assertNull(a.actionTable);
    }

    @Test
    public void aPromptZoneMapsItsKeyIdToAKeyBit()
    {
        // The third byte is the key id: 6 gives bit 32, 8 gives bit 2, and 7 gives no bit.
        assertEquals(32, new TriggerZone(in(0, 40, 6)).mask);
        assertEquals(2, new TriggerZone(in(0, 40, 8)).mask);
        assertEquals(0, new TriggerZone(in(0, 40, 7)).mask);
        TriggerZone zone = new TriggerZone(in(10, 5, 6));
        Actor hero = new Actor();
        hero.anim = new AnimState();
        SaveData keys = new SaveData();
        keys.keyStates = 32;
        hero.anim.originX = 116;
        // At 100, origin x 115 is the last position that counts and 116 is past it; at 115 the
        // zone hits only when its own key bit, 32, is held, and is then finished.
        assertTrue(!zone.checkHit(keys, hero, 100));
        hero.anim.originX = 115;
        keys.keyStates = 4;
        assertTrue(!zone.checkHit(keys, hero, 100));
        keys.keyStates = 32;
        assertTrue(zone.checkHit(keys, hero, 100));
        assertTrue(zone.finished);
    }
}
