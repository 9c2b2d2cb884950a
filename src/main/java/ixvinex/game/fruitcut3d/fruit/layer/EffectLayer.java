/*
 * Cuts and combos add effects; every frame update ages each one by the stride and drops it once
 * its age reaches its lasting, and onDrawFrame draws the rest. Every access to the effects list
 * locks it, so adding, wiping, ageing and drawing never overlap.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.ui.Frame;

/**
 * The flying juice of a cut fruit (a run of consecutive textures from FruitModel.juiceFlying, one
 * a stride) and the combo pictures.
 */
public class EffectLayer extends Layer {
	/** Every juice colour has 12 flying frames in GLTextures800's list. */
	private static final int JUICE_FRAMES = 12;

	/**
	 * Age and lasting are in strides; degree stays 0 for combo pictures, so they are drawn
	 * unrotated.
	 */
	private static class Effect {
		int texture;
		float x, y, degree, age, lasting;
		boolean animated;
	}

	private final ArrayList<Effect> effects = new ArrayList<Effect>();
	/**
	 * One Frame per texture number, made on first draw and kept for reuse.
	 */
	private final HashMap<Integer, Frame> frames = new HashMap<Integer, Frame>();

	public EffectLayer(GameContext context) {
		super(context);
	}

	public void addSlice(FruitDrawable fruit, TouchPoint tp) {
		Effect e = new Effect();
		e.texture = fruit.fruitmodel.juiceFlying;
		e.x = fruit.getX();
		e.y = fruit.getY();
		e.degree = tp.degrees;
		// Age stays below 12 while the effect is drawn, so the juice frames used run from
		// juiceFlying to juiceFlying + 11.
		e.lasting = JUICE_FRAMES;
		e.animated = true;
		add(e);
	}

	/** Shows a combo picture at (x, y) for lasting strides. */
	public void addCombo(float x, float y, int texture, float lasting) {
		Effect e = new Effect();
		e.texture = texture;
		e.x = x;
		e.y = y;
		e.lasting = lasting;
		add(e);
	}

	private void add(Effect e) {
		synchronized (effects) {
			effects.add(e);
		}
	}

	public void wipe() {
		synchronized (effects) {
			effects.clear();
		}
	}

	@Override
	public void update(GameContext context) {
		float stride = context.getStride();
		synchronized (effects) {
			Iterator<Effect> it = effects.iterator();
			while (it.hasNext()) {
				Effect e = it.next();
				e.age += stride;
				if (e.age >= e.lasting) {
					// Removing through the iterator keeps the loop valid while the list shrinks.
					it.remove();
				}
			}
		}
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		synchronized (effects) {
			for (Effect e : effects) {
				// An age of 4.7 shows juiceFlying + 4; combo pictures keep their one texture.
				int texture = e.animated ? e.texture + (int) e.age : e.texture;
				Frame frame = frames.get(texture);
				if (frame == null) {
					frame = new Frame(_context.textures, texture);
					frames.put(texture, frame);
				}
				gl.glPushMatrix();
				gl.glTranslatef(e.x, e.y, 0);
				gl.glRotatef(e.degree, 0, 0, 1);
				frame.drawing(perspective);
				gl.glPopMatrix();
			}
		}
	}
}
