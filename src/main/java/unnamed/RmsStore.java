/*
 * Saves a typed list of values as one record of a MIDP record store and reads it back. `pushByte`
 * and `pushShort` append a value to `values` and its type code to `types`. `store` writes the
 * values in that order, and `load` decodes a record into `loaded` using the same `types` list, so
 * `types` must match the layout the record was stored with. `byteAt` and `shortAt` then read
 * `loaded` by position.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/* Rms storage class */
public final class RmsStore {
	
	/* values in records stored */
	private Vector values = new Vector();
	
	/* values in records loaded */
	private Vector loaded = new Vector();
	
	/* input data types */	
	private Vector types = new Vector();	

	/** Constructor */	
	public RmsStore() {
	}
	

	/**
	 * Clear operation
	 */
	public final void clear() {
		// Leaves `loaded` untouched, so results of the last load stay readable. Because `types` is
		// emptied too, `load` and `store` return false until values are pushed again.
		values.removeAllElements();
		types.removeAllElements();
	}
	
	
	/**
	 * Add operation
	 */
	public final void addBoolean(Vector vec, boolean value) {
		// Boxes the primitive into its wrapper so it can sit in a Vector; `load` uses these
		// helpers to fill `loaded`.
		vec.addElement(new Boolean(value));
	}
	
	public final void addByte(Vector vec, byte value) {		
		vec.addElement(new Byte(value));
	}
	
	public final void addChar(Vector vec, char value) {		
		vec.addElement(new Character(value));
	}
	
	public final void addString(Vector vec, String value) {		
		vec.addElement(value);
	}	
	
	public final void addShort(Vector vec, short value) {		
		vec.addElement(new Short(value));
	}
	
	public final void addInt(Vector vec, int value) {		
		vec.addElement(new Integer(value));
	}
	
	public final void addFloat(Vector vec, float value) {		
		vec.addElement(new Float(value));
	}
	
	public final void addLong(Vector vec, long value) {		
		vec.addElement(new Long(value));
	}
	
	public final void addDouble(Vector vec, double value) {		
		vec.addElement(new Double(value));
	}
	
	public final void pushByte(byte value) {
		values.addElement(new Byte(value));
		// Type code 1 selects the byte case in `load` and `store`; both vectors grow together, so
		// index i of `types` describes index i of `values`.
		types.addElement(new Byte((byte) 1));
	}
	
	public final void pushShort(short value) {
		values.addElement(new Short(value));
		types.addElement(new Byte((byte) 5));
	}

	/**
	 * The first argument is not read. The cast throws if the entry at index is not a Byte.
	 */
	public final byte byteAt(byte dummy, int index) {		
		return ((Byte) loaded.elementAt(index)).byteValue();
	}
	
	public final short shortAt(short dummy, int index) {		
		return ((Short) loaded.elementAt(index)).shortValue();		
	}
	

	/**
	 * Load record data from RMS to VM
	 * 
	 * @param name
	 * @param index
	 * @return boolean true/false
	 */
	public final boolean load(String name, int index) {
		try {
			// With no type list there is nothing to decode, so this fails before opening the
			// store.
			if (this.types == null || this.types.size() == 0) {
				System.out.println("Loading RMS Failed !!");
				
				return false;
			}
			
			// Emptied first so `loaded` holds only entries from this record.
			this.loaded.removeAllElements();			
			// `openStore` gives null for a name over 32 characters or a failed open; the next call
			// then throws, and the catch below returns false.
			RecordStore recordStore = openStore(name);			
			// Throws for an id with no record, which is caught below.
			byte myData[] = recordStore.getRecord(index);
			
			// check if null
			if (myData == null) {						
				return false;
			}			
			
			ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(
					myData);
			DataInputStream dataInputStream = new DataInputStream(
					arrayInputStream);
									
			// Reads one value per type code, in list order. A code outside 0 to 9 reads nothing
			// and adds no entry, so later entries in `loaded` shift down one index.
			for (int i = 0; i < types.size(); i++) {
				switch (((Byte) this.types.elementAt(i)).byteValue()) {
					case 0:
						addBoolean(loaded, dataInputStream.readBoolean());
						break;
						
					case 1:
						addByte(loaded, dataInputStream.readByte());
						break;
						
					case 2:
						addChar(loaded, dataInputStream.readChar());
						break;
						
					case 3:
						addString(loaded, dataInputStream.readUTF());
						break;
						
					case 4:
						addString(loaded, dataInputStream.readUTF());
						break;
						
					case 5:
						addShort(loaded, dataInputStream.readShort());
						break;
						
					case 6:
						addInt(loaded, dataInputStream.readInt());
						break;
						
					case 7:
						addLong(loaded, dataInputStream.readLong());
						break;
						
					case 8:
						addFloat(loaded, dataInputStream.readFloat());
						break;
						
					case 9:
						addDouble(loaded, dataInputStream.readDouble());
						break;
				}
			}

			// close input stream
			dataInputStream.close();
			arrayInputStream.close();

			// close record store
			recordStore.closeRecordStore();
			return true;
		} catch (Exception e) {
			e.printStackTrace();							
			System.err.println("Load RMS error ! ");
		}

		return false;
	}
	

	/**
	 * Store data into RMS
	 * 
	 * @param name
	 * @param index
	 * @return boolean true/false
	 */
	public final boolean store(String name, int index) {
		try {
			// Each value needs a type code, so both lists must be non-empty and of equal length.
			if ((this.types == null || this.types.size() == 0)
					|| (this.values == null || this.values.size() == 0)
					|| this.values.size() != this.types.size()) {
				System.out.println("Loading RMS Failed !!");
				return false;
			}
			
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();			
			DataOutputStream dataOutputStream = new DataOutputStream(arrayOutputStream);		
			RecordStore recordStore = openStore(name);
					
			// Each case casts `values.elementAt(i)` to the wrapper for its code. `pushByte` and
			// `pushShort` keep the two lists aligned so the casts match.
			for (int i = 0; i < this.types.size(); i++) {
				switch (((Byte) types.elementAt(i)).byteValue()) {
					case 0:
						dataOutputStream
								.writeBoolean(((Boolean) values.elementAt(i))
										.booleanValue());
						break;
						
					case 1:
						dataOutputStream
								.writeByte(((Byte) values.elementAt(i))
										.byteValue());
						break;
						
					case 2:
						dataOutputStream
								.writeChar(((Character) values.elementAt(i))
										.charValue());
						break;
						
					case 3:
						dataOutputStream
								.writeChars((String) values.elementAt(i));
						break;
						
					case 4:
						dataOutputStream.writeUTF((String) values.elementAt(i));
						break;
						
					case 5:
						dataOutputStream
								.writeShort(((Short) values.elementAt(i))
										.shortValue());
						break;
						
					case 6:
						dataOutputStream
								.writeInt(((Integer) values.elementAt(i))
										.intValue());
						break;
						
					case 7:
						dataOutputStream
								.writeLong(((Long) values.elementAt(i))
										.longValue());
						break;
						
					case 8:
						dataOutputStream
								.writeFloat(((Float) values.elementAt(i))
										.floatValue());
						break;
						
					case 9:
						dataOutputStream
								.writeDouble(((Double) values.elementAt(i))
										.doubleValue());
						break;
				}
			}

			byte[] myData = arrayOutputStream.toByteArray();
			
			// An empty store gets a new record through `addRecord`, which ignores `index` and
			// assigns the id itself (1 for a fresh store). Otherwise the record at `index` is
			// overwritten, which throws if no record has that id.
			if (recordStore.getNumRecords() <= 0) {
				recordStore.addRecord(myData, 0, myData.length);
			} else {
				recordStore.setRecord(index, myData, 0, myData.length);
			}

			// close output stream
			dataOutputStream.close();
			arrayOutputStream.close();

			// close record store
			recordStore.closeRecordStore();	
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Store error ! ");
		}

		return false;
	}
	

	/**
	 * Delete rms store in VM
	 * 
	 * @param name
	 * @return true/false
	 */
	public final boolean deleteStore(String name) {
		// The platform limits record store names to 32 characters.
		if (name.length() > 32) {
			return false;
		}

		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception exception) {
			System.err.println("-------delete Record Store error");
		}

		// Returns true even when deletion throws, for example when no store has that name; only
		// the length check gives false.
		return true;
	}	

	
	/**
	 * Open rms store
	 * 
	 * @param name
	 * @return RecordStore object
	 */
	public final RecordStore openStore(String name) {
		RecordStore recordStore = null;

		if (name.length() > 32) {
			return null;
		}

		try {
			// The true flag creates the store when none exists, so a new name opens as an empty
			// store.
			recordStore = RecordStore.openRecordStore(name, true);
		} catch (Exception exception) {
			System.err.println("Open RMS error !");
		}

		return recordStore;
	}
	

	/**
	 * Check store exists
	 * 
	 * @param name
	 * @return true/false
	 */
	public final boolean storeExists(String name) {
		try {
			// `listRecordStores` returns null when no stores exist; the loop then throws, and the
			// empty catch leads to false.
			String[] names = RecordStore.listRecordStores();

			if (name == null) {
				return false;
			}

			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(name)) {
					return true;
				}
			}

			return false;
		} catch (Exception exception) {
		}

		return false;
	}
}
