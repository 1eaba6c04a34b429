/*
 * Pairs a symbol with an OutputColumn and reads most properties directly from that column, so
 * setters such as setExpression and setAggrFunction change the wrapped column itself. Only the
 * symbol, the expression data type and the expression column are stored here. Two static
 * comparators are given getter names: one names the lookback period and the other the execution
 * order, and each also names getSymbol.
 */
package com.ralnoro.vsm.util;

import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.OutputColumn;

import java.util.Comparator;

public class SymbolColumn {
	public static final Comparator<SymbolColumn> SymbolColumnLookbackPeriodComparator = new GenericComparator<SymbolColumn>("getLookbackPeriod", "getSymbol", false);
	public static final Comparator<SymbolColumn> SymbolColumnExecutionOrderComparator = new GenericComparator<SymbolColumn>("getExecutionOrder", "getSymbol", false);

	private String expressionDataType;
	public String getExpressionDataType() {
		return expressionDataType;
	}

	public void setExpressionDataType(String expressionDataType) {
		this.expressionDataType = expressionDataType;
	}
	
	private String _symbol;
	private OutputColumn _col;
	private Column _expressionColumn = null;
	/**
	 * col must be non-null, because the column-backed accessors dereference it.
	 */
	public SymbolColumn(String symbol, OutputColumn col) {
		_symbol = symbol;
		_col = col;
	}
	public Column getExpressionColumn() {
		return _expressionColumn;
	}
	public void setExpressionColumn(Column col) {
		_expressionColumn = col;
	}
	public String getSymbol() {
		return _symbol;
	}
	public String getName() {
		return _col.getName();
	}
	public String getExpression() {
		return _col.getExpression();
	}
	public void setExpression(String expression) {
		_col.setExpression(expression);
	}
	public String getColumnFormat() {
		return _col.getColumnFormat();
	}
	public DataType getDataType() {
		return _col.getDataType();
	}
	public String getLabel() {
		return _col.getLabel();
	}
	public String getAggrFunction() {
		return _col.getAggrFunction();
	}
	public void setAggrFunction(String func) {
		_col.setAggrFunction(func);
	}
	/**
	 * Maps an aggregation function to a short suffix, for example MEAN to AVG and NDISTINCT to
	 * NDS. SUM, MAX, MIN and STD map to themselves, and any other value, null included, is
	 * returned unchanged.
	 */
	public String getAggrFunctionSuffix() {
		if("NDISTINCT".equals(getAggrFunction())) {
			return "NDS";
		} else if("NMISS".equals(getAggrFunction())) {
			return "NMS";
		} else if("FIRST".equals(getAggrFunction())) {
			return "1ST";
		} else if("LAST".equals(getAggrFunction())) {
			return "LST";
		} else if("MEAN".equals(getAggrFunction())) {
			return "AVG";
		} else if("MODE".equals(getAggrFunction())) {
			return "POP";
		} else if("N".equals(getAggrFunction())) {
			return "CNT";
		} else if("SUM".equals(getAggrFunction())) {
			return "SUM";
		} else if("MAX".equals(getAggrFunction())) {
			return "MAX";
		} else if("MIN".equals(getAggrFunction())) {
			return "MIN";
		} else if("STD".equals(getAggrFunction())) {
			return "STD";
		} else return getAggrFunction();
	}
	/**
	 * Uses the full function name, not the suffix. With symbol x, SUM gives "_x_SUM_" and
	 * NDISTINCT gives "_x_NDis_"; with no function, the bare symbol is returned.
	 */
	public String getAggActionOutputColumnName() {
		if(getAggrFunction() != null) {
			if("NDISTINCT".equals(getAggrFunction())) {
				return "_" + getSymbol() + "_" + "NDis" + "_";
			} else {
				return "_" + getSymbol() + "_" + getAggrFunction() + "_";
			}
		}
		return getSymbol();
	}
	/**
	 * A missing lookback period is reported as 0, so this never returns null.
	 */
	public Integer getLookbackPeriod() {
		Integer p = _col.getLookbackPeriod();
		if(p == null) {
			p = 0;
		}
		return p;
	}
	public Integer getDataLength() {
		return _col.getDataLength();
	}
	public String getConditionText() {
		return _col.getConditionText();
	}
	public boolean getDerived() {
		return _col.isDerived();
	}
	/**
	 * Uses the same null-to-0 default as the lookback period.
	 */
	public Integer getExecutionOrder() {
		Integer o = _col.getExecutionOrder();
		if(o == null) {
			o = 0;
		}
		return o;
	}
	public String getCompareFunction() {
		return _col.getCompareFunction();
	}
	public boolean isPreviewOnly() {
		return _col.isPreviewOnly();
	}
}
