/*
 * One input of a scenario window: either a single table or a join between two sides, where each
 * side is a table or another window, with optional aliases, join columns and an order position. An
 * input built by ScenarioWindow.addSingleInput has JoinType NONE and only the left table set. The
 * resolved-table getters delegate to WindowInputUtil rather than reading the fields directly.
 */
package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.WindowInputUtil;

import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties({ "handler", "hibernateLazyInitializer" })
public class WindowInput extends AbstractDomainEntity {

    private static final long serialVersionUID = 1L;

    private ScenarioWindow window;

    private JoinType joinType;

    private Table leftHandTable;

    private Table rightHandTable;

    private ScenarioWindow leftHandWindow;

    private ScenarioWindow rightHandWindow;

    private String leftHandAlias;

    private String rightHandAlias;

    private List<JoinColumn> joinColumns;

    private int order;

    // Hidden from XML and JSON, so serialising an input does not recurse into its owning window.
    @XmlTransient
    @JsonIgnore
    public ScenarioWindow getScenarioWindow() {
        return window;
    }

    public void setScenarioWindow(ScenarioWindow window) {
        this.window = window;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public void setJoinType(JoinType joinType) {
        this.joinType = joinType;
    }

    public Table getLeftHandTable() {
        return leftHandTable;
    }

    public void setLeftHandTable(Table leftHandTable) {
        this.leftHandTable = leftHandTable;
    }

    public Table getRightHandTable() {
        return rightHandTable;
    }

    public void setRightHandTable(Table rightHandTable) {
        this.rightHandTable = rightHandTable;
    }

    public ScenarioWindow getLeftHandWindow() {
        return leftHandWindow;
    }

    public void setLeftHandWindow(ScenarioWindow leftHandWindow) {
        this.leftHandWindow = leftHandWindow;
    }

    public ScenarioWindow getRightHandWindow() {
        return rightHandWindow;
    }

    public void setRightHandWindow(ScenarioWindow rightHandWindow) {
        this.rightHandWindow = rightHandWindow;
    }

    public String getLeftHandAlias() {
        return leftHandAlias;
    }

    public void setLeftHandAlias(String leftHandAlias) {
        this.leftHandAlias = leftHandAlias;
    }

    public String getRightHandAlias() {
        return rightHandAlias;
    }

    public void setRightHandAlias(String rightHandAlias) {
        this.rightHandAlias = rightHandAlias;
    }

    // Returns null for a null or empty list without creating one, unlike getJoinColumns. It is
    // hidden from XML and JSON because it only repeats the list's first element.
    @XmlTransient
    @JsonIgnore
    public JoinColumn getFirstJoinColumn() {
        return Util.isNullOrEmpty(joinColumns) ? null : joinColumns.get(0);
    }

    public List<JoinColumn> getJoinColumns() {
        joinColumns = Util.createNewListIfNull(joinColumns);
        return joinColumns;
    }

    public void setJoinColumns(List<JoinColumn> joinColumns) {
        this.joinColumns = joinColumns;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    // A null join column is ignored; the column's back-reference is set before it is appended.
    public void addJoinColumn(JoinColumn jc) {
        if (jc == null) {
            return;
        }

        jc.setWindowInput(this);
        joinColumns = Util.createNewListIfNull(joinColumns);
        joinColumns.add(jc);
    }

    // Computed by WindowInputUtil on each call and excluded from JSON; it is not a stored
    // property.
    @JsonIgnore
    public Table getResolvedLeftTable() {
        return WindowInputUtil.getLeftTable(this);
    }

    @JsonIgnore
    public Table getResolvedRightTable() {
        return WindowInputUtil.getRightTable(this);
    }

}
