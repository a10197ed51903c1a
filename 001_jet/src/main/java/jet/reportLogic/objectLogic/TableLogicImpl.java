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

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic
{

    public JetRptNewTable createTable()
    {
	// The no-argument form always builds a vertical table.
	return ALIGNMENT_HOR_STR_NAMES(false);
    }
    
    private JetRptNewTable ALIGNMENT_HOR_STR_NAMES(boolean horizontal)
    {	
	JetRptNewTable table = new JetRptNewTable(horizontal);
	table.setEditable();
	JetRptTableGrid grid = _access$1100();
	basicComponentLogic.add(table, grid);
	getBottomBorder(table, 0, getAvailableResourceEntitys(null, 0), table.getDefaultRowHeight());
	getBottomBorder(table, 2, getAvailableResourceEntitys(null, 2), table.getDefaultRowHeight());
	getBottomBorder(table, 1, getAvailableResourceEntitys(null, 1), table.getDefaultRowHeight());
	getInstNameDirectly(table, false);
	getInvisible(table, false);
	_access$100(table);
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
	Vector headers = _access$1702(header); 
	for(int i=0;i<tableHeaderNum;i++)
	{
	    // A blank or whitespace-only header leaves its cell empty but keeps later headers in their
	    // columns. A null entry throws NullPointerException.
	    if(tableColumnHeaders[i].trim().length()==0)
		continue;
	    JetRptTableCell cell = (JetRptTableCell) headers.elementAt(i);
	    addField(cell, simpleComponentLogic.createTextField(tableColumnHeaders[i]));
	}
	Vector details = _access$1702(containsKey(table));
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
	_access$100(table);
	getAggFunc(table);
	return table;
    }
    
    public void addField(JetContainable target, JRObjectTemplate field)
    {
	DATA_EVALUATION_SETTING_NAMES(target, field, true);
    }
    
    
    private void DATA_EVALUATION_SETTING_NAMES(JetContainable target, JRObjectTemplate field, boolean push)
    {
      ParagraphLogic paragraphLogic = ObjectLogicFactory.getParagraphLogic();
      JetRptParagraph paragraph = null;
      // A cell keeps its content inside a paragraph. The first paragraph child is reused, and a
      // new one is added only when the cell has none.
      if ( (target instanceof JetRptTableCell) ) {
	paragraph = HAlignment((JetRptTableCell)target);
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
	  int[] bounds = Z(table, cell.getXIndex()+cell.getColNum()-1);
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
	      int xSum = QOIV(table, intvec);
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
	      int ySum = I(table, intvec);
	      setColumnWidth( getTable(cell), cell.getXIndex() + cell.getColNum() - 1, yWidth - ySum, false );
	    }
	  }
	  else {
	    int yWidth = field.y.getUnit() + field.height.getUnit();
	    if ( cell.height.getUnit() < yWidth ) {
	      IntVector intvec = new IntVector(0);
	      for ( int i=cell.getYIndex(); i < cell.getYIndex() + cell.getRowNum()-1; i++ )
		intvec.addElement(i);
	      int xSum = QOIV(table, intvec);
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
	      int ySum = I(table, intvec);
	      setColumnWidth( getTable(cell), cell.getXIndex() + cell.getColNum() - 1, xWidth - ySum, false );
	    }
	  }
	}
      }
    }
    
    private JetRptParagraph HAlignment(JetRptTableCell cell) {
      Vector children = cell.getChildren();
      for (int i = 0; i < children.size(); i++) {
	if (children.elementAt(i) instanceof JetRptParagraph)
	  return (JetRptParagraph)children.elementAt(i);
      }
      return null;
    }
    
    private int I(JetRptNewTable table, IntVector columns) {
      // An empty list sums to 0, so a cell spanning one column gives its last column the field's
      // full extent.
      int sum=0;
      for ( int i=0; i<columns.size(); i++ )
	sum += getColumnWidth(table, columns.elementAt(i));
      return sum;
    }
    
    private int QOIV(JetRptNewTable table, IntVector rows) {
      int sum=0;
      for ( int i=0; i<rows.size(); i++ )
	sum += table.getRowHeight(rows.elementAt(i)).getUnit();
      return sum;
    }
    
    // Returns {max right edge, max bottom edge, number of contents} over all cells of the column.
    private int[] Z(JetRptNewTable table, int column) {
      Vector cells = getGroupNameContainer(table.getTableColumn(column));
      int[] returns = new int[3];
      for ( int i=0; i<cells.size(); i++ ) {
	Vector children = ((JetRptTableCell)cells.get(i)).getChildren();
	for ( int j=0; j<children.size(); j++ ) {
	  // A paragraph counts as one content item however many templates it embeds. Children that are
	  // neither paragraphs nor templates are not counted.
	  if ( children.get(j) instanceof JetRptParagraph ) {
	    int[] paraBounds = _access$000((JetRptParagraph)children.get(j));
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
    private int[] _access$000(JetRptParagraph paragraph) {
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
    
    private Vector _access$002(JetRptParagraph paragraph) {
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
	_access$100(newtable);
	getAggFunc(newtable);
	return newtable;
    }
    
    // Sets the scope of the table header cells according to the table orientation.
    private void _access$100(JetRptNewTable table)
    {
	JetRptTableHeader header = table.getTableHeader();
	if ( header == null )
	    return;
	Vector headers = _access$1702(header);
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
	JetRptTableGrid grid = _access$1100();
	basicComponentLogic.add(table, grid);
	_access$1302(table, treeNode);
	
	_access$1400(table, treeNode);
	_access$1402(table, treeNode);
	_access$1600(trd, table, treeNode, tc);
	
	colWidth(trd, table, table, treeNode.getChildren(), tc);
	_access$1602(trd, table, treeNode, tc);
	borderWidth(table, treeNode.getAdvOption());
	
	_access$1300(table, treeNode.getSortInfos());
	
	// This runs before the scaling and header-scope steps, so they always see at least one column.
	if(table.getColumNum()<=0)
	    insertColumn(table, -1, false, 3, null, false);
	// Scaling runs after all content, sorting and column insertion, so it measures the finished
	// table.
	_access$1102(treeNode, table);
	_access$1002(table, tc);
	_access$100(table);
	table.styleInherit.set(treeNode.isStyleInherit());
	String styleFile = treeNode.getStyle();
	if(styleFile != null && styleFile.trim().length() > 0 && styleFile.indexOf("None*.css") < 0)
	    table.styleFile.set(styleFile);
	else if(styleFile == null || styleFile.trim().length() != 0)
	    table.styleFile.set("None*.css");
	getAggFunc(table);
	// Group processing runs only when getTableEnv() is 1 and the contents type is not 3.
	if(treeNode.getTableEnv() == 1 && !(tc.type == 3))
	    _access$1000(table);
	getInstNameDirectly(table, false);
	getInvisible(table, false);
	return table;
    }

    // Walks down the nested table groups and processes each of them.
    private void _access$1000(JetRptNewTable table)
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
    }
    
    private class TableRelatedData 
    {
	private DataSet sourceSet;
	private DataSet targetSet;
	private JetRptReport report;
	private JetRptNewTable table;
	private boolean inherited = false;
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
			Vector hcrs = _access$1702((JetRptTableGroupHeader)obj);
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

    private void _access$1002(JetRptNewTable table, TableContents tc)
    {
	_access$102(table, tc.detailInfos);
    }

    // If every detail info is invisible, hides the detail columns that hold nothing outside the header, footer and detail rows.
    private boolean _access$102(JetRptNewTable table, Vector dis)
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

    private JetRptTableGrid _access$1100()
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
    private void _access$1102(TableInfo treeNode, JetRptNewTable table)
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
    private void _access$1200(JetRptNewTable table, Vector cells)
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
		Vector rowCells = _access$1702((JetRptTableRowObject)parent);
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
}
