/*
 * Treats null and objects equal to the empty string as null.
 */
package com.mitaro.sett.util;

public class ObjectHelp {

	public static boolean isObjectNull(Object object) {
		// For a String, "" returns true; for other types it depends on whether their equals
		// accepts a String.
		if (object == null || object.equals("")) {
			return true;
		} else {
			return false;
		}
	}

}
