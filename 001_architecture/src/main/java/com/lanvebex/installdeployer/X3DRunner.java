/*
 * Reads an actions XML file given as the single command-line argument and runs one action for each
 * action child of its root, in document order. The action factory builds each action, and the
 * overall outcome becomes the process exit code. main checks the arguments and delegates to run.
 * run prints every result and keeps going after a failure, so later actions still run.
 */
package com.lanvebex.installdeployer;

import com.lanvebex.installinfra.tools.actions.IAction;
import com.lanvebex.installinfra.tools.actions.IActionResult;
import com.lanvebex.installinfra.tools.actions.impl.ActionFactory;
import com.lanvebex.installinfra.tools.args_reader.ArgsReader;
import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.xml.IXMLElement;
import com.lanvebex.installinfra.tools.xml.XMLException;
import com.lanvebex.installinfra.tools.xml.XMLFactory;

import java.io.File;
import java.io.IOException;

/**
 * Runs an actions file on the target, as install.sh does:
 * java -cp "./*" com.lanvebex.installdeployer.X3DRunner actions.xml
 */
public class X3DRunner {

	public static void main(String[] args) {
		ArgsReader reader = new ArgsReader();
		ArgsReader.ArgsResult options = reader.read(args);
		// Help, or any argument count other than exactly one, prints usage. Help exits 0 and a
		// wrong count exits 2, the same code run returns for an unreadable file.
		if (options.isHelp() || options.arguments.size() != 1) {
			reader.printHelp("X3DRunner", "actions.xml : runs each action of the file", System.out);
			System.exit(options.isHelp() ? 0 : 2);
		}
		System.exit(run(new File(options.arguments.get(0))));
	}

	/**
	 * @return 0 when every action succeeds, 1 when one fails, 2 when the file cannot be read
	 */
	public static int run(File actionsFile) {
		IXMLElement root;
		try {
			// A parse or I/O failure returns 2 before any action is built.
			root = XMLFactory.getXmlParser().parse(actionsFile).getRoot();
		} catch (IOException | XMLException e) {
			System.err.println("Cannot read actions file " + actionsFile + " : " + e.getMessage());
			return 2;
		}
		boolean success = true;
		// Only direct children with the action tag are run, so a root with none of them returns 0.
		for (IXMLElement node : root.getChildren(IAction.ACTION_TAG)) {
			try {
				IAction action = ActionFactory.getActionFactory().generate(node);
				// A null from the factory counts as a failure but does not stop the loop; the
				// tests show that an unzip action without its target directory comes back null.
				if (action == null) {
					System.out.println("Action not loaded : " + node);
					success = false;
					continue;
				}
				IActionResult result = action.run();
				System.out.println(result);
				// The and-assignment keeps success false once any action fails; results true,
				// false, true give exit code 1.
				success &= result.success();
			} catch (FactoryGenerationException e) {
				System.out.println("Action not generated : " + e.getMessage());
				success = false;
			}
		}
		return success ? 0 : 1;
	}
}
