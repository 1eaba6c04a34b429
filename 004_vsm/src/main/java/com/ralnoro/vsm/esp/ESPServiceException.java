/*
 * Reports failures when working with the stream processing server, carrying either an ordinary
 * message and cause or a message key with optional string parameters for later localization.
 * Callers choose a constructor by which of message, cause, key and parameters they have, and
 * whatever a constructor does not set stays null. Code that handles the exception reads getMsgKey
 * and getMsgParam to build the user-facing text.
 */
package com.ralnoro.vsm.esp;

import com.ralnoro.vsm.ApplicationException;

/**
 * This exception is thrown when there is an error communicating with the
 * Event Stream Processing server.
 */
public class ESPServiceException extends ApplicationException {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Message keys meant for the aMsgKey constructor argument; each value is a lookup key into
	 * message properties, not the displayed text.
	 */
	public static final String DEPLOYMENT_INCOMPATIBLE = "ExceptionHandler.espServiceException.incompatibleDeployment.fmt.txt";
	public static final String CONNECT_ERROR = "ExceptionHandler.espServiceException.connectError.txt";
	public static final String UNKNOWN_SERVER_HOST = "ExceptionHandler.espServiceException.unknownServerHost.txt";
	public static final String RESOURCE_CLEANUP_FAILURE = "ExceptionHandler.espServiceException.resourceCleanupFailure.txt";
	public static final String UNABLE_TO_TRANSLATE_EXPONENTIATION = "ExceptionHandler.espServiceException.unableToTranslateExponentiation.fmt.txt";
	public static final String MISSING_SERVER_HOST = "ExceptionHandler.espServiceException.missingServerHost.txt";
	public static final String INVALID_PUB_SUB_PORT = "ExceptionHandler.espServiceException.invalidPubSubPort.txt";
	public static final String MISSING_PUB_SUB_PORT = "ExceptionHandler.espServiceException.missingPubSubPort.txt";
	public static final String INVALID_XML_SERVER_PORT = "ExceptionHandler.espServiceException.invalidXmlServerPort.txt";
	public static final String MISSING_XML_SERVER_PORT = "ExceptionHandler.espServiceException.missingXmlServerPort.txt";
	public static final String INVALID_NO_THREADS = "ExceptionHandler.espServiceException.invalidNoThreads.txt";
	public static final String NO_PRIMARY_KEY_FOR_TABLE = "ExceptionHandler.espServiceException.noPrimaryKeyForTable.fmt.txt";
	public static final String FACT_TABLE_ON_RIGHT_SIDE_OF_JOIN_NOT_ALLOWED = "ExceptionHandler.espServiceException.factTableNotAllowedOnRightSideOfJoin.fmt.txt";
	public static final String MORE_THAN_ONE_SCENARIO_ON_RIGHT_SIDE_OF_JOIN_NOT_ALLOWED = "ExceptionHandler.espServiceException.moreThanOneScenarioNotAllowedOnRightSideOfJoin.fmt.txt";
	public static final String INVALID_EXPRESSION = "ExceptionHandler.espServiceException.invalidExpression.fmt.txt";
	public static final String INVALID_STRING_LITERAL = "ExceptionHandler.espServiceException.invalidStringLiteral.fmt.txt";
	public static final String KEY_OUTPUT_COLUMN_CANNOT_BE_MODIFIED  = "ExceptionHandler.espServiceException.keyOutputColumnCannotBeModified.fmt.txt";
	public static final String NOT_23_SERVER = "ExceptionHandler.espServiceException.not_23_server.txt";
	public static final String NOT_31_SERVER = "ExceptionHandler.espServiceException.not_31_server.txt";
	public static final String DEPLOYMENT_FAILED = "ExceptionHandler.espServiceException.deployment_failed.txt";
	public static final String NO_ESP_VERSION_PROPERTY = "ExceptionHandler.espServiceException.no_esp_version_property.txt";
	public static final String NOT_SUPPORTED_VERSION = "ExceptionHandler.espServiceException.not_supported_version.fmt.txt";
	public static final String ESP_VERSION_CANNOT_BE_NULL = "ExceptionHandler.espServiceException.esp_version_cannot_be_null.txt";
	public static final String NOT_KEY_COLUMN = "ExceptionHandler.espServiceException.not_key_column.txt";
	
	
	
	/**
	 * A published message key used to retrieve the localized message from
	 * properties.
	 */
	private String msgKey = null;
	
	/**
	 * Parameters for a formatted message.
	 */
	private String[] msgParam = null;
	
	/**
	 * Sets neither key nor parameters, so getMsgKey and getMsgParam both return null.
	 */
	public ESPServiceException() {
		super();
	}
	
	/**
	 * @param message
	 */
	public ESPServiceException(String message) {
		super(message);
	}
	
	/**
	 * @param t
	 */
	public ESPServiceException(Throwable t) {
		super(t);
	}
	
	/**
	 * @param message
	 * @param t
	 */
	public ESPServiceException(String message, Throwable t) {
		super(message, t);
	}
	
	/**
	 * The boolean is never read; it only steers overload resolution away from
	 * ESPServiceException(String), so the string is stored as the key and the Throwable message is
	 * left unset.
	 */
	public ESPServiceException(String aMsgKey, boolean useMsgKey) {
		msgKey = aMsgKey;
	}
	
	/**
	 * Key plus cause; msgParam stays null.
	 */
	public ESPServiceException(String aMsgKey, boolean useMsgKey, Throwable t) {
		super(t);
		msgKey = aMsgKey;
	}
	
	/**
	 * Chosen only with two or more parameter strings or an explicit array: new
	 * ESPServiceException(KEY, "a", "b") stores {"a", "b"} with no cause or Throwable message,
	 * while a single extra string resolves to the (String, String) overload instead.
	 */
	public ESPServiceException(String aMsgKey, String... aMsgParam) {
		msgKey = aMsgKey;
		msgParam = aMsgParam;
	}
	
	/**
	 * The second string serves twice, as the Throwable message and as the only format parameter,
	 * so msgParam has length 1.
	 */
	public ESPServiceException(String aMsgKey, String message) {
		super(message);
		msgKey = aMsgKey;
		msgParam = new String[1];
		msgParam[0] = message;
	}
	
	/**
	 * Stores the caller's array reference without copying and records t as the cause.
	 */
	public ESPServiceException(String aMsgKey, String aMsgParam[], Throwable t) {
		super(t);
		msgKey = aMsgKey;
		msgParam = aMsgParam;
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
		// Returns the stored array itself, so changes made through it show up in this exception;
		// null when no constructor set parameters.
		return msgParam;
	}

}
