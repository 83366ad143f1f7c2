/*
 * Maps each key to a HashSet of values created on first insertion, so a value repeated under one
 * key is kept once.
 */
package com.lanvebex.installinfra.tools;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MapOfSet<K, V> extends HashMap<K, Set<V>> {

	private static final long serialVersionUID = -3451233065485082184L;

	public Set<V> putValue(K key, V value) {
		if (key == null) {
			return null;
		}
		Set<V> list = get(key);
		if (list == null) {
			list = new HashSet<V>();
			put(key, list);
		}
		list.add(value);
		return list;
	}

	public V getFirstValue(K key) {
		if (key == null) {
			return null;
		}
		Set<V> list = get(key);
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			// Returns the first element met while iterating, which follows HashSet order rather
			// than insertion order.
			for (V val : list) {
				return val;
			}
			return null;
		}
	}

	public Map<K, V> asSimpleMap() {
		HashMap<K, V> res = new HashMap<>();
		for (K k: keySet()) {
			res.put(k, getFirstValue(k));
		}
		return res;
	}
	
	public void put(K k, V[] array) {
		Set<V> list = new HashSet<>();
		for(V e : array) {
			list.add(e);
		}
		// Replaces any existing set for k instead of merging into it.
		put(k, list);
	}
}
