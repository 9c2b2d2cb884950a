package ixvinex.game.model3d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One image of the assets. width and height are the size drawn in design units; the image itself
 * is texWidth x texHeight, and the drawn part is its top-left width x height, split into rows x
 * cols tiles.
 */
public class Texture {
	public String name;
	public float width, height, texWidth, texHeight;
	public int rows = 1, cols = 1;
	/**
	 * 32 bytes a tile (tile r * cols + c): the four (u, v) native-order float pairs of the tile,
	 * top-left, bottom-left, bottom-right, top-right.
	 */
	public byte[] tileBytes;
	/**
	 * The GL texture name; 0 while not uploaded.
	 */
	public int glId = 0;

	public Texture(String name, float width, float height, float texWidth, float texHeight) {
		this(name, width, height, texWidth, texHeight, 1, 1);
	}

	public Texture(String name, float width, float height, float texWidth, float texHeight,
			int rows, int cols) {
		this.name = name;
		this.width = width;
		this.height = height;
		this.texWidth = texWidth;
		this.texHeight = texHeight;
		this.rows = rows;
		this.cols = cols;
		// Built last because it needs rows, cols and the sizes set above; changing those fields
		// later leaves tileBytes as it was.
		tileBytes = createTileBytes();
	}

	public float getSplitWidth() {
		return width / cols;
	}

	public float getSplitHeight() {
		return height / rows;
	}

	private byte[] createTileBytes() {
		ByteBuffer buffer = ByteBuffer.allocate(rows * cols * 32).order(ByteOrder.nativeOrder());
		float tileWidth = getSplitWidth();
		float tileHeight = getSplitHeight();
		for (int r = 0; r < rows; r++) {
			// Fractions of the whole image; e.g. height 20, rows 2 and texHeight 32 give row 1 a
			// top of 10/32 and a bottom of 20/32.
			float top = r * tileHeight / texHeight;
			float bottom = (r + 1) * tileHeight / texHeight;
			for (int c = 0; c < cols; c++) {
				float left = c * tileWidth / texWidth;
				float right = (c + 1) * tileWidth / texWidth;
				buffer.putFloat(left).putFloat(top);
				buffer.putFloat(left).putFloat(bottom);
				buffer.putFloat(right).putFloat(bottom);
				buffer.putFloat(right).putFloat(top);
			}
		}
		// ByteBuffer.allocate is backed by an array, so array() returns the bytes written.
		return buffer.array();
	}
}
