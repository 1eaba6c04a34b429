/*
 * Adds the source record's update number to the shadow entity contract.
 */
package com.ralnoro.vsm.domain.shadow;

public interface ShadowAuditableEntity<T> extends ShadowDomainEntity<T> {
	int getSourceLstupdtNbr();
	void setSourceLstupdtNbr(int sourceLstupdtNbr);
}
