package com.ralnoro.vsm.util;

import com.ralnoro.services.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

/**
 * 		The class <code>DateUtils</code> contains utility methods for SAS to Java and Java to SAS date conversion
 * 		purposes.
 */
public class DateUtils {
	
	/**
	 * Shared by every conversion method below; setTimeZone replaces it and also changes the
	 * JVM-wide default zone.
	 */
	private static TimeZone timeZone = TimeZone.getDefault();
	
	private Set<String> dateTimeFormats = new HashSet<String>();
	private Set<String> dateFormats = new HashSet<String>();
	
	/**
	 * SimpleDateFormat is not thread-safe, so concurrent calls to getSASFormattedDateString may
	 * corrupt output. These formatters keep the JVM default zone from class load, not a later
	 * setTimeZone.
	 */
	private static final SimpleDateFormat sasDateFormat = new SimpleDateFormat("ddMMMyyyy");
	
	private static final SimpleDateFormat sasDateTimeFormat = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss");
		
	private static class SingletonHolder {
		/**
		 * Built lazily on first use of getInstance or the static format checks; the holder-class
		 * idiom makes that creation thread-safe.
		 */
		private final static DateUtils INSTANCE = new DateUtils();
	}
	
	private DateUtils() {}
	
	/**
	 * Singleton method to return an instance of <code>DateUtils</code>
	 * @return instance of DateUtils
	 */
	public static DateUtils getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Checks if the given SAS format name represents a SAS Date. Returns true if the given format name
	 * is a SAS Date format.
	 * @param format SAS Format name
	 * @return true if it is a SAS Date format
	 */
	public static boolean isSASDateFormat(String format) {
		String rootFormatName = getRootFormatName(format);
		// Returns false for a blank name, since the root becomes "" and only matches if "" was
		// registered.
		return (SingletonHolder.INSTANCE.dateFormats.contains(rootFormatName));
	}
	
	/**
	 * Checks if the given SAS format name represents a SAS DateTime. Returns true if the given format name
	 * is a SAS DateTime format.
	 * @param format SAS Format name
	 * @return true if it is a SAS DateTime format
	 */
	public static boolean isSASDateTimeFormat(String format) {
		String rootFormatName = getRootFormatName(format);
		return (SingletonHolder.INSTANCE.dateTimeFormats.contains(rootFormatName));		
	}
	
	/**
	 * Gets the base name of the SAS Format.
	 * @param formatName SAS Format name
	 * @return base format name
	 */
	public static String getRootFormatName(String formatName) {
		if (StringUtils.isBlank(formatName)) {
			return "";
		}
		// Upper-casing means the registered sets must hold upper-case names to match.
		formatName = StringUtils.upperCase(formatName);
		char currentChar;
		int baseNameEndIndex = -1;
		// Scans from the end, skipping trailing digits and dots, so "DATETIME20." gives "DATETIME"
		// and "date9" gives "DATE".
		for (int i = formatName.length() - 1; i >= 0; i--) {
			currentChar = formatName.charAt(i);
			if (Character.isDigit(currentChar) || currentChar == '.') {
				continue;
			} else {
				baseNameEndIndex = i + 1;
				break;
			}
		}
		// If every character is a digit or dot, the index stays -1 and the whole upper-cased input
		// is returned unchanged.
		if (baseNameEndIndex > 0) {
			return formatName.substring(0, baseNameEndIndex);
		} else {
			return formatName;
		}
	}
	
	/**
	 * Converts Java date to SAS number of seconds from January 1, 1960. This method uses
	 * <code>DateUtil</code> class from a SAS JAR file.
	 * @param javaDate Java date to convert
	 * @return SAS number of seconds from January 1, 1960
	 */
	public static double convertJavaDateToSASSeconds(Date javaDate) {
		if (javaDate == null) {
			// A null date maps to 0, which is also the SAS value for midnight at the epoch, so the
			// two can't be told apart.
			return 0;
		}
		Double sasSeconds = DateUtil.javaDateToSASDateTime(javaDate.getTime(), timeZone);
		// Truncates fractional seconds toward zero, so milliseconds are dropped.
		return sasSeconds.longValue();		
	}
	
	/**
	 * Converts Java date to SAS number of days (floor value) from January 1, 1960.
	 * @param javaDate Java date to convert
	 * @return the SAS number of days from January 1, 1960, or 0 if the date is null
	 */
	public static double convertJavaDateToSASDays(Date javaDate) {
		double sasSecs = convertJavaDateToSASSeconds(javaDate);
		// Floor rather than truncation keeps pre-1960 times on the earlier day: -3600 seconds
		// gives -1, not 0.
		return Math.floor(sasSecs / (3600 * 24));		
	}
	
	/**
	 * Converts SAS number of days from January 1, 1960 to a Java date.
	 * @param sasDate SAS date - number of days from January 1, 1960
	 * @return Java date
	 */
	public static Date convertSASDate(double sasDate) {
		// Fractional days are truncated before scaling, so 1.9 becomes 86400 seconds, midnight of
		// day 1.
		long sasDateAsLong =  (new Double(sasDate)).longValue() * 86400; // 1 day = 86 400 sec
		return new Date(DateUtil.SASDateTimeToJavaDate(sasDateAsLong, timeZone));
	}
	
	/**
	 * Converts SAS number of seconds from January 1, 1960 to a Java date.
	 * @param sasDate SAS number of seconds from January 1, 1960
	 * @return Java date
	 */
	public static Date convertSASDateTime(double sasDate) {
		return new Date(DateUtil.SASDateTimeToJavaDate(sasDate, timeZone));
	}
	
	/**
	 * This method rounds Java dates by setting the hours, minutes and seconds to the maximum possible
	 * value allowed for a day.
	 * @param date date to round
	 * @return rounded date
	 */
	public static Date roundDay(Date date) {
		Calendar cal = Calendar.getInstance();		
		cal.setTime(date);		
		// Sets 23:59:59.999 in the JVM default zone; an input already at that time is returned as
		// an equal Date. A null date throws.
		if (cal.get(Calendar.HOUR_OF_DAY) != 23 || cal.get(Calendar.MINUTE) != 59 || cal.get(Calendar.SECOND) != 59 || cal.get(Calendar.MILLISECOND) != 999) {
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE,59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);			
		}
		return cal.getTime();
		
	}
	
	/**
	 * This method rounds Java dates by setting the minutes and seconds to the maximum possible
	 * value allowed for an hour.
	 * @param date date to round
	 * @return rounded date
	 */
	public static Date roundHour(Date date) {
		Calendar cal = Calendar.getInstance();		
		cal.setTime(date);		
		if (cal.get(Calendar.MINUTE) != 59 || cal.get(Calendar.SECOND) != 59 || cal.get(Calendar.MILLISECOND) != 999) {
			cal.set(Calendar.MINUTE,59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);			
		}
		return cal.getTime();
		
	}

	/**
	 * This method rounds Java dates by setting the seconds to the maximum possible
	 * value allowed for an minutes.
	 * @param date date to round
	 * @return rounded date
	 */
	public static Date roundMinute(Date date) {
		Calendar cal = Calendar.getInstance();		
		cal.setTime(date);		
		if (cal.get(Calendar.SECOND) != 59 || cal.get(Calendar.MILLISECOND) != 999) {
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);			
		}
		return cal.getTime();
	}
	
	/**
	 * This method rounds Java dates by setting the milliseconds to the maximum possible
	 * value allowed for an second.
	 * @param date date to round
	 * @return rounded date
	 */
	public static Date roundSecond(Date date) {
		Calendar cal = Calendar.getInstance();		
		cal.setTime(date);				
		// Unlike the other round methods this sets milliseconds unconditionally; the result is the
		// same.
		cal.set(Calendar.MILLISECOND, 999);			
		return cal.getTime();		
	}
	
	/**
	 * Sets the datetime formats used by SAS.
	 * @param formats datetime formats used by SAS
	 */
	public void setDateTimeFormats(Set<String> formats) {
		// Keeps the caller's set by reference, so later changes to it affect the format checks.
		this.dateTimeFormats = formats;
	}
	
	/**
	 * Sets the date formats used by SAS.
	 * @param formats date formats used by SAS
	 */
	public void setDateFormats(Set<String> formats) {
		this.dateFormats = formats;
	}
	
	/**
	 * Creates a parameter string for Date type specified for SAS.
	 * @param date date
	 * @return parameter string for SAS SQL query with Date type parameter 
	 */
	public static String getSASFormattedDateString(Date date) {
		// Produces a SAS date literal such as '05JAN2020'd. Month abbreviations come from the
		// default locale.
		String sasDateString =  "'" + sasDateFormat.format(date) + "'d" ;
		return sasDateString;		
	}
	
	/**
	 * Creates a parameter string for DateTime type specified for SAS.
	 * @param date date/time
	 * @return parameter string for SAS SQL query with DateTime type parameter 
	 */
	public static String getSASFormattedDateTimeString(Date date) {
		String sasDateTimeString =  "'" + sasDateTimeFormat.format(date) + "'dt" ;
		return sasDateTimeString;
	}
	
	/**
	 * Sets the time zone. The time zone string is passed-on to JDK <code>TimeZone</code> 
	 * to load actual <code>TimeZone</code> instance.
	 * @param tzString time zone string
	 */
	public void setTimeZone(String tzString) {		
		timeZone = TimeZone.getTimeZone(tzString);
		// Changes the default zone for the whole JVM, including every Calendar.getInstance used by
		// the round methods.
		TimeZone.setDefault(timeZone);
	}	
	
}
