/*
 * Composite action that loads child action elements, runs them in order and merges their XML
 * output, details, jars and script lines. When a placeholder name is given, every child element is
 * generated once per placeholder value. Each time, that value is stored under the placeholder name
 * in the list's own parameter map. Children inherit the list's mandatory flag. Running stops at
 * the first child failure that counts as mandatory.
 */
package com.lanvebex.installinfra.tools.actions.impl;

import com.lanvebex.installinfra.tools.Utils;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionDetails;
import com.lanvebex.installinfra.tools.actions.IActionFactory;
import com.lanvebex.installinfra.tools.actions.IActionList;
import com.lanvebex.installinfra.tools.actions.IActionResult;
import com.lanvebex.installinfra.tools.classloader.CustomizableClassLoader;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;
import com.lanvebex.installinfra.tools.xml.XMLFactory;
import com.lanvebex.installinfra.tools.xml.XMLTools;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Liste d'actions
 * 
 */
public class ActionList extends ActionImpl implements IAction,IActionList {
	public static class ActionChildren {
		public static final String PlaceHolderArray="placeHolderArray";
		public static final String PlaceHolderValue="placeHolderValue";
		public static final String PlaceHolderName="placeHolderName";
	}
	protected List<IAction> actions=new ArrayList<>();
	/** Nom du substituteur */
	private String	placeHolderName;
	/** Liste des valeurs a substituer */
	private ArrayList<String> placeHolderValues;

	/**
	 * The result starts as a success and turns false only when the loop stops on a mandatory
	 * failure, so a failing child that is not mandatory leaves the list reporting success.
	 */
	@Override
	public IActionResult doRun() {
		logger.info("Executing list of actions");
		ActionResultList result=new ActionResultList();
		if(this.actions == null) {
			return new ActionResultImpl(true,"no action");
		}
		for(IAction action : this.actions){
			IActionResult r=action.run();
			if(r == null) {
				continue;
			}
			result.add(r);
			// && binds tighter than ||, so the loop stops when a mandatory child fails or when any
			// child reports a mandatory failure.
			if(action.isMandatory() && !r.success() || r.mandatoryFailure()) {
				result.setSuccess(false);
				break;
			}
		}
		return result;
	}

	@Override
	protected boolean loadFromXmlNode(IXMLElement xmlRoot) throws FactoryGenerationException {
		// Place holder per action list
		this.placeHolderName=this.parameterManager.applyVariables(XMLTools.getChildText(xmlRoot,ActionChildren.PlaceHolderName),true);
		if(this.placeHolderName != null) {
			List<IXMLElement> xmlElements=XMLTools.getChildren(xmlRoot,ActionChildren.PlaceHolderValue);
			// An array string takes precedence over placeholderValue elements. One leading "(" and
			// one trailing ")" are stripped before splitting, so "(x)" becomes "x", and empty
			// pieces are dropped.
			String arrayString=this.parameterManager.applyVariables(XMLTools.getChildText(xmlRoot,ActionChildren.PlaceHolderArray),true);
			if((arrayString != null) && !arrayString.isEmpty()) {
				this.placeHolderValues=new ArrayList<>();
				if(arrayString.startsWith("(")) {
					arrayString=arrayString.substring(1);
				}
				if(arrayString.endsWith(")")) {
					arrayString=arrayString.substring(0,arrayString.length()-1);
				}
				for(String v : Utils.splitRegexp(arrayString)) {
					if((v != null) && !v.isEmpty()) {
						this.placeHolderValues.add(v);
					}
				}
			}
			else if((xmlElements != null) && !xmlElements.isEmpty()) {
				this.placeHolderValues=new ArrayList<>();
				for(IXMLElement v : xmlElements) {
					this.placeHolderValues.add(this.parameterManager.applyVariables(v.getText()));
				}
			}
		}

		// With a placeholder name but no values, no child is generated and the method still
		// returns true.
		List<IXMLElement> xmlElements=XMLTools.getChildren(xmlRoot,ACTION_NAME);
		logger.debug(xmlRoot.toString());
		boolean success=true;
		for(IXMLElement xmlAction : xmlElements) {
			try {
				if(this.placeHolderName == null) {// Simple case
					// &= keeps loading the remaining children after one fails to generate, while
					// the list still reports failure.
					success &= this.generateSubActions(xmlAction);
				} else if(this.placeHolderValues != null) {// Loops case
					for(String e : this.placeHolderValues) {
						// The value stays in the parameter map after generation, so the last
						// placeholder value remains set once the loop ends.
						this.parameterManager.parameters.put(this.placeHolderName,e);
						success &= this.generateSubActions(xmlAction);
					}
				}
			}
			catch (FactoryGenerationException e) {
				e.printStackTrace();
				throw e;
			}
		}
		logger.debug(this.toString());
		return success;
	}
	/**
	 * @return false when the child did not load, so the list does not load either
	 */
	private boolean generateSubActions(IXMLElement xmlAction) throws FactoryGenerationException {
		IActionFactory factory=CustomizableClassLoader.loadLoadableImplementingClass(IActionFactory.class);
		IAction action=factory.generate(xmlAction);
		if(action == null) {
			return false;
		}
		this.actions.add(action);
		// The list's mandatory flag is already set by loadXmlNode before this hook runs, so a
		// mandatory list makes every child mandatory.
		action.setMandatory(this.isMandatory() || action.isMandatory());
		logger.debug(action.toString());
		return true;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ActionList [");
		if (actions != null) {
			builder.append("actions=");
			builder.append(actions);
		}
		builder.append("]");
		return builder.toString();
	}
	@Override
	public String getFactoryKey() {
		return "list";
	}

	@Override
	public String getName() {
		return "actionList";
	}

	@Override
	public void add(IAction e) {
		if(e != null) {
			this.actions.add(e);
		}
	}

	@Override
	public void generateSpecificsXml(IXMLElement xmlRoot) {
		// Values are written as separate placeholderValue elements, never in array form, and the
		// child XML follows them.
		if((this.placeHolderName != null)&&(this.placeHolderValues != null)) {
			IXMLElement xmlName=XMLFactory.createElement(ActionChildren.PlaceHolderName);
			xmlName.setText(this.placeHolderName);
			xmlRoot.appendChild(xmlName);
			for(String v :this.placeHolderValues) {
				IXMLElement xmlV=XMLFactory.createElement(ActionChildren.PlaceHolderValue);
				xmlV.setText(v);
				xmlRoot.appendChild(xmlV);
			}
		}

		for(IAction a : this.actions){
			a.generateFullXml(xmlRoot);
		}
	}

	@Override
	protected void fillLocalVariablesPreGenerateFullXml()  {}

	@Override
	protected void applyDetailsSpecifics(IActionDetails details) {
		// The stored placeholder values are substituted again with the activated manager before
		// the details are passed on to every child.
		if((this.placeHolderName != null)&&(this.placeHolderValues != null)) {
			ArrayList<String> newVar=new ArrayList<>();
			for(String v :this.placeHolderValues) {
				newVar.add(this.parameterManager.applyVariables(v,true));
			}
			this.placeHolderValues=newVar;
		}
		for(IAction a : this.actions){
			a.applyDetails(details);
		}
	}

	@Override
	public Set<URL> getJarSet() {
		Set<URL> result=super.getJarSet();
		for(IAction a : this.actions) {
			result.addAll(a.getJarSet());
		}
		return result;
	}

	/**
	 * Each child's script lines are appended in child order.
	 */
	@Override
	public List<String> asLinuxScript() {
		ArrayList<String> result=new ArrayList<>();
		for(IAction a : this.actions) {
			result.addAll(a.asLinuxScript());
		}
		return result;
	}
}
