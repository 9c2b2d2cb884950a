package ixvinex.game.fruitcut3d.fruit.adapter;

import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.layer.GLPerspective;

/**
 * The pause view (id 77): it keeps drawing the paused game in mNext, as it stood, under the
 * activity's pause buttons, and never advances it.
 */
public class PauseAdapter extends AdapterWrapper {

	public PauseAdapter(GameActivity activity) {
		// The activity itself serves as the callback.
		super(activity, 77, activity);
	}

	/**
	 * Called once the game to show has been set with setNext; the game keeps its own state, so
	 * there is nothing to prepare.
	 */
	public void init() {
	}

	@Override
	public boolean isPaused() {
		// Always true, even after onResume clears the inherited field.
		return true;
	}

	@Override
	public void onDrawFrame(GLPerspective gl) {
		// mNext must be set before the first frame. Only drawing is passed on, so the game does
		// not move.
		mNext.onDrawFrame(gl);
	}
}
