/*
 * Identifies a machine by host and port, given directly or parsed from a URL string. The protocol
 * is kept only for XML output and takes no part in equality. addToXml uses the same element and
 * host attribute names as MachineImpl, adding port and protocol attributes when present.
 */
package com.lanvebex.installinfra.architecture;

import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.net.MalformedURLException;
import java.net.URL;

public class MachineInfo implements IMachine {
	private String machine;
	private int port;
	private String protocol;

	public static final String MACHINE_PORT_TAG = "port";
	public static final String MACHINE_PROTOCOL_TAG = "protocol";

	public MachineInfo(String hostName, int port, String protocol) {
		this.machine = hostName;
		this.port = port;
		this.protocol = protocol;
	}

	public MachineInfo(String url) throws MalformedURLException {
		// A MalformedURLException from bad syntax or an unknown protocol goes to the caller.
		URL parsedUrl = new URL(url);
		this.machine = parsedUrl.getHost();
		this.port = parsedUrl.getPort();
		this.protocol = parsedUrl.getProtocol();
	}

	public String getMachine() {
		return machine;
	}

	public int getPort() {
		return port;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Host comparison is case-sensitive here, unlike MachineImpl, so "Host" and "host" with
		// port 80 are two different machines.
		result = prime * result + ((machine == null) ? 0 : machine.hashCode());
		result = prime * result + port;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check keeps MachineInfo and MachineImpl unequal, so both can sit in one
		// set for the same host.
		if (getClass() != obj.getClass())
			return false;
		MachineInfo other = (MachineInfo) obj;
		if (machine == null) {
			if (other.machine != null)
				return false;
		} else if (!machine.equals(other.machine))
			return false;
		if (port != other.port)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "MachineInfo [machine=" + machine + ", port=" + port + "]";
	}

	@Override
	public String getHostName() {
		return machine;
	}

	@Override
	public boolean addToXml(IXMLElement element) {
		if (element == null)
			return false;
		IXMLElement machineElement = element.createChild(MachineImpl.MACHINE_TAG);
		if (machineElement == null)
			return false;
		machineElement.setAttribute(MachineImpl.MACHINE_HOST_TAG, machine);
		// Only 0 counts as no port; a -1 from a URL without a port is written as "-1".
		if (port != 0)
			machineElement.setAttribute(MACHINE_PORT_TAG, String.valueOf(port));
		if (protocol != null)
			machineElement.setAttribute(MACHINE_PROTOCOL_TAG, protocol);
		return true;
	}

}
