package com.lanvebex.installinfra.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * This class allows to build a list of constant, based on fields matching the
 * type of of the current class.
 * 
 *
 * @param <T>
 *            : class of constant
 */
public abstract class ConstantArray<T extends ConstantArray<T, V>, V> {
	/**
	 * Value of the constant
	 */
	protected V value;

	/**
	 * Callback applied to each constant found. Returning false ends the enumeration.
	 */
	protected interface UnderManipulator<U> {
		public boolean manipulate(ArrayList<U> list, U obj);
	}
	
	/**
	 * Binds a callback to the list it fills, so enumerate can stay untyped.
	 */
	protected static class FieldManipulator<U extends ConstantArray> {
		protected ArrayList result;

		private UnderManipulator manip;
		
		FieldManipulator(ArrayList result, UnderManipulator manip) {
			this.result = result;
			this.manip = manip;
		}

		boolean manipulate(U obj) {
			return manip.manipulate(result, obj);
		}
	}
	/**
	 * Create a new constant
	 * 
	 * @param value
	 */
	public ConstantArray(V value) {
		this.value = value;
	}

	/**
	 * GEt value of current constant
	 * 
	 * @return the value
	 */
	public V value() {
		return value;
	}

	/**
	 * Enumerate all static fields of class having the class type; stops as soon
	 * as the manipulator returns false
	 * 
	 * @param fieldManipulator
	 */
	protected static <U extends ConstantArray> void enumerate(Class<U> clazz, FieldManipulator fieldManipulator) {
		// Only static fields whose declared type is exactly clazz are visited, not those typed as
		// a subclass or supertype. Visit order is that of getDeclaredFields, which is not
		// specified.
		for (Field field : clazz.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (!Modifier.isStatic(mod)) {
				continue;
			}
			if (!field.getType().equals(clazz)) {
				continue;
			}
			try {
				final U obj = (U) field.get(null);
				// Fields still null are skipped.
				if (obj == null) {
					continue;
				}
				if (!fieldManipulator.manipulate(obj)) {
					break;
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				// An inaccessible field is only printed, and enumeration goes on with the next
				// field.
				e.printStackTrace();
			}
		}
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
		// For example, a null value hashes to 31.
		result = prime * result + ((value == null) ? 0 : value.hashCode());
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
		// Constants of different classes are never equal, even when they share a value.
		if (getClass() != obj.getClass())
			return false;
		@SuppressWarnings("rawtypes")
		ConstantArray other = (ConstantArray) obj;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}

	/**
	 * Get constant corresponding to a value
	 * 
	 * @param value
	 * @return null is any
	 */
	public static <U extends ConstantArray<U, V>, V> U fromValue(final V value, Class<U> clazz) {
		// A null value never matches, so no enumeration is done.
		if (value == null) {
			return null;
		}
		final ArrayList<U> result = new ArrayList<>();
		UnderManipulator m = new UnderManipulator<U>() {

			@Override
			public boolean manipulate(ArrayList<U> list, U obj) {
				if (value.equals(obj.value)) {
					list.add(obj);
					// Stops at the first match. With duplicate values, which constant wins depends
					// on field order.
					return false;
				}
				return true;
			}
		};
		enumerate(clazz, new FieldManipulator<U>(result, m));
		if (result.isEmpty()) {
			return null;
		} else {
			return result.get(0);
		}
	}

	/**
	 * Get values
	 * 
	 * @return
	 */
	public static <U extends ConstantArray<U, V>, V> List<U> values(final Class<U> clazz) {
		// Collects every non-null static constant of exactly type clazz.
		final ArrayList<U> result = new ArrayList<>();
		UnderManipulator m = new UnderManipulator<U>() {

			@Override
			public boolean manipulate(ArrayList<U> list, U obj) {
				list.add(obj);
				return true;
			}
		};
		enumerate(clazz, new FieldManipulator<U>(result, m));
		return result;
	}
}
