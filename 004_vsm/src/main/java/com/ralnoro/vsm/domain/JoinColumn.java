package com.ralnoro.vsm.domain;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Join pair linking a left column to a right column for one window input.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class JoinColumn extends AbstractDomainEntity {

	private static final long serialVersionUID = 1L;

	// Because the getter is hidden, this is not filled when a join column is read from XML or
	// JSON.
	private WindowInput windowInput;
	private Column leftColumn;
	private Column rightColumn;

	public JoinColumn() {
	}

	// Hidden from XML and JSON output because the window input already lists its join columns.
	@XmlTransient
	@JsonIgnore
	public WindowInput getWindowInput() {
		return windowInput;
	}

	public void setWindowInput(WindowInput windowInput) {
		this.windowInput = windowInput;
	}

	// Either column may be null; nothing here checks that both are set.
	public Column getLeftColumn() {
		return leftColumn;
	}

	public void setLeftColumn(Column leftColumn) {
		this.leftColumn = leftColumn;
	}

	public Column getRightColumn() {
		return rightColumn;
	}

	public void setRightColumn(Column rightColumn) {
		this.rightColumn = rightColumn;
	}

}
