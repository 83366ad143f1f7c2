/*
 * Certificate product card element: its variables come from the service node's variable children,
 * and its deployment is the generic implementation.
 */
package com.lanvebex.installinfra.architecture.productcards.element;

import com.lanvebex.installinfra.architecture.deployment.IServiceElementDeployment;
import com.lanvebex.installinfra.architecture.deployment.ServiceElementDeploymentImpl;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

/**
 * product card element holding the certificate variables
 */
public class ProductCardElementCertificates extends ProductCardElementImpl implements IProductCardElement {

    /**
     * getFactoryKey
     */
    public String getFactoryKey() {
        // The base constructor calls this, so the card file it looks for is
        // /config/product_cards/elements/certificate.xml.
        return "certificate";
    }

    /**
     * createDeployment
     */
    @Override
    public IServiceElementDeployment createDeployment() {
        return new ServiceElementDeploymentImpl(this);
    }

    @Override
    public boolean loadFromXml(IXMLElement serviceXML) {
        // Variables that lack a name or source are skipped.
        return loadVariablesFromXml(serviceXML);
    }
}
