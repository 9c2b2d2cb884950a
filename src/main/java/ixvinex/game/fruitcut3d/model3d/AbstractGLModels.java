package ixvinex.game.fruitcut3d.model3d;

import android.content.res.Resources;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

import ixvinex.game.utils.ByteUtil;

/**
 * Reads meshes from the model files.
 */
public abstract class AbstractGLModels {
	public static final ByteOrder NATIVE_ORDER = ByteOrder.nativeOrder();
	/**
	 * Byte order of the file being read; set from its first byte.
	 */
	public static ByteOrder MODEL_ORDER = ByteOrder.BIG_ENDIAN;

	/**
	 * Reads exactly length bytes into the start of buffer.
	 */
	public static void read(InputStream in, int length, byte[] buffer) throws IOException {
		int offset = 0;
		while (offset < length) {
			// read may return fewer bytes than asked, so it loops until length bytes are in.
			int n = in.read(buffer, offset, length - offset);
			if (n < 0) {
				throw new EOFException("model data ends early");
			}
			offset += n;
		}
	}

	/**
	 * Reads one mesh in MODEL_ORDER: an int count of vertex floats and the floats (x y z per
	 * vertex), an int count of texture floats and the floats (u v per vertex), an int count of
	 * indices and the unsigned shorts (triangles).
	 */
	public void loadModel(Model model, InputStream in, byte[] buffer) throws IOException {
		read(in, 4, buffer);
		// Counts are in floats of 4 bytes each. For example, 300 floats means 1200 bytes. buffer
		// must hold the largest block.
		int length = ByteUtil.readInt(buffer) * 4;
		read(in, length, buffer);
		model.vertexBuffer = GLModels.toFloatBuffer(buffer, length);

		read(in, 4, buffer);
		length = ByteUtil.readInt(buffer) * 4;
		read(in, length, buffer);
		model.textureBuffer = GLModels.toFloatBuffer(buffer, length);

		read(in, 4, buffer);
		int count = ByteUtil.readInt(buffer);
		// Indices are 2-byte unsigned shorts.
		read(in, count * 2, buffer);
		model.indexBuffer = GLModels.toShortBuffer(buffer, count * 2);
		// The count of indices, 3 per triangle, not of triangles.
		model.indexCount = count;
	}

	public abstract void loadModels(Resources res);
}
