/*
 * Runs a relational query against a web-service XML data source. The constructor builds an
 * expression executor environment and wraps an empty LocalConvertRelationData around the query's
 * result metadata. execute() fetches one result set per XML relation model leaf in the expression
 * tree, evaluates the tree bottom-up with relation operator executors, and installs the result as
 * the wrapper's real data. Cancellation and an optional maximum duration are checked between
 * stages; on cancel, timeout or error, an empty RelationPool is installed instead. closeResource()
 * releases the wrapper and every fetched result set under a lock, and cancel() forwards to
 * whichever executor is currently running.
 */
package jet.dataengine8.core.queryengine.impl;

import com.mirevo.dataservice.api.expression.relational.IBinaryRelationExpression;
import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import com.mirevo.dataservice.api.expression.relational.ISingleRelationExpression;
import com.mirevo.dataservice.api.expression.relational.op.IBinaryRelationOperator;
import com.mirevo.dataservice.api.expression.relational.op.ISingleRelationOperator;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JDataField;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.expression.executor.IRelationOperatorExecutor;
import com.mirevo.dataservice.expression.executor.RelationOpExecutorFactory;
import com.mirevo.dataservice.expression.executor.XMLQueryExecutor;
import com.mirevo.dataservice.expression.executor.impl.IExpressionExecutorEnv;
import com.mirevo.dataservice.expression.variable.XMLRelationModelExpressionImpl;
import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.LocalConvertRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;
import com.mirevo.dataservice.relational.swap.RelationPool;
import com.mirevo.dataservice.schema.relational.TransformDataField;
import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import com.mirevo.dataservice.schema.relational.datasource.ITransformToRelation;
import com.mirevo.dataservice.schema.relational.datasource.xml.IXmlMappingRule;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelation;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelationRule;
import com.mirevo.webservice.policy.PolicyMap;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorToolKit;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.util.DSLog;
import jet.dataengine8.core.queryengine.XMLDataSourceQueryEngine;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataengine8.core.queryengine.transform.WebServiceDataSourceQueryInfo;
import jet.universe.JetUWebServiceConnection;
import jet.universe.webservice.policy.JetUPolicyMap;

public final class WebServiceDataSourceQueryEngineImpl extends AQueryEngine implements XMLDataSourceQueryEngine {

    private final DSLog logger = DSLog.getDSLog(this.getClass().getName());

    /**
     * Same object the superclass holds as queryInfo, kept here with its web-service type so the
     * data source name, universe, input element and security infos can be read.
     */
    private WebServiceDataSourceQueryInfo info;

    /**
     * Volatile so a write from cancel() on another thread becomes visible to the checks in
     * execute() and executeRelation().
     */
    private volatile boolean cancelled = false;

    /**
     * Built once in the constructor and passed to every operator executor that executeRelation()
     * creates.
     */
    private IExpressionExecutorEnv executorEnv;

    /**
     * Maps each JRelationModel to its fetched data, as returned by getAllResultSets; it is kept so
     * closeResource() can close every entry.
     */
    private Map resultSets; // value is IRelationData

    /**
     * Non-null only while fetchResultSets() is running, so onCancel() cancels the web-service
     * fetch only during that window.
     */
    private XMLQueryExecutor queryExecutor;

    /**
     * Holds only the most recently created operator executor, because each tree node overwrites
     * it; cancel() therefore reaches only the current one.
     */
    private IRelationOperatorExecutor relationOperatorExecutor;

    private boolean hasMaxDuration; // false表示查询没有设定超时时间

    private long startTime; // 开始查询的时间
    
    /**
     * Set when the relation expression or its metadata cannot be read; execute() throws it before
     * doing any work.
     */
    private DSException initError;

    public WebServiceDataSourceQueryEngineImpl(WebServiceDataSourceQueryInfo info) {
        super(info);
        this.info = info;
        executorEnv = new IExpressionExecutorEnv();
        executorEnv.setConstantFormulaValues(info.getConstantFormulaValues());
        executorEnv.setContainer(info.getAttributeContainer());
        executorEnv.setJavaFormula(info.getJavaFormula());
        executorEnv.setOptions(info.getOptions());
        executorEnv.setSpecialFields(info.getSpecialFields());

        // On a ConditionException, metaData stays null and the wrapper below is still built with
        // null metadata; the failure surfaces only when execute() rethrows initError.
        JRelationMetaData metaData = null;
        String expString = null;
        try {
        	IRelationExpression re = queryInfo.getRelationExpression();
        	expString = re.toExpString();
			metaData = re.getResultMetaData();
		} catch (ConditionException e) {
			isError = true;
			initError = new DSException(11314, e);
		}
        logger.info(1020, new Object[] { expString });
		// The row limit given to the wrapper is the options' maxRecords value.
		long maxRecord = Math.min(this.info.getOptions().getMaxRecords(),
				this.info.getOptions().getMaxRecords());
		int encodingPattern = this.getEncodingPattern();

        // The wrapper starts with no real data; execute() later fills it through setRealData,
        // whether with the query result or an empty pool.
        relationData = new LocalConvertRelationData(this.info.getTimeZone(), metaData, maxRecord, encodingPattern);
    }

    @Override
    public void close() throws DSException {
    	closeResource();
    }

    @Override
    public int type() {
        return 0;
    }

    @Override
    public void execute() throws DSException {
        if (initError != null) {
            throw initError;
        }
        updateFetchTimes();
        fetchMessage.setFetchStartTime(System.currentTimeMillis());

        // Only a positive value starts the timer, so -1 and 0 both mean no limit; for 30000, the
        // query counts as timed out once more than 30000 ms have passed since startTime.
        long maxDuration = this.info.getOptions().getMaxDuration();
        if(maxDuration != -1L && maxDuration > 0){ //计时开始
            this.hasMaxDuration=true;
            this.startTime = System.currentTimeMillis();
        }

		// Stays true unless the normal path reaches its end, so exceptions and the early returns
		// on cancel or timeout all lead the finally block to install an empty result.
		boolean isErrorOccur = true;
        try {
            resultSets = fetchResultSets();
            
            if(cancelled){ //在执行查询前检查是否已取消或超时
            	finish();
                return;
            }
            if (isTimedOut()) {
                timeOutHandle();
                return ;
            }
            
            // May return null when cancellation or timeout hits inside the tree; the checks below
            // then replace it with an empty result.
            IRelationData finalRelationData = executeRelation(resultSets, queryInfo.getRelationExpression());
            
            IExpression exp = queryInfo.getRelationExpression();
            
            // When the root is a single-relation extend operation, its rows are copied into a
            // Relation4ResultSetPool built from the result's own attributes and the query options,
            // then the source data is closed and the pool takes its place.
            if (finalRelationData != null && ExpressionToolKit.isSingleRelationExp(exp.expressionType()) && OperatorToolKit.isExtend(((ISingleRelationExpression) exp).getOperator().operatorType())) {
            	ResultSetAdapterRelationData baseData = new ResultSetAdapterRelationData(finalRelationData);
            	AttributeContainer container = new AttributeContainer();
            	JAttribute[] atts = ((RelationMetaData) finalRelationData.getMetaData()).getAttributes();
            	for (int j = 0; j < atts.length; j++) {
 				    container.add(atts[j]);
 			    }
            	RelationOption option = new RelationOption(queryInfo.getOptions(), atts, specialFields);
            	Relation4ResultSetPool relationPool = new Relation4ResultSetPool(container, option);
            	relationPool.fetchData(baseData);
            	finalRelationData.close(); //释放内存
            	finalRelationData = relationPool;
            }
            
            if (cancelled) {
            	finish();
                return;
            }
            if(isTimedOut()) {
                timeOutHandle();
                return;
            }

			((LocalConvertRelationData) relationData).setRealData(finalRelationData);
            isErrorOccur = false;
        } catch (ConditionException e) {
			// Any ConditionException raised while evaluating the tree becomes DSException(0); the
			// finally block still records fetch times and counts.
			throw new DSException(0);
		} finally {
			if (isErrorOccur){
				this.setEmptyResult();
			}
        	fetchMessage.setFetchEndTime(System.currentTimeMillis());
        	fetchMessage.setIoTime(0);
            fetchMessage.setSqlStatement("XML data source have no sqlStatement");
        	// relationData is null here only if closeResource() ran first.
        	if (this.relationData == null){
        		fetchMessage.setTotalFetchedRecord(0);
            	fetchMessage.setTotalRecord(0);
        	}else{
        		try {
        			// The total is found by opening a relation on the wrapper and reading its
        			// size; if that fails, both counts are reported as zero.
        			ARelation relation = this.relationData.createRelation();
        			int total = relation.size();
        			relation.close();
        			fetchMessage.setTotalFetchedRecord(total);
                	fetchMessage.setTotalRecord(total);
				} catch (DSException e) {
					fetchMessage.setTotalFetchedRecord(0);
                	fetchMessage.setTotalRecord(0);
				}
        	}
        }
    }

    /**
     * 是否已经超过最大查询时间
     */
    private boolean isTimedOut() {
        // For startTime 1000, duration 500 and a current time of 1600, the elapsed 600 exceeds 500
        // and the result is true; exactly 500 elapsed is not yet a timeout.
        if (this.hasMaxDuration) {
            long duration = this.info.getOptions().getMaxDuration();
            long currentTime = System.currentTimeMillis();
            if (currentTime - startTime > duration) {
                return true;
            }
        }
		return false;
	}
    
    /**
     * Looks up the data source's connection by name in the universe; it is called from the
     * constructor, so that lookup must succeed when the engine is built.
     */
    private int getEncodingPattern() {
    	String dataSourceName = this.info.getDataSourceName();
    	return this.info.getUniverse().getDatabase(dataSourceName).getConnection().getEncodingPattern();
}

    private void finish() {
    	this.setEmptyResult();//取消后不需要继续执行,但构造空的relationData供以后决策使用
        return;
    } 
    
   /**
    * 构造空的relationData供以后决策使用
    */
    private void setEmptyResult() {
        // Uses the wrapper's metadata so the empty result keeps the query's columns;
        // appendFinished marks the pool complete with zero rows, and if the metadata cannot be
        // read, null is installed as the real data.
        RelationPool emptyRelation = null;
        try {
            info.getRelationExpression().getResultMetaData();
            JRelationMetaData metaData = this.relationData.getMetaData();
            emptyRelation = new RelationPool("", metaData);
            emptyRelation.appendFinished();
        } catch (ConditionException e) {
        } catch (DSException e) {
        }
        ((LocalConvertRelationData)this.relationData).setRealData(emptyRelation);
        return;
    }
    
    protected void timeOutHandle() {
    	this.setEmptyResult();
	}

    /**
     * Evaluates the tree recursively: a model leaf is looked up in the fetched map, and an
     * operator node first evaluates its children, left before right, then runs an executor on
     * their data. For extend(join(A, B)), this looks up A and B, runs the join executor, then runs
     * the extend executor on the join's output.
     */
    private IRelationData executeRelation(Map relationModels, IRelationExpression re)
        throws DSException, ConditionException {
        int type = re.expressionType();
        IRelationData ret = null;
        if (ExpressionToolKit.isRelationModelExp(type)) {
            JRelationModel rm = ((XMLRelationModelExpressionImpl) re).getRecordModel();
            // Yields null if the map holds no entry for this model.
            ret = (IRelationData) relationModels.get(rm);
            return ret;
        } else if (ExpressionToolKit.isBinaryExp(type)) {
            IBinaryRelationExpression bre = (IBinaryRelationExpression) re;
            IRelationData data1 = executeRelation(relationModels, bre.getExpression1());
            IRelationData data2 = executeRelation(relationModels, bre.getExpression2());
            // Checked after both children finish, so a cancel or timeout during the left child
            // still lets the right child run before null is returned.
            if (cancelled || isTimedOut()) {
                return null; //查询取消或超时后执行完当前第一部分查询即退出
            }
            // Replacing the field here lets onCancel() reach the executor that is running right
            // now.
            relationOperatorExecutor = RelationOpExecutorFactory.getBinaryRelationOpExecutor(
                    (IBinaryRelationOperator) bre.getOperator(), "anonymous", data1, data2,
                    bre.getResultMetaData(), executorEnv);
            ret = relationOperatorExecutor.execute();
        } else if (ExpressionToolKit.isSingleExp(type)) {
            ISingleRelationExpression sre = (ISingleRelationExpression) re;
            IRelationData data = executeRelation(relationModels, sre.getExpression());
            if (cancelled || isTimedOut()) {
                return null; //查询取消或超时后执行完当前第一部分查询即退出
            }
            relationOperatorExecutor = RelationOpExecutorFactory.getSingleRelationOpExecutor(
                    (ISingleRelationOperator) sre.getOperator(), "anonymous", data,
                    sre.getResultMetaData(), executorEnv);
            ret = relationOperatorExecutor.execute();
        } else {
            assert (false) : "a expression is not binaryExp,SingleExp,XMLRELATIONMODELEXP";
        }

        return ret;
    }

    /**
     * 获取表达式树中所有模型的结果集
     */
    private Map fetchResultSets() throws DSException {
        // The connection must be a JetUWebServiceConnection or the cast fails; a null policy map
        // is passed on as null.
        TransformRelationModel[] allModel = collectModels();
        queryExecutor = new XMLQueryExecutor();
        JetUPolicyMap policyMap = ((JetUWebServiceConnection) info.getUniverse().getDatabase(
                info.getDataSourceName()).getConnection()).getJetUPolicyMap();
        PolicyMap jetPolicyMap = null;
        if (policyMap != null) {
            jetPolicyMap = policyMap.getPolicyMap();
        }
        Map relationModels = queryExecutor.getAllResultSets(allModel, info.getInstanceSource(),
                info.getInputElement(), jetPolicyMap, info.getSecurityInfos());
        // Cleared once the fetch returns so a later cancel() does not reach a finished executor.
        queryExecutor = null;
        return relationModels;
    }

    /**
     * Models appear in depth-first, left-to-right leaf order, and a model used by several leaves
     * is listed once per leaf.
     */
    private TransformRelationModel[] collectModels() {
        IRelationExpression re = info.getRelationExpression();
        List retList = new ArrayList();
        collectModelExpressions(retList, re);
        TransformRelationModel[] allModel = new TransformRelationModel[retList.size()];
        for (int i = 0; i < allModel.length; i++) {
            JRelationModel model = ((XMLRelationModelExpressionImpl) retList.get(i)).getRecordModel();
            assert(model instanceof TransformRelationModel);
            allModel[i] = (TransformRelationModel) model;
            validateModel(allModel[i]);
        }
        return allModel;
    }

    /**
     * Apart from dump() and the cast to XmlTransformToRelation, the checks here are assertions, so
     * they run only when assertions are enabled: each rule set must map exactly one rule per
     * field, and each rule's target must name an existing field.
     */
    private void validateModel(TransformRelationModel model) {
        model.dump();

        ITransformToRelation trans = model.getTransformToRelation();
        TransformDataField[] fields = model.getTransformDataFields();
        assert trans.getType() == 1; // XML transform
        XmlTransformToRelationRule[] rules = ((XmlTransformToRelation) trans)
                .getXmlTransformRules();
        for (int i = 0; i < rules.length; i++) {
            IXmlMappingRule[] allRule = rules[i].getXmlMappingRules();
            assert (allRule.length == fields.length);
            for (int j = 0; j < allRule.length; j++) {
                JDataField jdf = model.getDataField(allRule[j].getXmlTransformTarget()
                        .getTransformDataFieldName());
                assert jdf != null;
            }
        }
    }

    private final void collectModelExpressions(List list, IRelationExpression re) {
        int type = re.expressionType();
        assert ExpressionToolKit.isRelationExp(type);
        // Leaves matched by this type code are collected; operator nodes recurse into their
        // children, and any other type adds nothing when assertions are off.
        if (type == 229440) { // XML relation model expression
            list.add(re);
        } else if (ExpressionToolKit.isBinaryExp(type)) {
            collectModelExpressions(list, ((IBinaryRelationExpression)re).getExpression1());
            collectModelExpressions(list, ((IBinaryRelationExpression)re).getExpression2());
        } else if (ExpressionToolKit.isSingleExp(type)) {
            collectModelExpressions(list, ((ISingleRelationExpression) re).getExpression());
        } else {
            assert (false) : "a expression is not binaryExp,SingleExp,XMLRELATIONMODELEXP";
        }
    }

    /**
     * Records the fetch moment both in fetchMessage as milliseconds and in specialFields as SQL
     * date and time values, each from its own clock read.
     */
    private final void updateFetchTimes() {
        fetchMessage.setFetchDate(System.currentTimeMillis());
        fetchMessage.setFetchTime(System.currentTimeMillis());
        specialFields.setFetchDate(new DbDate(new Date(new java.util.Date().getTime())));
        specialFields.setFetchTime(new DbTime(new Time(new java.util.Date().getTime())));
    }

    /**
     * Guards closeResource() only; execute() and cancel() do not take it.
     */
    private Object lock = new Object();

	/**
	 * relationData is set to null afterwards, so a second call skips it, but resultSets is not
	 * cleared, so a second call closes each fetched entry again.
	 */
	public void closeResource() throws DSException {
		
		synchronized (lock) {
			
			if (relationData != null) {
				
				if (!relationData.isClosed()) {
					
					relationData.close();
				}
			}
			
			relationData = null;
			
			if (resultSets != null) {
				
				Iterator itr = resultSets.values().iterator();
                while (itr.hasNext()) {
                	((IRelationData) itr.next()).close();
                }
			}
		}
	}

    /**
     * The flag is set before forwarding, so execute() stops at its next stage check even if no
     * executor is active to receive the cancel.
     */
    public void cancel(CancelEvent e) throws DSException {
        cancelEvent = e;
        cancelled = true;
        onCancel(e);
    }

    /**
     * Cancels the web-service fetch if one is in progress and the latest operator executor if one
     * has been created.
     */
    private void onCancel(CancelEvent e) throws DSException {
        if (queryExecutor != null) {
            queryExecutor.cancel();
        }
        if (this.relationOperatorExecutor != null){
        	this.relationOperatorExecutor.cancel(e);
        }
    }
}
