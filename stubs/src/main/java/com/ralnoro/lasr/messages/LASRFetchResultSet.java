/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: fetched rows. A row given
 * out by the iterator is an opaque handle (its index, 4 bytes) read back through getStringAt and
 * getDoubleAt (type 1 numeric, 2 character; missing is NaN or blank).
 */
package com.ralnoro.lasr.messages;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class LASRFetchResultSet {

	private final String[] varNames;
	private final int[] types;
	private final List<Object[]> rows;

	public LASRFetchResultSet(String[] varNames, int[] types, List<Object[]> rows) {
		this.varNames = varNames;
		this.types = types;
		this.rows = rows;
	}

	public String[] getVarNames() {
		return varNames;
	}

	public int[] getTypes() {
		return types;
	}

	public LASRResultSetIterator<byte[]> getRowIterator() {
		return new LASRResultSetIterator<byte[]>() {
			private int next;

			public boolean hasNext() {
				return next < rows.size();
			}

			public byte[] next() {
				return ByteBuffer.allocate(4).putInt(next++).array();
			}
		};
	}

	public String getStringAt(byte[] row, int col) throws IOException {
		Object v = rows.get(ByteBuffer.wrap(row).getInt())[col];
		return v == null ? "" : v.toString();
	}

	public double getDoubleAt(byte[] row, int col) throws IOException {
		Object v = rows.get(ByteBuffer.wrap(row).getInt())[col];
		return v instanceof Double ? (Double) v : Double.NaN;
	}

	public void close() {
	}
}
