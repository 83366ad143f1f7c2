/*
 * Exposes a service's ID, external URL, hosts, and external servers, either all or those of one
 * host.
 */
package com.lanvebex.installinfra.architecture;

import java.net.URL;
import java.util.List;

public interface I3DEXPService {
    List<I3DEXPExternalServer> getExternalServers();

    List<I3DEXPExternalServer> getExternalServers(IHost host);

    String getID();

    URL getExternalUrl();

    List<IHost> getHosts();

}
