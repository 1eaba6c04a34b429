/*
 * Implements the Dao operations on Hibernate, and each call works on the session returned by the
 * factory's getCurrentSession. Both setters must be called before any data method. The finders
 * enable the global filter on that session before querying, while named queries enable or disable
 * it depending on the query name. Save, update and delete calls first register their changes and
 * then flush, so the SQL runs before the method returns. Hibernate errors in the finders and
 * internal helpers are wrapped in DataAccessRuntimeException, and stale-state failures are
 * reported as NoRecordsUpdatedException.
 */
package com.ralnoro.vsm.persistence;

import com.ralnoro.vsm.util.UserUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.StaleObjectStateException;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class HibernateGenericDaoImpl implements Dao {

    /**
     * Name passed to enableFilter and disableFilter. It stays null until setGlobalFilterName is
     * called.
     */
    private String globalFilterName;

    /**
     * The global filter will be automatically applied to
     * queries and criteria.
     *
     * @param globalFilterName name of the filter
     */
    public void setGlobalFilterName(String globalFilterName) {
        this.globalFilterName = globalFilterName;
    }

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }
    /**
     * Source of the current session for every operation. It is set through setSessionFactory.
     */
    private SessionFactory sessionFactory;

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public <T> T findById(Class<T> clazz, Object id) throws DataAccessRuntimeException {
        T instance = null;
        try {
            Session session = sessionFactory.getCurrentSession();
            // enableFilter acts on the whole session, so the filter stays active for later work in
            // the same session until something disables it.
            session.enableFilter(globalFilterName);
            instance = (T) session.get(clazz, (Serializable) id);
        } catch (HibernateException e) {
            throw new DataAccessRuntimeException(e);
        }
        // session.get returns null when no row matches, and this check turns that into an
        // exception. As a result the method never returns null.
        if (instance == null) {
            throw new DataAccessRuntimeException("No instance matching " + id + " found.");
        } else {
            return instance;
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findByIds(Class<T> clazz, Object[] ids) throws DataAccessRuntimeException {
        Session session = sessionFactory.getCurrentSession();
        session.enableFilter(globalFilterName);
        // Matches on a property named "id", so the entity must map its identifier under that name.
        // There is no try block here, so a HibernateException reaches the caller unwrapped.
        Criteria criteria = session.createCriteria(clazz).add(Restrictions.in("id", ids));
        return criteria.list();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Class<T> clazz) throws DataAccessRuntimeException {
        try {
            Session session = sessionFactory.getCurrentSession();
            session.enableFilter(globalFilterName);
            List<T> results = session.createCriteria(clazz.getName()).list();
            return results;
        } catch (HibernateException e) {
            throw new DataAccessRuntimeException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Class<T> clazz, QueryOptions options)
            throws DataAccessRuntimeException {

        try {
            Session session = sessionFactory.getCurrentSession();
            session.enableFilter(globalFilterName);
            Criteria criteria = session.createCriteria(clazz.getName());
            // Sort columns are applied in the order they were added, each ignoring case, so the
            // first column added decides the primary order.
            for (QueryOptions.SortColumn col : options.getSortColumns()) {
                if (col.isDescending()) {
                    criteria.addOrder(Order.desc(col.getName()).ignoreCase());
                } else {
                    criteria.addOrder(Order.asc(col.getName()).ignoreCase());
                }
            }
            // A maxResults of zero or less, such as the default of -1, leaves the row count
            // unlimited.
            if (options.getMaxResults() > 0) {
                criteria.setMaxResults(options.getMaxResults());
            }
            // startRow is a zero-based offset. For example, startRow 20 with maxResults 10 returns
            // the 21st through 30th rows in sort order.
            criteria.setFirstResult(options.getStartRow());
            return criteria.list();
        } catch (HibernateException e) {
            throw new DataAccessRuntimeException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findByExample(T example) throws DataAccessRuntimeException {
        try {
            Session session = sessionFactory.getCurrentSession();
            session.enableFilter(globalFilterName);
            // Example skips null properties, and excludeZeroes also skips numeric properties equal
            // to zero. An example with a name set and a quantity of 0 therefore matches on the
            // name alone.
            List<T> results = session.
                    createCriteria(example.getClass().getName()).
                    add(Example.create(example).excludeZeroes()).list();
            return results;
        } catch (HibernateException e) {
            throw new DataAccessRuntimeException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> findByExample(T example, QueryOptions options)
            throws DataAccessRuntimeException {

        try {
            Session session = sessionFactory.getCurrentSession();
            session.enableFilter(globalFilterName);
            Criteria criteria = session.createCriteria(example.getClass().getName());
            for (QueryOptions.SortColumn col : options.getSortColumns()) {
                if (col.isDescending()) {
                    criteria.addOrder(Order.desc(col.getName()).ignoreCase());
                } else {
                    criteria.addOrder(Order.asc(col.getName()).ignoreCase());
                }
            }
            if (options.getMaxResults() > 0) {
                criteria.setMaxResults(options.getMaxResults());
            }
            criteria.setFirstResult(options.getStartRow());
            // The example restriction is combined with the same ordering and paging rules used by
            // findAll.
            criteria.add(Example.create(example).excludeZeroes());
            return criteria.list();
        } catch (HibernateException e) {
            throw new DataAccessRuntimeException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public <T> T save(T instance) throws DataAccessRuntimeException {
        Session session = sessionFactory.getCurrentSession();
        // Returns the same object that was passed in. The flush sits outside saveInternal's try
        // block, so errors raised while flushing are not wrapped.
        saveInternal(session, instance);
        session.flush();
        return instance;
    }

    /**
     * {@inheritDoc}
     */
    public <T> List<T> save(List<T> instances) throws DataAccessRuntimeException {
        Session session = sessionFactory.getCurrentSession();

        // Every instance is registered before a single flush. If one fails partway, the earlier
        // instances are already registered in the session.
        for (T instance : instances) {
            saveInternal(session, instance);
        }
        session.flush();
        return instances;
    }

    private <T> void saveInternal(Session session, T instance)
            throws DataAccessRuntimeException {
        try {
            session.save(instance);
        } catch (HibernateException e) {
            throw new DataAccessRuntimeException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public <T> T update(T instance) throws DataAccessRuntimeException {
        Session session = sessionFactory.getCurrentSession();
        // Can return a different object from the argument when updateInternal merges, so callers
        // should use the returned value.
        T instance2 = updateInternal(session, instance);
        session.flush();
        return instance2;
    }

    /**
     * {@inheritDoc}
     */
    public boolean delete(Object instance) throws DataAccessRuntimeException {
        Session session = sessionFactory.getCurrentSession();
        // deleteInternal fetches the current session itself, which is the same session flushed
        // here.
        boolean result = deleteInternal(instance);
        session.flush();
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> update(List<T> instances) throws DataAccessRuntimeException {
        // A null list yields an immutable empty list rather than null.
        if (instances == null) {
            return Collections.EMPTY_LIST;
        }
        Session session = sessionFactory.getCurrentSession();
        List<T> updatedItems = new ArrayList<T>();
        // The result holds the managed objects in input order, and these can differ from the
        // objects passed in.
        for (T instance : instances) {
            T instance2 = updateInternal(session, instance);
            updatedItems.add(instance2);
        }
        session.flush();

        return updatedItems;
    }

    /**
     * {@inheritDoc}
     */
    public boolean delete(List<?> instances) throws DataAccessRuntimeException {
        // A null list returns false without flushing. An empty list still flushes and returns
        // true.
        if (instances == null) {
            return false;
        }

        Session session = sessionFactory.getCurrentSession();
        for (Object instance : instances) {
            deleteInternal(instance);
        }
        session.flush();
        return true;
    }

    private boolean deleteInternal(Object instance) throws DataAccessRuntimeException {
        try {
            Session session = sessionFactory.getCurrentSession();
            session.delete(instance);
            return true;
        } catch (StaleObjectStateException e) {
            // A stale-state failure from the delete becomes NoRecordsUpdatedException. The method
            // otherwise returns true or throws, so it never returns false.
            throw new NoRecordsUpdatedException();
        } catch (HibernateException e) {
            throw new DataAccessRuntimeException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object executeSingleResultNamedQuery(String queryName, Map<String, Object> params)
            throws DataAccessRuntimeException {
        Session session = sessionFactory.getCurrentSession();
        // Sets the filter state according to the query name before the named query is fetched.
        enableOrDisableFilter(session, queryName);
        Query query = session.getNamedQuery(queryName);

        if (params != null) {
            // Each map entry is bound by name. uniqueResult returns null when no row matches and
            // throws when more than one row comes back.
            for (String paramName : params.keySet()) {
                query.setParameter(paramName, params.get(paramName));
            }
        }
        return query.uniqueResult();
    }

    /**
     * {@inheritDoc}
     */
    public List<?> executeMultiResultNamedQuery(String queryName, Map<String, Object> params)
            throws DataAccessRuntimeException {
        // Integer.MAX_VALUE is the no-limit value that the overload below recognizes.
        return executeMultiResultNamedQuery(queryName, params, Integer.MAX_VALUE);
    }

    /**
     * {@inheritDoc}
     */
    public List<?> executeMultiResultNamedQuery(String queryName,
            Map<String, Object> params,
            int maxRowsToRetrieve)
            throws DataAccessRuntimeException {

        Session session = sessionFactory.getCurrentSession();
        enableOrDisableFilter(session, queryName);
        Query query = session.getNamedQuery(queryName);
        if (params != null) {
            // setProperties binds the query's named parameters from the map entries with matching
            // keys.
            query.setProperties(params);
        }
        // Only limits from 1 to Integer.MAX_VALUE - 1 are applied. Zero, negative values and
        // Integer.MAX_VALUE all leave the result unlimited.
        if (maxRowsToRetrieve > 0 && maxRowsToRetrieve < Integer.MAX_VALUE) {
            query.setMaxResults(maxRowsToRetrieve);
        }
        return query.list();
    }

    /**
     * {@inheritDoc}
     */
    public int executeUpdateNamedQuery(String queryName, Map<String, Object> params)
            throws DataAccessRuntimeException {

        Session session = sessionFactory.getCurrentSession();
        // The filter is not toggled here, so its state is whatever earlier calls left on the
        // session.
        Query query = session.getNamedQuery(queryName);

        if (params != null) {
            query.setProperties(params);
        }

        return query.executeUpdate();
    }

    // Queries named "countAll..." run without the global filter.
    private void enableOrDisableFilter(Session session, String queryName) {
        // For example, "countAllOrders" runs unfiltered while "findOrders" runs filtered. A null
        // name also enables the filter.
        if (queryName != null && queryName.startsWith("countAll")) {
            session.disableFilter(this.globalFilterName);
        } else {
            session.enableFilter(this.globalFilterName);
        }

    }

    public int updateUsingNamedQuery(String queryName, Map<String, Object> params)
            throws DataAccessRuntimeException {

        Session session = sessionFactory.getCurrentSession();
        Query query = session.getNamedQuery(queryName);

        // Params are copied into a new map so the audit values added below do not change the
        // caller's map.
        Map<String, Object> defaultParams = new HashMap<String, Object>();

        if (params != null) {
            defaultParams.putAll(params);
        }

        // These audit values overwrite any caller entries that use the same keys.
        defaultParams.put("lstupdtUser", UserUtils.getCurrentUser());
        defaultParams.put("lstupdtTimestamp", new Date());

        query.setProperties(defaultParams);

        int updateCount = query.executeUpdate();

        // Here zero affected rows counts as an error, whereas executeUpdateNamedQuery simply
        // returns 0.
        if (updateCount == 0) {
            throw new NoRecordsUpdatedException("No records updated using query '" + queryName + "'");
        }

        session.flush();
        return updateCount;
    }

    public void evict(Object obj) {
        // A null argument is ignored, and objects not held by the session are skipped, so evict is
        // only called on managed instances.
        if (obj == null) {
            return;
        }
        Session session = sessionFactory.getCurrentSession();
        if (session.contains(obj)) {
            session.evict(obj);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T updateInternal(Session session, T instance) throws DataAccessRuntimeException {
        try {
            // An instance already held by the session is updated and returned as is. Otherwise
            // merge copies its state onto a managed instance and returns that instance.
            if (session.contains(instance)) {
                session.update(instance);
                return instance;
            } else {
                return (T) session.merge(instance);
            }
        } catch (StaleObjectStateException e) {
            throw new NoRecordsUpdatedException();
        } catch (HibernateException e) {
            throw new DataAccessRuntimeException(e);
        }
    }

    public void clearSession() {
        Session session = sessionFactory.getCurrentSession();
        // Flushing first writes pending changes, which clear would otherwise discard.
        session.flush();
        session.clear();
    }
}
