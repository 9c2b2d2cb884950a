/*
 * Checks a cold first launch. With data.zip removed, the game opens on the loading screen (78) and
 * unpacks its data within 400 frames to reach the cover. It then has four score modes, gives all
 * 174 textures a GL name and shows the ad view.
 */
package ixvinex.game.fruitcut3d.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixvinex.game.score.ScoreClientManagerSingleton;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchUnpacksDataUploadsTexturesAndShowsCover() {
		// Removing the archive forces the first-run unpack path.
		new File("/data/data/com.fruitslice.ninja.fruit/files/data.zip").delete();
		GameHarness game = new GameHarness();
		assertEquals(78, game.screen());
		assertTrue(game.framesUntil(80, 400));
		assertTrue(new File("/data/data/com.fruitslice.ninja.fruit/files/data/data/version.txt").exists());
		assertEquals(4, ScoreClientManagerSingleton.get().getModes().length);
		game.frame();
		for (int i = 0; i < 174; i++) {
			assertNotEquals("texture " + i, 0, game.activity.gamecontext.textures.getGLTexture(i).glId);
		}
		assertEquals(View.VISIBLE, game.activity.findViewById(com.fruitslice.ninja.fruit.R.id.adView).getVisibility());
	}
}
