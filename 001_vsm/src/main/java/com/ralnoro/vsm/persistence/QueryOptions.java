/*
 * Holds the sort order, offset and row limit used by the paged findAll and findByExample calls.
 * Sort columns keep the order in which they were added, and that order sets their priority.
 * startRow defaults to 0.
 */
package com.ralnoro.vsm.persistence;

import java.util.ArrayList;
import java.util.List;

public class QueryOptions {

    /**
     * getSortColumns returns this list itself, so changes made to the returned list affect later
     * queries.
     */
    private List<SortColumn> sortColumns = new ArrayList<SortColumn>();
    private int startRow = 0;
    /**
     * The DAO treats any value of zero or less, including this default of -1, as no limit.
     */
    private int maxResults = -1;

    public void addAscColumn(String column) {
        sortColumns.add(new SortColumn(column));
    }

    public void addDescColumn(String column) {
        sortColumns.add(new SortColumn(column, true));
    }

    public List<SortColumn> getSortColumns() {
        return sortColumns;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    /**
     * Its constructors are private, so instances are created only through addAscColumn and
     * addDescColumn.
     */
    static class SortColumn {

        private String _name;
        private boolean _descending;

        private SortColumn(String name) {
            this(name, false);
        }

        private SortColumn(String name, boolean descending) {
            this._name = name;
            this._descending = descending;
        }

        public String getName() {
            return _name;
        }

        public boolean isDescending() {
            return _descending;
        }
    }
}
