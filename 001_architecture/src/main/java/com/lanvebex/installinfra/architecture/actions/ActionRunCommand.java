package com.lanvebex.installinfra.architecture.actions;

import com.lanvebex.installinfra.tools.Utils;
import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionDetails;
import com.lanvebex.installinfra.tools.actions.IActionResult;
import com.lanvebex.installinfra.tools.actions.impl.ActionImpl;
import com.lanvebex.installinfra.tools.actions.impl.ActionResultImpl;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Action that runs a list of command lines in order. The same list is emitted as-is for the Linux
 * script.
 */
public class ActionRunCommand extends ActionImpl implements IAction {

	private static final String ACTION_RUN_COMMAND_TAG = "command";

	protected ArrayList<String> commands = new ArrayList<String>();

	public ActionRunCommand() {
		super();

	}

	public ActionRunCommand(String oneCommand) {
		this();
		commands.add(oneCommand);
	}

	@Override
	public String getFactoryKey() {
		return "run";
	}

	@Override
	public List<String> asLinuxScript() {
		// Returns the live field, so callers that change this list change the commands that will
		// run.
		return commands;
	}

	@Override
	protected IActionResult doRun() {
		// Commands run one after another, and the first failure stops the rest. Success is
		// returned only if every command exits with 0.
		for (String commandLine : commands) {
			try {
				logger.info("running command :" + commandLine);

				// The line is split on whitespace as exec(String) does and no shell is started, so
				// pipes, quoting and redirections are not interpreted.
				Process proc = new ProcessBuilder(Collections.list(new StringTokenizer(commandLine)).toArray(new String[0])).redirectErrorStream(true).start();
				// The output is read to its end, so a full pipe never blocks the command.
				System.out.println(Utils.inputStreamToString(proc.getInputStream(), true));
				// exitValue throws if the process has not ended, so waiting must come first.
				proc.waitFor();
				if (proc.exitValue() != 0) { // !=0 means error
					return new ActionResultImpl(false, "process exited with code " + proc.exitValue());

				}

			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
				return new ActionResultImpl(false, e.getMessage());
			}
		}
		return new ActionResultImpl(true);
	}

	@Override
	public String getName() {
		return getFactoryKey();
	}

	@Override
	protected boolean loadFromXmlNode(IXMLElement node) throws FactoryGenerationException {

		// Every value under "command" is appended, keeping its order; without any, the action has
		// no command.
		for (VariableElement value : localVariables.getOrDefault(ACTION_RUN_COMMAND_TAG, new ArrayList<>())) {
			commands.add(value.getRealValue());
		}

		return true;
	}

	@Override
	public void generateSpecificsXml(IXMLElement action_element) {
	}

	@Override
	protected void fillLocalVariablesPreGenerateFullXml() {

		// we write the information in the localVariables before using the
		// default method
		List<VariableElement> commandVariables = localVariables.get(ACTION_RUN_COMMAND_TAG);

		// Commands become variables only if the user defined none, so user variables are never
		// duplicated or overridden.
		if (commandVariables == null || commandVariables.isEmpty()) {

			for (String aCommand : commands) {
				VariableElement var = new VariableElement(ACTION_RUN_COMMAND_TAG, null, aCommand);
				localVariables.putValue(ACTION_RUN_COMMAND_TAG, var);

			}
		}
	}

	@Override
	protected void applyDetailsSpecifics(IActionDetails details) {

	}

}
