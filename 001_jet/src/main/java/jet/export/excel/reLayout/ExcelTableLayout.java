/*
 * Lays out report tables for Excel export and, while registering cells, adds every color they use
 * to the shared worksheet palette. For charts it also builds chart info, or an error image, under
 * a position key. setCurrentInfo must run before chart colors are registered, because chartKey
 * reads the table and layer indexes and the shared fieldCounts map, and addChartColors writes into
 * chartErrors and chartInfos. Table layouts are held back until the first layout call, which runs
 * them all at once. Sub-summary questions are passed on to the ExcelFormular.
 */
package jet.export.excel.reLayout;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Image;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import jet.JRStopEngineException;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFormular;
import jet.export.excel.v7x.xlsAffix.ExcelChartWriter;
import jet.export.relayout.table.exp.ExcelTable;
import jet.export.util.CCUtil;
import jet.report.xls.GlobalWorksheet;
import jet.udos.JHyperLinkRslt;

public class ExcelTableLayout extends BaseTableLayout implements ExcelTable{
    /**
     * Cleared after the first layout call, so the pending tables are laid out only once for each
     * instance.
     */
    private boolean needsLayout = true;

    private ExcelFormular formular;
    private GlobalWorksheet worksheet;
    private String colorKey;
    private int tableIndex;
    private int layerIndex;
    private Hashtable fieldCounts;
    private Hashtable chartErrors;
    private Hashtable chartInfos;
    private ExcelCache cache;

    /**
     * The excel flag is accepted but not stored.
     */
    public ExcelTableLayout(ExcelFormular formular, GlobalWorksheet worksheet, boolean excel, String colorKey, ExcelCache cache) {
        this.formular = formular;
        this.worksheet = worksheet;
        this.colorKey = colorKey;
        this.cache = cache;
    }

    public Object[][] getTableObject(DSTableObject table, ExcelInfo info)throws JRStopEngineException{
        return super.getTableObject(table, info);
    }

    /**
     * Lays out every table still held in tableCellPsTable, then nulls both pending tables so that
     * later calls do nothing. Column counts are removed while cell tables are only read with get,
     * because the whole map is cleared afterwards.
     */
    private void layoutPending() {
        if(tableCellPsTable != null) {
            Enumeration enu = tableCellPsTable.keys();
            while(enu.hasMoreElements()){
                Object o = enu.nextElement();
                layoutTable(o,(Integer) tableCellColCountTable.remove(o), (Hashtable) tableCellPsTable.get(o));
            }
            tableCellPsTable.clear();
            tableCellPsTable = null;
            tableCellColCountTable = null;
        }
    }
    
    public void setCurrentInfo(int index, int layerIndex, Hashtable fieldCounts, Hashtable chartErrors, Hashtable chartInfos) {
        this.tableIndex = index;
        this.layerIndex = layerIndex;
        this.fieldCounts = fieldCounts;
        this.chartErrors = chartErrors;
        this.chartInfos = chartInfos;
    }

    /**
     * A null list counts as empty. Only objects the cache marks as exported add colors.
     */
    protected void registerTableCellColor(List conts) {
        int size = 0;
        if(conts != null)
            size = conts.size();
        for(int i = 0; i < size; i++){
            JRObjectResult ob = (JRObjectResult)conts.get(i);
            if(isExported(ob))
                appendColors(ob);
        }
    }

    private void registerContainerColors(DSContainer con) {
        List l = con.getChildren();
        for(int i = 0; i < l.size(); i++){
            JRObjectResult ob = (JRObjectResult)l.get(i);
            if(isExported(ob)) 
                appendColors(ob);
        }
    }

    private boolean isExported(JRObjectResult ob) {
        return cache.isExport(ob);
    }
    
    /**
     * Type bits are tested in a fixed order (container, chart, picture, field, then the exact type
     * 4096), and the first match wins. A paragraph with one child recurses into that child, an
     * empty paragraph adds nothing, and a paragraph with several children adds paragraph colors.
     * Other containers recurse through their children. Fields whose start line is -1 are skipped,
     * and among charts and pictures only types 71 and 129 add colors.
     */
    private void appendColors(JRObjectResult ob) {
        int type = ob.getObjectType();
        // 0x20: containers, 0x40: charts, 0x80: pictures, 0x100: fields
        if((type & 0x20) == 32){
            if(type == 262178){
                List l = ((DSParagraph)ob).getChildren();
                if(l.size() == 1){
                    appendColors((JRObjectResult)l.get(0));
                }else if(l.size() != 0){
                    addParagraphColors((DSParagraph)ob);
                }
            }else{
                registerContainerColors((DSContainer)ob);
            }
        }else if((type & 0x40) == 64){
            if(type == 71)
                addChartColors((DSChartPlatform)ob);
        }else if((type & 0x80) == 128){
            if(type == 129)
                addPictureColors((DSPicture)ob);
        }else if((type & 0x100) == 256 && ((DSField)ob).getStartLine() != -1){
            addFieldColors((DSField)ob);
        }else if(type == 4096){
            addVisibleColors((JRVisiableResult)ob);
        }else if(JRLog.isAd()){
            JRLog.print("Now, Can not treat this object : " + ob + " type is : " + type + " When export to excel");
        }
    }

    private void addParagraphColors(DSParagraph ob) {
        int[] res = paragraphColors(ob);
        for(int i = 0; i < 3; i++){
            if(res[i] != -1)
                worksheet.addColor(res[i]);
        }
    }

    /**
     * Slot 0 always holds black, slot 1 holds the background when one is set, and slot 2 stays -1,
     * so at most two colors are added.
     */
    private int[] paragraphColors(DSParagraph ob) {
        int[] colors = new int[3];
        Arrays.fill(colors, -1);
        Color fore = Color.black;
        Color back = getColorProperty(ob, "Background");
        colors[0] = toRgb(fore);
        if(back != null){
            colors[1] = toRgb(back);
        }
        return colors;
    }

    /**
     * A hyperlink result with no display image adds its foreground color, which toRgb requires to
     * be non-null, and its background if present. An image hyperlink or any other visible result
     * adds the constant 255 instead.
     */
    private void addVisibleColors(JRVisiableResult ob) {
        Color fore;
        Color back;
        if(ob instanceof JHyperLinkRslt){
            Image m_image = (Image)ob.getPropertyByName("displayImage").getObject();
            if(m_image == null) {
                fore = (Color)ob.getPropertyByName("foreground").getObject();
                back = (Color)ob.getPropertyByName("background").getObject();
                int rgb1 = toRgb(fore);
                worksheet.addColor(rgb1);
                if(back != null){
                    int rgb2 = toRgb(back);
                    worksheet.addColor(rgb2);
                }
            }else{
                worksheet.addColor(255);
            }
        }else{
            worksheet.addColor(255);
        }
    }

    private void addFieldColors(DSField ob) {
        int[] res = new int[3];
        int[] temp = fieldColors(ob);
        // Slots 0 and 2 of the cached field colors are always added; slot 1 is skipped when it is
        // -1.
        worksheet.addColor(temp[0]);
        if(temp[1] != -1)
            worksheet.addColor(temp[1]);
        worksheet.addColor(temp[2]);
    }

    private int[] fieldColors(DSField ob) {
        return cache.getFieldColor(ob);
    }

    private void addPictureColors(DSPicture ob) {
        int rgb = -1;
        Color c = getColorProperty(ob, "BorderColor");
        if(c != null) rgb = toRgb(c);
        if(rgb != -1){
            worksheet.addColor(rgb);
        }
    }

    private Color getColorProperty(JRObjectResult ob, String name) {
        return CCUtil.getColorPropertyByName(ob, name);
    }

    private int toRgb(Color c) {
        // For example, opaque red 0xFFFF0000 becomes 0x00FF0000.
        return c.getRGB() & 0x00FFFFFF; //remove alpha
    }

    private void addChartColors(DSChartPlatform ob) {
        // A fresh writer is made for each chart. An error stores the error image and success
        // stores the chart info, never both.
        ExcelChartWriter cw = new ExcelChartWriter(worksheet, colorKey, cache);
        String key = chartKey(ob);
        cw.createChartInfo(ob);
        if(cw.isError()) {
            chartErrors.put(key, cw.getErrorImage());
        } else {
            chartInfos.put(key, cw.getChartInfo());
        }
    }

    /**
     * The base key has the form template*table*x*y$layer, and the suffix counts earlier charts
     * with the same base key in fieldCounts. For template 2, table 0, x 10, y 20 and layer 1, the
     * first chart gets "2*0*10*20$1_0" and a second one at the same spot gets "2*0*10*20$1_1".
     * Counts persist for as long as the same map is passed to setCurrentInfo.
     */
    private String chartKey(DSChartPlatform ds) {
        int x = getIntProperty(ds, "X");
        int y = getIntProperty(ds, "Y");
        StringBuilder sb = new StringBuilder();
        sb.append(ds.getTemplateIndex()).append('*');
        sb.append(tableIndex).append('*');
        sb.append(x).append('*');
        sb.append(y).append('$');
        sb.append(layerIndex);
        String key = sb.toString();

        if(fieldCounts.get(key) != null){
            int count = ((Integer)fieldCounts.get(key)).intValue() + 1;
            fieldCounts.put(key, new Integer(count));
            return key + '_' + count;
        }else{
            fieldCounts.put(key, new Integer(0));
            return key + '_' + 0;
        }
    }

    private int getIntProperty(JRObjectResult ob, String name) {
        return CCUtil.getIntPropertyByName(ob, name);
    }

    public void free() {
    }

    /**
     * A single field child uses getFieldSp. A single picture-type or type-71 child spans to its
     * index plus its RowNumber or ColumnNumber, so row index 2 with RowNumber 3 gives 5. Anything
     * else spans 1.
     */
    protected int getParagraphSp(DSParagraph ds, boolean row) {
        int sp = 1;
        List l = ds.getChildren();
        if(l.size() == 1){
            JRObjectResult ob = (JRObjectResult)l.get(0);
            int type = ob.getObjectType();
            if((type & 0x100) == 256){
                sp = getFieldSp((DSField)ob, row);
            }else if(((type & 0x80) == 128)
                || type == 71){
                if(row)
                    sp = getRowIndex(ob) + getRowNumber(ob);
                else
                    sp = getColumnIndex(ob) + getColumnNumber(ob);
            }
        }
        return sp;
    }

    protected int getObjSpan(int type, JRObjectResult ob, boolean row) {
        int sp = 1;
        // Applies the same rule as getParagraphSp to the object itself; a paragraph is handed to
        // getParagraphSp.
        if((type & 0x100) == 256){
            DSField field = (DSField)ob;
            sp = getFieldSp(field, row);
        }else if(((type & 0x80) == 128)
                || type == 71){
            if(row)
                sp = getRowIndex(ob) + getRowNumber(ob);
            else
                sp = getColumnIndex(ob) + getColumnNumber(ob);
        }else if(type == 262178){
            sp = getParagraphSp((DSParagraph)ob, row);
        }
        return sp;
    }

    private int getRowNumber(JRObjectResult ob) {
        // The property value goes through shortValue before it is widened back to int.
        Number i = (Number)ob.getPropertyByName(
                "RowNumber").getObject();
        return i.shortValue();
    }
    
    private int getColumnNumber(JRObjectResult ob) {
        Number i = (Number)ob.getPropertyByName(
                "ColumnNumber").getObject();
        return i.shortValue();
    }

    protected void layout(DSTemplatible ob) {
        // Whichever object triggers it, the first call lays out every pending table.
        if(needsLayout){
            layoutPending();
            needsLayout = false;
        }
    }

    protected boolean hasSummary(JRObjectResult child) {
        return formular.hasSubSummary(child);
    }

    protected void getSubRSum(JRObjectResult child) {
        formular.getSubRSum(child);
    }

    protected int[] getChartIndex(JRObjectResult ob) {
        // Order is column index, row index, column count, row count.
        int[] arr = new int[4];
        arr[0] = getColumnIndex(ob);
        arr[1] = getRowIndex(ob);
        arr[2] = getColumnNumber(ob);
        arr[3] = getRowNumber(ob);
        return arr;
    }

    protected boolean treatSubSummary(JRObjectResult child, int level, int rowFirst, int rowLast) throws JRStopEngineException{
        return formular.treatSubSummary(child, level, rowFirst, rowLast);
    }
 
}
