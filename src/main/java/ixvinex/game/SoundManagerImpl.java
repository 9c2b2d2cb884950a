package ixvinex.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * A SoundManager on a SoundPool for the effects. The game gives it no music, so start and
 * endBackground have nothing to play or end.
 */
public class SoundManagerImpl extends SoundManager {
	private SoundPool mPool;
	private int[] mSounds;
	/**
	 * The streams of the latest plays, kept so stop can end them.
	 */
	private int[] mStreams;
	private int mStreamIndex = 0;
	private int mPriority = 1;

	/**
	 * @param maxStreams effects that may sound at the same time
	 * @param streamHistory how many of the latest plays stop can end
	 */
	public SoundManagerImpl(int maxStreams, int streamHistory) {
		// Effects play on the music stream, so the media volume controls them. The last argument
		// is the quality, where 0 is the default.
		mPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
		mStreams = new int[streamHistory];
	}

	/**
	 * Loads the effects (raw resource ids; playEffect takes their positions).
	 */
	public void init(Context context, int[] effects, int[] music, int priority) {
		mPriority = priority;
		// playEffect(i) plays effects[i], so the order of the array is the effect numbering.
		mSounds = new int[effects.length];
		for (int i = 0; i < effects.length; i++) {
			// Loading runs in the background, and an effect played before its load ends may stay
			// silent.
			mSounds[i] = mPool.load(context, effects[i], 1);
		}
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
		for (int i = 0; i < mStreams.length; i++) {
			// 0 marks an empty slot, and also a play that failed.
			if (mStreams[i] != 0) {
				mPool.stop(mStreams[i]);
				mStreams[i] = 0;
			}
		}
	}

	@Override
	public void release() {
		mPool.release();
	}

	@Override
	public void playEffect(int id) {
		// An id outside the effects array throws.
		int stream = mPool.play(mSounds[id], 1f, 1f, mPriority, 0, 1f);
		mStreams[mStreamIndex] = stream;
		// This is a ring: with a history of 4, the fifth play overwrites the first stream, and
		// stop can no longer end it.
		mStreamIndex = (mStreamIndex + 1) % mStreams.length;
	}

	@Override
	public void endBackground() {
	}
}
