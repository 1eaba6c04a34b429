/*
 * Application exception for a code template that cannot be loaded; the message is a fixed prefix
 * followed by the template name, with an optional cause.
 */
package com.ralnoro.vsm.codegen;

import com.ralnoro.vsm.ApplicationException;

public class NoCodeTemplateFoundException extends ApplicationException {
    private static final long serialVersionUID = 1L;
    private final static String MESSAGE = "Template could not be found:  ";
    
    public NoCodeTemplateFoundException(String templateName, Throwable cause) {
        super(MESSAGE + templateName, cause);
    }

    public NoCodeTemplateFoundException(String templateName) {
        super(MESSAGE + templateName);
    }
}
