/*
 * Wraps one table cell's rectangle together with its DSTableCell and the child results that the
 * tool lets through to export. setChildren filters the given children, setCell attaches the cell,
 * and toRectCell turns the wrapper into a RectCellImp with the same bounds. copy makes a
 * placeholder marked invalid with the same rectangle.
 */
package jet.export.relayout.table.imp;

import java.util.List;
import java.util.Vector;

import jet.datastream.DSParagraph;
import jet.datastream.DSTableCell;
import jet.datastream.JRObjectResult;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.Tool;
import jet.export.util.CCUtil;

class CellWrapper extends RectInfo implements TableCellWrap 
{
    /**
     * False only for placeholders made by copy.
     */
    private boolean valid=true;
    /**
     * Stays null until setChildren runs; hasNoVisibleChildren treats null like an empty list.
     */
    private List children;
    private DSTableCell cell;
    private Tool tool;
    CellWrapper( int x, int y, int w, int h, Tool tool)
    {
        super( x, y, w, h);
        this.tool=tool;
    }
	void setCell(DSTableCell cell)
	{
		this.cell=cell;
	}
    public List getChildren() 
    {
        return children;
    }
    /**
     * Builds a new Vector rather than keeping the given list. It holds only results that the
     * tool's isExport accepts and leaves out paragraphs that have no children.
     */
    void setChildren(List children) 
    {
    	this.children = new Vector();
        for ( int i=0; i<children.size(); i++)
        {
            JRObjectResult r=(JRObjectResult)children.get( i);
            if ( tool.isExport( r) )
            {
                // skip empty paragraphs
                if(r.getObjectType()== 262178&&((DSParagraph)r).getChildren().size()==0)
                {
                    continue;
                }
                this.children.add(r);
            }
        }
    }
    boolean isValid()
    {
        return valid;
    }
    /**
     * The copy shares the tool but has no cell or children. It receives this wrapper's getRowSpan
     * and getColSpan values.
     */
    CellWrapper copy()
    {
        CellWrapper r= new CellWrapper(x, y, w, h, tool);
        r.valid=false;
        r.I(getRowSpan());
        r.Z(getColSpan());
        return r;
    }
    /**
     * Nothing in this class assigns it, so getPatternStyle returns 0.
     */
    private int patternStyle=0;
    
	/** 
	 * @see jet.export.relayout.table.TableCellWrap#getPatternStyle()
	 */
	public int getPatternStyle()
	{
		return patternStyle;
	}
    /**
     * True when every child is marked Invisible or there are no children at all.
     */
    boolean hasNoVisibleChildren()
    {
		if ( children==null || children.size()==0) return true;
		for ( int i = 0; i<children.size(); i++)
		{
			if ( isShown( (JRObjectResult)children.get( i))) return false;
		}
		return true;
	}
    private boolean isShown( JRObjectResult r)
    {
    	return !CCUtil.getBooleanPropertyByName( r, "Invisible");
    }
	RectCellImp toRectCell()
	{
		RectCellImp r= new RectCellImp( x, y, w, h);
		r.I( this.cell);
		this.I( r);
		return r;
	}
	public DSTableCell getDSCell()
	{
		return cell;
	}
	int getGridPosition( boolean b)
	{
		return this.cell.getGridX(); 
	}
	/**
	 * A cell of zero or negative height counts as an empty span, or of zero or negative width when
	 * isHeight is false; the cell must have been set.
	 */
	boolean isEmptySpan( boolean isHeight)
	{
		if ( isHeight) return cell.getHeight()<=0;
		return cell.getWidth()<=0;
	}
}
