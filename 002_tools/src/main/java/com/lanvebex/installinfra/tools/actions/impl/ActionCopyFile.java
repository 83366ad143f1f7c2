package com.lanvebex.installinfra.tools.actions.impl;

import com.lanvebex.installinfra.tools.Utils;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionDetails;
import com.lanvebex.installinfra.tools.actions.IActionResult;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe d'action de copie de fichier.
 */
public class ActionCopyFile extends ActionImpl implements IAction
{

	/**
	 * Names of the local variables that hold the four copy parameters.
	 */
	private final static String ACTION_COPY_PARENT_DIR_TAG = "source_dir";
	private final static String ACTION_COPY_FILE_NAME_TAG = "file_name";
	private final static String ACTION_COPY_TARGET_DIR_TAG = "target_dir";
	private final static String ACTION_COPY_TARGET_FILE_NAME_TAG = "target_name";

	private String parent;
	private String fileName;
	private String targetDir;
	private String targetFileName;
	
	public ActionCopyFile()
	{
		parent = null;
		fileName = null;
		targetDir = null;
		targetFileName = null;
	}

	/**
	 * Instancie une nouvelle action de copie de fichier.
	 *
	 * @param parentPath
	 *            Chemin absolu du dossier contenant le fichier à copier
	 * @param file
	 *            Nom du fichier à copier
	 * @param toDir
	 *            Chemin du dossier de destination.
	 */
	public ActionCopyFile(final String parentPath, final String file, final String toDir)
	{
		this.parent = parentPath;
		this.fileName = file;
		this.targetDir = toDir;
		this.targetFileName = null;
	}

	@Override
	public String getFactoryKey()
	{
		return "copy";
	}

	/**** IMPLEMENTATIONS *******************************************************/

	@Override
	public List<String> asLinuxScript()
	{
		// Example: parent "/a", fileName "f", targetDir "/b" and no target name produce "mkdir -p
		// /b" followed by "cp /a/f /b".
		final StringBuilder cmd = new StringBuilder("cp ");

		// Without a parent, the file name is emitted as given and is resolved against the script's
		// working directory.
		if(parent!=null)
			cmd.append(parent+"/");

			cmd.append(fileName);

			cmd.append(" ");
			cmd.append(targetDir);

			if(targetFileName!=null)
				cmd.append("/"+targetFileName);
			final ArrayList<String> l = new ArrayList<>();
			l.add("mkdir -p "+targetDir);
			l.add(cmd.toString());
			return l;
	}

	/**
	 * Copie du fichier.
	 *
	 * @see com.lanvebex.installinfra.tools.actions.impl.ActionImpl#doRun()
	 */
	@Override
	protected IActionResult doRun()
	{
		// With a null parent, File resolves fileName on its own, just as the single-argument
		// constructor does.
		final File dir = new File(parent, fileName);
		File out;
		
		// Without targetFileName, the copy keeps the source file name.
		if (targetFileName == null)
		{
			out = new File(targetDir, fileName);
		}
		else
		{
			out = new File(targetDir, targetFileName);
		}
		try
		{
			return new ActionResultImpl(Utils.fileCopytoFile(dir.toPath(), out.toPath(),true));
		}
		catch (final IOException e)
		{
			// An IOException is printed and turned into a failed result rather than rethrown.
			e.printStackTrace();
			return new ActionResultImpl(false);
		}
	}

	@Override
	public String getName()
	{
		return this.getFactoryKey();
	}

	@Override
	protected boolean loadFromXmlNode(final IXMLElement node) throws FactoryGenerationException
	{
		// The base class has already filled localVariables before calling this. Missing values
		// simply leave fields null.
		this.parent = this.getFirstValue(localVariables.get(ACTION_COPY_PARENT_DIR_TAG));
		this.fileName = this.getFirstValue(localVariables.get(ACTION_COPY_FILE_NAME_TAG));
		this.targetDir = this.getFirstValue(localVariables.get(ACTION_COPY_TARGET_DIR_TAG));
		this.targetFileName = this.getFirstValue(localVariables.get(ACTION_COPY_TARGET_FILE_NAME_TAG));

		return true;
	}

	@Override
	public void generateSpecificsXml(final IXMLElement node)
	{
		/* Nothing to do since we've stored everything in variables */
	}

	@Override
	protected void applyDetailsSpecifics(final IActionDetails details)
	{
		// Rien pour l'instant, il faudra gérer certaines variables si jamais l'on veut les fournir via un IActionDetails.
	}

	@Override
	protected void fillLocalVariablesPreGenerateFullXml()
	{
		// Only non-null fields are stored, and each is stored without first checking for an
		// existing entry.
		if (this.parent != null)
		{
			this.localVariables.putValue(ACTION_COPY_PARENT_DIR_TAG,
					new VariableElement(ACTION_COPY_PARENT_DIR_TAG, null, this.parent));
		}
		if (this.fileName != null)
		{
			this.localVariables.putValue(ACTION_COPY_FILE_NAME_TAG,
					new VariableElement(ACTION_COPY_FILE_NAME_TAG, null, this.fileName));
		}
		if (this.targetDir != null)
		{
			this.localVariables.putValue(ACTION_COPY_TARGET_DIR_TAG,
					new VariableElement(ACTION_COPY_TARGET_DIR_TAG, null, this.targetDir));
		}
		if (this.targetFileName != null)
		{
			this.localVariables.putValue(ACTION_COPY_TARGET_FILE_NAME_TAG,
					new VariableElement(ACTION_COPY_TARGET_FILE_NAME_TAG, null, this.targetFileName));
		}
	}



	@Override
	public String toString()
	{
		return "ActionCopyFile [parent=" + parent + ", fileName=" + fileName + ", targetDir="
				+ targetDir + ", targetFileName=" + targetFileName + "]";
	}

}
