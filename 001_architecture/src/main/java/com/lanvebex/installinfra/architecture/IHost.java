/*
 * Names a host by its address and the operating system it runs.
 */
package com.lanvebex.installinfra.architecture;

import com.lanvebex.installinfra.tools.GlobalOs;

public interface IHost {

    String getAddress();

    GlobalOs getOS();

}
