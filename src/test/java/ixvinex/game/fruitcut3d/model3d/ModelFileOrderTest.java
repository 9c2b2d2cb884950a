/*
 * Checks that GLModels.loadModel reads one mesh in either byte order, chosen through the static
 * MODEL_ORDER, even from a stream that returns at most 3 bytes a read. It checks the vertex,
 * texture and index buffers it builds, and that a file cut short throws EOFException.
 */
package ixvinex.game.fruitcut3d.model3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Test;

public class ModelFileOrderTest {

	/** One mesh as a model file holds it, every number in the given order. */
	static byte[] mesh(ByteOrder order) {
		// Each section is an int count and then its values: 4 + 12 bytes of vertices, 4 + 8 of
		// texture coordinates and 4 + 6 of indices, 38 bytes in all, written into a 42-byte
		// buffer.
		ByteBuffer b = ByteBuffer.allocate(42).order(order);
		b.putInt(3).putFloat(1.5f).putFloat(-2f).putFloat(300.25f);
		b.putInt(2).putFloat(0.25f).putFloat(1f);
		b.putInt(3).putShort((short) 0).putShort((short) 2).putShort((short) 40000);
		return b.array();
	}

	@Test
	public void loadModelReadsBigAndLittleEndianFilesInShortReads() throws Exception {
		for (ByteOrder order : new ByteOrder[] { ByteOrder.BIG_ENDIAN, ByteOrder.LITTLE_ENDIAN }) {
			// MODEL_ORDER is static, so each pass sets it before loading, and it keeps the last
			// order after the test.
			AbstractGLModels.MODEL_ORDER = order;
			// a stream that hands out at most 3 bytes a read
			ByteArrayInputStream in = new ByteArrayInputStream(mesh(order)) {
				@Override
				public synchronized int read(byte[] b, int off, int len) {
					// Each read returns at most 3 bytes, so a single number needs more than one
					// read.
					return super.read(b, off, Math.min(len, 3));
				}
			};
			Model model = new Model();
			new GLModels().loadModel(model, in, new byte[64]);
			assertTrue(model.vertexBuffer.isDirect() && model.indexBuffer.isDirect());
			assertEquals(3, model.vertexBuffer.capacity());
			assertEquals(300.25f, model.vertexBuffer.get(2), 0);
			assertEquals(-2f, model.vertexBuffer.get(1), 0);
			assertEquals(0.25f, model.textureBuffer.get(0), 0);
			assertEquals(2, model.textureBuffer.capacity());
			assertEquals(3, model.indexCount);
			assertEquals(2, model.indexBuffer.get(1));
			// 40000 does not fit in a signed short and is stored as a negative value; masking with
			// 0xffff reads it back as 40000.
			assertEquals(40000, model.indexBuffer.get(2) & 0xffff);

			// Thirty bytes end two bytes into the index count at offset 28, so the read runs out
			// partway through.
			byte[] cut = Arrays.copyOf(mesh(order), 30);
			assertThrows(EOFException.class,
					() -> new GLModels().loadModel(new Model(), new ByteArrayInputStream(cut), new byte[64]));
		}
	}
}
