/*
 * Holds the shared tuning values and preference keys for the fruit game modes. It extends
 * GameSettings, so code elsewhere reads the screen size as GameConstant.screenWidth and
 * GameConstant.screenHeight. The high-score, sound and music keys name stored values, and the
 * other constants set timing, scoring and motion.
 */
package ixvinex.game.fruitcut3d.fruit;

import ixvinex.game.GameSettings;

public class GameConstant extends GameSettings{
	public final static String ZEN_HIGHSCORE_KEY = "zen_highscore";
	public final static String CLASSIC_HIGHSCORE_KEY = "class_highscore";
	public final static String PIPELINE_HIGHSCORE_KEY = "pipeline_highscore";
	protected static final float TOCHEPOINT_DISSQUR = 64.0f;
	public final static String SOUND_KEY = "sound";
	public final static String MUSIC_KEY = "music";
	public final static float ICON_BEATSCALE = 1.2f;
	public final static float ICON_BEATLASTING = 3.0f;
	public final static int TASKS_IN_STAGE = 6;  
	public final static float TASK_TIP_STAGE = 10;
	public final static String TASK_MAXSTAGE_KEY = "task_maxstage";
	public final static float COMBO = 3f;
	
	/**
	 * How long the combo and super-combo tips show, in strides.
	 */
	public final static float COMBO_LASTING = 24f;
	/**
	 * Used when a combo counts four or more fruits; COMBO_LASTING is used when it counts exactly
	 * three (see doFindCombo).
	 */
	public final static float SUPER_COMBO_LASTING = 30f;
	
	/**
	 * Bonus that doFindCombo adds for a three-fruit combo; SUPER_COMBO_SCORE below is added for
	 * four or more.
	 */
	public final static int COMBO_SCORE = 5;
	
	public final static int SUPER_COMBO_SCORE = 10;
	public final static float PIPELINE_COMBO = 5;
	/**
	 * Counted in seconds: TimeGameAdapter passes it to timer.setTotalInSecond and shows it as the
	 * starting countdown.
	 */
	public final static int ZEN_TIME = 100;
	/**
	 * Starting gun acceleration; AbstractGameAdapter.accList lowers it step by step from -0.9 to
	 * -1.5 as play time passes.
	 */
	public final static float ACCLERATE = -0.8f;
	public final static int WIRE_FRUITBUTTON = 0;
	public final static int WIRE_FRUITMODEL = 1;
	public final static int CONTEXT_BASE = 0;
	public final static int CONTEXT_FRUIT = 1;
	public final static int CONTEXT_PLANE = 2;
	public final static String replayFile = "/data/data/com.droidhen.fruit/replay.data";
	public final static float PIPELINE_TIP_SCORE = 100;
	public final static float SLICE_MIN_WIDTH = 2;
	public final static float SLICE_MAX_WIDTH = 12;
	public final static float SLICE_FREEZE_TIME = 5f;	
	public final static float TOUCH_FREEZE = 3f;
	public final static float FADE_STRIDES = 7f;
	
	/**
	 * Set on a fruit as soon as it is sliced, replacing its launch acceleration with a stronger
	 * downward pull than any value in accList.
	 */
	public final static float FALL_ACCELERATE_BOOST = -2.2f;
	
	
	public final static float JUICE_FADING = -0.02f;
	public final static float JUICE_LASTING = 60f;
	
	public final static float TOCHEPOINT_HIGHTSPEED = 60;
	public final static float TOCHEPOINT_LOWSPEED = 20;
	public final static float TASK_SWITCH_SPEED = 6;
	public final static long TASK_SHOOT_WAITING = 400;
	public final static long TASK_MAXSLICE = 400;
	
	/**
	 * TimeGameAdapter shoots a wave every MAX_MOVE * 40 / 15 strides, which is 15 * 40 / 15 = 40.
	 */
	public final static float MAX_MOVE = 15;
	public final static float MAX_RANGE = 150;
	public final static float SHOW_RANGE = 200;
	
	public static long SCRETCH_LIFE = 220000000;
	
	//pause
	public static String continePlay = "continuePlay";
	public static String resumeKey = "resume";
	//end
	public final static float[] POPUP_CURVE = new float[]{0.15f, 0.45f, 0.65f, 0.8f, 0.93f, 1.00f, 1.04f, 1.08f,1.135f, 1.07f,.98f, .935f, .97f, 1.00f};

	//bonus type
	public final static int SHAPE_BALL = 0;
	public final static int SHAPE_PLANET = 1;
	public final static int SHAPE_STAR = 2;

	public final static int ICON_FRUIT_STRAWBERRY = 2;
	public final static int ICON_FRUIT_WATERMELON = 1;
	public final static int ICON_FRUIT_KIWIFRUIT = 7;
	public final static int ICON_FRUIT_PEAR = 0;
	public final static int ICON_FRUIT_APPLE = 3;
	public final static int ICON_FRUIT_BANANA = 6;
	public final static int ICON_FRUIT_PINEAPPLE = 5;
	public final static int ICON_FRUIT_TOMATO = 4;
	public final static int ICON_FRUIT_COCONUT = 8;
	public final static int ICON_FRUIT_ORANGE = 9;
	
	public final static int ICON_MAX = 10;
	
	/**
	 * Holds the ten icon ids in a mixed order and ICON_MAX matches that count; ALL_FRUIT below
	 * lists them by value, where its literal 0 equals ICON_FRUIT_PEAR.
	 */
	public final static int[] ALL_ICONS = new int[]{
		ICON_FRUIT_STRAWBERRY,
		ICON_FRUIT_PEAR,
		ICON_FRUIT_KIWIFRUIT,
		ICON_FRUIT_APPLE,
		ICON_FRUIT_BANANA,
		ICON_FRUIT_WATERMELON,
		ICON_FRUIT_TOMATO,
		ICON_FRUIT_PINEAPPLE,
		ICON_FRUIT_COCONUT, 
		ICON_FRUIT_ORANGE
	};
	
	public final static int[] ALL_FRUIT = new int[]{
		0,
		ICON_FRUIT_WATERMELON,
		ICON_FRUIT_STRAWBERRY,
		ICON_FRUIT_APPLE,
		ICON_FRUIT_TOMATO,
		ICON_FRUIT_PINEAPPLE,
		ICON_FRUIT_BANANA,
		ICON_FRUIT_KIWIFRUIT,
		ICON_FRUIT_COCONUT, 
		ICON_FRUIT_ORANGE
	};
}
