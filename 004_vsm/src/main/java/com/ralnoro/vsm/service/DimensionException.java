/*
 * Unchecked exception that can carry an error key such as DIMENSION_COLUMNS_IN_USE, given in the
 * constructor or set later.
 */
package com.ralnoro.vsm.service;

public class DimensionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public final static String DIMENSION_COLUMNS_IN_USE = "ExceptionHandler.columnDependency.dimension.txt";

	private String errKey = null;

	public DimensionException() {
		super();
	}

	/**
	 * Sets only the key; the exception's message stays null.
	 */
	public DimensionException(String errKey) {
		this.errKey = errKey;
	}

	public DimensionException(Throwable cause) {
		super(cause);
	}

	public DimensionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @return the errKey
	 */
	public String getErrKey() {
		return errKey;
	}

	/**
	 * @param errKey the errKey to set
	 */
	public void setErrKey(String errKey) {
		this.errKey = errKey;
	}

}
