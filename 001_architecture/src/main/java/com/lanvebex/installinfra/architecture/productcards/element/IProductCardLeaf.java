package com.lanvebex.installinfra.architecture.productcards.element;

import com.lanvebex.installinfra.architecture.deployment.IServiceElementDeployment;

import java.util.Collection;

/**
 * base services shared by all the product card elements
 */
public interface IProductCardLeaf {

	/**
	 * Create a deployment for this product card element
	 * @return the deployment instance
	 */
	IServiceElementDeployment createDeployment();

	/**
	 * Returns null when nothing matches; names are map keys, so case counts.
	 */
	ProductCardElementVariable getVariable(String variableUniqueName);

	/**
	 * Also names the card file read when the element is constructed.
	 */
	String getFactoryKey();

	Collection<String> getVariableNames();

}
