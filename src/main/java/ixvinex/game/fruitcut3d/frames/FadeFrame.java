package ixvinex.game.fruitcut3d.frames;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.Frame;

/**
 * A frame shown for mKeepShowing more strides (its owner counts them down and sets isFinish);
 * over the last GameConstant.FADE_STRIDES of them it fades out.
 */
public class FadeFrame extends Frame {
	public boolean isFinish;
	public float mKeepShowing;

	public FadeFrame(GLTextures textures, int textureNumber) {
		super(textures, textureNumber);
	}

	@Override
	public void drawing(GLPerspective perspective) {
		// Full alpha while more than FADE_STRIDES strides remain, then linear down to 0. Half of
		// FADE_STRIDES left gives 0.5.
		mAlpha = Math.max(0f, Math.min(1f, mKeepShowing / GameConstant.FADE_STRIDES));
		super.drawing(perspective);
	}
}
