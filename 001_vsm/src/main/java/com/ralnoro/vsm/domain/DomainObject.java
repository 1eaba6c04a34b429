package com.ralnoro.vsm.domain;

/**
 * Marker interface for domain objects.
 */
public interface DomainObject {
}
