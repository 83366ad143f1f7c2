package com.lanvebex.installinfra.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Basic Implementation of ISimpleLookup which just extends a HashMap
 *
 * @param <K>
 * @param <V>
 */
public class SimpleLookupImpl<K,V> extends HashMap<K, V> implements ISimpleLookup<K,V>{

	private static final long serialVersionUID = -6844455287309619660L;

	public SimpleLookupImpl() {
		super();
	}

	/**
	 * @param initialCapacity
	 * @param loadFactor
	 */
	public SimpleLookupImpl(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}

	/**
	 * @param initialCapacity
	 */
	public SimpleLookupImpl(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * @param m
	 */
	public SimpleLookupImpl(Map<? extends K, ? extends V> m) {
		super(m);
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.installinfra.tools.ISimpleLookup#lookup(java.lang.Object)
	 */
	@Override
	public V lookup(K k) {
		// Returns null both for a missing key and for a key mapped to null. The substitutor treats
		// both as unresolved.
		return get(k);
	}
	


}
