/*
 * Prepares table objects for Excel export. It computes cell spans, registers in the worksheet
 * palette every color the table will use, builds chart information and ties group rows to subtotal
 * formulas. setCurrentInfo must supply the sequence, the style index and the three shared tables
 * before register walks the rows, because chart keys and chart results are written into them.
 * getTableObject stores the table so that hasSummary can ask the ExcelFormular about it; free
 * drops it again, and initial clears the groups collected per level.
 */
package jet.export.relayout.table.imp;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jet.JRStopEngineException;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFormular;
import jet.export.excel.reLayout.ExcelInfo;
import jet.export.excel.v7x.xlsAffix.ExcelChartWriter;
import jet.export.relayout.table.LogicGroup;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.relayout.table.exp.ExcelTable;
import jet.export.util.CCUtil;
import jet.report.xls.GlobalWorksheet;
import jet.udos.JHyperLinkRslt;

public class ExcelLayout extends ExportBase implements ExcelTable
{
	private ExcelFormular formular;
	private GlobalWorksheet worksheet;
	private String chartPrefix;
	private int sequence;
	private int styleIndex;
	private Hashtable chartCounts;
	private Hashtable errorImages;
	private Hashtable chartInfos;
	private ExcelCache cache;
	private Hashtable groupsByLevel = new Hashtable();
	private DSTableObject tableObject;

	public ExcelLayout( ExcelFormular formular, GlobalWorksheet worksheet,
			boolean repeatHeader, String chartPrefix, ExcelCache cache )
	{
		this.formular = formular;
		this.worksheet = worksheet;
		this.chartPrefix = chartPrefix;
		this.cache = cache;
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
	 * b selects rows (true) or columns (false). Fields use getFieldColSp. Objects with the 0x80
	 * bit, or of type 71, span to their index plus their RowNumber or ColumnNumber: column index 2
	 * with ColumnNumber 3 gives 5. Paragraphs defer to their child, and everything else spans 1.
	 */
	private int getSpan( int objectType, JRObjectResult result, boolean b )
	{
		int span = -1;
		if ( ( objectType & 0x100 ) == 0x100 )
		{
			DSField field = ( DSField ) result;
			span = getFieldColSp( field, b );
		}
		else if (	( objectType & 0x80 ) == 0x80 ||
					objectType == 71				
				)
		{
			if ( b )
			{
				span = getRowIndex( result ) + rowNumber( result );
			}
			else
			{
				span = getColumnIndex( result ) + columnNumber( result );
			}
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
	 * Only a paragraph with exactly one child, where that child is a field, a 0x80 object or type
	 * 71, can span other than 1; an empty paragraph also gives 1.
	 */
	private int paragraphSpan( DSParagraph paragraph, boolean b )
	{
		int span = 1;
		List list = paragraph.getChildren();
		if ( list.size() == 1 )
		{
			JRObjectResult r = ( JRObjectResult ) list.get( 0 );
			int type = r.getObjectType();
			if ( (  type & 0x100 ) == 0x100 )
			{
				DSField field = ( DSField ) r;
				span = getFieldColSp( field, b );
			}
			else if (	( type & 0x80 ) == 0x80 ||
						type == 71				
					)
			{
				if ( b )
				{
					span = getRowIndex( r ) + rowNumber( r );
				}
				else
				{
					span = getColumnIndex( r ) + columnNumber( r );
				}
			}
			
		}
		return span;
	}

	/**
	 * Read through shortValue, so values outside the short range wrap; the property must exist.
	 */
	private int rowNumber( JRObjectResult r )
	{
		return ( ( Number ) r.getPropertyByName( "RowNumber" ).getObject() ).shortValue();
	}

	private int columnNumber( JRObjectResult r )
	{
		return ( ( Number ) r.getPropertyByName( "ColumnNumber" ).getObject() ).shortValue();
	}

	public void free()
	{
		tableObject = null;
	}

	public void setCurrentInfo( int sequence, int styleIndex, Hashtable chartCounts,
			Hashtable errorImages, Hashtable chartInfos )
	{
		this.sequence = sequence;
		this.styleIndex = styleIndex;
		this.chartCounts = chartCounts;
		this.errorImages = errorImages;
		this.chartInfos = chartInfos;
	}

	/**
	 * Walks the table's rows before layout so that every color of an exportable cell reaches the
	 * worksheet palette. Entries whose type has all the 0x2c bits set are skipped, and the rest
	 * are read as DSTableRow.
	 */
	public void register( DSTableObject tableObject )
	{
		List rows = tableObject.getChildren();
		for ( int i = 0; i < rows.size(); i++ )
		{
			JRObjectResult r = ( JRObjectResult ) rows.get( i );
			if ( isRowType( r ) )
			{
				continue;
			}
			DSTableRow row = ( DSTableRow ) r;
			registerTableCellColor( row.getChildren() );
		}
	}

	/**
	 * A null list is treated as empty; children that the cache does not export add no colors.
	 */
	protected void registerTableCellColor( List list )
	{
		int size = 0;
		if ( list != null )
		{
			size = list.size();
		}
		for ( int i = 0; i < size; i++ )
		{
			JRObjectResult ec = ( JRObjectResult ) list.get( i );
			if( cache.isExport( ec ) )
				collectColors( ec );
		}
	}

	/**
	 * Flag bits are tested in the order 0x20, 0x40, 0x80, 0x100, so a type carrying several of
	 * them takes the first branch. A paragraph with one child is treated as that child, one with
	 * several children adds its own colors, and an empty one adds nothing. Within the 0x40 and
	 * 0x80 branches only types 71 and 129 act. Fields need a start line other than -1, and types
	 * that match nothing are only logged.
	 */
	private void collectColors( JRObjectResult r )
	{
		int type = r.getObjectType();
		if ( ( type & 0x20 ) == 0x20 )
		{
			if ( type == 262178 )
			{
				DSParagraph para = ( DSParagraph ) r;
				List children = para.getChildren();
				if ( children.size() == 1 )
				{
					collectColors( ( JRObjectResult ) children.get( 0 ) );
				}
				else if( children.size() != 0 )
				{
					addParagraphColors( para );
				}
				
			}
			else
			{
				collectContainerColors( ( DSContainer ) r );
			}
		}
		else if ( ( type & 0x40 ) == 0x40 )
		{
			if ( type == 71 )
			{
				collectChart( ( DSChartPlatform ) r );
			}
		}
		else if ( ( type & 0x80 ) == 0x80 )
		{
			if ( type == 129 )
			{
				addPictureColor( ( DSPicture ) r );
			}

		}
		else if ( ( type & 0x100 ) == 0x100 && ( ( DSField ) r ).getStartLine() != -1 )
		{
			addFieldColors( ( DSField ) r );
		}
		else if( type == 4096 )
		{
			addHyperlinkColor( ( JRVisiableResult)r );
		}
		else
		{
			if ( JRLog.isAd() )
			{
				JRLog.print( "Now, Can not treat this object : " + r + " type is : " + type + " When export to excel" );
			}
		}
	}

	/**
	 * A failed chart stores its error image and a working chart stores its chart info, both under
	 * the same key in the tables given to setCurrentInfo.
	 */
	private void collectChart( DSChartPlatform chart )
	{
		ExcelChartWriter chartWriter = new ExcelChartWriter( worksheet,  chartPrefix, cache );
		String chartKey = chartKey( chart );
		chartWriter.createChartInfo( chart );
		if ( chartWriter.isError() )
		{
			errorImages.put( chartKey, chartWriter.getErrorImage() );
		}
		else
		{
			chartInfos.put( chartKey, chartWriter.getChartInfo() );
		}
	}

	// key made of template, position and style, plus an occurrence counter
	private String chartKey( DSChartPlatform chart )
	{
		int x = readIntProperty( chart, "X" );
		int y = readIntProperty( chart, "Y" );
		// Template 4, sequence 1, X 10, Y 20 and style 2 give 4*1*10*20$2. Its first use returns
		// 4*1*10*20$2_0 and the next 4*1*10*20$2_1, because chartCounts keeps the last suffix for
		// each base key.
		String temp = "" + chart.getTemplateIndex() + '*' + sequence + '*' + x + '*' + y + '$' + styleIndex;
		String s = temp;
		
		if ( chartCounts.get( temp ) != null )
		{
			int v = ( ( Integer ) chartCounts.get( temp ) ).intValue() + 1;
			chartCounts.put( temp, new Integer( v ) );
			s = temp + '_' + v;
		}
		else
		{
			chartCounts.put( temp, new Integer( 0 ) );
			s = temp + '_' + 0;
		}
		return s;
	}

	private int readIntProperty( JRObjectResult r, String name )
	{
		return CCUtil.getIntPropertyByName(r, name);
	}

	private void collectContainerColors( DSContainer container )
	{
		List list = container.getChildren();
		for ( int i = 0; i < list.size(); i++ )
		{
			JRObjectResult r = ( JRObjectResult ) list.get( i );
			if( cache.isExport( r ) )
				collectColors( r );
		}
	}

	/**
	 * paragraphColors fills only slots 0 and 1, so slot 2 is always passed over by the -1 test.
	 */
	private void addParagraphColors( DSParagraph para )
	{
		int[] colors = paragraphColors( para );
		for ( int i = 0; i < 3; i++ )
		{
			if ( colors[i] != -1 )
			{
				worksheet.addColor( colors[i] );
			}
		}
	}

	private int[] paragraphColors( DSParagraph para )
	{
		int[] colors = new int[] {
				-1, -1, -1
		};
		// A paragraph with several children always registers black as its foreground; its
		// background is added only when set.
		Color foreground = Color.black;
		Color background = colorProperty( para, "Background" );
		colors[0] = toRgb( foreground );
		if ( background != null )
		{
			colors[1] = toRgb( background );
		}
		return colors;
	}

	private Color colorProperty( JRObjectResult r, String name )
	{
		return CCUtil.getColorPropertyByName(r, name);
	}

	/**
	 * Drops the alpha byte, so opaque red 0xFFFF0000 becomes 0xFF0000.
	 */
	private int toRgb( Color color )
	{
		return color.getRGB() & 0xffffff;
	}

	private boolean isRowType( JRObjectResult r )
	{
		return ( r.getObjectType() & 0x2c ) == 0x2c;
	}

	public Object[][] getTableObject( DSTableObject tableObject, ExcelInfo exInfo ) throws JRStopEngineException
	{
		VisibleRowTable rowTable = VisibleRowTable.getInstance( tableObject, cache, ( byte ) 1 );
		this.tableObject = tableObject;
		return createArray( rowTable, exInfo );
	}
	
	protected boolean hasSummary()
	{
		return formular.hasSubSummary( tableObject );
	}

	private int[] fieldColors( DSField field )
	{
		return cache.getFieldColor( field );
	}

	/**
	 * Only the border color is registered; a picture without BorderColor adds nothing.
	 */
	private void addPictureColor( DSPicture pic )
	{
		int borderColor = -1;
		Color border = colorProperty( pic, "BorderColor" );
		if ( border != null )
		{
			borderColor = toRgb( border );
		}
		if ( borderColor != -1 )
		{
			worksheet.addColor( borderColor );
		}
	}
	
	/**
	 * A JHyperLinkRslt without a display image adds its foreground, which must be a non-null
	 * Color, and its background if set; every other case adds the fixed value 0xff.
	 */
	private void addHyperlinkColor( JRVisiableResult hyperlink )
	{
		if( hyperlink instanceof JHyperLinkRslt )
		{
			Image image = ( Image ) hyperlink.getPropertyByName( "displayImage" ).getObject();
			if( image == null )
			{
				Color foreground = ( Color ) hyperlink.getPropertyByName( "foreground" ).getObject();
				Color background = ( Color ) hyperlink.getPropertyByName( "background" ).getObject();
				int foregroundValue = toRgb( foreground );
				worksheet.addColor( foregroundValue );
				if ( background != null )
				{
					int bgcolor = toRgb( background );
					worksheet.addColor( bgcolor );
				}
			}
			else
			{
				worksheet.addColor( 0xff );
			}
		}
		else
		{
			worksheet.addColor( 0xff );
		}
	}
	
	/**
	 * Slots 0 and 2 of the cache's field colors are always added; slot 1 is added only when it is
	 * not -1.
	 */
	private void addFieldColors( DSField field )
	{
		int[] colors = new int[3];
		int[] fieldColors = fieldColors( field );
		worksheet.addColor( fieldColors[0] );
		if ( fieldColors[1] != -1 )
		{
			worksheet.addColor( fieldColors[1] );
		}
		worksheet.addColor( fieldColors[2] );
	}

	protected void initial()
	{
		super.initial();
		groupsByLevel.clear();
	}

	/**
	 * Collects the DSGroup of each group row under its nesting level so that handleGroup can later
	 * request the subtotal of every group at that level; rowObj must be a LogicGroup.
	 */
	protected void addGroup( LogicObj rowObj, int level )
	{
		Integer key = new Integer( level );
		List rows = ( List ) groupsByLevel.get( key );
		if ( rows == null )
		{
			rows = new ArrayList();
		}
		rows.add( ( ( LogicGroup ) rowObj ).getGroup() );
		groupsByLevel.put( key, rows );
	}

	/**
	 * Does nothing when the current table has no subtotal summary or when no group was collected
	 * at this level.
	 */
	protected void handleGroup( int level )
	{
		if (hasSummary())
		{
			Integer key = new Integer( level );
			List rows = ( List ) groupsByLevel.get( key );
			if ( rows == null )
			{
				return;
			}
			for ( int i = 0; i < rows.size(); i++ )
			{
				DSGroup group = ( DSGroup ) rows.get( i );
				formular.getSubRSum( group );
			}
		}
	}

	/**
	 * Passes the child with its level, row and column to the formular only when the table has a
	 * subtotal summary; otherwise returns false.
	 */
	protected boolean registerFormular( JRObjectResult child, int level, int row, int col ) throws JRStopEngineException
	{
		if (hasSummary())
		{
			return formular.treatSubSummary( child, level, row, col );
		}
		return false;
	}
}
