/*
 * Maps each key to a growable list of values, creating the list on first insertion, and offers
 * reads of the first or last entry plus flattening. BiMap uses it as its reverse index from value
 * to keys.
 */
package com.lanvebex.installinfra.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MapOfList<K, V> extends HashMap<K, ArrayList<V>> {

	private static final long serialVersionUID = 2385107732967355270L;

	public ArrayList<V> putValue(K key, V value) {
		// A null key is never stored and nothing is added, which keeps null values out of BiMap's
		// reverse index.
		if (key == null) {
			return null;
		}
		ArrayList<V> list = get(key);
		if (list == null) {
			list = new ArrayList<V>();
			put(key, list);
		}
		list.add(value);
		return list;
	}

	public V getFirstValue(K key) {
		if (key == null) {
			return null;
		}
		ArrayList<V> list = get(key);
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return list.get(0);
		}
	}

	public V getLastValue(K key) {
		if (key == null) {
			return null;
		}
		ArrayList<V> list = get(key);
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			// For a list [a, b, c] the size is 3, so index 2 returns c.
			return list.get(list.size() - 1);
		}
	}

	public Map<K, V> asSimpleMap() {
		HashMap<K, V> res = new HashMap<>();
		for (K k: keySet()) {
			// Collapses each list to its first element; a key whose list is empty maps to null.
			res.put(k, getFirstValue(k));
		}
		return res;
	}
	
	public void put(K k, V[] array) {
		ArrayList<V> list = new ArrayList<>();
		for(V e : array) {
			list.add(e);
		}
		// Replaces any existing list for k rather than appending, unlike addAll.
		put(k, list);
	}
	public Collection<V> allValues() {
		ArrayList<V> res = new ArrayList<>();
		for (ArrayList<V> v: values()) {
			res.addAll(v);
		}
		return res;
	
	}

	public void addAll(K k,  Collection<V> collectionV){
		ArrayList<V> list = this.get(k);
		if (list == null) {
			list = new ArrayList<V>();
			put(k,list);
		}
		list.addAll(collectionV);
	}
}
