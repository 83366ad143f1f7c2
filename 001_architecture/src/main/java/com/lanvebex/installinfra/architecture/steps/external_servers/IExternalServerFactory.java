/*
 * Loadable factory type whose products are external servers, with String as ILoadableFactory's
 * second type argument.
 */
package com.lanvebex.installinfra.architecture.steps.external_servers;

import com.lanvebex.installinfra.architecture.I3DEXPExternalServer;
import com.lanvebex.installinfra.tools.factory.ILoadableFactory;

public interface IExternalServerFactory extends ILoadableFactory<I3DEXPExternalServer, String>		{

}
