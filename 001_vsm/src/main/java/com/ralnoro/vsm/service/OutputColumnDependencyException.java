package com.ralnoro.vsm.service;

/**
 * Exception that indicates the scenario output column cannot be deleted because it is used by a Scenario.
 */
public class OutputColumnDependencyException extends ServiceException {

    /**
     * Name of output column
     */
    private String _outputColumnName;

    /**
     * Name of scenario
     */
    private String _scenarioName;

    /**
     * Constructor
     */
    public OutputColumnDependencyException(String scenarioName, String outputColumnName) {
        // Note the argument order: the scenario name comes first, then the column name.
        _outputColumnName = outputColumnName;
        _scenarioName = scenarioName;
    }

    /**
     * Get the output column name
     *
     * @return Output column  name
     */
    public String getOutputColumnName() {
        return _outputColumnName;
    }

    /**
     * Get the scenario name
     *
     * @return scenario name
     */
    public String getScenarioName() {
        return _scenarioName;
    }

    @Override
    public String toString() {
        return "OutputColumnDependencyException{ scenarioName='" + _scenarioName + '\''
                + ", outputColumn=" + _outputColumnName + '}';
    }
}
