package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.DomainObjectTranslater;
import com.ralnoro.vsm.util.Util;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The OutputColumnCondition class.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class OutputColumnCondition extends Condition {

    // Stays at 1 while the serialized form is kept compatible.
    private static final long serialVersionUID = 1L;

    /** The parent condition. */
    private OutputColumnCondition parentCondition;

    /** The child outputColumnConditions. */
    private List<OutputColumnCondition> childConditions;

    public OutputColumnCondition() {
    }

    @Override
    public void setOperand1ColumnInfo(Map<String, Object> info) {
        // Ignores a map that has neither an id nor a name, so an empty map never replaces the
        // current column with a blank one.
        if (info == null || (!info.containsKey("id") && !info.containsKey("name"))) {
            return;
        }
        // A fresh column is filled each time, so values from the previous column are not carried
        // over.
        operand1Column = new Column();
        DomainObjectTranslater.translate(operand1Column, info, true);
    }

    @Override
    public void setOperand2ColumnInfo(Map<String, Object> info) {
        // Same guard as for the first operand: a map with neither an id nor a name leaves the
        // second operand untouched.
        if (info == null || (!info.containsKey("id") && !info.containsKey("name"))) {
            return;
        }
        operand2Column = new Column();
        DomainObjectTranslater.translate(operand2Column, info, true);
    }

    /**
     * Gets the parent condition.
     *
     * @return the parent condition
     */
    @XmlTransient
    @JsonIgnore
    public OutputColumnCondition getParentCondition() {
        return parentCondition;
    }

    /**
     * Sets the parent condition.
     *
     * @param parentCondition
     *            the new parent condition
     */
    public void setParentCondition(OutputColumnCondition parentCondition) {
        this.parentCondition = parentCondition;
    }

    /**
     * Gets the child outputColumnConditions.
     *
     * @return the child outputColumnConditions
     */
    public List<OutputColumnCondition> getChildConditions() {
        childConditions = Util.createNewListIfNull(childConditions);

        return childConditions;
    }

    /**
     * Sets the child conditions.
     *
     * @param conditions
     *            the new child conditions
     */
    public void setChildConditions(List<OutputColumnCondition> conditions) {
        this.childConditions = conditions;
    }

    /**
     * Adds the child condition ensuring two way linking of cond to the condition.
     *
     * @param condition
     *            the condition to set
     */
    public void addChildCondition(OutputColumnCondition condition) {
        if (condition == null) {
            return;
        }

        // The child is linked back to this condition before it is appended, so both sides agree;
        // duplicates are not checked.
        condition.setParentCondition(this);
        childConditions = Util.createNewListIfNull(childConditions);

        childConditions.add(condition);
    }

}
