package com.ralnoro.vsm.domain.shadow;

/**
 * Indicates that the type directly relates to one or zero deployed objects.
 */
public interface ExcludableFromDeployment
{
   /**
    * Determines if the object is active in a specific deployment.
    */
   public boolean isActiveInDeployment();
}
