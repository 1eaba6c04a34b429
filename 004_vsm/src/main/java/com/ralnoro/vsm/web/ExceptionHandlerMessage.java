package com.ralnoro.vsm.web;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.springframework.http.HttpStatus;

/**
 * The JSON body written by {@link DefaultExceptionResolver} for an exception: the (localized) message,
 * the HTTP status, the exception type and, when asked for, its stack trace.
 */
public class ExceptionHandlerMessage {

    private final String message;
    private final int status;
    private final String exceptionType;
    private final String stackTrace;
    private final boolean showMessage;

    /**
     * @param message the message for the user
     * @param includeStackTrace whether the stack trace goes into the body
     * @param t the exception
     * @param status the HTTP status of the response
     * @param showStackTrace whether the stack trace goes into the body (development mode)
     * @param showMessage whether the client should show the message to the user
     */
    public ExceptionHandlerMessage(String message, boolean includeStackTrace, Throwable t, HttpStatus status,
            boolean showStackTrace, boolean showMessage) {
        this.message = message;
        // The numeric code, for example 404 for NOT_FOUND; a null status throws
        // NullPointerException.
        this.status = status.value();
        // The class of the exception itself, not of its cause; t must not be null.
        this.exceptionType = t.getClass().getName();
        // Either flag alone adds the trace; only when both are false is it null.
        this.stackTrace = (includeStackTrace || showStackTrace) ? getStackTrace(t) : null;
        this.showMessage = showMessage;
    }

    private static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        // Also writes the chain of causes and any suppressed exceptions.
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    /**
     * @return the stack trace, or null when it is not to be shown
     */
    public String getStackTrace() {
        return stackTrace;
    }

    public boolean isShowMessage() {
        return showMessage;
    }
}
