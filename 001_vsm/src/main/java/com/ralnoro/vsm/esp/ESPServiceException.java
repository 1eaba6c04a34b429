/*
 * Application exception that carries either a plain message and cause, handed to
 * ApplicationException, or a message key plus optional string parameters, kept in its own fields
 * and read back through getMsgKey and getMsgParam. The public constants are the keys meant to be
 * passed as msgKey. Which form gets built depends on overload choice: a single String argument is
 * treated as a message, not a key.
 */
package com.ralnoro.vsm.esp;

import com.ralnoro.vsm.ApplicationException;

public class ESPServiceException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public static final String DEPLOYMENT_INCOMPATIBLE = "ExceptionHandler.espServiceException.incompatibleDeployment.txt";
    public static final String CONNECT_ERROR = "ExceptionHandler.espServiceException.connectError.txt";
    public static final String UNKNOWN_SERVER_HOST = "ExceptionHandler.espServiceException.unknownServerHost.txt";
    public static final String RESOURCE_CLEANUP_FAILURE = "ExceptionHandler.espServiceException.resourceCleanupFailure.txt";
    public static final String UNABLE_TO_TRANSLATE_EXPONENTIATION = "ExceptionHandler.espServiceException.unableToTranslateExponentiation.txt";
    public static final String MISSING_SERVER_HOST = "ExceptionHandler.espServiceException.missingServerHost.txt";
    public static final String INVALID_PUB_SUB_PORT = "ExceptionHandler.espServiceException.invalidPubSubPort.txt";
    public static final String MISSING_PUB_SUB_PORT = "ExceptionHandler.espServiceException.missingPubSubPort.txt";
    public static final String INVALID_XML_SERVER_PORT = "ExceptionHandler.espServiceException.invalidXmlServerPort.txt";
    public static final String MISSING_XML_SERVER_PORT = "ExceptionHandler.espServiceException.missingXmlServerPort.txt";
    public static final String INVALID_NO_THREADS = "ExceptionHandler.espServiceException.invalidNoThreads.txt";
    public static final String NO_PRIMARY_KEY_FOR_TABLE = "ExceptionHandler.espServiceException.noPrimaryKeyForTable.txt";
    public static final String FACT_TABLE_ON_RIGHT_SIDE_OF_JOIN_NOT_ALLOWED = "ExceptionHandler.espServiceException.factTableNotAllowedOnRightSideOfJoin.txt";
    public static final String INVALID_EXPRESSION = "ExceptionHandler.espServiceException.invalidExpression.txt";
    public static final String INVALID_STRING_LITERAL = "ExceptionHandler.espServiceException.invalidStringLiteral.txt";
    public static final String KEY_OUTPUT_COLUMN_CANNOT_BE_MODIFIED = "ExceptionHandler.espServiceException.keyOutputColumnCannotBeModified.txt";

    /**
     * Stays null for the message and cause constructors, so a null key marks an exception built
     * from a plain message or cause.
     */
    private String msgKey = null;
    private String[] msgParam = null;

    public ESPServiceException() {
    }

    public ESPServiceException(String message) {
        super(message);
    }

    public ESPServiceException(Throwable cause) {
        super(cause);
    }

    public ESPServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The boolean is ignored; it only separates this overload from ESPServiceException(String
     * message), so new ESPServiceException(KEY, true) stores KEY as a key and passes no message to
     * the superclass.
     */
    public ESPServiceException(String msgKey, boolean isMsgKey) {
        this.msgKey = msgKey;
    }

    public ESPServiceException(String msgKey, boolean isMsgKey,
            Throwable cause) {
        super(cause);
        this.msgKey = msgKey;
    }

    /**
     * A call with one String resolves to the message constructor, not this varargs one; with two
     * or more Strings, as in (KEY, "a", "b"), the key is stored and the array {"a", "b"} becomes
     * msgParam.
     */
    public ESPServiceException(String msgKey, String... param) {
        this.msgKey = msgKey;
        this.msgParam = param;
    }

    /**
     * An explicit array is needed here to add a cause, because a varargs parameter has to come
     * last.
     */
    public ESPServiceException(String msgKey, String[] param,
            Throwable cause) {
        super(cause);
        this.msgKey = msgKey;
        this.msgParam = param;
    }

    /**
     * @return the msgKey
     */
    public String getMsgKey() {
        return msgKey;
    }

    /**
     * @return the msgParam
     */
    public String[] getMsgParam() {
        return msgParam;
    }

}
