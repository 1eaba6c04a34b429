/*
 * Stand-in for the metadata server client's object store (the outside metadata client is not
 * available): holds the local copies made by MdFactory; deleteObject deletes a stored object from
 * the InMemoryRepository.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class MdObjectStore {

	private final List<CMetadata> elements = new ArrayList<CMetadata>();

	synchronized void add(CMetadata object) {
		elements.add(object);
	}

	/** Removes the object from this store; one never stored is dropped with its local copies. */
	public void removeElementFromStore(CMetadata object) throws RemoteException {
		synchronized (this) {
			elements.remove(object);
		}
		object.discard();
	}

	public void deleteObject(CMetadata object) {
		synchronized (this) {
			elements.remove(object);
		}
		InMemoryRepository.get().delete(object);
	}
}
