/*
 * Removes the last count characters, e.g. dropRight("abcde", 2) gives "abc".
 */
package com.ralnoro.vsm.util;

public class StringUtil {
	
	public static String dropRight(String str, int count)
	{
		return str.substring(0, str.length()-count);
	}

}
