/*
 * A machine seen as a URL, adding its protocol and port.
 */
package com.lanvebex.installinfra.architecture;

public interface IURL extends IMachine {
	String getProtocol();

	Integer getPort();
}
