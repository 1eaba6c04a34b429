package com.ralnoro.vsm.util;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * This is custom Jackson ObjectMapper for handling data coming from UI.
 * The reason to create this custom class is to ignore any extra attributes
 * in UI that we don't have corresponding property/field in Java model objects.
 */
public final class CustomObjectMapper extends ObjectMapper 
{
   /**
    * Only this one deserialization feature differs from a plain ObjectMapper. All serialization
    * settings stay at their defaults.
    */
   public CustomObjectMapper() 
   {
      // This will make Jackson ignore any extra properties in data
      // coming from the UI that are not specified in Java model objects.
      disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
   }
}
