/*
 * Stand-in support, not the vendor's code: the handles the metadata server stand-in returns for
 * the stored objects of the InMemoryRepository (tables, folders, libraries, columns, software
 * components). The stand-in grants every permission.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.InMemoryRepository;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.RepositoryInterface;

import java.util.ArrayList;
import java.util.List;

public class MetadataObject implements MetadataInterface {

	private static final RepositoryInterface REPOSITORY = new RepositoryInterface() {
		@Override
		public Object factoryProcess(Object repositoryEntity) {
			return wrap((CMetadata) repositoryEntity);
		}
	};

	protected final CMetadata entity;

	protected MetadataObject(CMetadata entity) {
		this.entity = entity;
	}

	/** The handle for a stored object, of the interface its type calls for; null for null. */
	public static MetadataInterface wrap(CMetadata entity) {
		if (entity == null) {
			return null;
		}
		if (entity instanceof PhysicalTable) {
			return new Table(entity);
		}
		if (entity instanceof Tree) {
			return new Folder(entity);
		}
		if (entity instanceof SASLibrary) {
			return new Library(entity);
		}
		if (entity instanceof com.ralnoro.metadata.remote.Column) {
			return new Column(entity);
		}
		if (entity instanceof SoftwareComponent) {
			return new Component(entity);
		}
		return new MetadataObject(entity);
	}

	@Override
	public String getIdentifier() {
		return entity.getId();
	}

	@Override
	public String getName() {
		return entity.getName();
	}

	@Override
	public FolderInterface getParent() {
		// A folder's parent is its ParentTree link and any other object's is its first Trees link;
		// an object filed in several folders reports only the first.
		List<?> trees = entity.getAssociation(entity instanceof Tree ? "ParentTree" : "Trees");
		return trees.isEmpty() ? null : (FolderInterface) wrap((CMetadata) trees.get(0));
	}

	@Override
	public boolean isAuthorized(String permission) {
		return true;
	}

	@Override
	public Object getRepositoryEntity() {
		return entity;
	}

	@Override
	public RepositoryInterface getRepository() {
		return REPOSITORY;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MetadataObject && ((MetadataObject) o).entity == entity;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(entity);
	}

	@Override
	public String toString() {
		return entity.toString();
	}

	private static final class Table extends MetadataObject implements PhysicalTableInterface {

		Table(CMetadata entity) {
			super(entity);
		}

		@Override
		public String getTableName() {
			String name = entity.getAttribute("TableName");
			return name == null ? entity.getAttribute("SASTableName") : name;
		}

		@Override
		public String getDescription() {
			return entity.getDesc();
		}

		@Override
		public SASLibraryInterface getLibrary() {
			for (Object schema : entity.getAssociation("TablePackage")) {
				for (Object library : ((CMetadata) schema).getAssociation("UsedByPackages")) {
					if (library instanceof SASLibrary) {
						return (SASLibraryInterface) wrap((CMetadata) library);
					}
				}
			}
			return null;
		}

		@Override
		public List<ColumnInterface> getColumns() {
			List<ColumnInterface> columns = new ArrayList<ColumnInterface>();
			for (Object column : entity.getAssociation("Columns")) {
				// Columns without an identifier are local copies not yet stored and are left out.
				if (((CMetadata) column).getId() != null) {
					columns.add((ColumnInterface) wrap((CMetadata) column));
				}
			}
			return columns;
		}

		@Override
		public void delete() {
			InMemoryRepository.get().delete(entity);
		}
	}

	private static final class Folder extends MetadataObject implements FolderInterface {

		Folder(CMetadata entity) {
			super(entity);
		}

		@Override
		public String getPath() {
			return ((Tree) entity).getPath();
		}

		@Override
		public FolderInterface getSubfolder(String name) {
			for (Object sub : ((Tree) entity).getSubTrees()) {
				if (name.equals(((Tree) sub).getName())) {
					// The folder name must match exactly, case included, unlike hasDuplicate.
					return new Folder((Tree) sub);
				}
			}
			return null;
		}

		@Override
		public boolean hasDuplicate(String name, String publicType) {
			List<Object> members = new ArrayList<Object>(((Tree) entity).getMembers());
			members.addAll(((Tree) entity).getSubTrees());
			for (Object o : members) {
				CMetadata member = (CMetadata) o;
				// Subfolders are checked too, so a subfolder with that name counts when publicType
				// is "Folder"; members never stored are ignored.
				if (member.getId() != null && name.equalsIgnoreCase(member.getName())
						&& publicType.equalsIgnoreCase(member.getPublicType())) {
					return true;
				}
			}
			return false;
		}
	}

	private static final class Library extends MetadataObject implements SASLibraryInterface {

		Library(CMetadata entity) {
			super(entity);
		}

		@Override
		public String getReposKey() {
			return entity.getId();
		}
	}

	private static final class Column extends MetadataObject implements ColumnInterface {

		Column(CMetadata entity) {
			super(entity);
		}

		@Override
		public ColumnAttributes getColumnAttributes() {
			return new ColumnAttributes(entity);
		}
	}

	private static final class Component extends MetadataObject implements SoftwareComponentInterface {

		Component(CMetadata entity) {
			super(entity);
		}
	}
}
