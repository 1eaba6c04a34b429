/*
 * Declares table management: listing input tables and their columns, and saving, updating and
 * deleting tables. It looks tables up by name, tag, id or deployment, lists libraries and
 * generates libnames. Import dependency checks throw OmrTableDependenciesException.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.shadow.TableShadow;

import java.util.List;
import java.util.Map;

public interface TableService {

    public static final String BEAN_NAME = "tableService";

    List<Table> getInputTables();
    
    List<Table> getInputTablesForImport();
    
    List<Column> getInputTableColumns(String name);

    void saveTable(Table table);
    
    /**
     * Overload that also takes a library name.
     */
    void saveTable(Table table, String libName);
    
    void deleteTable(Table table);
    
    void deleteTableIfExists(Table table);
    
    public void deleteLASRTableIfExists(Table table);
    
    Table getTable(String name);
    
    Table getTableByTag(String name, String tag);
    
    Table updateTable(Table table);
    
    Table validateTableDependenciesForImport(Table table) throws OmrTableDependenciesException;
    
	/**
	 * Runs the same dependency check for a TableShadow and returns the shadow type.
	 */
	TableShadow validateTableDependenciesForImport(TableShadow table) throws OmrTableDependenciesException;
	
    public List<Map<String, String>> getLibraries();
    
    public String generateLibname(String name);
    
    public void updatePhysicalInterface(Table table);

    Table findById(long id);
    
    Table getFactTable(Deployment deployment);

	PhysicalTableInterface findRegisteredTable(String tableName) throws TableNotFoundException;
	
    public Long getShadowTableId(Deployment deployment, String shadowTableName);
}
