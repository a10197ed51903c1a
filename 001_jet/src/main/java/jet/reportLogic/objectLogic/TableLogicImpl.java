package jet.reportLogic.objectLogic;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowGroup;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.util.IntVector;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.report.JetRptSystemField;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.util.IntKeyHashtable;
import com.mirevo.util.JRLog;
import java.util.Arrays;
import java.util.Enumeration;
import jet.controls.JetObject;
import jet.naming.PropertyNameConstant;
import jet.report.JetRptDBField;
import jet.report.JetRptParameterField;
import jet.report.JetRptTextField;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnable;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import java.util.Iterator;
import jet.controls.JetEnumeration;
import jet.reportLogic.objectLogic.tabularLogic.GridCell;
import jet.reportLogic.objectLogic.tabularLogic.TabularCell;
import jet.reportLogic.objectInfo.TableTemplateInfo;
import jet.util.TreeIterater;
import java.util.ArrayList;
import jet.report.JetRptDataContainer;
import jet.report.filter.JetFilterExpression;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUSummary;
import jet.controls.JetColumnName;
import jet.reportLogic.objectInfo.TableCellInfo;
import jet.reportset.JetRptReportSet;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSortContainer;
import jet.dataengine.api.expression.ConditionException;
import jet.report.JetRptTitleTextField;
import jet.reportset.JetRptDataSet;
import jet.report.mode.common.RptRenderer;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.reportLogic.objectInfo.ColumnInfo;
import jet.universe.JetUFormula;
import java.util.List;
import jet.formula.FormulaInfo;
import jet.naming.EnumerationConstant;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.universe.JetUDBField;
import jet.universe.JetUParameter;
import jet.universe.businesslogic.JBusinessLogic;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic
{

    public JetRptNewTable createTable()
    {
	// The no-argument form always builds a vertical table.
	return createDefaultTable(false);
    }
    
    private JetRptNewTable createDefaultTable(boolean horizontal)
    {	
	JetRptNewTable table = new JetRptNewTable(horizontal);
	table.setEditable();
	JetRptTableGrid grid = createTableGrid();
	basicComponentLogic.add(table, grid);
	getBottomBorder(table, 0, getAvailableResourceEntitys(null, 0), table.getDefaultRowHeight());
	getBottomBorder(table, 2, getAvailableResourceEntitys(null, 2), table.getDefaultRowHeight());
	getBottomBorder(table, 1, getAvailableResourceEntitys(null, 1), table.getDefaultRowHeight());
	getInstNameDirectly(table, false);
	getInvisible(table, false);
	setHeaderCellScope(table);
	getAggFunc(table);
	return table;
    }
    
    public JetRptNewTable createTable(String[] tableColumnHeaders, String[] fieldslist)
    {
	JetRptNewTable table = createTable(tableColumnHeaders, fieldslist, null);
	getAggFunc(table);
	return table;
    }

    
    public JetRptNewTable createTable(String[] tableColumnHeaders, String[] fieldslist, String[] formats)
    {
	JetRptNewTable table = null;
	// The table gets as many columns as the longer of the two arrays. Cells past the shorter
	// array's length stay empty.
	int tableHeaderNum = tableColumnHeaders.length;
	int fieldsNum = fieldslist.length;
	if(fieldsNum>tableHeaderNum)
	    table = createTable(fieldsNum);
	else
	    table = createTable(tableHeaderNum);
	JetRptTableHeader header = table.getTableHeader();
	Vector headers = getRowCells(header); 
	for(int i=0;i<tableHeaderNum;i++)
	{
	    // A blank or whitespace-only header leaves its cell empty but keeps later headers in their
	    // columns. A null entry throws NullPointerException.
	    if(tableColumnHeaders[i].trim().length()==0)
		continue;
	    JetRptTableCell cell = (JetRptTableCell) headers.elementAt(i);
	    addField(cell, simpleComponentLogic.createTextField(tableColumnHeaders[i]));
	}
	Vector details = getRowCells(containsKey(table));
	for(int i=0;i<fieldsNum;i++)
	{
	    if(fieldslist[i].trim().length()==0)
		continue;
	    JetRptTableCell cell = (JetRptTableCell) details.elementAt(i);
	    JetRptField field = null;
	    // When formats is given it is indexed like fieldslist, so it must be at least as long.
	    if(formats == null)
		field = simpleComponentLogic.createSimpleField(fieldslist[i], 10);
	    else
		field = simpleComponentLogic.createSimpleField(fieldslist[i], formats[i], 10);
	    addField(cell, field);
	}
	getInstNameDirectly(table, false);
	getInvisible(table, false);
	setHeaderCellScope(table);
	getAggFunc(table);
	return table;
    }
    
    public void addField(JetContainable target, JRObjectTemplate field)
    {
	addFieldAndResize(target, field, true);
    }
    
    
    private void addFieldAndResize(JetContainable target, JRObjectTemplate field, boolean push)
    {
      ParagraphLogic paragraphLogic = ObjectLogicFactory.getParagraphLogic();
      JetRptParagraph paragraph = null;
      // A cell keeps its content inside a paragraph. The first paragraph child is reused, and a
      // new one is added only when the cell has none.
      if ( (target instanceof JetRptTableCell) ) {
	paragraph = getFirstParagraph((JetRptTableCell)target);
        if ( paragraph == null ) {
          paragraph = paragraphLogic.createParagraphObject();
          basicComponentLogic.add( target, paragraph );
        }
      }
      // When getColNum(field) is true the field goes in front of existing content; otherwise it is
      // appended after it.
      if( getColNum(field) ) {
	if( paragraph != null )
	  paragraphLogic.insertReplaceElement( paragraph, 0, field );
	else
	  basicComponentLogic.add( target, field, 0 );
      }
      else {
	if( paragraph != null )
	  paragraphLogic.insertReplaceElement( paragraph, paragraph.getChildren().size(), field );
	else
	  basicComponentLogic.add(target, field);
      }
      if ( push ) {
	JetRptNewTable table = getTable((JetRptObject) target);
	if ( target instanceof JetRptTableCell ) {
	  JetRptTableCell cell = (JetRptTableCell)target;
	  // The bounds come from the last column the cell spans. A cell at XIndex 2 with ColNum 3 uses
	  // column 4.
	  int[] bounds = getColumnContentBounds(table, cell.getXIndex()+cell.getColNum()-1);
	  // In a horizontal table the axes are swapped: a field's right edge drives the row height and
	  // its bottom edge drives the column width, the reverse of the vertical branch below.
	  if ( table.horizontal.get() ) {
	    int xWidth = field.x.getUnit()+field.width.getUnit();
	    if ( cell.height.getUnit() < xWidth ) {
	      IntVector intvec = new IntVector(0);
	      // This collects every spanned row except the last, so only the last row is resized. With
	      // a field extent of 100 and earlier rows of 30 and 20, the last row is set to 50.
	      for ( int i=cell.getYIndex(); i < cell.getYIndex() + cell.getRowNum()-1; i++ )
		intvec.addElement(i);
	      int xSum = sumRowHeights(table, intvec);
	      setRowHeight( getTable(cell), cell.getYIndex() + cell.getRowNum() - 1, xWidth-xSum, false );
	    }
	    int yWidth = field.y.getUnit() + field.height.getUnit();
	    // When the column holds exactly one content item (bounds[2] counts them), the column is
	    // sized to that content's extent even if this shrinks it. Otherwise it only grows to fit
	    // the field.
	    if ( cell.width.getUnit() > bounds[1] && bounds[2] == 1 ) {
	      int column = bounds[1];
	      setColumnWidth( getTable(cell), cell.getXIndex() + cell.getColNum() - 1, column, false );
	    }
	    else if ( cell.width.getUnit() < yWidth ) {
	      IntVector intvec = new IntVector(0);
	      for ( int i=cell.getXIndex(); i<cell.getXIndex() + cell.getColNum() - 1; i++ )
		intvec.addElement(i);
	      int ySum = sumColumnWidths(table, intvec);
	      setColumnWidth( getTable(cell), cell.getXIndex() + cell.getColNum() - 1, yWidth - ySum, false );
	    }
	  }
	  else {
	    int yWidth = field.y.getUnit() + field.height.getUnit();
	    if ( cell.height.getUnit() < yWidth ) {
	      IntVector intvec = new IntVector(0);
	      for ( int i=cell.getYIndex(); i < cell.getYIndex() + cell.getRowNum()-1; i++ )
		intvec.addElement(i);
	      int xSum = sumRowHeights(table, intvec);
	      setRowHeight( getTable(cell), cell.getYIndex() + cell.getRowNum() - 1, yWidth-xSum, false );
	    }
	    int xWidth = field.x.getUnit() + field.width.getUnit();
	    if ( cell.width.getUnit() > bounds[0] && bounds[2] == 1 ) {
	      int column = bounds[0];
	      setColumnWidth( getTable(cell), cell.getXIndex() + cell.getColNum() - 1, column, false );
	    }
	    else if ( cell.width.getUnit() < xWidth ) {
	      IntVector intvec = new IntVector(0);
	      for ( int i=cell.getXIndex(); i<cell.getXIndex() + cell.getColNum() - 1; i++ )
		intvec.addElement(i);
	      int ySum = sumColumnWidths(table, intvec);
	      setColumnWidth( getTable(cell), cell.getXIndex() + cell.getColNum() - 1, xWidth - ySum, false );
	    }
	  }
	}
      }
    }
    
    private JetRptParagraph getFirstParagraph(JetRptTableCell cell) {
      Vector children = cell.getChildren();
      for (int i = 0; i < children.size(); i++) {
	if (children.elementAt(i) instanceof JetRptParagraph)
	  return (JetRptParagraph)children.elementAt(i);
      }
      return null;
    }
    
    private int sumColumnWidths(JetRptNewTable table, IntVector columns) {
      // An empty list sums to 0, so a cell spanning one column gives its last column the field's
      // full extent.
      int sum=0;
      for ( int i=0; i<columns.size(); i++ )
	sum += getColumnWidth(table, columns.elementAt(i));
      return sum;
    }
    
    private int sumRowHeights(JetRptNewTable table, IntVector rows) {
      int sum=0;
      for ( int i=0; i<rows.size(); i++ )
	sum += table.getRowHeight(rows.elementAt(i)).getUnit();
      return sum;
    }
    
    // Returns {max right edge, max bottom edge, number of contents} over all cells of the column.
    private int[] getColumnContentBounds(JetRptNewTable table, int column) {
      Vector cells = getGroupNameContainer(table.getTableColumn(column));
      int[] returns = new int[3];
      for ( int i=0; i<cells.size(); i++ ) {
	Vector children = ((JetRptTableCell)cells.get(i)).getChildren();
	for ( int j=0; j<children.size(); j++ ) {
	  // A paragraph counts as one content item however many templates it embeds. Children that are
	  // neither paragraphs nor templates are not counted.
	  if ( children.get(j) instanceof JetRptParagraph ) {
	    int[] paraBounds = getParagraphTemplateBounds((JetRptParagraph)children.get(j));
	    int w = paraBounds[0];
	    if ( w > returns[0] )
	      returns[0] = w;
	    int h = paraBounds[1];
	    if ( h > returns[1] )
	      returns[1] = h;
	    returns[2]++;
	  }
	  else if ( children.get(j) instanceof JRObjectTemplate ) {
	    JRObjectTemplate tmpl = (JRObjectTemplate) children.get(j);
	    int w = tmpl.x.getUnit() + tmpl.width.getUnit();
	    if ( w > returns[0] )
	      returns[0] = w;
	    int h = tmpl.y.getUnit() + tmpl.height.getUnit();
	    if ( h > returns[1] )
	      returns[1] = h;
	    returns[2]++;
	  }
	}
      }
      return returns;
    }
    
    // Returns {max right edge, max bottom edge} of the templates embedded in the paragraph.
    private int[] getParagraphTemplateBounds(JetRptParagraph paragraph) {
      int[] paraBounds = new int[2];
      Vector childs = paragraph.getChildren();
      // A paragraph with a null or empty child list yields {0, 0}.
      for ( int k=0; childs != null && k<childs.size(); k++ ) {
	if ( childs.get(k) instanceof JetRptParaReplaceElement && ((JetRptParaReplaceElement)childs.get(k)).getObject() instanceof JRObjectTemplate ) {
	  JRObjectTemplate tmpl = (JRObjectTemplate) ((JetRptParaReplaceElement)childs.get(k)).getObject();
	  int w = tmpl.x.getUnit() + tmpl.width.getUnit();
	  if ( w > paraBounds[0] )
	    paraBounds[0] = w;
	  int h = tmpl.y.getUnit() + tmpl.height.getUnit();
	  if ( h > paraBounds[1] )
	    paraBounds[1] = h;
	}
      }
      return paraBounds;
    }
    
    private Vector getParagraphTemplates(JetRptParagraph paragraph) {
      Vector templates = new Vector();
      Vector childs = paragraph.getChildren();
      for ( int k=0; childs != null && k<childs.size(); k++ ) {
	if ( childs.get(k) instanceof JetRptParaReplaceElement && ((JetRptParaReplaceElement)childs.get(k)).getObject() instanceof JRObjectTemplate )
	  templates.add((JRObjectTemplate) ((JetRptParaReplaceElement)childs.get(k)).getObject());
      }
      return templates;
    }
    
    public JetRptField hideProperties(JetRptField field)
    {
	return field;
    }
    
    public JetRptNewTable createTable(int columnnum, int tablewidth, int columnwidth, boolean horizontal)
    {
	JetRptNewTable newtable = containsValue(columnnum, horizontal);
	// These use integer division. 600 or 601 over 4 columns both pass 150, and a columnnum of zero
	// makes the division throw ArithmeticException.
	newtable.styleFile.set("None*.css");
	deepDupWithName(newtable, columnwidth/3);
	dbField(newtable, tablewidth/ columnnum);
	newtable.horizontal.set(horizontal);
	setHeaderCellScope(newtable);
	getAggFunc(newtable);
	return newtable;
    }
    
    // Sets the scope of the table header cells according to the table orientation.
    private void setHeaderCellScope(JetRptNewTable table)
    {
	JetRptTableHeader header = table.getTableHeader();
	if ( header == null )
	    return;
	Vector headers = getRowCells(header);
	for ( int i=0; i<headers.size(); i++ ) {
	    JetRptTableCell cell = (JetRptTableCell) headers.elementAt(i);
	    if ( table.horizontal.get() ) 
		cell.scope.set("Row");
	    else
		cell.scope.set("Column");
	}
    }
    
    public JetRptNewTable createTable(TableInfo treeNode)
    {
	TableContents tc = getTableHeader(treeNode);
	JetRptNewTable table = new JetRptNewTable(treeNode.isHorizontal());
	TableRelatedData trd = getMinY(table, treeNode.getDataSet(), treeNode.getDataSet());
	
	table.setEditable();
	JetRptTableGrid grid = createTableGrid();
	basicComponentLogic.add(table, grid);
	setTableProperties(table, treeNode);
	
	setDataSetInfo(table, treeNode);
	setFilter(table, treeNode);
	addHeaders(trd, table, treeNode, tc);
	
	colWidth(trd, table, table, treeNode.getChildren(), tc);
	addFooters(trd, table, treeNode, tc);
	borderWidth(table, treeNode.getAdvOption());
	
	setSortInfo(table, treeNode.getSortInfos());
	
	// This runs before the scaling and header-scope steps, so they always see at least one column.
	if(table.getColumNum()<=0)
	    insertColumn(table, -1, false, 3, null, false);
	// Scaling runs after all content, sorting and column insertion, so it measures the finished
	// table.
	shrinkTableToFit(treeNode, table);
	hideInvisibleDetailColumns(table, tc);
	setHeaderCellScope(table);
	table.styleInherit.set(treeNode.isStyleInherit());
	String styleFile = treeNode.getStyle();
	if(styleFile != null && styleFile.trim().length() > 0 && styleFile.indexOf("None*.css") < 0)
	    table.styleFile.set(styleFile);
	else if(styleFile == null || styleFile.trim().length() != 0)
	    table.styleFile.set("None*.css");
	getAggFunc(table);
	// Group processing runs only when getTableEnv() is 1 and the contents type is not 3.
	if(treeNode.getTableEnv() == 1 && !(tc.type == 3))
	    processNestedTableGroups(table);
	getInstNameDirectly(table, false);
	getInvisible(table, false);
	return table;
    }

    // Walks down the nested table groups and processes each of them.
    private void processNestedTableGroups(JetRptNewTable table)
    {
	Vector children = table.getChildren();
	// k is reset rather than incremented after a group is found, so the scan restarts inside that
	// group. Only the first group at each level is followed, and the walk stops at a level with no
	// group.
	for(int k = 0; k< children.size();)
	{
	    Object obj = children.elementAt(k);
	    if(obj instanceof JetRptTableGroup)
	    {
		processStudioTableGroup(table, (JetRptTableGroup)obj);
		children = ((JetRptTableGroup)obj).getChildren();
		k=0;
	    }else
	    {
		k++;
	    }
	}
    }

    private class TableContents 
    {
	Vector headerCells = new Vector();
	Vector detailInfos = new Vector();
	Vector groupCells = new Vector();
	Vector footerCells = new Vector();
	Vector rowCells = new Vector();
	Vector colCells = new Vector();
	int rowCount = 0;
	int colCount = 0;
	int type = 0;
	boolean hasHeader = false;
		Vector groupInfos = new Vector();
		Vector detailObjects = new Vector();
		Vector headerObjects = new Vector();
		Vector footerObjects = new Vector();
		Vector displayObjects = new Vector();
		Vector sortObjects = new Vector();
		int headerColumnCount = 0;
		int footerColumnCount = 0;
		int columnCount = 0;
		boolean hasDetail = false;
		Vector items = new Vector();
		Vector groups = new Vector();
		Vector headers = new Vector();
		Vector footers = new Vector();
		Vector others = new Vector();
		Vector cells = new Vector();
		int index = 0;
		boolean done = false;
		Vector cellInfos = new Vector();
		Vector otherInfos = new Vector();
		Vector extraInfos = new Vector();
		Vector tailInfos = new Vector();
		
		int headerCount = 0;
		int groupCount = 0;
		boolean changed = false;
		Vector headRows = new Vector();
		Vector titles = new Vector();
		Vector bodyRows = new Vector();
		Vector footRows = new Vector();
		Vector rowObjects = new Vector();
		int tableWidth = 0;
		int tableHeight = 0;
		boolean isComplete = false;
		Vector displayInfos;
		Vector headerInfos;
		Vector footerInfos;
		Vector summaryInfos;
		/** the maximum number of fields in any detail row */
		int maxDisplayCount;
		/** 1 when the reference column indexes of the mapped summaries were shifted by one, else 0 */
		int summaryFlag;
		/** the mode returned by isCreateGroupColumn, 0 to 4 */
		int groupColumnMode;
		/** true when every detail row is invisible */
		boolean allDetailsInvisible;

		TableContents() {
			this.groupInfos = new Vector();
			this.detailInfos = new Vector();
			this.displayInfos = new Vector();
			this.headerInfos = new Vector();
			this.footerInfos = new Vector();
			this.summaryInfos = new Vector();

			this.maxDisplayCount = 0;
			this.summaryFlag = 0;
			this.groupColumnMode = 0;
			this.allDetailsInvisible = false;
		}
    }
    
    private class TableRelatedData 
    {
	private DataSet sourceSet;
	private DataSet targetSet;
		private JetRptReport report = null;
		private JetRptNewTable table = null;
	private boolean inherited = false;
		private DataSet inheritedDataSet = null;
		private boolean ready = false;

		private JetRptNewTable C;
		private JetRptReport Z;
		private DataSet QOIV;
		private DataSet I;
		private boolean B = false;

		private boolean changed = false;

		private DataSet detailDataSet;
		private DataSet bindDataSet;
		private boolean flag = false;
		private DataSet otherDataSet;
		private DataSet			usedDataSet;
		private boolean			modified = false;
        private boolean tableEnvFlag;

        private TableRelatedData() {
            tableEnvFlag = false;
        }
		private DataSet dataSet, infoDataSet;
		private boolean tableEnv = false;
        private DataSet auxDataSet;
        private boolean studio = false;
        private DataSet refDataSet;
		private DataSet subDataSet;
    }
    
    public void processStudioTableGroup(JetRptNewTable table, JetRptTableGroup group)
    {
	Vector columns = table.getTableGroupColumns(group);
	Vector rows = getGridWidth(group, true);
	if(columns.size()>0)
	{
	    // This assumes the group has at least one row whenever it has columns.
	    int rowUp = table.getRowIndex((JetRptTableRowObject)rows.elementAt(0));
	    int rowBottom = table.getRowIndex((JetRptTableRowObject)rows.elementAt(rows.size()-1));
	    Vector vecs = getGroupLevel((JetRptTableColumn)columns.elementAt(0));
	    int i = vecs.size()-1;
	    // The loop scans from the end and drops cells outside the group's row span. It stops at
	    // the first cell spanning more than one column, so merging happens only if every remaining
	    // cell is single-column.
	    for(; i>=0; i--)
	    {
		JetRptTableCell cell = (JetRptTableCell) vecs.elementAt(i);
		if(!(cell.getYIndex()>=rowUp && cell.getYIndex()+cell.getRowNum()-1<=rowBottom))
		{
		    vecs.remove(i);
		    continue;
		}
		if(cell.getColNum()!=1)
		    break;
	    }
	    if(i<0)
	    {
		int[] indx = new int[vecs.size()];
		for(i = 0; i<vecs.size(); i++)
		    indx[i] = ((JetRptTableCell)(vecs.elementAt(i))).getId();
		if(table.isMergable(indx))
		    merge(vecs);
	    }
	}
	int colLeft = 0;
	int colRight = table.getColumNum()-1;
	Vector cols = getGridWidth(group, false);
	if(columns.size()>0)
	{
	    // This is the first column right of the group's columns. Header cells are merged only when
	    // such a column exists.
	    int upRight = table.getColumnIndex((JetRptTableColumn)columns.elementAt(columns.size()-1))+1;
	    if(table.getTableColumn(upRight)!=null)
	    {
		for(int i = 0; i<cols.size(); i++)
		{
		    JetRptTableRowObject obj = (JetRptTableRowObject)cols.elementAt(i);
		    if(obj instanceof JetRptTableGroupHeader)
		    {
			Vector hcrs = getRowCells((JetRptTableGroupHeader)obj);
			int j = hcrs.size()-1;
			for(; j>=0; j--)
			{
			    JetRptTableCell cell = (JetRptTableCell) hcrs.elementAt(j);
			    // A cell is kept only if it lies wholly between upRight and the last table column.
			    // The scan stops at the first cell spanning more than one row.
			    if(!(cell.getXIndex()>=upRight && cell.getXIndex()+cell.getColNum()-1<=colRight))
			    {
				hcrs.remove(j);
				continue;
			    }
			    if(cell.getRowNum()!=1)
				break;
			}
			if(j<0)
			{
			    int[] indx = new int[hcrs.size()];
			    for(j = 0; j<hcrs.size(); j++)
				indx[j] = ((JetRptTableCell)(hcrs.elementAt(j))).getId();
			    if(table.isMergable(indx))
				merge(hcrs);
			}
		    }
		}
	    }
	}
    }

    private void hideInvisibleDetailColumns(JetRptNewTable table, TableContents tc)
    {
	hideDetailColumnsWhenAllInvisible(table, tc.detailInfos);
    }

    // If every detail info is invisible, hides the detail columns that hold nothing outside the header, footer and detail rows.
    private boolean hideDetailColumnsWhenAllInvisible(JetRptNewTable table, Vector dis)
    {
	boolean allInvisible = false;
	int j = 0;
	for(; j<dis.size(); j++)
	{
	    String invs = (String) ((DetailInfo)dis.elementAt(j)).getProperty("Invisible");
	    if(invs == null || !invs.equals("true"))
		break;
	}
	if(j==dis.size())
	{
	    allInvisible = true;
	    Vector columns  = table.getTableColumns();
	    for(j = 0; j<columns.size(); j++)
	    {
		JetRptTableColumn column = (JetRptTableColumn)columns.elementAt(j);
		if(column instanceof JetRptTableDetailColumn)
		{
		    Vector vecs = getGroupNameContainer(column);
		    int i = 0;
		    for(; i< vecs.size(); i++)
		    {
			JetRptTableCell cell = (JetRptTableCell) vecs.elementAt(i);
			JetContainable parent = cell.getParent();
			// A column stays visible if any cell outside the header, footer and detail rows has
			// children.
			if(!(parent instanceof JetRptTableHeader) && !(parent instanceof JetRptTableFooter) && !(parent instanceof JetRptTableDetail) && cell.getChildren().size() != 0)
			    break;
		    }
		    if(i == vecs.size())
		    {
			setProperty(column.getInvisible(), "true", false);
		    }	
		}
	    }
	}
	return allInvisible;
    }

    private JetRptTableGrid createTableGrid()
    {
	JetRptTableGrid grid = new JetRptTableGrid();
	grid.setEditable();
	JetRptTableRowGroup rowGroup = new JetRptTableRowGroup();
	rowGroup.setEditable();
	// The row group is inserted at index 0 and the column group appended, so the row group always
	// comes first in the grid.
	basicComponentLogic.add(grid, rowGroup, 0);
	JetRptTableColGroup colGroup = new JetRptTableColGroup();
	colGroup.setEditable();
	basicComponentLogic.add(grid, colGroup);
	return grid;
    }

    // Scales a vertical table down to fit the width and height given in the table info.
    private void shrinkTableToFit(TableInfo treeNode, JetRptNewTable table)
    {
	// Borders are excluded from both sides of the ratio. For a width of 500 with 10 and 10 borders
	// and a target of 380, the factor is (380-20)/(500-20) = 0.75. The float cast keeps the
	// division from truncating to 0.
	if(table.getColumNum()> 0 && (!treeNode.isHorizontal()) && treeNode.getWidth()>0 && table.width.getUnit() > treeNode.getWidth())
	    dataInherit( table, (float) (treeNode.getWidth()-table.leftBorderWidth.getUnit()-table.rightBorderWidth.getUnit())/(table.width.getUnit()-table.leftBorderWidth.getUnit()-table.rightBorderWidth.getUnit()));
	if(table.getRowNum()> 0 && (!treeNode.isHorizontal()) && treeNode.getHeight()>0 && table.height.getUnit() > treeNode.getHeight())
	    dataSet( table, (float) (treeNode.getHeight()-table.topBorderWidth.getUnit()-table.bottomBorderWidth.getUnit())/(table.height.getUnit()-table.topBorderWidth.getUnit()-table.bottomBorderWidth.getUnit()));
    }

    // Merges each group header or footer cell with its left and right neighbours in the same row.
    private void mergeGroupCellsWithNeighbours(JetRptNewTable table, Vector cells)
    {
	for(int i = 0; i<cells.size(); i++)
	{
	    JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
	    JetRptObject parent = (JetRptObject) cell.getParent();
	    if(parent instanceof JetRptTableGroupHeader || parent instanceof JetRptTableGroupFooter)
	    {
		int left = cell.getXIndex();
		// right is exclusive, the first column after the cell. A left neighbour ends exactly at
		// left; a right neighbour starts exactly at right.
		int right = left + cell.getColNum();
		Vector rowCells = getRowCells((JetRptTableRowObject)parent);
		Vector toMerge = new Vector();
		JetRptTableCell leftCell = null;
		for(int j = 0; j<rowCells.size(); j++)
		{
		    JetRptTableCell other = (JetRptTableCell) rowCells.elementAt(j);
		    if(other == cell)
			toMerge.add(other);
		    else if(other.getXIndex() + other.getColNum() == left)
		    {
			toMerge.add(other);
			leftCell = other;
		    }
		    else if(other.getXIndex() == right)
			toMerge.add(other);
		}
		Hashtable groupNames = new Hashtable();
		// Merging needs at least one neighbour. Group names come from the left neighbour, or stay
		// empty when there is only a right one.
		if(toMerge.size()>1)
		{
		    if(leftCell != null)
			groupNames = doseCreateWithGroupName(leftCell);
		    getParagraphLogic(table.getTableCell(merge(toMerge)), groupNames);
		}
	    }
	}
    }

	/**
	 * For each cell in an inline row, merges it with the first other cell of that row that ends
	 * where it starts or starts where it ends. The neighbour's style table goes with the merged
	 * cell to getParagraphLogic.
	 */
	private void applyInlineParagraphs(JetRptNewTable table, Vector values)
	{
	
		for (int i = 0; i < values.size(); i++)
		{
			JetRptTableCell cell= (JetRptTableCell)values.elementAt(i);

			JetRptObject rowParent=(JetRptObject)cell.getParent();

			if ((rowParent instanceof JetRptTableRowObject) && ((JetRptTableRowObject)rowParent).isInline())
			{
				boolean append = false;

				int startY=cell.getYIndex();

				int endY=startY+cell.getRowNum();

				Vector rowCells = getRowCells((JetRptTableRowObject)rowParent);

				Vector cellsForMerge=new Vector();

				Hashtable stylesHashtable = new Hashtable();

				for (int cellsCount=0;cellsCount < rowCells.size();cellsCount++)
				{
					JetRptTableCell currentCell=(JetRptTableCell)rowCells.elementAt(cellsCount);

					if (currentCell==cell)
					{
						cellsForMerge.add(currentCell);
					}
					else
					{
						// Only the first adjacent neighbour is merged; the merge list keeps row
						// order.
						if (append==false)
						{
							int currentEndY=currentCell.getYIndex()+currentCell.getRowNum();

							if (currentEndY==startY)
							{
								cellsForMerge.add(currentCell);
								append = true;
								stylesHashtable = doseCreateWithGroupName(currentCell);
							}
							else if (currentCell.getYIndex()==endY)
							{
								cellsForMerge.add(currentCell);
								append = true;
								stylesHashtable = doseCreateWithGroupName(currentCell);
							}
						}						
					}
				}

				// With no neighbour the list holds only the cell itself and the style table stays
				// empty.
				JetRptTableCell mergedCell=table.getTableCell(merge(cellsForMerge));

				getParagraphLogic(mergedCell,stylesHashtable);
			}
		}

	}

	/**
	 * A null list leaves the current sort untouched; an empty list clears it. sortBy and sortOrder
	 * stay parallel, one entry per SortInfo.
	 */
	private void setSortInfo(JetRptNewTable table, Vector sortInfos)
	{
		if(sortInfos == null)
			return;
		table.sortBy.clear();
		table.sortOrder.clear();
		if(sortInfos.size() > 0)
		{
			for(int i=0; i < sortInfos.size(); i++)
			{
				SortInfo sortInfo = (SortInfo)sortInfos.get(i);
				table.sortBy.add(sortInfo.getFieldName());
				String sortKey = GroupConstant.getStringForOrder(sortInfo.getSortType());
				table.sortOrder.add(sortKey);
			}
		}
		Vector vecSort = new Vector();
		vecSort.add(table.sortBy);
		vecSort.add(table.sortOrder);
		bottom(vecSort);
	}

	private void setTableProperties(JetRptNewTable table, TableInfo info)
	{
		appandColumn(
			table,
			info.getProperties(),
			info.getMarks(),
			info.getFlags(),
			false);
		setProperty(table.horizontal, String.valueOf(info.isHorizontal()), true);
	}

	private void setDataSetInfo(JetRptNewTable table, TableInfo tableInfo)
	{
		// set the datasets
		table.dataSet.setObject(tableInfo.getDataSet());
		table.dataInherit.set(tableInfo.isInheritDataSet());
	}

	private void setFilter(JetRptNewTable table, TableInfo tableInfo)
	{
		// set filter expression
		IExpression filter = tableInfo.getFilter();
		// A null filter keeps whatever filter the table already has.
		if(filter != null)
			setIExpression(table, filter);
	}

	private void addHeaders(TableRelatedData tableRelatedData, JetRptNewTable table, TableInfo tableInfo, TableContents tableContents)
	{
		Vector headers = tableInfo.getHeaderInfos();
		for(int i=0; i < headers.size(); i++)
			addHeaderRow(
				tableRelatedData,
				table,
				(HeaderInfo) headers.elementAt(i),
				tableContents,
				false);
	}

	private void addFooters(TableRelatedData tableRelatedData, JetRptNewTable table, TableInfo tableInfo, TableContents tableContents)
	{
		Vector footers = tableInfo.getFooterInfos();
		for(int i=0; i < footers.size(); i++)
			addFooterRow(
				tableRelatedData,
				table,
				(FooterInfo) footers.elementAt(i),
				tableContents,
				false);
	}

	private JetRptTableRowObject addHeaderRow(
		TableRelatedData tableRelatedData,
		JetRptObject parentRow,
		HeaderInfo header,
		TableContents tableContents,
		boolean group)
	{
		JetRptNewTable table = tableRelatedData.table;

		JetRptTableRowObject row = null;

		if (parentRow instanceof JetRptNewTable)
		{
			String entityName=getAvailableResourceEntitys(null,0);

			row = getBottomBorder(parentRow,0,entityName,table.getDefaultRowHeight());
		}
		else if (parentRow instanceof JetRptTableGroup)
		{
			String entityName=getAvailableResourceEntitys(parentRow,3);

			row = getBottomBorder(parentRow,3,entityName,table.getDefaultRowHeight());
		}
		appandColumn(
			row,
			header.getProperties(),
			header.getMarks(),
			header.getFlags(),
			false);


		Vector rowsHeight = getGridHeight(table);

		int rowIndex = rowsHeight.indexOf(row);

		getGroupFieldName(table,rowIndex,header.getHeight());

		addDisplayFields(
			tableRelatedData,
			row,
			header.getDisplayInfos(),
			tableContents,
			group);

		return row;
	}

	/**
	 * Keeps only the cell children, in child order.
	 */
	private Vector getRowCells(JetRptTableRowObject row)
	{
		Vector rowCells = new Vector();

		Vector children = row.getChildren();

		for (int i=0;i<children.size();i++)
		{
			if (children.elementAt(i) instanceof JetRptTableCell)
			{
				rowCells.addElement((JetRptTableCell)children.elementAt(i));
			}
		}

		return rowCells;
	}

	/**
	 * An object of any other type gives an empty vector, never null.
	 */
	@Override
	public Vector getTableCells(JetRptObject row)
	{
		if (row instanceof JetRptTableColumn)
		{
			return getGroupLevel((JetRptTableColumn)row);
		}
		else if (row instanceof JetRptTableRowObject)
		{
			return getRowCells((JetRptTableRowObject)row);
		}
		else if (row instanceof JetRptNewTable)
		{
			return ((JetRptNewTable)row).getTableCells().elements();
		}
		return new Vector();
	}

	private JetRptTableRowObject addFooterRow(
		TableRelatedData tableRelatedData,
		JetRptObject parentRow,
		FooterInfo footer,
		TableContents tableContents,
		boolean group)
	{
		JetRptNewTable table = tableRelatedData.table;

		JetRptTableRowObject row = null;
		if (parentRow instanceof JetRptNewTable)
		{
			String entityName=getAvailableResourceEntitys(null,1);

			row = getBottomBorder(parentRow,1,entityName,table.getDefaultRowHeight());
		}
		else if (parentRow instanceof JetRptTableGroup)
		{
			String entityName=getAvailableResourceEntitys(parentRow,4);

			row = getBottomBorder(parentRow,4,entityName,table.getDefaultRowHeight());
		}

		appandColumn(
			row,
			footer.getProperties(),
			footer.getMarks(),
			footer.getFlags(),
			false);


		Vector rowsHeight = getGridHeight(table);

		int rowIndex = rowsHeight.indexOf(row);

		getGroupFieldName(table,rowIndex,footer.getHeight());

		addDisplayFields(
			tableRelatedData,
			row,
			footer.getDisplayInfos(),
			tableContents,
			group);

		return row;
	}

	private void addDetailRow(TableRelatedData tableRelatedData, JetRptObject parentRow, DetailInfo detail, TableContents tableContents)
	{
		JetRptNewTable table = tableRelatedData.table;

		String entityName=getAvailableResourceEntitys(null,2);

		JetRptTableRowObject row = getBottomBorder(parentRow,2,entityName,table.getDefaultRowHeight());

		appandColumn(
			row,
			detail.getProperties(),
			detail.getMarks(),
			detail.getFlags(),
			false);

		Vector rowsHeight = getGridHeight(table);

		int rowIndex = rowsHeight.indexOf(row);

		getGroupFieldName(table,rowIndex,detail.getHeight());

		addDisplayFields(tableRelatedData, row, detail.getDisplayInfos(), tableContents, false);
	}

	/**
	 * Orientation comes from table.horizontal, which setTableProperties writes, so that must run
	 * before rows get fields.
	 */
	private void addDisplayFields(TableRelatedData tableRelatedData, JetRptTableRowObject row, Vector displayInfos, TableContents tableContents,boolean group)
	{
		JetRptNewTable table = tableRelatedData.table;
		boolean horizontal = table.horizontal.get();
		if(horizontal)
			addHorizontalFields(tableRelatedData, row, displayInfos, tableContents ,group);
		else
			addVerticalFields(tableRelatedData, row, displayInfos, tableContents,group);
	}

	private void addHorizontalFields(TableRelatedData tableRelatedData, JetRptTableRowObject row, Vector displayInfos, TableContents tableContents,boolean group)
	{
		int size = displayInfos.size();
		JetRptNewTable table = tableRelatedData.table;
		// ensureColumns runs first so the loop below sees the refClmIndex values it rewrote and
		// the columns it added.
		ensureColumns(table, displayInfos, tableContents);
		
		Vector tableCells=getRowCells(row);

		boolean mergeOrMaxCell=false;

		boolean summaryCell=true;

		// group header and footer rows put all their fields into the first, merged cell
		if (group==true && ((row instanceof JetRptTableGroupHeader)||(row instanceof JetRptTableGroupFooter)))
		{

			// Cells are merged only when there is more than one; every field then goes into cell
			// 0.
			if (tableCells.size()>1)
			{
				merge(tableCells);
			}

			summaryCell = false;

			mergeOrMaxCell=true;
		}

		int groupCount = tableContents.groupInfos.size();
		int headerCount = tableContents.headerColumnCount;
		int footerCount = tableContents.footerColumnCount;
		int groupColumnsCount = groupCount + headerCount + footerCount;
		int counts[] = countColumnTypes(table);

		int detailOffset = 0;
		int groupOffset = 0;

		// Offsets stay 0 for merged group rows, whose fields all go to cell 0 without using them.
		if (mergeOrMaxCell==false)
		{
			detailOffset = counts[1] + counts[3];
			groupOffset = counts[0];
		}

		int maxCells = tableCells.size()-1;
		for(int i=0; i < size; i++)
		{
			DisplayFieldInfo fieldInfo = (DisplayFieldInfo)displayInfos.elementAt(i);
			JetRptField field;
			// Type 37 fields are built through createChangedSystemField, all others through
			// createField.
			if(fieldInfo.getFieldType() == 37)
				field = createChangedSystemField(tableRelatedData, fieldInfo);
			else
				field = createField(fieldInfo);

			if (summaryCell==false)
			{
				addField((JetRptTableCell)tableCells.elementAt(0), field);
			}
			else
			{
				if(fieldInfo.getRefClmIndex() < groupCount)
				{
					if(fieldInfo.getFieldType() == 37)
						addField((JetRptTableCell)tableCells.elementAt(fieldInfo.getRefClmIndex()), field);
					else
						addField((JetRptTableCell)tableCells.elementAt(fieldInfo.getRefClmIndex()), field);
				}
				else if (fieldInfo.getShowSummaryColumn() == 0)
				{
					// The index is the field's reference index minus the group, header and footer
					// slots, shifted past the group, detail and footer columns the table has now.
					// With 2 groups, 1 header slot, no footer slot, 1 group column and 1 detail
					// column present, refClmIndex 3 gives 3-2-1-0+1+1 = 2.
					int detailColumnIndex = fieldInfo.getRefClmIndex()-groupCount-headerCount-footerCount+groupOffset+detailOffset;

					// Within a detail cell the horizontal layout resets y to 0; the vertical
					// layout resets x instead.
					setProperty(field.y, String.valueOf(0), false);

					addField((JetRptTableCell)tableCells.elementAt(detailColumnIndex), field);
				}
				else
				{
					if (summaryCell==true)
					{
						setProperty(field.y, String.valueOf(0), false);
					}

					// Summary fields are kept within the group, header and footer slots. With 2
					// groups, 1 header and 0 footers the last slot is 2, so a nextPosition of 5
					// lands in cell 2. The limit never drops below 0.
					int nextPosition = fieldInfo.getRefClmIndex()-groupCount+groupOffset;

					int availableIndex = groupColumnsCount-1;

					if (availableIndex<0)
					{
						availableIndex=0;
					}

					if (nextPosition>availableIndex)
					{
						addField((JetRptTableCell)tableCells.elementAt(availableIndex), field);
					}
					else
					{
						addField((JetRptTableCell)tableCells.elementAt(nextPosition), field);
					}
				}
			}

		}
	}


	private void addVerticalFields(TableRelatedData tableRelatedData, JetRptTableRowObject row, Vector displayInfos, TableContents tableContents,boolean group)
	{
		// Fields are handled band by band, one band per distinct Y value.
		IntKeyHashtable columnsTable = groupFieldsByY(displayInfos);
		JetRptNewTable table = tableRelatedData.table;
		addColumnsFromHashtable(table, columnsTable, tableContents);

		Vector tableCells=getRowCells(row);

		boolean mergeOrMaxCell=false;

		boolean summaryCell=true;

		// group header and footer rows put all their fields into the first, merged cell
		if (group==true && ((row instanceof JetRptTableGroupHeader)||(row instanceof JetRptTableGroupFooter)))
		{

			if (tableCells.size()>1)
			{
				merge(tableCells);
			}

			summaryCell = false;

			mergeOrMaxCell=true;
		}

		int maxCells = tableCells.size()-1;

		int groupCount = tableContents.groupInfos.size();
		int headerCount = tableContents.headerColumnCount;
		int footerCount = tableContents.footerColumnCount;
		int groupColumnsCount = groupCount + headerCount + footerCount;

		int[] counts = countColumnTypes(table);

		int detailOffset = counts[1];
		int groupOffset = counts[0];

		if (mergeOrMaxCell==false)
		{
			detailOffset = counts[1] + counts[3];
			groupOffset = counts[0];
		}

		IntVector indexs = columnsTable.keys();

		for(int indexCount=0; indexs != null && indexCount < indexs.size(); indexCount++)
		{
			Vector fields = (Vector) columnsTable.get(indexs.elementAt(indexCount));

			int size = fields.size();

			// fieldsList is new for each Y band, so overflow positions never carry over between
			// bands.
			Vector fieldsList=new Vector(0);

			for(int fieldsCount=0; fieldsCount < size; fieldsCount++)
			{
				DisplayFieldInfo info = (DisplayFieldInfo) fields.elementAt(fieldsCount);
				JetRptField field;
				if(info.getFieldType() == 37)
					field = createChangedSystemField(tableRelatedData, info);
				else
					field = createField(info);

				if (summaryCell==false)
				{
					addField((JetRptTableCell)tableCells.elementAt(0),field);
				}
				else
				{
					if(info.getRefClmIndex() < groupCount)
					{
						if(info.getFieldType() == 37)
						{
							addField((JetRptTableCell)tableCells.elementAt(info.getRefClmIndex()), field);
						}
						else
							addField((JetRptTableCell)tableCells.elementAt(info.getRefClmIndex()), field);
					}
					else if (info.getShowSummaryColumn() == 0)
					{
						int detailColumnIndex = info.getRefClmIndex()-groupCount-headerCount-footerCount+groupOffset+detailOffset;

						setProperty(field.x, String.valueOf(0), false);

						addField((JetRptTableCell)tableCells.elementAt(detailColumnIndex), field);
					}
					else
					{
						int finalIndex = info.getRefClmIndex();

						int availableIndex = groupColumnsCount-1;

						if (availableIndex<0)
						{
							availableIndex=0;
						}

						// Fields that refer past the last slot share that one cell, so each is
						// placed right of the rightmost edge among the fields recorded for this Y
						// band. After fields at x 0 width 50 and x 60 width 30, the new x is 90.
						if (finalIndex>availableIndex)
						{
							JetRptTableCell cell=(JetRptTableCell)tableCells.elementAt(availableIndex);

							// place the field right of the fields already put into this cell
							int indexForSpecifiedSummaryType = 0;

							for (int loopCount=0;loopCount<fieldsList.size();loopCount++)
							{
								Object child=fieldsList.get(loopCount);

								// Only recorded entries that are JRObjectTemplate count toward the
								// right edge.
								if (child instanceof JRObjectTemplate)
								{
									int cellRightPosition=((JRObjectTemplate)child).x.getUnit()+((JRObjectTemplate)child).width.getUnit();
									if (indexForSpecifiedSummaryType < cellRightPosition)
									{
										indexForSpecifiedSummaryType = cellRightPosition;
									}
								}
							}

							setProperty(field.x, String.valueOf(indexForSpecifiedSummaryType), false);
							  
							addField(cell,field);
						}
						else
						{
							// A field placed in its own cell starts a new run, so only fields
							// after it push later overflow fields to the right.
							fieldsList.clear();

							if (summaryCell==true)
							{
								if (size <= availableIndex && info.isSummary() && info.getRefClmIndex()!=-1 && info.getRefClmIndex()<=availableIndex)
								{
									finalIndex = info.getRefClmIndex();
								}

								setProperty(field.x, String.valueOf(0), false);
							}

							addField((JetRptTableCell)tableCells.elementAt(finalIndex), field);
						}

						// Every field in this branch is recorded, whichever cell it went into.
						fieldsList.add(field); 

					}
				}
			}
		}
	}

	private void addColumnsFromHashtable(JetRptNewTable table, IntKeyHashtable hashtable, TableContents tableContents)
	{
		IntVector ys = hashtable.keys();
		for(int i=0; ys != null && i < ys.size(); i++)
		{
			Vector vector = (Vector) hashtable.get(ys.elementAt(i));
			ensureColumns(table, vector, tableContents);
		}
	}

	private void ensureColumns(JetRptNewTable table, Vector vector, TableContents tableContents)
	{
		int groupCount = tableContents.groupInfos.size();
		int headerCount = tableContents.headerColumnCount;
		int footerCount = tableContents.footerColumnCount;
		int allGroupCount = groupCount + headerCount + footerCount;
		int index = 0;

		int[] counts = countColumnTypes(table);
		int detailCount = counts[1];
		int summaryCount = counts[2];
		int otherCount = counts[0];
		int footerColNum = counts[3];

		int columnNum = table.getColumNum();

		boolean horizontal = true;

		for(int i=0; i < vector.size(); i++)
		{
			DisplayFieldInfo info = (DisplayFieldInfo)vector.elementAt(i);
			String bindingDataName = info.getFieldName();
			// A non-blank BL name takes precedence over the field name for binding.
			if(info.getBLName() != null && info.getBLName().trim().length() != 0)
				bindingDataName = info.getBLName();

			int width = info.getWidth();

			// In a horizontal table the field's height, not its width, sizes the column.
			if(table.horizontal.get())
				width = info.getHeight(); // decide the added column's width.

			// A negative reference index is rewritten on the info itself to the first slot after
			// the group columns. The placement methods read refClmIndex after this call and see
			// the new value.
			if(info.getRefClmIndex() < 0)
				info.setRefClmIndex(groupCount);
			// Every missing index before refClmIndex is filled first, so the column for
			// refClmIndex is added after them.
			if(info.getRefClmIndex() >= columnNum){

				for(index =columnNum; index < info.getRefClmIndex(); index ++)
				{
					if(index < groupCount) // Insert the group's column between the group and the detail's column.
					{
						format(table,
								-1,
								horizontal,
								width,
								bindingDataName,
								index,
								false,
								!((GroupInfo)tableContents.groupInfos.elementAt(index)).isCreateGroupColumn());
						otherCount ++;
					}
					else if(index < allGroupCount)
					{
						int columnType =1;

						// With no header slots but some footer slots, at most one footer-type
						// column is added; later indices in this range add none.
						if (headerCount==0 && footerCount!=0)
						{
							columnType=3;

							if (footerColNum<1)
							{
								fieldType(table,
									-1,
									horizontal,
									table.getDefaultColumnWidth(),
									columnType,
									null,
									false, false);
								footerColNum ++;
							}
						}
						else
						{
							fieldType(table,
								-1,
								horizontal,
								table.getDefaultColumnWidth(),
								columnType,
								null,
								false, false);
							detailCount ++;
						}

                      
					}
					else
					{
						// Indices past the group, header and footer slots get a summary column
						// only when this field's showSummaryColumn is 0.
						if (info.getShowSummaryColumn() == 0)
						{
							fieldType(table,
									-1,
									horizontal,
									table.getDefaultColumnWidth(),
									2,
									null,
									false, false);
							summaryCount ++;
						}
					}
					// columnNum advances once per index, whether or not a column was added.
					columnNum ++;
				}
				if(info.getRefClmIndex() < groupCount) // need to add a group column.
				{
					// A new group column keeps the binding name only for type 37 fields.
					if(info.getFieldType() != 37)
						bindingDataName = null;
					format(table,
							info.getRefClmIndex(),
							horizontal,
							width,
							bindingDataName,
							info.getRefClmIndex(),
							false,
							!((GroupInfo)tableContents.groupInfos.elementAt(info.getRefClmIndex())).isCreateGroupColumn());
					otherCount ++;
				}
				else if(info.getShowSummaryColumn() == 0)
				{							
					fieldType(table,
							info.getRefClmIndex(),
							horizontal,
							width,
							2,
							bindingDataName,
							false, false);

					summaryCount++;
				}
				else if(info.getRefClmIndex() < allGroupCount) // need to add a detail column.
				{
					int columnType =1;

					// As in the gap loop, a footer-type column is added at most once, at -1 rather
					// than at refClmIndex.
					if (headerCount==0 && footerCount!=0)
					{
						columnType=3;

						if (footerColNum<1)
						{
							fieldType(table,
								-1,
								horizontal,
								table.getDefaultColumnWidth(),
								columnType,
								null,
								false, false);
							footerColNum ++;
						}
					}
					else
					{
						fieldType(table,
							info.getRefClmIndex(),
							horizontal,
							width,
							columnType,
							bindingDataName,
							false, false);
						detailCount ++;
					}


				}				

				columnNum ++;
			}
			else if(info.getRefClmIndex() < groupCount)
			{
				// update the bindingDataName for Change Bar
				if(info.getFieldType() == 37)
				{
					JetRptTableGroupColumn column= (JetRptTableGroupColumn) table.getTableColumn(info.getRefClmIndex());
					// An existing non-blank binding is never overwritten.
					if(column.getBindDataName() == null || column.getBindDataName().trim().length() == 0)
						column.setBindDataName(bindingDataName);
				}
			}
			else if(info.getShowSummaryColumn() == 0)
			{			
				JetRptTableSummaryColumn column = (JetRptTableSummaryColumn)table.getColumn(info.getRefClmIndex());
				if(column.getBindDataName() == null || column.getBindDataName().trim().length() == 0)
					column.setBindDataName(bindingDataName);

				// The summary column only widens to fit the field, never narrows.
				if(column.colWidth.getUnit() < width)
					this.setColumnWidth(table, info.getRefClmIndex(), width, false);
			}
			else 
			{
               
				
				JetRptTableColumn column = (JetRptTableColumn)table.getColumn(info.getRefClmIndex());	
				
				Object detailRow=null;

				if (tableContents.detailObjects.size()>0)
				{
					detailRow=tableContents.detailObjects.elementAt(0);
				}
				// A detail column takes a binding only from a field whose parent equals the first
				// detail object, and only while it has no binding.
				if ((detailRow!=null) && column instanceof JetRptTableDetailColumn)
				{
					if (info.getParent()!=null)
					{
						if (info.getParent().equals(detailRow))
						{
							if(column.getBindDataName() == null || column.getBindDataName().trim().length() == 0)
							{
								column.setBindDataName(bindingDataName);
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Result slots: 0 group, 1 detail, 2 summary, 3 any other column type, which callers count as
	 * footer columns.
	 */
	private int[] countColumnTypes(JetRptNewTable table)
	{
		int groupCount = 0;
		int detailCount = 0;
		int summaryCount = 0;
		int footerCount=0;
		Vector columns = table.getTableColumns();
		for(int i=0; i < columns.size(); i++)
		{
			JetRptTableColumn column = (JetRptTableColumn)columns.elementAt(i);
			if(column instanceof JetRptTableGroupColumn)
				groupCount ++;
			else if(column instanceof JetRptTableDetailColumn)
				detailCount ++;
			else if(column instanceof JetRptTableSummaryColumn)
				summaryCount ++;
			else
				footerCount++;				
		}
		int[] result = new int[4];
		result[0] = groupCount;
		result[1] = detailCount;
		result[2] = summaryCount;
		result[3] = footerCount;
		return result;
	}

	/**
	 * Buckets fields by Y, keeping input order within each bucket.
	 */
	private IntKeyHashtable groupFieldsByY(Vector vector)
	{
		IntKeyHashtable table = new IntKeyHashtable();
		int size = vector.size();
		for(int i=0; i < size; i++)
		{
			DisplayFieldInfo info = (DisplayFieldInfo)vector.elementAt(i);
			int y = info.getY();
			Vector vecY = (Vector) table.get(y);
			if(vecY == null)
			{
				vecY = new Vector(0);
				table.put(y, vecY);
			}
			vecY.add(info);
		}
		return table;
	}

	/**
	 * With a null fieldInfo the system field is returned as created.
	 */
	private JetRptSystemField createChangedSystemField(TableRelatedData tableRelatedData, DisplayFieldInfo fieldInfo)
	{
		JetRptSystemField field = super.simpleComponentLogic.createSystemField(9);
		if(fieldInfo != null)
		{
			getChangeByObject(
				tableRelatedData,
				fieldInfo.getBLName(),
				fieldInfo.getFieldName(),
				fieldInfo.getDisplayName(),
				field,
				fieldInfo.getProperties(),
				fieldInfo.getMarks(),
				fieldInfo.getFlags());
		}
		return field;
	}

	private JetRptField createField(DisplayFieldInfo info)
	{
		String value = info.getDisplayName();
		String name = info.getFieldName();
		String fieldName = "";
		// Type 9 fields use the display name as the field name and get no separate display name.
		if(info.getFieldType() == 9)
			fieldName = value;
		else
			fieldName = name;
		JetRptField field = super.simpleComponentLogic.createSimpleField(fieldName,
																			info.getBLName(),
																			info.getFieldType(),
																			info.getRenderType());
		if(info.getFieldType() != 9)
			field.setDisplayName(info.getDisplayName());

		setProperty(
			field.width,
			String.valueOf(info.getWidth()),
			false);
		setProperty(
			field.height,
			String.valueOf(info.getHeight()),
			false);
		setProperty(
			field.x,
			String.valueOf(info.getX()),
			false);
		setProperty(
			field.y,
			String.valueOf(info.getY()),
			false);

		appandColumn(
			field,
			info.getProperties(),
			info.getMarks(),
			info.getFlags(),
			false);

		// A summary field with a non-blank break field name gets gotoDetail set.
		if(info.isSummary())
		{
			String breakFieldName = info.getBreakFieldName();
			if(breakFieldName != null && breakFieldName.trim().length() != 0)
				field.gotoDetail.set(true);
		}

		return field;
	}

	/**
	 * Syncs the fields of a column-laid table row with fieldInfos, walked in column order. Action
	 * status 1 adds a field in a new column, 2 updates the existing template field of the same
	 * instance name, and anything else removes it. Styles are applied once, after all columns
	 * exist.
	 */
	private void syncRowFields(TableRelatedData trd, JetRptTableRowObject tableRow,
			Vector fieldInfos, int index, boolean hideEmpty) {

		JetRptReport report = trd.Z;
		JetRptNewTable table = trd.C;
		Vector styledObjects = new Vector();
		int rowIndex = table.getRowIndex(tableRow);
		int size = fieldInfos.size();

		DataSet dataSet = getUsedDataSet(table);

		// The map is built before any field is created, so the final cleanup only sees fields that
		// existed on entry.
		Hashtable gridCells = addGridCell(tableRow);

		Vector keptNames = addHeaderInfo(fieldInfos);

		// column where the next new field is inserted
		int insertColumn = -1;
		// When the first info is new, new fields start at column 0; otherwise they start at the
		// first info's column.
		if (size > 0) {
			DisplayFieldInfo first = (DisplayFieldInfo) fieldInfos.elementAt(0);
			if (first.getActionStatus() != 1)
				insertColumn = first.getRefClmIndex();
			else
				insertColumn = 0;
		}

		// column of the last existing field that was kept
		int lastColumn = -1;
		for (int i = 0; i < size; i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) fieldInfos.elementAt(i);

			if ((field.getFieldType() != 9)
					&& (field.getFieldType() != 37)) {
				if (field.getActionStatus() == 1) {
					// The column of the next info that is not newly added marks where the existing
					// layout resumes; -1 means only new fields follow. A new field whose next kept
					// neighbour sits in the last kept column goes into that column's cell in this
					// row. One whose neighbour lies further left is not placed.
					int nextColumn = addDisplayInfo(fieldInfos, i + 1);
					if ((nextColumn != -1) && (nextColumn <= lastColumn)) {
						// the new field shares the cell of the last kept column
						if (nextColumn == lastColumn) {
							JetRptField fld = createField(field);
							basicComponentLogic.add(getTableCell(table,
									rowIndex, lastColumn), fld);
						}
					} else {
						JetRptField fld = createField(field);

						String fieldName = field.getFieldName();
						String name = fieldName;

						JetUResourceEntity jetEle = null;
						String aggrFuncName = "";

						// A non-zero resource type resolves the field through its BL name and data
						// set logic, which also yields a measure's aggregate function. Otherwise
						// the field name is looked up in the data source's database.
						if (dataSet.getDataResourceType() != 0) {
							name = field.getBLName();
							BLNode node = ObjectLogicFactory
									.getDataSetLogic()
									.getRefDataElementByBLQualifyName(
											dataSet.getCurrentUniverse(),
											report,
											dataSet.getDataSourceName(),
											dataSet.getQueryName(),
											dataSet.getBlName(),
											dataSet.getDataResourceType(),
											name);

							if ((node != null)
									&& ((node instanceof DataElementInfo))) {
								jetEle = ObjectLogicFactory
										.getDataSetLogic()
										.getResourceEntity(
												dataSet.getCurrentUniverse(),
												report,
												dataSet.getDataSourceName(),
												dataSet.getQueryName(),
												dataSet.getBlName(),
												dataSet.getDataResourceType(),
												(DataElementInfo) node);
							}

							if ((node instanceof MeasureInfo))
								aggrFuncName = ((MeasureInfo) node)
										.getAggFunction();
						} else {
							jetEle = dataSet.getCurrentUniverse()
									.getDatabase(dataSet.getDataSourceName())
									.getResourceByName(fieldName);
						}
						ObjectLogicFactory.getDataSetLogic()
								.setFieldPropertiesWithDataType(jetEle,
										aggrFuncName, fld);

						JetRptField title = null;
						// This is a reference check, so no title is made when the title is
						// attached to the field itself. A title is built only when it is attached
						// to a HeaderInfo.
						if (field.getTitleAttachingPlace() != field) {
							DisplayFieldInfo titleInfo = new DisplayFieldInfo(
									null, null, field.getDisplayName(), null,
									field.getWidth(), field.getHeight(),
									field.getX(), field.getY());
							titleInfo.setFieldType(9);
							titleInfo.setProperties(groupOrder(field));
							if (field.getTitleAttachingPlace() instanceof HeaderInfo)
								title = createField(titleInfo);
						}

						// The new column takes the title in the last header row above the detail
						// row and the field in the detail row.
						JetRptTableColumn column = fieldType(table,
								insertColumn, true, field.getWidth(), 1, name,
								false, false);
						styledObjects.addAll(getGroupLevel(column));
						addAll(table, insertColumn, fld, title);
						styledObjects.add(fld);
						styledObjects.add(title);
						if (hideEmpty) {
							Vector cells = getGroupNameContainer(column);
							int j;
							for (j = 0; j < cells.size(); j++) {
								JetRptTableCell cell = (JetRptTableCell) cells
										.elementAt(j);
								JetContainable parent = cell.getParent();
								if (!(parent instanceof JetRptTableHeader)
										&& !(parent instanceof JetRptTableFooter)
										&& !(parent instanceof JetRptTableDetail)
										&& cell.getChildren().size() != 0)
									break;
							}
							// hide the column when none of its group cells holds anything
							if (j == cells.size())
								column.setInvisible(true);
						} else {
							column.setInvisible(false);
						}
						// Consecutive new fields fill columns left to right from the insert point.
						insertColumn++;
					}
				} else if (field.getActionStatus() == 2) {
					JetRptField fld = (JetRptField) gridCells.get(field
							.getInstName());

					// A missing template field is only logged, and the column positions are not
					// advanced.
					if (fld == null) {
						JRLog.trace(6, new Exception(
								"GroupInfo operation is not to add, "
										+ field.toString()
										+ " .Template has no corresponding field."));
					} else {
						if ((fld instanceof JetRptDBField)
								|| (fld instanceof JetRptParameterField)) {
							if (field.getSqlType() != getTableColumn(trd, fld)) {

								JetUResourceEntity jetEle = null;
								String aggrFuncName = "";

								if (dataSet.getDataResourceType() != 0) {
									String name = field.getBLName();

									BLNode node = ObjectLogicFactory
											.getDataSetLogic()
											.getRefDataElementByBLQualifyName(
													dataSet.getCurrentUniverse(),
													report,
													dataSet.getDataSourceName(),
													dataSet.getQueryName(),
													dataSet.getBlName(),
													dataSet.getDataResourceType(),
													name);

									if ((node != null)
											&& ((node instanceof DataElementInfo))) {
										jetEle = ObjectLogicFactory
												.getDataSetLogic()
												.getResourceEntity(
														dataSet.getCurrentUniverse(),
														report,
														dataSet.getDataSourceName(),
														dataSet.getQueryName(),
														dataSet.getBlName(),
														dataSet.getDataResourceType(),
														(DataElementInfo) node);
									}

									if ((node instanceof MeasureInfo))
										aggrFuncName = ((MeasureInfo) node)
												.getAggFunction();
								} else {
									jetEle = dataSet.getCurrentUniverse()
											.getDatabase(
													dataSet.getDataSourceName())
											.getResourceByName(
													field.getFieldName());
								}
								// addElement overwrites the format and alignment on the info
								// before appandColumn applies the info's properties. A changed SQL
								// type therefore gets the new type's defaults, and swapping the
								// two calls would keep the old ones.
								addElement(field, jetEle, aggrFuncName);
							}
							if (fld instanceof JetRptDBField) {
								((JetRptDBField) fld).columnName.set(field
										.getFieldName());
								((JetRptDBField) fld).displayName.set(field
										.getDisplayName());
								((JetRptDBField) fld).blColumnName.set(field
										.getBLName());
							} else {
								((JetRptParameterField) fld).param.set(field
										.getFieldName());
								((JetRptParameterField) fld).displayName
										.set(field.getDisplayName());
							}
							appandColumn(fld, field.getProperties(),
									field.getMarks(), field.getFlags(), true);

							JetRptTableCell cell = getTableColGroup(fld);
							if (cell instanceof JetRptTableCell) {
								JetRptTableColumn column = table
										.getTableColumn(cell.getXIndex());
								// Detail columns are rebound to the BL name under a non-zero
								// resource type, and to the field name otherwise.
								if (column instanceof JetRptTableDetailColumn) {
									String bindName = field.getFieldName();
									if (dataSet.getDataResourceType() != 0)
										bindName = field.getBLName();
									((JetRptTableDetailColumn) column)
											.setBindDataName(bindName);
									blColumnName(table, cell.getXIndex(), field);
								}
							}
						}
						lastColumn = field.getRefClmIndex();
						// Later new fields are inserted right after this column.
						insertColumn = field.getRefClmIndex() + 1;
					}
				} else {
					JetRptField fld = (JetRptField) gridCells.get(field
							.getInstName());
					if (fld != null) {
						// An existing field that neither matches the data nor was renamed is
						// removed. Otherwise it keeps its place and only its display name changes.
						if (!field.isDataMatch()
								&& field.getOldFieldName() == null) {
							add(fld);
						} else {
							fld.setDisplayName(field.getDisplayName());
							lastColumn = field.getRefClmIndex();
							insertColumn = field.getRefClmIndex() + 1;
						}
					}
				}
			} else {
				// Fields of type 9 or 37 are left untouched but still count as kept positions.
				lastColumn = field.getRefClmIndex();
				insertColumn = field.getRefClmIndex() + 1;
			}
		}

		// fields no longer displayed: detail columns are dropped, others lose the field
		Enumeration e = gridCells.keys();
		Vector removedColumns = new Vector();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			Object value = gridCells.get(key);
			// Only DB and parameter fields missing from the kept names are dropped. A field in a
			// detail column takes its whole column with it, while one in a group or summary column
			// is removed alone and the column stays.
			if (!(value instanceof JetRptDBField)
					&& !(value instanceof JetRptParameterField)
					|| keptNames.contains(key))
				continue;
			JetRptTableCell cell = getTableColGroup((JetRptField) value);
			if (cell instanceof JetRptTableCell) {
				JetRptTableColumn column = table.getTableColumn(cell
						.getXIndex());
				if (!(column instanceof JetRptTableGroupColumn)
						&& !(column instanceof JetRptTableSummaryColumn)) {
					int xIndex = cell.getXIndex();
					// xIndex is boxed to Integer here, so the contains check matches earlier
					// entries and each column is queued once.
					if (!removedColumns.contains(xIndex))
						removedColumns.add(Integer.valueOf(xIndex));
					continue;
				}
				add((JetRptField) value);
			}
		}

		Integer[] columns = (Integer[]) removedColumns.toArray(new Integer[0]);
		Arrays.sort(columns);
		// remove from the right so the remaining indexes stay valid
		for (int i = columns.length - 1; i >= 0; i--)
			removeColumn(table, columns[i]);

		applyStyle(table, styledObjects);
	}

	/**
	 * Removes a field. One wrapped in a paragraph replace element is removed by deleting that
	 * element from its paragraph.
	 */
	private JetObject add(JetObject fld) {

		JetContainable jetContainable = fld.getParent();
		if (jetContainable instanceof JetRptParaReplaceElement) {

			return ObjectLogicFactory.getParagraphLogic()
					.deleteParagraphReplaceElement(
							(JetRptParagraph) ((JetObject) jetContainable)
									.getParent(),
							(JetRptParaReplaceElement) jetContainable);
		}

		return basicComponentLogic.remove(fld);
	}

	/**
	 * The header row used is the last header before the first detail row. A null child or an
	 * absent row is skipped. Returns the children placed, each listed once.
	 */
	private Vector addAll(JetRptNewTable table, int refClmIndex,
			JetObject detailChild, JetObject groupChild) {
		Vector v = new Vector();
		int rowNum = table.getRowNum();
		JetRptTableRowObject tableRow;
		int i = 0;
		int h = -1;
		int d = -1;
		tableRow = table.getTableRowObj(i);
		for (; i < rowNum; i++, tableRow = table.getTableRowObj(i)) {

			if ((tableRow instanceof JetRptTableHeader))
				h = i;
			else if ((tableRow instanceof JetRptTableDetail)) {
				d = i;
				break;
			}
		}

		JetObject temp;
		if ((groupChild != null) && (h != -1)) {

			temp = addChild(table, h, refClmIndex, groupChild);
			if ((temp != null) && (!(v.contains(temp))))
				v.add(temp);
		}

		if ((detailChild != null) && (d != -1)) {

			temp = addChild(table, d, refClmIndex, detailChild);
			if ((temp != null) && (!(v.contains(temp))))
				v.add(temp);
		}
		return v;
	}

	private JetObject addChild(JetRptNewTable table, int tableCellRow,
			int tableCellColumn, JetObject child) {

		JetRptTableCell tableCell = getTableCell(table, tableCellRow,
				tableCellColumn);
		if ((child instanceof JRObjectTemplate)) {
			addField(tableCell, (JRObjectTemplate) child);
			// The child's height is the extent checked against the cell, or its width in a
			// horizontal table. The row only grows, never shrinks.
			int maxHeight = ((JRObjectTemplate) child).height.getUnit();
			if (table.horizontal.get()) {
				maxHeight = ((JRObjectTemplate) child).width.getUnit();
			}
			if (maxHeight > tableCell.height.getUnit())
				setRowHeight(table, tableCellRow, maxHeight, false);
		}

		return child;
	}

	/**
	 * Returns the column index of the first info at or after the given list position whose action
	 * status is not 1, or -1 if there is none. With statuses [1, 1, 2] and the third info at
	 * column 3, starting at position 1 gives 3.
	 */
	private int addDisplayInfo(Vector displayInfos, int refClmIndex) {
		int size = displayInfos.size();
		int minIndex = -1;

		for (int i = refClmIndex; i < size; i++) {
			DisplayFieldInfo d = (DisplayFieldInfo) displayInfos.elementAt(i);
			if (d.getActionStatus() != 1) {
				minIndex = d.getRefClmIndex();
				break;
			}
		}

		return minIndex;
	}

	private void addElement(DisplayFieldInfo f, JetUResourceEntity jetEle,
			String aggrFuncName) {
		String strFormat = ObjectLogicFactory.getDataSetLogic()
				.getDefaultFormat(jetEle, aggrFuncName);

		f.setProperty(PropertyNameConstant.getNameByID(800), strFormat);

		String strHalignment = ObjectLogicFactory.getDataSetLogic()
				.getDefaultHAlignment(jetEle, aggrFuncName);

		f.setProperty(PropertyNameConstant.getNameByID(979), strHalignment);

		String strValignment = ObjectLogicFactory.getDataSetLogic()
				.getDefaultVAlignment(jetEle, aggrFuncName);

		f.setProperty(PropertyNameConstant.getNameByID(1760), strValignment);
	}

	/**
	 * Row-layout variant: new fields stack downward in the row's first cell beneath the lowest
	 * existing field, and the row and table grow to fit.
	 */
	private void addField(TableRelatedData trd, JetRptTableRowObject tableRow,
			Vector fieldInfos) {

		JetRptNewTable table = trd.C;
		JetRptReport report = trd.Z;

		int size = fieldInfos.size();

		DataSet dataSet = getUsedDataSet(table);

		Hashtable gridCells = addGridCell(tableRow);
		DisplayFieldInfo field;

		int top = addFooterInfo(tableRow);

		Vector imageField = addHeaderInfo(fieldInfos);
		for (int i = 0; i < size; i++) {
			field = (DisplayFieldInfo) fieldInfos.elementAt(i);

			if ((field.getFieldType() == 9)
					|| (field.getFieldType() == 37)) {
				// An instance name here joins the kept list so the cleanup below leaves that field
				// alone; without one, the info is skipped.
				if (field.getInstName() != null)
					imageField.add(field.getInstName());
				else {
					continue;
				}
			} else {
				String instName = field.getInstName();

				if (field.getActionStatus() == 1) {
					JetRptField fld = createField(field);

					String name = field.getFieldName();
					if (dataSet.getDataResourceType() != 0)
						name = field.getBLName();

					JetUResourceEntity jetEle = null;
					String aggrFuncName = "";

					if (dataSet.getDataResourceType() != 0) {
						BLNode node = ObjectLogicFactory
								.getDataSetLogic()
								.getRefDataElementByBLQualifyName(
										dataSet.getCurrentUniverse(), report,
										dataSet.getDataSourceName(),
										dataSet.getQueryName(),
										dataSet.getBlName(),
										dataSet.getDataResourceType(), name);

						if ((node != null)
								&& ((node instanceof DataElementInfo))) {
							jetEle = ObjectLogicFactory
									.getDataSetLogic()
									.getResourceEntity(
											dataSet.getCurrentUniverse(),
											report,
											dataSet.getDataSourceName(),
											dataSet.getQueryName(),
											dataSet.getBlName(),
											dataSet.getDataResourceType(),
											(DataElementInfo) node);
						}

						if ((node instanceof MeasureInfo))
							aggrFuncName = ((MeasureInfo) node).getAggFunction();
					} else {
						jetEle = dataSet.getCurrentUniverse()
								.getDatabase(dataSet.getDataSourceName())
								.getResourceByName(field.getFieldName());
					}
					ObjectLogicFactory.getDataSetLogic()
							.setFieldPropertiesWithDataType(jetEle,
									aggrFuncName, fld);
					setProperty(fld.y, String.valueOf(top), false);
					top += fld.height.getUnit();
					addField(
							(JetRptTableCell) getRowCells(tableRow)
									.elementAt(0), fld);
					// Row and table grow by the same amount. A row of height 40 given a field at y
					// 30 with height 20 becomes 50, and the table gains 10.
					int temp = fld.height.getUnit() + fld.y.getUnit();
					if (tableRow.height.getUnit() >= temp)
						continue;
					setProperty(table.height, String.valueOf(table.height
							.getUnit()
							+ temp - tableRow.height.getUnit()), true);

					setProperty(tableRow.height, String.valueOf(temp), true);
				} else if (field.getActionStatus() == 2) {
					JetRptField fld = (JetRptField) gridCells.get(instName);

					// A null lookup fails both instanceof tests, so an info without a template
					// field is passed over silently.
					if ((fld instanceof JetRptDBField)
							|| (fld instanceof JetRptParameterField)) {
						if (field.getSqlType() != getTableColumn(trd, fld)) {

							JetUResourceEntity jetEle = null;
							String aggrFuncName = "";

							if (dataSet.getDataResourceType() != 0) {
								String name = field.getBLName();

								BLNode node = ObjectLogicFactory
										.getDataSetLogic()
										.getRefDataElementByBLQualifyName(
												dataSet
														.getCurrentUniverse(),
												report,
												dataSet
														.getDataSourceName(),
												dataSet.getQueryName(),
												dataSet.getBlName(),
												dataSet
														.getDataResourceType(),
												name);

								if ((node != null)
										&& ((node instanceof DataElementInfo))) {
									jetEle = ObjectLogicFactory
											.getDataSetLogic()
											.getResourceEntity(
													dataSet
															.getCurrentUniverse(),
													report,
													dataSet
															.getDataSourceName(),
													dataSet.getQueryName(),
													dataSet.getBlName(),
													dataSet
															.getDataResourceType(),
													(DataElementInfo) node);
								}

								if ((node instanceof MeasureInfo))
									aggrFuncName = ((MeasureInfo) node)
											.getAggFunction();
							} else {
								jetEle = dataSet.getCurrentUniverse()
										.getDatabase(
												dataSet.getDataSourceName())
										.getResourceByName(
												field.getFieldName());
							}
							addElement(field, jetEle, aggrFuncName);
						}
						if (fld instanceof JetRptDBField) {
							((JetRptDBField) fld).columnName.set(field
									.getFieldName());
							((JetRptDBField) fld).displayName.set(field
									.getDisplayName());
							((JetRptDBField) fld).blColumnName.set(field
									.getBLName());
						} else {
							((JetRptParameterField) fld).param.set(field
									.getFieldName());
							((JetRptParameterField) fld).displayName.set(field
									.getDisplayName());
						}
						appandColumn(fld, field.getProperties(), field.getMarks(),
								field.getFlags(), true);
					}
				} else {
					JetRptField fld = (JetRptField) gridCells.get(instName);
					if ((fld == null)
							|| (field.isDataMatch())
							|| (field.getOldFieldName() != null)
							|| (field.isSummary())
							|| (field.getFieldType() == 9)
							|| (field.getFieldType() == 37))
						continue;
					add(fld);
				}
			}
		}

		Enumeration e = gridCells.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			Object value = gridCells.get(key);
			if (((value instanceof JetRptDBField))
					|| ((value instanceof JetRptParameterField))) {
				if (imageField.contains(key))
					continue;
				add((JetRptField) value);
			}
		}
	}

	/**
	 * Returns the lowest bottom edge (y + height) of text, DB, parameter or system fields in the
	 * row's first cell. Returns 0 when the row has no cells or none of those fields.
	 */
	private int addFooterInfo(JetRptTableRowObject tableRow) {
		int top = 0;
		Vector vToFlds = getRowCells(tableRow);
		if (vToFlds.size() > 0) {
			Vector v = getObjectTemplate((JetRptTableCell) vToFlds.elementAt(0));
			for (int i = 0; i < v.size(); i++) {
				Object object = v.elementAt(i);
				if (((object instanceof JetRptTextField))
						|| ((object instanceof JetRptDBField))
						|| ((object instanceof JetRptParameterField))
						|| ((object instanceof JetRptSystemField))) {
					int temp = ((JetRptField) object).y.getUnit()
							+ ((JetRptField) object).height.getUnit();
					if (temp > top) {
						top = temp;
					}
				}
			}
		}
		return top;
	}

	@Override
	public Vector getObjectTemplate(JetRptTableCell tableCell) {
		Vector v = new Vector();
		Vector tableChild = tableCell.getChildren();
		for (int i = 0; i < tableChild.size(); i++) {
			JetRptObject o = (JetRptObject) tableChild.elementAt(i);
			if ((o instanceof JetRptParagraph)) {
				v.addAll(getParagraphTemplates((JetRptParagraph) o));
			} else if ((o instanceof JRObjectTemplate)) {
				v.add((JRObjectTemplate) o);
			}
		}
		return v;
	}

	/**
	 * Maps instance name to every text, DB, parameter or system field across the row's cells. A
	 * repeated name keeps the last one seen, and Hashtable rejects a null name with
	 * NullPointerException.
	 */
	private Hashtable addGridCell(JetRptTableRowObject tableRow) {
		Hashtable ht = new Hashtable();

		Vector vToFlds = getRowCells(tableRow);
		for (int i = 0; i < vToFlds.size(); i++) {
			Vector v = getObjectTemplate((JetRptTableCell) vToFlds.elementAt(i));
			for (int j = 0; j < v.size(); j++) {
				Object k = v.elementAt(j);
				if (((k instanceof JetRptDBField))
						|| ((k instanceof JetRptTextField))
						|| ((k instanceof JetRptParameterField))
						|| ((k instanceof JetRptSystemField))) {
					ht.put(((JetRptObject) k).getInstName(), k);
				}
			}
		}
		return ht;
	}


	/**
	 * Entries without an instance name are skipped, so the result can be shorter than the input.
	 */
	private Vector addHeaderInfo(Vector param) {
		Vector res = new Vector();
		for (int i = 0; i < param.size(); i++) {
			DisplayFieldInfo df =
				(DisplayFieldInfo) param.elementAt(i);
			if(df.getInstName() != null)
			res.add(df.getInstName());
		}
		return res;
	}

	/**
	 * Rules: a null map does nothing. Keys with no matching property on the object are skipped,
	 * and so are columnable, reference and BL-columnable properties. With no flag table, or no
	 * flag for a key, or a false flag, the value is set as a plain unit value and all three
	 * change-by links are cleared. Values in "in" must then be Strings.
	 */
	private void appandColumn(JetRptObject object, Hashtable in, Hashtable columnsFlag, Hashtable flags, boolean show){
		if(in == null) return;
		Hashtable properties = object.getProperties();
		Enumeration enu = in.keys();
		while(enu.hasMoreElements()){
			String proName = (String)enu.nextElement();
			JetProperty prop = (JetProperty)properties.get(proName);
			if(prop == null) continue;
			if(prop instanceof JetColumnable || prop instanceof JetReference || prop instanceof JetBLColumnable) continue;

			if(columnsFlag == null){
				prop.setUnitValue((String)in.get(proName));
				prop.setChangeByBL(null);
				prop.setChangeByFmtt(null);
				prop.setChangeByObject(null);
			}else{
				Boolean bCol = (Boolean)columnsFlag.get(proName);
				if(bCol == null){
					prop.setUnitValue((String)in.get(proName));
					prop.setChangeByBL(null);
					prop.setChangeByFmtt(null);
					prop.setChangeByObject(null);
				}else{
					// A true column flag keeps the unit value and only links the property. A
					// missing or null flag counts as 0 and sets the object link. Flag 2 sets the
					// BL link. Any other flag changes nothing, but the property is still pushed to
					// the view when show is set.
					if(bCol.booleanValue()){
						int flag = 0;
						if(flags != null && flags.get(proName) != null){
							flag = ((Integer)flags.get(proName)).intValue();
						}
						if(flag == 0){
							prop.setChangeByObject(in.get(proName));
						}else if(flag == 2){
							prop.setChangeByBL(in.get(proName));
						}
					}else{
						prop.setUnitValue((String)in.get(proName));
						prop.setChangeByBL(null);
						prop.setChangeByFmtt(null);
						prop.setChangeByObject(null);
					}
				}
			}
			if(show){
				ObjectLogicFactory.getViewLogic().setProperty(object, prop);
			}
		}
	}

	/**
	 * The values in "in" are JetProperty objects. An entry with a null unit string is skipped
	 * whole, so its change-by links are not copied either.
	 */
	private void appandRow(JetRptObject object, Hashtable in, boolean show){
		if(in == null) return;
		Hashtable properties = object.getProperties();
		Enumeration enu = in.keys();
		while(enu.hasMoreElements()){
			String proName = (String)enu.nextElement();
			JetProperty prop = (JetProperty)properties.get(proName);
			if(prop == null) continue;

			if(prop instanceof JetColumnable || prop instanceof JetReference || prop instanceof JetBLColumnable) continue;

			JetProperty ppt = (JetProperty)in.get(proName);
			if(ppt.toUnitString() == null) continue;
			prop.setUnitValue(ppt.toUnitString());
			prop.setChangeByObject(ppt.getChangeByObject());
			prop.setChangeByBL(ppt.getChangeByBL());
			prop.setChangeByFmtt(ppt.getChangeByFmtt());
			if(show){
				ObjectLogicFactory.getViewLogic().setProperty(object, prop);
			}
		}
	}

	/**
	 * @see TableLogic#setFieldProps(JetRptField, Hashtable, Hashtable, boolean)
	 */
	public void setFieldProps(JetRptField object, Hashtable in, Hashtable columnsFlag, boolean show) {
		appandColumn(object, in, columnsFlag, null, show);
	}

	private JetRptTableGroup append(){
		JetRptTableGroup grp = new JetRptTableGroup();
		grp.setEditable();	
		return grp;
	}

	private JetRptTableGroup applyStyle(JetRptTableGroup grp, GroupInfo info){
		appandColumn(grp, info.getProperties(), null, null, false);

		grp.groupBy.set(info.getGroupFieldName());
		grp.blColumnName.set(info.getBLName());
		// Type 1 sorts by the listed fields. Type 2 uses special fields. Any other type uses a
		// single group order.
		if (info.getGroupType() == 1) {
			Vector orders = info.getSortInfos();
			grp.sortBy.clear();
			grp.sortOrder.clear();
			if (orders.size() > 0) {
				for (int i = 0; i < orders.size(); i++) {
					SortInfo order = (SortInfo) orders.get(i);
					grp.sortBy.add(order.getFieldName());
					String type = GroupConstant.getStringForOrder(order.getSortType());
					grp.sortOrder.add(type);
				}
				grp.groupType.set(1);
			}
		
			clearTitleObject(grp);
			bottomBorderWidth(grp, info.getAdvOption());
		} else  if (info.getGroupType() == 2) {
			changeInlinePanelStatus(grp);
			clear(grp, info.getSpecOption());
		} else {
			String order = GroupConstant.getStringForOrder(
					info.getSortType());
			grp.groupOrder.set(order);
			grp.groupType.set(0);

			clearTitleObject(grp);
			bottomBorderWidth(grp, info.getAdvOption());
		}

		grp.setSpecialFunction(info.getSpecialFunction());
	
	    //create filter
	    Vector filters = info.getGroupFilterInfos();
	    int size = filters.size();
	    for (int i = 0; i < size; i++) {
			FilterInfo finfo = (FilterInfo) filters.get(i);
			JetRptGroupFilter filter = clone(finfo);
			basicComponentLogic.add(grp, filter);
	    }
	    
	    booleanValue(grp,info);

		// The header cell is relabelled only for action status 2.
		if(info.getActionStatus() == 2){
			basicComponentLogic(grp,info);
		}

		// This overrides the group type set above, so the final type always equals
		// info.getGroupType(). For example, type 1 with no sort infos still ends as 1.
		grp.groupType.set(info.getGroupType());
	    
		Vector components = new Vector();
		components.add(grp.othersName);
		components.add(grp.keepOthers);

		components.add(grp.selectType);
		components.add(grp.selectN);
		components.add(grp.selectStartPosition);

		components.add(grp.specFunc);
		components.add(grp.specNames);
		components.add(grp.specOperators);
		components.add(grp.specOpNum);
		components.add(grp.specOprands);

		components.add(grp.groupType);
		components.add(grp.groupOrder);
		components.add(grp.sortBy);
		components.add(grp.sortOrder);

		// Pushes every listed property to the view in one pass, after all branches have set them,
		// so the view gets the final values.
		bottom(components);
		
		bold(grp,info);
	
		return grp;
	}

	private void basicComponentLogic(JetRptTableGroup template, GroupInfo info){	
		JetRptNewTable table = getTable(template);
		Vector cols = table.getTableGroupColumns(template);
		if(cols.size() > 0){
			int colIndex = table.getColumnIndex((JetRptObject)cols.elementAt(0));
			blColumnName(table, colIndex, info.getGroupFieldInfo());
		}		
	}	

	/**
	 * Only the first text field in the header cell is renamed. A blank display name falls back to
	 * the field name.
	 */
	private void blColumnName(JetRptNewTable table, int colIndex, DisplayFieldInfo info) {
		JetRptTableHeader header = table.getTableHeader();
		int rowIndex = getGridHeight(table).indexOf(header);
		JetRptTableCell cell = getTableCell(table, rowIndex, colIndex);
		Vector objs = null;
		if(cell != null) objs = getObjectTemplate(cell);
		for(int k = 0; objs != null && k < objs.size(); k ++){
			Object obj = objs.get(k);
			if(!(obj instanceof JetRptTextField)) continue;
			String name = info.getDisplayName();
			if(name == null || name.trim().length() == 0){
				name = info.getFieldName();
			}
			setProperty(((JetRptTextField)obj).displayName, name, true);
			setProperty(((JetRptTextField)obj).text, name, true);
			break;
		}
	}
	
	/**
	 * Header and footer rows are paired with their infos by position. Extra rows or extra infos
	 * are ignored.
	 */
	private void bold(JetRptTableGroup grp, GroupInfo info) {
		JetRptNewTable table = getTable(grp);
		Vector headers = grp.getHeaders();
		Vector headerInfos = info.getHeaderInfos();
		for (int i = 0; i < headers.size(); i++) {
			if(i >= headerInfos.size()) break;
			getOtherName(table, (JetRptTableRowObject)headers.get(i),
				(HeaderInfo) headerInfos.get(i));
		}

		Vector footers = grp.getFooters();
		Vector footerInfos = info.getFooterInfos();
		for (int i = 0; i < footers.size(); i++) {
			if(i >= footerInfos.size()) break;
			getParameterNameForSelectN(table, (JetRptTableRowObject)footers.get(i),
				(FooterInfo) footerInfos.get(i));
		}
	}
	

	/**
	 * Does nothing when the group has no system column. Otherwise the display name is set before
	 * the stored properties are copied and pushed to the view.
	 */
	private void booleanValue(
		JetRptTableGroup grp,
		GroupInfo info) {

		JetRptSystemField grpColumn = getColDesc(grp);
		if(grpColumn == null) return;
		
		grpColumn.displayName.set(info.getGroupFieldInfo().getDisplayName());
		if(grpColumn != null && info.getGroupFieldInfo().getProperties() != null){
			Enumeration enu = info.getGroupFieldInfo().getProperties().keys();
			while(enu.hasMoreElements()){
				String name = (String)enu.nextElement();
				JetProperty property = grpColumn.nameToProperty(name);
				if(property == null) continue;
				String value = null;
				Object obj = info.getGroupFieldInfo().getProperty(name);
				if(obj instanceof JetProperty)
					value = ((JetProperty)obj).toUnitString();
				else
					value = obj.toString();
				property.setUnitValue(value);
				ObjectLogicFactory.getViewLogic().setProperty(grpColumn, property);
			}
		}
	}

	private void borderWidth(JetRptNewTable table, AdvanceOption adv) {
		if (adv == null)
			return;

		// A parameter name binds selectN to that name and leaves its number as it is. Without one,
		// the link is cleared before the fixed count is set, so the count takes effect.
		String nasbasicComponentLogic = adv.getParameterNameForSelectN();

		if (nasbasicComponentLogic != null) {
			table.selectN.setChangeByObject(nasbasicComponentLogic);
		} else {
			int selectN = adv.getSelectN();
			table.selectN.setChangeByObject(null);
			table.selectN.set(selectN);
		}
		table.selectType.set(adv.getSelectType());
		table.selectStartPosition.set(adv.getSelectStartPosition());
		
		Vector components = new Vector();
		components.add(table.selectN);
		components.add(table.selectStartPosition);
		components.add(table.selectType);
		bottom(components);

	}

	private void bottom(Vector objs){
		for(int i = 0; i < objs.size(); i++){
			JetProperty property = (JetProperty)objs.elementAt(i);
			ObjectLogicFactory.getViewLogic().setProperty(
				(JetRptObject)property.getParent(),
				property);
		}
	}

	private void bottomBorderWidth(JetRptGroupPanel grp,
			AdvanceOption adv) {
		if (adv == null)
			return;
		
		grp.keepOthers.set(adv.isKeepOthers());
		grp.othersName.set(adv.getOtherName());

		String nasbasicComponentLogic = adv.getParameterNameForSelectN();
		grp.selectType.set(adv.getSelectType());
		if (nasbasicComponentLogic != null) {
			grp.selectN.setChangeByObject(nasbasicComponentLogic);
		} else {
			int selectN = adv.getSelectN();
			grp.selectN.setChangeByObject(null);
			grp.selectN.set(selectN);
		}
		grp.selectStartPosition.set(adv.getSelectStartPosition());
	}

	/**
	 * Inline groups carry no selection. selectN and the start position are set to -1, and the
	 * selectN link is cleared only when it came from another source.
	 */
	private void changeInlinePanelStatus(JetRptGroupPanel grp) {
		grp.othersName.set("");
		grp.selectType.set(new Integer(0));
		if (grp.selectN.isChangeByOther())
			grp.selectN.setChangeByObject(null);
		grp.selectN.set(-1);
		grp.selectStartPosition.set(-1);
	}

	/**
	 * A null option returns before the lists are cleared, so earlier special-field lists stay as
	 * they were.
	 */
	private void clear(JetRptGroupPanel grp,
			SpecifieldOption specOption) {
		if (specOption == null)
			return;
		String othersName = specOption.getOtherName();
		grp.keepOthers.set(specOption.isKeepOthers());
		grp.othersName.set(othersName);
		Vector descs = specOption.getSpecifieldDescs();
		if(descs != null && descs.size() > 0){
			grp.groupOrder.set("");
			grp.groupType.set(2);
		}
		grp.specNames.clear();
		grp.specOperators.clear();
		grp.specOpNum.clear();
		grp.specOprands.clear();
		
	    int size = descs == null ? 0 : descs.size();
	    for (int i = 0; i < size; i++) {
		    SpecifieldDesc desc = (SpecifieldDesc) descs.get(i);
		    grp.specNames.add(desc.getGroupName());
	    
		    String presentationName = RangGroupBreaker.getPresentationName(desc.getOperator());
			// An operator with no presentation name adds nothing, so specOperators can be shorter
			// than specNames.
			if(presentationName != null){
				grp.specOperators.add(presentationName);
			}
	    
		    // specOpNum holds one count per desc so the flat specOprands list can be split again.
		    // For example, descs with 2 and 1 operands give specOpNum ["2","1"] and three
		    // operands. A desc with no operands adds no count.
		    Vector ops = desc.getOperands();
		    int s = ops.size();
		    if (s > 0) {
				grp.specOpNum.add("" + s);
				for (int j = 0; j < s; j++) {
					grp.specOprands.add(ops.get(j).toString());
				}
		    }
		}
	}

	private void clearTitleObject(JetRptGroupPanel grp) {
	
		grp.specNames.clear();
		grp.specOperators.clear();
		grp.specOpNum.clear();
		grp.specOprands.clear();
	}


	private JetRptGroupFilter clone(FilterInfo info) {
		boolean isNot = info.isNot();
		String dbField = info.getFieldName1();
		String exp = info.getFieldName2();
		String func = info.getFunction();
		String more = info.getMore();
		String oper = info.getOperator();
		String exp2 = info.getValue();
	
		JetRptGroupFilter filter = new JetRptGroupFilter();
		filter.setEditable();
			
		filter.not.set(isNot);
		filter.dbField.set(dbField);
		filter.exp1.set(exp);
		filter.oper.set(oper);
		filter.exp2.set(exp2);
		filter.func.set(func);
		filter.more.set(more);
		return filter;
	}

	/**
	 * Builds table rows from the info tree by recursion. Each group is added to its parent first.
	 * Its header rows are built before its children and its footer rows after them, so rows come
	 * out as header, children, footer.
	 */
	private void colWidth(TableRelatedData data, JetRptNewTable table, JetRptObject parent, 
		Vector items, TableContents contents
	) { 
		Vector details = new Vector();
		Vector groups = new Vector();
		Vector headers = new Vector();
		Vector footers = new Vector();
		
		contains(items, details, groups, headers, footers);
		for (int i = 0; i < details.size(); i++) {
			DetailInfo detail = (DetailInfo) details.elementAt(i);
	
			addDetailRow(data, parent, detail, contents);
		}
		
		for (int i = 0; i < groups.size(); i++) {
			GroupInfo gi = (GroupInfo) groups.elementAt(i);
			JetRptTableGroup group = append();
			group = applyStyle(group, gi);

			containRow(parent,group);
			
			// contains() adds exactly one header list and one footer list per group, so index i
			// matches groups.elementAt(i).
			Vector hi = (Vector)headers.elementAt(i);
			Vector fi = (Vector)footers.elementAt(i);

			for (int v = 0; v < hi.size(); v++) {    		
	    		Object obj = hi.elementAt(v);
				HeaderInfo header = (HeaderInfo) obj;
				JetRptTableRowObject row = addHeaderRow(data, group, header, contents, !gi.isCreateGroupColumn());
				if(header.isVerticalToDetail()){
					row.setInline(true);
				}
	    }

			colWidth(data, table, group, gi.getChildren(), contents);
			
			for (int v = 0; v < fi.size(); v++) {     		
	    		Object obj = fi.elementAt(v);
				FooterInfo footer = (FooterInfo) obj;
				addFooterRow(data, group, footer, contents, !gi.isCreateGroupColumn());
	    }
			
		}
	}

	private JetRptSystemField columnName(TableRelatedData data, JetRptTableGroup grp, boolean hasTitle, DisplayFieldInfo header, JetRptTableRowObject row) {
	
		JetRptNewTable table = data.table;
	
		JetRptSystemField column = null;
		if (hasTitle) {
				
			JetRptTableRowObject title = null;
			if (row != null) {
				title = row;
			} else {
				Vector titles = getRowNum(grp);
				if(titles.size() == 0){
					title = getBottomBorder(grp, 3, getAvailableResourceEntitys(grp, 3),
										table.getDefaultRowHeight());
				}else{
					title = (JetRptTableRowObject)titles.elementAt(0);
				}

			}

			// An empty table gets one column first, so the cell lookup below has a column to use.
			if(table != null && table.getColumNum() == 0){
				insertColumn(table, -1, false, 3, null, false);
			}
			// Column 0 is used when the group has no group columns of its own.
			int col = 0;
			if (table.getTableGroupColumns(grp).size() > 0) {
				col = table.getColumnIndex((JetRptObject)table.getTableGroupColumns(grp).elementAt(0));
			}
			JetRptTableCell cell = getTableCell(table,
					table.getRowIndex(title), col);
	
			
			// The "2" value marks this system field as the group's logic column.
			column = simpleComponentLogic.createSystemField(9);
			if(header != null){
				getChangeByFmtt(data, grp, column, header.getProperties(), header.getMarks(), header.getFlags());
			}else{
				getChangeByFmtt(data, grp, column, null, null, null);
			}
			JetProperty prop = column.nameToProperty("LogicColumn");
			prop.setUnitValue("2");

			addField(cell, column);

			JetRptTableCell hcell = getTableCell(
				table,
				table.getRowIndex(table.getTableHeader()),
				col);
			if(hcell != null && header != null){
				JetRptField headerTitle = simpleComponentLogic.createSimpleField("", "", 9, 0);
				String headerName = header.getDisplayName();
				if(headerName == null || headerName.trim().length() == 0)
					headerName = header.getFieldName();
				((JetRptTextField)headerTitle).text.set(headerName);
				Hashtable pros = groupType(column);
				appandColumn(headerTitle, pros ,new Hashtable(), null, false);
				addField(hcell, headerTitle);
			}
			// In a horizontal table the indent comes from the field's y position, otherwise from
			// its x position.
			if(table.horizontal.get()){
				grp.setIndentX(column.y.getUnit());
			}else{
				grp.setIndentX(column.x.getUnit());
			}

		}
		return column;
	}	

	private void containRow(JetRptObject parent
		,JetRptTableGroup group){
		// Only groups placed directly in the table are added under the BL name of the table grid.
		// Nested groups are added plainly.
		if(parent instanceof JetRptNewTable){
			basicComponentLogic.add((JetContainable)parent,group, getBlName(getTable(parent).getTableGrid()));
		}else{
			basicComponentLogic.add((JetContainable)parent,group);
		}
	}
	
	private void contains(Vector items, 
		Vector details,
		Vector groups,
		Vector headers,
		Vector footers){
		for(int i = 0; i < items.size(); i ++){
			Object info = items.elementAt(i);
			if(info instanceof DetailInfo){
				details.add((DetailInfo)info);	
			}else if(info instanceof GroupInfo){
				groups.add((GroupInfo)info);
				Vector hi = ((GroupInfo)info).getHeaderInfos() == null ? 
					new Vector() : ((GroupInfo)info).getHeaderInfos();
				headers.add(hi);
				Vector fi = ((GroupInfo)info).getFooterInfos() == null ? 
					new Vector() : ((GroupInfo)info).getFooterInfos();
				footers.add(fi);
			}
		}
	}
	
	/**
	 * Returns the first detail child, or null when there is none.
	 */
	private JetRptTableDetail containsKey(JetRptObject container) {
	
		Vector children = container.getChildren();
	
		for (int i = 0; i < children.size(); i++) {
			JetRptObject child = (JetRptObject) children.elementAt(i);
			if (child instanceof JetRptTableDetail)
				return (JetRptTableDetail) child;
		}
	
		return null;
	}

	public JetRptNewTable createTable(int cols){
		return containsValue(cols, false);
	}

	private JetRptNewTable containsValue(int cols, boolean isGroupTable) {

		// A negative count gives null. Zero gives a table with no columns.
		if (cols < 0)
			return null;

		JetRptNewTable table = createDefaultTable(isGroupTable);
		for (int i = 0; i < cols; i++) {
			fieldType(table, -1, true,
					table.getDefaultColumnWidth(), 3, null, true, false);
		}
		getInvisible(table, false);
		setHeaderCellScope(table);
		return table;
	}	

	public JetRptNewTable removeTable(JetRptNewTable table){
		return (JetRptNewTable)basicComponentLogic.remove(table);
	}	

	public JetRptNewTable setHorizontal(JetRptNewTable table, boolean horizontal){
		// Applies the same final step as table creation after rotating.
		rotate(table);
		setHeaderCellScope(table);

		return table;
	}	

    private void rotate(JetRptNewTable table) {
        // The flag is flipped before the branch, so the first branch lays the table out for the
        // new horizontal orientation and the second for the new vertical one.
        setProperty(table.horizontal, String.valueOf(!table.horizontal.get()), true);
        if (table.horizontal.get()) {
            int rowNum = table.getRowNum();
            int[] ABCD = new int[table.getColumNum()];
            int[] px = new int[rowNum];
            for (int i = 0; i < rowNum; i++) {
                JetRptTableRowObject obj = getTableRow(table, i);
                Vector v = getRowCells(obj);
                int viscous = createSystemField(v);
                for (int j = 0; j < v.size(); j++) {
                    JetRptTableCell cell = (JetRptTableCell) v.elementAt(j);
                    // Only group header and footer rows whose widest cell exceeds 7200 units take
                    // this branch. viscous drops to 7200 on the first match, so later cells in the
                    // same row fail the test and go to the else branch.
                    if (viscous > 7200 && ((obj instanceof JetRptTableGroupHeader)
                            || (obj instanceof JetRptTableGroupFooter))) {
                        viscous = 7200;
                        Vector item = cell.getChildren();
                        // Column width is taken from the stacked template heights split across the
                        // spanned columns: templates 300 and 500 high in a 2-column cell give 400
                        // per column.
                        int sum = convertDCToGC(item);
                        int average = sum / cell.getColNum();
                        for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++) {
                            if (average > ABCD[k]) {
                                ABCD[k] = average;
                            }
                        }
                        // The children are restacked top to bottom at x 0, so their layout matches
                        // the width computed from their summed heights.
                        convertGCToDC(item, true);
                    } else {
                        int abcd = cell.height.getUnit() / cell.getColNum();
                        for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++) {
                            if (abcd > ABCD[k]) {
                                ABCD[k] = abcd;
                            }
                        }
                    }
                    // The old cell width becomes the new row height, split over the spanned rows:
                    // width 1200 over 2 rows gives 600 per row. Each row keeps the largest share
                    // it receives.
                    int pxi = cell.width.getUnit() / cell.getRowNum();
                    for (int k = cell.getYIndex(); k < cell.getYIndex() + cell.getRowNum(); k++) {
                        if (pxi > px[k]) {
                            px[k] = pxi;
                        }
                    }
                }
            }

            Vector panels = table.getInlinePanels();
            for (int i = 0; i < panels.size(); i++) {
                JetRptTableGroupHeader header = (JetRptTableGroupHeader) panels.elementAt(i);
                Vector v = getRowCells(header);
                // Inline panel cells only fill columns that no other row sized. A cell spanning 2
                // columns gives 1037 / 2 = 518 to each column still at zero.
                int layer = 1037;
                for (int j = 0; j < v.size(); j++) {
                    JetRptTableCell cell = (JetRptTableCell) v.elementAt(j);
                    int ii = layer / cell.getColNum();
                    for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++) {
                        if (ABCD[k] == 0) {
                            ABCD[k] = ii;
                        }
                    }
                    // Children of inline cells taller than 1037 are laid out left to right.
                    if (layer < cell.height.getUnit()) {
                        Vector item = cell.getChildren();
                        convertGCToDC(item, false);
                    }
                }
            }
            // Row heights and column widths must be written before copyProperties sums them into
            // cell sizes.
            copyProperties(table, px, ABCD);
        } else {
            int rowNum = table.getRowNum();
            int[] r = new int[table.getColumNum()];
            int[] px = new int[rowNum];
            // Widest column before rotation. Only a cell wider than every single column, which
            // means one spanning columns, has its children laid out side by side.
            int viscous = createTextField(table);
            for (int i = 0; i < rowNum; i++) {
                JetRptTableRowObject obj = getTableRow(table, i);
                Vector v = getRowCells(obj);
                for (int j = 0; j < v.size(); j++) {
                    JetRptTableCell cell = (JetRptTableCell) v.elementAt(j);
                    int abcd = cell.height.getUnit() / cell.getColNum();
                    for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++) {
                        if (abcd > r[k]) {
                            r[k] = abcd;
                        }
                    }
                    if (viscous < cell.width.getUnit()) {
                        Vector item = cell.getChildren();
                        convertGCToDC(item, false);
                    }
                    int pxi = cell.width.getUnit() / cell.getRowNum();
                    for (int k = cell.getYIndex(); k < cell.getYIndex() + cell.getRowNum(); k++) {
                        if (pxi > px[k]) {
                            px[k] = pxi;
                        }
                    }
                }
            }

            Vector panels = table.getInlinePanels();
            for (int i = 0; i < panels.size(); i++) {
                JetRptTableGroupHeader header = (JetRptTableGroupHeader) panels.elementAt(i);
                Vector v = getRowCells(header);
                // Tallest cell of the inline row, capped at 6000. As at the 7200 cap, only the
                // first cell that trips the cap is restacked, because abcd is then no longer above
                // 6000.
                int abcd = createTable(v);
                for (int j = 0; j < v.size(); j++) {
                    JetRptTableCell cell = (JetRptTableCell) v.elementAt(j);
                    if (abcd > 6000) {
                        abcd = 6000;
                        Vector item = cell.getChildren();
                        convertGCToDC(item, true);
                    }
                    int ii = abcd / cell.getColNum();
                    for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++) {
                        // Only columns left at zero by the regular rows take the inline share.
                        if (r[k] == 0) {
                            r[k] = ii;
                        }
                    }
                }
            }
            copyProperties(table, px, r);
        }
        getInstNameDirectly(table, true);
        getInvisible(table, true);
        table.setDefaultCellWH(table.horizontal.get());
    }

    /**
     * Sums template heights, going one level into paragraphs. A paragraph's own height is not
     * counted and other objects are skipped. An empty vector gives 0.
     */
    private int convertDCToGC(Vector item) {
        int sum = 0;
        for (int i = 0; i < item.size(); i++) {
            Object o = item.get(i);
            if (o instanceof JetRptParagraph) {
                Vector v = getParagraphTemplates((JetRptParagraph) o);
                for (int j = 0; j < v.size(); j++) {
                    sum += ((JRObjectTemplate) v.get(j)).height.getUnit();
                }
            } else if (o instanceof JRObjectTemplate) {
                sum += ((JRObjectTemplate) o).height.getUnit();
            }
        }
        return sum;
    }

    /**
     * horizontal true stacks templates downward at x 0, and false places them left to right at y
     * 0. A paragraph's contents restart at offset 0 instead of continuing after earlier siblings.
     */
    private void convertGCToDC(Vector item, boolean horizontal) {
        int rate = 0;
        for (int i = 0; i < item.size(); i++) {
            Object o = item.elementAt(i);
            if (horizontal) {
                if (o instanceof JetRptParagraph) {
                    convertGCToDC(getParagraphTemplates((JetRptParagraph) o), horizontal);
                } else if (o instanceof JRObjectTemplate) {
                    setProperty((((JRObjectTemplate) o).x), String.valueOf(0), true);
                    setProperty((((JRObjectTemplate) o).y), String.valueOf(rate), true);
                    rate += ((JRObjectTemplate) o).height.getUnit();
                }
            } else {
                if (o instanceof JetRptParagraph) {
                    convertGCToDC(getParagraphTemplates((JetRptParagraph) o), horizontal);
                } else if (o instanceof JRObjectTemplate) {
                    setProperty(((JRObjectTemplate) o).x, String.valueOf(rate), true);
                    setProperty(((JRObjectTemplate) o).y, String.valueOf(0), true);
                    rate += ((JRObjectTemplate) o).width.getUnit();
                }
            }
        }
    }

    /**
     * r holds one width per column and px one height per row. getGridHeight must return at least
     * px.length rows.
     */
    private void copyProperties(JetRptNewTable table, int[] px, int[] r) {
        for (int i = 0; i < r.length; i++) {
            setProperty(table.getTableColumn(i).colWidth, String.valueOf(r[i]), true);
        }
        Vector v = getGridHeight(table);
        for (int i = 0; i < px.length; i++) {
            setProperty(((JetRptTableRowObject) v.elementAt(i)).height, String.valueOf(px[i]), true);
        }
        Vector column = table.getTableCells().elements();
        for (int j = 0; j < column.size(); j++) {
            JetRptTableCell cell = (JetRptTableCell) column.elementAt(j);
            int x = 0;
            // Cell height is the sum of its rows: rows of 300 and 400 give 700. Width is summed
            // the same way over columns.
            for (int i = cell.getYIndex(); i < cell.getYIndex() + cell.getRowNum(); i++) {
                x += table.getRowHeight(i).getUnit();
            }
            setProperty(cell.height, String.valueOf(x), true);
            x = 0;
            for (int i = cell.getXIndex(); i < cell.getXIndex() + cell.getColNum(); i++) {
                x += table.getColumWidth(i).getUnit();
            }
            setProperty(cell.width, String.valueOf(x), true);
            createField(table, cell);
        }
    }

    private void createField(JetRptNewTable table, JetRptTableCell cell) {
        Vector column = cell.getChildren();
        for (int i = 0; i < column.size(); i++) {
            JetRptObject obj = (JetRptObject) column.elementAt(i);
            if (obj instanceof JetRptParagraph) {
                createParagraphObject(table, (JetRptParagraph) obj, cell.width.get(), cell.height.get());
            } else if (obj instanceof JRObjectTemplate) {
                createSimpleField(table, (JRObjectTemplate) obj, cell.width.getUnit(), cell.height.getUnit());
            }
        }
    }

    private void createParagraphObject(JetRptNewTable table, JetRptParagraph para, int width, int height) {
        Vector column = para.getChildren();
        for (int i = 0; i < column.size(); i++) {
            JetRptObject obj = (JetRptObject) column.elementAt(i);
            if (obj instanceof JRObjectTemplate) {
                createSimpleField(table, (JRObjectTemplate) obj, width, height);
            }
        }
    }

    /**
     * Templates only ever shrink to fit the cell. In horizontal mode the axes swap: height is
     * capped by the cell width and width by the cell height.
     */
    private void createSimpleField(JetRptNewTable table, JRObjectTemplate obj, int width, int height) {
        if (table.horizontal.get()) {
            if (obj.height.getUnit() > width) {
                setProperty(obj.height, String.valueOf(width), true);
            }
            if (obj.width.getUnit() > height) {
                setProperty(obj.width, String.valueOf(height), true);
            }
        } else {
            if (obj.height.getUnit() > height) {
                setProperty(obj.height, String.valueOf(height), true);
            }
            if (obj.width.getUnit() > width) {
                setProperty(obj.width, String.valueOf(width), true);
            }
        }
    }

    /**
     * Widest cell in the row, or 0 for an empty row.
     */
    private int createSystemField(Vector v) {
        int ii = 0;
        for (int j = 0; j < v.size(); j++) {
            JetRptTableCell cell = (JetRptTableCell) v.elementAt(j);
            if (cell.width.getUnit() > ii) {
                ii = cell.width.getUnit();
            }
        }
        return ii;
    }

    /**
     * Tallest cell in the row, or 0 for an empty row.
     */
    private int createTable(Vector v) {
        int ii = 0;
        for (int j = 0; j < v.size(); j++) {
            JetRptTableCell cell = (JetRptTableCell) v.elementAt(j);
            if (cell.height.getUnit() > ii) {
                ii = cell.height.getUnit();
            }
        }
        return ii;
    }

    /**
     * Widest column of the table, or 0 when it has no columns.
     */
    private int createTextField(JetRptNewTable table) {
        int ii = 0;
        int colNum = table.getColumNum();
        for (int i = 0; i < colNum; i++) {
            int width = table.getColumWidth(i).getUnit();
            if (width > ii) {
                ii = width;
            }
        }
        return ii;
    }

    /**
     * Columns are visited from last to first. Each width is scaled and truncated toward zero: 333
     * * 0.5 gives 166.
     */
    private void dataInherit(JetRptNewTable table, float rateX) {
        for (int i = table.getColumNum() - 1; i >= 0; i--) {
            getInstName(table, i, (int) (table.getColumWidth(i).getUnit() * rateX));
        }
    }

    /**
     * Row heights are scaled and truncated the same way: 450 * 1.5 gives 675.
     */
    private void dataSet(JetRptNewTable table, float rateY) {
        Vector v = getGridHeight(table);
        for (int i = 0; i < v.size(); i++) {
            getGroupInfos(table, (JetRptTableRowObject) v.elementAt(i), (int) (table.getRowHeight(i).getUnit() * rateY));
        }
    }

    private void dbField(JetRptNewTable table, int cmd) {
        for (int i = table.getColumNum() - 1; i >= 0; i--) {
            getInstName(table, i, cmd);
        }
    }

    private void deepDupWithName(JetRptNewTable table, int cmd) {
        Vector v = getGridHeight(table);
        for (int i = 0; i < v.size(); i++) {
            getGroupInfos(table, (JetRptTableRowObject) v.elementAt(i), cmd);
        }
    }

    @Override
    public JetRptNewTable insertColumn(JetRptNewTable table, int columnIndex, boolean isAfter, int columnMode, Object value, boolean createCell) {
        JetRptTableColumn column = table.getTableColumn(columnIndex);
        // A new column takes the width of the column at columnIndex, or the table default when
        // that column does not exist.
        int width = table.getDefaultColumnWidth();
        if (column != null) {
            width = table.getColumWidth(columnIndex).getUnit();
        }
        insertColumn(table, columnIndex, isAfter, width, columnMode, value, createCell);
        return table;
    }


    @Override
    public JetRptTableRowObject insertInlinePanel(JetRptNewTable table, JetContainable sourceRow, int rowIndex, int columnIndex, boolean after, int mode) {
        JetRptTableRowObject inlineRowObj = getAllPosterityComponentByClass(table, sourceRow, rowIndex, columnIndex, after, mode);
        inlineRowObj.setInline(true);
        JetRptTableRowObject rowObj = table.getTableRowObj(rowIndex);
        // The inline row is already created and marked inline at this point. Only the lookup of
        // the reference row can end with null.
        if (rowObj == null) {
            return null;
        }
        Vector vector = null;
        int xIndex = 0;
        boolean deleteParagraph = true;
        if (rowObj != null) {
            vector = getRowCells(rowObj);
            // xIndex is the leftmost column of the reference row, or -1 when that row has no
            // cells.
            xIndex = deleteParagraphReplaceElement(vector);
        }
        JetRptTableColumn column = exportToDHTML(table, xIndex, deleteParagraph, table.getDefaultColumnWidth());
        int refXIndex = table.getColumnIndex(column);
        shiftInlinePanelRefColumns(table, refXIndex, table.getColumNum() - 1, 1);
        //inlineRowObj's x start with column header
        inlineRowObj.setRefXIndex(refXIndex);
        Tabular tular = table.getTabular();
        if (tular != null) {
            getBindDataName(tular, xIndex, deleteParagraph);
            getGroupNameRowLocation(table, null);
        }
        merge(getRowCells(inlineRowObj));
        mergeGroupCellsWithNeighbours(table, getGroupLevel(column));
        getInvisible(table, true);
        return inlineRowObj;
    }

    @Override
    public JetRptTableRowObject insertInlinePanelRefCol(JetRptNewTable table, JetContainable sourceRow, int rowIndex, int columnIndex, boolean after, int mode) {
        JetRptTableRowObject inlineRowObj = getAllRows(table, sourceRow, rowIndex, columnIndex, after, mode);
        inlineRowObj.setInline(true);
        JetRptTableColumn column = exportToDHTML(table, rowIndex, after, table.getDefaultColumnWidth());
        int xIndex = table.getColumnIndex(column);
        shiftInlinePanelRefColumns(table, xIndex, table.getColumNum() - 1, 1);
        //inlineRowObj's x start with column header
        inlineRowObj.setRefXIndex(xIndex);
        Tabular tular = table.getTabular();
        if (tular != null) {
            getBindDataName(tular, rowIndex, after);
            getGroupNameRowLocation(table, null);
        }
        merge(getRowCells(inlineRowObj));
        mergeGroupCellsWithNeighbours(table, getGroupLevel(column));
        getInvisible(table, true);
        return inlineRowObj;
    }

    private JetRptTableColumn deleteGridColumn(JetRptNewTable table, JetRptTableRowObject rowObj, int rowIndex) {
        boolean deleteGridColumn = true;
        JetRptTableColumn column = exportToDHTML(table, rowIndex, deleteGridColumn, table.getDefaultColumnWidth());
        int xIndex = table.getColumnIndex(column);
        shiftInlinePanelRefColumns(table, xIndex, table.getColumNum() - 1, 1);
        //inlineRowObj's x start with column header
        rowObj.setInline(true);
        rowObj.setRefXIndex(xIndex);
        Tabular tular = table.getTabular();
        if (tular != null) {
            getBindDataName(tular, rowIndex, deleteGridColumn);
            getGroupNameRowLocation(table, null);
        }
        merge(getRowCells(rowObj));
        mergeGroupCellsWithNeighbours(table, getGroupLevel(column));
        return column;
    }

    /**
     * Returns the first child group of sourceRow. It returns null when there is none or when
     * sourceRow has no child list.
     */
    private JetRptTableGroup deleteGridRow(JetContainable sourceRow) {
        JetRptTableGroup group = null;
        Vector v = sourceRow.getChildren();
        for (int i = 0; v != null && i < v.size(); i++) {
            Object o = v.elementAt(i);
            if (o instanceof JetRptTableGroup) {
                group = (JetRptTableGroup) o;
                break;
            }
        }
        return group;
    }

    /**
     * Smallest x index among the cells, or -1 for an empty vector.
     */
    private int deleteParagraphReplaceElement(Vector vector) {
        int ee = -1;
        for (int i = 0; i < vector.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) vector.elementAt(i);
            if (ee < 0 || cell.getXIndex() < ee) {
                ee = cell.getXIndex();
            }
        }
        return ee;
    }

    @Override
    public JetRptTableGroupHeader changeGCToHorizontal(JetRptNewTable table, JetRptTableGroupColumn group) {
        JetRptTableGroup tg = table.getTableGroup(group.getBindGroupLevel());
        Vector v = tg.getHeaders();
        JetRptTableGroupHeader head = null;
        // find an invisible header whose cells hold no templates
        for (int i = 0; i < v.size(); i++) {
            JetRptTableGroupHeader j_head = (JetRptTableGroupHeader) v.elementAt(i);
            if (j_head.invisible.get()) {
                Vector a = table.getTableCells(j_head);
                int k = 0;
                for (; k < a.size(); k++) {
                    JetRptTableCell aCell = (JetRptTableCell) a.elementAt(k);
                    if (getObjectTemplate(aCell).size() > 0) {
                        break;
                    }
                }
                // The loop ran to the end, so no cell held a template. A header with no cells also
                // qualifies.
                if (k == a.size()) {
                    head = j_head;
                    break;
                }
            }
        }
        JetRptTableGroupHeader header = displayName(table, tg, group, v);
        if (head != null) {
            getGroupByFld(table, head);
        }
        Vector vector = new Vector();
        vector.add(header);
        applyStyle(table, vector, false);
        getInstNameDirectly(table, true);
        return header;
    }

    private JetRptTableGroupHeader displayName(JetRptNewTable table, JetRptTableGroup group, JetRptTableGroupColumn col, Vector vector) {
        int firstHeaderRow, lastHeaderRow;
        firstHeaderRow = lastHeaderRow = -1;
        // firstHeaderRow..lastHeaderRow spans the group's existing headers within getAllRows. With no
        // headers both stay -1, so every cell at row 0 or below falls outside into outsideContents.
        if (vector.size() > 0) {
            Vector allRows = table.getAllRows();
            firstHeaderRow = allRows.indexOf(vector.elementAt(0));
            if (vector.size() == 1) {
                lastHeaderRow = firstHeaderRow;
            } else {
                lastHeaderRow = allRows.indexOf(vector.elementAt(vector.size() - 1));
            }
        }
        Vector column = getGroupLevel(col);
        Vector outsideContents = new Vector();
        Vector movedContents = new Vector();
        Hashtable properties = new Hashtable();
        for (int i = 0; i < column.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) column.elementAt(i);
            // Cells spanning more than one column are neither moved nor removed. Properties come
            // only from the column's first cell, and only when it spans one column.
            if (cell.getColNum() <= 1) {
                // Cells outside the header span go to outsideContents and may be deleted. Cells
                // overlapping it go to movedContents and are moved into the new header cell.
                if (cell.getYIndex() > lastHeaderRow || cell.getYIndex() + cell.getRowNum() - 1 < firstHeaderRow) {
                    outsideContents.addAll(cell.getChildren());
                } else {
                    movedContents.addAll(cell.getChildren());
                }
                if (i == 0) {
                    properties = doseCreateWithGroupName(cell);
                }
            }
        }
        int insertPos = 0;
        vector = group.getHeaders();
        // The new header row goes after the group's last header. Without headers, getFilter gives
        // the position.
        if (vector.size() > 0) {
            insertPos = table.getRowIndex((JetRptTableGroupHeader) vector.elementAt(vector.size() - 1));
        } else {
            insertPos = getFilter(table, table.getTemplateInfo(), group);
        }
        equalsIgnoreCase(table, insertPos, true);
        JetRptTableRowObject rObj = getAggFunction(table, group, insertPos, 3, false, table.getDefaultRowHeight());
        int cellIndex = merge(getGroupName(table, table.getRowIndex(rObj)));
        JetRptTableCell comp = table.getTableCell(cellIndex);
        if (comp != null) {
            for (int i = 0; i < movedContents.size(); i++) {
                JetObject child = (JetObject) movedContents.elementAt(i);
                JetObject node = basicComponentLogic.remove(child);
                basicComponentLogic.add(comp, node);
            }
            // Moved children are laid out left to right inside the new header cell.
            convertGCToDC(movedContents, false);
            getParagraphLogic(comp, properties);
        }
        Vector rows = table.getTableGroupColumns(group);
        // With other group columns left, this one is removed outright. A sole group column stays
        // but is hidden after its outsideContents are deleted.
        if ((rows.size()) > 1) {
            removeColumn(table, table.getColumnIndex(col));
        } else {
            for (int i = 0; i < outsideContents.size(); i++) {
                basicComponentLogic.remove((JetObject) outsideContents.elementAt(i));
            }
            setProperty(col.getInvisible(), "true", true);
        }
        return (JetRptTableGroupHeader) rObj;
    }

    /**
     * Drops the key, data-relative and three further named properties, and keeps the rest for the
     * new header. Removing entries while walking a Hashtable keys() enumeration does not throw.
     */
    private Hashtable doseCreateWithGroupName(JetRptTableCell cell) {
        Hashtable properties = cell.getProperties();
        Enumeration keys = properties.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (cell.isTableCellKeyProp(key) || elementAt(cell.nameToProperty(key))
                    || key.equals(PropertyNameConstant.getNameByID(1823))
                    || key.equals(PropertyNameConstant.getNameByID(912))
                    || key.equals(PropertyNameConstant.getNameByID(639))) {
                properties.remove(key);
            }
        }
        return properties;
    }

    private boolean elementAt(final JetProperty m) {
        return ObjectLogicFactory.getViewLogic().isDataRelative(m);
    }

    /**
     * Turns a group header row into a vertical group column. One invisible group column
     * whose body cells are all empty is removed afterwards.
     */
	@Override
	public JetRptTableGroupColumn changeGHToVertical(JetRptNewTable obj, JetRptTableGroupHeader groupHeader){
		JetRptTableGroup gp = groupHeader.getTableGroup();
		Vector cols = obj.getTableGroupColumns(gp);
		int headerSize = obj.getTableHeaders().size();
		int footerSize = obj.getTableFooters().size();
		// Index of the last body row, used as an inclusive bound; this assumes the footers are the
		// bottom rows. For example, 10 rows with 2 footers gives 7, so rows 8 and 9 are not
		// checked.
		int bodySize = obj.getRowNum() - footerSize - 1;
		Vector removeColIndexs = new Vector();
		for (int i=0; i<cols.size(); i++) {
			JetRptTableGroupColumn col = ((JetRptTableGroupColumn)(cols.elementAt(i)));
			if (col.isInvisible()) {
				Vector cells = obj.getRelatedTableCells(col);
				int j=0;
				for (; j<cells.size(); j++) {
					JetRptTableCell cell = (JetRptTableCell)(cells.elementAt(j));
					if ((cell.getYIndex() >= headerSize) &&
						(cell.getYIndex() <= bodySize) &&
						(getObjectTemplate(cell).size() > 0)) {	
						break;
					}
				}
				// The inner loop breaks on the first non-empty body cell, so reaching the end
				// means none was found. A column with no related cells also counts as empty.
				if (j == cells.size()) {
					// all body cells on the column are empty
					removeColIndexs.add(Integer.valueOf(obj.getColumnIndex(col)));
					break; //only one can be cut
				}
			}
		}
		// The new group column goes right after the group's last column. The group must already
		// have at least one group column, or elementAt(-1) throws.
		int grpColRIndex = obj.getColumnIndex((JetRptTableColumn)cols.elementAt(cols.size() - 1));
		JetRptTableGroupColumn gpCol = elements
				(obj, groupHeader, grpColRIndex + 1);
		// The removed column's index was taken before the insertion. It stays valid because the
		// new column is inserted to the right of every column in cols.
		if (removeColIndexs.size()>0) {
			removeColumn(obj, (Integer)removeColIndexs.get(0));
		} 
		return gpCol;
	}

	private JetRptTableGroupColumn elements(JetRptNewTable obj, JetRptTableGroupHeader groupHeader, int colIndex) {
		int nowRIndex = obj.getRowIndex(groupHeader);
		// getRowCells yields the header's cells; their children are collected here so they can be
		// moved into the new column.
		Vector nowCells = getRowCells(groupHeader);
		Vector gpNameExps = new Vector();
		Hashtable advProps = new Hashtable();
		for (int i=0; i<nowCells.size(); i++) {
			gpNameExps.addAll(((JetRptTableCell)nowCells.elementAt(i)).getChildren());
			if (i == 0) {
				advProps = ((JetRptTableCell)nowCells.elementAt(i)).getProperties();
				advProps.remove(PropertyNameConstant.getNameByID(1823));
				advProps.remove(PropertyNameConstant.getNameByID(912));
			}
		}
		JetRptTableGroup gp = (JetRptTableGroup)groupHeader.getParent();
		
		// Cells that span column colIndex without starting there are split at it first, so the new
		// column is inserted on a clean cell boundary.
		equalsIgnoreCase(obj, colIndex, false);
		JetRptTableGroupColumn gpCol = (JetRptTableGroupColumn)getRightBorder(obj, gp, colIndex);

		Vector headers = gp.getHeaders();
		equals(obj, gp, nowRIndex, gpCol);
		applyStyle(obj, obj.getTableCells(gpCol));
		
		// With a single header the row is kept but emptied and made invisible; otherwise the
		// header row is removed from the table.
		if (headers.size() == 1) {
			for (int i=0; i<gpNameExps.size(); i++) {
				basicComponentLogic.remove((JetObject)gpNameExps.elementAt(i));
			}
			setProperty(groupHeader.invisible, "true",
					true);
		} else {
			// remove this group header row
			removeRow(obj, nowRIndex);
		}
		return gpCol;
	}
	
	/**
	 * Merges the cells of the column from the given row down to the last row of the
	 * group's region.
	 */
	private int equals(JetRptNewTable obj, JetRptTableGroup nowGp, int toRow, JetRptTableColumn gpCol) {
		// The merge runs from toRow down to the last row of the group's region. The detail row
		// bounds it when the data parent is a detail; the grid's last row (or the last header)
		// bounds it for a group; otherwise it stops at the row before the first footer, or at the
		// last header.
		JetRptObject parent = getDataResourceType(nowGp);
		int fromRow = toRow;
		int rowIndex = toRow;
		Vector headers = nowGp.getHeaders();
		if (parent instanceof JetRptTableDetail) {
			rowIndex = obj.getRowIndex((JetRptTableDetail)parent);
		} else if (parent instanceof JetRptTableGroup) {
			Vector grid = getGridWidth(parent, false);
			if (grid.size() > 0) {
				rowIndex = obj.getRowIndex((JetRptTableRowObject)grid.elementAt(grid.size() - 1));
			} else {
				rowIndex = obj.getRowIndex(
						(JetRptTableRowObject)headers.elementAt(headers.size() - 1));
			}
		} else {
			Vector footers = nowGp.getFooters();
			if (footers.size() > 0) {
				rowIndex = obj.getRowIndex(
					(JetRptTableRowObject)footers.elementAt(0))-1;
			} else {
				rowIndex = obj.getRowIndex((JetRptTableRowObject)headers.elementAt(headers.size() - 1));
			}
		}
		Vector mergeCells = new Vector();
		Vector tableCells = obj.getTableCells(gpCol);
		for (int i = 0; i < tableCells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell)
							   tableCells.elementAt(i);
			// yIndex + rowNum is one past the cell's last row, so a cell ending on row fromRow - 1
			// also passes this test. For example, a cell at row 3 spanning 2 rows gives 5 and
			// passes for fromRow 5. Such cells take the split branch below.
			if (cell.getYIndex() + cell.getRowNum() >= fromRow && 
			cell.getYIndex() <= rowIndex) {
				if (cell.getYIndex() < fromRow) {
				// cell starts above fromRow, split it there
				JetRptTableCell lowerCell = getDisplayInfos(obj, cell, fromRow, true);
				if (lowerCell != null) {
					if (lowerCell.getYIndex() + lowerCell.getRowNum() > rowIndex) {
						// split the lower part again at rowIndex
						getDisplayInfos(obj, lowerCell, rowIndex, true);
					}
					mergeCells.add(lowerCell);
				}
				
				} else if (cell.getYIndex() + cell.getRowNum() - 1 > rowIndex) {
					// cell reaches below rowIndex, split it there
					getDisplayInfos(obj, cell, rowIndex, true);
					mergeCells.add(cell);
				} else {
					// cell lies within the range
					mergeCells.add(cell);
				}
			}
		}
		return merge(mergeCells);
	}

	/**
	 * Splits at nowIdx every cell related to row or column nowIdx that does not start there.
	 */
	private void equalsIgnoreCase(JetRptNewTable obj, int nowIdx, boolean isRow) {
		if (isRow) {
			JetRptTableRowObject relatedCol = obj.getTableRowObj(nowIdx);
			Vector cells = obj.getRelatedTableCells(relatedCol);
			for (int i = 0; i < cells.size(); i++) {
				JetRptTableCell cell = (JetRptTableCell)
								   cells.elementAt(i);
				if (cell.getYIndex() != nowIdx)
					getDisplayInfos(obj, cell, nowIdx, isRow);
			}
		} else {
			JetRptTableColumn relatedCol = obj.getTableColumn(nowIdx);
			Vector cells = obj.getRelatedTableCells(relatedCol);
			for (int i = 0; i < cells.size(); i++) {
				JetRptTableCell cell = (JetRptTableCell)
								   cells.elementAt(i);
				if (cell.getXIndex() != nowIdx)
					getDisplayInfos(obj, cell, nowIdx, isRow);
			}
		}
	}
    
	@Override
	public JetRptTableRowObject changeInlinePanelStatus(JetRptNewTable obj, JetRptTableRowObject gh) {
		if (gh == null) {
            return gh;
        }
		
		// An inline panel is turned back into a normal row. Its reference column is removed, and
		// inline panels referencing later columns move one column left.
		if (gh.isInline()) {
			Vector nowCells = getRowCells(gh);
			Vector gpNameExps = new Vector();
			Hashtable advProps = new Hashtable();
			for (int i=0; i<nowCells.size(); i++) {
				gpNameExps.addAll(((JetRptTableCell)nowCells.elementAt(i)).getChildren());
				if (i == 0) {
					advProps = doseCreateWithGroupName((JetRptTableCell)nowCells.elementAt(i));
				}
			}
			removeColumn(obj, gh.getRefXIndex());
			shiftInlinePanelRefColumns(obj, gh.getRefXIndex() + 1, obj.getColumNum() - 1, -1);
			// refXIndex is read by the removal and the shift above, so it must be reset only after
			// both.
			gh.setInline(false);
			gh.setRefXIndex(-1);
    		int groupFieldRow = obj.getRowIndex(gh);
    		Tabular tabular = obj.getTabular();
    		if (tabular != null) {
    			getBindDataContainer(tabular, groupFieldRow, true);
    			getGroupNameRowLocation(obj, null);
    		}
    		JetRptTableCell tableCell = obj.getTableCell(merge(getRowCells(gh)));
    		if (tableCell != null) {
    			for (int i=0; i<gpNameExps.size(); i++) {
    				basicComponentLogic.add(tableCell, (JetObject)gpNameExps.elementAt(i));
    			}
    			convertGCToDC(gpNameExps, false);
    			getParagraphLogic(tableCell, advProps);
    		}
			
			applyInlineParagraphs(obj, getGroupName(obj, obj.getRowIndex(gh)));
			
		} else {
			int nowRIndex = obj.getRowIndex(gh);
			// byGpId is taken from the cells before their children are collected and the panel
			// state changes.
			int byGpId = deleteParagraphReplaceElement(getRowCells(gh));
			Vector nowCells = getRowCells(gh);
			Vector gpNameExps = new Vector();
			Hashtable advProps = new Hashtable();
			for (int i=0; i<nowCells.size(); i++) {
				gpNameExps.addAll(((JetRptTableCell)nowCells.elementAt(i)).getChildren());
				if (i == 0) {
					advProps = ((JetRptTableCell)nowCells.elementAt(i)).getProperties();
					advProps.remove(PropertyNameConstant.getNameByID(1823));
					advProps.remove(PropertyNameConstant.getNameByID(912));
				}
			}
			// The inline panel is forced visible: not suppressed, not hidden, shown even without
			// records, and exported to DHTML.
			gh.setInline(true);
			setProperty(
					gh.suppressed, "false", true);
			setProperty(
					gh.invisible, "false", true);
			setProperty(
					gh.suppressedIfNoRecords, "false", true);
			setProperty(
					gh.exportToDHTML, "true", true);
			getGroupFieldInfo(obj, nowRIndex);
			getGroupNameRowLocation(obj, null);
			deleteGridColumn(obj, gh, byGpId);

			JetRptTableCell tableCell = null;
			Vector cells = getRowCells(gh);
			if (cells.size() > 0)
				tableCell = (JetRptTableCell) cells.elementAt(0);
			if (tableCell != null) {
				for (int i=0; i<gpNameExps.size(); i++) {
					basicComponentLogic.add(tableCell, (JetObject)gpNameExps.elementAt(i));
				}
				convertGCToDC(gpNameExps, true);
				getParagraphLogic(tableCell, advProps);
			}
		}

		getInstNameDirectly(obj, true);

		getInvisible(obj, true);

		return gh;
	}
    
	@Override
	public JetRptTableRowObject removeInlinePanel(JetRptTableRowObject gh) {
        JetRptNewTable obj = getTable(gh);
		
		if (!gh.isInline()) {
			return getGroupByFld(obj, gh);
		} else {
			// Inline rows are expected to be group headers; the cast throws otherwise.
			JetRptTableGroupHeader ghRow = (JetRptTableGroupHeader)
					basicComponentLogic.remove(gh);
			removeColumn(obj, gh.getRefXIndex());
			shiftInlinePanelRefColumns(obj, gh.getRefXIndex() + 1, obj.getColumNum() - 1, -1);
			return ghRow;
		}
	}
	
	/**
	 * Adds step to refXIndex of every inline panel whose reference column lies in [startColIdx,
	 * endColIdx], both ends inclusive.
	 */
	private void shiftInlinePanelRefColumns(JetRptNewTable obj, int startColIdx, int endColIdx, int step) {
		Vector inlineExps = obj.getInlinePanels();
		for (int j = 0; j < inlineExps.size(); j++)
		{
			JetRptTableGroupHeader addRow = (JetRptTableGroupHeader)
								inlineExps.elementAt(j);
			int subExpIndx = addRow.getRefXIndex();
			if (subExpIndx >= startColIdx &&
				subExpIndx <= endColIdx) {
				// shift the inline panels whose reference column lies in the range
				addRow.setRefXIndex(subExpIndx + step);
			}
		}
	}
	
	private void moveInlinePanelRefColumn(JetRptNewTable obj, int fromIdx, int toIdx) {
    	if (fromIdx < toIdx) {
    		shiftInlinePanelRefColumns(obj, fromIdx + 1, toIdx, -1);
    	} else if (fromIdx > toIdx) {
    		shiftInlinePanelRefColumns(obj, toIdx, fromIdx - 1, 1);    		
    	}
		shiftInlinePanelRefColumns(obj, fromIdx, fromIdx, toIdx - fromIdx);	
    }

	private void swapInlinePanelRefColumns(JetRptNewTable obj, int fromIdx, int toIdx) {
		if (fromIdx < toIdx || fromIdx > toIdx) {
			shiftInlinePanelRefColumns(obj, fromIdx, fromIdx, toIdx - fromIdx);
			shiftInlinePanelRefColumns(obj, toIdx, toIdx, fromIdx - toIdx);
		}
	}
    
    private JetRptTableColumn exportToDHTML(JetRptNewTable obj, int areaId, boolean before, int width) {    	
		int oldIdx =- 1;
    	// -1 appends after the last column. For example, 4 columns gives insertion index 4.
    	if (areaId == -1) {
    		int colcount = obj.getColumNum() - 1;
    		before = false;
    		areaId = colcount + 1;
    	} else if (before) {
    		areaId = areaId;
    	} else {
    		areaId = areaId + 1;
    	}
		
		JetRptTableColumn objCol = (new JetRptTableGroupColumn());
		objCol.setEditable();
		setProperty(
			objCol.colWidth, String.valueOf(width), false);
		return (JetRptTableColumn) basicComponentLogic.add(obj.getTableGrid()
			.getTableColGroup(), objCol, areaId);
    }

	@Override
	public JetRptTableColumn insertColumn(JetRptNewTable obj, int areaId, boolean before, int width, int datasourceType, Object refObj, boolean refresh) {
		// Only group columns are validated. refObj must be a group, and the target index is kept
		// between the parent group's last column and the closest group's first column.
		if (datasourceType == 0) {
    	
			if (!(refObj instanceof JetRptTableGroup)) {
				if (JRLog.isTrace(6)) {
		    		JRLog.trace(6, "insertColumn(...), wrong parameters.");
		    	}
				return null;
			} 
			
			JetRptTableGroup oldGp = (JetRptTableGroup)refObj;
			JetRptObject oldParent = (JetRptObject) oldGp.getParent();
			JetRptTableGroup closestGroup = deleteGridRow(oldGp);
			
			int max = obj.getColumNum();
			int min = 0;
			if (oldParent instanceof JetRptTableGroup) {
				Vector cols = obj.getTableGroupColumns((JetRptTableGroup)oldParent);
				if (cols.size() > 0) {
					min = obj.getColumnIndex((JetRptObject)cols.elementAt(cols.size() - 1)) + 1;
				}
			}
			if (closestGroup != null) {
				Vector cols = obj.getTableGroupColumns(closestGroup);
				if (cols.size() > 0) {
					min = obj.getColumnIndex((JetRptObject)cols.elementAt(0));
				}
			}
			// Out-of-range requests fall back to the column count.
			if (areaId < min || areaId > max) {
				areaId = max;
			}  
			
		} 
		
		return fieldType(obj, areaId, before, width, datasourceType, refObj, refresh, true);
	}
	
	private JetRptTableColumn fieldType(JetRptNewTable obj, int areaId, boolean before, int width, int datasourceType, Object refObj, boolean refresh, boolean updateLevel) {
		JetRptTableColumn rptCol = func(obj, areaId, before, width, datasourceType, refObj, -1, refresh, false);
		
		if (updateLevel)
			getInvisible(obj, true);
		
		return rptCol;
	}
	
	private JetRptTableGroupColumn format(JetRptNewTable obj, int areaId, boolean before, int width, String groupName, int groupId, boolean refresh, boolean hide) {
		JetRptTableColumn rptCol = func(obj, areaId, before, width, 0,
			groupName, groupId, refresh, hide);
		return (JetRptTableGroupColumn)rptCol;
	}

	private JetRptTableColumn func(JetRptNewTable obj, int areaId, boolean before, int width, int datasourceType, Object refObj, int groupId, boolean refresh, boolean hide) {
		int insIdx = -1;
		// -1 means after the last column. With 5 columns, areaId becomes 4 and insIdx 5; before
		// inserts at areaId, otherwise at areaId + 1.
		if (areaId == -1) {
    		areaId = obj.getColumNum() - 1;
    		before = false;
    		insIdx = areaId + 1;
    	} else if (before) {
    		insIdx = areaId;
    	} else {
    		insIdx = areaId + 1;
    	}
		
		JetRptTableColumn objCol = null;
		if (datasourceType == 0) {
			if (refObj instanceof JetRptTableGroup) {
				objCol = get(datasourceType, refObj);
			} else if (groupId >= 0){
				objCol = new JetRptTableGroupColumn((String)refObj, groupId);
			} 
		}
		else {
			objCol = get(datasourceType, refObj);
		}
		if (objCol == null) {
			return null;
		}
		
		objCol.setEditable();
		setProperty(objCol.colWidth, String.valueOf(width), false);
		JetRptTableColumn rptCol = (JetRptTableColumn) basicComponentLogic.add(obj.getTableGrid()
			.getTableColGroup(), objCol, insIdx);
		// The tabular is updated for the insertion. When it is absent, it is built from the
		// counts, which already include the new column.
		Tabular tabular = obj.getTabular();
		if (tabular != null) {
			getBindDataName(tabular, areaId, before);
		} else {
			getActionStatus(obj);
		}
		getGroupNameRowLocation(obj, null);
		
		if (refresh) 
			mergeGroupCellsWithNeighbours(obj, getGroupLevel(rptCol));
				
		if (hide) {
			setProperty(rptCol.getInvisible(),
	    				"true", false);
		}

		
		return rptCol;
	}

	/**
	 * Type 0 needs a JetRptTableGroup, types 1 and 2 a String name, and type 3 ignores refObject.
	 * Any other type yields null.
	 */
	private JetRptTableColumn get(int type, Object refObject) {
		switch (type) {
		case 0: {
			return new JetRptTableGroupColumn((JetRptTableGroup)refObject);
    	}
		case 1: {
			return new JetRptTableDetailColumn((String)refObject);
    	}
		case 2: {
			return new JetRptTableSummaryColumn((String)refObject);
    	}
		case 3: {
			return new JetRptTableColumn();
    	}
		}
		return null;
	}
 
	/**
	 * The tabular is created only when absent and the table has at least one row or column, so
	 * null can still be returned.
	 */
	private Tabular getActionStatus(JetRptNewTable obj) {
		int rowCount = obj.getRowNum();
		int colcount = obj.getColumNum();
		if (obj.getTabular() == null &&
			(rowCount > 0 || colcount > 0)) {
			obj.createTabular(rowCount, colcount);
		}
		return obj.getTabular();
	}
	
	private void getAdvOption(JetRptTableCell tableCell) {
		tableCell.top
					.set("None");
		tableCell.left
					.set("None");
	}

	private void getAggFunc(JetRptNewTable obj) {
		obj.bottom.set("None");		
		obj.right.set("None");	
	}
	
	@Override
	public JetRptNewTable insertRow(JetRptNewTable obj, int areaId, int datasourceType,
			boolean before) {
		JetRptTableRowObject rptRow = getAggFunction(obj, obj.getTableRowObj(areaId)
				.getParent(), areaId, datasourceType, before, obj.getDefaultRowHeight());

		if (rptRow instanceof JetRptTableGroupHeader) {
        	JetRptTableGroupHeader header = (JetRptTableGroupHeader)rptRow;
    		
        	mergeGroupCellsWithNeighbours(obj, getRowCells(header));
		} else if (rptRow instanceof JetRptTableGroupFooter) {
			JetRptTableGroupFooter footer = (JetRptTableGroupFooter)rptRow;
			mergeGroupCellsWithNeighbours(obj, getRowCells(footer));
		}
			  
		getInstNameDirectly(obj, true);
		
		return obj;
	}
	
	private JetRptTableRowObject getAggFunction(JetRptNewTable obj, JetContainable parent, int areaId, int datasourceType,
			boolean before, int height) {
		int oldIdx =- 1;
		int insIdx;
    	if (areaId == -1) {
    		areaId = obj.getRowNum() - 1;
    		before = false;
    		insIdx = areaId + 1;
    	} else if (before) {
    		insIdx = areaId;
    	} else {
    		insIdx = areaId + 1;
    	}
		
		JetRptTableRowObject rptRow = getFuncSqlType(datasourceType,
						getAvailableResourceEntitys((JetRptObject)parent, datasourceType));
		rptRow.setEditable();
    	setProperty(rptRow.height, String.valueOf(height),
    			false);
    	
    	Vector headerRows = getGridHeight((JetRptObject)parent);
    	int relPos =- 1;
    	// relPos stays -1 when parent has no rows or insIdx lies past its last row. It is 0 before
    	// the first row, and otherwise it is the index of the child at insIdx.
    	if (headerRows != null && headerRows.size() > 0) {
    		int startRowIdx = obj.getRowIndex(
    				(JetRptTableRowObject)headerRows.elementAt(0));
    		int endRowIdx = obj.getRowIndex((JetRptTableRowObject)
    				headerRows.elementAt(headerRows.size() - 1));
    		if (insIdx < startRowIdx) {
    			relPos = 0;
    		} else if (insIdx <= endRowIdx) {
				// check inside the children
    			JetRptTableRowObject headerRow = obj.getTableRowObj(insIdx);
    			if (headerRow.getParent()!= parent) {
    				// climb to the ancestor that is a direct child of parent
    				JetRptObject ancestor = headerRow;
    				// This climb ends only if parent is an ancestor of the row at insIdx. The row
    				// inserted before is then the child of parent that contains it.
    				while (ancestor.getParent() != parent) {
    					ancestor = (JetRptObject)ancestor.getParent();
    				}
    				relPos = ancestor.getIndexInChildren();
    			} else {
        			relPos = headerRow.getIndexInChildren();
    			}
    		}
    	} 
    	JetRptTableRowObject tableRow = (JetRptTableRowObject) basicComponentLogic
		.add(parent, rptRow, relPos);
		Tabular tabular = obj.getTabular();
		if (tabular != null) {
			getBindDataContainer(tabular
					, areaId, before);			
		} else {
			getActionStatus(obj);
		}
		getGroupNameRowLocation(obj, null);
		return tableRow;
	}
	
	/**
	 * Unlike getAggFunction, areaId itself becomes the insertion index, and the tabular is not
	 * updated.
	 */
	private JetRptTableRowObject getAllPosterityComponentByClass(JetRptNewTable obj, JetContainable parent, int areaId, int datasourceType,
			boolean before, int height) {
		int oldIdx =- 1;
    	if (areaId == -1) {
    		areaId = obj.getRowNum() - 1;
    		before = false;
    		areaId = areaId + 1;
    	} else if (before) {
    		areaId = areaId;
    	} else {
    		areaId = areaId + 1;
    	}
		
		JetRptTableRowObject rptRow = getFuncSqlType(datasourceType,
						getAvailableResourceEntitys((JetRptObject)parent, datasourceType));
		rptRow.setEditable();
    	setProperty(rptRow.height, String.valueOf(height),
    			false);
    	
    	Vector headerRows = getGridHeight((JetRptObject)parent);
    	int relPos =- 1;
    	if (headerRows != null && headerRows.size() > 0) {
    		int startRowIdx = obj.getRowIndex(
    				(JetRptTableRowObject)headerRows.elementAt(0));
    		int endRowIdx = obj.getRowIndex((JetRptTableRowObject)
    				headerRows.elementAt(headerRows.size() - 1));
    		if (areaId < startRowIdx) {
    			relPos = 0;
    		} else if (areaId <= endRowIdx) {
				// check inside the children
    			JetRptTableRowObject headerRow = obj.getTableRowObj(areaId);
    			if (headerRow.getParent()!= parent) {
    				// When the row at the index belongs to a descendant group, the new row goes
    				// into that row's own parent instead.
    				parent = headerRow.getParent();
    			}
    			relPos = headerRow.getIndexInChildren();
    		}
    	} 
    	return (JetRptTableRowObject) basicComponentLogic
		.add(parent, rptRow, relPos);
	}
	
	/**
	 * The anchor is the object at areaId. Under another parent the row goes first (after) or at
	 * relPos -1 (before); under the same parent it goes just before or after the anchor.
	 */
	private JetRptTableRowObject getAllRows(JetRptNewTable obj, JetContainable parent, int areaId, int datasourceType,
			boolean before, int height) {			
		JetRptTableRowObject rptRow = getFuncSqlType(datasourceType,
						getAvailableResourceEntitys((JetRptObject)parent, datasourceType));
		rptRow.setEditable();
    	setProperty(rptRow.height, String.valueOf(height),
    			false);
		
    	int relPos =- 1;
    	JetRptObject relColumn = obj.getColumn(areaId);
    	if (relColumn instanceof JetRptTableRowObject) {
    		JetRptTableRowObject headerRow = (JetRptTableRowObject)relColumn;
    		JetContainable curParent = headerRow.getParent();
    		
        	if (curParent != parent) {
        		if (!before)
        			relPos = 0;
        	} else {
        		relPos = curParent.getChildren().indexOf(headerRow);
        		if (!before) 
        			relPos++;
        	}
        } 
    	return (JetRptTableRowObject) basicComponentLogic
		.add(parent, rptRow, relPos);
	}
	
	/**
	 * Types 3 and 4 need a JetRptTableGroup parent. The name uses groupBy and falls back to
	 * blColumnName when blank; for example, groupBy "Region" gives "GroupHeader(Region)".
	 */
	private String getAvailableResourceEntitys(JetRptObject parent, int datasourceType) {
		String rowType="";
		switch (datasourceType) {
		case 0: {
			rowType = "TableHeader";
			break;
		}
		case 1: {
			rowType = "TableFooter";
			break;
		}
		case 2: {
			rowType = "Detail";
			break;
		}
		case 3: {
			if (parent != null) {
				String colName = ((JetRptTableGroup)parent).groupBy.getInspValue();
				if (colName == null || colName.trim().length() == 0)
					colName = ((JetRptTableGroup)parent).blColumnName.getInspValue();
				rowType = "GroupHeader(" + colName + ")";
			} else {
				rowType = "GroupHeader";
			}
			break;
		}
		case 4: {
			if (parent != null) {
				String colName = ((JetRptTableGroup)parent).groupBy.getInspValue();
				if (colName == null || colName.trim().length() == 0)
					colName = ((JetRptTableGroup)parent).blColumnName.getInspValue();
				rowType = "GroupFooter(" + colName + ")";
			} else {
				rowType = "GroupFooter";
			}
			break;
		}
		default: return null;
		}
		return rowType;
	}

	private JetRptTableRowObject getBLName(JetRptObject container, int index, int rowIndex, String rowName, boolean flag)
	{
		return getBLQualifyName(container, index, getFuncSqlType(rowIndex, rowName), flag);
	}

	private JetRptTableRowObject getBLQualifyName(JetRptObject container, int index, JetRptTableRowObject row, boolean flag)
	{
		JetRptNewTable table = getTable(container);
		JetObject added = basicComponentLogic.add((JetContainable)container, row, index);
		// The position of the added row among the table's grid rows decides how the grid is
		// updated.
		getBasicComponentLogic(table, getGridHeight(table).indexOf(added), (JetRptTableRowObject)added, flag);
		return (JetRptTableRowObject)added;
	}

	/**
	 * A rowIndex of -1 means the added row is not in the table's grid rows, so it takes the
	 * getGridCells path. Otherwise the tabular is created lazily, but only once the table has both
	 * rows and columns. Group name row locations are refreshed afterwards.
	 */
	private void getBasicComponentLogic(JetRptNewTable table, int rowIndex, JetRptTableRowObject row, boolean flag)
	{
		if(rowIndex == -1)
		{
			getGridCells(table, row);
		}
		else
		{
			int rowNum = table.getRowNum();
			int columNum = table.getColumNum();
			Tabular tabular = table.getTabular();
			if(tabular == null && rowNum > 0 && columNum > 0)
			{
				table.createTabular(rowNum, columNum);
			}
			else if(tabular != null)
			{
				getBindDataContainer(tabular, rowIndex, flag);
			}
			getGroupNameRowLocation(table, null);
		}
	}

	/**
	 * Only an in-range index inserts a row. Both -1 and an index at or past the row count append
	 * instead. Grids are reported, and then split at their full height and width, only after an
	 * insert. An append returns null.
	 */
	private int[] getBindDataContainer(Tabular tabular, int rowIndex, boolean flag)
	{
		int[] grids = null;
		if(rowIndex < tabular.getRowNum() && rowIndex != -1)
		{
			grids = tabular.insertGridRow(rowIndex, flag);
		}
		else
		{
			tabular.appandRow();
		}
		// split the grids reported by the row insertion
		for(int i = 0; grids != null && i < grids.length; i++)
		{
			tabular.split(grids[i], tabular.getGridHeight(grids[i]), tabular.getGridWidth(grids[i]));
		}
		return grids;
	}

	/**
	 * An index at or past the column count appends a column and returns null. Any other index,
	 * including a negative one, goes to insertGridColumn.
	 */
	private int[] getBindDataName(Tabular tabular, int columnIndex, boolean flag)
	{
		int[] grids = null;
		if(columnIndex >= tabular.getColumnNum())
		{
			tabular.appandColumn();
		}
		else
		{
			grids = tabular.insertGridColumn(columnIndex, flag);
		}
		// split the grids reported by the column insertion
		for(int i = 0; grids != null && i < grids.length; i++)
		{
			tabular.split(grids[i], tabular.getGridHeight(grids[i]), tabular.getGridWidth(grids[i]));
		}
		return grids;
	}

	private void getBindGroupLevel(JetRptNewTable table, JetRptTableRowObject row, boolean flag)
	{
		getBasicComponentLogic(table, -1, row, flag);
	}

	/**
	 * Index of the object among its parent's children, or -1.
	 */
	private int getBlName(JetRptObject object)
	{
		Vector children = ((JetRptObject)object.getParent()).getChildren();
		for(int i = 0; i < children.size(); i++)
		{
			if(object == children.elementAt(i))
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public JetRptTableRowObject addRow(JetRptObject container, int index)
	{
		// A new row always starts at the table's default row height.
		return getBottomBorder(container, index, getAvailableResourceEntitys(container, index),
				getTable(container).getDefaultRowHeight());
	}

	private JetRptTableRowObject getBottomBorder(JetRptObject container, int index, String rowName, int height)
	{
		JetRptTableRowObject row = getFuncSqlType(index, rowName);
		setProperty(row.height, String.valueOf(height), false);
		return getBreakFieldName(container, row);
	}

	private JetRptTableRowObject getBreakFieldName(JetRptObject container, JetRptTableRowObject row)
	{
		JetRptNewTable table;
		// The container can be the table itself or an object inside it.
		if(container instanceof JetRptNewTable)
		{
			table = (JetRptNewTable)container;
		}
		else
		{
			table = getTable(container);
		}
		return getFunction(table, container, row);
	}

	/**
	 * Insert a new table group.
	 *
	 * @param container		the container which new group will be inserted
	 * @param groupBy		the group expression
	 * @param blColumnName	BusinessLogic column's qualify name
	 * @param isGroupFooter	if new table grouop has group footer
	 * @param colIndex		the reference gc(group column) index at newly inserted table group
	 * @param isLeft		if gc column is before(true) or after(false) the column indexed by colIndex
	 * @param groupType		the type of the gc cell
	 * @param groupInText	the group' group control text
	 * @return JetRptTableGroup		the new table group
	 */
	@Override
	public JetRptTableGroup insertGroup(JetRptObject container,
			String groupBy, String blColumnName, boolean isGroupFooter,
			int colIndex, boolean isLeft, int groupType, String groupInText) {
		// No DisplayFieldInfo is passed, so the gc field takes its display name and format from
		// the group's BL column or groupBy.
		JetRptTableGroup tableGroup = getBusinessLogic(container, groupBy, blColumnName, isGroupFooter, colIndex, isLeft, groupType, groupInText, null);

		JetRptNewTable table = getTable(tableGroup);
		// Table-level updates run only when the new group lies inside a table.
		if(table != null)
		{
			getInvisible(table, true);
			getInstNameDirectly(table, true);
		}
		return tableGroup;
	}
	
	private JetRptTableGroup getBusinessLogic(JetRptObject container, String groupBy, String blColumnName, 
			boolean isGroupFooter, int refColIndex, boolean isLeft, int cellType, String groupInText,DisplayFieldInfo dfi)
	{
		JetRptNewTable table = getTable(container);
		DataSet dataSet = getUsedDataSet(table);
		TableRelatedData trd = getMinY(table, dataSet, dataSet);
		
		if(refColIndex != -1)//refColumn check
		{
			// When isLeft is false the new column goes after the reference column, so the bound
			// check uses refColIndex + 1. For example, 3 becomes 4.
			int refColIndexBor = refColIndex;
			if(!isLeft)
			{
				refColIndexBor = refColIndex + 1;
			}
			// Both bounds are inclusive. The upper default equals the column count, so placing the
			// column after the last one is allowed.
			int[] bordersProperty = new int[]{0, table.getColumNum()};
			JetRptTableGroup resultTableGroup = deleteGridRow((JetContainable)container);
			Vector meetsCoditionClms = new Vector();
			if(container instanceof JetRptTableGroup)
			{
				Vector currClms = table.getTableGroupColumns((JetRptTableGroup)container);
				if(currClms.size() > 0)
				{
					// The lower bound is one past the container group's last column, so the new gc
					// column cannot land inside the outer group's columns.
					bordersProperty[0] = table.getColumnIndex((JetRptObject)currClms.elementAt(currClms.size() - 1)) + 1;
				}
			}
			if(resultTableGroup != null)
			{
				Vector resultTgClms = table.getTableGroupColumns(resultTableGroup);
				if(resultTgClms.size() > 0)
				{
					// The upper bound is the first column of the group returned by deleteGridRow,
					// when that group has columns.
					bordersProperty[1] = table.getColumnIndex((JetRptObject)resultTgClms.elementAt(0));
				}
			}
			// A gc reference column must fall between the container group's columns and the
			// following group's columns, or the group structure would break. For example, if the
			// container group's columns end at index 2 and the next group starts at 5, the allowed
			// range is 3 to 5. A refColIndex of 1 with isLeft true stays at 1, fails the check and
			// becomes -1.
			if(refColIndexBor < bordersProperty[0] || refColIndexBor > bordersProperty[1])
			{
				if(JRLog.isTrace(6))
					JRLog.trace(6, "fault-tolerance:new gc location can not meet conditions of new group structure. Change gc ref-column index "+refColIndex+" to -1.");
				
				refColIndex = -1;
			}
		}
		getResourceNameInUpperCase(table, container);
		// autoTransfer is false here, so getChangeByBLName is not run for this group.
		JetRptTableGroup tableGroup = getChangeByBL(trd, container, groupBy, blColumnName, false, !isGroupFooter);
		
		// This repeats the isLeft shift for the actual insert. A value already reset to -1 stays
		// -1 even when isLeft is false.
		int colOREIntex = refColIndex;
		if(refColIndex != -1 && !isLeft)
		{
			colOREIntex = refColIndex + 1;
		}
		JetRptTableColumn newClm = getRightBorder(table, tableGroup, colOREIntex);
		// The gc column is hidden only when the group has no footer.
		String invisible = "true";
		if(isGroupFooter)
		{
			invisible = "false";
		}
		setProperty(newClm.getInvisible(),invisible,false);
		
		getCSSFileName(trd, tableGroup, (JetRptTableGroupColumn)newClm, cellType, groupInText, isGroupFooter,dfi);
		
		Vector objList = new Vector();
		objList.add(tableGroup);
		getObject(trd, objList);
		
		return tableGroup;
	}
	
	/**
	 * Create the gc(group column) field and its group text.
	 */
	private void getCSSFileName(TableRelatedData trd, JetRptTableGroup tableGroup, JetRptTableGroupColumn clmBor, 
			int cellType, String groupInText, boolean isGroupFooter,DisplayFieldInfo defaultDFI)
	{
		JetRptNewTable table = trd.table;
		JetRptTableCell gc = null;
		JetRptTableCell groupText = null;
		
		// Any cellType other than 0, 1 or 2 leaves gc null, so no field or group text is created.
		switch(cellType)
		{
		case 0: 
			{//single cell
				{
					Vector tghVec = getRowNum(tableGroup);
					if(tghVec.size() > 0)
					{
						JetRptTableGroupHeader tgh = (JetRptTableGroupHeader)tghVec.elementAt(0);
						JetRptTableGroupFooter tgf = null;
						if(tableGroup.getFooters().size() > 0)
						{
							tgf = (JetRptTableGroupFooter)tableGroup.getFooters().elementAt(0);
						}
						getCellClmNum(table, tgh, tgf);
						JetRptTableHeader trh = table.getTableHeader();
						int index = table.getColumnIndex(clmBor);
						// When a column follows the gc column, the gc column is hidden and the
						// field goes into the next column of the group header row. The group text
						// still goes into the header cell at the gc column's own index.
						if(table.getTableColumn(index+1) != null)
						{
							clmBor.setInvisible(true);
							gc = this.getTableCell(table, table.getRowIndex(tgh), index+1);
							groupText = this.getTableCell(table, table.getRowIndex(trh), index);
						}
						else
						{
							gc = this.getTableCell(table, table.getRowIndex(tgh), index);
							groupText = this.getTableCell(table, table.getRowIndex(trh), index);
						}
					}
				}
				break;
			}
		case 1: 
			{//every slot cell
				JetRptTableRowObject tghf = getCellProperties(tableGroup);
				if(tghf != null)
				{
					int index = table.getColumnIndex(clmBor);
					gc = this.getTableCell(table, table.getRowIndex(tghf), index);
					groupText = this.getTableCell(table, table.getRowIndex(table.getTableHeader()), index);
				}
				break;
			}
		case 2: 
			{//row leader 
				Vector tghVec = getRowNum(tableGroup);
				if(tghVec.size() > 0)
				{
					JetRptTableGroupHeader tgh = (JetRptTableGroupHeader)tghVec.elementAt(0);
					int index = table.getColumnIndex(clmBor);
					if(tgh != null)
					{
						gc = this.getTableCell(table, table.getRowIndex(tgh), index);
						groupText = this.getTableCell(table, table.getRowIndex(table.getTableHeader()), index);
					}
				}
				break;
			}
		}
		if(gc != null)
		{
			SimpleComponentLogic scl = this.simpleComponentLogic;
			JetRptSystemField groupField = scl.createSystemField(9);
			
			this.addField(gc, groupField);
			
			getChangeByObject(trd, tableGroup.blColumnName.get(), tableGroup.groupBy.get(), defaultDFI==null?null:defaultDFI.getDisplayName(), groupField ,defaultDFI==null?null:defaultDFI.getProperties(),defaultDFI==null?null:defaultDFI.getMarks(),defaultDFI==null?null:defaultDFI.getFlags());
			
			groupField.nameToProperty("LogicColumn").setUnitValue("2");
			// DataEvaluationSetting is set to 1 unless the group has a footer and cellType is not
			// 0. getColDesc later searches for field type 9 by this setting: 0 in group-column
			// cells, 1 in header and footer rows.
			if(!isGroupFooter || cellType == 0)
			{
				JetEnumeration evaluationSetting = (JetEnumeration)groupField.nameToProperty("DataEvaluationSetting"); //$NON-NLS-1$
				evaluationSetting.set(new Integer(1));
			}
			// Group text is added only when both the target cell and the text exist. Its format is
			// copied from the gc field.
			if(groupText != null && groupInText != null)
			{
				SimpleComponentLogic scl1 = this.simpleComponentLogic;
				JetRptField cc = scl1.createSimpleField("", "", 9,0);
				((JetRptTextField)cc).text.set(groupInText);
				Hashtable fmt = groupType(groupField);
				appandColumn(cc, fmt, new Hashtable(), null, false);
				this.addField(groupText, cc);
			}
		}
	}
	
	/**
	 * Multi-row cells in the header row, then in the footer row, are passed to getDisplayInfos at
	 * the row index, and again at the index plus one if they still reach past it. The footer row
	 * index is read only after the header pass, so it reflects any change made there. The
	 * locations are refreshed before merging.
	 */
	private void getCellClmNum(JetRptNewTable table, JetRptTableGroupHeader tgh, JetRptTableGroupFooter tgf)
	{
		int yIndex = table.getRowIndex(tgh);
		if(tgh != null || tgf != null)
		{
			Vector codes = null;
			JetRptTableCell trc = null;
			if(tgh != null)
			{
				codes = this.getGroupNameLocation(tgh);
				Iterator it = codes.iterator();
				while(it.hasNext())
				{
					JetRptObject obj = (JetRptObject)it.next();
					obj = trc = (JetRptTableCell)obj;
					if(trc.getRowNum() > 1 && (trc.getYIndex() < yIndex|| trc.getYIndex() + trc.getRowNum() - 1 >= yIndex))
					{
						obj = trc = getDisplayInfos(table,trc, yIndex, true);
					}
					if(trc != null && trc.getRowNum() > 1 && (trc.getYIndex() + trc.getRowNum() - 1 > yIndex))
					{
						obj = trc = getDisplayInfos(table, trc, yIndex + 1, true);
					}
				}
			}
			if(tgf != null)
			{
				yIndex = table.getRowIndex(tgf);
				codes = this.getGroupNameLocation(tgf);
				Iterator it = codes.iterator();
				while(it.hasNext())
				{
					JetRptObject obj = (JetRptObject)it.next();
					obj = trc = (JetRptTableCell)obj;
					if(trc.getRowNum() > 1 && (trc.getYIndex() < yIndex|| trc.getYIndex() + trc.getRowNum() - 1 >= yIndex))
					{
						obj = trc = getDisplayInfos(table,trc, yIndex, true);
					}
					if(trc != null && trc.getRowNum() > 1 &&  (trc.getYIndex() + trc.getRowNum() - 1 > yIndex))
					{
						obj = trc = getDisplayInfos(table,trc, yIndex + 1, true);
					}
				}
			}
			this.getGroupNameRowLocation(table, null);//refresh groupNameLocations
		}
		merge(getGroupNameLocation(tgh));
		merge(getGroupNameLocation(tgf));
	}
	
	/**
	 * The rows are walked in order, up to the first footer. The result is the first visible row
	 * that is not this group's header, and in that case the group's header is hidden. When no such
	 * row is found, the result is the header, which may be null. Invisible rows and headers of
	 * other groups are passed over.
	 */
	private JetRptTableRowObject getCellProperties(JetRptTableGroup tableGroup)
	{
		Vector gcs = getGridHeight(tableGroup);
		JetRptTableRowObject tgh = null;
		JetRptTableRowObject trow = null;
		for(int i = 0; i < gcs.size(); i++)
		{
			trow = (JetRptTableRowObject)gcs.elementAt(i);
			if(trow instanceof JetRptTableGroupFooter)
			{
				trow = null;
				break;
			}
			if(trow instanceof JetRptTableGroupHeader && trow.getParent().equals(tableGroup))
			{
				tgh = trow;
				trow = null;
			}
			else if(!trow.invisible.get())
			{
				break;
			}
		}
		if(trow != null)
		{
			tgh.invisible.set(true);
		}
		else
		{
			trow = tgh;
		}
		return trow;
	}
	
	/**
	 * Insert a new table group.
	 *
	 * @param refGroup			the reference table group
	 * @param groupBy			the new table group' group expression
	 * @param blColumnName		the new table group' businesslogic qualify name
	 * @param isGroupFooter		if the new table group has footer
	 * @param isRefFooter		if the new table group will be inserted after reference group footer
	 * @param isLeft			if the gc column is before or after column which indexed by colIndex.
	 * @param groupType			the type of the gc cell
	 * @param groupInText		the group text's group control text
	 * @return JetRptTableGroup
	 */
	@Override
	public JetRptTableGroup insertGroup(JetRptTableGroup refGroup,
			String groupBy, String blColumnName, boolean isGroupFooter, 
			boolean isRefFooter, int colIndex, boolean isLeft, 
			int groupType, String groupInText) {
		JetRptObject container = null;
		// With isRefFooter the new group becomes a sibling after the reference group. Otherwise it
		// is nested inside the reference group.
		if(isRefFooter)
		{
			container = (JetRptObject)refGroup.getParent();
		}
		else
		{
			container = refGroup;
		}
		return insertGroup(container, groupBy, blColumnName, isGroupFooter, colIndex, isLeft, groupType, groupInText);
	}
	
	private JetRptTableGroup getChangeByBL(TableRelatedData trd, JetRptObject container, String groupBy, 
			String blColumnName, boolean autoTransfer, boolean isGroupFooter)
	{
		if(!(container instanceof JetRptNewTable) && !(container instanceof JetRptTableGroup))
		{
			return null;
		}
		JetRptTableGroup newClmBor = getColumWidth(container, groupBy, blColumnName);
		getColumn(trd, newClmBor, autoTransfer, isGroupFooter);
		if(autoTransfer)
		{
			getChangeByBLName(trd, newClmBor);
		}
		
		return newClmBor;
	}
	
	/**
	 * change autoly by businesslogic(working type)
	 * @param clmBor
	 */
	private void getChangeByBLName(TableRelatedData trd, JetRptTableGroup clmBor)
	{
		JetUResourceEntity rb = null;
		String groupBy = clmBor.groupBy.get();
		String blColumnName = clmBor.blColumnName.get();
		DataSet dataSet = getUsedDataSet(getBindDataContainer(clmBor));
		if(dataSet == null)
		{
			return;
		}
		BLNode bln = null;
		String exp = groupBy;
		String agg = null;
		if(blColumnName != null && blColumnName.trim().length() != 0)
		{
			bln = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
					dataSet.getCurrentUniverse(), trd.report, dataSet.getDataSourceName(),
					dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), 
					blColumnName);
			
			if(!(bln instanceof DataElementInfo))
			{
				//there are no resource objects at current object's dataSet.
				return;
			}
			exp = ((DataElementInfo)bln).getRefMappingName();
			if(bln instanceof MeasureInfo)
			{
				agg = ((MeasureInfo)bln).getAggFunction();
			}
			
			rb = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
					dataSet.getCurrentUniverse(), trd.report, dataSet.getDataSourceName(),
					dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), 
					(DataElementInfo)bln);
		}
		else
		{
			rb = dataSet.getCurrentUniverse().getDatabase(dataSet.getDataSourceName()).getResourceByName(groupBy);
		}
		
		JetRptSystemField defaultField = getColDesc(clmBor);
		if(defaultField != null)
		{
			getChangeByObjectName(defaultField, rb, agg, null, null, null);
		}
	}
	
	private void getChangeByFmtt(TableRelatedData trd, JetRptTableGroup tableGroup, JetRptSystemField field, Hashtable props, Hashtable maingrid, Hashtable flags)
	{
		String groupBy = tableGroup.groupBy.get();
		getChangeByObject(trd, tableGroup.blColumnName.get(), groupBy, null, field, props, maingrid, flags);
	}
	
	/**
	 * An explicit templateInfo is always kept as the display name. Otherwise the name comes from
	 * the business logic element or, when blName is blank, from groupBy. If the BL name does not
	 * resolve to a DataElementInfo, props still apply and the display name is set to templateInfo
	 * as given.
	 */
	private void getChangeByObject(TableRelatedData trd, String blName, String groupBy, String templateInfo, JetRptSystemField field, Hashtable props, Hashtable maingrid, Hashtable flags)
	{
		JetUResourceEntity rb = null;
		String agg = null;
		DataSet dataSet = trd.dataSet;
		BLNode bln = null;
		if(blName != null && blName.trim().length() != 0 && dataSet != null)
		{
			bln = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(
					dataSet.getCurrentUniverse(), trd.report, dataSet.getDataSourceName(),
					dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), 
					blName);
			
			if(!(bln instanceof DataElementInfo))
			{
				//there are no resource objects at current object's dataSet.
				getChangeByObjectName(field, null, null, props, maingrid, flags);
				field.displayName.set(templateInfo);
				return;
			}
			if(templateInfo == null)
			{
				templateInfo = ((DataElementInfo)bln).getDisplayName();
			}
			if(bln instanceof MeasureInfo)
			{
				agg = ((MeasureInfo)bln).getAggFunction();
			}
			
			rb = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
					dataSet.getCurrentUniverse(), trd.report, dataSet.getDataSourceName(),
					dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(), 
					(DataElementInfo)bln);
		}
		else 
		{
			if(templateInfo == null)
			{
				templateInfo = groupBy;
			}
			
			rb = dataSet.getCurrentUniverse().getDatabase(dataSet.getDataSourceName()).getResourceByName(groupBy);
		}
		getChangeByObjectName(field, rb, agg, props, maingrid, flags);
		field.displayName.set(templateInfo);
	}
	
	/**
	 * With props, the given properties are applied and the default format is used only if props
	 * has no non-blank format entry. Without props, style and format are set only when rb is
	 * non-null. Type 9 system fields always end up bold with HAlignment 0.
	 */
	private void getChangeByObjectName(JetRptField field,
			JetUResourceEntity rb, String agg, Hashtable props, Hashtable maingrid, Hashtable flags)
	{
		if(field != null)
		{
			if(props != null)
			{
				appandColumn(field, props, maingrid, flags, false);
				String fmt = (String)props.get(field.format.getName());
				if(fmt == null || fmt.trim().length() == 0)
				{
					field.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(rb, agg));
				}
			}
			else
			{
				// Set the font and default format to the field
				if(rb != null)
				{
					ObjectLogicFactory.getDataSetLogic().setFieldStyle(rb, agg, field);
					field.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(rb, agg));
				}
			}
			if(field instanceof JetRptSystemField)
			{
				getChildren((JetRptSystemField)field);
			}
		}
	}
	
	private void getChildren(JetRptSystemField field)
	{
		if(field != null)
		{
			if(getColNum(field))
			{
				field.bold.set(true);
				field.HAlignment.set(new Integer(0));
			}
		}
	}
	
	/**
	 * Two passes run. The first looks through the group's columns for a type 9 field whose
	 * DataEvaluationSetting is 0. The second looks through header and footer rows for one whose
	 * setting is 1. The inner break only leaves the cell loop, and the check that follows stops
	 * the column loop.
	 */
	private JetRptSystemField getColDesc(JetRptTableGroup clmBor)
	{
		JetRptSystemField defaultField = null;
		JetRptNewTable rt = getTable(clmBor);
		if(rt != null)
		{
			Vector clmVec = rt.getTableGroupColumns(clmBor);
			for(int i = 0; i < clmVec.size(); i++)
			{
				JetRptTableColumn clmB = (JetRptTableColumn)clmVec.get(i);
				Vector clmOref = getGroupLevel(clmB);
				for(int j = 0; j < clmOref.size(); j++)
				{
					JetRptTableCell clmO = (JetRptTableCell)clmOref.get(j);
					defaultField = getColIndex(clmO);
					if(defaultField != null)
					{
						JetEnumeration evaluationSetting = (JetEnumeration)defaultField.nameToProperty("DataEvaluationSetting"); //$NON-NLS-1$
						if(evaluationSetting.intValue() == 0)
						{
							break;
						}
						else
						{ 
							defaultField = null;
						}
					}
				}
				if(defaultField != null)
				{
					break;
				}
			}
		}
		if(defaultField == null)
		{
			Vector rowV = clmBor.getChildren();
			for(int i = 0; i < rowV.size(); i++)
			{
				Object rowO = rowV.get(i);
				if((rowO instanceof JetRptTableGroupHeader) || (rowO instanceof JetRptTableGroupFooter))
				{
					Vector columnV  = getRowCells((JetRptTableRowObject)rowO);
					for(int j = 0; j < columnV.size(); j++)
					{
						JetRptTableCell cell = (JetRptTableCell)columnV.get(j);
						defaultField = getColIndex(cell);
						if(defaultField != null)
						{
							JetEnumeration evaluationSetting = (JetEnumeration)defaultField.nameToProperty("DataEvaluationSetting"); //$NON-NLS-1$
							if(evaluationSetting.intValue() == 1)
							{
								break;
							}
							else
							{ 
								defaultField = null;
							}
						}
					}
					if(defaultField != null)
					{
						return defaultField;
					}
				}
			}
		}
		return defaultField;	
	}
	
	/**
	 * A system field of type 9 that is a direct child returns at once. Inside paragraphs, the
	 * first match in each paragraph is kept, and a later paragraph's match replaces an earlier
	 * one.
	 */
	private JetRptSystemField getColIndex(JetRptTableCell cell)
	{
		JetRptSystemField field = null;
		Vector paraV = cell.getChildren();
		for(int i = 0; i < paraV.size(); i++)
		{
			Object paraO = paraV.get(i);
			if(paraO instanceof JetRptParagraph)
			{
				Vector fieldV = getParagraphTemplates((JetRptParagraph)paraO);
				for(int j = 0; j < fieldV.size(); j++)
				{
					if(getColNum((JetRptObject)fieldV.get(j)))
					{
						field = (JetRptSystemField)fieldV.get(j);
						break;
					}
				}
			}
			else if(paraO instanceof JetRptSystemField)
			{
				if(((Integer)((JetRptSystemField)paraO).fieldType.get()).intValue() == 9)
				{
					return (JetRptSystemField)paraO;
				}
			}
		}
		return field;
	}
	
	private boolean getColNum(JetRptObject field )
	{
		if((field instanceof JetRptSystemField) && (((JetRptSystemField)field).getFieldType() == 9))
		{
			return true;
		}
		
		return false;
	}
    private JetRptTableGroup getColumNum(JetRptObject group, JetRptTableGroup target)
     {
        JetRptObject obj = null;
        Vector list = group.getChildren();
        int snum = 0;
        // Goes backwards so that removals do not shift unvisited indexes, and inserting at 0 keeps
        // the original order inside target. Headers stay in group; snum counts them so that target
        // is placed after them.
        for (int i = list.size() - 1; i >= 0; i--)
          {
            obj = (JetRptObject)list.elementAt(i);
            if (!(obj instanceof JetRptTableGroupHeader) && !(obj instanceof JetRptTableHeader))
               {
                if ((obj instanceof JetRptTableDetail) || (obj instanceof JetRptTableGroup))
                   {
                    basicComponentLogic.add(target,basicComponentLogic.remove(obj),0,false);
                }
            } else {
               snum++;
            }
        }
        return (JetRptTableGroup)basicComponentLogic.add((JetContainable)group,target,snum,false);
    }

    private JetRptTableGroup getColumWidth(JetRptObject obj,String by, String bl)
     {
        JetRptTableGroup newWindow = this.append();
        newWindow.groupBy.set(by);
        newWindow.blColumnName.set(bl);
        return getColumNum(obj,newWindow);
    }

    private void getColumn(TableRelatedData data,JetRptTableGroup window, boolean isnew, boolean isaddbl)
     {
        getColumnIndex(data,window,0,isnew,null,isaddbl);
        // The second row is inserted after every child that exists once the first row has been
        // added.
        getColumnNum(data.dataSet,window,window.getChildren().size(),isnew,isaddbl);
    }

    private JetRptTableRowObject getColumnIndex(TableRelatedData data,JetRptTableGroup window, int dbl, boolean isnew, DisplayFieldInfo fieldInfo, boolean isaddbl)
     {
        JetRptNewTable table = getTable(window);

        JetRptTableRowObject _table = this.getBLName(window, dbl, 3, this.getAvailableResourceEntitys(window, 3),true);


        this.getGroupFilterInfos(table,_table,table.getDefaultRowHeight());
        Vector rows = getRowCells(_table);
        if (rows.size() <= 0 && table.getTableGroupColumns(window).size() <= 0)
        {
            fieldType(table, window.getGroupLevel(), true, table.getDefaultColumnWidth(), 0, window, false, false);
            // Read again after fieldType so that the isaddbl step works on the current rows.
            rows = getRowCells(_table);
        }
        if (isaddbl) {
           getJetRptFlyMeasureList(table,rows);
        }


        columnName(data,window,isnew,fieldInfo,null);
        return _table;
    }

    private JetRptTableRowObject getColumnNum(DataSet detail, JetRptTableGroup window, int start, boolean isnew, boolean isaddbl)
     {
        JetRptNewTable table = getTable(window);
        JetRptTableRowObject _table = this.getBLName(window,start,4, this.getAvailableResourceEntitys(window, 4), true);

        this.getGroupFilterInfos(table,_table,table.getDefaultRowHeight());


        if (isaddbl) {
           Vector fixedRows = getRowCells(_table);
           getJetRptFlyMeasureList(table,fixedRows);
        }

        return _table;
    }

   /**
    * deal with the width for columns.
    */
    private void getColumnWidth(JetRptNewTable table, IntVector countIdx, Vector cmp)
     {
        // Precondition: countIdx is non-empty, ascending, and paired with cmp by position. First,
        // gaps are filled so that countIdx becomes a contiguous range. Example: countIdx [2,5]
        // with cmp [A,B] becomes [2,3,4,5] with the columns at 3 and 4 inserted between A and B.
        IntVector cmpidx = new IntVector();

        int temp = countIdx.elementAt(0);
        int columnIndex = countIdx.elementAt(countIdx.size() - 1);
        int insertAt = countIdx.size()-1;
        while (columnIndex > temp) {
           columnIndex--;
           if (!countIdx.contains(columnIndex)) {
               countIdx.insertElementAt(columnIndex,insertAt);
               cmp.add(insertAt,table.getTableColumn(columnIndex));
           } else {
              insertAt = countIdx.indexOf(columnIndex);
           }
        }

        int i = 0, cidx , nidx;
        IntVector oIndex, nIndex;
        while (i < cmp.size()) {
           cidx = table.getColumnIndex((JetRptTableColumn)cmp.elementAt(i));
           nidx = countIdx.elementAt(i);
           if (cidx == nidx)  {
               i++;
               continue;
           }
           // Current indexes are recomputed on every pass because each move shifts the columns. A
           // run of adjacent columns is moved as one block, cut to the length of the target run
           // when it is longer.
           oIndex = getCountedTableContents(getComponentCurrentRenderer(table,cmp),cidx);
           nIndex = getCountedTableContents(countIdx, nidx);
           if (oIndex.size() == nIndex.size()) {
               getDefaultColumnWidth(table,oIndex, nidx);
               i += oIndex.size();
           } else if (oIndex.size() > nIndex.size()) {
               temp = oIndex.size() - 1;
               while (temp >= nIndex.size()) {
                  oIndex.removeElementAt(temp);
                  temp--;
               }
               getDefaultColumnWidth(table,oIndex, nidx);
               i += nIndex.size();
           } else {
               getDefaultColumnWidth(table,oIndex, nidx);
               i += oIndex.size();
           }
        }


    }

    private IntVector getComponentCurrentRenderer(JetRptNewTable table, Vector list) {
        IntVector re = new IntVector();
        for (int i = 0; i < list.size(); i++) {
           re.addElement(table.getColumnIndex((JetRptTableColumn)list.elementAt(i)));
        }
        return re;
    }



	/**
	 * Get the run of consecutive indexes in input that starts at target.
	 * 
	 * @param 	input the indexes, target the first index of the run. 
	 * @return 	the run, always starting with target.
	 */
	private IntVector getCountedTableContents(IntVector input, int target) {

		IntVector output = new IntVector();

		output.addElement(target);

		if (input.size() == 0 || target == -1)
			return output;

		// Example: input [3,4,5,8] with target 4 gives [4,5].
		int i = input.indexOf(target);
		int j = target;

		while (i < input.size() - 1) {
			int m = input.elementAt(i + 1);
			if (m != j + 1) break;
			output.addElement(m);
			i++;
			j = m;
		} 

		return output;
	}



    //---------------------------PivotGroup and MoveGroups----------------------------------
    /**
    * pivot group
    */
    @Override
    public JetRptNewTable pivotGroup(JetRptTableGroup group, JetRptTableGroup group1)
     {
        // Swaps the two groups' levels, columns, properties and footers.
        JetRptNewTable table = getTable(group);
        getDataSet(table,group,group1);
        return table;
    }

    /**
    * move groups
    */
    @Override
    public JetRptNewTable moveGroup(JetRptTableGroup group, JetRptTableGroup group1, boolean above)
     {
        JetRptNewTable table = getTable(group);
        getCurKey(table,group,group1,above);
        return table;
    }

    /**
     * move one group next to group1.
     */
    private JetRptTableGroup getCurKey(JetRptNewTable table, JetRptTableGroup group, JetRptTableGroup group1,boolean above)
     {
       return getCurrentUniverse(table,group,1,group1,above);
    }


    /**
     * Moves count nested groups, starting at group, next to group1, above or below it. Returns
     * null, with nothing changed, when group1's level is one of the moved levels.
     */
    private JetRptTableGroup getCurrentUniverse(JetRptNewTable table,
            JetRptTableGroup group,int count,JetRptTableGroup group1,boolean above)
     {
	    int gSLevel = group.getGroupLevel();
        int g1SLevel = group1.getGroupLevel();

        //1.filter the invalid operation			
        for(int i=0;i<count;i++){
	       if((gSLevel+i) == g1SLevel)
	    	   return null;
	    }
        
        //2.get the source and target group,saving data for deleting target group 	
        Vector columns = table.getTableColumns();
        Vector group2Columns = null;
        Vector group4DeleteColumns = new Vector();
        Vector group4DeleteColumnsAll = new Vector();
        JetRptTableGroup group2 = group;
        for(int j=0;j<count;j++){
		   group2Columns = table.getTableGroupColumns(group2);		  	   		
		   group4DeleteColumnsAll.add(group2Columns);
		   group4DeleteColumns.addAll(group2Columns);
		   group2 = this.deleteGridRow(group2);
		}
		
		group2Columns = table.getTableGroupColumns(group1);
        int start, end, firstNewLevel, group2Level, group1Level;
        boolean movingDown = true;
        
        //3.move group
        group2Level = group.getGroupLevel();
        group1Level = group1.getGroupLevel();
        if (group2Level < group1Level) {		
        	if((group2Level + count - 1) >= group1Level){
        		if(JRLog.isTrace(6))
	    			   JRLog.trace(6, "Invaild move-groups action.");
	    		    
	    	}
        	
            // Moving down: the range runs from the first moved column to just before group1's
            // first column (above) or to group1's last column (below).
            start = columns.indexOf((JetRptTableColumn)group4DeleteColumns.elementAt(0));
           
            if(above) {
               end = columns.indexOf((JetRptTableColumn)group2Columns.elementAt(0))-1;
              
               // The levels between shift up by count and the moved groups take the freed levels.
               // Example: group at 1, count 1, group1 at 3, above: level 2 becomes 1 and the moved
               // group gets 2; below: levels 2..3 become 1..2 and it gets 3.
               getDataContainerLogic(table,(group2Level+count),(group1Level-1),-count);
               firstNewLevel = group1Level-count;
            } else {
               end =  columns.indexOf((JetRptTableColumn)group2Columns.elementAt(group2Columns.size()-1));
              
               getDataContainerLogic(table,(group2Level+count),group1Level,-count);
               firstNewLevel = group1Level-count+1;
            }        
        } else {
        	if(!(group2Level > group1Level)){
        		if(JRLog.isTrace(6))
	    			   JRLog.trace(6, "Invaild move-groups action.");
	    		    
	    	}
        	
        	movingDown = false;
                
           // Moving up: the range ends at the last moved column and starts at group1's first
           // column (above) or just after its last column (below).
           end = columns.indexOf((JetRptTableColumn)group4DeleteColumns.elementAt(group4DeleteColumns.size()-1));
           
           if(above) {
              start = columns.indexOf((JetRptTableColumn)group2Columns.elementAt(0));
              
              // Example: group at 3, group1 at 1, above: levels 1..2 become 2..3 and the moved
              // group gets 1; below: level 2 becomes 3 and it gets 2.
              getDataContainerLogic(table,group1Level,(group2Level-1),count);
              firstNewLevel = group1Level;
           } else {
              start = columns.indexOf((JetRptTableColumn)group2Columns.elementAt(group2Columns.size()-1))+1;
              
              getDataContainerLogic(table,(group1Level+1),(group2Level-1),count);
              firstNewLevel = group1Level+1;
           }

        }
        
        //4.do modification about dataContainer
        for(int i=0;i<count;i++){          
           getDataContainer((Vector)group4DeleteColumnsAll.elementAt(i),firstNewLevel+i);          
        }
        
        //modify the width of table columns
        Vector countColumns = new Vector();
        IntVector countIdx = new IntVector();
        for(int i=start;i<=end;i++){          
           if((columns.elementAt(i)) instanceof JetRptTableGroupColumn){
               countIdx.addElement(i);
               countColumns.add((JetRptTableColumn)columns.elementAt(i));
           }         
        }
        if(movingDown){
        
           // The moved columns go to the end of the new order when moving down, and to the front
           // when moving up. The reverse loop keeps their order when each one is inserted at 0.
           for(int i=0;i<group4DeleteColumns.size();i++){
              JetRptTableColumn obj = (JetRptTableColumn)group4DeleteColumns.elementAt(i);
              countColumns.remove(obj);
              countColumns.add(obj);
           } 
        }else{
        	 
           for(int i=group4DeleteColumns.size()-1;i>=0;i--){
              JetRptTableColumn obj = (JetRptTableColumn)group4DeleteColumns.elementAt(i);
              countColumns.remove(obj);
              countColumns.add(0,obj);
           }         	 
        }
        
        getColumnWidth(table,countIdx,countColumns);
        
        //5.add or move the field outside group
        JetRptObject detail = null;
        if(above){
            detail = this.getDataContainerType(group1);
        }else{
            detail = (JetRptObject)group1;
            this.getDataResourceType(group1);
		}
        
        //add new group
        Vector newGroups = new Vector();
        Vector newGroupsFoot = new Vector();
        group2 = group;
        // Each new group wraps the current detail's content, copies its source group's properties,
        // and becomes the container for the next one, so the nesting order is kept.
        for(int i =0;i<count;i++){         
           JetRptTableGroup newGroup = this.append();
      	   newGroups.add(newGroup);     
      	   newGroupsFoot.add(getFooterInfo(group2));  
           //the properties of newGroup is totally same as group2 
           this.getColumNum(detail, newGroup);
           JetObject.copyProperties(newGroup,group2);
           detail = newGroup;
           group2 = this.deleteGridRow(group2);
        }
        
        //move field[s] in children into groups
        getFieldName(table, newGroups, newGroupsFoot);
        
		//6.remove the drop-row for viewsheet and enumerate it off row order			
		JetRptObject gparent = this.getDataContainerType(group);		
		JetRptObject groupt = group;
		// Walks down count levels through the first detail or group child to the content under the
		// moved groups. That content is then lifted into the parent at group's position before
		// group is removed.
		for(int i = 0; i<count;i++){		
			if(groupt instanceof JetRptTableGroup){
				groupt = this.getDataResourceType((JetRptTableGroup) groupt);
			}else{
		        break;
		    }
		}
		// remove if it is inside a group
		groupt.getParent().getChildren().remove(groupt);
		groupt.setParentDirectly(null);
		// insert it into an upper data-container
		int group2Idx = group.getParent().getChildren().indexOf(group);
	
		gparent.getChildren().add(group2Idx,groupt);
		groupt.setParentDirectly((JetContainable)gparent);
        
        //remove drop group row
        this.basicComponentLogic.remove(group);
        return group1;
    }

    /*
    * for modifying the groups and columns
    */
    private void getDataContainer(Vector columns,int level)
     {
        for (int i = 0;i < columns.size();i++) {
           ((JetRptTableGroupColumn)columns.elementAt(i)).setBindGroupLevel(level);
        }
    }

    /*
    * shift the bind group level of the group columns bound to levels from..to by count;
    * to == -1 means up to the level of the last group column
    */
    private void getDataContainerLogic(JetRptNewTable table,
        int from,int to,int count)
     {
        int rows;
        // Only columns bound to levels from..to are shifted. An empty list means nothing changes,
        // and to == -1 takes the last group column's level.
        Vector _property = table.getTableGroupColumns();
        if(_property.size() == 0){
        	return;
        }
        
        if(to == -1){
        	rows = _property.size()-1;
        	to = ((JetRptTableGroupColumn)_property.elementAt(rows)).getBindGroupLevel();
        }     
        int level;
        for (int i = 0;i < _property.size();i++) {      
           JetRptTableGroupColumn group = (JetRptTableGroupColumn)_property.elementAt(i);      
           level = group.getBindGroupLevel();
          
           if (level >= from && level <= to) {
              group.setBindGroupLevel(level+count);	  
           }
        }
    }

    /*
    * the nearest parent which is a table or a group
    */
    private JetRptObject getDataContainerType(JetRptTableGroup group)
     {
        JetRptObject parent = (JetRptObject)group.getParent();
        while (parent != null) {
           if ((parent instanceof JetRptNewTable) || (parent instanceof JetRptTableGroup)) {
              return parent;
           }
           parent = (JetRptObject)parent.getParent();
        }
        return null;
    }

    /*
    * the first child which is a detail or a group
    */
    private JetRptObject getDataResourceType(JetRptTableGroup group)
     {
        Vector children = group.getChildren();
        Object obj;
        for (int i = 0;i < children.size();i++) {
           obj = children.elementAt(i);
           if ((obj instanceof JetRptTableDetail) || (obj instanceof JetRptTableGroup)) {
              return (JetRptObject)obj;
           }
        }
        return null;
    }

    /*
    * replace two groups data
    */
    private JetRptTableGroup getDataSet(JetRptNewTable table, JetRptTableGroup group, JetRptTableGroup group1)
     {
        Vector group2Columns = table.getTableGroupColumns(group),
                group3Columns=table.getTableGroupColumns(group1);
        int start, end, group2Level, group3Level;
        group2Level = group.getGroupLevel();
        group3Level = group1.getGroupLevel();
        int i;
        // The two groups swap bind levels.
        for (i = 0;i < group2Columns.size();i++) {           
           ((JetRptTableGroupColumn)group2Columns.elementAt(i)).setBindGroupLevel(group3Level);
        }      
        for (i = 0;i < group3Columns.size();i++) {         
           ((JetRptTableGroupColumn)group3Columns.elementAt(i)).setBindGroupLevel(group2Level);
        }
        Vector columns = table.getTableColumns();
              
        if (group2Level < group3Level) {
           start = columns.indexOf(group2Columns.elementAt(0));
           end = columns.indexOf(group3Columns.elementAt(group3Columns.size()-1));
        } else {
           start = columns.indexOf(group3Columns.elementAt(0));           
           end = columns.indexOf(group2Columns.elementAt(group2Columns.size()-1));
        }
        
        IntVector countIdx = new IntVector();
        Vector others = new Vector();
        JetRptTableColumn column;
        for (i = start;i <= end;i++) {
           column = ((JetRptTableColumn)columns.elementAt(i));
           if(column instanceof JetRptTableGroupColumn){
           	  countIdx.addElement(i);
              if(!group2Columns.contains(column) && !group3Columns.contains(column))
                 others.add((JetRptTableGroupColumn)column);
           }     
         
        }
        
        // Within the range, the higher-level group's columns come first, then the others, then the
        // lower-level group's columns, so the two blocks trade places.
        Vector tmpColumns = new Vector();
        if (group2Level < group3Level) {
           tmpColumns.addAll(group3Columns);
           tmpColumns.addAll(others);
           tmpColumns.addAll(group2Columns);
        } else {
           tmpColumns.addAll(group2Columns);
           tmpColumns.addAll(others);
           tmpColumns.addAll(group3Columns);
        }
        //modify the width of table columns
        getColumnWidth(table,countIdx,tmpColumns);

        // The duplicate holds group's original properties while group takes group1's, so the copy
        // goes both ways.
        JetRptTableGroup groupCopy = (JetRptTableGroup)group.deepDupWithName();
        JetObject.copyProperties(group,group1);
        JetObject.copyProperties(group1,groupCopy);
        
        //------replacing children
        Vector group2Foot = getFooterInfo(group);
        
        getElementType(table, group, getFooterInfo(group1));
        getElementType(table, group1, group2Foot);
        return group1;
    }
   /* for moving columns */
    @Override
    public JetRptNewTable moveColumns(JetRptNewTable table, int[] collist, int offset, boolean left){	
    	JetRptNewTable re = table;
    	
    	int tmp = -1;
    	IntVector idx = new IntVector();
    	// Result 0 or 2 moves only non-group columns, 1 moves all listed columns, and any other
    	// value moves nothing.
    	int flag = getDataSourceName(table, collist, offset, left);
    	switch (flag) {
    		case 0:
    		case 2:{
    			// collist is split into runs of consecutive indexes, and each run moves as one
    			// block. A skipped group column does not reset tmp, so [3,4(group),5] moves [3]
    			// and [5] separately.
    			for (int i = 0; i < collist.length; i++)
    			{
    				if (!(table.getTableColumn(collist[i]) instanceof JetRptTableGroupColumn)) {
	    				if (tmp == -1) {
		    				tmp = collist[i];
		    				idx.addElement(collist[i]);
	    				}
	    				else if (tmp + 1 == collist[i]) {
	    					tmp = collist[i];
	    					idx.addElement(collist[i]);
	    				}
	    				else {
	    					getDataSetLogic(table, idx, offset, left);
	    					idx.removeAllElements();
	    					tmp = collist[i];
	    					idx.addElement(collist[i]);
	    				}
    				}
    			}
    			getDataSetLogic(table, idx, offset, left);
    		}
    		break;
    		case 1:{
    			for (int i = 0; i < collist.length; i++)
			{
				if (tmp == -1) {
    				tmp = collist[i];
    				idx.addElement(collist[i]);
				}
				else if (tmp + 1 == collist[i]) {
					tmp = collist[i];
					idx.addElement(collist[i]);
				}
				else {
					getDataSetLogic(table, idx, offset, left);
					idx.removeAllElements();
					tmp = collist[i];
					idx.addElement(collist[i]);
				}
			}
    		getDataSetLogic(table, idx, offset, left);
    		}
    		break;
    		default:
    		break;
    	}
    	
    	    	
    	return re;
    }
    
    private void getDataSetLogic(JetRptNewTable table, IntVector idx, int offset, boolean left) {
    	if (idx.size() <= 0) return;
    	int tmp;
    	// Target for the block. Example: idx [4,5] with offset 2 gives 2 to the left, 7 to the
    	// right.
    	if (left)
    		tmp = idx.elementAt(0) - offset;
    	else
    		tmp = idx.elementAt(idx.size() - 1) + offset;
    	getDefaultColumnWidth(table, idx, tmp);
    }

	/**
	 * 取得类型
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param fields
	 *            int[] 选中的列
	 * @param index
	 *            int
	 * @param bHead
	 *            boolean
	 * @return int (0, 1 或 2)
	 */
	private int getDataSourceName(JetRptNewTable table, int[] fields, int index,
			boolean bHead) {
		// A null type means a partly selected multi-column group, which gives 0. Having no group
		// column selected gives 1.
		int[] type = getDataSqlType(table, fields);
		if (type == null) {
			return 0;
		}
		if (type[0] == -1 && type[1] == -1) {
			return 1;
		}
		int target;
		if (bHead) {
			// This is the destination column: left of the first selected column in head mode,
			// right of the last otherwise.
			target = fields[0] - index;
		} else {
			target = fields[fields.length - 1] + index;
		}

		Vector groupColumns = table.getTableGroupColumns();
		int left = table.getColumnIndex((JetRptTableGroupColumn) groupColumns
				.elementAt(0));
		int right = table
				.getColumnIndex((JetRptTableGroupColumn) groupColumns
						.elementAt(groupColumns.size() - 1));

		boolean singleUniverse = true;
		int originLevel = ((JetRptTableGroupColumn) table
				.getTableColumn(type[0])).getBindGroupLevel();
		int ancestor = -1;
		if (fields.length > 1) {
			singleUniverse = originLevel == ((JetRptTableGroupColumn) table
					.getTableColumn(type[1])).getBindGroupLevel();
		}
		IntVector colIds = new IntVector();
		for (int i = 0; i < groupColumns.size(); i++) {
			colIds.addElement(table
					.getColumnIndex((JetRptTableGroupColumn) groupColumns
							.elementAt(i)));
		}

		// 向左查找分组列
		int vis_left = -1;
		// 向右查找分组列
		int vis_right = -1;
		if (bHead) {
			// The leftward search starts one column before the destination, so the column being
			// displaced is skipped.
			target -= 1;
		}
		for (int i = target; i >= left; i--) {
			if (colIds.contains(i)) {
				vis_left = i;
				break;
			}
		}
		// The selection's own last group column does not count as a neighbour.
		if (!bHead && vis_left == type[1]) {
			vis_left = -1;
		}
		target += 1;
		for (int i = target; i <= right; i++) {
			if (colIds.contains(i)) {
				vis_right = i;
				break;
			}
		}
		// The selection's own first group column does not count as a neighbour.
		if (bHead && vis_right == type[0]) {
			vis_right = -1;
		}

		// 两边相等
		if (vis_left == vis_right) {
			// 两边都没有
			if (vis_left == -1 && vis_right == -1) {
				return 1;
			}
			return 0;
		} else {
			if (bHead) {
				if (vis_right == -1) {
					return 1;
				}
				JetRptTableGroupColumn crtCol = (JetRptTableGroupColumn) table
						.getTableColumn(vis_right);
				if (singleUniverse) {
					// The result stays 1 only if the neighbouring group column is bound to the
					// same level as the selection.
					singleUniverse = originLevel == crtCol.getBindGroupLevel();
				}
				if (singleUniverse) {
					return 1;
				}
				JetRptTableGroup targetGroup = table.getTableGroup(crtCol
						.getBindGroupLevel());
				int firstLevel = ((JetRptTableGroupColumn) table
						.getTableColumn(type[0])).getBindGroupLevel();
				// The level count includes both ends. For example, levels 2 and 4 give 3.
				JetRptTableGroup g = getCurrentUniverse(table, table
						.getTableGroup(firstLevel), ((JetRptTableGroupColumn) table
						.getTableColumn(type[1])).getBindGroupLevel()
						- firstLevel + 1, targetGroup, true);
				if (g == null) {
					return 0;
				} else {
					return 2;
				}
			} else {
				if (vis_left == -1) {
					return 1;
				}
				JetRptTableGroupColumn crtCol = (JetRptTableGroupColumn) table
						.getTableColumn(vis_left);
				if (singleUniverse) {
					singleUniverse = originLevel == crtCol.getBindGroupLevel();
				}
				if (singleUniverse) {
					return 1;
				}
				JetRptTableGroup targetGroup = table.getTableGroup(crtCol
						.getBindGroupLevel());
				int firstLevel = ((JetRptTableGroupColumn) table
						.getTableColumn(type[0])).getBindGroupLevel();
				JetRptTableGroup g = getCurrentUniverse(table, table
						.getTableGroup(firstLevel), ((JetRptTableGroupColumn) table
						.getTableColumn(type[1])).getBindGroupLevel()
						- firstLevel + 1, targetGroup, false);
				if (g == null) {
					return 0;
				} else {
					return 2;
				}
			}
		}
	}

	/**
	 * 取得选中列中第一个和最后一个分组列的位置
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param fields
	 *            int[]
	 * @return int[]
	 */
	private int[] getDataSqlType(JetRptNewTable table, int[] fields) {
		// This returns the first and last selected group columns, or {-1, -1} when none is
		// selected. It returns null when these lie at different group levels and a group at either
		// level has several columns that are not all selected.
		int[] type = new int[2];
		type[0] = -1;
		type[1] = -1;
		for (int i = 0; i < fields.length; i++) {
			if (table.getTableColumn(fields[i]) instanceof JetRptTableGroupColumn) {
				if (type[0] == -1) {
					type[0] = fields[i];
				}
				type[1] = fields[i];
			}
		}
		if (type[0] == -1 && type[1] == -1) {
			return type;
		}
		JetRptTableGroupColumn c1 = (JetRptTableGroupColumn) table
				.getTableColumn(type[0]);
		JetRptTableGroupColumn c2 = (JetRptTableGroupColumn) table
				.getTableColumn(type[1]);
		// A check is needed only when the selection crosses group levels.
		if (c1.getBindGroupLevel() != c2.getBindGroupLevel()) {
			Vector tgc = table.getTableGroupColumns(table.getTableGroup(c1
					.getBindGroupLevel()));
			if (tgc.size() > 1) {
				for (int i = 0; i < tgc.size(); i++) {
					if (!getDatabase(fields, table
							.getColumnIndex((JetRptTableGroupColumn) tgc
									.elementAt(i)))) {
						return null;
					}
				}
			}
			tgc = table.getTableGroupColumns(table.getTableGroup(c2
					.getBindGroupLevel()));
			if (tgc.size() > 1) {
				for (int i = 0; i < tgc.size(); i++) {
					if (!getDatabase(fields, table
							.getColumnIndex((JetRptTableGroupColumn) tgc
									.elementAt(i)))) {
						return null;
					}
				}
			}
		}
		return type;
	}

	/**
	 * 判断tmpIndex是否在选中列中
	 * 
	 * @param selectedTableColumns
	 *            int[]
	 * @param tmpIndex
	 *            int
	 * @return boolean
	 */
	private boolean getDatabase(int[] selectedTableColumns, int tmpIndex) {

		// This returns true if tmpIndex appears anywhere in the array, and false for an empty
		// array.
		for (int i = 0; i < selectedTableColumns.length; i++) {
			if (selectedTableColumns[i] == tmpIndex) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 处理拆分表格产生的gap
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param widthBorder
	 *            IntVector
	 * @param iBorderType
	 *            int
	 */
	private void getDefaultColumnWidth(JetRptNewTable table,
			IntVector widthBorder, int iBorderType) {
		int[] showInfos = new int[widthBorder.size()];
		for (int i = 0; i < widthBorder.size(); i++) {
			showInfos[i] = (int) widthBorder.elementAt(i);
		}
		getDefaultFormat(table, showInfos, iBorderType);
	}

	/*
	 * @param table
	 *            JetRptNewTable
	 * @param showInfos
	 *            int[]
	 * @param iBorderType
	 *            int
	 */
	private void getDefaultFormat(JetRptNewTable table, int[] showInfos,
			int iBorderType) {

		if (showInfos.length == 0) {
			return;
		}
		boolean bHead = true;
		// A border past the last selected column means a move to the right. A border inside the
		// selected range means no move. A border before the first selected column means a move to
		// the left.
		if (iBorderType > showInfos[showInfos.length - 1]) {
			bHead = false;
		} else if (iBorderType >= showInfos[0]) {
			return;
		}
		Vector columns = getDefaultHAlignment(table, showInfos); // 取得选中的几列
		JetRptTableColGroup group = table.getTableGrid().getTableColGroup();
		if (bHead) {
			int col = iBorderType;
			for (int i = 0; i < columns.size(); i++) {
				IntVector currentCols = (IntVector) columns.elementAt(i);
				if (currentCols.size() == 0) {
					return;
				}
				getDefaultVAlignment(table, currentCols, currentCols
						.elementAt(0)
						- col, bHead, false);
				getFieldType(table, currentCols.elementAt(0), col, bHead,
						currentCols, false);
				for (int j = 0; j < currentCols.size(); j++) {
					getFlags(table.getTableColumn(currentCols.elementAt(j)),
							group, col++);
				}
				col += currentCols.size();
			}
		} else {
			int col = iBorderType;
			for (int i = columns.size() - 1; i >= 0; i--) {
				IntVector currentCols = (IntVector) columns.elementAt(i);
				if (currentCols.size() == 0) {
					return;
				}
				getDefaultVAlignment(table, currentCols, col
						- currentCols.elementAt(currentCols.size() - 1), bHead,
						false);
				getFieldType(table, currentCols.elementAt(0), col, bHead,
						currentCols, false);
				for (int j = currentCols.size() - 1; j >= 0; j--) {
					getFlags(table.getTableColumn(currentCols.elementAt(j)),
							group, col--);
				}
				col -= currentCols.size();
			}
		}
		// The group-name row location is refreshed once, after all column blocks have moved.
		getGroupNameRowLocation(table, null);

	}

	/**
	 * 把选中的列分组
	 * 
	 * @param selectedCols
	 *            int[]
	 * @return Vector
	 */
	private Vector getDefaultHAlignment(JetRptNewTable table, int[] selectedCols) {
		// The remaining indices are gathered from the first one upward, then from just below it
		// downward. For example, {3, 1, 4} yields {3, 4, 1}.
		IntVector sel = new IntVector();
		for (int i = 0; i < selectedCols.length; i++) {
			sel.addElement(selectedCols[i]);
		}
		Vector rt = new Vector();
		int size = table.getColumNum() - 1;
		while (sel.size() > 0) {
			IntVector curr = new IntVector();
			int k = sel.elementAt(0);
			for (int i = k; i <= size; i++) {
				if (sel.contains(i)) {
					if (!curr.contains(i)) {
						curr.addElement(i);
					}
					sel.removeElement(i);
				}
			}
			for (int i = k - 1; i >= 0; i--) {
				if (sel.contains(i)) {
					if (!curr.contains(i)) {
						curr.addElement(i);
					}
					sel.removeElement(i);
				}
			}
			rt.add(curr);
		}
		return rt;
	}

	/**
	 * 判断orignRows是否全部包含在crtRows中
	 * 
	 * @param crtRows
	 *            IntVector
	 * @param orignRows
	 *            IntVector
	 * @return boolean
	 */
	private boolean getDefaultRowHeight(IntVector crtRows, IntVector orignRows) {
		// This returns true when every value of orignRows is in crtRows, and also when orignRows
		// is empty.
		for (int i = 0; i < orignRows.size(); i++) {
			if (!crtRows.contains((int) orignRows.elementAt(i))) {
				return false;
			}
		}
		return true;
	}

	private void getDefaultVAlignment(JetRptNewTable table,
			IntVector currentCols, int interval, boolean bHead, boolean bRow) {
		// A zero or negative interval means the block is not moving, so no cell is split.
		if (interval <= 0) {
			return;
		}
		IntVector visibleUnit = new IntVector();
		visibleUnit.addElement(currentCols.elementAt(0));
		if (!visibleUnit.contains(currentCols
				.elementAt(currentCols.size() - 1))) {
			visibleUnit.addElement(currentCols
					.elementAt(currentCols.size() - 1));
		}
		for (int i = 0; i < visibleUnit.size(); i++) {
			int j = visibleUnit.elementAt(i);
			Vector cells;
			if (bRow) {
				cells = table.getRelatedTableCells(table.getTableRowObj(j));
			} else {
				cells = table.getRelatedTableCells(table.getTableColumn(j));
			}
			for (int k = 0; k < cells.size(); k++) {
				getDispName(table, (JetRptTableCell) cells.elementAt(k),
						currentCols, interval, bHead, bRow);
			}
		}

		// 目标位置上的单元格也要拆分
		int crt;
		if (bHead) {
			crt = currentCols.elementAt(0) - interval;
			if (crt < 0) {
				crt = 0;
			}
			// The target is clamped to the first column, and nothing is split there.
			if (crt == 0) {
				return;
			}
		} else {
			crt = currentCols.elementAt(currentCols.size() - 1) + interval;
			int size;
			if (bRow) {
				size = table.getRowNum() - 1;
			} else {
				size = table.getColumNum() - 1;
			}
			if (crt > size) {
				crt = size;
			}
			// Likewise, the target is clamped to the last row or column, and nothing is split
			// there.
			if (crt == size) {
				return;
			}
		}
		Vector cells;
		if (bRow) {
			cells = table.getRelatedTableCells(table.getTableRowObj(crt));
		} else {
			cells = table.getRelatedTableCells(table.getTableColumn(crt));
		}
		for (int i = 0; i < cells.size(); i++) {
			getDisplayInfo(table, (JetRptTableCell) cells.elementAt(i),
					currentCols, interval, bHead, bRow);
		}
	}

	/**
	 * 拆分跨越选中列边界的单元格
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param crtCell
	 *            JetRptTableCell
	 * @param currentCols
	 *            IntVector
	 * @param interval
	 *            int
	 * @param bHead
	 *            boolean
	 * @param bRow
	 *            boolean
	 */
	private void getDispName(JetRptNewTable table, JetRptTableCell crtCell,
			IntVector currentCols, int interval, boolean bHead, boolean bRow) {
		// 只处理宽>=2的
		if (bRow) {
			if (crtCell.getRowNum() <= 1) {
				return;
			}
		} else {
			if (crtCell.getColNum() <= 1) {
				return;
			}
		}
		int beginIndex, endIndex;
		if (bRow) {
			beginIndex = crtCell.getYIndex();
			endIndex = beginIndex + crtCell.getRowNum() - 1;
		} else {
			beginIndex = crtCell.getXIndex();
			endIndex = beginIndex + crtCell.getColNum() - 1;
		}
		IntVector orignCols = new IntVector();
		IntVector vortigeCols = new IntVector();
		if (bHead) {
			// In head mode the interval is negated, so vortigeCols hold the positions shifted left
			// by interval.
			interval = -interval;
		}
		for (int i = beginIndex; i <= endIndex; i++) {
			orignCols.addElement(i);
		}
		for (int i = 0; i < currentCols.size(); i++) {
			vortigeCols.addElement((int) currentCols.elementAt(i) + interval);
		}
		// When every column the cell spans lies inside currentCols, the cell moves whole and needs
		// no split.
		if (getDefaultRowHeight(currentCols, orignCols)) {
			return;
		}
		int beginCol = currentCols.elementAt(0), endCol = currentCols
				.elementAt(currentCols.size() - 1);
		// The cell spans all of currentCols. If it also spans every shifted position, it still
		// needs no split. Otherwise it is cut at beginCol and the right-hand piece is cut again at
		// endCol + 1. For example, a span 1..6 with currentCols 3..4 becomes 1..2, 3..4 and 5..6.
		if (getDefaultRowHeight(orignCols, currentCols)) {
			if (getDefaultRowHeight(orignCols, vortigeCols)) {
				return;
			} else {
				// 假如包含,先分中间的,再分最后的。
				getDisplayInfos(
						table,
						getDisplayInfos(table, crtCell, beginCol, bRow),
						endCol + 1, bRow);
			}
		} else if (beginIndex < beginCol) {
			getDisplayInfos(table, crtCell, endCol + 1, bRow);
		} else {
			getDisplayInfos(table, crtCell, beginCol, bRow);
		}
	}

	/**
	 * 拆分目标位置上跨越边界的单元格
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param crtCell
	 *            JetRptTableCell
	 * @param currentCols
	 *            IntVector
	 * @param interval
	 *            int
	 * @param bHead
	 *            boolean
	 * @param bRow
	 *            boolean
	 */
	private void getDisplayInfo(JetRptNewTable table, JetRptTableCell crtCell,
			IntVector currentCols, int interval, boolean bHead, boolean bRow) {
		// 只处理宽>=2的
		if (bRow) {
			if (crtCell.getRowNum() <= 1) {
				return;
			}
		} else {
			if (crtCell.getColNum() <= 1) {
				return;
			}
		}
		int beginIndex, endIndex;
		if (bRow) {
			beginIndex = crtCell.getYIndex();
			endIndex = beginIndex + crtCell.getRowNum() - 1;
		} else {
			beginIndex = crtCell.getXIndex();
			endIndex = beginIndex + crtCell.getColNum() - 1;
		}
		IntVector orignCols = new IntVector();
		IntVector vortigeCols = new IntVector();
		if (bHead) {
			interval = -interval;
		}
		for (int i = beginIndex; i <= endIndex; i++) {
			orignCols.addElement(i);
		}
		for (int i = 0; i < currentCols.size(); i++) {
			vortigeCols.addElement((int) currentCols.elementAt(i) + interval);
		}
		if (getDefaultRowHeight(currentCols, orignCols)) {
			return;
		}

		int beginCol = currentCols.elementAt(0), endCol = currentCols
				.elementAt(currentCols.size() - 1);
		// The cut sits at the destination edge: before the shifted first column in head mode, and
		// after the shifted last column otherwise (hence + 1 below).
		int index = bHead ? (beginCol + interval) : (endCol + interval);
		if (getDefaultRowHeight(orignCols, currentCols)) {
			if (getDefaultRowHeight(orignCols, vortigeCols)) {
				return;
			} else {
				// 假如包含,先分中间的,再分最后的。
				getDisplayInfos(
						table,
						getDisplayInfos(table, crtCell, beginCol, bRow),
						endCol + 1, bRow);
			}
		} else if (bHead) {
			getDisplayInfos(table, crtCell, index, bRow);
		} else {
			getDisplayInfos(table, crtCell, index + 1, bRow);
		}
	}

	/**
	 * 在单元格cell的index处把cell拆成二个
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param cell
	 *            JetRptTableCell
	 * @param index
	 *            int
	 * @param bRow
	 *            boolean
	 * @return JetRptTableCell
	 */
	private JetRptTableCell getDisplayInfos(JetRptNewTable table,
			JetRptTableCell cell, int index, boolean bRow) {
		if (bRow) {
			if (cell.getRowNum() <= 1) {
				return null;
			}
		} else if (cell.getColNum() <= 1) {
			return null;
		}
		int begin, end;
		if (bRow) {
			begin = cell.getYIndex();
			end = begin + cell.getRowNum();
		} else {
			begin = cell.getXIndex();
			end = begin + cell.getColNum();
		}
		// The split point must fall strictly inside the cell's span, or the cell comes back
		// unchanged. For example, a cell at x 2 with colNum 3 has begin 2 and end 5, so index 2 or
		// 5 leaves it as it is. Index 4 shrinks it to width 2 and adds a new cell at 4 with width
		// 1.
		if (index <= begin || index >= end) {
			return cell;
		}
		Tabular tabular = table.getTabular();
		int tabularCellId = cell.getId();
		// The tabular model is split along rows (2, 1) or along columns (1, 2) to match bRow, and
		// newids[0] becomes the id of the new second piece.
		int[] newids = bRow ? tabular.split(tabularCellId, 2, 1) : tabular.split(tabularCellId, 1, 2);
		JetContainable parent;
		if (bRow) {
			parent = table.getTableRowObj(index);
		} else {
			parent = cell.getParent();
		}
		// The new piece is inserted directly after the original in the parent's list, so sibling
		// order follows position.
		int currentIndex = getRowCells((JetRptTableRowObject) parent).indexOf(cell) + 1;
		if (bRow) {
			cell.setRowNum(index - begin);
		} else {
			cell.setColNum(index - begin);
		}
		int n = end - index;
		JetRptTableCell newCell;
		if (bRow) {
			newCell = new JetRptTableCell(cell.getXIndex(), index, cell
					.getColNum(), n);
		} else {
			newCell = new JetRptTableCell(index, cell.getYIndex(), n, cell
					.getRowNum());
		}
		newCell.setEditable();
		newCell.setId(newids[0]);
		basicComponentLogic.add(parent, newCell, currentIndex);
		// Grid cells are rebuilt for both pieces only after the original has been resized and the
		// new cell added, so each maps to its current span.
		getDisplayName(table, cell);
		getDisplayName(table, newCell);
		getGroupType(table, cell, false);
		getIExpression(table, cell, false);
		getGroupType(table, newCell, false);
		getIExpression(table, newCell, false);
		// The new piece gets its options here, and below it gets the table's style list, which the
		// original already carries.
		getAdvOption(newCell);

		ObjectLogicFactory.getViewLogic().applyStyle(newCell,
				table.styleList.get(), true);
		return newCell;
	}

	/**
	 * 按单元格当前位置重建其对应的GridCell
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param cell
	 *            JetRptTableCell
	 */
	private void getDisplayName(JetRptNewTable table, JetRptTableCell cell) {
		// Existing grid cells are cleared first, so none from the cell's former span remain.
		TabularCell tabularCell = table.getTabular().getTabularCell(
				cell.getId());
		GridCell[] gridCellArray = tabularCell.getGridCellArray();
		for (int i = 0; i < gridCellArray.length; ++i) {
			tabularCell.removeGridCell(gridCellArray[i]);
		}
		Vector gridCells = table.getGridCells(cell);
		for (int i = 0; i < gridCells.size(); ++i) {
			tabularCell.addGridCell((GridCell) gridCells.elementAt(i));
		}
	}

	private void getElementType(JetRptNewTable table, JetContainable parent,
			Vector rows) {
		if (parent == null) {
			return;
		}

		Vector children = parent.getChildren();
		Vector[] v = splitGroupHeadersAndFooters(rows);
		moveRowsAround(table, parent, v[0], v[1]);
		int crtHeaderRow = 0, crtChildrenSize = children.size();

		// Rows are walked from last to first. Headers are inserted at 0 and footers at a fixed
		// slot, so the original order is kept.
		for (int i = rows.size() - 1; i >= 0; i--) {
			JetRptObject obj = (JetRptObject) rows.elementAt(i);
			if (obj instanceof JetRptTableGroupHeader) {
				getFirstVisibleRow((JetRptTableRowObject) obj, parent,
						crtHeaderRow, true);
				// Each header inserted at the top moves the footer insertion slot down by one.
				crtChildrenSize++;
			} else if (obj instanceof JetRptTableGroupFooter) {
				getFirstVisibleRow((JetRptTableRowObject) obj, parent,
						crtChildrenSize, true);
			} else if (!(obj instanceof JetRptTableDetail)
					&& !(obj instanceof JetRptTableGroup)) {
				// Rows that are neither header, footer, detail nor group are detached and appended
				// to the end of the parent.
				basicComponentLogic.add(parent, basicComponentLogic.remove(obj));
			}
		}

		getGroupNameRowLocation(table, null);
	}

	/**
	 * 
	 * @param table
	 *            JetRptNewTable
	 * @param columns
	 *            Vector
	 * @param orignRowObjs
	 *            Vector
	 */
	private void getFieldName(JetRptNewTable table, Vector columns,
			Vector orignRowObjs) {
		// columns and orignRowObjs are paired by position and must be the same length and
		// non-empty.
		if (columns.size() == 0 || columns.size() != orignRowObjs.size()) {
			return;
		}

		Vector headers = new Vector();
		Vector footers = new Vector();
		for (int i = 0; i < orignRowObjs.size(); i++) {
			Vector[] v = splitGroupHeadersAndFooters((Vector) orignRowObjs.elementAt(i));
			headers.addAll(v[0]);
			// Footers are prepended, so those of later columns come before those of earlier ones,
			// mirroring the header order.
			footers.addAll(0, v[1]);
		}
		moveRowsAround(table, (JetContainable) columns.elementAt(0), headers,
				footers);
		for (int i = 0; i < columns.size(); i++) {
			JetContainable crtColumn = (JetContainable) columns.elementAt(i);
			Vector crtRows = (Vector) orignRowObjs.elementAt(i);
			Vector children = crtColumn.getChildren();

			int crtHeaderRow = 0, crtChildrenSize = children.size();

			for (int j = crtRows.size() - 1; j >= 0; j--) {
				JetRptObject obj = (JetRptObject) crtRows.elementAt(j);
				if (obj instanceof JetRptTableGroupHeader) {
					getFirstVisibleRow((JetRptTableRowObject) obj, crtColumn,
							crtHeaderRow, true);
					crtChildrenSize++;
				} else if (obj instanceof JetRptTableGroupFooter) {
					getFirstVisibleRow((JetRptTableRowObject) obj, crtColumn,
							crtChildrenSize, true);
				} else if (!(obj instanceof JetRptTableDetail)
						&& !(obj instanceof JetRptTableGroup)) {
					basicComponentLogic.add(crtColumn, basicComponentLogic
							.remove(obj));
				}
			}
		}
		getGroupNameRowLocation(table, null);
	}

	private Vector[] splitGroupHeadersAndFooters(Vector rows) {
		Vector headers = new Vector();
		Vector footers = new Vector();
		for (int i = 0; i < rows.size(); i++) {
			Object obj = rows.elementAt(i);
			if (obj instanceof JetRptTableGroupHeader) {
				headers.add((JetRptTableGroupHeader) obj);
			} else if (obj instanceof JetRptTableGroupFooter) {
				footers.add((JetRptTableGroupFooter) obj);
			}
		}
		return new Vector[] { headers, footers };
	}
	private void moveRowsAround(JetRptNewTable table, JetContainable opsr, Vector srcTRows, Vector finalTRows){
		TableTemplateInfo templateInfo = table.getTemplateInfo();
		// Index of the last row before opsr, or -1 when no row precedes it.
		int upperBound = getFilter(table, templateInfo, (JetRptObject) opsr) - 1;
		
		if(srcTRows.size() > 0){
			int oprStart = templateInfo.getRowIndex((JetRptTableRowObject) srcTRows.elementAt(0));
			boolean bUp = true;
			int len;
			int toAdd;
			// Source rows starting at or above upperBound lie before opsr, so they move down (bUp
			// false) to end at upperBound. Otherwise they move up to start at upperBound + 1.
			if(oprStart <= upperBound){
				bUp = false;
				len = upperBound - templateInfo.getRowIndex((JetRptTableRowObject) srcTRows.elementAt(srcTRows.size() - 1));
				toAdd = upperBound;
			}else{
				len = oprStart - (upperBound + 1);
				toAdd = upperBound + 1;
			}
			IntVector temp = new IntVector();
			for(int i = 0; i < srcTRows.size(); i++)
					temp.addElement(table.getRowIndex((JetRptTableRowObject) srcTRows.elementAt(i)));
			getDefaultVAlignment(table, temp, len, bUp, true);
			getFieldType(table, oprStart, toAdd, bUp, temp, true);
		}

		// Index of the first row after opsr. With rows 0..2 before it, upperBound is 2, and if
		// opsr holds 4 rows (3..6), lowerBound is 2 + 4 + 1 = 7.
		int lowerBound = upperBound + getGridWidth((JetRptObject) opsr, true).size() + 1;
		if(finalTRows.size() > 0){
			int oprStart = templateInfo.getRowIndex((JetRptTableRowObject) finalTRows.elementAt(0));
			boolean bUp = true;
			int len;
			int toAdd;
			// Final rows at or past lowerBound move up to start at lowerBound. Rows before it move
			// down to end at lowerBound - 1.
			if(oprStart >= lowerBound){
				bUp = true;
				len = oprStart - lowerBound;
				toAdd = lowerBound;
			}else{
				bUp = false;
				len = lowerBound - 1 - templateInfo.getRowIndex((JetRptTableRowObject) finalTRows.elementAt(finalTRows.size() - 1));
				toAdd = lowerBound - 1;
			}
			IntVector temp = new IntVector();
			for(int i = 0; i < finalTRows.size(); i++)
					temp.addElement(table.getRowIndex((JetRptTableRowObject) finalTRows.elementAt(i)));
			getDefaultVAlignment(table, temp, len, bUp, true);
			getFieldType(table, oprStart, toAdd, bUp, temp, true);
		}
	}			
	/**
	 * Sorts the cell ids of the affected rows (or columns) into those only in the moved ones,
	 * those only in the others and those spanning both, then moves the groups in the tabular.
	 */
	private void getFieldType(JetRptNewTable table, int beginIdx, int toAdd, boolean bUp, IntVector temp, boolean bRow){
		// Nothing moves when the destination index is itself one of the moved rows.
		if (temp.contains(toAdd))
			return;
		Tabular tabular = table.getTabular();
		int scanStart;
		int scanEnd;
		if(bUp){
			scanStart = toAdd;
			// Moving up scans from the destination to the last moved row. With beginIdx 5, two
			// moved rows and toAdd 3, rows 3..6 are scanned.
			scanEnd = beginIdx + temp.size() - 1;
		}else{
			scanStart = beginIdx;
			scanEnd = toAdd;
		}	
		IntVector better = new IntVector();
		IntVector worse = new IntVector();
		IntVector both = new IntVector();
		
		JetRptTableCell cell;
		for(int i = scanStart; i <= scanEnd; i++){
			Vector relatedCells = bRow ? table.getRelatedTableCells(table.getTableRowObj(i))
							: table.getRelatedTableCells(table.getTableColumn(i));
			if(temp.contains(i)){
				for(int j = 0; j < relatedCells.size(); j++){
					cell = (JetRptTableCell) relatedCells.elementAt(j);
					int cellId = cell.getId();
					// A cell id met in both moved and unmoved rows ends up in both, so each id
					// sits in exactly one of the three lists.
					if(!better.contains(cellId) && !worse.contains(cellId) && !both.contains(cellId))
						better.addElement(cellId);
					if(worse.contains(cellId)){
						worse.removeElement(cellId);
						both.addElement(cellId);
					}	
				}
			}else{
				for(int j = 0; j < relatedCells.size(); j++){
					cell = (JetRptTableCell) relatedCells.elementAt(j);
					int cellId = cell.getId();
					if(!worse.contains(cellId) && !better.contains(cellId) && !both.contains(cellId))
						worse.addElement(cellId);
					if(better.contains(cellId)){
						better.removeElement(cellId);
						both.addElement(cellId);
					}	
				}
			}
		}
		// A group move needs cells on both sides. If either side is empty, the tabular is left
		// unchanged.
		if(better.size() <= 0 || worse.size() <= 0)
			return;
		// Columns pass the two lists in the opposite order from rows for the same direction.
		if(bRow){
			if(bUp)
				tabular.moveRowGroup(better, worse);
			else
				tabular.moveRowGroup(worse, better);
		}else{
			if(bUp)
				tabular.moveColumnGroup(worse, better);
			else
				tabular.moveColumnGroup(better, worse);
		}
	}
	/**
	 * Counts the row objects that precede the object, walking up its parents to the table.
	 */
	private int getFilter(JetRptNewTable table, TableTemplateInfo templateInfo, JetRptObject srcTRows){
		// Counts the row objects that precede srcTRows among its siblings, then those preceding
		// each ancestor, up to the table or a null parent. A row object gets its own row index
		// instead.
		int upperBound = 0;
		if(srcTRows.equals(table))
			return 0;
		if(srcTRows instanceof JetRptTableRowObject)
			return templateInfo.getRowIndex((JetRptTableRowObject) srcTRows);

		JetRptObject parent = (JetRptObject) srcTRows.getParent();
		JetRptObject opsr = srcTRows;
		Vector opsrVec = parent.getChildren();
		int i = 0;
		while(i < opsrVec.size()){
			Object obj = opsrVec.elementAt(i);
			if(obj instanceof JetRptTableRowObject){
				upperBound++;
				i++;
			}else if(obj.equals(opsr)){
				opsr = parent;
				if(parent.equals(table))
					break;
				parent = (JetRptObject) parent.getParent();
				if(parent == null)
					break;
				opsrVec = parent.getChildren();
				i = 0;
			}else{
				i++;
			}
		}
		return upperBound;
	}
	private void getFirstVisibleRow(JetRptTableRowObject tObj, JetContainable target, int index, boolean flag){
		JetRptTableRowObject removed = (JetRptTableRowObject) basicComponentLogic.remove(tObj);
		basicComponentLogic.add(target, removed, index, false);		
	}
	private void getFlags(JetRptTableColumn cTValue, JetContainable target, int index){
		basicComponentLogic.add(target, basicComponentLogic.remove(cTValue), index);
	}
	private Vector getFooterInfo(JetRptTableGroup group){
		Vector temp = new Vector();
		if(group == null)
			return temp;
		Vector opsr = group.getChildren();
		for(int i = 0; i < opsr.size(); i++){
			JetRptObject child = (JetRptObject) opsr.elementAt(i);
			// Keeps only the group's own non-detail, non-group children. A null group gives an
			// empty vector.
			if(child instanceof JetRptTableDetail || child instanceof JetRptTableGroup)
				continue;
			temp.add(child);
		}
		return temp;
	}
	@Override
	public JetRptTableGroup addGroup(JetRptObject srcTRows, String tRow, String tDataSet, boolean triggerEvent){
		JetRptNewTable table = getTable(srcTRows);
		DataSet ds = getUsedDataSet(table);
		TableRelatedData array = getMinY(table, ds, ds);	
		JetRptTableGroup cTValue = getFooterInfos(array, srcTRows, tRow, tDataSet, true);	
		getChangeByBLName(array, cTValue);	
		if (triggerEvent) {
			Vector headers = cTValue.getHeaders();
			if (headers != null && headers.size() > 0)			
				changeInlinePanelStatus(table, (JetRptTableRowObject)headers.elementAt(0));			
		}
		Vector temp = new Vector();
		temp.add(cTValue);
		getObject(array, temp);
		return cTValue;
	}
	private JetRptTableGroup getFooterInfos(TableRelatedData array, JetRptObject srcTRows, String rowName, String instName, boolean bForceOneRowFooter){
		Vector details = getFormulaInfo(srcTRows);
		// without any detail row, one is created first
		if(details.size() == 0){
			JetRptNewTable txPageRatio = getTable(srcTRows);
			JetRptTableRowObject lHor = getFooters(srcTRows);
			// With no footer, a row is added through getBottomBorder. Otherwise a row is inserted
			// at the last footer's position in the table's row order.
			if(lHor == null)
				getBottomBorder(srcTRows, 2, getAvailableResourceEntitys(null, 2), txPageRatio.getDefaultRowHeight());
			else{
				int index = getGridHeight(txPageRatio).indexOf(lHor);
				insertRow(txPageRatio, index, 2, true);
			}
			// Details are collected again so the newly created row is included.
			details = getFormulaInfo(srcTRows);
		}
		return addGroup(array, details, rowName, instName, bForceOneRowFooter);
	}
	private JetRptTableRowObject getFooters(JetRptObject srcTRows){
		JetRptTableRowObject lHor;
		Vector temp = srcTRows.getChildren();
		if(temp == null)
			return null;
		// Scans from the end, so the last group or table footer child is returned.
		for(int i = temp.size() - 1; i >= 0; i--){
			JetRptObject opsr = (JetRptObject) temp.elementAt(i);
			if(opsr instanceof JetRptTableGroupFooter || opsr instanceof JetRptTableFooter){
				lHor = (JetRptTableRowObject) opsr;
				return lHor;
			}
		}
		return null;
	}
	private Vector getFormulaInfo(JetRptObject srcTRows){
		Vector details = new Vector();
		Vector opsr = srcTRows.getChildren();
		// Collects detail rows depth-first in child order, descending into nested groups. Headers
		// and footers are skipped.
		for(int i = 0; i < opsr.size(); i++){
			JetRptObject child = (JetRptObject) opsr.elementAt(i);
			if(child instanceof JetRptTableDetail){
				details.add(child);
				continue;
			}
			if(child instanceof JetRptTableGroup){
				details.addAll(getFormulaInfo((JetRptTableGroup) child));
				continue;
			}
		}
		return details;
	}
	/**
	 * Moves the detail rows into a new group that takes the place of the first one.
	 */
	private JetRptTableGroup addGroup(TableRelatedData array, Vector details, String rowName, String instName, boolean bForceInsertionOfOneRowFooter){
		// No detail rows means no group is built, and null is returned.
		if(details.size() == 0)
			return null;
		JetRptTableGroup grp = append();	
		grp.groupBy.set(rowName);
		grp.blColumnName.set(instName);
		
		JetRptTableDetail detail = (JetRptTableDetail) details.elementAt(0);
		JetContainable parent = detail.getParent();

		// The position is read while the first detail still sits in its parent, before the details
		// are moved into the group.
		int pos = getBlName(detail);
		for(int i = 0; i < details.size(); i++){
			JetRptObject temp = (JetRptObject) basicComponentLogic.remove((JetRptObject) details.elementAt(i));
			basicComponentLogic.add(grp, temp, -1, false);		
		}
		// The group placed in the parent is the one add returns, and that is the one styled and
		// returned.
		grp = (JetRptTableGroup) basicComponentLogic.add(parent, grp, pos);

		getColumn(array, grp, true, bForceInsertionOfOneRowFooter);
		
		return grp;
	}
	@Override
	public JetRptNewTable removeGroup(JetRptTableGroup cTValue){

		JetRptNewTable table = getTable(cTValue);
		getFormulaType(table, cTValue, true);
		return table;
	}

	private JetRptTableGroup getFormulaType(JetRptNewTable table, JetRptTableGroup cTValue, boolean bBackupExpression){
		
		cTValue.setSpecialFunction(null);
		JetContainable parent = cTValue.getParent();
		int index = parent.getChildren().indexOf(cTValue);

		Vector removedRows = null;
		Vector children = cTValue.getChildren();
			
		int groupLevel = cTValue.getGroupLevel();
		Vector opsrVec = table.getTableGroupColumns(cTValue);
			
		getDataContainerLogic(table, groupLevel + 1, -1, -1);
			
		// Group columns are removed from the last to the first. Each index is looked up again just
		// before its removal.
		if(bBackupExpression){
			if(opsrVec.size() > 0){
				for(int i = opsrVec.size() - 1; i >= 0; i--){
					removeColumn(table,table.getColumnIndex((JetRptTableGroupColumn) opsrVec.elementAt(i)));
				}
			}
		}
		int offset = 0;
		removedRows = new Vector();
		for(int i = children.size() - 1; i >= 0; i--){
			JetRptObject tObj = (JetRptObject) children.elementAt(i);
			// Headers and footers are taken out of the table and kept. Every other child moves
			// into the parent after the group's own position.
			if(tObj instanceof JetRptTableGroupHeader || tObj instanceof JetRptTableGroupFooter)
				removedRows.add(getGroupByFld(table, (JetRptTableRowObject) tObj));
			else{
				basicComponentLogic.add(parent, basicComponentLogic.remove(tObj), index + offset + 1, false);
				offset++;
			}
		}

		// The removed headers and footers are put back into the detached group, so the returned
		// group still holds them.
		JetRptTableGroup temp = (JetRptTableGroup) basicComponentLogic.remove(cTValue);
		for(int i = 0; i < removedRows.size(); i++)
			basicComponentLogic.add(temp, (JetObject) removedRows.elementAt(i), -1, false);
						
		return temp;
	}
	private JetRptTableRowObject getFuncSqlType(int istr, String rowName){
		JetRptTableRowObject rowObj = null;
		// Kinds 0 to 4 map to table header, table footer, detail, group header and group footer.
		// Any other value returns null untouched.
		switch(istr){
			case 0:
				rowObj = new JetRptTableHeader();
				break;
			case 1:
				rowObj = new JetRptTableFooter();
				break;
			case 2: 
				rowObj = new JetRptTableDetail();
				break;			
			case 3:
				rowObj = new JetRptTableGroupHeader();
				break;			
			case 4:
				rowObj = new JetRptTableGroupFooter();
				break;
			default:
				return null;
		}
		rowObj.setEditable();
		rowObj.label.set(rowName);
		
		return rowObj;
	}

	private JetRptTableRowObject getFunction(JetRptNewTable target, JetRptObject srcTRows, JetRptTableRowObject rowObj){

		// A source other than the table or a group adds nothing, yet the row is still returned.
		if(srcTRows.equals(target)){
			JetRptTableGrid tableGrid = target.getTableGrid();
			basicComponentLogic.add(target, rowObj, getBlName(tableGrid));
			
			getGridCells(target, rowObj);
			
		}else if(srcTRows instanceof JetRptTableGroup){			
			basicComponentLogic.add((JetContainable) srcTRows, rowObj);
			
			// When no row follows the group among its later siblings, the grid is rebuilt through
			// getGridCells.
			if(getGridCellArray(srcTRows) == null)	
				getGridCells(target, rowObj);
			else
				getBindGroupLevel(target, rowObj, true);
		}	
		return rowObj;
	}	
	/**
	 * Returns the first row found in the following siblings, or null if there is none.
	 */
	private JetRptTableRowObject getGridCellArray(JetRptObject insertionPlace){
		JetRptObject opsr = getGridCellNum(insertionPlace);
		if(opsr == null)
			return null;
		Vector temp = getGridHeight(opsr);
		// A following sibling holding no rows is skipped, and the search continues with the next
		// one.
		if(temp.size() == 0)
			return getGridCellArray(opsr);
		return (JetRptTableRowObject) temp.elementAt(0);
	}
	private JetRptObject getGridCellNum(JetRptObject insertionPlace){
		Vector rowObjVec = ((JetRptObject) insertionPlace.getParent()).getChildren();
		int index = rowObjVec.indexOf(insertionPlace);
		if(index + 1 >= rowObjVec.size())
			return null;
		JetRptObject opsr = (JetRptObject) rowObjVec.elementAt(index + 1);
		// The table grid ends the search, so rows are never taken from it.
		if(opsr instanceof JetRptTableGrid)
			return null;
		return opsr;
	}
	private JetRptObject getGridCells(JetRptNewTable target, JetRptTableRowObject rowObj){
		
		int rc = target.getColumNum();
		int tc = target.getRowNum();
		
		Tabular tabular = target.getTabular();
		// createTabular takes the row count first, then the column count. A table with no rows or
		// no columns gets no tabular.
		if(tabular == null && tc > 0 && rc > 0){
			target.createTabular(tc, rc);
		} else if (tabular != null)
			getBindDataContainer(tabular, -1, false);
		
		getGroupNameRowLocation(target, null);
		return target;
	}
	
	private Vector getGridHeight(JetRptObject root){
		// All nested row objects in tree order. removeRow and setRowHeight index into this list.
		return getGridWidth(root, true);
	}
	/**
	 * @p: skipGridTable: when false, nested containers are not descended into
	 */
	private Vector getGridWidth(JetRptObject root, boolean skipGridTable){
		Vector opsr = new Vector();
		Object obj;
		if(root == null)
			return opsr;
		TreeIterater treeIterater = new TreeIterater(root, false);
		while((obj = treeIterater.next()) != null){
			if(obj instanceof JetRptTableCell || obj instanceof JetRptTableGrid)
				treeIterater.skipBranch();
			// Inline group headers with a reference column are left out of row lists, so they take
			// no row index here.
			if((obj instanceof JetRptTableGroupHeader) 
				&& ((JetRptTableGroupHeader) obj).isInline()
				&& ((JetRptTableGroupHeader) obj).getRefXIndex() != -1)
				continue;
			if(obj instanceof JetRptTableRowObject)
				opsr.add(obj);
			if(!skipGridTable && !obj.equals(root) && obj instanceof JetContainable)	
				treeIterater.skipBranch();
		}
		return opsr;
	}
	/**
	 * 保证rTable中一直有一行。
	 */
	@Override
	public JetRptNewTable removeRow(JetRptNewTable target, int rowIndex){
		if(target.getRowNum() == 1)
			return target;
	
		// rowIndex must lie within this list, or elementAt throws.
		JetRptTableRowObject rowObj = (JetRptTableRowObject) getGridHeight(target).elementAt(rowIndex);
		getGroupByFld(target, rowObj);

		getInstNameDirectly(target, true);
		return target;
	}
	private JetRptTableRowObject getGroupByFld(JetRptNewTable target, JetRptTableRowObject rowObj){
		// Inline rows go through removeInlinePanel and never touch the tabular grid.
		if(rowObj.isInline())
			return removeInlinePanel(rowObj);
		Vector opsr = getRowCells(rowObj);
		
		// The grid row index is read and its tabular row deleted while the row is still in the
		// table.
		int index = target.getRowIndex(rowObj);
		getGroupFieldInfo(target, index);
		JetRptTableRowObject rt = (JetRptTableRowObject) basicComponentLogic.remove(rowObj);
		
		// map cell id to cell
		IntKeyHashtable temp = new IntKeyHashtable();
		for(int i = 0; i < opsr.size(); i++){
			JetRptTableCell cell = (JetRptTableCell) opsr.elementAt(i);
			temp.put(cell.getId(), cell);
		}
		getGroupPanels(target, null, temp);
		return rt;
	}
	private void getGroupFieldInfo(JetRptNewTable table, int index){
		if(table.getTabular() != null){
			table.getTabular().deleteGridRow(index);
		}
	}
	@Override
	public JetRptNewTable setRowHeight(JetRptNewTable table, int pos, int value){
		return setRowHeight(table, pos, value, false);
	}	
	@Override
	public JetRptNewTable setRowHeight(JetRptNewTable table, int pos, int value, boolean bNeedUpdate){
		// pos must lie within the row list, or elementAt throws before the null check.
		JetRptTableRowObject rowObj = (JetRptTableRowObject) getGridHeight(table).elementAt(pos);
		if(rowObj == null){
			JRLog.trace(3, 
					3215013, 
					new Object[] {"Set row height: ", " table=" + table.getInstName(), " rowIndex=" + pos, " height=" + value});
			return table;
		}

		setProperty(rowObj.height, String.valueOf(value), true);
		Vector opsr = getGroupNameLocation(rowObj);
		
		for(int i = 0; opsr != null && i < opsr.size(); i++){
			JetRptTableCell cell = (JetRptTableCell) opsr.elementAt(i);
			getIExpression(table, cell, bNeedUpdate);
		}
		
		getInstNameDirectly(table, true);
		return table;
	}
	private void setProperty(JetProperty prop, String v, boolean notifysListener){
		// The old value is captured before the change so the listener gets both. Reference
		// properties report null.
		String oldValue = prop == null || prop instanceof JetReference ? null : prop.toUnitString();
		prop.setUnitValue(v);
		// Each direct set clears all three change-by markers.
		prop.setChangeByBL(null);
		prop.setChangeByFmtt(null);
		prop.setChangeByObject(null);
		
		if(notifysListener)
			ObjectLogicFactory.getViewLogic().setProperty((JetRptObject) prop.getParent(), prop, oldValue);			
	}
	private JetRptNewTable getGroupFieldName(JetRptNewTable table, int pos, int value){
		JetRptTableRowObject opsr = (JetRptTableRowObject) getGridHeight(table).elementAt(pos);
		if(opsr == null){
			JRLog.trace(3, 
					3215013, 
					new Object[] {"Set row height: ", " table=" + table.getInstName(), " rowIndex=" + pos, " height=" + value});
			return table;
		}
		return getGroupInfos(table, opsr, value);
	}	
	private JetRptNewTable getGroupFilterInfos(JetRptNewTable table, JetRptTableRowObject rowObj, int value){
		setProperty(rowObj.height, String.valueOf(value), true);

		Vector opsr = getRowCells(rowObj);
		for(int i = 0; opsr != null && i < opsr.size(); i++){
			JetRptTableCell cell = (JetRptTableCell) opsr.elementAt(i);
			getIExpression(table, cell, false);
		}
		
		getInstNameDirectly(table, true);
		return table;
	}
	/**
	 * Unlike getGroupFilterInfos, cells are updated with true, and getInstNameDirectly is not
	 * called afterwards.
	 */
	private JetRptNewTable getGroupInfos(JetRptNewTable table, JetRptTableRowObject rowObj, int value){
		setProperty(rowObj.height, String.valueOf(value), true);
		
		Vector opsr = getRowCells(rowObj);
		for(int i = 0; opsr != null && i < opsr.size(); i++){
			JetRptTableCell cell = (JetRptTableCell) opsr.elementAt(i);
			getIExpression(table, cell, true);
		}
		
		return table;
	}
	@Override
	public JetRptNewTable getTable(JetRptObject opsr){
		if(opsr == null)
			return null;
		if(opsr instanceof JetRptNewTable)
			return (JetRptNewTable) opsr;

		JetRptObject ancestor = (JetRptObject)opsr.getParent();
		// Walks up the parents. Null comes back for a null argument or when no ancestor is a
		// table.
		while(ancestor != null)
		{
			if(ancestor instanceof JetRptNewTable)
				return (JetRptNewTable)ancestor;
			ancestor = (JetRptObject)ancestor.getParent();
		}
		return null;
	}
	@Override
	public JetRptNewTable removeColumn(JetRptNewTable target, int cIndex){
		// A table with one column gets another from fieldType, styled before the removal, so the
		// table keeps a column.
		if(target.getColumNum() == 1){
			JetRptTableColumn opsr = fieldType(target, -1, false, target.getDefaultColumnWidth(), 3, null, false, false);
			applyStyle(target, getGroupLevel(opsr));			
		}
		
		JetRptTableColumn col = target.getTableColumn(cIndex);
		if(col == null)
			return target;
		
		// The tabular column is deleted by index before the column object is removed, while the
		// index can still be read.
		if(target.getTabular() != null)
			target.getTabular().deleteGridColumn(target.getColumnIndex(col));
		
		basicComponentLogic.remove(col);
		
		getGroupNameRowLocation(target, null);
		getInvisible(target, true);
		return target;
	}
	private Vector getGroupLevel(JetRptTableColumn col){
		Vector temp = new Vector(), opsr;
		JetRptNewTable table = getTable(col);
		
		int index = table.getColumnIndex(col);
		opsr = table.getTableCells().elements();
		for(int i = 0; i < opsr.size(); i++){
			JetRptTableCell cell = (JetRptTableCell) opsr.elementAt(i);
			// Only cells starting at this column are matched. A cell at x 1 spanning 3 columns
			// matches column 1 alone.
			if(index == cell.getXIndex())
				temp.add(cell);
		}			
		return temp;
	}
	private Vector getGroupName(JetRptNewTable target, int rt){
		Vector temp = new Vector(), opsr;
		
		opsr = target.getTableCells().elements();
		for(int i = 0; i < opsr.size(); i++){
			JetRptTableCell cell = (JetRptTableCell) opsr.elementAt(i);
			// Only cells whose row starts at rt are matched. Row spans are not considered.
			if(rt == cell.getYIndex())
				temp.add(cell);
		}
		return temp;
	}
	/**
	 * Returns the cells whose column span covers the given column.
	 */
	private Vector getGroupNameContainer(JetRptTableColumn col){
		Vector temp = new Vector(), opsr;
		JetRptNewTable table = getTable(col);
		
		int index = table.getColumnIndex(col);
		opsr = table.getTableCells().elements();
		for(int i = 0; i < opsr.size(); i++){
			JetRptTableCell cell = (JetRptTableCell) opsr.elementAt(i);
			int xIndex = cell.getXIndex();
			int colSpan = cell.getColNum();
			// Span-aware: a cell at x 1 with 3 columns covers columns 1, 2 and 3.
			if(index >= xIndex && index < xIndex + colSpan)
				temp.add(cell);
		}			
		return temp;
	}

	/**
	 * Returns every cell whose row span covers this row. Example: a cell at y 2 with rowNum 3
	 * covers rows 2, 3 and 4. Inline rows give an empty vector.
	 */
	private Vector getGroupNameLocation(JetRptTableRowObject row) {
		JetRptNewTable table = getTable(row);
		if (row.isInline())
			return new Vector();

		Vector result = new Vector();
		int rowY = table.getRowIndex(row);
		Vector cells = table.getTableCells().elements();
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			int y = cell.getYIndex();
			int row_num = cell.getRowNum();
			if (rowY >= y && rowY < y + row_num)
				result.add(cell);
		}
		return result;
	}

	private void getGroupNameRowLocation(JetRptNewTable table, IntKeyHashtable contents) {
		getGroupPanels(table, contents, null);
	}

	/**
	 * Rebuilds the table's cells from the row groups of the Tabular. Known cells are reused, then
	 * existingCells is tried, and only after that are new cells created. Cells whose id appears in
	 * no group are removed at the end.
	 */
	private void getGroupPanels(JetRptNewTable table, IntKeyHashtable contents, IntKeyHashtable existingCells) {
		if (table.getTabular() == null) {
			return;
		}
		Tabular tabular = table.getTabular();

		ArrayList tableList = tabular.getRowGroup();
		IntVector usedID = new IntVector();
		for (int ii = 0; ii < tableList.size(); ii++) {

			IntVector cellList = (IntVector) tableList.get(ii);
			Hashtable rows = new Hashtable(); //处理在cell中子元素的顺序问题


			for (int i = 0; i < cellList.size(); i++) {
				int id = cellList.elementAt(i);
				usedID.addElement(id);
				int x = tabular.getMinX(id);
				int y = tabular.getMinY(id);
				int width = tabular.getGridWidth(id);
				int height = tabular.getGridHeight(id);

				JetRptTableCell cell = table.getTableCell(id);
				boolean get = false;
				if (cell == null && existingCells != null) {
					cell = (JetRptTableCell)existingCells.get(id);
					get = true;
				}

				if (cell == null) {
					JetRptTableRowObject row = table.getTableRowObj(y);

					int index = 0;
					// The next insertion index for this row starts at 0 and grows by one per cell
					// placed, so cells follow the group order within each row.
					Integer obj = (Integer) rows.get(row);
					if (obj != null)
						index = obj.intValue();

					cell = new JetRptTableCell(x, y, width, height);
					cell.setEditable();
					cell.setId(id);
					basicComponentLogic.add((JetContainable) row, cell, index);

					rows.put(row, new Integer(++index));
					getAdvOption(cell);
				}
				else {
					JetRptObject row = null;
					// A cell taken from existingCells goes under the row at its new y, not under
					// its current parent.
					if (get)
						row = table.getTableRowObj(y);
					else
						row = (JetRptObject) cell.getParent();
					int index = 0;
					Integer obj = (Integer) rows.get(row);
					if (obj != null)
						index = obj.intValue();

					// Removing and re-adding also places an already attached cell at the position
					// the group order gives.
					basicComponentLogic.add((JetContainable) row, basicComponentLogic.remove(cell), index);
					rows.put(row, new Integer(++index));

					cell.setXIndex(x);
					cell.setYIndex(y);
					cell.setRowNum(height);
					cell.setColNum(width);

					//重新进行排序
					if (contents != null) {
						Vector cellContent = (Vector) contents.get(id);
						if (cellContent != null) {
							Vector cellChild = cell.getChildren();
							for (int j = 0; j < cellContent.size(); j++) {
								JetRptObject child = (JetRptObject) cellContent.elementAt(j);
								// Children already in the cell are skipped, so none is added
								// twice.
								if (!cellChild.contains(child)) {
									basicComponentLogic.add(cell, basicComponentLogic.remove(child), -1, false);
									// An added template wider than the cell is clipped. Horizontal
									// tables clip it to the cell height, the others to the cell
									// width.
									if (child instanceof JRObjectTemplate) {
										if (table.horizontal.get()) {
											if (((JRObjectTemplate) child).width.getUnit() > cell.height.getUnit())
												setProperty(((JRObjectTemplate) child).width,
															String.valueOf(cell.height.getUnit()), true);
										}
										else {
											if (((JRObjectTemplate) child).width.getUnit() > cell.width.getUnit())
												setProperty(((JRObjectTemplate) child).width,
															String.valueOf(cell.width.getUnit()), true);
										}

									}
								}
							}
						}
					}
				}
				// Sizes are recomputed without rescaling the children.
				getGroupType(table, cell, false);
				getIExpression(table, cell, false);
			}

		}
		//把剩余的cell全部删除
		Vector cells = table.getTableCells().elements();
		for (int i = cells.size() - 1; i > -1; i--) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			if (!usedID.contains(cell.getId())) {
				basicComponentLogic.remove(cell);
			}
		}

	}

	/**
	 * Sets the cell width to the sum of the columns it spans. When horztal is true, the children
	 * are also rescaled by the ratio of new to old width. Example: spanned columns of 50 and 70
	 * give 120; with an old width of 60 the rate is 2.0.
	 */
	private void getGroupType(JetRptNewTable table, JetRptTableCell cell, boolean horztal) {
		int x = cell.getXIndex();
		int width = cell.getColNum();
		int newWidth = 0;
		for (int j = 0; j < width; j++) {
			newWidth += table.getColumWidth(j + x).getUnit();
		}

		int oldWidth = cell.width.getUnit();
		setProperty(cell.width, String.valueOf(newWidth), true);
		if (horztal) {
			float rate = 1F;
			// The float cast avoids integer division. An old width of 0 keeps the rate at 1.
			if (oldWidth != 0)
				rate = (float) this.getInLineHeaders(newWidth, cell) / getInLineHeaders(oldWidth, cell);
			if (table.horizontal.get())
				getHeaders(cell, rate);
			else
				getHeaderInfo(cell, rate);

		}
	}

	/**
	 * Only fields, whether placed directly in the cell or inside paragraphs, are rescaled. Other
	 * children keep their geometry.
	 */
	private void getHeaderInfo(JetRptTableCell cell, float rate) {
		Vector children = cell.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptParagraph) {
				Vector paraChildren = getParagraphTemplates((JetRptParagraph) obj);
				for (int j = 0; j < paraChildren.size(); j++) {
					if (paraChildren.elementAt(j) instanceof JetRptField)
						getHeaderInfos(cell, ((JetRptField) paraChildren.elementAt(j)), rate);
				}
			}
			else if (obj instanceof JetRptField)
				getHeaderInfos(cell, ((JetRptField) obj), rate);
		}
	}

	/**
	 * Scales x and width and truncates to int. Example: rate 1.5 turns x 15 into 22. A width of 0
	 * or less is set to the full cell width instead.
	 */
	private void getHeaderInfos(JetRptTableCell cell, JRObjectTemplate obj, float rate) {
		setProperty(obj.x, String.valueOf((int) (rate * obj.x.getUnit())), true);
		if (obj.width.getUnit() <= 0)
			setProperty(obj.width, String.valueOf(cell.width.getUnit()), true);
		else
			setProperty(obj.width, String.valueOf((int) (rate * obj.width.getUnit())), true);
	}

	private void getHeaders(JetRptTableCell cell, float rate) {
		Vector children = cell.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject obj = (JetRptObject) children.elementAt(i);
			if (obj instanceof JetRptParagraph) {
				Vector paraChildren = getParagraphTemplates((JetRptParagraph) obj);
				for (int j = 0; j < paraChildren.size(); j++) {
					if (paraChildren.elementAt(j) instanceof JetRptField) {
						getHeight(cell, ((JetRptField) paraChildren.elementAt(j)), rate);
					}
				}
			}
			else if (obj instanceof JetRptField) {
				getHeight(cell, ((JetRptField) obj), rate);

			}
		}
	}

	/**
	 * Same as getHeaderInfos, applied to y and height.
	 */
	private void getHeight(JetRptTableCell cell, JRObjectTemplate obj, float rate) {
		setProperty(obj.y, String.valueOf((int) (rate * obj.y.getUnit())), true);
		if (obj.height.getUnit() <= 0)
			setProperty(obj.height, String.valueOf(cell.height.getUnit()), true);
		else
			setProperty(obj.height, String.valueOf((int) (rate * obj.height.getUnit())), true);

	}

	/**
	 * Sets the cell height to the sum of the rows it spans. When vertical is true, children are
	 * rescaled by the new to old height ratio, and the two helpers are used the opposite way round
	 * from getGroupType.
	 */
	private void getIExpression(JetRptNewTable table, JetRptTableCell cell, boolean vertical) {
		int y = cell.getYIndex();
		int height = cell.getRowNum();
		int newHeight = 0;
		for (int j = 0; j < height; j++) {
			newHeight += table.getRowHeight(j + y).getUnit();
		}
		int oldHeight = cell.height.getUnit();
		setProperty(cell.height, String.valueOf(newHeight), true);
		if (vertical) {
			float rate = 1F;
			if (oldHeight != 0)
				rate = (float) this.getId(newHeight, cell) / getId(oldHeight, cell);

			if (table.horizontal.get())
				getHeaderInfo(cell, rate);
			else
				getHeaders(cell, rate);
		}

	}

	// Size used for the height scaling rate; currently the value itself.
	private int getId(int oldHeight, JetRptTableCell cell) {
		return oldHeight;
	}

	// Size used for the width scaling rate; currently the value itself.
	private int getInLineHeaders(int oldHeight, JetRptTableCell cell) {
		return oldHeight;
	}

	/**
	 * @param table	table whose column will be moved.
	 * @param src	This column to be moved.
	 * @param offset	How many columns to be moved.
	 * @param moveToLeft	move to-left or to-right
	 *
	 * @return the table object
	 */
	@Override
	public JetRptNewTable moveColumn(JetRptNewTable table, int src, int offset, boolean moveToLeft) {
		JetRptObject srcColumnObj = table.getColumn(src);
		if (srcColumnObj == null)
		{
			JRLog.trace(6, "moveColumn...Wrong Coloumn Index" + src);
			return table;

		}
		if (!(srcColumnObj instanceof jet.report.table.JetRptTableColumn)) {
			JRLog.trace(6, "moveColumn...Not a TableColumn");
			return table;

		}

		jet.report.table.JetRptTableColumn column = (jet.report.table.JetRptTableColumn) srcColumnObj;
		JetRptTableGrid tableGrid = table.getTableGrid();
		final int srcIndex = table.getColumnIndex(column);
		final int count = table.getColumNum();

		// Moving left turns the offset negative. Example: src 3 moved 2 to the left gives dstIndex
		// 1.
		int direction = 1;
		if (moveToLeft) {
			direction = -1;
			offset = direction * offset;
		}
		final int firstValidIndex;
		final int lastValidIndex;
		final int tableColumnNum = tableGrid.getTableColumnNum();
		if (tableColumnNum > 0) {
			firstValidIndex = table.getColumnIndex(tableGrid.getTableColumn(0));
			lastValidIndex = table.getColumnIndex(tableGrid.getTableColumn(tableColumnNum - 1));
		}
		else {
			firstValidIndex = -1;
			lastValidIndex = -1;
		}
		final int dstIndex = srcIndex + offset;
		// The destination must lie between the grid's first and last table column. Otherwise the
		// table is returned unchanged.
		if (dstIndex < firstValidIndex || dstIndex > lastValidIndex) {
			//invalid offset
			return table;
		}
		JetRptObject movePositionColumnObj = table.getColumn(dstIndex);
		JetRptTableColGroup colGroup = tableGrid.getTableColGroup();
		if (column.equals(movePositionColumnObj)) {
			return table;
		}
		int movePosition = table.getColumnIndex(movePositionColumnObj);

		Vector groupChildren = this.getGroupLevel(column);
		// Left: dst, Right: dst+1
		int Indent = -1;
		if (moveToLeft) {
			Indent = movePosition;
		}
		else {
			Indent = movePosition + 1;

		}

		// There is no column after the last one, so the destination column is used instead.
		if (Indent == count) {
			getTableCells(movePositionColumnObj);
		}
		else {
			JetRptObject movePositionIndentObj = table.getColumn(Indent);
			getTableCells(movePositionIndentObj);
		}

		// The source column must hold at least one cell, because element 0 is read without a
		// check.
		JetRptTableCell firstChildObj = (JetRptTableCell) groupChildren.elementAt(0);
		Vector IndentWidth = getIndentSize(table, firstChildObj);
		Vector IndentPosition = getIndentX(table, firstChildObj, src, dstIndex);

		//Verify Children's Information

		if (!getIndexInChildren(IndentWidth, IndentPosition))
			return table;

		// Nothing is changed before the checks above pass, so a refused move leaves the table as
		// it was.
		moveInlinePanelRefColumn(table, src, movePosition);

		basicComponentLogic.add(colGroup, basicComponentLogic.remove(column), movePosition, false);

		Tabular tabular = table.getTabular();
		if (tabular != null) {
			IntVector copyGroup = new IntVector();
			IntVector moveGroup = new IntVector();
			for (int i = 0; i < IndentWidth.size(); i++) {
				copyGroup.addElement(((JetRptTableCell) IndentWidth.elementAt(i)).getId());
			}
			for (int i = 0; i < IndentPosition.size(); i++) {
				moveGroup.addElement(((JetRptTableCell) IndentPosition.elementAt(i)).getId());
			}
			// Cells are rebuilt from the updated Tabular with no child reordering.
			tabular.moveColumnGroup(copyGroup, moveGroup);
			getGroupNameRowLocation(table, null);
		}

		return table;
	}

	/**
	 * Collects the cells of each column spanned by childCell that span no more columns than
	 * childCell. Example: xIndex 2 and colNum 2 scan columns 2 and 3.
	 */
	private Vector getIndentSize(JetRptNewTable table, JetRptTableCell childCell) {
		Vector wid = new Vector();
		int width = childCell.getColNum();
		int index = childCell.getXIndex();
		int re = index + childCell.getColNum() - 1;
		for (int i = index; i <= re; i++) {
			Vector cellse = getGroupLevel(table.getTableColumn(i));
			for (int j = 0; j < cellse.size(); j++) {
				Object obj = cellse.elementAt(j);
				if (((JetRptTableCell) obj).getColNum() <= width)
					wid.add(obj);
			}

		}
		return wid;
	}

	/**
	 * Collects the cells lying wholly between the moved block and the destination, each listed
	 * once. Moving left with curent 5 and moved 2 gives start 4; the swap then yields start 2, end
	 * 4. Moving right with curent 1, width 1 and moved 3 scans columns 2..3.
	 */
	private Vector getIndentX(JetRptNewTable table, JetRptTableCell childCell, int curent, int moved) {
		Vector po = new Vector();
		int start = 0;
		int end = 0;
		int width = childCell.getColNum();
		if (curent > moved)
			start = curent - 1;
		else
			start = curent + width;
		if (start > moved) {
			int tem = moved;
			moved = start;
			start = tem;
		}
		end = moved;
		for (int i = start; i <= end; i++) {
			Vector cellse = getGroupLevel(table.getTableColumn(i));
			for (int j = 0; j < cellse.size(); j++) {
				Object obj = cellse.elementAt(j);
				if (!po.contains(obj))
					if (((JetRptTableCell) obj).getXIndex() >= start && ((JetRptTableCell) obj).getXIndex() + ((JetRptTableCell) obj).getColNum() <= end + 1)
						po.addElement(cellse.elementAt(j));
			}

		}
		return po;
	}

	/**
	 * Both cell sets must cover the same number of rows with the same row keys. Within each set,
	 * every row must add up to the same total of spanned columns. If not, the move is refused.
	 */
	private boolean getIndexInChildren(Vector cur, Vector move) {
		IntKeyHashtable curInfo = getInlinePanels(cur);
		IntKeyHashtable moveInfo = getInlinePanels(move);
		if (curInfo.size() != moveInfo.size())
			return false;
		if (!getInspValue(curInfo) || !getInspValue(moveInfo))
			return false;

		IntVector headers = curInfo.keys();
		for (int i = 0; i < headers.size(); i++) {
			if (moveInfo.get(headers.elementAt(i)) == null)
				return false;
		}
		return true;

	}

	/**
	 * Maps each cell's row index to the total colNum of that set's cells in that row. Example: two
	 * cells in row 0 spanning 1 and 2 columns give 0 -> 3.
	 */
	private IntKeyHashtable getInlinePanels(Vector curObj) {
		IntKeyHashtable comparable = new IntKeyHashtable();
		for (int j = 0; j < curObj.size(); j++) {
			JetRptTableCell cell = (JetRptTableCell) curObj.elementAt(j);
			int rrow = cell.getYIndex();
			Integer lowEst = (Integer) comparable.get(rrow);
			if (lowEst == null)
				comparable.put(rrow, new Integer(cell.getColNum()));
			else {
				int count = lowEst.intValue();
				int s = count + cell.getColNum();
				comparable.put(rrow, new Integer(s));
			}
		}
		return comparable;
	}

	/**
	 * True when every value in the map is equal; an empty map also gives true.
	 */
	private boolean getInspValue(IntKeyHashtable hash) {
		IntVector curKey = hash.keys();
		int cure = 0;
		for (int i = 0; i < curKey.size(); i++) {
			int col = ( (Integer) hash.get(curKey.elementAt(i))).intValue();
			if (i == 0)
				cure = col;
			if (col != cure)
				return false;
		}
		return true;
	}

	/**
	 * @param table	table whose columns will be exchanged.
	 * @param col1	This column will be exchanged with col2.
	 * @param col2	This column will be exchanged with col1.
	 * @return the table object
	 */
	@Override
	public JetRptNewTable pivotColumn(JetRptNewTable table, int col1, int col2) {
		if (col1 == col2)
			return table;
		JetRptTableGrid tableGrid = table.getTableGrid();

		JetRptObject ccol1 = table.getColumn(col1);
		if (!(ccol1 instanceof JetRptTableColumn))
			return table;

		JetRptTableColumn jc1 = (JetRptTableColumn) ccol1;
		JetRptObject ccol2 = table.getColumn(col2);
		if (!(ccol2 instanceof JetRptTableColumn))
			return table;

		JetRptTableColumn jc2 = (JetRptTableColumn) ccol2;

		Vector groupChildren = this.getGroupLevel(jc1);
		Vector moveToChildren = this.getGroupLevel(jc2);

		// Both columns must hold cells that pass the getJetRptFlyFormulaList check; otherwise
		// nothing is swapped.
		if (groupChildren.size() < 1 || !getJetRptFlyFormulaList(groupChildren, table.getRowNum()))
			return table;
		else if (moveToChildren.size() < 1 || !getJetRptFlyFormulaList(moveToChildren, table.getRowNum()))
			return table;
		int count = col1;
		int newPosition = col2;

		// column following the lower of the two positions

		JetRptObject CopyPanels = null;
		if (col1 > col2)
			CopyPanels = table.getColumn(newPosition + 1);
		else
			CopyPanels = table.getColumn(count + 1);

		JetRptTableColGroup colGroup = tableGrid.getTableColGroup();
		// Both positions are read before either removal. Example: a b jc1 c d jc2 e gives
		// position1 2 and position2 5; removing jc2 and inserting it at 2, then removing jc1 and
		// inserting it at 5, gives a b jc2 c d jc1 e. The reverse case also comes out as a clean
		// swap.
		int position1 = colGroup.getColIndex(jc1);
		int position2 = colGroup.getColIndex(jc2);
		basicComponentLogic.add(colGroup, basicComponentLogic.remove(jc2), position1, false);
		basicComponentLogic.add(colGroup, basicComponentLogic.remove(jc1), position2, false);

		swapInlinePanelRefColumns(table, col1, col2);

		Tabular tabular = table.getTabular();
		if (tabular != null) {
			IntVector source = new IntVector();
			IntVector destSource = new IntVector();
			IntVector copy = new IntVector();
			for (int i = 0; i < groupChildren.size(); i++) {
				source.addElement(((JetRptTableCell) groupChildren.elementAt(i)).getId());
			}
			for (int i = 0; i < moveToChildren.size(); i++) {
				destSource.addElement(((JetRptTableCell) moveToChildren.elementAt(i)).getId());
			}
			// CopyPanels was fetched before the swap, so these ids come from the column that
			// followed the lower position before the two columns changed places.
			Vector copyCells = getTableCells(CopyPanels);
			for (int i = 0; i < copyCells.size(); i++) {
				copy.addElement(((JetRptTableCell) copyCells.elementAt(i)).getId());
			}

			// The order of the two group moves depends on which column was further right.
			if (count > newPosition) {
				tabular.moveColumnGroup(destSource, source);
				tabular.moveColumnGroup(source, copy);
			}
			else {
				tabular.moveColumnGroup(source, destSource);
				tabular.moveColumnGroup(destSource, copy);
			}
			getGroupNameRowLocation(table, null);
		}
		return table;

	}

//-------------------------------------------------------------------------------------


	/**
	 * Get the number of columns.
	 * @param table 		The table object.
	 * @return the number of columns.
	 */
	@Override
	public int getColumnNum(JetRptNewTable table) {
		return table.getColumNum();
	}

	/**
	 * Get the number of rows.
	 * @param table 		The table object.
	 * @return the number of rows
	 */
	@Override
	public int getRowNum(JetRptNewTable table) {
		return table.getRowNum();
	}

	/**
	 * Get the width of a column.
	 * @param table		table object
	 * @param columnIndex	column index
	 * @return The width of the specified column.
	 */
	@Override
	public int getColumnWidth(JetRptNewTable table, int columnIndex) {
		return table.getColumWidth(columnIndex).getUnit();
	}

	/**
	 * Set the width of a column.
	 * @param table		table object
	 * @param columnIndex	column index
	 * @param newWidth	New width of the column
	 * @return the table object.
	 */
	@Override
	public JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int newWidth) {
		return setColumnWidth(table, columnIndex, newWidth, false);
	}

	/**
	 * Set the width of a column.
	 * @param table		table object
	 * @param columnIndex	column index
	 * @param newWidth 	New width of the column
	 * @param isLogical	whether the children of the affected cells are rescaled too
	 * @return the table object.
	 */
	@Override
	public JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int newWidth, boolean isLogical) {

		// An unknown column index is logged and the table is returned unchanged. Otherwise each
		// affected cell is resized, children are rescaled only when isLogical is true, and the
		// table width is recomputed.
		JetRptTableColumn tableColumn = table.getTableColumn(columnIndex);
		if (tableColumn == null) {
			JRLog.trace(3, 3215013,
						new Object[] {
						"Set column width: ", " table=" + table.getInstName(),
						" colIndex=" + columnIndex, " width=" + newWidth,
						" include children =" + isLogical});
			return table;
		}

		setProperty(tableColumn.colWidth, String.valueOf(newWidth), true);

		Vector cells = getGroupNameContainer(tableColumn);
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			getGroupType(table, cell, isLogical);
		}
		getInvisible(table, true);
		return table;
	}

	/**
	 * Like setColumnWidth, except that children are always rescaled and the table width is left as
	 * it is.
	 */
	private JetRptNewTable getInstName(JetRptNewTable table, int columnIndex, int newWidth) {
		JetRptTableColumn tableColumn = table.getTableColumn(columnIndex);
		if (tableColumn == null) {
			JRLog.trace(3, 3215013,
						new Object[] {
						"Adjust column width: ", " table=" + table.getInstName(), " colIndex=" + columnIndex, " width=" + newWidth});
			return table;
		}

		setProperty(tableColumn.colWidth, String.valueOf(newWidth), true);

		Vector groupLevel = this.getGroupLevel(tableColumn);
		for (int i = 0; i < groupLevel.size(); i++) {

			JetRptTableCell rptTableCell = (JetRptTableCell) groupLevel.elementAt(i);

			// If a column width changes, inlines and children and column width
			// need to be reset
			getGroupType(table, rptTableCell, true);
		}
		return table;
	}

	/**
	 * Return the table Row height
	 * @param table		table object
	 * @param rowIndex	row index
	 * @return row height
	 */
	@Override
	public int getTableRowHeight(JetRptNewTable table, int rowIndex) {
		// rowIndex must be within the row vector, or elementAt throws.
		final JetRptTableRowObject rowObj = (JetRptTableRowObject) getGridHeight(table).elementAt(rowIndex);
		return rowObj.height.getUnit();
	}

	/**
	 * Table height is the sum of row heights plus two border widths. Horizontal tables use sides 2
	 * and 3, the others 0 and 1. Example: rows of 20 and 30 with borders of 1 give 52.
	 */
	private void getInstNameDirectly(JetRptNewTable table, boolean isLogical) {

		//Get height

		int rowNum = table.getRowNum();
		int height = 0;
		for (int i = 0; i < rowNum; i++) {
			height += table.getRowHeight(i).getUnit();
		}

		if (table.horizontal.booleanValue()) {
			int leftPaddings = this.getTableBorderWidth(table, 2);
			int rightPaddings = this.getTableBorderWidth(table, 3);
			height += leftPaddings + rightPaddings;
		}
		else {
			int tops = this.getTableBorderWidth(table, 0);
			int bottoms = this.getTableBorderWidth(table, 1);
			height += tops + bottoms;
		}

		setProperty(table.height, String.valueOf(height), isLogical);

	}

	/**
	 * Table width is the sum of column widths plus two border widths, using the pairs opposite to
	 * the height calculation. Example: columns of 100 and 50 with borders of 2 give 154.
	 */
	private void getInvisible(JetRptNewTable table, boolean h) {

		//Get the width
		int columnNum = table.getColumNum();
		int width = 0;
		for (int i = 0; i < columnNum; i++) {
			width += table.getColumWidth(i).getUnit();
		}

		if (table.horizontal.booleanValue()) {
			int tops = this.getTableBorderWidth(table, 0);
			int bottoms = this.getTableBorderWidth(table, 1);
			width = width + tops + bottoms;
		}
		else {
			int tops = this.getTableBorderWidth(table, 2);
			int bottoms = this.getTableBorderWidth(table, 3);
			width = width + tops + bottoms;
		}

		setProperty(table.width, String.valueOf(width), h);
	}

    /**
     * Checks that the cells' row spans add up to rowNum and that every starting row has the same
     * total width. For example, cells (y=0, 1 row, 2 cols), (y=0, 1 row, 1 col) and (y=1, 1 row, 3
     * cols) give a row total of 3 and widths {0:3, 1:3}, so the result is true only for rowNum 3.
     */
    private boolean getJetRptFlyFormulaList(Vector cells, int rowNum) {
        IntKeyHashtable table = new IntKeyHashtable();
        Integer col;
        JetRptTableCell cell;
        int colNum = 0, rowNumber = 0;
        for (int i = 0; i < cells.size(); i++) {
            cell = (JetRptTableCell) cells.elementAt(i);
            int y = cell.getYIndex();
            rowNumber += cell.getRowNum();
            col = (Integer) table.get(y);
            if (col == null)
                table.put(y, new Integer(cell.getColNum()));
            else {
                colNum = col.intValue() + cell.getColNum();
                table.put(y, new Integer(colNum));
            }
        }
        // The row total adds the span of every cell, not of distinct rows, so two cells starting
        // on the same row count twice.
        if (rowNumber != rowNum)
            return false;
        IntVector keys = table.keys();
        colNum = 0;
        // With no cells there are no keys and the width check passes, so the result depends only
        // on rowNum being 0.
        if (keys.size() > 0)
            colNum = ((Integer) table.get(keys.elementAt(0))).intValue();
        int expectedColNum = colNum;
        for (int i = 1; i < keys.size(); i++) {
            if (((Integer) table.get(keys.elementAt(i))).intValue() != expectedColNum)
                return false;
        }
        return true;
    }

    public boolean isHiddenColumn(JetRptNewTable theTable, int index) {
        JetRptTableColumn col = theTable.getTableGrid().getTableColumn(index);
        return col.isInvisible();
    }

    /**
     * An index with no grid column is only traced and nothing changes.
     */
    public void hideColumn(JetRptNewTable table, int index) {
        JetRptTableColumn temp;
        temp = table.getTableGrid().getTableColumn(index);
        if (temp == null)
            JRLog.trace(6, "hideColumn...Wrong Coloumn Index" + index);
        else
            setProperty(temp.getInvisible(), "true", true);
    }

    public void showColumn(JetRptNewTable table, int index) {
        JetRptTableColumn temp;
        temp = table.getTableGrid().getTableColumn(index);
        if (temp == null)
            JRLog.trace(6, "showColumn...Wrong Coloumn Index" + index);
        else
            setProperty(temp.getInvisible(), "false", true);
    }

    /**
     * Columns are looked up on the table, not the grid. Each bad index is traced with its position
     * and skipped, and the rest are still hidden.
     */
    public void hideColumns(JetRptNewTable table, int indexes[]) {
        JetRptTableColumn temp;
        for (int i = 0; i < indexes.length; i++) {
            temp = table.getTableColumn(indexes[i]);
            if (temp == null)
                JRLog.trace(6, "hideColumns...Wrong Coloumn Index at " + i + ":" + indexes[i]);
            else
                setProperty(temp.getInvisible(), "true", true);
        }

    }

    /**
     * Bad indexes are traced and skipped just as in hideColumns.
     */
    public void showColumns(JetRptNewTable table, int indexes[]) {
        JetRptTableColumn temp;
        for (int i = 0; i < indexes.length; i++) {
            temp = table.getTableColumn(indexes[i]);
            if (temp == null)
                JRLog.trace(6, "showColumns...Wrong Coloumn Index at " + i + ":" + indexes[i]);
            else
                setProperty(temp.getInvisible(), "false", true);
        }

    }

    /**
     * Returns -1 for an empty vector. The first cell decides which table is merged.
     */
    public int merge(Vector cells) {
        if (cells.size() < 1)
            return -1;
        JetRptTableCell temp;
        temp = (JetRptTableCell) cells.elementAt(0);
        JetRptNewTable table = getTable(temp);
        JetRptObject parent = (JetRptObject) temp.getParent();
        IntVector intVector = new IntVector();
        int minx = -1;
        for (int i = cells.size() - 1; i > -1; i--) {
            temp = (JetRptTableCell) cells.elementAt(i);
            int xIndex = temp.getXIndex();
            for (int j = xIndex, n = xIndex + temp.getColNum(); j < n; j++)
                if (!intVector.contains(j)) {
                    if (minx < 0 || minx > j)
                        minx = j;
                    intVector.addElement(j);
                }
        }
        // The result is the tabular merge index, or -1 when the table has no tabular model.
        return getJetRptFlyMeasureList(table, cells);
    }

    /**
     * Returns -1 when the table has no tabular model, and nothing is changed then. Otherwise the
     * children of all cells, in cell order, are mapped to the index returned by the merge for
     * getGroupNameRowLocation.
     */
    private int getJetRptFlyMeasureList(JetRptNewTable table, Vector cells) {
        int index = -1;
        if (cells.size() < 1)
            return -1;
        Tabular tabular = table.getTabular();
        if (tabular != null) {
            IntVector intVector = new IntVector();
            Vector clonedCells = new Vector();
            for (int i = 0; i < cells.size(); i++) {
                JetRptTableCell temp = (JetRptTableCell) cells.elementAt(i);
                intVector.addElement(temp.getId());
                clonedCells.addAll(temp.getChildren());
            }
            index = tabular.merge(intVector, false);
            IntKeyHashtable result = new IntKeyHashtable();
            result.put(index, clonedCells);
            getGroupNameRowLocation(table, result);
        }
        return index;
    }

    /**
     * getLeftBorder returns null for a cell covering one grid cell or a table without a tabular
     * model. In that case no cell is processed.
     */
    public JetRptNewTable unMerge(JetRptTableCell cell) {
        JetRptNewTable table = getTable(cell);
        int[] newCells = getLeftBorder(table, cell);

        // The map is built from the original cell after the split and is shared by every new cell.
        Hashtable choiceMap = doseCreateWithGroupName(cell);

        JetRptTableCell temp;
        // a cell that is not merged yields no split cells
        for (int i = 0; newCells != null && i < newCells.length; i++) {
            // The split may return the original id among the new ones, and that cell is not
            // reprocessed.
            if (newCells[i] == cell.getId())
                continue;
            temp = table.getTableCell(newCells[i]);
            getParagraphLogic(temp, choiceMap);
        }

        return table;
    }

    /**
     * Splits by the cell's full row and column span. Group name row locations are recomputed with
     * a null map afterwards.
     */
    private int[] getLeftBorder(JetRptNewTable table, JetRptTableCell cell) {
        if (cell.getGridCellNum() <= 1)
            return null;
        int[] results = null;
        Tabular tabular = table.getTabular();
        if (tabular != null) {
            results = tabular.split(cell.getId(), cell.getRowNum(), cell.getColNum());
            getGroupNameRowLocation(table, null);
        }
        return results;
    }

    public JetRptNewTable drillTo(JetRptTableGroup tableGroup, String groupBy, String blColumnName) {
        if (tableGroup != null) {
            tableGroup.nameToProperty("GroupBy").set(groupBy);
            tableGroup.blColumnName.set(blColumnName);
        }

        JetRptSystemField groupDesc = getColDesc(tableGroup);
        DataSet dataSet = getUsedDataSet(getDataContainer(tableGroup, true));
        String ref = groupBy;
        // A non-empty blColumnName switches the format lookup to the data set's mapped reference
        // name.
        if (blColumnName != null && !blColumnName.equals("")) {
            ref = dataSet.getRefMappingName(blColumnName);
        }
        String format = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataSet, ref, null);
        // The format is applied only when the group has a description field.
        if (groupDesc != null) {
            groupDesc.format.set(format);
        }

        JetRptNewTable table = getTable(tableGroup);
        getMarks(table, tableGroup, dataSet);
        return table;
    }

    /**
     * Does nothing when the group has no group columns. Only the first text field in the header
     * cell above the first group column is relabeled, and nothing is relabeled if no cell covers
     * that position.
     */
    private void getMarks(JetRptNewTable table, JetRptTableGroup tableGroup, DataSet dataSet) {
        Vector tableGroupColumns = table.getTableGroupColumns(tableGroup);
        if (tableGroupColumns.size() <= 0)
            return;
        String groupBy = tableGroup.groupBy.get();
        String blColumnName = tableGroup.blColumnName.get();
        // 1 查找TableGroupColumn
        // 2 Colum有属性bindDataName
        // 3 TabHeader里Colum对应的单元格内有textField
        JetRptTableHeader tableHeader = table.getTableHeader();
        String bindDataName = groupBy;
        String text = groupBy;
        // For a nonzero resource type the columns bind to blColumnName. The label is the element's
        // display name, or empty when the element is not found.
        if (dataSet.getDataResourceType() != 0) {
            bindDataName = blColumnName;
            BLNode refDataElement = dataSet.getRefDataElement(blColumnName);
            text = (refDataElement == null) ? "" : refDataElement.getDisplayName();
        }
        for (JetRptTableColumn tableColumn : (Vector<JetRptTableColumn>) tableGroupColumns) {
            tableColumn.setBindDataName(bindDataName);
        }
        JetRptTableCell cell = getTableCell(table, table.getRowIndex(tableHeader),
                table.getColumnIndex((JetRptObject) tableGroupColumns.elementAt(0)));
        Vector vector = null;
        if (cell != null)
            vector = getObjectTemplate(cell);

        for (int index = 0; vector != null && index < vector.size(); index++) {
            Object item = vector.get(index);
            if (item instanceof JetRptTextField) {
                ((JetRptTextField) item).text.set(text);
                break;
            }
        }
    }

    /**
     * tableGroup must not be null. Only the first filter expression child is replaced. A null
     * expression just removes it.
     */
    public JetRptNewTable drilToByValueOnGroup(JetRptTableGroup tableGroup, String groupBy, String blColumnName,
            JetFilterExpression expression) {
        tableGroup.groupBy.set(groupBy);
        tableGroup.blColumnName.set(blColumnName);
        JetRptNewTable table = getTable(tableGroup);
        JetFilterExpression oldExpression = getMinX(table);
        if (oldExpression != null)
            table.remove(oldExpression);
        if (expression != null)
            table.add(expression);

        JetRptSystemField groupDesc = getColDesc(tableGroup);
        DataSet dataSet = getUsedDataSet(getDataContainer(tableGroup, true));
        String ref = groupBy;
        if (blColumnName != null && !blColumnName.equals("")) {
            ref = dataSet.getRefMappingName(blColumnName);
        }
        String format = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataSet, ref, null);
        if (groupDesc != null) {
            groupDesc.format.set(format);
        }
        getMarks(table, tableGroup, dataSet);
        return table;
    }

    /**
     * Returns the first filter expression among the direct children, or null.
     */
    private JetFilterExpression getMinX(JetRptDataContainer table) {
        Vector children = table.getChildren();
        JetRptObject child;
        for (int index = 0; index < children.size(); index++) {
            child = (JetRptObject) children.elementAt(index);
            if (child instanceof JetFilterExpression)
                return (JetFilterExpression) child;
        }
        return null;
    }

    public JetRptTableRowObject getTableRow(JetRptNewTable table, int rowIndex) {
        return table.getTableRowObj(rowIndex);
    }

    /**
     * Scans linearly and returns the first cell whose half-open span covers the position. A cell
     * at y=2 with 3 rows covers rows 2, 3 and 4. Returns null when no cell covers it.
     */
    public JetRptTableCell getTableCell(JetRptNewTable table, int rowIndex, int colIndex) {
        Vector cells = table.getTableCells().elements();
        int y, x, maxY, maxX;
        JetRptTableCell rt = null;
        for (int i = 0; i < cells.size(); i++) {
            rt = (JetRptTableCell) cells.elementAt(i);
            y = rt.getYIndex();
            maxY = y + rt.getRowNum();
            if (rowIndex >= y && rowIndex < maxY) {
                x = rt.getXIndex();
                maxX = x + rt.getColNum();
                if (colIndex >= x && colIndex < maxX)
                    return rt;
            }
        }
        return null;
    }

    /**
     * The group columns and filter are applied before the related data is captured. Header and
     * footer fields are added only after the children are processed.
     */
    public JetRptNewTable format(JetRptNewTable dataContainer, TableInfo source) {
        getTableGroupColumns(source, dataContainer);
        getOperatorByName(dataContainer, source);
        if (source.getFilter() != null)
            getOrderForString(dataContainer, source.getFilter());
        JetRptNewTable table = dataContainer;
        TableRelatedData data = getMinY(table, getUsedDataSet(dataContainer), source.getDataSet());
        // tableEnvFlag is true only when the environment value is 1.
        data.tableEnvFlag = source.getTableEnv() == 1;
        HeaderInfo headerInfo = source.getHeaderInfo();
        if (headerInfo != null)
            getOtherName(dataContainer, dataContainer.getTableHeader(), headerInfo);
        FooterInfo footerInfo = source.getFooterInfo();
        if (footerInfo != null)
            getParameterNameForSelectN(dataContainer, dataContainer.getTableFooter(), footerInfo);
        Vector children = source.getChildren();
        if (children != null) {
            Hashtable choiceMap = getProperties(dataContainer, source);
            getQueryName(data, dataContainer, dataContainer, children, choiceMap, getOnTheFlyFormulaMeasureLogic(source));
        }
        if (source.getAdvOption() != null)
            borderWidth(dataContainer, source.getAdvOption());
        if (source.getSortInfos() != null)
            setSortInfo(dataContainer, source.getSortInfos());
        getModeRendererLogic(data, source);
        getInstNameDirectly(dataContainer, true);
        getInvisible(dataContainer, true);
        return table;
    }

    /**
     * dataSet is the source's data set, while usedDataSet is read from the table.
     */
    private TableRelatedData getMinY(JetRptNewTable table, DataSet usedDataSet, DataSet dataSet) {
        TableRelatedData data = new TableRelatedData();
        data.table = table;
        data.report = JetRptReport.getReport(table);
        data.dataSet = dataSet;
        data.usedDataSet = getUsedDataSet(table);
        return data;
    }

    /**
     * Pairs header and footer children with infos by position, so the n-th header gets the n-th
     * HeaderInfo. Extra children keep their content and extra infos are ignored.
     */
    private void getModeRendererLogic(TableRelatedData data, TableInfo source) {
        JetRptNewTable table = data.table;
        Vector headers = source.getHeaderInfos();
        Vector footers = source.getFooterInfos();

        int headerIndex = 0;
        int footerIndex = 0;
        Vector objects = table.getChildren();
        for (int i = 0; i < objects.size(); i++) {
            Object obj = objects.elementAt(i);
            if (obj instanceof JetRptTableHeader) {
                if (headerIndex < headers.size()) {
                    HeaderInfo header = (HeaderInfo) headers.elementAt(headerIndex);
                    Vector children = header.getDisplayInfos();
                    addField(data, (JetRptTableHeader) obj, children);
                    headerIndex++;
                }
            } else if (obj instanceof JetRptTableFooter) {
                if (footerIndex < footers.size()) {
                    FooterInfo footer = (FooterInfo) footers.elementAt(footerIndex);
                    Vector children = footer.getDisplayInfos();
                    addField(data, (JetRptTableFooter) obj, children);
                    footerIndex++;
                }
            }
        }

    }

    /**
     * Uses the same positional pairing for a group's headers and footers.
     */
    private void getMore(TableRelatedData data, JetRptTableGroup tableGroup, GroupInfo source) {
        Vector headers = source.getHeaderInfos();
        Vector footers = source.getFooterInfos();

        int headerIndex = 0;
        int footerIndex = 0;
        Vector objects = tableGroup.getChildren();
        for (int i = 0; i < objects.size(); i++) {
            Object obj = objects.elementAt(i);
            if (obj instanceof JetRptTableGroupHeader) {
                if (headerIndex < headers.size()) {
                    HeaderInfo header = (HeaderInfo) headers.elementAt(headerIndex);
                    Vector children = header.getDisplayInfos();
                    addField(data, (JetRptTableGroupHeader) obj, children);
                    headerIndex++;
                }
            } else if (obj instanceof JetRptTableGroupFooter) {
                if (footerIndex < footers.size()) {
                    FooterInfo footer = (FooterInfo) footers.elementAt(footerIndex);
                    Vector children = footer.getDisplayInfos();
                    addField(data, (JetRptTableGroupFooter) obj, children);
                    footerIndex++;
                }
            }
        }

    }

    private class DefaultTableStatus {
        private boolean allDetailsHidden;
        private boolean groupColumnsVisible;
        private boolean groupPanelHidden;
        private boolean detailsHidden;
        private Vector sortInfos;
		private Vector detailColumns = new Vector();
		private Vector groupColumns = new Vector();
        private JetRptTableDetail firstVisibleDetail;

        private DefaultTableStatus() {
            allDetailsHidden = true;
            groupColumnsVisible = true;
            groupPanelHidden = true;
            detailsHidden = true;
            sortInfos = new Vector();
            detailColumns = new Vector();
            groupColumns = new Vector();
            firstVisibleDetail = null;
        }
        private boolean showHeader = true;
        private boolean createGroupColumn = true;
        private boolean combineGroupHeader = true;
        private boolean showFooter = true;
        private Vector headers = new Vector();
        private Vector details = new Vector();
        private Vector footers = new Vector();
        private JetRptTableDetail detail = null;
		private boolean lastInvisible = true;
		private boolean rowFlag = true;
		private boolean combined = true;
		private Vector detailRows = new Vector();
    }

    /**
     * Hidden state is derived from the table each time. detailsHidden is false only when some
     * detail row is visible, and that row becomes firstVisibleDetail.
     */
    private DefaultTableStatus getName(JetRptNewTable table) {
        DefaultTableStatus status = new DefaultTableStatus();
        boolean allDetailsHidden = true;
        boolean detailsHidden = true;
        Vector details = getSortInfos(table.getAllRows());
        Vector columns = table.getTableDetailColumns();
        status.sortInfos = details;
        status.detailColumns = columns;
        int i = 0;
        for (i = 0; i < details.size(); i++) {
            JetRptTableDetail temp = (JetRptTableDetail) details.elementAt(i);
            if (!temp.invisible.get()) {
                allDetailsHidden = false;
                detailsHidden = false;
                status.firstVisibleDetail = temp;
                break;
            }
        }
        // The columns are checked only when the row loop ran to the end without a break. Then a
        // visible detail column alone clears allDetailsHidden.
        if (i == details.size())
            for (int j = 0; j < columns.size(); j++) {
                JetRptTableDetailColumn col = (JetRptTableDetailColumn) columns.elementAt(j);
                if (!col.isInvisible()) {
                    allDetailsHidden = false;
                    break;
                }
            }
        boolean groupColumnsVisible = true;
        // This overrides the true default in DefaultTableStatus. The panel check runs only when no
        // group column is invisible.
        boolean groupPanelHidden = false;
        Vector tableGroupColumns = table.getTableGroupColumns();
        for (i = 0; i < tableGroupColumns.size(); i++) {
            JetRptTableGroupColumn col = (JetRptTableGroupColumn) tableGroupColumns.elementAt(i);
            if (col.isInvisible()) {
                groupColumnsVisible = false;
                break;
            }
        }
        status.groupColumns = tableGroupColumns;
        if (groupColumnsVisible) {
            Vector groupPanels = table.getGroupPanels();
            if (getNameByID(groupPanels, detailsHidden, allDetailsHidden))
                groupPanelHidden = true;
        }
        status.allDetailsHidden = allDetailsHidden;
        status.groupColumnsVisible = groupColumnsVisible;
        status.groupPanelHidden = groupPanelHidden;
        status.detailsHidden = detailsHidden;
        return status;
    }

    /**
     * Returns true when the groups form one of two header/footer visibility patterns. Any group
     * without exactly one header and one footer returns false at once. With no groups it returns
     * true unless details are visible while all details count as hidden.
     */
    private boolean getNameByID(Vector groups, boolean detailsHidden, boolean allDetailsHidden) {
        boolean hiddenDetailPattern = true;
        boolean footerOnlyPattern = true;
        if (!detailsHidden)
            hiddenDetailPattern = false;
        if (allDetailsHidden)
            footerOnlyPattern = false;
        int i = 0;
        // The loop stops early once both patterns have failed.
        while ((hiddenDetailPattern || footerOnlyPattern) && i < groups.size()) {
            JetRptTableGroup group = (JetRptTableGroup) groups.elementAt(i);
            Vector tableGroupHeaders = getRowNum(group);
            if (tableGroupHeaders.size() != 1)
                return false;
            Vector tableGroupFooters = getSelectN(group);
            if (tableGroupFooters.size() != 1)
                return false;
            JetRptTableGroupHeader header = (JetRptTableGroupHeader) tableGroupHeaders.elementAt(0);
            JetRptTableGroupFooter footer = (JetRptTableGroupFooter) tableGroupFooters.elementAt(0);
            // This pattern is tested only while details are hidden. Every group but the last needs
            // a hidden header and a visible footer. The last group needs a visible header and a
            // hidden footer.
            if (hiddenDetailPattern && detailsHidden)
                if (i == groups.size() - 1) {
                    if (header.invisible.get())
                        hiddenDetailPattern = false;
                    else if (!footer.invisible.get())
                        hiddenDetailPattern = false;
                } else if (!header.invisible.get())
                    hiddenDetailPattern = false;
                else if (footer.invisible.get())
                    hiddenDetailPattern = false;
            // This pattern is tested only while some detail content shows. Every group needs a
            // hidden header and a visible footer.
            if (footerOnlyPattern && !allDetailsHidden)
                if (!header.invisible.get())
                    footerOnlyPattern = false;
                else if (footer.invisible.get())
                    footerOnlyPattern = false;
            i++;
        }
        if (hiddenDetailPattern || footerOnlyPattern)
            return true;
        return false;
    }


    /**
     * Builds one field per summary column, keyed by that column's table index, then expands every
     * object template with that map. A later column with the same index replaces the earlier
     * field.
     */
    private Vector getObject(TableRelatedData data, Vector objects) {
        JetRptReport report = data.report;
        Vector columns = data.table.getTableSummaryColumns();
        DataSet dataSet = data.dataSet;
        Hashtable choiceMap = new Hashtable();
        String bindDataName = "";
        String bLName = "";
        String dataName = "";
        String aggFunction = bindDataName;
        for (int i = 0; i < columns.size(); i++) {
            JetRptTableSummaryColumn temp = (JetRptTableSummaryColumn) columns.elementAt(i);
            // For resource type 0, only columns bound to a JetUSummary that uses a dynamic summary
            // get a field. bLName then stays empty.
            if (dataSet.getDataResourceType() == 0) {
                bindDataName = temp.getBindDataName();
                dataName = bindDataName;
                String columnName = bindDataName;
                Object obj = dataSet.getResourceByName(bindDataName);
                if (!(obj instanceof JetUSummary && ReportTools.isUseDynamicSummary((JetUSummary) obj)))
                    continue;
            } else {
                // For any other type every column gets a field and bindDataName stays empty.
                // aggFunction starts empty and keeps its last assigned value across columns.
                bLName = temp.getBindDataName();
                dataName = bLName;
                String columnName = dataName;
                BLNode element = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataSet.getCurrentUniverse(),
                        report, dataSet.getDataSourceName(),
                        dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(),
                        columnName);
                if (element.getElementType() == 5 || element.getElementType() == 5)
                    aggFunction = ((MeasureInfo) element).getAggFunction();
            }
            JetRptField field = null;
            DisplayFieldInfo displayInfo = new DisplayFieldInfo(bLName, bindDataName, "", null);
            displayInfo.setFieldType(10);
            field = createField(displayInfo);
            JetUResourceEntity resource = ObjectLogicFactory.getDataSetLogic().getResourceEntity(dataSet.getCurrentUniverse(),
                    report, dataSet.getDataSourceName(),
                    dataSet.getQueryName(), dataSet.getBlName(), dataSet.getDataResourceType(),
                    dataName, dataSet.getDataResourceType() != 0);
            ObjectLogicFactory.getDataSetLogic().setFieldPropertiesWithDataType(resource, aggFunction, field);
            choiceMap.put(data.table.getColumnIndex(temp), field);
        }
        Vector allRows = data.table.getAllRows();
        Vector processedObjects = new Vector();
        for (int i = 0; i < objects.size(); i++)
            processedObjects.addAll(getObjectTemplate((JetRptObject) objects.elementAt(i), choiceMap, allRows));
        return processedObjects;
    }

	/**
	 * The running indent plus whether it has been pinned to the table edge.
	 */
	private class IndentInfo {
		private int indent = 0;
		private boolean placed = false;
	}

	private Vector getObjectTemplate(JetRptObject table, Hashtable tmplates, Vector rowInfo) {
		if ((table instanceof JetRptNewTable) || (table instanceof JetRptTableGroup)) {
			Vector children = table.getChildren();
			Vector headerChild = new Vector();
			Vector bottomChild = new Vector();
			Vector tmpBottomChild = new Vector();//不可见的组尾
			// Children are scanned from last to first, so each list holds its rows in reverse
			// child order. Invisible group headers are dropped entirely.
			for (int i = children.size() - 1; i >= 0; i--) {
				Object o = children.elementAt(i);
				if (o instanceof JetRptTableFooter) {
					bottomChild.add((JetRptTableRowObject) o);
				}
				else if (o instanceof JetRptTableGroupFooter) {
					if (!((JetRptTableRowObject) o).invisible.get())
						bottomChild.add((JetRptTableRowObject) o);
					else
						tmpBottomChild.add((JetRptTableRowObject) o);
				}
				else if (o instanceof JetRptTableGroupHeader) {
					if (!((JetRptTableRowObject) o).invisible.get())
						headerChild.add((JetRptTableRowObject) o);
				}
			}
			// Visible footers are preferred, then visible group headers, and invisible group
			// footers only when neither exists.
			if (bottomChild.size() == 0) {
				if (headerChild.size() != 0)
					bottomChild = headerChild;
				else
					bottomChild = tmpBottomChild;
			}

			Vector encapRet = new Vector();
			if (bottomChild.size() > 0) {
				JetRptNewTable jtable = getTable(table);
				Enumeration groupID = tmplates.keys();
				while (groupID.hasMoreElements()) {
					// The keys must be Integers; get with the int key relies on autoboxing to find
					// them. Hashtable gives no key order.
					int key = ((Integer) groupID.nextElement()).intValue();
					JetObject groupTmplate = (JetObject) tmplates.get(key);
					for (int i = 0; i < bottomChild.size(); i++) {
						int footerIndex = rowInfo.indexOf((JetRptTableRowObject) bottomChild.elementAt(i));
						JetObject container = addChild(jtable, footerIndex, key, groupTmplate);
						encapRet.add(container);
						// Each bottom row needs its own template, so a deep copy is made after
						// every use. The first row gets the original template object.
						groupTmplate = groupTmplate.deepDupWithName();
					}
				}
			}
			return encapRet;
		}
		else {
			// Objects other than tables and groups give null, whereas a table or group with no
			// bottom rows gives an empty vector.
			return null;
		}
	}

	/**
	 * 格式化组
	 */
	@Override
	public JetRptNewTable formatGroup(JetRptNewTable table, TableInfo tableInfo) {
		// Groups are looked up by instance name before any change is made to the table.
		Hashtable tobeProcessed = getProperties(table, tableInfo);

		DataSet requiredDataSet = getUsedDataSet(table);
		DataSet dataSet = tableInfo.getDataSet();
		TableRelatedData mayNeedProcessedData = getMinY(table, requiredDataSet, dataSet);
		// tableEnv is true only when getTableEnv returns exactly 1.
		mayNeedProcessedData.tableEnv = tableInfo.getTableEnv() == 1;
		getRelatedTableCells(mayNeedProcessedData, table, table, tableInfo.getChildren(), tobeProcessed);

		getInstNameDirectly(table, true);
		getInvisible(table, true);
		return table;
	}

	/**
	 * 按 TableInfo 中的组信息计算各组的缩进属性
	 */
	@Override
	public Hashtable getIndentSize(JetRptNewTable table, TableInfo tableInfo) {
		Hashtable hashtable = new Hashtable();
		// Horizontal tables indent along Y using getObjsInCell, while vertical tables indent along
		// X using getObjectType. In both branches indent and placed carry from one group to the
		// next.
		if (table.horizontal.get()) {//按照水平方向来确定

			int width = table.width.getUnit();
			Vector groupPanels = table.getGroupPanels();
			Vector group_Infos = tableInfo.getGroupInfos();//得到本层的Group
			JetRptTableGroup groupPanel;
			GroupInfo groupInfo;
			IndentInfo indentInfo = new IndentInfo();
			for (int i = 0; i < groupPanels.size(); i++) {
				groupPanel = (JetRptTableGroup) groupPanels.get(i);
				// GroupInfos are paired with group panels by position, so there must be at least
				// as many GroupInfos as panels.
				groupInfo = (GroupInfo) group_Infos.get(i);
				int gap = groupInfo.getIndentSize();
				if (!groupInfo.isIndentGroupName()) {
					// This equals the default column height that getObjsInCell uses when a group
					// has no column.
					gap = 1037;
				}
				indentInfo = getObjsInCell(groupPanel, indentInfo.indent, gap, indentInfo.placed, width, hashtable);
			}
		}
		else {
			int width = table.width.getUnit();
			Vector groupPanels = table.getGroupPanels();//得到本层的GroupPanel

			Vector group_Infos = tableInfo.getGroupInfos();
			JetRptTableGroup groupPanel;
			GroupInfo groupInfo;
			IndentInfo indentInfo = new IndentInfo();
			for (int i = 0; i < groupPanels.size(); i++) {
				groupPanel = (JetRptTableGroup) groupPanels.get(i);
				groupInfo = (GroupInfo) group_Infos.get(i);
				int gap = groupInfo.getIndentSize();
				if (!groupInfo.isIndentGroupName()) {
					// This equals the default column width that getObjectType uses when a group
					// has no column.
					gap = 6000;
				}
				indentInfo = getObjectType(groupPanel, indentInfo.indent, gap, indentInfo.placed, width, hashtable);
			}
		}
		return hashtable;
	}

	/**
	 * 以给定的缩进量计算各组的缩进属性
	 */
	@Override
	public Hashtable getIndentSize(JetRptNewTable table, int width) {
		Hashtable hashtable = new Hashtable();
		if (table.horizontal.get()) {
			int oldWidth = table.width.getUnit();
			Vector groupPanels = table.getGroupPanels();
			IndentInfo indentInfo = new IndentInfo();
			int groupIndentWidth = 0;
			for (int i = 0; i < groupPanels.size(); i++) {
				// With a step of 0 and a start of 0, the clamp can only yield 0, so every moved
				// group gets indent 0. The width argument is not used here.
				indentInfo = getObjsInCell((JetRptTableGroup) groupPanels.get(i), indentInfo.indent, groupIndentWidth, indentInfo.placed, oldWidth, hashtable);
			}
		}
		else {
			int oldWidth = table.width.getUnit();
			Vector groupPanels = table.getGroupPanels();
			IndentInfo indentInfo = new IndentInfo();
			for (int i = 0; i < groupPanels.size(); i++) {
				indentInfo = getObjectType((JetRptTableGroup) groupPanels.get(i), indentInfo.indent, width, indentInfo.placed, oldWidth, hashtable);
			}
		}
		return hashtable;
	}

	/**
	 * 在上面的getIndentSize中用到，计算组的横向缩进
	 */
	private IndentInfo getObjectType(JetRptTableGroup groupPanel, int indent, int groupIndentWidth, boolean placed, int oldWidth, Hashtable hashtable) {
		// Groups whose first child is an inline header, and negative steps, pass the running state
		// through unchanged and write nothing.
		if (getOldFieldName(groupPanel) || groupIndentWidth < 0) {
			IndentInfo indentInfo = new IndentInfo();
			indentInfo.indent = indent;
			indentInfo.placed = placed;
			return indentInfo;
		}
		JetRptSystemField groupColumn = getColDesc(groupPanel);
		int groupColumnX = -1, groupColumnWidth = 6000;
		if (groupColumn != null) {
			groupColumnX = groupColumn.x.getUnit();
			groupColumnWidth = groupColumn.width.getUnit();
		}
		// Only a group whose indent still lines up with its column's X is moved. With no column, X
		// is -1, so only an indent of -1 matches.
		if (groupPanel.getIndentX() == groupColumnX) {
			// The first group whose column would run past the table width pins the indent to the
			// last position that still fits, never below 0. For example, oldWidth 10000, indent
			// 6000 and column width 5000 give 11000, so the indent becomes 5000, and every later
			// group stays there because placed is now set.
			if (!placed && indent + groupColumnWidth > oldWidth) {
				indent = oldWidth - groupColumnWidth;
				if (indent < 0)
					indent = 0;
				placed = true;
			}
			// Properties are written as strings and only when the value changes. The column's X
			// entry is skipped when the group has no column.
			if (indent != groupColumnX) {
				if (groupColumn != null)
					hashtable.put(groupColumn.nameToProperty("X"), String.valueOf(indent));
				hashtable.put(groupPanel.nameToProperty("IndentX"), String.valueOf(indent));
			}
		}
		// Once placed, the indent stops growing for all remaining groups.
		if (!placed)
			indent += groupIndentWidth;
		IndentInfo indentInfo = new IndentInfo();
		indentInfo.indent = indent;
		indentInfo.placed = placed;
		return indentInfo;
	}

	/**
	 * 在上面的getIndentSize中用到，计算组的纵向缩进
	 */
	private IndentInfo getObjsInCell(JetRptTableGroup groupPanel, int indent, int groupIndentWidth, boolean placed, int oldWidth, Hashtable hashtable) {
		if (getOldFieldName(groupPanel) || groupIndentWidth < 0) {
			IndentInfo indentInfo = new IndentInfo();
			indentInfo.indent = indent;
			indentInfo.placed = placed;
			return indentInfo;
		}
		JetRptSystemField groupColumn = getColDesc(groupPanel);
		int groupColumnY = -1, groupColumnWidth = 1037;
		if (groupColumn != null) {
			groupColumnY = groupColumn.y.getUnit();
			groupColumnWidth = groupColumn.height.getUnit();
		}
		// Same rule as getObjectType, but along Y and height: the group's IndentX is compared with
		// the column's Y.
		if (groupPanel.getIndentX() == groupColumnY) {
			if (!placed && indent + groupColumnWidth > oldWidth) {
				indent = oldWidth - groupColumnWidth;
				if (indent < 0)
					indent = 0;
				placed = true;
			}
			if (indent != groupColumnY) {
				if (groupColumn != null)
					hashtable.put(groupColumn.nameToProperty("Y"), String.valueOf(indent));
				hashtable.put(groupPanel.nameToProperty("IndentX"), String.valueOf(indent));
			}
		}
		if (!placed)
			indent += groupIndentWidth;
		IndentInfo indentInfo = new IndentInfo();
		indentInfo.indent = indent;
		indentInfo.placed = placed;
		return indentInfo;
	}

	private boolean getOldFieldName(JetRptTableGroup groupPanel) {
		Vector children = groupPanel.getChildren();
		// 只检查第一个子对象是否为内联组头
		if (children.size() > 0) {
			Object o = children.get(0);
			return o instanceof JetRptTableGroupHeader && ((JetRptTableGroupHeader) o).isInline();
		}
		return false;
	}

	private int getOnTheFlyFormulaMeasureLogic(TableInfo tableInfo) {
		Vector rowsInfo = tableInfo.getRowInfo();
		int vheaderSize = 0;
		for (int i = 0; i < rowsInfo.size(); i++) {
			Object o = rowsInfo.elementAt(i);
			if (o instanceof HeaderInfo) {
				Object ji = ((HeaderInfo) o).getParent();
				// Only headers whose parent is a GroupInfo and that are vertical to detail are
				// counted.
				if ((ji instanceof GroupInfo) && ((HeaderInfo) o).isVerticalToDetail())
					vheaderSize++;
			}
		}
		return vheaderSize;
	}

	/**
	 * 按 TableCellInfo 更新各行单元格的内容和属性
	 */
	@Override
	public void formatCellInfo(JetRptNewTable table, TableCellInfo cellInfo) {
		Vector rows = getGridHeight(table);
		JetRptTableRowObject row;
		for (int i = 0; i < rows.size(); i++) {
			row = (JetRptTableRowObject) rows.elementAt(i);
			Vector rowChildren = row.getChildren();
			Vector simpleCellCells = rowChildren;
			Vector fmlts = new Vector();
			for (int b = 0; b < simpleCellCells.size(); b++) {
				Object elementSimpleCellCell = simpleCellCells.elementAt(b);
				if (elementSimpleCellCell instanceof JetRptTableCell == false)
					continue;

				int tobeShown[] = new int[2];
				tobeShown[0] = ((JetRptTableCell) elementSimpleCellCell).getXIndex();
				tobeShown[1] = ((JetRptTableCell) elementSimpleCellCell).getYIndex();
				int clmnum = ((JetRptTableCell) elementSimpleCellCell).getColNum();
				int count = cellInfo.getCellClmNum(tobeShown[0], tobeShown[1]);
				if (count > clmnum) {
					// 收集需要合并的相邻单元格
					fmlts.add(elementSimpleCellCell);
					int c = 1;
					// Each pass adds the next sibling cell and advances b, so the outer loop skips
					// them. For count 3 the loop runs with c at 1 and 2 and adds two cells, giving
					// three in all; the row must still hold that many cells or elementAt throws.
					while (c++ < count) {
						fmlts.add(simpleCellCells.elementAt(++b));
					}
					int measureIndex = getJetRptFlyMeasureList(table, fmlts);
					fmlts.clear();
					// The merged cell at the returned index replaces the first one, so the cell's
					// contents and properties are applied to the merged cell.
					elementSimpleCellCell = row.getTableCell(measureIndex);
				}
				else if (count < clmnum && (row instanceof JetRptTableGroupHeader || row instanceof JetRptTableGroupFooter)) {
					if (cellInfo.getCellProperties(tobeShown[0], tobeShown[1]) != null)
						getLeftBorder(table, (JetRptTableCell) elementSimpleCellCell);
				}
				Hashtable mayUsedProperties = cellInfo.getCellProperties(tobeShown[0], tobeShown[1]);
				Vector objects = cellInfo.getObjsInCell(tobeShown[0], tobeShown[1]);
				getOperands((JetRptTableCell) elementSimpleCellCell, objects, mayUsedProperties);
				// getOperands may already have applied these properties. This call runs
				// regardless, including when getOperands returned early.
				if (!cellInfo.containRow(row))
					getParagraphLogic((JetRptTableCell) elementSimpleCellCell, mayUsedProperties);
			}
		}
	}

	private void getOperands(JetRptTableCell cell, Vector objects, Hashtable mayUsedProperties) {

		for (int i = 0; objects != null && i < objects.size(); i++) {
			// 对象已属于某个报表或报表集时不处理
			JetObject fmtter = JetObject.getRoot((JetObject) objects.elementAt(i));
			// If any object already belongs to a report or report set, the cell is left completely
			// untouched, including its formatting.
			if (fmtter != null && (fmtter instanceof JetRptReport || fmtter instanceof JetRptReportSet)) {
				return;
			}
		}

		// A null object list skips the child update but still applies the formatting.
		if (objects != null)
			getOperator(cell, objects);
		getParagraphLogic(cell, mayUsedProperties);//只要有合法的 cell 都需要初始化一些格式
	}

	private void getOperator(JetRptTableCell cell, Vector objects) {
		// if it is already there, leave it.
		Vector pos = cell.getChildren();
		for (int i = 0; pos != null && i < pos.size(); i++) {
			JetObject con = (JetObject) pos.elementAt(i);
			if (objects.contains(con) == false) {
				basicComponentLogic.remove(con);
			}
		}

		for (int i = 0; objects != null && i < objects.size(); i++) {
			if (pos.contains((JetObject) objects.elementAt(i)) == false) {
				JetObject obj = (JetObject) objects.elementAt(i);
				if (obj instanceof JRObjectTemplate)
					addField(cell, (JRObjectTemplate) obj);
				else
					basicComponentLogic.add(cell, obj, -1, false);
			}
		}
	}

	private void getOperatorByName(JetRptNewTable table, TableInfo tableInfo) {
		table.dataSet.setReference(tableInfo.getDataSet());
		setProperty(table.height, String.valueOf(tableInfo.getHeight()), true);
		setProperty(table.width, String.valueOf(tableInfo.getWidth()), true);
		setProperty(table.horizontal, String.valueOf(tableInfo.isHorizontal()), true);
		setProperty(table.dataInherit, String.valueOf(tableInfo.isInheritDataSet()), true);
	}

	private void getOrderForString(JetRptNewTable table, IExpression formulaInfo) {
		setIExpression(table, formulaInfo);
	}

	/*headerInfo 包含着 properties*/
	private void getOtherName(JetRptNewTable table, JetRptTableRowObject rowObject, HeaderInfo headerInfo) {
		if (rowObject == null)
			return;
		if (headerInfo == null)
			return;
		// Height and width are applied only when positive. Detail rows set them unconditionally.
		if (headerInfo.getHeight() > 0)
			setProperty(rowObject.height, String.valueOf(headerInfo.getHeight()), true);
		if (headerInfo.getWidth() > 0)
			setProperty(rowObject.width, String.valueOf(headerInfo.getWidth()), true);
		appandColumn(rowObject, headerInfo.getProperties(), headerInfo.getMarks(), headerInfo.getFlags(), true);
		JetRptObject parent = (JetRptObject) rowObject.getParent();
		// The label index is 0 for rows directly under the table and 3 for rows under a group;
		// footers use 1 and 4.
		rowObject.label.set(getAvailableResourceEntitys(parent, parent == table ? 0 : 3));
	}

	private void getParagraphLogic(JetRptTableCell cell, Hashtable mayUsedProperties) {
		if (cell == null || mayUsedProperties == null) {
			return;
		}
		Hashtable properties = cell.getProperties();
		Enumeration enumTobe = mayUsedProperties.keys();
		while (enumTobe.hasMoreElements()) {
			String toBeName = (String) enumTobe.nextElement();
			JetProperty oriProperty = (JetProperty) properties.get(toBeName);
			// Key properties are never overwritten. Keys the cell does not have are ignored.
			if (cell.isTableCellKeyProp(toBeName) || elementAt(oriProperty)) {
				continue;
			}
			if (properties.containsKey(toBeName)) {
				Object o = mayUsedProperties.get(toBeName);
				if (o instanceof String)
					setProperty(oriProperty, (String) mayUsedProperties.get(toBeName), true);
				else if (o instanceof JetProperty) {
					// The change-by markers are copied before the value, so they are already in
					// place when the value is set.
					if (((JetProperty) o).isChangeByBL())
						oriProperty.setChangeByBL(((JetProperty) o).getChangeByBL());
					if (((JetProperty) o).isChagneByFmtt())
						oriProperty.setChangeByFmtt(((JetProperty) o).getChangeByFmtt());
					if (((JetProperty) o).isChangeByOther())
						oriProperty.setChangeByObject(((JetProperty) o).getChangeByObject());

					if (((JetProperty) o).toUnitString() != null) {
						setProperty(oriProperty, ((JetProperty) o).toUnitString(), true);
					}
				}
			}
		}
	}

	private void getParameterNameForSelectN(JetRptNewTable table, JetRptTableRowObject rowObject, FooterInfo footerInfo) {
		if (rowObject == null)
			return;
		if (footerInfo == null)
			return;
		if (footerInfo.getHeight() > 0)
			setProperty(rowObject.height, String.valueOf(footerInfo.getHeight()), true);
		if (footerInfo.getWidth() > 0)
			setProperty(rowObject.width, String.valueOf(footerInfo.getWidth()), true);
		appandColumn(rowObject, footerInfo.getProperties(), footerInfo.getMarks(), footerInfo.getFlags(), true);
		JetRptObject parent = (JetRptObject) rowObject.getParent();
		rowObject.label.set(getAvailableResourceEntitys(parent, parent == table ? 1 : 4));
	}

	private void getParent(TableRelatedData mayNeedProcessedData, JetRptTableRowObject rowObject, DetailInfo detailInfo, int flag) {
		if (rowObject == null)
			return;
		setProperty(rowObject.height, String.valueOf(detailInfo.getHeight()), true);
		setProperty(rowObject.width, String.valueOf(detailInfo.getWidth()), true);
		appandColumn(rowObject, detailInfo.getProperties(), detailInfo.getMarks(), detailInfo.getFlags(), true);
		syncRowFields(mayNeedProcessedData, rowObject, detailInfo.getDisplayInfos(), flag,
				detailInfo.getProperty("Invisible").equals("true"));
	}

	/**
	 * 返回组名不为空的子组
	 */
	private Vector getPresentationName(JetRptObject parent) {
		Vector group_Name = new Vector();
		Vector children = parent.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject child = (JetRptObject) children.elementAt(i);
			if (child instanceof JetRptTableGroup) {
				String label = null;

				JetRptTableGroup group = (JetRptTableGroup) child;
				if (ObjectLogicFactory.getDataSetLogic().isFromBl(child)) {
					if (group.blColumnName.isChangeByOther())
						label = group.blColumnName.getChangeByObjectName();
					else
						label = group.blColumnName.get();
				}
				else {
					if (group.groupBy.isChangeByOther()) {
						label = group.groupBy.getChangeByObjectName();
					}
					else
						label = ((JetColumnName) group.groupBy).getDispName();
				}
				// Groups without a label are logged and left out of the result.
				if (label != null)
					group_Name.add(child);
				else
					JRLog.trace(2, "NPE + group name can not be null");
			}
		}
		return group_Name;
	}

	/**
	 * 在formatGroup被使用到了<br>
	 * 按实例名找出各 GroupInfo 对应的组
	 */
	private Hashtable getProperties(JetRptNewTable table, TableInfo tableInfo) {

		Vector grpSum = getProperty(tableInfo.getChildren(), new Vector());
		Hashtable recordTmplate = new Hashtable();
		for (int i = 0; i < grpSum.size(); i++) {
			GroupInfo elementAtGrpSum = (GroupInfo) grpSum.elementAt(i);
			if (elementAtGrpSum.getInstName() != null)
				recordTmplate.put(elementAtGrpSum, (JetRptTableGroup) table.nameToObject(elementAtGrpSum.getInstName()));
		}
		return recordTmplate;
	}

	private Vector getProperty(Vector children, Vector grpSum) {
		for (int i = 0; i < children.size(); i++) {
			Object element = children.elementAt(i);
			if (element instanceof GroupInfo) {
				GroupInfo grpInfo = (GroupInfo) element;
				grpSum.add((GroupInfo) element);
				// Only the first GroupInfo at each level is followed, so the result is one nested
				// chain, ordered from outer to inner.
				getProperty(grpInfo.getChildren(), grpSum);//it needn't the return value.
				break;
			}
		}
		return grpSum;
	}

	private void getQueryName(TableRelatedData mayNeedProcessedData, JetRptNewTable table, JetRptObject parent, Vector children, Hashtable tobeProcessed, int flag) {
		Hashtable template = new Hashtable();
		Vector key = new Vector();
		getRefClmIndex(mayNeedProcessedData, table, parent, children, tobeProcessed, template, key, flag);
		// Templates collected during the walk are handed on only after the whole tree has been
		// visited.
		getReport(mayNeedProcessedData, template, key);
		getRowIndex(table, getProperty(children, new Vector()));
	}

	private void getRefClmIndex(TableRelatedData mayNeedProcessedData, JetRptNewTable table, JetRptObject parent, Vector children, Hashtable tobeProcessed, Hashtable template, Vector key, int flag) {
		Vector detail = new Vector();
		Vector group_Info = new Vector();
		contains(children, detail, group_Info, new Vector(), new Vector());
		getSelectStartPosition(mayNeedProcessedData, parent, detail, flag);
		Vector group_Name = getPresentationName(parent);
		for (int i = 0; i < group_Info.size(); i++) {
			GroupInfo gi = (GroupInfo) group_Info.elementAt(i);
			// The returned parent carries over to the next sibling GroupInfo, so the order of
			// group_Info matters.
			parent = getRefDataElement(mayNeedProcessedData, parent, gi, group_Name, tobeProcessed, template, key);
			getRefClmIndex(mayNeedProcessedData, table, parent, gi.getChildren(), tobeProcessed, template, key, flag);
		}
	}

	private JetRptObject getRefDataElement(TableRelatedData mayNeedProcessedData, JetRptObject parent, GroupInfo gi, Vector group_Name, Hashtable tobeProcessed, Hashtable template, Vector key) {
		JetRptNewTable table = mayNeedProcessedData.table;
		JetRptTableGroup groupPanel = null;
		JetRptTableGroup newGroup = null;
		// Any status other than 1 merges the GroupInfo into an existing group. Status 1 only
		// records it against its parent for later processing.
		if (gi.getActionStatus() != 1) {
			JetRptTableGroup group = (JetRptTableGroup) tobeProcessed.get(gi);
			if (group == null) {
				JRLog.trace(6, new Exception("GroupInfo operation is not to add, " + gi.toString() + " .Template has no corresponding group."));
				return parent;
			}
			else if (!group_Name.contains(group)) {
				Vector vector = getRefDataElementByBLQualifyName(group, gi);
				//get  insert position
				if (group_Name.size() > 0) {
					groupPanel = (JetRptTableGroup) group_Name.elements().nextElement();
					GroupInfo gii = (GroupInfo) getRefXIndex(tobeProcessed, groupPanel);
				}
				// When no named child group exists, newGroup stays null, and that null is passed
				// to getMore and returned as the parent.
				if (groupPanel != null) {
					JetRptTableGroup returnGroup = getCurrentUniverse(table, group, vector.size(), groupPanel, true);
					JetRptTableGroup lastGroup = groupPanel;
					// The chain is walked from its last entry back to gi. Each step moves one
					// level up from the anchor group, and the GroupInfo at that step is mapped to
					// the group reached.
					for (int i = vector.size() - 1; i >= 0; i--) {
						GroupInfo gii = (GroupInfo) vector.elementAt(i);
						returnGroup = lastGroup = (JetRptTableGroup) lastGroup.getParent();
						tobeProcessed.put(gii, returnGroup);
					}
					newGroup = applyStyle(returnGroup, gi);
				}
			}
			else {//import the properties into this groupPanle
				getRowInfo(group);
				newGroup = applyStyle(group, gi);
			}

			getMore(mayNeedProcessedData, newGroup, gi);

			parent = newGroup;
		}
		else {
			// If the parent already has an entry, the new one is keyed by the GroupInfo's own
			// parent instead. The key vector keeps insertion order, which the Hashtable does not.
			Object osecond = template.get(parent);
			if (osecond != null) {
				template.put(gi.getParent(), gi);
				key.add(gi.getParent());
			}
			else {
				template.put(parent, gi);
				key.add(parent);
			}
		}
		return parent;
	}

	private Vector getRefDataElementByBLQualifyName(JetRptTableGroup group, GroupInfo gi) {
		Vector vector = new Vector();
		vector.add(gi);
		GroupInfo p = getRefMappingName(gi);
		while (p != null) {
			JetRptTableGroup pGroup = deleteGridRow(group);
			if (pGroup == null || p.getInstName() != pGroup.getInstNameDirectly())
				break;
			vector.add(p);
			p = getRefMappingName(p);
		}
		return vector;
	}

	private GroupInfo getRefMappingName(GroupInfo gi) {
		Vector children = gi.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof GroupInfo)
				return (GroupInfo) children.elementAt(i);
		}
		return null;
	}
    
	/**
	 * Reverse lookup: returns the first key whose value equals obj, or null if none does.
	 * Hashtable holds no null values, so value is never null here. When several keys share the
	 * value, which one is returned depends on the hash order.
	 */
	private Object getRefXIndex(Hashtable hashtable, Object obj) {
        Enumeration enumeration = hashtable.keys();
        while (enumeration.hasMoreElements()){
            Object nextElement = enumeration.nextElement();
            Object value = hashtable.get(nextElement);
            if (value.equals(obj)) {
                return nextElement;
            }
        }
        return null;
	}
    
    private void getRelatedTableCells(TableRelatedData data, JetRptNewTable table, JetRptObject rootObj, Vector resourceIDS, Hashtable resourceInfos) {
        Hashtable oldNewTable = new Hashtable();
        Vector propertyNames = new Vector();
        // Order matters: this call fills oldNewTable and propertyNames, and getRenderType below
        // reads both.
        getResourceByName(data, rootObj, resourceIDS, resourceInfos, oldNewTable, propertyNames);
        getRenderType(data, oldNewTable, propertyNames);
        Vector propIndex = new Vector();
        Vector groupLevels = getProperty(resourceIDS, propIndex);
        getRowIndex(table, groupLevels);
    }
    
    /**
     * For each view in tableGroups, builds a business-logic group and writes it back in place of
     * its GroupInfo. allGroupInfos maps each view to its GroupInfo.
     */
    private void getRenderType(TableRelatedData data, Hashtable allGroupInfos, Vector tableGroups) {
        Vector totalGroups = new Vector();
        for(int i= 0 ; i< tableGroups.size(); i++){
            Object view = tableGroups.get(i);
            
            if(view instanceof JetRptObject){
                GroupInfo groupInfo = (GroupInfo)allGroupInfos.get(view);
                String displayName = groupInfo.getGroupFieldInfo().getDisplayName();
                // A null or blank display name falls back to the group's field name.
                if(displayName == null || displayName.trim().length() == 0)
                    displayName = groupInfo.getGroupFieldInfo().getFieldName();
                JetRptTableGroup tabularGroup = getBusinessLogic((JetRptObject)view, groupInfo.getGroupFieldInfo().getFieldName(), groupInfo.getGroupFieldInfo().getBLName(), true, -1, true, groupInfo.getGroupNameLocation(), displayName, groupInfo.getGroupFieldInfo());
                
                if (data.studio) processStudioTableGroup(data.table, tabularGroup);
                totalGroups.add(tabularGroup);
                // totalGroups is reused as a one-element list and cleared after each call, so each
                // group is handled on its own.
                getObject(data, totalGroups);
                totalGroups.clear();
                getRoot(tabularGroup);
                applyStyle(tabularGroup, groupInfo);
                //record change of tabularGroup
                if(allGroupInfos.get(groupInfo) != null)
                    allGroupInfos.put(tabularGroup, allGroupInfos.get(groupInfo));
                // Replacing by remove plus add at the same index keeps the size unchanged, so the
                // loop index stays valid while tableGroups is being edited.
                int index = tableGroups.indexOf(groupInfo);
                if(index != -1){
                    tableGroups.remove(index);
                    tableGroups.add(index, tabularGroup);
                }
            }
        }
    }
    
    /**
     * Builds one table group per view. Groups whose name row location is 1 and that carry the
     * group name are held back and finished after all other groups exist.
     */
    private void getReport(TableRelatedData data, Hashtable allGroupInfos, Vector tableGroups) {
        DataSet dataSet = data.dataSet;
        JetRptTableGroup groupObject = null;
        Hashtable namedGroups = new Hashtable();
        Vector totalGroups = new Vector();
        for(int i = 0 ; i< tableGroups.size(); i++){
            Object view = tableGroups.get(i);
            
            if(view instanceof JetRptObject){
                GroupInfo groupInfo = (GroupInfo)allGroupInfos.get(view);
                JetRptTableRowObject tableRow = (JetRptTableRowObject)groupInfo.getFirstVisibleRow();

                groupObject = addGroup(data, (JetRptObject)view, groupInfo, dataSet, tableRow);
                //record change of groupObject
                if(allGroupInfos.get(groupInfo) != null)
                    allGroupInfos.put(groupObject, allGroupInfos.get(groupInfo));
                // Groups held back here get neither getMore nor getObject in this loop. The second
                // loop below does both.
                if(groupInfo.getGroupNameRowLocation() == 1 && groupInfo.doseCreateWithGroupName())
                    namedGroups.put(groupObject, groupInfo);
                else{
                    getMore(data, groupObject, groupInfo);
                    totalGroups.add(groupObject);
                    getObject(data, totalGroups);
                    totalGroups.clear();
                }
                
                int index = tableGroups.indexOf(groupInfo);
                if(index != -1){
                    tableGroups.remove(index);
                    tableGroups.add(index, groupObject);
                }

                if (data.studio) processStudioTableGroup(data.table, groupObject);
            }
        }
        
        // The held-back groups place their name field relative to the first header of the last
        // group built. If no group was built, tableRow stays null.
        JetRptTableRowObject tableRow = null;
        if(groupObject != null)
            tableRow = (JetRptTableRowObject)groupObject.getHeaders().elementAt(0);
        
        // The held-back groups are visited in Hashtable key order, which need not match their
        // order in tableGroups.
        Enumeration enu = namedGroups.keys();
        while(enu.hasMoreElements()){
            JetRptTableGroup obj = (JetRptTableGroup)enu.nextElement();
            GroupInfo groupInfo = (GroupInfo)namedGroups.get(obj);

            //if do not create group column for business logic      
            JetRptSystemField dField = columnName(data, obj, true, groupInfo.getGroupFieldInfo(), tableRow);
            // With no group column, the name field's DataEvaluationSetting is set to 1.
            if(dField != null && !groupInfo.isCreateGroupColumn()){
                JetEnumeration pr = (JetEnumeration)dField.nameToProperty("DataEvaluationSetting");
                pr.set(new Integer(1));
            }
            
            getMore(data, obj, groupInfo);
            totalGroups.add(obj);
            getObject(data, totalGroups);
            totalGroups.clear();
            getRoot(obj);
        }
        
    }
    
    /**
     * Walks the GroupInfo tree depth first. Each group becomes the root for its own children,
     * because rootObj is replaced by the result of getRefDataElement before recursing.
     */
    private void getResourceByName(TableRelatedData data, JetRptObject rootObj, Vector resourceIDS, Hashtable resourceInfos, Hashtable oldNewTable, Vector propertyNames) {
        Vector realResourceIDS = getResourceEntity(resourceIDS);
        // Computed once per call from the root passed in, not from the root reassigned in the
        // loop.
        Vector resourcePropertyNames = getPresentationName(rootObj);
        for(int i = 0; i< realResourceIDS.size(); i++){
            GroupInfo info = (GroupInfo)realResourceIDS.elementAt(i);
            rootObj = getRefDataElement(data, rootObj, info, resourcePropertyNames, resourceInfos, oldNewTable, propertyNames);
            Vector children = info.getChildren();
            getResourceByName(data, rootObj, children, resourceInfos, oldNewTable, propertyNames);
        }
    }
    
    /**
     * Keeps only the GroupInfo entries. Any other entry in resourceIDS is skipped.
     */
    private Vector getResourceEntity(Vector resourceIDS) {
        Vector realResourceIDS = new Vector();
        for(int i = 0; i< resourceIDS.size(); i++){
            Object obj = resourceIDS.elementAt(i);
            if(obj instanceof GroupInfo)
                realResourceIDS.add(obj);
        }
        return realResourceIDS;
    }
    
    private JetRptTableGroup addGroup(TableRelatedData data, JetRptObject view, GroupInfo groupInfo, DataSet dataSet, JetRptTableRowObject tableRowObj) {
        getResourceNameInUpperCase(data.table, view);
        JetRptTableGroup obj = getColumWidth(view, groupInfo.getGroupFieldName(), groupInfo.getBLName());
        JetRptTableColumn groupColumn;
        groupColumn = getRightBorder(data.table, obj, -1);
            // The group column is hidden ("true") unless the GroupInfo asks for a group column.
            String blank = "true";
            if(groupInfo.isCreateGroupColumn())
                blank = "false";
            
            setProperty(groupColumn.getInvisible(), blank, false);
        JetRptNewTable table = data.table;
        getRowHeight(data, table, obj, groupInfo, tableRowObj);
        // Groups with name row location 1 get getRoot later, from getReport, after their name
        // field has been placed.
        if(groupInfo.getGroupNameRowLocation() != 1)
            getRoot(obj);
        return applyStyle(obj, groupInfo);
    }
    
    private void getResourceNameInUpperCase(JetRptNewTable table, JetRptObject view) {
        // Level 0 is the table itself. A nested group sits one level below its parent group.
        int level = 0;
        if(view.equals(table))
            level = 0;
        else
            level = ((JetRptTableGroup)view).getGroupLevel() + 1;
        getDataContainerLogic(table, level, -1, 1);
    }
    
    private JetRptTableColumn getRightBorder(JetRptNewTable table, JetRptTableGroup tabularGroup, int addingColumnIndex) {
        JetRptTableColumn column;
        JetRptObject rootObject = getDataResourceType(tabularGroup);
        Vector columns = table.getTableColumns();
        Vector groupColumns = table.getTableGroupColumns();
        // Stays -1 when the table has no group columns yet.
        int lastGroupColumnIndex = -1;
        if(groupColumns.size() > 0)
            lastGroupColumnIndex = columns.indexOf(groupColumns.elementAt(groupColumns.size() - 1));
        
        if((rootObject instanceof JetRptTableGroup)){
            if(addingColumnIndex >= 0){
                column = fieldType(table, addingColumnIndex, true, table.getDefaultColumnWidth(), 0, tabularGroup, false, false);
            }else{
                Vector groupOwnColumns = table.getTableGroupColumns((JetRptTableGroup)rootObject);
                int columnIndex = table.getColumnIndex(groupOwnColumns.size() > 0
                        ? (JetRptObject)groupOwnColumns.elementAt(0) : null);
                if(columnIndex >= 0)
                    column = fieldType(table, columnIndex, true, table.getDefaultColumnWidth(), 0, tabularGroup, false, false);
                else
                    column = fieldType(table, lastGroupColumnIndex, false, table.getDefaultColumnWidth(), 0, tabularGroup, false, false);
                
                int startPos = columns.indexOf((JetRptTableColumn)table.getTableGroupColumns((JetRptTableGroup)rootObject).elementAt(0));
                IntVector adjustedRowIndexes = new IntVector();
                Vector adjustedColumns = new Vector();
                // The new column shifts every later column right by one. The indexes of the
                // existing group columns are gathered, plus one slot past the old last index, and
                // the new column is put first in the column list. Example: startPos 2 and last
                // group column 4 give indexes 2,3,4,5 and columns [new, c2, c3, c4].
                for(int i = startPos; i <= lastGroupColumnIndex; i++){
                    Object temp = columns.elementAt(i);
                    if(temp instanceof JetRptTableGroupColumn){
                        adjustedRowIndexes.addElement(i);
                        adjustedColumns.add((JetRptTableGroupColumn)columns.elementAt(i));
                    }
                }
                adjustedRowIndexes.addElement(lastGroupColumnIndex + 1);
                adjustedColumns.add(0, (JetRptTableGroupColumn)column);
                getColumnWidth(table, adjustedRowIndexes, adjustedColumns);
            }
        }else{
            if(addingColumnIndex >= 0){
                column = fieldType(table, addingColumnIndex, true, table.getDefaultColumnWidth(), 0, tabularGroup, false, false);
            }else if(lastGroupColumnIndex < 0){
                // This is the first group column, so it goes at index 0.
                column = fieldType(table, 0, true, table.getDefaultColumnWidth(), 0, tabularGroup, false, false);
            }else{
                column = fieldType(table, lastGroupColumnIndex, false, table.getDefaultColumnWidth(), 0, tabularGroup, false, false);
            }
        }
        
        return column;
    }
    
    private void getRoot(JetRptTableGroup obj) {
        getRowGroup(obj, true);
    }
    
    /**
     * Gathers the group's own headers and footers. When flag is set, it also gathers the objects
     * returned for each of the group's columns, skipping duplicates, and then passes the whole set
     * to applyStyle.
     */
    private void getRowGroup(JetRptTableGroup obj, boolean flag) {
        int i = 0;
        JetRptNewTable table = getTable(obj);
        Vector adjustedChoice = new Vector();
        Vector children = obj.getChildren();
        if(children == null)
            children = new Vector();
        
        for(i = 0; i < children.size(); i++){
            Object options = children.elementAt(i);
            if((options instanceof JetRptTableGroupHeader) || (options instanceof JetRptTableGroupFooter))
                adjustedChoice.add(options);
        }
        
        if(flag){
            Vector userCols = table.getTableGroupColumns(obj);
            for(i = 0; i < userCols.size(); i++){
                Vector suppliedOptions = getGroupLevel((JetRptTableGroupColumn)userCols.get(i));
                for(int j = 0; j < suppliedOptions.size(); j++){
                    Object suppliedOption = suppliedOptions.elementAt(j);
                    if(!adjustedChoice.contains(suppliedOption))
                        adjustedChoice.add(suppliedOption);
                }
            }
        }
        
        applyStyle(table, adjustedChoice);
    }


    private void getRowHeight(TableRelatedData data, JetRptNewTable table, JetRptTableGroup group, GroupInfo groupInfo, JetRptTableRowObject tableRowObj) {
        // Existing headers are reused by position. Extra HeaderInfos beyond the existing count
        // create new header rows.
        Vector rowObjs = getRowNum(group);
        Vector headerInfos = groupInfo.getHeaderInfos();
        for(int i = 0; i< headerInfos.size(); i++){
            HeaderInfo hInfo = (HeaderInfo)headerInfos.elementAt(i);
            JetRptTableRowObject rowObj = null;
            if(i >= rowObjs.size()){
                rowObj = getColumnIndex(data, group, i, false, null, !groupInfo.isCreateGroupColumn());
            }else{
                rowObj = (JetRptTableRowObject)rowObjs.elementAt(i);
            }
            getOtherName(table, rowObj, hInfo);
            //the first header carries the group name unless it is placed elsewhere
            if(i == 0 && groupInfo.doseCreateWithGroupName() && groupInfo.getGroupNameRowLocation() != 1){
                JetRptSystemField dField = columnName(data, group, groupInfo.doseCreateWithGroupName(), groupInfo.getGroupFieldInfo(), tableRowObj);
                if(dField != null && !groupInfo.isCreateGroupColumn()){
                    JetEnumeration pr = (JetEnumeration)dField.nameToProperty("DataEvaluationSetting");
                    pr.set(new Integer(1));
                }
            }
        }
        rowObjs = getSelectN(group);
        Vector footerInfos = groupInfo.getFooterInfos();
        for(int i = 0; i< footerInfos.size(); i++){
            FooterInfo fInfo = (FooterInfo)footerInfos.elementAt(i);
            JetRptTableRowObject footerRow = null;
            if(i >= rowObjs.size()){
                // New footers are created at index children.size(), so they come after all current
                // children.
                footerRow = getColumnNum(data.dataSet, group, group.getChildren().size(), false, !groupInfo.isCreateGroupColumn());
            }else{
                footerRow = (JetRptTableRowObject)rowObjs.elementAt(i);
            }
            getParameterNameForSelectN(table, footerRow, fInfo);
        }
    }
    
    /**
     * Drops the group panels above the needed depth, starting from the last one. Example: 5 panels
     * and 3 group levels handle indexes 4 and then 3. Nothing happens when there are no more
     * panels than levels.
     */
    private void getRowIndex(JetRptNewTable table, Vector groupLevels) {
        Vector groupPanels = table.getGroupPanels();
        for(int i = groupPanels.size() - 1; groupPanels.size() > groupLevels.size() && i >= groupLevels.size(); i--){
            JetRptTableGroup panel = (JetRptTableGroup)groupPanels.get(i);
            getFormulaType(table, panel, true);
        }
    }
    
    private void getRowInfo(JetRptTableGroup obj) {
        Vector children = obj.getChildren();
        for(int i =0; i < children.size(); i++){
            JetRptObject object = (JetRptObject)children.elementAt(i);
            if(object instanceof JetRptGroupFilter)
                basicComponentLogic.remove(object);
        }
    }
    
    private Vector getRowNum(JetRptTableGroup group) {
        Vector result = new Vector();
        Vector children = group.getChildren();
        for(int i =0; i < children.size(); i++){
            JetRptObject child = (JetRptObject)children.elementAt(i);
            if(child instanceof JetRptTableGroupHeader)
                result.add(child);
        }
        return result;
    }

    private Vector getSelectN(JetRptTableGroup group) {
        Vector result = new Vector();
        Vector children = group.getChildren();
        for(int i =0; i < children.size(); i++){
            JetRptObject child = (JetRptObject)children.elementAt(i);
            if(child instanceof JetRptTableGroupFooter)
                result.add((JetRptTableGroupFooter)child);
        }
        return result;
    }
    
    /**
     * The first detail gets the first DetailInfo through getParent. Each later detail uses the
     * DetailInfo at its own position. Details with no matching DetailInfo go to getGroupByFld. A
     * null or empty propertyNames does nothing.
     */
    private void getSelectStartPosition(TableRelatedData data, JetRptObject refTarget, Vector propertyNames, int j) {
        if((propertyNames == null) || (propertyNames.size() <= 0))
            return;
        
        Vector temp = getFormulaInfo(refTarget);
        for(int i =0; i < temp.size(); i++){
            if(i == 0){
                getParent(data, (JetRptTableDetail)temp.elementAt(i), (DetailInfo)propertyNames.elementAt(i), j);
            }else{
                DetailInfo info = null;
                if(propertyNames.size() > i){
                    info = (DetailInfo)propertyNames.elementAt(i);
                    addField(data, (JetRptTableDetail)temp.elementAt(i), info.getDisplayInfos());
                }else{
                    getGroupByFld(data.table, (JetRptTableDetail)temp.elementAt(i));
                }
            }
        }
    }

    
	/**
     * Sets a sort container on this table.
     * @param table		the table. 
     * @param sortCtn	the sort container
     * @return the added sort container
     */
    public JetRptSortContainer setSortContainer(JetRptNewTable table, JetRptSortContainer sortCtn){
    	// A table keeps at most one sort container, so any existing one is removed before the new
    	// one is added.
    	if(getSortContainer(table) != null)removeSortContainer(table);
    	return (JetRptSortContainer)(basicComponentLogic.add(table, sortCtn));
    }
    
    /**
     * Gets the sort container on this table.
     * @param table		the table. 
     * @return sort container if exists. null if not exist.
     */
    public JetRptSortContainer getSortContainer(JetRptNewTable table){
    	Vector childs = table.getChildren();
    	// Tolerates a null child list. Returns the first sort container found.
    	for(int i = 0; childs != null && i < childs.size(); i++){
    	    Object obj = childs.elementAt(i);
    	    if(obj instanceof JetRptSortContainer){
    	    	return (JetRptSortContainer)obj;
    	    }
    	}
    	return null;
    }
    
	public JetRptSortContainer removeSortContainer(JetRptNewTable table){
    	Vector childs = table.getChildren();
    	for(int i = 0; childs != null && i < childs.size(); i++){
    	    Object obj = childs.elementAt(i);
    	    if(obj instanceof JetRptSortContainer){    
    	    	return (JetRptSortContainer)basicComponentLogic.remove((JetObject)obj);
    	    }
    	}
    	return null;
    }
    
	public void setBorderWidth(JetRptNewTable table, int newWidth){
		Tabular tabular = table.getTabular();
		ViewLogic vLogic = ObjectLogicFactory.getViewLogic();
		// Each side is set on the tabular first and then read back from it, so each side's
		// property gets the value the tabular holds. The overall borderWidth takes newWidth
		// directly.
		tabular.setTopBorder(newWidth);
		table.topBorderWidth.setUnitValue(tabular.getTopBorder());
		vLogic.setProperty(table, table.topBorderWidth);
		
		tabular.setBottomBorder(newWidth);
		table.bottomBorderWidth.setUnitValue(tabular.getBottomBorder());
		vLogic.setProperty(table, table.bottomBorderWidth);
		
		tabular.setLeftBorder(newWidth);
		table.leftBorderWidth.setUnitValue(tabular.getLeftBorder());
		vLogic.setProperty(table, table.leftBorderWidth);
		
		tabular.setRightBorder(newWidth);
		table.rightBorderWidth.setUnitValue(tabular.getRightBorder());
		vLogic.setProperty(table, table.rightBorderWidth);
		
		table.borderWidth.setUnitValue(newWidth);
		vLogic.setProperty(table, table.borderWidth);
	}
	
	public void setTopBorderWidth(JetRptNewTable table, int newWidth){
		Tabular tabular = table.getTabular();
		ViewLogic vLogic = ObjectLogicFactory.getViewLogic();
		tabular.setTopBorder(newWidth);
		table.topBorderWidth.setUnitValue(tabular.getTopBorder());
		vLogic.setProperty(table, table.topBorderWidth);
	}
	
	public void setBottomBorderWidth(JetRptNewTable table, int newWidth){
		Tabular tabular = table.getTabular();
		ViewLogic vLogic = ObjectLogicFactory.getViewLogic();
		tabular.setBottomBorder(newWidth);
		table.bottomBorderWidth.setUnitValue(tabular.getBottomBorder());
		vLogic.setProperty(table, table.bottomBorderWidth);
	}

	public void setLeftBorderWidth(JetRptNewTable table, int newWidth){
		Tabular tabular = table.getTabular();
		ViewLogic vLogic = ObjectLogicFactory.getViewLogic();
		tabular.setLeftBorder(newWidth);
		table.leftBorderWidth.setUnitValue(tabular.getLeftBorder());
		vLogic.setProperty(table, table.leftBorderWidth);
	}

	public void setRightBorderWidth(JetRptNewTable table, int newWidth){
		Tabular tabular = table.getTabular();
		ViewLogic vLogic = ObjectLogicFactory.getViewLogic();		
		tabular.setRightBorder(newWidth);
		table.rightBorderWidth.setUnitValue(tabular.getRightBorder());
		vLogic.setProperty(table, table.rightBorderWidth);
	}

	public Vector getGroupPanelInstNames(JetRptNewTable table){
		java.util.Vector groupPanelObjs = getSelectType(table);
		java.util.Vector groupPanelInstNameObjs = new java.util.Vector();

		for (int n=0; n<groupPanelObjs.size(); n++)
			groupPanelInstNameObjs.add(((JetRptGroupPanel)(groupPanelObjs.elementAt(n))).getInstName());
		
		return groupPanelInstNameObjs;
	}

	private Vector getSelectType(JetRptObject container){
		java.util.Vector totalObjs = new java.util.Vector();
		Enumeration enumeration = container.getChildren().elements();
		while (enumeration.hasMoreElements()) {
			Object obj = enumeration.nextElement();
			if (obj instanceof JetRptGroupPanel){
				totalObjs.addElement(obj);
				// The enumeration is replaced by the panel's children, so only the first group
				// panel at each level is followed. The result lists nested panels from outermost
				// to innermost.
				enumeration = ((JetRptGroupPanel) obj).getChildren().elements();
			}
		}
		return totalObjs;
	}
	
	public String getGroupByName(JetRptNewTable table, String groupPanelInstName){
		//for business logic containers the value is read from blColumnName rather than groupBy
		Object obj = table.nameToObject( groupPanelInstName );
		// Report panels are excluded even though they are group panels. Any other name is traced
		// and gives null.
		if(obj instanceof JetRptGroupPanel && !(obj instanceof JetRptReportPanel)){
			boolean bl = false;
			// Data container type 2 reads the column from blColumnName instead of groupBy.
			if(ObjectLogicFactory.getDataContainerLogic().getDataContainerType(table) == 2)
				bl = true;
			JetRptGroupPanel jgp = (JetRptGroupPanel)obj;
			String value = null;
			if(bl)
				value = jgp.blColumnName.get();
			else 
				value = jgp.groupBy.get();
			return value;
		}
		JRLog.trace( 6, "get groupBy's value." );
		JRLog.trace( 6, 3215010, new String[]{groupPanelInstName});
		return null;		
	}
	
	public JetRptNewTable convertGCToDC(JetRptNewTable table, JetRptTableGroupColumn column){
		// Delegates with the flag set to false.
		return convertGCToDC(table, column, false);
	}

    public JetRptNewTable convertGCToDC(JetRptNewTable t, 
            JetRptTableGroupColumn column, boolean fullConvert) {
        JetRptTableGroup g = t.getTableGroup(column.getBindGroupLevel());
        Vector gcs = t.getTableGroupColumns(g);
        getFormulaType(t, g, false);
        
        String column1 = g.groupBy.get();
        String column2 = g.blColumnName.get();
        
        // The business-logic column name wins over groupBy whenever it is non-blank.
        String columnName = column1;
        if ((column2 != null) && (column2.trim().length() != 0)) {
            columnName = column2;
        }
        
        JetContainable ct = null;
        Vector dcs = null;
        int summaryRowIndex = -1;
        Vector oldCells = new Vector();
        for (int i = 0; i < gcs.size(); i++) {
            JetRptTableGroupColumn gc = (JetRptTableGroupColumn) gcs.elementAt(i);
            if (ct == null) {
                ct = gc.getParent();
                dcs = t.getTableColumns();
                Vector rows = t.getAllRows();
                JetRptTableDetail tableDetail = getSortContainer(rows);
                if (tableDetail != null) {
                	summaryRowIndex = rows.indexOf(tableDetail);
                }
            }
            
            JetRptTableDetailColumn dc = new JetRptTableDetailColumn(columnName);
            getSimpleComponentLogic(dc, gc);
            
            // Each replacement inserts the new column at the group column's position and then
            // removes the group column, so the column count stays the same. Indexes taken from the
            // dcs list, read once before the loop, therefore stay valid for later group columns.
            int gcIndex = dcs.indexOf(gc);
            basicComponentLogic.add(ct, dc, gcIndex);
            basicComponentLogic.remove(gc);
            
            if (summaryRowIndex > 0) {
            	// Add the blColumnName on detail cell.
            	JetRptTableCell cell = getTableCell(t, summaryRowIndex, gcIndex);
            	
            	Vector cs = new Vector();
                basicComponentLogic.getAllPosterityComponentByClass(cell, JetRptDBField.class, cs);
            	JetRptDBField other = getShowSummaryColumn(cs, column2, column1);
            	// A cell can be reached from more than one group column, so oldCells makes sure
            	// each cell gets its summary field and clean-up only once.
            	if (!oldCells.contains(cell)) {
            		oldCells.add(cell);
            		// When the cell has no matching field yet, a new field of type 10 is created
            		// for the column and used as the field to keep.
            		if (other == null) {
            			DisplayFieldInfo info = new DisplayFieldInfo(column2, column1, column2, null);
                    	info.setFieldType(10);
                    	JetRptField field = createField(info);
                    	addField(cell, field);
                    	other = (JetRptDBField)field;
            		}
            		// With fullConvert, the cell keeps only the summary field. Inside paragraphs,
            		// only replace elements that point at that field survive, and every other
            		// paragraph element is removed.
            		if (fullConvert) {
            			Vector childs = cell.getChildren();
            			// Walks backwards so that removing a child does not shift the children
            			// still to be visited.
            			for(int j = childs.size() -1;j >=0; j--) {
        					Object child = childs.get(j);
        					if (child instanceof JetRptDBField) {
        						if (!child.equals(other)) {
        							basicComponentLogic.remove((JetObject)child);
        						}
        					} else if (child instanceof JetRptParagraph) {
        						Vector vs = ((JetRptParagraph)child).getChildren();
            					for(int k = vs.size() -1;k >=0; k--) {
            						Object v = vs.get(k);
            						if (v instanceof JetRptParaReplaceElement) {
            							if (!((JetRptParaReplaceElement)v).getObject().equals(other)) {
            								basicComponentLogic.remove((JetObject)v);
            							}
            						} else {
            							basicComponentLogic.remove((JetObject)v);
            						}
                				}
        					} else {
    							basicComponentLogic.remove((JetObject)child);
        					}
            			}
            		}
            	}
            }
        }
        
        return t;
    }
    
    /**
     * When blColumn is non-blank, only the business-logic column name is matched, ignoring case.
     * Otherwise only fields with a blank blColumnName are matched by plain column name. Every
     * element must be a JetRptDBField, because each one is cast.
     */
    private JetRptDBField getShowSummaryColumn(Vector columns, String blColumn, String column) {
    	if ((blColumn != null) && (blColumn.trim().length() != 0)) {
    		for(int i = 0; i < columns.size(); i++) {
        		JetRptDBField field = (JetRptDBField)columns.elementAt(i);
        		if (blColumn.equalsIgnoreCase(field.blColumnName.get())) {
        			return field;
        		}
        	}
    	} else {
    		if ((column != null) && (column.trim().length() != 0)) {
    			for(int i = 0; i < columns.size(); i++) {
            		JetRptDBField field = (JetRptDBField)columns.elementAt(i);
            		if (((field.blColumnName.get() == null) || (field.blColumnName.get().trim().length() == 0)) 
            				&& column.equalsIgnoreCase(field.columnName.get())) {
            			return field;
            		}
            	}
        	}
    	}
    	
    	return null;
    }
    
    /**
     * Group-only properties, namely the bound data name, group level and display name, are dropped
     * before the remaining properties are applied to the target column.
     */
    private void getSimpleComponentLogic(JetRptTableColumn dc, JetRptTableColumn gc) {
        Hashtable properties = gc.getProperties();
        
        // Special dispose for bindDataName.
        properties.remove("BindDataName");
        properties.remove("BindGroupLevel");
        
        // Delete group column display name.
        properties.remove("DisplayName");
        appandRow(dc, properties, false);
    }
    
    /**
     * Returns the first detail row, or null when the table has none.
     */
    private JetRptTableDetail getSortContainer(Vector rows) {
    	for(int i = 0; i < rows.size(); i++) {
    		Object o = rows.elementAt(i);
    		if (o instanceof JetRptTableDetail) {
    			return (JetRptTableDetail)o;
    		}
    	}
    	return null;
    }

    private Vector getSortInfos(Vector rows) {
    	Vector sortInfos = new Vector();
    	for(int i = 0; i < rows.size(); i++) {
    		Object o = rows.elementAt(i);
    		if (o instanceof JetRptTableDetail) {
    			sortInfos.add((JetRptTableDetail)o);
    		}
    	}
    	return sortInfos;
    }

    public JetRptNewTable convertDCToGC(JetRptNewTable t,
            JetRptTableDetailColumn column, int unit) {
    	return convertDCToGC(t, column, unit, false);
    }
	
	public JetRptNewTable convertDCToGC(JetRptNewTable t,
            JetRptTableDetailColumn column, int unit, boolean fullConvert) {
		// Add table group to table.
		JetRptObject parent = t;
		
		// Solve dataset of the table.
		Vector vs = new Vector();
		DataSet ds = getUsedDataSet(t);
		TableRelatedData trd = getMinY(t, ds, ds);
		
		Vector groups = t.getTableGroupColumns();
		// With no group columns, the new group goes directly under the table. Otherwise it is
		// nested under the group of the last group column.
		if (groups.size() > 0) {
			JetRptTableGroupColumn column1 = (JetRptTableGroupColumn)groups.elementAt(groups.size() - 1);
			parent = t.getTableGroup(column1.getBindGroupLevel());
		}
		
		String resourceName = "";
		String rowPropertyName = "";
		// For resource type 0 the bound name is a resource name; for any other type it is a row
		// property name. The unused one stays empty.
		if (ds.getDataResourceType() == 0) {
			resourceName = column.getBindDataName();
        } else {
        	rowPropertyName = column.getBindDataName();
        }
		JetRptTableGroup gc = getSortType(trd, parent, 
				resourceName, rowPropertyName,
				true, -1, true, unit,
				getDisplayName(ds, resourceName, rowPropertyName), column);
		vs.add(gc);
		getObject(trd, vs);
		
		if (fullConvert) {
			processStudioTableGroup(t, gc);
		}

		getInvisible(t, true);
		
		return t;
	}

	private JetRptTableGroup getSortType(TableRelatedData trd, 
			JetRptObject parent, String resourceName, String sqlName,
			boolean keepOthers, int visible, boolean full, int unit, 
			String conNameBL, JetRptTableDetailColumn dc) {
		JetRptNewTable t = trd.table;
		// Stays -1 when the table has no group columns.
		int gcIndex = -1;
        Vector gcs = t.getTableGroupColumns();
        if (gcs.size() > 0) {
        	JetRptTableGroupColumn column1 = (JetRptTableGroupColumn)gcs.elementAt(gcs.size() - 1);
        	gcIndex = t.getColumnIndex(column1);
        }
        // Read before dc is replaced, so it records where the detail column stood.
        int dcIndex = t.getColumnIndex(dc);
        
		getResourceNameInUpperCase(t, parent);
		JetRptTableGroup g = getChangeByBL(trd, parent, resourceName, sqlName, false, !keepOthers);
		
		JetRptTableGroupColumn column = new JetRptTableGroupColumn();
		column.setBindGroupLevel(g.getGroupLevel());
		column.setBindDataName(dc.getBindDataName());
        getSimpleComponentLogic(column, dc);
        
        basicComponentLogic.add(dc.getParent(), column, dc.getIndexInChildren());
        basicComponentLogic.remove(dc);
        
        String valueOrFunction = null;
        // Formatting is reapplied only when the detail column stood at or left of the last group
        // column. With no group columns gcIndex is -1, so this never runs.
        if (dcIndex <= gcIndex) {
        	int[] dcIndexs = new int[1];
        	dcIndexs[0] = t.getColumnIndex(column);
        	getDefaultFormat(t, dcIndexs, gcIndex);
        }
        // The new group column is visible only when keepOthers is set.
        String defaultInvisible = "true";
        if (keepOthers) defaultInvisible = "false";
        setProperty(column.getInvisible(), defaultInvisible, false);
        
        getCSSFileName(trd, g, column, unit, valueOrFunction, keepOthers, null);
        getRowGroup(g, false);
        
        return g;
	}
	
	private String getDisplayName(DataSet ds, String resourceName, String sqlName) {
		String result = "";
		
		if (ds == null) return result;
		
		// A non-zero resource type yields a display name only when the business-logic node is a
		// DataElementInfo. Otherwise the result stays empty.
		if (ds.getDataResourceType() != 0) {
            BLNode node = ds.getRefDataElement(sqlName);
            if (node != null) {
                 if (node  instanceof DataElementInfo) {
                     result = ((DataElementInfo)node).getDisplayName();
                 }
            }
        } else {
        	// For type 0, the named resource must exist and be a JetUResourceEntity.
        	JetUResourceEntity und = (JetUResourceEntity)ds.getResourceByName(resourceName);
        	result = und.name.get();
        }
		
		return result;
	}

	private void applyStyle(JetRptNewTable jrnt, Vector objects) {
		applyStyle(jrnt, objects, true);
	}
	
	private void applyStyle(JetRptNewTable jrnt, Vector objects, boolean setInheritProperties) {
    	String styleFile = ObjectLogicFactory.getViewLogic().getCSSFileName(jrnt);
    	// An inherited style takes its style list from the parent. Otherwise the table's own list
    	// is applied, but only when a style file is named and it is not "None*.css".
    	if (ObjectLogicFactory.getViewLogic().isStyleInherit(jrnt)) {
    		JetRptObject parent = (JetRptObject) jrnt.getParent();
    		Vector styleList = ObjectLogicFactory.getViewLogic().getStyleNameList(parent);
        	for (int i = 0; i < objects.size(); i++) {
        		ObjectLogicFactory.getViewLogic().applyStyle(objects.elementAt(i), styleList, setInheritProperties);
			}
    	} else if ((styleFile != null) && (styleFile.trim().length() != 0) &&
        		!styleFile.equals("None*.css")) {
        	for (int i = 0; i < objects.size(); i++) {
        		ObjectLogicFactory.getViewLogic().applyStyle(objects.elementAt(i), jrnt.styleList.get(), setInheritProperties);
        	}
        }
    }

	public GroupInfo getGroupInfo(JetRptTableGroup group) {
		TableRelatedData trd = new TableRelatedData();
		JetRptNewTable table = getTable(group);
		// The table may be null, in which case the data set is left null.
		trd.dataSet = table == null ? null : getUsedDataSet(table);
		trd.refDataSet = trd.dataSet;
		trd.report = JetRptReport.getReport(table);
		trd.table = table;
		return getTableEnv(trd, group, null);
	}

	public DisplayFieldInfo getFieldDisplayInfo(DataSet ds, JetRptField field) {
		TableRelatedData trd = new TableRelatedData();
		JetRptNewTable table = getTable(field);
		trd.dataSet = table == null ? null : getUsedDataSet(table);
		trd.refDataSet = trd.dataSet;
		trd.report = JetRptReport.getReport(table);
		trd.table = table;
		return getTableCells(trd, field);
	}

	public JRObjectTemplate formatTitle(JRObjectTemplate template, DisplayFieldInfo info) {
		JetRptTitleTextField jrttf = template.getTitleObject();
		// Four cases follow. With neither a title nor info, nothing changes. With both, the title
		// is updated. With info only, a title is created. With a title only, the title is removed.
		if ((jrttf == null) && (info == null)) {
			return template;
		}
		
		if ((jrttf != null) && (info != null)) {
			appandColumn(jrttf, info.getProperties(), info.getMarks(), info.getFlags(), true);
			setProperty(jrttf.text, info.getDisplayName(), true);
		} else if (jrttf == null) {
			jrttf = (JetRptTitleTextField)ObjectLogicFactory.getSimpleComponentLogic()
		    .createField(info);
			template.setTitleObject(jrttf);
			jrttf.setBelongTo(template);
			
			// The new title is inserted at the template's own index in the same parent, so it
			// comes just before the template.
			basicComponentLogic.add(template.getParent(), jrttf, template.getIndexInChildren());
			appandColumn(jrttf, info.getProperties(), info.getMarks(), info.getFlags(), false);
		} else if (info == null) {
			template.clearTitleObject();
			jrttf.setBelongTo(null);
			basicComponentLogic.remove(jrttf);
		}
		return template;
	}

	public TableInfo getTableInfo(JetRptNewTable table) {
		TableRelatedData trd = new TableRelatedData();
		trd.dataSet = getUsedDataSet(table);
		trd.refDataSet = trd.dataSet;
		trd.report = JetRptReport.getReport(table);
		trd.table = table;
		
		// Set variable elements.
		Vector variables = new Vector();
		
		IExpression expr = null;
		
		// If the condition cannot be built, the error is logged and the table info is built with a
		// null expression.
		try {
			expr = getIExpression(getDataContainer(table, true));
		} catch (ConditionException e) {
			JRLog.error(3, e);
		}

		TableInfo result = new TableInfo((JetRptDataSet)getUsedDataSet(table), 
				expr, variables, table.horizontal.get());
		
		result.setInheritDataSet(table.dataInherit.get());
		result.setWidth(table.width.getUnit());
		result.setHeight(table.height.getUnit());
		result.setAdvOption(getStringForOrder(table));
		result.setSortInfos(getStyle(table));
		Vector children = table.getChildren();
		// Header, footer, group and detail infos are added in the order the rows appear among the
		// table's children.
		for(int i = 0; i < children.size(); i++) {
			JetRptObject o = (JetRptObject)children.elementAt(i);
			if (o instanceof JetRptTableHeader) {
				result.addHeaderInfo(getSpecialFunction(trd, (JetRptTableRowObject)o));
			} else if (o instanceof JetRptTableFooter) {
				result.addFooterInfo(getSpecifieldDescs(trd, (JetRptTableRowObject)o));
			} else if (o instanceof JetRptTableGroup) {
				result.addChild(getTableEnv(trd, (JetRptTableGroup)o, result));
			} else if (o instanceof JetRptTableDetail) {
				result.addChild(getSqlType(trd, (JetRptTableRowObject)o));
			}
		}
		
		result.setStyle(table.styleFile.get());
		result.setStyleInherit(table.styleInherit.get());
		result.setColumnInfos(getTableFooters(table));
		getSpecOption(result, table);
		
		return result;
	}
	
	private void getSpecOption(TableInfo tableInfo, JetRptNewTable table) {
		GroupInfo info = null;
		
		DefaultTableStatus defaultStatus = null;
		
		Vector children = tableInfo.getGroupInfos();
		for(int i = 0; i < children.size(); i++) {
			// The default status is read only once, and only when there is at least one group.
			// Every group then gets the same settings.
			if (defaultStatus == null) {
				defaultStatus = getName(table);
			}
			info = (GroupInfo)children.get(i);
			info.setCreateGroupColumn(defaultStatus.createGroupColumn);
			info.setCombineGroupHeader(defaultStatus.combineGroupHeader);
		}
	}

	private HeaderInfo getSpecialFunction(TableRelatedData trd, 
            JetRptTableRowObject jrtro) {
		Vector displayFieldInfos = new Vector();
		
		HeaderInfo displayInfo = new HeaderInfo(displayFieldInfos, jrtro.width.getUnit(), jrtro.height.getUnit());
		
		getTableBorderWidth(displayFieldInfos, jrtro, trd);
		
		displayInfo.setDisplayInfos(displayFieldInfos);
		getTableGroup(displayInfo, jrtro);
		
		displayInfo.setVerticalToDetail(jrtro.isInline());
		return displayInfo;
	}
	
	private FooterInfo getSpecifieldDescs(TableRelatedData trd, 
            JetRptTableRowObject jrtro) {
		Vector displayFieldInfos = new Vector();
		FooterInfo displayInfo = new FooterInfo(displayFieldInfos, jrtro.width.getUnit(), jrtro.height.getUnit());
		getTableBorderWidth(displayFieldInfos, jrtro, trd);
		displayInfo.setDisplayInfos(displayFieldInfos);
		getTableGroup(displayInfo, jrtro);
		return displayInfo;
	}
	
	private DetailInfo getSqlType(TableRelatedData trd, JetRptTableRowObject jrtro) {
		Vector displayFieldInfos = new Vector();
		DetailInfo displayInfo = new DetailInfo(displayFieldInfos, jrtro.width.getUnit(), jrtro.height.getUnit(), false, false, false);
		getTableBorderWidth(displayFieldInfos, jrtro, trd);
		displayInfo.setDisplayInfos(displayFieldInfos);
		getTableGroup(displayInfo, jrtro);
		return displayInfo;
	}

	private AdvanceOption getStringForOrder(JetRptNewTable jrnt) {
		AdvanceOption option = new AdvanceOption();
		option.setSelectType(jrnt.selectType.getCurKey());
		option.setSelectStartPosition(jrnt.selectStartPosition.get());
		
		// When selectN is bound to a parameter, the parameter name is stored instead of a fixed
		// count.
		String parameterName = (String)jrnt.selectN.getChangeByObject();
		if (parameterName != null) {
			option.setParameterNameForSelectN(parameterName);
		} else {
			option.setSelectN(jrnt.selectN.get());
		}
		
		return option;
	}

	private Vector getStyle(JetRptNewTable c) {
		Vector sortBy = c.sortBy.get();
		Vector sortOrder = c.sortOrder.get();
		Vector order = new Vector();
		// sortBy and sortOrder are paired by position, so sortOrder needs at least as many entries
		// as sortBy.
		for(int i = 0; i < sortBy.size(); i++) {
			order.add(new SortInfo((String)sortBy.get(i), GroupConstant.getOrderForString((String)sortOrder.get(i))));
		}
		return order;
	}
	
	private Vector getStyleNameList(JetRptTableGroup c) {
		Vector sortBy = c.sortBy.get();
		Vector sortOrder = c.sortOrder.get();
		Vector order = new Vector();
		for(int i = 0; i < sortBy.size(); i++) {
			order.add(new SortInfo((String)sortBy.get(i), GroupConstant.getOrderForString((String)sortOrder.get(i))));
		}
		return order;
	}
	
	private AdvanceOption getSumOnFieldName(JetRptTableGroup c) {
		AdvanceOption option = new AdvanceOption();
		
		if (c.keepOthers.get()) {
			option.setKeepOthers(true);
		} else {
			option.setKeepOthers(false);
		}
		option.setOtherName(c.othersName.get());
		option.setSelectType(c.selectType.getCurKey());
		option.setSelectStartPosition(c.selectStartPosition.get());
		
		String parameterName = (String)c.selectN.getChangeByObject();
		if (parameterName != null) {
			option.setParameterNameForSelectN(parameterName);
		} else {
			option.setSelectN(c.selectN.get());
		}
		
		return option;
	}
	
	private SpecifieldOption getTable(JetRptTableGroup table, TableInfo info) {
		String othersName = table.othersName.get();
		SpecifieldOption option = new SpecifieldOption(othersName);
		// The group's keepOthers flag is copied both into the returned option and, when info is
		// given, into the table info's advance option.
		if (table.keepOthers.get()) {
			option.setKeepOthers(true);
			if (info != null) {
				info.getAdvOption().setKeepOthers(true);
			}
		} else {
			option.setKeepOthers(false);
			if (info != null) {
				info.getAdvOption().setKeepOthers(false);
			}
		}
		
		// Set specifield group type.
		Vector specifieldDescs = new Vector();
		Vector specNames = table.specNames.get();
		Vector specOperators = table.specOperators.get();
		Vector ops = table.specOpNum.get();
		Vector specOprands = table.specOprands.get();
		int index = 0;
		// specNames, specOperators and specOpNum are read as parallel lists by position, so each
		// must hold at least as many entries as specNames.
		for (int i = 0; i < specNames.size(); i++) {
			String name = (String)specNames.elementAt(i);
			String operator = (String)specOperators.elementAt(i);
			// The operand count is stored as a string. A value that is not an integer throws
			// NumberFormatException.
			int num = Integer.parseInt((String)ops.get(i));
			
			Vector oprands = new Vector();
			// specOprands is one flat list shared by all spec entries, and index walks through it
			// across the outer loop. For example, specOpNum ["1","2"] with operands [a,b,c] gives
			// the first entry [a] and the second [b,c].
			for (int j = 0; j < num; j++) {
				oprands.add(specOprands.get(index));
				index++;
			}
			
			specifieldDescs.add(new SpecifieldDesc(name, 
					RangGroupBreaker.getOperatorByName(operator), oprands));
		}
		option.setSpecifieldDescs(specifieldDescs);
		return option;
	}

	private void getTableBorderWidth(Vector displayFieldInfos, JetRptTableRowObject jrtro,
			TableRelatedData trd) {
		
		// Solve the data set of this table.
		getUsedDataSet(getBindDataContainer(jrtro));
		
		// Solve the properties of displayfield.
		Vector vs = getRowCells(jrtro);
		
		for(int j = 0; j < vs.size(); j++) {
			JetRptTableCell cell = (JetRptTableCell)vs.elementAt(j);
			Vector children = cell.getChildren();
			for(int k = 0; k < children.size(); k++) {
				Object o = children.get(k);
				// Paragraph content is expanded into its own cells so that fields nested in text
				// are listed too.
				if (o instanceof JetRptParagraph) {
					Vector strips = getParagraphCells((JetRptParagraph)o);
					for(int l = 0; l < strips.size(); l++) {
						getTableCell(displayFieldInfos, trd, (JetRptObject)strips.get(l));
					}
				} else if (o instanceof JetRptObject) {
					getTableCell(displayFieldInfos, trd, (JetRptObject)o);
				}
			}
		}
	}

	private void getTableCell(Vector displayFieldInfos, TableRelatedData trd, JetRptObject object) {
		if ((object instanceof JetRptField) && (((JetRptField)object).getObjectType() != 4096)) {
			DisplayFieldInfo info = getTableCells(trd, object);
			// Objects that yield no field info are skipped rather than added as null.
			if (info != null) {
				displayFieldInfos.add(info);
			}
		}
	}
	private DisplayFieldInfo getTableCells( TableRelatedData trd , JetRptObject firstOldRptObj )
	{
		DataSet dataSet = trd.dataSet;
		
		DisplayFieldInfo  displayFieldInfo = null;
		
		if( firstOldRptObj == null )
		{
			return null;
		}
		
		if ( firstOldRptObj instanceof JetRptTextField )
		{
			displayFieldInfo = new DisplayFieldInfo( null , null, ((JetRptTextField)firstOldRptObj).text.get(), null );
			// Title text fields also pass the outer text-field check, so they are told apart only
			// here.
			if ( firstOldRptObj instanceof JetRptTitleTextField )
			{
				displayFieldInfo.setFieldType( 343 );
			}else
			{
				displayFieldInfo.setFieldType( 9 );
			}
		}
		else if ( firstOldRptObj instanceof JetRptDBField )
		{
			
			displayFieldInfo = new DisplayFieldInfo( ((JetRptDBField)firstOldRptObj).blColumnName.get() 
													,((JetRptDBField)firstOldRptObj).columnName.getDispName( ) ,
													 ((JetRptDBField)firstOldRptObj).getDisplayName(), null );
			
			displayFieldInfo.setFieldType( 10 );
			
			
			getTableColumns( displayFieldInfo , (JetRptDBField)firstOldRptObj, trd);
			
			// Without a data set the SQL type is left unset and keeps the DisplayFieldInfo
			// default.
			if ( dataSet != null )
			{
				int sqlType = getTableColumn( trd,  (JetRptDBField)firstOldRptObj );
				displayFieldInfo.setSqlType( sqlType );
			}
		}
		else if ( firstOldRptObj instanceof JetRptParameterField )
		{
			displayFieldInfo = new DisplayFieldInfo( null , 
													 ((JetRptParameterField)firstOldRptObj).param.getDispName(),					  
												     ((JetRptParameterField)firstOldRptObj).getDisplayName(), null );
			
			displayFieldInfo.setFieldType( 45 );
		}
		else if ( firstOldRptObj instanceof JetRptSystemField )
		{
			
			displayFieldInfo = new DisplayFieldInfo( null , null,					  
													 ((JetRptSystemField)firstOldRptObj).getDisplayName(), null);
			
			
			displayFieldInfo.setFieldType( 37 );
			displayFieldInfo.setSystemFieldType( ((JetRptSystemField)firstOldRptObj).getFieldType() );	
		}		
		
		
		
		// Objects of other types give null and skip property, name and renderer setup.
		if ( displayFieldInfo != null )
		{


			getTableDetailColumns( displayFieldInfo ,  firstOldRptObj );
						
			displayFieldInfo.setInstName( firstOldRptObj.getInstName() );
			
			// Render type stays 0 when the object has no current renderer.
			int renderType = 0;
			RptRenderer renderer = ObjectLogicFactory.getModeRendererLogic().getComponentCurrentRenderer(firstOldRptObj);
			if (renderer != null) {
				renderType = renderer.getRenderType( );
			}
			displayFieldInfo.setRenderType(renderType);			
						
			displayFieldInfo.setActionStatus( 0 );		
		}

		// The reference column index comes from the X index of the nearest enclosing table cell,
		// if there is one.
		JetRptTableCell colGrp = getTableColGroup( firstOldRptObj );		

		if ( (colGrp != null)  )
		{
			displayFieldInfo.setRefClmIndex( colGrp.getXIndex( ) );
		}
				
		return displayFieldInfo;
	}	
	
	private JetRptTableCell getTableColGroup( JetObject obj )
	{ 
		// The search starts at the parent, not the object itself, and returns null once it reaches
		// the root without finding a cell.
		JetObject objParent = (JetObject)obj.getParent();		
		
		while( objParent != null)
		{
			if ( objParent instanceof JetRptTableCell )
			{
				return (JetRptTableCell)objParent;
			}
			objParent = (JetObject)objParent.getParent();
		}
		
		return null;
	}
	
	private int getTableColumn(TableRelatedData trd  ,
			JetRptField field  )
	{
		DataSet dataSet = trd.dataSet;
		
		// This value is returned when there is no data set or field, or when the field is neither
		// a DB nor a parameter field.
		int returnResutl =   -26803;
		
		if ( dataSet == null || null == field)
		{
			return returnResutl;
		}
		
		if ( field instanceof JetRptDBField )
		{
			returnResutl = this.getTableColumnNum( trd, (JetRptDBField)field );
		}
		else  if( field instanceof JetRptParameterField )
		{			

			returnResutl = ObjectLogicFactory.getDataSetLogic().getDataSqlType( dataSet.getCurrentUniverse() ,
					                                                     dataSet.getDataSourceName() ,
					                                                     dataSet.getQueryName(),
					                                                     false,
					                                                     ((JetRptParameterField)field).param.get() 
				                                                        );
			
			Object obj = dataSet.getResourceByName(((JetRptParameterField)field).param.get()); 
			
			// A parameter that names a summary resource has its base SQL type remapped by the
			// summary's function.
			if( obj instanceof JetUSummary )
			{
				JetUSummary summary = ( JetUSummary )obj;
				returnResutl = ObjectLogicFactory.getDataSetLogic().getFuncSqlType( summary.getFunction() , returnResutl );
			
			}			
		}	
		return returnResutl;
	}
	
	private int getTableColumnNum( TableRelatedData trd , JetRptDBField jRField)
	{						

		DataSet dataSet = trd.dataSet;
		JetRptReport report = trd.report;
		
		int returnResutl = 	-26803;
		if ( dataSet == null || jRField == null)
		{
			return returnResutl;
		}
		
		JetUResourceEntity entity = null;
		String function = "";
		// A blank or whitespace-only BL column name falls through to the physical column lookup by
		// columnName.
		if ( jRField.blColumnName.get() != null && jRField.blColumnName.get().trim().length( ) != 0 )
		{
			BLNode dataElementInfo = null;
			dataElementInfo = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataSet.getCurrentUniverse(),
					report, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName(),
					dataSet.getDataResourceType(), jRField.blColumnName.get());
			
			if ( dataElementInfo != null && dataElementInfo instanceof DataElementInfo )
			{							
				entity = ObjectLogicFactory.getDataSetLogic().getResourceEntity( dataSet.getCurrentUniverse() ,
						report,
						dataSet.getDataSourceName() ,
						dataSet.getQueryName(),
						dataSet.getBlName(),
						dataSet.getDataResourceType(),					
						(DataElementInfo)dataElementInfo
				);								
			}
			
			if ( dataElementInfo instanceof MeasureInfo )	
			{
				function = ((MeasureInfo)dataElementInfo).getAggFunction();
			}
		}
		else
		{		 
		
			entity =  dataSet.getCurrentUniverse().getDatabase(
						dataSet.getDataSourceName()).getResourceByName(jRField.columnName.get());

			if( entity instanceof JetUSummary)
			{
				JetUSummary summary = (JetUSummary)entity;
				function = summary.getFunction();
			}

						
		}
		// An entity without a column descriptor yields 0. No entity at all keeps the initial
		// value.
		if ( entity != null )
		{
			returnResutl = entity.getColDesc( ) == null?0: entity.getColDesc( ).getSqlType( );
		}			
		
		// The aggregate function is applied last because getFuncSqlType derives the result from
		// the base type computed above. This also happens when no entity was found.
		if ( function != null && function.trim().length() != 0  )
		{
			returnResutl = ObjectLogicFactory.getDataSetLogic().getFuncSqlType( function ,returnResutl );
		}
		
		return returnResutl;
	}

	private void getTableColumns(DisplayFieldInfo displayFiled, JetRptDBField jRptField, TableRelatedData trd)
	{
		DataSet dataSet = trd.dataSet;
		JetRptReport report = trd.report;
		
		if ( null == jRptField || null == dataSet )
		{
			return ;
		}
		if ( jRptField.blColumnName.get() != null && jRptField.blColumnName.get().trim().length( ) != 0 )
		{
			BLNode dataElementInfo = null;
			dataElementInfo = ObjectLogicFactory.getDataSetLogic().getRefDataElementByBLQualifyName(dataSet.getCurrentUniverse(),
					report, 
					dataSet.getDataSourceName() , 
					dataSet.getQueryName(), 
					dataSet.getBlName(),
				    dataSet.getDataResourceType(),
					jRptField.blColumnName.get());
			
			if ( dataElementInfo != null && dataElementInfo instanceof DataElementInfo )
			{						
				if ( dataElementInfo instanceof MeasureInfo )				
				{					
					displayFiled.setSummaryInfo( true
							,  
							((MeasureInfo)dataElementInfo).getAggFunction() ,
							null );
					
					displayFiled.setSumOnFieldName(  ((MeasureInfo)dataElementInfo).getRefMappingName() );
					
				}
				else if ( dataElementInfo instanceof JetRptFlyFormula )
				{
					displayFiled.setFormula( true ); 
						
				}				
			}
		}
		else
		{		 
		
			Object obj =  dataSet.getResourceByName(jRptField.columnName.get());

			if( obj instanceof JetUSummary )
			{
				JetUSummary summary = (JetUSummary)obj;
				displayFiled.setSummaryInfo( true, summary.getFunction() , summary.getGroupByFld() );
				
				displayFiled.setSumOnFieldName(  summary.getFieldName() );				
										
			}
			
			if( obj instanceof JetUFormula )
			{
				displayFiled.setFormula( true ); 
			}

		}		
	}
	
	private void getTableDetailColumns( DisplayFieldInfo displayFiled, JetRptObject obj )
	{  
		Hashtable props = obj.getProperties( );
		Enumeration enuObj = props.keys();
		while( enuObj.hasMoreElements() )
		{
			String name = (String)enuObj.nextElement();
			JetProperty value = (JetProperty)props.get( name );
			String propertyValue = value.toUnitString();

			// Either kind of link marks the property. A BL link also sets flag 2 and replaces the
			// object name with the BL name.
			if( value.isChangeByOther() || value.isChangeByBL() )
			{
				displayFiled.setMark( name , true );
				propertyValue = value.getChangeByObjectName( );
				if ( value.isChangeByBL( ) )
				{
					displayFiled.setFlag(name, 2);
					propertyValue = value.getChangeByBLName( );
				}
			}		
			
		  // Properties whose resolved value is null are left out rather than stored as null.
		  if( name != null && propertyValue!= null)
		  {
			  displayFiled.setProperty( name, propertyValue );
		  }
		}		
	}	
	
	private FilterInfo getTableDetailWidth(JetRptGroupFilter jreGroupFilter)
	{
		return new FilterInfo( jreGroupFilter.not.get(),
											 	jreGroupFilter.func.get(),
												jreGroupFilter.dbField.get(), 
												jreGroupFilter.exp1.get(),
												jreGroupFilter.oper.get(),
												jreGroupFilter.exp2.get(),
												jreGroupFilter.more.get());
	}	
	
	public void count(TableInfo tableInfo)
	{		
		getTableHeader( tableInfo );					
	}
	
	private TableContents getTableHeader( TableInfo info  )
	{
		if ( info.getCountedTableContents() != null )
		{
			return (TableContents)info.getCountedTableContents();
		}
		TableContents tc = getTableHeaders( info  );
		isChagneByFmtt( tc );
		info.setCountedTableContents( tc );
		return tc;
	}

	private GroupInfo getTableEnv( TableRelatedData trd, JetRptTableGroup jreChild , TableInfo tableInfo)
	{
		// Groups of type 2 ignore groupOrder and use order -1. The same type test at 509 picks the
		// spec option over the advanced option.
		int order = jreChild.groupType.get( ) == 2?-1:GroupConstant.getOrderForString(jreChild.groupOrder.get( ));
		String name = "";
		String sqlName = "";
		// BL-sourced groups fill only sqlName and other groups fill only name. The unused one
		// stays an empty string, not null.
		if (ObjectLogicFactory.getDataSetLogic().isFromBl(jreChild) )
		{
			if ( jreChild.blColumnName.isChangeByOther( ) == true )
			{
				sqlName = jreChild.blColumnName.getChangeByObjectName( );
			}else
			{
				sqlName = jreChild.blColumnName.get( );
			}
		}
		else
		{
			if ( jreChild.groupBy.isChangeByOther() == true )
			{
				name = jreChild.groupBy.getChangeByObjectName( );
			}else
			{
				name = ((JetColumnName)jreChild.groupBy).getDispName();
			}
		}
		GroupInfo groupInfo = new GroupInfo( sqlName ,
											 name,
											 order,
											 jreChild.getSpecialFunction( ));
										  
		
		groupInfo.setGroupType( jreChild.groupType.get( ) );		

		getTableFooter( trd,  groupInfo, jreChild, tableInfo);
		
		// The group's own field and BL names overwrite whatever the display field derived, so the
		// field info always names the group field.
		DisplayFieldInfo dfi = this.getTableCells( trd ,  getColDesc(jreChild) );
		if ( dfi != null)
		{
				String fieldName = groupInfo.getGroupFieldName( );
				String blName = groupInfo.getBLName( );
				dfi.setFieldName( fieldName );
				dfi.setBLName( blName );
				groupInfo.setGroupFieldInfo(  dfi );
				
		}
		
		groupInfo.setInstName( jreChild.getInstName( ) );
		groupInfo.setActionStatus( 0 );
		return groupInfo;
	}		

	private void getTableFooter(TableRelatedData trd, GroupInfo groupInfo, JetRptTableGroup jreGroup, TableInfo tableInfo )
	{
		// Children are split by type with their relative order kept. Nested groups recurse through
		// getTableEnv, and child types not listed here are dropped.
		Vector oldObjList = jreGroup.getChildren();
		Vector oldTmp = new Vector( );
		Vector oldDescsTmp = new Vector( );
		Vector newRangeTemp =  new Vector();

		for( int j = 0; j < oldObjList.size(); j++)
		{
			JetRptObject oldRRObj = (JetRptObject)oldObjList.elementAt( j );
			if( oldRRObj instanceof JetRptTableGroupHeader )
			{
				oldTmp.add(getSpecialFunction(  trd,  (JetRptTableGroupHeader)oldRRObj  ));			
			}
			else if ( oldRRObj instanceof JetRptTableGroupFooter )
			{
			
				oldDescsTmp.add(getSpecifieldDescs(  trd,  (JetRptTableGroupFooter)oldRRObj ));
			
			}
			else if ( oldRRObj instanceof JetRptTableGroup )
			{
			
				groupInfo.addChild(getTableEnv( trd, (JetRptTableGroup)oldRRObj, tableInfo ));
			
			}
			else if ( oldRRObj instanceof JetRptTableDetail )
			{
			
				groupInfo.addChild(getSqlType( trd, (JetRptTableDetail)oldRRObj ));
			
			}
			else if ( oldRRObj instanceof JetRptGroupFilter )
			{

				newRangeTemp.add(getTableDetailWidth((JetRptGroupFilter)oldRRObj));
			
			}	
		}
		
		groupInfo.setHeaderInfos( oldTmp );
		groupInfo.setFooterInfos( oldDescsTmp );

		if ( jreGroup.groupType.get( ) == 2 )
		{
			groupInfo.setSpecOption( getTable( jreGroup, tableInfo ) );
			groupInfo.setAdvOption( null );
		}
		else
		{
			groupInfo.setAdvOption( getSumOnFieldName( jreGroup ) );
			groupInfo.setSpecOption( null );
		}
		groupInfo.setGroupFilterInfos( newRangeTemp );
		groupInfo.setSortInfos( this.getStyleNameList( jreGroup ) );
	}	
	private Vector getTableFooters(JetRptNewTable jreTable)
	{
		DataSet dataSet = getUsedDataSet( jreTable );
		Vector tableColumnInfos = new Vector();
		Vector trc = jreTable.getTableColumns( );

		for ( int i = 0 ; i < trc.size( ); i ++ )
		{
			JetRptTableColumn tableColumn = ( JetRptTableColumn )trc.elementAt( i );
			tableColumnInfos.add( getTableGrid( dataSet ,
					                      tableColumn ,
					                      i) 
			                     );
		}		
		return tableColumnInfos;
	}	
	
	private ColumnInfo getTableGrid( DataSet dataSet, JetRptTableColumn jreColumn , int i )
	{	
		ColumnInfo grid = null;
		if ( jreColumn instanceof JetRptTableGroupColumn )
		{
			grid = new ColumnInfo( 0 );
		}
		else if( jreColumn instanceof JetRptTableDetailColumn )
		{
			grid = new ColumnInfo( 1 );
		}
		else if ( jreColumn instanceof JetRptTableSummaryColumn )
		{
			grid = new ColumnInfo( 2 );
		}
		else
		{
			grid = new ColumnInfo( 3 );
		}
		
		grid.setBindDataName(jreColumn.getBindDataName());
		// The column index is the column's position in getTableColumns, not a stored property.
		grid.setClmIndex( i );
		getTableGroup( grid ,  jreColumn );
		return grid;
	}
	
	private void getTableGroup( Object obj, JetRptObject jreObj)
	{

		Hashtable props = jreObj.getProperties( );		
		Enumeration enuObj = props.keys();
		while( enuObj.hasMoreElements() )
		{
			String name = (String)enuObj.nextElement();
			JetProperty value = (JetProperty)props.get( name );
			String propertyValue = value.toUnitString();
			// Here an object link wins over a BL link. getTableDetailColumns gives the BL name
			// precedence instead, so the two can yield different values for the same property.
			if ( value.isChangeByOther() == true )
			{
				propertyValue = value.getChangeByObjectName( );
			}else
			{
				if ( value.isChangeByBL( ) == true )
				{
					propertyValue = value.getChangeByBLName( );
				}
			}
			if ( propertyValue != null )
			{
				if( obj instanceof ColumnInfo )
				{
					((ColumnInfo)obj).setProperty( name, propertyValue );
					if( value.isChangeByOther() == true || value.isChangeByBL( ) == true )
					{
						((ColumnInfo)obj).setMark( name, true );
					}
				}
				else if( obj instanceof HeaderInfo )
				{
					((HeaderInfo)obj).setProperty( name, propertyValue );
					// Header, footer and detail infos record the link kind as flag 0 for an object
					// link and 2 for a BL link. ColumnInfo only gets the mark.
					if( value.isChangeByOther() == true )
					{
						((HeaderInfo)obj).setMark( name, true );
						((HeaderInfo)obj).setFlag( name, 0 );
					}
					else if( value.isChangeByBL() == true )
					{
						((HeaderInfo)obj).setMark( name, true );
						((HeaderInfo)obj).setFlag( name, 2 );
					}
				}			
				else if( obj instanceof FooterInfo )
				{
					((FooterInfo)obj).setProperty( name, propertyValue );
					if( value.isChangeByOther() == true )
					{
						((FooterInfo)obj).setMark( name, true );
						((FooterInfo)obj).setFlag( name, 0 );
					}
					else if( value.isChangeByBL() == true )
					{
						((FooterInfo)obj).setMark( name, true );
						((FooterInfo)obj).setFlag( name, 2 );
					}
				}
				else if( obj instanceof DetailInfo )
				{				
					((DetailInfo)obj).setProperty( name, propertyValue );
					if( value.isChangeByOther() == true )
					{
						((DetailInfo)obj).setMark( name, true );
						((DetailInfo)obj).setFlag( name, 0 );
					}
					else if( value.isChangeByBL() == true )
					{
						((DetailInfo)obj).setMark( name, true );
						((DetailInfo)obj).setFlag( name, 2 );
					}
				}
			}
		}
	}

	private void getTableGroupColumns( TableInfo destTable , JetRptNewTable oldTable )
	{
		DefaultTableStatus dts = this.getName( oldTable );
		TableContents tc = this.intValue( destTable );
		
		DetailInfo currDetailInfo = null;
		
		// 处理detail明细，与前一次状态相比，如果不一次相同，则要进行联动设置
		
		boolean combined = dts.combined;
		JetRptTableDetail detail = dts.detail;
		Vector details = tc.detailInfos;
		if ( details.size( ) > 0)
		{
			for ( int i = 0 ; i < details.size( ); i++ )
			{
				currDetailInfo = ( DetailInfo )details.elementAt( i );
				break;
			}
			boolean destInvisible = false;
			
			if ( currDetailInfo.getProperty("Invisible") != null 
				 && currDetailInfo.getProperty("Invisible").equals("true") == true )
			{
				destInvisible = true;
			}
			
			// Only the first detail info decides visibility. When it differs from the last
			// recorded state, the columns, the other detail infos and the combine flag are brought
			// into line with it. When it matches, each detail info instead copies the invisible
			// value of the row at the same index.
			if ( destInvisible != dts.lastInvisible )
			{
				combined = destInvisible;
				if ( destInvisible == true )
				{
					detail  = null;
				}
				else
				{
					detail = this.getSortContainer(  oldTable.getAllRows() );
				}
				
				Vector detailColumns = dts.detailColumns; 
				for ( int i = 0 ; i < detailColumns.size( ); i ++ )
				{
					JetRptTableDetailColumn detailColumn = (JetRptTableDetailColumn)detailColumns.elementAt( i );
					if ( destInvisible == true )				
					{	
						// A detail column is hidden only if the inner loop runs to the end. Cells
						// whose parent is a header, footer or detail never stop it; any other cell
						// with children breaks early, leaves index below size and keeps the column
						// visible.
						Vector groupNameContainer = this.getGroupNameContainer( detailColumn );
						int index = 0;
						for ( index = 0 ; index < groupNameContainer.size( ); index ++ )
						{
							JetRptTableCell cell =  (JetRptTableCell)groupNameContainer.elementAt( index );
							JetContainable conta = cell.getParent( );
							if ( conta instanceof JetRptTableHeader
								 ||  conta instanceof JetRptTableFooter )
							{
								//nothing						
							}
							else if ( conta instanceof JetRptTableDetail )
							{
								//nothing
							}
							else if ( cell.getChildren( ).size( ) != 0 )
							{
								break;
							}
						}
						if ( index == groupNameContainer.size( ) )
						{
							this.setProperty( detailColumn.getInvisible( ), String.valueOf( destInvisible ) ,true);
						}
					}	
					else
					{
						// When showing columns, the property is set only on columns whose state
						// differs, so columns already visible are not touched.
						if ( detailColumn.isInvisible( ) != destInvisible )
						{
							this.setProperty( detailColumn.getInvisible( ), String.valueOf( destInvisible )  , true);
						}
					}
				}
				
				for ( int i = 0 ; i < details.size( ); i++ )
				{
					
					DetailInfo detailInfo = ( DetailInfo )details.elementAt( i );
					boolean invisible = false;
					
					if ( detailInfo.getProperty("Invisible") != null
						 && detailInfo.getProperty("Invisible").equals("true") == true )
					{
						invisible = true;
					}
					if ( invisible != destInvisible )
					{
						detailInfo.setProperty("Invisible", String.valueOf(destInvisible ));
					}
				
				}
			}
			else
			{
				for ( int index = 0 ; index < details.size( ); index ++ )
				{
					currDetailInfo = ( DetailInfo )details.elementAt( index );
					
					// Detail infos past the end of detailRows keep their current Invisible value.
					if ( index < dts.detailRows.size( ))
					{
						JetRptTableDetail jreTableDetail = ( JetRptTableDetail)dts.detailRows.get( index );
						currDetailInfo.setProperty("Invisible", String.valueOf(jreTableDetail.invisible.get()));
					}
				}				
			}
		}
		
		Vector objs = tc.groupInfos;
		// 处理组信息，如果现在的状态不一致，则要进行联动设置		 
		if ( objs.size( ) > 0 )
		{
			GroupInfo grew = (GroupInfo)objs.elementAt( 0 );
			// A group column should be invisible exactly when the first group does not create
			// group columns. Only columns that already have the opposite state are rewritten.
			if ( grew.isCreateGroupColumn( )!= dts.createGroupColumn )
			{
				Vector groupColumns = dts.groupColumns;
				for ( int i = 0 ; i < groupColumns.size( ) ; i ++ )
				{
					JetRptTableGroupColumn groupColumn = ( JetRptTableGroupColumn )groupColumns.elementAt( i );
					if ( groupColumn.isInvisible( ) == grew.isCreateGroupColumn( ) )
					{
						this.setProperty( groupColumn.getInvisible( ), String.valueOf( !grew.isCreateGroupColumn( ) ) , true);
					}
				}
			}
			
			if( grew.isCombineGroupHeader( ) == true )
			{
				// When header rows are not combined and a detail row exists, every group keeps
				// data-relative headers and static footers. Groups whose action status is 1 then
				// anchor their name row at location 2, on that detail.
				if ( combined == false && detail != null)
				{
					
					for ( int j = 0 ; j < objs.size( ); j ++ )
					{
						GroupInfo groupInfo =(GroupInfo)objs.elementAt( j );
						this.isDataRelative(groupInfo.getHeaderInfos( )  ,true);
						this.isDynamicSummary( groupInfo.getFooterInfos( ), false);				
						
						if ( groupInfo.getActionStatus(   ) == 1)
						{
							groupInfo.setGroupNameRowLocation( 2 );
							groupInfo.setFirstVisibleRow( detail );
						}
					}	
				}
				else
				{
					// Otherwise the last group is the innermost one. It gets the opposite header
					// and footer settings from all outer groups, and its first header row becomes
					// the anchor for the others.
					GroupInfo newGew = (GroupInfo)objs.elementAt(objs.size( ) - 1);
					
					JetRptTableGroup oldTableGroup = null;
					JetRptTableRowObject rowObj = null;
					
					if ( newGew.getActionStatus(  ) != 1)
					{
						 oldTableGroup =  (JetRptTableGroup)oldTable.nameToObject( newGew.getInstName() );
						// This loop body runs at most once. It takes the first header of the last
						// group, found by instance name, and rowObj stays null if that group has
						// no headers.
						for ( int j = 0 ; j < objs.size( ); j ++ )
						{
							Vector vheader = oldTableGroup.getHeaders( );
							for ( int i = 0 ; i < vheader.size( ) ; i ++ )
							{
								JetRptTableRowObject tg = ( JetRptTableRowObject )vheader.elementAt( i );
								rowObj = tg;
								break;
							}
							break;
						}
					}
					
					
					
					for ( int j = 0 ; j < objs.size( ); j ++ )
					{
						GroupInfo groupInfo =(GroupInfo)objs.elementAt( j );
						if ( j == objs.size( ) - 1 )
						{
							this.isDataRelative(groupInfo.getHeaderInfos( )  ,false);
							this.isDynamicSummary( groupInfo.getFooterInfos( ), true);
						}
						else
						{
							this.isDataRelative(groupInfo.getHeaderInfos( )  ,true);
							this.isDynamicSummary( groupInfo.getFooterInfos( ), false);
						}
						
						if ( groupInfo.getActionStatus(   ) == 1  )						
						{
							// With the last group at status 1, the anchor row is never looked up,
							// so active groups fall back to location 1 without a row.
							if ( newGew.getActionStatus(  ) != 1)
							{
								groupInfo.setGroupNameRowLocation( 2 );
								groupInfo.setFirstVisibleRow( rowObj );
							}
							else
							{
								groupInfo.setGroupNameRowLocation( 1 );
							}
							
						}
					}					
				}
			}			
		}
	}
	
	private TableContents getTableHeaders(TableInfo tableInfo) {
		TableContents contents = insertRow(tableInfo);

		Vector rows = new Vector();
		rows.addAll(contents.headRows);//插入表头
		rows.addAll(contents.bodyRows);//插入表体
		rows.addAll(contents.footRows);//插入表尾
		Vector cells = contents.cells;
		int cWidth = cells.size();//行的宽度
		int rHeight = rows.size();//行的高度
		Vector unitFields = new Vector();
		// The clone keeps the titles added below out of contents.rowObjects.
		Vector rowObjects = (Vector) contents.rowObjects.clone();
		//组成数据区域全部列信息
		int size = rows.size();
		for (int i = 0; i < size; i++) {
			Object object = rows.get(i);
			
			if (object instanceof DetailInfo) {
				// Detail column indexes start at cWidth, the current cell count, so they follow
				// the cells already present.
				rowObjects.addAll(getTableRow(tableInfo,(DetailInfo) object, cWidth));
				// Each detail overwrites unitFields, so only the last detail's fields reach the
				// header and footer layout.
				unitFields = getUnit((DetailInfo)object);
			}
		}
		
		//把所有汇总字段重新归位到表头、表尾的位置
		for(int i=0;i<size;i++){
			Object object=rows.get(i);
			// Details were handled in the first pass. Their attached titles must already be in
			// rowObjects before headers and footers are placed, because the horizontal layout
			// skips fields found there.
			if(object instanceof DetailInfo)continue;
			
			if (object instanceof HeaderInfo) {
				if (((HeaderInfo)object).getParent().equals(tableInfo)) {
					// If this returns a header, that header is laid out first. The original header
					// is still laid out below either way.
					HeaderInfo tmpHeader = isHorizontal(tableInfo,(HeaderInfo)object);
					if(tmpHeader!=null)
					{
						if (tableInfo.isAlignSummaryVertically())
							getTabular(tableInfo,tmpHeader, cells);
						else
							getTableRowObj(tableInfo,tmpHeader,unitFields,rowObjects, cells);
					}
				}
				if (tableInfo.isAlignSummaryVertically())
					getTabular(tableInfo,(HeaderInfo) object, cells);
				else
					getTableRowObj(tableInfo,(HeaderInfo) object,unitFields,rowObjects,cells);
					

			}
			else if (object instanceof FooterInfo) {
				if (tableInfo.isAlignSummaryVertically())
					getTabularCell(tableInfo,(FooterInfo) object, cells);
				else
					getTitleAttachingPlace(tableInfo,(FooterInfo)object,unitFields,rowObjects,cells);

			}
		}
		int width = tableInfo.getTableDetailWidth();
		// A detail width of 0 falls back to 6000, so the final layout pass always gets a positive
		// width.
		width = width==0?6000:width;
		hasNext(tableInfo,tableInfo.getChildren(), width, 0, 0);
		return contents;
	}

	private Vector getTableRow(TableInfo tableInfo,DetailInfo aDetailInfo, int refIndex) {
		Vector rowObjects = new Vector(0);//附加到头行或脚注的标题
		Vector dFieldInfos = aDetailInfo.getDisplayInfos();
		int refClmIndex = refIndex; //向下传递索引位置
		gotoDetail(dFieldInfos);

		if (dFieldInfos == null || dFieldInfos.size() == 0)return rowObjects;
		int xPos = 0;
		int yPos = 0;
		//设置位置
		for (int i = 0; i < dFieldInfos.size(); i++) {
			DisplayFieldInfo dField = (DisplayFieldInfo) dFieldInfos.get(i);
			dField.setRefClmIndex(refClmIndex);
			
			if (tableInfo.isHorizontal()) {
				insertColumn(dField, xPos, yPos, dField.getWidth(), dField.getHeight());
			}
			else {
				insertColumn(dField, xPos, yPos, dField.getWidth(), dField.getHeight());
			}
			// A title is made only when it attaches to another section. A null place or the detail
			// itself gets none.
			if((dField.getTitleAttachingPlace() != aDetailInfo) && (dField.getTitleAttachingPlace() != null))
			{
				DisplayFieldInfo title = dField.getTitle();
				if(title==null){
					title = new DisplayFieldInfo(null,null,dField.getDisplayName(),null,
							dField.getWidth(),dField.getHeight(),
							dField.getX(),dField.getY());
					title.setFieldType(9);
					title.setProperties(groupOrder(dField));	
				}
				Object parent = dField.getTitleAttachingPlace();
				if (parent instanceof HeaderInfo) {
					((HeaderInfo)parent).addDisplayInfo(title);
				}
				else
				if (parent instanceof FooterInfo) {
					((FooterInfo)parent).addDisplayInfo(title);
				}
				title.setRefClmIndex(refClmIndex);
				rowObjects.add(title);
			}
			// Fields get consecutive indexes from refIndex. With refIndex 3 and three fields, they
			// get 3, 4 and 5.
			refClmIndex++;

		}
		return rowObjects;
	}

	private void getTableRowObj(TableInfo tableInfo,HeaderInfo headerInfo,Vector unitFields,Vector rowObjects,Vector contents) {
		Vector dFieldInfos = headerInfo.getDisplayInfos();
		if (dFieldInfos == null || dFieldInfos.size() == 0)
			return;

		getViewLogic(tableInfo,dFieldInfos);
		gotoDetail(dFieldInfos);
		Vector checked = getTableSummaryColumns(headerInfo.getDisplayInfos());

		if (tableInfo.isHorizontal())
			getTitleObject(tableInfo,headerInfo,checked,rowObjects,contents);
		else
			getTopBorder(tableInfo,headerInfo,checked,unitFields,rowObjects,contents);
	}
	
	/**
	 * Non-summary fields are always kept. Summary fields are dropped only when their summary
	 * column is hidden (0).
	 */
	private Vector getTableSummaryColumns(Vector fields )
	{
		Vector checked =new  Vector();
		
		for(int i=0;i<fields.size();i++){
			DisplayFieldInfo df = (DisplayFieldInfo)fields.elementAt(i);
			
			//不显示汇总列的汇总字段不加入
			if (df.isSummary() && df.getShowSummaryColumn()==0)
				continue;
			
			checked.add(df);
		}
		return checked;
	}
	
	private void getTabular(TableInfo tableInfo,HeaderInfo headerInfo, Vector contents) {

		getTemplateInfo(tableInfo,headerInfo,contents);
	}

	private void getTabularCell(TableInfo tableInfo,FooterInfo footerInfo, Vector contents) {

		getTemplateInfo(tableInfo,footerInfo,contents);
	}
	
	private void getTemplateInfo(TableInfo tableInfo,Object hfObject,Vector contents)
	{
		HeaderInfo headerInfo = null;
		FooterInfo footerInfo = null;
		Vector rowObjects = new Vector(0);
		boolean headerable = true;
		Vector checked;
		if (hfObject instanceof HeaderInfo) {
			headerInfo = (HeaderInfo)hfObject;
			checked = getTableSummaryColumns(headerInfo.getDisplayInfos());
		}
		else
		if (hfObject instanceof FooterInfo) {
			footerInfo = (FooterInfo)hfObject;
			checked = getTableSummaryColumns(footerInfo.getDisplayInfos());
			headerable = false;
		}
		else
			return;
		
		Vector countable = getTitle(checked);
		int xPos = 0;
		int yPos = 0;
		int refClmIndex = contents.size();

		int size = checked.size();
		int width;
		int height;
		int x;

		//汇总字段及其标题从上向下放置
		for (int i = 0; i < size; i++) {
			DisplayFieldInfo fieldInfo = (DisplayFieldInfo) checked.get(i);
			if(countable.contains(fieldInfo)){
				x=0;
				width = fieldInfo.getWidth();
				height = fieldInfo.getHeight();
				DisplayFieldInfo title = new DisplayFieldInfo(null, null,
							fieldInfo.getDisplayName(), null, 
							width, height,
							x, yPos);
				//为汇总字段新建标题
				title.setFieldType(9);
				title.setProperties(groupOrder(fieldInfo));
				// In vertical summary layout the title occupies the first column and its field
				// sits to its right. With width 1000 the title is at x 0 and the field at x 1000.
				title.setProperty("LogicColumn","2");
				
				
				if (headerable) {
					headerInfo.addDisplayInfo(title);
				}
				else {
					footerInfo.addDisplayInfo(title);
				}
							
				fieldInfo.setTitle(title);			
				
				xPos = x + width;
				fieldInfo.setX(xPos);
				fieldInfo.setY(yPos);
				// Rows stack by field height. Heights 300 and 200 give yPos 500, which becomes the
				// section height below.
				yPos += height;
				
				xPos = xPos + width;
				
				if (tableInfo.isHorizontal()) {
					title.setRefClmIndex(refClmIndex);
					fieldInfo.setRefClmIndex(refClmIndex);
				}
				else {
					title.setRefClmIndex(refClmIndex);
					// In vertical mode refClmIndex never advances, so every title shares one index
					// and every field the next one.
					fieldInfo.setRefClmIndex(refClmIndex+1);
				}

				if (tableInfo.isHorizontal())
					refClmIndex++;

			}

		}
		if (tableInfo.isHorizontal()) {
			if(xPos!=0){
				if (headerable)
					headerInfo.setHeight(xPos);
				else
					footerInfo.setHeight(xPos);
			}
		}
		else {
			// The height is kept unchanged when no summary field was placed.
			if(yPos!=0){
				if (headerable)
					headerInfo.setHeight(yPos);
				else
					footerInfo.setHeight(yPos);
			}
		}
		if (headerable)
			gotoDetail(headerInfo.getDisplayInfos());
		else
			gotoDetail(footerInfo.getDisplayInfos());
	}
	private Vector getTitle(Vector fields){
		Vector summaries = new Vector(0);
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo fieldInfo = (DisplayFieldInfo) fields.get(i);
			if(fieldInfo.isSummary()){
				// The old title is removed from the field's parent section before getTemplateInfo
				// builds a new one, so the section does not keep both.
				if(fieldInfo.getTitle()!=null)
				{
					Object object = fieldInfo.getParent();
					if(object instanceof HeaderInfo){
						
						((HeaderInfo)object).removeDisplayInfo(fieldInfo.getTitle());
					}
					else				
					if(object instanceof FooterInfo){
						((FooterInfo)object).removeDisplayInfo(fieldInfo.getTitle());
					}
					else
					if(object instanceof DetailInfo){
						((DetailInfo)object).removeDisplayInfo(fieldInfo.getTitle());
					}	
					
				}
				summaries.add(fieldInfo);					
			}	
		}
		return summaries;		
	}
	
	private void getTitleAttachingPlace(TableInfo tableInfo,FooterInfo footerInfo, Vector unitFields,Vector rowObjects,Vector contents) {
		Vector dFieldInfos = footerInfo.getDisplayInfos();
		if (dFieldInfos == null || dFieldInfos.size() == 0)
			return;
		getViewLogic(tableInfo,dFieldInfos);
		gotoDetail(dFieldInfos);
		Vector checked = getTableSummaryColumns(footerInfo.getDisplayInfos());

		if (tableInfo.isHorizontal())
			getTitleObject(tableInfo,footerInfo,checked,rowObjects,contents);
		else{
			getTopBorder(tableInfo,footerInfo,checked,unitFields,rowObjects,contents);
		
		}
	}
	
	private void getTitleObject(TableInfo tableInfo,Object hfObject,Vector checked,Vector rowObjects,Vector contents) {
		HeaderInfo headerInfo = null;
		FooterInfo footerInfo = null;
		if (hfObject instanceof HeaderInfo) {
			headerInfo = (HeaderInfo)hfObject;
		}
		else
		if (hfObject instanceof FooterInfo) {
			footerInfo = (FooterInfo)hfObject;
		}
		else
			return;
		//去掉已在行对象中的字段
		Vector fields = new Vector();
		for (int i = 0; i < checked.size(); i++) {
			DisplayFieldInfo fieldInfo = (DisplayFieldInfo) checked.elementAt(i);
			if (!rowObjects.contains(fieldInfo))
				fields.add(fieldInfo);
		}
		Object[] result = getWidth(tableInfo,fields);
		Hashtable aggFuncV = (Hashtable)result[0];
		Hashtable groupTitle = (Hashtable)result[1];
		Vector iEmpty = (Vector)result[2];
		Vector others = new Vector(0);
		Enumeration aggFuncs = aggFuncV.keys();
		int yPos = 0;
		int refClmIndex = contents.size();
		//每次取一个字段或同一汇总方式的一组字段，逐行向下放置
		while (iEmpty.size() > 0 || aggFuncs.hasMoreElements()) {
			others.clear();
			if (iEmpty.size() > 0) {
				others.add((DisplayFieldInfo)iEmpty.get(0));
				iEmpty.remove(0);
			}
			else {
				String aggFunc = (String)aggFuncs.nextElement();
				Object title = groupTitle.get(aggFunc);
				if (title != null)
					others.add(title);
				others.addAll((Vector)aggFuncV.get(aggFunc));
			}
			for (int i = 0; i < others.size(); i++) {
				DisplayFieldInfo fieldInfo = (DisplayFieldInfo)others.get(i);
				fieldInfo.setY(fieldInfo.getY() + yPos);
			}
			int[] value;
			if (footerInfo != null)
				value = getValue(footerInfo,others,false);
			else {
				if (headerInfo == null)
					return;
				value = getValue(headerInfo,others,false);
			}
			int xPos = 0;
			for (int i = 0; i < others.size(); i++) {
				DisplayFieldInfo fieldInfo = (DisplayFieldInfo)others.get(i);
				int width = fieldInfo.getWidth();
				fieldInfo.setX(xPos);
				xPos += width;
				// Indexes already set by an earlier pass are kept.
				if (fieldInfo.getRefClmIndex() < 0)
					fieldInfo.setRefClmIndex(refClmIndex);
			}
			// Each row advances by its tallest field.
			yPos += value[1];
			refClmIndex++;
		}
	}
	
	private void getTopBorder(TableInfo tableInfo,Object hfObject,Vector checked,Vector unitFields,Vector rowObjects,Vector contents) {
		HeaderInfo headerInfo = null;
		FooterInfo footerInfo =null;
		if(hfObject instanceof HeaderInfo){
			headerInfo = (HeaderInfo)hfObject;
			if(headerInfo.getParent() instanceof GroupInfo)
				((GroupInfo)headerInfo.getParent()).getGroupFieldInfo();
		}
		else
		if(hfObject instanceof FooterInfo){
			footerInfo = (FooterInfo)hfObject;
			if(footerInfo.getParent() instanceof GroupInfo)
				((GroupInfo)footerInfo.getParent()).getGroupFieldInfo();
		}
		else
			return;
		Object[] result = getWidth(tableInfo,checked);
		Hashtable mEmpty = (Hashtable)result[0];
		Hashtable groupTitle = (Hashtable)result[1];
		Vector iEmpty = (Vector)result[2];
		
		Hashtable horizontalOrder = getYIndex(checked,mEmpty,unitFields,contents.size());
		Hashtable drillOrder =(Hashtable)getWidth(tableInfo,checked)[0];		
		Vector others = new Vector(0);
		Enumeration aggFuncs = drillOrder.keys();
		int yPos = 0;
		Vector usedTitles = new Vector(0);
		Vector groupFields = new Vector(0);
		Vector positionFields = new Vector(0);
		
		//行对象中的字段和标题字段放成一组，特殊布局的字段另成一组
		for (int i =iEmpty.size()-1; i >=0; i--) {
			DisplayFieldInfo drill = (DisplayFieldInfo)iEmpty.get(i);
			
			if(rowObjects.contains(drill)||drill.isTitle()){
				groupFields.add(0,drill);
				iEmpty.remove(drill);
				continue;
			}
			if(drill.isSpecialLayout()){
				 positionFields.add(0,drill);
				 iEmpty.remove(drill);
			}	
		}

		// Row priority is row-object and title fields as one row, then single ungrouped fields,
		// then special-layout fields as one row, then one row per aggregate function.
		while(positionFields.size()>0||groupFields.size()>0||iEmpty.size()>0 || aggFuncs.hasMoreElements()){
			DisplayFieldInfo usedTitle = null;
			others.clear();
			boolean group = false;
			if(groupFields.size()>0 ){
				others.addAll(groupFields);
				groupFields.clear();
				group = true;
			}else
				if(iEmpty.size()>0){
					others.add((DisplayFieldInfo)iEmpty.get(0));
					iEmpty.remove(0);
				}else
					if(positionFields.size() >0){
						others.addAll(positionFields);
						positionFields.clear();
					}else{
						String aggFunc = (String)aggFuncs.nextElement();
						Object title = groupTitle.get(aggFunc);

						if(title != null && !usedTitles.contains(title)){
							others.add(title);
							usedTitles.add(title);
						}else
							if(usedTitles.contains(title))
								usedTitle = (DisplayFieldInfo)title;
						others.addAll((Vector)drillOrder.get(aggFunc));
					}
					
			for(int i=0;i<others.size();i++){
				DisplayFieldInfo fieldInfo = (DisplayFieldInfo)others.get(i);
				fieldInfo.setY(fieldInfo.getY() + yPos);
			}
						
			//位置计算
			int[] value;
			if(footerInfo!=null)
				value = getValue(footerInfo,others,false);
			else{
				if(headerInfo==null)
					return;
				value = getValue(headerInfo,others,false);
			}
			yPos += value[1];

			//位置设置
			int xPos = 0;
			// Column indexes restart at the cell count for every row.
			int xIndex = contents.size();
			if(usedTitle!=null){
				usedTitle.setX(xPos);
				usedTitle.setRefClmIndex(xIndex);
				xPos = usedTitle.getX()+usedTitle.getWidth();
				xIndex++;
			}
			for(int i=0;i<others.size();i++){
				DisplayFieldInfo fieldInfo = (DisplayFieldInfo)others.get(i);
				// 固定位置的字段之后的字段向后推移
				if(horizontalOrder.containsKey(fieldInfo)&&(xPos < fieldInfo.getX()))
					xPos = fieldInfo.getX();
				int x = fieldInfo.getWidth();
				// Fields in the grouped row keep their own X.
				if(!group)
					fieldInfo.setX(xPos);
				xPos += x;
				if(fieldInfo.getRefClmIndex()<0)
					fieldInfo.setRefClmIndex(xIndex++);
				else
					xIndex = fieldInfo.getRefClmIndex()+1;
			}
		}
	}

	private Vector getUnit(DetailInfo detailInfo) {
		Vector units = new Vector(0);
		// A null detail yields an empty vector.
		if (detailInfo != null) {
			Vector fields = detailInfo.getDisplayInfos();
			for (int i = 0; i < fields.size(); i++) {
				DisplayFieldInfo fieldInfo = (DisplayFieldInfo)fields.get(i);
				units.add(fieldInfo);
			}
		}
		return units;
	}
	
	/**
	 * Only type-10 fields match. A blank field name matches on BL name, otherwise on sum-on field
	 * name. The first match's index is returned, or -1.
	 */
	private int getUsedDataSet(Vector dataSets,DisplayFieldInfo field){
		if(field.getFieldType() != 10)return -1;
		String attFieldName = field.getFieldName();
		if(attFieldName == null || attFieldName.trim().length() == 0){
			for(int i=0;i<dataSets.size();i++){
				DisplayFieldInfo tmp = (DisplayFieldInfo)dataSets.get(i);
				if(tmp.getBLName().equals(field.getBLName()))
					return dataSets.indexOf(tmp);
			}
		}else{
			for(int i=0;i<dataSets.size();i++){
				DisplayFieldInfo tmp = (DisplayFieldInfo)dataSets.get(i);
				if(tmp.getSumOnFieldName().equals(attFieldName))
					return dataSets.indexOf(tmp);
			}
		}
		return -1;
	}

	/**
	 * which=false sums widths and takes the maximum height. which=true takes the maximum width and
	 * sums heights. A field whose title attaches to object counts twice along the summed axis.
	 * Widths 100 and 200 with heights 30 and 50 give {300, 50}.
	 */
	private int[] getValue(Object object, Vector dFieldInfos, boolean which) {

		int maxx = 0;
		int maxy = 0;
		DisplayFieldInfo fieldInfo;
		int size = dFieldInfos.size();
		for(int i =0;i<size;i++){
			fieldInfo = (DisplayFieldInfo)dFieldInfos.get(i);
			if (which) {
				maxx = fieldInfo.getWidth() > maxx ? fieldInfo.getWidth() : maxx;
				maxy += fieldInfo.getHeight();
				if(fieldInfo.getTitleAttachingPlace() == object)
					maxy += fieldInfo.getHeight();
			}
			else {
				maxx += fieldInfo.getWidth();
				maxy = fieldInfo.getHeight() > maxy ? fieldInfo.getHeight() : maxy;
				if(fieldInfo.getTitleAttachingPlace() == object)
					maxx += fieldInfo.getWidth();
			}	
		}
		
		return new int[] { maxx, maxy };
	}
	
	/**
	 * Only data resource type 1 gets titles here. Type-9 fields, fields without a shown summary
	 * column and fields already titled are skipped.
	 */
	private void getViewLogic(TableInfo tableInfo,Vector dFieldInfos) {
		if(tableInfo.getDataSet().getDataResourceType() != 1)
			return;
		DisplayFieldInfo dField = null;
		DisplayFieldInfo title = null;
		for (int i = 0; i < dFieldInfos.size(); i++) {
			dField = (DisplayFieldInfo) dFieldInfos.get(i);
			if(dField.getFieldType() ==9)
				continue;
			if(!dField.isSummary() || dField.getShowSummaryColumn() != 1)
				continue;
			if(dField.getTitle() != null)
				continue;
			title = null;
			if (getX(tableInfo)){
				title = new DisplayFieldInfo(null,null,dField.getDisplayName(),null);
				title.setFieldType(9);
			}
			if(title == null)continue;
			// The new title joins the section that holds its field.
			getXIndex(dField.getParent(),title);
			title.setProperty("LogicColumn","2");
			
			dField.setTitle(title);
		}
	}

	/**
	 * Result slots are [0] aggregate function to summary fields, [1] aggregate function to its
	 * title, present only when the title is in the same list, and [2] fields neither grouped nor
	 * used as titles. Hashtable rejects a null aggregate function key with NullPointerException.
	 */
	private Object[] getWidth(TableInfo tableInfo,Vector dFieldInfos) {
		if (dFieldInfos == null)
			return null;
		Object[] result = new Object[3];
		Hashtable aggFuncV=new Hashtable(0);//以汇总方式归类汇总字段。
		Hashtable mEmpty = new Hashtable(0);
		Vector iEmpty = new Vector(0);
		int size = dFieldInfos.size();
		String aggFunc;
		Vector v;
		for (int i = 0; i <size; i++) {
			DisplayFieldInfo fieldInfo = (DisplayFieldInfo) dFieldInfos.get(i);
			if (fieldInfo.getFieldType() ==9 || (!fieldInfo.isSummary()))continue;
			if(fieldInfo.getShowSummaryColumn()!=1) continue;

			// In this mode summaries are flagged special layout instead of grouped by aggregate
			// function.
			if(getX(tableInfo)){
				fieldInfo.setSpecialLayout(true);
				if(fieldInfo.getTitle()!=null)
					fieldInfo.getTitle().setSpecialLayout(true);
			}
			else{
				aggFunc = fieldInfo.getAggFunc();
				v = (Vector) aggFuncV.get(aggFunc);
				
				if(v == null){
					v = new Vector(0);
					aggFuncV.put(aggFunc, v);
				}
				v.add(fieldInfo);
				
 
				DisplayFieldInfo title = fieldInfo.getTitle();
				if(title!=null && dFieldInfos.contains(title))
				{
					title.setProperty("LogicColumn","2");
					// When two fields share a function, the later title replaces the earlier one.
					mEmpty.put(aggFunc,title);
				}
			}
		}
		for (int i = 0; i < size; i++) {
			DisplayFieldInfo fieldInfo = (DisplayFieldInfo)dFieldInfos.get(i);			
			if(mEmpty.containsValue(fieldInfo))continue;
			if(!groupBy(aggFuncV,fieldInfo))
				iEmpty.add(fieldInfo);
		}
		
		result[0] = aggFuncV;
		result[1] = mEmpty;
		result[2] = iEmpty;
		return result;
	}
	
	private boolean getX(TableInfo tableInfo){
		// True for data resource type 1 or table environment 1.
		return (tableInfo.getDataSet().getDataResourceType() == 1 ||
				tableInfo.getTableEnv() == 1);
	}
	
	private void getXIndex(Object object,DisplayFieldInfo fieldInfo)
	{
		// A null section or a type other than header, footer or detail is ignored.
		if(object == null)return;
		
		if(object instanceof HeaderInfo)
			((HeaderInfo)object).addDisplayInfo(fieldInfo);
		else
		if(object instanceof FooterInfo)
			((FooterInfo)object).addDisplayInfo(fieldInfo);
		else
		if(object instanceof DetailInfo)
			((DetailInfo)object).addDisplayInfo(fieldInfo);
	}
	private void getY(Object object,DisplayFieldInfo fieldInfo)
	{
		// A null section or a type other than header, footer or detail is ignored.
		if(object == null)return;
		
		if(object instanceof HeaderInfo)
			((HeaderInfo)object).removeDisplayInfo(fieldInfo);
		else
		if(object instanceof FooterInfo)
			((FooterInfo)object).removeDisplayInfo(fieldInfo);
		else
		if(object instanceof DetailInfo)
			((DetailInfo)object).removeDisplayInfo(fieldInfo);
	}
	
	/**
	 * For each group's summary list, reorders those summaries inside returnColumns to follow the
	 * order of realColumns. It returns a map from each moved summary to its matching real column.
	 * Empty group lists are skipped.
	 */
	private Hashtable getYIndex(Vector returnColumns, Hashtable groupSummaryColumns, Vector realColumns, int columnCount){
    	Hashtable groupSummaries = new Hashtable();
		Enumeration keys = groupSummaryColumns.keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			Vector summaryColumns = (Vector)groupSummaryColumns.get(key);
			if(summaryColumns.size() <=0) continue;
			// The group's summaries are treated as one block in returnColumns that starts at its
			// first summary.
			int firstSummaryColumnIndex = returnColumns.indexOf(summaryColumns.get(0));
			// orderedIndex starts at 1, so realColumns element 0 is never matched. l trails it by
			// one and is the target offset inside the group's block.
			for(int orderedIndex = 1, l =0; orderedIndex < realColumns.size(); orderedIndex ++,l++){
				DisplayFieldInfo originalSummary = (DisplayFieldInfo)realColumns.get(orderedIndex);
				int sumIndex = getUsedDataSet(summaryColumns, originalSummary);
				// Real columns with no counterpart in this group are skipped, but l still
				// advances.
				if(sumIndex < 0) continue;
				DisplayFieldInfo refSummary = (DisplayFieldInfo)summaryColumns.get(sumIndex);
				// Geometry is copied only when the group has no more summaries than realColumns
				// minus its first entry. For example, with columnCount 5 and orderedIndex 2 the
				// ref column index is 7.
				if(summaryColumns.size() <= realColumns.size() - 1){
					refSummary.setX(originalSummary.getX());
		    		refSummary.setY(originalSummary.getY());
		    		refSummary.setRefClmIndex(columnCount + orderedIndex);
				}
				int index = firstSummaryColumnIndex + l;
				int refIndex = returnColumns.indexOf(refSummary);
				// The insertion always happens before the removal. In the append and go-back cases
				// the slot lies after the old entry, so the old copy is still at refIndex. In the
				// go-forward case the slot lies before it, which shifts the old copy by one, hence
				// refIndex + 1 there.
				if(l > summaryColumns.size() - 1){//append at last				
					returnColumns.add(firstSummaryColumnIndex + summaryColumns.size() , refSummary);
					returnColumns.remove(refIndex);
				}else if(l > summaryColumns.indexOf(refSummary)){//go back
					returnColumns.add(firstSummaryColumnIndex+ l + 1, refSummary);
					returnColumns.remove(refIndex);
				}else if(l < summaryColumns.indexOf(refSummary)){//go forward
					returnColumns.add(index, refSummary);
					returnColumns.remove(refIndex + 1);
				}
				//update the relationship;
				groupSummaries.put(refSummary, originalSummary);
			}
		}
        return groupSummaries;
    }
	
    /**
     * Description: Moves the title of each display field in front of that field.
     * 
     * @param tbdfs
     */
    private void gotoDetail(Vector tbdfs){
    	
    	// Titles already handled, so a title shared by several fields is moved only once, before
    	// the first field that uses it.
    	Vector temp = new Vector(0);	
    	for(int i=0; i<tbdfs.size(); i++){
    		// ignore the summary which field only in footer and no need to display field in summary column set.
    		DisplayFieldInfo d = (DisplayFieldInfo)tbdfs.get(i);
    		if(d.isSummary() && d.getShowSummaryColumn() == 0) continue;
    		DisplayFieldInfo field = d.getTitle();
    		if ( field == null || temp.contains(field))
    			continue;
    		
    	   //adjust title fields new postion according to the current field.
           if(tbdfs.contains(field) || d.getTitleAttachingPlace() == null || d.getTitleAttachingPlace() == d.getParent()){
	    		// The title is removed before indexOf(d) is taken, so it lands directly before d.
	    		// If d then shifts to i + 1 and is visited again, temp stops a second move.
	    		tbdfs.remove(field);
	    		tbdfs.add(tbdfs.indexOf(d), field);	
			    if(field.getParent() == null)
				   field.setParent(d.getParent());
           }
    	   // A title is recorded even when it was not moved.
    	   temp.add(field);
    	}
    }	
    
    /**
	 * Description: to determine if the field is contained in any of the group item lists.
	 * 
	 */
	private boolean groupBy(Hashtable groupItems, Object dispField){
    	// Returns true at the first list containing the field, and false for an empty table.
    	Enumeration keys = groupItems.keys();
    	while(keys.hasMoreElements()){
    		Object key = keys.nextElement();
    		Vector items = (Vector)groupItems.get(key);
    		if(items.contains(dispField))
    			return true;
    	}
    	return false;
    }    
	
	/**
	 * The null checks matter because Hashtable rejects null values. Values are kept as objects
	 * here, while groupType converts them with toUnitString.
	 */
	private Hashtable groupOrder(DisplayFieldInfo dis){
		Hashtable h = new Hashtable();
		
		if(dis.getProperty("FontFace")!=null)
			h.put("FontFace", dis.getProperty("FontFace"));
		if(dis.getProperty("FontSize")!=null)
			h.put("FontSize", dis.getProperty("FontSize"));
		if(dis.getProperty("HorizontalAlignment")!=null)
			h.put("HorizontalAlignment", dis.getProperty("HorizontalAlignment"));
		if(dis.getProperty("VerticalAlignment")!=null)
			h.put("VerticalAlignment", dis.getProperty("VerticalAlignment"));
		return h;
	}
	
	private Hashtable groupType(JetRptField codefld){
		Hashtable h = new Hashtable();
	    
		if(codefld.getProperty("FontFace")!=null)
			h.put("FontFace", codefld.getProperty("FontFace").toUnitString());
		if(codefld.getProperty("FontSize")!=null)
			h.put("FontSize", codefld.getProperty("FontSize").toUnitString());
		if(codefld.getProperty("HorizontalAlignment")!=null)
			h.put("HorizontalAlignment", codefld.getProperty("HorizontalAlignment").toUnitString());
		if(codefld.getProperty("VerticalAlignment")!=null)
			h.put("VerticalAlignment", codefld.getProperty("VerticalAlignment").toUnitString());
	return h;
	}
	
	// appends all elements of v2 to v1
	private void hasMoreElements(Vector v1, Vector v2){
		// A null or empty v2 leaves v1 unchanged.
		if(v2==null || v2.size()==0) return;
		for(int i=0; i<v2.size(); i++){
			v1.add(v2.get(i));
		}
	}
	
	/**
	 * Lays out group names recursively; items that are not GroupInfo are ignored.
	 */
	private void hasNext(TableInfo tableInfo, Vector items,  int currentWidth, int indent, int parentGroupNameHeight){
		JetRptDataSet ds = tableInfo.getDataSet();
		int tableWidth = 0;
		int height = 0;
		for(int i = 0 ; i < items.size(); i++){
			Object o = items.get(i);
			if(o instanceof GroupInfo){
				DisplayFieldInfo groupName = ((GroupInfo)o).getGroupFieldInfo();
					if(ds != null){
				    	// Looks up by field name and falls back to the dataset mapping of the BL
				    	// name.
				    	JetUResourceEntity bl = ds.getCurrentUniverse().getResourceByName(groupName.getFieldName()==null ? ds.getRefMappingName(groupName.getBLName()) : groupName.getFieldName());
				    	// instanceof also rejects a null lookup result.
				    	if(bl instanceof JetUResourceEntity){
				    		Enumeration properties = bl.getProperties().keys();
				    		while(properties.hasMoreElements()){
				    			String attrName = (String)properties.nextElement();
					    	    groupName.setProperty( attrName, bl.nameToProperty(attrName).toUnitString());
				    		}
				    	}
				    }
				int groupNameWidth = groupName.getWidth();
				int groupNameHeight = groupName.getHeight();
				if(tableInfo.isHorizontal()){
					// Clamps the name's y offset to fit within the table height, but only when a
					// height is set.
					if(tableInfo.getHeight() > 0 && (parentGroupNameHeight + groupNameHeight)> tableInfo.getHeight()){
						parentGroupNameHeight = tableInfo.getHeight() - groupNameHeight;
					}
				}else{
					// Keeps the name within currentWidth. For example, width 10000, indent 9000
					// and name width 2000 give indent 8000.
					if(indent + groupNameWidth > currentWidth)
						indent = currentWidth - groupNameWidth;
				}
				if(tableInfo.isHorizontal()){
				    insertColumn(groupName, indent, parentGroupNameHeight, groupNameWidth, groupNameHeight);
				    ((GroupInfo)o).setProperty( "IndentX" , String.valueOf(parentGroupNameHeight));
				}else{
					insertColumn(groupName, indent, parentGroupNameHeight, groupNameWidth, groupNameHeight);
				    ((GroupInfo)o).setProperty( "IndentX" , String.valueOf(indent));
				}
			
				groupName.setProperty( "Bold", "true");
				groupName.setProperty( "HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0]);
				if(tableInfo.isHorizontal())
				   height(tableInfo, (GroupInfo)o,  indent, parentGroupNameHeight + groupNameHeight);
				else
				   height(tableInfo, (GroupInfo)o,  indent + groupNameWidth, parentGroupNameHeight);
                
				if(tableInfo.isHorizontal()){
					// Indented group names offset their children by the indent size instead of the
					// name's own size.
					if(((GroupInfo)o).isIndentGroupName())
				       groupNameHeight = ((GroupInfo)o).getIndentSize();
					hasNext(tableInfo, ((GroupInfo)o).getChildren(),  currentWidth, indent, parentGroupNameHeight + groupNameHeight);
				}else{
					if(((GroupInfo)o).isIndentGroupName())
					   groupNameWidth = ((GroupInfo)o).getIndentSize();
					hasNext(tableInfo, ((GroupInfo)o).getChildren(),  currentWidth, indent + groupNameWidth, parentGroupNameHeight);
				}
			}
		}
	}
	
	private void height(TableInfo tableInfo, GroupInfo group, int indent, int parentGroupNameHeight){
		Vector headers = new Vector();
		hasMoreElements(headers , group.getHeaderInfos());
		hasMoreElements(headers , group.getFooterInfos());
		for(int i = 0 ; i < headers.size(); i ++){
			Object header = headers.get(i);
			// Only the header that serves as the group-name container is laid out.
			if(header instanceof HeaderInfo && group.getGroupNameContainer() != null &&  group.getGroupNameContainer() == header){
				if(tableInfo.isHorizontal()){
					Vector cols = getTableSummaryColumns( ((HeaderInfo)header).getDisplayInfos());
					hide(tableInfo, group, indent, parentGroupNameHeight, cols); 
				}else{
					Vector cols = getTableSummaryColumns( ((HeaderInfo)header).getDisplayInfos());
					hide(tableInfo, group, indent, parentGroupNameHeight, cols); 
				}
			}else if(header instanceof FooterInfo){
				//footers are skipped.
			}
		}
	}
	
	
	/**
	 * Does nothing for a null or empty list. Stored y values are added to, so each call shifts the
	 * summaries again.
	 */
	private void hide(TableInfo tableInfo, GroupInfo group, int horizontal , int vertical, Vector summarysInHeader ){
		float scale = 1;
		if(summarysInHeader == null || summarysInHeader.size() == 0) return;
		if(tableInfo.isHorizontal()){
			int tableHeight = indexOf(summarysInHeader, group.getGroupFieldInfo());
			// Example: table height 5000, offset 2000, summaries totalling 4000 give scale 0.75,
			// so a 1200-high summary becomes 900.
			if(tableInfo.getHeight() > 0 && (vertical + tableHeight) > tableInfo.getHeight()){
				scale = ((float)(tableInfo.getHeight() - vertical)/(float)tableHeight);
			}
		}else{
			int tableWidth = horizontal(summarysInHeader, group.getGroupFieldInfo());
			if(tableInfo.getWidth() > 0 && (horizontal + tableWidth) > tableInfo.getWidth()){
				scale = (float)(tableInfo.getWidth() - horizontal)/(float)tableWidth;
			}
		}
		if(tableInfo.isHorizontal()){
			int yIndent = vertical;
			for(int i = 0; i< summarysInHeader.size(); i++){
				DisplayFieldInfo dfi = (DisplayFieldInfo)summarysInHeader.get(i);
				int width = dfi.getWidth();
				int height = dfi.getHeight();
				int x = dfi.getX();
				int y = dfi.getY() + vertical;
				if(scale!= 1){
				   height = (int)(dfi.getHeight() * scale);
				}
	
				insertColumn( dfi, x, y, width, height);
			}
		}else{//vertical table
			// In a vertical table each summary only moves down by the group name's height, and its
			// x and size stay.
			for(int i = 0; i< summarysInHeader.size(); i++){
				DisplayFieldInfo dfi = (DisplayFieldInfo)summarysInHeader.get(i);
				int y = dfi.getY() ;
				dfi.setY(y + group.getGroupFieldInfo().getHeight() );
			}
		}
	}
	
	
	private int horizontal(Vector headers, DisplayFieldInfo groupName){
		int width = 0;
		for(int i = 0; i< headers.size(); i++){
			DisplayFieldInfo info = (DisplayFieldInfo)headers.get(i);
			if(groupName != null ){
				if(info != groupName){
					// Entries without a positive width count as 6000. The group name itself is
					// excluded, and a null group name gives 0.
					width += info.getWidth() > 0 ? info.getWidth() : 6000;
				}
			}
		}
		return width;
	}
	
	private int indexOf(Vector headers, DisplayFieldInfo groupName){
		int height = 0;
		for(int i = 0; i< headers.size(); i++){
			DisplayFieldInfo info = (DisplayFieldInfo)headers.get(i);
			if(groupName != null)
				if(info != groupName){
					// Entries without a positive height count as 1037. The group name itself is
					// excluded.
					height += info.getHeight() > 0 ? info.getHeight() : 1037;
                }
		}
		return height;
	}
	
	private void insertColumn(DisplayFieldInfo info, int x, int y, int w, int h){
		info.setX(x);
		info.setY(y);
		info.setWidth(w);
		info.setHeight(h);
	}

	public IntVector getBlankClmIndex(JetRptNewTable table){
		IntVector vt = new IntVector();//note the sequence must be by ascending
		// Columns are visited in ascending order. A column whose group level has no cells counts
		// as blank.
		for (int i = 0; i < table.getColumNum(); i++) {
			Vector vtGroup = getGroupLevel(table.getTableColumn(i));

			int j = 0;
			for (; j < vtGroup.size(); j++) {
				JetRptTableCell cell = (JetRptTableCell) vtGroup.get(j);
				if (cell.getChildren().size() > 0) 
					break;
			}
			if (j == vtGroup.size())
				vt.addElement(i);
		}

		return vt;
	}	
	
	/**
	 * get blank rows' row numbers (start from 0)
	 */
	public IntVector getBlankRowIndex(JetRptNewTable table){
		IntVector vt = new IntVector(); //note the sequence must be by ascending

		// A row with no cells counts as blank.
		for (int i = 0; i < table.getRowNum(); i++) {
			JetRptTableRowObject tro = getTableRow(table, i);
			Vector vtCell = getRowCells(tro);

			int j = 0;
			for (; j<vtCell.size(); j++){
				JetRptTableCell cell = (JetRptTableCell) vtCell.get(j);
				if (cell.getChildren().size() > 0) 
					break;
			}

			if (j == vtCell.size()){
				vt.addElement(i);
			}
		}

		return vt;
	}
	
	/**
	 * Returns null when the field is not bound to a JetRptNewTable; otherwise it returns a list,
	 * possibly empty.
	 */
	public List getAvailableRscListForConditionFM(JetRptField field, boolean bAdditionalField){
		List blNameList =  null ;
	    JetRptDataContainer dcl =  getBindDataContainer(field);
	    if(!(dcl instanceof JetRptNewTable))  return blNameList;
	    
	    blNameList = new Vector();
	    DataSet ds = getUsedDataSet(dcl);
	    JetRptReport report = JetRptReport.getReport(field);
	    JetRptTableRowObject row = insertElementAt(field);
	    JetRptTableGroup gcl = insertGridColumn(field);
	    String currentGroupByItem = null;
	    if(gcl != null){
	    	currentGroupByItem = gcl.groupBy.get();
		    // A blank groupBy falls back to the mapped BL column name. With no enclosing group the
		    // value stays null, which matches only summaries with no group-by.
		    if( null == currentGroupByItem || currentGroupByItem.trim().length() == 0)
		    	currentGroupByItem = ds.getRefMappingName(gcl.blColumnName.get());
	    }
	    Vector tempList = ds.getCurrentUniverse().getAvailableResourceEntitys(ds.getDataSourceName(), ds.getQueryName());
        if(!bAdditionalField){
        	for(int i = 0 ; i < tempList.size(); i++){
        		JetUResourceEntity resourceEntity = (JetUResourceEntity)tempList.get(i);
        		if(isValid(ds, resourceEntity, row,  currentGroupByItem)){
        		    blNameList.add(resourceEntity.getResourceNameInUpperCase()); 
        		}
        	}
        }else{
			JBusinessLogic root = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(ds) ;
		    TreeIterater ti = new TreeIterater(root ,false );
		    Object currNode ;
		    while((currNode = ti.next()) != null){
				if(!(currNode instanceof BLNode)) continue ;
				int ele_type = ((BLNode)currNode).getElementType() ;
				if((ele_type == 4) || (ele_type == 7)){
					String blname = ((DataElementInfo)currNode).getBLQualifyName() ;
					JetUResourceEntity resourceEntity = (JetUResourceEntity)ds.getResourceByName(((DataElementInfo)currNode).getRefMappingName()) ;
			        // Keeps only resources available to the dataset's data source and query; null
			        // lookups are dropped.
			        if(resourceEntity != null && tempList.contains(resourceEntity)){
				       if(isValid(ds, resourceEntity, row,  currentGroupByItem)){
	 		              blNameList.add(blname) ;
				        }
			         }
				}
			    
		    }
		    Scope scope = new Scope(report, ds);
		    OnTheFlyFormulaMeasureLogic flyFormulaMeasureLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		    Vector formulas = flyFormulaMeasureLogic.getJetRptFlyFormulaList(scope);
			for(int i = 0; i < formulas.size(); i++){
				JetRptFlyFormula formula = (JetRptFlyFormula)formulas.elementAt(i);		
				JetUResourceEntity resourceEntity;
				resourceEntity = ObjectLogicFactory.getDataSetLogic().getResourceEntity(
						ds.getCurrentUniverse(), report, ds.getDataSourceName(), ds.getQueryName(), 
						ds.getBlName(), ds.getDataResourceType(), formula);
				if(isValid(ds, resourceEntity, row,  currentGroupByItem)){
    		        blNameList.add(formula.getBLQualifyName());
				}
			}
			 Vector measures = flyFormulaMeasureLogic.getJetRptFlyMeasureList(scope);
				for(int i = 0; i < measures.size(); i++){
					JetRptFlyMeasure flyMeasure = (JetRptFlyMeasure)measures.elementAt(i);								
					// Measures are added without a validity check.
					blNameList.add(flyMeasure.getBLQualifyName());
				}	
        }
		return blNameList;
	}
	
	 /**
	  * Types other than those listed, including null, are rejected.
	  */
	 private boolean isValid(DataSet ds, JetUResourceEntity resourceEntity, JetRptTableRowObject row, String currentGroupByItem){
        if(resourceEntity instanceof JetUDBField)
        	return true;
        if(resourceEntity instanceof JetUParameter)
        	return false;
        if(resourceEntity instanceof JetUSummary){
        	if(isValid((JetUSummary)resourceEntity, row,  currentGroupByItem))
        		return true;
        }else if(resourceEntity instanceof JetUFormula){
        	if(isValid(ds, (JetUFormula)resourceEntity, row,  currentGroupByItem))
        		return true;
        }
        return false;
        }

	/**
	 * Detail rows never accept summaries.
	 */
	private boolean isValid(JetUSummary summary, JetRptTableRowObject row, String currentGroupByItem){
	if(row instanceof JetRptTableDetail)
		return false;
	String summaryGroupByItem = summary.getGroupByFld();
	if(isDynamicSummary(summary)){
		// A dynamic summary's group-by holds a level number; non-numeric text makes parseInt
		// throw. 0 is valid in any non-detail row and positive values never are. -n is valid when
		// the row's group level + 1 >= n, so a level 1 group accepts -1 and -2 but not -3.
		int groupLevel = Integer.parseInt(summaryGroupByItem);
		if(groupLevel == 0)
			return true;
		else if(groupLevel < 0){
			groupLevel = -groupLevel;
			JetRptObject nupe = (JetRptObject)row.getParent();
			if(nupe instanceof JetRptTableGroup){
				int rowGroupLevel = ((JetRptTableGroup)nupe).getGroupLevel();
				if( rowGroupLevel +1 >= groupLevel)
					return true;
				else
					return false;
			}else
				return false;
		}else
			return false;
	}
		// Static summaries match the current group-by case-insensitively. When there is no current
		// group, they match only if their own group-by is null or blank.
		if(currentGroupByItem != null && summaryGroupByItem != null && summaryGroupByItem.equalsIgnoreCase(currentGroupByItem))
			return true;
		else if(currentGroupByItem == null && (summaryGroupByItem == null || summaryGroupByItem.trim().length() == 0))
			return true;
		return false;
	}
    
	/**
	 * A formula that failed to parse is rejected. Each referenced name must resolve to a DB field,
	 * a summary valid for this row, or a formula of type 100; any other result, including an
	 * unresolved name, rejects it.
	 */
	private boolean isValid(DataSet ds, JetUFormula formula, JetRptTableRowObject row, String currentGroupByItem){
		FormulaInfo fi = formula.getFormulaInfo();
		if(fi.parseOK){
			Vector refFormulas = fi.refFormula;
			if(refFormulas!= null){
				for(int i = 0; i < refFormulas.size(); i++){
					JetUResourceEntity res = (JetUResourceEntity)ds.getResourceByName((String)refFormulas.elementAt(i));
					if(res instanceof JetUDBField)
					    continue;
					else{
						if(res instanceof JetUSummary){
							if(isValid((JetUSummary)res, row, currentGroupByItem))
								continue;
							else
								return false;
						}else if(res instanceof JetUFormula){
							if(ReportTools.getFormulaType(ds.getCurrentUniverse(), ds.getDataSourceName(), (JetUFormula)res) == 100)
								continue;
							else
								return false;
						}else{
							return false;
						}
							
					}
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	private JetRptTableRowObject insertElementAt(JetRptObject ele){
		if(ele == null) return null;
		// Every ancestor must be a JetRptObject or the cast fails. Returns null when no row
		// ancestor is reached.
		JetRptObject parent = (JetRptObject)ele.getParent();
		if(parent instanceof JetRptTableRowObject)
			return (JetRptTableRowObject)parent;
		return insertElementAt(parent);
	}
	
	private JetRptTableGroup insertGridColumn(JetRptObject ele){
		if(ele == null) return null;
		// Returns null when no group ancestor is reached.
		JetRptObject parent = (JetRptObject)ele.getParent();
		if(parent instanceof JetRptTableGroup)
			return (JetRptTableGroup)parent;
		return insertGridColumn(parent);
	}
	
	public int getTableBorderWidth(JetRptNewTable table, int border){
		int temp = 0;
		int unit = 0;
		switch(border){
		    case 0:
		    	temp = table.top.intValue();
		    	unit = table.topBorderWidth.getUnit();
				break;
			case 1:
				temp = table.bottom.intValue();	
		    	unit = table.bottomBorderWidth.getUnit();
				break;
			case 2:
				temp = table.left.intValue();	
		    	unit = table.leftBorderWidth.getUnit();
				break;
			case 3:
				temp = table.right.intValue();	
		    	unit = table.rightBorderWidth.getUnit();
				break;
			default:
				break;
		}
		
		// The unit of the side's border width is returned, or 0 when that side's value is 0.
		// Borders 0 to 3 are top, bottom, left and right; other values give 0.
		if(temp == 0)
			return 0;
		else
			return unit;
	}
	
	/**
	 * 
	 * Description: process all groups in current group panel.
	 * 
	 * 
	 * @param table select group table 
	 */
	public void processGroups(JetRptNewTable table){
		int rowCount = 0;
		Vector gcls = table.getGroupPanels();
		for(int i=0; i<gcls.size(); i++){
			JetRptTableGroup gcl = (JetRptTableGroup)gcls.elementAt(i);
			// Groups without in-line headers count as one inserted row. Header groups add 0, so
			// they don't shift the column offsets of later groups.
			int n = insertGridRow(table, gcl, rowCount);
			rowCount+=n;
		}
	}
	
    /*
     * insert new row according to group.
     */
    private int insertGridRow(JetRptNewTable table, JetRptTableGroup gcl, int rowCount){
    	Vector headers = gcl.getInLineHeaders();
    	if(headers.size() == 0){
    	   insertGroup(table, gcl);
    	   return 1 ;
    	}
    	Vector tcds = table.getTableColumns();
    	for(int i=0; i<headers.size(); i++){	    		
    		JetRptTableGroupHeader header = (JetRptTableGroupHeader)headers.elementAt(i);	 
    		// Example: two earlier groups without headers and ref X index 3 select column 5.
    		JetRptTableColumn tcd = table.getTableColumn(rowCount + header.getRefXIndex());
    		//insert a row(new column) to replace the element.
    		insertReplaceElement(table, tcd, (JetRptTableGroup)header.getParent(), header, tcds);
    	}
    	return 0;
    }
	private void insertGroup(
		JetRptNewTable object,
		JetRptTableGroup group) {
		JetRptTableColGroup tablecolgroup = object.getTableGrid().getTableColGroup();
		JetRptTableGroupColumn tablegroupcolumn = new JetRptTableGroupColumn(group);
		tablegroupcolumn.setInvisible(true);
		tablegroupcolumn.colWidth.setUnitValue(object.getDefaultColumnWidth());
		// The new group column goes after the existing group columns, at index equal to their
		// count before adding.
		int columnsize = object.getTableGroupColumns().size();
		ObjectLogicFactory.getBasicComponentLogic().add(tablecolgroup, tablegroupcolumn, columnsize);
		// The grid column is inserted at the same index so the grid stays aligned with the column
		// group.
		object.getTabular().insertGridColumn(columnsize, true);
		this.getGroupNameRowLocation(object, null);
		Vector htmpObj = object.getTableCells(tablegroupcolumn);
		JetRptTableHeader headerobject = object.getTableHeader();
		if (headerobject != null) {
			JetRptTableCell tablecell =
				getTableCell(object, object.getRowIndex(headerobject), columnsize);
			JetRptField tmpObj =
				simpleComponentLogic.createSimpleField(
					"",
					"",
					9,
					0);
			JetColumnName col = (JetColumnName) group.groupBy;
			String str = getDisplayName(getUsedDataSet(object), col.getDispName(), group.blColumnName.get());
			((JetRptTextField) tmpObj).text.set(str);
			this.addField(tablecell, tmpObj);
			htmpObj.add(tmpObj);
		}
		this.applyStyle(object, htmpObj);
		this.getInvisible(object, true);
	}

	private JetRptTableColumn insertReplaceElement(
		JetRptNewTable table,
		JetRptTableColumn tablecolumninfo,
		JetRptTableGroup tablegroup,
		JetRptTableGroupHeader header,
		Vector vector) {

		JetRptTableGroupColumn tablegroupcolumntemp = new JetRptTableGroupColumn(tablegroup);
		JetContainable container = tablecolumninfo.getParent();
		getSimpleComponentLogic(tablegroupcolumntemp, tablecolumninfo);

		// The index is read before the new column is added, so the group column takes the place of
		// the one being replaced.
		int nColumn = vector.indexOf(tablecolumninfo);
		ObjectLogicFactory.getBasicComponentLogic().add(container, tablegroupcolumntemp, nColumn);

		// The hide state of the replaced column is copied before that column is removed.
		tablegroupcolumntemp.getInvisible().loadFullChangeBy(tablecolumninfo.hide.saveFullChangeBy());
		tablegroupcolumntemp.getInvisible().set(tablecolumninfo.hide.get());

		ObjectLogicFactory.getBasicComponentLogic().remove(tablecolumninfo);
		header.setInline(false);
		setProperty(header.nameToProperty("inline"), "false", true);
		setProperty(header.nameToProperty("Invisible"), "true", true);
		JetRptTableCell logictablecell = null;

		Vector allmycells = header.getTableCells();
		if (allmycells.size() > 0) {
			logictablecell = (JetRptTableCell) allmycells.elementAt(0);
		}

		if (logictablecell != null) {
			Vector allmycontexts = new Vector();
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(logictablecell, JetRptSystemField.class, allmycontexts);

			for (int i = 0; i < allmycontexts.size(); i++) {
				JetRptSystemField sysfield = (JetRptSystemField) allmycontexts.elementAt(i);
				// Repeat is turned off for every system field inside the header's first cell.
				JetProperty rep = sysfield.nameToProperty("Repeat");
				if (rep != null) {
					rep.setUnitValue("false");
				}
			}
		}

		int logictablecolum = table.getAllRows().indexOf(header);
		// A grid row is inserted at the header's current row index.
		table.getTabular().insertGridRow(logictablecolum, true);
		getGroupNameRowLocation(table, null);

		JetRptTableCell tablecell = table.getTableCell(equals(table, tablegroup, logictablecolum, tablegroupcolumntemp));
		allmycells = table.getTableCells(header);
		// The new cell is left out of the style applied to the other header cells.
		allmycells.remove(tablecell);
		applyStyle(table, allmycells);

		if (logictablecell != null) {
			Hashtable hashtable = doseCreateWithGroupName(logictablecell);
			// JoiningMerge is dropped from the copied paragraph settings and then set to true
			// directly on the new cell.
			hashtable.remove("JoiningMerge");
			getParagraphLogic(tablecell, hashtable);
		}
		setProperty(tablecell.nameToProperty("JoiningMerge"), "true", false);
		return tablegroupcolumntemp;
	}

	private TableContents insertRow(TableInfo info) {
		// The steps run in order: isCreateGroupColumn needs the complete displayInfos, and
		// isAlignSummaryVertically reads allDetailsInvisible, which isCreateGroupColumn sets.
		TableContents contents = intValue(info);

		contents.displayInfos.addAll(isChangeByOther(info.getHeaderInfos()));
		contents.displayInfos.addAll(isCombineGroupHeader(info.getFooterInfos(), false));

		contents.groupColumnMode = isCreateGroupColumn(info, contents);
		isAlignSummaryVertically(contents);
		contents.summaryInfos = invisible(info, contents.groupInfos);

		return contents;
	}

	/** Collects the children, headers and footers of the table info
	 * into a new TableContents.
	 */
	private TableContents intValue(TableInfo info) {
		Vector allChildren = info.getChildren();
		TableContents contents = new TableContents();

		for (int i = 0; i < allChildren.size(); i++) {
			Object child = allChildren.elementAt(i);
			if (child instanceof DetailInfo) {
				contents.detailInfos.add(child);
				if (((DetailInfo)child).getDisplayInfos().size() > contents.maxDisplayCount)
					contents.maxDisplayCount = ((DetailInfo)child).getDisplayInfos().size();
			} else if (child instanceof GroupInfo) {
				// maxDisplayCount also covers detail rows nested in groups, through isFromBl.
				isFromBl((GroupInfo) child, contents); // Recursively process children of the groups
			}
		}

		contents.headerInfos.addAll(info.getHeaderInfos());
		contents.footerInfos.addAll(info.getFooterInfos());

		return contents;
	}

	/**
	 * Adds a title field for each group to the table header and returns
	 * the added fields. Does nothing if the table has no header info.
	 */
	private Vector invisible(TableInfo info, Vector groupInfos) {
		Vector groupFields = new Vector();
		HeaderInfo header = info.getHeaderInfo();
		// do nothing if nothing there
		if (header != null) {
			// operate on all info's for the groups
			for (int i = 0; i < groupInfos.size(); i++) {
				GroupInfo groupinfo = (GroupInfo) groupInfos.elementAt(i);
				DisplayFieldInfo grpfield = groupinfo.getGroupFieldInfo();
				String displayName = grpfield.getDisplayName();
				// A blank display name falls back to the field name.
				if (displayName == null || displayName.trim().length() == 0) {
					displayName = grpfield.getFieldName();
				}
				// title field for the group column
				DisplayFieldInfo field =
					new DisplayFieldInfo(
						null,
						null,
						displayName,
						null,
						grpfield.getWidth(),
						grpfield.getHeight(),
						0,
						0);
				field.setFieldType(9);
				field.setProperties(groupOrder(grpfield));
				// The title's index equals the group's position, matching the group field index
				// set in isCreateGroupColumn.
				field.setRefClmIndex(i);
				field.setTitle(true);
				header.addDisplayInfo(field);
				groupFields.add(field);
			}
		}
		return groupFields;
	}

	/**
	 * Hides the group headers and footers of combined group columns and
	 * chooses, for each group that shows its name, the header info or
	 * detail info that will hold the group name.
	 */
	private void isAlignSummaryVertically(TableContents contents) {
		Vector groupInfos = contents.groupInfos;
		HeaderInfo headerInfo = null;
		// The walk runs from the last collected group back to the first, so the last group sets
		// headerInfo before the earlier groups read it.
		for (int i = groupInfos.size() - 1; i >= 0; i--) {
			GroupInfo group = (GroupInfo) groupInfos.elementAt(i);
			if (group.isCreateGroupColumn() && group.isCombineGroupHeader()) {
				if (contents.allDetailsInvisible) {
					// Only the last group gets a header created; the earlier groups hide their own
					// headers and share the last group's header as name container.
					if (i == (groupInfos.size() - 1)) {
						if (group.getHeaderInfos().size() == 0)
							group.addChild(new HeaderInfo(group.getGroupFilterInfos()));
						headerInfo = group.getHeaderInfo(0);
						isDynamicSummary(group.getFooterInfos(), true);
					} else {
						isDataRelative(group.getHeaderInfos(), true);
					}
					if (group.doseCreateWithGroupName()) {
						// headerInfo stays null unless the last group took this branch, and a null
						// container makes isChangeByBL skip the move.
						group.setGroupNameContainer(headerInfo);
					}
				} else {
					isDataRelative(group.getHeaderInfos(), true);
					// Without any detail row the group keeps no name container.
					if (contents.detailInfos.size() > 0){
					DetailInfo detailinfo = (DetailInfo) contents.detailInfos.elementAt(0);
					if (group.doseCreateWithGroupName())
						group.setGroupNameContainer(detailinfo);
				}
				}
			} else {
				Vector headerInfos = group.getHeaderInfos();
				HeaderInfo headerinfo = null;
				if (headerInfos.size() == 0) {
					headerinfo = new HeaderInfo(group.getGroupFilterInfos());
					group.addChild(headerinfo);
				} else {
					headerinfo = (HeaderInfo) headerInfos.elementAt(0);
				}
				if (group.doseCreateWithGroupName()) {
					group.setGroupNameContainer(headerinfo);
				}
			}
		}
	}
	/** For each group that shows its name, makes the group field of type 37
	 * and moves it into the group name container.
	 */
	private void isChagneByFmtt(TableContents contents) {
		Vector groupInfos = contents.groupInfos;
		// Groups are walked backwards and each field goes to index 0, so the first group's field
		// ends up first in a shared container.
		for (int i = groupInfos.size() - 1; i >= 0; i--) {
			GroupInfo group = (GroupInfo) groupInfos.elementAt(i);
			if (group.doseCreateWithGroupName()) {
				DisplayFieldInfo field = group.getGroupFieldInfo();
				field.setFieldType(37);
				isChangeByBL(group, group.getGroupNameContainer());
			}
		}
	}
	/** move the group field info to the front of the HeaderInfo or DetailInfo
	 * given as the group name container
	 */
	private void isChangeByBL(GroupInfo groupinfo, Object groupNameContainer) {
		if (!groupinfo.doseCreateWithGroupName() || groupNameContainer == null)
			return;
		DisplayFieldInfo groupNameComponent = groupinfo.getGroupFieldInfo();
		groupNameComponent.setProperty("LogicColumn", "2");
		// The field is taken out of its old header or footer before insertion so it never sits in
		// two containers.
		Object parent = groupNameComponent.getParent();
		if (parent != null) {
			if (parent instanceof HeaderInfo) {
				((HeaderInfo) parent).removeDisplayInfo(groupNameComponent);
			} else if (parent instanceof FooterInfo) {
				((FooterInfo) parent).removeDisplayInfo(groupNameComponent);
			}
		}
		if (groupNameContainer instanceof HeaderInfo) {
			((HeaderInfo) groupNameContainer).addDisplayInfo(0, groupNameComponent);
		} else if (groupNameContainer instanceof DetailInfo) {
			((DetailInfo) groupNameContainer).addDisplayInfo(0, groupNameComponent);
		}
	}
	/** return a vector containing the display infos of all the given header infos */
	private Vector isChangeByOther(Vector headerInfos) {
		Vector groupFields = new Vector();
		for (int i = 0; i < headerInfos.size(); i++) {
			HeaderInfo headerinfo = (HeaderInfo) headerInfos.elementAt(i);
			groupFields.addAll(headerinfo.getDisplayInfos());
		}
		return groupFields;
	}
	/** return a vector containing the display infos of all the given footer infos */
	private Vector isCombineGroupHeader(Vector footerInfos, boolean changegroupheader) {
		Vector versum = new Vector();
		for (int i = 0; i < footerInfos.size(); i++) {
			FooterInfo footinfo = (FooterInfo) footerInfos.elementAt(i);
			// add all display contexts in the footer
			versum.addAll(footinfo.getDisplayInfos());
			int j = 0;
			for (; j < footinfo.getDisplayInfos().size(); j++) {
				if (footinfo.getDisplayInfo(j).isSummary()) {
					if (changegroupheader) {
						break;
					} else
						break;
				}
			}
		}
		return versum;
	}

	/**
	 * Counts the invisible detail rows, the group columns, the combined group
	 * headers and the summaries, assigns reference column indexes to the group
	 * and summary fields, adds title fields for the mapped summaries to the
	 * table header and returns the group column mode (0 to 4).
	 */
	private int isCreateGroupColumn(TableInfo info, TableContents contents) {
		// count the invisible detail rows
		Vector vec = contents.detailInfos;
		int objectCount =0;
		for (int i = 0; vec != null && i < vec.size(); i++) {
			DetailInfo dtlinfo = (DetailInfo) vec.elementAt(i);
			String invisibleStr = (String) dtlinfo.getProperty("Invisible");
			if (invisibleStr != null && invisibleStr.equals("true")) {
				objectCount++;
			}
		}
		// With no detail rows, objectCount and vec.size() are both 0, so an empty table also
		// counts as having all its details invisible.
		if (objectCount == vec.size()) {
			contents.allDetailsInvisible = true;
		}

		int groupInvisibleCount = 0;
		int combineCount = 0;
		boolean isAllGrpFiltersEmpty = true;
		vec = contents.groupInfos;
		for (int i = 0; vec != null && i < vec.size(); i++) {
			GroupInfo grpinfo = (GroupInfo) vec.elementAt(i);
			if (grpinfo.isCreateGroupColumn()) {
				groupInvisibleCount++;
			}
			if (grpinfo.isCombineGroupHeader()) {
				combineCount++;
			}
			// The group field index equals its position in groupInfos, which invisible() reuses
			// for the group title.
			grpinfo.getGroupFieldInfo().setRefClmIndex(i);
			// Once one group has a qualifying summary, later groups skip this search but are still
			// counted and still get their reference column index.
			if (!isAllGrpFiltersEmpty) {
				continue;
			}
			Vector versum = isChangeByOther(grpinfo.getHeaderInfos());
			versum.addAll(isCombineGroupHeader(grpinfo.getFooterInfos(), true));
			versum = isDataMatch(versum);
			int n = 0;
			for (n = 0; n < versum.size(); n++) {
				DisplayFieldInfo dispinfo = (DisplayFieldInfo) versum.elementAt(n);
				if (!dispinfo.isSummary()) {
					continue;
				}

				// A summary qualifies only in a header for the outer groups and only in a footer
				// for the last group.
				if (i != (vec.size() - 1)) {
					if (!(dispinfo.getParent() instanceof HeaderInfo)) {
						continue;
					}
				} else if (!(dispinfo.getParent() instanceof FooterInfo)) {
					continue;
				}
				break;
			}
			// n is below the size only when the loop broke on a qualifying summary.
			if (n != versum.size()) {
				isAllGrpFiltersEmpty = false;
			}
		}

		int cntOfAllSummary = 0;
		int cntOfSummaryMap = 0;
		Vector vecOfSummaryMap = new Vector();
		int summaryInHeaderInfosCount = 0;
		vec = contents.displayInfos;
		// Summary columns are numbered after the group columns and the widest detail row, e.g. 2
		// groups and at most 4 detail fields give a first summary index of 6.
		int refclmindex = contents.groupInfos.size() + contents.maxDisplayCount;
		Hashtable hashtb = new Hashtable();
		HeaderInfo newheaderinfo = info.getHeaderInfo();
		Vector vecOfNewDisplayInfos = new Vector();
		for (int i = 0; vec != null && i < vec.size(); i++) {
			DisplayFieldInfo dispinfo = (DisplayFieldInfo) vec.elementAt(i);
			if (!dispinfo.isSummary())
				continue;
			cntOfAllSummary++;

			if (dispinfo.getParent() instanceof HeaderInfo) {
				summaryInHeaderInfosCount++;
			}
			if (dispinfo.getShowSummaryColumn() != 0)
				continue;

			cntOfSummaryMap++;
			vecOfSummaryMap.add(dispinfo);
			// The key is the aggregate function plus the summed field name, upper-cased, so every
			// mapped summary of the same function on the same field shares one column and only the
			// first one gets a header title.
			String key = (dispinfo.getAggFunc()).toUpperCase() + (dispinfo.getSumOnFieldName()).toUpperCase();
			Integer change = (Integer) hashtb.get(key);
			if (change != null) {
				dispinfo.setRefClmIndex(change.intValue());
				DisplayFieldInfo title = dispinfo.getTitle();
				if (title != null) {
					getY(title.getParent(), title);
					dispinfo.setTitle(null);
				}
			} else {
				dispinfo.setRefClmIndex(refclmindex);

				hashtb.put(key, new Integer(refclmindex));
				refclmindex++;
				DisplayFieldInfo title = dispinfo.getTitle();
				if (title != null) {
					getY(title.getParent(), title);
					dispinfo.setTitle(null);
				}
				DisplayFieldInfo newdisplayinfo =
					new DisplayFieldInfo(
						null,
						null,
						dispinfo.getDisplayName(),
						null,
						dispinfo.getWidth(),
						dispinfo.getHeight(),
						dispinfo.getX(),
						dispinfo.getY());
				newdisplayinfo.setFieldType(9);
				newdisplayinfo.setProperties(groupOrder(dispinfo));
				newdisplayinfo.setRefClmIndex(dispinfo.getRefClmIndex());
				newdisplayinfo.setTitle(true);
				newdisplayinfo.setShowSummaryColumn(0);
				newdisplayinfo.setProperty("LogicColumn", "2");
				newheaderinfo.addDisplayInfo(newdisplayinfo);
				vecOfNewDisplayInfos.add(newdisplayinfo);
			}
		}

		contents.summaryInfos.addAll(vecOfNewDisplayInfos);

		// When some summaries show their own column and there are no detail fields, every mapped
		// summary and its new title moves one column to the right, and summaryFlag records that
		// shift.
		if (cntOfAllSummary != cntOfSummaryMap && contents.maxDisplayCount == 0) {
			contents.summaryFlag = 1;
			vecOfSummaryMap.addAll(vecOfNewDisplayInfos);
			for (int i = 0; i < vecOfSummaryMap.size(); i++) {
				DisplayFieldInfo displayinfo = (DisplayFieldInfo) vecOfSummaryMap.elementAt(i);
				displayinfo.setRefClmIndex(displayinfo.getRefClmIndex() + 1);
			}
		}

		// Any combination not matched below falls back to mode 4.
		int result = 4;
		// With no detail rows at all this branch is taken, not the objectCount == 0 one, because 0
		// equals the size.
		if (objectCount == contents.detailInfos.size()) {
			if (groupInvisibleCount == contents.groupInfos.size()
				&& combineCount == contents.groupInfos.size()
				&& cntOfAllSummary == cntOfSummaryMap) {
				if (isAllGrpFiltersEmpty)
					result = 3;
				else
					result = 4;
			} else {
				result = 4;
			}
		} else if (objectCount == 0) {
			if (groupInvisibleCount == contents.groupInfos.size()) {
				if (combineCount == 0) {
					if (cntOfAllSummary == cntOfSummaryMap && summaryInHeaderInfosCount == 0) {
						result = 1;
					} else {
						result = 4;
					}
				} else if (combineCount == contents.groupInfos.size()) {
					if (cntOfSummaryMap == 0) {
						result = 2;
					} else {
						result = 4;
					}
				} else {
					result = 4;
				}
			} else if (groupInvisibleCount == 0) {
				if (combineCount == 0
					&& cntOfSummaryMap == 0
					&& summaryInHeaderInfosCount == 0) {
					result = 0;
				} else {
					result = 4;
				}
			} else {
				result = 4;
			}
		} else {
			result = 4;
		}

		vec = contents.groupInfos;
		// In mode 3 the footers of the last collected group are hidden.
		if (result == 3 && vec.size() > 0) {
			GroupInfo groupinfo = (GroupInfo) vec.elementAt(vec.size() - 1);
			isDynamicSummary(groupinfo.getFooterInfos(), true);
		}
		return result;
	}
	/** return the summary fields among the given display infos */
	private Vector isDataMatch(Vector versum) {
		Vector groupFields = new Vector();
		for (int i = 0; i < versum.size(); i++) {
			DisplayFieldInfo dispinfo = (DisplayFieldInfo) versum.get(i);
			if (dispinfo.isSummary()) {
				groupFields.add(dispinfo);
			}
		}
		return groupFields;
	}
	/** set either shown or not shown */
	private void isDataRelative(Vector headerInfos, boolean isHide) {
		for (int i = 0; i < headerInfos.size(); i++) {
			HeaderInfo headerinfo = (HeaderInfo) headerInfos.elementAt(i);
			if (isHide)
				headerinfo.setProperty("Invisible", "true");
			else
				headerinfo.setProperty("Invisible", "false");
		}
	}
	/** change the summary (footer) invisibility */
	private void isDynamicSummary(Vector footerInfos, boolean isHide) {
		for (int i = 0; i < footerInfos.size(); i++) {
			FooterInfo footerinfo = (FooterInfo) footerInfos.elementAt(i);
			if (isHide)
				footerinfo.setProperty("Invisible", "true");
			else
				footerinfo.setProperty("Invisible", "false");
		}
	}

/** Adds a group with its header, footer and display infos to the contents
 * and processes its children recursively.
 */
	private void isFromBl(
		GroupInfo groupinfo,
		TableContents contents) {
		if (!groupinfo.isCreateGroupColumn()) {
			// Groups without a group column get the second data evaluation setting name on their
			// group field.
			groupinfo.getGroupFieldInfo().setProperty("DataEvaluationSetting", EnumerationConstant.DATA_EVALUATION_SETTING_NAMES[1]);
		}
		// Groups are added parent first, before their nested groups, so the last entry is the last
		// nested group reached.
		contents.groupInfos.add(groupinfo);
		contents.headerInfos.addAll(groupinfo.getHeaderInfos());
		contents.footerInfos.addAll(groupinfo.getFooterInfos());

		contents.displayInfos.addAll(isChangeByOther(groupinfo.getHeaderInfos()));
		contents.displayInfos.addAll(isCombineGroupHeader(groupinfo.getFooterInfos(), true));
		Vector allChildren = groupinfo.getChildren();
		for (int i = 0; i < allChildren.size(); i++) {
			Object child = allChildren.elementAt(i);
			if (child instanceof DetailInfo) {
				contents.detailInfos.add(child);
				if (((DetailInfo)child).getDisplayInfos().size() > contents.maxDisplayCount)
					contents.maxDisplayCount = ((DetailInfo)child).getDisplayInfos().size();
			} else if (child instanceof GroupInfo) {
				isFromBl((GroupInfo) child, contents);
			}
		}
	}
	/** move the summary fields of the header, with their titles, into a new
	 * header info added to the table; returns it, or null if there were none
	 */
	private HeaderInfo isHorizontal(TableInfo tableinfo, HeaderInfo headerinfo) {
		Vector vec = headerinfo.getDisplayInfos();
		HeaderInfo newheaderinfo = null;
		// Walking backwards keeps the not yet visited indexes valid while summaries are removed
		// from vec.
		for (int i = vec.size() - 1; i >= 0; i--) {
			DisplayFieldInfo displayinfo = (DisplayFieldInfo) vec.elementAt(i);
			if (displayinfo.isSummary()) {
				// The new header is created and added to the table only when the first summary is
				// found, so a header without summaries yields null.
				if (newheaderinfo == null) {
					newheaderinfo = new HeaderInfo(new Vector());
					tableinfo.addHeaderInfo(newheaderinfo);
				}
				headerinfo.removeDisplayInfo(displayinfo);
				newheaderinfo.addDisplayInfo(displayinfo);
				DisplayFieldInfo title = displayinfo.getTitle();
				if (title != null) {
					getY(title.getParent(), title);
					newheaderinfo.addDisplayInfo(title);
				}
			}
		}
		return newheaderinfo;
	}

	@Override
	public int[] getTableWidthHeight(JetRptNewTable table, boolean originNot) {
			int[] getWidthHeight = new int[2];
			// Without originNot the size is computed from the visible rows and columns; with it
			// the stored width and height are used.
			if (!originNot) {
				int rowHeight = 0;
				int colWidth = 0;
				Vector allRow = table.getAllRows();
				Vector allCol = table.getTableColumns();
				for (JetRptTableRowObject rowObject : (Vector<JetRptTableRowObject>) allRow) {
					if (rowObject.invisible.booleanValue()) {
						continue;
					}

					// Invisible rows add nothing, e.g. visible rows of 20 and 30 around a hidden
					// one give 50.
					rowHeight += rowObject.height.getUnit();
				}
				JetRptTableColumn colObject = null;
				for (Iterator e = allCol.iterator(); e.hasNext();) {
					colObject = (JetRptTableColumn) e.next();
					if (colObject.isInvisible()) {
						continue;
					}
					colWidth += colObject.getWidth().getUnit();
				}
				// For a horizontal table the row sum and column sum swap, so index 0 always holds
				// the width.
				if (table.horizontal.booleanValue()) {
					getWidthHeight[0] = rowHeight;
					getWidthHeight[1] = colWidth;
				} else {
					getWidthHeight[0] = colWidth;
					getWidthHeight[1] = rowHeight;
				}
				// Borders 2 and 3 widen index 0 and borders 0 and 1 add to index 1, only for the
				// computed size.
				getWidthHeight[0] += getTableBorderWidth(table,2) + getTableBorderWidth(table,3);
				getWidthHeight[1] += getTableBorderWidth(table,0) + getTableBorderWidth(table,1);
			} else {
				if (table.horizontal.booleanValue()) {
					getWidthHeight[0] = table.height.getUnit();
					getWidthHeight[1] = table.width.getUnit();
				} else {
					getWidthHeight[0] = table.width.getUnit();
					getWidthHeight[1] = table.height.getUnit();
				}
			}
			return getWidthHeight;
		}
}
