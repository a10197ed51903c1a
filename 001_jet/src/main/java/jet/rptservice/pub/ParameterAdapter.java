/*
 * Gathers per-report-view parameter metadata through its setters, then builds the working
 * parameter descriptions that a report run prompts for. importParamValues creates one
 * ParamInitRadicle per parameter name and initializes each through initParameter. initParameter
 * starts from a clone of the entry in oriBuff, applies values from ImportParamValues classes and
 * from group or subreport field values, caches the result in initedParams, and stores it in
 * paramBuff. It then passes the names to any SubParameterAdapter and attaches value-list fetchers
 * built from the universe, security, locale and dynamic connection settings. getReportParameters
 * runs that import, then returns the paramBuff entries whose names the views treat as interactive.
 * The context setters must therefore be called before any import, because the fetcher context
 * reads them at that moment.
 */
package jet.rptservice.pub;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jet.cs.jacl.SecurityData;
import jet.dataservice.api.JDataService;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.parameter.runtime.ParameterRuntime;
import jet.reportLogic.objectInfo.SubRptParamInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.util.ImportParamValues;
import jet.util.ValueListFetcherContextImpl;

import toolkit.db.ConnectionInfo;

public class ParameterAdapter {
  /**
   * Values given to a sort-order parameter (type 5), in this order; default index 0 selects the
   * first one.
   */
  static private String[] SORT_ORDERS = {"ASCENDING", "DESCENDING"};
  /**
   * Handed to every radicle's init in buildRadicles.
   */
  private boolean paramListAuto = true;
  private String importClassName;

  /**
   * Report views this adapter serves; getViewsByRptNames scans it linearly for each requested
   * name.
   */
  private ArrayList views = new ArrayList();
  /**
   * View to the parameter names it references; getAllUsedParamNames unions these when no names are
   * given to importParamValues.
   */
  private HashMap viewToReferParams = new HashMap();
  /**
   * View to names of parameters without a data source; interactParamNames subtracts them from
   * viewAllParams to find those that have one.
   */
  private HashMap viewParamsWithoutDs = new HashMap();
  private HashMap viewAllParams = new HashMap();
  /**
   * View to data set names; dataSetParamsFor turns them into keys of dataSetParams.
   */
  private HashMap dataSetNamesByView = new HashMap();
  /**
   * View to query keys; queryParamsFor reads the elements as KeyDataSourceQuery to look up
   * queryParams.
   */
  private HashMap queryNamesByView = new HashMap();

  private HashMap dataSetParams = new HashMap();
  private HashMap queryParams = new HashMap();
  private HashMap viewSubRptInfo = new HashMap();
  /**
   * View to a map of parameter name to the query names it groups on; merged across views by
   * getGroupParamQueries.
   */
  private HashMap viewGroupParamQueries = new HashMap();
  /**
   * Data set plus query key to its list of group field values; groupFieldsOf intersects these
   * lists.
   */
  private HashMap groupFieldsByQuery = new HashMap();
  /**
   * Externally supplied descriptions keyed by upper-case name; initParameter returns these as they
   * are, and the import and data set steps skip them.
   */
  private HashMap extParams = new HashMap();

  /**
   * Working descriptions keyed by parameter name; importParamValues replaces entries with
   * initParameter results and the runtime fetchers are built from it.
   */
  private Hashtable paramBuff = new Hashtable();
  /**
   * Original descriptions keyed by name; initParameter clones from here, so it must hold every
   * non-external name being initialized.
   */
  private Hashtable oriBuff = new Hashtable();
  /**
   * Radicle to the description initParameter produced for it; it lives across importParamValues
   * calls until free, so a repeated radicle returns its earlier result.
   */
  private Hashtable initedParams = new Hashtable();

  private JetUUniverse universe = null;
  private String userName = null;
  private SecurityContext securityContext = null;
  private SecurityData securityData = null;
  /**
   * Passed as the fetcher context's maximum item count; -1 is the unset value that free restores.
   */
  private int limitedRecNum = -1;
  private Locale locale = null;
  private JDataService dataService = null;
  private CatalogKey catalogKey = null;
  /**
   * Data source name to the dynamic query info used for it, taking precedence over
   * defaultDynamicQueryInfo.
   */
  private Hashtable subRptDynamicInfos = new Hashtable();
  private DynamicQueryInfo defaultDynamicQueryInfo = null;
  
  /**
   * Created on the first addSubParamAdapter call; null until then.
   */
  private ArrayList subParameterAdapters;

  public ParameterAdapter(KeyReportView[] keyReportViews) {
    // Only the array's elements are kept, in a list owned by this adapter.
    this.views.addAll(Arrays.asList(keyReportViews));
  }
  
  public void addSubParamAdapter(SubParameterAdapter subParameterAdapter) {
    if (subParameterAdapters == null) {
      subParameterAdapters = new ArrayList();
    }
    
    subParameterAdapters.add(subParameterAdapter);
  }
  
  /**
   * Returns null, not an empty array, when no sub adapters exist; importParamValues tests for
   * that.
   */
  protected SubParameterAdapter[] getSubParameterAdapters() {
    if (subParameterAdapters == null || subParameterAdapters.isEmpty()) {
      return null;
    }

    return (SubParameterAdapter[])subParameterAdapters.toArray(new SubParameterAdapter[0]);
  }

  public void setUniverse(JetUUniverse universe) {
    this.universe = universe;
  }

  public JetUUniverse getUniverse() {
    return universe;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getUserName() {
    return userName;
  }

  public void setSecurityContext(SecurityContext securityContext) {
    this.securityContext = securityContext;
  }

  public SecurityContext getSecurityContext() {
    return securityContext;
  }

  public void setSecurityData(SecurityData securityData) {
    this.securityData = securityData;
  }

  public SecurityData getSecurityData() {
    return securityData;
  }

  public void setLimitedRecNum(int limitedRecNum) {
    this.limitedRecNum = limitedRecNum;
  }

  public int getLimitedRecNum() {
    return limitedRecNum;
  }

  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  public Locale getLocale() {
    // Falls back to the JVM default locale when none was set or after free.
    return locale != null ? locale : Locale.getDefault();
  }

  public void setDataService(JDataService dataService) {
    this.dataService = dataService;
  }

  public JDataService getDataService() {
    return dataService;
  }

  public void setCatalogKey(CatalogKey catalogKey) {
    this.catalogKey = catalogKey;
  }

  public CatalogKey getCatalogKey() {
    return catalogKey;
  }

  /**
   * Stores cloneIt results for the engine's default info and for each data source it names.
   * Entries already in the table stay unless the same name is stored again. A null engine default
   * keeps the previous default. The null check recreates the table after free has dropped it.
   */
  public void setDynamicQueryInfo(JRptSetEngine engine) {
    DynamicQueryInfo reportDynamicInfo = engine.getDynamicQueryInfo();
    if (reportDynamicInfo != null) {
      defaultDynamicQueryInfo = reportDynamicInfo.cloneIt();
    }

    String[] subRptDsNames = engine.getDataSourceNamesForDynamicInfo();
    if (subRptDsNames != null && subRptDsNames.length > 0) {
      if (subRptDynamicInfos == null) {
        subRptDynamicInfos = new Hashtable();
      }

      for (int i = 0; i < subRptDsNames.length; i++) {
        DynamicQueryInfo subRptDynamicInfo = engine.getDynamicQueryInfo(subRptDsNames[i]);
        subRptDynamicInfos.put(subRptDsNames[i], subRptDynamicInfo.cloneIt());
      }
    }
  }

  /**
   * A per-data-source entry wins; otherwise the default is used. The result is null when neither
   * exists, and setConnectionFor then leaves the context alone.
   */
  public DynamicQueryInfo getUsedDynamicQueryInfo(String dataSourceName) {
    DynamicQueryInfo dynamicQueryInfo = null;
    if (subRptDynamicInfos != null && subRptDynamicInfos.containsKey(dataSourceName)) {
      dynamicQueryInfo = (DynamicQueryInfo)subRptDynamicInfos.get(dataSourceName);
    }

    return dynamicQueryInfo != null ? dynamicQueryInfo : defaultDynamicQueryInfo;
  }

  protected HashMap getExtParams() {
    return extParams;
  }

  public void setParaListAuto(boolean paraListAuto) {
    this.paramListAuto = paraListAuto;
  }

  protected boolean isParamListAuto() {
    return paramListAuto;
  }

  public void setImportParamValuesClass(String importParamValuesClass) {
    this.importClassName = importParamValuesClass;
  }

  protected String getImportParamValuesClass() {
    return importClassName;
  }

  public void setRptViewParam(KeyReportView rv, List alref) {
    viewToReferParams.put(rv, alref);
  }

  public void setParamWithoutDataSource(KeyReportView rv, List recNames) {
    viewParamsWithoutDs.put(rv, recNames);
  }

  public void setAllParam(KeyReportView rv, List recNames) {
    viewAllParams.put(rv, recNames);
  }

  public void setDataSetName(KeyReportView rv, List dataSetNames) {
    dataSetNamesByView.put(rv, dataSetNames);
  }

  public void setQueryName(KeyReportView rv, List queryNames) {
    queryNamesByView.put(rv, queryNames);
  }

  public void setDataSetParam(String dataSetName, List dataSetParams) {
    this.dataSetParams.put(dataSetName, dataSetParams);
  }

  public void setQueryParam(KeyDataSourceQuery queryKey, List queryParams) {
    this.queryParams.put(queryKey, queryParams);
  }

  public void setSubRptParamInfo(KeyReportView rv, SubRptParamInfo subInfo) {
    viewSubRptInfo.put(rv, subInfo);
  }

  public void setGroupParamQueries(KeyReportView rv, Map paramQueries) {
    viewGroupParamQueries.put(rv, paramQueries);
  }

  public void setAvailableGroupFields(KeyDataSourceQuery key, List fields) {
    groupFieldsByQuery.put(key, fields);
  }

  /**
   * Keys are upper-cased, so a later description with the same name in any case replaces an
   * earlier one. A null or empty array changes nothing.
   */
  public void setExtParams(ParamDesc[] extParams) {
    if (extParams == null || extParams.length <= 0) {
      return;
    }

    HashMap allExtParams = getExtParams();
    for (int i = 0; i < extParams.length; i++) {
      allExtParams.put(extParams[i].getName().toUpperCase(), extParams[i]);
    }
  }

  /**
   * Fills only names missing from paramBuff, so descriptions already built there win over
   * backed-up ones.
   */
  public void restoreBackupedParameters(Hashtable backuppedParameters) {
    if (backuppedParameters == null || backuppedParameters.isEmpty()) {
      return;
    }

    Hashtable pb = getParamBuff();
    // The key snapshot lets the loop run over a fixed array while paramBuff is written.
    String[] names = (String[])backuppedParameters.keySet().toArray(new String[0]);
    for (String name : names) {
      if (!pb.containsKey(name)) {
        pb.put(name, backuppedParameters.get(name));
      }
    }
  }

  public Hashtable getOriBuff() {
    return oriBuff;
  }

  public Hashtable getParamBuff() {
    return paramBuff;
  }

  /**
   * Returns views for each requested name in request order. A view matching two requested names is
   * listed twice. The result is null when nothing matches.
   */
  private KeyReportView[] getViewsByRptNames(String[] rptNames) {
    if (rptNames.length == 0 || rptNames.length == 0) {
      return null;
    }

    ArrayList al = new ArrayList();
    for (int j = 0; j < rptNames.length; j++) {
      for (KeyReportView rv : (ArrayList<KeyReportView>)views) {
        if (rptNames[j].equals(rv.getRptName())) {
          al.add(rv);
        }
      }
    }

    return al.isEmpty() ? null : (KeyReportView[])al.toArray(new KeyReportView[0]);
  }

  public KeyReportView[] getAllReportViews() {
    return (KeyReportView[])views.toArray(new KeyReportView[0]);
  }

  private boolean hasExtParam(String paramName) {
    HashMap ep = getExtParams();
    return ep != null && ep.containsKey(paramName);
  }

  /**
   * removeAll followed by addAll keeps each name once, at the position of its last view. Example:
   * view A [X,Y] then view B [Y,Z] gives [X,Y], then [X] after removal, then [X,Y,Z]. The result
   * is an empty list, not null, when views have no references.
   */
  protected List getAllUsedParamNames(KeyReportView[] rvs) {
    if (rvs == null || rvs.length == 0) {
      return null;
    }

    ArrayList al = new ArrayList();
    for (int j = 0; j < rvs.length; j++) {
      List params = (List)viewToReferParams.get(rvs[j]);
      if (params != null && !params.isEmpty()) {
        al.removeAll(params);
        al.addAll(params);
      }
    }

    return al;
  }

  /**
   * Builds parameter name to query names across all views. The first list for a name is stored as
   * a new ArrayList, so appending later views' names leaves each view's stored list unchanged.
   * Example: A {P:[q1]} and B {P:[q1,q2]} give {P:[q1,q2]}.
   */
  protected Map getGroupParamQueries(KeyReportView[] rvs) {
    HashMap allGrpQueries = new HashMap();
    for (int j = 0; j < rvs.length; j++) {
      Map queries = (Map)viewGroupParamQueries.get(rvs[j]);
      if (queries == null || queries.isEmpty()) {
        continue;
      }

      String[] params = (String[])queries.keySet().toArray(new String[0]);
      for (String param : params) {
        List queryNames = (List)queries.get(param);
        List grpQueryNames = (List)allGrpQueries.get(param);
        if (grpQueryNames == null) {
          allGrpQueries.put(param, new ArrayList(queryNames));
          continue;
        }

        for (String name : (List<String>)queryNames) {
          if (!grpQueryNames.contains(name)) {
            grpQueryNames.add(name);
          }
        }
      }
    }

    return allGrpQueries;
  }

  /**
   * Views without subreport info are skipped; ReportTools merges whatever remains, including an
   * empty list.
   */
  protected SubRptParamInfo getSubRptParamInfo(KeyReportView[] rvs) {
    ArrayList subInfos = new ArrayList();
    for (int i = 0; i < rvs.length; i++) {
      SubRptParamInfo subInfo = (SubRptParamInfo)viewSubRptInfo.get(rvs[i]);
      if (subInfo != null) {
        subInfos.add(subInfo);
      }
    }

    return ReportTools.mergeSubRptParamInfos(subInfos);
  }

  /**
   * Initializes every radicle before calling afterInit on any. afterInit receives the whole array
   * and paramBuff, so each radicle must already be initialized when another one inspects it. Names
   * come from oriBuff lookups.
   */
  private ParamInitRadicle[] buildRadicles(String[] paramNames, KeyReportView[] rvs) {
	if(paramNames == null) return null;

    Map allGrpQueries = getGroupParamQueries(rvs);
    SubRptParamInfo srpi = getSubRptParamInfo(rvs);
    ParamInitRadicle[] initRadicles = new ParamInitRadicle[paramNames.length];
    for (int i = 0; i < initRadicles.length; i++) {
      ParamDesc pd = (ParamDesc)getOriBuff().get(paramNames[i]);
      initRadicles[i] = new ParamInitRadicle();
      initRadicles[i].init(pd, allGrpQueries, srpi, paramListAuto, importClassName);
    }

    for (int i = 0; i < initRadicles.length; i++) {
      initRadicles[i].afterInit(initRadicles, getParamBuff());
    }

    return initRadicles;
  }

  /**
   * These are the names sent to import classes for parameters not passed to a subreport.
   */
  private List namesOutsideSubRpt(ParamInitRadicle[] initRadicles) {
    ArrayList pns = new ArrayList();
    for (int i = 0; i < initRadicles.length; i++) {
      if (!initRadicles[i].inParamToSubRpt()) {
        pns.add(initRadicles[i].getParamName());
      }
    }

    return pns;
  }

  /**
   * Names sent to import classes for parameters that appear among subreport parameters.
   */
  private List namesInSubRpt(ParamInitRadicle[] initRadicles) {
    ArrayList pns = new ArrayList();
    for (int i = 0; i < initRadicles.length; i++) {
      if (initRadicles[i].inSubRptParams()) {
        pns.add(initRadicles[i].getParamName());
      }
    }

    return pns;
  }

  /**
   * The cache map lives for one importParamValues call. Because the key sorts the names, the same
   * class asked for [B,A] and [A,B] runs only once. A null or empty name list becomes a null
   * array, and the null result that runImportParamValues then returns is cached too.
   */
  private Hashtable importValuesCached(String className, List alParamName, HashMap importParamSets) throws JRScheduleException {
	String[] params = null;
	if(alParamName != null && !alParamName.isEmpty())
	  params = (String[])alParamName.toArray(new String[0]);

    KeyImportParamValues key = new KeyImportParamValues(className, params);
    if (importParamSets.containsKey(key)) {
      return (Hashtable)importParamSets.get(key);
    } else {
      Hashtable paramValueSet = runImportParamValues(className, params);
      importParamSets.put(key, paramValueSet);
      return paramValueSet;
    }
  }

  /**
   * Creates a new instance of the named class through its no-argument constructor on every
   * uncached call. Any of the three reflective failures is wrapped as error 220014. With no names,
   * no class is loaded and null is returned.
   */
  private Hashtable runImportParamValues(String className, String[] paramNames) throws JRScheduleException {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "ParameterAdapter.executeImportParamValues()..., className: " + className + " paramNames: " + Tools.toString(paramNames));
    }

    Hashtable paramValueSet = null;
    if (paramNames != null && paramNames.length > 0) {
      ImportParamValues importParamValues = null;
      try {
        importParamValues = (ImportParamValues)Class.forName(className).newInstance();
      } catch (ClassNotFoundException e) {
        throw new JRScheduleException(220014, e);
      } catch (InstantiationException e) {
        throw new JRScheduleException(220014, e);
      } catch (IllegalAccessException e) {
        throw new JRScheduleException(220014, e);
      }

      paramValueSet = importParamValues.promptValues(paramNames);
    }

    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "End of ParameterAdapter.executeImportParamValues()..., return: " + paramValueSet);
    }

    return paramValueSet;
  }

  /**
   * Applies one import class's result to pd. Nothing happens unless pd's name is in the requested
   * list, compared case-insensitively. Result keys are matched to the name ignoring case, and each
   * value is a Vector.
   */
  private void importValues(ParamDesc pd, String className, List listParamName, HashMap importParamSets) throws JRScheduleException {
    long t0 = 0;
    if (JRLog.isTrace(6)) {
      t0 = System.currentTimeMillis();
      Tools.logTrace(6, "ParameterAdapter.importValues()..., pd: " + pd + " className: " + className + " listParamName: " + listParamName);
    }

    String paramName = pd.getName();
    if (!containsName(paramName, listParamName)) {
      return;
    }

    Hashtable paramValueSet = importValuesCached(className, listParamName, importParamSets);
    if (paramValueSet != null) {
      Enumeration paramNames = paramValueSet.keys();
      while (paramNames.hasMoreElements()) {
        String keyName = (String)paramNames.nextElement();
        if (keyName.equalsIgnoreCase(paramName)) {
          Vector valueSet = (Vector)paramValueSet.get(keyName);
          // Sort-order, current-date and external parameters keep their own values whatever the
          // import returns.
          if (pd.getBeColumn() == 5) {
            continue;
          } else if (pd.isUseCurrentDate()) {
            continue;
          } else if (pd.isUseCurrentDateWhenBlank()) {
            continue;
          } else if (hasExtParam(keyName.toUpperCase())) {
            continue;
          }

          boolean isBlank = valueSet.isEmpty();
          boolean isColumn = pd.isColumn();
          try {
            // blank imported values keep a column parameter's original values
            if (isColumn && isBlank) {
              continue;
            }

            // For type 4, element 0 holds the codes and an optional element 1 holds display
            // values. Display values are used only when both lists have the same size. Example:
            // codes [1,2] with [A,B] shows A,B; with [A] it shows 1,2.
            if (pd.getBeColumn() == 4 && !isBlank) {
              try {
                Vector codeSet = (Vector)valueSet.elementAt(0);
                Vector valueList = null;
                if (valueSet.size() > 1) {
                  valueList = (Vector)valueSet.elementAt(1);
                }
                pd.setValues(codeSet, null);
                pd.setShowValues( (valueList != null && codeSet.size() == valueList.size()) ? valueList : codeSet);
              } catch (ClassCastException ex) {
                // Raised when the imported vector lacks the nested-vector shape described above.
                throw new JRScheduleException(220014, ex);
              }
            } else {
              pd.setValues(valueSet, null);
              // Type 1 becomes type 3 once values are imported, and applyDataSetValues then leaves
              // the parameter alone because it only acts on type 1.
              if (pd.getBeColumn() == 1) {
                pd.setBeColumn(3);
              }
            }
          } catch (InvalidParameterException ex) {
            throw new JRScheduleException(220014, ex);
          }

          // Blank imports keep the existing default index; a non-blank import selects the first
          // value unless an all-selected multi-value parameter says otherwise.
          if (!isBlank) {
            applyDefaultIndex(pd, 0);
          }
        }
      }
    }

    if (JRLog.isTrace(6)) {
      long t1 = System.currentTimeMillis();
      Tools.logTrace(6, "import values, cost time: " + (t1 - t0) + "[ms]");
      Tools.logTrace(6, "End of ParameterAdapter.importValues().");
    }
  }

  /**
   * Case-insensitive membership test; returns false for a null or empty list.
   */
  private boolean containsName(String name, List names) {
    if (names == null || names.isEmpty()) {
      return false;
    }

    for (int i = 0; i < names.size(); i++) {
      if (name.equalsIgnoreCase( (String)names.get(i))) {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns the group fields common to every named query of the data set. Null query names are
   * skipped. Any query with no fields returns an empty vector at once. Example: q1 [A,B,C] and q2
   * [B,C,D] give [B,C]. The result is null for a null or empty list.
   */
  private Vector groupFieldsOf(String dataSetName, List queryNames) {
    long t0 = 0;

    if (JRLog.isTrace(6)) {
      t0 = System.currentTimeMillis();
      JRLog.trace(6, "ParameterAdapter.getMainGroupFields()..., dataSourceName: " + dataSetName + " queryNames: " + queryNames);
    }

    if (queryNames == null || queryNames.isEmpty()) {
      Tools.logTrace(6, "End of ParameterAdapter.getMainGroupFields(), return null.");
      return null;
    }

    Vector maiGrpFields = null;
    for (String queryName : (List<String>)queryNames) {
      if (queryName == null) {
        continue;
      }

      KeyDataSourceQuery query = new KeyDataSourceQuery(dataSetName, queryName);
      List grpFields = (List)groupFieldsByQuery.get(query);
      if (grpFields == null || grpFields.isEmpty()) {
        return new Vector();
      }

      if (maiGrpFields == null) {
        maiGrpFields = new Vector(grpFields);
        continue;
      }

      // retainAll reports a change, so the loop stops once the intersection becomes empty, because
      // later queries cannot add fields back.
      if (maiGrpFields.retainAll(grpFields) && maiGrpFields.isEmpty()) {
        break;
      }
    }

    if (JRLog.isTrace(6)) {
      long t1 = System.currentTimeMillis();
      Tools.logTrace(6, "get group fields, cost time: " + (t1 - t0) + "[ms]");
      Tools.logTrace(6, "End of ParameterAdapter.getMainGroupFields(), return: " + maiGrpFields);
    }

    return maiGrpFields;
  }

  /**
   * Left unchanged for a multi-value parameter with everything selected, so the all-selected state
   * survives.
   */
  private void applyDefaultIndex(ParamDesc pd, int defaultIndex) {
    if (!pd.isMultipleValue() || !pd.isAllSelected()) {
      pd.setDefaultIndex(defaultIndex);
    }
  }

  /**
   * Gives each type 1 parameter the data set values and changes it to type 2, so a later call
   * leaves it alone. The default index is the old default value's position, or 0 if it is absent.
   * Example: values [East,West] with default West gives 1, with North gives 0. A null vector does
   * nothing.
   */
  private void applyDataSetValues(Vector dataSetValues, ParamDesc[] pds) throws InvalidParameterException {
    if (dataSetValues == null) {
      return;
    }

    int resultNum = dataSetValues.size();
    for (int i = pds.length; (i--) > 0;) {
      ParamDesc pd = pds[i];
      if (hasExtParam(pd.getName().toUpperCase())) {
        continue;
      }

      if (pd == null || pd.getBeColumn() != 1) {
        continue;
      }

      try {
        String defaultValue = pd.getDefaultValue();
        pd.setValues(dataSetValues, null);

        int index = dataSetValues.indexOf(defaultValue);
        if (index == -1) {
          index = 0;
        }

        pd.setDefaultIndex(index);
        pd.setBeColumn(2);
      } catch (InvalidParameterException ex) {
        throw ex;
      }
    }
  }

  /**
   * Builds one parameter's description, returning the cached one when this radicle was done
   * before. Step order matters. The type is set first, because every later step tests it. Imports
   * run before data set values, because importing changes type 1 to 3 and that stops group values
   * from replacing imported ones.
   */
  protected ParamDesc initParameter(ParamInitRadicle radicle,
                                    ParamInitRadicle[] initRadicles,
                                    HashMap importParamSets,
                                    SubRptParamInfo srpi) throws JRScheduleException {
    if (JRLog.isTrace(6)) {
      Tools.logTrace(6, "ParameterAdapter.initParameter()..., radicle: " + radicle + " allRadicles: " + Tools.toString(initRadicles) + " importParamValuesRst: " + importParamSets + " subRptParamInfo: " + srpi);
    }

    String paramName = radicle.getParamName();
    if (initedParams.containsKey(radicle)) {
      return (ParamDesc)initedParams.get(radicle);
    }

    ParamDesc pd = null;
    // Checked with the name exactly as the radicle gives it, while extParams keys are upper case.
    // A match is cached and returned without cloning.
    if (hasExtParam(paramName)) {
      pd = (ParamDesc)getExtParams().get(paramName);
      initedParams.put(radicle, pd);
      return pd;
    }

    // work on a copy so the original description stays unchanged
    pd = (ParamDesc)( (ParamDesc)getOriBuff().get(paramName)).clone();

    int paramType = radicle.getParamType();
    // Type 1 from the radicle keeps the original's type; any other type overrides it.
    if (paramType != 1) {
      pd.setBeColumn(paramType);
    }

    if (paramType == 5) {
      try {
        initSortOrderParam(pd);
      } catch (InvalidParameterException ex) {
        // Sort-order setup failures are reported as error 220057 with the parameter name.
        throw new JRScheduleException(220057, new String[] {paramName}, ex);
      }
    }

    if (radicle.inGroupParams() && paramType == 1) {
      pd.setBeColumn(1);
    }

    // Parameters not passed to a subreport import against every such name across the radicles.
    // Every listed import class runs in turn, and a later class can overwrite values set by an
    // earlier one.
    if (!radicle.inParamToSubRpt()) {
      List paramsOutSubRpt = namesOutsideSubRpt(initRadicles);
      List importParamClasses = radicle.getImportParamValuesNames();
      if (importParamClasses != null && !importParamClasses.isEmpty()) {
        for (String className : (List<String>)importParamClasses) {
          importValues(pd, className, paramsOutSubRpt, importParamSets);
        }
      }
    } else {
      if (paramType == 1) {
        pd.setBeColumn(1);
      }
    }

    // Subreport parameters also import against the subreport name list. This can apply a second
    // time to a parameter already handled above.
    if (radicle.inSubRptParams()) {
      List paramsInSubRpt = namesInSubRpt(initRadicles);
      List importParamClasses = radicle.getImportParamValuesNames();
      if (importParamClasses != null && !importParamClasses.isEmpty()) {
        for (String className : (List<String>)importParamClasses) {
          importValues(pd, className, paramsInSubRpt, importParamSets);
        }
      }
    }

    // Subreport-bound parameters take values from the fields shared by each listed subreport data
    // source. Other grouped parameters take the intersection of their own data source's query
    // group fields.
    if (radicle.inParamToSubRpt()) {
      Hashtable subCommonFields = srpi.getSubRptAvlGrp();
      if (subCommonFields != null && !subCommonFields.isEmpty()) {
        List paramsInSubRpt = radicle.getBeColInSubRptNames();
        if (paramsInSubRpt != null && !paramsInSubRpt.isEmpty()) {
          for (String dsName : (List<String>)paramsInSubRpt) {
            Map avlFields = (Map)subCommonFields.get(dsName);
            if (avlFields.containsKey(paramName)) {
              Vector dataSetValues = (Vector)avlFields.get(paramName);
              try {
                applyDataSetValues(dataSetValues, new ParamDesc[] {pd});
              } catch (InvalidParameterException ex) {
                throw new JRScheduleException(220014, ex);
              }
            }
          }
        }
      }
    } else {
      if (radicle.inGroupParams()) {
        List queryNames = radicle.getQueryNames();
        Vector grpFields = groupFieldsOf(pd.getDataSource(), queryNames);
        try {
          applyDataSetValues(grpFields, new ParamDesc[] {pd});
        } catch (InvalidParameterException ex) {
          throw new JRScheduleException(220014, ex);
        }
      }
    }

    // Cached only after all steps succeed; an exception leaves no entry for this radicle.
    initedParams.put(radicle, pd);

    if (JRLog.isTrace(6)) {
      Tools.logTrace(6, "End of ParameterAdapter.initParameter(), return: " + pd);
    }

    return pd;
  }

  /**
   * With null names, uses every name the views reference, expanded with binding and import
   * references. Each call uses a fresh import cache, so import classes run again on a new call.
   * The paramBuff entry is replaced only when initParameter returns a different object. The method
   * always returns true.
   */
  public boolean importParamValues(String[] paramNames, KeyReportView[] rvs) throws JRScheduleException {
    long t0 = 0;
    if (JRLog.isTrace(6)) {
      t0 = System.currentTimeMillis();
      JRLog.trace(6, "ParameterAdapter.importParamValues()..., rvs: " + Tools.toString(rvs));
    }

    Hashtable paramBuff = getParamBuff();
    if (paramNames == null) {
      List paramNamesCol = getAllUsedParamNames(rvs);
      paramNames = expandParamNames(paramNamesCol == null || paramNamesCol.isEmpty() ?
    		  null : (String[])paramNamesCol.toArray(new String[0]));
    }

    if (paramNames != null && paramNames.length > 0){
	    ParamInitRadicle[] radicles = buildRadicles(paramNames, rvs);
	    SubRptParamInfo srpi = getSubRptParamInfo(rvs);
	    for (int i = 0; i < radicles.length; i++) {
	      String paramName = radicles[i].getParamName();
	      ParamDesc pd = (ParamDesc)paramBuff.get(paramName);
	      ParamDesc newPd = initParameter(radicles[i], radicles, new HashMap(), srpi);
	      if (newPd != pd) {
	        paramBuff.put(paramName, newPd);
	      }
	    }
    }
    
    SubParameterAdapter[] subParameterAdapters = getSubParameterAdapters();
    
    if (subParameterAdapters != null && subParameterAdapters.length > 0) {
      // Sub adapters receive the names as a new modifiable list, or an empty list when there are
      // none.
      List paramNamesList = (paramNames != null && paramNames.length > 0 ? new ArrayList(Arrays.asList(paramNames)) : new ArrayList());
      for (int i = 0; i < subParameterAdapters.length; i++) {
        subParameterAdapters[i].importParamValues(paramNamesList);
      }
    }

    // Runs over all of paramBuff, not only the names just initialized, so every description gets a
    // fresh fetcher context.
    buildRuntimeReference(paramBuff);

    if (JRLog.isTrace(6)) {
      long t1 = System.currentTimeMillis();
      JRLog.trace(6, "End of ParameterAdapter.importParamValues(), return: true" + " elapsed time: " + (t1 - t0));
    }

    return true;
  }

  public List getReportParameters() throws JRScheduleException {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "ParameterAdapter.getReportParameters()...");
    }

    // Covers every view this adapter was built with.
    List rps = getReportParameters(getAllReportViews());
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "End of ParameterAdapter.getReportParameters(), return: " + rps);
    }

    return rps;
  }

  public List getReportParameters(String[] rptNames) throws JRScheduleException {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "ParameterAdapter.getReportParameters()..., rptNames: " + Tools.toString(rptNames));
    }

    // Returns null when no view has one of the given report names.
    KeyReportView[] rvs = getViewsByRptNames(rptNames);
    if (rvs == null || rvs.length == 0) {
      if (JRLog.isTrace(6)) {
        JRLog.trace(6, "End of ParameterAdapter.getReportParameters(), no such report, return null");
      }
      return null;
    }

    List rps = getReportParameters(rvs);
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "End of ParameterAdapter.getReportParameters(), return: " + rps);
    }

    return rps;
  }

  public List getReportParameters(KeyReportView[] rvs) throws JRScheduleException {
    // Imports first, so paramBuff holds the initialized descriptions before they are looked up by
    // name.
    importParamValues(null, rvs);

    String[] interactNames = expandParamNames(interactParamNames(rvs));
    if (interactNames == null || interactNames.length == 0) {
      return null;
    }

    ArrayList interactParams = new ArrayList();
    for (int i = 0; i < interactNames.length; i++) {
      // The list follows the expanded interactive name order and can contain null when a name has
      // no paramBuff entry.
      interactParams.add(getParamBuff().get(interactNames[i]));
    }

    return interactParams;
  }

  /**
   * Reports whether any working parameter has type 4; false for an empty buffer.
   */
  public boolean hasBindColumnParam() {
    Hashtable pb = getParamBuff();
    if (pb == null || pb.isEmpty()) {
      return false;
    }

    for (ParamDesc pd : (Collection<ParamDesc>)pb.values()) {
      if (pd.getBeColumn() == 4) {
        return true;
      }
    }

    return false;
  }

  /**
   * Appends the slave items that main lacks, keeping main's order.
   */
  private void mergeInto(List main, List slave) {
    if (slave == null || slave.isEmpty()) {
      return;
    }

    ArrayList added = new ArrayList(slave);
    added.removeAll(main);
    main.addAll(added);
  }

  /**
   * Union of the views' data set names, with the same last-seen ordering as getAllUsedParamNames.
   * The result is null when nothing is registered or found.
   */
  private List dataSetNamesFor(KeyReportView[] rvs) {
    ArrayList dataSetNames = new ArrayList();
    if (dataSetNamesByView == null || dataSetNamesByView.isEmpty()) {
      return null;
    }

    for (int i = 0; i < rvs.length; i++) {
      List setNames = (List)dataSetNamesByView.get(rvs[i]);
      if (setNames == null || setNames.isEmpty()) {
        continue;
      }

      dataSetNames.removeAll(setNames);
      dataSetNames.addAll(setNames);
    }

    return dataSetNames.isEmpty() ? null : dataSetNames;
  }

  /**
   * Same merge as dataSetNamesFor, over the query keys registered per view.
   */
  private List queryNamesFor(KeyReportView[] rvs) {
    ArrayList queryNames = new ArrayList();
    if (queryNamesByView == null || queryNamesByView.isEmpty()) {
      return null;
    }

    for (int i = 0; i < rvs.length; i++) {
      List querys = (List)queryNamesByView.get(rvs[i]);
      if (querys == null || querys.isEmpty()) {
        continue;
      }

      queryNames.removeAll(querys);
      queryNames.addAll(querys);
    }

    return queryNames.isEmpty() ? null : queryNames;
  }

  /**
   * Union of the parameters of every data set the views use; empty rather than null when there are
   * none.
   */
  private List dataSetParamsFor(KeyReportView[] rvs) throws JRScheduleException {
    ArrayList alParamName = new ArrayList();
    List dataSetNames = dataSetNamesFor(rvs);
    if (dataSetNames == null || dataSetNames.isEmpty()) {
      return alParamName;
    }

    for (String dataSourceName : (List<String>)dataSetNames) {
      List params = (List)dataSetParams.get(dataSourceName);
      if (params == null || params.isEmpty()) {
        continue;
      }

      alParamName.removeAll(params);
      alParamName.addAll(params);
    }

    return alParamName;
  }

  /**
   * Union of the parameters of every query key the views use; empty rather than null when there
   * are none.
   */
  private List queryParamsFor(KeyReportView[] rvs) throws JRScheduleException {
    ArrayList alParamName = new ArrayList();
    List queryNames = queryNamesFor(rvs);
    if (queryNames == null || queryNames.isEmpty()) {
      return alParamName;
    }

    for (KeyDataSourceQuery query : (List<KeyDataSourceQuery>)queryNames) {
      List params = (List)queryParams.get(query);
      if (params == null || params.isEmpty()) {
        continue;
      }

      alParamName.removeAll(params);
      alParamName.addAll(params);
    }

    return alParamName;
  }

  /**
   * Interactive names are those without a data source, plus data set and query parameters that no
   * view lists as having one. Example: all [A,B,C] with [C] having no data source gives
   * with-source [A,B] and interactive [C]. Data set params [B,D] then add only D, giving [C,D]
   * before expansion.
   */
  private String[] interactParamNames(KeyReportView[] rvs) throws JRScheduleException {
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "ParameterAdapter.getInteractParamNames()..., rvs: " + Tools.toString(rvs));
    }

    ArrayList interactNames = new ArrayList();
    // all params
    List allParamNames = new ArrayList();
    // params with data source
    List paramNamesWithDs = new ArrayList();
    for (int i = 0; i < rvs.length; i++) {
      List params = (List)viewAllParams.get(rvs[i]);
      List paramsWithoutDs = (List)viewParamsWithoutDs.get(rvs[i]);
      // A copy is needed because removeAll would otherwise change the list stored for the view.
      ArrayList alParamsWithDs = (params == null || params.isEmpty() ? new ArrayList() : new ArrayList(params));
      if (paramsWithoutDs != null && !paramsWithoutDs.isEmpty()) {
        alParamsWithDs.removeAll(paramsWithoutDs);
      }
      mergeInto(allParamNames, params);
      mergeInto(paramNamesWithDs, alParamsWithDs);
    }
    interactNames.addAll(allParamNames);
    interactNames.removeAll(paramNamesWithDs);

    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "all: : " + allParamNames +
                  "\nwith data source: " + paramNamesWithDs +
                  "\nwithout data source: " + interactNames);
    }

    String[][] paramNamesSet = new String[2][];
    // data set params
    List dataSetParams = dataSetParamsFor(rvs);
    paramNamesSet[0] = (dataSetParams == null || dataSetParams.isEmpty()
                        ? null : (String[])dataSetParams.toArray(new String[0]));
    // query params
    List queryParams = queryParamsFor(rvs);
    paramNamesSet[1] = (queryParams == null || queryParams.isEmpty()
                        ? null : (String[])queryParams.toArray(new String[0]));

    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "data set params: " + Tools.toString(paramNamesSet[0]) + "\nquery params: " + Tools.toString(paramNamesSet[1]));
    }

    for (int i = 0; i < paramNamesSet.length; i++) {
      if (paramNamesSet[i] != null && paramNamesSet[i].length > 0) {
        for (int j = 0; j < paramNamesSet[i].length; j++) {
          if (!paramNamesWithDs.contains(paramNamesSet[i][j]) && !interactNames.contains(paramNamesSet[i][j])) {
            interactNames.add(paramNamesSet[i][j]);
          }
        }
      }
    }

    String[] paramNames = (String[])interactNames.toArray(new String[0]);

    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "params before get reference: " + Tools.toString(paramNames));
    }

    // Expansion adds bound and imported parameters, so they are returned even when not interactive
    // themselves.
    paramNames = expandParamNames(paramNames);
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "End of ParameterAdapter.getInteractParamNames(), return: " + Tools.toString(paramNames));
    }

    return paramNames;
  }

  /**
   * Drops names with no paramBuff entry and returns upper-case names, each listed once. A null or
   * empty input is returned as is.
   */
  private String[] expandParamNames(String[] paramNames) {
	if(paramNames == null || paramNames.length == 0) return paramNames;
	ArrayList pns = new ArrayList();
	for (int i = 0; i < paramNames.length; i++) {
      ParamDesc pd = (ParamDesc)getParamBuff().get(paramNames[i]);
      if(pd == null) continue;
      collectParamNames(pns, pd);
    }
    return (String[])pns.toArray(new String[pns.size()]);
  }

  /**
   * Adds pd's name, then its binding parameter's name without following that parameter's own
   * references, then imported parameters recursively. The early return on a name already present
   * stops cycles. Example: A imports B and B imports A gives [A,B].
   */
  private void collectParamNames(List pns, ParamDesc pd) {
    String pn = pd.getName().toUpperCase();
    if (!pns.contains(pn)) {
      pns.add(pn);
    } else {
      return;
    }
    String bindPN = pd.getBinding();
    if(bindPN == null || bindPN.equals("")){

    } else {
      bindPN = bindPN.toUpperCase();
      if (!pns.contains(bindPN)) {
        ParamDesc refPd = (ParamDesc)getParamBuff().get(bindPN);
        if(refPd != null) pns.add(refPd.getName().toUpperCase());
      }
    }
    Vector imPns = pd.getImportParams();
    if(imPns != null && !imPns.isEmpty()) for (int j = 0; j < imPns.size(); j++) {
      bindPN = ((String)imPns.elementAt(j)).toUpperCase();
      if (!pns.contains(bindPN)) {
        ParamDesc refPd = (ParamDesc)getParamBuff().get(bindPN);
        if(refPd != null) collectParamNames(pns, refPd);
      }
    }
  }

  /**
   * Every description gets its fetcher context before references are added, and the same table is
   * both source and target of addMissingParams.
   */
  public void buildRuntimeReference(Hashtable paramBuff) {
    if (paramBuff == null || paramBuff.isEmpty()) {
      return;
    }

    for (ParamDesc pd : (Collection<ParamDesc>)paramBuff.values()) {
      initParamRuntimeEnv(pd, paramBuff);
    }

    addMissingParams(paramBuff, paramBuff);
  }

  /**
   * Only parameters with a ParameterRuntime get a fetcher. Universe, user, security, record limit
   * and locale are read at this moment, so changes made through the setters afterwards do not
   * reach fetchers built earlier.
   */
  public void initParamRuntimeEnv(ParamDesc pd, Hashtable paramBuff) {
    ParameterRuntime pjs = pd.getParameterRuntime();
    if (pjs != null) {
      ValueListFetcherContextImpl context = new ValueListFetcherContextImpl();
      context.setUniverse(getUniverse());
      // Gives the fetcher the upper-case-keyed descriptions this parameter imports from.
      context.setRelatedParameters(relatedParams(pd, paramBuff));
      context.setUserName(getUserName());
      context.setSecurityContext(pd.getSecurityEntry(), getSecurityContext());
      context.setSecurityData(getSecurityData());
      context.setMaxItemCount(getLimitedRecNum());
      context.setLocale(getLocale());
      String dataSourceName = pd.getDataSource();
      setConnectionFor(dataSourceName, context);

      pjs.createValueListFetcher(getDataService(), getCatalogKey(), context);
    }
  }

  /**
   * Picks the connection for the parameter's data source from the dynamic query info. Without such
   * info the context keeps its defaults. Query types other than 5 and 4 set nothing.
   */
  private void setConnectionFor(String dataSourceName, ValueListFetcherContextImpl context) {
    DynamicQueryInfo dynamicQueryInfo = getUsedDynamicQueryInfo(dataSourceName);
    if (dynamicQueryInfo == null) {
      return;
    }

    int dbType = dynamicQueryInfo.getQueryType();
    switch (dbType) {
      // Type 5 describes a JDBC connection through properties. A missing driver or URL is taken
      // from the universe's database connection for that data source, which then must exist. User
      // and password keys are added only when non-null.
      case 5:
        Properties dbProps = new Properties();
        String driver = null;
        String connectionURL = null;
        JetUJDBCConnection con = null;
        Connection connection = null;
        driver = dynamicQueryInfo.getJdbcDriver();
        connectionURL = dynamicQueryInfo.getUrl();
        if (driver == null || connectionURL == null) {
          con = (JetUJDBCConnection)getUniverse().getDatabase(dataSourceName).getConnection();
        }
        if (driver == null) {
          driver = con.getJdbcDriver();
        }
        if (connectionURL == null) {
          connectionURL = con.getURL();
        }

        dbProps.put("jrs.catalog_connection_type", "JDBC");
        if (connectionURL != null) {
          dbProps.put("jrs.jdbc_url", connectionURL);
        }
        if (driver != null) {
          dbProps.put("jrs.jdbc_driver", driver);
        }
        if (dynamicQueryInfo.getUserId() != null) {
          dbProps.put("jrs.ds_user", dynamicQueryInfo.getUserId());
        }
        if (dynamicQueryInfo.getPassword() != null) {
          dbProps.put("jrs.ds_pswd", dynamicQueryInfo.getPassword());
        }

        ConnectionInfo connInfo = new ConnectionInfo(connectionURL, dynamicQueryInfo.getUserId(), dynamicQueryInfo.getPassword());
        if (driver != null) {
          connInfo.setDriver(driver);
        }
        context.setConnectionInfo(dbProps);
        break;
      // Type 4 prefers a live connection and falls back to its connection info when none is held.
      case 4:
        connection = dynamicQueryInfo.getConnection();
        if (connection != null) {
          context.setConnection(connection);
        } else {
          context.setConnectionInfo(dynamicQueryInfo.getConnectionInfo());
        }
        break;
    }
  }

  /**
   * Looks up each imported name in upper case; names with no description are skipped.
   */
  private Hashtable relatedParams(ParamDesc pd, Hashtable paramBuff) {
    Hashtable relatedPds = new Hashtable();
    Vector referParamNames = pd.getImportParams();
    ParamDesc referParam = null;
    if (referParamNames != null) {
      for (int i = 0; i < referParamNames.size(); i++) {
        referParam = (ParamDesc)paramBuff.get( ( (String)referParamNames.get(i)).toUpperCase());
        if (referParam != null) {
          relatedPds.put(referParam.getName().toUpperCase(), referParam);
        }
      }
    }

    return relatedPds;
  }

  /**
   * Lets every parameter with import references record the referenced names into reref. A name is
   * then stored under its upper-case key only when that key is empty, so existing descriptions are
   * never replaced.
   */
  private void addMissingParams(Hashtable rst, Hashtable paramBuff) {
    if (paramBuff == null) {
      return;
    }

    Vector reref = new Vector();
    Enumeration ekeys = paramBuff.elements();
    ParamDesc pd = null;
    while (ekeys.hasMoreElements()) {
      pd = (ParamDesc)ekeys.nextElement();
      if (pd.getImportParams().size() != 0) {
        pd.addReferParamToVsortParams(rst, paramBuff, reref);
      }
    }

    for (int i = 0; i < reref.size(); i++) {
      if (paramBuff.get( ( (String)reref.get(i)).toUpperCase()) == null) {
        paramBuff.put( ( (String)reref.get(i)).toUpperCase(), reref.get(i));
      }
    }
  }

  /**
   * Only type 5 parameters that are not external get the two sort orders, localized through
   * setValues, with index 0 as the default. initParameter sets type 5 before calling this, so that
   * check passes there.
   */
  private boolean initSortOrderParam(ParamDesc pd) throws InvalidParameterException {
    if (JRLog.isTrace(6)) {
      Tools.logTrace(6, "ParameterAdapter.initSortOrderParameter()..., pd: " + pd);
    }

    if (hasExtParam(pd.getName().toUpperCase())) {
      if (JRLog.isTrace(6)) {
        JRLog.trace(6, "End of ParameterAdapter.initSortOrderParameter(), external parameter, return true!");
      }

      return true;
    }

    if (pd.getBeColumn() != 5) {
      if (JRLog.isTrace(6)) {
        Tools.logTrace(6, "pd.getBeColumn(): " + pd.getBeColumn());
        Tools.logTrace(6, "End of ParameterAdapter.initSortOrderParameter(), not sort order parameter, return false!");
      }

      return false;
    }

    Vector values = new Vector();
    for (int i = 0; i < SORT_ORDERS.length; i++) {
      values.addElement(SORT_ORDERS[i]);
    }
    pd.setValues(values, getLocale());
    applyDefaultIndex(pd, 0);

    if (JRLog.isTrace(6)) {
      JRLog.trace(6, "End of ParameterAdapter.initSortOrderParameter(), return true.");
    }

    return false;
  }

  /**
   * List elements that are ParameterAdapter instances are freed before the list is emptied.
   */
  private void releaseList(List list) {
    if (list == null) {
      return;
    }

    for (int i = 0; i < list.size(); i++) {
      Object obj = list.get(i);
      if (obj instanceof ParameterAdapter) {
        ( (ParameterAdapter)obj).free();
      }
    }
    list.clear();
  }

  /**
   * Releases nested lists and maps held as values before clearing; keys and other values are only
   * dropped.
   */
  private void releaseMap(Map map) {
    if (map == null || map.isEmpty()) {
      return;
    }

    Collection values = map.values();
    for (Object value : values) {
      releaseObject(value);
    }

    map.clear();
  }

  private void releaseObject(Object obj) {
    if (obj == null) {
      return;
    }

    if (obj instanceof List) {
      releaseList( (List)obj);
    } else if (obj instanceof Map) {
      releaseMap( (Map)obj);
    }
  }

  /**
   * Resets every scalar to its initial value and empties the collections while keeping them,
   * except subRptDynamicInfos, which is set to null. setDynamicQueryInfo recreates that table, and
   * getUsedDynamicQueryInfo tolerates null meanwhile.
   */
  public void free() {
    universe = null;
    userName = null;
    securityContext = null;
    securityData = null;
    limitedRecNum = -1;
    locale = null;
    dataService = null;
    catalogKey = null;
    defaultDynamicQueryInfo = null;
    if (subRptDynamicInfos != null) {
      if (!subRptDynamicInfos.isEmpty()) {
        Collection infos = subRptDynamicInfos.values();
        for (Object info : infos) {
          ( (DynamicQueryInfo)info).clearMem();
        }

        subRptDynamicInfos.clear();
      }
      subRptDynamicInfos = null;
    }

    paramListAuto = true;
    importClassName = null;

    Object[] supports = new Object[] {
        subParameterAdapters, views, viewToReferParams, viewParamsWithoutDs, viewAllParams,
        dataSetNamesByView, queryNamesByView, dataSetParams, queryParams, viewSubRptInfo,
        viewGroupParamQueries, groupFieldsByQuery, paramBuff, oriBuff, initedParams, extParams};
    for (int i = 0; i < supports.length; i++) {
      releaseObject(supports[i]);
    }
  }

  /**
   * After this most collection fields are null, so the import and lookup methods fail; the adapter
   * must not be used again.
   */
  public void clearMem() {
    free();

    views = null;
    viewToReferParams = null;
    viewParamsWithoutDs = null;
    viewAllParams = null;
    dataSetNamesByView = null;
    queryNamesByView = null;
    dataSetParams = null;
    queryParams = null;
    viewSubRptInfo = null;
    viewGroupParamQueries = null;
    groupFieldsByQuery = null;
    paramBuff = null;
    oriBuff = null;
    initedParams = null;
    extParams = null;
  }

  /**
   * Copies only the list's elements; null stays null.
   */
  private ArrayList copyList(List list) {
    ArrayList clone = null;
    if (list != null) {
      clone = new ArrayList(list);
    }
    return clone;
  }

  /**
   * Copies keys as they are and copies values one level deeper when they are lists or maps,
   * recursively. Any other value is shared with the source map.
   */
  private HashMap copyMap(Map map) {
    HashMap clone = null;
    if (map != null) {
      clone = new HashMap();
      if (!map.isEmpty()) {
        Set keys = map.keySet();
        for (Object key : keys) {
          clone.put(key, copyValue(map.get(key)));
        }
      }
    }
    return clone;
  }

  private Object copyValue(Object obj) {
    Object clone = obj;
    if (obj != null) {
      if (obj instanceof List) {
        clone = copyList( (List)obj);
      } else if (obj instanceof Map) {
        clone = copyMap( (Map)obj);
      }
    }

    return clone;
  }

  /**
   * Metadata maps get fresh containers through copyMap and dynamic infos through cloneIt. The
   * three Hashtables use Hashtable.clone, which copies only the table, so both adapters share the
   * same ParamDesc objects. Sub adapters are not carried over.
   */
  public ParameterAdapter cloneIt() {
    ParameterAdapter clone = new ParameterAdapter( (KeyReportView[])views.toArray(new KeyReportView[0]));

    clone.universe = universe;
    clone.userName = userName;
    clone.securityContext = securityContext;
    clone.securityData = securityData;
    clone.limitedRecNum = limitedRecNum;
    clone.locale = locale;
    clone.dataService = dataService;
    clone.catalogKey = catalogKey;
    if (defaultDynamicQueryInfo != null) {
      clone.defaultDynamicQueryInfo = defaultDynamicQueryInfo.cloneIt();
    }
    if (subRptDynamicInfos != null) {
      clone.subRptDynamicInfos = new Hashtable();
      if (!subRptDynamicInfos.isEmpty()) {
        Set names = subRptDynamicInfos.keySet();
        for (String name : (Set<String>)names) {
          DynamicQueryInfo dynamicQueryInfo = (DynamicQueryInfo)subRptDynamicInfos.get(name);
          clone.subRptDynamicInfos.put(name, dynamicQueryInfo.cloneIt());
        }
      }
    }

    clone.paramListAuto = paramListAuto;
    clone.importClassName = importClassName;
    clone.viewToReferParams = copyMap(viewToReferParams);
    clone.viewParamsWithoutDs = copyMap(viewParamsWithoutDs);
    clone.viewAllParams = copyMap(viewAllParams);
    clone.dataSetNamesByView = copyMap(dataSetNamesByView);
    clone.queryNamesByView = copyMap(queryNamesByView);
    clone.dataSetParams = copyMap(dataSetParams);
    clone.queryParams = copyMap(queryParams);
    clone.viewSubRptInfo = copyMap(viewSubRptInfo);
    clone.viewGroupParamQueries = copyMap(viewGroupParamQueries);
    clone.groupFieldsByQuery = copyMap(groupFieldsByQuery);
    clone.oriBuff = ( (oriBuff == null) ? null : (Hashtable)oriBuff.clone());
    clone.paramBuff = ( (paramBuff == null) ? null : (Hashtable)paramBuff.clone());
    clone.initedParams = ( (initedParams == null) ? null : (Hashtable)initedParams.clone());
    clone.extParams = copyMap(extParams);

    return clone;
  }

  /**
   * Cache key for one import run: the class name plus the requested names, compared
   * case-sensitively.
   */
  protected class KeyImportParamValues {
    private String className;
    // sorted
    private ArrayList paramNames = null;

    private KeyImportParamValues(String className, String[] pname) {
      this.className = className;
      // A null or empty name array leaves paramNames null, and equals and hashCode treat that as
      // its own value.
      if (pname == null || pname.length <= 0) {
        return;
      }

      this.paramNames = new ArrayList(Arrays.asList(pname));
      // Sorting makes the key independent of the order in which the names were listed.
      Collections.sort(paramNames);
    }

    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      }

      if (! (obj instanceof KeyImportParamValues)) {
        return false;
      }

      KeyImportParamValues key = (KeyImportParamValues)obj;

      return (className == null ? key.className == null : className.equals(key.className)) &&
          (paramNames == null ? key.paramNames == null : paramNames.equals(key.paramNames));
    }

    /**
     * Uses the same two fields as equals, so equal keys hash alike in the HashMap cache.
     */
    public int hashCode() {
      return 31 * (className == null ? 0 : className.hashCode()) +
          (paramNames == null ? 0 : paramNames.hashCode());
    }

    public String toString() {
      return "className: " + className + " alParamName: " + paramNames;
    }
  }
}
