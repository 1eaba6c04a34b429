/*
 * Stand-in for the metadata services' repository handle (the outside services client is not
 * available): turns a stored remote object into its metadata interface.
 */
package com.ralnoro.services.information;

public interface RepositoryInterface {

	Object factoryProcess(Object repositoryEntity);
}
