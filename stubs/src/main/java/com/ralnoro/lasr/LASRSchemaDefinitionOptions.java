/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the star
 * schema action (the dimensions, joined in the order added).
 */
package com.ralnoro.lasr;

import java.util.ArrayList;
import java.util.List;

public class LASRSchemaDefinitionOptions extends LASRActionOptions {

	private final List<LASRSchemaDimension> dimensions = new ArrayList<LASRSchemaDimension>();

	public List<LASRSchemaDimension> getDimensions() {
		return dimensions;
	}

	public void addDimension(LASRSchemaDimension dimension) {
		dimensions.add(dimension);
	}
}
