/*
 * Holds a list of installation steps and an id assigned through init.
 */
package com.lanvebex.installinfra.architecture;

import java.util.List;

public interface IServiceInstallationStructure {

	List<IServiceInstallationStep> steps();

	String id();

	void init(String id);

}
