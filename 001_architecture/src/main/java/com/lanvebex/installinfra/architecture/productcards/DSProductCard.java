/*
 * Holds what one product installation needs to be configured: infrastructure flags, supported
 * databases, variables, card elements and aliases for required service URLs. A card is filled in
 * one of three ways: parsed at once from an XML element, set from the flags constructor, or opened
 * by key and parsed later when load() is called. Parsing goes through readIdCard, which builds
 * ProductCardElementVariable objects and, via ProductCardElementFactoryImpl, card elements.
 * Getters expose these collections to display and deployment code, and createDeployment wraps the
 * card itself in a new ServiceDeploymentImpl.
 */
package com.lanvebex.installinfra.architecture.productcards;

import com.lanvebex.installinfra.architecture.ConfigurationReferential;
import com.lanvebex.installinfra.architecture.IURL;
import com.lanvebex.installinfra.architecture.URLImpl;
import com.lanvebex.installinfra.architecture.deployment.IServiceElementDeployment;
import com.lanvebex.installinfra.architecture.deployment.ServiceDeploymentImpl;
import com.lanvebex.installinfra.architecture.productcards.element.IProductCardElement;
import com.lanvebex.installinfra.architecture.productcards.element.IProductCardElementFactory;
import com.lanvebex.installinfra.architecture.productcards.element.ProductCardElementFactoryImpl;
import com.lanvebex.installinfra.architecture.productcards.element.ProductCardElementVariable;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;
import com.lanvebex.installinfra.tools.xml.XMLException;
import com.lanvebex.installinfra.tools.xml.XMLFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A product card in charge of displaying the configuration need 
 * for a given product installation.
 */
public class DSProductCard implements IDSProductCard {
	
	
	/**
	 * a small class dedicated to identify tags in the xml.
	 */
	public static class Tags {

		public static final String HasRP = "hasrp";

		public static final String HasLB = "haslb";

		public static final String HasJre = "hasjre";

		public static final String HasTomee = "hastomee";

		public static final String supportedDbs = "supportedDBs";
		
		public static final String Mandatory = "mandatory";
		
		public static final String Name = "name";
		
		public static final String Variable = "variable";
		
		public static final String Element="element";

		public static final String requiredServiceURL = "requiredServiceURL";

		public static final String Alias = "alias";

		public static final String Key = "key";

		public static final String Service = "service";
	}
	
	/**
	 * True if has a RP. 
	 */
	private boolean hasRP;
	
	/**
	 * True if has LB.
	 */
	private boolean hasLB;
	
	/**
	 * True if has JRE.
	 */
	private boolean hasJre;
	
	/**
	 * True if has TOMEE.
	 */
	private boolean hasTomee;

	/**
	 * Database names from the comma-separated supportedDBs child, trimmed, with blank entries
	 * dropped.
	 */
	private ArrayList<String> supportedDbs=new ArrayList<String>();

	/**
	 * name of this card.
	 */
	private String name;

	/**
	 * true if this card should be filled in.
	 */
	private boolean mandatory;
	
	private ArrayList<IDSProductElement> additionalPanels = new ArrayList<IDSProductElement>();

	private Set<ProductCardElementVariable> variables= new HashSet<ProductCardElementVariable>();

	/**
	 * Set only by the key constructor and read by load(); it stays null if opening the resource
	 * failed.
	 */
	private InputStream cardFileStream=null;

	private List<IProductCardElement> elements=new ArrayList<IProductCardElement>();

	/**
	 * Maps each required service key to the alias expected for its URL, filled from
	 * requiredServiceURL children.
	 */
	private HashMap<String, String> requiredServiceURLs = new HashMap<String, String>();

	/**
	 * Stays null unless the key constructor set it.
	 */
	private String key=null;

	public DSProductCard(IXMLElement xmlDocument) {
		readIdCard(xmlDocument);
	}
	 
	/**
	 * Variables and the service map are replaced or cleared at the start of their sections, but
	 * elements is only appended to.
	 */
	private void readIdCard(IXMLElement xmlDocument){
		// Each flag, and mandatory below, is read with true passed as the second argument of
		// getChildBoolean.
		hasRP = xmlDocument.getChildBoolean(Tags.HasRP,true);
		hasLB = xmlDocument.getChildBoolean(Tags.HasLB,true);
		hasJre = xmlDocument.getChildBoolean(Tags.HasJre,true);
		hasTomee = xmlDocument.getChildBoolean(Tags.HasTomee,true);
		String supportedDbsStr = xmlDocument.getChildText(Tags.supportedDbs);
		supportedDbs= new ArrayList<String>();
		if(supportedDbsStr != null){
			// Example: text "a, ,b " splits into "a", " ", "b " and yields the list [a, b].
			String[] split = supportedDbsStr.split(",");
			for (String db : split) {
				if(db!=null && !db.trim().isEmpty()){
					supportedDbs.add(db.trim());
				}
			}
		}
		mandatory=xmlDocument.getChildBoolean(Tags.Mandatory,true);
		name=xmlDocument.getAttribute(Tags.Name);
		variables= new HashSet<ProductCardElementVariable>();
		for(IXMLElement varElement: xmlDocument.getChildren(Tags.Variable)){
			variables.add(new ProductCardElementVariable(varElement));
		}
		IProductCardElementFactory productCardElementFactory = new ProductCardElementFactoryImpl();
		for (IXMLElement element : xmlDocument.getChildren(Tags.Element)) {
			// A factory failure is printed and only that element is skipped, so the rest of the
			// card still loads; a null result is dropped too.
			try {
				IProductCardElement cardElement = productCardElementFactory.generateFromXml(element);
				if(cardElement != null){
					elements.add(cardElement);
				}
			} catch (FactoryGenerationException e) {
				//TODO: throw or log
				e.printStackTrace();
			}
		}
		this.requiredServiceURLs.clear();
		for (IXMLElement serviceRequired : xmlDocument.getChildren(Tags.requiredServiceURL)) {
			String serviceKey = serviceRequired.getAttribute(Tags.Service);
			String alias= serviceRequired.getAttribute(Tags.Alias); 
			// Entries missing either attribute are ignored; a repeated service key keeps the alias
			// read last.
			if(serviceKey != null && alias != null){
				requiredServiceURLs.put(serviceKey, alias);
			}
		}
	}


	public DSProductCard(){
	}
	
	public DSProductCard(boolean hasRP, boolean hasLB, boolean hasJre,
			boolean hasTomee, String key,
			ArrayList<String> supportedDbs, String name, boolean mandatory) {
		super();
		this.hasRP = hasRP;
		this.hasLB = hasLB;
		this.hasJre = hasJre;
		this.hasTomee = hasTomee;
		this.supportedDbs = supportedDbs;
		this.name=name;
		this.mandatory=mandatory;
		
	}


	/**
	 * The XML is only opened here and parsed later by load(); getFactoryKey is called here, so a
	 * subclass override picks the resource name even before the subclass constructor body runs.
	 */
	public DSProductCard(String key) {
		this.key=key;
		try {
			// The path is /config/product_cards/<key>.xml; any exception is printed and leaves
			// cardFileStream null.
			cardFileStream = ConfigurationReferential.getReferential().getResourceAsStream(
					"/config/product_cards/"+getFactoryKey()+".xml");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public IURL getDefaultUrl() {
		// The lower-cased name serves as both host prefix and path, so name Foo gives a host
		// starting with foo and the path /foo; a null name throws NullPointerException.
		return new URLImpl("https://"+name.toLowerCase()+".mydomain.com:443/"+ name.toLowerCase());
	}
	
	@Override
	public boolean hasRP() {
		return hasRP;
	}
	@Override
	public boolean hasLB() {
		return hasLB;
	}
	@Override
	public boolean mandatory() {
		return mandatory;
	}


	public void addPanel(IDSProductElement dsProductFormPanel) {
		this.additionalPanels.add(dsProductFormPanel);
	}


	@Override
	public String toString() {
		return "DSProductCard ["
				+ "hasRP=" + hasRP + ", hasLB="
				+ hasLB + ", hasJre=" + hasJre + ", hasTomee=" + hasTomee + ", supportedDbs="
				+ supportedDbs + ", name=" + name + ", mandatory="
				+ mandatory + ", additionalPanels=" + additionalPanels
				+ ", variables=" + variables + "]";
	}


	@Override
	public boolean hasAppServer() {
		return hasTomee;
	}


	@Override
	public void load() {
		// Cards built without a key, or whose resource failed to open, have nothing to load.
		if(cardFileStream==null) return;
		try {
			readIdCard(XMLFactory.getXmlParser().parse(cardFileStream).getRoot());
		} catch (XMLException | IOException e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public IServiceElementDeployment createDeployment() {
		return new ServiceDeploymentImpl(this);
	}


	@Override
	public ProductCardElementVariable getVariable(String varKey) {
		// Case-insensitive linear search that returns null when nothing matches; if two names
		// differ only in case, HashSet iteration order decides which is returned.
		for (ProductCardElementVariable var: this.variables) {
			if(var.name.equalsIgnoreCase(varKey)){
				return var;
			}
		} 
		return null;
	}


	@Override
	public List<IProductCardElement> getElements() {
		// Returns the internal list itself, so changes made by callers affect the card.
		return elements;
	}


	@Override
	public Map<String, String> urlRequiredAliases() {
		return requiredServiceURLs;
	}


	@Override
	public Collection<String> getVariableNames() {
		// A new list built on each call, in HashSet iteration order.
		ArrayList<String> varNames = new ArrayList<String>();
		for (ProductCardElementVariable var: this.variables) {
			varNames.add(var.name);
		}
		return varNames;
	}

	@Override
	public String getFactoryKey() {
		return key;
	}


	@Override
	public String getName() {
		return this.name;
	}
}
