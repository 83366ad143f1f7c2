package com.lanvebex.installinfra.tools.args_reader;

import java.util.ArrayList;

/**
 * parameter with one value (either long or short identifier)
 *
 */
public class ArgsReaderParameter1 extends ArgsReaderParameterImpl implements IArgsReaderParameter {
	/**
	 * constructor
	 * @param shortName short name
	 * @param longName long name
	 * @param help help
	 * @param optional is optional
	 * @param valueName the userfriendly name of the value 
	 */
	public ArgsReaderParameter1(String shortName,String longName,String help,boolean optional,String valueName) {
		// This constructor leaves allowMultiple false.
		super(1, shortName, longName, help,optional,valueName);
	}
	/**
	 * 
	 * constructor
	 * @param shortName short name
	 * @param longName long name
	 * @param help help
	 * @param optional is optional
	 * @param valueName the userfriendly name of the value 
	 * @param allowMultiple if param can be used multiple times
	 */
	public ArgsReaderParameter1(String shortName,String longName,String help,boolean optional,String valueName,boolean allowMultiple) {
		super(1, shortName, longName, help,optional,valueName);
		this.allowMultiple = allowMultiple;
	}
	/**
	 * These fields keep their state across calls to read. value holds only the latest occurrence,
	 * and values collects every occurrence only when allowMultiple is true.
	 */
	private boolean allowMultiple = false;
	String value = null;
	ArrayList<String> values = new ArrayList<>();
	@Override
	public ArrayList<String> read(String[] args, int myPos) {
		// Example: an option at index 3 needs at least 5 args, so that index 4 exists.
		if (args.length<=myPos+1) {
			throw new IllegalArgumentException("not enough parameters for argument "+this.longName);
		}
		value=args[myPos+1];
		if (this.allowMultiple) {
			values.add(value);
		}
		ArrayList<String> result = new ArrayList<>();
		result.add(value);
		return result;
	}
	@Override
	public String toString() {
		return "ArgsReaderParameter1 [allowMultiple=" + allowMultiple
				+ ", value=" + value + ", values=" + values + ", super="
				+ super.toString() + "]";
	}
}
