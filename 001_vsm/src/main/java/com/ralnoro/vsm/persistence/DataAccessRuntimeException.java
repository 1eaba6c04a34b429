/*
 * Wraps data access failures and, when the innermost cause of a wrapped throwable is a
 * SQLException, also collects the exceptions chained after it through getNextException. Only the
 * cause constructor fills that list. The printStackTrace overrides then print each collected
 * exception after the normal trace, and getMessage reports their messages instead of the usual
 * one.
 */
package com.ralnoro.vsm.persistence;

import com.ralnoro.vsm.ApplicationException;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * General database access related exception.
 */
public class DataAccessRuntimeException extends ApplicationException {

    private static final long serialVersionUID = 1L;
    private List<SQLException> sqlExceptions = new ArrayList<SQLException>();

    /**
     * Create a DataAccessRuntimeException with no message.
     */
    public DataAccessRuntimeException() {
        super();
    }

    /**
     * Create a DataAccessRuntimeException with a message.
     */
    public DataAccessRuntimeException(String message) {
        super(message);
    }

    /**
     * Create a DataAccessRuntimeException with the cause.
     */
    public DataAccessRuntimeException(Throwable cause) {
        super(cause);
        // Follows getCause until it reaches a throwable with no cause of its own; only that
        // innermost throwable is checked for being a SQLException.
        Throwable temp = cause;
        //find "root" cause first.
        while (temp.getCause() != null) {
            temp = temp.getCause();
        }

        if (temp instanceof SQLException) {
            SQLException sqlEx = (SQLException) temp;
            // The root SQLException itself is not added, only the ones chained after it: for a
            // chain A, then B, then C, the list ends up holding B and C.
            while (true) {
                if (sqlEx.getNextException() != null) {
                    sqlEx = sqlEx.getNextException();
                    sqlExceptions.add(sqlEx);
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
        // These chained exceptions cannot be reached through getCause, so they are printed
        // separately after the main trace.
        for (Throwable cause : sqlExceptions) {
            cause.printStackTrace();
        }
    }

    @Override
    public void printStackTrace(PrintStream s) {
        super.printStackTrace(s);
        for (Throwable cause : sqlExceptions) {
            cause.printStackTrace(s);
        }
    }

    @Override
    public void printStackTrace(PrintWriter s) {
        super.printStackTrace(s);
        for (Throwable cause : sqlExceptions) {
            cause.printStackTrace(s);
        }
    }

    @Override
    public String getMessage() {
        // When any chained exceptions were collected, their messages fully replace the normal
        // message. Otherwise the superclass message is returned unchanged.
        if (CollectionUtils.isNotEmpty(sqlExceptions)) {
            return getSqlExceptionMessages();
        } else {
            return super.getMessage();
        }
    }

    private String getSqlExceptionMessages() {
        List<String> messages = new ArrayList<String>();
        for (SQLException sqlEx : sqlExceptions) {
            messages.add(sqlEx.getMessage());
        }
        // Messages are joined in the order they were collected, one per line.
        return StringUtils.join(messages, "\n");
    }
}
