/*
 * Collects the settings shared by a whole deployment: install path, temporary install path, target
 * OS, httpd configuration directory and certificates. Values come either from the constructor
 * arguments or from "param" children of a deployment XML element, matched on their name attribute.
 * Certificates are read from "certificate" children and registered under each service they list,
 * so a lookup by service name finds the certificate that covers it.
 */
package com.lanvebex.installinfra.architecture.deployment;

import com.lanvebex.installinfra.tools.GlobalOs;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DeploymentBasicParams {
	private final static String DEPLOYMENT_BASE_INSTALL_PATH_TAG="base_install_path";
	public final static String DEPLOYMENT_PARAM_TAG="param";
	public final static String DEPLOYMENT_PARAM_NAME_TAG="name";
	public final static String DEPLOYMENT_PARAM_VALUE_TAG="value";
	private final static String DEPLOYMENT_BASE_INSTALL_TMP_PATH_TAG="base_install_tmp_path";
	private final static String DEPLOYMENT_TARGET_OS_TAG="target_os";
	private final static String DEPLOYMENT_HTTPD_CONF_DIR="httpd_conf_dir";

	private GlobalOs os;

	private String targetPath=null,targetTmpPath=null;
	private String httpd_conf_dir=null;
	
	/**
	 * Maps a service name to its certificate, so one certificate is entered once for each service
	 * it serves.
	 */
	private HashMap<String, DSCertificate> certificates=new HashMap<String, DSCertificate>();

	public DeploymentBasicParams(GlobalOs os, String targetPath, String targetTmpPath) {
		super();
		this.os=os;
		this.targetPath = targetPath;
		this.targetTmpPath = targetTmpPath;
	}

	public String getTargetPath() {
		return targetPath;
	}

	public String getTargetTmpPath() {
		return targetTmpPath;
	}

	public DeploymentBasicParams(IXMLElement parent) {
		super();
		// Each setting is the value attribute of the param child whose name attribute equals the
		// given key, for example the param named "base_install_path".
		this.targetPath = parent.getChildParameterValue(DEPLOYMENT_PARAM_TAG, DEPLOYMENT_PARAM_NAME_TAG, DEPLOYMENT_BASE_INSTALL_PATH_TAG,
				DEPLOYMENT_PARAM_VALUE_TAG);
		this.targetTmpPath = parent.getChildParameterValue(DEPLOYMENT_PARAM_TAG, DEPLOYMENT_PARAM_NAME_TAG, DEPLOYMENT_BASE_INSTALL_TMP_PATH_TAG,
				DEPLOYMENT_PARAM_VALUE_TAG);
		String sos=parent.getChildParameterValue(DEPLOYMENT_PARAM_TAG, DEPLOYMENT_PARAM_NAME_TAG, DEPLOYMENT_TARGET_OS_TAG,
				DEPLOYMENT_PARAM_VALUE_TAG);
		
		this.os=GlobalOs.fromName(sos);
		
		httpd_conf_dir =  parent.getChildParameterValue(DEPLOYMENT_PARAM_TAG, DEPLOYMENT_PARAM_NAME_TAG, DEPLOYMENT_HTTPD_CONF_DIR,
				DEPLOYMENT_PARAM_VALUE_TAG);
		
		
		for (IXMLElement dsCertificate : parent.getChildren(DSCertificate.CERTIFICATE_TAG)) {
			 addCertificate(new DSCertificate(dsCertificate));
		}
		
	}

	public GlobalOs getOS() {
		return os;
	}

	public String getRPConfPath() {
		// Falls back to /etc/httpd/conf.d/ when the parameter is missing or empty.
		if (httpd_conf_dir==null || httpd_conf_dir.isEmpty()) {
			return "/etc/httpd/conf.d/";
		}
		return httpd_conf_dir;
	}

	public DSCertificate getCertificate(String serviceName) {
		return certificates.get(serviceName);
	}
	
	public Set<DSCertificate> getCertificates(){
		// The values are collected into a set, so a certificate object shared by several services
		// is returned once.
		return new HashSet<DSCertificate>(certificates.values());
	}
	
	public void addCertificate(DSCertificate cert) {
		if(cert==null) return;
		//keep only the certificates with a crt file
		if (cert.getCrt()==null) return;
		// A later certificate that lists the same service replaces the earlier one, and a
		// certificate with no service names is never stored.
		for (String serviceName : cert.getServiceNames()) {
			this.certificates.put(serviceName, cert);
		}
	}
	
	
}
