/*
 * Holds one public array of ElementTable objects and no behaviour.
 */
package unnamed;

public final class FrameSet {
	public ElementTable[] elements;
}
