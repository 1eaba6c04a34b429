/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the BoxPlot
 * action; its settings (the variable names) are the common ones of LASRActionOptions.
 */
package com.ralnoro.lasr;

public class LASRBoxPlotOptions extends LASRActionOptions {
}
