/*
 * Base class for the game modes. It takes the shared layers and shooter from GameContext, draws
 * them in a fixed order, and scores slices and combos as the listener of the fruit and touch
 * layers. It also raises gun acceleration with elapsed time, watches a screen corner for a pause
 * gesture, and plays the game-over popup. Subclasses drive it from updateModel, calling
 * updateAccLerate and updateGameOverTip. onStart resets all per-round state, and status moves from
 * GAMING to SHOWGAMEOVER to FINISH.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import java.util.Random;

import android.view.MotionEvent;

import ixvinex.game.IGameAdapter;
import ixvinex.game.fruitcut3d.frames.ScaleFrame;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.layer.BackgroundLayer;
import ixvinex.game.fruitcut3d.fruit.layer.EffectLayer;
import ixvinex.game.fruitcut3d.fruit.layer.FruitLayer;
import ixvinex.game.fruitcut3d.fruit.layer.ScoreLayer;
import ixvinex.game.fruitcut3d.fruit.layer.SputteringLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TouchLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.fruitcut3d.fruit.shooter.Shooter;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model.Timer;
import ixvinex.game.model3d.FruitDrawable;

public abstract class AbstractGameAdapter  extends IGameAdapter
		implements
			FruitLayer.FruitListener,
			TouchLayer.FruitTouchListener {
	public static final int STATUS_MAX = 6;
	public static final int STATUS_SHOWLASER = 1;
	public static final int STATUS_SHOWMASK = 2;
	public static final int STATUS_HIDEMASK = 3;
	public static final int STATUS_SHOWGAMEOVER = 4;
	public static final int STATUS_GAMING = 0;
	public static final int STATUS_FINISH = 5;
	
	// elapsed game time in milliseconds at which the next acceleration step applies
	protected static long[] accCheckList = new long[]{
		1000 * 75/2,
		1000 * 75,
		1000 * 75 * 2,
		1000 * 75 * 3,
		1000 * 75 * 4,
		1000 * 75 * 5,
		1000 * 75 * 6,
		};
	
	/**
	 * Entry i gives the acceleration used once elapsed time passes accCheckList[i]; both arrays
	 * have seven entries.
	 */
	protected static float[] accList = new float[]{
		-0.9f,
		-1.0f,
		-1.1f,
		-1.2f,
		-1.3f,
		-1.4f,
		-1.5f,
		};
	
	protected BackgroundLayer background = null;
	protected EffectLayer effectLayer = null;
	protected FruitLayer fruitlayer = null;
	protected ScaleFrame gameoverTip = null;
	protected int highScore = 0;
	/**
	 * Measured in strides after the popup animation ends: play finishes after minWaiting once no
	 * fruit is showing, or after maxWaiting in any case.
	 */
	protected float maxWaiting = 70;
	protected float minWaiting = 50;
	
	/**
	 * Elapsed milliseconds before which updateAccLerate skips its scan; it becomes Long.MAX_VALUE
	 * after the last step.
	 */
	protected long nextAccTime = 0;
	protected Random random = new Random();
	protected int score = 0;
	protected ScoreLayer scoreLayer = null;
	protected Shooter shooter = null;
	protected SputteringLayer sputterlayer = null;
	protected int status = STATUS_GAMING;
	protected Timer timer = null;
	protected TouchLayer touchLayer = null;
	protected float waited = 0;
	
	
	
	/**
	 * Coordinates are measured from the screen centre, so these two bounds mark a 50-unit corner
	 * where x and y are smallest.
	 */
	private float _buttonRigth = -GameConstant.screenWidth / 2f + 50;
	private float _buttonTop = -GameConstant.screenHeight / 2f + 50;
	/**
	 * Set to 10 by a press in the corner and to 11 by a release there, which sends message 8;
	 * moving out of the corner resets it to 0, and onStart or onResume clears it.
	 */
	private int pauseClickCount;
	
	public AbstractGameAdapter(GameContext ctx, int gameID) {
		super(ctx, gameID);
		
		background = ctx.mBackground;
		sputterlayer = ctx.mSputterLayer;
		fruitlayer = ctx.fruitlayer;
		effectLayer = ctx.effectLayer;
		touchLayer = ctx.touchLayer;
		scoreLayer = ctx.scoreLayer;
		shooter = ctx.shooter;
		score = 0;
		waited = 0;
		
		gameoverTip = new ScaleFrame(ctx.textures.getGLTexture(163),
				GameConstant.POPUP_CURVE, 1f);

		timer = ctx.createTimer();
	}
	
	protected void updateGameOverTip(GameContext context,int messageID){
		// Moves the popup forward by stride times speed; once it passes its length, the popup
		// holds and the wait counter runs instead.
		float frameIdx = gameoverTip.mFrameIndex
				+ context.getStride() * gameoverTip.mSpeed;
		if (frameIdx > gameoverTip.mLength) {
			// With status set to FINISH, TimeGameAdapter's update switch has no matching case, so
			// the message is sent only once.
			if(waited >= maxWaiting){
				status = AbstractGameAdapter.STATUS_FINISH;
				mContext.sendMessage(messageID);
			}else if(waited >= minWaiting && fruitlayer.getFruitsShowing() == 0){
				status = AbstractGameAdapter.STATUS_FINISH;
				mContext.sendMessage(messageID);
			}
			waited += context.getStride();
		} else {
			gameoverTip.mFrameIndex = frameIdx;
			// The scale array is indexed from frame 1; for example, frameIdx 3.6 reads entry 2.
			gameoverTip.mScale = gameoverTip.mScaleArray[(int) (frameIdx - 1)];
		}
	}
	
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	@Override
	public void doFindCombo(int number, float x, float y) {
		// A combo of four or more fruits counts as super, exactly three counts as normal, and
		// fewer than three adds nothing.
		if (number > 3) {
			effectLayer.addCombo(x, y, 153, GameConstant.SUPER_COMBO_LASTING);
			scoreGains(GameConstant.SUPER_COMBO_SCORE);
		} else if (number > 2) {
			effectLayer.addCombo(x, y, 120, GameConstant.COMBO_LASTING);
			scoreGains(GameConstant.COMBO_SCORE);
		}
	}

	public void doFruitTouch(FruitDrawable f, TouchPoint tp) {
		// Scores the fruit and refreshes the display at once, then makes the sliced fruit fall
		// faster.
		scoreGains(f.fruitmodel.score);
		scoreLayer.setScore(score);
		sputterlayer.addSputter(f, tp);
		effectLayer.addSlice(f, tp);
		f.setAcclerate(GameConstant.FALL_ACCELERATE_BOOST);
	}

	public boolean isSkipTouch(FruitDrawable f) {
		return false;
	}

	@Override
	public void touched(float x, float y, int action) {
		if(pauseClickCount <= 10){
			switch (action) {
			// Cases fall through: a press outside the corner goes on to the release and move
			// checks, which change nothing while the count is below 10.
			case MotionEvent.ACTION_DOWN:
				if (x < _buttonRigth && y < _buttonTop) {
					pauseClickCount += 10;
					break;
				}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pauseClickCount > 9 && x < _buttonRigth && y < _buttonTop) {
					pauseClickCount++;
					break;
				}
			case MotionEvent.ACTION_MOVE:
				if (pauseClickCount > 9
						&& (x > _buttonRigth || y > _buttonTop)) {
					pauseClickCount = 0;
				}
				break;
			}

			// Once the count passes 10, the outer check ignores all later touches until the count
			// is reset.
			if (pauseClickCount > 10) {
				mContext.sendMessage(8);
			}
		}
	}
	
	protected void scoreGains(int value) {
		score += value;
		scoreLayer.beat();
	}

	public int getHighScore() {
		return highScore;
	}

	public void setHighScore(int highScore) {
		this.highScore = highScore;
	}

	@Override
	public void onStart() {
		pauseClickCount =0;
		touchLayer.disableTouch = false;
		touchLayer.disableNewTouch = false;
		fruitlayer.setListener(this);
		touchLayer.setListener(this);
		clearCombo();
		gameoverTip.reset();
		float half = GameConstant.screenHeight / 2;
		shooter.updateGuns(GameConstant.ACCLERATE, half - 150.0F, half - 20.0F, 300.0F,
				GameConstant.screenWidth * 0.25F);
		shooter.setAcclerate(GameConstant.ACCLERATE);
		shooter.screenTop = half;
		shooter.clearShoorter();
		
		score = 0;
		scoreLayer.setScore(score);
		scoreLayer.setBestScore(highScore);

		waited = 0;
		status = STATUS_GAMING;
		timer.recount();
		
		// Resetting nextAccTime to 0 makes the first updateAccLerate call scan the thresholds
		// again.
		updateGunAcclerate(GameConstant.ACCLERATE);
		nextAccTime = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		touchLayer.setListener(this);
		fruitlayer.setListener(this);
		pauseClickCount = 0;
	}

	@Override
	public void onStop() {
		waited = 0;
		// Only the fruits are cleared here; TimeGameAdapter wipes the sputter and effect layers
		// itself.
		fruitlayer.wipeFruit();
	}

	@Override
	public void onDrawFrame(GLPerspective gl) {
		// Layers drawn later appear over earlier ones, so the score is drawn on top of the
		// background.
		background.onDrawFrame(gl);
		sputterlayer.onDrawFrame(gl);
		fruitlayer.onDrawFrame(gl);
		effectLayer.onDrawFrame(gl);
		touchLayer.onDrawFrame(gl);
		scoreLayer.onDrawFrame(gl);
	}

	protected void updateAccLerate() {
		long passed = timer.getTimePass();
		if (passed > nextAccTime) {
			int len = accCheckList.length - 1;
			// Scans from the last entry down, so the largest passed threshold wins. For example,
			// at 100000 ms the scan sets accList[1] (-1.0) and nextAccTime 150000. Before 37500 ms
			// no entry matches, so nextAccTime stays unchanged and the scan repeats on every
			// update.
			for (int i = len; i >= 0; i--) {
				if (passed > accCheckList[i]) {
					updateGunAcclerate(accList[i]);

					if (i == len) {
						nextAccTime = Long.MAX_VALUE;
					} else {
						nextAccTime = accCheckList[i + 1];
					}
					break;
				}
			}
		}
	}

	/**
	 * Uses the same gun ranges as onStart, so only the acceleration changes.
	 */
	protected void updateGunAcclerate(float acclerate) {
		float half = GameConstant.screenHeight / 2;
		shooter.updateGuns(acclerate, half - 150.0F, half - 20.0F, 3.0F * 100F,
				GameConstant.screenWidth * 0.25F);
		shooter.setAcclerate(acclerate);
	}
	
	public abstract void updateModel(GameContext context);
}
