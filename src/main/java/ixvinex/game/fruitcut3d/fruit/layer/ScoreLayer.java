/*
 * Draws the in-game score, the best score and the pause button, each placed from the screen's
 * top-left or bottom-left corner in the centred, y-up design space. setScore and setBestScore turn
 * a number into digit tiles through one shared digit buffer. beat starts a countdown that update
 * runs down by the stride, and onDrawFrame enlarges the score while that countdown is above zero.
 */
package ixvinex.game.fruitcut3d.fruit.layer;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.frames.TileFrames;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;
import ixvinex.game.ui.Frame;
import ixvinex.game.utils.DigitUtil;

/**
 * The score (top left, beating on each gain), the best score under it, and the pause button in the
 * bottom-left corner that AbstractGameAdapter.touched treats as pause.
 */
public class ScoreLayer extends Layer {
	private static final int DIGITS = 8;

	/**
	 * Read once, when the layer is built: with a screen 800 wide, left is -400 and scoreX is -344.
	 */
	private final float left = -GameConstant.screenWidth / 2f;
	private final float top = GameConstant.screenHeight / 2f;
	private final float scoreX = left + 56;
	private final float scoreY = top - 8;

	private final Frame icon;
	private final TileFrames scoreFrame;
	private final Frame bestTip;
	private final TileFrames bestFrame;
	private final Frame pauseButton;
	private final int[] digits = new int[DIGITS];
	private float beatLeft;

	public ScoreLayer(GameContext context) {
		super(context);
		icon = new Frame(context.textures, 129);
		icon.setPosition(left + 30, top - 30);

		// number.png tiles, anchored at their top-left corner.
		scoreFrame = new TileFrames(context.textures.getGLTexture(137), -4f, DIGITS);
		// There is no setPosition here: onDrawFrame places the score by translating to scoreX,
		// scoreY, so the beat scale grows it out from that corner.
		scoreFrame.setAline(0, -1);

		bestTip = new Frame(context.textures, 162);
		bestTip.setPosition(left + 42, top - 70);
		bestFrame = new TileFrames(context.textures.getGLTexture(139), -1f, DIGITS);
		bestFrame.setAline(0, -1);
		bestFrame.setPosition(left + 80, top - 60);

		pauseButton = new Frame(context.textures, 141);
		// -top + 25 is 25 above the bottom edge.
		pauseButton.setPosition(left + 25, -top + 25);

		// Gives both tile rows a 0 to draw before any real score arrives.
		setScore(0);
		setBestScore(0);
	}

	public void setScore(int score) {
		show(scoreFrame, score);
	}

	public void setBestScore(int score) {
		show(bestFrame, score);
	}

	private void show(TileFrames frame, int value) {
		int start = DigitUtil.intToDigits(value, digits, DIGITS);
		frame.update(digits, start, DIGITS - start);
	}

	/** The score grows to ICON_BEATSCALE for ICON_BEATLASTING strides. */
	public void beat() {
		// Restarts the countdown instead of adding to it, so beats that come close together keep
		// the score big until the last one's time runs out.
		beatLeft = GameConstant.ICON_BEATLASTING;
	}

	@Override
	public void update(GameContext context) {
		if (beatLeft > 0) {
			// Can go below zero on the last stride; the draw only checks for a value above zero.
			beatLeft -= context.getStride();
		}
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		icon.drawing(perspective);
		gl.glPushMatrix();
		gl.glTranslatef(scoreX, scoreY, 0);
		if (beatLeft > 0) {
			gl.glScalef(GameConstant.ICON_BEATSCALE, GameConstant.ICON_BEATSCALE, 1f);
		}
		scoreFrame.drawing(perspective);
		gl.glPopMatrix();
		bestTip.drawing(perspective);
		bestFrame.drawing(perspective);
		pauseButton.drawing(perspective);
	}
}
