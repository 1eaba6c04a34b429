package com.ralnoro.vsm.expr;

import com.ralnoro.text.SASFormat;
import com.ralnoro.vsm.domain.DataType;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.v4.runtime.misc.NotNull;

/**
 * Utilities to determine whether a given string is a valid SAS date or date/time literal.
 */
public class ExprUtils {

    /**
     * Keys are Locale.toString() values such as "zh_CN", or bare language codes such as "fr";
     * getFormatStrings tries the full key and then the language.
     */
    public static final Map<String, String[]> LocaleToDateTimeFormatStrs = new HashMap<String, String[]>();
    static {

        // Locale.KOREAN, FRENCH, ENGLISH and ITALIAN carry no country, so their keys are language
        // only and match any country through the fallback.
        LocaleToDateTimeFormatStrs.put(Locale.CHINA.toString(), new String [] {"yyyy/MM/dd HH:mm:ss"});
        LocaleToDateTimeFormatStrs.put(Locale.KOREAN.toString(), new String [] {"yyyy-MM-dd HH:mm:ss"});

        LocaleToDateTimeFormatStrs.put(Locale.FRENCH.toString(), new String [] {"dd/MM/yyyy HH:mm:ss"});
        Locale polandDateTimeLocale = new Locale("pl".toString(), "PL");
        LocaleToDateTimeFormatStrs.put(polandDateTimeLocale.toString(),
                new String [] {"yyyy-MM-dd HH:mm:ss"});
        LocaleToDateTimeFormatStrs.put(Locale.JAPAN.toString(), new String [] {"yyyy/MM/dd HH:mm:ss",});
        LocaleToDateTimeFormatStrs.put(Locale.GERMANY.toString(), new String [] {"dd.MM.yyyy HH:mm:ss"});
        Locale hongKongDateTimeLocale = new Locale("zh".toString(), "HK");
        LocaleToDateTimeFormatStrs.put(hongKongDateTimeLocale.toString(),
                new String [] {"dd/MM/yyyy HH:mm:ss"});
        LocaleToDateTimeFormatStrs.put(Locale.ENGLISH.toString(), new String [] {"MM/dd/yyyy HH:mm:ss"});
        LocaleToDateTimeFormatStrs.put(Locale.ITALIAN.toString(), new String [] {"dd/MM/yyyy HH:mm:ss"});
        Locale russiaDateTimeLocale = new Locale("ru".toString(), "RU");
        LocaleToDateTimeFormatStrs.put(russiaDateTimeLocale.toString(),
                new String [] {"dd.MM.yyyy HH:mm:ss"});
        Locale spainDateTimeLocale = new Locale("es".toString(), "ES");
        LocaleToDateTimeFormatStrs.put(spainDateTimeLocale.toString(),
                new String [] {"dd/MM/yyyy HH:mm:ss"});
        Locale swedenDateTimeLocale = new Locale("sv".toString(), "SE");
        LocaleToDateTimeFormatStrs.put(swedenDateTimeLocale.toString(),
                new String [] {"yyyy-MM-dd HH:mm:ss"});
    }
    /**
     * Same keys as the datetime map; for a locale missing from both, getDate and getDateTime find
     * no date.
     */
    public static final Map<String, String[]> LocaleToDateFormatStrs =  new HashMap<String, String[]>();
    static {

        LocaleToDateFormatStrs.put(Locale.CHINA.toString(), new String [] {"yyyy/MM/dd"});
        LocaleToDateFormatStrs.put(Locale.KOREAN.toString(), new String [] {"yyyy-MM-dd"});

        LocaleToDateFormatStrs.put(Locale.FRENCH.toString(), new String [] {"dd/MM/yyyy"});
        Locale polandDateLocale = new Locale("pl", "PL");
        LocaleToDateFormatStrs.put(polandDateLocale.toString(), new String [] {"yyyy-MM-dd"});
        LocaleToDateFormatStrs.put(Locale.JAPAN.toString(), new String [] {"yyyy/MM/dd"});
        // Two-digit year, unlike the datetime pattern for this locale.
        LocaleToDateFormatStrs.put(Locale.GERMANY.toString(), new String [] {"dd.MM.yy"});
        Locale hongKongDateLocale = new Locale("zh", "HK");
        LocaleToDateFormatStrs.put(hongKongDateLocale.toString(), new String [] {"yyyy/MM/dd"});
        LocaleToDateFormatStrs.put(Locale.ENGLISH.toString(), new String [] {"MM/dd/yyyy"});
        LocaleToDateFormatStrs.put(Locale.ITALIAN.toString(), new String [] {"dd/MM/yyyy"});
        Locale russiaDateLocale = new Locale("ru".toString(), "RU");
        LocaleToDateFormatStrs.put(russiaDateLocale.toString(), new String [] {"dd.MM.yyyy"});
        Locale spainDateLocale = new Locale("es".toString(), "ES");
        LocaleToDateFormatStrs.put(spainDateLocale.toString(), new String [] {"dd/MM/yyyy"});
        Locale swedenDateLocale = new Locale("sv".toString(), "SE");
        LocaleToDateFormatStrs.put(swedenDateLocale.toString(), new String [] {"yyyy-MM-dd"});
    }

    // matches a where clause containing an IN operator followed by a list of quoted values
    public static final String REGEX_FOR_LIST = ".* IN\\s+\\(('([^)]*)').*";

    /**
     * This method is responsible for determining if a string is a valid date, datetime, time,
     * or datetime with a null condition test for the pattern string.
     * @param candidateDateStr a not null Date String
     * @param format a not null format such as MMDDYY
     * @return whether the string is valid
     */
    public static boolean isValidDateOrDateTime(@NotNull String candidateDateStr,
            @NotNull String format) {
        // Any Throwable, including one from an unknown format name, counts as an invalid date.
        try {
            SASFormat sasFormat = SASFormat.getInstance(format);
            sasFormat.parseObject(candidateDateStr);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
    /**
     * Returns whether the expression includes a missing operation that is not
     * addressed in the grammar.
     * @param expression - expression in a condition body
     * @param token - character representing the token
     * @return whether the missing value token is used inappropriately
     */
    public static boolean invalidUseOfMissing(@NotNull String expression,
            @NotNull String token) {
        // A lone "." is allowed; the token "." anywhere else in the expression is an invalid use
        // of missing.
        return token.equals(".") && !expression.trim().equals(".");
    }

    /**
     * This method is responsible for determining if a data name and format are character.
     *
     * @param formatStr   a SASFormat name like $CHAR10.
     * @param dataType
     * @return whether the format is a SAS character format.
     */
    public static boolean isCharacter(@NotNull String formatStr, @NotNull DataType dataType)  {
        SASFormat sasFormat = SASFormat.getInstance(formatStr);
        return sasFormat.isCharacterFormat() && DataType.CHARACTER.equals(dataType);
    }

    /**
     * This method is responsible for determining if a data name and format are datetime.
     *
     * @param formatStr   a SASFormat name like DATETIME20.
     * @param dataType
     * @return whether the format is a SAS Date Time.
     */
    public static boolean isDateTime(@NotNull String formatStr, @NotNull DataType dataType)  {
        SASFormat sasFormat = SASFormat.getInstance(formatStr);
        return sasFormat.isDateTimeFormat() && DataType.NUMERIC.equals(dataType);
    }

    /**
     * This method is responsible for determining if a data name and format are time.
     *
     * @param formatStr   a SASFormat name like TIME8.
     * @param dataType
     * @return whether the format is a SAS Time.
     */
    public static boolean isTime(@NotNull String formatStr, @NotNull DataType dataType)  {
        SASFormat sasFormat = SASFormat.getInstance(formatStr);
        return sasFormat.isTimeFormat()  && DataType.NUMERIC.equals(dataType);
    }

    /**
     * This method is responsible for determining if a data name and format are a date or time.
     *
     * @param formatStr   a SASFormat name like DATE10.
     * @param dataType
     * @return whether the format is a SAS Date or time.
     */
    public static boolean isDateOrTime(@NotNull String formatStr, @NotNull DataType dataType)  {
        SASFormat sasFormat = SASFormat.getInstance(formatStr);
        return ( sasFormat.isDateFormat()
                || sasFormat.isTimeFormat() || sasFormat.isDateTimeFormat())
                && DataType.NUMERIC.equals(dataType);
    }

    /**
     * This method is responsible for determining if a data name and format are a non-decimal
     * number, within range of a long integer.
     *
     * @param num           string
     * @param localeString  locale string
     * @return whether the format is is an integer within range of a long
     */
    public static boolean isInteger(@NotNull String num, @NotNull String localeString)  {
        // The check depends on NumberFormat returning a Long for integral values in range and a
        // Double otherwise.
        ValidNumberCheck validNumber = isValidNumber(num, localeString);
        if (validNumber.validNum) {
            return validNumber.parsedNum instanceof Long;
        } else {
            return false;
        }
    }

    /**
     * This method is responsible for determining if a data name and format are numeric.
     *
     * @param formatStr   a SASFormat name like BEST.
     * @param dataType
     * @return whether the format is numeric.
     */
    public static boolean isNumeric(@NotNull String formatStr, @NotNull DataType dataType)  {
        SASFormat sasFormat = SASFormat.getInstance(formatStr);
        return sasFormat.isNumericFormat() && DataType.NUMERIC.equals(dataType);
    }

    /**
     * This method is responsible for determining if a string is a valid number in a given locale.
     *
     * @param purportedNumber a not null Number String
     * @param localeString a not null locale string such es_MX
     * @return the check result holding the parsed number
     */
    public static ValidNumberCheck isValidNumber(@NotNull String purportedNumber,
                                                 @NotNull String localeString) {
        // Because validNum is set to false only on failure, success relies on ValidNumberCheck
        // starting with validNum true.
        ValidNumberCheck vnc = new ValidNumberCheck();
        ParsePosition pos = new ParsePosition(0);
        // French numbers are parsed with German number conventions
        boolean isFrench = Locale.FRENCH.getLanguage().equalsIgnoreCase(localeString.substring(0, 2));
        // The locale string is split into language and country, so "es_MX" makes a locale with
        // language "es" and country "MX".
        Locale effectiveLocale = isFrench ? Locale.GERMAN : getLocale(localeString);
        NumberFormat nf = NumberFormat.getInstance(effectiveLocale);
        // A string shorter than two characters throws from substring above.
        int purportedNumLength = purportedNumber.length();
        Object o = nf.parseObject(purportedNumber, pos);
        // A partial parse such as "12abc" stops at index 2, not 5, so it is rejected. The empty
        // string stops at 0, which matches its length, so it is not rejected here and parsedNum
        // stays null.
        if (pos.getIndex() != purportedNumLength) {
            // stream terminated early, so not a number
            vnc.validNum = false;
        }
        vnc.parsedNum = o;
        return vnc;
    }

    /**
     * Checks whether the given number is a number fit for use in a date or date/time literal.
     * @param date
     * @param format
     * @return whether the number or string is not a SAS date or datetime
     */
    public static boolean stringNotSasDateOrDateTime(@NotNull String date,
            @NotNull String format) {
        // Single quotes are checked before double quotes; a value that contains both keeps the
        // double quotes.
        if (date.contains("'")) {
            return !(isValidDateOrDateTime(date.replace("'", ""), format));
        } else if (date.contains("\"")) {
            return !(isValidDateOrDateTime(date.replace("\"", ""), format));
        } else {
            return !(isValidDateOrDateTime(date, format));
        }
    }

    /**
     * Whether the string is a valid date or datetime literal according to the given locale
     * and sas Format.
     * @param dateOrDatetime a date
     * @param localeString the locale
     * @param formatStr a sas format
     * @param dataType the datatype of the value
     * @return whether the string is a sas date or datetime value literal
     */
    public static boolean stringIsDateOrDateTime(@NotNull String dateOrDatetime,
            @NotNull String localeString, @NotNull String formatStr,
            @NotNull DataType dataType) {
        // Only datetime formats use the datetime patterns; every other format, time included, is
        // parsed with the date patterns.
        Locale locale = getLocale(localeString);
        if (isDateTime(formatStr, dataType)) {
            if (null != getDateTime(dateOrDatetime, locale)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (null != getDate(dateOrDatetime, locale)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * @return a logical date from a string
     */
    public static Date getDate(String dateOrDatetime, Locale locale) {
        // The formats tried first win; a locale without formats finds no date.
        Date d = null;
        String[] formats = getFormatStrings(LocaleToDateFormatStrs, locale);
        for (String dateFormat : formats) {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, locale);
            // Strict parsing rejects dates such as 02/30/2020 instead of rolling them over.
            sdf.setLenient(false);
            try {
                d = sdf.parse(dateOrDatetime);
                return d;
            } catch (ParseException e) {
                // fail silently
            }
        }
        return null;
    }
    /**
     * @return a logical datetime from a string
     */
    public static Date getDateTime(String dateOrDatetime, Locale locale) {
        Date d = null;
        String[] formats = getFormatStrings(LocaleToDateTimeFormatStrs, locale);
        for (String dateTimeFormat : formats) {
            // This parser stays lenient, unlike getDate, so out-of-range fields roll over rather
            // than fail.
            SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat, locale);
            try {
                d = sdf.parse(dateOrDatetime);
                return d;
            } catch (ParseException e) {
                // fail silently
            }
        }
        return null;
    }

    /**
     * @param localeToFormatStringsMap Map from Locale to a collection of Format Strings
     * @param locale the incoming locale whose format strings we want
     * @return an array of format Strings, empty when neither the locale nor its language has any
     */
    private static String[] getFormatStrings(Map<String, String[]> localeToFormatStringsMap, Locale locale) {
        // First, check for a format by Locale.
        // Then for a Locale by language.
        String[] strings = localeToFormatStringsMap.get(locale.toString());
        strings = (null != strings) ? strings :  localeToFormatStringsMap.get(locale.getLanguage());
        return (null != strings) ? strings : new String[0];
    }

    /**
     * @param localeString creates a locale
     * @return the locale
     */
    public static Locale getLocale(String localeString) {
        // For example "en_US" or "en-US" gives en/US, and "en" gives a language-only locale; three
        // parts such as "a_b_c" fall back to using the first part only.
        String [] localStrs = {localeString};
        if (localeString.contains("_")) {
            localStrs = localeString.split("_");
        } else if (localeString.contains("-")) {
            localStrs = localeString.split("-");
        }
        // if country or locale string not provided
        return (localStrs.length == 2) ? new Locale(localStrs[0], localStrs[1]) : new Locale(localStrs[0]);
    }

    /**
     * Builds a quoted SAS datetime literal ending in dt, from the trimmed DATETIME20. output.
     */
    public static String getSasDateTimeLiteral(Locale locale, Date dateTime) {
        SASFormat sasFormat = SASFormat.getInstance("DATETIME20.", locale);
        return "'" + sasFormat.format(dateTime).trim() + "'dt";
    }

    /**
     * @param locale
     * @param date
     * @return the sas date string representation of the logical date
     */
    public static String getSasDateLiteral(Locale locale, Date date) {
        // Builds a quoted SAS date literal ending in d, from the trimmed DATE9. output.
        SASFormat sasFormat = SASFormat.getInstance("DATE9.", locale);
        return  "'" + sasFormat.format(date).trim() + "'d";
    }

    /**
     * Any quote anywhere counts, not only a quote around the whole value.
     */
    public static boolean isValidString(String value) {
        // a string value contains single or double quotes
        return value.contains("'") || value.contains("\"");
    }

    /**
     * Strips the single quotes around the value list of an IN operator.
     * @param whereClause user defined filter on load
     * @return the where clause without the single quotes around the list
     */
    public static String stripSingleQuotes(String whereClause) {
        // The first group is the quoted list after the IN operator's open paren
        // The second group is the same list without the outer single quotes
        Pattern p = Pattern.compile(REGEX_FOR_LIST);
        // Callers should check hasInOperator first; with no match, group() throws
        // IllegalStateException.
        Matcher m = p.matcher(whereClause);
        m.matches();

        // Groups run to the last quote before a closing paren, so "x IN ('a','b')" yields 'a','b'
        // and a,b. Only the outer quotes are removed, and every occurrence of group 1 is replaced.
        String listMembersInSingleQuotes = m.group(1);
        String listMembers = m.group(2);

        return whereClause.replace(listMembersInSingleQuotes, listMembers);
    }

    /**
     * Method to detect if a passed string has an 'IN' operator in it
     * @param whereClause - user defined filter
     * @return boolean - where clause has IN operator (true) or not
     */
    public static boolean hasInOperator(String whereClause) {
        // The pattern needs a space before IN, is case-sensitive, and needs a quoted first value.
        Pattern p = Pattern.compile(REGEX_FOR_LIST);
        Matcher m = p.matcher(whereClause);
        return  m.matches();
    }
}
