/*
 * Display tree node that renders itself into a container and accepts children.
 */
package com.lanvebex.installinfra.architecture.productcards;

public interface IDSProductElement 
{

	void display(IDisplayContainer container);
	
	void add(IDSProductElement element);

}
