/*
 * Read access to the stored configuration properties, registered under a fixed bean name.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.ConfigurationProperty;

import java.util.List;

public interface ConfigurationService
{
   String BEAN_NAME = "configurationService";

   List<ConfigurationProperty> getConfigurationProperties();


}
