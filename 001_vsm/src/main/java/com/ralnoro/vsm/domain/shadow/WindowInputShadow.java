/*
 * Holds one input of a shadowed scenario window: a join of a left and a right side, each of which
 * can point at a table shadow or at another window shadow, plus aliases, a join type, join columns
 * and a position. Equality and hash code rest on the deployment and source id, after the
 * superclass check, and not on the join data. Setting the deployment copies it to every non-null
 * shadow this input refers to and to each join column. Setting the join columns points each column
 * back at this input.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractDomainEntity;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.JoinType;
import com.ralnoro.vsm.util.Util;

import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Keeps the proxy properties named handler and hibernateLazyInitializer out of JSON output.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class WindowInputShadow extends AbstractDomainEntity implements ShadowDomainEntity<Long>
{
	private static final long serialVersionUID = 1L;
	// The window that owns this input; its getter is left out of XML and JSON output.
	private ScenarioWindowShadow window;
	private JoinType joinType;
	private TableShadow leftHandTable;
	private TableShadow rightHandTable;
	// A side can refer to a table shadow, a window shadow or both; nothing in this class checks
	// which of the two is set.
	private ScenarioWindowShadow leftHandWindow;
	private ScenarioWindowShadow rightHandWindow;
	private String leftHandAlias;
	private String rightHandAlias;
	// Can stay null until getJoinColumns is first called.
	private List<JoinColumnShadow> joinColumns;
	// A primitive, so it is 0 until it is set.
	private int order;
	// Together with the deployment, this value decides equals and hashCode.
	private Long sourceId;
	private Deployment deployment;

	/**
	 * @return the window
	 */
	@XmlTransient
	@JsonIgnore
	public ScenarioWindowShadow getScenarioWindow()
	{
		return this.window;
	}

	/**
	 * @param window the window to set
	 */
	public void setScenarioWindow(ScenarioWindowShadow window)
	{
		this.window = window;
	}

	/**
	 * @return the joinType
	 */
	public JoinType getJoinType()
	{
		return this.joinType;
	}

	/**
	 * @param joinType the joinType to set
	 */
	public void setJoinType(JoinType joinType)
	{
		this.joinType = joinType;
	}

	/**
	 * @return the leftHandTable
	 */
	public TableShadow getLeftHandTable()
	{
		return this.leftHandTable;
	}

	/**
	 * @param leftHandTable the leftHandTable to set
	 */
	public void setLeftHandTable(TableShadow leftHandTable)
	{
		this.leftHandTable = leftHandTable;
	}

	/**
	 * @return the rightHandTable
	 */
	public TableShadow getRightHandTable()
	{
		return this.rightHandTable;
	}

	/**
	 * @param rightHandTable the rightHandTable to set
	 */
	public void setRightHandTable(TableShadow rightHandTable)
	{
		this.rightHandTable = rightHandTable;
	}

	/**
	 * @return the leftHandWindow
	 */
	public ScenarioWindowShadow getLeftHandWindow()
	{
		return this.leftHandWindow;
	}

	/**
	 * @param leftHandWindow the leftHandWindow to set
	 */
	public void setLeftHandWindow(ScenarioWindowShadow leftHandWindow)
	{
		this.leftHandWindow = leftHandWindow;
	}

	/**
	 * @return the rightHandWindow
	 */
	public ScenarioWindowShadow getRightHandWindow()
	{
		return this.rightHandWindow;
	}

	/**
	 * @param rightHandWindow the rightHandWindow to set
	 */
	public void setRightHandWindow(ScenarioWindowShadow rightHandWindow)
	{
		this.rightHandWindow = rightHandWindow;
	}

	/**
	 * @return the leftHandAlias
	 */
	public String getLeftHandAlias()
	{
		return this.leftHandAlias;
	}

	/**
	 * @param leftHandAlias the leftHandAlias to set
	 */
	public void setLeftHandAlias(String leftHandAlias)
	{
		this.leftHandAlias = leftHandAlias;
	}

	/**
	 * @return the rightHandAlias
	 */
	public String getRightHandAlias()
	{
		return this.rightHandAlias;
	}

	/**
	 * @param rightHandAlias the rightHandAlias to set
	 */
	public void setRightHandAlias(String rightHandAlias)
	{
		this.rightHandAlias = rightHandAlias;
	}

	/**
	 * @return the joinColumns
	 */
	public List<JoinColumnShadow> getJoinColumns()
	{
		// Stores the new empty list, so later calls and callers that add to it share one list.
		// Columns added this way do not get their back-reference to this input set.
		return this.joinColumns = Util.createNewListIfNull(this.joinColumns);
	}

	/**
	 * @param joinColumns the joinColumns to set
	 */
	public void setJoinColumns(List<JoinColumnShadow> joinColumns)
	{
		// A null or empty list skips the back-link loop. A null list is stored as is and is turned
		// into an empty list on the next getter call.
		if( !Util.isNullOrEmpty(joinColumns) )
		{
			for( JoinColumnShadow jc : joinColumns )
			{
				jc.setWindowInput(this);
			}
		}

		this.joinColumns = joinColumns;
	}

	/**
	 * @return the order
	 */
	public int getOrder()
	{
		return this.order;
	}

	/**
	 * @param order the order to set
	 */
	public void setOrder(int order)
	{
		this.order = order;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.vsm.domain.shadow.ShadowDomainEntity#getSourceId()
	 */
	@Override
	public Long getSourceId()
	{
		return this.sourceId;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.vsm.domain.shadow.ShadowDomainEntity#setSourceId(java.lang.Long)
	 */
	@Override
	public void setSourceId(Long sourceId)
	{
		this.sourceId = sourceId;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.vsm.domain.shadow.ShadowDomainEntity#getDeployment()
	 */
	@XmlTransient
	@JsonIgnore
	@Override
	public Deployment getDeployment()
	{
		return this.deployment;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.vsm.domain.shadow.ShadowDomainEntity#setDeployment(com.ralnoro.vsm.domain.Deployment)
	 */
	@Override
	public void setDeployment(Deployment deployment)
	{
		// Returns early when the value is unchanged, with null equal to null. If the referenced
		// shadows call back into this input, the repeated call ends here.
		if( Util.areBothNullOrEqual(this.deployment, deployment ) )
			return;

		// The field is assigned before the cascade so that any call back into this method already
		// sees the new value and returns at once.
		this.deployment = deployment;
		if( this.window != null ) this.window.setDeployment(deployment);
		if( this.leftHandTable != null ) this.leftHandTable.setDeployment(deployment);
		if( this.rightHandTable != null ) this.rightHandTable.setDeployment(deployment);
		if( this.leftHandWindow != null ) this.leftHandWindow.setDeployment(deployment);
		if( this.rightHandWindow != null ) this.rightHandWindow.setDeployment(deployment);
		// Going through the getter turns a null list into an empty one, so the loop never runs
		// over null.
		for( JoinColumnShadow jc : this.getJoinColumns() ) jc.setDeployment(deployment);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.vsm.domain.AbstractDomainEntity#hashCode()
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		// Uses the same two fields as equals, so equal objects get equal hash codes.
		result = prime * result + ((this.getDeployment() == null) ? 0 : this.getDeployment().hashCode());
		result = prime * result + ((this.getSourceId() == null) ? 0 : this.getSourceId().hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.vsm.domain.AbstractDomainEntity#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if( this == obj )
			return true;
		// The cast below is sound only if super.equals returns false for null and for objects of
		// other classes.
		if( !super.equals(obj) )
			return false;
		WindowInputShadow other = (WindowInputShadow)obj;
		if( this.getDeployment() == null )
		{
			if( other.getDeployment() != null )
				return false;
		}
		else if( !this.getDeployment().equals(other.getDeployment()) )
			return false;
		if( this.getSourceId() == null )
		{
			if( other.getSourceId() != null )
				return false;
		}
		else if( !this.getSourceId().equals(other.getSourceId()) )
			return false;
		return true;
	}
}
