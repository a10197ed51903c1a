package jet.reportLogic.objectLogic;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetColumnName;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.groupengine.GroupConstant;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.JetRptTitleTextField;
import jet.report.mode.common.RptRenderer;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.report.table.JetRptTableSummaryColumn;
import jet.reportLogic.objectInfo.ColumnInfo;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.MeasureInfo;

/**
 * Table logic: turns table objects, columns, groups and filters into their
 * info holders and adjusts visibility and grouping flags on the table.
 */
class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {
	
	private class TableContents{
		Vector groupInfos = new Vector();
		Vector detailInfos = new Vector();
		Vector cellInfos = new Vector();
		Vector otherInfos = new Vector();
		Vector extraInfos = new Vector();
		Vector tailInfos = new Vector();
		
		int headerCount = 0;
		int columnCount = 0;
		int groupCount = 0;
		boolean changed = false;
	}
	
	private class TableRelatedData{
		private DataSet dataSet;
		private DataSet subDataSet;
		private JetRptReport report;
		private JetRptNewTable table;
		private boolean flag = false;
	}
	
	private class DefaultTableStatus{
		private boolean lastInvisible = true;
		private boolean createGroupColumn = true;
		private boolean rowFlag = true;
		private boolean combined = true;
		private Vector detailRows = new Vector();
		private Vector detailColumns = new Vector();
		private Vector groupColumns = new Vector();
		private JetRptTableDetail detail = null;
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
		FilterInfo filterInfo = new FilterInfo( jreGroupFilter.not.get(),
											 	jreGroupFilter.func.get(),
												jreGroupFilter.dbField.get(), 
												jreGroupFilter.exp1.get(),
												jreGroupFilter.oper.get(),
												jreGroupFilter.exp2.get(),
												jreGroupFilter.more.get());
		 return filterInfo;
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

		getTableFooter( trd,  groupInfo, (JetRptTableGroup)jreChild, tableInfo);
		
		// The group's own field and BL names overwrite whatever the display field derived, so the
		// field info always names the group field.
		DisplayFieldInfo dfi = this.getTableCells( trd ,  getColDesc((JetRptTableGroup)jreChild) );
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
	
}
