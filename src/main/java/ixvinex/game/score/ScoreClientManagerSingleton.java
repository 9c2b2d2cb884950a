package ixvinex.game.score;

import android.app.Application;

/**
 * Holds the one ScoreClientManager of the process, made by FruitApplication.
 */
public class ScoreClientManagerSingleton {
	private static ScoreClientManager instance;

	public static synchronized ScoreClientManager init(Application application) {
		if (instance == null) {
			instance = new ScoreClientManager(application);
		}
		return instance;
	}

	/**
	 * Null until init has run.
	 */
	public static ScoreClientManager get() {
		return instance;
	}
}
