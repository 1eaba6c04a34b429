/*
 * Creates LASR clients for a host and port: each call builds a new LASRClient, sets its socket
 * timeout and signature request handler, and plugs it as the delegate into the lasrClientTemplate
 * bean from the Spring context. The context and handler are read from the static instance, so both
 * must have been set on that instance before getLASRClient is used.
 */
package com.ralnoro.vsm.lasr;

import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRSignatureRequestHandler;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class LASRClientFactory implements ApplicationContextAware 
{
    private static final LASRClientFactory INSTANCE = new LASRClientFactory();

	private LASRSignatureRequestHandler lasrSignatureRequestHandler;
    
    private ApplicationContext context;
    
    private LASRClientFactory() {
    }

    public static LASRClientFactory getInstance() {
        return INSTANCE;
    }


	public static LASRClientOperations getLASRClient(String host, int port) {
	    	LASRClient delegate = new LASRClient();
	    	delegate.setHost(host);
	    	delegate.setPort(port);
	    
	    
	    	delegate.setSocketTimeout(getTimeout());
	    	delegate.setSignatureRequestHandler(INSTANCE.lasrSignatureRequestHandler);
	    
	    	LASRClientOperations template = (LASRClientOperations)LASRClientFactory.INSTANCE.context.getBean("lasrClientTemplate");
	    	template.setDelegate(delegate);
        
	    	return template;
	}

    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
    	// Only the first context is kept; later calls leave it unchanged.
    	if(context != null) {
    		return;
    	}
        this.context = applicationContext;
    }

    @Autowired
    public void setLASRSignatureRequestHandler(LASRSignatureRequestHandler lasrSignatureRequestHandler) {
        this.lasrSignatureRequestHandler = lasrSignatureRequestHandler;
    }
    
    // System property is in minutes; the socket timeout is in millis
    private static int getTimeout() {
        String vsdLasrClientTimeout = System.getProperty("vsd.lasr.client.timeout");
        int timeout = 0;
        if (vsdLasrClientTimeout != null) {
            // A value of 5 gives 5 * 60 * 1000 = 300000; an unset property leaves 0, and a
            // non-numeric value makes parseInt throw NumberFormatException.
            timeout = Integer.parseInt(vsdLasrClientTimeout) * 60 * 1000;
        }
        return timeout;
    }
}
