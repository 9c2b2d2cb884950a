package ixvinex.game;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import ixvinex.game.global.Constants;

/**
 * Base of the game screen: a main-thread handler for messages from the GL thread, the screen
 * set-up and the frame pacing.
 */
public abstract class AbstractGameActivity extends Activity {
	/**
	 * Frames are kept at least this far apart (about 60 frames a second).
	 */
	private static final long FRAME_NANOS = 16000000L;

	/**
	 * Runs on the main looper; every message goes to handleMessage.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper(),
			new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					return AbstractGameActivity.this.handleMessage(msg);
				}
			});

	private long mLastFrame = 0;

	/**
	 * Handles a message sent with sendMessage; the base handles none.
	 */
	protected boolean handleMessage(Message msg) {
		return false;
	}

	public void sendMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}

	/**
	 * Fixes the orientation the game is designed for and hides the status bar.
	 */
	protected void initScreenLandscape() {
		setRequestedOrientation(Constants.GAME_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Called first in every frame: sleeps what is left of the frame time since the previous call,
	 * so frames come at a steady rate. It never sleeps longer than one frame.
	 */
	protected void sleepFixedTime() {
		long now = System.nanoTime();
		// Time left in this frame's budget, e.g. 10 ms since the last frame leaves 16 - 10 = 6 ms
		// to sleep.
		long wait = FRAME_NANOS - (now - mLastFrame);
		// The first call (mLastFrame still 0) never sleeps, and neither does a frame that already
		// took 16 ms or more.
		if (mLastFrame != 0 && wait > 0) {
			try {
				// Whole milliseconds, then the nanoseconds below one, e.g. 6500000 ns sleeps 6 ms
				// and 500000 ns.
				Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
			} catch (InterruptedException e) {
				// Restores the interrupt flag so code further up this thread can still see it.
				Thread.currentThread().interrupt();
			}
		}
		// Taken after the sleep, so the next frame's budget counts from here.
		mLastFrame = System.nanoTime();
	}

	/**
	 * Uploads the GL resources a little at a time; true once everything is loaded.
	 */
	public boolean loadingGL() {
		return true;
	}
}
