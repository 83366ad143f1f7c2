/*
 * Keeps the variable values set for one product card element and moves them between a deployment
 * XML element, a plain map and a response file. Every value is stored in values; those the card
 * does not define are also kept in unaffectedValues, so a parent can pass them on to its own
 * sub-elements. The card comes either from the constructor or, given a factory key, from
 * loadProductCard, which subclasses may override.
 */
package com.lanvebex.installinfra.architecture.deployment;

import com.lanvebex.installinfra.architecture.IMachine;
import com.lanvebex.installinfra.architecture.productcards.element.IProductCardLeaf;
import com.lanvebex.installinfra.architecture.productcards.element.ProductCardElementFactoryImpl;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceElementDeploymentImpl implements IServiceElementDeployment {

	/// Product card element used for this configuration
	protected IProductCardLeaf productCardLeaf;

	/// Values configured during deployment
	protected Map<String, String> values = new HashMap<>();
	/// Values configured during deployment and unknown from product keymaps
	protected Map<String, String> unaffectedValues = new HashMap<>();
	
	/// Deployment factory/parser corresponding key
	protected String factoryKey = null;

	/// Tag used in xml response file to define a deployment element
	public static final String DEPLOYMENT_ELEMENT_TAG = "element";
	
	/// Tag used in xml response file to define a deployment element variable
	public static final String DEPLOYMENT_VALUE_TAG = "variable";
	public static final String DEPLOYMENT_VALUE_NAME_TAG = "name";
	public static final String DEPLOYMENT_VALUE_VALUE_TAG = "value";
	
	/**
	 * Creates a service element deployment from a product card element
	 * @param productCardElement
	 */
	public ServiceElementDeploymentImpl(IProductCardLeaf productCardElement)
	{
		super();
		
		// factoryKey is left null here, so getFactoryKey returns null for deployments built this
		// way.
		this.productCardLeaf = productCardElement;
	}
	
	public ServiceElementDeploymentImpl(String factoryKey)
	{
		this();
		this.factoryKey = factoryKey;
		
		// This call is virtual: a subclass override runs before the subclass's own fields are
		// initialized.
		loadProductCard();
	}
	
	public ServiceElementDeploymentImpl()
	{
	}
	
	@Override
	public boolean fillVariable(String variable, String value) {
		// A variable the card does not define is kept in both maps; this method always returns
		// true.
		if(productCardLeaf.getVariable(variable) == null)
		{
                    unaffectedValues.put(variable, value);
		}
		values.put(variable, value);
		return true;
	}

	@Override
	public boolean readFromXml(IXMLElement element) {
		boolean result = true;
		
		for(IXMLElement var : element.getChildren(DEPLOYMENT_VALUE_TAG))
		{
			// Missing name or value attributes are passed on as null.
			String name = var.getAttribute(DEPLOYMENT_VALUE_NAME_TAG);
			String value = var.getAttribute(DEPLOYMENT_VALUE_VALUE_TAG);
			
			result &= fillVariable(name, value);
		}
		
		return result;
	}
	
	@Override
	public boolean addToResponseFile(IXMLElement root_element, Map<String, String> aliasMap) {
		boolean result = true;
		
		// Walks the card's variables, not the stored values, so a variable without a value is
		// written with null, and unaffected values are left out.
		for(String variable_name : this.productCardLeaf.getVariableNames())
		{
			String value = values.get(variable_name);
			result &= this.productCardLeaf.getVariable(variable_name).addToXml(root_element, value);
		}
		
		return result;
	}

	@Override
	public boolean writeToXml(IXMLElement element) {
		
		// The name attribute is the factory key, and each stored value, known to the card or not,
		// becomes a variable child; this always returns true.
		element.setAttribute(DEPLOYMENT_VALUE_NAME_TAG, this.getFactoryKey());
		for(final String key : values.keySet())
                {
                    final IXMLElement elem = element.createChild(DEPLOYMENT_VALUE_TAG);
                    elem.setAttribute(DEPLOYMENT_VALUE_NAME_TAG, key);
                    elem.setAttribute(DEPLOYMENT_VALUE_VALUE_TAG, values.get(key));
                }

		return true;
	}

	@Override
	public String getFactoryKey() {
		return factoryKey;
	}

	public void setFactoryKey(String factoryKey) {
		this.factoryKey = factoryKey;
	}

	@Override
	public boolean loadProductCard() {
            try {
                // Replaces any card already held; on failure the card is left unchanged and false
                // is returned.
                productCardLeaf = ProductCardElementFactoryImpl.currentFactory.generate(factoryKey);
                return true;
            } catch (FactoryGenerationException e) {
                e.printStackTrace();
                return false;
            } 
	}

	@Override
	public List<IMachine> machines() {
		// This class keeps no machines and returns null.
		return null;
	}
        @Override
	public boolean readFromValues(Map<String, String> values) {
            boolean result = true;
            // Feeds each entry through fillVariable; with this class's fillVariable the result is
            // always true.
            for(String variable : values.keySet())
            {
                result &= fillVariable(variable, values.get(variable));
            }
            return result;
	}
	
}
