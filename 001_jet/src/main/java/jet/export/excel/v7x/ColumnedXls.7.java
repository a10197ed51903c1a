package jet.export.excel.v7x;

import guitools.toolkit.Unit;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSBody;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.excel.reLayout.ExcelInfo;
import jet.export.relayout.table.exp.ExcelTable;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.ShapesInfo;
import jet.util.Containable;

class ColumnedXls extends ExportToXls1 {

	private int QOIV; // offset between sheet row index and excel absolute row index
    private Object addPicture=null;
    private Hashtable adjustString;//DSTemplatible -> Hashtable of PDI:Short column offsets
    private Hashtable append;

    private short Z[]; // column widths, each kept at the largest value set
    private ExcelTable addObject;

    class PDI {
    	int p;
    	int d;

    	public PDI(int p, int d) {
    		this.p = p;
    		this.d = d;
    	}

    	public boolean equals(Object o) {
    		if (o instanceof PDI) {
    			PDI o1 = (PDI)o;
    			if (o1.p == p && o1. d == d)
    				return true;
    			else
    				return false;
    		}else
    			return false;
    	}

		/**
		 * Every instance hashes alike, so Hashtable lookups fall through to equals on p and d.
		 * Equal pairs therefore always find each other.
		 */
		public int hashCode() {
			return 0;
		}
    }

	private Object[][] bookmarks(DSTableObject table, int refRow, int refColumn, int refPage) throws JRStopEngineException {
        // always exported through the relayout table
        if(true){
            ExcelInfo excelInfo=new ExcelInfo();
            excelInfo.setOjectRowIndex(refRow);
            excelInfo.setObjectColIndex(refColumn);
            excelInfo.setCurrentRow(refPage);
            excelInfo.setCurSheetNumber(S);

            return addObject.getTableObject(table,excelInfo);
        }
		List list = table.getChildren();
		DSTemplatible templatible = table.getTemplate();
		append.clear();
		Hashtable hash =(Hashtable)adjustString.get(templatible);
		boolean isH = table.isHorizontal();

		int n = list.size();
		boolean showSubSummary = excelFormular.hasSubSummary(table);
		Object[][] cells = null;
		Object[][] rowCells = null;

		// The page offset and the object row add up to the first target row.
		int startRow = refPage+refRow;
		int startCol = refColumn;

		for (int i = 0; i < n; i++) {
			Object obj = list.get(i);
			JRObjectResult jro = (JRObjectResult)obj;
            if (isGroup(jro)) {
            	if (showSubSummary)converLabel(jro);
                continue;
            }
            JRObjectResult row = (DSTableRow)obj;
            excelFormular.hasSubSummary(table);
            rowCells = booleanValue((DSTableRow)row, hash);
            if (rowCells != null) {
        		cells = addPicture(startRow,startCol,cells,rowCells,false, showSubSummary, isH,table);
        		// Rows stack downward; each takes as many rows as its cell grid has.
        		startRow += rowCells.length;
            }
		}

		return cells;
	}

	/**
	 * Each cell's (x, width) must be a key in hash. A missing key fails on unboxing.
	 */
	private Object[][] booleanValue(DSTableRow tableRow, Hashtable hash) {
		List list = tableRow.getChildren();
		Object[][] rowCells = null;
		for (int i = 0; i < list.size(); i++) {
			DSTableCell tableCell = (DSTableCell)list.get(i);
			short offset = ((Short)hash.get(new PDI(tableCell.getX(),tableCell.getWidth()))).shortValue();
			Object[][] cellObjects = cell(tableCell);
			rowCells = calculateColor(rowCells, cellObjects, offset);
		}

		return rowCells;
	}

	/**
	 * Places cells2 to the right of cells1, starting at column offset. A null side acts as empty.
	 * For example, cells1 2x3, cells2 with 3 rows of at most 2 columns, and offset 3 give a 3x5
	 * result.
	 */
	private Object[][] calculateColor(Object[][] cells1, Object[][] cells2, short offset) {
		if (cells1 == null){
			return cells2;
		}else if (cells2 == null){
			return cells1;
		}else {


			int l = 0; // new column number
			for (int i = 0; i < cells2.length; i++) {
				if (cells2[i].length > l)
					l = cells2[i].length;
			}



			int h = cells1.length > cells2.length ? cells1.length : cells2.length; // new row number
			int w = offset + l;

			Object[][] cells = new Object[h][w];

			for (int i=0; i<cells1.length; i++) {
				for (int j=0; j<cells1[i].length; j++){
					cells[i][j] = cells1[i][j];
				}
			}
			// Where offset is smaller than the width of cells1, cells2 overwrites the overlapping
			// slots.
			for (int i=0; i<cells2.length; i++) {
				for (int j=0; j<cells2[i].length; j++){
					cells[i][j+offset] = cells2[i][j];

				}
			}
			return cells;
		}
	}

	/**
	 * Places each child at [row, column] taken from its PDI. Returns null when the cell has no
	 * children.
	 */
	private Object[][] cell(DSTableCell tableCell) {
		List children = tableCell.getChildren();
		if (children.size() == 0) return null;
		else {
			int lastFlag=-1;
			int lastColor=-1;
			Hashtable hash = new Hashtable();
			for (int i = 0; i < children.size(); i++) {
				JRObjectResult jro=(JRObjectResult) children.get(i);
				int type = jro.getObjectType();

				int objFlag = 0;//row
				int objColor = 0;//column
	            if ((type & 0x100) == 0x100) {
	            	objColor = getFieldColor(jro);
	            	objFlag = getFlag(jro);
	            	hash.put(jro,new PDI(objFlag,objColor));
	            } else if ((type & 0x80) == 0x80 || type == 71) {
					objColor=getFieldColor(jro);
					objFlag=getFlag(jro);
					hash.put(jro,new PDI(objFlag,objColor));
					// The extent widens only the grid bounds; the object itself stays at its start
					// slot.
					objColor += freeMemory(jro);
					objFlag += free(jro);
				}
				if(objFlag>lastFlag)
					lastFlag=objFlag;
				if(objColor>lastColor)
					lastColor=objColor;
			}
			if(lastFlag==-1||lastColor==-1)return null;
			else{
				Object[][] cellObject=new Object[lastFlag+1][lastColor+1];
				Enumeration e = hash.keys();
				// If two objects share a slot, Hashtable enumeration order decides which one
				// remains.
				while(e.hasMoreElements()) {
					Object object = e.nextElement();
					PDI pdi = (PDI)hash.get(object);
					cellObject[pdi.p][pdi.d] = object;
				}
				return cellObject;
			}
		}
	}

	/**
	 * Tries the relayout table first. On JRStopEngineException it prints the trace and builds the
	 * grid from cell coordinates instead.
	 */
	private Object[][] cellcol(DSTableObject table) {

        try {
            return bookmarks(table,0,0,0);
        } catch (JRStopEngineException e) {
            e.printStackTrace();
        }

		List children = table.getChildren();
        Object[][] objects = null;
        ArrayList columnsIndex=new ArrayList();
        ArrayList rowsIndex=new ArrayList();
        ArrayList objectIndex=new ArrayList();
        Hashtable rows=new Hashtable();
        Hashtable columns=new Hashtable();

		DSTableRow tableRow = null;
		DSTableCell tableCell = null;
		JRVisiableResult jrvr = null;
		boolean isH = true;
		isH = ((Boolean)table.getPropertyByName("Horizontal").getObject()).booleanValue();
		int n = children.size();
		boolean showSubSummary = excelFormular.hasSubSummary(table);
		for (int i = 0; i < n; i++) {
			Object obj = children.get(i);
			JRObjectResult jro=(JRObjectResult)obj;
            if (isGroup(jro)) {
            	if (showSubSummary)converLabel(jro);
                continue;
            }
			tableRow = (DSTableRow)children.get(i);
			if (!isExport(tableRow)) continue;
				List row = tableRow.getChildren();
					for(int j=0;j<row.size();j++){
						tableCell=(DSTableCell)row.get(j);
						if (!isExport(tableCell)) continue;
							Integer columnIndex=null,rowIndex=null;
							// Horizontal tables take the column from the row's X and the row from
							// the cell's Y. Vertical tables swap these.
							if(isH){
								jrvr=(JRVisiableResult)tableCell.getParent();
								columnIndex=new Integer(jrvr.getX());

								rowIndex=new Integer(tableCell.getY());
							}else{
								jrvr=(JRVisiableResult)tableCell.getParent();
								columnIndex=new Integer(tableCell.getX());
								rowIndex=new Integer(jrvr.getY());
							}
							// rows is keyed by column coordinate and columns by row coordinate.
							CRInfor infor1=(CRInfor)rows.get(columnIndex);
							CRInfor infor2=(CRInfor)columns.get(rowIndex);
							if(infor1==null){
								infor1=new CRInfor();
								rows.put(columnIndex,infor1);
							}
							if(infor2==null){
								infor2=new CRInfor();
								columns.put(rowIndex,infor2);
							}
							// Only accepted cells are placed and counted toward the bounds.
							if(checkStop(tableCell,infor1,infor2)){
								objectIndex.add(tableCell);
								if(!columnsIndex.contains(columnIndex))columnsIndex.add(columnIndex);//For sort
								if(!rowsIndex.contains(rowIndex))rowsIndex.add(rowIndex);
							}
					}
		}


		//Sort column and row indexes
		int[] columnBounds=new int[columnsIndex.size()];
		int[] rowBounds=new int[rowsIndex.size()];
		int p=0;
		if(columnsIndex.size()>0){
			for(int i=0;i<columnsIndex.size();i++){
				int column=((Integer)columnsIndex.get(i)).intValue();
				int j=0;
				while(j<p&&columnBounds[j]!=-1&&columnBounds[j]<=column)j++;
				System.arraycopy(columnBounds,j,columnBounds,j+1,p-j);
				columnBounds[j]=column;
				p++;
			}
		}
		int q=0;
		if(rowsIndex.size()>0){
			for(int i=0;i<rowsIndex.size();i++){
				int row=((Integer)rowsIndex.get(i)).intValue();
				int j=0;
				while(j<q&&rowBounds[j]!=-1&&rowBounds[j]<=row)j++;
				System.arraycopy(rowBounds,j,rowBounds,j+1,q-j);
				rowBounds[j]=row;
				q++;
			}
		}
		Hashtable coorColumn=new Hashtable(columnBounds.length);
		Hashtable coorRow=new Hashtable(rowBounds.length);

		// Each column bound starts at the sum of the sub-column counts before it. For example,
		// counts 2,1,3 give starts 0,2,3 and 6 columns in total.
		int columns1=0;
		for(int i=0;i<columnBounds.length;i++){
			Integer columnMax=new Integer(columnBounds[i]);
			CRInfor infor=(CRInfor)rows.get(columnMax);
			if(infor!=null){
				coorColumn.put(columnMax,new Integer(columns1));//Only need to put which columnbound has real columns
				infor.Z();
				columns1+=infor.I;
			}
		}

		int rows1=0;
		for(int i=0;i<rowBounds.length;i++){
			Integer rowMax=new Integer(rowBounds[i]);
			CRInfor	infor=(CRInfor)columns.get(rowMax);
			if(infor!=null){
				coorRow.put(rowMax,new Integer(rows1));
				infor.Z();
				rows1+=infor.I;
			}
		}

		objects=new Object[rows1][columns1];
		for(int i=0;i<objectIndex.size();i++){
			tableCell=(DSTableCell)objectIndex.get(i);
			int column=-1,row=-1;
			if(isH){
				jrvr=(JRVisiableResult)tableCell.getParent();
				column=jrvr.getX();
				row=tableCell.getY();
			}else{
				jrvr=(JRVisiableResult)tableCell.getParent();
				column=tableCell.getX();
				row=jrvr.getY();
			}
			Integer columnMax=new Integer(column);
			Integer rowMax=new Integer(row);
			CRInfor infor0=(CRInfor)rows.get(columnMax);
			CRInfor infor1=(CRInfor)columns.get(rowMax);

			int column0=((Integer)coorColumn.get(columnMax)).intValue();
			int rows0=((Integer)coorRow.get(rowMax)).intValue();
			List cellChildren=tableCell.getChildren();
			for(int j=0;j<cellChildren.size();j++){
				Object obj=cellChildren.get(j);
				JRObjectResult jro=(JRObjectResult)obj;
				if (isExport(jro)) {
					JRVisiableResult jrvo=(JRVisiableResult)jro;
					// Offsets inside a bound come from that bound's info, keyed by the object's
					// (position, extent).
					int row1=infor1.Z(new PDI(jrvo.getY(),jrvo.getHeight()));
					int column1=infor0.Z(new PDI(jrvo.getX(),jrvo.getWidth()));
					objects[rows0+row1][column0+column1]=jrvo;
				}
			}
		}
		return objects;
	}

	/**
	 * With exactly one child, this is true only when that child is exported. With two or more
	 * children, it always returns true.
	 */
	private boolean checkStop(DSTableCell tableCell,CRInfor cInfor,CRInfor cRowInfor){
		JRVisiableResult jrvr = null;
		List cellChildren=tableCell.getChildren();
		cInfor.I();
		cRowInfor.I();
		if(cellChildren!=null){
			int n=cellChildren.size();
			if(n==0)return false;
			else if(n==1){
				Object obj=cellChildren.get(0);
				JRObjectResult jro=(JRObjectResult)obj;
				if (isExport(jro)) {
					jrvr=(JRVisiableResult)cellChildren.get(0);
					int column=jrvr.getX();
					int row=jrvr.getY();
					int width=jrvr.getWidth();
					int height=jrvr.getHeight();
					cInfor.I(new PDI(column,width),1);
					cRowInfor.I(new PDI(row,height),1);
					return true;
				}else{
					return false;
				}
			}else{
				Vector vector=new Vector(n);
				Hashtable jrstRowsInfor=new Hashtable(n);
				Hashtable jrstColumnsinfor=new Hashtable(n);
				for(int i=0;i<n;i++){
					Object obj=cellChildren.get(i);
					JRObjectResult jro=(JRObjectResult)obj;
					if (isExport(jro)) {
						jrvr=(JRVisiableResult)jro;
						int column=jrvr.getX();
						int row=jrvr.getY();
						int width=jrvr.getWidth();
						int height=jrvr.getHeight();
						String rowString=row+"*"+height;
						String columnString=column+"*"+width;
						vector.add(jrvr);
						if(jrstRowsInfor.get(rowString)==null)jrstRowsInfor.put(rowString,new PDI(row,height));
						if(jrstColumnsinfor.get(columnString)==null)jrstColumnsinfor.put(columnString,new PDI(column,width));
					}
				}
				// Counts the distinct sub-rows and sub-columns in this cell after banding.
				int countRowsInColumn=clear(jrstRowsInfor);
				int countColumnsInRow=clear(jrstColumnsinfor);
				jrstRowsInfor.clear();jrstRowsInfor=null;
				jrstColumnsinfor.clear();jrstColumnsinfor=null;
				for(int i=0;i<vector.size();i++){
					jrvr=(JRVisiableResult)vector.get(i);
					int column=jrvr.getX();
					int row=jrvr.getY();
					int width=jrvr.getWidth();
					int height=jrvr.getHeight();
					// Only the first object registers its bound together with the band count.
					// Later objects register only when the cell spans more than one band.
					if(i==0){
						cInfor.I(new PDI(column,width),countColumnsInRow);
						cRowInfor.I(new PDI(row,height),countRowsInColumn);
					}else{
						if(countRowsInColumn>1)cRowInfor.I(new PDI(row,height));
						if(countColumnsInRow>1)cInfor.I(new PDI(column,width));
					}
				}
				return true;
			}
		}else{
			return false;
		}
	}

	/**
	 * Sorts the (position, extent) pairs by position ascending, with the larger extent first on
	 * ties. It then groups them into bands: a pair starts a new band once its position reaches the
	 * midpoint of the current band's first pair. For example, (0,20),(5,10),(12,8) gives a
	 * midpoint of 10, so 5 joins band 0, and 12 opens band 1 with a new midpoint of 16. The result
	 * is 2.
	 */
	private int clear(Hashtable infor){
		// An empty table yields 0 bands. Otherwise the table's content is replaced by "p*d" keys
		// mapped to band indexes.
		if(infor.size()==0)return 0;
		else{
			int index=0;
			PDI[] pdis=new PDI[infor.size()];
			Enumeration enumeration=infor.elements();
			while(enumeration.hasMoreElements()){
				PDI pdi=(PDI)enumeration.nextElement();
				int i=0;
				while(i<index&&pdi.p>=pdis[i].p&&!(pdi.p==pdis[i].p&&pdi.d>pdis[i].d))i++;
				System.arraycopy(pdis,i,pdis,i+1,index-i);
				pdis[i]=pdi;
				index++;
			}
			// Integer division: (0,15) gives a midpoint of 7.
			int end=pdis[0].p+pdis[0].d/2;//The middle of the first upper cell
			infor.clear();
			int indexOfColumn=0;
			infor.put(col(pdis[0]),new Integer(indexOfColumn));
			for(int i=0;i<index;i++){
				if(pdis[i].p<end)infor.put(col(pdis[i]),new Integer(indexOfColumn));
				else{
					indexOfColumn++;
					infor.put(col(pdis[i]),new Integer(indexOfColumn));
					end=pdis[i].p+pdis[i].d/2;
				}
			}
			return indexOfColumn+1;
		}

	}

	private String col(PDI pdi){
		return pdi.p+"*"+pdi.d;
	}


	private void contains(DSBody body) throws IOException, JRStopEngineException {
		Object[][] cells = QOIV(body);
		equalsIgnoreCase(cells);
	}

    private void containsKey(JRObjectResult re) throws IOException {
    	excelFormular.getSummary(re, S);
    }

	private void converLabel(JRObjectResult re) {
		excelFormular.getSubRSum(re);
	}

	private void convertUnitToInch(DSShape shape, int sheet) {
        ChartLocInfo info = convertUnitToPixel(shape);

        if (info != null) {
        	ShapesInfo shapesInfo = getShapeProp(shape, info);

        	// Shapes of type 4 are never added.
        	if (shapesInfo.getType() != 4)
        		d.addShapes(c, shapesInfo);
        }
	}

	/**
	 * Attach rows and columns are stored 1-based and converted to 0-based here. Any negative
	 * result means the shape is not placed.
	 */
	private ChartLocInfo convertUnitToPixel(DSShape shape) {
		int startVar = 0;
		int endVar = 0;
		int startRow = 0;
		int endRow = 0;
		try {
			startVar = ((Integer)shape.getPropertyByName("TopAttachCol").getObject()).intValue() - 1;
			startRow = ((Integer)shape.getPropertyByName("TopAttachRow").getObject()).intValue() - 1;
			endVar = ((Integer)shape.getPropertyByName("BottomAttachCol").getObject()).intValue() - 1;
			endRow = ((Integer)shape.getPropertyByName("BottomAttachRow").getObject()).intValue() - 1;
		} catch (ArrayIndexOutOfBoundsException e) {
			endRow = 0;
			endVar = 0;
			startRow = 0;
			startVar = 0;
		}

		if (startVar < 0 || endVar < 0 || startRow < 0 || endRow < 0)
			return null;

		JRVisiableResult startObject = null;
		JRVisiableResult endObject = null;
		Containable page = null;

            int topAttachIndex = shape.getTopAttachIndex();
            int bottomAttachIndex = shape.getBottomAttachIndex();
            Vector childVector=(T==null||T.empty())?null:(Vector) T.peek();

            if(childVector!=null&&!childVector.isEmpty()){
              	// Each entry is an int array: index 0 is added to the row, index 1 to the column.
              	int[] topAttach=(topAttachIndex==-1)?null:(int[])childVector.elementAt(topAttachIndex);
              	int[] bottomAttach=(bottomAttachIndex==-1)?null:(int[])childVector.elementAt(bottomAttachIndex);

                if(topAttach!=null){
                	startVar += topAttach[1];
                	// QOIV shifts sheet-relative rows to absolute rows.
                	startRow += topAttach[0]+QOIV;
                }
               	if(bottomAttach!=null){
               		endVar += bottomAttach[1];
               		endRow += bottomAttach[0]+QOIV;
               	}

               	// Casting to short wraps values above 32767.
               	return new ChartLocInfo((short)startVar, (short)0,
                    	(short)startRow, (short)0,
                    	(short)endVar, (short)0,
                    	(short)endRow, (short)0);

             }
             // Attached objects are looked up on the enclosing page.

            if(topAttachIndex!=-1||bottomAttachIndex!=-1){
            	page = shape.getParent();
            	// Assumes the shape has a DSPage ancestor.
            	while (!(page instanceof DSPage)) {
                    page = ((JRObjectResult)page).getParent();
                }
            }

            startObject =topAttachIndex==-1?null:((JRVisiableResult)((DSPage)page).getObject(topAttachIndex));
            endObject = bottomAttachIndex==-1?null:((JRVisiableResult)((DSPage)page).getObject(bottomAttachIndex));


		if (startObject != null) {
			// A hidden attached object hides the whole shape. A section adds its row from P. With
			// no object, the row falls back to A or E.
			if (getInvisible(startObject))
				return null;
			else if (startObject instanceof DSSection)
				startRow += ((Integer)P.get(startObject)).intValue();
		} else
			startRow = A;

		if (endObject != null) {
			if (getInvisible(endObject))
				return null;
			else if (endObject instanceof DSSection)
				endRow += ((Integer)P.get(endObject)).intValue();
		} else
			endRow = E;

		return new ChartLocInfo((short)startVar, (short)0,
				(short)startRow, (short)0,
				(short)endVar, (short)0,
				(short)endRow, (short)0);
	}

	private void createChartInfo(int col, String str, int objWidth, int height) {
		deIndent(col, getWidth(str, objWidth, height));
	}

	private void currentThread(int col, String str, JRObjectResult obj) {
		int objectWidth = 0;
		if (obj instanceof DSParagraph) {
			objectWidth = ((DSParagraph)obj).getWidth();
		} else {
			objectWidth = getIntPropertyByName(obj,"Width");
		}

		createChartInfo(col, str, objectWidth , getIntPropertyByName(obj, "FontSize"));
	}

	private void currentTimeMillis(int storeCol, int objWidth) {
		// Inches are scaled by 3898.8, so 2.0 inches gives 7797. Results above Short.MAX_VALUE, or
		// zero and below, are clamped to Short.MAX_VALUE.
		int wid = (int)(Unit.convertUnitToInch(objWidth) * 3898.8);
		if (wid > Short.MAX_VALUE || wid <= 0)
	      wid = Short.MAX_VALUE;
	    deIndent(storeCol, (short)wid);
	}

	/**
	 * Widths only grow. col must lie within Z, and nothing happens while Z is null.
	 */
	private void deIndent(int col, short width) {
		if (Z != null) {
			if (Z[col] < width)
				Z[col] = width;
		}
	}

}
