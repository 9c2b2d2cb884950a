package ixvinex.game.fruitcut3d.frames;

import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.Frame;

/**
 * A frame whose scale follows a curve: its owner advances mFrameIndex by mSpeed a stride and sets
 * mScale from mScaleArray.
 */
public class ScaleFrame extends Frame {
	public float mFrameIndex;
	public float mSpeed;
	public int mLength;
	public float[] mScaleArray;

	public ScaleFrame(Texture texture, float[] curve, float speed) {
		super(texture);
		mScaleArray = curve;
		// The curve length is fixed here. Replacing mScaleArray later needs mLength set again.
		mLength = curve.length;
		mSpeed = speed;
		reset();
	}

	/** Back to the start of the curve, not shown yet (scale 0). */
	public void reset() {
		mFrameIndex = 0;
		// At scale 0 the frame stays invisible until the owner first sets mScale.
		mScale = 0;
	}
}
