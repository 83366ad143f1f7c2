package com.lanvebex.installinfra.tools.args_reader;

import java.util.ArrayList;

/**
 * parameters without (to be read) value
 *
 */
public class ArgsReaderParameter0 extends ArgsReaderParameterImpl implements IArgsReaderParameter {
	public ArgsReaderParameter0(String shortName,String longName,String help,boolean optional) {
		super(0, shortName, longName, help,optional);
	}
	/**
	 * set used to true
	 */
	@Override
	public ArrayList<String>  read(String[] args, int i) {
		// Nothing follows the option, so the list is empty. used stays true afterwards. The help
		// instance is a static field of ArgsReader, so its flag is shared by every reader.
		this.used=true;
		return new ArrayList<String>();
	}
	/**
	 * indicates
	 * @return if parameter is used 
	 */
	public boolean isUsed() {
		return used;
	}
	/**
	 * is used
	 */
	private boolean used=false;
	@Override
	public String toString() {
		return "ArgsReaderParameter0 [used=" + used + ", super="
				+ super.toString() + "]";
	}
}
