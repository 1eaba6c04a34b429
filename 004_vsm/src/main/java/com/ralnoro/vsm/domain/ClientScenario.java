/*
 * Wraps a loaded Scenario for the client and adds output columns, the names of scenarios in the
 * same window, and output table columns with classification. It extends Scenario but passes most
 * getters through to the wrapped instance. Callers and serializers therefore read the wrapped
 * scenario's data, not the fields this object inherits. The extra lists are filled by setters,
 * except the scenario names, which are computed on every call.
 */
package com.ralnoro.vsm.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This is a wrapper scenario object which contain the Scenario object and some more details to be used by client.
 */
public class ClientScenario extends Scenario {

    /**
     * The wrapped scenario; the overriding getters read from it rather than from the fields
     * inherited from Scenario.
     */
    private Scenario scenario;
    private List<OutputColumn> outputColumns;
    private List<String> siblingScenarios;

    private List<Map<String, Object>> outputTableColumnsWithClassification;

    public List<OutputColumn> getOutputColumns() {
        return outputColumns;
    }

    public void setOutputColumns(List<OutputColumn> outputColumns) {
        this.outputColumns = outputColumns;
    }

    /**
     * Only the wrapped scenario is stored; none of the inherited fields are copied from it.
     */
    public ClientScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    /**
     * Builds a fresh list on each call from the names of all scenarios in the wrapped scenario's
     * window. A missing scenario, a missing window or an empty window gives an empty list. For
     * example, a window holding scenarios A and B yields [A, B], and the wrapped scenario's own
     * name appears too if the window lists it.
     */
    public List<String> getSiblingScenarios() {
        if ((scenario == null) || (scenario.getScenarioWindow() == null) || (scenario.getScenarioWindow().getScenarios().isEmpty())) {
            return new ArrayList<String>();
        } else {
            ScenarioWindow scenarioWindow = scenario.getScenarioWindow();
            List<String> scenarios = new ArrayList<String>();
            for (Scenario scen : scenarioWindow.getScenarios()) {
                scenarios.add(scen.getName());
            }

            return scenarios;
        }
    }

    @Override
    public String getCreateUser() {
        return scenario.getCreateUser();
    }

    @Override
    public Date getCreateTimestamp() {
        return scenario.getCreateTimestamp();
    }

    @Override
    public String getLstupdtUser() {
        return scenario.getLstupdtUser();
    }

    @Override
    public Date getLstupdtTimestamp() {
        return scenario.getLstupdtTimestamp();
    }

    @Override
    public int getLstupdtNbr() {
        return scenario.getLstupdtNbr();
    }

    @Override
    public ScenarioType getType() {
        return scenario.getType();
    }

    @Override
    public EntityType getEntityType() {
        return scenario.getEntityType();
    }

    @Override
    public boolean isRiskFactor() {
        return scenario.isRiskFactor();
    }

    @Override
    public String getOverrideTxt() {
        return scenario.getOverrideTxt();
    }

    @Override
    public String getState() {
        return scenario.getState();
    }

    @Override
    public String getEditMode() {
        return scenario.getEditMode();
    }

    @Override
    public boolean isActive() {
        return scenario.isActive();
    }

    @Override
    public String getName() {
        return scenario.getName();
    }

    @Override
    public String getDesc() {
        return scenario.getDesc();
    }

    /**
     * Stores the list as given, so later changes the caller makes to it show through.
     */
    public void setOutputTableColumnsWithClassification(List<Map<String, Object>> table) {
        this.outputTableColumnsWithClassification = table;
    }

    public List<Map<String, Object>> getOutputTableColumnsWithClassification() {
        return outputTableColumnsWithClassification;
    }

    @Override
    public ExecutionFrequency getExecutionFrequency() {
        return scenario.getExecutionFrequency();
    }

    @Override
    public int getExecutionOrder() {
        return scenario.getExecutionOrder();
    }

    @Override
    public boolean isLogicalDelInd() {
        return scenario.isLogicalDelInd();
    }

    @Override
    public long getScenarioWindowId() {
        return scenario.getScenarioWindowId();
    }

    @Override
    public ScenarioWindow getScenarioWindow() {
        return scenario.getScenarioWindow();
    }

    @Override
    public String getScenarioWindowName() {
        return scenario.getScenarioWindowName();
    }

    @Override
    public List<Column> getScenarioWindowPartitionKeyColumns() {
        return scenario.getScenarioWindowPartitionKeyColumns();
    }

    @Override
    public Column getTargetColumn() {
        return scenario.getTargetColumn();
    }

    @Override
    public List<Column> getEntityKeyColumns() {
        return scenario.getEntityKeyColumns();
    }

    @Override
    public List<Rule> getEvents() {
        return scenario.getEvents();
    }

    @Override
    public List<ScenarioColumn> getScenarioColumns() {
        return scenario.getScenarioColumns();
    }

    @Override
    public ScenarioTreeSettings getTreeSettings() {
        return scenario.getTreeSettings();
    }

    /**
     * The id comes from the wrapped scenario, so the wrapper reports the same id as the entity it
     * wraps.
     */
    @Override
    public Long getId() {
        return scenario.getId();
    }

}
