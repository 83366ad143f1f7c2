/*
 * Builds product card elements from XML service nodes. The node's key attribute is passed to the
 * inherited generate lookup, and the element then loads its card file and its own variables. One
 * static instance is shared by the whole program.
 */
package com.lanvebex.installinfra.architecture.productcards.element;

import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.factory.LoadableFactoryImpl;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

public class ProductCardElementFactoryImpl extends LoadableFactoryImpl<IProductCardElement, String> implements IProductCardElementFactory {

    /**
     * current factory of service representation for the whole program
     */
    static public IProductCardElementFactory currentFactory = new ProductCardElementFactoryImpl();

    /**
     * getServiceClass
     */
    @Override
    public Class<IProductCardElement> getServiceClass() {
        return IProductCardElement.class;
    }

    @Override
    public IProductCardElement generateFromXml(IXMLElement element) throws FactoryGenerationException {
        if (element == null) {
            return null;
        }
        // A null node or a missing key attribute yields null rather than an exception.
        final String theId = element.getAttribute("key");
        if (theId == null) {
            return null;
        }

        IProductCardElement theService = generate(theId);
        // this has generated some service, let's set the others data
        if (theService != null) {
            // load runs first, so the card file's configuration variables are read before
            // loadFromXml fills the element variables from this node.
            theService.load();
            theService.loadFromXml(element);
        }
        return theService;
    }

}
