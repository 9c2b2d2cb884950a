package ixvinex.game.ui;

import ixvinex.game.fruitcut3d.frames.TileFrames;
import ixvinex.game.model3d.Texture;

/**
 * The lives of Classic: count marks, the lives kept (tile 0) first, then the lives lost (tile 1).
 */
public class LifeFrame extends TileFrames {
	private final int[] mTiles;

	public LifeFrame(Texture texture, float margin, int count) {
		super(texture, margin, count);
		mTiles = new int[count];
		setLife(count);
	}

	public void setLife(int life) {
		for (int i = 0; i < mTiles.length; i++) {
			// E.g. count 3 and life 1 give tiles 0, 1, 1.
			mTiles[i] = i < life ? 0 : 1;
		}
		update(mTiles, 0, mTiles.length);
	}
}
