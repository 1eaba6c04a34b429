package com.ralnoro.vsm.domain.simulation;

/**
 * This holds the action text override for one action; the target is the action shadow.
 */
public class SimActionParam extends SimulationParam
{
	private static final long serialVersionUID = 1L;

	/**
	 * Action text used in place of the shadow's own text for one run; stored as given, with no
	 * check.
	 */
	private String actionText;

	public String getActionText()
	{
		return actionText;
	}

	public void setActionText(String actionText)
	{
		this.actionText = actionText;
	}
}
