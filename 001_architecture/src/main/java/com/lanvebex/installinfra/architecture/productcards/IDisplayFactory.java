/*
 * Creates a new display container of the requested container type.
 */
package com.lanvebex.installinfra.architecture.productcards;

public interface IDisplayFactory {

	public <T extends IDisplayContainer> T createNew(Class<T> toGen);
	
}
