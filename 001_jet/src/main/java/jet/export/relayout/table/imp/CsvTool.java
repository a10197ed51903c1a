/*
 * Tool for CSV export. After the beginning it compresses rows whose RepeatHeaderForTxt property is
 * false. It exports an object only if the base checks pass and its ExportToCSV property is true.
 */
package jet.export.relayout.table.imp;

import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.export.util.CCUtil;
import jet.export.util.Cache;
import jet.util.Propertiable;

public class CsvTool extends BaseTool
{
    public CsvTool( Cache cache )
    {
        super( cache );
    }

    public boolean isCompressRow( DSTableRow row )
    {
        if( isBegin )
            return false;
        // A row without this property is never compressed.
        Propertiable prop = row.getPropertyByName( "RepeatHeaderForTxt" );
        if( prop != null )
        {
            return !( ( Boolean ) prop.getObject() ).booleanValue();
        }
        return false;
    }
    public boolean isExport(JRObjectResult r)
	{
		boolean export = super.isExport(r);
		if (export)
    		return CCUtil.getBooleanPropertyByName(r, "ExportToCSV");
		return export;
	}
}
