package com.lanvebex.installinfra.architecture.productcards;

/**
 * A named product card field; display keeps the field it creates in me.
 */
public abstract class DSProductElementField extends DSProductElementImpl {

	protected String name;

	protected IDisplayField me;

	public DSProductElementField() {
	}

	public DSProductElementField(String name) {
		this.name = name;
	}

}
