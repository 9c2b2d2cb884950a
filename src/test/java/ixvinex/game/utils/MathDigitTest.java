/*
 * Unit tests for MathUtil's sign-keeping root and square, its wrapped angle differences and
 * direction angles, and DigitUtil's digit writers, which fill an array so the number ends just
 * before a given index.
 */
package ixvinex.game.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathDigitTest {
	static final double PI = Math.PI;

	@Test
	public void signedRootsAndSquaresWrappedAnglesAndDirections() {
		// The sign is kept: sqrt(-9) is -3 and squr(-3) is -9.
		assertEquals(-3f, MathUtil.sqrt(-9f), 0);
		assertEquals(3f, MathUtil.sqrt(9f), 0);
		assertEquals(-9f, MathUtil.squr(-3f), 0);
		// differences wrap into (-180, 180]
		assertEquals(20f, MathUtil.getIntersecAngle(170, -170), 1e-4f);
		// The result is the second angle minus the first, wrapped: 170 - (-170) = 340 becomes -20,
		// and -180 - 0 becomes 180, not -180; the radian forms give pi/9 for a gap of 17pi/18 each
		// way.
		assertEquals(-20f, MathUtil.getIntersecAngle(-170, 170), 1e-4f);
		assertEquals(180f, MathUtil.getIntersecAngle(0, -180), 0);
		assertEquals(PI / 9, MathUtil.getIntersecAngleRd(PI * 17 / 18, -PI * 17 / 18), 1e-9);
		assertEquals(-PI / 9, MathUtil.getIntersecAngleR((float) (-PI * 17 / 18), (float) (PI * 17 / 18)), 1e-5);
		// a swipe's direction, counter-clockwise from +y
		assertEquals(0, MathUtil.getRotateDegreeP(0, 5), 1e-9);
		// +x gives -pi/2, so angles run counter-clockwise from +y, and the zero vector gives 0.
		assertEquals(-PI / 2, MathUtil.getRotateDegreeP(5, 0), 1e-9);
		assertEquals(3 * PI / 4, MathUtil.getRotateDegreeP(-1, -1), 1e-6);
		assertEquals(-3 * PI / 4, MathUtil.getRotateDegreeP(1, -1), 1e-6);
		assertEquals(0, MathUtil.getRotateDegreeP(0, 0), 0);
		// The three-argument form with 5, the length of (-3, 4), first gives the same angle as the
		// two-argument form.
		assertEquals(MathUtil.getRotateDegreeP(-3, 4), MathUtil.getRotateDegreeP(5, -3, 4), 1e-9);
		// from +x
		assertEquals(PI / 4, MathUtil.getDegreeX(0, 0, 1, 1), 1e-6);
		// From (1, 1) to (0, 2) is up and to the left, 3pi/4 from +x.
		assertEquals(3 * PI / 4, MathUtil.getDegreeX(1, 1, 0, 2), 1e-6);
		assertEquals(-3 * PI / 4, MathUtil.getDegreeX(0, 0, -1, -1), 1e-6);
		// An offset of (0.001, 0.005) gives exactly 0.
		assertEquals(0, MathUtil.getDegreeX(0, 0, 0.001f, 0.005f), 0);
		assertEquals(3 * PI / 4, MathUtil.getDegreeX((float) Math.sqrt(2), 0, 0, -1, 1), 1e-6);
	}

	@Test
	public void digitsEndRightAlignedBeforeTheLastIndex() {
		int[] digits = new int[6];
		// With no end index the number ends at the last slot: 305 fills indexes 3 to 5 and the
		// return, 3, is the index of its first digit.
		assertEquals(3, DigitUtil.intToDigits(305, digits));
		assertArrayEquals(new int[] { 0, 0, 0, 3, 0, 5 }, digits);
		// With an end index the number ends just before it: 0 goes at index 2 and returns 2, and
		// 10 fills indexes 0 and 1 and returns 0.
		assertEquals(2, DigitUtil.intToDigits(0, digits, 3));
		assertEquals(0, DigitUtil.intToDigits(10, digits, 2));
		assertArrayEquals(new int[] { 1, 0, 0, 3, 0, 5 }, digits);
		char[] chars = new char[4];
		// 907 fills chars 1 to 3 and returns 1; 7 ending before index 1 goes at index 0, giving
		// "7907".
		assertEquals(1, DigitUtil.intToChar(907, chars));
		assertEquals(0, DigitUtil.intToChar(7, chars, 1));
		assertEquals("7907", new String(chars));
	}
}
