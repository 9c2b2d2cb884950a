package ixvinex.game.fruitcut3d.fruit.adapter;

import ixvinex.game.cache.ListBuffer;
import ixvinex.game.fruitcut3d.frames.ScaleFrame;
import ixvinex.game.fruitcut3d.frames.TileFrames;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.SoundAdapter;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.fruitcut3d.fruit.shooter.ShootRequest;
import ixvinex.game.fruitcut3d.fruit.shooter.Shooter;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.ui.Frame;
import ixvinex.game.utils.DigitUtil;

/**
 * One Shot mode (id 79). Each task is one volley of fruits fired together, two fruits at stage 0
 * and one more each stage (at most Shooter.MAX_FRUIT), and the whole volley has to be cut in one
 * stroke, from press to release. The next volley comes TASK_SHOOT_WAITING ms of play after a task
 * is passed; TASKS_IN_STAGE tasks make a stage. The round ends (message 140) when a fruit of the
 * volley falls uncut or a stroke ends with only part of the volley cut.
 */
public class TaskGameAdapter extends AbstractGameAdapter {

	protected int stage;
	protected int task;
	/** Fruits of the volley in the air; 0 while waiting for the next volley. */
	protected int volley;
	/** Fruits of the volley cut by the current stroke. */
	protected int cut;
	protected boolean missed;
	/** Set by a release on the UI thread, read once a frame. */
	protected volatile boolean strokeEnded;
	protected long nextShoot;
	protected boolean showLevelUp;

	private ScaleFrame levelUp;
	private Frame border;
	private Frame oneShot;
	private Frame stageLabel;
	private TileFrames stageNumber;
	private int[] digits = new int[4];

	public TaskGameAdapter(GameContext ctx) {
		super(ctx, 79);
		levelUp = new ScaleFrame(ctx.textures.getGLTexture(155), GameConstant.POPUP_CURVE, 1f);

		border = new Frame(ctx.textures, 157);
		// 5 below the top edge, less half the height of texture 157. The label and number share
		// this y.
		float y = GameConstant.screenHeight / 2 - 5 - ctx.textures.getGLTexture(157).height / 2;
		border.setPosition(0, y);
		oneShot = new Frame(ctx.textures, 140);
		oneShot.setPosition(-70, y);
		stageLabel = new Frame(ctx.textures, 149);
		stageLabel.setPosition(40, y);
		stageNumber = new TileFrames(ctx.textures.getGLTexture(156), -1f, digits.length);
		stageNumber.setAline(0, -0.5f);
		stageNumber.setPosition(82, y);
	}

	public int getStage() {
		return stage;
	}

	@Override
	public void onStart() {
		super.onStart();
		stage = 0;
		task = 0;
		volley = 0;
		cut = 0;
		missed = false;
		strokeEnded = false;
		showLevelUp = false;
		// The first volley comes TASK_SHOOT_WAITING ms into play.
		nextShoot = GameConstant.TASK_SHOOT_WAITING;
		updateStageNumber();
	}

	@Override
	public void onStop() {
		super.onStop();
		sputterlayer.wipe();
		effectLayer.wipe();
	}

	@Override
	public void touched(float x, float y, int action) {
		super.touched(x, y, action);
		// 1 is MotionEvent.ACTION_UP: the finger lifted, which ends the stroke.
		if (action == 1) {
			strokeEnded = true;
		}
	}

	@Override
	public void doFruitTouch(FruitDrawable f, TouchPoint tp) {
		super.doFruitTouch(f, tp);
		// A cut while no volley is in the air counts for nothing.
		if (volley > 0) {
			cut++;
		}
	}

	@Override
	public void fruitFallOut(FruitDrawable fruit) {
		// Only an uncut fruit leaving the screen fails the task. Cut pieces falling out do not.
		if (!fruit.touched) {
			missed = true;
		}
	}

	@Override
	public void updateModel(GameContext context) {
		switch (status) {
		case STATUS_GAMING: {
			// Read before the blade is tested, so the cuts made before the release are counted.
			boolean released = strokeEnded;
			// Cleared right away, so each release is acted on in one frame only.
			strokeEnded = false;
			scoreLayer.setScore(score);
			touchLayer.update(context);
			background.update(context);
			sputterlayer.update(context);
			shooter.update(context);
			fruitlayer.update(context);
			effectLayer.update(context);
			scoreLayer.update(context);
			// The popup only moves while showLevelUp is set. While it runs, the next volley waits.
			boolean popping = showLevelUp && popLevelUp(context);
			if (volley > 0) {
				// Passing is checked first, so a stroke that cuts the last fruit and ends in the
				// same frame passes.
				if (cut >= volley) {
					passTask();
				} else if (missed || (released && cut > 0)) {
					failTask();
				}
			} else if (!popping && timer.getTimePass() >= nextShoot) {
				shootVolley();
			}
			break;
		}
		case STATUS_SHOWGAMEOVER:
			scoreLayer.setScore(score);
			touchLayer.update(context);
			background.update(context);
			sputterlayer.update(context);
			fruitlayer.update(context);
			effectLayer.update(context);
			scoreLayer.update(context);
			// 140 is the message sent once the game-over tip has run.
			updateGameOverTip(context, 140);
			break;
		}
	}

	@Override
	public void onDrawFrame(GLPerspective gl) {
		super.onDrawFrame(gl);
		border.drawing(gl);
		oneShot.drawing(gl);
		stageLabel.drawing(gl);
		stageNumber.drawing(gl);
		if (showLevelUp) {
			levelUp.drawing(gl);
		}
		if (status == STATUS_SHOWGAMEOVER || status == STATUS_FINISH) {
			gameoverTip.drawing(gl);
		}
	}

	/** Fires the next volley: its fruits leave together, spread across the screen. */
	protected void shootVolley() {
		// Stage 0 fires 2 fruits and stage 3 fires 5, never more than Shooter.MAX_FRUIT.
		int count = Math.min(2 + stage, Shooter.MAX_FRUIT);
		ListBuffer<ShootRequest> reqs = shooter.createFruitRequest(count);
		shooter._shootRandom(reqs, 0, count, 0f);
		// Only requests marked avaiable count, so a fruit the shooter could not place never has to
		// be cut. If none are available, volley stays 0 and another volley is fired next frame.
		volley = 0;
		for (int i = 0; i < count; i++) {
			if (reqs.get(i).avaiable) {
				volley++;
			}
		}
		shooter.shootRequests(reqs);
		// Reset after firing. Cuts made while no volley was in the air were never counted.
		cut = 0;
		missed = false;
		// Hides a popup left at its last scale.
		showLevelUp = false;
	}

	protected void passTask() {
		volley = 0;
		cut = 0;
		task++;
		if (task >= GameConstant.TASKS_IN_STAGE) {
			task = 0;
			stage++;
			updateStageNumber();
			mContext.sound.playEffect(SoundAdapter.STAGE_CLEAR);
			levelUp.reset();
			showLevelUp = true;
		}
		// The wait counts from the pass, so the popup starts inside it.
		nextShoot = timer.getTimePass() + GameConstant.TASK_SHOOT_WAITING;
	}

	protected void failTask() {
		volley = 0;
		showLevelUp = false;
		gameoverTip.reset();
		status = STATUS_SHOWGAMEOVER;
		// Stops new strokes once the round is lost.
		touchLayer.disableTouch = true;
		mContext.sound.playEffect(SoundAdapter.GAMEOVER_MUSIC);
	}

	/** Moves the stage-up tip along its pop curve; false once the curve has run. */
	private boolean popLevelUp(GameContext context) {
		// At mSpeed 1 the curve moves one entry per stride.
		float frameIdx = levelUp.mFrameIndex + context.getStride() * levelUp.mSpeed;
		// After the curve ends, the frame stays drawn at its last scale until the next volley
		// clears showLevelUp.
		if (frameIdx > levelUp.mLength) {
			return false;
		}
		levelUp.mFrameIndex = frameIdx;
		// Entry frameIdx - 1, truncated: 3.2 uses entry 2, and 0.5 uses entry 0, since (int) -0.5
		// is 0.
		levelUp.mScale = levelUp.mScaleArray[(int) (frameIdx - 1)];
		return true;
	}

	private void updateStageNumber() {
		// Stages are shown from 1. Four digit slots show stage numbers up to 9999.
		int start = DigitUtil.intToDigits(stage + 1, digits);
		stageNumber.update(digits, start, digits.length - start);
	}
}
