/*
 * Stand-in for the metadata services' software component interface (the outside services client
 * is not available).
 */
package com.ralnoro.services.information.metadata;

public interface SoftwareComponentInterface extends MetadataInterface {
}
