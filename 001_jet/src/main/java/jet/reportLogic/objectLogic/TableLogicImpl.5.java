package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    private void rotate(JetRptNewTable table) {
        // The flag is flipped before the branch, so the first branch lays the table out for the
        // new horizontal orientation and the second for the new vertical one.
        setProperty(table.horizontal, String.valueOf(!table.horizontal.get()), true);
        if (table.horizontal.get()) {
            int rowNum = table.getRowNum();
            int[] ABCD = new int[table.getColumNum()];
            int[] px = new int[rowNum];
            for (int i = 0; i < rowNum; i++) {
                JetRptTableRowObject obj = getTableRow(table, i);
                Vector v = _access$1702(obj);
                int viscous = createSystemField(v);
                for (int j = 0; j < v.size(); j++) {
                    JetRptTableCell cell = (JetRptTableCell) v.elementAt(j);
                    // Only group header and footer rows whose widest cell exceeds 7200 units take
                    // this branch. viscous drops to 7200 on the first match, so later cells in the
                    // same row fail the test and go to the else branch.
                    if (viscous > 7200 && ((obj instanceof JetRptTableGroupHeader)
                            || (obj instanceof JetRptTableGroupFooter))) {
                        viscous = 7200;
                        Vector item = cell.getChildren();
                        // Column width is taken from the stacked template heights split across the
                        // spanned columns: templates 300 and 500 high in a 2-column cell give 400
                        // per column.
                        int sum = convertDCToGC(item);
                        int average = sum / cell.getColNum();
                        for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++) {
                            if (average > ABCD[k]) {
                                ABCD[k] = average;
                            }
                        }
                        // The children are restacked top to bottom at x 0, so their layout matches
                        // the width computed from their summed heights.
                        convertGCToDC(item, true);
                    } else {
                        int abcd = cell.height.getUnit() / cell.getColNum();
                        for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++) {
                            if (abcd > ABCD[k]) {
                                ABCD[k] = abcd;
                            }
                        }
                    }
                    // The old cell width becomes the new row height, split over the spanned rows:
                    // width 1200 over 2 rows gives 600 per row. Each row keeps the largest share
                    // it receives.
                    int pxi = cell.width.getUnit() / cell.getRowNum();
                    for (int k = cell.getYIndex(); k < cell.getYIndex() + cell.getRowNum(); k++) {
                        if (pxi > px[k]) {
                            px[k] = pxi;
                        }
                    }
                }
            }

            Vector panels = table.getInlinePanels();
            for (int i = 0; i < panels.size(); i++) {
                JetRptTableGroupHeader header = (JetRptTableGroupHeader) panels.elementAt(i);
                Vector v = _access$1702(header);
                // Inline panel cells only fill columns that no other row sized. A cell spanning 2
                // columns gives 1037 / 2 = 518 to each column still at zero.
                int layer = 1037;
                for (int j = 0; j < v.size(); j++) {
                    JetRptTableCell cell = (JetRptTableCell) v.elementAt(j);
                    int ii = layer / cell.getColNum();
                    for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++) {
                        if (ABCD[k] == 0) {
                            ABCD[k] = ii;
                        }
                    }
                    // Children of inline cells taller than 1037 are laid out left to right.
                    if (layer < cell.height.getUnit()) {
                        Vector item = cell.getChildren();
                        convertGCToDC(item, false);
                    }
                }
            }
            // Row heights and column widths must be written before copyProperties sums them into
            // cell sizes.
            copyProperties(table, px, ABCD);
        } else {
            int rowNum = table.getRowNum();
            int[] r = new int[table.getColumNum()];
            int[] px = new int[rowNum];
            // Widest column before rotation. Only a cell wider than every single column, which
            // means one spanning columns, has its children laid out side by side.
            int viscous = createTextField(table);
            for (int i = 0; i < rowNum; i++) {
                JetRptTableRowObject obj = getTableRow(table, i);
                Vector v = _access$1702(obj);
                for (int j = 0; j < v.size(); j++) {
                    JetRptTableCell cell = (JetRptTableCell) v.elementAt(j);
                    int abcd = cell.height.getUnit() / cell.getColNum();
                    for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++) {
                        if (abcd > r[k]) {
                            r[k] = abcd;
                        }
                    }
                    if (viscous < cell.width.getUnit()) {
                        Vector item = cell.getChildren();
                        convertGCToDC(item, false);
                    }
                    int pxi = cell.width.getUnit() / cell.getRowNum();
                    for (int k = cell.getYIndex(); k < cell.getYIndex() + cell.getRowNum(); k++) {
                        if (pxi > px[k]) {
                            px[k] = pxi;
                        }
                    }
                }
            }

            Vector panels = table.getInlinePanels();
            for (int i = 0; i < panels.size(); i++) {
                JetRptTableGroupHeader header = (JetRptTableGroupHeader) panels.elementAt(i);
                Vector v = _access$1702(header);
                // Tallest cell of the inline row, capped at 6000. As at the 7200 cap, only the
                // first cell that trips the cap is restacked, because abcd is then no longer above
                // 6000.
                int abcd = createTable(v);
                for (int j = 0; j < v.size(); j++) {
                    JetRptTableCell cell = (JetRptTableCell) v.elementAt(j);
                    if (abcd > 6000) {
                        abcd = 6000;
                        Vector item = cell.getChildren();
                        convertGCToDC(item, true);
                    }
                    int ii = abcd / cell.getColNum();
                    for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++) {
                        // Only columns left at zero by the regular rows take the inline share.
                        if (r[k] == 0) {
                            r[k] = ii;
                        }
                    }
                }
            }
            copyProperties(table, px, r);
        }
        getInstNameDirectly(table, true);
        getInvisible(table, true);
        table.setDefaultCellWH(table.horizontal.get());
    }

    /**
     * Sums template heights, going one level into paragraphs. A paragraph's own height is not
     * counted and other objects are skipped. An empty vector gives 0.
     */
    private int convertDCToGC(Vector item) {
        int sum = 0;
        for (int i = 0; i < item.size(); i++) {
            Object o = item.get(i);
            if (o instanceof JetRptParagraph) {
                Vector v = _access$002((JetRptParagraph) o);
                for (int j = 0; j < v.size(); j++) {
                    sum += ((JRObjectTemplate) v.get(j)).height.getUnit();
                }
            } else if (o instanceof JRObjectTemplate) {
                sum += ((JRObjectTemplate) o).height.getUnit();
            }
        }
        return sum;
    }

    /**
     * horizontal true stacks templates downward at x 0, and false places them left to right at y
     * 0. A paragraph's contents restart at offset 0 instead of continuing after earlier siblings.
     */
    private void convertGCToDC(Vector item, boolean horizontal) {
        int rate = 0;
        for (int i = 0; i < item.size(); i++) {
            Object o = item.elementAt(i);
            if (horizontal) {
                if (o instanceof JetRptParagraph) {
                    convertGCToDC(_access$002((JetRptParagraph) o), horizontal);
                } else if (o instanceof JRObjectTemplate) {
                    setProperty((((JRObjectTemplate) o).x), String.valueOf(0), true);
                    setProperty((((JRObjectTemplate) o).y), String.valueOf(rate), true);
                    rate += ((JRObjectTemplate) o).height.getUnit();
                }
            } else {
                if (o instanceof JetRptParagraph) {
                    convertGCToDC(_access$002((JetRptParagraph) o), horizontal);
                } else if (o instanceof JRObjectTemplate) {
                    setProperty(((JRObjectTemplate) o).x, String.valueOf(rate), true);
                    setProperty(((JRObjectTemplate) o).y, String.valueOf(0), true);
                    rate += ((JRObjectTemplate) o).width.getUnit();
                }
            }
        }
    }

    /**
     * r holds one width per column and px one height per row. getGridHeight must return at least
     * px.length rows.
     */
    private void copyProperties(JetRptNewTable table, int[] px, int[] r) {
        for (int i = 0; i < r.length; i++) {
            setProperty(table.getTableColumn(i).colWidth, String.valueOf(r[i]), true);
        }
        Vector v = getGridHeight(table);
        for (int i = 0; i < px.length; i++) {
            setProperty(((JetRptTableRowObject) v.elementAt(i)).height, String.valueOf(px[i]), true);
        }
        Vector column = table.getTableCells().elements();
        for (int j = 0; j < column.size(); j++) {
            JetRptTableCell cell = (JetRptTableCell) column.elementAt(j);
            int x = 0;
            // Cell height is the sum of its rows: rows of 300 and 400 give 700. Width is summed
            // the same way over columns.
            for (int i = cell.getYIndex(); i < cell.getYIndex() + cell.getRowNum(); i++) {
                x += table.getRowHeight(i).getUnit();
            }
            setProperty(cell.height, String.valueOf(x), true);
            x = 0;
            for (int i = cell.getXIndex(); i < cell.getXIndex() + cell.getColNum(); i++) {
                x += table.getColumWidth(i).getUnit();
            }
            setProperty(cell.width, String.valueOf(x), true);
            createField(table, cell);
        }
    }

    private void createField(JetRptNewTable table, JetRptTableCell cell) {
        Vector column = cell.getChildren();
        for (int i = 0; i < column.size(); i++) {
            JetRptObject obj = (JetRptObject) column.elementAt(i);
            if (obj instanceof JetRptParagraph) {
                createParagraphObject(table, (JetRptParagraph) obj, cell.width.get(), cell.height.get());
            } else if (obj instanceof JRObjectTemplate) {
                createSimpleField(table, (JRObjectTemplate) obj, cell.width.getUnit(), cell.height.getUnit());
            }
        }
    }

    private void createParagraphObject(JetRptNewTable table, JetRptParagraph para, int width, int height) {
        Vector column = para.getChildren();
        for (int i = 0; i < column.size(); i++) {
            JetRptObject obj = (JetRptObject) column.elementAt(i);
            if (obj instanceof JRObjectTemplate) {
                createSimpleField(table, (JRObjectTemplate) obj, width, height);
            }
        }
    }

    /**
     * Templates only ever shrink to fit the cell. In horizontal mode the axes swap: height is
     * capped by the cell width and width by the cell height.
     */
    private void createSimpleField(JetRptNewTable table, JRObjectTemplate obj, int width, int height) {
        if (table.horizontal.get()) {
            if (((JRObjectTemplate) obj).height.getUnit() > width) {
                setProperty(((JRObjectTemplate) obj).height, String.valueOf(width), true);
            }
            if (((JRObjectTemplate) obj).width.getUnit() > height) {
                setProperty(((JRObjectTemplate) obj).width, String.valueOf(height), true);
            }
        } else {
            if (((JRObjectTemplate) obj).height.getUnit() > height) {
                setProperty(((JRObjectTemplate) obj).height, String.valueOf(height), true);
            }
            if (((JRObjectTemplate) obj).width.getUnit() > width) {
                setProperty(((JRObjectTemplate) obj).width, String.valueOf(width), true);
            }
        }
    }

    /**
     * Widest cell in the row, or 0 for an empty row.
     */
    private int createSystemField(Vector v) {
        int ii = 0;
        for (int j = 0; j < v.size(); j++) {
            JetRptTableCell cell = (JetRptTableCell) v.elementAt(j);
            if (cell.width.getUnit() > ii) {
                ii = cell.width.getUnit();
            }
        }
        return ii;
    }

    /**
     * Tallest cell in the row, or 0 for an empty row.
     */
    private int createTable(Vector v) {
        int ii = 0;
        for (int j = 0; j < v.size(); j++) {
            JetRptTableCell cell = (JetRptTableCell) v.elementAt(j);
            if (cell.height.getUnit() > ii) {
                ii = cell.height.getUnit();
            }
        }
        return ii;
    }

    /**
     * Widest column of the table, or 0 when it has no columns.
     */
    private int createTextField(JetRptNewTable table) {
        int ii = 0;
        int colNum = table.getColumNum();
        for (int i = 0; i < colNum; i++) {
            int width = table.getColumWidth(i).getUnit();
            if (width > ii) {
                ii = width;
            }
        }
        return ii;
    }

    /**
     * Columns are visited from last to first. Each width is scaled and truncated toward zero: 333
     * * 0.5 gives 166.
     */
    private void dataInherit(JetRptNewTable table, float rateX) {
        for (int i = table.getColumNum() - 1; i >= 0; i--) {
            getInstName(table, i, (int) (table.getColumWidth(i).getUnit() * rateX));
        }
    }

    /**
     * Row heights are scaled and truncated the same way: 450 * 1.5 gives 675.
     */
    private void dataSet(JetRptNewTable table, float rateY) {
        Vector v = getGridHeight(table);
        for (int i = 0; i < v.size(); i++) {
            getGroupInfos(table, (JetRptTableRowObject) v.elementAt(i), (int) (table.getRowHeight(i).getUnit() * rateY));
        }
    }

    private void dbField(JetRptNewTable table, int cmd) {
        for (int i = table.getColumNum() - 1; i >= 0; i--) {
            getInstName(table, i, cmd);
        }
    }

    private void deepDupWithName(JetRptNewTable table, int cmd) {
        Vector v = getGridHeight(table);
        for (int i = 0; i < v.size(); i++) {
            getGroupInfos(table, (JetRptTableRowObject) v.elementAt(i), cmd);
        }
    }

    @Override
    public JetRptNewTable insertColumn(JetRptNewTable table, int columnIndex, boolean isAfter, int columnMode, Object value, boolean createCell) {
        JetRptTableColumn column = table.getTableColumn(columnIndex);
        // A new column takes the width of the column at columnIndex, or the table default when
        // that column does not exist.
        int width = table.getDefaultColumnWidth();
        if (column != null) {
            width = table.getColumWidth(columnIndex).getUnit();
        }
        insertColumn(table, columnIndex, isAfter, width, columnMode, value, createCell);
        return table;
    }


    @Override
    public JetRptTableRowObject insertInlinePanel(JetRptNewTable table, JetContainable sourceRow, int rowIndex, int columnIndex, boolean after, int mode) {
        JetRptTableRowObject inlineRowObj = getAllPosterityComponentByClass(table, sourceRow, rowIndex, columnIndex, after, mode);
        inlineRowObj.setInline(true);
        JetRptTableRowObject rowObj = table.getTableRowObj(rowIndex);
        // The inline row is already created and marked inline at this point. Only the lookup of
        // the reference row can end with null.
        if (rowObj == null) {
            return null;
        }
        Vector vector = null;
        int xIndex = 0;
        boolean deleteParagraph = true;
        if (rowObj != null) {
            vector = _access$1702(rowObj);
            // xIndex is the leftmost column of the reference row, or -1 when that row has no
            // cells.
            xIndex = deleteParagraphReplaceElement(vector);
        }
        JetRptTableColumn column = exportToDHTML(table, xIndex, deleteParagraph, table.getDefaultColumnWidth());
        int refXIndex = table.getColumnIndex(column);
        error(table, refXIndex, table.getColumNum() - 1, 1);
        //inlineRowObj's x start with column header
        inlineRowObj.setRefXIndex(refXIndex);
        Tabular tular = table.getTabular();
        if (tular != null) {
            getBindDataName(tular, xIndex, deleteParagraph);
            getGroupNameRowLocation(table, null);
        }
        merge(_access$1702(inlineRowObj));
        _access$1200(table, getGroupLevel(column));
        getInvisible(table, true);
        return inlineRowObj;
    }

    @Override
    public JetRptTableRowObject insertInlinePanelRefCol(JetRptNewTable table, JetContainable sourceRow, int rowIndex, int columnIndex, boolean after, int mode) {
        JetRptTableRowObject inlineRowObj = getAllRows(table, sourceRow, rowIndex, columnIndex, after, mode);
        inlineRowObj.setInline(true);
        JetRptTableColumn column = exportToDHTML(table, rowIndex, after, table.getDefaultColumnWidth());
        int xIndex = table.getColumnIndex(column);
        error(table, xIndex, table.getColumNum() - 1, 1);
        //inlineRowObj's x start with column header
        inlineRowObj.setRefXIndex(xIndex);
        Tabular tular = table.getTabular();
        if (tular != null) {
            getBindDataName(tular, rowIndex, after);
            getGroupNameRowLocation(table, null);
        }
        merge(_access$1702(inlineRowObj));
        _access$1200(table, getGroupLevel(column));
        getInvisible(table, true);
        return inlineRowObj;
    }

    private JetRptTableColumn deleteGridColumn(JetRptNewTable table, JetRptTableRowObject rowObj, int rowIndex) {
        boolean deleteGridColumn = true;
        JetRptTableColumn column = exportToDHTML(table, rowIndex, deleteGridColumn, table.getDefaultColumnWidth());
        int xIndex = table.getColumnIndex(column);
        error(table, xIndex, table.getColumNum() - 1, 1);
        //inlineRowObj's x start with column header
        rowObj.setInline(true);
        rowObj.setRefXIndex(xIndex);
        Tabular tular = table.getTabular();
        if (tular != null) {
            getBindDataName(tular, rowIndex, deleteGridColumn);
            getGroupNameRowLocation(table, null);
        }
        merge(_access$1702(rowObj));
        _access$1200(table, getGroupLevel(column));
        return column;
    }

    /**
     * Returns the first child group of sourceRow. It returns null when there is none or when
     * sourceRow has no child list.
     */
    private JetRptTableGroup deleteGridRow(JetContainable sourceRow) {
        JetRptTableGroup group = null;
        Vector v = sourceRow.getChildren();
        for (int i = 0; v != null && i < v.size(); i++) {
            Object o = v.elementAt(i);
            if (o instanceof JetRptTableGroup) {
                group = (JetRptTableGroup) o;
                break;
            }
        }
        return group;
    }

    /**
     * Smallest x index among the cells, or -1 for an empty vector.
     */
    private int deleteParagraphReplaceElement(Vector vector) {
        int ee = -1;
        for (int i = 0; i < vector.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) vector.elementAt(i);
            if (ee < 0 || cell.getXIndex() < ee) {
                ee = cell.getXIndex();
            }
        }
        return ee;
    }

    @Override
    public JetRptTableGroupHeader changeGCToHorizontal(JetRptNewTable table, JetRptTableGroupColumn group) {
        JetRptTableGroup tg = table.getTableGroup(group.getBindGroupLevel());
        Vector v = tg.getHeaders();
        JetRptTableGroupHeader head = null;
        // find an invisible header whose cells hold no templates
        for (int i = 0; i < v.size(); i++) {
            JetRptTableGroupHeader j_head = (JetRptTableGroupHeader) v.elementAt(i);
            if (j_head.invisible.get()) {
                Vector a = table.getTableCells(j_head);
                int k = 0;
                for (; k < a.size(); k++) {
                    JetRptTableCell aCell = (JetRptTableCell) a.elementAt(k);
                    if (getObjectTemplate(aCell).size() > 0) {
                        break;
                    }
                }
                // The loop ran to the end, so no cell held a template. A header with no cells also
                // qualifies.
                if (k == a.size()) {
                    head = j_head;
                    break;
                }
            }
        }
        JetRptTableGroupHeader header = displayName(table, tg, group, v);
        if (head != null) {
            getGroupByFld(table, head);
        }
        Vector vector = new Vector();
        vector.add(header);
        applyStyle(table, vector, false);
        getInstNameDirectly(table, true);
        return header;
    }

    private JetRptTableGroupHeader displayName(JetRptNewTable table, JetRptTableGroup group, JetRptTableGroupColumn col, Vector vector) {
        int a1, a2;
        a1 = a2 = -1;
        // a1..a2 is the span of the group's existing headers within getAllRows. With no headers
        // both stay -1, so every cell at row 0 or below falls outside and goes to col1.
        if (vector.size() > 0) {
            Vector allRows = table.getAllRows();
            a1 = allRows.indexOf(vector.elementAt(0));
            if (vector.size() == 1) {
                a2 = a1;
            } else {
                a2 = allRows.indexOf(vector.elementAt(vector.size() - 1));
            }
        }
        Vector column = getGroupLevel(col);
        Vector col1 = new Vector();
        Vector col2 = new Vector();
        Hashtable properties = new Hashtable();
        for (int i = 0; i < column.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) column.elementAt(i);
            // Cells spanning more than one column are neither moved nor removed. Properties come
            // only from the column's first cell, and only when it spans one column.
            if (cell.getColNum() <= 1) {
                // Cells outside the header span go to col1 and may be deleted. Cells overlapping
                // it go to col2 and are moved into the new header cell.
                if (cell.getYIndex() > a2 || cell.getYIndex() + cell.getRowNum() - 1 < a1) {
                    col1.addAll(cell.getChildren());
                } else {
                    col2.addAll(cell.getChildren());
                }
                if (i == 0) {
                    properties = doseCreateWithGroupName(cell);
                }
            }
        }
        int a4 = 0;
        vector = group.getHeaders();
        // The new header row goes after the group's last header. Without headers, getFilter gives
        // the position.
        if (vector.size() > 0) {
            a4 = table.getRowIndex((JetRptTableGroupHeader) vector.elementAt(vector.size() - 1));
        } else {
            a4 = getFilter(table, table.getTemplateInfo(), group);
        }
        equalsIgnoreCase(table, a4, true);
        JetRptTableRowObject rObj = getAggFunction(table, group, a4, 3, false, table.getDefaultRowHeight());
        int cellIndex = merge(getGroupName(table, table.getRowIndex(rObj)));
        JetRptTableCell comp = table.getTableCell(cellIndex);
        if (comp != null) {
            for (int i = 0; i < col2.size(); i++) {
                JetObject child = (JetObject) col2.elementAt(i);
                JetObject node = basicComponentLogic.remove(child);
                basicComponentLogic.add(comp, node);
            }
            // Moved children are laid out left to right inside the new header cell.
            convertGCToDC(col2, false);
            getParagraphLogic(comp, properties);
        }
        Vector rows = table.getTableGroupColumns(group);
        // With other group columns left, this one is removed outright. A sole group column stays
        // but is hidden after its col1 content is deleted.
        if ((rows.size()) > 1) {
            removeColumn(table, table.getColumnIndex(col));
        } else {
            for (int i = 0; i < col1.size(); i++) {
                basicComponentLogic.remove((JetObject) col1.elementAt(i));
            }
            setProperty(col.getInvisible(), "true", true);
        }
        return (JetRptTableGroupHeader) rObj;
    }

    /**
     * Drops the key, data-relative and three further named properties, and keeps the rest for the
     * new header. Removing entries while walking a Hashtable keys() enumeration does not throw.
     */
    private Hashtable doseCreateWithGroupName(JetRptTableCell cell) {
        Hashtable properties = cell.getProperties();
        Enumeration keys = properties.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (cell.isTableCellKeyProp(key) || elementAt(cell.nameToProperty(key))
                    || key.equals(PropertyNameConstant.getNameByID(1823))
                    || key.equals(PropertyNameConstant.getNameByID(912))
                    || key.equals(PropertyNameConstant.getNameByID(639))) {
                properties.remove(key);
            }
        }
        return properties;
    }

    private boolean elementAt(final JetProperty m) {
        return ObjectLogicFactory.getViewLogic().isDataRelative(m);
    }
}
