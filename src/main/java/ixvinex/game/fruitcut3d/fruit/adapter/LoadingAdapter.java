/*
 * Shows a loading screen made of background, logo, spinner and a four-frame text animation while
 * game data is prepared. The constructor checks for a data archive in the app's files directory.
 * If it is absent, a background task copies it from assets, unpacks the data package and indexes
 * the unpacked images, then flags the data present and calls back. Once the flag is set, each
 * drawn frame asks the activity to load GL resources and reports finishing once that returns true.
 * onGLCreate must run before drawing because it uploads the textures whose ids the frames use;
 * onStop deletes them.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.apache.commons.io.IOUtils;

import ixvinex.game.GameSettings;
import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.global.Constants;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.model3d.Texture;
import ixvinex.game.ui.LoadingFrame;
import ixvinex.zip.DataPackageManager;

public class LoadingAdapter extends AdapterWrapper {
	/**
	 * Indices into TEXTURES; indices 0 to 3 are the text animation frames.
	 */
	private static final int FRAME_BG = 5;
	private static final int FRAME_CIRCLE = 4;
	private static final int FRAME_LOGO = 6;

	/**
	 * Index 3 repeats index 2's image, so the last text image stays for two animation steps.
	 */
	private static Texture[] TEXTURES = {
			new Texture("loading/loading_0.png", 172f, 31.5f, 172f, 31.5f),
			new Texture("loading/loading_1.png", 172f, 31.5f, 172f, 31.5f),
			new Texture("loading/loading_2.png", 172f, 31.5f, 172f, 31.5f),
			new Texture("loading/loading_2.png", 172f, 31.5f, 172f, 31.5f),
			new Texture("loading/loading_c.png", 40f, 40.666668f, 40.333332f,
					40.666668f),
			new Texture("imgs_800_480/game_background.png", 1024f, 512f, 1024f,
					512f),
			new Texture("imgs_800_480/logo.png", 389.76f, 151.46666f, 389.76f,
					151.46666f) };

	private LoadingFrame[] mFrames;
	private int[] mTextureId;

	private float mDegree = 0;
	private float mIndexF = 0;
	private long mLastNano = 0;

	/**
	 * Set by onGLCreate so that timing restarts on the first frame instead of counting the time
	 * spent uploading textures.
	 */
	private boolean isFirstDraw;

	/**
	 * Set once the data archive exists, either already at construction or after LoadData finishes.
	 */
	private boolean isExitsFile;

	/**
	 * Maps lower-case base file name to absolute path for every unpacked image.
	 */
	private HashMap<String, String> photos = new HashMap<String, String>();

	private String[] mZipFiles;
	

	public LoadingAdapter(GameActivity activity) {
		super(activity, 78, activity);
		mActivity = activity;
		mTextureId = new int[TEXTURES.length];
		mFrames = new LoadingFrame[TEXTURES.length];
		for (int i = 0; i < TEXTURES.length; i++) {
			mFrames[i] = new LoadingFrame(TEXTURES[i]);
		}
		mFrames[FRAME_LOGO].setPosition(0, 40);
		// The background is scaled to screen height and widened to at least screen width; e.g.
		// 1024 on an 800×480 screen gives scale 0.9375 and width 960, which is kept.
		float scale = GameSettings.screenHeight / TEXTURES[FRAME_BG].height;
		float width = TEXTURES[FRAME_BG].width * scale;
		if (width < GameSettings.screenWidth) {
			width = GameSettings.screenWidth;
		}
		mFrames[FRAME_BG].setSize(width, mFrames[FRAME_BG].getHeight());
		mFrames[FRAME_BG].update();
		mFrames[FRAME_BG].alineCenter();

		// Spinner and text form one row centred on x = 0 with a 5-unit gap, the spinner on the
		// left and the text starting just after the gap.
		float totalWidth = mFrames[FRAME_CIRCLE].getWidth() + mFrames[0].getWidth() + 5;
		mFrames[FRAME_CIRCLE].x = -(totalWidth) / 2 + mFrames[FRAME_CIRCLE].getWidth() / 2;
		float x = -(totalWidth) / 2 + mFrames[FRAME_CIRCLE].getWidth() + 5;
		for (int i = 0; i < 4; i++) {
			mFrames[i].setPosition(x, 0);
			mFrames[i].aline(0, -0.5f);
		}

		File file = new File(
				"/data/data/com.fruitslice.ninja.fruit/files/data.zip");
		System.out.println("DataPackageManager" + !file.exists());
		// When the archive is already present, nothing is unpacked and loading proceeds from the
		// first frame.
		if (!file.exists()) {
			new LoadData().execute();
		} else {
			isExitsFile = true;
		}
	}

	private void callMenu() {
		if (mCallback != null) {
			mCallback.finishLoading(this, mNext);
		}
	}

	private void prepareData() {
		unpackDataPackage();
	}

	private void unpackDataPackage() {
		try {
			DataPackageManager.getInstance().unpackDataPackageFromAssets();
		} catch (IOException e) {
			e.printStackTrace();
		}
		boolean d = loadImagesInfo(new File(DataPackageManager.getInstance()
				.getPhotoDirAbsolutePath()), photos);
		System.out.println("DataPackageManager" + d);
	}

	/**
	 * Walks the tree recursively and returns true only when rootDir is an existing directory;
	 * results of subdirectory calls are ignored. Names that differ only by case or extension share
	 * one key, and the one listed later wins.
	 */
	private boolean loadImagesInfo(File rootDir, HashMap<String, String> imageMap) {
		boolean success = false;
		if (rootDir.exists() && rootDir.isDirectory()) {
			File[] subFiles = rootDir.listFiles();
			for (File f : subFiles) {
				if (f.isDirectory()) {
					loadImagesInfo(f, imageMap);
				} else if (f.isFile()) {
					String filename = getFilename(f);
					if (filename == null) {
						continue;
					}
					imageMap.put(filename.toLowerCase(), f.getAbsolutePath());
				}
			}
			success = true;
		}
		return success;
	}

	/**
	 * Strips only the last extension, e.g. "fruit.big.png" becomes "fruit.big"; names without a
	 * dot are returned unchanged.
	 */
	private String getFilename(final File file) {
		String filename = file.getName();
		int pos = filename.lastIndexOf(".");
		if (pos != -1) {
			filename = filename.substring(0, pos);
		}
		return filename;
	}

	/**
	 * Returns null when the asset cannot be opened or decoded; reading goes through an 8 KB
	 * buffer.
	 */
	private Bitmap loadBitmap(AssetManager am, String path) {
		Bitmap b = null;
		try {
			InputStream is = am.open(path);
			b = BitmapFactory.decodeStream(new BufferedInputStream(is, 8192));
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public void onGLCreate(GL10 gl, Resources res) {
		AssetManager am = res.getAssets();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Ids are generated in one call and indexed like TEXTURES; each bitmap is recycled once
		// texImage2D has copied it to GL.
		gl.glGenTextures(TEXTURES.length, mTextureId, 0);
		for (int i = 0; i < TEXTURES.length; i++) {
			Bitmap bitmap = loadBitmap(am, TEXTURES[i].name);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId[i]);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			bitmap.recycle();
		}
		// Reads and so clears any pending GL error flag.
		gl.glGetError();
		mIndexF = 0;
		isFirstDraw = true;
	}

	@Override
	public void onDrawFrame(GLPerspective gl) {
		updateFrameIndex();

		mFrames[FRAME_BG].drawing(gl.gl, mTextureId[FRAME_BG]);
		mFrames[FRAME_LOGO].drawing(gl.gl, mTextureId[FRAME_LOGO]);

		GL10 g = gl.gl;

		g.glPushMatrix();
		// Spinner and text are drawn 80 units below centre.
		g.glTranslatef(0, -80, 0);
		mFrames[FRAME_CIRCLE].drawing(gl.gl, mTextureId[FRAME_CIRCLE]);
		// Rounding then wrapping picks the text frame, e.g. mIndexF 5.6 rounds to 6, and 6 % 4
		// gives frame 2.
		int index = Math.round(mIndexF);
		if (index < 0)
			index = 0;

		// the first four frames are the loading text animation
		index %= FRAME_CIRCLE;
		
		mFrames[index].drawing(gl.gl, mTextureId[index]);

		g.glPopMatrix();

		if (isExitsFile) {
			// Polls loadingGL on every frame until it returns true.
			if (mActivity.loadingGL()) {
				mCallback.finishLoading(this, mNext);
			}
		}
	}

	/**
	 * Both counters grow with elapsed nanoseconds divided by Constants.NANO_RADIO. mLastNano moves
	 * forward by exactly the measured span, so no time is lost between frames.
	 */
	public void updateFrameIndex() {
		if (isFirstDraw) {
			mIndexF = 0;
			mDegree = 0;
			mLastNano = System.nanoTime();
			isFirstDraw = false;
		} else {
			long pass = System.nanoTime() - mLastNano;
			mIndexF = mIndexF + pass / Constants.NANO_RADIO * 0.15f;
			mDegree = mDegree + pass / Constants.NANO_RADIO * 15f;
			mLastNano = mLastNano + pass;
		}
	}

	public void onStop(GL10 gl) {
		gl.glDeleteTextures(TEXTURES.length, mTextureId, 0);
	}

	/**
	 * Lists the asset root and copies only the entry named data.zip.
	 */
	private void copyFileData(Context context) {
		try {
			mZipFiles = context.getResources().getAssets().list("");

			for (String f : mZipFiles) {
				if (f.equals("data.zip")) {
					copyAssetsZipToFiles(context, f);
				}
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Creates the target directory if needed and overwrites any existing file of that name with
	 * the asset's bytes.
	 */
	public void copyAssetsZipToFiles(Context context, String fileName)
			throws IOException {
		AssetManager am = context.getResources().getAssets();

		File targetDir = new File(
				"/data/data/com.fruitslice.ninja.fruit/files");
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		File mFile = new File(targetDir, fileName);
		OutputStream os = new FileOutputStream(mFile);
		InputStream is = am.open(fileName);

		IOUtils.copy(is, os);

		os.close();
		is.close();
	}

	private class LoadData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			copyFileData(mActivity);
			prepareData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			isExitsFile = true;
			callMenu();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
