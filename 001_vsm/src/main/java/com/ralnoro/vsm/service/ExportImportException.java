/*
 * Unchecked exception for export and import failures. It carries an error key (one of the listed
 * message keys), the name of the item involved and, depending on the case, a list of duplicate
 * names or a missing table name. The constructor that takes an OmrTableDependenciesException picks
 * the key by whether that exception reports a missing table.
 */
package com.ralnoro.vsm.service;

import java.util.ArrayList;

public class ExportImportException extends RuntimeException {

   private static final long serialVersionUID = 1L;

   public final static String INVALID_XML = "ExceptionHandler.exportImportException.invalidXML.txt";

   public final static String INVALID_RELEASE_XML = "ExceptionHandler.exportImportException.invalidReleaseXML.txt";

   public final static String OMR_ERROR = "ExceptionHandler.exportImportException.OMRError.txt";
   
   public final static String OMR_ERROR_MISSING_TABLE = "ExceptionHandler.exportImportException.OMRMissingTable.txt";

   public final static String DUPLICATE_NAMES = "ExceptionHandler.exportImportException.duplicateNames.txt";
   
   public final static String LKP_MISSING_VALUE = "ExceptionHandler.exportImportException.LKPMissingValue.txt";  

   private String errKey = null;

   private String name = null;
   
   /**
    * Package-private, unlike the other fields, and null unless the three-argument constructor or
    * its setter sets it.
    */
   ArrayList<String> duplicateNames = null;
   
   private String missingTableName = null;

   public ExportImportException() {
   }

   public ExportImportException(String errKey, String name) {

      this.errKey = errKey;
      this.name = name;
   }

   public ExportImportException(String errKey, String name,
         ArrayList<String> duplicateNames) {

      this.errKey = errKey;
      this.name = name;
      this.duplicateNames = duplicateNames;
   }

   public ExportImportException(String message) {
      super(message);
   }

   public ExportImportException(Throwable cause) {
      super(cause);
   }

   public ExportImportException(String message, Throwable cause) {
      super(message, cause);
   }
   
   /**
    * Picks OMR_ERROR_MISSING_TABLE and copies the table name when the source reports one;
    * otherwise it picks OMR_ERROR and leaves missingTableName null. No cause is chained and no
    * message is passed to the superclass.
    */
   public ExportImportException(OmrTableDependenciesException omrTableDependenciesException, String name)
   {
	   if(omrTableDependenciesException.getMissingTableName()!=null)
	   {
		   this.setErrKey(OMR_ERROR_MISSING_TABLE);
		   this.missingTableName = omrTableDependenciesException.getMissingTableName();
	   }
	   else
	   {
		   this.setErrKey(OMR_ERROR);
	   }
	   
	   this.name = name;
   }

   public String getErrKey() {
      return errKey;
   }

   public void setErrKey(String errKey) {
      this.errKey = errKey;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public ArrayList<String> getDuplicateNames() {
      return duplicateNames;
   }

   public void setDuplicateNames(ArrayList<String> duplicateNames) {
      this.duplicateNames = duplicateNames;
   }

   /**
    * Builds a space-separated list in parentheses with an extra space before the close: ["a", "b"]
    * gives "(a b  )", and an empty list gives "( )".
    */
   public String getDuplicateNamesString() {
      String duplicateNamesStr = "";

      // Iterates the list directly, so duplicateNames must be set before this is called.
      for (String wName : duplicateNames) {
         duplicateNamesStr += wName + " ";
      }

      duplicateNamesStr = "(" + duplicateNamesStr + " )";

      return duplicateNamesStr;
   }

	public String getMissingTableName() {
		return missingTableName;
	}

	public void setMissingTableName(String missingTableName) {
		this.missingTableName = missingTableName;
	}
}
