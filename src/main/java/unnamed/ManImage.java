/*
 * Reads an image record from a data stream: a name, a counted list of SpriteRegion entries and an
 * optional patch. getImage builds the Image only on its first call and caches it. It loads the
 * picture from /images/man/ plus the name, and routes it through PngImage when a patch exists.
 * loadFromResource finds the stream on the class path and returns null when it is absent.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ManImage {
	public String name;
	public SpriteRegion[] regions;
	public int patchOffset;
	public byte[] patchData;
	public Image image;
	/**
	 * Cached Class object, used only to reach getResourceAsStream; it is filled on the first
	 * loadFromResource call.
	 */
	public static Class loaderClass;

	public ManImage(DataInputStream stream) {
		load(stream);
	}

	public final void load(DataInputStream dis) {
		try {
			name = dis.readUTF();
			regions = new SpriteRegion[dis.readShort()];
			for (int i = 0; i < regions.length; i++)
				regions[i] = new SpriteRegion(dis);
			// The flag decides whether an int offset and an int-counted byte run follow; without
			// it patchData stays null and getImage loads the file unchanged.
			if (dis.readBoolean()) {
				patchOffset = dis.readInt();
				patchData = new byte[dis.readInt()];
				for (int j = 0; j < patchData.length; j++)
					patchData[j] = dis.readByte();
			}
		} catch (IOException e) {
			// A read failure is only printed, so the object keeps whatever fields were read before
			// it.
			e.printStackTrace();
		}
	}

	public final Image getImage() {
		try {
			if (image == null) {
				if (patchData == null) {
					image = Image.createImage(new StringBuffer("/images/man/")
							.append(name).toString());
					System.out.println(new StringBuffer(String.valueOf(name))
							.append("").toString());
				} else {
					PngImage png = new PngImage();
					png.load(new StringBuffer("/images/man/").append(name)
							.toString(), patchOffset, patchData);
					image = png.createImage();
				}
			}
		} catch (IOException e) {
			System.out.println(new StringBuffer(String.valueOf(name))
					.append("").toString());
		}
		return image;
	}

	public static final ManImage loadFromResource(int index, String prefix) {
		Class cls = loaderClass;
		if (cls == null) {
			try {
				cls = Class.forName("unnamed.ManImage");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			loaderClass = cls;
		}
		// The path is the prefix followed by the decimal index, so prefix "/d/" with index 7 gives
		// "/d/7".
		InputStream in = cls.getResourceAsStream(new StringBuffer().append(
				prefix).append(index).toString());
		if (in != null) {
			DataInputStream din = new DataInputStream(in);
			ManImage image = new ManImage(din);
			try {
				din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return image;
		}
		System.out.println(new StringBuffer("imagecontent error ").append(
				index).toString());
		return null;
	}
}
