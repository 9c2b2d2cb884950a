package ixvinex.game.fruitcut3d.fruit.layer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.model3d.FruitDrawable;

/**
 * The blade: tests each new segment against the fruits, reports the newly cut ones, and draws the
 * trail of the last segments.
 */
public class TouchLayer extends Layer {

	/**
	 * isSkipTouch keeps a fruit out of the test. fruitTouched runs after all locks are released.
	 */
	public interface FruitTouchListener {
		void fruitTouched(FruitDrawable fruit, TouchPoint tp);

		boolean isSkipTouch(FruitDrawable fruit);
	}

	/** Most segments drawn in the trail. */
	private static final int MAX_SEGMENTS = 64;

	/** No cutting. */
	public volatile boolean disableTouch;
	/** No new strokes: the segments only extend the trail, which keeps its bomb mark. */
	public volatile boolean disableNewTouch;

	private FruitTouchListener listener;
	/** Segments from the UI thread not yet tested. */
	private final ArrayList<TouchPoint> newPoints = new ArrayList<TouchPoint>();
	/** The trail, oldest first. */
	private final ArrayList<TouchPoint> points = new ArrayList<TouchPoint>();
	/**
	 * Together with cutPoints, a parallel list: index i of both is one cut. It is filled under the
	 * locks and reported after them.
	 */
	private final ArrayList<FruitDrawable> cutFruits = new ArrayList<FruitDrawable>();
	private final ArrayList<TouchPoint> cutPoints = new ArrayList<TouchPoint>();
	private volatile boolean bombSlice;
	/**
	 * MAX_SEGMENTS * 6 vertices * 2 floats * 4 bytes = 3072 bytes. It is direct and in native
	 * order so GL can read it.
	 */
	private final FloatBuffer vertices = ByteBuffer.allocateDirect(MAX_SEGMENTS * 6 * 2 * 4)
			.order(ByteOrder.nativeOrder()).asFloatBuffer();

	public TouchLayer(GameContext context) {
		super(context);
	}

	public void setListener(FruitTouchListener listener) {
		this.listener = listener;
	}

	/** A blade segment ending at (x, y). */
	public void addTouchPoint(float x, float y, float length, float dx, float dy, float degrees) {
		// A new stroke clears the bomb mark. While disableNewTouch is set, the mark stays.
		if (!disableNewTouch) {
			bombSlice = false;
		}
		long now = System.nanoTime();
		synchronized (newPoints) {
			// Segments nobody took in time (no game running) expire.
			while (!newPoints.isEmpty()
					&& now - newPoints.get(0).time > GameConstant.SCRETCH_LIFE) {
				newPoints.remove(0);
			}
			newPoints.add(new TouchPoint(x, y, length, dx, dy, degrees, now));
		}
	}

	/** Marks the trail as the cut on a bomb (drawn red) until it is wiped or a new stroke may cut. */
	public void showBombSlice() {
		bombSlice = true;
	}

	public void wipe() {
		synchronized (newPoints) {
			newPoints.clear();
		}
		synchronized (points) {
			points.clear();
		}
		bombSlice = false;
	}

	@Override
	public void update(GameContext context) {
		float stride = context.getStride();
		synchronized (points) {
			Iterator<TouchPoint> it = points.iterator();
			while (it.hasNext()) {
				TouchPoint tp = it.next();
				tp.age += stride;
				if (tp.age > GameConstant.TOUCH_FREEZE) {
					it.remove();
				}
			}
			// Only the segments added in this update are tested, so an old trail segment never
			// cuts again.
			int first = points.size();
			long now = System.nanoTime();
			synchronized (newPoints) {
				for (TouchPoint tp : newPoints) {
					// Checked again, because a segment queued while updates stalled past
					// SCRETCH_LIFE is dropped.
					if (now - tp.time <= GameConstant.SCRETCH_LIFE) {
						points.add(tp);
					}
				}
				newPoints.clear();
			}
			if (!disableTouch) {
				ArrayList<FruitDrawable> fruits = context.fruitlayer.fruits;
				// Lock order is points, then newPoints or fruits. Never take points while holding
				// either.
				synchronized (fruits) {
					for (int i = first; i < points.size(); i++) {
						TouchPoint tp = points.get(i);
						for (FruitDrawable f : fruits) {
							if (!f.touched && !listener.isSkipTouch(f)
									&& hits(tp, f)) {
								// A flagged fruit is skipped afterwards, so it is reported at most
								// once.
								f.touched = true;
								cutFruits.add(f);
								cutPoints.add(tp);
							}
						}
					}
				}
			}
		}
		// Reported outside the locks, so the listener may add or wipe fruits.
		for (int i = 0; i < cutFruits.size(); i++) {
			FruitDrawable f = cutFruits.get(i);
			if (f.fruitmodel.sliceSound >= 0) {
				context.sound.playEffect(f.fruitmodel.sliceSound);
			}
			listener.fruitTouched(f, cutPoints.get(i));
		}
		cutFruits.clear();
		cutPoints.clear();
	}

	/** True when the segment passes within the fruit's width of its centre. */
	private static boolean hits(TouchPoint tp, FruitDrawable f) {
		// This is the segment's start. t is the nearest point's share along the segment, clamped
		// to [0, 1]. For example, for (0,0) to (10,0) and a fruit at (5,3) with width 4: t = 0.5,
		// the distance² is 9 ≤ 16, so it is a hit.
		float ax = tp.x - tp.dx;
		float ay = tp.y - tp.dy;
		float px = f.getX() - ax;
		float py = f.getY() - ay;
		float lenSq = tp.dx * tp.dx + tp.dy * tp.dy;
		// A zero-length segment tests its single point.
		float t = lenSq > 0 ? (px * tp.dx + py * tp.dy) / lenSq : 0;
		t = Math.max(0f, Math.min(1f, t));
		float ex = px - t * tp.dx;
		float ey = py - t * tp.dy;
		float w = f.fruitmodel.width;
		return ex * ex + ey * ey <= w * w;
	}

	/** Half the trail's width at this point: wider for a fast segment, thinner as it ages. */
	private static float halfWidth(TouchPoint tp) {
		// 0 at TOCHEPOINT_LOWSPEED and 1 at TOCHEPOINT_HIGHTSPEED. For example, with low 10 and
		// high 50, a length of 30 gives 0.5.
		float speed = (tp.length - GameConstant.TOCHEPOINT_LOWSPEED)
				/ (GameConstant.TOCHEPOINT_HIGHTSPEED - GameConstant.TOCHEPOINT_LOWSPEED);
		speed = Math.max(0f, Math.min(1f, speed));
		float width = GameConstant.SLICE_MIN_WIDTH
				+ (GameConstant.SLICE_MAX_WIDTH - GameConstant.SLICE_MIN_WIDTH) * speed;
		// Shrinks linearly toward 0 at TOUCH_FREEZE, but never below SLICE_MIN_WIDTH.
		width *= 1f - tp.age / GameConstant.TOUCH_FREEZE;
		return Math.max(GameConstant.SLICE_MIN_WIDTH, width) / 2f;
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		int count = 0;
		synchronized (points) {
			vertices.clear();
			TouchPoint prev = null;
			for (TouchPoint tp : points) {
				// The buffer holds MAX_SEGMENTS quads. The trail is oldest first, so the newest
				// segments beyond that are left out.
				if (count >= MAX_SEGMENTS * 6) {
					break;
				}
				float sx = tp.x - tp.dx;
				float sy = tp.y - tp.dy;
				// Unit normal of the segment, using length as its length.
				float nx = -tp.dy / tp.length;
				float ny = tp.dx / tp.length;
				float eh = halfWidth(tp);
				// A segment that goes on from the previous one starts as wide as that one ended.
				boolean joined = prev != null && Math.abs(prev.x - sx) < 0.5f
						&& Math.abs(prev.y - sy) < 0.5f;
				float sh = joined ? halfWidth(prev) : GameConstant.SLICE_MIN_WIDTH / 2f;
				// Two triangles per segment: start+, start-, end- and start+, end-, end+.
				vertices.put(sx + nx * sh).put(sy + ny * sh);
				vertices.put(sx - nx * sh).put(sy - ny * sh);
				vertices.put(tp.x - nx * eh).put(tp.y - ny * eh);
				vertices.put(sx + nx * sh).put(sy + ny * sh);
				vertices.put(tp.x - nx * eh).put(tp.y - ny * eh);
				vertices.put(tp.x + nx * eh).put(tp.y + ny * eh);
				count += 6;
				prev = tp;
			}
			// Rewound inside the lock so GL reads from the first vertex.
			vertices.position(0);
		}
		if (count == 0) {
			return;
		}
		GL10 gl = perspective.gl;
		// The trail is untextured. Texturing is restored after, because setupView leaves it on for
		// the other layers.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		if (bombSlice) {
			gl.glColor4f(1f, 0.25f, 0.25f, 1f);
		} else {
			gl.glColor4f(1f, 1f, 1f, 1f);
		}
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, count);
		// Back to white so later draws are not tinted.
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
