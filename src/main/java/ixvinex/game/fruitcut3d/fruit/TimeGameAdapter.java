/*
 * Runs the timed mode. The countdown starts at ZEN_TIME seconds and is shown in a TimeFrame, and
 * random waves are fired every 40 strides. When the countdown reaches zero, touch is disabled and
 * the game-over popup runs, finishing through updateGameOverTip with message 131. Fruits that fall
 * out cost nothing here, because fruitFallOut is empty.
 */
package ixvinex.game.fruitcut3d.fruit;

import ixvinex.game.fruitcut3d.frames.TimeFrame;
import ixvinex.game.fruitcut3d.fruit.adapter.AbstractGameAdapter;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.FruitDrawable;

public class TimeGameAdapter extends AbstractGameAdapter{
	private TimeFrame timeFrame = null;
	private int seconds = 0;
	/**
	 * Strides gathered since the last random wave.
	 */
	protected float time = 0;
	
	
	public TimeGameAdapter(GameContext ctx) {
		super(ctx, 82);
		timeFrame = new TimeFrame(mContext.textures.getGLTexture(138), -1.5f, 8);
		timeFrame.setColon(10);
		timeFrame.setPosition( GameConstant.screenWidth / 2 - 5, GameConstant.screenHeight / 2 - 10);
		timeFrame.setAline(-1, -1);
		seconds = GameConstant.ZEN_TIME;
		timeFrame.setSeconds(seconds);
		
	}

	protected void randomShoot(GameContext context) {
		time += context.getStride();
		// Subtracting the threshold instead of zeroing keeps the overshoot; for example, time 41.5
		// leaves 1.5 toward the next wave.
		if (time > GameConstant.MAX_MOVE * 40 / 15) {
			time -= GameConstant.MAX_MOVE * 40 / 15;
			// Size runs from 4 to 6 and is used only for bonus waves; the other cases draw their
			// own counts, 1 to 4 normal fruits or 1 to 2 special ones.
			int size = random.nextInt(3) + 4;
			switch (random.nextInt(3)) {
				case 0:
					shooter.shootBonus(size);
					break;
				case 1:
					shooter.shootNormalFruits(random.nextInt(4) + 1);
					break;
				case 2:
					shooter.shootSpecilFruits(random.nextInt(2) + 1);
					break;
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();

		seconds = GameConstant.ZEN_TIME;
		gameoverTip.reset();
		timeFrame.setSeconds(seconds);
		timer.setTotalInSecond(seconds);
		
		// Launches one fruit at once, because randomShoot fires its first wave only after 40
		// strides.
		shooter.shootNormalFruits(1);
	}

	@Override
	public void onStop() {
		super.onStop();
		sputterlayer.wipe();
		effectLayer.wipe();
	}

	@Override
	public void onDrawFrame(GLPerspective glPerspective) {
		super.onDrawFrame(glPerspective);
		timeFrame.drawing(glPerspective);
		if (status == STATUS_SHOWGAMEOVER || status == STATUS_FINISH) {
			gameoverTip.drawing(glPerspective);
		}
	}

	@Override
	public void updateModel(GameContext context) {
		updateAccLerate();
		// The best-score display follows the live score once it passes the stored high score;
		// highScore itself is not changed here.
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
				long timeleft = timer.getTimeLeft();
				int timeSeconds = 0;
				if(timeleft > 0){
					// Rounds up, so any remaining time from 1 to 1000 ms shows as 1; the game ends
					// only when the timer reports 0 or less.
					timeSeconds = (int) Math.ceil(timeleft / 1000f);
				}	
				timeFrame.setSeconds(timeSeconds);
				randomShoot(context);
				if (timeSeconds <= 0) {
					gameoverTip.reset();
					status = STATUS_SHOWGAMEOVER;
					// Stops new slices from scoring during the popup; the SHOWGAMEOVER branch also
					// stops updating the shooter, so no more waves are fired.
					touchLayer.disableTouch = true;
					mContext.sound.playEffect(SoundAdapter.GAMEOVER_MUSIC);
				}
				break;
			case STATUS_SHOWGAMEOVER :
				scoreLayer.setScore(score);
				touchLayer.update(context);
				background.update(context);
				sputterlayer.update(context);
				fruitlayer.update(context);
				effectLayer.update(context);
				scoreLayer.update(context);
				updateGameOverTip(context, 131);
				break;
		}
	}

	@Override
	public void fruitFallOut(FruitDrawable fruit) {
		
	}

}
