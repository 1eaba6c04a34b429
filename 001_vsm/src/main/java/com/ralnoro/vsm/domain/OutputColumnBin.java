package com.ralnoro.vsm.domain;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The OutputColumnBin class.
 */
@JsonIgnoreProperties(value = { "handler", "hibernateLazyInitializer" })
public class OutputColumnBin extends AbstractOutputColumnBin {

    // Stays at 1 while the serialized form is kept compatible.
    private static final long serialVersionUID = 1L;

    /** OutputColumn to which the OutputColumnBin belongs. */
    private OutputColumn outputColumn;

    public OutputColumnBin() {
    }

    /**
     * Gets the output column.
     *
     * @return the output column
     */
    @XmlTransient
    @JsonIgnore
    public OutputColumn getOutputColumn() {
        return outputColumn;
    }

    /**
     * Sets the output column.
     *
     * @param outputColumn
     *            the new output column
     */
    public void setOutputColumn(OutputColumn outputColumn) {
        // Sets only this side of the link; addBin on OutputColumn also adds the bin to the
        // column's list.
        this.outputColumn = outputColumn;
    }

}
