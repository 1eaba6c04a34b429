/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the summary
 * action; its settings (variables, group-by variables, temp columns, flags) are the common ones of
 * LASRActionOptions.
 */
package com.ralnoro.lasr;

public class LASRSummaryOptions extends LASRActionOptions {
}
