/*
 * Exports a paged report result to a binary Excel workbook in two passes over the same page
 * stream, or hands the job to ColumnedXls when the first report header asks for predefined
 * columns. The first pass walks every page to register formulas, summaries and colors and to stack
 * page heights into offsets, and the palette is then fixed. The second pass re-creates the page
 * enumeration, resets page numbering and the communicator stack, builds each page's cell table,
 * writes its rows and records where the page lands in the workbook. Summary formulas and images
 * collected by the formula handler are then added to their worksheets, and the workbook is written
 * to the stream before free() releases resources.
 */
package jet.export.excel.v7x;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;

import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;
import jet.export.ExpException;
import jet.export.excel.ExcelFormularImp;
import jet.export.excel.v7x.xlsAffix.Cell;
import jet.export.excel.v7x.xlsAffix.CellCol;
import jet.export.excel.v7x.xlsAffix.CellRow;
import jet.export.excel.v7x.xlsAffix.CommuInfo;
import jet.export.excel.v7x.xlsAffix.ImageLink;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEncoder;
import jet.report.xls.Blank;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.Formula;
import jet.report.xls.ImgInfo;
import jet.report.xls.Workbook;
import jet.report.xls.Worksheet;

/**
 * Extends ExportToXls1 with the two-pass normal layout, summary formula handling and splitting of
 * tables wider than 256 columns.
 */
public class ExportToXls extends ExportToXls1
{
	private boolean preDefinedCol;
	/**
	 * Limits on the one-based page index counted in both loops. The defaults -1 and
	 * Integer.MAX_VALUE mean no page is skipped and no early stop happens.
	 */
	private int startPage=-1,endPage=Integer.MAX_VALUE;
	/**
	 * Kept so the columned path can pass the same parameters on to ColumnedXls.
	 */
	private ExcelParameter add;
	
    public ExportToXls(Communicator aDS, ExcelParameter add){        
		super(aDS,add);
		JRLog.trace(4, "Exporting to v7 excel......");
		this.add=add;
	}

    /**
     * make the JReport Excel format.
     **/
    protected void publish(BufferedOutputStream ops)
        throws IOException, ExpException, JRStopEngineException
    {
    	// Only the first header decides the columned layout. That path writes the whole file
    	// itself, so the cache is cleared and nothing below runs.
    	if (_commu.getHeaderInfo(0).isPreDefinedCol()) //需要列对齐
    	{	
    		new ColumnedXls(_commu,add).publish(ops);
    		if (excelCache!=null)
			{
				excelCache.clear();
				excelCache=null;
			}
    			
    		return;    		
    	}
		    	
		showingWaitMessage(false,"Before export to normal excel");
		initial("NormalXls");	
		    	
		long time=0l;
		//show the diagnose message.
		boolean diagnose=JRLog.isTrace(5);
		if (diagnose)
		{
			time=System.currentTimeMillis();
			JRLog.indent("Export to JReport v7 excel");
			JRLog.trace(5, 4402301,new Timestamp(time));
		}
		
		if (isErrorLog)
			JRLog.indent("To JReport v7 excel Error information");
		
		// Each page replaces the top offset with one moved down by pageHeight, so object positions
		// become y values measured from the top of the whole export.
		offsets=new Stack<Offset>();
        offsets.push(new Offset(0, 0));
        rowBuffer = new Vector<>();
        enumeration=new CommEnumeration(_commu);
     
		tpls=new Hashtable<>();
		imageTpls=new Hashtable<>(); 

		ReportHeaderInfo rh=_commu.getHeaderInfo(0);
		int excelBufSize= rh.getExcelBufSize();
		rowsPerSheet=rh.getRowsPerSheet();
		preDefinedCol=rh.isPreDefinedCol();
		sheetName=rh.getExcelSheetName();
		
		bookmarks = new Hashtable<>();
    	links = new Hashtable<>();	
		imageLinks = new Hashtable<>();	

    	// An unset, negative or oversized value falls back to 65000 rows per sheet.
    	if ((rowsPerSheet <=0) || (rowsPerSheet >65000))
    		rowsPerSheet = 65000;
        
        try {
			workbook = new Workbook(_encoding,excelBufSize,excelCache.getTemporaryPath().getAbsolutePath());
			globalWorksheet = workbook.getGlobalWorksheet();
			globalWorksheet.setShareLabel(shareLabel);
			excelFormular=new ExcelFormularImp(_commu,globalWorksheet,_encoding,_locale,imageEngine,excelCache);
			excelFormular.setIsColumned(preDefinedCol);
			
			cellMap = new Hashtable<>(5);
			shapeMap = new Hashtable<>(2);
			commuStack=new Stack<CommuInfo>();
			// The root communicator sits at the bottom. A new entry holding the current page
			// number is pushed each time the enumeration moves to a different communicator, and
			// commuIndex counts these changes.
			commuStack.push(new CommuInfo(_commu,pageNumber));
			
			int index=0;

			long s0=System.currentTimeMillis();
			while (enumeration.hasMoreElements())
			{
				index++;
				
                // Pages before startPage are still pulled so the enumeration advances, but they
                // are not processed.
                if(index<startPage) //如果未到开始导出的页则不去取了
                {
                	this.enumeration.nextElement();
                	continue;
                }	
    			ExportUtil.checkStop(_commu);
    			currentCommu=enumeration.getCurrentCommunicator();

    			long s=System.currentTimeMillis();
				DSPage obj = (DSPage)enumeration.nextElement();
				long e=System.currentTimeMillis();
				layoutTime+=((e-s));
				getPageSize(obj);
				
				if (!currentCommu.equals(((CommuInfo)commuStack.peek()).getCommu()))
				{
					commuIndex++;					
					commuStack.push(new CommuInfo(currentCommu,pageNumber));
				}	
				if (pageCache!=null && pageCache.size()!=0) 
					pageCache.clear();
				pageCache = new Hashtable<>();

				excelFormular.setCurrentPageNumber(pageNumber);
				
				// This is the first pass, where formulas are registered. getCells runs with
				// sharpColorRegistered false, so summaries are collected and shapes are gathered
				// instead of registering colors.
				excelFormular.registerFormular(obj);
				
				getCells( obj );
				
				offsets.push( new Offset( offsets.pop(), 0, pageHeight ));

		        pageNumber ++;
				if (index==endPage) //如果到达结束页则不去取了
                	break;
			}
			// Resets the origin so the second pass starts again at y 0.
			offsets.pop();
			offsets.push(new Offset(0,0));

			long s1=System.currentTimeMillis();
			if (diagnose)
				JRLog.trace(5,"Normal excel registr color times("+(s1-s0)+")");
			
			// The palette is built from the colors gathered in the first pass, and everything
			// after it works against that palette.
			globalWorksheet.makePalette();

			//make table ...
			enumeration=new CommEnumeration(_commu);
			
	        // The second pass restarts at page one with a fresh enumeration and communicator
	        // stack, so page numbers and commuIndex line up with those of the first pass.
	        this.pageNumber = 1;
	        commuIndex=0;
	        commuStack=new Stack<CommuInfo>();
        	commuStack.push(new CommuInfo(_commu,pageNumber));
	        hasSummary=excelFormular.hasSummary();
	        excelCache.resetKey();
	        
	        int index1=0;
	        
	        long getCells1=0l;
	        long makeTable1=0l;
	        long writeRecord1=0l;

			long s2=System.currentTimeMillis();			
	        makeTpls();
	    	if (diagnose)
	    	{
	    		long s3=System.currentTimeMillis();
	    		JRLog.trace(5,"Make tpls:"+(s3-s2));	    		
	    	}	
	    		    	
			// From here on, shapes register their colors directly. maxFW collects the widest field
			// per column, with one slot for each of the 256 Excel columns.
			sharpColorRegistered=false;
			maxFW = new short[256];
			boolean isNewSheet=false;
			while (enumeration.hasMoreElements())
			{
				index1++; //iterator index
				if(index1<startPage) //如果未到开始导出的页则不去取了
                {
                	this.enumeration.nextElement();
                	continue;
                }	
    			ExportUtil.checkStop(_commu);
    			currentCommu=enumeration.getCurrentCommunicator();
				if (!currentCommu.equals(((CommuInfo)commuStack.peek()).getCommu()))
				{
					commuIndex++;
					commuStack.push(new CommuInfo(currentCommu,pageNumber));
				}

				long s=System.currentTimeMillis();
				
				DSPage obj = (DSPage)enumeration.nextElement();
				long e=System.currentTimeMillis();
				layoutTime+=(e-s);
				getLandScapeAndPageSize(obj);

				if (pageCache.size()!=0) pageCache.clear();
				pageCache = new Hashtable<>();
				cellRows = new CellRow(1024);
				cellCols = new CellCol(1024);

		        long gs=System.currentTimeMillis();
		        
		        excelFormular.setCurrentPageNumber(pageNumber);
				getCells(obj);
				
		        long ge=System.currentTimeMillis();
		        getCells1+=(ge-gs);
				
				offsets.push( new Offset( offsets.pop(), 0, pageHeight ));

				makeTable();

                long s3=System.currentTimeMillis();
                makeTable1+=(s3-ge);
        
				int size=rowBuffer.size();
				int currentTemp=currentSheetRow+size;
				
				// Records where each page lands as sheet index, first row, and the row after its
				// last row. For example, a 40-row page starting at row 100 on sheet 2 maps to {2,
				// 100, 140}.
				bookmarks.put(new Integer(pageNumber),new int[]{sheetIndex,currentSheetRow,currentTemp});
				
				pageNumber++;
				writeRecords(isNewSheet);
		        long s4=System.currentTimeMillis();
				
				writeRecord1+=(s4-s3);
										
				currentSheetRow+=size;
                rowBuffer.removeAllElements();
                // The endPage check comes before the rollover check, so the last exported page
                // never advances sheetIndex.
                if (index1==endPage) //如果到达结束页则不去取了
                	break;
				// Rollover is checked after the page is written, so a page whose rows pass the
				// limit stays on the current sheet. With 65000 rows per sheet, a page moving
				// currentSheetRow from 64990 to 65010 stays put, and the next page starts at row 0
				// of a new sheet.
				if (currentSheetRow>rowsPerSheet)
				{
					currentSheetRow=0;
					isNewSheet=true;
					sheetIndex++;
				}
				else
					isNewSheet=false;
			}   
			setSheetColWidth(sheetSize,maxFW);   
			long e2=System.currentTimeMillis();
			if (diagnose)
			{
				JRLog.trace(5,"Normal excel layout times("+(e2-s2)+")");
				JRLog.trace(5,"get pages in two times("+(getCells1)+")");
				JRLog.trace(5,"make table in two times("+(makeTable1)+")");
				JRLog.trace(5,"make table1 in two times("+(addCell)+")");
				ExcelFormularImp formularImp=(ExcelFormularImp)excelFormular;
				JRLog.trace(5,"tread formular in make table1 in two times("+(formularImp.treadTimes)+")");
				JRLog.trace(5,"count c1("+(formularImp.c1)+")c2("+formularImp.c2+
						")c3("+formularImp.c3+")c4("+formularImp.c4+")");
				JRLog.trace(5,"Trans times ("+(formularImp.transTimes)+")t1("+
						formularImp.transTimes1+")t2("+formularImp.transTimes2+")");
				JRLog.trace(5,"write records in two times("+(writeRecord1)+")");
			}
			
			//设置各sheet行数
			setSheetRows(sheetSize);
			addReportLink();
			
			// Each key is turned into a worksheet index by subtracting one. Entries that are not
			// Blank are taken as ImageLink and rendered to PNG before being placed.
			Hashtable<Integer,List> formulars=excelFormular.getFormulars();
			Enumeration<Integer> fromulars=formulars.keys();
			long s5=System.currentTimeMillis();
			while (fromulars.hasMoreElements())
			{
				Integer pg=fromulars.nextElement();
				Worksheet sheet=workbook.getWorksheet(pg.intValue()-1);
				List list=formulars.get(pg);
				for (int d=0;d<list.size();d++)
				{
					Object o=list.get(d);
					if (o instanceof Blank)
					{
						Blank blank=(Blank)o;
						if (blank instanceof Formula)
							sheet.addFormula(((Formula)blank),globalWorksheet);
						else
							sheet.addCell(blank);
					}
					else
					{
						ImageLink link=(ImageLink)o;
						ChartLocInfo picLoc=link.picLoc;
						Image img=link.img;						
						byte[] imgByte=new ImageEncoder().renderImageToPNG(img);						
						sheet.addPicture(globalWorksheet,"picture.jpg",new ImgInfo(picLoc,imgByte),link.link);						
					}
				}
			}
			long e5=System.currentTimeMillis();
			if (diagnose)
				JRLog.trace(5,"Normal excel handle the formular times("+(e5-s5)+")");
			
            // Output runs inside the try, so free() in finally runs whether writing succeeds or
            // throws.
            workbook.output(ops);
			long e=System.currentTimeMillis();
			if (diagnose)
				JRLog.trace(5,"Normal excel write times("+(e-e5)+")");
        	} finally {
            free();
        	}
		
        if (isErrorLog)
			JRLog.deIndent("To JReport v7 excel Error information");
        
		if (diagnose)
		{
   			long s1=System.currentTimeMillis();
			JRLog.trace(5, 4402302,new Timestamp(s1));
			// The logged duration leaves out layoutTime, the time spent pulling pages from the
			// enumeration.
			JRLog.trace(5, 4402303,new Long(s1-time-layoutTime));
			JRLog.trace(5,"To String times("+toString+")");
			JRLog.trace(5,"get db value times("+getDB+")");
			JRLog.trace(5,"in get db value, make xf times("+makeXf+")make format("+
					makeFormat+")get dbvalue("+getDBValue+")");			
			JRLog.deIndent("Export to JReport v7 excel");			
		}
		if (JRLog.isAd())
			JRLog.print("Successed produce the JReport v7 format excel");
		
		
		showingWaitMessage(false,"Afeter export to normal excel");
    }

	//Add the summary values into the HashMap the summary object in current section would has.
	private void addSummaryValues(JRObjectResult obj) throws IOException{
		// Passes the current sheetIndex so the collected summary is tied to the sheet being built.
		excelFormular.getSummary(obj,this.sheetIndex);
    }

	//Get the summary in the subReport ,if the summary's reset object is REPORT,add it into the globalSummarys.
	private void collectSubSummary(JRObjectResult obj){
		excelFormular.getNotColumnedSubSum(obj);
	}

    /**
     * Dispatches a page's top-level objects by type code. Sections recurse and bodies go to
     * getContainer. Shapes are registered at once in the second pass, or held back until all other
     * objects are handled in the first pass. Summary values are gathered only in the first pass,
     * and only when hasSummary is set.
     */
    protected void getCells(DSPage obj) throws IOException
    {    	
		Vector<JRObjectResult> shapes = new Vector<JRObjectResult>();
		// Reset only in the first pass. Once colors are registered these values are left as they
		// are.
		if(!sharpColorRegistered){//颜色确定前不要修改这个变量的值
			pageStartRow = 0;
			pageEndY = pageHeight;
		}
		for (int i=0,s=obj.size();i<s;i++)
		{		
			JRObjectResult ce = obj.getObject(i);
			ce = getRealObject(ce);
			int objectType = ce.getObjectType();
			if (hasSummary && !sharpColorRegistered) addSummaryValues(ce);
			if (!isExport(ce)) continue;
			if ((objectType & 0x200) == 0x200)
			{
				getCells((DSSection)ce,0,false,null);
				//测试最顶层段的子对象(在本段之外)是否跨页到本页
				if(!sharpColorRegistered) {//颜色确定前不要修改这个变量的值
					treatContentTopAndBottom((DSSection)ce);
				}
			}
			else if ((objectType & 0x10) == 0x10)
			{
				if(sharpColorRegistered){//颜色已经确定，直接注册
					registerSharpColor(ce);
				}else{
					shapes.addElement(ce);
				}
			}
			else if (objectType == 262177)
				getContainer((DSBody)ce,0,false,null);
		}
		for (int l=0,s=shapes.size();l<s;l++)
		{
			getShape((DSShape)shapes.elementAt(l));
		}
    }

	/**
	 * Walks a subreport's children in z-order inside an offset shifted by the subreport's x and
	 * its y relative to pointy, so child positions come out absolute. The offset is popped on
	 * return. Children are placed from the subreport's start y position, and shapes are held back
	 * in the first pass just as at page level.
	 */
	protected void getCells(DSSubReport obj,int pointy,JRObjectResult parent)
    {	
		int objectType;

		Vector<JRObjectResult> vector=new Vector<JRObjectResult>();
		if(vectorStack==null){
			vectorStack=new Stack<Vector>();
		}
		
		// This vector is on top of vectorStack only while this call runs. It gathers section
		// children, hidden or not, and visible DSGroup children.
		vectorStack.push(vector);
		List<JRObjectResult> list=new Vector<JRObjectResult>();
	
		boolean hasSubSummary=this.excelFormular.hasSubSummary(obj);
		offsets.push(new Offset(offsets.peek(), obj.getX(), getY(obj,pointy))); 
		
		int pointy1 = obj.getStartYPos();
		
		List result = zOrder(obj.getChildren());
		for (int i = 0, size = result.size(); i < size; i++) {
			JRObjectResult ce = (JRObjectResult) result.get(i);
			ce = getRealObject(ce);
			objectType = ce.getObjectType();
			if (hasSubSummary && !sharpColorRegistered) collectSubSummary(ce);
			if (isExport(ce))
			{
				if ((objectType & 0x200)== 0x200)//section
					getCells((DSSection) ce,pointy1,true,obj);
				else if (objectType == 262177)
					getContainer((DSBody)ce,pointy1,true,obj);
				else if(ce instanceof DSContainer)
				{
					if (objectType == 262179)//table
						getCells((DSTableObject)ce,pointy1,true,obj);
					else
						getContainer((DSContainer)ce,pointy1,true,obj);
				}
				else if ((objectType & 0x10) == 0x10)
					if(sharpColorRegistered){//颜色已经确定，直接注册                
						registerSharpColor(ce);
	                }else{
	                    list.add(ce);
	                }
				else
					treatObject(ce,pointy1,true,obj);		
				excelFormular.hasSubSummary(obj);
			}
			if (this.getInvisible(ce))
			{
				if ((objectType & 0x200)== 0x200)
				{
					vector.addElement(ce);						
				}
				
			}
			else
			{
				//Add the PDI object.
				if ((objectType& 0x200) == 0x200 || ce instanceof DSGroup)
					vector.addElement(ce);					
			}				
		}
		// Held-back shapes are handled after every other child, matching the order used at page
		// level.
		for (int i=0;i<list.size();i++)
		{
			getShape((DSShape)list.get(i));
		}
		vectorStack.pop();
		offsets.pop();		
		excelFormular.hasSubSummary(parent);
	}

	//Pass the summary field to the formular handler.
	protected void addSummary(DSDBField field,boolean isGlobal,Cell cell)
	{
		excelFormular.addSummary(field,isGlobal,cell);
	}	

	/**
	 * Total milliseconds spent in makeTable1, including the recursive calls for wide tables,
	 * logged when diagnostics are on.
	 */
	private long addCell=0l;
	
	/**
	 * Writes the table through the superclass using at most 256 columns. Any extra columns are
	 * written as a second block below, by recursion with firstRow moved past this block. For a
	 * 10-row, 300-column table at firstRow 5, columns 0-255 go to rows 5-14 and columns 256-299 go
	 * to rows 15-24.
	 */
	protected void makeTable1(Cell[][] tab, int firstRow)throws IOException, JRStopEngineException{
		long s1=System.currentTimeMillis();
		//列数大于256的部分在下方另行处理
		Cell[][] cellTab1=null;
		
		int length = tab==null?0:tab.length;
		if(length>0)
		{
			// The width comes from the first row, so every row must hold at least that many cells
			// for the copies below to succeed.
			int l=tab[0].length;//取第一行的列数
			if(l>256)
			{
				cellTab1=new Cell[tab.length][l-256];
				Cell[][] cellTab=new Cell[tab.length][256];
				for(int i=0;i<length;i++)
				{
					System.arraycopy(tab[i],0,cellTab[i],0,256);					
					System.arraycopy(tab[i],256,cellTab1[i],0,l-256);					
				}
				tab=cellTab;
			}
		}
		//处理公式 the Origin notColumn formular will not in the cells in Table1.
		if(hasSummary){
			treatNotColumnedFormulars(tab,firstRow);	
		}
		super.makeTable1(tab,firstRow);
			
		long e1=System.currentTimeMillis();
		addCell+=(e1-s1);
		if(cellTab1!=null)
			makeTable1(cellTab1,firstRow+tab.length);		
	}
	
	
	//Look at the similar method in ExportToXls1.
	private void treatNotColumnedFormulars(Cell[][] tab,int firstRow)throws JRStopEngineException {
		int length=tab.length;
		Cell cell = null;
		for (int i = 0; i < length; i++) {
			for (int j = 0; j < tab[i].length; j++) {
				cell = tab[i][j];
				if (excelFormular.treatNotColumnedFormular(cell,i + firstRow, j,sheetIndex)) {
					DSField dbField=(DSField)cell.obj;
					String str=dbField.toString();
					short width=this.getWidth(str,dbField);
					if(width > maxFW[j])//取最大的field.
						maxFW[j]=width;
					tab[i][j] = null;
				}
			}
		}
	}

	/**
	 * Releases superclass resources first, then frees the formula handler and drops the reference,
	 * so a second call skips it.
	 */
	protected void free() throws IOException
	{
		super.free();

		if (excelFormular!=null)
		{
			excelFormular.free();
			excelFormular=null;			
		}
	}


	/**
	 * Key made of page and depth. hashCode returns 0 for every instance, which stays consistent
	 * with equals.
	 */
	class PDI{
		int page;
		int depth;

		public boolean equals(Object arg0) {
			if(arg0 instanceof PDI){
				PDI other=(PDI)arg0;
				if(other.page==page && other.depth == depth){
					return true;
				}else{
					return false;
				}
			}else{	
				return false;
			}
		}

		public int hashCode() {
			return 0;
		}
	}

	class CRInfor {
	}
}
