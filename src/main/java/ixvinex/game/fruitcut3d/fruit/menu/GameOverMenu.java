/*
 * Shows the game-over screen over the background: a panel with the score and the best score as
 * digit tiles, a new-record mark drawn only while newRecord is set, and four buttons, of which
 * Submit stays hidden until showSubmit is called. The caller feeds it through the setters. Score,
 * previous menu and record key are kept only so they can be read back through their getters, while
 * the best score is only drawn. Touches and button messages are handled by ButtonMenu.
 */
package ixvinex.game.fruitcut3d.fruit.menu;

import ixvinex.game.fruitcut3d.frames.TileFrames;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.ui.Frame;
import ixvinex.game.ui.FruitButton;
import ixvinex.game.utils.DigitUtil;

/**
 * Game over: the score, the best and the new-record mark the activity gives it, and Retry
 * (message 66), High score (65), More games (67) and, once showSubmit is called, Submit (65). A
 * button answers a press and a release inside it.
 */
public class GameOverMenu extends ButtonMenu {

	private Frame title;
	private Frame panel;
	private Frame scoreLabel;
	private Frame bestLabel;
	private Frame newRecordMark;
	private TileFrames scoreNumber;
	private TileFrames bestNumber;
	/**
	 * Six slots shared by both numbers, so each row has six tiles.
	 */
	private int[] digits = new int[6];

	private FruitButton submit;

	private boolean newRecord;
	private int score;
	private int previousMenu;
	private long recordKey;

	public GameOverMenu(GameContext ctx, int id) {
		super(ctx, id);
		title = new Frame(ctx.textures, 163);
		title.setPosition(0, 180);
		panel = new Frame(ctx.textures, 124);
		panel.setPosition(0, 40);
		scoreLabel = new Frame(ctx.textures, 147);
		scoreLabel.setPosition(-60, 80);
		bestLabel = new Frame(ctx.textures, 162);
		bestLabel.setPosition(-60, 10);
		newRecordMark = new Frame(ctx.textures, 135);
		newRecordMark.setPosition(95, 95);
		scoreNumber = new TileFrames(ctx.textures.getGLTexture(137), -2f, digits.length);
		scoreNumber.setAline(-0.5f, -0.5f);
		scoreNumber.setPosition(40, 80);
		bestNumber = new TileFrames(ctx.textures.getGLTexture(139), -1f, digits.length);
		bestNumber.setAline(-0.5f, -0.5f);
		bestNumber.setPosition(40, 10);

		FruitButton retry = new FruitButton(66, ctx.textures, 116, 145);
		retry.x = -200;
		FruitButton highScore = new FruitButton(65, ctx.textures, 115, 128);
		FruitButton more = new FruitButton(67, ctx.textures, 117, 133);
		more.x = 200;
		submit = new FruitButton(65, ctx.textures, 118, 152);
		submit.isVisible = false;
		buttons = new FruitButton[] { retry, highScore, more, submit };
		for (FruitButton b : buttons) {
			// Every button, Submit included, gets the row height and a tip 38 below it.
			b.y = -130;
			b.modifyTip(0, -38, 0);
		}
		// Set after the loop, so Submit leaves the bottom row and sits at x 200, y 40, above More
		// games.
		submit.x = 200;
		submit.y = 40;
		// Gives both rows a 0 to draw before the real scores are set.
		setScore(0);
		setBestScore(0);
	}

	public void setNewRecord(boolean newRecord) {
		this.newRecord = newRecord;
	}

	public void setScore(int score) {
		this.score = score;
		showNumber(scoreNumber, score);
	}

	public int getScore() {
		return score;
	}

	public void setBestScore(int bestScore) {
		showNumber(bestNumber, bestScore);
	}

	public void setPreviousMenu(int previousMenu) {
		this.previousMenu = previousMenu;
	}

	public int getPreviousMenu() {
		return previousMenu;
	}

	public void setRecordKey(long recordKey) {
		this.recordKey = recordKey;
	}

	public long getRecordKey() {
		return recordKey;
	}

	public void showSubmit() {
		// Nothing in this class hides it again.
		submit.isVisible = true;
	}

	private void showNumber(TileFrames frames, int value) {
		int start = DigitUtil.intToDigits(value, digits);
		frames.update(digits, start, digits.length - start);
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		// The background is drawn first, then the panel and what lies on it; the buttons come last
		// so they draw on top.
		mContext.mBackground.onDrawFrame(perspective);
		title.drawing(perspective);
		panel.drawing(perspective);
		scoreLabel.drawing(perspective);
		scoreNumber.drawing(perspective);
		bestLabel.drawing(perspective);
		bestNumber.drawing(perspective);
		if (newRecord) {
			newRecordMark.drawing(perspective);
		}
		drawButtons(perspective);
	}
}
