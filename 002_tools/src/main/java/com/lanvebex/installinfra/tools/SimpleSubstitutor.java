package com.lanvebex.installinfra.tools;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lookup replacing of variables like ${atd|tp}
 *
 * 
 * Used int the XML files to expand some variables at runtime
 * 
 */
public class SimpleSubstitutor {
	/**
	 * Properties
	 */
	private Map<String, String> map = null;

	/**
	 * Lookup interfaces to get value
	 */
	private ISimpleLookup<String, String> lookup = null;

	/**
	 * Pattern matching variable to expand
	 */
	private final static Pattern pattern = Pattern
			.compile("\\$\\{(.+?)\\}");

	/**
	 * Construct a new substitutor
	 * 
	 * @param map
	 *            : property to expand (can be null)
	 */
	public SimpleSubstitutor(Map<String, String> map) {
		this.map = map;
	}

	/**
	 * Construct a new substitutor
	 * 
	 * @param lookup
	 *            : lookup to expand property (can be null)
	 */
	public SimpleSubstitutor(ISimpleLookup<String, String> lookup) {
		this.lookup = lookup;
	}

	/**
	 * Parse a input a replace pattern node.test/field to variable stocked in map
	 * 
	 * @param input
	 *            : string to parse
	 * @return
	 */
	public String replace(String input) {

		// The pattern is non-greedy, so "${a}-${b}" yields the two keys a and b. "${}" is not
		// matched. Substituted values are not scanned again.
		final Matcher m = pattern.matcher(input);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = localGet(m.group(1));
			// An unresolved variable is skipped, so the next appendReplacement or appendTail
			// copies it unchanged into the output.
			if (value != null) {
				// quoteReplacement keeps any $ or \ in the value literal.
				m.appendReplacement(sb, Matcher.quoteReplacement(value));
			}
		}
		m.appendTail(sb);
		return sb.toString();
	}
	
	/**
	 * Really do to give value
	 * 
	 * @param key
	 * @return
	 */
	protected String localGet(String key) {
		// The map takes precedence. The lookup is consulted only when the map is null or has no
		// value.
		String value = null;
		if (map != null) {
			value = map.get(key);
		}
		if (value == null  && lookup != null) {
			value = lookup.lookup(key);
		}
		return value;
	}

}
