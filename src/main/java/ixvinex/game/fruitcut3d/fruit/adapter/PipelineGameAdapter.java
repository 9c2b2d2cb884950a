/*
 * A conveyor-belt fruit-slicing mode: up to six fruit icons scroll left along a belt panel, and
 * the player must slice launched fruit that matches the leftmost icon. While gaming, updateModel
 * runs the frame: updateBelt adds icons on a timed schedule and moves them through translate, and
 * randomShoot launches fruit whose ids are rewritten to match belt icons. fruitTouched checks each
 * slice against the belt head through isRightFruit. A match removes the head and feeds the combo
 * queue; a miss starts or extends a punishment that speeds up the belt. Deadlines are compared
 * with timer.getTimePass(), while belt motion and lock time advance by context.getStride(), so
 * onStart must reset these fields and recycle all belt fruit before a round.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.GameSettings;
import ixvinex.game.cache.ListBuffer;
import ixvinex.game.fruitcut3d.frames.RepeatFrame;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.SoundAdapter;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.fruitcut3d.fruit.shooter.ShootRequest;
import ixvinex.game.fruitcut3d.pool.BeltFruit;
import ixvinex.game.fruitcut3d.pool.BeltPool;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.Frame;

public class PipelineGameAdapter extends AbstractGameAdapter {

	// -------------------------------------------------------------------------
	// Const
	// -------------------------------------------------------------------------

	protected final static int LEVEL_BEGIN = 0;
	protected final static int LEVEL_NORMAL = 1;
	protected final static int LEVEL_DIFFICULT = 2;
	/**
	 * updateShootLevel also returns 4 once elapsed time passes 90000; that value has no constant
	 * here and reaches the default branch of shootNormal, which picks shootExtHard.
	 */
	protected final static int LEVEL_HARD = 3;

	/**
	 * Number of belt slots, and also the lockCount value that marks the belt as full.
	 */
	protected final static int MAX_FRUITS = 6;

	/**
	 * Compared with beltLockTime, which grows by stride while the belt is full and by 20 for each
	 * repeated miss during punishment.
	 */
	protected final static float MAX_FULL_TIME = 45f;

	// -------------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------------

	private float speed = 3.4f;

	/**
	 * Slot centres on the belt, unitwidth * (i + 0.5); slot 0 sits at 0.5 units, the same point as
	 * fruitExit.
	 */
	private float[] fruitPosArray;
	/**
	 * Overwritten in the constructor with nearly one belt-tile width; translate wraps the tile
	 * scroll offset by this amount.
	 */
	private float beltMinX = 3f;
	protected float unitwidth;
	protected Frame[] iconFrames;

	/**
	 * Elapsed-time deadline for the next randomShoot launch; 0 makes the first update shoot at
	 * once.
	 */
	protected float nextshoottime = 0;

	/**
	 * Window in elapsed time in which shootNormal and shootExtHard use wave patterns; refreshed by
	 * updateWave once waveend has passed.
	 */
	protected float wavestart = 0;
	protected float waveend = 0;

	/**
	 * Elapsed-time deadline for the next belt push; pulled earlier each update while punishment is
	 * active.
	 */
	protected float nextbeltfruit = 0;

	/**
	 * Number of icons clamped at the left end in the last translate pass; when it reaches
	 * MAX_FRUITS, icons stop moving and lock time starts counting.
	 */
	protected int lockCount;

	protected float beltLockTime = 0;

	/**
	 * -1 means no alarm; 0 and 1 are alternating phases that pick the alarm shade in
	 * drawCurrentLayer and trigger a sound on entering 0.
	 */
	protected int alarmindex;

	protected long punishTime = 1200;
	protected boolean punish;
	protected long punishEnd;
	/**
	 * Multiplies stride in translate during punishment; set to punishSpeed / speed, so icons move
	 * at about punishSpeed per stride whatever the level speed is.
	 */
	protected float punishParam = 1.0f;
	protected float punishSpeed = 8.5f;

	protected long nextBonus = 0;

	protected BeltPool mBeltPool = new BeltPool(8);

	/**
	 * Icons waiting to enter the belt, such as bonus runs; they are taken before any new random
	 * icon is created.
	 */
	protected ListBuffer<BeltFruit> mBeltRequest = new ListBuffer<BeltFruit>(16);
	/**
	 * Visible icons ordered from the head (index 0, the fruit that must be sliced next) to the
	 * newest at the right.
	 */
	protected ListBuffer<BeltFruit> mBeltShowing = new ListBuffer<BeltFruit>(8);
	protected Random random = new Random();

	/**
	 * Left stop point of the head (0.5 units) and entry point of new icons (6.5 units), one unit
	 * past the last slot centre.
	 */
	protected float fruitExit, fruitEnter;
	private float mIconOffsetY;

	private float left;
	private float bottom;
	/**
	 * Scissor rectangle for the belt interior as x, y, width, height in unscaled screen units,
	 * inset by marginBelt on both sides.
	 */
	public float[] _clips;
	private int mClipX;
	private int mClipY;
	private int mClipWidth;
	private int mClipHeight;
	private Frame borderFrame;
	private RepeatFrame beltFrame;
	private Frame alarmFrame;

	protected final static float marginRight = 5f;
	protected final static float marginTop = 5f;
	private static final float marginBorder = 10f;
	private static final float marginBelt = 8f;

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	public PipelineGameAdapter(GameContext context) {
		super(context, 83);

		Texture ui = mContext.textures.getGLTexture(114);
		Texture alarm = mContext.textures.getGLTexture(112);
		Texture fruits = mContext.textures.getGLTexture(148);
		Texture belt = mContext.textures.getGLTexture(113);

		fruitPosArray = new float[MAX_FRUITS];
		// Usable width inside both border margins, split into six slots.
		unitwidth = (ui.width - marginBorder * 2) / MAX_FRUITS;
		for (int i = 0; i < MAX_FRUITS; i++) {
			fruitPosArray[i] = unitwidth * (i + 0.5f);
		}

		int[] allIcons = GameConstant.ALL_ICONS;
		iconFrames = new Frame[allIcons.length];
		for (int i = 0; i < allIcons.length; i++) {
			Frame f = new Frame(fruits, allIcons[i]);
			f.aline(-0.5f, 0f);
			iconFrames[i] = f;
		}

		fruitExit = unitwidth * 0.5f;
		fruitEnter = unitwidth * 6.5f;
		// Vertical offset that centres the fruit icons inside the belt strip.
		mIconOffsetY = (belt.height - fruits.height) / 2f;

		// Same panel placement as _clips, but half a screen smaller on each axis, which matches
		// the glTranslatef in drawCurrentLayer.
		left = GameConstant.screenWidth / 2 - ui.width - marginRight;
		bottom = GameConstant.screenHeight / 2 - ui.height - marginTop;

		_clips = new float[4];
		_clips[0] = GameConstant.screenWidth - ui.width - marginRight + marginBelt;
		_clips[1] = GameConstant.screenHeight - ui.height - marginTop;
		_clips[2] = ui.width - marginBelt * 2;
		_clips[3] = ui.height;
		// glScissor takes integer window pixels, so the unscaled rectangle is scaled and rounded
		// once here.
		mClipX = Math.round(_clips[0] * GameConstant.scale);
		mClipY = Math.round(_clips[1] * GameConstant.scale);
		mClipWidth = Math.round(_clips[2] * GameConstant.scale);
		mClipHeight = Math.round(_clips[3] * GameConstant.scale);

		borderFrame = new Frame(ui);
		borderFrame.alineCorner();

		// Enough tile copies to span the belt interior, plus two spares so that shifting by up to
		// beltMinX leaves no gap.
		beltFrame = new RepeatFrame(belt, -8.5f, (int) ((ui.width - 16f) / belt.width) + 2);
		beltMinX = belt.width - 0.484375f;

		alarmFrame = new Frame(alarm);
		// Centres the alarm image over the border frame, whatever its size.
		alarmFrame.setOffset(-(alarm.width - ui.width) / 2f, -(alarm.height - ui.height) / 2f);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Zero deadlines make the first belt push and the first shot happen on the first gaming
		// update.
		nextshoottime = 0;
		wavestart = 0;
		waveend = 0;

		final float screenTop = GameConstant.screenHeight / 2;
		shooter.updateGuns(GameConstant.ACCLERATE, screenTop - 160, screenTop - 70, 350, GameConstant.screenWidth * 0.25f);
		shooter.setAcclerate(GameConstant.ACCLERATE);
		shooter.screenTop = screenTop - 70;
		shooter.shootNormalFruits(1);

		lockCount = 0;
		beltLockTime = 0f;

		nextbeltfruit = 0;
		alarmindex = -1;

		// After a surface change, the scissor rectangle is rescaled with separate x and y ratios
		// from the changed size to the base screen size instead of GameConstant.scale.
		if (GameSettings.isOnChange()) {
			float scalex = (float) GameSettings.onchangeWidth / GameSettings.screenWidth;
			float scaley = (float) GameSettings.onchangeHeight / GameSettings.screenHeight;
			mClipX = Math.round(_clips[0] * scalex);
			mClipY = Math.round(_clips[1] * scaley);
			mClipWidth = Math.round(_clips[2] * scalex);
			mClipHeight = Math.round(_clips[3] * scaley);
		}

		// Removing through the iterator while recycling returns every leftover icon to the pool
		// and leaves both lists empty.
		for (Iterator<BeltFruit> it = mBeltRequest.iterator(); it.hasNext();) {
			BeltFruit b = it.next();
			it.remove();
			b.recycle();
		}
		for (Iterator<BeltFruit> it = mBeltShowing.iterator(); it.hasNext();) {
			BeltFruit b = it.next();
			it.remove();
			b.recycle();
		}

		punishEnd = 0;
		punish = false;
		nextBonus = 0;
	}

	@Override
	protected void updateGunAcclerate(float acclerate) {
		final float screenTop = GameConstant.screenHeight / 2;
		// Same gun geometry as in onStart, with only the acceleration replaced.
		shooter.updateGuns(acclerate, screenTop - 160, screenTop - 70, 350, GameConstant.screenWidth * 0.25f);
		shooter.setAcclerate(acclerate);
	}

	/**
	 * Moves every icon left by speed * stride, pinning the head at fruitExit and each later icon
	 * at its own slot once the head is pinned. Example: with the head at 0.5 units, an icon whose
	 * new x would be 1.2 units at index 1 is clamped to 1.5, and count becomes 2. Once all six are
	 * pinned, icons stay frozen until a correct slice clears lockCount.
	 */
	protected void translate(GameContext context) {
		float stride = context.getStride();
		if (punish) {
			stride *= punishParam;
		}

		if (lockCount < MAX_FRUITS) {
			int count = 0;
			boolean lock = false;
			int i = 0;
			for (Iterator<BeltFruit> it = mBeltShowing.iterator(); it.hasNext(); i++) {
				BeltFruit bf = it.next();
				float x = bf.v - speed * stride;
				if (lock) {
					if (x < fruitPosArray[i]) {
						x = fruitPosArray[i];
						count++;
						lock = true;
					}
				} else if (x < fruitExit) {
					lock = true;
					x = fruitExit;
					count++;
				}
				bf.v = x;
			}
			lockCount = count;
		}
		// The belt texture keeps scrolling even when the icons are locked; subtracting past
		// -beltMinX wraps it back by one tile width.
		float bx = beltFrame.x - speed * stride;
		if (bx < -beltMinX)
			bx += beltMinX;

		beltFrame.x = bx;
	}

	protected void updateBelt(GameContext context) {
		final long current = timer.getTimePass();
		if (punish) {
			if (current > punishEnd) {
				punish = false;
				punishParam = 1;
			} else {
				// During punishment the next push deadline moves earlier by (punishParam - 1) *
				// stride * 50 each update, so icons arrive faster as well as move faster.
				nextbeltfruit -= ((punishParam - 1) * context.getStride() * 50);
			}
		}

		// Before the deadline only movement happens; at the deadline, updateBeltPushing sets the
		// next deadline and speed, and addBeltFruit may append one icon.
		if (current < nextbeltfruit) {
			translate(context);
			return;
		}
		updateBeltPushing(current);
		addBeltFruit();
		translate(context);
	}

	@Override
	public void updateModel(GameContext context) {
		updateAccLerate();

		if (score > highScore) {
			scoreLayer.setBestScore(score);
		}

		switch (status) {
			case STATUS_GAMING :
				scoreLayer.setScore(score);
				touchLayer.update(context);
				background.update(context);
				sputterlayer.update(context);
				shooter.update(context);
				fruitlayer.update(context);
				effectLayer.update(context);
				scoreLayer.update(context);
				updateBelt(context);
				randomShoot(context);

				// A full belt counts up beltLockTime in stride units. Going past MAX_FULL_TIME
				// ends the game by switching to STATUS_SHOWGAMEOVER with touch disabled.
				if (lockCount >= MAX_FRUITS) {
					beltLockTime += context.getStride();
					if (beltLockTime > MAX_FULL_TIME) {
						beltLockTime = 0f;
						status = STATUS_SHOWGAMEOVER;
						touchLayer.disableTouch = true;
					}

					// The phase flips every 10 stride units of lock time: 0–9.9 gives 0, 10–19.9
					// gives 1, 20 gives 0 again. The sound plays on each change into phase 0,
					// including the first change from -1.
					int newAlarmIndex = ((int) (beltLockTime / 10f)) & 1;
					if (alarmindex != newAlarmIndex) {
						if (newAlarmIndex == 0) {
							mContext.sound.playEffect(SoundAdapter.FRUIT_FALLOUT);
						}
					}
					alarmindex = newAlarmIndex;
				}

				break;
			// After game over the belt and the shooter are no longer updated, so the belt freezes
			// while the remaining fruit and effects finish.
			case STATUS_SHOWGAMEOVER :
				scoreLayer.setScore(score);
				touchLayer.update(context);
				background.update(context);

				sputterlayer.update(context);
				fruitlayer.update(context);
				effectLayer.update(context);
				scoreLayer.update(context);
				updateGameOverTip(context, 153);
				break;
		}
	}

	/**
	 * Appends at most one icon per call, and only if fewer than six are showing and the newest
	 * icon has moved at least one unit left of fruitEnter.
	 */
	protected void addBeltFruit() {
		int size = mBeltShowing.size();
		if (size < MAX_FRUITS) {
			if (size > 0 && mBeltShowing.get(size - 1).v + unitwidth > fruitEnter) {
				return;
			}
			// bonus
			if (timer.getTimePass() > nextBonus) {
				// The old deadline, not the current time, is passed in, so intervals chain from
				// the previous bonus. The first call with 0 sets the next bonus 12000–15000 ahead.
				updateNextBonus(nextBonus);
				// Queues 4 to 6 copies of one random fruit marked as bonus, stopping early if the
				// request buffer is full.
				int bonusFruit = random.nextInt(3) + 4;
				int randomFruit = random.nextInt(10);
				for (int i = 0; i < bonusFruit; i++) {
					if (mBeltRequest.isFull()) {
						break;
					}
					BeltFruit req = mBeltPool.obtainPoolItem();
					req.isBonus = true;
					req.mFruitId = GameConstant.ALL_FRUIT[randomFruit];
					req.mIcon = iconFrames[randomFruit];
					mBeltRequest.add(req);
				}
			}

			// One random index picks both the icon frame and the fruit id, which keeps them
			// matched; both arrays need at least ten entries.
			int randomIcon = random.nextInt(10);
			BeltFruit b;
			if (mBeltRequest.size() > 0) {
				b = mBeltRequest.remove(0);
			} else {
				b = mBeltPool.obtainPoolItem();
				b.mIcon = iconFrames[randomIcon];
				b.mFruitId = GameConstant.ALL_FRUIT[randomIcon];
			}
			b.v = fruitEnter;
			mBeltShowing.add(b);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		sputterlayer.wipe();
		effectLayer.wipe();
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		// Back-to-front order: the belt panel is drawn after the sputter layer but before the
		// fruit, so launched fruit appears over the panel.
		background.onDrawFrame(perspective);
		sputterlayer.onDrawFrame(perspective);
		drawCurrentLayer(perspective);
		fruitlayer.onDrawFrame(perspective);
		effectLayer.onDrawFrame(perspective);
		touchLayer.onDrawFrame(perspective);
		scoreLayer.onDrawFrame(perspective);
		if (status == STATUS_SHOWGAMEOVER || status == STATUS_FINISH) {
			gameoverTip.drawing(perspective);
		}
	}

	private void drawCurrentLayer(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		// Moves to the panel's lower-left corner, then shifts right by marginBelt so the belt
		// tiles start inside the border.
		gl.glTranslatef(left, bottom, 0f);
		gl.glTranslatef(marginBelt, 0f, 0f);

		gl.glEnable(GL10.GL_SCISSOR_TEST);
		// Clips the scrolling tiles to the belt interior; without it, the spare tiles would show
		// outside the panel.
		gl.glScissor(mClipX, mClipY, mClipWidth, mClipHeight);
		beltFrame.drawing(perspective);
		gl.glDisable(GL10.GL_SCISSOR_TEST);

		// Undoes the belt shift so the border, drawn without clipping, lines up with the panel
		// origin.
		gl.glTranslatef(-marginBelt, 0f, 0f);
		borderFrame.drawing(perspective);

		if (alarmindex == 0) {
			gl.glColor4f(0.7f, 0.7f, 0.7f, 0.7f);
			alarmFrame.drawing(perspective);
			// The colour is reset to opaque white so that later draws are not tinted.
			gl.glColor4f(1f, 1f, 1f, 1f);
		} else if (alarmindex == 1) {
			gl.glColor4f(0.4f, 0.4f, 0.4f, 0.4f);
			alarmFrame.drawing(perspective);
			gl.glColor4f(1f, 1f, 1f, 1f);
		}

		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glScissor(mClipX, mClipY, mClipWidth, mClipHeight);
		// Icon x values (bf.v) are measured from this point, inside the left border and centred
		// vertically.
		gl.glTranslatef(marginBorder, mIconOffsetY, 0f);
		for (BeltFruit bf : mBeltShowing) {
			bf.drawing(perspective);
		}
		gl.glDisable(GL10.GL_SCISSOR_TEST);

		// Restores the matrix so the later layers are unaffected by the panel translations.
		gl.glPopMatrix();
	}

	// -------------------------------------------------------------------------
	// Logic
	// -------------------------------------------------------------------------

	@Override
	public void fruitFallOut(FruitDrawable fruit) {
		// Nothing to do here
	}

	@Override
	public void checkCombo(GameContext context) {
		// Adds stride to the age of the newest correct slice; if no further correct slice comes
		// within PIPELINE_COMBO, the streak is sent and scored.
		try {
			if (mTouchCount > 0) {
				mTouchQueue[mTouchCount - 1] += context.getStride();
				if (mTouchQueue[mTouchCount - 1] > GameConstant.PIPELINE_COMBO) {
					sendCombo(mTouchCount);
				}
			}
		} catch (Throwable exc) {
			exc.printStackTrace();
		}
	}

	@Override
	protected void sendCombo(int combo) {
		// A single hit scores nothing extra; the count is still reset, so the next hit starts a
		// new streak.
		if (combo > 1) {
			doFindCombo(combo, mLastFruitX, mLastFruitY);
		}
		mTouchCount = 0;
		mTouchQueue[0] = 0.0f;

		if (combo > 2) {
			mContext.sound.playEffect(SoundAdapter.SUPER_COMBO);
		} else if (combo > 1) {
			mContext.sound.playEffect(SoundAdapter.COMBO);
		}
	}

	@Override
	public void doFindCombo(int count, float x, float y) {
		if (count > 2) {
			effectLayer.addCombo(x, y, 153, GameConstant.SUPER_COMBO_LASTING);
			scoreGains(GameConstant.SUPER_COMBO_SCORE);
		} else if (count > 1) {
			effectLayer.addCombo(x, y, 120, GameConstant.COMBO_LASTING);
			scoreGains(GameConstant.COMBO_SCORE);
		}
	}

	@Override
	public void fruitTouched(FruitDrawable fruit, TouchPoint tp) {

		// A correct slice clears the lock count, lock time and alarm, so a full belt starts moving
		// again.
		if (isRightFruit(fruit, tp)) {
			lockCount = 0;
			beltLockTime = 0f;
			alarmindex = -1;
			scoreGains(fruit.fruitmodel.score);
		} else {
			// The first miss starts punishment; later misses while punished extend it and add lock
			// time instead of recomputing the speed factor.
			if (punish) {
				updateCoPunish();
			} else {
				punish = true;
				updatePunish();
			}
		}
		scoreLayer.setScore(score);

		// update sputterlayer
		sputterlayer.addSputter(fruit, tp);
		// Slice effects and the fall boost apply to both correct and wrong fruit.
		effectLayer.addSlice(fruit, tp);
		fruit.setAcclerate(GameConstant.FALL_ACCELERATE_BOOST);
	}

	protected void updatePunish() {
		// Speed is floored at 1 so the division cannot blow up; at speed 5 the factor is 8.5 / 5 =
		// 1.7.
		if (speed < 1) {
			speed = 1;
		}
		punishParam = punishSpeed / speed;
		punishEnd = timer.getTimePass() + punishTime;
	}

	protected void updateCoPunish() {
		// Ends punishment 2200 after now and adds 20 lock time, two alarm phases at once.
		punishEnd = timer.getTimePass() + punishTime + 1000;
		beltLockTime += 20f;
	}

	protected boolean isRightFruit(FruitDrawable fruit, TouchPoint tp) {
		// Stores the slice position that sendCombo passes to doFindCombo for the combo effect.
		mLastFruitX = fruit.getX();
		mLastFruitY = fruit.getY();
		// Flushes a full queue first so that mTouchQueue[mTouchCount] stays within its bounds.
		if (mTouchCount >= mMaxTouchQueue) {
			sendCombo(mTouchCount);
		}
		boolean result = false;
		int id = fruit._fruitId;
		// Only the head icon counts; a fruit matching any other belt icon is a miss and flushes
		// the current streak.
		if (mBeltShowing.size() > 0 && mBeltShowing.get(0).mFruitId == id) {
			mBeltShowing.remove(0).recycle();
			mTouchQueue[mTouchCount] = 0f;
			mTouchCount++;
			result = true;
		} else {
			sendCombo(mTouchCount);
		}
		return result;
	}

	/**
	 * Bonus intervals grow with time: 12000–15000 up to 30000, 15000–20000 up to 60000,
	 * 20000–27000 up to 90000, and 28000–33000 after that.
	 */
	protected void updateNextBonus(long current) {
		if (current > 90000) {
			nextBonus = current + (28 + (random.nextInt(6))) * 1000;
		} else if (current > 60000) {
			nextBonus = current + (20 + (random.nextInt(8))) * 1000;
		} else if (current > 30000) {
			nextBonus = current + (15 + (random.nextInt(6))) * 1000;
		} else {
			nextBonus = current + (12 + (random.nextInt(4))) * 1000;
		}
	}

	/**
	 * Launch intervals shrink with time, from 2000–2799 at the start to 1000 ± 175 after 90000.
	 */
	protected int updateShootLevel(long current) {
		final int level;
		if (current > 90000) {
			level = 4;
			nextshoottime = current + 1000 + random.nextFloat() * 350 - 175;
		} else if (current > 60000) {
			level = LEVEL_HARD;
			nextshoottime = current + (1100 + random.nextInt(300));
		} else if (current > 30000) {
			level = LEVEL_DIFFICULT;
			nextshoottime = current + (1400 + random.nextInt(500));
		} else if (current > 15000) {
			level = LEVEL_NORMAL;
			nextshoottime = current + (1800 + random.nextInt(800));
		} else {
			level = LEVEL_BEGIN;
			nextshoottime = current + (2000 + random.nextInt(800));
		}
		return level;
	}

	/**
	 * Icon spawn interval and belt speed both step with time; at 40000, for example, the next push
	 * comes 1000 later at speed 5.
	 */
	protected void updateBeltPushing(long current) {
		if (current > 120000) {
			nextbeltfruit = 770 + current;
			speed = 7.5f;
		} else if (current > 90000) {
			nextbeltfruit = 800 + current;
			speed = 7f;
		} else if (current > 60000) {
			nextbeltfruit = 900 + current;
			speed = 6f;
		} else if (current > 30000) {
			nextbeltfruit = 1000 + current;
			speed = 5f;
		} else if (current > 15000) {
			nextbeltfruit = 1300 + current;
			speed = 4f;
		} else {
			nextbeltfruit = 1800 + current;
			speed = 3f;
		}
	}

	/**
	 * Places the next wave window so it ends 10000–18000 ahead (15000–23000 after 60000,
	 * 20000–28000 after 90000) and starts 2000–5500 before its end.
	 */
	private void updateWave(long current) {
		if (current > 90000) {
			waveend = current + 20000 + random.nextFloat() * 8000;
			wavestart = waveend - (2000 + random.nextFloat() * 2000);
		} else if (current > 60000) {
			waveend = current + 15000 + random.nextFloat() * 8000;
			wavestart = waveend - (3000 + random.nextFloat() * 2000);
		} else if (current > 30000) {
			waveend = current + 10000 + random.nextFloat() * 8000;
			wavestart = waveend - (3000 + random.nextFloat() * 2000);
		} else if (current > 15000) {
			waveend = current + 10000 + random.nextFloat() * 8000;
			wavestart = waveend - (3500 + random.nextFloat() * 2000);
		} else {
			waveend = current + 10000 + random.nextFloat() * 8000;
			wavestart = waveend - (3500 + random.nextFloat() * 2000);
		}
	}

	protected void randomShoot(GameContext context) {
		final long current = timer.getTimePass();
		if (current < nextshoottime) {
			return;
		}

		final int level = updateShootLevel(current);

		boolean wave = false;
		if (current > waveend) {
			updateWave(current);
		}

		// Both bounds are strict, so a shot landing exactly on either edge is not a wave.
		if (current > wavestart && current < waveend) {
			wave = true;
		}

		int size = mBeltShowing.size();
		if (size > 0) {
			BeltFruit fb = mBeltShowing.get(0);
			// A normal head leads to a normal launch, where tip caps how many fruit are forced to
			// match belt icons: the leading non-bonus count plus 0 or 1.
			if (!fb.isBonus) {
				int countNoBonus = countNoBonus();
				shootNormal(current, random.nextInt(2) + countNoBonus, level, wave);
			} else { // bonus
				BeltFruit bfLast = mBeltShowing.get(size - 1);
				// With bonus icons at both ends, a run longer than 3 gets a bonus launch; a
				// shorter one gets a normal launch with up to 2 forced matches.
				if (bfLast.isBonus) {
					int count = countBonus();
					if (count > 3) {
						shootBonus(fb.mFruitId, count);
					} else {
						shootNormal(current, random.nextInt(3), level, wave);
					}
				} else {
					shootBonus(fb.mFruitId, countBonus());
				}
			}
		} else {
			shootEmpty();
		}
	}

	/**
	 * Length of the leading run of bonus icons sharing the head's id; for example, bonus A, bonus
	 * A, bonus B, plain C gives 2.
	 */
	private int countBonus() {
		int result = 0;
		if (mBeltShowing.size() != 0) {
			int preFruit = mBeltShowing.get(0).mFruitId;
			for (BeltFruit f : mBeltShowing) {
				if (f.isBonus && f.mFruitId == preFruit) {
					result++;
					preFruit = f.mFruitId;
				} else {
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Counts plain icons from the head up to the first bonus icon.
	 */
	private int countNoBonus() {
		int result = 0;
		if (mBeltShowing.size() != 0) {
			for (BeltFruit f : mBeltShowing) {
				if (!f.isBonus) {
					result++;
				} else {
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Launches a bonus volley, then, holding the request list's monitor, rewrites the first
	 * min(bonus, belt size) requests to the bonus id and clears their bomb flag.
	 */
	private void shootBonus(int id, int bonus) {
		shooter.shootBonusPipeline(bonus);
		ListBuffer<ShootRequest> requests = shooter.getRequest();
		synchronized (requests) {
			int index = 0;
			int size = mBeltShowing.size();

			for (Iterator<ShootRequest> it = requests.iterator(); it.hasNext();) {
				ShootRequest r = it.next();
				if (index < size && index < bonus) {
					r.fruitid = id;
					r.isbomb = false;
					index++;
				} else {
					break;
				}
			}
		}
	}

	private void shootEmpty() {
		// nextInt(1) always returns 0, so an empty belt always gets a two-fruit volley.
		shooter.shootFruitsPipeline(random.nextInt(1) + 2);
	}

	/**
	 * Builds 2–3 requests (2–4 in a wave), lays them out with the level's pattern, then gives the
	 * first randomCopy requests the ids of belt icons 0, 1, …, so the first launched fruit matches
	 * the head. When not punished, randomCopy is 2–5 (2–3 in a wave) capped by tip; for example,
	 * tip 1 and ran 4 force one match.
	 */
	private void shootNormal(long current, int tip, int level, boolean wave) {
		int ran = 0;
		if (wave) {
			ran = random.nextInt(3) + 2;
		} else {
			ran = random.nextInt(2) + 2;
		}
		final ListBuffer<ShootRequest> shootRequestListBuffer = shooter.createFruitRequest(ran);
		final int randomCopy;
		if (punish) {
			if (wave) {
				ran = random.nextInt(3) + 1;
			} else {
				ran = random.nextInt(2) + 1;
			}
			// Punishment forces only 1–2 matches (1–3 in a wave) and delays the next shot by 300.
			nextshoottime += 300;
			randomCopy = ran;
		} else {
			if (wave) {
				ran = random.nextInt(2) + 2;
			} else {
				ran = random.nextInt(4) + 2;
			}
			randomCopy = (ran > tip ? tip : ran);
		}

		switch (level) {
			case LEVEL_BEGIN :
				shootBegin(shootRequestListBuffer);
				break;
			case LEVEL_NORMAL :
				shootNormal(shootRequestListBuffer);
				break;
			case LEVEL_DIFFICULT :
				shootDifficult(shootRequestListBuffer);
				break;
			case LEVEL_HARD :
				shootHard(shootRequestListBuffer);
				break;
			default :
				shootExtHard(shootRequestListBuffer, wave);
				break;
		}

		shooter.shootRequests(shootRequestListBuffer);
		final ListBuffer<ShootRequest> shootRequest = shooter.getRequest();
		synchronized (shootRequest) {
			int index = 0;
			int size = mBeltShowing.size();
			for (Iterator<ShootRequest> it = shootRequest.iterator(); it.hasNext();) {
				ShootRequest r = it.next();
				if (index < size && index < randomCopy) {
					r.fruitid = mBeltShowing.get(index).mFruitId;
					r.isbomb = false;
					index++;
				} else {
					break;
				}
			}
		}
	}

	/**
	 * In a wave, requests go out in groups: more than 4 left sends 4 randomly, exactly 4 sends 3,
	 * and 3 or fewer sends the rest with one random pattern. So 4 requests split as 3 then 1.
	 * Outside a wave, one pattern covers all requests.
	 */
	private void shootExtHard(ListBuffer<ShootRequest> reqs, boolean wave) {
		int count = reqs.size();
		if (wave) {
			int shooted = 0;
			while (shooted < count) {
				int shot = count - shooted;
				if (shot > 4) {
					shooter._shootRandom(reqs, shooted, 4, 5);
					shooted += 4;
				} else if (shot > 3) {
					switch (random.nextInt(3)) {
						case 0 :
							shooter.shootCascadePipeline(reqs, shooted, 3, 8f, 65f);
							break;
						case 1 :
							shooter._shootRandom(reqs, shooted, 3, 4.2f);
							break;
						case 2 :
							shooter._shootFollowingPipeline(reqs, shooted, 3, 5.5f, 0.55f);
							break;
					}
					shooted += 3;
				} else {
					switch (random.nextInt(4)) {
						case 0 :
							shooter._shootRandom(reqs, shooted, shot, 4f);
							break;
						case 1 :
							shooter.shootCascadePipeline(reqs, shooted, shot, 8f, 65f);
							break;
						case 2 :
							shooter.shootSpringPipeline(reqs, shooted, shot, 4.5f, 80);
							break;
						case 3 :
							shooter._shootFollowingPipeline(reqs, shooted, shot, 7f, 0.6f);
							break;
					}
					shooted += shot;
				}
			}
		} else {
			switch (random.nextInt(3)) {
				case 0 :
					shooter.shootCascadePipeline(reqs, 0, count, 8f, 65f);
					break;
				case 1 :
					shooter._shootRandom(reqs, 0, count, 4f);
					break;
				case 2 :
					shooter.shootSpringPipeline(reqs, 0, count, 4.5f, 80);
					break;

			}
		}
	}

	/**
	 * One random pattern covers all requests; spring is only possible with fewer than 3, and
	 * following uses 0.75 here against 0.5 in shootDifficult.
	 */
	private void shootHard(ListBuffer<ShootRequest> reqs) {
		int count = reqs.size();
		if (count < 3) {
			switch (random.nextInt(4)) {
				case 0 :
					shooter._shootRandom(reqs, 0, count, 4f);
					break;
				case 1 :
					shooter.shootCascadePipeline(reqs, 0, count, 8f, 65f);
					break;
				case 2 :
					shooter.shootSpringPipeline(reqs, 0, count, 4.5f, 80);
					break;
				case 3 :
					shooter._shootFollowingPipeline(reqs, 0, count, 7f, 0.75f);
					break;

			}
		} else {

			switch (random.nextInt(3)) {
				case 0 :
					shooter.shootCascadePipeline(reqs, 0, count, 8f, 65f);
					break;
				case 1 :
					shooter._shootRandom(reqs, 0, count, 4f);
					break;
				case 2 :
					shooter._shootFollowingPipeline(reqs, 0, count, 7f, 0.75f);
					break;

			}
		}
	}

	private void shootDifficult(ListBuffer<ShootRequest> reqs) {
		int count = reqs.size();
		if (count < 3) {
			switch (random.nextInt(4)) {
				case 0 :
					shooter.shootCascadePipeline(reqs, 0, count, 8f, 65f);
					break;
				case 1 :
					shooter._shootRandom(reqs, 0, count, 4f);
					break;
				case 2 :
					shooter.shootSpringPipeline(reqs, 0, count, 4.5f, 80);
					break;
				case 3 :
					shooter._shootFollowingPipeline(reqs, 0, count, 7f, 0.5f);
					break;

			}
		} else {
			switch (random.nextInt(3)) {
				case 0 :
					shooter.shootCascadePipeline(reqs, 0, count, 8f, 65f);
					break;
				case 1 :
					shooter._shootRandom(reqs, 0, count, 4f);
					break;
				case 2 :
					shooter._shootFollowingPipeline(reqs, 0, count, 7f, 0.5f);
					break;

			}
		}
	}

	/**
	 * The easiest level never uses the following pattern; spring is allowed only for fewer than 3
	 * requests.
	 */
	private void shootBegin(ListBuffer<ShootRequest> reqs) {
		int count = reqs.size();
		if (count < 3) {
			switch (random.nextInt(3)) {
				case 0 :
					shooter.shootCascadePipeline(reqs, 0, count, 8f, 65f);
					break;
				case 1 :
					shooter._shootRandom(reqs, 0, count, 4f);
					break;
				case 2 :
					shooter.shootSpringPipeline(reqs, 0, count, 4.5f, 80);
					break;
			}
		} else {
			switch (random.nextInt(2)) {
				case 0 :
					shooter.shootCascadePipeline(reqs, 0, count, 8f, 65f);
					break;
				case 1 :
					shooter._shootRandom(reqs, 0, count, 4f);
					break;
			}
		}
	}

	/**
	 * Weighted choice: with fewer than 3 requests, following 20%, cascade 26%, random 27%, spring
	 * 27%; otherwise random takes the final 54%.
	 */
	private void shootNormal(ListBuffer<ShootRequest> reqs) {
		int count = reqs.size();
		if (count < 3) {
			float r = random.nextFloat();
			if (r < 0.2f) {
				shooter._shootFollowingPipeline(reqs, 0, count, 7f, 0.25f);
			} else if (r < 0.46f) {
				shooter.shootCascadePipeline(reqs, 0, count, 8f, 55f);
			} else if (r < 0.73f) {
				shooter._shootRandom(reqs, 0, count, 4f);
			} else {
				shooter.shootSpringPipeline(reqs, 0, count, 4.5f, 80);
			}
		} else {
			float r = random.nextFloat();
			if (r < 0.2f) {
				shooter._shootFollowingPipeline(reqs, 0, count, 7f, 0.25f);
			} else if (r < 0.46f) {
				shooter.shootCascadePipeline(reqs, 0, count, 8f, 55f);
			} else {
				shooter._shootRandom(reqs, 0, count, 4f);
			}
		}
	}
}
