// Generated from VsdExpression.g4 by ANTLR 4.5.3
package com.ralnoro.vsm.expr;
import org.antlr.v4.runtime.atn.*;
import org.antlr.v4.runtime.dfa.DFA;
import org.antlr.v4.runtime.*;
import org.antlr.v4.runtime.misc.*;
import org.antlr.v4.runtime.tree.*;
import java.util.List;
import java.util.Iterator;
import java.util.ArrayList;

/**
 * Recursive-descent parser over a TokenStream. Each rule method opens a context node and picks an
 * alternative, either by a switch on the next token or by adaptivePredict over the shared ATN. It
 * then calls its sub-rules in order and returns the node, so the Java call stack mirrors the parse
 * tree. expression() is the outermost rule and takes either a bare value, a value list or a full
 * condition. Each node type forwards to its own pair of VsdExpressionListener hooks and its own
 * VsdExpressionVisitor method, one per rule or labeled alternative.
 */
@SuppressWarnings({"all", "warnings", "unchecked", "unused", "cast"})
public class VsdExpressionParser extends Parser {
	static { RuntimeMetaData.checkVersion("4.5.3", RuntimeMetaData.VERSION); }

	// One DFA per decision of the ATN, created empty by the static block at the end of the class
	// and shared by every instance. adaptivePredict adds states to them as inputs are parsed, so a
	// prediction worked out for one parse is reused by later parses, even on other parser
	// instances.
	protected static final DFA[] _decisionToDFA;
	// Prediction-context cache passed to every ParserATNSimulator this class creates, so the
	// contexts built while predicting are shared across instances instead of being rebuilt by each
	// one.
	protected static final PredictionContextCache _sharedContextCache =
		new PredictionContextCache();
	// Token types. Every LA(1) test and match call compares the stream's token types with these
	// numbers, so the lexer feeding this parser has to number its tokens the same way; renumbering
	// one side alone makes valid input fail. The mask tests further down rely on the operator
	// types they group, EQ through SLASH, all lying below 64.
	public static final int
		SQRT=1, EXP=2, INT=3, ABS=4, CEIL=5, MOD=6, ROUND=7, FLOOR=8, LOG=9, LOG2=10, 
		LOG10=11, MIN=12, MAX=13, MEDIAN=14, COALESCE=15, MEAN=16, SUM=17, LENGTH=18, 
		LENGTHN=19, INDEX=20, INDEXW=21, YEAR=22, MONTH=23, DAY=24, WEEK=25, WEEKDAY=26, 
		HOUR=27, MINUTE=28, SECOND=29, UPCASE=30, LOWCASE=31, STRIP=32, COMPBL=33, 
		COMPRESS=34, TRANWRD=35, SUBSTR=36, MDY=37, DHMS=38, DATEPART=39, TIMEPART=40, 
		TODAY=41, DATEF=42, DATETIMEF=43, INPUT=44, ISMISSING=45, ISNOTMISSING=46, 
		AND=47, OR=48, NOT=49, IN=50, EQ=51, NE=52, LE=53, LT=54, GE=55, GT=56, 
		CONCAT=57, POW=58, PLUS=59, MINUS=60, STAR=61, SLASH=62, LPAREN=63, RPAREN=64, 
		COMMA=65, DATELIT=66, DATETIMELIT=67, TIMELIT=68, STRINGLIT=69, REGDATETIME=70, 
		REGDATE=71, TIMEOFDAY=72, SASFORMAT=73, ZERO=74, NUMBER=75, DOT=76, ID=77, 
		WS=78, ERRCHAR=79;
	// Rule indices. Each is also the slot of that rule's name in ruleNames, the value its
	// context's getRuleIndex returns, and the third argument its rule method passes to enterRule.
	public static final int
		RULE_expression = 0, RULE_variableOrValue = 1, RULE_logicalExpression = 2, 
		RULE_booleanAndExpression = 3, RULE_equalityExpression = 4, RULE_relationalExpression = 5, 
		RULE_inOperator = 6, RULE_in = 7, RULE_list = 8, RULE_missingExpressions = 9, 
		RULE_notMissingExpressions = 10, RULE_missingExpr = 11, RULE_notmissingExpr = 12, 
		RULE_stringConcatExpression = 13, RULE_additiveExpression = 14, RULE_multiplicativeExpression = 15, 
		RULE_powerExpression = 16, RULE_primaryExpr = 17, RULE_parenthesizedLogicalExpr = 18, 
		RULE_negatedPrimaryExpr = 19, RULE_invertedPrimaryExpr = 20, RULE_numericOpers = 21, 
		RULE_addOper = 22, RULE_minusOper = 23, RULE_multOper = 24, RULE_divOper = 25, 
		RULE_powOper = 26, RULE_numericExpr = 27, RULE_parameter = 28, RULE_numargs = 29, 
		RULE_posnumargs = 30, RULE_nonnegnumargs = 31, RULE_varOrVal = 32, RULE_val = 33, 
		RULE_var = 34, RULE_col = 35, RULE_varnum = 36, RULE_varfuncstr = 37, 
		RULE_vardate = 38, RULE_vardatetime = 39, RULE_func = 40, RULE_numFunctions = 41, 
		RULE_numColFunctions = 42, RULE_stringFunctions = 43, RULE_dateFunctions = 44, 
		RULE_untypedFunctions = 45, RULE_sqrtfunc = 46, RULE_expfunc = 47, RULE_intfunc = 48, 
		RULE_numcolfunc = 49, RULE_absfunc = 50, RULE_ceilfunc = 51, RULE_modfunc = 52, 
		RULE_roundfunc = 53, RULE_floorfunc = 54, RULE_logfunc = 55, RULE_log2func = 56, 
		RULE_log10func = 57, RULE_minfunc = 58, RULE_maxfunc = 59, RULE_medianfunc = 60, 
		RULE_coalescefunc = 61, RULE_numfunc = 62, RULE_extractyearfunc = 63, 
		RULE_extractmonthfunc = 64, RULE_extractdayfunc = 65, RULE_extractweekfunc = 66, 
		RULE_meanfunc = 67, RULE_extractweekdayfunc = 68, RULE_sumfunc = 69, RULE_lengthfunc = 70, 
		RULE_extracthourfunc = 71, RULE_extractminutefunc = 72, RULE_extractsecondfunc = 73, 
		RULE_lengthnfunc = 74, RULE_indexfunc = 75, RULE_indexwfunc = 76, RULE_upcasefunc = 77, 
		RULE_lowcasefunc = 78, RULE_stripfunc = 79, RULE_stringfunc = 80, RULE_compblfunc = 81, 
		RULE_compressfunc = 82, RULE_tranwrdfunc = 83, RULE_mdyfunc = 84, RULE_datepartfunc = 85, 
		RULE_substrfunc = 86, RULE_substrings = 87, RULE_datefunc = 88, RULE_dhmsfunc = 89, 
		RULE_timepartfunc = 90, RULE_currdatefunc = 91, RULE_currdatetimefunc = 92, 
		RULE_untypedfuncs = 93, RULE_inputfunc = 94, RULE_sasformattypes = 95, 
		RULE_vdate = 96, RULE_vdatetime = 97, RULE_date = 98, RULE_datetime = 99, 
		RULE_times = 100, RULE_time = 101, RULE_regdate = 102, RULE_regdatetime = 103, 
		RULE_strings = 104, RULE_string = 105, RULE_num = 106, RULE_zero = 107, 
		RULE_negnumbs = 108, RULE_nonnegnumbs = 109;
	// Rule names by RULE_ index. Error reports and toStringTree look names up here, so this order
	// has to track the RULE_ constants exactly, with expression first at index 0 and nonnegnumbs
	// last at 109.
	public static final String[] ruleNames = {
		"expression", "variableOrValue", "logicalExpression", "booleanAndExpression", 
		"equalityExpression", "relationalExpression", "inOperator", "in", "list", 
		"missingExpressions", "notMissingExpressions", "missingExpr", "notmissingExpr", 
		"stringConcatExpression", "additiveExpression", "multiplicativeExpression", 
		"powerExpression", "primaryExpr", "parenthesizedLogicalExpr", "negatedPrimaryExpr", 
		"invertedPrimaryExpr", "numericOpers", "addOper", "minusOper", "multOper", 
		"divOper", "powOper", "numericExpr", "parameter", "numargs", "posnumargs", 
		"nonnegnumargs", "varOrVal", "val", "var", "col", "varnum", "varfuncstr", 
		"vardate", "vardatetime", "func", "numFunctions", "numColFunctions", "stringFunctions", 
		"dateFunctions", "untypedFunctions", "sqrtfunc", "expfunc", "intfunc", 
		"numcolfunc", "absfunc", "ceilfunc", "modfunc", "roundfunc", "floorfunc", 
		"logfunc", "log2func", "log10func", "minfunc", "maxfunc", "medianfunc", 
		"coalescefunc", "numfunc", "extractyearfunc", "extractmonthfunc", "extractdayfunc", 
		"extractweekfunc", "meanfunc", "extractweekdayfunc", "sumfunc", "lengthfunc", 
		"extracthourfunc", "extractminutefunc", "extractsecondfunc", "lengthnfunc", 
		"indexfunc", "indexwfunc", "upcasefunc", "lowcasefunc", "stripfunc", "stringfunc", 
		"compblfunc", "compressfunc", "tranwrdfunc", "mdyfunc", "datepartfunc", 
		"substrfunc", "substrings", "datefunc", "dhmsfunc", "timepartfunc", "currdatefunc", 
		"currdatetimefunc", "untypedfuncs", "inputfunc", "sasformattypes", "vdate", 
		"vdatetime", "date", "datetime", "times", "time", "regdate", "regdatetime", 
		"strings", "string", "num", "zero", "negnumbs", "nonnegnumbs"
	};

	// Fixed spellings by token type, null where a token has no single spelling. The table has 77
	// entries and ends at DOT (76), so ID (77), WS and ERRCHAR lie past its end. The tokens with a
	// fixed spelling are POW through COMMA, plus ZERO and DOT.
	private static final String[] _LITERAL_NAMES = {
		null, null, null, null, null, null, null, null, null, null, null, null, 
		null, null, null, null, null, null, null, null, null, null, null, null, 
		null, null, null, null, null, null, null, null, null, null, null, null, 
		null, null, null, null, null, null, null, null, null, null, null, null, 
		null, null, null, null, null, null, null, null, null, null, "'**'", "'+'", 
		"'-'", "'*'", "'/'", "'('", "')'", "','", null, null, null, null, null, 
		null, null, null, "'0'", null, "'.'"
	};
	// Constant names by token type, with slot 0 empty: 80 entries covering SQRT (1) through
	// ERRCHAR (79), one per constant above.
	private static final String[] _SYMBOLIC_NAMES = {
		null, "SQRT", "EXP", "INT", "ABS", "CEIL", "MOD", "ROUND", "FLOOR", "LOG", 
		"LOG2", "LOG10", "MIN", "MAX", "MEDIAN", "COALESCE", "MEAN", "SUM", "LENGTH", 
		"LENGTHN", "INDEX", "INDEXW", "YEAR", "MONTH", "DAY", "WEEK", "WEEKDAY", 
		"HOUR", "MINUTE", "SECOND", "UPCASE", "LOWCASE", "STRIP", "COMPBL", "COMPRESS", 
		"TRANWRD", "SUBSTR", "MDY", "DHMS", "DATEPART", "TIMEPART", "TODAY", "DATEF", 
		"DATETIMEF", "INPUT", "ISMISSING", "ISNOTMISSING", "AND", "OR", "NOT", 
		"IN", "EQ", "NE", "LE", "LT", "GE", "GT", "CONCAT", "POW", "PLUS", "MINUS", 
		"STAR", "SLASH", "LPAREN", "RPAREN", "COMMA", "DATELIT", "DATETIMELIT", 
		"TIMELIT", "STRINGLIT", "REGDATETIME", "REGDATE", "TIMEOFDAY", "SASFORMAT", 
		"ZERO", "NUMBER", "DOT", "ID", "WS", "ERRCHAR"
	};
	// Joins the two tables into the one Vocabulary that every instance reports through
	// getVocabulary.
	public static final Vocabulary VOCABULARY = new VocabularyImpl(_LITERAL_NAMES, _SYMBOLIC_NAMES);

	/**
	 * @deprecated Use {@link #VOCABULARY} instead.
	 */
	@Deprecated
	public static final String[] tokenNames;
	static {
		// Builds the deprecated name table with one slot per symbolic entry, 80 in all. Each slot
		// gets the fixed spelling where there is one, else the constant name, else <INVALID>. So
		// POW (58) gets '**', SQRT (1) gets SQRT, and type 0, which has neither, gets <INVALID>.
		// Types from 77 upward lie past the literal table and getLiteralName returns null for
		// them, so ID (77) falls back to its constant name.
		tokenNames = new String[_SYMBOLIC_NAMES.length];
		for (int i = 0; i < tokenNames.length; i++) {
			tokenNames[i] = VOCABULARY.getLiteralName(i);
			if (tokenNames[i] == null) {
				tokenNames[i] = VOCABULARY.getSymbolicName(i);
			}

			if (tokenNames[i] == null) {
				tokenNames[i] = "<INVALID>";
			}
		}
	}

	// Kept for callers of the deprecated API. It hands back the shared static array itself, not a
	// copy, so a caller that writes into it changes the names every parser instance reports.
	@Override
	@Deprecated
	public String[] getTokenNames() {
		return tokenNames;
	}

	// Error messages name tokens through this vocabulary's getDisplayName, which prefers the
	// quoted spelling, then the constant name, then the bare number. An unexpected POW therefore
	// shows as '**' and an unexpected ID as ID.
	@Override

	public Vocabulary getVocabulary() {
		return VOCABULARY;
	}

	@Override
	public String getGrammarFileName() { return "VsdExpression.g4"; }

	@Override
	public String[] getRuleNames() { return ruleNames; }

	// Both return tables built once at class load and shared by all instances. The ATN is what
	// adaptivePredict and the error strategy walk, and the string is the serialized form it was
	// read from.
	@Override
	public String getSerializedATN() { return _serializedATN; }

	@Override
	public ATN getATN() { return _ATN; }

	// Each instance gets its own ParserATNSimulator but shares _ATN, _decisionToDFA and
	// _sharedContextCache with all others. The error strategy is the DefaultErrorStrategy that
	// Parser starts with, which reports and recovers rather than throwing. A caller that needs bad
	// input to fail has to install another strategy, such as BailErrorStrategy, or check
	// getNumberOfSyntaxErrors after the parse.
	public VsdExpressionParser(TokenStream input) {
		super(input);
		_interp = new ParserATNSimulator(this,_ATN,_decisionToDFA,_sharedContextCache);
	}
	// Node for the outermost rule. After a clean parse exactly one of variableOrValue() and
	// logicalExpression() is non-null. EOF() is non-null only beside logicalExpression, because
	// each variableOrValue form matches its own EOF inside that child.
	public static class ExpressionContext extends ParserRuleContext {
		public VariableOrValueContext variableOrValue() {
			return getRuleContext(VariableOrValueContext.class,0);
		}
		public LogicalExpressionContext logicalExpression() {
			return getRuleContext(LogicalExpressionContext.class,0);
		}
		public TerminalNode EOF() { return getToken(VsdExpressionParser.EOF, 0); }
		public ExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_expression; }
		/**
		 * Enter and exit hooks fire only for a VsdExpressionListener. A plain ParseTreeListener
		 * walked over the tree still gets enterEveryRule and exitEveryRule from ParseTreeWalker,
		 * but no per-rule call. Every context class in this parser follows the same pattern.
		 */
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitExpression(this);
		}
		/**
		 * Double dispatch: a VsdExpressionVisitor gets visitExpression with this node. Any other
		 * visitor visits the children in order and combines their results with its own
		 * aggregateResult. Every context class below does the same with its own visit method.
		 */
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitExpression(this);
			else return visitor.visitChildren(this);
		}
	}

	// Decision 0 looks ahead as far as it must to tell the two forms apart. A comma list such as
	// a, 1 can only be alternative 1, and a comparison such as x GT 3 can only be alternative 2. A
	// lone value such as 5 fits both, and ANTLR settles such an ambiguity on the lower-numbered
	// alternative. So 5 comes back as a ValOnlyContext under variableOrValue rather than as a
	// one-operand logical expression, and a consumer looking for a condition must first check
	// which child is set.
	public final ExpressionContext expression() throws RecognitionException {
		// _ctx is the caller's node (null at the top) and getState() is the ATN state the caller
		// stood in. Together they let error recovery work out which tokens may legally follow this
		// rule.
		ExpressionContext _localctx = new ExpressionContext(_ctx, getState());
		enterRule(_localctx, 0, RULE_expression);
		try {
			// setState records the ATN state before each step, so an error raised inside is
			// reported and recovered against the right point. The numbers index states of _ATN and
			// mean nothing outside it; every rule method in this parser uses them the same way.
			setState(224);
			// Under the default strategy, sync at a decision checks the next token. If that token
			// cannot start any alternative, one stray token may be dropped; otherwise
			// InputMismatchException is thrown into the catch below before adaptivePredict sees
			// the bad input.
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,0,_ctx) ) {
			case 1:
				// enterOuterAlt makes _localctx the current node for the chosen alternative. Here
				// it is the node enterRule already opened, so nothing in the tree moves.
				enterOuterAlt(_localctx, 1);
				{
				setState(220);
				variableOrValue();
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(221);
				logicalExpression();
				setState(222);
				// Requiring EOF makes trailing tokens an error. Without it, x GT 3 followed by
				// stray text would parse its prefix and leave the rest unread without any report.
				match(EOF);
				}
				break;
			}
		}
		catch (RecognitionException re) {
			// On a syntax error the exception is kept on the node and reported to the parser's
			// error listeners, and recover skips tokens until one that may follow this rule. The
			// method then returns the partial node instead of throwing. Callers learn of failures
			// through the listeners, getNumberOfSyntaxErrors or each node's exception field. Every
			// rule method below handles errors the same way.
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			// exitRule in the finally pops this node and fires exit events for any parse listeners
			// added to the parser, also after an error, so the context stack stays balanced.
			exitRule();
		}
		return _localctx;
	}

	// Base for the four labeled forms. The parser swaps it for one of the subclasses before
	// entering an alternative, so consumers meet VarOnly, ValOnly, ListOnly or VorvlistOnly. The
	// no-argument constructor and copyFrom serve that swap, and this base class has no listener or
	// visitor hooks of its own.
	public static class VariableOrValueContext extends ParserRuleContext {
		public VariableOrValueContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_variableOrValue; }
	 
		public VariableOrValueContext() { }
		/**
		 * Copies the parent, the invoking state and the start and stop tokens from the base node,
		 * so the labeled node can take its place in the tree unchanged.
		 */
		public void copyFrom(VariableOrValueContext ctx) {
			super.copyFrom(ctx);
		}
	}
	// A single literal followed by end of input, such as 5 or a date literal; getChild(0) is the
	// val and getChild(1) the EOF token.
	public static class ValOnlyContext extends VariableOrValueContext {
		public ValContext val() {
			return getRuleContext(ValContext.class,0);
		}
		public TerminalNode EOF() { return getToken(VsdExpressionParser.EOF, 0); }
		public ValOnlyContext(VariableOrValueContext ctx) { copyFrom(ctx); }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterValOnly(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitValOnly(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitValOnly(this);
			else return visitor.visitChildren(this);
		}
	}
	// A single column followed by end of input. var().col().ID().getText() reaches the name, which
	// takes three steps because var and col are separate rules.
	public static class VarOnlyContext extends VariableOrValueContext {
		public VarContext var() {
			return getRuleContext(VarContext.class,0);
		}
		public TerminalNode EOF() { return getToken(VsdExpressionParser.EOF, 0); }
		public VarOnlyContext(VariableOrValueContext ctx) { copyFrom(ctx); }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterVarOnly(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitVarOnly(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitVarOnly(this);
			else return visitor.visitChildren(this);
		}
	}
	// Literals separated by commas, with no column among them, then end of input. For 1, 2, 3,
	// list().val(i) returns the three literals in order, and this node's own children are just
	// list and EOF.
	public static class ListOnlyContext extends VariableOrValueContext {
		public ListContext list() {
			return getRuleContext(ListContext.class,0);
		}
		public TerminalNode EOF() { return getToken(VsdExpressionParser.EOF, 0); }
		public ListOnlyContext(VariableOrValueContext ctx) { copyFrom(ctx); }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterListOnly(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitListOnly(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitListOnly(this);
			else return visitor.visitChildren(this);
		}
	}
	// A comma list whose items may each be a column or a literal. varOrVal(i) is the i-th item and
	// COMMA(i) the i-th separator, so n items come with n - 1 commas. For x, 1, y,
	// varOrVal(1).val() is set, while varOrVal(0) and varOrVal(2) hold var().
	public static class VorvlistOnlyContext extends VariableOrValueContext {
		public List<VarOrValContext> varOrVal() {
			return getRuleContexts(VarOrValContext.class);
		}
		public VarOrValContext varOrVal(int i) {
			return getRuleContext(VarOrValContext.class,i);
		}
		public TerminalNode EOF() { return getToken(VsdExpressionParser.EOF, 0); }
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public VorvlistOnlyContext(VariableOrValueContext ctx) { copyFrom(ctx); }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterVorvlistOnly(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitVorvlistOnly(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitVorvlistOnly(this);
			else return visitor.visitChildren(this);
		}
	}

	// Decision 2 picks the form. 5 fits ValOnly and also a one-item ListOnly; 1, 2 fits ListOnly
	// and VorvlistOnly. Each clash goes to the lower alternative, so 5 is ValOnly and 1, 2 is
	// ListOnly. x, 1 can only be VorvlistOnly, because list takes literals only. A lone x is
	// VarOnly, because the comma form needs at least one comma.
	public final VariableOrValueContext variableOrValue() throws RecognitionException {
		VariableOrValueContext _localctx = new VariableOrValueContext(_ctx, getState());
		enterRule(_localctx, 2, RULE_variableOrValue);
		int _la;
		try {
			setState(244);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,2,_ctx) ) {
			case 1:
				// The labeled subclass replaces the base node before enterOuterAlt runs.
				// enterOuterAlt then swaps it into the parent's children in place of the base node
				// that enterRule added there; the other three cases do the same.
				_localctx = new VarOnlyContext(_localctx);
				enterOuterAlt(_localctx, 1);
				{
				setState(226);
				var();
				setState(227);
				match(EOF);
				}
				break;
			case 2:
				_localctx = new ValOnlyContext(_localctx);
				enterOuterAlt(_localctx, 2);
				{
				setState(229);
				val();
				setState(230);
				match(EOF);
				}
				break;
			case 3:
				_localctx = new ListOnlyContext(_localctx);
				enterOuterAlt(_localctx, 3);
				{
				setState(232);
				list();
				setState(233);
				match(EOF);
				}
				break;
			case 4:
				_localctx = new VorvlistOnlyContext(_localctx);
				enterOuterAlt(_localctx, 4);
				{
				setState(235);
				varOrVal();
				setState(238); 
				_errHandler.sync(this);
				_la = _input.LA(1);
				// The body runs once before COMMA is tested, so this form holds at least two
				// items. After each item, the next token decides whether another COMMA item
				// follows.
				do {
					{
					{
					setState(236);
					match(COMMA);
					setState(237);
					// A trailing comma with nothing after it sends varOrVal to EOF, which neither
					// of its cases accepts, so it throws NoViableAltException there.
					varOrVal();
					}
					}
					setState(240); 
					_errHandler.sync(this);
					_la = _input.LA(1);
				} while ( _la==COMMA );
				setState(242);
				match(EOF);
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// OR chain: booleanAndExpression(i) gives the operands in order and OR(i) the separators. The
	// chain is flat: n operands and n - 1 OR tokens sit in one node rather than in nested pairs.
	public static class LogicalExpressionContext extends ParserRuleContext {
		public List<BooleanAndExpressionContext> booleanAndExpression() {
			return getRuleContexts(BooleanAndExpressionContext.class);
		}
		public BooleanAndExpressionContext booleanAndExpression(int i) {
			return getRuleContext(BooleanAndExpressionContext.class,i);
		}
		public List<TerminalNode> OR() { return getTokens(VsdExpressionParser.OR); }
		public TerminalNode OR(int i) {
			return getToken(VsdExpressionParser.OR, i);
		}
		public LogicalExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_logicalExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterLogicalExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitLogicalExpression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitLogicalExpression(this);
			else return visitor.visitChildren(this);
		}
	}

	// Lowest precedence level: its operands are AND chains, so AND binds tighter. a EQ 1 OR b EQ 2
	// AND c EQ 3 gives this node two operands, a EQ 1 and the chain b EQ 2 AND c EQ 3. With no OR
	// the node still exists and wraps one operand, so even a single column under this rule passes
	// through every level down to primaryExpr.
	public final LogicalExpressionContext logicalExpression() throws RecognitionException {
		LogicalExpressionContext _localctx = new LogicalExpressionContext(_ctx, getState());
		enterRule(_localctx, 4, RULE_logicalExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(246);
			booleanAndExpression();
			setState(251);
			_errHandler.sync(this);
			_la = _input.LA(1);
			// Zero or more OR items. The loop stops at the first token that is not OR and leaves
			// it to the caller, which expects EOF in expression() and RPAREN inside parentheses.
			while (_la==OR) {
				{
				{
				setState(247);
				match(OR);
				setState(248);
				booleanAndExpression();
				}
				}
				setState(253);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// AND chain: equalityExpression(i) operands and AND(i) separators, flat in one node. Without
	// any AND, AND() is an empty list and there is one operand.
	public static class BooleanAndExpressionContext extends ParserRuleContext {
		public List<EqualityExpressionContext> equalityExpression() {
			return getRuleContexts(EqualityExpressionContext.class);
		}
		public EqualityExpressionContext equalityExpression(int i) {
			return getRuleContext(EqualityExpressionContext.class,i);
		}
		public List<TerminalNode> AND() { return getTokens(VsdExpressionParser.AND); }
		public TerminalNode AND(int i) {
			return getToken(VsdExpressionParser.AND, i);
		}
		public BooleanAndExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_booleanAndExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterBooleanAndExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitBooleanAndExpression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitBooleanAndExpression(this);
			else return visitor.visitChildren(this);
		}
	}

	// Middle logical level over equality tests. a EQ 1 AND b EQ 2 AND c EQ 3 yields one node with
	// three operands and two AND tokens. The loop ends at the first token that is not AND, such as
	// OR, which the enclosing logicalExpression then takes.
	public final BooleanAndExpressionContext booleanAndExpression() throws RecognitionException {
		BooleanAndExpressionContext _localctx = new BooleanAndExpressionContext(_ctx, getState());
		enterRule(_localctx, 6, RULE_booleanAndExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(254);
			equalityExpression();
			setState(259);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==AND) {
				{
				{
				setState(255);
				match(AND);
				setState(256);
				equalityExpression();
				}
				}
				setState(261);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// EQ and NE are kept in separate lists, so EQ(0) and NE(0) alone don't say where each sits;
	// the order of the children does, alternating operand and operator. For a EQ b NE c the
	// children are relational, EQ, relational, NE, relational.
	public static class EqualityExpressionContext extends ParserRuleContext {
		public List<RelationalExpressionContext> relationalExpression() {
			return getRuleContexts(RelationalExpressionContext.class);
		}
		public RelationalExpressionContext relationalExpression(int i) {
			return getRuleContext(RelationalExpressionContext.class,i);
		}
		public List<TerminalNode> EQ() { return getTokens(VsdExpressionParser.EQ); }
		public TerminalNode EQ(int i) {
			return getToken(VsdExpressionParser.EQ, i);
		}
		public List<TerminalNode> NE() { return getTokens(VsdExpressionParser.NE); }
		public TerminalNode NE(int i) {
			return getToken(VsdExpressionParser.NE, i);
		}
		public EqualityExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_equalityExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterEqualityExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitEqualityExpression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitEqualityExpression(this);
			else return visitor.visitChildren(this);
		}
	}

	// Equality sits above comparison, so a LT b EQ c takes a LT b as its first operand and tests
	// that against c. Chains are allowed: any number of EQ or NE operators may join operands
	// within one node.
	public final EqualityExpressionContext equalityExpression() throws RecognitionException {
		EqualityExpressionContext _localctx = new EqualityExpressionContext(_ctx, getState());
		enterRule(_localctx, 8, RULE_equalityExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(262);
			relationalExpression();
			setState(267);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==EQ || _la==NE) {
				{
				{
				setState(263);
				_la = _input.LA(1);
				// Set match: the operator may be EQ or NE. For any other token, recoverInline
				// tries dropping or inserting one token and otherwise throws
				// InputMismatchException. consume adds the token to this node as a child.
				if ( !(_la==EQ || _la==NE) ) {
				_errHandler.recoverInline(this);
				} else {
					consume();
				}
				setState(264);
				relationalExpression();
				}
				}
				setState(269);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Holds either one of inOperator, missingExpressions and notMissingExpressions, or a
	// comparison chain. In the chain each operand is a stringConcatExpression or an
	// additiveExpression, kept in two separate lists. Child order therefore gives both each
	// operand's position and which of LT, LE, GT or GE stands between neighbours.
	public static class RelationalExpressionContext extends ParserRuleContext {
		public InOperatorContext inOperator() {
			return getRuleContext(InOperatorContext.class,0);
		}
		public MissingExpressionsContext missingExpressions() {
			return getRuleContext(MissingExpressionsContext.class,0);
		}
		public NotMissingExpressionsContext notMissingExpressions() {
			return getRuleContext(NotMissingExpressionsContext.class,0);
		}
		public List<StringConcatExpressionContext> stringConcatExpression() {
			return getRuleContexts(StringConcatExpressionContext.class);
		}
		public StringConcatExpressionContext stringConcatExpression(int i) {
			return getRuleContext(StringConcatExpressionContext.class,i);
		}
		public List<AdditiveExpressionContext> additiveExpression() {
			return getRuleContexts(AdditiveExpressionContext.class);
		}
		public AdditiveExpressionContext additiveExpression(int i) {
			return getRuleContext(AdditiveExpressionContext.class,i);
		}
		public List<TerminalNode> LT() { return getTokens(VsdExpressionParser.LT); }
		public TerminalNode LT(int i) {
			return getToken(VsdExpressionParser.LT, i);
		}
		public List<TerminalNode> LE() { return getTokens(VsdExpressionParser.LE); }
		public TerminalNode LE(int i) {
			return getToken(VsdExpressionParser.LE, i);
		}
		public List<TerminalNode> GT() { return getTokens(VsdExpressionParser.GT); }
		public TerminalNode GT(int i) {
			return getToken(VsdExpressionParser.GT, i);
		}
		public List<TerminalNode> GE() { return getTokens(VsdExpressionParser.GE); }
		public TerminalNode GE(int i) {
			return getToken(VsdExpressionParser.GE, i);
		}
		public RelationalExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_relationalExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterRelationalExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitRelationalExpression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitRelationalExpression(this);
			else return visitor.visitChildren(this);
		}
	}

	// Decision 9 picks among the IN test, the missing test, the not-missing test and a comparison
	// chain, looking past the shared left operand to the token after it. x IN (1, 2) is settled by
	// IN and x ISMISSING by ISMISSING; anything else becomes the chain. The chain may hold no
	// comparison at all, so a bare a + 1 is also a relationalExpression. An IN or ISMISSING test
	// cannot share one node with LT or GT.
	public final RelationalExpressionContext relationalExpression() throws RecognitionException {
		RelationalExpressionContext _localctx = new RelationalExpressionContext(_ctx, getState());
		enterRule(_localctx, 10, RULE_relationalExpression);
		int _la;
		try {
			setState(287);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,9,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(270);
				inOperator();
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(271);
				missingExpressions();
				}
				break;
			case 3:
				enterOuterAlt(_localctx, 3);
				{
				setState(272);
				notMissingExpressions();
				}
				break;
			case 4:
				enterOuterAlt(_localctx, 4);
				{
				setState(275);
				_errHandler.sync(this);
				// A stringConcatExpression needs at least one CONCAT, so decision 6 chooses it
				// only when CONCAT follows the first additive operand. a CONCAT b is taken whole,
				// while a + 1 is taken as additive.
				switch ( getInterpreter().adaptivePredict(_input,6,_ctx) ) {
				case 1:
					{
					setState(273);
					stringConcatExpression();
					}
					break;
				case 2:
					{
					setState(274);
					additiveExpression();
					}
					break;
				}
				setState(284);
				_errHandler.sync(this);
				_la = _input.LA(1);
				// Tests whether _la is LE, LT, GE or GT with a 64-bit mask. The & ~0x3f guard
				// first rejects types of 64 and up, because Java keeps only six bits of a long
				// shift count and 1L << 65 would equal 1L << 1. For LT (54) the guard passes and
				// bit 54 is in the mask; COMMA (65) fails the guard at once.
				while ((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << LE) | (1L << LT) | (1L << GE) | (1L << GT))) != 0)) {
					{
					{
					setState(277);
					_la = _input.LA(1);
					// The same mask used as a set match: a token outside it goes to recoverInline,
					// otherwise it is consumed as the comparison operator.
					if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << LE) | (1L << LT) | (1L << GE) | (1L << GT))) != 0)) ) {
					_errHandler.recoverInline(this);
					} else {
						consume();
					}
					setState(280);
					_errHandler.sync(this);
					// Decision 7 picks the form of the right operand the way decision 6 did for
					// the left one, so a LT b CONCAT c compares a with the whole concatenation.
					switch ( getInterpreter().adaptivePredict(_input,7,_ctx) ) {
					case 1:
						{
						setState(278);
						stringConcatExpression();
						}
						break;
					case 2:
						{
						setState(279);
						additiveExpression();
						}
						break;
					}
					}
					}
					setState(286);
					_errHandler.sync(this);
					_la = _input.LA(1);
				}
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// The tested value, as stringConcatExpression or additiveExpression with the other null; then
	// the in node that tells IN from NOT IN; then the parenthesized list of literals.
	public static class InOperatorContext extends ParserRuleContext {
		public InContext in() {
			return getRuleContext(InContext.class,0);
		}
		public TerminalNode LPAREN() { return getToken(VsdExpressionParser.LPAREN, 0); }
		public ListContext list() {
			return getRuleContext(ListContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public StringConcatExpressionContext stringConcatExpression() {
			return getRuleContext(StringConcatExpressionContext.class,0);
		}
		public AdditiveExpressionContext additiveExpression() {
			return getRuleContext(AdditiveExpressionContext.class,0);
		}
		public InOperatorContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_inOperator; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterInOperator(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitInOperator(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitInOperator(this);
			else return visitor.visitChildren(this);
		}
	}

	// Parses operand, in, LPAREN, list and RPAREN in that order. The list holds literals only, so
	// x IN (1, y) fails at y, and an empty () fails because list needs a first value. Decision 10
	// picks the operand form as decision 6 does in relationalExpression.
	public final InOperatorContext inOperator() throws RecognitionException {
		InOperatorContext _localctx = new InOperatorContext(_ctx, getState());
		enterRule(_localctx, 12, RULE_inOperator);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(291);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,10,_ctx) ) {
			case 1:
				{
				setState(289);
				stringConcatExpression();
				}
				break;
			case 2:
				{
				setState(290);
				additiveExpression();
				}
				break;
			}
			setState(293);
			in();
			setState(294);
			// LPAREN is required even for a single value, so x IN 1 fails here. match's
			// recoverInline may report the missing token and go on with the list as if it were
			// present.
			match(LPAREN);
			setState(295);
			list();
			setState(296);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// NOT() is non-null only for the negated form; IN() is the keyword token itself.
	public static class InContext extends ParserRuleContext {
		public TerminalNode IN() { return getToken(VsdExpressionParser.IN, 0); }
		public TerminalNode NOT() { return getToken(VsdExpressionParser.NOT, 0); }
		public InContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_in; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterIn(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitIn(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitIn(this);
			else return visitor.visitChildren(this);
		}
	}

	// Whether NOT is present is decided by one token without sync. IN is then required, so NOT
	// directly followed by LPAREN is reported as a mismatch at IN.
	public final InContext in() throws RecognitionException {
		InContext _localctx = new InContext(_ctx, getState());
		enterRule(_localctx, 14, RULE_in);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(299);
			_la = _input.LA(1);
			if (_la==NOT) {
				{
				setState(298);
				match(NOT);
				}
			}

			setState(301);
			match(IN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// val(i) gives the i-th literal and COMMA(i) the i-th comma; n literals come with n - 1
	// commas.
	public static class ListContext extends ParserRuleContext {
		public List<ValContext> val() {
			return getRuleContexts(ValContext.class);
		}
		public ValContext val(int i) {
			return getRuleContext(ValContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public ListContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_list; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterList(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitList(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitList(this);
			else return visitor.visitChildren(this);
		}
	}

	// One or more literals separated by commas, used inside IN (...) and as a whole input under
	// variableOrValue. It has no closing token of its own: it stops at the first token after a
	// literal that is not COMMA, leaving RPAREN or EOF to its caller.
	public final ListContext list() throws RecognitionException {
		ListContext _localctx = new ListContext(_ctx, getState());
		enterRule(_localctx, 16, RULE_list);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(303);
			val();
			setState(308);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==COMMA) {
				{
				{
				setState(304);
				match(COMMA);
				setState(305);
				val();
				}
				}
				setState(310);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// The tested operand plus the missingExpr marker. Of stringConcatExpression() and
	// additiveExpression() only one is non-null, and the operand is getChild(0) either way.
	public static class MissingExpressionsContext extends ParserRuleContext {
		public MissingExprContext missingExpr() {
			return getRuleContext(MissingExprContext.class,0);
		}
		public StringConcatExpressionContext stringConcatExpression() {
			return getRuleContext(StringConcatExpressionContext.class,0);
		}
		public AdditiveExpressionContext additiveExpression() {
			return getRuleContext(AdditiveExpressionContext.class,0);
		}
		public MissingExpressionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_missingExpressions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterMissingExpressions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitMissingExpressions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitMissingExpressions(this);
			else return visitor.visitChildren(this);
		}
	}

	// Postfix form: the operand comes first and ISMISSING after it, so x ISMISSING parses and
	// ISMISSING x does not. Decision 13 picks the operand form as decision 6 does in
	// relationalExpression.
	public final MissingExpressionsContext missingExpressions() throws RecognitionException {
		MissingExpressionsContext _localctx = new MissingExpressionsContext(_ctx, getState());
		enterRule(_localctx, 18, RULE_missingExpressions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(313);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,13,_ctx) ) {
			case 1:
				{
				setState(311);
				stringConcatExpression();
				}
				break;
			case 2:
				{
				setState(312);
				additiveExpression();
				}
				break;
			}
			setState(315);
			missingExpr();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Same shape as MissingExpressionsContext, with notmissingExpr() as the marker and the operand
	// again at getChild(0).
	public static class NotMissingExpressionsContext extends ParserRuleContext {
		public NotmissingExprContext notmissingExpr() {
			return getRuleContext(NotmissingExprContext.class,0);
		}
		public StringConcatExpressionContext stringConcatExpression() {
			return getRuleContext(StringConcatExpressionContext.class,0);
		}
		public AdditiveExpressionContext additiveExpression() {
			return getRuleContext(AdditiveExpressionContext.class,0);
		}
		public NotMissingExpressionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_notMissingExpressions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNotMissingExpressions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNotMissingExpressions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNotMissingExpressions(this);
			else return visitor.visitChildren(this);
		}
	}

	// Postfix not-missing test mirroring missingExpressions: operand first, then ISNOTMISSING.
	// Decision 14 picks the operand form.
	public final NotMissingExpressionsContext notMissingExpressions() throws RecognitionException {
		NotMissingExpressionsContext _localctx = new NotMissingExpressionsContext(_ctx, getState());
		enterRule(_localctx, 20, RULE_notMissingExpressions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(319);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,14,_ctx) ) {
			case 1:
				{
				setState(317);
				stringConcatExpression();
				}
				break;
			case 2:
				{
				setState(318);
				additiveExpression();
				}
				break;
			}
			setState(321);
			notmissingExpr();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Wraps the single ISMISSING token in its own node, which gives listeners and visitors
	// enterMissingExpr and visitMissingExpr for it.
	public static class MissingExprContext extends ParserRuleContext {
		public TerminalNode ISMISSING() { return getToken(VsdExpressionParser.ISMISSING, 0); }
		public MissingExprContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_missingExpr; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterMissingExpr(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitMissingExpr(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitMissingExpr(this);
			else return visitor.visitChildren(this);
		}
	}

	// Matches one ISMISSING. For any other token, match reports and recovers; when recovery
	// throws, the catch stores the exception on this node, so a broken test still yields a node.
	public final MissingExprContext missingExpr() throws RecognitionException {
		MissingExprContext _localctx = new MissingExprContext(_ctx, getState());
		enterRule(_localctx, 22, RULE_missingExpr);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(323);
			match(ISMISSING);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Wraps the single ISNOTMISSING token so it gets its own listener and visitor hooks.
	public static class NotmissingExprContext extends ParserRuleContext {
		public TerminalNode ISNOTMISSING() { return getToken(VsdExpressionParser.ISNOTMISSING, 0); }
		public NotmissingExprContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_notmissingExpr; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNotmissingExpr(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNotmissingExpr(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNotmissingExpr(this);
			else return visitor.visitChildren(this);
		}
	}

	// Matches one ISNOTMISSING. Its caller, notMissingExpressions, has already parsed the operand,
	// so this token ends the test.
	public final NotmissingExprContext notmissingExpr() throws RecognitionException {
		NotmissingExprContext _localctx = new NotmissingExprContext(_ctx, getState());
		enterRule(_localctx, 24, RULE_notmissingExpr);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(325);
			match(ISNOTMISSING);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Concatenation chain: additiveExpression(i) operands and CONCAT(i) separators, flat in one
	// node, with at least two operands.
	public static class StringConcatExpressionContext extends ParserRuleContext {
		public List<AdditiveExpressionContext> additiveExpression() {
			return getRuleContexts(AdditiveExpressionContext.class);
		}
		public AdditiveExpressionContext additiveExpression(int i) {
			return getRuleContext(AdditiveExpressionContext.class,i);
		}
		public List<TerminalNode> CONCAT() { return getTokens(VsdExpressionParser.CONCAT); }
		public TerminalNode CONCAT(int i) {
			return getToken(VsdExpressionParser.CONCAT, i);
		}
		public StringConcatExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_stringConcatExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterStringConcatExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitStringConcatExpression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitStringConcatExpression(this);
			else return visitor.visitChildren(this);
		}
	}

	// Operands are additive expressions, so a + 1 CONCAT b groups a + 1 before joining it with b.
	// The do-while body runs before its test, so a lone operand without CONCAT fails here. Callers
	// avoid that by predicting this rule only when CONCAT follows.
	public final StringConcatExpressionContext stringConcatExpression() throws RecognitionException {
		StringConcatExpressionContext _localctx = new StringConcatExpressionContext(_ctx, getState());
		enterRule(_localctx, 26, RULE_stringConcatExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(327);
			additiveExpression();
			setState(330); 
			_errHandler.sync(this);
			_la = _input.LA(1);
			do {
				{
				{
				setState(328);
				match(CONCAT);
				setState(329);
				additiveExpression();
				}
				}
				setState(332); 
				_errHandler.sync(this);
				_la = _input.LA(1);
			} while ( _la==CONCAT );
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Operands come from multiplicativeExpression(i). Each operator is its own addOper or
	// minusOper node in a separate list, so the operator between operand i and operand i + 1 is
	// found by child order, not by list index.
	public static class AdditiveExpressionContext extends ParserRuleContext {
		public List<MultiplicativeExpressionContext> multiplicativeExpression() {
			return getRuleContexts(MultiplicativeExpressionContext.class);
		}
		public MultiplicativeExpressionContext multiplicativeExpression(int i) {
			return getRuleContext(MultiplicativeExpressionContext.class,i);
		}
		public List<AddOperContext> addOper() {
			return getRuleContexts(AddOperContext.class);
		}
		public AddOperContext addOper(int i) {
			return getRuleContext(AddOperContext.class,i);
		}
		public List<MinusOperContext> minusOper() {
			return getRuleContexts(MinusOperContext.class);
		}
		public MinusOperContext minusOper(int i) {
			return getRuleContext(MinusOperContext.class,i);
		}
		public AdditiveExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_additiveExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterAdditiveExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitAdditiveExpression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitAdditiveExpression(this);
			else return visitor.visitChildren(this);
		}
	}

	// Plus and minus over multiplicative operands, so a + b * c keeps b * c together as the second
	// operand. The chain is flat: for 10 - 3 + 2 the children are 10, minusOper, 3, addOper, 2.
	// Folding them left to right gives (10 - 3) + 2 = 9, where grouping from the right would give
	// 5. Grouping is left to whatever consumes the tree.
	public final AdditiveExpressionContext additiveExpression() throws RecognitionException {
		AdditiveExpressionContext _localctx = new AdditiveExpressionContext(_ctx, getState());
		enterRule(_localctx, 28, RULE_additiveExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(334);
			multiplicativeExpression();
			setState(343);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==PLUS || _la==MINUS) {
				{
				{
				setState(337);
				// The loop guard already saw PLUS or MINUS. This switch reads the same token again
				// to choose the operator rule, and its default throws NoViableAltException into
				// the catch.
				switch (_input.LA(1)) {
				case PLUS:
					{
					setState(335);
					addOper();
					}
					break;
				case MINUS:
					{
					setState(336);
					minusOper();
					}
					break;
				default:
					throw new NoViableAltException(this);
				}
				setState(339);
				multiplicativeExpression();
				}
				}
				setState(345);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Like AdditiveExpressionContext one level down: powerExpression(i) operands, with multOper
	// and divOper in separate lists that are ordered only through the children.
	public static class MultiplicativeExpressionContext extends ParserRuleContext {
		public List<PowerExpressionContext> powerExpression() {
			return getRuleContexts(PowerExpressionContext.class);
		}
		public PowerExpressionContext powerExpression(int i) {
			return getRuleContext(PowerExpressionContext.class,i);
		}
		public List<MultOperContext> multOper() {
			return getRuleContexts(MultOperContext.class);
		}
		public MultOperContext multOper(int i) {
			return getRuleContext(MultOperContext.class,i);
		}
		public List<DivOperContext> divOper() {
			return getRuleContexts(DivOperContext.class);
		}
		public DivOperContext divOper(int i) {
			return getRuleContext(DivOperContext.class,i);
		}
		public MultiplicativeExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_multiplicativeExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterMultiplicativeExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitMultiplicativeExpression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitMultiplicativeExpression(this);
			else return visitor.visitChildren(this);
		}
	}

	// Star and slash over power operands. For 12 / 3 * 2 the children are 12, divOper, 3,
	// multOper, 2. Left to right that is (12 / 3) * 2 = 8, while grouping from the right gives 12
	// / 6 = 2.
	public final MultiplicativeExpressionContext multiplicativeExpression() throws RecognitionException {
		MultiplicativeExpressionContext _localctx = new MultiplicativeExpressionContext(_ctx, getState());
		enterRule(_localctx, 30, RULE_multiplicativeExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(346);
			powerExpression();
			setState(355);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==STAR || _la==SLASH) {
				{
				{
				setState(349);
				// Same dispatch as in additiveExpression, choosing multOper for STAR and divOper
				// for SLASH.
				switch (_input.LA(1)) {
				case STAR:
					{
					setState(347);
					multOper();
					}
					break;
				case SLASH:
					{
					setState(348);
					divOper();
					}
					break;
				default:
					throw new NoViableAltException(this);
				}
				setState(351);
				powerExpression();
				}
				}
				setState(357);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// primaryExpr(i) operands with powOper(i) between them, flat in one node. Without POW,
	// powOper() is empty and the node wraps one primary.
	public static class PowerExpressionContext extends ParserRuleContext {
		public List<PrimaryExprContext> primaryExpr() {
			return getRuleContexts(PrimaryExprContext.class);
		}
		public PrimaryExprContext primaryExpr(int i) {
			return getRuleContext(PrimaryExprContext.class,i);
		}
		public List<PowOperContext> powOper() {
			return getRuleContexts(PowOperContext.class);
		}
		public PowOperContext powOper(int i) {
			return getRuleContext(PowOperContext.class,i);
		}
		public PowerExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_powerExpression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterPowerExpression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitPowerExpression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitPowerExpression(this);
			else return visitor.visitChildren(this);
		}
	}

	// Highest binary level: POW binds tighter than star and slash, whose operands are power
	// expressions. The chain is flat, so grouping is left to the consumer: 2 ** 3 ** 2 folded left
	// is 8 ** 2 = 64, and folded right is 2 ** 9 = 512.
	public final PowerExpressionContext powerExpression() throws RecognitionException {
		PowerExpressionContext _localctx = new PowerExpressionContext(_ctx, getState());
		enterRule(_localctx, 32, RULE_powerExpression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(358);
			primaryExpr();
			setState(364);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==POW) {
				{
				{
				setState(359);
				powOper();
				setState(360);
				primaryExpr();
				}
				}
				setState(366);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Exactly one of the six accessors is non-null after a clean parse, and which one it is names
	// the alternative taken.
	public static class PrimaryExprContext extends ParserRuleContext {
		public ParenthesizedLogicalExprContext parenthesizedLogicalExpr() {
			return getRuleContext(ParenthesizedLogicalExprContext.class,0);
		}
		public FuncContext func() {
			return getRuleContext(FuncContext.class,0);
		}
		public ValContext val() {
			return getRuleContext(ValContext.class,0);
		}
		public VarContext var() {
			return getRuleContext(VarContext.class,0);
		}
		public NegatedPrimaryExprContext negatedPrimaryExpr() {
			return getRuleContext(NegatedPrimaryExprContext.class,0);
		}
		public InvertedPrimaryExprContext invertedPrimaryExpr() {
			return getRuleContext(InvertedPrimaryExprContext.class,0);
		}
		public PrimaryExprContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_primaryExpr; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterPrimaryExpr(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitPrimaryExpr(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitPrimaryExpr(this);
			else return visitor.visitChildren(this);
		}
	}

	// Decision 21 picks among parenthesized condition, function call, literal, column,
	// minus-prefixed operand and NOT-prefixed operand. -5 fits both the literal form, since val
	// takes a negative number, and the minus-prefixed form. The lower alternative wins, so it
	// becomes a val holding negnumbs. -x fits only the minus-prefixed form, and a function keyword
	// fits only func.
	public final PrimaryExprContext primaryExpr() throws RecognitionException {
		PrimaryExprContext _localctx = new PrimaryExprContext(_ctx, getState());
		enterRule(_localctx, 34, RULE_primaryExpr);
		try {
			setState(373);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,21,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(367);
				parenthesizedLogicalExpr();
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(368);
				func();
				}
				break;
			case 3:
				enterOuterAlt(_localctx, 3);
				{
				setState(369);
				val();
				}
				break;
			case 4:
				enterOuterAlt(_localctx, 4);
				{
				setState(370);
				var();
				}
				break;
			case 5:
				enterOuterAlt(_localctx, 5);
				{
				setState(371);
				negatedPrimaryExpr();
				}
				break;
			case 6:
				enterOuterAlt(_localctx, 6);
				{
				setState(372);
				invertedPrimaryExpr();
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// LPAREN, inner condition, RPAREN. logicalExpression() is getChild(1) and holds the full
	// OR-level condition.
	public static class ParenthesizedLogicalExprContext extends ParserRuleContext {
		public TerminalNode LPAREN() { return getToken(VsdExpressionParser.LPAREN, 0); }
		public LogicalExpressionContext logicalExpression() {
			return getRuleContext(LogicalExpressionContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public ParenthesizedLogicalExprContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_parenthesizedLogicalExpr; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterParenthesizedLogicalExpr(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitParenthesizedLogicalExpr(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitParenthesizedLogicalExpr(this);
			else return visitor.visitChildren(this);
		}
	}

	// Parentheses re-enter logicalExpression, the lowest level, so (a EQ 1 OR b EQ 2) AND c EQ 3
	// makes the whole OR one operand of the AND. The recursion has no depth limit of its own; each
	// nesting level adds Java stack frames for every rule down to primaryExpr.
	public final ParenthesizedLogicalExprContext parenthesizedLogicalExpr() throws RecognitionException {
		ParenthesizedLogicalExprContext _localctx = new ParenthesizedLogicalExprContext(_ctx, getState());
		enterRule(_localctx, 36, RULE_parenthesizedLogicalExpr);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(375);
			match(LPAREN);
			setState(376);
			logicalExpression();
			setState(377);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// MINUS() is the sign token and primaryExpr() is the operand, which may itself be another
	// negated primary.
	public static class NegatedPrimaryExprContext extends ParserRuleContext {
		public TerminalNode MINUS() { return getToken(VsdExpressionParser.MINUS, 0); }
		public PrimaryExprContext primaryExpr() {
			return getRuleContext(PrimaryExprContext.class,0);
		}
		public NegatedPrimaryExprContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_negatedPrimaryExpr; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNegatedPrimaryExpr(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNegatedPrimaryExpr(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNegatedPrimaryExpr(this);
			else return visitor.visitChildren(this);
		}
	}

	// The minus applies to one primary, not a whole product: - a * b parses as (-a) * b, and - 2
	// ** 2 as (-2) ** 2. The rule recurses through primaryExpr, so - - x nests two of these nodes.
	public final NegatedPrimaryExprContext negatedPrimaryExpr() throws RecognitionException {
		NegatedPrimaryExprContext _localctx = new NegatedPrimaryExprContext(_ctx, getState());
		enterRule(_localctx, 38, RULE_negatedPrimaryExpr);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(379);
			match(MINUS);
			setState(380);
			primaryExpr();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// NOT() is the keyword and primaryExpr() is the operand. Here NOT is required, while in
	// InContext it is optional.
	public static class InvertedPrimaryExprContext extends ParserRuleContext {
		public TerminalNode NOT() { return getToken(VsdExpressionParser.NOT, 0); }
		public PrimaryExprContext primaryExpr() {
			return getRuleContext(PrimaryExprContext.class,0);
		}
		public InvertedPrimaryExprContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_invertedPrimaryExpr; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterInvertedPrimaryExpr(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitInvertedPrimaryExpr(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitInvertedPrimaryExpr(this);
			else return visitor.visitChildren(this);
		}
	}

	// NOT applies to a single primary, so NOT a EQ b parses as (NOT a) EQ b. Negating the
	// comparison takes NOT (a EQ b), which goes through the parenthesized form. NOT NOT x nests
	// two nodes.
	public final InvertedPrimaryExprContext invertedPrimaryExpr() throws RecognitionException {
		InvertedPrimaryExprContext _localctx = new InvertedPrimaryExprContext(_ctx, getState());
		enterRule(_localctx, 40, RULE_invertedPrimaryExpr);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(382);
			match(NOT);
			setState(383);
			primaryExpr();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Exactly one of the five operator accessors is non-null, naming the operator used at this
	// point of a numericExpr.
	public static class NumericOpersContext extends ParserRuleContext {
		public AddOperContext addOper() {
			return getRuleContext(AddOperContext.class,0);
		}
		public MinusOperContext minusOper() {
			return getRuleContext(MinusOperContext.class,0);
		}
		public MultOperContext multOper() {
			return getRuleContext(MultOperContext.class,0);
		}
		public DivOperContext divOper() {
			return getRuleContext(DivOperContext.class,0);
		}
		public PowOperContext powOper() {
			return getRuleContext(PowOperContext.class,0);
		}
		public NumericOpersContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_numericOpers; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNumericOpers(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNumericOpers(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNumericOpers(this);
			else return visitor.visitChildren(this);
		}
	}

	// One token of lookahead picks among PLUS, MINUS, STAR, SLASH and POW. The five are distinct,
	// so no prediction is needed, and any other token throws NoViableAltException into the catch.
	// Only numericExpr calls this rule, so inside function arguments these operators form one flat
	// sequence without precedence.
	public final NumericOpersContext numericOpers() throws RecognitionException {
		NumericOpersContext _localctx = new NumericOpersContext(_ctx, getState());
		enterRule(_localctx, 42, RULE_numericOpers);
		try {
			setState(390);
			switch (_input.LA(1)) {
			case PLUS:
				enterOuterAlt(_localctx, 1);
				{
				setState(385);
				addOper();
				}
				break;
			case MINUS:
				enterOuterAlt(_localctx, 2);
				{
				setState(386);
				minusOper();
				}
				break;
			case STAR:
				enterOuterAlt(_localctx, 3);
				{
				setState(387);
				multOper();
				}
				break;
			case SLASH:
				enterOuterAlt(_localctx, 4);
				{
				setState(388);
				divOper();
				}
				break;
			case POW:
				enterOuterAlt(_localctx, 5);
				{
				setState(389);
				powOper();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// One-token node for PLUS. With a rule per operator, visitors get visitAddOper, visitMinusOper
	// and so on instead of testing token types.
	public static class AddOperContext extends ParserRuleContext {
		public TerminalNode PLUS() { return getToken(VsdExpressionParser.PLUS, 0); }
		public AddOperContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_addOper; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterAddOper(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitAddOper(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitAddOper(this);
			else return visitor.visitChildren(this);
		}
	}

	// Matches PLUS. additiveExpression and numericOpers call it only after seeing that token, so a
	// mismatch here comes only from a direct call.
	public final AddOperContext addOper() throws RecognitionException {
		AddOperContext _localctx = new AddOperContext(_ctx, getState());
		enterRule(_localctx, 44, RULE_addOper);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(392);
			match(PLUS);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// One-token node for MINUS, used as a binary operator in additiveExpression and numericOpers
	// and as the leading sign of numericExpr's third form.
	public static class MinusOperContext extends ParserRuleContext {
		public TerminalNode MINUS() { return getToken(VsdExpressionParser.MINUS, 0); }
		public MinusOperContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_minusOper; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterMinusOper(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitMinusOper(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitMinusOper(this);
			else return visitor.visitChildren(this);
		}
	}

	// Matches one MINUS. A sign on a literal reached through val goes to negnumbs instead and does
	// not pass through this rule.
	public final MinusOperContext minusOper() throws RecognitionException {
		MinusOperContext _localctx = new MinusOperContext(_ctx, getState());
		enterRule(_localctx, 46, RULE_minusOper);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(394);
			match(MINUS);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// One-token node for STAR, the multiplication operator of both multiplicativeExpression and
	// numericOpers.
	public static class MultOperContext extends ParserRuleContext {
		public TerminalNode STAR() { return getToken(VsdExpressionParser.STAR, 0); }
		public MultOperContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_multOper; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterMultOper(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitMultOper(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitMultOper(this);
			else return visitor.visitChildren(this);
		}
	}

	// Matches STAR. Callers check for the token first, so a failure is reported only on a direct
	// call.
	public final MultOperContext multOper() throws RecognitionException {
		MultOperContext _localctx = new MultOperContext(_ctx, getState());
		enterRule(_localctx, 48, RULE_multOper);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(396);
			match(STAR);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// One-token node for SLASH in multiplicativeExpression and numericOpers.
	public static class DivOperContext extends ParserRuleContext {
		public TerminalNode SLASH() { return getToken(VsdExpressionParser.SLASH, 0); }
		public DivOperContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_divOper; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterDivOper(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitDivOper(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitDivOper(this);
			else return visitor.visitChildren(this);
		}
	}

	// Matches SLASH. The tree records only the operator, so a zero divisor is left to whatever
	// evaluates it.
	public final DivOperContext divOper() throws RecognitionException {
		DivOperContext _localctx = new DivOperContext(_ctx, getState());
		enterRule(_localctx, 50, RULE_divOper);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(398);
			match(SLASH);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// One-token node for POW, whose fixed spelling in the literal table is '**'.
	public static class PowOperContext extends ParserRuleContext {
		public TerminalNode POW() { return getToken(VsdExpressionParser.POW, 0); }
		public PowOperContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_powOper; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterPowOper(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitPowOper(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitPowOper(this);
			else return visitor.visitChildren(this);
		}
	}

	// Matches POW. It is called from powerExpression, where it is the only operator, and from
	// numericOpers, where it is one of five.
	public final PowOperContext powOper() throws RecognitionException {
		PowOperContext _localctx = new PowOperContext(_ctx, getState());
		enterRule(_localctx, 52, RULE_powOper);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(400);
			match(POW);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Holds one of three shapes: parameters with numericOpers between them; a parenthesized
	// numargs; or a leading minusOper, a parameter and any further operator-parameter pairs.
	// parameter(i) and numericOpers(i) index operands and operators in order, and minusOper() is
	// set only for the third shape.
	public static class NumericExprContext extends ParserRuleContext {
		public List<ParameterContext> parameter() {
			return getRuleContexts(ParameterContext.class);
		}
		public ParameterContext parameter(int i) {
			return getRuleContext(ParameterContext.class,i);
		}
		public List<NumericOpersContext> numericOpers() {
			return getRuleContexts(NumericOpersContext.class);
		}
		public NumericOpersContext numericOpers(int i) {
			return getRuleContext(NumericOpersContext.class,i);
		}
		public TerminalNode LPAREN() { return getToken(VsdExpressionParser.LPAREN, 0); }
		public NumargsContext numargs() {
			return getRuleContext(NumargsContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public MinusOperContext minusOper() {
			return getRuleContext(MinusOperContext.class,0);
		}
		public NumericExprContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_numericExpr; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNumericExpr(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNumericExpr(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNumericExpr(this);
			else return visitor.visitChildren(this);
		}
	}

	// Arithmetic inside function arguments, with no precedence levels: all five operators sit in
	// one flat sequence. So 1 + 2 * 3 is parameter, +, parameter, *, parameter, and a left fold
	// gives 9 where the usual precedence gives 7. Decision 25 separates the forms. -4 + 1 fits
	// both the first form, with -4 as a negative literal parameter, and the third, with a leading
	// minus; the first wins as the lower alternative.
	public final NumericExprContext numericExpr() throws RecognitionException {
		NumericExprContext _localctx = new NumericExprContext(_ctx, getState());
		enterRule(_localctx, 54, RULE_numericExpr);
		int _la;
		try {
			setState(424);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,25,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(402);
				parameter();
				setState(406); 
				_errHandler.sync(this);
				_la = _input.LA(1);
				// At least one operator-parameter pair is required: the body runs before the test.
				// The test accepts POW, PLUS, MINUS, STAR or SLASH with the same 64-bit mask as in
				// relationalExpression, all five types being below 64.
				do {
					{
					{
					setState(403);
					numericOpers();
					setState(404);
					parameter();
					}
					}
					setState(408); 
					_errHandler.sync(this);
					_la = _input.LA(1);
				} while ( (((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << POW) | (1L << PLUS) | (1L << MINUS) | (1L << STAR) | (1L << SLASH))) != 0) );
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(410);
				// Second form: a numargs in parentheses with nothing after the closing one. (1 +
				// 2) * 3 is not this form but the first, whose first parameter is the
				// parenthesized group.
				match(LPAREN);
				setState(411);
				numargs();
				setState(412);
				match(RPAREN);
				}
				break;
			case 3:
				enterOuterAlt(_localctx, 3);
				{
				setState(414);
				minusOper();
				setState(415);
				parameter();
				setState(421);
				_errHandler.sync(this);
				_la = _input.LA(1);
				// Here the loop may run zero times, which is what lets a lone negated parameter
				// such as - x through.
				while ((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << POW) | (1L << PLUS) | (1L << MINUS) | (1L << STAR) | (1L << SLASH))) != 0)) {
					{
					{
					setState(416);
					numericOpers();
					setState(417);
					parameter();
					}
					}
					setState(423);
					_errHandler.sync(this);
					_la = _input.LA(1);
				}
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// One operand inside numericExpr: a number, a column through varnum, a function call, or a
	// parenthesized numargs, with only the matching accessors non-null.
	public static class ParameterContext extends ParserRuleContext {
		public PosnumargsContext posnumargs() {
			return getRuleContext(PosnumargsContext.class,0);
		}
		public VarnumContext varnum() {
			return getRuleContext(VarnumContext.class,0);
		}
		public FuncContext func() {
			return getRuleContext(FuncContext.class,0);
		}
		public TerminalNode LPAREN() { return getToken(VsdExpressionParser.LPAREN, 0); }
		public NumargsContext numargs() {
			return getRuleContext(NumargsContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public ParameterContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_parameter; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterParameter(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitParameter(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitParameter(this);
			else return visitor.visitChildren(this);
		}
	}

	// One token decides: MINUS, ZERO, NUMBER or DOT starts a number; ID a column; any function
	// keyword a call; LPAREN a nested group. Anything else, a string literal for instance, throws
	// NoViableAltException, so strings cannot be operands of argument arithmetic.
	public final ParameterContext parameter() throws RecognitionException {
		ParameterContext _localctx = new ParameterContext(_ctx, getState());
		enterRule(_localctx, 56, RULE_parameter);
		try {
			setState(433);
			switch (_input.LA(1)) {
			case MINUS:
			case ZERO:
			case NUMBER:
			case DOT:
				enterOuterAlt(_localctx, 1);
				{
				setState(426);
				posnumargs();
				}
				break;
			case ID:
				enterOuterAlt(_localctx, 2);
				{
				setState(427);
				varnum();
				}
				break;
			case SQRT:
			case EXP:
			case INT:
			case ABS:
			case CEIL:
			case MOD:
			case ROUND:
			case FLOOR:
			case LOG:
			case LOG2:
			case LOG10:
			case MIN:
			case MAX:
			case MEDIAN:
			case COALESCE:
			case MEAN:
			case SUM:
			case LENGTH:
			case LENGTHN:
			case INDEX:
			case INDEXW:
			case YEAR:
			case MONTH:
			case DAY:
			case WEEK:
			case WEEKDAY:
			case HOUR:
			case MINUTE:
			case SECOND:
			case UPCASE:
			case LOWCASE:
			case STRIP:
			case COMPBL:
			case COMPRESS:
			case TRANWRD:
			case SUBSTR:
			case MDY:
			case DHMS:
			case DATEPART:
			case TIMEPART:
			case TODAY:
			case DATEF:
			case DATETIMEF:
			case INPUT:
				enterOuterAlt(_localctx, 3);
				{
				setState(428);
				func();
				}
				break;
			case LPAREN:
				enterOuterAlt(_localctx, 4);
				{
				setState(429);
				match(LPAREN);
				setState(430);
				numargs();
				setState(431);
				match(RPAREN);
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// One numeric argument, with exactly one of posnumargs, varnum, func or numericExpr set after
	// a clean parse.
	public static class NumargsContext extends ParserRuleContext {
		public PosnumargsContext posnumargs() {
			return getRuleContext(PosnumargsContext.class,0);
		}
		public VarnumContext varnum() {
			return getRuleContext(VarnumContext.class,0);
		}
		public FuncContext func() {
			return getRuleContext(FuncContext.class,0);
		}
		public NumericExprContext numericExpr() {
			return getRuleContext(NumericExprContext.class,0);
		}
		public NumargsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_numargs; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNumargs(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNumargs(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNumargs(this);
			else return visitor.visitChildren(this);
		}
	}

	// Decision 27 has to look past the first operand. 3 is a posnumargs, 3 + x fits only
	// numericExpr, and (3) reaches numericExpr through its parenthesized form. -3 fits both
	// posnumargs, as a negative literal, and numericExpr's leading-minus form; the lower
	// alternative wins, so it stays a posnumargs.
	public final NumargsContext numargs() throws RecognitionException {
		NumargsContext _localctx = new NumargsContext(_ctx, getState());
		enterRule(_localctx, 58, RULE_numargs);
		try {
			setState(439);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,27,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(435);
				posnumargs();
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(436);
				varnum();
				}
				break;
			case 3:
				enterOuterAlt(_localctx, 3);
				{
				setState(437);
				func();
				}
				break;
			case 4:
				enterOuterAlt(_localctx, 4);
				{
				setState(438);
				numericExpr();
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Either negnumbs or nonnegnumbs is set, depending on whether a MINUS leads.
	public static class PosnumargsContext extends ParserRuleContext {
		public NegnumbsContext negnumbs() {
			return getRuleContext(NegnumbsContext.class,0);
		}
		public NonnegnumbsContext nonnegnumbs() {
			return getRuleContext(NonnegnumbsContext.class,0);
		}
		public PosnumargsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_posnumargs; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterPosnumargs(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitPosnumargs(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitPosnumargs(this);
			else return visitor.visitChildren(this);
		}
	}

	// One token decides: MINUS leads to a signed literal, and ZERO, NUMBER or DOT to an unsigned
	// one. Anything else throws NoViableAltException. So -2 gives negnumbs and 2 gives
	// nonnegnumbs.
	public final PosnumargsContext posnumargs() throws RecognitionException {
		PosnumargsContext _localctx = new PosnumargsContext(_ctx, getState());
		enterRule(_localctx, 60, RULE_posnumargs);
		try {
			setState(443);
			switch (_input.LA(1)) {
			case MINUS:
				enterOuterAlt(_localctx, 1);
				{
				setState(441);
				negnumbs();
				}
				break;
			case ZERO:
			case NUMBER:
			case DOT:
				enterOuterAlt(_localctx, 2);
				{
				setState(442);
				nonnegnumbs();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Wraps an unsigned literal; nonnegnumbs() is its only child.
	public static class NonnegnumargsContext extends ParserRuleContext {
		public NonnegnumbsContext nonnegnumbs() {
			return getRuleContext(NonnegnumbsContext.class,0);
		}
		public NonnegnumargsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_nonnegnumargs; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNonnegnumargs(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNonnegnumargs(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNonnegnumargs(this);
			else return visitor.visitChildren(this);
		}
	}

	// Used by the sqrt rule and the three log rules for a literal argument, so a literal taken
	// this way cannot carry MINUS. A leading minus in those arguments goes through numericExpr's
	// third form instead.
	public final NonnegnumargsContext nonnegnumargs() throws RecognitionException {
		NonnegnumargsContext _localctx = new NonnegnumargsContext(_ctx, getState());
		enterRule(_localctx, 62, RULE_nonnegnumargs);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(445);
			nonnegnumbs();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// One item of a mixed comma list: var() for a column or val() for a literal, never both.
	public static class VarOrValContext extends ParserRuleContext {
		public VarContext var() {
			return getRuleContext(VarContext.class,0);
		}
		public ValContext val() {
			return getRuleContext(ValContext.class,0);
		}
		public VarOrValContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_varOrVal; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterVarOrVal(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitVarOrVal(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitVarOrVal(this);
			else return visitor.visitChildren(this);
		}
	}

	// ID means a column; MINUS, a number token or any literal token means a value. TIMEOFDAY and
	// SASFORMAT are in neither set and throw NoViableAltException here, as does a function
	// keyword, so function calls cannot be list items.
	public final VarOrValContext varOrVal() throws RecognitionException {
		VarOrValContext _localctx = new VarOrValContext(_ctx, getState());
		enterRule(_localctx, 64, RULE_varOrVal);
		try {
			setState(449);
			switch (_input.LA(1)) {
			case ID:
				enterOuterAlt(_localctx, 1);
				{
				setState(447);
				var();
				}
				break;
			case MINUS:
			case DATELIT:
			case DATETIMELIT:
			case TIMELIT:
			case STRINGLIT:
			case REGDATETIME:
			case REGDATE:
			case ZERO:
			case NUMBER:
			case DOT:
				enterOuterAlt(_localctx, 2);
				{
				setState(448);
				val();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// A literal: number, negative number, string, date, datetime or time, with one accessor set.
	public static class ValContext extends ParserRuleContext {
		public NumContext num() {
			return getRuleContext(NumContext.class,0);
		}
		public NegnumbsContext negnumbs() {
			return getRuleContext(NegnumbsContext.class,0);
		}
		public StringsContext strings() {
			return getRuleContext(StringsContext.class,0);
		}
		public VdateContext vdate() {
			return getRuleContext(VdateContext.class,0);
		}
		public VdatetimeContext vdatetime() {
			return getRuleContext(VdatetimeContext.class,0);
		}
		public TimesContext times() {
			return getRuleContext(TimesContext.class,0);
		}
		public ValContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_val; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterVal(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitVal(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitVal(this);
			else return visitor.visitChildren(this);
		}
	}

	// Pure one-token dispatch: ZERO, NUMBER or DOT go to num; MINUS to negnumbs; STRINGLIT to
	// strings; DATELIT or REGDATE to vdate; DATETIMELIT or REGDATETIME to vdatetime; TIMELIT to
	// times. Both date token kinds land under vdate, so a consumer checks vdate().date() against
	// vdate().regdate() to tell them apart. Datetimes work the same way.
	public final ValContext val() throws RecognitionException {
		ValContext _localctx = new ValContext(_ctx, getState());
		enterRule(_localctx, 66, RULE_val);
		try {
			setState(457);
			switch (_input.LA(1)) {
			case ZERO:
			case NUMBER:
			case DOT:
				enterOuterAlt(_localctx, 1);
				{
				setState(451);
				num();
				}
				break;
			case MINUS:
				enterOuterAlt(_localctx, 2);
				{
				setState(452);
				negnumbs();
				}
				break;
			case STRINGLIT:
				enterOuterAlt(_localctx, 3);
				{
				setState(453);
				strings();
				}
				break;
			case DATELIT:
			case REGDATE:
				enterOuterAlt(_localctx, 4);
				{
				setState(454);
				vdate();
				}
				break;
			case DATETIMELIT:
			case REGDATETIME:
				enterOuterAlt(_localctx, 5);
				{
				setState(455);
				vdatetime();
				}
				break;
			case TIMELIT:
				enterOuterAlt(_localctx, 6);
				{
				setState(456);
				times();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// A column reference; col() holds the ID token.
	public static class VarContext extends ParserRuleContext {
		public ColContext col() {
			return getRuleContext(ColContext.class,0);
		}
		public VarContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_var; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterVar(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitVar(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitVar(this);
			else return visitor.visitChildren(this);
		}
	}

	// Only wraps col. The two layers give listeners separate hooks, enterVar and enterCol, for the
	// same name.
	public final VarContext var() throws RecognitionException {
		VarContext _localctx = new VarContext(_ctx, getState());
		enterRule(_localctx, 68, RULE_var);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(459);
			col();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// ID() returns the name token; its getText is the column name as written in the input.
	public static class ColContext extends ParserRuleContext {
		public TerminalNode ID() { return getToken(VsdExpressionParser.ID, 0); }
		public ColContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_col; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterCol(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitCol(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitCol(this);
			else return visitor.visitChildren(this);
		}
	}

	// Matches one ID. col is the only rule in this parser that consumes an ID token, so every
	// column reference ends here.
	public final ColContext col() throws RecognitionException {
		ColContext _localctx = new ColContext(_ctx, getState());
		enterRule(_localctx, 70, RULE_col);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(461);
			match(ID);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// A column in a numeric position. Its content is the same as var; the node type records the
	// position.
	public static class VarnumContext extends ParserRuleContext {
		public VarContext var() {
			return getRuleContext(VarContext.class,0);
		}
		public VarnumContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_varnum; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterVarnum(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitVarnum(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitVarnum(this);
			else return visitor.visitChildren(this);
		}
	}

	// Reached from parameter, numargs, and the sqrt and log rules, so a visitor can treat a column
	// met here as numeric without looking at its parent.
	public final VarnumContext varnum() throws RecognitionException {
		VarnumContext _localctx = new VarnumContext(_ctx, getState());
		enterRule(_localctx, 72, RULE_varnum);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(463);
			var();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Argument of the string-taking functions: a column, a string literal or a nested function
	// call, with exactly one of them set.
	public static class VarfuncstrContext extends ParserRuleContext {
		public VarContext var() {
			return getRuleContext(VarContext.class,0);
		}
		public StringsContext strings() {
			return getRuleContext(StringsContext.class,0);
		}
		public FuncContext func() {
			return getRuleContext(FuncContext.class,0);
		}
		public VarfuncstrContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_varfuncstr; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterVarfuncstr(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitVarfuncstr(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitVarfuncstr(this);
			else return visitor.visitChildren(this);
		}
	}

	// One token decides among ID, STRINGLIT and the function keywords. Numbers are not in the set,
	// so LENGTH applied to a bare number throws NoViableAltException; a number is accepted only as
	// the result of a nested function call.
	public final VarfuncstrContext varfuncstr() throws RecognitionException {
		VarfuncstrContext _localctx = new VarfuncstrContext(_ctx, getState());
		enterRule(_localctx, 74, RULE_varfuncstr);
		try {
			setState(468);
			switch (_input.LA(1)) {
			case ID:
				enterOuterAlt(_localctx, 1);
				{
				setState(465);
				var();
				}
				break;
			case STRINGLIT:
				enterOuterAlt(_localctx, 2);
				{
				setState(466);
				strings();
				}
				break;
			case SQRT:
			case EXP:
			case INT:
			case ABS:
			case CEIL:
			case MOD:
			case ROUND:
			case FLOOR:
			case LOG:
			case LOG2:
			case LOG10:
			case MIN:
			case MAX:
			case MEDIAN:
			case COALESCE:
			case MEAN:
			case SUM:
			case LENGTH:
			case LENGTHN:
			case INDEX:
			case INDEXW:
			case YEAR:
			case MONTH:
			case DAY:
			case WEEK:
			case WEEKDAY:
			case HOUR:
			case MINUTE:
			case SECOND:
			case UPCASE:
			case LOWCASE:
			case STRIP:
			case COMPBL:
			case COMPRESS:
			case TRANWRD:
			case SUBSTR:
			case MDY:
			case DHMS:
			case DATEPART:
			case TIMEPART:
			case TODAY:
			case DATEF:
			case DATETIMEF:
			case INPUT:
				enterOuterAlt(_localctx, 3);
				{
				setState(467);
				func();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Argument in a date position: a date literal, a column, an unsigned number or a function
	// call.
	public static class VardateContext extends ParserRuleContext {
		public VdateContext vdate() {
			return getRuleContext(VdateContext.class,0);
		}
		public VarContext var() {
			return getRuleContext(VarContext.class,0);
		}
		public NonnegnumbsContext nonnegnumbs() {
			return getRuleContext(NonnegnumbsContext.class,0);
		}
		public FuncContext func() {
			return getRuleContext(FuncContext.class,0);
		}
		public VardateContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_vardate; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterVardate(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitVardate(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitVardate(this);
			else return visitor.visitChildren(this);
		}
	}

	// DATELIT or REGDATE go to vdate, ID to var, ZERO, NUMBER or DOT to nonnegnumbs, and a
	// function keyword to func. Datetime literals are not in the set, so YEAR applied to a
	// datetime literal is a syntax error. So is a negative number, since MINUS is not in the set
	// either.
	public final VardateContext vardate() throws RecognitionException {
		VardateContext _localctx = new VardateContext(_ctx, getState());
		enterRule(_localctx, 76, RULE_vardate);
		try {
			setState(474);
			switch (_input.LA(1)) {
			case DATELIT:
			case REGDATE:
				enterOuterAlt(_localctx, 1);
				{
				setState(470);
				vdate();
				}
				break;
			case ID:
				enterOuterAlt(_localctx, 2);
				{
				setState(471);
				var();
				}
				break;
			case ZERO:
			case NUMBER:
			case DOT:
				enterOuterAlt(_localctx, 3);
				{
				setState(472);
				nonnegnumbs();
				}
				break;
			case SQRT:
			case EXP:
			case INT:
			case ABS:
			case CEIL:
			case MOD:
			case ROUND:
			case FLOOR:
			case LOG:
			case LOG2:
			case LOG10:
			case MIN:
			case MAX:
			case MEDIAN:
			case COALESCE:
			case MEAN:
			case SUM:
			case LENGTH:
			case LENGTHN:
			case INDEX:
			case INDEXW:
			case YEAR:
			case MONTH:
			case DAY:
			case WEEK:
			case WEEKDAY:
			case HOUR:
			case MINUTE:
			case SECOND:
			case UPCASE:
			case LOWCASE:
			case STRIP:
			case COMPBL:
			case COMPRESS:
			case TRANWRD:
			case SUBSTR:
			case MDY:
			case DHMS:
			case DATEPART:
			case TIMEPART:
			case TODAY:
			case DATEF:
			case DATETIMEF:
			case INPUT:
				enterOuterAlt(_localctx, 4);
				{
				setState(473);
				func();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Same shape as VardateContext, with datetime literals in place of date literals.
	public static class VardatetimeContext extends ParserRuleContext {
		public VdatetimeContext vdatetime() {
			return getRuleContext(VdatetimeContext.class,0);
		}
		public VarContext var() {
			return getRuleContext(VarContext.class,0);
		}
		public NonnegnumbsContext nonnegnumbs() {
			return getRuleContext(NonnegnumbsContext.class,0);
		}
		public FuncContext func() {
			return getRuleContext(FuncContext.class,0);
		}
		public VardatetimeContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_vardatetime; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterVardatetime(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitVardatetime(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitVardatetime(this);
			else return visitor.visitChildren(this);
		}
	}

	// Mirror of vardate: DATETIMELIT or REGDATETIME go to vdatetime, and date literals are the
	// ones rejected. So HOUR applied to a date literal throws NoViableAltException, while HOUR of
	// a column or a number parses.
	public final VardatetimeContext vardatetime() throws RecognitionException {
		VardatetimeContext _localctx = new VardatetimeContext(_ctx, getState());
		enterRule(_localctx, 78, RULE_vardatetime);
		try {
			setState(480);
			switch (_input.LA(1)) {
			case DATETIMELIT:
			case REGDATETIME:
				enterOuterAlt(_localctx, 1);
				{
				setState(476);
				vdatetime();
				}
				break;
			case ID:
				enterOuterAlt(_localctx, 2);
				{
				setState(477);
				var();
				}
				break;
			case ZERO:
			case NUMBER:
			case DOT:
				enterOuterAlt(_localctx, 3);
				{
				setState(478);
				nonnegnumbs();
				}
				break;
			case SQRT:
			case EXP:
			case INT:
			case ABS:
			case CEIL:
			case MOD:
			case ROUND:
			case FLOOR:
			case LOG:
			case LOG2:
			case LOG10:
			case MIN:
			case MAX:
			case MEDIAN:
			case COALESCE:
			case MEAN:
			case SUM:
			case LENGTH:
			case LENGTHN:
			case INDEX:
			case INDEXW:
			case YEAR:
			case MONTH:
			case DAY:
			case WEEK:
			case WEEKDAY:
			case HOUR:
			case MINUTE:
			case SECOND:
			case UPCASE:
			case LOWCASE:
			case STRIP:
			case COMPBL:
			case COMPRESS:
			case TRANWRD:
			case SUBSTR:
			case MDY:
			case DHMS:
			case DATEPART:
			case TIMEPART:
			case TODAY:
			case DATEF:
			case DATETIMEF:
			case INPUT:
				enterOuterAlt(_localctx, 4);
				{
				setState(479);
				func();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class FuncContext extends ParserRuleContext {
		public NumFunctionsContext numFunctions() {
			return getRuleContext(NumFunctionsContext.class,0);
		}
		public NumColFunctionsContext numColFunctions() {
			return getRuleContext(NumColFunctionsContext.class,0);
		}
		public StringFunctionsContext stringFunctions() {
			return getRuleContext(StringFunctionsContext.class,0);
		}
		public DateFunctionsContext dateFunctions() {
			return getRuleContext(DateFunctionsContext.class,0);
		}
		public UntypedFunctionsContext untypedFunctions() {
			return getRuleContext(UntypedFunctionsContext.class,0);
		}
		public FuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_func; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterFunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitFunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitFunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final FuncContext func() throws RecognitionException {
		FuncContext _localctx = new FuncContext(_ctx, getState());
		enterRule(_localctx, 80, RULE_func);
		try {
			setState(487);
			switch (_input.LA(1)) {
			case LENGTH:
			case LENGTHN:
			case INDEX:
			case INDEXW:
			case YEAR:
			case MONTH:
			case DAY:
			case WEEK:
			case WEEKDAY:
			case HOUR:
			case MINUTE:
			case SECOND:
				enterOuterAlt(_localctx, 1);
				{
				setState(482);
				numFunctions();
				}
				break;
			case SQRT:
			case EXP:
			case INT:
			case ABS:
			case CEIL:
			case MOD:
			case ROUND:
			case FLOOR:
			case LOG:
			case LOG2:
			case LOG10:
			case MIN:
			case MAX:
			case MEDIAN:
			case COALESCE:
			case MEAN:
			case SUM:
				enterOuterAlt(_localctx, 2);
				{
				setState(483);
				numColFunctions();
				}
				break;
			case UPCASE:
			case LOWCASE:
			case STRIP:
			case COMPBL:
			case COMPRESS:
			case TRANWRD:
			case SUBSTR:
				enterOuterAlt(_localctx, 3);
				{
				setState(484);
				stringFunctions();
				}
				break;
			case MDY:
			case DHMS:
			case DATEPART:
			case TIMEPART:
			case TODAY:
			case DATEF:
			case DATETIMEF:
				enterOuterAlt(_localctx, 4);
				{
				setState(485);
				dateFunctions();
				}
				break;
			case INPUT:
				enterOuterAlt(_localctx, 5);
				{
				setState(486);
				untypedFunctions();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class NumFunctionsContext extends ParserRuleContext {
		public NumfuncContext numfunc() {
			return getRuleContext(NumfuncContext.class,0);
		}
		public NumFunctionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_numFunctions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNumFunctions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNumFunctions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNumFunctions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NumFunctionsContext numFunctions() throws RecognitionException {
		NumFunctionsContext _localctx = new NumFunctionsContext(_ctx, getState());
		enterRule(_localctx, 82, RULE_numFunctions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(489);
			numfunc();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class NumColFunctionsContext extends ParserRuleContext {
		public NumcolfuncContext numcolfunc() {
			return getRuleContext(NumcolfuncContext.class,0);
		}
		public NumColFunctionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_numColFunctions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNumColFunctions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNumColFunctions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNumColFunctions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NumColFunctionsContext numColFunctions() throws RecognitionException {
		NumColFunctionsContext _localctx = new NumColFunctionsContext(_ctx, getState());
		enterRule(_localctx, 84, RULE_numColFunctions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(491);
			numcolfunc();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class StringFunctionsContext extends ParserRuleContext {
		public StringfuncContext stringfunc() {
			return getRuleContext(StringfuncContext.class,0);
		}
		public SubstrfuncContext substrfunc() {
			return getRuleContext(SubstrfuncContext.class,0);
		}
		public StringFunctionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_stringFunctions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterStringFunctions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitStringFunctions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitStringFunctions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final StringFunctionsContext stringFunctions() throws RecognitionException {
		StringFunctionsContext _localctx = new StringFunctionsContext(_ctx, getState());
		enterRule(_localctx, 86, RULE_stringFunctions);
		try {
			setState(495);
			switch (_input.LA(1)) {
			case UPCASE:
			case LOWCASE:
			case STRIP:
			case COMPBL:
			case COMPRESS:
			case TRANWRD:
				enterOuterAlt(_localctx, 1);
				{
				setState(493);
				stringfunc();
				}
				break;
			case SUBSTR:
				enterOuterAlt(_localctx, 2);
				{
				setState(494);
				substrfunc();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class DateFunctionsContext extends ParserRuleContext {
		public DatefuncContext datefunc() {
			return getRuleContext(DatefuncContext.class,0);
		}
		public DateFunctionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_dateFunctions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterDateFunctions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitDateFunctions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitDateFunctions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DateFunctionsContext dateFunctions() throws RecognitionException {
		DateFunctionsContext _localctx = new DateFunctionsContext(_ctx, getState());
		enterRule(_localctx, 88, RULE_dateFunctions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(497);
			datefunc();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class UntypedFunctionsContext extends ParserRuleContext {
		public UntypedfuncsContext untypedfuncs() {
			return getRuleContext(UntypedfuncsContext.class,0);
		}
		public UntypedFunctionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_untypedFunctions; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterUntypedFunctions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitUntypedFunctions(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitUntypedFunctions(this);
			else return visitor.visitChildren(this);
		}
	}

	public final UntypedFunctionsContext untypedFunctions() throws RecognitionException {
		UntypedFunctionsContext _localctx = new UntypedFunctionsContext(_ctx, getState());
		enterRule(_localctx, 90, RULE_untypedFunctions);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(499);
			untypedfuncs();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class SqrtfuncContext extends ParserRuleContext {
		public TerminalNode SQRT() { return getToken(VsdExpressionParser.SQRT, 0); }
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public NonnegnumargsContext nonnegnumargs() {
			return getRuleContext(NonnegnumargsContext.class,0);
		}
		public VarnumContext varnum() {
			return getRuleContext(VarnumContext.class,0);
		}
		public FuncContext func() {
			return getRuleContext(FuncContext.class,0);
		}
		public NumericExprContext numericExpr() {
			return getRuleContext(NumericExprContext.class,0);
		}
		public SqrtfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_sqrtfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterSqrtfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitSqrtfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitSqrtfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SqrtfuncContext sqrtfunc() throws RecognitionException {
		SqrtfuncContext _localctx = new SqrtfuncContext(_ctx, getState());
		enterRule(_localctx, 92, RULE_sqrtfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(501);
			match(SQRT);
			setState(506);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,36,_ctx) ) {
			case 1:
				{
				setState(502);
				nonnegnumargs();
				}
				break;
			case 2:
				{
				setState(503);
				varnum();
				}
				break;
			case 3:
				{
				setState(504);
				func();
				}
				break;
			case 4:
				{
				setState(505);
				numericExpr();
				}
				break;
			}
			setState(508);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ExpfuncContext extends ParserRuleContext {
		public TerminalNode EXP() { return getToken(VsdExpressionParser.EXP, 0); }
		public NumargsContext numargs() {
			return getRuleContext(NumargsContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public ExpfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_expfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterExpfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitExpfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitExpfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExpfuncContext expfunc() throws RecognitionException {
		ExpfuncContext _localctx = new ExpfuncContext(_ctx, getState());
		enterRule(_localctx, 94, RULE_expfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(510);
			match(EXP);
			setState(511);
			numargs();
			setState(512);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class IntfuncContext extends ParserRuleContext {
		public TerminalNode INT() { return getToken(VsdExpressionParser.INT, 0); }
		public NumargsContext numargs() {
			return getRuleContext(NumargsContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public IntfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_intfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterIntfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitIntfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitIntfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final IntfuncContext intfunc() throws RecognitionException {
		IntfuncContext _localctx = new IntfuncContext(_ctx, getState());
		enterRule(_localctx, 96, RULE_intfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(514);
			match(INT);
			setState(515);
			numargs();
			setState(516);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class NumcolfuncContext extends ParserRuleContext {
		public SqrtfuncContext sqrtfunc() {
			return getRuleContext(SqrtfuncContext.class,0);
		}
		public ExpfuncContext expfunc() {
			return getRuleContext(ExpfuncContext.class,0);
		}
		public IntfuncContext intfunc() {
			return getRuleContext(IntfuncContext.class,0);
		}
		public AbsfuncContext absfunc() {
			return getRuleContext(AbsfuncContext.class,0);
		}
		public CeilfuncContext ceilfunc() {
			return getRuleContext(CeilfuncContext.class,0);
		}
		public ModfuncContext modfunc() {
			return getRuleContext(ModfuncContext.class,0);
		}
		public RoundfuncContext roundfunc() {
			return getRuleContext(RoundfuncContext.class,0);
		}
		public FloorfuncContext floorfunc() {
			return getRuleContext(FloorfuncContext.class,0);
		}
		public LogfuncContext logfunc() {
			return getRuleContext(LogfuncContext.class,0);
		}
		public Log2funcContext log2func() {
			return getRuleContext(Log2funcContext.class,0);
		}
		public Log10funcContext log10func() {
			return getRuleContext(Log10funcContext.class,0);
		}
		public MinfuncContext minfunc() {
			return getRuleContext(MinfuncContext.class,0);
		}
		public MaxfuncContext maxfunc() {
			return getRuleContext(MaxfuncContext.class,0);
		}
		public MedianfuncContext medianfunc() {
			return getRuleContext(MedianfuncContext.class,0);
		}
		public CoalescefuncContext coalescefunc() {
			return getRuleContext(CoalescefuncContext.class,0);
		}
		public MeanfuncContext meanfunc() {
			return getRuleContext(MeanfuncContext.class,0);
		}
		public SumfuncContext sumfunc() {
			return getRuleContext(SumfuncContext.class,0);
		}
		public NumcolfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_numcolfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNumcolfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNumcolfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNumcolfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NumcolfuncContext numcolfunc() throws RecognitionException {
		NumcolfuncContext _localctx = new NumcolfuncContext(_ctx, getState());
		enterRule(_localctx, 98, RULE_numcolfunc);
		try {
			setState(535);
			switch (_input.LA(1)) {
			case SQRT:
				enterOuterAlt(_localctx, 1);
				{
				setState(518);
				sqrtfunc();
				}
				break;
			case EXP:
				enterOuterAlt(_localctx, 2);
				{
				setState(519);
				expfunc();
				}
				break;
			case INT:
				enterOuterAlt(_localctx, 3);
				{
				setState(520);
				intfunc();
				}
				break;
			case ABS:
				enterOuterAlt(_localctx, 4);
				{
				setState(521);
				absfunc();
				}
				break;
			case CEIL:
				enterOuterAlt(_localctx, 5);
				{
				setState(522);
				ceilfunc();
				}
				break;
			case MOD:
				enterOuterAlt(_localctx, 6);
				{
				setState(523);
				modfunc();
				}
				break;
			case ROUND:
				enterOuterAlt(_localctx, 7);
				{
				setState(524);
				roundfunc();
				}
				break;
			case FLOOR:
				enterOuterAlt(_localctx, 8);
				{
				setState(525);
				floorfunc();
				}
				break;
			case LOG:
				enterOuterAlt(_localctx, 9);
				{
				setState(526);
				logfunc();
				}
				break;
			case LOG2:
				enterOuterAlt(_localctx, 10);
				{
				setState(527);
				log2func();
				}
				break;
			case LOG10:
				enterOuterAlt(_localctx, 11);
				{
				setState(528);
				log10func();
				}
				break;
			case MIN:
				enterOuterAlt(_localctx, 12);
				{
				setState(529);
				minfunc();
				}
				break;
			case MAX:
				enterOuterAlt(_localctx, 13);
				{
				setState(530);
				maxfunc();
				}
				break;
			case MEDIAN:
				enterOuterAlt(_localctx, 14);
				{
				setState(531);
				medianfunc();
				}
				break;
			case COALESCE:
				enterOuterAlt(_localctx, 15);
				{
				setState(532);
				coalescefunc();
				}
				break;
			case MEAN:
				enterOuterAlt(_localctx, 16);
				{
				setState(533);
				meanfunc();
				}
				break;
			case SUM:
				enterOuterAlt(_localctx, 17);
				{
				setState(534);
				sumfunc();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class AbsfuncContext extends ParserRuleContext {
		public TerminalNode ABS() { return getToken(VsdExpressionParser.ABS, 0); }
		public NumargsContext numargs() {
			return getRuleContext(NumargsContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public AbsfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_absfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterAbsfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitAbsfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitAbsfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final AbsfuncContext absfunc() throws RecognitionException {
		AbsfuncContext _localctx = new AbsfuncContext(_ctx, getState());
		enterRule(_localctx, 100, RULE_absfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(537);
			match(ABS);
			setState(538);
			numargs();
			setState(539);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class CeilfuncContext extends ParserRuleContext {
		public TerminalNode CEIL() { return getToken(VsdExpressionParser.CEIL, 0); }
		public NumargsContext numargs() {
			return getRuleContext(NumargsContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public CeilfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_ceilfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterCeilfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitCeilfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitCeilfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final CeilfuncContext ceilfunc() throws RecognitionException {
		CeilfuncContext _localctx = new CeilfuncContext(_ctx, getState());
		enterRule(_localctx, 102, RULE_ceilfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(541);
			match(CEIL);
			setState(542);
			numargs();
			setState(543);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ModfuncContext extends ParserRuleContext {
		public TerminalNode MOD() { return getToken(VsdExpressionParser.MOD, 0); }
		public List<NumargsContext> numargs() {
			return getRuleContexts(NumargsContext.class);
		}
		public NumargsContext numargs(int i) {
			return getRuleContext(NumargsContext.class,i);
		}
		public TerminalNode COMMA() { return getToken(VsdExpressionParser.COMMA, 0); }
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public ModfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_modfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterModfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitModfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitModfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ModfuncContext modfunc() throws RecognitionException {
		ModfuncContext _localctx = new ModfuncContext(_ctx, getState());
		enterRule(_localctx, 104, RULE_modfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(545);
			match(MOD);
			setState(546);
			numargs();
			setState(547);
			match(COMMA);
			setState(548);
			numargs();
			setState(549);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class RoundfuncContext extends ParserRuleContext {
		public TerminalNode ROUND() { return getToken(VsdExpressionParser.ROUND, 0); }
		public List<NumargsContext> numargs() {
			return getRuleContexts(NumargsContext.class);
		}
		public NumargsContext numargs(int i) {
			return getRuleContext(NumargsContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public TerminalNode COMMA() { return getToken(VsdExpressionParser.COMMA, 0); }
		public RoundfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_roundfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterRoundfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitRoundfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitRoundfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final RoundfuncContext roundfunc() throws RecognitionException {
		RoundfuncContext _localctx = new RoundfuncContext(_ctx, getState());
		enterRule(_localctx, 106, RULE_roundfunc);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(551);
			match(ROUND);
			setState(552);
			numargs();
			setState(555);
			_la = _input.LA(1);
			if (_la==COMMA) {
				{
				setState(553);
				match(COMMA);
				setState(554);
				numargs();
				}
			}

			setState(557);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class FloorfuncContext extends ParserRuleContext {
		public TerminalNode FLOOR() { return getToken(VsdExpressionParser.FLOOR, 0); }
		public NumargsContext numargs() {
			return getRuleContext(NumargsContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public FloorfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_floorfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterFloorfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitFloorfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitFloorfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final FloorfuncContext floorfunc() throws RecognitionException {
		FloorfuncContext _localctx = new FloorfuncContext(_ctx, getState());
		enterRule(_localctx, 108, RULE_floorfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(559);
			match(FLOOR);
			setState(560);
			numargs();
			setState(561);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class LogfuncContext extends ParserRuleContext {
		public TerminalNode LOG() { return getToken(VsdExpressionParser.LOG, 0); }
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public NonnegnumargsContext nonnegnumargs() {
			return getRuleContext(NonnegnumargsContext.class,0);
		}
		public VarnumContext varnum() {
			return getRuleContext(VarnumContext.class,0);
		}
		public FuncContext func() {
			return getRuleContext(FuncContext.class,0);
		}
		public NumericExprContext numericExpr() {
			return getRuleContext(NumericExprContext.class,0);
		}
		public LogfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_logfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterLogfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitLogfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitLogfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final LogfuncContext logfunc() throws RecognitionException {
		LogfuncContext _localctx = new LogfuncContext(_ctx, getState());
		enterRule(_localctx, 110, RULE_logfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(563);
			match(LOG);
			setState(568);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,39,_ctx) ) {
			case 1:
				{
				setState(564);
				nonnegnumargs();
				}
				break;
			case 2:
				{
				setState(565);
				varnum();
				}
				break;
			case 3:
				{
				setState(566);
				func();
				}
				break;
			case 4:
				{
				setState(567);
				numericExpr();
				}
				break;
			}
			setState(570);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class Log2funcContext extends ParserRuleContext {
		public TerminalNode LOG2() { return getToken(VsdExpressionParser.LOG2, 0); }
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public NonnegnumargsContext nonnegnumargs() {
			return getRuleContext(NonnegnumargsContext.class,0);
		}
		public VarnumContext varnum() {
			return getRuleContext(VarnumContext.class,0);
		}
		public FuncContext func() {
			return getRuleContext(FuncContext.class,0);
		}
		public NumericExprContext numericExpr() {
			return getRuleContext(NumericExprContext.class,0);
		}
		public Log2funcContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_log2func; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterLog2func(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitLog2func(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitLog2func(this);
			else return visitor.visitChildren(this);
		}
	}

	public final Log2funcContext log2func() throws RecognitionException {
		Log2funcContext _localctx = new Log2funcContext(_ctx, getState());
		enterRule(_localctx, 112, RULE_log2func);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(572);
			match(LOG2);
			setState(577);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,40,_ctx) ) {
			case 1:
				{
				setState(573);
				nonnegnumargs();
				}
				break;
			case 2:
				{
				setState(574);
				varnum();
				}
				break;
			case 3:
				{
				setState(575);
				func();
				}
				break;
			case 4:
				{
				setState(576);
				numericExpr();
				}
				break;
			}
			setState(579);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class Log10funcContext extends ParserRuleContext {
		public TerminalNode LOG10() { return getToken(VsdExpressionParser.LOG10, 0); }
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public NonnegnumargsContext nonnegnumargs() {
			return getRuleContext(NonnegnumargsContext.class,0);
		}
		public VarnumContext varnum() {
			return getRuleContext(VarnumContext.class,0);
		}
		public FuncContext func() {
			return getRuleContext(FuncContext.class,0);
		}
		public NumericExprContext numericExpr() {
			return getRuleContext(NumericExprContext.class,0);
		}
		public Log10funcContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_log10func; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterLog10func(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitLog10func(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitLog10func(this);
			else return visitor.visitChildren(this);
		}
	}

	public final Log10funcContext log10func() throws RecognitionException {
		Log10funcContext _localctx = new Log10funcContext(_ctx, getState());
		enterRule(_localctx, 114, RULE_log10func);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(581);
			match(LOG10);
			setState(586);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,41,_ctx) ) {
			case 1:
				{
				setState(582);
				nonnegnumargs();
				}
				break;
			case 2:
				{
				setState(583);
				varnum();
				}
				break;
			case 3:
				{
				setState(584);
				func();
				}
				break;
			case 4:
				{
				setState(585);
				numericExpr();
				}
				break;
			}
			setState(588);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class MinfuncContext extends ParserRuleContext {
		public TerminalNode MIN() { return getToken(VsdExpressionParser.MIN, 0); }
		public List<NumargsContext> numargs() {
			return getRuleContexts(NumargsContext.class);
		}
		public NumargsContext numargs(int i) {
			return getRuleContext(NumargsContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public MinfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_minfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterMinfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitMinfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitMinfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MinfuncContext minfunc() throws RecognitionException {
		MinfuncContext _localctx = new MinfuncContext(_ctx, getState());
		enterRule(_localctx, 116, RULE_minfunc);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(590);
			match(MIN);
			setState(591);
			numargs();
			setState(596);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==COMMA) {
				{
				{
				setState(592);
				match(COMMA);
				setState(593);
				numargs();
				}
				}
				setState(598);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(599);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class MaxfuncContext extends ParserRuleContext {
		public TerminalNode MAX() { return getToken(VsdExpressionParser.MAX, 0); }
		public List<NumargsContext> numargs() {
			return getRuleContexts(NumargsContext.class);
		}
		public NumargsContext numargs(int i) {
			return getRuleContext(NumargsContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public MaxfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_maxfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterMaxfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitMaxfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitMaxfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MaxfuncContext maxfunc() throws RecognitionException {
		MaxfuncContext _localctx = new MaxfuncContext(_ctx, getState());
		enterRule(_localctx, 118, RULE_maxfunc);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(601);
			match(MAX);
			setState(602);
			numargs();
			setState(607);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==COMMA) {
				{
				{
				setState(603);
				match(COMMA);
				setState(604);
				numargs();
				}
				}
				setState(609);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(610);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class MedianfuncContext extends ParserRuleContext {
		public TerminalNode MEDIAN() { return getToken(VsdExpressionParser.MEDIAN, 0); }
		public List<NumargsContext> numargs() {
			return getRuleContexts(NumargsContext.class);
		}
		public NumargsContext numargs(int i) {
			return getRuleContext(NumargsContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public MedianfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_medianfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterMedianfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitMedianfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitMedianfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MedianfuncContext medianfunc() throws RecognitionException {
		MedianfuncContext _localctx = new MedianfuncContext(_ctx, getState());
		enterRule(_localctx, 120, RULE_medianfunc);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(612);
			match(MEDIAN);
			setState(613);
			numargs();
			setState(618);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==COMMA) {
				{
				{
				setState(614);
				match(COMMA);
				setState(615);
				numargs();
				}
				}
				setState(620);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(621);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class CoalescefuncContext extends ParserRuleContext {
		public TerminalNode COALESCE() { return getToken(VsdExpressionParser.COALESCE, 0); }
		public List<NumargsContext> numargs() {
			return getRuleContexts(NumargsContext.class);
		}
		public NumargsContext numargs(int i) {
			return getRuleContext(NumargsContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public CoalescefuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_coalescefunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterCoalescefunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitCoalescefunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitCoalescefunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final CoalescefuncContext coalescefunc() throws RecognitionException {
		CoalescefuncContext _localctx = new CoalescefuncContext(_ctx, getState());
		enterRule(_localctx, 122, RULE_coalescefunc);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(623);
			match(COALESCE);
			setState(624);
			numargs();
			setState(629);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==COMMA) {
				{
				{
				setState(625);
				match(COMMA);
				setState(626);
				numargs();
				}
				}
				setState(631);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(632);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class NumfuncContext extends ParserRuleContext {
		public LengthfuncContext lengthfunc() {
			return getRuleContext(LengthfuncContext.class,0);
		}
		public LengthnfuncContext lengthnfunc() {
			return getRuleContext(LengthnfuncContext.class,0);
		}
		public IndexfuncContext indexfunc() {
			return getRuleContext(IndexfuncContext.class,0);
		}
		public IndexwfuncContext indexwfunc() {
			return getRuleContext(IndexwfuncContext.class,0);
		}
		public ExtractyearfuncContext extractyearfunc() {
			return getRuleContext(ExtractyearfuncContext.class,0);
		}
		public ExtractmonthfuncContext extractmonthfunc() {
			return getRuleContext(ExtractmonthfuncContext.class,0);
		}
		public ExtractdayfuncContext extractdayfunc() {
			return getRuleContext(ExtractdayfuncContext.class,0);
		}
		public ExtractweekfuncContext extractweekfunc() {
			return getRuleContext(ExtractweekfuncContext.class,0);
		}
		public ExtractweekdayfuncContext extractweekdayfunc() {
			return getRuleContext(ExtractweekdayfuncContext.class,0);
		}
		public ExtracthourfuncContext extracthourfunc() {
			return getRuleContext(ExtracthourfuncContext.class,0);
		}
		public ExtractminutefuncContext extractminutefunc() {
			return getRuleContext(ExtractminutefuncContext.class,0);
		}
		public ExtractsecondfuncContext extractsecondfunc() {
			return getRuleContext(ExtractsecondfuncContext.class,0);
		}
		public NumfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_numfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNumfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNumfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNumfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NumfuncContext numfunc() throws RecognitionException {
		NumfuncContext _localctx = new NumfuncContext(_ctx, getState());
		enterRule(_localctx, 124, RULE_numfunc);
		try {
			setState(646);
			switch (_input.LA(1)) {
			case LENGTH:
				enterOuterAlt(_localctx, 1);
				{
				setState(634);
				lengthfunc();
				}
				break;
			case LENGTHN:
				enterOuterAlt(_localctx, 2);
				{
				setState(635);
				lengthnfunc();
				}
				break;
			case INDEX:
				enterOuterAlt(_localctx, 3);
				{
				setState(636);
				indexfunc();
				}
				break;
			case INDEXW:
				enterOuterAlt(_localctx, 4);
				{
				setState(637);
				indexwfunc();
				}
				break;
			case YEAR:
				enterOuterAlt(_localctx, 5);
				{
				setState(638);
				extractyearfunc();
				}
				break;
			case MONTH:
				enterOuterAlt(_localctx, 6);
				{
				setState(639);
				extractmonthfunc();
				}
				break;
			case DAY:
				enterOuterAlt(_localctx, 7);
				{
				setState(640);
				extractdayfunc();
				}
				break;
			case WEEK:
				enterOuterAlt(_localctx, 8);
				{
				setState(641);
				extractweekfunc();
				}
				break;
			case WEEKDAY:
				enterOuterAlt(_localctx, 9);
				{
				setState(642);
				extractweekdayfunc();
				}
				break;
			case HOUR:
				enterOuterAlt(_localctx, 10);
				{
				setState(643);
				extracthourfunc();
				}
				break;
			case MINUTE:
				enterOuterAlt(_localctx, 11);
				{
				setState(644);
				extractminutefunc();
				}
				break;
			case SECOND:
				enterOuterAlt(_localctx, 12);
				{
				setState(645);
				extractsecondfunc();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ExtractyearfuncContext extends ParserRuleContext {
		public TerminalNode YEAR() { return getToken(VsdExpressionParser.YEAR, 0); }
		public VardateContext vardate() {
			return getRuleContext(VardateContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public ExtractyearfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_extractyearfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterExtractyearfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitExtractyearfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitExtractyearfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExtractyearfuncContext extractyearfunc() throws RecognitionException {
		ExtractyearfuncContext _localctx = new ExtractyearfuncContext(_ctx, getState());
		enterRule(_localctx, 126, RULE_extractyearfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(648);
			match(YEAR);
			setState(649);
			vardate();
			setState(650);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ExtractmonthfuncContext extends ParserRuleContext {
		public TerminalNode MONTH() { return getToken(VsdExpressionParser.MONTH, 0); }
		public VardateContext vardate() {
			return getRuleContext(VardateContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public ExtractmonthfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_extractmonthfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterExtractmonthfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitExtractmonthfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitExtractmonthfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExtractmonthfuncContext extractmonthfunc() throws RecognitionException {
		ExtractmonthfuncContext _localctx = new ExtractmonthfuncContext(_ctx, getState());
		enterRule(_localctx, 128, RULE_extractmonthfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(652);
			match(MONTH);
			setState(653);
			vardate();
			setState(654);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ExtractdayfuncContext extends ParserRuleContext {
		public TerminalNode DAY() { return getToken(VsdExpressionParser.DAY, 0); }
		public VardateContext vardate() {
			return getRuleContext(VardateContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public ExtractdayfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_extractdayfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterExtractdayfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitExtractdayfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitExtractdayfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExtractdayfuncContext extractdayfunc() throws RecognitionException {
		ExtractdayfuncContext _localctx = new ExtractdayfuncContext(_ctx, getState());
		enterRule(_localctx, 130, RULE_extractdayfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(656);
			match(DAY);
			setState(657);
			vardate();
			setState(658);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ExtractweekfuncContext extends ParserRuleContext {
		public TerminalNode WEEK() { return getToken(VsdExpressionParser.WEEK, 0); }
		public VardateContext vardate() {
			return getRuleContext(VardateContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public ExtractweekfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_extractweekfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterExtractweekfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitExtractweekfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitExtractweekfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExtractweekfuncContext extractweekfunc() throws RecognitionException {
		ExtractweekfuncContext _localctx = new ExtractweekfuncContext(_ctx, getState());
		enterRule(_localctx, 132, RULE_extractweekfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(660);
			match(WEEK);
			setState(661);
			vardate();
			setState(662);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class MeanfuncContext extends ParserRuleContext {
		public TerminalNode MEAN() { return getToken(VsdExpressionParser.MEAN, 0); }
		public List<NumargsContext> numargs() {
			return getRuleContexts(NumargsContext.class);
		}
		public NumargsContext numargs(int i) {
			return getRuleContext(NumargsContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public MeanfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_meanfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterMeanfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitMeanfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitMeanfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MeanfuncContext meanfunc() throws RecognitionException {
		MeanfuncContext _localctx = new MeanfuncContext(_ctx, getState());
		enterRule(_localctx, 134, RULE_meanfunc);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(664);
			match(MEAN);
			setState(665);
			numargs();
			setState(670);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==COMMA) {
				{
				{
				setState(666);
				match(COMMA);
				setState(667);
				numargs();
				}
				}
				setState(672);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(673);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ExtractweekdayfuncContext extends ParserRuleContext {
		public TerminalNode WEEKDAY() { return getToken(VsdExpressionParser.WEEKDAY, 0); }
		public VardateContext vardate() {
			return getRuleContext(VardateContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public ExtractweekdayfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_extractweekdayfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterExtractweekdayfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitExtractweekdayfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitExtractweekdayfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExtractweekdayfuncContext extractweekdayfunc() throws RecognitionException {
		ExtractweekdayfuncContext _localctx = new ExtractweekdayfuncContext(_ctx, getState());
		enterRule(_localctx, 136, RULE_extractweekdayfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(675);
			match(WEEKDAY);
			setState(676);
			vardate();
			setState(677);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class SumfuncContext extends ParserRuleContext {
		public TerminalNode SUM() { return getToken(VsdExpressionParser.SUM, 0); }
		public List<NumargsContext> numargs() {
			return getRuleContexts(NumargsContext.class);
		}
		public NumargsContext numargs(int i) {
			return getRuleContext(NumargsContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public SumfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_sumfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterSumfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitSumfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitSumfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SumfuncContext sumfunc() throws RecognitionException {
		SumfuncContext _localctx = new SumfuncContext(_ctx, getState());
		enterRule(_localctx, 138, RULE_sumfunc);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(679);
			match(SUM);
			setState(680);
			numargs();
			setState(685);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==COMMA) {
				{
				{
				setState(681);
				match(COMMA);
				setState(682);
				numargs();
				}
				}
				setState(687);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(688);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class LengthfuncContext extends ParserRuleContext {
		public TerminalNode LENGTH() { return getToken(VsdExpressionParser.LENGTH, 0); }
		public VarfuncstrContext varfuncstr() {
			return getRuleContext(VarfuncstrContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public LengthfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_lengthfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterLengthfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitLengthfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitLengthfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final LengthfuncContext lengthfunc() throws RecognitionException {
		LengthfuncContext _localctx = new LengthfuncContext(_ctx, getState());
		enterRule(_localctx, 140, RULE_lengthfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(690);
			match(LENGTH);
			setState(691);
			varfuncstr();
			setState(692);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ExtracthourfuncContext extends ParserRuleContext {
		public TerminalNode HOUR() { return getToken(VsdExpressionParser.HOUR, 0); }
		public VardatetimeContext vardatetime() {
			return getRuleContext(VardatetimeContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public ExtracthourfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_extracthourfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterExtracthourfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitExtracthourfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitExtracthourfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExtracthourfuncContext extracthourfunc() throws RecognitionException {
		ExtracthourfuncContext _localctx = new ExtracthourfuncContext(_ctx, getState());
		enterRule(_localctx, 142, RULE_extracthourfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(694);
			match(HOUR);
			setState(695);
			vardatetime();
			setState(696);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ExtractminutefuncContext extends ParserRuleContext {
		public TerminalNode MINUTE() { return getToken(VsdExpressionParser.MINUTE, 0); }
		public VardatetimeContext vardatetime() {
			return getRuleContext(VardatetimeContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public ExtractminutefuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_extractminutefunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterExtractminutefunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitExtractminutefunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitExtractminutefunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExtractminutefuncContext extractminutefunc() throws RecognitionException {
		ExtractminutefuncContext _localctx = new ExtractminutefuncContext(_ctx, getState());
		enterRule(_localctx, 144, RULE_extractminutefunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(698);
			match(MINUTE);
			setState(699);
			vardatetime();
			setState(700);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ExtractsecondfuncContext extends ParserRuleContext {
		public TerminalNode SECOND() { return getToken(VsdExpressionParser.SECOND, 0); }
		public VardatetimeContext vardatetime() {
			return getRuleContext(VardatetimeContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public ExtractsecondfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_extractsecondfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterExtractsecondfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitExtractsecondfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitExtractsecondfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExtractsecondfuncContext extractsecondfunc() throws RecognitionException {
		ExtractsecondfuncContext _localctx = new ExtractsecondfuncContext(_ctx, getState());
		enterRule(_localctx, 146, RULE_extractsecondfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(702);
			match(SECOND);
			setState(703);
			vardatetime();
			setState(704);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class LengthnfuncContext extends ParserRuleContext {
		public TerminalNode LENGTHN() { return getToken(VsdExpressionParser.LENGTHN, 0); }
		public VarfuncstrContext varfuncstr() {
			return getRuleContext(VarfuncstrContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public LengthnfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_lengthnfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterLengthnfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitLengthnfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitLengthnfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final LengthnfuncContext lengthnfunc() throws RecognitionException {
		LengthnfuncContext _localctx = new LengthnfuncContext(_ctx, getState());
		enterRule(_localctx, 148, RULE_lengthnfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(706);
			match(LENGTHN);
			setState(707);
			varfuncstr();
			setState(708);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class IndexfuncContext extends ParserRuleContext {
		public TerminalNode INDEX() { return getToken(VsdExpressionParser.INDEX, 0); }
		public List<VarfuncstrContext> varfuncstr() {
			return getRuleContexts(VarfuncstrContext.class);
		}
		public VarfuncstrContext varfuncstr(int i) {
			return getRuleContext(VarfuncstrContext.class,i);
		}
		public TerminalNode COMMA() { return getToken(VsdExpressionParser.COMMA, 0); }
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public IndexfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_indexfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterIndexfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitIndexfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitIndexfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final IndexfuncContext indexfunc() throws RecognitionException {
		IndexfuncContext _localctx = new IndexfuncContext(_ctx, getState());
		enterRule(_localctx, 150, RULE_indexfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(710);
			match(INDEX);
			setState(711);
			varfuncstr();
			setState(712);
			match(COMMA);
			setState(713);
			varfuncstr();
			setState(714);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class IndexwfuncContext extends ParserRuleContext {
		public TerminalNode INDEXW() { return getToken(VsdExpressionParser.INDEXW, 0); }
		public List<VarfuncstrContext> varfuncstr() {
			return getRuleContexts(VarfuncstrContext.class);
		}
		public VarfuncstrContext varfuncstr(int i) {
			return getRuleContext(VarfuncstrContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public IndexwfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_indexwfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterIndexwfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitIndexwfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitIndexwfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final IndexwfuncContext indexwfunc() throws RecognitionException {
		IndexwfuncContext _localctx = new IndexwfuncContext(_ctx, getState());
		enterRule(_localctx, 152, RULE_indexwfunc);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(716);
			match(INDEXW);
			setState(717);
			varfuncstr();
			setState(718);
			match(COMMA);
			setState(719);
			varfuncstr();
			setState(722);
			_la = _input.LA(1);
			if (_la==COMMA) {
				{
				setState(720);
				match(COMMA);
				setState(721);
				varfuncstr();
				}
			}

			setState(724);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class UpcasefuncContext extends ParserRuleContext {
		public TerminalNode UPCASE() { return getToken(VsdExpressionParser.UPCASE, 0); }
		public VarfuncstrContext varfuncstr() {
			return getRuleContext(VarfuncstrContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public UpcasefuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_upcasefunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterUpcasefunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitUpcasefunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitUpcasefunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final UpcasefuncContext upcasefunc() throws RecognitionException {
		UpcasefuncContext _localctx = new UpcasefuncContext(_ctx, getState());
		enterRule(_localctx, 154, RULE_upcasefunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(726);
			match(UPCASE);
			setState(727);
			varfuncstr();
			setState(728);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class LowcasefuncContext extends ParserRuleContext {
		public TerminalNode LOWCASE() { return getToken(VsdExpressionParser.LOWCASE, 0); }
		public VarfuncstrContext varfuncstr() {
			return getRuleContext(VarfuncstrContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public LowcasefuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_lowcasefunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterLowcasefunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitLowcasefunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitLowcasefunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final LowcasefuncContext lowcasefunc() throws RecognitionException {
		LowcasefuncContext _localctx = new LowcasefuncContext(_ctx, getState());
		enterRule(_localctx, 156, RULE_lowcasefunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(730);
			match(LOWCASE);
			setState(731);
			varfuncstr();
			setState(732);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class StripfuncContext extends ParserRuleContext {
		public TerminalNode STRIP() { return getToken(VsdExpressionParser.STRIP, 0); }
		public VarfuncstrContext varfuncstr() {
			return getRuleContext(VarfuncstrContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public StripfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_stripfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterStripfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitStripfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitStripfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final StripfuncContext stripfunc() throws RecognitionException {
		StripfuncContext _localctx = new StripfuncContext(_ctx, getState());
		enterRule(_localctx, 158, RULE_stripfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(734);
			match(STRIP);
			setState(735);
			varfuncstr();
			setState(736);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class StringfuncContext extends ParserRuleContext {
		public UpcasefuncContext upcasefunc() {
			return getRuleContext(UpcasefuncContext.class,0);
		}
		public LowcasefuncContext lowcasefunc() {
			return getRuleContext(LowcasefuncContext.class,0);
		}
		public StripfuncContext stripfunc() {
			return getRuleContext(StripfuncContext.class,0);
		}
		public CompblfuncContext compblfunc() {
			return getRuleContext(CompblfuncContext.class,0);
		}
		public CompressfuncContext compressfunc() {
			return getRuleContext(CompressfuncContext.class,0);
		}
		public TranwrdfuncContext tranwrdfunc() {
			return getRuleContext(TranwrdfuncContext.class,0);
		}
		public StringfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_stringfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterStringfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitStringfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitStringfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final StringfuncContext stringfunc() throws RecognitionException {
		StringfuncContext _localctx = new StringfuncContext(_ctx, getState());
		enterRule(_localctx, 160, RULE_stringfunc);
		try {
			setState(744);
			switch (_input.LA(1)) {
			case UPCASE:
				enterOuterAlt(_localctx, 1);
				{
				setState(738);
				upcasefunc();
				}
				break;
			case LOWCASE:
				enterOuterAlt(_localctx, 2);
				{
				setState(739);
				lowcasefunc();
				}
				break;
			case STRIP:
				enterOuterAlt(_localctx, 3);
				{
				setState(740);
				stripfunc();
				}
				break;
			case COMPBL:
				enterOuterAlt(_localctx, 4);
				{
				setState(741);
				compblfunc();
				}
				break;
			case COMPRESS:
				enterOuterAlt(_localctx, 5);
				{
				setState(742);
				compressfunc();
				}
				break;
			case TRANWRD:
				enterOuterAlt(_localctx, 6);
				{
				setState(743);
				tranwrdfunc();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class CompblfuncContext extends ParserRuleContext {
		public TerminalNode COMPBL() { return getToken(VsdExpressionParser.COMPBL, 0); }
		public VarfuncstrContext varfuncstr() {
			return getRuleContext(VarfuncstrContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public CompblfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_compblfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterCompblfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitCompblfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitCompblfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final CompblfuncContext compblfunc() throws RecognitionException {
		CompblfuncContext _localctx = new CompblfuncContext(_ctx, getState());
		enterRule(_localctx, 162, RULE_compblfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(746);
			match(COMPBL);
			setState(747);
			varfuncstr();
			setState(748);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class CompressfuncContext extends ParserRuleContext {
		public TerminalNode COMPRESS() { return getToken(VsdExpressionParser.COMPRESS, 0); }
		public List<VarfuncstrContext> varfuncstr() {
			return getRuleContexts(VarfuncstrContext.class);
		}
		public VarfuncstrContext varfuncstr(int i) {
			return getRuleContext(VarfuncstrContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public TerminalNode COMMA() { return getToken(VsdExpressionParser.COMMA, 0); }
		public CompressfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_compressfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterCompressfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitCompressfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitCompressfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final CompressfuncContext compressfunc() throws RecognitionException {
		CompressfuncContext _localctx = new CompressfuncContext(_ctx, getState());
		enterRule(_localctx, 164, RULE_compressfunc);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(750);
			match(COMPRESS);
			setState(751);
			varfuncstr();
			setState(754);
			_la = _input.LA(1);
			if (_la==COMMA) {
				{
				setState(752);
				match(COMMA);
				setState(753);
				varfuncstr();
				}
			}

			setState(756);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class TranwrdfuncContext extends ParserRuleContext {
		public TerminalNode TRANWRD() { return getToken(VsdExpressionParser.TRANWRD, 0); }
		public List<VarfuncstrContext> varfuncstr() {
			return getRuleContexts(VarfuncstrContext.class);
		}
		public VarfuncstrContext varfuncstr(int i) {
			return getRuleContext(VarfuncstrContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public TranwrdfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_tranwrdfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterTranwrdfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitTranwrdfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitTranwrdfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TranwrdfuncContext tranwrdfunc() throws RecognitionException {
		TranwrdfuncContext _localctx = new TranwrdfuncContext(_ctx, getState());
		enterRule(_localctx, 166, RULE_tranwrdfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(758);
			match(TRANWRD);
			setState(759);
			varfuncstr();
			setState(760);
			match(COMMA);
			setState(761);
			varfuncstr();
			setState(762);
			match(COMMA);
			setState(763);
			varfuncstr();
			setState(764);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class MdyfuncContext extends ParserRuleContext {
		public TerminalNode MDY() { return getToken(VsdExpressionParser.MDY, 0); }
		public List<NumargsContext> numargs() {
			return getRuleContexts(NumargsContext.class);
		}
		public NumargsContext numargs(int i) {
			return getRuleContext(NumargsContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public MdyfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_mdyfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterMdyfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitMdyfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitMdyfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final MdyfuncContext mdyfunc() throws RecognitionException {
		MdyfuncContext _localctx = new MdyfuncContext(_ctx, getState());
		enterRule(_localctx, 168, RULE_mdyfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(766);
			match(MDY);
			setState(767);
			numargs();
			setState(768);
			match(COMMA);
			setState(769);
			numargs();
			setState(770);
			match(COMMA);
			setState(771);
			numargs();
			setState(772);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class DatepartfuncContext extends ParserRuleContext {
		public TerminalNode DATEPART() { return getToken(VsdExpressionParser.DATEPART, 0); }
		public VardatetimeContext vardatetime() {
			return getRuleContext(VardatetimeContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public DatepartfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_datepartfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterDatepartfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitDatepartfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitDatepartfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DatepartfuncContext datepartfunc() throws RecognitionException {
		DatepartfuncContext _localctx = new DatepartfuncContext(_ctx, getState());
		enterRule(_localctx, 170, RULE_datepartfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(774);
			match(DATEPART);
			setState(775);
			vardatetime();
			setState(776);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class SubstrfuncContext extends ParserRuleContext {
		public SubstringsContext substrings() {
			return getRuleContext(SubstringsContext.class,0);
		}
		public SubstrfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_substrfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterSubstrfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitSubstrfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitSubstrfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SubstrfuncContext substrfunc() throws RecognitionException {
		SubstrfuncContext _localctx = new SubstrfuncContext(_ctx, getState());
		enterRule(_localctx, 172, RULE_substrfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(778);
			substrings();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class SubstringsContext extends ParserRuleContext {
		public TerminalNode SUBSTR() { return getToken(VsdExpressionParser.SUBSTR, 0); }
		public VarfuncstrContext varfuncstr() {
			return getRuleContext(VarfuncstrContext.class,0);
		}
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public List<NumargsContext> numargs() {
			return getRuleContexts(NumargsContext.class);
		}
		public NumargsContext numargs(int i) {
			return getRuleContext(NumargsContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public SubstringsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_substrings; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterSubstrings(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitSubstrings(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitSubstrings(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SubstringsContext substrings() throws RecognitionException {
		SubstringsContext _localctx = new SubstringsContext(_ctx, getState());
		enterRule(_localctx, 174, RULE_substrings);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(780);
			match(SUBSTR);
			setState(781);
			varfuncstr();
			setState(782);
			match(COMMA);
			setState(783);
			numargs();
			setState(786);
			_la = _input.LA(1);
			if (_la==COMMA) {
				{
				setState(784);
				match(COMMA);
				setState(785);
				numargs();
				}
			}

			setState(788);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class DatefuncContext extends ParserRuleContext {
		public MdyfuncContext mdyfunc() {
			return getRuleContext(MdyfuncContext.class,0);
		}
		public DhmsfuncContext dhmsfunc() {
			return getRuleContext(DhmsfuncContext.class,0);
		}
		public DatepartfuncContext datepartfunc() {
			return getRuleContext(DatepartfuncContext.class,0);
		}
		public TimepartfuncContext timepartfunc() {
			return getRuleContext(TimepartfuncContext.class,0);
		}
		public CurrdatefuncContext currdatefunc() {
			return getRuleContext(CurrdatefuncContext.class,0);
		}
		public CurrdatetimefuncContext currdatetimefunc() {
			return getRuleContext(CurrdatetimefuncContext.class,0);
		}
		public DatefuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_datefunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterDatefunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitDatefunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitDatefunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DatefuncContext datefunc() throws RecognitionException {
		DatefuncContext _localctx = new DatefuncContext(_ctx, getState());
		enterRule(_localctx, 176, RULE_datefunc);
		try {
			setState(796);
			switch (_input.LA(1)) {
			case MDY:
				enterOuterAlt(_localctx, 1);
				{
				setState(790);
				mdyfunc();
				}
				break;
			case DHMS:
				enterOuterAlt(_localctx, 2);
				{
				setState(791);
				dhmsfunc();
				}
				break;
			case DATEPART:
				enterOuterAlt(_localctx, 3);
				{
				setState(792);
				datepartfunc();
				}
				break;
			case TIMEPART:
				enterOuterAlt(_localctx, 4);
				{
				setState(793);
				timepartfunc();
				}
				break;
			case TODAY:
			case DATEF:
				enterOuterAlt(_localctx, 5);
				{
				setState(794);
				currdatefunc();
				}
				break;
			case DATETIMEF:
				enterOuterAlt(_localctx, 6);
				{
				setState(795);
				currdatetimefunc();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class DhmsfuncContext extends ParserRuleContext {
		public TerminalNode DHMS() { return getToken(VsdExpressionParser.DHMS, 0); }
		public VardateContext vardate() {
			return getRuleContext(VardateContext.class,0);
		}
		public List<TerminalNode> COMMA() { return getTokens(VsdExpressionParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(VsdExpressionParser.COMMA, i);
		}
		public List<NumargsContext> numargs() {
			return getRuleContexts(NumargsContext.class);
		}
		public NumargsContext numargs(int i) {
			return getRuleContext(NumargsContext.class,i);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public DhmsfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_dhmsfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterDhmsfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitDhmsfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitDhmsfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DhmsfuncContext dhmsfunc() throws RecognitionException {
		DhmsfuncContext _localctx = new DhmsfuncContext(_ctx, getState());
		enterRule(_localctx, 178, RULE_dhmsfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(798);
			match(DHMS);
			setState(799);
			vardate();
			setState(800);
			match(COMMA);
			setState(801);
			numargs();
			setState(802);
			match(COMMA);
			setState(803);
			numargs();
			setState(804);
			match(COMMA);
			setState(805);
			numargs();
			setState(806);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class TimepartfuncContext extends ParserRuleContext {
		public TerminalNode TIMEPART() { return getToken(VsdExpressionParser.TIMEPART, 0); }
		public VardatetimeContext vardatetime() {
			return getRuleContext(VardatetimeContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public TimepartfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_timepartfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterTimepartfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitTimepartfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitTimepartfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TimepartfuncContext timepartfunc() throws RecognitionException {
		TimepartfuncContext _localctx = new TimepartfuncContext(_ctx, getState());
		enterRule(_localctx, 180, RULE_timepartfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(808);
			match(TIMEPART);
			setState(809);
			vardatetime();
			setState(810);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class CurrdatefuncContext extends ParserRuleContext {
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public TerminalNode TODAY() { return getToken(VsdExpressionParser.TODAY, 0); }
		public TerminalNode DATEF() { return getToken(VsdExpressionParser.DATEF, 0); }
		public CurrdatefuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_currdatefunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterCurrdatefunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitCurrdatefunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitCurrdatefunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final CurrdatefuncContext currdatefunc() throws RecognitionException {
		CurrdatefuncContext _localctx = new CurrdatefuncContext(_ctx, getState());
		enterRule(_localctx, 182, RULE_currdatefunc);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(812);
			_la = _input.LA(1);
			if ( !(_la==TODAY || _la==DATEF) ) {
			_errHandler.recoverInline(this);
			} else {
				consume();
			}
			setState(813);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class CurrdatetimefuncContext extends ParserRuleContext {
		public TerminalNode DATETIMEF() { return getToken(VsdExpressionParser.DATETIMEF, 0); }
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public CurrdatetimefuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_currdatetimefunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterCurrdatetimefunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitCurrdatetimefunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitCurrdatetimefunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final CurrdatetimefuncContext currdatetimefunc() throws RecognitionException {
		CurrdatetimefuncContext _localctx = new CurrdatetimefuncContext(_ctx, getState());
		enterRule(_localctx, 184, RULE_currdatetimefunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(815);
			match(DATETIMEF);
			setState(816);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class UntypedfuncsContext extends ParserRuleContext {
		public InputfuncContext inputfunc() {
			return getRuleContext(InputfuncContext.class,0);
		}
		public UntypedfuncsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_untypedfuncs; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterUntypedfuncs(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitUntypedfuncs(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitUntypedfuncs(this);
			else return visitor.visitChildren(this);
		}
	}

	public final UntypedfuncsContext untypedfuncs() throws RecognitionException {
		UntypedfuncsContext _localctx = new UntypedfuncsContext(_ctx, getState());
		enterRule(_localctx, 186, RULE_untypedfuncs);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(818);
			inputfunc();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class InputfuncContext extends ParserRuleContext {
		public TerminalNode INPUT() { return getToken(VsdExpressionParser.INPUT, 0); }
		public VarfuncstrContext varfuncstr() {
			return getRuleContext(VarfuncstrContext.class,0);
		}
		public TerminalNode COMMA() { return getToken(VsdExpressionParser.COMMA, 0); }
		public SasformattypesContext sasformattypes() {
			return getRuleContext(SasformattypesContext.class,0);
		}
		public TerminalNode RPAREN() { return getToken(VsdExpressionParser.RPAREN, 0); }
		public InputfuncContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_inputfunc; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterInputfunc(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitInputfunc(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitInputfunc(this);
			else return visitor.visitChildren(this);
		}
	}

	public final InputfuncContext inputfunc() throws RecognitionException {
		InputfuncContext _localctx = new InputfuncContext(_ctx, getState());
		enterRule(_localctx, 188, RULE_inputfunc);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(820);
			match(INPUT);
			setState(821);
			varfuncstr();
			setState(822);
			match(COMMA);
			setState(823);
			sasformattypes();
			setState(824);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class SasformattypesContext extends ParserRuleContext {
		public TerminalNode SASFORMAT() { return getToken(VsdExpressionParser.SASFORMAT, 0); }
		public TerminalNode NUMBER() { return getToken(VsdExpressionParser.NUMBER, 0); }
		public SasformattypesContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_sasformattypes; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterSasformattypes(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitSasformattypes(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitSasformattypes(this);
			else return visitor.visitChildren(this);
		}
	}

	public final SasformattypesContext sasformattypes() throws RecognitionException {
		SasformattypesContext _localctx = new SasformattypesContext(_ctx, getState());
		enterRule(_localctx, 190, RULE_sasformattypes);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(826);
			_la = _input.LA(1);
			if ( !(_la==SASFORMAT || _la==NUMBER) ) {
			_errHandler.recoverInline(this);
			} else {
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class VdateContext extends ParserRuleContext {
		public DateContext date() {
			return getRuleContext(DateContext.class,0);
		}
		public RegdateContext regdate() {
			return getRuleContext(RegdateContext.class,0);
		}
		public VdateContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_vdate; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterVdate(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitVdate(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitVdate(this);
			else return visitor.visitChildren(this);
		}
	}

	public final VdateContext vdate() throws RecognitionException {
		VdateContext _localctx = new VdateContext(_ctx, getState());
		enterRule(_localctx, 192, RULE_vdate);
		try {
			setState(830);
			switch (_input.LA(1)) {
			case DATELIT:
				enterOuterAlt(_localctx, 1);
				{
				setState(828);
				date();
				}
				break;
			case REGDATE:
				enterOuterAlt(_localctx, 2);
				{
				setState(829);
				regdate();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class VdatetimeContext extends ParserRuleContext {
		public DatetimeContext datetime() {
			return getRuleContext(DatetimeContext.class,0);
		}
		public RegdatetimeContext regdatetime() {
			return getRuleContext(RegdatetimeContext.class,0);
		}
		public VdatetimeContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_vdatetime; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterVdatetime(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitVdatetime(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitVdatetime(this);
			else return visitor.visitChildren(this);
		}
	}

	public final VdatetimeContext vdatetime() throws RecognitionException {
		VdatetimeContext _localctx = new VdatetimeContext(_ctx, getState());
		enterRule(_localctx, 194, RULE_vdatetime);
		try {
			setState(834);
			switch (_input.LA(1)) {
			case DATETIMELIT:
				enterOuterAlt(_localctx, 1);
				{
				setState(832);
				datetime();
				}
				break;
			case REGDATETIME:
				enterOuterAlt(_localctx, 2);
				{
				setState(833);
				regdatetime();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class DateContext extends ParserRuleContext {
		public TerminalNode DATELIT() { return getToken(VsdExpressionParser.DATELIT, 0); }
		public DateContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_date; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterDate(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitDate(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitDate(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DateContext date() throws RecognitionException {
		DateContext _localctx = new DateContext(_ctx, getState());
		enterRule(_localctx, 196, RULE_date);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(836);
			match(DATELIT);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class DatetimeContext extends ParserRuleContext {
		public TerminalNode DATETIMELIT() { return getToken(VsdExpressionParser.DATETIMELIT, 0); }
		public DatetimeContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_datetime; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterDatetime(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitDatetime(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitDatetime(this);
			else return visitor.visitChildren(this);
		}
	}

	public final DatetimeContext datetime() throws RecognitionException {
		DatetimeContext _localctx = new DatetimeContext(_ctx, getState());
		enterRule(_localctx, 198, RULE_datetime);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(838);
			match(DATETIMELIT);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class TimesContext extends ParserRuleContext {
		public TerminalNode TIMELIT() { return getToken(VsdExpressionParser.TIMELIT, 0); }
		public TimesContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_times; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterTimes(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitTimes(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitTimes(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TimesContext times() throws RecognitionException {
		TimesContext _localctx = new TimesContext(_ctx, getState());
		enterRule(_localctx, 200, RULE_times);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(840);
			match(TIMELIT);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class TimeContext extends ParserRuleContext {
		public TerminalNode TIMEOFDAY() { return getToken(VsdExpressionParser.TIMEOFDAY, 0); }
		public TimeContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_time; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterTime(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitTime(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitTime(this);
			else return visitor.visitChildren(this);
		}
	}

	public final TimeContext time() throws RecognitionException {
		TimeContext _localctx = new TimeContext(_ctx, getState());
		enterRule(_localctx, 202, RULE_time);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(842);
			match(TIMEOFDAY);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class RegdateContext extends ParserRuleContext {
		public TerminalNode REGDATE() { return getToken(VsdExpressionParser.REGDATE, 0); }
		public RegdateContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_regdate; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterRegdate(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitRegdate(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitRegdate(this);
			else return visitor.visitChildren(this);
		}
	}

	public final RegdateContext regdate() throws RecognitionException {
		RegdateContext _localctx = new RegdateContext(_ctx, getState());
		enterRule(_localctx, 204, RULE_regdate);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(844);
			match(REGDATE);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class RegdatetimeContext extends ParserRuleContext {
		public TerminalNode REGDATETIME() { return getToken(VsdExpressionParser.REGDATETIME, 0); }
		public RegdatetimeContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_regdatetime; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterRegdatetime(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitRegdatetime(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitRegdatetime(this);
			else return visitor.visitChildren(this);
		}
	}

	public final RegdatetimeContext regdatetime() throws RecognitionException {
		RegdatetimeContext _localctx = new RegdatetimeContext(_ctx, getState());
		enterRule(_localctx, 206, RULE_regdatetime);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(846);
			match(REGDATETIME);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class StringsContext extends ParserRuleContext {
		public StringContext string() {
			return getRuleContext(StringContext.class,0);
		}
		public StringsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_strings; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterStrings(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitStrings(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitStrings(this);
			else return visitor.visitChildren(this);
		}
	}

	public final StringsContext strings() throws RecognitionException {
		StringsContext _localctx = new StringsContext(_ctx, getState());
		enterRule(_localctx, 208, RULE_strings);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(848);
			string();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class StringContext extends ParserRuleContext {
		public TerminalNode STRINGLIT() { return getToken(VsdExpressionParser.STRINGLIT, 0); }
		public StringContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_string; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterString(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitString(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitString(this);
			else return visitor.visitChildren(this);
		}
	}

	public final StringContext string() throws RecognitionException {
		StringContext _localctx = new StringContext(_ctx, getState());
		enterRule(_localctx, 210, RULE_string);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(850);
			match(STRINGLIT);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class NumContext extends ParserRuleContext {
		public TerminalNode NUMBER() { return getToken(VsdExpressionParser.NUMBER, 0); }
		public ZeroContext zero() {
			return getRuleContext(ZeroContext.class,0);
		}
		public TerminalNode DOT() { return getToken(VsdExpressionParser.DOT, 0); }
		public NumContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_num; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNum(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNum(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNum(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NumContext num() throws RecognitionException {
		NumContext _localctx = new NumContext(_ctx, getState());
		enterRule(_localctx, 212, RULE_num);
		try {
			setState(855);
			switch (_input.LA(1)) {
			case NUMBER:
				enterOuterAlt(_localctx, 1);
				{
				setState(852);
				match(NUMBER);
				}
				break;
			case ZERO:
				enterOuterAlt(_localctx, 2);
				{
				setState(853);
				zero();
				}
				break;
			case DOT:
				enterOuterAlt(_localctx, 3);
				{
				setState(854);
				match(DOT);
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class ZeroContext extends ParserRuleContext {
		public TerminalNode ZERO() { return getToken(VsdExpressionParser.ZERO, 0); }
		public ZeroContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_zero; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterZero(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitZero(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitZero(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ZeroContext zero() throws RecognitionException {
		ZeroContext _localctx = new ZeroContext(_ctx, getState());
		enterRule(_localctx, 214, RULE_zero);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(857);
			match(ZERO);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class NegnumbsContext extends ParserRuleContext {
		public TerminalNode MINUS() { return getToken(VsdExpressionParser.MINUS, 0); }
		public NonnegnumbsContext nonnegnumbs() {
			return getRuleContext(NonnegnumbsContext.class,0);
		}
		public NegnumbsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_negnumbs; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNegnumbs(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNegnumbs(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNegnumbs(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NegnumbsContext negnumbs() throws RecognitionException {
		NegnumbsContext _localctx = new NegnumbsContext(_ctx, getState());
		enterRule(_localctx, 216, RULE_negnumbs);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(859);
			match(MINUS);
			setState(860);
			nonnegnumbs();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class NonnegnumbsContext extends ParserRuleContext {
		public NumContext num() {
			return getRuleContext(NumContext.class,0);
		}
		public NonnegnumbsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_nonnegnumbs; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).enterNonnegnumbs(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof VsdExpressionListener ) ((VsdExpressionListener)listener).exitNonnegnumbs(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof VsdExpressionVisitor ) return ((VsdExpressionVisitor<? extends T>)visitor).visitNonnegnumbs(this);
			else return visitor.visitChildren(this);
		}
	}

	public final NonnegnumbsContext nonnegnumbs() throws RecognitionException {
		NonnegnumbsContext _localctx = new NonnegnumbsContext(_ctx, getState());
		enterRule(_localctx, 218, RULE_nonnegnumbs);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(862);
			num();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static final String _serializedATN =
		"\3\u0430\ud6d1\u8206\uad2d\u4417\uaef1\u8d80\uaadd\3Q\u0363\4\2\t\2\4"+
		"\3\t\3\4\4\t\4\4\5\t\5\4\6\t\6\4\7\t\7\4\b\t\b\4\t\t\t\4\n\t\n\4\13\t"+
		"\13\4\f\t\f\4\r\t\r\4\16\t\16\4\17\t\17\4\20\t\20\4\21\t\21\4\22\t\22"+
		"\4\23\t\23\4\24\t\24\4\25\t\25\4\26\t\26\4\27\t\27\4\30\t\30\4\31\t\31"+
		"\4\32\t\32\4\33\t\33\4\34\t\34\4\35\t\35\4\36\t\36\4\37\t\37\4 \t \4!"+
		"\t!\4\"\t\"\4#\t#\4$\t$\4%\t%\4&\t&\4\'\t\'\4(\t(\4)\t)\4*\t*\4+\t+\4"+
		",\t,\4-\t-\4.\t.\4/\t/\4\60\t\60\4\61\t\61\4\62\t\62\4\63\t\63\4\64\t"+
		"\64\4\65\t\65\4\66\t\66\4\67\t\67\48\t8\49\t9\4:\t:\4;\t;\4<\t<\4=\t="+
		"\4>\t>\4?\t?\4@\t@\4A\tA\4B\tB\4C\tC\4D\tD\4E\tE\4F\tF\4G\tG\4H\tH\4I"+
		"\tI\4J\tJ\4K\tK\4L\tL\4M\tM\4N\tN\4O\tO\4P\tP\4Q\tQ\4R\tR\4S\tS\4T\tT"+
		"\4U\tU\4V\tV\4W\tW\4X\tX\4Y\tY\4Z\tZ\4[\t[\4\\\t\\\4]\t]\4^\t^\4_\t_\4"+
		"`\t`\4a\ta\4b\tb\4c\tc\4d\td\4e\te\4f\tf\4g\tg\4h\th\4i\ti\4j\tj\4k\t"+
		"k\4l\tl\4m\tm\4n\tn\4o\to\3\2\3\2\3\2\3\2\5\2\u00e3\n\2\3\3\3\3\3\3\3"+
		"\3\3\3\3\3\3\3\3\3\3\3\3\3\3\3\3\3\6\3\u00f1\n\3\r\3\16\3\u00f2\3\3\3"+
		"\3\5\3\u00f7\n\3\3\4\3\4\3\4\7\4\u00fc\n\4\f\4\16\4\u00ff\13\4\3\5\3\5"+
		"\3\5\7\5\u0104\n\5\f\5\16\5\u0107\13\5\3\6\3\6\3\6\7\6\u010c\n\6\f\6\16"+
		"\6\u010f\13\6\3\7\3\7\3\7\3\7\3\7\5\7\u0116\n\7\3\7\3\7\3\7\5\7\u011b"+
		"\n\7\7\7\u011d\n\7\f\7\16\7\u0120\13\7\5\7\u0122\n\7\3\b\3\b\5\b\u0126"+
		"\n\b\3\b\3\b\3\b\3\b\3\b\3\t\5\t\u012e\n\t\3\t\3\t\3\n\3\n\3\n\7\n\u0135"+
		"\n\n\f\n\16\n\u0138\13\n\3\13\3\13\5\13\u013c\n\13\3\13\3\13\3\f\3\f\5"+
		"\f\u0142\n\f\3\f\3\f\3\r\3\r\3\16\3\16\3\17\3\17\3\17\6\17\u014d\n\17"+
		"\r\17\16\17\u014e\3\20\3\20\3\20\5\20\u0154\n\20\3\20\3\20\7\20\u0158"+
		"\n\20\f\20\16\20\u015b\13\20\3\21\3\21\3\21\5\21\u0160\n\21\3\21\3\21"+
		"\7\21\u0164\n\21\f\21\16\21\u0167\13\21\3\22\3\22\3\22\3\22\7\22\u016d"+
		"\n\22\f\22\16\22\u0170\13\22\3\23\3\23\3\23\3\23\3\23\3\23\5\23\u0178"+
		"\n\23\3\24\3\24\3\24\3\24\3\25\3\25\3\25\3\26\3\26\3\26\3\27\3\27\3\27"+
		"\3\27\3\27\5\27\u0189\n\27\3\30\3\30\3\31\3\31\3\32\3\32\3\33\3\33\3\34"+
		"\3\34\3\35\3\35\3\35\3\35\6\35\u0199\n\35\r\35\16\35\u019a\3\35\3\35\3"+
		"\35\3\35\3\35\3\35\3\35\3\35\3\35\7\35\u01a6\n\35\f\35\16\35\u01a9\13"+
		"\35\5\35\u01ab\n\35\3\36\3\36\3\36\3\36\3\36\3\36\3\36\5\36\u01b4\n\36"+
		"\3\37\3\37\3\37\3\37\5\37\u01ba\n\37\3 \3 \5 \u01be\n \3!\3!\3\"\3\"\5"+
		"\"\u01c4\n\"\3#\3#\3#\3#\3#\3#\5#\u01cc\n#\3$\3$\3%\3%\3&\3&\3\'\3\'\3"+
		"\'\5\'\u01d7\n\'\3(\3(\3(\3(\5(\u01dd\n(\3)\3)\3)\3)\5)\u01e3\n)\3*\3"+
		"*\3*\3*\3*\5*\u01ea\n*\3+\3+\3,\3,\3-\3-\5-\u01f2\n-\3.\3.\3/\3/\3\60"+
		"\3\60\3\60\3\60\3\60\5\60\u01fd\n\60\3\60\3\60\3\61\3\61\3\61\3\61\3\62"+
		"\3\62\3\62\3\62\3\63\3\63\3\63\3\63\3\63\3\63\3\63\3\63\3\63\3\63\3\63"+
		"\3\63\3\63\3\63\3\63\3\63\3\63\5\63\u021a\n\63\3\64\3\64\3\64\3\64\3\65"+
		"\3\65\3\65\3\65\3\66\3\66\3\66\3\66\3\66\3\66\3\67\3\67\3\67\3\67\5\67"+
		"\u022e\n\67\3\67\3\67\38\38\38\38\39\39\39\39\39\59\u023b\n9\39\39\3:"+
		"\3:\3:\3:\3:\5:\u0244\n:\3:\3:\3;\3;\3;\3;\3;\5;\u024d\n;\3;\3;\3<\3<"+
		"\3<\3<\7<\u0255\n<\f<\16<\u0258\13<\3<\3<\3=\3=\3=\3=\7=\u0260\n=\f=\16"+
		"=\u0263\13=\3=\3=\3>\3>\3>\3>\7>\u026b\n>\f>\16>\u026e\13>\3>\3>\3?\3"+
		"?\3?\3?\7?\u0276\n?\f?\16?\u0279\13?\3?\3?\3@\3@\3@\3@\3@\3@\3@\3@\3@"+
		"\3@\3@\3@\5@\u0289\n@\3A\3A\3A\3A\3B\3B\3B\3B\3C\3C\3C\3C\3D\3D\3D\3D"+
		"\3E\3E\3E\3E\7E\u029f\nE\fE\16E\u02a2\13E\3E\3E\3F\3F\3F\3F\3G\3G\3G\3"+
		"G\7G\u02ae\nG\fG\16G\u02b1\13G\3G\3G\3H\3H\3H\3H\3I\3I\3I\3I\3J\3J\3J"+
		"\3J\3K\3K\3K\3K\3L\3L\3L\3L\3M\3M\3M\3M\3M\3M\3N\3N\3N\3N\3N\3N\5N\u02d5"+
		"\nN\3N\3N\3O\3O\3O\3O\3P\3P\3P\3P\3Q\3Q\3Q\3Q\3R\3R\3R\3R\3R\3R\5R\u02eb"+
		"\nR\3S\3S\3S\3S\3T\3T\3T\3T\5T\u02f5\nT\3T\3T\3U\3U\3U\3U\3U\3U\3U\3U"+
		"\3V\3V\3V\3V\3V\3V\3V\3V\3W\3W\3W\3W\3X\3X\3Y\3Y\3Y\3Y\3Y\3Y\5Y\u0315"+
		"\nY\3Y\3Y\3Z\3Z\3Z\3Z\3Z\3Z\5Z\u031f\nZ\3[\3[\3[\3[\3[\3[\3[\3[\3[\3["+
		"\3\\\3\\\3\\\3\\\3]\3]\3]\3^\3^\3^\3_\3_\3`\3`\3`\3`\3`\3`\3a\3a\3b\3"+
		"b\5b\u0341\nb\3c\3c\5c\u0345\nc\3d\3d\3e\3e\3f\3f\3g\3g\3h\3h\3i\3i\3"+
		"j\3j\3k\3k\3l\3l\3l\5l\u035a\nl\3m\3m\3n\3n\3n\3o\3o\3o\2\2p\2\4\6\b\n"+
		"\f\16\20\22\24\26\30\32\34\36 \"$&(*,.\60\62\64\668:<>@BDFHJLNPRTVXZ\\"+
		"^`bdfhjlnprtvxz|~\u0080\u0082\u0084\u0086\u0088\u008a\u008c\u008e\u0090"+
		"\u0092\u0094\u0096\u0098\u009a\u009c\u009e\u00a0\u00a2\u00a4\u00a6\u00a8"+
		"\u00aa\u00ac\u00ae\u00b0\u00b2\u00b4\u00b6\u00b8\u00ba\u00bc\u00be\u00c0"+
		"\u00c2\u00c4\u00c6\u00c8\u00ca\u00cc\u00ce\u00d0\u00d2\u00d4\u00d6\u00d8"+
		"\u00da\u00dc\2\6\3\2\65\66\3\2\67:\3\2+,\4\2KKMM\u0373\2\u00e2\3\2\2\2"+
		"\4\u00f6\3\2\2\2\6\u00f8\3\2\2\2\b\u0100\3\2\2\2\n\u0108\3\2\2\2\f\u0121"+
		"\3\2\2\2\16\u0125\3\2\2\2\20\u012d\3\2\2\2\22\u0131\3\2\2\2\24\u013b\3"+
		"\2\2\2\26\u0141\3\2\2\2\30\u0145\3\2\2\2\32\u0147\3\2\2\2\34\u0149\3\2"+
		"\2\2\36\u0150\3\2\2\2 \u015c\3\2\2\2\"\u0168\3\2\2\2$\u0177\3\2\2\2&\u0179"+
		"\3\2\2\2(\u017d\3\2\2\2*\u0180\3\2\2\2,\u0188\3\2\2\2.\u018a\3\2\2\2\60"+
		"\u018c\3\2\2\2\62\u018e\3\2\2\2\64\u0190\3\2\2\2\66\u0192\3\2\2\28\u01aa"+
		"\3\2\2\2:\u01b3\3\2\2\2<\u01b9\3\2\2\2>\u01bd\3\2\2\2@\u01bf\3\2\2\2B"+
		"\u01c3\3\2\2\2D\u01cb\3\2\2\2F\u01cd\3\2\2\2H\u01cf\3\2\2\2J\u01d1\3\2"+
		"\2\2L\u01d6\3\2\2\2N\u01dc\3\2\2\2P\u01e2\3\2\2\2R\u01e9\3\2\2\2T\u01eb"+
		"\3\2\2\2V\u01ed\3\2\2\2X\u01f1\3\2\2\2Z\u01f3\3\2\2\2\\\u01f5\3\2\2\2"+
		"^\u01f7\3\2\2\2`\u0200\3\2\2\2b\u0204\3\2\2\2d\u0219\3\2\2\2f\u021b\3"+
		"\2\2\2h\u021f\3\2\2\2j\u0223\3\2\2\2l\u0229\3\2\2\2n\u0231\3\2\2\2p\u0235"+
		"\3\2\2\2r\u023e\3\2\2\2t\u0247\3\2\2\2v\u0250\3\2\2\2x\u025b\3\2\2\2z"+
		"\u0266\3\2\2\2|\u0271\3\2\2\2~\u0288\3\2\2\2\u0080\u028a\3\2\2\2\u0082"+
		"\u028e\3\2\2\2\u0084\u0292\3\2\2\2\u0086\u0296\3\2\2\2\u0088\u029a\3\2"+
		"\2\2\u008a\u02a5\3\2\2\2\u008c\u02a9\3\2\2\2\u008e\u02b4\3\2\2\2\u0090"+
		"\u02b8\3\2\2\2\u0092\u02bc\3\2\2\2\u0094\u02c0\3\2\2\2\u0096\u02c4\3\2"+
		"\2\2\u0098\u02c8\3\2\2\2\u009a\u02ce\3\2\2\2\u009c\u02d8\3\2\2\2\u009e"+
		"\u02dc\3\2\2\2\u00a0\u02e0\3\2\2\2\u00a2\u02ea\3\2\2\2\u00a4\u02ec\3\2"+
		"\2\2\u00a6\u02f0\3\2\2\2\u00a8\u02f8\3\2\2\2\u00aa\u0300\3\2\2\2\u00ac"+
		"\u0308\3\2\2\2\u00ae\u030c\3\2\2\2\u00b0\u030e\3\2\2\2\u00b2\u031e\3\2"+
		"\2\2\u00b4\u0320\3\2\2\2\u00b6\u032a\3\2\2\2\u00b8\u032e\3\2\2\2\u00ba"+
		"\u0331\3\2\2\2\u00bc\u0334\3\2\2\2\u00be\u0336\3\2\2\2\u00c0\u033c\3\2"+
		"\2\2\u00c2\u0340\3\2\2\2\u00c4\u0344\3\2\2\2\u00c6\u0346\3\2\2\2\u00c8"+
		"\u0348\3\2\2\2\u00ca\u034a\3\2\2\2\u00cc\u034c\3\2\2\2\u00ce\u034e\3\2"+
		"\2\2\u00d0\u0350\3\2\2\2\u00d2\u0352\3\2\2\2\u00d4\u0354\3\2\2\2\u00d6"+
		"\u0359\3\2\2\2\u00d8\u035b\3\2\2\2\u00da\u035d\3\2\2\2\u00dc\u0360\3\2"+
		"\2\2\u00de\u00e3\5\4\3\2\u00df\u00e0\5\6\4\2\u00e0\u00e1\7\2\2\3\u00e1"+
		"\u00e3\3\2\2\2\u00e2\u00de\3\2\2\2\u00e2\u00df\3\2\2\2\u00e3\3\3\2\2\2"+
		"\u00e4\u00e5\5F$\2\u00e5\u00e6\7\2\2\3\u00e6\u00f7\3\2\2\2\u00e7\u00e8"+
		"\5D#\2\u00e8\u00e9\7\2\2\3\u00e9\u00f7\3\2\2\2\u00ea\u00eb\5\22\n\2\u00eb"+
		"\u00ec\7\2\2\3\u00ec\u00f7\3\2\2\2\u00ed\u00f0\5B\"\2\u00ee\u00ef\7C\2"+
		"\2\u00ef\u00f1\5B\"\2\u00f0\u00ee\3\2\2\2\u00f1\u00f2\3\2\2\2\u00f2\u00f0"+
		"\3\2\2\2\u00f2\u00f3\3\2\2\2\u00f3\u00f4\3\2\2\2\u00f4\u00f5\7\2\2\3\u00f5"+
		"\u00f7\3\2\2\2\u00f6\u00e4\3\2\2\2\u00f6\u00e7\3\2\2\2\u00f6\u00ea\3\2"+
		"\2\2\u00f6\u00ed\3\2\2\2\u00f7\5\3\2\2\2\u00f8\u00fd\5\b\5\2\u00f9\u00fa"+
		"\7\62\2\2\u00fa\u00fc\5\b\5\2\u00fb\u00f9\3\2\2\2\u00fc\u00ff\3\2\2\2"+
		"\u00fd\u00fb\3\2\2\2\u00fd\u00fe\3\2\2\2\u00fe\7\3\2\2\2\u00ff\u00fd\3"+
		"\2\2\2\u0100\u0105\5\n\6\2\u0101\u0102\7\61\2\2\u0102\u0104\5\n\6\2\u0103"+
		"\u0101\3\2\2\2\u0104\u0107\3\2\2\2\u0105\u0103\3\2\2\2\u0105\u0106\3\2"+
		"\2\2\u0106\t\3\2\2\2\u0107\u0105\3\2\2\2\u0108\u010d\5\f\7\2\u0109\u010a"+
		"\t\2\2\2\u010a\u010c\5\f\7\2\u010b\u0109\3\2\2\2\u010c\u010f\3\2\2\2\u010d"+
		"\u010b\3\2\2\2\u010d\u010e\3\2\2\2\u010e\13\3\2\2\2\u010f\u010d\3\2\2"+
		"\2\u0110\u0122\5\16\b\2\u0111\u0122\5\24\13\2\u0112\u0122\5\26\f\2\u0113"+
		"\u0116\5\34\17\2\u0114\u0116\5\36\20\2\u0115\u0113\3\2\2\2\u0115\u0114"+
		"\3\2\2\2\u0116\u011e\3\2\2\2\u0117\u011a\t\3\2\2\u0118\u011b\5\34\17\2"+
		"\u0119\u011b\5\36\20\2\u011a\u0118\3\2\2\2\u011a\u0119\3\2\2\2\u011b\u011d"+
		"\3\2\2\2\u011c\u0117\3\2\2\2\u011d\u0120\3\2\2\2\u011e\u011c\3\2\2\2\u011e"+
		"\u011f\3\2\2\2\u011f\u0122\3\2\2\2\u0120\u011e\3\2\2\2\u0121\u0110\3\2"+
		"\2\2\u0121\u0111\3\2\2\2\u0121\u0112\3\2\2\2\u0121\u0115\3\2\2\2\u0122"+
		"\r\3\2\2\2\u0123\u0126\5\34\17\2\u0124\u0126\5\36\20\2\u0125\u0123\3\2"+
		"\2\2\u0125\u0124\3\2\2\2\u0126\u0127\3\2\2\2\u0127\u0128\5\20\t\2\u0128"+
		"\u0129\7A\2\2\u0129\u012a\5\22\n\2\u012a\u012b\7B\2\2\u012b\17\3\2\2\2"+
		"\u012c\u012e\7\63\2\2\u012d\u012c\3\2\2\2\u012d\u012e\3\2\2\2\u012e\u012f"+
		"\3\2\2\2\u012f\u0130\7\64\2\2\u0130\21\3\2\2\2\u0131\u0136\5D#\2\u0132"+
		"\u0133\7C\2\2\u0133\u0135\5D#\2\u0134\u0132\3\2\2\2\u0135\u0138\3\2\2"+
		"\2\u0136\u0134\3\2\2\2\u0136\u0137\3\2\2\2\u0137\23\3\2\2\2\u0138\u0136"+
		"\3\2\2\2\u0139\u013c\5\34\17\2\u013a\u013c\5\36\20\2\u013b\u0139\3\2\2"+
		"\2\u013b\u013a\3\2\2\2\u013c\u013d\3\2\2\2\u013d\u013e\5\30\r\2\u013e"+
		"\25\3\2\2\2\u013f\u0142\5\34\17\2\u0140\u0142\5\36\20\2\u0141\u013f\3"+
		"\2\2\2\u0141\u0140\3\2\2\2\u0142\u0143\3\2\2\2\u0143\u0144\5\32\16\2\u0144"+
		"\27\3\2\2\2\u0145\u0146\7/\2\2\u0146\31\3\2\2\2\u0147\u0148\7\60\2\2\u0148"+
		"\33\3\2\2\2\u0149\u014c\5\36\20\2\u014a\u014b\7;\2\2\u014b\u014d\5\36"+
		"\20\2\u014c\u014a\3\2\2\2\u014d\u014e\3\2\2\2\u014e\u014c\3\2\2\2\u014e"+
		"\u014f\3\2\2\2\u014f\35\3\2\2\2\u0150\u0159\5 \21\2\u0151\u0154\5.\30"+
		"\2\u0152\u0154\5\60\31\2\u0153\u0151\3\2\2\2\u0153\u0152\3\2\2\2\u0154"+
		"\u0155\3\2\2\2\u0155\u0156\5 \21\2\u0156\u0158\3\2\2\2\u0157\u0153\3\2"+
		"\2\2\u0158\u015b\3\2\2\2\u0159\u0157\3\2\2\2\u0159\u015a\3\2\2\2\u015a"+
		"\37\3\2\2\2\u015b\u0159\3\2\2\2\u015c\u0165\5\"\22\2\u015d\u0160\5\62"+
		"\32\2\u015e\u0160\5\64\33\2\u015f\u015d\3\2\2\2\u015f\u015e\3\2\2\2\u0160"+
		"\u0161\3\2\2\2\u0161\u0162\5\"\22\2\u0162\u0164\3\2\2\2\u0163\u015f\3"+
		"\2\2\2\u0164\u0167\3\2\2\2\u0165\u0163\3\2\2\2\u0165\u0166\3\2\2\2\u0166"+
		"!\3\2\2\2\u0167\u0165\3\2\2\2\u0168\u016e\5$\23\2\u0169\u016a\5\66\34"+
		"\2\u016a\u016b\5$\23\2\u016b\u016d\3\2\2\2\u016c\u0169\3\2\2\2\u016d\u0170"+
		"\3\2\2\2\u016e\u016c\3\2\2\2\u016e\u016f\3\2\2\2\u016f#\3\2\2\2\u0170"+
		"\u016e\3\2\2\2\u0171\u0178\5&\24\2\u0172\u0178\5R*\2\u0173\u0178\5D#\2"+
		"\u0174\u0178\5F$\2\u0175\u0178\5(\25\2\u0176\u0178\5*\26\2\u0177\u0171"+
		"\3\2\2\2\u0177\u0172\3\2\2\2\u0177\u0173\3\2\2\2\u0177\u0174\3\2\2\2\u0177"+
		"\u0175\3\2\2\2\u0177\u0176\3\2\2\2\u0178%\3\2\2\2\u0179\u017a\7A\2\2\u017a"+
		"\u017b\5\6\4\2\u017b\u017c\7B\2\2\u017c\'\3\2\2\2\u017d\u017e\7>\2\2\u017e"+
		"\u017f\5$\23\2\u017f)\3\2\2\2\u0180\u0181\7\63\2\2\u0181\u0182\5$\23\2"+
		"\u0182+\3\2\2\2\u0183\u0189\5.\30\2\u0184\u0189\5\60\31\2\u0185\u0189"+
		"\5\62\32\2\u0186\u0189\5\64\33\2\u0187\u0189\5\66\34\2\u0188\u0183\3\2"+
		"\2\2\u0188\u0184\3\2\2\2\u0188\u0185\3\2\2\2\u0188\u0186\3\2\2\2\u0188"+
		"\u0187\3\2\2\2\u0189-\3\2\2\2\u018a\u018b\7=\2\2\u018b/\3\2\2\2\u018c"+
		"\u018d\7>\2\2\u018d\61\3\2\2\2\u018e\u018f\7?\2\2\u018f\63\3\2\2\2\u0190"+
		"\u0191\7@\2\2\u0191\65\3\2\2\2\u0192\u0193\7<\2\2\u0193\67\3\2\2\2\u0194"+
		"\u0198\5:\36\2\u0195\u0196\5,\27\2\u0196\u0197\5:\36\2\u0197\u0199\3\2"+
		"\2\2\u0198\u0195\3\2\2\2\u0199\u019a\3\2\2\2\u019a\u0198\3\2\2\2\u019a"+
		"\u019b\3\2\2\2\u019b\u01ab\3\2\2\2\u019c\u019d\7A\2\2\u019d\u019e\5<\37"+
		"\2\u019e\u019f\7B\2\2\u019f\u01ab\3\2\2\2\u01a0\u01a1\5\60\31\2\u01a1"+
		"\u01a7\5:\36\2\u01a2\u01a3\5,\27\2\u01a3\u01a4\5:\36\2\u01a4\u01a6\3\2"+
		"\2\2\u01a5\u01a2\3\2\2\2\u01a6\u01a9\3\2\2\2\u01a7\u01a5\3\2\2\2\u01a7"+
		"\u01a8\3\2\2\2\u01a8\u01ab\3\2\2\2\u01a9\u01a7\3\2\2\2\u01aa\u0194\3\2"+
		"\2\2\u01aa\u019c\3\2\2\2\u01aa\u01a0\3\2\2\2\u01ab9\3\2\2\2\u01ac\u01b4"+
		"\5> \2\u01ad\u01b4\5J&\2\u01ae\u01b4\5R*\2\u01af\u01b0\7A\2\2\u01b0\u01b1"+
		"\5<\37\2\u01b1\u01b2\7B\2\2\u01b2\u01b4\3\2\2\2\u01b3\u01ac\3\2\2\2\u01b3"+
		"\u01ad\3\2\2\2\u01b3\u01ae\3\2\2\2\u01b3\u01af\3\2\2\2\u01b4;\3\2\2\2"+
		"\u01b5\u01ba\5> \2\u01b6\u01ba\5J&\2\u01b7\u01ba\5R*\2\u01b8\u01ba\58"+
		"\35\2\u01b9\u01b5\3\2\2\2\u01b9\u01b6\3\2\2\2\u01b9\u01b7\3\2\2\2\u01b9"+
		"\u01b8\3\2\2\2\u01ba=\3\2\2\2\u01bb\u01be\5\u00dan\2\u01bc\u01be\5\u00dc"+
		"o\2\u01bd\u01bb\3\2\2\2\u01bd\u01bc\3\2\2\2\u01be?\3\2\2\2\u01bf\u01c0"+
		"\5\u00dco\2\u01c0A\3\2\2\2\u01c1\u01c4\5F$\2\u01c2\u01c4\5D#\2\u01c3\u01c1"+
		"\3\2\2\2\u01c3\u01c2\3\2\2\2\u01c4C\3\2\2\2\u01c5\u01cc\5\u00d6l\2\u01c6"+
		"\u01cc\5\u00dan\2\u01c7\u01cc\5\u00d2j\2\u01c8\u01cc\5\u00c2b\2\u01c9"+
		"\u01cc\5\u00c4c\2\u01ca\u01cc\5\u00caf\2\u01cb\u01c5\3\2\2\2\u01cb\u01c6"+
		"\3\2\2\2\u01cb\u01c7\3\2\2\2\u01cb\u01c8\3\2\2\2\u01cb\u01c9\3\2\2\2\u01cb"+
		"\u01ca\3\2\2\2\u01ccE\3\2\2\2\u01cd\u01ce\5H%\2\u01ceG\3\2\2\2\u01cf\u01d0"+
		"\7O\2\2\u01d0I\3\2\2\2\u01d1\u01d2\5F$\2\u01d2K\3\2\2\2\u01d3\u01d7\5"+
		"F$\2\u01d4\u01d7\5\u00d2j\2\u01d5\u01d7\5R*\2\u01d6\u01d3\3\2\2\2\u01d6"+
		"\u01d4\3\2\2\2\u01d6\u01d5\3\2\2\2\u01d7M\3\2\2\2\u01d8\u01dd\5\u00c2"+
		"b\2\u01d9\u01dd\5F$\2\u01da\u01dd\5\u00dco\2\u01db\u01dd\5R*\2\u01dc\u01d8"+
		"\3\2\2\2\u01dc\u01d9\3\2\2\2\u01dc\u01da\3\2\2\2\u01dc\u01db\3\2\2\2\u01dd"+
		"O\3\2\2\2\u01de\u01e3\5\u00c4c\2\u01df\u01e3\5F$\2\u01e0\u01e3\5\u00dc"+
		"o\2\u01e1\u01e3\5R*\2\u01e2\u01de\3\2\2\2\u01e2\u01df\3\2\2\2\u01e2\u01e0"+
		"\3\2\2\2\u01e2\u01e1\3\2\2\2\u01e3Q\3\2\2\2\u01e4\u01ea\5T+\2\u01e5\u01ea"+
		"\5V,\2\u01e6\u01ea\5X-\2\u01e7\u01ea\5Z.\2\u01e8\u01ea\5\\/\2\u01e9\u01e4"+
		"\3\2\2\2\u01e9\u01e5\3\2\2\2\u01e9\u01e6\3\2\2\2\u01e9\u01e7\3\2\2\2\u01e9"+
		"\u01e8\3\2\2\2\u01eaS\3\2\2\2\u01eb\u01ec\5~@\2\u01ecU\3\2\2\2\u01ed\u01ee"+
		"\5d\63\2\u01eeW\3\2\2\2\u01ef\u01f2\5\u00a2R\2\u01f0\u01f2\5\u00aeX\2"+
		"\u01f1\u01ef\3\2\2\2\u01f1\u01f0\3\2\2\2\u01f2Y\3\2\2\2\u01f3\u01f4\5"+
		"\u00b2Z\2\u01f4[\3\2\2\2\u01f5\u01f6\5\u00bc_\2\u01f6]\3\2\2\2\u01f7\u01fc"+
		"\7\3\2\2\u01f8\u01fd\5@!\2\u01f9\u01fd\5J&\2\u01fa\u01fd\5R*\2\u01fb\u01fd"+
		"\58\35\2\u01fc\u01f8\3\2\2\2\u01fc\u01f9\3\2\2\2\u01fc\u01fa\3\2\2\2\u01fc"+
		"\u01fb\3\2\2\2\u01fd\u01fe\3\2\2\2\u01fe\u01ff\7B\2\2\u01ff_\3\2\2\2\u0200"+
		"\u0201\7\4\2\2\u0201\u0202\5<\37\2\u0202\u0203\7B\2\2\u0203a\3\2\2\2\u0204"+
		"\u0205\7\5\2\2\u0205\u0206\5<\37\2\u0206\u0207\7B\2\2\u0207c\3\2\2\2\u0208"+
		"\u021a\5^\60\2\u0209\u021a\5`\61\2\u020a\u021a\5b\62\2\u020b\u021a\5f"+
		"\64\2\u020c\u021a\5h\65\2\u020d\u021a\5j\66\2\u020e\u021a\5l\67\2\u020f"+
		"\u021a\5n8\2\u0210\u021a\5p9\2\u0211\u021a\5r:\2\u0212\u021a\5t;\2\u0213"+
		"\u021a\5v<\2\u0214\u021a\5x=\2\u0215\u021a\5z>\2\u0216\u021a\5|?\2\u0217"+
		"\u021a\5\u0088E\2\u0218\u021a\5\u008cG\2\u0219\u0208\3\2\2\2\u0219\u0209"+
		"\3\2\2\2\u0219\u020a\3\2\2\2\u0219\u020b\3\2\2\2\u0219\u020c\3\2\2\2\u0219"+
		"\u020d\3\2\2\2\u0219\u020e\3\2\2\2\u0219\u020f\3\2\2\2\u0219\u0210\3\2"+
		"\2\2\u0219\u0211\3\2\2\2\u0219\u0212\3\2\2\2\u0219\u0213\3\2\2\2\u0219"+
		"\u0214\3\2\2\2\u0219\u0215\3\2\2\2\u0219\u0216\3\2\2\2\u0219\u0217\3\2"+
		"\2\2\u0219\u0218\3\2\2\2\u021ae\3\2\2\2\u021b\u021c\7\6\2\2\u021c\u021d"+
		"\5<\37\2\u021d\u021e\7B\2\2\u021eg\3\2\2\2\u021f\u0220\7\7\2\2\u0220\u0221"+
		"\5<\37\2\u0221\u0222\7B\2\2\u0222i\3\2\2\2\u0223\u0224\7\b\2\2\u0224\u0225"+
		"\5<\37\2\u0225\u0226\7C\2\2\u0226\u0227\5<\37\2\u0227\u0228\7B\2\2\u0228"+
		"k\3\2\2\2\u0229\u022a\7\t\2\2\u022a\u022d\5<\37\2\u022b\u022c\7C\2\2\u022c"+
		"\u022e\5<\37\2\u022d\u022b\3\2\2\2\u022d\u022e\3\2\2\2\u022e\u022f\3\2"+
		"\2\2\u022f\u0230\7B\2\2\u0230m\3\2\2\2\u0231\u0232\7\n\2\2\u0232\u0233"+
		"\5<\37\2\u0233\u0234\7B\2\2\u0234o\3\2\2\2\u0235\u023a\7\13\2\2\u0236"+
		"\u023b\5@!\2\u0237\u023b\5J&\2\u0238\u023b\5R*\2\u0239\u023b\58\35\2\u023a"+
		"\u0236\3\2\2\2\u023a\u0237\3\2\2\2\u023a\u0238\3\2\2\2\u023a\u0239\3\2"+
		"\2\2\u023b\u023c\3\2\2\2\u023c\u023d\7B\2\2\u023dq\3\2\2\2\u023e\u0243"+
		"\7\f\2\2\u023f\u0244\5@!\2\u0240\u0244\5J&\2\u0241\u0244\5R*\2\u0242\u0244"+
		"\58\35\2\u0243\u023f\3\2\2\2\u0243\u0240\3\2\2\2\u0243\u0241\3\2\2\2\u0243"+
		"\u0242\3\2\2\2\u0244\u0245\3\2\2\2\u0245\u0246\7B\2\2\u0246s\3\2\2\2\u0247"+
		"\u024c\7\r\2\2\u0248\u024d\5@!\2\u0249\u024d\5J&\2\u024a\u024d\5R*\2\u024b"+
		"\u024d\58\35\2\u024c\u0248\3\2\2\2\u024c\u0249\3\2\2\2\u024c\u024a\3\2"+
		"\2\2\u024c\u024b\3\2\2\2\u024d\u024e\3\2\2\2\u024e\u024f\7B\2\2\u024f"+
		"u\3\2\2\2\u0250\u0251\7\16\2\2\u0251\u0256\5<\37\2\u0252\u0253\7C\2\2"+
		"\u0253\u0255\5<\37\2\u0254\u0252\3\2\2\2\u0255\u0258\3\2\2\2\u0256\u0254"+
		"\3\2\2\2\u0256\u0257\3\2\2\2\u0257\u0259\3\2\2\2\u0258\u0256\3\2\2\2\u0259"+
		"\u025a\7B\2\2\u025aw\3\2\2\2\u025b\u025c\7\17\2\2\u025c\u0261\5<\37\2"+
		"\u025d\u025e\7C\2\2\u025e\u0260\5<\37\2\u025f\u025d\3\2\2\2\u0260\u0263"+
		"\3\2\2\2\u0261\u025f\3\2\2\2\u0261\u0262\3\2\2\2\u0262\u0264\3\2\2\2\u0263"+
		"\u0261\3\2\2\2\u0264\u0265\7B\2\2\u0265y\3\2\2\2\u0266\u0267\7\20\2\2"+
		"\u0267\u026c\5<\37\2\u0268\u0269\7C\2\2\u0269\u026b\5<\37\2\u026a\u0268"+
		"\3\2\2\2\u026b\u026e\3\2\2\2\u026c\u026a\3\2\2\2\u026c\u026d\3\2\2\2\u026d"+
		"\u026f\3\2\2\2\u026e\u026c\3\2\2\2\u026f\u0270\7B\2\2\u0270{\3\2\2\2\u0271"+
		"\u0272\7\21\2\2\u0272\u0277\5<\37\2\u0273\u0274\7C\2\2\u0274\u0276\5<"+
		"\37\2\u0275\u0273\3\2\2\2\u0276\u0279\3\2\2\2\u0277\u0275\3\2\2\2\u0277"+
		"\u0278\3\2\2\2\u0278\u027a\3\2\2\2\u0279\u0277\3\2\2\2\u027a\u027b\7B"+
		"\2\2\u027b}\3\2\2\2\u027c\u0289\5\u008eH\2\u027d\u0289\5\u0096L\2\u027e"+
		"\u0289\5\u0098M\2\u027f\u0289\5\u009aN\2\u0280\u0289\5\u0080A\2\u0281"+
		"\u0289\5\u0082B\2\u0282\u0289\5\u0084C\2\u0283\u0289\5\u0086D\2\u0284"+
		"\u0289\5\u008aF\2\u0285\u0289\5\u0090I\2\u0286\u0289\5\u0092J\2\u0287"+
		"\u0289\5\u0094K\2\u0288\u027c\3\2\2\2\u0288\u027d\3\2\2\2\u0288\u027e"+
		"\3\2\2\2\u0288\u027f\3\2\2\2\u0288\u0280\3\2\2\2\u0288\u0281\3\2\2\2\u0288"+
		"\u0282\3\2\2\2\u0288\u0283\3\2\2\2\u0288\u0284\3\2\2\2\u0288\u0285\3\2"+
		"\2\2\u0288\u0286\3\2\2\2\u0288\u0287\3\2\2\2\u0289\177\3\2\2\2\u028a\u028b"+
		"\7\30\2\2\u028b\u028c\5N(\2\u028c\u028d\7B\2\2\u028d\u0081\3\2\2\2\u028e"+
		"\u028f\7\31\2\2\u028f\u0290\5N(\2\u0290\u0291\7B\2\2\u0291\u0083\3\2\2"+
		"\2\u0292\u0293\7\32\2\2\u0293\u0294\5N(\2\u0294\u0295\7B\2\2\u0295\u0085"+
		"\3\2\2\2\u0296\u0297\7\33\2\2\u0297\u0298\5N(\2\u0298\u0299\7B\2\2\u0299"+
		"\u0087\3\2\2\2\u029a\u029b\7\22\2\2\u029b\u02a0\5<\37\2\u029c\u029d\7"+
		"C\2\2\u029d\u029f\5<\37\2\u029e\u029c\3\2\2\2\u029f\u02a2\3\2\2\2\u02a0"+
		"\u029e\3\2\2\2\u02a0\u02a1\3\2\2\2\u02a1\u02a3\3\2\2\2\u02a2\u02a0\3\2"+
		"\2\2\u02a3\u02a4\7B\2\2\u02a4\u0089\3\2\2\2\u02a5\u02a6\7\34\2\2\u02a6"+
		"\u02a7\5N(\2\u02a7\u02a8\7B\2\2\u02a8\u008b\3\2\2\2\u02a9\u02aa\7\23\2"+
		"\2\u02aa\u02af\5<\37\2\u02ab\u02ac\7C\2\2\u02ac\u02ae\5<\37\2\u02ad\u02ab"+
		"\3\2\2\2\u02ae\u02b1\3\2\2\2\u02af\u02ad\3\2\2\2\u02af\u02b0\3\2\2\2\u02b0"+
		"\u02b2\3\2\2\2\u02b1\u02af\3\2\2\2\u02b2\u02b3\7B\2\2\u02b3\u008d\3\2"+
		"\2\2\u02b4\u02b5\7\24\2\2\u02b5\u02b6\5L\'\2\u02b6\u02b7\7B\2\2\u02b7"+
		"\u008f\3\2\2\2\u02b8\u02b9\7\35\2\2\u02b9\u02ba\5P)\2\u02ba\u02bb\7B\2"+
		"\2\u02bb\u0091\3\2\2\2\u02bc\u02bd\7\36\2\2\u02bd\u02be\5P)\2\u02be\u02bf"+
		"\7B\2\2\u02bf\u0093\3\2\2\2\u02c0\u02c1\7\37\2\2\u02c1\u02c2\5P)\2\u02c2"+
		"\u02c3\7B\2\2\u02c3\u0095\3\2\2\2\u02c4\u02c5\7\25\2\2\u02c5\u02c6\5L"+
		"\'\2\u02c6\u02c7\7B\2\2\u02c7\u0097\3\2\2\2\u02c8\u02c9\7\26\2\2\u02c9"+
		"\u02ca\5L\'\2\u02ca\u02cb\7C\2\2\u02cb\u02cc\5L\'\2\u02cc\u02cd\7B\2\2"+
		"\u02cd\u0099\3\2\2\2\u02ce\u02cf\7\27\2\2\u02cf\u02d0\5L\'\2\u02d0\u02d1"+
		"\7C\2\2\u02d1\u02d4\5L\'\2\u02d2\u02d3\7C\2\2\u02d3\u02d5\5L\'\2\u02d4"+
		"\u02d2\3\2\2\2\u02d4\u02d5\3\2\2\2\u02d5\u02d6\3\2\2\2\u02d6\u02d7\7B"+
		"\2\2\u02d7\u009b\3\2\2\2\u02d8\u02d9\7 \2\2\u02d9\u02da\5L\'\2\u02da\u02db"+
		"\7B\2\2\u02db\u009d\3\2\2\2\u02dc\u02dd\7!\2\2\u02dd\u02de\5L\'\2\u02de"+
		"\u02df\7B\2\2\u02df\u009f\3\2\2\2\u02e0\u02e1\7\"\2\2\u02e1\u02e2\5L\'"+
		"\2\u02e2\u02e3\7B\2\2\u02e3\u00a1\3\2\2\2\u02e4\u02eb\5\u009cO\2\u02e5"+
		"\u02eb\5\u009eP\2\u02e6\u02eb\5\u00a0Q\2\u02e7\u02eb\5\u00a4S\2\u02e8"+
		"\u02eb\5\u00a6T\2\u02e9\u02eb\5\u00a8U\2\u02ea\u02e4\3\2\2\2\u02ea\u02e5"+
		"\3\2\2\2\u02ea\u02e6\3\2\2\2\u02ea\u02e7\3\2\2\2\u02ea\u02e8\3\2\2\2\u02ea"+
		"\u02e9\3\2\2\2\u02eb\u00a3\3\2\2\2\u02ec\u02ed\7#\2\2\u02ed\u02ee\5L\'"+
		"\2\u02ee\u02ef\7B\2\2\u02ef\u00a5\3\2\2\2\u02f0\u02f1\7$\2\2\u02f1\u02f4"+
		"\5L\'\2\u02f2\u02f3\7C\2\2\u02f3\u02f5\5L\'\2\u02f4\u02f2\3\2\2\2\u02f4"+
		"\u02f5\3\2\2\2\u02f5\u02f6\3\2\2\2\u02f6\u02f7\7B\2\2\u02f7\u00a7\3\2"+
		"\2\2\u02f8\u02f9\7%\2\2\u02f9\u02fa\5L\'\2\u02fa\u02fb\7C\2\2\u02fb\u02fc"+
		"\5L\'\2\u02fc\u02fd\7C\2\2\u02fd\u02fe\5L\'\2\u02fe\u02ff\7B\2\2\u02ff"+
		"\u00a9\3\2\2\2\u0300\u0301\7\'\2\2\u0301\u0302\5<\37\2\u0302\u0303\7C"+
		"\2\2\u0303\u0304\5<\37\2\u0304\u0305\7C\2\2\u0305\u0306\5<\37\2\u0306"+
		"\u0307\7B\2\2\u0307\u00ab\3\2\2\2\u0308\u0309\7)\2\2\u0309\u030a\5P)\2"+
		"\u030a\u030b\7B\2\2\u030b\u00ad\3\2\2\2\u030c\u030d\5\u00b0Y\2\u030d\u00af"+
		"\3\2\2\2\u030e\u030f\7&\2\2\u030f\u0310\5L\'\2\u0310\u0311\7C\2\2\u0311"+
		"\u0314\5<\37\2\u0312\u0313\7C\2\2\u0313\u0315\5<\37\2\u0314\u0312\3\2"+
		"\2\2\u0314\u0315\3\2\2\2\u0315\u0316\3\2\2\2\u0316\u0317\7B\2\2\u0317"+
		"\u00b1\3\2\2\2\u0318\u031f\5\u00aaV\2\u0319\u031f\5\u00b4[\2\u031a\u031f"+
		"\5\u00acW\2\u031b\u031f\5\u00b6\\\2\u031c\u031f\5\u00b8]\2\u031d\u031f"+
		"\5\u00ba^\2\u031e\u0318\3\2\2\2\u031e\u0319\3\2\2\2\u031e\u031a\3\2\2"+
		"\2\u031e\u031b\3\2\2\2\u031e\u031c\3\2\2\2\u031e\u031d\3\2\2\2\u031f\u00b3"+
		"\3\2\2\2\u0320\u0321\7(\2\2\u0321\u0322\5N(\2\u0322\u0323\7C\2\2\u0323"+
		"\u0324\5<\37\2\u0324\u0325\7C\2\2\u0325\u0326\5<\37\2\u0326\u0327\7C\2"+
		"\2\u0327\u0328\5<\37\2\u0328\u0329\7B\2\2\u0329\u00b5\3\2\2\2\u032a\u032b"+
		"\7*\2\2\u032b\u032c\5P)\2\u032c\u032d\7B\2\2\u032d\u00b7\3\2\2\2\u032e"+
		"\u032f\t\4\2\2\u032f\u0330\7B\2\2\u0330\u00b9\3\2\2\2\u0331\u0332\7-\2"+
		"\2\u0332\u0333\7B\2\2\u0333\u00bb\3\2\2\2\u0334\u0335\5\u00be`\2\u0335"+
		"\u00bd\3\2\2\2\u0336\u0337\7.\2\2\u0337\u0338\5L\'\2\u0338\u0339\7C\2"+
		"\2\u0339\u033a\5\u00c0a\2\u033a\u033b\7B\2\2\u033b\u00bf\3\2\2\2\u033c"+
		"\u033d\t\5\2\2\u033d\u00c1\3\2\2\2\u033e\u0341\5\u00c6d\2\u033f\u0341"+
		"\5\u00ceh\2\u0340\u033e\3\2\2\2\u0340\u033f\3\2\2\2\u0341\u00c3\3\2\2"+
		"\2\u0342\u0345\5\u00c8e\2\u0343\u0345\5\u00d0i\2\u0344\u0342\3\2\2\2\u0344"+
		"\u0343\3\2\2\2\u0345\u00c5\3\2\2\2\u0346\u0347\7D\2\2\u0347\u00c7\3\2"+
		"\2\2\u0348\u0349\7E\2\2\u0349\u00c9\3\2\2\2\u034a\u034b\7F\2\2\u034b\u00cb"+
		"\3\2\2\2\u034c\u034d\7J\2\2\u034d\u00cd\3\2\2\2\u034e\u034f\7I\2\2\u034f"+
		"\u00cf\3\2\2\2\u0350\u0351\7H\2\2\u0351\u00d1\3\2\2\2\u0352\u0353\5\u00d4"+
		"k\2\u0353\u00d3\3\2\2\2\u0354\u0355\7G\2\2\u0355\u00d5\3\2\2\2\u0356\u035a"+
		"\7M\2\2\u0357\u035a\5\u00d8m\2\u0358\u035a\7N\2\2\u0359\u0356\3\2\2\2"+
		"\u0359\u0357\3\2\2\2\u0359\u0358\3\2\2\2\u035a\u00d7\3\2\2\2\u035b\u035c"+
		"\7L\2\2\u035c\u00d9\3\2\2\2\u035d\u035e\7>\2\2\u035e\u035f\5\u00dco\2"+
		"\u035f\u00db\3\2\2\2\u0360\u0361\5\u00d6l\2\u0361\u00dd\3\2\2\2;\u00e2"+
		"\u00f2\u00f6\u00fd\u0105\u010d\u0115\u011a\u011e\u0121\u0125\u012d\u0136"+
		"\u013b\u0141\u014e\u0153\u0159\u015f\u0165\u016e\u0177\u0188\u019a\u01a7"+
		"\u01aa\u01b3\u01b9\u01bd\u01c3\u01cb\u01d6\u01dc\u01e2\u01e9\u01f1\u01fc"+
		"\u0219\u022d\u023a\u0243\u024c\u0256\u0261\u026c\u0277\u0288\u02a0\u02af"+
		"\u02d4\u02ea\u02f4\u0314\u031e\u0340\u0344\u0359";
	public static final ATN _ATN =
		new ATNDeserializer().deserialize(_serializedATN.toCharArray());
	static {
		_decisionToDFA = new DFA[_ATN.getNumberOfDecisions()];
		for (int i = 0; i < _ATN.getNumberOfDecisions(); i++) {
			_decisionToDFA[i] = new DFA(_ATN.getDecisionState(i), i);
		}
	}
}
