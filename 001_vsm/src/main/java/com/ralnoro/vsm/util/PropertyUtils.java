package com.ralnoro.vsm.util;

import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.OutputColumn;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.BridgeMethodResolver;
import org.springframework.util.ClassUtils;

/**
 * Some wrappers around Spring's and Apache's PropertyUtils methods/classes to extend their functionality.
 *
 */
public class PropertyUtils {
	private PropertyUtils() {
		
	}
	
	/**
	 * A "simple" property is a String, a Date, a primitive or wrapper, or an enum.
	 * @param propertyType
	 * @return
	 */
	public static boolean isSimpleProperty(Class<?> propertyType) {
		// Date subclasses count as simple; other Number types, such as BigDecimal, do not.
		return (propertyType == String.class || Date.class.isAssignableFrom(propertyType) || ClassUtils.isPrimitiveOrWrapper(propertyType) || propertyType.isEnum());
	}

	public static String getDefaultFormat(OutputColumn col) {
		// A null data length throws NullPointerException here.
		return getDefaultFormat(col.getColumnFormat(), col.getDataType(), col.getDataLength().intValue());
	}
	
	public static String getDefaultFormat(String currentFormat, DataType dataType, int length) {
		String format = currentFormat;
		if (StringUtils.isBlank(currentFormat)) {
			// Numeric columns default to COMMA20.2; character columns use the length, so 40 gives
			// "$40.".
			format = (dataType == DataType.NUMERIC) ? "COMMA20.2" : ("$" + length + ".");
		}
		return format;
	}

	/**
	 * Only one thread can operate on a property descriptor's bridge methods at a time.  The changes
	 * to the property descriptor are selected from whichever method is non-null so repeated invocation
	 * of this method should be fairly safe, but also making it synchronized will at least limit the seriousness
	 * of a "misfire".
	 * @param pd
	 * @throws IntrospectionException 
	 */
	public static synchronized void removeBridgeMethods(PropertyDescriptor pd) throws IntrospectionException {
		Method readMethod = pd.getReadMethod();
		Method writeMethod = pd.getWriteMethod();
		// Only acts when a bridge accessor is present; otherwise the descriptor is left unchanged.
		if ((readMethod != null && readMethod.isBridge()) || (writeMethod != null && writeMethod.isBridge())) {
			// first clear them so they won't be included in the next calculation as they will the current ones
			pd.setReadMethod(null);
			pd.setWriteMethod(null);
			// The same descriptor may be cached and shared by the bean library, so this change is
			// seen by every later caller.
			pd.setReadMethod(BridgeMethodResolver.findBridgedMethod(readMethod));
			pd.setWriteMethod(BridgeMethodResolver.findBridgedMethod(writeMethod));
		}
		
	}
}
