/*
 * Holds the deployed copy of one output column bin, tied to a deployment and to the shadow output
 * column that owns it. setDeployment passes a new deployment on to the owning column, and the
 * column passes it back to its bins. equals and hashCode add the deployment and the source id on
 * top of what the superclass compares.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.AbstractOutputColumnBin;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.util.Util;

import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Shadow copy of one bin of an output column, bound to a deployment.
 */
@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class OutputColumnBinShadow extends AbstractOutputColumnBin implements ShadowDomainEntity<Long>
{
	private static final long serialVersionUID = 1L;

	/** OutputColumnShadow to which the bin belongs. */
	private OutputColumnShadow outputColumn;

	/**
	 * Shadow properties
	 */
	private Long       sourceId;
	private Deployment deployment;

	public OutputColumnBinShadow() { }

	// Left out of XML and JSON output, so writing a bin does not follow the reference back to its
	// owning column.
	@XmlTransient
	@JsonIgnore
	public OutputColumnShadow getOutputColumn()
	{
		return outputColumn;
	}

	public void setOutputColumn(OutputColumnShadow outputColumn)
	{
		this.outputColumn = outputColumn;
	}

	@Override
	public Long getSourceId()
	{
		return sourceId;
	}

	@Override
	public void setSourceId(Long sourceId)
	{
		this.sourceId = sourceId;
	}

	@Override
	@XmlTransient
	@JsonIgnore
	public Deployment getDeployment()
	{
		return deployment;
	}

	@Override
	public void setDeployment(Deployment deployment)
	{
		// The equality check ends the cascade, since the output column passes the deployment back
		// to its bins.
		if (Util.areBothNullOrEqual(this.deployment, deployment)) {
			return;
		}

		// The field is set before the column is told, so when the column calls back here the
		// equality check returns at once.
		this.deployment = deployment;
		if (outputColumn != null) {
			outputColumn.setDeployment(deployment);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Deployment hashes by class and id only, so this never walks its windows. The hash still
		// changes once the deployment gets an id, or when the source id or deployment is set,
		// which matters for a bin already held in a hash set.
		int result = super.hashCode();

		result = prime * result +
			(getDeployment() == null ? 0 : getDeployment().hashCode());
		result = prime * result +
			(getSourceId() == null ? 0 : getSourceId().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) { return true; }
		if (!super.equals(obj)) { return false; }

		OutputColumnBinShadow other = (OutputColumnBinShadow) obj;
		if (getDeployment() == null) {
			if (other.getDeployment() != null) { return false; }
		}
		else if (!getDeployment().equals(other.getDeployment())) { return false; }

		if (getSourceId() == null) {
			if (other.getSourceId() != null) { return false; }
		}
		else if (!getSourceId().equals(other.getSourceId())) { return false; }

		return true;
	}
}
