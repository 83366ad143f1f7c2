package com.lanvebex.installinfra.architecture.productcards;

import com.lanvebex.installinfra.architecture.IURL;
import com.lanvebex.installinfra.architecture.productcards.element.IProductCardElement;
import com.lanvebex.installinfra.architecture.productcards.element.IProductCardLeaf;
import com.lanvebex.installinfra.tools.factory.IFactoryGenerable;

import java.util.List;
import java.util.Map;

/**
 * interface of the product cards.
 */
public interface IDSProductCard extends IFactoryGenerable<IDSProductCard, String>, IProductCardLeaf {
	/**
	 * @return the defaultUrl to be proposed to the user.
	 */
	public IURL getDefaultUrl();
	/**
	 * @return true if this product requires a reverse proxy. 
	 */
	public boolean hasRP();
	/**
	 * @return true if this product requires a load balancer.
	 */
	public boolean hasLB();
	/**
	 * @return true if has an App server.
	 */
	public boolean hasAppServer();
	
	/**
	 * @return true if this is mandatory for an installation.
	 */
	public boolean mandatory();

	/**
	 * load the content of this card.
	 */
	void load();

	/**
	 * Content elements of the card, in the order they were read.
	 */
	List<IProductCardElement> getElements();

	/**
	 * Maps each required service key to its alias, from requiredServiceURL entries.
	 */
	Map<String, String> urlRequiredAliases();

	/**
	 * Null when the card was built without a name.
	 */
	String getName();
}
