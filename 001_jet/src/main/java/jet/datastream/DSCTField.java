/*
 * A cross-tab cell field that carries its grid position and can work out which group values
 * identify its cell. add() walks the parent DSCrossTab's grid rows and column headers. For each
 * identifying header field it builds a DbValueComparer in valueList and a matching GroupInfo in
 * groupInfoList, at the same position. getAvailableValues and getGroupInfoChain both run add first
 * and then read one of those lists. Property lookups without a record may swap template properties
 * for values found in this field's or the parent cross tab's J tables. Serialization adds the two
 * coordinates after the superclass fields.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupInfo;
import jet.rptservice.api.design.ActionWithValueInfo;
import jet.util.Converter;
import jet.util.DbValueComparer;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSCTField extends DSOtherField implements ActionWithValueInfo{

	/**
	 * Grid position: add() compares xCoord across columns and walks header rows up to yCoord. Both
	 * are written as two ints, hence the 8 bytes in propLength.
	 */
	public int xCoord, yCoord;  //Define in cross tab grid

	private CTGridInfo parentGridInfo;   //reference to its parent CTGridInfo

	/**
	 * Comparers rebuilt by each add() call. dup shares this list by reference rather than copying
	 * it.
	 */
	public ArrayList valueList;

	/**
	 * Created lazily by append. getGroupInfoChain resets it before calling add.
	 */
	private ArrayList groupInfoList = null;

	/**
	 * When no value is held yet, the argument object itself is adopted, so later set calls write
	 * into the caller's object. Once a value exists, a non-null argument is copied in with set,
	 * and null drops the held value.
	 */
	public void setValue(DbValue value) {		
		if (this.value == null) {	//if it is empty, set it according to value
			if (value != null) {
				this.value = value;
			}
		} else {	//if it is not empty, then operate with value
			if (value != null) {
				this.value.set(value);
			} else {
				this.value = null;
			}
		}
	}

	/**
	 * Unlike dup, this copies the fields one by one and does not carry valueList over. The value
	 * object is shared, not copied.
	 */
	public DSCTField duplicate() {
		DSCTField _dsCTField = new DSCTField();
		_dsCTField.setCacheRecord(this.getCacheRecord());
		_dsCTField.setTemplate(this.template);
		_dsCTField.setTemplateIndex(this.getTemplateIndex());
		_dsCTField.x = this.x;
		_dsCTField.y = this.y;
		_dsCTField.xCoord = this.xCoord;
		_dsCTField.yCoord = this.yCoord;
		_dsCTField.S = this.S;		
		_dsCTField.A = this.A;		
		_dsCTField.value = this.value;			
		_dsCTField.setFormIndex(this.getFormIndex());
		_dsCTField.parentGridInfo = this.parentGridInfo;

		int[][] linesPos = this.getLineBreakPos();
		if (linesPos != null) {
			int[][] copyLine = new int[linesPos.length][2];
			for(int i=0; i < linesPos.length; i++) {
				copyLine[i][0] = linesPos[i][0];
				copyLine[i][1] = linesPos[i][1];
			}
			_dsCTField.setLineBreakPos(copyLine);
			
			//need mark start,end line
			_dsCTField.setStartLine(0);
			_dsCTField.setEndLine(linesPos.length-1);
		}
		_dsCTField.J = this.J;
		
		return _dsCTField;
	}

	/**
	 * Treated as a DB field exactly when the template supplies no text for it.
	 */
	public boolean isDBField() {		 
		return getTemplate().getText(this) == null ? true : false; 
	}
	
	public boolean isHdDbField() {		 
		return getTemplate().getOrderby(this) == null ? false : true; 
	}
	
	/**
	 * Template text is converted only when both encodings are set, that is, neither is -1. Without
	 * runtime conversion, the encodings are first fetched from the communicator and stored in the
	 * fields. Fields with no template text fall back to the superclass.
	 */
	public String getText(JRecord rec) {
		String fs = null;
		if (getTemplate().getText(this, rec) != null) {
			fs = getTemplate().getText(this, rec);
			if (isRuntimeConvert){
				if (fromEncoding != -1 && toEncoding != -1) {									
					fs = Converter.convertString(fs, fromEncoding, toEncoding);
				}				
			} else {
				Communicator com = getCommunicator();
				fromEncoding = com.getFromEncoding();
				toEncoding = com.getToEncoding();
				if (fromEncoding != -1 && toEncoding != -1) {					
					fs = Converter.convertString(fs, fromEncoding, toEncoding);
				}				
			}
		} else {
			fs = super.getText(rec);
		}	

		return fs;
	}

	public String getText() {
		String fs = null;
		if (getTemplate().getText(this) != null) {
			fs = getTemplate().getText(this);
			if (isRuntimeConvert){
				if (fromEncoding != -1 && toEncoding != -1) {									
					fs = Converter.convertString(fs, fromEncoding, toEncoding);
				}				
			} else {
				Communicator com = getCommunicator();
				fromEncoding = com.getFromEncoding();
				toEncoding = com.getToEncoding();
				if (fromEncoding != -1 && toEncoding != -1) {					
					fs = Converter.convertString(fs, fromEncoding, toEncoding);
				}				
			}
		} else {
			fs = super.getText();
		}	

		return fs;
	}

	/**
	 * Coordinates are read only for stream version 9 or above, or version 0, in the same order
	 * writeProperties emits them.
	 */
	protected void readProperties(DataInput in, DSDataStreamable dataStream) throws IOException, JRStopEngineException {
		super.readProperties(in, dataStream);			

		int ver = ((VersionControlable)in).getVersion();
		if (ver >= 9 || ver == 0) {
			xCoord = in.readInt();
			yCoord = in.readInt();
		}

		// only streams of versions 262145 up to below 262176 carry an optional value
		if (ver < 262176 && ver != 0 && (ver >= 262145 || ver == 0)) {
			if (in.readBoolean()) {
				value = DSOtherField.I(in);
			}
		}
	}

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeInt(xCoord);
		out.writeInt(yCoord);
	}

	/**
	 * Eight bytes for the two ints written by writeProperties.
	 */
	protected int propLength(){
		int pl = super.propLength();
		pl = pl + 8;

		return pl;
	}

	public Object clone() {
		return dup(new DSCTField());
	}

	public DSCTField dup(DSCTField o) {
		super.dup(o);
		o.xCoord = this.xCoord;
		o.yCoord = this.yCoord; 
		o.valueList = this.valueList;
		return o;
	}

	public CTGridInfo getParentGridInfo() {
		return parentGridInfo;
	}

	public void setParentGridInfo(CTGridInfo gridInfo) {
		this.parentGridInfo = gridInfo;
	}

	public String getObjectName() {
		return getJetObjInstName();
	}

	/**
	 * Runs in three phases. First it finds the grid row where group repetition starts and the row
	 * offset caused by column headers. Then it branches on the parent cell's type (1, 2 or 3).
	 * Each matching field's value is added through paired addComparer and append calls at the same
	 * position, so valueList and groupInfoList stay in the same order.
	 */
	public void add() {
		valueList = new ArrayList();
		DbValueComparer comparer = new DbValueComparer();

		DSCrossTab dsCT = (DSCrossTab)getParent();
		Vector gridInfos = dsCT.getGridInfos();
		Vector colHeaderVector = dsCT.getColHeaderVector(); 
		int rowDepth = dsCT.getRowDepth();
		Object obj = null;

		// Number of column-header rows; zero when the cross tab has none.
		int len = colHeaderVector == null ? 0 : colHeaderVector.size();
		int size = gridInfos.size();
		
		int rowHeaderDepth = 0;
		boolean isRowGroupSet = false;
		int groupRptRow = 0;
		// Row 0 decides isRowGroupSet by looking for a type-1 cell. When it is set, the header
		// rows below len are skipped. The first considered row that is too short, or whose cell at
		// rowDepth is not a DB header, gives groupRptRow.
		for (int i = 0; i < size; i++) {
			Vector currRowDSFields = (Vector) gridInfos.get(i);
			if (i == 0) {
				int sSize = currRowDSFields.size();
				outer:
				for (int j = 0; j < sSize; j++) {
					CTGridInfo checkRowGi = (CTGridInfo) currRowDSFields.get(j);
					if (checkRowGi.type == 1) {
						isRowGroupSet = true;
						break outer;
					}
				}
			}
			
			if (!isRowGroupSet || i >= len) {
				if (currRowDSFields.size() <= rowDepth) {
					CTGridInfo currFirstColGi = (CTGridInfo) currRowDSFields.get(0);
					groupRptRow = currFirstColGi.yCoord;
					break;
				}
				CTGridInfo currColGi = (CTGridInfo) currRowDSFields.get(rowDepth);
				if (!currColGi.isDbHeader()) {
					groupRptRow = currColGi.yCoord;					
					break; 
				} 				
			}
		}
		
		// Header rows shift the row indexes into gridInfos only when row groups are set. Otherwise
		// the offset stays 0.
		if(isRowGroupSet) rowHeaderDepth += len;
		DSCTField senseField = null;
		// Type 1: for each header row above this field, pick the header field for this column and
		// add its value, then stop scanning that row. The field may be in the same column, the
		// last field to the left when the row ends, or the last left field once a field to the
		// right is reached.
		if (parentGridInfo.type == 1) {
			for (int i = 0; i < this.yCoord; i++) {
				Vector currRowDSFields = (Vector) colHeaderVector.get(i);
				int sSize = currRowDSFields.size();

				for (int j = 0; j < sSize; j++) {
					CTGridInfo checkColGi = (CTGridInfo) currRowDSFields.get(j);					 
					if (checkColGi.getChildren().size() != 0) {		
						DSCTField currBody = (DSCTField)checkColGi.getChildren().get(0);
						if (currBody.xCoord == this.xCoord && (currBody.isDBField())) {
							//Current field is the last sub header dbfield and in the same column
							comparer = new DbValueComparer();	
							addComparer(comparer, currBody.value, -1);
							append(currBody, -1);							
							break;													
						} else if (currBody.xCoord < this.xCoord) {							
							senseField = (DSCTField)checkColGi.getChildren().get(0);
							if (j == sSize - 1 && (currBody.isDBField())) {
								//Comparing until final column and  until the end field is not group header
								comparer = new DbValueComparer();
								addComparer(comparer, senseField.value, -1);
								append(senseField, -1);								
								break;
							}					
						} else if (senseField != null && (senseField.isDBField())) {	
							//Current field is not in the group header and more detaill field
							comparer = new DbValueComparer();
							addComparer(comparer, senseField.value, -1);
							append(senseField, -1);							
							break;												
						}					
					}	
				}
			}
			
			// The field's own value comes last, and only when it is a DB field.
			if ((this.isDBField())) {
				comparer = new DbValueComparer();
				addComparer(comparer, value,  -1);	
				append(this, -1);
			}			
		} else if (parentGridInfo.type == 2) {			
			int currIdx = 0;
			int gridX = parentGridInfo.yCoord;
			Vector tempRowGI = null;
			
			//fetch its parent group header area and use its last column's xCoord 
			int detailEndX = 0;
			int tRIdx = 0;
			if (groupRptRow == 0) {
				tRIdx = gridX + rowHeaderDepth;
				tempRowGI = (Vector) gridInfos.get(tRIdx);
				currIdx = gridX + rowHeaderDepth;
			} else {
				tRIdx = gridX - groupRptRow + rowHeaderDepth;
				tempRowGI = (Vector) gridInfos.get(tRIdx);				
				currIdx = gridX - groupRptRow + rowHeaderDepth;				
			}
			
			int infoSize = tempRowGI.size();			
			// Right-to-left scan, appending type-2 fields that sit left of this column. detailEndX
			// takes the first column's field position when that cell is type 2.
			for (int i = infoSize - 1; i >= 0; i--) {				
				CTGridInfo currCol = (CTGridInfo) tempRowGI.get(i);					
				DSCTField dsField = (DSCTField)currCol.getChildren().get(0);
				if (currCol.type == 2) {
					if (dsField.xCoord < this.xCoord) {
						comparer = new DbValueComparer();
						addComparer(comparer, dsField.value, -1);
						append(dsField, -1);
					}
					
					if (i == 0) {
						detailEndX = dsField.xCoord; 										
					}
				}
			}
			
			// When the row's first field is not at column 0, rows above are walked upward to
			// groupRptRow, columns from detailEndX down to 0. Matches are prepended so outer
			// groups end up first. A column-0 type-2 field ends the search, and each match one
			// column left narrows detailEndX by one.
			if (infoSize != 0) {
				DSCTField dsField = (DSCTField)((CTGridInfo) tempRowGI.get(0)).getChildren().get(0);
				if (dsField.xCoord != 0) {
					if (currIdx > 0) {																															
				        outer2:
						for (int i = currIdx - 1; i >= groupRptRow; i--) {
							Vector sGIs = (Vector) gridInfos.get(i);
							for (int j = detailEndX; j >= 0; j--) {
								CTGridInfo currCol = (CTGridInfo) sGIs.get(j);								
								
								// a cell without children is checked against the last field seen
								if (currCol.getChildren().size() > 0) {
									dsField = (DSCTField)currCol.getChildren().get(0);
								}
								if (dsField.xCoord == 0 && currCol.type == 2) {
									comparer = new DbValueComparer();
									addComparer(comparer, dsField.value,  0);
									append(dsField, 0);										
									break outer2;														
								} else if (dsField.xCoord == detailEndX - 1 && currCol.type == 2) {
									comparer = new DbValueComparer();
									addComparer(comparer, dsField.value,  0);
									append(dsField, 0);										
									detailEndX--;
								}
							}							
						}	
					}				
				}				
			}			
			if ((this.isDBField())) {
				comparer = new DbValueComparer();
				addComparer(comparer, value,  -1);
				append(this, -1);
			}			
		} else if (parentGridInfo.type == 3) {
			
			for (int i = 0; i < len; i++) {
				Vector currRowDSFields = (Vector) colHeaderVector.get(i);
				int sSize = currRowDSFields.size();
				for (int j = 0; j < sSize; j++) {
					CTGridInfo checkColGi = (CTGridInfo) currRowDSFields.get(j);
					int headerColSpan = checkColGi.getColSpan();
					if (checkColGi.getChildren().size() != 0) {
						DSCTField currBody = (DSCTField)checkColGi.getChildren().get(0);	
						boolean isInHeaderArea = false;
						// A header at xCoord 2 with colSpan 3 covers columns 2 to 4. A field at
						// column 4 is inside it, one at column 5 is not.
						if (currBody.isDBField() 									
							&& this.xCoord >= currBody.xCoord 									
							&& this.xCoord <= currBody.xCoord + headerColSpan - 1) {
							isInHeaderArea = true;
						}						

						if (isInHeaderArea && currBody.isDBField()) { 
//							Current field is the last sub header dbfield and in the same column
							comparer = new DbValueComparer();	
							addComparer(comparer, currBody.value,  -1);
							append(currBody, -1);							
							break;
						}  else if(currBody.xCoord < this.xCoord) { 									
							senseField = (DSCTField)checkColGi.getChildren().get(0);							
						} else if (senseField != null&& (senseField.isDBField())){			
//							Current field is not in the group header and more detaill field
							comparer = new DbValueComparer();
							addComparer(comparer, senseField.value, -1);
							append(senseField, -1);							
							break;
						} 			
					}
				}
			}

			int currIdx = 0;
			int gridX = parentGridInfo.yCoord;
			Vector tempRowGI = null;
			
			//fetch its parent group header area and use its last column's xCoord 
			int detailEndX = 0;
			int tRIdx = 0;
			if (groupRptRow == 0) {
				tRIdx = gridX + rowHeaderDepth;
				tempRowGI = (Vector) gridInfos.get(tRIdx);
				currIdx = gridX + rowHeaderDepth;
			} else {
				tRIdx = gridX - groupRptRow + rowHeaderDepth;
				tempRowGI = (Vector) gridInfos.get(tRIdx);
				currIdx = gridX - groupRptRow + rowHeaderDepth;
			}

			// Type-3 cells are skipped; every other cell with children adds its value. detailEndX
			// is set only when column 0 is not skipped.
			int infoSize = tempRowGI.size();
			for (int i = infoSize - 1; i >= 0; i--) {
				CTGridInfo currCol = (CTGridInfo) tempRowGI.get(i);
				if (currCol.getChildren().size() > 0) {
					DSCTField dsField = (DSCTField)currCol.getChildren().get(0);
					if (dsField != null && currCol.type == 3) {
						continue;
					} else {
						comparer = new DbValueComparer();
						addComparer(comparer, dsField.value, -1);
						append(dsField, -1);						
					}

					if (i == 0) {
						detailEndX = dsField.xCoord; 										
					}
				}
			}

			if (infoSize == 0) {				
			} else {
				CTGridInfo currCol = (CTGridInfo) tempRowGI.get(0);
				// Returns early when the row's first cell has no field. Type 3 never adds the
				// field's own value.
				if (currCol.getChildren().size() <= 0) {					
					return;
				} else {					
					DSCTField dsField = (DSCTField)((CTGridInfo) tempRowGI.get(0)).getChildren().get(0);
					if (dsField.xCoord != 0) {
						if (currIdx > 0) {							
							outer1:
							for (int i = currIdx - 1; i >= groupRptRow; i--) {						
								Vector sGIs = (Vector) gridInfos.get(i);															
								for (int j = detailEndX; j >= 0; j--) {
									CTGridInfo prevRowCol = (CTGridInfo) sGIs.get(j);
									if (prevRowCol.getChildren().size() <= 0) {										
										continue;
									}
									DSCTField currBody = (DSCTField)prevRowCol.getChildren().get(0);
									// A field without an order-by ends the scan of that row, and
									// the walk moves to the next row up.
									if (!currBody.isHdDbField()){
										break;
									} else if (currBody.xCoord == 0) {
										comparer = new DbValueComparer();
										addComparer(comparer, currBody.value, 0);
										append(currBody, 0);										
										break outer1;
									} else if (currBody.xCoord < detailEndX) {
										comparer = new DbValueComparer();
										addComparer(comparer, currBody.value, 0);
										append(currBody, 0);										
										detailEndX--;
									}
								}
							}
						}
					}	
				}
			}
		}
	}
	
	/**
	 * Builds an operator-0 comparer named after the value's column. dbValue must be non-null
	 * because its desc is read. Position 0 prepends; any other position appends.
	 */
	private void addComparer(DbValueComparer comparer, DbValue dbValue, int pos) {
		comparer.operator = 0;
        comparer.value = dbValue;
        comparer.columnName = dbValue.desc.colName; 
        
        if (pos == 0) {
        	valueList.add(0, comparer);
        } else {
        	valueList.add(comparer);        	
        }        
	}

	/**
	 * The group-list values are prepended from last to first, so they keep their list order ahead
	 * of the cell values. For groups [a, b]: b is prepended, then a, giving [a, b, ...]. These
	 * values go into valueList only, not groupInfoList.
	 */
	public List getAvailableValues() {
		add();		
		DSCrossTab rptCT = (DSCrossTab)getParent();
		ArrayList gROuplist = rptCT.getGroupList();
		
		if (gROuplist != null) {
			DbValueComparer comparer = null;
			int len = gROuplist.size();
			for(int i = len - 1; i >= 0; i--) {
				comparer = new DbValueComparer();
				addComparer(comparer, (DbValue)gROuplist.get(i) , 0);							
			}
		}

		return valueList;
	}

	/**
	 * With a record, the superclass decides. Otherwise the template property is returned unchanged
	 * unless this field's J or the parent's J is non-empty. A formatted property looks its
	 * upper-cased unified object name up in J, and FontSize is then set from that value. Other
	 * properties are resolved by changeByOther, then changeByBL, against the parent table.
	 */
	public Propertiable getPropertyByName(String propName, Record rec){
		Propertiable p = null;
		Hashtable table = null;
		boolean has = false;

		if (rec != null)
			return super.getPropertyByName(propName, rec);

		if (getParent() != null)
			table = ((DSCrossTab)getParent()).J;
		if (table != null && table.size() > 0) 
			has = true;

		if ((J != null && J.size() > 0) || has) {
			p = (Propertiable)template.getPropertyByName(propName);
			if (p == null)
				return null;
			if (p.isChagneByFmtt()){
				String objname = p.getUnifiedObject().toString().toUpperCase();
				try{
					if (J != null && J.containsKey(objname)){
						DbValue objValue = (DbValue)getCompLevelValue(objname);
						p = initialProperty(propName, objname, p,objValue);

						if (propName.equalsIgnoreCase("FontSize") && !objValue.isNull()){
							if (p instanceof JetUnitNumber){
								((JetUnitNumber)p).setUnitValue(objValue.toString());
							} else {
								p.set( objValue.toString() );
							}
						}
					}else if (p.isChangeByOther()){
						p = changeByOther(propName, p, table);						
					}else if (p.isChangeByBL()){
						p = changeByBL(propName, p, table);						
					}
				}catch(Exception ex){
					// Errors are logged at level 2, and the property as resolved so far is
					// returned.
					if (JRLog.isError(2))
						 JRLog.error(2, ex);
				}
			}else if (p.isChangeByOther()){
				p = changeByOther(propName, p, table);				
			}else if (p.isChangeByBL()){
				p = changeByBL(propName, p, table);
			}
		} else {
			p = (Propertiable)template.getPropertyByName(propName);
		}
 
		return p;
	}

	/**
	 * Looks up the upper-cased change-by-BL name. A missing key returns p unchanged. For X, Y,
	 * Width and Height, the value text is parsed as inches, converted with Unit.convertInchToPixel
	 * and stored as an integer string. A null table fails inside the try, so it is logged and p is
	 * returned.
	 */
	private Propertiable changeByBL(String propName, Propertiable p, Hashtable table){
		String objname = p.getChangeByBL().toString().toUpperCase();
		try{
			if (!table.containsKey(objname))
				return p;
			DbValue objValue = (DbValue)table.get(objname);
			
			if (objValue != null){
				p = initialProperty(propName, objname, p,objValue);
	
				if (propName.equals("X") ||
						propName.equals("Y") ||
						propName.equals("Width") ||
						propName.equals("Height")
				){
					p.set( Integer.toString( Unit.convertInchToPixel(Double.valueOf(objValue.toString()).doubleValue()) ) );
				}
			}
		}catch(Exception ex){
			if (JRLog.isError(2))
				JRLog.error(2, ex);
		}

		return p;
	}

	/**
	 * Same as changeByBL, but the key comes from the property's object name.
	 */
	private Propertiable changeByOther(String propName, Propertiable p, Hashtable table){
		String objname = p.getObject().toString().toUpperCase();
		try{
			if (!table.containsKey(objname))
				return p;
			DbValue objValue = (DbValue)table.get(objname);
			
			if (objValue != null){
				p = initialProperty(propName, objname, p,objValue);
	
				if (propName.equals("X") ||
						propName.equals("Y") ||
						propName.equals("Width") ||
						propName.equals("Height")
				){
					p.set( Integer.toString( Unit.convertInchToPixel(Double.valueOf(objValue.toString()).doubleValue()) ) );
				}
			}
		}catch(Exception ex){
			if (JRLog.isError(2))
				JRLog.error(2, ex);
		}

		return p;
	}
	
	/**
	 * When there is a parent, this field's J is first replaced by the parent cross tab's table,
	 * which also affects later property lookups. The record is not used. The result is null when
	 * the name is null, the table is empty, the key is missing or the lookup throws.
	 */
	public DbValue getDbValue(String objName, Record rec) {
		DbValue objValue = null;

		if (objName == null)
			return objValue;
		
		if (getParent() != null)
			J = ((DSCrossTab)getParent()).J;
	
		if (J != null && J.size() > 0) {
			try{
				String upperName = objName.toUpperCase();
				if (J.containsKey(upperName))
					objValue = (DbValue)getCompLevelValue(upperName);
			}catch(Exception ex){
				if (JRLog.isError(2))				 
					JRLog.error(2, "DSCTField get DbValue error, name is:" + objName + ex);
			}
		}

		return objValue;
	}
	
	protected String get(DbChar v){ return v.toString(); }	

	/**
	 * Runs add with a fresh list and copies the collected GroupInfo entries into an array in list
	 * order. An empty chain gives a zero-length array.
	 */
	public GroupInfo[] getGroupInfoChain() {
		valueList = null;
		groupInfoList = new ArrayList();
		add();
		GroupInfo[] gi = null;
		if (groupInfoList != null) {
			int len = groupInfoList.size();
			gi = new GroupInfo[len];
			for(int i = 0; i < len; i++) {
				gi[i] = (GroupInfo)groupInfoList.get(i);
			}
		}
		return gi;
	}
		
	/**
	 * Records the field's value and column name. The qualified name comes from BLColumnName when
	 * that property exists. As in addComparer, position 0 prepends and any other position appends.
	 */
	private void append(DSCTField currField, int pos) {
		if (groupInfoList == null) {
			groupInfoList = new ArrayList();
		}
		GroupInfo groupInfo = new GroupInfo();

		groupInfo.setGroupValue(currField.value);
		groupInfo.setMappingName(currField.value.desc.colName);
		Propertiable pro = currField.getPropertyByName("BLColumnName");
		if (pro != null) {
			groupInfo.setQualifiedName(((JetString)pro).get());
		}
		if (pos == 0) {
			groupInfoList.add(0, groupInfo);
		} else {
			groupInfoList.add(groupInfo);
		}
	}
}
