/*
 * Factory contract for product card elements that adds creation from an XML service node to the
 * key-based loadable factory.
 */
package com.lanvebex.installinfra.architecture.productcards.element;

import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.factory.ILoadableFactory;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

public interface IProductCardElementFactory extends ILoadableFactory<IProductCardElement, String> {
	IProductCardElement generateFromXml(IXMLElement element) throws FactoryGenerationException;

}
