package com.ralnoro.vsm.persistence;

/**
 * The exception indicates that no records where updated by the operation.
 * It is thrown in place of <code>org.hibernate.StaleObjectStateException</code>.
 */
public class NoRecordsUpdatedException extends DataAccessRuntimeException {
    /**
     * Keeps the serialized form stable across builds that change nothing in this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No message and no cause are given, so getMessage() returns null unless a subclass sets one.
     */
    public NoRecordsUpdatedException() {
    }

    public NoRecordsUpdatedException(String message) {
        super(message);
    }

    public NoRecordsUpdatedException(Throwable cause) {
        super(cause);
    }
}
