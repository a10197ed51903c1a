/*
 * Wraps the result of a prerequisite task in a buffer adapter and runs a DataBuffer grouping
 * engine over it when the task executes. The constructor reads the dependency's result right away.
 * It picks a reference adapter when the dependency is an IterativeQueryTask or
 * ComponentFilterQueryTask that exposes an original result, and then builds the engine. doTask
 * executes the dependency, writes the dmt file, hands this task to the engine and starts it,
 * checking for cancellation between those steps. Closing detaches and clears the engine, after
 * which setGTReuse throws.
 */
package jet.dataengine8.core;

import com.mirevo.dataservice.relational.IRelationData;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataEngineOption;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.groupengine.DataBuffer;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.dataengine8.dbbuffer.DbBufferDataRefAdapterRelation;
import jet.dataengine8.dbbuffer.MetaDataTool;

public class GroupQueryTask extends AGroupQueryTask {
    private final JGroupQuery query;
    /**
     * Set to false by the constructor, so doTask always takes the writeDmtFile branch.
     */
    private final boolean append;
    private DataBuffer groupEngine;
    private boolean clear;

    /**
     * Derives the clear flag from the raw data query's fast-pass option and delegates to the main
     * constructor.
     */
    public GroupQueryTask(JGroupQuery query, DataEngineOption option, AQueryTask dependTask, JRawDataQuery rawDataQuery) throws DSException {
        this(query, option, dependTask, rawDataQuery.getOption().isFastPass());
    }

    public GroupQueryTask(JGroupQuery query, DataEngineOption option, AQueryTask dependTask, boolean clear) throws DSException {
        super("GroupQueryTask[" + query.hashCode() + "] id = " + query.getQueryId(), query, option, dependTask);
        this.clear = clear;
        this.query = query;
        this.append = false;

        JDbBufferData tempData;
        IRelationData orgData = null;
        try {
            // The dependency's result is read here, at construction, although doTask only executes
            // the dependency later; a JRStopEngineException from this block is rethrown as
            // DSException 1145.
            Object ret = dependTask.getResult();
            IRelationData data = (IRelationData) ret;
            if (dependTask instanceof IterativeQueryTask) {
                orgData = ((IterativeQueryTask) dependTask).getOrgResult();
            }
            if (dependTask instanceof ComponentFilterQueryTask) {
                orgData = ((ComponentFilterQueryTask) dependTask).getOrgResult();
            }
            // orgData stays null unless the dependency is one of the two task types that keep an
            // original result, and in that case the plain adapter is used.
            if (orgData == null) {
                tempData = new DbBufferDataAdapterRelation(data, clear, getConstantFormulaValues());
            } else {
                tempData = new DbBufferDataRefAdapterRelation(data, clear, getConstantFormulaValues(), orgData);
            }
        } catch (JRStopEngineException ex) {
            throw new DSException(1145);
        }

        // The engine's relation metadata is converted from the adapter's record model, so it
        // matches the columns the engine will read through tempData.
        this.groupEngine = new DataBuffer(query, query.getJavaFormula(), tempData, MetaDataTool.convert2RelationMetaData(tempData.getRecordModel()));
    }

    @Override
    protected void doTask() throws DSException, JRStopEngineException {
        // The finally block logs the elapsed time on every exit, including the early returns after
        // cancellation; only the start message depends on isOutlineEnabled.
        long start = System.currentTimeMillis();
        String queryId = String.valueOf(query.getQueryId());
        try {
            if (log.isOutlineEnabled()) {
                log.outline(1002, new Object[]{"GroupQueryTask", queryId});
            }
            dependTask.execute();
            // If the task was cancelled while the dependency ran, the method returns without
            // writing the dmt file or starting the engine.
            if (isCanceled()) {
                return;
            } else {
                if (append) {
                    assert false : "cannot base cube query";
                } else {
                    writeDmtFile(query.getOption().getDmtFile(), query.getOption().getReportName());
                }
                // Checked again because writing the dmt file can take time, and starting the
                // engine after a cancel would do wasted work.
                if (isCanceled()) {
                    return;
                }

                // The engine gets this task before start, so it is attached to the running task
                // when the work begins.
                groupEngine.setTask(this);
                groupEngine.start(taskName);
            }
        } finally {
            log.outline(1003, new Object[]{"GroupQueryTask", queryId, String.valueOf(System.currentTimeMillis() - start)});
        }
    }

    @Override
    public synchronized Object getCrroectResult() throws DSException, JRStopEngineException {
        // Returns the engine's root node as the group result.
        return groupEngine.getRoot();
    }

    @Override
    protected void onCancel(CancelEvent event) throws DSException {
        super.onCancel(event);
        // The engine is null once onClose has run, so a cancel that arrives after close only
        // reaches the superclass.
        if (groupEngine != null) {
            groupEngine.cancel(cancelEvent);
        }
    }

    @Override
    protected void onClose() throws DSException {
        // The listener is detached before clear, and the field is nulled so that later onCancel
        // calls skip the engine and setGTReuse reports DSException 1144.
        super.onClose();
        if (groupEngine != null) {
            groupEngine.setQueryListener(null);
            groupEngine.clear();
            groupEngine = null;
        }
    }

    @Override
    protected int getQueryId() throws DSException {
        return query.getQueryId();
    }

    protected void setGTReuse(boolean isRequested) throws DSException {
        // Requires an open task, because the engine only exists between construction and onClose.
        if (groupEngine == null) {
            throw new DSException(1144);
        }
        groupEngine.setGTResuse(isRequested);
    }

    @Override
    protected DataBuffer getGroupEngine() {
        return groupEngine;
    }
}
