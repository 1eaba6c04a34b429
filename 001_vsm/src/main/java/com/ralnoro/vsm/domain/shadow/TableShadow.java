/*
 * Shadow table that holds its columns, source bookkeeping (sourceId and a last-update number) and
 * an owning deployment. It keeps back-links in step: assigning columns points each column at this
 * table, and assigning a deployment pushes it to the window and to every column. Equality and
 * hashing extend the inherited ones with the deployment, sourceId and sourceLstupdtNbr.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractTable;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.Util;

import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Shadow copy of an {@link AbstractTable} holding its {@link ColumnShadow}s
 * and a back-link to its {@link ScenarioWindowShadow}.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class TableShadow extends AbstractTable implements ShadowAuditableEntity<Long> {

    private static final long serialVersionUID = 1L;

    // transient keeps the window back-link out of Java serialization; its getter is also excluded
    // from XML and JSON output.
    private transient ScenarioWindowShadow window;
    private List<ColumnShadow> columns;

    private Long sourceId;
    private int sourceLstupdtNbr;
    private Deployment deployment;

    @XmlTransient
    @JsonIgnore
    public ScenarioWindowShadow getScenarioWindow() {
        return window;
    }

    // With getScenarioWindow this makes a read-write bean property, so ShadowUtil's merge walk can
    // swap the window reference.
    public void setScenarioWindow(ScenarioWindowShadow window) {
        this.window = window;
    }

    // This property has no getter, so reflective walks that need a read method skip it.
    public void setScenarioWindowShadow(ScenarioWindowShadow window) {
        this.window = window;
    }

    public List<ColumnShadow> getColumns() {
        // The getter never returns null: it stores and returns an empty list the first time the
        // field is null.
        return columns = Util.createNewListIfNull(columns);
    }

    public void setColumns(List<ColumnShadow> columns) {
        // Each incoming column is pointed at this table; a null or empty list is stored as given.
        if (!Util.isNullOrEmpty(columns)) {
            for (ColumnShadow c : columns) {
                c.setTable(this);
            }
        }
        this.columns = columns;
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
     * Sets the deployment and propagates it to the window and all columns.
     */
    @Override
    public void setDeployment(Deployment deployment) {
        // The early return ends propagation loops: if the window or a column passes the same
        // deployment back to this table, the repeated call stops here.
        if (Util.areBothNullOrEqual(this.deployment, deployment)) {
            return;
        }
        // The field is assigned before propagating, which is what lets that guard catch the
        // repeat.
        this.deployment = deployment;
        if (window != null) {
            window.setDeployment(deployment);
        }
        for (ColumnShadow c : getColumns()) {
            c.setDeployment(deployment);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // The deployment, sourceId and sourceLstupdtNbr feed the hash, so changing any of them
        // while the table is in a hash-based collection changes its hash.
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
        TableShadow other = (TableShadow) obj;
        if (getDeployment() == null) {
            if (other.getDeployment() != null) {
                return false;
            }
        } else if (!getDeployment().equals(other.getDeployment())) {
            return false;
        }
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
