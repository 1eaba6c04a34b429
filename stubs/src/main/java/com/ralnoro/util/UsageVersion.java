/*
 * Stand-in for the utility library's usage version (the outside utility library is not
 * available): a major.minor version encoded as one number, major * 1000000 + minor * 10000
 * (1.0 gives 1000000).
 */
package com.ralnoro.util;

public class UsageVersion {

	private final int major;
	private final int minor;

	public UsageVersion(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	public double encode() {
		return major * 1000000d + minor * 10000d;
	}
}
