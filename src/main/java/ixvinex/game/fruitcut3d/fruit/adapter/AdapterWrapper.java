package ixvinex.game.fruitcut3d.fruit.adapter;

import ixvinex.game.IGameAdapter;
import ixvinex.game.fruitcut3d.fruit.GameActivity;

/**
 * A screen that sits over another one (loading, pause): it remembers the adapter to go back to in
 * mNext and reports to the activity through its AdapterCallBack. It has no GameContext of its own.
 */
public abstract class AdapterWrapper extends IGameAdapter {

	/**
	 * What the activity does for its wrappers: switch the screen, or end the loading and show the
	 * next screen.
	 */
	public interface AdapterCallBack {
		void changeAdapter(IGameAdapter next);

		void finishLoading(IGameAdapter current, IGameAdapter next);
	}

	protected GameActivity mActivity;
	protected AdapterCallBack mCallback;
	protected IGameAdapter mNext;

	public AdapterWrapper(GameActivity activity, int id, AdapterCallBack callback) {
		// mContext is null for a wrapper. The inherited combo code plays sound through
		// mContext.sound, so a wrapper must not be fed cuts.
		super(null, id);
		mActivity = activity;
		mCallback = callback;
	}

	public IGameAdapter getNext() {
		// null until setNext has been called.
		return mNext;
	}

	public void setNext(IGameAdapter next) {
		mNext = next;
	}
}
