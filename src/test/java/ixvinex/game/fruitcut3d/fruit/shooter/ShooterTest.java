/*
 * A Robolectric test queues normal, special, bonus and bomb shots on the Shooter and checks each
 * request: where it starts, its pull and where its path peaks. It then runs update() until the
 * queue is empty, so every available request becomes a showing fruit. Finally it checks that
 * clearShoorter drops pending requests without changing what is already showing.
 */
package ixvinex.game.fruitcut3d.fruit.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fruitslice.ninja.fruit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixvinex.game.fruitcut3d.fruit.Play;

@RunWith(RobolectricTestRunner.class)
public class ShooterTest {

	@Test
	public void gunsBelowTheScreenFireFruitsAndBombsThatPeakInsideIt() throws Exception {
		Play p = new Play(-270);
		Shooter s = p.ctx.shooter;
		s.shootNormalFruits(4);
		s.shootSpecilFruits(2);
		s.shootBonus(6);
		s.shootBombs(4);
		List<ShootRequest> all = new ArrayList<ShootRequest>();
		for (ShootRequest r : s.getRequest()) {
			all.add(r);
		}
		// Sixteen shots are asked for but eighteen requests are queued.
		assertEquals(4 + 2 + 6 + 4 + 2, all.size());
		int fired = 0;
		int bombs = 0;
		for (int i = 0; i < all.size(); i++) {
			ShootRequest r = all.get(i);
			// A fruitid of 10 always matches isbomb, and bombs appear only from index 12 onward.
			boolean bomb = r.fruitid == 10;
			assertEquals(bomb, r.isbomb);
			if (bomb) {
				assertTrue(i >= 12);
				bombs++;
			}
			if (i >= 15) {
				assertTrue(r.delay >= 8);
			}
			if (r.avaiable) {
				fired++;
				assertEquals(-300, r.fromY, 0f);
				assertTrue(Arrays.asList(-150f, -50f, 50f, 150f).contains(r.fromX));
				assertEquals(-0.8f, r.acclerate, 0f);
				// Under a pull of -0.8 per step, rise is the number of steps to the peak and the
				// peak is fromY + speedy * rise / 2; for example speedy 24 gives rise 30 and a
				// peak of -300 + 360 = 60, inside the allowed 50 to 220.
				float rise = r.speedy / 0.8f;
				float peak = r.fromY + r.speedy * rise / 2;
				assertTrue(peak > 50 && peak <= 220.01f);
				// At the peak, x is within 300 of the centre.
				assertTrue(Math.abs(r.fromX + r.speedx * rise) < 300);
			}
		}
		assertEquals(4, bombs);
		// Up to 500 updates empty the queue; in the end each available request is showing as a
		// fruit.
		for (int i = 0; i < 500 && s.getRequestSize() > 0; i++) {
			s.update(p.ctx);
		}
		assertEquals(fired, p.ctx.fruitlayer.getFruitsShowing());
		assertTrue(p.played(R.raw.shoot));
		s.shootNormalFruits(3);
		// The three normal shots queued just before are dropped, so an update adds nothing to the
		// showing fruits.
		s.clearShoorter();
		s.update(p.ctx);
		assertEquals(0, s.getRequestSize());
		assertEquals(fired, p.ctx.fruitlayer.getFruitsShowing());
	}
}
