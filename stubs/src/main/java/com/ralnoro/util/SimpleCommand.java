/*
 * Stand-in for the utility library's command interface (the outside utility library is not
 * available).
 */
package com.ralnoro.util;

public interface SimpleCommand {

	void execute(Object object);
}
