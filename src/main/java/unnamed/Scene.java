/*
 * Abstract screen driven by the main loop through tick, advance and render, reporting completion
 * and its next phase.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene
{
	public abstract boolean tick();

	public abstract boolean advance(int step);

	public abstract boolean render(Graphics g);
	
	public abstract void setSequence(int s);


	public abstract boolean isFinished();

	public abstract byte getNextPhase();

	public boolean finished = false;
}
