/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: asked for the signature
 * that authorizes one task on one table ("TAG.NAME"). The stand-in client never asks it; the
 * program's own aspect signs the options before each action.
 */
package com.ralnoro.lasr;

import java.io.IOException;

public interface LASRSignatureRequestHandler {

	byte[] handleSignatureRequest(LASRActionOptions options, int taskIndex, String lasrTableName) throws IOException;
}
