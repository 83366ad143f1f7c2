/*
 * Holds the deployment of one service: its own variables (inherited), one sub-deployment per
 * product card element, the machines it runs on, named media paths, prereq servers and an SSL
 * certificate. readFromXml loads all of these from a deployment XML element and writeToXml writes
 * them back, while addToResponseFile turns the variables into the product's response file.
 * getBuildServiceNeed joins that response file and the base media into a package: files placed in
 * a directory plus an action list that extracts the media and installs the product on the target.
 * Prereq server lookups and the load balancer URL read the servers loaded by readFromXml.
 */
package com.lanvebex.installinfra.architecture.deployment;

import com.lanvebex.installinfra.architecture.IMachine;
import com.lanvebex.installinfra.architecture.MachineImpl;
import com.lanvebex.installinfra.architecture.actions.ActionMakeDir;
import com.lanvebex.installinfra.architecture.actions.ActionRunCommand;
import com.lanvebex.installinfra.architecture.deployment.actions.ActionInstallProduct;
import com.lanvebex.installinfra.architecture.packager.PackagingServiceNeed;
import com.lanvebex.installinfra.architecture.prereq_server.IPrereqServer;
import com.lanvebex.installinfra.architecture.prereq_server.PrereqServerFactory;
import com.lanvebex.installinfra.architecture.productcards.DSProductCardFactoryImpl;
import com.lanvebex.installinfra.architecture.productcards.IDSProductCard;
import com.lanvebex.installinfra.architecture.productcards.element.IProductCardElement;
import com.lanvebex.installinfra.architecture.productcards.element.ProductCardElementVariable;
import com.lanvebex.installinfra.tools.Utils;
import com.lanvebex.installinfra.tools.actions.ActionUncompress;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionList;
import com.lanvebex.installinfra.tools.actions.impl.ActionList;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLDocument;
import com.lanvebex.installinfra.tools.xml.IXMLElement;
import com.lanvebex.installinfra.tools.xml.XMLException;
import com.lanvebex.installinfra.tools.xml.XMLFactory;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceDeploymentImpl extends ServiceElementDeploymentImpl implements IServiceDeployment {

	public static final String DEPLOYMENT_MACHINE_TAG = "machine";
        public static final String DEPLOYMENT_VALUE_MACHINE_TAG = "address";
        /**
         * Root tag of the response file built in getBuildServiceNeed.
         */
        private static final String USER_INTENTIONS_ROOT_TAG = "Media";
        /**
         * Each media_path child carries a name and a value (path) attribute; only the entry named
         * base is packaged.
         */
        private static final String DEPLOYMENT_MEDIA_TAG = "media_path";
        private static final String DEPLOYMENT_MEDIA_NAME_TAG = "name";
        private static final String DEPLOYMENT_MEDIA_PATH_TAG = "value";
        private static final String DEPLOYMENT_MEDIA_NAME_BASE = "base";
        public static final String DEPLOYMENT_PREREQ_SERVER_TAG = "prereq_server";
        
	/// Elements deployed for this service
	protected Map<String, IServiceElementDeployment> elements = new HashMap<>();
	
	/// Machines on which the service is deployed
	protected ArrayList<IMachine> machines = new ArrayList<>();
        
        /**
         * Media name to file path, filled by readFromXml.
         */
        private Map<String, String> medias = new HashMap<>();

        /**
         * Prereq servers keyed by their factory key, so a second server with the same key replaces
         * the first.
         */
        private Map<String, IPrereqServer> prereq_servers = new HashMap<>();
        
	/**
	 * Stays null until readFromXml builds it; writeToXml skips it while null.
	 */
	protected DSCertificate certificate = null;
	
	/**
	 * The card is passed directly, and the super constructor that takes a card leaves factoryKey
	 * null.
	 */
	public ServiceDeploymentImpl(IDSProductCard keymaps) {
		super(keymaps);
                generateElements();
	}
	
        /**
         * Builds one sub-deployment per card element whose createDeployment returns one, keyed by
         * the element's factory key; elements returning null are skipped and a repeated key keeps
         * the last one.
         */
        private void generateElements()
        {
                for(IProductCardElement element : productCard().getElements())
		{
			IServiceElementDeployment productCard_element = element.createDeployment();
			if(productCard_element != null)
			{
				elements.put(element.getFactoryKey(), productCard_element);
			}
		}
        }
        
        @Override
        public IDSProductCard productCard()
	{
		// Throws ClassCastException if the loaded leaf is not an IDSProductCard.
		return (IDSProductCard) productCardLeaf;
	}
        
        
	/**
	 * super(factoryKey) calls loadProductCard, which dispatches to this class's override and
	 * fetches the card before this class's fields are initialized; generateElements must run after
	 * that because it reads the card and fills elements.
	 */
	public ServiceDeploymentImpl(String factoryKey)
	{
		super(factoryKey);
                generateElements();
	}
	
	@Override
	public List<IMachine> getMachines() {
            // Returns the internal list itself, so a caller's changes alter this deployment.
            return machines;
	}

	@Override
	public boolean fillElementVariable(String elementName, String variableName,
			String value) {
		// An unknown element name gives false; otherwise the element decides the result.
		IServiceElementDeployment element = elements.get(elementName);
		
		if(element == null)
			return false;
		
		return element.fillVariable(variableName, value);
	}
	
	/**
	 * Add to the response file the elements and variables
	 * of a product associated with a deployed service
	 */
	@Override
	public boolean addToResponseFile(IXMLElement root, Map<String, String> aliasMap) {
		boolean result = true;
		
		// &= does not short-circuit, so every part is still written after an earlier one fails;
		// the result is true only if all succeed.
		result &= super.addToResponseFile(root, aliasMap);
                
		for(IServiceElementDeployment elem : elements.values())
		{
                    result &= elem.addToResponseFile(root, aliasMap);
		}
                
		// Aliases whose URL is required by the product card
                Map<String, String> aliases = productCard().urlRequiredAliases();
                // For each service whose URL this product needs, the card names the variable to
                // hold it; the value is that service's entry in aliasMap.
                for(String service_name : aliases.keySet())
                {
                    ProductCardElementVariable var = new ProductCardElementVariable(aliases.get(service_name));
                    result &= var.addToXml(root, aliasMap.get(service_name));
                }
                
		return result;
	}

	@Override
	public boolean readFromXml(IXMLElement documentRoot) {
		boolean result = true;

		// parse deployment information
		result &= super.readFromXml(documentRoot);
		
		// set values for each sub element of the current deployment
		for(IServiceElementDeployment elem : elements.values())
		{
			// Variables the service card does not define are offered to every sub-element, which
			// is how element values are restored, since writeToXml writes them only as part of
			// this deployment's own values.
			result &= elem.readFromValues(unaffectedValues);
		}
		
		machines.clear();
		
		// A machine without an address attribute marks failure but does not stop reading the rest.
		for(IXMLElement machine_elem : documentRoot.getChildren(DEPLOYMENT_MACHINE_TAG))
		{
                    String name = machine_elem.getAttribute(DEPLOYMENT_VALUE_MACHINE_TAG);
                    if(name != null) {
                            machines.add(new MachineImpl(name));
                    } else {
                            result = false;
                    }
		}
                
                medias.clear();
		
		for(IXMLElement media_elem : documentRoot.getChildren(DEPLOYMENT_MEDIA_TAG))
		{
                    String name = media_elem.getAttribute(DEPLOYMENT_MEDIA_NAME_TAG);
                    String path = media_elem.getAttribute(DEPLOYMENT_MEDIA_PATH_TAG);
                    // Both attributes are needed; a media entry missing either is dropped and the
                    // result becomes false.
                    if(name != null && path != null)
                        medias.put(name, path);
                    else
                        result = false;
		}
                
                prereq_servers.clear();
                PrereqServerFactory prereq_factory = new PrereqServerFactory();
                for(IXMLElement ps_elem : documentRoot.getChildren(DEPLOYMENT_PREREQ_SERVER_TAG)) {
                     // A null from the factory is skipped without marking failure.
                     IPrereqServer server = prereq_factory.generate(ps_elem);
                     if(server != null) {
                         prereq_servers.put(server.getFactoryKey(), server);
                         // Gives the server a back-reference to this service.
                         server.addService(this);
                     }
                }
		
                certificate = new DSCertificate(documentRoot.getChild("certificate"));
                
		return result;
	}
	
	@Override
	public boolean writeToXml(IXMLElement documentRoot)
        {            
            // The super call writes the name attribute and all values, including those passed on
            // to sub-elements, so the elements are not written separately.
            boolean result = super.writeToXml(documentRoot);

            // write deployment information
            for(IMachine machine : machines) {
                    IXMLElement machine_element = documentRoot.createChild(DEPLOYMENT_MACHINE_TAG);
                    machine_element.setAttribute(DEPLOYMENT_VALUE_MACHINE_TAG, machine.getHostName());
            }

            for(Map.Entry<String, String> media : medias.entrySet()) {
                    IXMLElement media_element = documentRoot.createChild(DEPLOYMENT_MEDIA_TAG);
                    media_element.setAttribute(DEPLOYMENT_MEDIA_NAME_TAG, media.getKey());
                    media_element.setAttribute(DEPLOYMENT_MEDIA_PATH_TAG, media.getValue());
            }

            for(IPrereqServer server : prereq_servers.values()) {
                if(server != null)
                    result &= server.writeToXml(documentRoot);
            }

            // record ssl certificate information
            if(this.certificate != null)
                result &= certificate.addToXml(documentRoot);

            return result;
	}


        /**
	 * Load a product card to the service given its factory key
	 */
	@Override
	public boolean loadProductCard()
	{
            try {
                productCardLeaf = DSProductCardFactoryImpl.currentFactory.generate(factoryKey);
                return true;
            } catch (FactoryGenerationException e) {
                e.printStackTrace();
                return false;
            }
	}

	@Override
	public void addMachines(Collection<IMachine> ms) {
            machines.addAll(ms);
	}
        
        /**
         * Writes the response file and media copy into dir, lists their names, and queues extract
         * then install. Returns null if the response file or the copy fails, or no base media is
         * named.
         */
        @Override
        public PackagingServiceNeed getBuildServiceNeed(File dir, DeploymentBasicParams params, Map<String, String> aliasMap) {
            // Collects the actions the target runs: extraction first, then installation.
            ActionList result = new ActionList();
            
            ArrayList<String> filesSet = new ArrayList<>();
                        
            // Create XML response file
            IXMLDocument responseFile = XMLFactory.getXmlParser().createDocument();
            // A failed response file aborts the whole need, so no partial package is built.
            if(!addToResponseFile(responseFile.createRoot(USER_INTENTIONS_ROOT_TAG), aliasMap)) {
                return null;
            }
            
            // Example: factory key web gives userIntentions_web.xml.
            String responseFileName = "userIntentions_"+ this.getFactoryKey() + ".xml";
            File responseFilePath = new File(dir, responseFileName);
            try {
                responseFile.writeToFile(responseFilePath);
                filesSet.add(responseFileName);
            } catch (XMLException ex) {
                ex.printStackTrace();
                return null;
            }

            // Copy Binary to tmp
            String mediaPath = medias.get(DEPLOYMENT_MEDIA_NAME_BASE);
            // Without a base media entry nothing can be installed, so the need is null.
            if(mediaPath == null)
                return null;
            Path src = new File(mediaPath).toPath();
            // We rename any custom path into medianame.extension
            String fileExtension = mediaPath.substring(mediaPath.lastIndexOf('.') + 1);
            if(fileExtension.equalsIgnoreCase("gz"))
                fileExtension = "tar.gz";
            
            // Continuing the example: media_web_base.tar.gz, the same name whatever the source
            // file was called.
            String mediaName = "media_"+ this.getFactoryKey() +"_" +  DEPLOYMENT_MEDIA_NAME_BASE + "." + fileExtension;
            try {
                if(!Utils.fileCopytoFile(src, new File(dir, mediaName).toPath(), true))
                    return null;
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
            filesSet.add(mediaName);
            
            // Extract binary to folder
            String outPath = params.getTargetTmpPath() + "media_" + this.getFactoryKey() ;
            String inPath = params.getTargetTmpPath() + mediaName;
            IAction tmp;
            // Tar archives (checked case-insensitively) get a target directory and a tar command;
            // every other extension goes through ActionUncompress.
            if(fileExtension.equalsIgnoreCase("tar") || fileExtension.equalsIgnoreCase("tar.gz"))
            {
                tmp = new ActionList();
                ((IActionList) tmp).add(new ActionMakeDir(outPath));
                ((IActionList) tmp).add(new ActionRunCommand("tar -C " + outPath + " -xvf " + inPath));
            }
            else
                tmp = new ActionUncompress(inPath, outPath);
                
            // The install action below reads outPath, so extraction is added first.
            result.add(tmp);
            
            // Install product using the response file
            result.add(new ActionInstallProduct(outPath, params.getTargetTmpPath() + responseFileName));
            
            // filesSet lists the two files written into dir, which the install expects to find
            // under the target tmp path.
            PackagingServiceNeed psn = new PackagingServiceNeed(result, filesSet);
            
            // Generate need
            psn.addServiceCertificate(this.getName(), false);
            Map<String, String> requiredAliases = productCard().urlRequiredAliases();
            for(String name : requiredAliases.keySet()) {
                psn.addServiceCertificate(name, false);
            }
                    
            return psn;
        }

        @Override
        public Set<IMachine> getPrereqMachines() {
            // A HashSet, so a machine hosting several prereq servers appears once.
            HashSet<IMachine> set = new HashSet<>();
            for(IPrereqServer server : prereq_servers.values()) {
                if(server != null)
                    set.addAll(server.getMachines());
            }
            return set;
        }

        @Override
        public Set<IPrereqServer> getPrereqServers(IMachine machine) {
            HashSet<IPrereqServer> set = new HashSet<>();
            // Returns the prereq servers that list the given machine; empty if none do.
            for(IPrereqServer server : prereq_servers.values()) {
                if(server != null)
                    if(server.getMachines().contains(machine))
                        set.add(server);
            }
            return set;
        }
        
        @Override
        public DSCertificate getCertificate() {
            return certificate;
        }

    @Override
    public String getName() {
        // Null when no product card has been loaded.
        if(productCardLeaf != null) {
         return productCard().getName();   
        }
        else
            return null;
    }

    @Override
    public String getLBUrl(HashMap<String, String> aliasMap) {
        // Only a prereq server stored under the key lb counts as a load balancer.
        IPrereqServer server = prereq_servers.get("lb");
        
        if(server != null && "lb".equals(server.getFactoryKey())) {
            Set<IMachine> machines = server.getMachines();
            if(machines.isEmpty())
                return null;
            else {
                // Uses the first machine the set's iterator yields.
                IMachine machine = machines.iterator().next();
                String inputPort = server.getValue("input_port");
                String uri = server.getValue("uri");
                // With no uri configured, the path is taken from this service's own URL in
                // aliasMap; if that URL is missing or malformed the exception is printed and uri
                // stays as it was.
                if(uri == null || uri.isEmpty()) {
                    String url = aliasMap.get(getFactoryKey());
                    try {
                        URL _url = new URL(url);
                        uri = _url.getPath();
                    } catch (MalformedURLException ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    return new URL("http", machine.getHostName(), Integer.valueOf(inputPort), uri).toExternalForm();
                } catch(NumberFormatException | MalformedURLException e) {
                    e.printStackTrace();
                }
                return "http://" + machine.getHostName() + ":" + inputPort;
            }
        }
        // No load balancer, return null
        return null;
    }

    @Override
    public String getAppServerPort() {
        // Null when the tomee_port variable was never set.
        return values.get("tomee_port");
    }
}
