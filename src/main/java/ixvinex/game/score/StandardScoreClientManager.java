package ixvinex.game.score;

/**
 * Reports the end of a game to a ScoreClientManager.
 */
public class StandardScoreClientManager {
	private final ScoreClientManager manager;

	private StandardScoreClientManager(ScoreClientManager manager) {
		this.manager = manager;
	}

	/**
	 * Each call makes a new reporter over the same manager.
	 */
	public static StandardScoreClientManager getFactory(ScoreClientManager manager) {
		return new StandardScoreClientManager(manager);
	}

	/**
	 * Adds the score to the mode's local list (mode 0 Classic, 1 Time, 2 One Shot, 3 Pipeline;
	 * date "HH:mm-dd/MM/yyyy").
	 */
	public void onGamePlayEnded(Float score, int mode, String date) {
		manager.addLocalScore(mode, score, date);
	}
}
