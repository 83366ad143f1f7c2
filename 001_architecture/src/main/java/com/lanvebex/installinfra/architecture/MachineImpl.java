/*
 * Identifies a machine only by its host name, compared ignoring case, and writes it as a machine
 * element with a host attribute.
 */
package com.lanvebex.installinfra.architecture;

import com.lanvebex.installinfra.tools.xml.IXMLElement;

public class MachineImpl implements IMachine {

	public static final String MACHINE_TAG = "machine";
	public static final String MACHINE_HOST_TAG = "host";
	private String host = null;

	public MachineImpl(String host) {
		super();
		this.host = host;
	}

	@Override
	public String getHostName() {
		return host;
	}

	@Override
	public boolean addToXml(IXMLElement element) {
		if (element == null)
			return false;
		// A null child from createChild makes the call return false with nothing written.
		IXMLElement machineElement = element.createChild(MACHINE_TAG);
		if (machineElement == null)
			return false;
		machineElement.setAttribute(MACHINE_HOST_TAG, host);
		return true;
	}

	@Override
	public String toString() {
		return "MachineImpl [host=" + host + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Lowercasing keeps hashCode in line with equalsIgnoreCase, so "HostA" and "hosta" hash
		// alike and match in sets.
		result = prime * result + ((host == null) ? 0 : host.toLowerCase().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check means a MachineImpl never equals a MachineInfo, even for the same
		// host.
		if (getClass() != obj.getClass())
			return false;
		MachineImpl other = (MachineImpl) obj;
		if (host == null) {
			if (other.host != null)
				return false;
		} else if (!host.equalsIgnoreCase(other.host))
			return false;
		return true;
	}

}
