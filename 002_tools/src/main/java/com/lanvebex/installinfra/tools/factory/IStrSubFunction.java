/*
 * String function found by a name key, taking its parameters as one string.
 */
package com.lanvebex.installinfra.tools.factory;

public interface IStrSubFunction extends IFactoryGenerable<IStrSubFunction, String> {

    public String execute(String input);

}
