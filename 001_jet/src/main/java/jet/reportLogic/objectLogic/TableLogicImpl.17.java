package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
	
	private class TableContents {
		Vector cells = new Vector();
		Vector headRows = new Vector();
		Vector titles = new Vector();
		Vector bodyRows = new Vector();
		Vector footRows = new Vector();
		Vector rowObjects = new Vector();
		int tableWidth = 0;
		int tableHeight = 0;
		int headerCount = 0;
		boolean isComplete = false;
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
			getTitleObject(tableInfo,(FooterInfo)footerInfo,checked,rowObjects,contents);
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

}
