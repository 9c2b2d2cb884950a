package ixvinex.game.fruitcut3d.fruit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import glstub.StandInGL;
import ixvinex.game.IGameAdapter;
import ixvinex.game.utils.SharedPreferencesGlobalUtil;

/**
 * Starts GameActivity under Robolectric and plays it as a player would: the renderer driven with
 * the GL10 stand-in, touches in design coordinates sent to the GL view's touch listener.
 */
public class GameHarness {
	public final GameActivity activity;
	public final StandInGL gl = new StandInGL();

	public GameHarness() {
		// The config server asked is on this machine: a test's own, or a closed port that fails.
		if (SharedPreferencesGlobalUtil.getValue(RuntimeEnvironment.getApplication(), "config_server").isEmpty()) {
			SharedPreferencesGlobalUtil.setValue(RuntimeEnvironment.getApplication(), "config_server",
					"http://127.0.0.1:9");
		}
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The renderer's surface calls are made by hand, on an 800 x 480 surface.
		activity.onSurfaceCreated(gl.gl, null);
		activity.onSurfaceChanged(gl.gl, 800, 480);
		// Runs the work posted to the main looper so the first screen is set up.
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public IGameAdapter adapter() {
		return activity.currentAdapter;
	}

	public GameContext context() {
		return activity.gamecontext;
	}

	public int screen() {
		return activity.currentAdapter.id;
	}

	public void frame() {
		activity.onDrawFrame(gl.gl);
		idle();
	}

	/** Draws frames until the screen shown is the given one; false when it never comes. */
	public boolean framesUntil(int id, int maxFrames) {
		// Checks the screen before each frame, so no frame is drawn when the screen is already
		// shown.
		for (int i = 0; i < maxFrames && screen() != id; i++) {
			frame();
		}
		return screen() == id;
	}

	/** Sends one touch at design coordinates (centre 0,0, y up) on the 800x480 surface. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Design to screen: x shifted by half the width and y flipped about half the height; e.g.
		// (0, 0) becomes (400, 240).
		MotionEvent event = MotionEvent.obtain(now, now, action, x + 400, 240 - y, 0);
		activity.mGlSurfaceView.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	/** A press and release at one place, as a tap on a menu button. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// One frame so the screen reacts to the tap.
		frame();
	}
}
