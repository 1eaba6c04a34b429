/*
 * Builds a new LASRClient on each call, points it at the given host and port with the shared
 * signature handler, and wraps it in the context's "lasrClientTemplate" bean. The static
 * getLASRClient reads fields of the getInstance singleton, so Spring must have given that instance
 * its context and handler first.
 */
package com.ralnoro.vsm.lasr;

import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRSignatureRequestHandler;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class LASRClientFactory implements ApplicationContextAware {

	/**
	 * Created eagerly, and the private constructor makes it the only instance.
	 */
	private static final LASRClientFactory INSTANCE = new LASRClientFactory();
	private ApplicationContext context;
	private LASRSignatureRequestHandler lasrSignatureRequestHandler;

	private LASRClientFactory() {
	}

	public static LASRClientFactory getInstance() {
		return INSTANCE;
	}

	public static LASRClientOperations getLASRClient(final String host, final int port) {
		final LASRClient delegate = new LASRClient();
		delegate.setHost(host);
		delegate.setPort(port);
		delegate.setSignatureRequestHandler(INSTANCE.lasrSignatureRequestHandler);
		final LASRClientOperations template = (LASRClientOperations)INSTANCE.context.getBean("lasrClientTemplate");
		template.setDelegate(delegate);
		return template;
	}

	public void setApplicationContext(final ApplicationContext context) throws BeansException {
		// Keeps the first context it receives and ignores any later ones.
		if (this.context != null) {
			return;
		}
		this.context = context;
	}

	@Autowired
	public void setLASRSignatureRequestHandler(final LASRSignatureRequestHandler lasrSignatureRequestHandler) {
		this.lasrSignatureRequestHandler = lasrSignatureRequestHandler;
	}

}
