/*
 * A final class with no members, so it offers nothing to call.
 */
package com.lanvebex.installinfra.tools.actions.impl;

public final class ActionTools {
}
