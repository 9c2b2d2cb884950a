package ixvinex.game.fruitcut3d.fruit.layer;

/**
 * One blade segment: it ends at (x, y) and started at (x - dx, y - dy).
 */
public class TouchPoint {
	public float x;
	public float y;
	/**
	 * halfWidth reads it as the stroke's speed, and onDrawFrame divides dx and dy by it.
	 */
	public float length;
	public float dx;
	public float dy;
	/** Direction of the stroke, in degrees. */
	public float degrees;
	/** System.nanoTime() when it was made. */
	long time;
	/** Strides of play since it joined the trail. */
	float age;

	TouchPoint(float x, float y, float length, float dx, float dy, float degrees, long time) {
		this.x = x;
		this.y = y;
		this.length = length;
		this.dx = dx;
		this.dy = dy;
		this.degrees = degrees;
		this.time = time;
	}
}
