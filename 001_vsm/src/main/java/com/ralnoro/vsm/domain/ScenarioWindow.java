/*
 * Models a window over input tables. It collects the window inputs, output table and columns,
 * scenarios, partitioning and ordering columns and a filter condition, and derives period size and
 * interval unit from the anchor column. The add methods set the child's back-reference to this
 * window before appending it. The list getters create an empty list on first access and store it
 * in the field, so later adds work on that stored list. Partition and order-by setters copy into a
 * list this window owns instead of adopting the caller's list.
 */
package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.ArgUtil;
import com.ralnoro.vsm.util.ConditionBuilderUtil;
import com.ralnoro.vsm.util.Util;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@XmlRootElement(name = "scenarioWindow")
@JsonIgnoreProperties({ "handler", "hibernateLazyInitializer" })
public class ScenarioWindow extends AbstractScenarioWindow {

    private static final long serialVersionUID = 1L;

    private Table inputTable;

    private Table outputTable;

    private List<WindowInput> windowInputs;

    private Column anchorSourceColumn;

    private Column transactionKeyColumn;

    private List<Scenario> scenarios;

    private List<OutputColumn> outputColumns;

    private List<Column> partitionKeyColumns;

    private List<Column> orderByColumns;

    private WindowCondition filterCondition;

    private String guid;

    // Transient, so Java serialisation skips it, and its getter is hidden from JSON; the value
    // exists only in memory.
    private transient String vsdVersion;

    public ScenarioWindow() {

    }

    public ScenarioWindow(long id) {
        setId(Long.valueOf(id));
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @XmlTransient
    public Table getInputTable() {
        return inputTable;
    }

    // Clearing the input table also empties the window inputs, creating an empty list if there was
    // none. Setting a non-null table leaves the existing inputs untouched.
    public void setInputTable(Table factTable) {
        this.inputTable = factTable;

        if (factTable == null) {
            this.windowInputs = Util.clearListOrCreateNewIfNull(windowInputs);
        }
    }

    @JsonIgnore
    public String getVsdVersion() {
        return vsdVersion;
    }

    public void setVsdVersion(String vsdVersion) {
        this.vsdVersion = vsdVersion;
    }

    public Table getOutputTable() {
        return outputTable;
    }

    public void setOutputTable(Table outputTable) {
        if (outputTable != null) {
            outputTable.setScenarioWindow(this);
        }

        this.outputTable = outputTable;
    }

    public List<WindowInput> getWindowInputs() {
        return windowInputs = Util.createNewListIfNull(windowInputs);
    }

    public void setWindowInputs(List<WindowInput> windowInputs) {
        this.windowInputs = windowInputs;
    }

    public Column getAnchorSourceColumn() {
        return anchorSourceColumn;
    }

    public void setAnchorSourceColumn(Column anchorSourceColumn) {
        this.anchorSourceColumn = anchorSourceColumn;
    }

    public Column getTransactionKeyColumn() {
        return transactionKeyColumn;
    }

    public void setTransactionKeyColumn(Column transactionKeyColumn) {
        this.transactionKeyColumn = transactionKeyColumn;
    }

    public List<Scenario> getScenarios() {
        return scenarios = Util.createNewListIfNull(scenarios);
    }

    public void setScenarios(List<Scenario> scenarios) {
        this.scenarios = scenarios;
    }

    public List<OutputColumn> getOutputColumns() {
        return outputColumns = Util.createNewListIfNull(outputColumns);
    }

    public void setOutputColumns(List<OutputColumn> outputColumns) {
        this.outputColumns = outputColumns;
    }

    public List<Column> getPartitionKeyColumns() {
        return partitionKeyColumns = Util.createNewListIfNull(partitionKeyColumns);
    }

    // Copies the given columns into this window's own list. The same-reference check is required:
    // without it, clearing this.partitionKeyColumns would also empty the argument, and addAll
    // would then add nothing. A null or empty argument leaves an empty list, and later edits to
    // the caller's list do not reach this window.
    public void setPartitionKeyColumns(List<Column> partitionKeyColumns) {
        /* If we have the same reference just return */
        if (this.partitionKeyColumns == partitionKeyColumns) {
            return;
        }

        this.partitionKeyColumns = Util.clearListOrCreateNewIfNull(this.partitionKeyColumns);

        if (!Util.isNullOrEmpty(partitionKeyColumns)) {
            this.partitionKeyColumns.addAll(partitionKeyColumns);
        }
    }

    public List<Column> getOrderByColumns() {
        return orderByColumns = Util.createNewListIfNull(orderByColumns);
    }

    // Same copy rules as setPartitionKeyColumns, including the early return when the caller passes
    // back the list from getOrderByColumns.
    public void setOrderByColumns(List<Column> orderByColumns) {
        /* If we have the same reference just return */
        if (this.orderByColumns == orderByColumns) {
            return;
        }

        this.orderByColumns = Util.clearListOrCreateNewIfNull(this.orderByColumns);

        if (!Util.isNullOrEmpty(orderByColumns)) {
            this.orderByColumns.addAll(orderByColumns);
        }
    }

    public WindowCondition getFilterCondition() {
        return filterCondition;
    }

    public void setFilterCondition(WindowCondition filterCondition) {
        this.filterCondition = filterCondition;
    }

    // Rebuilt from filterCondition on each call rather than stored, and kept out of XML and JSON
    // output.
    @XmlTransient
    @JsonIgnore
    public String getConditionText() {
        return ConditionBuilderUtil.buildConditionText(filterCondition);
    }

    public void addOutputColumn(OutputColumn oColumn) {

        if (oColumn == null) {
            return;
        }

        oColumn.setScenarioWindow(this);
        outputColumns = Util.createNewListIfNull(outputColumns);
        outputColumns.add(oColumn);
    }

    // Returns -1 when the time unit or anchor column is missing, or when the anchor is neither
    // datetime nor date. For a datetime anchor the result is in seconds: HOURS gives 3600, MINUTES
    // 60, SECONDS 1, and any other granularity, including null, gives 86400. A date anchor always
    // gives 1. Datetime is tested first, so a column reporting both types counts as datetime.
    public int getPeriodSize() {
        if (getEntityTimeUnit() == null || anchorSourceColumn == null) {
            return -1;
        }

        String timeUnit = getEntityTimeUnit().getGranularityUnit();

        if (anchorSourceColumn.isSasDateTime()) {
            if ("HOURS".equals(timeUnit)) {
                return 3600; // number of seconds in an hour
            } else if ("MINUTES".equals(timeUnit)) {
                return 60; // number of seconds in a minute
            } else if ("SECONDS".equals(timeUnit)) {
                return 1; // number of seconds in a second
            } else {
                /* Need to handle other time units? */
                return 86400; // number of seconds in a day
            }
        } else if (anchorSourceColumn.isSasDate()) {
            // Need to handle other time units?
            // return 1, always for Date columns
            return 1;
        }

        return -1;
    }

    // Follows getPeriodSize branch for branch: a datetime anchor with HOURS gives HOUR (period
    // 3600), MINUTES gives MINUTE, SECONDS gives SECOND, and anything else gives DAY. A date
    // anchor is always DAY. Cases where getPeriodSize returns -1 give UNKNOWN here. Change both
    // methods together.
    public String getIntervalUnit() {
        if (getEntityTimeUnit() == null || anchorSourceColumn == null) {
            return "UNKNOWN";
        }

        String timeUnit = getEntityTimeUnit().getGranularityUnit();

        if (anchorSourceColumn.isSasDateTime()) {
            if ("HOURS".equals(timeUnit)) {
                return "HOUR";
            } else if ("MINUTES".equals(timeUnit)) {
                return "MINUTE";
            } else if ("SECONDS".equals(timeUnit)) {
                return "SECOND";
            } else {
                /* Need to handle other time units? */
                return "DAY";
            }
        } else if (anchorSourceColumn.isSasDate()) {
            // Need to handle other time units?
            // return DAY, always for Date columns
            return "DAY";
        }
        return "UNKNOWN";
    }

    public void addScenario(Scenario s) {

        if (s == null) {
            return;
        }

        s.setScenarioWindow(this);
        scenarios = Util.createNewListIfNull(scenarios);
        scenarios.add(s);
    }

    public void addWindowInput(WindowInput input) {
        if (input == null) {
            return;
        }

        input.setScenarioWindow(this);
        windowInputs = Util.createNewListIfNull(windowInputs);
        windowInputs.add(input);
    }

    private WindowInput createSingleInput(Table table) {
        WindowInput input = new WindowInput();
        input.setJoinType(JoinType.NONE);
        input.setLeftHandTable(table);

        return input;
    }

    // Replaces every existing window input with one unjoined input over the table, after checking
    // the table with ArgUtil.checkForNull. The table is linked to this window, the input list is
    // cleared, and addWindowInput then links the new input back to this window and appends it,
    // leaving exactly one entry.
    public void addSingleInput(Table table) {
        ArgUtil.checkForNull("table", table);

        WindowInput input = createSingleInput(table);

        table.setScenarioWindow(this);
        windowInputs = Util.clearListOrCreateNewIfNull(windowInputs);

        addWindowInput(input);
    }

}
