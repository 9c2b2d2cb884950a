package ixvinex.game.ui;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import ixvinex.game.layer.GLPerspective;

/**
 * Shared state of the quad frames: place, scale, alpha, the anchor offset and the rectangle
 * (v0 top-left, v1 bottom-left, v2 bottom-right, v3 top-right) that subclasses put into their
 * buffers. The offset moves the quad from its bottom-left corner at (x, y): an anchor of -0.5,-0.5
 * centres it, -1,-1 puts its top-right corner there.
 */
public abstract class CommonFrame {
	/**
	 * Two triangles over the corners: v0 v1 v2 and v0 v2 v3.
	 */
	protected static final short[] INDEIE_ARRAY = {0, 1, 2, 0, 2, 3};

	public float x, y, z;
	public float mScale = 1f;
	public float mAlpha = 1f;
	public float mDegree;
	protected float mWidth, mHeight;
	protected float mOffsetX, mOffsetY;
	protected boolean isDirty;
	protected int mIndexNumber;
	protected float[] rectVectexes = new float[12];
	protected ByteBuffer mVerticesBytes, mIndicesBytes, mTextureBytes;

	protected CommonFrame() {
	}

	/** Direct native-order buffers for n quads: 4 vertices of 3 floats, 6 shorts, 4 (u,v) pairs. */
	protected void initAsMultyFrames(int n) {
		// Sizes in bytes, e.g. one quad: 4 x 3 x 4 = 48 for vertices, 6 x 2 = 12 for indices, 4 x
		// 2 x 4 = 32 for texture coordinates.
		mVerticesBytes = ByteBuffer.allocateDirect(n * 4 * 3 * 4).order(ByteOrder.nativeOrder());
		mIndicesBytes = ByteBuffer.allocateDirect(n * 6 * 2).order(ByteOrder.nativeOrder());
		mTextureBytes = ByteBuffer.allocateDirect(n * 4 * 2 * 4).order(ByteOrder.nativeOrder());
	}

	/**
	 * A vertex is 3 floats, so the x values sit at 0, 3, 6 and 9.
	 */
	protected void alineX(float left, float right) {
		rectVectexes[0] = left;
		rectVectexes[3] = left;
		rectVectexes[6] = right;
		rectVectexes[9] = right;
	}

	protected void alineY(float top, float bottom) {
		rectVectexes[1] = top;
		rectVectexes[4] = bottom;
		rectVectexes[7] = bottom;
		rectVectexes[10] = top;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The offset is a share of the size; e.g. -0.5 of a 40 wide quad moves it 20 left, which
	 * centres it.
	 */
	public void aline(float percentX, float percentY) {
		mOffsetX = mWidth * percentX;
		mOffsetY = mHeight * percentY;
		isDirty = true;
	}

	/**
	 * Offset is the given point minus the share; e.g. percent 0.5, width 40 and x 30 give 10.
	 */
	public void aline(float percentX, float percentY, float x, float y) {
		mOffsetX = x - mWidth * percentX;
		mOffsetY = y - mHeight * percentY;
		isDirty = true;
	}

	public abstract void drawing(GLPerspective perspective);
}
