package ixvinex.game.layer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.model3d.Texture;

/**
 * The GL view of the game: GL state, the centred y-up projection of the design screen, the screen
 * shake and the upload of the textures.
 */
public class GLPerspective {
	/** Textures uploaded by one loadTextures call. */
	private static final int UPLOADS_PER_CALL = 8;
	/** Largest shake offset, in design units. */
	private static final float SHAKE_RANGE = 8f;

	public GL10 gl;

	private GLTextures mTextures;
	private int mLoaded = 0;
	/**
	 * Scratch array for glGenTextures.
	 */
	private final int[] mIds = new int[1];

	/** Strides of shake left, written by shake from the UI thread. */
	private volatile float mShake = 0f;
	/**
	 * The offsets are written only in preDrawing, on the GL thread.
	 */
	private float mShakeX = 0f;
	private float mShakeY = 0f;
	private final Random mRandom = new Random();

	public GLPerspective(GLTextures textures) {
		mTextures = textures;
	}

	/**
	 * Sets the GL state of a new surface. Textures of an earlier surface are gone with it, so they
	 * are all marked for upload again.
	 */
	public void setupView(GL10 gl, float width, float height) {
		this.gl = gl;
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glShadeModel(GL10.GL_SMOOTH);
		// Depth testing stays off by default. FruitLayer turns it on only around the fruits.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glColor4f(1f, 1f, 1f, 1f);

		for (Texture t : mTextures.textures) {
			// 0 marks a texture as not uploaded; glGenTextures never returns 0 as a name.
			t.glId = 0;
		}
		// Incremental loading starts over from the first texture.
		mLoaded = 0;
		viewOrtho(width, height);
	}

	public void viewPort(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	/**
	 * Projects the width x height design screen with (0, 0) at its centre and y up; the model
	 * view holds the current shake offset.
	 */
	public void viewOrtho(float width, float height) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Centred: a width of 800 gives x from -400 to 400. The ±1000 depth leaves room for the
		// models' z.
		gl.glOrthof(-width / 2f, width / 2f, -height / 2f, height / 2f, -1000f, 1000f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The shake is applied only when the view is set up again, using the offsets from the last
		// preDrawing.
		if (mShake > 0f) {
			gl.glTranslatef(mShakeX, mShakeY, 0f);
		}
	}

	/**
	 * Once per advancing frame, before the update: advances the play clock and the shake.
	 */
	public void preDrawing(GameContext context, GL10 gl) {
		context.tick();
		if (mShake > 0f) {
			mShake -= context.getStride();
			// A fresh offset each advancing frame, in [-8, 8) on each axis.
			mShakeX = (mRandom.nextFloat() * 2f - 1f) * SHAKE_RANGE;
			mShakeY = (mRandom.nextFloat() * 2f - 1f) * SHAKE_RANGE;
		}
	}

	/**
	 * Shakes the screen for the given strides; 0 stops the shake.
	 */
	public void shake(int strides) {
		mShake = strides;
	}

	/**
	 * Uploads the next few textures not uploaded yet; true once all are up.
	 */
	public boolean loadTextures(Resources res) {
		Texture[] list = mTextures.textures;
		int uploads = 0;
		// Textures already up are passed over without counting. A call uploads at most
		// UPLOADS_PER_CALL but may advance further; for example, 20 textures to upload take 3
		// calls.
		while (mLoaded < list.length && uploads < UPLOADS_PER_CALL) {
			Texture t = list[mLoaded];
			if (t.glId == 0) {
				upload(t, res);
				uploads++;
			}
			mLoaded++;
		}
		return mLoaded >= list.length;
	}

	/**
	 * Binds the texture, uploading it first if it is not on the GL side yet.
	 */
	public void bindTexture(Texture t) {
		if (t.glId == 0) {
			// Uploads on demand with mTextures.resources, outside the incremental loading.
			upload(t, mTextures.resources);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, t.glId);
	}

	private void upload(Texture t, Resources res) {
		Bitmap bitmap = null;
		try {
			InputStream in = res.getAssets().open(mTextures.assetFolder + t.name);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A name is made even when decoding failed, so glId is nonzero and the texture is not
		// tried again. It then has no image.
		gl.glGenTextures(1, mIds, 0);
		t.glId = mIds[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, t.glId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Clamping keeps a sprite's edges from sampling the opposite side.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		if (bitmap != null) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			// texImage2D copies the pixels to GL, so the bitmap can be freed right away.
			bitmap.recycle();
		}
	}
}
