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
 * Base class for all auditable domain entities. Provides common functionality
 * to support CRUDS audit data elements for persistent entities that have
 * these attributes  in common.
 *
 * Includes instance fields to support auditing persistence of domain objects.
 * Instance values are populated as a object is persisted. The edit counter
 * (optimistic locking) set to zero when created and the value should be 
 * incremented by one upon each update.
 *
 */
@SuppressWarnings("serial")
public abstract class AbstractAuditableDomainEntity extends AbstractDomainEntity {
    private static final long serialVersionUID = 1L;

    /** Private logger for this class */
    private static Logger logger = LoggerFactory.getLogger(AbstractAuditableDomainEntity.class);

	/* -- STATIC METHODS -- */

	/**
	 * Sets a the value of the property with passed <code>propName</code> in the
	 * passed persistent state array, to the passed <code>value</code>.
	 * @param currentState Hibernate-maintained persistent state array of values
	 * @param metamodel metadata of entity object in process
	 * @param propertyToSet name of the property that will get the passed value
	 * @param value value to set into named property
	 */
	private static void setPropertyInPersistentState(
			Object[] currentState,	EntityMetamodel metamodel, String propertyToSet,
			Object value) {
		// passed property MAY NOT BE PRESENT - set ONLY if found
		int index = -1;
		try {
			// getPropertyIndex throws HibernateException when the entity maps no property of that
			// name. Catching it makes the set a no-op for such entities, noted only at debug
			// level.
			index = metamodel.getPropertyIndex(propertyToSet);
			currentState[index] = value;
		} catch (HibernateException he) {
			if (logger.isDebugEnabled()) logger.debug( 
					metamodel.getName() + ":  " + he.getMessage());
		}
	}	
	
	/* -- PRIVATE PROPERTIES -- */
	
	private String createUser;
	private Date   createTimestamp;
	private String lstupdtUser;
	private Date   lstupdtTimestamp;
	/**
	 * Starts at 0 and has no setter. Only the listeners below change it.
	 */
	private int    lstupdtNbr;
	
	/* -- INSTANCE METHODS -- */

    /** Returns the user that created this entity */
    public String getCreateUser() {return createUser;}

    /** Returns the date and time when the entity was created */
    public Date getCreateTimestamp() {return createTimestamp;}

    /** Returns the user that last updated this entity */
    public String getLstupdtUser() {return lstupdtUser;}

    /** Returns date and time when the entity was last persisted */
    public Date getLstupdtTimestamp() {return lstupdtTimestamp;}

    /** Optimistic locking version token value */
	public int getLstupdtNbr() {return lstupdtNbr;}

    /** Marks this entity to signify it has changed */
    public void markAsDirty() {this.lstupdtTimestamp = new Date();}

    /* -- INNER CLASSES -- */

	/**
	 * Hibernate pre-insert listener providing auditing and versioning support
	 * for persistent entities whose classes extend
	 * {@link AbstractAuditableDomainEntity}.
	 *<p>
	 * Implements the {@link PreInsertEventListener} interface to contain the
	 * on-insert persistent state updates for this entity.  Specifically,
	 * updates the create, last update, and version attribute values for
	 * all entities whose classes extend {@link AbstractAuditableDomainEntity}.
	 * Sets the create user ID and dates equal to the last update user ID and
	 * dates, respectively, and sets the optimistic locking edit counter to zero
	 * unless it is the mapped version property.
	 *</p>
	 */
	public static final class DomainEntityPreInsertListener implements PreInsertEventListener {
		private static final long serialVersionUID = 1L;

		/**
		 * Provides custom processing of persistent state values for 
		 * the domain entity in process. Updates the properties with auditing
		 * values and sets the persistent entity instance field values.
		 * @param event Hibernate pre-insert event wrapper 
		 * (contains the entity)
		 */
		@Override
		public boolean onPreInsert(PreInsertEvent event) {
			// Entities not extending this class pass through unchanged.
			if (event.getEntity() instanceof AbstractAuditableDomainEntity) {  
				// get information about triggering event entity
				Date now = new Date();
				String userName = UserUtils.getCurrentUser();
				AbstractAuditableDomainEntity ado = (AbstractAuditableDomainEntity) event.getEntity();
				EntityMetamodel mModel = event.getPersister().getEntityMetamodel();
				// Hibernate writes this state array, not the entity fields, to the row. Each audit
				// value is therefore set in both places; setting only the entity fields would
				// leave the row without them.
				Object[] state = event.getState();

				// update entity with create and edit counter audit information
				ado.createUser      = userName;
				// Create and last-update values share one user and one Date, so a new row has
				// createTimestamp equal to lstupdtTimestamp.
				ado.createTimestamp = now;
				ado.lstupdtUser      = userName;
				ado.lstupdtTimestamp = now;
	
				//note:  Also update the persistent state on this insert event.
				setPropertyInPersistentState(state, mModel, "createUser",      ado.createUser);
				setPropertyInPersistentState(state, mModel, "createTimestamp", ado.createTimestamp);
				setPropertyInPersistentState(state, mModel, "lstupdtUser",     ado.lstupdtUser);
				setPropertyInPersistentState(state, mModel, "lstupdtTimestamp",    ado.lstupdtTimestamp);
				
				//note: Initialize the value of any version property to zero as default, if necessary
				VersionProperty vProp = mModel.getVersionProperty();
				// When lstupdtNbr is the mapped version property, Hibernate maintains it and it is
				// left alone. Otherwise it is forced to 0 here.
				if (vProp == null || !vProp.getName().equals("lstupdtNbr")) {
					setPropertyInPersistentState(state, mModel, "lstupdtNbr", 0);
					ado.lstupdtNbr = 0;
				}

				//note:  Take this opportunity to set the guid for any ScenarioWindow that is being inserted.
				if (event.getEntity() instanceof ScenarioWindow) {
                    //cast sw
                    ScenarioWindow sw = (ScenarioWindow)event.getEntity();

                    //If sw's guid is null or empty after trim
                    if (Util.isNullOrEmptyAfterTrim(sw.getGuid())) {
                        //Generate a new guid
                        sw.setGuid(UUID.randomUUID().toString());

                        //set the guid into the currentState
                        setPropertyInPersistentState(state, mModel, "guid", sw.getGuid());
                    }

                }

			}

			// Returning false lets the insert proceed; true would veto it.
			return false;
		}
	}
	
    /**
     * Hibernate pre-update listener providing auditing and versioning support
     * for persistent entities whose classes extend 
     * {@link AbstractAuditableDomainEntity}.
     * Implements the {@link PreUpdateEventListener} interface to contain the 
     * on-update persistent state updates for this entity.  Specifically, 
     * sets the last update user ID and dates and increments the optimistic 
     * locking edit counter, unless it is the mapped version property, upon
     * each update of all entities whose classes extend the 
     * <code>AbstractAuditableDomainEntity</code> class.
     */
	public static final class DomainEntityPreUpdateListener implements PreUpdateEventListener {
		private static final long serialVersionUID = 1L;

		/**
		 * Provides custom processing of persistent state values for 
		 * the domain entity in process. Updates the properties with auditing
		 * values and sets the persistent entity instance field values.
		 * @param event Hibernate pre-update event wrapper 
		 * (contains the entity)
		 */
		@Override
		public boolean onPreUpdate(PreUpdateEvent event) {
			// Same guard as on insert. Unlike insert, a ScenarioWindow gets a new guid on every
			// update, even when it already has one.
			if (event.getEntity() instanceof AbstractAuditableDomainEntity) {
				// get information about triggering event entity
				Date now = new Date();
				String userName = UserUtils.getCurrentUser();
				AbstractAuditableDomainEntity ado = (AbstractAuditableDomainEntity) event.getEntity();
				EntityMetamodel mModel = event.getPersister().getEntityMetamodel();
				Object[] state = event.getState();

				// update entity with last update audit information and update edit counter
				ado.lstupdtUser      = userName;
				ado.lstupdtTimestamp = now;
	        
				//note:  Also update the persistent state on this update event.
				setPropertyInPersistentState(state, mModel, "lstupdtUser",      ado.lstupdtUser);
				setPropertyInPersistentState(state, mModel, "lstupdtTimestamp", ado.lstupdtTimestamp);
	            
				//note: update any version property, if necessary, to support optimistic locking.
				VersionProperty vProp = mModel.getVersionProperty();
				if (vProp == null || !vProp.getName().equals("lstupdtNbr")) {
					// The new value is taken from the entity field plus one, e.g. 4 becomes 5 in
					// both state and entity. Being an int, it wraps to a negative number past
					// Integer.MAX_VALUE.
					setPropertyInPersistentState(state, mModel, "lstupdtNbr", ado.lstupdtNbr+1);
					ado.lstupdtNbr = ado.lstupdtNbr+1;
				}
	            
				//note:  Take this opportunity to set the guid for the ScenarioWindow being updated
				if (event.getEntity() instanceof ScenarioWindow) {
                    //Cast sw
                    ScenarioWindow sw = (ScenarioWindow)event.getEntity();
                    //Generate a new guid
                    sw.setGuid(UUID.randomUUID().toString());

                    //set the guid into the currentState
                    setPropertyInPersistentState(state, mModel, "guid", sw.getGuid());
                }
                
				//note:  Take this opportunity to set the table to be renamed if the name has changed
                if (event.getEntity() instanceof Table) {
                    // If the table name has changed from the previous name, then we need to do a table rename
                    if (event.getOldState() != null) {
                        Table table = (Table)event.getEntity();

                        // Throws HibernateException if the entity maps no "name" property. The old
                        // and new state arrays share the same indexing.
                        int i = mModel.getPropertyIndex("name");

                        String oldName = (String)event.getOldState()[i];
                        String newName = (String)event.getState()[i];

                        // equals is called on the old name, so it must not be null here. A null
                        // new name counts as a change.
                        if (!oldName.equals(newName)) {
                            // Only the entity is flagged. This listener does not copy renamed or
                            // oldName into the state array.
                            table.setRenamed(true);
                            table.setOldName(oldName);
                        }
                    } 
                }
			}

			// Returning false lets the update proceed.
			return false;
		}
	}

}
