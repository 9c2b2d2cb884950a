package ixvinex.game.fruitcut3d.frames;

import ixvinex.game.model3d.Texture;
import ixvinex.game.utils.DigitUtil;

/**
 * A time as m:ss: tiles 0-9 are the digits, the colon is the tile given to setColon.
 */
public class TimeFrame extends TileFrames {
	private final int[] mChars;
	private int mColon;

	public TimeFrame(Texture texture, float margin, int chars) {
		super(texture, margin, chars);
		mChars = new int[chars];
	}

	public void setColon(int tile) {
		mColon = tile;
	}

	public void setSeconds(int seconds) {
		int end = mChars.length;
		// Minutes go in front of the last three slots, and start is the first slot used. For 125
		// s, minutes is 2.
		int start = DigitUtil.intToDigits(seconds / 60, mChars, end - 3);
		mChars[end - 3] = mColon;
		// Tens of the seconds: 125 s gives 5 % 6... 125 % 60 = 5, so the tens digit is 0 and the
		// units digit is 5, giving 2:05.
		mChars[end - 2] = seconds % 60 / 10;
		mChars[end - 1] = seconds % 10;
		update(mChars, start, end - start);
	}
}
