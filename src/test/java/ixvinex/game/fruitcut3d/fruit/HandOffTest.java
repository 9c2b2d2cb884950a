package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fruitslice.ninja.fruit.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixvinex.game.IGameAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.AbstractGameAdapter;
import ixvinex.game.fruitcut3d.fruit.adapter.PauseAdapter;

/** GameActivity's adapter hand-offs and the loading screen's two paths. */
@RunWith(RobolectricTestRunner.class)
public class HandOffTest {

	/** Writes each lifecycle call it gets into a shared log. */
	static class Logged extends IGameAdapter {
		final StringBuilder log;

		Logged(int id, StringBuilder log) {
			// Built without an activity: these calls only write to the log, and id tags each
			// entry.
			super(null, id);
			this.log = log;
		}

		@Override
		public void onStart() {
			log.append(" start" + id);
		}

		@Override
		public void onResume() {
			log.append(" resume" + id);
		}

		@Override
		public void onPause() {
			log.append(" pause" + id);
		}

		@Override
		public void onStop() {
			log.append(" stop" + id);
		}
	}

	@Test
	public void changeAdapterAndFinishLoading() {
		GameActivity a = ScreensTest.cover().activity;
		StringBuilder log = new StringBuilder();
		Logged cover = new Logged(80, log), modes = new Logged(85, log), game = new Logged(81, log);
		Logged loading = new Logged(78, log);
		// same id: only the reference changes; another id: the full lifecycle
		a.changeAdapter(cover);
		assertSame(cover, a.currentAdapter);
		a.changeAdapter(modes);
		// The old adapter is paused and stopped before the new one is started and resumed.
		assertEquals(" pause80 stop80 start85 resume85", log.toString());
		// null falls back to the cover menu.
		a.changeAdapter(null);
		assertSame(a.coverMenu, a.currentAdapter);
		// Cleared so only the finishLoading calls below are checked.
		log.setLength(0);

		// loading or pause hand over a view (a menu is restarted), anything else ends on the cover
		PauseAdapter pause = new PauseAdapter(a);
		// From the pause, the game under it is handed back.
		a.finishLoading(pause, game);
		assertSame(game, a.currentAdapter);
		// A loading screen handed back as the target ends on the cover instead.
		a.finishLoading(pause, loading);
		assertSame(a.coverMenu, a.currentAdapter);
		a.finishLoading(loading, game);
		assertSame(game, a.currentAdapter);
		// From any other adapter, the target is dropped and the cover is shown.
		a.finishLoading(cover, game);
		assertSame(a.coverMenu, a.currentAdapter);
		a.finishLoading(loading, modes);
		assertSame(modes, a.currentAdapter);
		// Only the menu handed back was started and resumed again; the game handed back above got
		// no lifecycle calls.
		assertEquals(" start85 resume85", log.toString());
		a.finishLoading(loading, null);
		assertSame(a.coverMenu, a.currentAdapter);
	}

	@Test
	public void loadingOverTheGameOrThePauseGivesTheSameGameBack() {
		GameHarness g = ScreensTest.cover();
		AbstractGameAdapter game = ScreensTest.classic(g);
		game.setScore(9);
		// A new surface puts the loading screen (78) over the running round.
		g.activity.onSurfaceCreated(g.gl.gl, null);
		assertEquals(78, g.screen());
		assertTrue(g.framesUntil(81, 60));
		// After loading, the same adapter object comes back, not a fresh round.
		assertSame(game, g.adapter());

		// leaving during loading over the game, then over the pause, pauses the game under it
		g.activity.onSurfaceCreated(g.gl.gl, null);
		// Leaving while loading shows the pause screen (77) at once.
		g.activity.onPause();
		assertEquals(77, g.screen());
		g.activity.onResume();
		g.activity.onSurfaceCreated(g.gl.gl, null);
		g.activity.onPause();
		assertEquals(77, g.screen());
		g.activity.onResume();
		// After the second leave, loading must end on the pause screen with its view shown, not on
		// the bare game.
		g.activity.onSurfaceCreated(g.gl.gl, null);
		GameHarness.idle();
		assertTrue(g.framesUntil(77, 60));
		assertEquals(View.VISIBLE, ScreensTest.pauseView(g));
		ScreensTest.click(g, R.id.pauseview_resume);
		assertSame(game, g.adapter());
		// The score survives both loads.
		assertEquals(9, game.getScore());
	}

	@Test
	public void loadingUnpacksOnFirstRunAndOtherwiseWaitsForTheTextures() {
		// Without data.zip, the launch takes the first-run unpack path.
		new File("/data/data/com.fruitslice.ninja.fruit/files/data.zip").delete();
		GameHarness first = new GameHarness();
		assertTrue(first.framesUntil(80, 400));
		// a new surface after the first run must leave the loading screen again
		first.activity.onSurfaceCreated(first.gl.gl, null);
		assertEquals(78, first.screen());
		assertTrue(first.framesUntil(80, 60));

		// data.zip is there now: the cover waits until every texture is up
		GameHarness g = new GameHarness();
		g.frame();
		assertEquals(78, g.screen());
		assertTrue(g.framesUntil(80, 60));
		// Every one of the 174 textures has a GL name once the cover shows.
		for (int i = 0; i < 174; i++) {
			assertNotEquals(0, g.activity.gamecontext.textures.getGLTexture(i).glId);
		}
	}
}
