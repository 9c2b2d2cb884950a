package ixvinex.game.fruitcut3d.fruit;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.shadows.ShadowSoundPool;

import glstub.StandInGL;
import ixvinex.game.SoundManagerImpl;
import ixvinex.game.fruitcut3d.fruit.shooter.ShootRequest;
import ixvinex.game.model3d.FruitDrawable;

/**
 * Steps the play tests share: a mode started from the menus, the sounds heard, a fruit hung or
 * dropped where a test wants it, a swipe, and the textures drawn.
 */
public class Play extends StandInGL {
	public final GameHarness game;
	public final GameContext ctx;
	public final ShadowSoundPool pool;
	/** Texture names bound since the last clear; calls the renderer got. */
	public final Set<Integer> bound = new HashSet<Integer>();
	public final StringBuilder calls = new StringBuilder();

	/** Launches the game and starts the mode whose button sits at (modeX, -40) in the mode menu. */
	public Play(float modeX) throws Exception {
		game = new GameHarness();
		ctx = game.activity.gamecontext;
		game.framesUntil(80, 400);
		game.tap(-200, -90);
		game.tap(modeX, -40);
		game.activity.perspective.gl = gl;
		// The sound pool is a private field, read by reflection to reach its Robolectric shadow;
		// renaming mPool breaks this.
		Field f = SoundManagerImpl.class.getDeclaredField("mPool");
		f.setAccessible(true);
		pool = shadowOf((SoundPool) f.get(ctx.sound));
		// Sounds from the launch and the menus are dropped, so played() reports only the mode's
		// own sounds.
		pool.clearPlayed();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		// Each GL call name is followed by a space, so tests can search calls for runs of names.
		calls.append(method.getName()).append(' ');
		if (method.getName().equals("glBindTexture")) {
			// args[1] is the texture name in glBindTexture(target, texture).
			bound.add((Integer) args[1]);
		}
		return super.invoke(proxy, method, args);
	}

	/** True when one of the count textures from the given number on was drawn. */
	public boolean drawn(int texture, int count) {
		for (int i = texture; i < texture + count; i++) {
			if (bound.contains(ctx.textures.getGLTexture(i).glId)) {
				return true;
			}
		}
		return false;
	}

	public boolean played(int raw) {
		return pool.wasResourcePlayed(raw);
	}

	/** A fruit of the model starting at (x, y) with that upward speed and no gravity. */
	public FruitDrawable fire(int model, float x, float y, float speedy) {
		ShootRequest r = new ShootRequest();
		r.fruitid = model;
		r.fromX = x;
		r.fromY = y;
		r.speedy = speedy;
		return ctx.fruitlayer.addFruit(r);
	}

	/** A stroke along y from x0 to x1 in steps of step, then a frame to cut. */
	public void swipe(float y, float x0, float x1, float step) {
		game.touch(MotionEvent.ACTION_DOWN, x0, y);
		// The last move reaches x1 only when x1 - x0 is a multiple of step; the release is always
		// at x1.
		for (float x = x0 + step; x <= x1; x += step) {
			game.touch(MotionEvent.ACTION_MOVE, x, y);
		}
		game.touch(MotionEvent.ACTION_UP, x1, y);
		game.frame();
	}

	/** Frames until play time has moved on by ms. */
	public void play(long ms) {
		long end = ctx.getPlayTime() + ms;
		// This loop returns only once play time advances; with a stopped clock, as while paused,
		// it never ends.
		while (ctx.getPlayTime() < end) {
			game.frame();
		}
	}

	public static void volleyNow(TimeGameAdapter time) {
		time.time = 40;
	}
}
