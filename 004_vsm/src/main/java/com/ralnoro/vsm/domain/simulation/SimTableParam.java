package com.ralnoro.vsm.domain.simulation;

/**
 * This holds the table to use instead of a table shadow in one run: its metadata folder path and
 * name.
 */
public class SimTableParam extends SimulationParam
{
	private static final long serialVersionUID = 1L;

	/**
	 * The folder path and the name together locate the replacement table; neither is checked or
	 * normalized here.
	 */
	private String folderPath;
	private String name;

	public String getFolderPath()
	{
		return folderPath;
	}

	public void setFolderPath(String folderPath)
	{
		this.folderPath = folderPath;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
