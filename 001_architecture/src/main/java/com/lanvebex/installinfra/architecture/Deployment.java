/*
 * Holds one deployment read from XML: service deployments from the current factory, a map from
 * service name to URL, and basic parameters. loadFromXml must run first, since it fills all three
 * and the other methods read them. For a machine, the services listing it give one combined
 * service packaging need. The prerequisite servers gathered from every service give one combined
 * prerequisite need. Both kinds of need receive the basic parameters and the URL map.
 */
package com.lanvebex.installinfra.architecture;

import com.lanvebex.installinfra.architecture.deployment.DeploymentBasicParams;
import com.lanvebex.installinfra.architecture.deployment.IServiceDeployment;
import com.lanvebex.installinfra.architecture.deployment.IServiceDeploymentFactory;
import com.lanvebex.installinfra.architecture.deployment.ServiceDeploymentFactoryImpl;
import com.lanvebex.installinfra.architecture.packager.PackagingPrereqNeeds;
import com.lanvebex.installinfra.architecture.packager.PackagingServiceNeed;
import com.lanvebex.installinfra.architecture.prereq_server.IPrereqServer;
import com.lanvebex.installinfra.tools.GlobalOs;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Deployment implements IDeployment {

	public static final String DEPLOYMENT_SERVICE_TAG = "service";
	public static final String DEPLOYMENT_NAME_TAG = "name";
	public static final String DEPLOYMENT_URL_TAG = "service_url";
	/**
	 * The service element and the service_url element both take their name from the same "name"
	 * attribute.
	 */
	public static final String DEPLOYMENT_URL_SERVICE_TAG = "name";
	public static final String DEPLOYMENT_URL_URL_TAG = "url";

	protected ArrayList<IServiceDeployment> serviceDeployments = new ArrayList<IServiceDeployment>();
	protected HashMap<String, String> serviceURLS = new HashMap<String, String>();
	protected HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Null until loadFromXml runs, so getOS and getBasicParams depend on a prior load.
	 */
	private DeploymentBasicParams deploymentBasicParams;

	/**
	 * Replaces earlier state. Returns false if a service cannot be generated, any service's
	 * readFromXml fails or a service_url lacks name or url.
	 */
	@Override
	public boolean loadFromXml(IXMLElement element) {
		boolean result = true;
		// The factory is read once per load, so every service of one load comes from the same
		// factory.
		IServiceDeploymentFactory current = ServiceDeploymentFactoryImpl.getCurrentFactory();
		serviceDeployments.clear();
		for (IXMLElement serviceElement : element.getChildren(DEPLOYMENT_SERVICE_TAG)) {
			String name = serviceElement.getAttribute(DEPLOYMENT_NAME_TAG);
			// A service element without a name is skipped after a message on standard error and
			// leaves result unchanged.
			if (name == null) {
				System.err.println("No attribute " + DEPLOYMENT_NAME_TAG + " for element " + DEPLOYMENT_SERVICE_TAG
						+ " please check xml content");
			} else {
				try {
					IServiceDeployment serviceDeployment = current.generate(name);
					// &= keeps an earlier failure; the service is still added to the list when its
					// own readFromXml returns false.
					result &= serviceDeployment.readFromXml(serviceElement);
					serviceDeployments.add(serviceDeployment);
				} catch (FactoryGenerationException e) {
					e.printStackTrace();
					result = false;
				}
			}
		}

		// Cleared first so a second load keeps no URLs from the first; a repeated name keeps the
		// last url read.
		serviceURLS.clear();
		for (IXMLElement urlElement : element.getChildren(DEPLOYMENT_URL_TAG)) {
			String name = urlElement.getAttribute(DEPLOYMENT_URL_SERVICE_TAG);
			String url = urlElement.getAttribute(DEPLOYMENT_URL_URL_TAG);
			if (name != null && url != null) {
				serviceURLS.put(name, url);
			} else {
				result = false;
			}
		}

		// Built even when result is false, from the same element that holds the services.
		deploymentBasicParams = new DeploymentBasicParams(element);
		return result;
	}

	@Override
	public Set<IMachine> getMachines() {
		// The set merges machines shared by several services, or used both as service and
		// prerequisite machine, by the IMachine implementation's equality.
		HashSet<IMachine> res = new HashSet<IMachine>();
		for (IServiceDeployment serviceDeployment : serviceDeployments) {
			res.addAll(serviceDeployment.getMachines());
			res.addAll(serviceDeployment.getPrereqMachines());
		}
		return res;
	}

	@Override
	public List<IPrereqServerDetails> getPrereqServerDetails(IMachine machine) {
		return null;
	}

	@Override
	public PackagingServiceNeed getBuildServicesNeed(File resourceDirectory, IMachine machine) {
		PackagingServiceNeed packagingServiceNeed = new PackagingServiceNeed();
		// Only services whose own machines contain this machine count; a prerequisite machine
		// alone selects none.
		// A service whose need cannot be built makes the whole result null.
		for (IServiceDeployment serviceDeployment : getServiceList(machine)) {
			PackagingServiceNeed serviceNeed = serviceDeployment.getBuildServiceNeed(resourceDirectory, deploymentBasicParams, serviceURLS);
			if (serviceNeed == null)
				return null;
			packagingServiceNeed.append(serviceNeed);
		}
		return packagingServiceNeed;
	}

	private ArrayList<IServiceDeployment> getServiceList(IMachine machine) {
		ArrayList<IServiceDeployment> res = new ArrayList<IServiceDeployment>();
		for (IServiceDeployment serviceDeployment : serviceDeployments) {
			// Matching uses the machine's equals, so with MachineImpl instances "HostA" selects a
			// service listing "hosta".
			if (serviceDeployment.getMachines().contains(machine)) {
				res.add(serviceDeployment);
			}
		}
		return res;
	}

	@Override
	public PackagingPrereqNeeds getBuildPrereqNeed(File resourceDirectory, IMachine machine) {
		PackagingPrereqNeeds packagingNeed = new PackagingPrereqNeeds();
		// No need is checked for null here, unlike the service need.
		for (IPrereqServer serverDetails : getPrereqServers(machine)) {
			packagingNeed.append(serverDetails.getBuildPrereqNeed(resourceDirectory, deploymentBasicParams, serviceURLS));
		}
		return packagingNeed;
	}

	private Set<IPrereqServer> getPrereqServers(IMachine machine) {
		// Each service filters its own prerequisite servers by machine; the set keeps one copy of
		// a server returned by several services, per its equals.
		HashSet<IPrereqServer> res = new HashSet<IPrereqServer>();
		for (IServiceDeployment serviceDeployment : serviceDeployments) {
			res.addAll(serviceDeployment.getPrereqServers(machine));
		}
		return res;
	}

	@Override
	public GlobalOs getOS() {
		return deploymentBasicParams.getOS();
	}

	@Override
	public DeploymentBasicParams getBasicParams() {
		return deploymentBasicParams;
	}

}
