package com.ralnoro.vsm.esp.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.ralnoro.vsm.esp.model package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Empty namespace URI; these names must match the XmlElementDecl names below, or the factory
     * methods build elements the reader does not know.
     */
    private final static QName _Expression_QNAME = new QName("", "expression");
    private final static QName _SchemaString_QNAME = new QName("", "schema-string");
    private final static QName _Logic_QNAME = new QName("", "logic");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ralnoro.vsm.esp.model
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Schema }
     * 
     */
    public Schema createSchema() {
        // Each factory method returns a new, empty instance with all fields null or 0; lists are
        // created later by their getters.
        return new Schema();
    }

    /**
     * Create an instance of {@link WindowAggregate }
     * 
     */
    public WindowAggregate createWindowAggregate() {
        return new WindowAggregate();
    }

    /**
     * Create an instance of {@link WindowCompute }
     * 
     */
    public WindowCompute createWindowCompute() {
        return new WindowCompute();
    }

    /**
     * Create an instance of {@link Conditions }
     * 
     */
    public Conditions createConditions() {
        return new Conditions();
    }

    /**
     * Create an instance of {@link WindowJoin }
     * 
     */
    public WindowJoin createWindowJoin() {
        return new WindowJoin();
    }

    /**
     * Create an instance of {@link WindowFilter }
     * 
     */
    public WindowFilter createWindowFilter() {
        return new WindowFilter();
    }

    /**
     * Create an instance of {@link WindowProcedural }
     * 
     */
    public WindowProcedural createWindowProcedural() {
        return new WindowProcedural();
    }

    /**
     * Create an instance of {@link Pattern }
     * 
     */
    public Pattern createPattern() {
        return new Pattern();
    }

    /**
     * Create an instance of {@link Contquery }
     * 
     */
    public Contquery createContquery() {
        return new Contquery();
    }

    /**
     * Create an instance of {@link ProjectConnectors }
     * 
     */
    public ProjectConnectors createProjectConnectors() {
        return new ProjectConnectors();
    }

    /**
     * Create an instance of {@link ProjectConnectors.Edges }
     * 
     */
    public ProjectConnectors.Edges createProjectConnectorsEdges() {
        // Nested classes are built through their static nested type, so no outer instance is
        // needed.
        return new ProjectConnectors.Edges();
    }

    /**
     * Create an instance of {@link Pattern.Output }
     * 
     */
    public Pattern.Output createPatternOutput() {
        return new Pattern.Output();
    }

    /**
     * Create an instance of {@link WindowJoin.Output }
     * 
     */
    public WindowJoin.Output createWindowJoinOutput() {
        return new WindowJoin.Output();
    }

    /**
     * Create an instance of {@link WindowCompute.Output }
     * 
     */
    public WindowCompute.Output createWindowComputeOutput() {
        return new WindowCompute.Output();
    }

    /**
     * Create an instance of {@link WindowAggregate.Output }
     * 
     */
    public WindowAggregate.Output createWindowAggregateOutput() {
        return new WindowAggregate.Output();
    }

    /**
     * Create an instance of {@link Schema.Fields }
     * 
     */
    public Schema.Fields createSchemaFields() {
        return new Schema.Fields();
    }

    /**
     * Create an instance of {@link Timefield }
     * 
     */
    public Timefield createTimefield() {
        return new Timefield();
    }

    /**
     * Create an instance of {@link Connectors }
     * 
     */
    public Connectors createConnectors() {
        return new Connectors();
    }

    /**
     * Create an instance of {@link Connector }
     * 
     */
    public Connector createConnector() {
        return new Connector();
    }

    /**
     * Create an instance of {@link Properties }
     * 
     */
    public Properties createProperties() {
        return new Properties();
    }

    /**
     * Create an instance of {@link Property }
     * 
     */
    public Property createProperty() {
        return new Property();
    }

    /**
     * Create an instance of {@link WindowSource }
     * 
     */
    public WindowSource createWindowSource() {
        return new WindowSource();
    }

    /**
     * Create an instance of {@link WindowAttr }
     * 
     */
    public WindowAttr createWindowAttr() {
        return new WindowAttr();
    }

    /**
     * Create an instance of {@link SplitterExpr }
     * 
     */
    public SplitterExpr createSplitterExpr() {
        return new SplitterExpr();
    }

    /**
     * Create an instance of {@link ExprInitialize }
     * 
     */
    public ExprInitialize createExprInitialize() {
        return new ExprInitialize();
    }

    /**
     * Create an instance of {@link Initializer }
     * 
     */
    public Initializer createInitializer() {
        return new Initializer();
    }

    /**
     * Create an instance of {@link Udfs }
     * 
     */
    public Udfs createUdfs() {
        return new Udfs();
    }

    /**
     * Create an instance of {@link Udf }
     * 
     */
    public Udf createUdf() {
        return new Udf();
    }

    /**
     * Create an instance of {@link SplitterPlug }
     * 
     */
    public SplitterPlug createSplitterPlug() {
        return new SplitterPlug();
    }

    /**
     * Create an instance of {@link Retention }
     * 
     */
    public Retention createRetention() {
        return new Retention();
    }

    /**
     * Create an instance of {@link Projects }
     * 
     */
    public Projects createProjects() {
        return new Projects();
    }

    /**
     * Create an instance of {@link Project }
     * 
     */
    public Project createProject() {
        return new Project();
    }

    /**
     * Create an instance of {@link Contqueries }
     * 
     */
    public Contqueries createContqueries() {
        return new Contqueries();
    }

    /**
     * Create an instance of {@link Windows }
     * 
     */
    public Windows createWindows() {
        return new Windows();
    }

    /**
     * Create an instance of {@link WindowCopy }
     * 
     */
    public WindowCopy createWindowCopy() {
        return new WindowCopy();
    }

    /**
     * Create an instance of {@link ContextPlugin }
     * 
     */
    public ContextPlugin createContextPlugin() {
        return new ContextPlugin();
    }

    /**
     * Create an instance of {@link Join }
     * 
     */
    public Join createJoin() {
        return new Join();
    }

    /**
     * Create an instance of {@link Conditions.Fields }
     * 
     */
    public Conditions.Fields createConditionsFields() {
        return new Conditions.Fields();
    }

    /**
     * Create an instance of {@link WindowFilter.Plugin }
     * 
     */
    public WindowFilter.Plugin createWindowFilterPlugin() {
        return new WindowFilter.Plugin();
    }

    /**
     * Create an instance of {@link WindowUnion }
     * 
     */
    public WindowUnion createWindowUnion() {
        return new WindowUnion();
    }

    /**
     * Create an instance of {@link WindowProcedural.Plugin }
     * 
     */
    public WindowProcedural.Plugin createWindowProceduralPlugin() {
        return new WindowProcedural.Plugin();
    }

    /**
     * Create an instance of {@link Ds2Code }
     * 
     */
    public Ds2Code createDs2Code() {
        return new Ds2Code();
    }

    /**
     * Create an instance of {@link WindowPattern }
     * 
     */
    public WindowPattern createWindowPattern() {
        return new WindowPattern();
    }

    /**
     * Create an instance of {@link WindowAttrNoIO }
     * 
     */
    public WindowAttrNoIO createWindowAttrNoIO() {
        return new WindowAttrNoIO();
    }

    /**
     * Create an instance of {@link Patterns }
     * 
     */
    public Patterns createPatterns() {
        return new Patterns();
    }

    /**
     * Create an instance of {@link Events }
     * 
     */
    public Events createEvents() {
        return new Events();
    }

    /**
     * Create an instance of {@link Event }
     * 
     */
    public Event createEvent() {
        return new Event();
    }

    /**
     * Create an instance of {@link Timefields }
     * 
     */
    public Timefields createTimefields() {
        return new Timefields();
    }

    /**
     * Create an instance of {@link WindowTextcontext }
     * 
     */
    public WindowTextcontext createWindowTextcontext() {
        return new WindowTextcontext();
    }

    /**
     * Create an instance of {@link Contquery.Edges }
     * 
     */
    public Contquery.Edges createContqueryEdges() {
        return new Contquery.Edges();
    }

    /**
     * Create an instance of {@link ConnectorGroups }
     * 
     */
    public ConnectorGroups createConnectorGroups() {
        return new ConnectorGroups();
    }

    /**
     * Create an instance of {@link ConnectorGroup }
     * 
     */
    public ConnectorGroup createConnectorGroup() {
        return new ConnectorGroup();
    }

    /**
     * Create an instance of {@link ConnectorEntry }
     * 
     */
    public ConnectorEntry createConnectorEntry() {
        return new ConnectorEntry();
    }

    /**
     * Create an instance of {@link Edge }
     * 
     */
    public Edge createEdge() {
        return new Edge();
    }

    /**
     * Create an instance of {@link Engine }
     * 
     */
    public Engine createEngine() {
        return new Engine();
    }

    /**
     * Create an instance of {@link EspServer }
     * 
     */
    public EspServer createEspServer() {
        return new EspServer();
    }

    /**
     * Create an instance of {@link Field }
     * 
     */
    public Field createField() {
        return new Field();
    }

    /**
     * Create an instance of {@link ProjectConnectors.Edges.Edge }
     * 
     */
    public ProjectConnectors.Edges.Edge createProjectConnectorsEdgesEdge() {
        // Three levels deep; the factory method name joins all the enclosing class names.
        return new ProjectConnectors.Edges.Edge();
    }

    /**
     * Create an instance of {@link Pattern.Output.FieldExpr }
     * 
     */
    public Pattern.Output.FieldExpr createPatternOutputFieldExpr() {
        return new Pattern.Output.FieldExpr();
    }

    /**
     * Create an instance of {@link Pattern.Output.FieldSelection }
     * 
     */
    public Pattern.Output.FieldSelection createPatternOutputFieldSelection() {
        return new Pattern.Output.FieldSelection();
    }

    /**
     * Create an instance of {@link WindowJoin.Output.FieldExpr }
     * 
     */
    public WindowJoin.Output.FieldExpr createWindowJoinOutputFieldExpr() {
        return new WindowJoin.Output.FieldExpr();
    }

    /**
     * Create an instance of {@link WindowJoin.Output.FieldPlug }
     * 
     */
    public WindowJoin.Output.FieldPlug createWindowJoinOutputFieldPlug() {
        return new WindowJoin.Output.FieldPlug();
    }

    /**
     * Create an instance of {@link WindowJoin.Output.FieldSelection }
     * 
     */
    public WindowJoin.Output.FieldSelection createWindowJoinOutputFieldSelection() {
        return new WindowJoin.Output.FieldSelection();
    }

    /**
     * Create an instance of {@link WindowCompute.Output.FieldPlug }
     * 
     */
    public WindowCompute.Output.FieldPlug createWindowComputeOutputFieldPlug() {
        return new WindowCompute.Output.FieldPlug();
    }

    /**
     * Create an instance of {@link WindowAggregate.Output.FieldPlug }
     * 
     */
    public WindowAggregate.Output.FieldPlug createWindowAggregateOutputFieldPlug() {
        return new WindowAggregate.Output.FieldPlug();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "expression")
    public JAXBElement<String> createExpression(String value) {
        // A null scope makes this a global element usable anywhere; the value may be null.
        return new JAXBElement<String>(_Expression_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "schema-string")
    public JAXBElement<String> createSchemaString(String value) {
        // Same pattern as createExpression, with the schema-string element name.
        return new JAXBElement<String>(_SchemaString_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "logic")
    public JAXBElement<String> createLogic(String value) {
        // Same pattern as createExpression, with the logic element name.
        return new JAXBElement<String>(_Logic_QNAME, String.class, null, value);
    }

}
