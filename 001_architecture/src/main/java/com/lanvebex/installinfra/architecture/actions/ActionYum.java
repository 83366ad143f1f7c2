package com.lanvebex.installinfra.architecture.actions;

import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionDetails;
import com.lanvebex.installinfra.tools.actions.IActionResult;
import com.lanvebex.installinfra.tools.actions.impl.ActionImpl;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Action installing packages with yum. It is only usable as a generated script, because doRun
 * always throws.
 */
public class ActionYum extends ActionImpl implements IAction {

	private final static String ACTION_YUM_PACKAGE_TAG = "package";

	/**
	 * A set, so duplicate package names collapse and script line order is not fixed.
	 */
	protected HashSet<String> packages = new HashSet<String>();

	public ActionYum() {
		super();
		// yum installs as root, so every constructor marks the action as needing root.
		super.requiresRoot=true;
	}

	public ActionYum(String... packageNames) {
		this();
		
		packages.addAll(Arrays.asList(packageNames));
	}

	@Override
	public String getFactoryKey() {
		return "yum";
	}

	@Override
	protected IActionResult doRun() {
		// Running in-process is refused. Installation happens only through the asLinuxScript
		// output.
		throw new RuntimeException("Only root can use yum, and you shouldn't be running java program as root !!");
	}

	

	@Override
	public String getName() {
		return getFactoryKey();
	}

	@Override
	protected boolean loadFromXmlNode(IXMLElement node) throws FactoryGenerationException {
		// Each value stored under "package" adds one package name. A repeated name is kept once,
		// and an action without any loads with no package.
		for (VariableElement value : localVariables.getOrDefault(ACTION_YUM_PACKAGE_TAG, new ArrayList<>())) {
			packages.add(value.getRealValue());
			
		}
		return true;
	}

	@Override
	public void generateSpecificsXml(IXMLElement action_element) {

	}

	@Override
	protected void applyDetailsSpecifics(IActionDetails details) {
		// do nothing
	}

	@Override
	public List<String> asLinuxScript() {
		ArrayList<String> script = new ArrayList<>();
		
		for (String aPackage : packages) {
			// "-y" answers prompts automatically, and each package gets its own install line.
			script.add("yum -y install " + aPackage);
		}
		
		return script;
	}

	@Override
	protected void fillLocalVariablesPreGenerateFullXml() {
		List<VariableElement> yumVariables = localVariables.get(ACTION_YUM_PACKAGE_TAG);

		// we write the information in the localVariables before using
		// the normal generation, if the variables were not defined by
		// the user
		if (yumVariables == null || yumVariables.isEmpty()) {
			for (String pack : packages) {
				VariableElement yumPackageVar = new VariableElement(ACTION_YUM_PACKAGE_TAG, null, pack);
				localVariables.putValue(ACTION_YUM_PACKAGE_TAG, yumPackageVar);
			}
		}

	}

}
