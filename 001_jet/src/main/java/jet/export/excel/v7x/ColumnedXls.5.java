package jet.export.excel.v7x;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTabular;
import jet.datastream.JRObjectResult;
import jet.export.excel.ExportColumnedTool;
import jet.export.relayout.table.exp.ExcelTable;

class ColumnedXls extends ExportToXls1
{
    private int QOIV;
    private int[] TRUE;
    private short []Z;
    private int addFormula = -1;
    private int addHyperLink = Integer.MAX_VALUE;

    private ExportColumnedTool addLabel = null;

    private ExcelTable addObject;

    private Object addPicture = null;

    /**
     * Total milliseconds spent exporting table objects.
     */
    private long addValue = 0;
    /**
     * Set once any table object has been exported.
     */
    private boolean addWidth = false;
    private Hashtable append;

    /**
     * Lays out the children of a container in a two dimensional cell array and
     * expands the nested objects in place.
     *
     * @param container - the container to export
     * @param level - the level passed on to the nested exports
     * @param columnOffset - column offset added for nested subreports
     * @param isMain - passed on to the subreport layout
     * @param cellAsSpans - if true, fields placed in the same cell are merged
     *
     * @return Object[][] - the contents of each cell, or null if there is nothing to write
     *
    */
    private Object[][] addFormula(DSContainer container, int level, int columnOffset, boolean isMain, boolean cellAsSpans) throws JRStopEngineException
    {
        // flag is used as the row and mergedInfo as the column of the result. Both maxima stay -1
        // until a child is placed.
        int maxRow = -1;
        int maxCol = -1;

        Vector list = new Vector();
        List objects = container.getChildren();

        int index;

        int type;
        int flag = -1;
        int mergedInfo = -1;

        // nested objects, sorted by row and column, are expanded after the simple objects are placed
        Vector mergedObjectList = new Vector(5);
        // Maps each nested object to its current [row, column].
        Hashtable mergedObjectHashtable = new Hashtable(5);
        boolean markBool;

        // Keep all found objects
        JRObjectResult objectResult;
        for(int i = 0;i < objects.size();i++)
        {
            objectResult = getRealObject((JRObjectResult)objects.get(i));
            type = objectResult.getObjectType();
            markBool = true;
            if(isExport(objectResult))
            {
                if((type & 0x20) == 32)
                {
                    switch(type)
                    {
                    case 33:
                    case 34:
                    case 37:
                    case 45:
                    case 46:
                    case 262178:
                    case 262179:
                    case 262181:
                    case 262183:
                    case 262184:
                    case 262185:
                        flag = getFlag(objectResult);
                        mergedInfo = getFieldColor(objectResult);
                        // A negative column is clamped to 0 here, so the check below only rejects
                        // a negative row.
                        if(mergedInfo < 0)
                        {
                            mergedInfo = 0;
                        }
                        if(flag < 0  || mergedInfo < 0)
                        {
                            if(JRLog.isError(2))
                            {
                                JRLog.error(2,2402309,""+type);
                                JRLog.error(2,2402310,flag+1+" * "+(mergedInfo+1));
                            }
                            markBool = false;
                            break;
                        }
                        // Insertion keeps mergedObjectList sorted by row, then column. An object
                        // equal in both goes after the ones already there, so ties keep arrival
                        // order.
                        for(index = 0;index < mergedObjectList.size();index++){
                            JRObjectResult tmp = (JRObjectResult)mergedObjectList.elementAt(index);
                            int tmpFlag = getFlag(tmp);
                            int tmpFont = getFieldColor(tmp);
                            if(flag < tmpFlag){
                               mergedObjectList.insertElementAt(objectResult,index);
                               break;
                            }
                            else if(tmpFlag == flag ){
                               if(mergedInfo < tmpFont){
                                   mergedObjectList.insertElementAt(objectResult,index);
                                   break;
                               }
                            }
                        }
                        // Reached only when no insertion happened, so the object goes last.
                        if(index == mergedObjectList.size())
                            mergedObjectList.addElement(objectResult);

                        // The start cell is kept in an int[] that the expansion later updates in
                        // place as objects before it grow.
                        int infoInt[] = new int[2];
                        infoInt[0] = flag;
                        infoInt[1]     = mergedInfo;
                        mergedObjectHashtable.put(objectResult,infoInt);
                        break;

                    case 36:
                    case 40:
                        flag = getFlag(objectResult);
                        mergedInfo = getFieldColor(objectResult);
                        break;

                    default:
                        if(JRLog.isAd())
                            JRLog.print("Now can not export to this object to excel! object type is : "+ type);
                    }
                }
                // SECTION
                else if((type & 0x200) == 512)
                {
                    flag = getFlag(objectResult);
                    mergedInfo = getFieldColor(objectResult);

                    if(flag < 0  || mergedInfo < 0)
                    {
                        if(JRLog.isError(2))
                        {
                            JRLog.error(2,2402309,""+type);
                            JRLog.error(2,2402310,flag+1+" * "+(mergedInfo+1));
                        }
                        break;
                    }

                    for(index = 0;index < mergedObjectList.size();index++){
                         JRObjectResult tmp = (JRObjectResult)mergedObjectList.elementAt(index);
                         int tmpFlag = getFlag(tmp);
                         int tmpFont = getFieldColor(tmp);
                         if(flag < tmpFlag){
                             mergedObjectList.insertElementAt(objectResult,index);
                             break;
                          }
                          else if(tmpFlag == flag ){
                                 if(mergedInfo < tmpFont){
                                     mergedObjectList.insertElementAt(objectResult,index);
                                     break;
                                 }
                          }
                     }
                     if(index == mergedObjectList.size())
                            mergedObjectList.addElement(objectResult);
                     int sectionInfo[] = new int[2];
                     sectionInfo[0] = flag;
                     sectionInfo[1]     = mergedInfo;
                     mergedObjectHashtable.put(objectResult,sectionInfo);
                }
                else if((type & 0x40) == 64)
                {
                    if(type == 71)
                    {
                        mergedInfo = getFieldColor(objectResult);
                        flag = getFlag(objectResult);
                        // The chart's row and column counts are added so maxRow and maxCol cover
                        // its last cell. For example, getFlag 2 with RowNumber 3 makes row 4 the
                        // lowest row it needs.
                        mergedInfo = mergedInfo + ((Number)((DSChartPlatform)objectResult).getPropertyByName("ColumnNumber").getObject()).shortValue() + 1;
                        flag = flag + ((Number)((DSChartPlatform)objectResult).getPropertyByName("RowNumber").getObject()).shortValue() -1;
                    }
                }
                else if((type & 0x80) == 128)
                {
                    mergedInfo = getFieldColor(objectResult);
                    flag = getFlag(objectResult);
                    mergedInfo = mergedInfo + ((Number)((DSPicture)objectResult).getPropertyByName("ColumnNumber").getObject()).shortValue();
                    flag = flag + ((Number)((DSPicture)objectResult).getPropertyByName("RowNumber").getObject()).shortValue() -1;
                }
                else if((type & 0x100) == 256)
                {
                    // a field without a start line is not exported
                    if (((DSField) objectResult).getStartLine() == -1) {
                        markBool = false;
                    } else {
                        flag = getFlag(objectResult);
                        mergedInfo = getFieldColor(objectResult);
                    }
                }
                else if(type == 4096)
                {
                    flag = getFlag(objectResult);
                    mergedInfo = getFieldColor(objectResult);
                }
                else if(objectResult.getPropertyByName("RowIndex") != null)
                {
                    flag = getFlag(objectResult);
                    mergedInfo = getFieldColor(objectResult);
                }
                else
                {
                    markBool = false;
                }

                if(markBool)
                {
                    if(flag > maxRow)
                    {
                        maxRow = flag;
                    }
                    if(mergedInfo > maxCol)
                    {
                        maxCol = mergedInfo;
                    }
                    list.addElement(objectResult);
                }
            }
        }
        // Nothing to write
        if(maxRow < 0  || maxCol < 0)
        {
            return null;
        }
        // Create the object array
        int rowCount = maxRow + 1;
        int colCount = maxCol + 1;
        Object[][] objectArray = new Object[rowCount][colCount];
        // Insert objects
        for(index = 0;index < list.size();index++)
        {
            objectResult = (JRObjectResult)list.elementAt(index);
            // Positions are read again without the chart and picture extents, so those objects sit
            // at their start cell and the extents only sized the array.
            flag = getFlag(objectResult);
            mergedInfo = getFieldColor(objectResult);
            if(flag >= 0  && mergedInfo >= 0)
            {
                if(objectArray[flag][mergedInfo] == null)
                {
                    objectArray[flag][mergedInfo] = objectResult;
                }
                else
                {
                    Object previousObject = objectArray[flag][mergedInfo];

                    JRObjectResult previousObjectResult = null;
                    // If there already is an object in this cell, merge fields or replace the old object

                    if((cellAsSpans) && (objectResult instanceof DSField) )
                    {
                        if(previousObject instanceof DSField){
                            FieldContainer rc = new FieldContainer((DSField)previousObject,(DSField)objectResult);
                            objectArray[flag][mergedInfo] = rc;
                            if(JRLog.isAd()){
                                JRLog.print("The object(" + objectResult.toString() + ") has been merged to the object(" + previousObject.toString() + ")");
                            }
                        }
                        else if(previousObject instanceof FieldContainer ){
                            FieldContainer rc = (FieldContainer)objectArray[flag][mergedInfo];
                            if(JRLog.isAd()){
                                JRLog.print("The object(" + objectResult.toString() + ") has been merged to the object(" + rc.getString() + ")");
                            }
                            rc.addObject((DSField)objectResult);
                            objectArray[flag][mergedInfo] = rc;
                        }
                        else{
                            previousObjectResult = (JRObjectResult)objectArray[flag][mergedInfo];
                            // write the log
                            if(JRLog.isAd()){
                                JRLog.print("The object(" + previousObjectResult.toString() + ")has been overwritten by the object(" + objectResult.toString() + ")");
                            }
                            // The replaced object is dropped from mergedObjectList so it is not
                            // expanded into the cell the new object now holds.
                            mergedObjectList.remove(previousObjectResult);
                            objectArray[flag][mergedInfo] = objectResult;
                        }
                    }
                    else
                    {
                        // Outside span mode the later object always takes the cell; a replaced
                        // nested object leaves the expansion list.
                        if(objectArray[flag][mergedInfo] instanceof JRObjectResult)
                        {
                            previousObjectResult = (JRObjectResult)objectArray[flag][mergedInfo];
                            // write the log
                            JRLog.error(2,2405111,new Object[]{previousObjectResult.toString(),objectResult.toString()});
                            mergedObjectList.remove(previousObjectResult);
                        }
                        else if(objectArray[flag][mergedInfo] instanceof FieldContainer)
                        {
                            JRLog.error(2,2405111,new Object[]{((FieldContainer)objectArray[flag][mergedInfo]).getString(),objectResult.toString()});
                        }
                        objectArray[flag][mergedInfo] = objectResult;
                    }
                }
            }
            else if(JRLog.isError(2))
            {
                JRLog.error(2,2402309,""+objectResult.getObjectType());
                JRLog.error(2,2402310,flag+1+" * "+(mergedInfo+1));
            }
        }
        int mergedObjectListSize = mergedObjectList.size();
        if( mergedObjectListSize != 0)
        {
            // place the nested objects at their positions
            Object[][] mergedObjectArray = new Object[objectArray.length][objectArray[0].length];
            IntegerContainer  mergedRowInfo = new IntegerContainer(10);
            int[] infoIntRef;
            for (int i = 0; i < mergedObjectListSize; i++) {
                objectResult = (JRObjectResult)mergedObjectList.get(i);
                infoIntRef = (int[])mergedObjectHashtable.get(objectResult);
                int mergedStartRow = infoIntRef[0];
                int mergedStartCol = infoIntRef[1];

                // If two nested objects start in the same cell, only the first in sorted order is
                // expanded, but the row is still recorded.
                if(mergedObjectArray[mergedStartRow][mergedStartCol] == null)
                {
                    mergedObjectArray[infoIntRef[0]][infoIntRef[1]] = objectResult;
                }
                // mergedRowInfo lists the source rows that hold nested objects; rows without any
                // are skipped below.
                mergedRowInfo.add(infoIntRef[0]);
            }
            // rows added by the objects of the previous row
            int rowShift = 0;
            // the widest column growth so far
            int maxColSum = 0;
            for(int i = 0; i < mergedObjectArray.length; i++)
            {
                // move the positions of the following nested objects down
                if(rowShift != 0)
                {
                    // After a source row grew by rowShift rows, every nested object in the
                    // following source rows moves down by that amount before its own expansion.
                    for(int j = i; j < mergedObjectArray.length; j++)
                    {
                        if(mergedRowInfo.contains(j))
                        {
                            for(int k = 0; k < mergedObjectArray[j].length; k++)
                            {
                                objectResult = (JRObjectResult)mergedObjectArray[j][k];
                                if(objectResult != null)
                                {
                                    // The int[] is shared with the hashtable, so adding rowShift
                                    // changes it in place and the put stores the same array again.
                                    // Shifts from successive rows add up: two earlier rows adding
                                    // 2 and 1 rows move a later object down by 3.
                                    int []arrayInfo = (int[])mergedObjectHashtable.get(objectResult);
                                    arrayInfo[0] = arrayInfo[0] + rowShift;
                                    mergedObjectHashtable.put(objectResult,arrayInfo);
                                }
                            }
                        }
                    }
                }
                // Shifts are counted per source row and start from zero on each row.
                rowShift = 0;
                int colSum = 0;
                int colShift = 0;
                if(mergedRowInfo.contains(i))
                {
                    // Rows already inserted below source row i by earlier objects in the same row.
                    int addedRowCnt = 0;
                    for(int j = 0; j < mergedObjectArray[i].length; j++)
                    {
                        // move the positions of the following objects in this row to the right
                        if(colShift != 0)
                        {
                            // After an expansion in this row, every nested object to its right
                            // moves right by that export's width minus one. For example, a 4
                            // column export at column 2 moves a later object at column 5 to column
                            // 8.
                            for(int k = j; k < mergedObjectArray[i].length; k++)
                            {
                                objectResult = (JRObjectResult)mergedObjectArray[i][k];
                                if(objectResult != null && mergedObjectHashtable.containsKey(objectResult))
                                {
                                    int []arrayInfo = (int[])mergedObjectHashtable.get(objectResult);
                                    arrayInfo[1] = arrayInfo[1] + colShift;
                                    mergedObjectHashtable.put(objectResult,arrayInfo);
                                }
                            }
                        }
                        colShift = 0;

                        objectResult = (JRObjectResult)mergedObjectArray[i][j];
                        if(objectResult != null)
                        {
                            infoIntRef = (int[])mergedObjectHashtable.get(objectResult);
                            int infoIntRef0 = infoIntRef[0];
                            int infoIntRef1 = infoIntRef[1];
                            Object[][] exportArray = null;
                            type = objectResult.getObjectType();
                            if((type & 0x20) == 32)
                            {
                                switch (type) {
                                    case 33:
                                    case 37:
                                        // This call and the vertical case 45 call add columnOffset
                                        // to the start column; the other exports get no position
                                        // or the bare one.
                                        exportArray = get((DSSubReport)objectResult,infoIntRef0,infoIntRef1+columnOffset,level);
                                        break;
                                    case 34:
                                        exportArray = getChartInfoKey((DSCrossTab)objectResult);
                                        break;
                                    case 45:
                                        // The Horizontal property must hold a Boolean. The
                                        // horizontal layout goes through addLabel and gets no
                                        // column offset.
                                        if(((Boolean)objectResult.getPropertyByName("Horizontal").getObject()).booleanValue()) {
                                            exportArray = addLabel((DSSubReport)objectResult,infoIntRef0,infoIntRef1,level,isMain);
                                            break;
                                        }
                                        exportArray = _locale((DSSubReport)objectResult,infoIntRef0,infoIntRef1+columnOffset,level,false,isMain);
                                        break;
                                    case 46:
                                        exportArray = append((DSTabular)objectResult);
                                        break;
                                    case 512:
                                    case 262181:
                                        exportArray = QOIV((DSContainer)objectResult);
                                        break;
                                    case 262178:
                                        exportArray = Z((DSParagraph)objectResult);
                                        break;
                                    case 262179:
                                    {
                                        // measure the time spent on table objects
                                        long startTime = System.currentTimeMillis();
                                        exportArray = bookmarks((DSTableObject)objectResult,infoIntRef0,infoIntRef1,level);
                                        long endTime = System.currentTimeMillis();
                                        addValue += endTime - startTime;
                                        addWidth = true;
                                        break;
                                    }
                                    case 262183:
                                        exportArray = new Object[][]{{objectResult}};
                                        break;
                                    default:
                                        exportArray = TRUE((DSContainer)objectResult);
                                        break;
                                }
                            }
                            else if((type & 0x200) == 512)
                            {
                                exportArray = QOIV((DSSection)objectResult);
                            }

                            if(exportArray != null)
                            {
                                if(exportArray.length == 1 && exportArray[0].length == 1)
                                {
                                    // A single cell export replaces the nested object in its cell
                                    // and the array keeps its size.
                                    objectArray[infoIntRef0][infoIntRef1] = exportArray[0][0];
                                }
                                else
                                {
                                    // Example: a 3 row by 4 column export at cell (1,2), with no
                                    // rows added yet in this row and no earlier widening, gives
                                    // exportRows 2, colShift 3, newRows 2 and newCols 3, so a 5 by
                                    // 6 array becomes 7 by 9.
                                    int exportRows = exportArray.length - 1;
                                    colShift = exportArray[0].length - 1;
                                    int newRows = 0;
                                    int newCols = 0;
                                    // Objects in the same source row share the rows already added
                                    // for it. addedRowCnt counts them and only the extra height is
                                    // inserted, so a 3 row export after a 2 row one in the same
                                    // row adds one more row, not two.
                                    if(addedRowCnt < exportRows)
                                    {
                                        newRows = exportRows - addedRowCnt;
                                    }
                                    // rowShift ends as the tallest export in this row minus one,
                                    // which is how far the following source rows move.
                                    if(exportRows > rowShift)
                                    {
                                        rowShift = exportRows;
                                    }
                                    // colSum is the total width added in this row. The array only
                                    // widens when colSum passes the widest growth of any earlier
                                    // row, so rows share extra columns: rows adding 3 and then 2
                                    // columns widen it by 3 in all.
                                    colSum += colShift;
                                    if(colSum > maxColSum)
                                    {
                                        newCols = colSum - maxColSum;
                                        maxColSum = colSum;
                                    }
                                    rowCount += newRows;
                                    colCount += newCols;
                                    Object[][] expandedArray = new Object[rowCount][colCount];
                                    // rows above the object
                                    for(int k = 0; k < infoIntRef0; k++)
                                    {
                                        System.arraycopy(objectArray[k],0,expandedArray[k],0,objectArray[k].length);
                                    }
                                    // rows below the object
                                    for(int k = infoIntRef0 + addedRowCnt + 1; k < objectArray.length; k++)
                                    {
                                        System.arraycopy(objectArray[k],0,expandedArray[k + newRows],0,objectArray[k].length);
                                    }
                                    int k;
                                    for(k = 0; k < exportArray.length; k++)
                                    {
                                        if(k == 0)
                                        {
                                            if(infoIntRef1 != 0)
                                            {
                                                System.arraycopy(objectArray[infoIntRef0],0,expandedArray[infoIntRef0],0,infoIntRef1);
                                            }
                                            // cells right of the object move by its width
                                            int restCols = objectArray[infoIntRef0 + k].length - infoIntRef1 - 1;
                                            if(restCols > 0)
                                            {
                                                for(int m = 1; m <= restCols; m++)
                                                {
                                                    int sourceCol = m + infoIntRef1;
                                                    if(objectArray[infoIntRef0][sourceCol] != null)
                                                    {
                                                        // Cells right of the object on its first row move
                                                        // right by the export's width minus one; only
                                                        // non-null cells are copied.
                                                        expandedArray[infoIntRef0][sourceCol + exportArray[0].length - 1] = objectArray[infoIntRef0][sourceCol];
                                                    }
                                                }
                                            }
                                        }
                                        else if(k <= addedRowCnt)
                                        {
                                            // Rows already added for this source row hold exports
                                            // of objects further left, so they are copied before
                                            // this export is written over them from column
                                            // infoIntRef1.
                                            if(infoIntRef1 != 0)
                                            {
                                                System.arraycopy(objectArray[k + infoIntRef0],0,expandedArray[k + infoIntRef0],0,objectArray[k + infoIntRef0].length);
                                            }
                                        }
                                        // The export row is written from the object's column, over
                                        // whatever the copies above put there.
                                        System.arraycopy(exportArray[k],0,expandedArray[k + infoIntRef0],infoIntRef1,exportArray[k].length);
                                    }
                                    // When this export is shorter than the band built by earlier
                                    // objects in the row, the remaining band rows are copied
                                    // unchanged.
                                    for(int m = k + infoIntRef0; m < infoIntRef0 + addedRowCnt + 1; m++)
                                    {
                                        System.arraycopy(objectArray[m],0,expandedArray[m],0,objectArray[m].length);
                                    }
                                    objectArray = expandedArray;
                                    // addedRowCnt grows only by the rows actually inserted, so it
                                    // stays the height of this row's band minus one.
                                    addedRowCnt += newRows;
                                }
                            }
                        }
                    }
                }
            }
        }
        return objectArray;
    }

    /**
     * Entry point with no column offset.
     */
    private Object[][] addHyperLink(DSContainer container,int level,boolean isMain, boolean cellAsSpans) throws JRStopEngineException
    {
        return addFormula(container,level,0,isMain,cellAsSpans);
    }

    /**
     * get the object array info for the label
     *
     * @param subReport - the subreport object
     * @param i - row number for alignment
     * @param j - column number for alignment
     * @param level - the level passed on to the subreport layout
     * @param isMain - passed on to the subreport layout
     *
     * @return Object[][] - object array
     *
     */
    private Object[][] addLabel(DSSubReport subReport, int i,int j,int level,boolean isMain) throws JRStopEngineException
    {
        return _locale(subReport, i, j, level, true, isMain);
    }

    /**
     * add the object into the array
     *
     * @param rowOffset - object offset in the row direction
     * @param columnOffset - object offset in the column direction
     * @param exportArrayContainer - array for the object
     * @param movedAway - if true, empty rows are removed
     * @param onlyDynamicObjs - if only adding those dynamic object
     * @param cellAsSpans - if true, the bottom attach layout is used
     * @param cell - exported object
     *
     * @return an object array
     *
     */
    private Object[][] addObject(int rowOffset,int columnOffset,Object[][] exportArrayContainer,boolean movedAway,boolean onlyDynamicObjs,boolean cellAsSpans, JRObjectResult cell) throws JRStopEngineException
    {
        // Same as addPicture with no rows placed on top.
        return addPicture(rowOffset,columnOffset,null,exportArrayContainer,movedAway,onlyDynamicObjs,cellAsSpans,cell);
    }

    private Object[][] addPicture(int rowOffset,int columnOffset,Object[][] imgArray,Object[][] exportArrayContainer, boolean movedAway,boolean onlyDynamicObjs,boolean cellAsSpans,JRObjectResult cell) throws JRStopEngineException
    {
        if(onlyDynamicObjs && cell != null){
            excelFormular.hasSubSummary(cell);
        }
        if (cellAsSpans) {
            return getBottomAttachIndex(rowOffset,columnOffset,imgArray, exportArrayContainer, movedAway, onlyDynamicObjs);
        } else {
            Object[][] newExportArrayContainer = (Object[][])null;
            if (movedAway) {
                // drop the rows without any object
                int xSize = exportArrayContainer.length;
                boolean[] checkArray = new boolean[xSize];
                int validRows = 0;
                for (int i = 0;i < xSize;i++) {
                    for (int j = 0;j < exportArrayContainer[i].length;j++)
                    {
                        if (exportArrayContainer[i][j] != null)
                        {
                            checkArray[i] = true;
                            validRows++;
                            break;
                        }
                    }
                }
                // When no row is empty the input array is used as it is; otherwise the kept rows
                // are copied into new arrays.
                if (validRows != xSize) {
                    newExportArrayContainer = new Object[validRows][];
                    int index = 0;
                    for (int i = 0;i < xSize;i++) {
                        if (checkArray[i]) {
                            int length = exportArrayContainer[i].length;
                            newExportArrayContainer[index] = new Object[length];
                            System.arraycopy(exportArrayContainer[i],0,newExportArrayContainer[index],0,length);
                            index++;
                        }
                    }
                } else {
                    newExportArrayContainer = exportArrayContainer;
                }
            } else {
                newExportArrayContainer = exportArrayContainer;
            }

            // Rows may differ in length. The width is that of the longest row, and shorter rows
            // leave nulls at the end.
            int arrayRow = newExportArrayContainer.length;
            int arrayColumn = 0;
            for (int i = 0;i < arrayRow;i++) {
                int length = newExportArrayContainer[i].length;
                if (length > arrayColumn) {
                    arrayColumn = length;
                }
            }
            Object[][] addedExportObjects;
            if (imgArray == null){
                addedExportObjects = new Object[arrayRow][arrayColumn];
            } else {
                // imgArray rows come first. The width is the larger of imgArray's first row and
                // the widest content row, so 2 by 5 image rows over 3 by 4 content give a 5 by 5
                // array with the content starting at row 2.
                int newExportArrayRows = imgArray.length  + arrayRow;
                int newExportArrayColumns = imgArray[0].length;
                if(newExportArrayColumns < arrayColumn) newExportArrayColumns = arrayColumn;
                addedExportObjects = new Object[newExportArrayRows][newExportArrayColumns];
            }
            // the rows of imgArray are placed on top
            int topAttachIndex = imgArray == null?0:imgArray.length;
            for (int j=0;j<topAttachIndex;j++) {
                System.arraycopy(imgArray[j],0,addedExportObjects[j],0,imgArray[j].length);
            }

            for (int i = 0;i < arrayRow;i++) {
                if (onlyDynamicObjs) {
                    for (int j=0;j<arrayColumn;j++) {
                        // objects handled by getChartInfo leave their cell empty
                        boolean handled = false;
                        Object object = newExportArrayContainer[i][j];
                        if ( object instanceof JRObjectResult)
                        {
                            // getChartInfo gets the cell's position within the content plus the
                            // offsets, not counting the imgArray rows on top. A true result leaves
                            // the cell empty.
                            if(getChartInfo((JRObjectResult)newExportArrayContainer[i][j], i + rowOffset, j + columnOffset)){
                                handled = true;
                            }
                        }
                        if(handled) {
                            addedExportObjects[topAttachIndex + i][j] = null;
                        } else {
                            addedExportObjects[topAttachIndex + i][j] = newExportArrayContainer[i][j];
                        }
                    }
                } else {
                    System.arraycopy(newExportArrayContainer[i],0,addedExportObjects[topAttachIndex + i],0,newExportArrayContainer[i].length);
                }
            }

            return addedExportObjects;
        }
    }

}
