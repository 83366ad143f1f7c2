package com.lanvebex.installinfra.tools;

/**
 * Some definition of output coloring compatible with Linux
 * 
 *
 */
public class TextOutputColoring {

	/**
	 * Code to escpe to use color
	 */
	public static final String ESC = "\33[";

	/**
	 * separator in a color command
	 */
	public static final String SEPAR = "m";

	/**
	 * Coed separator for case to have multiple code on ONE color command
	 */
	public static final String CODE_SEPAR = ";";

	/**
	 * Attribute codes. Several can be combined in one sequence, separated by CODE_SEPAR.
	 */
	public static final String C_RESET = "0";

	public static final String C_BOLD = "1";

	public static final String C_DIM = "2";

	public static final String C_ITAL = "3";

	public static final String C_UNDERLINE = "4";

	public static final String C_BLINK = "5";

	public static final String C_CROSSED = "9";

	/**
	 * Interface to implement on code
	 */
	public interface ICode {
		/**
		 * Get code
		 * 
		 * @return
		 */
		public String code();
	}

	/**
	 * Alll color available
	 * 
	 *
	 */
	public static final class ColorCode implements ICode {
		/**
		 * Each color holds its foreground and background codes; the background code is 10 above
		 * the foreground.
		 */
		public static final ColorCode BLACK = new ColorCode("30", "40");

		public static final ColorCode RED = new ColorCode("31", "41");

		public static final ColorCode GREEN = new ColorCode("32", "42");

		public static final ColorCode YELLOW = new ColorCode("33", "43");

		public static final ColorCode BLUE = new ColorCode("34", "44");

		public static final ColorCode MAGENTA = new ColorCode("35", "45");

		public static final ColorCode CYAN = new ColorCode("36", "46");

		public static final ColorCode WHITE = new ColorCode("37", "47");

		String fore;
		String back;

		public ColorCode(String fore, String back) {
			this.fore = fore;
			this.back = back;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.lanvebex.installinfra.tools.TextOutputColoring.ICode#code()
		 */
		@Override
		public String code() {
			// Only the foreground is used when a color is passed to color(input, ICode...).
			return this.fore;
		}

		/**
		 * Get foreground color
		 * 
		 * @return
		 */
		public String foreground() {
			return this.fore;
		}

		/**
		 * Get background color
		 * 
		 * @return
		 */
		public String background() {
			return this.back;
		}
	}

	/**
	 * Color the nput using alist of code
	 * 
	 * @param input
	 *            : original message
	 * @param code
	 *            : each code that we want to use
	 * @return : encoded message
	 */
	public static String color(String input, ICode... code) {
		String[] codeStr = new String[code.length];
		int i = 0;
		for (ICode c : code) {
			codeStr[i++] = c.code();
		}
		return color(input, codeStr);
	}

	/**
	 * just do it
	 * 
	 * @param input
	 * @param codeStr
	 * @return
	 */
	public static String color(String input, String... codeStr) {
		// On Windows the input is returned without escapes. Any other or unrecognized system gets
		// them.
		if (GlobalOs.isOs(GlobalOs.Windows)) {
			return input;
		}
		boolean first = true;
		StringBuilder sb = new StringBuilder();
		sb.append(ESC);
		// For example, codes "1" and "31" around "ok" give ESC[1;31mokESC[0m, where ESC is the
		// character written as \33.
		for (String v : codeStr) {
			if (!first) {
				sb.append(CODE_SEPAR);
			} else {
				first = false;
			}
			sb.append(v);
		}
		sb.append(SEPAR);
		sb.append(input);
		// The reset always follows the input, so the styling does not carry past it. With no codes
		// the prefix is just ESC[m.
		sb.append(ESC);
		sb.append(C_RESET);
		sb.append(SEPAR);
		return sb.toString();
	}
}
