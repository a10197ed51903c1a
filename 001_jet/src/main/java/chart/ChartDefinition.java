package chart;

import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.util.StringToolKit;

/**
 * Holds which chart types a chart combines, the value names each type plots on the primary (y1) or
 * secondary (y2) axis, and the coordinate system those types share. Every loop below treats the
 * i-th entry of datasetTypes as primary when i < y1Datasets.size(), so primary types must come
 * before secondary ones in that list.
 */
public class ChartDefinition {

	public static String header = "ChartDefinition"; //$NON-NLS-1$
	public static int version = 0x100;

	private String category, series;
	/**
	 * The key is a type name and the value is the list of its value names, or null for a type
	 * added without values.
	 */
	@SuppressWarnings("rawtypes")
	private Map y1Datasets, y2Datasets;
	@SuppressWarnings("rawtypes")
	private List datasetTypes;

	// 0: no coordinate, default X-Value
	// 1: X-Value
	// 2: X-Category
	// 3: Angular
	// 4: Simple stock
	// 5: Stock
	// 6: Cylindrical
	// 7: Gantt
	// 0x100 bit: 3D
	private int primaryCoord;
	/**
	 * Uses the same codes as primaryCoord, but only 1, 2 and 3 are ever set here; every other
	 * coordinate clears it to 0.
	 */
	private int secondaryCoord;

	/**
	 * A comma is serialized as "^2c" (',' is 0x2c). The backslash makes '^' literal as a regex in
	 * decode and is dropped from the replacement text in encode, so "a,b" is written as "a^2cb".
	 */
	private static final String escapedComma = "\\^" + Integer.toHexString(','); //$NON-NLS-1$
	/**
	 * Written as "^0" in place of a null field and turned back into null by decode.
	 */
	private static final String nullMarker = "^" + Integer.toHexString(0); //$NON-NLS-1$

	private boolean detail;
	/**
	 * Not part of writeToString.
	 */
	private boolean bvData;

	/**
	 * Three ";"-separated counts, serialized only when a "Bullet 2-D" type is present.
	 */
	private String dataSplitSize;

	private boolean donut;
	
	/*====================================================================
	 *                         Constructor start
	 *====================================================================*/
	public ChartDefinition() {
		this(null, null);
	}

	@SuppressWarnings("unchecked")
	public ChartDefinition(String category, String series) {
		primaryCoord = 0;
		secondaryCoord = 0;
		
		this.category = category;
		this.series = series;
		y1Datasets = new HashMap();
		y2Datasets = new HashMap();
		datasetTypes = new ArrayList();
	}
	
	public void addType(String typeName, boolean y2Axis, int insertPos) throws IllegalArgumentException{
		if(y2Axis && y2Datasets.containsKey(typeName))
			throw new IllegalArgumentException("The Chart type has been existed in secondary axis!"); //$NON-NLS-1$
		
		if(!y2Axis && y1Datasets.containsKey(typeName))
			throw new IllegalArgumentException("The Chart type has been existed in primary axis!"); //$NON-NLS-1$
		
		checkPreviousType();
		
		int typeCode = ChartPropertyValues.mapTypeFromStrToInt(typeName);
		if (y2Axis)
			validateY2Type(typeCode);
		resetLayer(typeName, y2Axis);
		
		// -1 appends; any other position must lie within 0..size or List.add throws.
		if(insertPos == -1)
			datasetTypes.add(typeName);
		else
			datasetTypes.add(insertPos, typeName);
		
		if(y2Axis)
			y2Datasets.put(typeName, null);
		else
			y1Datasets.put(typeName, null);
	}
	
	public void addType(String typeName, boolean y2Axis) throws IllegalArgumentException{
		addType(typeName, y2Axis, -1);
	}
	
	public void addType(String typeName, List values, boolean y2Axis) throws IllegalArgumentException {
		addType(typeName, values , y2Axis, -1);
	}

    /**
     * Adds a dataset type with its values to the primary or secondary axis.
     * @param typeName
     * @param values
     * @param y2Axis
     * @throws IllegalArgumentException
     */
	public void addType(
		String typeName,
		List values,
		boolean y2Axis,
		int insertPos) throws IllegalArgumentException{
			
		// append the values to an existing dataset of this type
		if(y2Axis){
			if(y2Datasets.containsKey(typeName)){
				if(y2Datasets.get(typeName) == null)
					y2Datasets.put(typeName, new ArrayList());
				((List)y2Datasets.get(typeName)).addAll(values);
				return;
			}
		}else{
			if(y1Datasets.containsKey(typeName)){
				if(y1Datasets.get(typeName) == null)
					y1Datasets.put(typeName, new ArrayList());
				((List)y1Datasets.get(typeName)).addAll(values);
				return;
			}
		}
		
		checkPreviousType();
		
		int typeCode = ChartPropertyValues.mapTypeFromStrToInt(typeName);
		// donut follows the type added last; adding any other type clears it.
		if (typeCode == ChartTypeInfo.BUILTINTYPES[4][2])
            donut = true;
        else
            donut = false;

		// do sanity checks here
		validateValues(typeCode, values);
		// Determine the coordinate system
		if (y2Axis)
			validateY2Type(typeCode);
		applyCoordinate(typeCode, y2Axis);
		
		if(insertPos == -1)
			datasetTypes.add(typeName);
		else
			datasetTypes.add(insertPos, typeName);
		
		if(y2Axis)
			y2Datasets.put(typeName, values);
		else
			y1Datasets.put(typeName, values);
	}
	
	/**
	 * Replaces a dataset type with another one on the same axis, keeping its position.
	 * @param oldTypeStr
	 * @param newTypeStr
	 * @throws IllegalArgumentException
	 */
	public void changeType(
		String oldTypeStr,
		String newTypeStr,
		boolean y2Axis) throws IllegalArgumentException{
			
		List values = null;
		int idx = -1;
		if(y2Axis)
			values = (List)y2Datasets.get(oldTypeStr);
		else
			values = (List)y1Datasets.get(oldTypeStr);
		
        // With more than one dataset, check the coordinate of the new type.
        if(datasetTypes.size() >= 2)
            resetLayer(newTypeStr, y2Axis);

        if(values != null && values.size() > 0) {
			// check if the values are still applicable
			// do sanity checks here
			int size = values.size();
			int typeCode = ChartPropertyValues.mapTypeFromStrToInt(newTypeStr);

	        if (typeCode == ChartTypeInfo.BUILTINTYPES[4][2])
	            donut = true;
	        else
	            donut = false;

			// This throws before removeType runs, so rejected values leave the old type and its
			// values in place.
			validateValues(typeCode, values);
		}
		// when put onto the same position, the series index will be unchanged.
		if(y2Axis)
			idx = datasetTypes.lastIndexOf(oldTypeStr);
		else
			idx = datasetTypes.indexOf(oldTypeStr);
		removeType(oldTypeStr, y2Axis);
		
		int newType = ChartPropertyValues.mapTypeFromStrToInt(newTypeStr);
		int effect = ChartTypeInfo.getEffect(newType);
		// Switching a non-3D type to Gantt (primary type 11) from any other primary type keeps
		// only the first value and sets dataSplitSize to "0;0;1".
		if(ChartTypeInfo.getPrimType(newType) == 11) {
			int oldType = ChartPropertyValues.mapTypeFromStrToInt(oldTypeStr);
			int oldEffect = ChartTypeInfo.getEffect(oldType);
			int oldPrimType = ChartTypeInfo.getPrimType(oldType);
			if(effect != 4096 && oldPrimType != 11 && values != null) {
				int sz = values.size();
				dataSplitSize = "0;0;1";
				for(int i = sz-1; i > 0; i--)
					values.remove(i);
			}
		} else {
			int oldType = ChartPropertyValues.mapTypeFromStrToInt(oldTypeStr);
			int oldEffect = ChartTypeInfo.getEffect(oldType);
			int oldPrimType = ChartTypeInfo.getPrimType(oldType);
			// When leaving Gantt, dataSplitSize holds three counts. The first td[0] values are
			// dropped, then the first td[1] of what remains, and the split becomes "0;0;td[2]".
			// For example, "2;1;3" with six values drops three, keeps the last three and gives
			// "0;0;3".
			if(effect != 4096 && oldPrimType == 11 && dataSplitSize != null) {
				String[] s = dataSplitSize.split(";");
				int len = s.length;
				int[] td = new int[len];
				for(int i = 0; i < len; i++)
					td[i] = Integer.parseInt(s[i]);
				for(int i = td[0]-1; i >= 0; i--)
					values.remove(i);
				for(int i = td[1]-1; i >= 0; i--)
					values.remove(i);
				dataSplitSize = "0;0;" + td[2];
			}
		}
		
		if(values == null || values.size() == 0){
			addType(newTypeStr, y2Axis, idx);
			if(values != null)
				changeDatasetOrder(newTypeStr, values, y2Axis);
		}else
			addType(newTypeStr, values, y2Axis, idx);
	}

	/**
	 * When the axis already holds exactly one dataset, its coordinate is cleared first, so the
	 * incoming type sets it afresh instead of being checked against that dataset.
	 */
	private void resetLayer(String typeCode,boolean isY2Axis){
		int type = ChartPropertyValues.mapTypeFromStrToInt(typeCode);

		//If added ds is only one, set the coordinate value to the initial one.
		if(isY2Axis){
			if(y2Datasets.size() == 1)
				secondaryCoord = 0;
		}else{
			if(y1Datasets.size() == 1)
				primaryCoord = 0;
		}
		applyCoordinate(type, isY2Axis);
	}
	
	public void removeType(
		String typeName,
		boolean y2Axis){
			
		int idx = -1;
		if(y2Axis){
			idx = datasetTypes.lastIndexOf(typeName);
			y2Datasets.remove(typeName);
			
			//If no dataset of y2, set the coortinate value to the initial one.
			if(y2Datasets.size() == 0)
				secondaryCoord = 0;
		}else{
			idx = datasetTypes.indexOf(typeName);
			y1Datasets.remove(typeName);
			
			//If no dataset of y1, set the coortinate value to the initial one.
			if(y1Datasets.size() == 0)
				primaryCoord = 0;
		}
		
		// A name not in the sequence leaves the sequence unchanged.
		if(idx != -1)
			datasetTypes.remove(idx);
	}
	
	/*=====================================
	 *           Private methods
	 *=====================================*/
	private void checkPreviousType() {
		// With an empty sequence any type may be added. After that, the first type must be a
		// non-effect type of primary type 0, 1, 2, 3, 8, 9 or 10, or nothing more can be added.
		if(datasetTypes.size() > 0){
			int firstTypeCode = ChartPropertyValues.mapTypeFromStrToInt((String)datasetTypes.get(0));
			int firstTypeEff = ChartTypeInfo.getEffect(firstTypeCode);
			int firstTypePrim = ChartTypeInfo.getPrimType(firstTypeCode);
			boolean sane = firstTypeEff == 0 &&
			   (
			   	    firstTypePrim == 0 ||
			   	    firstTypePrim == 1 ||
			   	    firstTypePrim == 2 ||
			   	    firstTypePrim == 3 ||
			   	    firstTypePrim == 10 || 
			   	    firstTypePrim == 8 ||
			   	    firstTypePrim == 9);
			if(!sane)
				throw new IllegalArgumentException("The previous type can not be comb chart!");
		}
	}
	
	/**
	 * Only a non-effect type of primary type 0, 1, 2, 3, 8, 9 or 10 may go on the secondary axis.
	 */
	public void validateY2Type(int typeCode) {
		int effect = ChartTypeInfo.getEffect(typeCode);
		int primType = ChartTypeInfo.getPrimType(typeCode);
		boolean sane = (effect==0 &&
				   (primType==0
					 || primType==1
					 || primType==2
					 || primType==3
					 || primType==8
					 || primType==9
					 || primType==10));
		if (!sane)
			throw new IllegalArgumentException("can not set current dataset to Y2 axis.");	 //$NON-NLS-1$
	}
	/**
	 * Replaces the values of a dataset type on the given axis.
	 * @param datasetTypeStr
	 * @param values
	 * @param isY2Axis
	 */
	@SuppressWarnings("unchecked")
	public void changeDatasetOrder(String datasetTypeStr, List values, boolean isY2Axis){
		
		if(isY2Axis)
			y2Datasets.put(datasetTypeStr,values);
		else
			y1Datasets.put(datasetTypeStr,values);
	}
	
	@SuppressWarnings("unchecked")
	public void addValuesToExistType(String datasetTypeStr, List values, boolean isY2Axis){
		validateValues(ChartPropertyValues.mapTypeFromStrToInt(datasetTypeStr), values);
		if(isY2Axis)
			y2Datasets.put(datasetTypeStr,values);
		else
			y1Datasets.put(datasetTypeStr,values);
	}
	
	private void validateValues(
		int chartType,
		List fields) throws IllegalArgumentException {
		
		final int effect = ChartTypeInfo.getEffect(chartType);
		final int primType = ChartTypeInfo.getPrimType(chartType);
		int sane = 0;
		int size = fields.size();
		String msg = null;
		
		// 3D supports only 1 field
		if (effect == 4096){
			if (size != 1){
				msg = "You must choose only 1 value for current effect 3d type.";
			} else{
				sane = 1;
			}
		} else{

	        switch (primType) {
	        case 8: // Bullet
	        	if(size >= 1){
	        		sane = 1;
	        	}else{
	        		msg = "You must choose 1 value at least for current type.";
	        	}
	            break;
	        case 9: // Gauge
	        	if(size >= 2){
	        		sane = 1;
	        	}else{
	        		msg = "You must choose 2 values at least for current type";
	        	}
	            break;
	        // Stock allows no series group and needs a fixed count per subtype: 4 for subtype 0, 3
	        // for 256 and 2 for 512.
	        case 10: //Stock
	        	// series group is not allowed for stock
        		if(series != null){
            		msg = "You can not add series group for current type";
	        	}else{
		        	switch(ChartTypeInfo.getSubType(chartType)){
		        	case 0:
		        		if(size == 4)
		        			sane = 1;
		        		else
		    	        	msg = "You must choose only 4 values for current type";
		        		break;
		        	case 256:
		        		if(size == 3)
		        			sane = 1;
		        		else
		    	        	msg = "You must choose only 3 values for current type";
		        		break;
		        	case 512:
		        		if(size == 2)
		        			sane = 1;
		        		else
		    	        	msg = "You must choose only 2 values for current type";
		        		break;
		        	}
	        	}
	            break;
	        default:
	        	// size is never negative, so other types accept any count, including none.
	        	if(size >= 0){
	        		sane = 1;
	        	}else{
	        		msg = "You must choose 1 value at least for current type";
	        	}
	            break;
	        }
		}
		
		if(sane == 0)
			throw new IllegalArgumentException(msg);
	}
	
	private void applyCoordinate(
		int chartType, 
		boolean isY2Axis) throws IllegalArgumentException {
		
		// add the coordinate to each dataset and throws exception when
		// combining chart types that has different coordinate systems
		// (like angular and cartesian)
		
		boolean success = true;
		// Throws when the type's coordinate conflicts with one already set. X-value (1) and
		// category (2) may not join an angular axis and need the axis at 0 or at their own code.
		// Angular (3) needs both axes at 0 or 3. All other coordinates need an empty primary axis,
		// always take the primary axis whatever isY2Axis says, and clear the secondary one.
		int type = coordinateOf(chartType);
		switch (type) {
        // cartesian with x-value as X-axis
        case 1: //SIMPLE_2D
            if ((primaryCoord == 3) || (secondaryCoord == 3))
                success = false;
            else if(isY2Axis && ((secondaryCoord == 0) || (secondaryCoord == 1)))
            	secondaryCoord = 1;
            else if(!isY2Axis && ((primaryCoord == 0) || (primaryCoord == 1)))
            	primaryCoord = 1;
            else
                success = false;
            break;
        // cartesian with categorical X-axis
        case 2: //CATEGORY_2D
            if ((primaryCoord == 3) || (secondaryCoord == 3))
                success = false;
            else if(isY2Axis && ((secondaryCoord == 0) || (secondaryCoord == 2)))
            	secondaryCoord = 2;
            else if(!isY2Axis){
            	if((primaryCoord == 0) || (primaryCoord == 2))
            		primaryCoord = 2;
            	success = primaryCoord == 2;
            }
            else
            	success = false;
            break;
        case 3: //ANGULAR
        	if(primaryCoord != 0 && primaryCoord != 3 || secondaryCoord != 0 && secondaryCoord != 3)
        		success = false;
        	else{
        		if(isY2Axis) 
        			secondaryCoord = 3;
        		else
        			primaryCoord = 3;
        		success = true;
        	}
            break;
        // inverted coordinate type 1, (Y-axis, border at the top)
        case 4: //SIMPLE_STOCK
        	if(primaryCoord != 0)
        		success = false;
        	else{
        		primaryCoord = 4;
        		secondaryCoord = 0;
        		success = true;
        	}
            break;
        // inverted coordinate type 2, (Y-axis, border at the bottom)
        case 5: //STOCK
        	if(primaryCoord != 0)
        		success = false;
        	else{
        		primaryCoord = 5;
        		secondaryCoord = 0;
        		success = true;
        	}
            break;
        case 6: //CYLINDRICAL 
        	if(primaryCoord != 0)
        		success = false;
        	else{
        		primaryCoord = 6;
        		secondaryCoord = 0;
        		success = true;
        	}
            break;
        case 7: //GANTT
        	if(primaryCoord != 0)
        		success = false;
        	else{
        		primaryCoord = 7;
        		secondaryCoord = 0;
        		success = true;
        	}
            break;
        case 257: //SIMPLE_3D
        	if(primaryCoord != 0)
        		success = false;
        	else{
        		primaryCoord = 257;
        		secondaryCoord = 0;
        		success = true;
        	}
            break;
        case 258: //CATEGORY_3D
        	if(primaryCoord != 0)
        		success = false;
        	else{
        		primaryCoord = 258;
        		secondaryCoord = 0;
        		success = true;
        	}
            break;
        // coordinateOf yields 0 for an unlisted primary type, or 0x100 when that type is also 3D.
        // Neither is a case here, so such types are rejected.
        default:
        	throw new IllegalArgumentException("unknown type, please check!");
        }
		if(!success)
			throw new IllegalArgumentException("incompatible coordinate for this type.");
	}

	private int coordinateOf(int chartType) {
		int type = 0;
		int effect = ChartTypeInfo.getEffect(chartType);
		// Primary types 4 and 5 map crosswise, to STOCK (5) and SIMPLE_STOCK (4).
		switch (ChartTypeInfo.getPrimType(chartType)) {
        case 0:
        case 2:
        case 3:
        case 7:
        case 10:
            type = 1;
            break;
        case 1:
            type = 2;
            break;
        case 4:
            type = 5;
            break;
        case 5:
            type = 4;
            break;
        case 6:
            type = 6;
            break;
        case 8:
        case 9:
            type = 3;
            break;
       case 11:
            type = 7; //Gantt
           break;
       default:
    	   break;
        }
		// The 3D effect sets bit 0x100 on top of the 2D code. For example, primary type 0 with
		// effect 4096 gives 1 | 0x100 = 257 (SIMPLE_3D).
		if(effect == 4096)
			type |= 0x100;
		
		return type;
	}

	public void getCoordinateInfo(ChartRenderInfo renderInfo){
		if (primaryCoord!= 0){
			renderInfo.createPrimaryLayer();
			addType(renderInfo.primLayer, primaryCoord);
			renderInfo.is3DEffect = is3DEffect();
		}
		if (secondaryCoord!= 0){
			renderInfo.createSecondLayer();
			addType(renderInfo.secLayer,secondaryCoord);
		}
	}
	
	/**
	 * The 3D codes share the settings of their 2D codes; 3D itself reaches the render info through
	 * is3DEffect. Codes not listed leave the layer untouched.
	 */
	private void addType(ChartRenderInfo.ChartLayerRenderInfo layer,int coord){
		// set the layer rendering parameters for the coordinate
		switch (coord) {
	    case 1: // SIMPLE
	    	case 257: //SIMPLE_3D
	    	layer.I(1);
	    	layer.I(true);
	    	break;
	    case 2: // CATEGORY
	    	case 258: //CATEGORY_3D
	    	layer.I(2);
	    	layer.I(true);
	        break;
	    case 3: // ANGULAR
	    	layer.I(3);
	    	layer.I(true);
	        break;
	    case 4: // SIMPLE_STOCK (inverted coordinte type 1, Y-axis border at the top)
	    	layer.I(4);
	        break;
	    case 5: // STOCK (inverted coordinte type 2, Y-axis border at the bottom)
	    	layer.I(0);
	        break;
	    case 6: // CYCLINDRICAL
	    	layer.I(5);
	        break;
	    case 7: //CHART_GANTT
	    	layer.I(6);
	    	layer.I(true);
	        break;	
		}
	}
	
	public boolean is3DEffect() {
		// Only the primary axis carries 3D codes; for example, 257 & 0x100 = 256 > 0.
		return (primaryCoord & 0x100) > 0;
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	public ChartDataSetInfo[] getChartDataSetInfos() {
		// Entries past the primary count are marked for the secondary axis with axis info 1.
		ChartDataSetInfo[] dsInfo = new ChartDataSetInfo[datasetTypes.size()];
		for (int i = 0; i < datasetTypes.size(); i++){
			String type = (String)datasetTypes.get(i);
			dsInfo[i] = new ChartDataSetInfo(ChartPropertyValues.mapTypeFromStrToInt(type));
			if(i >= y1Datasets.size())
				dsInfo[i].setAxisInfo(1);
		}
		return dsInfo;
	}

	/**
	 * Get the chart type array
	 *
	 * @return List: the chart type List
	 */
	@SuppressWarnings("rawtypes")
	public List getChartDatasetSequence(){
		// Returns the live list, so changes made by callers alter this definition.
		return datasetTypes;
	}

	/**
	 * Gets the names of all the values in the chart group
	 *
	 * @return list of strings with the value names
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String[] getIndexedValueNames() {
		List allFields = new ArrayList();
		
		String type = null;
		int total = datasetTypes.size();
		int size = y1Datasets.size();
		for(int i = 0; i < total; i++) {
			type = (String)datasetTypes.get(i);
			if(i < size)
				allFields.addAll((java.util.List)y1Datasets.get(type));
			else
				allFields.addAll((List)y2Datasets.get(type));
			
		}

		String[] allValues = new String[allFields.size()];
		for(int i = 0; i < allValues.length; i++)
			allValues[i] = (String)allFields.get(i);

		return allValues;
	}
	
	/**
	 * Holds cumulative value counts in sequence order, so the values of dataset i occupy
	 * [sindex[i], sindex[i+1]) in getIndexedValueNames. For example, datasets of 2, 3 and 1 values
	 * give [0, 2, 5, 6].
	 */
	public int[] getSeparatingIndex(){
		int[] sindex = new int[datasetTypes.size()+1];
		sindex[0] = 0;
		int size = y1Datasets.size();
		for(int i = 0; i < datasetTypes.size(); i++) {
			String type = (String)datasetTypes.get(i);
			if(i < size)
				sindex[i+1] = sindex[i] + ((List)y1Datasets.get(type)).size();
			else
				sindex[i+1] = sindex[i] + ((List)y2Datasets.get(type)).size();
		}
		return sindex;
	}
	
	/**
	 * Writes out (serializes) the group and values and types and axises, et.
	 * the format follows this progression:
	 * <pre><code>
	 * 	- header
	 * 	- version
	 * 	- bCategory
	 * 	- category
	 * 	- bSeries
	 * 	- series
	 * 	- # of types
	 * 		- Charts types
	 * 	- # of Primary datasets
	 * 	- for each type:
	 * 		- # of values in dataset
	 * 		- values in dataset
	 * 	- primaryCoord
	 * 	- secondaryCoord
	 * 	- detail
	 * 	- dataSplitSize (Bullet charts only)
	 * </code></pre>
	 *
	 * @return the serialized string
	 */
	@SuppressWarnings({ "rawtypes" })
	public String writeToString() {
		List content = new ArrayList();

		content.add(header);
		// version is written in decimal, so 0x100 becomes "256".
		content.add(String.valueOf(version));

		// The flag and the field are both written even when the field is null. The field then
		// becomes the null marker, and readFromString skips the flag and relies on that marker.
		content.add(category == null ? "0" : "1"); //$NON-NLS-1$ //$NON-NLS-2$
		content.add(category);

		content.add(series == null ? "0" : "1"); //$NON-NLS-1$ //$NON-NLS-2$
		content.add(series);

		// write out the primary group
		content.add("" + datasetTypes.size()); //$NON-NLS-1$
		content.addAll(datasetTypes);
		
		//Write out the two groups
		List dataset = null;
		boolean isBM = false;
		int total = datasetTypes.size();
		int size = y1Datasets.size();
		content.add("" + size); //$NON-NLS-1$
		for(int i = 0; i < total; i++){
			String type = (String)datasetTypes.get(i);
			if(type.equals("Bullet 2-D"))
				isBM = true;
			if(i < size)
				dataset = (List)y1Datasets.get(type);
			else
				dataset = (List)y2Datasets.get(type);
			
			// write out the number of fields per group
			content.add("" + dataset.size()); //$NON-NLS-1$

			// write out the value names per group
			content.addAll(dataset);
		}

		content.add("" + primaryCoord);
		content.add("" + secondaryCoord);
		content.add("" + detail);
		// This token is present only when a "Bullet 2-D" type exists; readFromString applies the
		// same test to know whether it is there.
		if(isBM)
			content.add("" + dataSplitSize);
			
		String str = ""; //$NON-NLS-1$
		for (int i = 0; i < content.size() - 1; i++)
			str += encode((String)content.get(i)) + ","; //$NON-NLS-1$
		str += encode((String)content.get(content.size() - 1));
		return str;
	}

	/**
	 * Reads in the string and deserializes values out.  these values are found according
	 * to the ordering provided by the writeToString() method.
	 * <pre><code>
	 * 	- header (skipped)
	 * 	- version (skipped)
	 * 	- bCategory
	 * 	- category
	 * 	- bSeries
	 * 	- series
	 * 	- # of types
	 * 		- Charts types
	 * 	- # of Primary datasets
	 * 	- for each type:
	 * 		- # of values in dataset
	 * 		- values in dataset
	 * 	- primaryCoord
	 * 	- secondaryCoord
	 * 	- detail
	 * 	- dataSplitSize (Bullet charts only)
	 * </code></pre>
	 * And sets values to the local definition
	 *
	 * @param strValues the String of serialized values
	 */
	@SuppressWarnings("rawtypes")
	public void readFromString(String strValues) {
		// On malformed input the exception is printed and the fields read so far keep their new
		// values; nothing is restored.
		try {
			List content;
			int size;
			
			// The header and version tokens are skipped without being checked.
			StringTokenizer tokens = new StringTokenizer(strValues, ","); //$NON-NLS-1$

			//skip two tokens
			tokens.nextToken();
			tokens.nextToken();
			
			// read category
			tokens.nextToken();
			category = decode(tokens.nextToken());

			// read series
			tokens.nextToken();
			series = decode(tokens.nextToken());
			
			size = Integer.parseInt(tokens.nextToken());
			
			datasetTypes = new ArrayList();
			for(int i = 0; i < size; i++)
				datasetTypes.add(decode(tokens.nextToken()));
			
			y1Datasets = new HashMap();
			y2Datasets = new HashMap();
			
			int dsCnt = Integer.parseInt(tokens.nextToken());
			boolean isBM = false;
			for(int i = 0; i < size; i++){
				String type = (String)datasetTypes.get(i);
				if(type.equals("Bullet 2-D"))
					isBM = true;
				// donut is only ever set here, never cleared, so it keeps its earlier value when
				// no donut type is read.
				if(type.toLowerCase().indexOf("donut") != -1)
		            donut = true;

				content = new ArrayList();
				int contentSize = Integer.parseInt(tokens.nextToken());
				for(int j = 0; j < contentSize; j++)
					content.add(decode(tokens.nextToken()));
				if(i < dsCnt)
					y1Datasets.put(type, content);
				else
					y2Datasets.put(type, content);
			}
			
			primaryCoord = Integer.parseInt(tokens.nextToken());
			secondaryCoord = Integer.parseInt(tokens.nextToken());
			detail = Boolean.valueOf(tokens.nextToken()).booleanValue();
			if(isBM)
				dataSplitSize = decode(tokens.nextToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 *********************** Utility methods *****************
	 */
	/**
	 * Encodes a name so that the "," character is escaped for serialization.
	 *
	 * @param str the name to escape ","
	 * @return the escaped name (should not be null)
	 */
	private static final String encode(String str) {
		return str == null ? nullMarker : str.replaceAll(",", escapedComma); //$NON-NLS-1$
	}

	/**
	 * De-encodes the escaped "," delimiter and converts them back into ","
	 *
	 * @param str the escaped character
	 * @return the natural name
	 */
	private static final String decode(String str) {
		return str.equals(nullMarker) ? null : str.replaceAll(escapedComma, ","); //$NON-NLS-1$
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}

	public boolean isDetail() {
		return detail;
	}

	public String[] getIndexedFieldNames() {
		return getIndexedValueNames();
	}
	
	public ChartDefinition getCopyInstance(){
		ChartDefinition def = new ChartDefinition();
		// dataSplitSize survives only when a "Bullet 2-D" type is present, and donut only when a
		// type name contains "donut".
		def.readFromString(this.writeToString());
		def.bvData = this.bvData;
		
		// bvData and the goto tables are not part of writeToString, so they are copied separately.
		// Hashtable.clone copies only the table, so the goto field lists are shared with this
		// instance.
		def.y1GotoFields = (Hashtable)this.y1GotoFields.clone();
		def.y2GotoFields = (Hashtable)this.y2GotoFields.clone();
		
		return def;
	}

	/**
	 * @return the y1Datasets
	 */
	@SuppressWarnings("rawtypes")
	public Map getY1Datasets() {
		// Returns the live map, so changes made by callers alter this definition.
		return y1Datasets;
		
	}

	/**
	 * @return the y2Datasets
	 */
	@SuppressWarnings("rawtypes")
	public Map getY2Datasets() {
		return y2Datasets;
	}

	@SuppressWarnings("unchecked")
	public void clearDataSets() {
		y1Datasets = new HashMap();
		y2Datasets = new HashMap();
		datasetTypes = new ArrayList();
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * With isDefaultCategory false, only a null category is filled, from the first value of the
	 * first non-empty dataset; a non-null argument is ignored.
	 */
	public void setCategory(String category,boolean isDefaultCategory) {
		if(isDefaultCategory)
			setCategory(category);
		else
			if(category == null)
				this.category = findFirstValue();
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private String findFirstValue(){
		int total = datasetTypes.size();
		int size = y1Datasets.size();
		for(int i = 0; i < total; i++) {
			String type = (String)datasetTypes.get(i);
			List fields = null;
			if(i < size){
				fields = (java.util.List)y1Datasets.get(type);
				// The loop returns at j = 0, so it serves only to skip empty datasets.
				for(int j = 0; j < fields.size(); j++)
					return (String)fields.get(j);
			}else{
				fields = (List)y2Datasets.get(type);
				for(int j = 0; j < fields.size(); j++)
					return (String)fields.get(j);
			}
		}
		return null;
	}
	
	/**
	 * @return the series
	 */
	public String getSeries() {
		return series;
	}

	/**
	 * @param series the series to set
	 */
	public void setSeries(String series) {
		this.series = series;
	}

	/**
	 * @return the bvData
	 */
	public boolean isBVData() {
		return bvData;
	}

	/**
	 * @param bvData the bvData to set
	 */
	public void setBVData(boolean bvData) {
		this.bvData = bvData;
	}
	
	/**
	 * Replaces every value, category or series that matches oldName
	 * (ignoring case) with newName.
	 * 
	 * @param oldName
	 * @param newName
	 */
	@SuppressWarnings("unchecked")
	public void processReplaceChartDefinition(String oldName,
			String newName){
		
		int total = datasetTypes.size();
		int size = y1Datasets.size();
		for(int i = 0; i < total; i++) {
			String type = (String)datasetTypes.get(i);
			List fields = null;
			if(i < size){
				fields = (java.util.List)y1Datasets.get(type);
				for(int j = 0, sz = fields.size(); j < sz; j++){
					String value = (String) fields.get(j);
					// Matching ignores case; null values are skipped.
					if(value!=null && value.equalsIgnoreCase(oldName))
						fields.set(j, newName);
				}
			}else{
				fields = (List)y2Datasets.get(type);
				for(int j = 0, sz = fields.size(); j < sz; j++){
					String value = (String) fields.get(j);
					if(value!=null && value.equalsIgnoreCase(oldName))
						fields.set(j, newName);
				}
			}
		}
		if(category!=null && category.equalsIgnoreCase(oldName))
			category = newName;
		if(series!=null && series.equalsIgnoreCase(oldName))
			series = newName;
	}

	public String getDataSplitSize(){
		return dataSplitSize;
	}
	
	public void setDataSplitSize(String dataSplitSize){
		this.dataSplitSize = dataSplitSize;
	}
	
	 /**
     * Goto detail fields of the values on the ChartDefinition.
     * 
     * key: upper-cased type + "@" + value name
     * value: the value's corresponding goto fields. (type:List)
     */
	private static String entrySeparator = ";";
	private static String valueSeparator = ",";
	private static String nameValueSeparator = "=";
	private static String typeFieldSeparator = "@";
	private static String sectionSeparator = "^";
	private Hashtable y1GotoFields = new Hashtable();
	private Hashtable y2GotoFields = new Hashtable();
	
	/**
	 * when param fieldName equals "", it means the additional fields for the
	 * type, otherwise, it means the addition fields for value fieldName.
	 * @param typeName
	 * @param fieldName
	 * @param list
	 */
    @SuppressWarnings("unchecked")
    public void setShowValueGotoDetailFields(String typeName, String fieldName, boolean isY2Axis, List list) {
		// Keys are upper-cased, so type and value names match regardless of case. An empty
		// fieldName keys the type itself.
		String key = typeName + typeFieldSeparator + fieldName;
		key = key.toUpperCase();
		
		if(isY2Axis)
			y2GotoFields.put(key, list);
		else
			y1GotoFields.put(key, list);
    }

    /**
     * Returns null when the type has no dataset or the field is not one of its values.
     * @param typeName
     * @param fieldName
     * @return the goto fields of the value
     */
    @SuppressWarnings("unchecked")
    public List getShowValueGotoDetailFields(String typeName, String fieldName, boolean isY2Axis) {
    	List list = null;
    	Hashtable gotoFields = null;
    	
    	if(isY2Axis){
    		// The dataset lookup uses typeName as given, unlike the upper-cased key.
    		list = (List)y2Datasets.get(typeName);
    		gotoFields = y2GotoFields;	
    	}else{
    		list = (List)y1Datasets.get(typeName);
    		gotoFields = y1GotoFields;
    	}
    	
    	// check if fieldName exists
    	if(list == null)
    		return null;
    	boolean isValueExisted = false;
    	for(String value : (List<String>)list){
    		if(fieldName.equalsIgnoreCase(value)){
    			isValueExisted = true;
    			break;
    		}
    	}
    	if(!isValueExisted)
    		return null;
    	
    	String key = typeName + typeFieldSeparator + fieldName;
		key = key.toUpperCase();
		
    	// if not exists, create one
    	if(!gotoFields.containsKey(key))
    		gotoFields.put(key, new Vector(0)); //$NON-NLS-1$
    	
    	// retrun the value if exists
		return (List)gotoFields.get(key);
    }

    /**
     * sample string: [CategoryA@value1=field1,field2;CategoryB=field3,field4;]
     */
    public void loadFromShowValuesGotoDetailFieldsString(String gotoFiedsString){
    	try {
			if (gotoFiedsString == null)
				return;
			if (gotoFiedsString.length() == 0)
				return;

			String y1Str = null, y2Str = null;
			String[] strArray = StringToolKit.splitString(gotoFiedsString,
					sectionSeparator);
			// The part before the first "^" holds primary entries; every later part holds
			// secondary entries.
			y1Str = strArray[0];
			for (int k = 1; k < strArray.length; k++)
				y2Str = (y2Str == null ? "" : y2Str) + strArray[k];

			strArray = null;
			String[] entries = null, fieldNames = null;
			String key, value;
			List list = null;

			entries = StringToolKit.splitString(y1Str, entrySeparator);
			for (String entry : entries) {
				// The first blank entry ends the section; entries after it are not read.
				if (entry.trim().length() == 0)
					break;

				// categoryA@value1
				key = entry.substring(0, entry.indexOf(nameValueSeparator))
						.toUpperCase();

				// Blank names are dropped, so the trailing comma written by
				// toShowValuesGotoDetailFieldsString adds nothing.
				fieldNames = StringToolKit.splitString(entry.substring(entry
						.indexOf(nameValueSeparator) + 1), valueSeparator);

				list = new Vector();
				for (String fieldName : fieldNames) {
					if (fieldName.trim().length() > 0)
						list.add(fieldName.trim());
				}

				y1GotoFields.put(key, list);
			}

			if (y2Str == null)
				return;

			entries = StringToolKit.splitString(y2Str, entrySeparator);
			for (String entry : entries) {
				if (entry.trim().length() == 0)
					break;

				key = entry.substring(0, entry.indexOf(nameValueSeparator))
						.toUpperCase();

				// field1,field2;
				fieldNames = StringToolKit.splitString(entry.substring(entry
						.indexOf(nameValueSeparator) + 1), valueSeparator);

				list = new Vector();
				for (String fieldName : fieldNames) {
					if (fieldName.trim().length() > 0)
						list.add(fieldName.trim());
				}

				y2GotoFields.put(key, list);
			}
		} catch (Throwable t) {
			// Any failure, such as an entry with no "=", empties both tables, including entries
			// read before it.
			y1GotoFields.clear();
			y2GotoFields.clear();
			JRLog.trace(6, "[ChartDefinition][FR53487] loadFromShowValuesGotoDetailFieldsString("
					+ gotoFiedsString + ") error, " + t);
		}
    }

    /** 
     * sample string: [CategoryA@value1=field1,field2;CategoryB=field3,field4;]
     * @return the serialized goto fields
     */
    public String toShowValuesGotoDetailFieldsString(){
    	String str = "";
    	List list = null;
    	String key = null;
    	
    	/*
    	 * key: type + "@" + fieldName
    	 * value: the value's corresponding goto fields. (type:List)
    	 */
    	
    	int size = datasetTypes.size();
		int y1Size = y1Datasets.size();
		// Each value gets one "KEY=f1,f2,;" entry, even with no goto fields ("KEY=;"). A "^" is
		// written before each secondary type's entries.
		for(int i = 0; i < size; i++){
			String type = (String)datasetTypes.get(i);
			if(i < y1Size){
    			list = (List)y1Datasets.get(type);
    			if(list != null){
    				for(int j = 0; j < list.size(); j++){
    					key = type + typeFieldSeparator + ((String)list.get(j));
    					key = key.toUpperCase();
    					
    					str += key + nameValueSeparator;
    					
    					List goto_list = (List)y1GotoFields.get(key);
    					if(goto_list != null)
    						for(String fieldName : (List<String>)goto_list){
    							str += fieldName + valueSeparator;
    						}
    					str += entrySeparator;
    				}
    			}
			}else{
				str += sectionSeparator;
    			list = (List)y2Datasets.get(type);
    			if(list != null){
    				for(int j = 0; j < list.size(); j++){
    					key = type + typeFieldSeparator + ((String)list.get(j));
    					key = key.toUpperCase();
    					
    					str += key + nameValueSeparator;
    					
    					List goto_list = (List)y2GotoFields.get(key);
    					if(goto_list != null)
    						for(String fieldName : (List<String>)goto_list){
    							str += fieldName + valueSeparator;
    						}
    					str += entrySeparator;
    				}
    			}
			}
		}
    	
    	JRLog.trace(6, "[ChartDefinition][FR53487] toShowValuesGotoDetailFieldsString()"
    			+ " return:" + str);
    	return str;
    }

	public boolean isDonutType() {
        return donut;
    }
}
