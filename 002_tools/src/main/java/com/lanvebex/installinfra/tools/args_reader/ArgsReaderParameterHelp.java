/*
 * Built-in optional help option, matched by -h or --help, reading no values.
 */
package com.lanvebex.installinfra.tools.args_reader;

/**
 * standard help
 *
 */
public class ArgsReaderParameterHelp extends ArgsReaderParameter0 {

	public ArgsReaderParameterHelp() {
		super("h", "help", "This help",true);
	}
}
