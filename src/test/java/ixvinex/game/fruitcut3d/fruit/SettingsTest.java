/*
 * Checks that choices made in SettingActivity reach the running game after a pause and resume. At
 * first a fast swipe plays wield_normal_high and message 42 vibrates for 580 ms. With sound and
 * shake turned off and background 3 chosen, the swipe is silent, the game's sound manager is the
 * silent one, and message 42 no longer vibrates. The first texture that a Classic frame binds is
 * then texture 173. BindLog records the bound texture names so the test can read that first bind.
 */
package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.fruitslice.ninja.fruit.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import glstub.StandInGL;
import ixvinex.game.SoundManager;
import ixvinex.game.SoundManagerImpl;
import ixvinex.game.setting.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The GL10 stand-in that also keeps every texture name bound, in order. */
	static class BindLog extends StandInGL {
		/**
		 * Kept in call order, so index 0 is the first texture a frame binds.
		 */
		final List<Integer> bound = new ArrayList<>();

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			if (method.getName().equals("glBindTexture")) {
				// In glBindTexture(target, texture) the texture name is the second argument.
				bound.add((Integer) args[1]);
			}
			// Hands every call on, so the GL behaves as before apart from the logging.
			return super.invoke(proxy, method, args);
		}
	}

	/** A short step, then a long one the same way: the fast swipe sound (wield_normal_high). */
	static void swipe(GameHarness game) {
		game.touch(MotionEvent.ACTION_DOWN, -300, 200);
		game.touch(MotionEvent.ACTION_MOVE, -290, 200);
		game.touch(MotionEvent.ACTION_MOVE, -190, 200);
		game.touch(MotionEvent.ACTION_UP, -190, 200);
	}

	@Test
	public void soundOffShakeOffAndBackgroundChosenInSettings() throws Exception {
		GameHarness game = new GameHarness();
		assertTrue(game.framesUntil(80, 400));
		GameActivity activity = game.activity;
		// mPool is private in SoundManagerImpl, so reflection reaches the SoundPool whose shadow
		// reports what was played. The cast needs the sound manager to be a SoundManagerImpl at
		// this point.
		Field field = SoundManagerImpl.class.getDeclaredField("mPool");
		field.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) field.get(activity.gamecontext.sound));
		Vibrator vibrator = activity.getSystemService(Vibrator.class);
		swipe(game);
		assertTrue(pool.wasResourcePlayed(R.raw.wield_normal_high));
		activity.gamecontext.sendMessage(42);
		GameHarness.idle();
		assertEquals(580, shadowOf(vibrator).getMilliseconds());
		// Stops the vibration so that the later isVibrating check starts from rest.
		vibrator.cancel();

		activity.findViewById(R.id.iv_setting).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started intent, so the settings screen is built from it by
		// hand.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		settings.findViewById(R.id.setting_sound).performClick();
		settings.findViewById(R.id.setting_shake).performClick();
		settings.findViewById(R.id.setting_bg03).performClick();
		// The pause and resume are what make the game read the new settings before the second half
		// of the test.
		activity.onPause();
		activity.onResume();
		GameHarness.idle();

		pool.clearPlayed();
		swipe(game);
		assertFalse(pool.wasResourcePlayed(R.raw.wield_normal_high));
		assertSame(SoundManager.getSilent(activity), activity.gamecontext.sound);
		activity.gamecontext.sendMessage(42);
		GameHarness.idle();
		assertFalse(shadowOf(vibrator).isVibrating());

		BindLog log = new BindLog();
		// A new surface with the logging GL, so the next frame's binds land in the log.
		activity.onSurfaceChanged(log.gl, 800, 480);
		// Message 81 switches to screen 81, as the next assert checks.
		activity.gamecontext.sendMessage(81);
		GameHarness.idle();
		assertEquals(81, game.screen());
		activity.onDrawFrame(log.gl);
		assertEquals(activity.gamecontext.textures.getGLTexture(173).glId, (int) log.bound.get(0));
	}
}
