/*
 * A server, local or not, that lists its prerequisite servers and takes a response file. It hands
 * out actions for installation and for creating an instance.
 */
package com.lanvebex.installinfra.architecture;

import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.ResponseFile;

import java.util.List;

public interface IServer {

    List<IPrereqServerDetails> getPrereqServers();

    boolean isLocal();

    IAction createInstance(IInstanceInformation instanceInformation);

    void setResponseFile(ResponseFile responseFile);

    IAction installationAction();

}
