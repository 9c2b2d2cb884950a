/*
 * Holds app-wide settings as static fields: the design screen size, ad unit keys, preference,
 * database and file names, timing values and layout offsets.
 */
package ixvinex.game.global;

public class Constants {
	public static final boolean GAME_LANDSCAPE = true;
	/**
	 * Width and height swap with orientation; with GAME_LANDSCAPE true the design size is 800 by
	 * 480.
	 */
	public static final int DESIGNED_SCREEN_WIDTH = GAME_LANDSCAPE ? 800 : 480;
	public static final int DESIGNED_SCREEN_HEIGHT = GAME_LANDSCAPE ? 480 : 800;

	public static final String KEY_ADS_BANNER = "ca-app-pub-0000000000000000/0000000000";
	public static final String KEY_ADS_POPUP = "ca-app-pub-0000000000000000/1111111111";

	public static final String CONFIG_CHOOSE_BG = "config_choose_bg";
	public static final String DATABASE_NAME = "score.db";
	/**
	 * NANO_RADIO is RADIO times one million (50 × 1,000,000).
	 */
	public static final float NANO_RADIO = 50000000f;
	public static final int RADIO = 50;
	public static final int TIME_LEFT = 200;
	public static final int TIME_BOTTOM = 200;

	public static final String PACKAGE_GAME = "com.fruitslice.ninja.fruit";
	public static final String CONFIG_LOCAL_SCORE_LIST_SIZE = "local_score_list_size";
	public static final String CONFIG_SCORE_TYPE = "score_type";
	public static final String CODE_APP = "49534";
	public static final String CHECKSUM = "checksum";
	public static final String ACHIEVEMENT_FILE_NAME = "achievement_data";

	/**
	 * The only field here that is not final, so its value can change while the app runs.
	 */
	public static boolean CLIP_EXTRA_AREA = true;

	public static final int MAN_OFFSET_X = 100;
	public static final int MAN_OFFSET_Y = 60;

}
