/*
 * Returns every stored configuration property by asking the injected Dao for all rows of that
 * class.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.vsm.domain.ConfigurationProperty;
import com.ralnoro.vsm.persistence.Dao;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class ConfigurationServiceImpl implements ConfigurationService
{
   private Dao dao;

   public ConfigurationServiceImpl()
   {
      super();
   }

   /**
    * Setter injection; it must run before getConfigurationProperties, which uses dao with no null
    * check.
    */
   public void setDao(Dao dao)
   {
      this.dao = dao;
   }

   @Override
   @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
   public List<ConfigurationProperty> getConfigurationProperties()
   {
      List<ConfigurationProperty> props = dao.findAll(ConfigurationProperty.class);
      return props;
   }

}
