/*
 * Database element deployment that adds nothing to ServiceElementDeploymentImpl; it only passes
 * the card element through.
 */
package com.lanvebex.installinfra.architecture.deployment;

import com.lanvebex.installinfra.architecture.productcards.element.IProductCardLeaf;

public class ServiceElementDeploymentDatabase extends ServiceElementDeploymentImpl  implements IServiceElementDeployment {

	public ServiceElementDeploymentDatabase(IProductCardLeaf product_card_element)
	{
		super(product_card_element);
	}
}
