package com.ralnoro.vsm.util;

import java.util.Collection;

/**
 * Utility class for validating arguments passed to methods.
 */
public class ArgUtil
{
	/**
	 * Private so the class is used only through its static checks and never instantiated.
	 */
	private ArgUtil()
	{
	}

	/**
	 * Check an argument for <code>null</code>.
	 * 
	 * @param argName The name of the argument used in the error message thrown
	 *            by this method when <code>null</code> is encountered.
	 * @param argValue The object passed into a public API method
	 * @throws IllegalArgumentException if argValue is <code>null</code>
	 */
	public static void checkForNull(String argName, Object argValue) throws IllegalArgumentException
	{
		// Only null is rejected here; empty strings, collections and arrays pass this check.
		if (argValue == null)
			throw new IllegalArgumentException("Argument '" + argName + "' must not be null");
	}

	/**
	 * Check an argument for <code>null</code> or empty (0-length) value.
	 * 
	 * @param argName The name of the argument used in the error message thrown
	 *            by this method when <code>null</code> is encountered.
	 * @param argValue The object passed into a public API method
	 * @throws IllegalArgumentException if argValue is <code>null</code> or an
	 *             empty (0-length) string
	 */
	public static void checkForNullOrEmpty(String argName, String argValue) throws IllegalArgumentException
	{
		// Whitespace-only strings pass this check; use checkForNullOrEmptyAfterTrim to reject
		// them.
		if (Util.isNullOrEmpty(argValue))
			throw new IllegalArgumentException("Argument '" + argName + "' must not be null or empty");
	}

	/**
	 * Check an argument for <code>null</code> or empty (0-length) string after
	 * trimming whitespace.
	 * 
	 * @param argName The name of the argument used in the error message thrown
	 *            by this method when <code>null</code> is encountered.
	 * @param argValue The object passed into a public API method
	 * @throws IllegalArgumentException if argValue is <code>null</code> or an
	 *             empty (0-length) string after trimming whitespace
	 */
	public static void checkForNullOrEmptyAfterTrim(String argName, String argValue) throws IllegalArgumentException
	{
		// Rejects null, "" and strings made only of whitespace, such as "  ".
		if (Util.isNullOrEmptyAfterTrim(argValue))
			throw new IllegalArgumentException("Argument '" + argName + "' must not be null or empty after trimming whitespace");
	}

	/**
	 * Check an argument for <code>null</code> or empty (0-length) collection.
	 * Optionally, null elements are allowed.
	 * 
	 * @param argName The name of the argument used in the error message thrown
	 *            by this method when <code>null</code> is encountered.
	 * @param argValue The collection object passed into a public API method
	 * @param nullElementsAllowed Set this to <code>false</code> to throw
	 *            <code>IllegalArgumentException</code> when a
	 *            <code>null</code> element is encountered in the collection.
	 * @throws IllegalArgumentException
	 */
	public static void checkForNullOrEmpty(String argName, Collection<?> argValue, boolean nullElementsAllowed) throws IllegalArgumentException
	{
		// The null and empty check runs first, so the element loop below never sees a null
		// collection.
		if (Util.isNullOrEmpty(argValue))
			throw new IllegalArgumentException("Argument '" + argName + "' must not be null or empty");

		if (!nullElementsAllowed)
		{
			// Stops at the first null element, so the message names the argument but not the
			// position.
			for (Object e : argValue)
			{
				if (e == null)
					throw new IllegalArgumentException("Argument '" + argName + "' must not contain any null elements");
			}
		}
	}

	/**
	 * Check an argument for <code>null</code> or empty (0-length) array.
	 * Optionally, null elements are allowed.
	 * 
	 * @param argName The name of the argument used in the error message thrown
	 *            by this method when <code>null</code> is encountered.
	 * @param argValue The array object passed into a public API method
	 * @param nullElementsAllowed Set this to <code>false</code> to throw
	 *            <code>IllegalArgumentException</code> when a
	 *            <code>null</code> element is encountered in the array.
	 * @throws IllegalArgumentException
	 */
	public static void checkForNullOrEmpty(String argName, Object[] argValue, boolean nullElementsAllowed) throws IllegalArgumentException
	{
		// The null and empty check runs first, so the element loop below never iterates a null
		// array.
		if (Util.isNullOrEmpty(argValue))
			throw new IllegalArgumentException("Argument '" + argName + "' must not be null or empty");

		if (!nullElementsAllowed)
		{
			for (Object e : argValue)
			{
				// A null anywhere, even at the last index, rejects the whole array.
				if (e == null)
					throw new IllegalArgumentException("Argument '" + argName + "' must not contain any null elements");
			}
		}
	}

}
