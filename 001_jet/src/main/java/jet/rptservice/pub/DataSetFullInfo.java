/*
 * Builds name lists for one report data set from its metadata and a universe, sorted by kind:
 * universe field names, logic names, constants, globals, data set formulas and parameters. The
 * constructor fixes the data set name and then calls refresh. refresh reads the source, query,
 * type and mapping-list type, then fills the lists according to the mapping-list type.
 * getMappingNames later returns one of those lists as an array, chosen by an integer kind. Every
 * list except the universe field names is stored in upper case without duplicates.
 */
package jet.rptservice.pub;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.formula.JetRptFormula;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.tools.UniverseTools;

public class DataSetFullInfo {
    private String dataSetName;
    private String dataSourceName;
    private String queryName;
    private int dataSetType;
    private int mappingListType;

    private Vector universeFieldNames;
    private Vector logicNames;
    private Vector constantNames;
    private Vector globalNames;
    private Vector formulaNames;
    private Vector parameterNames;

    /**
     * The data set name is set only here; refresh updates all the other fields.
     */
    public DataSetFullInfo(JetRptDataSet dataSet, JetUUniverse aUniverse) {
        this.dataSetName = dataSet.getName();

        refresh(dataSet, aUniverse);
    }

    /**
     * Only the universe field list is replaced. The other lists are created lazily and never
     * cleared here, so names found by earlier refresh calls remain.
     */
    public void refresh(JetRptDataSet dataSet, JetUUniverse aUniverse) {
        this.dataSourceName = dataSet.getDataSourceName();
        this.queryName = dataSet.getQueryName();
        this.dataSetType = dataSet.getDatasetType();
        this.mappingListType = dataSet.getMappingListType();

        String dataSourceName = dataSet.getDataSourceName();
        String queryName = dataSet.getQueryName();

        // Mapping-list type 0 loads universe field names for this source and query, and type 2
        // sorts the additional mapping names by kind. Any other type builds no main list.
        switch (mappingListType) {
            case 0: // universe fields
                universeFieldNames = UniverseTools.getFieldResourceNames(aUniverse, dataSourceName, queryName);
                break;

            case 2: // logic
            {
                Vector vec = dataSet.getAdditionMappingNames();
                if (vec == null || vec.isEmpty()) break;

                for (int i=0; i<vec.size(); i++) {
                    String aName = (String)vec.elementAt(i);
                    JetUResourceEntity entity = (JetUResourceEntity)dataSet.getResourceByName(aName);
                    // A formula entity goes to constants, globals or formulas according to its
                    // report formula's flags, with constant checked first; every other resource is
                    // a logic name. For example, names "Total" (a constant formula) and "region"
                    // (not a formula) give constantNames ["TOTAL"] and logicNames ["REGION"].
                    if (entity instanceof JetUFormula) {
                        JetUFormula aFml = (JetUFormula)entity;
                        JetRptFormula rptF = aFml.getRptFormula();
                        if (rptF.isConstant()) {
                            if (constantNames == null) constantNames = new Vector();
                            addUpperIfAbsent(constantNames, aName);
                        } else {
                            if (rptF.isGlobal()) {
                                if (globalNames == null) globalNames = new Vector();
                                addUpperIfAbsent(globalNames, aName);
                            } else {
                                if (formulaNames == null) formulaNames = new Vector();
                                addUpperIfAbsent(formulaNames, aName);
                            }
                        }
                    } else {
                        if (logicNames == null) logicNames = new Vector();
                        addUpperIfAbsent(logicNames, aName);
                    }
                }
                break;
            }         
        }

        // Parameter names are the keys of the data set logic's parameter table, and they are added
        // for every mapping-list type.
        Hashtable hash = ObjectLogicFactory.getDataSetLogic().getParametersInDataset(dataSet, false);
        if (hash != null && !hash.isEmpty()) {
            if (parameterNames == null) parameterNames = new Vector();
            addAllUpper(parameterNames, (String[])hash.keySet().toArray(new String[0]));
        }
    }

    /**
     * Ignores null, and compares after upper-casing, so "Amt" and "AMT" count as one name.
     */
    private void addUpperIfAbsent(List vec, String aMappName) {
        if (aMappName == null) return;
        aMappName = aMappName.toUpperCase();
        if (!vec.contains(aMappName)) vec.add(aMappName);
    }

    private void addAllUpper(List vec, String[] aMappNames) {
        if (aMappNames == null || aMappNames.length == 0) return;

        for (int i=0; i<aMappNames.length; i++) {
            String aN = aMappNames[i].toUpperCase();
            if (!vec.contains(aN)) vec.add(aN);
        }
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public int getDataSetType() {
        return dataSetType;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public String getQueryName() {
        return queryName;
    }

    /**
     * Kinds 1 to 4 select parameters, formulas, constants and globals; kind 0 selects the main
     * list by mapping-list type. A list that was never built gives an empty array, so
     * getMappingNames(3) with no constants returns String[0]. Mapping-list type 1 also gives an
     * empty array for kind 0, while any other mapping-list type, or any unknown kind, returns
     * null.
     */
    public String[] getMappingNames(int type) {
        Vector vec = new Vector();
        Vector[] vecs = new Vector[]{};
        switch (type) {
            case 1: // parameters
                vecs = new Vector[]{parameterNames};
                break;
            case 2: // data set formulas
                vecs = new Vector[]{formulaNames};
                break;
            case 3: // constants
                vecs = new Vector[]{constantNames};
                break;
            case 4: // globals
                vecs = new Vector[]{globalNames};
                break;
            case 0: // main mapping list
                switch (mappingListType) {
                    case 0:
                        vecs = new Vector[]{universeFieldNames};
                        break;
                    case 2:
                        vecs = new Vector[]{logicNames};
                        break;
                    case 1: break;
                    default:
                        return null;
                }
                break;
            default:
                return null;
        }
        if (vecs != null) {
            for (int i = 0; i < vecs.length; i++) {
                if (vecs[i] != null) {
                    vec.addAll(vecs[i]);
                }
            }
        }
        return (String[])vec.toArray(new String[vec.size()]);
    }
}
