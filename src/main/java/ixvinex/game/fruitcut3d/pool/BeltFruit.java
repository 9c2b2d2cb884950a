package ixvinex.game.fruitcut3d.pool;

import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.Frame;

/**
 * A fruit icon on the Pipeline belt.
 */
public class BeltFruit {
	public boolean isBonus;
	/** The model id a cut must match. */
	public int mFruitId;
	public Frame mIcon;
	/** Place along the belt. */
	public float v;

	private final BeltPool pool;

	/**
	 * Made only by BeltPool, which it returns to.
	 */
	BeltFruit(BeltPool pool) {
		this.pool = pool;
	}

	/** Clears it and gives it back to its pool. */
	public void recycle() {
		isBonus = false;
		mFruitId = 0;
		mIcon = null;
		v = 0;
		pool.put(this);
	}

	/** Draws its icon at v on the belt. */
	public void drawing(GLPerspective perspective) {
		mIcon.setPosition(v, 0);
		mIcon.drawing(perspective);
	}
}
