package com.ralnoro.vsm.expr;

import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.service.DateTimeParseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.TokenStreamRewriter;
import org.antlr.v4.runtime.misc.NotNull;
import org.springframework.util.StringUtils;

/**
 * Parse-tree listener that rewrites a SAS-style expression into ESP syntax in place. Exit handlers
 * push operand texts onto st; function handlers pop their arguments from st. A function hands its
 * result to the next push through posNestedSum and rewrittenSubExpr. One instance holds state for
 * one walk, so it should not be reused.
 */
public class VsdExpressionESPListenerImpl extends VsdExpressionBaseListener
{
	/** The token stream rewriter **/
    private TokenStreamRewriter tokenStreamRewriter;

    /** Whether the the current keyed data expression has a numeric column **/
    private boolean isNumericCol = false;

    /** Whether the the current keyed data expression has a character column **/
    private boolean isCharCol = false;

    /** The list of columns that have a data type **/
    private List<OutputColumn> columnList;

    /** The expression type of the current expression being processed **/
    private String exprType = "";

    /** The formatted parameter list for the sum and mean functions **/
    private List<List<String>> paramList = new ArrayList<List<String>>();

    /** Stack used to hold recent numeric expressions found by the parser **/
    private Stack st = new Stack();

    /** whether we are creating a nested sum in an expression **/
    private boolean posNestedSum;

    /** The rewritten sub expression in ESP syntax **/
    private String rewrittenSubExpr;

    /** whether we are creating a altered sum in an expression **/
    private boolean altered = false;

    /** Locale used to format dates (e.g. 'fr' or 'en-US') */
	private final String localeString;
    
    /**
     * The rewriter wraps the parser's token stream, so the rewritten text is read from
     * getTokenStreamRewriter after the walk.
     */
    public VsdExpressionESPListenerImpl(List<OutputColumn> columnList, TokenStream inputStream, String localeString) 
    {
    	// create the token rewriter
        tokenStreamRewriter = new TokenStreamRewriter(inputStream);
        
        // save the locale
    	this.localeString = localeString;
    	
    	// save the column metadata
    	this.columnList = columnList;
    }
    
    /**
     * Keys are lower-case three-letter month names; callers lower-case their input before the
     * lookup.
     */
    public final static Map<String, String> MonthNameToNumStrs;
    static {
        MonthNameToNumStrs = new HashMap<String, String>();

        MonthNameToNumStrs.put("jan", "01");
        MonthNameToNumStrs.put("feb", "02");
        MonthNameToNumStrs.put("mar", "03");
        MonthNameToNumStrs.put("apr", "04");
        MonthNameToNumStrs.put("may", "05");
        MonthNameToNumStrs.put("jun", "06");
        MonthNameToNumStrs.put("jul", "07");
        MonthNameToNumStrs.put("aug", "08");
        MonthNameToNumStrs.put("sep", "09");
        MonthNameToNumStrs.put("oct", "10");
        MonthNameToNumStrs.put("nov", "11");
        MonthNameToNumStrs.put("dec", "12");
    }

    @Override
    public void exitStringfunc(@NotNull VsdExpressionParser.StringfuncContext ctx)
    {
        this.exprType = "CHARACTER";
    }

    @Override
    public void exitSubstrfunc(@NotNull VsdExpressionParser.SubstrfuncContext ctx)
    {
        this.exprType = "CHARACTER";
    }

    @Override
    public void exitDatefunc(@NotNull VsdExpressionParser.DatefuncContext ctx)
    {
        this.exprType = "NUMERIC";
    }

    @Override
    public void exitNumcolfunc(@NotNull VsdExpressionParser.NumcolfuncContext ctx)
    {
        this.exprType = "NUMERIC";
    }

    @Override
    public void exitUntypedfuncs(@NotNull VsdExpressionParser.UntypedfuncsContext ctx)
    {
    }

    /**
     * Called when a String Factor is exited.  This is needed to support string functions like upcase
     * in which case we need to know whether we're dealing with numeric or character data
     *
     * @param ctx
     */
    @Override
    public void exitStrings(@NotNull VsdExpressionParser.StringsContext ctx)
    {
        // exprType records the type of the first typed element met and is only set while it is
        // still empty; later elements never change it.
        if (this.exprType.equals("")) {
            this.exprType = "CHARACTER";
        }
    }

    /**
     * Called when a number is exited
     *
     * @param ctx
     */
    @Override
    public void exitNum(@NotNull VsdExpressionParser.NumContext ctx)
    {
        String num = ctx.getText();

        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }
        
    	// Thousands separators are removed. Example: "1,234.5" becomes "1234.5".
    	String formattedNum = num.replace(",", "");

        // get the token stream rewriter and repace the token with the formatted string.
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), formattedNum);
    }

    /**
     * Called when a date-time literal is exited
     *
     * @param ctx
     */
    @Override
    public void exitRegdatetime(@NotNull VsdExpressionParser.RegdatetimeContext ctx)
    {
        String datetimeStr = ctx.getText();
        // Both date handlers parse the literal in the configured locale and throw
        // DateTimeParseException when it cannot be parsed, so a bad literal stops the walk.
        Locale locale = ExprUtils.getLocale(this.localeString);

        // get the locale-specific date/time string and parse it into a Date object
        Date datetime = ExprUtils.getDateTime(datetimeStr, locale);

        if (null == datetime)  {
        	throw new DateTimeParseException(datetimeStr, "conditionBuilder_dateTimeParse_err_txt", ctx);
        }
        
        // format the Date object using the DATETIME pattern for the locale
        String sasDatetimeLiteral = ExprUtils.getSasDateTimeLiteral(locale, datetime);

        // get the token stream rewriter and replace the token with the formatted date/time string.
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), sasDatetimeLiteral);
    }

    /**
     * Called when a date literal is exited
     *
     * @param ctx
     */
    @Override
    public void exitRegdate(@NotNull VsdExpressionParser.RegdateContext ctx) 
    {
        String dateStr = ctx.getText();
        Locale locale = ExprUtils.getLocale(this.localeString);

        // parse the locale-specific date string into a Date object
        Date date = ExprUtils.getDate(dateStr, locale);

        if (null == date)  {
        	throw new DateTimeParseException(dateStr, "conditionBuilder_dateParse_err_txt", ctx);
        }

        // format the Date object using the DATE pattern for the locale
        String sasDateLiteral = ExprUtils.getSasDateLiteral(locale, date);

        // get the token stream rewriter and replace the token with the formatted date string.
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), sasDateLiteral);
    }

    /**
     * Called when a variable name is exited.  This will look up the column and determine what type of
     * column it is.
     *
     * @param ctx
     */
    @Override
    public void exitCol(@NotNull VsdExpressionParser.ColContext ctx) 
    {
        // get the colummn name
        String varName = ctx.getText();

        // search for the column with that name in the list of columns
        OutputColumn column = this.getColumnNamed(varName);

        // Names with no matching column are left as they are and do not change the column flags.
        if (null != column) 
        {
            // if the column type is character...  (!! does ESP have BOOLEAN or DATETIME types? &&&&&)
            if (DataType.CHARACTER.equals(column.getDataType())) 
            {
                this.isCharCol = true;
                this.isNumericCol = false;

                if (this.exprType.equals("")) {
                    this.exprType = "CHARACTER";
                }
                // !! we should also have else if for boolean &&&&&
            }
            else 
            {
                this.isNumericCol = true;
                this.isCharCol = false;

                if (this.exprType.equals("")) {
                    this.exprType = "NUMERIC";
                }
            }
        }
        
        // leave the column name unchanged
    }

    /**
     * Finds the first column in the list with the given name.
     * 
     * @param columnName  the column name (not case sensitive)
     * @return the first column found with the matching name or null if not found
     */
    private OutputColumn getColumnNamed(String columnName)
    {
        // A null column list is treated as no columns, so every name is seen as a literal.
        if (null == this.columnList) {
            return null;
        }
        for (OutputColumn col : this.columnList) {
            // Matching ignores case, and the first match in list order wins.
            if (col.getName().equalsIgnoreCase(columnName)) {
                return col;
            }
        }
        return null;
    }
    
    private String getESPdate(String datePart)
    {
    	// extract the month String
    	String month = MonthNameToNumStrs.get(datePart.substring(3, 6).toLowerCase());

    	// extract the year String
    	String year = datePart.substring(6, datePart.length() - 2);

    	// extract the day String
    	String day = datePart.substring(1, 3);
    	
    	// Marks that a todate('...') wrapper was produced, so the extract functions unwrap their
    	// argument.
    	this.altered = true;

    	if (this.exprType.equals("")) {
    		this.exprType = "NUMERIC";
    	}

    	// build the expression in ESP syntax
    	String expr = "todate('" + year + "-" + month + "-" + day + "')";

    	return expr;
    }
    
    private String getESPdateTime(String datePart)
    {
    	// extract the date part
    	int dateEndIndex = datePart.indexOf(":");
    	
    	// extract the time part
    	int timeStartIndex = dateEndIndex + 1;
    	String month = MonthNameToNumStrs.get(datePart.substring(3, 6).toLowerCase());
    	String year = datePart.substring(6, dateEndIndex);
    	String day = datePart.substring(1, 3);
    	// The time fields are taken at fixed offsets after the first colon. Example: for
    	// "12SEP2007:10:30:00", hour is "10", minute "30" and second "00".
    	String hour = datePart.substring(timeStartIndex, timeStartIndex + 2);
    	String minute = datePart.substring(timeStartIndex + 3, timeStartIndex + 5);
    	String second = datePart.substring(timeStartIndex + 6, timeStartIndex + 8);
    	altered = true;

    	if (this.exprType.equals("")) {
    		this.exprType = "NUMERIC";
    	}

    	// create the numeric ESP date
    	String expr = "todate('" + year + "-" + month + "-" + day + ":" + hour + ":" +
    			minute + ":" + second + "')";

    	return expr;
    }

    @Override public void exitVardate(@NotNull VsdExpressionParser.VardateContext ctx)
    {
        // check for function nested in function
        if (this.posNestedSum)
        {
            this.st.push(this.rewrittenSubExpr);
            this.posNestedSum = false;
        }
        else
        {
        	// check for SAS date literal (e.g. '12SEP2007'd) or a locale-specific date
        	if (!ExprUtils.stringNotSasDateOrDateTime(ctx.getText(), "DATE9")) {
        		// we have a date so format it in ESP syntax
        		String expr = getESPdate(ctx.getText());
        		this.st.push(expr);
        	} else {
        		// placing numeric date on stack
        		this.st.push(ctx.getText());
        	}
        }
    }

    /**
     * Called when we the parser encounters a non-negative numeric value in the expression
     * 
     * @param ctx the parse tree context
     */
    @Override public void exitNonnegnumargs(@NotNull VsdExpressionParser.NonnegnumargsContext ctx)
    {
        // check for function nested in function (!! is it not valid to compare the types in the stack? &&&&&)
        if (this.posNestedSum)
        {
            this.st.push(this.rewrittenSubExpr);
            this.posNestedSum = false;
        }
        else
        {
            // placing numeric non-negative value on stack
            this.st.push(ctx.getText());
        }
    }

    /**
     * Called when we encounter a date or date-time variable
     *
     * @param ctx
     */
    @Override public void exitVardatetime(@NotNull VsdExpressionParser.VardatetimeContext ctx)
    {
        // check for function nested in function
        if (this.posNestedSum)
        {
            this.st.push(this.rewrittenSubExpr);
            this.posNestedSum = false;
        }
        else
        {
        	// check for SAS datetime20 literal or a locale-specific datetime literal
            if (!ExprUtils.stringNotSasDateOrDateTime(ctx.getText(), "DATETIME20")) {
            	// we have a datetime so format it in ESP syntax
            	String expr = getESPdateTime(ctx.getText());
            	this.st.push(expr);
            } else {
            	// placing datetime literal on stack
            	this.st.push(ctx.getText());
            }
        }
    }

    /**
     * Called when we encounter a numeric expression
     *
     * @param ctx
     */
    @Override public void exitNumericExpr(@NotNull VsdExpressionParser.NumericExprContext ctx)
    {
        // check for function nested in function
        if (this.posNestedSum)
        {
        	this.st.push(this.rewrittenSubExpr);
            this.posNestedSum = false;
        }
        else
        {
            // placing numeric expr on stack
            this.st.push(ctx.getText());
        }
    }

    /**
     * Called when we encounter a variable that's numeric
     *
     * @param ctx
     */
    @Override public void exitVarnum(@NotNull VsdExpressionParser.VarnumContext ctx)
    {
        // check for function nested in function
        if (this.posNestedSum)
        {
            this.st.push(this.rewrittenSubExpr);
            this.posNestedSum = false;
        }
        else
        {
            // placing numeric var on stack
            this.st.push(ctx.getText());
        }
    }

    /**
     * Called when we encounter a function that returns a number
     * 
     * @param ctx the parse tree context
     */
    @Override public void exitNumFunctions(@NotNull VsdExpressionParser.NumFunctionsContext ctx)
    {
        // check if function is nested inside another function
        if (this.posNestedSum) 
        {
            this.st.push(this.rewrittenSubExpr);
            this.posNestedSum = false;
        }
        else
        {
            // placing numeric function on stack
            this.st.push(ctx.getText());
        }
    }

    @Override public void exitNumColFunctions(@NotNull VsdExpressionParser.NumColFunctionsContext ctx) {
        // check for function nested in function
        if (this.posNestedSum)
        {
            this.st.push(this.rewrittenSubExpr);
            this.posNestedSum = false;
        }
        else
        {
            // placing numeric col function on stack
            this.st.push(ctx.getText());
        }
    }

    /**
     * Called when a positive or negative numeric value is encountered
     *
     * @param ctx
     */
    @Override public void exitPosnumargs(@NotNull VsdExpressionParser.PosnumargsContext ctx)
    {
        // check for function nested in function
        if (this.posNestedSum)
        {
            this.st.push(this.rewrittenSubExpr);
            this.posNestedSum = false;
        }
        else
        {
            // placing function arguments on stack
            this.st.push(ctx.getText());
        }
    }

    @Override public void exitVarfuncstr(@NotNull VsdExpressionParser.VarfuncstrContext ctx) {
        // check for function nested in function
        if (this.posNestedSum)
        {
            this.st.push(this.rewrittenSubExpr);
            this.posNestedSum = false;
        }
        else
        {
            // placing string function on stack
            this.st.push(ctx.getText());
        }
    }

    @Override
    public void exitDate(@NotNull VsdExpressionParser.DateContext ctx)
    {
    	// extract the date String
        String datePart = ctx.getText();

        // format the date in ESP syntax
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }
        String expr = getESPdate(datePart);

        // get the token stream rewriter and replace the token with the ESP date string.
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);
    }

    @Override
    public void exitDatetime(@NotNull VsdExpressionParser.DatetimeContext ctx)
    {
    	// extract the datetime String
    	String datePart = ctx.getText();

        // format the datetime in ESP syntax
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }
        String expr = getESPdateTime(datePart);

        // replace the token with the ESP datetime string
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);
    }

    @Override public void exitExtracthourfunc(@NotNull VsdExpressionParser.ExtracthourfuncContext ctx)
    {
        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get the only parameter
        String param = this.st.pop().toString();

        // if the expression type has not yet been determined, set it to numeric
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // unwrap string (e.g. todate('YYYY-MM-DD') --> 'YYYY-MM-DD'
        if (this.altered && param.startsWith("todate(")) {
            // Removes the 7-character "todate(" prefix and the closing ')', leaving the quoted
            // date. Example: "todate('2007-09-12')" becomes "'2007-09-12'". This relies on altered
            // having been set by getESPdate or getESPdateTime.
            param = param.substring(7, param.length() - 1);
        }

//!! hard-coded date pattern &&&&&
        // create the ESP expression
        String expr = "tointeger(formatdate(" + param + ",\"hh\"))";

        // get the token stream rewriter and replace hour token with ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        // mark that the current sub-expression is a function, as well as save the function
        posNestedSum = true;
        rewrittenSubExpr = expr;
	}

    @Override
    public void exitCompblfunc(@NotNull VsdExpressionParser.CompblfuncContext ctx)
    {
        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get the only parameter
        String param = this.st.pop().toString();

        // if the expression type has not yet been determined, set it to numeric
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // create the ESP expression
        String expr = "r.replace(" + param + ",\" \")";

        // get the token stream rewriter and replace compbl token with ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        // mark that the current sub-expression is a function, as well as save the function
        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    /**
     * Called when a string concat expression is exited
     *
     * @param ctx
     */
    @Override public void exitStringConcatExpression(@NotNull VsdExpressionParser.StringConcatExpressionContext ctx)
    {
    	String expr = ctx.getText();
    	// SAS concatenation "||" becomes the ESP "&" operator. Example: "a||b" becomes "a&b".
    	expr = expr.replace("||", "&");

        // get the token stream rewriter and replace with a binary expression
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        // mark that the current sub-expression is a function, as well as save it
        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    /**
     * Called when the current date function is exited
     *
     * @param ctx
     */
    @Override
    public void exitCurrdatefunc(@NotNull VsdExpressionParser.CurrdatefuncContext ctx)
    {
        String num = ctx.getText();

        // floor drops the time fraction, so the current date has no time part.
        String expr = "floor(today())";

        // get the token stream rewriter and replace the token with the ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        // whatever it is, set the child flag and save the function
        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    /**
     * Called when the "datepart" function is exited
     *
     * @param ctx
     */
    @Override public void exitDatepartfunc(@NotNull VsdExpressionParser.DatepartfuncContext ctx)
    {
        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get parameters
        String param = this.st.pop().toString();

        // set the expression type to numeric if it hasn't yet been determined
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // unwrap string (e.g. todate('YYYY-MM-DD') --> 'YYYY-MM-DD'
        if (this.altered && param.startsWith("todate(")) {
            param = param.substring(7, param.length() - 1);
        }

        String expr = "formatdate(" + param + ",\"YYYY-MM-DD\")";

        // get the token stream rewriter and replace "datepart" token with ESP equivalent
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        // mark that the current sub-expression is a function, as well as save the function
        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    @Override
    public void exitExtractdayfunc(@NotNull VsdExpressionParser.ExtractdayfuncContext ctx)
    {
    	// get number of parameters
    	int numParams = (ctx.getChildCount() - 2) / 2 + 1;

    	// get the only parameter
    	String param = this.st.pop().toString();

    	if (this.exprType.equals("")) {
    		this.exprType = "NUMERIC";
    	}

    	// unwrap string (e.g. todate('YYYY-MM-DD') --> 'YYYY-MM-DD'
    	if (this.altered && param.startsWith("todate(")) {
    		param = param.substring(7, param.length() - 1);
    	}

    	String expr = "tointeger(formatdate(" + param + ",\"DD\"))";

    	// get the token stream rewriter and replace the token with the ESP function
    	tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

    	// mark that we just processed a function and save it
    	posNestedSum = true;
    	rewrittenSubExpr = expr;
    }

    /**
     * Called when the "dhms" function is exited
     * 
     * @param ctx
     */
    @Override
    public void exitDhmsfunc(@NotNull VsdExpressionParser.DhmsfuncContext ctx)
    {
        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get all parameters
        String second = this.st.pop().toString();
        String minute = this.st.pop().toString();
        String hour = this.st.pop().toString();
        // Arguments are popped in reverse source order: second, minute, hour, then the date.
        String datePart = this.st.pop().toString();

        // get the column for this date
        OutputColumn dateColumn = this.getColumnNamed(datePart);

        // if there is no column by that name, check if it is an ESP-specific date (e.g. todate('YYYY-MM-DD'))
        if (null == dateColumn && datePart.substring(0, 7).equalsIgnoreCase("todate(")) 
        {
        	// unwrap the date string (e.g. todate('YYYY-MM-DD'))
        	datePart = datePart.substring(8, datePart.length() - 2);
        }

        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        String expr = "todate(" + datePart + ":" + hour + ":" + minute + ":" + second + ")";

        // get the token stream rewriter and replace dhms token with ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        // mark that we just processed a function and save it
        posNestedSum = true;
        rewrittenSubExpr = expr;
    }
    
    @Override
    public void exitExtractminutefunc(@NotNull VsdExpressionParser.ExtractminutefuncContext ctx)
    {
    	// get number of parameters
    	int numParams = (ctx.getChildCount() - 2) / 2 + 1;

    	// get the only parameter
    	String param = this.st.pop().toString();

    	if (this.exprType.equals("")) {
    		this.exprType = "NUMERIC";
    	}

    	// unwrap string
    	if (this.altered && param.startsWith("todate(")) {
    		param = param.substring(7, param.length() - 1);
    	}

    	String expr = "tointeger(formatdate(" + param + ",\"mm\"))";

    	// get the token stream rewriter and replace the token with the ESP function
    	tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);
    	
    	posNestedSum = true;
    	rewrittenSubExpr = expr;
    }

    @Override
    public void exitExtractmonthfunc(@NotNull VsdExpressionParser.ExtractmonthfuncContext ctx)
    {
        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get the only parameter
        String param = this.st.pop().toString();

        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // unwrap string
        if (this.altered && param.startsWith("todate(")) {
            param = param.substring(7, param.length() - 1);
        }

        String expr = "tointeger(formatdate(" + param + ",\"MM\"))";

        // get the token stream rewriter and replace the token with the ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    @Override
    public void exitExtractsecondfunc(@NotNull VsdExpressionParser.ExtractsecondfuncContext ctx)
    {
        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get the only parameter
        String param = this.st.pop().toString();

        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // unwrap string
        if (this.altered && param.startsWith("todate(")) {
            param = param.substring(7, param.length() - 1);
        }

        String expr = "tointeger(formatdate(" + param + ",\"ss\"))";

        // get the token stream rewriter and replace the token with the ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    @Override public void exitExtractweekfunc(@NotNull VsdExpressionParser.ExtractweekfuncContext ctx) {

    }

    @Override
    public void exitExtractweekdayfunc(@NotNull VsdExpressionParser.ExtractweekdayfuncContext ctx)
    {
        // build the weekday from the following formula: (a%7+6)%7+1
        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get the only parameter
        String param = this.st.pop().toString();

        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // unwrap string
        if (this.altered && param.startsWith("todate(")) {
            param = param.substring(7, param.length() - 1);
        }

        // Weekday is built by the formula (a%7+6)%7+1, which maps a day count of 0 to weekday 7
        // and 1 to weekday 1.
        String expr = "(todate(" + param + ")%7+6)%7+1";

        // get the token stream rewriter and replace weekday token with ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    @Override
    public void exitExtractyearfunc(@NotNull VsdExpressionParser.ExtractyearfuncContext ctx)
    {
        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get the only parameter
        String param = this.st.pop().toString();

        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // unwrap string
        if (this.altered && param.startsWith("todate(")) {
            param = param.substring(7, param.length() - 1);
        }

        String expr = "tointeger(formatdate(" + param + ",\"YYYY\"))";

        // get the token stream rewriter and replace the token with the ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    @Override public void exitPowerExpression(@NotNull VsdExpressionParser.PowerExpressionContext ctx) {
        // get expression
        String expr = ctx.getText();

        // check for power operation, replacing "**" with a comma inside pow()
        if (expr.indexOf("**") != -1) 
        {
            expr = expr.replace("**", ",");
            expr = expr.replace("<EOF>", "");
            expr = "pow(" + expr + ")";

            // get the token stream rewriter and replace the token with the ESP function
            tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

            posNestedSum = true;
            rewrittenSubExpr = expr;
        }
    }

    @Override public void exitMdyfunc(@NotNull VsdExpressionParser.MdyfuncContext ctx) {
                        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get all parameters
        String year = this.st.pop().toString();
        String day = this.st.pop().toString();
        String month = this.st.pop().toString();

	    // format the date in ESP syntax
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }
        String expr = "todate('" + year + "-" + month + "-" + day + "')";

        // replace the token with the ESP date
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        // mark that the current sub-expression is a function, as well as save the function
        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    @Override public void exitExpfunc(@NotNull VsdExpressionParser.ExpfuncContext ctx) {
                        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get parameter
        String param = this.st.pop().toString();

        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // e is written as 2.71828, so results agree with the exact exponential only to about five
        // decimal places.
        String expr = "pow(2.71828," + param + ")";

        // get the token stream rewriter and replace the token with the ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    @Override public void exitSqrtfunc(@NotNull VsdExpressionParser.SqrtfuncContext ctx) {
                        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get parameter
        String param = this.st.pop().toString();

        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }
        // Square root is expressed as a power of 0.5.
        String expr = "pow(" + param + ",0.5)";

        // get the token stream rewriter and replace the token with the ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    @Override public void exitCompressfunc(@NotNull VsdExpressionParser.CompressfuncContext ctx) {
                        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        String param1;
        String param2;

        String expr = "";

        if (this.exprType.equals("")) {
            this.exprType = "CHARACTER";
        }
        // One argument removes blanks; two arguments remove the characters given by the second.
        // Any other count leaves expr empty.
        if (numParams == 1) {
            param1 = this.st.pop().toString();
            expr = expr + "replace(" + param1 + ",\' \',\'\')";
       } else if(numParams == 2) {
            // The second argument was pushed last, so it is popped first.
            param2 = this.st.pop().toString();
            param1 = this.st.pop().toString();
            expr = expr + "replace(" + param1 + "," + param2 +",\'\')";
       }

        // get the token stream rewriter and replace the token with the ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    /**
     * Called when the current datetime function is exited.   (*** what about 'time()'? ***)
     *
     * @param ctx
     */
    @Override
    public void exitCurrdatetimefunc(@NotNull VsdExpressionParser.CurrdatetimefuncContext ctx)
    {
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        String expr = "today()";

        // get the token stream rewriter and replace the token with the ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        // mark that the current sub-expression is a function, as well as save it
        posNestedSum = true;
        // Reads the rewritten text back from the rewriter, so it returns "today()" rather than the
        // source text.
        rewrittenSubExpr = tokenStreamRewriter.getText(ctx.getSourceInterval());
    }

    /**
     * Called when the "indexw" function is exited
     *
     * @param ctx
     */
    @Override
    public void exitIndexwfunc(@NotNull VsdExpressionParser.IndexwfuncContext ctx)
    {
        if (this.exprType.equals("")) {
            this.exprType = "CHARACTER";
        }

        // get string that is being searched
        String text = this.st.pop().toString();

        // replace "indexw" token with "instr("
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStart(), "instr(");

        // mark that the current sub-expression is a function, and save it
        posNestedSum = true;
        rewrittenSubExpr = tokenStreamRewriter.getText(ctx.getSourceInterval());
    }

    @Override
    public void exitIndexfunc(@NotNull VsdExpressionParser.IndexfuncContext ctx)
    {
        if (this.exprType.equals("")) {
            this.exprType = "CHARACTER";
        }

        // get string that is being searched
        String text = this.st.pop().toString();

        // replace "index" token with "instr("
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStart(), "instr(");

        // mark that the current sub-expression is a function, and save it
        posNestedSum = true;
        rewrittenSubExpr = tokenStreamRewriter.getText(ctx.getSourceInterval());
    }

    @Override
    public void exitIntfunc(@NotNull VsdExpressionParser.IntfuncContext ctx)
    {
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // get the function argument
        String text = this.st.pop().toString();

        // replace "int" token with "tointeger("
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStart(), "tointeger(");

        // mark that the current sub-expression is a function, and save it
        posNestedSum = true;
        rewrittenSubExpr = tokenStreamRewriter.getText(ctx.getSourceInterval());
    }

    /**
     * Called when the "length" function is exited
     *
     * @param ctx
     */
    @Override
    public void exitLengthfunc(@NotNull VsdExpressionParser.LengthfuncContext ctx)
    {
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // get the function argument
        String text = this.st.pop().toString();

        // replace "length" token with "len("
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStart(), "len(");

        // mark that the current sub-expression is a function, and save it
        posNestedSum = true;
        rewrittenSubExpr = tokenStreamRewriter.getText(ctx.getSourceInterval());
    }

    /**
     * Called when the "lengthn" function is exited
     *
     * @param ctx
     */
    @Override public void exitLengthnfunc(@NotNull VsdExpressionParser.LengthnfuncContext ctx) {
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // get the function argument
        String text = this.st.pop().toString();

        //!! need to fix for lengthn &&&&&
        // replace "lengthn" token with "len("
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStart(), "len(");

        // mark that the current sub-expression is a function, and save it
        posNestedSum = true;
        rewrittenSubExpr = tokenStreamRewriter.getText(ctx.getSourceInterval());
    }

    /**
     * Called when the "lowcase" function is exited
     *
     * @param ctx
     */
    @Override
    public void exitLowcasefunc(@NotNull VsdExpressionParser.LowcasefuncContext ctx)
    {
        if (this.exprType.equals("")) {
            this.exprType = "CHARACTER";
        }

        // get the function argument
        String text = this.st.pop().toString();

        // replace "lowcase" token with "lower("
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStart(), "lower(");

        // mark that the current sub-expression is a function, and save it
        posNestedSum = true;
        rewrittenSubExpr = tokenStreamRewriter.getText(ctx.getSourceInterval());
    }

    /**
     * Called when the "strip" function is exited
     *
     * @param ctx
     */
    @Override public void exitStripfunc(@NotNull VsdExpressionParser.StripfuncContext ctx)
    {
        if (this.exprType.equals("")) {
            this.exprType = "CHARACTER";
        }

        // get the function argument
        String text = this.st.pop().toString();

        // replace "strip" token with "trim("
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStart(), "trim(");

        // mark that the current sub-expression is a function, and save it
        posNestedSum = true;
        rewrittenSubExpr = tokenStreamRewriter.getText(ctx.getSourceInterval());
    }

    /**
     * Called when the "substr" function is exited
     *
     * @param ctx
     */
    @Override public void exitSubstrings(@NotNull VsdExpressionParser.SubstringsContext ctx)
    {
        if (this.exprType.equals("")) {
            this.exprType = "CHARACTER";
        }

        // get the function argument
        String text = this.st.pop().toString();

        // replace "substr" token with "mid("
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStart(), "mid(");

        // mark that the current sub-expression is a function, and save it
        posNestedSum = true;
        rewrittenSubExpr = tokenStreamRewriter.getText(ctx.getSourceInterval());
    }

    /**
     * Called when the "tranwrd" function is exited
     *
     * @param ctx
     */
    @Override public void exitTranwrdfunc(@NotNull VsdExpressionParser.TranwrdfuncContext ctx)
    {
        if (this.exprType.equals("")) {
            this.exprType = "CHARACTER";
        }

        // get the function argument
        String text = this.st.pop().toString();

        // replace "tranwrd" token with "replace("
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStart(), "replace(");

        // mark that the current sub-expression is a function, and save it
        posNestedSum = true;
        rewrittenSubExpr = tokenStreamRewriter.getText(ctx.getSourceInterval());
    }

    /**
     * Called when the "upcase" function is exited
     *
     * @param ctx
     */
    @Override public void exitUpcasefunc(@NotNull VsdExpressionParser.UpcasefuncContext ctx)
    {
        if (this.exprType.equals("")) {
            this.exprType = "CHARACTER";
        }

        // get the function argument
        String text = this.st.pop().toString();

        // replace "upcase" token with "upper("
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStart(), "upper(");

        // mark that the current sub-expression is a function, and save it
        posNestedSum = true;
        rewrittenSubExpr = tokenStreamRewriter.getText(ctx.getSourceInterval());
    }

    /**
     * Called when the mod function is exited
     *
     * @param ctx
     */
    @Override
    public void exitModfunc(@NotNull VsdExpressionParser.ModfuncContext ctx)
    {
                        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get parameters (divisor first, then dividend)
        String p1 = this.st.pop().toString();
        String p2 = this.st.pop().toString();

        // set the expression type to numeric if it hasn't yet been determined
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // Floor-based modulo. Example: p2=7, p1=3 gives 7-floor(7/3)*3 = 1.
        String expr = p2 + "-floor(" + p2 + "/" + p1 + ")*" + p1;

        // get the token stream rewriter and replace "mod" token with ESP equivalent
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        // mark that the current sub-expression is a function, as well as save the function
        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    @Override public void exitRoundfunc(@NotNull VsdExpressionParser.RoundfuncContext ctx) {
                        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // get parameters
        String p1 = this.st.pop().toString();
        String p2;
        // With a second argument, the value popped first is the rounding unit; the default unit is
        // 1.0.
        if(numParams > 1) {
            p2 = p1;
            p1 = this.st.pop().toString();
        } else {
            p2 = "1.0";
        }

        // set the expression type to numeric if it hasn't yet been determined
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        // Rounds to a multiple of p2 by looking at the fractional part of p1/p2, halves up. Example:
        // p1=7, p2=2 gives (7-3*2)/2 = 0.5, which is >= 0.5, so the result is (3+1)*2 = 8.
        String expr = "if (" + p1 + "-floor(" + p1 + "/" + p2 + ")*" + p2 + ")/" + p2 + " >= 0.5 then return (tointeger(" + p1 + "/" + p2 + ")+1)*" + p2 + " else return tointeger(" + p1 + "/" + p2 + ")*" + p2;

        // get the token stream rewriter and replace round token with ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), expr);

        // mark that the current sub-expression is a function, as well as save the function
        posNestedSum = true;
        rewrittenSubExpr = expr;
    }

    /**
     * Called when the mean function is exited.  The SAS mean function will return a missing value if
     * any argument is missing.  This is different from the ESP avg function which accepts missing
     * values.  Therefore we need to generate the equivalent ESP function to return missing when
     * any one of the arguments is missing.
     *
     * @param ctx
     */
    @Override
    public void exitMeanfunc(@NotNull VsdExpressionParser.MeanfuncContext ctx)
    {
        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        // Columns and literal arguments are kept apart: literals are summed as they are, and
        // columns get null guards in getGuardedExpr.
        List<String> paramsList = new ArrayList<String>();
        Stack numParamList = new Stack();

        // place all parameters on the stack
        for(int i = numParams; i > 0; i--)
        {
            // Arguments come off the stack last-first, so numParamList ends up with the first
            // argument on top, and the sum keeps source order.
            String param = this.st.pop().toString();

            // check if string is a column
            OutputColumn posColumn = this.getColumnNamed(param);

            // if it's a numeric value, place it in the numbers stack
            if(posColumn == null) {
                numParamList.push(param);

            // if it's a column, place it in the parameter stack
            } else {
                paramsList.add(param);
            }
        }

        // set the expression type to numeric if it hasn't yet been determined
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        String expr = "";
        String finalExpr = "";

        // append numbers on stack in order to build a sum
        for(int i = numParamList.size(); i>1; i--)
        {
            // add the number to the sum expression
            expr = expr + numParamList.pop().toString();

            // add the plus symbol to separate the numbers
            expr = expr + "+";
        }

        // append the last number
        if(numParamList.size() != 0)
        {
            expr = expr + numParamList.pop().toString();
        } else {
            // With no literal arguments the sum starts from "(0)", so the guarded branches still
            // make a valid expression such as "(0)+a"; its parentheses keep it out of the term
            // count.
            expr = expr + "(0)";
        }

        // if there are arguments for the mean that are not numbers
        if (!paramsList.isEmpty()) 
        {
            // build the expression using to account for columns with missing values
            finalExpr = finalExpr + getGuardedExpr(paramsList, expr, true);
        } else {
            // append the number of paramaters to the mean
            // add the parentheses around the sum and divide by the total number of params
            finalExpr = finalExpr + "(" + expr + ")/" + Integer.toString(numParams);
        }

        // get the token stream rewriter and replace mean token with ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), finalExpr);

        // mark that the current sub-expression is a function, as well as save the function
        posNestedSum = true;
        rewrittenSubExpr = finalExpr;
    }

    /**
     * Called when the sum function is exited. The SAS sum function will return a missing value if all of
     * the arguments are missing. This is different from the ESP sum function which does not require values.
     * Therefore we need to generate the equivalent ESP function to return missing when all of the arguments
     * are missing.
     *
     * @param ctx
     */
    @Override
    public void exitSumfunc(@NotNull VsdExpressionParser.SumfuncContext ctx)
    {
        // get number of parameters
        int numParams = (ctx.getChildCount() - 2) / 2 + 1;

        List<String> paramsList = new ArrayList<String>();
        Stack numParamList = new Stack();

        // place all parameters on the stack
        for (int i = numParams; i > 0; i--) 
        {
            String param = this.st.pop().toString();

            // check if string is a column
            OutputColumn posColumn = this.getColumnNamed(param);

            // if it's a numeric value, place it in the numbers stack
            if (posColumn == null) {
                numParamList.push(param);

            // if it's a column, place it in the parameter stack
            } else {
                paramsList.add(param);
            }
        }

        // set the expression type to numeric if it hasn't yet been determined
        if (this.exprType.equals("")) {
            this.exprType = "NUMERIC";
        }

        String expr = "";
        String finalExpr = "";

        // append numbers on stack in order to build a sum
        for (int i = numParamList.size(); i > 1; i--) {
            // add the number to the sum expression
            expr = expr + numParamList.pop().toString();

            // add the plus symbol to separate the numbers
            expr = expr + "+";
        }

        // append the last number
        if (numParamList.size() != 0) {
            expr = expr + numParamList.pop().toString();
        } else {
            // A sum made only of columns starts from "0". Example: sum(a) gives "if (isnull(a))
            // then return 0 else return 0+a".
            expr = expr + "0";
        }

        // if there are arguments for the sum that are not numbers
        if (!paramsList.isEmpty()) 
        {
            // build the expression using to account for columns with missing values
            finalExpr = finalExpr + getGuardedExpr(paramsList, expr, false);

        } else {
            // use the plain sum of the numbers
            finalExpr = finalExpr + expr;
        }

        // get the token stream rewriter and replace sum token with ESP function
        tokenStreamRewriter.replace(ctx.getStart(), ctx.getStop(), finalExpr);

        // mark that the current sub-expression is a function, as well as save the function
        posNestedSum = true;
        rewrittenSubExpr = finalExpr;
    }

    /**
     * This method will return the desired ESP syntax for the sum and mean functions,
     * guarding each column against missing values.
     *
     * @param paramsList
     * @param expr
     * @param isMean whether to divide the sum by the number of terms
     *
     * @return String the ESP expression with the missing value syntax
     */
    private String getGuardedExpr(List<String> paramsList, String expr, Boolean isMean)
    {
        // remove the first column from the parameters list and append it to the expression
        String col = paramsList.remove(0);

        // Builds a nested if/else over the columns, one branch per null/non-null choice, so 2^n
        // leaves for n columns. Example with expr "3" and columns a, b: "if (isnull(a)) then if
        // (isnull(b)) then return 3 else return 3+b else if (isnull(b)) then return 3+a else
        // return 3+a+b".
        String returnedExpr = "";
        String finalExpr = "if (isnull(" + col + ")) then ";

        // check whether this is the last column in the list
        int numParams = 0;

        // adjust the number of columns in the sum if there are columns left in the parameter list
        if (paramsList.isEmpty()) {
            // Counts the terms of the sum as the '+' signs plus one, less the '(' signs in the
            // numeric part. Example: expr "3+4" gives 1+1-0 = 2 terms, so a mean divides by 2.
            numParams = StringUtils.countOccurrencesOf(expr, "+") + 1 - StringUtils.countOccurrencesOf(expr, "(");

            // add the parentheses around the sum and divide by the total number of params
            returnedExpr = expr;
            if (isMean) {
                returnedExpr =  "(" + returnedExpr + ")/" + Integer.toString(numParams);
            }
            finalExpr = finalExpr + "return " + returnedExpr;
        } else {
            // call this function recursively on this column list and set this as the expression
            finalExpr = finalExpr + getGuardedExpr(new ArrayList<String>(paramsList), expr, isMean);
        }

        // if not missing, add the column to the expression
        finalExpr = finalExpr + " else ";

        // paramsList has already lost this column, so an empty list here means col was the last
        // column.
        if (paramsList.isEmpty()) {
            returnedExpr = expr + "+" + col;

            // The '(' count is taken from expr, not from returnedExpr, so the column just added is
            // counted. Example: expr "3" becomes "3+a", 1+1-0 = 2 terms.
            numParams = StringUtils.countOccurrencesOf(returnedExpr, "+") + 1 - StringUtils.countOccurrencesOf(expr, "(");
            // add the parentheses around the sum and divide by the total number of params
            if (isMean) {
                returnedExpr =  "(" + returnedExpr + ")/" + Integer.toString(numParams);
            }
            finalExpr = finalExpr + "return " + returnedExpr;
        } else {
            // The non-null branch carries col into the running sum before recursing on the rest of
            // the columns.
            returnedExpr = expr + "+" + col;

            // call this function recursively on this column list and set this as the expression
            finalExpr = finalExpr + getGuardedExpr(paramsList, returnedExpr, isMean);
        }

        return finalExpr;
    }
    
    public TokenStreamRewriter getTokenStreamRewriter() 
    {
    	return this.tokenStreamRewriter;
    }
    
    public String getExprType() 
    {
    	return this.exprType;
    }
}
