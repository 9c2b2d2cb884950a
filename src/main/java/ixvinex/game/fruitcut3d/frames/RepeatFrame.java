package ixvinex.game.fruitcut3d.frames;

import ixvinex.game.model3d.Texture;

/**
 * Tile 0 of a texture repeated count times side by side.
 */
public class RepeatFrame extends TileFrames {

	public RepeatFrame(Texture texture, float margin, int count) {
		super(texture, margin, count);
		// A new int array is all zeros, so every slot shows tile 0.
		update(new int[count], 0, count);
	}
}
