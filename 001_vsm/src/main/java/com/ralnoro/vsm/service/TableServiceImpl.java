/*
 * Reads and writes table registrations in a remote metadata repository and merges them with the
 * table rows kept in the local database through the Dao. On the read side, findRegisteredTable
 * resolves a path or an id. createTableWithColumnsFrom then builds a Table with its columns,
 * setLASRProperties adds row counts, partition keys and distinct counts from lasrService, and
 * updateWithDbTableInfo folds the result into the matching database row. On the write side,
 * saveTable chooses between registerTable and updateRegistration. Both build metadata objects
 * through the mdFactory and mdObjectStore fields, which setOMRFactoryAndStore refreshes at the
 * start of each write. Library connection details are looked up once per library and cached in the
 * HTTP session, and import validation matches incoming tables to existing ones by path or by
 * simple name and then compares their columns.
 */
package com.ralnoro.vsm.service;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertySet;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.browse.BrowseMetadataInterface;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.util.Names;
import com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate;
import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.content.platform.di.client.Library;
import com.ralnoro.svcs.content.platform.di.client.LibraryService;
import com.ralnoro.svcs.resource.platform.serverdata.client.ServerComponent;
import com.ralnoro.svcs.resource.platform.software.client.Connection;
import com.ralnoro.svcs.resource.platform.software.client.SASClientConnection;
import com.ralnoro.util.UsageVersion;
import com.ralnoro.vsm.AuthorizationException;
import com.ralnoro.vsm.domain.Column;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.Table;
import com.ralnoro.vsm.domain.TableRole;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.domain.shadow.WindowInputShadow;
import com.ralnoro.vsm.lasr.TableNotAvailableException;
import com.ralnoro.vsm.persistence.Dao;
import com.ralnoro.vsm.persistence.DataAccessRuntimeException;
import com.ralnoro.vsm.util.ArgUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Spring's read-only SUPPORTS setting makes each public method join the caller's transaction when
 * one exists and otherwise run without one.
 */
@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
public class TableServiceImpl implements TableService {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(TableServiceImpl.class);

	/**
	 * Import and export messages go to this separately named logger, so they can be routed apart
	 * from the class logger.
	 */
	private static final Logger expImpLogger = LoggerFactory.getLogger("expImpLogger");
	
	/**
	 * Role and name of the property set that registerTable attaches to every new table;
	 * updateRegistration looks for it again to rewrite the quoting flag.
	 */
	private static final String DBMSNAMES = "DBMSNames";
	/**
	 * The Case and SpecChar properties inside that set both hold "Y" or "N", taken from
	 * Table.isQuotesNeeded.
	 */
	private static final String CASE = "Case";
	private static final String SPECIAL_CHARS = "SpecChar";
	/**
	 * Description stamped on tables this service registers, unless saveTable(Table, String)
	 * supplies another one. getAllLasrServerTables excludes tables carrying exactly this
	 * description.
	 */
	private static final String VISUAL_SCENARIO_DESIGNER = "Visual Scenario Designer";
	/**
	 * Session attribute key for a map from a library's repository key to a Table that serves only
	 * as a holder for that library's connection fields.
	 */
	private static final String SESSION_CACHED_LIBRARIES = "SESSION_CACHED_LIBRARIES";

	private Dao dao;
	private MetadataTemplate metadataTemplate;
	private LibraryService libraryService;
	private NavigationService navigationService;
	private LASRService lasrService;

	/**
	 * These two fields are reassigned from the server by setOMRFactoryAndStore at the start of
	 * registerTable and updateRegistration. addProperty and createPropertySet read them, so they
	 * only work inside one of those writes.
	 */
	private MdObjectStore mdObjectStore;
	private MdFactory mdFactory;

	public void setLibraryService(LibraryService libraryService) {
		this.libraryService = libraryService;
	}

	public void setNavigationService(NavigationService navigationService) {
		this.navigationService = navigationService;
	}

	public void setMetadataTemplate(MetadataTemplate metadataTemplate) {
		this.metadataTemplate = metadataTemplate;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	/**
	 * Only this dependency is autowired; the other four setters must be wired by the bean
	 * configuration.
	 */
	@Autowired
	public void setLasrService(LASRService lasrService) {
		this.lasrService = lasrService;
	}

	/**
	 * We need to eliminate all of the tables that are in the VSD Output
	 * Libraries so build a list of these tables first.
	 */
	@Override
	public List<Table> getInputTables() {
		try {
			// The named query returns the persisted output tables. If two of them share a name,
			// the later put overwrites the earlier folder path.
			List<Table> outputTables = (List<Table>) dao
					.executeMultiResultNamedQuery("getOutputTables", null);

			Map<String, String> outputTableFolderPaths = new HashMap<String, String>();
			for (Table t : outputTables) {
				outputTableFolderPaths.put(t.getName(), t.getFolderPath());
			}

			// The metadata search supplies the candidates. A candidate is dropped only when both
			// its name and its folder match an output table.
			List<Table> allLasrServerTables = getAllLasrServerTables(outputTableFolderPaths);
			// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because
			// upper-case letters order first.
			Collections.sort(allLasrServerTables, new Comparator<Table>() {
				@Override
				public int compare(Table o1, Table o2) {
					return o1.getName().compareTo(o2.getName());
				}
			});
			return allLasrServerTables;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * Same as getInputTables, but the output tables are evicted from the
	 * persistence session after their folder paths are read.
	 */
	@Override
	public List<Table> getInputTablesForImport() {
		try {
			List<Table> outputTables = (List<Table>) dao
					.executeMultiResultNamedQuery("getOutputTables", null);

			Map<String, String> outputTableFolderPaths = new HashMap<String, String>();
			for (Table t : outputTables) {
				outputTableFolderPaths.put(t.getName(), t.getFolderPath());
				// The name and folder path are copied into the map before the entity is detached,
				// so the map keeps them once the session no longer tracks the table.
				dao.evict(t);
			}

			List<Table> allLasrServerTables = getAllLasrServerTables(outputTableFolderPaths);
			Collections.sort(allLasrServerTables, new Comparator<Table>() {
				@Override
				public int compare(Table o1, Table o2) {
					return o1.getName().compareTo(o2.getName());
				}
			});
			return allLasrServerTables;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	@Override
	public Table getTableByTag(String tag, String physicalName)
			throws ServiceException {
		// The method returns null when nothing matches or when any step fails, and failures are
		// logged only at debug level.
		Table targetTable = null;

		try {
			// The search matches tables whose SASTableName equals physicalName and whose package
			// is used by a package carrying a TAG property with default value tag. With
			// physicalName "Sales", the first literal becomes &apos;Sales&apos;.
			String select = "<XMLSelect search=\"PhysicalTable[@SASTableName="
					+ searchLiteral(physicalName)
					+ "]"
					+ "[TablePackage/*/UsedByPackages/*/Properties/*[@PropertyName='TAG' and @DefaultValue="
					+ searchLiteral(tag) + "]]\"/>";
			String template = "<PhysicalTable/>";

			Filter filter = new Filter();
			FilterComponent filterComponent = new FilterComponent(
					"PublicType", 0, "Table");
			filter.setFilterComponent(filterComponent);
			filter.setExplicitSearchString("omi", select);
			filter.setType("PhysicalTable");
			OMIServer server = (OMIServer) metadataTemplate.getServer();
			// The flags are combined with bitwise OR, and the same combination is used in the
			// other two searches of this class.
			int flags = 0x800 | 0x080 | 0x008 | 0x004;
			filter.setOMRFlags(flags);
			filter.setOMRTemplate(template);

			List<BrowseMetadataInterface> listOfTables = server
					.browseSearch(filter);
			// The body runs only for index 0 and only when the list is non-empty, so only the
			// first hit becomes a Table and any further hits are ignored.
			for (int i = 0; listOfTables.size() > 0 && i < 1; i++) {
				BrowseMetadataInterface nextTable = listOfTables.get(i);
				// The search returns a bare repository id. Appending "/PhysicalTable" gives the id
				// form that findRegisteredTable resolves through searchMetadataObjectById, which
				// fetches the full object.
				PhysicalTableInterface physicalTableInterface = findRegisteredTable(nextTable
						.getReposId() + "/" + "PhysicalTable");
				targetTable = createTableFrom(physicalTableInterface);
			}

		} catch (Exception e) {
			LOGGER.debug("Exception while communicating with metadata server", e);
		}

		return targetTable;
	}

	/**
	 * Builds a quoted string literal for a metadata search expression that
	 * is embedded in an XML attribute.
	 */
	private static String searchLiteral(Object value) {
		// String.valueOf turns a null value into the text "null", which is then quoted like any
		// other value.
		String s = String.valueOf(value);
		boolean hasApos = s.indexOf('\'') >= 0;
		if (hasApos && s.indexOf('"') >= 0) {
			throw new IllegalArgumentException("Unsupported search value: " + s);
		}
		String quote = hasApos ? "\"" : "'";
		// Picks the quote character that does not occur in the value, then XML-escapes the whole
		// literal because it sits inside the double-quoted search attribute. "O'Brien" becomes
		// "&quot;O'Brien&quot;" and "Sales" becomes "&apos;Sales&apos;". A value holding both
		// quote kinds is rejected above, since no literal could enclose it.
		return StringEscapeUtils.escapeXml(quote + s + quote);
	}

	/**
	 * Returns true only when the table with this id sits in a tree chain whose names match the
	 * path segments read from the last one upward. Any search error yields false.
	 */
	private boolean existsInFolder(String folderPath, String fqid) {
		try {
			String[] levels = folderPath.split("/");
			// LASR Tables
			String select = "<XMLSelect search=\"PhysicalTable[@Id = " + searchLiteral(fqid)
					+ "]";
			select += "[Trees/*[@Name = " + searchLiteral(levels[levels.length - 1]) + "]";
			for (int i = levels.length - 2; i > -1; i--) {
				if (StringUtils.isNotBlank(levels[i]))
					select += "/ParentTree/*[@Name = " + searchLiteral(levels[i]) + "]";
			}
			select += "]\"/>";

			String template = "<PhysicalTable/>";

			Filter filter = new Filter();
			FilterComponent filterComponent = new FilterComponent(
					"PublicType", 0, "Table");
			filter.setFilterComponent(filterComponent);
			filter.setExplicitSearchString("omi", select);
			filter.setType("PhysicalTable");
			OMIServer server = (OMIServer) metadataTemplate.getServer();
			int flags = 0x800 | 0x080 | 0x008 | 0x004;
			filter.setOMRFlags(flags);
			filter.setOMRTemplate(template);

			List<BrowseMetadataInterface> listOfTables = server
					.browseSearch(filter);
			if (CollectionUtils.isNotEmpty(listOfTables))
				return true;
		} catch (Exception e) {
			LOGGER.debug("Exception while communicating with metadata server", e);
		}

		return false;
	}

	/**
	 * Every result is built only from the search hit: name, physical name equal to that name, fqid
	 * and the STANDALONE role, with no columns, folder path or library information.
	 */
	List<Table> getAllLasrServerTables(Map<String, String> outputTableFolderPaths)
			throws RemoteException, MdException,
			com.ralnoro.services.ServiceException {
		// LASR Tables
		String select = "<XMLSelect search=\"PhysicalTable[@Desc ne '"
				+ VISUAL_SCENARIO_DESIGNER + "']"
				+ "[TablePackage/*/UsedByPackages/*[@engine='SASIOLA']" + "]\"/>";
		String template = "<PhysicalTable/>";

		Filter filter = new Filter();
		FilterComponent filterComponent = new FilterComponent(
				"PublicType", 0, "Table");
		filter.setFilterComponent(filterComponent);
		filter.setExplicitSearchString("omi", select);
		filter.setType("PhysicalTable");
		OMIServer server = (OMIServer) metadataTemplate.getServer();
		int flags = 0x800 | 0x080 | 0x008 | 0x004;
		filter.setOMRFlags(flags);
		filter.setOMRTemplate(template);

		List<BrowseMetadataInterface> listOfTables = server
				.browseSearch(filter);
		List<Table> tables = new ArrayList<Table>();

		for (int i = 0; i < listOfTables.size(); i++) {
			BrowseMetadataInterface nextTable = listOfTables.get(i);
			String name = nextTable.getName();

			// don't add it if it exists in one of the output paths
			if (outputTableFolderPaths.containsKey(name)
					&& existsInFolder(outputTableFolderPaths.get(name), nextTable.getReposId()))
				continue;

			Table targetTable = new Table();
			targetTable.setName(name);
			targetTable.setPhysicalName(name);
			targetTable.setFqid(nextTable.getReposId() + "/"
					+ "PhysicalTable");
			targetTable.setRole(TableRole.STANDALONE);
			tables.add(targetTable);
		}

		return tables;
	}

	void setLASRProperties(Table targetTable) throws TableNotAvailableException {
		try {
			// Row count and partition keys come from the stats map under the keys "nRecs" and
			// "partitionVarNamesAsList".
			Map<String, Object> stats = lasrService.getTableStats(targetTable);
			targetTable.setRowCount((Long) stats.get("nRecs"));
			targetTable.setPartitionKeys((List<String>) stats
					.get("partitionVarNamesAsList"));

			// Column flags and counts are applied only when columns were already copied onto the
			// table; a header-only table gets just the row count and keys.
			if (CollectionUtils.isNotEmpty(targetTable.getColumns())) {
				List<String> keys = targetTable.getPartitionKeys();
				Set<String> upperCaseKeys = new HashSet<String>();
				// Partition keys are compared upper-cased, so the key "region" marks the column
				// "Region".
				for (String key : keys)
					upperCaseKeys.add(StringUtils.upperCase(key));

				// Unlike partition keys, distinct counts are matched by the exact column name, so
				// a count named "REGION" does not reach a column named "Region".
				Map<String, Column> colByName = new HashMap<String, Column>();
				for (Column tableColumn : targetTable.getColumns()) {
					colByName.put(tableColumn.getName(), tableColumn);
					String uColumnName = StringUtils.upperCase(tableColumn
							.getName());
					if (upperCaseKeys.contains(uColumnName)) {
						tableColumn.setPartitionKey(true);
					}
				}

				// Distinct counts are computed only for requests flagged "getDistinctCounts" by the
				// controller, or always when no request is bound.
				RequestAttributes request = RequestContextHolder.getRequestAttributes();
				List<Map<String, Object>> counts = request == null
						|| request.getAttribute("getDistinctCounts", RequestAttributes.SCOPE_REQUEST) != null
						? lasrService.getDistinctCounts(targetTable)
						: Collections.<Map<String, Object>> emptyList();
				// Each count row carries "name" and "cnt". Rows naming no known column are
				// ignored.
				for (Map<String, Object> count : counts) {
					String lasrColumnName = (String) count.get("name");
					Column col = colByName.get(lasrColumnName);
					if (col != null)
						col.setCnt((Long) count.get("cnt"));
				}
			}
		} catch (Exception e) {
			// If table is not available in LASR, don't set LASR properties
		}
	}

	String getFolderPath(MetadataInterface metadataInterface)
			throws com.ralnoro.services.ServiceException, RemoteException {
		// Builds the path of the object's parent folder. A path under the user's home folder is
		// rewritten to start with the template's my-folder path.
		FolderInterface folder = metadataInterface.getParent();
		String fullPath = folder.getPath();
		FolderInterface homeFolder = metadataTemplate.getServer()
				.getHomeFolder(null, UserFolderType.MYFOLDER, null, true);
		String homeFolderPath = homeFolder.getPath();

		// With a home path "Users/u1/My Folder", a full path "Users/u1/My Folder/Sales" and a
		// my-folder path "/My Folder", the result is "/My Folder/Sales".
		if (fullPath.startsWith(homeFolderPath)) {
			fullPath = metadataTemplate.getMyFolderPath()
					+ fullPath.substring(homeFolderPath.length());
		}

		// Folder paths are normalised to start with a slash, which findRegisteredTable relies on
		// to tell paths from ids.
		if (fullPath.charAt(0) != '/')
			fullPath = "/" + fullPath;

		return fullPath;
	}

	/**
	 * Builds only the table header, with no columns. Library fields come through the session
	 * cache, and any failure, such as a missing parent folder, is wrapped in ServiceException.
	 */
	Table createTableFrom(PhysicalTableInterface physicalTableInterface) {
		try {
			String folderPath = getFolderPath(physicalTableInterface);
			Table targetTable = new Table();
			targetTable.setFqid(physicalTableInterface.getIdentifier()
					+ "/" + "PhysicalTable");
			targetTable.setName(physicalTableInterface.getName());
			targetTable.setPhysicalName(physicalTableInterface.getTableName());
			targetTable.setDesc(physicalTableInterface.getDescription());
			targetTable.setPhyTableInterface(physicalTableInterface);
			targetTable.setFolderPath(folderPath);
			SASLibraryInterface sasLibraryInterface = physicalTableInterface
					.getLibrary();
			setLibraryInformationOn(sasLibraryInterface, targetTable);

			return targetTable;
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	private void copyColumns(PhysicalTableInterface physicalTableInterface,
			Table targetTable) {
		// A null interface adds no columns.
		if (physicalTableInterface == null)
			return;

		try {
			List<ColumnInterface> columns = physicalTableInterface.getColumns();
			// The list returned by the interface is sorted in place before columns are created, so
			// the table's column order follows the display label.
			sortColumnInterfaces(columns);

			for (ColumnInterface column : columns) {
				ColumnAttributes colAttrs = column.getColumnAttributes();
				Column tableColumn = new Column();
				targetTable.addColumn(tableColumn);
				// Only the type code "C" maps to CHARACTER; every other code, including null,
				// becomes NUMERIC.
				tableColumn.setDataType("C".equals(colAttrs.getSasColumnType()) ? DataType.CHARACTER
						: DataType.NUMERIC);
				tableColumn.setDataLength(colAttrs.getColumnLength());
				tableColumn.setName(colAttrs.getSasColumnName());
				// The label starts as the column name and is replaced by the description only when
				// that description is not blank.
				tableColumn.setLabel(colAttrs.getSasColumnName());
				if (StringUtils.isNotBlank(colAttrs.getDescription()))
					tableColumn.setLabel(colAttrs.getDescription());
				tableColumn.setNullsAllowed(colAttrs.isNullable());
				tableColumn.setColumnFormat(colAttrs.getSasFormat());
			}
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	private void sortColumnInterfaces(List<ColumnInterface> columns) {
		// The sort key is the description when it is non-empty, otherwise the column name,
		// compared case-sensitively. A description of only spaces counts as a key here, although
		// copyColumns would not use it as the label.
		Collections.sort(columns, new Comparator<ColumnInterface>() {
			@Override
			public int compare(ColumnInterface o1, ColumnInterface o2) {

				try {
					String name1 = o1.getColumnAttributes().getSasColumnName();
					if (StringUtils.isNotEmpty(o1.getColumnAttributes()
							.getDescription()))
						name1 = o1.getColumnAttributes().getDescription();
					String name2 = o2.getColumnAttributes().getSasColumnName();
					if (StringUtils.isNotEmpty(o2.getColumnAttributes()
							.getDescription()))
						name2 = o2.getColumnAttributes().getDescription();
					return name1.compareTo(name2);
				} catch (Exception e) {
					LOGGER.debug(
							"Exception while communicating with metadata server",
							e);
				}

				// When reading attributes throws, the pair is treated as equal and keeps its
				// relative order, since Collections.sort is stable.
				return 0;
			}
		});
	}

	/**
	 * This method uses a table id or path, which identifies a table in
	 * metadata, and returns the table's columns with LASR and database
	 * information merged in.
	 */
	@Override
	public List<Column> getInputTableColumns(String tableIdOrPath) {

		ArgUtil.checkForNullOrEmpty("tableIdOrPath", tableIdOrPath);

		// The order matters: LASR values are set on the metadata table before the merge, because
		// mergeAndValidateTables copies rowCount, partitionKeys and each column's cnt onto the
		// database table.
		PhysicalTableInterface phyTable = findRegisteredTable(tableIdOrPath);

		Table targetTable = createTableWithColumnsFrom(phyTable);
		setLASRProperties(targetTable);

		return updateWithDbTableInfo(targetTable).getColumns();
	}

	Table createTableWithColumnsFrom(PhysicalTableInterface phyTable) {
		// Header first, then columns, so that copyColumns adds its columns to the table
		// createTableFrom returns.
		Table targetTable = createTableFrom(phyTable);
		copyColumns(phyTable, targetTable);

		return targetTable;
	}

	/**
	 * Returns the physical table object for the specified table.
	 * 
	 * @param identifier
	 *            repository identifier or path of the table
	 * @return physical table object for the specified table
	 * @throws TableNotFoundException
	 *             if the table no longer exists in metadata
	 */
	public PhysicalTableInterface findRegisteredTable(String identifier)
			throws TableNotFoundException {
		// Null is rejected, but an empty string passes on and is treated as an id.
		ArgUtil.checkForNull("identifier", identifier);

		PhysicalTableInterface phyTable = null;
		try {
			// A path starting with the template's my-folder prefix is rewritten onto the real home
			// folder. "/My Folder/T1" becomes "/Users/u1/My Folder/T1" when the home path is
			// "Users/u1/My Folder".
			if (identifier.startsWith(metadataTemplate.getMyFolderPath())) {
				FolderInterface myFolder = metadataTemplate.getServer()
						.getHomeFolder(null, UserFolderType.MYFOLDER, null,
								true);
				identifier = '/'
						+ myFolder.getPath()
						+ identifier.substring(metadataTemplate
								.getMyFolderPath().length());
			}
			MetadataInterface mi;
			// A leading slash means a path, completed with the "(Table)" type suffix. Anything
			// else is searched as a repository id such as an fqid.
			if (identifier.startsWith("/")) {
				mi = metadataTemplate.getMetadataObjectByPath(identifier
						+ "(Table)");
			} else {
				mi = metadataTemplate.searchMetadataObjectById(identifier);
			}
			if (mi != null) {
				// An object that is not a physical table fails this cast inside the try, and the
				// catch reports it as not found.
				phyTable = (PhysicalTableInterface) mi;
			}
		} catch (Exception e) {
			// Every lookup failure becomes TableNotFoundException with the cause attached. Callers
			// such as updateRegistration and deleteTableIfExists therefore treat errors the same
			// way as absence.
			throw new TableNotFoundException(identifier, e);
		}
		if (phyTable == null)
			throw new TableNotFoundException(identifier);

		return phyTable;
	}

	@Override
	public void saveTable(Table table) {
		// A null table is ignored.
		if (table == null)
			return;

		// A table without an fqid is registered. If its name is already used in the folder, the
		// existing registration is updated instead.
		if (StringUtils.isBlank(table.getFqid())) {
			try {
				registerTable(table);
			} catch (DuplicateNameException e) {
				updateRegistration(table);
			}
		} else if (table.isRenamed()) {
			// Registration under the new name happens first, so a failure there leaves the old
			// registration in place. deleteTable resolves the table by its full name, so the old
			// name is restored only for that call and then put back.
			registerTable(table);
			// remove table marked for rename
			String currentName = table.getName();
			table.setName(table.getOldName());
			deleteTable(table);
			table.setName(currentName);
		} else {
			updateRegistration(table);
		}
	}

	/**
	 * Saves the table as {@link #saveTable(Table)} does, except that a table not yet registered is
	 * registered with the given description instead of the default one.
	 */
	@Override
	public void saveTable(Table table, String description) {
		// The description is used only when the table is registered for the first time. Null
		// tables and tables that already have an fqid take the plain saveTable path.
		if (table == null || StringUtils.isNotBlank(table.getFqid())) {
			saveTable(table);
			return;
		}
		try {
			registerTable(table, description);
		} catch (DuplicateNameException e) {
			// On a duplicate name the existing registration is updated, and updateRegistration
			// writes the default designer description, not the one given here.
			updateRegistration(table);
		}
	}

	/**
	 * Obtain the metadata factory and object store from the server.
	 */
	private void setOMRFactoryAndStore() throws Exception {
		// Both fields are fetched again from the current server on each write, so the objects
		// created afterwards belong to that server's store.
		OMIServer server = (OMIServer) metadataTemplate.getServer();
		mdFactory = server.getMdFactory();
		mdObjectStore = server.getObjectStore();
	}

	/**
	 * Registers with the designer's own description, the one getAllLasrServerTables filters out.
	 */
	Table registerTable(Table table) {
		return registerTable(table, VISUAL_SCENARIO_DESIGNER);
	}

	/**
	 * Registers the table in the OMR with the given description.
	 */
	Table registerTable(Table table, String description) {
		// Declared outside the try so the finally block can release the local object whether the
		// write succeeds or fails.
		PhysicalTable mdoTable = null;

		try {
			setOMRFactoryAndStore();

			// The folder is first looked up by its path with the "(Folder)" type suffix.
			Object metadataObjectByPath = metadataTemplate
					.getMetadataObjectByPath(table.getFolderPath()
							+ "(Folder)");
			if (metadataObjectByPath == null) {
				metadataObjectByPath = metadataTemplate.getServer()
						.getHomeFolder(null, UserFolderType.MYFOLDER, null,
								true);
				// As a fallback the path is walked from the home folder, starting at segment 2.
				// "/My Folder/Sales/Q1" splits into "", "My Folder", "Sales" and "Q1", so Sales
				// and then Q1 are looked up under the home folder. The walk stops as soon as a
				// subfolder is missing.
				String[] subFolders = table.getFolderPath().split("/");

				for (int i = 2; metadataObjectByPath != null
						&& i < subFolders.length; i++) {
					metadataObjectByPath = ((FolderInterface) metadataObjectByPath)
							.getSubfolder(subFolders[i]);
				}
			}

			// Write permission on the target folder is checked before any metadata object is
			// created.
			if (!((MetadataInterface) metadataObjectByPath)
					.isAuthorized("WriteMemberMetadata")) {
				throw new AuthorizationException("WriteMemberMetadata");
			}

			// Name validation also runs before any object is created, so an invalid or duplicate
			// name leaves nothing half-built in the store.
			validateTableName(table, (FolderInterface) metadataObjectByPath);

			// Obtain the Tree object of the target folder.
			Tree mdoTree = (Tree) ((MetadataInterface) metadataObjectByPath)
					.getRepositoryEntity();

			// Obtain the repository identifier for the object store that
			// corresponds to the Tree object.
			String sReposId = mdoTree.getRepositoryID();

			// Create the new table object
			String sTableType = "PhysicalTable";
			// The new objects live in the local store, in the repository of the folder's tree,
			// until the single updateMetadataAll call below writes them.
			mdoTable = (PhysicalTable) mdFactory.createComplexMetadataObject(
					mdObjectStore, "", sTableType, sReposId);
			// Give the table a name.
			mdoTable.setName(table.getName());

			// Set the table name.
			mdoTable.setSASTableName(table.getPhysicalName());

			// Set the table name.
			mdoTable.setTableName(table.getPhysicalName());

			// Set the description.
			mdoTable.setDesc(description);

			// Add the table to the Tree.
			AssociationList lTrees = mdoTable.getTrees();
			lTrees.add(mdoTree);

			// Set the member type.
			String sType = "DATA";
			mdoTable.setMemberType(sType);

			mdoTable.setPublicType("Table");
			// The usage version 1.0 is stored in its encoded form.
			mdoTable.setUsageVersion(new UsageVersion(1, 0).encode());

			// Link the table to the library's database schema.
			AssociationList alPackages = mdoTable.getTablePackages();
			SASLibraryInterface sasLibraryInterface = getSASLibrary(table
					.getLibraryName());
			SASLibrary library = (SASLibrary) sasLibraryInterface
					.getRepositoryEntity();
			// Only the first using package of type DatabaseSchema is linked. If the library has
			// none, the table gets no package.
			AssociationList list = library.getUsingPackages();
			for (int i = 0; i < list.size(); i++) {
				Root schema = (Root) list.get(i);
				if (schema.getCMetadataType().equalsIgnoreCase(
						"DatabaseSchema")) {
					alPackages.add(schema);
					break;
				}

			}

			// The same Y/N value goes into both properties.
			String sQuotes = "N";
			if (table.isQuotesNeeded())
				sQuotes = "Y";

			// Both properties go into the one PropertySet held on the table. The first addProperty
			// call creates that set, and later calls in the same registration reuse it.
			addProperty(mdoTable, DBMSNAMES, CASE, CASE, "", 1, "", sQuotes);
			addProperty(mdoTable, DBMSNAMES, SPECIAL_CHARS, SPECIAL_CHARS, "",
					1, "", sQuotes);

			// Add the Column objects to the table.
			for (int i = 0; i < table.getColumns().size(); i++) {
				Column column = table.getColumns().get(i);

				com.ralnoro.metadata.remote.Column mdoColumn = (com.ralnoro.metadata.remote.Column) mdFactory
						.createComplexMetadataObject(mdObjectStore, "",
								"Column", sReposId);
				// Give the column a name.
				mdoColumn.setName(column.getName());
				mdoColumn.setDesc(column.getLabel());
				mdoColumn.setSASColumnName(column.getName());
				mdoColumn.setSASColumnLength(column.getDataLength());

				String dataType = "N";
				if (column.getDataType() == DataType.CHARACTER)
					dataType = "C";

				mdoColumn.setSASColumnType(dataType);

				mdoColumn.setSASFormat(column.getColumnFormat());
				mdoColumn.setIsNullable(column.isNullsAllowed() ? 1 : 0);
				mdoColumn.setColumnLength(column.getDataLength() == null ? 0
						: column.getDataLength().intValue());
				mdoColumn.getTables().add(mdoTable);

			}

			// One call writes the table, its columns, the property set and all associations.
			// Setting the fqid afterwards makes any later saveTable for this table take the update
			// path.
			mdoTable.updateMetadataAll();
			table.setFqid(mdoTable.getFQID() + "/" + sTableType);
			// The library fields on the caller's table are refreshed from the library that was
			// just linked.
			setLibraryInformationOn(sasLibraryInterface, table);
			return table;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new DataAccessRuntimeException(e);
		} finally {
			if (mdoTable != null) {
				try {
					// The local object is removed from the store and disposed in every case. A
					// failure here is logged only at debug level and does not hide the original
					// outcome.
					mdObjectStore.removeElementFromStore(mdoTable);
					mdoTable.dispose();
				} catch (RemoteException e) {
					LOGGER.debug(
							"Exception while communicating with metadata server",
							e);
				}
			}
		}
	}

	/**
	 * Update the table's registration in the OMR, registering it if it does
	 * not exist yet.
	 */
	Table updateRegistration(Table table) {

		try {
			setOMRFactoryAndStore();

			List<CMetadata> deletedObjects = new ArrayList<CMetadata>();

			// Without an fqid, the folder path joined with the name gives a path that
			// findRegisteredTable can resolve.
			String tableIdentifier = table.getFqid();
			if (StringUtils.isBlank(tableIdentifier)) {
				tableIdentifier = table.getFolderPath() + '/'
						+ table.getName();
			}

			PhysicalTableInterface phyTableInterface = null;
			try {
				// When the table is found, its fqid is normalised from the registered identifier.
				// When it is absent, the call becomes a fresh registration and returns early.
				phyTableInterface = findRegisteredTable(tableIdentifier);
				table.setFqid(phyTableInterface.getIdentifier()
						+ "/" + "PhysicalTable");
			} catch (TableNotFoundException e) {
				// table doesn't already exist
				return registerTable(table);
			}

			PhysicalTable mdoTable = (PhysicalTable) phyTableInterface
					.getRepositoryEntity();

			// The target folder is resolved and permission-checked in the same way as in
			// registerTable.
			Object metadataObjectByPath = metadataTemplate
					.getMetadataObjectByPath(table.getFolderPath()
							+ "(Folder)");
			if (metadataObjectByPath == null) {
				metadataObjectByPath = metadataTemplate.getServer()
						.getHomeFolder(null, UserFolderType.MYFOLDER, null,
								true);

				String[] subFolders = table.getFolderPath().split("/");

				for (int i = 2; metadataObjectByPath != null
						&& i < subFolders.length; i++) {
					metadataObjectByPath = ((FolderInterface) metadataObjectByPath)
							.getSubfolder(subFolders[i]);
				}
			}

			if (!((MetadataInterface) metadataObjectByPath)
					.isAuthorized("WriteMemberMetadata")) {
				throw new AuthorizationException("WriteMemberMetadata");
			}

			// The name is validated at most once. A folder change, compared ignoring case,
			// validates the name in the new folder and moves the table there by replacing its
			// whole tree list. Otherwise a name change ignoring case triggers the check, so
			// renaming "sales" to "Sales" skips it.
			boolean nameVerified = false;
			String currFolderPath = getFolderPath(phyTableInterface);
			if (StringUtils.isNotBlank(currFolderPath)
					&& table.getFolderPath() != null
					&& !table.getFolderPath().equalsIgnoreCase(currFolderPath)) {
				validateTableName(table,
						(FolderInterface) metadataObjectByPath);
				nameVerified = true;
				Tree mdoTree = (Tree) ((MetadataInterface) metadataObjectByPath)
						.getRepositoryEntity();

				AssociationList lTrees = mdoTable.getTrees();
				lTrees.clear();
				lTrees.add(mdoTree);
			}

			if (!nameVerified
					&& !phyTableInterface.getName().equalsIgnoreCase(
							table.getName())) {
				validateTableName(table,
						(FolderInterface) metadataObjectByPath);
			}

			// Name, physical names and description are rewritten on every update, and the
			// description always reverts to the designer's default.
			mdoTable.setName(table.getName());

			// Set the table name.
			mdoTable.setSASTableName(table.getPhysicalName());

			// Set the table name
			mdoTable.setTableName(table.getPhysicalName());

			// Set the description
			mdoTable.setDesc(VISUAL_SCENARIO_DESIGNER);


			// If library has changed, update Packages AssociationList.
			// If library is same, retrieve libraryfqid information from library
			// itself.
			SASLibraryInterface oldlibrary = phyTableInterface.getLibrary();
			// Only the first 17 characters of the library fqid are compared with the old library's
			// identifier. An id of exactly that length is also one that getSASLibrary completes
			// with "/SASLibrary".
			String id = table.getLibraryFqid();
			if (id.length() > 17)
				id = id.substring(0, 17);

			// A changed library replaces all table packages with the new library's first
			// DatabaseSchema package.
			if (!oldlibrary.getIdentifier().equals(id)) {
				AssociationList alPackages = mdoTable.getTablePackages();
				alPackages.clear();

				SASLibraryInterface newLibraryInterface = getSASLibrary(id);

				SASLibrary newLibrary = (SASLibrary) newLibraryInterface
						.getRepositoryEntity();
				AssociationList list = newLibrary.getUsingPackages();

				for (int i = 0; i < list.size(); i++) {
					Root schema = (Root) list.get(i);
					if (schema.getCMetadataType().equalsIgnoreCase(
							"DatabaseSchema")) {
						alPackages.add(schema);
						break;
					}
				}
				setLibraryInformationOn(newLibraryInterface, table);
			} else {
				setLibraryInformationOn(oldlibrary, table);
			}

			// Update the Column objects in the table (add/update/delete).
			AssociationList alColumns = mdoTable.getColumns();
			List<com.ralnoro.metadata.remote.Column> lOldColumns = new ArrayList<com.ralnoro.metadata.remote.Column>();
			lOldColumns.addAll(alColumns);

			List<Column> lMasterColumns = new ArrayList<Column>();
			lMasterColumns.addAll(table.getColumns());

			for (int i = 0; i < lMasterColumns.size(); i++) {
				Column column = lMasterColumns.get(i);

				com.ralnoro.metadata.remote.Column mdoColumn = null;

				for (Object alColumn : alColumns) {
					com.ralnoro.metadata.remote.Column mdoCol = (com.ralnoro.metadata.remote.Column) alColumn;
					// Registered and incoming columns are matched by column name ignoring case.
					if (mdoCol.getSASColumnName().equalsIgnoreCase(
							column.getName())) {
						mdoColumn = mdoCol;
						break;
					}
				}

				// Didn't find the column, so add it to the table
				if (mdoColumn == null) {
					mdoColumn = (com.ralnoro.metadata.remote.Column) mdFactory
							.createComplexMetadataObject(mdObjectStore,
									column.getName(),
									"Column",
									mdoTable.getRepositoryID());
					mdoColumn.setName(column.getName());
					mdoColumn.setDesc(column.getLabel());
					mdoColumn.setSASColumnName(column.getName());
					mdoColumn.setSASColumnLength(column.getDataLength());
					String dataType = "N";
					if (column.getDataType() == DataType.CHARACTER)
						dataType = "C";

					mdoColumn.setSASColumnType(dataType);
					mdoColumn.setSASFormat(column.getColumnFormat());
					mdoColumn.setColumnLength(column.getDataLength() == null ? 0
							: column.getDataLength());
					mdoColumn.setIsNullable(column.isNullsAllowed() ? 1 : 0);

					mdoColumn.getTables().add(mdoTable);
				} else {
					mdoColumn.setName(column.getName());
					mdoColumn.setDesc(column.getLabel());
					mdoColumn.setSASColumnName(column.getName());
					mdoColumn.setSASColumnLength(column.getDataLength());
					String dataType = "N";
					if (column.getDataType() == DataType.CHARACTER)
						dataType = "C";

					mdoColumn.setSASColumnType(dataType);

					mdoColumn.setSASFormat(column.getColumnFormat());
					mdoColumn
							.setColumnLength(column.getDataLength() == null ? 0
									: column.getDataLength());
					mdoColumn.setIsNullable(column.isNullsAllowed() ? 1 : 0);

					// The position is read before removal. With registered columns [A,B,C] and
					// incoming [B,A], B moves from 1 to 0, giving [B,A,C]. A is then already at 1,
					// and C is left over for deletion.
					int index = alColumns.indexOf(mdoColumn);

					// Remove from the deleteList
					lOldColumns.remove(mdoColumn);

					// The position of this column in the list may have
					// changed, so move it to its new position.
					if (index != i) {

						alColumns.remove(mdoColumn);

						// When the target index lies beyond the shortened list, the column is
						// appended instead.
						if (i < alColumns.size()) {
							alColumns.add(i, mdoColumn);
						} else {
							alColumns.add(mdoColumn);
						}
					}
				}
			}

			for (int index = 0; index < lOldColumns.size(); index++) {
				com.ralnoro.metadata.remote.Column column = lOldColumns.get(index);

				// Each leftover column is detached from the table before it is deleted from the
				// store.
				column.setTable(null);
				deletedObjects.add(column);
			}

			for (int i = 0; i < deletedObjects.size(); i++) {
				CMetadata mdoObj = deletedObjects.get(i);
				mdObjectStore.deleteObject(mdoObj);
			}

			deletedObjects.clear();

			String sQuotes = "N";
			if (table.isQuotesNeeded())
				sQuotes = "Y";

			// Only properties that already exist are updated; no Case or SpecChar property is
			// created here when it is missing.
			AssociationList alPropSets = mdoTable.getPropertySets();
			for (int i = 0; i < alPropSets.size(); i++) {
				PropertySet propSet = (PropertySet) alPropSets.get(i);
				if (propSet.getPropertySetName().equals(DBMSNAMES)) {
					AssociationList alProps = propSet.getProperties();
					for (int j = 0; j < alProps.size(); j++) {
						Property prop = (Property) alProps.get(j);
						String sPropName = prop.getPropertyName();

						if (sPropName.equals(CASE)) {
							prop.setDefaultValue(sQuotes);
						} else if (sPropName.equals(SPECIAL_CHARS)) {
							prop.setDefaultValue(sQuotes);
						}
					}
				}
			}

			// A single write sends the header, column and property changes; the deletions above
			// went through the store beforehand.
			mdoTable.updateMetadataAll();
			return table;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	private void addProperty(Root mdoRoot, String sSetRole, String sName,
			String sPropertyName, String sPropertyRole, int eSQLType,
			String sPropertySetName, String sValue) throws Exception {
		// A null root is ignored.
		if (mdoRoot == null)
			return;

		// The property is created in the same repository as the object it describes.
		Property mdoProperty = (Property) mdFactory
				.createComplexMetadataObject(mdObjectStore, "",
						"Property",
						mdoRoot.getRepositoryID());

		// bDelimiter is always false here, so the property always uses UseValueOnly 1 and an empty
		// delimiter.
		boolean bDelimiter = false;
		mdoProperty.setName(sName);
		mdoProperty.setPropertyName(sPropertyName);
		mdoProperty.setPropertyRole(sPropertyRole);
		mdoProperty.setSQLType(eSQLType);
		mdoProperty.setUseValueOnly(bDelimiter ? 0 : 1);
		mdoProperty.setDelimiter(bDelimiter ? "=" : "");

		mdoProperty.setDefaultValue(sValue);

		// The property set is looked up on the object by name, created the first time and then
		// reused.
		PropertySet propertySet = null;
		AssociationList alPropSets = mdoRoot.getPropertySets();
		for (int i = 0; i < alPropSets.size(); i++) {
			PropertySet ps = (PropertySet) alPropSets.get(i);
			// The set is found by its name, and createPropertySet sets that name to the role, so
			// this match finds sets that method created.
			if (sSetRole.equals(ps.getName())) {
				propertySet = ps;
				break;
			}
		}
		if (propertySet == null) {
			propertySet = createPropertySet(mdoRoot, sSetRole, sPropertySetName);
		}

		propertySet.getProperties().add(mdoProperty);
	}

	private PropertySet createPropertySet(Root mdoRoot, String sSetRole,
			String sPropertySetName) throws Exception {
		// The set gets the role as both its name and its role, while the property set name is
		// passed separately; registerTable passes an empty one. It is attached to the root and
		// written with the root's next update.
		PropertySet mdoSet = (PropertySet) mdFactory
				.createComplexMetadataObject(mdObjectStore, "",
						"PropertySet",
						mdoRoot.getRepositoryID());

		mdoSet.setName(sSetRole);
		mdoSet.setSetRole(sSetRole);
		mdoSet.setPropertySetName(sPropertySetName);

		mdoRoot.getPropertySets().add(mdoSet);
		return mdoSet;
	}

	/**
	 * Ensure the table name is valid and not already used in the folder.
	 */
	private void validateTableName(Table table, FolderInterface folder)
			throws com.ralnoro.services.ServiceException, RemoteException {
		String sName = table.getName();

		// Verify that the name does not contain invalid characters or
		// truncation will occur.
		if (!Names.validateOMRObjectName(sName, false)) {
			throw new RuntimeException("Invalid table name: " + sName);
		}

		if (folder.hasDuplicate(sName, "Table")) {
			throw new DuplicateNameException("OMRTable", sName);
		}
	}

	Library getLibrary(String path) {
		// The path is resolved to a navigation node, and the library is then fetched by that
		// node's type and id.
		NavigationNode node = navigationService.getObjectByPath(path,
				31L);
		return libraryService.getLibraryById(new ObjectIdentity(node
				.getObjectType(), node.getId()));
	}

	SASLibraryInterface getSASLibrary(String identifier) {
		// The template names the associations requested with the library in the id search. Path
		// lookups do not pass it.
		String template = "<SASLibrary><DeployedComponents/><UsingPackages/><UsedByPackages/><LibraryConnection/><Properties/><Aliases/><PropertySets/></SASLibrary>";
		MetadataInterface mi = null;
		SASLibraryInterface library = null;
		// A null identifier yields null.
		if (identifier != null) {
			// My-folder paths are rewritten onto the real home folder as in findRegisteredTable,
			// but failures here are wrapped rather than reported as not found.
			if (identifier.startsWith(metadataTemplate.getMyFolderPath())) {
				try {
					FolderInterface myFolder = metadataTemplate.getServer()
							.getHomeFolder(null, UserFolderType.MYFOLDER, null,
									true);
					identifier = '/'
							+ myFolder.getPath()
							+ identifier.substring(metadataTemplate
									.getMyFolderPath().length());
				} catch (Exception e) {
					throw new DataAccessRuntimeException(e);
				}
			}
			if (identifier.startsWith("/")) {
				// The "(Library)" suffix is added only once, so a path that already carries it is
				// left alone.
				if (!identifier.endsWith("(Library)")) {
					identifier += "(Library)";
				}
				mi = metadataTemplate.getMetadataObjectByPath(identifier);
			} else {
				// A bare id of exactly 17 characters gets "/SASLibrary" appended; other ids are
				// searched as given.
				if (identifier.length() == 17) {
					identifier = identifier + '/' + "SASLibrary";
				}
				mi = metadataTemplate.searchMetadataObjectById(identifier,
						template);
			}
			if (mi != null) {
				library = (SASLibraryInterface) mi;
			}
		}
		return library;
	}

	/**
	 * Set the library information on the OMR Table object, caching it per
	 * library in the HTTP session.
	 */
	private void setLibraryInformationOn(
			SASLibraryInterface sasLibraryInterface, Table omrTable)
			throws DataAccessRuntimeException {
		try {
			if (sasLibraryInterface != null) {
				// The cache key is the library's repository key, so each library is looked up once
				// per session and then served from the cache, changes included.
				String KEY = sasLibraryInterface.getReposKey();
				Table cachedTable = null;
				Map<String, Table> cachedLibraries = null;

				// currentRequestAttributes throws IllegalStateException when no request is bound
				// to the thread, and that ends up wrapped below. These lookups therefore need a
				// request thread. getSession() creates a session when none exists.
				HttpSession session = ((ServletRequestAttributes) RequestContextHolder
						.currentRequestAttributes()).getRequest().getSession();
				if (session != null) {
					cachedLibraries = (Map<String, Table>) session
							.getAttribute(SESSION_CACHED_LIBRARIES);
					if (cachedLibraries == null) {
						cachedLibraries = new HashMap<String, Table>();
					} else {
						cachedTable = cachedLibraries.get(KEY);
					}

					if (cachedTable == null) {
						cachedTable = lookupLibraryInfo(sasLibraryInterface);
					}
					setLibraryInformation(omrTable, cachedTable);
					// Putting the map back into the session stores a newly created map the first
					// time; later calls store the same map again.
					cachedLibraries.put(KEY, cachedTable);
					session.setAttribute(SESSION_CACHED_LIBRARIES,
							cachedLibraries);
				} else {
					setLibraryInformation(omrTable,
							lookupLibraryInfo(sasLibraryInterface));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Retrieve library information from the actual library
	 */
	private Table lookupLibraryInfo(SASLibraryInterface sasLibraryInterface)
			throws DataAccessRuntimeException {
		Table cacheableTable = null;

		try {
			if (sasLibraryInterface != null) {
				// The library is fetched from the library service by its repository key and the
				// object type passed to setObjectType.
				ObjectIdentity identifier = new ObjectIdentity();
				identifier.setId(sasLibraryInterface.getReposKey());
				identifier.setObjectType(31L);

				Library library = libraryService.getLibraryById(identifier);
				Connection connection = (Connection) library.getConnection()
						.getTarget();
				// The port comes from the client connection, and the host from the connection's
				// "HOST" property.
				Long port = ((SASClientConnection) connection).getPort();

				Properties connProperties = connection.getProperties();
				String host = (String) connProperties.get("HOST");

				Properties serverProperties = ((ServerComponent) library
						.getDatabaseServerData().getTarget()).getProperties();
				String installLoc = (String) serverProperties.get("INSTALL");
				// The install location and SMP mode come from the database server component.
				// smpMode is true only when SMPMODE is exactly "1".
				String smpMode = (String) serverProperties.get("SMPMODE");

				Properties libraryProperties = library.getProperties();
				String tag = (String) libraryProperties.get("TAG");
				// A blank TAG defaults to "WORK", and any tag is upper-cased, so "t1" becomes
				// "T1".
				if (StringUtils.isBlank(tag)) {
					tag = "WORK";
				}

				// The returned Table is only a holder for the nine library fields that
				// setLibraryInformation copies.
				cacheableTable = new Table();
				cacheableTable.setLibraryFqid(library.getId());
				cacheableTable.setLibref(library.getLibref());
				cacheableTable.setLibraryName(library.getPath());
				cacheableTable.setEngine(library.getEngine());
				cacheableTable.setLasrTag(StringUtils.upperCase(tag));

				cacheableTable.setHost(host);
				cacheableTable.setPort(port.intValue());
				cacheableTable.setInstallLoc(installLoc);
				cacheableTable.setSmpMode("1".equals(smpMode));
			}
		} catch (Exception e) {
			// Any missing piece, such as an absent connection or a null port, fails with a
			// RuntimeException.
			throw new RuntimeException(e);
		}

		return cacheableTable;
	}

	/**
	 * Copy the library information from cachedTable onto omrTable.
	 */
	private void setLibraryInformation(Table omrTable, Table cachedTable) {
		// If either table is null, nothing is copied.
		if (omrTable != null && cachedTable != null) {
			omrTable.setLibraryFqid(cachedTable.getLibraryFqid());
			omrTable.setLibref(cachedTable.getLibref());
			omrTable.setLibraryName(cachedTable.getLibraryName());
			omrTable.setEngine(cachedTable.getEngine());
			omrTable.setLasrTag(cachedTable.getLasrTag());
			omrTable.setHost(cachedTable.getHost());
			omrTable.setPort(cachedTable.getPort());
			omrTable.setInstallLoc(cachedTable.getInstallLoc());
			omrTable.setSmpMode(cachedTable.isSmpMode());
		}
	}

	/**
	 * Return the value of the named property of the library connection's
	 * source.
	 */
	private String getConnectionSourcePropertyValue(SASLibrary sasLibrary,
			String name) throws RemoteException, MdException {
		if (sasLibrary == null || name == null)
			return null;

		// Only the first library connection is read, and the value comes from its source's
		// properties. Null arguments or a library without connections give null.
		AssociationList alLibConn = sasLibrary.getLibraryConnections();
		if (alLibConn.size() > 0) {
			com.ralnoro.metadata.remote.SASClientConnection connection = (com.ralnoro.metadata.remote.SASClientConnection) alLibConn
					.get(0);

			return getPropertyValue(connection.getSource().getProperties(),
					name);
		}

		return null;
	}

	private String getConnectionPropertyValue(SASLibrary sasLibrary,
			String name) throws RemoteException, MdException {
		return getConnectionPropertyValues(sasLibrary, name)[0];
	}

	/**
	 * Obtain connection property values
	 */
	private String[] getConnectionPropertyValues(SASLibrary sasLibrary,
			String... names) throws RemoteException, MdException {
		// Null arguments give a one-slot array holding null, so index 0 is safe. A library without
		// connections gives an all-null array sized to the names.
		if (sasLibrary == null || names == null)
			return new String[1];

		AssociationList alLibConn = sasLibrary.getLibraryConnections();
		if (alLibConn.size() > 0) {
			com.ralnoro.metadata.remote.SASClientConnection connection = (com.ralnoro.metadata.remote.SASClientConnection) alLibConn
					.get(0);
			return getPropertyValues(connection.getProperties(), names);
		}

		return new String[names.length];
	}

	private String getPropertyValue(AssociationList list, String name)
			throws RemoteException, MdException {
		String[] value = getPropertyValues(list, name);

		return value[0];
	}

	/**
	 * Obtain property values from the list of properties provided that
	 * correspond to the provided names (case insensitive)
	 * 
	 * @param list
	 *            the list of properties to filter
	 * @param names
	 *            the names of the properties whose values are to be returned
	 * @return the property values for the names provided
	 */
	private String[] getPropertyValues(AssociationList list, String... names)
			throws RemoteException, MdException {
		if (list == null || names == null)
			return new String[1];

		// Values line up with the names by index; with names "HOST" and "PORT", values[1] holds
		// the port. Names never matched stay null.
		String[] values = new String[names.length];

		for (int i = 0; i < list.size(); i++) {
			Property property = (Property) list.get(i);
			for (int j = 0; j < names.length; j++) {
				// Names are matched ignoring case. When several properties share a name, the last
				// one in the list wins.
				if (property.getName().equalsIgnoreCase(names[j])) {
					values[j] = property.getDefaultValue();
				}
			}
		}

		return values;
	}

	@Override
	public void deleteTable(Table table) {
		if (table == null)
			return;

		PhysicalTableInterface phyTable = null;
		try {
			// The table is resolved by its full name. LASR removal uses a Table rebuilt from
			// metadata so that it carries the library and host fields.
			phyTable = findRegisteredTable(table.getFullName());
			// remove from LASR
			lasrService.removeTable(createTableFrom(phyTable));
		} catch (Exception e) {
			// A failed LASR removal is only logged. If the lookup itself failed, phyTable stays
			// null and nothing is deleted.
			LOGGER.warn("Unable to remove table from LASR server", e);
		} finally {
			if (phyTable != null) {
				try {
					// The registration is deleted in finally, so it goes even when LASR removal
					// failed; delete errors are logged only at debug level.
					phyTable.delete();
				} catch (Exception e) {
					LOGGER.debug("Exception while communicating with metadata server", e);
				}
			}
		}
	}

	@Override
	public void deleteTableIfExists(Table table) {
		try {
			// findRegisteredTable turns every lookup error into TableNotFoundException, so any
			// failed lookup returns quietly. deleteTable then resolves the table a second time.
			findRegisteredTable(table.getFullName());
		} catch (TableNotFoundException e) {
			return;
		}
		deleteTable(table);
	}

	/**
	 * Removes the table from its LASR server if it is loaded there; its registration is kept.
	 */
	@Override
	public void deleteLASRTableIfExists(Table table) {
		lasrService.removeTableIfExists(table);
	}

	@Override
	public Table findById(long id) {
		// Looks the table up in the local database by its primary key.
		return dao.findById(Table.class, id);
	}

	/**
	 * The fact table of a deployment is the left table of the first input of its first window in
	 * dependency order; it is returned as registered, with LASR and database information.
	 */
	@Override
	public Table getFactTable(Deployment deployment) {
		// An empty window hierarchy, or a first window with no inputs, throws
		// IndexOutOfBoundsException from get(0).
		ScenarioWindowShadow firstWindow = deployment.getWindowHierarchy(false).get(0).getWindow();
		return getTable(firstWindow.getWindowInputs().get(0).getLeftHandTable().getFullName());
	}

	/**
	 * @return the id of the deployment's table shadow (a window's input, output or joined table)
	 *         with the given name, or null if there is none
	 */
	@Override
	public Long getShadowTableId(Deployment deployment, String shadowTableName) {
		for (ScenarioWindowShadow ws : deployment.getWindows()) {
			// Each window's input and output tables are checked before the tables of its inputs.
			// The first name match, ignoring case, wins, and null entries are skipped.
			List<TableShadow> tables = new ArrayList<TableShadow>(Arrays.asList(ws.getInputTable(), ws.getOutputTable()));
			for (WindowInputShadow wis : ws.getWindowInputs()) {
				tables.add(wis.getLeftHandTable());
				tables.add(wis.getRightHandTable());
			}
			for (TableShadow ts : tables) {
				if (ts != null && ts.getName().equalsIgnoreCase(shadowTableName))
					return ts.getId();
			}
		}
		return null;
	}

	/**
	 * Locates a registered table by path or id and returns it with its
	 * columns, LASR and database information.
	 */
	@Override
	public Table getTable(String tablePath) {

		ArgUtil.checkForNullOrEmpty("tablePath", tablePath);

		// A path or an id is accepted. When no database row matches, the table built from metadata
		// is returned in place of a persisted one.
		PhysicalTableInterface phyTable = findRegisteredTable(tablePath);
		Table targetTable = createTableWithColumnsFrom(phyTable);
		setLASRProperties(targetTable);

		return updateWithDbTableInfo(targetTable);
	}

	@Override
	public Table updateTable(Table dbTable) {
		// The caller's database table is refreshed in place from current metadata and LASR values,
		// and that same instance is returned.
		if (dbTable == null) {
			return null;
		}
		PhysicalTableInterface phyTable = findRegisteredTable(dbTable
				.getFullName());
		Table omrTable = createTableWithColumnsFrom(phyTable);
		setLASRProperties(omrTable);
		mergeAndValidateTables(dbTable, omrTable);
		return dbTable;
	}

	@Override
	public void updatePhysicalInterface(Table table) {
		ArgUtil.checkForNull("table", table);
		PhysicalTableInterface phyTableInterface = null;
		// A table that is not renamed must already be registered, or TableNotFoundException
		// propagates.
		if (!table.isRenamed()) {
			phyTableInterface = findRegisteredTable(table.getFullName());
		} else {
			try {
				// check if the new name is available
				phyTableInterface = findRegisteredTable(table.getFullName());

				// someone else is using the name.

			} catch (TableNotFoundException e) {
				// this is good. keep going
			}
		}
		// For a renamed table, a null interface here means the new name is free, and a non-null
		// one means another table already holds it.
		table.setPhyTableInterface(phyTableInterface);
	}

	@Override
	public Table validateTableDependenciesForImport(Table table) throws OmrTableDependenciesException {
		PhysicalTableInterface phyTable = null;
		OmrTableDependenciesException otdException = null;

		try {
			// The search has two stages. The exact path is tried first. Then every input table
			// with the same simple name is tried, compared case-sensitively, and the first whose
			// columns match wins.
			String tableNameWithPath = table.getFullName();
			ArgUtil.checkForNull("tableNameWithPath", tableNameWithPath);
	    	MetadataInterface mi = metadataTemplate.getMetadataObjectByPath(tableNameWithPath + "(Table)");
			if (mi != null) {
	    		phyTable = (PhysicalTableInterface)mi;
	    		expImpLogger.info("Table - " + tableNameWithPath + " exists on the target host.");
	    		Table existingTable = updateWithDbTableInfo(createTableWithColumnsFrom(phyTable));
	    		compareAndUpdateStructure(table, existingTable);
	    		expImpLogger.info("Source column names and types matched for the table - " + 
	    				          tableNameWithPath + " on the target host.");
	    		return existingTable;
	    	}
	    	
			expImpLogger.debug("Table - " + tableNameWithPath + " does NOT exist on the target host. Attemting to find the best match ...");

			// For "/Shared/Data/Sales" the simple name is "Sales"; a path with no slash is used
			// whole.
			int tableNameIdx = tableNameWithPath.lastIndexOf("/");
			String tableName = tableNameWithPath.substring(tableNameIdx+1);
			
	        List<Table> inputTables = this.getInputTablesForImport();
	        for (Table inputTable : inputTables) {
	        	if (tableName.equals(inputTable.getName())) {
	        		mi = metadataTemplate.searchMetadataObjectById(inputTable.getFqid());
	    			if (mi != null) {
	    				try {
		    	    		phyTable = (PhysicalTableInterface)mi;
		    	    		Table existingTable = updateWithDbTableInfo(createTableWithColumnsFrom(phyTable));
		    	    		expImpLogger.info("Found a table - " + tableName + " at " + existingTable.getFullName()
		    	    				          + " on the target host.");
		    	    		compareAndUpdateStructure(table, existingTable);
		    	    		expImpLogger.info("Source column names and types matched for the table - " + 
		    	    				          existingTable.getFullName() + " on the target host.");
		    	    		return existingTable;
	    				} catch (OmrTableDependenciesException e) {
	    					expImpLogger.info("Source column names and types did NOT match.");
			    			// A mismatch is remembered and the search continues, so after the loop
			    			// only the last mismatch is reported.
			    			otdException = e;
			    		}
	    			}
	        	}
	        }

	        if (otdException != null) {
	        	throw otdException;
	        }

	        expImpLogger.error("Source table - " + tableNameWithPath + " does NOT exist on the target host." +
	        		           " Also matching table could not be found in any other SAS folders.");
	        // When no same-named table exists anywhere, the exception names the source table as
	        // missing.
	        otdException = new OmrTableDependenciesException(table.getFullName());
	        otdException.setMissingTableName(table.getFullName());
	        throw otdException;
	    } catch (OmrTableDependenciesException e) {
    		expImpLogger.error("Source column names and types did NOT match on the target host.", e);
			throw e;
		} catch (Exception e) {
			expImpLogger.error("Error in locating the table -" + table.getFullName() + " on the target host", e);
			otdException = new OmrTableDependenciesException(table.getFullName());
	        otdException.setMissingTableName(table.getFullName());
	        throw otdException;
		}
	}
    
	@Override
	public TableShadow validateTableDependenciesForImport (TableShadow tableShadow) throws OmrTableDependenciesException {
		// Follows the same two-stage search as the Table overload, but compares the shadow's
		// columns and updates the shadow instead of returning the matched table.
		PhysicalTableInterface phyTable = null;
		OmrTableDependenciesException otdException = null;
		
		try {
			String tableNameWithPath = tableShadow.getFullName();
			ArgUtil.checkForNull("tableNameWithPath", tableNameWithPath);
	    	MetadataInterface mi = metadataTemplate.getMetadataObjectByPath(tableNameWithPath + "(Table)");
			if (mi != null) {
	    		phyTable = (PhysicalTableInterface)mi;
	    		expImpLogger.info("Table - " + tableNameWithPath + " exists on the target host.");
	    		Table existingTable = updateWithDbTableInfo(createTableWithColumnsFrom(phyTable));
	    		compareAndUpdateStructure(tableShadow, existingTable);
	    		expImpLogger.info("Source column names and types matched for the table - " + 
	    				          tableNameWithPath + " on the target host.");

	    		// An id is absent when updateWithDbTableInfo found no database row and returned
	    		// the table built from metadata. Such a table is saved with the shadow's role so
	    		// the deployment can reference it.
	    		if (existingTable.getId() == null) {
	    			existingTable.setRole(tableShadow.getRole());
	    			existingTable = dao.save(existingTable);
	    			expImpLogger.debug("Table - " + existingTable.getFullName() + " exists in LASR, but does NOT exist in VSD. The table is added to VSD for deployment.");
	    		}
	    		// Only the folder path moves onto the shadow, pointing it at the table actually
	    		// found.
	    		updateShadowTable(tableShadow, existingTable);
	    		
	    		return tableShadow;
	    	}
	    	
			expImpLogger.debug("Table - " + tableNameWithPath + " does NOT exist on the target host. Attemting to find the best match ...");

			int tableNameIdx = tableNameWithPath.lastIndexOf("/");
			String tableName = tableNameWithPath.substring(tableNameIdx+1);
			
	        // The same-named search runs over candidates whose output-table entities are evicted,
	        // so loading them here leaves them detached from the session.
	        List<Table> inputTables = this.getInputTablesForImport();
	        for (Table inputTable : inputTables) {
	        	if (tableName.equals(inputTable.getName())) {
	        		mi = metadataTemplate.searchMetadataObjectById(inputTable.getFqid());
	    			if (mi != null) {
	    				try {
		    	    		phyTable = (PhysicalTableInterface)mi;
		    	    		Table existingTable = updateWithDbTableInfo(createTableWithColumnsFrom(phyTable));
		    	    		expImpLogger.info("Found a table - " + tableName + " at " + existingTable.getFullName()
		    	    				          + " on the target host.");
		    	    		compareAndUpdateStructure(tableShadow, existingTable);
		    	    		expImpLogger.info("Source column names and types matched for the table - " + 
		    	    				          existingTable.getFullName() + " on the target host.");
		    	    		if (existingTable.getId() == null) {
		    	    			existingTable.setRole(tableShadow.getRole());
		    	    			existingTable = dao.save(existingTable);
		    	    			expImpLogger.debug("Table - " + existingTable.getFullName() + " exists in LASR, but does NOT exist in VSD. The table is added to VSD for deployment.");
		    	    		}

		    	    		updateShadowTable(tableShadow, existingTable);

		    	    		return tableShadow;
	    				} catch (OmrTableDependenciesException e) {
	    					expImpLogger.info("Source column names and types did NOT match.");
			    			otdException = e;
			    		}
	    			}
	        	}
	        }

	        if (otdException != null) {
	        	throw otdException;
	        }

	        expImpLogger.error("Source table - " + tableNameWithPath + " does NOT exist on the target host." +
	        		           " Also matching table could not be found in any other SAS folders.");
	        otdException = new OmrTableDependenciesException(tableShadow.getFullName());
	        otdException.setMissingTableName(tableShadow.getFullName());
	        throw otdException;
	    } catch (OmrTableDependenciesException e) {
    		expImpLogger.error("Source column names and types did NOT match on the target host.", e);
			throw e;
		} catch (Exception e) {
			expImpLogger.error("Error in locating the table -" + tableShadow.getFullName() + " on the target host", e);
			otdException = new OmrTableDependenciesException(tableShadow.getFullName());
	        otdException.setMissingTableName(tableShadow.getFullName());
	        throw otdException;
		}
	}
    
    private void updateShadowTable(TableShadow tableShadow, Table existingTable) {
		tableShadow.setFolderPath(existingTable.getFolderPath());
	}

	@Override
	public List<Map<String, String>> getLibraries() {
		List<Map<String, String>> libraries = new ArrayList<Map<String, String>>();
		// Only libraries whose engine is exactly "SASIOLA" are listed, each as a map with "id",
		// "name" and "path".
		for (Library library : libraryService.getLibraries()) {
			if ("SASIOLA".equals(library.getEngine())) {
				Map<String, String> properties = new HashMap<String, String>();
				properties.put("id", library.getId());
				properties.put("name", library.getName());
				properties.put("path", library.getPath());
				libraries.add(properties);
			}
		}

		return libraries;
	}

	@Override
	public String generateLibname(String libraryPath) {
		ArgUtil.checkForNullOrEmpty("libraryPath", libraryPath);
		// An unresolved library yields an empty string, and generation errors are wrapped in
		// ServiceException.
		Library library = getLibrary(libraryPath);
		if (library != null) {
			try {
				return libraryService.generateLibname(library, null, null,
						true, false, false);
			} catch (Exception e) {
				throw new ServiceException(e);
			}
		}

		return "";
	}

	void compareAndUpdateStructure(Table table, Table existingTable)
			throws OmrTableDependenciesException {
		// Only compares; neither table is modified. Names must match exactly, and extra columns on
		// the existing table are allowed. Source columns ID (numeric) and Name against an existing
		// ID (character) report ID as incompatible and Name as missing.
		Map<String, Column> columns = new HashMap<String, Column>();
		for (Column col : existingTable.getColumns()) {
			columns.put(col.getName(), col);
		}
		OmrTableDependenciesException e = new OmrTableDependenciesException(
				table.getFullName());
		for (Column col : table.getColumns()) {
			if (columns.containsKey(col.getName())) {
				Column existingCol = columns.get(col.getName());
				if (existingCol.getDataType() != col.getDataType())
					e.addIncompatibleColumn(col);
			} else {
				e.addMissingColumn(col);
			}
		}

		// The exception is built up front to collect problems and is thrown only when at least one
		// column was recorded.
		if (e.hasInvalidColumns())
			throw e;
	}

	void compareAndUpdateStructure(TableShadow tableShadow, Table existingTable)
			throws OmrTableDependenciesException {
		// Same rules as the Table overload, applied to the shadow's column shadows.
		Map<String, Column> columns = new HashMap<String, Column>();
		for (Column col : existingTable.getColumns()) {
			columns.put(col.getName(), col);
		}
		OmrTableDependenciesException e = new OmrTableDependenciesException(
				tableShadow.getFullName());
		for (ColumnShadow col : tableShadow.getColumns()) {
			if (columns.containsKey(col.getName())) {
				Column existingCol = columns.get(col.getName());
				if (existingCol.getDataType() != col.getDataType())
					e.addIncompatibleColumn(col);
			} else {
				e.addMissingColumn(col);
			}
		}

		if (e.hasInvalidColumns())
			throw e;
	}

	/**
	 * Retrieve only the DB table that matches the name and folder path provided
	 * by the OMR table.
	 */
	Table updateWithDbTableInfo(Table omrTable) {
		// A null table gives null.
		if (omrTable == null) {
			return null;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", omrTable.getName());
		params.put("folderPath", omrTable.getFolderPath());

		// The database row is matched by name and folder path together.
		Table dbTable = (Table) dao.executeSingleResultNamedQuery(
				"selectTableByNameAndFolderPath", params);

		// Without a matching row, the metadata table itself is returned.
		if (dbTable == null) {
			return omrTable;
		}

		mergeAndValidateTables(dbTable, omrTable);
		return dbTable;
	}

	/**
	 * Merge the headers of the omrTable into the database table.
	 */
	void mergeAndValidateTables(Table dbTable, Table omrTable) {
		// update DB table properties from OMR table
		dbTable.setFqid(omrTable.getFqid());
		dbTable.setPhysicalName(omrTable.getPhysicalName());
		dbTable.setFolderPath(omrTable.getFolderPath());

		dbTable.setName(omrTable.getName());
		dbTable.setDesc(omrTable.getDesc());
		dbTable.setQuotesNeeded(omrTable.isQuotesNeeded());

		dbTable.setEngine(omrTable.getEngine());
		dbTable.setHost(omrTable.getHost());
		dbTable.setInstallLoc(omrTable.getInstallLoc());
		dbTable.setLasrTag(omrTable.getLasrTag());
		dbTable.setLibraryName(omrTable.getLibraryName());
		dbTable.setLibraryFqid(omrTable.getLibraryFqid());
		dbTable.setLibref(omrTable.getLibref());
		dbTable.setPhyTableInterface(omrTable.getPhyTableInterface());
		dbTable.setPort(omrTable.getPort());
		dbTable.setSmpMode(omrTable.isSmpMode());
		dbTable.setRowCount(omrTable.getRowCount());
		dbTable.setPartitionKeys(omrTable.getPartitionKeys());

		Map<String, Column> dbColumnsByName = new HashMap<String, Column>();
		for (Column col : dbTable.getColumns()) {
			dbColumnsByName.put(col.getName(), col);
		}
		for (Column omrColumn : omrTable.getColumns()) {
			// Removing each matched entry from the map leaves only the database columns that no
			// longer exist in metadata, which the last loop deletes. A database table with columns
			// A and B against metadata columns A and C updates A, adds C and drops B.
			Column dbColumn = dbColumnsByName.remove(omrColumn.getName());
			if (dbColumn == null) {
				// new column
				dbTable.addColumn(omrColumn);
			} else {
				// Only STANDALONE tables take their column attributes from metadata, and a changed
				// type is flagged first. Columns of tables in any other role keep their stored
				// attributes.
				if (dbTable.getRole() == TableRole.STANDALONE) {
					// check for webapp changes
					if (dbColumn.getDataType() != omrColumn.getDataType()) {
						dbColumn.setDataTypeChanged(true);
					}

					dbColumn.setName(omrColumn.getName());
					dbColumn.setLabel(omrColumn.getLabel());
					dbColumn.setDataType(omrColumn.getDataType());
					dbColumn.setDataLength(omrColumn.getDataLength());
					dbColumn.setNullsAllowed(omrColumn.isNullsAllowed());
					dbColumn.setColumnFormat(omrColumn.getColumnFormat());
					dbColumn.setPartitionKey(omrColumn.isPartitionKey());
				}
				// The distinct count is copied for every role.
				dbColumn.setCnt(omrColumn.getCnt());
			}
		}
		for (Column deletedColumn : dbColumnsByName.values()) {
			dbTable.getColumns().remove(deletedColumn);
		}
	}
}
