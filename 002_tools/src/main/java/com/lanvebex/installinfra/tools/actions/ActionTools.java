/*
 * Declares an empty final class that nothing can extend.
 */
package com.lanvebex.installinfra.tools.actions;

public final class ActionTools
{
}
