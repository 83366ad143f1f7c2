/*
 * Display field that is also a container, with named properties and a value.
 */
package com.lanvebex.installinfra.architecture.productcards;

public interface IDisplayField extends IDisplayContainer {

	void setProperty(String name, Object value);

	Object getValue();

}
