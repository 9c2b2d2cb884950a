package ixvinex.game.fruitcut3d.model3d;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One textured triangle mesh: x y z per vertex, u v per vertex and the triangles' indices.
 */
public class Model {
	public FloatBuffer vertexBuffer;
	public FloatBuffer textureBuffer;
	public ShortBuffer indexBuffer;
	public int indexCount;

	/**
	 * Draws the mesh with the texture bound and the matrix set by the caller.
	 */
	public void draw(GL10 gl) {
		// Pointers are set on every draw, because the blade trail points the vertex array at
		// 2-component data.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		// Unsigned short indices limit a mesh to 65536 vertices.
		gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
