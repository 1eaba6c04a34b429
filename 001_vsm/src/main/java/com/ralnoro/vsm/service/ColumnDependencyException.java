/*
 * Exception that pairs a column with the names of windows that depend on it; the names are joined
 * with commas on read, and toString shows them with the column's name.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.Column;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ColumnDependencyException extends ServiceException
{
    private List<String> _windowNames;
    private Column _column;

    public ColumnDependencyException(List<String> windowNames, Column column)
    {
        _column = column;
        _windowNames = windowNames;
    }

    public Column getColumn()
    {
        return _column;
    }

    public String getWindowNames()
    {
        // Commons Lang join, so a list ["A", "B"] becomes "A,B" and a null list gives null.
        return StringUtils.join(_windowNames, ",");
    }

    @Override
    public String toString()
    {
        // The column is dereferenced here, so toString needs a non-null column.
        return "ColumnDependencyException{" +
                " windowNames='" + getWindowNames() + '\'' +
                ", column=" + _column.getName() +
                '}';
    }
}
