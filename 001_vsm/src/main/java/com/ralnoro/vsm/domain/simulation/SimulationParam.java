/*
 * Abstract base for every simulation parameter: it ties a parameter to the SimulationRun that owns
 * it and holds the id of the shadow it targets.
 */
package com.ralnoro.vsm.domain.simulation;

import com.ralnoro.vsm.domain.AbstractAuditableDomainEntity;

public abstract class SimulationParam extends AbstractAuditableDomainEntity
{
	private static final long serialVersionUID = 1L;

	/**
	 * Back-reference that SimulationRun's list setters fill in for each element.
	 */
	private SimulationRun simulationRun;
	private Long targetShadowId;

	public SimulationRun getSimulationRun()
	{
		return this.simulationRun;
	}

	public void setSimulationRun(SimulationRun simulationRun)
	{
		this.simulationRun = simulationRun;
	}

	public Long getTargetShadowId()
	{
		return targetShadowId;
	}

	public void setTargetShadowId(Long simTargetId)
	{
		this.targetShadowId = simTargetId;
	}
}
