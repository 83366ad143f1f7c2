package com.lanvebex.installinfra.tools;

import java.util.Locale;

/**
 * Global operating system constant. Provide a bridge between xml file and
 * operating system on current host.
 * 
 */

public class GlobalOs {
	/**
	 * Not associated to an operating system
	 */
	public static GlobalOs All = new GlobalOs("all", null);

	/**
	 * Linux os
	 */
	public static GlobalOs Linux = new GlobalOs("linux", "/");

	/**
	 * Windows os
	 */
	public static GlobalOs Windows = new GlobalOs("windows", "\\\\");

	/**
	 * Name of the operating system
	 */
	private String name;
	/**
	 * file separator used by os
	 */
	private String fileSeparator;

	// global variables saving operating system
	private static final String OS = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);

	/**
	 * Actual operating system on current host
	 */
	public static GlobalOs actualOs = getOs();

	/**
	 * Building a new constant
	 * 
	 * @param name
	 */
	protected GlobalOs(String name, String fileSeparator) {
		// All carries a null file separator. The Windows literal holds two backslash characters.
		this.name = name;
		this.fileSeparator = fileSeparator;
	}

	/**
	 * get current operting system
	 * 
	 * @return null if operating system is not a recognized one
	 */
	public static GlobalOs getOs() {
		// Relies on OS, Windows and Linux being set before actualOs, because static fields are
		// initialized in declaration order. Matching is by substring of the lower-cased os.name;
		// any other system gives null.
		if (OS.contains("win")) {
			return Windows;
		} else if (OS.contains("nix") || OS.contains("nux")) {
			return Linux;
		} else {
			return null;
		}
	}

	/**
	 * Use to check OS between used with origin one
	 * 
	 * @param origin
	 *            : if null, never matches
	 * @param current
	 *            : os to compare with
	 * @return
	 */
	public static boolean isOs(GlobalOs origin, GlobalOs current) {
		// A null origin never matches. All matches any current value, even null from an
		// unrecognized host.
		if (origin == null) {
			return false;
		}
		if (origin.equals(current)) {
			return true;
		}
		if (origin.equals(GlobalOs.All)) {
			return true;
		}
		return false;
	}

	/**
	 * Check current os with actual one
	 * 
	 * @param origin
	 * 
	 * @return
	 */
	public static boolean isOs(GlobalOs origin) {
		// Queries the host on each call instead of reading actualOs.
		return isOs(origin, getOs());
	}

	/**
	 * get global os based on his name
	 * 
	 * @param name
	 *            : given name (accept with or without case sensitive), if null
	 *            or unknown then is all
	 * @return
	 */
	public static GlobalOs fromName(String name) {
		// The match ignores case. Null or an unknown name falls back to All, never null.
		if (name == null) {
			return GlobalOs.All;
		}
		if (name.toLowerCase().equals("all")) {
			return All;
		}
		if (name.toLowerCase().equals("linux")) {
			return Linux;
		}
		if (name.toLowerCase().equals("windows")) {
			return Windows;
		}
		return GlobalOs.All;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GlobalOs other = (GlobalOs) obj;
		// Equality and hash use the name only; the file separator is ignored.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	/**
	 * @return the fileSeparator
	 */
	public String fileSeparator() {
		return fileSeparator;
	}

	/**
	 * Get name of os
	 * 
	 * @return
	 */
	public String name() {
		return this.name;
	}

}
