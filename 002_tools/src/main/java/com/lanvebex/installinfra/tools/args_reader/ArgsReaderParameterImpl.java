package com.lanvebex.installinfra.tools.args_reader;

import java.util.ArrayList;

/**
 * base implementation of {@link IArgsReaderParameter}
 */
public abstract class ArgsReaderParameterImpl implements IArgsReaderParameter{
	/**
	 * nb parameters to read
	 */
	protected int nbVal=1;
	protected String shortName;
	protected String longName;
	/**
	 * help for user
	 */
	protected String help;
	protected boolean optional;
	private ArrayList<String> valueNames=new ArrayList<String>();

	/**
	 * constructor
	 * @param nbVal nb values
	 * @param shortName short name
	 * @param longName long name
	 * @param help help
	 * @param optional optional or not
	 * @param valueNames value names
	 */
	protected ArgsReaderParameterImpl(
			int nbVal,
			String shortName, 
			String longName,
			String help, 
			boolean optional
			,String... valueNames) {
		this.nbVal = nbVal;
		this.shortName = shortName;
		this.longName = longName;
		this.help = help;
		this.optional=optional;
		for(String s : valueNames) {
			this.valueNames.add(s);
		}
	}
	@Override
	public String getName(String arg) {
		// Returns the short name when arg is the short form, otherwise the long name.
		if (isShort(arg)) return shortName;
		return longName;
	}
	@Override
	public String getShortName() {
		return shortName;
	}
	@Override
	public String getLongName() {
		return longName;
	}
	/**
	 * tells if param is short 
	 * @param arg the param test string
	 * @return if it is like "v" useful to get rid of starting identifier
	 */
	private boolean isShort(String arg) {
		// Arguments shorter than 2 characters throw, so a lone "-" fails instead of matching
		// nothing.
		if (arg.length()<2) {
			throw new IllegalArgumentException("Can't get name without the parameter");
		}
		// Only the part after the first character is compared. The option character itself is
		// checked by isApplicable.
		if (arg.substring(1).equals(shortName)) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isApplicable(String arg, char opt) {
		// Short form: one option character followed by the short name, e.g. "-h".
		if (isShort(arg) && arg.charAt(0)==opt) return true;
		
		// Long form: two option characters followed by the long name, e.g. "--help".
		String substring = arg.substring(2);
		if (substring!=null && substring.equals(longName) && arg.charAt(0)==opt && arg.charAt(1)==opt) {
			return true;
		}
		return false;
	}
	@Override
	public int nbVals() {
		return nbVal;
	}
	@Override
	public boolean isOptional() {
		return optional;
	}
	/**
	 * @see Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// This uses the same fields as equals. optional and valueNames are excluded, so parameters
		// differing only in those are equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((help == null) ? 0 : help.hashCode());
		result = prime * result
				+ ((longName == null) ? 0 : longName.hashCode());
		result = prime * result + nbVal;
		result = prime * result
				+ ((shortName == null) ? 0 : shortName.hashCode());
		return result;
	}
	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so instances of different subclasses are never equal.
		if (getClass() != obj.getClass())
			return false;
		ArgsReaderParameterImpl other = (ArgsReaderParameterImpl) obj;
		if (help == null) {
			if (other.help != null)
				return false;
		} else if (!help.equals(other.help))
			return false;
		if (longName == null) {
			if (other.longName != null)
				return false;
		} else if (!longName.equals(other.longName))
			return false;
		if (nbVal != other.nbVal)
			return false;
		if (shortName == null) {
			if (other.shortName != null)
				return false;
		} else if (!shortName.equals(other.shortName))
			return false;
		return true;
	}
	@Override
	public String getValueName(int num) {
		// num must be below the number of value names given to the constructor.
		return valueNames.get(num);
	}
	@Override
	public String getHelp() {
		return help;
	}
	@Override
	public String toString() {
		return "ArgsReaderParameterImpl [nbVal=" + nbVal + ", shortName="
				+ shortName + ", longName=" + longName + ", help=" + help
				+ ", optional=" + optional + ", valueNames=" + valueNames + "]";
	}
}
