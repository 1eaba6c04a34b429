package com.ralnoro.vsm.domain;

/**
 * Enum for data types.
 * 
 */
public enum DataType
{
	/**
	 * Only numeric and character types are distinguished.
	 */
	NUMERIC, CHARACTER;
}
