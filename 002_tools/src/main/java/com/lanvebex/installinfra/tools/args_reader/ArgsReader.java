package com.lanvebex.installinfra.tools.args_reader;

import com.lanvebex.installinfra.tools.MapOfList;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Class to get params
 */
public class ArgsReader {
	/**
	 * This is an inner class. isParameterPresent maps long names through the enclosing reader's
	 * parameter list.
	 */
	public class ArgsResult {
		/**
		 * help call 
		 */
		protected boolean help = false;
		/**
		 * are all mandatory parameters included
		 */
		protected boolean complete = false;

		/**
		 * param like <br/>
		 * java prog.jar arg1 arg2
		 */
		public ArrayList<String> arguments = new ArrayList<>();
		/**
		 * values of the given parameters, keyed by short name
		 */
		public MapOfList<String,ArrayList<String>> parameterValues = new MapOfList<>();
		public boolean isHelp() {
			return help;
		}
		public boolean isComplete() {
			return complete;
		}
		@Override
		public String toString() {
			return "ArgsResult [help=" + help + ", complete=" + complete
					+ ", arguments=" + arguments + ", parameters=" + parameterValues
					+ "]";
		}
		/**
		 * Values are stored by short name. The given name is tried first, then its short name
		 * found from the long name ignoring case. A missing or empty value list counts as absent.
		 */
		public boolean isParameterPresent(String param) {
			ArrayList<ArrayList<String>> v = parameterValues.get(param);
			if (v!=null && !v.isEmpty()) return true;
			String shortName=toShortId(param);
			if (shortName==null) return false;
			v = parameterValues.get(shortName);
			if (v!=null && !v.isEmpty()) return true;
			return false;
		}
	}
	/**
	 * args reader parameters (see {@link IArgsReaderParameter})
	 */
	protected ArrayList<IArgsReaderParameter> parameters = new ArrayList<>();
	/**
	 * use in parameter to tell it's an arguments list and not command like arguments
	 */
	protected char optionIdentifier='-';
	/**
	 * true if we throw exception when param is not correct<br/>
	 * -- -> use parameter names<br/>
	 * - -> use parameter short names
	 */
	protected boolean errorOnInvalidParam=true;
	/**
	 * help parameter
	 */
	protected static final ArgsReaderParameterHelp helpParam = new ArgsReaderParameterHelp();
	/**
	 * String used in help to tell parameter is optional
	 */
	protected static final String optionalCharOpen = "[";
	/**
	 * String used in help to tell parameter is optional
	 */
	protected static final String optionalCharClose = "]";
	/**
	 * creates a parameter reader
	 * @param params the parameters to read
	 */
	public ArgsReader(IArgsReaderParameter... params) {
		// Help is always first, so it is matched first and listed first in the help output.
		parameters.add(helpParam);
		for(IArgsReaderParameter p : params) {
			parameters.add(p);
		}
	}
	/**
	 * parse params from arguments list
	 * @param args arguments
	 * @return an {@link ArgsResult} with the arguments and named parameters with their value(s)
	 */
	public ArgsResult read(String... args) {
		ArgsResult res = new ArgsResult();
		HashMap<IArgsReaderParameter,Boolean> params=new HashMap<>();
		for(int i=0; i<args.length;i++) {
			// An empty argument is positional.
			if (!args[i].isEmpty() && args[i].charAt(0)==optionIdentifier) {
				boolean found = false;
				for(IArgsReaderParameter param : parameters) {
					if (param.isApplicable(args[i], optionIdentifier)) {
						// Example: with 2 args, an option at index 1 that needs 1 value gives 1+1
						// >= 2, so it throws.
						if (i+param.nbVals()>=args.length) {
							throw new IllegalArgumentException("not enough parameters for option " + param.getName(args[i]) +". See help for correct use");
						}
						res.parameterValues.putValue(param.getShortName(),param.read(args,i));
						// the option's values are consumed, not positional arguments
						i += param.nbVals();
						found=true;
						//set help
						if (param.equals(helpParam)) {
							res.help=true;
						}
						// This records which parameters appeared, for the completeness check
						// below.
						params.put(param, true);
						// The first matching parameter in list order wins.
						break;
					}
				}
				// When errorOnInvalidParam is false, an unknown option is dropped and is not added
				// to the arguments.
				if (errorOnInvalidParam && ! found) {
					throw new IllegalArgumentException("no parameter of type '"+args[i]+"' is expected");
				}
			} else {
				res.arguments.add(args[i]);
			}
			
		}
		// The result is incomplete if any non-optional parameter never appeared, even when help
		// was asked for.
		res.complete=true;
		for(IArgsReaderParameter param : parameters) {
			// The lookup relies on the parameters' equals and hashCode. Two parameters equal by
			// help, names and value count share one entry.
			if (param.isOptional()==false && params.get(param)==null) {
				res.complete=false;
			}
		}
		return res;
	}
	/**
	 * print the usage to the given print stream
	 * @param programName this programm name
	 * @param description text printed after the usage line
	 * @param ps the stream to print to
	 */
	public void printHelp(String programName,String description,PrintStream ps) {
		// The first pass prints a one-line synopsis. The second lists each parameter with its long
		// name and help.
		ps.print("usage "+programName);
		for(IArgsReaderParameter p:parameters) {
			ps.print(" ");
			if (p.isOptional()) {
				ps.print(optionalCharOpen);
			}
			ps.print(optionIdentifier);
			ps.print(p.getShortName());
			for(int i=0;i<p.nbVals();i++) {
				ps.print(" "+p.getValueName(i));
			}
			if (p.isOptional()) {
				ps.print(optionalCharClose);
			}
		}
		ps.println(" "+description);
		for(IArgsReaderParameter p:parameters) {
			ps.print(" ");
			if (p.isOptional()) {
				ps.print(optionalCharOpen);
			}
			ps.print(optionIdentifier);
			ps.print(p.getShortName());
			ps.print(", "+p.getLongName());
			for(int i=0;i<p.nbVals();i++) {
				ps.print(" "+p.getValueName(i));
			}
			if (p.isOptional()) {
				ps.print(optionalCharClose);
			}
			ps.println(" : "+p.getHelp());
		}

		
	}
	/**
	 * get the short name from long name
	 * @param longName the long name, compared ignoring case
	 * @return short name or null if none
	 */
	private String toShortId(String longName) {
		for(IArgsReaderParameter p:parameters) {
			if (p.getLongName().equalsIgnoreCase(longName)) {
				return p.getShortName();
			}
		}
		return null;
	}
	/**
	 * These are appended after help and the constructor parameters. A null collection is ignored.
	 */
	public void addAllParams(Collection<IArgsReaderParameter> args) {
		if (args==null) return;
		this.parameters.addAll(args);
	}
	@Override
	public String toString() {
		return "ArgsReader [parameters=" + parameters + ", optionIdentifier="
				+ optionIdentifier + ", errorOnInvalidParam="
				+ errorOnInvalidParam + "]";
	}

}
