package com.ralnoro.vsm.domain;

import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.WindowInputShadow;
import com.ralnoro.vsm.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A versioned snapshot of a set of scenario windows, held as {@link ScenarioWindowShadow}s, that
 * is deployed as a whole.  Every save stores a new version.
 * <p>
 * Equality is that of {@link AbstractDomainEntity} (class and id).  Every shadow mixes the hash
 * of its deployment into its own, so equals and hashCode here must never walk the windows.
 */
@XmlRootElement(name="deployment")
@JsonIgnoreProperties(value={"handler","hibernateLazyInitializer"})
public class Deployment extends AbstractAuditableDomainEntity {

	private static final long serialVersionUID = 1L;

	private String name;
	private int majorVersion;
	private int minorVersion;
	private Boolean imported;
	private String libraryName;
	private Segment segment;
	private Set<ScenarioWindowShadow> windows;

	/**
	 * Not persisted: the release that wrote an exported deployment, checked on import.
	 */
	private transient String vsdVersion;

	/**
	 * Not persisted: the LIBNAME statement added for the batch code export.
	 */
	private transient String libnameStatement;

	public Deployment() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	public void setMajorVersion(int majorVersion) {
		this.majorVersion = majorVersion;
	}

	public int getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(int minorVersion) {
		this.minorVersion = minorVersion;
	}

	/**
	 * @return true if the deployment came from an XML import; null until it is first saved
	 */
	public Boolean getImported() {
		return imported;
	}

	public void setImported(Boolean imported) {
		this.imported = imported;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public Segment getSegment() {
		return segment;
	}

	public void setSegment(Segment segment) {
		this.segment = segment;
	}

	/**
	 * The windows of the deployment.  A missing set is replaced with an ordered one and stored, so
	 * callers can add to the result and have it kept.
	 */
	public Set<ScenarioWindowShadow> getWindows() {
		// LinkedHashSet keeps insertion order, which getWindowHierarchy and
		// floatPredecessorWindowsToTop rely on for their output order.
		if (windows == null) {
			windows = new LinkedHashSet<ScenarioWindowShadow>();
		}
		return windows;
	}

	/**
	 * Points each window at this deployment before the set is stored; the set itself is kept, not
	 * copied.
	 */
	public void setWindows(Set<ScenarioWindowShadow> windows) {
		// A null or empty set is stored as given; a null set is replaced only on the next
		// getWindows call.
		if (!Util.isNullOrEmpty(windows)) {
			for (ScenarioWindowShadow ws : windows) {
				ws.setDeployment(this);
			}
		}
		this.windows = windows;
	}

	/**
	 * Called by JAXB once the deployment is read: JAXB fills the window set without the setter, so
	 * the windows are pointed at this deployment here.
	 */
	void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
		// A null set stays null here.
		setWindows(windows);
	}

	public String getVsdVersion() {
		return vsdVersion;
	}

	public void setVsdVersion(String vsdVersion) {
		this.vsdVersion = vsdVersion;
	}

	public String getLibnameStatement() {
		return libnameStatement;
	}

	public void setLibnameStatement(String libnameStatement) {
		this.libnameStatement = libnameStatement;
	}

	/**
	 * Builds the hierarchy of the windows: one node per window, linked to the windows that feed it
	 * through its window inputs (left and right hand windows) and to the windows it feeds.  Windows
	 * are matched by source id, so a reference to another instance of a window of the deployment
	 * lands on the same node; a window that is only referenced gets a node of its own.
	 * <p>
	 * The list is in dependency order: every window comes after all of its predecessors, and
	 * otherwise windows keep the order of {@link #getWindows()}.  For example, with windows C, B, A
	 * where A feeds B, the list is C, A, B.
	 *
	 * @param updateWindows true to also bring the windows in line with the hierarchy: each window is
	 *            flagged as predecessor if it feeds another window, and windows that are only
	 *            referenced are added to the deployment; false leaves the deployment and its windows
	 *            untouched.
	 * @return the nodes, in dependency order
	 */
	public List<TreeNode> getWindowHierarchy(boolean updateWindows) {
		// Keyed by source id, or by identity for windows without one. The linked map keeps
		// first-seen order, so the deployment's own windows are walked first below.
		Map<Object, TreeNode> nodes = new LinkedHashMap<Object, TreeNode>();
		List<TreeNode> toLink = new ArrayList<TreeNode>();
		// Own windows are registered first, so when a source id repeats, the first instance in
		// getWindows() becomes the node's window.
		for (ScenarioWindowShadow ws : getWindows()) {
			addNodeIfNew(nodes, toLink, ws);
		}
		// From this index on, toLink holds only referenced windows. For example, with 3 own
		// windows, a referenced window lands at index 3.
		int ownNodeCount = toLink.size();

		// Referenced windows join toLink while it is processed, so their own inputs are linked too.
		for (int i = 0; i < toLink.size(); i++) {
			TreeNode node = toLink.get(i);
			for (WindowInputShadow wis : node.getWindow().getWindowInputs()) {
				linkPredecessor(nodes, toLink, node, wis.getLeftHandWindow());
				linkPredecessor(nodes, toLink, node, wis.getRightHandWindow());
			}
		}

		List<TreeNode> hierarchy = new ArrayList<TreeNode>(nodes.size());
		// Identity-based, matching TreeNode's equality. A node reached through several successors
		// is still added only once.
		Set<TreeNode> visited = Collections.newSetFromMap(new IdentityHashMap<TreeNode, Boolean>());
		// Starting from nodes in insertion order makes the tie-break the order of getWindows(),
		// followed by referenced windows in the order they were found.
		for (TreeNode node : nodes.values()) {
			addInDependencyOrder(node, hierarchy, visited);
		}

		if (updateWindows) {
			Set<ScenarioWindowShadow> wsSet = getWindows();
			for (TreeNode node : hierarchy) {
				// The flag is overwritten both ways, so a window that no longer feeds any other is
				// cleared.
				node.getWindow().setPredecessor(!node.getSuccessorNodes().isEmpty());
			}
			// The nodes added after the deployment's own windows hold the windows that are only
			// referenced.
			for (TreeNode node : toLink.subList(ownNodeCount, toLink.size())) {
				// Set before the add: the shadow's hash includes its deployment, so setting it
				// afterwards would leave the window under a stale hash in the set.
				node.getWindow().setDeployment(this);
				wsSet.add(node.getWindow());
			}
		}
		return hierarchy;
	}

	private static Object nodeKey(ScenarioWindowShadow ws) {
		// A window without a source id matches only the same instance, so two such copies get
		// separate nodes.
		return ws.getSourceId() != null ? ws.getSourceId() : new IdentityKey(ws);
	}

	private static TreeNode addNodeIfNew(Map<Object, TreeNode> nodes, List<TreeNode> toLink, ScenarioWindowShadow ws) {
		Object key = nodeKey(ws);
		TreeNode node = nodes.get(key);
		if (node == null) {
			node = new TreeNode(ws);
			nodes.put(key, node);
			toLink.add(node);
		}
		return node;
	}

	private static void linkPredecessor(Map<Object, TreeNode> nodes, List<TreeNode> toLink, TreeNode node, ScenarioWindowShadow predecessor) {
		// Either hand of a window input may be empty, e.g. when an input has only a left hand
		// window.
		if (predecessor == null) {
			return;
		}
		TreeNode predNode = addNodeIfNew(nodes, toLink, predecessor);
		// A window naming itself as input would make its own predecessor; it is left out.
		if (predNode != node) {
			// The sets ignore a second link between the same pair, e.g. when one window is both
			// the left and right hand of an input.
			node.predecessorNodes.add(predNode);
			predNode.successorNodes.add(node);
		}
	}

	/**
	 * Depth-first: the predecessors of a node are added before the node itself.  The node is marked
	 * before its predecessors are walked, so a cycle stops instead of looping.
	 */
	private static void addInDependencyOrder(TreeNode node, List<TreeNode> hierarchy, Set<TreeNode> visited) {
		// With a cycle where A feeds B and B feeds A, starting at A gives B, A. One link of the
		// cycle is necessarily broken.
		if (!visited.add(node)) {
			return;
		}
		for (TreeNode predNode : node.getPredecessorNodes()) {
			addInDependencyOrder(predNode, hierarchy, visited);
		}
		hierarchy.add(node);
	}

	/**
	 * Makes the given window the one instance for its source id: it takes the place of the window
	 * with the same source id in {@link #getWindows()}, and every window input of the deployment's
	 * windows, and of the windows they reference, that names a window with that source id is
	 * pointed at it.
	 * <p>
	 * When the given instance already is in the set, the set is not changed, so this may be called
	 * while iterating over {@link #getWindows()}.
	 *
	 * @param ws the window to keep
	 */
	public void replaceWindowWithSameSourceId(ScenarioWindowShadow ws) {
		Set<ScenarioWindowShadow> wsSet = getWindows();
		// The new order is built on the side, and the set is rewritten only when something
		// differs. This is what allows calls from inside a loop over getWindows().
		List<ScenarioWindowShadow> newOrder = new ArrayList<ScenarioWindowShadow>(wsSet.size());
		boolean found = false;
		boolean changed = false;
		for (ScenarioWindowShadow w : wsSet) {
			if (isSameSource(w, ws)) {
				// The first window of that source is replaced in place; further ones are dropped.
				if (!found) {
					newOrder.add(ws);
					found = true;
				}
				// Stays false when the only match is ws itself, e.g. when ws is already in the set
				// with no duplicates.
				changed |= (w != ws);
			}
			else {
				newOrder.add(w);
			}
		}
		// If no window of the set has the source id, ws is not added; only the inputs below are
		// repointed.
		if (changed) {
			ws.setDeployment(this);
			// The set is refilled rather than edited, because the hash of a window may have changed
			// since it was added (e.g. when its id or deployment was set).
			wsSet.clear();
			wsSet.addAll(newOrder);
		}

		// Walks every window reachable through inputs, not just the set, because referenced
		// windows may also name the old instance.
		List<ScenarioWindowShadow> toVisit = new ArrayList<ScenarioWindowShadow>(wsSet);
		Set<ScenarioWindowShadow> visited = Collections.newSetFromMap(new IdentityHashMap<ScenarioWindowShadow, Boolean>());
		while (!toVisit.isEmpty()) {
			ScenarioWindowShadow w = toVisit.remove(toVisit.size() - 1);
			// An identity set, so a cycle of inputs ends instead of looping, whatever the windows'
			// equals does.
			if (!visited.add(w)) {
				continue;
			}
			for (WindowInputShadow wis : w.getWindowInputs()) {
				if (isSameSource(wis.getLeftHandWindow(), ws)) {
					wis.setLeftHandWindow(ws);
				}
				else if (wis.getLeftHandWindow() != null) {
					toVisit.add(wis.getLeftHandWindow());
				}
				if (isSameSource(wis.getRightHandWindow(), ws)) {
					wis.setRightHandWindow(ws);
				}
				else if (wis.getRightHandWindow() != null) {
					toVisit.add(wis.getRightHandWindow());
				}
			}
		}
	}

	private static boolean isSameSource(ScenarioWindowShadow w1, ScenarioWindowShadow w2) {
		// Identity is checked first, so two nulls count as the same. With a non-null ws, an empty
		// hand never matches.
		if (w1 == w2) {
			return true;
		}
		// Windows without a source id match only by identity.
		return w1 != null && w2 != null && w1.getSourceId() != null && w1.getSourceId().equals(w2.getSourceId());
	}

	/**
	 * Moves the windows flagged as predecessors (see {@link ScenarioWindowShadow#isPredecessor()})
	 * to the front of {@link #getWindows()}, so that they are stored before the windows they feed.
	 * Both groups keep their order; the windows are put into a new ordered set.
	 */
	public void floatPredecessorWindowsToTop() {
		// A new set is built and the old set object is left unchanged, so anyone holding it keeps
		// the old order.
		Set<ScenarioWindowShadow> ordered = new LinkedHashSet<ScenarioWindowShadow>();
		// Two passes keep the relative order inside each group. For example, A, P1, B, P2 becomes
		// P1, P2, A, B.
		for (ScenarioWindowShadow ws : getWindows()) {
			if (ws.isPredecessor()) {
				ordered.add(ws);
			}
		}
		for (ScenarioWindowShadow ws : getWindows()) {
			if (!ws.isPredecessor()) {
				ordered.add(ws);
			}
		}
		this.windows = ordered;
	}

	/**
	 * The windows are printed as ids only; their whole graph would be far too long.
	 */
	@Override
	public String toString() {
		return new ReflectionToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE) {
			@Override
			protected Object getValue(Field f) throws IllegalArgumentException, IllegalAccessException {
				// Any collection field is printed this way. Its elements must be
				// AbstractDomainEntity, or the cast fails.
				if (Collection.class.isAssignableFrom(f.getType()) && f.get(Deployment.this) != null) {
					List<String> ids = new ArrayList<String>();
					for (Object o : (Collection<?>) f.get(Deployment.this)) {
						// A null element prints as null.
						ids.add(AbstractDomainEntity.toIdOnlyStringIfNotNull((AbstractDomainEntity) o));
					}
					return ids;
				}
				if (AbstractDomainObject.class.isAssignableFrom(f.getType())) {
					return AbstractDomainObject.toNoFieldsStringIfNotNull((AbstractDomainObject) f.get(Deployment.this));
				}
				return super.getValue(f);
			}
		}.toString();
	}

	/**
	 * One window of a deployment's hierarchy (see {@link Deployment#getWindowHierarchy(boolean)})
	 * with the nodes of the windows feeding it and of the windows it feeds.  Nodes are equal only
	 * to themselves.
	 */
	public static class TreeNode {

		private final ScenarioWindowShadow window;
		private final Set<TreeNode> predecessorNodes = new LinkedHashSet<TreeNode>();
		private final Set<TreeNode> successorNodes = new LinkedHashSet<TreeNode>();

		/**
		 * Package-private, so code outside the domain package cannot create nodes.
		 */
		TreeNode(ScenarioWindowShadow window) {
			this.window = window;
		}

		public ScenarioWindowShadow getWindow() {
			return window;
		}

		/**
		 * The windows feeding this one, in the order of its window inputs (left before right).
		 */
		public Set<TreeNode> getPredecessorNodes() {
			// The set is returned live, so changing it changes the hierarchy.
			return predecessorNodes;
		}

		/**
		 * The windows this one feeds.
		 */
		public Set<TreeNode> getSuccessorNodes() {
			return successorNodes;
		}

		@Override
		public String toString() {
			return "TreeNode[" + window.getName() + "]";
		}
	}

	/**
	 * Map key comparing a window by identity, for windows without a source id.
	 */
	private static final class IdentityKey {
		private final Object value;

		IdentityKey(Object value) {
			this.value = value;
		}

		@Override
		public int hashCode() {
			// The identity hash matches the == in equals. A window's own hashCode is never
			// consulted, so it may change without losing the key.
			return System.identityHashCode(value);
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof IdentityKey && ((IdentityKey) obj).value == value;
		}
	}
}
