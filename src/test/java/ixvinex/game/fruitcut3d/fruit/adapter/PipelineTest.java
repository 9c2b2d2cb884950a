/*
 * Runs Pipeline (button at 90, screen 83) on a Clock that the test sets, with the shooter cleared
 * so only test-added fruits appear. Helpers push the belt one slot per frame, fill it up to
 * MAX_FRUITS, cut a still fruit at the centre and force the round's end. Cutting the head scores
 * its model's score, while a wrong fruit starts a punishment that speeds the belt until punishEnd.
 * A full belt held for MAX_FULL_TIME ends the round, and a right cut frees a jammed belt. A first
 * round without a stored best of 100 uses PipelineHelperAdapter, which binds texture 165, and
 * bonus runs arrive at set times.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import com.fruitslice.ninja.fruit.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import ixvinex.game.PrefferHelper;
import ixvinex.game.SoundManagerImpl;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.GameHarness;
import ixvinex.game.fruitcut3d.fruit.menu.GameOverMenu;
import ixvinex.game.fruitcut3d.fruit.shooter.ShootRequest;
import ixvinex.game.fruitcut3d.pool.BeltFruit;
import ixvinex.game.model.Timer;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {

	/** The round's play clock, set by the test. */
	static class Clock extends Timer {
		/**
		 * The elapsed time that getTimePass reports; recount sets it back to 0.
		 */
		long ms;

		Clock(GameContext c) {
			super(c);
		}

		@Override
		public void recount() {
			ms = 0;
		}

		@Override
		public long getTimePass() {
			return ms;
		}
	}

	/** Cover, Play, then the mode button at (x, -40); the round runs on a Clock, nothing shot. */
	static Clock start(GameHarness g, float x) throws Exception {
		assertTrue(g.framesUntil(80, 400));
		g.tap(-200, -90);
		g.touch(MotionEvent.ACTION_DOWN, x, -40);
		g.touch(MotionEvent.ACTION_UP, x, -40);
		AbstractGameAdapter a = (AbstractGameAdapter) g.adapter();
		// Removes queued shots, so only fruits the tests add appear.
		a.shooter.clearShoorter();
		sounds(g).clearPlayed();
		// Replaces the adapter's timer so the test sets the elapsed time, and returns it for that.
		return (Clock) (a.timer = new Clock(g.context()));
	}

	static ShadowSoundPool sounds(GameHarness g) throws Exception {
		Field f = SoundManagerImpl.class.getDeclaredField("mPool");
		f.setAccessible(true);
		return shadowOf((SoundPool) f.get(g.context().sound));
	}

	static int glId(GameHarness g, int texture) {
		return g.context().textures.getGLTexture(texture).glId;
	}

	/** A stroke along y from x0 to x1 in 30-unit steps, released when up, then a frame. */
	static void swipe(GameHarness g, float x0, float x1, float y, boolean up) {
		g.touch(MotionEvent.ACTION_DOWN, x0, y);
		// The last move stops at or before x1. From -60 to 60 the moves are at -30, 0, 30 and 60.
		for (float x = x0 + 30; x <= x1; x += 30) {
			g.touch(MotionEvent.ACTION_MOVE, x, y);
		}
		if (up) {
			g.touch(MotionEvent.ACTION_UP, x1, y);
		}
		g.frame();
	}

	/** Cuts a still fruit of the given model at the centre. */
	static void cut(GameHarness g, AbstractGameAdapter a, int id) {
		ShootRequest r = new ShootRequest();
		r.fruitid = id;
		a.fruitlayer.addFruit(r);
		swipe(g, -60, 60, 0, true);
	}

	static PipelineGameAdapter pipeline(GameHarness g) {
		PipelineGameAdapter p = (PipelineGameAdapter) g.adapter();
		// Float.MAX_VALUE keeps the adapter's own timed shots from ever coming.
		p.nextshoottime = Float.MAX_VALUE;
		return p;
	}

	/** One frame with a fruit due and the belt pushed a slot further. */
	static void push(GameHarness g, PipelineGameAdapter p) {
		// Setting nextbeltfruit to 0 makes a belt fruit due this frame, and shifting every fruit
		// left by unitwidth moves the belt on one slot.
		p.nextbeltfruit = 0;
		for (BeltFruit b : p.mBeltShowing) {
			b.v -= p.unitwidth;
		}
		g.frame();
	}

	static void fill(GameHarness g, PipelineGameAdapter p) {
		// Capped at 30 pushes, and stops as soon as lockCount reaches MAX_FRUITS.
		for (int i = 0; i < 30 && p.lockCount < PipelineGameAdapter.MAX_FRUITS; i++) {
			push(g, p);
		}
	}

	static void endRound(GameHarness g, AbstractGameAdapter a) {
		// Ends the wait and jumps the game over tip to its last frame, so one frame moves on to
		// the game over screen.
		a.waited = a.maxWaiting;
		a.gameoverTip.mFrameIndex = a.gameoverTip.mLength;
		g.frame();
	}

	@Test
	public void pipelineScoresTheHeadPunishesEndsOnAFullBeltAndUnlocksAt100() throws Exception {
		GameHarness g = new GameHarness();
		start(g, 90);
		assertEquals(83, g.screen());
		PipelineGameAdapter p = pipeline(g);
		// No best of 100 is stored yet, so the helper variant runs, and its frame binds texture
		// 165.
		assertTrue(p instanceof PipelineHelperAdapter);
		g.frame();
		assertEquals(glId(g, 165), g.gl.boundTexture);
		BeltFruit head = p.mBeltShowing.get(0);
		float v = head.v;
		g.frame();
		assertTrue(head.v < v);

		// (id + 1) % 10 picks a model other than the head's. Cutting it sets punish and scores
		// nothing.
		cut(g, p, (head.mFruitId + 1) % 10);
		assertTrue(p.punish);
		assertEquals(0, p.getScore());
		int id = head.mFruitId;
		cut(g, p, id);
		assertEquals(0, p.mBeltShowing.size());
		// The right cut removes the head and adds that model's score.
		assertEquals(g.context().models.getModel(id).score, p.getScore());

		fill(g, p);
		// The belt holds six fruits when full, and filling it has played fruit_fallout.
		assertEquals(6, p.mBeltShowing.size());
		assertTrue(sounds(g).wasResourcePlayed(R.raw.fruit_fallout));
		p.setScore(100);
		// With lock time at MAX_FULL_TIME, the next frame ends the round, and 100 is stored as
		// Pipeline's best.
		p.beltLockTime = PipelineGameAdapter.MAX_FULL_TIME;
		g.frame();
		endRound(g, p);
		assertEquals(84, g.screen());
		assertEquals(100, ((GameOverMenu) g.adapter()).getScore());
		assertEquals(100, PrefferHelper.getPreffer(g.activity, "pipeline_highscore", 0));

		g.tap(-200, -130);
		assertEquals(83, g.screen());
		p = (PipelineGameAdapter) g.adapter();
		// Now that the best is 100, the new round is the plain adapter and texture 165 is not
		// bound.
		assertFalse(p instanceof PipelineHelperAdapter);
		assertEquals(100, p.getHighScore());
		assertNotEquals(glId(g, 165), g.gl.boundTexture);
	}

	@Test
	public void beltSpeedsUpUnderPunishmentUntilItsTimeEnds() throws Exception {
		GameHarness g = new GameHarness();
		Clock c = start(g, 90);
		PipelineGameAdapter p = pipeline(g);
		g.frame();
		BeltFruit head = p.mBeltShowing.get(0);
		float v = head.v;
		g.frame();
		// At normal speed the head moves 3 strides a frame.
		assertEquals(v - 3f * g.context().getStride(), head.v, 1e-3f);

		cut(g, p, (head.mFruitId + 1) % 10);
		// A wrong cut at clock 0 sets punishParam to 8.5/3 and punishEnd to 1200, so the head then
		// moves 8.5 strides a frame.
		assertEquals(8.5f / 3f, p.punishParam, 1e-5f);
		assertEquals(1200, p.punishEnd);
		v = head.v;
		float next = p.nextbeltfruit;
		g.frame();
		float s = g.context().getStride();
		assertEquals(v - 8.5f * s, head.v, 1e-3f);
		// The due time of the next fruit drops by the extra speed, (8.5/3 - 1) * s * 50, about
		// 91.7 strides.
		assertEquals(next - (8.5f / 3f - 1) * s * 50, p.nextbeltfruit, 1e-2f);

		c.ms = 500;
		cut(g, p, (head.mFruitId + 1) % 10);
		// A second wrong cut at 500 ms moves punishEnd from 1200 to 2700 and sets beltLockTime to
		// 20.
		assertEquals(2700, p.punishEnd);
		assertEquals(20f, p.beltLockTime, 0f);
		// At 2701, just past punishEnd, punishment stops and the belt is back to 3 strides a
		// frame.
		c.ms = 2701;
		g.frame();
		assertFalse(p.punish);
		v = head.v;
		g.frame();
		assertEquals(v - 3f * g.context().getStride(), head.v, 1e-3f);
	}

	@Test
	public void fullBeltJamsInSlotsCountsLockTimeAndARightCutFreesIt() throws Exception {
		// A stored best of 100 makes this round the plain adapter.
		PrefferHelper.putPreffer(RuntimeEnvironment.getApplication(), "pipeline_highscore", 100);
		GameHarness g = new GameHarness();
		start(g, 90);
		PipelineGameAdapter p = pipeline(g);
		assertFalse(p instanceof PipelineHelperAdapter);
		fill(g, p);
		for (int i = 0; i < 6; i++) {
			// Jammed fruits sit at slot centres, unitwidth * (i + 0.5), so the first sits half a
			// slot in.
			assertEquals(p.unitwidth * (i + 0.5f), p.mBeltShowing.get(i).v, 1e-3f);
		}
		float locked = p.beltLockTime;
		// Lock time has started counting but is still under 6.
		assertTrue(locked > 0 && locked < 6f);
		// Five short of MAX_FULL_TIME, so one frame leaves the round running.
		p.beltLockTime = PipelineGameAdapter.MAX_FULL_TIME - 5;
		g.frame();
		assertEquals(AbstractGameAdapter.STATUS_GAMING, p.status);

		cut(g, p, p.mBeltShowing.get(0).mFruitId);
		// A right cut of the head clears lockCount and beltLockTime and sets alarmindex to -1.
		// Five fruits remain, and the new head lies within 1.5 slots.
		assertEquals(0, p.lockCount);
		assertEquals(0f, p.beltLockTime, 0f);
		assertEquals(-1, p.alarmindex);
		assertEquals(5, p.mBeltShowing.size());
		assertTrue(p.mBeltShowing.get(0).v < p.unitwidth * 1.5f);
	}

	@Test
	public void bonusRunComesAtItsTimeAndARecycledBonusFruitComesBackPlain() throws Exception {
		GameHarness g = new GameHarness();
		Clock c = start(g, 90);
		PipelineGameAdapter p = pipeline(g);
		g.frame();
		assertFalse(p.mBeltShowing.get(0).isBonus);
		// At 4000 ms the pushed fruit starts a bonus run. mBeltRequest holds the rest of the run,
		// 3 to 5 fruits of the same model, and the next bonus falls between 12000 and 15000.
		c.ms = 4000;
		push(g, p);
		BeltFruit bonus = p.mBeltShowing.get(1);
		assertTrue(bonus.isBonus);
		int run = p.mBeltRequest.size();
		assertTrue(run >= 3 && run <= 5);
		for (BeltFruit b : p.mBeltRequest) {
			assertTrue(b.isBonus);
			assertEquals(bonus.mFruitId, b.mFruitId);
		}
		assertTrue(p.nextBonus >= 12000 && p.nextBonus <= 15000);

		cut(g, p, p.mBeltShowing.get(0).mFruitId);
		cut(g, p, bonus.mFruitId);
		// After the head and the bonus fruit are cut, run + 1 pushes bring in the rest of the run
		// and one more fruit. That last fruit is plain.
		for (int i = 0; i <= run; i++) {
			push(g, p);
		}
		assertEquals(run + 1, p.mBeltShowing.size());
		assertFalse(p.mBeltShowing.get(run).isBonus);
	}
}
