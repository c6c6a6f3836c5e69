/*
 * Draws one animation frame: picks the sheet's frame from frames at frameIndex, moves the sheet to
 * the given point, then draws it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FrameRenderer {
	public SpriteSheet sheet;
	private short frameIndex = 0;

	// 动画帧
	public byte[] frames;

	public final void render(Graphics g, int x, int y) {
		sheet.frameIndex = frames[frameIndex];
		sheet.setOffset(x, y);
		sheet.draw(g);
	}
}
