/*
 * Holds the settings shared by scenario windows, on top of the audit fields of its base class:
 * anchor and effective dates, lookback, duration, state, naming, output type and a logical-delete
 * flag. Most members are plain accessors. A few normalise values on the way in or out, so callers
 * never get a null from isIncludeMissing or getDefaultLookBackPeriod, and a stored aggregation
 * name is always trimmed.
 */
package com.ralnoro.vsm.domain;

import java.util.Date;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Jackson skips the handler and hibernateLazyInitializer properties that Hibernate proxies of this
 * class carry, which would otherwise be serialized as if they were data.
 */
@JsonIgnoreProperties( { "handler", "hibernateLazyInitializer" })
public abstract class AbstractScenarioWindow extends AbstractAuditableDomainEntity implements LogicallyDeletable {
    private static final long serialVersionUID = 1L;

    private EntityTimeUnit entityTimeUnit;

    private Date anchorStart;
    private Date anchorEnd;
    private Integer lookbackPeriod;
    private String state;
    private String name;
    private String desc;
    private Date effectiveStartDate;
    private Date effectiveEndDate;
    private String overrideTxt;
    private Boolean includeMissing;
    private Long duration;
    private String type;

    private String defaultNumericAggregation;
    // Backs isLogicalDelInd and setLogicalDelInd from LogicallyDeletable.
    private boolean logicalDelInd;

    private Integer defaultLookBackPeriod;
    private WindowOutputType outputType;

    public EntityTimeUnit getEntityTimeUnit() {
        return entityTimeUnit;
    }

    public void setEntityTimeUnit(EntityTimeUnit entityTimeUnit) {
        this.entityTimeUnit = entityTimeUnit;
    }

    public Date getAnchorStart() {
        return anchorStart;
    }

    public void setAnchorStart(Date anchorStart) {
        this.anchorStart = anchorStart;
    }

    public Date getAnchorEnd() {
        return anchorEnd;
    }

    public void setAnchorEnd(Date anchorEnd) {
        this.anchorEnd = anchorEnd;
    }

    public Integer getLookbackPeriod() {
        return lookbackPeriod;
    }

    // The parameter name differs from the field, but the value is stored unchanged, null included.
    public void setLookbackPeriod(Integer timePeriodCount) {
        this.lookbackPeriod = timePeriodCount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Date getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public void setEffectiveStartDate(Date effectiveStartDate) {
        this.effectiveStartDate = effectiveStartDate;
    }

    public Date getEffectiveEndDate() {
        return effectiveEndDate;
    }

    public void setEffectiveEndDate(Date effectiveEndDate) {
        this.effectiveEndDate = effectiveEndDate;
    }

    public String getOverrideTxt() {
        return overrideTxt;
    }

    public void setOverrideTxt(String overrideTxt) {
        this.overrideTxt = overrideTxt;
    }

    @Override
    public boolean isLogicalDelInd() {
        return logicalDelInd;
    }

    @Override
    public void setLogicalDelInd(boolean logicalDelInd) {
        this.logicalDelInd = logicalDelInd;
    }

    // Prints every field by reflection in multi-line style, so referenced objects such as
    // entityTimeUnit are shown through their own toString.
    @Override
    public String toString() {
        return new ReflectionToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).toString();
    }

    // A null includeMissing, as on a window never given a value, reads as false.
    public boolean isIncludeMissing() {
        return (includeMissing != null ? includeMissing.booleanValue() : false);
    }

    // Takes a primitive, so once this setter has run the field can no longer be null.
    public void setIncludeMissing(boolean includeMissing) {
        this.includeMissing = includeMissing;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getDefaultNumericAggregation() {
        return defaultNumericAggregation;
    }

    // Trims surrounding whitespace, so " SUM " is stored as "SUM"; null stays null.
    public void setDefaultNumericAggregation(String defaultNumericAggregation) {
        if (defaultNumericAggregation != null) {
            this.defaultNumericAggregation = defaultNumericAggregation.trim();
        } else {
            this.defaultNumericAggregation = null;
        }

    }

    // Falls back to 1 when no value has been set. The field itself stays null, so the default is
    // never written back.
    public Integer getDefaultLookBackPeriod() {
        if (defaultLookBackPeriod == null) {
            return 1;
        }

        return defaultLookBackPeriod;
    }

    public void setDefaultLookBackPeriod(Integer defaultLookBackPeriod) {
        this.defaultLookBackPeriod = defaultLookBackPeriod;
    }

    public WindowOutputType getOutputType() {
        return outputType;
    }

    public void setOutputType(WindowOutputType outputType) {
        this.outputType = outputType;
    }

}
