/*
 * Resolves relational expressions against XML sources by SAX-parsing the data into relation pools.
 * For a relation-model expression, execute goes through getResultRelation, which first sets the
 * schema, connection and relation model fields. That result is reused if the schema still holds it
 * open; otherwise getResult picks the models to parse, parses the connection URL once through
 * parseToGetResult and stores each pool in the schema by qualified name. The two getAllResultSets
 * overloads build a fresh parser from an instance source or from SOAP responses. cancel only
 * reaches the parser built by the latest getAllResultSets call.
 */
package com.mirevo.dataservice.expression.executor;

import com.mirevo.dataservice.api.expression.relational.IRelationModelExpression;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.api.schema.relational.datasource.xml.JXmlConnection;
import com.mirevo.dataservice.api.schema.relational.datasource.xml.JXmlRelationModel;
import com.mirevo.dataservice.api.schema.relational.datasource.xml.JXmlSchema;
import com.mirevo.dataservice.expression.context.IContextable;
import com.mirevo.dataservice.expression.context.implement.VRelation;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.datasource.xml.SaxParseProcess;
import com.mirevo.dataservice.relational.swap.RelationPool;
import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import com.mirevo.util.JRLog;
import com.mirevo.webservice.policy.Policy;
import com.mirevo.webservice.policy.PolicyException;
import com.mirevo.webservice.policy.PolicyMap;
import com.mirevo.webservice.policy.PolicyMapKey;
import com.mirevo.webservice.policy.processor.Merger;
import com.mirevo.webservice.security.api.WSSecurityContext;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.xml.namespace.QName;

import jet.dataengine.api.DSException;
import jet.dataengine.api.datasource.xml.InstanceSOAPInfo;
import jet.dataengine.api.datasource.xml.XMLDSTool;
import jet.dataengine.api.datasource.xml.XMLInstanceSource;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.util.DSLog;
import jet.dataengine8.core.queryengine.transform.WSSecurityContextToolkit;
import jet.datasource.InputStreamFactory;

import org.w3c.dom.Element;

/**
 * XML query executor.
 */
public class XMLQueryExecutor implements IRelationExpressionExecutor {
    ////////////////////////////////////////////////////////////////////////////////
    // Member variables.

    private String relationName = "";


    // Input

    private JXmlSchema schema;               // the schema owning the expression
    /**
     * Set on each getResultRelation call; getResult and parseToGetResult read them, so they need
     * getResultRelation to have run first.
     */
    private JXmlConnection connection;       // the connection
    private JXmlRelationModel relationModel; // the relation model.

    /**
     * Assigned in execute before getResultRelation uses it.
     */
    private IRelationModelExpression relationExpression;
    /**
     * Replaced by each getAllResultSets call, so cancel stops only the most recent parse.
     */
    private SaxParseProcess saxParser;
    /**
     * Filled by getResult and returned by getModels; it stays null until getResult runs, and its
     * order matches the pools array returned by the parse.
     */
    JXmlRelationModel[] resultModels = null;

    private DSLog log = DSLog.getDSLog(this.getClass().getName());


    ////////////////////////////////////////////////////////////////////////////////
    // Implementation of IRelationExpressionExecutor interface.


    public VRelation execute(IContextable context, IExpression expression) throws DSException {
        // Only expressions of type 229440 are resolved; for any other type nothing is set in the
        // context and null is returned.
        VRelation result = null;
        if (expression.expressionType() == 229440) {
            relationExpression = (IRelationModelExpression) expression;
            try {
                this.relationName = relationExpression.getName();
            } catch (ConditionException e) {
                // Only the message of the ConditionException is kept; its cause is not chained.
                throw new DSException(e.getMessage());
            }
            IRelationData resultHolder = this.getResultRelation(relationExpression);
            // The result is stored under the relation name and then read back, so the caller gets
            // whatever the context holds for that name, cast to VRelation.
            context.setVariable(this.relationName, resultHolder);
            result = (VRelation) context.getVariable(this.relationName);
        }
        return result;
    }


    /**
     * No instruction set is supplied; callers get null.
     */
    public InstructionSet getInstructionSet() {
        return null;
    }


    public boolean canResolveExpression(IContextable context, IExpression expression) {
        boolean result = false;

        // Uses the same type test as execute, so anything accepted here is actually resolved
        // there.
        if (expression.expressionType() == 229440)
            result = true;

        return result;
    }


    public IRelationData getResultRelation(IRelationModelExpression expression) throws DSException {
        schema = (JXmlSchema) expression.getRelationalSchema();
        connection = (JXmlConnection) schema.getDSConnection();
        relationModel = (JXmlRelationModel) expression.getRecordModel();

        // A result already held by the schema under this model's qualified name is reused while it
        // is still open.
        Object result = schema.getResult(this.relationModel.getQualifyName());
        if (result != null && result instanceof IRelationData) {

            if (!((IRelationData) result).isClosed()) return (IRelationData) result;
            else {
                // A closed result is dropped from the schema, so the full parse below runs and
                // stores a fresh pool in its place.
                schema.removeResult(this.relationModel.getQualifyName());
            }
        }
        return this.getResult();
    }

    public JXmlRelationModel[] getModels() {
        return resultModels;
    }


    /**
     * Parses every model chosen by the execute level and returns only the pool for the current
     * relation model. Level 0 selects all of the schema's models and level 1 selects only the
     * current one.
     */
    public RelationPool getResult() throws DSException {
        Object result = null;
        // execute level 0: all models of the schema, 1: only the current relation
        if (schema.getExecuteLevel() == 0) {
            JRelationModel[] models = schema.getRelationModels();
            resultModels = new JXmlRelationModel[models.length];
            int length = models.length;
            for (int n = 0; n < length; n++) {
                resultModels[n] = (JXmlRelationModel) models[n];
            }
        } else if (schema.getExecuteLevel() == 1) {
            resultModels = new JXmlRelationModel[1];
            resultModels[0] = relationModel;
        }

        // The pools come back indexed like resultModels. For example, three models give
        // results[0..2], and each is held under the qualified name of the model at the same index.
        RelationPool[] results = this.parseToGetResult(resultModels);
        if (schema.getExecuteLevel() == 0) {
        }

        for (int i = 0; i < resultModels.length; i++) {
            schema.holdResult(resultModels[i].getQualifyName(), results[i]);
        }
        // The return value is looked up by name instead of by index, so at level 0 the current
        // model's pool is found among all the pools just stored.
        result = schema.getResult(this.relationModel.getQualifyName());

        return (RelationPool) result;
    }


    public RelationPool[] parseToGetResult(JXmlRelationModel[] models) {
        RelationPool[] results = null;
        // The whole connection URL is parsed in one pass for every model passed in.
        String url = connection.getUrl();
        Vector vct = new Vector();
        // The array is copied into a Vector because SaxParseProcess.getAllResult takes the models
        // that way.
        for (int n = 0; n < models.length; n++) {
            vct.add(models[n]);
        }
        results = SaxParseProcess.getAllResult(url, vct);
        return results;
    }

    /**
     * Parses one XML instance, either from a stream factory or from a URI, into a map of relation
     * data for the given models. The time zone and locale from the source set up the parser.
     */
    public Map getAllResultSets(TransformRelationModel[] models, XMLInstanceSource instanceSource) throws DSException {
        long begin = System.currentTimeMillis();

        // TimeZone.getTimeZone falls back to GMT for an unknown ID, so zone is never null here.
        TimeZone zone = TimeZone.getTimeZone(instanceSource.getTimeZone());
        Locale loc = instanceSource.getLocale();

        saxParser = new SaxParseProcess(models, zone, loc);
        // Stream-factory sources are parsed from the factory's stream; any other source is parsed
        // from its instance URI.
        if (instanceSource.wasStreaminfo()) {
            InputStreamFactory ins = instanceSource.getStreamInfo().getStreamFactory();
            assert zone != null : "the timezone is null";
            assert loc != null : "the locale is null";
            log.debug(" *** xmlinstance is input stream factory.");
            log.debug(" *** [input stream factory]:'" + ins + "' .***");
            log.debug(" *** [timeZone]:'" + zone + "' .***");

            // When required, validation against the model source runs before any data is parsed.
            if (instanceSource.needValidate()) {
                instanceSource.getXMLModelSource();
                XMLDSTool.isValidate(instanceSource.getXMLModelSource(), instanceSource);
            }
            Map map = saxParser.getAllRelationData(ins);

            long end = System.currentTimeMillis();
            // The elapsed milliseconds are divided by 1000.0 to log seconds; for example, 2500 ms
            // logs 2.5.
            log.debug(" *** complete xml data fetch. use time:" + ((end - begin) / 1000.0) + " seconds");
            return map;
        } else {
            String instURI = instanceSource.getInstURI();
            assert zone != null : "the timezone is null";
            assert loc != null : "the locale is null";
            log.debug(" *** xmlinstance is uri.");
            log.debug(" *** [xmlUri]:'" + instURI + "' .***");
            log.debug(" *** [timeZone]:'" + zone + "' .***");
            if (instanceSource.needValidate()) {
                XMLDSTool.isValidate(instanceSource.getXMLModelSource(), instanceSource);
            }
            Map map = saxParser.getAllRelationData(instURI);
            long end = System.currentTimeMillis();
            log.debug(" *** complete xml data fetch. use time:" + ((end - begin) / 1000.0) + " seconds");

            return map;
        }
    }

    /**
     * Does nothing before the first getAllResultSets call, because no parser exists yet.
     */
    public void cancel() {
        if (saxParser != null)
            saxParser.setCancel(true);
    }

    /**
     * Calls a SOAP operation for each instance source and parses each response into one shared
     * map. SOAPMessages is indexed in parallel with instanceSources. The time zone and locale of
     * the first source set up the parser for all of them.
     */
    public Map getAllResultSets(TransformRelationModel[] models, XMLInstanceSource[] instanceSources,
                                Element[] SOAPMessages, PolicyMap policyMap, Hashtable htSecurityInfos) throws DSException {
        TimeZone zone = TimeZone.getTimeZone(instanceSources[0].getTimeZone());
        Locale loc = instanceSources[0].getLocale();

        saxParser = new SaxParseProcess(models, zone, loc);
        Map resultMap = new HashMap();
        for (int i = 0; i < instanceSources.length; i++) {
            InstanceSOAPInfo schemaSOAPInfo = instanceSources[i].getSOAPInfo();
            QName serviceQName = schemaSOAPInfo.getServiceQName();
            QName operationQName = schemaSOAPInfo.getInterfaceOperationQName();
            Element SOAPMessage = SOAPMessages[i];
            // The binding URIs are turned into an array; all of them go to the SOAP call together.
            Vector bindVect = schemaSOAPInfo.getBingURIs();
            String[] bindingURIs = (String[]) bindVect.toArray(new String[0]);

            //Merge input, output and service policies
            Merger merger = Merger.getMerger();
            Policy ip = null;
            Policy op = null;
            Policy mp = null;
            Vector endPoints = schemaSOAPInfo.getEndPoint();

            // One security context is built for each endpoint of this source, in the same order as
            // the endpoint list.
            WSSecurityContext[] wssContexts = new WSSecurityContext[endPoints.size()];

            if (JRLog.isTrace(5)) {
                JRLog.trace(5, name() + ": getAllResultSets() for instanceSource[ " + i + "], serviceQName = " + serviceQName + ", operationQName = " + operationQName + ", bindingUris = " + bindVect);
            }
            for (int ii = 0; ii < wssContexts.length; ii++) {
                try {
                    // The policies are merged in a fixed order: the input and output message
                    // policies with the service policy, then with the endpoint policy, then with
                    // the operation policy. Each step merges into the result of the step before.
                    PolicyMapKey inputMapKey = PolicyMap.createWsdlInputOutputMessageScopeKey(serviceQName, (QName) endPoints.elementAt(ii), operationQName);

                    if (JRLog.isTrace(5))
                        JRLog.trace(5, name() + ":  for endPoints.element[" + ii + "] = " + (QName) endPoints.elementAt(ii) + ", mapKey = " + inputMapKey);

                    Policy inputMsgEffectivePolicy = policyMap.getInputMessageEffectivePolicy(inputMapKey);
                    if (JRLog.isTrace(5))
                        JRLog.trace(5, name() + ":  ***  inputmessage policy= " + inputMsgEffectivePolicy);

                    Policy outputMsgEffectivePolicy = policyMap.getOutputMessageEffectivePolicy(inputMapKey);
                    if (JRLog.isTrace(5))
                        JRLog.trace(5, name() + ":  ***  outputmessage policy= " + outputMsgEffectivePolicy);

                    // The service-scope key does not depend on the endpoint, yet it is rebuilt and
                    // looked up again for each endpoint.
                    PolicyMapKey mapKey = PolicyMap.createWsdlServiceScopeKey(serviceQName);
                    Policy serviceEffectivePolicy = policyMap.getServiceEffectivePolicy(mapKey);
                    if (JRLog.isTrace(5))
                        JRLog.trace(5, name() + ":  ***  mapKey = " + mapKey + ", service policy= " + serviceEffectivePolicy);

                    ip = merger.merge(inputMsgEffectivePolicy, serviceEffectivePolicy);
                    op = merger.merge(outputMsgEffectivePolicy, serviceEffectivePolicy);

                    //merge with endpoint
                    PolicyMapKey endpointMapKey = PolicyMap.createWsdlEndpointScopeKey(serviceQName, (QName) endPoints.elementAt(ii));
                    Policy endpointEffectivePolicy = policyMap.getEndpointEffectivePolicy(endpointMapKey);
                    if (JRLog.isTrace(5))
                        JRLog.trace(5, name() + ":  ***  mapKey = " + endpointMapKey + ", endpoint policy= " + endpointEffectivePolicy);
                    ip = merger.merge(ip, endpointEffectivePolicy);
                    op = merger.merge(op, endpointEffectivePolicy);


                    PolicyMapKey operationMapKey = PolicyMap.createWsdlOperationScopeKey(serviceQName, (QName) endPoints.elementAt(ii), operationQName);
                    mp = policyMap.getOperationEffectivePolicy(operationMapKey);
                    if (JRLog.isTrace(5))
                        JRLog.trace(5, name() + ":  ***  mapKey = " + operationMapKey + ", Operation policy= " + mp);

                    ip = merger.merge(ip, mp);
                    op = merger.merge(op, mp);
                } catch (PolicyException pite) {
                    // Any policy failure ends the whole call with a DSException carrying only the
                    // message, and no further sources are processed.
                    ip = null;
                    op = null;
                    if (JRLog.isTrace(5))
                        JRLog.trace(5, pite.getMessage(), pite);
                    throw new DSException(pite.getMessage());
                }

                if (JRLog.isTrace(5))
                    JRLog.trace(5, name() + ":  *** buildSecurityContext: inputPolicy = " + ip + ", outputPolicy = " + op + ", htSecurityInfos = " + htSecurityInfos);

                // Each endpoint's context comes from its own merged input and output policies plus
                // the shared security information table.
                wssContexts[ii] = WSSecurityContextToolkit.buildSecurityContext(ip, op, htSecurityInfos);
            }

            // Sends the message with every binding URI and endpoint context and returns the
            // response as text.
            String result = SOAPMessageProcessor.getResult(operationQName, bindingURIs, SOAPMessage, wssContexts);

            // The response text carries no XML declaration, so it is turned into UTF-8 bytes, the
            // encoding the parser then assumes.
            ByteArrayInputStream stream = new ByteArrayInputStream(utf8Bytes(result));
            Map map = saxParser.getAllRelationData(stream);
            // Entries from later sources overwrite those from earlier ones that use the same key.
            resultMap.putAll(map);
        }
        return resultMap;
    }

    /**
     * Used only as the prefix in the trace messages above.
     */
    String name() {
        return this.getClass().getName();
    }

    /**
     * Turns a DSException into the only failure path for encoding; UTF-8 is always supported by
     * the JVM, so the catch is not reached in practice.
     */
    private static byte[] utf8Bytes(String xml) throws DSException {
        try {
            return xml.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new DSException(e.getMessage());
        }
    }

}
