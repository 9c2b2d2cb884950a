package ixvinex.game.ui;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;
import ixvinex.game.utils.ByteUtil;

/**
 * One textured quad, centred on (x, y) unless aline, alineCorner or setOffset move it.
 */
public class Frame extends CommonFrame {
	public boolean isVisible = true;
	public FloatBuffer mVerticesBuffer, mTextureBuffer, mColorBuffer;
	public ShortBuffer mIndicesBuffer;
	protected Texture mTexture;

	/** Buffers for one quad; the vertices and texture coordinates are left to the caller. */
	public Frame() {
		initAsMultyFrames(1);
		mVerticesBuffer = ByteUtil.asFloatBuffer(mVerticesBytes);
		mTextureBuffer = ByteUtil.asFloatBuffer(mTextureBytes);
		mIndicesBuffer = ByteUtil.asShortBuffer(mIndicesBytes);
		// The indices are fixed for one quad, so they are written once here.
		mIndicesBuffer.put(INDEIE_ARRAY);
		// Rewound so GL reads from the first index.
		mIndicesBuffer.position(0);
	}

	/** The whole image: (0,0) to (width/texWidth, height/texHeight). */
	public Frame(Texture texture) {
		this(texture, texture.width, texture.height);
		// Only the top-left width x height of the image is drawn; e.g. 40 x 20 in 64 x 32 gives u
		// 0.625 and v 0.625.
		float u = texture.width / texture.texWidth;
		float v = texture.height / texture.texHeight;
		mTextureBuffer.put(new float[] {0, 0, 0, v, u, v, u, 0});
		mTextureBuffer.position(0);
	}

	public Frame(Texture texture, int tile) {
		this(texture, texture.getSplitWidth(), texture.getSplitHeight());
		// mTextureBuffer is a view of these bytes, so copying the tile's 32 bytes sets its
		// coordinates; tile must be below rows * cols.
		mTextureBytes.put(texture.tileBytes, tile * 32, 32);
		mTextureBytes.position(0);
	}

	public Frame(GLTextures textures, int textureNumber) {
		this(textures.getGLTexture(textureNumber));
	}

	private Frame(Texture texture, float width, float height) {
		this();
		mTexture = texture;
		mWidth = width;
		mHeight = height;
		fillVertices();
		// Centred on (x, y) by default.
		aline(-0.5f, -0.5f);
	}

	/** Writes the mWidth x mHeight rectangle, bottom-left corner at 0,0, into the vertices. */
	protected void fillVertices() {
		alineX(0, mWidth);
		alineY(mHeight, 0);
		mVerticesBuffer.position(0);
		mVerticesBuffer.put(rectVectexes);
		mVerticesBuffer.position(0);
	}

	/** Places the bottom-left corner at (x + offsetX, y + offsetY). */
	public void setOffset(float offsetX, float offsetY) {
		mOffsetX = offsetX;
		mOffsetY = offsetY;
	}

	public void alineCorner() {
		aline(0, 0);
	}

	@Override
	public void drawing(GLPerspective perspective) {
		if (!isVisible)
			return;
		GL10 gl = perspective.gl;
		perspective.bindTexture(mTexture);
		// The colour is set only for a partly clear frame and put back to white afterwards, so
		// later draws are not tinted.
		if (mAlpha != 1f)
			gl.glColor4f(1f, 1f, 1f, mAlpha);
		drawQuad(gl);
		if (mAlpha != 1f)
			gl.glColor4f(1f, 1f, 1f, 1f);
	}

	/** Draws the quad with the current texture and colour. */
	protected void drawQuad(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		if (mScale != 1f)
			gl.glScalef(mScale, mScale, mScale);
		if (mDegree != 0f)
			gl.glRotatef(mDegree, 0, 0, 1);
		// Applied after scale and rotation, so both act about (x, y), not about the quad's corner.
		gl.glTranslatef(mOffsetX, mOffsetY, 0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, mIndicesBuffer);
		gl.glPopMatrix();
	}
}
