/*
 * Sprite sheet read from a stream: its size, images loaded by id from the directory's
 * "imagecontent/" folder, cells, frames, a clip flag and keyframe tables. frameOrder maps
 * frameIndex to a frame, starting as the identity. Callers set frameIndex, animFrame and the
 * offset, then call draw. The frame is rendered either straight to the target or into a lazily
 * created offscreen buffer, whose pixels are recoloured and then drawn with alpha.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 精灵图集类，表示一个精灵图集对象。
 */
public final class SpriteSheet {
	//精灵图集的宽度和高度
    public short width = 100, height = 100;
	// 图资源数组
    public ManImage[] images;
    // 帧数据数组
    public StageData[] frames;
    // 帧单元数组
    public SpriteCell[] parts;
    // 表示是否启用裁剪
    public boolean clipEnabled;
    // 关键帧列表
    public Vector animations;
    //精灵图集的偏移量
    public int offsetX;
    public int offsetY;
    // 帧序号
    public int frameIndex;

    // 精灵对象使用的帧序号
    public short[] frameOrder;

    /**
     * 构造函数，从数据输入流和目录名初始化 SpriteSheet。
     *
     * @param dataIn 数据输入流，用于从文件中读取精灵图集信息
     * @param dir    目录名，用于加载图片资源
     */
    public SpriteSheet(DataInputStream dataIn, String dir) {
        this.readFromStream(dataIn, dir);
        // frames must have been read, because the order table is sized from it.
        frameOrder = new short[frames.length];

        for (int i = 0; i < frameOrder.length; i++) {
            frameOrder[i] = (short) i;
        }

    }

    /**
     * 从数据输入流中读取精灵图集的信息。
     *
     * @param dataIn 数据输入流，用于从文件中读取精灵图集信息
     * @param dir    目录名，用于加载图片资源
     */
    public final void readFromStream(DataInputStream dataIn, String dir) {
        try {
            this.width = dataIn.readShort();
            this.height = dataIn.readShort();

            // 读取图片。
            images = new ManImage[dataIn.readByte()];
            for (int i = 0; i < images.length; i++) {
                // Each image is named by an int id read from the stream.
                images[i] = ManImage.loadFromResource(dataIn.readInt(), dir + "imagecontent/");
            }

            // 读取帧单元。
            parts = new SpriteCell[dataIn.readShort()];
            for (int i = 0; i < parts.length; i++) {
                parts[i] = new SpriteCell(dataIn);
            }

            // 读取帧。
            frames = new StageData[dataIn.readShort()];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = new StageData(dataIn);
            }

            // 读取设置
            clipEnabled = dataIn.readBoolean();

            // 读取关键帧。
            animations = new Vector();
            // Each table has a key string that is skipped, followed by rows of three shorts. The
            // tables are stored in stream order.
            byte tabSize = dataIn.readByte();

            for (int tabNum = 0; tabNum < tabSize; tabNum++) {
                dataIn.readUTF(); // Key。不要
                short keyframes[][] = new short[dataIn.readShort()][3];

                for (int i = 0; i < keyframes.length; i++) {
                    keyframes[i][0] = dataIn.readShort();
                    keyframes[i][1] = dataIn.readShort();
                    keyframes[i][2] = dataIn.readShort();
                }
                animations.addElement(keyframes);
            }

        } catch (IOException ioex) {
            // Prints the directory so a failed load can be traced. Arrays read before the error
            // keep their contents.
            System.err.println(dir);
            ioex.printStackTrace();
        }
    }

    /**
     * 获取当前帧数据的引用。
     */
    public final StageData getCurrentFrame() {
        // Looks up the frame through frameOrder, not directly by frameIndex.
        return frames[frameOrder[frameIndex]];
    }

    /**
     * 设置绘制偏移。
     */
    public final void setOffset(int offX, int offY) {
        this.offsetX = offX;
        this.offsetY = offY;
    }

    /**
     * 绘制当前帧。
     */
    public final void draw(Graphics g) {
        drawAt(g, 0, 0);
    }

    public final void drawAt(Graphics g, int spriteX, int spriteY) {
        int oldClipX = 0, oldClipY = 0;
        int oldClipWidth = 0, oldClipHeight = 0;
        // When not visible, nothing is drawn and the clip is left unchanged.
        if (visible) {
            // 备份裁剪。
            oldClipX = g.getClipX();
            oldClipY = g.getClipY();
            oldClipWidth = g.getClipWidth();
            oldClipHeight = g.getClipHeight();

			// 对帧数据设置裁剪。
			if(clipEnabled) {
				g.setClip(offsetX, offsetY, width, height);
			}
			
			// 读取帧数据。
			StageData frame = frames[frameOrder[frameIndex]];
			// The buffered path runs when buffered is set and either the frame's enabled flag or
			// useBuffer is set. The fill uses the buffer graphics' colour, black by default in
			// MIDP, which the recolour step turns transparent.
			if(buffered && (frame.enabled || useBuffer)){
				ensureBuffer();
				bufferGraphics.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
			}

			// 绘制帧数据。
			if(buffered && (frame.enabled || useBuffer)){
				// Renders at 0,0 in the buffer. The offset is applied later, by drawRGB.
				frame.render(bufferGraphics, this, 0, 0, animFrame);
			}
			else{
				frame.render(g, this, offsetX, offsetY, animFrame);
			}

			// 换色处理。
			if(buffered && (frame.enabled || useBuffer)){
				// The scan length equals width, which matches the pixels array size set in
				// ensureBuffer.
				buffer.getRGB(pixels, 0, width, 0, 0, width, height);
				int c;
				for(int i = 0; i < pixels.length; i++){
					c = pixels[i];
					// Opaque black pixels become fully transparent, both the cleared background
					// and any black in the frame.
					if(c == 0xFF000000){ //透明色处理
						pixels[i] = 0x00000000;
					}
					else if(tinted){ //换色处理
						// Mode 0 ORs the tint in, and mode 1 ANDs it. For example, a pixel of
						// 0xFF336699 with a tint of 0xFFFF0000 in mode 1 gives 0xFF330000. Other
						// modes leave the pixel unchanged.
						if(blendMode == 0){
							pixels[i] = tintColor | pixels[i];
						}
						else if(blendMode == 1){
							pixels[i] = tintColor & pixels[i];
						}
					}
					else{
						// Without tinting, every remaining pixel becomes tintColor, which gives a
						// flat silhouette.
						pixels[i] = tintColor;
					}
				}
				
				// processAlpha is true, so the cleared pixels let the background show through.
				g.drawRGB(pixels, 0, buffer.getWidth(), offsetX, offsetY, buffer.getWidth(), buffer.getHeight(), true);
			}
			
            // 还原裁剪。
            g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
        }
    }

    // 帧换色处理
    public boolean tinted;

	/**
	 * Forces the buffered path even for frames whose enabled flag is false.
	 */
	public boolean useBuffer;

	/**
	 * Turns the offscreen path on or off. When it is false, frames are always rendered directly.
	 */
	public boolean buffered = true;

	public byte blendMode;

	public javax.microedition.lcdui.Image buffer;

	public Graphics bufferGraphics;

	public int[] pixels;

	/**
	 * The default is opaque white, so an untinted buffered frame is drawn as a white silhouette.
	 */
	public int tintColor = 0xFFFFFFFF;

	/**
	 * Passed to each frame's render. Actor sets it to 0 or 2 from its facing.
	 */
	public int animFrame = 0;

	/**
	 * The buffer is made only once, at the sheet size at that time. Later changes to width or
	 * height do not resize it.
	 */
	public final void ensureBuffer() {
		if(buffer == null){
			buffer = Image.createImage(width, height);
			bufferGraphics = buffer.getGraphics();
			pixels = new int[width * height];
		}
	}

	/**
	 * Checked by drawAt. When it is false, the sheet is skipped entirely.
	 */
	public boolean visible = true;
}
