package ixvinex.game;

import java.util.Arrays;

import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.SoundAdapter;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;

/**
 * Base of every screen (menus, game modes, loading, pause). It also keeps the combo chain: the
 * cuts made in quick succession.
 */
public abstract class IGameAdapter {
	public int id;
	protected GameContext mContext;
	protected boolean isPaused = false;

	/**
	 * Cuts in the current chain. mTouchQueue holds, per cut, the strides passed since it; only the
	 * newest entry ages.
	 */
	protected int mTouchCount = 0;
	protected int mMaxTouchQueue = 16;
	protected float[] mTouchQueue = new float[mMaxTouchQueue];
	protected float mLastFruitX = 0f;
	protected float mLastFruitY = 0f;

	public IGameAdapter(GameContext ctx, int id) {
		mContext = ctx;
		this.id = id;
	}

	public void onStart() {
	}

	public void onResume() {
		isPaused = false;
	}

	public void onPause() {
		isPaused = true;
	}

	public void onStop() {
	}

	public boolean isPaused() {
		return isPaused;
	}

	/**
	 * Runs once a frame before updateModel.
	 */
	public void preUpdate(GameContext context) {
		checkCombo(context);
	}

	public void updateModel(GameContext context) {
	}

	public void onDrawFrame(GLPerspective perspective) {
	}

	public void touched(float x, float y, int action) {
	}

	/**
	 * Ages the newest cut; once no cut followed it for GameConstant.COMBO strides the chain is
	 * sent.
	 */
	public void checkCombo(GameContext context) {
		if (mTouchCount > 0) {
			// Only the newest entry ages, so the chain times out counting from its last cut.
			mTouchQueue[mTouchCount - 1] += context.getStride();
			// Strictly greater: the chain ends on the first stride that takes it past COMBO.
			if (mTouchQueue[mTouchCount - 1] > GameConstant.COMBO) {
				// Every chain is sent, even one of a single cut; sendCombo also clears it.
				sendCombo(mTouchCount);
			}
		}
	}

	/**
	 * Ends the chain of count cuts: reports it at the last cut fruit and plays the combo sound
	 * (3 cuts) or the super combo sound (4 or more).
	 */
	protected void sendCombo(int count) {
		doFindCombo(count, mLastFruitX, mLastFruitY);
		// Chains of 1 or 2 cuts still reach doFindCombo but play no sound.
		if (count > 3) {
			mContext.sound.playEffect(SoundAdapter.SUPER_COMBO);
		} else if (count == 3) {
			mContext.sound.playEffect(SoundAdapter.COMBO);
		}
		clearCombo();
	}

	public void clearCombo() {
		mTouchCount = 0;
		// Zeroes every slot, so a chain that reuses a slot starts its age at 0.
		Arrays.fill(mTouchQueue, 0f);
	}

	/**
	 * Told when a chain of number cuts ends at (x, y).
	 */
	public void doFindCombo(int number, float x, float y) {
	}

	/**
	 * A fruit was cut: it extends the chain (while there is room), is remembered as the last cut
	 * fruit, and goes to doFruitTouch.
	 */
	public void fruitTouched(FruitDrawable f, TouchPoint tp) {
		// Past mMaxTouchQueue cuts the count stops growing, but the fruit is still recorded and
		// passed to doFruitTouch.
		if (mTouchCount < mMaxTouchQueue) {
			// A new cut starts at age 0, which restarts the wait for the chain to end.
			mTouchQueue[mTouchCount] = 0f;
			mTouchCount++;
		}
		mLastFruitX = f.getX();
		mLastFruitY = f.getY();
		doFruitTouch(f, tp);
	}

	public void doFruitTouch(FruitDrawable f, TouchPoint tp) {
	}
}
