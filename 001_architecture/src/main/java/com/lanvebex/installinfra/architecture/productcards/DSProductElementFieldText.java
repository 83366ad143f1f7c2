/*
 * Displays a text field: adds one to the container, keeps it in the inherited me field and sets
 * its defaultvalue property, empty here.
 */
package com.lanvebex.installinfra.architecture.productcards;

public class DSProductElementFieldText extends DSProductElementField {

	private String defaultValue="";

	public DSProductElementFieldText() {
	}
	
	public DSProductElementFieldText(String name) {
		super(name);
	}

	
	@Override
	public void display(IDisplayContainer container) {
		this.me = container.addNewElement(IDisplayFieldText.class);
		this.me.setProperty("defaultvalue", defaultValue);
	}

}
