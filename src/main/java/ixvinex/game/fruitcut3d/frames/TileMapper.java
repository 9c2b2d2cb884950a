package ixvinex.game.fruitcut3d.frames;

/**
 * Turns the entries array[start .. start+count) into tile numbers, in place.
 */
public interface TileMapper {
	/**
	 * The range is half-open: array[start + count] is not part of it, and count may be 0.
	 */
	void mapping(int[] array, int start, int count);
}
