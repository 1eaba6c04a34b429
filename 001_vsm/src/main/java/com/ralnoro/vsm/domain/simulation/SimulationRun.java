/*
 * Holds one simulation trial for a deployment: lists of parameters of each kind, an anchor date
 * range, the result rows and four derived alert totals. Each list setter stores the list and
 * points each element back at this run, and each getter replaces a null collection with a new
 * empty one. The totals have no setters. They are recomputed only when the results or the set of
 * excluded window ids is replaced. Adding to these lists through the getters links nothing and
 * recalculates nothing.
 */
package com.ralnoro.vsm.domain.simulation;

import com.ralnoro.vsm.domain.AbstractAuditableDomainEntity;
import com.ralnoro.vsm.util.Util;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class SimulationRun extends AbstractAuditableDomainEntity
{
	private static final long serialVersionUID = 1L;

	private Long deploymentId;
	private int trialNumber;
	private boolean baseline;
	private List<SimTableParam> tableParams;
	private List<SimOutColParam> outputColumnParams;
	private List<SimOutColConditionParam> outputColumnConditionParams;
	private List<SimRuleConditionParam> ruleConditionParams;
	private List<SimWindowConditionParam> windowConditionParams;
	private List<SimActionParam> actionParams;
	private Date anchorStartDate;
	private Date anchorEndDate;
	/**
	 * Window shadow ids whose results are flagged as excluded and left out of the totals.
	 */
	private Set<Long> alertCountExcludedWindowIds;
	private List<SimulationResult> results;

	/**
	 * Changed only by recalculateTotalAlertCounts, so they go stale if results are edited in
	 * place.
	 */
	private long totalAlertCount;
	private long totalConfirmedPositiveAlertCount;
	private long totalFalsePositiveAlertCount;
	private long totalFalseNegativeAlertCount;

	public Long getDeploymentId()
	{
		return deploymentId;
	}

	public void setDeploymentId(Long deploymentId)
	{
		this.deploymentId = deploymentId;
	}

	public int getTrialNumber()
	{
		return trialNumber;
	}

	public void setTrialNumber(int trialNumber)
	{
		this.trialNumber = trialNumber;
	}

	public boolean isBaseline()
	{
		return baseline;
	}

	public void setBaseline(boolean baseline)
	{
		this.baseline = baseline;
	}

	public List<SimWindowConditionParam> getWindowConditionParams()
	{
		return this.windowConditionParams = Util.createNewListIfNull(this.windowConditionParams);
	}

	public void setWindowConditionParams(List<SimWindowConditionParam> windowConditionParams)
	{
		this.windowConditionParams = windowConditionParams;

		// Iterating through the getter turns a null argument into a stored empty list before the
		// loop.
		for( SimWindowConditionParam p : this.getWindowConditionParams() ) p.setSimulationRun(this);
	}

	public List<SimTableParam> getTableParams()
	{
		return this.tableParams = Util.createNewListIfNull(this.tableParams);
	}

	public void setTableParams(List<SimTableParam> tableParams)
	{
		this.tableParams = tableParams;

		for( SimTableParam p : this.getTableParams() ) p.setSimulationRun(this);
	}

	public List<SimOutColParam> getOutputColumnParams()
	{
		return this.outputColumnParams = Util.createNewListIfNull(this.outputColumnParams);
	}

	public void setOutputColumnParams(List<SimOutColParam> outputColumnParams)
	{
		this.outputColumnParams = outputColumnParams;

		for( SimOutColParam p : this.getOutputColumnParams() ) p.setSimulationRun(this);
	}

	public List<SimOutColConditionParam> getOutputColumnConditionParams()
	{
		return this.outputColumnConditionParams = Util.createNewListIfNull(this.outputColumnConditionParams);
	}

	public void setOutputColumnConditionParams(List<SimOutColConditionParam> outputColumnConditionParams)
	{
		this.outputColumnConditionParams = outputColumnConditionParams;

		for( SimOutColConditionParam p : this.getOutputColumnConditionParams() ) p.setSimulationRun(this);
	}

	public List<SimRuleConditionParam> getRuleConditionParams()
	{
		return this.ruleConditionParams = Util.createNewListIfNull(this.ruleConditionParams);
	}

	public void setRuleConditionParams(List<SimRuleConditionParam> ruleConditionParams)
	{
		this.ruleConditionParams = ruleConditionParams;

		for( SimRuleConditionParam p : this.getRuleConditionParams() ) p.setSimulationRun(this);
	}

	public List<SimActionParam> getActionParams()
	{
		return this.actionParams = Util.createNewListIfNull(this.actionParams);
	}

	public void setActionParams(List<SimActionParam> actionParams)
	{
		this.actionParams = actionParams;

		for( SimActionParam p : this.getActionParams() ) p.setSimulationRun(this);
	}

	public Date getAnchorStartDate()
	{
		return anchorStartDate;
	}

	public void setAnchorStartDate(Date anchorStartDate)
	{
		this.anchorStartDate = anchorStartDate;
	}

	public Date getAnchorEndDate()
	{
		return anchorEndDate;
	}

	public void setAnchorEndDate(Date anchorEndDate)
	{
		this.anchorEndDate = anchorEndDate;
	}

	public Set<Long> getAlertCountExcludedWindowIds()
	{
		return alertCountExcludedWindowIds = Util.createNewSetIfNull(alertCountExcludedWindowIds);
	}

	public void setAlertCountExcludedWindowIds(Set<Long> alertCountExcludedWindowIds)
	{
		this.alertCountExcludedWindowIds = alertCountExcludedWindowIds;

		// Replacing the set recalculates the totals at once. Calling add on the returned set does
		// not.
		this.recalculateTotalAlertCounts();
	}

	public List<SimulationResult> getResults()
	{
		return this.results = Util.createNewListIfNull(this.results);
	}

	public void setResults(List<SimulationResult> results)
	{
		this.results = results;

		// The back-links are set before the recalculation, which walks the same list.
		for( SimulationResult r : this.getResults() ) r.setSimulationRun(this);

		this.recalculateTotalAlertCounts();
	}

	public long getTotalAlertCount()
	{
		return totalAlertCount;
	}

	public long getTotalConfirmedPositiveAlertCount()
	{
		return totalConfirmedPositiveAlertCount;
	}

	public long getTotalFalsePositiveAlertCount()
	{
		return totalFalsePositiveAlertCount;
	}

	public long getTotalFalseNegativeAlertCount()
	{
		return totalFalseNegativeAlertCount;
	}

	/**
	 * Resets all four totals, then, for each result in order, either adds its counts or marks it
	 * excluded. For example, with results for windows 5 (10 alerts) and 7 (4 alerts) and {7}
	 * excluded, the total alert count is 10 and the result for window 7 is flagged. A result whose
	 * window id is null or not positive throws partway through, leaving partial totals and the
	 * earlier flags changed.
	 */
	protected void recalculateTotalAlertCounts()
	{
		this.totalAlertCount = 0L;
		this.totalConfirmedPositiveAlertCount = 0L;
		this.totalFalsePositiveAlertCount = 0L;
		this.totalFalseNegativeAlertCount = 0L;

		for( SimulationResult r : this.getResults() )
		{
			// Zero and negative ids go to the exception branch, as null does.
			if( r.getWindowShadowId() != null && r.getWindowShadowId() > 0L )
			{
				if( !this.getAlertCountExcludedWindowIds().contains(r.getWindowShadowId()) )
				{
					r.setExludedFromTotalAlertCount(false);
					this.totalAlertCount += r.getAlertCount();
					this.totalConfirmedPositiveAlertCount += r.getConfirmedPositiveAlertCount();
					this.totalFalsePositiveAlertCount += r.getFalsePositiveAlertCount();
					this.totalFalseNegativeAlertCount += r.getFalseNegativeAlertCount();
				}
				else
				{
					r.setExludedFromTotalAlertCount(true);
				}
			}
			else
			{
				// String concatenation prints a null id as "null".
				throw new IllegalStateException("Value '" + r.getWindowShadowId() + "' specified in SimulationResult.windowShadowId is not a valid id");
			}
		}
	}
}
