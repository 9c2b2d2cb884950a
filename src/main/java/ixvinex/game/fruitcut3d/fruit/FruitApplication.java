/*
 * Sets up the shared score client at application start with four mode titles and a local list of
 * 45 scores. It also installs MultiDex support when the base context is attached.
 */
package ixvinex.game.fruitcut3d.fruit;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import ixvinex.game.score.ScoreClientManager;
import ixvinex.game.score.ScoreClientManagerSingleton;

public class FruitApplication extends Application{
	
	public static final String[] _modeTitles = {
		"Time","Classic","Pipeline","One Shot"
	};
	
    @Override
    public void onCreate() {
        super.onCreate();
        ScoreClientManager instance = ScoreClientManagerSingleton.init(this);
        instance.setModes(_modeTitles);
        instance.setLocalScoreListSize(45);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes in secondary dex files can be loaded by the time
        // onCreate uses them.
        MultiDex.install(this);
    }

}
