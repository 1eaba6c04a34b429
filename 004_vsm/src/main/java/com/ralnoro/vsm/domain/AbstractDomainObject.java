/*
 * Base for domain objects, giving them a reflective multi-line toString and lenient JSON binding.
 * Any field holding another domain object is printed only as its class and identity, through
 * toNoFieldsString, so printing does not descend into related objects or loop on back-references.
 * Unknown JSON properties reach ignored instead of failing the parse.
 */
package com.ralnoro.vsm.domain;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDomainObject implements DomainObject, Serializable {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDomainObject.class);

    private static final long serialVersionUID = 1L;

    /**
     * Returns null for a null object, so toString can call it on a field that was never set.
     */
    public static String toNoFieldsStringIfNotNull(AbstractDomainObject obj) {
        return obj == null ? null : obj.toNoFieldsString();
    }

    public String toNoFieldsString() {
        return new ToStringBuilder(this).toString();
    }

    // This is to handle unknown fields in JSON... So we dont throw an exception while trying to parse JSON
    // against the model.
    @JsonAnySetter
    public void ignored(String name, Object value) {
        System.out.println("No Setter for " + getClass().getSimpleName() + "." + name);

    }

    @Override
    public String toString() {
        ReflectionToStringBuilder builder = new ReflectionToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE) {
            @Override
            protected Object getValue(Field f) throws IllegalArgumentException, IllegalAccessException {
                // Tests the declared field type, not the runtime value, so a field typed as a
                // domain object is shortened even when it holds null.
                if (AbstractDomainObject.class.isAssignableFrom(f.getType())) {
                    return AbstractDomainObject.toNoFieldsStringIfNotNull((AbstractDomainObject) f.get(AbstractDomainObject.this));
                } else {
                    return super.getValue(f);
                }
            }
        };
        return builder.toString();
    }

}
