package jet.export.excel.v7x;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.excel.v7x.xlsAffix.Cell;
import jet.export.excel.v7x.xlsAffix.CellCol;
import jet.export.excel.v7x.xlsAffix.CellRow;
import jet.export.excel.v7x.xlsAffix.ReadyTextCell;
import jet.export.excel.v7x.xlsAffix.TableCol;
import jet.export.excel.v7x.xlsAffix.TableRow;
import jet.export.util.CCUtil;

/**
 * Flattens a report's data-stream containers into two-dimensional object grids for the
 * column-based export, and keeps separate layout state for each subreport.
 */
class ColumnedXls extends ExportToXls1 {
    private boolean       FALSE       = false;
    private boolean[][]   J           = null;
    private int[]         TRUE;
    private short[]       Z;
    private Object[][]    add         = null;
    private Object[][]    addCell     = null;
    private Stack         addChart;
    private Stack         addColor;
    private Vector         addElement=new Vector(2);
    
    
    
    /**
     * A run of paragraph content with its position, size and the object it came from; text runs
     * are merged here until a non-text item breaks the run.
     */
    class PargarphValue{
    	int x,y,w,h;
    	StringBuffer text;
    	boolean positioned;
		Object source;
    	public PargarphValue(int x,int y,int w,int h,String text,Object src){
    		set(x,y,w,h);
    		this.text = new StringBuffer(text);
    		source = src;
    	}

    	/**
    	 * Builds a positioned entry that carries no text, so getValue returns null for it and
    	 * addValue must not be called on it.
    	 */
    	public PargarphValue(int x,int y,int w,int h ,Object src){
    		set(x,y,w,h);
    		positioned = true;
    		source = src;
    	}
		private void set(int x, int y, int w, int h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}
		public void addWidth(int globalWidth) {
		}
		public void addValue(String text) {
			 this.text.append(text);
		}
		/**
		 * Returns null for entries made by the positioned constructor.
		 */
		public String getValue() {
			 if(text != null){
				 return text.toString();
			 }
			 return null;
		}
		public void add(int xSize) {
			this.w+= xSize;
		}
    }    

    
    /**
     * A paragraph item placed by explicit row and column instead of by x order; span is -1 when no
     * span is given, and extra holds the height.
     */
    class PargarphValuePositionOb{
    	int row,column,span,extra;
    	Object obj;
    	boolean picture;

		PargarphValuePositionOb(int row,int column,int span,int height,Object ob, boolean picture) {
			this.row=row;
			this.column=column;
			this.span=span;
			this.extra= height;
			this.obj=ob;
			this.picture = picture;
		}
	}
    

    /**
     * Builds a grid of row-major cells from the children of the container and returns null when it
     * has no children; G ends up as the widest filled row count.
     */
    private Object[][] TRUE(DSContainer container) {

        int                     hide      = 13653;

        List                    children  = container.getChildren();
        if (children.size() == 0 ) {
            return null;
        }

        CellRow                 row       = new CellRow(1024);
        CellCol                 col       = new CellCol(1024);
        Cell                    cell      = null;
        boolean                 flag      = true;

        DSParameterForm   form      = null;

        JRObjectResult    out       = null;
        DSField            ds        = null;
        JRVisiableResult dd        = null;

        // A parameter form may add its title as one extra cell of type 5, ahead of the child
        // cells.
        if (container instanceof DSParameterForm) {
            form = (DSParameterForm) container;

            if ( getNewBoolean(form, "IsShowTitle") ) {
                Rectangle title = form.getTitleRec();
                int         x          = title.x;
                int         width      = title.width;
                Color       bkground   = getNewColorProperty(form, "TitleBackground");
                Color       font       = getNewColorProperty(form, "TitleForeground");
                int         height     = title.height;
                int         y          = title.y;
                Font titleFont  =  form.getTitleFont();
                String      text       = getNewStringProperty(form, "TitleText");
                boolean     underLine  = getNewBoolean(form, "TitleUnderline");
                int         align      = getNewIntProperty(form, "TitleHorizontalAlignment");

                ReadyTextCell texts1 = new ReadyTextCell(text, titleFont, align, underLine,
                                      bkground, font);
                cell = new Cell(5, x, y, width, height, texts1);
                row.insert(cell);  col.insert(cell);
            }
        }

        for (int i = 0; i < children.size(); i++) {
            out = (JRObjectResult) children.get(i);
            if (out instanceof DSField) {
                ds = (DSField) out;
                // Field and visual cells are all given the same fixed height, so grouping depends
                // on the x, y and width values only.
                cell = new Cell(0, ds.getX(), ds.getY(), ds.getWidth(), hide, ds);
                row.insert(cell);  col.insert(cell);
                continue;
            }
            dd = (JRVisiableResult) out;
            // Paragraphs without children add no cell.
            if (dd instanceof DSParagraph &&
                  ((DSParagraph)dd).getChildren().size() == 0) {
                continue;
            }
            cell = new Cell(0, dd.getX(), dd.getY(), dd.getWidth(), hide, dd);
            row.insert(cell);  col.insert(cell);
        }

        // G is recomputed here, so any value from an earlier call is discarded.
        G = 0;
        Object[][]            temp   = null;
        TableRow        row3   = new TableRow(1024);
        TableCol  col3   = new TableCol(16);
        CellRow                 rcol   = null;

        // Each pass takes the first remaining cell and lets getRecord pull its row partners out of
        // the list, so the loop ends once every cell has been grouped.
        while (row.length > 0) {
            cell = row.getCell(0);
            row.delete(0);
            rcol = getRecord(row, cell);
            row3.add(rcol);
        }
        row.removeAll();
        row      = null;
        rcol     = null;
        cell     = null;

        CellCol ccol   = null;
        Cell    pcol   = null;

        while (col.length > 0) {
            pcol = col.col[0];
            col.delete(0);
            ccol = getExcelSheetName(col, pcol);
            col3.add(ccol);
        }

        col.removeAll();
        col    = null;
        ccol   = null;
        pcol   = null;

        // The grid starts with one slot for each column group and may grow per row below.
        temp = new Object[row3.length][col3.length];

        for (int i = 0; i < row3.length; i++) {
            CellRow    celler  = row3.row[i];
            int        object  = 0;

            // Each row cell goes into the first column group that still holds the same cell.
            for (int cellIndex = 0;cellIndex < celler.length;cellIndex++) {
                Cell      rowCell   = celler.getCell(cellIndex);

                // place the row cell in the first column group that holds it
                for (int colIndex = 0;colIndex < col3.length;colIndex++) {
                    CellCol column = col3.cellcol[colIndex];
                    // W marks "no match yet"; pcol only changes when a matching column cell is
                    // found.
                    pcol = W;

                    for (int k = 0;k < column.length;k++) {
                        Cell colCell = column.col[k];

                        if (!rowCell.equals(colCell)) {
                            continue;
                        }

                        // A match at or left of the next free slot cannot go back, so it is
                        // appended at the next free slot instead, doubling the row when it is
                        // full. For example, a row of length 4 with object 4 grows to length 8.
                        if (colIndex <= object ) {
                            try {
                                if (object == temp[i].length) {
                                    Object[] grown = new JRObjectResult[temp[i].length + temp[i].length];
                                    System.arraycopy(temp[i],0,grown,0,temp[i].length);
                                    temp[i] = grown;
                                }
                                temp[i][object++] = colCell.obj;
                            } catch (Exception e) {
                                if (JRLog.isError(2)) JRLog.error(2, e);
                                if (listeners != null) {
                                    for (int i1 = 0;i1 < listeners.length; i1++) {
                                        listeners[i1].noteError(Thread.currentThread(),e,0,"");
                                    }
                                }
                            }
                        } else {
                            // A match to the right goes in its own column, and the next free slot
                            // moves past it.
                            temp[i][colIndex] = colCell.obj;
                            object  = colIndex;
                            object++;
                        }

                        pcol  = colCell;
                        // The matched cell is removed so that a later row cannot claim it again.
                        col3.cellcol[colIndex].delete(k);
                        break;
                    }

                    if (!pcol.equals(W)) {
                        break;
                    }
                }
            }
            G = (G > object) ? G : object;
        }
        flag = true;
        // Rows may now differ in length because of growth, so every row is padded to the longest
        // one.
        int length = temp[0].length;
        for (int i=1; i<temp.length; i++) {
            if (length != temp[i].length) {
                flag = false;
                if (length < temp[i].length) {
                    length = temp[i].length;
                }
            }
        }
        if (!flag) {
            Object[][] newTemp = new Object[temp.length][length];
            for (int i=0; i<temp.length; i++) {
                System.arraycopy(temp[i], 0, newTemp[i], 0, temp[i].length);
            }
            temp = newTemp;
            newTemp = null;
        }

        return temp;
    }


	/**
	 * Turns a paragraph into a grid. It returns a single row of merged text and object entries
	 * sorted by x, laid out in a grid when items have explicit positions. A paragraph that is not
	 * treated as several objects becomes a 1x1 grid holding the paragraph itself.
	 */
	private Object[][] Z(DSParagraph container) throws JRStopEngineException {
        Object[][] data = null;
        if (asNotOneObject(container)){
            List children = container.getChildren();
            int size = children.size();
            // A lone child container is laid out as a full grid, and a lone child object becomes a
            // 1x1 grid.
            if (size == 1) {
                JRVisiableResult out = (JRVisiableResult) children.get(0);
                if (out instanceof DSContainer) {
                    data = TRUE((DSContainer)out);
                } else {
                    data = new Object[1][1];
                    data[0][0] = children.get(0);
                }
            } else {
                PargarphValue valueStart = null;
                JRObjectResult out = null;
                List tmp = new ArrayList();
                List listPosition =new ArrayList();

                // Consecutive non-empty text pieces and text fields merge into valueStart; any
                // other exported item first flushes the pending run into tmp, so the text order is
                // kept.
                for (int i=0; i<size; i++) {
                    out = (JRObjectResult)children.get(i);
                    if (isExport(out)) {

                        if (out instanceof DSParagraphText) {
                            DSParagraphText text = (DSParagraphText)out;
                            String obj = text.getText();
                            if (obj == null || obj.length() == 0L) {
                                continue;
                            }
                            if (valueStart == null) {
                            	valueStart = new  PargarphValue(text.getX(), text.getY(), text.getWidth(), text.getHeight(),obj,container);
                            }else{
                            	valueStart.addValue(obj);
                            	valueStart.addWidth(text.getWidth());
                            }
                        }else
			                if (out instanceof DSField) {
			                    DSField field = (DSField)out;
			                    // A position value of 2 takes the field out of x ordering and
			                    // places it by the row and column read from the field.
			                    if(CCUtil.getIntPropertyByName(field,"position") == 2)
			                    {
			                        int row = getFlag(field);
			                        int column = getFieldColor(field);
			                        listPosition.add( new PargarphValuePositionOb(row, column, -1, -1, (JRObjectResult)out,false) );
			                        if( valueStart != null ){
			                        	tmp.add(valueStart);
			                        	valueStart = null;
			                        }
			                    }
			                    else if (isTextField(field)) {
			                        String obj = field.toString();
			                        if (obj == null || obj.length() == 0L) {
			                            continue;
			                        }
			                        if (valueStart == null) {
			                        	valueStart = new  PargarphValue(field.getX(), field.getY(), field.getWidth(), field.getHeight(),obj,container);
			                        }else{
			                        	valueStart.addValue(obj);
			                        	valueStart.addWidth(field.getWidth());
			                        }
			                    } else {
				                    if( valueStart != null ){
				                       tmp.add(valueStart);
				                       valueStart = null;
				                    }
				                    	PargarphValue pvv = new PargarphValue(field.getX(), field.getY(), field.getWidth(), field.getHeight(),(JRObjectResult)out);
										tmp.add(pvv);					
				                    	valueStart = null;
				                }
			                }else{
			                	if( valueStart != null ){
			                    tmp.add(valueStart);
			                    valueStart = null;
		                       }
			                   int objectType = out.getObjectType();
							   // Only pictures, object type 128, are kept among non-field objects;
							   // the others only end the current text run.
							   if(CCUtil.getIntPropertyByName(out,"position") == 2) 
			                    {
			                        int shape, line;
			                        shape = line = -1;
			                        int width, height;
			                        width = height = -1;
			                        if (objectType == 128) {
			                           DSPicture picture = (DSPicture)out;
			                           int row = getFlag(picture);
			                           int column = getFieldColor(picture);
			                           width = free(picture);
			                           height = freeMemory(picture);
			                           listPosition.add( new PargarphValuePositionOb(row, column, width, height, (JRObjectResult)out,true) );
			                        }
			                    } else if (objectType == 128) {
			                        DSPicture picture = (DSPicture)out;
			                        tmp.add(new  PargarphValue(picture.getX(), picture.getY(), picture.getWidth(), picture.getHeight(),(JRObjectResult)out));
			                    	valueStart = null;
			                    }

			                }
                     }
                }
                // Flushes the trailing text run so the last piece is not lost.
                if( valueStart != null ){
                   tmp.add(valueStart);
                   valueStart = null;
                }
                data = null;
                int tmpSize = tmp.size();

                if(  tmpSize != 0 ) {
                	data = new Object[1][tmpSize];
                    List listSort =new ArrayList();
                    // Insertion sort on x: each entry goes before the first entry with a strictly
                    // larger x, so entries with equal x keep their input order.
                    for( int i=0; i<tmpSize; i++){
                      PargarphValue obj = (PargarphValue)tmp.get(i);
                      int index=0;
                      for(; index<listSort.size();index++){
                        PargarphValue item = ((PargarphValue)listSort.get(index));
                        if( obj.x < item.x ) break;
                      }
                      listSort.add(index,obj);
                    }

                    for( int i=0; i<tmpSize; i++){
                    	data[0][i] = listSort.get(i);
                    }
                }

                // rowCount is the lowest row reached, counting the span. For example, row 2 with
                // span 3 reaches row 4.
                int posSize = listPosition.size();
                if(  posSize != 0 ) {
                    int rowCount = 1;
                    int colCount = 1;
                    for( int i=0; i<posSize; i++){
                        PargarphValuePositionOb obj = (PargarphValuePositionOb)listPosition.get(i);
                        if( obj.row > -1  ){
                            if( obj.span > 0 ){
                              if( (obj.row + obj.span -1) > rowCount ){
                            	  rowCount= obj.row + obj.span - 1;
                              }
                            }else{
                              if( obj.row > rowCount ){
                            	  rowCount = obj.row;
                              }
                            }
                        }
                    }

                    // When x-sorted entries exist they fill the first grid row, and positioned
                    // entries are then written at their own row and column.
                    if( data != null ){
                        Object[][] grid = new Object[rowCount][ colCount];
                        System.arraycopy(data[0],0,grid[0],0,data[0].length);
                        for( int i=0; i<posSize; i++){
                            PargarphValuePositionOb obj = (PargarphValuePositionOb)listPosition.get(i);
                            if((obj.row > -1) && (obj.column > -1)){
                            	grid[obj.row][obj.column] = obj;
                            }
                        }
                        data = grid;
                    }else{
                        Object[][] grid = new Object[rowCount][ colCount];
                        for( int i=0; i<posSize; i++){
                            PargarphValuePositionOb obj = (PargarphValuePositionOb)listPosition.get(i);
                            if((obj.row > -1) && (obj.column > -1)){
                            	grid[obj.row][obj.column] = obj;
                            }
                        }
                        data = grid;
                    }
                }
            }
        } else {
            data = new Object[1][1];
            data[0][0] = container;
        }
        return data;
    }

    private Object addPicture = null;
    private Hashtable addReportLink = null;

    /**
     * Switches the layout state when the export moves to another subreport. The state of the
     * previous key is saved, and the state for the new key is restored, or set up fresh the first
     * time it is seen. The same key twice in a row changes nothing.
     */
    private void _commu(DSSubReport subReport) {
        Object subReportKey = excelCache.getKey(subReport,K);
        if (addPicture != null) {
            if (!subReportKey.equals(addPicture)) {
                if (addReportLink == null) addReportLink = new Hashtable(2);
                    ArrayList container = new ArrayList(6);

                    // The slot order 0 to 7 here must match the order used to restore below.
                    container.add(add);
                    container.add(addCell);
                    container.add(J);
                    if (FALSE) {
                        container.add(Boolean.TRUE);
                    } else {
                        container.add(Boolean.FALSE);
                    }
                    container.add(addChart);
                    container.add(addColor);
                    container.add(addElement);
                    if (addShapes) {
                        container.add(Boolean.TRUE);
                    } else {
                        container.add(Boolean.FALSE);
                    }

                    addReportLink.put(addPicture, container);

                    if (addReportLink.containsKey(subReportKey)) {
                        container = (ArrayList) addReportLink.get(subReportKey);
                        add         = (Object[][]) container.get(0);
                        addCell     = (Object[][]) container.get(1);
                        J           = (boolean[][]) container.get(2);
                        FALSE       = ((Boolean) container.get(3)).booleanValue();
                        addChart    = (Stack) container.get(4);
                        addColor   = (Stack) container.get(5);
                        addElement  = ( Vector ) container.get(6);
                        addShapes   = ((Boolean) container.get(7)).booleanValue();
                    } else {
                        // Only the stacks and addShapes are reset for a new key; add, addCell, J,
                        // FALSE and addElement keep the values of the previous subreport.
                        _encoding();
                    }
            }
        } else {
            _encoding();
        }
        // Recorded last, so the save above still files the old state under the previous key.
        addPicture = subReportKey;
    }

    /**
     * Each stack is seeded with one empty entry, so it starts non-empty.
     */
    private void _encoding() {
        addChart = new Stack();
        addChart.push(new Object[0][]);
        addColor = new Stack();
        addColor.push(new Vector());
        addShapes = true;
    }

    private boolean addShapes = true;
}
