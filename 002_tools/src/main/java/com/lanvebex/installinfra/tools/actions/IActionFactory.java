package com.lanvebex.installinfra.tools.actions;

import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.factory.ILoadableFactory;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.File;

/**
 * Interface déclarant les méthodes communes à toutes les usines à actions, notamment celles servant à générer des actions à partir d'un node de fichier XML.
 */
public interface IActionFactory extends ILoadableFactory<IAction, String>
{
	/**
	 * Renvoie le nom de l'usine à actions.
	 * @return le nom de l'usine
	 */
	String getName();

	/**
	 *
	 * Instancie null si l'action ne matche pas l'os.
	 * @param node
	 *            XmlNode décrivant l'action
	 * @return une nouvelle action issue d'une classe spécifiée dans son xml
	 * @throws FactoryGenerationException
	 *             Notamment lorsque la classe spécifiée ne dérive pas de IAction.
	 */
	IAction generate(final IXMLElement node) throws FactoryGenerationException;

	/**
	 * Obtient un {@link File} pour le resource demandé par rapport à la localisation de la classe précisée.
	 *
	 * @param relativeTo
	 *            La classe servant de référence au chemin
	 * @param relativeResourcePath
	 *            Le chemin relatif à la classe donnée (tel que spécifié dans le Manifest)
	 * @return Le {@link File} correspondant au resource demandé, null s'il n'existe pas ou s'il est
	 *         dans un jar
	 */
	File getActionFile(Class<?> relativeTo, String relativeResourcePath);
}
