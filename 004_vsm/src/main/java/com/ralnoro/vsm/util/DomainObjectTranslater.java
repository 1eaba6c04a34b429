package com.ralnoro.vsm.util;

import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.DomainObject;

import java.beans.PropertyDescriptor;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.BeanUtilsBean2;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.DateTimeConverter;

/**
 * Utility to copy property values from one domain object to another.
 */
public final class DomainObjectTranslater {
	
	private static BeanUtilsBean bub = new BeanUtilsBean2();
	
	private DomainObjectTranslater(){}
	
	// Initialize BeanUtilsBean with relevant properties for
	// successful translation of domain object's values to/from string
	static {
		// Registers converters once per class load on the shared BeanUtilsBean used by both copy
		// methods.
		ConvertUtilsBean convUtil = bub.getConvertUtils();
		convUtil.register(new EnumConverter(), DataType.class);
		// Null default means an input that can't be converted yields null instead of throwing.
		convUtil.register(new XMLGregorianCalendarConverter(null), Date.class);
	}
	
	/**
	 * <i>Translates</i> property values from the provided map into the given domain object instance.
	 * 
	 * @param domainObject Domain object instance where the property values from the given map are to be stored.
	 * @param map Map whose values are to be copied into the matching properties of the given domain object.
	 * @param isSimpleOnly	whether to include only bean properties that map directly to a Java language data type
	 * 						(primitives, strings, and primitive wrappers), or should include all bean properties exposed 
	 * 						(which will <i>include</i> domain object instances).
	 */
	public static void translate(DomainObject domainObject, Map<String, Object> map, boolean isSimpleOnly) 
	{
		if (domainObject == null || map == null) {
			return;
		}
		
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			try {
				if (bub.getPropertyUtils().isWriteable(domainObject, entry.getKey())) {
					PropertyDescriptor pd = bub.getPropertyUtils().getPropertyDescriptor(domainObject, entry.getKey());
					// Applied before the type check so the property type reflects the declared,
					// not bridged, signature.
					PropertyUtils.removeBridgeMethods(pd);
					if (isSimpleOnly && !(PropertyUtils.isSimpleProperty(pd.getPropertyType()))) {
						continue;
					}
					bub.copyProperty(domainObject, entry.getKey(), entry.getValue());
				}
			} catch(Exception e) {
				// Any failure stops the loop, so entries copied earlier stay written.
				throw new ApplicationException("Error while copying domain object property into the given Map", e);
			}
		}
	}
	
	/**
	 * <i>Copies</i> property values read from the given target domain object instance <i>into</i> the provided
	 * source domain object instance via <i>setter</i> methods.
	 * 
	 * @param src Domain object instance where the property values read from the target are to be stored.
	 * @param tgt Domain object instance whose property values are to be read.
	 * @param ignoredProperties List of properties which should be ignored from copying.
	 */
	public static void copy(DomainObject src, DomainObject tgt, List<String> ignoredProperties) {
		if (src == null || tgt == null) {
			return;
		}
		
		// Takes properties from the object read from and writes them into the object written to,
		// as the method's own doc states.
		PropertyDescriptor[] descriptors = bub.getPropertyUtils().getPropertyDescriptors(tgt.getClass());
		for (PropertyDescriptor entry : descriptors) {
			// A null list throws here on the first property.
			if (ignoredProperties.contains(entry.getName())) {
				continue;
			}
			try {
				if (bub.getPropertyUtils().isWriteable(src, entry.getName())) {
					PropertyDescriptor pd = bub.getPropertyUtils().getPropertyDescriptor(src, entry.getName());
					PropertyUtils.removeBridgeMethods(pd);
					if (pd.getReadMethod().getParameterTypes().length == 0) {
						// A property with no read method on the written-to object throws a
						// NullPointerException, which is wrapped below.
						bub.copyProperty(src, entry.getName(), entry.getReadMethod().invoke(tgt));
					}
				}
			} catch(Exception e) {
				throw new ApplicationException("Error while copying properties from source to target object", e);
			}
		}
	}
	
	private static class EnumConverter implements Converter {
		
		@Override
		public Object convert(@SuppressWarnings("rawtypes") Class type, Object value) {
			@SuppressWarnings("unchecked")
			Object enumValue = type.isEnum() ? Enum.valueOf(type, String.valueOf(value)) : null;
			return enumValue;
		}
	}
	
	private static class XMLGregorianCalendarConverter extends DateTimeConverter {

	    public XMLGregorianCalendarConverter() {
	    }

	    public XMLGregorianCalendarConverter(Object defaultValue) {
	        super(defaultValue);
	    }

	   /**
	    * <p>Convert the input object into an output object of the specified type.</p>
	    *
	    * <p>In the given <code>value</code> is a XMLGregorianCalendar then it will be
	    * converted to a <code>Calendar</code> object and then pass that into the 
	    * <code>DateTimeConverter</code> to complete the normal conversion to the 
	    * targeted type.</p>
	    *
	    * @param targetType Data type to which this value should be converted.
	    * @param value The input value to be converted.
	    * @exception Exception If conversion cannot be performed
	    *  successfully.
	    *
	    */
	    @Override
	    protected Object convertToType(Class targetType, Object value) throws Exception {
	    	// Throws on null input before any conversion.
	    	value.getClass();
	        if (value instanceof XMLGregorianCalendar) {
	            XMLGregorianCalendar xmlGregCal = (XMLGregorianCalendar)value;
	            // Converting to a Calendar first lets DateTimeConverter handle the value, since it
	            // has no case for XMLGregorianCalendar.
	            Calendar cal = xmlGregCal.toGregorianCalendar();
	            return super.convertToType(targetType, cal);
	        }
	        return super.convertToType(targetType, value);
	    }

	    /**
	     * Defines the default type this <code>Converter</code> handles.
	     */
	    @Override
	    protected Class getDefaultType() {
	        return Date.class;
	    }
	}

}
