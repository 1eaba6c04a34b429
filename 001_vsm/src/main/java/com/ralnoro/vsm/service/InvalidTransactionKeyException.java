/*
 * Validation exception raised for a column as a transaction key, carrying a fixed message key and
 * the column's name as its single message parameter.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.Column;

/**
 * Thrown when a column cannot be used as a transaction key.
 */
public class InvalidTransactionKeyException extends ValidationException
{
	private static final long serialVersionUID = 1L;

    public static final String INVALID_TRANSACTION_KEY_EXCEPTION = "ExceptionHandler.invalidTransactionKeyException.fmt.txt";
	
	private String[] msgParam = null;
	
	public InvalidTransactionKeyException(Column potentialKeyColumn)
	{
		// A null column fails here with a NullPointerException.
		this.msgParam = new String[] { potentialKeyColumn.getName() };
	}

	public String getMsgKey()
	{
		return INVALID_TRANSACTION_KEY_EXCEPTION;
	}

	public String[] getMsgParam()
	{
		return msgParam;
	}

}
