/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: an option type the program
 * only passes through; it adds nothing to LASRActionOptions.
 */
package com.ralnoro.lasr;

public class LASRCreateTableOptions extends LASRActionOptions {
}
