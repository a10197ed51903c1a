package jet.export.excel.v7x;

import com.mirevo.util.JRLog;
import guitools.toolkit.Unit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTabular;
import jet.datastream.JRObjectResult;
import jet.export.excel.ExportColumnedTool;
import jet.util.Propertiable;

/**
 * ColumnedXls.java
 * Module description ... this module used to process export information to columned excel file.
 */
class ColumnedXls extends ExportToXls1
{

  /**
   * level passed on to the exporters of nested objects.
   */
  private int QOIV;

  private short[] Z;

  private ExportColumnedTool addLabel = null;

  /**
   * time spent in bookmarks() and whether it has been called.
   */
  private long addValue = 0;
  private boolean addWidth = false;

  private Hashtable adjustString;
  private Hashtable append;

  /**
   * 根据container的子对象获得控件对象的二维表格式
   * @param container the container whose children are laid out.
   */
  private Object[][] QOIV(DSContainer container) throws JRStopEngineException
  {
    int refW=0, refH =0;
    // kept across children: objects that set no position reuse the last one
    int tempW=-1, tempH = -1;
    int expW = 0, expH = 0;
    Vector vector = new Vector();

    List objectList = container.getChildren();

      Vector sortList = new Vector(5);
      Hashtable flags = new Hashtable(5);
      for (int i=0; i<objectList.size(); i++)
      {
        JRObjectResult object = getRealObject((JRObjectResult)objectList.get(i));

        int objectType = object.getObjectType();
        boolean iflag = true;
        if(!isExport(object))   //not export properties
          continue;
        if ((objectType & 0x20) == 32)
        {
          switch (objectType)
          {
            // objects that are expanded later are kept sorted by row and column
            case 33:
            case 34:
            case 37:
            case 45:
            case 46:
            case 262178:
            case 262179:
            case 262181:
            case 262183:
              tempW =  getFlag(object);
              tempH = getFieldColor(object);
              if (tempW >= 0 && tempH >= 0)
              {
                // This is an insertion sort by first position and then second. An object with the
                // same position as an earlier one goes after it. Example: inserting (1,5) into
                // (1,2),(3,0) puts it before (3,0).
                int size = sortList.size();
                for (int k=0; k<size; k++)
                {
                  JRObjectResult tempObject = (JRObjectResult)sortList.elementAt(k);
                  int tW =getFlag(tempObject);
                  int tH =getFieldColor(tempObject);
                  if (tempW < tW)
                  {
                    sortList.insertElementAt(object, k);
                    break;
                  }
                  else if (tW == tempW && tempH < tH)
                  {
                    sortList.insertElementAt(object, k);
                    break;
                  }
                }
                if (sortList.size() == size)
                {
                  sortList.addElement(object);
                }
                // flags maps each sorted object to its cell and is rewritten as the grid grows.
                flags.put(object, new int[]{tempW, tempH});
              }    
              else
              {
                if(JRLog.isError(2))
                {
              	  JRLog.error(2, 2402309, objectType + "");
              	  JRLog.error(2, 2402310, (tempW+1) +" * " + (tempH+1));
                }
              	// An object to be expanded with a negative position is logged and is neither
              	// sorted nor placed.
              	iflag = false;
              }
              
              break;
            // These types take a grid cell but are not expanded later.
            case 36:
            case 40:
              tempW = getFlag(object);
              tempH = getFieldColor(object);
              break;
            default:
              if (JRLog.isAd())
                JRLog.print("Now can not export to this object to excel! object type is : " + objectType);
              break;
          }
        }
        else if ((objectType & 0x200)== 512)
        {
          tempW = getFlag(object);
          tempH = getFieldColor(object);

          if (tempW < 0 || tempH<0)
          {
            if (JRLog.isError(2))
            {
              JRLog.error(2, 2402309, objectType + "");
              JRLog.error(2, 2402310, (tempW+1) +" * " + (tempH+1));
            }
            break;
          }
          else
          {
            int size = sortList.size();
            for (int k=0; k<size; k++)
            {
              JRObjectResult tempObject = (JRObjectResult)sortList.elementAt(k);
              int tW =getFlag(tempObject);
              int tH =getFieldColor(tempObject);
              if (tempW < tW)
              {
                sortList.insertElementAt(object, k);
                break;
              }
              else if (tW == tempW && tempH < tH)
              {
                sortList.insertElementAt(object, k);
                break;
              }
            }
            if (sortList.size() == size)
            {
              sortList.addElement(object);
            }
            flags.put(object, new int[]{tempW, tempH});
          }
        }
        else if ((objectType & 0x40)== 64)
        {
          if(objectType == 71)
          {
            int tempFH = getFieldColor(object);
            int tempFW = getFlag(object);
            // These values only widen the grid extent; the object itself is still placed at its
            // own getFlag and getFieldColor cell. For example, getFieldColor 2 and freeMemory 3
            // give tempH 6, and getFlag 1 and free 4 give tempW 4.
            tempH = tempFH + (freeMemory(object) + 1);
            tempW = tempFW + (free(object) - 1);
          }
        }
        else if ((objectType & 0x80)== 128)
        {
          int tempFH = getFieldColor(object);
          int tempFW = getFlag(object);
          tempH = tempFH + freeMemory(object);
          tempW = tempFW + (free(object) - 1);
        }
        else if ((objectType & 0x100)== 256)
        {
          DSField field = (DSField)object;
          // Fields with start line -1 are skipped entirely and do not widen the grid.
          if (field.getStartLine() == -1)
          {
            continue;
          }
          tempW = getFlag(object);
          tempH = getFieldColor(object);
        }
        else if (objectType == 4096)
        {
          tempW = getFlag(object);
          tempH = getFieldColor(object);
        }
        else if (object.getPropertyByName("RowIndex") != null)   // other objects with row index
        {
          tempW = getFlag(object);
          tempH = getFieldColor(object);
        }
        else
          iflag = false;

        if(iflag)
        {
          if (tempW > refW)
            refW = tempW;
          if (tempH > refH)
            refH = tempH;
          vector.addElement(object);
        }
      }

      // refW and refH start at 0 and only grow, so the grid is at least 1 by 1.
      if (refW >= 0 && refH >= 0)
      {
        expW =  refW+1;
        expH =  refH+1;

        // The first index comes from getFlag and the second from getFieldColor, for both placement
        // and sorting.
        Object grid[][] = new Object[expW][expH];

        boolean tflag = false;


        for (int i=0; i<vector.size(); i++)
        {
          JRObjectResult object = (JRObjectResult)vector.elementAt(i);

          int cellW = getFlag(object);
          int cellH = getFieldColor(object);
          // An object with a negative position is logged and left out of the grid.
          if (cellW >= 0 && cellH >= 0)
          {
            if (grid[cellW][cellH] == null)
            {
              grid[cellW][cellH] = object;
            }
            else
            {
              // A shared cell becomes a Vector of all its objects, in child order.
              tflag = true;
              if (grid[cellW][cellH] instanceof Vector)
              {
                Vector tempV = (Vector)grid[cellW][cellH];
                tempV.addElement(object);
                grid[cellW][cellH] = tempV;
              }
              else
              {
                Vector tempV = new Vector();
                tempV.addElement(grid[cellW][cellH]);
                tempV.addElement(object);
                grid[cellW][cellH] = tempV;
              }
            }
          }
          else
          {
            if (JRLog.isError(2))
            {
              JRLog.error(2, 2402309, object.getObjectType() + "");
              JRLog.error(2, 2402310, (cellW+1) +" * " + (cellH+1));
            }
          }
        }

        // When at least one cell holds several objects, each such cell is turned into a sub-table.
        // Objects are grouped into sub-rows by pixel height and, inside a group, ordered by width.
        // The grid is then rebuilt with every grid row and column as tall and wide as its largest
        // sub-table.
        if (tflag)
        {
          // Positions in flags are remapped only when there are objects waiting to be expanded.
          boolean iflag = sortList.size() > 0;
          // Every span starts at 1, so empty rows and columns keep one slot in the rebuilt grid.
          int rowLengths[] = new int[expW];
          int colLengths[] = new int[expH];
          for(int i= 0; i < expW; i++)
            rowLengths[i] = 1;
          for(int i= 0; i < expH; i++)
            colLengths[i] = 1;

          Object objects[][] = new Object[expW][expH];//用来存放调整过行列顺序的object二维表格式
          for (int i=0; i<expW; i++)
          {
            int rowValue = 0;
            int colValue = 0;
            for (int j=0; j<expH; j++)
            {
              if (grid[i][j] != null)
              {
                if (grid[i][j] instanceof Vector)
                {
                  Vector tv = (Vector)grid[i][j];
                  Hashtable hrow = new Hashtable(tv.size());
                  // A height first looks for an exact key, then for any key within lowValue. A
                  // group keeps the key of the first height seen: with key 20, a height of 22
                  // joins it, but 23 starts its own group.
                  int lowValue = 2;
                  for (int k=0; k<tv.size(); k++)
                  {
                    JRObjectResult tobj = (JRObjectResult)tv.get(k);
                    int[] sizes = adjustString(tobj);
                    int cw = Unit.convertUnitToPixel(sizes[0]);
                    int ch = Unit.convertUnitToPixel(sizes[1]);
                    String key = String.valueOf(ch);
                    Vector te = null;
                    if (hrow.containsKey(key))
                    {
                      te = (Vector)hrow.get(key);
                      boolean contain = true;
                      for (int ti=0; ti<te.size(); ti++)
                      {
                        JRObjectResult ip = (JRObjectResult)te.get(ti);
                        int[] isizes = adjustString(ip);
                        int ipw = Unit.convertUnitToPixel(isizes[0]);
                        // The object goes before the first member at least as wide, so groups stay
                        // in ascending width order, and an equal width goes first.
                        if (cw <= ipw)
                        {
                          te.insertElementAt(tobj ,ti);
                          contain = false;
                          break;
                        }
                      }
                      if (contain)
                        te.add(tobj);
                    }
                    else
                    {
                      boolean ineed = true;
                      Enumeration rmKeys = hrow.keys();
                      while (rmKeys.hasMoreElements())
                      {
                        String rmKey = (String)rmKeys.nextElement();
                        int ti = Integer.parseInt(rmKey);
                        // heights within lowValue pixels share one row
                        if (ti >= (ch - lowValue) && ti <= (ch + lowValue))
                        {
                          Vector lt = (Vector)hrow.get(rmKey);
                          te = null;
                          boolean contain = true;
                          for (int ti2=0; ti2<lt.size(); ti2++)
                          {
                            JRObjectResult ip = (JRObjectResult)lt.get(ti2);
                           int[] isizes = adjustString(ip);
                           int ipw = Unit.convertUnitToPixel(isizes[0]);
                           if (cw <= ipw)
                           {
                             lt.insertElementAt(tobj ,ti2);
                             contain = false;
                             break;
                           }
                         }
                          if (contain)
                            lt.add(tobj);

                          ineed = false;
                          break;
                        }
                      }
                      if (ineed)
                      {
                        Vector vc = new Vector();
                        vc.add(tobj);
                        hrow.put(key, vc);
                      }
                    }
                  }

                  int rowLength = hrow.size();
                  // rowValue is the most sub-rows of any cell in this grid row. colValue is the
                  // largest group size seen so far in this grid row.
                  if (rowValue < rowLength)
                    rowValue = rowLength;
                  Enumeration rows = hrow.keys();
                  Vector tempKey = new Vector(rowLength);
                  Vector tempValue = new Vector(rowLength);
                  while (rows.hasMoreElements())
                  {
                    String key = (String)rows.nextElement();
                    int v = Integer.parseInt(key);
                    boolean iadd = true;
                    Vector lt = (Vector)hrow.get(key);
                    if (colValue < lt.size())
                      colValue = lt.size();
                    int size = tempKey.size();
                    // Sub-rows are ordered by ascending numeric height key, because Hashtable key
                    // order is unspecified.
                    for (int k=0; k<size; k++)
                    {
                      if (v < Integer.parseInt((String)tempKey.get(k)))
                      {
                        tempKey.insertElementAt(key, k);
                        tempValue.insertElementAt(lt, k);
                        iadd = false;
                        break;
                      }
                    }
                    if (iadd)
                    {
                      tempKey.add(key);
                      tempValue.add(lt);
                    }
                  }

                  hrow.clear();
                  hrow = null;
                  tempKey.clear();
                  tempKey = null;

                  // Groups shorter than colValue leave nulls at the right end of their sub-row.
                  Object object[][] = new Object[rowLength][colValue];
                  for (int k=0; k<rowLength; k++)
                  {
                    Vector lt = (Vector)tempValue.get(k);
                    for (int l=0; l<lt.size(); l++)
                    {
                      object[k][l] = lt.get(l);
                    }
                  }
                  objects[i][j] = object;

                  if (colLengths[j] < colValue)
                    colLengths[j] = colValue;
                }
                else
                {
                  Object object[][] = new Object[1][1];
                  object[0][0] = grid[i][j];
                  objects[i][j] = object;
                }
              }
            }
            if (rowLengths[i] < rowValue)
              rowLengths[i] = rowValue;
          }

          // The new size is the sum of the row and column spans. Example: rowLengths {1,2} and
          // colLengths {3,1} give a 3 by 4 grid.
          expW = 0;
          expH = 0;

          for (int i=0; i<rowLengths.length; i++)
            expW += rowLengths[i];
          for (int i=0; i<colLengths.length; i++)
            expH += colLengths[i];
          grid = new Object[expW][expH];
          int beginRow = 0;
          int beginCol = 0;
          for (int i=0; i<rowLengths.length; i++)
          {
            beginCol = 0;
            for (int j=0; j<colLengths.length; j++)
            {
              if (objects[i][j] == null)
              {
                beginCol += colLengths[j];
                continue;
              }
              Object objectTemp[][] = (Object[][])objects[i][j];
              int rowLength = objectTemp.length;
              // Every sub-table has at least one row, so row 0 exists.
              int colLength = objectTemp[0].length;
              for (int k=0; k<rowLength; k++)
              {
                for (int l=0; l<colLength; l++)
                {
                  grid[k+beginRow][l+beginCol] = objectTemp[k][l];
                  // Only objects in flags, which are the ones to be expanded, get their position
                  // rewritten to coordinates in the rebuilt grid.
                  if ((iflag && flags.containsKey(grid[k+beginRow][l+beginCol])))
                  {
                    int[] pi = new int[]{k+beginRow, l+beginCol};
                    flags.put(grid[k+beginRow][l+beginCol], pi);
                  }
                }
              }
              beginCol += colLengths[j];
            }
            beginRow += rowLengths[i];
          }
          objects = null;
        }

        // In the second pass, each sorted object is replaced by the table its exporter returns.
        // The grid is widened and heightened to fit, in row order and then column order.
        int priCount = sortList.size();
        if (priCount != 0)
        {
          // The grid is always at least 1 by 1, so grid[0] exists.
          Object object[][] = new Object[grid.length][grid[0].length];
          IntegerContainer iw = new IntegerContainer(10);
          for (int i=0; i<priCount; i++)
          {
            JRObjectResult tempObject = (JRObjectResult)sortList.get(i);
            int pi[] = (int[])flags.get(tempObject);
            object[pi[0]][pi[1]] = tempObject;
            // iw records which rows hold an object to expand. Rows not in it are skipped.
            iw.add(pi[0]);
          }
          int colValue = 0;// widest column span added so far
          Object tempObject[][] = null;
          int flagRow = 0;// rows the previous row has grown by
          for (int i=0; i<object.length; i++)
          {
            // The previous row grew by flagRow rows, so every sorted object in a later marked row
            // has its stored row moved down by the same amount before it is used.
            if (flagRow != 0)
            {
              for (int k=i; k<object.length; k++)
              {
                if (iw.contains(k))
                {
                  for (int l=0; l<object[k].length; l++)
                  {
                    JRObjectResult obj = (JRObjectResult)object[k][l];
                    if (obj != null)
                    {
                      int pi[] = (int[])flags.get(obj);
                      pi[0] += flagRow;
                      flags.put(obj, pi);
                    }
                  }
                }
              }
            }
            flagRow = 0;
            int colCount = 0;// col count added in this row
            int lastCol = 0;// cols the previous object has grown by
            if (!iw.contains(i))
            {
              continue;
            }
            int rowValue = 0;// rows already added for this row
            for (int j=0; j<object[i].length; j++)
            {
              // In the same way, the previous object widened the row by lastCol columns, so the
              // stored column of each sorted object further right moves by that amount.
              if (lastCol != 0)
              {
                for (int k=j; k<object[i].length; k++)
                {
                  JRObjectResult obj = (JRObjectResult)object[i][k];
                  if (obj != null && flags.containsKey(obj))
                  {
                    int pi[] = (int[])flags.get(obj);
                    pi[1] += lastCol;
                    flags.put(obj, pi);
                  }
                }
              }
              lastCol = 0;
              JRObjectResult obj = (JRObjectResult)object[i][j];
              if (obj == null)
                continue;
              int pi[] = (int[])flags.get(obj);
              int rowIndex = pi[0];
              int colIndex = pi[1];
              tempObject = null;

              int objectType = obj.getObjectType();
              if ((objectType & 0x20) == 32)
              {
                switch (objectType)
                {
                  case 33:
                  case 37:
                    tempObject = get((DSSubReport)obj, rowIndex, colIndex, QOIV);
                    break;
                  case 34:
                    tempObject = getChartInfoKey((DSCrossTab)obj);
                    break;
                  case 45:
                  {
                    Propertiable horizontal = obj.getPropertyByName("Horizontal");
                    boolean isHorizontal = false;
                    if (horizontal != null)
                      isHorizontal = ((Boolean)horizontal.getObject()).booleanValue();
                    if (isHorizontal)
                      tempObject = addLabel((DSSubReport)obj, rowIndex, colIndex, QOIV, true);
                    else
                      tempObject = _locale((DSSubReport)obj, rowIndex, colIndex, QOIV, false, true);
                  }
                  break;
                  case 46:
                  {
                    tempObject  =  append((DSTabular)obj);
                  }
                  break;
                  case 512:
                  case 262181:
                    tempObject = QOIV((DSContainer)obj);
                    break;
                  case 262178:
                    tempObject =  Z((DSParagraph)obj);
                    break;
                  case 262179:
                  {
                    long v1 = System.currentTimeMillis();
                    tempObject =  bookmarks((DSTableObject)obj, rowIndex, colIndex, QOIV);
                    long v2 = System.currentTimeMillis();
                    addValue += v2 - v1;
                    addWidth = true;
                  }
                  break;
                  case 262183:
                  {
                    tempObject = new Object[][]{{obj}};
                  }
                  break;
                default:
                  if (JRLog.isAd())
                  {
                    JRLog.print("now, can not treat the object, it is container:" + obj + " in method getBodyFields");
                  }
                  break;
              }
            }
            else if((objectType & 0x200) == 512)
            {
              tempObject = QOIV((DSSection)obj);
            }
            if (tempObject == null)
              continue;
            //置换行列的情况
            if(tempObject.length==1 && tempObject[0].length==1)
            {
              grid[rowIndex][colIndex] = tempObject[0][0];
              continue;
            }
            // Worked example: a 3 by 4 result at row 5, column 2, with rowValue 0, gives addRow 2
            // and lastCol 3. The grid grows by 2 rows, and cells to the right of column 2 in row 5
            // move right by 3.
            int tempRowValue = tempObject.length - 1;
            lastCol = tempObject[0].length - 1;
            int addRow = 0;
            int addCol = 0;
            if (rowValue < tempRowValue)
              addRow = tempRowValue - rowValue;//根据占用的行数的多少来添加行
            if (tempRowValue > flagRow)
              flagRow = tempRowValue;
            colCount += lastCol;
            if (colCount > colValue)
            {
              addCol = colCount - colValue;
              colValue = colCount;
            }
            expW += addRow;
            expH += addCol;
            Object objTemp[][] = new Object[expW][expH];
            // Rows above the object are copied unchanged. Rows below the rows already taken by
            // this grid row move down by addRow.
            for(int k = 0; k < rowIndex; k++)
              System.arraycopy(grid[k], 0, objTemp[k], 0, grid[k].length);

            for(int k = rowIndex+rowValue+1; k< grid.length; k++)
              System.arraycopy(grid[k], 0 , objTemp[k+addRow], 0, grid[k].length);

            for(int k = 0 ;k < tempObject.length; k++)
            {
              if (k == 0)
              {
                int leftNumber   = colIndex;// number of the left objects
                int rightCount = grid[rowIndex+ k].length - colIndex - 1;// number of columns on the right
                if(leftNumber!=0) //have objects on the left
                  System.arraycopy(grid[rowIndex], 0, objTemp[rowIndex], 0, leftNumber);
                if(rightCount>0)
                {
                  for (int l = 1; l <= rightCount; l++)
                  {
                    int lt = l + colIndex;
                    if(grid[rowIndex][lt]!=null)
                    {
                      // Cells right of the object move right by the result width minus one.
                      objTemp[rowIndex][lt+tempObject[0].length-1] = grid[rowIndex][lt];
                    }
                  }
                }
              }
              else if(k <= rowValue)
              {
                if(grid[k+rowIndex].length<colIndex+1)
                {
                  int tempValue = colIndex +1;
                }
                if(colIndex!=0)
                  System.arraycopy(grid[k+rowIndex],0,objTemp[k+rowIndex],0,grid[k+rowIndex].length);
              }
              System.arraycopy(tempObject[k],0,objTemp[k+rowIndex],colIndex,tempObject[k].length);
            }
            // copy the remainder rows or columns
            for(int k=tempObject.length+rowIndex;k<rowIndex+rowValue+1;k++)
            {
              System.arraycopy(grid[k],0,objTemp[k],0,grid[k].length);
            }
            grid = objTemp;
            // rowValue counts the rows this grid row has already grown by, so a later object in
            // the same row only adds rows beyond those.
            rowValue =rowValue+addRow;
          }
        }
      }
      return grid;
      }
    return null;
  }

}
