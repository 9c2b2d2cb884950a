package ixvinex.game.fruitcut3d.model3d;

/**
 * One kind of fruit (or the bomb): its meshes and how it plays.
 */
public class FruitModel {
	/** Radius of the model in model units. */
	public float maxDistance;
	/**
	 * The mesh drawn before the cut.
	 */
	public Model modelWhole;
	/** The pieces once cut: 0 the left half, 1 the right half. */
	public Model[] models;
	/** Texture number in GLTextures800's list. */
	public int textureid;
	/** Model units to design units. */
	public float scale;
	public int score;
	/** SoundAdapter id of the cut; -1 for none. */
	public int sliceSound;
	/** First texture of the flying juice animation. */
	public int juiceFlying;
	/** First texture of the juice splash. */
	public int juiceSputtering;
	public boolean fastTouch;
	public boolean isBomb;
	/** Size used to test cuts, in design units. */
	public float width;
	/**
	 * TouchLayer tests cuts against width alone, used as a radius around the fruit's centre.
	 */
	public float height;
}
