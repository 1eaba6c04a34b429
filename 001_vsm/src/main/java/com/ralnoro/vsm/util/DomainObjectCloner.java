package com.ralnoro.vsm.util;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.AbstractColumn;
import com.ralnoro.vsm.domain.Action;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.ColumnAction;
import com.ralnoro.vsm.domain.ColumnOutputColumn;
import com.ralnoro.vsm.domain.ColumnValue;
import com.ralnoro.vsm.domain.ComboRequestColumn;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.DomainEntity;
import com.ralnoro.vsm.domain.DomainObject;
import com.ralnoro.vsm.domain.EditControlType;
import com.ralnoro.vsm.domain.EntityTimeUnit;
import com.ralnoro.vsm.domain.EntityType;
import com.ralnoro.vsm.domain.ExecutionFrequency;
import com.ralnoro.vsm.domain.JoinColumn;
import com.ralnoro.vsm.domain.JoinType;
import com.ralnoro.vsm.domain.LogicallyDeletable;
import com.ralnoro.vsm.domain.Operator;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.OutputColumnBin;
import com.ralnoro.vsm.domain.OutputColumnCondition;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioColumn;
import com.ralnoro.vsm.domain.ScenarioTreeSettings;
import com.ralnoro.vsm.domain.ScenarioType;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Segment;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.WindowCodePart;
import com.ralnoro.vsm.domain.WindowCondition;
import com.ralnoro.vsm.domain.WindowInput;
import com.ralnoro.vsm.domain.WindowOutputType;
import com.ralnoro.vsm.domain.shadow.ActionShadow;
import com.ralnoro.vsm.domain.shadow.ColumnActionShadow;
import com.ralnoro.vsm.domain.shadow.ColumnOutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.ColumnValueShadow;
import com.ralnoro.vsm.domain.shadow.JoinColumnShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnBinShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnConditionShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.RuleConditionShadow;
import com.ralnoro.vsm.domain.shadow.RuleShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioColumnShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.domain.shadow.WindowConditionShadow;
import com.ralnoro.vsm.domain.shadow.WindowInputShadow;
import com.ralnoro.vsm.domain.simulation.SimActionParam;
import com.ralnoro.vsm.domain.simulation.SimOutColConditionParam;
import com.ralnoro.vsm.domain.simulation.SimOutColParam;
import com.ralnoro.vsm.domain.simulation.SimRuleConditionParam;
import com.ralnoro.vsm.domain.simulation.SimTableParam;
import com.ralnoro.vsm.domain.simulation.SimWindowConditionParam;
import com.ralnoro.vsm.domain.simulation.SimulationResult;
import com.ralnoro.vsm.domain.simulation.SimulationRun;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.BeanUtilsBean2;
import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.DateConverter;

/**
 * Deep cloner for domain object hierarchies.  Clones domain objects, any of their mapped
 * collections, and any nested domain objects, to any depth.  {@code DomainEntity} instances are cloned
 * only once per clone context, so two different domain objects referring to the same
 * {@code DomainEntity} instance through their mapped collections will point to the same {@code DomainEntity}
 * in the cloned hiearchy.  Proxies are normalized to their base classes in
 * the cloned hierarchy.
 * <p>
 * Nested objects that are logically deleted are excluded from clones.
 * </p>
 */
public final class DomainObjectCloner {
    
    /**
     * The shared BeanUtilsBean2 holds the converter registry filled in below, so every nested
     * property copy goes back through these converters.
     */
    private static final BeanUtilsBean BUB = new BeanUtilsBean2();
    
    /**
     * Each thread gets its own context per top-level clone, so entity identity maps are never
     * shared between concurrent clones.
     */
    private static ThreadLocal<CloneContext> ctx = new ThreadLocal<CloneContext>();
    
    static {
        // Clones any domain object, traversing its mapped graph.
        // initialize the converters and register them with the converter map
        ConvertUtilsBean convUtil = BUB.getConvertUtils();
        // A DateConverter with a null default turns a null date property into null instead of
        // throwing a ConversionException.
        convUtil.register(new DateConverter(null), Date.class);
        // Each domain type needs its own registration, because ConvertUtilsBean looks up
        // converters by exact class and a type left out here is not deep cloned by DeepCloner.
        convUtil.register(new DeepCloner(), Action.class);
        convUtil.register(new DeepCloner(), ActionShadow.class);
        convUtil.register(new DeepCloner(), ColumnAction.class);
        convUtil.register(new DeepCloner(), ColumnActionShadow.class);
        convUtil.register(new DeepCloner(), ColumnOutputColumn.class);
        convUtil.register(new DeepCloner(), ColumnOutputColumnShadow.class);
        convUtil.register(new DeepCloner(), AbstractColumn.class);
        convUtil.register(new DeepCloner(), Column.class);
        convUtil.register(new DeepCloner(), ColumnShadow.class);
        convUtil.register(new DeepCloner(), ColumnValue.class);
        convUtil.register(new DeepCloner(), ColumnValueShadow.class);
        convUtil.register(new DeepCloner(), ComboRequestColumn.class);
        convUtil.register(new DeepCloner(), Deployment.class);
        convUtil.register(new DeepCloner(), EditControlType.class);
        convUtil.register(new DeepCloner(), EntityTimeUnit.class);
        convUtil.register(new DeepCloner(), EntityType.class);
        convUtil.register(new DeepCloner(), ExecutionFrequency.class);
        convUtil.register(new DeepCloner(), JoinColumn.class);
        convUtil.register(new DeepCloner(), JoinColumnShadow.class);
        convUtil.register(new DeepCloner(), JoinType.class);
        convUtil.register(new DeepCloner(), Operator.class);
        convUtil.register(new DeepCloner(), OutputColumnBin.class);
        convUtil.register(new DeepCloner(), OutputColumnBinShadow.class);
        convUtil.register(new DeepCloner(), OutputColumnCondition.class);
        convUtil.register(new DeepCloner(), OutputColumnConditionShadow.class);
        convUtil.register(new DeepCloner(), OutputColumn.class);
        convUtil.register(new DeepCloner(), OutputColumnShadow.class);
        convUtil.register(new DeepCloner(), RuleCondition.class);
        convUtil.register(new DeepCloner(), RuleConditionShadow.class);
        convUtil.register(new DeepCloner(), Rule.class);
        convUtil.register(new DeepCloner(), RuleShadow.class);
        convUtil.register(new DeepCloner(), ScenarioColumn.class);
        convUtil.register(new DeepCloner(), ScenarioColumn.ScenarioColumnId.class);
        convUtil.register(new DeepCloner(), ScenarioColumnShadow.class);
        convUtil.register(new DeepCloner(), ScenarioColumnShadow.ScenarioColumnShadowId.class);
        convUtil.register(new DeepCloner(), Scenario.class);
        convUtil.register(new DeepCloner(), ScenarioShadow.class);
        convUtil.register(new DeepCloner(), ScenarioTreeSettings.class);
        convUtil.register(new DeepCloner(), ScenarioType.class);
        convUtil.register(new DeepCloner(), ScenarioWindow.class);
        convUtil.register(new DeepCloner(), ScenarioWindowShadow.class);
        convUtil.register(new DeepCloner(), Segment.class);
        convUtil.register(new DeepCloner(), SimActionParam.class);
        convUtil.register(new DeepCloner(), SimOutColConditionParam.class);
        convUtil.register(new DeepCloner(), SimOutColParam.class);
        convUtil.register(new DeepCloner(), SimRuleConditionParam.class);
        convUtil.register(new DeepCloner(), SimTableParam.class);
        convUtil.register(new DeepCloner(), SimulationResult.class);
        convUtil.register(new DeepCloner(), SimulationRun.class);
        convUtil.register(new DeepCloner(), SimWindowConditionParam.class);
        convUtil.register(new DeepCloner(), Table.class);
        convUtil.register(new DeepCloner(), TableShadow.class);
        convUtil.register(new DeepCloner(), WindowCodePart.class);
        convUtil.register(new DeepCloner(), WindowCondition.class);
        convUtil.register(new DeepCloner(), WindowConditionShadow.class);
        convUtil.register(new DeepCloner(), WindowInput.class);
        convUtil.register(new DeepCloner(), WindowInputShadow.class);
        convUtil.register(new DeepCloner(), WindowOutputType.class);
        // List and Set are registered by interface, because copyProperties converts to the
        // declared property type, and that is List or Set, not the runtime collection class.
        convUtil.register(new ListConverter(), List.class);
        convUtil.register(new SetConverter(), Set.class);
    }
    
    private DomainObjectCloner() {
        
    }
    
    /**
     * Clone the given object, traversing its object graph.
     * <p>
     * Nested objects that are logically deleted are excluded from the clone.
     * </p>
     *
     * @param <T> The type of domain object.
     * @param orig The original object to clone.
     * @return The clone.
     * @throws IllegalStateException If the given object itself is logically deleted.
     */
    public static <T extends DomainObject> T clone(T orig) {
        if (orig == null) {
            return null;
        }
        // Only the root is rejected here; logically deleted nested objects are dropped silently by
        // the converters instead.
        if (orig instanceof LogicallyDeletable && ((LogicallyDeletable) orig).isLogicalDelInd()) {
            throw new IllegalStateException(orig.getClass().getSimpleName()
                    + " instance being cloned has been logically deleted");
        }
        // A fresh context for each call means entity sharing only holds within one clone call,
        // never across calls.
        ctx.set(new CloneContext());
        try {
            // Converting to the object's own runtime class sends it to DeepCloner; a proxy class
            // has no registered converter of its own.
            return (T) BUB.getConvertUtils().convert(orig, orig.getClass());
        } finally {
            // The context is removed even on failure, so a pooled thread never carries stale
            // entity maps into a later clone.
            ctx.remove();
        }
    }
    
    /**
     * Get the non-proxy class for the given class.
     * <p>
     * Proxy classes are recognized by the {@code _$$_} marker in their name.
     * </p>
     * @param proxyCls The proxy class or the object's actual class.
     * @return The Class, and not the Class proxy.
     * @throws ClassNotFoundException If the class could not be found.
     * @throws IllegalArgumentException If proxyCls is null.
     */
    private static Class<?> getNonProxyClass(final Class<?> proxyCls) throws ClassNotFoundException {
        if (proxyCls == null) {
            throw new IllegalArgumentException("'cls' must be supplied to get non-proxy class");
        }
        String clsName = proxyCls.getName();
        // lastIndexOf cuts at the last marker, so a name such as "Rule_$$_abc" resolves to "Rule".
        int index = clsName.lastIndexOf("_$$_");
        if (index >= 0) {
            clsName = clsName.substring(0, index);
        }
        // The name is loaded with Class.forName, so the base class has to be visible to this
        // class's loader.
        return Class.forName(clsName);
    }
    
    /**
     * Get the first non-null element's class in the given collection.
     *
     * @param c The collection.
     * @return The class of the first non-null element, or Object.class if not found.
     */
    private static Class<?> getElementType(final Collection<?> c) {
        // Null elements are skipped, and only the first non-null element decides whether the whole
        // collection is deep cloned.
        for (final Object e : c) {
            if (e != null) {
                return e.getClass();
            }
        }
        // Object.class is not a DomainObject, so an all-null collection is returned as it is,
        // without being copied.
        return Object.class;
    }

    /**
     * Clone/traversal context.
     *
     */
    private static final class CloneContext {
        
        /**
         * Clones are keyed first by runtime class and then by entity, so lookups depend on the
         * entity's equals and hashCode; equal entities of one class share a single clone.
         */
        private final Map<Class, Map<DomainEntity, DomainEntity>> clonedClassMaps =
                new HashMap<Class, Map<DomainEntity, DomainEntity>>();
        
        <T> void putClone(DomainEntity<T> orig, DomainEntity<T> clone) {
            // A proxy and its base class have different runtime classes, so each one gets its own
            // map here.
            Map<DomainEntity, DomainEntity> entityMap = clonedClassMaps.get(orig.getClass());
            if (entityMap == null) {
                entityMap = new HashMap<DomainEntity, DomainEntity>(1);
                clonedClassMaps.put(orig.getClass(), entityMap);
            }
            entityMap.put(orig, clone);
        }
        
        <T> DomainEntity<T> getClone(DomainEntity<T> orig) {
            Map<DomainEntity, DomainEntity> entityMap = clonedClassMaps.get(orig.getClass());
            if (entityMap == null) {
                return null;
            }
            return (DomainEntity<T>) entityMap.get(orig);
        }

    }

    /**
     * Domain object and entity {@code Converter} implementation, responsible for
     * deep cloning of all domain objects (including domain entities).
     * It creates a new instance of the non-proxy class and copies the given object's
     * bean properties into it, which in turn converts nested domain objects and collections.
     * <p>
     * This implementation cannot handle collections, which are handled by
     * {@code ListConverter} and {@code SetConverter}.
     * </p>
     *
     */
    private static class DeepCloner implements Converter {

        @Override
        public final Object convert(final Class type, final Object value) {
            if (value == null) {
                return null;
            }
            // The value has to be an instance of the requested type; a mismatch is an
            // ApplicationException, not a ConversionException.
            if (!type.isInstance(value)) {
                throw new ApplicationException(
                        "Cannot clone object of type " + value.getClass() + " to " + type.getName());
            }
            // Returning null here leaves the property in the clone set to null instead of pointing
            // at a deleted object.
            if (value instanceof LogicallyDeletable
                    && ((LogicallyDeletable) value).isLogicalDelInd()) {
                return null;
            }
            // An entity reached a second time returns the clone already made, which keeps shared
            // references shared and stops cycles from recursing forever.
            if (DomainEntity.class.isAssignableFrom(type) && value instanceof DomainEntity) {
                final DomainEntity clone = ctx.get().getClone((DomainEntity) value);
                if (clone != null) {
                    return clone;
                }
            }
            if (DomainObject.class.isAssignableFrom(type) && value instanceof DomainObject) {
                try {
                    final DomainObject clone =
                            (DomainObject) getNonProxyClass(value.getClass()).newInstance();
                    // The clone is registered before its properties are copied, so back-references
                    // met during copyProperties resolve to this same, still partly filled, clone.
                    if (value instanceof DomainEntity) {
                        ctx.get().putClone((DomainEntity) value, (DomainEntity) clone);
                    }
                    // Copying the properties calls the registered converters again, and that is
                    // where the recursion into nested objects and collections happens.
                    BUB.copyProperties(clone, value);
                    return clone;
                } catch (Exception ex) {
                    throw new ConversionException("Error occurred while copying properties"
                            + " from a " + value.getClass().getName() + " object into a "
                            + type.getName() + " object", ex);
                }
            } else {
                throw new ConversionException(
                        "Object of type " + value.getClass().getName() + " cannot be converted into "
                        + "an instance of " + type.getName() + " by " + getClass().getName());
            }
        }
    }
    
    /**
     * List converter: handles List properties on domain objects.
     * Called by the {@code ConvertUtils} functionality, and converts each
     * domain object item in the list through {@code ConvertUtils}.
     *
     */
    private static class ListConverter implements Converter {

        @Override
        public Object convert(final Class type, final Object value) {
            if (value == null) {
                return null;
            }
            if (List.class.equals(type) && value instanceof List) {
                List srcList = (List) value;
                if (srcList.isEmpty()) {
                    // An empty source gives a new empty list, so the clone never shares an empty
                    // collection with the original.
                    return new ArrayList(0);
                }
                final Class<?> elementType = getElementType(srcList);
                if (DomainObject.class.isAssignableFrom(elementType)) {
                    List destList = new ArrayList(srcList.size());
                    try {
                        final ConvertUtilsBean cUtils = BUB.getConvertUtils();
                        for (final Object element : srcList) {
                            if (element instanceof LogicallyDeletable
                                    && ((LogicallyDeletable) element).isLogicalDelInd()) {
                                continue;
                            }
                            // Each element is converted to its own non-proxy class, so a list with
                            // mixed subclasses keeps every element's concrete type.
                            destList.add(cUtils.convert(element, getNonProxyClass(element.getClass())));
                        }
                        return destList;
                    } catch (Exception ex) {
                        throw new ConversionException("Error occurred while converting List", ex);
                    }
                } else {
                    // A list of non-domain values is returned as the same instance, so the clone
                    // and the original share it.
                    return srcList;
                }
            } else {
                throw new ConversionException(type.getName() + " cannot be converted to List");
            }
        }
        
    }
    
    /**
     * Set converter: handles Set properties on domain objects.
     * Called by the {@code ConvertUtils} functionality, and converts each
     * domain object item in the set through {@code ConvertUtils}.
     *
     */
    private static class SetConverter implements Converter {

        @Override
        public Object convert(final Class type, final Object value) {
            if (value == null) {
                return null;
            }
            if (Set.class.equals(type) && value instanceof Set) {
                Set srcSet = (Set) value;
                if (srcSet.isEmpty()) {
                    // An empty source gives a new empty HashSet, and any ordering or sorting of
                    // the source set is lost.
                    return new HashSet(0);
                }
                final Class<?> elementType = getElementType(srcSet);
                if (DomainObject.class.isAssignableFrom(elementType)) {
                    Set destList = new HashSet(srcSet.size());
                    try {
                        final ConvertUtilsBean cUtils = BUB.getConvertUtils();
                        for (final Object element : srcSet) {
                            if (element instanceof LogicallyDeletable
                                    && ((LogicallyDeletable) element).isLogicalDelInd()) {
                                continue;
                            }
                            // Cloned elements that turn out equal collapse into one element of the
                            // HashSet.
                            destList.add(cUtils.convert(element, getNonProxyClass(element.getClass())));
                        }
                        return destList;
                    } catch (Exception ex) {
                        throw new ConversionException("Error occurred while converting List", ex);
                    }
                } else {
                    // A set of non-domain values is shared between the clone and the original, not
                    // copied.
                    return srcSet;
                }
            } else {
                throw new ConversionException(type.getName() + " cannot be converted to Set");
            }
        }
        
    }
    
}
