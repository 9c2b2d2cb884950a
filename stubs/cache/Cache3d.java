/*
 * Stand-in for the 3D cache library, which no registry serves: nothing in this project reads the
 * cache, so init() has nothing to prepare.
 */
package cache;

public class Cache3d {
	public static void init() {
	}
}
