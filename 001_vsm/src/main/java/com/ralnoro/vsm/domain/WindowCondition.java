/*
 * Builds a tree of filter conditions for a scenario window, where each node knows its parent and
 * its children. Operand columns arrive as key-value maps and are turned into new Column objects.
 */
package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.DomainObjectTranslater;
import com.ralnoro.vsm.util.Util;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties({ "handler", "hibernateLazyInitializer" })
public class WindowCondition extends Condition {

    private static final long serialVersionUID = 1L;

    private WindowCondition parentCondition;

    private List<WindowCondition> childConditions;

    // A null map, or a map with neither an "id" nor a "name" key, is ignored and the current
    // operand1Column is kept. Otherwise the column is replaced by a new Column filled from the map
    // by DomainObjectTranslater.
    @Override
    public void setOperand1ColumnInfo(Map<String, Object> info) {
        if (info == null || !(info.containsKey("id") || info.containsKey("name"))) {
            return;
        }

        operand1Column = new Column();
        DomainObjectTranslater.translate(operand1Column, info, true);
    }

    // Same rule as setOperand1ColumnInfo, applied to operand2Column.
    @Override
    public void setOperand2ColumnInfo(Map<String, Object> info) {
        if (info == null || !(info.containsKey("id") || info.containsKey("name"))) {
            return;
        }

        operand2Column = new Column();
        DomainObjectTranslater.translate(operand2Column, info, true);
    }

    // Hidden from XML and JSON, so the tree is serialised only downward, through the children.
    @XmlTransient
    @JsonIgnore
    public WindowCondition getParentCondition() {
        return parentCondition;
    }

    public void setParentCondition(WindowCondition parentCondition) {
        this.parentCondition = parentCondition;
    }

    public List<WindowCondition> getChildConditions() {
        childConditions = Util.createNewListIfNull(childConditions);
        return childConditions;
    }

    public void setChildConditions(List<WindowCondition> conditions) {
        childConditions = conditions;
    }

    // A null condition is ignored; the child gets this condition as its parent before it is
    // appended.
    public void addChildCondition(WindowCondition condition) {
        if (condition == null) {
            return;
        }

        condition.setParentCondition(this);
        childConditions = Util.createNewListIfNull(childConditions);
        childConditions.add(condition);
    }

}
