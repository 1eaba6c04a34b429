/*
 * Holds one bin's figures as plain bean properties, each setter and getter only storing or
 * returning its field: lower, middle and upper values, a row count, a percentage and two
 * binning-mode flags. It extends AbstractDomainEntity rather than the auditable base, so the audit
 * pre-insert and pre-update listeners leave it untouched.
 */
package com.ralnoro.vsm.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@SuppressWarnings("serial")
@JsonIgnoreProperties(value={"handler", "hibernateLazyInitializer"}) // Filters out Hibernate proxy fields from Jackson serialization
public abstract class AbstractOutputColumnBin extends AbstractDomainEntity {

    private static final long serialVersionUID = 1L;
    // No setter compares the three bounds, so nothing here keeps min, mid and max in order.
    private double minValue;
    private double midValue;
    private double maxValue;
    private long rowCount;
    // Stored as given; nothing here derives it from rowCount.
    private double percent;
    // The two flags are independent fields, so both or neither may be set.
    private boolean heightBinning;
    private boolean widthBinning;


    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMidValue() {
        return midValue;
    }

    public void setMidValue(double midValue) {
        this.midValue = midValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public boolean isHeightBinning() {
        return heightBinning;
    }

    public void setHeightBinning(boolean heightBinning) {
        this.heightBinning = heightBinning;
    }

    public boolean isWidthBinning() {
        return widthBinning;
    }

    public void setWidthBinning(boolean widthBinning) {
        this.widthBinning = widthBinning;
    }

}
