package ixvinex.game.fruitcut3d.pool;

import java.util.ArrayList;

/**
 * Keeps up to a given number of recycled BeltFruits for reuse.
 */
public class BeltPool {
	private final int capacity;
	private final ArrayList<BeltFruit> free = new ArrayList<BeltFruit>();

	public BeltPool(int capacity) {
		this.capacity = capacity;
	}

	/** A recycled BeltFruit when there is one, otherwise a new one. */
	public BeltFruit obtainPoolItem() {
		if (free.isEmpty()) {
			return new BeltFruit(this);
		}
		// The last one put back is the first reused.
		return free.remove(free.size() - 1);
	}

	void put(BeltFruit fruit) {
		// Beyond capacity, a returned fruit is simply dropped. A capacity of 0 keeps none.
		if (free.size() < capacity) {
			free.add(fruit);
		}
	}
}
