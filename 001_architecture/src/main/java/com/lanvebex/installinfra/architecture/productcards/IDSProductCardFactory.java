/*
 * Loadable factory type that generates product cards from string keys.
 */
package com.lanvebex.installinfra.architecture.productcards;

import com.lanvebex.installinfra.tools.factory.ILoadableFactory;

public interface IDSProductCardFactory extends ILoadableFactory<IDSProductCard, String>{

}
