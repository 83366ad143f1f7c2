package com.lanvebex.installinfra.tools;

/**
 * Define a generic lookup simple interface to get property
 * 
 *
 * @param <K>
 * @param <V>
 */
public interface ISimpleLookup<K, V> {
	/**
	 * Null is a valid result and means the key is unresolved.
	 */
	public V lookup(K key);
}
