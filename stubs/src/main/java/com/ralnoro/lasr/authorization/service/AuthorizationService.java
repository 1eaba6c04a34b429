/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: grants table signatures.
 * The stand-in server checks no signature, so every request is granted; the signature is the task
 * name and the table handle's text, as bytes.
 */
package com.ralnoro.lasr.authorization.service;

import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.authorization.exception.LASRAuthorizationException;

import java.nio.charset.StandardCharsets;

public class AuthorizationService {

	public byte[] grantAccess(Object physicalTable, Tasks task, String extra) throws LASRAuthorizationException {
		return (task.name() + ":" + physicalTable + ":" + extra).getBytes(StandardCharsets.UTF_8);
	}
}
