package com.lanvebex.installinfra.architecture;

/**
 * Target host known by its address, with its operating system.
 */
public interface IHost {

    String getAddress();

    Generic.OS getOS();

}
