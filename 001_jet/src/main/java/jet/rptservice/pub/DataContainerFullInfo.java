/*
 * Gathers per-instance runtime details for one data container: group parameters, formula and
 * summary tables, mapping fields, row- and column-level security settings, a formula queue and a
 * mapping-field parse engine. Most collections are created empty and handed out live, so other
 * code fills them in place. The parse engine must be set before getParamBuff and getDbFields
 * return anything from it. addUsedBVQualifiedName keeps, for each integer key, a list of distinct
 * qualified names and writes a trace log entry on every call.
 */
package jet.rptservice.pub;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.formula.FormulaQueue;
import jet.rptengine.MappingFldsParseTool;
import jet.util.IntKeyHashtable;

public class DataContainerFullInfo {

    private String instName = null;

    /**
     * Creates the per-key Vector on first use, then appends the name only if an equal string is
     * not already in it. The trace line is written even when nothing was added.
     */
    public void addUsedBVQualifiedName(int key, String bVQualifiedName) {
        if (!usedBVQualifiedNames.contains(key)) {
            usedBVQualifiedNames.put(key, new Vector());
        }

        Vector v = (Vector)usedBVQualifiedNames.get(key);
        if (!v.contains(bVQualifiedName)) {
            v.add(bVQualifiedName);
        }

        JRLog.trace(6, "[CollectDataContainerUsedBVQualifiedNames] : for:"
                + instName + "; key=" + key + "; qualifiedName=" + bVQualifiedName);
    }

    public Vector getUsedBVElements(int key) {
        return (Vector)usedBVQualifiedNames.get(key);
    }


    private Vector groupParams = new Vector();

    private Hashtable rptUFmls = new Hashtable();

    private Hashtable ctAggInfoToBLNode = new Hashtable();

    private Hashtable dynamicSummarys = new Hashtable();

    private Hashtable fmlWithoutSecInstName = new Hashtable();

    private Hashtable formulaToSecInstName = new Hashtable();

    private Vector mappingFlds = new Vector();

    private Hashtable sourceDescToRuntimeColName = new Hashtable();

    private Vector addMappFlds = new Vector();

    private Hashtable flyUFmls = null;

    private JRecordSecurityContainer rlsContainer = null;

    /**
     * setDeniedFlds replaces this Vector, so a reference taken earlier from getDeniedFlds no
     * longer reflects the current list.
     */
    private Vector deniedFlds = new Vector();
    private boolean denyAll = false;

    private boolean doCLS = false;


    /**
     * Source for getParamBuff and getDbFields; until it is set, both fall back to new empty
     * collections.
     */
    private MappingFldsParseTool parseEngine = null;

    private FormulaQueue formulaQueue = null;

    private Hashtable speKeyToRuntimeColNames = new Hashtable();

    private Hashtable fldToBranch;

    private IntKeyHashtable usedBVQualifiedNames = new IntKeyHashtable();


    public DataContainerFullInfo(String isName) {
        instName = isName;
    }


    public String getInstName() {
        return instName;
    }

    public Vector getGroupParams() {
        return groupParams;
    }

    public Hashtable getRptUFmls() {
        return rptUFmls;
    }

    public Hashtable getCTAggInfoToBLNode() {
        return ctAggInfoToBLNode;
    }

    public Hashtable getDynamicSummarys() {
        return dynamicSummarys;
    }

    public Hashtable getFmlWithoutSecInstName() {
        return fmlWithoutSecInstName;
    }

    public Hashtable getFormulaToSecInstName() {
        return formulaToSecInstName;
    }


    public Vector getMappingFlds() {
        return mappingFlds;
    }

    public Hashtable getSourceDescToRuntimeColName() {
        return sourceDescToRuntimeColName;
    }


    public Vector getAddMappFlds() {
        return addMappFlds;
    }

    public Hashtable getFlyUFmls() {
        return flyUFmls;
    }

    public void setFlyUFmls(Hashtable flyFmls) {
        flyUFmls = flyFmls;
    }

    public JRecordSecurityContainer getRLSContainer() {
        return rlsContainer;
    }

    public void setRLSContainer(JRecordSecurityContainer container) {
        rlsContainer = container;
    }

    public Vector getDeniedFlds() {
        return deniedFlds;
    }

    public void setDeniedFlds(Vector flds) {
        deniedFlds = flds;
    }

    public boolean isDenyAll() {
        return denyAll;
    }

    public void setDenyAll(boolean b) {
        denyAll = b;
    }

    public boolean doCLS() {
        return doCLS;
    }

    public void setDoCLS(boolean b) {
        doCLS = b;
    }


    public MappingFldsParseTool getParseEngine() {
        return parseEngine;
    }

    public void setParseEngine(MappingFldsParseTool engine) {
        parseEngine = engine;
    }


    /**
     * Without a parse engine, a new empty Hashtable is returned on each call, so anything put into
     * it is lost.
     */
    public Hashtable getParamBuff() {
        if (parseEngine != null) {
            return parseEngine.getParamsBuff();
        }

        return new Hashtable();
    }


    /**
     * Returns a new Vector holding the engine's database field keys in upper case, or an empty one
     * when there is no engine. Keys that differ only in case both appear: "name" and "NAME" give
     * two "NAME" entries. The keys must be Strings for the cast to work.
     */
    public Vector getDbFields() {
        Vector vec = new Vector();

        if (parseEngine != null) {
            Hashtable ht = parseEngine.getHtDbFields();
            Enumeration em = ht.keys();
            while (em.hasMoreElements()) {
                vec.addElement(((String)em.nextElement()).toUpperCase());
            }
        }

        return vec;
    }

    public FormulaQueue getFormulaQueue() {
        return formulaQueue;
    }

    public void setFormulaQueue(FormulaQueue queue) {
        formulaQueue = queue;
    }

    public Hashtable getSpeKeyToRuntimeColNames() {
        return speKeyToRuntimeColNames;
    }

    public Hashtable getFldToBranch() {
        return fldToBranch;
    }
}
