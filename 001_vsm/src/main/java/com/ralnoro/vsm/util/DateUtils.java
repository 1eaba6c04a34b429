package com.ralnoro.vsm.util;

import com.ralnoro.services.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

/**
 * This class has functions for managing SAS dates, times, and date formats.
 */
public class DateUtils
{
  private static DateUtils instance = new DateUtils();
  private Set<String> dateTimeFormats = new HashSet<String>();
  private Set<String> dateFormats     = new HashSet<String>();
  
  // number of milliseconds from javas epoch to SAS's epoch
  private static final long sasEpoch = -315619200000L;
  
  private DateUtils() {}

  /**
   * gets the shared instance of this class, which holds the configured format lists
   * @return instance of this class
   */
  public static DateUtils getInstance() { return instance; }
  
  /**
   * gets whether the given formatName is a date format, based on the configured list
   * @param formatName
   * @return whether the given formatName is a date format
   */
  public static boolean isSASDateFormat(String formatName) {
    // Lookups go through the shared instance, so the format sets must be set on getInstance()
    // before these checks return true.
    return instance.dateFormats.contains(getRootFormatName(formatName));
  }

  /**
   * gets whether the given formatName is a date-time format, based on the configured list
   * @param formatName
   * @return whether the given formatname is a date-time format
   */
  public static boolean isSASDateTimeFormat(String formatName) {
    return instance.dateTimeFormats.contains(getRootFormatName(formatName));
  }
  
  /**
    * Normalizes the given format by removing the trailing digits and decimals,
    * leaving the upper-cased root format name.
    * 
    * @param formatName
    * @return formatName without numbers, or an empty string for a blank name
    */
  public static String getRootFormatName(String formatName) {
    if (StringUtils.isBlank(formatName))
      return "";
    else
    {
      // formats are either alpha, or alpha followed by a series of digits and decimals
      formatName = StringUtils.upperCase(formatName);
      int i, baseNameEndIndex = -1;
      // Scan from the end past digits and periods; for "DATE9." the root is "DATE", while an
      // all-numeric name leaves the index at -1 and is returned whole.
      for (i = formatName.length()-1;i >= 0;i--){
        char c = formatName.charAt(i);
        if (!Character.isDigit(c) && (c != '.')) {
          baseNameEndIndex = i+1;
          break;
        }
      }
      if (baseNameEndIndex > 0) {
        return formatName.substring(0, baseNameEndIndex);
      } else {
        return formatName;
      }
    }
  }
  
  /**
   * Converts a java date to SAS time, the number of whole seconds
   * passed since Jan 1, 1960 in the default time zone.
   * 
   * @param date Any date, even in the future
   * @return SAS time as a number
   */
  public static double convertJavaDateToSASSeconds(Date date)
  {
    long jtime = date.getTime(); // jtime is # millis since java epoch: 1970 jan 1
    // Adding the default zone's offset makes the result local wall-clock seconds, so the same
    // instant gives different values on servers in different zones.
    long offset = TimeZone.getDefault().getOffset(jtime);
    
    // 315619200000 is 3653 days (ten years of 365 days plus the leap days of 1960, 1964 and 1968)
    // times 86400000 ms, so the result counts from 1960 Jan 1 local time.
    long millis = 315619200000L; // millis from 1960 jan 1 to 1970 jan 1, leap days included
    millis += jtime + offset;
    
    // Long division truncates toward zero, so fractional seconds are dropped and instants before
    // 1960 round up toward zero rather than down.
    return millis / 1000L;
  }
  
  public static double convertJavaDateToSASDays(Date date)
  {
    double secs = convertJavaDateToSASSeconds(date);
    // Flooring gives the day containing the instant; the seconds value is already whole, so 90000
    // seconds becomes day 1.
    return Math.floor( secs / (double) (24L*60L*60L));
  }

  /**
   * Converts SAS dates (days since the SAS epoch) to java dates
   */
  public static Date convertSASDate(double rawDate) {
    // longValue truncates toward zero, so a fractional day such as -0.5 maps to day 0, not day -1.
    long days = new Double(rawDate).longValue();
    
    // now that we have days since sas epoch,
    // convert to milliseconds and shift to the java epoch
    long utcMillis = sasEpoch + days*24*60*60*1000;
    return new Date(utcMillis - TimeZone.getDefault().getOffset(utcMillis));
  }
  
  public static Date convertSASDateTime(double rawDate) {
    return new Date(DateUtil.SASDateTimeToJavaDate(rawDate, TimeZone.getDefault()));
  }
  
  /**
   * Rolls a given date up to the next midnight if there is
   * any amount of time whatsoever from current midnight
   * @param date the date to round
   * @return the rounded date
   */
  public static Date roundDay(Date date) {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    // Milliseconds are not checked, so a time of 00:00:00.500 is returned unchanged with its
    // milliseconds intact.
    if ((c.get(Calendar.HOUR_OF_DAY) == 0) &&
        (c.get(Calendar.MINUTE) == 0) &&
        (c.get(Calendar.SECOND) == 0))
    {
      return c.getTime();
    }
    // Calendar.add carries into month and year, so Jan 31 23:10 rolls to Feb 1 00:00.
    c.add(Calendar.DAY_OF_MONTH, 1);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    return c.getTime();
  }
  public static Date roundHour(Date date) {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    if ((c.get(Calendar.MINUTE) == 0) && (c.get(Calendar.SECOND) == 0)) {
      return c.getTime();
    }
    c.add(Calendar.HOUR_OF_DAY, 1);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    return c.getTime();
  }
  public static Date roundMinute(Date date) {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    if (c.get(Calendar.SECOND) == 0) {
      return c.getTime();
    }
    c.add(Calendar.MINUTE, 1);
    c.set(Calendar.SECOND, 0);
    return c.getTime();
  }
  public static Date roundSecond(Date date) {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    // Unlike the other round methods this always adds a second, even when the milliseconds are
    // already zero.
    c.add(Calendar.SECOND, 1);
    return c.getTime();
  }
  
  /**
   * The set is stored as given, not copied, so later changes by the caller alter the results of
   * isSASDateTimeFormat.
   */
  public void setDateTimeFormats(Set<String> dateTimeFormats) {
    this.dateTimeFormats = dateTimeFormats;
  }
  public void setDateFormats(Set<String> dateFormats) {
     this.dateFormats = dateFormats;
  }
}
