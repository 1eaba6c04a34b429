/*
 * Stand-in for the metadata services' column interface (the outside services client is not
 * available).
 */
package com.ralnoro.services.information.metadata;

public interface ColumnInterface extends MetadataInterface {

	ColumnAttributes getColumnAttributes();
}
