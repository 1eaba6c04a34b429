/*
 * Shadow window condition that forms a tree through a parent back-link and a child list, and
 * carries source bookkeeping and an owning deployment. Operand columns can be built lazily from
 * attribute maps as ColumnShadows. Assigning a deployment spreads it to the parent, the operand
 * columns and the children, and a guard on an unchanged value stops the resulting loops. Equality
 * and hashing extend the inherited ones with the deployment, sourceId and sourceLstupdtNbr.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.Condition;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.DomainObjectTranslater;
import com.ralnoro.vsm.util.Util;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Shadow copy of a window {@link Condition}, forming a tree through its
 * parent and child conditions.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class WindowConditionShadow extends Condition implements ShadowAuditableEntity<Long> {

    private static final long serialVersionUID = 1L;

    // Parent back-link; its getter is excluded from XML and JSON output.
    private WindowConditionShadow parentCondition;
    private List<WindowConditionShadow> childConditions;

    private Long sourceId;
    private int sourceLstupdtNbr;
    private Deployment deployment;

    @XmlTransient
    @JsonIgnore
    public WindowConditionShadow getParentCondition() {
        return parentCondition;
    }

    public void setParentCondition(WindowConditionShadow parentCondition) {
        this.parentCondition = parentCondition;
    }

    @Override
    public void setOperand1ColumnInfo(Map<String, Object> info) {
        // A column is built only when none exists yet and the map carries an "id" or "name" key;
        // otherwise the call does nothing, so a later map never replaces an existing column.
        if (operand1Column == null && info != null && (info.containsKey("id") || info.containsKey("name"))) {
            operand1Column = new ColumnShadow();
            DomainObjectTranslater.translate(operand1Column, info, true);
            // A deployment already known is copied onto the new column; one assigned later reaches
            // the column through setDeployment.
            if (deployment != null) {
                ((ColumnShadow) operand1Column).setDeployment(deployment);
            }
        }
    }

    @Override
    public void setOperand2ColumnInfo(Map<String, Object> info) {
        // Same rules as operand 1, for the second operand column.
        if (operand2Column == null && info != null && (info.containsKey("id") || info.containsKey("name"))) {
            operand2Column = new ColumnShadow();
            DomainObjectTranslater.translate(operand2Column, info, true);
            if (deployment != null) {
                ((ColumnShadow) operand2Column).setDeployment(deployment);
            }
        }
    }

    public List<WindowConditionShadow> getChildConditions() {
        // The getter never returns null: it stores and returns an empty list the first time the
        // field is null.
        return childConditions = Util.createNewListIfNull(childConditions);
    }

    public void setChildConditions(List<WindowConditionShadow> conditions) {
        // Each incoming child gets this condition as its parent; a null or empty list is stored as
        // given.
        if (!Util.isNullOrEmpty(conditions)) {
            for (WindowConditionShadow occ : conditions) {
                occ.setParentCondition(this);
            }
        }
        childConditions = conditions;
    }

    @Override
    public Long getSourceId() {
        return sourceId;
    }

    @Override
    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public int getSourceLstupdtNbr() {
        return sourceLstupdtNbr;
    }

    @Override
    public void setSourceLstupdtNbr(int sourceLstupdtNbr) {
        this.sourceLstupdtNbr = sourceLstupdtNbr;
    }

    @Override
    @XmlTransient
    @JsonIgnore
    public Deployment getDeployment() {
        return deployment;
    }

    /**
     * Sets the deployment and propagates it to all objects reachable by this
     * condition: the parent condition, the operand columns and the child
     * conditions.
     */
    @Override
    public void setDeployment(Deployment deployment) {
        // Propagation runs both up and down the tree, so it would loop without this guard.
        // Example: child.setDeployment(d) stores d and calls parent.setDeployment(d); the parent
        // calls child.setDeployment(d) again, which returns here because the child already holds
        // d.
        if (Util.areBothNullOrEqual(this.deployment, deployment)) {
            return;
        }
        // Assigning before propagating is what makes the guard above stop the loop.
        this.deployment = deployment;
        if (parentCondition != null) {
            parentCondition.setDeployment(deployment);
        }
        // The cast assumes the operand column is a ColumnShadow, the type the setOperand methods
        // create.
        if (operand1Column != null) {
            ((ColumnShadow) operand1Column).setDeployment(deployment);
        }
        if (operand2Column != null) {
            ((ColumnShadow) operand2Column).setDeployment(deployment);
        }
        for (WindowConditionShadow occ : getChildConditions()) {
            occ.setDeployment(deployment);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // The deployment, sourceId and sourceLstupdtNbr feed the hash, so changing any of them
        // while the condition is in a hash-based collection changes its hash.
        result = prime * result + ((getDeployment() == null) ? 0 : getDeployment().hashCode());
        result = prime * result + ((getSourceId() == null) ? 0 : getSourceId().hashCode());
        result = prime * result + getSourceLstupdtNbr();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        WindowConditionShadow other = (WindowConditionShadow) obj;
        if (getDeployment() == null) {
            if (other.getDeployment() != null) {
                return false;
            }
        } else if (!getDeployment().equals(other.getDeployment())) {
            return false;
        }
        // A null sourceId matches only another null sourceId.
        if (getSourceId() == null) {
            if (other.getSourceId() != null) {
                return false;
            }
        } else if (!getSourceId().equals(other.getSourceId())) {
            return false;
        }
        if (getSourceLstupdtNbr() != other.getSourceLstupdtNbr()) {
            return false;
        }
        return true;
    }
}
