package com.ralnoro.vsm.esp;
import com.ralnoro.vsm.ApplicationException;
import com.ralnoro.vsm.domain.Condition;
import com.ralnoro.vsm.domain.ConfigurationProperty;
import com.ralnoro.vsm.domain.DataType;
import com.ralnoro.vsm.domain.Deployment;
import com.ralnoro.vsm.domain.EntityTimeUnit;
import com.ralnoro.vsm.domain.Operator;
import com.ralnoro.vsm.domain.OutputColumn;
import com.ralnoro.vsm.domain.TableRole;
import com.ralnoro.vsm.domain.shadow.ActionShadow;
import com.ralnoro.vsm.domain.shadow.ColumnOutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.ColumnShadow;
import com.ralnoro.vsm.domain.shadow.JoinColumnShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnConditionShadow;
import com.ralnoro.vsm.domain.shadow.OutputColumnShadow;
import com.ralnoro.vsm.domain.shadow.RuleConditionShadow;
import com.ralnoro.vsm.domain.shadow.RuleShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioShadow;
import com.ralnoro.vsm.domain.shadow.ScenarioWindowShadow;
import com.ralnoro.vsm.domain.shadow.TableShadow;
import com.ralnoro.vsm.domain.shadow.WindowConditionShadow;
import com.ralnoro.vsm.domain.shadow.WindowInputShadow;
import com.ralnoro.vsm.esp.model.AllowedTypes;
import com.ralnoro.vsm.esp.model.Conditions;
import com.ralnoro.vsm.esp.model.Contqueries;
import com.ralnoro.vsm.esp.model.Contquery;
import com.ralnoro.vsm.esp.model.Edge;
import com.ralnoro.vsm.esp.model.Engine;
import com.ralnoro.vsm.esp.model.Field;
import com.ralnoro.vsm.esp.model.Initializer;
import com.ralnoro.vsm.esp.model.Join;
import com.ralnoro.vsm.esp.model.ObjectFactory;
import com.ralnoro.vsm.esp.model.PindexTypes;
import com.ralnoro.vsm.esp.model.Project;
import com.ralnoro.vsm.esp.model.Retention;
import com.ralnoro.vsm.esp.model.Schema;
import com.ralnoro.vsm.esp.model.WindowAggregate;
import com.ralnoro.vsm.esp.model.WindowAttr;
import com.ralnoro.vsm.esp.model.WindowCompute;
import com.ralnoro.vsm.esp.model.WindowCopy;
import com.ralnoro.vsm.esp.model.WindowFilter;
import com.ralnoro.vsm.esp.model.WindowJoin;
import com.ralnoro.vsm.esp.model.WindowSource;
import com.ralnoro.vsm.esp.model.WindowUnion;
import com.ralnoro.vsm.persistence.Dao;
import com.ralnoro.vsm.service.ExpressionParsingService;
import com.ralnoro.vsm.service.ExpressionParsingServiceImpl;
import com.ralnoro.vsm.util.ArgUtil;
import com.ralnoro.vsm.util.LASRUtils;
import com.ralnoro.vsm.util.Util;
import com.ralnoro.vsm.util.VSDStringUtils;
import com.ralnoro.vsm.web.filter.LocaleHolderForParsing;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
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
        Contquery espQuery;

        /**
         * Flag to indicate the ESP Output Window for scenario windows outputs only
         * scenario output fields (Output Only Columns), if true or outputs all input and
         * output columns (Show All Columns), if false
         */
        boolean createFilteredScenarioOutOnlyWindow = true;

        /**
         * If createFilteredScenarioOutOnlyWindow is true, this is the expression
         * specifying the condition when the transaction is written to the scenario
         * window.
         */
        String windowFilterColumnCondition;

        /** The names of columns that already exist in the ESP contquery */
        Set<String> existingEspColumnNames = new HashSet<>();

        /**
         * The names of windows that exit in ESP contquery or newly added so far.
         */
        Set<String> existingEspWindowNames = new HashSet<>();

        /**
         * Mapping from the virtual schema table id to the corresponding ESP window node
         */
        Map<Long, WindowNode> sourceWindowMap = new HashMap<>(4);

        /** Mapping from the winodw id to {@link WindowContext} */
        Map<Long, WindowContext> windowCtxMap = new HashMap<>(16);

        PseudoColumnFactory pseudoColumnFactory;

        /**
         * The ESP Window Compute Node to compute outputs without to delegating tasks to
         * the scenario windows
         */
        WindowNode sourceComputeNode;

        /**
         * A flag for embedding SAS expressions that may contain ESP aggregate functions
         * or user-defined functions, into ESP window calc engine
         */
        boolean isWindowComputeColumnExpression;

        String dfExpression;
        String guardedSumExpression;
        String roundFunction;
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

    private static class WindowContext {
        final ScenarioWindowShadow window;
        List<ColumnShadow> groupByColumns;
        ColumnShadow timestampColumn;
        List<ColumnShadow> priKeyColumns;

        /**
         * The output ESP window can be a window calc node created for the scenario
         * window, or an ESP join node only if the scenario window is pivoted, i.e.,
         * look-back periods > 0.
         */
        WindowNode windowOutput;

        /**
         * The window calc node que source data and produce the calculated values as part
         * of scenario outputs. If the scenario window does not require calc node (e.g.,
         * no scenario outputs or only passthrough columns), this field is null.
         * Otherwise, this is one of the return value of createWindowComputeNode called
         * with windowCtx as an argument.
         */
        WindowNode windowCompute;

        Map<Long, WindowNode> lbpToWindowMap = new HashMap<>(4);
        WindowNode maxLbpWindowNode;

        ColumnShadow scenarioIdColumnInOutput;

        WindowContext(ScenarioWindowShadow window) {
            this.window = window;
        }
    }


    private static class PseudoColumnFactory {
        private final Deployment deployment;
        private long idCounter = 1; // counter for artificial/pseudo column id (used for VSD_AUTOGEN_KEY and VSD_SCENARIO_ID)

        PseudoColumnFactory(Deployment deployment) {
            this.deployment = deployment;
        }

        private ColumnShadow createNewInTable(String columnName, DataType colDataType, boolean keyCol, TableShadow table) {
            ColumnShadow pseudoCol = new ColumnShadow();
            pseudoCol.setName(columnName);
            pseudoCol.setDataType(colDataType);
            pseudoCol.setLabel(pseudoCol.getName());

            pseudoCol.setNullsAllowed(false);
            pseudoCol.setTransactionKey(keyCol);
            pseudoCol.setDeployment(deployment);

            // Assign an id and a sourceId
            pseudoCol.setId(idCounter++);
            // Each pseudo column takes two consecutive counter values, id then sourceId, so the
            // first column gets 1 and 2, the next gets 3 and 4. Ids stay unique only within one
            // factory, and a new factory is built per project.
            pseudoCol.setSourceId(idCounter++);
            pseudoCol.setSourceLstupdtNbr(0);

            pseudoCol.setTable(table);
            // Adding the column to the table is what lets the later name lookups in
            // findColumnsByName and findPrimaryKeyColumns find it. Calling this twice on one table
            // adds a second column with the same name.
            table.getColumns().add(pseudoCol); // This lets our pseudo column behave like a regular table column

            return pseudoCol;
        }
    }

    /**
     * A node in the window graph, linking parents and children both ways and tracking the fields
     * in order and by name.
     */
    private static class WindowNode {

        final WindowAttr espWindow;
        final List<WindowField> fieldList = new ArrayList<>(4);
        /**
         * The map keeps the last field added under a name, while the list keeps all of them.
         */
        final Map<String, ESPService.WindowField> fieldMap = new HashMap<>(4, 1);
        final List<WindowNode> parents = new ArrayList<>(2);
        final List<WindowNode> children = new ArrayList<>(2);
        WindowNode autoAggrNode;

        WindowNode(WindowAttr espWindow) {
            this.espWindow = espWindow;
        }
        
        /**
         * Anything other than TRUE clears the attribute to null instead of setting false.
         */
        void setInsertOnly(Boolean insertOnly) {
            if (Boolean.TRUE.equals(insertOnly)) {
                espWindow.setInsertOnly(Boolean.TRUE);
            } else {
                espWindow.setInsertOnly(null);
            }
        }

        void addFields(Collection<WindowField> fields) {
            for (WindowField f : fields) {
                addField(f.name, f.type, f.key);
            }
        }

        void addField(String name, AllowedTypes type, Boolean key) {
            WindowField f = new WindowField(name, type, key);
            fieldMap.put(name, f);
            fieldList.add(f);
        }

        /**
         * Duplicate links are ignored, so calling this twice leaves one edge.
         */
        void addChild(WindowNode node) {
            if (!children.contains(node)) {
                children.add(node);
            }
            if (!node.parents.contains(this)) {
                node.parents.add(this);
            }
        }

        /**
         * Aggregate and join windows never give insert-only children; otherwise the child follows
         * this window's flag.
         */
        boolean canHaveInsertOnlyChildren() {
            if (espWindow instanceof WindowAggregate || espWindow instanceof WindowJoin) {
                return false;
            }
            return Boolean.TRUE.equals(espWindow.isInsertOnly());
        }
        
        List<String> getKeyFieldNames() {
            List<String> keyFieldNames = new ArrayList<>();
            for (WindowField f: fieldList) {
                if (f.key != null && f.key) {
                    keyFieldNames.add(f.name);
                }
            }
            return keyFieldNames;
        }
    }

    private static class Parameters {

        String dateFormat;
        String serverURL;
        int noOfThreads;

        /**
         * The defaults stay in place when inParams is null, and then even a required server host
         * is not checked.
         */
        public Parameters(Map<String, Object> inParams, boolean serverHostReq, boolean pubSubPortReq, boolean xmlSrvrPortReq) {
            dateFormat = "%Y-%m-%d %H:%M:%S";
            noOfThreads = 1;

            if (inParams != null) {
                if (!Util.isNullOrEmptyAfterTrim((String) inParams.get("serverURL"))) {
                    this.serverURL = ((String) inParams.get("serverURL")).trim();
                } else {
                    if (serverHostReq) {
                        throw new ESPServiceException("ExceptionHandler.espServiceException.missingServerHost.txt", true);
                    }
                }

                if (!Util.isNullOrEmptyAfterTrim((String) inParams.get("dateFormat"))) {
                    dateFormat = ((String) inParams.get("dateFormat")).trim();
                }

                // Rejects both non-numeric and non-positive thread counts with the same message.
                try {
                    if (inParams.get("noOfThreads") != null) {
                        noOfThreads = Integer.parseInt(inParams.get("noOfThreads").toString());
                        if (noOfThreads <= 0) {
                            throw new ESPServiceException("ExceptionHandler.espServiceException.invalidNoThreads.txt", true);
                        }
                    }
                } catch (NumberFormatException nfe) {
                    throw new ESPServiceException("ExceptionHandler.espServiceException.invalidNoThreads.txt", true);
                }
            }
        }
    }

    private class ScenarioAction implements Comparable<ScenarioAction> {

        ScenarioShadow scenario;
        String scenarioConditions;
        String actionColName;
        ColumnShadow actCol;
        String dfExpression;

        public ScenarioAction(ScenarioShadow scenario, String scenarioConditions, ColumnShadow actCol) {
            this.scenario = scenario;
            this.scenarioConditions = scenarioConditions;
            this.actionColName = actCol.getName();
            this.actCol = actCol;

            // Takes over the pending expression from the context and clears it, so each one is
            // used by only one action.
            this.dfExpression = localCtx.get().dfExpression;

            // reset the localCtx.get().dfExpression
            localCtx.get().dfExpression = "";
        }

        public ScenarioAction(ScenarioShadow scenario, String scenarioConditions, String actionColName) {
            this.scenario = scenario;
            this.scenarioConditions = scenarioConditions;
            this.actionColName = actionColName;
            // numeric column shadow standing in for the named action column
            ColumnShadow actCol = new ColumnShadow();
            actCol.setName(actionColName);
            actCol.setDataType(DataType.NUMERIC);
            this.actCol = actCol;
        }

        /**
         * Orders by action column name; the tie branch compares the same names again and so also
         * returns 0.
         */
        @Override
        public int compareTo(ScenarioAction o) {
            int last = this.getActionColName().compareTo(o.getActionColName());
            return last == 0 ? this.getActionColName().compareTo(o.getActionColName()) : last;
        }

        public ScenarioShadow getScenario() {
            return scenario;
        }

        public void setScenario(ScenarioShadow scenario) {
            this.scenario = scenario;
        }

        public String getScenarioConditions() {
            return scenarioConditions;
        }

        public void setScenarioConditions(String scenarioConditions) {
            this.scenarioConditions = scenarioConditions;
        }

        public String getActionColName() {
            return actionColName;
        }

        public void setActionColName(String actionColName) {
            this.actionColName = actionColName;
        }

        public ColumnShadow getActCol() {
            return actCol;
        }

        public void setActCol(ColumnShadow actCol) {
            this.actCol = actCol;
        }

        public void setDfExpression(String dfExpression) {
            this.dfExpression = dfExpression;
        }

        public String getDfExpression() {
            return dfExpression;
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
            Set<String> currScenActions = new HashSet<String>();
            for (RuleShadow rs : ss.getEvents()) {
                for (ActionShadow as : rs.getActions()) {
                    ColumnShadow actCol = as.getLhsColumn();
                    if (actCol != null && prevScenActions.contains(actCol.getName().toUpperCase())) {
                        return true;
                    }
                    if (actCol != null)
                        currScenActions.add(actCol.getName().toUpperCase());
                }
            }
            prevScenActions.addAll(currScenActions);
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

    //==========================================================================
    // Private Methods
    //==========================================================================

    /**
     * Try to guard against expressions that result in divide by zero. No guard
     * needs to be added for denominators whose value can be determined at
     * compile time.
     */
    private static String guardAgainstDivByZero(String exp) {
        Set<String> denoms = new HashSet<>();
        addAllDenoms(exp, denoms);

        if (denoms.isEmpty())
            return exp;

        List<String> orderedDenoms = new ArrayList<>(denoms);
        // The order is shorter first, then lexical, so the same set of denominators always gives
        // the same guard text even though a HashSet has no stable order.
        Collections.sort(orderedDenoms, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.length() != o2.length())
                    return o1.length() - o2.length();
                else
                    return o1.compareTo(o2);
            }
        });
        StringBuilder sb = new StringBuilder();
        sb.append("if (");
        boolean first = true;
        for (String d : orderedDenoms) {
            if (!Util.isNumberLiteral(d)) {
                if (!first)
                    sb.append(" or ");
                sb.append('(').append(d).append(" == 0)");
                first = false;
            }
        }
        // Each non-literal denominator gets its own "(d == 0)" test, joined by "or", and the whole
        // expression yields null when any of them is zero.
        sb.append(") then return null else return ").append(addGroupingParenIfNeeded(exp));
        // If every denominator is a number literal, nothing is emitted to test, so the original
        // expression is returned unchanged rather than a guard with an empty condition.
        return first ? exp : sb.toString();
    }

    /**
     * If there are operators in the given expression then lets add grouping
     * parens around it.
     */
    private static String addGroupingParenIfNeeded(String exp) {
        List<String> tokens = VSDStringUtils.extractTokensFromExpression(exp);
        if (tokens.size() > 1) {
            String trimmedExp = exp.trim();
            // An expression ending in ')' is assumed to be grouped already and is left as is.
            // Paren balance is not checked.
            if (trimmedExp.charAt(trimmedExp.length() - 1) == ')')
                return exp;
            return "(" + exp + ")"; // we will not nec. check if a number of
                                    // parens are balanced
        }
        return exp;
    }

    /**
     * Recursively add all denominators to the given denoms set.
     */
    private static void addAllDenoms(String exp, Set<String> denomSet) {
        // The search skips any '/' inside a quoted literal, so a literal such as "a/b" is never
        // treated as a division.
        int divOpIndex = indexOutsideOfStringLiteral(exp, "/", 0);
        if (divOpIndex >= 0) {
            String denom = getNextOperand(exp, divOpIndex);
            if (denom == null) {
                // A '/' with no operand after it, such as a trailing "x /", cannot be guarded and
                // is reported as an invalid expression.
                throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
            }
            // Denominators are compacted before being stored, so "( b )" and "b" count as one
            // denominator and yield only one zero test.
            denomSet.add(compactExpression(denom));
            // Whitespace right after the '/' is skipped so the recursion resumes past the
            // denominator. The denominator itself starts after that whitespace.
            while (Character.isWhitespace(exp.charAt(divOpIndex + 1))) {
                ++divOpIndex;
            }
            // Recursion continues only when text remains after this denominator. Each call handles
            // the first '/' outside string literals in the remaining text.
            if (divOpIndex + denom.length() + 1 < exp.length())
                addAllDenoms(exp.substring(divOpIndex + denom.length() + 1), denomSet);
        }
    }

    /**
     * Strip the given expression of all grouping parens and whitespace.
     * 
     */
    private static String compactExpression(String exp) {
        if (exp.length() == 0)
            return exp;

        exp = trimParenPairAndWhitespace(exp);
        StringBuilder sb = new StringBuilder(exp.length());
        for (int i = 0; i < exp.length(); ++i) {
            char c = exp.charAt(i);
            if (!Character.isWhitespace(c))
                sb.append(c);
        }
        return sb.toString();
    }

    private static String trimParenPairAndWhitespace(String str) {
        if (str.length() == 0)
            return str;
        str = str.trim();

        // This strips outer parens that pair with each other, repeatedly. For example, "((a + b))"
        // becomes "a + b", while "(a) OR (b)" is left whole.
        if (str.charAt(0) == '(' && closingParenIndex(str) == str.length() - 1)
            return trimParenPairAndWhitespace(str.substring(1, str.length() - 1));
        else
            return str;
    }

    /**
     * Index of the paren that closes the one at index 0, or -1 when none does.
     */
    private static int closingParenIndex(String str) {
        int depth = 0;
        for (int i = 0; i < str.length(); ++i) {
            if (str.charAt(i) == '(')
                ++depth;
            else if (str.charAt(i) == ')' && --depth == 0)
                return i;
        }
        return -1;
    }

    /**
     * Find out if the given character is a string literal delimiter.
     */
    private static boolean isStringLiteralDelimiter(char c) {
        for (char strDelimChar : STRING_LITERAL_DELIM_CHARS) {
            if (strDelimChar == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Given an expression such as <code>"sum ( avg(a, b)   , 5)"</code>, this
     * method will collect the function arguments in the given <code>argList</code>, viz.
     * <code>"avg(a,b)"</code> and <code>"5"</code>. Whitespace outside of
     * string literals is dropped from the arguments.
     * 
     * @param exp
     *            the function expression
     * @param offset
     *            where to start looking for the opening paren
     * @param argList
     *            receives the collected arguments
     * @return the position in the given <code>exp</code> just after the
     *         closing paren of the function expression, or -1 if there is no
     *         opening paren
     */
    private static int collectFunctionArgs(String exp, int offset, List<String> argList) {
        // Scanning starts at the first '(' at or after offset, which is taken to be the call's
        // opening paren.
        int index = exp.indexOf('(', offset); // 0-based index in the
                                                    // expression
        if (index < 0) {
            return -1;
        }
        index++;
        StringBuilder sb = new StringBuilder();
        int parenCount = 0; // nothing in a function
                                // expression to start with
        char strLiteralStartChar = '\0';
        while (index < exp.length()) {
            char c = exp.charAt(index++);
            // Inside a literal, every character, including commas, parens and whitespace, is
            // copied verbatim until the same quote character closes it.
            if (strLiteralStartChar > '\0') {
                sb.append(c);
                if (c == strLiteralStartChar) {
                    strLiteralStartChar = '\0';
                }
            } else if (isStringLiteralDelimiter(c)) {
                // The opening quote is not appended here, while the closing quote is appended,
                // because the literal branch handles it.
                strLiteralStartChar = c;
            } else if (Character.isWhitespace(c)) {
                // discard it outside of quotes
            } else if (c == ',') {
                // will skip this if it is within another expression
                if (parenCount == 0) {
                    // Empty arguments, as in "f(a,,b)", are silently dropped rather than added as
                    // empty strings.
                    if (sb.length() > 0) {
                        // add this as an argument
                        argList.add(sb.toString());
                    }
                    sb = new StringBuilder();
                } else {
                    sb.append(c);
                }
            } else if (c == ')') {
                // A ')' at depth zero closes the function call. The returned index points just
                // past it, so callers can continue scanning from there.
                if (parenCount == 0) {
                    if (sb.length() > 0) {
                        // add this as an argument
                        argList.add(sb.toString());
                    }
                    break;
                } else {
                    sb.append(c);
                    --parenCount;
                }
            } else {
                sb.append(c);
                if (c == '(') {
                    ++parenCount;
                }
            }
        }
        if (strLiteralStartChar > '\0') {
            throw new IllegalArgumentException("Unterminated string literal");
        }
        // If the text ends while nested parens are still open, the expression is rejected. A
        // missing final ')' at depth zero is not treated as an error.
        if (parenCount > 0) {
            throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
        }
        return index;
    }

    /**
     * Given and expression and an offset which is assumed to be the location of
     * the operator character, return the previous operand.
     */
    private static String getPreviousOperand(String exp, int offset) {
        // An operator at position zero has nothing before it, so there is no previous operand.
        if (offset == 0)
            return null;
        // The operand is gathered right to left and reversed at the end. For example, scanning "ab
        // * 3" back from '*' collects "ba", which returns "ab".
        StringBuilder sb = new StringBuilder();
        int parenCount = 0;
        char c = exp.charAt(offset);
        char strLiteralStartChar = '\0';
        if (isOperator(c))
            ; // normal
        else
            throw new IllegalStateException("Offset position must be at an operator character");
        --offset;
        c = exp.charAt(offset);
        // skip first group operator
        if (c == '*') { // for STATFUN(a, b, c) ** 3
            ;
        } else if (c == '|') { // for GEOM || 3
            ;
        } else if (Character.isWhitespace(c)) {
            ; // normal
        } else if (c == '(' || c == ',') {
            throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
        } else {
            sb.append(c);
            if (isStringLiteralDelimiter(c)) {
                strLiteralStartChar = c;
            } else if (c == ')') {
                ++parenCount; // for STATFUN("DATA", a, b)* 3
            }
        }
        // This step skips whitespace to the operand's last character, unless that character was
        // already found at offset - 1. A literal or ')' found here switches the main loop into
        // literal or paren-tracking mode.
        if (strLiteralStartChar == '\0') {
            --offset;
            while (offset >= 0) {
                c = exp.charAt(offset);
                if (Character.isWhitespace(c)) {
                    --offset;
                } else if (isOperator(c) || (c == ',' && sb.length() == 0)) {
                    throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
                } else {
                    sb.append(c);
                    if (isStringLiteralDelimiter(c)) { // for "a b c" * 3
                        strLiteralStartChar = c;
                        break;
                    } else if (c == ')') { // for STATFUN("DATA", a, b) * 3
                        ++parenCount;
                        break;
                    } else if (c == '(') {
                        throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt",
                                exp);
                    } else {
                        break;
                    }
                }
            }
        }
        --offset;
        while (offset >= 0) {
            c = exp.charAt(offset);
            if (strLiteralStartChar > '\0') {
                sb.append(c);
                if (c == strLiteralStartChar) {
                    strLiteralStartChar = '\0';
                    // A literal that closes while parens are still open belongs to a function
                    // argument, so scanning goes on to the matching '('.
                    if (parenCount != 0)
                        --offset;
                    else
                        break;
                } else {
                    --offset;
                }
            } else if (isStringLiteralDelimiter(c)) {
                strLiteralStartChar = c;
                --offset; // skip this
            } else if (parenCount != 0) {
                // When scanning backwards, ')' opens a group and '(' closes one. For "STATFUN(a,
                // b) * 3" the whole call is taken as the operand.
                if (c == ')') {
                    ++parenCount;
                    sb.append(c);
                    --offset;
                } else if (c == '(') {
                    --parenCount;
                    sb.append(c);
                    --offset;
                } else {
                    sb.append(c);
                    --offset;
                }
            } else if (Character.isWhitespace(c)) {
                // At depth zero, whitespace, a comma, '(' or another operator ends the operand.
                break;
            } else if (c == ',' || c == '(' || isOperator(c)) {
                break;
            } else {
                sb.append(c);
                if (c == ')') {
                    ++parenCount;
                }
                --offset;
            }
        }
        if (strLiteralStartChar > '\0') {
            throw new IllegalArgumentException("Unterminated string literal");
        }
        if (parenCount > 0) {
            throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
        }
        if (sb.length() == 0) {
            return null;
        } else {
            return sb.reverse().toString();
        }
    }

    private static String getNextOperand(String exp, int offset) {
        // An operator as the last character has nothing after it, so there is no next operand.
        if (offset == exp.length() - 1)
            return null;
        StringBuilder sb = new StringBuilder();
        int parenCount = 0;
        char c = exp.charAt(offset);
        char strLiteralStartChar = '\0';
        if (isOperator(c))
            ; // normal
        else
            throw new IllegalStateException("Offset position must be at an operator character");
        ++offset;
        c = exp.charAt(offset);
        // skip over first group operator
        if (c == '*') {
            ; // for * MULTIPLIER
        } else if (c == '|') {
            ; // for * || SOMETHING
        } else if (Character.isWhitespace(c)) {
            ; // normal
        } else if (c == ')' || c == ',') {
            throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
        } else {
            sb.append(c);
            if (isStringLiteralDelimiter(c)) {
                strLiteralStartChar = c;
            } else if (c == '(') { // for * STATFUN(a b) * 3
                ++parenCount;
            }
        }
        if (strLiteralStartChar == '\0') {
            while (++offset < exp.length()) {
                c = exp.charAt(offset);
                if (Character.isWhitespace(c))
                    ; // skip whitespace
                else if (isOperator(c) || (c == ',' && sb.length() == 0)) {
                    throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
                } else {
                    sb.append(c);
                    if (isStringLiteralDelimiter(c)) {
                        strLiteralStartChar = c;
                        break;
                    } else if (c == '(') {
                        ++parenCount;
                        break;
                    } else if (c == ')') {
                        throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt",
                                exp);
                    } else {
                        break;
                    }
                }
            }
        }
        while (++offset < exp.length()) {
            c = exp.charAt(offset);
            if (strLiteralStartChar > '\0') {
                sb.append(c);
                if (c == strLiteralStartChar) {
                    strLiteralStartChar = '\0';
                    // Scanning stops after a closing quote only at depth zero. Inside parens, the
                    // literal is just part of a larger argument list.
                    if (parenCount != 0)
                        ;
                    else
                        break;
                }
            } else if (isStringLiteralDelimiter(c)) {
                strLiteralStartChar = c;
            } else if (parenCount != 0) {
                if (c == '(') {
                    ++parenCount;
                    sb.append(c);
                } else if (c == ')') {
                    --parenCount;
                    sb.append(c);
                } else {
                    sb.append(c);
                }
            } else if (Character.isWhitespace(c))
                break;
            else if (c == ',' || c == ')' || isOperator(c))
                break;
            else {
                sb.append(c);
                if (c == '(') {
                    ++parenCount;
                }
            }
        }
        if (strLiteralStartChar > '\0') {
            throw new IllegalArgumentException("Unterminated string literal");
        }
        if (parenCount > 0) {
            throw new ESPServiceException("ExceptionHandler.espServiceException.invalidExpression.fmt.txt", exp);
        }
        if (sb.length() == 0) {
            return null;
        } else {
            return sb.toString();
        }
    }

    private static boolean isOperator(char c) {
        return c == '+' || c == '-' || c == '*' || c == '/' || c == '&' || c == '|' || c == '%';
    }

    /**
     * Determine if the given strToSearch string contains the given
     * fragmentToSearch value outside of a quoted string literal, starting the
     * search at the given offset.
     * 
     * @param strToSearch
     *            may not be null
     * @param fragmentToSearch
     *            may not be null
     * @param offset
     *            the position in strToSearch to start searching at
     * @return index of the found fragment, or -1 if it is not found
     */
    private static int indexOutsideOfStringLiteral(String strToSearch, String fragmentToSearch, int offset) {
        char strLiteralStartChar = '\0';
        for (int i = offset; i < strToSearch.length(); ++i) {
            // Literals have no escape handling: the same quote character always ends the literal,
            // and the other quote kind is treated as ordinary text inside it.
            if (strLiteralStartChar > '\0') {
                if (strToSearch.charAt(i) == strLiteralStartChar) {
                    strLiteralStartChar = '\0';
                }
            } else {
                char c = strToSearch.charAt(i);
                if (isStringLiteralDelimiter(c)) {
                    strLiteralStartChar = c;
                } else if (hasMatchAt(i, strToSearch, fragmentToSearch)) {
                    return i;
                }
            }
        }
        // A quote left open at the end of the string makes the whole search invalid, even if the
        // fragment was not found.
        if (strLiteralStartChar > '\0') {
            throw new IllegalArgumentException("Unterminated string literal");
        }
        return -1;
    }

    private static boolean hasMatchAt(int offset, String strToSearch, String fragmentToSearch) {
        if (Util.isNullOrEmpty(fragmentToSearch))
            throw new IllegalArgumentException("'fragmentToSearch' must not be null or empty");
        for (int i = 0; i < fragmentToSearch.length(); ++i) {
            // A fragment running past the end of the string counts as no match. It does not throw.
            if (!(offset + i < strToSearch.length()) || strToSearch.charAt(offset + i) != fragmentToSearch.charAt(i))
                return false;
        }
        return true;
    }

    /**
     * Return an ESP string literal variant of the given string.
     */
    private static String makeStrLiteral(String value) {
        // One leading and one trailing quote, of either kind, are removed independently, so
        // already-quoted input is not quoted twice.
        if (value.length() > 0) {
            if (value.charAt(value.length() - 1) == '"' || value.charAt(value.length() - 1) == '\'') {
                value = value.substring(0, value.length() - 1);
            }
            if (value.charAt(0) == '"' || value.charAt(0) == '\'') {
                value = value.substring(1, value.length());
            }
            // The ESP literal must use a quote kind that the value does not contain. A value
            // holding both kinds cannot be expressed and is rejected.
            if (value.indexOf('"') >= 0) {
                if (value.indexOf('\'') < 0) {
                    return "'" + value + "'";
                } else {
                    throw new ESPServiceException("ExceptionHandler.espServiceException.invalidStringLiteral.fmt.txt",
                            value);
                }
            }
        }
        // An empty value becomes the literal "".
        return "\"" + value + "\"";
    }

    private static String createESPAggrExpression(String aggrFunction, String expression) {
        // A blank aggregation defaults to ESP_aMax, the same as "MAX". Names are matched
        // case-sensitively, and any unlisted name throws.
        if (Util.isNullOrEmptyAfterTrim(aggrFunction))
            return "ESP_aMax(" + expression + ")";
        else if ("N".equals(aggrFunction))
            return "ESP_aCountNonNull(" + expression + ")";
        else if ("NDISTINCT".equals(aggrFunction))
            return "ESP_aCountDistinct(" + expression + ")";
        else if ("SUM".equals(aggrFunction))
            return "ESP_aSum(" + expression + ")";
        else if ("MIN".equals(aggrFunction))
            return "ESP_aMin(" + expression + ")";
        else if ("MAX".equals(aggrFunction))
            return "ESP_aMax(" + expression + ")";
        else if ("MEAN".equals(aggrFunction))
            return "ESP_aAve(" + expression + ")";
        else if ("STD".equals(aggrFunction))
            return "ESP_aStd(" + expression + ")";
        else if ("NMISS".equals(aggrFunction))
            return "ESP_aCountNull(" + expression + ")";
        else if ("FIRST".equals(aggrFunction))
            return "ESP_aFirst(" + expression + ")";
        else if ("LAST".equals(aggrFunction))
            return "ESP_aLast(" + expression + ")";
        else if ("MODE".equals(aggrFunction))
            return "ESP_aMode(" + expression + ")";
        else
            throw new IllegalArgumentException("Aggregation function '" + aggrFunction + "' is not supported");
    }

    private static List<? extends Condition> getChildConditions(Condition cond) {
        if (cond instanceof WindowConditionShadow) {
            return ((WindowConditionShadow) cond).getChildConditions();
        } else if (cond instanceof RuleConditionShadow) {
            return ((RuleConditionShadow) cond).getChildConditions();
        } else if (cond instanceof OutputColumnConditionShadow) {
            return ((OutputColumnConditionShadow) cond).getChildConditions();
        } else
            throw new IllegalArgumentException("Unknown condition type encountered: " + cond.getClass().getSimpleName());
    }

    private String createConditionExpression(Condition cond, Context ctx, ScenarioWindowShadow ws) {

        final StringBuilder sb = new StringBuilder();
        final List<OutputColumn> columns = getOutputColumns(ws);
        ExpressionParsingService epsi = new ExpressionParsingServiceImpl();

        // A condition without a first operand column is a group node, whose meaning comes only
        // from its child conditions.
        if (cond.getOperand1Column() == null) {
            // indicates that there are child conditions
            final String conj = getEspOperator(cond.getOperator());
            boolean first = true;
            // Each child is wrapped in parens only when there are several, so the conjunction's
            // precedence cannot mix with operators inside a child.
            boolean addParanthesis = getChildConditions(cond).size() > 1;
            for (Condition childCond : getChildConditions(cond)) {
                // Each child is built recursively first and then run through the expression parser
                // with the scenario's output columns and the current parsing locale. Only the
                // first result element is used.
                String childExpr = epsi.getParsedExpressionForESP(columns,
                        createConditionExpression(childCond, ctx, ws),LocaleHolderForParsing.get().toString())[0];
                if (!first)
                    sb.append(" ").append(conj).append(" ");
                if (addParanthesis)
                    sb.append("(").append(childExpr).append(")");
                else
                    sb.append(childExpr);
                first = false;
            }
        } else {
            // no child conditions
            addSimpleConditionExpression(sb, cond.getOperand1Column().getName(), cond.getOperand1Column().getDataType(),
                    getEspOperator(cond.getOperator()), cond.getrhsExpression(), cond.getOperand3Constant(), ctx, ws);
        }

        return sb.toString();
    }

    /**
     * Get the output columns of a Scenario, converted to OutputColumn objects.
     */
    private List<OutputColumn> getOutputColumns(ScenarioWindowShadow ws) {
        List<OutputColumn> columns = new ArrayList<OutputColumn>();
        for (OutputColumnShadow ocs : ws.getOutputColumns()) {
            // convert
            OutputColumn col = new OutputColumn();
            col.setName(ocs.getName());
            col.setDataType(ocs.getDataType());
            col.setColumnFormat(ocs.getColumnFormat());
            columns.add(col);
        }

        return columns;
    }

    private void addSimpleConditionExpression(final StringBuilder sb, final String op1Name, final DataType op1DataType,
            final String operatorName, final Object op2Constant, final Object op3Constant, Context ctx, ScenarioWindowShadow ws) {
        if ("IS MISSING".equals(operatorName)) {
            sb.append("isnull(").append(op1Name).append(")");
        } else if ("NOT MISSING".equals(operatorName)) {
            sb.append("NOT isnull(").append(op1Name).append(")");
        } else if ("IN".equals(operatorName) || "NOT IN".equals(operatorName)) {
            if ("NOT IN".equals(operatorName))
                sb.append("NOT ");
            // For a CHARACTER column the comma-separated text is split into quoted items, and
            // empty items are dropped. Other types pass the list text through unchanged.
            sb.append("inlist(").append(op1Name).append(",");
            // add the values to the list
            if (DataType.CHARACTER.equals(op1DataType)) {
                String[] values = ((String) op2Constant).trim().split(",");
                boolean addComma = false;
                for (String v : values) {
                    String trimmed = v.trim();
                    if (trimmed.length() > 0) {
                        if (addComma)
                            sb.append(",");
                        sb.append(makeStrLiteral(trimmed));
                        addComma = true;
                    }
                }
            } else
                sb.append(op2Constant);
            sb.append(")");
        } else if ("BETWEEN".equals(operatorName)) {
            // use (prod_type > 'x' AND prod_type <= 'y')
            sb.append("(").append(op1Name).append(" > ");
            if (DataType.CHARACTER.equals(op1DataType))
                sb.append(makeStrLiteral(((String) op2Constant).trim()));
            else
                sb.append(op2Constant);

            sb.append(" AND ").append(op1Name).append(" <= ");
            if (DataType.CHARACTER.equals(op1DataType))
                sb.append(makeStrLiteral(((String) op3Constant).trim()));
            else
                sb.append(op3Constant);
            sb.append(")");

        } else {

            sb.append(op1Name);
            sb.append(" ").append(operatorName).append(" ");
            String ESPFunction;

            switch (op1DataType) {
            case CHARACTER:

                ESPFunction = preProcessComplexExpression(((String) op2Constant),ws);
                sb.append(ESPFunction);
                
                break;

            case NUMERIC:
                 // Every space is removed from numeric right-hand sides before preprocessing.
                 // Character right-hand sides keep their spaces.
                 String expression = ((String) op2Constant).replace(" ", "");
                
                 ESPFunction = preProcessComplexExpression(expression,ws);
                sb.append(ESPFunction);
                
                break;

            default:
                // Only CHARACTER and NUMERIC first operands are supported for comparison
                // operators.
                throw new IllegalStateException("Encountered unsupported data type for operand1DataType");
            }
        }
    }
    private static String getDateParts(String expression) {

        StringBuilder sb = new StringBuilder();
        String arg = "";
        // The text is split on both ':' and ','. The first part yields the date, the later parts
        // are appended after ':' separators, and the result closes with "')".
        List<String> args = Arrays.asList(expression.split("[:,]"));
        
        for (int i = 0; i < args.size(); i++) {
            arg = args.get(i).toUpperCase();
            if (i == 0){
                boolean dateIsANumber = false;
                
                sb.append("todate(");
                
                if(arg.contains("'d") || arg.contains("'D") || expression.contains("'d") || expression.contains("'D") || expression.contains("DHMS"))
                {
                    String date = null;
                    if(arg.contains("'d") || arg.contains("'D"))
                    {
                        // The date is taken between the first quote and "'D". For example,
                        // "'05JAN21'D" gives "05JAN21".
                        date = arg.substring(arg.indexOf("'")+1, arg.indexOf("'D"));
                    }
                    else if(arg.contains("DHMS"))
                    {
                        date = arg.substring(arg.indexOf("DHMS")+5);
                        sb.append("formatdate(" + date + ",'YYYY-MM-DD'))" );
                    }
                    else
                    {
                        date = arg.replace("'", "");
                    }
                    // Only a leading digit from 0 to 3 starts a day-month-year conversion. Other
                    // date text writes no date after "todate(".
                    if(date.substring(0,1).matches("[0123]"))
                    {
                        dateIsANumber = true;
                    }
    
                    if(dateIsANumber)
                    {
                        int ndxDay = 1;
                        int ndxMonth = 4;
                        
                        // A second digit means a two-digit day, which moves the month and year
                        // positions right by one. For example, "5JAN2021" reads the month at
                        // positions 1 to 3.
                        if(date.substring(1,2).matches("[0123456789]")){
                            ndxDay = 2;
                            ndxMonth = 5;
                        }
                        
                        int day = Integer.parseInt(date.substring(0,ndxDay));
                        // A month abbreviation not found in MONTHS gives 0.
                        int month = Arrays.asList(MONTHS).indexOf(date.substring(ndxDay,ndxMonth).toUpperCase()) + 1;
                        int year = Integer.parseInt(date.substring(ndxMonth));
                        
                        // A year of one or two digits is moved into the 2000s. For example,
                        // "05JAN21" gives "'2021-1-5", with no zero padding on the month or day.
                        if(Integer.toString(year).length() <= 2){
                            year += 2000;
                        }
                        sb.append("'" + Integer.toString(year));
                        sb.append("-" + Integer.toString(month));
                        sb.append("-" + Integer.toString(day));				
                    }
                }		
            } else if (i == args.size()-1){//last
                // In the last part, the text is cut at ')' if present, otherwise at the first
                // quote. This drops the closing delimiters of the source literal.
                if(arg.indexOf(")") > 0){
                    arg = arg.substring(0,arg.indexOf(")"));
                }
                else{
                    arg = arg.substring(0,arg.indexOf("'"));
                }
                sb.append(":"+arg);
            }	
            else if (i == 1) {
                sb.append(":"+arg);
            }
            else {
                sb.append(":"+arg);
            }
        }
        
        return sb.toString()+"')";
    }

    private static String getEspOperator(Operator vsdOp) {
        String espOp = getEspOperator(vsdOp.getName());
        // fall back to the operator's own name if there is no mapping
        if (espOp == null) {
            return vsdOp.getName();
        }
        else {
            return espOp;
        }
    }

    private static String getEspOperator(String operator) {
        String espOp = VSD_TO_ESP_OPER_MAP.get(operator);
        // Both branches return the same value; null means no mapping exists for the name.
        if (espOp == null) {
            return espOp;
        } else {
            return espOp;
        }
    }

    private static boolean expressionHasVariable(String expr, ArrayList<String> varNames) {
        List<String> tokens = VSDStringUtils.extractTokensFromExpression(expr);

        for (String t : tokens) {
            for (String varName : varNames) {
                // Matching is case-insensitive, so column "Amount" matches token "AMOUNT".
                if (t.toUpperCase().equals(varName.toUpperCase())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Perform common checks to determine if 
     * <ul><li> there are DF EL reserved words in the given expression</li></ul>
     * 
     * @param windowName the name of the window being checked
     * @param expr the instructions to look for DF EL reserved words in
     * @param msgs the list to append any validation failure messages to
     */
    private static void checkExpressionForReservedWords(String windowName, String expr, List<Object[]> msgs) {
        List<String> tokens = VSDStringUtils.extractTokensFromExpression(expr);
        for (String t : tokens) {
            if (DATAFLUX_EL_RESERVED_WORDS.contains(t.trim().toUpperCase())) {
                // only DATE used without being called as DATE( is reported
                if (t.toUpperCase().equals("DATE")
                        && expr.toUpperCase().indexOf("DATE(") < 0) {
                    msgs.add(new Object[] { "esp_invalidInputColumnNameError_txt", windowName, t.trim().toUpperCase() });
                }
            }
        }
    }
    
    /**
     * Traverses the given deployment hierarchy and checks the compatibility of the 
     * hierarchy and individual windows according to the ESP compatibility rules. This method 
     * <strong>does not modify</strong> any of the entity objects.
     * 
     * @param deployment the working copy of the deployment to check
     * @return a <code>List</code> that contains the message keys and arguments representing the 
     * error messages or an empty <code>List</code> if no problems were found.
     */
    public List<Object[]> checkESPCompatibility(Deployment deployment) {
        List<Object[]> msgs = new ArrayList<Object[]>();
        Set<ScenarioWindowShadow> windows = deployment.getWindows();
        if (Util.isNullOrEmpty(windows)) {
            msgs.add(new Object[] { "esp_noWindowsError_txt" });
        }

        List<Deployment.TreeNode> windowHierarchy = deployment.getWindowHierarchy(false);
        for (Deployment.TreeNode node : windowHierarchy) {
            // Only root windows, those without predecessors, start the recursive multi-output
            // check, so each tree is walked once from each root.
            if (Util.isNullOrEmpty(node.getPredecessorNodes())) {
                /*
                 * root node only; recursion will process the whole tree and collect
                 * compatibility issues
                 */
                checkWindowHierarchyForAutoCreatedScenarioFieldNameCollision(node, false, node.getWindow().getName(),
                        msgs);
            }
            /*
             * check hierarchy for TRANSFORMATION feeding a TRANSFORMATION window (not on
             * root node)
             */
            if (Util.isNullOrEmpty(node.getPredecessorNodes())) {
                // do nothing on the root node
            } else {
                // Every TRANSFORMATION predecessor of a TRANSFORMATION window adds the same
                // message; the dedupe at the end keeps one.
                for (Deployment.TreeNode predecessorNode : node.getPredecessorNodes()) {
                    if ("TRANSFORMATION".equals(predecessorNode.getWindow().getType())
                            && "TRANSFORMATION".equals(node.getWindow().getType())) {
                        // this is an error
                        msgs.add(new Object[] { "esp_transformFeedTransformNotAllowed" });
                    }
                }
            }
        }

        // Check if there's at least 1 active window with active scenarios
        boolean hasAtLeastOneWindowWithScenarios = false;
        // If windows is null or empty this loop throws on null or simply finds no scenarios, so
        // both the no-windows and no-scenarios messages can be reported together.
        for (ScenarioWindowShadow ws : windows) {
            if (ws.isActiveInDeployment()) {
                for (ScenarioShadow ss : ws.getScenarios()) {
                    if (ss.isActiveInDeployment()) {
                        hasAtLeastOneWindowWithScenarios = true;
                        // The break only leaves the scenario loop; checkESPCompatibility still
                        // runs for every active window.
                        break;
                    }
                }

                // Inactive windows are never checked for per-window compatibility.
                checkESPCompatibility(ws, msgs);
            }
        }
        if (!hasAtLeastOneWindowWithScenarios) {
            msgs.add(new Object[] { "esp_noScenariosError_txt" });
        }
        
        // Dedupe keys on the concatenated text of key and arguments, so the returned order follows
        // HashMap iteration, not the order the checks ran.
        return removeDuplicateCompatibilityCheckMsgs(msgs);
    }
    
    /*
     * Recursively traverses the tree of windows and reports a TRANSFORMATION window
     * that creates multiple outputs while being fed by a window that also creates
     * multiple outputs.
     * 
     * the name of the current window is passed into the recursion as predecessor for
     * the error message
     */
    private static void checkWindowHierarchyForAutoCreatedScenarioFieldNameCollision(Deployment.TreeNode node,
            boolean hasMultiOutPredecessor, String predecessorWinName, List<Object[]> msgs) {
        // check if the current window's scenarios have overlapping actions
        boolean currentWinCreatesMultiOuts = scenariosHaveOverlappingActions(node.getWindow());

        // The first window in the chain only sets hasMultiOutPredecessor for its successors, so an
        // error needs two consecutive multi-output windows with the second a TRANSFORMATION.
        if (hasMultiOutPredecessor && currentWinCreatesMultiOuts
                && "TRANSFORMATION".equals(node.getWindow().getType())) {
            // use the previously stored predecessor windows name (name of the window right
            // after the window that creates multiple outputs)
            msgs.add(new Object[] { "esp_invalidMultiOutputWindowChainError_txt", predecessorWinName,
                    node.getWindow().getName() });
            // Returning stops the descent below the reported window, so deeper chains under it are
            // not reported.
            return; // simply return to prevent duplicate check messages in this case
        }

        if (!Util.isNullOrEmpty(node.getSuccessorNodes())) {
            for (Deployment.TreeNode sNode : node.getSuccessorNodes()) {
                checkWindowHierarchyForAutoCreatedScenarioFieldNameCollision(sNode, currentWinCreatesMultiOuts,
                        node.getWindow().getName(), msgs);
            }
        }
    }
    
    private static List<Object[]> removeDuplicateCompatibilityCheckMsgs(List<Object[]> msgs) {
        if (Util.isNullOrEmpty(msgs)) {
            return msgs;
        }
        // there's no reason to display the same message multiple times
        // the approach is dump the message entries into a Map and in case there's
        // a message dumped multiple times only one remains
        Map<String, Object[]> dedupedMsgs = new HashMap<String, Object[]>(msgs.size(), 1.0f);
        for (Object[] msgParts : msgs) {
            // Later duplicates overwrite earlier ones; identical text means identical key and
            // argument strings, e.g. {"a","bc"} and {"ab","c"} also collide because no separator
            // is used.
            dedupedMsgs.put(concatAsString(msgParts), msgParts);
        }
        return new ArrayList<Object[]>(dedupedMsgs.values());
    }
    
    private static String concatAsString(Object[] objects) {
        StringBuilder sb = new StringBuilder();
        for (Object obj : objects) {
            // A null argument in a message array would throw here, so every message part must be
            // non-null.
            sb.append(obj.toString());
        }
        return sb.toString();
    }

    public String pushDeploymentToESPServer(Deployment deployment, Map<String, Object> params) throws ESPServiceException {
        // The deployment is checked before any network traffic; any compatibility message at all
        // blocks the push.
        if (!checkESPCompatibility(deployment).isEmpty()) {
            throw new ESPServiceException("ExceptionHandler.espServiceException.incompatibleDeployment.fmt.txt",
                    deployment.getName());
        }

        String response = ""; //$NON-NLS-1$
            
        try {
            Parameters cleanParams = new Parameters(params, true, false, true);
            int responseCode;

            try {
                // First, send a HEAD request to the /server endpoint of the deployment URL and
                // check the status code
                URL url = new URL(cleanParams.serverURL + "/server");

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // The connect and read timeouts apply only to this probe connection; the later PUT
                // connection keeps the defaults.
                connection.setConnectTimeout(2000); // use a 2 second timeout for the /server endpoint connection test
                connection.setReadTimeout(2000);
                connection.setRequestMethod("HEAD");

                responseCode = connection.getResponseCode();

                if (responseCode == 200) {
                    // okay to proceed, resource exists
                } else {
                    // server without the /server endpoint was found
                    throw new ESPServiceException("ExceptionHandler.espServiceException.not_31_server.txt", ""); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } catch (Exception ex) {
                // otherwise handle any exception during the /server connection test as an
                // incompatible server
                throw new ESPServiceException("ExceptionHandler.espServiceException.not_31_server.txt", ""); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // send a PUT request to the /projects/<deployment-name> endpoint which will
            // load the project model

            URL url = new URL(cleanParams.serverURL + "/projects/" + deployment.getName() + "?start=true"); //$NON-NLS-1$ //$NON-NLS-2$

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("PUT"); //$NON-NLS-1$
            connection.setRequestProperty("Content-Type", "text/xml"); //$NON-NLS-1$ //$NON-NLS-2$
            connection.setUseCaches(false);

            OutputStream outputStream = connection.getOutputStream();
            // Uses the platform default charset; the writer is not flushed or closed here, so the
            // XML reaches the server only if writeProjectXMLToStream or marshalXml flushes it.
            OutputStreamWriter osWriter = new OutputStreamWriter(outputStream);

            writeProjectXMLToStream(deployment, cleanParams.noOfThreads, osWriter);

            // Reading the response code completes the request; the body must be fully written
            // before this call.
            responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                try {
                    BufferedInputStream is = new BufferedInputStream(connection.getInputStream());
                    Reader reader = new InputStreamReader(is);
                    int c;

                    // Reads one character at a time and builds the string by concatenation, which
                    // is quadratic in the response length.
                    while ((c = reader.read()) != -1)
                        response += (char) c;
                } catch (IOException e) {
                    // On a read failure the exception message takes the place of the body and is
                    // still passed to extractMessageFromXML.
                    response = e.getLocalizedMessage();
                }

                return extractMessageFromXML(new String(response));
            }
        } /* end of try block */
        catch (ConnectException ce) {
            throw new ESPServiceException("ExceptionHandler.espServiceException.connectError.txt", true, ce); //$NON-NLS-1$
        } catch (UnknownHostException uhe) {
            throw new ESPServiceException("ExceptionHandler.espServiceException.unknownServerHost.txt", true, uhe); //$NON-NLS-1$
        } catch (ESPServiceException espe) {
            throw espe;
        } catch (Exception e) {
            throw new ESPServiceException(e);
        }

        // Reached only for a non-200 PUT status; the method then returns this fixed text instead
        // of throwing.
        return response = "Project load failed."; //$NON-NLS-1$
    }

    public void writeEngineXMLToStream(Deployment deployment, Map<String, Object> params, Writer writer) {
        // check if the deployment is flagged with ESP compatibility issues
        if (!checkESPCompatibility(deployment).isEmpty()) {
            throw new ESPServiceException("ExceptionHandler.espServiceException.incompatibleDeployment.fmt.txt",
                    deployment.getName());
        }

        try {
            // These flags differ from the push path; this path uses the date format while the push
            // path uses the server URL.
            Parameters cleanParams = new Parameters(params, false, true, false);

            Engine engine = OBJECT_FACTORY.createEngine();
            engine.setDateformat(cleanParams.dateFormat);
            engine.setOnProjectFatal("stop-and-remove");
            engine.setProjects(OBJECT_FACTORY.createProjects());
            engine.getProjects().getProject().add(getESPProject(deployment, cleanParams.noOfThreads));

            marshalXml(engine, writer);
        } catch (ESPServiceException espe) {
            throw espe;
        } catch (Exception e) {
            throw new ESPServiceException(e);
        }
    }

    private void checkESPCompatibility(ScenarioWindowShadow ws, List<Object[]> msgs) {
        if ("SLIDING".equals(ws.getType())) {
            msgs.add(new Object[] { "esp_groupAndDateOutputNotSupportedError_txt", ws.getName() });
            // A SLIDING window gets only this message; none of the later checks run for it.
            return; // if window type is not supported we cannot check the window for other
                    // conditions
        }

        // requires an enabled partition key column
        // skip this check for TRANSFORMATION windows
        if (!"TRANSFORMATION".equals(ws.getType())
                && Util.isNullOrEmpty(ws.getPartitionKeyColumns())) {
            msgs.add(new Object[] { "esp_noGroupByColumnError_txt", ws.getName() });
        }

        ArrayList<String> inputCols = new ArrayList<String>();
        for (ColumnShadow cs : ws.getInputTable().getColumns()) {
            inputCols.add(cs.getName());
        }

        // Because && binds tighter than ||, this is true for every type except TRANSFORMATION and
        // AGGREGATION, and also for AGGREGATION with an anchor source column.
        if (!"TRANSFORMATION".equals(ws.getType())
                && (!"AGGREGATION".equals(ws.getType()))
                || ("AGGREGATION".equals(ws.getType()) && ws.getAnchorSourceColumn() != null)) {
            // time unit must not be null, except for AGGREGATION windows without an
            // anchor source column
            if (ws.getEntityTimeUnit() == null) {
                msgs.add(new Object[] { "esp_missingLookbackTimeUnitError_txt", ws.getName() });
            }
        }

        if (ws.getFilterCondition() != null) {
            Condition cond = ws.getFilterCondition();
            traverseChildConditions(cond, msgs, inputCols, "deployment_WindowDiv_windowFilter_txt", false);

            int sumAndMeanCount = countSumAndMeanFunctions(cond);
            if (sumAndMeanCount > 0) {
                msgs.add(new Object[] { "esp_sumAndMeanNotSupportedInWindowFilter" });
            }

            // Round function in window filter
            int roundCount = countRoundFunctions(cond);
            if (roundCount > 0) {
                msgs.add(new Object[] { "The ROUND function is not supported in window filters" });
            }
        }

        List<OutputColumnShadow> ocsList = ws.getOutputColumns();
        for (OutputColumnShadow ocs : ocsList) {
            // Check for a null expression every time
            if (Util.isNullOrEmptyAfterTrim(ocs.getExpression())) {
                msgs.add(new Object[] { "esp_noExprForOutputColumnError_txt", ws.getName(), ocs.getName() });
            }

            checkForNonSupportedSASFunctions(ocs.getExpression(), msgs);
            checkForNonLiteralsInMDYFunctions(ocs.getExpression(), inputCols, msgs);

            // OPTIONAL CONDITION ON OUTPUT COLUMNS
            // to validate expression if any (conditions are not required)
            if (ocs.getCondition() != null) {
                // Expr is not empty, check if it's valid
                Condition cond = ocs.getCondition();
                traverseChildConditions(cond, msgs, inputCols, "decisionTable_windowOutputCols_txt",
                        true);

                if (countSumAndMeanFunctions(cond) > 0) {
                    msgs.add(new Object[] { "esp_sumAndMeanNotSupported",
                            "decisionTable_windowOutputCols_txt" });
                }
            }

            // ROLLING specific checks
            if ("ROLLING".equals(ws.getType())) {
                // executionOrder must be non-null for ROLLING windows or intValue throws.
                if (ocs.getExecutionOrder().intValue() > 1 && ocs.getLookbackPeriod() != null
                        && ocs.getLookbackPeriod() > 1) {
                    msgs.add(new Object[] { "esp_invalidLookbackPeriodError_txt", ws.getName(), ocs.getName() });
                }
            }

            // checks that do not apply to TRANSFORMATION windows
            if (!"TRANSFORMATION".equals(ws.getType())) {
                if (Util.isNullOrEmptyAfterTrim(ocs.getAggrFunction())) {
                    // without an aggregation function no output column conditions are allowed
                    if (ocs.getCondition() != null) {
                        msgs.add(new Object[] { "esp_condNotAllowedForUPGError_txt", ws.getName(), ocs.getName() });
                    }
                } else if (!SUPPORTED_AGGR_FUNCS.contains(ocs.getAggrFunction().trim())) {
                    // check if the aggregation function is not supported
                    msgs.add(new Object[] { "esp_aggregationFuncNotSupportedError_txt", ws.getName(), ocs.getName(),
                            ocs.getAggrFunction() });
                } else if ("NDISTINCT".equals(ocs.getAggrFunction().trim())
                        && ws.isIncludeMissing()) { //$NON-NLS-1$
                    // check if unsupported aggregation function NDISTINCT needs to include missing
                    // values as well
                    msgs.add(new Object[] { "esp_distinctCountInclMissingNotSupportedError_txt", ws.getName(),
                            ocs.getName() });
                }
            }

            if (DATAFLUX_EL_RESERVED_WORDS.contains(ocs.getName().trim().toUpperCase())) {
                msgs.add(new Object[] { "esp_invalidOutputColumnNameError_txt", ws.getName(), ocs.getName(),
                        ocs.getName().trim().toUpperCase() });
            }

            checkExpressionForReservedWords(ws.getName(), ocs.getExpression(), msgs);
            // Counts ROUND( occurrences by splitting: "ROUND(A)+ROUND(B)" splits into 3 parts, so
            // count is 2; one ROUND( not at index 0 also fails the check.
            int count = ocs.getExpression().split("ROUND\\(").length - 1;
            // Passes only when ROUND( appears exactly once and the expression starts with it, e.g.
            // "ROUND(X,1)"; an expression with no ROUND( yields count 0 and is never reported.
            if (count > 0 && (!(ocs.getExpression().indexOf("ROUND(") == 0) || count > 1)) {
                msgs.add(new Object[] {
                        "The ROUND function can only be used once and it must be in the first position in the equation." });
            }
        }

        List<ScenarioShadow> activeScenarios = getActiveScenarios(ws);
        for (ScenarioShadow scenario : activeScenarios) {
            int sumAndMeanCount = 0;
            for (RuleShadow rule : scenario.getEvents()) {
                Condition cond = rule.getCondition();
                sumAndMeanCount += countSumAndMeanFunctions(cond);

                // check the actions for the rule
                for (ActionShadow action : rule.getActions()) {
                    ColumnShadow actCol = action.getLhsColumn();

                    if (DATAFLUX_EL_RESERVED_WORDS.contains(actCol.getName().trim().toUpperCase())) {
                        msgs.add(new Object[] { "esp_invalidActionColumnNameError_txt", ws.getName(), actCol.getName(),
                                actCol.getName().trim().toUpperCase() });
                    }

                    if (hasSumOrMeanFunction(action.getActionText())) {
                        msgs.add(new Object[] { "esp_sumAndMeanNotSupportedInActions" });
                    }

                    if (action.getActionText().contains("ROUND")) {
                        msgs.add(new Object[] { "ROUND function not allowed in scenario actions" });
                    }

                    // Runs once per action, so the same rule condition is checked again for every
                    // action and produces repeated messages that the later dedupe collapses; a
                    // rule with no actions is not traversed here.
                    traverseChildConditions(cond, msgs, inputCols, "decisionTable_scenarioConditionsHeader_txt", false);
                } // for actions

                // sumAndMeanCount accumulates across all rules of the scenario, so the message can
                // be added once per remaining rule after the total passes 1; duplicates are
                // removed later by removeDuplicateCompatibilityCheckMsgs.
                if (sumAndMeanCount > 1) {
                    msgs.add(new Object[] { "esp_multipleSumOrMeanNotSupportedInScenarioConditions" });
                }
            } // for each rule in scenario <events>
        }
    }

    private void traverseChildConditions(Condition cond, List<Object[]> msgs, ArrayList<String> inputCols,
            String location, boolean checkSumAndMean) {
        // Descends depth-first through every level, so each nested child's right-hand side is
        // checked once per traversal call.
        List<? extends Condition> childConditions = getChildConditions(cond);

        for (Condition childCond : childConditions) {
            String rhs = childCond.getrhsExpression();
            if (rhs != null) {
                checkForNonSupportedSASFunctions(rhs, msgs);
                checkForNonLiteralsInMDYFunctions(rhs, inputCols, msgs);

                // check for SUM and MEAN functions
                if (checkSumAndMean) {
                    // Plain substring tests, so names merely ending in SUM or MEAN before "(" also
                    // match.
                    if (rhs.contains("SUM(") || rhs.contains("MEAN(")) {
                        msgs.add(new Object[] { "esp_sumAndMeanNotSupported", location });
                    }
                }
            }

            traverseChildConditions(childCond, msgs, inputCols, location, checkSumAndMean);
        }
    }

    /**
     * Counts only direct children, not deeper levels, and at most one per child even if it holds
     * both SUM( and MEAN(.
     */
    private int countSumAndMeanFunctions(Condition cond) {
        int sumOrMeanCount = 0;

        List<? extends Condition> childConditions = getChildConditions(cond);
        for (Condition childCond : childConditions) {
            String childExpr = childCond.getrhsExpression();
            if (childExpr != null) {
                if (hasSumOrMeanFunction(childExpr)) {
                    sumOrMeanCount++;
                }
            }
        }

        return sumOrMeanCount;
    }

    private int countRoundFunctions(Condition cond) {
        int roundCount = 0;

        List<? extends Condition> childConditions = getChildConditions(cond);
        for (Condition childCond : childConditions) {
            String childExpr = childCond.getrhsExpression();
            if (childExpr != null) {
                if (childExpr.indexOf("ROUND(") >= 0) {
                    roundCount++;
                }
            }
        }

        return roundCount;
    }

    /*
     * Recursive helper method that concatenates the results for all child
     * conditions of the given condition.
     */
    @SuppressWarnings("unused")
    private String getExpression(Condition cond) {
        StringBuilder sb = new StringBuilder();

        List<? extends Condition> childConditions = getChildConditions(cond);
        for (Condition childCond : childConditions) {
            String childExpr = getExpression(childCond);
            sb.append(childExpr);
        }

        return sb.toString();
    }

    /*
     * Splits the expression at whitespace and opening parentheses and reports the
     * first supported SAS function (after the first token) that is preceded by an
     * opening parenthesis as a nested function.
     */
    private void checkForNestedFunctions(String rhs, String type, List<Object[]> msgs) {
        String delimiters = "[\\s(]"; // space or opening parentheses
        String[] tokens = rhs.split(delimiters);

        // the first token is the top-level function
        for (int i = 1; i < tokens.length; i++) {
            // check the remaining tokens if they represent a valid SAS function we support
            String token = tokens[i];
            for (String sasFunction : SUPPORTED_SAS_FUNCTIONS) {
                // indexOf finds the first occurrence of the token text, which may be an earlier,
                // longer token that contains it, so the preceding character checked can belong to
                // a different token.
                int ndxFuncStart = rhs.indexOf(token);
                // A token at index 0 of rhs would make substring start at -1 and throw; tokens
                // from index 1 on normally sit after a delimiter, so ndxFuncStart is at least 1.
                if (token.equals(sasFunction) && //
                        rhs.substring(ndxFuncStart - 1, ndxFuncStart).equals("(")) {
                    msgs.add(new Object[] { "esp_nestedFunctionNotSupported", token, type });
                    return;
                }
            }
        }
    }

    private void checkForNonSupportedSASFunctions(String rhs, List<Object[]> msgs) {
        for (String sasFunction : NON_SUPPORTED_SAS_FUNCTIONS) {
            // Substring match, so a longer name ending in one of these, e.g. "XLOG(", is also
            // reported.
            if (rhs.contains(sasFunction + "(")) {
                msgs.add(new Object[] { "esp_functionNotSupported", sasFunction });
            }
        }
    }

    private void checkForNonLiteralsInMDYFunctions(String rhs, ArrayList<String> dateInputCols, List<Object[]> msgs) {
        if (rhs.contains("MDY(")) {
            // check for variables
            if (expressionHasVariable(rhs, dateInputCols)) {
                msgs.add(new Object[] { "esp_dateColumnsNotSupportedInMDY", "" });
            }
        }
    }

    private static boolean hasSumOrMeanFunction(String condition) {
        // Sum?
        if (condition.indexOf("SUM(") >= 0) {
            return true;
        }

        // Mean?
        if (condition.indexOf("MEAN(") >= 0) {
            return true;
        }

        return false;
    }

    private void writeProjectXMLToStream(Deployment deployment, int noOfThreads, Writer writer) {
        try {
            Project project = getESPProject(deployment, noOfThreads);
            marshalXml(project, writer);
        } catch (ESPServiceException espe) {
            throw espe;
        } catch (Exception e) {
            throw new ESPServiceException(e);
        }
    }

    /**
     * Builds an ESP project model object from the given deployment.
     *
     * @param deployment a deployment to digest
     * @param noOfThreads number of threads of the ESP project
     * @return an ESP project root object
     */
    private Project getESPProject(Deployment deployment, int noOfThreads) {
        ArgUtil.checkForNull("deployment", deployment);
        // Names are made upper case before anything else, because all the later matching compares
        // names exactly and is case-sensitive.
        preProcessDeploymentToUpperCaseNames(deployment); // Normalize table and column names for Deployment

        Project espProject = OBJECT_FACTORY.createProject();
        espProject.setName(
                deployment.getName() + "_" +
                        deployment.getMajorVersion() + "_" +
                        deployment.getMinorVersion() + "_" + "VSD" + "63M1");

        // Default values
        espProject.setThreads(noOfThreads);
        espProject.setPubsub("auto");
        espProject.setUseTaggedToken(true);

        Contqueries espQueries = OBJECT_FACTORY.createContqueries();
        espProject.setContqueries(espQueries);

        Context ctx = new Context();
        ctx.pseudoColumnFactory = new PseudoColumnFactory(deployment);
        // Helper methods read their state from this thread-local, so they only work while this
        // call is running. The finally block clears it even when the build fails.
        localCtx.set(ctx);
        try {
            Contquery espQ = OBJECT_FACTORY.createContquery();
            espQueries.getContquery().add(espQ);
            ctx.espQuery = espQ;

            espQ.setName(deployment.getName());         // Set query name equal to deployment name
            espQ.setIndex(PindexTypes.PI_HASH);         // Use a hash index
            espQ.setWindows(OBJECT_FACTORY.createWindows());

            Contquery.Edges espEdges = OBJECT_FACTORY.createContqueryEdges();
            espQ.setEdges(espEdges);

            // Create window tree
            List<Deployment.TreeNode> dtNodes = deployment.getWindowHierarchy(false);

            List<WindowNode> windowRoots = new ArrayList<>();     // A list of all sources (e.g. root nodes)
            for(Deployment.TreeNode node : dtNodes) {
                // Keys have to be resolved before windows are created, and each hierarchy node is
                // handled fully before the next one. Later nodes read the contexts of earlier
                // ones.
                lookForSpecialColumns(node);
                windowRoots.addAll(createWindowTree(node));
            }

            // Add all edges
            List<WindowNode> visitedNodes = new ArrayList<>();
            for(WindowNode root : windowRoots) {
                addEdgesToParents(root, espEdges, visitedNodes);
            }
        } finally {
            localCtx.remove();
        }

        return espProject;
    }

    // Adds edges to parent windows
    private void addEdgesToParents(WindowNode node, Contquery.Edges espEdges, List<WindowNode> visitedNodes) {

        // Early termination if we already visited this node (this can happen if a target window has multiple input tables which can have the same node)
        if(visitedNodes.contains(node))
            return;

        // Mark current node as visited
        visitedNodes.add(node);

        // Edges are emitted from the child's side, one for each parent. Recursing into the
        // children therefore covers every edge below a root.
        for(WindowNode pNode : node.parents) {
            Edge edge = OBJECT_FACTORY.createEdge();
            edge.getSource().add(pNode.espWindow.getName());
            edge.getTarget().add(node.espWindow.getName());
            espEdges.getEdge().add(edge);
        }

        for(WindowNode cNode : node.children) {
            addEdgesToParents(cNode, espEdges, visitedNodes);
        }
    }

    /**
     * Looks for: primary key + timestamp + partition columns
     *
     * @param dtNode the window node to inspect
     */
    private void lookForSpecialColumns(Deployment.TreeNode dtNode) {
        Context ctx = localCtx.get();

        ScenarioWindowShadow ws = dtNode.getWindow();

        WindowContext winCtx = new WindowContext(ws);
        ctx.windowCtxMap.put(ws.getId(), winCtx);

        ScenarioWindowShadow sourceWs = null;
        WindowContext sourceWinCtx = null;
        TableRole inputTableRole = ws.getInputTable().getRole();

        // Add PRI based on input table's role
        if(TableRole.WINDOW_OUTPUT.equals(inputTableRole)) {
            // Add PK from parent window
            WindowInputShadow wis = (WindowInputShadow) ws.getWindowInputs().get(0);

            // Get incoming window and its WindowContext (contains its Transaction Key or a list of Primary Key columns)
            sourceWs = wis.getLeftHandWindow();
            sourceWinCtx = ctx.windowCtxMap.get(sourceWs.getId());

            // Create pri key list
            winCtx.priKeyColumns = findColumnsByName(ws.getInputTable(), getWindowOutputPrimaryKeyColumns(sourceWinCtx, sourceWinCtx.window.getType()));
        } else if(TableRole.JOIN_OUTPUT.equals(inputTableRole)) {
            WindowInputShadow firstWis = (WindowInputShadow) ws.getWindowInputs().get(0);
            if(firstWis.getLeftHandTable() != null) {
                // Without a transaction key, a generated key column is added to the left table and the input table
                if(ws.getTransactionKeyColumn() == null) {
                    // The left table gets its own VSD_AUTOGEN_KEY as well, so that a source window
                    // built from that table also carries a key column with this name.
                    ctx.pseudoColumnFactory.createNewInTable("VSD_AUTOGEN_KEY", DataType.NUMERIC, true, firstWis.getLeftHandTable());
                    // A second, separate pseudo column with the same name is created in the join's
                    // input table, and that one becomes the window's key.
                    winCtx.priKeyColumns = Arrays.asList(ctx.pseudoColumnFactory.createNewInTable("VSD_AUTOGEN_KEY", DataType.NUMERIC, true, ws.getInputTable()));
                } else
                    winCtx.priKeyColumns = Arrays.asList(ws.getTransactionKeyColumn());
            } else {
                sourceWs = firstWis.getLeftHandWindow();
                sourceWinCtx = ctx.windowCtxMap.get(sourceWs.getId());

                // Create pri key list
                winCtx.priKeyColumns = findColumnsByName(ws.getInputTable(), getWindowOutputPrimaryKeyColumns(sourceWinCtx, sourceWinCtx.window.getType()));

                if(winCtx.priKeyColumns == null)
                    throw new IllegalStateException("Could not find all requested columns in the target table");
            }
        } else if(TableRole.STANDALONE.equals(inputTableRole)) {
            // look for node source(s) from dtNode predecessor(s)
            if("TRANSFORMATION".equals(dtNode.getWindow().getType()) && (dtNode.getPredecessorNodes().size() > 0)) {
                Deployment.TreeNode predecessorNode = null;
                // Only the last predecessor returned by the iteration is kept. With several
                // predecessors, their order decides which partition key is used.
                for (Deployment.TreeNode node : dtNode.getPredecessorNodes())
                    predecessorNode = node;
                // This returns the predecessor's list as-is, not a copy, so any later change made
                // through priKeyColumns also changes the predecessor window.
                winCtx.priKeyColumns = predecessorNode.getWindow().getPartitionKeyColumns();
                if(winCtx.priKeyColumns == null)
                    throw new IllegalStateException("Could not find all requested columns in the target table");
            } else {
                if(ws.getTransactionKeyColumn() == null) {
                    ArrayList<ColumnShadow> csList = new ArrayList<ColumnShadow>();
                    csList.add(ctx.pseudoColumnFactory.createNewInTable("VSD_AUTOGEN_KEY", DataType.NUMERIC, true, ws.getInputTable()));
                    winCtx.priKeyColumns = csList;
                } else
                    winCtx.priKeyColumns = Arrays.asList(ws.getTransactionKeyColumn());
            }
        }

        // The partition key columns are copied into a new list, so changing groupByColumns leaves
        // the window shadow untouched. A null partition key list causes a NullPointerException
        // here.
        winCtx.groupByColumns = new ArrayList<ColumnShadow>(ws.getPartitionKeyColumns());
        winCtx.timestampColumn = ws.getAnchorSourceColumn();
    }


    /**
     * Get a list of primary key columns for a window output
     * Behaviour slightly differs based on the type of output window
     * @param windowContext context of the output window
     * @param windowType type of the output window
     * @return the primary key columns of the window output
     */
    private List<ColumnShadow> getWindowOutputPrimaryKeyColumns(WindowContext windowContext, String windowType) {
        List<ColumnShadow> priKeyColumns = new ArrayList<>();

        // TRANSFORMATION and ROLLING outputs keep the source's primary key. Every other window
        // type is keyed by its group-by columns.
        if ("TRANSFORMATION".equals(windowType) || "ROLLING".equals(windowType)) {
            priKeyColumns.addAll(windowContext.priKeyColumns);
        } else {
            // Use group by columns
            priKeyColumns.addAll(windowContext.groupByColumns);
        }

        // Add VSD_SCENARIO_ID column if the output has one
        if (windowContext.scenarioIdColumnInOutput != null) {
            // The scenario id is appended after the other key columns, so it is always the last
            // key column when present.
            priKeyColumns.add(windowContext.scenarioIdColumnInOutput);
        }

        return priKeyColumns;
    }

    /**
     * Populates an ESP query by creating an appropriate set of windows for the given window node.
     *
     * @param dtNode the root window location in the graph
     * @return the source nodes created for the window
     */
    private List<WindowNode> createWindowTree(Deployment.TreeNode dtNode) {
        Context ctx = localCtx.get();

        List<WindowNode> sourceNodes = new ArrayList<>();

        ScenarioWindowShadow ws = dtNode.getWindow();
        WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

        TableRole inputTableRole = ws.getInputTable().getRole();
        List<WindowInputShadow> wisList = ws.getWindowInputs();


        // Create windows based on input table's role
        if(TableRole.WINDOW_OUTPUT.equals(inputTableRole)) {
            WindowInputShadow wis = wisList.get(0);

            // Get incoming window and its WindowContext (contains its Transaction Key or a list of Primary Key columns)
            ScenarioWindowShadow sourceWs = wis.getLeftHandWindow();
            WindowContext srcWinCtx = ctx.windowCtxMap.get(sourceWs.getId());

            // pkCols stays null when there are no predecessor nodes, and processWindow then
            // receives null.
            List<ColumnShadow> pkCols = null;
            Deployment.TreeNode predecessorNode = null;
            List<ColumnShadow> keyCols = null;
            if (!Util.isNullOrEmpty(dtNode.getPredecessorNodes())) {
                for (Deployment.TreeNode node : dtNode.getPredecessorNodes())
                    predecessorNode = node;

                // For a TRANSFORMATION after a ROLLING window, the key is that window's
                // transaction key column; after any other type it is that window's partition key.
                // Non-TRANSFORMATION windows use their own partition key.
                if (dtNode.getWindow().getType().equals("TRANSFORMATION")) {
                    if (predecessorNode.getWindow().getType().equals("ROLLING")) {
                        pkCols = new ArrayList<>();
                        pkCols.add(predecessorNode.getWindow().getTransactionKeyColumn());
                    } else {
                        pkCols = predecessorNode.getWindow().getPartitionKeyColumns();
                    }
                }else{
                    pkCols = dtNode.getWindow().getPartitionKeyColumns();
                }
            }

            // The source window's windowOutput must already exist, so windows need to be built in
            // hierarchy order.
            processWindow(ws, srcWinCtx.windowOutput, pkCols);
        } else if(TableRole.JOIN_OUTPUT.equals(inputTableRole)) {
            // Take the first predecessor, if any
            Deployment.TreeNode predecessorNode = null;
            Iterator it = dtNode.getPredecessorNodes().iterator();
            if (it.hasNext()) {
                predecessorNode = (Deployment.TreeNode) it.next();
            }

            WindowInputShadow firstWis = wisList.get(0);
            WindowNode leftNode = null;
            List<ColumnShadow> pkCols = null;

            if (dtNode.getWindow().getType().equals("TRANSFORMATION"))
            {
                // predecessorNode is null when there is no predecessor, and a TRANSFORMATION
                // window then throws a NullPointerException here.
                if (predecessorNode.getWindow().getType().equals("ROLLING")) {
                    pkCols = new ArrayList<>();
                    pkCols.add(predecessorNode.getWindow().getTransactionKeyColumn());
                }
            }

            if(firstWis.getLeftHandTable() != null) {
                // Keys are tried in this order: the ROLLING transaction key from above, then the
                // table's transaction-key columns, then columns named like this window's own key.
                // If none of these is found, the build fails.
                if (Util.isNullOrEmpty(pkCols)) {
                    pkCols = findPrimaryKeyColumns(firstWis.getLeftHandTable(), null, null);
                    if (Util.isNullOrEmpty(pkCols)) {
                        pkCols = findPrimaryKeyColumns(firstWis.getLeftHandTable(), winCtx.priKeyColumns, null);
                    }
                    if (Util.isNullOrEmpty(pkCols)) {
                        throw new ESPServiceException("ExceptionHandler.espServiceException.noPrimaryKeyForTable.fmt.txt", firstWis.getLeftHandTable().getName());
                    }
                }
                leftNode = createWindowSourceNode(firstWis.getLeftHandTable(), pkCols);
                sourceNodes.add(leftNode);
            } else if(firstWis.getLeftHandWindow() != null) {
                ScenarioWindowShadow leftWs = firstWis.getLeftHandWindow();
                WindowContext leftWinCtx = ctx.windowCtxMap.get(leftWs.getId());
                // A window on the left side adds no source node, because its output node already
                // belongs to another tree.
                leftNode = leftWinCtx.windowOutput;
            }

            // Renamed column names of the joined tables
            Map<TableShadow, Map<String, String>> joinColNameMapByTable = getJoinInputColumnNameMap(ws);

            WindowNode rightNode;
            for(int i = 0; i < wisList.size(); i++) {
                WindowInputShadow wis = wisList.get(i);

                TableShadow dimTable = wis.getRightHandTable();

                if(dimTable == null) {
                    // Only a right-hand window with one scenario is allowed; with more than one,
                    // the build is rejected.
                    if(wis.getRightHandWindow().getScenarios().size() > 1) // Check that it does not contain more than one scenario
                        throw new ESPServiceException(
                                "ExceptionHandler.espServiceException.moreThanOneScenarioNotAllowedOnRightSideOfJoin.fmt.txt",
                                wis.getRightHandWindow().getName());

                    // A right-hand window is looked up through its output table, so its rename map
                    // comes from joinColNameMapByTable under that table.
                    dimTable = wis.getRightHandWindow().getOutputTable();
                }

                // Map of original column names to renamed column names for the right side table
                Map<String, String> colRenameMap = joinColNameMapByTable.get(dimTable);

                rightNode = processJoinRightNode(wis, sourceNodes, winCtx.priKeyColumns);

                // Go from left to right building a chain on joins
                leftNode = processJoin(
                        wis,
                        leftNode, rightNode, // Perform a join operation
                        ws.getName() + "_" + "IN" + "_" + (i + 1) + "_WJ",
                        colRenameMap,
                        winCtx,
                        ws
                );
            }

            // Connect left output and window compute node
            processWindow(ws, leftNode, null);
        } else if(TableRole.STANDALONE.equals(inputTableRole)) {
            WindowNode source = createWindowSourceNode(ws.getInputTable(), winCtx.priKeyColumns);
            sourceNodes.add(source);
            // Connect source and window compute node
            processWindow(ws, source, null);
        }

        return sourceNodes;
    }

    /**
     * Finds the columns of a table that have the same names as the given columns. Generated key and scenario id
     * columns are created anew in the target table.
     * If for any of the columns the corresponding column is not found in the target table, null is returned.
     * Otherwise, list of target columns is returned.
     *
     * @param ts target table
     * @param namedLikeCols a list of columns whose names are looked up in the given target table
     * @return a list of found columns
     */
    private List<ColumnShadow> findColumnsByName(TableShadow ts, List<ColumnShadow> namedLikeCols) {
        Context ctx = localCtx.get();

        List<ColumnShadow> colList = new ArrayList<>(namedLikeCols.size());

        for(ColumnShadow namesakeCol : namedLikeCols) {
            if("VSD_AUTOGEN_KEY".equals(namesakeCol.getName())) {
                colList.add(ctx.pseudoColumnFactory.createNewInTable("VSD_AUTOGEN_KEY", DataType.NUMERIC, true, ts));
                continue;
            }

            if("VSD_SCENARIO_ID".equals(namesakeCol.getName())) {
                colList.add(ctx.pseudoColumnFactory.createNewInTable("VSD_SCENARIO_ID", DataType.NUMERIC, true, ts));
                continue;
            }

            for(ColumnShadow cs : ts.getColumns()) {
                if(cs.getName().equals(namesakeCol.getName())) {
                    colList.add(cs);
                    break; // found
                }
            }
        }

        // A name that is not found simply adds nothing, so a size below the request size means
        // some names are missing and null is returned. Pseudo key and scenario columns always
        // count as found because they are created fresh in ts.
        if(colList.size() == namedLikeCols.size()) {
            return colList;
        }

        return null;
    }

    /**
     * Columns that match a name are tried first. If only some of them match, the columns flagged
     * as transaction keys are appended to those partial matches rather than replacing them, so the
     * result can mix both kinds.
     */
    private List<ColumnShadow> findPrimaryKeyColumns(TableShadow ts, List<ColumnShadow> namedLikeCols, String namedLikeColAlias) {
        List<ColumnShadow> pkCols = new ArrayList<>(4);

        // First try to find PK columns in the table using the given column names
        if(!Util.isNullOrEmpty(namedLikeCols)) {
            for(ColumnShadow namesakeCol : namedLikeCols) {
                String namesakeColName = namesakeCol.getName();

                // Strip the "<alias>_" prefix
                if(!Util.isNullOrEmptyAfterTrim(namedLikeColAlias))
                    namesakeColName = namesakeColName.substring(namedLikeColAlias.trim().length() + 1);

                for(ColumnShadow cs : ts.getColumns()) {
                    if(cs.getName().equals(namesakeColName)) {
                        pkCols.add(cs);
                        break; // found
                    }
                }
            }

            // If all columns were found - return, otherwise also use transaction key columns
            if(pkCols.size() == namedLikeCols.size()) {
                return pkCols;
            }
        }

        // Use columns flagged as transaction key.
        for(ColumnShadow cs : ts.getColumns()) {
            if(cs.isTransactionKey()) {
                pkCols.add(cs);
            }
        }

        if(!pkCols.isEmpty()) {
            return pkCols;
        }

        // No key columns found; return empty set of columns
        return new ArrayList<>(0);
    }



    private WindowNode processJoinRightNode(WindowInputShadow wis, List<WindowNode> sourceNodes, List<ColumnShadow> joinOutPKCols) {
        Context ctx = localCtx.get();

        WindowNode rightNode = null;

        if(wis.getRightHandTable() != null) {
            // Reuse source window if already created
            rightNode = ctx.sourceWindowMap.get(wis.getRightHandTable().getId());
            if(rightNode == null) {
                // first try the transaction key columns of the table
                List<ColumnShadow> pkCols = findPrimaryKeyColumns(wis.getRightHandTable(), null, null);
                if(Util.isNullOrEmpty(pkCols)) {
                    // then try columns named like the join output's primary key columns
                    pkCols = findPrimaryKeyColumns(wis.getRightHandTable(), joinOutPKCols, wis.getRightHandAlias());
                }
                if(Util.isNullOrEmpty(pkCols)) {
                    // otherwise pick the columns that participate in the join
                    pkCols = new ArrayList<>(wis.getJoinColumns().size());
                    for(JoinColumnShadow jc : wis.getJoinColumns())
                        pkCols.add(jc.getRightColumn());
                }

                rightNode = createWindowSourceNode(wis.getRightHandTable(), pkCols);
                sourceNodes.add(rightNode);
            }
        } else if(wis.getRightHandWindow() != null) {
            ScenarioWindowShadow rightWs = wis.getRightHandWindow();
            WindowContext rightWinCtx = ctx.windowCtxMap.get(rightWs.getId());
            rightNode = rightWinCtx.windowOutput;
        }
        return rightNode;
    }

    private WindowNode processJoin(
            WindowInputShadow wis,
            WindowNode leftNode,
            WindowNode rightNode,
            String name,
            Map<String, String> colRenameMap,
            WindowContext winCtx,
            ScenarioWindowShadow ws) {
        // Find if any of the join columns are not present in right nodes Primary Key column set.
         List<String> rightJoinColNames = new ArrayList<>(wis.getJoinColumns().size());
        for(JoinColumnShadow jcs : wis.getJoinColumns()) {
            // Check if right side column is found in right node Key Fields column set.
            if(!rightNode.getKeyFieldNames().contains(jcs.getRightColumn().getName())) {
                // If not raise an exception.
                throw new ESPServiceException("ExceptionHandler.espServiceException.not_key_column.txt",
                        jcs.getRightColumn().getName());
            }
            rightJoinColNames.add(jcs.getRightColumn().getName());
        }

        // Retrieve a list of columns that are Primary Key columns in left side window
        List<String> leftPkColNames = new ArrayList<>(4);
        for(WindowField f : leftNode.fieldList) {
            if(Boolean.TRUE.equals(f.key)) {
                leftPkColNames.add(f.name);
            }
        }

        WindowJoin espWJoin = createWindowJoinSelect(name);

        // Define join conditions pairwise from the join columns
        Conditions joinCond = OBJECT_FACTORY.createConditions();
        for(JoinColumnShadow jcs : wis.getJoinColumns()) {
            createAndAddJoinConditionFields(joinCond, jcs.getLeftColumn().getName(), jcs.getRightColumn().getName());
        }

        // Create Join element below join window. Join is always a left outer join of the left input
        // and the right input
        espWJoin.setJoin(createJoin(leftNode.espWindow, rightNode.espWindow, "leftouter", joinCond, ws.getType()));

        WindowNode joinWindowNode = new WindowNode(espWJoin);

        // The join is insert-only only when both of its inputs allow insert-only children.
        if (leftNode.canHaveInsertOnlyChildren() && rightNode.canHaveInsertOnlyChildren()) {
            joinWindowNode.setInsertOnly(true);
        }

        // Registering the join as a child of both inputs gives it two parents. addEdgesToParents
        // then emits one edge from each input.
        leftNode.addChild(joinWindowNode);
        rightNode.addChild(joinWindowNode);

        List<String> leftFieldNames = new ArrayList<>(leftNode.fieldList.size());
        List<WindowJoin.Output.FieldSelection> joinedFields = espWJoin.getOutput().getFieldSelection();

        List<String> leftNodeKeyFieldNames = leftNode.getKeyFieldNames();

        // Fields of the left window are handled in two cases:
        //  1) Primary Key columns are added as key fields of joinWindowNode.
        //  2) Other columns are added as non-key selection fields.
        for(WindowField f : leftNode.fieldList) {
            // leftPkColNames and leftNodeKeyFieldNames are both built from key fields of the same
            // node, so key fields are carried over as keys and non-key fields as selections.
            if(leftPkColNames.contains(f.name)) {  // Case1.
                joinWindowNode.addField(f.name, f.type, true);
            } else {
                // Exclude propagation of columns which are already primary key columns! Avoids key collision
                if(!leftNodeKeyFieldNames.contains(f.name)) {  // Case2.
                    joinedFields.add(createSelectionJoinField(joinWindowNode, true, f.name, f.name, f.type, false));
                    leftFieldNames.add(f.name);
                }
            }
        }

        // All right input columns are passed through as non-key fields,
        // except the join columns and the generated VSD_ columns
        for(WindowField f : rightNode.fieldList) {
            // Generated VSD_ bookkeeping columns on the right are dropped, so they do not clash
            // with the left side's columns of the same name.
            if(!rightJoinColNames.contains(f.name) &&
                    !"VSD_AUTOGEN_KEY".equals(f.name) &&
                    !"VSD_SCENARIO_ID".equals(f.name) &&
                    !"VSD_SCENARIO_NAME".equals(f.name)
                    && !"VSD_AUTO_REC_COUNT".equals(f.name)) {
                // If a rename map exists but has no entry for a field, the target name becomes
                // null.
                String targetColName = colRenameMap != null ? colRenameMap.get(f.name) : f.name;

                joinedFields.add(createSelectionJoinField(joinWindowNode, false, f.name, targetColName, f.type, false));
            }
        }

        return joinWindowNode;
    }

    private int countKeysInNode(WindowNode joinNode) {
        int nKeys = 0;
        for(WindowField field : joinNode.fieldList) {
            // field.key is a Boolean, so a null key here throws a NullPointerException during
            // unboxing.
            if(field.key) {
                nKeys++;
            }
        }
        return nKeys;
    }

    // The purpose of this method is to make sure that all fact and dimension columns in a join have a unique name.
    private Map<TableShadow, Map<String, String>> getJoinInputColumnNameMap(ScenarioWindowShadow ws) {

        Map<TableShadow, Map<String, String>> inputColMapByTable = new HashMap<>();

        if (TableRole.JOIN_OUTPUT.equals(ws.getInputTable().getRole())) {

            // columnNames and columns are parallel lists. The index of a column in one must match
            // the index of its name in the other, because the new names come back keyed by that
            // index.
            List<String> columnNames = new ArrayList<>();  //get SAS column names
            List<ColumnShadow> columns = new ArrayList<>();  //get VSD dimension and fact columns

            //Fact Table
            TableShadow factTable = ws.getWindowInputs().get(0).getLeftHandTable();  //the first window input only.
            if (factTable == null) {
                factTable = ws.getWindowInputs().get(0).getLeftHandWindow().getOutputTable();
            }
            // Fact columns are added first, so they take the lowest indexes and keep priority when
            // names clash.
            for (ColumnShadow cs : factTable.getColumns()) {
                columnNames.add(cs.getName().toUpperCase());
                columns.add(cs);
            }

            //Dimension Tables
            for (WindowInputShadow wis : ws.getWindowInputs()) {
                TableShadow dimTable = wis.getRightHandTable();
                if (dimTable == null) {
                    dimTable = wis.getRightHandWindow().getOutputTable();
                }

                //Prevent dim key from being added to the column list.  The fact key will be used instead.
                Set<ColumnShadow> rightJoinCols = new HashSet<>(wis.getJoinColumns().size(), 1.0F);
                for (JoinColumnShadow jcs : wis.getJoinColumns()) {
                    rightJoinCols.add(jcs.getRightColumn());  // the join columns are checked so they can be skipped
                }
                // Dimension column names get the upper-cased right-hand alias and "_" as a prefix.
                // Without an alias there is no prefix.
                String aliasPrefix = wis.getRightHandAlias() != null ? wis.getRightHandAlias().toUpperCase() + "_" : "";

                for (ColumnShadow cs : dimTable.getColumns()) {
                    //Cannot add duplicate VSD_AUTOGEN_KEY, VSD_SCENARIO_ID, VSD_SCENARIO_NAME or VSD_AUTO_REC_COUNT columns to the column list.
                    if (!rightJoinCols.contains(cs) && !"VSD_AUTOGEN_KEY".equals(cs.getName()) && !"VSD_SCENARIO_ID".equals(cs.getName()) && !"VSD_SCENARIO_NAME".equals(cs.getName()) && !"VSD_AUTO_REC_COUNT".equals(cs.getName())) {
                        columnNames.add(aliasPrefix + cs.getName().toUpperCase());
                        columns.add(cs);
                    }
                }
            }

            //Get the new names for columns from LASRUtils.getJoinColumnNames()
            Map<Integer, String> newColNames = LASRUtils.getJoinColumnNames(columnNames);

            //Put both the name and corresponding column shadow together into a map
            for (WindowInputShadow wis : ws.getWindowInputs()) {
                TableShadow dimTable = wis.getRightHandTable();
                if (dimTable == null) {
                    dimTable = wis.getRightHandWindow().getOutputTable();
                }
                Map<String, String> colNameMap = new HashMap<>(dimTable.getColumns().size(), 1.0F);
                for (ColumnShadow cs : dimTable.getColumns()) {
                    // Excluded dimension columns were never added to columns, so indexOf returns
                    // -1 and they get no entry in the map.
                    int csIndex = columns.indexOf(cs);
                    if (csIndex >= 0) {
                        colNameMap.put(cs.getName(), newColNames.get(csIndex));
                    }
                }

                // Only right-hand tables are entered in the result map. The fact table gets no
                // entry of its own.
                inputColMapByTable.put(dimTable, colNameMap);
            }
        }

        return inputColMapByTable;
    }

    private void processWindow(ScenarioWindowShadow ws, WindowNode source, List<ColumnShadow> keyCols) {
        Context ctx = localCtx.get();
        final WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

        // When a filter condition is present, every later node hangs off the filter node instead
        // of the original source.
        if (ws.getFilterCondition() != null) {
            source = createWindowFilterNode(ws, source);
        }

        if ("TRANSFORMATION".equals(ws.getType())) {
            winCtx.lbpToWindowMap.put(0L, source);
            winCtx.maxLbpWindowNode = source;
            // A blank transaction key name counts as missing and is replaced by a numeric
            // VSD_AUTOGEN_KEY column.
            if (ws.getTransactionKeyColumn() != null && !ws.getTransactionKeyColumn().getName().equals("")) {
                winCtx.window.setTransactionKeyColumn(ws.getTransactionKeyColumn());
            } else {
                ColumnShadow transactionKey = new ColumnShadow();
                transactionKey.setDataType(DataType.NUMERIC);
                transactionKey.setName("VSD_AUTOGEN_KEY");

                winCtx.window.setTransactionKeyColumn(transactionKey);  //set to a transactionKeyColumn if null
            }
        } else {
            for (OutputColumnShadow ocs : ws.getOutputColumns()) {
                //Create a window copy for each distinct LBP/retention period
                long lbpInSeconds = getLookbackPeriodInSeconds(ws, ocs.getLookbackPeriod(), ws.getEntityTimeUnit(),
                    Util.isNullOrEmptyAfterTrim(ocs.getAggrFunction()));
                // Output columns with the same lookback period share one node. A period of zero
                // uses the source directly, so no copy window is made for it.
                if (!winCtx.lbpToWindowMap.containsKey(lbpInSeconds)) {
                    if (lbpInSeconds == 0) {
                        winCtx.lbpToWindowMap.put(lbpInSeconds, source);
                        continue;
                    }
                    String copyWinNameSuffix = ocs.getLookbackPeriod() + ws.getEntityTimeUnit().getGranularityUnit();
                    WindowNode copyNode = createWindowCopyNode(source, lbpInSeconds, copyWinNameSuffix, winCtx);
                    winCtx.lbpToWindowMap.put(lbpInSeconds, copyNode);
                }
            }
            //Find the window for max LBP
            long maxLbpSecs = 0L;
            // Keys are zero or positive, so a window with only zero-period columns resolves to the
            // zero entry.
            for (Long lbpSecs : winCtx.lbpToWindowMap.keySet()) {
                if (maxLbpSecs < lbpSecs) {
                    maxLbpSecs = lbpSecs;
                }
            }
            winCtx.maxLbpWindowNode = winCtx.lbpToWindowMap.get(maxLbpSecs);
            // Rolling windows always get an auto-aggregate. Other types get one only when some
            // lookback period is above zero.
            if ("ROLLING".equals(ws.getType()) || maxLbpSecs > 0) {
                createAutoAggrNode(winCtx.maxLbpWindowNode, winCtx.groupByColumns, ws);
            }
        }
        ctx.isWindowComputeColumnExpression = true;
        processOutputColumns(ws, keyCols);
        if (winCtx.windowOutput != null) {
            Set<String> scenOutFieldNames = processScenarios(ws);
            // The output window is renamed only when its name differs from the output table name.
            // The new name is made unique among the windows already created.
            if (!winCtx.windowOutput.espWindow.getName().equalsIgnoreCase(winCtx.window.getOutputTable().getName())) {
                winCtx.windowOutput.espWindow.setName(getUniqueWindowName(winCtx.window.getOutputTable().getName()));
            }
            List<ConfigurationProperty> configProperties = dao.findAll(ConfigurationProperty.class);
            String filterOutputForNulls = "";
            if (localCtx.get().createFilteredScenarioOutOnlyWindow && !Util.isNullOrEmpty(scenOutFieldNames)) {
                boolean filterOutput = true;//default
                // If several properties match FILTER_ESP_OUTPUT, the last one wins. Any value
                // other than "Y" turns output filtering off.
                for (ConfigurationProperty configProp : configProperties) {
                    if (configProp.getName().toUpperCase().equals("FILTER_ESP_OUTPUT")) {
                        filterOutput = configProp.getValue().equals("Y");
                    }
                }
                WindowNode filterNode = createFilteredWindowOutputNode(winCtx, scenOutFieldNames);
                // The filtered node is always attached. It replaces windowOutput only when
                // filtering is on, so downstream nodes read from it only in that case.
                winCtx.windowOutput.addChild(filterNode);
                if (filterOutput) {
                    winCtx.windowOutput = filterNode;
                }
            }
        }
    }

    /**
     * Builds a filter that passes events where at least one scenario output field is set. For
     * numeric fields A and B the expression is "(not isnull(A) and (A <> 0)) or (not isnull(B) and
     * (B <> 0))".
     */
    private WindowNode createFilteredWindowOutputNode(WindowContext winCtx, Set<String> scenOutFieldNames) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String fieldName : scenOutFieldNames) {
            if (!first) {
                sb.append(" or ");
            }
            first = false;
            // Each name must exist in the output node's field map. A missing name makes field null
            // and throws on the type check.
            WindowField field = winCtx.windowOutput.fieldMap.get(fieldName);
            sb.append("(not isnull(").append(fieldName).append(')');
            if (AllowedTypes.DOUBLE.equals(field.type) || AllowedTypes.INT_32.equals(field.type) || AllowedTypes.INT_64.equals(field.type) || AllowedTypes.MONEY.equals(field.type)) {
                sb.append(" and (").append(fieldName).append(" <> 0)");
            }
            else if (AllowedTypes.DOUBLE.equals(field.type))  {
                sb.append(" and (").append(fieldName).append(" <> '')");
            }
            sb.append(')');
        }

        String winOutName = winCtx.windowOutput.espWindow.getName();
        WindowNode filterNode = new WindowNode(createWindowFilter(winOutName + "_FILTERED", sb.toString()) );
        filterNode.setInsertOnly(winCtx.windowOutput.canHaveInsertOnlyChildren());
        // Insert-only filter windows get an empty index, as the source windows do.
        if(Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly())) {
            filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
        }
        // The filter keeps the exact field list of the output it filters.
        filterNode.addFields(winCtx.windowOutput.fieldList);

        return filterNode;
    }

    private void createAutoAggrNode(WindowNode sourceNode, List<ColumnShadow> groupByColumns, ScenarioWindowShadow ws) {
        WindowAggregate espWAggr = createWindowAggregateExpr(sourceNode.espWindow.getName() + "_AUTO_WA");
        WindowNode aggrNode = new WindowNode(espWAggr);
        aggrNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
        sourceNode.addChild(aggrNode);
        sourceNode.autoAggrNode = aggrNode;
        Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
        List<String> exprList = espWAggr.getOutput().getFieldExpr();
        // In a rolling window the transaction key is the only key. Group-by columns and the anchor
        // column become non-key fields filled with ESP_aLast, listed in the same order as their
        // expressions.
        if ("ROLLING".equals(ws.getType())) {
            // do not make group by columns keys.
            for (ColumnShadow gbCol : groupByColumns) {
                createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), false);
            }
            createAndAddField(espWAggrSchemaFields, aggrNode, ws.getTransactionKeyColumn().getName(), vsdToEspType(ws.getTransactionKeyColumn()), true);
            createAndAddField(espWAggrSchemaFields, aggrNode, ws.getAnchorSourceColumn().getName(), vsdToEspType(ws.getAnchorSourceColumn()), false);
            for (ColumnShadow gbCol : groupByColumns) {
                exprList.add("ESP_aLast(" + gbCol.getName() + ")");
            }
            exprList.add("ESP_aLast(" + ws.getAnchorSourceColumn().getName() + ")");
        } else {
            // In other windows the group-by columns are the key and only the record count is
            // computed. The record count is output as VSD_AUTO_REC_COUNT.
            for (ColumnShadow gbCol : groupByColumns) {
                createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), true);
            }
            createAndAddField(espWAggrSchemaFields, aggrNode, "VSD_AUTO_REC_COUNT", AllowedTypes.INT_64, false);
            exprList.add("ESP_aCount()");
        }
    }

    private WindowNode createWindowSourceNode(TableShadow inTable, List<ColumnShadow> txnKeyCols) {
        Context ctx = localCtx.get();
        // One source window is created per input table id and reused on later calls within the
        // same thread's context.
        WindowNode srcNode = ctx.sourceWindowMap.get(inTable.getId());
        if (srcNode == null) {
            WindowSource espWs = OBJECT_FACTORY.createWindowSource();
            //Pattern valid to ESP window name restriction (doesn't allow spaces or hyphens).
            String sourceWindowName = inTable.getName();
            // Spaces become underscores before the check, so a name containing spaces still
            // passes.
            sourceWindowName = sourceWindowName.replaceAll(" ", "_");
            String regex = "[_a-zA-Z][_a-zA-Z0-9]*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(sourceWindowName);
            if (!matcher.matches()) {
                throw new IllegalArgumentException("Source window name contains invalid characters.  It must be a string matching the regular expression \"[_a-zA-Z][_a-zA-Z0-9]*\"");
            }
            espWs.setName(getUniqueWindowName("SOURCE_" + inTable.getName()));
            espWs.setIndex(PindexTypes.PI_EMPTY);
            // The source autogenerates keys when the first transaction key column is
            // VSD_AUTOGEN_KEY. txnKeyCols must not be empty.
            if ("VSD_AUTOGEN_KEY".equals(txnKeyCols.get(0).getName())) {  //only the first key column is checked.
                espWs.setAutogenKey(true);
            }
            // The name is recorded so that later calls to getUniqueWindowName do not reuse it.
            ctx.existingEspWindowNames.add(espWs.getName());
            ctx.espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWs);
            srcNode = new WindowNode(espWs);
            // A source window only receives inserts, so its children may be insert-only too.
            srcNode.setInsertOnly(true);
            ctx.sourceWindowMap.put(inTable.getId(), srcNode);
            Schema espWsSchema = OBJECT_FACTORY.createSchema();
            espWs.setSchema(espWsSchema);
            Schema.Fields espWsSchemaFields = OBJECT_FACTORY.createSchemaFields();
            espWsSchema.setFields(espWsSchemaFields);
            // Put the columns in name order, with the column named VSD_AUTOGEN_KEY last.
            // Create ESP query fields and map them to VSD columns
            List<ColumnShadow> columnsOrderedByName = new ArrayList<>(inTable.getColumns());
            // Columns are sorted by name, with VSD_AUTOGEN_KEY last. For columns B,
            // VSD_AUTOGEN_KEY and A, the order is A, B, VSD_AUTOGEN_KEY.
            Collections.sort(columnsOrderedByName, new Comparator<ColumnShadow>() {
                @Override
                public int compare(ColumnShadow o1, ColumnShadow o2) {
                    if ("VSD_AUTOGEN_KEY".equals(o1.getName())) {
                        return 1;
                    }
                    else if ("VSD_AUTOGEN_KEY".equals(o2.getName())) {
                        return -1;
                    }
                    return o1.getName().compareTo(o2.getName());
                }
            });
            for (ColumnShadow cs : columnsOrderedByName) {
                if(!cs.getName().equals("VSD_SCENARIO_ID")) {  //VSD_SCENARIO_ID is not added to the source schema
                    // A column becomes a key field when it is one of txnKeyCols.
                    createAndAddField(espWsSchemaFields, srcNode, cs.getName(), vsdToEspType(cs), txnKeyCols.contains(cs));
                }
            }
        }
        return srcNode;
    }

    // Creates a copy window with a sliding time retention for one lookback period, named "LB" plus the given suffix.
    private WindowNode createWindowCopyNode(WindowNode srcNode, long lbpInSecs, String winNameSuffix, WindowContext winCtx) {
        // Zero-period columns read the source directly, as processWindow does. A copy window only
        // makes sense with a positive retention.
        if (lbpInSecs <= 0) {
            throw new IllegalArgumentException("Should not be creating copy windows with retention period zero");
        }
        Context ctx = localCtx.get();
        WindowCopy espWc = OBJECT_FACTORY.createWindowCopy();
        espWc.setName(getUniqueWindowName("LB" + winNameSuffix));
        ctx.existingEspWindowNames.add(espWc.getName());
        ctx.espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWc);
        Retention retention = OBJECT_FACTORY.createRetention();
        // The sliding retention keeps events whose timestamp column lies within the last lbpInSecs
        // seconds. For example, 3600 keeps one hour of events.
        retention.setType("bytime_sliding");
        retention.getValue().add(Long.toString(lbpInSecs));
        // timestampColumn must be set on the window context before any copy is created.
        retention.setField(winCtx.timestampColumn.getName());
        espWc.setRetention(retention);
        WindowNode copyNode = new WindowNode(espWc);
        // The copy shares the source's fields and is attached as its child.
        copyNode.addFields(srcNode.fieldList);
        srcNode.addChild(copyNode);
        return copyNode;
    }

    private List<Map<String, List<OutputColumnShadow>>> groupOutputColumnsByLbpAndCondition(ScenarioWindowShadow ws, List<OutputColumnShadow> ocsList, int execOrder) {
        Map<Long, Map<String, List<OutputColumnShadow>>> ocsCondMapByLbp = new HashMap<>();
        for (OutputColumnShadow ocs : ocsList) {
            // Only columns in the requested execution step are grouped. Others are left for their
            // own pass.
            if (!ocs.getExecutionOrder().equals(execOrder)) {
                continue;
            }
            // Group the output columns by distinct LBP/retention period and by condition.
            long lbpInSecs = getLookbackPeriodInSeconds(ws, ocs.getLookbackPeriod(), ocs.getScenarioWindow().getEntityTimeUnit(),
                Util.isNullOrEmptyAfterTrim(ocs.getAggrFunction()));
            Map<String, List<OutputColumnShadow>> ocsCondMap = ocsCondMapByLbp.get(lbpInSecs);
            if (ocsCondMap == null) {
                ocsCondMap = new HashMap<>();
                ocsCondMapByLbp.put(lbpInSecs, ocsCondMap);
            }
            // Columns without a condition share the empty-string key. Columns with the same
            // condition expression land in one list.
            String key = "";
            if (ocs.getCondition() != null) {
                key += createConditionExpression(ocs.getCondition(), localCtx.get(), ws);
            }
            List<OutputColumnShadow> listByKey = ocsCondMap.get(key);
            if (listByKey == null) {
                listByKey = new ArrayList<>();
                ocsCondMap.put(key, listByKey);
            }
            listByKey.add(ocs);
        }

        // Sort with lbp zero first, then the rest in reverse lbp order
        List<Map<String, List<OutputColumnShadow>>> retList = new ArrayList<>();
        List<Long> orderedLbpList = new ArrayList<>(ocsCondMapByLbp.keySet());
        // For lookback periods {60, 0, 3600}, the result order is [0, 3600, 60].
        Collections.sort(orderedLbpList, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                if (o1 == 0) {
                    return -1;
                }
                if (o2 == 0) {
                    return 1;
                }
                return o1.compareTo(o2) * -1;
            }
        });
        for (Long lbp : orderedLbpList) {
            retList.add(ocsCondMapByLbp.get(lbp));
        }

        return retList;
    }

    private void processOutputColumns(ScenarioWindowShadow ws, List<ColumnShadow> predecessorKeyCols) {

        // Shallow copy output column list
        List<OutputColumnShadow> outCols = new ArrayList<OutputColumnShadow>(ws.getOutputColumns());

        List<ColumnShadow> windowKeyCols = new ArrayList<ColumnShadow>();

        Context ctx = this.localCtx.get();
        WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

        //Key cols into the node are set to the primary key columns for transformation,
        //the transaction key column for rolling or the groupby columns otherwise.
        List<ColumnShadow> keyCols = null;
        if (predecessorKeyCols == null) {
            if ("TRANSFORMATION".equals(ws.getType())) {
                keyCols = winCtx.priKeyColumns;
            } else if ("ROLLING".equals(ws.getType())) {
                keyCols = new ArrayList<ColumnShadow>();
                keyCols.add(winCtx.window.getTransactionKeyColumn());
            } else {
                keyCols = winCtx.groupByColumns;
            }
        } else {
            keyCols = predecessorKeyCols;
        }

        //scenario id column used for the key column checks below
        ColumnShadow scenarioIdCol = new ColumnShadow();
        scenarioIdCol.setName("VSD_SCENARIO_ID");

        // Remove key columns from output column list, validate that they aren't changed
        removeKeyColumnsFromOutputColumns(outCols, keyCols);

        // Key columns are only carried through, so a window with nothing but key columns would
        // produce no computed output.
        if (outCols.size() == 0) {
            throw new IllegalStateException("Invalid window: " + ws.getName() + ". Windows must contain at "
                    + "least one non-key output column");
        }

        // Pull any execution order zero columns -- they do not need to be
        // calculated, only carried through to the output window
        List<OutputColumnShadow> executionOrderZeroCols = removeExecutionOrderZeroOutputColumns(outCols, winCtx.groupByColumns);

        // If there are still columns in the list, process them.
        //   Start with execution order 1, each loop progresses one level.
        Integer currentExecOrder = 1;

        WindowNode currentJoinWindow = null;
        TableRole inputTableRole = ws.getInputTable().getRole();
        if ("TRANSFORMATION".equals(ws.getType())) {
            // Collect the key columns of the transformation window
            if (TableRole.JOIN_OUTPUT.equals(inputTableRole)) {//For joins the transaction key column is always used
                // A transformation over a join output uses only the transaction key column as its key
                // and ignores keyCols.
                windowKeyCols.add(winCtx.window.getTransactionKeyColumn());
            } else {
                for (ColumnShadow pkCol : keyCols) {
                    // Once a column named VSD_SCENARIO_ID is in windowKeyCols, no later key column is
                    // added; with a window output source the scenario id column is kept as a key,
                    // otherwise it is skipped.
                    if (TableRole.WINDOW_OUTPUT.equals(inputTableRole) && !windowKeyCols.contains(scenarioIdCol)) {
                        //Source is a window output: keep all key columns
                        windowKeyCols.add(pkCol);
                    } else if (!pkCol.getName().equals("VSD_SCENARIO_ID") && !windowKeyCols.contains(scenarioIdCol)) {
                        //Otherwise the scenario id column is not used as a key
                        windowKeyCols.add(pkCol);
                    }
                }
            }

            // Process the execution order 1 columns, which do not have to be aggregated.
            List<OutputColumnShadow> calcOcList = getExecutionOrderOneColumns(outCols, currentExecOrder, true);

            //Create window compute node for transactional.
            final WindowCompute espWComp = createWindowComputeExpr(winCtx.window.getName() + "_WC");
            final WindowNode calcNode = new WindowNode(espWComp);
            ctx.sourceComputeNode = calcNode;

            // Insert-only status is inherited from the longest lookback node, which must exist here
            // or this call fails.
            calcNode.setInsertOnly(winCtx.maxLbpWindowNode.canHaveInsertOnlyChildren());

            // Checked after setInsertOnly, so the empty primary index applies only when the parent
            // allowed insert-only children.
            if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
                //force the primary index to be empty for insert only windows so
                //that pindex_records_per_key option may be used.
                espWComp.setIndex(PindexTypes.PI_EMPTY);
            }

            // Linked before the fields are added, so calcNode is already a child of the longest
            // lookback node when its schema is filled.
            winCtx.maxLbpWindowNode.addChild(calcNode);
            Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
            List<String> espWCompFieldExprs = espWComp.getOutput().getFieldExpr();

            for (ColumnShadow pkCol : windowKeyCols) {
                createAndAddField(espWCompSchemaFields, calcNode, pkCol.getName(), vsdToEspType(pkCol), true);
            }

            for (OutputColumnShadow oc : calcOcList) {
                createAndAddField(espWCompSchemaFields, calcNode, oc.getName(), vsdToEspType(oc), false);
                espWCompFieldExprs.add(preProcessComplexExpression(oc.getExpression(), ws));
            }
            // A df expression, when present, is attached as a string initializer of the compute
            // window.
            if (ctx.dfExpression != null) {
                this.addDfInitializer(espWComp, ctx.dfExpression);
            }
            currentJoinWindow = calcNode;
        } else {

            if (ws.getTransactionKeyColumn() != null) {
                windowKeyCols.add(ws.getTransactionKeyColumn());
            } else {
                // Without a transaction key, windowKeyCols becomes the same list object as the group
                // by columns, not a copy.
                windowKeyCols = winCtx.groupByColumns;
            }

            // Start joining from the auto aggregation node of the window with the
            // longest lookback period.
            currentJoinWindow = winCtx.maxLbpWindowNode.autoAggrNode;

            // Group output columns by (lbp, filter), try to minimize
            // the total number of filter nodes.
            // This section handles output columns of the following types:
            //    Aggregated, no condition
            //    Aggregated, with condition
            //    Calculated (not aggregated), no condition
            //    Calculated (not aggregated), with condition
            List<Map<String, List<OutputColumnShadow>>> groupedOcMaps =
                    groupOutputColumnsByLbpAndCondition(ws, outCols, currentExecOrder);
            //If auto aggregation has not occurred for this window because all of the
            // output columns have conditions, then filter on all conditions combined
            // and create the auto aggregation node on the filter.
            if ((currentJoinWindow == null) && !groupedOcMaps.isEmpty()) {
                Map<String, List<OutputColumnShadow>> firstOcGrp = groupedOcMaps.get(0);
                List<String> firstOcGrpExps = new ArrayList<String>(firstOcGrp.keySet());
                sortExpressionsByLength(firstOcGrpExps);
                // Groups are sorted by expression length, so an empty first key means at least one
                // group has no condition; the combined filter is built only when every group is
                // conditional.
                if (firstOcGrpExps.get(0).length() > 0) {
                    currentJoinWindow =
                            createOutputColumnFilterNode(
                                    getUniqueWindowName(ws.getName() + "_ALL_FILTERS_WF"),
                                    getCombinedFilterExpressionForAllOutputColumnConditions(groupedOcMaps),
                                    winCtx.lbpToWindowMap.get(0L));

                    createAutoAggrNode(currentJoinWindow, winCtx.groupByColumns, ws);
                    // Later aggregation and join nodes continue from the auto aggregation node of the
                    // combined filter, not from the filter itself.
                    currentJoinWindow = currentJoinWindow.autoAggrNode;
                }
            }

            List<OutputColumnShadow> allOutputColumns = new ArrayList<OutputColumnShadow>();
            // For each group:
            // Determine if any aggregations exist, if so add them to the aggr window
            // Determine if any calculations exist, if so add them to the compute window
            // Groups are sorted by condition string length
            for (Map<String, List<OutputColumnShadow>> ocGrp : groupedOcMaps) {

                // Get the list of expressions sorted by length
                List<String> ocGrpExps = new ArrayList<String>(ocGrp.keySet());
                sortExpressionsByLength(ocGrpExps);

                // For each group identify if any of the output columns can be calculated
                // simply by the aggregate window vs. needing to pass through a compute
                // node. If they need to be calculated, we need to send them down the path
                // of extra compute and join windows.
                for (String grpExp : ocGrpExps) {
                    List<OutputColumnShadow> ocList = ocGrp.get(grpExp);
                    OutputColumnShadow firstOc = ocList.get(0);
                    WindowNode groupSource = winCtx.lbpToWindowMap.get(getLookbackPeriodInSeconds(ws, firstOc
                            .getLookbackPeriod(),
                            ws.getEntityTimeUnit(), Util.isNullOrEmptyAfterTrim(firstOc.getAggrFunction())));

                    // Add conditional filter if one existed for all columns in group
                    if (firstOc.getCondition() != null) {
                        groupSource = this.createOutputColumnFilterNode(
                                getUniqueWindowName(ws.getName() + "_WF"),
                                firstOc.getCondition(), groupSource, ws);
                    }

                    List<OutputColumnShadow> simpleOcList = new ArrayList<OutputColumnShadow>();
                    List<OutputColumnShadow> calcOcList = new ArrayList<OutputColumnShadow>();

                    //Iterate & partition each group of ocs into those that can be handled directly
                    //by ESP aggregation and those that cannot.
                    for (OutputColumnShadow oc : ocList) {
                        allOutputColumns.add(oc);
                        // A column whose trimmed expression is already a field of the group source can
                        // be aggregated directly; anything else needs a compute node first, except the
                        // counting shortcut below.
                        if (groupSource.fieldMap.containsKey(oc.getExpression().trim())) {
                            simpleOcList.add(oc);
                        } else if (Util.isNumberLiteral(oc.getExpression())) {
                            // When calculating a count(constant), ESP_aCount() is used as a shortcut.
                            // A simple SUM(1) does not need a compute node, set to simple for processing.
                            if ("N".equals(oc.getAggrFunction())
                                    || ("SUM".equals(oc.getAggrFunction()) && Util.toBigDecimal(oc.getExpression()).equals(BigDecimal.valueOf(1L)))) {
                                simpleOcList.add(oc);
                            } else {
                                calcOcList.add(oc);
                            }
                        } else { //Not handled directly by ESP aggregation
                            calcOcList.add(oc);
                        }
                        // Every grouped column is dropped from outCols here, so the execution order loop
                        // below only sees columns of order 2 and higher.
                        outCols.remove(oc);
                    }

                    //Plain partitioning aggregation for columns that can be calculated
                    // directly as part of the ESP aggregation step.
                    if (!simpleOcList.isEmpty()) {
                        currentJoinWindow = createMultiOutputColumnAggregateAndJoinNodes(
                                getUniqueWindowName(ws.getName() + "_WA"), simpleOcList, groupSource, currentJoinWindow,
                                winCtx, ws);
                    }

                    for (OutputColumnShadow oc : calcOcList) {
                        currentJoinWindow = createOutputColumnComputeAggregateAndJoinNodes(
                                oc, groupSource, currentJoinWindow, winCtx, ws, windowKeyCols);
                    }
                }
            }

            // This final compute node gathers every grouped output column plus the carried execution
            // order zero columns into one output schema.
            currentJoinWindow = createNonNullAggregateOutputWindow(getUniqueWindowName(ws.getName() + "_OUT"),
                    allOutputColumns, executionOrderZeroCols, currentJoinWindow, winCtx, ws);

        }

        // Process remaining output columns one execution order level at a time,
        // joining the compute window of each level into the current join window.
        while (!outCols.isEmpty()) {
            // Levels are visited in ascending order starting at 2; a level with no columns is
            // skipped, but the counter still advances.
            currentExecOrder++;

            // The level's compute node reads from the current join result, so it can use columns from
            // all lower levels; its output is then joined back into that result.
            WindowNode execOrderSource = currentJoinWindow;

            // Collect the columns of the current execution level
            List<OutputColumnShadow> execOrderOcList = new ArrayList<OutputColumnShadow>();
            // Columns are removed while matched, so each column is placed in exactly one level and
            // the loop ends once outCols is empty.
            for (Iterator<OutputColumnShadow> outColIter = outCols.iterator(); outColIter.hasNext();) {
                OutputColumnShadow oc = outColIter.next();
                if (oc.getExecutionOrder().equals(currentExecOrder)) {
                    execOrderOcList.add(oc);
                    outColIter.remove();
                }
            }

            if (execOrderOcList.isEmpty()) {
                continue;
            }

            String execOrderWindowName = getUniqueWindowName(ws.getName() + "_LEVEL", currentExecOrder);
            currentJoinWindow = createCalcAndJoinWindowNodes(ws, execOrderWindowName, windowKeyCols, execOrderSource,
                    execOrderOcList, currentJoinWindow);
        }
        // Later processing reads the last node of this chain as the window's output.
        winCtx.windowOutput = currentJoinWindow;
    }

    private WindowNode createNonNullAggregateOutputWindow(String name, List<OutputColumnShadow> outputCols,
            List<OutputColumnShadow> executionOrderZeroCols, WindowNode sourceNode, WindowContext winCtx,
            ScenarioWindowShadow ws) {

        // Create window with compute and schema and initial mapping
        final WindowCompute espWCompute = createWindowComputeExpr(name);
        final WindowNode computeNode = new WindowNode(espWCompute);
        computeNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
        sourceNode.addChild(computeNode);
        Schema.Fields espWAggrSchemaFields = espWCompute.getSchema().getFields();
        List<String> exprList = espWCompute.getOutput().getFieldExpr();

        // Add the transaction key column or else the group by fields as keys,
        // then all output columns to schema
        List<Field> computeFields = new ArrayList<Field>();
        boolean useGBColsAsKey = true;
        // With a transaction key it becomes the only key, and the group by columns become plain
        // fields with pass-through expressions.
        if (ws.getTransactionKeyColumn() != null) {
            createAndAddField(espWAggrSchemaFields, computeNode, ws.getTransactionKeyColumn().getName(),
                    vsdToEspType(ws.getTransactionKeyColumn()), true);
            useGBColsAsKey = false;
        }

        for (ColumnShadow gbCol : winCtx.groupByColumns) {
            createAndAddField(espWAggrSchemaFields, computeNode, gbCol.getName(), vsdToEspType(gbCol), useGBColsAsKey);
            if (!useGBColsAsKey) {
                exprList.add(gbCol.getName());
            }
        }

        for (OutputColumnShadow oc : outputCols) {
            AllowedTypes aggrFieldType = vsdToEspType(oc);
            // N, NDISTINCT and NMISS always produce a 64-bit integer, whatever type the column
            // declares.
            if (COUNTING_AGGR_FUNCS.contains(oc.getAggrFunction())) {
                aggrFieldType = AllowedTypes.INT_64;
            }
            if (ws.getTransactionKeyColumn() != null) {
                //Where the transaction key column is also an output column,
                //we must make sure it is not processed twice.
                if (!oc.getName().equals(ws.getTransactionKeyColumn().getName())) {
                    computeFields.add(createAndAddField(espWAggrSchemaFields, computeNode, oc.getName(), aggrFieldType,
                            false));
                }
            } else {
                computeFields.add(createAndAddField(espWAggrSchemaFields, computeNode, oc.getName(), aggrFieldType, false));
            }
            // For rolling windows a null SUM is output as 0.
            if (("SUM".equals(oc.getAggrFunction())) && ("ROLLING".equals(ws.getType()))) {
                // For example, a SUM with no contributing rows gives null, which is output as 0.
                exprList.add("if (not isnull(" + oc.getName() + ")) return " + oc.getName() + " else return 0");
            } else {
              if (ws.getTransactionKeyColumn() != null) {
                  if (!oc.getName().equals(ws.getTransactionKeyColumn().getName())) {
                      exprList.add(oc.getName());
                  }
              } else {
                  exprList.add(oc.getName());
              }
            }
        }
        for (OutputColumnShadow oc : executionOrderZeroCols) {
            AllowedTypes fieldType = vsdToEspType(oc);
            computeFields
                    .add(createAndAddField(espWAggrSchemaFields, computeNode, oc.getName(), fieldType, false));
            exprList.add(oc.getName());
        }

        return computeNode;
    }

    private void removeKeyColumnsFromOutputColumns(List<OutputColumnShadow> outCols, List<ColumnShadow> keyCols) {
        for (ColumnShadow cs : keyCols) {
            for (Iterator<OutputColumnShadow> iter = outCols.iterator(); iter.hasNext();) {
                OutputColumnShadow oc = iter.next();
                if (oc.getName().equals(cs.getName())) {
                    // A key column may appear as an output column only as a plain pass-through, so its
                    // trimmed expression must equal its name; any other expression is rejected.
                    if (oc.getName().equals(oc.getExpression().trim())) {
                        iter.remove();
                    } else {
                        throw new ESPServiceException(
                                "ExceptionHandler.espServiceException.keyOutputColumnCannotBeModified.fmt.txt",
                                oc.getName());
                    }
                }

            }
        }
    }

    private void addDfInitializer(WindowCompute espWComp, String expression) {
        espWComp.setExprInitialize(OBJECT_FACTORY.createExprInitialize());
        espWComp.getExprInitialize().setInitializer(OBJECT_FACTORY.createInitializer());
        Initializer initializer = espWComp.getExprInitialize().getInitializer();
        initializer.setContent(expression);
        initializer.setType(AllowedTypes.STRING);
    }

    /**
     * Removes any zero-order output columns from the list. Those that are not
     * group by columns are returned.
     *
     * @param outCols The list of output columns, which will be modified in
     *        place with removal
     * @param groupByCols The list of group by columns
     * @return A list of the removed zero-order output columns that are not
     *         group by columns
     */
    private List<OutputColumnShadow> removeExecutionOrderZeroOutputColumns(List<OutputColumnShadow> outCols,
            List<ColumnShadow> groupByCols) {
        Iterator<OutputColumnShadow> iter0 = outCols.iterator();
        List<OutputColumnShadow> executionOrderZeroCols = new ArrayList<OutputColumnShadow>();
        while (iter0.hasNext()) {
            OutputColumnShadow oc = iter0.next();
            // Unboxes the execution order, so a null order throws NullPointerException.
            if (oc.getExecutionOrder() == 0) {
                boolean found = false;
                for (Iterator<ColumnShadow> iterKeyCol = groupByCols.iterator(); iterKeyCol.hasNext();) {
                    ColumnShadow ocs = iterKeyCol.next();
                    String colName = ocs.getName();
                    if (colName.equals(oc.getName())) {
                        found = true;
                    }
                }
                // Group by columns of order zero are dropped without being returned, because the
                // output window already adds group by columns as fields.
                if (!found) {
                    executionOrderZeroCols.add(oc);
                }
                iter0.remove();
            }
        }
        return executionOrderZeroCols;
    }

    /**
     * Collects the columns whose execution order equals currentExecOrder, removing them from
     * outCols only when remove is true.
     */
    private List<OutputColumnShadow> getExecutionOrderOneColumns(List<OutputColumnShadow> outCols,
            Integer currentExecOrder, boolean remove) {
        List<OutputColumnShadow> calcOcList = new ArrayList<OutputColumnShadow>();
        for (Iterator<OutputColumnShadow> iter = outCols.iterator(); iter.hasNext();) {
            OutputColumnShadow oc = iter.next();
            if (currentExecOrder.equals(oc.getExecutionOrder())) {
                calcOcList.add(oc);
                if (remove) {
                    iter.remove();
                }
            }
        }
        return calcOcList;
    }

    /**
     * Creates both a compute node and join node for connecting multiple source
     * output columns.
     *
     * @param windowName
     * @param windowKeyCols
     * @param execOrderSource
     * @param execOrderOcList
     * @param currentJoinWindow
     * @return The new join node
     */
    private WindowNode createCalcAndJoinWindowNodes(ScenarioWindowShadow wnd, String windowName,
            List<ColumnShadow> windowKeyCols, WindowNode execOrderSource,
            List<OutputColumnShadow> execOrderOcList, WindowNode currentJoinWindow) {

        Context ctx = this.localCtx.get();
        WindowContext winCtx = ctx.windowCtxMap.get(wnd.getId());

        // Calculation window created from source input
        final WindowCompute espWComp = createWindowComputeExpr(windowName);
        final WindowNode calcNode = new WindowNode(espWComp);
        // The level compute node inherits insert-only status from its source before the primary
        // index check.
        calcNode.setInsertOnly(execOrderSource.canHaveInsertOnlyChildren());

        if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
            //force the primary index to be empty for insert only windows so
            //that pindex_records_per_key option may be used.
            espWComp.setIndex(PindexTypes.PI_EMPTY);
        }

        execOrderSource.addChild(calcNode);

        Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
        List<String> espWCompFieldExprs = espWComp.getOutput().getFieldExpr();

        // Add window key columns as keys
        List<ColumnShadow> joinCols;
        // Join keys must match the key of the left join input: the window key columns for
        // transformations, the transaction key for rolling windows, otherwise the group by columns.
        if( "TRANSFORMATION".equals(wnd.getType()) ) {
            joinCols = windowKeyCols;
        } else if( "ROLLING".equals(wnd.getType())) {
                joinCols = new ArrayList<ColumnShadow>(1);
                joinCols.add(wnd.getTransactionKeyColumn());
        } else {
            joinCols = winCtx.groupByColumns;
        }

        for (ColumnShadow wcPkCol : joinCols) {
            createAndAddField(espWCompSchemaFields, calcNode, wcPkCol.getName(), vsdToEspType(wcPkCol), true);
        }

        List<Field> espCompFields = new ArrayList<Field>(execOrderOcList.size());

        // Add prior output columns as non-key fields
        for (OutputColumnShadow oc : execOrderOcList) {
            espCompFields
                    .add(createAndAddField(espWCompSchemaFields, calcNode, oc.getName(), vsdToEspType(oc), false));
            espWCompFieldExprs.add(preProcessComplexExpression(oc.getExpression(), wnd));
        }

        // Join calcNode (right) into previous join window (left)
        currentJoinWindow = createJoinWindowNode(windowName + "_WJ", currentJoinWindow,
                calcNode, joinCols, wnd, espCompFields.toArray(new Field[espCompFields.size()]));

        return currentJoinWindow;
    }

    private boolean isConstantExpression(String exp) {
        List<String> tokens = VSDStringUtils.extractTokensFromExpression(exp);
        boolean isOnlyConstant = true;
        for (String t : tokens) {
            // Any token starting with a letter or underscore counts as a variable, so a function name
            // also makes the expression non-constant.
            if (VAR_NAME_PATTERN.matcher(t).matches()) {
                isOnlyConstant = false;
                break;
            }
        }
        return isOnlyConstant;
    }

    private WindowNode createOutputColumnFilterNode(String name, OutputColumnConditionShadow occ, WindowNode sourceNode, ScenarioWindowShadow ws) {

        return this.createOutputColumnFilterNode(
                name, this.createConditionExpression(occ, this.localCtx.get(), ws),
                sourceNode);
    }

    /**
     * Creates a filter node as a child of the source node.
     *
     * @param name The name to call the node
     * @param expression The expression to filter with
     * @param sourceNode The source window node
     * @return Returns the new window node
     */
    private WindowNode createOutputColumnFilterNode(String name, String expression, WindowNode sourceNode) {
        WindowNode filterNode = new WindowNode(createWindowFilter(name, expression));
        // if window is insert only, set primary index to empty, so
        // pindex_records_per_key engine option is applied.
        filterNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
        if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly())) {
            filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
        }

        // Add all fields from source node
        filterNode.addFields(sourceNode.fieldList);

        sourceNode.addChild(filterNode);

        return filterNode;
    }

    private WindowNode createMultiOutputColumnAggregateAndJoinNodes(String name,
            List<OutputColumnShadow> ocList, WindowNode sourceNode, WindowNode joinLeftNode, WindowContext winCtx,
            ScenarioWindowShadow ws) {

        WindowAggregate espWAggr = createWindowAggregateExpr(name);
        WindowNode aggrNode = new WindowNode(espWAggr);
        aggrNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
        sourceNode.addChild(aggrNode);

        Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
        List<String> exprList = espWAggr.getOutput().getFieldExpr();
        List<Field> aggrFields = new ArrayList<Field>();

        // Add group by fields as keys
        for (ColumnShadow gbCol : winCtx.groupByColumns) {
            createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), true);
        }

        for (OutputColumnShadow oc : ocList) {

            AllowedTypes aggrFieldType = vsdToEspType(oc);
            // The count type replaces the declared type in the aggregate schema too, so it matches
            // the output window.
            if (COUNTING_AGGR_FUNCS.contains(oc.getAggrFunction())) {
                aggrFieldType = AllowedTypes.INT_64;
            }
            aggrFields.add(createAndAddField(espWAggrSchemaFields, aggrNode, oc.getName(), aggrFieldType, false));

            // If the expression is a number literal and the aggregate function is 'N',
            // or 'SUM' of 1, use ESP_aCount() instead
            if (Util.isNumberLiteral(oc.getExpression()) && (("N".equals(oc.getAggrFunction()) || ("SUM".equals(oc.getAggrFunction())
                    && Util.toBigDecimal(oc.getExpression()).equals(BigDecimal.valueOf(1L)))))) {

                exprList.add("ESP_aCount()");
            } else {
                String fieldName = oc.getExpression().trim();
                // Only a bare source field can be aggregated here; calculated columns must go through
                // the compute path instead.
                if (sourceNode.fieldMap.containsKey(fieldName)) {
                    exprList.add(createESPAggrExpression(oc.getAggrFunction(), fieldName));
                } else {
                    throw new ApplicationException("Cannot aggregate results of complex expressions directly. "
                            + "Use compute window to evaluate expressions before aggregation.");
                }
            }
        }

        // With no left node, such as the first group when no auto aggregation exists, the aggregate
        // node itself starts the join chain.
        if (joinLeftNode == null) {
            return aggrNode;
        }
        return createJoinWindowNode(name + "_WJ", joinLeftNode, aggrNode,
                winCtx.groupByColumns, ws, aggrFields.toArray(new Field[aggrFields.size()]));
    }

    private Object[] createCountRecordsAggregateNode(OutputColumnShadow oc, WindowNode sourceNode,
            WindowContext winCtx) {
        WindowAggregate espWAggr = createWindowAggregateExpr(oc.getName() + "_WA");
        WindowNode aggrNode = new WindowNode(espWAggr);
        // An aggregate node is insert-only only if its source allows insert-only children.
        aggrNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
        sourceNode.addChild(aggrNode);

        Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
        for (ColumnShadow gbCol : winCtx.groupByColumns) {
            createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), true);
        }
        Field newField = createAndAddField(espWAggrSchemaFields, aggrNode, oc.getName(), AllowedTypes.INT_64, false);
        // ESP_aCount() counts records per group-by key, giving a 64-bit integer output.
        espWAggr.getOutput().getFieldExpr().add("ESP_aCount()");

        return new Object[] {aggrNode, newField};
    }

    private Object[] createConstantValueComputeNode(OutputColumnShadow oc, WindowNode sourceNode,
            List<ColumnShadow> keyCols, String constValue) {
        // create a compute node for this output column
        WindowCompute espWComp = createWindowComputeExpr(oc.getName() + "_WC");
        WindowNode calcNode = new WindowNode(espWComp);
        calcNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
        // Insert-only compute windows get an empty index, since they keep no retained events.
        if (Boolean.TRUE.equals(espWComp.isInsertOnly()))
            espWComp.setIndex(PindexTypes.PI_EMPTY);
        sourceNode.addChild(calcNode);

        // set calc node keys
        Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
        for (ColumnShadow gbCol : keyCols) {
            createAndAddField(espWCompSchemaFields, calcNode, gbCol.getName(), vsdToEspType(gbCol), true);
        }
        Field newField = createAndAddField(espWCompSchemaFields, calcNode, oc.getName(), AllowedTypes.INT_64, false);
        espWComp.getOutput().getFieldExpr().add(constValue);
        return new Object[] {calcNode, newField};
    }

    /**
     * <p>
     * Creates computing nodes for the specified scenario output (OutputColumn) and
     * its aggregate function, and returns the last node that holds the value
     * of the scenario output for the computed fields. The source node is expected
     * to produce records in the following format:
     * </p>
     * <p>
     * [SourceWindow] --> a_source_window ===> (&lt;keys&gt;, &lt;source columns&gt;
     * referenced by the scenario output's expression)
     * </p>
     * <p>
     * Creates the following ESP windows:
     * </p>
     * <p>
     * [Compute Window] --> output_column_name_WC(&lt;keys&gt;, &lt;group by columns&gt;,
     * output_column_name_WC_RESULT)
     * </p>
     * <p>
     * [Aggregate Window] --> output_column_name_WA(&lt;group by columns&gt;, output_column_name)
     * </p>
     * <p>
     * If a join left node is given, a join window output_column_name_WJ is created as well.
     * </p>
     * 
     * @param oc
     *            the output whose functions are computed and aggregated in the
     *            created nodes
     * @param sourceNode
     *            the node that produces the input data based on which computations
     *            and aggregations are based on
     * @param joinLeftNode
     *            the node that the last node of generated node sequence joins with
     *            to produce the complete window output
     * @param winCtx
     *            the context object of the ESP scenario window to be created
     * @param ws
     * @param computeWinPriKeys
     *            the list of primary keys for this calculate window
     * 
     * @return the last node in the sequence, generted for the input node
     */
    private WindowNode createOutputColumnComputeAggregateAndJoinNodes(OutputColumnShadow oc, WindowNode sourceNode,
            WindowNode joinLeftNode, WindowContext winCtx, ScenarioWindowShadow ws,
            List<ColumnShadow> computeWinPriKeys) {

        // create a compute node for this output column
        WindowCompute espWComp = createWindowComputeExpr(oc.getName() + "_WC");
        WindowNode calcNode = new WindowNode(espWComp);
        calcNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
        if (Boolean.TRUE.equals(espWComp.isInsertOnly()))
            espWComp.setIndex(PindexTypes.PI_EMPTY);
        sourceNode.addChild(calcNode);

        // set calc node keys
        Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
        for (ColumnShadow wcPkCol : computeWinPriKeys) {
            createAndAddField(espWCompSchemaFields, calcNode, wcPkCol.getName(), vsdToEspType(wcPkCol), true);
        }

        for (ColumnShadow gbCol : winCtx.groupByColumns) {
            // Group-by columns already added as primary keys are skipped to avoid duplicate fields
            // in the schema.
            if (!computeWinPriKeys.contains(gbCol)) {
                createAndAddField(espWCompSchemaFields, calcNode, gbCol.getName(), vsdToEspType(gbCol), false);
            }
        }

        // Calc (calculated) field to hold the results of a scenario expression
        Field espCompField = createAndAddField(espWCompSchemaFields, calcNode, oc.getName() + "_WC_RESULT",
                vsdToEspType(oc), false);

        for (ColumnShadow gbCol : winCtx.groupByColumns) {
            // Output fields to copy the fields in group by list
            if (!computeWinPriKeys.contains(gbCol)) {
                espWComp.getOutput().getFieldExpr().add(gbCol.getName());
            }
        }

        ExpressionParsingService epsi = new ExpressionParsingServiceImpl();
        List<OutputColumn> columns = getOutputColumns(ws);
        String expression = "";
        // Character outputs are converted to ESP syntax and cut to the declared length; for length
        // 10 the expression becomes MID(expr,1,10).
        if (oc.getDataType().equals(DataType.CHARACTER)) {
            expression = epsi.getParsedExpressionForESP(columns, oc.getExpression(),
                    LocaleHolderForParsing.get().toString())[0];
            expression = "MID(" + expression + ",1," + oc.getDataLength() + ")";
        } else
            expression = oc.getExpression();
        espWComp.getOutput().getFieldExpr().add(preProcessComplexExpression(expression, ws));

        // create aggregate node & WindowAggregate instance added to the window
        // set
        WindowAggregate espWAggr = createWindowAggregateExpr(oc.getName() + "_WA");
        WindowNode aggrNode = new WindowNode(espWAggr);
        aggrNode.setInsertOnly(calcNode.canHaveInsertOnlyChildren());
        calcNode.addChild(aggrNode);

        Schema.Fields espWAggrSchemaFields = espWAggr.getSchema().getFields();
        for (ColumnShadow gbCol : winCtx.groupByColumns) {
            createAndAddField(espWAggrSchemaFields, aggrNode, gbCol.getName(), vsdToEspType(gbCol), true);
        }

        AllowedTypes aggrFieldType = vsdToEspType(oc);
        // Counting functions (N, NDISTINCT, NMISS) always yield integers, so the aggregate field
        // is INT_64 whatever the output column's type.
        if (COUNTING_AGGR_FUNCS.contains(oc.getAggrFunction())) {
            aggrFieldType = AllowedTypes.INT_64;
        }

        Field espAggrField = createAndAddField(espWAggrSchemaFields, aggrNode, oc.getName(), aggrFieldType, false);

        List<String> exprList = espWAggr.getOutput().getFieldExpr();
        exprList.add(createESPAggrExpression(oc.getAggrFunction(), espCompField.getName()));
        // Without a join left node the aggregate node itself is the last node of the chain.
        if (joinLeftNode == null)
            return aggrNode;
        return createJoinWindowNode(oc.getName() + "_WJ", joinLeftNode, aggrNode, winCtx.groupByColumns, ws,
                espAggrField);
    }

    /**
     * Creates an ESP join window node using the specified source nodes with the
     * specified left outer join keys and with all left and the right specified
     * columns copied to the output.
     * 
     * @param joinWinName
     * @param leftNode
     * @param rightNode
     * @param joinCols
     * @param ws
     * @param rightFields
     * @return
     */
    private WindowNode createJoinWindowNode(String joinWinName, WindowNode leftNode, WindowNode rightNode,
            List<ColumnShadow> joinCols, ScenarioWindowShadow ws, Field... rightFields) {
        WindowJoin espWJoin = createWindowJoinSelect(joinWinName);
        List<String[]> joinColTuples = new ArrayList<>(joinCols.size());
        List<String> joinColNameList = new ArrayList<>(joinCols.size());
        for (ColumnShadow jCol : joinCols) {
            joinColTuples.add(new String[] {jCol.getName(), jCol.getName()});
            joinColNameList.add(jCol.getName());
        }

        espWJoin.setJoin(createJoin(leftNode.espWindow, rightNode.espWindow, "leftouter", joinColTuples, ws.getType()));
        WindowNode joinWindowNode = new WindowNode(espWJoin);
        leftNode.addChild(joinWindowNode);
        rightNode.addChild(joinWindowNode);
        // The join is insert-only only if both inputs allow insert-only children.
        if (leftNode.canHaveInsertOnlyChildren() && rightNode.canHaveInsertOnlyChildren())
            joinWindowNode.setInsertOnly(true);

        List<WindowJoin.Output.FieldSelection> copiedFields = espWJoin.getOutput().getFieldSelection();
        List<String> leftNodeKeyFieldNames = leftNode.getKeyFieldNames();
        // Left key fields become join keys; every other left field is copied to the output,
        // followed by the given right fields.
        for (WindowField f : leftNode.fieldList) {
            if (leftNodeKeyFieldNames.contains(f.name)) {
                joinWindowNode.addField(f.name, f.type, true);
            } else if (!leftNodeKeyFieldNames.contains(f.name)) {
                copiedFields.add(createSelectionJoinField(joinWindowNode, true, f.name, f.name, f.type, false));
            }
        }

        for (Field f : rightFields) {
            copiedFields.add(createSelectionJoinField(joinWindowNode, false, f.getName(), f.getName(), f.getType(),
                    false));
        }
        return joinWindowNode;
    }

    private Set<String> processScenarios(ScenarioWindowShadow ws) {
        Context ctx = localCtx.get();
        WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());

        WindowNode ruleOutNode = null;
        List<ColumnShadow> joinCols;

        /*
         * if scenario window is transformation, then create the actions based on
         * primary keys, else if scenario window is rolling aggregation, then create the
         * actions based on transaction key ones, else joins are based on group bys.
         */
        if ("TRANSFORMATION".equals(ws.getType())) {
            // Join keys depend on the window type: primary keys for transformations, only the
            // transaction key for rolling aggregations, group-by columns otherwise.
            joinCols = winCtx.priKeyColumns;
        } else if ("ROLLING".equals(ws.getType())) {
            joinCols = new ArrayList<ColumnShadow>(1);
            joinCols.add(ws.getTransactionKeyColumn());
        } else {
            joinCols = winCtx.groupByColumns;
        }

        // Name list for all scenario outputs
        Set<String> allScenarioOutFieldNames = new HashSet<String>();

        List<ScenarioShadow> activeScenarios = getActiveScenarios(ws);

        Map<WindowNode, ScenarioShadow> rwvfNodesMap = new LinkedHashMap<WindowNode, ScenarioShadow>();

        if (activeScenarios.size() > 0) {
            WindowNode sNode = null;
            WindowUnion espWUnion = null;
            WindowNode unionNode = null;
            List<String> unionNodeFields = new ArrayList<String>();
            if (activeScenarios.size() > 1) {
                String unionWindowName = winCtx.window.getName() + "_OUT";
                espWUnion = createWindowUnion(unionWindowName);
                unionNode = new WindowNode(espWUnion);
            }

            Map<String, List<ActionShadow>> actionMap = new LinkedHashMap<String, List<ActionShadow>>();

            for (ScenarioShadow scenario : activeScenarios) {
                for (RuleShadow rule : scenario.getEvents()) {
                    for (ActionShadow action : rule.getActions()) {
                        String actionColName = action.getLhsColumn().getName();

                        allScenarioOutFieldNames.add(actionColName);
                        if (!actionMap.containsKey(actionColName)) {
                            actionMap.put(actionColName, new ArrayList<>());
                        }
                    }
                }
            }
            // A TreeMap orders output columns by name, so conditions are built in the same column
            // order for every scenario.
            Map<String, List<ActionShadow>> sortedActionMap = new TreeMap<>(actionMap);

            for (ScenarioShadow scenario : activeScenarios) {

                List<ScenarioAction> scenarioActions = new ArrayList<>();
                String noSpacesScenarioName = scenario.getName().replace(' ', '_');

                // sort the Rules for scenario based on execution order.
                Collections.sort(scenario.getEvents(), new Comparator<RuleShadow>() {
                    @Override
                    public int compare(RuleShadow o1, RuleShadow o2) {
                        return o1.getExecutionOrder().compareTo(o2.getExecutionOrder());
                    }

                });

                // The action lists are shared across scenarios and cleared here, so each scenario
                // starts with empty lists under the same sorted column names; without clearing,
                // actions of an earlier scenario would leak into this one.
                for (List<ActionShadow> list : sortedActionMap.values()) {

                    if (list != null) {
                        list.clear();
                    }
                }

                Iterator it = sortedActionMap.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    List<ActionShadow> asList = (ArrayList<ActionShadow>) (pair.getValue());
                    for (RuleShadow rule : scenario.getEvents()) {
                        for (ActionShadow action : rule.getActions()) {
                            if (action.getLhsColumn().getName().equals(pair.getKey().toString())) {
                                asList.add(action);

                            }
                        }
                    }

                    // A column that no action of this scenario sets still gets one placeholder
                    // action (rule is null) for each scenario that sets it, so every scenario
                    // produces every scenario output column and the union window sees matching
                    // schemas.
                    if (asList.size() > 0) {
                        sortedActionMap.put(pair.getKey().toString(), asList);
                    } else {
                        for (ScenarioShadow s : activeScenarios) {

                            for (RuleShadow r : s.getEvents()) {
                                for (ActionShadow as : r.getActions()) {
                                    if (as.getLhsColumn().getName().equals(pair.getKey().toString())) {
                                        ActionShadow nullAction = new ActionShadow();
                                        nullAction.setLhsColumn(as.getLhsColumn());
                                        asList.add(nullAction);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Each column's actions become one if / else if chain in execution order. For
                // three actions A, B, C the text is "if a return x", "else if b return y", "else
                // if c return z", and only the finished chain (at the last action, or the only
                // one) becomes a ScenarioAction.
                String scenarioCondition = "";
                it = sortedActionMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    List<ActionShadow> asList = (ArrayList<ActionShadow>) pair.getValue();
                    if (asList.size() > 0) {
                        int i = 0;
                        for (ActionShadow action : asList) {
                            String actionValue = "";
                            RuleShadow rule = action.getRule();
                            if (rule != null) {

                                actionValue = preProcessComplexExpression(action.getActionText(), ws);
                                if (actionValue.equals(".")) {
                                    actionValue = "null";
                                } else if (action.getLhsColumn().getDataType().equals(DataType.CHARACTER)) {
                                    actionValue = "MID(" + actionValue + ",1," + action.getLhsColumn().getDataLength()
                                            + ")";
                                }
                            }

                            if (i == 0) {
                                if (rule != null) {
                                    scenarioCondition = "if "
                                            + createConditionExpression(rule.getCondition(), ctx, ws) + " return "
                                            + actionValue.toString() + "\n";
                                } else {
                                    scenarioCondition = "null \n";
                                }

                                if (asList.size() == 1) {
                                    ScenarioAction scenarioAction = new ScenarioAction(scenario, scenarioCondition,
                                            action.getLhsColumn());
                                    scenarioActions.add(scenarioAction);
                                }
                            } else if (i == asList.size() - 1) {
                                if (rule != null) {
                                    scenarioCondition += "else if "
                                            + createConditionExpression(rule.getCondition(), ctx, ws) + " return "
                                            + actionValue.toString() + "\n";
                                } else {
                                    scenarioCondition += "null \n";
                                }

                                ScenarioAction scenarioAction = new ScenarioAction(scenario, scenarioCondition,
                                        action.getLhsColumn());

                                scenarioActions.add(scenarioAction);

                            } else {
                                if (rule != null) {

                                    scenarioCondition += "else if "
                                            + createConditionExpression(rule.getCondition(), ctx, ws) + " return "
                                            + actionValue.toString() + "\n";

                                } else {
                                    scenarioCondition += "null \n";
                                }
                            }
                            i++;

                        }

                    } else {
                        scenarioCondition = "null \n";
                        ScenarioAction scenarioAction = new ScenarioAction(scenario, scenarioCondition,
                                asList.get(0).getLhsColumn());
                        scenarioActions.add(scenarioAction);
                    }
                }
                // A compute window node produces a branch of scenario
                // outputs
                String windowComputeName = noSpacesScenarioName + "_" + scenario.getId() + "_WC";
                WindowNode sourceNode = winCtx.windowOutput;

                // The rewritten-function nodes are inserted before the scenario compute node so
                // the conditions, already rewritten to refer to generated columns, can read them
                // from the source.
                if (ctx.guardedSumExpression != null) {
                    sourceNode = this.createWindowComputeAndJoinNodesForRewrittenVSDFunctions(sourceNode, scenarioActions,
                            windowComputeName, joinCols, ws, "SUM_OR_MEAN");
                }

                if (ctx.roundFunction != null) {
                    sourceNode = this.createWindowComputeAndJoinNodesForRewrittenVSDFunctions(sourceNode, scenarioActions,
                            windowComputeName, joinCols, ws, "ROUND");
                }

                ruleOutNode = createWindowComputeNode(scenario, sourceNode, false, winCtx, scenarioActions,
                        windowComputeName, joinCols);

                if (activeScenarios.size() > 1) {
                    sNode = createWindowComputeNode(scenario, ruleOutNode, (activeScenarios.size() != 1),
                            winCtx, scenarioActions, windowComputeName + "_OUT", joinCols);
                    sNode.addChild(unionNode);
                }

                addInitializer(scenarioActions, ruleOutNode);

                // Union fields are collected by name; the first scenario that provides a field
                // decides its type and key flag.
                if (activeScenarios.size() > 1) {
                    for (WindowField field : ruleOutNode.fieldList) {
                        if (unionNodeFields.contains(field.name)) {
                            continue;
                        } else {
                            unionNode.addField(field.name, field.type, field.key);
                            unionNodeFields.add(field.name);
                        }
                    }
                }
            }

            // These expressions apply only to the current scenario window and are cleared so the
            // next window does not create rewritten-function nodes.
            ctx.guardedSumExpression = null;
            ctx.roundFunction = null;
            // With several scenarios the union node becomes the window output; with one, the
            // compute node does, and no union is created.
            if (activeScenarios.size() > 1) {
                winCtx.windowOutput = unionNode;
            } else {
                winCtx.windowOutput = ruleOutNode;
            }
        }

        return allScenarioOutFieldNames;
    }

    private void addInitializer(List<ScenarioAction> scenarioActions, WindowNode ruleOutNode) {
        Iterator<ScenarioAction> actionsIter = scenarioActions.iterator();
        while (actionsIter.hasNext()) {
            ScenarioAction action = actionsIter.next();
            // Only the first action with a dfExpression adds an initializer, so the compute window
            // gets at most one.
            if (action.dfExpression != null) {
                addDfInitializer((WindowCompute) ruleOutNode.espWindow, action.dfExpression);
                break;
            }
        }
    }

    private WindowNode createWindowComputeAndJoinNodesForRewrittenVSDFunctions(WindowNode sourceNode, List<ScenarioAction> scenarioActions,
            String windowComputeName, List<ColumnShadow> joinCols, ScenarioWindowShadow ws, String vsdFunction) {
        Iterator<ScenarioAction> actionsIter = scenarioActions.iterator();
        WindowCompute espWComp = null;
        WindowNode generatedComputeNode = null;
        String conditionTarget = null;
        Context ctx = localCtx.get();

        if(vsdFunction.equals("SUM_OR_MEAN"))
            conditionTarget = "(isnull(";
        else if(vsdFunction.equals("ROUND"))
            conditionTarget = "-floor(";
        
        while (actionsIter.hasNext()) {
            ScenarioAction action = actionsIter.next();
            String condition = action.getScenarioConditions();
            boolean foundIsNull = false;
            String delimiters = "\\r?\\n";
        
            String conditionsArray[] = condition.split(delimiters);
            // check each line of the scenario conditions for the rewritten function

            for(String cond : conditionsArray )
            {
                if(cond.contains(conditionTarget))
                    foundIsNull = true;
            }

            if(foundIsNull && espWComp == null)
            {
                // create a compute node that computes the rewritten function once
                espWComp = createWindowComputeExpr(windowComputeName+"_GEN");
                Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
                generatedComputeNode = new WindowNode(espWComp);
                sourceNode.addChild(generatedComputeNode);
                
                for (ColumnShadow column : joinCols) {
                    createAndAddField(espWCompSchemaFields, generatedComputeNode, column.getName(), vsdToEspType(column),
                            true);
                }
                // isnull(sas_Cummulative_x, 0) <  -> new_column(if(x < ...))
                // isnull(ROUND(y), 0) -> -floor(y*100.0)
                // For each case:
                // add new field in branch for new colum name, create var new_column
                // replace ((isnull(sas_Cummulative_x, 0)  for sum and means and - floor( for branch in scenario to new_column/value
                
                // construct lhs column name by finding colum name in paren and separate on space/parens
                String lhsColumnName = null;
                delimiters = "[\\s(,)]";
                for(String cond : conditionsArray )
                {
                    if(cond.contains(conditionTarget))
                    {
                        String tokens[] = cond.split(delimiters);
                        lhsColumnName = tokens[1];
                    }
                }
                // The token found in the condition is overwritten here, so the generated column
                // name always starts from "newColumn" and only getUniqueColumnName keeps repeated
                // calls apart.
                lhsColumnName = "newColumn";

                lhsColumnName = getUniqueColumnName(lhsColumnName + "_gen");
                // field holding the value of the rewritten function
                Field genField = createAndAddField(espWCompSchemaFields, generatedComputeNode, lhsColumnName, AllowedTypes.DOUBLE, false);
                List<String> exprList = espWComp.getOutput().getFieldExpr();
                if(vsdFunction.equals("SUM_OR_MEAN"))
                    exprList.add(ctx.guardedSumExpression);
                else if(vsdFunction.equals("ROUND"))
                    exprList.add(ctx.roundFunction);

                    
                for (ScenarioAction scenarioAction : scenarioActions)
                {
                    String scenarioCondition = scenarioAction.getScenarioConditions();

                    if(vsdFunction.equals("SUM_OR_MEAN"))
                        scenarioCondition = scenarioCondition.replace(ctx.guardedSumExpression, lhsColumnName);
                    else if(vsdFunction.equals("ROUND"))
                        scenarioCondition = scenarioCondition.replace(ctx.roundFunction, lhsColumnName);

                    scenarioAction.setScenarioConditions(scenarioCondition);
                }


                // The generated node is joined back to the source on joinCols, so the returned
                // node carries all source fields plus the generated field; later nodes must read
                // from this join, not from the original source.
                WindowNode joinNode = createJoinWindowNode(espWComp.getName()+"_WJ", sourceNode, generatedComputeNode, 
                        joinCols, ws, genField);
                sourceNode.addChild(joinNode);
                sourceNode = joinNode;
                
            }
        }
        return sourceNode;
    }

    private WindowNode createWindowComputeNode(
            ScenarioShadow scenario,
            WindowNode sourceNode,
            boolean isOutNode,
            WindowContext winCtx,
            List<ScenarioAction> scenarioActions,
            String windowComputeName,
            List<ColumnShadow> joinCols) {

        // this window node is responsible for calculation of scenario actions
        WindowCompute espWComp = createWindowComputeExpr(windowComputeName);
        WindowNode ruleOutNode = new WindowNode(espWComp);
        sourceNode.addChild(ruleOutNode);
        // The window was just created and its insert-only flag is not set here, so this normally
        // stays false unless the compute factory sets it.
        if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
            espWComp.setIndex(PindexTypes.PI_EMPTY);
        }
        Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();

        if ("TRANSFORMATION".equals(winCtx.window.getType())) {
            ColumnShadow shadow = winCtx.priKeyColumns.get(0);
        }

        // Collects the names of key fields so the output columns and expressions below skip them
        // and no column is emitted twice.
        List<String> priKeyList = new ArrayList<>();
        // add equijoin columns
        for (ColumnShadow pkCol : joinCols) {
            // VSD_SCENARIO_ID is always added separately below, so it is skipped here to avoid a
            // duplicate field.
            if (!pkCol.getName().equals("VSD_SCENARIO_ID")) {
                createAndAddField(espWCompSchemaFields, ruleOutNode, pkCol.getName(), vsdToEspType(pkCol), true);
                priKeyList.add(pkCol.getName());
            }
        }

        // The scenario id is a key only on the output node; elsewhere it is an ordinary field.
        createAndAddField(espWCompSchemaFields, ruleOutNode, "VSD_SCENARIO_ID", AllowedTypes.INT_64, isOutNode);
        createAndAddField(espWCompSchemaFields, ruleOutNode, "VSD_SCENARIO_NAME", AllowedTypes.STRING, false);

        // add all output columns of the window
        List<OutputColumnShadow> ocsList = winCtx.window.getOutputColumns();
        addComputeColumns(ocsList, priKeyList, espWCompSchemaFields, ruleOutNode);

        // add the scenario action columns
        for (ScenarioAction action : scenarioActions) {
            ColumnShadow actionCol = action.getActCol();
            createAndAddField(espWCompSchemaFields, ruleOutNode, actionCol.getName(), vsdToEspType(actionCol), false);
        }

        // define the expressions generating the output columns (new or passed on values)
        List<String> exprList = espWComp.getOutput().getFieldExpr();
        // Quoted so the name is emitted as a string literal in the expression; a name containing a
        // single quote is not escaped.
        String scenarioName = "'" + scenario.getName() + "'";


        // The output node has VSD_SCENARIO_ID as a key, so only non-key fields get expressions:
        // just the name. Other nodes emit the id value followed by the name. The expression order
        // must follow the non-key field order added above.
        if (isOutNode) {
            exprList.add(scenarioName);

        } else {
            exprList.add(scenario.getId().toString());
            exprList.add(scenarioName);
        }

        // Same filter and order as addComputeColumns, so each non-key output column gets exactly
        // one pass-through expression.
        for (OutputColumnShadow oc : ocsList) {
            if (!priKeyList.contains(oc.getName())) {
                exprList.add(oc.getName());
            }
        }

        // add the scenario conditions, or "null" where an action has none;
        // the output node passes the action columns on

        if (!isOutNode) {
            for (ScenarioAction action : scenarioActions) {
                String scenarioConditions = action.getScenarioConditions();
                if (scenarioConditions != null) {
                    exprList.add(scenarioConditions);
                } else {
                    exprList.add("null");
                }
            }
        } else {
            for (ScenarioAction action : scenarioActions) {
                exprList.add(action.getActionColName());
            }
        }
        return ruleOutNode;
    }

    /**
     * Adds one non-key field per output column not already in the key list; columns without a
     * scenario window default to DOUBLE.
     */
    private void addComputeColumns(List<OutputColumnShadow> ocsList, List<String> priKeyList, Schema.Fields espWCompSchemaFields, WindowNode ruleOutNode) {
        // add fields
        for (OutputColumnShadow oc : ocsList) {
            if (!priKeyList.contains(oc.getName())) {
                AllowedTypes type = null;
                if (oc.getScenarioWindow() == null) {
                    type = AllowedTypes.DOUBLE;
                } else {
                    type = vsdToEspType(oc);
                }
                createAndAddField(espWCompSchemaFields, ruleOutNode, oc.getName(), type, false);
            }
        }
    }

    private WindowNode createKeyAdjustComputeNode(WindowNode parentNode, String addlKeyField) {
        String pName = parentNode.espWindow.getName();
        // Drops the last three characters of the parent's window name before adding the suffix, so
        // a parent named "X_WC" gives "X_KEY_ADJ_WC"; a parent name shorter than three characters
        // throws StringIndexOutOfBoundsException.
        WindowCompute espWComp = createWindowComputeExpr(pName.substring(0, pName.length() - 3) + "_KEY_ADJ_WC");
        WindowNode keyAdjNode = new WindowNode(espWComp);
        // The insert-only flag is inherited only when the parent allows it; aggregate and join
        // parents never pass it on.
        keyAdjNode.setInsertOnly(parentNode.canHaveInsertOnlyChildren());
        // Insert-only windows get the empty index, since they hold no retained rows to look up by
        // key.
        if (Boolean.TRUE.equals(espWComp.isInsertOnly())) {
            espWComp.setIndex(PindexTypes.PI_EMPTY);
        }
        parentNode.addChild(keyAdjNode);
        Schema.Fields espWCompSchemaFields = espWComp.getSchema().getFields();
        List<String> exprList = espWComp.getOutput().getFieldExpr();
        // Copies every parent field in parent order, so the child schema lines up column for
        // column with the parent.
        for (WindowField f : parentNode.fieldList) {
            // the additional field becomes part of the key
            createAndAddField(espWCompSchemaFields, keyAdjNode, f.name, f.type, f.name.equalsIgnoreCase(addlKeyField) ? true : f.key);
            // Key fields, including the newly promoted one, are left out of the expression list;
            // only non-key fields get an output expression, matching the compute-window rule that
            // expressions cover non-key fields only.
            if (!Boolean.TRUE.equals(f.key) && !f.name.equalsIgnoreCase(addlKeyField)) {
                exprList.add(f.name);
            }
        }
        return keyAdjNode;
    }


    /**
     * The filter name gets the "_GLOBAL_WF" suffix and is made unique; the condition is built from
     * the window's filter condition.
     */
    private WindowNode createWindowFilterNode(ScenarioWindowShadow ws, WindowNode sourceNode) {
        Context ctx = localCtx.get();
        WindowContext winCtx = ctx.windowCtxMap.get(ws.getId());
        WindowConditionShadow wc = ws.getFilterCondition();
        String condition = createConditionExpression(wc, localCtx.get(), ws);
        WindowNode filterNode = new WindowNode(createWindowFilter(ws.getName() + "_GLOBAL_WF", condition));
        sourceNode.addChild(filterNode);
        // The child must be attached before this point only for the graph; the insert-only flag
        // depends only on the source node.
        filterNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
        if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly())) {
            filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
        }
        return filterNode;
    }

    private WindowNode createRuleFilterNode(RuleShadow rule, WindowNode sourceNode, String noSpacesScenarioName) {

        RuleConditionShadow rc = rule.getCondition();

        // The rule id keeps the filter name distinct per rule, and getUniqueWindowName still adds
        // a numeric suffix on clash.
        WindowNode filterNode = new WindowNode(createWindowFilter(noSpacesScenarioName + "_RULE_" + rule.getId() + "_WF", createConditionExpression(rc, localCtx.get(), null)));
        filterNode.setInsertOnly(sourceNode.canHaveInsertOnlyChildren());
        if (Boolean.TRUE.equals(filterNode.espWindow.isInsertOnly())) {
            filterNode.espWindow.setIndex(PindexTypes.PI_EMPTY);
        }
        // A filter passes rows through unchanged, so it takes the source node's fields as they
        // are.
        filterNode.addFields(sourceNode.fieldList);
        sourceNode.addChild(filterNode);
        return filterNode;
    }

    private void createAndAddJoinConditionFields(Conditions joinCond, String leftName, String rightName) {
        Conditions.Fields joinCondFields = OBJECT_FACTORY.createConditionsFields();
        joinCondFields.setLeft(leftName);
        joinCondFields.setRight(rightName);
        joinCond.getFields().add(joinCondFields);
    }

    private Join createJoin(WindowAttr leftSide, WindowAttr rightSide, String type, Conditions joinCond, String windowType) {
        Join espJoin = OBJECT_FACTORY.createJoin();
        espJoin.setType(type);
        // Non-rolling windows may regenerate join output; rolling windows suppress regeneration.
        espJoin.setUseSecondaryIndex(true);
        if ("ROLLING".equals(windowType)) {
            espJoin.setNoRegenerates(true);
        } else {
            espJoin.setNoRegenerates(false);
        }
        espJoin.setConditions(joinCond);
        return espJoin;
    }

    /**
     * Each tuple holds the left field name at index 0 and the right at index 1; a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    private Join createJoin(WindowAttr leftSide, WindowAttr rightSide, String type, List<String[]> joinFieldTuples, String windowType) {
        Conditions joinCond = OBJECT_FACTORY.createConditions();
        for (String[] jFields : joinFieldTuples) {
            createAndAddJoinConditionFields(joinCond, jFields[0], jFields[1]);
        }
        return createJoin(leftSide, rightSide, type, joinCond, windowType);
    }

    private WindowJoin.Output.FieldSelection createSelectionJoinField(WindowNode joinWindowNode, boolean leftSide, String sourceName, String targetName, AllowedTypes type, Boolean key) {
        WindowJoin.Output.FieldSelection jField = OBJECT_FACTORY.createWindowJoinOutputFieldSelection();
        jField.setName(targetName);
        // Join sources use the "l_" or "r_" prefix to say which input side supplies the field.
        jField.setSource((leftSide ? "l_" : "r_") + sourceName);
        joinWindowNode.addField(targetName, type, key);
        return jField;
    }

    private WindowAggregate createWindowAggregateExpr(String name) {
        WindowAggregate espWAggr = OBJECT_FACTORY.createWindowAggregate();
        espWAggr.setName(getUniqueWindowName(name));
        espWAggr.setSchema(OBJECT_FACTORY.createSchema());
        espWAggr.getSchema().setFields(OBJECT_FACTORY.createSchemaFields());
        espWAggr.setOutput(OBJECT_FACTORY.createWindowAggregateOutput());
        // The name is registered so later requests for the same name get a suffix; the window is
        // also appended to the query's window list in creation order.
        localCtx.get().existingEspWindowNames.add(espWAggr.getName());
        localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWAggr);
        return espWAggr;
    }

    private Field createAndAddField(Schema.Fields schemaFields, WindowNode windowNode, String name, AllowedTypes type, boolean isKey) {
        Field field = OBJECT_FACTORY.createField();
        schemaFields.getField().add(field);
        field.setName(name);
        field.setType(type);
        field.setKey(isKey);
        windowNode.addField(name, type, isKey);
        // Column names are recorded as given, not upper-cased, while the uniqueness checks
        // upper-case the requested name, so a mixed-case name is never matched.
        localCtx.get().existingEspColumnNames.add(name);
        return field;
    }

    private WindowJoin createWindowJoinExpr(String name) {
        WindowJoin espWJoin = OBJECT_FACTORY.createWindowJoin();
        espWJoin.setName(getUniqueWindowName(name));
        espWJoin.setOutput(OBJECT_FACTORY.createWindowJoinOutput());
        localCtx.get().existingEspWindowNames.add(espWJoin.getName());
        localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWJoin);
        return espWJoin;
    }

    private WindowJoin createWindowJoinSelect(String name) {
        WindowJoin espWJoin = OBJECT_FACTORY.createWindowJoin();
        espWJoin.setName(getUniqueWindowName(name));
        espWJoin.setOutput(OBJECT_FACTORY.createWindowJoinOutput());
        localCtx.get().existingEspWindowNames.add(espWJoin.getName());
        localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWJoin);
        return espWJoin;
    }

    private WindowFilter createWindowFilter(String name, String expression) {
        WindowFilter espWFilter = OBJECT_FACTORY.createWindowFilter();
        espWFilter.setName(getUniqueWindowName(name));
        espWFilter.setExpression(expression);
        localCtx.get().existingEspWindowNames.add(espWFilter.getName());
        localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWFilter);
        return espWFilter;
    }

    private WindowCompute createWindowComputeExpr(String name) {
        WindowCompute espWComp = OBJECT_FACTORY.createWindowCompute();
        espWComp.setName(getUniqueWindowName(name));
        espWComp.setSchema(OBJECT_FACTORY.createSchema());
        espWComp.getSchema().setFields(OBJECT_FACTORY.createSchemaFields());
        espWComp.setOutput(OBJECT_FACTORY.createWindowComputeOutput());
        localCtx.get().existingEspWindowNames.add(espWComp.getName());
        localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWComp);
        return espWComp;
    }

    private WindowUnion createWindowUnion(String name) {
        WindowUnion espWUnion = OBJECT_FACTORY.createWindowUnion();
        espWUnion.setName(getUniqueWindowName(name));
        localCtx.get().existingEspWindowNames.add(espWUnion.getName());
        localCtx.get().espQuery.getWindows().getWindowSourceOrWindowCopyOrWindowAggregate().add(espWUnion);
        return espWUnion;
    }

    private WindowJoin.Output.FieldExpr createJoinExprOutputFieldExpr(WindowField field, boolean sourcedFromRight) {
        WindowJoin.Output.FieldExpr fExpr = OBJECT_FACTORY.createWindowJoinOutputFieldExpr();
        fExpr.setName(field.name);
        fExpr.setType(field.type);
        fExpr.setValue((sourcedFromRight ? "r_" : "l_") + field.name);
        return fExpr;
    }

    private int findWindowFieldInList(List<WindowField> fieldList, String name) {
        for (int i = 0; i < fieldList.size(); i++) {
            WindowField f = fieldList.get(i);
            if (f.name.equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Names are upper-cased; on a clash a suffix is appended, e.g. "A_WF" taken gives "A_WF_1",
     * then "A_WF_2", and so on.
     */
    private String getUniqueWindowName(String requestedName) {
        String retName = requestedName.toUpperCase();
        if (localCtx.get().existingEspWindowNames.contains(retName)) {
            return getUniqueWindowName(retName, 1);
        } else {
            return retName;
        }
    }

    /**
     * The suffix is applied to the original name each time, so retries give "_1", "_2" rather than
     * "_1_2".
     */
    private String getUniqueWindowName(String requestedName, int suffix) {
        String retName = (requestedName + "_" + suffix).toUpperCase();
        if (localCtx.get().existingEspWindowNames.contains(retName)) {
            suffix++;
            return getUniqueWindowName(requestedName, suffix);
        } else {
            return retName;
        }
    }

    private String getUniqueColumnName(String requestedName) {
        String retName = requestedName.toUpperCase();
        if (localCtx.get().existingEspColumnNames.contains(retName)) {
            // Calls the window-name variant, so the first retry is checked against window names
            // and gets the "_1" form.
            return getUniqueWindowName(retName, 1);
        } else {
            return retName;
        }
    }

    /**
     * Appends the suffix without a separator, e.g. "COL" gives "COL1", "COL2".
     */
    private String getUniqueColumnName(String requestedName, int suffix) {
        String retName = (requestedName + suffix).toUpperCase();
        if (localCtx.get().existingEspColumnNames.contains(retName)) {
            suffix++;
            return getUniqueColumnName(requestedName, suffix);
        } else {
            return retName;
        }
    }
}
