package com.ralnoro.vsm.service;

/**
 * Exception indicating a name is missing for a User, Folder, etc.
 */
public class NameMissingException extends ValidationException {

    private static final long serialVersionUID = 1L;

    public NameMissingException() {
        super();
    }

    public NameMissingException(String msg) {
        super(msg);
    }

    public NameMissingException(Throwable cause) {
        super(cause);
    }
}
