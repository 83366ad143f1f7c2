/*
 * Looks up constants whose value carries a name by scanning the static fields of a given class
 * through the inherited enumerate walk. Each method passes a manipulator callback that enumerate
 * calls once per non-null static field whose type is exactly that class, and the walk stops as
 * soon as the callback returns false. fromName collects its single match in a list, while the two
 * map builders write into their own captured map.
 */
package com.lanvebex.installinfra.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Specialization of constant array for complex object
 * 
 *
 * @param <T>
 */
public class ConstantArrayComplex<T extends IHasName<String>>
		extends ConstantArray<ConstantArrayComplex<T>, T> {

	/**
	 * Constructor
	 * 
	 * @param value
	 */
	public ConstantArrayComplex(T value) {
		super(value);
	}

	/**
	 * Get a object from name
	 * 
	 * @param name
	 * @param jclass
	 * @return
	 */
	public static <U extends ConstantArrayComplex<? extends IHasName<String>>> U fromName(final String name, Class<U> jclass) {
		// A null name returns null before any scan, so the name.equals call below never sees null.
		if (name == null) {
			return null;
		}
		final ArrayList<U> result = new ArrayList<>();
		UnderManipulator m = new UnderManipulator<U>() {

			@Override
			public boolean manipulate(ArrayList<U> list, U obj) {
				// Constants holding a null value are skipped rather than ending the walk, so a
				// later field can still match.
				if (obj.value == null) {
					return true;
				}
				if (name.equals(obj.value.name())) {
					list.add(obj);
					// Returning false ends the enumeration, so only the first matching field in
					// enumeration order is kept and the list holds at most one entry.
					return false;
				}
				return true;
			}
		};
		enumerate(jclass, new FieldManipulator<U>(result, m));
		if (result.isEmpty()) {
			return null;
		} else {
			return result.get(0);
		}
	}

	/**
	 * Get all values stored by name
	 * 
	 * @param jclass
	 * @return
	 */
	public static <U extends ConstantArrayComplex<W>, W extends IHasName<String>> Map<String, W> valuesByName(Class<U> jclass) {
		final HashMap<String, W> result = new HashMap<>();
		UnderManipulator m = new UnderManipulator<U>() {

			@Override
			public boolean manipulate(ArrayList<U> list, U obj) {
				if (obj.value == null) {
					return true;
				}
				String name = obj.value().name();
				if (name != null) {
					// If two constants share a name, the later field visited overwrites the
					// earlier one, so the map keeps the last.
					result.put(name, obj.value());
				}
				return true;
			}
		};
		// The list handed in is never filled; results go only to the captured map.
		enumerate(jclass, new FieldManipulator<U>(new ArrayList<U>(), m));
		return result;
	}

	/**
	 * Get complex object stored by name
	 * 
	 * @param jclass
	 * @return
	 */
	public static <U extends ConstantArrayComplex<W>, W extends IHasName<String>> Map<String, U> mapByName(Class<U> jclass) {
		final HashMap<String, U> result = new HashMap<>();
		UnderManipulator m = new UnderManipulator<U>() {

			@Override
			public boolean manipulate(ArrayList<U> list, U obj) {
				if (obj.value == null) {
					return true;
				}
				String name = obj.value().name();
				if (name != null) {
					// Stores the constant wrapper itself rather than its value, unlike
					// valuesByName.
					result.put(name, obj);
				}
				return true;
			}
		};
		enumerate(jclass, new FieldManipulator<U>(new ArrayList<U>(), m));
		return result;
	}
}
