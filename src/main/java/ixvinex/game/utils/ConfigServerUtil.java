/*
 * Fetches ad configuration from a server and then starts the ads. loadConfig blocks on an OkHttp
 * call, so it belongs off the UI thread. It stores the developer link and the banner and popup
 * unit ids in shared preferences, then posts AdsUtils setup to the UI thread, which reads those
 * same keys.
 */
package ixvinex.game.utils;

import com.fruitslice.ninja.fruit.R;
import com.noname.quangcaoads.util.DeviceUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ixvinex.game.fruitcut3d.fruit.GameActivity;
import ixvinex.game.global.Constants;

public class ConfigServerUtil {

    public static void loadConfig(final GameActivity activity) {
        try {
            String server = SharedPreferencesGlobalUtil.getValue(activity, "config_server");
            String urlServer = (server.isEmpty() ? "https://config.example" : server) + "/api/control" +
                    ".php?code=" + Constants.CODE_APP + "&deviceID=" + DeviceUtil.getDeviceId
                    (activity);

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(urlServer).build();
            // execute() blocks the calling thread until the response arrives.
            Response response = client.newCall(request).execute();
            String result = response.body().string();
            // All three values are parsed before any is stored, so a missing key leaves every
            // stored value as it was.
            JSONObject jsonObject = new JSONObject(result);
            String link_dev = jsonObject.getString("link_dev");
            String banner_admob = jsonObject.getJSONObject("admob").getString("banner");
            String popup_admob = jsonObject.getJSONObject("admob").getString("popup");

            SharedPreferencesGlobalUtil.setValue(activity, "link_dev", link_dev);
            SharedPreferencesGlobalUtil.setValue(activity, "banner_admob", banner_admob);
            SharedPreferencesGlobalUtil.setValue(activity, "popup_admob", popup_admob);

        } catch (Exception ex) {
            // keep previously stored or default ad ids
        }

        // This runs whether or not the fetch succeeded, so after a failure the ads start with
        // stored or built-in ids. The interstitial is set up before the banner.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsUtils.getIntance().initInterstitialAd(activity);
                AdsUtils.getIntance().initAdBanner(activity, R.id.adView);
            }
        });
    }
}
