package com.lanvebex.installinfra.architecture.deployment;

import com.lanvebex.installinfra.architecture.IMachine;
import com.lanvebex.installinfra.tools.factory.IFactoryGenerable;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.util.List;
import java.util.Map;

/**
 * One deployable element. It is read from and written to XML, and filled from variables or
 * prerequisite-server values.
 */
public interface IServiceElementDeployment extends IFactoryGenerable<IServiceElementDeployment,String> {

	/**
	 * Returns whether the variable could be set.
	 */
	boolean fillVariable(String varName, String value);


	/**
	 * read deployment data from the xml node
	 */
	boolean readFromXml(IXMLElement serviceNode);
	
	/**
	 * write deployment data to the xml node
	 */
	boolean writeToXml(IXMLElement serviceNode);

	/*
	 * @return	Return true if the product card has been loaded successfully and false otherwise
	 */
	boolean loadProductCard();
	
	/**
	 * 
	 * the responseFile holds the memory of the installation process, it is also used to resume a failed installation process
	 * @param responseFileNode may be null, if it is not to exist
	 * @param responseFileValues if this is not null, it will be filled with values at certain positions
	 * @return false if it should not exist (shouldInstall returns false)
	 */
	boolean addToResponseFile(IXMLElement responseFileNode, Map<String, String> responseFileValues);
	
	/**
	 * initializes self values, using values taken from prerequisite server
	 */
	boolean readFromValues(Map<String, String> deployementValues);

	List<IMachine> machines();
	
	
}
