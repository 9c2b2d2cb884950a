package ixvinex.game;

import android.content.Context;

/**
 * Plays the game's sound effects and background music.
 */
public abstract class SoundManager {

	/**
	 * Built on first use and kept for the life of the process.
	 */
	private static SoundManager silent = null;

	/**
	 * The manager used while sound is off: every call does nothing.
	 */
	public static synchronized SoundManager getSilent(Context context) {
		// Synchronized, so callers racing on the first use still get the same instance. The
		// context is not used by the silent manager.
		if (silent == null) {
			silent = new SoundManager() {
				@Override
				public void start() {
				}

				@Override
				public void stop() {
				}

				@Override
				public void release() {
				}

				@Override
				public void playEffect(int id) {
				}

				@Override
				public void endBackground() {
				}
			};
		}
		return silent;
	}

	/** Resumes the background music. */
	public abstract void start();

	/** Stops the sounds playing and pauses the background music. */
	public abstract void stop();

	/** Frees the sounds; the manager is not used afterwards. */
	public abstract void release();

	/** Plays the effect at position id of the effect list. */
	public abstract void playEffect(int id);

	/** Ends the background music. */
	public abstract void endBackground();
}
