package com.lanvebex.installinfra.architecture.deployment.actions;

import com.lanvebex.installinfra.tools.GlobalOs;
import com.lanvebex.installinfra.tools.Utils;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionDetails;
import com.lanvebex.installinfra.tools.actions.IActionResult;
import com.lanvebex.installinfra.tools.actions.impl.ActionImpl;
import com.lanvebex.installinfra.tools.actions.impl.ActionResultImpl;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.NotImplementedException;

/**
 * Used to install the product from its media<br>
 * Carefull, this action should not be executed by root, so make sure it isn't !<br>
 * Uses the user_intentions file provided and the setup tool of the media !<br>
 *
 */
public class ActionInstallProduct extends ActionImpl implements IAction{

	/**
	 * path in the extracted media where to find the setup tool <br>
	 * String value is : {@value #BASE_SETUP_PATH}
	 */
	private static final String BASE_SETUP_PATH = "/1/setup.";

	/**
	 * Static class to store this actions tags
	 *
	 */
	public static final class ActionInstallProductTag {
		/**
		 * "media_path"
		 */
		public static final String MEDIA_PATH = "media_path";
		/**
		 * "user_intentions"
		 */
		public static final String USER_INTENTIONS = "user_intentions";
	}

	/**
	 * Main media path where is stored the media
	 */
	private String mediaPath = null;
	/**
	 * path to the user_intentions file used to generate the command for installation with a full xml
	 */
	private String userIntentionsFile = null;

	/**
	 * dummy constructor for factory
	 */
	public ActionInstallProduct() {	}

	/**
	 * Constructor with all parameters expected
	 * @param mediaPath Main media path where is stored the media
	 * @param userIntentionsFile path to the user_intentions file used to generate the command for installation
	 */
	public ActionInstallProduct(String mediaPath, String userIntentionsFile) {
		this.mediaPath = mediaPath;
		this.userIntentionsFile = userIntentionsFile;
	}

	/**
	 * @return a standard factory key "install_product". Can be overriden.
	 */
	@Override
	public String getFactoryKey() {
		return "install_product";
	}

	@Override
	protected IActionResult doRun() {
		GlobalOs os = GlobalOs.getOs();
		// The installer path is the media path plus BASE_SETUP_PATH plus an extension: "sh" on
		// Linux and "exe" on every other OS. For example, media path "/mnt/media" on Linux gives
		// "/mnt/media/1/setup.sh".
		String setupPath = mediaPath + BASE_SETUP_PATH + (os.equals(GlobalOs.Linux)?"sh":"exe");
		// Each array element is passed as its own argument, with no shell in between, so paths
		// that contain spaces need no quoting.
		String command[] = {setupPath, "--silent", userIntentionsFile};
		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			// The output is read to its end, so a full pipe never blocks the setup tool.
			System.out.println(Utils.inputStreamToString(process.getInputStream(), true));
			// Blocks until the setup tool ends. exitValue() throws IllegalThreadStateException if
			// it is called while the process is still running.
			process.waitFor();
			int exitCode = process.exitValue();
			// Any non-zero exit code fails the action, and the code is put in the message.
			if (exitCode != 0)
				return new ActionResultImpl(false, "process exited with code "+exitCode);
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
			return new ActionResultImpl(false, e.getMessage());
		}
		return new ActionResultImpl(true);
	}

	@Override
	public String getName() {
		return this.getFactoryKey();
	}

	@Override
	protected boolean loadFromXmlNode(IXMLElement currentNode) throws FactoryGenerationException {
		boolean valid = true;
		// Media path is read with getRealValue() and the user intentions file with getSource().
		// This mirrors the argument positions used in fillLocalVariablesPreGenerateFullXml.
		mediaPath = localVariables.getFirstValue(ActionInstallProductTag.MEDIA_PATH).getRealValue();
		// The node is reported invalid when either value is null, but both fields are still
		// assigned.
		valid &= null != mediaPath;
		userIntentionsFile = localVariables.getFirstValue(ActionInstallProductTag.USER_INTENTIONS).getSource();
		valid &= null != userIntentionsFile;
		return valid;
	}

	@Override
	public void generateSpecificsXml(IXMLElement node) {
	}


    @Override
    protected void applyDetailsSpecifics(IActionDetails actionDetails) {
    }

    /**
	 * not implementing this method, this action will not be executed as root
	 */
	@Override
	public List<String> asLinuxScript() {
		// Root steps turn their actions into scripts through asLinuxScript(), so this action can
		// only be placed in a non-root step.
		throw new NotImplementedException("method not implemented. Should not be run as root, so no need for scripting");
	}

	/**
	 * This fill the standard variable with deployment specific values
	 */
	@Override
	protected void fillLocalVariablesPreGenerateFullXml() {
		// Values already present, for example loaded from XML, are kept. The constructor fields
		// only fill the variables that are missing.
		if (null == localVariables.getFirstValue(ActionInstallProductTag.MEDIA_PATH)) {
			VariableElement element = new VariableElement(ActionInstallProductTag.MEDIA_PATH, null, mediaPath);
			localVariables.putValue(ActionInstallProductTag.MEDIA_PATH, element);
		}
		if (null == localVariables.getFirstValue(ActionInstallProductTag.USER_INTENTIONS)) {
			VariableElement element = new VariableElement(ActionInstallProductTag.USER_INTENTIONS, userIntentionsFile, null);
			localVariables.putValue(ActionInstallProductTag.USER_INTENTIONS, element);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ActionInstallProduct [mediaPath=" + mediaPath + ", userIntentionsFile=" + userIntentionsFile + ", " + super.toString() + "]";
	}

}
