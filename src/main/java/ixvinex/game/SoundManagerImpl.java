package ixvinex.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * A SoundManager on a SoundPool for the effects and a MediaPlayer for the background music.
 */
public class SoundManagerImpl extends SoundManager {
	private SoundPool mPool;
	private int[] mSounds = new int[0];
	/**
	 * The streams of the latest plays, kept so stop can end them.
	 */
	private int[] mStreams;
	private int mStreamIndex = 0;
	private int mPriority = 1;
	private MediaPlayer mBackground = null;

	/**
	 * @param maxStreams effects that may sound at the same time
	 * @param streamHistory how many of the latest plays stop can end
	 */
	public SoundManagerImpl(int maxStreams, int streamHistory) {
		mPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
		mStreams = new int[streamHistory];
	}

	/**
	 * Loads the effects (raw resource ids; playEffect takes their positions) and the first of the
	 * music resources, if any, as the looping background music.
	 */
	public void init(Context context, int[] effects, int[] music, int priority) {
		mPriority = priority;
		mSounds = new int[effects.length];
		for (int i = 0; i < effects.length; i++) {
			mSounds[i] = mPool.load(context, effects[i], 1);
		}
		if (music != null && music.length > 0) {
			mBackground = MediaPlayer.create(context, music[0]);
			if (mBackground != null) {
				mBackground.setLooping(true);
			}
		}
	}

	@Override
	public void start() {
		if (mBackground != null) {
			mBackground.start();
		}
	}

	@Override
	public void stop() {
		for (int i = 0; i < mStreams.length; i++) {
			if (mStreams[i] != 0) {
				mPool.stop(mStreams[i]);
				mStreams[i] = 0;
			}
		}
		if (mBackground != null && mBackground.isPlaying()) {
			mBackground.pause();
		}
	}

	@Override
	public void release() {
		mPool.release();
		if (mBackground != null) {
			mBackground.release();
			mBackground = null;
		}
	}

	@Override
	public void playEffect(int id) {
		if (id < 0 || id >= mSounds.length) {
			return;
		}
		int stream = mPool.play(mSounds[id], 1f, 1f, mPriority, 0, 1f);
		if (mStreams.length > 0) {
			mStreams[mStreamIndex] = stream;
			mStreamIndex = (mStreamIndex + 1) % mStreams.length;
		}
	}

	@Override
	public void endBackground() {
		if (mBackground != null && mBackground.isPlaying()) {
			mBackground.pause();
			mBackground.seekTo(0);
		}
	}
}
