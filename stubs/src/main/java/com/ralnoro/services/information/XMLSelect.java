/*
 * Stand-in support, not the vendor's code: evaluates the XMLSelect search strings the program
 * sends to the metadata server stand-in, e.g.
 *   <XMLSelect search="PhysicalTable[@SASTableName='T'][Trees/*[@Name='F']/ParentTree/*[@Name='G']]"/>
 * Supported: a type name followed by [conditions]; a condition is "@Attr = lit", "@Attr ne lit"
 * (also "!="), an association path "Assoc/Type[cond]/Assoc/Type..." (Type "*" for any; true when
 * it reaches an object), or conditions joined by "and" / "or". Literals are quoted with ' or ". Attribute names and
 * values are compared ignoring case (the LASR side upper-cases physical table names).
 */
package com.ralnoro.services.information;

import com.ralnoro.metadata.remote.CMetadata;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

final class XMLSelect {

	private final String text;
	private int pos;

	private XMLSelect(String text) {
		this.text = text;
	}

	/** The type named at the head of the search and the objects of that type it selects. */
	static List<CMetadata> select(String xmlSelect, List<CMetadata> candidates) {
		String search = searchAttribute(xmlSelect);
		XMLSelect parser = new XMLSelect(search);
		String type = parser.name();
		List<CMetadata> result = new ArrayList<CMetadata>();
		for (CMetadata candidate : candidates) {
			if (!type.equals("*") && !type.equals(candidate.getCMetadataType())) {
				continue;
			}
			parser.pos = type.length();
			if (parser.predicates(candidate)) {
				result.add(candidate);
			}
		}
		return result;
	}

	private static String searchAttribute(String xmlSelect) {
		String trimmed = xmlSelect.trim();
		if (!trimmed.startsWith("<")) {
			return trimmed;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			Element root = builder.parse(new InputSource(new StringReader(trimmed))).getDocumentElement();
			return root.getAttribute("search").trim();
		} catch (Exception e) {
			throw new IllegalArgumentException("Invalid XMLSelect: " + xmlSelect, e);
		}
	}

	/** Evaluates every "[...]" at the current position; all must hold. */
	private boolean predicates(CMetadata object) {
		boolean ok = true;
		skipSpaces();
		while (pos < text.length() && text.charAt(pos) == '[') {
			pos++;
			// Bracket groups are all evaluated, even after one fails, so pos always ends past the
			// last; [@A='x'][@B='y'] needs both.
			ok &= condition(object);
			expect(']');
			skipSpaces();
		}
		return ok;
	}

	private boolean condition(CMetadata object) {
		boolean value = term(object);
		while (true) {
			skipSpaces();
			if (keyword("or")) {
				// The right term is parsed even when value is already true, keeping pos in step;
				// and binds tighter because term handles it.
				value |= term(object);
			} else {
				return value;
			}
		}
	}

	private boolean term(CMetadata object) {
		boolean value = atom(object);
		while (true) {
			skipSpaces();
			if (keyword("and")) {
				value &= atom(object);
			} else {
				return value;
			}
		}
	}

	private boolean atom(CMetadata object) {
		skipSpaces();
		if (text.charAt(pos) == '(') {
			pos++;
			boolean value = condition(object);
			expect(')');
			return value;
		}
		if (text.charAt(pos) == '@') {
			pos++;
			String attribute = name();
			skipSpaces();
			boolean equal;
			if (text.startsWith("!=", pos)) {
				pos += 2;
				equal = false;
			} else if (text.charAt(pos) == '=') {
				pos++;
				equal = true;
			} else if (keyword("ne")) {
				equal = false;
			} else if (keyword("eq")) {
				equal = true;
			} else {
				throw error("operator");
			}
			String literal = literal();
			String actual = object.getAttribute(attribute);
			// A missing attribute counts as empty, so @Attr='' holds for an object lacking it.
			boolean same = literal.equalsIgnoreCase(actual == null ? "" : actual);
			return equal == same;
		}
		return path(object);
	}

	/** "Assoc/Type[...]/Assoc/Type[...]...": true when some object is reached. */
	private boolean path(CMetadata object) {
		List<CMetadata> current = new ArrayList<CMetadata>();
		current.add(object);
		while (true) {
			String association = name();
			expect('/');
			String type = name();
			int start = pos;
			List<CMetadata> next = new ArrayList<CMetadata>();
			for (CMetadata o : current) {
				for (Object linked : o.getAssociation(association)) {
					CMetadata target = (CMetadata) linked;
					// Linked copies never stored have no identifier and are skipped.
					if (target.getId() == null || (!type.equals("*") && !type.equals(target.getCMetadataType()))) {
						continue;
					}
					pos = start;
					if (predicates(target)) {
						next.add(target);
					}
				}
			}
			pos = start;
			// Rewinding and skipping is needed because pos after the loop depends on the targets
			// seen and stays at start when none were.
			skipPredicates();
			current = next;
			if (pos < text.length() && text.charAt(pos) == '/') {
				pos++;
			} else {
				return !current.isEmpty();
			}
		}
	}

	/** Moves past "[...]" groups without evaluating them. */
	private void skipPredicates() {
		skipSpaces();
		while (pos < text.length() && text.charAt(pos) == '[') {
			int depth = 0;
			char quote = 0;
			do {
				char c = text.charAt(pos++);
				if (quote != 0) {
					if (c == quote) {
						quote = 0;
					}
				} else if (c == '\'' || c == '"') {
					quote = c;
				} else if (c == '[') {
					depth++;
				} else if (c == ']') {
					depth--;
				}
			} while (depth > 0);
			skipSpaces();
		}
	}

	private String name() {
		skipSpaces();
		int start = pos;
		if (pos < text.length() && text.charAt(pos) == '*') {
			pos++;
			return "*";
		}
		while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
			pos++;
		}
		if (start == pos) {
			throw error("name");
		}
		return text.substring(start, pos);
	}

	private String literal() {
		skipSpaces();
		char quote = text.charAt(pos);
		if (quote != '\'' && quote != '"') {
			throw error("quoted value");
		}
		// No escape is read: the value ends at the next same quote.
		int end = text.indexOf(quote, pos + 1);
		if (end < 0) {
			throw error("closing quote");
		}
		String value = text.substring(pos + 1, end);
		pos = end + 1;
		return value;
	}

	private boolean keyword(String word) {
		if (text.regionMatches(true, pos, word, 0, word.length())) {
			int after = pos + word.length();
			if (after < text.length() && Character.isLetterOrDigit(text.charAt(after))) {
				return false;
			}
			pos = after;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		skipSpaces();
		if (pos >= text.length() || text.charAt(pos) != c) {
			throw error("'" + c + "'");
		}
		pos++;
	}

	private void skipSpaces() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private IllegalArgumentException error(String expected) {
		return new IllegalArgumentException("XMLSelect: " + expected + " expected at " + pos + " in " + text);
	}
}
