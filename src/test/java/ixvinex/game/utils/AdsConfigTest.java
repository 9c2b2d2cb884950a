/*
 * Robolectric tests for how AdsUtils gets ad unit IDs from a config server, stores them and shows
 * its ads. launch() stores the server's address under config_server, starts the game, waits until
 * the shared AdsUtils has a banner made for that activity and then stops the server. The first two
 * tests use a server with a full answer and one with a partial answer; the third calls the
 * interstitial listener directly to count reload attempts.
 */
package ixvinex.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import configserver.ConfigServer;
import ixvinex.game.fruitcut3d.fruit.GameHarness;

@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {

	@Before
	public void forgetAds() {
		// AdsUtils.adsUtils is static; clearing it makes launch wait for an instance built by this
		// test's activity, not one left over from an earlier test.
		AdsUtils.adsUtils = null;
	}

	/** Launches the game asking the config server at this address; waits until its ads are built. */
	static GameHarness launch(HttpServer server) throws InterruptedException {
		SharedPreferencesGlobalUtil.setValue(RuntimeEnvironment.getApplication(), "config_server",
				"http://127.0.0.1:" + server.getAddress().getPort());
		GameHarness game = new GameHarness();
		// Polls up to 250 times at 20 ms, about 5 seconds, and idles the harness each time so
		// posted work runs.
		for (int i = 0; i < 250 && (AdsUtils.adsUtils == null || AdsUtils.adsUtils.mAdView == null
				|| AdsUtils.adsUtils.mAdView.getContext() != game.activity); i++) {
			Thread.sleep(20);
			GameHarness.idle();
		}
		// The server is stopped after the wait, whether or not the ads were built.
		server.stop(0);
		return game;
	}

	static String stored(String key) {
		return SharedPreferencesGlobalUtil.getValue(RuntimeEnvironment.getApplication(), key);
	}

	@Test
	public void adIdsFromServerBannerOnCoverOnlyInterstitialAtGameOver() throws Exception {
		// The three values the server returns are stored under link_dev, banner_admob and
		// popup_admob and used as the ad unit IDs.
		GameHarness game = launch(ConfigServer.start(0, "dev", "banner-id", "popup-id"));
		assertEquals("dev", stored("link_dev"));
		assertEquals("banner-id", stored("banner_admob"));
		assertEquals("popup-id", stored("popup_admob"));
		AdsUtils ads = AdsUtils.adsUtils;
		assertEquals("banner-id", ads.mAdView.getAdUnitId());
		assertEquals("popup-id", ads.mInterstitialAd.getAdUnitId());

		// The banner shows on screen 80; two taps lead to screen 81, where the banner is hidden
		// and an interstitial is loaded.
		assertTrue(game.framesUntil(80, 400));
		assertEquals(View.VISIBLE, ads.mAdView.getVisibility());
		game.tap(-200, -90);
		game.tap(-270, -40);
		assertEquals(81, game.screen());
		assertEquals(View.GONE, ads.mAdView.getVisibility());
		assertTrue(ads.mInterstitialAd.isLoaded());
		// InterstitialAd.show() clears its loaded flag, so a false isLoaded on screen 84 means the
		// ad was shown; the banner shows again.
		game.activity.sendMessage(35);
		GameHarness.idle();
		assertEquals(84, game.screen());
		assertFalse("shown", ads.mInterstitialAd.isLoaded());
		assertEquals(View.VISIBLE, ads.mAdView.getVisibility());
	}

	@Test
	public void answerMissingAKeyStoresNothingAndAdsUseDefaults() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers on every path with link_dev and a banner ID but no popup ID.
		server.createContext("/", exchange -> {
			byte[] body = "{\"link_dev\":\"dev\",\"admob\":{\"banner\":\"b\"}}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		launch(server);
		// Concatenated, the three values equal the empty string only if each is empty, so a
		// partial answer stores none of them and both ads keep their default IDs.
		assertEquals("", stored("link_dev") + stored("banner_admob") + stored("popup_admob"));
		assertEquals("YOUR_ADMOB_BANNER_UNIT_ID", AdsUtils.adsUtils.mAdView.getAdUnitId());
		assertEquals("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", AdsUtils.adsUtils.mInterstitialAd.getAdUnitId());
	}

	@Test
	public void interstitialRetriesThreeTimesThenStopsAndAnAskCountsAgain() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		AdsUtils ads = new AdsUtils();
		ads.initInterstitialAd(activity);
		// The listener is taken before mInterstitialAd is replaced, so it keeps driving reloads
		// while each load only increments the counter; that loadAd neither sets the loaded flag
		// nor calls the listener.
		AdListener listener = ads.mInterstitialAd.getAdListener();
		final int[] loads = { 0 };
		ads.mInterstitialAd = new InterstitialAd(activity) {
			@Override
			public void loadAd(AdRequest request) {
				loads[0]++;
			}
		};
		// Five failures cause only three loads: reloads stop after three.
		for (int i = 0; i < 5; i++) {
			listener.onAdFailedToLoad(0);
		}
		assertEquals(3, loads[0]);
		// Asking to display and then one more failure add two loads, 3 to 5, so the ask starts the
		// count afresh.
		ads.displayInterstitial();
		listener.onAdFailedToLoad(0);
		assertEquals(5, loads[0]);
		for (int i = 0; i < 4; i++) {
			listener.onAdFailedToLoad(0);
		}
		// After four more failures, one further failure loads nothing.
		int stopped = loads[0];
		listener.onAdFailedToLoad(0);
		assertEquals(stopped, loads[0]);
	}
}
