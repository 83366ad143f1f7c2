/*
 * Holds one action per packaging step for a service and hands it to a PackagingRunnable, as shell
 * lines for root steps or as the action itself for the middle step. The two-argument constructor
 * puts its build action on MIDDLE. append merges another need step by step, gathering both sides'
 * actions into an ActionList when each has one.
 */
package com.lanvebex.installinfra.architecture.packager;

import com.lanvebex.installinfra.architecture.packager.Packager.PackagingStep;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionList;
import com.lanvebex.installinfra.tools.actions.impl.ActionList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * class describing an internal needs of a service packaging<br>
 *
 */
public class PackagingServiceNeed extends PackagingNeed {

	/**
	 * this is the actions needed for the linux build and going out of this to help installing the service
	 */
	protected Map<PackagingStep, IAction> actions = new HashMap<PackagingStep, IAction>();

	public PackagingServiceNeed() {
		super();
	}

	/**
	 * @param buildAction
	 * @param filePaths
	 */
	public PackagingServiceNeed(IAction buildAction, Collection<String> filePaths) {
		super(filePaths);
		actions.put(PackagingStep.MIDDLE, buildAction);
	}

	/**
	 * @param otherService
	 */
	public void append(PackagingServiceNeed otherService) {
		super.append(otherService);
		if (null == otherService)
			return;
		for (PackagingStep step : PackagingStep.ALL_STEPS) {
			IAction thisAction = actions.get(step);
			IAction otherAction = otherService.actions.get(step);
			if (null == thisAction) {
				if (null != otherAction)
					actions.put(step, otherAction);
			}
			else if (null != otherAction) {
				// A single action is wrapped first, while an existing IActionList is added to in
				// place, so appending B and then C to A on MIDDLE leaves one list holding A, B and
				// C.
				if (!(thisAction instanceof IActionList)) {
					ActionList actionlist = new ActionList();
					actionlist.add(thisAction);
					thisAction = actionlist;
				}
				((IActionList)thisAction).add(otherService.getAction(step));
				actions.put(step, thisAction);
			}
		}
	}

	/**
	 * @param step
	 * @return
	 */
	public IAction getAction(PackagingStep step) {
		if (null == step)
			return null;
		return actions.get(step);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "PackagingServiceNeed [actions=" + actions + ", filePaths=" + filePaths + "]";
	}

	@Override
	public void addToRunnable(PackagingRunnable runnable) {
		for (PackagingStep packagingStep : PackagingStep.ALL_STEPS) {
			IAction action = actions.get(packagingStep);
			if (null != action) {
				if (packagingStep.isRoot) {
					ArrayList<String> list = new ArrayList<String>();
					// An action whose asLinuxScript throws, such as install_product, makes this
					// throw when it sits on a root step. A null script gives an empty list, which
					// put still stores.
					List<String> script = action.asLinuxScript();
					if (null != script)
						list.addAll(script);
					runnable.put(packagingStep, list);
				}
				else if (null != action)
					runnable.put(packagingStep, action);
			}
		}
	}

}
