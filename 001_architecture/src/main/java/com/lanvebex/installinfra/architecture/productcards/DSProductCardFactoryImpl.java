/*
 * Produces product cards by key through the loadable factory base; if that throws, it falls back
 * to a DSProductCard that opens its own XML resource, and either way it calls load() before
 * returning the card.
 */
package com.lanvebex.installinfra.architecture.productcards;

import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.factory.LoadableFactoryImpl;

public class DSProductCardFactoryImpl extends LoadableFactoryImpl<IDSProductCard, String> implements
		IDSProductCardFactory {

	public static IDSProductCardFactory currentFactory =  new DSProductCardFactoryImpl();
	
	public Class<IDSProductCard> getServiceClass() {
		return IDSProductCard.class;
	}

	@Override
	public IDSProductCard generate(String key)
			throws FactoryGenerationException {
		if(key==null)throw new FactoryGenerationException("key is null for ProductCard generation");
		IDSProductCard ret=null;
		try {
			ret= super.generate(key);
		} catch (FactoryGenerationException e) {
			ret=new DSProductCard(key);
		}
		
		ret.load();
		return ret;
	}

}
