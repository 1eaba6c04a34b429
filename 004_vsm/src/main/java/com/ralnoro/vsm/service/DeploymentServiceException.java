/*
 * Application exception that carries either a plain message or a message-bundle key with optional
 * string parameters; the four constants are such keys.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.ApplicationException;

/**
 * Thrown when an error occurs during a workflow or service method that the client should be made aware of.
 */
public class DeploymentServiceException extends ApplicationException {

	private static final long serialVersionUID = 1L;

	public static final String MISSING_REQ_INPUT_COLS = "ExceptionHandler.depServiceException.missingReqInputCols.fmt.txt";
	public static final String MISSING_ANCHOR_DATES = "ExceptionHandler.depServiceException.missingAnchorDates.txt";
	public static final String CANNOT_REFRESH = "ExceptionHandler.depServiceException.cannotRefresh.txt";
	public static final String CANNOT_ADD_WINDOWS = "ExceptionHandler.depServiceException.cannotAddWin.txt";

	/**
	 * Null unless a key-taking constructor set it; those constructors leave the exception's own
	 * message unset.
	 */
	private String msgKey = null;

	private String[] msgParam = null;

	public DeploymentServiceException() {
		super();
	}

	public DeploymentServiceException(String message) {
		super(message);
	}

	public DeploymentServiceException(Throwable cause) {
		super(cause);
	}

	public DeploymentServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The boolean is never read; it only tells this constructor apart from the one taking a plain
	 * message.
	 */
	public DeploymentServiceException(String key, boolean useMsgKey) {
		super();
		msgKey = key;
	}

	public DeploymentServiceException(String key, boolean useMsgKey, Throwable cause) {
		super(cause);
		msgKey = key;
	}

	/**
	 * With varargs, (MISSING_REQ_INPUT_COLS, "a", "b") gives msgParam {"a","b"} and no extra
	 * arguments give an empty array. A call with just one string picks the message constructor
	 * instead, so msgKey stays null.
	 */
	public DeploymentServiceException(String key, String... param) {
		super();
		msgKey = key;
		msgParam = param;
	}

	public DeploymentServiceException(String key, String param[], Throwable cause) {
		super(cause);
		msgKey = key;
		msgParam = param;
	}

	public String getMsgKey() {
		return msgKey;
	}

	public String[] getMsgParam() {
		return msgParam;
	}

}
