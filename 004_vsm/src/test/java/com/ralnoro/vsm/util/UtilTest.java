/*
 * Pins down the Util helpers that other code calls. They map a list by source id or by a named
 * bean property, check and convert number literals, and clear a list in place. Two nested classes
 * supply the elements. Named has a name getter for the property lookup. Shadow implements
 * ShadowDomainEntity with separate id and source id values, so a test can tell which one becomes
 * the key. Each helper is also called with null, which gives an empty map or a new list.
 */
package com.ralnoro.vsm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.shadow.ShadowDomainEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Rules of {@link Util} that callers rely on.
 */
public class UtilTest {

	@Test
	public void asMapBySourceIdKeysBySourceIdAndToleratesNull() {
		// The ids (10, 11) and source ids (1, 2) do not overlap, so the lookup of 10L finding
		// nothing proves that the key is the source id.
		Shadow a = new Shadow(10L, 1L);
		Shadow b = new Shadow(11L, 2L);
		Map<Long, Shadow> map = Util.asMapBySourceId(Arrays.asList(a, b));
		assertEquals(2, map.size());
		assertSame(a, map.get(1L));
		assertSame(b, map.get(2L));
		assertNull(map.get(10L));

		// The cast gives the null argument a list type for the generic parameter.
		assertTrue(Util.asMapBySourceId((List<Shadow>) null).isEmpty());
	}

	@Test
	public void asMapByPropertyKeysByNamedProperty() {
		Named x = new Named("X");
		Named y = new Named("Y");
		// The property "name" is read through the public getName of Named; String.class is the
		// expected type of each key.
		Map<String, Named> map = Util.asMapByProperty(Arrays.asList(x, y), "name", String.class);
		assertEquals(2, map.size());
		assertSame(x, map.get("X"));
		assertSame(y, map.get("Y"));

		assertTrue(Util.asMapByProperty((List<Named>) null, "name", String.class).isEmpty());
	}

	/**
	 * Asking for Long keys on a String property ends in ClassCastException instead of a map with
	 * keys of the wrong type.
	 */
	@Test(expected = ClassCastException.class)
	public void asMapByPropertyRejectsKeyOfOtherType() {
		Util.asMapByProperty(Arrays.asList(new Named("X")), "name", Long.class);
	}

	@Test
	public void numberLiteralsAndTheirValues() {
		// Leading and trailing blanks, a sign, a fraction and an exponent are all accepted.
		for (String s : new String[] { "1", " 1 ", "-2.5", "+3", "1E3", "0.0" }) {
			assertTrue(s, Util.isNumberLiteral(s));
		}
		// NaN and Infinity are refused, and so is an expression. String.valueOf gives the null
		// case a printable assert message. Every refused string also converts to null.
		for (String s : new String[] { null, "", "  ", "a", "1a", "x1", "1 + 2", "NaN", "Infinity" }) {
			assertFalse(String.valueOf(s), Util.isNumberLiteral(s));
			assertNull(String.valueOf(s), Util.toBigDecimal(s));
		}

		// ESPService compares with BigDecimal.valueOf(1L), so "1" must keep scale 0
		assertEquals(BigDecimal.valueOf(1L), Util.toBigDecimal("1"));
		// The blanks are trimmed and the scale stays 0. BigDecimal.equals compares scale as well,
		// so a value such as 1.0 would fail this assert.
		assertEquals(BigDecimal.valueOf(1L), Util.toBigDecimal(" 1 "));
		assertEquals(new BigDecimal("-2.5"), Util.toBigDecimal("-2.5"));
	}

	@Test
	public void clearListOrCreateNewIfNullEmptiesTheSameList() {
		List<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		// The list given is emptied and handed back itself, not replaced by a copy.
		List<String> result = Util.clearListOrCreateNewIfNull(list);
		assertSame(list, result);
		assertTrue(list.isEmpty());

		List<String> created = Util.clearListOrCreateNewIfNull(null);
		assertTrue(created.isEmpty());
		// The list made for null must accept add, so it is a mutable list.
		created.add("c");
	}

	public static class Named {
		private final String name;

		public Named(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private static class Shadow implements ShadowDomainEntity<Long> {
		private Long id;
		private Long sourceId;
		private Deployment deployment;

		Shadow(Long id, Long sourceId) {
			this.id = id;
			this.sourceId = sourceId;
		}

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public Long getSourceId() {
			return sourceId;
		}

		public void setSourceId(Long sourceId) {
			this.sourceId = sourceId;
		}

		public Deployment getDeployment() {
			return deployment;
		}

		public void setDeployment(Deployment deployment) {
			this.deployment = deployment;
		}
	}
}
