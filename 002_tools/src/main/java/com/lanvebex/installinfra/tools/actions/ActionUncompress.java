/*
 * Action that extracts an archive into a directory, registered under the factory key "unzip". The
 * two paths come from the constructor or, after XML loading, from the local variables source_file
 * and target_dir; doRun falls back to reading those variables when either field is null, then
 * hands extraction to Utils.decompressFile. asLinuxScript chooses unzip or tar from the extension,
 * and fillLocalVariablesPreGenerateFullXml copies the fields back into variables so generated XML
 * carries the current paths.
 */
package com.lanvebex.installinfra.tools.actions;

import com.lanvebex.installinfra.tools.Utils;
import com.lanvebex.installinfra.tools.actions.impl.ActionImpl;
import com.lanvebex.installinfra.tools.actions.impl.ActionResultImpl;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ActionUncompress extends ActionImpl implements IAction
{
	private String compressedFilePath = null;
	private String targetDirPath = null;

	private static final class ActionUncompressTag
	{
		public final static String COMPRESSED_FILE_PATH="source_file";
		public final static String TARGET_DIR="target_dir";
	}

	public ActionUncompress(){}
	public ActionUncompress(final String filePath, final String targetPath)
	{
		this.compressedFilePath = filePath;
		this.targetDirPath = targetPath;
	}

	@Override
	public String getFactoryKey()
	{
		return "unzip";
	}

	@Override
	protected IActionResult doRun()
	{
		logger.info("Trying to uncompress " + compressedFilePath+ " to " + targetDirPath);
		// Short-circuit: variables are read only when a field is null, and then they overwrite
		// both fields; a missing variable leaves its field null and yields the error result below.
		if (((compressedFilePath!=null) &&(targetDirPath!=null)) || readFromLocalVariables())
		{
			final boolean res = Utils.decompressFile(new File(compressedFilePath).toPath(), new File(targetDirPath).toPath());
			return new ActionResultImpl(res);
		}
			return new ActionResultImpl(false, "ERROR : at least one of the paths is null. filePath = " + compressedFilePath + " - targetPath = "  + targetDirPath);
	}



	@Override
	public String getName()
	{
		return this.getFactoryKey();
	}
	@Override
	protected boolean loadFromXmlNode(final IXMLElement node)
			throws FactoryGenerationException
	{
		return readFromLocalVariables();
	}
	/**
	 * Both lookups always run even if the first fails, so both fields are reassigned; true only
	 * when both values are non-null.
	 */
	private boolean readFromLocalVariables(){
		boolean res=true;
		compressedFilePath=getFirstValue(localVariables.get(ActionUncompressTag.COMPRESSED_FILE_PATH));
		res &= compressedFilePath != null;
		targetDirPath=getFirstValue(localVariables.get(ActionUncompressTag.TARGET_DIR));
		res &= targetDirPath != null;
		return res;
	}

	@Override
	public void generateSpecificsXml(final IXMLElement node)
	{
	}

	@Override
	protected void applyDetailsSpecifics(final IActionDetails details)
	{
	}

	@Override
	public List<String> asLinuxScript()
	{
		// Both paths must be non-null here; each is wrapped in double quotes with embedded quotes
		// backslash-escaped.
		final String path = "\""+compressedFilePath.replace("\"", "\\\"")+"\"";
		final String targetPath = "\""+targetDirPath.replace("\"", "\\\"")+"\"";
		String cmd = null;
		// Text after the last dot: "a/b.ZIP" gives "ZIP" and unzip, "x.tar.gz" gives "gz" and tar
		// xvf; with no dot, lastIndexOf is -1 and the whole path is taken.
		final String ext = compressedFilePath.substring(compressedFilePath.lastIndexOf('.') + 1);

		if (ext.equalsIgnoreCase("zip"))
		{
			cmd = "unzip "+path+" -d "+targetPath;
		}
		else
		{
			cmd = "tar xvf "+path+" -C "+targetPath;
		}
		return Arrays.asList(cmd);
	}

	@Override
	protected void fillLocalVariablesPreGenerateFullXml(){
		VariableElement vel;
		// Fills a variable only when it has no value yet, so values loaded from XML are not
		// overwritten by the fields.
		if(localVariables.getFirstValue(ActionUncompressTag.COMPRESSED_FILE_PATH)==null){
			vel=new VariableElement(ActionUncompressTag.COMPRESSED_FILE_PATH,null,compressedFilePath);
			localVariables.putValue(ActionUncompressTag.COMPRESSED_FILE_PATH,vel);
		}
		if(localVariables.getFirstValue(ActionUncompressTag.TARGET_DIR)==null){
			vel=new VariableElement(ActionUncompressTag.TARGET_DIR,null,targetDirPath);
			localVariables.putValue(ActionUncompressTag.TARGET_DIR,vel);
		}
	}
	@Override
	public String toString()
	{
		return "ActionUncompress [compressedFilePath=" + compressedFilePath + ", targetDirPath="
				+ targetDirPath + ", " + super.toString() + "]";
	}

}
