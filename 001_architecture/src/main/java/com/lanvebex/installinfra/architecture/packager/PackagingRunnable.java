package com.lanvebex.installinfra.architecture.packager;

import com.lanvebex.installinfra.architecture.packager.Packager.PackagingStep;
import com.lanvebex.installinfra.tools.actions.IAction;

import java.util.HashMap;
import java.util.List;

/**
 * defining which action will be executed on which stage.<br>
 * Mainly used to group the actions somewhere before being converted in a controlled way
 *
 */
public class PackagingRunnable {

	/**
	 * By convention the value is an IAction for non-root steps and a List of String for root
	 * steps. Nothing enforces this.
	 */
	private HashMap<PackagingStep, Object> values = new HashMap<PackagingStep, Object>();

	/**
	 * put the action or bash script on the right step<br>
	 * Only one entry is expected per step
	 * @param packagingStep what is the step to put (ensure to respect the objects cast)
	 * @param object the IAction (expected with other than root) or the collection of String (expected with root). If null, nothing is done
	 */
	public void put(PackagingStep packagingStep, Object object) {
		// A null object is ignored and leaves any earlier value in place. A non-null object
		// replaces it.
		if (null != object)
			values.put(packagingStep, object);
	}

	/**
	 * getting the action from a step asked.<br>
	 * null if doesn't match format
	 * @param packagingStep
	 * @return
	 */
	public IAction getAction(PackagingStep packagingStep) {
		Object val = values.get(packagingStep);
		// A value of the other kind yields null rather than a ClassCastException.
		if ((null != val) && (val instanceof IAction))
			return (IAction)val;
		return null;
	}

	/**
	 * getting the list of string (the script to execute as root) from a step asked<br>
	 * null if doesn't match format
	 * @param packagingStep
	 * @return
	 */
	public List<String> getScript(PackagingStep packagingStep) {
		Object val = values.get(packagingStep);
		// Only the List type is checked. A list holding non-String elements passes and fails only
		// when its elements are read.
		if ((null != val) && (val instanceof List<?>))
			return (List<String>)val;
		return null;
	}

}
