/*
 * Holds the alert counts one simulation run produced for one window shadow, split into total,
 * confirmed positive, false positive and false negative. Of the properties declared here, JSON
 * output shows only the scenario shadow id, the exclusion flag and the alert count. The id and
 * audit fields are hidden by the class annotation.
 */
package com.ralnoro.vsm.domain.simulation;

import com.ralnoro.vsm.domain.AbstractAuditableDomainEntity;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Leaves proxy properties, the id and the audit columns out of JSON.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer", "id", "createUser", "createTimestamp", "lstupdtUser", "lstupdtTimestamp", "lstupdtNbr"})
public class SimulationResult extends AbstractAuditableDomainEntity
{
	private static final long serialVersionUID = 1L;

	private SimulationRun simulationRun;
	private Long scenarioShadowId;
	private Long scenarioId;
	// Must be non-null and greater than zero when the owning run recalculates its totals, or the
	// recalculation throws IllegalStateException.
	private Long windowShadowId;
	// SimulationRun.recalculateTotalAlertCounts writes this flag each time it runs, so a value set
	// by hand is replaced on the next recalculation.
	private boolean exludedFromTotalAlertCount;
	private long alertCount;
	private long confirmedPositiveAlertCount;
	private long falsePositiveAlertCount;
	private long falseNegativeAlertCount;

	public SimulationResult()
	{
		super();
	}

	// Sets only the four counts; the run, the scenario ids and the window id stay null. The window
	// id must be set before the result reaches SimulationRun.setResults.
	public SimulationResult(long alertCount, long cconfirmedPositiveAlertCount, long falsePositiveAlertCount, long falseNegativeAlertCount)
	{
		super();

		this.alertCount = alertCount;
		this.confirmedPositiveAlertCount = cconfirmedPositiveAlertCount;
		this.falsePositiveAlertCount = falsePositiveAlertCount;
		this.falseNegativeAlertCount = falseNegativeAlertCount;
	}

	@JsonIgnore
	public SimulationRun getSimulationRun()
	{
		return simulationRun;
	}

	public void setSimulationRun(SimulationRun simulationRun)
	{
		this.simulationRun = simulationRun;
	}

	public Long getScenarioShadowId()
	{
		return scenarioShadowId;
	}

	public void setScenarioShadowId(Long scenarioShadowId)
	{
		this.scenarioShadowId = scenarioShadowId;
	}

	@JsonIgnore
	public Long getScenarioId()
	{
		return scenarioId;
	}

	public void setScenarioId(Long scenarioId)
	{
		this.scenarioId = scenarioId;
	}

	@JsonIgnore
	public Long getWindowShadowId()
	{
		return windowShadowId;
	}

	public void setWindowShadowId(Long windowShadowId)
	{
		this.windowShadowId = windowShadowId;
	}

	public boolean isExludedFromTotalAlertCount()
	{
		return exludedFromTotalAlertCount;
	}

	public void setExludedFromTotalAlertCount(boolean exludedFromTotalAlertCount)
	{
		this.exludedFromTotalAlertCount = exludedFromTotalAlertCount;
	}

	public long getAlertCount()
	{
		return alertCount;
	}

	public void setAlertCount(long alertCount)
	{
		this.alertCount = alertCount;
	}

	@JsonIgnore
	public long getConfirmedPositiveAlertCount()
	{
		return confirmedPositiveAlertCount;
	}

	public void setConfirmedPositiveAlertCount(long confirmedPositiveAlertCount)
	{
		this.confirmedPositiveAlertCount = confirmedPositiveAlertCount;
	}

	@JsonIgnore
	public long getFalsePositiveAlertCount()
	{
		return falsePositiveAlertCount;
	}

	public void setFalsePositiveAlertCount(long falsePositiveAlertCount)
	{
		this.falsePositiveAlertCount = falsePositiveAlertCount;
	}

	@JsonIgnore
	public long getFalseNegativeAlertCount()
	{
		return falseNegativeAlertCount;
	}

	public void setFalseNegativeAlertCount(long falseNegativeAlertCount)
	{
		this.falseNegativeAlertCount = falseNegativeAlertCount;
	}
}
