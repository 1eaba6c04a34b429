/*
 * Stand-in support, not the vendor's code: the in-memory store behind the metadata server
 * stand-ins (com.ralnoro.services.information.*, com.ralnoro.metadata.remote.*, com.ralnoro.svcs.*).
 * On first use it loads the sample data folder (com.ralnoro.lasr.SampleDataFolder): per library a
 * folder tree (property "folder"), a SASLibrary (name, libref, engine SASIOLA, property TAG = tag)
 * with its DatabaseSchema, and one PhysicalTable per table with its columns. Tables, columns and
 * properties registered, changed or deleted by the program are kept here in memory only.
 * Identifiers are 17 characters: the repository id, a dot, a 2-letter type code and 6 digits
 * (a library keeps the "id" of its library.properties).
 */
package com.ralnoro.metadata.remote;

import com.ralnoro.lasr.SampleDataFolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class InMemoryRepository {

	/** The id of the one repository. */
	public static final String REPOSITORY_ID = "A5REPO00";

	/** The path of the user's home folder ("My Folder"), without a leading "/". */
	public static final String HOME_FOLDER_PATH = "Users/demo/My Folder";

	private static InMemoryRepository instance;

	private final Map<String, CMetadata> objects = new LinkedHashMap<String, CMetadata>();
	private final List<Tree> topFolders = new ArrayList<Tree>();
	private final Map<String, Properties> libraryProperties = new HashMap<String, Properties>();
	private final Map<String, Integer> counters = new HashMap<String, Integer>();

	private InMemoryRepository() {
	}

	public static synchronized InMemoryRepository get() {
		if (instance == null) {
			InMemoryRepository repository = new InMemoryRepository();
			repository.load();
			instance = repository;
		}
		return instance;
	}

	private void load() {
		folder(HOME_FOLDER_PATH, true);
		for (SampleDataFolder.Library lib : SampleDataFolder.libraries()) {
			Tree folder = folder(lib.get("folder") == null ? "Shared Data" : lib.get("folder"), true);

			SASLibrary library = new SASLibrary();
			library.setName(lib.get("name"));
			library.setAttribute("Libref", lib.get("libref"));
			library.setAttribute("Engine", "SASIOLA");
			library.setRepositoryID(REPOSITORY_ID);
			if (lib.get("id") != null) {
				library.setId(lib.get("id"));
			}
			store(library);
			libraryProperties.put(library.getId(), lib.properties);
			folder.getMembers().add(library);

			Property tag = new Property();
			tag.setName("TAG");
			tag.setPropertyName("TAG");
			tag.setDefaultValue(lib.get("tag"));
			store(tag);
			library.getProperties().add(tag);

			DatabaseSchema schema = new DatabaseSchema();
			schema.setName(lib.get("name"));
			store(schema);
			library.getUsingPackages().add(schema);

			for (SampleDataFolder.TableData data : lib.tables) {
				PhysicalTable table = new PhysicalTable();
				table.setName(data.name);
				table.setSASTableName(data.name);
				table.setTableName(data.name);
				table.setDesc("");
				table.setMemberType("DATA");
				table.setPublicType("Table");
				table.setRepositoryID(REPOSITORY_ID);
				store(table);
				table.getTrees().add(folder);
				table.getTablePackages().add(schema);
				for (SampleDataFolder.ColumnDef def : data.columns) {
					Column column = new Column();
					column.setName(def.name);
					column.setSASColumnName(def.name);
					column.setSASColumnType(def.numeric ? "N" : "C");
					column.setSASColumnLength(def.length);
					column.setColumnLength(def.length);
					column.setSASFormat(def.format);
					column.setDesc(def.label);
					column.setIsNullable(1);
					store(column);
					table.getColumns().add(column);
				}
			}
		}
	}

	/** The folder at the path (no leading "/"); made with its parents when create is true. */
	public synchronized Tree folder(String path, boolean create) {
		Tree current = null;
		for (String name : path.split("/")) {
			if (name.length() == 0) {
				continue;
			}
			List<?> candidates = current == null ? topFolders : current.getSubTrees();
			Tree next = null;
			for (Object o : candidates) {
				if (name.equals(((Tree) o).getName())) {
					next = (Tree) o;
					break;
				}
			}
			if (next == null) {
				if (!create) {
					return null;
				}
				next = new Tree();
				next.setName(name);
				next.setRepositoryID(REPOSITORY_ID);
				store(next);
				if (current == null) {
					topFolders.add(next);
				} else {
					current.getSubTrees().add(next);
				}
			}
			current = next;
		}
		return current;
	}

	/**
	 * The object at a metadata path "/folder/.../name(Type)", Type being Table, Library or Folder;
	 * without a type any member of that name. Null when there is none.
	 */
	public synchronized CMetadata findByPath(String path) {
		String type = null;
		if (path.endsWith(")") && path.lastIndexOf('(') > 0) {
			type = path.substring(path.lastIndexOf('(') + 1, path.length() - 1);
			path = path.substring(0, path.lastIndexOf('('));
		}
		if ("Folder".equalsIgnoreCase(type)) {
			return folder(path, false);
		}
		int slash = path.lastIndexOf('/');
		Tree folder = slash <= 0 ? null : folder(path.substring(0, slash), false);
		if (folder == null) {
			return null;
		}
		String name = path.substring(slash + 1);
		CMetadata match = null;
		for (Object o : folder.getMembers()) {
			CMetadata member = (CMetadata) o;
			if (member.getId() == null || (type != null && !type.equalsIgnoreCase(member.getPublicType()))) {
				continue;
			}
			if (name.equals(member.getName())) {
				return member;
			}
			if (match == null && name.equalsIgnoreCase(member.getName())) {
				match = member;
			}
		}
		return match;
	}

	public synchronized CMetadata find(String id) {
		return id == null ? null : objects.get(id);
	}

	/** The stored objects of the type (null: all), in the order they were stored. */
	public synchronized List<CMetadata> all(String type) {
		List<CMetadata> list = new ArrayList<CMetadata>();
		for (CMetadata o : objects.values()) {
			if (type == null || type.equals(o.getCMetadataType())) {
				list.add(o);
			}
		}
		return list;
	}

	/** The properties of the library's library.properties file (host, port, tag, ...). */
	public synchronized Properties libraryProperties(String libraryId) {
		Properties p = libraryProperties.get(libraryId);
		return p == null ? new Properties() : p;
	}

	/** Stores one object, giving it an identifier if it has none. */
	synchronized void store(CMetadata object) {
		if (object.getId() == null) {
			object.setId(newId(object.getCMetadataType()));
		}
		if (object.getRepositoryID() == null) {
			object.setRepositoryID(REPOSITORY_ID);
		}
		objects.put(object.getId(), object);
	}

	/** Stores the object and every local copy reachable from it through local copies. */
	synchronized void storeAll(CMetadata root) {
		Map<CMetadata, Boolean> seen = new IdentityHashMap<CMetadata, Boolean>();
		Deque<CMetadata> queue = new ArrayDeque<CMetadata>();
		queue.add(root);
		seen.put(root, Boolean.TRUE);
		while (!queue.isEmpty()) {
			CMetadata o = queue.poll();
			boolean local = o.getId() == null;
			store(o);
			if (!local && o != root) {
				continue;
			}
			for (AssociationList list : o.associationLists()) {
				for (Object linked : list) {
					if (linked instanceof CMetadata && ((CMetadata) linked).getId() == null
							&& !seen.containsKey(linked)) {
						seen.put((CMetadata) linked, Boolean.TRUE);
						queue.add((CMetadata) linked);
					}
				}
			}
		}
	}

	/**
	 * Deletes a stored object and unlinks it; a table takes its columns, property sets and their
	 * properties with it.
	 */
	public synchronized void delete(CMetadata object) {
		if (object instanceof PhysicalTable) {
			for (Object column : new ArrayList<Object>(((PhysicalTable) object).getColumns())) {
				delete((CMetadata) column);
			}
		}
		if (object instanceof Root && !(object instanceof Property)) {
			for (Object set : new ArrayList<Object>(((Root) object).getPropertySets())) {
				delete((CMetadata) set);
			}
		}
		if (object instanceof PropertySet) {
			for (Object property : new ArrayList<Object>(((PropertySet) object).getProperties())) {
				delete((CMetadata) property);
			}
		}
		if (object.getId() != null) {
			objects.remove(object.getId());
		}
		object.unlinkAll();
	}

	private String newId(String type) {
		String code;
		if ("PhysicalTable".equals(type)) {
			code = "BT";
		} else if ("Column".equals(type)) {
			code = "BC";
		} else if ("Tree".equals(type)) {
			code = "BF";
		} else if ("SASLibrary".equals(type)) {
			code = "BL";
		} else if ("Property".equals(type)) {
			code = "BP";
		} else if ("PropertySet".equals(type)) {
			code = "BS";
		} else if ("DatabaseSchema".equals(type)) {
			code = "BD";
		} else {
			code = "BX";
		}
		Integer n = counters.get(code);
		n = n == null ? 1 : n + 1;
		counters.put(code, n);
		return REPOSITORY_ID + "." + code + String.format("%06d", n);
	}
}
