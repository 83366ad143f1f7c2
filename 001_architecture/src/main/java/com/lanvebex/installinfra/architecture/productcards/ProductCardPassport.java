package com.lanvebex.installinfra.architecture.productcards;

/**
 * Product Card for Passport deployment.
 */
public class ProductCardPassport extends DSProductCard {

	/**
	 * A fixed key, returned regardless of the key field.
	 */
	@Override
	public String getFactoryKey() {
		return "3dpassport";
	}

}
