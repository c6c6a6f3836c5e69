package unnamed;

import java.io.DataInputStream;

/**
 * Edges are read after one ignored byte; on a read error the remaining edges stay 0.
 */
public final class Rect {
	//左坐标
	public short left;
	//上坐标
	public short top;
	//右坐标
	public short right;
	//下坐标
	public short bottom;
	
    /**
     * 使用数据流构造 Rect 对象。
     *
     * @param dataIn 数据输入流，用于读取 Rect 数据
     */
    public Rect(DataInputStream dataIn) {
        this.readFromStream(dataIn);
    }

    /**
     * 从数据输入流中读取 Rect 数据。
     *
     * @param dataIn 数据输入流，用于读取 Rect 数据
     */
    public final void readFromStream(DataInputStream dataIn) {
        try {
        	//跳过一个字节
        	dataIn.readByte();
        	//读取左、上、右、下坐标
            this.left = dataIn.readShort();
            this.top = dataIn.readShort();
            this.right = dataIn.readShort();
            this.bottom = dataIn.readShort();

        } catch (Exception readex) {
            readex.printStackTrace();
        }
    }
}
