package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FadeEffect extends SceneElement {

	private int tint = 0; 		// overlay color

	private SaveData state; 	// its screen size is the area covered by the overlay

	private Image image; 		// image drawn under the overlay

	private int[] pixels; 		// 16x16 tile fill buffer

	private byte mode = 0; 		// 0 = fade in
								// 1 = fade out

	public FadeEffect(DataInputStream stream) {
		readParams(stream);
		pixels = new int[256];
	}

	public final void readParams(DataInputStream stream) {
		try {
			mode = stream.readByte();
			tint = stream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void draw(Graphics graphics, int x, int y) {
		switch (mode) {
			case 0:
				// fade in: overlay goes from opaque to transparent
				fadeIn(graphics, 10, x, y);
				active = true;
				break;

			case 1:
				// fade out: overlay goes from transparent to opaque
				drawFrames(graphics, 10);
				active = true;
				break;
		}
	}

	public final void drawFrames(Graphics graphics, int frameCount) {
		int target = 0 + tint;

		for (int frame = 0; frame < frameCount; frame++) {
			fillPixels(graphics, pixels, target);
			MainCanvas.instance.repaintNow();
			// overlay alpha rises each frame
			int alpha = target >> 24;
			// Shift binds looser than plus, so this is (alpha + 25) << 24 for 10 frames and drawn
			// alpha runs 0, 25, ..., 225.
			target = (alpha + 255 / frameCount << 24) + tint;
		}
	}

	public final void fadeIn(Graphics graphics, int frameCount, int x, int y) {
		int target = -16777216 + tint;

		for (int frame = 0; frame < frameCount; frame++) {
			graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
			fillPixels(graphics, pixels, target);
			MainCanvas.instance.repaintNow();
			// overlay alpha falls each frame
			int alpha = target >> 24;
			// >> 24 sign-extends, so opaque reads as -1; -1 - 25 = -26 gives alpha 230, then 205.
			target = (alpha - 255 / frameCount << 24) + tint;
		}
	}

	public final void fillPixels(Graphics graphics, int[] pixels, int color) {
		short width = state.screenWidth; 	// width of the covered area
		short height = state.screenHeight; 	// height of the covered area

		// The buffer always holds a single color, so its first entry shows whether a refill is
		// needed.
		if (pixels[0] != color) {
			for (int i = pixels.length - 1; i >= 0; i--) {
				pixels[i] = color;
			}
		}

		// Steps of 16 round the area up: a width of 100 draws 7 tiles, 112 pixels wide.
		for (int i = 0; i < height; i += 16) {
			for (int j = 0; j < width; j += 16) {
				graphics.drawRGB(pixels, 0, 16, j, i, 16, 16, true);
			}
		}
	}

	public final void setup(Image image, SaveData state) {
		this.state = state;
		this.image = image;
		// Must run before draw, since fillPixels reads state.
		finished = true;
	}
}
