/*
 * Contract for shadow objects that carry the deployment they belong to.
 */
package com.ralnoro.vsm.domain.shadow;

import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.DomainObject;

public interface ShadowDomainObject extends DomainObject {
	public Deployment getDeployment();
	public void setDeployment(Deployment deployment);
}
