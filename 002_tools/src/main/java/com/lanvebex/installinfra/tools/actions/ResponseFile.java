/*
 * Holds name/value deployment parameters in one map fed by three sources: a properties file,
 * another map, or param elements of an XML node; writeToXml emits the same param elements back.
 * Each source puts into the shared map, so a later load overrides earlier values for the same name
 * and keeps the rest. The target OS is fixed to Linux.
 */
package com.lanvebex.installinfra.tools.actions;

import com.lanvebex.installinfra.tools.GlobalOs;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ResponseFile
{
	/* Définition du format XML */
	protected static final String DEPLOYMENT_PARAM_TAG = "param";
	protected static final String DEPLOYMENT_PARAM_NAME_TAG = "name";
	protected static final String DEPLOYMENT_PARAM_VALUE_TAG = "value";

	private HashMap<String, String> params = new HashMap<>();

	public Map<String, String> getParameters()
	{
		return this.params;
	}

	public GlobalOs getTargetOs()
	{
		return GlobalOs.Linux;
	}

	/**
	 * Null, missing and directory paths are rejected with FileNotFoundException before any stream
	 * opens; read or parse errors from Properties.load surface as IOException.
	 */
	public void loadParameters(File parametersFile) throws IOException
	{
		if (parametersFile == null)
		{
			throw new FileNotFoundException("Parameter file is null");
		}

		if (!parametersFile.exists())
		{
			throw new FileNotFoundException("Parameter file " + parametersFile.getAbsolutePath() + " does not exist");
		}

		if (parametersFile.isDirectory())
		{
			throw new FileNotFoundException("Parameter file " + parametersFile.getAbsolutePath() + " is a directory");
		}

		// Chargement
		Properties properties = new Properties();
		try (FileInputStream input = new FileInputStream(parametersFile))
		{
			properties.load(input);
		}

		for (Object key : properties.keySet())
		{
			this.params.put((String) key, properties.getProperty((String) key));
		}
	}

	public void addParameters(HashMap<String, String> items)
	{
		this.params.putAll(items);
	}

	public boolean readFromXml(final IXMLElement xml)
	{
		final List<IXMLElement> parms = xml.getChildren(DEPLOYMENT_PARAM_TAG);
		String keyVal;
		String valVal;
		for (IXMLElement child : parms)
		{
			keyVal = child.getAttribute(DEPLOYMENT_PARAM_NAME_TAG);
			valVal = child.getAttribute(DEPLOYMENT_PARAM_VALUE_TAG);
			// Elements lacking either attribute are skipped silently, and the method returns true
			// regardless.
			if (keyVal != null && valVal != null)
			{
				this.params.put(keyVal, valVal);
			}
		}
		return true;
	}

	public boolean writeToXml(final IXMLElement xml)
	{
		IXMLElement el;

		// HashMap iteration order is unspecified, so the order of the emitted param elements is
		// too.
		for (String key : this.params.keySet())
		{
			el = xml.createChild(DEPLOYMENT_PARAM_TAG);
			el.setAttribute(DEPLOYMENT_PARAM_NAME_TAG, key);
			el.setAttribute(DEPLOYMENT_PARAM_VALUE_TAG, this.params.get(key));
		}

		return true;
	}

}
