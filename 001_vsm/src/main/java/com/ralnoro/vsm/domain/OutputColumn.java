package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.ConditionBuilderUtil;
import com.ralnoro.vsm.util.DomainObjectTranslater;
import com.ralnoro.vsm.util.SimplePropertyBeanMap;
import com.ralnoro.vsm.util.Util;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The OutputColumn class.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class OutputColumn extends AbstractOutputColumn {

    // Stays at 1 while the serialized form is kept compatible.
    private static final long serialVersionUID = 1L;

    /** The scenario window. */
    private ScenarioWindow scenarioWindow;

    /** The parent output column. */
    private OutputColumn parentOutputColumn;

    /** Column output columns mapping. */
    private List<ColumnOutputColumn> columnOutputColumns;

    /** The child output columns. */
    private List<OutputColumn> childOutputColumns;

    /** The output column condition. */
    private OutputColumnCondition condition;

    /** The output column bins. */
    private List<OutputColumnBin> bins;

    /** The condition text, built lazily from the condition. */
    private transient String conditionText = "";

    /** The previewOnly indicates the OutputColumn is for preview only. */
    private transient boolean previewOnly;

    // No-argument constructor for frameworks that build the object before filling its fields.
    public OutputColumn() {
    }

    public OutputColumn(long id) {
        setId(Long.valueOf(id));
    }

    // Sets the name, data type and bin count through the inherited setters; the id stays unset.
    public OutputColumn(String inName, DataType inDataType, int inBinCount) {
        setName(inName);
        setDataType(inDataType);
        setBinCount(inBinCount);
    }

    /**
     * Gets the scenario window.
     *
     * @return the scenario window info
     */
    @XmlTransient
    @JsonIgnore
    public ScenarioWindow getScenarioWindow() {
        return scenarioWindow;
    }

    /**
     * Sets the scenario window.
     *
     * @param scenarioWindow
     *            the new scenario window
     */
    public void setScenarioWindow(ScenarioWindow scenarioWindow) {
        this.scenarioWindow = scenarioWindow;
    }

    /**
     * Gets the parent output column.
     *
     * @return the parent output column
     */
    @XmlTransient
    @JsonIgnore
    public OutputColumn getParentOutputColumn() {
        return parentOutputColumn;
    }

    /**
     * Sets the parent output column.
     *
     * @param outputColumn
     *            the new parent output column
     */
    public void setParentOutputColumn(OutputColumn outputColumn) {
        parentOutputColumn = outputColumn;
    }

    /**
     * Gets the parent output column info.
     *
     * @return the parent output column info
     */
    public Map<String, Object> getParentOutputColumnInfo() {
        // Exposes the parent as a property map for serialization, since the parent getter itself
        // is hidden from JSON and XML.
        return new SimplePropertyBeanMap(parentOutputColumn);
    }

    /**
     * Sets the parent output column info.
     *
     * @param outputColumn
     *            the new parent output column info
     */
    public void setParentOutputColumnInfo(Map<String, Object> outputColumn) {
        // A null map clears the parent link.
        if (outputColumn == null) {
            parentOutputColumn = null;
            return;
        }
        // A map without an id leaves any existing parent unchanged instead of building a parent
        // that has no identity.
        if (outputColumn.get("id") != null) {
            parentOutputColumn = new OutputColumn();
            // Copies the map's values into a fresh parent; the old parent object is replaced, not
            // updated.
            DomainObjectTranslater.translate(parentOutputColumn, outputColumn, true);
        }
    }

    /**
     * Gets the column output columns.
     *
     * @return the column output columns
     */
    public List<ColumnOutputColumn> getColumnOutputColumns() {
        // Never returns null: a missing list is replaced and stored, so additions through the
        // returned list persist.
        columnOutputColumns = Util.createNewListIfNull(columnOutputColumns);

        return columnOutputColumns;
    }

    /**
     * Sets the column output columns.
     *
     * @param columnOutputColumns
     *            the new column output columns
     */
    public void setColumnOutputColumns(List<ColumnOutputColumn> columnOutputColumns) {
        this.columnOutputColumns = columnOutputColumns;
    }

    /**
     * Gets the child output columns.
     *
     * @return the child output columns
     */
    public List<OutputColumn> getChildOutputColumns() {
        childOutputColumns = Util.createNewListIfNull(childOutputColumns);

        return childOutputColumns;
    }

    /**
     * Sets the child output columns.
     *
     * @param outputColumns
     *            the new child output columns
     */
    public void setChildOutputColumns(List<OutputColumn> outputColumns) {
        childOutputColumns = outputColumns;
    }

    /**
     * Gets the condition.
     *
     * @return the condition
     */
    public OutputColumnCondition getCondition() {
        return condition;
    }

    /**
     * Sets the condition.
     *
     * @param condition
     *            the new condition
     */
    public void setCondition(OutputColumnCondition condition) {
        this.condition = condition;
    }

    /** Gets the bins.
     *
     * @return the bins */
    @XmlTransient
    public List<OutputColumnBin> getBins() {
        // Stores the created list, so a bin added to the returned list is kept on this column.
        bins = Util.createNewListIfNull(bins);

        return bins;
    }

    /**
     * Sets the bins.
     *
     * @param bins
     *            the new bins
     */
    public void setBins(List<OutputColumnBin> bins) {
        this.bins = bins;

    }

    /**
     * Adds the bin to the set of this output column ensuring bidirectional mapping is done at the same time.
     *
     * @param bin
     *            the output column bin
     */
    public void addBin(OutputColumnBin bin) {
        if (bin == null) {
            return;
        }

        // establish bidirectional link from this output column to the bin
        bin.setOutputColumn(this);

        bins = Util.createNewListIfNull(bins);

        bins.add(bin);
    }

    /**
     * Gets the condition text.
     *
     * @return the condition text
     */
    @XmlTransient
    @JsonIgnore
    public String getConditionText() {
        // A null or empty string marks the text as not yet built, so it is computed once and cached;
        // later condition changes are not reflected. If the builder returns an empty string, it is
        // rebuilt on every call.
        if (conditionText == null || conditionText.isEmpty()) {
            conditionText = ConditionBuilderUtil.buildConditionText(condition);
        }
        return conditionText;
    }

    /**
     * Checks if is preview only.
     *
     * @return true, if is preview only
     */
    @XmlTransient
    @JsonIgnore
    public boolean isPreviewOnly() {
        return previewOnly;
    }

    /**
     * Sets the preview only.
     *
     * @param previewOnly
     *            the previewOnly to set
     */
    public void setPreviewOnly(boolean previewOnly) {
        this.previewOnly = previewOnly;
    }

}
