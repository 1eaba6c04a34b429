/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: a table held in memory in
 * place of the server's. All clients of one host:port share one map of tables, filled at first use
 * from the sample data folder (SampleDataFolder): every library whose host and port match gives
 * its tables as "<tag>.<TABLE>". Table and column names match without regard to case. A numeric
 * cell is a Double (null = missing), a character cell a String ("" = missing).
 */
package com.ralnoro.lasr;

import com.ralnoro.lasr.SampleDataFolder.ColumnDef;
import com.ralnoro.lasr.SampleDataFolder.Library;
import com.ralnoro.lasr.SampleDataFolder.TableData;
import com.ralnoro.lasr.messages.LASRTableInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class MemoryTable {

	private static final Map<String, Map<String, MemoryTable>> SERVERS = new HashMap<String, Map<String, MemoryTable>>();

	/** missing first, then numbers, then strings */
	static final Comparator<Object> VALUE_ORDER = new Comparator<Object>() {
		public int compare(Object a, Object b) {
			if (isMissing(a) || isMissing(b)) {
				return (isMissing(a) ? 0 : 1) - (isMissing(b) ? 0 : 1);
			}
			if (a instanceof Double && b instanceof Double) {
				return ((Double) a).compareTo((Double) b);
			}
			if (a instanceof Double || b instanceof Double) {
				return a instanceof Double ? -1 : 1;
			}
			return a.toString().compareTo(b.toString());
		}
	};

	String name;
	final List<ColumnDef> columns = new ArrayList<ColumnDef>();
	final List<Object[]> rows = new ArrayList<Object[]>();
	final List<String> partitionVarNames = new ArrayList<String>();
	final double creationTime = serverTime(System.currentTimeMillis());

	MemoryTable(String name) {
		this.name = name;
	}

	/** the tables of the server at host:port, loaded from the sample data folder at first use */
	static Map<String, MemoryTable> server(String host, int port) {
		synchronized (SERVERS) {
			String key = String.valueOf(host).toLowerCase() + ":" + port;
			Map<String, MemoryTable> tables = SERVERS.get(key);
			if (tables == null) {
				tables = new ConcurrentHashMap<String, MemoryTable>();
				for (Library library : SampleDataFolder.libraries()) {
					if (String.valueOf(host).equalsIgnoreCase(String.valueOf(library.get("host")).trim())
							&& String.valueOf(port).equals(String.valueOf(library.get("port")).trim())) {
						for (TableData data : library.tables) {
							MemoryTable table = new MemoryTable(library.get("tag").trim() + "." + data.name);
							table.columns.addAll(data.columns);
							table.rows.addAll(data.rows);
							tables.put(key(table.name), table);
						}
					}
				}
				SERVERS.put(key, tables);
			}
			return tables;
		}
	}

	static String key(String tableName) {
		return tableName.trim().toUpperCase();
	}

	/** a new temp table name: no tag, no dot */
	static String tempName() {
		return "_T_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
	}

	/** seconds since 1960-01-01 on the local wall clock */
	static double serverTime(long millis) {
		return (millis + TimeZone.getDefault().getOffset(millis)) / 1000d + 315619200;
	}

	static boolean isMissing(Object value) {
		return value == null || value instanceof String && ((String) value).trim().isEmpty()
				|| value instanceof Double && ((Double) value).isNaN();
	}

	static Object missing(ColumnDef column) {
		return column.numeric ? null : "";
	}

	/** the value as text: integers without decimals, missing numbers as "." */
	static String format(Object value) {
		if (value instanceof String) {
			return ((String) value).trim();
		}
		if (isMissing(value)) {
			return ".";
		}
		double d = (Double) value;
		if (d == Math.rint(d) && Math.abs(d) < 1e15) {
			return Long.toString((long) d);
		}
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	static ColumnDef column(String name, boolean numeric) {
		ColumnDef column = new ColumnDef();
		column.name = name;
		column.numeric = numeric;
		column.length = 8;
		return column;
	}

	static ColumnDef copyOf(ColumnDef c) {
		ColumnDef column = column(c.name, c.numeric);
		column.length = c.length;
		column.format = c.format;
		column.label = c.label;
		return column;
	}

	int index(String columnName) {
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).name.equalsIgnoreCase(columnName.trim())) {
				return i;
			}
		}
		return -1;
	}

	int require(String columnName) {
		int i = index(columnName);
		if (i < 0) {
			throw new IllegalArgumentException("Column " + columnName + " is not in table " + name);
		}
		return i;
	}

	/** a copy under a new name: the same columns, partitioning and rows (new row arrays) */
	MemoryTable copy(String newName) {
		MemoryTable copy = new MemoryTable(newName);
		for (ColumnDef c : columns) {
			copy.columns.add(copyOf(c));
		}
		copy.partitionVarNames.addAll(partitionVarNames);
		for (Object[] row : rows) {
			copy.rows.add(row.clone());
		}
		return copy;
	}

	/** adds a column holding the value in every row (null: missing) */
	void addColumn(String columnName, boolean numeric, Object value) {
		ColumnDef column = column(columnName, numeric);
		columns.add(column);
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = Arrays.copyOf(rows.get(i), columns.size());
			row[columns.size() - 1] = value == null ? missing(column) : value;
			rows.set(i, row);
		}
	}

	void removeColumn(int index) {
		partitionVarNames.remove(columns.remove(index).name);
		for (int i = 0; i < rows.size(); i++) {
			List<Object> row = new ArrayList<Object>(Arrays.asList(rows.get(i)));
			row.remove(index);
			rows.set(i, row.toArray());
		}
	}

	/** changes the type of a column that holds only missing values */
	void retype(int index, boolean numeric) {
		ColumnDef column = columns.get(index);
		for (Object[] row : rows) {
			if (!isMissing(row[index])) {
				throw new IllegalArgumentException("Column " + column.name + " of table " + name + " has another type");
			}
			row[index] = numeric ? null : "";
		}
		column.numeric = numeric;
	}

	LASRTableInfo info() {
		return new LASRTableInfo(name, rows.size(), columns.size(), partitionVarNames, creationTime);
	}
}
