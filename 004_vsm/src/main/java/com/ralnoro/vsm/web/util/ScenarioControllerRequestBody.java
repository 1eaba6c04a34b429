package com.ralnoro.vsm.web.util;

import com.ralnoro.vsm.domain.Scenario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A mutable holder for the request data of a scenario save: the scenario and the bins of its output
 * columns. The scenario is null until set.
 */
public class ScenarioControllerRequestBody {

    private Scenario _scenario;
    /**
     * Starts as an empty list, so getBinColumns returns an empty list rather than null unless a
     * setter replaces it.
     */
    @SuppressWarnings("rawtypes")
    private List<HashMap> _binColumns = new ArrayList<HashMap>();

    public Scenario getScenario() {
        return _scenario;
    }
    public void setScenario(Scenario scenario) {
        this._scenario = scenario;
    }
    /**
     * @return one map per output column: outputColumnId and its bins (minValue, maxValue, midValue, rowCount)
     */
    @SuppressWarnings("rawtypes")
    public List<HashMap> getBinColumns() {
        // Returns the list itself; adding to it changes this body.
        return _binColumns;
    }
    @SuppressWarnings("rawtypes")
    public void setBinColumns(List<HashMap> binColumns) {
        // Passing null makes getBinColumns return null again.
        this._binColumns = binColumns;
    }
}
