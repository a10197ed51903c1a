/*
 * Lays out report tables for CSV export. A table is registered only when its template passes
 * isNoRegister, and each table is laid out as soon as layout is asked for it. Cell colors,
 * sub-summaries and chart positions are switched off. Spans are computed only for fields and for
 * paragraphs that wrap a single field.
 */
package jet.export.excel.reLayout;

import java.util.Hashtable;
import java.util.List;

import jet.JRStopEngineException;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.export.relayout.table.exp.CsvTable;

public class CSVTableLayout extends BaseTableLayout implements CsvTable{
    public CSVTableLayout() {
    }

    public void register(DSTableObject table) {
        // Tables whose template fails isNoRegister are dropped here and never reach the base
        // registration.
        if (isNoRegister(table.getTemplate())){
            super.register(table);
        }
    }
    
    protected void registerTableCellColor(List conts) {
        // do nothing;
    }
    
    /**
     * Passes no info to the two-argument form. A JRStopEngineException is swallowed and gives
     * null, so callers must handle a null grid.
     */
    public Object[][] getTableObject(DSTableObject table) {
        try {
            return getTableObject(table, null);
        }catch(JRStopEngineException e){
            return null;
        }
    }

    protected int getObjSpan(int type, JRObjectResult ob, boolean row) {
        int sp = 1;
        // 0x100: field types, 262178: paragraph
        if((type & 0x100) == 256){
            DSField field = (DSField)ob;
            sp = getFieldSp(field, row);
        }else if(type == 262178){
            sp = getParagraphSp((DSParagraph)ob, row);
        }
        return sp;
    }

    protected void layout(DSTemplatible ob) {
        // The pending column count and cell table are removed as they are used, so a second call
        // for the same object passes nulls. Objects already held in tableExpTable are skipped.
        if (tableExpTable == null || !tableExpTable.containsKey(ob)) {
            layoutTable(ob, (Integer) tableCellColCountTable.remove(ob), (Hashtable) tableCellPsTable.remove(ob));
        }
    }

    protected boolean hasSummary(JRObjectResult child) {
        return false;
    }

    protected void getSubRSum(JRObjectResult child) {
        //do nothing.
    }

    protected int[] getChartIndex(JRObjectResult ob) {
        return null;
    }

    protected boolean treatSubSummary(JRObjectResult child,
            int level,
            int rowFirst,
            int rowLast) throws JRStopEngineException{
        return false;
    }

    /**
     * Only a paragraph with exactly one field child gets a span: that field's row or column index
     * plus one, so column index 3 gives 4. Any other paragraph spans 1.
     */
    int getParagraphSp(DSParagraph ds, boolean row) {
        int sp = 1;
        List l = ds.getChildren();
        if(l.size() == 1){
            JRObjectResult ob = (JRObjectResult)l.get(0);
            if((ob.getObjectType() & 0x100) == 256){
                if(row)
                    sp = getRowIndex(ob) + 1;
                else
                    sp = getColumnIndex(ob) + 1;
            }
        }
        return sp;
    }

}
