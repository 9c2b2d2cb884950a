package ixvinex.game.fruitcut3d.fruit.layer;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.shooter.ShootRequest;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.model3d.FruitDrawable;

/**
 * The fruits in flight. Each fired ShootRequest becomes a FruitDrawable; a fruit that leaves the
 * bottom is reported once to the listener and goes back to the pool.
 */
public class FruitLayer extends Layer {

	public interface FruitListener {
		void fruitFallOut(FruitDrawable fruit);
	}

	/** The fruits showing; TouchLayer walks it (under its lock) to find the cut ones. */
	final ArrayList<FruitDrawable> fruits = new ArrayList<FruitDrawable>();
	/**
	 * Fruits out of play, kept for reuse. Guarded by the fruits lock, like fruits.
	 */
	private final ArrayList<FruitDrawable> unused = new ArrayList<FruitDrawable>();
	/**
	 * Used only inside update. It is filled under the lock and drained outside it, then cleared
	 * for the next frame.
	 */
	private final ArrayList<FruitDrawable> fallen = new ArrayList<FruitDrawable>();
	private FruitListener listener;

	public FruitLayer(GameContext context) {
		super(context);
	}

	public void setListener(FruitListener listener) {
		this.listener = listener;
	}

	public FruitDrawable addFruit(ShootRequest r) {
		synchronized (fruits) {
			// Takes the last pooled fruit and only makes a new one when the pool is empty. shoot
			// then gives it the model and flight of the request.
			FruitDrawable f = unused.isEmpty() ? new FruitDrawable(_context.textures)
					: unused.remove(unused.size() - 1);
			f.shoot(_context.models.getModel(r.fruitid), r);
			if (f.isBomb()) {
				f.extraSound = GameActivity.playBuring();
			}
			fruits.add(f);
			return f;
		}
	}

	public int getFruitsShowing() {
		synchronized (fruits) {
			return fruits.size();
		}
	}

	/**
	 * Moves every showing fruit back to the pool without telling the listener.
	 */
	public void wipeFruit() {
		synchronized (fruits) {
			unused.addAll(fruits);
			fruits.clear();
		}
	}

	/** Ends the fuse sound of every bomb showing. */
	public void stopBombSounds() {
		synchronized (fruits) {
			for (FruitDrawable f : fruits) {
				if (f.isBomb() && f.extraSound != 0) {
					GameActivity.stopBombSounds(f.extraSound);
					f.extraSound = 0;
				}
			}
		}
	}

	@Override
	public void update(GameContext context) {
		float stride = context.getStride();
		// The origin is the screen centre with y up, so the bottom edge is at minus half the
		// height. For example, a screenHeight of 480 puts it at -240.
		float bottom = -GameConstant.screenHeight / 2f;
		synchronized (fruits) {
			Iterator<FruitDrawable> it = fruits.iterator();
			while (it.hasNext()) {
				FruitDrawable f = it.next();
				f.update(stride);
				if (f.isBelow(bottom)) {
					it.remove();
					fallen.add(f);
				}
			}
		}
		// Told outside the lock: the listener may call back into this layer.
		for (FruitDrawable f : fallen) {
			// setListener must be called before any fruit can fall out.
			listener.fruitFallOut(f);
		}
		synchronized (fruits) {
			// Pooled again under the lock, because addFruit takes from unused while holding it.
			unused.addAll(fallen);
		}
		fallen.clear();
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		// Depth test only for the 3D models; the flat layers draw without it.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		synchronized (fruits) {
			for (FruitDrawable f : fruits) {
				f.drawing(perspective);
			}
		}
		gl.glDisable(GL10.GL_DEPTH_TEST);
	}
}
