/*
 * Tests for the task mode, where a TaskGameAdapter is driven through GameHarness with
 * PipelineTest's start, swipe and endRound helpers. volley() moves the clock forward until a
 * volley is queued and then pins its fruits, so a swipe at known points is certain to hit them.
 * The first test starts with no stored task_maxstage, gets the helper adapter and checks stage
 * counting, game over and the stored best stage. The second presets task_maxstage to 10, which
 * gives the plain adapter, and checks which strokes and misses end the round.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import static ixvinex.game.fruitcut3d.fruit.adapter.PipelineTest.endRound;
import static ixvinex.game.fruitcut3d.fruit.adapter.PipelineTest.glId;
import static ixvinex.game.fruitcut3d.fruit.adapter.PipelineTest.sounds;
import static ixvinex.game.fruitcut3d.fruit.adapter.PipelineTest.start;
import static ixvinex.game.fruitcut3d.fruit.adapter.PipelineTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.fruitslice.ninja.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixvinex.game.PrefferHelper;
import ixvinex.game.fruitcut3d.fruit.GameHarness;
import ixvinex.game.fruitcut3d.fruit.menu.GameOverMenu;
import ixvinex.game.fruitcut3d.fruit.shooter.ShootRequest;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	/** Lets the next volley go and holds its fruits still on y = 0, 150 apart from x = -200. */
	static int volley(GameHarness g, TaskGameAdapter t, PipelineTest.Clock c) {
		// Waits at most 100 frames; each pass sets the clock to nextShoot so the next frame
		// reaches the shoot time.
		for (int i = 0; i < 100 && t.volley == 0; i++) {
			c.ms = t.nextShoot;
			g.frame();
		}
		// Only available requests are moved and counted, so two fruits sit at x = -200 and -50 and
		// three at -200, -50 and 100; the count is returned.
		int n = 0;
		for (ShootRequest r : t.shooter.getRequest()) {
			if (r.avaiable) {
				r.fromX = -200 + 150 * n++;
				r.fromY = r.speedx = r.speedy = r.acclerate = r.delay = 0;
			}
		}
		return n;
	}

	@Test
	public void oneShotCountsStagesEndsOnAPartCutVolleyAndUnlocksAtStage10() throws Exception {
		GameHarness g = new GameHarness();
		PipelineTest.Clock c = start(g, 270);
		assertEquals(79, g.screen());
		TaskGameAdapter t = (TaskGameAdapter) g.adapter();
		assertTrue(t instanceof TaskHelperAdapter);
		g.frame();
		// With the helper adapter, texture 154 is the one bound after the first frame; after the
		// retry below it no longer is.
		assertEquals(glId(g, 154), g.gl.boundTexture);
		for (int i = 0; i < 6; i++) {
			// Six volleys of two fruits, each cut by a full swipe, raise the stage to 1 and play
			// stageup.
			assertEquals(2, volley(g, t, c));
			g.frame();
			swipe(g, -260, 160, 0, true);
		}
		assertEquals(1, t.getStage());
		assertTrue(sounds(g).wasResourcePlayed(R.raw.stageup));

		assertEquals(3, volley(g, t, c));
		g.frame();
		// The stage is forced to 9; a swipe that, going by the test's name, cuts only part of the
		// three-fruit volley then ends the round.
		t.stage = 9;
		swipe(g, -260, -140, 0, true);
		assertEquals(AbstractGameAdapter.STATUS_SHOWGAMEOVER, t.status);
		endRound(g, t);
		assertEquals(84, g.screen());
		assertEquals(10, ((GameOverMenu) g.adapter()).getScore());
		// The game-over menu and the stored task_maxstage both read 10, one more than the stage
		// that was set.
		assertEquals(10, PrefferHelper.getPreffer(g.activity, "task_maxstage", 0));

		// The tap returns to screen 79, and because task_maxstage is now 10 the new adapter is not
		// the helper.
		g.tap(-200, -130);
		assertEquals(79, g.screen());
		assertFalse(g.adapter() instanceof TaskHelperAdapter);
		assertNotEquals(glId(g, 154), g.gl.boundTexture);
	}

	@Test
	public void strokeFailsOnlyWhenReleasedPartwayAndAnUncutFallFails() throws Exception {
		// Storing task_maxstage as 10 before the game starts gives the plain adapter, as the end
		// of the first test shows.
		PrefferHelper.putPreffer(RuntimeEnvironment.getApplication(), "task_maxstage", 10);
		GameHarness g = new GameHarness();
		PipelineTest.Clock c = start(g, 270);
		TaskGameAdapter t = (TaskGameAdapter) g.adapter();
		assertFalse(t instanceof TaskHelperAdapter);
		volley(g, t, c);
		g.frame();
		// A swipe away from the pinned fruits cuts nothing and leaves the round running.
		swipe(g, 200, 320, 0, true);
		assertEquals(AbstractGameAdapter.STATUS_GAMING, t.status);
		// With false the finger stays down after the swipe: one fruit is cut and the round goes
		// on.
		swipe(g, -260, -140, 0, false);
		assertEquals(1, t.cut);
		assertEquals(AbstractGameAdapter.STATUS_GAMING, t.status);
		// The stroke carries on toward x = 0 in steps of 30; after a frame task is 1, and lifting
		// the finger only then still leaves the round running.
		for (float x = -110; x <= 0; x += 30) {
			g.touch(MotionEvent.ACTION_MOVE, x, 0);
		}
		g.frame();
		assertEquals(1, t.task);
		g.touch(MotionEvent.ACTION_UP, 0, 0);
		g.frame();
		assertEquals(AbstractGameAdapter.STATUS_GAMING, t.status);

		volley(g, t, c);
		// Every request is moved to y = -400 and set falling, so nothing can be cut; one frame
		// later the round is over, touch is disabled and gameover plays.
		for (ShootRequest r : t.shooter.getRequest()) {
			r.fromY = -400;
			r.speedy = -1;
		}
		g.frame();
		assertEquals(AbstractGameAdapter.STATUS_SHOWGAMEOVER, t.status);
		assertTrue(t.touchLayer.disableTouch);
		assertTrue(sounds(g).wasResourcePlayed(R.raw.gameover));
	}
}
