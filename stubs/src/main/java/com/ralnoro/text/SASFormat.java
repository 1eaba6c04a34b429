/*
 * Stand-in for the vendor's data format class (the outside formatting library is not available).
 * A format name is "[$]NAME[w][.[d]]": "$" marks a character format; the width and decimals are
 * taken off the name. The name gives the family: date (DATE, DDMMYY, MMDDYY, YYMMDD, MONYY,
 * WEEKDATE, WORDDATE, JULIAN, E8601DA, NLDATE, ...), datetime (DATETIME, DATEAMPM, E8601DT, NLDATM,
 * ...), time (TIME, TOD, HHMM, HOUR, E8601TM, ...); any other name, or a blank one, is numeric.
 * Dates are formatted and parsed with English month names, output in upper case and right-aligned
 * in the width: DATE9. gives 01JAN2020, DATETIME20. gives "  01JAN2020:13:45:00". Parsing reads a
 * value of the family at the start of the text (a prefix is enough); two-digit years fall in
 * 1940-2039. Date, datetime and time values parse to java.util.Date (local time zone), numbers to
 * Double, character values to the text.
 */
package com.ralnoro.text;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SASFormat extends Format {

	private static final long serialVersionUID = 1L;

	private enum Family {
		CHARACTER, DATE, DATETIME, TIME, NUMERIC
	}

	private static final Set<String> DATETIME_NAMES = new HashSet<String>(Arrays.asList("DATETIME", "DATEAMPM",
			"DTDATE", "DTMONYY", "DTWKDATX", "DTYEAR", "DTYYQC", "E8601DT", "B8601DT", "E8601DZ", "B8601DZ",
			"E8601DX", "B8601DX", "E8601LX", "B8601LX", "IS8601DT", "MDYAMPM", "TWMDY", "YMDDTTM"));

	private static final Set<String> TIME_NAMES = new HashSet<String>(Arrays.asList("TIME", "TIMEAMPM", "TOD",
			"HHMM", "HOUR", "MMSS", "E8601TM", "B8601TM", "E8601TZ", "B8601TZ", "E8601TX", "B8601TX", "E8601LZ",
			"B8601LZ", "IS8601TM", "NLTIME", "NLTIMAP"));

	private static final Set<String> DATE_NAMES = new HashSet<String>(Arrays.asList("DATE", "DAY", "MONYY",
			"MONNAME", "MONTH", "WEEKDATE", "WEEKDATX", "WEEKDAY", "WEEKU", "WEEKV", "WEEKW", "WORDDATE", "WORDDATX",
			"JULIAN", "JULDAY", "QTR", "QTRR", "YEAR", "DOWNAME", "E8601DA", "B8601DA", "IS8601DA", "EURDFDD",
			"EURDFDE", "EURDFMY", "EURDFWKX", "EURDFDN", "MINGUO", "NENGO", "PDJULG", "PDJULI", "HDATE", "HEBDATE"));

	private static final String[] DATE_PREFIXES = { "DDMMYY", "MMDDYY", "YYMMDD", "YYMM", "YYMON", "YYQ", "MMYY",
			"NLDATE" };

	private static final Pattern NAME = Pattern.compile("^(\\$?)(.*?)(\\d*)(?:\\.(\\d*))?$");

	private static final String MONTH = "(JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC)";
	private static final String MONTHS = "JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC";
	private static final String CLOCK = "(\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.\\d*)?)?";
	private static final Pattern DMY_TEXT = Pattern.compile("\\s*(\\d{1,2})[-/ ]?" + MONTH + "[-/ ]?(\\d{4}|\\d{2})",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern DATETIME_TEXT = Pattern.compile(
			"\\s*(\\d{1,2})[-/ ]?" + MONTH + "[-/ ]?(\\d{4}|\\d{2})[: T]" + CLOCK, Pattern.CASE_INSENSITIVE);
	private static final Pattern ISO_DATETIME = Pattern.compile("\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})[T ]" + CLOCK);
	private static final Pattern TIME_TEXT = Pattern.compile("\\s*" + CLOCK);
	private static final Pattern MY_TEXT = Pattern.compile("\\s*" + MONTH + "[-/ ]?(\\d{4}|\\d{2})",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern NUMBERS_3 = Pattern.compile("\\s*(\\d{1,4})[-/. ]?(\\d{1,2})[-/. ]?(\\d{1,4})");
	private static final Pattern NUMBER = Pattern
			.compile("\\s*([-+]?\\$?(?:\\d[\\d,]*(?:\\.\\d*)?|\\.\\d+)(?:[eE][-+]?\\d+)?%?)");

	private final String name;
	private final int width;
	private final Family family;

	private SASFormat(String formatName) {
		String text = formatName == null ? "" : formatName.trim().toUpperCase(Locale.ENGLISH);
		Matcher m = NAME.matcher(text);
		m.matches();
		boolean character = m.group(1).length() > 0;
		name = m.group(2);
		width = m.group(3).length() > 0 ? Integer.parseInt(m.group(3)) : 0;
		if (character) {
			family = Family.CHARACTER;
		} else if (DATETIME_NAMES.contains(name) || name.startsWith("NLDATM")) {
			family = Family.DATETIME;
		} else if (TIME_NAMES.contains(name)) {
			family = Family.TIME;
		} else if (DATE_NAMES.contains(name) || startsWithDatePrefix(name)) {
			family = Family.DATE;
		} else {
			family = Family.NUMERIC;
		}
	}

	private static boolean startsWithDatePrefix(String name) {
		for (String prefix : DATE_PREFIXES) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	public static SASFormat getInstance(String formatName) {
		return new SASFormat(formatName);
	}

	/** Month names stay English whatever the locale. */
	public static SASFormat getInstance(String formatName, Locale locale) {
		return new SASFormat(formatName);
	}

	public boolean isCharacterFormat() {
		return family == Family.CHARACTER;
	}

	public boolean isDateFormat() {
		return family == Family.DATE;
	}

	public boolean isDateTimeFormat() {
		return family == Family.DATETIME;
	}

	public boolean isTimeFormat() {
		return family == Family.TIME;
	}

	public boolean isNumericFormat() {
		return family == Family.NUMERIC;
	}

	/** Formats a java.util.Date with a date, datetime or time format. */
	@Override
	public StringBuffer format(Object value, StringBuffer toAppendTo, FieldPosition pos) {
		// Only java.util.Date values with date, datetime or time formats are formatted in this
		// stub; numeric and character formats throw here, unlike the vendor's class, which formats
		// numbers and text with them.
		if (!(value instanceof Date) || family == Family.CHARACTER || family == Family.NUMERIC) {
			throw new IllegalArgumentException("Cannot format " + value + " with " + name);
		}
		String text = new SimpleDateFormat(pattern(), Locale.ENGLISH).format((Date) value);
		if (!name.startsWith("WORDDATE") && !name.startsWith("WEEKDATE")) {
			text = text.toUpperCase(Locale.ENGLISH);
		}
		for (int i = text.length(); i < width; i++) {
			toAppendTo.append(' ');
		}
		return toAppendTo.append(text);
	}

	private String pattern() {
		if (family == Family.DATETIME) {
			if (name.startsWith("E8601") || name.startsWith("B8601") || name.startsWith("IS8601")) {
				return "yyyy-MM-dd'T'HH:mm:ss";
			}
			return width > 0 && width < 18 ? "ddMMMyy:HH:mm:ss" : "ddMMMyyyy:HH:mm:ss";
		}
		if (family == Family.TIME) {
			if (name.equals("HOUR")) {
				return "H";
			}
			if (name.equals("HHMM") || (width > 0 && width < 8)) {
				return "H:mm";
			}
			return name.equals("TOD") || name.contains("8601") ? "HH:mm:ss" : "H:mm:ss";
		}
		boolean longYear = width == 0 || width >= 8;
		if (name.startsWith("MMDDYY")) {
			return longYear ? "MM/dd/yyyy" : "MM/dd/yy";
		}
		if (name.startsWith("DDMMYY")) {
			return longYear ? "dd/MM/yyyy" : "dd/MM/yy";
		}
		if (name.startsWith("YYMMDD") || name.contains("8601")) {
			return longYear ? "yyyy-MM-dd" : "yy-MM-dd";
		}
		if (name.startsWith("MONYY")) {
			return width > 0 && width < 7 ? "MMMyy" : "MMMyyyy";
		}
		if (name.startsWith("WORDDATE") || name.startsWith("WEEKDATE")) {
			return name.startsWith("WEEKDATE") ? "EEEE, MMMM d, yyyy" : "MMMM d, yyyy";
		}
		if (width >= 11) {
			return "dd-MMM-yyyy";
		}
		return width > 0 && width < 9 ? "ddMMMyy" : "ddMMMyyyy";
	}

	/** Reads a value of the format's family at the start of the text (see the class comment). */
	@Override
	public Object parseObject(String source, ParsePosition pos) {
		String text = source.substring(pos.getIndex());
		Matcher m;
		Object value = null;
		switch (family) {
		case CHARACTER:
			pos.setIndex(source.length());
			return text;
		case NUMERIC:
			m = NUMBER.matcher(text);
			if (m.lookingAt()) {
				String number = m.group(1).replace("$", "").replace(",", "");
				boolean percent = number.endsWith("%");
				try {
					double d = Double.parseDouble(percent ? number.substring(0, number.length() - 1) : number);
					value = percent ? d / 100 : d;
				} catch (NumberFormatException e) {
					value = null;
				}
			}
			break;
		case TIME:
			m = TIME_TEXT.matcher(text);
			if (m.lookingAt()) {
				value = date(1960, 1, 1, m.group(1), m.group(2), m.group(3));
			}
			break;
		case DATETIME:
			m = DATETIME_TEXT.matcher(text);
			if (m.lookingAt()) {
				value = dateTime(m.group(3), month(m.group(2)), m.group(1), m.group(4), m.group(5), m.group(6));
			} else if ((m = ISO_DATETIME.matcher(text)).lookingAt()) {
				value = dateTime(m.group(1), Integer.parseInt(m.group(2)), m.group(3), m.group(4), m.group(5),
						m.group(6));
			}
			break;
		default:
			if (name.startsWith("MONYY") && (m = MY_TEXT.matcher(text)).lookingAt()) {
				value = dateTime(m.group(2), month(m.group(1)), "1", null, null, null);
			} else if ((m = DMY_TEXT.matcher(text)).lookingAt()) {
				value = dateTime(m.group(3), month(m.group(2)), m.group(1), null, null, null);
			} else if ((m = NUMBERS_3.matcher(text)).lookingAt()) {
				if (name.startsWith("MMDDYY")) {
					value = dateTime(m.group(3), Integer.parseInt(m.group(1)), m.group(2), null, null, null);
				} else if (name.startsWith("DDMMYY")) {
					value = dateTime(m.group(3), Integer.parseInt(m.group(2)), m.group(1), null, null, null);
				} else if (name.startsWith("YYMMDD") || name.contains("8601")) {
					value = dateTime(m.group(1), Integer.parseInt(m.group(2)), m.group(3), null, null, null);
				}
			}
			break;
		}
		if (value == null) {
			pos.setErrorIndex(pos.getIndex());
			return null;
		}
		pos.setIndex(pos.getIndex() + m.end());
		return value;
	}

	private static int month(String abbreviation) {
		return MONTHS.indexOf(abbreviation.toUpperCase(Locale.ENGLISH)) / 3 + 1;
	}

	private static Date dateTime(String year, int month, String day, String hour, String minute, String second) {
		int y = Integer.parseInt(year);
		if (year.length() <= 2) {
			y += y < 40 ? 2000 : 1900;
		}
		return date(y, month, Integer.parseInt(day), hour, minute, second);
	}

	private static Date date(int year, int month, int day, String hour, String minute, String second) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.clear();
		calendar.setLenient(false);
		calendar.set(year, month - 1, day, hour == null ? 0 : Integer.parseInt(hour),
				minute == null ? 0 : Integer.parseInt(minute), second == null ? 0 : Integer.parseInt(second));
		try {
			return calendar.getTime();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
