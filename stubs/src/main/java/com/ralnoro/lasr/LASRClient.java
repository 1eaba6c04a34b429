/*
 * Stand-in for the LASR analytic server's client, not the vendor's code. No server is reached: the
 * actions run in this process on the tables that MemoryTable holds for the client's host:port.
 *
 * Computed from the rows: table and column information, row counts, fetch, summary statistics
 * (per group), box plot quartiles, histogram, frequencies, top-K, distinct counts, crosstab,
 * group-by, decision tree and its scoring (DecisionTreeBuilder), partition, star schema join,
 * aggregate per partition, set table (append other tables), prepared append, promote, remove,
 * create table, add and remove a computed column, delete rows.
 *
 * Code written in the server's own language is run row by row by ServerCode, which lists what it
 * runs (the code this program sends, nothing more):
 * - An action's temp computed columns are computed by their code, then its WHERE text keeps only
 *   the rows it is true for; this holds for every action that takes options.
 * - addComputedColumn computes its column by its code, once, over the rows the table holds.
 * - Score runs its code over the (filtered) input in partition order and writes the rows that
 *   output; and delete; say (one row per input row without output;): the requested variables
 *   (all input columns without any), then the symbols. first. and last. are those of the
 *   partition keys.
 * - The aggregate action keeps the rows whose id variable lies in idStart..idEnd (when an id
 *   variable is set) and writes, per partition of the input, its partition keys, the keep
 *   variables, the edge id variable, then "_<var>_<AGG>_" per aggregate: one row over all the
 *   partition's rows (with the last row's edge id); with keep variables one row per row, over the
 *   partition's rows whose id value lies in (its value - windowBinEnd, its value]; with an interval
 *   name (DAY, DTDAY, DTHOUR, DTMINUTE, DTSECOND) one row per interval that holds a row, whose edge
 *   id is the interval's start, over the k intervals ending with it (k from the window interval
 *   name, e.g. DAY3). The bin starts, bin end, alignment and aggregate flags are not applied.
 * - deleteRows deletes the rows its WHERE text is true for (all rows without one).
 * - update changes no row (returns 0); saveTable saves nothing; the signature handler is not
 *   asked (the program signs the options itself); the other actions of statistics the program
 *   never reads (cluster, forecast, percentiles, regression, scatter plots, ...) return empty
 *   results.
 */
package com.ralnoro.lasr;

import com.ralnoro.lasr.SampleDataFolder.ColumnDef;
import com.ralnoro.lasr.messages.LASRAddSortOrderInfo;
import com.ralnoro.lasr.messages.LASRAggregateInfo;
import com.ralnoro.lasr.messages.LASRBoxPlotInfo;
import com.ralnoro.lasr.messages.LASRClassInfo;
import com.ralnoro.lasr.messages.LASRClusterInfo;
import com.ralnoro.lasr.messages.LASRColInfo;
import com.ralnoro.lasr.messages.LASRContourInfo;
import com.ralnoro.lasr.messages.LASRCrosstabInfo;
import com.ralnoro.lasr.messages.LASRDecisionTreeNodeInfo;
import com.ralnoro.lasr.messages.LASRDecisionTreeScoringSummaryInfo;
import com.ralnoro.lasr.messages.LASRDeleteRowsInfo;
import com.ralnoro.lasr.messages.LASRDistinctCountInfo;
import com.ralnoro.lasr.messages.LASRDistributionInfo;
import com.ralnoro.lasr.messages.LASREmptyReturnInfo;
import com.ralnoro.lasr.messages.LASRExternalInfo;
import com.ralnoro.lasr.messages.LASRFetchInfo;
import com.ralnoro.lasr.messages.LASRFetchResultSet;
import com.ralnoro.lasr.messages.LASRForecastInfo;
import com.ralnoro.lasr.messages.LASRGroupByInfo;
import com.ralnoro.lasr.messages.LASRHistoGramInfo;
import com.ralnoro.lasr.messages.LASRKernelDensityEstimationInfo;
import com.ralnoro.lasr.messages.LASRMDSummaryInfo;
import com.ralnoro.lasr.messages.LASROptimizeInfo;
import com.ralnoro.lasr.messages.LASRPSplineInfo;
import com.ralnoro.lasr.messages.LASRParallelCoordinatesInfo;
import com.ralnoro.lasr.messages.LASRPartitionInfo;
import com.ralnoro.lasr.messages.LASRPartitionTableInfo;
import com.ralnoro.lasr.messages.LASRPercentileInfo;
import com.ralnoro.lasr.messages.LASRRealScatterPlotInfo;
import com.ralnoro.lasr.messages.LASRRegCorrInfo;
import com.ralnoro.lasr.messages.LASRSaveInfo;
import com.ralnoro.lasr.messages.LASRScatterPlotInfo;
import com.ralnoro.lasr.messages.LASRSchemaDefinitionInfo;
import com.ralnoro.lasr.messages.LASRScoringInfo;
import com.ralnoro.lasr.messages.LASRServerInfo;
import com.ralnoro.lasr.messages.LASRSortOrderInfo;
import com.ralnoro.lasr.messages.LASRTableInfo;
import com.ralnoro.lasr.messages.LASRTopKInfo;
import com.ralnoro.lasr.messages.LASRTreeMapInfo;
import com.ralnoro.lasr.messages.LASRVarInfo;
import com.ralnoro.lasr.messages.TKTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class LASRClient implements LASRClientInterface {

	private static final Comparator<List<Object>> KEY_ORDER = new Comparator<List<Object>>() {
		public int compare(List<Object> a, List<Object> b) {
			for (int i = 0; i < a.size(); i++) {
				int c = MemoryTable.VALUE_ORDER.compare(a.get(i), b.get(i));
				if (c != 0) {
					return c;
				}
			}
			return 0;
		}
	};

	private String host;
	private int port;
	/**
	 * Stored but never read in this stub, since no connection is opened; the public client uses it
	 * as the timeout of its socket to the server.
	 */
	private int socketTimeout;
	private LASRSignatureRequestHandler signatureRequestHandler;

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	public void setSignatureRequestHandler(LASRSignatureRequestHandler signatureRequestHandler) {
		this.signatureRequestHandler = signatureRequestHandler;
	}

	// ---- tables, names and values

	private Map<String, MemoryTable> tables() {
		return MemoryTable.server(host, port);
	}

	private MemoryTable table(String tableName) {
		MemoryTable table = tableName == null ? null : tables().get(MemoryTable.key(tableName));
		if (table == null) {
			throw new LASRTableNotFoundException("Table " + tableName + " is not loaded on " + host + ":" + port);
		}
		return table;
	}

	private LASRTableInfo register(MemoryTable table) {
		tables().put(MemoryTable.key(table.name), table);
		return table.info();
	}

	private static boolean temp(LASRActionOptions options) {
		return (options.getFlags2() & 0x10000000) != 0;
	}

	private static boolean keepMissing(LASRActionOptions options) {
		return (options.getFlags() & 128) != 0;
	}

	private static List<String> names(List<String> names) {
		return names == null ? Collections.<String> emptyList() : names;
	}

	private static List<String> allNames(MemoryTable table, boolean numericOnly) {
		List<String> names = new ArrayList<String>();
		for (ColumnDef c : table.columns) {
			if (c.numeric || !numericOnly) {
				names.add(c.name);
			}
		}
		return names;
	}

	private static int[] indexes(MemoryTable table, List<String> names) {
		int[] indexes = new int[names.size()];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = table.require(names.get(i));
		}
		return indexes;
	}

	private static int[] types(MemoryTable table, int[] columns) {
		int[] types = new int[columns.length];
		for (int i = 0; i < types.length; i++) {
			types[i] = table.columns.get(columns[i]).numeric ? 1 : 2;
		}
		return types;
	}

	private static Object[] project(Object[] row, int[] columns) {
		Object[] projected = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			projected[i] = row[columns[i]];
		}
		return projected;
	}

	private static String[] format(List<Object> values) {
		String[] formatted = new String[values.size()];
		for (int i = 0; i < formatted.length; i++) {
			formatted[i] = MemoryTable.format(values.get(i));
		}
		return formatted;
	}

	/** the non-missing numbers of a column */
	private static double[] values(List<Object[]> rows, int column) {
		double[] values = new double[rows.size()];
		int n = 0;
		for (Object[] row : rows) {
			if (!MemoryTable.isMissing(row[column])) {
				values[n++] = (Double) row[column];
			}
		}
		return Arrays.copyOf(values, n);
	}

	private static boolean blank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** the table, or a copy with the temp computed columns of the options and the rows its WHERE text is true for */
	private MemoryTable input(String tableName, LASRActionOptions options) {
		MemoryTable table = table(tableName);
		List<String> temp = names(options.getTempComputedColumnNames());
		if (temp.isEmpty() && blank(options.getWhereClause())) {
			return table;
		}
		MemoryTable copy = temp.isEmpty() ? table.copy(table.name)
				: ServerCode.compute(table, options.getTempComputedColumnExpression(), temp);
		if (!blank(options.getWhereClause())) {
			List<Object[]> kept = ServerCode.where(options.getWhereClause(), copy);
			copy.rows.clear();
			copy.rows.addAll(kept);
		}
		return copy;
	}

	/** the rows per combination of the group-by values, in value order; one group without names */
	static Map<List<Object>, List<Object[]>> groups(MemoryTable table, List<String> names, boolean keepMissing) {
		int[] g = indexes(table, names(names));
		Map<List<Object>, List<Object[]>> groups = new TreeMap<List<Object>, List<Object[]>>(KEY_ORDER);
		if (g.length == 0) {
			groups.put(new ArrayList<Object>(), table.rows);
			return groups;
		}
		for (Object[] row : table.rows) {
			List<Object> key = new ArrayList<Object>();
			boolean missing = false;
			for (int i : g) {
				key.add(row[i]);
				missing |= MemoryTable.isMissing(row[i]);
			}
			if (keepMissing || !missing) {
				List<Object[]> rows = groups.get(key);
				if (rows == null) {
					rows = new ArrayList<Object[]>();
					groups.put(key, rows);
				}
				rows.add(row);
			}
		}
		return groups;
	}

	/** the distinct values of a column, in value order (one null without a column) */
	private static List<Object> levels(List<Object[]> rows, int column, boolean keepMissing) {
		if (column < 0) {
			return Collections.<Object> singletonList(null);
		}
		TreeSet<Object> levels = new TreeSet<Object>(MemoryTable.VALUE_ORDER);
		for (Object[] row : rows) {
			if (keepMissing || !MemoryTable.isMissing(row[column])) {
				levels.add(row[column]);
			}
		}
		return new ArrayList<Object>(levels);
	}

	static Comparator<Object[]> rowOrder(final int[] columns, final byte[] descending) {
		return new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				for (int i = 0; i < columns.length; i++) {
					int c = MemoryTable.VALUE_ORDER.compare(a[columns[i]], b[columns[i]]);
					if (c != 0) {
						return descending != null && i < descending.length && descending[i] != 0 ? -c : c;
					}
				}
				return 0;
			}
		};
	}

	// ---- table information

	public LASRTableInfo getTableInfo(String tableName, LASRActionOptions options) {
		return table(tableName).info();
	}

	public LASRTableInfo getTableInfo(String tableName) {
		return table(tableName).info();
	}

	public LASRTableInfo[] getTableInfo() {
		List<LASRTableInfo> infos = new ArrayList<LASRTableInfo>();
		for (MemoryTable table : tables().values()) {
			infos.add(table.info());
		}
		return infos.toArray(new LASRTableInfo[infos.size()]);
	}

	public LASRTableInfo[] getTableInfo(LASRActionOptions options) {
		return getTableInfo();
	}

	public long getNumRows(String tableName, LASRActionOptions options) {
		return input(tableName, options).rows.size();
	}

	public long getNumRows(String tableName) {
		return table(tableName).rows.size();
	}

	public LASRColInfo[] getColumnInfo(String tableName, LASRActionOptions options) {
		List<LASRColInfo> infos = new ArrayList<LASRColInfo>();
		for (ColumnDef c : table(tableName).columns) {
			infos.add(new LASRColInfo(c.name, c.numeric ? 1 : 2, c.length, c.format, c.label));
		}
		return infos.toArray(new LASRColInfo[infos.size()]);
	}

	public LASRColInfo[] getColumnInfo(String tableName) {
		return getColumnInfo(tableName, new LASRActionOptions());
	}

	// ---- rows

	public LASRFetchResultSet fetchResultSet(String tableName, LASRFetchOptions options) {
		MemoryTable table = input(tableName, options);
		List<String> varNames = names(options.getVarNames()).isEmpty() ? allNames(table, false) : options.getVarNames();
		int[] columns = indexes(table, varNames);
		List<Object[]> rows = new ArrayList<Object[]>(table.rows);
		if (!names(options.getOrderByVarNames()).isEmpty()) {
			Collections.sort(rows, rowOrder(indexes(table, options.getOrderByVarNames()), null));
		}
		long to = options.getTo() < 0 ? rows.size() - 1 : Math.min(options.getTo(), rows.size() - 1);
		List<Object[]> fetched = new ArrayList<Object[]>();
		for (long i = Math.max(0, options.getFrom()); i <= to; i++) {
			fetched.add(project(rows.get((int) i), columns));
		}
		return new LASRFetchResultSet(varNames.toArray(new String[varNames.size()]), types(table, columns), fetched);
	}

	public LASRFetchInfo fetchRows(String tableName, LASRFetchOptions options) {
		// This stub only checks that the table is loaded and returns an empty LASRFetchInfo with
		// no rows, whereas the public fetch action returns the requested rows; here fetchResultSet
		// is the method that returns rows.
		table(tableName);
		return new LASRFetchInfo();
	}

	public LASRPreparedAppender prepareAppend(String tableName, LASRAppendOptions options) {
		MemoryTable table = table(tableName);
		return new LASRPreparedAppender(table, names(options.getVarNames()).isEmpty() ? allNames(table, false) : options.getVarNames());
	}

	public LASRTableInfo setTable(String tableName, LASRSetTableOptions options) {
		MemoryTable table = table(tableName);
		List<MemoryTable> secondaries = new ArrayList<MemoryTable>();
		for (String name : names(options.getSecondaryTableNames())) {
			secondaries.add(table(name));
		}
		synchronized (table) {
			for (MemoryTable secondary : secondaries) {
				int[] from = new int[table.columns.size()];
				for (int i = 0; i < from.length; i++) {
					from[i] = secondary.index(table.columns.get(i).name);
				}
				for (Object[] row : new ArrayList<Object[]>(secondary.rows)) {
					Object[] appended = new Object[from.length];
					for (int i = 0; i < from.length; i++) {
						appended[i] = from[i] < 0 ? MemoryTable.missing(table.columns.get(i)) : row[from[i]];
					}
					table.rows.add(appended);
				}
			}
			return table.info();
		}
	}

	public LASRDeleteRowsInfo deleteRows(String tableName, LASRDeleteRowsOptions options) {
		MemoryTable table = table(tableName);
		synchronized (table) {
			if (blank(options.getWhereClause())) {
				table.rows.clear();
			} else {
				table.rows.removeAll(ServerCode.where(options.getWhereClause(), table));
			}
		}
		return new LASRDeleteRowsInfo();
	}

	public long update(String tableName, LASRUpdateOptions options) {
		table(tableName);
		return 0;
	}

	// ---- tables

	public LASREmptyReturnInfo createTable(String tableName, LASRCreateTableOptions options) {
		synchronized (tables()) {
			if (!tables().containsKey(MemoryTable.key(tableName))) {
				register(new MemoryTable(tableName));
			}
		}
		return new LASREmptyReturnInfo();
	}

	public LASREmptyReturnInfo promoteTempTable(String tableName, LASRPromoteTempTableOptions options) {
		MemoryTable table = table(tableName);
		String target = options.getTargetName();
		synchronized (tables()) {
			if (tables().containsKey(MemoryTable.key(target))) {
				throw new IllegalStateException("Table " + target + " already exists on " + host + ":" + port);
			}
			tables().remove(MemoryTable.key(table.name));
			table.name = target;
			register(table);
		}
		return new LASREmptyReturnInfo();
	}

	public LASREmptyReturnInfo removeTable(String tableName, LASRActionOptions options) {
		if (tableName == null || tables().remove(MemoryTable.key(tableName)) == null) {
			throw new LASRTableNotFoundException("Table " + tableName + " is not loaded on " + host + ":" + port);
		}
		return new LASREmptyReturnInfo();
	}

	public LASREmptyReturnInfo removeTable(String tableName) {
		return removeTable(tableName, new LASRActionOptions());
	}

	public LASREmptyReturnInfo addComputedColumn(String tableName, LASRAddComputedColumnOptions options) {
		MemoryTable table = table(tableName);
		synchronized (table) {
			if (table.index(options.getVarName()) >= 0) {
				if (options.isSkipIfExists()) {
					return new LASREmptyReturnInfo();
				}
				throw new IllegalArgumentException("Column " + options.getVarName() + " already exists in table " + tableName);
			}
			ServerCode.Result computed = ServerCode.run(options.getExpressionScript(), table);
			int c = computed.table.index(options.getVarName());
			table.addColumn(options.getVarName(), c < 0 || computed.table.columns.get(c).numeric, null);
			table.columns.get(table.columns.size() - 1).length = c < 0 ? 8 : computed.table.columns.get(c).length;
			for (int i = 0; c >= 0 && i < computed.sources.size(); i++) {
				table.rows.get(computed.sources.get(i))[table.columns.size() - 1] = computed.table.rows.get(i)[c];
			}
		}
		return new LASREmptyReturnInfo();
	}

	public LASREmptyReturnInfo removeComputedColumn(String tableName, LASRActionOptions options) {
		MemoryTable table = table(tableName);
		synchronized (table) {
			table.removeColumn(table.require(options.getXvar()));
		}
		return new LASREmptyReturnInfo();
	}

	public LASRPartitionTableInfo partitionTable(String tableName, LASRPartitionOptions options) {
		MemoryTable table = input(tableName, options);
		MemoryTable partitioned = table.copy(MemoryTable.tempName());
		int[] keys = indexes(table, names(options.getGroupByVarNames()));
		int[] order = indexes(table, names(options.getOrderByVarNames()));
		int[] sortBy = Arrays.copyOf(keys, keys.length + order.length);
		System.arraycopy(order, 0, sortBy, keys.length, order.length);
		byte[] descending = new byte[sortBy.length];
		if (options.getSortOrder() != null) {
			System.arraycopy(options.getSortOrder(), 0, descending, keys.length, Math.min(order.length, options.getSortOrder().length));
		}
		Collections.sort(partitioned.rows, rowOrder(sortBy, descending));
		partitioned.partitionVarNames.clear();
		partitioned.partitionVarNames.addAll(names(options.getGroupByVarNames()));
		LASRPartitionTableInfo info = new LASRPartitionTableInfo();
		info.setTempTable(register(partitioned));
		return info;
	}

	/** the star join; a dimension's columns are named "<dimName>_<column>" (29 characters kept), except the one named as the fact key */
	public LASRSchemaDefinitionInfo defineSchema(String tableName, LASRSchemaDefinitionOptions options) {
		MemoryTable joined = input(tableName, options).copy(MemoryTable.tempName());
		for (LASRSchemaDimension dimension : options.getDimensions()) {
			MemoryTable dim = table(dimension.getTableName());
			int factKey = joined.require(dimension.getFactKey());
			int dimKey = dim.require(dimension.getDimKey());
			Map<Object, Object[]> byKey = new TreeMap<Object, Object[]>(MemoryTable.VALUE_ORDER);
			for (Object[] row : dim.rows) {
				if (!MemoryTable.isMissing(row[dimKey]) && !byKey.containsKey(row[dimKey])) {
					byKey.put(row[dimKey], row);
				}
			}
			List<Integer> dimColumns = new ArrayList<Integer>();
			int width = joined.columns.size();
			for (int i = 0; i < dim.columns.size(); i++) {
				ColumnDef c = MemoryTable.copyOf(dim.columns.get(i));
				if (!c.name.equalsIgnoreCase(dimension.getFactKey())) {
					c.name = dimension.getDimName() + "_" + (c.name.length() > 29 ? c.name.substring(0, 29) : c.name);
					joined.columns.add(c);
					dimColumns.add(i);
				}
			}
			for (ListIterator<Object[]> it = joined.rows.listIterator(); it.hasNext();) {
				Object[] row = Arrays.copyOf(it.next(), joined.columns.size());
				Object[] match = byKey.get(row[factKey]);
				for (int j = 0; j < dimColumns.size(); j++) {
					row[width + j] = match == null ? MemoryTable.missing(joined.columns.get(width + j)) : match[dimColumns.get(j)];
				}
				it.set(row);
			}
		}
		LASRSchemaDefinitionInfo info = new LASRSchemaDefinitionInfo();
		info.setTempTable(register(joined));
		return info;
	}

	public LASRScoringInfo score(String tableName, LASRScoringOptions options) {
		MemoryTable table = input(tableName, options);
		List<String> requested = new ArrayList<String>(names(options.getVarNames()).isEmpty() ? allNames(table, false) : options.getVarNames());
		indexes(table, requested);
		requested.addAll(names(options.getSymbolNames()));
		List<String> varNames = new ArrayList<String>();
		for (String name : requested) {
			if (!ServerCode.containsIgnoreCase(varNames, name)) {
				varNames.add(name);
			}
		}
		MemoryTable scored = ServerCode.compute(table, options.getScoringCode(), varNames);
		int[] columns = indexes(scored, varNames);
		MemoryTable out = new MemoryTable(MemoryTable.tempName());
		for (int c : columns) {
			out.columns.add(MemoryTable.copyOf(scored.columns.get(c)));
		}
		for (Object[] row : scored.rows) {
			out.rows.add(project(row, columns));
		}
		for (String key : table.partitionVarNames) {
			if (out.index(key) >= 0) {
				out.partitionVarNames.add(key);
			}
		}
		int[] all = indexes(out, allNames(out, false));
		String[] outNames = allNames(out, false).toArray(new String[all.length]);
		if (temp(options)) {
			LASRScoringInfo info = new LASRScoringInfo(outNames, types(out, all), new ArrayList<Object[]>());
			info.setTempTable(register(out));
			return info;
		}
		int n = options.getMaxResponseCount() > 0 ? Math.min(options.getMaxResponseCount(), out.rows.size()) : out.rows.size();
		return new LASRScoringInfo(outNames, types(out, all), out.rows.subList(0, n));
	}

	public LASRAggregateInfo[] aggregate(String tableName, LASRAggregateOptions options) {
		MemoryTable table = input(tableName, options);
		if (options.getIdVarName() != null) {
			int id = table.require(options.getIdVarName());
			List<Object[]> inRange = new ArrayList<Object[]>();
			for (Object[] row : table.rows) {
				if (row[id] instanceof Double && (Double) row[id] >= options.getIdStart() && (Double) row[id] <= options.getIdEnd()) {
					inRange.add(row);
				}
			}
			table = table.copy(table.name);
			table.rows.clear();
			table.rows.addAll(inRange);
		}
		List<String> keys = new ArrayList<String>(table.partitionVarNames);
		MemoryTable out = new MemoryTable(MemoryTable.tempName());
		for (int k : indexes(table, keys)) {
			out.columns.add(MemoryTable.copyOf(table.columns.get(k)));
		}
		out.partitionVarNames.addAll(keys);
		List<String> keep = new ArrayList<String>();
		for (String name : options.getKeepVarNames() == null ? new String[0] : options.getKeepVarNames()) {
			if (out.index(name) < 0) {
				keep.add(name);
				out.columns.add(MemoryTable.copyOf(table.columns.get(table.require(name))));
			}
		}
		int[] kept = indexes(table, keep);
		int edge = options.getEdgeIdVarName() == null ? -1 : table.index(options.getEdgeIdVarName());
		if (edge >= 0 && out.index(options.getEdgeIdVarName()) < 0) {
			out.columns.add(MemoryTable.copyOf(table.columns.get(edge)));
		} else {
			edge = -1;
		}
		List<LASRAggregateVariable> vars = options.getAggregateVars() == null
				? Collections.<LASRAggregateVariable> emptyList() : options.getAggregateVars();
		for (LASRAggregateVariable var : vars) {
			int c = table.require(var.getVarName());
			int code = var.getAggregator();
			boolean text = !table.columns.get(c).numeric && (code == 262144 || code == 1048576 || code == 33554432);
			out.columns.add(MemoryTable.column("_" + var.getVarName() + "_" + suffix(code) + "_", !text));
			out.columns.get(out.columns.size() - 1).length = text ? table.columns.get(c).length : 8;
		}
		for (Map.Entry<List<Object>, List<Object[]>> group : groups(table, keys, true).entrySet()) {
			if (group.getValue().isEmpty()) {
				continue;
			}
			for (Map.Entry<Object[], List<Object[]>> window : windows(group.getValue(), options, table).entrySet()) {
				List<Object> row = new ArrayList<Object>(group.getKey());
				row.addAll(Arrays.asList(project(window.getKey(), kept)));
				if (edge >= 0) {
					row.add(window.getKey()[edge]);
				}
				for (LASRAggregateVariable var : vars) {
					Object value = aggregate(var.getAggregator(), window.getValue(), table.require(var.getVarName()));
					row.add(value == null ? MemoryTable.missing(out.columns.get(row.size())) : value);
				}
				out.rows.add(row.toArray());
			}
		}
		LASRAggregateInfo info = new LASRAggregateInfo();
		info.setTempTable(register(out));
		return new LASRAggregateInfo[] { info };
	}

	/**
	 * The output rows of one partition's rows, each the row its values are taken from with the rows
	 * it aggregates: without keep variables or an interval name, the last row with all rows. With
	 * keep variables, each row with the rows whose id value v lies in (its value - window bin end,
	 * its value]. With an interval name, per interval that holds a row its last row, the id set to
	 * the interval's start, with the rows of the window's intervals ending with that one.
	 */
	private static Map<Object[], List<Object[]>> windows(List<Object[]> rows, LASRAggregateOptions options, MemoryTable table) {
		Map<Object[], List<Object[]>> windows = new LinkedHashMap<Object[], List<Object[]>>();
		boolean perRow = options.getKeepVarNames() != null;
		if (!perRow && options.getIntervalName() == null) {
			windows.put(rows.get(rows.size() - 1), rows);
			return windows;
		}
		int id = table.require(options.getIdVarName());
		double width = perRow ? 0 : intervalWidth(options.getIntervalName());
		double span = perRow ? options.getWindowBinEnd()
				: width * Integer.parseInt(options.getWindowIntervalName().substring(options.getIntervalName().length()));
		double[] at = new double[rows.size()];
		Map<Double, Object[]> intervals = new TreeMap<Double, Object[]>();
		for (int i = 0; i < at.length; i++) {
			double value = (Double) rows.get(i)[id];
			at[i] = perRow ? value : Math.floor(value / width) * width;
			if (!perRow) {
				Object[] point = rows.get(i).clone();
				point[id] = at[i];
				intervals.put(at[i], point);
			}
		}
		for (Object[] point : perRow ? rows : intervals.values()) {
			List<Object[]> window = new ArrayList<Object[]>();
			for (int i = 0; i < at.length; i++) {
				if (at[i] > (Double) point[id] - span && at[i] <= (Double) point[id]) {
					window.add(rows.get(i));
				}
			}
			windows.put(point, window);
		}
		return windows;
	}

	/** the length of one interval in the id variable's units (days or seconds) */
	private static double intervalWidth(String intervalName) {
		int i = Arrays.asList("DAY", "DTDAY", "DTHOUR", "DTMINUTE", "DTSECOND").indexOf(intervalName);
		if (i < 0) {
			throw new IllegalArgumentException("Interval " + intervalName + " is not run by this stand-in");
		}
		return new double[] { 1, 86400, 3600, 60, 1 }[i];
	}

	private static String suffix(int aggregator) {
		switch (aggregator) {
		case 1:
			return "N";
		case 2:
			return "NMISS";
		case 4:
			return "NDis";
		case 8:
			return "SUM";
		case 16:
			return "MEAN";
		case 32:
			return "STD";
		case 32768:
			return "MIN";
		case 65536:
			return "MAX";
		case 262144:
			return "LAST";
		case 1048576:
			return "FIRST";
		case 33554432:
			return "MODE";
		default:
			throw new IllegalArgumentException("Unknown aggregator " + aggregator);
		}
	}

	/** one aggregate of a column over rows, missing values left out; null when missing */
	private static Object aggregate(int aggregator, List<Object[]> rows, int column) {
		List<Object> present = new ArrayList<Object>();
		for (Object[] row : rows) {
			if (!MemoryTable.isMissing(row[column])) {
				present.add(row[column]);
			}
		}
		if (aggregator == 1 || aggregator == 2 || aggregator == 4) {
			return (double) (aggregator == 1 ? present.size() : aggregator == 2 ? rows.size() - present.size() : levels(rows, column, false).size());
		}
		if (present.isEmpty()) {
			return null;
		}
		if (aggregator == 262144 || aggregator == 1048576) {
			return present.get(aggregator == 262144 ? present.size() - 1 : 0);
		}
		if (aggregator == 33554432) {
			Map<Object, Integer> counts = new TreeMap<Object, Integer>(MemoryTable.VALUE_ORDER);
			Object mode = null;
			for (Object value : present) {
				counts.put(value, counts.containsKey(value) ? counts.get(value) + 1 : 1);
			}
			for (Map.Entry<Object, Integer> count : counts.entrySet()) {
				if (mode == null || count.getValue() > counts.get(mode)) {
					mode = count.getKey();
				}
			}
			return mode;
		}
		if (!(present.get(0) instanceof Double)) {
			return null;
		}
		LASRVarInfo stats = new LASRVarInfo("", new String[0], values(rows, column), 0);
		double value = aggregator == 8 ? stats.getSum() : aggregator == 16 ? stats.getMean() : aggregator == 32 ? stats.getStd()
				: aggregator == 32768 ? stats.getMin() : stats.getMax();
		return Double.isNaN(value) ? null : (Object) value;
	}

	// ---- statistics

	public LASRVarInfo[] getSummary(String tableName, LASRSummaryOptions options) {
		MemoryTable table = input(tableName, options);
		List<String> varNames = names(options.getVarNames()).isEmpty() ? allNames(table, true) : options.getVarNames();
		List<String> groupBy = names(options.getGroupByVarNames());
		MemoryTable out = new MemoryTable(MemoryTable.tempName());
		for (int g : indexes(table, groupBy)) {
			out.columns.add(MemoryTable.copyOf(table.columns.get(g)));
		}
		out.columns.add(MemoryTable.column("_Column_", false));
		for (String stat : new String[] { "_N_", "_NMiss_", "_Min_", "_Max_", "_Sum_", "_Mean_", "_Std_" }) {
			out.columns.add(MemoryTable.column(stat, true));
		}
		List<LASRVarInfo> infos = new ArrayList<LASRVarInfo>();
		for (Map.Entry<List<Object>, List<Object[]>> group : groups(table, groupBy, keepMissing(options)).entrySet()) {
			for (String var : varNames) {
				int c = table.require(var);
				if (table.columns.get(c).numeric) {
					double[] values = values(group.getValue(), c);
					LASRVarInfo info = new LASRVarInfo(var, format(group.getKey()), values, group.getValue().size() - values.length);
					infos.add(info);
					List<Object> row = new ArrayList<Object>(group.getKey());
					row.addAll(Arrays.<Object> asList(var, (double) info.getN(), (double) info.getNmiss(), info.getMin(), info.getMax(),
							info.getSum(), info.getMean(), info.getStd()));
					out.rows.add(row.toArray());
				}
			}
		}
		if (temp(options)) {
			if (infos.isEmpty()) {
				infos.add(new LASRVarInfo("", new String[0], new double[0], 0));
			}
			LASRTableInfo tempInfo = register(out);
			for (LASRVarInfo info : infos) {
				info.setTempTable(tempInfo);
			}
		}
		return infos.toArray(new LASRVarInfo[infos.size()]);
	}

	public LASRVarInfo[] getSummary(String tableName) {
		return getSummary(tableName, new LASRSummaryOptions());
	}

	public LASRBoxPlotInfo[] getBoxPlot(String tableName, LASRBoxPlotOptions options) {
		MemoryTable table = input(tableName, options);
		List<LASRBoxPlotInfo> infos = new ArrayList<LASRBoxPlotInfo>();
		for (String var : names(options.getVarNames()).isEmpty() ? allNames(table, true) : options.getVarNames()) {
			int c = table.require(var);
			if (table.columns.get(c).numeric) {
				infos.add(new LASRBoxPlotInfo(var, values(table.rows, c)));
			}
		}
		return infos.toArray(new LASRBoxPlotInfo[infos.size()]);
	}

	/** equal bins from the minimum to the maximum (the last bin closed), or the given bounds */
	public LASRHistoGramInfo[] getHistoGram(String tableName, LASRHistoGramOptions options) {
		MemoryTable table = input(tableName, options);
		double[] values = values(table.rows, table.require(options.getVar()));
		double[] edges = options.getBins();
		if (edges == null || edges.length < 2) {
			if (values.length == 0) {
				return new LASRHistoGramInfo[0];
			}
			double min = values[0];
			double max = values[0];
			for (double v : values) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
			int nbins = Math.max(1, options.getNbins());
			edges = new double[nbins + 1];
			for (int i = 0; i <= nbins; i++) {
				edges[i] = min + (max - min) * i / nbins;
			}
		}
		int nbins = edges.length - 1;
		double[] counts = new double[nbins];
		for (double v : values) {
			for (int b = 0; b < nbins; b++) {
				if (v >= edges[b] && (v < edges[b + 1] || b == nbins - 1 && v <= edges[b + 1])) {
					counts[b]++;
					break;
				}
			}
		}
		List<LASRHistoGramInfo> bins = new ArrayList<LASRHistoGramInfo>();
		for (int b = 0; b < nbins; b++) {
			if (counts[b] > 0 || options.getNoEmptyBin() == 0) {
				bins.add(new LASRHistoGramInfo(edges[b], edges[b + 1], counts[b], 100 * counts[b] / values.length));
			}
		}
		return bins.toArray(new LASRHistoGramInfo[bins.size()]);
	}

	/** one entry per level (formatted value, missing included) of each variable */
	public LASRClassInfo[] getFrequency(String tableName, LASRFrequencyOptions options) {
		MemoryTable table = input(tableName, options);
		List<LASRClassInfo> infos = new ArrayList<LASRClassInfo>();
		for (String var : names(options.getVarNames())) {
			for (Map.Entry<List<Object>, List<Object[]>> level : groups(table, Collections.singletonList(var), true).entrySet()) {
				infos.add(new LASRClassInfo(format(level.getKey())[0], level.getValue().size()));
			}
		}
		return infos.toArray(new LASRClassInfo[infos.size()]);
	}

	public LASRClassInfo[] getClassLevels(String tableName, LASRActionOptions options) {
		LASRFrequencyOptions frequency = new LASRFrequencyOptions();
		frequency.setVarNames(names(options.getVarNames()).isEmpty() ? allNames(table(tableName), false) : options.getVarNames());
		frequency.setWhereClause(options.getWhereClause());
		frequency.setTempComputedColumnNames(options.getTempComputedColumnNames());
		frequency.setTempComputedColumnExpression(options.getTempComputedColumnExpression());
		return getFrequency(tableName, frequency);
	}

	public LASRClassInfo[] getClassLevels(String tableName) {
		return getClassLevels(tableName, new LASRActionOptions());
	}

	/**
	 * "TOPK": the K1 most frequent non-missing values of the variable and their counts ("Score"),
	 * by frequency (order 1) or by value (order 0); "TOPKMISC": the number of distinct values
	 * ("N") and the rows holding other values ("ScoreOther").
	 */
	public LASRTopKInfo[] getTopK(String tableName, LASRTopKOptions options) {
		MemoryTable table = input(tableName, options);
		String var = options.getVarNames().get(0);
		int c = table.require(var);
		List<Map.Entry<List<Object>, List<Object[]>>> levels = new ArrayList<Map.Entry<List<Object>, List<Object[]>>>(
				groups(table, Collections.singletonList(var), false).entrySet());
		Collections.sort(levels, new Comparator<Map.Entry<List<Object>, List<Object[]>>>() {
			public int compare(Map.Entry<List<Object>, List<Object[]>> a, Map.Entry<List<Object>, List<Object[]>> b) {
				return b.getValue().size() - a.getValue().size();
			}
		});
		List<Map.Entry<List<Object>, List<Object[]>>> top = new ArrayList<Map.Entry<List<Object>, List<Object[]>>>(
				levels.subList(0, Math.min(Math.max(0, options.getK1()), levels.size())));
		if (options.getOrder() == 0) {
			Collections.sort(top, new Comparator<Map.Entry<List<Object>, List<Object[]>>>() {
				public int compare(Map.Entry<List<Object>, List<Object[]>> a, Map.Entry<List<Object>, List<Object[]>> b) {
					return KEY_ORDER.compare(a.getKey(), b.getKey());
				}
			});
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		double other = 0;
		for (Map.Entry<List<Object>, List<Object[]>> level : levels) {
			other += level.getValue().size();
		}
		for (Map.Entry<List<Object>, List<Object[]>> level : top) {
			rows.add(new Object[] { level.getKey().get(0), (double) level.getValue().size() });
			other -= level.getValue().size();
		}
		TKTab topK = new TKTab("TOPK", new String[] { var, "Score" }, new int[] { types(table, new int[] { c })[0], 1 }, rows);
		TKTab misc = new TKTab("TOPKMISC", new String[] { "N", "ScoreOther" }, new int[] { 1, 1 },
				Collections.singletonList(new Object[] { (double) levels.size(), other }));
		return new LASRTopKInfo[] { new LASRTopKInfo(new TKTab[] { topK, misc }) };
	}

	/** the distinct non-missing values of each variable, plus one for missing values with flags 128 */
	public LASRDistinctCountInfo[] getDistinctCount(String tableName, LASRDistinctCountOptions options) {
		MemoryTable table = input(tableName, options);
		List<LASRDistinctCountInfo> infos = new ArrayList<LASRDistinctCountInfo>();
		for (String var : names(options.getVarNames()).isEmpty() ? allNames(table, false) : options.getVarNames()) {
			infos.add(new LASRDistinctCountInfo(var, levels(table.rows, table.require(var), keepMissing(options)).size()));
		}
		return infos.toArray(new LASRDistinctCountInfo[infos.size()]);
	}

	public LASRDistinctCountInfo[] getDistinctCount(String tableName) {
		return getDistinctCount(tableName, new LASRDistinctCountOptions());
	}

	/** per group, the counts of the row variable's levels by the column variable's levels */
	public LASRCrosstabInfo[] getCrosstab(String tableName, LASRCrosstabOptions options) {
		MemoryTable table = input(tableName, options);
		boolean keepMissing = keepMissing(options);
		int r = options.getRowVar() == null ? -1 : table.require(options.getRowVar());
		int c = options.getColVar() == null ? -1 : table.require(options.getColVar());
		List<LASRCrosstabInfo> infos = new ArrayList<LASRCrosstabInfo>();
		for (Map.Entry<List<Object>, List<Object[]>> group : groups(table, options.getGroupByVarNames(), keepMissing).entrySet()) {
			List<Object> rowLevels = levels(group.getValue(), r, keepMissing);
			List<Object> colLevels = levels(group.getValue(), c, keepMissing);
			double[] cells = new double[rowLevels.size() * colLevels.size()];
			double total = 0;
			for (Object[] row : group.getValue()) {
				int ri = r < 0 ? 0 : Collections.binarySearch(rowLevels, row[r], MemoryTable.VALUE_ORDER);
				int ci = c < 0 ? 0 : Collections.binarySearch(colLevels, row[c], MemoryTable.VALUE_ORDER);
				if (ri >= 0 && ci >= 0) {
					cells[ri * colLevels.size() + ci]++;
					total++;
				}
			}
			infos.add(new LASRCrosstabInfo(format(group.getKey()), r < 0 ? new String[0] : format(rowLevels),
					c < 0 ? new String[0] : format(colLevels), cells, new double[] { total }));
		}
		return infos.toArray(new LASRCrosstabInfo[infos.size()]);
	}

	public LASRGroupByInfo groupBy(String tableName, LASRGroupByOptions options) {
		Map<List<Object>, List<Object[]>> groups = groups(input(tableName, options), options.getGroupByVarNames(), keepMissing(options));
		List<String[]> names = new ArrayList<String[]>();
		long[] counts = new long[groups.size()];
		for (Map.Entry<List<Object>, List<Object[]>> group : groups.entrySet()) {
			counts[names.size()] = group.getValue().size();
			names.add(format(group.getKey()));
		}
		return new LASRGroupByInfo(names, counts);
	}

	public LASRDecisionTreeNodeInfo[] getDecisionTree(String tableName, LASRDecisionTreeOptions options) {
		return DecisionTreeBuilder.build(input(tableName, options), options);
	}

	public LASRDecisionTreeScoringSummaryInfo getDecisionTreeScoring(String tableName, LASRDecisionTreeOptions options) {
		LASRDecisionTreeScoringSummaryInfo info = new LASRDecisionTreeScoringSummaryInfo();
		info.setTempTable(register(DecisionTreeBuilder.score(input(tableName, options), options)));
		return info;
	}

	// ---- actions whose results the program never reads: empty results

	public LASRAddSortOrderInfo addSortOrder(String tableName, LASRAddSortOrderOptions options) {
		table(tableName);
		return new LASRAddSortOrderInfo();
	}

	public LASREmptyReturnInfo directLASR(String tableName, LASRDirectOptions options) {
		table(tableName);
		return new LASREmptyReturnInfo();
	}

	public LASRExternalInfo executeExternal(String tableName, LASRExternalOptions options) {
		table(tableName);
		return new LASRExternalInfo();
	}

	public LASRForecastInfo[] forecast(String tableName, LASRForecastOptions options) {
		table(tableName);
		return new LASRForecastInfo[0];
	}

	public LASRClusterInfo[] getCluster(String tableName, LASRClusterOptions options) {
		table(tableName);
		return new LASRClusterInfo[0];
	}

	public LASRContourInfo getContour(String tableName, LASRContourOptions options) {
		table(tableName);
		return new LASRContourInfo();
	}

	public LASRDistributionInfo[] getDistributionInfo(String tableName) {
		table(tableName);
		return new LASRDistributionInfo[0];
	}

	public LASRKernelDensityEstimationInfo getKernelDensityEstimation(String tableName, LASRKernelDensityEstimationOptions options) {
		table(tableName);
		return new LASRKernelDensityEstimationInfo();
	}

	public LASRMDSummaryInfo[] getMDSummary(String tableName, LASRMDSummaryOptions options) {
		table(tableName);
		return new LASRMDSummaryInfo[0];
	}

	public LASRPSplineInfo[] getPSpline(String tableName, LASRPSplineOptions options) {
		table(tableName);
		return new LASRPSplineInfo[0];
	}

	public LASRParallelCoordinatesInfo getParallelCoordinates(String tableName, LASRParallelCoordinatesOptions options) {
		table(tableName);
		return new LASRParallelCoordinatesInfo();
	}

	public LASRPartitionInfo[] getPartitionInfo(String tableName) {
		table(tableName);
		return new LASRPartitionInfo[0];
	}

	public LASRPercentileInfo[] getPercentiles(String tableName, LASRPercentileOptions options) {
		table(tableName);
		return new LASRPercentileInfo[0];
	}

	public LASRRealScatterPlotInfo[] getRealScatterPlot(String tableName, LASRRealScatterPlotOptions options) {
		table(tableName);
		return new LASRRealScatterPlotInfo[0];
	}

	public LASRRegCorrInfo[] getRegCorr(String tableName, LASRRegCorrOptions options) {
		table(tableName);
		return new LASRRegCorrInfo[0];
	}

	public LASRScatterPlotInfo[] getScatterPlot(String tableName, LASRScatterPlotOptions options) {
		table(tableName);
		return new LASRScatterPlotInfo[0];
	}

	public LASRScatterPlotInfo[] getScatterPlotMatrix(String tableName, LASRScatterPlotMatrixOptions options) {
		table(tableName);
		return new LASRScatterPlotInfo[0];
	}

	public LASRSortOrderInfo[] getSortOrderInfo(String tableName, LASRActionOptions options) {
		table(tableName);
		return new LASRSortOrderInfo[0];
	}

	public LASRSortOrderInfo[] getSortOrderInfo(String tableName) {
		return getSortOrderInfo(tableName, new LASRActionOptions());
	}

	public LASRTreeMapInfo getTreeMap(String tableName, LASRTreeMapOptions options) {
		table(tableName);
		return new LASRTreeMapInfo();
	}

	public LASROptimizeInfo[] optimize(String tableName, LASROptimizeOptions options) {
		table(tableName);
		return new LASROptimizeInfo[0];
	}

	public LASRSaveInfo saveTable(String tableName, LASRSaveOptions options) {
		table(tableName);
		return new LASRSaveInfo();
	}

	public LASRSaveInfo saveTable(String tableName) {
		return saveTable(tableName, new LASRSaveOptions());
	}

	// ---- server

	public String newServer(String tableName, LASRNewServerOptions options) {
		return host + ":" + port;
	}

	public LASRServerInfo getServerInfo() {
		return new LASRServerInfo();
	}

	public LASRServerInfo getServerInfo(LASRActionOptions options) {
		return new LASRServerInfo();
	}

	public LASREmptyReturnInfo setParm(LASRSetParmOptions options) {
		return new LASREmptyReturnInfo();
	}

	public void terminate() {
	}

	public void terminate(LASRTerminateOptions options) {
	}
}
