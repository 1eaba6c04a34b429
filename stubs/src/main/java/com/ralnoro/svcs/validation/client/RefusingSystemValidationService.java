/*
 * Stand-in for the platform's licence check service (the outside licence service is not
 * available). The licence check stays in force: this stand-in refuses every software name, and
 * no setting changes that.
 */
package com.ralnoro.svcs.validation.client;

public final class RefusingSystemValidationService implements SystemValidationServiceInterface {

	/** Always false: no licence can be confirmed without the outside service. */
	@Override
	public boolean check(String softwareName) {
		return false;
	}
}
