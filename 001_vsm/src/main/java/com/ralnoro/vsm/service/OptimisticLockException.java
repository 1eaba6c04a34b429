package com.ralnoro.vsm.service;

import com.ralnoro.vsm.ApplicationException;

import org.apache.commons.lang.ClassUtils;

/**
 * Raised when an object was changed in another session after it was read; only the short class
 * name of that object is kept.
 */
public class OptimisticLockException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    /**
     * Simple string identifying the invalid locked object type.
     */
    private String _lockedObjectType = "<unknown>";

    /**
     * Construct an instance
     *
     * @param invalidObject An invalid object
     */
    public OptimisticLockException(Object invalidObject) {
        // A null object leaves the type as "<unknown>".
        setLockedObjectType(invalidObject);
    }

    /**
     * Get the type of invalid object
     */
    public String getLockedObjectType() {
        return _lockedObjectType;
    }

    /**
     * Set the type of object that is locked
     */
    private void setLockedObjectType(Object invalidObject) {
        if (invalidObject != null) {
            // Short name drops the package, so com.ralnoro.vsm.domain.Scenario becomes "Scenario".
            _lockedObjectType = ClassUtils.getShortClassName(invalidObject.getClass());
        }
    }
}
