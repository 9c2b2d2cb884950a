package ixvinex.game.ui;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.layer.GLPerspective;

/**
 * A menu button: the button image centred on (x, y) with its text image (tip) over it, placed at
 * tipx, tipy and turned by tipDegree.
 */
public class FruitButton {
	public int id;
	public boolean isVisible = true;
	public float x, y;
	public float mScale = 1f;
	public float tipDegree, tipx, tipy;
	public Frame tip;
	private final Frame button;

	public FruitButton(int id, GLTextures textures, int buttonTexture, int textTexture) {
		this.id = id;
		button = new Frame(textures, buttonTexture);
		tip = new Frame(textures, textTexture);
	}

	public void modifyTip(float x, float y, float degree) {
		tipx = x;
		tipy = y;
		tipDegree = degree;
	}

	public void drawing(GLPerspective pers) {
		if (!isVisible)
			return;
		GL10 gl = pers.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0f);
		if (mScale != 1f)
			gl.glScalef(mScale, mScale, mScale);
		// Frame centres the image, so (x, y) is the button's middle.
		button.drawing(pers);
		gl.glPopMatrix();
		// Drawn after the button, so the text lies on top of it.
		drawingTip(pers);
	}

	public void drawingTip(GLPerspective pers) {
		if (!isVisible)
			return;
		GL10 gl = pers.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0f);
		if (mScale != 1f)
			gl.glScalef(mScale, mScale, mScale);
		if (tipDegree != 0)
			gl.glRotatef(tipDegree, 0f, 0f, 1f);
		// Applied after the turn, so tipx and tipy are measured in the turned frame.
		gl.glTranslatef(tipx, tipy, 0f);
		tip.drawing(pers);
		gl.glPopMatrix();
	}

	/** Press feedback: the button shrinks a little. */
	public void Shrink() {
		mScale = 0.9f;
	}

	/** Whether (px, py) is inside the button image at (x, y) scaled by mScale. */
	public boolean contains(float px, float py) {
		// Compares half sizes with the distance from the centre, matching the centred image; the
		// tip is not part of the hit area.
		return Math.abs(px - x) <= button.mWidth * mScale / 2
				&& Math.abs(py - y) <= button.mHeight * mScale / 2;
	}
}
