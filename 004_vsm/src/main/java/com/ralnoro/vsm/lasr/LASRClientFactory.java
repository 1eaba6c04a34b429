package com.ralnoro.vsm.lasr;

import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRSignatureRequestHandler;
import com.ralnoro.vsm.service.LASRService;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * Use this class to obtain an instance of LASRClient.
 */
public class LASRClientFactory implements ApplicationContextAware {

	private static final LASRClientFactory INSTANCE = new LASRClientFactory();

	private ApplicationContext context;

	private LASRSignatureRequestHandler lasrSignatureRequestHandler;

	private LASRClientFactory() {
	}

	public static LASRClientFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns a {@link LASRClientOperations} object for the specified <code>host</code> on the specified
	 * <code>port</code>. The object is fully initialized and ready for operation.
	 * @param host the host on which the LASR server resides.
	 * @param port the port on which the LASR client should communicate with the LASR server.
	 * @return An initialized {@link LASRClientOperations} object.
	 */
	public static LASRClientOperations getLASRClient(String host, int port) {
		// Builds a new delegate on every call, configured with host, port, the timeout in
		// milliseconds and the shared signature handler.
		LASRClient delegate = new LASRClient();
		delegate.setHost(host);
		delegate.setPort(port);
		delegate.setSocketTimeout(getTimeout());
		delegate.setSignatureRequestHandler(INSTANCE.lasrSignatureRequestHandler);
		// Fetches the template bean by name and injects a fresh delegate into it, so this only
		// works before the context is set if never called; a null context here throws
		// NullPointerException.
		LASRClientOperations template = (LASRClientOperations) INSTANCE.context.getBean("lasrClientTemplate");
		template.setDelegate(delegate);
		return template;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		// Only the first context is kept; later calls are ignored so the singleton stays bound to
		// the context it first saw.
		if (this.context != null) {
			return;
		}
		this.context = context;
	}

	@Autowired
	public void setLASRSignatureRequestHandler(LASRSignatureRequestHandler lasrSignatureRequestHandler) {
		this.lasrSignatureRequestHandler = lasrSignatureRequestHandler;
	}

	// The timeout limit is configured in minutes, however client code needs it in milliseconds.
	private static int getTimeout() {
		// Requires a running web application context; outside one this lookup yields null and the
		// next line fails.
		WebApplicationContext webApplicationContext = ContextLoader.getCurrentWebApplicationContext();
		LASRService lasrService = (LASRService) webApplicationContext.getBean("lasrService");
		// Converts minutes to milliseconds, e.g. a limit of 5 gives 300000; an int product
		// overflows above about 35791 minutes.
		return lasrService.getLASRClientTimeoutValueLimit() * 60000;
	}

}
