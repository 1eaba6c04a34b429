package com.ralnoro.vsm.util;

public class MathUtils {
	/**
	 * Gives the next multiple of n strictly above inNbr; 20 with n 10 gives 30, and 7 with n 10
	 * gives 10. The int cast overflows above Integer.MAX_VALUE times n.
	 */
	public static double getNextHighestN(double inNbr, int n) {
		if (inNbr < n) {
			return n;
		}
		
		double nextHighestN = ((int)(inNbr / n) + 1) * n;
		return nextHighestN;
	}
	
	/**
	 * Provided a number, rounds it to however many places the user requests and returns the result.
	 * The rounded number will also remain a real value without truncating the number data-type to an integer.
	 * 
	 * @param nbr - the number to be rounded
	 * @param places - the number of places at which the number should be rounded.
	 * @return double - the value that was rounded
	 */
	public static double realRound( double nbr, int places )
	{
		// realRound(2.345, 2) scales to 234.5, rounds to 235 and gives 2.35; binary doubles may
		// make such halves round down. Negative places round to tens and above.
		double multiplier = Math.pow( 10, places );
		double temp = nbr*multiplier;
		temp = Math.round( temp );
		temp = temp/multiplier;
		return temp;
	}
	
}
