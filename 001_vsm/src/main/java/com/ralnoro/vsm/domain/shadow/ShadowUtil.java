/*
 * Walks a shadow Deployment's object graph through JavaBeans property getters, and through setters
 * when merging. It does one of two jobs: it collapses duplicate shadow objects onto a single
 * master instance, or it nulls entity ids before the deployment is stored as a new version. Each
 * public entry point installs a fresh per-thread context before recursing and removes it in a
 * finally block, so the private helpers only work inside those calls. Merging runs in two phases:
 * first the windows' known structure is registered as master copies, then a reflective walk swaps
 * each reference for its registered match or registers the first instance it sees.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.DomainObject;
import com.ralnoro.vsm.util.PropertyUtils;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtilsBean2;
import org.apache.commons.beanutils.PropertyUtilsBean;

/**
 * This utility class is used to traverse a shadow Deployment structure and
 * perform operations on it, such as merging duplicate instances and clearing
 * ids for a new version.
 * <p>
 * Working state is kept in thread-local contexts for the duration of each call.
 */
public final class ShadowUtil {

    /**
     * Visited set for id clearing, live only during prepareAsNextVersion. Being a HashSet,
     * membership is decided by equals/hashCode, so a distinct instance equal to one already
     * visited counts as visited.
     */
    private static ThreadLocal<Set<Object>> clearIdThreadCtx = new ThreadLocal<Set<Object>>();
    /**
     * Duplicate-check context, live only during mergeDuplicateShadowObjects.
     */
    private static ThreadLocal<DupCheckContext> dupCheckThreadCtx = new ThreadLocal<DupCheckContext>();

    private ShadowUtil() {
    }

    /**
     * Recursively traverse the referenced object graph at 'dep' merging
     * all instances of the same object / entity by replacing duplicate
     * references with references to the master copy.  Master copies are
     * first gathered from the deployment's windows; otherwise the first
     * instance encountered is used.
     */
    public static void mergeDuplicateShadowObjects(Deployment dep) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException {
        // A new context per call keeps masters from an earlier deployment out of this one; the
        // pre-pass relies on it starting empty.
        dupCheckThreadCtx.set(new DupCheckContext());
        try {
            // The masters held by the window tree must be registered first; otherwise the
            // reflective walk would make whichever instance it reached first the master.
            preProcessDeploymentToGatherMasterCopiesOfSubordinates(dep);
            mergeDuplicateSubordinateObjects(dep);
        } finally {
            // remove() rather than leaving the value, so a reused thread does not keep this
            // deployment's graph reachable, even when an exception escapes.
            dupCheckThreadCtx.remove();
        }
    }

    /**
     * Prepares a {@link Deployment} to be stored as a new version: its id is
     * reset to null, either the major or the minor version is incremented,
     * and a {@link ShadowDomainEntity#setId(Long)} call with null is performed
     * for each reachable entity.
     */
    public static void prepareAsNextVersion(Deployment deployment, boolean updateMajorVersion) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException {
        deployment.setId(null);
        // Only one counter moves: with updateMajorVersion false and minor version 3, the minor
        // becomes 4 and the major is unchanged; a major bump leaves the minor as it was.
        if (updateMajorVersion) {
            deployment.setMajorVersion(deployment.getMajorVersion() + 1);
        } else {
            deployment.setMinorVersion(deployment.getMinorVersion() + 1);
        }
        clearIdThreadCtx.set(new HashSet<Object>());
        try {
            Set<Object> visited = clearIdThreadCtx.get();
            // Seeding the set with the deployment makes any reference back to it, met during the
            // walk, count as already done.
            visited.add(deployment);
            // reset id values
            clearIdsForSubordinateObjects(deployment);
        } finally {
            clearIdThreadCtx.remove();
        }
    }

    /**
     * Reads every readable bean property of obj; shadow objects go to clearIdsIfNotClearedAlready,
     * and iterables are walked element by element. Any other value, including a non-shadow
     * DomainObject, is neither changed nor descended into.
     */
    private static void clearIdsForSubordinateObjects(DomainObject obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException {
        PropertyUtilsBean propUtils = BeanUtilsBean2.getInstance().getPropertyUtils();
        PropertyDescriptor[] propDescs = propUtils.getPropertyDescriptors(obj.getClass());
        for (PropertyDescriptor p : propDescs) {
            PropertyUtils.removeBridgeMethods(p);
            Method getter = p.getReadMethod();
            if (getter != null) {
                // Every getter is invoked, so lazy getters such as getColumns, which store an
                // empty list when the field is null, leave that list behind.
                Object pVal = getter.invoke(obj);
                if (pVal != null) {
                    if (pVal instanceof ShadowDomainObject) {
                        clearIdsIfNotClearedAlready((ShadowDomainObject) pVal);
                    } else if (pVal instanceof Iterable) {
                        clearIdsForElements((Iterable<?>) pVal);
                    }
                }
            }
        }
    }

    /**
     * Nested iterables are recursed into; a Map is not Iterable, so map contents are never
     * visited.
     */
    private static void clearIdsForElements(Iterable<?> iterable) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException {
        for (Iterator<?> iter = iterable.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (element instanceof ShadowDomainObject) {
                clearIdsIfNotClearedAlready((ShadowDomainObject) element);
            } else if (element instanceof Iterable) {
                clearIdsForElements((Iterable<?>) element);
            }
        }
    }

    /**
     * Only ShadowDomainEntity instances lose their id; other shadow objects are only traversed to
     * reach what they hold.
     */
    private static void clearIdsIfNotClearedAlready(ShadowDomainObject obj) throws IllegalAccessException, InvocationTargetException, IntrospectionException {
        Set<Object> visited = clearIdThreadCtx.get();
        if (!(visited.contains(obj))) {
            if (obj instanceof ShadowDomainEntity) {
                ((ShadowDomainEntity) obj).setId(null);
            }
            // Marking before the recursive call ends cycles, such as a child condition pointing
            // back through parentCondition: the parent is already in the set.
            visited.add(obj);
            clearIdsForSubordinateObjects(obj);
        }
    }

    /**
     * Only properties with both a getter and a setter are considered, since replacing a reference
     * needs the setter; read-only properties are neither replaced nor descended into. A known
     * master is walked once and then replaces the reference. An unknown value is registered as
     * first seen and walked.
     */
    private static void mergeDuplicateSubordinateObjects(DomainObject obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException {
        DupCheckContext ctx = dupCheckThreadCtx.get();
        PropertyUtilsBean propUtils = BeanUtilsBean2.getInstance().getPropertyUtils();
        PropertyDescriptor[] propDescs = propUtils.getPropertyDescriptors(obj.getClass());
        for (PropertyDescriptor p : propDescs) {
            PropertyUtils.removeBridgeMethods(p);
            Method getter = p.getReadMethod();
            if (getter != null) {
                Method setter = p.getWriteMethod();
                if (setter != null) {
                    Object pVal = getter.invoke(obj);
                    if (pVal != null) {
                        if (pVal instanceof ShadowDomainObject) {
                            // if a master copy of this object is already known, use it and merge
                            // references.  Mark the master copy as processed.
                            ShadowDomainObject dupPVal = ctx.getDuplicateObject((ShadowDomainObject) pVal);
                            if (dupPVal != null) {
                                // Pre-pass masters sit in the pending set; the first reference to
                                // one walks it and removes it, so later references skip the walk.
                                // Objects registered with putObject(..., false) never enter that
                                // set and are walked only when first registered.
                                if (ctx.hasNotBeenProcessed(dupPVal)) {
                                    ctx.markAsProcessed(dupPVal);
                                    mergeDuplicateSubordinateObjects(dupPVal);
                                }
                                // Identity check: when the reference already is the master, no
                                // setter call is needed.
                                if (pVal != dupPVal) {
                                    setter.invoke(obj, dupPVal);
                                }
                            } else {
                                // An entity without a sourceId is not actually registered by
                                // putObject, so it never becomes a master and is never replaced.
                                ctx.putObject((ShadowDomainObject) pVal, false);
                                mergeDuplicateSubordinateObjects((DomainObject) pVal);
                            }
                        } else if (pVal instanceof Iterable) {
                            mergeDuplicateElements((Iterable<?>) pVal);
                        }
                    }
                }
            }
        }
    }

    /**
     * Duplicates are removed through the iterator and their masters added after the loop, because
     * adding during iteration would invalidate the iterator. A non-Collection iterable cannot be
     * edited and is rejected. Example: for [a1, M], where M is the master of a1, a1 is removed and
     * M queued; M then matches itself and is dequeued, leaving [M].
     */
    private static void mergeDuplicateElements(Iterable<?> iterable) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, IntrospectionException {
        if (!(iterable instanceof Collection)) {
            throw new ApplicationException("Cannot eliminate duplicates from " + iterable.getClass());
        }
        DupCheckContext ctx = dupCheckThreadCtx.get();
        Set<ShadowDomainObject> collElements = new HashSet<ShadowDomainObject>(4);
        Set<ShadowDomainObject> replacementElements = new HashSet<ShadowDomainObject>(4);
        for (Iterator<?> iter = iterable.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (element instanceof ShadowDomainObject) {
                // if a master copy of this object is already known, use it and merge
                // references.  Mark the master copy as processed.
                ShadowDomainObject dupElement = ctx.getDuplicateObject((ShadowDomainObject) element);
                if (dupElement != null) {
                    if (ctx.hasNotBeenProcessed(dupElement)) {
                        ctx.markAsProcessed(dupElement);
                        mergeDuplicateSubordinateObjects(dupElement);
                    }
                    // The element is a duplicate instance rather than the master itself.
                    if (element != dupElement) {
                        // If the master is already in the collection, the duplicate is dropped
                        // without adding another copy; either way the duplicate is removed.
                        if (!(collElements.contains(dupElement))) {
                            collElements.add(dupElement);
                            replacementElements.add(dupElement);
                        }
                        // The duplicate leaves the collection whether or not its master was
                        // queued.
                        iter.remove();
                    } else {
                        // The master was found in place after one of its duplicates queued it, so
                        // re-adding it would put it in twice.
                        replacementElements.remove(dupElement);
                        collElements.add(dupElement);
                    }
                } else {
                    ctx.putObject((ShadowDomainObject) element, false);
                    mergeDuplicateSubordinateObjects((DomainObject) element);
                }
            } else if (element instanceof Iterable) {
                // A nested collection is merged in place by the same rules and must itself be a
                // Collection.
                mergeDuplicateElements((Iterable<?>) element);
            }
        }
        // The cast relies on the Collection check at entry; a List appends, so queued masters end
        // up at its end.
        if (!(replacementElements.isEmpty())) {
            ((Collection<Object>) iterable).addAll(replacementElements);
        }
    }

    // ----- pre-processing to gather all master copies of subordinate objects

    /**
     * Registers the deployment's windows and the objects reachable from them
     * (tables, columns, output columns, scenarios, rules, actions, conditions
     * and window inputs) as master copies.
     */
    private static void preProcessDeploymentToGatherMasterCopiesOfSubordinates(Deployment dep) {
        // Invariant:  ctx should be a newly created instance
        DupCheckContext ctx = dupCheckThreadCtx.get();
        for (ScenarioWindowShadow ws : dep.getWindows()) {
            preProcessWindow(ctx, ws);
        }
    }

    /**
     * Registering with masterCopy true throws IllegalStateException if a different matching
     * instance is already a master, so two distinct windows that match abort the merge.
     */
    private static void preProcessWindow(DupCheckContext ctx, ScenarioWindowShadow ws) {
        if (ws == null) {
            return;
        }
        ctx.putObject(ws, true);
        preProcessTable(ctx, ws.getInputTable());
        preProcessTable(ctx, ws.getOutputTable());
        for (OutputColumnShadow ocs : ws.getOutputColumns()) {
            preProcessOutputColumn(ctx, ocs);
        }
        for (ScenarioShadow ss : ws.getScenarios()) {
            preProcessScenario(ctx, ss);
        }
        for (WindowInputShadow wis : ws.getWindowInputs()) {
            preProcessWindowInput(ctx, wis);
        }
    }

    /**
     * Tables can be reached from several places (a window's input and output, or a window input's
     * two sides); a later matching instance is skipped instead of throwing, and is replaced by the
     * first one in phase two.
     */
    private static void preProcessTable(DupCheckContext ctx, TableShadow ts) {
        if (ts == null) {
            return;
        }
        if (ctx.getDuplicateObject(ts) == null) {
            ctx.putObject(ts, true);
            // Columns are registered only with the first matching table instance.
            for (ColumnShadow cs : ts.getColumns()) {
                ctx.putObject(cs, true);
            }
        }
    }

    private static void preProcessWindowInput(DupCheckContext ctx, WindowInputShadow wis) {
        if (wis == null) {
            return;
        }
        // Left- and right-hand tables go through the same tolerant table path.
        ctx.putObject(wis, true);
        preProcessTable(ctx, wis.getLeftHandTable());
        preProcessTable(ctx, wis.getRightHandTable());
    }

    private static void preProcessScenario(DupCheckContext ctx, ScenarioShadow ss) {
        if (ss == null) {
            return;
        }
        ctx.putObject(ss, true);
        // A scenario's events are RuleShadows, each registered with its condition tree and
        // actions.
        for (RuleShadow rs : ss.getEvents()) {
            preProcessRule(ctx, rs);
        }
    }

    private static void preProcessRule(DupCheckContext ctx, RuleShadow rs) {
        if (rs == null) {
            return;
        }
        ctx.putObject(rs, true);
        preProcessRuleCondition(ctx, rs.getCondition());
        for (ActionShadow as : rs.getActions()) {
            // Null actions are skipped here, while null scenarios, rules and conditions are
            // skipped inside their own methods.
            if (as != null) {
                ctx.putObject(as, true);
            }
        }
    }

    private static void preProcessRuleCondition(DupCheckContext ctx, RuleConditionShadow rcs) {
        if (rcs == null) {
            return;
        }
        ctx.putObject(rcs, true);
        // Recursion follows child conditions with no visited check, so the children must form a
        // tree.
        for (RuleConditionShadow childRcs : rcs.getChildConditions()) {
            preProcessRuleCondition(ctx, childRcs);
        }
    }

    private static void preProcessOutputColumn(DupCheckContext ctx, OutputColumnShadow ocs) {
        if (ocs == null) {
            return;
        }
        ctx.putObject(ocs, true);
        preProcessOutputColumnCondition(ctx, ocs.getCondition());
    }

    private static void preProcessOutputColumnCondition(DupCheckContext ctx, OutputColumnConditionShadow occs) {
        if (occs == null) {
            return;
        }
        ctx.putObject(occs, true);
        // Same recursion as for rule conditions; the children must form a tree.
        for (OutputColumnConditionShadow childOccs : occs.getChildConditions()) {
            preProcessOutputColumnCondition(ctx, childOccs);
        }
    }

    /**
     * Lookup tables are keyed by concrete class: entities by sourceId, other shadow objects by
     * equals/hashCode. A third map holds, by identity, the masters still to be walked.
     */
    private static final class DupCheckContext {

        /** maps non-entity objects by Class -> object -> object */
        private final Map<Class, Map<ShadowDomainObject, ShadowDomainObject>> domObjDupCheckMaps;
        /** maps sourceId entities by EntityClass -> sourceId -> entity */
        private final Map<Class, Map<Object, ShadowDomainEntity>> domEntityDupCheckMaps;
        /** holds master copies which must be processed */
        private final Map<Class, Set<IdentityCheckWrapper<ShadowDomainObject>>> toBeProcessedMaps;

        DupCheckContext() {
            domObjDupCheckMaps = new HashMap<Class, Map<ShadowDomainObject, ShadowDomainObject>>();
            domEntityDupCheckMaps = new HashMap<Class, Map<Object, ShadowDomainEntity>>();
            toBeProcessedMaps = new HashMap<Class, Set<IdentityCheckWrapper<ShadowDomainObject>>>();
        }

        /**
         * The conflict check permits registering the same instance again but throws for a
         * different matching one. The lookup put overwrites an existing entry; phase two only
         * calls this after getDuplicateObject returned null, so nothing is overwritten there.
         */
        void putObject(ShadowDomainObject obj, boolean masterCopy) {
            if (masterCopy) {
                ShadowDomainObject existingMaster = getDuplicateObject(obj);
                if (existingMaster != null && existingMaster != obj) {
                    throw new IllegalStateException("Already has a master copy instance");
                }
                Set<IdentityCheckWrapper<ShadowDomainObject>> objSet = toBeProcessedMaps.get(obj.getClass());
                if (objSet == null) {
                    objSet = new HashSet<IdentityCheckWrapper<ShadowDomainObject>>(1);
                    this.toBeProcessedMaps.put(obj.getClass(), objSet);
                }
                // The identity wrapper lets two equal but distinct objects be pending separately.
                objSet.add(new IdentityCheckWrapper<ShadowDomainObject>(obj));
            }
            if (obj instanceof ShadowDomainEntity) {
                // An entity with no sourceId has nothing to match on; if it is a master, it is
                // still left pending.
                if (((ShadowDomainEntity) obj).getSourceId() == null) {
                    return;
                }
                Map<Object, ShadowDomainEntity> objMap = domEntityDupCheckMaps.get(obj.getClass());
                if (objMap == null) {
                    objMap = new HashMap<Object, ShadowDomainEntity>(1);
                    this.domEntityDupCheckMaps.put(obj.getClass(), objMap);
                }
                // getClass() is exact, so a TableShadow and a WindowConditionShadow that both have
                // sourceId 7 never match each other.
                objMap.put(((ShadowDomainEntity) obj).getSourceId(), (ShadowDomainEntity) obj);
            } else {
                Map<ShadowDomainObject, ShadowDomainObject> objMap = domObjDupCheckMaps.get(obj.getClass());
                if (objMap == null) {
                    objMap = new HashMap<ShadowDomainObject, ShadowDomainObject>(1);
                    this.domObjDupCheckMaps.put(obj.getClass(), objMap);
                }
                // Mapping each object to itself lets a lookup with an equal instance return the
                // registered one.
                objMap.put(obj, obj);
            }
        }

        /**
         * Returns the registered instance that matches obj (possibly obj itself) or null.
         */
        ShadowDomainObject getDuplicateObject(ShadowDomainObject obj) {
            if (obj instanceof ShadowDomainEntity) {
                // returns non-null ONLY if the object has already been added
                if (((ShadowDomainEntity) obj).getSourceId() == null) {
                    return null;
                }
                Map<Object, ShadowDomainEntity> objMap = domEntityDupCheckMaps.get(obj.getClass());
                if (objMap == null) {
                    return null;
                }
                return objMap.get(((ShadowDomainEntity) obj).getSourceId());
            } else {
                // returns non-null ONLY if the object has already been added
                Map<ShadowDomainObject, ShadowDomainObject> objMap = domObjDupCheckMaps.get(obj.getClass());
                if (objMap == null) {
                    return null;
                }
                return objMap.get(obj);
            }
        }

        boolean hasNotBeenProcessed(ShadowDomainObject obj) {
            Set<IdentityCheckWrapper<ShadowDomainObject>> objSet = toBeProcessedMaps.get(obj.getClass());
            // True only for the exact master instance that is still pending.
            return objSet != null && objSet.contains(new IdentityCheckWrapper<ShadowDomainObject>(obj));
        }

        void markAsProcessed(ShadowDomainObject obj) {
            Set<IdentityCheckWrapper<ShadowDomainObject>> objSet = toBeProcessedMaps.get(obj.getClass());
            if (objSet != null) {
                // Removing an instance that is not pending does nothing.
                objSet.remove(new IdentityCheckWrapper<ShadowDomainObject>(obj));
            }
        }
    }

    /**
     * Wraps an object such that equals is based on object identity
     * rather than object field values.
     */
    private static class IdentityCheckWrapper<T> {

        final T value;

        IdentityCheckWrapper(T value) {
            this.value = value;
        }

        @Override
        public int hashCode() {
            // Uses the value's own hashCode, which agrees with identity equality as long as the
            // fields it reads do not change while the wrapper sits in a set.
            return value == null ? 0 : value.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            @SuppressWarnings("unchecked")
            IdentityCheckWrapper<T> other = (IdentityCheckWrapper<T>) obj;
            // Two wrappers around null are equal.
            if (value == null) {
                if (other.value != null) {
                    return false;
                }
            } else if (value != other.value) {
                return false;
            }
            return true;
        }
    }
}
