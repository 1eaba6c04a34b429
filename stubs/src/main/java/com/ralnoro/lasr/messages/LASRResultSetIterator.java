/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: walks the rows of a
 * result set.
 */
package com.ralnoro.lasr.messages;

import java.io.IOException;

public interface LASRResultSetIterator<T> {

	boolean hasNext() throws IOException;

	T next() throws IOException;
}
