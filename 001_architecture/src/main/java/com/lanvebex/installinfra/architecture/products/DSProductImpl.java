/*
 * Holds the deployment description of one product: its product card, the machines that host it,
 * optional load balancer and reverse proxy URLs, prerequisite files and installer name/value
 * settings. loadFromXml fills these from one XML element, resolving the card by name through a
 * factory found by CustomizableClassLoader, and the card's hasAppServer, hasLB and hasRP flags
 * decide which parts of the XML are read. Ports are passed forward, from the last instance to the
 * load balancer and from the load balancer, or the instance when there is none, to the reverse
 * proxy.
 */
package com.lanvebex.installinfra.architecture.products;

import com.lanvebex.installinfra.architecture.I3DEXPExternalServer;
import com.lanvebex.installinfra.architecture.IDSProduct;
import com.lanvebex.installinfra.architecture.IMachine;
import com.lanvebex.installinfra.architecture.IPrereqFileDetails;
import com.lanvebex.installinfra.architecture.IPrereqServerDetails;
import com.lanvebex.installinfra.architecture.IURL;
import com.lanvebex.installinfra.architecture.IURLWithInternalPort;
import com.lanvebex.installinfra.architecture.URLImpl;
import com.lanvebex.installinfra.architecture.productcards.DSProductCard;
import com.lanvebex.installinfra.architecture.productcards.IDSProductCard;
import com.lanvebex.installinfra.architecture.productcards.IDSProductCardFactory;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.classloader.CustomizableClassLoader;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DSProductImpl implements IDSProduct				{

	/**
	 * Names used by loadFromXml: RP, LB and Name are attributes of the product element, Instance
	 * and Value are its child elements, and MachineAddress, Value_Name and Value_Val are
	 * attributes of those children.
	 */
	public static class DSProductTags
	{
		public static final String RP = "rp_url";
		public static final String Name = "name";
		public static final String LB = "lb_url";
		public static final String Instance = "instance";
		public static final String MachineAddress = "machine";
		public static final String Value = "inst_value";
		public static final String Value_Name = "name";
		public static final String Value_Val = "value";
	}
	
	private String url;
	private ArrayList<IMachine> machines = new ArrayList<>();
	private IURLWithInternalPort rp;
	private IURLWithInternalPort lb;
	private ArrayList<IPrereqFileDetails> prereqFiles = new ArrayList<>();	

	private HashMap<String, String> installerValues = new HashMap<>();

	private IDSProductCard productCard;
	public IDSProductCard getProductCard ()
	{
		return this.productCard;
	}
	

	
	/**
	 * The card given here is replaced when loadFromXml resolves a card by name.
	 */
	public DSProductImpl(DSProductCard dspc)			{
		this.productCard = dspc;
	}
	
	@Override
	public String url()										{
		return this.url;
	}

	@Override
	public List<IMachine> machines()						{
		// Builds a new list that keeps first occurrences by equals, so [a, b, a] gives [a, b];
		// duplicates can occur because loadFromXml appends every instance and never clears
		// machines.
		ArrayList<IMachine> list = new ArrayList<>();
		for (IMachine m : this.machines)
			if (!list.contains(m))
				list.add(m);
		return list;
	}

	@Override
	public IURLWithInternalPort reverseProxy()					{
		return this.rp;
	}

	@Override
	public IURLWithInternalPort loadBalancer()					{
		return this.lb;
	}

	@Override
	public List<IPrereqFileDetails> prereqFiles()			{
		return this.prereqFiles;
	}

	@Override
	public Map<String, String> installerValues()			{
		return this.installerValues;
	}

	@Override
	public IAction getActionForInstallation(IMachine m)
	{
		return null;
	}

	@Override
	public Map<IDSProductCard, IDSProduct> subServices()
	{
		return null;
	}

	@Override
	public IDSProductCard myProductCard()
	{
		return productCard;
	}

	@Override
	public List<I3DEXPExternalServer> getExternalServers(IMachine machine)
	{
		return null;
	}

	@Override
	public List<IPrereqServerDetails> getPrereqServers(IMachine machine)
	{
		return null;
	}

	@Override
	public Set<File> getFilesForInstallation(IMachine machine)
	{
		// Keeps the non-null file of each prereq entry; the set collapses repeated files.
		Set<File> retour =  new HashSet<File>();
		
		for (IPrereqFileDetails prereqFile : prereqFiles)
		{
			File file = prereqFile.getFile();
			if (file != null)
				retour.add(file);
		}
		
		return retour;
	}

	@Override
	public boolean loadFromXml(IXMLElement root)						{
		
		String productName = root.getAttribute(DSProductTags.Name);
		// A missing name rejects the element before any field is changed.
		if (productName == null)
		{
			// error !!!
			return false;
		}
		
		IDSProductCardFactory factory = CustomizableClassLoader.loadLoadableImplementingClass(IDSProductCardFactory.class);
		
		try
		{
			// If the factory throws, the stack trace is printed, false is returned and the
			// previous card stays in place.
			this.productCard = factory.generate(productName);
		}
		catch (FactoryGenerationException e)
		{
			e.printStackTrace();
			return false;
		}
		
		// Stays null without an app server or instances; with several instances the last one's
		// port wins, e.g. ports 8080 then 8081 leave 8081.
		Integer appPort = null;
	
		if (productCard.hasAppServer())
		{
			for (IXMLElement instance : root.getChildren(DSProductTags.Instance))
			{
				IURL url = new URLImpl(instance.getAttribute(DSProductTags.MachineAddress), false);
				machines.add(url);
				appPort = url.getPort();	
			}
		}
		
		Integer lbPort = null;
		String url = root.getAttribute(DSProductTags.LB);
		// Both the attribute and the card flag are needed; otherwise lb and lbPort stay null.
		if (url != null && productCard.hasLB())
		{
			lb = new URLImpl(url, appPort);
			lbPort = lb.getPort();
		}
		
		url = root.getAttribute(DSProductTags.RP);
		if (url != null && productCard.hasRP())
		{
			rp = new URLImpl(url, lbPort);
			// The fallback to appPort follows the card flag, not whether lb_url was present, so a
			// card with a load balancer but no lb_url gives the proxy a null lbPort.
			if (!productCard.hasLB())
				rp.setInternalPort(appPort);
		}

		
		// Entries lacking a name or value are skipped, and a repeated name overwrites the earlier
		// value.
		for (IXMLElement valueElement : root.getChildren(DSProductTags.Value))
		{
			String key = valueElement.getAttribute(DSProductTags.Value_Name);
			String value = valueElement.getAttribute(DSProductTags.Value_Val);
			if (key != null && value != null)
				installerValues.put(key, value);
		}

		
		return true;
	}
	
}
