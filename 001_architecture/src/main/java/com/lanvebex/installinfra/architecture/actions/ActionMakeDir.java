/*
 * Creates one directory, with any missing parents, either by running inside the JVM or by
 * producing a shell line. The path comes from the constructor, or from the "dirPath" local
 * variable when the action is loaded. Before full XML generation, the path is copied into that
 * variable if no value is already there.
 */
package com.lanvebex.installinfra.architecture.actions;

import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionDetails;
import com.lanvebex.installinfra.tools.actions.IActionResult;
import com.lanvebex.installinfra.tools.actions.impl.ActionImpl;
import com.lanvebex.installinfra.tools.actions.impl.ActionResultImpl;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActionMakeDir extends ActionImpl implements IAction {
	/**
	 * Key of the local variable that holds the path; loading and XML generation both use it.
	 */
	public final static String MAKE_DIR_VARIABLE_NAME = "dirPath";
	
	/**
	 * the directory to create
	 */
	protected String dirPath = null;

	public ActionMakeDir() {
		super();
	}

	public ActionMakeDir(String dirPath) {
		super();
		this.dirPath = dirPath;
	}

	@Override
	public String getFactoryKey() {
		return "mkdir";
	}

	@Override
	public List<String> asLinuxScript() {
		// Without a path the script gets no line at all rather than a bare mkdir.
		if (dirPath == null)
			return new ArrayList<String>();

		ArrayList<String> script = new ArrayList<String>();
		script.add("mkdir -p " + dirPath);
		return script;
	}

	@Override
	protected IActionResult doRun() {
		File dir = new File(dirPath);
		// The boolean from mkdirs is ignored and success is judged by isDirectory, so a directory
		// that already existed also gives a successful result.
		dir.mkdirs();
		return new ActionResultImpl(dir.isDirectory());
	}

	@Override
	public String getName() {
		return getFactoryKey();
	}

	@Override
	protected boolean loadFromXmlNode(IXMLElement node) throws FactoryGenerationException {
		
		// The path comes only from the local variable, and the XML node is not read. Loading fails
		// when the variable is missing or its value is null.
		dirPath = getFirstValue(localVariables.get(MAKE_DIR_VARIABLE_NAME));
		
		return dirPath!=null;
	}

	@Override
	public void generateSpecificsXml(IXMLElement action_element) {
		
	}

	@Override
	protected void fillLocalVariablesPreGenerateFullXml() {
		
		// A value already present, such as one loaded from XML, is kept; the field is written only
		// when the first value is null.
		if (localVariables.getFirstValue(MAKE_DIR_VARIABLE_NAME)==null) {
			VariableElement path= new VariableElement(MAKE_DIR_VARIABLE_NAME, null, dirPath);
			localVariables.putValue(MAKE_DIR_VARIABLE_NAME, path);
		}
		
	}

	@Override
	protected void applyDetailsSpecifics(IActionDetails details) {
		
	}

}
