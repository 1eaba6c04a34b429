package com.ralnoro.vsm.domain;

/**
 * Enum for the condition type. GROUPING - for Grouping condition; RANGE - for
 * Range condition;
 */

public enum ConditionType {

	/**
	 * NORMAL has no description in the type comment.
	 */
	GROUPING, RANGE, NORMAL
}
