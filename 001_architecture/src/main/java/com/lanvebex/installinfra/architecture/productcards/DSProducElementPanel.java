/*
 * Renders a group of product elements inside one new nested container, each child in the order it
 * was added.
 */
package com.lanvebex.installinfra.architecture.productcards;

public class DSProducElementPanel extends DSProductElementImpl implements
		IDSProductElement {

	@Override
	public void display(IDisplayContainer container) {
		IDisplayContainer localContainer = container.addNewContainer();
		for (IDSProductElement productElement: this.children) {
			productElement.display(localContainer);
		}
	}

}
