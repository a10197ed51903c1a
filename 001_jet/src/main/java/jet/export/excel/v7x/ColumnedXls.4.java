package jet.export.excel.v7x;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.export.relayout.table.exp.ExcelTable;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.ShapesInfo;
import jet.util.Propertiable;

class ColumnedXls extends ExportToXls1 {

    //member below is used for merge context
    private boolean FALSE = false;

    private boolean[][] J = (boolean[][]) null;
    private Object[][] add = (Object[][]) null;
    private Object[][] addCell = (Object[][]) null;
    private Stack addChart;
    private Stack addColor;
    private Vector addElement = new Vector(2);
    private int addHyperLink = Integer.MAX_VALUE;
    private ExcelTable addObject;
    private Object addPicture = null;
    private Hashtable addReportLink = null;

    private boolean addShapes = true;

    private long addValue = 0L;
    private boolean addWidth = false;

    /**
     * Lays out the children of a subreport as one cell grid, starting at reportRow + x and
     * reportCol. It returns the grid that was built, or null when the subreport has no children or
     * no section produced cells. Shapes are placed at the end, after every section offset is
     * known.
     */
    private Object[][] _locale(
            DSSubReport report,
            int reportRow,
            int reportCol,
            int x,
            boolean isHorizontal,
            boolean hasSubSummary) throws JRStopEngineException {
        Object[][] object = (Object[][]) null;
        JRObjectResult jRObjectResult;
        JRObjectResult jRObjectResults[];
        jRObjectResults = addWidth(report.getChildren());
        if (jRObjectResults == null) {
            return (Object[][]) null;
        }
        int count = jRObjectResults.length;
        Hashtable shapesStore = new Hashtable();
        Hashtable chartStore = new Hashtable();
        Vector allShapes = new Vector();
        if (C)
        {
            for (int i = 0; i < count; i++) {
                jRObjectResult = jRObjectResults[i];
                // Bit 0x10 marks shapes. A shape whose top and bottom attach to the same section
                // is also grouped under that section's index. This lets the group be removed when
                // the section is not exported, or be moved with repeated rows. Every shape also
                // goes into allShapes.
                if ((jRObjectResult.getObjectType() & 0x10) == 16) {
                    DSShape shape = (DSShape) jRObjectResult;
                    int DSIndex = shape.getTopAttachIndex();
                    {
                        if (DSIndex == shape.getBottomAttachIndex()) {
                            String name = "" + DSIndex;
                            if (shapesStore.containsKey(name)) {
                                ((Vector) shapesStore.get(name)).add(shape);
                            } else {
                                Vector shapes = new Vector(2);
                                shapes.add(shape);
                                shapesStore.put(name, shapes);
                            }
                        }
                        allShapes.add(shape);
                    }
                }
            }
        }
        boolean flag = false;// whether the report has sub-summaries
        if (T == null) {
            T = new Stack();
        }
        int childReportRow = 0;
        int childReportCol = 0;
        Vector vector = new Vector();
        T.push(vector);
        Hashtable indexs = new Hashtable();

        {
            if (hasSubSummary) {
                flag = excelFormular.hasSubSummary(report);
            }
        }
        boolean dropPendingCells = false;
        boolean bool = false;
        int _z0 = 0;
        int startRow = reportRow + x;
        int startCol = reportCol;
        for (int i = 0; i < count; i++) {
            boolean isValueChanged, removeBlankRow;
            _commu(report);
            excelFormular.hasSubSummary(report);
            jRObjectResult = jRObjectResults[i];
            int objectType = jRObjectResult.getObjectType();
            int anchorLoc = 0;
            isValueChanged = false;
            if (addValue(objectType, jRObjectResult)) {
                // A nested scope starts here. Each row of the top grid is copied into a new array,
                // but the cell objects themselves are shared. Appends inside the scope therefore
                // never reach the outer grid, and add() can discard the scope by popping.
                Object[][] object3 = (Object[][]) (Object[][]) addChart.peek();
                int dim0 = object3.length;
                Object[][] dim00 = new Object[dim0][];
                for (int k = 0; k < dim0; k++) {
                    dim00[k] = new Object[object3[k].length];
                    System.arraycopy(object3[k], 0, dim00[k], 0, object3[k].length);
                }
                addChart.push(dim00);
                // The shape list is copied the same way and pushed together with the grid, so
                // addChart and addColor always have the same depth.
                Vector aVector = (Vector) addColor.peek();
                Vector bVector = new Vector();
                int dim2 = aVector.size();
                for (int k = 0; k < dim2; k++) {
                    bVector.add(aVector.get(k));
                }
                addColor.push(bVector);
                isValueChanged = true;
            }
            if (addShapes(objectType, jRObjectResult)) {
                // Pop only when the matching push was not already popped early (see the 0x206 case
                // below). Otherwise the stacks would lose an extra level.
                if (addShapes) {
                    add();
                }
                addShapes = true;
                isValueChanged = true;
            }
            if (isValueChanged && flag) {
                converLabel(jRObjectResult);
            }
            if (!isValueChanged)
            {
                if ((objectType & 0x200) == 512) {
                    if (object != null) {
                        if (isHorizontal) {
                            // Later sections start after the cells already collected. Horizontal
                            // layout advances by the width of the first row, vertical layout by
                            // the row count. For example, reportRow 2, x 1 and 5 collected rows
                            // give startRow 8.
                            startCol = object[0].length + reportCol;
                        } else {
                            startRow = object.length + reportRow + x;
                        }
                    }
                    // Stores the [row, col] offset of section i. addColor reads index 0 as the row
                    // and index 1 as the column when it places shapes attached to this section.
                    indexs.put("" + i, new int[]{startRow, startCol});
                    if (isExport(jRObjectResult)) {
                        Propertiable propertiable = jRObjectResult.getPropertyByName("RepeatInDetailPanel");
                        boolean isMulti;
                        if (propertiable != null) {
                            isMulti = ((Boolean) propertiable.getObject());
                        } else {
                            isMulti = false;
                        }
                        Object[][] object12 = (Object[][]) null;
                        if (isMulti) {
                            // Repeated panels are built from row 0 and vertically, because their
                            // rows are later combined into other panels instead of being written
                            // at startRow.
                            object12 = addHyperLink((DSSection) jRObjectResult, 0, false, true);
                        } else {
                            object12 = addHyperLink((DSSection) jRObjectResult, startRow, true, true);
                        }
                        _commu(report);
                        // For 0x206 the scope is closed right after its cells are built. Clearing
                        // addShapes makes the next closing match skip its pop, so each push is
                        // popped exactly once.
                        if (objectType == 0x206) {
                            if (addShapes) {
                                add();
                                addShapes = false;
                            }
                        }
                        if (object12 != null) {
                            Propertiable propertiable1 = jRObjectResult.getPropertyByName("MergeToNextPanel");
                            boolean isMerge;
                            if (propertiable1 != null) {
                                isMerge = ((Boolean) propertiable1.getObject());
                            } else {
                                isMerge = false;
                            }

                            Propertiable propertiable2 = jRObjectResult.getPropertyByName("RemoveBlankRow");
                            removeBlankRow = false;
                            if (propertiable2 != null) {
                                removeBlankRow = ((Boolean) propertiable2.getObject());
                            }
                            if (jRObjectResult.getObjectType() == 0x207) {
                                // For 0x207 the rows collected from repeated panels are combined
                                // into this section. The shapes gathered with them are recorded
                                // under this section's index so that they get its offset.
                                object12 = addReportLink(object12, this.add, true);
                                Vector shapeVector;
                                if (chartStore.containsKey("" + i)) {
                                    shapeVector = (Vector) chartStore.get("" + i);
                                } else {
                                    shapeVector = new Vector(addElement.size());
                                }
                                Vector tvector = addCell(shapeVector, addElement);
                                chartStore.put("" + i, tvector);
                            }
                            // A repeated 0xa03 panel is kept in this.add and addElement instead of
                            // the current scope. isMulti is cleared so the rows are not added a
                            // second time below.
                            if (isMulti && jRObjectResult.getObjectType() == 0xa03) {
                                anchorLoc = 1;
                                isMulti = false;
                            }
                            if (anchorLoc == 1) {
                                this.add = addReportLink(this.add, object12, false);
                                if (shapesStore.containsKey("" + i)) {
                                    addElement = addCell(addElement, (Vector) shapesStore.get("" + i));
                                }
                            }
                            // Replaces the top entries in place (pop, combine, push), so the stack
                            // depth stays the same.
                            if (isMulti) {
                                Object[][] object1 = addReportLink((Object[][]) (Object[][]) addChart.pop(), object12, false);
                                addChart.push(object1);
                                Vector vector2 = (Vector) addColor.pop();
                                if (shapesStore.containsKey("" + i)) {
                                    vector2 = addCell(vector2, (Vector) shapesStore.get("" + i));
                                }
                                addColor.push(vector2);
                            }
                            // When set, the previous 0x206 panel was merged and its cells are
                            // still waiting in addCell.
                            if (FALSE) {
                                if (jRObjectResult.getObjectType() == 0x206) {
                                    if (isMerge) {
                                        Object[][] object1 = addReportLink(addCell, object12, false);
                                        addCell = object1;
                                        addObject(startRow, startCol, object1, removeBlankRow, flag, isHorizontal, report);
                                        FALSE = true;
                                    } else {
                                        object = addPicture(startRow, startCol, object, addReportLink(addCell, object12, false), removeBlankRow, flag, isHorizontal, report);
                                        addCell = (Object[][]) null;
                                        FALSE = false;
                                    }
                                    dropPendingCells = false;
                                } else {
                                    object = addPicture(startRow, startCol, object, addCell, removeBlankRow, false, isHorizontal, report);
                                    addCell = (Object[][]) null;
                                    FALSE = false;
                                    if (isMerge) {
                                        if (jRObjectResult.getObjectType() == 0x206) {
                                            FALSE = true;
                                        }
                                        addCell = object12;
                                        if (jRObjectResult.getObjectType() == 0xa01) {
                                            dropPendingCells = true;
                                        } else {
                                            addObject(startRow, startCol, object12, removeBlankRow, flag, isHorizontal, report);
                                            dropPendingCells = false;
                                        }
                                    } else {
                                        if (jRObjectResult.getObjectType() == 0xa03) {
                                            object = addPicture(startRow, startCol, object, object12, removeBlankRow, false, isHorizontal, report);
                                        } else {
                                            if (object12 != null && object12.length != 0) {
                                                Object[][] object4 = (Object[][]) null;
                                                int tType = jRObjectResult.getObjectType();
                                                if (tType != 0xa04 && tType != 0xa03 && tType != 0x206) {
                                                    object4 = (Object[][]) (Object[][]) addChart.peek();
                                                    Object[][] object5 = (Object[][]) null;
                                                    Vector shapeVector;
                                                    if (chartStore.containsKey("" + i)) {
                                                        shapeVector = (Vector) chartStore.get("" + i);
                                                    } else {
                                                        shapeVector = new Vector(3);
                                                    }
                                                    shapeVector = addCell(shapeVector, (Vector) addColor.peek());
                                                    chartStore.put("" + i, shapeVector);
                                                }
                                                object = addPicture(startRow, startCol, object, addReportLink(object12, object4, false), removeBlankRow, flag, isHorizontal, report);
                                            }
                                            J = (boolean[][]) null;
                                        }
                                        dropPendingCells = false;
                                    }
                                }
                            } else {
                                //merge to below panel, current panel is merged to below panel, append below panel with current panel.
                                if (isMerge) {
                                    if (jRObjectResult.getObjectType() == 0x206) {
                                        FALSE = true;
                                    }
                                    // The order in which pending cells and this panel are combined
                                    // is swapped for anchored (anchorLoc 1) panels.
                                    if (addCell != null) {
                                        if (anchorLoc == 1) {
                                            object12 = addReportLink(object12, addCell, false);
                                        } else {
                                            object12 = addReportLink(addCell, object12, false);
                                        }
                                    }
                                    addCell = object12;
                                    // A merged 0xa01 panel is only held. A merged 0xa03 sets bool
                                    // so that a later unmerged 0xa03 picks the held cells up.
                                    // Other types are written now and still stay pending in
                                    // addCell.
                                    if (jRObjectResult.getObjectType() == 0xa01) {
                                        dropPendingCells = true;
                                        bool = false;
                                    } else if (jRObjectResult.getObjectType() == 0xa03) {
                                        dropPendingCells = false;
                                        bool = true;
                                    } else {
                                        addObject(startRow, startCol, object12, removeBlankRow, flag, isHorizontal, report);
                                        dropPendingCells = false;
                                        bool = false;
                                    }
                                } else {
                                    if (jRObjectResult.getObjectType() == 0xa03) {
                                        // Held cells are combined here only if the last merged
                                        // panel was an 0xa01 or 0xa03. Otherwise addCell is left
                                        // for later.
                                        if ((addCell != null) && (bool || dropPendingCells)) {
                                            if (anchorLoc == 1) {
                                                object12 = addReportLink(object12, addCell, true);
                                            } else {
                                                object12 = addReportLink(addCell, object12, true);
                                            }
                                            addCell = (Object[][]) null;
                                        }
                                        object = addPicture(startRow, startCol, object, object12, removeBlankRow, flag, isHorizontal, report);
                                    } else {
                                        // 0xa02 is written as is and does not touch pending cells.
                                        if (jRObjectResult.getObjectType() == 0xa02) {
                                            object = addPicture(startRow, startCol, object, object12, removeBlankRow, flag, isHorizontal, report);
                                        } else {
                                            // Any other type takes up the pending cells and clears
                                            // them.
                                            if (addCell != null) {
                                                object12 = addReportLink(addCell, object12, true);
                                            }
                                            addCell = (Object[][]) null;
                                            if (object12 != null && object12.length != 0) {
                                                Object[][] object4 = (Object[][]) null;
                                                int tType = jRObjectResult.getObjectType();
                                                // Except for 0xa04, 0xa03 and 0x206, the rows of the
                                                // current scope are combined in, and the shapes of
                                                // that scope are recorded under this section's
                                                // index.
                                                if (tType != 0xa04 && tType != 0xa03 && tType != 0x206) {
                                                    object4 = (Object[][]) (Object[][]) addChart.peek();
                                                    Object[][] object5 = (Object[][]) null;
                                                    Vector shapeVector;
                                                    if (chartStore.containsKey("" + i)) {
                                                        shapeVector = (Vector) chartStore.get("" + i);
                                                    } else {
                                                        shapeVector = new Vector(3);
                                                    }
                                                    shapeVector = addCell(shapeVector, (Vector) addColor.peek());
                                                    chartStore.put("" + i, shapeVector);
                                                }
                                                object = addPicture(startRow, startCol, object, addReportLink(object12, object4, true), removeBlankRow, flag, isHorizontal, report);
                                            }
                                            J = (boolean[][]) null;
                                        }
                                    }
                                }
                            }
                        }
                    } else //not export
                    {
                        // The grouped shapes of a section that is not exported are taken out, so
                        // they are not drawn at some other location.
                        if (shapesStore.containsKey("" + i)) {
                            Vector vector2 = (Vector) shapesStore.get("" + i);
                            for (int k = 0; k < vector2.size(); k++) {
                                allShapes.remove(vector2.get(k));
                            }
                        }
                        if (jRObjectResult.getObjectType() == 0xa03) {
                            if (visible(jRObjectResult)) {
                                Propertiable propertiable = jRObjectResult.getPropertyByName("RepeatInDetailPanel");
                                boolean isMulti;
                                if (propertiable != null) {
                                    isMulti = ((Boolean) propertiable.getObject());
                                } else {
                                    isMulti = false;
                                }
                                if (isMulti) {
                                    Object[][] object12;
                                    object12 = addElement((DSSection) jRObjectResult, 0, false, true);
                                    this.add = addReportLink(this.add, object12, false);
                                    if (shapesStore.containsKey("" + i)) {
                                        addElement = addCell(addElement, (Vector) shapesStore.get("" + i));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Free shapes are placed with their own attach indices. Shapes recorded per section are
        // placed with that section's offset. chartStore keys are the loop index as a string, so
        // parseInt gets the index back.
        addChart(allShapes, indexs, -1);
        Enumeration propertiables = chartStore.keys();
        while (propertiables.hasMoreElements()) {
            Object name = propertiables.nextElement();
            int _index = Integer.parseInt((String) name);
            addChart((Vector) chartStore.get(name), indexs, _index);
        }
        return object;
    }

    /**
     * Closes a scope. Both stacks are popped together and must not be empty.
     */
    private void add() {
        addChart.pop();
        addColor.pop();
    }

    /**
     * Appends in place: the first vector is changed and returned.
     */
    private Vector addCell(Vector shapes, Vector charts) {
        for (int i = 0; i < charts.size(); i++) {
            shapes.add(charts.get(i));
        }
        return shapes;
    }

    /**
     * Entries come as pairs, a ChartLocInfo followed by its shape, so size / 2 is the shape count.
     * Shapes of type 4 are not added to the sheet.
     */
    private void addChart(Vector vector, Hashtable setting, int _index) {
        Vector vector1 = addColor(vector, setting, _index);
        if (vector1 != null) {
            int dim = vector1.size() / 2;
            int index = 0;
            for (int i = 0; i < dim; i++) {
                Object locI = vector1.get(index);
                index++;
                DSShape shape = (DSShape) vector1.get(index);
                index++;
                ShapesInfo shapesInfo = getShapeProp(shape, (ChartLocInfo) locI);
                if (shapesInfo.getType() != 4) {
                    d.addShapes(c, shapesInfo);
                }
            }
        }
    }

    /**
     * Returns an alternating list of location and shape. _index -1 means each corner uses the
     * shape's own attach index. Any other value puts both corners on that section.
     */
    private Vector addColor(Vector capitals, Hashtable setting, int _index) {
        int dim = capitals.size();
        Vector result = new Vector(dim);
        for (int i = 0; i < dim; i++) {
            DSShape shape = (DSShape) capitals.get(i);

            int DSTilex;
            int DSTiley;
            int DSBrtx;
            int DSBrty;
            try {
                // The attach properties count from 1, so subtracting 1 gives 0-based cells. For
                // example, TopAttachCol 3 with a section column offset of 5 gives column 7.
                DSTilex = ((Integer) shape.getPropertyByName("TopAttachCol").getObject()).intValue() - 1;
                DSTiley = ((Integer) shape.getPropertyByName("TopAttachRow").getObject()).intValue() - 1;
                DSBrtx = ((Integer) shape.getPropertyByName("BottomAttachCol").getObject()).intValue() - 1;
                DSBrty = ((Integer) shape.getPropertyByName("BottomAttachRow").getObject()).intValue() - 1;
            } catch (ArrayIndexOutOfBoundsException e) {
                DSTilex = 0;
                DSTiley = 0;
                DSBrtx = 0;
                DSBrty = 0;
            }
            // A shape is dropped when any corner property is 0 or less.
            if (DSTilex >= 0 && DSBrtx >= 0 && DSTiley >= 0 && DSBrty >= 0) {
                int DSIndex;
                int rtIndex;
                if (_index == -1) {
                    DSIndex = shape.getTopAttachIndex();
                    rtIndex = shape.getBottomAttachIndex();
                } else {
                    DSIndex = _index;
                    rtIndex = _index;
                }
                // row/column offsets of the panels the shape is attached to
                int[] topOffset = DSIndex == -1 ? null : (int[]) (int[]) setting.get("" + DSIndex);
                int[] bottomOffset = rtIndex == -1 ? null : (int[]) (int[]) setting.get("" + rtIndex);
                if (topOffset != null) {
                    DSTilex = DSTilex + topOffset[1];
                    DSTiley = DSTiley + topOffset[0];
                }
                if (bottomOffset != null) {
                    DSBrtx = DSBrtx + bottomOffset[1];
                    DSBrty = DSBrty + bottomOffset[0];
                }
                // The coordinates are narrowed to short, so only values up to 32767 stay
                // unchanged.
                ChartLocInfo chartLocInfo = new ChartLocInfo((short) DSTilex, (short) 0,
                        (short) DSTiley, (short) 0,
                        (short) DSBrtx, (short) 0,
                        (short) DSBrty, (short) 0);
                result.add(chartLocInfo);
                result.add(shape);
            }
        }
        return result;
    }

    /**
     * Same as addHyperLink; used for repeated panels that are not exported.
     */
    private Object[][] addElement(DSSection section, int y, boolean isHorizontal, boolean isMulti) throws JRStopEngineException {
        return addHyperLink(section, y, isHorizontal, isMulti);
    }

}
