package com.ralnoro.vsm.domain;

/**
 * The super interface that is required to persist the class objects.
 *
 * @param <T>
 *            the primary key type for the Domain Entity
 */
public interface DomainEntity<T> extends DomainObject {

    /**
     * The unique identifier.
     *
     * @return the id
     */
    T getId();

    /**
     * Sets the id.
     *
     * @param id
     *            the new id
     */
    void setId(T id);

}
