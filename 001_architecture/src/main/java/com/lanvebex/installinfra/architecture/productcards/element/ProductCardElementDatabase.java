package com.lanvebex.installinfra.architecture.productcards.element;

import com.lanvebex.installinfra.architecture.deployment.IServiceElementDeployment;
import com.lanvebex.installinfra.architecture.deployment.ServiceElementDeploymentDatabase;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * a placeholder for database product card info that manages the parameters for the database and deployment
 */
public class ProductCardElementDatabase extends ProductCardElementImpl implements IProductCardElement {

    // schema info
    private static final String DB_TYPE_TAG = "db_type";
    /**
     * Attribute on each db_type child that names the database.
     */
    private static final String DB_TYPE = "db";
    /**
     * Only these names, compared ignoring case, get a variable bucket; other db_type children are
     * skipped.
     */
    private static final String ALLOWED_DBS[] = {
        "oracle" };
    private static final String NB_SCHEMAS_TAG = "nb_schemas";
    private static final String SCHEMA_NAMES = "schemaNames";

    // schemas variables
    protected Map<String, Map<String, ProductCardElementVariable>> localVariableMap = new HashMap<String, Map<String, ProductCardElementVariable>>();
    private int nbDatabases = 0;
    /**
     * Stays empty when the schemaNames attribute is absent, which then triggers the count warning
     * below unless nb_schemas is 0.
     */
    private String[] schemaNames = {};

    /**
     * getFactoryKey
     */
    public String getFactoryKey() {
        return "database";
    }

    /**
     * loadFromXml
     */
    @Override
    public boolean loadFromXml(IXMLElement element) {
        // get the number of schemas
        nbDatabases = Integer.valueOf(element.getAttribute(NB_SCHEMAS_TAG));
        // load the schema names in an array
        final String schemaNamesList = element.getAttribute(SCHEMA_NAMES);
        if (schemaNamesList != null) {
            // "a,b" gives 2 names; there is no trimming, so "a, b" keeps the leading space on "b".
            schemaNames = schemaNamesList.split(",");
        }
        // A mismatch is only logged; loading goes on and still returns true.
        if (schemaNames.length != nbDatabases) {
            System.err.println("problem loading the database element : number of schemas(" + nbDatabases + ") is different from infered from names (" + schemaNamesList + ")");
        }
        // load local variables
        // let's parse all the db_type configs for each db allowed
        for (final IXMLElement dbType : element.getChildren(DB_TYPE_TAG)) {
            if (dbType == null) {
                continue;
            }
            final String theDb = dbType.getAttribute(DB_TYPE);
            if (theDb == null) {
                continue;
            }
            // check for authorized db
            for (final String db : ALLOWED_DBS) {
                if (theDb.equalsIgnoreCase(db)) {
                    // The bucket is keyed by the name as written, so "Oracle" and "oracle" make
                    // separate buckets, and a repeated db_type with the same name replaces the
                    // earlier one.
                    Map<String, ProductCardElementVariable> curDbMap = new HashMap<String, ProductCardElementVariable>();
                    if (loadVariablesFromXml(dbType, curDbMap)) {
                        // we have a new map of variables for this db_type
                        localVariableMap.put(theDb, curDbMap);
                    }
                }
            }
        }
        // Always true; a missing or non-numeric nb_schemas throws NumberFormatException instead.
        return true;
    }

    @Override
    public IServiceElementDeployment createDeployment() {
        return new ServiceElementDeploymentDatabase(this);
    }

    @Override
    public ProductCardElementVariable getVariable(String variableUniqueName) {
        // check the normal variables
        ProductCardElementVariable theVar = super.getVariable(variableUniqueName);
        // Shared variables win over database-specific ones with the same name.
        if (theVar != null) {
            return theVar;
        }
        // go thru the variable buckets
        for (final Map<String, ProductCardElementVariable> curMap : localVariableMap.values()) {
            theVar = curMap.get(variableUniqueName);
            if (theVar != null) {
                return theVar;
            }
        }
        return null;
    }

    @Override
    public Collection<String> getVariableNames() {
        // first the global variables of the product card element
        Collection<String> theNames = super.getVariableNames();
        // A set, so a name in both the shared map and a bucket is listed once.
        HashSet<String> theHSet = new HashSet<String>(theNames);
        // then add the schema ones
        // go thru the variable buckets
        for (final Map<String, ProductCardElementVariable> curMap : localVariableMap.values()) {
            theHSet.addAll(curMap.keySet());
        }
        return theHSet;
    }

    /**
     * We load the card from the configuration
     */
    @Override
    public boolean loadConfig(IXMLElement config) {
        // Card config goes only to confVariables, never into the database buckets.
        return super.loadConfig(config);
    }

}
