package jet.export.excel.v7x;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSParameterForm;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.excel.ExportColumnedTool;
import jet.export.excel.v7x.xlsAffix.Cell;
import jet.export.excel.v7x.xlsAffix.CellCol;
import jet.export.excel.v7x.xlsAffix.ExcelChartWriter;
import jet.export.excel.v7x.xlsAffix.MergeFieldInfor;
import jet.export.relayout.table.exp.ExcelTable;
import jet.export.relayout.table.exp.ExportLayoutFactory;
import jet.report.xls.Worksheet;
import jet.util.Propertiable;

class ColumnedXls extends ExportToXls1 {
    private int QOIV;
    private int[] TRUE;
    private short[] Z;
    private Object[][] add = null;
    private ExportColumnedTool addLabel = null;
    private ExcelTable addObject;

    private long addValue = 0L;
    private boolean addWidth = false;
    private Hashtable adjustString;
    private Hashtable append;

    /**
     * Walks the children of a sub report and registers the colours they use.
     */
    private void getDB(DSSubReport report) {
        List children = report.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JRObjectResult realObject = getRealObject((JRObjectResult) children.get(i));
            int objectType = realObject.getObjectType();
            // Objects with bit 0x200 set are handled as sections and cast to DSSection.
            if ((objectType & 0x200) == 512) {
                if (isExport(realObject)) {
                    getErrorImage((DSSection) realObject);
                } else if (realObject.getObjectType() == 2563 && visible(realObject)) {
                    Propertiable repeatProperty = realObject.getPropertyByName("RepeatInDetailPanel");
                    boolean repeatInDetail = false;
                    if (repeatProperty != null) {
                        // The property value must be a Boolean; a null value fails when unboxed.
                        repeatInDetail = (Boolean) repeatProperty.getObject();
                    }
                    if (repeatInDetail) {
                        getErrorImage((DSSection) realObject);
                    }
                }
            } else if (isExport(realObject)) {
                if ((objectType & 0x10) == 16) {
                    Object o = null;
                    Color background = null;
                    Color borderColor;
                    // Type 22 reads LineColor as its border colour and has no background.
                    if (objectType != 22) {
                        borderColor = getColorPropertyByName(realObject, "BorderColor");
                        background = getColorPropertyByName(realObject, "Background");
                    } else {
                        borderColor = getColorPropertyByName(realObject, "LineColor");
                    }
                    // Missing colours are skipped; only present ones are added to c.
                    if (background != null) {
                        int colorIndex = calculateColor(background);
                        c.addColor(colorIndex);
                    }
                    if (borderColor != null) {
                        int colorIndex = calculateColor(borderColor);
                        c.addColor(colorIndex);
                    }
                } else if (objectType == 262177) {
                    getErrorImage((DSBody) realObject);
                } else {
                    getCommu(realObject);
                }
            }
        }
    }

    private void getDbValue(DSTableObject object) {
        if (1 != 0) {
            // The layout object is created on the first table and reused for later ones until
            // free().
            if (addObject == null) {
                addObject = ExportLayoutFactory.getInstance(excelFormular, c, C, _encoding, excelCache);
            }
            // Current info is set before register so the shared instance works with this call's
            // state.
            addObject.setCurrentInfo(K, L, O, N, M);
            addObject.register(object);
            return;
        }
        List children = object.getChildren();
        DSTemplatible template = object.getTemplate();
        if (adjustString == null) {
            adjustString = new Hashtable<>();
            append = new Hashtable<>();
        }
        Hashtable columnIndexes;
        ArrayList rowTemplates;
        if (adjustString.containsKey(template)) {
            columnIndexes = (Hashtable) adjustString.get(template);
            rowTemplates = (ArrayList) append.get(template);
        } else {
            columnIndexes = new Hashtable<>();
            rowTemplates = new ArrayList<>();
        }
        int size = children.size();
        for (int i = 0; i < size; i++) {
            JRObjectResult result = (JRObjectResult) children.get(i);
            if (!isGroup(result)) {
                DSTableRow row = (DSTableRow) result;
                DSTemplatible rowTemplate = row.getTemplate();
                List cells = row.getChildren();
                if (!rowTemplates.contains(rowTemplate)) {
                    rowTemplates.add(rowTemplate);
                    if (cells.size() == 1) {
                        DSTableCell cell = (DSTableCell) cells.get(0);
                        columnIndexes.put(new PDI(cell.getX(), cell.getWidth()), new Short((short) 0));
                    } else {
                        short column = 0;
                        for (int j = 0; j < cells.size(); j++) {
                            DSTableCell cell = (DSTableCell) cells.get(j);
                            PDI pdi = new PDI(cell.getX(), cell.getWidth());
                            if (columnIndexes.containsKey(pdi)) {
                                short existingColumn = (Short) columnIndexes.get(pdi);
                                if (existingColumn > column) {
                                    column = existingColumn;
                                } else {
                                    columnIndexes.put(pdi, new Short(column));
                                }
                            } else {
                                columnIndexes.put(pdi, new Short(column));
                            }
                            column += getEndLine(cell);
                        }
                    }
                }
                for (int j = 0; j < cells.size(); j++) {
                    JRObjectResult realObject = getRealObject((JRObjectResult) cells.get(j));
                    if (isExport(realObject)) {
                        getCommu(realObject);
                    }
                }
            }
        }
        adjustString.put(template, columnIndexes);
        append.put(template, rowTemplates);
    }

    /**
     * Returns the number of sheet columns taken by the content of a table cell.
     */
    private short getEndLine(DSTableCell cell) {
        List children = cell.getChildren();
        short maxColumn = 0;
        for (short index = 0; index < children.size(); index++) {
            JRObjectResult result = (JRObjectResult) children.get(index);
            int objectType = result.getObjectType();
            int endColumn = 0;
            // Objects with bit 0x100 set take one column from their ColumnIndex.
            if ((objectType & 0x100) == 256) {
                endColumn = getFieldColor(result) + 1;
            } else if ((objectType & 0x80) == 128 || objectType == 71) {
                endColumn = getFieldColor(result) + freeMemory(result);
            }
            // A cell with no children gives 0; the result is narrowed to short.
            maxColumn = (short) (endColumn > maxColumn ? endColumn : maxColumn);
        }
        return maxColumn;
    }

    private void getErrorImage(DSContainer container) {
        // Children are walked in the order zOrder returns.
        List list = zOrder(container.getChildren());
        int size = list.size();
        // Title colours are registered only for parameter forms showing a title, and only while D
        // holds; a missing background is skipped.
        if (container instanceof DSParameterForm) {
            DSParameterForm form = (DSParameterForm) container;
            if (getNewBoolean(form, "IsShowTitle")) {
                Color titleBackground = getNewColorProperty(form, "TitleBackground");
                Color titleForeground = getNewColorProperty(form, "TitleForeground");
                if (D) {
                    Object o = null;
                    if (titleBackground != null) {
                        c.addColor(calculateColor(titleBackground));
                    }
                    c.addColor(calculateColor(titleForeground));
                }
            }
        }
        for (int i = 0; i < size; i++) {
            JRObjectResult realObject = getRealObject((JRObjectResult) list.get(i));
            if (isExport(realObject)) {
                getCommu(realObject);
            }
        }
    }

    private void getExcelBufSize(DSChartPlatform platform) {
        ExcelChartWriter writer = new ExcelChartWriter(c, _encoding, excelCache);
        String chartInfoKey = getChartInfoKey(platform);
        writer.createChartInfo(platform);
        // Each call puts exactly one entry under the chart key: the error image into N on failure,
        // the chart info into M otherwise.
        if (writer.isError()) {
            N.put(chartInfoKey, writer.getErrorImage());
        } else {
            M.put(chartInfoKey, writer.getChartInfo());
        }
    }

    @Override
    protected void free() throws IOException {
        super.free();
        TRUE = null;
        Z = null;
        if (excelFormular != null) {
            excelFormular.free();
            excelFormular = null;
        }
        // Nulling after free lets a second call to free skip these objects.
        if (addObject != null) {
            addObject.free();
            addObject = null;
        }
    }

    /**
     * Moves the cells of the given column that start within the left half of the cell
     * into a new column, ordered by their y position.
     */
    private CellCol getExcelSheetName(CellCol col, Cell cell) {
        int width = cell.width;
        int middleX = cell.x + width / 2;
        CellCol column = new CellCol(1024);
        column.add(cell);
        for (int index = 0; index < col.length; index++) {
            Cell other = col.col[index];
            // Bounds are inclusive. Example: x=100 and width 50 give a middle of 125, so cells at
            // x 100 to 125 move.
            if (other.x >= cell.x && other.x <= middleX) {
                // Stepping the index back re-reads the cell that shifted into the deleted slot.
                col.delete(index--);
                int insertAt;
                // Inserted after every cell whose y is not greater, so equal y keeps source order.
                for (insertAt = 0; insertAt < column.length && column.col[insertAt].y <= other.y; insertAt++) {}
                column.insert(other, insertAt);
                column.updateWidth(other.width);
            }
        }
        return column;
    }

    /**
     * Applies every column width that differs from the default 8 to the worksheet.
     */
    private boolean getField(Worksheet worksheet, int[] columnWidths) {
        boolean changed = false;
        if (columnWidths != null) {
            for (short column = 0; column < columnWidths.length; column++) {
                if (columnWidths[column] != 8) {
                    changed = true;
                    // Width is scaled by 300 and narrowed to short, so only widths up to 109 fit;
                    // 110 gives 33000, past 32767. Example: width 10 gives 3000. A null array
                    // changes nothing and returns false.
                    worksheet.setColumnWidth(column, (short) (columnWidths[column] * 300));
                }
            }
        }
        return changed;
    }

    /**
     * ColumnIndex is 1-based in the property and returned 0-based; the property must exist and
     * hold an Integer.
     */
    private int getFieldColor(JRObjectResult result) {
        return ((Integer) result.getPropertyByName("ColumnIndex").getObject()).intValue() - 1;
    }

    /**
     * RowIndex follows the same rule as ColumnIndex.
     */
    private int getFlag(JRObjectResult result) {
        return ((Integer) result.getPropertyByName("RowIndex").getObject()).intValue() - 1;
    }

    class CRInfor {
        int I = 0;
        ArrayList QOIV;
        Hashtable abs = new Hashtable<>();
        boolean add = false;
        ArrayList append;

        void I(PDI pdi, int level) {
            // A deeper level restarts the list of deepest positions with this one and reopens
            // collection.
            if (level > I) {
                I = level;
                QOIV = new ArrayList<>();
                QOIV.add(pdi);
                this.add = true;
            }
            Integer levelKey = new Integer(level);
            append = (ArrayList) abs.get(levelKey);
            if (append == null) {
                append = new ArrayList<>(4);
                abs.put(levelKey, append);
            }
            if (!append.contains(pdi)) {
                append.add(pdi);
            }
        }

        /**
         * Adds to the list of the level last passed to I(pdi, level), which must have been called
         * before.
         */
        void I(PDI pdi) {
            if (this.add) {
                QOIV.add(pdi);
            }
            if (!append.contains(pdi)) {
                append.add(pdi);
            }
        }

        /**
         * Stops collecting deepest positions until a deeper level arrives.
         */
        void I() {
            add = false;
        }

        ArrayList clear = new ArrayList<>();
        Hashtable contains;

        /**
         * Builds the column index of every recorded position from the positions of the deepest level.
         */
        void Z() {
            // With only level 1 no table is built and Z(pdi) always answers 0. At least one I(pdi,
            // level) call is needed first; with the level still 0 the list of deepest positions is
            // null.
            if (I != 1) {
                for (int i = 0; i < QOIV.size(); i++) {
                    PDI pdi = (PDI) QOIV.get(i);
                    int insertAt = 0;
                    // Positions stay sorted by p; an equal p is inserted after existing ones, so
                    // arrival order breaks ties.
                    for (int j = 0; j < clear.size() && ((PDI) clear.get(j)).p <= pdi.p; j++) {
                        insertAt++;
                    }
                    clear.add(insertAt, pdi);
                }
                contains = new Hashtable<>();
                for (int i = 0; i < clear.size(); i++) {
                    PDI pdi = (PDI) clear.get(i);
                    Integer index = new Integer(i);
                    // Keys are "p*d" strings; a repeated position keeps the later index.
                    contains.put(pdi.p + "*" + pdi.d, index);
                }
                for (int level = 1; level <= I; level++) {
                    Integer levelKey = new Integer(level);
                    ArrayList list = (ArrayList) this.abs.get(levelKey);
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            PDI pdi = (PDI) list.get(i);
                            String key = pdi.p + "*" + pdi.d;
                            if (!contains.containsKey(key)) {
                                int column;
                                for (column = 0; column < clear.size(); column++) {
                                    PDI columnPdi = (PDI) clear.get(column);
                                    if (pdi.p == columnPdi.p) {
                                        Integer index = new Integer(column);
                                        contains.put(key, index);
                                        break;
                                    }
                                    // A position starting strictly inside the left half of a
                                    // column belongs to it. Example: a column at p=100 with d=40
                                    // takes p=101 to 119, but not 120.
                                    if (pdi.p > columnPdi.p && pdi.p < columnPdi.p + columnPdi.d / 2) {
                                        Integer index = new Integer(column);
                                        contains.put(key, index);
                                        break;
                                    }
                                }
                                // Distance is the least of the four edge pairings; ties keep the
                                // lowest column. With no columns at all, the key maps to 0.
                                if (column == clear.size()) {
                                    // no direct match: take the column whose edges lie nearest
                                    int[] distances = new int[column];
                                    for (int j = 0; j < column; j++) {
                                        PDI columnPdi = (PDI) clear.get(j);
                                        distances[j] = Math.abs(pdi.p - columnPdi.p);
                                        int distance = Math.abs(pdi.p + pdi.d - columnPdi.p);
                                        if (distances[j] > distance) {
                                            distances[j] = distance;
                                        }
                                        int distance1 = Math.abs(pdi.p - columnPdi.p - columnPdi.d);
                                        if (distances[j] > distance1) {
                                            distances[j] = distance1;
                                        }
                                        int distance2 = Math.abs(pdi.p + pdi.d - columnPdi.p - columnPdi.d);
                                        if (distances[j] > distance2) {
                                            distances[j] = distance2;
                                        }
                                    }
                                    int nearest = 0;
                                    int minDistance = Integer.MAX_VALUE;
                                    for (int j = 0; j < column; j++) {
                                        if (distances[j] < minDistance) {
                                            nearest = j;
                                            minDistance = distances[j];
                                        }
                                    }
                                    Integer index = new Integer(nearest);
                                    contains.put(key, index);
                                }
                            }
                        }
                    }
                }
            }
            // The per-level lists are released here, so Z() runs once after all recording; a later
            // I(pdi, level) would fail on the null table.
            this.abs.clear();
            this.abs = null;
        }

        int Z(PDI pdi) {
            if (I == 1) {
                return 0;
            }
            // Only positions recorded through I(...) have an index; any other unboxes null and
            // throws.
            return (Integer) contains.get(pdi.p + "*" + pdi.d);
        }
    }

    class PDI {
        int p;
        int d;

        public PDI(int p, int d) {
            this.p = p;
            this.d = d;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof PDI) {
                PDI pdi = (PDI) o;
                if (pdi.p == p && pdi.d == d) {
                    return true;
                }
                return false;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Every instance hashes alike, which stays consistent with equals on p and d; hashed
            // lookups then compare entries by equals.
            return 0;
        }
    }

    /**
     * Equality is inherited, so it looks only at position and width, never at the index.
     */
    class ColExp extends PDI {
        int QOIV;

        public ColExp(int position, int width, int index) {
            super(position, width);
            QOIV = index;
        }
    }

    class IntegerContainer {
        private int[] QOIV;
        private int arraycopy = 0;

        private IntegerContainer() {}

        public IntegerContainer(int capacity) {
            this();
            QOIV = new int[capacity];
            QOIV = QOIV(QOIV, capacity);
        }

        public void add(int value) {
            // Values stay unique; a duplicate is found by linear scan and ignored.
            if (contains(value)) {
                return;
            }
            if (arraycopy < QOIV.length) {
                QOIV[arraycopy] = value;
            } else {
                // Capacity doubles when full; the constructor capacity must be at least 1, since
                // doubling 0 gives no room for the value.
                int[] grown = new int[QOIV.length * 2];
                int[] filled = QOIV(grown, grown.length);
                System.arraycopy(QOIV, 0, filled, 0, arraycopy);
                QOIV = filled;
                QOIV[arraycopy] = value;
            }
            arraycopy++;
        }

        public boolean contains(int value) {
            for (int i = 0; i < arraycopy; i++) {
                if (QOIV[i] == value) {
                    return true;
                }
            }
            return false;
        }

        void clear() {
            // Only filled slots are reset; the array keeps its grown length.
            QOIV = QOIV(QOIV, arraycopy);
            arraycopy = 0;
        }

        /**
         * Marks the first entries of the array as unused.
         */
        private int[] QOIV(int[] values, int count) {
            for (int i = 0; i < count; i++) {
                values[i] = -2;
            }
            return values;
        }
    }

    class PargarphValue {
        int x;
        int y;
        int w;
        int h;
        StringBuffer QOIV;
        boolean I;
        Object Z;

        public PargarphValue(int x, int y, int w, int h, String value, Object o) {
            set(x, y, w, h);
            QOIV = new StringBuffer(value);
            Z = o;
        }

        public PargarphValue(int x, int y, int w, int h, Object o) {
            set(x, y, w, h);
            // This constructor leaves the text buffer null, so getValue returns null and addValue
            // must not be called.
            I = true;
            Z = o;
        }

        private void set(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        public void addWidth(int width) {}

        public void addValue(String value) {
            QOIV.append(value);
        }

        public String getValue() {
            if (QOIV != null) {
                return QOIV.toString();
            }
            return null;
        }

        public void add(int width) {
            w += width;
        }
    }

    class PargarphValuePositionOb {
        int I;
        int Z;
        int C;
        int QOIV;
        Object B;
        boolean D;

        PargarphValuePositionOb(int first, int second, int third, int fourth, Object o, boolean flag) {
            I = first;
            Z = second;
            C = third;
            QOIV = fourth;
            B = o;
            D = flag;
        }
    }

    class FieldContainer {
        private Vector QOIV;
        private String add;
        private boolean addObject = true;
        private boolean append = false;
        private Vector clear;
        private DSField get;
        private int getHeight;

        public FieldContainer(DSField field, DSField field1) {
            QOIV = new Vector<>(2);
            addObject(field);
            addObject(field1);
        }

        public FieldContainer(DSField field, String value, int extraWidth) {
            add = field.toString() + " " + value;
            this.get = field;
            getHeight = ColumnedXls.this.getIntPropertyByName(field, "Width") + extraWidth;
            // In this mode text and width are final from the start, and addObject throws instead
            // of collecting.
            addObject = false;
            append = true;
        }

        public int getWidth() {
            if (addObject) {
                sort();
            }
            return getHeight;
        }

        public void addObject(DSField field) {
            if (append) {
                throw new RuntimeException("Can not invoke this method if Create this object with Constructor \"FieldContainer( DSField field, String v, int towW )\"");
            }
            QOIV.add(field);
        }

        public void addValue(String value, int width) {
            // In merge mode getString sorts first, so the value follows the joined field text.
            // Example: "A B" with value "C" and width 5 gives "A B C" and a width 5 larger.
            add = getString() + " " + value;
            getHeight += width;
        }

        public MergeFieldInfor getMergeInfor() {
            if (addObject) {
                sort();
            }
            MergeFieldInfor infor = new MergeFieldInfor(get);
            infor.setWidth(getHeight);
            return infor;
        }

        public String getString() {
            if (addObject) {
                sort();
            }
            return add;
        }

        /**
         * Groups the fields into rows by vertical overlap, orders each row by x and width,
         * then joins their text and sums their widths.
         */
        private void sort() {
            clear = new Vector<>();
            Vector firstRow = new Vector<>();
            clear.add(firstRow);
            for (int i = 0; i < QOIV.size(); i++) {
                DSField field = (DSField) QOIV.get(i);
                int top = field.getY();
                int bottom = field.getHeight() + top;
                int unplaced = 1;
                for (int r = 0; r < clear.size(); r++) {
                    Vector row = (Vector) clear.get(r);
                    if (row.isEmpty()) {
                        row.add(field);
                        unplaced = 0;
                        break;
                    }
                    // Each row is compared through its first field only, so later members never
                    // widen the row's vertical band.
                    DSField first = (DSField) row.get(0);
                    int rowTop = first.getY();
                    int rowBottom = first.getHeight() + rowTop;
                    if (top == rowTop) {
                        row.add(field);
                        unplaced = 0;
                        break;
                    }
                    // A field that fully covers, or lies fully inside, the first field's height
                    // joins the row whatever the overlap ratio.
                    if (top < rowTop && bottom >= rowBottom || rowTop < top && rowBottom >= bottom) {
                        row.add(field);
                        unplaced = 0;
                        break;
                    }
                    if (rowBottom > top && bottom > rowTop) {
                        int overlap;
                        int span;
                        if (top < rowTop) {
                            overlap = bottom - rowTop;
                            span = rowBottom - top;
                        } else {
                            overlap = rowBottom - top;
                            span = bottom - rowTop;
                        }
                        // A field joins on partial overlap only when the shared height exceeds the
                        // unshared height plus 40% of the combined span. Example: row 0-10 and
                        // field 1-11 give overlap 9 and span 11, and 9 > 2 + 4.4, so it joins;
                        // field 2-14 gives 8 against 6 + 5.6 and starts a new row.
                        if (overlap > span - overlap + span * 0.4) {
                            row.add(field);
                            unplaced = 0;
                            break;
                        }
                    }
                }
                if (unplaced != 0) {
                    Vector row = new Vector<>(1);
                    row.add(field);
                    // A new row goes before the first row whose first field starts lower, so rows
                    // stay ordered by top; otherwise it is appended.
                    int r = 0;
                    int size = clear.size();
                    for (; r < size; r++) {
                        if (top < ((DSField) ((Vector) clear.get(r)).get(0)).getY()) {
                            clear.insertElementAt(row, r);
                            break;
                        }
                    }
                    if (r == size) {
                        clear.add(row);
                    }
                }
            }
            for (int i = 0; i < clear.size(); i++) {
                Vector row = (Vector) clear.get(i);
                int size = row.size();
                Vector sorted = new Vector<>(size);
                for (int j = 0; j < size; j++) {
                    if (!sorted.isEmpty()) {
                        DSField field = (DSField) row.get(j);
                        int k = 0;
                        int sortedSize = sorted.size();
                        for (; k < sortedSize; k++) {
                            DSField other = (DSField) sorted.get(k);
                            // Within a row, fields are ordered by x, then the narrower first;
                            // fields with equal x and width keep their arrival order.
                            if (field.getX() < other.getX()) {
                                sorted.insertElementAt(field, k);
                                break;
                            }
                            if (field.getX() == other.getX() && field.getWidth() < other.getWidth()) {
                                sorted.insertElementAt(field, k);
                                break;
                            }
                        }
                        if (k == sortedSize) {
                            sorted.add(field);
                        }
                    } else {
                        sorted.add(row.get(j));
                    }
                }
                clear.set(i, sorted);
            }
            // The top-left field after sorting is the one merge info is built from. Both
            // constructors of this mode add two fields, so the first row is not empty here.
            get = (DSField) ((Vector) clear.get(0)).get(0);
            this.add = "";
            getHeight = 0;
            for (int i = 0; i < clear.size(); i++) {
                Vector row = (Vector) clear.get(i);
                for (int j = 0; j < row.size(); j++) {
                    if (i == 0 && j == 0) {
                        this.add = ((DSField) row.get(j)).toString();
                    } else {
                        this.add = this.add + " " + ((DSField) row.get(j)).toString();
                    }
                    getHeight += ColumnedXls.this.getIntPropertyByName((JRObjectResult) row.get(j), "Width");
                }
            }
            // The collected fields are dropped and the flag cleared, so sorting runs once and
            // later reads return the stored text and width.
            QOIV.clear();
            clear.clear();
            addObject = false;
        }
    }

    private boolean arraycopy = true;

    /**
     * Loads the columned report tool once.
     */
    private void getFormulars() {
        // The flag clears even when loading fails, so a failure is not retried and addLabel stays
        // null.
        if (arraycopy) {
            addLabel = (ExportColumnedTool) new ClassLoad().load();
            arraycopy = false;
        }
    }

    private class ClassLoad extends ClassLoader {
        Object load() {
            Object o = null;
            try {
                // The class is loaded by name through a new loader whose parent is the system
                // class loader and needs an accessible no-argument constructor; any failure is
                // logged and yields null.
                o = loadClass("jet.export.excel.ColumnedRptTool").newInstance();
            } catch (Exception e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, 2402110);
                }
            }
            return o;
        }
    }
}
