/*
 * Copies persistent shadow object graphs into core domain objects through Commons BeanUtils
 * converters. All converters are registered once, statically, on one shared BeanUtilsBean.
 * translate installs a fresh per-thread TranslationContext, starts the conversion of the root, and
 * always removes the context afterwards. CoreConverter creates each core object and records it in
 * the context before copying properties. It then copies the properties, and that copy re-enters
 * the registered converters for every nested bean or collection property, by declared type. List
 * and Set converters pick each element's target class from SHADOW_TO_CORE_CLASS_MAP and drop
 * logically deleted or deployment-inactive elements. Map properties always end up null.
 */
package com.ralnoro.vsm.util;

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
import com.ralnoro.vsm.domain.shadow.ExcludableFromDeployment;
import com.ralnoro.vsm.domain.shadow.JoinColumnShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnBinShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnConditionShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.RuleConditionShadow;
import com.ralnoro.vsm.domain.shadow.RuleShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioColumnShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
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
 * Translates an object in the hibernate shadow model to the user facing core model.
 */
public final class CoreTranslator
{
   /**
    * Every converter below is registered on this instance's ConvertUtilsBean. Only conversions and
    * copies made through this instance use them.
    */
   private static final BeanUtilsBean BUB = new BeanUtilsBean2();

   /**
    * Set only for the duration of translate. CoreConverter reads it via ctx.get(), so converting
    * an entity through BUB outside translate finds no context and fails with a
    * NullPointerException.
    */
   private static ThreadLocal<TranslationContext> ctx = new ThreadLocal<TranslationContext>();

   static
   {
      ConvertUtilsBean convUtil = BUB.getConvertUtils();
      // Converts Date properties, with null as the default value.
      convUtil.register(new DateConverter(null), Date.class);
      convUtil.register(new CoreConverter(), Action.class);
      convUtil.register(new CoreConverter(), ColumnAction.class);
      convUtil.register(new CoreConverter(), ColumnOutputColumn.class);
      convUtil.register(new CoreConverter(), Column.class);
      // An abstract declared type cannot be instantiated with newInstance, so AbstractColumn
      // properties get a converter that always targets Column.
      convUtil.register(new AbstractColumnConverter(), AbstractColumn.class);
      convUtil.register(new CoreConverter(), ColumnValue.class);
      convUtil.register(new CoreConverter(), JoinColumn.class);
      convUtil.register(new CoreConverter(), OutputColumnBin.class);
      convUtil.register(new CoreConverter(), OutputColumnCondition.class);
      convUtil.register(new CoreConverter(), OutputColumn.class);
      convUtil.register(new CoreConverter(), RuleCondition.class);
      convUtil.register(new CoreConverter(), Rule.class);
      convUtil.register(new CoreConverter(), ScenarioColumn.class);
      convUtil.register(new CoreConverter(), ScenarioColumn.ScenarioColumnId.class);
      convUtil.register(new CoreConverter(), Scenario.class);
      convUtil.register(new CoreConverter(), ScenarioWindow.class);
      convUtil.register(new CoreConverter(), Table.class);
      convUtil.register(new CoreConverter(), WindowInput.class);
      convUtil.register(new ListConverter(), List.class);
      convUtil.register(new SetConverter(), Set.class);
      // Every Map-typed property becomes null on the core object instead of being copied.
      convUtil.register(new ToNullConverter(), Map.class);
      convUtil.register(new CoreConverter(), WindowCondition.class);
   }

   /**
    * Keyed by class name rather than Class, so that getCoreClass can strip a proxy suffix from a
    * runtime class name and still find the entry.
    */
   private static final Map<String, Class<? extends DomainObject>> SHADOW_TO_CORE_CLASS_MAP = new HashMap<String, Class<? extends DomainObject>>();
   static
   {
      SHADOW_TO_CORE_CLASS_MAP.put(ActionShadow.class.getName(), Action.class);
      SHADOW_TO_CORE_CLASS_MAP.put(ColumnShadow.class.getName(), Column.class);
      SHADOW_TO_CORE_CLASS_MAP.put(ColumnActionShadow.class.getName(), ColumnAction.class);
      SHADOW_TO_CORE_CLASS_MAP.put(ColumnOutputColumnShadow.class.getName(), ColumnOutputColumn.class);
      SHADOW_TO_CORE_CLASS_MAP.put(ColumnValueShadow.class.getName(), ColumnValue.class);
      SHADOW_TO_CORE_CLASS_MAP.put(JoinColumnShadow.class.getName(), JoinColumn.class);
      SHADOW_TO_CORE_CLASS_MAP.put(OutputColumnBinShadow.class.getName(), OutputColumnBin.class);
      SHADOW_TO_CORE_CLASS_MAP.put(OutputColumnConditionShadow.class.getName(), OutputColumnCondition.class);
      SHADOW_TO_CORE_CLASS_MAP.put(OutputColumnShadow.class.getName(), OutputColumn.class);
      SHADOW_TO_CORE_CLASS_MAP.put(RuleConditionShadow.class.getName(), RuleCondition.class);
      SHADOW_TO_CORE_CLASS_MAP.put(RuleShadow.class.getName(), Rule.class);
      SHADOW_TO_CORE_CLASS_MAP.put(ScenarioColumnShadow.class.getName(), ScenarioColumn.class);
      SHADOW_TO_CORE_CLASS_MAP.put(ScenarioColumnShadow.ScenarioColumnShadowId.class.getName(),
            ScenarioColumn.ScenarioColumnId.class);
      SHADOW_TO_CORE_CLASS_MAP.put(ScenarioShadow.class.getName(), Scenario.class);
      SHADOW_TO_CORE_CLASS_MAP.put(ScenarioWindowShadow.class.getName(), ScenarioWindow.class);
      SHADOW_TO_CORE_CLASS_MAP.put(TableShadow.class.getName(), Table.class);
      SHADOW_TO_CORE_CLASS_MAP.put(WindowInputShadow.class.getName(), WindowInput.class);
      SHADOW_TO_CORE_CLASS_MAP.put(WindowConditionShadow.class.getName(), WindowCondition.class);
   }

   private CoreTranslator()
   {
      // do nothing
   }

   /**
    * Translate the shadow hierarchy to the equivalent core domain object graph
    * 
    * @param <T> the target core class type
    * @param shadow the shadow hierarchy
    * @param targetClass the resultant core class type
    * @return the equivalent core domain object graph
    */
   @SuppressWarnings("unchecked")
   public static <T extends DomainObject> T translate(ShadowDomainObject shadow, Class<T> targetClass)
   {
      // Only the root is rejected when logically deleted. Deleted objects nested inside the graph
      // are turned into null or skipped by the converters.
      if (shadow instanceof LogicallyDeletable && ((LogicallyDeletable) shadow).isLogicalDelInd())
      {
         throw new IllegalStateException(shadow.getClass().getSimpleName()
               + " instance being translated to " + targetClass.getSimpleName() + " has been logically deleted");
      }

      // A fresh context per call means identity reuse holds only within one translation. The
      // finally block clears it so no mapping outlives the call on a pooled thread.
      ctx.set(new TranslationContext());
      try
      {
         // Conversion is dispatched on targetClass, so the root goes through whichever converter
         // is registered for that class. A class with no registered converter falls back to the
         // default BeanUtils behaviour.
         return (T) BUB.getConvertUtils().convert(shadow, targetClass);
      }
      finally
      {
         ctx.remove();
      }
   }

   /** Get the corresponding core class for a shadow class */
   private static Class<? extends DomainObject> getCoreClass(Class<?> shadowClass)
   {
      if (shadowClass == null)
      {
         throw new IllegalArgumentException("'shadowClass' must be supplied to retrieve corresponding core class");
      }
      String clsName = shadowClass.getName();
      int index = clsName.lastIndexOf("_$$_");
      if (index >= 0)
      {
         clsName = clsName.substring(0, index);
      }

      Class<? extends DomainObject> sc = SHADOW_TO_CORE_CLASS_MAP.get(clsName);
      if (sc == null)
      {
         throw new IllegalStateException("No core class mapped for the shadow class '"
               + shadowClass.getName() + "'");
      }
      return sc;
   }

   /** Get the type of element in a collection */
   private static Class<?> getElementType(Collection<?> c)
   {
      for (Object e : c)
      {
         if (e != null)
         {
            return e.getClass();
         }
      }
      return Object.class;
   }

   /**
    * When converting a graph containing circular or bidirectional associations, we need to ensure we don't have
    * an infinite loop. The {@link TranslationContext} both detects when an object has been translated
    * previously, and maintains the mapping from shadow object to core object.
    */
   private static final class TranslationContext
   {
      /**
       * Two-level map: the shadow runtime class, then the shadow object mapped to its core copy.
       * Lookup depends on the entities' equals and hashCode. Because the outer key is the runtime
       * class, a proxied instance and a plain instance are looked up in separate inner maps.
       */
      private final Map<Class, Map<DomainEntity, DomainEntity>> translatedClassMaps = new HashMap<Class, Map<DomainEntity, DomainEntity>>();

      @SuppressWarnings("unchecked")
      <T> void putCoreObject(DomainEntity<T> shadowObj, DomainEntity<T> coreObj)
      {
         Map<DomainEntity, DomainEntity> entityMap = translatedClassMaps.get(shadowObj.getClass());
         if (entityMap == null)
         {
            entityMap = new HashMap<DomainEntity, DomainEntity>(1);
            translatedClassMaps.put(shadowObj.getClass(), entityMap);
         }
         entityMap.put(shadowObj, coreObj);
      }

      @SuppressWarnings("unchecked")
      <T> DomainEntity<T> getCoreObject(DomainEntity<T> shadowObj)
      {
         Map<DomainEntity, DomainEntity> entityMap = translatedClassMaps.get(shadowObj.getClass());
         if (entityMap == null)
         {
            return null;
         }
         return entityMap.get(shadowObj);
      }
   }

   /** Convert a ShadowDomainEntity object to the corresponding core domain object instance */
   private static class CoreConverter implements Converter
   {

      @SuppressWarnings("unchecked")
      public final Object convert(Class type, Object value) 
      {

         if (value == null) 
         {
            return null;
         }

         // check that if a persistent object, it's not already been logically deleted

         if (value instanceof LogicallyDeletable && ((LogicallyDeletable) value).isLogicalDelInd()) 
         {
            return null;
         }

         // if the value is already of the core type, it is returned as is

         if (type.isInstance(value)) 
         {
            return value;
         }

         // if we have already translated the value object earlier on in this translation then we don't want to
         // create another copy of the core object...

         if (DomainEntity.class.isAssignableFrom(type) && value instanceof DomainEntity) 
         {
            DomainEntity coreObj = ctx.get().getCoreObject((DomainEntity) value);
            if (coreObj != null) 
            {
               return coreObj;
            }
         }

         if (DomainObject.class.isAssignableFrom(type) && value instanceof DomainObject) 
         {
            DomainObject core;
            try 
            {
               // The core class needs an accessible no-argument constructor.
               core = (DomainObject) type.newInstance();
            }
            catch (Exception e) 
            {
               throw new ConversionException("Unable to instantiate " + type.getName(), e);
            }

            if (value instanceof DomainEntity) 
            {
               // Registered before copyProperties on purpose. A back-reference reached while
               // copying nested properties resolves to this same, partly filled instance instead
               // of recursing without end.
               ctx.get().putCoreObject((DomainEntity) value, (DomainEntity) core);
            }

            try 
            {
               // copyProperties converts each nested value through the converter registered for
               // the destination property's declared type. That is how child objects and
               // collections are translated recursively.
               BUB.copyProperties(core, value);
               if (value instanceof ShadowDomainObject) 
               {
                  // Runs after the copy, so its id overrides any id copied by copyProperties.
                  setCommonFields(core, (ShadowDomainObject) value);
               }
               // ScenarioWindow takes its guid from the shadow's source guid, set last so it
               // overrides any guid copied above.
               if (value instanceof ScenarioWindowShadow)
               {
                  ((ScenarioWindow) core).setGuid(((ScenarioWindowShadow) value).getSourceGuid());
               }
               return core;
            }
            catch (Exception ex) 
            {
               throw new ConversionException("Error occurred while copying properties from a "
                     + value.getClass().getName() + " object into a " + type.getName() + " object", ex);
            }
         }

         throw new ConversionException("Object of type " + value.getClass().getName()
               + " cannot be converted into an instance of " + type.getName() + " by " + getClass().getName());
      }

      /** Override this method to copy any extra field values to the core object after all other properties have been
       * copied. */
      public void setCommonFields(DomainObject core, ShadowDomainObject shadow) 
      {
         if (shadow instanceof ShadowDomainEntity) 
         {
            ((DomainEntity) core).setId(((ShadowDomainEntity) shadow).getSourceId());
         }
         else if (core instanceof DomainEntity) 
         {
            ((DomainEntity) core).setId(null);
         }
      }
   }

   /**
    * BeanUtilsBean copyProperties converts nested beans by their declared property type, so values declared as
    * AbstractColumn are converted to the core Column class here.
    */
   private static class AbstractColumnConverter implements Converter
   {
      /**
       * Ignores the requested type and always converts to the core class mapped for ColumnShadow,
       * which is Column.
       */
      private Converter converter = new CoreConverter();

      @SuppressWarnings("unchecked")
      public Object convert(Class type, Object value)
      {
         return converter.convert(
               SHADOW_TO_CORE_CLASS_MAP.get(ColumnShadow.class.getName()), value);
      }
   }

   /** Converter which always returns null. */
   private static class ToNullConverter implements Converter
   {
      @SuppressWarnings("unchecked")
      public Object convert(Class type, Object value)
      {
         return null;
      }
   }

   /**
    * Convert a shadow list to a core list.
    */
   private static class ListConverter implements Converter
   {
      @SuppressWarnings("unchecked")
      public Object convert(Class type, Object value)
      {
         if (value == null)
         {
            return null;
         }

         // Only the exact List interface type is accepted; a property declared as a concrete list
         // class throws.
         if (!List.class.equals(type) || !(value instanceof List))
         {
            throw new ConversionException(type.getName() + " cannot be converted to List");
         }

         List srcList = (List) value;
         if (srcList.isEmpty())
         {
            // A new empty list is returned, so the core object never shares the shadow's empty
            // collection.
            return new ArrayList<Object>(0);
         }

         Class<?> elementType = getElementType(srcList);
         if (DomainObject.class.isAssignableFrom(elementType))
         {
            List destList = new ArrayList(srcList.size());
            try
            {
               ConvertUtilsBean cUtils = BUB.getConvertUtils();
               for (Object element : srcList)
               {
                  // Skip logically deleted objects or objects that are not active in deployment
                  if ((element instanceof LogicallyDeletable && ((LogicallyDeletable) element).isLogicalDelInd())
                        || (element instanceof ExcludableFromDeployment && !((ExcludableFromDeployment) element).isActiveInDeployment()))
                  {
                     continue;
                  }
                  // Each element is converted to the core class mapped from its own runtime class.
                  // An unmapped class, or a null element, throws inside the loop and is rethrown
                  // as a ConversionException.
                  destList.add(cUtils.convert(element, getCoreClass(element.getClass())));
               }
               return destList;
            }
            catch (Exception ex)
            {
               throw new ConversionException("Error occurred while converting List", ex);
            }
         }
         else
         {
            // Lists whose elements are not domain objects are returned as the same instance, so
            // the shadow and core objects share them.
            return srcList;
         }
      }
   }

   /**
    * Convert a shadow set to a core set.
    */
   private static class SetConverter implements Converter
   {
      @SuppressWarnings("unchecked")
      public Object convert(Class type, Object value)
      {
         if (value == null)
         {
            return null;
         }

         if (!Set.class.equals(type) || !(value instanceof Set))
         {
            throw new ConversionException(type.getName() + " cannot be converted to Set");
         }

         Set srcSet = (Set) value;
         if (srcSet.isEmpty())
         {
            return new HashSet<Object>(0);
         }

         // Works like ListConverter. Because the result is a HashSet, converted elements that are
         // equal collapse into one, and the same instance is reused for an entity already
         // translated.
         Class<?> elementType = getElementType(srcSet);
         if (DomainObject.class.isAssignableFrom(elementType))
         {
            Set destList = new HashSet(srcSet.size());
            try
            {
               ConvertUtilsBean cUtils = BUB.getConvertUtils();
               for (Object element : srcSet)
               {
                  // Skip logically deleted objects or objects that are not active in deployment
                  if ((element instanceof LogicallyDeletable && ((LogicallyDeletable) element).isLogicalDelInd())
                        || (element instanceof ExcludableFromDeployment && !((ExcludableFromDeployment) element).isActiveInDeployment()))
                  {
                     continue;
                  }
                  destList.add(cUtils.convert(element, getCoreClass(element.getClass())));
               }
               return destList;
            }
            catch (Exception ex)
            {
               throw new ConversionException("Error occurred while converting List", ex);
            }
         }
         else
         {
            // Sets of non-domain values are returned as the same instance as the shadow's set.
            return srcSet;
         }
      }
   }
}
