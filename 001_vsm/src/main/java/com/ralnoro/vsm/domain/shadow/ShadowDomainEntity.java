/*
 * Shadow entity contract: exposes the entity's own id and the source record's id.
 */
package com.ralnoro.vsm.domain.shadow;

public interface ShadowDomainEntity<T> extends ShadowDomainObject {
	public T getId();
	public void setId(T id);
	public T getSourceId();
	public void setSourceId(T sourceId);
}
