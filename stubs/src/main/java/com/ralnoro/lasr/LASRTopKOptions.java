/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: options of the top-K
 * action (K1 most frequent values of one variable; order 1 lists them by frequency, 0 by value).
 */
package com.ralnoro.lasr;

public class LASRTopKOptions extends LASRActionOptions {

	private int k1 = 500;
	private int k2;
	private int order;

	public int getK1() {
		return k1;
	}

	public void setK1(int k1) {
		this.k1 = k1;
	}

	public int getK2() {
		return k2;
	}

	public void setK2(int k2) {
		this.k2 = k2;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
