/*
 * Result for an action list: it collects each child's result in run order and inherits the success
 * flag, which starts as true until the list sets it otherwise.
 */
package com.lanvebex.installinfra.tools.actions.impl;

import com.lanvebex.installinfra.tools.actions.IActionResult;

import java.util.ArrayList;

public class ActionResultList extends ActionResultImpl {
	private ArrayList<IActionResult> results =new ArrayList<>();
	public ActionResultList() {
	}
	/**
	 * No null check here, but ActionList.doRun drops null child results before adding.
	 */
	public void add(IActionResult actionResult) {
		this.results.add(actionResult);
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ActionResultList [");
		if (results != null) {
			builder.append("results=");
			builder.append(results);
			builder.append(", ");
		}
		if (message() != null) {
			builder.append("message()=");
			builder.append(message());
			builder.append(", ");
		}
		builder.append("success()=");
		builder.append(success());
		builder.append(", status()=");
		builder.append(status());
		builder.append("]");
		return builder.toString();
	}
	
	
	
}
