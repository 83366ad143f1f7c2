package com.lanvebex.installinfra.architecture.deployment;

import com.lanvebex.installinfra.architecture.IMachine;
import com.lanvebex.installinfra.architecture.packager.PackagingServiceNeed;
import com.lanvebex.installinfra.architecture.prereq_server.IPrereqServer;
import com.lanvebex.installinfra.architecture.productcards.IDSProductCard;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A complete service deployment: product card, machines, prerequisites, certificate and load
 * balancer access.
 */
public interface IServiceDeployment extends IServiceElementDeployment {
	
	
	IDSProductCard productCard();
	
	List<IMachine> getMachines();
	
	/**
	 * get the machine that hosts all the prereq of this service
	 * this should be only one, but to handle errors, we return a list
	 */
	Set<IMachine> getPrereqMachines();
	
	void addMachines(Collection<IMachine> machines);

	/**	set one global variable that should be defined in the product card and set it in local variables
	 * 
	 * @param elementName ex: RI, to set a variable for all WebApps under RI service
	 */
	boolean fillElementVariable(String elementName, String varName, String value);
	
	/*
	 * @return true is card has been loaded successfuly
	 */
	@Override
	boolean loadProductCard();
	
	
	
	/**
	 * a whole service should be downloaded/ installed from one fileserver (for credentials)
	 * we should first ask every installation if it requires a patched installer
	 */
	PackagingServiceNeed getBuildServiceNeed(File serviceRessourceDir, DeploymentBasicParams deploymentParams, Map<String, String> authorizedFileServersAlias);
   
	Set<IPrereqServer> getPrereqServers(IMachine machine);
	
	
	/**
	 * get the Certificate that is defined for the web applications of this service
	 * we can have multiple web applications
	 */
	DSCertificate getCertificate();

	String getName();
	
	/**
	 * if service is mentionned in the Load balancer set in parameter, it is responsible to return the URL to access it
	 * else return null
	 * @return reverse proxy configuration string
	 * this method may modify parameters values
	 */
	String getLBUrl(HashMap<String,String> lbParams);

	String getAppServerPort();

}
