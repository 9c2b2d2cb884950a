package ixvinex.game.fruitcut3d.fruit.shooter;

/**
 * One fruit the Shooter is going to fire: which model, from where, how fast, after what delay
 * (strides) and about which axis it spins.
 */
public class ShootRequest {
	public boolean avaiable = true;
	/**
	 * In strides.
	 */
	public float delay;
	/** Model id (GLModels.MODEL_*, 10 = bomb). */
	public int fruitid;
	public boolean isbomb;
	/** Spin axis. */
	public float[] aix = new float[3];
	public float speedx;
	public float speedy;
	public float fromX;
	public float fromY;
	/** Gravity, units per stride per stride (negative pulls down). */
	public float acclerate;
	/** The gun that fires it; -1 while no gun can reach its target. */
	public int gunId = -1;

	/**
	 * Returns every field to its starting value so a reused request carries nothing over. aix
	 * keeps its array and is zeroed in place.
	 */
	public void reset() {
		avaiable = true;
		delay = 0;
		fruitid = 0;
		isbomb = false;
		aix[0] = 0;
		aix[1] = 0;
		aix[2] = 0;
		speedx = 0;
		speedy = 0;
		fromX = 0;
		fromY = 0;
		acclerate = 0;
		gunId = -1;
	}
}
