/*
 * Holds one certificate entry of a deployment description: the certificate and key file paths and
 * the names of the services that use it. It is built from a "certificate" XML element, or left
 * empty when that element is null. addToXml writes it back as a child element with the same
 * attributes and one "service" child per stored name.
 */
package com.lanvebex.installinfra.architecture.deployment;

import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.util.ArrayList;

public class DSCertificate {
	
	private final static String CERTIFICATE_CRT="path";
	private final static String CERTIFICATE_KEY="key_path";
	public final static String CERTIFICATE_TAG="certificate";
	
	public final static String DEFAULT_CERT_SUBDIR="certificates/";
	
	
	public final static String CERTIFICATE_TAG_SERVICE="service";
	public final static String CERTIFICATE_TAG_SERVICE_NAME="name";
	
	
	protected String crt=null,key=null;
	protected ArrayList<String> serviceNames=new ArrayList<String>();
	
	
	
	/**
	 *This class represents the certificate tag of a deployment description
	 */
	public DSCertificate(IXMLElement certificate) {
		// A null element leaves crt, key and the service list empty, and addToXml then writes
		// nothing.
		if (certificate==null) return;
		
		crt=certificate.getAttribute(CERTIFICATE_CRT);
		key= certificate.getAttribute(CERTIFICATE_KEY);
		
		for (IXMLElement service: certificate.getChildren(CERTIFICATE_TAG_SERVICE) ) {
			String serviceName=service.getAttribute(CERTIFICATE_TAG_SERVICE_NAME);
			// Services whose name attribute is missing or empty are dropped.
			if (serviceName!=null && !serviceName.isEmpty())
				serviceNames.add(serviceName);			
		}
		
	}
	
	
	public String getCrtName() {
		if (crt==null) return null;
		int lastSlashIndex=crt.lastIndexOf("/");
		// A path with no slash is already a bare file name and is returned as is.
		if (lastSlashIndex==-1) return crt;
		
		return crt.substring(lastSlashIndex);		
	}
	
	public String getKeyName() {
		if (key==null) return null;
		int lastSlashIndex=key.lastIndexOf("/");
		if (lastSlashIndex==-1) return key;		
		return key.substring(lastSlashIndex);
		
	}
	
	/**
	 *  add to xml only if the crt variable is defined
	 */
	public boolean addToXml(IXMLElement dsCertificateNode) {
		// The key and services are only written together with a certificate path; false tells the
		// caller that nothing was added.
		if (crt==null) return false;
		
		IXMLElement certificateNode= dsCertificateNode.createChild(CERTIFICATE_TAG);
		certificateNode.setAttribute(CERTIFICATE_CRT, this.crt);
		if (this.key!=null)
			certificateNode.setAttribute(CERTIFICATE_KEY, this.key);
		for (String serviceName:this.serviceNames) {
			IXMLElement service=certificateNode.createChild(CERTIFICATE_TAG_SERVICE);
			service.setAttribute(CERTIFICATE_TAG_SERVICE_NAME, serviceName);
		}
		
		return true;
	}
	
	
	/**
	 *  a Certificate can be for several executable services
	 */
	public ArrayList<String> getServiceNames() {
		// The field itself is returned, so a caller that adds to the list changes this
		// certificate.
		return serviceNames;
	}
	
	public String getCrt() {
		return crt;
	}
	public String getKey() {
		return key;
	}
	
	

}
