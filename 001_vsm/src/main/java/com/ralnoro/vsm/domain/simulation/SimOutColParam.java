/*
 * Simulation parameter that adds a lookback period. The period is an Integer, so it may be null.
 */
package com.ralnoro.vsm.domain.simulation;

public class SimOutColParam extends SimulationParam
{
	private static final long serialVersionUID = 1L;

	private Integer lookbackPeriod;

	public Integer getLookbackPeriod()
	{
		return lookbackPeriod;
	}

	public void setLookbackPeriod(Integer lookbackPeriod)
	{
		this.lookbackPeriod = lookbackPeriod;
	}
}
