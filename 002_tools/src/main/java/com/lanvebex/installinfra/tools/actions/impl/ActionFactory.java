package com.lanvebex.installinfra.tools.actions.impl;

import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionFactory;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.factory.LoadableFactoryImpl;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActionFactory extends LoadableFactoryImpl<IAction, String> implements IActionFactory
{

	public static final String actionFactoryName = "GenericActionFactory";
	/**
	 * A mutable process-wide static. Replacing it changes what getActionFactory returns for every
	 * caller.
	 */
	public static IActionFactory currentFactory = new ActionFactory();
	/**
	 * Obtient l'usine à actions courante.
	 *
	 * @return L'usine à actions
	 */
	public static IActionFactory getActionFactory()
	{
		return currentFactory;
	}

	@Override
	public String getName()
	{
		 return actionFactoryName;
	}

	@Override
	public Class<IAction> getServiceClass()
	{
		return IAction.class;
	}

	protected static Log logger = LogFactory.getLog("ActionFactory");

	@Override
	public File getActionFile(final Class<?> relativeTo, final String relativeResourcePath)
	{
		final URL resourceURL = relativeTo.getResource(relativeResourcePath);
		// A missing resource, or one inside a jar, has no file of its own.
		if (resourceURL == null)
		{
			return null;
		}
		try
		{
			// toURI decodes the escapes of the path, such as %20 for a space.
			return new File(resourceURL.toURI());
		}
		catch (final URISyntaxException | IllegalArgumentException e)
		{
			return null;
		}
	}

	@Override
	public IAction generate(final IXMLElement node) throws FactoryGenerationException
	{
		// "type" is tried first as a factory key. "class" is used only when type is absent or
		// yields no action.
		final String type = node.getAttribute("type");
		logger.info("type=" + type);
		final String cls = node.getAttribute("class");
		IAction action = null;
		if (type != null)
		{
			action = generate(type);
		}
		if (action == null)
		{
			if (cls == null)
			{
				logger.error("**ERROR** no known type nor className for type : " + type);
				// Throws RuntimeException when the node is marked mandatory, so the
				// FactoryGenerationException below is reached only for optional actions.
				error(node);
				throw new FactoryGenerationException("**ERROR** no known type nor className for type : " + type);
			}
			action = generate(cls);
		}
		logger.info("Action found -> object created : " + action.toString());
		try
		{
			if (!action.loadXmlNode(node))
			{
				// A node whose load reports false gives null instead of an exception, so callers
				// must check for null.
				return null;
			}
		}
		catch (FactoryGenerationException | ParameterManagerException e)
		{
			e.printStackTrace();
			// Both checked load exceptions are wrapped into FactoryGenerationException.
			throw new FactoryGenerationException(e);
		}
		return action;
	}

	/**
	 * Fonction lancée lors d'une erreur dans un action.
	 *
	 * @param node
	 *            Le dom où l'erreur est détectée.
	 */
	private void error(final IXMLElement node)
	{
		if (isMandatory(node))
		{
			throw new RuntimeException("error within mandatory action. Stoping");
		}
	}

	/**
	 * Teste si une action est bloquante ou non.
	 *
	 * @param node
	 *            Le dom où l'attribut mandatory est à chercher.
	 * @return Un booléen indiquant si l'action est bloquante ou non.
	 */
	public boolean isMandatory(final IXMLElement node)
	{
		final String mandatory = node.getAttribute("mandatory");
		// Boolean.valueOf ignores case: "TRUE" gives true, while any other text such as "yes"
		// gives false. A missing attribute also gives false.
		return (mandatory == null ? false : Boolean.valueOf(mandatory));
	}
}
