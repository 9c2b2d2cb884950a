/*
 * Angle and sign helpers: a signed square and square root, wrapping an angle difference into one
 * turn, and the direction of a vector in radians. getRotateDegree measures that direction from the
 * +y axis, and getDegreeX measures it from the +x axis.
 */
package ixvinex.game.utils;

public class MathUtil {
	public static final float PI = 3.1415927f;
	public static final double TWO_PI = 6.2831853071795862D;
	public static final double HALF_PI = 1.5707963267948966D;

	/**
	 * Keeps the input's sign, so sqrt(-9) gives -3.
	 */
	public static float sqrt(float f) {
		int sign;
		if (f < 0) {
			sign = -1;
		} else {
			sign = 1;
		}

		return (float) (sign * Math.sqrt(sign * f));
	}

	public static float squr(float f) {
		int sign;
		if (f < 0) {
			sign = -1;
		} else {
			sign = 1;
		}

		return sign * f * f;
	}

	public static double getRotateDegreeP(double dis, float newx, float newy) {
		return getRotateDegree(newx / dis, newy < 0 ? -1 : 1);
	}

	/**
	 * Wraps the difference into (-180, 180]. From 350 to 10 the difference is -340, plus 360 gives
	 * 20. Only one turn is ever added or removed.
	 */
	public static float getIntersecAngle(float startRadius, float newRadius) {
		float ret = newRadius - startRadius;
		if (ret > (180)) {
			ret = ret - (360);

		} else if (ret <= (-180)) {
			ret = ret + (360);
		}

		return ret;
	}

	public static double getIntersecAngleRd(double startRadius, double newRadius) {
		double ret = newRadius - startRadius;
		if (ret > (Math.PI)) {
			ret = ret - (TWO_PI);

		} else if (ret <= (-Math.PI)) {
			ret = ret + (TWO_PI);
		}

		return ret;
	}

	public static float getIntersecAngleR(float startRadius, float newRadius) {
		float ret = newRadius - startRadius;
		if (ret > (Math.PI)) {
			ret = (float) (ret - (TWO_PI));

		} else if (ret <= (-Math.PI)) {
			ret = (float) (ret + (TWO_PI));
		}

		return ret;
	}

	public static double getRotateDegreeP(float newx, float newy) {
		double dis = Math.sqrt(Math.pow(newx, 2) + Math.pow(newy, 2));
		// A zero-length vector has no direction, so 0 is returned instead of dividing by zero.
		if (dis < 0.00001) {
			return 0D;
		}
		return getRotateDegree(newx / dis, newy < 0 ? -1 : 1);
	}

	/**
	 * acos gives 0 to π, the y sign picks the half, and subtracting π/2 measures from +y: (0,1)
	 * gives 0, (1,0) gives -π/2 and (-1,0) gives π/2. Results below -π are wrapped, so the range
	 * is [-π, π).
	 */
	public static double getRotateDegree(double cos, int signy) {
		double ret = Math.acos(cos);
		if (signy < 0) {
			ret = -ret;
		}

		ret = ret - HALF_PI;
		if (ret < -Math.PI) {
			ret += TWO_PI;
		}
		return ret;
	}

	public static float getDegreeX(float startx, float starty, float endx,
			float endy) {
		float deltay = endy - starty;
		float deltax = endx - startx;
		float dis = (float) Math.sqrt(deltax * deltax + deltay * deltay);
		float r;
		if (dis < 0.01) {
			r = 0;
		} else {
			// asin covers only -π/2 to π/2, so for negative x the angle is mirrored: delta (-1,1)
			// gives π/4, then π-π/4 = 3π/4.
			r = (float) Math.asin(deltay / dis);
			if (deltax >= 0) {

			} else {
				if (r > 0) {
					r = PI - r;
				} else {
					r = -PI - r;
				}
			}
		}

		return r;
	}

	/**
	 * Same as the overload above, but the caller passes the distance, which must match the two
	 * points.
	 */
	public static float getDegreeX(float dis, float startx, float starty,
			float endx, float endy) {
		float r;
		if (dis < 0.01) {
			r = 0;
		} else {
			r = (float) Math.asin((endy - starty) / dis);
			if (endx - startx >= 0) {

			} else {
				if (r > 0) {
					r = PI - r;
				} else {
					r = -PI - r;
				}
			}
		}

		return r;
	}
}
