package com.ralnoro.vsm.esp;
import com.ralnoro.vsm.domain.ConfigurationProperty;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.EntityTimeUnit;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.shadow.ActionShadow;
import com.ralnoro.vsm.domain.shadow.ColumnOutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.RuleShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.domain.shadow.WindowInputShadow;
import com.ralnoro.vsm.esp.model.AllowedTypes;
import com.ralnoro.vsm.esp.model.Contquery;
import com.ralnoro.vsm.esp.model.ObjectFactory;
import com.ralnoro.vsm.persistence.Dao;
import com.ralnoro.vsm.service.ExpressionParsingService;
import com.ralnoro.vsm.service.ExpressionParsingServiceImpl;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.web.filter.LocaleHolderForParsing;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.net.SocketFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class ESPService {

    private static class Context {
        Contquery                         espQuery;
        boolean                           createFilteredScenarioOutOnlyWindow = true;
        Set<String>                       existingEspWindowNames = new HashSet<String>();
        Map<Long, WindowNode>             sourceWindowMap = new HashMap<Long, ESPService.WindowNode>(4);
        Map<Long, WindowContext>          windowCtxMap = new HashMap<Long, WindowContext>(16);
        PseudoColumnFactory               pseudoColumnFactory;
        WindowNode                        sourceComputeNode;
        boolean                           isWindowComputeColumnExpression;
        String                            windowFilterColumnCondition;
        Set<String>                       existingEspColumnNames = new HashSet<String>();
        String                            dfExpression;
        String                            guardedSumExpression;
        String                            roundFunction;
    }
    
    private static class WindowField {
        final String                  name;
        final AllowedTypes            type;
        final Boolean                 key;
        
        WindowField(String name, AllowedTypes type, Boolean key) {
            this.name = name;
            this.type = type;
            this.key = key;
        }
    }
    
   
    // Constants
    private static final Logger                      LOGGER               = LoggerFactory.getLogger(ESPService.class);
    private static final ObjectFactory               OBJECT_FACTORY       = new ObjectFactory();
    private static final SocketFactory               SOCKET_FACTORY       = SocketFactory.getDefault();
    private static final String                      DEFAULT_DATE_FORMAT  = "%Y-%m-%d %H:%M:%S";
    
    private static final String                      SOURCE_WIN_NAME_PREFIX = "SOURCE_";

    private static final char[]                      STRING_LITERAL_DELIM_CHARS = {'"', '\''}; 

    private static final List<String>                COUNTING_AGGR_FUNCS = Arrays.asList("N", "NDISTINCT", "NMISS");
    private static final List<String>                SUPPORTED_AGGR_FUNCS = Arrays.asList("MEAN", "N", "MAX", "MIN", "STD", "SUM", "NDISTINCT", "NMISS", "FIRST", "LAST", "MODE");

    private static final Map<String, String>          VSD_TO_ESP_OPER_MAP = new HashMap<String, String>();
    static {
        VSD_TO_ESP_OPER_MAP.put("=", "==");
        VSD_TO_ESP_OPER_MAP.put("EQ", "==");
        VSD_TO_ESP_OPER_MAP.put("^=", "<>");
        VSD_TO_ESP_OPER_MAP.put("~=", "<>");
        VSD_TO_ESP_OPER_MAP.put("!=", "<>");
        VSD_TO_ESP_OPER_MAP.put("NE", "<>");
        VSD_TO_ESP_OPER_MAP.put("LT", "<");
        VSD_TO_ESP_OPER_MAP.put("GT", ">");
        VSD_TO_ESP_OPER_MAP.put("LE", "<=");
        VSD_TO_ESP_OPER_MAP.put("GE", ">=");
    }                                         

    private static final Pattern                     VAR_NAME_PATTERN = Pattern.compile("^(\\p{IsAlpha}|_).*");                        // only allow variable names to start with alpha or underscore
    private static final String                      ON_FATAL_ERROR_DIRECTIVE = "stop-and-remove";

    private static final String                      AUTO_RECORD_COUNT_FIELD_NAME = "VSD_AUTO_REC_COUNT";
    private static final String                      SCEN_ID_FIELD_NAME = "VSD_SCENARIO_ID";
    private static final String                      SCEN_NAME_FIELD_NAME = "VSD_SCENARIO_NAME";
    private static final String                      AUTOGEN_KEY_FIELD_NAME = "VSD_AUTOGEN_KEY";

    /**
     * Contains Dataflux Expression Language reserved words.
     */
    private static final List<String>                DATAFLUX_EL_RESERVED_WORDS = Arrays.asList("AND", "DATE", "HIDDEN",    "POINTER", "STEP",
                                                                                                "ARRAY", "ELSE", "IF",      "PRIVATE", "STRING",
                                                                                                "BEGIN", "END",  "INTEGER", "PUBLIC",  "THEN",
                                                                                                "BOOLEAN", "FOR", "NOT",    "REAL",    "TO",
                                                                                                "BYTES", "GLOBAL", "NULL",  "RETURN",  "VISIBLE",
                                                                                                "CALL",  "GOTO", "OR",      "STATIC",  "WHILE", 
                                                                                                
                                                                                                "VSD_SCENARIO_ID", "VSD_SCENARIO_NAME",
                                                                                                "VSD_AUTOGEN_KEY", "VSD_AUTO_REC_COUNT" );
    private static final String                      VSD_VERSION = "63M1";
    
    /**
     * List of SAS Functions that cannot be supported on the ESP metadata.
     */
    private static final List<String>                NON_SUPPORTED_SAS_FUNCTIONS = Arrays.asList("TIMEPART", "LOG", "LOG10", "LOG2", "MEDIAN", "CDF", "COALESCE", "INPUT", "WEEK", "DHMS", "COMPBL", "LENGTHN", "INDEXW");
    
    private static final List<String>                SUPPORTED_SAS_FUNCTIONS = Arrays.asList("COMPRESS", "DATE", "DATEPART", "DATETIME", "DAY", "HOUR", "INDEX", "INT", "LENGTH", "LENGTHN", "LOWCASE", "MAX", "MEAN", "MIN", "MINUTE", "MONTH", "SECOND", "STRIP", "SUBSTR", "SUM", "TIMEPART", "TRANWRD", "UPCASE");
    
    private static final String[]                    MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    /**
     * Number of days in month for the months Jan-Dec. Assumes February has 28 days!
     */
    private static final int[]                       DAYS_IN_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};


    // Fields
    private ThreadLocal<Context>                     localCtx = new ThreadLocal<Context>();
    
    private Dao                                      dao;
    
    // Getters/setters
    public void setDao(Dao dao) {
        this.dao = dao;
    }
    // Utility methods

    private static String extractMessageFromXML(String xml) {
        int startIndex = xml.indexOf("<message>");
        int endIndex = xml.indexOf("</message>");
        
        return xml.substring(startIndex + "<message>".length(), endIndex);
    }
   

    private static void marshalXml(Object espEngineOrProject, Writer writer) throws JAXBException {
        JAXBContext ctx = JAXBContext.newInstance(espEngineOrProject.getClass());        
        Marshaller marshaller = ctx.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        
        marshaller.marshal(espEngineOrProject, writer);
    }
    
    /**
     * Ensures that the deployment is ready for processing by uppercasing all name fields for tables, windows  
     */
    private void preProcessDeploymentToUpperCaseNames(Deployment dep) {
        dep.setName(dep.getName().toUpperCase());
        Set<ScenarioWindowShadow> wsSet = dep.getWindows();
        for (ScenarioWindowShadow ws : wsSet) {
            preProcessWindowToUppercaseNames(ws);
        }
    }

    
    private void preProcessWindowToUppercaseNames(ScenarioWindowShadow ws) {
        ws.setName(ws.getName().toUpperCase());
        preProcessTableToUpperCaseNames(ws.getInputTable());
        preProcessTableToUpperCaseNames(ws.getOutputTable());

        // Uppercase all inner table/window joins as well
        for (WindowInputShadow wis : ws.getWindowInputs()) {
            preProcessTableToUpperCaseNames(wis.getLeftHandTable());
            preProcessTableToUpperCaseNames(wis.getRightHandTable());
            if (!Util.isNullOrEmpty(wis.getLeftHandAlias()))
                wis.setLeftHandAlias(wis.getLeftHandAlias().toUpperCase());
            if (!Util.isNullOrEmpty(wis.getRightHandAlias()))
                wis.setRightHandAlias(wis.getRightHandAlias().toUpperCase());
        }

        //updates the output columns with their preferred expressions
        List<String> columns = new ArrayList<String>();
        for (ColumnShadow col : ws.getInputTable().getColumns()) {
            columns.add(col.getName().toUpperCase());
        }

        for (OutputColumnShadow ocs : ws.getOutputColumns()) {
            columns.add(ocs.getName().toUpperCase());
        }

        for (OutputColumnShadow ocs : ws.getOutputColumns()) {
            ocs.setName(ocs.getName().toUpperCase());
            //uppercase the tokens of the expression that name known columns
            ocs.setExpression(upperCaseOutputColumnExpression(ocs, columns));
        }
    }

    private String upperCaseOutputColumnExpression(OutputColumnShadow ocs, List<String> columns) {
        String expression = "";
        String upperCaseAll = "";

        List<ConfigurationProperty> configProperties = dao.findAll(ConfigurationProperty.class);
        for (ConfigurationProperty configProp : configProperties) {
            if (configProp.getName().toUpperCase().equals("ESP_UPPERCASE_EXPRESSIONS")) {
                upperCaseAll = configProp.getValue().toUpperCase();
            }
        }

        //get expression from the the delivered output column object
        if (upperCaseAll.equals("TRUE")) {
            expression = ocs.getExpression().toUpperCase();
        } else {
            if (ocs.getDataType().equals(DataType.CHARACTER)) {
                String delimiters = "[\\s]";
                String[] tokens = ocs.getExpression().split(delimiters);
                if (tokens.length == 1)
                    expression = ocs.getExpression().toUpperCase();
                else {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < tokens.length; i++) {
                        String token = tokens[i];
                        if (columns.contains(token.toUpperCase())) {
                            token = token.toUpperCase();
                        }
                        if (token.length() == 0) {
                            token = " ";
                        }
                        sb.append(token);
                    }
                    expression = sb.toString();
                }
            } else {
                expression = ocs.getExpression().toUpperCase();
            }
        }
        return expression;
    }

    
    private static void preProcessTableToUpperCaseNames(TableShadow ts) {
        if (ts != null) {
            ts.setName(ts.getName().toUpperCase());
            
            for (ColumnShadow cs : ts.getColumns()) {
                cs.setName(cs.getName().toUpperCase());
            }
        }
    }
    private static boolean isDimensionNode(WindowNode node, List<String> joinCols) {
        for (WindowField f : node.fieldList) {
            if (Boolean.TRUE.equals(f.key) && !joinCols.contains(f.name)) {
                return false;
            }
        }
        return true;
    }
    
    private static void sortExpressionsByLength(List<String> expList) {
        Collections.sort(expList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.length() - o2.length();
            }
        });
    }
    
    private static String getCombinedFilterExpressionForAllOutputColumnConditions(List<Map<String, List<OutputColumnShadow>>> groupedOcMaps) {
        Set<String> allExpSet = new HashSet<String>();
        
        for (Map<String, List<OutputColumnShadow>> ocsByExp : groupedOcMaps) {
            for (String exp : ocsByExp.keySet()) {
                allExpSet.add(exp);
            }
        }
        
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String exp : allExpSet) {
            if (!first)
                sb.append(" OR "); 
            first = false;
            sb.append("(").append(exp).append(")");
        }
        return trimParenPairAndWhitespace(sb.toString()); 
    }
    
    private static List<ScenarioShadow> getActiveScenarios(ScenarioWindowShadow ws) {
        List<ScenarioShadow> activeScenarios = new ArrayList<ScenarioShadow>(ws.getScenarios().size());
        
        for (ScenarioShadow ss : ws.getScenarios()) {
            if (ss.isActiveInDeployment())
                activeScenarios.add(ss);
        }
        return activeScenarios;
    }
    
    private static boolean scenariosHaveOverlappingActions(ScenarioWindowShadow ws) {
        List<ScenarioShadow> activeScenarios = getActiveScenarios(ws);
        
        if (activeScenarios.size() <= 1)
            return false; // At most one active scenario, so it can't have overlapping actions
        
        Set<String> prevScenActions = new HashSet<String>();
        
        for (ScenarioShadow ss : activeScenarios) {
            for (RuleShadow rs : ss.getEvents()) {
                for (ActionShadow as : rs.getActions()) {
                    ColumnShadow actCol = as.getLhsColumn();
                    if (actCol != null && prevScenActions.contains(actCol.getName().toUpperCase())) {
                        return true;
                    }
                    if (actCol != null)
                        prevScenActions.add(actCol.getName().toUpperCase());
                }
            }
        }
        
        return false;
    }
    
    private static ActionShadow findActionForColumn(List<ActionShadow> actionList, ColumnShadow col) {
        for (ActionShadow action : actionList) {
            if (col.equals(action.getLhsColumn()))
                return action;
        }
        return null;
    }
    
    private static long getLookbackPeriodInSeconds(ScenarioWindowShadow ws, Integer lookbackPeriod, EntityTimeUnit timeUnit, boolean uniquePerEntityAggregation) {
        if ("TRANSFORMATION".equals(ws.getType()) || ("AGGREGATION".equals(ws.getType()) && ws.getAnchorSourceColumn() == null) || lookbackPeriod == null) {
            return 0;
        }
        else {
            // Convert lookback period to seconds
            String timeUnitName = timeUnit.getGranularityUnit();
            
            if ("SECONDS".equals(timeUnitName))
                return lookbackPeriod.intValue();
            else if ("MINUTES".equals(timeUnitName))
                return lookbackPeriod.intValue() * 60;
            else if ("HOURS".equals(timeUnitName))
                return lookbackPeriod.intValue() * 60 * 60;
            else if ("DAYS".equals(timeUnitName))
                return lookbackPeriod.intValue() * 24 * 60 * 60;
            else
                throw new IllegalArgumentException("Unknown time unit '" + timeUnit.getGranularityUnit() + "' encountered while trying to convert into seconds");
        }
    }
    
    private static AllowedTypes vsdToEspType(ColumnShadow vsdColumn) {
        if (AUTOGEN_KEY_FIELD_NAME.equals(vsdColumn.getName()) || SCEN_ID_FIELD_NAME.equals(vsdColumn.getName()))
            return AllowedTypes.INT_64;
        
        if (vsdColumn.isSasDate())
            return AllowedTypes.DATE;
        if (vsdColumn.isSasDateTime())
            return AllowedTypes.STAMP;
        
        switch (vsdColumn.getDataType()) {
            case CHARACTER:
                return AllowedTypes.STRING;
            case NUMERIC:
                return AllowedTypes.DOUBLE;
            default:
                throw new IllegalArgumentException("Cannot map VSD DataType '" + vsdColumn.getDataType() + "' to any ESP data type");
        }
    }
    
    private static AllowedTypes vsdToEspType(OutputColumnShadow ocs) {
        ColumnShadow outTableCol = null;
        TableShadow winOutTable = ocs.getScenarioWindow().getOutputTable();
        
        for (ColumnOutputColumnShadow cocs : ocs.getColumnOutputColumns()) {
            if (cocs.getColumn().getTable().equals(winOutTable)) {
                outTableCol = cocs.getColumn();
            }
        }
        
        return vsdToEspType(outTableCol);
    }

    /**
     * {@link ExpressionParsingService} Performs preprocessing by parsing the
     * complex expression to store custom SAS functions into columns in an ESP
     * compatible string.
     * 
     * @param expression
     * @param ws
     */
    private String preProcessComplexExpression(String expression, ScenarioWindowShadow ws) {
        Context ctx = localCtx.get();
        List<OutputColumn> columns = getOutputColumns(ws);

        ExpressionParsingService epsi = new ExpressionParsingServiceImpl();
        
        if (expression.indexOf("COMPBL(") >= 0) {
            // We have a COMPBL statement; create a regex compile expression to compress multiple blanks
            getInitializerExpression(expression, ctx);
        }
        
        String newExpression = epsi.getParsedExpressionForESP(columns,
                expression, LocaleHolderForParsing.get().toString())[0];
        
        if (expression.indexOf("ROUND(") >= 0) {
            ctx.roundFunction = newExpression;
        }
        
        if (expression.indexOf("SUM(") >= 0 || expression.indexOf("MEAN(") >= 0) {
            ctx.guardedSumExpression = newExpression;
        }
        
        return newExpression;
    }
    
    private static String replaceIfOutsideOfStringLiteral(String expression, String searchStr, String replacementStr) {
        int index = -1;
        
        while ((index = indexOutsideOfStringLiteral(expression, searchStr, index + 1)) >= 0) {
            expression = expression.substring(0, index) + replacementStr + ((index + searchStr.length() < expression.length()) ? expression.substring(index + searchStr.length()) : "");
        }
        
        return expression;
    }

    private void getInitializerExpression(String expression, Context ctx) {
        StringBuilder sb = new StringBuilder();
        
        if (expression.contains("COMPBL(")) {
            // A regex engine is needed to get rid of multiple blanks
            sb.append("regex r\n");
            sb.append("r.compile('[\\s\\t]+')\n");
        }
        
        ctx.dfExpression = sb.toString();
    }
    
    private static String rewriteSumFunctionCalls(String expression, Context ctx) {
        // The approach here is to walk the substring for occurrences of "SUM(" followed by a left parenthesis, then use
        // that as a starting point for finding the arguments to the SUM function. Then, once we find the arguments, we
        // use recursion to construct an expression like this if we have 3 columns involved in the SUM (assume all of
        // the columns have numeric data types and don't have names that will clash with SUM):
        //
        // if (isnull(c1)) then
        //   if (isnull(c2)) then
        //     if (isnull(c3)) then
        //       return 0
        //     else
        //       return c3
        //   else
        //     if (isnull(c3)) then
        //       return c2
        //     else
        //       return c2+c3
        // else
        //   if (isnull(c2)) then
        //     if (isnull(c3)) then
        //       return c1
        //     else
        //       return c1+c3
        //   else
        //     if (isnull(c3)) then
        //       return c1+c2
        //     else
        //       return c1+c2+c3
        //
        
        int index = -1;
        
        while ((index = indexOutsideOfStringLiteral(expression, "SUM(", index + 1)) >= 0) {
            char priorChar = (index > 0) ? expression.charAt(index - 1) : '\u0000';
            
            // Make sure the SUM is appropriately preceded by a non-alpha character
            if (priorChar == '\u0000' || priorChar == '(' || isOperator(priorChar) || Character.isWhitespace(priorChar)) {
                List<String> args = new ArrayList<String>();
                int funcEndIndex = collectFunctionArgs(expression, index, args);
                
                String replacementStr = getSumFunctionReplacementExpression(args, false);
                
                expression = expression.substring(0, index) + replacementStr + ((funcEndIndex < expression.length()) ? expression.substring(funcEndIndex) : "");
                index += replacementStr.length(); // Make sure we don't process this expression again
            }
        }
        
        // Similar logic for MEAN() function
        while ((index = indexOutsideOfStringLiteral(expression, "MEAN(", index + 1)) >= 0) {
            char priorChar = (index > 0) ? expression.charAt(index - 1) : '\u0000';
            
            // Make sure the MEAN is appropriately preceded by a non-alpha character
            if (priorChar == '\u0000' || priorChar == '(' || isOperator(priorChar) || Character.isWhitespace(priorChar)) {
                List<String> args = new ArrayList<String>();
                int funcEndIndex = collectFunctionArgs(expression, index, args);
                
                String replacementStr = getSumFunctionReplacementExpression(args, true);
                
                expression = expression.substring(0, index) + replacementStr + ((funcEndIndex < expression.length()) ? expression.substring(funcEndIndex) : "");
                index += replacementStr.length(); // Make sure we don't process this expression again
            }
        }
        
        ctx.guardedSumExpression = expression;
        
        return expression;
    }
    
    private static String getSumFunctionReplacementExpression(List<String> args, boolean hasMeanFunction) {
        List<BigDecimal> literals = new ArrayList<BigDecimal>(args.size());
        
        // Extract literals
        for (Iterator<String> argIter = args.iterator(); argIter.hasNext(); ) {
            String cArg = argIter.next();
            
            BigDecimal d = Util.toBigDecimal(cArg);
            
            if (d != null) {
                literals.add(d);
                argIter.remove();
            }
        }
        
        StringBuilder litSb = new StringBuilder();
        
        for (BigDecimal d : literals) {
            litSb.append(d).append('+');
        }
        
        String literalSumExp = "";
        
        if (litSb.length() > 0)
            literalSumExp = litSb.toString();
        
        if (args.size() > 0) {
            return getGuardedSumExpression(literalSumExp, args, hasMeanFunction);
        }
        else {
            // If no columns, just return literals
            if (literalSumExp.substring(literalSumExp.length() - 1).equals("+"))
                literalSumExp = literalSumExp.substring(0, literalSumExp.length() - 1);
            return literalSumExp;
        }
    }
    
    private static String getGuardedSumExpression(String existingSumExp, List<String> args, boolean hasMeanFunction) {
        String cArg = args.remove(0);
        
        StringBuilder sb = new StringBuilder();
        
        sb.append("if (isnull(").append(cArg).append(")) then ");
        
        if (args.isEmpty()) {
            String returnExpression = ((existingSumExp.length() == 0) ? "0" : existingSumExp.substring(0, existingSumExp.length() - 1));
            if (hasMeanFunction && StringUtils.countOccurrencesOf(returnExpression, "+") > 0)
                returnExpression = addDivisor(returnExpression);
            sb.append("return " + returnExpression);
        }
        else {
            sb.append(getGuardedSumExpression(existingSumExp, new ArrayList<String>(args), hasMeanFunction));
        }
        
        sb.append(" else ");
        
        if (args.isEmpty()) {
            String returnExpression = existingSumExp + addGroupingParenIfNeeded(cArg);
            if (hasMeanFunction && StringUtils.countOccurrencesOf(returnExpression, "+") > 0)
                returnExpression = addDivisor(returnExpression);
            sb.append("return " + returnExpression);
        }
        else {
            sb.append(getGuardedSumExpression(existingSumExp + addGroupingParenIfNeeded(cArg) + "+", args, hasMeanFunction));
        }
        
        return sb.toString();
    }
    
    private static String addDivisor(String returnExpression) {
        StringBuilder sb = new StringBuilder();        
        int numberOfArgs = StringUtils.countOccurrencesOf(returnExpression, "+") + 1;
        sb.append("(").append(returnExpression).append(")/").append(Integer.toString(numberOfArgs));
        return sb.toString();
    }
    
    /**
     * Replaces the original SAS '**' operator by the ESP-specific pow()
     * function.
     * 
     * @param expression
     * @return the expression with every '**' replaced by a pow() call
     */
    private static String replaceExpOperator(String expression) {
        String origExp = expression;
        
        while (true) {
            // Search for the first occurrence of the exponentiation operator
            int expIndex = indexOutsideOfStringLiteral(expression, "**", 0);
            
            if (expIndex > 0) {
                String op1 = getPreviousOperand(expression, expIndex);
                String op2 = getNextOperand(expression, expIndex);
                
                // Replace 'op1 ** op2' with 'pow(op1, op2);
                String temp = expression.replaceFirst(Pattern.quote(op1) + "\\s?\\*\\*\\s?" + Pattern.quote(op2), "pow("+op1+","+op2+")");
                if (temp.equals(expression))
                    throw new ESPServiceException("ExceptionHandler.espServiceException.unableToTranslateExponentiation.fmt.txt", origExp);
                expression = temp;
            }
            else
                break;  // No more occurrences, so just exit the function
        }
        
        return expression;
    }
}
