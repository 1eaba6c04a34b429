package com.ralnoro.vsm.persistence;

import java.util.List;
import java.util.Map;

/**
 * Generic Dao interface that provides some default CRUD
 * methods.
 */
public interface Dao {

    /**
     * Option keys for example queries: column and direction to sort by, first row to return, and
     * how many rows to return. None of the members shown here reads them; sorting and paging reach
     * the queries through QueryOptions.
     */
    public static enum ExampleOptionKey {

        /**
         * Key for the name of the column the results are sorted by.
         */
        ORDER_BY_COLNAME,
        /**
         * Key for the sort direction that goes with ORDER_BY_COLNAME.
         */
        ORDER_BY_DIR,
        /**
         * Key for the zero-based index of the first row returned.
         */
        START_ROW,
        /**
         * Key for the maximum number of rows returned.
         */
        NUM_ROWS;
    }

    /**
     * Return the instance object with the id provided.
     * @param clazz Instance type to be retrieved
     * @param id Id of instance to be retrieved
     * @return Instance object retrieved
     * @throws DataAccessRuntimeException Any data access related problem, or if no results retrieved
     */
    public <T> T findById(Class<T> clazz, Object id) throws DataAccessRuntimeException;

    /**
     * Get all instances with the id's provided.
     * @param clazz Instance type to be retrieved
     * @param ids An array of id's for instances
     * @return The results as a list. An empty list is returned
     * if no instances matched.
     * @throws DataAccessRuntimeException Any data access related exceptions
     */
    public <T> List<T> findByIds(Class<T> clazz, Object[] ids) throws DataAccessRuntimeException;

    /**
     * Return all objects of a particluar entity.
     * @param clazz Type to be retrieved
     * @return The list of the objects retrieved, could be empty
     * @throws DataAccessRuntimeException Any data access related problem
     */
    public <T> List<T> findAll(Class<T> clazz) throws DataAccessRuntimeException;

    /**
     * Return all objects of a particluar entity.
     * @param clazz Type to be retrieved
     * @param options Sorting, start row and maximum results to apply
     * @return The list of the objects retrieved, could be empty
     * @throws DataAccessRuntimeException Any data access related problem
     */
    public <T> List<T> findAll(Class<T> clazz, QueryOptions options) throws DataAccessRuntimeException;

    /**
     * Return the result of a search using the instance furnished as an example.
     * @param example The example instance to use
     * @return The list of the instances satisfying the example
     * @throws DataAccessRuntimeException Any data access related problem
     */
    public <T> List<T> findByExample(T example) throws DataAccessRuntimeException;

    /**
     * Return the result of a search using the instance furnished as an example.
     * @param example The example instance to use
     * @param options Sorting, start row and maximum results to apply
     * @return The list of the instances satisfying the example
     * @throws DataAccessRuntimeException Any data access related problem
     */
    public <T> List<T> findByExample(T example, QueryOptions options) throws DataAccessRuntimeException;

    /**
     * Save database th instance provided.
     * @param instance Instance to be saved.
     * @return The instance saved.
     * @throws DataAccessRuntimeException Any data access related problem
     */
    public <T> T save(T instance) throws DataAccessRuntimeException;

    /**
     * Save database th mutiple instances provided.
     * @param instances Instances to be saved.
     * @return The instance saved.
     * @throws DataAccessRuntimeException Any data access related problem
     */
    public <T> List<T> save(List<T> instances) throws DataAccessRuntimeException;

    /**
     * Update existing persistent objects in database. Note that this method
     * differs with the <code>save</code> method in which it is only used 
     * if the objects to be saved exists in the database 
     * (unless an exception would be thrown).
     * @param instance The instance to be updated in the db.
     * @return The instance updated.
     * @throws DataAccessRuntimeException Any data access related problem
     */
    public <T> T update(T instance) throws DataAccessRuntimeException;

    /**
     * Update existing persistent objects in database. Note that this method
     * differs with the <code>save</code> method in which is also 
     * used only if the objects to be saved exists in the database 
     * (unless an exception would be thrown).
     * @param instances The instances to be updated in the db.
     *
     * @return The instances updated.
     * @throws DataAccessRuntimeException Any data access related problem
     */
    public <T> List<T> update(List<T> instances) throws DataAccessRuntimeException;

    /**
     * Delete an instance from the db.
     * @param instance Instance to be deleted.
     * @return A flag indicating whether the delete succeeded.
     * @throws DataAccessRuntimeException Any data access related problem
     * @throws NoRecordsUpdatedException If no record deleted from DB
     * @see NoRecordsUpdatedException
     */
    public boolean delete(Object instance) throws DataAccessRuntimeException;

    /**
     * Delete a list of instances from the db.
     * @param instances Instance to be deleted.
     * @return <code>false</code> if the list is null, <code>true</code> otherwise.
     * @throws DataAccessRuntimeException Any data access related problem
     * @throws NoRecordsUpdatedException If no record deleted from DB
     * @see NoRecordsUpdatedException
     */
    public boolean delete(List<?> instances) throws DataAccessRuntimeException;

    /**
     * Execute an update, insert or delete query which has no return value other than the number of rows affected.
     * @param queryName The name of the query.
     * @param params A map of named parameter values.
     * @return The number of rows affected in the DB.
     * @throws DataAccessRuntimeException Any data access related problems.
     */
    public int executeUpdateNamedQuery(String queryName, Map<String, Object> params);

    /**
     * Run a predefined query retrieving at most one instance.
     * @param queryName The query name
     * @param params The parameters keyed by name
     * @return The object retereived or null if no instance was retrieved.
     * @throws DataAccessRuntimeException Any data access related problem
     */
    public Object executeSingleResultNamedQuery(String queryName,
            Map<String, Object> params) throws DataAccessRuntimeException;

    /**
     * Run a predefined query.
     * @param queryName The query name
     * @param params The parameters keyed by name
     * @return The list of objects retrieved.
     * @throws DataAccessRuntimeException Any data access related problem
     */
    public List<?> executeMultiResultNamedQuery(String queryName,
            Map<String, Object> params) throws DataAccessRuntimeException;

    /**
     * Execute a named query and retrieve at most <code>maxRowsToRetrieve</code> records
     * from the database.
     * @param queryName The query name
     * @param params The query parameters keyed by name
     * @param maxRowsToRetrieve The maximum number of rows to retrieve from the DB.
     * @return The list of objects retrieved.
     * @throws DataAccessRuntimeException Any data access related problem
     */
    public List<?> executeMultiResultNamedQuery(String queryName,
            Map<String, Object> params, int maxRowsToRetrieve) throws DataAccessRuntimeException;

    /**
     * Run a predefined update query.
     * @param queryName The query name
     * @param params The parameters keyed by name
     * @return The number of updated records
     * @throws DataAccessRuntimeException Any data access related problem
     * @throws NoRecordsUpdatedException If no records updated successfully
     */
    public int updateUsingNamedQuery(String queryName, Map<String, Object> params)
            throws DataAccessRuntimeException;

    /**
     * Evicts the instance provided from the session cache.
     * @param obj The object to be evicted from the session.
     * Could be null.
     */
    public void evict(Object obj);

    /**
     * Flushes the session and evicts all instances from the session cache.
     */
    public void clearSession();
}
