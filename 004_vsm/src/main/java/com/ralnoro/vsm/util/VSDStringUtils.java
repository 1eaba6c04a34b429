package com.ralnoro.vsm.util;

import com.ralnoro.vsm.AppConstants;
import com.ralnoro.vsm.domain.DataType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class VSDStringUtils {

    /**
     * Return a substring of inStr, dropping the last "numDrop" characters. 
     * 
     * inStr is the string that needs to be stripped
     * numDrop is the number of characters to strip off the right side
     * 
     * @return a String, empty if inStr is blank
     */
    public static String dropRight( String inStr, int numDrop ){
        if( StringUtils.isBlank( inStr )){
        	return "";
        }
    	// numDrop is not checked: a value larger than the length or below zero makes substring
    	// throw StringIndexOutOfBoundsException, and zero returns the whole string.
    	return inStr.substring( 0, inStr.length() - numDrop );
    }
    

    
	/**
	 * This method creates a proper column name based on an incoming column name, datatype, aggregation function,
	 * a list of existing column names, and a max length. If the incoming column name is longer than the max length,
	 * it will be truncated to that length. Of course, that may create duplicates within the table it's intended for,
	 * so if the column name is found in the existing list, a number is appended to it. If it needed to be shortened
	 * to make room for the new number or the aggregation function suffix, then it's shortened in that manner.
	 * 
	 * @param columnName
	 *            The name of the column, may be an expression instead of just a standard column.
	 * @param dataType
	 *            The datatype of the column.
	 * @param aggrFunction
	 *            The aggregation function (MEAN, etc) to use on the column, if any.
	 * @param existingNames
	 *            The list of existing columns that are already in the table
	 * @param maxLength
	 *            The max column length
	 * @param windowType
	 *            The type of the window the column belongs to.
	 * @return String The modified column name
	 */
    public static String createValidColumnName(String columnName, DataType dataType, String aggrFunction, 
            Set<String> existingNames, int maxLength, String windowType) {

        // Stays empty only until one of the branches below assigns it, so no path returns the
        // empty string.
        String newName = "";

        // Max length can be -1 for "no limit" or has to be at least 4,
        if (maxLength != -1 && maxLength < 4) {
            throw new IllegalArgumentException("Maximum length must be at least 4 characters");
        }

        // Column name may not be null
        if (columnName == null) {
            throw new IllegalArgumentException("columnName cannot be null");
        }

        // Create a suffix for the aggregation function. Transformation windows get no suffix.
        String aggFnSuffix = "";
        
        // Transformation windows never get an aggregation suffix, whatever aggrFunction holds. An
        // unknown or null function also leaves the suffix empty.
        if ("TRANSFORMATION".equals( windowType ) ){
            aggFnSuffix = "";
        } else {
	        // Only do this if the aggregation type is non-null.
	        if (aggrFunction != null) {
	            if (aggrFunction.equals("SUM")) {
	                aggFnSuffix = "_SUM";
	            } else if (aggrFunction.equals("MAX")) {
	                aggFnSuffix = "_MAX";
	            } else if (aggrFunction.equals("MIN")) {
	                aggFnSuffix = "_MIN";
	            } else if (aggrFunction.equals("MEAN")) {
	                aggFnSuffix = "_AVG";
	            } else if (aggrFunction.equals("N")) {
	                aggFnSuffix = "_CNT";
	            } else if (aggrFunction.equals("MODE")) {
	                aggFnSuffix = "_POP";
	            } else if (aggrFunction.equals("NDISTINCT")) {
	                aggFnSuffix = "_NDS";
	            } else if (aggrFunction.equals("NMISS")) {
	                aggFnSuffix = "_NMS";
	            } else if (aggrFunction.equals("FIRST")) {
	                aggFnSuffix = "_1ST";
	            } else if (aggrFunction.equals("LAST")) {
	                aggFnSuffix = "_LST";
	            } else if (aggrFunction.equals("STD")) {
	                aggFnSuffix = "_STD";
	            }
	        }
        }

        // For non-character columns outside transformation windows, append the aggregation suffix unless the name
        // already ends with it, shortening the name to make room for it.
        if (!"TRANSFORMATION".equals( windowType ) && !DataType.CHARACTER.equals(dataType)) {
            // The suffix is appended unless the name already ends with it. indexOf finds only the
            // first occurrence, so a name holding the suffix twice, such as "A_SUM_SUM", still
            // gets a third one. Example: "PRICE" with SUM and maxLength 8 becomes "PRI" + "_SUM" =
            // "PRI_SUM".
            if (aggFnSuffix.length() > 0 && (columnName.indexOf(aggFnSuffix) != columnName.length() - aggFnSuffix.length() || columnName.length() < aggFnSuffix.length())) {
                // With maxLength -1 ("no limit") the name is kept whole and only the suffix is added.
                columnName = (maxLength == -1 ? columnName : safeSubString(columnName, 0, maxLength - aggFnSuffix.length())) + aggFnSuffix;
                newName = columnName.toUpperCase();
            } else {
                newName = columnName.toUpperCase();
            }
        } else {
            // Names that are not reserved words are only truncated to maxLength and made unique
            // against existingNames.
            if (!AppConstants.ALL_RESERVED_WORDS.contains(columnName.toLowerCase())) {
                return getUniqueName(existingNames, columnName.toUpperCase(), maxLength, false);
            }
            newName = columnName.toUpperCase();
        }

        // Truncation can produce duplicates. Generate a unique name in all cases.
        newName = getUniqueName(existingNames, newName, maxLength, true);

        return newName;
    }

    /**
     * <p>
     * This method returns a "unique name" by appending/incrementing a number as the suffix of the original name. If the number results in an
     * identifier that is too long, then the original name will be truncated to make room for the number to be appended.
     * </p>
     * 
     * <p>
     * <strong>Note:</strong> If no unique name can be found, the algorithm will keep looking forever.
     * </p>
     * 
     * @param existingNames
     *            The names already in use as Strings. All the names must be upper case or the result may not meet your needs
     * 
     * @param name
     *            The new unique name based on this name. If existingNames contains this name, a unique, modified name will be returned
     * 
     * @param maxLength
     *            The max allowed length of the name
     * 
     * @param filterESPNames
     *            If true, we filter out names that match ESP names (they should only be passed if valid column names)
     * 
     * @return String The unique name based on the name parameter, or null if name or existingNames is null.
     */
    private static String getUniqueName(Set<String> existingNames, String name, int maxLength, boolean filterESPNames) {

        String unique = null;

        if (name != null && existingNames != null) {

            // The pattern includes the slashes literally, so it only matches text that contains
            // "/" + digits + "/" at the very end. Ordinary names never match, found stays false,
            // and numbering starts at 1.
            String endsWithNumberPattern = "/\\d+$/";
            Pattern regexPattern = Pattern.compile(endsWithNumberPattern);
            boolean found = false;

            // With maxLength -1 ("no limit") the name is kept whole.
            unique = maxLength == -1 ? name : safeSubString(name, 0, maxLength);

            // In this method, "unique" is going to change, but "baseName" is not.
            String baseName = unique;

            int currInt = 1;
            int currIntLength = 0;
            if (!filterESPNames) {
                // If we're not filtering ESP names, and it doesn't exist, just return right away.
                if (!existingNames.contains(unique.toUpperCase())) {
                    return unique;
                }
            } else {
                // We are filtering espNames. So, unless we have a good name, find a new name that's unique.
                if (!existingNames.contains(unique.toUpperCase()) && !AppConstants.ALL_RESERVED_WORDS.contains(unique.toLowerCase())) {
                    return unique;
                }

            }

            // At this point, the name either exists in either the column names or ESP names.

            // Does it end with a number? If so get it, and increment it
            Matcher m = regexPattern.matcher(baseName);
            if (m.find()) {
                found = true;
                currInt = Integer.parseInt(m.group(0));
            } else {
                currInt = 1;
            }

            // The loop exits only when a candidate is missing from existingNames. If every
            // candidate is taken it never ends, and currInt would eventually overflow.
            while (true) {
                // The number's digit count decides how much of baseName is kept. Example: "ABCD"
                // with maxLength 4 gives "ABC1" … "ABC9", then "AB10".
                currIntLength = (currInt + "").length();
                // If the name would be longer than the max length, shorten it to make room for the number.
                if (maxLength == -1 || baseName.length() + currIntLength <= maxLength) {
                    if (found) {
                        unique = baseName.replaceAll(endsWithNumberPattern, currInt + "");
                    } else {
                        unique = baseName + currInt;
                    }
                } else {
                    // baseName is long, subtract the length of currInt, and then substring baseName to modify it, and then append currInt.
                    unique = safeSubString(baseName, 0, (maxLength - currIntLength)) + currInt;
                }

                currInt = currInt + 1;

                // Unlike the first check, this lookup neither upper-cases the candidate nor checks
                // reserved words.
                if (!existingNames.contains(unique)) {
                    break;
                }
            }
        }     // !=null
        return unique;
    }

    /**
     * This method is a quick and dirty way to break a string into a list of strings of a specified size.
     * It will iterate through a single pass of the string. 
     * 
     * The list may be empty if string is null, but it will not return null.
     * 
     * @param string The string to be split
     * @param chunkSize The size of each segment. The number of characters that the segement will have.
     * @return The list of chunks
     */
    public static List<String> splitIntoChunks( String string, int chunkSize ){
        //verify chunk size
        if( chunkSize < 1 ){
            throw new IllegalArgumentException( "chunkSize must be > 0" );
        }
        
        //handle null
        List<String> result = new ArrayList< String >();
        if( string == null ){
            return result;
        }

        //split the thing
        int c = 0;
        // The strict < leaves the final chunk, full or partial, to the remainder step below.
        // Example: "abcdef" with size 4 gives "abcd", "ef"; with size 3 it gives "abc", "def".
        for( ; ( c + chunkSize ) < string.length(); c += chunkSize ){
            int endIndex = c + chunkSize;
            result.add( string.substring( c,  endIndex ) );            
        }
            
        //add remainder, if there is one
        if( c < string.length() )
        {
            result.add( string.substring( c ) );
        }     
        
        return result;
    }
    
    /**
     * This method extracts the tokens from a basic expression. Tokens are
     * defined as words separated by white space or special characters.
     * This method will ignore expressions that may be considered special
     * characters when surrounded by quotes.
     * 
     * This method will treat a single quote "'" or a double quote '"' 
     * as the beginning of a quoted string. This quoted string will end
     * at the next single or double quote respectively. If single or
     * double quotes are doubled up in the quoted string:
     * 
     *    'begin quoted string''you dog''end quoted string'  
     *    
     * or 
     *               
     *    "begin quoted string""you dog""end quoted string" 
     *    
     * They will be interpreted as a single quote or double quote in the 
     * string, and will not terminate the quoted string. 
     * 
     * The method assumes that all quoted strings are terminated and will
     * throw an exception on un-terminated quotes at the end of the string.
     * 
     * Names of the grouping functions SUM, MAX and MIN are skipped when
     * they are followed by an opening parenthesis.
     * 
     * Example input ((CASE x WHEN 1 THEN SUM(a) WHEN 2 THEN MAX(b( a.b
     * ELSE -MIN(c #d & $e . N(|OUTPUT('COLA',TABLE|INTO|a'a.b.c'"a.b.c"
     * @param exp
     */
    public static List<String> extractTokensFromExpression( String exp ){
        if( Util.isNullOrEmptyAfterTrim( exp ) )
        {
            return new ArrayList< String>(0);
        }
        
        Set< String > funcs = new HashSet<String>(); 
        funcs.add( "SUM" );
        funcs.add( "MAX" );
        funcs.add( "MIN" );
        String delims = " ,()-+*/%|'\"\t\r\n";         
        boolean singleQuoted = false;
        boolean doubleQuoted = false;
        List<String> tokens = new ArrayList< String >();
        StringBuilder sb = new StringBuilder();
        int j;
        for (int i = 0; i < exp.length(); i++){
            char c = exp.charAt( i );
            if (singleQuoted) 
            {
               // Two quote marks in a row are an escaped quote: skipping the second keeps the
               // string open. Quoted text is never added to a token.
               if(c == '\'') {
                  if(i + 1 < exp.length() && exp.charAt(i+1) == '\'')
                  {
                         i++;
                  }
                  else
                  {
                         singleQuoted = false;
                  }
               } 
            } 
            else 
            {
                if (doubleQuoted) {
                    if(c == '\"') {
                       if(i + 1 < exp.length() && exp.charAt(i+1) == '\"')
                       {
                              i++;
                       }
                       else
                       {
                              doubleQuoted = false;
                       }
                    } 
                 } 
                 else {                    
                      switch ( c )
                      {
                      case '\'':
                          singleQuoted = true;
                          break;
                          
                      case '\"':
                          doubleQuoted = true;
                          break;
                          
                      default:                          
                          // A delimiter ends the current token.
                          if( delims.indexOf( c ) >= 0 ){
                              if( sb.length() > 0 ){
                                  //if the token is a group funciton, skip it
                                  boolean isFunc = false;
                                  // A lone SUM, MAX or MIN is kept as a token. It is dropped only
                                  // if the next non-blank character after the delimiter is "(", so
                                  // "SUM (a)" drops SUM but "SUM a" keeps it.
                                  if( funcs.contains( sb.toString().toUpperCase() ) ){
                                      j = i;
                                      while( ( j < exp.length() ) && Character.isWhitespace( exp.charAt( j ) )  ){
                                          j = j + 1;
                                      }
                                      if( j < exp.length() && exp.charAt( j ) == '(' ){
                                          isFunc = true;
                                      }                                      
                                  }
                                  if( isFunc == false )
                                  {
                                      tokens.add( sb.toString() );
                                  }
                                  sb = new StringBuilder();
                              }
                          }
                          else if( !singleQuoted && !doubleQuoted ){
                              sb.append( c );
                          }
                      }
                }
            }
        }
        // The quote check runs before the trailing token is added, so an unterminated quote throws
        // rather than returning a partial list.
        if (singleQuoted || doubleQuoted){
            throw new IllegalArgumentException("Un-terminated quoted string encountered in expression: " + exp);
        }
        if( sb.length() > 0 ) {           
            tokens.add( sb.toString() );
        }
        return tokens;
        
    }
    
    /**
     * This method simply performs a substring. It first checks to see if
     * the end index index is longer than the value length, and if it is, 
     * returns the entire length of value, vice throw an exception
     * @param value
     * @param beginIndex
     * @param endIndex
     * @return new String value based substring or null if value passed in is null.
     */
    public static String safeSubString( String value, int  beginIndex, int endIndex)
    {
        if( value != null ){
            // Only the end index is clamped. A negative end, or a begin greater than end, still
            // makes substring throw.
            if( endIndex > value.length() ){
                return value;
            }
            return value.substring( beginIndex, endIndex );
        }
        return value;
    }
        
}
