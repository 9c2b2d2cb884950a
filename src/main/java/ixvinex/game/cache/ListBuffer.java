package ixvinex.game.cache;

import java.util.Iterator;

/**
 * A list of at most capacity items kept in one array, so adding and removing allocate nothing.
 * Adding to a full list throws.
 */
public class ListBuffer<T> implements Iterable<T> {
	private final Object[] items;
	private int size = 0;

	public ListBuffer(int capacity) {
		items = new Object[capacity];
	}

	public void add(T item) {
		// Adding to a full list throws ArrayIndexOutOfBoundsException.
		items[size] = item;
		size++;
	}

	public void add(int index, T item) {
		// Moves index .. size-1 one place right. An index equal to size appends.
		System.arraycopy(items, index, items, index + 1, size - index);
		items[index] = item;
		size++;
	}

	@SuppressWarnings("unchecked")
	public T get(int index) {
		return (T) items[index];
	}

	public T remove(int index) {
		T item = get(index);
		// Closes the gap. The freed last slot is nulled so the array holds no stale reference.
		System.arraycopy(items, index + 1, items, index, size - index - 1);
		size--;
		items[size] = null;
		return item;
	}

	public T removeLast() {
		return remove(size - 1);
	}

	public int size() {
		return size;
	}

	public boolean isFull() {
		return size == items.length;
	}

	public void clear() {
		for (int i = 0; i < size; i++) {
			items[i] = null;
		}
		size = 0;
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int next = 0;

			@Override
			public boolean hasNext() {
				// Reads size live, so a removal through the iterator shortens the loop.
				return next < size;
			}

			@Override
			public T next() {
				return get(next++);
			}

			/** Removes the item next returned last. */
			@Override
			public void remove() {
				// Steps back, so the item that moved into the freed slot comes next.
				next--;
				ListBuffer.this.remove(next);
			}
		};
	}
}
