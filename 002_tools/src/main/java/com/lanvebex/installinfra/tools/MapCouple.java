package com.lanvebex.installinfra.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Define a pair of property store (for example we sorte by application and file
 * like that we can easily change application in a dynamic way
 * 
 *
 * @param <K1>
 * @param <K2>
 * @param <V>
 */
public class MapCouple<K1, K2, V> {

	/**
	 * Key of the map, made of two parts
	 * 
	 *
	 */
	public static class Couple<K1, K2> {
		/**
		 * Either part may be null. Equality and hash use both parts, so a couple works as a
		 * HashMap key.
		 */
		K1 k1;
		K2 k2;

		protected Couple(K1 k1, K2 k2) {
			this.k1 = k1;
			this.k2 = k2;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// For example, a couple (null, null) hashes to 31 * 31 = 961.
			result = prime * result + ((k1 == null) ? 0 : k1.hashCode());
			result = prime * result + ((k2 == null) ? 0 : k2.hashCode());
			return result;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Requires the exact same class, so a subclass couple never equals a plain one.
			if (getClass() != obj.getClass())
				return false;
			Couple other = (Couple) obj;
			if (k1 == null) {
				if (other.k1 != null)
					return false;
			} else if (!k1.equals(other.k1))
				return false;
			if (k2 == null) {
				if (other.k2 != null)
					return false;
			} else if (!k2.equals(other.k2))
				return false;
			return true;
		}

		/**
		 * @return the k1
		 */
		public K1 getK1() {
			return this.k1;
		}
		
		/**
		 * 
		 * @return the K2
		 */
		public K2 getK2() {
			return this.k2;
		}

	}

	/**
	 * Run once for each key couple by keyWalker.
	 */
	protected interface WalkerAction<K1, K2> {
		public void run(Couple<K1, K2> key);
	}

	protected HashMap<Couple<K1, K2>, V> values = new HashMap<>();

	/**
	 * Put a new values
	 * 
	 * @param k1
	 * @param k2
	 * @param v
	 */
	public void put(K1 k1, K2 k2, V v) {
		// Putting the same pair again replaces the previous value.
		values.put(new Couple<>(k1, k2), v);
	}

	/**
	 * Get a value
	 * 
	 * @param k1
	 * @param k2
	 * @return
	 */
	public V get(K1 k1, K2 k2) {
		return values.get(new Couple<>(k1, k2));
	}

	/**
	 * Get values that are stored
	 * 
	 * @return
	 */
	public Collection<V> values() {
		// Backed by the internal map, not a copy.
		return values.values();
	}

	/**
	 * Get key set
	 * 
	 * @return
	 */
	public Set<Couple<K1, K2>> keySet() {
		return values.keySet();
	}

	/**
	 * Get a list of unique k1 keys
	 * 
	 * @return
	 */
	public List<K1> k1List() {
		// Duplicates are removed with a linear contains, so cost grows with the square of the key
		// count. Order follows HashMap iteration, and a null part is kept once.
		final ArrayList<K1> les = new ArrayList<>();
		keyWalker((couple) -> {
			if (!les.contains(couple.k1)) {
				les.add(couple.k1);
			}
		});

		return les;
	}

	/**
	 * Get a unique list of k2 key
	 * 
	 * @return
	 */
	public List<K2> k2List() {
		final ArrayList<K2> les = new ArrayList<>();
		keyWalker((couple) -> {
			if (!les.contains(couple.k2)) {
				les.add(couple.k2);
			}
		});
		return les;
	}

	/**
	 * Get a unique list of k2 key having k1 as k1 key
	 * 
	 * @param k1
	 * @return
	 */
	public List<K2> k2List(K1 k1) {
		// k1 must not be null, because equals is called on it.
		final ArrayList<K2> les = new ArrayList<>();
		keyWalker((couple) -> {
			if (!les.contains(couple.k2) && k1.equals(couple.k1)) {
				les.add(couple.k2);
			}
		});
		return les;
	}

	/**
	 * Get a unique list of k1 key having k2 as k2 key
	 * 
	 * @param k2
	 * @return
	 */
	public List<K1> k1List(K2 k2) {
		// k2 must not be null, because equals is called on it.
		final ArrayList<K1> les = new ArrayList<>();
		keyWalker((couple) -> {
			if (!les.contains(couple.k1) && k2.equals(couple.k2)) {
				les.add(couple.k1);
			}
		});

		return les;
	}

	/**
	 * Walk on each couple key
	 * 
	 * @param action
	 */
	protected void keyWalker(WalkerAction<K1, K2> action) {
		// The action must not add or remove entries while the walk runs, since this iterates the
		// live key set.
		for (Couple<K1, K2> couple : keySet()) {
			action.run(couple);
		}
	}

	/**
	 * Clear all datas that are stored
	 */
	public void clear() {
		values.clear();
	}
}
