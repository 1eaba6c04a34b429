/*
 * Exception that reports which columns were removed from a named item in a folder; getMessage
 * joins folder path and name with a slash and adds the list, while toString gives only the list.
 */
package com.ralnoro.vsm.service;

import java.util.List;

public class DeletedColumnsException extends ServiceException
{
   private final List<String> _deletedColumnNames;
   private final String _folderPath;
   private final String _name;
   
   public DeletedColumnsException(String folderPath, String name, List<String> deletedColumnNames)
   {
      _folderPath = folderPath;
      _name = name;
      _deletedColumnNames = deletedColumnNames;
   }
   
   public List<String> getDeletedColumnNames()
   {
      return _deletedColumnNames;
   }
   
   public String getName()
   {
      return _name;
   }
   
   public String getFolderPath()
   {
      return _folderPath;
   }
   
   @Override
   public String getMessage()
   {
      // For folder "/a", name "t" and columns [x, y], the message names '/a/t', then a line break,
      // then [x, y].
      return "The following columns were deleted from '" + _folderPath + "/" + _name + "':  \n" + _deletedColumnNames;
   }
   
   @Override
   public String toString()
   {
      return _deletedColumnNames.toString();
   }
}
