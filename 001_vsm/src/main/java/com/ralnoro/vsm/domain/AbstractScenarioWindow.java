package com.ralnoro.vsm.domain;

import java.util.Date;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson skips the "handler" and "hibernateLazyInitializer" properties that a lazy-loading proxy
 * of this entity carries, so serializing a proxied window does not fail on them.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public abstract class AbstractScenarioWindow extends AbstractAuditableDomainEntity implements LogicallyDeletable
{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// The time unit is stored with no check against the anchor or effective dates. It is not
	// cross-checked against them.
	private EntityTimeUnit entityTimeUnit;

	/** The anchor start. */
	private Date anchorStart;

	/** The anchor end. */
	private Date anchorEnd;

	/** The time period count. */
	private Integer lookbackPeriod;

	/** The state. */
	private String state;

	/** The name. */
	private String name;

	/** The desc. */
	private String desc;

	/** The effective start date. */
	private Date effectiveStartDate;

	/** The effective end date. */
	private Date effectiveEndDate;

	/** The override txt. */
	private String overrideTxt;

	/** The include missing. */
	private Boolean includeMissing;

	private Long duration;

	private String type;

	private String defaultNumericAggregation;

	/** The logical del ind. */
	private boolean logicalDelInd;

	private Integer defaultLookBackPeriod;

	private WindowOutputType outputType;

	/**
	 * Gets the entity time unit.
	 * 
	 * @return the entity time unit
	 */
	public EntityTimeUnit getEntityTimeUnit()
	{
		return this.entityTimeUnit;
	}

	/**
	 * Sets the entity time unit.
	 * 
	 * @param entityTimeUnit the new entity time unit
	 */
	public void setEntityTimeUnit(final EntityTimeUnit entityTimeUnit)
	{
		this.entityTimeUnit = entityTimeUnit;
	}

	/**
	 * Instantiates a new abstract scenario window.
	 */
	public AbstractScenarioWindow()
	{
	}

	/**
	 * Gets the anchor start.
	 * 
	 * @return the anchor start
	 */
	public Date getAnchorStart()
	{
		return this.anchorStart;
	}

	/**
	 * Sets the anchor start.
	 * 
	 * @param anchorStart the new anchor start
	 */
	public void setAnchorStart(final Date anchorStart)
	{
		this.anchorStart = anchorStart;
	}

	/**
	 * Gets the anchor end.
	 * 
	 * @return the anchor end
	 */
	public Date getAnchorEnd()
	{
		return this.anchorEnd;
	}

	/**
	 * Sets the anchor end.
	 * 
	 * @param anchorEnd the new anchor end
	 */
	public void setAnchorEnd(final Date anchorEnd)
	{
		this.anchorEnd = anchorEnd;
	}

	/**
	 * Gets the time period count.
	 * 
	 * @return the time period count
	 */
	public Integer getLookbackPeriod()
	{
		return this.lookbackPeriod;
	}

	/**
	 * Sets the time period count.
	 * 
	 * @param timePeriodCount the new time period count
	 */
	public void setLookbackPeriod(final Integer timePeriodCount)
	{
		// The parameter name timePeriodCount differs from the field, but the value lands in
		// lookbackPeriod. This is a separate field from defaultLookBackPeriod, and it has no null
		// default.
		this.lookbackPeriod = timePeriodCount;
	}

	public String getState()
	{
		return this.state;
	}

	public void setState(final String state)
	{
		this.state = state;
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name the new name
	 */
	public void setName(final String name)
	{
		this.name = name;
	}

	public String getDesc()
	{
		return this.desc;
	}

	public void setDesc(final String desc)
	{
		this.desc = desc;
	}

	public Date getEffectiveStartDate()
	{
		return this.effectiveStartDate;
	}

	public void setEffectiveStartDate(final Date effectiveStartDate)
	{
		this.effectiveStartDate = effectiveStartDate;
	}

	public Date getEffectiveEndDate()
	{
		return this.effectiveEndDate;
	}

	public void setEffectiveEndDate(final Date effectiveEndDate)
	{
		this.effectiveEndDate = effectiveEndDate;
	}

	public String getOverrideTxt()
	{
		return this.overrideTxt;
	}

	public void setOverrideTxt(final String overrideTxt)
	{
		this.overrideTxt = overrideTxt;
	}

	@Override
	public boolean isLogicalDelInd()
	{
		return this.logicalDelInd;
	}

	@Override
	public void setLogicalDelInd(final boolean logicalDelInd)
	{
		this.logicalDelInd = logicalDelInd;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Every field is rendered by reflection, including the inherited ones. Any large or lazily
		// loaded field added later will also appear in the output.
		return new ReflectionToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).toString();
	}

	/**
	 * Checks if is include missing.
	 * 
	 * @return true, if is include missing
	 */
	public boolean isIncludeMissing()
	{
		// A null includeMissing reads as false, so callers never unbox null. The setter only takes
		// a primitive, so once it has been called the field is never null again.
		return this.includeMissing != null ? this.includeMissing.booleanValue() : false;
	}

	/**
	 * Sets the include missing.
	 * 
	 * @param includeMissing the new include missing
	 */
	public void setIncludeMissing(final boolean includeMissing)
	{
		// The value is boxed here because the field is a nullable Boolean while the public
		// accessors use a primitive boolean.
		this.includeMissing = Boolean.valueOf(includeMissing);
	}

	public String getType()
	{
		return this.type;
	}

	public void setType(final String type)
	{
		this.type = type;
	}

	public Long getDuration()
	{
		return this.duration;
	}

	public void setDuration(final Long duration)
	{
		this.duration = duration;
	}

	public String getDefaultNumericAggregation()
	{
		return this.defaultNumericAggregation;
	}

	public void setDefaultNumericAggregation(final String defaultNumericAggregation)
	{
		if (defaultNumericAggregation != null)
		{
			// Surrounding whitespace is trimmed on the way in, so a value of " SUM " is stored as
			// "SUM". A null value stays null rather than becoming an empty string.
			this.defaultNumericAggregation = defaultNumericAggregation.trim();
		}
		else
		{
			this.defaultNumericAggregation = null;
		}
	}

	public Integer getDefaultLookBackPeriod()
	{
		// When no default lookback period is set, the getter reports 0, so callers never get null.
		// The raw null remains in the field, and setting null later still reads back as 0.
		if (this.defaultLookBackPeriod == null)
		{
			return 0;
		}
		return this.defaultLookBackPeriod;
	}

	public void setDefaultLookBackPeriod(final Integer defaultLookBackPeriod)
	{
		this.defaultLookBackPeriod = defaultLookBackPeriod;
	}

	public WindowOutputType getOutputType()
	{
		return this.outputType;
	}

	public void setOutputType(final WindowOutputType outputType)
	{
		this.outputType = outputType;
	}
}
