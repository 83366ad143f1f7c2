package com.lanvebex.installinfra.architecture;

import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Machine described by a URL plus an optional internal port; the port is only stored here.
 */
public class URLImpl implements IURLWithInternalPort {

    /**
     * Stands for the missing protocol of a bare host; java.net.URL only parses protocols it knows.
     */
    public final static String FAKE_PROTOCOL = "http";

    protected URL url = null;
    protected Integer internalPort = null;

    public URLImpl(String url) {
	this(url, null);
    }

    public URLImpl(String url, Integer internalPort) {
	init(url, internalPort);
    }

    /**
     * A null or malformed url leaves url null, so every URL getter then returns null.
     */
    private void init(String url, Integer internalPort) {
	if (url != null) {
	    try {
		this.url = new URL(url);
	    } catch (MalformedURLException e) {
		e.printStackTrace();
		this.url = null;
	    }
	}
	this.internalPort = internalPort;
    }

    /**
     * @param host
     *            string containing host (optional port)
     * @param somePossibleProtocol
     *            when false, the host is parsed again with the fake protocol
     */
    public URLImpl(String host, boolean somePossibleProtocol) {
	this(host);
	// With false, a second parse prefixed with the fake protocol replaces the first result.
	if (!somePossibleProtocol) {
	    init(FAKE_PROTOCOL + "://" + host, null);
	}
    }

    @Override
    public String getHostName() {
	if (url == null)
	    return null;
	else
	    return url.getHost();
    }

    @Override
    public String getProtocol() {
	if (url == null)
	    return null;
	else
	    return url.getProtocol();
    }

    @Override
    public Integer getPort() {
	// URL.getPort gives -1 when the URL names no port; null only when url is null.
	if (url == null)
	    return null;
	else
	    return url.getPort();
    }

    @Override
    public Integer getInternalPort() {
	return internalPort;
    }

    @Override
    public void setInternalPort(Integer internalPort) {
	this.internalPort = internalPort;
    }

    @Override
    public boolean addToXml(IXMLElement element) {
	// Nothing is written without a parsed url.
	if (element == null || url == null)
	    return false;
	IXMLElement machineElement = element.createChild(MachineImpl.MACHINE_TAG);
	if (machineElement == null)
	    return false;
	// Stores the whole external form, protocol and port included, as the host attribute.
	machineElement.setAttribute(MachineImpl.MACHINE_HOST_TAG, url.toExternalForm());
	return true;
    }

}
