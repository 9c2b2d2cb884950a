package ixvinex.game.model;

import ixvinex.game.fruitcut3d.fruit.GameContext;

/**
 * Counts play time of its GameContext, so it stands still while a game is paused.
 */
public class Timer {
	private final GameContext context;
	private long start;
	private int totalSeconds;

	public Timer(GameContext context) {
		this.context = context;
		recount();
	}

	/** Starts counting again from now. */
	public void recount() {
		start = context.getPlayTime();
	}

	/** Play ms since recount(). */
	public long getTimePass() {
		return context.getPlayTime() - start;
	}

	public void setTotalInSecond(int seconds) {
		totalSeconds = seconds;
	}

	/** Ms left of the total; below 0 once it has run out. */
	public long getTimeLeft() {
		// Multiplied as long so a large total cannot overflow int; e.g. 60 s with 61000 ms passed
		// gives -1000.
		return totalSeconds * 1000L - getTimePass();
	}
}
