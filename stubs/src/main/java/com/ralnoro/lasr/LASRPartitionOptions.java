/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the partition
 * action (partition keys as group-by names, order within a partition, 0 = ascending).
 */
package com.ralnoro.lasr;

public class LASRPartitionOptions extends LASRActionOptions {

	private byte[] sortOrder;

	public byte[] getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(byte[] sortOrder) {
		this.sortOrder = sortOrder;
	}
}
