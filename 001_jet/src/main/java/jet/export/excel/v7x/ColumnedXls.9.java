package jet.export.excel.v7x;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Unit;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGroup;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.datastream.DSTabular;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.excel.ExportColumnedTool;
import jet.export.excel.v7x.xlsAffix.Column;
import jet.export.excel.v7x.xlsAffix.ImageLink;
import jet.report.xls.BLabel;
import jet.report.xls.Biff;
import jet.report.xls.Blank;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.HLink;

/**
 * Builds 2D cell grids from sub-reports, sections and bodies for the Excel writer. Stacked
 * children are appended as rows; horizontal sub-reports are appended as columns.
 */
class ColumnedXls extends ExportToXls1
{
   private int QOIV;
   private int[] TRUE;
   private short[] Z;
   private int addFormula = -1;
   private ExportColumnedTool addLabel = null;

   private long addValue = 0;
   private boolean addWidth = false;
   private Hashtable append;

   private Object[][] get(DSSubReport obj, int rowIndex, int columnIndex,
                          int startRow) throws JRStopEngineException
   {
      Object[][] result = null;
      List children = obj.getChildren();
      int offset = 0;

      // Each call pushes its own group list and pops it before returning, so nested sub-reports
      // record groups in their own frame while the caller's list stays on the stack beneath.
      if (T == null) T = new Stack();
      Vector groups = new Vector();
      T.push(groups);

      Vector dsshapes = new Vector();
      boolean hasSummary = excelFormular.hasSubSummary(obj);

      for (int j=0; j<children.size(); j++)
      {
         JRObjectResult sub = getRealObject((JRObjectResult)children.get(j));
         int subType = sub.getObjectType();

         if (hasSummary) converLabel(sub);

         if (isExport(sub))
         {
            if ((subType & 0x0200) == 0x0200) //section
            {
               if (result == null) {
						result = QOIV((DSSection) sub);
						offset = 0;
					}
               else
               {
                  Object[][] another = QOIV((DSSection) sub);
                  if (another != null)
                  {
                     Object[][] tmp = result;
                     // offset is the row count before the newly appended block, so the summary
                     // scan below and the group position only cover the rows this child added.
                     offset = tmp.length;

                     int newLength = another.length;

                     result = new Object[offset + newLength][];
                     for (int k=0; k<offset; k++)
                     {
                        Object[] dimension = new Object[tmp[k].length];
                        result[k] = dimension;
                        System.arraycopy(tmp[k], 0, result[k], 0, tmp[k].length);
                     }
                     for (int k=0; k<newLength; k++)
                     {
                        Object[] dimension = new Object[another[k].length];
                        result[offset+k] = dimension;
                        System.arraycopy(another[k], 0,
                                         result[offset+k], 0, another[k].length);
                     }
                  }
               }
               if (hasSummary && result != null)
               {
                  for (int k=offset; k<result.length; k++)
                  {
                     for (int m=0; m<result[k].length; m++)
                        if (result[k][m] instanceof JRObjectResult)
                        {
                              // Cells claimed by treatSubSummary are cleared to null. The row
                              // passed is the absolute sheet row: rowIndex + startRow + the row
                              // within the grid.
                              if (getChartInfo((JRObjectResult)result[k][m],
                                               (rowIndex + startRow + k),
                                               columnIndex + m))
                                 result[k][m] = null;
                        }
                  }
               }
            } else if ((subType & 0x10) == 16) //shape
               dsshapes.addElement(sub);
            else if (subType == 0x40021) // body
            {
               if (result == null) result = QOIV((DSBody) sub);
               else
               {
                  Object[][] another =  QOIV((DSBody) sub);
                  Object[][] tmp = result;
                  offset = tmp.length;

                  int newLength = another.length;

                  result = new Object[offset + newLength][];
                  for (int k=0; k<offset; k++)
                  {
                     Object[] dimension = new Object[tmp[k].length];
                     result[k] = dimension;
                     System.arraycopy(tmp[k], 0, result[k], 0, tmp[k].length);
                  }
                  for (int k=0; k<newLength; k++)
                  {
                     Object[] dimension = new Object[another[k].length];
                     result[offset+k] = dimension;
                     System.arraycopy(another[k], 0,
                                      result[offset+k], 0, another[k].length);
                  }
               }
            }
            else if ((subType & 0x20) == 32)
            {
               Object[][] t = null;
               switch(subType)
               {
                  case 0x21:
                  case 0x25: //sub-reports
                     t = get((DSSubReport)sub, rowIndex, columnIndex, startRow);
                     break;
                  case 45: //sub-report laid out horizontally or vertically
                  {
                     // Horizontal sub-reports place their children side by side as columns;
                     // otherwise they are stacked as rows like an ordinary sub-report.
                     boolean horizontal = ((Boolean)sub.getPropertyByName("Horizontal").getObject()).booleanValue();

                     if (horizontal) t = getAbsolutePath((DSSubReport)sub, rowIndex, columnIndex, startRow);
                     else t = get((DSSubReport)sub, rowIndex, columnIndex, startRow);
                     break;
                  }
                  case 34:
                     t = getChartInfoKey((DSCrossTab) sub);
                     break;
                  case 46: //tabular
					   t = append((DSTabular) sub);
                     break;
                  case 0x0200://DSContainer
                  case 0x40025:
                     // Body types such as 0x40021 also carry the 0x20 container bit, so the exact
                     // body test must stay ahead of the generic container branch, or bodies would
                     // fall into this switch.
                     t = QOIV((DSContainer)sub);
                     break;
                  case 0x40027:
                     t = new Object[][]{{sub}};
                     break;
                  case 0x40023: // table object
					   long t1 = System.currentTimeMillis();
					   t = cellcol((DSTableObject) sub);
                     long t2 = System.currentTimeMillis();
                     addWidth = true;
                     // Accumulates the milliseconds spent converting table objects; addWidth marks
                     // that at least one table object was seen.
                     addValue += (t2-t1);
                     break;
                  default:
                     t = addFormula((DSContainer)sub, rowIndex + startRow, columnIndex, true, false);
                     break;
               }
               if (t != null)
               {
                  if (result == null) result = t;
                  else
                  {
                     Object[][] tmp = result;
                     offset = tmp.length;

                     int newLength = t.length;

                     result = new Object[offset + newLength][];

                     for (int k=0; k<offset; k++)
                     {
                        Object[] dimension = new Object[tmp[k].length];
                        result[k] = dimension;
                        System.arraycopy(tmp[k], 0, result[k], 0, tmp[k].length);
                     }
                     for (int k=0; k<newLength; k++)
                     {
                        Object[] dimension = new Object[t[k].length];
                        result[offset+k] = dimension;
                        System.arraycopy(t[k], 0, result[offset+k], 0, t[k].length);
                     }
                  }
               }
            } else if (JRLog.isAd()) JRLog.print("Now, can not treat this object : " + sub + " in subreport columned(write)!");
         }

         // Groups are recorded at rowIndex plus the rows that came before the most recent appended
         // block. Invisible objects still register sections, but not other groups.
         int offsetRow = rowIndex + offset;
         if (getInvisible(sub))
         {
            if ((subType & 0x0200) == 0x0200) //DSSection
            {
               groups.addElement(new int[] { offsetRow, columnIndex });
            }
         } else {
            if ((subType & 0x0200) == 0x0200 || sub instanceof DSGroup)
               groups.addElement(new int[] { offsetRow, columnIndex });
         }
      }

      // Shapes are collected and converted only after all children, once the grid for this
      // sub-report is complete.
      for (int i=0; i<dsshapes.size(); i++)
         convertUnitToInch((DSShape)dsshapes.elementAt(i), startRow);

      T.pop();
      return result;
   }

   private Object[][] getAbsolutePath(DSSubReport obj, int rowIndex, int columnIndex,
                                      int startRow) throws JRStopEngineException
   {
      Object[][] result = null;
      List children = obj.getChildren();
      int offset = 0;

      if (T == null) T = new Stack();
      Vector groups = new Vector();
      T.push(groups);

      Vector dsshapes = new Vector();
      boolean hasSummary = excelFormular.hasSubSummary(obj);

      for (int j=0; j<children.size(); j++)
      {
         JRObjectResult sub = (JRObjectResult)children.get(j);
         sub = getRealObject(sub);
         int subType = sub.getObjectType();

         if (hasSummary) converLabel(sub);

         int offsetCol = 0;
         // The width before this child is appended, read from row 0 because getCell keeps the grid
         // rectangular; it is both the first column to scan for summaries and the group column
         // offset.
         if (result != null) offsetCol = result[0].length;

         if (isExport(sub))
         {
				if ((subType & 0x0200) == 0x0200) //section
            {
               result = getCell(result, QOIV((DSSection) sub));
               if (hasSummary && result != null)
               {
                  for (int k=0; k<result.length; k++)
                  {
                     for (int m=offsetCol; m<result[k].length; m++)
                        if (result[k][m] instanceof JRObjectResult)
                        {
                              if (getChartInfo((JRObjectResult)
                                               result[k][m],
                                               (rowIndex + startRow + k),
                                               columnIndex + m))
                                 result[k][m] = null;
                        }
                  }
               }
            } else if ((subType & 0x10) == 16) //shape
               dsshapes.addElement(sub);
				else if (subType == 0x40021) // body
				{
               result = getCell(result, QOIV((DSBody) sub));
				}
            else if (sub instanceof DSSubReport)
               result =  getCell(result, get((DSSubReport)sub,
														rowIndex, columnIndex, startRow));
            else if ((subType & 0x20) == 32)
            {
               result = getCell(result, QOIV((DSContainer)sub));
            } else if (JRLog.isAd()) JRLog.print("Now, can not treat this object : " + sub + " in subreport columned(write)!");
         }

         int offsetCol2 = columnIndex + offsetCol;
         if (getInvisible(sub))
         {
            if ((subType & 0x0200) == 0x0200) //DSSection
            {
               groups.addElement(new int[] { rowIndex, offsetCol2 });
            }
         } else {
            if ((subType & 0x0200) == 0x0200 || sub instanceof DSGroup)
               groups.addElement(new int[] { rowIndex, offsetCol2 });
         }
      }

      for (int i=0; i<dsshapes.size(); i++)
            convertUnitToInch((DSShape)dsshapes.elementAt(i), startRow);

      T.pop();
      return result;
   }

   private Object[][] getBottomAttachIndex(int rowIndex, int columnIndex,
                                           Object[][] oldDim, Object[][] dim,
                                           boolean isIntended, boolean hasSummary)
           throws JRStopEngineException
   {
      //when intended, drop the columns that are empty in every row
      int maxLabel = -1;
      int length = dim.length;
      for (int i=0; i<length; i++)
         if (maxLabel < dim[i].length) maxLabel = dim[i].length;

      Object[][] tmp =  null;
      int kk ;
      int p ;
      if (isIntended)
      {
         // A column is kept if any row has a non-null cell in it; rows shorter than the column
         // index are skipped through the caught exception. Example: 2 rows x 4 columns with
         // columns 1 and 3 all null gives jj = 2 and a 2x2 grid.
         boolean[] ii = new boolean[maxLabel];
         int jj = 0;
         for (int i=0; i<maxLabel; i++)
         {
            for (int j=0; j<length; j++)
            {
               try
               {
                  if (dim[j][i] != null)
                  {
                     ii[i] = true;
                     jj++;
                     break;
                  }
               } catch (ArrayIndexOutOfBoundsException e) {}
            }
         }

         if (jj != maxLabel)
         {
            tmp = new Object[length][jj];
            p = 0;
            for (int i=0; i<maxLabel; i++)
            {
               if (ii[i])
               {
                  for (int j=0; j<length; j++)
                     tmp[j][p] = dim[j][i];
                  p++;
               }
            }
         } else tmp = dim;
      } else tmp = dim;
      int zz = tmp.length;
      int maxLength = 0;
      for (p=0; p<zz; p++)
      {
         int length2 = tmp[p].length;
         if (length2> maxLength) maxLength = length2;
      }

      int offset;
      if (oldDim == null) offset = 0;
      else offset = oldDim[0].length;

      length = oldDim == null ? 0 : oldDim.length;

      // The result is as tall as the taller of the old and new grids and as wide as the old width
      // plus the widest new row; the new block starts at column offset.
      int firstLength = zz>length ? zz : length;
      Object[][] result = new Object[firstLength][offset+maxLength];

      for (kk=0; kk<length; kk++)
         System.arraycopy(oldDim[kk], 0, result[kk], 0, oldDim[kk].length);

      for (p=0; p<zz; p++)
      {
         if (hasSummary)
         {
            for (kk=0; kk<maxLength; kk++)
            {
               boolean isOwn = true;
               if (tmp[p][kk] instanceof JRObjectResult)
               {
                  if (getChartInfo((JRObjectResult)tmp[p][kk],
                                   (rowIndex + p), columnIndex + kk))
                     isOwn = false;
               }
               if (isOwn) result[p][offset+kk] = tmp[p][kk];
               else result[p][offset+kk] = null;
            }
         } else
            System.arraycopy(tmp[p], 0, result[p], offset, tmp[p].length);
      }
      return result;
   }

	private Object[][] getCell(Object[][] result, Object[][] more)
	{
		// A null or empty block leaves the grid unchanged, so the result is still null if nothing
		// has been added yet.
		if (more != null  && more.length != 0)
			{
				int max = -1;
				int length = more.length;
				for (int i=0; i<length; i++)
					if (max < more[i].length) max = more[i].length;

				if (result == null)
				{
					result = new Object[length][max];
					for (int i=0; i<length; i++)
						System.arraycopy(more[i], 0, result[i], 0, more[i].length);
				}
				else
				{
					Object[][] tmp = result;
					// Every grid built here is rectangular (all rows have width+max cells), so row
					// 0 gives the full width of the accumulated grid.
					int width = tmp[0].length;

					int oldLength = tmp.length;

					int newLength = more.length;

					length = oldLength > newLength ? oldLength : newLength;
					// Example: a 3x2 grid plus a block of 2 rows whose widest row has 4 cells
					// gives 3x6; the block fills columns 2..5 of rows 0-1, and row 2 stays null
					// there.
					result = new Object[length][width + max];

					for (int i=0; i<tmp.length; i++)
						System.arraycopy(tmp[i], 0, result[i], 0, tmp[i].length);

					for (int i=0; i<more.length; i++)
						System.arraycopy(more[i], 0, result[i], width, more[i].length);
				}
			}
		return result;
	}

   private boolean getChartInfo(JRObjectResult result, int rowIndex,
											int columnIndex) throws JRStopEngineException
   {
      return excelFormular.treatSubSummary(result, rowIndex, columnIndex, S);
   }

   private Object[][] getChartInfoKey(DSCrossTab jrobj)
   {
      return TRUE(jrobj);
   }

   private void getChildren(DSField result, int rowIndex, int columnIndex) throws JRStopEngineException
   {
      String str;
      int subType = result.getObjectType();
      // Type 261 is written through its Render at rowIndex + QOIV and returns early, skipping the
      // width and cell handling below.
      if (subType == 261)
      {
         Render rr = result.getRender();
         Column aa = new Column(columnIndex, null, null, rr, _encoding, _locale,
								  imageEngine, isColumned, excelCache);
			Object cc = aa.getField(rowIndex + QOIV, c);
			elementAt(cc, result, rowIndex, columnIndex);
         return;
      }

      boolean isTextField = isTextField(result);
      if (isTextField){
			long t1 = System.currentTimeMillis();
         str = result.toString();
			long t2 = System.currentTimeMillis();
			// Accumulates the milliseconds spent in toString for text fields.
			toString += (t2 - t1);

			int[][] dims = result.getLineBreakPos();
			if(dims != null){
				str = Painter.adjustString(str);

				if(subType == 257){
					int startLine = result.getStartLine();
					int endLine = result.getEndLine();

					// Each line break entry holds a start position and a length; the text runs
					// from the start of startLine to the end of line t, with t being endLine
					// clamped to 0..dims.length-1.
					if (endLine >= 0) {
						int t = Math.min(dims.length - 1, endLine);
						t = (t < 0) ? 0 : t;
						str = str.substring(dims[startLine][0],
										dims[t][0] + dims[t][1]);
					}
				}else if ((str.length() > 50)) //if need split
				{
					int startLine = result.getStartLine();
					int endLine = result.getEndLine();

					if (endLine >= 0) {
						int t = Math.min(dims.length - 1, endLine);
						t = (t < 0) ? 0 : t;
						str = str.substring(dims[startLine][0],
								dims[t][0] + dims[t][1]);
					}else{
						JRLog.error(2, 2405109,new Object[]{new Integer(str.length()), new Integer(endLine)});
						return;
					}
				}else if(result.getStartLine() > 0){
					return;
				}
			}

         currentThread(columnIndex, str, result);
		}
      else {
         str = "";

         if (Z != null)
         {
            // Width in inches * 72 points * 256 / 5. Example: 1 inch gives 3686.4, stored as 3686;
            // 10 inches gives 36864, clamped to 32767 so the cast to short cannot wrap.
            int tt = (int)(Unit.convertUnitToInch(result.getWidth()) * 72.0 * 256.0 / 5.0);
            if (tt > Short.MAX_VALUE) tt = Short.MAX_VALUE;

            // Column widths only grow: each column keeps the widest non-text field seen so far.
            if (Z[columnIndex] < tt) Z[columnIndex] = (short)tt;
         }
      }

			getColWidths(result, str, rowIndex, columnIndex, isTextField);
	}

   private void getColWidths(DSField result, String str, int rowIndex,
                             int columnIndex, boolean is)
		throws JRStopEngineException
   {
		if (str != null)
      {
			int[] fontColor = excelCache.getFieldColor(result);
			Column aa = new Column(columnIndex, str, fontColor, result,
											_commu, f, imageEngine, isColumned, excelCache);
			aa.setIsTextField(is);

			Blank tmp = null;
         if (result != null)
			{
				Object cc = aa.getField(rowIndex, c);
				getDB += aa.getDbValue;

				if (cc instanceof Blank)
				{
					tmp = getColorPropertyByName(result, (Blank)cc, rowIndex, columnIndex);
					// Only DSDBField cells go through the summary step; a null result means the
					// cell is not written.
					if (tmp instanceof BLabel) d.addLabel((BLabel)tmp, c);
					else if (tmp != null) d.addCell(tmp);
				} else if (cc instanceof Biff[])
				{
					Biff[] dd = (Biff[]) cc;
					if (dd[0] instanceof BLabel)
							d.addLabel((BLabel)dd[0], c);
					else d.addCell((Blank)dd[0]);

					// The second element is the hyperlink; links of type 8 are not written here
					// but kept in links with the current S.
					if (dd[1] instanceof HLink)
					{
						if (((HLink)dd[1]).getType() != 8)
							d.addHyperLink((HLink)dd[1]);
						else links.put(dd[1], new Integer(S));
					}
				}else if (cc instanceof ImageLink)
				{
					int startCol = columnIndex, startRow = rowIndex;
					int endCol = columnIndex + 1, endRow = rowIndex + 1;
               // The image is anchored to the single cell from (column,row) to (column+1,row+1),
               // and its row height is set to a third of the image height.
               setRowHeight(startRow, (short)(((ImageLink)cc).height/3));
					ChartLocInfo ss = new ChartLocInfo((short)startCol, (short)
																	0, (short)
																	startRow, (short)
																	0, (short)
																	endCol, (short)
																	0, (short)
																	endRow, (short)
																	0);
					((ImageLink)cc).setPicLoc(ss);
                   if(V==null)
                     V=new Stack();
            V.push(cc);
         }
      } else d.addLabel((BLabel) aa.getField(rowIndex, c), c);
      }
   }

   private Blank getColorPropertyByName(DSField obj, Blank comu,
                                        int rowIndex, int columnIndex)
   {
      Blank result = comu;
      if (obj instanceof DSDBField)
        result = excelFormular.treadSummary((DSDBField)obj, comu, rowIndex, columnIndex, S);
      return result;
   }

   private void getCommu(JRObjectResult result)
   {
      int subType = result.getObjectType();

			if ((subType & 0x20) ==  32) //containers
			{
            // The branches test flag bits in a fixed order (0x20, 0x40, 0x80, 0x100, 0x200); a
            // type carrying several bits goes only to the first matching branch.
            switch (subType)
            {
					// Type 40 has nothing to register.
					case 40:
					{
						break;
					}
					case 0x21:
					{
						// Formulas are set up before the sub-report is passed to addLabel and
						// getDB.
						getFormulars();
						if (addLabel != null) addLabel.setSubCor((DSSubReport) result);
						getDB((DSSubReport)result);
						break;
					}
					case 0x25:
					case 45:
					{
						getDB((DSSubReport)result);
						break;
					}
               case 0x40023:
					{
						getDbValue((DSTableObject) result);
						break;
					}
					case 0x40022: //for the para color
					{
                   registParagrphColor((DSParagraph)result);
                   break;
					}
					case 36:
					{
						getErrorImage((DSTextObj)result);
						break;
					}
					default:
               {
							getErrorImage((DSContainer)result);
                     break;
					}
            }
			}
			else if ((subType & 0x40) ==  64) // for DSChartPlatform
			{
				switch(subType) {
					case 0x47 :
					{
                   getExcelBufSize((DSChartPlatform)result);
						break;
					}
				}
			} else if ((subType & 0x80) ==  128) //  getMediaField
			{
				switch(subType) {
					case 0x81: //media field
					{
                   getMediaField((DSPicture) result);
						break;
					}
				}
			} else if ((subType & 0x100) ==  256 && ((DSField)result).getStartLine() != -1) //DSField
				registerFieldColor((DSField)result);
			else if ((subType & 0x0200) == 0x0200) //DSSection
				getErrorImage((DSSection)result);
			else if (subType  == 0x1000) // for current communicator
              getCurrentCommunicator((JRVisiableResult)result);
			else if (JRLog.isAd()) JRLog.print("Now, Can not treat this object : " +
            result + " type is : " + subType + " When export to excel");
   }

	private void getCurrentCommunicator(JRVisiableResult result) {
		registerUDOColor(result);
	}
}
