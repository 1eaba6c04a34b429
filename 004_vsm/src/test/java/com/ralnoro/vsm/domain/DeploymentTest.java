/*
 * Checks how Deployment orders, links and updates its windows, using shadow windows built in
 * memory. window() makes a ScenarioWindowShadow with only a source id and a name. feed() links two
 * of them through a WindowInputShadow added to the target's inputs. Each test fills the
 * deployment's window list in a chosen order, then calls getWindowHierarchy,
 * replaceWindowWithSameSourceId or floatPredecessorWindowsToTop. The asserts read back name order,
 * node identity and flags, so they fix order and object identity, not just membership.
 */
package com.ralnoro.vsm.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.WindowInputShadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Rules of the deployment's window tree that deploying, refreshing, ESP generation, simulation and
 * import rest on.
 */
public class DeploymentTest {

	/**
	 * Only the source id and the name are set; every other property keeps its default, so any
	 * match between windows here can only go by source id.
	 */
	private static ScenarioWindowShadow window(long sourceId, String name) {
		ScenarioWindowShadow ws = new ScenarioWindowShadow();
		ws.setSourceId(sourceId);
		ws.setName(name);
		return ws;
	}

	/** Makes 'from' an input (left hand window) of 'to'. */
	private static WindowInputShadow feed(ScenarioWindowShadow from, ScenarioWindowShadow to) {
		// The input is added only to the target's list and the source window gets no back
		// reference, so the successor links asserted later are built by getWindowHierarchy.
		WindowInputShadow wis = new WindowInputShadow();
		wis.setLeftHandWindow(from);
		to.getWindowInputs().add(wis);
		return wis;
	}

	/**
	 * Gives node names in the order the hierarchy returned them, so a test can compare it with the
	 * stored list order read by windowNames.
	 */
	private static List<String> names(List<Deployment.TreeNode> nodes) {
		List<String> names = new ArrayList<String>();
		for (Deployment.TreeNode node : nodes) {
			names.add(node.getWindow().getName());
		}
		return names;
	}

	private static List<String> windowNames(Deployment d) {
		List<String> names = new ArrayList<String>();
		for (ScenarioWindowShadow ws : d.getWindows()) {
			names.add(ws.getName());
		}
		return names;
	}

	@Test
	public void hierarchyPutsPredecessorsFirstAndKeepsOrderOtherwise() {
		ScenarioWindowShadow c = window(3, "C");
		ScenarioWindowShadow b = window(2, "B");
		ScenarioWindowShadow a = window(1, "A");
		feed(a, b);
		Deployment d = new Deployment();
		// They are stored as C, B, A. The expected C, A, B shows that A moved ahead of B only
		// because B reads from A, while C, which has no links, keeps its first place.
		d.getWindows().addAll(Arrays.asList(c, b, a));

		List<Deployment.TreeNode> nodes = d.getWindowHierarchy(false);

		assertEquals(Arrays.asList("C", "A", "B"), names(nodes));
		// Index 1 is A and index 2 is B, following the order asserted just above.
		Deployment.TreeNode nodeA = nodes.get(1);
		Deployment.TreeNode nodeB = nodes.get(2);
		assertEquals(1, nodeB.getPredecessorNodes().size());
		// assertSame shows that the predecessor set holds the very TreeNode found in the result
		// list, so the nodes are linked to each other and not to copies.
		assertSame(nodeA, nodeB.getPredecessorNodes().iterator().next());
		assertSame(nodeB, nodeA.getSuccessorNodes().iterator().next());
		assertTrue(nodes.get(0).getPredecessorNodes().isEmpty());
		assertTrue(nodes.get(0).getSuccessorNodes().isEmpty());
	}

	@Test
	public void hierarchyMatchesReferencedWindowsBySourceId() {
		ScenarioWindowShadow a = window(1, "A");
		ScenarioWindowShadow b = window(2, "B");
		// B names another instance of A, e.g. a fresh translation of the same source window
		feed(window(1, "A copy"), b);
		Deployment d = new Deployment();
		d.getWindows().addAll(Arrays.asList(b, a));

		List<Deployment.TreeNode> nodes = d.getWindowHierarchy(false);

		assertEquals(Arrays.asList("A", "B"), names(nodes));
		// nodes.get(1) is B. Its predecessor is a, the member with source id 1, and not the
		// separate "A copy" object that B's input names, so the lookup goes by source id and not
		// by object identity.
		assertSame(a, nodes.get(1).getPredecessorNodes().iterator().next().getWindow());
	}

	@Test
	public void hierarchyUpdatesWindowsOnlyWhenAsked() {
		ScenarioWindowShadow a = window(1, "A");
		ScenarioWindowShadow b = window(2, "B");
		ScenarioWindowShadow c = window(3, "C");
		feed(a, b);
		feed(b, c);
		Deployment d = new Deployment();
		// A is not among the deployment's windows, only referenced by B
		d.getWindows().addAll(Arrays.asList(c, b));

		// With false, A still appears ahead of B as its predecessor, but the stored list stays C,
		// B and A's flag stays unset, so this call only reads.
		assertEquals(Arrays.asList("A", "B", "C"), names(d.getWindowHierarchy(false)));
		assertEquals(Arrays.asList("C", "B"), windowNames(d));
		assertFalse(a.isPredecessor());

		// With true, A is appended to the end of the list and gets the deployment. The predecessor
		// flag is set on A and on B, because each feeds another window, and it stays off on C.
		assertEquals(Arrays.asList("A", "B", "C"), names(d.getWindowHierarchy(true)));
		assertEquals(Arrays.asList("C", "B", "A"), windowNames(d));
		assertSame(d, a.getDeployment());
		assertTrue(a.isPredecessor());
		assertTrue(b.isPredecessor());
		assertFalse(c.isPredecessor());
	}

	@Test
	public void replaceWindowWithSameSourceIdRepointsTheSetAndTheInputs() {
		ScenarioWindowShadow x = window(9, "X");
		ScenarioWindowShadow a = window(1, "A");
		ScenarioWindowShadow b = window(2, "B");
		WindowInputShadow bInput = feed(a, b);
		Deployment d = new Deployment();
		d.getWindows().addAll(Arrays.asList(x, a, b));

		ScenarioWindowShadow newA = window(1, "A refreshed");
		// newA shares source id 1 with a, so it replaces a.
		d.replaceWindowWithSameSourceId(newA);

		// newA takes a's slot in the middle of the list rather than being appended, and B's input
		// that pointed at a now points at newA.
		assertEquals(Arrays.asList("X", "A refreshed", "B"), windowNames(d));
		assertSame(newA, bInput.getLeftHandWindow());
		assertSame(d, newA.getDeployment());
		assertEquals(Arrays.asList("X", "A refreshed", "B"), names(d.getWindowHierarchy(false)));
	}

	@Test
	public void replaceWindowWithSameSourceIdLeavesTheSetAloneForAMember() {
		ScenarioWindowShadow a = window(1, "A");
		ScenarioWindowShadow b = window(2, "B");
		WindowInputShadow bInput = feed(window(1, "A copy"), b);
		Deployment d = new Deployment();
		d.getWindows().addAll(Arrays.asList(a, b));

		// as DeploymentServiceImpl does: one call per window while iterating over the windows
		for (ScenarioWindowShadow ws : d.getWindows()) {
			d.replaceWindowWithSameSourceId(ws);
		}

		assertEquals(Arrays.asList("A", "B"), windowNames(d));
		// B's input named a separate object with source id 1. Replacing a with itself still
		// repoints that input to a, while the list stays A, B.
		assertSame(a, bInput.getLeftHandWindow());
	}

	@Test
	public void floatPredecessorWindowsToTopKeepsTheOrderWithinEachGroup() {
		ScenarioWindowShadow x = window(9, "X");
		ScenarioWindowShadow a = window(1, "A");
		ScenarioWindowShadow y = window(8, "Y");
		ScenarioWindowShadow b = window(2, "B");
		// The flags are set by hand here, instead of through getWindowHierarchy(true), so only the
		// reordering is tested.
		a.setPredecessor(true);
		b.setPredecessor(true);
		Deployment d = new Deployment();
		d.getWindows().addAll(Arrays.asList(x, a, y, b));

		d.floatPredecessorWindowsToTop();

		// Flagged windows move first and the rest follow, each group in its former order: A before
		// B, X before Y.
		assertEquals(Arrays.asList("A", "B", "X", "Y"), windowNames(d));
	}

	@Test
	public void equalityIsByIdOnly() {
		Deployment d1 = new Deployment();
		Deployment d2 = new Deployment();
		d1.setId(5L);
		d2.setId(5L);
		d1.setName("one");
		// d1 differs from d2 in name and windows, yet they are equal and share a hash code while
		// the ids match; changing the id alone breaks equality.
		d1.getWindows().add(window(1, "A"));
		assertEquals(d1, d2);
		assertEquals(d1.hashCode(), d2.hashCode());
		d2.setId(6L);
		assertFalse(d1.equals(d2));
	}
}
