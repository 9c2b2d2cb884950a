/*
 * Stand-in for the old physics library's vector pool, which today's dyn4j no longer has: it only
 * keeps the pool's settings, as nothing in this project takes vectors from it.
 */
package org.dyn4j.game2d.geometry;

public class Vector2Pool {
	private static int sCapacity;
	private static boolean sGrowable;

	public static void initialize(int capacity, boolean growable) {
		sCapacity = capacity;
		sGrowable = growable;
	}
}
