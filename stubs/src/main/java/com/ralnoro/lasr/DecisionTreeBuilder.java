/*
 * Stand-in for the LASR analytic server's client, not the vendor's code: a small classification
 * tree with binary splits, and its scoring. The target's formatted values are the classes. Each
 * node splits on the input and cut that give the best gain ratio (entropy): a numeric input at a
 * cut point (at most "bins" candidates), a character input into two sets of levels (levels ordered
 * by their share of the most frequent class). A node splits while it is above level maxLevel - 1,
 * both children keep leafSize rows and the gain is positive. Rows missing the split input go to
 * the larger child (scoring does the same). Tree flag 4 leaves out rows with a missing target or
 * input. Numeric inputs named nominal are still cut as ranges. maxBranches, multiVar, optLevel
 * and pruneTree are not applied.
 */
package com.ralnoro.lasr;

import com.ralnoro.lasr.messages.LASRDecisionTreeNodeInfo;
import com.ralnoro.lasr.messages.LASRVarInfo;
import com.ralnoro.lasr.messages.TKTab;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

final class DecisionTreeBuilder {

	private static final class Split {
		int column;
		double gain;
		double ratio;
		double cut;
		Set<String> leftLevels;
		List<Object[]> left = new ArrayList<Object[]>();
		List<Object[]> right = new ArrayList<Object[]>();
		int missing;
	}

	private final MemoryTable table;
	private final LASRDecisionTreeOptions options;
	private final int target;
	private final List<Integer> inputs = new ArrayList<Integer>();
	private final String[] classes;
	private final Map<String, Integer> classIndex = new HashMap<String, Integer>();
	private final double[] importance;
	private final List<LASRDecisionTreeNodeInfo> nodes = new ArrayList<LASRDecisionTreeNodeInfo>();

	private DecisionTreeBuilder(MemoryTable table, LASRDecisionTreeOptions options, List<Object[]> rows) {
		this.table = table;
		this.options = options;
		this.target = table.require(options.getTargetVarName());
		for (String name : options.getVarNames()) {
			int c = table.require(name);
			if (c != target && !inputs.contains(c)) {
				inputs.add(c);
			}
		}
		TreeSet<Object> levels = new TreeSet<Object>(MemoryTable.VALUE_ORDER);
		for (Object[] row : rows) {
			levels.add(row[target]);
		}
		Set<String> names = new LinkedHashSet<String>();
		for (Object level : levels) {
			names.add(MemoryTable.format(level));
		}
		classes = names.toArray(new String[names.size()]);
		for (int i = 0; i < classes.length; i++) {
			classIndex.put(classes[i], i);
		}
		importance = new double[inputs.size()];
	}

	/** the nodes of the tree, ids 0..n-1 in breadth-first order */
	static LASRDecisionTreeNodeInfo[] build(MemoryTable table, LASRDecisionTreeOptions options) {
		List<Object[]> rows = rows(table, options);
		DecisionTreeBuilder builder = new DecisionTreeBuilder(table, options, rows);
		return builder.grow(rows);
	}

	private static List<Object[]> rows(MemoryTable table, LASRDecisionTreeOptions options) {
		if ((options.getTreeFlag() & 4) == 0) {
			return table.rows;
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		next: for (Object[] row : table.rows) {
			for (String name : options.getVarNames()) {
				if (MemoryTable.isMissing(row[table.require(name)])) {
					continue next;
				}
			}
			rows.add(row);
		}
		return rows;
	}

	private LASRDecisionTreeNodeInfo[] grow(List<Object[]> rows) {
		Deque<List<Object[]>> queue = new ArrayDeque<List<Object[]>>();
		queue.add(rows);
		node(-1, 0, rows);
		int depth = 0;
		for (int id = 0; !queue.isEmpty(); id++) {
			List<Object[]> nodeRows = queue.poll();
			LASRDecisionTreeNodeInfo node = nodes.get(id);
			depth = Math.max(depth, node.getLevelID());
			Split split = node.getLevelID() < options.getMaxLevel() - 1 ? bestSplit(nodeRows) : null;
			if (split == null) {
				continue;
			}
			importance[inputs.indexOf(split.column)] += split.gain * nodeRows.size() / rows.size();
			node.setNodeType("BRANCH");
			node.setGainRatio(split.ratio);
			String var = table.columns.get(split.column).name;
			for (int side = 0; side < 2; side++) {
				List<Object[]> childRows = side == 0 ? split.left : split.right;
				LASRDecisionTreeNodeInfo child = node(id, node.getLevelID() + 1, childRows);
				node.getChildIDsAsList().add(child.getNodeID());
				child.setParentVarName(var);
				if (split.leftLevels == null) {
					double[] range = range(nodeRows, split.column);
					child.setBounds(side == 0 ? range[0] : split.cut, side == 0 ? split.cut : range[1]);
				} else {
					List<String> levels = new ArrayList<String>();
					for (String level : levelNames(nodeRows, split.column)) {
						if (split.leftLevels.contains(level) == (side == 0)) {
							levels.add(level);
						}
					}
					child.setVarLevelNames(levels.toArray(new String[levels.size()]));
				}
				if ((split.left.size() >= split.right.size()) == (side == 0)) {
					child.setNumMissing(split.missing);
				}
				queue.add(childRows);
			}
		}
		nodes.get(0).setTreeLevel(depth + 1);
		nodes.get(0).setTables(new TKTab[] { importanceTable() });
		return nodes.toArray(new LASRDecisionTreeNodeInfo[nodes.size()]);
	}

	private LASRDecisionTreeNodeInfo node(int parent, int level, List<Object[]> rows) {
		LASRDecisionTreeNodeInfo node = new LASRDecisionTreeNodeInfo();
		node.setNodeID(nodes.size());
		node.setParentID(parent);
		node.setLevelID(level);
		node.setDataRecs(rows.size());
		double[] counts = counts(rows);
		double[] ratio = new double[classes.length];
		int dominant = 0;
		for (int i = 0; i < classes.length; i++) {
			ratio[i] = rows.isEmpty() ? 0 : counts[i] / rows.size();
			dominant = counts[i] > counts[dominant] ? i : dominant;
		}
		node.setTargetLevelNames(classes.clone());
		node.setClassificationRatio(ratio);
		node.setDominantTargetVarName(classes.length > 0 ? classes[dominant] : "");
		if (table.columns.get(target).numeric) {
			double[] values = new double[rows.size()];
			int n = 0;
			for (Object[] row : rows) {
				if (!MemoryTable.isMissing(row[target])) {
					values[n++] = (Double) row[target];
				}
			}
			LASRVarInfo stats = new LASRVarInfo("", new String[0], Arrays.copyOf(values, n), 0);
			node.setMeanAndStd(stats.getMean(), stats.getStd());
		}
		nodes.add(node);
		return node;
	}

	private double[] counts(List<Object[]> rows) {
		double[] counts = new double[classes.length];
		for (Object[] row : rows) {
			counts[classIndex.get(MemoryTable.format(row[target]))]++;
		}
		return counts;
	}

	private static double entropy(double[] counts, double n) {
		double h = 0;
		for (double c : counts) {
			if (c > 0) {
				h -= c / n * Math.log(c / n) / Math.log(2);
			}
		}
		return h;
	}

	private Split bestSplit(List<Object[]> rows) {
		Split best = null;
		for (int column : inputs) {
			List<Object[]> present = new ArrayList<Object[]>();
			for (Object[] row : rows) {
				if (!MemoryTable.isMissing(row[column])) {
					present.add(row);
				}
			}
			if (present.size() < 2 * options.getLeafSize()) {
				continue;
			}
			boolean numeric = table.columns.get(column).numeric;
			for (Object candidate : numeric ? cuts(present, column) : levelSets(present, column)) {
				Split split = new Split();
				split.column = column;
				if (numeric) {
					split.cut = (Double) candidate;
				} else {
					@SuppressWarnings("unchecked")
					Set<String> levels = (Set<String>) candidate;
					split.leftLevels = levels;
				}
				for (Object[] row : present) {
					boolean left = numeric ? (Double) row[column] < split.cut : split.leftLevels.contains(MemoryTable.format(row[column]));
					(left ? split.left : split.right).add(row);
				}
				if (split.left.size() < options.getLeafSize() || split.right.size() < options.getLeafSize()) {
					continue;
				}
				double n = present.size();
				double pl = split.left.size() / n;
				split.gain = entropy(counts(present), n) - pl * entropy(counts(split.left), split.left.size())
						- (1 - pl) * entropy(counts(split.right), split.right.size());
				split.ratio = split.gain / -(pl * Math.log(pl) + (1 - pl) * Math.log(1 - pl)) * Math.log(2);
				if (split.gain > 1e-12 && (best == null || split.ratio > best.ratio)) {
					best = split;
				}
			}
		}
		if (best != null) {
			List<Object[]> larger = best.left.size() >= best.right.size() ? best.left : best.right;
			for (Object[] row : rows) {
				if (MemoryTable.isMissing(row[best.column])) {
					larger.add(row);
					best.missing++;
				}
			}
		}
		return best;
	}

	/** candidate cut points: distinct values above the smallest, thinned to at most "bins" */
	private List<Object> cuts(List<Object[]> rows, int column) {
		TreeSet<Double> distinct = new TreeSet<Double>();
		for (Object[] row : rows) {
			distinct.add((Double) row[column]);
		}
		List<Double> values = new ArrayList<Double>(distinct);
		List<Object> cuts = new ArrayList<Object>();
		int bins = Math.max(2, options.getBins());
		for (int i = 1; i < values.size(); i++) {
			if (values.size() <= bins || i * (long) bins / values.size() != (i - 1) * (long) bins / values.size()) {
				cuts.add(values.get(i));
			}
		}
		return cuts;
	}

	/** candidate left sets: the first k levels when ordered by their share of the most frequent class */
	private List<Object> levelSets(List<Object[]> rows, int column) {
		final Map<String, double[]> byLevel = new TreeMap<String, double[]>();
		for (Object[] row : rows) {
			String level = MemoryTable.format(row[column]);
			if (!byLevel.containsKey(level)) {
				byLevel.put(level, new double[2]);
			}
			byLevel.get(level)[0]++;
		}
		double[] all = counts(rows);
		int top = 0;
		for (int i = 0; i < all.length; i++) {
			top = all[i] > all[top] ? i : top;
		}
		for (Object[] row : rows) {
			if (classIndex.get(MemoryTable.format(row[target])) == top) {
				byLevel.get(MemoryTable.format(row[column]))[1]++;
			}
		}
		List<String> levels = new ArrayList<String>(byLevel.keySet());
		Collections.sort(levels, new Comparator<String>() {
			public int compare(String a, String b) {
				return Double.compare(byLevel.get(a)[1] / byLevel.get(a)[0], byLevel.get(b)[1] / byLevel.get(b)[0]);
			}
		});
		List<Object> sets = new ArrayList<Object>();
		for (int k = 1; k < levels.size(); k++) {
			sets.add(new HashSet<String>(levels.subList(0, k)));
		}
		return sets;
	}

	private static double[] range(List<Object[]> rows, int column) {
		double[] range = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		for (Object[] row : rows) {
			if (!MemoryTable.isMissing(row[column])) {
				range[0] = Math.min(range[0], (Double) row[column]);
				range[1] = Math.max(range[1], (Double) row[column]);
			}
		}
		return range;
	}

	private static Set<String> levelNames(List<Object[]> rows, int column) {
		Set<String> levels = new TreeSet<String>();
		for (Object[] row : rows) {
			if (!MemoryTable.isMissing(row[column])) {
				levels.add(MemoryTable.format(row[column]));
			}
		}
		return levels;
	}

	/** the gain each input brought, weighted by the share of rows split, largest first */
	private TKTab importanceTable() {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int i = 0; i < inputs.size(); i++) {
			rows.add(new Object[] { "IMPORTANCE", table.columns.get(inputs.get(i)).name, importance[i], 0.0 });
		}
		Collections.sort(rows, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				return Double.compare((Double) b[2], (Double) a[2]);
			}
		});
		return new TKTab("IMPORTANCE", new String[] { "Table", "VarName", "Importance", "Std" }, new int[] { 2, 2, 1, 1 }, rows);
	}

	/**
	 * Scores every row of the table with the tree of the options (getScoringTreeNodes): a new
	 * table of the temp table variables and "_NodeList<level>_", the node reached at each level
	 * (missing below the leaf).
	 */
	static MemoryTable score(MemoryTable table, LASRDecisionTreeOptions options) {
		LASRDecisionTreeNodeInfo[] tree = options.getScoringTreeNodes();
		Map<Integer, LASRDecisionTreeNodeInfo> byId = new HashMap<Integer, LASRDecisionTreeNodeInfo>();
		int levels = 0;
		LASRDecisionTreeNodeInfo root = null;
		for (LASRDecisionTreeNodeInfo node : tree) {
			byId.put(node.getNodeID(), node);
			levels = Math.max(levels, node.getTreeLevel());
			root = node.getParentID() == -1 ? node : root;
		}
		List<String> keep = options.getTempTableVarNames() == null ? Collections.<String> emptyList() : options.getTempTableVarNames();
		MemoryTable out = new MemoryTable(MemoryTable.tempName());
		int[] kept = new int[keep.size()];
		for (int i = 0; i < kept.length; i++) {
			kept[i] = table.require(keep.get(i));
			out.columns.add(MemoryTable.copyOf(table.columns.get(kept[i])));
		}
		for (int level = 0; level < levels; level++) {
			out.columns.add(MemoryTable.column("_NodeList" + level + "_", true));
		}
		for (Object[] row : table.rows) {
			Object[] scored = new Object[out.columns.size()];
			for (int i = 0; i < kept.length; i++) {
				scored[i] = row[kept[i]];
			}
			for (LASRDecisionTreeNodeInfo node = root; node != null; node = child(table, byId, node, row)) {
				if (kept.length + node.getLevelID() < scored.length) {
					scored[kept.length + node.getLevelID()] = (double) node.getNodeID();
				}
			}
			out.rows.add(scored);
		}
		return out;
	}

	/** the child the row goes to; the largest child when no child takes the value; null at a leaf */
	private static LASRDecisionTreeNodeInfo child(MemoryTable table, Map<Integer, LASRDecisionTreeNodeInfo> byId,
			LASRDecisionTreeNodeInfo node, Object[] row) {
		List<Integer> ids = node.getChildIDsAsList();
		LASRDecisionTreeNodeInfo largest = null;
		for (int i = 0; i < ids.size(); i++) {
			LASRDecisionTreeNodeInfo child = byId.get(ids.get(i));
			largest = largest == null || child.getDataRecs() > largest.getDataRecs() ? child : largest;
			Object value = row[table.require(child.getParentVarName())];
			if (MemoryTable.isMissing(value)) {
				continue;
			}
			if (value instanceof Double) {
				double v = (Double) value;
				boolean above = i == 0 || v >= child.getLowerBounds()[0];
				boolean below = i == ids.size() - 1 || v < child.getUpperBounds()[child.getUpperBounds().length - 1];
				if (above && below) {
					return child;
				}
			} else if (Arrays.asList(child.getVarLevelNames()).contains(MemoryTable.format(value))) {
				return child;
			}
		}
		return largest;
	}
}
