/*
 * Tests two behaviours of the game adapter in Classic, started from the mode button at -270. The
 * first is the gravity step that the elapsed play time selects, driven by a fake timer and read
 * back through a shoot request. The second is the pause corner, which pauses on a plain tap but
 * not on a stroke that leaves it and comes back.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.fruitslice.ninja.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixvinex.game.fruitcut3d.fruit.Play;
import ixvinex.game.fruitcut3d.fruit.shooter.ShootRequest;
import ixvinex.game.model.Timer;

@RunWith(RobolectricTestRunner.class)
public class AbstractGameAdapterTest {

	/** The gravity the shooter gives the fruits it fires now. */
	private static float gravity(ClassicGameAdapter a) {
		// shootTo fills the request, and its acclerate field carries the gravity now in use.
		ShootRequest r = new ShootRequest();
		a.shooter.shootTo(r, 0, -300, 0, 100);
		return r.acclerate;
	}

	@Test
	public void gravityTakesTheStepOfThePlayTimeAndStopsAfterTheLast() throws Exception {
		Play p = new Play(-270);
		ClassicGameAdapter a = (ClassicGameAdapter) p.game.adapter();
		// An array lets the anonymous Timer read a value the test changes.
		final long[] passed = { 30000 };
		a.timer = new Timer(p.ctx) {
			@Override
			public long getTimePass() {
				return passed[0];
			}
		};
		a.updateAccLerate();
		// At 30000 ms the gravity is -0.8. At 200000 ms it is -1.1 and the next step is due at
		// 225000. At 1000000 ms it is -1.5, the last step, so nextAccTime becomes Long.MAX_VALUE.
		// onStart returns it to -0.8.
		assertEquals(-0.8f, gravity(a), 0f);
		passed[0] = 200000;
		a.updateAccLerate();
		assertEquals(-1.1f, gravity(a), 0f);
		assertEquals(225000, a.nextAccTime);
		passed[0] = 1000000;
		a.updateAccLerate();
		assertEquals(-1.5f, gravity(a), 0f);
		assertEquals(Long.MAX_VALUE, a.nextAccTime);
		a.onStart();
		assertEquals(-0.8f, gravity(a), 0f);
	}

	@Test
	public void pauseCornerPausesOnPressAndReleaseInsideIt() throws Exception {
		Play p = new Play(-270);
		p.game.touch(MotionEvent.ACTION_DOWN, -380, -220);
		// Leaves the corner before coming back, and the release inside it then does not pause.
		p.game.touch(MotionEvent.ACTION_MOVE, 0, 0);
		p.game.touch(MotionEvent.ACTION_MOVE, -380, -220);
		p.game.touch(MotionEvent.ACTION_UP, -380, -220);
		assertEquals(81, p.game.screen());
		p.game.tap(-380, -220);
		assertEquals(77, p.game.screen());
		p.game.activity.findViewById(R.id.pauseview_resume).performClick();
		assertEquals(81, p.game.screen());
		// A tap at (-375, -215) pauses too, so the corner covers an area and not a single point.
		p.game.tap(-375, -215);
		assertEquals(77, p.game.screen());
	}
}
