/*
 * Holds the tuning parameters for one scenario's tree build as plain mutable fields with getters
 * and setters, with no logic of its own. Numeric settings use boxed Integer and Float, so an unset
 * value stays null and is distinct from zero. The boolean switches default to false. The owning
 * scenario is reachable through getScenario but is left out of XML and JSON output, so serialising
 * the settings does not pull in the scenario. No setter here changes userModified; it changes only
 * when set explicitly.
 */
package com.ralnoro.vsm.domain;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ScenarioTreeSettings extends AbstractDomainEntity {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Fields have package access, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    Scenario scenario;

    Integer binCount;
    
    Integer targetVarBinCount;
    
    Integer leafSize;
    
    Integer maxBranches;

    Integer maxLevel;
    
    boolean multiVar;
    
    boolean optLevel;
    
    boolean pruneTree;

    Float confidenceLevel;

    boolean useMissingObs;
    
    boolean userModified;
    
    /**
     * Excluded from JAXB and Jackson output; the scenario link exists only in the object graph.
     */
    @XmlTransient
    @JsonIgnore
    public Scenario getScenario() {
        return scenario;
    }

    
    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    public Integer getBinCount() {
        return binCount;
    }

    
    public void setBinCount(Integer binCount) {
        this.binCount = binCount;
    }
    
    public Integer getTargetVarBinCount() {
        return targetVarBinCount;
    }

    
    public void setTargetVarBinCount(Integer targetVarBinCount) {
        this.targetVarBinCount = targetVarBinCount;
    }

    public Integer getLeafSize() {
        return leafSize;
    }

    
    public void setLeafSize(Integer leafSize) {
        this.leafSize = leafSize;
    }

    public Integer getMaxBranches() {
        return maxBranches;
    }

    
    public void setMaxBranches(Integer maxBranches) {
        this.maxBranches = maxBranches;
    }

    public Integer getMaxLevel() {
        return maxLevel;
    }

    
    public void setMaxLevel(Integer maxLevel) {
        this.maxLevel = maxLevel;
    }
    
    public Float getConfidenceLevel() {
        return confidenceLevel;
    }

    
    public void setConfidenceLevel(Float confidenceLevel) {
        this.confidenceLevel = confidenceLevel;
    }
    
    public boolean getMultiVar() {
        return multiVar;
    }

    
    public void setMultiVar(boolean multiVar) {
        this.multiVar = multiVar;
    }

    public boolean getOptLevel() {
        return optLevel;
    }

    
    public void setOptLevel(boolean optLevel) {
        this.optLevel = optLevel;
    }

    public boolean getPruneTree() {
        return pruneTree;
    }

    
    public void setPruneTree(boolean pruneTree) {
        this.pruneTree = pruneTree;
    }
    
    public boolean getUseMissingObs() {
        return useMissingObs;
    }

    
    public void setUseMissingObs(boolean useMissingObs) {
        this.useMissingObs = useMissingObs;
    }

    public boolean isUserModified() {
        return userModified;
    }

    public void setUserModified(boolean userModified) {
        this.userModified = userModified;
    }
}
