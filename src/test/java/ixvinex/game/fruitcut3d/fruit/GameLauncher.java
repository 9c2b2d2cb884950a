/*
 * Runs the whole game under Robolectric with native graphics and prints its screens as they
 * change. It starts a local HTTP config server and writes that server's address into the
 * config_server preference before the harness is built. Next it steps frames until the cover
 * (screen 80) shows and polls for the banner_admob value that server supplies. Last it renders the
 * window into a PNG file.
 */
package ixvinex.game.fruitcut3d.fruit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import configserver.ConfigServer;
import ixvinex.game.utils.SharedPreferencesGlobalUtil;

/**
 * The README's start command: starts the config server stand-in on 127.0.0.1, launches the game,
 * drives the renderer until the cover menu shows, printing each screen, and writes the window to
 * target/game-window.png. Not part of `mvn test` (its name is no test's name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, and the real port is read back from the
		// server's address for the preference URL.
		HttpServer server = ConfigServer.start(0, "Fruit Slice Studio", "banner-from-config-server",
				"popup-from-config-server");
		SharedPreferencesGlobalUtil.setValue(RuntimeEnvironment.getApplication(), "config_server",
				"http://127.0.0.1:" + server.getAddress().getPort());
		GameHarness game = new GameHarness();
		// The value -1 matches no screen id, so the first screen is always printed.
		int shown = -1;
		// Stops at the cover or after 1000 frames, whichever comes first.
		for (int i = 0; i < 1000 && shown != 80; i++) {
			if (game.screen() != shown) {
				shown = game.screen();
				System.out.println("screen " + shown);
			}
			game.frame();
		}
		// Polls up to 100 times at 50 ms, about five seconds, until banner_admob is no longer
		// empty.
		for (int i = 0; i < 100 && SharedPreferencesGlobalUtil.getValue(game.activity, "banner_admob").isEmpty(); i++) {
			Thread.sleep(50);
		}
		GameHarness.idle();
		System.out.println("banner ad id " + SharedPreferencesGlobalUtil.getValue(game.activity, "banner_admob"));
		server.stop(0);

		View root = game.activity.getWindow().getDecorView();
		// Measures and lays out the decor view at exactly 800 by 480, the bitmap's size, so the
		// drawing covers the whole image.
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 800, 480);
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/game-window.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window written to " + png.getPath());
	}
}
