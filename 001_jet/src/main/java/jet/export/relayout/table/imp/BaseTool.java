/*
 * Decides which report result objects take part in table export and reads their visibility,
 * background and border properties. A tool holds one Cache, and when the constructor gets none,
 * the inner NullCache takes its place. Subclasses supply isCompressRow and may narrow isExport.
 * setIsBegin sets the isBegin flag that they consult. Property reads come in two kinds: getters
 * backed by CCUtil, and getNew... getters that take a property object directly and cast its value.
 */
package jet.export.relayout.table.imp;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.File;

import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.relayout.table.Tool;
import jet.export.util.CCUtil;
import jet.export.util.Cache;
import jet.util.Propertiable;

abstract class BaseTool implements Tool {

    /**
     * Stands in when no cache is given: it offers no temporary storage, clear does nothing, it
     * reports no paragraph container, and it takes renders straight from the field.
     */
    class NullCache implements Cache 
    {
    	
        /** 
         * 
         * @see jet.export.util.Cache#getTemporaryPath() 
         */
        public File getTemporaryPath() 
        {
            return null;
        }

        /** 
         * 
         * @see jet.export.util.Cache#getNextTemporaryFile() 
         */
        public File getNextTemporaryFile() 
        {
            return null;
        }

        /** 
         * 
         * @see jet.export.util.Cache#clear() 
         */
        public void clear() 
        {
        }

        /** 
         * 
         * @see jet.export.util.Cache#getRender(jet.datastream.DSField) 
         */
        public Render getRender(DSField field) 
        {
        	return field.getRender();
        }

		/** 
		 * @see jet.export.util.Cache#hasContainer(jet.datastream.DSParagraph)
		 */
		public boolean hasContainer(DSParagraph para) 
		{
			return false;
		}

		/**
		 * A field with no renderType property counts as text; when the property is present, its
		 * value must be an Integer.
		 */
		public boolean isTextField(DSField f)
		{
			Propertiable porp=f.getPropertyByName( "renderType");
			if ( porp!=null)
			{
				int type= ( ( Integer) porp.getObject()).intValue();
				// render types 0 and 4 are treated as text
				return type==0 || type==4;
			}
			return true;
		}
    } 
    protected Cache exportCache;
    BaseTool( Cache exportCache)
    {
        if ( exportCache==null)
        {
            this.exportCache=new NullCache();
        }
        else
        {
            this.exportCache= exportCache;
        }
    }
    private int toPixel( int v,int unit)
    {
    	return Unit.convertUnitToPixel( v,unit);
    }
    /**
     * An object marked Invisible is never exported. Results of types 33, 37 and 45 are cast to
     * DSSubReport and rejected when in error.
     */
    public boolean isExport ( JRObjectResult r)
    {
        boolean export=false;
        int type = r.getObjectType ();
        if ( ! getBooleanProperty( r, "Invisible"))
        {
	        switch ( type)
			{
				case 33:
				case 37:
				case 45:
	                if ( ( ( DSSubReport)r).isError())
	                {
	                    return false;
	                }
			}
		
		
	        // Visible results need a positive width and height, except the paragraph type; a
	        // rejected one is traced at log level 3 with its type and size.
	        if ( r instanceof JRVisiableResult)
	        {
	            export = ( (JRVisiableResult)r).getWidth()>0 && ( (JRVisiableResult)r).getHeight()>0;
	            if ( !export)
	            {
	                // paragraphs are exported even without a size
	                if ( type==262178)
	                {
	                    export=true;
	                }
	                if ( ! export && JRLog.isError( 3))
		            {
		                JRLog.trace( 3, 2402204, String.valueOf( ( (JRVisiableResult)r).getObjectType()));
		                JRLog.trace( 3, 2402205, ( (JRVisiableResult) r).getWidth()+ "*" + ( (JRVisiableResult)r).getHeight());
		            }
	            }
	        }
	        else
	        {
	            // A result that is not visible is exported only when its type has the 0x10 bit:
	            // 0x30 passes, 0x20 does not.
	            export = ( type & 0x10)==0x10;
	        }
        }
        return export;
    }

    protected boolean getBooleanProperty(JRObjectResult r, String name)
	{
		return CCUtil.getBooleanPropertyByName(r, name);
	}
    /**
     * Unlike the CCUtil getters, the getNew... methods use the property object directly, so the
     * property must exist and hold the cast type; otherwise a NullPointerException or
     * ClassCastException follows.
     */
    protected boolean getNewBoolean( JRObjectResult r, String name)
    {
    	return ( ( Boolean)r.getPropertyByName( name).getObject()).booleanValue();
    }   
    
    protected String getStringProperty(JRVisiableResult r, String name)
	{
		return CCUtil.getStringPropertyByName(r, name);
	}
    protected String getNewStringProperty( JRVisiableResult r, String name)
    {
    	return ( String)r.getPropertyByName( name).getObject();
    }
	
	protected int getIntProperty(JRObjectResult r, String name)
	{
		return CCUtil.getIntPropertyByName(r, name);
	}
	protected int getNewIntProperty( JRVisiableResult r, String name)
    {
    	return ( ( Number)r.getPropertyByName( name).getObject()).intValue();
    }
	protected Color getColorProperty(JRObjectResult r, String name)
	{
		return CCUtil.getColorPropertyByName(r, name);
	}
	protected Color getNewColorProperty( JRVisiableResult r, String name)
    {
    	return ( Color)r.getPropertyByName( name).getObject();
    }
    
	public boolean isExist( JRVisiableResult r, String name)
	{
		return r.getPropertyByName( name)!=null;
	}
    /**
     * All three key arrays list the sides in the same order (top, left, bottom, right), so one
     * index names the same side in each; the dir arguments below use these indices.
     */
    private static final String[] BORDER_LINE_KEYS = new String[]{ "TopLine", "LeftLine", "BottomLine", "RightLine"};
    protected static final String[] BORDER_WIDTH_KEYS = new String[]{ "border-top-width", "border-left-width", "border-bottom-width", "border-right-width"};    
    protected static final String[] BORDER_COLOR_KEYS = new String[]{ "border-top-color", "border-left-color", "border-bottom-color", "border-right-color"};
    /**
     * When the top border color key exists, all four colors are read per side; otherwise the
     * single BorderColor value fills every side.
     */
    public Color[] getBorderColor( JRVisiableResult r)
    {
    	Color c[]=new Color[ 4];
    	if ( isExist( r, BORDER_COLOR_KEYS[ 0]))
    	{
    		for ( int i = 0; i<4; i++)
			{
		    	c[ i]=getNewColorProperty( r, BORDER_COLOR_KEYS[ i]);
			}
    	}
    	else
    	{
	    	Color tmp=getColorProperty( r, "BorderColor");
	    	for ( int i = 0; i<4; i++)
			{
		    	c[ i]=tmp;
			}
    	}
    	return c;
    }
    

	/**
	 * Chooses between per-side widths and the single BorderWidth by the same test as
	 * getBorderColor, the presence of the top border color key.
	 */
	public int[] getBorderWidth( JRVisiableResult r)
	{
    	int w[]=new int[ 4];
    	if ( isExist( r, BORDER_COLOR_KEYS[0]))
    	{
    		for ( int i = 0; i<4; i++)
			{
		    	w[ i]=getNewIntProperty( r, BORDER_WIDTH_KEYS[ i]);
			}
    	}
    	else
    	{
	    	int tmp=getIntProperty( r, "BorderWidth");
	    	for ( int i = 0; i<4; i++)
			{
		    	w[ i]=tmp;
			}
    	}
    	return w;
    }
    
	/**
	 * With the flag set, reads the color for side dir (0 to 3); otherwise reads the shared
	 * BorderColor whatever dir is.
	 */
	public Color getBorderColor( JRVisiableResult r, int dir, boolean o2nBycoordinate)
	{
		if ( o2nBycoordinate) return getNewColorProperty( r, BORDER_COLOR_KEYS[ dir]);
		return getColorProperty( r, "BorderColor");	
	}
	
	public int getBorderWidth( JRVisiableResult r, int dir, boolean b)
	{
		if ( b) return getNewIntProperty( r, BORDER_WIDTH_KEYS[ dir]);
		return getIntProperty( r, "BorderWidth");		
	}
	
	public int[] getBorderStyle( JRVisiableResult r)
	{
	    int[] ls= new int[ 4];
	    for ( int i = 0; i<4; i++)
		{
	    	    ls[ i]=getIntProperty( r, BORDER_LINE_KEYS[ i]);
		}
	    return ls;
	}
	
	public Color getBackGround( JRObjectResult r)
	{
	    return CCUtil.getColorPropertyByName( r, "Background");
	}
    
	public boolean isVisible(JRObjectResult r)
	{
		return !CCUtil.getBooleanPropertyByName(r, "Invisible");
	}
	
	public abstract boolean isCompressRow( DSTableRow r);
	
	/**
	 * Starts true; while it is true, CsvTool and ExcelTool never compress a row.
	 */
	protected boolean isBegin=true;
	public void setIsBegin( boolean v)
	{
	    this.isBegin=v;
	}

	/** 
	 * @see jet.export.relayout.table.Tool#getRoundWH(int, int, int, int)
	 */
	public int getRoundWH(int wh, int x, int w, int unit) 
	{
		
		// Converts both edges to pixels and the difference back to units. If x maps to 3 pixels
		// and x + w to 8, the result is the unit value of 5 pixels, so cells that share an edge
		// add up without gaps.
		return toUnit(toPixel(x + w, unit)-toPixel(x, unit), unit) ;
	}
	private int toUnit( int pixel, int unit)
	{
		return Unit.convertPixelToUnit(pixel, unit);
	}
}
