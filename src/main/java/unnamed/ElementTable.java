/*
 * Decodes one frame from a stream: two header bytes, a count, then that many records. A short tag
 * announces each record, and the matching record class's constructor reads its own payload from
 * the same stream. Records are read back to back, so each constructor must consume exactly its
 * payload, or every later tag is read from the wrong place. The finished table keeps the records
 * in stream order for callers to apply.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One animation frame: the sheet frame to draw, how many updates it holds, and a list of tagged
 * records read from a stream. The elements are of many unrelated types, so callers must check the
 * type of each one.
 */
public final class ElementTable {

    public byte duration = 0;
    public byte sheetFrame = 0;
    /**
     * Null when the count byte is zero or negative; otherwise there is one slot per counted
     * record.
     */
    public Object[] elements;

    public ElementTable(DataInputStream stream) {
        // The fields start at 0 and are then overwritten by the read; passing this lets the static
        // reader fill the instance under construction.
        readElements(stream, this);
    }

    /**
     * Reads the sheet frame byte, then the duration byte, then a count byte, then that many
     * records. On IOException the fields already read stay set and elements may be partly filled.
     */
    public static final void readElements(DataInputStream stream, ElementTable table) {
        try {
            table.sheetFrame = stream.readByte();
            table.duration = stream.readByte();
            // The count is a signed byte, so only counts 1 to 127 build an array; a stored 200
            // reads as -56 and yields no elements.
            byte count = stream.readByte();
            if (count > 0) {
                table.elements = new Object[count];
                int i = 0;
                // For example, sheet frame 3, duration 5, count 2, then tag 13 with one byte and
                // tag 3 with no payload, gives elements [FlagProperty, EnableAction] and leaves
                // the stream just after the second tag.
                for (int index = 0; index < count; ++index) {
                    // each element starts with its type tag
                    switch (i = stream.readShort()) {
                        // A tag outside 1 to 26 matches no case, so its slot stays null and none
                        // of its payload is consumed.
                        case 1:
                            table.elements[index] = new SpawnRecord(stream);
                            break;
                        case 2:
                            // ByteProperty reads exactly one byte after its tag.
                            table.elements[index] = new ByteProperty(stream);
                            break;
                        case 3:
                            // EnableAction reads nothing, so the next tag follows this one
                            // directly.
                            table.elements[index] = new EnableAction(stream);
                            break;
                        case 4:
                            table.elements[index] = new FrameRecord(stream);
                            break;
                        case 5:
                            table.elements[index] = new ParamRecord(stream);
                            break;
                        case 6:
                            table.elements[index] = new Placement(stream);
                            break;
                        case 7:
                            table.elements[index] = new LimitRecord(stream);
                            break;
                        case 8:
                            table.elements[index] = new ShortLoader(stream);
                            break;
                        case 9:
                            table.elements[index] = new StringLoader(stream);
                            break;
                        case 10:
                            table.elements[index] = new ScriptCommand(stream);
                            break;
                        case 11:
                            table.elements[index] = new FlagEvent(stream);
                            break;
                        case 12:
                            table.elements[index] = new EffectRecord(stream);
                            break;
                        case 13:
                            // FlagProperty, like ToggleProperty for tag 23, reads a single byte.
                            table.elements[index] = new FlagProperty(stream);
                            break;
                        case 14:
                            table.elements[index] = new ObjectUpdater(stream);
                            break;
                        case 15:
                            table.elements[index] = new BoolOption(stream);
                            break;
                        case 16:
                            table.elements[index] = new NameRecord(stream);
                            break;
                        case 17:
                            table.elements[index] = new ShortSetting(stream);
                            break;
                        case 18:
                            table.elements[index] = new ByteSetting(stream);
                            break;
                        case 19:
                            table.elements[index] = new ActionEffect(stream);
                            break;
                        case 20:
                            table.elements[index] = new FlagReader(stream);
                            break;
                        case 21:
                            table.elements[index] = new BooleanLoader(stream);
                            break;
                        case 22:
                            table.elements[index] = new PowerBoost(stream);
                            break;
                        case 23:
                            table.elements[index] = new ToggleProperty(stream);
                            break;
                        case 24:
                            table.elements[index] = new Accelerator(stream);
                            break;
                        case 25:
                            table.elements[index] = new OffsetRecord(stream);
                            break;
                        case 26:
                            table.elements[index] = new FlagRecord(stream);
                            break;
                    }
                }
            }
            return;
        } catch (IOException err) {
            err.printStackTrace();
            return;
        }
    }
}
