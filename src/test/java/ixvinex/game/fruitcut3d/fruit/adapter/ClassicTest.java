/*
 * Plays Classic with fruits that Play places by hand. Cutting a bomb moves the status through
 * laser, mask, hidden mask and game over, and then stores a best of 1. Each uncut fruit that falls
 * out costs a life until the third miss ends the round, and retry starts a fresh round.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import static ixvinex.game.fruitcut3d.model3d.GLModels.MODEL_BOMB;
import static ixvinex.game.fruitcut3d.model3d.GLModels.MODEL_FRUIT_APPLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.fruitslice.ninja.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixvinex.game.PrefferHelper;
import ixvinex.game.fruitcut3d.fruit.Play;

@RunWith(RobolectricTestRunner.class)
public class ClassicTest {
	/**
	 * The GL calls of the shake transform, searched for in the recorded call text.
	 */
	private static final String SHAKE = "glOrthof glMatrixMode glLoadIdentity glTranslatef";

	private Play p;
	private ClassicGameAdapter a;

	private void start() throws Exception {
		p = new Play(-270);
		a = (ClassicGameAdapter) p.game.adapter();
		a.time = -1e6f;
	}

	/** An uncut fruit falling out at the bottom. */
	private void miss() {
		// Starts at y -300 heading down, so it falls out uncut.
		p.fire(MODEL_FRUIT_APPLE, 0, -300, -1);
		p.game.frame();
	}

	private void framesUntilStatus(int status) {
		// Gives up after 300 frames, and the assert then reports the status that was reached.
		for (int i = 0; i < 300 && a.status != status; i++) {
			p.game.frame();
		}
		assertEquals(status, a.status);
	}

	@Test
	public void cutBombFiresLasersShakesFlashesAndEndsTheRound() throws Exception {
		start();
		p.fire(MODEL_FRUIT_APPLE, -100, 0, 0);
		p.fire(MODEL_BOMB, 100, 0, 0);
		p.game.frame();
		// A stroke along y 0 from -250 to 250 in steps of 50 crosses both the apple at -100 and
		// the bomb at 100.
		p.swipe(0, -250, 250, 50);
		assertEquals(AbstractGameAdapter.STATUS_SHOWLASER, a.status);
		assertTrue(p.played(R.raw.slice_bomb));
		Vibrator vibrator = (Vibrator) p.game.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(580, shadowOf(vibrator).getMilliseconds());
		p.calls.setLength(0);
		p.game.frame();
		// During the laser the frame is shaken and draws colour arrays.
		assertTrue(p.calls.toString().contains(SHAKE) && p.calls.toString().contains("glColorPointer"));
		framesUntilStatus(AbstractGameAdapter.STATUS_SHOWMASK);
		p.calls.setLength(0);
		p.game.frame();
		assertTrue(p.calls.toString().contains("glDisable glColor4f glPushMatrix"));
		framesUntilStatus(AbstractGameAdapter.STATUS_HIDEMASK);
		assertTrue(p.played(R.raw.gameover));
		assertEquals(0, p.ctx.fruitlayer.getFruitsShowing());
		p.calls.setLength(0);
		p.game.frame();
		assertFalse(p.calls.toString().contains(SHAKE));
		framesUntilStatus(AbstractGameAdapter.STATUS_SHOWGAMEOVER);
		// Skips the wait so game over (84) comes within 200 frames.
		a.waited = a.maxWaiting;
		assertTrue(p.game.framesUntil(84, 200));
		// The round's score of 1 is stored as Classic's best.
		assertEquals(1, PrefferHelper.getPreffer(p.game.activity, "class_highscore", 0));
	}

	@Test
	public void eachUncutFruitFallingOutCostsALife() throws Exception {
		start();
		// The apple at y -200 is cut by the swipe and the bomb falls out uncut. The asserts show
		// that neither case plays fruit_fallout.
		p.fire(MODEL_FRUIT_APPLE, 0, -200, 0);
		p.fire(MODEL_BOMB, 100, -300, -1);
		p.game.frame();
		p.swipe(-200, -100, 100, 50);
		p.play(1500);
		assertEquals(0, p.ctx.fruitlayer.getFruitsShowing());
		assertFalse(p.played(R.raw.fruit_fallout));
		// Cleared so that drawn() sees only the frames of the misses.
		p.bound.clear();
		miss();
		miss();
		assertTrue(p.played(R.raw.fruit_fallout) && p.drawn(122, 1));
		assertEquals(AbstractGameAdapter.STATUS_GAMING, a.status);
		// The third miss ends the round.
		miss();
		assertEquals(AbstractGameAdapter.STATUS_SHOWGAMEOVER, a.status);
		assertTrue(p.played(R.raw.gameover));
		a.waited = a.maxWaiting;
		assertTrue(p.game.framesUntil(84, 200));
		p.game.tap(-200, -130);
		assertEquals(81, p.game.screen());
		// After retry two misses leave the round running, so the lives were reset.
		miss();
		miss();
		assertEquals(AbstractGameAdapter.STATUS_GAMING, a.status);
	}
}
