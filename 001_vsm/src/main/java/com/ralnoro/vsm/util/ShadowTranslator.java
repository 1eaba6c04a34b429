/*
 * Copies a graph of core domain objects into freshly built shadow objects, one per distinct core
 * entity. translate starts a run by placing a new TranslationContext in a thread-local, then asks
 * the shared BeanUtils converter registry to convert the root. Each registered converter copies
 * bean properties, which sends nested values and collections back through the same registry.
 * During the run, the context remembers which shadow was built for each core entity, so shared or
 * cyclic references reuse one shadow. The context is dropped when the run ends.
 */
package com.ralnoro.vsm.util;

import com.ralnoro.vsm.domain.AbstractAuditableDomainEntity;
import com.ralnoro.vsm.domain.AbstractColumn;
import com.ralnoro.vsm.domain.Action;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.ColumnAction;
import com.ralnoro.vsm.domain.ColumnOutputColumn;
import com.ralnoro.vsm.domain.ColumnValue;
import com.ralnoro.vsm.domain.DomainEntity;
import com.ralnoro.vsm.domain.DomainObject;
import com.ralnoro.vsm.domain.JoinColumn;
import com.ralnoro.vsm.domain.LogicallyDeletable;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.OutputColumnBin;
import com.ralnoro.vsm.domain.OutputColumnCondition;
import com.ralnoro.vsm.domain.Rule;
import com.ralnoro.vsm.domain.RuleCondition;
import com.ralnoro.vsm.domain.Scenario;
import com.ralnoro.vsm.domain.ScenarioColumn;
import com.ralnoro.vsm.domain.ScenarioWindow;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.WindowCondition;
import com.ralnoro.vsm.domain.WindowInput;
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
import com.ralnoro.vsm.domain.shadow.ShadowAuditableEntity;
import com.ralnoro.vsm.domain.shadow.ShadowDomainEntity;
import com.ralnoro.vsm.domain.shadow.ShadowDomainObject;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.domain.shadow.WindowConditionShadow;
import com.ralnoro.vsm.domain.shadow.WindowInputShadow;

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
 * Internal utility class in the VSM framework, which translates core domain objects
 * into corresponding shadow instances.
 * <p>In order to translate between shadow and core objects, this class uses the Apache Commons 
 * BeanUtils library. The conversion process is based on Java bean properties.
 * <p>Only a limited/predetermined set of domain objects can be converted into their shadows, as
 * determined by the mappings in <code>CORE_TO_SHADOW_CLASS_MAP</code>.
 * <p>This class is thread-safe.
 * @see ShadowDomainObject
 * @see ShadowDomainEntity
 */
public final class ShadowTranslator {
	
	/**
	 * Single shared instance whose converter registry is filled once in the static block below.
	 * copyProperties on it converts each property value to the destination property's type through
	 * those converters, which is what makes the copy recurse into nested objects.
	 */
	private static final BeanUtilsBean BUB = new BeanUtilsBean2();
	/**
	 * Holds the context of the translation running on the current thread. Converters read it with
	 * ctx.get(), so they must only run inside translate, which sets it and then removes it.
	 */
	private static ThreadLocal<TranslationContext> ctx = new ThreadLocal<TranslationContext>();

	static {
		ConvertUtilsBean convUtil = BUB.getConvertUtils();
		// A null default makes a null date convert to null instead of raising a
		// ConversionException.
		convUtil.register(new DateConverter(null), Date.class);
		
		convUtil.register(new ShadowConverter(), ActionShadow.class);
		convUtil.register(new ShadowConverter(), ColumnActionShadow.class);
		// Properties typed as AbstractColumn are converted to ColumnShadow; see
		// AbstractColumnConverter.
		convUtil.register(new AbstractColumnConverter(), AbstractColumn.class);
		convUtil.register(new ShadowConverter(), ColumnOutputColumnShadow.class);
		convUtil.register(new ShadowConverter(), ColumnShadow.class);
		convUtil.register(new ShadowConverter(), ColumnValueShadow.class);
		convUtil.register(new ShadowConverter(), JoinColumnShadow.class);
		convUtil.register(new ShadowConverter(), OutputColumnBinShadow.class);
		convUtil.register(new ShadowConverter(), OutputColumnConditionShadow.class);
		convUtil.register(new ShadowConverter(), OutputColumnShadow.class);
		convUtil.register(new ShadowConverter(), RuleConditionShadow.class);
		convUtil.register(new ShadowConverter(), RuleShadow.class);
		convUtil.register(new ShadowConverter(), ScenarioColumnShadow.class);
		convUtil.register(new ShadowConverter(), ScenarioColumnShadow.ScenarioColumnShadowId.class);
		// These two shadows also carry the source's create and last-update timestamps.
		convUtil.register(new ShadowWithSourceTimestampsConverter(), ScenarioShadow.class);
		convUtil.register(new ShadowWithSourceTimestampsConverter(), ScenarioWindowShadow.class);
		convUtil.register(new ShadowConverter(), TableShadow.class);
		convUtil.register(new ShadowConverter(), WindowInputShadow.class);
		// List and Set properties are translated element by element, while any Map property comes
		// out null in the shadow.
		convUtil.register(new ListConverter(), List.class);
		convUtil.register(new SetConverter(), Set.class);
		convUtil.register(new ToNullConverter(), Map.class);
		convUtil.register(new ShadowConverter(), WindowConditionShadow.class);
	}
	
	private ShadowTranslator() {}
		
	/**
	 * Translates a core domain object into the specified shadow class.
	 * @param core The core domain object to be translated.
	 * @param targetClass shadow domain object that the core will be translated into.
	 * @return A shadow copy of the core domain object supplied.
	 * @throws IllegalStateException If the core domain object being translated has been logically deleted.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends ShadowDomainObject> T translate(DomainObject core, Class<T> targetClass) {
		// A deleted root is rejected outright, whereas deleted objects found deeper in the graph
		// are skipped or turned into null by the converters.
		if (core instanceof LogicallyDeletable) {
			if (((LogicallyDeletable)core).isLogicalDelInd()) {
				throw new IllegalStateException(core.getClass().getSimpleName() + 
					" instance being translated to " + targetClass.getSimpleName() +
					" has been logically deleted");
			}
		}
		// A fresh context per call means shadows are never shared between two translate calls.
		ctx.set(new TranslationContext());
		try {
			return (T) BUB.getConvertUtils().convert(core, targetClass);
		} finally {
			// Cleared even when conversion throws, so no context or core references stay attached
			// to the thread afterwards.
			ctx.remove();
		}
	}
	
	/**
	 * Keyed by class name rather than by class, so a name carrying a suffix can be looked up after
	 * getShadowClass trims it. The values are the shadow classes used for collection elements and
	 * for AbstractColumn properties.
	 */
	private static final Map<String, Class<? extends DomainObject>> CORE_TO_SHADOW_CLASS_MAP = new HashMap<String, Class<? extends DomainObject>>();
	
	static {
		CORE_TO_SHADOW_CLASS_MAP.put(Action.class.getName(), ActionShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(Column.class.getName(), ColumnShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(ColumnAction.class.getName(), ColumnActionShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(ColumnOutputColumn.class.getName(), ColumnOutputColumnShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(ColumnValue.class.getName(), ColumnValueShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(JoinColumn.class.getName(), JoinColumnShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(OutputColumnBin.class.getName(), OutputColumnBinShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(OutputColumnCondition.class.getName(), OutputColumnConditionShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(OutputColumn.class.getName(), OutputColumnShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(RuleCondition.class.getName(), RuleConditionShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(Rule.class.getName(), RuleShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(ScenarioColumn.class.getName(), ScenarioColumnShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(ScenarioColumn.ScenarioColumnId.class.getName(), ScenarioColumnShadow.ScenarioColumnShadowId.class);
		CORE_TO_SHADOW_CLASS_MAP.put(Scenario.class.getName(), ScenarioShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(ScenarioWindow.class.getName(), ScenarioWindowShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(Table.class.getName(), TableShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(WindowInput.class.getName(), WindowInputShadow.class);
		CORE_TO_SHADOW_CLASS_MAP.put(WindowCondition.class.getName(), WindowConditionShadow.class);
	}

	private static Class<? extends DomainObject> getShadowClass(Class<?> coreClass) {
		if (coreClass == null) {
			throw new IllegalArgumentException("'coreClass' must be supplied to retrieve corresponding shadow class");
		}
		String clsName = coreClass.getName();
		// Everything from the last "_$$_" on is cut off. For example, a runtime class named
		// com.ralnoro.vsm.domain.Rule_$$_x1 is looked up as com.ralnoro.vsm.domain.Rule and maps
		// to RuleShadow.
		int index = clsName.lastIndexOf("_$$_");
		if (index >= 0) {
			clsName = clsName.substring(0, index);
		}
		Class<? extends DomainObject> sc = CORE_TO_SHADOW_CLASS_MAP.get(clsName);
		// An unmapped element class fails the whole collection conversion rather than being copied
		// untranslated.
		if (sc == null) {
			throw new IllegalStateException("No shadow class mapped for the core class '" + coreClass.getName() + "'");
		}
		return sc;
	}

	/**
	 * Only the first non-null element decides the type of the whole collection. A collection
	 * holding only nulls yields Object.class, which makes the collection converters return it
	 * unchanged.
	 */
	private static Class<?> getElementType(Collection<?> c) {
		for (Object e : c) {
			if (e != null) {
				return e.getClass();
			}
		}
		return Object.class;
	}

	private static final class TranslationContext {
		/**
		 * Two-level lookup: first by the exact runtime class of the core object, then by the core
		 * object itself. Entity matching therefore uses that class's equals and hashCode, and
		 * objects of different classes never collide.
		 */
		private final Map<Class, Map<DomainEntity, DomainEntity>> translatedClassMaps = new HashMap<Class, Map<DomainEntity, DomainEntity>>();
		@SuppressWarnings("unchecked")
		<T> void putShadowObject(DomainEntity<T> coreObj, DomainEntity<T> shadowObj) {
			Map<DomainEntity, DomainEntity> entityMap = translatedClassMaps.get(coreObj.getClass());
			if (entityMap == null) {
				entityMap = new HashMap<DomainEntity, DomainEntity>(1);
				translatedClassMaps.put(coreObj.getClass(), entityMap);
			}
			entityMap.put(coreObj, shadowObj);
		}
		@SuppressWarnings("unchecked")
		<T> DomainEntity<T> getShadowObject(DomainEntity<T> coreObj) {
			Map<DomainEntity, DomainEntity> entityMap = translatedClassMaps.get(coreObj.getClass());
			if (entityMap == null) {
				return null;
			}
			return entityMap.get(coreObj);
		}
	}
	
	/**
	 * Converts one core object into the requested shadow type, building at most one shadow per
	 * core entity within a translation.
	 */
	private static class ShadowConverter implements Converter {
		public final Object convert(Class type, Object value) {
			if (value == null) {
				return null;
			}

			// A reference to a logically deleted object becomes a null property in the shadow.
			if ((value instanceof LogicallyDeletable) && ((LogicallyDeletable)value).isLogicalDelInd()) {
				return null;
			}
			
			// Values that already have the target type, such as shadows found earlier, pass
			// through untouched.
			if (type.isInstance(value)) {
				return value;
			}
			
			if (DomainEntity.class.isAssignableFrom(type) && (value instanceof DomainEntity)) {
				// Reuses the shadow built earlier in this run for the same core entity, which
				// keeps shared references shared and ends recursion on back references.
				DomainEntity shadowObj = ctx.get().getShadowObject((DomainEntity) value);
				if (shadowObj != null) {
					return shadowObj;
				}
			}
			
			if (DomainObject.class.isAssignableFrom(type) && (value instanceof DomainObject)) {
				DomainObject shadow;
				try {
					shadow = (DomainObject) type.newInstance();
				} catch (Exception e) {
					throw new ConversionException("Unable to instantiate " + type.getName(), e);
				}
				if (value instanceof DomainEntity) {
					// Registered before the properties are copied. Copying can reach this same
					// core object again through a child's back reference, and the lookup above
					// must then find this shadow instead of building another one.
					ctx.get().putShadowObject((DomainEntity) value, (DomainEntity) shadow);
				}
				try {
					// Copies every matching property; nested domain objects and collections are
					// converted here by the registered converters, so this call does the recursive
					// work.
					BUB.copyProperties(shadow, value);
					if (shadow instanceof ShadowDomainObject) {
						// Runs after the copy, so the values set here overwrite whatever
						// copyProperties put into id and the source fields.
						setCommonFields((ShadowDomainObject)shadow, (DomainObject) value);
					}
					// The source's guid is recorded separately; the cast assumes the core of a
					// ScenarioWindowShadow is a ScenarioWindow.
					if (shadow instanceof ScenarioWindowShadow) {
						((ScenarioWindowShadow)shadow).setSourceGuid(((ScenarioWindow)value).getGuid());
					}
					return shadow;
				} catch (Exception ex) {
					throw new ConversionException("Error occurred while copying properties from a " + value.getClass().getName() +
						" object into a " + type.getName() + " object", ex);
				}
			}
			
			throw new ConversionException("Object of type " + value.getClass().getName() + 
					" cannot be converted into an instance of " + type.getName() + " by " + getClass().getName());
		}

		/**
		 * Example: copying a core entity with id 42 first gives the shadow id 42. This method then
		 * resets id to null and stores 42 as sourceId, and for auditable shadows it also stores
		 * the core's lstupdtNbr. The casts assume the core is a DomainEntity or an
		 * AbstractAuditableDomainEntity whenever the shadow has the matching shadow type.
		 */
		public void setCommonFields(ShadowDomainObject shadow, DomainObject core) {
			if (shadow instanceof DomainEntity) {
				((DomainEntity)shadow).setId(null);
			}
			if (shadow instanceof ShadowDomainEntity) {
				((ShadowDomainEntity)shadow).setSourceId(((DomainEntity)core).getId());
			}
			if (shadow instanceof ShadowAuditableEntity) {
				((ShadowAuditableEntity)shadow).setSourceLstupdtNbr(((AbstractAuditableDomainEntity)core).getLstupdtNbr());
			}
		}
	}

	/**
	 * Adds the core's create and last-update timestamps as source timestamps, on top of the common
	 * fields.
	 */
	private static class ShadowWithSourceTimestampsConverter extends ShadowConverter {
		public void setCommonFields(ShadowDomainObject shadow, DomainObject core) {
			super.setCommonFields(shadow, core);
			if (shadow instanceof ScenarioWindowShadow) {
				((ScenarioWindowShadow)shadow).setSourceCreateTimestamp(((AbstractAuditableDomainEntity)core).getCreateTimestamp());
				((ScenarioWindowShadow)shadow).setSourceLstupdtTimestamp(((AbstractAuditableDomainEntity)core).getLstupdtTimestamp());
			} else if (shadow instanceof ScenarioShadow) {
				((ScenarioShadow)shadow).setSourceCreateTimestamp(((AbstractAuditableDomainEntity)core).getCreateTimestamp());
				((ScenarioShadow)shadow).setSourceLstupdtTimestamp(((AbstractAuditableDomainEntity)core).getLstupdtTimestamp());
			}
		}
	}
	
	private static class AbstractColumnConverter implements Converter {
		private Converter converter = new ShadowConverter();
		@Override
		public Object convert(Class type, Object value) {
			// Ignores the requested type and always builds the shadow mapped for Column. The map
			// is read at conversion time, so it is already filled even though a later static block
			// populates it.
			return converter.convert(CORE_TO_SHADOW_CLASS_MAP.get(Column.class.getName()), value);
		}
	}
	
	private static class ToNullConverter implements Converter {
		@Override
		public Object convert(Class type, Object value) {
			// Every Map value, null or not, becomes null.
			return null;
		}
	}
	
	private static class ListConverter implements Converter {
		@Override
		public Object convert(Class type, Object value) {
			if (value == null) {
				return null;
			}
			
			if (List.class.equals(type) && (value instanceof List)) {
				List srcList = (List) value;
				// An empty list yields a new empty ArrayList, not the source list.
				if (srcList.isEmpty()) {
					return new ArrayList(0);
				}
				Class<?> elementType = getElementType(srcList);
				// Lists of non-domain values, such as strings, are returned as the same list
				// object, so the shadow shares it with the core.
				if (DomainObject.class.isAssignableFrom(elementType)) {
					List destList = new ArrayList(srcList.size());
					try {
						ConvertUtilsBean cUtils = BUB.getConvertUtils();
						for (Object element : srcList) {
							// Deleted elements are dropped, so the shadow list can be shorter than
							// the source: three elements with one deleted give a two-element list.
							if (element instanceof LogicallyDeletable && ((LogicallyDeletable)element).isLogicalDelInd()) {
								continue;
							}
							// Each element's own class picks its shadow type, because the declared
							// element type of the property is not known here.
							destList.add(cUtils.convert(element, getShadowClass(element.getClass())));
						}
						return destList;
					} catch (Exception ex) {
						throw new ConversionException("Error occurred while converting List", ex);
					}
				} else {
					return srcList;
				}
			}

			// Reached when the target type is not exactly List or the value is not a List.
			throw new ConversionException(type.getName() + " cannot be converted to List");
		}
	}
	
	private static class SetConverter implements Converter {
		@Override
		public Object convert(Class type, Object value) {
			if (value == null) {
				return null;
			}
			
			if (Set.class.equals(type) && (value instanceof Set)) {
				Set srcSet = (Set) value;
				if (srcSet.isEmpty()) {
					// Mirrors ListConverter: empty sets become a new HashSet, non-domain sets are
					// returned as they are, and deleted elements are skipped.
					return new HashSet(0);
				}
				Class<?> elementType = getElementType(srcSet);
				if (DomainObject.class.isAssignableFrom(elementType)) {
					Set destList = new HashSet(srcSet.size());
					try {
						ConvertUtilsBean cUtils = BUB.getConvertUtils();
						for (Object element : srcSet) {
							if (element instanceof LogicallyDeletable && ((LogicallyDeletable)element).isLogicalDelInd()) {
								continue;
							}
							// Shadows go into a HashSet, so any two shadows that are equal by
							// equals collapse into one entry.
							destList.add(cUtils.convert(element, getShadowClass(element.getClass())));
						}
						return destList;
					} catch (Exception ex) {
						throw new ConversionException("Error occurred while converting List", ex);
					}
				} else {
					return srcSet;
				}
			}

			throw new ConversionException(type.getName() + " cannot be converted to Set");
		}
	}
}
