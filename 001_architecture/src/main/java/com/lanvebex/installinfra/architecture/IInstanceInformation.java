/*
 * Marker type with no methods, passed to IServer.createInstance.
 */
package com.lanvebex.installinfra.architecture;

public interface IInstanceInformation {

}
