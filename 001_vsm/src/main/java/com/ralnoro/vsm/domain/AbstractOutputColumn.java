package com.ralnoro.vsm.domain;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Abstract implementation of an <code>OutputColumn</code>.
 *
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(value={"handler", "hibernateLazyInitializer"})
public abstract class AbstractOutputColumn extends AbstractAuditableDomainEntity implements Comparable<AbstractOutputColumn> {
	private static final long serialVersionUID = 1L;

	// Subclass constructors chain to this no-arg constructor.
	public AbstractOutputColumn() {}
    
    private String       name;
    private String       label;
    private String       aggrFunction;
    private String       expression;
    private boolean      derived;
    private DataType     dataType;
    private String       columnFormat;
    // A nullable Integer: null means no length was given, as distinct from 0.
    private Integer      dataLength;
    private boolean      nullFlg;
    private Integer      displayOrder;
    private Integer      executionOrder;
    private Integer      lookbackPeriod;
    private Integer      binCount;
    
	@Deprecated
    private boolean      logicalDelInd = false;

	/**
	 * Returns the logical (not actual) table column name.
	 * @return column name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Stores the logical (not actual) table column name.
	 * @param name string name.
	 */
	public void setName(String name) {
		this.name = name;
	}	

	/**
	 * Returns the column label 
	 * @return column label.
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Stores the column label value 
	 * @param label column label.
	 */
	public void setLabel(String label) {
		this.label = label;
	}	
	
	/**
	 * Returns the column expression
	 * @return column expression.
	 */
	public String getExpression() {
		return expression;
	}
	
	/**
	 * Stores the column expression 
	 * @param expression string expression.
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}	
	
	/**
	 * Returns the aggregate function 
	 * @return aggregate function.
	 */
	public String getAggrFunction() {
		return aggrFunction;
	}

	/**
	 * sets the Aggregate Function
	 * @param aggrFunction the aggregate function
	 */
	public void setAggrFunction(String aggrFunction) {
		this.aggrFunction = aggrFunction;
	}
	
	/**
	 * Returns true if the aggregate function is not blank
	 * @return true if the aggregate function is not blank and false otherwise.
	 */
	public boolean hasAggrFunction() {
		// Null, empty and whitespace-only values all count as no aggregate function.
		return StringUtils.isNotBlank(aggrFunction);
	}
	
	/**
	 * Returns true if aggrFunction equals the string "NDISTINCT"
	 * @return true if aggrFunction equals "NDISTINCT", otherwise false.
	 */
	@XmlTransient
	@JsonIgnore
	public boolean getDistinct() {
		// Both accessors are excluded from JSON and JAXB. The flag is derived from aggrFunction
		// and is never written out or read back on its own.
		return isDistinct();
	}
	
	/**
	 * Returns true if aggrFunction equals the string "NDISTINCT"
	 * @return true if aggrFunction equals "NDISTINCT", otherwise false.
	 */
	@XmlTransient
	@JsonIgnore
	public boolean isDistinct() {
		// An exact, case-sensitive match. "ndistinct" and a null aggregate both give false.
		return "NDISTINCT".equals(getAggrFunction());
	}
	
	/**
	 * Returns the derived flag (distinguishing columns from expressions)
	 * @return derived flag
	 */
	public boolean isDerived() {
		return derived;
	}

	/**
	 * Stores the derived flag
	 * @param derived TRUE = expression, FALSE = column.
	 */
	public void setDerived(boolean derived) {
		this.derived = derived;
	}
	
	/**
	 * Returns the SQL data type that this field is to be formatted as.
	 * @return data type
	 */
	public DataType getDataType() {
		return dataType;
	}
	
	/**
	 * Stores the data type specification. This may be any one of the
	 * data types defined within the {@link DataType} enumeration.
	 * @param dataType data type
	 */
	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}
	
	/**
	 * Returns the SAS format name for the column.
	 * @return standard SAS format
	 */
	public String getColumnFormat() {
		return columnFormat;
	}
	
	/**
	 * Stores the SAS format name for the column.
	 * @param columnFormat a standard SAS format 
	 */
	public void setColumnFormat(String columnFormat) {
		this.columnFormat = columnFormat;
	}
	
	/** Specifies the length of the content if type is a character */
	public Integer getDataLength() {
		return dataLength;
	}
	
	/**
	 * Stores optional length of the field value.
	 * @param dataLength integer number of positions 
	 */
	public void setDataLength(Integer dataLength) {
		this.dataLength = dataLength;
	}
	
	/**
	 * Indicates whether empty field values are to be considered null values
	 * for this variable.
	 * @return whether variable may contain null values
	 */
	public boolean isNullFlg() {
		return nullFlg;
	}
	
	/** 
	 * Indicates whether empty field values are to be considered null values
	 * for this variable.
	 * @param nullFlg TRUE if the field may contain null values
	 */
	public void setNullFlg(boolean nullFlg) {
		this.nullFlg = nullFlg;
	}
	
	/**
	 * Returns the display order.
	 * @return display order
	 */
	public Integer getDisplayOrder() {
		return displayOrder;
	}
	
	/**
	 * Stores the display order.
	 * @param displayOrder display order
	 */
	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}
	
	/**
	 * Returns the execution order.
	 * @return execution order
	 */
	public Integer getExecutionOrder() {
		return executionOrder;
	}
	
	/**
	 * Stores the execution order.
	 * @param executionOrder execution order
	 */
	public void setExecutionOrder(Integer executionOrder) {
		this.executionOrder = executionOrder;
	}
	
	   /**
     * Returns the lookbackPeriod
     */
    public Integer getLookbackPeriod() {
        return lookbackPeriod;
    }

    /**
     * Stores the lookbackPeriod
     */
    public void setLookbackPeriod(Integer lookbackPeriod) {
        this.lookbackPeriod = lookbackPeriod;
    }
    
    /**
     * Returns the binCount
     */
    public Integer getBinCount() {
        return binCount;
    }

    /**
     * Sets the bin count
     */
    public void setBinCount(Integer binCount) {
        this.binCount = binCount;
    }
	
	   /* Implements Comparable interface method for sorting by the column label
    * ( or the name, if the column label is null.)
    * 
    * @see java.lang.Comparable#compareTo(java.lang.Object) 
    */
	@Override
    public int compareTo(AbstractOutputColumn o) {
        // The label falls back to the name only when it is null. An empty label is used as-is and
        // sorts first. If both label and name are null on either side, a NullPointerException
        // follows.
        String thisLabelOrName = this.getLabel()  == null ? this.getName() :       this.getLabel();
        String otherLabelOrName = o.getLabel()    == null ? o.getName() : o.getLabel();
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha". Two columns with the
        // same label compare as 0, and a sorted set would keep only one of them.
        return thisLabelOrName.compareTo(otherLabelOrName);
    }
    
    @JsonIgnore
    public String getCompareFunction() {
        // Only MIN maps to "<" and MAX to ">", both case-sensitively. Any other or a null
        // aggregate function gives an empty string.
        String function = "";
        if ("MIN".equals(getAggrFunction())) {
           function = "<"; 
        } else if ("MAX".equals(getAggrFunction())) {
           function = ">"; 
        } 
        return function;
    }
    
}	// end, output column abstract class
