/*
 * Gathers summary-field formulas while a report page's objects are walked, then writes each
 * summary cell into the Excel sheet as a formula over the detail cells it sums. searchFormula
 * walks containers, tables and subreports. Group begin and end records switch (column, group,
 * function) entries on and off. Detail database fields add their cell code and sheet to the areas
 * of the active FormulaInfo entries, and summary fields are queued per sheet in pendingAreas.
 * moveToCleared then promotes a sheet's pending summaries, makeFormularArea queues a cleared
 * summary cell with its parsed value, and makeFormularRecord writes formulas, merged blanks and
 * hyperlinks. setCurrentKey swaps the eight formula tables per container key, so each key keeps
 * its own state.
 */
package jet.export.excel.type1;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelToolkit;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.export.util.LongKeyHashtable;
import jet.report.xls.BNumber;
import jet.report.xls.Blank;
import jet.report.xls.Formula;
import jet.report.xls.FormulaInfo;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.HLink;
import jet.report.xls.Region;
import jet.report.xls.Workbook;
import jet.report.xls.Worksheet;
import jet.report.xls.Xf;
import jet.util.ReportFormat;

/**
 * Each table below except pendingAreas, formulaCells and the template stacks is swapped as a set
 * by setCurrentKey, so a reference held across a key switch points at another key's state.
 */
public class ExcelFomular {

    /**
     * Source of per-field summary info through getFldSummaryInfo; it must be set through
     * setCommunicator before getSumInfo or addCell meets a database field.
     */
    private Communicator communicator;
    /**
     * Group keys keyed by column name. The values are Vectors of group keys.
     */
    private Hashtable groupsByColumn;
    /**
     * Hashtable keyed by group key. The values are Hashtables keyed by column name with Vectors of
     * function names as values.
     */
    private Hashtable formulaGroups;
    /**
     * Areas ready to be written as formulas, keyed by sheet name.
     */
    private Hashtable clearedAreas;
    /**
     * Hashtable keyed by group key used in the span pass. The values are Hashtables keyed by column name
     * with Vectors of function names as values.
     */
    private Hashtable columnSums;
    /**
     * Hashtable keyed by column name. The values are Hashtables keyed by group key with Vectors of
     * FormulaInfo objects as values.
     */
    private Hashtable columnSpans;
    /**
     * This is a Hashtable of all FormulaInfos keyed by column name plus '*' plus group key
     * plus '*' plus function name. The values are FormulaInfo objects.
     */
    private Hashtable formulaInfos;
    /**
     * Replacement group keys.
     */
    private Hashtable formulaAliases;
    /**
     * Column sums and spans stored after a subreport has been searched.
     */
    private Hashtable savedTables;
    /**
     * Keys met while searching the current page.
     */
    private Vector pageKeys;
    /**
     * Replaced by newSumsPerPg and init, and saved and restored with the other per-key tables.
     */
    private Hashtable pageSums;
    /**
     * The exporter this helper works for.
     */
    private final ExportToXlsType1 exporter;
    /**
     * Summary info key of the column name.
     */
    private Integer cellIndex = new Integer(0);
    /**
     * Summary info key of the function name.
     */
    private Integer elementIndex = new Integer(1);
    /**
     * Summary info key of the group name.
     */
    private Integer formulaIndex = new Integer(2);
    /**
     * Summary info key of the group's special info.
     */
    private Integer hyperLinkIndex = new Integer(3);
    /**
     * Encoding used for hyperlinks and number formats.
     */
    private String encoding = "UTF-8";
    /**
     * ExcelCache instance to handle cached objects.
     */
    private ExcelCache cache;

    /**
     * Returns true while either the normal-pass group table or the span-pass column-sum table
     * holds an entry. Group tracking and cell recording are skipped while both are empty.
     */
    public boolean getHasSum() {
        if (!(formulaGroups.size() == 0 && columnSums.size() == 0)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Check for holding cleared areas.
     *
     * @return True if it is holding cleared areas and false otherwise.
     */
    boolean hasCleared() {
        // makeFormularArea returns false at once while this is false, so no cell becomes a formula
        // until moveToCleared has promoted some sheet's pending summaries.
        if (clearedAreas.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Only pageSums is replaced; the other tables keep their contents.
     */
    public void newSumsPerPg() {
        this.pageSums = new Hashtable();
    }

    public void setCommunicator(Communicator communicator) {
        this.communicator = communicator;
    }

    /**
     * Constructor.
     *
     * @param formulaAliases Replacement group keys.
     * @param type           This is the XLS exporter instance.
     * @param cache          This is the cache of objects.
     */
    public ExcelFomular(Hashtable formulaAliases, ExportToXlsType1 type, ExcelCache cache) {
        // These starting tables are replaced by init on the first setCurrentKey call, so entries
        // made before any key is set are not stored under a key.
        this.cache = cache;
        this.formulaInfos = new Hashtable();
        this.groupsByColumn = new Hashtable();
        this.clearedAreas = new Hashtable();
        this.formulaGroups = new Hashtable();
        this.columnSums = new Hashtable();
        this.savedTables = new Hashtable();
        this.pageSums = new Hashtable();
        this.columnSpans = new Hashtable();

        // The alias table is not part of the per-key state, so one table serves every key.
        this.formulaAliases = formulaAliases;
        pageKeys = new Vector();
        this.exporter = type;
    }

    /**
     * Search the formula associated with the passed page.
     *
     * @param rowKeys  A Hashtable of row keys.
     * @param colKeys  A Hashtable of column keys.
     * @param fields   A List of all fields.
     * @param baseRow  Row offset added to the field rows.
     * @param pageDS   This is the page for which the formula search should be done.
     * @throws JRStopEngineException If engine should be stopped abnormally.
     * @throws IOException           If an I/O exception occurs.
     */
    public void searchFormula(DSPage pageDS, LongKeyHashtable rowKeys, LongKeyHashtable colKeys, ArrayList fields, int baseRow) throws JRStopEngineException, IOException {
        int startY = 0;
        int subIdx = -1;
        // pageKeys starts empty for each page and collects every key setCurrentKey sees during
        // this walk.
        pageKeys = new Vector();
        for (int i = 0; i < pageDS.size(); i++) {

            // Every page object is passed through ExportUtil.getRealObject before any type test,
            // so the tests below see the object it returns.
            JRObjectResult obj = ExportUtil.getRealObject(pageDS.getObject(i));
            // Group begin and end records at page level update only the normal-pass group tables.
            if (getHasSum()) {
                updateGroups(obj);
            }

            // Only exported containers are descended. Exported plain fields at page level are not
            // recorded here.
            if (cache.isExport(obj) && obj instanceof DSContainer) {
                if (cache.isSplit((DSContainer) obj)) {
                    startY = exporter.D((DSContainer) obj);
                    exporter.I((DSContainer) obj);
                    exporter.I((DSSubReport) obj, 0, startY);

                } else {
                    // Tables are searched with spanPass false, subreports with spanPass true, and
                    // other containers with spanPass false and subreport index -1. Which tables a
                    // field updates therefore depends on the kind of container that holds it.
                    if (obj instanceof DSTableObject) {
                        processTable((DSTableObject) obj, 0, rowKeys, colKeys, fields, baseRow, false);
                    } else if (obj instanceof DSSubReport) {
                        processSubReport((DSSubReport) obj, 0, rowKeys, colKeys, fields, baseRow, true);
                    } else {
                        searchContainer((DSContainer) obj, 0, rowKeys, colKeys, fields, baseRow, false, subIdx);
                    }
                }
            }
        }
    }

    /**
     * Collects the summary information of a field.
     *
     * @param field    Interesting field.
     * @param spanPass Whether the column span tables are filled instead of the group tables.
     * @param subIdx   Index of the subreport that holds the field.
     */
    public void getSumInfo(DSField field, boolean spanPass, int subIdx) {
        // Only database fields carry summary info; any other field leaves every table unchanged.
        if (!(field instanceof DSDBField)) {
            return;
        }
        Hashtable summaryInfo = communicator.getFldSummaryInfo(subIdx, field.getTemplateIndex());
        // A null or empty info table means the field is not a summary, and nothing is recorded for
        // it.
        if (summaryInfo != null && !summaryInfo.isEmpty()) {

            String element = (String) summaryInfo.get(elementIndex);
            // Column and group are upper-cased while the function keeps its case. addCell derives
            // its keys the same way, so the two methods build matching keys.
            String cell = ((String) summaryInfo.get(cellIndex)).toUpperCase();
            String formula = ((String) summaryInfo.get(formulaIndex)).toUpperCase();
            String hyperLink = (String) summaryInfo.get(hyperLinkIndex);

            // A non-empty special info is appended: group REGION with info east becomes
            // REGION_EAST. updateGroups and updateColumnSpans build the same form.
            if (hyperLink != null && hyperLink.length() > 0)
                formula = formula + '_' + hyperLink.toUpperCase();

            // An alias replaces the whole combined key, after the special info has been appended.
            if (formulaAliases != null && formulaAliases.get(formula) != null) {
                formula = (String) formulaAliases.get(formula);
            }

            // The normal pass fills formulaInfos, groupsByColumn and formulaGroups. The span pass
            // fills columnSpans and columnSums instead.
            if (!spanPass) {
                //formulaInfos
                String cellKey = cell + '*' + formula + '*' + element;
                if (formulaInfos.get(cellKey) == null) {
                    formulaInfos.put(cellKey, new FormulaInfo(-1, -1, -1, 0, 15d, element));
                }

                //groupsByColumn
                if (formula.length() == 0) {
                    if (groupsByColumn.get(cell) == null) {
                        Vector v = new Vector();
                        v.addElement(formula);
                        groupsByColumn.put(cell, v);
                    } else {
                        Vector v = (Vector) groupsByColumn.get(cell);
                        if (!v.contains(formula)) {
                            v.addElement(formula);
                            groupsByColumn.put(cell, v);
                        }
                    }
                }

                //formulaGroups
                if (formulaGroups.get(formula) == null) {
                    Hashtable columns = new Hashtable();
                    Vector v = new Vector();
                    v.addElement(element);
                    columns.put(cell, v);
                    formulaGroups.put(formula, columns);
                } else {
                    Hashtable columns = (Hashtable) formulaGroups.get(formula);
                    if (columns.get(cell) == null) {
                        Vector v = new Vector();
                        v.addElement(element);
                        columns.put(cell, v);
                        formulaGroups.put(formula, columns);
                    } else {
                        Vector v = (Vector) columns.get(cell);
                        if (!v.contains(element)) {
                            v.addElement(element);
                            columns.put(cell, v);
                            formulaGroups.put(formula, columns);
                        }
                    }
                }

            } else {

                //columnSpans
                if (formula.length() == 0) {
                    if (columnSpans.get(cell) == null) {
                        Hashtable spans = new Hashtable();
                        Vector v = new Vector();
                        v.addElement(new FormulaInfo(-1, -1, -1, 0, 15d, element));
                        spans.put(formula, v);
                        columnSpans.put(cell, spans);
                    } else {
                        Hashtable spans = (Hashtable) columnSpans.get(cell);
                        FormulaInfo fi = new FormulaInfo(-1, -1, -1, 0, 15d, element);
                        if (spans.get(formula) == null) {
                            Vector v = new Vector();
                            v.addElement(fi);
                            spans.put(formula, v);
                            columnSpans.put(cell, spans);
                        } else {
                            Vector v = (Vector) spans.get(formula);
                            // The duplicate test relies on FormulaInfo equality, so whether a
                            // second info for the same function is added depends on that class.
                            if (!v.contains(fi)) {
                                v.addElement(fi);
                                spans.put(formula, v);
                                columnSpans.put(cell, spans);
                            }
                        }
                    }
                }

                //columnSums
                if (columnSums.get(formula) == null) {
                    Hashtable spans = new Hashtable();
                    Vector v = new Vector();
                    v.addElement(element);
                    spans.put(cell, v);
                    columnSums.put(formula, spans);
                } else {
                    Hashtable spans = (Hashtable) columnSums.get(formula);
                    if (spans.get(cell) == null) {
                        Vector v = new Vector();
                        v.addElement(element);
                        spans.put(cell, v);
                        columnSums.put(formula, spans);
                    } else {
                        Vector v = (Vector) spans.get(cell);
                        if (!v.contains(element)) {
                            v.addElement(element);
                            spans.put(cell, v);
                            columnSums.put(formula, spans);
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks a container's children through processObject, passing the container's start Y. For the
     * four listed object types, the key is set to this container before and after each child. A
     * child that switches key therefore leaves the container's state live for the next sibling.
     */
    protected void searchContainer(DSContainer group, int baseRow, LongKeyHashtable rowKeys, LongKeyHashtable colKeys, ArrayList fields, int bRow, boolean spanPass, int subIdx) throws JRStopEngineException, IOException {
        int startY = group.getStartYPos();
        Vector v = group.getChildren();
        JRObjectResult obj;
        boolean setKey = false;
        int type = group.getObjectType();
        switch (type) {
            case 33:
                setKey = true;
            case 262179:
                setKey = true;
            case 45:
                setKey = true;
            case 37:
                setKey = true;
        }
        for (int i = 0; i < v.size(); i++) {
            obj = ExportUtil.getRealObject((JRObjectResult) v.elementAt(i));
            if (setKey) setCurrentKey(group);
            processObject(rowKeys, colKeys, fields, bRow, spanPass, subIdx, startY, obj);
            if (setKey) setCurrentKey(group);
        }
    }

    /**
     * Handles one object. A group record updates the tracking tables. A database field with
     * non-blank text and a start line is matched in fields and recorded by addCell. A container is
     * dispatched by kind.
     */
    private void processObject(LongKeyHashtable rowKeys, LongKeyHashtable colKeys, ArrayList fields, int bRow, boolean spanPass, int subIdx, int startY, JRObjectResult obj) throws IOException, JRStopEngineException {

        int type = obj.getObjectType();

        // Group tracking runs before the export check, so begin and end records are followed even
        // for objects that are not exported.
        if (getHasSum()) {
            if (!spanPass) {
                this.updateGroups(obj);
            } else {
                this.updateColumnSpans(obj);
            }
        }

        if (cache.isExport(obj)) {
            // The type is tested for bit 0x100 before the object is used as a DSField; a start
            // line of -1 excludes it.
            if ((type & 0x100) == 256 && ((DSField) obj).getStartLine() != -1) {
                DSField field = (DSField) obj;
                // A field that is not a database field, or whose trimmed text is empty, ends the
                // method here.
                if (!(field instanceof DSDBField && !field.toString().trim().equals(""))) {
                    return;
                }
                long[] rColKey;
                int size = fields.size();
                // Each entry of fields is an Object array holding a field, then a long array of
                // column key and row key. Every entry equal to this field is recorded, so a field
                // listed twice yields two cells.
                for (int i = 0; i < size; i++) {
                    if (!field.equals(((Object[]) fields.get(i))[0])) {
                        continue;
                    }
                    rColKey = (long[]) ((Object[]) fields.get(i))[1];
                    long colKey = rColKey[0];
                    long rowKey = rColKey[1];

                    // extra starts at bRow and gains the first factor of the column key's value.
                    // baseRowS is the first factor of the row key's value, or 0 when the row key
                    // is unknown. Example: bRow 2, column factor 3 and row factor 10 give
                    // createKey(5, 10).
                    int baseRowS = 0, extra = bRow;

                    if (rowKeys.get(rowKey) != null) {
                        baseRowS = ExcelToolkit.getFactor1FromKey((Long) rowKeys.get(rowKey));
                    }
                    if (colKeys.get(colKey) != null) {
                        extra += ExcelToolkit.getFactor1FromKey((Long) colKeys.get(colKey));
                    }
                    addCell(field, spanPass, ExcelToolkit.createKey(extra, baseRowS), subIdx);
                }
            } else if (obj instanceof DSContainer) {
                // Nested containers use the same split, table, subreport and plain-container order
                // as searchFormula. Plain containers keep this call's spanPass and subIdx.
                if (cache.isSplit((DSContainer) obj)) {
                    int splitY = exporter.D((DSContainer) obj);
                    exporter.I((DSContainer) obj);
                    exporter.I((DSSubReport) obj, startY, splitY);
                } else if (obj instanceof DSTableObject) {
                    processTable((DSTableObject) obj, startY, rowKeys, colKeys, fields, bRow, false);
                } else if (obj instanceof DSSubReport) {
                    processSubReport((DSSubReport) obj, startY, rowKeys, colKeys, fields, bRow, true);
                } else {
                    searchContainer((DSContainer) obj, startY, rowKeys, colKeys, fields, bRow, spanPass, subIdx);
                }
            }
        }
    }

    /**
     * Children are processed under the subreport's own index and start Y. The key is set to the
     * subreport before and after each child, so siblings always see its state.
     */
    private void processSubReport(DSSubReport obj, int startY, LongKeyHashtable rowKeys, LongKeyHashtable colKeys, ArrayList fields, int bRow, boolean spanPass) throws JRStopEngineException, IOException {
        int subIdx = obj.getSubIdx();
        int childStartY = obj.getStartYPos();
        Vector children = obj.getChildren();

        for (int j = 0; j < children.size(); j++) {
            setCurrentKey(obj);
            processObject(rowKeys, colKeys, fields, bRow, spanPass, subIdx, childStartY, ExportUtil.getRealObject((JRObjectResult) children.elementAt(j)));
            setCurrentKey(obj);
        }
        // After the walk, the current columnSums and columnSpans references are stored under the
        // empty key, replacing any pair stored earlier.
        savedTables.put("", new Hashtable[]{columnSums, columnSpans});
    }

    /**
     * Same walk as processSubReport, using the table's index and start Y, but no tables are stored
     * afterwards.
     */
    private void processTable(DSTableObject obj, int startY, LongKeyHashtable rowKeys, LongKeyHashtable colKeys, ArrayList fields, int bRow, boolean spanPass) throws JRStopEngineException, IOException {
        int subIdx = obj.getSubIdx();
        int childStartY = obj.getStartYPos();
        Vector children = obj.getChildren();
        for (int j = 0; j < children.size(); j++) {
            setCurrentKey(obj);
            processObject(rowKeys, colKeys, fields, bRow, spanPass, subIdx, childStartY, ExportUtil.getRealObject((JRObjectResult) children.elementAt(j)));
            setCurrentKey(obj);
        }
    }

    /**
     * Summary cells not yet promoted: each sheet name maps to a Hashtable from Long cell code to
     * the summary's FormulaInfo. This table is outside the per-key state, so it survives key
     * switches until moveToCleared removes a sheet.
     */
    private Hashtable pendingAreas = new Hashtable();

    /**
     * Records one database field at cell code co. A field with summary info is a summary cell and
     * is queued in pendingAreas for the current sheet. A field without summary info is a source
     * cell, and its code and sheet are added to the areas of each formula active for its column.
     */
    private void addCell(DSField field, boolean spanPass, long co, int subIdx) {
        FormulaInfo formulaInfo;
        if (getHasSum() && field instanceof DSDBField) {
            Hashtable summaryInfo = communicator.getFldSummaryInfo(subIdx, field.getTemplateIndex());
            if (summaryInfo != null && !summaryInfo.isEmpty()) {
                String element = (String) summaryInfo.get(elementIndex);
                String cell = ((String) summaryInfo.get(cellIndex)).toUpperCase();
                String formula = ((String) summaryInfo.get(formulaIndex)).toUpperCase();

                String hyperLink = (String) summaryInfo.get(hyperLinkIndex);

                if (hyperLink != null && hyperLink.length() > 0)
                    formula = formula + '_' + hyperLink.toUpperCase();

                if (formulaAliases != null && formulaAliases.get(formula) != null) {
                    formula = (String) formulaAliases.get(formula);
                }

                // In the span pass, the queued object is the FormulaInfo held in columnSpans for
                // the column, group and function. Areas that applyColumnSpans adds to it later are
                // therefore seen through the queued entry.
                if (spanPass) {
                    //columnSpans
                    Hashtable currentGroup = (Hashtable) columnSpans.get(cell);
                    if (currentGroup != null) {
                        Vector v = (Vector) currentGroup.get(formula);
                        if (v != null) {
                            for (int i = 0; i < v.size(); i++) {
                                formulaInfo = (FormulaInfo) v.elementAt(i);
                                if (element.equalsIgnoreCase(formulaInfo.getFunction())) {
                                    //pendingAreas
                                    Hashtable pendingArea = (Hashtable) pendingAreas.get(sheetName);
                                    if (pendingArea == null) {
                                        pendingArea = new Hashtable();
                                    }
                                    // A later summary at the same code on the same sheet replaces
                                    // the earlier entry.
                                    pendingArea.put(new Long(co), formulaInfo);
                                    pendingAreas.put(sheetName, pendingArea);
                                }
                            }
                        }
                    }
                } else {
                    //formulaInfos
                    String cellKey = cell + '*' + formula + '*' + element;
                    formulaInfo = new FormulaInfo(-1, -1, -1, 0,
                            15d, element);
                    formulaInfo.setAreas(((FormulaInfo) formulaInfos.get(cellKey)).getAreas());
                    if (formulaInfo != null) {
                        //pendingAreas
                        Hashtable pendingArea = (Hashtable) pendingAreas.get(sheetName);
                        if (pendingArea == null) {
                            pendingArea = new Hashtable();
                        }
                        pendingArea.put(new Long(co), formulaInfo);
                        pendingAreas.put(sheetName, pendingArea);
                    }
                }
            } else {
                // Source cells count only under the parent types that isSupportedParent accepts.
                if (!isSupportedParent(field)) return;
                if (spanPass) {
                    applyColumnSpans(field, co);
                } else {
                    this.applyGroupAreas(field, co);
                }
            }
        }
    }

    /**
     * Checks whether the parent of the object is of a type whose fields take part in formulas.
     *
     * @param obj Interesting object.
     * @return True if the parent type is supported and false otherwise.
     */
    private boolean isSupportedParent(JRObjectResult obj) {
        int type = ((JRObjectResult) obj.getParent()).getObjectType();
        if (type == 519) {
            return true;
        } else if (type == 262180 && ((JRObjectResult) ((JRObjectResult) obj.getParent()).getParent()).getObjectType() == 16777217) {
            return true;
        }
        return false;
    }

    /**
     * Adds the current sheet under Long code co to the areas of every FormulaInfo of every group
     * open in columnSpans for the field's ColumnName, creating the areas table on first use.
     * Returns whether the column had any spans.
     */
    private boolean applyColumnSpans(DSField field, long co) {
        String columnName = CCUtil.getStringPropertyByName(field, "ColumnName").toUpperCase();
        if (columnSpans.get(columnName) != null) {
            Hashtable columns = (Hashtable) columnSpans.get(columnName);
            Enumeration keys = columns.keys();
            while (keys.hasMoreElements()) {
                FormulaInfo fi;
                String key = (String) keys.nextElement();
                Vector values = (Vector) columns.get(key);
                for (int i = 0; i < values.size(); i++) {
                    fi = (FormulaInfo) values.elementAt(i);
                    if (fi.getAreas() == null) {
                        Hashtable areass = new Hashtable();
                        ArrayList sheetNames = new ArrayList();
                        sheetNames.add(sheetName);
                        areass.put(new Long(co), sheetNames);
                        fi.setAreas(areass);
                    } else {
                        Hashtable areas = fi.getAreas();
                        // Each call appends the sheet name to the list kept for co, so a code
                        // reached on several sheets lists each of them.
                        ArrayList al = (ArrayList) areas.get(new Long(co));
                        if (al == null) {
                            al = new ArrayList();
                        }
                        al.add(sheetName);
                        areas.put(new Long(co), al);
                        fi.setAreas(areas);
                    }
                    columns.put(key, values);
                    columnSpans.put(columnName, columns);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * For each group active for the field's column, and each function formulaGroups lists for that
     * group and column, adds the current sheet under code co to the matching formulaInfos entry.
     * Keys missing from formulaInfos are skipped.
     */
    private void applyGroupAreas(DSField field, long co) {
        String columnName = CCUtil.getStringPropertyByName(field, "ColumnName").toUpperCase();

        if (groupsByColumn.get(columnName) != null) {
            Vector groups = (Vector) groupsByColumn.get(columnName);
            for (int i = 0; i < groups.size(); i++) {
                String group = (String) groups.elementAt(i);
                // This lookup expects every active group to also have an entry in formulaGroups;
                // getSumInfo and updateGroups take active groups from it.
                Vector columns = (Vector) ((Hashtable) formulaGroups.get(group)).get(columnName);
                for (int j = 0; j < columns.size(); j++) {
                    String column = (String) columns.elementAt(j);
                    String key = columnName + '*' + group + '*' + column;
                    FormulaInfo fi = (FormulaInfo) formulaInfos.get(key);
                    if (fi != null) {
                        Hashtable areas = fi.getAreas();
                        if (areas == null) {
                            areas = new Hashtable();
                        }

                        Long lco = new Long(co);
                        ArrayList shn = (ArrayList) areas.get(lco);
                        if (shn == null) {
                            shn = new ArrayList();
                        }

                        shn.add(sheetName);
                        areas.put(lco, shn);
                        fi.setAreas(areas);
                        formulaInfos.put(key, fi);
                    }
                }
            }
        }
    }

    /**
     * Follows group begin (flag -1) and end (flag 1) records in the normal pass. Any object that
     * is not a DSGroup changes nothing, and every group record, whatever its flag, reaches
     * trackGroup.
     */
    private void updateGroups(JRObjectResult obj) {

        if (obj instanceof DSGroup) {
            String groupName = ((DSGroup) obj).getName();

            // On begin, each column the group sums becomes active, and each of its functions gets
            // a new FormulaInfo. This drops the areas gathered for the previous instance of the
            // same group.
            if (((DSGroup) obj).getFlag() == -1) {
                String name = ((DSGroup) obj).getBeginSpecialFInfo();
                if (name != null && name.length() > 0)
                    groupName = groupName + '_' + name.toUpperCase();

                if (formulaGroups.get(groupName) != null) {
                    Hashtable columns = (Hashtable) formulaGroups.get(groupName);
                    Enumeration cols = columns.keys();
                    while (cols.hasMoreElements()) {
                        String colname = (String) cols.nextElement();

                        //to groupsByColumn
                        if (groupsByColumn.get(colname) == null) {
                            Vector groups = new Vector();
                            groups.addElement(groupName);
                            groupsByColumn.put(colname, groups);
                        } else {
                            Vector groups = (Vector) groupsByColumn.get(colname);
                            if (!groups.contains(groupName)) {
                                groups.addElement(groupName);
                                groupsByColumn.put(colname, groups);
                            }
                        }

                        //to formulaInfos
                        Vector funcs = (Vector) columns.get(colname);
                        for (int k = 0; k < funcs.size(); k++) {
                            String func = (String) funcs.elementAt(k);

                            String key = colname + '*' + groupName + '*' + func;
                            formulaInfos.put(key, new FormulaInfo(-1, -1, -1, 0, 15d, func));
                        }
                    }
                }
            } else if (((DSGroup) obj).getFlag() == 1) {
                //remove from groupsByColumn
                String name = null;
                // On end, the special info is read from the stack top before trackGroup pops it,
                // so the key matches the one built at the group's begin.
                if (!this.specialInfos.isEmpty())
                    name = (String) this.specialInfos.peek();
                if (name != null && name.length() > 0)
                    groupName = groupName + '_' + name.toUpperCase();

                if (formulaGroups.get(groupName) != null) {
                    Hashtable gps = (Hashtable) formulaGroups.get(groupName);
                    Enumeration gts = gps.keys();
                    while (gts.hasMoreElements()) {
                        String colname = (String) gts.nextElement();
                        Vector groups = (Vector) groupsByColumn.get(colname);
                        // The group is made inactive for each of its columns, and a column left
                        // with no active group is removed.
                        if (groups != null && groups.contains(groupName)) {
                            groups.remove(groupName);
                            if (groups.size() == 0) {
                                groupsByColumn.remove(colname);
                            } else {
                                groupsByColumn.put(colname, groups);
                            }
                        }
                    }
                }
            }
            // trackGroup must run after the key is built above, since it pushes or pops the
            // special info that the end branch reads.
            this.trackGroup((DSGroup) obj);
        }
    }

    /**
     * Span-pass version of updateGroups. On begin it opens a FormulaInfo per function under the
     * group in columnSpans, for each column columnSums lists for the group. On end it removes the
     * group from each of those columns.
     */
    private void updateColumnSpans(JRObjectResult obj) {
        if (obj instanceof DSGroup) {
            String groupName = ((DSGroup) obj).getName();
            if (((DSGroup) obj).getFlag() == -1) {
                String name = ((DSGroup) obj).getBeginSpecialFInfo();

                if (name != null && name.length() > 0)
                    groupName = groupName + '_' + name.toUpperCase();

                if (groupName != null && columnSums != null && columnSums.get(groupName) != null) {
                    Hashtable colAreas = (Hashtable) columnSums.get(groupName);
                    Enumeration cols = colAreas.keys();
                    while (cols.hasMoreElements()) {
                        String key = (String) cols.nextElement();

                        //to columnSpans
                        Vector v = (Vector) colAreas.get(key);
                        if (columnSpans.get(key) == null) {
                            Hashtable spans = new Hashtable();
                            Vector spanInfos = new Vector();
                            for (int j = 0; j < v.size(); j++) {
                                String area = (String) v.elementAt(j);
                                spanInfos.addElement(new FormulaInfo(-1, -1, -1, 0, 15d, area));
                            }
                            spans.put(groupName, spanInfos);
                            columnSpans.put(key, spans);
                        } else {
                            Hashtable spans = (Hashtable) columnSpans.get(key);
                            if (!spans.containsKey(groupName)) {

                                Vector vc = new Vector();
                                for (int j = 0; j < v.size(); j++) {
                                    String area = (String) v.elementAt(j);
                                    vc.addElement(new FormulaInfo(-1, -1, -1, 0, 15d, area));
                                }
                                spans.put(groupName, vc);
                                columnSpans.put(key, spans);
                            } else {
                                Vector vc = (Vector) spans.get(groupName);
                                for (int j = 0; j < v.size(); j++) {
                                    String area = (String) v.elementAt(j);
                                    FormulaInfo fi = new FormulaInfo(-1, -1, -1, 0, 15d, area);

                                    if (!vc.contains(fi)) {
                                        vc.addElement(fi);
                                        spans.put(groupName, vc);
                                        columnSpans.put(key, spans);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (((DSGroup) obj).getFlag() == 1) {
                //remove from columnSpans
                String name = null;
                if (!this.specialInfos.isEmpty())
                    name = (String) this.specialInfos.peek();
                if (name != null && name.length() > 0)
                    groupName = groupName + '_' + name.toUpperCase();

                if (groupName != null && columnSums != null && columnSums.get(groupName) != null) {
                    Hashtable gps = (Hashtable) columnSums.get(groupName);

                    Enumeration gts = gps.keys();
                    while (gts.hasMoreElements()) {
                        String key = (String) gts.nextElement();
                        Hashtable spans = (Hashtable) columnSpans.get(key);
                        if (spans != null && spans.containsKey(groupName)) {
                            spans.remove(groupName);
                            if (spans.size() == 0) {
                                columnSpans.remove(key);
                            } else {
                                columnSpans.put(key, spans);
                            }
                        }
                    }
                }
            }
            this.trackGroup((DSGroup) obj);
        }
    }

    /**
     * Executes the formula information in formulaCells.
     *
     * @param esm       Sheet maker for this formula.
     * @param gWS       The global worksheet.
     * @param encoding2 Not used.
     * @throws IOException If an I/O exception occurs.
     */
    public void makeFormularRecord(ExcelSheetMaker esm, GlobalWorksheet gWS, String encoding2) throws IOException {
        // Writes every queued cell of every sheet. The formula text comes from buildFormula, and
        // infos not marked supported are skipped. A hyperlink is added first when present, and a
        // cell without formula text is written as a plain number holding its parsed value.
        Workbook workBook = esm.getWorkBook();
        Enumeration sheetNames = formulaCells.keys();
        while (sheetNames.hasMoreElements()) {
            String sheetName = (String) sheetNames.nextElement();
            Worksheet workSheet = workBook.getWorksheet(sheetName);
            Vector v = (Vector) formulaCells.get(sheetName);


            for (int i = 0; i < v.size(); i++) {
                ExcelCell cell = (ExcelCell) v.get(i);
                FormulaInfo info = (FormulaInfo) cell.object;
                String f = buildFormula(info, esm);
                if (info.getIsSupoortedByExcel()) {
                    if (info.getHLink() != null) {
                        HLink hLink = info.getHLink();
                        Hashtable linkedReportInfo = exporter.getLinkedReportInfo();

                        // The link target is rewritten when it contains !A followed by a number.
                        // That number plus one is looked up in the exporter's linked report info,
                        // and when found, the text after !A becomes the stored Integer plus one.
                        // Example: Sheet2!A5 looks up Long 6, and a stored 9 gives Sheet2!A10.
                        String hl = hLink.getValue();
                        String linkedSheetName = "!A";
                        String rowPostion = "";
                        int pos = hl.indexOf(linkedSheetName);
                        // pos must be above 0, so a link that begins with !A is left unchanged.
                        if (pos > 0) {
                            rowPostion = hl.substring(pos + linkedSheetName.length());
                        }

                        Object linkedSheetLocations = null;
                        if (rowPostion.length() > 0) {
                            int position = Integer.valueOf(rowPostion).intValue() + 1;
                            linkedSheetLocations = linkedReportInfo.get(new Long(position));
                        }

                        if (linkedSheetLocations != null) {
                            hl = hl.substring(0, pos + linkedSheetName.length()) + Integer.toString(((Integer) linkedSheetLocations).intValue() + 1);
                        }
                        workSheet.addHyperLink(new HLink(hLink.getRowF(), hLink.getRowL(), hLink.getColF(), hLink.getColL(), hl, hLink.getType()), gWS, encoding, null, true);
                    }

                    // The same index from cell.I() is given to the merged blanks and to the
                    // written cell.
                    int index = cell.I();

                    if (f != null) {
                        // An Error while adding the region or the formula is logged at trace level
                        // 6, and the loop goes on with the next cell.
                        try {
                            addMergedRegion(cell.row, cell.col, cell.rowSpan, cell.colSpan, index, workSheet);
                            workSheet.addFormula(new Formula(cell.row, cell.col, index, info.getVale(), (short) 1, f), gWS);
                        } catch (Error e) {
                            if (JRLog.isTrace(6))
                                JRLog.trace(6, 5405101, e);
                        }
                    } else {
                        addMergedRegion(cell.row, cell.col, cell.rowSpan, cell.colSpan, index, workSheet);
                        workSheet.addCell(new BNumber(cell.row, cell.col, index, info.getVale()));
                    }
                }
            }
        }
        // formulaCells is cleared and then set to null, so this is the last call on this instance
        // that may use it.
        formulaCells.clear();
        formulaCells = null;
    }


    /**
     * With a row or column span, merges rows row to row+rowSpan and columns col to col+colSpan,
     * then fills every cell but the top-left with a Blank of the same index. Spans of 0 and 0
     * write nothing. Example: rowSpan 1 and colSpan 2 cover six cells and write five blanks.
     */
    private void addMergedRegion(int row, int col, int rowSpan, int colSpan, int index, Worksheet workSheet) {
        if (colSpan > 0 || rowSpan > 0) {
            workSheet.addMergeRegion(new Region(row, (short) col, row + rowSpan, (short) (col + colSpan)));
            for (int k = 0; k < rowSpan + 1; k++) {
                for (int l = 0; l < colSpan + 1; l++) {
                    if (k == 0 && l == 0) ;
                    else
                        workSheet.addCell(new Blank(row + k, col + l, index));
                }
            }
        }
    }

    /**
     * Turns a FormulaInfo's areas into an Excel function call. Long cell codes are first rewritten
     * as keys made of sheet name, !, and column letters, each mapping 1-based rows to trueValue.
     * The rows under each key are then merged into ranges and joined with commas.
     */
    private String buildFormula(FormulaInfo info, ExcelSheetMaker esm) {
        Hashtable spans = info.getAreas();
        String formula = "(";
        int sNum = 0;
        // No areas at all means no formula, and makeFormularRecord then writes the plain value.
        if (spans == null) {
            return null;
        }

        Enumeration codes = spans.keys();
        while (codes.hasMoreElements()) {
            Object code = codes.nextElement();
            if (code instanceof Long) {
                long co = Long.parseLong(code.toString());
                // The key's first factor is the 0-based row and its second the column, matching
                // createKey(row, col) in makeFormularArea; the row is made 1-based for Excel.
                int row = ExcelToolkit.getFactor1FromKey(co) + 1;
                int col = ExcelToolkit.getFactor2FromKey(co);


                ArrayList sheetName = (ArrayList) spans.get(code);
                for (int j = 0; j < sheetName.size(); j++) {
                    String xSheetName = (String) sheetName.get(j);
                    String newCodes = xSheetName + '!' + columnName(col);
                    Hashtable newSpans = null;
                    if (spans.get(newCodes) == null) {
                        newSpans = new Hashtable();
                        newSpans.put(new Integer(row), trueValue);
                    } else {
                        newSpans = (Hashtable) spans.get(newCodes);
                        newSpans.put(new Integer(row), trueValue);
                    }
                    spans.put(newCodes, newSpans);
                }
                // Converted codes are removed, so the info's areas table is changed in place and
                // holds only string keys afterwards.
                spans.remove(code);
            }
        }

        codes = spans.keys();
        while (codes.hasMoreElements()) {
            Object code = codes.nextElement();
            // Any key left that is not a string ends the build with no formula.
            if (!(code instanceof String)) {
                return null;
            } else {
                String xSheetName = (String) code;
                String columnName = xSheetName.substring(xSheetName.lastIndexOf('!') + 1);
                Hashtable rows = (Hashtable) spans.get(xSheetName);

                Enumeration keys = rows.keys();
                Vector rowCode = new Vector();
                while (keys.hasMoreElements())
                    rowCode.add(keys.nextElement());

                // Example: rows 8, 3, 5 and 4 under Data!C give the ranges Data!C3:C5 and Data!C8.
                Vector pairs = toRanges(rowCode);
                int maxRows = pairs.size();
                sNum = sNum + maxRows;
                // More than 30 ranges across all keys gives no formula, so such a summary is
                // written as its plain number.
                if (sNum > 30) return null;

                for (int j = 0; j <= maxRows - 1; j++) {
                    int[] pairRows = (int[]) pairs.elementAt(j);

                    if (pairRows[0] != pairRows[1]) {
                        formula += xSheetName + pairRows[0] + ':' + columnName + pairRows[1] + ',';
                    } else {
                        formula += xSheetName + pairRows[0] + ',';
                    }
                }
            }
        }

        // Dropping the last character removes the trailing comma, giving text such as
        // (Data!C3:C5,Data!C8).
        formula = formula.substring(0, formula.length() - 1);
        formula += ")";

        // The report function is mapped through the cache; a missing or empty mapping gives no
        // formula.
        String excelFuncName = cache.getExcelFunction(info.getFunction());

        if (excelFuncName != null && excelFuncName.length() > 0) {
            excelFuncName = excelFuncName.toUpperCase();
            // The DEVSQ1 to DEVSQ4 names are built from DEVSQ and a count. DEVSQ divided by the
            // count is the population variance, divided by the count minus one it is the sample
            // variance, and the SQRT forms are the matching standard deviations.
            if (excelFuncName.equalsIgnoreCase("DEVSQ1")) {
                formula = "SQRT(DEVSQ" + formula + '/' + "Count" + formula + ')';
                return formula;
            }
            if (excelFuncName.equalsIgnoreCase("DEVSQ2")) {
                formula = "SQRT(DEVSQ" + formula + '/' + "(Count" + formula + "-1))";
                return formula;
            }
            if (excelFuncName.equalsIgnoreCase("DEVSQ3")) {
                formula = "DEVSQ" + formula + '/' + "Count" + formula;
                return formula;
            }
            if (excelFuncName.equalsIgnoreCase("DEVSQ4")) {
                formula = "DEVSQ" + formula + '/' + "(Count" + formula + "-1)";
                return formula;
            }

            // COUNT is written as COUNTA, which also counts non-numeric cells.
            if (excelFuncName.equalsIgnoreCase("COUNT"))
                return "COUNTA" + formula;
            else
                return excelFuncName + formula;
        }
        return null;
    }

    /**
     * Shared value stored for each row in the per-column row sets; only the keys are read.
     */
    Boolean trueValue = new Boolean(true);

    /**
     * If code lists the given sheet, that cell's 1-based row is added under the sheet!column key
     * and the sheet is taken off the code's list. The code is dropped once its list is empty.
     * Example: a code for row 4 and column 2 on Sheet1 adds row 5 under Sheet1!C.
     */
    private void moveArea(FormulaInfo _info, long code, String sheetName) {
        Hashtable spans = _info.getAreas();
        if (spans != null) {
            Object spanCode = spans.get(new Long(code));
            if (spanCode != null) {
                ArrayList sheetNames = (ArrayList) spanCode;
                if (sheetNames.contains(sheetName)) {
                    int row = ExcelToolkit.getFactor1FromKey(code);
                    int col = ExcelToolkit.getFactor2FromKey(code);

                    String newKey = sheetName + '!' + columnName(col);
                    Hashtable newSpans = null;
                    if (spans.get(newKey) == null) {
                        newSpans = new Hashtable();
                        newSpans.put(new Integer(row + 1), trueValue);
                    } else {
                        newSpans = (Hashtable) spans.get(newKey);
                        newSpans.put(new Integer(row + 1), trueValue);
                    }
                    spans.put(newKey, newSpans);
                    _info.setAreas(spans);
                    sheetNames.remove(sheetName);
                }


                if (sheetNames.size() == 0) {
                    spans.remove(new Long(code));
                }
            }
        }
    }

    /**
     * 0 gives "A" and 25 gives "Z"; from 26 on, two characters are built, from i / 26 and then i %
     * 26.
     */
    private String columnName(int i) {
        // Example: 27 has quotient 1 and remainder 1, giving AB, and 52 gives BA. The letters
        // follow Excel's column naming while i stays below 702.
        int quotient = i / 26;
        char[] x = new char[1];

        if (quotient == 0) {
            x[0] = (char) ((i % 26) + 65);
        } else {
            x = new char[2];
            x[0] = (char) (quotient + 64);
            x[1] = (char) ((i % 26) + 65);
        }
        return new String(x);
    }

    /**
     * Builds the style index for a queued formula cell. It starts from the sheet maker's Xf for
     * the field, then adds an Excel number format for numeric SQL types or a date format for date
     * and time types. Empty text returns the plain Xf index at once. An exception is logged and
     * sent to the exporter's listeners, and the Xf is used as far as it was set.
     */
    private int formatCell(DSDBField field, GlobalWorksheet gWS, ExcelSheetMaker esm, String encoding) throws IOException {
        String currentValue = field.toString().trim();

        Xf xf = esm.createXf(field);
        int index = 0;

        if (currentValue.equalsIgnoreCase("")) {
            return gWS.getXfIndex(xf);
        }

        try {
            String format = CCUtil.getStringPropertyByName(field, "Format");
            int type = field.getValue().getColDesc().getSqlType();

            switch (type) {
                case Types.BIT:
                    gWS.getXfIndex(xf);
                    break;
                case Types.TINYINT:
                case Types.SMALLINT:
                case Types.INTEGER:
                case Types.BIGINT:
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.REAL:
                case Types.DECIMAL:
                case Types.NUMERIC:
                    if (format != null && !format.equals("") && !format.equalsIgnoreCase("null")) {
                        currentValue = ExcelToolkit.trimSpace(currentValue);

                        // A JRD prefix is stripped before the pattern is built, here and in
                        // makeFormularArea.
                        if (format.startsWith("JRD")) {
                            format = format.substring(3);
                        }

                        // The pattern comes from ReportFormat for the SQL type and the exporter's
                        // locale. Only its positive prefix and suffix are passed, with the format,
                        // to the cache's checkFormat.
                        DecimalFormat decFmt = new DecimalFormat(ReportFormat.getOneFormat(type, ExcelToolkit.trimSpace(format), exporter.getLocale()).getPattern(), new DecimalFormatSymbols(exporter.getLocale()));

                        // Number formats use this class's encoding field, while the date branch
                        // uses the encoding argument.
                        xf.setFormatIndex(gWS.getFormatIndex(cache.checkFormat(format, decFmt.getPositivePrefix(), decFmt.getPositiveSuffix()), this.encoding));
                        gWS.getXfIndex(xf);
                    }

                    break;
                case 91:/*Types.DATE*/
                case 92:/*Types.TIME*/
                case 93:/*Types.TIMESTAMP*/
                    if (format != null && !format.equals("") && !format.equalsIgnoreCase("null")) {

                        String formatPrefix = "";
                        String formatPrefA = "";

                        int len = format.length();
                        // A run of five Ms is cut to four. Example: MMMMM dd, yyyy gives MMMM
                        // followed by the text after the last M, that is MMMM dd, yyyy.
                        int x = format.indexOf("MMMMM");

                        if (x >= 0) {
                            if (x != 0) {
                                formatPrefix = format.substring(0, x);
                            }

                            formatPrefA = formatPrefix + "MMMM";

                            int y = format.lastIndexOf('M');
                            formatPrefA += format.substring(y + 1, len);

                        } else {
                            formatPrefA = format;
                        }

                        // A trailing space plus a becomes Excel's escaped space plus AM/PM.
                        // Formats containing z or Z get no format index, so the Xf keeps its own
                        // format.
                        if (formatPrefA.substring(formatPrefA.length() - 2).equals(" a")) {
                            xf.setFormatIndex(gWS.getFormatIndex(formatPrefA.substring(0, formatPrefA.length() - 2) + "\\ AM/PM", encoding));
                        } else if (formatPrefA.indexOf('z') == -1 && formatPrefA.indexOf('Z') == -1) {
                            xf.setFormatIndex(gWS.getFormatIndex(formatPrefA, encoding));
                        }

                        gWS.getXfIndex(xf);
                    }

                    break;
            }
        } catch (Exception e) {
            if (JRLog.isError(3)) {
                JRLog.error(3, 5405101, e);
            }
            if (exporter.getListeners() != null) {
                for (int i = 0; i < exporter.getListeners().length; i++) {
                    exporter.getListeners()[i].noteError(Thread.currentThread(), e, 0, "");
                }
            }
        }

        return gWS.getXfIndex(xf);
    }

    /**
     * Runs for each cell written to a sheet, and acts only when cleared areas exist and the cell
     * holds a database field. It converts areas that name this cell into row form. If the cell
     * itself is a cleared summary with a parsable number, it queues an ExcelCell carrying the
     * summary's FormulaInfo and returns true.
     */
    protected boolean makeFormularArea(ExcelCell cell, ExcelSheetMaker esm, GlobalWorksheet wks, String encoding, HLink hlink) throws IOException {
        boolean isNumber = false;
        if (hasCleared()) {

            Object object = cell.object;
            double number = 15;

            if (object instanceof DSDBField) {

                // Codes here put the row first and the column second, the order that buildFormula
                // and moveArea decode.
                long newCode = ExcelToolkit.createKey(cell.row, cell.col);

                // Every formula entry and every cleared summary has the area at this code
                // converted for the current sheet, so a source cell moves into row form once it is
                // written.
                Enumeration formulaInfoV = formulaInfos.elements();
                while (formulaInfoV.hasMoreElements()) {
                    FormulaInfo _info = (FormulaInfo) formulaInfoV.nextElement();
                    moveArea(_info, newCode, esm.getCurrentSheetName());
                }


                // Cleared summaries of all sheets are visited, so a summary held for another sheet
                // still has this cell's area converted.
                Enumeration sheetNames = clearedAreas.keys();
                while (sheetNames.hasMoreElements()) {
                    String sheetName = (String) sheetNames.nextElement();
                    Hashtable spans = (Hashtable) clearedAreas.get(sheetName);
                    Enumeration spanCodes = spans.keys();
                    while (spanCodes.hasMoreElements()) {
                        FormulaInfo _info = (FormulaInfo) spans.get((Long) spanCodes.nextElement());
                        moveArea(_info, newCode, esm.getCurrentSheetName());
                    }
                    clearedAreas.put(sheetName, spans);
                }


                String _sheetName = esm.getCurrentSheetName();
                Hashtable cleared = (Hashtable) clearedAreas.get(_sheetName);
                Long co = new Long(newCode);

                // Only a cell whose code is a cleared summary on the current sheet becomes a
                // formula cell.
                if (cleared != null && cleared.containsKey(co)) {
                    FormulaInfo info = (FormulaInfo) cleared.get(co);

                    String format = CCUtil.getStringPropertyByName((DSDBField) object, "Format");
                    String currentValue = object.toString();
                    DbValue val = ((DSDBField) object).getValue();
                    // A null value or empty text leaves isNumber false, and the method returns
                    // false.
                    if (val == null || val.isNull() || currentValue.equalsIgnoreCase("")) {
                        ;
                    } else {
                        int type = val.getColDesc().getSqlType();
                        switch (type) {
                            case Types.TINYINT:
                            case Types.SMALLINT:
                            case Types.INTEGER:
                            case Types.BIGINT:
                            case Types.DOUBLE:
                            case Types.FLOAT:
                            case Types.REAL:
                            case Types.DECIMAL:
                            case Types.NUMERIC:
                                // Only numeric SQL types whose format is non-empty and not the
                                // text null are parsed. The parsed number becomes the value
                                // written when no formula can be built.
                                if (format != null && format.length() != 0 && !format.equalsIgnoreCase("null")) {
                                    String tsStr = ExcelToolkit.trimSpace(currentValue);
                                    if (format.startsWith("JRD")) {
                                        format = format.substring(3);
                                    }
                                    DecimalFormat decFmt = new DecimalFormat(ReportFormat.getOneFormat(type, ExcelToolkit.trimSpace(format), exporter.getLocale()).getPattern(), new DecimalFormatSymbols(exporter.getLocale()));
                                    try {
                                        double d = decFmt.parse(tsStr).doubleValue();
                                        isNumber = true;
                                        // makeFormularRecord writes only infos marked supported
                                        // here, together with the value and hyperlink set beside
                                        // it.
                                        info.setIsSupportedByExcel(isNumber);
                                        info.setValue(d);
                                        info.setHLink(hlink);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }

                    // The queued cell keeps the original row, column and spans and carries the
                    // FormulaInfo that makeFormularRecord reads.
                    if (isNumber) {
                        int xf = formatCell((DSDBField) object, wks, esm, encoding);
                        ExcelCell _cell = new ExcelCell(cell.row, cell.col, cell.rowSpan, cell.colSpan, xf, info);

                        Vector v = (Vector) formulaCells.get(_sheetName);
                        if (v == null) {
                            v = new Vector();
                        }
                        v.add(_cell);
                        formulaCells.put(_sheetName, v);
                    }
                }
            }
        }
        return isNumber;
    }

    /**
     * Sorts row numbers and merges consecutive ones into inclusive first and last pairs. The pair
     * 0,0 marks that no run is open, which works because rows reach here 1-based. Example: 8, 3,
     * 5, 4 give 3 to 5 and 8 to 8. An empty vector gives no ranges.
     */
    private Vector toRanges(Vector mem) {
        Collections.sort(mem);
        int size = mem.size();
        int[] pair = {0, 0};
        Vector ranges = new Vector();
        for (int i = 0; i < size; i++) {
            int codes = ((Integer) mem.get(i)).intValue();

            if (pair[0] == 0 && pair[1] == 0) {
                pair[0] = codes;
                pair[1] = codes;
            } else {
                if (pair[1] == codes - 1) {
                    pair[1] = codes;
                } else {
                    int f = pair[0];
                    int l = pair[1];

                    ranges.add(new int[]{f, l});
                    pair[0] = codes;
                    pair[1] = codes;
                }
            }
        }

        // The run still open when the loop ends is added last.
        if (pair[0] != 0 && pair[1] != 0) {
            ranges.add(pair);
        }
        return ranges;
    }

    /**
     * Moves a section's pending summaries from pendingAreas into clearedAreas, replacing any
     * cleared table held under that name. A section with nothing pending leaves both tables
     * unchanged.
     */
    void moveToCleared(String section) {
        if (pendingAreas.containsKey(section)) {
            if (clearedAreas == null) {
                clearedAreas = new Hashtable();
            }
            clearedAreas.put(section, pendingAreas.remove(section));
        }
    }

    /**
     * Special-info stacks of templates that are not current, keyed by template object.
     */
    private Hashtable stacksByTemplate = new Hashtable();
    /**
     * Special infos of the groups open in the current template, pushed on begin and popped on end.
     */
    private Stack specialInfos = new Stack();
    private Object currentTemplate;

    /**
     * Makes the container's template current. The first call only records it. A different template
     * saves the current stack and takes that template's saved stack, or a new empty one. Templates
     * are compared by identity.
     */
    private void switchTemplate(DSContainer group) {
        DSTemplatible groupTemplate = group.getTemplate();
        if (currentTemplate == null) {
            currentTemplate = groupTemplate;
        }
        if (currentTemplate != groupTemplate) {
            stacksByTemplate.put(currentTemplate, this.specialInfos);
            if (stacksByTemplate.containsKey(groupTemplate)) {
                this.specialInfos = (Stack) stacksByTemplate.get(groupTemplate);
            } else {
                this.specialInfos = new Stack();
            }
            currentTemplate = groupTemplate;
        }
    }

    /**
     * Queued formula cells: each sheet name maps to a Vector of ExcelCell, filled by
     * makeFormularArea and drained by makeFormularRecord.
     */
    private Hashtable formulaCells = new Hashtable();

    /**
     * Keeps specialInfos in step with group nesting under the parent container's template. A pop
     * on an empty stack is skipped.
     */
    private void trackGroup(DSGroup group) {
        DSGroup oGroup = group;
        switchTemplate((DSContainer) group.getParent());
        if (oGroup.getFlag() == -1) {
            String name = oGroup.getBeginSpecialFInfo();
            this.specialInfos.push(name);
        } else if (oGroup.getFlag() == 1) {
            if (!this.specialInfos.isEmpty())
                this.specialInfos.pop();
        }
    }

    /**
     * Key whose tables are live; null until the first setCurrentKey.
     */
    private Object currentKey = null;
    /**
     * Maps each key to the Vector of its eight tables, in the order saveState writes and
     * restoreState reads.
     */
    private Hashtable savedStates;


    /**
     * Switches the per-key tables to the key the cache gives for the container on the exporter's
     * current page. The first key starts with empty tables. On a change, the live tables are saved
     * under the old key, then the new key's tables are restored or new empty ones made. A repeated
     * key only gets recorded in pageKeys.
     */
    public void setCurrentKey(JRObjectResult container) {
        Object key = cache.getKey(container, exporter.getCurrentPageNum());
        if (!pageKeys.contains(key)) {
            pageKeys.add(key);
        }
        if (currentKey == null) {
            currentKey = key;
            this.init();
        } else if (!currentKey.equals(key)) {
            if (savedStates == null) {
                savedStates = new Hashtable();
            }
            // saveState runs before currentKey changes, so the live tables are stored under the
            // key being left.
            this.saveState();
            currentKey = key;
            Vector vals = (Vector) savedStates.get(key);
            if (vals == null) {
                this.init();
            } else {
                this.restoreState(vals);
            }
        }
    }

    /**
     * Makes empty tables and saves them under currentKey at once, so a later switch back can
     * restore this key.
     */
    private void init() {
        if (savedStates == null) {
            savedStates = new Hashtable();
        }
        this.formulaInfos = new Hashtable();
        this.groupsByColumn = new Hashtable();
        this.clearedAreas = new Hashtable();
        this.formulaGroups = new Hashtable();
        this.columnSums = new Hashtable();
        this.savedTables = new Hashtable();
        this.pageSums = new Hashtable();
        this.columnSpans = new Hashtable();

        this.saveState();
    }

    /**
     * Stores the live table references, so later changes made through the fields stay visible
     * under this key until the fields are replaced.
     */
    private void saveState() {
        Vector vals = new Vector();
        vals.add(this.formulaInfos);
        vals.add(this.groupsByColumn);
        vals.add(this.clearedAreas);
        vals.add(this.formulaGroups);
        vals.add(this.columnSums);
        vals.add(this.savedTables);
        vals.add(this.pageSums);
        vals.add(this.columnSpans);
        this.savedStates.put(currentKey, vals);
    }

    /**
     * The indexes must match the order used in saveState.
     */
    private void restoreState(Vector vals) {
        this.formulaInfos = (Hashtable) vals.get(0);
        this.groupsByColumn = (Hashtable) vals.get(1);
        this.clearedAreas = (Hashtable) vals.get(2);
        this.formulaGroups = (Hashtable) vals.get(3);
        this.columnSums = (Hashtable) vals.get(4);
        this.savedTables = (Hashtable) vals.get(5);
        this.pageSums = (Hashtable) vals.get(6);
        this.columnSpans = (Hashtable) vals.get(7);
    }

    /**
     * Current sheet, used by addCell, applyColumnSpans and applyGroupAreas to tag areas and
     * pending summaries.
     */
    private String sheetName;

    public void setCurrentSheetName(String sheet) {
        this.sheetName = sheet;
    }

    String getSheetName() {
        return this.sheetName;
    }

}
