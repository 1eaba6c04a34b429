package com.ralnoro.vsm.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Support for getting the locale to pass to the JQuery client from the browser. 
 *
 */
@Component
public class VsdLocale {
    
    private static Logger logger = LoggerFactory.getLogger(VsdLocale.class);

    private  static final String URL_PATH="/vendor/jqwidgets/jqwidgets/globalization/globalize.culture.";
    private  static final String FILE_EXTENSION=".js";

	/**
	 * This is a synchronized HashMap on a Spring singleton. Concurrent calls may compute the same
	 * entry twice, though each entry is derived from its key alone.
	 */
	private Map<String, String> localeMap = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * Returns the language-country string to provide to jqxcontrols.
     * 
     * This determines the locale for a user and parses that to return
     * a string that will look like en-US or fr-FR. Results are cached
     * per browser locale.
     * 
     * Returns en-US if no match is found or no culture file exists
     * for the matched locale.
     *
     * @throws IOException 
     */
	public String getJqxLocale(String browserLocale) throws IOException {
		// A null browserLocale is used as the cache key here, but getJqxLocaleInit then throws a
		// NullPointerException on replace.
		String localeString = localeMap.get(browserLocale);

		if (localeString == null) {
			localeString = getJqxLocaleInit(browserLocale);
			localeMap.put(browserLocale, localeString);
		}

		return localeString;
	}

	// Perform jqwidgets locale (country code) lookups based on the browser locale
	private String getJqxLocaleInit( String browserLocale ) throws IOException {
		String jqxLocale = ""; // built up return string

		// Underscores become hyphens, so "fr_CA" is compared as "fr-CA".
		jqxLocale = browserLocale.replace('_', '-');

        if( jqxLocale.length() < 2 ){
            jqxLocale = "en-US";
        }
        if( ( jqxLocale.equals( "en-US" ) ) || ( jqxLocale.equals( "zh-CN" ) ) || ( jqxLocale.equals( "zh-CN-XX" ) )
                        || ( jqxLocale.equals( "zh-HK" ) ) || ( jqxLocale.equals( "zh-TW" ) ) ){
            // These are supported codes - do nothing
        }
        else {
            // Codes not in the list above are reduced to their language and mapped to one fixed
            // culture, e.g. "fr-CA" becomes "fr-FR". Unknown languages fall back to en-US.
            jqxLocale = jqxLocale.substring( 0, 2 );
            if( jqxLocale.equals( "de" ) ){
                jqxLocale = "de-DE";
            }
            else if( jqxLocale.equals( "en" ) ){
                jqxLocale = "en-US";
            }
            else if( jqxLocale.equals( "es" ) ){
                jqxLocale = "es-ES";
            }
            else if( jqxLocale.equals( "fr" ) ){
                jqxLocale = "fr-FR";
            }
            else if( jqxLocale.equals( "it" ) ){
                jqxLocale = "it-IT";
            }
            else if( jqxLocale.equals( "ja" ) ){
                jqxLocale = "ja-JP";
            }

            else if( jqxLocale.equals( "ko" ) ){
                jqxLocale = "ko-KR";
            }
            else if( jqxLocale.equals( "pl" ) ){
                jqxLocale = "pl-PL";
            }
            else if( jqxLocale.equals( "ru" ) ){
                jqxLocale = "ru-RU";
            }

            else if( jqxLocale.equals( "sv" ) ){
                jqxLocale = "sv-SE";
            }
            else if( jqxLocale.equals( "zh" ) ){
                jqxLocale = "zh-CN";
            }
            
            else{
                jqxLocale = "en-US";
            }
        }

		// lastly - confirm that a resource file exists for the locale generated above.   
		if ( ! findCultureFile( jqxLocale ) ) {
		    jqxLocale = "en-US"; // use Default locale
		}
        
        // we're a go.
        return jqxLocale;
	}  

	private boolean findCultureFile( String jqxLocale )
	{
		String urlPath = URL_PATH + jqxLocale + FILE_EXTENSION;
		InputStream istream = null;
		boolean isFileFound = false;

		try {
	        // This needs a current HTTP request. Outside one, RequestContextHolder throws, the
	        // catch logs it, and the result is false, giving en-US.
	        ServletRequestAttributes attr = (ServletRequestAttributes)RequestContextHolder.currentRequestAttributes();			
			ServletContext appContext=attr.getRequest().getSession().getServletContext();
			logger.debug("Looking for jqx culture file " + urlPath);
			istream = appContext.getResourceAsStream(urlPath);
			// available() > 0 also treats an empty resource as missing.
			if (istream != null && istream.available()> 0){
			    logger.debug("jqx culture file found " + urlPath);
				isFileFound = true;
			}
			
		 } catch (Exception e) {
			    logger.warn("Failed to find jqx culture file " + urlPath, e);
		 } finally {
			try {
				if (istream != null) {
					istream.close();
				}
			} catch (Exception e) {
			}
		}	
		return isFileFound;
}
	
}
