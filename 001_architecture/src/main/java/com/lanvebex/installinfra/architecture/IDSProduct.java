/*
 * Models a product tied to a product card: its URL, sub-products keyed by card, machines, reverse
 * proxy, load balancer, prerequisite files and installer values, filled through loadFromXml. For
 * one machine, it yields the installation action, external servers, prerequisite servers and
 * installation files.
 */
package com.lanvebex.installinfra.architecture;

import com.lanvebex.installinfra.architecture.productcards.IDSProductCard;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IDSProduct {

    String url();

    Map<IDSProductCard, IDSProduct> subServices();

    IDSProductCard myProductCard();

    List<IMachine> machines();

    IURLWithInternalPort reverseProxy();

    IURLWithInternalPort loadBalancer();

    List<IPrereqFileDetails> prereqFiles();

    Map<String, String> installerValues();

    IAction getActionForInstallation(IMachine machine);

    List<I3DEXPExternalServer> getExternalServers(IMachine machine);

    List<IPrereqServerDetails> getPrereqServers(IMachine machine);

    Set<File> getFilesForInstallation(IMachine machine);

    boolean loadFromXml(IXMLElement element);
}
