/*
 * Shared base for prerequisite servers: it keeps the machine set and the name/value parameters
 * read from XML, the services to serve, and the factory key given by the subclass. load fills
 * machines and params and derives the setup flag. writeToXml emits the same tags under a new
 * prereq_server child, with type set to the key, so the factory can rebuild the server from it.
 * Subclasses read params, doesSetupServer and services when they build packaging needs.
 */
package com.lanvebex.installinfra.architecture.prereq_server;

import com.lanvebex.installinfra.architecture.IMachine;
import com.lanvebex.installinfra.architecture.MachineImpl;
import com.lanvebex.installinfra.architecture.deployment.IServiceDeployment;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class PrereqServerImpl implements IPrereqServer {

	// define XML tags used for configuration
	private static final String PREREQ_SERVER_PARAM_TAG = "param";
	private static final String PREREQ_SERVER_PARAM_NAME_TAG = "name";
	private static final String PREREQ_SERVER_PARAM_VALUE_TAG = "value";
	private static final String PREREQ_SERVER_PARAM_SETUP_SERVER = "setup_server"; // tag to define if the server has to be installed

	// the custom parameters
	protected HashMap<String, String> params = new HashMap<>();
	protected HashSet<IMachine> machines = new HashSet<>();
	/**
	 * Derived from the setup_server param on every load, and false until load runs.
	 */
	protected boolean doesSetupServer = false;
	
	// services to use by the server once installed
	protected ArrayList<IServiceDeployment> services = new ArrayList<>();

	protected String type;

	public PrereqServerImpl(String type) {
		super();
		this.type = type;
	}

	@Override
	public String getFactoryKey() {
		return type;
	}

	@Override
	public boolean load(IXMLElement element) {
		// load machines
		boolean ok = true;
		// Machines and params are cleared first, so load replaces earlier content rather than
		// merging with it, while services are left untouched.
		machines.clear();
		List<IXMLElement> machineElements = element.getChildren("machine");
		for (IXMLElement machineElt : machineElements) {
			String address = machineElt.getAttribute("address");
			if (address != null) {
				machines.add(new MachineImpl(address));
			} else {
				// A machine without an address is skipped and makes the result false, but loading
				// goes on with the remaining children.
				ok = false;
			}
		}
		
		// load parameters
		params.clear();
		List<IXMLElement> paramElements = element.getChildren(PREREQ_SERVER_PARAM_TAG);
		for (IXMLElement paramElement : paramElements) {
			String name = paramElement.getAttribute(PREREQ_SERVER_PARAM_NAME_TAG);
			String value = paramElement.getAttribute(PREREQ_SERVER_PARAM_VALUE_TAG);
			if (name == null || value == null) {
				System.err.println("ERROR reading prereq_server param :" + paramElement);
				ok = false;
			} else {
				// A repeated name keeps the last value read.
				params.put(name, value);
			}
		}
		
		// status setup server: false by default
		String setupServer = params.get(PREREQ_SERVER_PARAM_SETUP_SERVER);
		// The match is case-sensitive, so "True" leaves the flag false.
		if (setupServer != null && setupServer.equals("true")) { // true in lower case.
			doesSetupServer = true;
		} else {
			doesSetupServer = false;
		}
		
		return ok;
	}

	@Override
	public boolean writeToXml(IXMLElement element) {
		IXMLElement prereqEl = element.createChild("prereq_server");
		prereqEl.setAttribute("type", getFactoryKey());
		for (IMachine machine : machines) {
			IXMLElement machineEl = prereqEl.createChild("machine");
			machineEl.setAttribute("address", machine.getHostName());
		}
		// Parameters, setup_server included, are written back in HashMap order, which is
		// unspecified.
		for (String key : params.keySet()) {
			String value = params.get(key);
			IXMLElement paramEl = prereqEl.createChild(PREREQ_SERVER_PARAM_TAG);
			paramEl.setAttribute(PREREQ_SERVER_PARAM_NAME_TAG, key);
			paramEl.setAttribute(PREREQ_SERVER_PARAM_VALUE_TAG, value);
		}
		return true;
	}

	@Override
	public Set<IMachine> getMachines() {
		// Returns the live set itself, so changes made by callers affect this server.
		return machines;
	}

	public void addService(IServiceDeployment service) {
		services.add(service);
	}
	
	@Override
	public String getValue(String param) {
		return params.get(param);
	}
}
