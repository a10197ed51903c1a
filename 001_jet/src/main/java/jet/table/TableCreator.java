/*
 * Lays out one table template inside the report engine. The constructor wraps the caller's
 * environment in a table-specific environment. init then builds and organizes the table data
 * through OrganizeData and hands it to a TableCreater. doLayout asks that creater for the rendered
 * table object and places it at the space manager's position. init must run before doLayout,
 * getAUL, isPublic or finish, because each of them uses objects that init creates. When layout
 * reports state 0, finish copies the sub-report return values into main-report parameters.
 */
package jet.table;

import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.dataengine.api.DSException;
import jet.datastream.DSTableObject;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.exception.UserException;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.report.JRObjectTemplate;
import jet.report.JetRptSubReturnValue;
import jet.report.table.JetRptNewTable;
import jet.rptengine.creator.ContainerCreator;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Container creator that lays out a table.
 */
public class TableCreator extends ContainerCreator {
    private JetRptNewTable table;
    private TableCreater tableCreater;
    public OrganizeData organizeData;
    private int parameterKey = -1;
    private JavaFormula javaFormula = null;

    public TableCreator(JetRptNewTable table, ExecuteEnv env) {
        this.table = table;
        // The table gets its own TableEnv wrapping the caller's env, and the engine reference is
        // copied onto it explicitly.
        this.env = new TableEnv(env, table);
        this.env.setRptEngine(env.engine);
        this.env.setNeedNLS(this.env.isNeedNLS());
        layoutManager = new BasicFlowLayoutManager();
        // Looked up once here and stamped onto every DSTableObject that doLayout produces.
        parameterKey = env.getParameterKey(table);
    }

    @Override
    public void init(LayoutManager layoutManager) throws JRScheduleException, JRStopEngineException {
        this.layoutManager.setEnv(env);
        organizeData = new OrganizeData(table, env);
        // Data is organized from the current record of the outer layout manager, which is the
        // parameter and not this.layoutManager. javaFormula is null on the first init and is
        // filled at the end of init, so later inits reuse the same formula container.
        organizeData.ini(layoutManager.getCurrentRecord(), javaFormula);
        env.registerIterateInfo(table, isIterateLastTime());
        // The group root index is captured before organize(), and doLayout stamps it on the result
        // as the group tree index.
        this.currentComp = organizeData.getGroupRootIdx();
        // The static counter is shared by every TableCreator and rises once per init that created
        // a data tree.
        if (organizeData.isTreeCreated()) {
            dsTableCount++;
        }
        organizeData.organize();
        tableCreater = new TableCreater(table, (TableEnv) env, this.layoutManager.spaceManager, this.layoutManager, organizeData);
        tableCreater.setIterateLastTime(isIterateLastTime());
        // A TOC entry is built only when the outer layout has a current node. Page, type and value
        // are always set on it, but it is attached only when TOCAnchor is true.
        if (layoutManager.currentNode != null) {
            TOCNode node = organizeData.getTocTree();
            node.setPage(env.engine.communicator.getCurPageNum());
            String anchor = null;
            node.setObjType(table.getObjectType());
            String value = (String)table.getPropertyByName("Name_").getObject();
            node.setValue(value);
            // The display value is AnchorDispValue when that is non-empty and not the literal
            // "NULL", otherwise Name_. For example, AnchorDispValue "" with Name_ "Table1" shows
            // "Table1".
            if (!((String)(table.getPropertyByName("AnchorDispValue")).getObject()).equals(""))
                anchor = (String)table.getPropertyByName("AnchorDispValue").getObject();
            if (anchor != null && !anchor.equals("NULL"))
                node.setNodeDisplayValue(anchor);
            else
                node.setNodeDisplayValue(value);
            if (((JetBoolean)table.getPropertyByName("TOCAnchor")).booleanValue())
                layoutManager.currentNode.add(node);
        }
        if (javaFormula == null && organizeData.getDataOperator() != null)
            javaFormula = organizeData.getDataOperator().getJavaFormula();
    }

    static int dsTableCount = 0;
    private int currentComp = -1;
    public static int getGTNum() {
        return dsTableCount;
    }

    @Override
    public JRVisiableResult doLayout(boolean isVerify) throws UserException, JRScheduleException, DSException, JRStopEngineException {
        DSTableObject dstObject = tableCreater.createDSTable(isVerify);
        if (dstObject != null) {
            dstObject.setX(layoutManager.spaceManager.getX());
            dstObject.setY(layoutManager.spaceManager.getY());
            dstObject.setGroupTreeIDX(currentComp);
            dstObject.setParameterKey(parameterKey);
        }
        stateCode = tableCreater.getStateCode();
        // In verify mode, state 3 parks the partly built object on the layout manager and returns
        // null, so the security update and finish are both skipped.
        if (isVerify && stateCode == 3) {
            layoutManager.currentComp = dstObject;
            return null;
        }
        if (!this.isPublic())
            env.getReportCreator().updateSecurity(this);
        if (stateCode == 0)
            finish();
        return dstObject;
    }

    @Override
    public JRObjectTemplate getTemplate() {
        return table;
    }

    @Override
    public String getAUL() {
        // The access string comes from the creater; isPublic treats a null string as public, and a
        // non-public table triggers updateSecurity in doLayout.
        return tableCreater.I();
    }

    @Override
    public boolean isPublic() {
        return tableCreater.I() == null;
    }

    @Override
    public void finish() throws JRStopEngineException{
        Vector children = table.getChildren();
        int sz = children.size();
        for (int i = 0; i < sz; i++) {
            Object child = children.elementAt(i);
            if (child instanceof JetRptSubReturnValue) {
                JetRptSubReturnValue retValue = (JetRptSubReturnValue)child;
                DbValue value = null;
                // Each sub-return child first looks up its upper-cased sub column as a parameter
                // and falls back to the engine's return value at organizeData's sub index. The
                // value is stored only if a parameter named sNMainColumn exists, and that name is
                // not upper-cased.
                String sNSubColumn = retValue.sNSubColumn.toUpperCase();
                ParamDesc pDesc = env.engine.getParameter(sNSubColumn);
                if (pDesc != null)
                    value = pDesc.getValue();
                else
                    value = env.engine.getReturnValue(sNSubColumn, organizeData.getSubIdx());
                ParamDesc tdesc = env.engine.getParameter(retValue.sNMainColumn);
                if (tdesc != null)
                    tdesc.set(value);
            }
        }
    }

}
