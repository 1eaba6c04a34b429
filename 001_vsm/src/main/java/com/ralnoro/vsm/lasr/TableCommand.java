/*
 * A SimpleCommand whose execute ignores its argument and has no effect.
 */
package com.ralnoro.vsm.lasr;

import com.ralnoro.util.SimpleCommand;

public class TableCommand implements SimpleCommand {

	public void execute(final Object object) {
		// Does nothing.
	}

}
