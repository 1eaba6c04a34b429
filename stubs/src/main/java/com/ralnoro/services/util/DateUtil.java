/*
 * Stand-in for the services' date conversion utility (the outside utility is not available):
 * converts between Java time (milliseconds since 1970-01-01 UTC) and the server's datetime values
 * (seconds since 1960-01-01 00:00, counted on the local wall clock of the time zone).
 */
package com.ralnoro.services.util;

import java.util.TimeZone;

public final class DateUtil {

	/** Seconds from 1960-01-01 to 1970-01-01. */
	private static final double EPOCH_1960_TO_1970 = 315619200d;

	private DateUtil() {
	}

	/** The server datetime of the Java time, on the wall clock of tz. */
	public static double javaDateToSASDateTime(long millis, TimeZone tz) {
		return (millis + tz.getOffset(millis)) / 1000d + EPOCH_1960_TO_1970;
	}

	/** The Java time of the server datetime, read as a wall-clock time in tz. */
	public static long SASDateTimeToJavaDate(double sasDateTime, TimeZone tz) {
		long wall = Math.round((sasDateTime - EPOCH_1960_TO_1970) * 1000d);
		long guess = wall - tz.getOffset(wall - tz.getRawOffset());
		return wall - tz.getOffset(guess);
	}
}
