/*
 * Marker type for one entry of IServiceInstallationStructure.steps().
 */
package com.lanvebex.installinfra.architecture;

public interface IServiceInstallationStep {

}
