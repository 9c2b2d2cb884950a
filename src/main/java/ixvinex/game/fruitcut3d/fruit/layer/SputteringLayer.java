/*
 * Keeps the splashes of cut fruit, each at the fruit's place when it was cut and turned to the
 * stroke's direction. addSputter and wipe change the list under its lock, which update and
 * onDrawFrame also hold while they age, drop and draw the splashes. Each texture's Frame is made
 * on the first draw that needs it and is then shared.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.ui.Frame;

/**
 * The juice splashes a cut fruit leaves on the background, fading by JUICE_FADING a stride and
 * gone after JUICE_LASTING strides.
 */
public class SputteringLayer extends Layer {

	private static class Sputter {
		int texture;
		float x, y, degree, age;
	}

	private final ArrayList<Sputter> sputters = new ArrayList<Sputter>();
	/** One frame per texture number, shared by the splashes. */
	private final HashMap<Integer, Frame> frames = new HashMap<Integer, Frame>();

	public SputteringLayer(GameContext context) {
		super(context);
	}

	public void addSputter(FruitDrawable fruit, TouchPoint tp) {
		Sputter s = new Sputter();
		s.texture = fruit.fruitmodel.juiceSputtering;
		s.x = fruit.getX();
		s.y = fruit.getY();
		s.degree = tp.degrees;
		synchronized (sputters) {
			sputters.add(s);
		}
	}

	public void wipe() {
		synchronized (sputters) {
			sputters.clear();
		}
	}

	@Override
	public void update(GameContext context) {
		float stride = context.getStride();
		synchronized (sputters) {
			Iterator<Sputter> it = sputters.iterator();
			while (it.hasNext()) {
				Sputter s = it.next();
				s.age += stride;
				// The test is strictly greater: a splash whose age equals JUICE_LASTING is still
				// drawn once more.
				if (s.age > GameConstant.JUICE_LASTING) {
					it.remove();
				}
			}
		}
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		synchronized (sputters) {
			for (Sputter s : sputters) {
				// With a fading of -0.02 a stride, age 25 gives alpha 0.5 and age 50 gives 0,
				// which is skipped even before update drops the splash.
				float alpha = 1f + GameConstant.JUICE_FADING * s.age;
				if (alpha <= 0) {
					continue;
				}
				Frame frame = frames.get(s.texture);
				if (frame == null) {
					frame = new Frame(_context.textures, s.texture);
					frames.put(s.texture, frame);
				}
				// Set just before each draw, because splashes of the same texture share this one
				// Frame.
				frame.mAlpha = alpha;
				gl.glPushMatrix();
				gl.glTranslatef(s.x, s.y, 0);
				gl.glRotatef(s.degree, 0, 0, 1);
				frame.drawing(perspective);
				gl.glPopMatrix();
			}
		}
	}
}
