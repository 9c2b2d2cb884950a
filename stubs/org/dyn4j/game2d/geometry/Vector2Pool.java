/*
 * Stand-in for the old physics library's vector pool, which today's dyn4j no longer has: nothing
 * in this project takes vectors from it, so there is no pool to fill.
 */
package org.dyn4j.game2d.geometry;

public class Vector2Pool {
	public static void initialize(int capacity, boolean growable) {
	}
}
