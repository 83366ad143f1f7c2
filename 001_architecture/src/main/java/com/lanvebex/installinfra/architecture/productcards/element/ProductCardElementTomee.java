/*
 * Tomee product card element, loaded like the certificate element: the service node's variable
 * children fill the variable map, and deployment is generic.
 */
package com.lanvebex.installinfra.architecture.productcards.element;

import com.lanvebex.installinfra.architecture.deployment.IServiceElementDeployment;
import com.lanvebex.installinfra.architecture.deployment.ServiceElementDeploymentImpl;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

public class ProductCardElementTomee extends ProductCardElementImpl implements IProductCardElement {

	/**
	 * TOMEE_PORT_TAG
	 */
    public static final String TOMEE_PORT_TAG = "tomee_port";

   
    /**
     * getFactoryKey
     */
    public String getFactoryKey() {
        // The base constructor reads this key and then looks for the card file tomee.xml.
        return "tomee";
    }

    /**
     * loadFromXml
     */
    @Override
    public boolean loadFromXml(IXMLElement serviceXML) {
        // Variables are keyed by source, so a later duplicate replaces an earlier one.
        return loadVariablesFromXml(serviceXML);
    }


    @Override
    public IServiceElementDeployment createDeployment() {
    	return new ServiceElementDeploymentImpl(this);
    }

}
