package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Vector;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.filter.JetFilterExpression;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    /**
     * Checks that the cells' row spans add up to rowNum and that every starting row has the same
     * total width. For example, cells (y=0, 1 row, 2 cols), (y=0, 1 row, 1 col) and (y=1, 1 row, 3
     * cols) give a row total of 3 and widths {0:3, 1:3}, so the result is true only for rowNum 3.
     */
    private boolean getJetRptFlyFormulaList(Vector cells, int rowNum) {
        IntKeyHashtable table = new IntKeyHashtable();
        Integer col;
        JetRptTableCell cell;
        int colNum = 0, rowNumber = 0;
        for (int i = 0; i < cells.size(); i++) {
            cell = (JetRptTableCell) cells.elementAt(i);
            int y = cell.getYIndex();
            rowNumber += cell.getRowNum();
            col = (Integer) table.get(y);
            if (col == null)
                table.put(y, new Integer(cell.getColNum()));
            else {
                colNum = col.intValue() + cell.getColNum();
                table.put(y, new Integer(colNum));
            }
        }
        // The row total adds the span of every cell, not of distinct rows, so two cells starting
        // on the same row count twice.
        if (rowNumber != rowNum)
            return false;
        IntVector keys = table.keys();
        colNum = 0;
        // With no cells there are no keys and the width check passes, so the result depends only
        // on rowNum being 0.
        if (keys.size() > 0)
            colNum = ((Integer) table.get(keys.elementAt(0))).intValue();
        int num2 = colNum;
        for (int i = 1; i < keys.size(); i++) {
            if (((Integer) table.get(keys.elementAt(i))).intValue() != num2)
                return false;
        }
        return true;
    }

    public boolean isHiddenColumn(JetRptNewTable theTable, int index) {
        JetRptTableColumn col = theTable.getTableGrid().getTableColumn(index);
        return col.isInvisible();
    }

    /**
     * An index with no grid column is only traced and nothing changes.
     */
    public void hideColumn(JetRptNewTable table, int index) {
        JetRptTableColumn temp;
        temp = table.getTableGrid().getTableColumn(index);
        if (temp == null)
            JRLog.trace(6, "hideColumn...Wrong Coloumn Index" + index);
        else
            setProperty(temp.getInvisible(), "true", true);
    }

    public void showColumn(JetRptNewTable table, int index) {
        JetRptTableColumn temp;
        temp = table.getTableGrid().getTableColumn(index);
        if (temp == null)
            JRLog.trace(6, "showColumn...Wrong Coloumn Index" + index);
        else
            setProperty(temp.getInvisible(), "false", true);
    }

    /**
     * Columns are looked up on the table, not the grid. Each bad index is traced with its position
     * and skipped, and the rest are still hidden.
     */
    public void hideColumns(JetRptNewTable table, int indexes[]) {
        JetRptTableColumn temp;
        for (int i = 0; i < indexes.length; i++) {
            temp = table.getTableColumn(indexes[i]);
            if (temp == null)
                JRLog.trace(6, "hideColumns...Wrong Coloumn Index at " + i + ":" + indexes[i]);
            else
                setProperty(temp.getInvisible(), "true", true);
        }

    }

    /**
     * Bad indexes are traced and skipped just as in hideColumns.
     */
    public void showColumns(JetRptNewTable table, int indexes[]) {
        JetRptTableColumn temp;
        for (int i = 0; i < indexes.length; i++) {
            temp = table.getTableColumn(indexes[i]);
            if (temp == null)
                JRLog.trace(6, "showColumns...Wrong Coloumn Index at " + i + ":" + indexes[i]);
            else
                setProperty(temp.getInvisible(), "false", true);
        }

    }

    /**
     * Returns -1 for an empty vector. The first cell decides which table is merged.
     */
    public int merge(Vector cells) {
        if (cells.size() < 1)
            return -1;
        JetRptTableCell temp;
        temp = (JetRptTableCell) cells.elementAt(0);
        JetRptNewTable table = getTable(temp);
        JetRptObject parent = (JetRptObject) temp.getParent();
        IntVector intVector = new IntVector();
        int minx = -1;
        for (int i = cells.size() - 1; i > -1; i--) {
            temp = (JetRptTableCell) cells.elementAt(i);
            int xIndex = temp.getXIndex();
            for (int j = xIndex, n = xIndex + temp.getColNum(); j < n; j++)
                if (!intVector.contains(j)) {
                    if (minx < 0 || minx > j)
                        minx = j;
                    intVector.addElement(j);
                }
        }
        // The result is the tabular merge index, or -1 when the table has no tabular model.
        return getJetRptFlyMeasureList(table, cells);
    }

    /**
     * Returns -1 when the table has no tabular model, and nothing is changed then. Otherwise the
     * children of all cells, in cell order, are mapped to the index returned by the merge for
     * getGroupNameRowLocation.
     */
    private int getJetRptFlyMeasureList(JetRptNewTable table, Vector cells) {
        int index = -1;
        if (cells.size() < 1)
            return -1;
        Tabular tabular = table.getTabular();
        if (tabular != null) {
            IntVector intVector = new IntVector();
            Vector clonedCells = new Vector();
            for (int i = 0; i < cells.size(); i++) {
                JetRptTableCell temp = (JetRptTableCell) cells.elementAt(i);
                intVector.addElement(temp.getId());
                clonedCells.addAll(temp.getChildren());
            }
            index = tabular.merge(intVector, false);
            IntKeyHashtable result = new IntKeyHashtable();
            result.put(index, clonedCells);
            getGroupNameRowLocation(table, result);
        }
        return index;
    }

    /**
     * getLeftBorder returns null for a cell covering one grid cell or a table without a tabular
     * model. In that case no cell is processed.
     */
    public JetRptNewTable unMerge(JetRptTableCell cell) {
        JetRptNewTable table = getTable(cell);
        int[] newCells = getLeftBorder(table, cell);

        // The map is built from the original cell after the split and is shared by every new cell.
        Hashtable choiceMap = doseCreateWithGroupName(cell);

        JetRptTableCell temp;
        // a cell that is not merged yields no split cells
        for (int i = 0; newCells != null && i < newCells.length; i++) {
            // The split may return the original id among the new ones, and that cell is not
            // reprocessed.
            if (newCells[i] == cell.getId())
                continue;
            temp = table.getTableCell(newCells[i]);
            getParagraphLogic((JetRptTableCell) temp, choiceMap);
        }

        return table;
    }

    /**
     * Splits by the cell's full row and column span. Group name row locations are recomputed with
     * a null map afterwards.
     */
    private int[] getLeftBorder(JetRptNewTable table, JetRptTableCell cell) {
        if (cell.getGridCellNum() <= 1)
            return null;
        int[] results = null;
        Tabular tabular = table.getTabular();
        if (tabular != null) {
            results = tabular.split(cell.getId(), cell.getRowNum(), cell.getColNum());
            getGroupNameRowLocation(table, null);
        }
        return results;
    }

    public JetRptNewTable drillTo(JetRptTableGroup tableGroup, String groupBy, String blColumnName) {
        if (tableGroup != null) {
            tableGroup.nameToProperty("GroupBy").set(groupBy);
            tableGroup.blColumnName.set(blColumnName);
        }

        JetRptSystemField groupDesc = getColDesc(tableGroup);
        DataSet dataSet = getUsedDataSet(getDataContainer(tableGroup, true));
        String ref = groupBy;
        // A non-empty blColumnName switches the format lookup to the data set's mapped reference
        // name.
        if (blColumnName != null && !blColumnName.equals("")) {
            ref = dataSet.getRefMappingName(blColumnName);
        }
        String format = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataSet, ref, null);
        // The format is applied only when the group has a description field.
        if (groupDesc != null) {
            groupDesc.format.set(format);
        }

        JetRptNewTable table = getTable(tableGroup);
        getMarks(table, tableGroup, dataSet);
        return table;
    }

    /**
     * Does nothing when the group has no group columns. Only the first text field in the header
     * cell above the first group column is relabeled, and nothing is relabeled if no cell covers
     * that position.
     */
    private void getMarks(JetRptNewTable table, JetRptTableGroup tableGroup, DataSet dataSet) {
        Vector tableGroupColumns = table.getTableGroupColumns(tableGroup);
        if (tableGroupColumns.size() <= 0)
            return;
        String groupBy = tableGroup.groupBy.get();
        String blColumnName = tableGroup.blColumnName.get();
        // 1 查找TableGroupColumn
        // 2 Colum有属性bindDataName
        // 3 TabHeader里Colum对应的单元格内有textField
        JetRptTableHeader tableHeader = table.getTableHeader();
        String bindDataName = groupBy;
        String text = groupBy;
        // For a nonzero resource type the columns bind to blColumnName. The label is the element's
        // display name, or empty when the element is not found.
        if (dataSet.getDataResourceType() != 0) {
            bindDataName = blColumnName;
            BLNode refDataElement = dataSet.getRefDataElement(blColumnName);
            text = (refDataElement == null) ? "" : refDataElement.getDisplayName();
        }
        for (JetRptTableColumn tableColumn : (Vector<JetRptTableColumn>) tableGroupColumns) {
            tableColumn.setBindDataName(bindDataName);
        }
        JetRptTableCell cell = getTableCell(table, table.getRowIndex(tableHeader),
                table.getColumnIndex((JetRptObject) tableGroupColumns.elementAt(0)));
        Vector vector = null;
        if (cell != null)
            vector = getObjectTemplate(cell);

        for (int index = 0; vector != null && index < vector.size(); index++) {
            Object item = vector.get(index);
            if (item instanceof JetRptTextField) {
                ((JetRptTextField) item).text.set(text);
                break;
            }
        }
    }

    /**
     * tableGroup must not be null. Only the first filter expression child is replaced. A null
     * expression just removes it.
     */
    public JetRptNewTable drilToByValueOnGroup(JetRptTableGroup tableGroup, String groupBy, String blColumnName,
            JetFilterExpression expression) {
        tableGroup.groupBy.set(groupBy);
        tableGroup.blColumnName.set(blColumnName);
        JetRptNewTable table = getTable(tableGroup);
        JetFilterExpression oldExpression = getMinX(table);
        if (oldExpression != null)
            table.remove(oldExpression);
        if (expression != null)
            table.add(expression);

        JetRptSystemField groupDesc = getColDesc(tableGroup);
        DataSet dataSet = getUsedDataSet(getDataContainer(tableGroup, true));
        String ref = groupBy;
        if (blColumnName != null && !blColumnName.equals("")) {
            ref = dataSet.getRefMappingName(blColumnName);
        }
        String format = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataSet, ref, null);
        if (groupDesc != null) {
            groupDesc.format.set(format);
        }
        getMarks(table, tableGroup, dataSet);
        return table;
    }

    /**
     * Returns the first filter expression among the direct children, or null.
     */
    private JetFilterExpression getMinX(JetRptDataContainer table) {
        Vector children = table.getChildren();
        JetRptObject child;
        for (int index = 0; index < children.size(); index++) {
            child = (JetRptObject) children.elementAt(index);
            if (child instanceof JetFilterExpression)
                return (JetFilterExpression) child;
        }
        return null;
    }

    public JetRptTableRowObject getTableRow(JetRptNewTable table, int rowIndex) {
        return (JetRptTableRowObject) table.getTableRowObj(rowIndex);
    }

    /**
     * Scans linearly and returns the first cell whose half-open span covers the position. A cell
     * at y=2 with 3 rows covers rows 2, 3 and 4. Returns null when no cell covers it.
     */
    public JetRptTableCell getTableCell(JetRptNewTable table, int rowIndex, int colIndex) {
        Vector cells = table.getTableCells().elements();
        int y, x, maxY, maxX;
        JetRptTableCell rt = null;
        for (int i = 0; i < cells.size(); i++) {
            rt = (JetRptTableCell) cells.elementAt(i);
            y = rt.getYIndex();
            maxY = y + rt.getRowNum();
            if (rowIndex >= y && rowIndex < maxY) {
                x = rt.getXIndex();
                maxX = x + rt.getColNum();
                if (colIndex >= x && colIndex < maxX)
                    return rt;
            }
        }
        return null;
    }

    private class TableRelatedData {
        private DataSet dataSet;
        private DataSet usedDataSet;
        private JetRptReport report;
        private JetRptNewTable table;
        private boolean tableEnvFlag;

        private TableRelatedData() {
            tableEnvFlag = false;
        }
    }

    /**
     * The group columns and filter are applied before the related data is captured. Header and
     * footer fields are added only after the children are processed.
     */
    public JetRptNewTable format(JetRptNewTable dataContainer, TableInfo source) {
        getTableGroupColumns(source, dataContainer);
        getOperatorByName(dataContainer, source);
        if (source.getFilter() != null)
            getOrderForString(dataContainer, source.getFilter());
        JetRptNewTable table = dataContainer;
        TableRelatedData data = getMinY(table, getUsedDataSet(dataContainer), source.getDataSet());
        // tableEnvFlag is true only when the environment value is 1.
        data.tableEnvFlag = source.getTableEnv() == 1;
        HeaderInfo headerInfo = source.getHeaderInfo();
        if (headerInfo != null)
            getOtherName(dataContainer, (JetRptTableHeader) dataContainer.getTableHeader(), headerInfo);
        FooterInfo footerInfo = source.getFooterInfo();
        if (footerInfo != null)
            getParameterNameForSelectN(dataContainer, (JetRptTableFooter) dataContainer.getTableFooter(), footerInfo);
        Vector objects2 = source.getChildren();
        if (objects2 != null) {
            Hashtable choiceMap = getProperties(dataContainer, source);
            getQueryName(data, dataContainer, dataContainer, objects2, choiceMap, getOnTheFlyFormulaMeasureLogic(source));
        }
        if (source.getAdvOption() != null)
            borderWidth(dataContainer, source.getAdvOption());
        if (source.getSortInfos() != null)
            _access$1300(dataContainer, source.getSortInfos());
        getModeRendererLogic(data, source);
        getInstNameDirectly(dataContainer, true);
        getInvisible(dataContainer, true);
        return table;
    }

    /**
     * dataSet is the source's data set, while usedDataSet is read from the table.
     */
    private TableRelatedData getMinY(JetRptNewTable table, DataSet usedDataSet, DataSet dataSet) {
        TableRelatedData data = new TableRelatedData();
        data.table = table;
        data.report = JetRptReport.getReport(table);
        data.dataSet = dataSet;
        data.usedDataSet = getUsedDataSet(table);
        return data;
    }

    /**
     * Pairs header and footer children with infos by position, so the n-th header gets the n-th
     * HeaderInfo. Extra children keep their content and extra infos are ignored.
     */
    private void getModeRendererLogic(TableRelatedData data, TableInfo source) {
        JetRptNewTable table = data.table;
        Vector headers = source.getHeaderInfos();
        Vector footers = source.getFooterInfos();

        int headerIndex = 0;
        int footerIndex = 0;
        Vector objects = table.getChildren();
        for (int i = 0; i < objects.size(); i++) {
            Object obj = objects.elementAt(i);
            if (obj instanceof JetRptTableHeader) {
                if (headerIndex < headers.size()) {
                    HeaderInfo header = (HeaderInfo) headers.elementAt(headerIndex);
                    Vector children = header.getDisplayInfos();
                    addField(data, (JetRptTableHeader) obj, children);
                    headerIndex++;
                }
            } else if (obj instanceof JetRptTableFooter) {
                if (footerIndex < footers.size()) {
                    FooterInfo footer = (FooterInfo) footers.elementAt(footerIndex);
                    Vector children = footer.getDisplayInfos();
                    addField(data, (JetRptTableFooter) obj, children);
                    footerIndex++;
                }
            }
        }

    }

    /**
     * Uses the same positional pairing for a group's headers and footers.
     */
    private void getMore(TableRelatedData data, JetRptTableGroup tableGroup, GroupInfo source) {
        Vector headers = source.getHeaderInfos();
        Vector footers = source.getFooterInfos();

        int headerIndex = 0;
        int footerIndex = 0;
        Vector objects = tableGroup.getChildren();
        for (int i = 0; i < objects.size(); i++) {
            Object obj = objects.elementAt(i);
            if (obj instanceof JetRptTableGroupHeader) {
                if (headerIndex < headers.size()) {
                    HeaderInfo header = (HeaderInfo) headers.elementAt(headerIndex);
                    Vector children = header.getDisplayInfos();
                    addField(data, (JetRptTableGroupHeader) obj, children);
                    headerIndex++;
                }
            } else if (obj instanceof JetRptTableGroupFooter) {
                if (footerIndex < footers.size()) {
                    FooterInfo footer = (FooterInfo) footers.elementAt(footerIndex);
                    Vector children = footer.getDisplayInfos();
                    addField(data, (JetRptTableGroupFooter) obj, children);
                    footerIndex++;
                }
            }
        }

    }

    private class DefaultTableStatus {
        private boolean allDetailsHidden;
        private boolean groupColumnsVisible;
        private boolean groupPanelHidden;
        private boolean detailsHidden;
        private Vector sortInfos;
        private Vector detailColumns;
        private Vector groupColumns;
        private JetRptTableDetail firstVisibleDetail;

        private DefaultTableStatus() {
            allDetailsHidden = true;
            groupColumnsVisible = true;
            groupPanelHidden = true;
            detailsHidden = true;
            sortInfos = new Vector();
            detailColumns = new Vector();
            groupColumns = new Vector();
            firstVisibleDetail = null;
        }
    }

    /**
     * Hidden state is derived from the table each time. detailsHidden is false only when some
     * detail row is visible, and that row becomes firstVisibleDetail.
     */
    private DefaultTableStatus getName(JetRptNewTable table) {
        DefaultTableStatus status = new DefaultTableStatus();
        boolean allDetailsHidden = true;
        boolean detailsHidden = true;
        Vector details = getSortInfos(table.getAllRows());
        Vector columns = table.getTableDetailColumns();
        status.sortInfos = details;
        status.detailColumns = columns;
        int i = 0;
        for (i = 0; i < details.size(); i++) {
            JetRptTableDetail temp = (JetRptTableDetail) details.elementAt(i);
            if (!temp.invisible.get()) {
                allDetailsHidden = false;
                detailsHidden = false;
                status.firstVisibleDetail = temp;
                break;
            }
        }
        // The columns are checked only when the row loop ran to the end without a break. Then a
        // visible detail column alone clears allDetailsHidden.
        if (i == details.size())
            for (int j = 0; j < columns.size(); j++) {
                JetRptTableDetailColumn col = (JetRptTableDetailColumn) columns.elementAt(j);
                if (!col.isInvisible()) {
                    allDetailsHidden = false;
                    break;
                }
            }
        boolean groupColumnsVisible = true;
        // This overrides the true default in DefaultTableStatus. The panel check runs only when no
        // group column is invisible.
        boolean groupPanelHidden = false;
        Vector tableGroupColumns = table.getTableGroupColumns();
        for (i = 0; i < tableGroupColumns.size(); i++) {
            JetRptTableGroupColumn col = (JetRptTableGroupColumn) tableGroupColumns.elementAt(i);
            if (col.isInvisible()) {
                groupColumnsVisible = false;
                break;
            }
        }
        status.groupColumns = tableGroupColumns;
        if (groupColumnsVisible) {
            Vector groupPanels = table.getGroupPanels();
            if (getNameByID(groupPanels, detailsHidden, allDetailsHidden))
                groupPanelHidden = true;
        }
        status.allDetailsHidden = allDetailsHidden;
        status.groupColumnsVisible = groupColumnsVisible;
        status.groupPanelHidden = groupPanelHidden;
        status.detailsHidden = detailsHidden;
        return status;
    }

    /**
     * Returns true when the groups form one of two header/footer visibility patterns. Any group
     * without exactly one header and one footer returns false at once. With no groups it returns
     * true unless details are visible while all details count as hidden.
     */
    private boolean getNameByID(Vector groups, boolean detailsHidden, boolean allDetailsHidden) {
        boolean flag = true;
        boolean flag2 = true;
        if (!detailsHidden)
            flag = false;
        if (allDetailsHidden)
            flag2 = false;
        int i = 0;
        // The loop stops early once both patterns have failed.
        while ((flag || flag2) && i < groups.size()) {
            JetRptTableGroup group = (JetRptTableGroup) groups.elementAt(i);
            Vector tableGroupHeaders = getRowNum(group);
            if (tableGroupHeaders.size() != 1)
                return false;
            Vector tableGroupFooters = getSelectN(group);
            if (tableGroupFooters.size() != 1)
                return false;
            JetRptTableGroupHeader header = (JetRptTableGroupHeader) tableGroupHeaders.elementAt(0);
            JetRptTableGroupFooter footer = (JetRptTableGroupFooter) tableGroupFooters.elementAt(0);
            // This pattern is tested only while details are hidden. Every group but the last needs
            // a hidden header and a visible footer. The last group needs a visible header and a
            // hidden footer.
            if (flag && detailsHidden)
                if (i == groups.size() - 1) {
                    if (header.invisible.get())
                        flag = false;
                    else if (!footer.invisible.get())
                        flag = false;
                } else if (!header.invisible.get())
                    flag = false;
                else if (footer.invisible.get())
                    flag = false;
            // This pattern is tested only while some detail content shows. Every group needs a
            // hidden header and a visible footer.
            if (flag2 && !allDetailsHidden)
                if (!header.invisible.get())
                    flag2 = false;
                else if (footer.invisible.get())
                    flag2 = false;
            i++;
        }
        if (flag || flag2)
            return true;
        return false;
    }


    /**
     * Builds one field per summary column, keyed by that column's table index, then expands every
     * object template with that map. A later column with the same index replaces the earlier
     * field.
     */
    private Vector getObject(TableRelatedData data, Vector objects) {
        JetRptReport report = data.report;
        Vector columns = data.table.getTableSummaryColumns();
        DataSet dataSet = data.dataSet;
        Hashtable choiceMap = new Hashtable();
        String bindDataName = "";
        String bLName = "";
        String dataName = "";
        String aggFunction = bindDataName;
        for (int i = 0; i < columns.size(); i++) {
            JetRptTableSummaryColumn temp = (JetRptTableSummaryColumn) columns.elementAt(i);
            // For resource type 0, only columns bound to a JetUSummary that uses a dynamic summary
            // get a field. bLName then stays empty.
            if (dataSet.getDataResourceType() == 0) {
                bindDataName = temp.getBindDataName();
                dataName = bindDataName;
                String columnName = bindDataName;
                Object obj = dataSet.getResourceByName(bindDataName);
                if (!(obj instanceof JetUSummary && ReportTools.isUseDynamicSummary((JetUSummary) obj)))
                    continue;
            } else {
                // For any other type every column gets a field and bindDataName stays empty.
                // aggFunction starts empty and keeps its last assigned value across columns.
                bLName = temp.getBindDataName();
                dataName = bLName;
                String columnName = dataName;
                BLNode element = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataSet.getCurrentUniverse(),
                        report, dataSet.getDataSourceName(),
                        dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(),
                        columnName);
                if (element.getElementType() == 5 || element.getElementType() == 5)
                    aggFunction = ((MeasureInfo) element).getAggFunction();
            }
            JetRptField field = null;
            DisplayFieldInfo displayInfo = new DisplayFieldInfo(bLName, bindDataName, "", null);
            displayInfo.setFieldType(10);
            field = createField(displayInfo);
            JetUResourceEntity resource = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataSet.getCurrentUniverse(),
                    report, dataSet.getDataSourceName(),
                    dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(),
                    dataName, dataSet.getDataResourceType() != 0);
            ObjectLogicFactory.getDataSetLogic().setFieldPropertiesWithDataType(resource, aggFunction, field);
            choiceMap.put(data.table.getColumnIndex(temp), field);
        }
        Vector allRows = data.table.getAllRows();
        Vector processedObjects = new Vector();
        for (int i = 0; i < objects.size(); i++)
            processedObjects.addAll(getObjectTemplate((JetRptObject) objects.elementAt(i), choiceMap, allRows));
        return processedObjects;
    }

}
