package com.ralnoro.vsm.util;

import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;

public final class ProxyUtils {
	private ProxyUtils() {
		
	}
	
   /**
     * Extracts and returns implementation class of the passed in object. For proxied object, this method
     * will return base implementation class, i.e.: for Hibernate instrumented POJO, this method will
     * return POJO class, not instrumentation class that extends POJO class.
     *
     * @param object instance of an object
     * @return implementation class of the object
     */
    public static final Class<?> getImplClass(Object object) {
        // Null input yields null rather than throwing.
        if (object == null) return null;

        if (object instanceof HibernateProxy) {
            // Resolves the real entity class behind a Hibernate proxy, which may initialize it and
            // needs an open session.
            return Hibernate.getClass(object);
        } else {
            return object.getClass();
        }
    }
}
