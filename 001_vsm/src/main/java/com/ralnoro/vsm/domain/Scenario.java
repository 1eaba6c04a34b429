package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.Util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The Scenario class.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class Scenario extends AbstractScenario {

    // Stays at 1 while the serialized form is kept compatible.
    private static final long serialVersionUID = 1L;

    /** The scenario window. */
    private ScenarioWindow scenarioWindow;

    /** The target column. */
    private Column targetColumn;

    /** The entity key columns. */
    private List<Column> entityKeyColumns;

    /** The events. */
    private List<Rule> events = new ArrayList<Rule>(0);

    /** The scenario columns. */
    private List<ScenarioColumn> scenarioColumns = new ArrayList<ScenarioColumn>(0);

    /** The treeSettings. */
    private ScenarioTreeSettings treeSettings;

    public Scenario() {
    }

    /**
     * Create scenario for given id.
     *
     * @param id
     *            the id of the scenario
     */
    public Scenario(long id) {
        setId(Long.valueOf(id));
    }

    /**
     * Gets the scenario window id.
     *
     * @return the scenario window id
     */
    public long getScenarioWindowId() {
        // Returns 0 both when there is no window and when the window has no id.
        if (getScenarioWindow() != null && getScenarioWindow().getId() != null) {
            return getScenarioWindow().getId();
        }

        return 0;
    }

    /**
     * Sets the scenario window id by creating a scenario window with only that id.
     *
     * @param windowId
     *            the new scenario window id
     */
    public void setScenarioWindowId(long windowId) {
        // Replaces any attached window with one that holds only this id, dropping its name and
        // partition keys.
        scenarioWindow = new ScenarioWindow(windowId);
    }

    /**
     * Gets the scenario window.
     *
     * @return the scenario window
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
     * Gets the scenario window name.
     *
     * @return the scenario window name
     */
    public String getScenarioWindowName() {
        if (getScenarioWindow() == null) {
            // With no window this returns an empty string, but with a window whose name is unset
            // it returns null.
            return "";
        }
        return getScenarioWindow().getName();
    }

    /** Gets the scenario window partition key columns.
     *
     * @return the scenario window partition key columns */
    public List<Column> getScenarioWindowPartitionKeyColumns() {
        if (getScenarioWindow() == null) {
            // Returns a new empty list with no window, so additions to it are not kept.
            return new ArrayList<Column>(0);
        }

        // Returns the window's own list, so changes to it affect the window.
        return getScenarioWindow().getPartitionKeyColumns();
    }

    /**
     * Gets the target column.
     *
     * @return the target column
     */
    public Column getTargetColumn() {
        return targetColumn;
    }

    /**
     * Sets the target column.
     *
     * @param targetColumn
     *            the new target column
     */
    public void setTargetColumn(Column targetColumn) {
        this.targetColumn = targetColumn;
    }

    /**
     * Gets the entity key columns.
     *
     * @return the entity key columns
     */
    public List<Column> getEntityKeyColumns() {
        entityKeyColumns = Util.createNewListIfNull(entityKeyColumns);

        return entityKeyColumns;
    }

    /**
     * Sets the entity key columns.
     *
     * @param entityKeyColumns
     *            the new entity key columns
     */
    public void setEntityKeyColumns(List<Column> entityKeyColumns) {
        this.entityKeyColumns = entityKeyColumns;
    }

    /**
     * Gets the events.
     *
     * @return the events
     */
    public List<Rule> getEvents() {
        // Guards against setEvents(null), since the field is otherwise created non-null.
        events = Util.createNewListIfNull(events);

        return events;
    }

    /**
     * Sets the events.
     *
     * @param rules
     *            the new events
     */
    public void setEvents(List<Rule> rules) {
        events = rules;
    }

    /**
     * Adds the rule ensuring two way linking of rule to the scenario.
     *
     * @param rule
     *            the rule
     */
    public void addRule(Rule rule) {
        if (rule == null) {
            return;
        }

        // Sets the back link before appending, so the rule reports this scenario's id; duplicates
        // are not checked.
        rule.setScenario(this);
        events = Util.createNewListIfNull(events);

        events.add(rule);
    }

    /**
     * Gets the scenario columns.
     *
     * @return the scenario columns
     */
    public List<ScenarioColumn> getScenarioColumns() {
        // Guards against setScenarioColumns(null) and stores the replacement list.
        scenarioColumns = Util.createNewListIfNull(scenarioColumns);

        return scenarioColumns;
    }

    /**
     * Sets the scenario columns.
     *
     * @param scenarioColumns
     *            the new scenario columns
     */
    public void setScenarioColumns(List<ScenarioColumn> scenarioColumns) {
        this.scenarioColumns = scenarioColumns;
    }

    /**
     * Gets the treeSettings.
     *
     * @return the treeSettings
     */
    public ScenarioTreeSettings getTreeSettings() {
        return treeSettings;
    }

    /**
     * Sets the treeSettings.
     *
     * @param treeSettings
     *            the new treeSettings
     */
    public void setTreeSettings(ScenarioTreeSettings treeSettings) {
        this.treeSettings = treeSettings;
    }

}
