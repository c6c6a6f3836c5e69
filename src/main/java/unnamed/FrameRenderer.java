package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FrameRenderer {
	public SpriteSheet actor;
	private short frameIndex = 0;

	// 动画帧
	public byte[] frames;

	/**
	 * frameIndex stays 0 in this class, so frames[0] is drawn and frames must not be empty.
	 */
	public final void render(Graphics g, int x, int y) {
		actor.frameIndex = frames[frameIndex];
		actor.setOffset(x, y);
		actor.draw(g);
	}
}
