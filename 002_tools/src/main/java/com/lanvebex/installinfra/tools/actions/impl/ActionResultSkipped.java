/*
 * Result that ActionImpl.run returns for a skipped action: it counts as success, its message is
 * "Skipped", and it is not a mandatory failure.
 */
package com.lanvebex.installinfra.tools.actions.impl;

import com.lanvebex.installinfra.tools.actions.IActionResult;

/** Skipped action result
 * 
 */
public class ActionResultSkipped extends ActionResultImpl implements IActionResult {

	public ActionResultSkipped() {
		super(true,"Skipped",false);
	}
}
