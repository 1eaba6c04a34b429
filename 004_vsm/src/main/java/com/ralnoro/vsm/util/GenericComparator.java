/*
 * Orders objects by values read through public no-argument getters named by string. Each pair of
 * values is compared with its own compareTo, or with compareToIgnoreCase for strings when case is
 * ignored. Up to two getters, or an array of getters, supply the sort keys, and each key is
 * consulted only while earlier keys tie. Reflection failures are logged and count as a tie.
 */
package com.ralnoro.vsm.util;

import java.lang.reflect.Method;
import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericComparator<T> implements Comparator<T> {
	
	private static final Logger logger = LoggerFactory.getLogger(GenericComparator.class);
	
	private String[] methods = null;
	private String getterMethod1 = null;
	private String getterMethod2 = null;
	private boolean isIgnoreCase = false;
	/**
	 * When false, only the sign of compareTo results is flipped; null ordering stays the same.
	 */
	private boolean isAscending = true;

	public GenericComparator(String getterMethod1, boolean isIgnoreCase) {
		this(getterMethod1, null, isIgnoreCase);
	}

	public GenericComparator(String getterMethod1, String getterMethod2, boolean isIgnoreCase) {
		this.getterMethod1 = getterMethod1;
		this.getterMethod2 = getterMethod2;
		this.isIgnoreCase = isIgnoreCase;
	}

	public GenericComparator(String[] methods, boolean isIgnoreCase) {
		this.methods = methods;
		this.isIgnoreCase = isIgnoreCase;
	}

	public boolean isIgnoreCase() {
		return isIgnoreCase;
	}

	public void setIgnoreCase(boolean isIgnoreCase) {
		this.isIgnoreCase = isIgnoreCase;
	}

	public boolean isAscending() {
		return isAscending;
	}

	public void setAscending(boolean isAscending) {
		this.isAscending = isAscending;
	}

	@Override
	public int compare(T o1, T o2) {
		int comp = 0;

		if (comp == 0 && getterMethod1 != null) {
			comp = compare(o1, o2, getterMethod1);
		}

		if (comp == 0 && getterMethod2 != null) {
			comp = compare(o1, o2, getterMethod2);
		}

		// Set only by the array constructor; the loop stops at the first getter whose values
		// differ.
		if (methods != null && methods.length > 0) {
			for (int i=0; i<methods.length; i++) {
				comp = compare(o1, o2, methods[i]);
				if (comp != 0) {
					break;
				}
			}
		}

		return comp;
	}


	/**
	 * Null objects and null getter values sort before non-null ones, whatever isAscending says.
	 * compareTo is looked up with exactly object2's runtime class as its parameter type, so a type
	 * whose compareTo takes a supertype is not found; that and any other exception is logged and
	 * gives 0. Example: with case ignored, apple against Banana gives a negative value, and a
	 * positive one when descending.
	 */
	private  int  compare(Object o1, Object o2, String method) {
		Method objMethod1 = null;
		Method objMethod2 = null;
		Method compareMethod = null;
		String compareMethodName="compareTo";
		String compareToIgnoreCase="compareToIgnoreCase";
		Object object1 = null;
		Object object2 = null;
		Object compareValue = null;

		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1!= null && o2 == null) {
			return 1;
		} else if (o1== null && o2 != null) {
			return -1;
		}

		try {
			objMethod1= o1.getClass().getMethod(method);
			objMethod2 = o2.getClass().getMethod(method);

			object1 = objMethod1.invoke(o1);
			object2 = objMethod2.invoke(o2);

			if (object1 == null && object2 == null) {
				return 0;
			} else if (object1!= null && object2 == null) {
				return 1;
			} else if (object1== null && object2 != null) {
				return -1;
			}

			if (isIgnoreCase && object1 instanceof String) {
				compareMethod = object1.getClass().getMethod(compareToIgnoreCase, object2.getClass());
			} else {
				compareMethod = object1.getClass().getMethod(compareMethodName, object2.getClass());
			}

			compareValue = compareMethod.invoke(object1, object2);

			if (!(compareValue instanceof Integer)) {
				return 0;
			}

			if (!isAscending) {
				return ((Integer)compareValue).intValue() * -1;
			}
			return ((Integer)compareValue).intValue();

		} catch (Exception e) {
			logger.error("", e);
			return 0;
		} 
	}
}
