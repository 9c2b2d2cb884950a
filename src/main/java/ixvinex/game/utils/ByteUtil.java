package ixvinex.game.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import ixvinex.game.fruitcut3d.model3d.AbstractGLModels;

/**
 * Buffers for GL and numbers read from the model files.
 */
public class ByteUtil {

	/**
	 * A direct, native-order buffer of count floats.
	 */
	public static FloatBuffer floatBuffer(int count) {
		return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * The bytes seen as native-order floats (the buffer is set to native order).
	 */
	public static FloatBuffer asFloatBuffer(ByteBuffer bytes) {
		// order() also changes the buffer passed in, so later reads from it are native-order as
		// well.
		return bytes.order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * The bytes seen as native-order shorts (the buffer is set to native order).
	 */
	public static ShortBuffer asShortBuffer(ByteBuffer bytes) {
		return bytes.order(ByteOrder.nativeOrder()).asShortBuffer();
	}

	/**
	 * The int in the first 4 bytes, in the byte order of the model file being read
	 * (AbstractGLModels.MODEL_ORDER).
	 */
	public static int readInt(byte[] buffer) {
		// Reads the first 4 bytes; an array shorter than 4 throws.
		return ByteBuffer.wrap(buffer, 0, 4).order(AbstractGLModels.MODEL_ORDER).getInt();
	}
}
