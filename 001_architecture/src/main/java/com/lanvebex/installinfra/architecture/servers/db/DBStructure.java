/*
 * Registry of database kinds keyed by lower-case name, built once in a static block.
 */
package com.lanvebex.installinfra.architecture.servers.db;

import java.util.HashMap;

public class DBStructure		{

	public static HashMap<String, DBStructure> dbs = new HashMap<>();
	static
	{
		dbs.put("mysql", new DBStructure("mysql", false));
		dbs.put("oracle", new DBStructure("oracle", true));
		dbs.put("mssql", new DBStructure("mssql", false));
	}
	
	public static DBStructure fromString (String name)					{
		// Lowercases before lookup, so "Oracle" finds the oracle entry; unknown names give null
		// and a null name throws NullPointerException.
		return dbs.get(name.toLowerCase());	
	}
	
	String name;
	/**
	 * True only for the oracle entry.
	 */
	boolean oracleTypeSchema;
	String urlFormat;

	public DBStructure(String name, boolean oracleTypeSchema)					{
		this.name = name.toLowerCase();
		this.oracleTypeSchema = oracleTypeSchema;
	}
	
}
