/*
 * Collects named prerequisite actions for each packaging step and turns them into a
 * PackagingRunnable. Root steps become shell lines from each action's asLinuxScript, and the
 * middle step becomes one action chained with makeListWith. Setup actions keep one action per
 * name, while configuration actions are read back through allValues. Actions are registered with
 * addSetupAction or addConfigAction, or merged from other needs with append, before runnable()
 * builds the result.
 */
package com.lanvebex.installinfra.architecture.packager;

import com.lanvebex.installinfra.architecture.packager.Packager.PackagingStep;
import com.lanvebex.installinfra.tools.MapOfList;
import com.lanvebex.installinfra.tools.actions.IAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * define properly, from a service stand point, what is needing the prerequisites (not root steps)<br>
 * This will build the right runnable for prereqs build
 *
 */
public class PackagingPrereqNeeds extends PackagingNeed {

	HashMap<PackagingStep, MapOfList<String, IAction>> confActions = new HashMap<PackagingStep, MapOfList<String, IAction>>();
	/**
	 * Per step, setup actions by name; adding a second action under the same name replaces the
	 * first.
	 */
	HashMap<PackagingStep, Map<String, IAction>> installActions = new HashMap<PackagingStep, Map<String, IAction>>();

	/**
	 * deliberately empty constructor (as it can be used as a base class)
	 */
	public PackagingPrereqNeeds() {
		super();
	}

	/**
	 * @param filePaths
	 */
	public PackagingPrereqNeeds(Collection<String> filePaths) {
		super(filePaths);
	}

	@Override
	public void addToRunnable(PackagingRunnable runnable) {
		// Steps follow ALL_STEPS order: PRE_ROOT, MIDDLE, POST_ROOT. Within a step, setups come
		// before configurations, and setups come out in HashMap order, not insertion order.
		for (PackagingStep packagingStep : PackagingStep.ALL_STEPS) {
			Map<String, IAction> setups = installActions.get(packagingStep);
			MapOfList<String, IAction> configurations = confActions.get(packagingStep);
			if (packagingStep.isRoot) {
				ArrayList<String> list = new ArrayList<String>();
				if (null != setups) {
					for (IAction action : setups.values()) {
						list.addAll(action.asLinuxScript());
					}
				}
				if (null != configurations) {
					for (IAction action : configurations.allValues()) {
						list.addAll(action.asLinuxScript());
					}
				}
				// An empty list is still stored, because put skips only null, so getScript returns
				// an empty list rather than null for a root step with no actions.
				runnable.put(packagingStep, list);
			} else {
				// With setup A and config B the result is A.makeListWith(B). With neither, null is
				// put, so the step stays unset and getAction returns null.
				IAction finalAction = null;
				if ((null != setups) && !setups.isEmpty()) {
					for (IAction action : setups.values()) {
						if (null == finalAction)
							finalAction = action;
						else
							finalAction = finalAction.makeListWith(action);
					}
				}
				if ((null != configurations) && !configurations.isEmpty()) {
					for (IAction action : configurations.allValues()) {
						if (null == finalAction)
							finalAction = action;
						else
							finalAction = finalAction.makeListWith(action);
					}
				}
				runnable.put(packagingStep, finalAction);
			}
		}
	}

	/**
	 * @param prereq
	 */
	public void append(PackagingPrereqNeeds prereq) {
		// super.append already returns on null, so it can run before this check.
		super.append(prereq);
		if (null == prereq)
			return;
		for (PackagingStep packagingStep : PackagingStep.ALL_STEPS) {
			MapOfList<String, IAction> thisConf = confActions.get(packagingStep);
			MapOfList<String, IAction> otherConf = prereq.confActions.get(packagingStep);
			// When this side has no map for the step, the other need's map object itself is
			// stored, so both needs share it and later additions on either show in both.
			if ((null == thisConf) && (null != otherConf))
				confActions.put(packagingStep, otherConf);
			else if ((null != thisConf) && (null != otherConf)) {
				//we will need to append one to others (each entry in the otherConf)
				for (String actionName : otherConf.keySet()) {
					thisConf.addAll(actionName, otherConf.get(actionName));
				}
			}
			Map<String, IAction> thisInstal = installActions.get(packagingStep);
			Map<String, IAction> otherInstal = prereq.installActions.get(packagingStep);
			if ((null == thisInstal) && (null != otherInstal))
				installActions.put(packagingStep, otherInstal);
			else if ((null != thisInstal) && (null != otherInstal)) {
				//we will need to append one to others (each entry in the otherInstal)
				for (String actionName : otherInstal.keySet()) {
					// On a name clash the setup action already here is kept, whereas
					// addSetupAction would replace it.
					if (!thisInstal.containsKey(actionName))
						thisInstal.put(actionName, otherInstal.get(actionName));
				}
			}
		}
	}

	public void addSetupAction(PackagingStep packagingStep, String actionName, IAction action) {
		if (null == action)
			return;
		Map<String, IAction> allAction = installActions.get(packagingStep);
		if (null == allAction) {
			allAction = new HashMap<String, IAction>();
			installActions.put(packagingStep, allAction);
		}
		allAction.put(actionName, action);
	}

	public void addConfigAction(PackagingStep packagingStep, String actionName, IAction action) {
		if (null == action)
			return;
		MapOfList<String, IAction> allAction = confActions.get(packagingStep);
		if (null == allAction) {
			allAction = new MapOfList<String, IAction>();
			confActions.put(packagingStep, allAction);
		}
		allAction.putValue(actionName, action);
	}

}
