package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.model3d.Texture;

/**
 * A frame of the loading screen, drawn with a GL texture id that LoadingAdapter uploaded itself.
 */
public class LoadingFrame extends Frame {

	public LoadingFrame(Texture texture) {
		super(texture);
	}

	/** Takes effect on the next update(). */
	public void setSize(float width, float height) {
		// The vertices and offset keep the old size until update() and alineCenter() run.
		mWidth = width;
		mHeight = height;
	}

	public void update() {
		fillVertices();
	}

	public void alineCenter() {
		aline(-0.5f, -0.5f);
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void drawing(GL10 gl, int glTextureId) {
		// Binds the id directly instead of going through GLPerspective.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, glTextureId);
		drawQuad(gl);
	}
}
