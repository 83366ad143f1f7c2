/*
 * Base for display elements holding children; add appends in call order and accepts duplicates,
 * and subclasses display them.
 */
package com.lanvebex.installinfra.architecture.productcards;

import java.util.ArrayList;

public abstract class DSProductElementImpl implements IDSProductElement {

	protected ArrayList<IDSProductElement> children=new ArrayList<IDSProductElement>();

	@Override
	public void add(IDSProductElement element) {
		this.children.add(element);
	}

}
