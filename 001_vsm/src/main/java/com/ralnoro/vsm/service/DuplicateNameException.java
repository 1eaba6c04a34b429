/*
 * Validation exception that holds the type and name of an object whose name clashes with another;
 * it builds no message text from them.
 */
package com.ralnoro.vsm.service;

public class DuplicateNameException extends ValidationException
{
   private static final long serialVersionUID = 1L;
   
   private String _objectName;
   private String _objectType;
   
   public DuplicateNameException(String objectType, String objectName)
   {
      _objectType = objectType;
      _objectName = objectName;
   }
   
   public String getObjectName()
   {
      return _objectName;
   }
   
   public String getObjectType()
   {
      return _objectType;
   }   
}
