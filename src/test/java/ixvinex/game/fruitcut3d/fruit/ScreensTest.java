/*
 * Tests the menus through GameHarness. Helpers reach the cover (80), start Classic through the
 * mode menu (85), send Back, click views by id and take the next started intent. The tests check
 * the cover's and game over's button rows, where an action fires only when press and release fall
 * on the same button. They also check the pause view (77), the game over screen (84) with its
 * stored best, and the ordered lists of the high score activity.
 */
package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fruitslice.ninja.fruit.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ixvinex.game.PrefferHelper;
import ixvinex.game.fruitcut3d.fruit.adapter.AbstractGameAdapter;
import ixvinex.game.global.Constants;
import ixvinex.game.score.HighScoreActivity;
import ixvinex.game.score.ScoreClientManagerSingleton;
import ixvinex.game.score.StandardScoreClientManager;
import ixvinex.game.setting.SettingActivity;

/** The cover, the mode menu, the pause view, game over and the high scores. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Allows 400 frames, enough for a first-run unpack before the cover appears.
	 */
	static GameHarness cover() {
		GameHarness g = new GameHarness();
		assertTrue(g.framesUntil(80, 400));
		return g;
	}

	/** Cover, Play, Classic. */
	static AbstractGameAdapter classic(GameHarness g) {
		// The first tap opens the mode menu and the second hits its leftmost button, Classic (81).
		g.tap(-200, -90);
		g.tap(-270, -40);
		assertEquals(81, g.screen());
		return (AbstractGameAdapter) g.adapter();
	}

	static void back(GameHarness g) {
		// Only a key-down is sent, and the tests show that alone is enough to go back.
		g.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameHarness.idle();
	}

	static void click(GameHarness g, int id) {
		g.activity.findViewById(id).performClick();
		GameHarness.idle();
	}

	static int pauseView(GameHarness g) {
		return g.activity.findViewById(R.id.pauseview).getVisibility();
	}

	static Intent started(GameHarness g) {
		// Robolectric removes the intent it returns, so each call yields the next started activity
		// or null.
		return shadowOf(g.activity).getNextStartedActivity();
	}

	static String store(GameHarness g) {
		// The store search URL built from the store_dev string, which both More and game over's
		// third button open.
		return "market://search?q=pub:" + g.activity.getString(R.string.store_dev);
	}

	@Test
	public void coverOpensModesHighScoresStoreAndSettings() {
		GameHarness g = cover();
		// pressed on Play, released on High score: nothing
		g.touch(MotionEvent.ACTION_DOWN, -200, -90);
		g.touch(MotionEvent.ACTION_UP, 0, -90);
		assertNull(started(g));
		assertEquals(80, g.screen());
		// Cover buttons lie 200 apart at y -90: Play at -200, High score at 0, More at 200.
		g.tap(0, -90);
		assertEquals(HighScoreActivity.class.getName(), started(g).getComponent().getClassName());
		g.tap(200, -90);
		Intent more = started(g);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(store(g), more.getDataString());
		click(g, R.id.iv_setting);
		assertEquals(SettingActivity.class.getName(), started(g).getComponent().getClassName());
		click(g, R.id.iv_rate);
		// Rate opens the store details page for the game's own package.
		assertEquals("market://details?id=" + Constants.PACKAGE_GAME, started(g).getDataString());
		g.tap(-200, -90);
		assertEquals(85, g.screen());
	}

	@Test
	public void modeMenuStartsEachModeAndBackReturnsToCover() {
		GameHarness g = cover();
		g.tap(-200, -90);
		back(g);
		assertEquals(80, g.screen());
		// Mode buttons lie 180 apart from x -270, so the taps fall at -270, -90, 90 and 270 and
		// give screens 81, 82, 83 and 79.
		int[] modes = { 81, 82, 83, 79 };
		for (int i = 0; i < modes.length; i++) {
			g.tap(-200, -90);
			g.tap(-270 + 180 * i, -40);
			assertEquals(modes[i], g.screen());
			// Back inside a mode shows the pause view, and its menu button returns to the cover.
			back(g);
			click(g, R.id.pauseview_menu);
			assertEquals(80, g.screen());
		}
	}

	@Test
	public void pauseViewResumesRetriesOrLeaves() {
		GameHarness g = cover();
		AbstractGameAdapter game = classic(g);
		// A nonzero score lets the test tell resume, which keeps it, from retry, which resets it
		// to 0.
		game.setScore(7);
		// pressed in the corner, released outside it: no pause
		g.touch(MotionEvent.ACTION_DOWN, -380, -220);
		g.touch(MotionEvent.ACTION_UP, -300, -220);
		assertEquals(81, g.screen());
		g.tap(-380, -220);
		assertEquals(77, g.screen());
		assertEquals(View.VISIBLE, pauseView(g));
		assertTrue(game.isPaused());
		// While paused, frames must not advance the play time.
		long played = g.activity.gamecontext.getPlayTime();
		g.frame();
		g.frame();
		assertEquals(played, g.activity.gamecontext.getPlayTime());
		click(g, R.id.pauseview_resume);
		assertSame(game, g.adapter());
		assertFalse(game.isPaused());
		assertEquals(7, game.getScore());
		assertEquals(View.GONE, pauseView(g));
		back(g);
		assertEquals(77, g.screen());
		assertEquals(View.VISIBLE, pauseView(g));
		click(g, R.id.pauseview_retry);
		assertSame(game, g.adapter());
		assertEquals(0, game.getScore());
		// leaving the app
		g.activity.onPause();
		assertEquals(77, g.screen());
		g.activity.onResume();
		GameHarness.idle();
		assertEquals(View.VISIBLE, pauseView(g));
		click(g, R.id.pauseview_menu);
		assertEquals(80, g.screen());
		assertEquals(View.GONE, pauseView(g));
	}

	/**
	 * Counts the draw calls that the harness GL records for one frame.
	 */
	static int drawCalls(GameHarness g) {
		int before = g.gl.drawCalls;
		g.frame();
		return g.gl.drawCalls - before;
	}

	static int listed(float score) {
		int n = 0;
		for (android.util.Pair<Float, String> p : ScoreClientManagerSingleton.get().getLocalScores(0)) {
			// p.first is a Float that is unboxed for ==, so values are compared rather than
			// references.
			n += p.first == score ? 1 : 0;
		}
		return n;
	}

	@Test
	public void gameOverShowsScoreStoresBestAndListsItOnce() {
		GameHarness g = cover();
		AbstractGameAdapter game = classic(g);
		// Counted before the round, so the check is that game over adds exactly one entry for this
		// score.
		int before = listed(7321);
		game.setScore(7321);
		// the message Classic sends when the round ends
		g.activity.gamecontext.sendMessage(35);
		GameHarness.idle();
		assertEquals(84, g.screen());
		assertEquals(7321, ((ixvinex.game.fruitcut3d.fruit.menu.GameOverMenu) g.adapter()).getScore());
		// The draw calls of a game over frame with a new best. The later lower score must draw
		// exactly one fewer, without the record mark.
		int recordDraws = drawCalls(g);
		g.frame();
		assertEquals(7321, PrefferHelper.getPreffer(g.activity, "class_highscore", 0));
		assertEquals(before + 1, listed(7321));
		// Game over buttons lie at y -130. Retry at -200 keeps the same adapter, resets the score
		// to 0 and keeps the best; high scores are at 0 and the store at 200.
		g.tap(-200, -130);
		assertSame(game, g.adapter());
		assertEquals(0, game.getScore());
		assertEquals(7321, game.getHighScore());
		game.setScore(5);
		g.activity.gamecontext.sendMessage(35);
		GameHarness.idle();
		// a lower score: no new-record mark, the best stays
		assertEquals(recordDraws - 1, drawCalls(g));
		assertEquals(7321, PrefferHelper.getPreffer(g.activity, "class_highscore", 0));
		g.tap(0, -130);
		assertEquals(HighScoreActivity.class.getName(), started(g).getComponent().getClassName());
		g.tap(200, -130);
		assertEquals(store(g), started(g).getDataString());
		back(g);
		assertEquals(80, g.screen());
	}

	@Test
	public void highScoresListEachModeBestFirstWithDates() {
		StandardScoreClientManager client = StandardScoreClientManager
				.getFactory(ScoreClientManagerSingleton.get());
		// Arguments are score, mode index and date text. The assertions show mode 1 listed under
		// Time and mode 3 under Pipeline.
		client.onGamePlayEnded(90100f, 1, "10:00-01/02/2024");
		client.onGamePlayEnded(90300f, 1, "11:00-01/02/2024");
		client.onGamePlayEnded(90200f, 3, "12:00-01/02/2024");
		LinearLayout lists = Robolectric.buildActivity(HighScoreActivity.class).setup().get()
				.findViewById(R.id.score_lists);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < lists.getChildCount(); i++) {
			lines.add(((TextView) lists.getChildAt(i)).getText().toString());
		}
		int time = lines.indexOf("Time");
		// Sections come in a fixed order: Time before Classic, and Pipeline before One Shot.
		assertTrue(time < lines.indexOf("Classic") && lines.indexOf("Pipeline") < lines.indexOf("One Shot"));
		// Each line shows rank, the score without decimals and the date, with the higher score
		// first, so 90300 ranks above 90100 though it was added later.
		assertEquals("1.  90300   11:00-01/02/2024", lines.get(time + 1));
		assertEquals("2.  90100   10:00-01/02/2024", lines.get(time + 2));
		assertEquals("1.  90200   12:00-01/02/2024", lines.get(lines.indexOf("Pipeline") + 1));
	}
}
