/*
 * Lays out a table object as a two-dimensional array for CSV export, using the ExportBase
 * machinery with a VisibleRowTable built in mode 3 and no ExcelInfo. The group and formula hooks
 * and register are empty, so no subtotals or formulas are produced. Spans depend on the object
 * type: fields go through getFieldColSp, paragraphs through their single child, and everything
 * else spans one cell.
 */
package jet.export.relayout.table.imp;

import java.util.List;

import jet.JRStopEngineException;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSTableObject;
import jet.datastream.JRObjectResult;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.relayout.table.exp.CsvTable;
import jet.export.util.Cache;

public class CsvLayout extends ExportBase implements CsvTable 
{
	private Cache cache;

    public CsvLayout(Cache cache) {
        this.cache = cache;
    }

    /**
     * Returns null rather than passing the exception on when the engine is stopped during
     * createArray.
     */
    public Object[][] getTableObject( DSTableObject tableObject )
    {
    	VisibleRowTable rowTable = VisibleRowTable.getInstance( tableObject, cache, ( byte ) 3 );
    	try
    	{
    		return createArray( rowTable, null );
    	}
    	catch( JRStopEngineException e )
    	{
    		return null;
    	}
    }

    public void free() {
    }

    public void register( DSTableObject tableObject )
    {
    	
    }

    protected void addGroup( LogicObj rowObj, int level )
    {
    	
    }

    protected void handleGroup( int level )
    {
    	
    }

    protected boolean registerFormular( JRObjectResult child, int level, int row, int col )
    {
    	return false;
    }
    
    int getColSpan( int objectType, JRObjectResult result )
	{
		return getSpan( objectType, result, false );
	}
    
    int getRowSpan( int objectType, JRObjectResult result )
	{
		return getSpan( objectType, result, true );
	}

	/**
	 * b selects rows (true) or columns (false). The 0x100 field bit is tested first, then the
	 * paragraph type; anything else spans 1.
	 */
	private int getSpan( int objectType, JRObjectResult result, boolean b )
	{
		int span = -1;
		if ( ( objectType & 0x100 ) == 0x100 )
		{
			DSField field = ( DSField ) result;
			span = getFieldColSp( field, b );
		}
		else if ( objectType == 262178 )
		{
			DSParagraph masterParagraph = ( DSParagraph ) result;
			span = paragraphSpan( masterParagraph, b );
		}
		else
		{
			span = 1;
		}
		return span;
	}
	/**
	 * An empty paragraph spans 0. A paragraph whose single child is a field spans to that field's
	 * index plus one, so a field at column index 2 gives 3. Any other paragraph spans 1.
	 */
	private int paragraphSpan( DSParagraph paragraph, boolean isRow )
	{
		int span = 1;
		List list = paragraph.getChildren();
		int count = list.size();
		if( count == 0 )
		{
			span = 0;
		}
		else if( count == 1 )
		{
			JRObjectResult r = ( JRObjectResult ) list.get( 0 );
			int type = r.getObjectType();
			if( ( type & 0x100 ) == 0x100 )
			{
				if( isRow )
					span = getRowIndex( r ) + 1;
				else
					span = getColumnIndex( r ) + 1;
			}

		}
		return span;
	}
	
}
