/*
 * Adds a settable internal port to a machine addressed by URL.
 */
package com.lanvebex.installinfra.architecture;

public interface IURLWithInternalPort extends IURL {
	Integer getInternalPort();

	void setInternalPort(Integer internalPort);
}
