/*
 * Pairs a symbol string with an OutputColumn and reads most column attributes straight from that
 * column. Its getters treat null ordering values as 0 and derive names for aggregate outputs.
 * setAggrFunction writes through to the wrapped column. Two comparators sort these wrappers by
 * lookback period or by execution order, and an optional expression Column can be attached
 * afterwards.
 */
package com.ralnoro.vsm.util;

import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.OutputColumn;

import java.util.Comparator;

public class SymbolColumn 
{
	// comparator used to sort a list of SymbolColumn objects by lookback period in ascending order 
	public static final Comparator<SymbolColumn> SymbolColumnLookbackPeriodComparator = 
		new Comparator<SymbolColumn>() {
			public int compare (SymbolColumn o1, SymbolColumn o2) { 
				// Compares values after the getter has replaced a null lookback period with 0, so
				// columns without a period sort together with columns whose period is 0.
				if (o1.getLookbackPeriod() < o2.getLookbackPeriod())
					return -1;
				else if (o1.getLookbackPeriod() > o2.getLookbackPeriod())
					return 1;
				else
					return 0; 
			}
	};

	// comparator used to sort a list of SymbolColumn objects by execution order in ascending order
	public static final Comparator<SymbolColumn> SymbolColumnExecutionOrderComparator = 
		new Comparator<SymbolColumn>() {
			public int compare (SymbolColumn o1, SymbolColumn o2) { 
				// Null execution orders are read as 0, so such columns tie with those of order 0.
				if (o1.getExecutionOrder() < o2.getExecutionOrder())
					return -1;
				else if (o1.getExecutionOrder() > o2.getExecutionOrder())
					return 1;
				else
					return 0;
					 }
	};

	private String _symbol;
	/**
	 * Backing column held by reference; setAggrFunction changes it directly.
	 */
	private OutputColumn _col;
	private Column _expressionColumn = null;
	
	public SymbolColumn (String symbol, OutputColumn col)
	{
		_symbol = symbol;
		_col = col;
	}

	public Column getExpressionColumn ()
	{
		return _expressionColumn;
	}

	public void setExpressionColumn (Column col)
	{
		_expressionColumn = col;
	}

	public String getSymbol ()
	{
		return _symbol;
	}

	public String getName ()
	{
		return _col.getName();
	}

	public String getExpression()
	{
		return _col.getExpression();
	}

	public String getColumnFormat()
	{
		return _col.getColumnFormat();
	}

	public DataType getDataType()
	{
		return _col.getDataType();
	}

	public String getLabel()
	{
		return _col.getLabel();
	}

	public String getAggrFunction()
	{
		return _col.getAggrFunction();
	}

	public void setAggrFunction (String func)
	{
		_col.setAggrFunction (func);
	}

	public String getAggrFunctionSuffix()
	{
		// Maps a known aggregate function name to a three-character code, e.g. MEAN gives AVG and
		// N gives CNT. Any other name, or null, is returned unchanged.
		if("NDISTINCT".equals(getAggrFunction()))
			return "NDS";
		else if("NMISS".equals(getAggrFunction()))
			return "NMS";
		else if("FIRST".equals(getAggrFunction()))
			return "1ST";
		else if("LAST".equals(getAggrFunction()))
			return "LST";
		else if("MEAN".equals(getAggrFunction()))
			return "AVG";
		else if("MODE".equals(getAggrFunction()))
			return "POP";
		else if("N".equals(getAggrFunction()))
			return "CNT";
		else if("SUM".equals(getAggrFunction()))
			return "SUM";
		else if("MAX".equals(getAggrFunction()))
			return "MAX";
		else if("MIN".equals(getAggrFunction()))
			return "MIN";
		else if("STD".equals(getAggrFunction()))
			return "STD";
		else
			return getAggrFunction();
	}

	public String getAggActionOutputColumnName()	
	{
		
		if( getAggrFunction() != null )
		{
			// Builds a name wrapped in underscores, e.g. symbol X1 with SUM gives _X1_SUM_, and
			// NDISTINCT is shortened to NDis. With no aggregate function, the bare symbol is used.
			if("NDISTINCT".equals(getAggrFunction()))
				return "_"+getSymbol()+"_"+"NDis"+"_";
			else
				return "_"+getSymbol()+"_"+getAggrFunction()+"_";
		}
		else 
		{
			return getSymbol();
		}
	}
	public Integer getLookbackPeriod()
	{
		Integer p = _col.getLookbackPeriod();
		
		// A missing period counts as 0, both for callers and for the comparator.
		if (p == null)
			p = 0;
		
		return p;
	}
	
	public Integer getDataLength()
	{
		return _col.getDataLength();
	}

	public String getConditionText()
	{
		return _col.getConditionText();
	}

	public boolean getDerived()
	{
		return _col.isDerived();
	}

	/**
	 * @return Returns the executionOrder.
	 */
	public Integer getExecutionOrder() 
	{
		Integer o = _col.getExecutionOrder();
		
		if (o == null)
			o = 0;
		
		return o;
	}

	/**
	 * @return Returns the compare function.
	 */
	public String getCompareFunction() 
	{
		return _col.getCompareFunction();
	}

	/**
	 * @return Returns if the column is preview only
	 */

	public boolean isPreviewOnly() 
	{		
		return _col.isPreviewOnly();
	}

}
