/*
 * Tool for Excel export. It requires the cache to be an ExcelCache and lets that cache alone
 * decide what is exported. After the beginning it compresses rows whose RepeatHeaderForExcel
 * property is false.
 */
package jet.export.relayout.table.imp;

import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.export.excel.ExcelCache;
import jet.export.util.Cache;
import jet.util.Propertiable;

public class ExcelTool extends BaseTool{
    private ExcelCache excelCache;
    public ExcelTool( Cache cache)
    {
        super( cache);
        // A cache of another type fails here with a ClassCastException; a null cache leaves
        // excelCache null, so isExport would then throw.
        this.excelCache=(ExcelCache)cache;
    }

    public boolean isCompressRow( DSTableRow row) 
    {
        if ( isBegin)
            return false;
        Propertiable prop=row.getPropertyByName( "RepeatHeaderForExcel");
        if ( prop!=null)
        {
            return !((Boolean)prop.getObject()).booleanValue();
        }
        return false;
    }


    public boolean isExport(JRObjectResult r) {
        return excelCache.isExport( r);
    }

}
