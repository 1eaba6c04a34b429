package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.ConditionBuilderUtil;
import com.ralnoro.vsm.util.DomainObjectTranslater;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.VSDStringUtils;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The RuleCondition class.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class RuleCondition extends Condition {

    // Stays at 1 while the serialized form is kept compatible.
    private static final long serialVersionUID = 1L;

    /** The parent condition. */
    private RuleCondition parentCondition;

    /** The child conditions. */
    private List<RuleCondition> childConditions;

    public RuleCondition() {
    }

    // Sets only the operator and the constant; the first operand column is left unset.
    public RuleCondition(Operator inOperator, String inOperand2Constant) {
        operand2Constant = inOperand2Constant;
        operator = inOperator;
    }

    public RuleCondition(Operator inOperator) {
        operator = inOperator;
    }

    @Override
    public void setOperand1ColumnInfo(Map<String, Object> info) {
        // A map with neither an id nor a name is ignored, so the current first operand stays in
        // place.
        if (info == null || (!info.containsKey("id") && !info.containsKey("name"))) {
            return;
        }
        operand1Column = new Column();
        DomainObjectTranslater.translate(operand1Column, info, true);
    }

    @Override
    public void setOperand2ColumnInfo(Map<String, Object> info) {
        // A map with neither an id nor a name is ignored, so the current second operand stays in
        // place.
        if (info == null || (!info.containsKey("id") && !info.containsKey("name"))) {
            return;
        }
        operand2Column = new Column();
        DomainObjectTranslater.translate(operand2Column, info, true);
    }

    /** Recursively counts the non logical operator elements for the rule condition.
     *
     * @return the node count */
    public int countNonLogicalOperators() {
        // Counts the leaf comparisons under logical nodes; for example AND(a, OR(b, c)) gives 3.
        return countNonLogicalOperatorsHelper(this);
    }

    /** Recursively counts the non logical operator elements for the rule condition.
     *
     * If you find a condition node which is NOT logical then you return a count of 1
     * if the condition is logical then you call countNonLogicalOperatorsHelper recursively on each child of the condition and add up all the results
     *
     * @param cond the cond
     * @return the int */
    private int countNonLogicalOperatorsHelper(RuleCondition cond) {
        int count = 0;
        // Check to see if the current node is an operator
        // If it is and it is a Logical operator then recursively call each of its children
        // If it is an operator and not a Logical operator then return 1
        if (cond.getOperator().getType().equals("LOGICAL")) {
            if (cond.getChildConditions() != null && cond.getChildConditions().size() > 0) {
                for (RuleCondition c : cond.getChildConditions()) {
                    count += countNonLogicalOperatorsHelper(c);
                }
            }
        } else {
            count = 1;
        }
        return count;
    }

    /** Create filter criteria formatted as aka SQL.
     *
     * @return the string */
    public String createFilterString() {
        return createFilterStringHelper(this);
    }

    /** Builds the filter string for the given condition and its children.
     *
     * @param cond
     *            the cond
     * @return the string */
    private String createFilterStringHelper(RuleCondition cond) {
        // Walks the tree recursively. AND or OR becomes (a AND b), NOT wraps its first child, and
        // anything else becomes a comparison.
        String filtStr = "";
        String conj = null;
        if (cond.getOperator().getName().equals("AND") || cond.getOperator().getName().equals("OR")) {
            conj = cond.getOperator().getName();
            filtStr += "(";
            for (RuleCondition c : cond.getChildConditions()) {
                filtStr += createFilterStringHelper(c) + " " + conj + " ";
            }
            // Remove last instance of operator + spaces and then append a parentheses
            filtStr = VSDStringUtils.dropRight(filtStr, conj.length() + 2);
            filtStr += ")";
        } else if (cond.getOperator().getName().equals("NOT")) {
            filtStr += " NOT (";
            // Only the first child is used; a NOT node with no children throws.
            filtStr += createFilterStringHelper(cond.getChildConditions().get(0));
            filtStr += ")";
        } else {
            String rhs = cond.getOperand2Constant();
            // For example: 30,000 --> 30000; an IN list keeps its commas
            if (!cond.getOperator().getName().equals("IN")) {
                rhs = rhs.replaceAll(",", "");
            }
            if (cond.getOperator().getName().equals("BETWEEN")) {
                // For example: 30000...40000 --> 30000 <= age < 40000
                String[] minMax = rhs.split("\\.\\.\\.");
                filtStr += "(" + minMax[0] + " <= " + cond.getOperand1Column().getName() + " < "
                        + minMax[1] + ")";
            } else if (cond.getOperator().getName().equals("IN")) {
                filtStr += cond.getOperand1Column().getName() + " " + cond.getOperator().getName() + "(" + rhs + ")";
            } else {
                filtStr += cond.getOperand1Column().getName() + " " + cond.getOperator().getName() + " " + rhs;
            }
        }
        return filtStr;
    }

    /**
     * Gets the parent condition.
     *
     * @return the parent condition
     */
    @XmlTransient
    @JsonIgnore
    public RuleCondition getParentCondition() {
        return parentCondition;
    }

    /**
     * Sets the parent condition.
     *
     * @param parentCondition
     *            the new parent condition
     */
    public void setParentCondition(RuleCondition parentCondition) {
        this.parentCondition = parentCondition;
    }

    /**
     * Gets the child conditions.
     *
     * @return the child conditions
     */
    public List<RuleCondition> getChildConditions() {
        childConditions = Util.createNewListIfNull(childConditions);

        return childConditions;
    }

    /**
     * Sets the child conditions.
     *
     * @param conditions
     *            the new child conditions
     */
    public void setChildConditions(List<RuleCondition> conditions) {
        childConditions = conditions;
    }

    /**
     * Adds the child condition to the end of the child conditions list.
     *
     * @param condition
     *            the condition to set
     */
    public void addChildCondition(RuleCondition condition) {
        // Does not set the child's parent link, unlike the add methods on other domain classes.
        getChildConditions().add(condition);
    }

    /**
     * Adds the child condition to the top of the child conditions list.
     *
     * @param condition
     *            the condition to set
     */
    public void addChildConditionTop(RuleCondition condition) {
        // Inserts at index 0 and does not set the parent link.
        getChildConditions().add(0, condition);
    }

    /** Gets the expression.
     *
     * @return the expression */
    @XmlTransient
    @JsonIgnore
    public String getExpression() {
        // Rebuilt on every call, with no caching as in OutputColumn.
        return ConditionBuilderUtil.buildConditionText(this);
    }
}
