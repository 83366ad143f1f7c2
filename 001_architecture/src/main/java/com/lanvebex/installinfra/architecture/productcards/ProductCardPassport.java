package com.lanvebex.installinfra.architecture.productcards;

/**
 * Product Card for Passport deployment.
 */
public class ProductCardPassport extends DSProductCard {

	/**
	 * Opens the card file of its key, as a card built from its key does.
	 */
	public ProductCardPassport() {
		super("3dpassport");
	}

	/**
	 * A fixed key, returned regardless of the key field.
	 */
	@Override
	public String getFactoryKey() {
		return "3dpassport";
	}

}
