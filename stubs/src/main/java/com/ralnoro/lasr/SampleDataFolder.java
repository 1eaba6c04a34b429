/*
 * Stand-in support, not the vendor's code: reads the sample data folder that the LASR server
 * stand-in and the metadata server stand-in serve. The folder is named by the system property
 * "stubs.data.dir" (default "stubs/data"). Each sub-folder is one library: "library.properties"
 * (name, libref, tag, host, port, id, folder) and one "<TABLE>.csv" per table, whose first line
 * holds the columns as NAME:TYPE:LENGTH[:FORMAT[:LABEL]] (TYPE N or C) and whose other lines hold
 * the rows (a blank cell is missing; numbers are plain, dates are days since 1960-01-01).
 */
package com.ralnoro.lasr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public final class SampleDataFolder {

	public static final class ColumnDef {
		public String name;
		public boolean numeric;
		public int length;
		public String format = "";
		public String label = "";
	}

	public static final class TableData {
		public String name;
		public List<ColumnDef> columns = new ArrayList<ColumnDef>();
		/** cells are Double (null = missing) for numeric columns, String for character ones */
		public List<Object[]> rows = new ArrayList<Object[]>();
	}

	public static final class Library {
		public Properties properties = new Properties();
		public List<TableData> tables = new ArrayList<TableData>();

		public String get(String key) {
			return properties.getProperty(key);
		}
	}

	private SampleDataFolder() {
	}

	public static File dir() {
		return new File(System.getProperty("stubs.data.dir", "stubs/data"));
	}

	public static List<Library> libraries() {
		List<Library> libraries = new ArrayList<Library>();
		File[] folders = dir().listFiles();
		if (folders == null) {
			return libraries;
		}
		Arrays.sort(folders);
		for (File folder : folders) {
			File props = new File(folder, "library.properties");
			if (!props.isFile()) {
				continue;
			}
			try {
				Library library = new Library();
				FileInputStream in = new FileInputStream(props);
				try {
					library.properties.load(in);
				} finally {
					in.close();
				}
				File[] files = folder.listFiles();
				Arrays.sort(files);
				for (File f : files) {
					if (f.getName().endsWith(".csv")) {
						library.tables.add(readTable(f));
					}
				}
				libraries.add(library);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + folder, e);
			}
		}
		return libraries;
	}

	private static TableData readTable(File f) throws IOException {
		TableData t = new TableData();
		t.name = f.getName().substring(0, f.getName().length() - 4).toUpperCase();
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8));
		try {
			String line = r.readLine();
			for (String h : line.split(",")) {
				String[] p = h.split(":", -1);
				ColumnDef c = new ColumnDef();
				c.name = p[0].trim();
				c.numeric = "N".equalsIgnoreCase(p[1].trim());
				c.length = Integer.parseInt(p[2].trim());
				c.format = p.length > 3 ? p[3].trim() : "";
				c.label = p.length > 4 ? p[4].trim() : "";
				t.columns.add(c);
			}
			while ((line = r.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				String[] cells = line.split(",", -1);
				Object[] row = new Object[t.columns.size()];
				for (int i = 0; i < row.length; i++) {
					String cell = i < cells.length ? cells[i].trim() : "";
					if (t.columns.get(i).numeric) {
						row[i] = cell.isEmpty() ? null : Double.valueOf(cell);
					} else {
						row[i] = cell;
					}
				}
				t.rows.add(row);
			}
		} finally {
			r.close();
		}
		return t;
	}
}
