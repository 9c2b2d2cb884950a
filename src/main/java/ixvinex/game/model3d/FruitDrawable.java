package ixvinex.game.model3d;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.shooter.ShootRequest;
import ixvinex.game.fruitcut3d.model3d.FruitModel;
import ixvinex.game.fruitcut3d.model3d.Model;
import ixvinex.game.layer.GLPerspective;

/**
 * A flying fruit (or bomb) made by FruitLayer from a ShootRequest. It moves under its gravity and
 * spins about aix; once touched it draws its pieces moving apart.
 */
public class FruitDrawable {
	/** Spin in degrees per stride. */
	private static final float SPIN = 6f;
	/** How fast the pieces of a cut fruit move apart, model units per stride. */
	private static final float PIECE_SPEED = 0.8f;

	public FruitModel fruitmodel;
	public boolean touched;
	/** The fuse sound of a bomb (GameActivity.playBuring()), 0 when none. */
	public int extraSound;
	/** The request's model id. */
	public int _fruitId;
	public float[] aix = new float[3];

	private final GLTextures textures;
	private float x, y, speedx, speedy, acclerate;
	private float degree;
	private float apart;

	public FruitDrawable(GLTextures textures) {
		this.textures = textures;
	}

	/** Starts flying as the request says. */
	public void shoot(FruitModel model, ShootRequest r) {
		// Every field is set again, so nothing from an earlier flight carries over into this one.
		fruitmodel = model;
		_fruitId = r.fruitid;
		touched = false;
		extraSound = 0;
		aix[0] = r.aix[0];
		aix[1] = r.aix[1];
		aix[2] = r.aix[2];
		x = r.fromX;
		y = r.fromY;
		speedx = r.speedx;
		speedy = r.speedy;
		acclerate = r.acclerate;
		degree = 0;
		apart = 0;
	}

	public boolean isBomb() {
		return fruitmodel.isBomb;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/** A new gravity, e.g. the stronger pull on a cut fruit. */
	public void setAcclerate(float acclerate) {
		this.acclerate = acclerate;
	}

	public void update(float stride) {
		x += speedx * stride;
		// Motion under constant acceleration over the stride: y moves by v*t + a*t*t/2 using the
		// old speedy, so this line must come before speedy is updated.
		y += speedy * stride + 0.5f * acclerate * stride * stride;
		speedy += acclerate * stride;
		// Wrapped at 360 so the angle stays small over a long flight.
		degree = (degree + SPIN * stride) % 360f;
		if (touched) {
			apart += PIECE_SPEED * stride;
		}
	}

	/** True once it falls wholly below the given y. */
	public boolean isBelow(float bottom) {
		// Only a falling fruit counts, so one just shot up from below the bottom is not dropped at
		// once; the reach grows by apart while the pieces spread.
		return speedy < 0 && y + (fruitmodel.maxDistance + apart) * fruitmodel.scale < bottom;
	}

	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		perspective.bindTexture(textures.getGLTexture(fruitmodel.textureid));
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glRotatef(degree, aix[0], aix[1], aix[2]);
		float s = fruitmodel.scale;
		gl.glScalef(s, s, s);
		Model[] pieces = fruitmodel.models;
		if (!touched) {
			fruitmodel.modelWhole.draw(gl);
		} else {
			// Piece 0 is the left half (x < 0), piece 1 the right half.
			for (int i = 0; i < pieces.length; i++) {
				gl.glPushMatrix();
				// Even pieces move left and odd ones right by apart, in model units, so the offset
				// is scaled by s and turned with the spin.
				gl.glTranslatef(i % 2 == 0 ? -apart : apart, 0, 0);
				pieces[i].draw(gl);
				gl.glPopMatrix();
			}
		}
		gl.glPopMatrix();
	}
}
