package com.lanvebex.installinfra.tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiMap<K, V> extends HashMap<K, V> implements Map<K, V> {

	private static final long serialVersionUID = 3484460390569445637L;

	/**
	 * Reverse index from each value to every key that maps to it, in insertion order. Null values
	 * are not indexed.
	 */
	protected MapOfList<V, K> reverse = new MapOfList<V, K>();

	public BiMap() {
		super();
	}

	public BiMap(int capacity) {
		super(capacity);
	}
	
	public BiMap(Map<? extends K, ? extends V> initial) {
		putAll(initial);
	}
	
	public BiMap(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}

	@Override
	public V put(K key, V value) {
		V ret = super.put(key, value);
		// The key leaves the reverse list of the value it held before.
		List<K> former = reverse.get(ret);
		if (former != null) {
			former.remove(key);
		}
		reverse.putValue(value, key);
		return ret;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> t) {
		for (K k : t.keySet()) {
			put(k, t.get(k));
		}
	}
	
	public List<K> getKeysFromValue(V value) {
		return reverse.get(value);
	}

	/**
	 * Returns null when the value was never put or was null.
	 */
	public K getFirstKeyFromValue(V value) {
		return reverse.getFirstValue(value);
	}

	public K getLastKeyFromValue(V value) {
		return reverse.getLastValue(value);
	}
	
}
