package com.lanvebex.installinfra.tools;

/**
 * Specialization of ConstantArray for String type
 * 
 * @param <T>
 */
public abstract class ConstantArrayString<T extends ConstantArrayString<T>> extends ConstantArray<T, String> {

	/**
	 * Building a constant string based object
	 * 
	 * @param value
	 */
	public ConstantArrayString(String value) {
		// The value is a String, so fromValue matches with String.equals, which is case-sensitive.
		super(value);

	}

}
