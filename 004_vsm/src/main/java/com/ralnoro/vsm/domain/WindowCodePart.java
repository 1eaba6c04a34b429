package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One chunk (at most 4000 characters) of the code generated for a deployed window.  The chunks of
 * a window are numbered from 0 by sequence and joined in that order to give the whole code.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class WindowCodePart extends AbstractDomainEntity {

	private static final long serialVersionUID = 1L;

	// Because the getter is hidden, this is not filled when a part is read from XML or JSON.
	private ScenarioWindowShadow window;
	// For example, code of 9000 characters gives parts 0, 1 and 2, holding 4000, 4000 and 1000
	// characters.
	private int sequence;
	private String code;

	public WindowCodePart() {
	}

	// Hidden from XML and JSON output because the window already lists its code parts.
	@XmlTransient
	@JsonIgnore
	public ScenarioWindowShadow getWindow() {
		return window;
	}

	public void setWindow(ScenarioWindowShadow window) {
		this.window = window;
	}

	/**
	 * @return the position of this chunk in the window's code, starting at 0
	 */
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getCode() {
		return code;
	}

	// The length limit is not enforced here; the code is stored as given.
	public void setCode(String code) {
		this.code = code;
	}

}
