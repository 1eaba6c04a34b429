package com.ralnoro.vsm.domain;

/**
 * The Interface Logically Deletable Entity.
 */
public interface LogicallyDeletable {

    /**
     * Checks if is logical del ind.
     *
     * @return the logicalDeletionInd
     */
    boolean isLogicalDelInd();

    /**
     * Sets the logical del ind.
     *
     * @param logicalDeletionInd
     *            the logicalDeletionInd to set
     */
    void setLogicalDelInd(boolean logicalDeletionInd);
}
