/*
 * Describes an external server that a factory generates from a String key. Callers ask it for the
 * action and the set of files for each Step, for whether it may exist only once per host, and for
 * the files it requires on an OS.
 */
package com.lanvebex.installinfra.architecture;

import com.lanvebex.installinfra.tools.ConstantArrayString;
import com.lanvebex.installinfra.tools.GlobalOs;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.factory.IFactoryGenerable;

import java.io.File;
import java.util.List;
import java.util.Set;

public interface I3DEXPExternalServer extends IFactoryGenerable<I3DEXPExternalServer, String> {

    /**
     * Step values carry a name string; the public constructor allows steps beyond the two
     * constants.
     */
    class Step extends ConstantArrayString<Step> {
	public static Step INSTALL = new Step("installation");
	public static Step CREATE = new Step("create_instance");

	public Step(String name) {
	    super(name);
	}
    }

    IAction getActions(Step step);

    boolean isUniqueOnHost();

    List<IPrereqFileReq> requiredFiles(GlobalOs os);

    Set<File> getFiles(Step step, IPrereqServerDetails external);

}
