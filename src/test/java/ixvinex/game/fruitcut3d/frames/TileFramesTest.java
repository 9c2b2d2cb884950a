/*
 * Checks that TileFrames lays its quads in one row, each a tile wide and the margin apart, and
 * that update fills quads with the tiles asked for and sets how many are drawn.
 */
package ixvinex.game.fruitcut3d.frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import ixvinex.game.model3d.Texture;

public class TileFramesTest {

	@Test
	public void quadsSideBySideWithMarginShowTheTilesAsked() {
		// 2 x 2 tiles of 20 x 10 in a 64 x 32 image
		Texture texture = new Texture("t", 40, 20, 64, 32, 2, 2);
		var frames = new TileFrames(texture, 2f, 3) {
			float[] uv() {
				float[] uv = new float[16];
				mTextureBytes.asFloatBuffer().get(uv);
				return uv;
			}

			float[] state() {
				return new float[] { mIndexNumber, mWidth };
			}
		};
		float[] v = new float[36];
		frames.mVerticesBuffer.duplicate().get(v);
		// quad 1: top-left, bottom-left, bottom-right, top-right
		assertArrayEquals(new float[] { 22, 10, 0, 22, 0, 0, 42, 0, 0, 42, 10, 0 },
				Arrays.copyOfRange(v, 12, 24), 0);
		// Quad 2 starts one tile plus the margin further on: 2 * (20 + 2) = 44.
		assertEquals(44, v[24], 0);
		short[] indices = new short[18];
		frames.indicesBuffer.duplicate().get(indices);
		assertArrayEquals(new short[] { 8, 9, 10, 8, 10, 11 }, Arrays.copyOfRange(indices, 12, 18));

		// Entries 1 and 2 of the array, tiles 3 and 0, go into quads 0 and 1; the 9 at index 0 is
		// skipped.
		frames.update(new int[] { 9, 3, 0 }, 1, 2);
		float u = 20 / 64f, v1 = 10 / 32f;
		// tile 3 (row 1, column 1), then tile 0
		assertArrayEquals(new float[] { u, v1, u, 2 * v1, 2 * u, 2 * v1, 2 * u, v1,
				0, 0, 0, v1, u, v1, u, 0 }, frames.uv(), 1e-6f);
		// Two quads give 12 indices and a width of 20 + 2 + 20 = 42.
		assertArrayEquals(new float[] { 12, 42 }, frames.state(), 0);
	}
}
