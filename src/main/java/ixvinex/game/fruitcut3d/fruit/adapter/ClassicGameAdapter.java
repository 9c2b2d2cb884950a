/*
 * Runs the classic mode as a status machine advanced once per model tick by updateModel, spawning
 * fruit and bombs on a fixed interval while each untouched fallen fruit costs one of three lives.
 * Slicing a bomb in doFruitTouch starts a laser burst, then a mask that fades in, clears every
 * layer at full opacity and fades out before the game-over tip. Losing all lives in fruitFallOut
 * goes straight to the game-over tip. Fallen-fruit markers live in mOutSide and are recycled
 * through mOutSideUsed, and every method touching either list locks mOutSide. onDrawFrame draws
 * the parts matching the current status on top of the base frame.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import java.util.Iterator;

import ixvinex.game.cache.ListBuffer;
import ixvinex.game.fruitcut3d.frames.FadeFrame;
import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.SoundAdapter;
import ixvinex.game.fruitcut3d.fruit.layer.FruitLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TouchLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TouchPoint;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;
import ixvinex.game.ui.LaserFrames;
import ixvinex.game.ui.LifeFrame;
import ixvinex.game.ui.MaskFrame;

public class ClassicGameAdapter extends AbstractGameAdapter implements
		FruitLayer.FruitListener, TouchLayer.FruitTouchListener {
	private float mBaseLength = 60f;

	private LaserFrames mLaser = null;
	/**
	 * Number of lasers in one burst; it sizes laserData and bounds the loop in createLaser.
	 */
	private int mLaserCount = 10;
	private float[] laserData = null;
	/**
	 * laserDelay is the largest gap, in stride units, between two laser start times; laserShowTime
	 * is how long STATUS_SHOWLASER lasts before the mask starts.
	 */
	private float laserDelay = 6f;
	private float laserShowTime = 12f;
	private float laserSpeed = 200f;

	private int mLife = 3;
	private LifeFrame mLifeFrame = null;
	private MaskFrame mask = null;
	/**
	 * Alpha change per stride unit, so the mask goes from 0 to 1 in 10 units.
	 */
	private float maskSpeed = 0.1f;

	private ListBuffer<FadeFrame> mOutSide = null;
	private ListBuffer<FadeFrame> mOutSideUsed = null;

	/**
	 * True in the first bomb phase of randomShoot, which clears it once timePass passes 60000;
	 * onStart sets it again.
	 */
	protected boolean shortTime = true;

	/**
	 * Stride accumulated since the last spawn; randomShoot spawns each time it passes 40.
	 */
	protected float time = 0;
	
	private float wideRate = 0.004f;
	private float widthHeightRate = 0.06f;
	
	public ClassicGameAdapter(GameContext gameContext) {
		super(gameContext, 81);
		mLifeFrame = new LifeFrame(gameContext.textures.getGLTexture(130), -2f, 3);
		mLifeFrame.setAline(-1, -1);
		
		mLifeFrame.setPosition(GameConstant.screenWidth / 2 - 5, GameConstant.screenHeight / 2 - 10);

		laserData = LaserFrames.createLaser(mLaserCount);
		mLaser = new LaserFrames(laserData, 0);
		mLaser.baselength = mBaseLength;
		mLaser.wideRate = wideRate;
		mLaser.widthHeightRate = widthHeightRate;
		mLaser.speed = laserSpeed;

		mask = new MaskFrame(1, 1, 1, 0, GameConstant.screenWidth, GameConstant.screenHeight);

		mOutSide = new ListBuffer<FadeFrame>(10);
		mOutSideUsed = new ListBuffer<FadeFrame>(10);
		
		mLife = 3;
	}

	/**
	 * Each laser gets a random angle and a start time. Gaps are random below laserDelay, with a
	 * 30% chance of a tighter gap below 1.8, so ten lasers start within at most 9 × 6 = 54 units.
	 * The position returned by addLaser feeds the next call and finally goes to reset.
	 */
	public void createLaser() {
		float now = 0;
		int count = 0;
		int actual = 0;

		while (count < mLaserCount) {
			float angle = random.nextFloat() * 360;
			float delay = random.nextFloat() * laserDelay;

			if (random.nextFloat() < 0.3f) {
				delay = random.nextFloat() * laserDelay * 0.3f;
			}
			actual = LaserFrames.addLaser(laserData, actual, now, angle);
			count++;

			now = now + delay;
		}
		mLaser.reset(laserData, actual);
	}

	
	@Override
	public void onStart() {
		super.onStart();
		mLife = 3;
		mLifeFrame.setLife(mLife);
		shortTime = true;
	}
	
	@Override
	public void onStop() {
		fruitlayer.stopBombSounds();
		super.onStop();
		sputterlayer.wipe();
		effectLayer.wipe();
		// Clears fallen-fruit markers so a restarted game shows none.
		wipeOutside();
	}

	/**
	 * Hides every marker, zeroes its timer and moves it back to the pool, where addOutsideTip
	 * takes it from next.
	 */
	private void wipeOutside() {
		synchronized (mOutSide) {
			Iterator<FadeFrame> runner = mOutSide.iterator();
			while (runner.hasNext()) {
				FadeFrame tip = runner.next();
				tip.isVisible = false;
				mOutSideUsed.add(tip);
				runner.remove();
				tip.mKeepShowing = 0;

			}
		}
	}
	
	/**
	 * A marker whose countdown has finished is hidden here, and the next updateOutsideTips returns
	 * it to the pool.
	 */
	protected void drawLife(GLPerspective perspective) {
		mLifeFrame.drawing(perspective);
		synchronized (mOutSide) {
			int count = mOutSide.size();
			for (int i = 0; i < count; i++) {
				FadeFrame tip = mOutSide.get(i);
				tip.drawing(perspective);
				if (tip.isVisible && tip.isFinish) {
					tip.isVisible = false;
				}
			}
		}
	}
	
	@Override
	public void onDrawFrame(GLPerspective perspective) {
		super.onDrawFrame(perspective);
		drawLife(perspective);
		if (status == STATUS_SHOWLASER) {
			mLaser.drawing(perspective);
		}else if (status == STATUS_SHOWMASK) {
			// While the mask fades in, the laser is still drawn beneath it.
			mLaser.drawing(perspective);
			mask.drawing(perspective);
		}else if (status == STATUS_HIDEMASK) {
			mask.drawing(perspective);
		}else if (status == STATUS_SHOWGAMEOVER) {
			gameoverTip.drawing(perspective);
			mask.drawing(perspective);
		}else if (status == STATUS_FINISH) {
			gameoverTip.drawing(perspective);
			mask.drawing(perspective);
		}
	}
	
	// Status order: playing, laser, laser with mask fading in, mask fading out, game-over tip.
	@Override
	public void updateModel(GameContext context) {
		updateAccLerate();
		// The best score display follows the current score live once it is beaten.
		if (score > highScore) {
			scoreLayer.setBestScore(score);
		}
		switch (status) {
		case STATUS_GAMING:			
			scoreLayer.setScore(score);
			touchLayer.update(context);
			background.update(context);
			sputterlayer.update(context);
			shooter.update(context);
			fruitlayer.update(context);
			effectLayer.update(context);
			scoreLayer.update(context);
			randomShoot(context);
			updateOutsideTips(context);
			
			// When fruitFallOut has brought lives to zero during this tick, this resets the tip
			// and locks touch.
			if (mLife <= 0) {
				gameoverTip.reset();
				status = STATUS_SHOWGAMEOVER;
				touchLayer.disableTouch = true;
			}
			break;
		case STATUS_SHOWLASER:
			mLaser.timeused += context.getStride();
			// With a stride of 1 per tick, the laser shows for 12 ticks before the mask starts
			// from transparent.
			if (mLaser.timeused >= laserShowTime) {
				status = STATUS_SHOWMASK;
				mask.mAlpha = 0;
			}
			break;
		case STATUS_SHOWMASK:
			mLaser.timeused += context.getStride();
			float newAlpha = mask.mAlpha + maskSpeed * context.getStride();
			// At full opacity the layers are cleared under cover of the mask, message 40 is sent,
			// and fading out begins.
			if (newAlpha >= 1.0f) {
				mask.setAlpha(1);
				fruitlayer.wipeFruit();
				sputterlayer.wipe();
				effectLayer.wipe();
				touchLayer.wipe();
				wipeOutside();
				mContext.sendMessage(40);
				status = STATUS_HIDEMASK;
			} else {
				mask.setAlpha(newAlpha);
			}
			break;
		case STATUS_HIDEMASK:
			float newAlpha2 = mask.mAlpha - maskSpeed * context.getStride();
			mask.setAlpha(newAlpha2);
			// Fading stops being handled here below 0.3; STATUS_SHOWGAMEOVER keeps lowering alpha.
			// From 1 that takes 8 units at 0.1 per unit.
			if (newAlpha2 < 0.3) {
				gameoverTip.reset();
				status = STATUS_SHOWGAMEOVER;
				touchLayer.disableTouch = true;
			}
			break;
		case STATUS_SHOWGAMEOVER:
			// No shooting here; the remaining fruit and effects keep moving behind the game-over
			// tip.
			scoreLayer.setScore(score);
			touchLayer.update(context);
			background.update(context);
			sputterlayer.update(context);
			fruitlayer.update(context);
			effectLayer.update(context);
			scoreLayer.update(context);
			
			mask.setAlpha(mask.mAlpha - maskSpeed * context.getStride());
			updateGameOverTip(context, 35);
			break;
			
		case STATUS_FINISH:
			break;
		}
	}
	
	/**
	 * Markers that are hidden go back to the pool. Every other marker counts mKeepShowing down and
	 * is marked finished at zero, which drawLife then turns into hidden.
	 */
	public void updateOutsideTips(GameContext context) {
		synchronized (mOutSide) {
			Iterator<FadeFrame> runner = mOutSide.iterator();
			while (runner.hasNext()) {
				FadeFrame tip = runner.next();
				if (!tip.isVisible) {
					mOutSideUsed.add(tip);
					runner.remove();
				}
				tip.mKeepShowing -= context.getStride();
				if (tip.mKeepShowing <= 0) {
					tip.isFinish = true;
				}
			}
		}
	}

	/**
	 * Reuses the last pooled marker or builds one from texture 122 at half scale, places it at the
	 * fruit's x and shows it for 10 stride units. Any Throwable is caught and dropped, so a
	 * failure skips the marker without reaching the caller.
	 */
	public void addOutsideTip(float x) {
		synchronized (mOutSide) {
			try {
				FadeFrame tip = null;
				if (mOutSideUsed.size() > 0)
					tip = mOutSideUsed.removeLast();
				if (tip == null) {
					try {
						tip = new FadeFrame(mContext.textures, 122);
						tip.mScale = 0.5f;
						// Coordinates are centred, so this sits 16 units above the bottom edge.
						tip.y = -GameConstant.screenHeight / 2 + 16;
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				tip.x = x;
				tip.isFinish = false;
				tip.isVisible = true;
				tip.mKeepShowing = 10;
				mOutSide.add(tip);
			} catch (Throwable e) {
			}
		}
	}

	@Override
	public void doFruitTouch(FruitDrawable fruit, TouchPoint tp) {
		// A sliced bomb centres the laser on it, locks all touch and switches to STATUS_SHOWLASER.
		if (fruit.isBomb()) {
			mLaser.setPosition(fruit.getX(), fruit.getY());
			touchLayer.disableTouch = true;
			touchLayer.disableNewTouch = true;
			touchLayer.showBombSlice();
			createLaser();
			fruitlayer.stopBombSounds();
			status = STATUS_SHOWLASER;
			mContext.sendMessage(42);
			mContext.sound.playEffect(SoundAdapter.SLICE_BOMB);
		} else {
			super.doFruitTouch(fruit, tp);
		}
	}

	@Override
	public void fruitFallOut(FruitDrawable fruit) {
		// A fallen bomb only has its sound stopped, and touched fruit cost nothing.
		if (fruit.isBomb()){
			GameActivity.stopBombSounds(fruit.extraSound);
			fruit.extraSound = 0;
		}
		else if (!fruit.touched) {
			mLife--;
			// Sound and marker come only while playing, so fruit falling later still lower mLife
			// without feedback.
			if (status == STATUS_GAMING) {
				fruitlayer.stopBombSounds();
				mContext.sound.playEffect(SoundAdapter.FRUIT_FALLOUT);
				addOutsideTip(fruit.getX());	
			}
				
			if (mLife <= 0) {
				mask.mAlpha = 0.0f;
				// Clamped so the life display never goes negative.
				mLife = 0;
				mLifeFrame.setLife(mLife);
				if (status == STATUS_GAMING) {
					mContext.sound.playEffect(SoundAdapter.GAMEOVER_MUSIC);
				}
				status = STATUS_SHOWGAMEOVER;
			}
			else {
				mLifeFrame.setLife(mLife);
			}
		}
	}

	// bonus amount in [4,6]
	// 0 : bonus
	// 1 : normal
	// 2 : special
	// 3 : bomb
	protected void randomShoot(GameContext context) {
		// Every 40 stride units one of four equally likely waves fires. Bombs: while timePass ≤
		// 30000, one bomb only if fewer than 4 fruit show; up to 60000, one bomb. After that, two
		// bombs (plus one more if fewer than 4 fruit show) with probability min(0.7,
		// timePass/150000), e.g. 0.6 at 90000; otherwise 1 + nextInt(min(2, timePass/60000)),
		// giving 1 bomb before 120000 and 1 or 2 after.
		time += context.getStride();
		if (time > 40) {
			time -= 40;
			int shootBonusAmount = 4 + random.nextInt(3);
			switch (random.nextInt(4)) {
			case 0:
				shooter.shootBonus(shootBonusAmount);
				break;
			case 1:
				shooter.shootNormalFruits(1 + random.nextInt(4));
				break;
			case 2:
				shooter.shootSpecilFruits(1 + random.nextInt(2));
				break;
			case 3:
				long timePass = timer.getTimePass();
				if (shortTime) {
					if (timePass > 60000) {
						// The same tick then falls through to the !shortTime branch below.
						shortTime = false;
					} else if (timePass > 30000) {
						shooter.shootBombs(1);
					} else {
						if (fruitlayer.getFruitsShowing() < 4) {
							shooter.shootBombs(1);
						}
					}
				}
				if (!shortTime) {
					if (random.nextFloat() < Math.min(0.7f, ((float) timePass) / 150000)) {
						shooter.shootBombs(2);
						if (fruitlayer.getFruitsShowing() < 4) {
							shooter.shootBombs(1);
						}
					} else {
						int count = Math.min(2, (int)(timePass / 60000)) ;
						shooter.shootBombs(1 + random.nextInt(count));
					}
				}
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Bomb sounds are silenced after the base pause runs.
		fruitlayer.stopBombSounds();
	}
}
