package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.shadow.TableShadow;

import java.util.List;
import java.util.Map;

/**
 * Contract for managing imported table definitions and checking them against their OMR and
 * physical sources.
 */
public interface TableService {

    /**
     * Look-up name for this bean
     */
    public final static String BEAN_NAME = "tableService";

    /**
     * Retrieve a list of all tables present in the input tables records
     *
     * @return The list of tables representing the input identities
     */
    public List<Table> getInputTables();

    /**
     * List all SAS 7bdat names from the data source for the OMR selected library
     *
     * @return The list of tables presents in said library
     */
    public List<Table> getInputTablesForImport();

    /**
     * Method for retrieving a List of Column domain objects from a Library/Table
     * @param hashedTableName The table id stored in repository as md5 from a concatenated library & table
     * @return The List of Column domain objects
     */
    public List<Column> getInputTableColumns(String hashedTableName);

    /**
     * Method for saving a Table
     *
     * @param table
     *            the Table to add
     */
    public void saveTable(Table table);

    /**
     * Method for deleting a table
     *
     * @param table
     *            the Table to delete
     */
    public void deleteTable(Table table);

    /**
     * Method for getting a Table object by id
     *
     * @param id
     *            represent the table
     * @return the table object
     */
    public Table getTable(String id);


    /**
     * Method for getting a Table object by tag
     *
     * @param id
     *            represent the table
     * @param tag
     *            The tag
     * @return the table object
     */
    public Table getTableByTag(String id, String tag);

    /**
     * Method for updating a Table object
     *
     * @param table
     *            table object to update
     */
    public Table updateTable(Table table);

    /**
     * Validate to verify the dependencies of a table for import from OMR.
     *    When the table passes this validation, it can be added to the system.<br>
     * <p>
     * -The column count must match, and if it is greater than one, all of the
     * -corresponding column names and data types must also match.<br>
     *
     * @param selectedTable
     *            A table object
     * @return Table domain object having a delta list in case it differs from the OMR table, otherwise it is null
     *         an OmrTableDependenciesException is thrown in case physical table does not exist
     */
    public Table validateTableDependenciesForImport(Table selectedTable) throws OmrTableDependenciesException;

    /**
     * Validate to verify the incoming table dependencies comparing it with the OMR resources
     * @param shadow The table object shadow representation for which to validate
     * @return null if no shadow changes were detected, otherwise an instance of a TableShadow containing the current column changes
     */
    public TableShadow validateTableDependenciesForImport(TableShadow shadow) throws OmrTableDependenciesException;

    /**
     * Get all libraries in via SAS-REST. libnames must be associated with the SAS-TEMP library
     * @return libs An expanded list of libnames in map form.
     */
    public List<Map<String, String>> getLibraries();

    /**
     * For automatic generation of libname. If a user provides a libname, it is used for checking if the
     * ASET_REF_CD has been used. If so, we return a new libname (based on the original). An exception is thrown
     * if the libname provided by the user does not start with the ASET_REF_CD
     * @param fullTableNamePair The libname and table name as MD5 hash.
     * @return newLibName The new library name
     */
    String generateLibname(String fullTableNamePair);

    /**
     * Remote call to update the LOCK_CD of a library/table table.
     * @param table The table to call SAS-REST for. It must have the library and table names
     */
    void updatePhysicalInterface(Table table);
}
