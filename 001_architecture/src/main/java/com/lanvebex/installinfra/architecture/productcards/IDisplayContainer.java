/*
 * Display target that can nest containers and create typed field elements.
 */
package com.lanvebex.installinfra.architecture.productcards;

public interface IDisplayContainer {

	IDisplayContainer addNewContainer();

	<T extends IDisplayField> T addNewElement(Class<T> fieldClass);

}
