/*
 * Builds its quad through Frame's plain constructor and draws it in one flat colour.
 */
package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.layer.GLPerspective;

/**
 * An untextured quad of one colour, centred on (x, y); its alpha is mAlpha.
 */
public class MaskFrame extends Frame {
	private final float r, g, b;

	public MaskFrame(float r, float g, float b, float a, float width, float height) {
		this.r = r;
		this.g = g;
		this.b = b;
		mAlpha = a;
		mWidth = width;
		mHeight = height;
		fillVertices();
		aline(-0.5f, -0.5f);
	}

	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}

	@Override
	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		// Texturing is off so that only the colour fills the quad; white and texturing are
		// restored afterwards, so later textured frames draw untinted.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glColor4f(r, g, b, mAlpha);
		drawQuad(gl);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
