/*
 * A condition read from a condition element: the left attribute and the element text form the two
 * sides of the comparison. Both sides, the type and the not flag pass through the given
 * substitutor when built, and applyParameterManager later substitutes the two sides again. isOk
 * decides whether the owning action runs.
 */
package com.lanvebex.installinfra.tools.actions.impl;

import com.lanvebex.installinfra.tools.xml.IXMLElement;
import com.lanvebex.installinfra.tools.xml.XMLFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.text.StrSubstitutor;

/** Description d'une condition sur une ou plusieurs actions
 * 
 */
public class Condition  extends Pair<String>  {
	public static class ConditionType {
		public static final String Equals="equals";
	}
	protected static Log loger = LogFactory.getLog(Condition.class);
	/**  Type de condition */
	private String type;
	/**  Flag de negation */
	private String not;

	/** Constructeur
	 * @param xmlRoot
	 */
	public Condition(IXMLElement xmlRoot,StrSubstitutor substitutor) {
		super(xmlRoot.getAttribute("left"),xmlRoot.getText());
		this.setFirst(substitutor.replace(this.first()));
		this.setSecond(substitutor.replace(this.second()));
		this.type=substitutor.replace(xmlRoot.getAttribute("type"));
		this.not=substitutor.replace(xmlRoot.getAttribute("not"));
	}
	/** Est-ce que la condition est validee
	 * @return vrai si la condition est validee
	 */
	boolean isOk() {
		boolean result=true;
		if((this.type == null) || this.type.equals(ConditionType.Equals)) {
			result=this.first().equals(this.second());
			loger.info("Equals? "+this.first()+" vs. "+this.second());
		} 
		else {
			result=false;
		}
		if((this.not != null)&&this.not.equals("true")) {
			result=!result;
			loger.info("NOT");
		}
		return result;
	}
	/** Sauve cette condition dans un fichier XML
	 * @param xmlRoot
	 */
	public void addThisToXml(IXMLElement xmlRoot) {
		// The element is created in a new document before it is appended under xmlRoot.
		IXMLElement elem=XMLFactory.getXmlParser().createDocument().createElement(ActionImpl.ActionChildren.Condition);
		elem.setAttribute("left", this.first());
		elem.setText(this.second());
		elem.setAttribute("type", this.type);
		elem.setAttribute("not", this.not);
		xmlRoot.appendChild(elem);
	}
	/**
	 * Only the two sides are substituted again here; type and not keep the values they got when
	 * the condition was built.
	 */
	public void applyParameterManager(ParameterManager<String> parameterManager) {
		this.setFirst(parameterManager.applyVariables(this.first(),true));
		this.setSecond(parameterManager.applyVariables(this.second(),true));
	}
}
