package ixvinex.game.fruitcut3d.frames;

/**
 * The entries already are tile numbers: leaves them as they are.
 */
public class SequentTileMapper implements TileMapper {
	/**
	 * It keeps no state, so one shared instance serves every caller.
	 */
	public static final SequentTileMapper instance = new SequentTileMapper();

	@Override
	public void mapping(int[] array, int start, int count) {
	}
}
