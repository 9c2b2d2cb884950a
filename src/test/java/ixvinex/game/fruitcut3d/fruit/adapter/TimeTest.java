/*
 * Tests for the timed mode: a TimeGameAdapter whose timer starts near 100000 ms, fires volleys,
 * ends the round once the timer reaches zero, stays still while the game is paused and starts
 * again from full on retry.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.fruitslice.ninja.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixvinex.game.fruitcut3d.fruit.Play;
import ixvinex.game.fruitcut3d.fruit.TimeGameAdapter;

@RunWith(RobolectricTestRunner.class)
public class TimeTest {

	@Test
	public void hundredSecondCountdownWithVolleysEndsTheRoundAtZero() throws Exception {
		Play p = new Play(-90);
		TimeGameAdapter a = (TimeGameAdapter) p.game.adapter();
		assertEquals(82, p.game.screen());
		long left = a.timer.getTimeLeft();
		assertTrue(left > 99000 && left <= 100000);
		// volleyNow forces a volley, and one frame later the shooter holds requests.
		Play.volleyNow(a);
		p.game.frame();
		assertTrue(p.ctx.shooter.getRequestSize() > 0);
		// A total of 0 seconds ends the round on the next frame.
		a.timer.setTotalInSecond(0);
		p.game.frame();
		assertEquals(AbstractGameAdapter.STATUS_SHOWGAMEOVER, a.status);
		assertTrue(p.played(R.raw.gameover));
		// Setting waited to maxWaiting skips the wait after game over, so screen 84 comes within
		// 200 frames.
		a.waited = a.maxWaiting;
		assertTrue(p.game.framesUntil(84, 200));
	}

	@Test
	public void countdownStandsStillWhilePausedAndRestartsOnRetry() throws Exception {
		Play p = new Play(-90);
		TimeGameAdapter a = (TimeGameAdapter) p.game.adapter();
		a.timer.setTotalInSecond(2);
		p.play(1000);
		assertEquals(AbstractGameAdapter.STATUS_GAMING, a.status);
		long left = a.timer.getTimeLeft();
		p.game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(77, p.game.screen());
		// Thirty frames pass on the pause screen; after resume, at most 200 ms have gone from the
		// time left before the pause.
		for (int i = 0; i < 30; i++) {
			p.game.frame();
		}
		p.game.activity.findViewById(R.id.pauseview_resume).performClick();
		p.game.frame();
		assertEquals(82, p.game.screen());
		assertTrue(a.timer.getTimeLeft() >= left - 200);
		p.game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Retry resets the timer to nearly 100 seconds, although its total had been set to 2.
		p.game.activity.findViewById(R.id.pauseview_retry).performClick();
		p.game.frame();
		assertTrue(a.timer.getTimeLeft() > 99000);
	}
}
