package com.ralnoro.vsm.util;

import com.ralnoro.vsm.ApplicationException;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.springframework.beans.BeanUtils;

/**
 * A map of the simple readable properties of a bean (see {@link PropertyUtils#isSimpleProperty(Class)}),
 * keyed by property name. Referenced objects and collections are left out, so lazy or cyclic graphs are
 * never walked. The values are read once, when the map is built; a null bean gives an empty map.
 */
public class SimplePropertyBeanMap extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public SimplePropertyBeanMap(Object bean) {
		if (bean == null) {
			return;
		}
		// A HashMap, so entries do not keep the order of the property descriptors.
		for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(bean.getClass())) {
			try {
				PropertyUtils.removeBridgeMethods(pd);
				Method readMethod = pd.getReadMethod();
				// Skips write-only properties and indexed properties that have no plain type.
				if (readMethod == null || pd.getPropertyType() == null || !PropertyUtils.isSimpleProperty(pd.getPropertyType())) {
					continue;
				}
				put(pd.getName(), readMethod.invoke(bean));
			} catch (Exception e) {
				// One failing getter aborts the whole map; no partial map is returned. A getter's
				// own exception arrives wrapped in InvocationTargetException.
				throw new ApplicationException("Error while reading property " + pd.getName() + " of " + bean.getClass().getName(), e);
			}
		}
	}

}
