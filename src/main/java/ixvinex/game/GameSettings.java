package ixvinex.game;

import ixvinex.game.global.Constants;

/**
 * Screen settings shared by the game: the design size the game draws in and the real surface
 * size once it is known.
 */
public class GameSettings {
	/**
	 * All fields are static, so every screen shares the same values.
	 */
	public static float scale = 1f;
	public static int screenWidth = Constants.DESIGNED_SCREEN_WIDTH;
	public static int screenHeight = Constants.DESIGNED_SCREEN_HEIGHT;

	/**
	 * The surface size in pixels from the last onChange.
	 */
	public static int onchangeWidth = 0;
	public static int onchangeHeight = 0;

	/**
	 * Stores the real surface size; isOnChange reports it from then on.
	 */
	public static void onChange(int width, int height) {
		onchangeWidth = width;
		onchangeHeight = height;
	}

	public static boolean isOnChange() {
		// Only the width is checked, so a stored width of 0 still counts as not known.
		return onchangeWidth != 0;
	}
}
