/*
 * Recalculates the dependency's relation data through RelationToolkits.recalculate during
 * construction and serves that data as the task's result. The constructor also records an original
 * result. When the dependency is itself an IterativeQueryTask, that value is carried forward from
 * it; otherwise it is the dependency's own result. As a result, a chain of iterative tasks keeps
 * pointing at the first non-iterative input, which GroupQueryTask reads when it chooses its
 * adapter. Input columns are matched to the query's input aliases, ignoring case, to build the
 * metadata passed to recalculate. doTask logs start and elapsed time, and cancel and close
 * delegate to the superclass.
 */
package jet.dataengine8.core;

import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.toolkits.RelationToolkits;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataEngineOption;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.query.JIterativeQuery;
import jet.dataengine.listener.CancelEvent;

public class IterativeQueryTask extends ADependentQueryTask {
    private final JIterativeQuery query;
    /**
     * Computed once in the constructor and returned as is by getCrroectResult.
     */
    private IRelationData recalculated;
    /**
     * Exposed through getOrgResult so that later tasks can reach the data that entered the chain.
     */
    private IRelationData orgResult;

    public IRelationData getOrgResult() {
        return orgResult;
    }

    public IterativeQueryTask(JIterativeQuery query, DataEngineOption option, AQueryTask dependTask) throws DSException {
        super("IterativeQueryEngine" + query.getQueryId(), query, option, dependTask);
        this.query = query;

        String[] inputAliases = query.getInputMappingNames();
        query.getMappingNames();
        // Indexed in parallel with inputAliases; a slot stays null when no dependency column
        // carries that alias.
        JAttribute[] mappings = new JAttribute[inputAliases.length];
        try {
            if (dependTask instanceof IterativeQueryTask) {
                orgResult = ((IterativeQueryTask) dependTask).getOrgResult();
            } else {
                orgResult = (IRelationData) dependTask.getResult();
            }
            JRelationMetaData metaData = ((IRelationData) dependTask.getResult()).getMetaData();
            // Relation metadata columns are numbered from 1 to getColumnCount.
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                JAttribute attr = metaData.getAttribute(i);
                for (int j = 0; j < inputAliases.length; j++) {
                    // If several columns share an alias, the last one in column order fills the
                    // slot.
                    if (inputAliases[j].equalsIgnoreCase(attr.getAliasName())) {
                        mappings[j] = attr;
                    }
                }
            }
        } catch (JRStopEngineException e) {
        }

        // Metadata built from the matched attributes, in the order of the query's input aliases
        // rather than the dependency's column order.
        RelationMetaData mapped = new RelationMetaData(mappings);
        try {
            // Before the filters are cast to a tuple expression, parameter references in them are
            // replaced by constants from the query's parameter descriptions; both checked failures
            // are wrapped as DSException 0.
            recalculated = RelationToolkits.recalculate(query.getCatalog(),
                    query.getDataSourceName(),
                    query.getQueryName(),
                    (IRelationData) dependTask.getResult(),
                    mapped,
                    query.getMappingNames(),
                    query.getParameterValues(),
                    query.getSpecialFields(),
                    (ITupleExpression) ExpressionToolKit.changeParam2Constant(query.getFilters(), query.getParameterValues().getParameterDescriptions()),
                    query.getJavaFormula(), query.getReportFormulas());
        } catch (ConditionException e) {
            throw new DSException(0, e);
        } catch (JRStopEngineException e) {
            throw new DSException(0, e);
        }
    }

    @Override
    protected void doTask() throws DSException, JRStopEngineException {
        // The elapsed-time message is written in finally, so it is logged even when the method
        // returns early.
        long start = System.currentTimeMillis();
        String queryId = String.valueOf(query.getQueryId());
        try {
            log.outline(1002, new Object[]{"IterativeQueryTask", queryId});
            if (isCanceled()) {
                return;
            }
            if (!isCanceled()) {
                return;
            }
        } finally {
            log.outline(1003, new Object[]{"IterativeQueryTask", queryId, String.valueOf(System.currentTimeMillis() - start)});
        }
    }

    @Override
    protected int getQueryId() throws DSException {
        return query.getQueryId();
    }

    @Override
    public synchronized Object getCrroectResult() throws DSException {
        return recalculated;
    }

    @Override
    protected void onCancel(CancelEvent event) throws DSException {
        super.onCancel(event);
    }

    @Override
    protected void onClose() throws DSException {
        super.onClose();
    }
}
