/*
 * Registers report formulas, parses them, orders them by dependency and loads them into a
 * FormulaQueue tagged with evaluation passes and group indexes. Formulas are resolved by name from
 * the universe, then from the on-the-fly table, then from the dynamic-summary table, and
 * putFormula pulls in every formula they reference. checkDAG clones the section placement and
 * takes the group order and parameters. It then sorts the formulas so each follows the ones it
 * references, binds sections, records group indexes and fills the queue. The setters for the
 * field-to-group table, group model, root index and formula tables must run before checkDAG for it
 * to use them.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.groupengine.GroupModel;
import jet.exception.FormulaRingException;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.exception.UserException;
import jet.formula.AggDesc;
import jet.formula.Aggregation;
import jet.formula.FormulaContainer;
import jet.formula.FormulaInfo;
import jet.formula.FormulaQueue;
import jet.formula.FormulatoJava;
import jet.formula.JetRptFormula;
import jet.formula.JetRptSummary;
import jet.formula.ParamDesc;
import jet.formula.ParserOption;
import jet.formula.SymbolInfo;
import jet.formula.VarsTable;
import jet.report.JetRptCompDetailPanel;
import jet.report.JetRptCompFooterPanel;
import jet.report.JetRptCompGroupFooterPanel;
import jet.report.JetRptCompGroupHeaderPanel;
import jet.report.JetRptCompHeaderPanel;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import jet.util.HashVector;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * Instances hold state from one checkDAG run to the next (dagSorted, expectGroups,
 * formulaGroupNames, the queue). Every lookup passes the same queueName and guiInfo, so one
 * instance serves one query and one schema.
 */
public class RptFormulaContainer implements FormulaContainer {

    /**
     * Primary source for resource lookups and SQL types; lookupResource falls back to the
     * on-the-fly and dynamic-summary tables only when this returns null.
     */
    private JetUUniverse universe = null;
    /**
     * Passed as the schema argument of every resource lookup.
     */
    private String guiInfo = null;
    /**
     * Registered formulas keyed by upper-cased name; the HashVector keeps both key lookup and an
     * element order, and that order becomes the dependency order after sorting.
     */
    private HashVector formulas = null;
    /**
     * Formulas registered through setFormulaWhere, kept apart from formulas; queueRootFormula
     * reads only from this table.
     */
    private HashVector pendingFormulas = null;
    /**
     * Maps a parameter name to a ParamDesc; group names that match a key are replaced by that
     * parameter's value before being looked up in groupOrder or containerQueue.
     */
    private Hashtable parameters = null;
    private VarsTable gVarTable = new VarsTable();
    /**
     * Formula name to a JetRptSection, or to a Vector of sections when the formula is placed more
     * than once; setRecordGroupIndexes and propagateFlags add entries for referenced formulas that
     * have no placement.
     */
    private Hashtable formulaToSection = null;
    /**
     * Group names whose positions are the group indexes used by the queue; fillClearUp reads its
     * size, so it must be set before any fill runs.
     */
    private Vector groupOrder = null;
    /**
     * Upper-cased names passed to setFormulaWhere; fillClearUp queues them, with their references,
     * before any other formula.
     */
    private Vector cfFormulaNames = null; //Conditional formulas
    /**
     * Used as the dbName argument of every lookup; empty unless the three-argument constructor is
     * used.
     */
    private String queueName = "";
    private Hashtable containerQueue = null;//Hashtable: key for field name, value for group name
    private Hashtable formulaGroupNames = null;//Hashtable: key for formula name, value for group name
    private Hashtable fWhere = null;//Hashtable: key for Group name, value for full group index
    private Hashtable flyFormulas = null;//Hashtable: key for formula name, value for group info
    private Vector dynamicSummaryNames = null;//list dynamic summary formula name
    /**
     * Head of a chain of group models walked with nextToMe when a group index or a dynamic group
     * has to be found.
     */
    private GroupModel groupModel = null;
    /**
     * -1 means no root index; when set, report-level sum or global formulas outside the detail
     * section get this group index.
     */
    private int rootGroupIdx = -1;
    /**
     * Report formulas by name; membership decides whether a formula also goes into reportFormulas
     * and whether fillClearUp queues it as a CF formula.
     */
    private Hashtable rptFormulas = null;
    /**
     * Registered formulas whose names are also keys of rptFormulas, filled by
     * putFormula(JetRptFormula).
     */
    private HashVector reportFormulas = null;



    /**
     * Returns the vector held by the formula info itself, so callers that set pass or SQL type on
     * its AggDesc entries change the formula.
     */
    private Vector getAggregations(JetRptFormula rf) {
        return rf.formulainfo.refAggregation;
    }

    /**
     * Retrieves a set of referenced formulas
     * @param rf JetRptFormula The formula instance.
     */
    private Vector getRefFormulas(JetRptFormula rf) {
        // Copies the referenced-formula list so that adding the measures below leaves
        // formulainfo.refFormula as it was.
        Vector v = new Vector(rf.formulainfo.refFormula);
        //Add all measures to formula names.
        v.addAll(rf.formulainfo.refMeasure);

        // Dynamic-summary formulas refer to runtime-generated columns. Each referenced name is
        // replaced by the first runtime column that starts with it and ends with the text after
        // "#_#" in the formula name. For example, "TOT#_#REGION" maps reference "SALES" to a
        // column "SALES_REGION".
        if(dymSumFormulas != null){
            String rfName = rf.name.get().toUpperCase();
            //field for dynamic summary formula?
            if(dymSumFormulas.containsKey(rfName)){
                Hashtable nameMapping = new Hashtable();
                Vector refVector = new Vector();
                // Without a "#_#" marker, indexOf gives -1, so the suffix becomes the name minus
                // its first two characters.
                String dyldSumName = rfName.substring(rfName.indexOf("#_#")+3);

                // The inner loop breaks at the first matching runtime column, so the order of
                // runtimeColumnNames decides ties; a reference with no match is kept under its own
                // name.
                for(int i=0 ; i < v.size(); i++){
                    String refName = (String)v.get(i);
                    boolean findField = false;
                    //find from runtime generated column names
                    for(int j=0; j < runtimeColumnNames.size(); j++){
                        String tempName = (String)runtimeColumnNames.get(j);
                        if(tempName.startsWith(refName) && tempName.endsWith(dyldSumName)){
                           refVector.add(tempName);
                           nameMapping.put(refName, tempName);
                           findField = true;
                           break;
                        }
                    }
                    //can not find field
                    if(findField == false){
                       refVector.add(refName);
                    }
                }

                // The formula keeps the original-to-runtime name mapping; only references that
                // were replaced appear in it.
                rf.setNameMapping(nameMapping);
                return refVector;
            }
        }

        return v;
    }
    private void debug() {}

    /**
     * Only formulas and reportFormulas are created here; every other table stays null until its
     * setter or checkDAG supplies it.
     */
    public RptFormulaContainer(JetUUniverse univ, String info) {
        universe = univ;
        guiInfo = info;
        formulas = new HashVector();
        reportFormulas = new HashVector();
    }

    public RptFormulaContainer(JetUUniverse univ, String qn, String info) {
        this(univ, info);
        queueName = qn;
    }
    /**
     * Field name to group name. A non-null table switches on group-name resolution (hasValue) in
     * fillClearUp and addSumAggregations.
     */
    public void setFldToBranch(Hashtable fdBranch){
        containerQueue = fdBranch;
    }

    /**
     * Group name to group index; used to move a sum onto that index when both indexes hold the
     * same entry in groupOrder.
     */
    public void setBranchToGroupIdx(Hashtable where){
        fWhere = where;
    }

    /**
     * Formulas with no section; bindSection treats them as header formulas and takes their group
     * from the stored GroupStructionInfo.
     */
    public void setFmlWithoutSec(Hashtable htflies){
        flyFormulas = htflies;
    }
    /**
     * Names whose group index fillClearUp takes from groupIndexes, defaulting to 0, when it queues
     * them through addFmlToGroupIdx.
     */
    public void setDynamicSummary(Vector vtDymFormulas){
        dynamicSummaryNames = vtDymFormulas;
    }
    public void setGroupModel(GroupModel gm){
        groupModel = gm;
    }
    public void setRootGMIdx(int rootIdx){
        rootGroupIdx = rootIdx;
    }
    /**
     * Filled lazily by resolveFormulaGroup; null until the first group resolution of a checkDAG
     * run.
     */
    public Hashtable getFormulaToBranch(){
        return formulaGroupNames;
    }
    /**
     * The name must resolve to a JetUParameter; for anything else getParameter returns null and
     * this call fails.
     */
    public SymbolInfo getParameterType(String pn) {
        return getParameter(pn).getInfo();
    }

    private JetUParameter getParameter(String pn) {
        JetUResourceEntity jre = getResourceByName(pn);
        if (jre instanceof JetUParameter) {
            return (JetUParameter)jre;
        }
        return null;
    }
    public VarsTable getGVarTable() {
        return gVarTable;
    }

    /**
     * parseFormulas replaces the table through this setter with the one it is given, after
     * clearing the old one when isAll is set.
     */
    public void setGVarTable(VarsTable g){
        gVarTable = g;
    }
    
    public HashVector getFormulas() {
        return formulas;
    }
    
    /**
     * Checks only formulas already registered here; unlike getFormula, it never consults the
     * repository.
     */
    public boolean containsReal(String fn) {
        return formulas.contains(fn);
    }
    
    public DbColDesc getSQLType(String fn) {
        return universe.getSQLType(queueName,fn);
    }


    /**
     * Returns a column description only for database fields; formulas, parameters and unknown
     * names give null.
     */
    public DbColDesc getDbSQLType(String name) {
        JetUResourceEntity jre = getResourceByName( name);
        if (jre instanceof JetUDBField) {
            return jre.getColDesc();
        }
        return null;
    }

    /**
     * Parses with a fresh, empty variable table that then becomes the global table.
     */
    public void parseFormulas(boolean isAll) throws FormulaRingException, ParseFormulaFailedException {
      VarsTable  vt = new VarsTable();
      vt.clear();      
      parseFormulas(isAll,vt);
    }

    
    /**
     * When isAll is set, every registered formula is marked unparsed and the old global table is
     * cleared first. Parsing then runs in up to two rounds. A syntax error in round 0 is only
     * noted, and all formulas are parsed again. Only errors from round 1 are collected and
     * reported, so a formula gets a second try after all the others were parsed once.
     */
    public void parseFormulas(boolean isAll
            , VarsTable vt) throws FormulaRingException, ParseFormulaFailedException {
        if (formulas != null) {
            if (isAll) {
                Enumeration e = formulas.Elements();
                gVarTable.clearUp();
                while (e.hasMoreElements()) {
                    JetRptFormula oneFormula = (JetRptFormula)e.nextElement();
                    oneFormula.setParseStatus(false);
                }
            }
            try {
                boolean success = true;
                Vector errors = new Vector();
                // One translator instance is shared by every parse in both rounds.
                FormulatoJava f2j = new FormulatoJava("fmlwhere", null);
                setGVarTable(vt);
                for (int j = 0; j < 2; j++) {
                    for (int i = 0; i < formulas.size(); i++) {
                        try {
                            String formName = (String)formulas.elementAt(i);
                            // parserOption is shared, so global support is set before every parse:
                            // off for on-the-fly and dynamic-summary formulas, on for all others.
                            if(onTheFlyFormulas != null 
                                    && onTheFlyFormulas.containsKey(formName)){
                                parserOption.setSupportGlobal(false);
                            } else if (dymSumFormulas != null 
                                    && dymSumFormulas.containsKey(formName)){
                                parserOption.setSupportGlobal(false);
                            } else {
                                parserOption.setSupportGlobal(true);
                            }

                            getFormula(formName).parseFormula(f2j);
                        } catch (FormulaSyntaxErrorException fsee) {
                            if (j == 0) {
                                // success is never reset, so one failure in round 0 is enough to
                                // run round 1 over every formula.
                                success = false;
                            } else {
                                errors.addElement(fsee);
                            }
                        }
                    }
                    if (success) {
                        break;
                    }
                }
                // The exception built here is caught just below and only logged, so parse failures
                // do not reach the caller through this method.
                if (errors.size() > 0) {
                    throw new ParseFormulaFailedException(errors);
                }
            } catch (ParseFormulaFailedException pffe) {
                 if(JRLog.isError(2))
                    JRLog.error(2, pffe);
            }
        }
    }

    /**
     * One option object for the whole container; getParserOption returns this same instance, so
     * changes made by a caller affect later parses.
     */
    private ParserOption parserOption = new ParserOption();
    public ParserOption getParserOption(){
        return parserOption;
    }

    public JetUResourceEntity getResourceByName(String nm) {
        return lookupResource(queueName, guiInfo, nm);
    }

    /**
     * Maps each upper-cased database field referenced by any formula to its resource; a repeated
     * name overwrites the same key. A reference that is not a database field is accepted only when
     * the referencing formula is itself a report formula; otherwise CannotFindFrmlRefFld is
     * thrown.
     */
    public Hashtable getRefDbFlds() throws CannotFindFrmlRefFld, FormulaHasGrammarError {
        String DBResNm = null;
        Hashtable vt = new Hashtable();
        Enumeration keys = formulas.keys();
        while(keys.hasMoreElements()) {
            String frmName = (String)keys.nextElement();

            JetRptFormula rf = (JetRptFormula)formulas.get(frmName);
            Vector names = rf.getRefDbFld();
            int size = names.size();
            for(int i=0;i<size;i++) {
               String nm = ((String)names.elementAt(i)).toUpperCase();
               JetUResourceEntity jre = lookupResource(queueName, guiInfo, nm);
               if (jre != null && (jre instanceof JetUDBField)) {
                       vt.put(nm, jre);
               } else {
                   if (findRptFormula(rf.name.get().toUpperCase()) == null){
                       throw new CannotFindFrmlRefFld(rf.name.get(),nm);
                   }
               }
            }
        }
        return vt;
    }

    /**
     * Unlike getRefDbFlds, every reference must be a database field, with no report-formula
     * exemption; the names come back without duplicates in the order found.
     */
    public Vector getNameOfRefDbFlds() throws CannotFindFrmlRefFld, FormulaHasGrammarError {
        String DBResNm = null;
        Vector vt = new Vector();
        Enumeration keys = formulas.keys();
        while(keys.hasMoreElements()) {
            String frmName = (String)keys.nextElement();

            JetRptFormula rf = (JetRptFormula)formulas.get(frmName);
            Vector names = rf.getRefDbFld();
            int size = names.size();
            for(int i=0;i<size;i++) {
               String nm = ((String)names.elementAt(i)).toUpperCase();
               JetUResourceEntity jre = lookupResource(queueName, guiInfo, nm);
               if (jre != null && (jre instanceof JetUDBField)) {
                       if (!vt.contains(nm)) {
                           vt.addElement(nm);
                       }
               } else {
                       throw new CannotFindFrmlRefFld(rf.name.get(),nm);
               }
            }
        }
        return vt;
    }

    /**
     * No lookup is done and duplicates are kept; the result is null, not empty, when no formula
     * references a database field.
     */
    public Vector getRefDbFldsNameOnly() {
        String DBResNm = null;
        Vector vt = null;
        Enumeration keys = formulas.keys();
        while(keys.hasMoreElements()) {
            String frmName = (String)keys.nextElement();
            JetRptFormula rf = (JetRptFormula)formulas.get(frmName);
            Vector names = rf.getRefDbFld();
            int size = names.size();
            for(int i=0;i<size;i++) {
               String nm = ((String)names.elementAt(i)).toUpperCase();
               if (vt == null) {
                   vt = new Vector(1);
               }
               vt.addElement(nm);
            }
        }
        return vt;
    }

    /**
     * Every referenced parameter must resolve to a JetUParameter, or CannotFindFrmlRefFld is
     * thrown with the formula's key and the parameter name.
     */
    public Hashtable getRefParameters() throws CannotFindFrmlRefFld {
        String DBResNm = null;
        Hashtable vt = new Hashtable();
        int count = 0;
        Enumeration keys = formulas.keys();
        while(keys.hasMoreElements()) {
            String frmName = (String)keys.nextElement();

            JetRptFormula rf = (JetRptFormula)formulas.get(frmName);
            Vector names = rf.getRefParamFld();
            int size = names.size();
            for(int i=0;i<size;i++) {
               String nm = ((String)names.elementAt(i)).toUpperCase();
               JetUResourceEntity jre = lookupResource(queueName, guiInfo, nm);
               if (jre != null && (jre instanceof JetUParameter)) {
                       vt.put(nm, jre);
               } else {
                       throw new CannotFindFrmlRefFld(frmName,nm);
               }
            }
        }
        return vt;
    }

    /**
     * Names only, upper-cased, duplicates kept; null when nothing is referenced.
     */
    public Vector getRefParameterNames() {
        String DBResNm = null;
        Vector vt = null;
        Enumeration keys = formulas.keys();
        while(keys.hasMoreElements()) {
            String frmName = (String)keys.nextElement();
            JetRptFormula rf = (JetRptFormula)formulas.get(frmName);
            Vector names = rf.getRefParamFld();
            int size = names.size();
            for(int i=0;i<size;i++) {
               if (vt == null) {
                   vt = new Vector(1);
               }
               vt.addElement(((String)names.elementAt(i)).toUpperCase());
            }
        }
        return vt;
    }
    /**
     * On a miss in the registered formulas, the name is looked up as a resource and, if it is a
     * formula, registered through putFormula. The map lookup uses s as given while putFormula
     * upper-cases, so a lower-case name misses here but still ends at the upper-cased entry.
     */
    public JetRptFormula getFormula(String s) {
        JetRptFormula rf = (JetRptFormula)formulas.get(s);
        if (rf == null) {
            //Looks up in the repository.
            JetUResourceEntity jre = lookupResource(queueName, guiInfo, s);
            if (jre != null && jre instanceof JetUFormulaInterface) {
                return putFormula(s, (JetUFormulaInterface)jre);
            } else {
                return null;
            }
        }
        return rf;
    }

    /**
     * Builds a runtime formula from a universe definition: a JetRptSummary for summaries,
     * otherwise a plain JetRptFormula. It copies the formula info and column description, then
     * registers it. An already registered name returns the existing formula untouched.
     */
    public JetRptFormula putFormula(String frmName, JetUFormulaInterface cf) {
        frmName = frmName.toUpperCase();
        JetRptFormula rf = (JetRptFormula)formulas.get(frmName);

        if (rf == null) {
            // Stays 0 for non-summaries, so the SQL-type block below runs only for summaries whose
            // SQL type is 3.
            int sqlType = 0;
            if (cf instanceof JetUSummary) {
                JetUSummary summary = (JetUSummary)cf;
                sqlType = summary.getSqlType();
                rf = new JetRptSummary();
                rf.setDataSource(this);
                rf.setName(frmName);

                String specificKey = summary.getSpecFuncKey();
                //When a specific function key is defined, pass it along with the expression
                if(specificKey!=null&&specificKey.length()>0){                  
                    ((JetRptSummary)rf).setExpression(summary.getFunction(), summary.getFieldName(), summary.getGroupByFld(),specificKey);                  
                }else{                  
                    ((JetRptSummary)rf).setExpression(summary.getFunction(), summary.getFieldName(), summary.getGroupByFld());                  
                }
            }else {
                rf = new JetRptFormula(frmName, cf.getExpression(),this);
            }
            //将cf的formulaInfo完整复制到rf
            rf.formulainfo = (FormulaInfo) cf.getFormulaInfo().clone();

            if(sqlType == 3) {
                Vector refAggregations = getAggregations(rf);
                //summary中内含的sum字段
                for(int i=0;i<refAggregations.size();i++) {
                        ((Aggregation)refAggregations.elementAt(i)).getAggDesc().setSumSqlType(sqlType);
                }
                //单纯的sum
                if(rf.formulainfo.aggdesc != null) {
                    rf.formulainfo.aggdesc.setSumSqlType(sqlType);
                }
            }

            //clone cf dbCol to rf
            DbColDesc desc = (DbColDesc)((JetUResourceEntity)cf).getColDesc().clone();
            //set column name
            desc.setColName(frmName);
            //set the column for rf
            rf.setColDesc(desc);

            // Registration also pulls in referenced formulas recursively; rf is returned here as
            // the newly built object.
            putFormula(rf);
        }
        
        return rf;
    }

    /**
     * Stores cf under its upper-cased name and returns null when the name is new. When the name is
     * taken, cf is not stored and the registered formula is returned instead.
     */
    public JetRptFormula putFormula(JetRptFormula cf) {
        String frmName = cf.name.get().toUpperCase();
        JetRptFormula rf = (JetRptFormula)formulas.get(frmName);
        if (rf == null) {
            // The formula is stored before its references are followed, so a cycle such as A
            // referencing B and B referencing A stops when it comes back to A.
            formulas.put(frmName, cf);

            if(( (JetUResourceEntity)findRptFormula(frmName) ) != null
                    && reportFormulas.containsKey(frmName) == false){
                    reportFormulas.put(frmName,cf);
            }
                        
            // Referenced names that resolve to formula definitions are registered in turn; other
            // names, such as database fields or runtime column names of dynamic summaries, are
            // skipped.
            Vector refName = getRefFormulas(cf);
            int nameSize = refName.size();
            for(int i=0;i<nameSize;i++) {
                String refNameStr = (String)refName.elementAt(i);
                JetUResourceEntity jre = lookupResource(queueName, guiInfo, refNameStr);
                if (jre != null && (jre instanceof JetUFormulaInterface)) {
                    putFormula(refNameStr, (JetUFormulaInterface)jre);
                }
            }
        }
        return rf;
    }

    /**
     * Registers a where-clause formula and its references into pendingFormulas rather than
     * formulas. It swaps the pending table into the formulas field for the call, so putFormula and
     * its recursion write there, then swaps it back. The first call creates both the pending table
     * and cfFormulaNames.
     */
    public void setFormulaWhere(String name,JetUFormulaInterface cf) {
        HashVector fmlsOld = formulas;
        if (pendingFormulas==null) {
            formulas = new HashVector();
            cfFormulaNames = new Vector();
        } else {
            formulas = pendingFormulas;
        }
        cfFormulaNames.addElement(name.toUpperCase());
        putFormula(name,cf);
        pendingFormulas = formulas;
        formulas = fmlsOld;
    }
    /**
     * The key is not upper-cased, so it must match the stored upper-case name; reportFormulas
     * keeps its entry.
     */
    public void removeFrml(String name){
        formulas.remove(name);
    }

    /**
     * Set only when a sort finishes; checkDAG then skips sorting unless new formulas were added.
     */
    boolean dagSorted = false;
    /**
     * A reduced pass that sorts the live formulas table itself and always sorts. It skips
     * group-index recording and queues every sum at group index 0 through fillClearUpSimple.
     */
    public HashVector checkDAG1(Frame frm,Hashtable formulaToSectionTable,Vector grporder,
             Hashtable parameters) throws UserException {
    	// The table cleared here is the clone taken by an earlier run, so the caller's table is
    	// never emptied.
    	if(formulaToSection!=null) {
    		formulaToSection.clear();
    	}
        formulaToSection = (Hashtable)formulaToSectionTable.clone();
        groupOrder = grporder;
        this.parameters = parameters;


        HashVector sortedFmls = formulas;
        sortFormulas(sortedFmls);
        fillClearUpSimple(sortedFmls);
        return sortedFmls;
    }

    public HashVector checkDAG(Frame frm,Hashtable formulaToSectionTable,Vector grporder, Hashtable parameters) throws UserException {
        return checkDAG(frm, formulaToSectionTable, grporder, parameters, null);
    }

    /**
     * Formulas in htFormulas that are not yet in this container are added
     * before the formulas are sorted and queued.
     */
    public HashVector checkDAG(Frame frm
                    ,Hashtable formulaToSectionTable
                    ,Vector grporder
                    , Hashtable parameters
                    ,HashVector htFormulas) throws UserException {

    	// Starts each run with a new queue in place of the one filled by an earlier run.
    	if(clearUp!=null) {
            clearUp = new FormulaQueue();
    	}
    	if(formulaToSection!=null) {
    		formulaToSection.clear();
    	}
        formulaToSection = (Hashtable)formulaToSectionTable.clone();
        groupOrder = grporder;
        this.parameters = parameters;


        // Sorting works on this clone; checkDAG1, by contrast, reorders formulas directly.
        HashVector sortedFmls = formulas.clone();

        //New added or updated formulas
        boolean bUpdateFormulas = false;
        // A formula from htFormulas is added only when its name, compared as given and not
        // upper-cased, is absent; any addition forces a new sort.
        if(htFormulas != null) {
            for(int i=0; i<htFormulas.size(); i++) {
                JetRptFormula addedFormula = (JetRptFormula)htFormulas.get(htFormulas.elementAt(i));
                String addedFormulaName = addedFormula.name.get();
                if(!sortedFmls.containsKey(addedFormulaName)) {
                    sortedFmls.put(addedFormulaName,addedFormula);
                    if(bUpdateFormulas == false) {
                        bUpdateFormulas = true;
                    }
                }
            }
        }

        // When the sort is skipped, sortedFmls keeps the order of formulas, and section binding
        // and flag propagation from the earlier sort stand.
        if(dagSorted == false || bUpdateFormulas) { //sort DAG only when formulas before are not sorted
            sortFormulas(sortedFmls);
        }

        // Group indexes must be recorded before fillClearUp, which reads groupIndexes for every
        // sum formula.
        setRecordGroupIndexes(sortedFmls);
        fillClearUp(sortedFmls);
        return sortedFmls;
    }
    /**
     * Topological sort. Each round removes one formula none of whose references are still in the
     * set, until the set is empty, and the removed formulas are put back in removal order. If A
     * references B, B goes first in round one and A in round two, giving B, A. If no formula is
     * ready, the method returns early. sortedFmls then holds only the remaining formulas, and
     * dagSorted stays false.
     */
    private void sortFormulas(HashVector sortedFmls) {
        Vector clearboard = new Vector();
        while (true) {
            if (sortedFmls.size() == 0) {
                break;
            }
            Vector results = takeReadyFormulas(sortedFmls);
            for (int i = 0; i < results.size(); i++) {
                clearboard.addElement(results.elementAt(i));
            }
            if (results.size() == 0 && sortedFmls.size() != 0) {
                return; //Fails
            }
        }
        int len = clearboard.size();
        for (int i = 0; i < len; i++) {
            sortedFmls.addElement(clearboard.elementAt(i));
        }
        // Runs only after a full sort, because propagateFlags walks the order backwards, referrers
        // before the formulas they reference.
        propagateFlags(sortedFmls);
        dagSorted = true;
    }

    /**
     * Takes at most one formula per call, the first ready one in the current order, because of the
     * break.
     */
    private Vector takeReadyFormulas(HashVector sortedFmls) {
        Vector vResult=new Vector();
        for (int i = 0,len = sortedFmls.size(); i < len; i++) {
            if (isReady(i, sortedFmls)) {
                vResult.addElement(sortedFmls.elementAt(i));
                break;
            }
        }
        for (int i = 0, len = vResult.size(); i < len; i++) {
            sortedFmls.removeElement(vResult.elementAt(i));
        }
        return vResult;
    }

    /**
     * Section binding happens here, during the sort, for any formula still without a group and a
     * GUI type. A reference blocks readiness only while that name is still in the unsorted set;
     * names never registered do not block.
     */
    private boolean isReady(int idx, HashVector formulas) {
        JetRptFormula identifiableFormula = (JetRptFormula) formulas.get((String)formulas.elementAt(idx));
        if (identifiableFormula.expectGroup == null && identifiableFormula.GUIinfo == -1) {
            bindSection(identifiableFormula);
        }
        Vector vResolved = getRefFormulas(identifiableFormula);
        int size = vResolved.size();
        for (int i = 0; i < size; i++) {
            if (formulas.contains((String)vResolved.elementAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Formula name to group index, rebuilt by setRecordGroupIndexes on each checkDAG run.
     */
    Hashtable groupIndexes = new Hashtable();
    /**
     * Formula name to the group panel or GroupStructionInfo the formula was bound to; filled by
     * bindSection and setGUIinfo.
     */
    Hashtable expectGroups = new Hashtable();
    public Hashtable getHtExpectGroupInfo(){
        return expectGroups;
    }


    /**
     * Binds a formula to its placement. Placed formulas go through setGUIinfo once per section.
     * Section-less formulas listed in flyFormulas become header formulas with the group from their
     * GroupStructionInfo, or "REPORT". When flyFormulas is null, the formula gets "REPORT". When
     * flyFormulas is set but lacks the name, nothing is set, and the formula is bound again on the
     * next isReady call.
     */
    private void bindSection(JetRptFormula formula) {
        // Dropping the old entry lets the first section set values freely; later sections of the
        // same formula are checked against what the previous one stored.
        expectGroups.remove(formula.getName());
        Object obj = formulaToSection.get(formula.getName());
        if (obj != null) {
            if (obj instanceof Vector) {
                Vector v = (Vector)obj;
                for (int i = 0; i < v.size(); i++) {//one formula may be placed in several sections
                    JetRptSection section = (JetRptSection)v.elementAt(i);
                    setGUIinfo(formula, section);
                }
            } else {
                JetRptSection section = (JetRptSection)obj;
                setGUIinfo(formula, section);
            }
        } else if (flyFormulas != null) {
            //formulas without a section
            if (flyFormulas.containsKey(formula.getName())) {
                formula.GUIinfo = 2; //Set it to Header
                Object flyInfo = flyFormulas.get(formula.getName());
                if(flyInfo instanceof GroupStructionInfo){
                    formula.expectGroup = ((GroupStructionInfo)flyInfo).getKeyName();
                    if(formula.expectGroup ==null || formula.expectGroup.length() == 0){
                        formula.expectGroup = "REPORT";
                    }
                    expectGroups.put(formula.name.get(), flyInfo);
                } else {
                    formula.expectGroup = "REPORT";
                }
            }
        } else {
            formula.expectGroup = "REPORT";
        }
    }

    /**
     * Maps header sections to GUI type 2, footer sections to 3, detail sections to 1, and any
     * other section to -1. The group is the parent panel's instance name, or "REPORT" when the
     * parent is the report panel or not a group panel.
     */
    protected final void setGUIinfo(JetRptFormula formula, JetRptSection section) {
        int guiType = -1;
        JetRptObject parent = null;
        //it means it is in Header Sections, so tag 2 on its GUI info type field.
        if (section instanceof JetRptGroupHeaderPanel
              || section instanceof JetRptReportHeaderPanel
              || section instanceof JetRptCompGroupHeaderPanel
              || section instanceof JetRptCompHeaderPanel
              || section instanceof JetRptTableHeader
              || section instanceof JetRptTableGroupHeader) {
        	guiType = 2;
        } else if (section instanceof JetRptGroupFooterPanel
                || section instanceof JetRptReportFooterPanel
                || section instanceof JetRptCompGroupFooterPanel
                || section instanceof JetRptCompFooterPanel
                || section instanceof JetRptTableFooter
                || section instanceof JetRptTableGroupFooter) {
            guiType = 3;
        } else if (section instanceof JetRptDetailPanel
           		|| section instanceof JetRptCompDetailPanel
           		|| section instanceof JetRptTableDetail) {
           	guiType = 1;
        }

        String expectGroupName = "REPORT";
        parent = (JetRptObject) section.getParent();

        if(parent instanceof JetRptGroupPanel){
            if(parent instanceof JetRptReportPanel){
                expectGroupName = "REPORT";
            } else {
                expectGroupName = ((JetRptGroupPanel)parent).getInstName();
            }
        } else {
            expectGroupName = "REPORT";
        }

        // The override rules apply only when the formula was already bound under a group panel
        // with the same instance name. A detail binding (1) is never replaced. A footer binding
        // (3) gives way only to detail, and a header binding (2) to anything but -1. In a group
        // header plus detail, detail wins in either order. Across different groups, the last
        // section wins.
        boolean canSet = true;
        Object obj  = expectGroups.get(formula.name.get());
        if(obj!=null && (obj instanceof JetRptGroupPanel)
                && ((JetRptGroupPanel)obj).getInstName().equals(
                    parent.getInstName())){
            if(formula.GUIinfo!=guiType) {
                if(formula.GUIinfo == 1) {
                    canSet = false;
                } else if(formula.GUIinfo == 3) {
                    if( guiType != 1) {
                        canSet = false;
                    }
                } else if(formula.GUIinfo == 2) {
                    if( guiType == -1) {
                        canSet = false;
                    }
                }
            }
        }

        if(canSet){
            formula.GUIinfo = guiType;
            formula.expectGroup = expectGroupName;
            // Only group-panel parents are recorded, so sections under other parents leave the
            // formula without an entry for findGroupIndex.
            if(parent != null && parent instanceof JetRptGroupPanel){
                expectGroups.put(formula.name.get(), parent);
            }
        }
    }

    /**
     * Each formula bound to a group gets the index of the group model whose creator matches its
     * panel; unmatched ones get 0. Then, walking from the most dependent formula down,
     * report-level sums or globals outside detail take rootGroupIdx. Unplaced global references
     * inherit the referrer's index, and references without a section inherit the referrer's
     * placement.
     */
    private void setRecordGroupIndexes(HashVector formulas) {
        groupIndexes.clear();
        Enumeration keys = expectGroups.keys();
        while(keys.hasMoreElements()){
            String frmName = (String)keys.nextElement();
            Object obj  = expectGroups.get(frmName);
            int idx = findGroupIndex(groupModel, obj);
            if(idx != -1){
                groupIndexes.put(frmName, new Integer(idx));
            } else {
                groupIndexes.put(frmName, new Integer(0));
            }
        }

        for (int i = formulas.size() - 1; i > -1; i--) {
            JetRptFormula identifiableFormula = (JetRptFormula)formulas.get(formulas.elementAt(i));
            if (rootGroupIdx != -1
                    && identifiableFormula.GUIinfo != 1
                    && identifiableFormula.expectGroup != null
                    && identifiableFormula.expectGroup.equals("REPORT")
                    && ( identifiableFormula.isSumFormula()
                            || identifiableFormula.isGlobal())) {
                groupIndexes.put( identifiableFormula.name.get(), new Integer(rootGroupIdx) );
            }

            
            
            
            Vector vResolved = getRefFormulas(identifiableFormula);
            int size = vResolved.size();
            for (int j = 0; j < size; j++) {
                JetRptFormula formula = (JetRptFormula)formulas.get((String)vResolved.elementAt(j));

                // Applies only when the referrer already has a GUI type and the referenced global
                // formula has none; the referrer's index is copied only if it has one.
                if(formula.isGlobal() && (formula.GUIinfo==-1)
                   && identifiableFormula.GUIinfo != -1){
                    Integer idx = (Integer)groupIndexes.get(identifiableFormula.name.get());
                    if(idx!=null){
                        groupIndexes.put(formula.name.get(), idx);
                    }
                }
                
                Object obj = formulaToSection.get(formula.getName());
                JetRptSection lastSec = null;
                if (obj instanceof Vector) {
                    lastSec = (JetRptSection)(((Vector)obj).lastElement());
                } else if (obj != null) {
                    lastSec = (JetRptSection) obj;
                }
                Object referrerPlacement = formulaToSection.get(identifiableFormula.getName());
                JetRptSection referrerLastSec = null;
                if (referrerPlacement instanceof Vector) {
                    referrerLastSec = (JetRptSection)(((Vector)referrerPlacement).lastElement());
                } else if (referrerPlacement != null) {
                    referrerLastSec = (JetRptSection) referrerPlacement;
                }

                // Only fills a gap: a referenced formula that already has a placement keeps it. A
                // Vector placement is stored as the same Vector object, so both names share one
                // list.
                if (lastSec == null && referrerLastSec != null) {
                    if (formulaToSection.get(formula.getName()) == null) {
                        if (referrerPlacement instanceof Vector) {
                            formulaToSection.put(formula.getName(), referrerPlacement);
                        } else {
                            formulaToSection.put(formula.getName(), referrerLastSec);
                        }
                    }

                }
            }
        }
    }
    /**
     * Walking from the most dependent formula down, global formulas in a header or footer, unless
     * they are system variables, are marked as sums. For each reference, missing placements are
     * filled as in setRecordGroupIndexes. System-variable, page-variable, next/prev and no-record
     * flags move up to the referrer, so fillClearUp section-queues it like the formula it uses.
     */
    private void propagateFlags(HashVector formulas) {
        for (int i = formulas.size() - 1; i > -1; i--) {
            JetRptFormula identifiableFormula = (JetRptFormula)formulas.get(formulas.elementAt(i));
            if (!identifiableFormula.formulainfo.isSysVar() && identifiableFormula.formulainfo.isGlobal) {
                if (identifiableFormula.GUIinfo==2 || identifiableFormula.GUIinfo==3) {
                    identifiableFormula.formulainfo.formulatype.setSum(true);
                }
            }

            Vector vResolved = getRefFormulas(identifiableFormula);
            int size = vResolved.size();
            for (int j = 0; j < size; j++) {
                JetRptFormula formula = (JetRptFormula)formulas.get((String)vResolved.elementAt(j));
                Object obj = formulaToSection.get(formula.getName());
                JetRptSection lastSec = null;
                if (obj instanceof Vector) {
                    lastSec = (JetRptSection)(((Vector)obj).lastElement());
                } else if (obj != null) {
                    lastSec = (JetRptSection) obj;
                }
                
                Object referrerPlacement = formulaToSection.get(identifiableFormula.getName());
                JetRptSection referrerLastSec = null;
                if (referrerPlacement instanceof Vector) {
                    referrerLastSec = (JetRptSection)(((Vector)referrerPlacement).lastElement());
                } else if (referrerPlacement != null) {
                    referrerLastSec = (JetRptSection) referrerPlacement;
                }

                if (lastSec == null && referrerLastSec != null) {
                    if (formulaToSection.get(formula.getName()) == null) {
                        if (referrerPlacement instanceof Vector) {
                            formulaToSection.put(formula.getName(), referrerPlacement);
                        } else {
                            formulaToSection.put(formula.getName(), referrerLastSec);
                        }
                    	}
                
                }
                if (formula.useSysVars() && !identifiableFormula.useSysVars()) {
                    identifiableFormula.formulainfo.setUseSysVar(true);
                }

                if (formula.usePageVars() && !identifiableFormula.usePageVars()) {
                    identifiableFormula.formulainfo.setUsePageVar(true);
                }

                if (formula.isNextPrev() && !identifiableFormula.isNextPrev()) {
                    identifiableFormula.formulainfo.setNextPrev(true);
                }

                if (formula.isNoRecordCalled() && !identifiableFormula.isNoRecordCalled()) {
                    identifiableFormula.formulainfo.setIsNoRecordCalled(true);
                }

                // GUI type and group move down to an unplaced global reference. Because referrers
                // come first, a chain A→B→C passes A's header type to B, then B's to C.
                if(formula.isGlobal() && (formula.GUIinfo==-1)
                   && identifiableFormula.GUIinfo != -1){
                    formula.GUIinfo = identifiableFormula.GUIinfo;
                    formula.expectGroup = identifiableFormula.expectGroup;
                }
            }
        }
    }

    /**
     * The queue filled by the fill methods and returned by getFormulaQueue.
     */
    FormulaQueue clearUp = new FormulaQueue();
    /**
     * On-the-fly formula definitions by upper-cased name; consulted by lookups, by the parser
     * option choice and by the fill methods.
     */
    private Hashtable onTheFlyFormulas;

    protected void setGroupOrder(Vector w) {
        groupOrder = w;
    }

    /**
     * A null argument becomes an empty table, so later parameters.get calls still work.
     */
    protected void setParameter(Hashtable param) {
        if(param != null)
            this.parameters = param;
        else parameters = new Hashtable();
    }

    /**
     * Picks the longest group name found among the formula's database fields, referenced formulas,
     * aggregations, section group panel, the group at groupIndex and, for globals, its section's
     * fields. A candidate replaces the current one only when strictly longer, so "ORDERS.ITEMS"
     * beats "ORDERS" and the first of equal lengths stays. The result, possibly "", is cached per
     * formula.
     */
    private String resolveFormulaGroup(JetRptFormula formula, JetRptSection section, int groupIndex) throws UserException {
        if(formulaGroupNames == null) {
            // The first call creates the cache and cannot hit it; afterwards a cached name is
            // returned at once, whatever section or group index this call passes.
            formulaGroupNames = new Hashtable();
        } else {
            String groupName = (String)formulaGroupNames.get(formula.name.get().toUpperCase());
            if(groupName != null) {
                return groupName;
            }
        }
        //1:Find a full qualified name group for this formula
        String fullQualifiedGroupName = "";

        //2: For all fields which referenced by this formula
        Vector dbRefs = formula.getRefDbFld();
        int size = dbRefs.size();
        for(int i=0;i<size;i++) {
            //this is the group only fields belong to.
            String gn = (String)containerQueue.get((String)dbRefs.elementAt(i));
            if(gn != null && gn.length()>fullQualifiedGroupName.length()) {
                fullQualifiedGroupName = gn;
            }
        }
        //3: For all intermediate formulas.
        Vector refs = getRefFormulas(formula);
        size = refs.size();
        for(int i=0;i<size;i++) {
            String gn = (String)formulaGroupNames.get((String)refs.elementAt(i));
            if(gn != null && gn.length()>fullQualifiedGroupName.length()) {
                fullQualifiedGroupName = gn;
            }
        }

        //4:For aggregations
        Vector aggs = getAggregations(formula);
        int aggSize = aggs.size();
        String sample = null;
        ParamDesc pmdpDesc = null;

        for(int j=0;j<aggSize;j++) {
            //4.1:First: the group field
            Aggregation agg = (Aggregation)aggs.elementAt(j);
            String gn = (String)containerQueue.get(agg.getAggDesc().fieldname);
            if(gn != null) {
                if(gn.length()>fullQualifiedGroupName.length()) fullQualifiedGroupName = gn;
            } else {//if not, try intermediate formula.
                gn = (String)formulaGroupNames.get(agg.getAggDesc().fieldname);
                if(gn !=null && gn.length()>fullQualifiedGroupName.length()) {
                    fullQualifiedGroupName = gn;
                }
            }

            //4.2:Second: the aggregation group
            try {
                // For dynamic summaries the group name comes from the group model at the formula's
                // recorded index, not from the aggregation itself.
                sample = resolveGroupName(agg.getAggDesc(), formula);
            } catch (DSException ex) {
                throw new UserException(225020, new String[] { " formula [" + formula.getName()+"]" }, ex);
            }
            // A group name that is a parameter is replaced by the parameter's value before the
            // table lookups.
            pmdpDesc = (ParamDesc) parameters.get(sample);
            if(pmdpDesc!=null) {
                sample = pmdpDesc.getValue().toString();
            }
            gn = (String)containerQueue.get(sample);
            if(gn !=null) {
                if(gn.length()>fullQualifiedGroupName.length()) {
                    fullQualifiedGroupName = gn;
                }
            } else {
                gn = (String)formulaGroupNames.get(sample);
                if(gn != null && gn.length()>fullQualifiedGroupName.length()) {
                    fullQualifiedGroupName = gn;
                }
            }
        }

        //Additionally: look for the group field of the group panel holding the section.
        if(section != null){
            JetContainable container = section.getParent();
            if( container instanceof JetRptGroupPanel){
                String groupField = JGroupInitializer.getBasedGroupByInfofromGroupPanel(
                   (JetRptGroupPanel)container, universe, queueName, guiInfo, "");
                pmdpDesc = (ParamDesc) parameters.get(groupField);
                if(pmdpDesc!= null){
                    groupField = pmdpDesc.getValue().toString();
                }
                String gn = (String)containerQueue.get(groupField);
                if(gn !=null) {
                    if(gn.length()>fullQualifiedGroupName.length()) {
                        fullQualifiedGroupName = gn;
                    }
                } else {
                    gn = (String)formulaGroupNames.get(groupField);
                    if(gn != null && gn.length()>fullQualifiedGroupName.length()) {
                        fullQualifiedGroupName = gn;
                    }
                }
            }
            
        }

        //group at the given index
       if(groupIndex != -1){
            // groupIndex must be a valid position in groupOrder; only the part before
            // AggDesc.delim is matched.
            sample = (String)groupOrder.elementAt(groupIndex);
            int pos = sample.indexOf(AggDesc.delim);
            if(pos!=-1) {
                sample = sample.substring(0,pos);
            }

            pmdpDesc = (ParamDesc) parameters.get(sample);
            if(pmdpDesc!=null) {
                sample = pmdpDesc.getValue().toString();
            }
            String gn = (String)containerQueue.get(sample);
            if(gn != null) {
                if(gn.length()>fullQualifiedGroupName.length()) {
                    fullQualifiedGroupName = gn;
                }
            }else {
                gn =(String)formulaGroupNames.get(sample);
                if(gn != null && gn.length()>fullQualifiedGroupName.length()) {
                    fullQualifiedGroupName = gn;
                }
            }
        }

        //for a global formula, also consider the fields of its section
        if(section != null && formula.isGlobal()){
            Vector vGroupFlds = section.getSectionFields();
            size = vGroupFlds.size();
            for(int i=0;i<size;i++){
                String fld = (String)vGroupFlds.elementAt(i);
                String gn =(String)containerQueue.get(fld);
                if(gn != null) {
                    if(gn.length()>fullQualifiedGroupName.length()) {
                        fullQualifiedGroupName = gn;
                    }
                } else {
                    gn = (String)formulaGroupNames.get(fld);
                    if(gn != null && gn.length()>fullQualifiedGroupName.length()) {
                        fullQualifiedGroupName = gn;
                    }
                }
            }
        }
        // Cached under the upper-cased formula name, which is also how getFormulaToBranch exposes
        // it.
        formulaGroupNames.put(formula.name.get().toUpperCase(), fullQualifiedGroupName);
        return fullQualifiedGroupName;
    }

    /**
     * Empties the section queue, queues where formulas with their references, then walks formulas
     * in sorted order. Report formulas go to the CF list, with those on the ignore list stopping
     * there. Dynamic-summary and on-the-fly entries are added, and aggregations are queued. Each
     * formula then goes to the constant queue (attribute 9), the section queue, a sum queue at its
     * group index or the by-record queue.
     */
    private void fillClearUp(HashVector formulas) throws UserException {
        //Queue which contains Fly-Formula and its group info.
        Hashtable htSecQueue = clearUp.getSectionQueue();
        if(htSecQueue != null){
            htSecQueue.clear();
        }

        // cfFormulaNames and pendingFormulas are created together by setFormulaWhere, so
        // queueRootFormula always has the pending table here.
        int cfNumber = cfFormulaNames==null ? 0 : cfFormulaNames.size();
        for(int i=0;i<cfNumber;i++){
            String cf = (String)cfFormulaNames.elementAt(i);
            queueRootFormula(cf);
        }
        
        JetRptFormula formula;
        int size = formulas.size();
        boolean hasValue = containerQueue != null;

        int updatedGroupSize = groupOrder.size();
        clearUp.setGroupSize(updatedGroupSize);

        for (int i = 0; i < size; i++) {
            formula = (JetRptFormula) formulas.get(formulas.elementAt(i));

            String name = formula.getName();
            JetUFormula jufml = null;
            if ( rptFormulas != null && rptFormulas.containsKey(name)){
                // Ignored report formulas are still registered as CF formulas and have their group
                // resolved, but skip every other queue.
                if(ignoreCFFormulas !=null && ignoreCFFormulas.contains(name)){
                    jufml = (JetUFormula) rptFormulas.get(name);
                    clearUp.addCFFormulas(name, jufml);
                    if (hasValue) {
                        Object obj = formulaToSection.get(formula.getName());
                        if (obj instanceof Vector) {
                            resolveFormulaGroup(formula, (JetRptSection) ( (Vector) obj).elementAt(0),
                                                -1);
                        } else {
                            JetRptSection section = (JetRptSection) obj;
                            resolveFormulaGroup(formula, (JetRptSection) obj, -1);
                        }
                    }
                    continue;
                }
                jufml = (JetUFormula) rptFormulas.get(name);
                clearUp.addCFFormulas(name, jufml);
            }

            //Dynamic summary or on-the-fly formula
            if(dymSumFormulas != null
                    && dymSumFormulas.containsKey(name)){
                
                int gid = 0;
                Integer idx = (Integer)groupIndexes.get(formula.name.get());
                if(idx != null){
                    gid = idx.intValue();
                }
                clearUp.addFmlToGroupIdx(formula, gid);
            } else if(onTheFlyFormulas != null
                    && onTheFlyFormulas.containsKey(name)){
                jufml = (JetUFormula) onTheFlyFormulas.get(name);
                clearUp.addFlyFormulas( name, jufml);
            }
            
            // A name in both this list and dymSumFormulas is passed to addFmlToGroupIdx twice.
            if( dynamicSummaryNames != null
                    && dynamicSummaryNames.contains(name)){

                int gid = 0;
                Integer idx = (Integer)groupIndexes.get(formula.name.get());
                if(idx != null){
                    gid = idx.intValue();
                }

                clearUp.addFmlToGroupIdx(formula, gid);
            }

            // Must run before addSumAggregations: computeSumPass sets each aggregation's pass,
            // which addSumFunction then reads.
            int T = computeSumPass(formula, formulas);
            // Highest raw group index among the formula's aggregations, or -1 when it has none.
            int iSFIdx = addSumAggregations(formula);

            if(formula.formulainfo.formulatype.getAttr() == 9) {
                clearUp.addConstFmlQueue(formula);
                if (hasValue) {
                    Object obj = formulaToSection.get(formula.getName());
                    if (obj instanceof Vector) {
                        resolveFormulaGroup(formula, (JetRptSection) ( (Vector) obj).elementAt(0),
                                            -1);
                    } else {
                        JetRptSection section = (JetRptSection) obj;
                        resolveFormulaGroup(formula, (JetRptSection) obj, -1);
                    }
                }
            } else if (formula.usePageVars() || formula.isNextPrev()|| formula.isNoRecordCalled()) {
            	clearUp.putSectionQueue(formula,formulaToSection);
            	
                if (flyFormulas != null && flyFormulas.containsKey(formula.getName())) {
                    clearUp.addContainerQueue(formula);
                }

                // Once one formula is found to reference a summary, the check is no longer run for
                // the others.
                if(clearUp.hasSummaryReferncedFml()==false
                        && ReportTools.isSummaryRefernced(formula,universe,queueName,guiInfo)){
                    clearUp.setHasSummaryReferncedFml(true);
                }
                if (hasValue) {
                    Object obj = formulaToSection.get(formula.getName());
                    if (obj instanceof Vector) {
                        resolveFormulaGroup(formula, (JetRptSection) ( (Vector) obj).elementAt(0),
                                -1);
                    } else {
                        JetRptSection section = (JetRptSection) obj;
                        resolveFormulaGroup(formula, (JetRptSection) obj, -1);
                    }
                }
            } else {
                Object obj = formulaToSection.get(formula.getName());
                JetRptSection section = null;
                if (obj != null) {
                    if (obj instanceof JetRptSection) {
                        section = (JetRptSection)obj;
                    } else {
                        section = (JetRptSection) ((Vector)obj).elementAt(0);
                    }
                }
                // The group index starts at the highest aggregation index and grows to the highest
                // position of any group in the formula's full group list. Each name, after
                // parameter substitution, is matched in groupOrder exactly, by delimiter prefix
                // either way, or against the part before ';'. With groupOrder [REGION, CITY] and
                // full group [REGION, CITY], the result is 1.
                if (formula.isSumFormula()) {
                    //Find the biggest group index

                    int hierachicalGroupSize = iSFIdx;

                    String gn = null;
                    Vector fullGroup = formula.getFullGroup();
                    int length = fullGroup.size();
                    int gIndex = -1;
                    int j = length - 1;
                    for (; j >= 0; j--) {
                        gn = (String)fullGroup.elementAt(j);
                        ParamDesc pmdpDesc = (ParamDesc) parameters.get(gn);
                        if (pmdpDesc != null) {
                            gn = pmdpDesc.getValue().toString().toUpperCase();
                        }
                        gIndex = groupOrder.indexOf(gn);
                        if(gIndex == -1) {
                            int k=0;
                            for(int cnt=groupOrder.size();k<cnt;k++) {
                                String tmpStr = (String)groupOrder.elementAt(k);
                                if(tmpStr.startsWith(gn+AggDesc.delim)
                                    || gn.startsWith(tmpStr+AggDesc.delim)) {
                                    gIndex = k;
                                    break;
                                }
                                if(gIndex == -1){
                                    int semicolonIndex = tmpStr.indexOf(";");
                                    if(semicolonIndex != -1){
                                        String tempStr = tmpStr.substring(0, semicolonIndex);
                                        if(tempStr.equals(gn)){
                                            gIndex = k;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        hierachicalGroupSize = gIndex<hierachicalGroupSize ? hierachicalGroupSize : gIndex;
                    }

                    int ddlg = 0;
                    Integer idx = (Integer)groupIndexes.get(formula.name.get());
                    if(idx != null){
                        ddlg = idx.intValue();
                    }
                    // ddlg defaults to 0, so gIndex is at least 0 even when no group was matched.
                    gIndex = ddlg < hierachicalGroupSize ? hierachicalGroupSize : ddlg;

                    if(hasValue){
                        String groupName = resolveFormulaGroup(formula, section, gIndex);
                        // When the resolved group name equals an fWhere key or starts with that
                        // key plus ".", and both indexes hold the same groupOrder entry, the
                        // fWhere index is used. With groupOrder[2] equal to groupOrder[4] and
                        // fWhere {"ORD": 4}, index 2 becomes 4.
                        if(fWhere!=null) {
                            Enumeration en = fWhere.keys();
                            while(en.hasMoreElements()) {
                                String tmpG = (String)en.nextElement();
                                if(groupName.equals(tmpG) || groupName.startsWith(tmpG+".")) {
                                    int tmpGIdx = ( (Integer) fWhere.get(tmpG)).intValue();
                                    if (groupOrder.elementAt(gIndex).equals(groupOrder.elementAt(tmpGIdx))) {
                                        gIndex = tmpGIdx;
                                    }
                                }
                            }
                        }
                    }
                        
                    // Global sums are routed by GUI type: header and footer go to their global
                    // queues at gIndex, detail goes by record with pass at least 1, and any other
                    // type is queued nowhere.
                    if(formula.isGlobal()){
                        if(formula.GUIinfo == 2){
                            clearUp.addGlobalHSumQueue( formula, gIndex, updatedGroupSize);
                        } else if(formula.GUIinfo == 3){
                            clearUp.addGlobalFSumQueue( formula, gIndex, updatedGroupSize);
                        } else if(formula.GUIinfo == 1){
                            clearUp.addByRecordFormula(formula, T < 1 ? 1 : T);
                        }
                    } else {
                        // Non-global sums run at least in pass 1, after the raw records that pass
                        // 0 covers.
                        clearUp.addSumFormula(formula, T < 1 ? 1 : T, gIndex, updatedGroupSize);
                    }
                } else {
                    if(hasValue){
                        resolveFormulaGroup(formula, section, -1);
                    }
                    // Group-by formulas follow the pass of what they depend on, at least 1; all
                    // other plain formulas are evaluated in pass 0.
                    if(formula.formulainfo.isGroupby) {
                        clearUp.addByRecordFormula(formula, T < 1 ? 1 : T);
                    } else {
                        clearUp.addByRecordFormula(formula, 0);
                    }
                }
            }
        }
    }


    /**
     * Same routing as fillClearUp, but without group-name resolution, dynamic-summary indexes or
     * aggregation queueing. Every sum is queued at group 0, and ignored report formulas are
     * skipped entirely. computeSumPass still sets each aggregation's pass.
     */
    private void fillClearUpSimple(HashVector formulas) throws UserException {
        //Queue which contains Fly-Formula and its group info.
        Hashtable htSecQueue = clearUp.getSectionQueue();
        if(htSecQueue != null){
            htSecQueue.clear();
        }
        
        int cfNumber = cfFormulaNames==null ? 0 : cfFormulaNames.size();
        for(int i=0;i<cfNumber;i++){
            String cf = (String)cfFormulaNames.elementAt(i);
            queueRootFormula(cf);
        }
        
        int size = formulas.size();
        int updatedGroupSize = groupOrder.size();
        clearUp.setGroupSize(updatedGroupSize);

        for (int i = 0; i < size; i++) {
            JetRptFormula formula = (JetRptFormula) formulas.get(formulas.elementAt(i));

            String name = formula.getName();
            JetUFormula jufml = null;
            if ( rptFormulas != null && rptFormulas.containsKey(name)){
                if(ignoreCFFormulas !=null && ignoreCFFormulas.contains(name)){
                    continue;
                }
                jufml = (JetUFormula) rptFormulas.get(name);
                clearUp.addCFFormulas(name, jufml);
            }

            if(onTheFlyFormulas != null
                    && onTheFlyFormulas.containsKey(name)){
                jufml = (JetUFormula) onTheFlyFormulas.get(name);
                clearUp.addFlyFormulas( formula.getName(), jufml);
            }
            
            int T = computeSumPass(formula, formulas);

            if(formula.formulainfo.formulatype.getAttr()==9) {
                clearUp.addConstFmlQueue(formula);
            } else if (formula.usePageVars() || formula.isNextPrev()|| formula.isNoRecordCalled()) {
                clearUp.putSectionQueue(formula,formulaToSection);
                if (flyFormulas != null && flyFormulas.containsKey(formula.getName())) {
                    clearUp.addContainerQueue(formula);
                }
            } else  {
                if (formula.isSumFormula()) {
                    int gIndex = 0;
                        
                    if(formula.isGlobal()){
                        if(formula.GUIinfo == 2){
                            clearUp.addGlobalHSumQueue( formula, gIndex, updatedGroupSize);
                        } else if(formula.GUIinfo == 3){
                            clearUp.addGlobalFSumQueue( formula, gIndex, updatedGroupSize);
                        } else if(formula.GUIinfo == 1){
                            clearUp.addByRecordFormula(formula, T < 1 ? 1 : T);
                        }
                    } else {
                        clearUp.addSumFormula(formula, T < 1 ? 1 : T, gIndex, updatedGroupSize);
                    }
                }else {
                    if(formula.formulainfo.isGroupby) {
                        clearUp.addByRecordFormula(formula, T < 1 ? 1 : T);
                    } else {
                        clearUp.addByRecordFormula(formula, 0);
                    }
                }
            }
        }
    }
    
    /**
     * Queues the registered formulas in their current order. It marks global header and footer
     * formulas as sums itself, as propagateFlags does. Each sum's group index is the highest of
     * its full-group positions, its aggregations' resolved indexes and its recorded index.
     * Aggregations are not queued, and no group names are resolved.
     */
    protected void groupFormulas_S() throws UserException {
        //Queue which contains Fly-Formula and its group info.
        Hashtable htSecQueue = clearUp.getSectionQueue();
        if(htSecQueue != null){
            htSecQueue.clear();
        }
        int cfNumber = cfFormulaNames==null ? 0 : cfFormulaNames.size();
        for(int i=0;i<cfNumber;i++){
            String cf = (String)cfFormulaNames.elementAt(i);
            queueRootFormula(cf);
        }
        
        int size = formulas.size();
        int updatedGroupSize = groupOrder.size();
        clearUp.setGroupSize(updatedGroupSize);

        int sumPass, hierachicalGroupSize;
        for (int i = 0; i < size; i++) {
            JetRptFormula formula = (JetRptFormula) formulas.get(formulas.elementAt(i));
            if (!formula.formulainfo.isSysVar() && formula.formulainfo.isGlobal) {
                if (formula.GUIinfo==2 || formula.GUIinfo==3) {
                    formula.formulainfo.formulatype.setSum(true);
                }
            }
            sumPass = computeSumPass(formula, formulas);
            
            if(formula.formulainfo.formulatype.getAttr()==9) {
                clearUp.addConstFmlQueue(formula);
            } else if (formula.usePageVars() || formula.isNextPrev()|| formula.isNoRecordCalled()) {
            	clearUp.putSectionQueue(formula,formulaToSection);
            } else  {
                if (formula.isSumFormula()) {
                    // Starting at -1 lets a formula with no groups fall back to its recorded
                    // index, which defaults to 0.
                    hierachicalGroupSize = -1;
                    String gn = null;
                    Vector fullGroup = formula.getFullGroup();
                    int length = fullGroup.size();
                    int gIndex = -1;
                    int j = length - 1;
                    for (; j >= 0; j--) {
                        gn = (String)fullGroup.elementAt(j);
                        ParamDesc pmdpDesc = (ParamDesc) parameters.get(gn);
                        if (pmdpDesc != null) {
                            gn = pmdpDesc.getValue().toString().toUpperCase();
                        }
                        gIndex = groupOrder.indexOf(gn);
                        if(gIndex == -1) {
                            int k=0;
                            for(int cnt=groupOrder.size();k<cnt;k++) {
                                String tmpStr = (String)groupOrder.elementAt(k);
                                if(tmpStr.startsWith(gn+AggDesc.delim)
                                    || gn.startsWith(tmpStr+AggDesc.delim)) {
                                    gIndex = k;
                                    break;
                                }
                                if(gIndex == -1){
                                    int semicolonIndex = tmpStr.indexOf(";");
                                    if(semicolonIndex != -1){
                                        String tempStr = tmpStr.substring(0, semicolonIndex);
                                        if(tempStr.equals(gn)){
                                            gIndex = k;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        hierachicalGroupSize = gIndex<hierachicalGroupSize ? hierachicalGroupSize : gIndex;
                    }
                    Aggregation agg = null;
                    Vector aggs = getAggregations(formula);
                    int aggSize = aggs.size();
                    for(int aggIdx=0;aggIdx<aggSize;aggIdx++) {
                        agg = (Aggregation)aggs.elementAt(aggIdx);
                        AggDesc aggDesc = agg.getAggDesc();
                        try {
                            int aggGroupIndex = resolveGroupIndex(aggDesc, formula);
                            hierachicalGroupSize = aggGroupIndex<hierachicalGroupSize ? hierachicalGroupSize : aggGroupIndex;
                        } catch (DSException ex) {
                            throw new UserException(225020, new String[] { " formula [" + formula.getName()+"]" }, ex);
                        }
                    }
                    int ddlg = 0;
                    Integer idx = (Integer)groupIndexes.get(formula.name.get());
                    if(idx != null){
                        ddlg = idx.intValue();
                    }
                    hierachicalGroupSize = ddlg < hierachicalGroupSize ? hierachicalGroupSize :  ddlg;

                    if(formula.isGlobal()){
                        if(formula.GUIinfo == 2){
                            clearUp.addGlobalHSumQueue( formula, hierachicalGroupSize, updatedGroupSize);
                        } else if(formula.GUIinfo == 3){
                            clearUp.addGlobalFSumQueue( formula, hierachicalGroupSize, updatedGroupSize);
                        } else if(formula.GUIinfo == 1){
                            clearUp.addByRecordFormula(formula, sumPass < 1 ? 1 : sumPass);
                        }
                    } else {
                        clearUp.addSumFormula(formula, sumPass < 1 ? 1 : sumPass, hierachicalGroupSize, updatedGroupSize);
                    }
                } else {
                    if(formula.formulainfo.isGroupby) {
                        clearUp.addByRecordFormula(formula, sumPass < 1 ? 1 : sumPass);
                    } else {
                        clearUp.addByRecordFormula(formula, 0);
                    }
                }
            }
        }
    }

    /**
     * For a dynamic summary, the group model at the formula's recorded index (0 by default)
     * resolves the name before AggDesc.delim, and that model's full group-by name is returned.
     * With no such model, or for ordinary aggregations, the AggDesc's full group name is returned
     * unchanged.
     */
    private String resolveGroupName(AggDesc aggDesc, JetRptFormula formula) throws DSException {
        String groupStr = aggDesc.getFullGroupName();
        if(aggDesc.isDynamicSummary()){
            int ddlg = 0;
            Integer idx = (Integer)groupIndexes.get(formula.name.get());
            if(idx != null){
                ddlg = idx.intValue();
            }            
            GroupModel dynGroupModel = findGroupModel(groupModel, ddlg);
            
            if(dynGroupModel != null){
                int pos = groupStr.indexOf(AggDesc.delim);
                if(pos != -1){
                    groupStr = groupStr.substring(0, pos);
                }
                GroupModel model = dynGroupModel.jumpGMByParam(groupStr);
                groupStr = model.getFullGroupByName();
            }
        }
        return groupStr;
    }
    /**
     * Dynamic summaries take their index from the group model reached through the formula's
     * recorded index, and get -1 when no model has that index. Other aggregations have parameters
     * substituted, are matched in groupOrder like fillClearUp's full-group search, and are then
     * adjusted toward the formula's recorded index.
     */
    private int resolveGroupIndex(AggDesc aggDesc, JetRptFormula formula) throws DSException {
        int gIndex = -1;
        String groupStr = aggDesc.getFullGroupName();
        if(aggDesc.isDynamicSummary()){
            int ddlg = 0;
            Integer idx = (Integer)groupIndexes.get(formula.name.get());
            if(idx != null){
                ddlg = idx.intValue();
            }
            GroupModel dynGroupModel = findGroupModel(groupModel, ddlg);
            
            if(dynGroupModel != null){
                    int pos = groupStr.indexOf(AggDesc.delim);
                    if(pos != -1){
                        groupStr = groupStr.substring(0, pos);
                    }
                    GroupModel model = dynGroupModel.jumpGMByParam(groupStr);
                    gIndex = model.getGroupIndex();
            }
        } else {
            String originalGroup = aggDesc.groupname;
            // When the full name begins with the aggregation's own group name plus the delimiter
            // and that group is a parameter, only the leading part is replaced by the upper-cased
            // parameter value.
            if(groupStr.length() > originalGroup.length()
                    && groupStr.startsWith(originalGroup+AggDesc.delim)){
                ParamDesc pmdpAgg = (ParamDesc) parameters.get(originalGroup);
                if(pmdpAgg!=null) {
                    groupStr = groupStr.replaceFirst(originalGroup, pmdpAgg.getValue().toString().toUpperCase());
                }

            }
            ParamDesc pmdpAgg = (ParamDesc) parameters.get(groupStr);
            if(pmdpAgg!=null) {
                groupStr = pmdpAgg.getValue().toString().toUpperCase();
            }
            gIndex = groupOrder.indexOf(groupStr);
            if(gIndex == -1) {
                int k=0;
                for(int cnt=groupOrder.size();k<cnt;k++) {
                    String tmpStr = (String)groupOrder.elementAt(k);
                    if(tmpStr.startsWith(groupStr+AggDesc.delim)
                        || groupStr.startsWith(tmpStr+AggDesc.delim)) {
                        gIndex = k;
                        break;
                    }
                    if(gIndex == -1){
                        int semicolonIndex = tmpStr.indexOf(";");
                        if(semicolonIndex != -1){
                            String tempStr = tmpStr.substring(0, semicolonIndex);
                            if(tempStr.equals(groupStr)){
                                gIndex = k;
                                break;
                            }
                        }
                    }
                }
            }

            if(gIndex != -1){
                int ddlg = 0;
                Integer idx = (Integer)groupIndexes.get(formula.name.get());
                if(idx != null){
                    ddlg = idx.intValue();
                }
                // A match at index 0 with a root index set yields to the formula's recorded index
                // when the two differ.
                if( gIndex == 0 && rootGroupIdx != -1 && ddlg != gIndex ) {
                    gIndex = ddlg;
                }

                // groupOrder may hold the same name at several positions; with [A, B, A], a
                // formula recorded at 2 and a match at 0, the index becomes 2.
                if (groupOrder.elementAt(gIndex).equals(groupOrder.elementAt(ddlg))) {
                    gIndex = ddlg;
                }
            }
        }
        return gIndex;
    }
    /**
     * Walks the chain from gm and returns the first model with the given index, or null when none
     * has it.
     */
    private GroupModel findGroupModel(GroupModel gm, int dynGMIdx){
        GroupModel tmpGM = gm;
        GroupModel dynGroupModel = null;
        while(tmpGM != null && tmpGM.getGroupIndex() != dynGMIdx ){
            tmpGM = tmpGM.nextToMe();
        }
        dynGroupModel = tmpGM;
        return dynGroupModel;
    }
    /**
     * A JetObject is matched by instance name against creators that are also JetObjects; any other
     * pairing is matched by identity. Returns -1 when no model in the chain matches.
     */
    private int findGroupIndex(GroupModel gm, Object modelObj) {
        boolean isJetObject = false;
        String name = null;
        if(modelObj instanceof JetObject){
            isJetObject = true;
            name = ((JetObject)modelObj).getInstName();
        }
        int idx = -1;
        GroupModel tmpGM = gm;
        GroupModel dynGroupModel = null;
        Object obj = null;
        while(tmpGM != null){
            Object tmpObj = tmpGM.getModelCreater();
            if(isJetObject &&  tmpObj instanceof JetObject){
                if(((JetObject)tmpObj).getInstName().equals(name)){
                    idx = tmpGM.getGroupIndex();
                    break;
                }
            } else {
                if(tmpObj == modelObj){
                    idx = tmpGM.getGroupIndex();
                    break;
                }
            }
            tmpGM = tmpGM.nextToMe();
        }
        
        return idx;
    }

    /**
     * Depth first: every referenced where formula is queued before its referrer, and a formula
     * with no references is queued directly. Names are looked up only in pendingFormulas, where
     * setFormulaWhere put the references too.
     */
    private void queueRootFormula(String nm) {
        if(nm==null) {
            return;
        }

        JetRptFormula formula = (JetRptFormula)pendingFormulas.get(nm);
        Vector vResolved = getRefFormulas(formula);
        int size = vResolved.size();
        if(size==0) {
            clearUp.addFWhere(formula);
        } else {
            String mn = null;
            for (int i = 0; i < size; i++) {
                mn = (String)vResolved.elementAt(i);
                queueRootFormula(mn);
            }
            clearUp.addFWhere(formula);
        }
    }
    /**
     * The pass is the highest pass among referenced formulas and among aggregations plus one. An
     * aggregation over a formula takes that formula's pass, and any other aggregation takes 0. A
     * sum over a database field gives 1; a sum over a pass-1 formula gives 2. With no references
     * or aggregations the result is -1, which callers raise to 1 for sums.
     */
    private int computeSumPass(JetRptFormula formula, HashVector formulas) throws UserException {

        int refGroupNumber = groupOrder.size();

        int T = -1;
        Vector vResolved = getRefFormulas(formula);
        int size = vResolved.size();
        for (int j = 0; j < size; j++) {
            JetRptFormula rdt = (JetRptFormula) formulas.get((String)vResolved.elementAt(j));
            T = rdt.pass < T ? T : rdt.pass;
        }

        Aggregation agg = null;
        Vector aggs = getAggregations(formula);
        int aggSize = aggs.size();
        for(int j=0;j<aggSize;j++) {
            agg = (Aggregation)aggs.elementAt(j);
            if(agg.getAggDesc().onFml) {
                JetRptFormula rdt = (JetRptFormula) formulas.get(agg.getAggDesc().fieldname);
                agg.getAggDesc().pass = rdt.pass;
            } else {
                agg.getAggDesc().pass = 0;
            }
            T = agg.getAggDesc().pass+1 < T ? T : agg.getAggDesc().pass+1;
        }
        return T;
    }
    
    /**
     * Resolves each aggregation's group index and queues the aggregation at that index with its
     * pass. When containerQueue is set, the fWhere redirection is applied first. Returns the
     * highest index before redirection, or -1 without aggregations.
     */
    private int addSumAggregations(JetRptFormula formula) throws UserException {
        int gIndex;
        boolean hasValue = containerQueue != null;

        int updatedGroupSize = groupOrder.size();

        int highestLevel = -1;
        Aggregation agg = null;
        Vector aggs = getAggregations(formula);
        int aggSize = aggs.size();
        for(int j=0;j<aggSize;j++) {
            agg = (Aggregation)aggs.elementAt(j);
            AggDesc aggDesc = agg.getAggDesc();
            String groupName  = "";
            gIndex = -1;
            groupName = aggDesc.getFullGroupName();
            try {
                gIndex = resolveGroupIndex(aggDesc, formula);
                highestLevel = gIndex<highestLevel ? highestLevel : gIndex;
            } catch (DSException ex) {
                throw new UserException(225020, new String[] { " formula [" + formula.getName()+"]" }, ex);
            }

            if(hasValue){
                // With no section, this is usually the first resolution for the formula, so its
                // cached group name is what later resolveFormulaGroup calls in fillClearUp return.
                String groupField = resolveFormulaGroup(formula, null, gIndex );
                if(fWhere!=null) {
                    Enumeration en = fWhere.keys();
                    while(en.hasMoreElements()) {
                        String tmpG = (String)en.nextElement();
                        if(groupField.equals(tmpG) || groupField.startsWith(tmpG+".")) {
                            int tmpGIdx = ( (Integer) fWhere.get(tmpG)).intValue();
                            if (groupOrder.elementAt(gIndex).equals(groupOrder.elementAt(tmpGIdx))) {
                                gIndex = tmpGIdx;
                            }
                        }
                    }
                }
            }
            
            try {
                clearUp.addSumFunction( agg, agg.getAggDesc().pass, gIndex, updatedGroupSize);
            } catch (ArrayIndexOutOfBoundsException ex) {
                throw new UserException(225020, new String[] { " formula [" + formula.getName()+"].  Can not find groupInfo["+groupName+"] from template!" }, ex);
            }
        }
        return highestLevel;
    }

    public FormulaQueue getFormulaQueue() {
        return clearUp;
    }

    /**
     * Returns the internal clone, including placements added for referenced formulas during the
     * last run.
     */
    public Hashtable getFormulaToSection(){
        return formulaToSection;
    }
    /**
     * Empties the previous internal table before storing a clone of ht.
     */
    public void setFormulaToSection(Hashtable ht){
        if(formulaToSection!=null)
            formulaToSection.clear();
    	formulaToSection = (Hashtable)ht.clone();
    }
    public void setRptFormulas(Hashtable htRptFormulas){
        rptFormulas = htRptFormulas;
    }
    /**
     * Returns null when no report-formula table was set.
     */
    private Object findRptFormula(String fmlName) {
         Object obj = null;
        if(rptFormulas != null)
         obj = rptFormulas.get(fmlName);
         return obj;
    }
    public HashVector getReportFormulas() {
        return reportFormulas;
    }
    
    public void setHtOnTheFlyFlms(Hashtable htOnTheFlyFlms){
        onTheFlyFormulas = htOnTheFlyFlms;
    }

    /**
     * Lookup order is universe, then on-the-fly formulas, then dynamic-summary formulas; the last
     * two are keyed by the upper-cased name.
     */
    private JetUResourceEntity lookupResource(String dbName, String schema, String name){
        JetUResourceEntity jre = universe.getResourceByName(dbName, schema, name);
        if(jre == null && onTheFlyFormulas != null) {
            jre = (JetUFormula) onTheFlyFormulas.get(name.toUpperCase());
        }
        if(jre == null && dymSumFormulas != null){
            jre = (JetUResourceEntity) dymSumFormulas.get(name.toUpperCase());
        }
        return jre;
    }
    /**
     * Report formulas that fillClearUp registers as CF formulas but leaves out of the other
     * queues, and that fillClearUpSimple skips entirely.
     */
    private Vector ignoreCFFormulas = null;
    public void setCFFlmsForIgnore(Vector vtFmls){
        ignoreCFFormulas = vtFmls;
    }

    /**
     * Dynamic-summary definitions by upper-cased name; their presence changes reference
     * resolution, parser options and queueing.
     */
    private Hashtable dymSumFormulas;
    public void setHtRefDymSumFormulas(Hashtable htRefDymSumFormulas){
        dymSumFormulas = htRefDymSumFormulas;
    }
    /**
     * Runtime column names searched by getRefFormulas to replace the references of dynamic-summary
     * formulas.
     */
    private Vector runtimeColumnNames = null;
    public void setAllRefDymSumFormulaRuntimeColumnNames(Vector vtRefDymSumFormulaColumnNames){
      runtimeColumnNames  = vtRefDymSumFormulaColumnNames;
    }
    /**
     * Always throws; measures are only gathered as references through getRefFormulas.
     */
    public SymbolInfo getMeasure(String s) {
        throw new NotImplementedException();
    }
    /**
     * A new empty table on every call, so entries put into it are not kept.
     */
    public Hashtable getGlobalVarContainer() {
        return new Hashtable();
    }
}
