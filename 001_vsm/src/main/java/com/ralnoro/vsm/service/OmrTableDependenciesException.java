package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.AbstractColumn;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Business service exception for OMR table dependencies error.
 */
public class OmrTableDependenciesException extends ServiceException {

    /**
     * Name of OMR table
     */
    private final String _tableName;

    /**
     * Invalid folder name
     */
    private String _missingFolderName;

    /**
     * Invalid library name
     */
    private String _missingLibraryName;

    /**
     * Invalid table name
     */
    private String _missingTableName = null;

    /**
     * Library does not have LASR engine
     */
    private String _nonLasrlibraryName;

    /**
     * Engine name
     */
    private String _nonLasrlibraryEngine;

    /**
     * List of columns that have metadata changed
     */
    private List<AbstractColumn> _incompatibleColumns = new ArrayList<AbstractColumn>();

    /**
     * List of missing columns
     */
    private List<AbstractColumn> _missingColumns = new ArrayList<AbstractColumn>();

    /**
     * Constructor
     */
     public OmrTableDependenciesException(String tableName) {
        // Only the table name is fixed at construction; each problem is recorded afterwards
        // through its setter or add method.
        _tableName = tableName;
    }

    /**
     * Get table name
     *
     * @return String table name
     */
    public String getTableName() {
        return _tableName;
    }

    /**
     * Get missing folder name
     *
     * @return String missing folder name
     */
    public String getMissingFolderName() {
        return _missingFolderName;
    }

    /**
     * Set missing folder name
     */
    public void setMissingFolderName(String name) {
        _missingFolderName = name;
    }

    /**
     * Check if missing folder name exist
     *
     * @return Boolean true if missing folder name exist
     */
    public boolean isFolderMissing() {
        // A blank name counts as absent, so setting "" or whitespace does not flag the folder as
        // missing.
        return StringUtils.isNotBlank(_missingFolderName);
    }

    /**
     * Get missing library name
     *
     * @return String missing library name
     */
    public String getMissingLibraryName() {
        return _missingLibraryName;
    }

    /**
     * Set missing library name
     */
    public void setMissingLibraryName(String name) {
        _missingLibraryName = name;
    }

    /**
     * The library is invalid either when it is missing or when a non-LASR engine was recorded;
     * only the engine, not its name, triggers this.
     */
    public boolean isLibraryInvalid() {
        return StringUtils.isNotBlank(_missingLibraryName) ||
               StringUtils.isNotBlank(_nonLasrlibraryEngine);
    }

    /**
     * Add a incompatible column
     */
    public void addIncompatibleColumn(AbstractColumn col) {
        _incompatibleColumns.add(col);
    }

    /**
     * Add a missing column
     */
    public void addMissingColumn(AbstractColumn col) {
        _missingColumns.add(col);
    }

    /**
     * Check if there are invalid columns
     */
    public boolean hasInvalidColumns() {
        // Both lists start out empty and are never null, so no null checks are needed here.
        return _incompatibleColumns.size() > 0 || _missingColumns.size() > 0;
    }

    /**
     * Record a library that exists but not with LASR engine
     *
     * @param name  library name
     * @param engine  library engine info
     */
    public void setNonLASRLibraryExists(String name, String engine) {
        _nonLasrlibraryName = name;
        _nonLasrlibraryEngine = engine;
    }

    /**
     * Get name of the library if non-LASR library exists
     *
     * @return String name of library
     */
    public String getNonLasrlibraryName() {
        return _nonLasrlibraryName;
    }

    /**
     * Get engine of the library
     *
     * @return String engine of library
     */
    public String getNonLasrlibraryEngine() {
        return _nonLasrlibraryEngine;
    }

    /**
     * Get list of incompatible columns
     *
     * @return List<AbstractColumn>  list of incompatible columns
     */
    public List<AbstractColumn> getIncompatibleColumns() {
        // Returns the live list, so changes made by the caller alter this exception's state.
        return _incompatibleColumns;
    }

    /**
     * Get missing columns
     *
     * @return List<AbsractColumn> list of missing columns
     */
    public List<AbstractColumn> getMissingColumns() {
        return _missingColumns;
    }

    /**
     * Get missing table name
     *
     * @return String  missing table name
     */
    public String getMissingTableName() {
        return _missingTableName;
    }

    /**
     * Setter of missing table name
     *
     * @param name  table name
     */
    public void setMissingTableName(String name) {
        _missingTableName = name;
    }

    @Override
    public String toString() {
        return "OmrTableDependenciesException{" +
               "_tableName='" + _tableName + '\'' +
               ", _missingFolderName='" + _missingFolderName + '\'' +
               ", _missingLibraryName='" + _missingLibraryName + '\'' +
               ", _missingTableName='" + _missingTableName + '\'' +
               ", _nonLasrlibraryName='" + _nonLasrlibraryName + '\'' +
               ", _nonLasrlibraryEngine='" + _nonLasrlibraryEngine + '\'' +
               ", _incompatibleColumns=" + _incompatibleColumns +
               ", _missingColumns=" + _missingColumns +
               '}';
    }
}
