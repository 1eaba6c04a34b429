package com.ralnoro.vsm.esp.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.ralnoro.vsm.esp.model package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * All element names use the empty namespace, matching the unqualified names in the schema.
     */
    private final static QName _To_QNAME = new QName("", "to");
    private final static QName _Phone_QNAME = new QName("", "phone");
    private final static QName _Generate_QNAME = new QName("", "generate");
    private final static QName _Passphrase_QNAME = new QName("", "passphrase");
    private final static QName _Gateway_QNAME = new QName("", "gateway");
    private final static QName _LeftFields_QNAME = new QName("", "left-fields");
    private final static QName _Recipients_QNAME = new QName("", "recipients");
    private final static QName _Subject_QNAME = new QName("", "subject");
    private final static QName _RightFields_QNAME = new QName("", "right-fields");
    private final static QName _From_QNAME = new QName("", "from");
    private final static QName _UseJson_QNAME = new QName("", "use-json");
    private final static QName _Logic_QNAME = new QName("", "logic");
    private final static QName _Xpath_QNAME = new QName("", "xpath");
    private final static QName _Sender_QNAME = new QName("", "sender");
    private final static QName _Certificate_QNAME = new QName("", "certificate");
    private final static QName _Json_QNAME = new QName("", "json");
    private final static QName _Deliver_QNAME = new QName("", "deliver");
    private final static QName _Description_QNAME = new QName("", "description");
    private final static QName _UseXml_QNAME = new QName("", "use-xml");
    /**
     * The constant name follows the scoped element it serves, but the XML name is just field-expr;
     * the scope is set in the factory method at the end.
     */
    private final static QName _WindowJoinOutputFieldExpr_QNAME = new QName("", "field-expr");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.ralnoro.vsm.esp.model
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Expressions }
     * 
     */
    public Expressions createExpressions() {
        return new Expressions();
    }

    /**
     * Create an instance of {@link FunctionContext }
     * 
     */
    public FunctionContext createFunctionContext() {
        return new FunctionContext();
    }

    /**
     * Create an instance of {@link Schema }
     * 
     */
    public Schema createSchema() {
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
     * Create an instance of {@link Pattern }
     * 
     */
    public Pattern createPattern() {
        return new Pattern();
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
        return new ProjectConnectors.Edges();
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
     * Create an instance of {@link Pattern.Output }
     * 
     */
    public Pattern.Output createPatternOutput() {
        return new Pattern.Output();
    }

    /**
     * Create an instance of {@link WindowAggregate.Output }
     * 
     */
    public WindowAggregate.Output createWindowAggregateOutput() {
        return new WindowAggregate.Output();
    }

    /**
     * Create an instance of {@link Smtp }
     * 
     */
    public Smtp createSmtp() {
        return new Smtp();
    }

    /**
     * Create an instance of {@link Timefield }
     * 
     */
    public Timefield createTimefield() {
        return new Timefield();
    }

    /**
     * Create an instance of {@link PropertyJson }
     * 
     */
    public PropertyJson createPropertyJson() {
        return new PropertyJson();
    }

    /**
     * Create an instance of {@link Timefields }
     * 
     */
    public Timefields createTimefields() {
        return new Timefields();
    }

    /**
     * Create an instance of {@link EventLoops }
     * 
     */
    public EventLoops createEventLoops() {
        return new EventLoops();
    }

    /**
     * Create an instance of {@link EventLoopXml }
     * 
     */
    public EventLoopXml createEventLoopXml() {
        return new EventLoopXml();
    }

    /**
     * Create an instance of {@link Expressions.Expression }
     * 
     */
    public Expressions.Expression createExpressionsExpression() {
        return new Expressions.Expression();
    }

    /**
     * Create an instance of {@link FunctionContext.Properties }
     * 
     */
    public FunctionContext.Properties createFunctionContextProperties() {
        return new FunctionContext.Properties();
    }

    /**
     * Create an instance of {@link Functions }
     * 
     */
    public Functions createFunctions() {
        return new Functions();
    }

    /**
     * Create an instance of {@link Function }
     * 
     */
    public Function createFunction() {
        return new Function();
    }

    /**
     * Create an instance of {@link EventLoopJson }
     * 
     */
    public EventLoopJson createEventLoopJson() {
        return new EventLoopJson();
    }

    /**
     * Create an instance of {@link WindowTextcategory }
     * 
     */
    public WindowTextcategory createWindowTextcategory() {
        return new WindowTextcategory();
    }

    /**
     * Create an instance of {@link WindowAttrNoIO }
     * 
     */
    public WindowAttrNoIO createWindowAttrNoIO() {
        return new WindowAttrNoIO();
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
     * Create an instance of {@link FinalizedCallback }
     * 
     */
    public FinalizedCallback createFinalizedCallback() {
        return new FinalizedCallback();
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
     * Create an instance of {@link Schema.Fields }
     * 
     */
    public Schema.Fields createSchemaFields() {
        return new Schema.Fields();
    }

    /**
     * Create an instance of {@link PropertyList }
     * 
     */
    public PropertyList createPropertyList() {
        return new PropertyList();
    }

    /**
     * Create an instance of {@link WindowAttr }
     * 
     */
    public WindowAttr createWindowAttr() {
        return new WindowAttr();
    }

    /**
     * Create an instance of {@link SchemaString }
     * 
     */
    public SchemaString createSchemaString() {
        return new SchemaString();
    }

    /**
     * Create an instance of {@link Event }
     * 
     */
    public Event createEvent() {
        return new Event();
    }

    /**
     * Create an instance of {@link PropertySet }
     * 
     */
    public PropertySet createPropertySet() {
        return new PropertySet();
    }

    /**
     * Create an instance of {@link WindowNotification }
     * 
     */
    public WindowNotification createWindowNotification() {
        return new WindowNotification();
    }

    /**
     * Create an instance of {@link WindowAttrNoIONoIDX }
     * 
     */
    public WindowAttrNoIONoIDX createWindowAttrNoIONoIDX() {
        return new WindowAttrNoIONoIDX();
    }

    /**
     * Create an instance of {@link DeliveryChannels }
     * 
     */
    public DeliveryChannels createDeliveryChannels() {
        return new DeliveryChannels();
    }

    /**
     * Create an instance of {@link Email }
     * 
     */
    public Email createEmail() {
        return new Email();
    }

    /**
     * Create an instance of {@link EmailInfo }
     * 
     */
    public EmailInfo createEmailInfo() {
        return new EmailInfo();
    }

    /**
     * Create an instance of {@link EmailContents }
     * 
     */
    public EmailContents createEmailContents() {
        return new EmailContents();
    }

    /**
     * Create an instance of {@link TextContent }
     * 
     */
    public TextContent createTextContent() {
        return new TextContent();
    }

    /**
     * Create an instance of {@link HtmlContent }
     * 
     */
    public HtmlContent createHtmlContent() {
        return new HtmlContent();
    }

    /**
     * Create an instance of {@link ImageContent }
     * 
     */
    public ImageContent createImageContent() {
        return new ImageContent();
    }

    /**
     * Create an instance of {@link Sms }
     * 
     */
    public Sms createSms() {
        return new Sms();
    }

    /**
     * Create an instance of {@link SmsInfo }
     * 
     */
    public SmsInfo createSmsInfo() {
        return new SmsInfo();
    }

    /**
     * Create an instance of {@link SmsContents }
     * 
     */
    public SmsContents createSmsContents() {
        return new SmsContents();
    }

    /**
     * Create an instance of {@link Mms }
     * 
     */
    public Mms createMms() {
        return new Mms();
    }

    /**
     * Create an instance of {@link MmsInfo }
     * 
     */
    public MmsInfo createMmsInfo() {
        return new MmsInfo();
    }

    /**
     * Create an instance of {@link MmsContents }
     * 
     */
    public MmsContents createMmsContents() {
        return new MmsContents();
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
     * Create an instance of {@link Engine }
     * 
     */
    public Engine createEngine() {
        return new Engine();
    }

    /**
     * Create an instance of {@link HttpServers }
     * 
     */
    public HttpServers createHttpServers() {
        return new HttpServers();
    }

    /**
     * Create an instance of {@link HttpAdminServer }
     * 
     */
    public HttpAdminServer createHttpAdminServer() {
        return new HttpAdminServer();
    }

    /**
     * Create an instance of {@link Ssl }
     * 
     */
    public Ssl createSsl() {
        return new Ssl();
    }

    /**
     * Create an instance of {@link HttpPubsubServer }
     * 
     */
    public HttpPubsubServer createHttpPubsubServer() {
        return new HttpPubsubServer();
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
     * Create an instance of {@link DsInitialize }
     * 
     */
    public DsInitialize createDsInitialize() {
        return new DsInitialize();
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
     * Create an instance of {@link WindowSource }
     * 
     */
    public WindowSource createWindowSource() {
        return new WindowSource();
    }

    /**
     * Create an instance of {@link Retention }
     * 
     */
    public Retention createRetention() {
        return new Retention();
    }

    /**
     * Create an instance of {@link WindowCopy }
     * 
     */
    public WindowCopy createWindowCopy() {
        return new WindowCopy();
    }

    /**
     * Create an instance of {@link WindowCompute.ContextPlugin }
     * 
     */
    public WindowCompute.ContextPlugin createWindowComputeContextPlugin() {
        return new WindowCompute.ContextPlugin();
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
     * Create an instance of {@link WindowProcedural.ContextPlugin }
     * 
     */
    public WindowProcedural.ContextPlugin createWindowProceduralContextPlugin() {
        return new WindowProcedural.ContextPlugin();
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
     * Create an instance of {@link DsCode }
     * 
     */
    public DsCode createDsCode() {
        return new DsCode();
    }

    /**
     * Create an instance of {@link WindowPattern }
     * 
     */
    public WindowPattern createWindowPattern() {
        return new WindowPattern();
    }

    /**
     * Create an instance of {@link WindowTextcontext }
     * 
     */
    public WindowTextcontext createWindowTextcontext() {
        return new WindowTextcontext();
    }

    /**
     * Create an instance of {@link WindowCounter }
     * 
     */
    public WindowCounter createWindowCounter() {
        return new WindowCounter();
    }

    /**
     * Create an instance of {@link WindowFunctional }
     * 
     */
    public WindowFunctional createWindowFunctional() {
        return new WindowFunctional();
    }

    /**
     * Create an instance of {@link WindowTextsentiment }
     * 
     */
    public WindowTextsentiment createWindowTextsentiment() {
        return new WindowTextsentiment();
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
     * Create an instance of {@link PropertyString }
     * 
     */
    public PropertyString createPropertyString() {
        return new PropertyString();
    }

    /**
     * Create an instance of {@link Edge }
     * 
     */
    public Edge createEdge() {
        return new Edge();
    }

    /**
     * Create an instance of {@link Field }
     * 
     */
    public Field createField() {
        return new Field();
    }

    /**
     * Create an instance of {@link PropertyMap }
     * 
     */
    public PropertyMap createPropertyMap() {
        return new PropertyMap();
    }

    /**
     * Create an instance of {@link PropertyXml }
     * 
     */
    public PropertyXml createPropertyXml() {
        return new PropertyXml();
    }

    /**
     * Create an instance of {@link ProjectConnectors.Edges.Edge }
     * 
     */
    public ProjectConnectors.Edges.Edge createProjectConnectorsEdgesEdge() {
        return new ProjectConnectors.Edges.Edge();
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
    @XmlElementDecl(namespace = "", name = "to")
    public JAXBElement<String> createTo(String value) {
        // A null scope makes this a global element declaration that can appear anywhere an element
        // named to is allowed.
        return new JAXBElement<String>(_To_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "phone")
    public JAXBElement<String> createPhone(String value) {
        return new JAXBElement<String>(_Phone_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "generate")
    public JAXBElement<String> createGenerate(String value) {
        return new JAXBElement<String>(_Generate_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "passphrase")
    public JAXBElement<String> createPassphrase(String value) {
        // The value is held as plain text in the element, exactly as given.
        return new JAXBElement<String>(_Passphrase_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "gateway")
    public JAXBElement<String> createGateway(String value) {
        return new JAXBElement<String>(_Gateway_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "left-fields")
    public JAXBElement<String> createLeftFields(String value) {
        return new JAXBElement<String>(_LeftFields_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "recipients")
    public JAXBElement<String> createRecipients(String value) {
        return new JAXBElement<String>(_Recipients_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "subject")
    public JAXBElement<String> createSubject(String value) {
        return new JAXBElement<String>(_Subject_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "right-fields")
    public JAXBElement<String> createRightFields(String value) {
        return new JAXBElement<String>(_RightFields_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "from")
    public JAXBElement<String> createFrom(String value) {
        return new JAXBElement<String>(_From_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "use-json")
    public JAXBElement<String> createUseJson(String value) {
        return new JAXBElement<String>(_UseJson_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "logic")
    public JAXBElement<String> createLogic(String value) {
        return new JAXBElement<String>(_Logic_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "xpath")
    public JAXBElement<String> createXpath(String value) {
        return new JAXBElement<String>(_Xpath_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "sender")
    public JAXBElement<String> createSender(String value) {
        return new JAXBElement<String>(_Sender_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "certificate")
    public JAXBElement<String> createCertificate(String value) {
        return new JAXBElement<String>(_Certificate_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "json")
    public JAXBElement<String> createJson(String value) {
        return new JAXBElement<String>(_Json_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "deliver")
    public JAXBElement<String> createDeliver(String value) {
        // Shares the name deliver with the field in Mms, but this declares a global element of
        // type String.
        return new JAXBElement<String>(_Deliver_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "description")
    public JAXBElement<String> createDescription(String value) {
        return new JAXBElement<String>(_Description_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "use-xml")
    public JAXBElement<String> createUseXml(String value) {
        return new JAXBElement<String>(_UseXml_QNAME, String.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link WindowJoin.Output.FieldExpr }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "field-expr", scope = WindowJoin.Output.class)
    public JAXBElement<WindowJoin.Output.FieldExpr> createWindowJoinOutputFieldExpr(WindowJoin.Output.FieldExpr value) {
        // Scoped to WindowJoin.Output, so this declaration applies only to a field-expr element
        // inside that class, and a field-expr found elsewhere is not bound by it.
        return new JAXBElement<WindowJoin.Output.FieldExpr>(_WindowJoinOutputFieldExpr_QNAME, WindowJoin.Output.FieldExpr.class, WindowJoin.Output.class, value);
    }

}
