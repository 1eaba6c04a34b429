package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.util.UserUtils;
import com.ralnoro.vsm.util.Util;

import java.util.Date;
import java.util.UUID;

import org.hibernate.HibernateException;
import org.hibernate.event.PreInsertEvent;
import org.hibernate.event.PreInsertEventListener;
import org.hibernate.event.PreUpdateEvent;
import org.hibernate.event.PreUpdateEventListener;
import org.hibernate.tuple.VersionProperty;
import org.hibernate.tuple.entity.EntityMetamodel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for entities that record who created and last updated them, when, and how many updates they
 * have had. The nested listeners fill these fields in before Hibernate inserts or updates the row.
 */
public abstract class AbstractAuditableDomainEntity extends AbstractDomainEntity {
	

	private static final long serialVersionUID = 1L;
	private static Logger logger = LoggerFactory.getLogger(AbstractAuditableDomainEntity.class);
	
	private String createUser;
	private Date createTimestamp;
	private String lstupdtUser;
	private Date lstupdtTimestamp;
	private int lstupdtNbr;
	
	/**
	 * Writes a value into the state array Hibernate is about to persist, so that the in-memory entity
	 * and the database record stay in sync.  Properties the entity does not map are skipped.
	 */
    private static void setPropertyInPersistentState(Object[] currentState, EntityMetamodel metamodel, String propertyToSet, Object value){
		// Stays -1 until the metamodel resolves the name. An unmapped property makes
		// getPropertyIndex throw, and the value is then skipped instead of failing the flush.
		int index = -1;
		try{
			index = metamodel.getPropertyIndex(propertyToSet);
        	currentState[index] = value;
		} catch(HibernateException he){
			if(logger.isDebugEnabled()) logger.debug(metamodel.getName() + ":  " + he.getMessage());
		}
    }
	

	public String getCreateUser() {
		return createUser;
	}


	public Date getCreateTimestamp() {
		return createTimestamp;
	}


	public String getLstupdtUser() {
		return lstupdtUser;
	}


	public Date getLstupdtTimestamp() {
		return lstupdtTimestamp;
	}


	public int getLstupdtNbr() {
		return lstupdtNbr;
	}
	
	
	 /**
	  * Only the timestamp changes here; user and count are left for the update listener.
	  */
	 public void markAsDirty() {
		 lstupdtTimestamp = new Date();
	 }
	 
	 /**
	  * Sets the create and last update user and timestamp of an auditable entity before it is inserted,
	  * both on the entity and in the persistent state.  The current user comes from "UserUtils".
	  */
	public static final class DomainEntityPreInsertListener implements PreInsertEventListener {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean onPreInsert(PreInsertEvent event) {
			
			// Every entity passes through the listener, so non-auditable ones are let through
			// untouched. Returning false does not veto the insert.
			if (!(event.getEntity() instanceof AbstractAuditableDomainEntity)) {
				return false;
			} //else
			
			// One Date is shared so that create and last-update times of a new row are identical.
			Date now = new Date();
			String userName = UserUtils.getCurrentUser();
			AbstractAuditableDomainEntity ado = (AbstractAuditableDomainEntity) event.getEntity();
			EntityMetamodel mModel = event.getPersister().getEntityMetamodel();
			Object[] state = event.getState();
			
			ado.createUser = userName;
			ado.createTimestamp = now ;
			ado.lstupdtUser = userName;
			ado.lstupdtTimestamp = now;
            
            // Hibernate writes the state array, not the entity fields, so each value is set in
            // both places or the row would miss it.
            setPropertyInPersistentState(state, mModel, "createUser", ado.createUser);
            setPropertyInPersistentState(state, mModel, "createTimestamp", ado.createTimestamp);
            setPropertyInPersistentState(state, mModel, "lstupdtUser", ado.lstupdtUser);
            setPropertyInPersistentState(state, mModel, "lstupdtTimestamp", ado.lstupdtTimestamp);
            
            VersionProperty vProp = mModel.getVersionProperty();
            //only set lstupdtNbr here when Hibernate does not already manage it as the version property
            if (vProp == null || !vProp.getName().equals("lstupdtNbr")) {
            	setPropertyInPersistentState(state, mModel, "lstupdtNbr", 0);
            	ado.lstupdtNbr = 0;
            }
            
            if (event.getEntity() instanceof ScenarioWindow) {
            	ScenarioWindow sw = (ScenarioWindow) event.getEntity();
            	// An existing non-blank GUID is kept on insert; only null, empty or
            	// whitespace-only ones are replaced.
            	if (Util.isNullOrEmptyAfterTrim(sw.getGuid()))  {
            		sw.setGuid(UUID.randomUUID().toString());
	            	setPropertyInPersistentState(state, mModel, "guid", sw.getGuid());
            	} 
            }
            
			return false;
		}
	}
	
	/**
	 * Sets the last update user and timestamp of an auditable entity before it is updated, both on the
	 * entity and in the persistent state.  If lstupdtNbr is not the version property, it is incremented here.
	 * Scenario windows get a new GUID, and renamed tables are flagged with their old name.
	 */
	public static final class DomainEntityPreUpdateListener implements PreUpdateEventListener {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean onPreUpdate(PreUpdateEvent event) {

			// Non-auditable entities are ignored; false lets the update proceed.
			if (!(event.getEntity() instanceof AbstractAuditableDomainEntity)) {
				return false;
			} //else
			
			
			Date now = new Date();
			String userName = UserUtils.getCurrentUser();
			AbstractAuditableDomainEntity ado = (AbstractAuditableDomainEntity) event.getEntity();
			EntityMetamodel mModel = event.getPersister().getEntityMetamodel();
			Object[] state = event.getState();
			
			ado.lstupdtUser = userName;
			ado.lstupdtTimestamp = now;
            
            setPropertyInPersistentState(state, mModel, "lstupdtUser", ado.lstupdtUser);
            setPropertyInPersistentState(state, mModel, "lstupdtTimestamp", ado.lstupdtTimestamp);
            
            VersionProperty vProp = mModel.getVersionProperty();
            //only set lstupdtNbr here when Hibernate does not already manage it as the version property
            if (vProp == null || !vProp.getName().equals("lstupdtNbr")) {
            	// The state array and the field both get the old count plus one, e.g. 4 becomes 5
            	// in each.
            	setPropertyInPersistentState(state, mModel, "lstupdtNbr", ado.lstupdtNbr +1);
            	ado.lstupdtNbr = ado.lstupdtNbr +1;
            }
            
            if (event.getEntity() instanceof ScenarioWindow) {
            	ScenarioWindow sw = (ScenarioWindow) event.getEntity();
            		// Unlike insert, every update replaces the GUID, even a non-blank one.
            		sw.setGuid(UUID.randomUUID().toString());
	            	setPropertyInPersistentState(state, mModel, "guid", sw.getGuid());
            } 
            
            //Table renaming
            if(event.getEntity() instanceof Table) {
            	// Old state may be null for a detached entity, and then no rename can be detected.
            	if(event.getOldState() != null) {
	            	Table table = (Table) event.getEntity();
	                int       i      = mModel.getPropertyIndex("name");
	                String   oldName = (String) event.getOldState()[i];
	                String   newName  = (String) event.getState()[i];
	                // oldName is dereferenced, so a null stored name would throw here; only a real
	                // change sets the renamed flag and keeps the old name.
	                if(!oldName.equals(newName)) {
	            		table.setRenamed(true);
	    	            table.setOldName(oldName);	     
	            	}
            	}
            }            
           
			return false;
			
		}
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}


	public void setCreateTimestamp(Date createTimestamp) {
		this.createTimestamp = createTimestamp;
	}


	public void setLstupdtUser(String lstupdtUser) {
		this.lstupdtUser = lstupdtUser;
	}


	public void setLstupdtTimestamp(Date lstupdtTimestamp) {
		this.lstupdtTimestamp = lstupdtTimestamp;
	}


	public void setLstupdtNbr(int lstupdtNbr) {
		this.lstupdtNbr = lstupdtNbr;
	}


	
}
