package com.lanvebex.installinfra.architecture.productcards.element;

import com.lanvebex.installinfra.architecture.ConfigurationReferential;
import com.lanvebex.installinfra.tools.xml.IXMLElement;
import com.lanvebex.installinfra.tools.xml.XMLException;
import com.lanvebex.installinfra.tools.xml.XMLFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * this class is the base class for all the product card elements
 */
public abstract class ProductCardElementImpl implements IProductCardElement {

    /**
     * map of all the card variables.
     */
    protected Map<String, ProductCardElementVariable> variables = new HashMap<String, ProductCardElementVariable>();

    /**
     * map of the conf variables
     */
    protected HashMap<String, ProductCardElementVariable> confVariables = new HashMap<String, ProductCardElementVariable>();

    /**
     * card file to load
     */
    private InputStream cardFileStream = null;

    /**
     * Constructor that creates the automatic objects
     */
    public ProductCardElementImpl() {
        // we will try to find our card associated to our class key
        try {
            // Calls the subclass getFactoryKey before subclass fields are initialised; key "tomee"
            // reads /config/product_cards/elements/tomee.xml. On any failure the stream stays null
            // and load() does nothing.
            cardFileStream = ConfigurationReferential.getReferential().getResourceAsStream("/config/product_cards/elements/" + getFactoryKey() + ".xml");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create and feed the card variables from the service node in the XML
     * @param serviceXML the service node from the whole xml
     * @return true if no error
     */
    protected boolean loadVariablesFromXml(IXMLElement serviceXML) {
        // Fills the shared map that getVariable and getVariableNames read.
        return loadVariablesFromXml(serviceXML, variables);
    }

    /**
     * load the variables description from the given xml
     * @param serviceXML
     * @return true if no error
     */
    protected static boolean loadVariablesFromXml(IXMLElement serviceXML, Map<String, ProductCardElementVariable> targetVariableMap) {
        // we run thru all the variable XML elements to feed the map
        for (final IXMLElement varXML : serviceXML.getChildren(ProductCardElementVariable.VARIABLE_TAG)) {
            // Entries are keyed by source, not name; a later variable with the same source
            // replaces the earlier one.
            final ProductCardElementVariable curVar = new ProductCardElementVariable(varXML);
            final String theSource = curVar.getSource();
            // Null when either name or source is missing, so such variables are dropped.
            if (theSource != null) {
                targetVariableMap.put(theSource, curVar);
            }
        }
        // Always true; nothing here reports a failure.
        return true;
    }

    /**
     * get a variable from its name (case sensitive)
     * @param variableUniqueName
     * @return the variable or null
     */
    @Override
    public ProductCardElementVariable getVariable(String variableUniqueName) {
        // Looks only at the shared map; confVariables are not searched.
        return variables.get(variableUniqueName);
    }

    /**
     * get the variable unique names
     * @return the variables name's collection
     */
    @Override
    public Collection<String> getVariableNames() {
        // A copy, so callers cannot change the map through it.
        return new HashSet<String>(variables.keySet());
    }

    /**
     * We load the card from the configuration
     */
    @Override
    public void load() {
        // we try to load the associated card if a stream has been found, if not, nothing created
        if (cardFileStream == null) {
            // nothing more to do, nothing to load
            return;
        }
        // ok, the stream exists, let's load it
        try {
            // Parse or read errors are only printed; confVariables keeps whatever it held before.
            loadConfig(XMLFactory.getXmlParser().parse(cardFileStream).getRoot());
        } catch (XMLException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * load the configuration variables from the given xml
     * @param config
     * @return true if no error
     */
    @Override
    public boolean loadConfig(IXMLElement config) {
        // Kept apart from the shared variables, so getVariable does not return card config
        // entries.
        return loadVariablesFromXml(config, confVariables);
    }

}
