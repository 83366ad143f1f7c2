package com.lanvebex.installinfra.tools.actions.impl;

import com.lanvebex.installinfra.tools.factory.FactoryGenerationException;
import com.lanvebex.installinfra.tools.factory.IStrSubFunction;
import com.lanvebex.installinfra.tools.factory.StrSubFunctionFactory;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.text.StrLookup;
import org.apache.commons.text.StrSubstitutor;

/**
 * user must provide the variables to be substitute in the strings.
 * Use method {@link #applyVariables(String)} to get a defined value
 * 
 *
 * @param <T> : the type of value in the map:
 * String or Object with meaningful toString method
 */
public class ParameterManager<T> {

	/** The parameters. */
	protected Map<String, T> parameters;
	
	/** The substitutor. */
	protected StrSubstitutor substitutor;
	/**
	 * Function keys have the form "#name#argument": a leading "#", the function name, a second
	 * "#", then the argument.
	 */
	public static final String functionDelimiter="#";

	/** The Constant NullVariable. */
	protected final static String NullVariable = "(null)";
	
	/** The loger. */
	protected static Log loger =LogFactory.getLog(ParameterManager.class);
	
	/** The active. */
	protected boolean active = true;
	/**
	 * Apply variables.
	 *
	 * @param text the text
	 * @return the string
	 * @throws ParameterManagerException the parameter manager exception
	 */
	protected String applyVariables(final String text)  throws ParameterManagerException {
		return applyVariables(text,false);
	}
	protected ArrayList<String> applyVariablesToArray(final String text)  throws ParameterManagerException {
		// The result is split on single spaces. Runs of spaces produce empty tokens, and these are
		// dropped, so "a  b" gives [a, b].
		String res = applyVariables(text,true,true);
		if (res==null) {
			return new ArrayList<String>();
		}
		String[] array = res.split(" ");
		ArrayList<String> resu = new ArrayList<String>();
		for(String s : array) {
			if (s == null || s.trim().isEmpty()) continue;
			resu.add(s.trim());
		}
		return resu;
	}

	/**
	 * Apply variables.
	 *
	 * @param text the text
	 * @param nullAllowed the null allowed
	 * @return the string
	 * @throws ParameterManagerException the parameter manager exception
	 */
	protected String applyVariables(final String text,boolean nullAllowed)  throws ParameterManagerException {
		return applyVariables(text,nullAllowed,false);
	}
	protected String applyVariables(final String text,boolean nullAllowed,boolean removeBracket)  throws ParameterManagerException {
		if (text == null) {
			// A null text gives null only when nullAllowed is true. Otherwise it gives the
			// "(null)" marker.
			return nullAllowed==true ? null : NullVariable;
		}
		// When inactive, the text is returned as given, not even trimmed.
		if (this.active == false) {
			return text;
		}
		// The substitutor stays null until setParameters has been called.
		if (substitutor==null) {
			loger.warn("offending text = "+text);
			loger.warn(this);
			throw new ParameterManagerException("text '"+text+"' not found");
		}
		String res=substitutor.replace(text.trim());
		if (removeBracket) {
			// At most one leading "(" and one trailing ")" are removed, each on its own, so "(a
			// b)" gives "a b" and "(a" gives "a".
			if (res.startsWith("(")) res = res.substring(1);
			if (res.endsWith(")")) res = res.substring(0,res.length()-1);
			res = res.trim();
		}
		return res;
	}
/**
 * Sets the parameters.
 *
 * @param parameters the new parameters
 */
public void setParameters(Map<String,T> parameters) {
		
		this.parameters = parameters;

		this.substitutor = new StrSubstitutor(parameters);
		// The value delimiter is disabled, so default-value syntax is not interpreted. Variable
		// names may themselves contain variables, which are resolved first.
		substitutor.setValueDelimiterMatcher(null).setEnableSubstitutionInVariables(true);
		// The map-backed resolver is kept before it is replaced, so the new resolver can fall back
		// to it.
		final StrLookup m = substitutor.getVariableResolver();
        final StrSubFunctionFactory subFactory=new StrSubFunctionFactory();
        // keys of the form #function#argument are evaluated by the named function
        final  StrLookup<String> lm = new StrLookup<String>() {
            @Override
            public String lookup(final String key) {
            	final String result;
            	if (key.startsWith(functionDelimiter)) {
            		// Example: for "#upper#x" the search covers "upper#x" and gives 5, so the name
            		// is key.substring(1,6) = "upper" and the argument is key.substring(7) = "x".
            		// A value below 1 means no second "#" or an empty name.
            		final int indexOf = key.substring(1).indexOf(functionDelimiter);
            		if (indexOf<1) {
            			System.err.println("empty function in :("+key+")");
            			return null;
            		}
            		try {
            			loger.info("using function ");
						final IStrSubFunction fn=subFactory.generate(key.substring(1, indexOf+1));
						loger.info("function="+fn.toString());
						loger.info("param:"+key.substring(indexOf+2));
						loger.info("value:"+substitutor.replace(key.substring(indexOf+2)));
	            		// The argument is substituted again before the function receives it.
	            		return fn.execute(substitutor.replace(key.substring(indexOf+2)));
					} catch (final FactoryGenerationException e) {
						e.printStackTrace();
					}
            		// If the function cannot be generated, the key itself becomes the value.
            		return key;
            	}
            	
                result = m.lookup(key);
                if(result == null) {
                    System.err.println("no value for :("+key+")");    
                }
                return result;

            }
        };
        substitutor.setVariableResolver(lm);
		loger.info("setParameters OK for "+this.getClass().getName());

		
	}

	/**
	 * Gets the substitutor.
	 *
	 * @return the substitutor
	 */
	public StrSubstitutor getSubstitutor() {
		return substitutor;
	}

	/**
	 * Checks if is active.
	 *
	 * @return true, if is active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Sets the active.
	 *
	 * @param active the new active
	 */
	public void setActive(boolean active) {
		this.active = active;
	}


}
