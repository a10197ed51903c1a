/*
 * Holds one sheet as lists of record objects, and writes, saves and reloads them in a fixed order.
 * Records that come before the cells live in headerRecords. Cell records live in per-row lists in
 * cellsByRow, kept sorted by column, and Row records live in rowsByIndex. Everything else lives in
 * records, which ends with an Eof. Many fields point at records that also sit in those lists, so
 * setters change what is written without touching the lists. Pictures, shapes and charts go into
 * records at nextIndex: the first one becomes msoDrawing, and later ones grow its size fields
 * through modifyMsoDrawing.
 */
package jet.report.xls;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import jet.report.xls.chart.Ai;
import jet.report.xls.chart.Area;
import jet.report.xls.chart.AreaFormat;
import jet.report.xls.chart.AttachedLabel;
import jet.report.xls.chart.Axcext;
import jet.report.xls.chart.AxesUsed;
import jet.report.xls.chart.Axis;
import jet.report.xls.chart.AxisLineFormat;
import jet.report.xls.chart.AxisParent;
import jet.report.xls.chart.Bar;
import jet.report.xls.chart.Begin;
import jet.report.xls.chart.BoPPoP;
import jet.report.xls.chart.CaterRange;
import jet.report.xls.chart.Chart;
import jet.report.xls.chart.Chart3D;
import jet.report.xls.chart.ChartFormat;
import jet.report.xls.chart.ChartLine;
import jet.report.xls.chart.DataFormat1;
import jet.report.xls.chart.DefaultText;
import jet.report.xls.chart.DropBar;
import jet.report.xls.chart.End;
import jet.report.xls.chart.Fbi;
import jet.report.xls.chart.Fontx;
import jet.report.xls.chart.Frame;
import jet.report.xls.chart.GelFrame;
import jet.report.xls.chart.GradientDescribe;
import jet.report.xls.chart.Ifmt;
import jet.report.xls.chart.Legend;
import jet.report.xls.chart.Line;
import jet.report.xls.chart.LineFormat;
import jet.report.xls.chart.MarkerFormat;
import jet.report.xls.chart.ObjectLink;
import jet.report.xls.chart.PatternDescribe;
import jet.report.xls.chart.Pie;
import jet.report.xls.chart.PieFormat;
import jet.report.xls.chart.PlotArea;
import jet.report.xls.chart.PlotGrowth;
import jet.report.xls.chart.Pos;
import jet.report.xls.chart.Radar;
import jet.report.xls.chart.RadarArea;
import jet.report.xls.chart.Scatter;
import jet.report.xls.chart.SerFormat;
import jet.report.xls.chart.Series;
import jet.report.xls.chart.SeriesText;
import jet.report.xls.chart.SertoCrt;
import jet.report.xls.chart.ShtProps;
import jet.report.xls.chart.SiIndex;
import jet.report.xls.chart.Surface;
import jet.report.xls.chart.Text;
import jet.report.xls.chart.TextureDescribe;
import jet.report.xls.chart.Tick;
import jet.report.xls.chart.Units;
import jet.report.xls.chart.Unknown1;
import jet.report.xls.chart.Unknown2;
import jet.report.xls.chart.Unknown3;
import jet.report.xls.chart.Unknown4;
import jet.report.xls.chart.Unknown5;
import jet.report.xls.chart.Unknown6;
import jet.report.xls.chart.Unknown7;
import jet.report.xls.chart.Unknown8;
import jet.report.xls.chart.Unknown9;
import jet.report.xls.chart.ValueRange;

import util.RandomAccessStream;

/**
 * this class reprent a Worksheet.
 *
 */
public class Worksheet {

   /**
    * this <code>headerRecords</code> is used to save the record in the front.
    */
   ArrayList headerRecords = new ArrayList(20);

   /**
    * this <code>cellsByRow</code> is used to save the records of cells.
    */
   Hashtable cellsByRow = new Hashtable();

   /**
    * this <code>records</code> is used to save the records in the back.
    */
   ArrayList records = new ArrayList(8);

   /**
    * this <code>colInfos</code> is used to save the ColInfos.
    */
   ArrayList colInfos = new ArrayList(4);

   /**
    * this <code>cellsByText</code> contains a list of LabelSST indexed by string.
    */
   Hashtable cellsByText = new Hashtable();

   /**
    * this <code>stringCells</code> maps BLabel records to their shared string index.
    */
   Hashtable stringCells = new Hashtable();

   /**
    * the position in <code>records</code> where the next drawing record is inserted.
    */
   private int nextIndex = 0;

   /**
    * the position of the Dimensions record in <code>headerRecords</code>.
    */
   private int headerIndex = 0;

   /**
    * the position of the MergeCells record in <code>records</code>.
    */
   private int mergeIndex = 0;

   /**
    * the position in <code>records</code> where the next chart font record is inserted.
    */
   private int elementCount = 0;

   /**
    * this <code>extra</code> value is saved and restored with the worksheet.
    */
   int extra = 0;

   /**
    * this <code>sheetName</code> is the Worksheet's name currently.
    */
   String sheetName = null;

   /**
    * this <code>sheetIndex</code> refer to the current location of this work sheet.
    */
   int sheetIndex;

   /**
    * the time of the last modification, in milliseconds.
    */
   long lastModified;

   /**
    * make sure whether any changed since last save.
    */
   boolean dirty;

   /**
    * the number of drawing objects (pictures, shapes and charts) in the Worksheet.
    */
   int errorCount = 0;

   /**
    * the position of Window2 in <code>records</code>; the pane record follows it. Set when panes are frozen or cleared.
    */
   private int paneIndex;

   /**
    * Indicate whether the some panes are frozen,and if not,the value is false.
    */
   private boolean frozen = false;

   /**
    * save the cells'serial number of frozen panes, including x's cell serial number and y's cell serial number.
    */
   private short[] frozenCells = null;

   /**
    * horizontal .
    */
   public static final byte X=0;

   /**
    * vertical .
    */
   public static final byte Y=1;

   /**
    * this <code>rowsByIndex</code> is used to save the row information.
    */
   private  Hashtable rowsByIndex = new Hashtable();

   /**
    * Whan the calculation mode is manual (xlCalculationManual), the  workbook is  recalculated when the user explicitly requests a recalculation.
    * When the calculation mode is automatic (xlCalculationAutomatic), the workbook will be automatically recalculated after any change is made,
    * not including changes to data tables.
    */
   CalcMode calcMode;

   /**
    * this <code>calcCount</code> represent the number of times to iterate when calculating.
    */
   CalcCount calcCount;

   /**
    * this number describes the current calulation method for cell references in macro code.
    */
   RefMode refMode;

   /**
    * this record specifies if iterative calculation is allowed when contains iteration in calculation.
    */
   Iteration iteration;

   /**
    * the maximum change allowed during iterative calculation.
    */
   Delta maxChange;

   /**
    * this record specifies the recalculation of formulas before save.
    */
   SaveRecalc recalc;

   /**
    * this record specifies whether the row and column headers should be printed.
    */
   PrintHeaders printHeaders;

   /**
    * this record specified whatter or not gridlines are shown.
    */
   PrintGridlines printGridlines;

   /**
    * to indicate whether or not a real grid is defined.
    */
   GridSet gridset;

   /**
    * this <code>defaultRowHeight</code> can gets or differently sets row height.
    */
   DefRowHeight defaultRowHeight;

   /**
    * this <code>wsBool</code> cotains further properties of an Excel worksheet .
    */
   WsBool wsBool;

   /**
    * get the defined header or the default header if no header is defined.
    */
   Header header;

   /**
    * get the defined footer or the default footer if no footer is defined.
    */
   Footer footer;

   /**
    * to indicate whether or not the sheet will be centered horizontally while printing.
    */
   Hcenter hCenter;

   /**
    * to indicate whether or not the sheet will be centered vertically while printing.
    */
   Vcenter vCenter;

   /**
    *  this <code>defColWidth</code> to stores the default column width.
    */
   DefColWidth defColWidth;

   /**
    * this <code>dimensions</code> describes the minimum used size for the worksheet caontaining data.
    */
   Dimensions dimensions;

   /**
    * this <code>MergeCells</code> is used to merge the cells described in to the cell regions.
    */
   MergeCells mergeCells;

   /**
    * this record contains the absolute stream position of the cell block records and the position of the Dimensions record.
    */
   Index defColIndex;

   /**
    * this <code>window2</code> describes in more detail the display of the window, which contain the work sheet.
    */
   Window2 window2;

   /**
    * this <code>msoDrawing</code> is used to save the msoDrawing.
    */
   MsoDrawing msoDrawing;

   /**
    * this <code> pageSetup </code> presents a panel for page setup, which is used for repeating header & footer and tells how the page will be printed now.
    */
   private Setup pageSetup = null;

   /**
    * this <code>zoom</code> holds the zoom factor of the worksheet window.
    */
   private Scl zoom;

   /**
    * Construct an empty worksheet without any records.
    */
   Worksheet () {
   }

   /**
    * Construct a worksheet with the default records.
    * @param s     the worksheet name, not used.
    */
   public Worksheet(String s) {
      // Builds the default header block in the order it is written: Bof, Index, the calculation
      // records, the print options, Guts, row height, WsBool, header and footer, centering, Setup,
      // DefColWidth and Dimensions. Each record that a setter changes is also kept in a field.
      // setCalcMode, setHeader and the like therefore edit the object already held in
      // headerRecords, and the change appears the next time the sheet is written.
      headerRecords.add(new Bof((short) 16, (short) 3515, 193));
      defColIndex = new Index();
      headerRecords.add(defColIndex);

      calcMode = new CalcMode();
      // These starting values go into the same fields that the setters write and the getters read.
      // On a new sheet getCalcMode and getRefMode return 1, getRecalc and getGridset return true,
      // and getMaxChange returns 0.001.
      calcMode.I= 1;
      headerRecords.add(calcMode);
      calcCount =new CalcCount();
      calcCount.I= 100;
      headerRecords.add(calcCount);
      refMode = new RefMode();
      refMode.I = 1;
      headerRecords.add(refMode);
      iteration = new Iteration();
      headerRecords.add(iteration);
      maxChange = new Delta();
      maxChange.I= 0.001;
      headerRecords.add(maxChange);
      recalc = new SaveRecalc();
      recalc.I= 1;
      headerRecords.add(recalc);
      printHeaders = new PrintHeaders();
      headerRecords.add(printHeaders);
      printGridlines = new PrintGridlines();
      headerRecords.add(printGridlines);
      gridset = new GridSet();
      gridset.I= 1;
      headerRecords.add(gridset);
      headerRecords.add(new Guts((short)0,(short)0,(short)0,(short)0));
      defaultRowHeight = new DefRowHeight();
      // The options field that setDefaultRowHeightOptions writes starts at 0. The height field
      // that setDefaultRowHeight writes starts at 255, so getDefaultRowHeight returns 255 until it
      // is changed.
      defaultRowHeight.I= 0;
      defaultRowHeight.Z= 255;
      headerRecords.add(defaultRowHeight);
      wsBool = new WsBool();
      wsBool.I= 1217;
      headerRecords.add(wsBool);
      header = new Header("");
      headerRecords.add(header);
      footer = new Footer("");
      headerRecords.add(footer);
      hCenter = new Hcenter();
      headerRecords.add(hCenter);
      vCenter = new Vcenter();
      headerRecords.add(vCenter);

      // The Setup record is kept in pageSetup as well as in the list, which lets setPrintLandscape
      // change it after construction without searching headerRecords.
      pageSetup = new Setup ((short) 1, (short) 100, (short) 1, (short) 1, (short) 1, (short) 2, (short) 1200, (short) 1200, 0.5, 0.5, (short) 0);
      headerRecords.add(pageSetup);

      defColWidth = new DefColWidth();
      defColWidth.I= 8;
      headerRecords.add(defColWidth);
      dimensions = new Dimensions();
      // 19 is the index of defColWidth, the twentieth record added above; Dimensions follows it at
      // 20. setColumnWidth inserts each new ColInfo just before the record at headerIndex and then
      // increments headerIndex. ColInfos therefore form one block ahead of DefColWidth, and
      // headerIndex keeps pointing at DefColWidth as the block grows.
      headerIndex = 19;
      headerRecords.add(dimensions);
      window2 = new Window2((short)1718,(short) 0,(short) 0,64,(short)0,(short)0);
      // records starts as Window2, Scl, Selection, Eof. Eof must stay last, since hyperlinks and
      // merge regions are inserted at records.size()-1. paneIndex 0 names Window2, and drawings go
      // in from nextIndex 0, ahead of it, so freezing looks Window2 up again.
      records.add(window2);
      paneIndex= 0;
      // zoom starts at the ratio 1 over 1. setZoomValue later rewrites both of its values as a
      // reduced fraction, and readFile replaces the object with the Scl it loads.
      zoom = new Scl((short)1,(short)1);
      records.add(zoom);
      records.add(new Selection ((byte) 3,(short) 0,(short) 0,(short) 0,(short) 1));
      records.add(new Eof());
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * quoted and quotedName are set by setSheetName when a name arrives wrapped in double quotes.
    * replaceSheetRefs uses quotedName to rewrite references to this sheet inside formulas, and
    * both values are saved with the sheet state and read back by readFile.
    */
   boolean quoted = false;
   String quotedName;

   /**
    * set the name to this worksheet.
    * @param s  worksheet name must be specified.
    */
   public void setSheetName(String s) {
      // The raw name is stored first and then stripped when it starts and ends with a double
      // quote. A name given as "Q1 Data" with its quotes ends up as Q1 Data in sheetName, while
      // quotedName keeps the quoted form for formula rewriting. A null name is stored as it is and
      // skips the check.
      sheetName = s;
      lastModified = System.currentTimeMillis();
      if(sheetName!=null&&sheetName.startsWith("\"") && sheetName.endsWith("\"")) {
         quoted = true;
         quotedName = s;
         sheetName = sheetName.substring(1,sheetName.length()-1);
      }
      dirty = true;
   }

   /**
    * set the zoom value to this worksheet, <code>zoomvalue<code> only needs a number.
    * @param zoomValue  zoom value, always required
    */
   public void setZoomValue(int  zoomValue){
   //get the mininum is 10,get the max is 400.
   if(zoomValue <=0 ) return;
   if(zoomValue<10) zoomValue = 10;
   if(zoomValue>400) zoomValue =400;
   // Example: 150 stays 150, gcd(150, 100) is 50, so the first value stored is 3 and the second 2.
   // 5 is raised to 10 and stored as 1 over 10. 1000 is cut to 400 and stored as 4 over 1. Values
   // at or below zero return early and leave zoom unchanged.
   int divisor = gcd(zoomValue,100);
   short  num = (short)(zoomValue/divisor);
   short den = (short)(100/divisor);
   zoom.I = num;
   zoom.Z= den;
   }

   /**
    * get the greatest common divisor.
    * @param a a number must be specified
    * @param b a number must be specified
    * @return the greatest common divisor
    */
   private int gcd(int  a, int b){
   // Greatest common divisor by repeated subtraction rather than by remainder: each call replaces
   // the pair with the smaller value and the difference. For 150 and 100 the calls go (100, 50),
   // (50, 50), (50, 0), and the result is 50. A zero argument returns the other one. Recursion
   // depth grows with the ratio of the inputs, which setZoomValue keeps to at most 10 to 1 against
   // 100.
   int larger,smaller;
   if (a>=b){
      larger = a;
      smaller = b;
   }
   else {
      larger = b;
      smaller = a;
   }
   if (smaller == 0){
      return larger;
   }
   else{
   return gcd(smaller,larger-smaller);
   }
 }


   /**
    * set the print orientation to this worksheet.
    * @param pl    the print page orientation flag; the landscape flag of the page setup is set to its inverse.
    */
   public void setPrintLandscape(boolean pl) {
      if(pl)
         pageSetup.setLandscape(false);
      else
         pageSetup.setLandscape(true);
   }


   /**
    * set the freeze pane's into this worksheet.
    * @param   x  The x value about the freeze pane's upper-left corner.
    * @param   y  The y value about the freeze pane's upper-left corner.
    */
   public void setFreezePane(short x,short y){
      // The requested split point falls into one of four cases before the Pane is built. Both
      // values positive keeps (x, y) with active value 0. A non-positive x gives (0, y) with 1,
      // and a non-positive y gives (x, 0) with 2. Both non-positive fall back to (5, 5) with 0.
      // For (0, 3) the Pane gets (0, 3, 1).
      int active;
      frozenCells = new short[2];
      window2.setFrozen(true);
      short x0=x,y0=y;
      if((x>0)&&(y>0)){
         x0=x;
         y0=y;
         active=0;
      }else{
          if((x<=0)&&(y>0)) {
          x0=0;
          y0=y;
          active=1;
          }else{
              if((y<=0)&&(x>0)) {
              x0=x;
              y0=0;
              active=2;
              }else{
                  x0=5;
                  y0=5;
                  active=0;

              }
          }
      }
      // The Pane goes right after Window2, the same place clearFreeze removes it from. Drawings
      // go in ahead of Window2, so its place is looked up here.
      paneIndex = records.indexOf(window2);
      records.add(paneIndex+1,new Pane(x0,y0,(byte)active));
      // frozenCells holds the values after the case adjustment above, not the arguments, so
      // getFrozen can differ from what was passed. For example, (-1, -1) reads back as {5, 5}.
      frozenCells[0] = x0;
      frozenCells[1] = y0;
      frozen = true;
   }

   /**
    * this function is used to clear freeze pane.
    */
   public void clearFreeze(){
     // Removes the record right after Window2, so nothing may be inserted between Window2 and the
     // Pane while frozen.
     if (frozen){
        window2.setFrozen(false);
        paneIndex = records.indexOf(window2);
        records.remove(paneIndex+1);
        // With frozenCells null again, getFrozen returns null, and with frozen false a second
        // clearFreeze does nothing.
        frozenCells = null;
        frozen = false;
     }
   }

   /**
    * this function is used to get frozen cells.
    * @return return the frozen cells.
    */
   public short[] getFrozen(){
     // Returns the array field itself rather than a copy, so a caller writing into it changes what
     // later calls see. null means no freeze is set.
     return frozenCells;
   }

   /**
    * get the worksheet name.
    * @return    return worksheet name, if not specified, return null.
    */
   public String getSheetName() {
      return sheetName;
   }

   /**
    * add a Row to this worksheet.
    * @param  row the row wants to add.
    */
   public void addRow(Row row) {
      // The key is the int returned by row.I(). putRow replaces any Row already stored under that
      // key and widens the row range of dimensions.
      putRow(new Integer(row.I()), row);
   }

   /**
   * returns the position where the new Blank cell should be inserted into,
   * given the List in which the cell is to be inserted and the column number
   * to which the cell belongs.
   */
  int findInsertIndex(final ArrayList list, Blank blank) {
    // The row list is kept ordered by column D. A column at or before the first entry gives 0, and
    // one after the last gives size. Otherwise a binary search over 1..size-1 returns the
    // slot whose predecessor is smaller, or the slot of an equal column. For columns 2, 5 and 9
    // and col 7, the result is 2.
    if (list == null) {
      // A null list yields -1. addCell calls this only with a list it has already found, so it
      // does not reach this case.
      return -1;
    }
    int size = list.size();
    int col = blank.D;
     if (size == 0) {
       return 0;
     } else if (col <= ((Blank)list.get(0)).D) {
       return 0;
     } else if (col > ((Blank)list.get(size - 1)).D) {
       return size;
     } else {
       // The search starts at 1 because each probe also reads the entry at mid - 1. The early
       // returns above guarantee that col lies after the first entry and at or before the last, so
       // a matching slot exists in 1..size-1.
       int start = 1;
       int end = size - 1;
       while (start <= end) {
         int mid = (start + end) / 2;
           Blank anchor = (Blank)list.get(mid) ,anchorPrev = (Blank)list.get(mid-1);
           boolean con1 = anchor.D > col;
           boolean con2 = anchorPrev.D < col;
           // A probe succeeds when the entry at mid lies past col and the one before it lies
           // before col, so col fits between them. It also succeeds when mid holds col itself,
           // which addCell treats as a replacement rather than an insertion.
           if(con1 & con2){
                return mid;
            }if (anchor.D > col) {
               end = mid - 1;
           } else if (anchor.D < col) {
               start = mid + 1;
            } else if (anchor.D == col){
               return mid;
            }

       }

       return -1;
     }
  }


   /**
    * ensure the row exists, if not, create it.
    * @param rownumber the number of row.
    */
   private void ensureRow(Integer rownumber) {
      // Cells are kept only for rows that have a Row record, because writeRecords skips the cell
      // list of any row key with no entry in rowsByIndex. The default Row made here goes through
      // putRow, so it also widens the row range of dimensions.
      if (!rowsByIndex.containsKey(rownumber))
         putRow(rownumber, new Row(rownumber.intValue(), (short) 0, (short) 1, (short) 0xff, (short) 0, (short) 0, (short) 0));
   }

   /**
    * Add this <code>BLabel</code> into worksheet.
    * @param brb    <code>BLabel</code> to be added into worksheet.
    * @param wb     be used to get records refer to the same string value.
    */
   public void addLabel(BLabel brb, GlobalWorksheet wb) {
      // Turns a label into either a plain BLabel cell or a LabelSST that points into the
      // workbook's shared strings. The label is keyed in cellsByText by brb.I.toString(), so
      // repeated text shares one string entry. The length limit is 513 when the low bit of brb.I.Z
      // is set and 258 otherwise. One is subtracted from what wb.addString returns to get the
      // index stored in each LabelSST.
      int total = brb.I.getLength();
      String s = brb.I.toString();
      Blank blank = (Blank) cellsByText.get(s);
      // When wb.O is set, labels of any length become LabelSST cells. The first cell with a given
      // text adds the string; later cells with the same text reuse the index held by the cached
      // LabelSST. The short-text branch adds strings without calling wb.insertSST.
      if (wb.O) {
         if (total <= (((brb.I.Z & 1) == 1) ? 513 : 258)) {
              if (blank == null) {
               int i = wb.addString(brb.I.I(), true) - 1;
               LabelSST labelsst = new LabelSST(brb.B, brb.D, brb.F, i);
               cellsByText.put(s, labelsst);
               addCell(labelsst);
            } else {
               int i = ((LabelSST) blank).I;
               addCell(new LabelSST(brb.B, brb.D, brb.F, i));
            }
         } else if (blank == null) {
            // Text over the limit first makes sure the shared string table exists, through
            // wb.insertSST when wb.I is null, before the string is added.
            if (wb.I == null) {
               wb.insertSST();
            }
            int i = wb.addString(brb.I.I(), true) - 1;
            LabelSST labelsst = new LabelSST(brb.B, brb.D, brb.F, i);
            cellsByText.put(s, labelsst);
            addCell(labelsst);
         } else {
            int i = ((LabelSST) blank).I;
            addCell(new LabelSST(brb.B, brb.D, brb.F, i));
         }
      }

      else {
         if (total <= (((brb.I.Z & 1) == 1) ? 513 : 258)) {

            // Without wb.O, the first short label with a given text is stored as a BLabel and
            // cached. Example with the text Total three times: the first call stores a BLabel. The
            // second adds Total to the shared strings (say addString returns 5, giving index 4),
            // records the first BLabel under 4 in stringCells, and adds a LabelSST with 4, which
            // replaces the cache entry. The third call reuses 4. converLabel later swaps the first
            // BLabel for a LabelSST with 4.
            if (blank == null) {
               cellsByText.put(s, brb);
               addCell(brb);
            } else if (blank instanceof BLabel) {
               if (wb.I == null) {
                  wb.insertSST();
               }
               int i = wb.addString(((BLabel) blank).I.I(), true) - 1;
               // stringCells remembers the earlier BLabel and its new index, so converLabel can
               // later replace that cell with a LabelSST.
               stringCells.put(blank,new Integer(i));
               LabelSST labelsst = new LabelSST(brb.B, brb.D, brb.F, i);
               cellsByText.put(s, labelsst);
               addCell(labelsst);
            } else if (blank instanceof LabelSST) {
               int i = ((LabelSST) blank).I;
               addCell(new LabelSST(brb.B, brb.D, brb.F, i));
            }
         } else if (blank == null) {
            if (wb.I == null) {
               wb.insertSST();
            }
            int i = wb.addString(brb.I.I(), true) - 1;
            LabelSST labelsst = new LabelSST(brb.B, brb.D, brb.F, i);
            cellsByText.put(s, labelsst);
            addCell(labelsst);
         } else if (blank instanceof LabelSST) {
            int i = ((LabelSST) blank).I;
            addCell(new LabelSST(brb.B, brb.D, brb.F, i));
         }
      }

      lastModified = System.currentTimeMillis();
      dirty = true;

   }

   /**
    * Add hyper link record into worksheet and this <code>HLink</code> is just a hyper link instance,
    * including a message and the link address.
    * @param  link  Hyper link instance to be added into worksheet.
    */
   public void addHyperLink(HLink link){
      // Inserting at size() - 1 keeps the Eof last. When link.I() returns a Tip, the Tip goes
      // right after the link and still ahead of the Eof.
      records.add(records.size()-1, link);
      Tip tip = link.I();
      if(tip != null)
         records.add(records.size()-1, tip);

   }


   /**
    * Add this <code>HLink</code> into worksheet.
    * @param  link  HLink instance to be added into worksheet.
    * @param wb     be used to get records refer to the same string value.
    * @param title  the text of the label created for the link cell.
    * @param font   the font of the link cell, may be null.
    * @param replace if false, the format of an existing cell is changed to the link format.
    */
   public void addHyperLink(HLink link,
                            GlobalWorksheet wb,
                            String title, BFont font, boolean replace){
      // link.I and link.Z serve here as the row and column of the cell that gets the link. ixf
      // starts at 15. When a font is given, it is replaced by the index wb.getXfIndex returns for
      // a new Xf that carries the font's index from wb.getFontIndex.
      int row=link.I,col=link.Z;
      int ixf = 15;

      records.add(records.size()-1, link);
      if(font != null) {
         int fontIndex = wb.getFontIndex(font);
         Xf format = new Xf();
         format.setFontIndex((short)fontIndex);
         ixf = wb.getXfIndex(format);
      }

      // The row's cell list is scanned for a cell in the link's column. If one exists it is kept,
      // and when replace is false its format becomes ixf. If the scan runs off the end (index ==
      // size), or the row has no list, a new BLabel with link.C and the title is added through
      // addLabel, so its text can go to shared strings like any other label.
      ArrayList blank = (ArrayList)cellsByRow.get(new Integer(row));
      if(blank != null) {
         int index = 0,size ;
         size = blank.size();
         for(index = 0; index<size;index++) {
            Blank bb = (Blank)blank.get(index);
             if(bb.D == col) {
               if(!replace) {
                  bb.setIxfe(ixf);
               }
              break;
            }
        }
        if(index == size)
           addLabel(new BLabel(row,col,ixf,link.C,title),wb);
      }else {
         addLabel(new BLabel(row,col,ixf,link.C,title),wb);
      }

       lastModified = System.currentTimeMillis();
       dirty = true;
   }


   /**
    * conver the Label to the LabelSST in each cell loading from Excel file .
    */
   public void converLabel(){
      // Runs over each BLabel that addLabel recorded in stringCells. For each one, it scans the
      // row list keyed by that BLabel's B value and replaces any BLabel cell in the same D column
      // with a LabelSST carrying the same B, D and F values and the stored index. Entries stay in
      // stringCells, so a second call finds LabelSST cells in those places and changes nothing.
      Enumeration items = stringCells.keys();
      while (items.hasMoreElements()) {
         BLabel key = (BLabel)items.nextElement();
         int row = key.B;
         ArrayList value = (ArrayList)cellsByRow.get(new Integer(row));
         for(int i=0;i<value.size();i++){
            Blank blank = (Blank)value.get(i);
            if((blank instanceof BLabel)&&(key.D==blank.D)){
               int index = ((Integer)stringCells.get(key)).intValue();
               value.set(i,new LabelSST(blank.B,blank.D,blank.F,index));
               cellsByRow.put(new Integer(row),value);
            }
          }
       }
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * Add the specified cell into worksheet elements cell records.
    * @param blank a cell instance to be added inot worksheet.
    */
   public void addCell(Blank blank) {
     // Keeps each row list sorted by column D, with one cell per column. findInsertIndex gives the
     // slot: a different column is inserted there, and the same column replaces the old cell. With
     // columns [2, 5, 9], a cell in column 7 gets slot 2, giving [2, 5, 7, 9]. A new cell in
     // column 5 takes the old one's place.
     Integer row = new Integer(blank.B);
     ensureRow(row);
     ArrayList arraylist = (ArrayList) cellsByRow.get(row);
     if (arraylist == null) {
         arraylist = new ArrayList(28);
         arraylist.add(blank);
         cellsByRow.put(row, arraylist);
     } else {
          int index = findInsertIndex(arraylist, blank);
          if(arraylist.size() == index){
             arraylist.add(index, blank);
          }else if(((Blank)arraylist.get(index)).D!=blank.D){
             arraylist.add(index, blank);
          }else{
             arraylist.set(index, blank);
          }
     }
     // dimensions.C is pulled down and dimensions.B pushed up to take in the cell's column D.
     // putRow does the same for rows through dimensions.I and dimensions.Z.
     if (dimensions.C > blank.D) {
         dimensions.C = blank.D;
     }
     if (dimensions.B < blank.D) {
         dimensions.B = blank.D;
     }
     lastModified = System.currentTimeMillis();
     dirty = true;
  }

    /**
     * add the formula into the workbook.
     * @param f          the formula want to be added to the worksheet.
     * @param wb global workbook refer.
     * @return the error information about the formula operation.
     * @throws IOException      report I/O exception
     */
    public StringBuffer addFormula(Formula f, GlobalWorksheet wb)
            throws IOException {
        // Decides between storing the formula and storing its value f.I as a BNumber. A formula
        // with f.J but no f.C goes through replaceSheetRefs and Script.compile; compile's result
        // goes to f.C, and f.Z gets its length or 0. A formula with f.C but no f.J is stored as it
        // is. Any other combination, a null compile result, or a non-zero script.I logs an error
        // and stores the BNumber in the same row and column.
        StringBuffer errInfo=null;
        try {
            boolean noError = false;
            boolean addFormulaAsNumber = false;

            if (f.C == null && f.J != null) {
                Script script = new Script();
                f.J = replaceSheetRefs(f.J,wb.B(),wb.F(),wb.D());
                f.C = script.compile(f.J, f);
                // errInfo collects the script's errors followed by its warnings and is returned to
                // the caller. On the path for a formula that already has f.C, it stays null.
                errInfo = script.getErrors();
                errInfo.append(script.getWarnnings().toString());
                if (f.C==null)
                   f.Z = (short) 0;
                else
                   f.Z = (short) f.C.length;

                if (script.I == 0  && f.C != null)
                    noError = true;
                else{
                    addFormulaAsNumber = true;
                }

            } else if (f.C != null && f.J==null)
                noError = true;
            else{
                addFormulaAsNumber = true;
                errInfo = new StringBuffer("Please Input the formula expression");
            }

            if (noError) {
                wb.I(sheetIndex);
                addCell(f);
            } else if (addFormulaAsNumber) {
                if(JRLog.isError(2))
                   JRLog.error(2, formulaErrorMessage(errInfo, f, null));
                addCell(new BNumber(f.B,f.D,f.F, f.I));
            }

        }catch (Error e){
            if(JRLog.isError(2))
               JRLog.error(2, formulaErrorMessage(errInfo, f, e));
            addCell(new BNumber(f.B, f.D,f.F, f.I));
         }
         return errInfo;
    }

    private String formulaErrorMessage(StringBuffer errInfo, Formula f, Error e){
        // Example: with no sheet name, sheetIndex 0, f.B 3 and f.D 4, the message starts "Parse
        // the formular sheet1r(3)c(4 error", followed by a colon and errInfo when there is one.
        // The fallback name counts sheets from 1 by adding one to sheetIndex.
        String name = "Parse the formular ";
        if (sheetName != null)
            name += sheetName;
        else
            name += "sheet" + (sheetIndex+ 1);
        name += "r(" + f.B + ")c(" + f.D + " error";

        if(errInfo != null)
            name += ":" + errInfo.toString();
        if(e != null)
            name += e.getMessage();
        return name;
    }


    /**
     * Rewrites sheet names inside the formula text into the SheetN form, with N counted from 1. If
     * this sheet's name was quoted, quotedName, quotes included, becomes Sheet plus sheetIndex +
     * 1. If isLocal is set, each name whose flag in isLocalre is true becomes Sheet plus its
     * position + 1. Example: flags {false, true} with names {Sales, Costs} turn Costs!A1 into
     * Sheet2!A1. With neither condition the text comes back unchanged.
     */
    private String replaceSheetRefs(String formula,
                                    String[] sheetNames,
                                    boolean[] isLocalre, boolean isLocal){
        if(isLocal || quoted){
            if(quoted){
                formula = replaceAll(formula,quotedName,"Sheet"+(sheetIndex+1));
            }
            if(isLocal){
                for(int i=0;i<isLocalre.length;i++){
                    if(isLocalre[i]){
                       formula = replaceAll(formula,sheetNames[i],"Sheet"+(i+1));
                    }
                }
            }
        }
        return formula;
    }


    /**
     * Plain text replacement, not a regular expression. A null or empty name on either side leaves
     * the formula unchanged, and the search goes on after each inserted replacement.
     */
    private String replaceAll(String formula, String originalName,  String modifiedName){
        if(originalName == null  || originalName.length()==0) return formula;
        if(modifiedName == null  || modifiedName.length()==0) return formula;

        // Example: replacing A with BB in A+A first gives BB+A. The next search starts at 2, finds
        // the second A and gives BB+BB. The search from 5 finds nothing and ends the loop. Because
        // the search resumes past the inserted text, a replacement that contains the name does not
        // loop.
        int index = formula.indexOf(originalName);
        while(index != -1){
           StringBuffer buff = new StringBuffer();
           buff.append(formula.substring(0, index));
           buff.append(modifiedName);
           buff.append(formula.substring(index + originalName.length()));
           formula = buff.toString();
           index = formula.indexOf(originalName, index + modifiedName.length());
        }

        return formula;
    }

    /**
     * Short array for the sheet's first drawing object, used by addChart and addCombinedChart. It
     * has 53 entries, and entries 2 and 14 hold 192 and 168, the starting values of
     * firstAxisSeriesSize and floorSize.
     */
    short[] firstAxisSeriesNumber = new short[]
                                              {15, -4094, 192, 0, 16, -4088, 8, 0, 2, 0, 1025, 0, 15, -4093, 168, 0, 15, -4092, 40, 0, 1, -4087, 16, 0, 0, 0, 0, 0, 0, 0,
                                              0, 0, 2, -4086, 8, 0, 1024, 0, 5, 0, 15, -4092, 112, 0, 3218, -4086, 8, 0, 1025, 0, 2560, 0, 147};
    /**
     * These two counters mirror entries 2 and 14 of the first drawing's short array.
     * modifyMsoDrawing adds each later drawing's size to both and writes them back, and
     * writeRecords saves them so readFile can restore them.
     */
    int firstAxisSeriesSize = 192;
    int floorSize = 168;

    /**
     * Short array used by addChart and addCombinedChart for each drawing after the first. Its 13
     * entries match the array size readFile allocates for MsoDrawing records found after the first
     * Obj.
     */
    short [] fontIndexData = new short[]
                                       {15,-4092,112,0,3218,-4086,8,0,1026,0,2560,0,147};
    /**
     * Passed unchanged as the byte array of each MsoDrawing that the add methods here build.
     */
    byte[] fontInfoData = new byte[]{0,0,17,-16,0,0,0,0};
    byte[] formatIndexData = new byte[]{0,0,25,-15,16,0,0,0,1,0,0,0,0,0,0,0,1,4,0,0,1,4,0,0};

    /**
     * Adds the records describing the display unit of a value axis.
     */
    int addChartFrame(int index,int scaleUnit) throws IOException{
        // Inserts a fixed run of thirteen records at index and returns the position just past
        // them; callers assign that back to nextIndex. The Text, Begin, Pos, Ai, ObjectLink and
        // End records are wrapped in Unknown6 rather than added directly. Only scaleUnit varies:
        // it is cast to a byte at offset 4 of the Unknown9 data, so only its low eight bits are
        // kept.
        byte []data3 = new byte[]{80,8,0,0,9,9,1,0,80,8,90,8};
        records.add(index++,new Unknown2(data3));

        byte [] data2 = new byte[]{82,8,0,0,13,0,0,0,0,0,0,0};
        records.add(index++,new Unknown3(data2));

        data2 = new byte[]{82,8,0,0,0,0,0,0,0,0,0,0};
        records.add(index++,new Unknown3(data2));

        data2 = new byte[]{82,8,0,0,4,0,0,0,1,0,0,0};
        records.add(index++,new Unknown3(data2));

        byte[] data1 = new byte[]{87,8,0,0,(byte)scaleUnit,0,0,0,0,0,0,0,89,64,1,0};
        records.add(index++,new Unknown9(data1));

        data2 = new byte[]{84,8,0,0,16,0,0,0,0,0,0,0};
        records.add(index++,new Unknown7(data2));

        Text textData = new Text((byte) 0x02, (byte) 0x02, (short) 0x01, (int)0, -0x15, -0x20, 0x00, 0x00, (short) 0xD0, (short) 77, (short) 0x10, (short) 0x0000);
        records.add(index++,new Unknown6(textData));

        Begin begin = new Begin();
        records.add(index++,new Unknown6(begin));

        Pos pos = new Pos((short) 0x02, (short) 0x02, 0, 0, 0, 0);

        records.add(index++,new Unknown6(pos));

        Ai ai = new Ai((byte) 0x00, (byte) 0x01, (short) 0x0000, (short) 0x0000, null);
        records.add(index++,new Unknown6(ai));

        ObjectLink link = new ObjectLink((short) 0x0C, (short) 0x0000, (short) 0x0000);
        records.add(index++,new Unknown6(link));

        records.add(index++,new Unknown6(new End()));

        data2 = new byte[]{85,8,0,0,16,0};
        records.add(index++,new Unknown8(data2));
        return index;
    }

    /**
     * Grows both counters by nodelength and writes them into the first drawing's short array:
     * entries 2 and 14 take the low 16 bits, and entries 3 and 15 take the high bits once a value
     * passes 0xffff. Example: after a first chart, 192 plus 120 gives 312 in entry 2. A total of
     * 65600 stores 64 in entry 2 and 1 in entry 3. msoDrawing must already exist, which the add
     * methods ensure by calling this only when errorCount is not 0.
     */
    public void modifyMsoDrawing(int nodelength){
       firstAxisSeriesSize +=nodelength;
       floorSize +=nodelength;
       // The cast to short keeps the bit pattern, so totals from 32768 to 65535 read back as
       // negative numbers from the array.
       if(firstAxisSeriesSize<=0xffff)
           msoDrawing.I[2] = (short) firstAxisSeriesSize;
       else {
           msoDrawing.I[2] = (short) (firstAxisSeriesSize &  (0xffff));
           msoDrawing.I[3] = (short) (firstAxisSeriesSize >>> 16 & (0xffff));
       }
       if(floorSize<=0xffff)
            msoDrawing.I[14] = (short) floorSize;
       else {
           msoDrawing.I[14] = (short) (floorSize &  (0xffff));
           msoDrawing.I[15] = (short) (floorSize >>> 16 & (0xffff));
       }

       lastModified = System.currentTimeMillis();
       dirty = true;

    }

    /**
     * Inserts one DataFormat1 block for series i at index and returns the position after its End.
     * The Unknown1 value follows chartType: 1 for 10, 257 for 11, 256 for 12 and 0 otherwise, the
     * same choice addChart makes.
     */
    int addSeriesPattern(int index,int i,int chartType,SeriesPattern seriesPattern,GlobalWorksheet wb
           ){
        records.add(index++,new DataFormat1(seriesPattern.D,(short) i, (short) i, (short) 0));

        records.add(index++,new Begin());
        if(chartType==10)
           records.add(index++,new Unknown1((short) 1));
        else if(chartType==11)
           records.add(index++,new Unknown1((short) 257));
        else if(chartType==12)
           records.add(index++,new Unknown1((short) 256));
        else
           records.add(index++,new Unknown1((short) 0));


        // Each part falls back to a fixed record when the pattern lacks it: a default LineFormat
        // without a border, an AreaFormat without an area, and a MarkerFormat without marker info.
        // SerFormat and AttachedLabel are added only for a non-zero C and Z.
        if(seriesPattern!=null){
           LineFormatInfo sb = seriesPattern.getSeriesBorder();
              if(sb != null){
                 records.add(index++,new LineFormat(sb.B,sb.I,sb.Z,sb.C,wb));
              }else{
                 records.add(index++,new LineFormat(0, (short) 0, (short) 0, (short) 1, (short) 79));
              }

           AreaFormatInfo area = seriesPattern.getSeriesArea();
           if (area != null)
                index = addAreaFormat(index, area, wb);
           else
                records.add(index++,new AreaFormat(0, 16777215, (short) 1, (short) 1, (short) 77, (short) 78));

           records.add(index++, new PieFormat((short) 0));
           if(seriesPattern.C != 0)
               records.add(index++, new SerFormat(seriesPattern.C));

           MarkerFormatInfo markerInfo = seriesPattern.getMarkerInfo();
           if(markerInfo != null)
                records.add(index++, new MarkerFormat(markerInfo.I, markerInfo.Z, markerInfo.B,markerInfo.D, markerInfo.C * 20, wb));
           else
                records.add(index++, new MarkerFormat(0, 0, (short) 2, (short) 1, (short) 77, (short) 77, 60));
           if (seriesPattern.Z != 0)
               records.add(index++, new AttachedLabel(seriesPattern.Z));

         }

         records.add(index++,new End());

        return index;

    }

    /**
     * add a picture to this worksheet.
     * @param    wb     the glable worksheet
     * @param path The path of a picture file.
     * @param  imgInfo information about this picture image.
     */
    public void addPicture(GlobalWorksheet wb, String path, ImgInfo imgInfo){
       // Same as the four-argument form, with no hyperlink.
       addPicture(wb, path, imgInfo, null);
   }

    /**
     * add a picture to this worksheet.
     * @param    wb     the glable worksheet
     * @param path The path of a picture file.
     * @param  imgInfo information about this picture image.
     * @param link HyperLink.
     */
    public void addPicture(GlobalWorksheet wb, String path, ImgInfo imgInfo, HLink link){
       // data is the short array used when this picture is the sheet's first drawing, and data1 is
       // the one for later drawings. data2 is the property list handed to PicPath together with
       // the path. wb.I maps imgInfo.D to a value that is placed at data2[1].
       short [] data = new short[]
          {15,-4094,242,0,16,-4088,8,0,2,0,1025,0,15,-4093,218,0,15,-4092,40,0,1,-4087,16,
          0,0,0,0,0,0,0,0,0,2,-4086,8,0,1024,0,5,0,15,-4092,162,0,1202,-4086,8,0,1025,0,2560,0,147};

         short [] data1 = new short[]{15,-4092,152,0,1202,-4086,8,0,1027,0,2560,0,147};
         int bId = wb.I(imgInfo.D);
         short[] data2 = new short[]{16644, (short)bId, 0, -16123, 80, 0, 319, 0, 6,
                   447, 0, 17, 448, 10, 2048, 459, 9525, 0, 462, 0, 0, 511, 0, 8,
                   959, 0, 8};
         // A link sets the last entry of both arrays to 163 and replaces data2 with a longer list
         // whose entry 25 carries link.length. The later writes to entries 7, 16, 17, 19 and 22
         // all fall before the point where the two lists differ, so they land in the same places
         // in both versions.
         if(link != null){
            data[52] = 163;
            data1[12] = 163;
            data2 = new short[]{16644,(short)bId,0,-16123,80,0,319,0,6,447,0,17,448,10,2048,459,9525,0,462,0,0,511,0,8,
              -15486, (short)link.length, 0, 959, 8, 8};
            }
         int lineColor = imgInfo.getBColor();
         // A border colour of -1 means none. Any other colour is turned into a palette index by
         // wb.getColorIndex and written at data2[22].
         if(imgInfo.getBColor()!= -1){
            int index = wb.getColorIndex(lineColor);
            data2[22] = (short)index;
         }

         int lineWeight  = imgInfo.getBWeight();
         if(lineWeight != 0){
            // The weight is scaled by 4 * 3175 and split into low and high 16-bit halves. Example:
            // weight 2 gives 25400, all in the low half. Weight 3 gives 38100, which still fits in
            // 16 bits but is stored in the short as -27436, with a high half of 0.
            data2[16] = (short)((lineWeight*4*3175)&(0xffff));
            data2[17] = (short)(((lineWeight*4*3175)&(0xffff0000))>>16);
         }

         short shadow = imgInfo.getBStyle();
         if( shadow != 0){
            data2[19] = shadow;
         }

         if(imgInfo.B != 0){
            data2[7] = imgInfo.B  ;
         }

         // The sheet's first drawing becomes msoDrawing and seeds firstAxisSeriesSize and
         // floorSize from entries 2 and 14 of its array. A later picture is added as a separate
         // MsoDrawing and then grows the first one's counters by its own length through
         // modifyMsoDrawing.
         if(errorCount == 0){
          msoDrawing = new MsoDrawing(data,fontInfoData, imgInfo.I, new PicPath(data2,path), 3);
          if(link != null)
             msoDrawing.setHLink(link);
          firstAxisSeriesSize = msoDrawing.I[2];
          floorSize= msoDrawing.I[14];
          records.add(nextIndex++,msoDrawing);
         }else{
            MsoDrawing mso= new MsoDrawing(data1,fontInfoData, imgInfo.I, new PicPath(data2,path), 3);
            if(link != null)
               mso.setHLink(link);
            records.add(nextIndex++,mso);

            modifyMsoDrawing(mso.length);
         }
         // errorCount counts drawing objects and decides which array the next drawing starts from.
         // It is raised here, after the first-or-later choice, so the next call sees this picture.
         errorCount++;
         // Each picture is followed by an Obj whose FtCmo carries 8. Pictures also get FtCf and
         // FtPioGrbit parts, which addShapes and the chart methods pass as null.
         records.add(nextIndex++,new Obj(new FtCmo((short)8,(short)1,(short)24593),new FtEnd(),
                   new FtCf((short)0xffff),new FtPioGrbit((short)1)));

   }

    /**
     * Add shapes to this worksheet with the <code> ShapesInfo </code>.
     * @param wb  global workbook
     * @param shapesInfo a  shapesInfo to be added this file.
     */
    public void addShapes(GlobalWorksheet wb, ShapesInfo shapesInfo){

        // The shape type both selects the property layout and is copied into the Obj record at the
        // end. data0 is the first-drawing array, data3 the later-drawing one, and data1 the
        // property list for PicPath.
        int type = shapesInfo.getType();

        short[] data0 = new short[]{15,-4094,192,0,16,-4088,8,0,2,0,1025,0,15,-4093,168,0,
            15,-4092,40,0,1,-4087,16,0,0,0,0,0,0,0,0,0,2,-4086,8,0,1024,0,5,0,15,-4092,112,0,322,-4086,8,0,1025,0,2560,0,147};
       short[] data3 = new short[]{15,-4092,112,0,322,-4086,8,0,1026,0,2560,0,147};
       short[] data1 = new short[]{191, 8, 8, 385, 9, 2048, 386, (short)0x8000, 0, 447, 0, 17, 448, 64, 2048, 459, 9525, 0, 462, 0, 0, 511, 8, 8, 959, 0, 8};
       // Types 2, 3 and 4 change only entry 44 of data0 and entry 4 of data3. Types 1 and 30
       // replace data1 entirely. Type 30's list has three extra entries after the first three, so
       // each later property write for it uses an index 3 higher than for the other types, for
       // example 16 instead of 13 and 22 instead of 19.
       switch(type){
            case 1:
                   data1 = new short[]{191, 8, 8, 324, 4, 0, 383, 0, 1, 447, 0, 17, 448, 64, 2048, 459, 9525, 0, 462, 0, 0,
                         511, 16, 16, 959, 0, 8};
                   break;

            case 2:
                   data0[44] = 0x12; //type
                   data3[4] = 0x12;
                   break;
           case 3:
                   data0[44] = 0x32; //type
                   data3[4] = 0x32;
                   break;
           case 4:
                   data0[44] = 0x132; //type
                   data3[4] = 0x132;
                   break;
         case 30:
                   data0[2] = 0xC6; //length(including header)
                   data0[14] = 0xAE;  //length(not including header)
                   data0[42] = 0x76; //length(including header)
                   data0[52] = 0xA3;
                   data3[2] = 0x76; //length(including header)
                   data3[12] = 0xA3;
                   data0[44] = 0x22; //type
                   data3[4] = 0x22;
                   data1 = new short[]{ 191, 8, 8, 0x147, (short)0x2A30, 0, 385, 9, 2048, 386, (short)0x8000, 0, 447,
                         0, 17, 448, 64, 2048, 459, 9525, 0, 462, 0, 0, 511, 8, 8, 959, 0, 8};
                   break;
         default:
       }//end switch

       ChartLocInfo shapeLoc =  shapesInfo.getShapeLoc();
       // A Z other than -1 is turned into a palette index by wb.getColorIndex and written at entry
       // 13, or at 16 for type 30.
       if(shapesInfo.Z != -1){
         if(type == 30)
            data1[16] = (short)wb.getColorIndex(shapesInfo.Z);
         else
            data1[13] = (short)wb.getColorIndex(shapesInfo.Z);
       }

       // C is applied only for types other than 1. Its palette index goes to entry 4 (7 for type
       // 30), and entry 10 (13 for type 30) is set to 16.
       if(shapesInfo.C != -1 && type != 1)
           if(type == 30){
              data1[7] = (short)wb.getColorIndex(shapesInfo.C);
              data1[13] = 16;
           }else{
              data1[4] = (short)wb.getColorIndex(shapesInfo.C);
              data1[10] = 16;
           }


       // A non-zero B is scaled by 4 * 3175, like the picture border weight, and split into two
       // 16-bit halves at entries 16 and 17, or 19 and 20 for type 30.
       if(shapesInfo.B != 0){
            if(type == 30){
               data1[19] = (short)((int)(shapesInfo.B*4*3175)&(0xffff));
               data1[20] = (short)(((int)(shapesInfo.B*4*3175)&(0xffff0000))>>16);
            }else{
               data1[16] = (short)((int)(shapesInfo.B*4*3175)&(0xffff));
               data1[17] = (short)(((int)(shapesInfo.B*4*3175)&(0xffff0000))>>16);
            }

       }

       // A D other than -1 is written at entry 19 (22 for type 30). When D is -1, entry 22 (25 for
       // type 30) is set to 0 instead.
       if(shapesInfo.D != -1){
          if(type == 30)
             data1[22] = (short)shapesInfo.D;
          else
             data1[19] = (short)shapesInfo.D;

        }else{
            if(type == 30)
               data1[25] = (short)0;
            else
              data1[22] = (short)0;
        }

       // F is used only by type 30. It is multiplied by 10800 and truncated to an int at entry 4.
       if(shapesInfo.F != -1.0){
           if(type == 30)
               data1[4] = (short)((int)(shapesInfo.F*10800));
       }

       // The first drawing becomes msoDrawing and seeds the counters. Later shapes grow those
       // counters by a fixed 126 for type 30 and 120 for other types, rather than by the record's
       // length as addPicture does.
       if(errorCount == 0){
         wb.I();
         msoDrawing= new MsoDrawing(data0,fontInfoData, shapeLoc, new PicPath(data1), 2);
         records.add(nextIndex++,msoDrawing);
         firstAxisSeriesSize = msoDrawing.I[2];
         floorSize= msoDrawing.I[14];

       }else {
            if(type == 30)
               modifyMsoDrawing(126);
            else
               modifyMsoDrawing(120);
            records.add(nextIndex++,new MsoDrawing(data3,fontInfoData, shapeLoc, new PicPath(data1), 2));
       }

       // The Obj carries the shape type and has no FtCf or FtPioGrbit parts. errorCount is raised
       // afterwards so the next drawing uses the later array.
       records.add(nextIndex++,new Obj(new FtCmo((short)type,(short)1,(short)24593),new FtEnd(), null, null));
       errorCount++;
    }

    /**
     * Builds the two-group chart that addChart hands over for type 15: a bar group on the first
     * axes and a line group on a second pair of axes. After the drawing and Obj, the chart's
     * records run from a Bof to an Eof at nextIndex. Each helper returns the next insert position,
     * which is assigned back to nextIndex, so the records stay in the order readElements reads
     * them back.
     */
    private void addCombinedChart(ChartInfo ch, GlobalWorksheet wb,
                                  String sheetname) throws IOException {
        short[] data1 = new short[] {127, 0x104, 0x104, 0xBF, 8, 8, 0x181, 0x4E, 0x800, 0x183,
                77, 0x800, 0x1BF, 16, 17, 0x1C0, 77, 0x800, 0x1FF, 8, 8, 0x23F, 0, 2,
                0x3BF, 0, 8};

        int chartType = 0;

        // chType is cast to Bar_LineInfo. addChart sends only type 15 here, so the series split,
        // mark style, line style and second-axis labels all come from that class.
        Bar_LineInfo chType = (Bar_LineInfo)ch.getChartTypeInfo();
        ChartLocInfo shapeLoc = ch.getChartLocInfo();
        ChartAreaInfo area = ch.getChartAreaInfo();
        ChartPaperInfo paper = ch.getPaperInfo();

        if(chType != null)
            chartType = chType.getChartType();


        // The first drawing on the sheet becomes msoDrawing, built from firstAxisSeriesNumber.
        // Later charts use fontIndexData and grow the first drawing's counters by a fixed 120.
        if(errorCount == 0){
            wb.I();
            msoDrawing = new MsoDrawing(firstAxisSeriesNumber,fontInfoData,shapeLoc,
                                        new PicPath(data1),1);
            records.add(nextIndex++,msoDrawing);

        }else{
           records.add(nextIndex++,new MsoDrawing(fontIndexData,fontInfoData,shapeLoc,
                                                  new PicPath(data1),1));
           modifyMsoDrawing(120);

        }

       records.add(nextIndex++,new Obj(new FtCmo((short)5,(short)1,(short)24593),new FtEnd(),null, null));
       // This Bof opens the chart's own record stream, which the Eof at the end of the method
       // closes. readFile hands the records after an Obj whose I.I is 5 to readElements, which
       // stops at that Eof.
       records.add(nextIndex++,new Bof((short)32,(short)6319,16585));

       // The chart stream gets its own Header, Footer, centering and Setup records, separate from
       // the sheet's field records.
       records.add(nextIndex++,new Header(""));
       records.add(nextIndex++,new Footer(""));
       records.add(nextIndex++,new Hcenter());
       records.add(nextIndex++,new Vcenter());
       records.add(nextIndex++,new Setup((short)0,(short)18,(short)1,(short)1,(short)1,(short)4,(short)0,(short)2264,0.5,0.5,(short)15));
       records.add(nextIndex++,new Unknown((short)3));

       int[] fontIndexarr = new int[2];
       BFont defaultFont = new BFont();
       // elementCount is set to the slot after Unknown(3), so addFontRecord inserts the two Fbi
       // records there. nextIndex is advanced once per call to stay past them. The returned font
       // indices feed the two DefaultText blocks below.
       elementCount = nextIndex;
       for(short i=0;i<2;i++){
          fontIndexarr[i] = addFontRecord(defaultFont,wb,i);
          nextIndex++;
       }
       records.add(nextIndex++, new Protect());
       records.add(nextIndex++, new Units());

       // Chart takes ch.x, ch.y, ch.I and ch.Z. The Begin after it opens the block that the End
       // just before Dimensions closes, and everything in between belongs to the chart.
       records.add(nextIndex++, new Chart(ch.x, ch.y, ch.I, ch.Z));

       records.add(nextIndex++, new Begin());
       records.add(nextIndex++, new Scl((short) 1, (short) 1));
       records.add(nextIndex++, new PlotGrowth(35661, 55120));

       // The chart area frame comes first inside the Chart block. addChartArea returns the
       // position after its End, which becomes the next insert position.
       nextIndex = addChartArea(nextIndex, area,wb);

       // Series numbered below getFirstAxisSeriesNumber get SertoCrt 0 and the rest get 1. The two
       // ChartFormat records added later carry 0 and 1 as their second value.
       int seriesSize = chType.getSeriesSize();
       int fartAxisSersNum = chType.getFirstAxisSeriesNumber();

       short catNum = (short)ch.getCategorySize();
       for(int i=0;i<seriesSize;i++){
            SeriesInfo series = chType.getSeries(i);
            // The first series gets 3 as the first Series value and the others get 1. When the
            // chart reports no category count, catNum is taken from the first series' point count
            // and kept for the rest.
            int bili = 1;
            if(i==0) bili = 3;
            if(catNum<=0) catNum = (short)series.getNum();
            records.add(nextIndex++,new Series((short)bili,(short)1,(short)series.getNum(),
                                               catNum,(short)1,(short)0));

            records.add(nextIndex++,new Begin());
            if(series.getName() == null)
               records.add(nextIndex++,new Ai((byte)0,(byte)1,(short)0,(short)0,null));
            else
               records.add(nextIndex++,new Ai((byte)0,(byte)2,(short)0,(short)0,
                                              series.getName()));

           if (series.getText() != null)
                records.add(nextIndex++,new SeriesText((short)0,series.getText()));

           // A series without inline values refers to its cells through getValueRef. A series with
           // values gets an empty value Ai, and its numbers are written as BNumber cells after
           // SiIndex 1 at the end of the chart stream.
           if(series.getValues() == null){
               records.add(nextIndex++,new Ai((byte) 1, (byte) 2, (short) 0,
                                            (short) 0, series.getValueRef()));
               if(chType.getCatNameRef() != null)
                  records.add(nextIndex++,new Ai((byte) 2, (byte) 2, (short) 0,
                                                 (short) 0, chType.getCatNameRef()));
               else
                  records.add(nextIndex++,new Ai((byte) 2, (byte) 1, (short) 0,
                                                 (short) 0, null));
               records.add(nextIndex++,new Ai((byte)3,(byte)1,(short)0,(short)0,null));

           }else{
               records.add(nextIndex++,new Ai((byte)1,(byte)1,(short)0,(short)0,null));

               int flag = 0;
               // For inline values without a category reference, the category Ai's second value is
               // 1 for the first series and 0 for the rest.
               if(i==0) flag = 1;
               if(chType.getCatNameRef() != null)
                  records.add(nextIndex++,new Ai((byte)2,(byte)2,(short)0,(short)0,chType.getCatNameRef()));
               else
                  records.add(nextIndex++, new Ai((byte) 2, (byte)flag, (short) 0, (short) 0, null));

               records.add(nextIndex++,new Ai((byte)3,(byte)1,(short)0,(short)0,null));

           }

           // Each SeriesPattern adds its own DataFormat1 block. Without patterns, a minimal block
           // with Unknown1 0 is written.
           SeriesPattern[] seriesPattern = series.getSeriesPatterns();
           if(seriesPattern != null){
              for(int h=0;h<seriesPattern.length;h++)
                 nextIndex = addSeriesPattern(nextIndex, i, chartType, seriesPattern[h], wb);
           }else{
               records.add(nextIndex++,new DataFormat1((short)-1,(short)i,(short)i,(short)0));
               records.add(nextIndex++,new Begin());
               records.add(nextIndex++,new Unknown1((short)0));
               records.add(nextIndex++,new End());
           }//end else
           if( i < fartAxisSersNum)
                records.add(nextIndex++,new SertoCrt((short)0));
           else
              records.add(nextIndex++,new SertoCrt((short)1));

           records.add(nextIndex++,new End());

      }//end for


       records.add(nextIndex++,new ShtProps((short)11,(short)0));
       // Two DefaultText blocks follow, numbered 2 and 3. Each points through Fontx at one of the
       // Fbi fonts added earlier.
       for(int i=0;i<2;i++){
           records.add(nextIndex++,new DefaultText((short)(2+i)));
           records.add(nextIndex++,new Text((byte)0x02,(byte)0x02,(short)0x001,(int)0x000,(int)-0x0A1,(int)0x03F,(int)0x000,(int)0x000,(short)0xB1,(short)77,(short)0x2080,(short)0x0000));
           records.add(nextIndex++,new Begin());
           records.add(nextIndex++,new Pos((short)0x02,(short)0x02,(int)0x000,(int)0x000,(int)0,(int)0));
           records.add(nextIndex++,new Fontx((short)fontIndexarr[i]));
           records.add(nextIndex++,new Ai((byte)0x00,(byte)0x01,(short)0,(short)0x00,null));
           records.add(nextIndex++,new End());
       }

       // AxesUsed gets 2, matching the two AxisParent records this method adds: 0 here and 1 after
       // the bar group.
       records.add(nextIndex++,new AxesUsed((short)2));

       records.add(nextIndex++,new AxisParent((short)0,1069,1084,1853,2263));

       records.add(nextIndex++,new Begin());
       records.add(nextIndex++,new Pos((short)2,(short)2,603,1084,2793,2263));

       records.add(nextIndex++,new Axis((short)0));
       records.add(nextIndex++,new Begin());

       AxisInfo xAxis = paper.getXAxis();
       LineFormatInfo barXgrid = paper.getGridX();
       AreaFormatInfo wall = paper.getWall();

       // Category axis: CaterRange takes xAxis.C, and a Tick and Fontx follow when label font info
       // exists. addTailRecords inserts its fixed records ahead of the Fontx. Without an xAxis
       // only those fixed records are added.
       if(xAxis != null){
           records.add(nextIndex++,new CaterRange((short)1,xAxis.C,(short)1,(short)1));
           records.add(nextIndex++,new Axcext((short)0,(short)0,(short)1,(short)0,(short)1,(short)0,(short)0,(short)0,(short)239));

           FontInfo fontInfo = xAxis.getLabelInfo();
           LineFormatInfo lineInfo = xAxis.getAxisLine();

           if(ch.getXIfmt() != -1)
              records.add(nextIndex++,new Ifmt((short)ch.getXIfmt()));

           if(fontInfo != null){
               int bilidmi = fontInfo.getColor();
               int bilifmi = wb.getColorIndex(bilidmi);

               byte chong = xAxis.B?(((chartType==5)?(byte)1:(byte)3)):(byte)0;
               records.add(nextIndex++,new Tick(xAxis.Z,(byte)0,chong,(byte)1,bilidmi,(short)0,(short)bilifmi,fontInfo.D));

               BFont font = new BFont(fontInfo.I,fontInfo.Z,(short)bilifmi,fontInfo.C,fontInfo.B,fontInfo.F,(byte)0,(short)0,fontInfo.A);
               int fontIndex = fontIndexOf(font,wb);
               nextIndex = addTailRecords(nextIndex);

               records.add(nextIndex++,new Fontx((short)fontIndex));

           }else{
               nextIndex = addTailRecords(nextIndex);
           }

           if(lineInfo != null){
               records.add(nextIndex++,new AxisLineFormat((short)0));

               records.add(nextIndex++,new LineFormat(lineInfo.B,lineInfo.I,lineInfo.Z,lineInfo.C,wb));
           }

       }else{
           nextIndex = addTailRecords(nextIndex);
       }


       if(barXgrid != null){
           records.add(nextIndex++,new AxisLineFormat((short)1));
           records.add(nextIndex++,new LineFormat(barXgrid.B,barXgrid.I,barXgrid.Z,barXgrid.C,wb));
       }

       // With chType.S set, a wall format follows the X axis, and paper is cast to
       // ChartPaper3DInfo for the floor and the third axis later. Otherwise a fixed Unknown4 is
       // added instead of the wall.
       if(chType.S){
           records.add(nextIndex++,new AxisLineFormat((short)3));
           records.add(nextIndex++,new LineFormat(0,(short)0,(short)-1,(short)8,(short)77));

           if(wall != null)
              nextIndex = addAreaFormat(nextIndex, wall,wb);
           else
              records.add(nextIndex++, new AreaFormat(0xffffff, 0, (short) 0x01, (short) 1, wb));

       }else{
           byte[] data3 = new byte[]{(byte)0x53,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x04,(byte)0x00};
           records.add(nextIndex++,new Unknown4(data3));
       }
       records.add(nextIndex++,new End());

       YAxisInfo yAxis = paper.getYAxis();
       LineFormatInfo
            barYgrid = paper.getGridY();

       records.add(nextIndex++,new Axis((short)1));
       records.add(nextIndex++,new Begin());

       // The value axis takes addChartFrame's records when a Y scale unit is set, and a ValueRange
       // from yAxis otherwise. When neither exists, it gets a zeroed ValueRange plus an
       // AxisLineFormat and a black LineFormat.
       if(ch.getYScaleUnit() != -1)
           nextIndex = addChartFrame(nextIndex,ch.getYScaleUnit());
       else if(yAxis != null)
           records.add(nextIndex++,new ValueRange(yAxis.F,yAxis.D,yAxis.J,0,yAxis.S,yAxis.A));
       else{
           records.add(nextIndex++,new ValueRange(0.0,0.0,0.0,0.0,0.0,(short)0x1F));
           records.add(nextIndex++,new AxisLineFormat((short)0));
           records.add(nextIndex++,new LineFormat(Color.BLACK.getRGB(),(short)5,(short)-1,(short)8,wb));
       }

       if(ch.getYIfmt() != -1)
           records.add(nextIndex++,new Ifmt((short)ch.getYIfmt()));

       if(yAxis != null){
           FontInfo fontInfo = yAxis.getLabelInfo();
           if(fontInfo != null){
               int bilidmi = fontInfo.getColor();
               int bilifmi = wb.getColorIndex(bilidmi);

               byte chong = yAxis.B?(((chartType==6)?(byte)3:(byte)1)):(byte)0;
               records.add(nextIndex++,new Tick(yAxis.Z,(byte)0,chong,(byte)1,bilidmi,(short)0,(short)bilifmi,fontInfo.D));

               BFont font = new BFont(fontInfo.I,fontInfo.Z,(short)bilifmi,fontInfo.C,fontInfo.B,fontInfo.F,(byte)0,(short)0,fontInfo.A);
               int fontIndex = fontIndexOf(font,wb);
               records.add(nextIndex++,new Fontx((short)fontIndex));
           }
           LineFormatInfo lineInfo = yAxis.getAxisLine();
           if(lineInfo != null){
               records.add(nextIndex++,new AxisLineFormat((short)0));
               records.add(nextIndex++,new LineFormat(lineInfo.B,lineInfo.I,lineInfo.Z,lineInfo.C,wb));
           }
       }

       if(barYgrid != null){
           records.add(nextIndex++,new AxisLineFormat((short)1));
           records.add(nextIndex++,new LineFormat(barYgrid.B,barYgrid.I,barYgrid.Z,barYgrid.C,wb));
       }

       if(chType.S){
           records.add(nextIndex++,new AxisLineFormat((short)3));
           records.add(nextIndex++,new LineFormat((int)0,(short)5,(short)-1,(short)8,(short)77));
           AreaFormatInfo floor = ((ChartPaper3DInfo)paper).getFloor();

           if(floor != null)
              nextIndex = addAreaFormat(nextIndex, floor,wb);
           else
              records.add(nextIndex++,new AreaFormat(0xffffff, 0, (short) 0x01, (short) 1, wb));
       }
       records.add(nextIndex++,new End());

       // 3D combined charts add a third Axis, numbered 2. Its CaterRange uses zAxis.C, or 1 when
       // there is no zAxis.
       if(chType.S){
           AxisInfo zAxis = ((ChartPaper3DInfo)paper).getZAxis();
           LineFormatInfo zgrid =((ChartPaper3DInfo)paper).getGridZ();

           records.add(nextIndex++,new Axis((short)2));
           records.add(nextIndex++,new Begin());

           records.add(nextIndex++,new CaterRange((short)0,(zAxis==null)?(short)1:zAxis.C,(short)1,(short)0));

           if(ch.getZIfmt() != -1)
                records.add(nextIndex++,new Ifmt((short)ch.getZIfmt()));

           if(zAxis != null){
               FontInfo fontInfo = zAxis.getLabelInfo();
               LineFormatInfo lineInfo = zAxis.getAxisLine();
               if(fontInfo != null){
                   int bilidmi = fontInfo.getColor();
                   int bilifmi = wb.getColorIndex(bilidmi);

                   byte chong = zAxis.B?(byte)3:(byte)0;
                   records.add(nextIndex++,new Tick(zAxis.Z,(byte)0,chong,(byte)1,bilidmi,(short)0,(short)bilifmi,fontInfo.D));

                   BFont font = new BFont(fontInfo.I,fontInfo.Z,(short)bilifmi,fontInfo.C,fontInfo.B,fontInfo.F,(byte)0,(short)0,fontInfo.A);
                   int fontIndex = fontIndexOf(font,wb);
                   records.add(nextIndex++,new Fontx((short)fontIndex));

               }
               if(lineInfo != null){
                   records.add(nextIndex++,new AxisLineFormat((short)0));
                   records.add(nextIndex++,new LineFormat(lineInfo.B,lineInfo.I,lineInfo.Z,lineInfo.C,wb));
               }
           }

           if(zgrid != null){
               records.add(nextIndex++,new AxisLineFormat((short)1));
               records.add(nextIndex++,new LineFormat(zgrid.B,zgrid.I,zgrid.Z,zgrid.C,wb));
           }

           records.add(nextIndex++,new End());
       }

        // Optional axis titles in ch.B, ch.D and ch.F become Text blocks through addChartLabel,
        // with ObjectLink types 3, 2 and 7.
        if(ch.B != null)
            nextIndex = addChartLabel(ch.B,nextIndex,(short)3,wb);

        if(ch.D != null)
            nextIndex = addChartLabel(ch.D,nextIndex,(short)2,wb);

        if(ch.F != null)
            nextIndex = addChartLabel(ch.F,nextIndex,(short)7,wb);

       if(paper != null){
           // The PlotArea record is followed by the frame built from paper's plot area through
           // addChartArea.
           records.add(nextIndex++,new PlotArea());
           ChartAreaInfo areaInfo = paper.getPaperArea();

           nextIndex = addChartArea(nextIndex,areaInfo,wb);
       }

       // First chart group: ChartFormat with ch.C and 0, a Bar with chType's spacing and style, an
       // optional Chart3D, the legend, and a DataFormat1 block with the group's default formats.
       records.add(nextIndex++,new ChartFormat(ch.C,(short)0));
       records.add(nextIndex++,new Begin());

       records.add(nextIndex++,new Bar(chType.getSpbBars(),chType.getSpbCats(),
                                    chType.getStyle()));

       if(chType.S && chartType != 7){
          Info3D info3D = chType.getInfo3D();
          records.add(nextIndex++,new Chart3D(info3D.I,info3D.Z,info3D.C,info3D.B,
                                              info3D.D,info3D.F,info3D.J));
       }

       LegendInfo lend = ch.getLegendInfo();

       // The legend block holds its Pos, then a Text with its font or a fixed Text without one,
       // then an Ai. It ends with an optional frame from getLegendArea before the closing End.
       if(lend != null){
           records.add(nextIndex++,new Legend(lend.x,lend.y,lend.I,lend.Z,lend.C,lend.B));
           records.add(nextIndex++,new Begin());

           if(lend.C != 0x07)
               records.add(nextIndex++,new Pos((short)0x05,(short)0x02,lend.x,lend.y,0,0));
           else
               records.add(nextIndex++,new Pos((short)0x05,(short)0x01,lend.x,lend.y,lend.I,lend.Z));

           FontInfo fontInfo = lend.getFontInfo();
           if(fontInfo != null){
               int bilidmi = fontInfo.getColor();
               short bilifmi = (short)wb.getColorIndex(bilidmi);

               BFont font = new BFont(fontInfo.I,fontInfo.Z,bilifmi,fontInfo.C,fontInfo.B,fontInfo.F,(byte)0,(short)0,fontInfo.A);
               int fontIndex = fontIndexOf(font,wb);

               records.add(nextIndex++,new Text(fontInfo.J,fontInfo.S,(short)0x001,bilidmi,(int)-0x036,(int)-0x061,(int)0x000,(int)0x000,(short)0xB0,bilifmi,(short)0x000,fontInfo.D));
               records.add(nextIndex++,new Begin());
               records.add(nextIndex++,new Pos((short)0x02,(short)0x02,(int)0x000,(int)0x000,(int)0,(int)0));
               records.add(nextIndex++,new Fontx((short)fontIndex));

           }else{
               records.add(nextIndex++,new Text((byte)0x02,(byte)0x02,(short)0x001,(int)0x000,(int)-0x036,(int)-0x061,(int)0x000,(int)0x000,(short)0xB1,(short)77,(short)0x0000,(short)0x0000));
               records.add(nextIndex++,new Begin());
               records.add(nextIndex++,new Pos((short)0x02,(short)0x02,(int)0x000,(int)0x000,(int)0,(int)0));

           }

           records.add(nextIndex++,new Ai((byte)0x00,(byte)0x01,(short)0x0000,(short)0x0000,null));
           records.add(nextIndex++,new End());

           if(lend.getLegendArea() != null)
               nextIndex = addChartArea(nextIndex,lend.getLegendArea(),wb);

           records.add(nextIndex++,new End());
       }

       // The DataFormat1 built with (0, 0, -3, 0) is followed by the group's default line, area,
       // pie, series and marker formats. AttachedLabel takes getDataLabel.
       records.add(nextIndex++,new DataFormat1((short)0,(short)0,(short)-3,(short)0));
       records.add(nextIndex++,new Begin());
       records.add(nextIndex++,new Unknown1((short)0));

       records.add(nextIndex++,new LineFormat(0,(short)0,(short)-1,(short)9,(short)77));

       records.add(nextIndex++,new AreaFormat(0xffffff, 0, (short) 0x01, (short) 1, (short) 78, (short) 77));

       records.add(nextIndex++,new PieFormat((short)0));

       SerFormat format = new SerFormat();
       if(chType.hasShadow())
           format.setShadow(true);
       records.add(nextIndex++,format);

       records.add(nextIndex++,new MarkerFormat(0,0,chType.getMarkStyle(),(short)1,(short)77,(short)77,60));
       if(chType != null)
           records.add(nextIndex++,new AttachedLabel(chType.getDataLabel()));

       // The first End closes the DataFormat1 block and the second closes the bar ChartFormat
       // group. The End after the Unknown4 closes the AxisParent opened before the axes.
       records.add(nextIndex++,new End());

       records.add(nextIndex++,new End());

       byte[] data3 = new byte[]{(byte)0x53,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};
       records.add(nextIndex++,new Unknown4(data3));
       records.add(nextIndex++,new End());

       // Second axis group: a fixed category axis built from constant records, and a value axis
       // from getY2Axis, for which paper is cast to ChartPaper2DInfo.
       records.add(nextIndex++,new AxisParent((short)1,724,1585,1578,1159));

       records.add(nextIndex++,new Begin());
       records.add(nextIndex++,new Pos((short)0x02,(short)0x02,(int)0,(int)0,(int)0,(int)0));


       records.add(nextIndex++,new Axis((short)0));
       records.add(nextIndex++,new Begin());

       records.add(nextIndex++,new CaterRange((short)1,(short)1,(short)1,(short)3));
       records.add(nextIndex++,new Axcext((short)0,(short)0,(short)1,(short)0,(short)1,(short)0,(short)0,(short)0,(short)111));

       byte[] data2 = new byte[]{0x52,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x01,(byte)0x00,(byte)0x00,(byte)0x00};
       records.add(nextIndex++,new Unknown3(data2));
       data2[4] = 0x04;
       data2[8] = 0x00;
       records.add(nextIndex++,new Unknown3(data2));
       byte[] data5 = new byte[]{0x56,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x64,(byte)0x00,(byte)0x02,(byte)0x00,(byte)0x78,(byte)0xBF};
       records.add(nextIndex++,new Unknown5(data5));

       records.add(nextIndex++,new AxisLineFormat((short)0));
       records.add(nextIndex++,new LineFormat(0,(short)5,(short)-1,(short)8,(short)77));

       byte[] data5_ = new byte[]{0x53,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x04,(byte)0x00};
       records.add(nextIndex++,new Unknown4(data5_));

       records.add(nextIndex++,new End());

       YAxisInfo ZXaxis = ((ChartPaper2DInfo)paper).getY2Axis();
       records.add(nextIndex++,new Axis((short)1));
       records.add(nextIndex++,new Begin());

       // Without a Y2 axis, the value axis gets a zeroed ValueRange plus an AxisLineFormat and a
       // black LineFormat.
       if(ZXaxis != null){
          records.add(nextIndex++,new ValueRange(ZXaxis.F,ZXaxis.D,ZXaxis.J,(double)0,(double)0,ZXaxis.A));
       }else{
          records.add(nextIndex++,new ValueRange(0.0,0.0,0.0,0.0,0.0,(short)0x1F));
          records.add(nextIndex++,new AxisLineFormat((short)0));
          records.add(nextIndex++,new LineFormat(Color.BLACK.getRGB(),(short)5,(short)-1,(short)8,wb));
       }

       // A Y2 scale unit adds addChartFrame's records after the ValueRange here, while for the
       // first value axis it takes the ValueRange's place.
       if(ch.getY2ScaleUnit() != -1)
           nextIndex = addChartFrame(nextIndex,ch.getY2ScaleUnit());

       if(ch.getY2Ifmt() != -1)
           records.add(nextIndex++,new Ifmt((short)ch.getY2Ifmt()));

       if(ZXaxis != null){
           FontInfo fontInfo = ZXaxis.getLabelInfo();
           if(fontInfo != null){
               int bilidmi = fontInfo.getColor();
               int bilifmi = wb.getColorIndex(bilidmi);

               byte chong = ZXaxis.B?(byte)3:(byte)0;
               records.add(nextIndex++,new Tick(ZXaxis.Z,(byte)0,chong,(byte)1,bilidmi,(short)0,(short)bilifmi,fontInfo.D));
               BFont font = new BFont(fontInfo.I,fontInfo.Z,(short)bilifmi,fontInfo.C,fontInfo.B,fontInfo.F,(byte)0,(short)0,fontInfo.A);
               int fontIndex = fontIndexOf(font,wb);

               records.add(nextIndex++,new Fontx((short)fontIndex));

           }

           LineFormatInfo lineInfo = ZXaxis.getAxisLine();
           if(lineInfo != null){
               records.add(nextIndex++,new AxisLineFormat((short)0));
               records.add(nextIndex++,new LineFormat(lineInfo.B,lineInfo.I,lineInfo.Z,lineInfo.C,wb));
           }

       }
       records.add(nextIndex++,new End());

       // Titles for the second axes come from chType.I and chType.Z, with ObjectLink types 3 and
       // 2.
       if(chType.I != null)
           nextIndex = addChartLabel(chType.I,nextIndex,(short)3,wb);

       if(chType.Z != null)
           nextIndex = addChartLabel(chType.Z,nextIndex,(short)2,wb);

       // ChartFormat with 1 as its second value starts the second group; its chart record is a
       // Line built from getLineStyle.
       records.add(nextIndex++,new ChartFormat((short)0,(short)1));

       records.add(nextIndex++,new Begin());

       records.add(nextIndex++,new Line(chType.getLineStyle()));
       records.add(nextIndex++,new DataFormat1((short)0,(short)0,(short)-3,(short)0));
       records.add(nextIndex++,new Begin());
       records.add(nextIndex++,new Unknown1((short)0));
       records.add(nextIndex++,new LineFormat(0,(short)0,(short)2,(short)9,(short)77));
       records.add(nextIndex++,new AreaFormat(0xffffff, 0, (short) 0x01, (short) 1, (short) 78, (short) 77));
       records.add(nextIndex++,new PieFormat((short)0));
       records.add(nextIndex++,new MarkerFormat(0,0,chType.getMarkStyle(),(short)1,(short)77,(short)77,60));
       records.add(nextIndex++,new End());

       records.add(nextIndex++,new End());
       byte[] data4 = new byte[]{(byte)0x53,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};
       records.add(nextIndex++,new Unknown4(data4));
       records.add(nextIndex++,new End());

       ChartLabelInfo title = ch.getChartTitle();
       // The chart title is added after the second group, with ObjectLink type 1.
       if(title != null)
           nextIndex = addChartLabel(title,nextIndex,(short)1,wb);

       // addPercentFormat inserts at nextIndex by itself. First-axis series are numbered from 0,
       // and second-axis series continue from getFirstAxisSeriesSize. With 2 and 3 series, percent
       // labels are added for 0 and 1, then for 2, 3 and 4.
       if(ch.isPercentFormatForFirstAxisData()){
           for(int i=0;i<ch.getFirstAxisSeriesSize();i++)
               addPercentFormat(i,wb);
       }

       if(ch.isPercentFormatForSecondAxisData()){
           int startIndex = ch.getFirstAxisSeriesSize();
           for(int i=0;i<ch.getSecondSeriesSize();i++){
               addPercentFormat(startIndex,wb);
               startIndex++;
           }
       }

       if ((chartType == 15) || (chartType == 16) || (chartType == 17)) {
           byte[] data6 = new byte[] {0x53, 0x08, 0x00, 0x00, 0x04, 0x00};
           records.add(nextIndex++, new Unknown4(data6));
       }
       records.add(nextIndex++,new End());

       // Dimensions is built from the series count and the first series' point count, each less
       // one, ahead of the category and value cells of the chart.
       records.add(nextIndex++,new Dimensions(0,chType.getSeriesSize()-1,(short)0,(short)(chType.getSeries(0).getNum()-1)));
       records.add(nextIndex++,new SiIndex((short)2));

       // Category names follow SiIndex 2 as BLabel cells: category j in the row and series i in
       // the column. Here they are written for series 0 and 1.
       if((chType.E != null) && (chartType != 7)){
           for(int i=0;i<2;i++){
               SeriesInfo series = chType.getSeries(i);
               for(int j=0;j<series.getNum();j++)
                   records.add(nextIndex++,new BLabel(j,i,0,chType.getCatName()[j],sheetname));
           }
       }

       if(chartType == 7){
           if(chType.getStyle()==0){
               for(int i=0;i<seriesSize;i++){
                   double[] xnums = ((Series2VInfo)chType.getSeries(i)).getValues();
                   if(xnums != null){
                       for(int j=0;j<xnums.length;j++)
                           records.add(nextIndex++,new BNumber(j,i,0,xnums[j]));
                   }
               }

               records.add(nextIndex++,new SiIndex((short)1));
               for(int i=0;i<seriesSize;i++){
                   double[] ynums = ((Series2VInfo)chType.getSeries(i)).getValues1();
                   if(ynums != null){
                       for(int j=0;j<ynums.length;j++)
                           records.add(nextIndex++,new BNumber(j,i,0,ynums[j]));
                   }
               }

               records.add(nextIndex++,new SiIndex((short)3));
           }else{
               for(int i=0;i<seriesSize;i++){
                   double[] xnums = ((Series3VInfo)chType.getSeries(i)).getValues();
                   if(xnums != null){
                       for(int j=0;j<xnums.length;j++)
                           records.add(nextIndex++,new BNumber(j,i,0,xnums[j]));
                   }
               }

               records.add(nextIndex++,new SiIndex((short)1));
               for(int i=0;i<seriesSize;i++){
                   double[] ynums = ((Series3VInfo)chType.getSeries(i)).getValues1();
                   if(ynums != null){
                       for(int j=0;j<ynums.length;j++)
                           records.add(nextIndex++,new BNumber(j,i,0,ynums[j]));
                   }
               }

               records.add(nextIndex++,new SiIndex((short)3));
               for(int i=0;i<seriesSize;i++){
                   double[] znums = ((Series3VInfo)chType.getSeries(i)).getValues2();
                   if(znums != null){
                       for(int j=0;j<znums.length;j++)
                           records.add(nextIndex++,new BNumber(j,i,0,znums[j]));
                   }
               }
           }
       }else{
           // Inline values follow SiIndex 1 as BNumber cells, with the point number in the row and
           // the series number in the column. SiIndex 3 follows them.
           records.add(nextIndex++,new SiIndex((short)1));
           for(int i=0;i<seriesSize;i++){
               SeriesInfo series = chType.getSeries(i);
               double[] nums = series.getValues();
               if(nums != null){
                   for(int j=0;j<series.getNum();j++)
                       records.add(nextIndex++,new BNumber(j,i,0,nums[j]));
               }
           }

           records.add(nextIndex++,new SiIndex((short)3));
       }

       records.add(nextIndex++,new Eof());

       // The chart counts as one drawing object, so the next drawing uses the later array and
       // grows msoDrawing's counters.
       errorCount++;

       lastModified = System.currentTimeMillis();
       dirty = true;

  }

    /**
     * Adds a percent number format to the data labels of the given series.
     */
    private void addPercentFormat(int index,GlobalWorksheet wb)throws IOException{
             // Inserts a Text block whose Ai carries the workbook's format index for #,###.00% and
             // whose ObjectLink names the series by index. It uses and advances the nextIndex
             // field directly instead of taking and returning a position, so callers run it while
             // nextIndex points inside the chart stream, before its closing End.
             records.add(nextIndex++, new Text((byte) 0x02, (byte) 0x02, (short) 0x01, (int) 0,
                                               -0x29, -0x4B, 0x00, 0x00, (short) 0x95, (short) 77, (short) 0x1D00, (short) 0x0000));
             records.add(nextIndex++, new Begin());
             records.add(nextIndex++, new Pos((short) 0x02, (short) 0x02, 0, 0, 0, 0));

             short formatIndex = wb.getFormatIndex("#,###.00%","UTF-8");
             records.add(nextIndex++, new Ai((byte) 0x00, (byte) 0x01, (short) 0x01,
                                   formatIndex, null));

             int tempColor = 0xFFFF;
             records.add(nextIndex++, new ObjectLink((short)4, (short)index, (short)-1));
             records.add(nextIndex++, new End());
    }

    /**
     * add the specified graph into this worksheet.
     * @param ch        the graph must be specified.
     * @param wb  the global work book
     * @param sheetname for name
     * @throws IOException      report I/O exception
     */
   public void addChart(ChartInfo ch, GlobalWorksheet wb, String sheetname) throws IOException {
      ch.I();
      ChartTypeInfo chType = ch.getChartTypeInfo();
      // Type 15 goes to addCombinedChart, and this method builds every other type. Types 16 and 17
      // get two chart groups on two axis groups, in a layout close to that method's.
      if(ch.getChartTypeInfo().getChartType()==15){
          addCombinedChart(ch,wb,sheetname);
          return;
      }
      short[] data1 = new short[]{127, 0x104, 0x104, 0xBF, 8, 8, 0x181, 0x4E, 0x800, 0x183, 0x4D, 0x800, 0x1BF, 16, 17, 0x1C0, 0x4D, 0x800, 0x1FF, 8, 8, 0x23F, 0, 2, 0x3BF, 0, 8};
      int chartType = 0;

      ChartLocInfo shapeLoc = ch.getChartLocInfo();
      ChartAreaInfo area = ch.getChartAreaInfo();
      ChartPaperInfo paper = ch.getPaperInfo();

      if(chType != null)
         chartType = chType.getChartType();

      // The first drawing on the sheet becomes msoDrawing, built from firstAxisSeriesNumber. Later
      // charts use fontIndexData and grow the first drawing's counters by a fixed 120.
      if(errorCount == 0){
         wb.I();
         msoDrawing = new MsoDrawing(firstAxisSeriesNumber,fontInfoData,shapeLoc,
                                              new PicPath(data1),1);
         records.add(nextIndex++,msoDrawing);
      }else{
         records.add(nextIndex++,new MsoDrawing(fontIndexData,fontInfoData,shapeLoc,
                                                new PicPath(data1),1));
         modifyMsoDrawing(120);

      }

      records.add(nextIndex++,new Obj(new FtCmo((short)5,(short)1,(short)24593),new FtEnd(),null,null));
      records.add(nextIndex++,new Bof((short)32,(short)6319,16585));


      records.add(nextIndex++,new Header(""));
      records.add(nextIndex++,new Footer(""));
      records.add(nextIndex++,new Hcenter());
      records.add(nextIndex++,new Vcenter());
      records.add(nextIndex++,new Setup((short)0,(short)18,(short)1,(short)1,(short)1,(short)4,(short)0,(short)2264, 0.5, 0.5, (short)15));
      records.add(nextIndex++,new Unknown((short)3));

      int[] fontIndexarr = new int[2];
      BFont defaultFont = new BFont();
      // As in addCombinedChart, elementCount marks where addFontRecord puts the two Fbi records,
      // while nextIndex steps past each one.
      elementCount = nextIndex;
      for(short i=0;i<2;i++){
         fontIndexarr[i] = addFontRecord(defaultFont,wb,i);
         nextIndex++;
      }
      records.add(nextIndex++, new Protect());
      records.add(nextIndex++, new Units());

      records.add(nextIndex++, new Chart(ch.x, ch.y, ch.I, ch.Z));

      records.add(nextIndex++, new Begin());
      records.add(nextIndex++, new Scl((short) 1, (short) 1));
      records.add(nextIndex++, new PlotGrowth(35661, 55120));

      nextIndex = addChartArea(nextIndex, area,wb);

      int seriesSize = chType.getSeriesSize();
      // Types other than 15, 16 and 17 write each series with SertoCrt 0. The else branch splits
      // 16 and 17 between two groups.
      if((chartType!=15) && (chartType!=16) && (chartType!=17)){
         for(int i=0;i<seriesSize;i++){
            SeriesInfo series = chType.getSeries(i);

                // Scatter (type 7) gives the Series record 1 as its first value instead of 3. For
                // non-zero styles it also repeats the point count as the last value.
                if(chartType == 7 && chType.getStyle() != 0)
                   records.add(nextIndex++,new Series((short)1,(short)1,(short)series.getNum(),(short)series.getNum(),(short)1,(short)series.getNum()));
                else
                   records.add(nextIndex++,new Series((chartType == 7 ? (short)1 :(short)3),(short)1,(short)series.getNum(),(short)series.getNum(),(short)1,(short)0));

                records.add(nextIndex++,new Begin());
                if(series.getName() == null)
                   records.add(nextIndex++,new Ai((byte)0,(byte)1,(short)0,(short)0,null));
                else
                   records.add(nextIndex++,new Ai((byte)0,(byte)2,(short)0,(short)0, series.getName()));

                // SeriesText is written here only when there is more than one series, unlike the
                // two-group branch below, which writes it for any series with text.
                if (seriesSize>1&&series.getText() != null)
                    records.add(nextIndex++,new SeriesText((short)0,series.getText()));

                if(series.getValueRef()  != null){
                     // For scatter, Ai 1 takes getValueRef1 and Ai 2 takes getValueRef. Style 0
                     // leaves Ai 3 empty, and other styles fill it from getValueRef2. This pairs
                     // with the inline data at the end, where getValues1 follows SiIndex 1,
                     // getValues follows SiIndex 2 and getValues2 follows SiIndex 3.
                     if(chartType == 7){
                         if(chType.getStyle() == 0 ){
                              records.add(nextIndex++, new Ai((byte)1 ,(byte)2, (short)0, (short)0,((Series2VInfo)series).getValueRef1()));
                              records.add(nextIndex++, new Ai((byte)2 ,(byte)2, (short)0, (short)0,((Series2VInfo)series).getValueRef()));
                              records.add(nextIndex++, new Ai((byte)3 ,(byte)1, (short)0, (short)0, null));
                         }else{
                              records.add(nextIndex++, new Ai((byte)1 ,(byte)2, (short)0, (short)0,((Series3VInfo)series).getValueRef1()));
                              records.add(nextIndex++, new Ai((byte)2 ,(byte)2, (short)0, (short)0, ((Series3VInfo)series).getValueRef()));
                              records.add(nextIndex++, new Ai((byte)3 ,(byte)2, (short)0, (short)0,((Series3VInfo)series).getValueRef2()));

                         }//end else
                     }else{
                        records.add(nextIndex++,new Ai((byte) 1, (byte) 2, (short) 0, (short) 0, series.getValueRef()));

                         if(chType.getCatNameRef() != null)
                            records.add(nextIndex++,new Ai((byte) 2, (byte) 2, (short) 0, (short) 0, chType.getCatNameRef()));
                         else
                            records.add(nextIndex++,new Ai((byte) 2, (byte) 1, (short) 0, (short) 0, null));
                          records.add(nextIndex++, new Ai((byte) 3, (byte) 1, (short) 0, (short) 0, null));
                      }//end else

                }else{
                   records.add(nextIndex++,new Ai((byte) 1, (byte) 1, (short) 0, (short) 0, null));

                    // Without a value reference, the category Ai refers to getCatNameRef when
                    // there is one. A scatter series with no inline values gets 0 as the second
                    // category value; other cases get 1.
                    if(chType.getCatNameRef() != null)
                       records.add(nextIndex++,new Ai((byte) 2, (byte) 2, (short) 0, (short) 0, chType.getCatNameRef()));
                    else if( chartType == 7 && series.getValues() == null)
                       records.add(nextIndex++,new Ai((byte) 2, (byte) 0, (short) 0, (short) 0, null));
                    else
                       records.add(nextIndex++,new Ai((byte) 2, (byte) 1, (short) 0, (short) 0, null));
                    records.add(nextIndex++,new Ai((byte) 3, (byte) 1, (short) 0, (short) 0, null));
                }//end else

                SeriesPattern[] seriesPattern = series.getSeriesPatterns();
               if(seriesPattern != null){
                  for(int h=0;h<seriesPattern.length;h++)
                     nextIndex =  addSeriesPattern(nextIndex, i, chartType, seriesPattern[h], wb);

               }else{
                  records.add(nextIndex++,new DataFormat1((short)-1,(short)i,(short)i,(short)0));
                  records.add(nextIndex++,new Begin());

                  if(chartType == 10)
                     records.add(nextIndex++,new Unknown1((short)1));
                  else if(chartType == 11)
                     records.add(nextIndex++,new Unknown1((short)257));
                  else if(chartType == 12)
                     records.add(nextIndex++,new Unknown1((short)256));
                  else
                     records.add(nextIndex++,new Unknown1((short)0));

                  records.add(nextIndex++,new End());
               }//end else

               records.add(nextIndex++,new SertoCrt((short)0));
               records.add(nextIndex++,new End());
         }//for
      }//if
      else{
         for(int i=0;i<seriesSize;i++){
            SeriesInfo series = chType.getSeries(i);
            records.add(nextIndex++,new Series((short) 3, (short) 1, (short) series.getNum(), (short) series.getNum(), (short) 1, (short) 0));
            records.add(nextIndex++,new Begin());
            if(series.getName() == null)
               records.add(nextIndex++,new Ai((byte)0,(byte)1,(short)0,(short)0,null));
            else
               records.add(nextIndex++,new Ai((byte)0,(byte)2,(short)0,(short)0, series.getName()));

            if (series.getText() != null)
                 records.add(nextIndex++,new SeriesText((short)0,series.getText()));

           if(series.getValues() == null){
               records.add(nextIndex++,new Ai((byte) 1, (byte) 2, (short) 0, (short) 0, series.getValueRef()));
               if(chType.getCatNameRef() != null)
                  records.add(nextIndex++, new Ai((byte) 2, (byte) 2, (short) 0, (short) 0, chType.getCatNameRef()));
               else
                  records.add(nextIndex++,new Ai((byte) 2, (byte) 1, (short) 0, (short) 0, null));
               records.add(nextIndex++, new Ai((byte) 3, (byte) 1, (short) 0, (short) 0, null));
            }else{
               records.add(nextIndex++,new Ai((byte) 1, (byte) 1, (short) 0, (short) 0, null));
               if(chType.getCatNameRef() != null)
                  records.add(nextIndex++,new Ai((byte) 2, (byte) 2, (short) 0, (short) 0, chType.getCatNameRef()));
               else
                  records.add(nextIndex++,new Ai((byte) 2, (byte) 1, (short) 0, (short) 0, null));
               records.add(nextIndex++, new Ai((byte) 3, (byte) 1, (short) 0, (short) 0, null));
            }

             SeriesPattern[] seriesPattern = series.getSeriesPatterns();
             if(seriesPattern != null){
               for(int h=0;h<seriesPattern.length;h++)
                  nextIndex = addSeriesPattern(nextIndex, i, chartType, seriesPattern[h], wb);
             }else{
               records.add(nextIndex++,new DataFormat1((short)-1,(short)i,(short)i,(short)0));
               records.add(nextIndex++,new Begin());
               records.add(nextIndex++,new Unknown1((short)0));
               records.add(nextIndex++,new End());
             }//end else

            // Series are split between the two groups by count: the first half, rounded up, gets
            // SertoCrt 0. With 5 series, 5 / 2 + 5 % 2 is 3, so series 0 to 2 get 0 and series 3
            // and 4 get 1.
            records.add(nextIndex++,new SertoCrt((short)(i < (seriesSize / 2 + seriesSize % 2)?0:1)));
            records.add(nextIndex++,new End());
        }//for
      }//else

      records.add(nextIndex++,new ShtProps((short)10,(short)0));
      for(int i=0;i<2;i++){
         records.add(nextIndex++,new DefaultText((short)(2+i)));
         records.add(nextIndex++,new Text((byte)0x02,(byte)0x02,(short)0x001,(int)0x000,(int)-0x0A1,(int)0x03F,(int)0x000,(int)0x000,(short)0xB1,(short)77,(short)0x2080,(short)0x0000));
         records.add(nextIndex++,new Begin());
         records.add(nextIndex++,new Pos((short)0x02,(short)0x02,(int)0x000,(int)0x000,(int)0,(int)0));
         records.add(nextIndex++,new Fontx((short)fontIndexarr[i]));
         records.add(nextIndex++,new Ai((byte)0x00,(byte)0x01,(short)0,(short)0x00,null));
         records.add(nextIndex++,new End());
      }

      // Two-group types report 2 in AxesUsed and get a second AxisParent later; the other types
      // report 1.
      if((chartType==15) ||(chartType==16)||(chartType==17))
          records.add(nextIndex++,new AxesUsed((short)2));
      else
      records.add(nextIndex++,new AxesUsed((short)1));

      records.add(nextIndex++,new AxisParent((short)0,1069,1084,1853,2263));
      records.add(nextIndex++,new Begin());

      records.add(nextIndex++,new Pos((short)0x02,(short)0x02,(int)603,(int)1084,2793,2263));

      // Pie charts (type 1) skip the axes and the axis titles up to the close of this block. The
      // AxisParent and Pos above are still written for them.
      if(chartType  != 1){
            records.add(nextIndex++,new Axis((short)0));
            records.add(nextIndex++,new Begin());

            AxisInfo xAxis = paper.getXAxis();
            LineFormatInfo barXgrid = paper.getGridX();
            AreaFormatInfo wall = paper.getWall();


            if(xAxis != null){
                  // Scatter treats the X axis as a value axis: xAxis is cast to YAxisInfo and
                  // gives a ValueRange in place of CaterRange and Axcext.
                  if(chartType != 7){
                       records.add(nextIndex++,new CaterRange((short)1,xAxis.C,(short)1,(short)1));
                       records.add(nextIndex++,new Axcext((short)0,(short)0,(short)1,(short)0,(short)1,(short)0,(short)0,(short)0,(short)239));
                  }
                  else
                     records.add(nextIndex++,new ValueRange(((YAxisInfo)xAxis).F,((YAxisInfo)xAxis).D,((YAxisInfo)xAxis).J,(double)0,((YAxisInfo)xAxis).S,((YAxisInfo)xAxis).A));


             FontInfo fontInfo =  xAxis.getLabelInfo();
             LineFormatInfo lineInfo = xAxis.getAxisLine();

                       if(ch.getXIfmt() !=-1)
                          records.add(nextIndex++,new Ifmt((short)ch.getXIfmt()));

             if(fontInfo != null){
                  int bilidmi = fontInfo.getColor();
                  int bilifmi = wb.getColorIndex(bilidmi);

                  byte chong = xAxis.B?(((chartType==5)?(byte)1:(byte)1)):(byte)0;
                  records.add(nextIndex++,new Tick(xAxis.Z,(byte)0,chong,(byte)1,bilidmi,(short)0,(short)bilifmi,fontInfo.D));

                  BFont font = new BFont(fontInfo.I,fontInfo.Z,(short)bilifmi,fontInfo.C,fontInfo.B,fontInfo.F,(byte)0,(short)0,fontInfo.A);
                  int fontIndex = fontIndexOf(font,wb);
                  // addTailRecords applies here only to the two-group types. It goes ahead of the
                  // Fontx, or stands alone when there is no label font or no xAxis.
                  if((chartType==15) ||(chartType==16)||(chartType==17))  nextIndex  = addTailRecords(nextIndex);

                  records.add(nextIndex++,new Fontx((short)fontIndex));
            }else{
                  if((chartType==15) ||(chartType==16)||(chartType==17)) nextIndex  = addTailRecords(nextIndex);
           }

           if(lineInfo != null){
                   records.add(nextIndex++,new AxisLineFormat((short)0));
                   records.add(nextIndex++,new LineFormat(lineInfo.B,lineInfo.I,lineInfo.Z,lineInfo.C,wb));
           }

         }else
                  if((chartType==15) ||(chartType==16)||(chartType==17)) nextIndex =  addTailRecords(nextIndex);

            if(barXgrid != null){
                  records.add(nextIndex++,new AxisLineFormat((short)1));
                  records.add(nextIndex++,new LineFormat(barXgrid.B,barXgrid.I,barXgrid.Z,barXgrid.C,wb));
            }

            // For 3D charts the X axis ends with a wall format. Two-group 2D charts add a fixed
            // Unknown4 instead, and other 2D charts add neither.
            if(chType.S){
                  records.add(nextIndex++,new AxisLineFormat((short)3));
                  records.add(nextIndex++,new LineFormat(0,(short)0,(short)-1,(short)8,(short)77));

            if(wall != null)
              nextIndex = addAreaFormat(nextIndex,wall,wb);
            else
              records.add(nextIndex++, new AreaFormat(0xFFFFFF, (int) 0, (short) 0x01, (short) 1,wb));

            }else {
              if((chartType==15) ||(chartType==16)||(chartType==17)){
                 byte[] data3 = new byte[]{(byte)0x53,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x04,(byte)0x00};
                  records.add(nextIndex++,new Unknown4(data3));
            }
        }

      records.add(nextIndex++,new End());

      YAxisInfo yAxis = paper.getYAxis();
      LineFormatInfo barYgrid = paper.getGridY();

      records.add(nextIndex++,new Axis((short)1));
      records.add(nextIndex++,new Begin());

      // A Y scale unit replaces the ValueRange with addChartFrame's records. With no yAxis, a
      // zeroed ValueRange is used without the extra axis line that addCombinedChart adds.
      if(ch.getYScaleUnit() != -1)
           nextIndex = addChartFrame(nextIndex,ch.getYScaleUnit());
      else if(yAxis != null)
          records.add(nextIndex++,new ValueRange(yAxis.F,yAxis.D,yAxis.J,0,yAxis.S,yAxis.A));
      else
          records.add(nextIndex++,new ValueRange(0.0,0.0,0.0,0.0,0.0,(short)0x1F));

      if(ch.getYIfmt() != -1)
           records.add(nextIndex++,new Ifmt((short)ch.getYIfmt()));

      if(yAxis != null){
            FontInfo fontInfo = yAxis.getLabelInfo();

             if(fontInfo != null){
                  int bilidmi = fontInfo.getColor();
                  int bilifmi = wb.getColorIndex(bilidmi);

                  byte chong = yAxis.B?(((chartType==6)?(byte)3:(byte)1)):(byte)0;
                  records.add(nextIndex++,new Tick(yAxis.Z,(byte)0,chong,(byte)1,bilidmi,(short)0,(short)bilifmi,fontInfo.D));

                  BFont font = new BFont(fontInfo.I,fontInfo.Z,(short)bilifmi,fontInfo.C,fontInfo.B,fontInfo.F,(byte)0,(short)0,fontInfo.A);
                  int fontIndex = fontIndexOf(font,wb);

                   records.add(nextIndex++,new Fontx((short)fontIndex));

            }

           LineFormatInfo lineInfo = yAxis.getAxisLine();
           if(lineInfo != null){
                   records.add(nextIndex++,new AxisLineFormat((short)0));

                   records.add(nextIndex++,new LineFormat(lineInfo.B,lineInfo.I,lineInfo.Z,lineInfo.C,wb));
           }
       }

       if(barYgrid != null){
               records.add(nextIndex++,new AxisLineFormat((short)1));
                records.add(nextIndex++,new LineFormat(barYgrid.B,barYgrid.I,barYgrid.Z,barYgrid.C,wb));
       }

       if(chType.S){
            records.add(nextIndex++,new AxisLineFormat((short)3));
           records.add(nextIndex++,new LineFormat((int)0,(short)5,(short)-1,(short)8,(short)77));

           AreaFormatInfo floor = ((ChartPaper3DInfo)paper).getFloor();
           if(floor != null)
              nextIndex = addAreaFormat(nextIndex, floor,wb);
           else
               records.add(nextIndex++,new AreaFormat(0xffffff, 0, (short) 0x01, (short) 1, wb));
       }

       records.add(nextIndex++,new End());


       // 3D charts add a third Axis, numbered 2, whose CaterRange uses zAxis.C, or 1 when there is
       // no zAxis. paper must then be a ChartPaper3DInfo for the casts to succeed.
       if(chType.S){
           AxisInfo zAxis = ((ChartPaper3DInfo)paper).getZAxis();
           LineFormatInfo zgrid =((ChartPaper3DInfo)paper).getGridZ();

            records.add(nextIndex++,new Axis((short)2));
            records.add(nextIndex++,new Begin());


           records.add(nextIndex++,new CaterRange((short)0,(zAxis==null)?(short)1:zAxis.C,(short)1,(short)0));

                if(ch.getZIfmt() !=-1)
                   records.add(nextIndex++,new Ifmt((short)ch.getZIfmt()));

            if(zAxis != null){
             FontInfo fontInfo = zAxis.getLabelInfo();
             LineFormatInfo lineInfo = zAxis.getAxisLine();
             if(fontInfo != null){
                   int bilidmi = fontInfo.getColor();
                  int bilifmi = wb.getColorIndex(bilidmi);

                  byte chong = zAxis.B?(byte)3:(byte)0;
                  records.add(nextIndex++,new Tick(zAxis.Z,(byte)0,chong,(byte)1,bilidmi,(short)0,(short)bilifmi,fontInfo.D));

                  BFont font = new BFont(fontInfo.I,fontInfo.Z,(short)bilifmi,fontInfo.C,fontInfo.B,fontInfo.F,(byte)0,(short)0,fontInfo.A);
                  int fontIndex = fontIndexOf(font,wb);

                  records.add(nextIndex++,new Fontx((short)fontIndex));
             }

            if(lineInfo != null){
                   records.add(nextIndex++,new AxisLineFormat((short)0));

                   records.add(nextIndex++,new LineFormat(lineInfo.B,lineInfo.I,lineInfo.Z,lineInfo.C,wb));
            }
       }

        if(zgrid != null){
                   records.add(nextIndex++,new AxisLineFormat((short)1));

                  records.add(nextIndex++,new LineFormat(zgrid.B,zgrid.I,zgrid.Z,zgrid.C,wb));
            }

           records.add(nextIndex++,new End());

    }

        // Axis titles ch.B, ch.D and ch.F are written inside the non-pie block with ObjectLink
        // types 3, 2 and 7, so pies get none of them.
        if(ch.B != null)
            nextIndex = addChartLabel(ch.B,nextIndex,(short)3,wb);

        if(ch.D != null)
            nextIndex = addChartLabel(ch.D,nextIndex,(short)2,wb);

        if(ch.F != null)
            nextIndex = addChartLabel(ch.F,nextIndex,(short)7,wb);

    }


       if(paper != null){
           records.add(nextIndex++,new PlotArea());
           ChartAreaInfo areaInfo = paper.getPaperArea();

           nextIndex = addChartArea(nextIndex,areaInfo,wb);
        }

       // First group: ChartFormat with ch.C and 0, then the chart record chosen below, an optional
       // Chart3D, the legend, the stock extras, and the group's default DataFormat1 block.
       records.add(nextIndex++,new ChartFormat(ch.C,(short)0));
       records.add(nextIndex++,new Begin());
       // The group's chart record depends on chartType, with chType cast to that type's info
       // class: 1 Pie, 2 Bar from BarInfo, 3 and 15 Bar from ColumnInfo, 4 and 16 Line, 5 and 17
       // Area, 6 RadarArea or Radar by isFilled, 7 Scatter, 8 Surface, 9 BoPPoP, 10 to 12 Bar from
       // the cylinder, cone and pyramid classes, and 13 and 14 Line with 0. Other values add no
       // chart record. A chType of a different class makes the cast throw ClassCastException.
       switch(chartType){
               case 1:
                       records.add(nextIndex++,new Pie(((PieInfo)chType).getAnStart(),((PieInfo)chType).getPcDonut(),chType.getStyle()));
                       break;
               case 2:
                       records.add(nextIndex++,new Bar(((BarInfo)chType).getSpbBars(),((BarInfo)chType).getSpbCats(),chType.getStyle()));
                       break;
               case 3:
               case 15:
                       records.add(nextIndex++,new Bar(((ColumnInfo)chType).getSpbBars(),((ColumnInfo)chType).getSpbCats(),chType.getStyle()));
                       break;
               case 4:
               case 16:
                       records.add(nextIndex++,new Line(chType.getStyle()) );
                       break;
               case 5:
               case 17:
                       records.add(nextIndex++,new Area(chType.getStyle()));
                       break;
               case 6:
                       if(((RadarInfo)chType).isFilled())
                               records.add(nextIndex++,new RadarArea(chType.getStyle()));
                       else
                               records.add(nextIndex++,new Radar(chType.getStyle()));
                       break;
               case 7:
                       records.add(nextIndex++,new Scatter(((ScatterInfo)chType).getBubbleRatio(),((ScatterInfo)chType).getBubbleSize(),chType.getStyle()));
                       break;
               case 8:
                       records.add(nextIndex++,new Surface(chType.getStyle()));
                       break;
               case 9://Bar or Pie
                       records.add(nextIndex++,new BoPPoP((byte)chType.getStyle(),((BoPPoPInfo)chType).I,((BoPPoPInfo)chType).getSpit(),((BoPPoPInfo)chType).Z,((BoPPoPInfo)chType).C,((BoPPoPInfo)chType).B,((BoPPoPInfo)chType).D,((BoPPoPInfo)chType).J,((BoPPoPInfo)chType).F));
                       break;
               case 10:
                       records.add(nextIndex++,new Bar(((CylinderInfo)chType).getSpbBars(),((CylinderInfo)chType).getSpbCats(),chType.getStyle()));
                       break;
               case 11:
                       records.add(nextIndex++,new Bar(((ConeInfo)chType).getSpbBars(),((ConeInfo)chType).getSpbCats(),chType.getStyle()));
                       break;
               case 12:
                       records.add(nextIndex++,new Bar(((PyramidInfo)chType).getSpbBars(),((PyramidInfo)chType).getSpbCats(),chType.getStyle()));
                       break;
               case 13:
               case 14:
                       records.add(nextIndex++,new Line((short)0));
                       break;
               default:
                       break;
       }

       // Chart3D is skipped for scatter even when chType.S is set; for scatter that flag instead
       // affects the SerFormat bubble setting below.
       if(chType.S && chartType != 7){
          Info3D info3D = chType.getInfo3D();
          records.add(nextIndex++,new Chart3D(info3D.I,info3D.Z,info3D.C,info3D.B,
                                              info3D.D,info3D.F,info3D.J));
       }

       LegendInfo lend = ch.getLegendInfo();

       // The legend block is laid out as in addCombinedChart: Pos, Text with or without the legend
       // font, Ai, an optional frame, and a closing End.
       if(lend != null){
           records.add(nextIndex++,new Legend(lend.x,lend.y,lend.I,lend.Z,lend.C,lend.B));
           records.add(nextIndex++,new Begin());
           if(lend.C != 0x07)
               records.add(nextIndex++,new Pos((short)0x05,(short)0x02,lend.x,lend.y,0,0));
           else
               records.add(nextIndex++,new Pos((short)0x05,(short)0x01,lend.x,lend.y,lend.I,lend.Z));

           FontInfo fontInfo = lend.getFontInfo();
           if(fontInfo != null){
               int bilidmi = fontInfo.getColor();
               short bilifmi = (short)wb.getColorIndex(bilidmi);

               BFont font = new BFont(fontInfo.I,fontInfo.Z,bilifmi,fontInfo.C,fontInfo.B,fontInfo.F,(byte)0,(short)0,fontInfo.A);
               int fontIndex =  fontIndexOf(font,wb);

               records.add(nextIndex++,new Text(fontInfo.J,fontInfo.S,(short)0x001,bilidmi,-0x036,-0x061,(int)0x000,(int)0x000,(short)0xB0,bilifmi,(short)0x000,fontInfo.D));
               records.add(nextIndex++,new Begin());
               records.add(nextIndex++,new Pos((short)0x02,(short)0x02,(int)0x000,(int)0x000,(int)0,(int)0));
               records.add(nextIndex++,new Fontx((short)fontIndex));

           }else{
               records.add(nextIndex++,new Text((byte)0x02,(byte)0x02,(short)0x001,(int)0x000,-0x036,-0x061,(int)0x000,(int)0x000,(short)0xB1,(short)77,(short)0x0000,(short)0x0000));
               records.add(nextIndex++,new Begin());
               records.add(nextIndex++,new Pos((short)0x02,(short)0x02,(int)0x000,(int)0x000,(int)0,(int)0));
           }

           records.add(nextIndex++,new Ai((byte)0x00,(byte)0x01,(short)0x0000,(short)0x0000,null));
           records.add(nextIndex++,new End());

            if(lend.getLegendArea() != null)
               nextIndex = addChartArea(nextIndex,lend.getLegendArea(),wb);

           records.add(nextIndex++,new End());
       }

       // Type 13 adds a ChartLine and a LineFormat after the legend. Type 14 first adds two
       // DropBar blocks whose AreaFormat values 0xFFFFFF and 0 come in swapped order, then the
       // same ChartLine and LineFormat pair.
       if(chartType == 13){ //stock
               records.add(nextIndex++,new ChartLine(chType.getStyle()));
               records.add(nextIndex++,new LineFormat(0,(short)0,(short)-1,(short)0,(short)79));
       }
       if(chartType == 14){ //stock2
               records.add(nextIndex++,new DropBar());

           records.add(nextIndex++,new Begin());
           records.add(nextIndex++,new LineFormat(0,(short)0,(short)-1,(short)1,(short)79));
           records.add(nextIndex++, new AreaFormat(0xFFFFFF, (int) 0, (short) 0x01, (short) 1,
                                    (short) 9, (short) 8));
           records.add(nextIndex++,new End());

           records.add(nextIndex++,new DropBar());
           records.add(nextIndex++,new Begin());
               records.add(nextIndex++,new LineFormat(0,(short)0,(short)-1,(short)1,(short)79));
           records.add(nextIndex++, new AreaFormat((int) 0, 0xFFFFFF, (short) 0x01, (short) 1,
                                    (short) 8, (short) 9));
           records.add(nextIndex++,new End());

               records.add(nextIndex++,new ChartLine(chType.getStyle()));
               records.add(nextIndex++,new LineFormat(0,(short)0,(short)-1,(short)0,(short)79));
       }

       records.add(nextIndex++,new DataFormat1((short)0,(short)0,(short)-3,(short)0));
       records.add(nextIndex++,new Begin());
       if(chartType == 10)
           records.add(nextIndex++,new Unknown1((short)1));
       else if(chartType == 11)
           records.add(nextIndex++,new Unknown1((short)257));
       else if(chartType == 12)
           records.add(nextIndex++,new Unknown1((short)256));
       else
           records.add(nextIndex++,new Unknown1((short)0));

       // A style-0 scatter without hasLine gets a different default LineFormat from the one used
       // for the other charts.
       if(chartType==7 && chType.getStyle() ==0 && !((ScatterInfo)chType).hasLine())
                      records.add(nextIndex++,new LineFormat(0,(short)5,(short)-1,(short)8,(short)77));
       else
                      records.add(nextIndex++,new LineFormat((int)0,(short)0,(short)-1,(short)9,(short)77));


            records.add(nextIndex++,new AreaFormat(0xffffff, 0, (short) 0x01, (short) 1, (short) 78, (short) 77));

       // Pies put getExplodedPercent into the PieFormat; other types pass 0.
       if(chartType == 1)
                       records.add(nextIndex++,new PieFormat(((PieInfo)chType).getExplodedPercent()));
       else
                       records.add(nextIndex++,new PieFormat((short)0));

       SerFormat format = new SerFormat();
       // hasShadow sets the shadow flag for any type. For scatter, a 3D setting with a non-zero
       // style sets the bubble flag, and style 0 with isSmoothLine sets the smoothed-line flag.
       if(chType.hasShadow())
           format.setShadow(true);
       if(chartType == 7){
                       if(chType.S && chType.getStyle()!=0)
                          format.setBubble3D(true);
                           else if(chType.getStyle()==0 && ((ScatterInfo)chType).isSmoothLine())
                               format.setSmoothedLine(true);
       }

       records.add(nextIndex++,format);


       // The marker style comes from LineInfo for 4 and 16, StockInfo for 13 and Bar_LineInfo for
       // 15; other types use 2.
       if((chartType == 4) || (chartType == 16))
           records.add(nextIndex++,new MarkerFormat(0,0,((LineInfo)chType).getMarkStyle(),(short)1,(short)77,(short)77,60));
       else
           if(chartType == 13) //stock
              records.add(nextIndex++,new MarkerFormat(0,0,((StockInfo)chType).getMarkStyle(),(short)1,(short)77,(short)77,60));
       else
           if(chartType == 15)//bar_line
             records.add(nextIndex++,new MarkerFormat(0,0,((Bar_LineInfo)chType).getMarkStyle(),(short)1,(short)77,(short)77,60));
           else
        records.add(nextIndex++,new MarkerFormat(0,0,(short)2,(short)1,(short)77,(short)77,60));

       if(chType != null)
           records.add(nextIndex++,new AttachedLabel(chType.getDataLabel()));
       // This End closes the DataFormat1 block, and the next closes the first ChartFormat group.
       // The End after the optional Unknown4 closes the AxisParent opened before the axes.
       records.add(nextIndex++,new End());

       records.add(nextIndex++,new End());
       if((chartType==15) ||(chartType==16)||(chartType==17)){
              byte[] data3 = new byte[]{(byte)0x53,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};
              records.add(nextIndex++,new Unknown4(data3));
            }

       records.add(nextIndex++,new End());

       // Two-group types add the second axis group: a fixed category axis built from constant
       // records, and a value axis from getY2Axis, for which paper is cast to ChartPaper2DInfo.
       if((chartType==15) ||(chartType==16)||(chartType==17)){
             records.add(nextIndex++,new AxisParent((short)1,724,1585,1578,1159));
             records.add(nextIndex++,new Begin());
             records.add(nextIndex++,new Pos((short)0x02,(short)0x02,(int)0,(int)0,(int)0,(int)0));

             records.add(nextIndex++,new Axis((short)0));
             records.add(nextIndex++,new Begin());

             records.add(nextIndex++,new CaterRange((short)1,(short)1,(short)1,(short)3));
             records.add(nextIndex++,new Axcext((short)0,(short)0,(short)1,(short)0,(short)1,(short)0,(short)0,(short)0,(short)111));

             byte[] data2 = new byte[]{0x52,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x01,(byte)0x00,(byte)0x00,(byte)0x00};
             records.add(nextIndex++,new Unknown3(data2));

                    data2[4] = 0x04;
              data2[8] = 0x00;
              records.add(nextIndex++,new Unknown3(data2));


             byte[] data5 = new byte[]{0x56,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x64,(byte)0x00,(byte)0x02,(byte)0x00,(byte)0x78,(byte)0xBF};
             records.add(nextIndex++,new Unknown5(data5));

             records.add(nextIndex++,new AxisLineFormat((short)0));
             records.add(nextIndex++,new LineFormat(0,(short)5,(short)-1,(short)8,(short)77));

             byte[] data5_ = new byte[]{0x53,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x04,(byte)0x00};
             records.add(nextIndex++,new Unknown4(data5_));

             records.add(nextIndex++,new End());

                    YAxisInfo ZXaxis = ((ChartPaper2DInfo)paper).getY2Axis();
             records.add(nextIndex++,new Axis((short)1));
             records.add(nextIndex++,new Begin());

                    if(ZXaxis != null)
                       records.add(nextIndex++,new ValueRange(ZXaxis.F,ZXaxis.D,ZXaxis.J,(double)0,(double)0,ZXaxis.A));
                else
                       records.add(nextIndex++,new ValueRange(0.0,0.0,0.0,0.0,0.0,(short)0x1F));

             // As in addCombinedChart, a Y2 scale unit adds addChartFrame's records after the
             // ValueRange rather than in its place.
             if(ch.getY2ScaleUnit() != -1)
                  nextIndex = addChartFrame(nextIndex,ch.getY2ScaleUnit());

             if(ch.getY2Ifmt()!=-1)
                records.add(nextIndex++,new Ifmt((short)ch.getY2Ifmt()));

             if(ZXaxis != null){
                    FontInfo fontInfo = ZXaxis.getLabelInfo();
                    if(fontInfo != null){
                       int bilidmi = fontInfo.getColor();
                      int bilifmi = wb.getColorIndex(bilidmi);

                      byte chong = ZXaxis.B?(byte)3:(byte)0;
                      records.add(nextIndex++,new Tick(ZXaxis.Z,(byte)0,chong,(byte)1,bilidmi,(short)0,(short)bilifmi,fontInfo.D));
                      BFont font = new BFont(fontInfo.I,fontInfo.Z,(short)bilifmi,fontInfo.C,fontInfo.B,fontInfo.F,(byte)0,(short)0,fontInfo.A);
                      int fontIndex = fontIndexOf(font,wb);

                      records.add(nextIndex++,new Fontx((short)fontIndex));

                    }

                   LineFormatInfo lineInfo = ZXaxis.getAxisLine();
                   if(lineInfo != null){
                       records.add(nextIndex++,new AxisLineFormat((short)0));
                       records.add(nextIndex++,new LineFormat(lineInfo.B,lineInfo.I,lineInfo.Z,lineInfo.C,wb));
                   }

             }
            records.add(nextIndex++,new End());




       if(chartType == 15){

               if(((Bar_LineInfo)chType).I != null)
                     nextIndex = addChartLabel(((Bar_LineInfo)chType).I,nextIndex,(short)3,wb);

             if(((Bar_LineInfo)chType).Z != null)
                      nextIndex = addChartLabel(((Bar_LineInfo)chType).Z,nextIndex,(short)2,wb);
              }else if(chartType == 16){
               if(((Line_LineInfo)chType).C != null)
                   nextIndex = addChartLabel(((Line_LineInfo)chType).C,nextIndex,(short)3,wb);

             if(((Line_LineInfo)chType).B != null)
                     nextIndex = addChartLabel(((Line_LineInfo)chType).B,nextIndex,(short)2,wb);
                 }else{
                    if(((Bar_AreaInfo)chType).I != null)
                     nextIndex = addChartLabel(((Bar_AreaInfo)chType).I,nextIndex,(short)3,wb);

                    if(((Bar_AreaInfo)chType).Z != null)
                        nextIndex = addChartLabel(((Bar_AreaInfo)chType).Z,nextIndex,(short)2,wb);
                }

              records.add(nextIndex++,new ChartFormat((short)0,(short)1));

              records.add(nextIndex++,new Begin());

               if(chartType == 15)
                   records.add(nextIndex++,new Line(((Bar_LineInfo)chType).getLineStyle()));
               else if(chartType == 16)
                             records.add(nextIndex++,new Line(((Line_LineInfo)chType).getLineStyle()));
               else{
                    // Type 17's second group is a Bar whose first value is 0 for bar style 0 and
                    // -100 otherwise, with 150 as the second value. Style 0 gives Bar(0, 150, 0)
                    // and style 1 gives Bar(-100, 150, 1).
                    records.add(nextIndex++,new Bar((short)(((Bar_AreaInfo)chType).getBarStyle()==0?0:-100),(short)150,((Bar_AreaInfo)chType).getBarStyle()));
              }
                records.add(nextIndex++,new DataFormat1((short)0,(short)0,(short)-3,(short)0));
                records.add(nextIndex++,new Begin());
                records.add(nextIndex++,new Unknown1((short)0));
                records.add(nextIndex++,new LineFormat(0,(short)0,(short)2,(short)9,(short)77));
                records.add(nextIndex++,new AreaFormat(0xffffff, 0, (short) 0x01, (short) 1, (short) 78, (short) 77));
                records.add(nextIndex++,new PieFormat((short)0));
                // Only 15 and 16 get a MarkerFormat in this block; type 17 goes straight from
                // PieFormat to AttachedLabel.
                if(chartType == 15)
                   records.add(nextIndex++,new MarkerFormat(0,0,((Bar_LineInfo)chType).getMarkStyle(),(short)1,(short)77,(short)77,60));
                else if(chartType == 16)
                   records.add(nextIndex++,new MarkerFormat(0,0,((Line_LineInfo)chType).getMarkStyle2(),(short)1,(short)77,(short)77,60));
                records.add(nextIndex++,new AttachedLabel(chType.getDataLabel()));
                records.add(nextIndex++,new End());

               records.add(nextIndex++,new End());
               byte[] data4 = new byte[]{(byte)0x53,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00};
               records.add(nextIndex++,new Unknown4(data4));
               records.add(nextIndex++,new End());
              }



       // The title is added after both groups with ObjectLink type 1, followed by the optional
       // percent formats, which continue numbering second-axis series from getFirstAxisSeriesSize.
       ChartLabelInfo title = ch.getChartTitle();
       if(title != null)
           nextIndex = addChartLabel(title,nextIndex,(short)1,wb);

       if(ch.isPercentFormatForFirstAxisData()){
         for(int i=0;i<ch.getFirstAxisSeriesSize();i++)
             addPercentFormat(i,wb);
       }

       if(ch.isPercentFormatForSecondAxisData()){
         int startIndex =  ch.getFirstAxisSeriesSize();
         for(int i=0;i<ch.getSecondSeriesSize();i++){
           addPercentFormat(startIndex,wb);
           startIndex++;
         }
       }

       if((chartType==15) ||(chartType==16)||(chartType==17))
       {
                     byte[] data4 = new byte[]{(byte)0x53,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x04,(byte)0x00};
                     records.add(nextIndex++, new Unknown4(data4));
                }

       records.add(nextIndex++,new End());


       // Dimensions and the data cells follow the same layout as in addCombinedChart. Here the
       // category labels run over all seriesSize series rather than the first two.
       records.add(nextIndex++,new Dimensions(0,chType.getSeriesSize()-1,(short)0,(short)(chType.getSeries(0).getNum()-1)));
       records.add(nextIndex++,new SiIndex((short)2));
       if(chType.E != null && (chartType != 7)){
           for(int i=0;i<seriesSize;i++){
               SeriesInfo series = chType.getSeries(i);
               for(int j=0;j<series.getNum();j++)
                   records.add(nextIndex++,new BLabel(j,i,0,chType.getCatName()[j],sheetname));
           }
       }
       // Scatter data: getValues follows SiIndex 2, getValues1 follows SiIndex 1, and for non-zero
       // styles getValues2 follows SiIndex 3. Each array's own length drives its loop.
       if(chartType == 7){
           if(chType.getStyle()==0){
                               for(int i=0;i<seriesSize;i++){
                       double[] xnums = ((Series2VInfo)chType.getSeries(i)).getValues();
                       if(xnums != null){
                           for(int j=0;j<xnums.length;j++)
                               records.add(nextIndex++,new BNumber(j,i,0,xnums[j]));
                       }

                   }

               records.add(nextIndex++,new SiIndex((short)1));
               for(int i=0;i<seriesSize;i++){
                   double[] ynums = ((Series2VInfo)chType.getSeries(i)).getValues1();
                       if(ynums != null){
                           for(int j=0;j<ynums.length;j++)
                               records.add(nextIndex++,new BNumber(j,i,0,ynums[j]));
                       }
               }

               records.add(nextIndex++,new SiIndex((short)3));
           }else{
               for(int i=0;i<seriesSize;i++){
                       double[] xnums = ((Series3VInfo)chType.getSeries(i)).getValues();
                       if(xnums != null){
                           for(int j=0;j<xnums.length;j++)
                               records.add(nextIndex++,new BNumber(j,i,0,xnums[j]));
                       }

                   }

               records.add(nextIndex++,new SiIndex((short)1));
               for(int i=0;i<seriesSize;i++){
                   double[] ynums = ((Series3VInfo)chType.getSeries(i)).getValues1();
                       if(ynums != null){
                           for(int j=0;j<ynums.length;j++)
                               records.add(nextIndex++,new BNumber(j,i,0,ynums[j]));
                       }
               }

               records.add(nextIndex++,new SiIndex((short)3));
               for(int i=0;i<seriesSize;i++){
                   double[] znums = ((Series3VInfo)chType.getSeries(i)).getValues2();
                   if(znums != null){
                       for(int j=0;j<znums.length;j++)
                           records.add(nextIndex++,new BNumber(j,i,0,znums[j]));
                   }
               }
           }//end else

       }else{
       // For other types each series' values follow SiIndex 1, with getNum setting how many are
       // read from the array.
       records.add(nextIndex++,new SiIndex((short)1));
               for(int i=0;i<seriesSize;i++){
                   SeriesInfo series = chType.getSeries(i);
                   double[] nums = series.getValues();
                   if(nums != null){
                       for(int j=0;j<series.getNum();j++)
           records.add(nextIndex++,new BNumber(j,i,0,nums[j]));
                   }
               }
               records.add(nextIndex++,new SiIndex((short)3));
       }
       // This Eof closes the chart stream that began with the Bof after the Obj, and readElements
       // uses it to know where the chart ends.
       records.add(nextIndex++,new Eof());
       errorCount++;

       lastModified = System.currentTimeMillis();
       dirty = true;
   }

   /**
    * Inserts one Text block at commdIndex and returns the position after its End. Without font
    * info, the label uses a BFont built from fixed values with Arial and the palette index of
    * colour 0. With font info, the Text takes its J, S and D values and the font's colour. cli.x,
    * cli.y, cli.I and cli.Z go into the Text record, cli.B into SeriesText, and type into the
    * closing ObjectLink.
    */
   int addChartLabel(ChartLabelInfo cli,int commdIndex,short type,GlobalWorksheet wb)throws IOException{
       FontInfo fontInfo = cli.getFontInfo();
       int bilido = 0;
       short bilifin = (short)wb.getColorIndex(bilido);
       int fontIndex;
       if(fontInfo == null){
           // fontIndexOf asks only wb, so no Fbi record is added for label fonts, unlike the two
           // default fonts added through addFontRecord.
           fontIndex = fontIndexOf(new BFont((short)400,(short)0,bilifin,(short)400,(short)0,(byte)0,(byte)0,(short)0,"Arial"),wb);
           records.add(commdIndex++,new Text((byte)0x02,(byte)0x02,(short)0x001,bilido,cli.x,cli.y,cli.I,
                                             cli.Z,(short)0x80,bilifin,(short)0,(short)0));

       }else {
           int bilido2 = fontInfo.getColor();
           short bilifin2 = (short)wb.getColorIndex(bilido2);

           BFont font = new BFont(fontInfo.I,fontInfo.Z,bilifin2,fontInfo.C,fontInfo.B,fontInfo.F,(byte)0,(short)0,fontInfo.A);
           fontIndex = fontIndexOf(font,wb);
           records.add(commdIndex++,new Text(fontInfo.J,fontInfo.S,(short)0x001,bilido2,cli.x,cli.y,cli.I,cli.Z,(short)0x80,bilifin2,(short)0,fontInfo.D));

       }

       records.add(commdIndex++,new Begin());
       records.add(commdIndex++,new Pos((short)0x02,(short)0x02,(int)0x000,(int)0x000,(int)0,(int)0));
       records.add(commdIndex++,new Fontx((short)fontIndex));
       records.add(commdIndex++,new Ai((byte)0x00,(byte)0x01,(short)0,(short)0x00,null));
       records.add(commdIndex++,new SeriesText((short)0,cli.B));

       // An optional frame from getLabelAreaInfo sits between the SeriesText and the ObjectLink,
       // using the position that addChartArea returns.
       if(cli.getLabelAreaInfo() != null)
           commdIndex = addChartArea(commdIndex,cli.getLabelAreaInfo(),wb);

       records.add(commdIndex++,new ObjectLink(type,(short)0,(short)0));
       records.add(commdIndex++,new End());

       lastModified = System.currentTimeMillis();
       dirty = true;
       return commdIndex;
   }

   /**
    * Adds a Frame, Begin, line and area formats, and End at com, and returns the position after
    * the End. A null ChartAreaInfo gives Frame(0, 3) with fixed line and area records. Otherwise
    * the frame uses getBorder, the LineFormat uses getBorderFormat, and addAreaFormat adds one or
    * two records for getAreaFormat.
    */
   int addChartArea(int com,ChartAreaInfo cai,GlobalWorksheet wb){
       if (cai != null) {
           records.add(com++,new Frame(cai.getBorder(),(short)3));

           records.add(com++,new Begin());

           LineFormatInfo lineInfo = cai.getBorderFormat();
           AreaFormatInfo a = cai.getAreaFormat();


               records.add(com++,new LineFormat(lineInfo.B,lineInfo.I,lineInfo.Z,lineInfo.C,wb));
               com = addAreaFormat(com, a,wb);
       } else {
               records.add(com++,new Frame((short)0,(short)3));

           records.add(com++,new Begin());
                   records.add(com++,new LineFormat(0, (short) 5, (short) -1,
                                                    (short) 8, (short) 77));
                   records.add(com++, new AreaFormat(0xFFFFFF, (int) 0, (short) 0x01,
                                            (short) 1, (short) 9, (short) 8));
               }

           records.add(com++,new End());

           lastModified = System.currentTimeMillis();
           dirty = true;
           return com;
       }

   int addAreaFormat(int com,AreaFormatInfo a,GlobalWorksheet wb){
       // a.D selects the fill handled here: 0 adds one AreaFormat from a's colours, 1 a gradient,
       // 3 a pattern and 2 a texture. Other values add nothing and return com unchanged. The
       // non-solid fills add an AreaFormat and then a describe record built from a 29-entry int
       // array. Entries 1 and, except for one-colour gradients, 3 take the AreaFormat's palette
       // indices plus 134217728.
       if(a.D == 0)
               records.add(com++,new AreaFormat(a.C,a.B,a.I,a.Z,wb));
       else if(a.D == 1){
           int dat[] = new int[29];

           dat[2] = 65536;
           dat[4] = 65536;
           dat[5] = 268435700;
           dat[10] = 1;

          GradientInfo gic = a.getGradientInfo();
           // The shading style sets entry 0, plus entry 11 for styles 1 to 3 or entries 13 to 16
           // for style 5. An unlisted style leaves entry 0 at 0.
           switch(gic.getShadingStyle()){
           case 0:
             dat[0] = 7;
             break;
           case 1:
             dat[0] = 7;
                      dat[11] = -5898240;
                      break;
           case 2:
             dat[0] = 7;
                      dat[11] = -8847360;
             break;
           case 3:
             dat[0] = 7;
                      dat[11] = -2949120;
             break;
           case 4:
            dat[0] = 5;
             break;
           case 5:
             dat[0] = 6;
             dat[13] = 32768;
                        dat[14] = 32768;
                        dat[15] = 32768;
                        dat[16] = 32768;
             break;
           default:
           }

           dat[12] = gic.getVariant();

           // A gradient of getType 1 uses gic.I and gic.Z as the AreaFormat's two colours, and one
           // of getType 0 passes gic.I for both. Any other type adds no AreaFormat, and entries 1
           // and 3 stay 0.
           if (gic.getType() == 1) {
               AreaFormat a2 = new AreaFormat(gic.I,gic.Z, a.I, a.Z,wb);
                        records.add(com++,a2);
                        dat[1] = 134217728 + a2.getIcvFore();
                        dat[3] = 134217728 + a2.getIcvBack();
                        dat[28] = 1073741827;
           }

           if (gic.getType() == 0) {
               AreaFormat a2 = new AreaFormat(gic.I,gic.I,a.I,a.Z,wb);
               records.add(com++,a2);
               dat[1] = 134217728 + a2.getIcvFore();
               // Because + binds tighter than <<, this computes (4096 + degree) << 16, and 496 or
               // 752 is added afterwards. Example: degree 10 gives 4106 * 65536 = 269090816, which
               // becomes 269091568 when gic.D is false.
               dat[3] = 4096 + gic.getDegree()<< 16;
               if(gic.D)
                 dat[3] += 496;
               else dat[3] += 752;
               dat[28] = 1073741835;
           }
                records.add(com++, new GradientDescribe(dat));

       }else if(a.D == 3){
           int dat[] = new int[29];
           dat[0] = 1;

           dat[2] = 65536;
           dat[4] = 65536;
           dat[5] = 268435700;
           dat[6] = 105;

          PatternInfo pic = a.getPatternInfo();
           AreaFormat a2 = new AreaFormat(pic.I,pic.Z, a.I, a.Z,wb);
           records.add(com++,a2);

          int tishi = pic.getType();
              Info xx = PatternInfo.C[tishi];
              dat[7] = xx.I;

              dat[1] = 134217728 + a2.getIcvFore();
              dat[3] = 134217728 + a2.getIcvBack();
              dat[28] = 1073741827;
                records.add(com++, new PatternDescribe(dat,xx.Z,xx.C,xx.B));

       }else if(a.D == 2){
           int dat[] = new int[29];
           dat[0] = 2;

           dat[2] = 65536;
           dat[4] = 65536;
           dat[5] = 268435700;
           dat[6] = 14953;
           dat[7] = 70;
           dat[8] = 2;

          // The texture fill ignores a's colours and uses a fixed AreaFormat of 0xffffff and 0
          // with 0 as its last value. tic.I and tic.Z go into TextureDescribe.
          TextureInfo tic = a.getTextureInfo();
           AreaFormat a2 = new AreaFormat(0xffffff, (int) 0, (short) 0x01,(short)0, wb);
           records.add(com++,a2);
              dat[1] = 134217728 + a2.getIcvFore();
              dat[3] = 134217728 + a2.getIcvBack();
              dat[28] = 1073741827;
                records.add(com++, new TextureDescribe(dat,tic.I,tic.Z));

       }

       return com;
    }

  /**
   * Add new records,which directly follw the first font reocrd.
   */
   int addFontRecord(BFont f,GlobalWorksheet wb,short i){
      // f.I(true) changes the BFont passed in before wb.getFontIndex looks it up. The chart
      // methods pass the same default BFont twice, so the second call sees the font already
      // changed. The Fbi goes in at elementCount, which each call advances; callers set
      // elementCount first and step nextIndex past each insert. The returned index goes into the
      // DefaultText Fontx records.
      f.I(true);
      int index = wb.getFontIndex(f);
      records.add(elementCount++,new Fbi((short)0x15ae,(short)0xc21,f.I,i,(short)index));
      lastModified = System.currentTimeMillis();
      dirty = true;
      return index;
   }


   int fontIndexOf(BFont f,GlobalWorksheet wb){

       // Returns wb.getFontIndex for the font without adding any record, unlike addFontRecord.
       return wb.getFontIndex(f);
   }

   /**
    * Adds the fixed records that follow the category axis of a combination chart.
    */
   int addTailRecords(int com){
               // Inserts five fixed records at com (an Unknown2, three Unknown3 and an Unknown5)
               // and returns com + 5. Used for the category axis of the two-group charts.
               byte[] data28 = new byte[]{(byte)0x50,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x09,(byte)0x09,(byte)0x01,(byte)0x00,(byte)0x50,(byte)0x08,(byte)0x5A,(byte)0x08};
               records.add(com++,new Unknown2(data28));
               byte[] data2 = new byte[]{82,8,0,0,13,0,0,0,0,0,0,0};
               records.add(com++,new Unknown3(data2));

              data2[4] = 0x00;
              records.add(com++,new Unknown3(data2));

              data2[4] = 0x04;
              records.add(com++,new Unknown3(data2));

               byte[] data5 = new byte[]{0x56,(byte)0x08,(byte)0x00,(byte)0x00,(byte)0x64,(byte)0x00,(byte)0x02,(byte)0x00,(byte)0x78,(byte)0xBF};
              records.add(com++,new Unknown5(data5));

               lastModified = System.currentTimeMillis();
           dirty = true;
               return com;
       }

   /**
    * set calcMode.
    * @param     calcMode        calculate manual or automic
    */
   public void setCalcMode(short calcMode){
      // The record is the one held in headerRecords, so the new value is written with the sheet.
      // getCalcMode reads the same field, which the constructor set to 1.
      this.calcMode.I= calcMode;
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * get calcMode.
    * @return calcMode
    */
   public short getCalcMode(){
      return calcMode.I;
   }

   /**
    * set refMode.
    * @param  refMode       reference mode A1 or R1C1
    */
   public void setRefMode(short refMode){
      this.refMode.I = refMode;
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * get refMode.
    * @return refmode
    */
   public short getRefMode(){
      return refMode.I;
   }

   /**
    * set iteration.
    * @param b if true, iteration is allowed
    */
   public void setIteration(boolean b){
      // Stores 1 for true and 0 for false. isIteration treats only 1 as true, so a loaded value
      // other than 0 or 1 reads as false.
      iteration.I = (short)(b?1:0);
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * whether iteration is allowed
    * @return if true iteration is allowed
    */
   public boolean isIteration(){
      return iteration.I==1;
   }

   /**
    * set max change value
    * @param     mchange maximum change value
    */
   public void setMaxChange(double mchange){
      maxChange.I= mchange;
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * get max change value
    * @return     max change
    */
   public double getMaxChange()
   {
      return maxChange.I;
   }

   /**
    * set recalculation
    * @param     recalc  if true, Recalculation will be executed.
    */
   public void setRecalc(boolean recalc){
      this.recalc.I = (short)(recalc?1:0);
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * return whether recalculate or not.
    * @return recalc    If true, calculated.
    */
   public boolean getRecalc(){
      return recalc.I==1;
   }

   /**
    * set the row and column headers should be printed or not.
    * @param     pheaders        to indicate whather or not headers should be printed.
    */
   public void setPrintHeaders(boolean pheaders){
      // setPrintHeaders, setPrintGridlines, setGridset, setHCenter and setVCenter use the same
      // encoding: 1 for true and 0 for false, with the getter comparing against 1.
      printHeaders.I= (short)(pheaders?1:0);
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * get the Setting of row and column headers printing.
    * @return     pheaders        to indicate whather or not headers should be printed.
    */
   public boolean getPrintHeaders(){
      return printHeaders.I==1;
   }

   /**
    * set the printing gridlines or not.
    * @param     pgridlines      to indicate whather or not gridlines should be printed.
    */
   public void setPrintGridlines(boolean pgridlines){
      printGridlines.I= (short)(pgridlines?1:0);
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * get the Setting of gridlines printing.
    * @return pgridlines      to indicate whather or not gridlines should be printed.
    */
   public boolean getPrintGridlines(){
      return printGridlines.I==1;
   }

   /**
    * set if a view grid is defined.
    * @param     gset    grid set.
    */
   public void setGridset(boolean gset){
      gridset.I= (short)(gset?1:0);
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * get whether a real grid is defined.
    * @return gridset real grid set.
    */
   public boolean getGridset(){
      return gridset.I==1;
   }

   /**
    * set to display page breaks or not.
    * @param pagebreak if true, page break will be displayed.
    */
   public void setPageBreak(boolean pagebreak){
      // Only window2 changes here. dirty is set but lastModified is left as it is, as in
      // setGridLine.
      window2.setSLV(pagebreak);
      dirty = true;
   }

   /**
    * get to display page breaks or not.
    * @return page break display flag.
    */
   public boolean getPageBreak(){
      return window2.getSLV();
   }

   /**
    * set if a grid is displayed.
    * @param gridLine if true, grid line will be displayed.
    */
   public void setGridLine(boolean gridLine){
      window2.setDspGrid(gridLine);
      dirty = true;
   }

   /**
    * get if a grid is displayed.
    * @return grid line display flag.
    */
   public boolean getGridLine(){
      return window2.getDspGrid();
   }

   /**
    * set default row height
    * @param     dhr     default row height
    */
   public void setDefaultRowHeight(short dhr){
      // Besides the height, the record is flagged through setIncompatible(true).
      // setDefaultRowHeightOptions writes the other field without setting that flag.
      defaultRowHeight.Z = dhr;
         defaultRowHeight.setIncompatible(true);
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * get default row height
    * @return    default row height
    */
   public short getDefaultRowHeight(){
      return defaultRowHeight.Z;
   }

   /**
    * set default row height options.
    * @param     dhro    default row height options
    */
   public void setDefaultRowHeightOptions(short dhro){
      defaultRowHeight.I= dhro;
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * get default row height options.
    * @return    default row height options
    */
   public short getDefaultRowHeightOptions(){
      return defaultRowHeight.I;
   }

   /**
    * set further properties of an Excel worksheet.
    * @param     wb      the Excel work book properties
    */
   public void setWSBool(short wb){
      wsBool.I = wb;
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * get further properties of an Excel worksheet.
    * @return    the Excel work book properties
    */
   public short getWSBool(){
     return wsBool.I;
   }

   /**
    * set the header.
    * @param header current header
    */
   public void setHeader(String header){
      // The text is passed to the Header record already in headerRecords, which the constructor
      // started with an empty string. getHeader reads it back through that record.
      this.header.I(header);
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * get the header, return null if no header is specified.
    * @return    return current header
    */
   public String getHeader(){
      return header.getHeader();
   }

   /**
    * set the footer.
    * @param footer the current footer
    */
   public void setFooter(String footer){
      this.footer.I(footer);
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * get the footer, return null if no footer is specified.
    * @return return current footer
    */
   public String getFooter(){
      return footer.getFooter();
   }

   /**
    * set to centered horizontally while printing.
    * @param hcenter if true , printing is centered horizontally.
    */
   public void setHCenter(boolean hcenter){
      this.hCenter.I =(short)(hcenter?1:0);
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * return whether the sheet will be centered horizontally while printing.
    * @return whather the sheet will be centered horizontally while printing.
    */
   public boolean getHCenter(){
      return hCenter.I==1;
   }

   /**
    * set to centered vertically while printing.
    * @param vcenter if true , printing is centered vertiacally.
    */
   public void setVCenter(boolean vcenter){
      this.vCenter.I =(short)(vcenter?1:0);
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * return whether the sheet will be centered vertically while printing.
    * @return whather the sheet will be centered vertically while printing.
    */
   public boolean getVCenter(){
      return vCenter.I==1;
   }

   /**
    * Set the default column width.
    * @param defcolwidth default column width.
    */
   public void setDefColWidth(short defcolwidth){
      defColWidth.I = defcolwidth;
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * Get the default column width.
    * @return default column width.
    */
   public short getDefColWidth(){
      return defColWidth.I;
   }

   /**
    * Get the column width const by given column idenx, if not specified ,return default colwidth.
    * @param col given column idenx.
    * @return specified column const
    */
   public short getColumnWidth(short col){
     ColInfo colInfo = null;

     if(colInfos != null){
        for(int i=0;i<colInfos.size();i++){
           colInfo = (ColInfo)colInfos.get(i);
           if(colInfo.I >= col && colInfo.Z<=col) break;
           colInfo = null;
        }
     }

     return (colInfo != null) ? colInfo.C : getDefColWidth();
   }


   /**
    * Set the column width const by given column idenx, if not specified ,return default colwidth.
    * @param col    the column idenx to be specified.
    * @param colWidth     the column width to be specified.
    */
   public void setColumnWidth(short col, short colWidth){
      ColInfo colInfo = null;
      int i = 0;
      if(colInfos== null){
         colInfos = new ArrayList();
      }

      for(i = 0;i<colInfos.size();i++){
         colInfo = (ColInfo)colInfos.get(i);
         if(colInfo.I >= col && colInfo.Z<=col) break;
         colInfo = null;
      }

      if(colInfo != null){
         if(colInfo.C != colWidth){
            if(colInfo.I == col && colInfo.Z==col)
               colInfo.C = colWidth;
            else if(colInfo.I == col || colInfo.Z==col){
               if(colInfo.I == col)
                  colInfo.I = (short)(col-1);
               else
                  colInfo.Z = (short)(col+1);
               ColInfo newInfo = new ColInfo((short)0, (short)0, (short)8, (short)0x0f, (short)0x06);
               newInfo.I = col;
               newInfo.Z= col;
               newInfo.D = colInfo.D;
               newInfo.B= colInfo.B;
               newInfo.C= colWidth;
               colInfos.add(i,newInfo);
               // The headerRecords position, headerIndex + 1 - colInfos.size() + i, is the start
               // of the ColInfo block plus i, because colInfos already holds the new entry.
               // Example: with ColInfos at 19 and 20 and headerIndex 21, appending a third (i = 2)
               // gives 21 + 1 - 3 + 2 = 21, right before DefColWidth, and headerIndex becomes 22.
               headerRecords.add(headerIndex+1-colInfos.size()+i,newInfo);
               headerIndex++;
            }
         }
      }else{
         colInfo = new ColInfo((short)0, (short)0, (short)8, (short)0x0f, (short)0x06);
         colInfo.I = col;
         colInfo.Z= col;
         colInfo.C= colWidth;
         // Here i equals colInfos.size() from the finished scan, so the new ColInfo goes at the
         // end of both colInfos and the header block.
         colInfos.add(i,colInfo);
         headerRecords.add(headerIndex+1-colInfos.size()+i,colInfo);
         headerIndex++;
      }
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * add a new MergeRegion.
    * @param r  the region to be added.
    * @return the merge region index.
    */
   public int addMergeRegion(Region r){
      // The first region creates a MergeCells just before the Eof. Once the current one holds 1023
      // regions, a new one is created the same way and takes over. The returned index counts
      // within the current record only, so the 1024th region returns 0, and regions in earlier
      // full records are no longer reached through getMergeRegionAt, getNumMergeRegions or
      // removeMergeRegion.
      if(mergeCells == null){
         mergeCells = new MergeCells();
         mergeIndex = records.size()-1;
         records.add(mergeIndex,mergeCells);
      }

      if(getNumMergeRegions()==1023){
         mergeCells = new MergeCells();
         mergeIndex = records.size()-1;
         records.add(mergeIndex,mergeCells);
      }

      mergeCells.I.add(r);
      lastModified = System.currentTimeMillis();
      dirty = true;
      return mergeCells.I.size()-1;
   }

   /**
    * remove the specified merge region.
    * @param idx the index of merge region to be removed.
    */
   public void removeMergeRegion(int idx){
      // idx counts within the newest MergeCells record. When that record empties, it is removed at
      // mergeIndex, looked up again since drawings, a pane or a reload may have moved it.
      mergeCells.I.remove(idx);
      if(mergeCells.I.size()==0){
         mergeIndex = records.indexOf(mergeCells);
         mergeCells = null;
         records.remove(mergeIndex);
         mergeIndex= 0;
      }
      lastModified = System.currentTimeMillis();
      dirty = true;
   }

   /**
    * get the specified merge region.
    * @param idx merge region index to get.
    * @return return the specified merge region.
    */
   public Region getMergeRegionAt(int idx){
      // Reads only the current MergeCells. Before the first addMergeRegion, and after
      // removeMergeRegion empties it, mergeCells is null and this throws NullPointerException, as
      // does getNumMergeRegions.
      return (Region)mergeCells.I.get(idx);
   }

   /**
    * get the number of merge regions.
    * @return return the number of merge regions.
    */
   public int getNumMergeRegions(){
      return mergeCells.I.size();
   }

    /**
     * Set the height of the given row (in 1/20th of a point)
     * @param row the row number
     * @param height the height specified.
     */
    public void setRowHeight(int row, short height) {
        // A missing row is created with the same defaults as ensureRow and registered through
        // putRow, so it widens dimensions and is written even without cells. lastModified is not
        // updated here.
        Integer key = new Integer(row);
        Row entry = (Row)rowsByIndex.get(key);
        if (entry == null) {
            // create a new row
            entry = new Row((short) row, (short) 0, (short) 1, (short) 0xff, (short) 0,
                            (short) 0, (short) 0);
            putRow(key, entry);
        }

        entry.setUnsynced(true); // turn off the default height bit

        entry.I(height);

        dirty = true;
    }

   /**
    * put the specified row into row list and reset topRow and bottomRow.
    * @param rownum  the number of the row.
    * @param row     the row instance to be added.
    */
   private void putRow(Integer rownum, Row row) {
      rowsByIndex.put(rownum, row);
      int rownumInt = rownum.intValue();
      if(dimensions.I > rownumInt)
         dimensions.I = rownumInt;
      if(dimensions.Z < rownumInt)
         dimensions.Z= rownumInt;
      dirty = true;
   }

    /**
     * Executes the save option, and write all records to the Excel file.
     * @param out the OutputStream
     * @param fileOp fileOp
     * @throws IOException I/O exception
     */
    void writeRecords(OutputStream out, RandomAccessStream fileOp) throws IOException {
        // Output order is: header records, then the cells of each row in ascending row order, then
        // the Row records, then the back records ending in Eof. fileOp is rewound before each
        // record so the record is rendered into it from the start, and the int that output returns
        // is passed to fileOp.write together with out.
        int capacity, i, l, j, k;

        for (i = 0, k = headerRecords.size(); i < k; i++) {
            fileOp.seek(0);
            fileOp.write(((Biff) headerRecords.get(i)).output(fileOp),out);
        }
        // capacity is the number of Row records. The later loop reads that many entries from rows,
        // which holds the Row records found in the dimensions range.
        capacity = rowsByIndex.size();
        List rows = new ArrayList();
        for (i = dimensions.I; i <= dimensions.Z; i++){
           Integer key = new Integer(i);
           Object rr = rowsByIndex.get(key);
           if(rr == null)continue;
           rows.add(rr);
           ArrayList value = (ArrayList) cellsByRow.get(key);
           if (value != null){
              for(j=0,l=value.size();j<l;j++) {
                 fileOp.seek(0);
                 Biff invoker = (Biff) value.get(j);
                 // A BLabel writes with out placed in its Z field for the duration of output. Its
                 // length is taken from fileOp.getPointer instead of from output's result, and
                 // nothing goes through fileOp.write when that length is 0.
                 if(invoker instanceof BLabel){
                    ((BLabel)invoker).Z = out;
                    invoker.output(fileOp);
                    ((BLabel)invoker).Z = null;
                    int length = fileOp.getPointer();
                    if(length>0){
                      fileOp.write(length,out);
                    }
                 }else{
                    fileOp.write(invoker.output(fileOp),out);
                 }
            }
         }
      }

        // The Row records are written after all cells, in the ascending order in which the loop
        // above collected them.
        for (i = 0; i < capacity; i++) {
          fileOp.seek(0);
           fileOp.write(((Biff) rows.get(i)).output(fileOp),out);
       }

       // The back records go last: any drawings and chart streams at the front, then Window2 and
       // the records after it, ending with the Eof.
       for (i = 0, k = records.size(); i < k; i++) {
           fileOp.seek(0);
           fileOp.write(((Biff) records.get(i)).output(fileOp), out);
       }
  }

    /**
     * Writes the worksheet state and all records to the temporary file.
     * @param out               the random access file to write to.
     * @param fileOp fileOp
     * @throws IOException I/O exception
     */
    void writeRecords(RandomAccessFile out, RandomAccessStream fileOp) throws IOException {
         // The state written ahead of the records is, in order: a flag and the name, a flag and
         // quotedName, quoted, nextIndex, firstAxisSeriesSize, floorSize and extra. readFile reads
         // them back in exactly this order, so the two must change together. errorCount is not
         // written; readFile counts it again from the Obj records.
         int capacity, i, l, j;

         if(sheetName == null) out.writeBoolean(false);
         else{
             out.writeBoolean(true);
             out.writeUTF(sheetName);
         }
         if(quotedName == null) out.writeBoolean(false);
             else{
                 out.writeBoolean(true);
                 out.writeUTF(quotedName);
             }
         out.writeBoolean(quoted);
         out.writeInt(nextIndex);
         out.writeInt(firstAxisSeriesSize);
         out.writeInt(floorSize);
         out.writeInt(extra);

         // The records follow in the same order as the OutputStream version. Here BLabel gets the
         // file in its C field instead of Z, and the Row count comes from rows itself.
         for (i = 0,l = headerRecords.size() ; i < l; i++) {
            fileOp.seek(0);
            fileOp.write(((Biff) headerRecords.get(i)).output(fileOp), out);
        }

        List rows = new ArrayList();
        for (i = dimensions.I; i <= dimensions.Z; i++){
           Integer key = new Integer(i);
           Object rr = rowsByIndex.get(key);
           if(rr == null)continue;
           rows.add(rr);
           ArrayList value = (ArrayList) cellsByRow.get(key);
           if (value != null){
              for(j=0,l=value.size();j<l;j++) {
                 fileOp.seek(0);
                 Biff invoker = (Biff) value.get(j);
                 if(invoker instanceof BLabel){
                    ((BLabel)invoker).C = out;
                    invoker.output(fileOp);
                    ((BLabel)invoker).C = null;
                    int length = fileOp.getPointer();
                    if(length>0){
                      fileOp.write(length,out);
                    }
                 }else{
                    fileOp.write(((Biff) value.get(j)).output(fileOp), out);
                 }
            }
         }
      }
         capacity = rows.size();
        for (i = 0; i < capacity; i++) {
            fileOp.seek(0);
            fileOp.write(((Biff) rows.get(i)).output(fileOp), out);
        }


        for (i = 0, l = records.size(); i < l; i++) {
            fileOp.seek(0);
            fileOp.write(((Biff) records.get(i)).output(fileOp), out);
        }
    }

    /**
     * Reads the worksheet state and all records back from the temporary file.
     * @param in  the random access file to read from.
     * @param fileOp fileOp
     * @param index  the worksheet'sequence.
     * @throws IOException I/O exception
     */
    void readFile(RandomAccessFile in, RandomAccessStream fileOp, int index)
                                            throws IOException{
         // Rebuilds the sheet from what writeRecords stored. All lists are emptied and the saved
         // state is read back. Records are then read one at a time: a two-byte little-endian type
         // and length, followed by the data. Cell records go through addCell, so they land in
         // sorted row lists and create Row records as needed. Records that this class keeps in
         // fields, such as calcMode, header and window2, are read into those same objects so the
         // setters keep working on them.
         int objCount = 0;
         sheetIndex = index;
         headerRecords.clear();
         cellsByRow.clear();
         rowsByIndex.clear();
         records.clear();
         cellsByText.clear();
         stringCells.clear();
         colInfos.clear();
         sheetName = null;
         quotedName = null;
         // setSheetName may set quoted and quotedName itself, but the saved values read next
         // overwrite both, so the sheet ends with the state it had when written.
         if(in.readBoolean()) setSheetName(in.readUTF());
         if(in.readBoolean()) quotedName = in.readUTF();
         quoted = in.readBoolean();

         nextIndex = in.readInt();
         firstAxisSeriesSize = in.readInt();
         floorSize = in.readInt();
         extra = in.readInt();

         // errorCount restarts at 0 and is raised for each Obj read, so a drawing added after
         // loading uses the later array and modifyMsoDrawing.
         errorCount = 0;

         int record = in.read();
         while (record != -1) {
            // Example: bytes 0x09 then 0x08 give type 9 + (8 << 8) = 2057, which is read as a Bof
            // into headerRecords.
            int type = record + (in.read() << 8);
            fileOp.seek(0);
            Biff biff;
            switch (type) {
            // Cell cases read their own length and data, then read the first byte of the next
            // record and continue, skipping the common read at the bottom of the loop.
            case 6: {
               Biff cell = new Formula();
               cell.length = fileOp.read(in.read() + (in.read() << 8), in);
               cell.input(fileOp);
               record = in.read();
               addCell((Blank) cell);
               continue;
            }
            case 10:
               biff = new Eof();
               records.add(biff);
               break;
            case 12:
               biff = calcCount;
               headerRecords.add(biff);
               break;
            case 13:
               biff = calcMode;
               headerRecords.add(biff);
               break;
            case 15:
               biff = refMode;
               headerRecords.add(biff);
               break;
            case 16:
               biff = maxChange;
               headerRecords.add(biff);
               break;
            case 17:
               biff = iteration;
               headerRecords.add(biff);
               break;
            case 20:
               biff = header;
               headerRecords.add(biff);
               break;
            case 21:
               biff = footer;
               headerRecords.add(biff);
               break;
            case 29:
               biff = new Selection();
               records.add(biff);
               break;
            case 42:
               biff = printHeaders;
               headerRecords.add(biff);
               break;
            case 43:
               biff = printGridlines;
               headerRecords.add(biff);
               break;
            case 65:
               // The Pane written for frozen panes; its payload replaces these placeholder values.
               biff = new Pane((short)0,(short)0,(byte)0);
               records.add(biff);
               break;
            case 85:
               biff = defColWidth;
               headerRecords.add(biff);
               break;
            case 93: {
               Biff obj = new Obj();
               obj.length = fileOp.read(in.read() + (in.read() << 8), in);
               obj.input(fileOp);
               records.add(obj);
               // a chart object is followed by its chart records
               if (((Obj) obj).I.I == 5) {
                  readElements(in, fileOp);
               }
               objCount++;
               errorCount++;
               record = in.read();
               continue;
            }
            case 95:
               biff = recalc;
               headerRecords.add(biff);
               break;
            case 125:
               biff = new ColInfo();
               headerRecords.add(biff);
               // ColInfo records also go into colInfos, so getColumnWidth and setColumnWidth see
               // the loaded widths.
               colInfos.add(biff);
               break;
            case 128:
               biff = new Guts();
               headerRecords.add(biff);
               break;
            case 129:
               biff = wsBool;
               headerRecords.add(biff);
               break;
            case 130:
               biff = gridset;
               headerRecords.add(biff);
               break;
            case 131:
               biff = hCenter;
               headerRecords.add(biff);
               break;
            case 132:
               biff = vCenter;
               headerRecords.add(biff);
               break;
            case 160:
               zoom = new Scl();
               biff = zoom;
               records.add(biff);
               break;
            case 161:
               // As with zoom, pageSetup becomes the record read, so setPrintLandscape afterwards
               // changes that record.
               pageSetup = new Setup();
               biff = pageSetup;
               headerRecords.add(biff);
               break;
            case 229:
               // The last MergeCells read becomes the current one for addMergeRegion and the index
               // methods.
               mergeCells = new MergeCells();
               biff = mergeCells;
               records.add(biff);
               break;
            case 236:
               // The first MsoDrawing, which comes before any Obj, becomes msoDrawing with a
               // 53-entry array, the length of firstAxisSeriesNumber, so modifyMsoDrawing can
               // write entries 2, 3, 14 and 15. Later ones get 13 entries, the length of
               // fontIndexData.
               if (objCount == 0) {
                  msoDrawing = new MsoDrawing(new short[53], new byte[8]);
                  biff = msoDrawing;
               } else {
                  biff = new MsoDrawing(new short[13], new byte[8]);
               }
               records.add(biff);
               break;
            case 237:
               biff = new MsoDrawingSelection();
               records.add(biff);
               break;
            case 253: {
               Biff cell = new LabelSST();
               cell.length = fileOp.read(in.read() + (in.read() << 8), in);
               cell.input(fileOp);
               record = in.read();
               addCell((Blank) cell);
               continue;
            }
            case 440:
               biff = new HLink();
               records.add(biff);
               break;
            case 512:
               // Header records come before the cells, so the loaded Dimensions replaces the field
               // before any cell is read, and addCell and putRow widen it from there.
               dimensions = new Dimensions();
               biff = dimensions;
               headerRecords.add(biff);
               break;
            case 513: {
               Biff cell = new Blank();
               cell.length = fileOp.read(in.read() + (in.read() << 8), in);
               cell.input(fileOp);
               record = in.read();
               addCell((Blank) cell);
               continue;
            }
            case 515: {
               Biff cell = new BNumber();
               cell.length = fileOp.read(in.read() + (in.read() << 8), in);
               cell.input(fileOp);
               record = in.read();
               addCell((Blank) cell);
               continue;
            }
            case 516: {
               Biff cell = new BLabel();
               cell.length = fileOp.read(in.read() + (in.read() << 8), in);
               ((BLabel) cell).C = in;
               cell.input(fileOp);
               ((BLabel) cell).C = null;
               record = in.read();
               addCell((Blank) cell);
               continue;
            }
            case 517: {
               Biff cell = new BoolErr();
               cell.length = fileOp.read(in.read() + (in.read() << 8), in);
               cell.input(fileOp);
               record = in.read();
               addCell((Blank) cell);
               continue;
            }
            case 520:
               biff = new Row();
               break;
            case 523:
               biff = defColIndex;
               headerRecords.add(biff);
               break;
            case 549:
               biff = defaultRowHeight;
               headerRecords.add(biff);
               break;
            case 574:
               biff = window2;
               records.add(biff);
               break;
            case 2048:
               biff = new Tip();
               records.add(biff);
               break;
            case 2057:
               biff = new Bof();
               headerRecords.add(biff);
               break;
            default:
               biff = null;
               break;
            }

            biff.length = fileOp.read(in.read() + (in.read() << 8), in);
            biff.input(fileOp);
            // A Row is added only after its data has been read, since addRow needs the row number
            // from it.
            if (type == 520) {
               addRow((Row) biff);
            }
            record = in.read();
         }//end while

         lastModified = System.currentTimeMillis();
         // dirty is false because the sheet now matches what was saved.
         dirty = false;
    }

    /**
     * Reads the chart records that follow a chart object, up to the chart's Eof record.
     * @param in  the random access file to read from.
     * @param fileOp fileOp
     * @throws IOException I/O exception
     */
    void readElements(RandomAccessFile in, RandomAccessStream fileOp)
                      throws IOException{
         // Reads chart records into records in file order until a record of type 10, which is
         // added as an Eof and ends the call, or until the file ends. Each record becomes a new
         // object, and none is stored in a field of this class.
         for (int record = in.read(); record != -1; record = in.read()) {
            int type = record + (in.read() << 8);
            fileOp.seek(0);
            boolean assign = true;
            Biff biff;
            switch (type) {
            case 10: {
               Biff eof = new Eof();
               records.add(eof);
               eof.length = fileOp.read(in.read() + (in.read() << 8), in);
               eof.input(fileOp);
               return;
            }
            case 18:
               biff = new Protect();
               records.add(biff);
               break;
            case 20:
               // The chart's Header, Footer, Hcenter and Vcenter are read into new objects, so
               // they leave the sheet's own header, footer and centering as they are.
               biff = new Header("");
               records.add(biff);
               break;
            case 21:
               biff = new Footer("");
               records.add(biff);
               break;
            case 51:
               biff = new Unknown();
               records.add(biff);
               break;
            case 131:
               biff = new Hcenter();
               records.add(biff);
               break;
            case 132:
               biff = new Vcenter();
               records.add(biff);
               break;
            case 160:
               biff = new Scl();
               records.add(biff);
               break;
            case 161:
               biff = new Setup();
               records.add(biff);
               break;
            case 512:
               biff = new Dimensions();
               records.add(biff);
               break;
            case 515:
               biff = new BNumber();
               records.add(biff);
               break;
            case 516:
               biff = new BLabel();
               records.add(biff);
               break;
            case 2057:
               biff = new Bof();
               records.add(biff);
               break;
            case 2128:
               biff = new Unknown2();
               records.add(biff);
               break;
            case 2129:
               biff = new Unknown6();
               records.add(biff);
               break;
            case 2130:
               biff = new Unknown3();
               records.add(biff);
               break;
            case 2131:
               biff = new Unknown4();
               records.add(biff);
               break;
            case 2132:
               biff = new Unknown7();
               records.add(biff);
               break;
            case 2133:
               biff = new Unknown8();
               records.add(biff);
               break;
            case 2134:
               biff = new Unknown5();
               records.add(biff);
               break;
            case 2135:
               biff = new Unknown9();
               records.add(biff);
               break;
            case 4097:
               biff = new Units();
               records.add(biff);
               break;
            case 4098:
               biff = new Chart();
               records.add(biff);
               break;
            case 4099:
               biff = new Series();
               records.add(biff);
               break;
            case 4102:
               biff = new DataFormat1();
               records.add(biff);
               break;
            case 4103:
               biff = new LineFormat();
               records.add(biff);
               break;
            case 4105:
               biff = new MarkerFormat();
               records.add(biff);
               break;
            case 4106:
               biff = new AreaFormat();
               records.add(biff);
               break;
            case 4107:
               biff = new PieFormat();
               records.add(biff);
               break;
            case 4108:
               biff = new AttachedLabel();
               records.add(biff);
               break;
            case 4109:
               biff = new SeriesText();
               records.add(biff);
               break;
            case 4116:
               biff = new ChartFormat();
               records.add(biff);
               break;
            case 4117:
               biff = new Legend();
               records.add(biff);
               break;
            case 4119:
               biff = new Bar();
               records.add(biff);
               break;
            case 4120:
               biff = new Line();
               records.add(biff);
               break;
            case 4121:
               biff = new Pie();
               records.add(biff);
               break;
            case 4122:
               biff = new Area();
               records.add(biff);
               break;
            case 4123:
               biff = new Scatter();
               records.add(biff);
               break;
            case 4124:
               biff = new ChartLine();
               records.add(biff);
               break;
            case 4125:
               biff = new Axis();
               records.add(biff);
               break;
            case 4126:
               biff = new Tick();
               records.add(biff);
               break;
            case 4127:
               biff = new ValueRange();
               records.add(biff);
               break;
            case 4128:
               biff = new CaterRange();
               records.add(biff);
               break;
            case 4129:
               biff = new AxisLineFormat();
               records.add(biff);
               break;
            case 4132:
               biff = new DefaultText();
               records.add(biff);
               break;
            case 4133:
               biff = new Text();
               records.add(biff);
               break;
            case 4134:
               biff = new Fontx();
               records.add(biff);
               break;
            case 4135:
               biff = new ObjectLink();
               records.add(biff);
               break;
            case 4146:
               biff = new Frame();
               records.add(biff);
               break;
            case 4147:
               biff = new Begin();
               records.add(biff);
               break;
            case 4148:
               biff = new End();
               records.add(biff);
               break;
            case 4149:
               biff = new PlotArea();
               records.add(biff);
               break;
            case 4154:
               biff = new Chart3D();
               records.add(biff);
               break;
            case 4157:
               biff = new DropBar();
               records.add(biff);
               break;
            case 4158:
               biff = new Radar();
               records.add(biff);
               break;
            case 4159:
               biff = new Surface();
               records.add(biff);
               break;
            case 4160:
               biff = new RadarArea();
               records.add(biff);
               break;
            case 4161:
               biff = new AxisParent();
               records.add(biff);
               break;
            case 4164:
               biff = new ShtProps();
               records.add(biff);
               break;
            case 4165:
               biff = new SertoCrt();
               records.add(biff);
               break;
            case 4166:
               biff = new AxesUsed();
               records.add(biff);
               break;
            case 4174:
               biff = new Ifmt();
               records.add(biff);
               break;
            case 4175:
               biff = new Pos();
               records.add(biff);
               break;
            case 4177:
               biff = new Ai();
               records.add(biff);
               break;
            case 4189:
               biff = new SerFormat();
               records.add(biff);
               break;
            case 4191:
               biff = new Unknown1();
               records.add(biff);
               break;
            case 4192:
               biff = new Fbi();
               records.add(biff);
               break;
            case 4193:
               biff = new BoPPoP();
               records.add(biff);
               break;
            case 4194:
               biff = new Axcext();
               records.add(biff);
               break;
            case 4196:
               biff = new PlotGrowth();
               records.add(biff);
               break;
            case 4197:
               biff = new SiIndex();
               records.add(biff);
               break;
            case 4198: {
               // the GelFrame type is chosen from the record data, so the data is read first
               int length = fileOp.read(in.read() + (in.read() << 8), in);
               biff = GelFrame.getInstance(fileOp);
               biff.length = length;
               records.add(biff);
               assign = false;
               break;
            }
            default:
               biff = null;
               break;
            }
            // For GelFrame the data was already read to choose the class, so assign is false and
            // the common length read and input are skipped.
            if (assign) {
               biff.length = fileOp.read(in.read() + (in.read() << 8), in);
               biff.input(fileOp);
            }
         }
         lastModified = System.currentTimeMillis();
         dirty = false;
      }

   /**
    * Calculates the total length of all records of this worksheet.
    * @return the total record length.
    */
   int calcSize(){
      // Adds up getLength over the header records, each cell in each row list and the back
      // records. For Row records it uses the length of a new Row times their count, which takes
      // each Row to have that same length.
      int size = 0;
      for (int i = 0, capacity = headerRecords.size(); i < capacity; i++) {
         size+=((Biff) headerRecords.get(i)).getLength();
      }

      Enumeration lists = cellsByRow.elements();
      while (lists.hasMoreElements()) {
         ArrayList arraylist = (ArrayList) lists.nextElement();
         for(int i=0;i<arraylist.size();i++) {
            size +=((Biff) arraylist.get(i)).getLength();
         }
      }

      int capacity = rowsByIndex.size();
      if (capacity != 0) {
         size += new Row().getLength() * capacity;
      }

      for (int i = 0, j = records.size(); i < j; i++) {
         size += ((Biff) records.get(i)).getLength();
      }

      return size;
   }

   void free() {
            // Empties the lists and drops the field records listed here; window2, zoom, pageSetup
            // and msoDrawing are kept. Setters and getters that go through the nulled fields throw
            // NullPointerException afterwards.
            headerRecords.clear();
            cellsByRow.clear();
         rowsByIndex.clear();
            records.clear();
         cellsByText.clear();
         stringCells.clear();
            colInfos.clear();
            calcMode = null;
            calcCount = null;
            refMode = null;
            iteration = null;
            maxChange = null;
            recalc = null;
            printHeaders = null;
            printGridlines = null;
            gridset = null;
            defaultRowHeight = null;
            wsBool = null;
            header = null;
            footer = null;
            hCenter = null;
            vCenter = null;
            defColWidth = null;
            dimensions = null;
            mergeCells = null;
      defColIndex = null;
   }
}
