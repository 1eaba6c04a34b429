/*
 * Exception that holds a column name and a data type, raised when a column's type differs from the
 * one expected; getMessage builds its text from both fields.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.DataType;

public class ColumnDataTypeChangeException extends ServiceException
{
   private final String _columnName;
   private final DataType _dataType;

   public ColumnDataTypeChangeException(String columnName, DataType dataType)
   {
      _columnName = columnName;
      _dataType = dataType;
   }
   
   public String getColumnName()
   {
      return _columnName;
   }
   
   public DataType getDataType()
   {
      return _dataType;
   }
   
   @Override
   public String getMessage()
   {
      // For column "age" and an expected type T, this gives: Column 'age' did not have expected
      // data type:  T.
      return "Column '" + _columnName + "' did not have expected data type:  " + _dataType;
   }

}
