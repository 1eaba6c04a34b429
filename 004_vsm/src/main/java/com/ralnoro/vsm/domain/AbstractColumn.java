package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.DateUtils;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Abstract implementation of a table <code>Column</code>, shared by the column of the authoring
 * side and its deployment shadow.
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(value={"handler", "hibernateLazyInitializer"})
public abstract class AbstractColumn extends AbstractAuditableDomainEntity implements LogicallyDeletable {
	// The ignored handler and hibernateLazyInitializer properties belong to Hibernate's
	// lazy-loading proxies. Without the class-level annotation, Jackson would trip over them when
	// writing a proxied column.
	private static final long serialVersionUID = 1L;

	public AbstractColumn() {}

	private String          name;
	private String          label;
	private DataType        dataType;
	private String          columnFormat;
	// Integer rather than int, so that an unknown length stays null instead of reading as 0.
	private Integer         dataLength;
	private boolean         nullsAllowed;
	private boolean         partitionKey;
	private boolean         transactionKey;
	// Long rather than long, so null (not counted) stays distinct from a count of 0.
	private Long            cnt;
	private boolean         inUse;
	private EditControlType editControlType;
	// A new column starts out not logically deleted.
	private boolean         logicalDelInd = false;

	/**
	 * Returns the column name.
	 * @return column name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Stores the column name.
	 * @param name string name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the column label.
	 * @return column label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Stores the column label.
	 * @param label column label.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Returns the data type of the column.
	 * @return the data type.
	 */
	public DataType getDataType() {
		return dataType;
	}

	/**
	 * Stores the data type of the column.
	 * @param dataType the data type.
	 */
	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	/**
	 * Returns the format of the column, e.g. DATE9.
	 * @return the column format.
	 */
	public String getColumnFormat() {
		return columnFormat;
	}

	/**
	 * Stores the format of the column.
	 * @param columnFormat the column format.
	 */
	public void setColumnFormat(String columnFormat) {
		this.columnFormat = columnFormat;
	}

	/**
	 * Returns the length of the column; null when it is not known.
	 * @return the data length.
	 */
	public Integer getDataLength() {
		return dataLength;
	}

	/**
	 * Stores the length of the column.
	 * @param dataLength the data length.
	 */
	public void setDataLength(Integer dataLength) {
		this.dataLength = dataLength;
	}

	public boolean isNullsAllowed() {
		return nullsAllowed;
	}

	public void setNullsAllowed(boolean nullsAllowed) {
		this.nullsAllowed = nullsAllowed;
	}

	public boolean isPartitionKey() {
		return partitionKey;
	}

	public void setPartitionKey(boolean partitionKey) {
		this.partitionKey = partitionKey;
	}

	public boolean isTransactionKey() {
		return transactionKey;
	}

	public void setTransactionKey(boolean transactionKey) {
		this.transactionKey = transactionKey;
	}

	/**
	 * Returns the number of distinct values found in the column.
	 * @return the count, or null when it has not been counted.
	 */
	public Long getCnt() {
		return cnt;
	}

	/**
	 * Stores the number of distinct values found in the column.
	 * @param cnt the count.
	 */
	public void setCnt(Long cnt) {
		this.cnt = cnt;
	}

	/**
	 * Returns true if a window uses the column.
	 * @return the in use flag.
	 */
	public boolean isInUse() {
		return inUse;
	}

	// Stored as given; nothing here recomputes it when windows change.
	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	/**
	 * Returns the kind of control used to edit values of the column.
	 * @return the edit control type, or null.
	 */
	public EditControlType getEditControlType() {
		return editControlType;
	}

	// Null is accepted and means that no edit control type is set.
	public void setEditControlType(EditControlType editControlType) {
		this.editControlType = editControlType;
	}

	@Override
	public boolean isLogicalDelInd() {
		return logicalDelInd;
	}

	@Override
	public void setLogicalDelInd(boolean logicalDelInd) {
		this.logicalDelInd = logicalDelInd;
	}

	/**
	 * Returns true if the column format is a SAS date format.
	 * @return true for a date column.
	 */
	@XmlTransient
	public boolean isSasDate() {
		// Recomputed from the current format on every call, so it follows setColumnFormat.
		// @XmlTransient keeps this derived flag out of the XML.
		return (DateUtils.isSASDateFormat(this.getColumnFormat()));
	}

	/**
	 * Returns true if the column format is a SAS datetime format.
	 * @return true for a datetime column.
	 */
	@XmlTransient
	public boolean isSasDateTime() {
		// This is a separate test from isSasDate. A null format is passed on to DateUtils as it
		// is.
		return (DateUtils.isSASDateTimeFormat(this.getColumnFormat()));
	}

}
