package com.lanvebex.installinfra.architecture.productcards.element;

import com.lanvebex.installinfra.tools.factory.IFactoryGenerable;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

/*
 * This Interface provide the services of a product card element
 */

public interface IProductCardElement extends IProductCardLeaf, IFactoryGenerable<IProductCardElement, String> {

    /**
     * Create and feed the specialized variables from the service node in the XML
     * @param serviceXML the service node from the whole xml
     * @return true if the node was loaded
     */
 	boolean loadFromXml(IXMLElement serviceXML);
    
    /**
     * We load the card from the configuration
     */
    boolean loadConfig(IXMLElement config);

	/*
	 * load the card
	 */
	void load();
}
