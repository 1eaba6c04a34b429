/*
 * Grammar of the expressions users write in conditions, filters and actions: SAS WHERE-style
 * comparisons, arithmetic, IN lists, missing tests, literals and a fixed set of functions.
 *
 * Generated with the ANTLR tool 4.5.3 (see README) into com.ralnoro.vsm.expr; only
 * VsdExpressionParser and VsdExpressionLexer are kept from the output, beside the listener and
 * visitor already in the package.
 *
 * Facts the Java code relies on:
 * - The order of the parser rules is fixed: ExpressionParsingServiceImpl.getFunctionNames reads
 *   ruleNames[46..48, 52, 53, 67, 69, 70, 75..79, 81..85] as the function names it offers.
 * - A function name token includes its open parenthesis ("sqrt(" is one token), so a function
 *   rule's children are name, argument, comma, argument, ..., ")": the listeners count
 *   arguments as (getChildCount() - 2) / 2 + 1, read mdy arguments at children 1, 3 and 5, and
 *   rename a function by replacing its first token only.
 * - Keywords and function names are case-insensitive; column names are plain identifiers.
 * - Whitespace goes to the hidden channel, so the token stream rewriters give back the user's
 *   spacing; getText() of a rule leaves it out.
 * - "is missing" and "is not missing" are single tokens: the translator replaces the last token
 *   of a missing test with "= ." or "^= .".
 * - Rules ending in EOF (expression and the alternatives of variableOrValue) put "<EOF>" into
 *   getText(); the listeners strip it.
 * - In the stream listener every function argument slot is one rule that pushes the argument
 *   text (varnum, posnumargs, nonnegnumargs, numericExpr, numFunctions, numColFunctions,
 *   varfuncstr, vardate, vardatetime); a function pops its arguments in reverse order.
 */
grammar VsdExpression;

// ---------------------------------------------------------------- entry rules

// a lone column, value or list is taken as variableOrValue, so the listeners check it as a
// right-hand side (its type, and a list only with IN or NOT IN)
expression
    : variableOrValue
    | logicalExpression EOF
    ;

// a single column, a single value or a list of them (right-hand side of a condition)
variableOrValue
    : var EOF                              # varOnly
    | val EOF                              # valOnly
    | list EOF                             # listOnly
    | varOrVal (COMMA varOrVal)+ EOF       # vorvlistOnly
    ;

// ---------------------------------------------------------------- logical expressions

logicalExpression
    : booleanAndExpression (OR booleanAndExpression)*
    ;

booleanAndExpression
    : equalityExpression (AND equalityExpression)*
    ;

equalityExpression
    : relationalExpression ((EQ | NE) relationalExpression)*
    ;

// comparisons may be chained: 1 < x <= 5
relationalExpression
    : inOperator
    | missingExpressions
    | notMissingExpressions
    | (stringConcatExpression | additiveExpression) ((LT | LE | GT | GE) (stringConcatExpression | additiveExpression))*
    ;

inOperator
    : (stringConcatExpression | additiveExpression) in LPAREN list RPAREN
    ;

in
    : NOT? IN
    ;

list
    : val (COMMA val)*
    ;

missingExpressions
    : (stringConcatExpression | additiveExpression) missingExpr
    ;

notMissingExpressions
    : (stringConcatExpression | additiveExpression) notmissingExpr
    ;

missingExpr
    : ISMISSING
    ;

notmissingExpr
    : ISNOTMISSING
    ;

// ---------------------------------------------------------------- arithmetic

stringConcatExpression
    : additiveExpression (CONCAT additiveExpression)+
    ;

additiveExpression
    : multiplicativeExpression ((addOper | minusOper) multiplicativeExpression)*
    ;

multiplicativeExpression
    : powerExpression ((multOper | divOper) powerExpression)*
    ;

powerExpression
    : primaryExpr (powOper primaryExpr)*
    ;

primaryExpr
    : parenthesizedLogicalExpr
    | func
    | val
    | var
    | negatedPrimaryExpr
    | invertedPrimaryExpr
    ;

parenthesizedLogicalExpr
    : LPAREN logicalExpression RPAREN
    ;

// arithmetic negation: -x
negatedPrimaryExpr
    : MINUS primaryExpr
    ;

// logical inversion: not x
invertedPrimaryExpr
    : NOT primaryExpr
    ;

numericOpers
    : addOper
    | minusOper
    | multOper
    | divOper
    | powOper
    ;

addOper
    : PLUS
    ;

minusOper
    : MINUS
    ;

multOper
    : STAR
    ;

divOper
    : SLASH
    ;

powOper
    : POW
    ;

// ---------------------------------------------------------------- function arguments

// arithmetic over numeric arguments: sum(a * 2, b), abs(-x), round((a))
numericExpr
    : parameter (numericOpers parameter)+
    | LPAREN numargs RPAREN
    | minusOper parameter (numericOpers parameter)*
    ;

parameter
    : posnumargs
    | varnum
    | func
    | LPAREN numargs RPAREN
    ;

numargs
    : posnumargs
    | varnum
    | func
    | numericExpr
    ;

// a signed numeric literal
posnumargs
    : negnumbs
    | nonnegnumbs
    ;

// an unsigned numeric literal (arguments of sqrt and the logarithms)
nonnegnumargs
    : nonnegnumbs
    ;

// ---------------------------------------------------------------- operands

varOrVal
    : var
    | val
    ;

val
    : num
    | negnumbs
    | strings
    | vdate
    | vdatetime
    | times
    ;

var
    : col
    ;

col
    : ID
    ;

varnum
    : var
    ;

varfuncstr
    : var
    | strings
    | func
    ;

vardate
    : vdate
    | var
    | nonnegnumbs
    | func
    ;

vardatetime
    : vdatetime
    | var
    | nonnegnumbs
    | func
    ;

// ---------------------------------------------------------------- functions

func
    : numFunctions
    | numColFunctions
    | stringFunctions
    | dateFunctions
    | untypedFunctions
    ;

// numeric result from string or date arguments
numFunctions
    : numfunc
    ;

// numeric result from numeric arguments
numColFunctions
    : numcolfunc
    ;

stringFunctions
    : stringfunc
    | substrfunc
    ;

dateFunctions
    : datefunc
    ;

// result type not known until used (input)
untypedFunctions
    : untypedfuncs
    ;

// Rule indexes 46 to 85: the indexes marked * are the function names ExpressionParsingServiceImpl
// offers; keep them in place.

sqrtfunc                                   // 46 *
    : SQRT (nonnegnumargs | varnum | func | numericExpr) RPAREN
    ;

expfunc                                    // 47 *
    : EXP numargs RPAREN
    ;

intfunc                                    // 48 *
    : INT numargs RPAREN
    ;

numcolfunc                                 // 49
    : sqrtfunc
    | expfunc
    | intfunc
    | absfunc
    | ceilfunc
    | modfunc
    | roundfunc
    | floorfunc
    | logfunc
    | log2func
    | log10func
    | minfunc
    | maxfunc
    | medianfunc
    | coalescefunc
    | meanfunc
    | sumfunc
    ;

absfunc                                    // 50
    : ABS numargs RPAREN
    ;

ceilfunc                                   // 51
    : CEIL numargs RPAREN
    ;

modfunc                                    // 52 *
    : MOD numargs COMMA numargs RPAREN
    ;

roundfunc                                  // 53 *
    : ROUND numargs (COMMA numargs)? RPAREN
    ;

floorfunc                                  // 54
    : FLOOR numargs RPAREN
    ;

logfunc                                    // 55
    : LOG (nonnegnumargs | varnum | func | numericExpr) RPAREN
    ;

log2func                                   // 56
    : LOG2 (nonnegnumargs | varnum | func | numericExpr) RPAREN
    ;

log10func                                  // 57
    : LOG10 (nonnegnumargs | varnum | func | numericExpr) RPAREN
    ;

minfunc                                    // 58
    : MIN numargs (COMMA numargs)* RPAREN
    ;

maxfunc                                    // 59
    : MAX numargs (COMMA numargs)* RPAREN
    ;

medianfunc                                 // 60
    : MEDIAN numargs (COMMA numargs)* RPAREN
    ;

coalescefunc                               // 61
    : COALESCE numargs (COMMA numargs)* RPAREN
    ;

numfunc                                    // 62
    : lengthfunc
    | lengthnfunc
    | indexfunc
    | indexwfunc
    | extractyearfunc
    | extractmonthfunc
    | extractdayfunc
    | extractweekfunc
    | extractweekdayfunc
    | extracthourfunc
    | extractminutefunc
    | extractsecondfunc
    ;

extractyearfunc                            // 63
    : YEAR vardate RPAREN
    ;

extractmonthfunc                           // 64
    : MONTH vardate RPAREN
    ;

extractdayfunc                             // 65
    : DAY vardate RPAREN
    ;

extractweekfunc                            // 66
    : WEEK vardate RPAREN
    ;

meanfunc                                   // 67 *
    : MEAN numargs (COMMA numargs)* RPAREN
    ;

extractweekdayfunc                         // 68
    : WEEKDAY vardate RPAREN
    ;

sumfunc                                    // 69 *
    : SUM numargs (COMMA numargs)* RPAREN
    ;

lengthfunc                                 // 70 *
    : LENGTH varfuncstr RPAREN
    ;

extracthourfunc                            // 71
    : HOUR vardatetime RPAREN
    ;

extractminutefunc                          // 72
    : MINUTE vardatetime RPAREN
    ;

extractsecondfunc                          // 73
    : SECOND vardatetime RPAREN
    ;

lengthnfunc                                // 74
    : LENGTHN varfuncstr RPAREN
    ;

indexfunc                                  // 75 *
    : INDEX varfuncstr COMMA varfuncstr RPAREN
    ;

indexwfunc                                 // 76 *
    : INDEXW varfuncstr COMMA varfuncstr (COMMA varfuncstr)? RPAREN
    ;

upcasefunc                                 // 77 *
    : UPCASE varfuncstr RPAREN
    ;

lowcasefunc                                // 78 *
    : LOWCASE varfuncstr RPAREN
    ;

stripfunc                                  // 79 *
    : STRIP varfuncstr RPAREN
    ;

stringfunc                                 // 80
    : upcasefunc
    | lowcasefunc
    | stripfunc
    | compblfunc
    | compressfunc
    | tranwrdfunc
    ;

compblfunc                                 // 81 *
    : COMPBL varfuncstr RPAREN
    ;

compressfunc                               // 82 *
    : COMPRESS varfuncstr (COMMA varfuncstr)? RPAREN
    ;

tranwrdfunc                                // 83 *
    : TRANWRD varfuncstr COMMA varfuncstr COMMA varfuncstr RPAREN
    ;

mdyfunc                                    // 84 *
    : MDY numargs COMMA numargs COMMA numargs RPAREN
    ;

datepartfunc                               // 85 *
    : DATEPART vardatetime RPAREN
    ;

substrfunc
    : substrings
    ;

// substr(string, position [, length])
substrings
    : SUBSTR varfuncstr COMMA numargs (COMMA numargs)? RPAREN
    ;

datefunc
    : mdyfunc
    | dhmsfunc
    | datepartfunc
    | timepartfunc
    | currdatefunc
    | currdatetimefunc
    ;

dhmsfunc
    : DHMS vardate COMMA numargs COMMA numargs COMMA numargs RPAREN
    ;

timepartfunc
    : TIMEPART vardatetime RPAREN
    ;

// today() or date()
currdatefunc
    : (TODAY | DATEF) RPAREN
    ;

// datetime()
currdatetimefunc
    : DATETIMEF RPAREN
    ;

untypedfuncs
    : inputfunc
    ;

// input(source, informat)
inputfunc
    : INPUT varfuncstr COMMA sasformattypes RPAREN
    ;

// an informat such as 8., best12., $char10. or date9.
sasformattypes
    : SASFORMAT
    | NUMBER
    ;

// ---------------------------------------------------------------- literals

// a SAS date literal or a date written in the user's locale
vdate
    : date
    | regdate
    ;

vdatetime
    : datetime
    | regdatetime
    ;

// '01JAN2020'd
date
    : DATELIT
    ;

// '01JAN2020:13:45:00'dt
datetime
    : DATETIMELIT
    ;

// '13:45:00't
times
    : TIMELIT
    ;

// a bare time of day, 13:45:00; no operand takes it (the translators would read its text as a
// locale date-time)
time
    : TIMEOFDAY
    ;

// 01/31/2020 (pattern of the user's locale)
regdate
    : REGDATE
    ;

// 01/31/2020 13:45:00 (pattern of the user's locale)
regdatetime
    : REGDATETIME
    ;

strings
    : string
    ;

string
    : STRINGLIT
    ;

// a number, or the missing value "."
num
    : NUMBER
    | zero
    | DOT
    ;

zero
    : ZERO
    ;

negnumbs
    : MINUS nonnegnumbs
    ;

nonnegnumbs
    : num
    ;

// ---------------------------------------------------------------- lexer

// function names, each with its open parenthesis
SQRT      : S Q R T WSC* '(' ;
EXP       : E X P WSC* '(' ;
INT       : I N T WSC* '(' ;
ABS       : A B S WSC* '(' ;
CEIL      : C E I L WSC* '(' ;
MOD       : M O D WSC* '(' ;
ROUND     : R O U N D WSC* '(' ;
FLOOR     : F L O O R WSC* '(' ;
LOG       : L O G WSC* '(' ;
LOG2      : L O G '2' WSC* '(' ;
LOG10     : L O G '10' WSC* '(' ;
MIN       : M I N WSC* '(' ;
MAX       : M A X WSC* '(' ;
MEDIAN    : M E D I A N WSC* '(' ;
COALESCE  : C O A L E S C E WSC* '(' ;
MEAN      : M E A N WSC* '(' ;
SUM       : S U M WSC* '(' ;
LENGTH    : L E N G T H WSC* '(' ;
LENGTHN   : L E N G T H N WSC* '(' ;
INDEX     : I N D E X WSC* '(' ;
INDEXW    : I N D E X W WSC* '(' ;
YEAR      : Y E A R WSC* '(' ;
MONTH     : M O N T H WSC* '(' ;
DAY       : D A Y WSC* '(' ;
WEEK      : W E E K WSC* '(' ;
WEEKDAY   : W E E K D A Y WSC* '(' ;
HOUR      : H O U R WSC* '(' ;
MINUTE    : M I N U T E WSC* '(' ;
SECOND    : S E C O N D WSC* '(' ;
UPCASE    : U P C A S E WSC* '(' ;
LOWCASE   : L O W C A S E WSC* '(' ;
STRIP     : S T R I P WSC* '(' ;
COMPBL    : C O M P B L WSC* '(' ;
COMPRESS  : C O M P R E S S WSC* '(' ;
TRANWRD   : T R A N W R D WSC* '(' ;
SUBSTR    : S U B S T R WSC* '(' ;
MDY       : M D Y WSC* '(' ;
DHMS      : D H M S WSC* '(' ;
DATEPART  : D A T E P A R T WSC* '(' ;
TIMEPART  : T I M E P A R T WSC* '(' ;
TODAY     : T O D A Y WSC* '(' ;
DATEF     : D A T E WSC* '(' ;
DATETIMEF : D A T E T I M E WSC* '(' ;
INPUT     : I N P U T WSC* '(' ;

// operators
ISMISSING    : I S WSC+ (M I S S I N G | N U L L) ;
ISNOTMISSING : I S WSC+ N O T WSC+ (M I S S I N G | N U L L) ;
AND    : A N D | '&' ;
OR     : O R | '|' ;
NOT    : N O T | '^' | '~' ;
IN     : I N ;
EQ     : '=' | E Q ;
NE     : '^=' | '~=' | N E ;
LE     : '<=' | L E ;
LT     : '<' | L T ;
GE     : '>=' | G E ;
GT     : '>' | G T ;
CONCAT : '||' | '!!' ;
POW    : '**' ;
PLUS   : '+' ;
MINUS  : '-' ;
STAR   : '*' ;
SLASH  : '/' ;
LPAREN : '(' ;
RPAREN : ')' ;
COMMA  : ',' ;

// literals
DATELIT     : '\'' ~['\r\n]* '\'' D | '"' ~["\r\n]* '"' D ;
DATETIMELIT : '\'' ~['\r\n]* '\'' D T | '"' ~["\r\n]* '"' D T ;
TIMELIT     : '\'' ~['\r\n]* '\'' T | '"' ~["\r\n]* '"' T ;
STRINGLIT   : '\'' (~'\'' | '\'\'')* '\'' | '"' (~'"' | '""')* '"' ;
REGDATETIME : REGDATEBODY WSC+ DIGIT+ ':' DIGIT+ (':' DIGIT+)? ;
REGDATE     : REGDATEBODY ;
TIMEOFDAY   : DIGIT+ ':' DIGIT+ (':' DIGIT+)? ;
SASFORMAT   : '$'? (LETTER | '_') (LETTER | DIGIT | '_')* '.' DIGIT* | '$' DIGIT+ '.' DIGIT* ;
ZERO        : '0' ;
NUMBER      : (DIGIT+ ('.' DIGIT*)? | '.' DIGIT+) ([eE] [+-]? DIGIT+)? ;
DOT         : '.' ;
ID          : (LETTER | '_') (LETTER | DIGIT | '_')* ;

WS : WSC+ -> channel(HIDDEN) ;

// any other character reaches the parser, which reports it as a syntax error
ERRCHAR : . ;

fragment REGDATEBODY
    : DIGIT+ '/' DIGIT+ '/' DIGIT+
    | DIGIT+ '-' DIGIT+ '-' DIGIT+
    | DIGIT+ '.' DIGIT+ '.' DIGIT+
    ;
fragment WSC    : [ \t\r\n] ;
fragment DIGIT  : [0-9] ;
fragment LETTER : [a-zA-Z] ;

fragment A : [aA] ; fragment B : [bB] ; fragment C : [cC] ; fragment D : [dD] ;
fragment E : [eE] ; fragment F : [fF] ; fragment G : [gG] ; fragment H : [hH] ;
fragment I : [iI] ; fragment J : [jJ] ; fragment K : [kK] ; fragment L : [lL] ;
fragment M : [mM] ; fragment N : [nN] ; fragment O : [oO] ; fragment P : [pP] ;
fragment Q : [qQ] ; fragment R : [rR] ; fragment S : [sS] ; fragment T : [tT] ;
fragment U : [uU] ; fragment V : [vV] ; fragment W : [wW] ; fragment X : [xX] ;
fragment Y : [yY] ; fragment Z : [zZ] ;
