/*
 * Hands out one shared sound manager that loads this game's nineteen effects, or a silent manager
 * when sound is off. Each int constant is an index into the resource array given to init, so the
 * constants and that array must keep the same order. releaseInstance frees and clears the shared
 * manager, so the next enabled getInstance call builds a new one.
 */
package ixvinex.game.fruitcut3d.fruit;

import android.app.Activity;
import android.content.Context;

import com.fruitslice.ninja.fruit.R;

import ixvinex.game.SoundManager;
import ixvinex.game.SoundManagerImpl;

public class SoundAdapter extends SoundManagerImpl {

	public final static int SOUND_SLICE_STRAWBERRY = 0;
	public final static int SOUND_SLICE_PEAR = 1;
	public final static int SOUND_SLICE_KIWIFRIUT = 2;
	public final static int SOUND_SLICE_APPLE = 3;

	public final static int SOUND_SLICE_BANANA = 4;
	public final static int SOUND_SLICE_WATERMELON = 5;
	public final static int SOUND_SLICE_TOMATO = 6;

	public final static int WIELD_NORMAL_MIDDLE = 7;
	public final static int WIELD_NORMAL_HIGH = 8;

	public final static int WIELD_REVERSE_MIDDLE = 9;
	public final static int WIELD_REVERSE_HIGH = 10;
	public final static int SHOOT_NORMAL = 11;
	public final static int BOMB_BURING = 12;
	public final static int COMBO = 13;
	public final static int SUPER_COMBO = 14;
	public final static int FRUIT_FALLOUT = 15;
	
	public final static int GAMEOVER_MUSIC = 16;
	public final static int SLICE_BOMB = 17;
	public final static int STAGE_CLEAR = 18;
	private static volatile SoundManager INSTANCE = null;
	
	public static void releaseInstance(){
		synchronized (SoundAdapter.class) {
			if(INSTANCE != null){
				INSTANCE.release();
			}
			INSTANCE = null;
		}
	}
	
	/**
	 * When sound is disabled the shared instance is left alone, so enabling sound again returns
	 * the manager created earlier; the activity is used only when the first instance is built.
	 */
	public static SoundManager getInstance(Activity activity, boolean isSoundEnable) {
		SoundManager sound = null;
		if (isSoundEnable) {
			synchronized (SoundAdapter.class) {
				if (INSTANCE == null) {
					if (INSTANCE == null) {
						INSTANCE = new SoundAdapter(activity);
					}
				}
				sound = INSTANCE;
			}
		} else {
			sound = SoundManager.getSilent(activity);
		}
		return sound;
	}

	public SoundAdapter(Context activity) {
		super(6, 12);
		// Array position is the effect id: R.raw.stageup is entry 18, which matches STAGE_CLEAR.
		init(activity, new int[] { R.raw.slice_strawberry, R.raw.slice_pear, R.raw.slice_kiwifriut,
				R.raw.slice_apple, R.raw.slice_banana, R.raw.slice_watermelon, R.raw.slice_tomato,
				R.raw.wield_normal_middle, R.raw.wield_normal_high, R.raw.wield_reverse_middle,
				R.raw.wield_reverse_high, R.raw.shoot, R.raw.buring, R.raw.combo, R.raw.super_combo,
				R.raw.fruit_fallout, R.raw.gameover, R.raw.slice_bomb, 
				R.raw.stageup}, null, 6);

	}
}
