package com.lanvebex.installinfra.tools.args_reader;

import java.util.ArrayList;

/**
 * ArgsReader uses implementations as HashMap keys, so equals and hashCode decide which parameters
 * count as seen.
 */
public interface IArgsReaderParameter {

	/**
	 * is the option represented by {@link IArgsReaderParameter} applicable to 
	 * 
	 * @param arg string containing option and call
	 * @param optionSignal the option call 
	 * @return true when an option is applicable
	 */
	boolean isApplicable(String arg, char optionSignal);

	/**
	 * number of parameters to read
	 * @return number of parameters to read
	 */
	int nbVals();

	/**
	 * parameter name in arg
	 * @param arg parameter
	 * @return parameter name
	 */
	String getName(String arg);

	/**
	 * read parameters
	 * @param args args inout
	 * @param myPos position of parameter
	 * @return parameter value
	 */
	ArrayList<String> read(String[] args,int myPos);
	/**
	 * the name given for value #i
	 * @param i index of the value
	 * @return user friendly name of i-th parameter
	 */
	String getValueName(int i);
	/**
	 * Optional parameters never make a parse result incomplete.
	 */
	boolean isOptional();
	/**
	 * The short name is the key under which parsed values are stored.
	 */
	String getShortName();
	String getLongName();
	String getHelp();
}
