/*
 * Application exception for deployment-service failures that carries either a plain message and
 * cause, or a message key with optional string parameters for a caller to look up and fill in.
 * Four key constants are provided for the second form.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.ApplicationException;

public class DeploymentServiceException extends ApplicationException
{

    private static final long serialVersionUID = 1L;

    public final static String MISSING_REQ_INPUT_COLS =
            "ExceptionHandler.depServiceException.missingReqInputCols.txt";

    public final static String MISSING_ANCHOR_DATES =
            "ExceptionHandler.depServiceException.missingAnchorDates.txt";

    public final static String CANNOT_REFRESH =
            "ExceptionHandler.depServiceException.cannotRefresh.txt";

    public final static String CANNOT_ADD_WINDOWS =
            "ExceptionHandler.depServiceException.cannotAddWin.txt";

    /**
     * Null unless one of the key constructors was used.
     */
    private String msgKey = null;

    private String[] msgParam = null;

    public DeploymentServiceException()
    {
    }

    public DeploymentServiceException(String message)
    {
        super(message);
    }

    public DeploymentServiceException(Throwable cause)
    {
        super(cause);
    }

    public DeploymentServiceException(String message, Throwable cause)
    {
        super(message, cause);

    }

    /**
     * The boolean only selects this constructor over the String message one; its value is ignored,
     * and no message reaches the superclass.
     */
    public DeploymentServiceException(String key, boolean useMsgKey)
    {
        this.msgKey = key;

    }

    public DeploymentServiceException(String key, boolean useMsgKey, Throwable cause)
    {
        super(cause);
        this.msgKey = key;
    }

    /**
     * Varargs: (MISSING_ANCHOR_DATES, "w1") stores the key and a one-element array. A call with
     * the key alone binds to the String message constructor instead, so msgKey stays null.
     */
    public DeploymentServiceException(String key, String... param)
    {

        this.msgKey = key;
        this.msgParam = param;
    }

    /**
     * Same as the varargs form, but it also chains a cause to the superclass.
     */
    public DeploymentServiceException(String key, String[] param, Throwable cause)
    {
        super(cause);
        this.msgKey = key;
        this.msgParam = param;
    }

    /**
     * @return the msgKey
     */
    public String getMsgKey()
    {
        return msgKey;
    }

    /**
     * @return the msgParam
     */
    public String[] getMsgParam()
    {
        return msgParam;
    }

}
