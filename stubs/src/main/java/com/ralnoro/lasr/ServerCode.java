/*
 * Stand-in for the LASR analytic server, not the vendor's code: runs, row by row, the code in the
 * server's own language that this program sends (its run-time templates, the expressions its
 * translator makes, and the code strings it builds in Java), and nothing more.
 *
 * Runs:
 * - statements: length (names, then [$] length), assignment, if ... then ...; else ...;,
 *   do; ... end;, output;, delete;, retain (names), call missing(...), drop (names), empty
 *   statements and comments (the last statement of the code may leave out its ;);
 * - first.<var> and last.<var> of the BY variables, which are the table's partition keys (rows in
 *   partition order); _n_; __rankid and __threadid (0: one process);
 * - literals: numbers, . (missing), quoted text, '...'d, '...'dt and '...'t; operators **, unary
 *   - and +, * /, + -, || (!!), comparisons (= ^= ~= < <= > >= and EQ NE LT LE GT GE, chained as
 *   a < b <= c), in and not in, not (^ ~), and (&), or (|);
 * - functions: sqrt exp int abs ceil floor mod round log log2 log10 min max median mean sum
 *   coalesce length lengthn index indexw upcase lowcase strip compbl compress tranwrd substr year
 *   month day week weekday hour minute second mdy dhms datepart timepart today date datetime
 *   input (informats w.d, best, f, comma, dollar, date, datetime, mmddyy, ddmmyy, yymmdd, $, $char)
 *   missing catx ranuni.
 * Missing values: arithmetic with a missing operand (or a division by zero) gives missing; missing
 * sorts lowest in comparisons; sum, mean, min, max, median and coalesce skip it. A new variable
 * takes its type from its length statement or first assignment and is reset to missing for each
 * row unless retained; a character value is kept without trailing blanks, cut to the length of a
 * length statement, and padded to its variable's length only as an operand of ||. A character
 * operand of arithmetic or of a comparison with a number is read as a number (missing when it is
 * none). Any other construct fails with an IllegalArgumentException that names it.
 */
package com.ralnoro.lasr;

import com.ralnoro.lasr.SampleDataFolder.ColumnDef;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Turns a code string into tokens, then parses them by recursive descent into Stmt and Expr trees
 * whose parse methods share the token position `at`. `run` then compiles the statements against
 * the input table's columns into a Program. `Program.declare` walks the statements in code order
 * to give each new variable its type and length before any row runs. Each input row, visited in
 * partition order, is copied into a single reused Row whose written copies become the columns of a
 * new temp-named MemoryTable. `compute` trims that result to the input's columns plus the named
 * ones, and `where` evaluates one parsed expression per row to filter the table.
 */
final class ServerCode {

	private static final LocalDate EPOCH = LocalDate.of(1960, 1, 1);

	private static final String[] OPERATORS = { "**", "||", "!!", "^=", "~=", "<=", ">=", "=", "<", ">", "+", "-", "*", "/", "(",
			")", ",", ";", "$", "&", "|", "^", "~" };

	private static final Set<String> COMPARISONS = new HashSet<String>(Arrays.asList("=", "^=", "~=", "<", "<=", ">", ">=", "EQ",
			"NE", "LT", "LE", "GT", "GE"));

	private static final Set<String> CHARACTER_FUNCTIONS = new HashSet<String>(Arrays.asList("UPCASE", "LOWCASE", "STRIP",
			"COMPBL", "COMPRESS", "TRANWRD", "SUBSTR", "CATX"));

	private static final Set<String> STATISTICS = new HashSet<String>(Arrays.asList("MIN", "MAX", "MEDIAN", "MEAN", "SUM",
			"COALESCE"));

	private static final Set<String> TEXT_FUNCTIONS = new HashSet<String>(Arrays.asList("LENGTH", "LENGTHN", "INDEX", "INDEXW"));

	/** the name as the program data vector holds it */
	static String key(String name) {
		return name.trim().toUpperCase(Locale.ROOT);
	}

	static IllegalArgumentException error(String construct) {
		return new IllegalArgumentException("The LASR stand-in does not run " + construct);
	}

	// ---- tokens

	private static final int NUM = 1;
	private static final int STR = 2;
	private static final int NAME = 3;
	private static final int OP = 4;

	private static final class Token {
		final int kind;
		final String text;
		final Object value;

		Token(int kind, String text, Object value) {
			this.kind = kind;
			this.text = text;
			this.value = value;
		}
	}

	private static boolean namePart(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}

	private static List<Token> tokens(String code) {
		List<Token> tokens = new ArrayList<Token>();
		int i = 0;
		int n = code.length();
		next: while (i < n) {
			char c = code.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
			} else if (code.startsWith("/*", i)) {
				int end = code.indexOf("*/", i + 2);
				if (end < 0) {
					throw error("an unclosed comment");
				}
				i = end + 2;
			} else if (c == '\'' || c == '"') {
				StringBuilder text = new StringBuilder();
				for (i++;; i++) {
					if (i >= n) {
						throw error("an unclosed quoted text: " + code.substring(start));
					}
					if (code.charAt(i) == c && (i + 1 >= n || code.charAt(i + 1) != c)) {
						break;
					}
					text.append(code.charAt(i));
					i += code.charAt(i) == c ? 1 : 0;
				}
				int end = ++i;
				while (end < n && Character.isLetter(code.charAt(end))) {
					end++;
				}
				String suffix = code.substring(i, end).toLowerCase(Locale.ROOT);
				if (suffix.equals("d") || suffix.equals("dt") || suffix.equals("t")) {
					tokens.add(new Token(NUM, code.substring(start, end), dateLiteral(text.toString(), suffix)));
					i = end;
				} else {
					tokens.add(new Token(STR, code.substring(start, i), text.toString()));
				}
			} else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(code.charAt(i + 1))) {
				while (i < n && Character.isDigit(code.charAt(i))) {
					i++;
				}
				if (i < n && code.charAt(i) == '.') {
					for (i++; i < n && Character.isDigit(code.charAt(i)); i++) {
					}
				}
				if (i + 1 < n && (code.charAt(i) == 'e' || code.charAt(i) == 'E')) {
					int j = i + 1 + (code.charAt(i + 1) == '+' || code.charAt(i + 1) == '-' ? 1 : 0);
					if (j < n && Character.isDigit(code.charAt(j))) {
						for (i = j; i < n && Character.isDigit(code.charAt(i)); i++) {
						}
					}
				}
				tokens.add(new Token(NUM, code.substring(start, i), Double.valueOf(code.substring(start, i))));
			} else if (Character.isLetter(c) || c == '_') {
				while (i < n && namePart(code.charAt(i))) {
					i++;
				}
				String name = code.substring(start, i);
				if ((name.equalsIgnoreCase("first") || name.equalsIgnoreCase("last")) && i + 1 < n && code.charAt(i) == '.'
						&& (Character.isLetter(code.charAt(i + 1)) || code.charAt(i + 1) == '_')) {
					for (i++; i < n && namePart(code.charAt(i)); i++) {
					}
					name = code.substring(start, i);
				}
				tokens.add(new Token(NAME, name, null));
			} else if (c == '.') {
				tokens.add(new Token(NUM, ".", null));
				i++;
			} else {
				for (String op : OPERATORS) {
					if (code.startsWith(op, i)) {
						tokens.add(new Token(OP, op, null));
						i += op.length();
						continue next;
					}
				}
				throw error("the character '" + c + "' in: " + code);
			}
		}
		return tokens;
	}

	// ---- dates: days and seconds since 1960-01-01

	private static final DateTimeFormatter DATE = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("d")
			.appendPattern("MMM").appendPattern("[uuuu][uu]").toFormatter(Locale.ENGLISH);

	private static Double dateLiteral(String text, String suffix) {
		String t = text.trim();
		try {
			if (suffix.equals("d")) {
				return days(LocalDate.parse(t, DATE));
			}
			if (suffix.equals("t")) {
				return secondsOfDay(t);
			}
			int colon = t.indexOf(':');
			return days(LocalDate.parse(t.substring(0, colon), DATE)) * 86400 + secondsOfDay(t.substring(colon + 1));
		} catch (RuntimeException e) {
			throw error("the date or time literal '" + text + "'" + suffix);
		}
	}

	private static double secondsOfDay(String time) {
		String[] p = time.trim().split(":");
		return Integer.parseInt(p[0]) * 3600 + (p.length > 1 ? Integer.parseInt(p[1]) * 60 : 0)
				+ (p.length > 2 ? Double.parseDouble(p[2]) : 0);
	}

	private static double days(LocalDate date) {
		return ChronoUnit.DAYS.between(EPOCH, date);
	}

	private static LocalDate date(double days) {
		return EPOCH.plusDays((long) Math.floor(days));
	}

	// ---- expressions

	private abstract static class Expr {
		abstract Object eval(Row row);

		/** true for a character result, given the variables */
		boolean character(Map<String, Var> vars) {
			return false;
		}

		void names(List<String> names) {
		}
	}

	private static final class Literal extends Expr {
		final Object value;

		Literal(Object value) {
			this.value = value;
		}

		Object eval(Row row) {
			return value;
		}

		boolean character(Map<String, Var> vars) {
			return value instanceof String;
		}
	}

	private static final class Ref extends Expr {
		final String name;

		Ref(String name) {
			this.name = name;
		}

		Object eval(Row row) {
			return row.get(name);
		}

		boolean character(Map<String, Var> vars) {
			return vars.containsKey(key(name)) && !vars.get(key(name)).column.numeric;
		}

		void names(List<String> names) {
			names.add(name);
		}
	}

	private static final class Unary extends Expr {
		final String op;
		final Expr operand;

		Unary(String op, Expr operand) {
			this.op = op;
			this.operand = operand;
		}

		Object eval(Row row) {
			if (op.equals("NOT")) {
				return bool(!truth(operand.eval(row)));
			}
			Double v = number(operand.eval(row));
			return v == null ? null : op.equals("-") ? -v : v;
		}

		void names(List<String> names) {
			operand.names(names);
		}
	}

	private static final class Binary extends Expr {
		final String op;
		final Expr left;
		final Expr right;

		Binary(String op, Expr left, Expr right) {
			this.op = op;
			this.left = left;
			this.right = right;
		}

		Object eval(Row row) {
			if (op.equals("AND")) {
				return bool(truth(left.eval(row)) && truth(right.eval(row)));
			}
			if (op.equals("OR")) {
				return bool(truth(left.eval(row)) || truth(right.eval(row)));
			}
			if (op.equals("||")) {
				return padded(left, row) + padded(right, row);
			}
			if (COMPARISONS.contains(op)) {
				int c = compare(left.eval(row), right.eval(row));
				return bool(op.equals("=") || op.equals("EQ") ? c == 0 : op.equals("<") || op.equals("LT") ? c < 0
						: op.equals("<=") || op.equals("LE") ? c <= 0 : op.equals(">") || op.equals("GT") ? c > 0
								: op.equals(">=") || op.equals("GE") ? c >= 0 : c != 0);
			}
			Double a = number(left.eval(row));
			Double b = number(right.eval(row));
			if (a == null || b == null) {
				return null;
			}
			double v = op.equals("+") ? a + b : op.equals("-") ? a - b : op.equals("*") ? a * b : op.equals("/") ? a / b : Math.pow(a, b);
			return Double.isNaN(v) || Double.isInfinite(v) ? null : (Object) v;
		}

		private static String padded(Expr operand, Row row) {
			Object value = operand.eval(row);
			String text = value instanceof String ? (String) value : value == null ? "." : MemoryTable.format(value);
			if (operand instanceof Ref) {
				Var var = row.program.vars.get(key(((Ref) operand).name));
				while (var != null && !var.column.numeric && text.length() < var.column.length) {
					text += " ";
				}
			}
			return text;
		}

		boolean character(Map<String, Var> vars) {
			return op.equals("||");
		}

		void names(List<String> names) {
			left.names(names);
			right.names(names);
		}
	}

	private static final class In extends Expr {
		final Expr operand;
		final List<Expr> list;
		final boolean not;

		In(Expr operand, List<Expr> list, boolean not) {
			this.operand = operand;
			this.list = list;
			this.not = not;
		}

		Object eval(Row row) {
			Object value = operand.eval(row);
			boolean found = false;
			for (Expr e : list) {
				found |= compare(value, e.eval(row)) == 0;
			}
			return bool(found != not);
		}

		void names(List<String> names) {
			operand.names(names);
		}
	}

	private static final class Call extends Expr {
		final String name;
		final List<Expr> args;
		/** the informat of input() */
		final String informat;
		Random random;

		Call(String name, List<Expr> args, String informat) {
			this.name = name;
			this.args = args;
			this.informat = informat;
		}

		Object eval(Row row) {
			Object[] a = new Object[args.size()];
			for (int i = 0; i < a.length; i++) {
				a[i] = args.get(i).eval(row);
			}
			return Functions.call(this, a);
		}

		boolean character(Map<String, Var> vars) {
			return CHARACTER_FUNCTIONS.contains(name) || name.equals("INPUT") && informat.startsWith("$");
		}

		void names(List<String> names) {
			for (Expr e : args) {
				e.names(names);
			}
		}
	}

	// ---- values

	static Object bool(boolean b) {
		return b ? 1d : 0d;
	}

	static boolean truth(Object value) {
		Double d = number(value);
		return d != null && d != 0;
	}

	/** a number; a character value read as one, missing when it is none */
	static Double number(Object value) {
		if (value instanceof String) {
			String s = ((String) value).trim();
			try {
				return s.isEmpty() || s.equals(".") ? null : Double.valueOf(s);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return (Double) value;
	}

	static String text(Object value) {
		return value instanceof String ? (String) value : value == null ? "" : MemoryTable.format(value);
	}

	static String rtrim(String s) {
		int end = s.length();
		while (end > 0 && s.charAt(end - 1) == ' ') {
			end--;
		}
		return s.substring(0, end);
	}

	/** missing lowest; two texts without trailing blanks; else as numbers */
	static int compare(Object a, Object b) {
		if (a instanceof String && b instanceof String) {
			return rtrim((String) a).compareTo(rtrim((String) b));
		}
		Double x = number(a);
		Double y = number(b);
		if (x == null || y == null) {
			return (x == null ? 0 : 1) - (y == null ? 0 : 1);
		}
		return x.compareTo(y);
	}

	static boolean missing(Object value) {
		return value instanceof String ? ((String) value).trim().isEmpty() : value == null;
	}

	// ---- statements

	private abstract static class Stmt {
		/** false after delete; */
		abstract boolean run(Row row);
	}

	private static final class Assign extends Stmt {
		final String name;
		final Expr value;

		Assign(String name, Expr value) {
			this.name = name;
			this.value = value;
		}

		boolean run(Row row) {
			row.set(name, value.eval(row));
			return true;
		}
	}

	private static final class If extends Stmt {
		final Expr condition;
		final Stmt then;
		final Stmt otherwise;

		If(Expr condition, Stmt then, Stmt otherwise) {
			this.condition = condition;
			this.then = then;
			this.otherwise = otherwise;
		}

		boolean run(Row row) {
			Stmt s = truth(condition.eval(row)) ? then : otherwise;
			return s == null || s.run(row);
		}
	}

	private static final class Block extends Stmt {
		final List<Stmt> body = new ArrayList<Stmt>();

		boolean run(Row row) {
			for (Stmt s : body) {
				if (!s.run(row)) {
					return false;
				}
			}
			return true;
		}
	}

	/** output; (write), delete; (stop the row), call missing(...) */
	private static final class Action extends Stmt {
		final String verb;
		final List<String> names;

		Action(String verb, List<String> names) {
			this.verb = verb;
			this.names = names;
		}

		boolean run(Row row) {
			if (verb.equals("OUTPUT")) {
				row.output();
			} else if (verb.equals("MISSING")) {
				for (String name : names) {
					row.set(name, null);
				}
			}
			return !verb.equals("DELETE");
		}
	}

	/** a declaration: length, retain, drop; nothing runs */
	private static final class Declaration extends Stmt {
		final String verb;
		final Map<String, Integer> lengths = new LinkedHashMap<String, Integer>();

		Declaration(String verb) {
			this.verb = verb;
		}

		boolean run(Row row) {
			return true;
		}
	}

	// ---- parser

	private final List<Token> tokens;
	private final String code;
	private int at;
	private boolean hasOutput;

	private ServerCode(String code) {
		this.code = code == null ? "" : code;
		this.tokens = tokens(this.code);
	}

	private Token peek() {
		return at < tokens.size() ? tokens.get(at) : null;
	}

	private boolean is(String text) {
		Token t = peek();
		return t != null && t.kind != STR && t.kind != NUM && t.text.equalsIgnoreCase(text);
	}

	private boolean accept(String text) {
		if (is(text)) {
			at++;
			return true;
		}
		return false;
	}

	private void expect(String text) {
		if (!accept(text)) {
			throw unexpected("'" + text + "'");
		}
	}

	/** the ; that ends a statement, which the last statement of the code may leave out */
	private void end() {
		if (peek() != null) {
			expect(";");
		}
	}

	private IllegalArgumentException unexpected(String wanted) {
		Token t = peek();
		return error((t == null ? "the end of the code" : "'" + t.text + "'") + " where " + wanted + " is due, in: " + code);
	}

	private String name() {
		Token t = peek();
		if (t == null || t.kind != NAME) {
			throw unexpected("a name");
		}
		at++;
		return t.text;
	}

	Expr expression() {
		Expr e = and();
		while (accept("OR") || accept("|")) {
			e = new Binary("OR", e, and());
		}
		return e;
	}

	private Expr and() {
		Expr e = comparison();
		while (accept("AND") || accept("&")) {
			e = new Binary("AND", e, comparison());
		}
		return e;
	}

	/** a chain a < b <= c is a < b and b <= c */
	private Expr comparison() {
		Expr left = concatenation();
		Expr chain = null;
		while (true) {
			Token t = peek();
			boolean not = is("NOT") && at + 1 < tokens.size() && tokens.get(at + 1).text.equalsIgnoreCase("IN");
			if (not || is("IN")) {
				at += not ? 2 : 1;
				expect("(");
				List<Expr> list = new ArrayList<Expr>();
				do {
					list.add(concatenation());
				} while (accept(","));
				expect(")");
				Expr in = new In(left, list, not);
				chain = chain == null ? in : new Binary("AND", chain, in);
			} else if (t != null && t.kind != STR && COMPARISONS.contains(t.text.toUpperCase(Locale.ROOT))) {
				at++;
				Expr right = concatenation();
				Expr c = new Binary(t.text.toUpperCase(Locale.ROOT), left, right);
				chain = chain == null ? c : new Binary("AND", chain, c);
				left = right;
			} else {
				return chain == null ? left : chain;
			}
		}
	}

	private Expr concatenation() {
		Expr e = additive();
		while (accept("||") || accept("!!")) {
			e = new Binary("||", e, additive());
		}
		return e;
	}

	private Expr additive() {
		Expr e = multiplicative();
		while (is("+") || is("-")) {
			String op = tokens.get(at++).text;
			e = new Binary(op, e, multiplicative());
		}
		return e;
	}

	private Expr multiplicative() {
		Expr e = power();
		while (is("*") || is("/")) {
			String op = tokens.get(at++).text;
			e = new Binary(op, e, power());
		}
		return e;
	}

	/** a ** b ** c is a ** (b ** c); a sign or not applies to its operand before ** */
	private Expr power() {
		Expr e = prefixed();
		return accept("**") ? new Binary("**", e, power()) : e;
	}

	private Expr prefixed() {
		if (accept("-")) {
			return new Unary("-", prefixed());
		}
		if (accept("+")) {
			return new Unary("+", prefixed());
		}
		if (accept("NOT") || accept("^") || accept("~")) {
			return new Unary("NOT", prefixed());
		}
		return primary();
	}

	private Expr primary() {
		Token t = peek();
		if (t == null) {
			throw unexpected("an operand");
		}
		if (t.kind == NUM || t.kind == STR) {
			at++;
			return new Literal(t.value);
		}
		if (accept("(")) {
			Expr e = expression();
			expect(")");
			return e;
		}
		String name = name();
		if (!accept("(")) {
			return new Ref(name);
		}
		name = key(name);
		List<Expr> args = new ArrayList<Expr>();
		String informat = null;
		if (!is(")")) {
			args.add(expression());
			if (name.equals("INPUT")) {
				expect(",");
				StringBuilder text = new StringBuilder();
				while (peek() != null && !is(")")) {
					text.append(tokens.get(at++).text);
				}
				informat = text.toString().toUpperCase(Locale.ROOT);
			}
			while (accept(",")) {
				args.add(expression());
			}
		}
		expect(")");
		Functions.check(name, args.size());
		return new Call(name, args, informat);
	}

	private Stmt statement() {
		if (accept(";")) {
			return new Block();
		}
		if (accept("IF")) {
			Expr condition = expression();
			expect("THEN");
			Stmt then = statement();
			return new If(condition, then, accept("ELSE") ? statement() : null);
		}
		if (accept("DO")) {
			expect(";");
			Block block = new Block();
			while (!accept("END")) {
				if (peek() == null) {
					throw unexpected("'end'");
				}
				block.body.add(statement());
			}
			end();
			return block;
		}
		if (accept("OUTPUT") || accept("DELETE")) {
			String verb = key(tokens.get(at - 1).text);
			hasOutput |= verb.equals("OUTPUT");
			end();
			return new Action(verb, null);
		}
		if (accept("CALL")) {
			if (!accept("MISSING")) {
				throw unexpected("'missing' (of call missing)");
			}
			expect("(");
			List<String> names = new ArrayList<String>();
			do {
				names.add(name());
			} while (accept(","));
			expect(")");
			end();
			return new Action("MISSING", names);
		}
		if (accept("LENGTH") || accept("RETAIN") || accept("DROP")) {
			Declaration d = new Declaration(key(tokens.get(at - 1).text));
			List<String> pending = new ArrayList<String>();
			while (!accept(";") && peek() != null) {
				Token t = peek();
				if (d.verb.equals("LENGTH") && (is("$") || t != null && t.kind == NUM)) {
					boolean character = accept("$");
					Token length = peek();
					if (length == null || length.kind != NUM || length.value == null || pending.isEmpty()) {
						throw unexpected("a length");
					}
					at++;
					for (String name : pending) {
						d.lengths.put(name, character ? ((Double) length.value).intValue() : -1);
					}
					pending.clear();
				} else {
					pending.add(name());
				}
			}
			if (d.verb.equals("LENGTH") && !pending.isEmpty()) {
				throw unexpected("a length");
			}
			for (String name : pending) {
				d.lengths.put(name, null);
			}
			return d;
		}
		Token t = peek();
		if (t != null && t.kind == NAME && at + 1 < tokens.size() && tokens.get(at + 1).text.equals("=")) {
			at += 2;
			Expr value = expression();
			end();
			return new Assign(t.text, value);
		}
		throw error("the statement " + (t == null ? "" : "'" + t.text + "' ") + "in: " + code);
	}

	// ---- programs

	/** one variable of the program data vector */
	private static final class Var {
		final ColumnDef column;
		final int index;
		/** the length of a length statement, 0 without */
		int declaredLength;
		boolean retained;

		Var(ColumnDef column, int index) {
			this.column = column;
			this.index = index;
		}
	}

	/** a program compiled against a table's columns */
	private static final class Program {
		final Block body = new Block();
		final Map<String, Var> vars = new LinkedHashMap<String, Var>();
		final List<String> byNames;
		final Set<String> dropped = new HashSet<String>();
		/** the names of retain statements, also of variables they come before */
		final Set<String> retainedNames = new HashSet<String>();
		boolean hasOutput;

		Program(List<String> byNames) {
			this.byNames = byNames;
		}

		Var add(String name, boolean numeric, int length) {
			Var var = vars.get(key(name));
			if (var == null) {
				ColumnDef column = MemoryTable.column(name, numeric);
				column.length = numeric ? 8 : Math.max(1, length);
				var = new Var(column, vars.size());
				var.retained = retainedNames.contains(key(name));
				vars.put(key(name), var);
			}
			return var;
		}

		Var get(String name) {
			return vars.get(key(name));
		}

		/** types new variables in the order the code names them */
		void declare(Stmt s) {
			if (s instanceof Assign) {
				Assign a = (Assign) s;
				refer(a.value);
				if (get(a.name) == null) {
					add(a.name, !a.value.character(vars), length(a.value));
				}
			} else if (s instanceof If) {
				refer(((If) s).condition);
				declare(((If) s).then);
				if (((If) s).otherwise != null) {
					declare(((If) s).otherwise);
				}
			} else if (s instanceof Block) {
				for (Stmt b : ((Block) s).body) {
					declare(b);
				}
			} else if (s instanceof Action && ((Action) s).names != null) {
				for (String name : ((Action) s).names) {
					add(name, true, 8);
				}
			} else if (s instanceof Declaration) {
				Declaration d = (Declaration) s;
				for (Map.Entry<String, Integer> e : d.lengths.entrySet()) {
					if (d.verb.equals("DROP")) {
						dropped.add(key(e.getKey()));
					} else if (d.verb.equals("RETAIN")) {
						retainedNames.add(key(e.getKey()));
						if (get(e.getKey()) != null) {
							get(e.getKey()).retained = true;
						}
					} else if (get(e.getKey()) == null) {
						Var var = add(e.getKey(), e.getValue() < 0, e.getValue());
						var.declaredLength = Math.max(0, e.getValue());
					}
				}
			}
		}

		private int length(Expr e) {
			if (e instanceof Literal && e.character(vars)) {
				return ((String) ((Literal) e).value).length();
			}
			if (e instanceof Ref && get(((Ref) e).name) != null) {
				return get(((Ref) e).name).column.length;
			}
			return 200;
		}

		/** a name read before any assignment is a numeric variable; first./last. need a BY variable */
		void refer(Expr e) {
			List<String> names = new ArrayList<String>();
			e.names(names);
			for (String name : names) {
				String k = key(name);
				if (k.startsWith("FIRST.") || k.startsWith("LAST.")) {
					if (!byNames.contains(k.substring(k.indexOf('.') + 1))) {
						throw error(name + ": " + k.substring(k.indexOf('.') + 1) + " is not a BY variable (partition key)");
					}
				} else if (!k.equals("_N_") && !k.equals("__RANKID") && !k.equals("__THREADID")) {
					add(name, true, 8);
				}
			}
		}
	}

	/** the program data vector while the code runs over one row */
	private static final class Row {
		final Program program;
		final Object[] values;
		final List<Object[]> written;
		final List<Integer> sources;
		int n;
		int source;
		boolean[] first;
		boolean[] last;

		Row(Program program, List<Object[]> written, List<Integer> sources) {
			this.program = program;
			this.values = new Object[program.vars.size()];
			this.written = written;
			this.sources = sources;
			for (Var var : program.vars.values()) {
				values[var.index] = MemoryTable.missing(var.column);
			}
		}

		Object get(String name) {
			name = key(name);
			Var var = program.vars.get(name);
			if (var != null) {
				return values[var.index];
			}
			if (name.equals("_N_")) {
				return (double) n;
			}
			if (name.equals("__RANKID") || name.equals("__THREADID")) {
				return 0d;
			}
			int by = program.byNames.indexOf(name.substring(name.indexOf('.') + 1));
			return bool(name.startsWith("FIRST.") ? first[by] : last[by]);
		}

		void set(String name, Object value) {
			Var var = program.get(name);
			if (var.column.numeric) {
				values[var.index] = number(value);
			} else {
				String s = rtrim(text(value));
				values[var.index] = var.declaredLength > 0 && s.length() > var.declaredLength ? s.substring(0, var.declaredLength) : s;
			}
		}

		void output() {
			written.add(values.clone());
			sources.add(source);
		}
	}

	/** the rows written by a program, with all its variables but the dropped ones */
	static final class Result {
		final MemoryTable table;
		/** per written row, the index of the input row it was written for */
		final List<Integer> sources = new ArrayList<Integer>();

		Result(MemoryTable table) {
			this.table = table;
		}
	}

	/**
	 * Runs the code over the rows of the table, in partition order; a row is written at each
	 * output; or, without any, at the end of the code unless deleted.
	 */
	static Result run(String code, MemoryTable in) {
		ServerCode parsed = new ServerCode(code);
		Program program = new Program(new ArrayList<String>());
		for (String key : in.partitionVarNames) {
			program.byNames.add(key(key));
		}
		for (ColumnDef c : in.columns) {
			program.vars.put(key(c.name), new Var(MemoryTable.copyOf(c), program.vars.size()));
			program.get(c.name).retained = true;
		}
		while (parsed.peek() != null) {
			program.body.body.add(parsed.statement());
		}
		program.hasOutput = parsed.hasOutput;
		program.declare(program.body);

		final int[] by = new int[program.byNames.size()];
		for (int i = 0; i < by.length; i++) {
			by[i] = in.require(program.byNames.get(i));
		}
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < in.rows.size(); i++) {
			order.add(i);
		}
		final List<Object[]> rows = in.rows;
		final Comparator<Object[]> partitionOrder = LASRClient.rowOrder(by, null);
		Collections.sort(order, (a, b) -> partitionOrder.compare(rows.get(a), rows.get(b)));

		List<Object[]> written = new ArrayList<Object[]>();
		Result result = new Result(new MemoryTable(MemoryTable.tempName()));
		Row row = new Row(program, written, result.sources);
		int width = in.columns.size();
		for (int i = 0; i < order.size(); i++) {
			Object[] input = rows.get(order.get(i));
			System.arraycopy(input, 0, row.values, 0, width);
			for (Var var : program.vars.values()) {
				if (!var.retained) {
					row.values[var.index] = MemoryTable.missing(var.column);
				}
			}
			row.n = i + 1;
			row.source = order.get(i);
			row.first = new boolean[by.length];
			row.last = new boolean[by.length];
			boolean first = i == 0;
			boolean last = i == order.size() - 1;
			for (int k = 0; k < by.length; k++) {
				first = first || MemoryTable.VALUE_ORDER.compare(rows.get(order.get(i - 1))[by[k]], input[by[k]]) != 0;
				last = last || MemoryTable.VALUE_ORDER.compare(rows.get(order.get(i + 1))[by[k]], input[by[k]]) != 0;
				row.first[k] = first;
				row.last[k] = last;
			}
			if (program.body.run(row) && !program.hasOutput) {
				row.output();
			}
		}

		List<Integer> kept = new ArrayList<Integer>();
		for (Var var : program.vars.values()) {
			if (!program.dropped.contains(key(var.column.name))) {
				kept.add(var.index);
				result.table.columns.add(var.column);
			}
		}
		for (Object[] values : written) {
			Object[] out = new Object[kept.size()];
			for (int i = 0; i < out.length; i++) {
				out[i] = values[kept.get(i)];
			}
			result.table.rows.add(out);
		}
		for (String key : in.partitionVarNames) {
			if (result.table.index(key) >= 0) {
				result.table.partitionVarNames.add(key);
			}
		}
		return result;
	}

	/** the table with the named columns computed by the code (numeric missing when it sets none) */
	static MemoryTable compute(MemoryTable in, String code, List<String> names) {
		MemoryTable out = run(code, in).table;
		for (String name : names) {
			if (out.index(name) < 0) {
				out.addColumn(name, true, null);
			}
		}
		for (int i = out.columns.size() - 1; i >= 0; i--) {
			String name = out.columns.get(i).name;
			if (in.index(name) < 0 && !containsIgnoreCase(names, name)) {
				out.removeColumn(i);
			}
		}
		out.name = in.name;
		return out;
	}

	static boolean containsIgnoreCase(List<String> names, String name) {
		for (String n : names) {
			if (n.trim().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/** the rows of the table that the WHERE text is true for (a trailing ; allowed) */
	static List<Object[]> where(String text, MemoryTable in) {
		ServerCode parsed = new ServerCode(text);
		Expr condition = parsed.expression();
		parsed.accept(";");
		if (parsed.peek() != null) {
			throw parsed.unexpected("the end of the WHERE text");
		}
		Program program = new Program(Collections.<String> emptyList());
		for (ColumnDef c : in.columns) {
			program.add(c.name, c.numeric, c.length);
		}
		List<String> names = new ArrayList<String>();
		condition.names(names);
		for (String name : names) {
			if (program.get(name) == null) {
				throw new IllegalArgumentException("Variable " + name + " of the WHERE text " + text + " is not in table " + in.name);
			}
		}
		Row row = new Row(program, null, null);
		List<Object[]> kept = new ArrayList<Object[]>();
		for (Object[] values : in.rows) {
			System.arraycopy(values, 0, row.values, 0, values.length);
			if (truth(condition.eval(row))) {
				kept.add(values);
			}
		}
		return kept;
	}

	// ---- functions

	private static final class Functions {

		private static final Map<String, int[]> ARITY = new HashMap<String, int[]>();

		static {
			for (String f : "SQRT EXP INT ABS CEIL FLOOR LOG LOG2 LOG10 LENGTH LENGTHN UPCASE LOWCASE STRIP COMPBL YEAR MONTH DAY WEEK WEEKDAY HOUR MINUTE SECOND DATEPART TIMEPART MISSING RANUNI"
					.split(" ")) {
				ARITY.put(f, new int[] { 1, 1 });
			}
			for (String f : "MIN MAX MEDIAN MEAN SUM COALESCE".split(" ")) {
				ARITY.put(f, new int[] { 1, Integer.MAX_VALUE });
			}
			ARITY.put("CATX", new int[] { 1, Integer.MAX_VALUE });
			ARITY.put("MOD", new int[] { 2, 2 });
			ARITY.put("ROUND", new int[] { 1, 2 });
			ARITY.put("INDEX", new int[] { 2, 2 });
			ARITY.put("INDEXW", new int[] { 2, 3 });
			ARITY.put("COMPRESS", new int[] { 1, 2 });
			ARITY.put("TRANWRD", new int[] { 3, 3 });
			ARITY.put("SUBSTR", new int[] { 2, 3 });
			ARITY.put("MDY", new int[] { 3, 3 });
			ARITY.put("DHMS", new int[] { 4, 4 });
			ARITY.put("INPUT", new int[] { 1, 1 });
			for (String f : "TODAY DATE DATETIME".split(" ")) {
				ARITY.put(f, new int[] { 0, 0 });
			}
		}

		static void check(String name, int count) {
			int[] arity = ARITY.get(name);
			if (arity == null) {
				throw error("the function " + name.toLowerCase(Locale.ROOT));
			}
			if (count < arity[0] || count > arity[1]) {
				throw error(name.toLowerCase(Locale.ROOT) + " with " + count + " arguments");
			}
		}

		private static Double num(Object[] a, int i) {
			return number(a[i]);
		}

		private static Object ok(double v) {
			return Double.isNaN(v) || Double.isInfinite(v) ? null : (Object) v;
		}

		static Object call(Call call, Object[] a) {
			String f = call.name;
			if (f.equals("MISSING")) {
				return bool(missing(a[0]));
			}
			if (f.equals("CATX")) {
				StringBuilder s = new StringBuilder();
				for (int i = 1; i < a.length; i++) {
					if (!missing(a[i])) {
						s.append(s.length() > 0 ? text(a[0]).trim() : "").append(text(a[i]).trim());
					}
				}
				return s.toString();
			}
			if (f.equals("INPUT")) {
				return input(text(a[0]), call.informat);
			}
			if (f.equals("TODAY") || f.equals("DATE")) {
				return days(LocalDate.now());
			}
			if (f.equals("DATETIME")) {
				return MemoryTable.serverTime(System.currentTimeMillis());
			}
			if (STATISTICS.contains(f)) {
				List<Double> values = new ArrayList<Double>();
				for (Object v : a) {
					if (number(v) != null) {
						values.add(number(v));
					}
				}
				if (values.isEmpty()) {
					return null;
				}
				if (f.equals("COALESCE")) {
					return values.get(0);
				}
				Collections.sort(values);
				double sum = 0;
				for (double v : values) {
					sum += v;
				}
				int m = values.size();
				return f.equals("MIN") ? values.get(0) : f.equals("MAX") ? values.get(m - 1) : f.equals("SUM") ? sum
						: f.equals("MEAN") ? sum / m : (values.get((m - 1) / 2) + values.get(m / 2)) / 2;
			}
			if (CHARACTER_FUNCTIONS.contains(f) || TEXT_FUNCTIONS.contains(f)) {
				return textFunction(f, a);
			}
			Double x = num(a, 0);
			if (f.equals("RANUNI")) {
				// Each ranuni call in the code seeds its own java.util.Random once, with the
				// argument of its first evaluation, and later rows draw from that stream. The
				// server uses another generator, so the same seed gives different numbers here
				// than on the server.
				if (call.random == null) {
					call.random = new Random(x == null ? 0 : x.longValue());
				}
				return call.random.nextDouble();
			}
			for (Object v : a) {
				if (number(v) == null) {
					return null;
				}
			}
			switch (f) {
			case "SQRT":
				return ok(Math.sqrt(x));
			case "EXP":
				return ok(Math.exp(x));
			case "INT":
				return x < 0 ? Math.ceil(x) : Math.floor(x);
			case "ABS":
				return Math.abs(x);
			case "CEIL":
				return Math.ceil(x);
			case "FLOOR":
				return Math.floor(x);
			case "LOG":
				return x <= 0 ? null : ok(Math.log(x));
			case "LOG2":
				return x <= 0 ? null : ok(Math.log(x) / Math.log(2));
			case "LOG10":
				return x <= 0 ? null : ok(Math.log10(x));
			case "MOD":
				return ok(x % num(a, 1));
			case "ROUND":
				double unit = a.length > 1 ? num(a, 1) : 1;
				if (unit <= 0) {
					return null;
				}
				BigDecimal u = new BigDecimal(Double.toString(unit));
				return new BigDecimal(Double.toString(x)).divide(u, 0, RoundingMode.HALF_UP).multiply(u).doubleValue();
			case "YEAR":
				return (double) date(x).getYear();
			case "MONTH":
				return (double) date(x).getMonthValue();
			case "DAY":
				return (double) date(x).getDayOfMonth();
			case "WEEKDAY":
				return (double) (date(x).getDayOfWeek().getValue() % 7 + 1);
			case "WEEK":
				LocalDate d = date(x);
				int firstSunday = (7 - d.withDayOfYear(1).getDayOfWeek().getValue() % 7) % 7;
				int yday = d.getDayOfYear() - 1;
				return (double) (yday < firstSunday ? 0 : 1 + (yday - firstSunday) / 7);
			case "HOUR":
				return Math.floor(mod(x, 86400) / 3600);
			case "MINUTE":
				return Math.floor(mod(x, 3600) / 60);
			case "SECOND":
				return mod(x, 60);
			case "DATEPART":
				return Math.floor(x / 86400);
			case "TIMEPART":
				return mod(x, 86400);
			case "MDY":
				try {
					return days(LocalDate.of(num(a, 2).intValue(), x.intValue(), num(a, 1).intValue()));
				} catch (RuntimeException e) {
					return null;
				}
			case "DHMS":
				return Math.floor(x) * 86400 + num(a, 1) * 3600 + num(a, 2) * 60 + num(a, 3);
			default:
				throw error("the function " + f.toLowerCase(Locale.ROOT));
			}
		}

		private static double mod(double x, double m) {
			double r = x % m;
			return r < 0 ? r + m : r;
		}

		private static Object textFunction(String f, Object[] a) {
			String s = text(a[0]);
			switch (f) {
			case "LENGTH":
				return (double) Math.max(1, rtrim(s).length());
			case "LENGTHN":
				return (double) rtrim(s).length();
			case "UPCASE":
				return s.toUpperCase(Locale.ROOT);
			case "LOWCASE":
				return s.toLowerCase(Locale.ROOT);
			case "STRIP":
				return s.trim();
			case "COMPBL":
				return s.replaceAll(" {2,}", " ");
			case "COMPRESS":
				String chars = a.length > 1 ? text(a[1]) : " ";
				StringBuilder kept = new StringBuilder();
				for (char c : s.toCharArray()) {
					if (chars.indexOf(c) < 0) {
						kept.append(c);
					}
				}
				return kept.toString();
			case "TRANWRD":
				String from = text(a[1]);
				return from.isEmpty() ? s : s.replace(from, text(a[2]));
			case "SUBSTR":
				Double pos = number(a[1]);
				Double len = a.length > 2 ? number(a[2]) : null;
				if (pos == null || pos < 1 || pos > s.length() || a.length > 2 && (len == null || len < 0)) {
					return "";
				}
				int start = pos.intValue() - 1;
				return s.substring(start, len == null ? s.length() : Math.min(s.length(), start + len.intValue()));
			case "INDEX":
				return (double) (s.indexOf(text(a[1])) + 1);
			default:
				String word = text(a[1]).trim();
				String delimiters = a.length > 2 ? text(a[2]) : " ";
				for (int i = s.indexOf(word); i >= 0 && !word.isEmpty(); i = s.indexOf(word, i + 1)) {
					int end = i + word.length();
					if ((i == 0 || delimiters.indexOf(s.charAt(i - 1)) >= 0)
							&& (end == s.length() || delimiters.indexOf(s.charAt(end)) >= 0)) {
						return (double) (i + 1);
					}
				}
				return 0d;
			}
		}

		/** the value of the text read with the informat */
		private static Object input(String text, String informat) {
			String name = informat.replaceAll("[0-9.]+$", "");
			String s = text.trim();
			if (name.startsWith("$")) {
				if (!name.equals("$") && !name.equals("$CHAR")) {
					throw error("the informat " + informat);
				}
				return text;
			}
			if (s.isEmpty() || s.equals(".")) {
				return null;
			}
			try {
				switch (name) {
				case "":
				case "BEST":
				case "F":
					return Double.valueOf(s);
				case "COMMA":
				case "DOLLAR":
					return Double.valueOf(s.replaceAll("[,$]", ""));
				case "DATE":
					return days(LocalDate.parse(s, DATE));
				case "DATETIME":
					return dateLiteral(s, "dt");
				case "MMDDYY":
				case "DDMMYY":
				case "YYMMDD":
					String pattern = name.equals("MMDDYY") ? "M[/][-]d[/][-]uuuu" : name.equals("DDMMYY") ? "d[/][-]M[/][-]uuuu" : "uuuu[/][-]M[/][-]d";
					return days(LocalDate.parse(s, DateTimeFormatter.ofPattern(pattern)));
				default:
					throw error("the informat " + informat);
				}
			} catch (NumberFormatException | DateTimeParseException e) {
				return null;
			}
		}
	}
}
