/*
 * Generic loadable factory for product card elements with string keys, without the XML generation
 * step of ProductCardElementFactoryImpl.
 */
package com.lanvebex.installinfra.architecture.productcards.element;

import com.lanvebex.installinfra.tools.factory.ILoadableFactory;
import com.lanvebex.installinfra.tools.factory.LoadableFactoryImpl;

public class ProductCardFactoryImpl extends LoadableFactoryImpl<IProductCardElement, String> implements ILoadableFactory<IProductCardElement, String> {

    @Override
    public Class<IProductCardElement> getServiceClass() {
        return IProductCardElement.class;
    }

}
