/*
 * Robolectric tests drive a Play harness through slicing rounds and check the ClassicGameAdapter's
 * score, the sounds played and the textures drawn. Each test fires fruits at fixed points, runs
 * one frame so they are in play, swipes across them, then lets 250 ms pass with play(). The score
 * builds up in the adapter across swipes, so each later assert includes the earlier totals. The
 * first test also checks that a touch stroke plays a wield sound and that turning back plays the
 * reverse sound.
 */
package ixvinex.game.fruitcut3d.fruit.adapter;

import static ixvinex.game.fruitcut3d.model3d.GLModels.MODEL_FRUIT_APPLE;
import static ixvinex.game.fruitcut3d.model3d.GLModels.MODEL_FRUIT_BANANA;
import static ixvinex.game.fruitcut3d.model3d.GLModels.MODEL_FRUIT_PEAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.fruitslice.ninja.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixvinex.game.fruitcut3d.fruit.GLTextures;
import ixvinex.game.fruitcut3d.fruit.Play;
import ixvinex.game.model3d.FruitDrawable;

@RunWith(RobolectricTestRunner.class)
public class SlicingTest {

	@Test
	public void swipeCutsFruitsScoresSplashesAndGivesCombo() throws Exception {
		Play p = new Play(-270);
		ClassicGameAdapter a = (ClassicGameAdapter) p.game.adapter();
		a.time = -1e6f;
		FruitDrawable apple = p.fire(MODEL_FRUIT_APPLE, -100, 0, 0);
		p.fire(MODEL_FRUIT_PEAR, 0, 0, 0);
		p.fire(MODEL_FRUIT_BANANA, 100, 0, 0);
		p.game.frame();
		p.bound.clear();
		p.swipe(0, -250, 250, 50);
		// Three fruits cut in one swipe give 1 + 2 + 2 = 5 before any combo is counted.
		assertEquals(1 + 2 + 2, a.getScore());
		assertTrue(p.played(R.raw.slice_apple) && p.played(R.raw.slice_pear) && p.played(R.raw.slice_banana));
		assertTrue(p.drawn(GLTextures.JUICE_GREEN, 1) && p.drawn(GLTextures.JUICE_FLY_GREEN, 12));
		p.play(250);
		// After 250 ms the total is 10, so the three-fruit swipe adds a combo bonus of 5 on top of
		// the 5 from the cuts.
		assertEquals(5 + 5, a.getScore());
		assertTrue(p.played(R.raw.combo) && p.drawn(120, 1));
		// The cut apple keeps moving after the swipe and is below y = -20 once the 250 ms have
		// passed.
		assertTrue(apple.getY() < -20);

		assertFalse(p.played(R.raw.wield_normal_high));
		// A stroke at y = 150 that moves 10 and then 100 to the right plays wield_normal_high only
		// after the longer move; the earlier assert shows it had not played before.
		p.game.touch(MotionEvent.ACTION_DOWN, 0, 150);
		p.game.touch(MotionEvent.ACTION_MOVE, 10, 150);
		p.game.touch(MotionEvent.ACTION_MOVE, 110, 150);
		assertTrue(p.played(R.raw.wield_normal_high));
		// Moving back to the left in the same stroke plays the reverse sound.
		p.game.touch(MotionEvent.ACTION_MOVE, 10, 150);
		assertTrue(p.played(R.raw.wield_reverse_high));
	}

	@Test
	public void slowSwipeStillCuts() throws Exception {
		Play p = new Play(-270);
		ClassicGameAdapter a = (ClassicGameAdapter) p.game.adapter();
		a.time = -1e6f;
		p.fire(MODEL_FRUIT_APPLE, 0, 0, 0);
		p.game.frame();
		// The test's name calls this swipe slow; it passes 3 where the other tests pass 50, and it
		// must still cut the single apple for a score of 1.
		p.swipe(0, -150, 150, 3);
		assertEquals(1, a.getScore());
	}

	@Test
	public void comboChainCountsCutsInsideTheWindow() throws Exception {
		Play p = new Play(-270);
		ClassicGameAdapter a = (ClassicGameAdapter) p.game.adapter();
		a.time = -1e6f;
		p.fire(MODEL_FRUIT_APPLE, -50, 100, 0);
		p.fire(MODEL_FRUIT_APPLE, 50, 100, 0);
		p.game.frame();
		p.swipe(100, -200, 200, 50);
		p.play(250);
		p.fire(MODEL_FRUIT_APPLE, 0, 0, 0);
		p.game.frame();
		p.swipe(0, -200, 200, 50);
		p.play(250);
		// Two apples in one swipe and one apple in the next give 3, so neither swipe earns a combo
		// bonus.
		assertEquals(3, a.getScore());
		for (int i = 0; i < 4; i++) {
			p.fire(MODEL_FRUIT_APPLE, -150 + 100 * i, -100, 0);
		}
		p.game.frame();
		p.swipe(-100, -250, 250, 50);
		p.play(250);
		// Four apples in one swipe add 4 for the cuts plus a bonus of 10, which is larger than the
		// three-fruit bonus of 5.
		assertEquals(3 + 4 + 10, a.getScore());
		assertTrue(p.played(R.raw.super_combo) && p.drawn(153, 1));
		// A four-fruit swipe plays super_combo in place of combo.
		assertFalse(p.played(R.raw.combo));
	}
}
