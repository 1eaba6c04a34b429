/*
 * Answers signature requests by finding the target table, mapping the numeric task index to a
 * Tasks constant and asking the authorization service to grant access. The bytes that service
 * returns go back to the caller unchanged. Spring injects both services through setters, and they
 * must be set before either handler method runs.
 */
package com.ralnoro.vsm.lasr;

import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRSignatureRequestHandler;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.authorization.exception.LASRAuthorizationException;
import com.ralnoro.lasr.authorization.service.AuthorizationService;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.service.TableService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DefaultLASRSignatureRequestHandler implements LASRSignatureRequestHandler {

	private static final Logger logger = LoggerFactory.getLogger(DefaultLASRSignatureRequestHandler.class);
	private AuthorizationService _authService;
	private TableService _tableService;
	/**
	 * taskIndex is used directly as a position in this array; for example, index 0 selects the
	 * first declared Tasks constant.
	 */
	private Tasks[] _tasks = Tasks.values();

	@Autowired
	public void setAuthService(final AuthorizationService authService) {
		_authService = authService;
	}

	@Autowired
	public void setTableService(final TableService tableService) {
		_tableService = tableService;
	}

	public byte[] handleSignatureRequest(final LASRActionOptions options, final int taskIndex, final String lasrTableName) throws IOException {
		// Expects a dotted name, so "lib.tbl" yields the two lookup tags "lib" and "tbl". A name
		// with no dot throws ArrayIndexOutOfBoundsException at tokens[1], and any parts after the
		// second are ignored.
		final String[] tokens = lasrTableName.split("\\.");
		final Table table = _tableService.getTableByTag(tokens[0], tokens[1]);
		return handleSignatureRequest(options, taskIndex, table);
	}

	public byte[] handleSignatureRequest(final LASRActionOptions options, final int taskIndex, final Table table) throws IOException {

		if (logger.isDebugEnabled()) {
			logger.debug("HandleSignatureRequest for " + table.getLasrTableName() + " with task " + _tasks[taskIndex]);
		}

		// Authorization failures are wrapped with a descriptive message, and every other exception
		// is wrapped as it is.
		try {
			return _authService.grantAccess(table.getPhyTableInterface(), _tasks[taskIndex], "");
		} catch (LASRAuthorizationException e) {
			throw new LASRRuntimeException("An exception occurred while requesting access to a LASR table.", e);
		}
		catch (Exception e) {
			throw new LASRRuntimeException(e);
		}
	}

}
