/*
 * Builds change-log lines that read "Previous X old : New X new" when a pair of values differs,
 * and returns an empty string when they match. Strings are compared ignoring case, and objects by
 * their string form, so two nulls count as equal.
 */
package com.dranorex.market.db;

import org.apache.log4j.Logger;

abstract class ContactLogAwareDAO{
	private static Logger logger = Logger.getLogger(ContactLogAwareDAO.class);

	protected String  compareForLog(String output,int x, int y) {
		if(x != y){
			return outputForLog(output,""+x, ""+y);
		}
		return "";
	}

	protected String compareForLog(String output,Object o, Object p) {
		return compareForLog(output, ""+o, ""+p);
	}

	protected String compareForLog(String output, String s, String t) {
		if(s == null && t == null)
			return "";

		if(s == null)
			return outputForLog(output, s, t);

		// A null t with a non-null s ends up here and counts as a change.
		if(!s.equalsIgnoreCase(t))
			return outputForLog(output, s, t);

		return "";
	}

	private String outputForLog(String output, String old, String current) {		
		return "Previous "+output+" " + old + " : New " + output + " " + current + "\n";
	}
}
