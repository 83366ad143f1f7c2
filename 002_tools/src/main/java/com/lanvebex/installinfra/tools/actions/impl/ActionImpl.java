/*
 * Base class for install actions that read their settings from an XML element, run once, and can
 * write themselves back out as XML. loadXmlNode reads the shared parts first: variables, local
 * variables, the mandatory flag, the OS list and the conditions. It then hands the same element to
 * the subclass. Later, applyDetails switches the parameter manager to the caller's variables,
 * turns it on, and substitutes again. run checks shouldSkip and only then calls the subclass's
 * doRun. generateFullXml writes the shared parts and then calls generateSpecificsXml, so
 * subclasses supply only their own content.
 */
package com.lanvebex.installinfra.tools.actions.impl;

import com.lanvebex.installinfra.tools.GlobalOs;
import com.lanvebex.installinfra.tools.MapOfList;
import com.lanvebex.installinfra.tools.Utils;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionDetails;
import com.lanvebex.installinfra.tools.actions.IActionList;
import com.lanvebex.installinfra.tools.actions.IActionResult;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Implementation abstraite d'une action
 * 
 */
public abstract class ActionImpl implements IAction {

	/**
	 * Attribute names used both when reading an action element and when writing it back; Os is
	 * also the key getOS looks up in the parameter map.
	 */
	public static class ActionParameters {
		public static final String Name="name";
		public static final String Type="type";
		public static final String XmlSource="xmlSource";
		public static final String Message="message";
		public static final String Source="source";
		public static final String StepName="step";
		public static final String ClassName="class";
		public static final String Os="os";
		public static final String Mandatory="mandatory";
		
		
	}
	/**
	 * Names of the child elements loadXmlNode reads and generateFullXml writes back, so the two
	 * stay symmetric.
	 */
	public static class ActionChildren {
		public static final String Variable="variable";
		public static final String LocalVariable="local";
		public static final String Condition="condition";
	}
	public static class ActionVariables {
	}
	/**
	 * An inner, non-static class, so read and applyParameterManager use the parameter manager of
	 * the action that owns the element.
	 */
	public class VariableElement {
		String name=null;
		String source=null;
		String value=null;
		public VariableElement(String name,String source,String value) {
			super();
			this.name = name;
			this.source = source;
			this.value = value;
		}
		
		public VariableElement() {
		}

		/**
		 * hashCode and equals both cover name, source and value, so two elements match only when
		 * all three fields match, with null equal to null.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			result = prime * result + ((source == null) ? 0 : source.hashCode());
			result = prime * result + ((value == null) ? 0 : value.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			VariableElement other = (VariableElement) obj;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			if (source == null) {
				if (other.source != null)
					return false;
			} else if (!source.equals(other.source))
				return false;
			if (value == null) {
				if (other.value != null)
					return false;
			} else if (!value.equals(other.value))
				return false;
			return true;
		}
		
		/**
		 * Name and source are substituted; the value keeps the element text unless the manager is
		 * active and both name and source are set. With a source and no text the value stays null.
		 */
		public void read(IXMLElement node) throws ParameterManagerException {
			this.name=parameterManager.applyVariables(node.getAttribute(ActionParameters.Name),true);
			this.source=parameterManager.applyVariables(node.getAttribute(ActionParameters.Source),true);
			this.value=parameterManager.applyVariables(node.getText(),this.source != null);
			if((this.name !=null) && (this.source != null)&&(parameterManager.isActive())) {
				try {
					this.value=new String(Files.readAllBytes(new File(this.source).toPath()));
				} catch (IOException e) {
					e.printStackTrace();
					
				}
			}
		}
		/**
		 * Called from applyDetails after the manager has been switched on with the caller's
		 * variables, so values read while it was inactive are substituted again.
		 */
		public void applyParameterManager() {
			this.name=parameterManager.applyVariables(name,true);
			this.source=parameterManager.applyVariables(source,true);
			this.value=parameterManager.applyVariables(value,true);
			
		}
		/**
		 * A stored value wins over the source path; the file behind source is read only when no
		 * value is held, and null comes back when both are null.
		 */
		public String getRealValue() {
			if (value != null) {
				return value;		
			}
			if (source != null) {
				return Utils.readPathContentToString(source,true);
			}
			return null;
		}
		
		public String getSource() {
			return source;
		}
		/**
		 * A source path is written as an attribute in place of the text, so a value loaded from
		 * that file is not copied into the XML; the method returns false without writing when the
		 * parent or node name is null.
		 */
		public boolean writeToXml(IXMLElement parentNode,String nodeName) {
			if((parentNode == null) || (nodeName == null))return false;
			IXMLElement node=parentNode.createChild(nodeName);
			node.setAttribute(ActionParameters.Name, this.name);
			if(this.source == null) {
				node.setText(this.value);
			}else {
				node.setAttribute(ActionParameters.Source, this.source);
			}
			return true;
		}
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("VariableElement [");
			builder.append("name=");
			builder.append(name);
			builder.append(", source=");
			builder.append(source);
			builder.append(", value=");
			builder.append(value);
			builder.append("]");
			return builder.toString();
		}
		
	}
	
	protected static Log logger = LogFactory.getLog("ActionImpl");
	/** Nom usuel (XML) du tag action */
	public static final String ACTION_NAME="Action";
	/** Parametres */
	protected ParameterManager<String> parameterManager=new ParameterManager<>();
	/** Indique si l'action est obligatoire Une erreur sur cette action est fatale*/
	private boolean mandatory;
	/** Liste de conditions pour executer l'action (ou liste d'action) */
	private ArrayList<Condition> conditions=null;
	/** OS supporte */
	private ArrayList<GlobalOs> oss=new ArrayList<>();
	/** Is root is required */
	protected boolean requiresRoot=false;
	/** Variables from xml */
	private ArrayList<VariableElement> variableElements=new ArrayList<VariableElement>();
	/** Local variables from xml */
	protected MapOfList<String,VariableElement> localVariables=new MapOfList<>();
	/**
	 * Starts inactive, so VariableElement.read keeps element text instead of loading source files
	 * until the manager is activated, with an empty parameter map of its own.
	 */
	protected ActionImpl() {
		this.parameterManager.setParameters(new HashMap<String,String>());
		this.parameterManager.setActive(false);
	}

	/** Nom du type XML
	 * @return nom usuel
	 */
	public abstract String getName();

	/** Declenche le traitement sur le XML
	 * @param node noeud
	 * @return succes du parsing XML + creation objet
	 * @throws FactoryGenerationException 
	 */
	@Override
	public final boolean loadXmlNode(IXMLElement node) throws FactoryGenerationException, ParameterManagerException {
		// Each variable goes into the manager's parameter map in document order; a repeated name
		// overwrites the earlier map entry, while both elements stay in variableElements and both
		// are written back out.
		for(IXMLElement element : node.getChildren(ActionChildren.Variable)) {
			VariableElement var=new VariableElement();
			var.read(element);
			this.parameterManager.parameters.put(var.name,var.value);
			this.variableElements.add(var);
			logger.info("new variable: "+var.name+"="+var.value);
		}
		// Local variables go only into localVariables and never into the parameter map, so they
		// are not part of the manager's parameters.
		for(IXMLElement element : node.getChildren(ActionChildren.LocalVariable)) {
			VariableElement var=new VariableElement();
			var.read(element);
			this.localVariables.putValue(var.name, var);
			logger.info("new local variable: "+var.name+"="+var.value);
		}
		String mandatoryStr=node.getAttribute(ActionParameters.Mandatory);
		if(mandatoryStr == null) {
			this.mandatory=false;
		}
		// Boolean.valueOf gives false for null and for any text other than "true" in any case, so
		// the attribute is true only when it reads that way.
		this.mandatory=Boolean.valueOf(mandatoryStr);
		// Without an os attribute the action is tagged All. Entries that fromName cannot resolve
		// are dropped, and if none resolve the list stays empty, which shouldSkip treats as no OS
		// restriction.
		String osStr=node.getAttribute(ActionParameters.Os);
		if(osStr != null) {
			String osArray[]=osStr.split(",");
			for(String s : osArray) {
				GlobalOs os=GlobalOs.fromName(s);
				if (os != null) {
					this.oss.add(os);
				}
			}
		}else {
			this.oss.add(GlobalOs.All);
		}
		// The list is created only when the first condition appears, so it stays null for an
		// action with no conditions, and shouldSkip and applyDetails check for that.
		for(IXMLElement element : node.getChildren(ActionChildren.Condition)) {
			if(this.conditions == null) {
				this.conditions=new ArrayList<>();
			}
			this.conditions.add(new Condition(element,parameterManager.getSubstitutor()));
		}
		// The subclass hook runs last, so it already sees the mandatory flag, the OS list and the
		// variables in the parameter map.
		return this.loadFromXmlNode(node);
	}

	/** Declenche le traitement sur le XML
	 * @param node
	 * @return succes du parsing XML
	 * @throws FactoryGenerationException 
	 */
	protected abstract boolean loadFromXmlNode(IXMLElement node) throws FactoryGenerationException ;

	/** Lance l'action
	 * @return resultat de l'action
	 */
	@Override
	public final IActionResult run() {
		logger.info("running action "+this.toString());
		// A skipped action returns a success result, so a list running it keeps going and treats
		// the skip as success.
		if(this.shouldSkip()) {
			return new ActionResultSkipped();
		}
		IActionResult result=doRun();
		// doRun must not return null, because the result is read here without a check.
		if(result.success()) {
			logger.info("OK");
		}
		else {
			if(this.isMandatory()) {
				logger.error("****Mandatory Failure****");
			}
			else {
				logger.error("**Failure**");
			}
			logger.error(result.message());
			logger.error("for action : "+this.toString());
			logger.error("result : "+result.toString());
		}
		return result;
	}

	/** Effectue l'action
	 * @return resultat de l'action
	 */
	protected abstract IActionResult doRun();

	/** Action fatale en cas d'echec
	 * @return vrai si l'action est fatale en cas d'echec
	 */
	@Override
	public boolean isMandatory() {
		return this.mandatory;
	}
	@Override
	public void setMandatory(boolean mandatory) {
		this.mandatory=mandatory;
	}
	/** Getteur de l'OS
	 * @return
	 */
	protected GlobalOs getOS() {
		// The OS is read from the parameter map under the "os" key, not from the oss list built
		// from the attribute.
		return GlobalOs.fromName(this.parameterManager.parameters.get(ActionParameters.Os));
	}
	@Override
	public boolean shouldSkip() {
		// An OS list that names none of this system's keeps the action from running here.
		if(!oss.isEmpty() && oss.stream().noneMatch(GlobalOs::isOs)) {
			return true;
		}
		// One failing condition is enough to skip; the conditions are checked in the order they
		// appeared in the XML.
		if(conditions != null) {
			for(Condition condition : conditions) {
				if(!condition.isOk()) {
					return true;
				}
			}
		}
		return false;
	}
	public abstract void generateSpecificsXml(IXMLElement xmlRoot);
	@Override
	public IXMLElement generateFullXml(IXMLElement parent) {
		// The subclass fills its local variables before they are written, so the local elements
		// below reflect that pre-generation step.
		this.fillLocalVariablesPreGenerateFullXml();
		IXMLElement actionElement = parent.createChild("action");
		actionElement.setAttribute(ActionParameters.Type,this.getFactoryKey());
		for(VariableElement var :variableElements) {
			var.writeToXml(actionElement,ActionChildren.Variable);
		}
		for(VariableElement var :localVariables.allValues()) {
			var.writeToXml(actionElement, ActionChildren.LocalVariable);
		}
		if(this.mandatory) {
			actionElement.setAttribute(ActionParameters.Mandatory,"true");
		}
		// The os attribute is left out when the list holds All or is empty, so an action loaded
		// without the attribute is written back without it too.
		if((!oss.contains(GlobalOs.All))&&(!oss.isEmpty())) {
			actionElement.setAttribute(ActionParameters.Os,Utils.Array2String(oss,",",o->o.name()));
		}
		this.generateSpecificsXml(actionElement);
		return actionElement;
	}
	/**
	 * Called before the full XML is generated
	 */
	protected abstract void fillLocalVariablesPreGenerateFullXml();
	@Override
	public void applyDetails(IActionDetails details) {
		// The manager is given the details' variables and switched on before anything is
		// re-substituted; otherwise applyParameterManager would run with the load-time state.
		this.parameterManager.setParameters(details.getVariables());
		this.parameterManager.setActive(true);
		for(VariableElement var :this.variableElements) {
			var.applyParameterManager();
		}
		if(this.conditions != null) {
			for(Condition c : this.conditions) {
				c.applyParameterManager(this.parameterManager);
			}
		}
		// The subclass hook runs after the shared variables and conditions are re-substituted, so
		// it can rely on them.
		this.applyDetailsSpecifics(details);
		
	}
	protected abstract void applyDetailsSpecifics(IActionDetails details);

	@Override
	public Set<URL> getJarSet() {
		Set<URL> result=new HashSet<URL>();
		// The result holds the URL of the jar that holds the concrete class, or is an empty set
		// when no jar is found or the URL cannot be built.
		File jarFile=Utils.getJarForClass(this.getClass());
		if (jarFile != null) {
			try {
				result.add(jarFile.toURI().toURL());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	@Override
	public IAction makeListWith(IAction... actions) {
		ActionList actionList=null;
		// A receiver that implements IActionList must be an ActionList, since it is cast to one
		// and has the arguments appended to it in place; null arguments are ignored.
		if(this instanceof IActionList) {
			actionList=(ActionList)this;
		}
		else {
			actionList=new ActionList();
			actionList.add(this);
		}
		for(IAction action : actions) {
			if(action != null) {
				actionList.add(action);
			}
		}
		return actionList;
	}
	
	@Override
	public boolean requiresRoot() {
		return this.requiresRoot ;
	}
	/**
	 * Returns the real value of the first element only. A null or empty list, or a null first
	 * element, gives null.
	 */
	protected String getFirstValue(ArrayList<VariableElement> variables) {
		if (variables != null && !variables.isEmpty()) {
			VariableElement variable =variables.get(0);
			if(variable == null) {
				return null;
			}
			return variable.getRealValue();
		}
		else {
			return null;
		}	
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ActionImpl [");
		builder.append("parameterManager=");
		builder.append(parameterManager);
		builder.append(", mandatory=");
		builder.append(mandatory);
		builder.append(", conditions=");
		builder.append(conditions);
		builder.append(", oss=");
		builder.append(oss);
		builder.append(", requiresRoot=");
		builder.append(requiresRoot);
		builder.append(", variableElements=");
		builder.append(variableElements);
		builder.append(", localVariables=");
		builder.append(localVariables);
		builder.append("]");
		return builder.toString();
	}
}
