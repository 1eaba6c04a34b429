package com.ralnoro.vsm.util;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.DomainObject;

import java.beans.PropertyDescriptor;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.BeanUtilsBean2;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.DateConverter;

/**
 * Helper class for copying property values into {@code DomainObject} instances.
 */
public final class DomainObjectTranslater {
    
    /**
     * This is a separate BeanUtilsBean from the cloner's, so the converters registered here do not
     * affect cloning.
     */
    private static BeanUtilsBean bub = new BeanUtilsBean2();
    
    // register the date and enum converters
    static {
        ConvertUtilsBean convUtil = bub.getConvertUtils();
        convUtil.register(new DateConverter(null), Date.class);
        // Only DataType is registered, so any other enum property falls back to the default
        // conversion.
        convUtil.register(new EnumConverter(), DataType.class);
    }
    
    private DomainObjectTranslater() {
        
    }
    
    /**
     * Copy the values of the supplied map into the matching writable
     * properties of the {@code DomainObject}.
     *
     * @param obj The {@code DomainObject} to populate.
     * @param values The map of property names to values.
     * @param simplePropertiesOnly Flag indicating that only simple properties should be copied.
     */
    @SuppressWarnings("rawtypes")
    public static void translate(DomainObject obj, Map<String, Object> values,
            boolean simplePropertiesOnly) {
        if (obj == null || values == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            try {
                if (bub.getPropertyUtils().isWriteable(obj, entry.getKey())) {
                    PropertyDescriptor pd =
                            bub.getPropertyUtils().getPropertyDescriptor(obj, entry.getKey());
                    // Bridge methods are removed first so the descriptor reports the real property
                    // type, not the erased one.
                    PropertyUtils.removeBridgeMethods(pd);
                    if (!simplePropertiesOnly
                            || PropertyUtils.isSimpleProperty(pd.getPropertyType())) {
                        // copyProperty converts the value to the property type, for example a
                        // string name into a DataType constant.
                        bub.copyProperty(obj, entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                throw new ApplicationException(
                        "Error while copying domain object property into the given Map", e);
            }
        }
    }
    
    /**
     * Copy the property values of the target {@code DomainObject} into
     * the matching writable properties of the source {@code DomainObject}.
     *
     * @param src The {@code DomainObject} into which the properties are copied from target.
     * @param tgt The target {@code DomainObject} from which the properties are copied into source.
     * @param ignoredProperties list of properties to be ignored during copying
     */
    @SuppressWarnings("rawtypes")
    public static void copy(DomainObject src, DomainObject tgt, List<String> ignoredProperties) {
        if (src == null || tgt == null) {
            return;
        }
        // The descriptors come from tgt's class, so only properties that exist on tgt and are
        // writable on src are copied.
        PropertyDescriptor[] descriptors =
                bub.getPropertyUtils().getPropertyDescriptors(tgt.getClass());
        for (PropertyDescriptor entry : descriptors) {
            // ignore the list of properties during copying
            if (ignoredProperties.contains(entry.getName())) {
                continue;
            }
            try {
                if (bub.getPropertyUtils().isWriteable(src, entry.getName())) {
                    PropertyDescriptor pd =
                            bub.getPropertyUtils().getPropertyDescriptor(src, entry.getName());
                    PropertyUtils.removeBridgeMethods(pd);
                    // check whether the read method of the source object
                    // for the corresponding property is parameterless
                    if (pd.getReadMethod().getParameterTypes().length == 0) {
                        // Get the value of the property in the target object by invoking property readmethod
                        // and copy it onto the source object
                        bub.copyProperty(
                                src, entry.getName(), entry.getReadMethod().invoke(tgt));
                    }
                }
            } catch (Exception e) {
                throw new ApplicationException(
                        "Error while copying properties from source to target object", e);
            }
        }
    }
    
    /**
     * Implementation of {@code Converter} for converting strings to {@code DataType} enum values.
     * Used by {@code ConvertUtilsBean} when converting a value for a property.
     */
    private static class EnumConverter implements Converter {

        @SuppressWarnings("unchecked")
        @Override
        public Object convert(Class type, Object value) {
            if (type.isEnum()) {
            	// An unknown constant name throws IllegalArgumentException, and a null value
            	// becomes the string "null", which fails the same way.
            	return Enum.valueOf(type, String.valueOf(value));
            }
            // Non-enum target types yield null.
            return null;
        }
    }    
}
