package com.lanvebex.installinfra.tools.actions;

import com.lanvebex.installinfra.tools.actions.impl.ParameterManagerException;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.factory.IFactoryGenerable;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.net.URL;
import java.util.List;
import java.util.Set;

/**
 * Interface déclarant les diverses méthodes communes à toutes les actions, notamment celles devant être implémentées aux différents items de l'algorithme d'exécution.
 */
public interface IAction extends IFactoryGenerable<IAction, String>
{

	/**
	 * Tag xml nécessaire à la création de la classe à partir d'un fichier xml.
	 */
	public static final String ACTION_TAG = "action";
	/**
	 * Tag xml nécessaire à la création de la classe à partir d'un fichier xml.
	 */
	public static final String ACTION_VARIABLE_TAG = "variable";

	/**
	 * Lance l'action et renvoie le résultat.
	 * @return Le résultat
	 */
	IActionResult run();

	/**
	 * Indique si l'action est bloquante ou non.
	 * @return Vrai si l'action est bloquante
	 */
	boolean isMandatory();

	/**
	 * Indique si l'action doit-être ignorée ou non.
	 * @return Vrai si l'action doit-être ignorée de la séquence
	 */
	boolean shouldSkip();

	/**
	 * Indique si l'action est bloquante ou non.
	 * @param mandatory
	 */
	void setMandatory(boolean mandatory);

	/**
	 * Permet d'ajouter des détails d'exécution à une action
	 *
	 * @param actionDetails
	 *            Les détails et leurs valeurs associées
	 */
	void applyDetails(IActionDetails actionDetails);

	/**
	 * Construit le fichier xml en résultant de la représentation en objet de l'action. Attention, ce fichier est une base pour l'affichage, mais il est incomplet.
	 * @param node
	 *            You must provide a node to this method to conform to the interface method.
	 * @return The XML representation of the element
	 */
	IXMLElement generateFullXml(IXMLElement node);

	/**
	 * Charge les paramètres de l'action à partir du fichier xml source.
	 * @param node
	 *            You must provide a node to this method to conform to the interface method.
	 * @return Vrai si l'opération s'est correctement déroulée, faux sinon
	 * @throws ParameterManagerException 
	 */
	boolean loadXmlNode(final IXMLElement node) throws FactoryGenerationException, ParameterManagerException;

	/**
	 * Renvoie la liste complète des jars (et autres ressources) requises pour le bon fonctionnement de toutes les actions à exécuter.
	 * @return la liste des jars
	 */
	Set<URL> getJarSet();

	/**
	 * Takes any number of other actions, including none, and returns a single IAction, so the
	 * result can be used wherever one action is expected.
	 */
	IAction makeListWith(IAction... others);

	/**
	 * Renvoie une liste de lignes de script pouvant être appliquée telle quelle
	 */
	public List<String> asLinuxScript();
	
	/**
	 * Indique si l'action nécessite les droits d'administrateur.
	 * @return Vrai si l'action nécessite les droits d'administrateur, faux sinon
	 */
	public boolean requiresRoot();
}
