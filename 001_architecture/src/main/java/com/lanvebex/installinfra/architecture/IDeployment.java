package com.lanvebex.installinfra.architecture;

import com.lanvebex.installinfra.architecture.deployment.DeploymentBasicParams;
import com.lanvebex.installinfra.architecture.packager.PackagingPrereqNeeds;
import com.lanvebex.installinfra.architecture.packager.PackagingServiceNeed;
import com.lanvebex.installinfra.tools.GlobalOs;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Parsed deployment. Packaging needs are built per machine and per generation directory.
 */
public interface IDeployment {

    boolean loadFromXml(IXMLElement element);

    Set<IMachine> getMachines();

    List<IPrereqServerDetails> getPrereqServerDetails(IMachine machine);

    /**
     * Service needs and prerequisite needs are separate; callers ask for each. Null when the need
     * of one of the machine's services cannot be built.
     */
    PackagingServiceNeed getBuildServicesNeed(File generationDirectory, IMachine machine);

    PackagingPrereqNeeds getBuildPrereqNeed(File generationDirectory, IMachine machine);

    GlobalOs getOS();

    DeploymentBasicParams getBasicParams();

}
