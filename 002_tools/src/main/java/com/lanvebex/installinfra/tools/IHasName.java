package com.lanvebex.installinfra.tools;

/**
 * Interface used internally to get name of an element
 * 
 *
 * @param <T>
 */
public interface IHasName<T> {
	/**
	 * Key used by ConstantArrayComplex lookups. Null names are skipped there.
	 */
	T name();
}
