/*
 * Stand-in for the metadata services' server connection (the outside services client is not
 * available), working on the InMemoryRepository: searches by type and attribute conditions,
 * XMLSelect searches (see XMLSelect), the home folder, and the factory and object store used to
 * register tables.
 */
package com.ralnoro.services.information;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.InMemoryRepository;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.browse.BrowseMetadataObject;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.MetadataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OMIServer implements ServerInterface {

	private final MdFactory mdFactory = new MdFactory();

	@Override
	public FolderInterface getHomeFolder(String userName, UserFolderType type, Locale locale, boolean create) {
		Tree home = InMemoryRepository.get().folder(InMemoryRepository.HOME_FOLDER_PATH, create);
		return home == null ? null : (FolderInterface) MetadataObject.wrap(home);
	}

	@Override
	public List<MetadataInterface> search(Filter filter) {
		List<MetadataInterface> result = new ArrayList<MetadataInterface>();
		for (CMetadata o : find(filter)) {
			result.add(MetadataObject.wrap(o));
		}
		return result;
	}

	/** Like search, with the lighter browse handles (name and identifier). */
	public List<BrowseMetadataInterface> browseSearch(Filter filter) {
		List<BrowseMetadataInterface> result = new ArrayList<BrowseMetadataInterface>();
		for (CMetadata o : find(filter)) {
			result.add(new BrowseMetadataObject(o.getName(), o.getId()));
		}
		return result;
	}

	public MdFactory getMdFactory() {
		return mdFactory;
	}

	/** A new object store for the caller's local copies. */
	public MdObjectStore getObjectStore() {
		return new MdObjectStore();
	}

	private List<CMetadata> find(Filter filter) {
		List<CMetadata> candidates = InMemoryRepository.get().all(filter.getType());
		String xmlSelect = filter.getSearchString("omi");
		if (xmlSelect != null) {
			candidates = XMLSelect.select(xmlSelect, candidates);
		}
		List<CMetadata> result = new ArrayList<CMetadata>();
		for (CMetadata o : candidates) {
			boolean ok = true;
			for (FilterComponent c : filter.getComponents()) {
				ok &= c.matches(o.getAttribute(c.getAttribute()));
			}
			if (ok) {
				result.add(o);
			}
		}
		return result;
	}
}
