package com.lanvebex.installinfra.tools.args_reader;

import java.util.ArrayList;

/**
 * parameter with a fixed number of values (either long or short identifier)
 *
 */
public class ArgsReaderParameterN extends ArgsReaderParameterImpl implements IArgsReaderParameter {
	/**
	 * constructor
	 * @param nbVal number of values to read
	 * @param shortName short name
	 * @param longName long name
	 * @param help help
	 * @param optional is it optional or not
	 * @param valueNames user friendly names of values
	 */
	public ArgsReaderParameterN(int nbVal,String shortName,String longName,String help,boolean optional,String... valueNames) {
		super(nbVal, shortName, longName, help,optional,valueNames);
	}
	/**
	 * constructor
	 * @param nbVal number of values to read
	 * @param shortName short name
	 * @param longName long name
	 * @param help help
	 * @param optional is it optional or not
	 * @param allowMultiple if parameter can be used multiple times
	 * @param valueNames user friendly names of values
	 */
	public ArgsReaderParameterN(int nbVal,String shortName,String longName,String help,boolean optional,boolean allowMultiple,String... valueNames) {
		super(nbVal, shortName, longName, help,optional,valueNames);
		this.allowMultiple = allowMultiple;
	}
	private boolean allowMultiple = false;
	ArrayList<String> value = null;
	ArrayList<ArrayList<String>> values = new ArrayList<ArrayList<String>>();
	@Override
	public ArrayList<String>  read(String[] args, int myPos) {
		// Example: with nbVal 2 and myPos 1, at least 4 args are needed, so that values at indexes
		// 2 and 3 exist.
		if (args.length<=myPos+nbVal) {
			throw new IllegalArgumentException("not enough parameters for argument "+this.longName);
		}
		value=new ArrayList<String>();
		for(int i=0;i<nbVal;i++) {
			value.add(args[myPos+1+i]);
		}
		// The list returned is the same object held in value and, with allowMultiple, stored in
		// values.
		if (this.allowMultiple) {
			values.add(value);
		}
		return value;
	}
	@Override
	public String toString() {
		return "ArgsReaderParameterN [allowMultiple=" + allowMultiple
				+ ", value=" + value + ", values=" + values + ", super="
				+ super.toString() + "]";
	}
}
