/*
 * Renders FreeMarker templates from the classpath folder com/ralnoro/vsm/codegen/tmplt into
 * strings. One static Configuration, set up once in the static block, is shared by all callers.
 */
package com.ralnoro.vsm.codegen;

import com.ralnoro.vsm.ApplicationException;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Locale;

public class CodeGenUtil {
    
    private static final Configuration _configuration = new Configuration();
    
    static {
        _configuration.setObjectWrapper(new DefaultObjectWrapper());
        _configuration.setClassForTemplateLoading(CodeGenUtil.class, "/com/ralnoro/vsm/codegen/tmplt");
        // Templates can call encodeLabel to double the single quotes inside a value.
        _configuration.setSharedVariable("encodeLabel", new SASLabelEncoder());
        
        // Numbers print with no grouping and up to six decimals, so 1234.5 renders as 1234.5 and
        // one third as 0.333333.
        _configuration.setNumberFormat("0.######");
        _configuration.setLocale(Locale.US);
        _configuration.setEncoding(Locale.US, "UTF-8");
    }
    
    private CodeGenUtil() {}
    
    private static Template getTemplate(String key) {
        try {
            return _configuration.getTemplate(key + ".ftl");
        } catch (IOException e) {
            throw new NoCodeTemplateFoundException(key, e);
        }
    }
    
    public static String getTemplate(String name, Object params) {
        try {
            StringWriter writer = new StringWriter();
            
            Template template = getTemplate(name);
            template.process(params, writer);
            
            return writer.toString();
        } catch (Exception e) {
            // Any failure, including NoCodeTemplateFoundException, reaches the caller wrapped
            // again in ApplicationException.
            throw new ApplicationException(e);
        }
    }
}
