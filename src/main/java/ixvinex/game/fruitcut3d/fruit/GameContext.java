package ixvinex.game.fruitcut3d.fruit;

import android.os.Handler;

import ixvinex.game.SoundManager;
import ixvinex.game.fruitcut3d.fruit.layer.BackgroundLayer;
import ixvinex.game.fruitcut3d.fruit.layer.EffectLayer;
import ixvinex.game.fruitcut3d.fruit.layer.FruitLayer;
import ixvinex.game.fruitcut3d.fruit.layer.ScoreLayer;
import ixvinex.game.fruitcut3d.fruit.layer.SputteringLayer;
import ixvinex.game.fruitcut3d.fruit.layer.TouchLayer;
import ixvinex.game.fruitcut3d.fruit.shooter.Shooter;
import ixvinex.game.fruitcut3d.model3d.GLModels;
import ixvinex.game.global.Constants;
import ixvinex.game.model.Timer;

/**
 * What every screen shares: the layers of the play field, the shooter, the models, the textures,
 * the current sound manager and the play clock (counted in strides of Constants.RADIO ms).
 */
public class GameContext {
	/** One frame never advances the play clock by more than this many strides. */
	private static final float MAX_STRIDE = 3f;

	public GameActivity activity;
	public GLModels models;
	public GLTextures textures;
	public SoundManager sound;

	public BackgroundLayer mBackground;
	public SputteringLayer mSputterLayer;
	public FruitLayer fruitlayer;
	public EffectLayer effectLayer;
	public TouchLayer touchLayer;
	public ScoreLayer scoreLayer;
	public Shooter shooter;

	private Handler handler;
	/**
	 * stride stays 0 until the first tick, so getStride returns 0 before then.
	 */
	private long lastTick;
	private float stride;
	private double playMillis;

	public GameContext(GameActivity activity, Handler handler, GLModels models, GLTextures textures) {
		this.activity = activity;
		this.handler = handler;
		this.models = models;
		this.textures = textures;

		// The layers are built before the shooter, because the shooter reads fruitlayer when it is
		// made.
		mBackground = new BackgroundLayer(this);
		mSputterLayer = new SputteringLayer(this);
		fruitlayer = new FruitLayer(this);
		effectLayer = new EffectLayer(this);
		touchLayer = new TouchLayer(this);
		scoreLayer = new ScoreLayer(this);
		// The shooter reads fruitlayer in its constructor.
		shooter = new Shooter(this, GameConstant.ACCLERATE);

		// The first tick counts from construction, but still at most MAX_STRIDE.
		lastTick = System.nanoTime();
	}

	/**
	 * Advances the play clock by the time since the previous tick, at most MAX_STRIDE strides, so a
	 * pause or a slow frame moves the game on by that much at most. Called once per advancing
	 * frame.
	 */
	public void tick() {
		long now = System.nanoTime();
		// A pause of any length moves the game on by at most 3 strides.
		stride = Math.min((now - lastTick) / Constants.NANO_RADIO, MAX_STRIDE);
		lastTick = now;
		// Kept as a double so many small strides add up without rounding loss.
		playMillis += stride * Constants.RADIO;
	}

	/** The last frame's length in strides. */
	public float getStride() {
		return stride;
	}

	/** Play time so far in ms; it stands still while no frame advances. */
	public long getPlayTime() {
		// Truncates to whole milliseconds.
		return (long) playMillis;
	}

	public Timer createTimer() {
		return new Timer(this);
	}

	/** Hands a message to the activity's handler. */
	public void sendMessage(int what) {
		// The message is handled on the handler's looper, not on the calling thread.
		handler.sendEmptyMessage(what);
	}

	/** A blade segment from GameActivity, ending at (x, y). */
	public void addTouchPoint(float x, float y, float length, float dx, float dy, float degrees,
			float radians) {
		touchLayer.addTouchPoint(x, y, length, dx, dy, degrees);
	}

	public void release() {
		fruitlayer.stopBombSounds();
		fruitlayer.wipeFruit();
	}
}
