package ixvinex.game.fruitcut3d.fruit;

import android.content.res.Resources;

import ixvinex.game.model3d.Texture;

/**
 * The game's textures, numbered by their position in the list prepareLoading gives. Images come
 * from the assets folder assetFolder; GLPerspective uploads them.
 */
public abstract class GLTextures {
	/** First texture of each juice animation (12 frames) and of each juice splash (3 images). */
	public static final int JUICE_FLY_BOLUO = 9;
	/**
	 * Flying runs are 12 apart (9-20, 21-32 up to 69-80) and splashes are 3 apart (81-83 up to
	 * 93-95). JUICE_BOLUO's splash 6-8 sits below them. A new number must not overlap these runs.
	 */
	public static final int JUICE_BOLUO = 6;
	public static final int JUICE_FLY_GREEN = 21;
	public static final int JUICE_GREEN = 81;
	public static final int JUICE_FLY_KIWIFRUIT = 33;
	public static final int JUICE_KIWIFRUIT = 84;
	public static final int JUICE_FLY_RED = 45;
	public static final int JUICE_RED = 87;
	public static final int JUICE_FLY_WHITE = 57;
	public static final int JUICE_WHITE = 90;
	public static final int JUICE_FLY_YELLOW = 69;
	public static final int JUICE_YELLOW = 93;

	public Texture[] textures;
	public Resources resources;
	public String assetFolder;

	public GLTextures(Resources resources, String assetFolder, int length) {
		this.resources = resources;
		this.assetFolder = assetFolder;
		textures = new Texture[length];
	}

	/**
	 * Gives the list of textures to initLoadingPreffer and initPreloading.
	 */
	public abstract void prepareLoading();

	/**
	 * Marks the textures as not uploaded, so GLPerspective uploads them.
	 */
	public void initLoadingPreffer(Texture[] list) {
		for (Texture t : list) {
			// A glId of 0 means not uploaded yet.
			t.glId = 0;
		}
	}

	/**
	 * Stores the list: position n is texture number n.
	 */
	public void initPreloading(Texture[] list) {
		// A list longer than textures throws. A shorter one leaves the later numbers as they were.
		System.arraycopy(list, 0, textures, 0, list.length);
	}

	public Texture getGLTexture(int n) {
		// Returns null for a number the list did not fill.
		return textures[n];
	}
}
