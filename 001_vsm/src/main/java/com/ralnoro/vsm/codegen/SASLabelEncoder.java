/*
 * FreeMarker method that prepares one value for use inside single quotes: in a string each single
 * quote is doubled, so it's becomes it''s, and other values come back unchanged.
 */
package com.ralnoro.vsm.codegen;

import freemarker.template.TemplateMethodModel;
import freemarker.template.TemplateModelException;

import java.util.List;

public class SASLabelEncoder implements TemplateMethodModel {

    public Object exec(List args) throws TemplateModelException {
        if (args.size() != 1) {
            throw new IllegalArgumentException("Only 1 argument allowed");
        }
        
        Object value = args.get(0);
        
        if (value instanceof String) {
            return ((String) value).replace("'", "''");
        } else {
            return value;
        }
    }

}
