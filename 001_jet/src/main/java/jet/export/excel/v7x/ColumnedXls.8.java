package jet.export.excel.v7x;

import com.mirevo.util.JRLog;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderList;
import jet.export.excel.v7x.xlsAffix.Column;
import jet.export.excel.v7x.xlsAffix.ImageCell;
import jet.export.excel.v7x.xlsAffix.ImageLink;
import jet.export.excel.v7x.xlsAffix.MergeFieldInfor;
import jet.export.excel.v7x.xlsAffix.PictureInfo;
import jet.export.excel.v7x.xlsAffix.ReadyTextCell;
import jet.export.util.ImageEncoder;
import jet.report.xls.BLabel;
import jet.report.xls.Biff;
import jet.report.xls.Blank;
import jet.report.xls.ChartInfo;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.HLink;
import jet.report.xls.ImgInfo;
import jet.thinviewer.JReportMap;
import jet.udos.JHyperLinkRslt;

/**
 * Writes report sections into one sheet as a grid of rows. Each section starts below the rows
 * already written. Column widths are gathered in Z as cells are placed. Pictures, charts drawn as
 * images, maps and image links are queued in V and drawn only after the section's cells are
 * written.
 */
class ColumnedXls extends ExportToXls1
{
    // row offset of the rows already exported
    private int QOIV;
    // column widths collected while exporting
    private short[] Z;
    private long addValue = 0;
    private boolean addWidth = false;
    private Hashtable adjustString;
    private Hashtable append;

    /**
     * Holds one grid entry as either text or a picture source, with its location and size. Text
     * entries can be extended with addValue and widened with add.
     */
    class PargarphValue {

	/*
	 * x,y is current paragraph location
	 */
	int x, y, w, h;
	StringBuffer buffer;
	boolean isPicture;
	Object source;

        public void addWidth(int add) {
	    }

        public PargarphValue(int x, int y, int w, int h, String value, Object source) {
	    set(x, y, w, h);
	    buffer = new StringBuffer(value);
	    this.source = source;
	}

        /**
         * Picture entries have no text buffer.
         */
        public PargarphValue(int x, int y, int w, int h, Object source) {
	    set(x, y, w, h);
	    isPicture = true;
	    this.source = source;
	}

        private void set(int x, int y, int w, int h) {
	    this.x = x;
	    this.y = y; 
	    this.w = w; 
	    this.h = h;
	}

        /**
         * Only valid for text entries. A picture entry has a null buffer.
         */
        public void addValue(String append) {
	    buffer.append(append);
	}
		
        /**
         * Returns null for picture entries.
         */
        public String getValue() {
	    if(buffer != null)
		return buffer.toString();
			else
			return null;
		}

        public void add(int add)
	    {
		w = w + add;
	    }
    }

    private void delete(JRObjectResult obj, int row, int col) throws IOException, JRStopEngineException
    {
		int objectType = obj.getObjectType();

		if (objectType == 4096) {
			String str = obj.toString();
			int[] values = new int[3];

			if (obj instanceof JHyperLinkRslt && getImagePropertyByName(obj, "displayImage") == null) {
				Color col1 = getColorPropertyByName(obj, "foreground");
				Color col2 = getColorPropertyByName(obj, "background");

				// Only hyperlinks without a display image get colors. A missing foreground becomes
				// black and -1 means no background. Every other object passes values as all zeros.
				col1 = col1 == null ? Color.black : col1;
				int foreColor = this.calculateColor(col1);
				int backColor = -1;
				if (col2 != null)
					backColor = this.calculateColor(col2);

				values[0] = foreColor;
				values[1] = backColor;
			}
			Column column = new Column(col, str, values, obj, _encoding, _locale, imageEngine, isColumned, excelCache);
			// Rows passed to Column here are absolute sheet rows, section row plus offset.
			Object element = column.getField(row + QOIV, c);

			elementAt(element, obj, row, col);
		} 
		else if ((objectType & 0x100) == 256) {
			//columnar support for ds field.
			getChildren((DSField) obj, row + QOIV, col);
		} 
		else if (objectType == 262183) {
			//columnar support for DSMultiValueContainer.
			empty((DSMultiValueContainer) obj, row + QOIV, col);
		} 
		else if ((objectType & 0x40) == 64) {
			String hashKey = getChartInfoKey((DSChartPlatform) obj);
			int startColIdx = col;
			int endColIdx = col + freeMemory(obj);
			int startRowIdx = row + QOIV;
			int endRowIdx = startRowIdx + (int) free(obj);
			ChartLocInfo chartLocInfo = new ChartLocInfo((short) startColIdx, (short) 0, (short) startRowIdx, (short) 0, (short) endColIdx, (short) 0, (short) endRowIdx, (short) 0);
			// A chart key is used once. If an image is cached under it, that image is taken and
			// removed. Otherwise the chart info is removed from M and placed.
			if (N.get(hashKey) != null) {
				//for image
				if (V ==  null)
					V = new Stack();
				Image image = (Image) N.remove(hashKey);
				ImageCell imageCell = new ImageCell(chartLocInfo, image);
				V.push(imageCell);
			} else {
				//for chart
				i = (ChartInfo) M.remove(hashKey);
				if (i != null) {
					i.setChartLocInfo(chartLocInfo);
					d.addChart(i, c, _encoding);
				}
			}
		}
		/*
		 * picture support
		 */
		else if ((objectType & 0x80) == 128) {
			int startRowIdx = row + QOIV;
			int endColIdx = col + freeMemory(obj);
			int actualcolWidth = 0;
			// A picture spanning no columns still takes one cell and widens that column. Width is
			// inches * 72 * 256 / 5, so 1 inch gives 3686. It is capped at 32767 to fit a short,
			// and a wider value already in Z is kept.
			if (endColIdx <= col) {
				endColIdx = col + 1;
				if (null != Z) {
					actualcolWidth = (int)(Unit.convertUnitToInch(((DSPicture)obj).getWidth()) * 72 * 256 / 5);
					if (actualcolWidth > 32767)
						actualcolWidth = 32767;

					if (Z[col] < actualcolWidth)
						Z[col] = (short) actualcolWidth;
				}
			}
			int endRowIdx = startRowIdx + free(obj);
			// The same applies to rows. Height is in twentieths of a point, so 1 inch gives 1440,
			// capped at 32767.
			if (endRowIdx <= startRowIdx) {
				endRowIdx = startRowIdx + 1;
				int actualRowHeight = (int)(Unit.convertUnitToInch(((DSPicture)obj).getHeight()) * 72 * 20);
				if (actualRowHeight > 32767)
					actualRowHeight = 32767;

				setRowHeight(startRowIdx, (short) actualRowHeight);
			}
			ChartLocInfo chartLocInfo = new ChartLocInfo((short) col, (short) 0, (short) startRowIdx, (short) 0, (short) endColIdx, (short) 0, (short) endRowIdx, (short) 0);
			if (V == null)
				V = new Stack();

			Column column = new Column(0, "", (int[])null, obj, _commu, f, imageEngine, isColumned, excelCache);
			PictureInfo picObj = (PictureInfo) column.getField(0, c);
			picObj.setLoc(chartLocInfo);
			V.push(picObj);
		}
		/*
		 * Textobj support
		 */
		else if (obj instanceof DSTextObj) {
			String string = "";
			DSField dsField = null;
			Vector v = (Vector) ((DSTextObj) obj).getChildren();
			for (int j = 0; j < v.size(); j++) {
				JRObjectResult obj1 = (JRObjectResult) v.elementAt(j);
				int objectType1 = obj1.getObjectType();
				if (!isExport(obj))
					continue;
				if ((objectType1 & 0x80) == 128) {
					//media support in DSTextObj
					int startRowIdx = row + QOIV;
					int startColIdx = col;
					int endRowIdx = startRowIdx + free(obj1);
					int endColIdx = startColIdx + freeMemory(obj1);
					ChartLocInfo chartLocInfo = new ChartLocInfo((short) startColIdx, (short) 0, (short) startRowIdx, (short) 0, (short) endColIdx, (short) 0, (short) endRowIdx, (short) 0);
					if (V == null)
						V = new Stack();

					ImageCell imageCell = new ImageCell(chartLocInfo, (DSPicture) obj1);
					V.push(imageCell);
				}
				else if ((objectType1 & 0x100) == 256) {
					string += obj1.toString();
					// Only the first non-database field among the children is kept for sizing.
					// Texts of all field children are joined.
					if (dsField == null && !(obj1 instanceof DSDBField))
						dsField = (DSField) obj1;
				}
			}

			currentThread(col, string, obj);
			getColWidths(dsField, string, row + QOIV, col, false);
		} 
		else if (objectType == 262178) {
			DSParagraph paragraph = (DSParagraph) obj;
			String str = getParagraphValue(paragraph);
			currentThread(col, str, paragraph);
			elements(paragraph, str, row + QOIV, col);
		}
		/*
		 * map support
		 */
		else if (objectType == 40) {
			int startRowIdx = row + QOIV;
			int startColIdx = col;
			int endColIdx = startColIdx + 1;
			int endRowIdx = startRowIdx + 1;
			ChartLocInfo chartLocInfo = new ChartLocInfo((short) startColIdx, (short) 0, (short) startRowIdx, (short) 0, (short) endColIdx, (short) 0, (short) endRowIdx, (short) 0);
			if (V == null)
				V = new Stack();

			DSMap dsMap = (DSMap) obj;
			Image mapImage = new JReportMap().getMapImage(dsMap);
			if (mapImage != null) {
				int mapWidth = getIntPropertyByName(dsMap, "Width");
				int mapHeight = getIntPropertyByName(dsMap, "Height");
				// Map height uses the same scale as row height, 72 * 100 / 5 = 1440 per inch.
				// Width uses the column scale and is then divided by 1.42, so 1 inch gives 3686 /
				// 1.42, truncated to 2595.
				int heightInt = (int) (Unit.convertUnitToInch(mapHeight) * 72 * 100 / 5);
				int widthInt = (int) (Unit.convertUnitToInch(mapWidth) * 72 * 256 / 5);
				widthInt /= 1.42;
				if (widthInt > 32767)
					widthInt = 32767;
				if (heightInt > 32767)
					heightInt = 32767;

				short width = (short) widthInt;
				if (Z != null) {
					if (Z[col] < width)
						Z[col] = width;
				}
				short height = (short) heightInt;
				setRowHeight(startRowIdx, (short) height);
				ImageCell imageCell = new ImageCell(chartLocInfo, mapImage);
				V.push(imageCell);
			}
		} 
		//add filter control and navigate control support
		else if (objectType == 65540) {
			DSFilterControl filter = (DSFilterControl) obj;
			Render render = filter.getRender();
			Column column = new Column(col, null, (int[])null, render, _encoding, _locale, imageEngine, isColumned, excelCache);
			Object blank = column.getField(row + QOIV, c);
			elementAt(blank, filter, row, col);
		} 
		else if (objectType == 65541) {
			DSNavigateButton dsNavigateButton = (DSNavigateButton) obj;
			Render render = dsNavigateButton.getRender();
			Column column = new Column(col, null, (int[])null, render, _encoding, _locale, imageEngine, isColumned, excelCache);
			Object blank = column.getField(row + QOIV, c);
			elementAt(blank, dsNavigateButton, row, col);
		} 
		else if (JRLog.isAd()) {
			JRLog.print("now can not treat this object : " + obj + " when exporting line 1730 ");
		}
    }

    private void elementAt(Object object, JRObjectResult obj, int row, int col)
    {
		if (object instanceof Biff[]) {
			Biff[] biffs = (Biff[]) object;
			// The array holds a label or blank cell first and an optional hyperlink second. At
			// least two entries are required.
			if (biffs[0] instanceof BLabel)
				d.addLabel((BLabel) biffs[0], c);
			else
				d.addCell((Blank) biffs[0]);

			if (biffs[1] instanceof HLink) {
				// Type 8 links are not written now. They are stored in links with the current
				// value of S.
				if (((HLink) biffs[1]).getType() != 8) {
					d.addHyperLink((HLink) biffs[1]);
				} else {
					links.put(biffs[1], new Integer(S));
				}
			}

		} else if (object instanceof ImageLink) {
			int beginColIdx = col;
			int beginRowIdx = row + QOIV;
			int endColIdx = beginColIdx;
			int endXOfs = 0;
			int endYOfs = 0;
			int endRowIdx = beginRowIdx;
			Object obj1 = obj.getPropertyByName("ColumnNumber");
			// Without both span properties the image fills a single cell, and its width is passed
			// on for the column.
			if (obj1 == null || obj.getPropertyByName("RowNumber") == null) {
				int width = ((ImageLink) object).width;
				int height = ((ImageLink) object).height;
				currentTimeMillis(col, width);
				endColIdx = beginColIdx + 1; 
				endRowIdx = beginRowIdx + 1;
			} else {
				int rowSpan = free(obj);
				int colSpan = freeMemory(obj);

				// A span below one is replaced by two in each direction.
				if (colSpan < 1) {
					colSpan = 2;
				}

				if (free(obj) < 1) {
					rowSpan = 2;
				} 
				endColIdx = beginColIdx + colSpan; 
				endRowIdx = beginRowIdx + rowSpan;
			}
			ChartLocInfo chartLocInfo = new ChartLocInfo((short) beginColIdx, (short) 0, (short) beginRowIdx, (short) 0, (short) endColIdx, (short) endXOfs, (short) endRowIdx, (short) 0);
			((ImageLink) object).setPicLoc(chartLocInfo);
	    
			if (V == null)
				V = new Stack();
			V.push(object);

		}
		else if (object instanceof HLink) {
			d.addHyperLink((HLink) object, c, _encoding, null, false);
		}
    }

	
    private void elements(DSParagraph paragraph, String str, int row, int col) throws JRStopEngineException
    {
		int[] values = getParagraphColor(paragraph);
		Column column = new Column(col, str, values, paragraph, _commu, f, true, imageEngine, isColumned, excelCache);
		Object blank = column.getField(row, c);

		if (blank instanceof BLabel)
			d.addLabel((BLabel) blank, c);
		else if (JRLog.isAd())
			JRLog.print("Produce the multivalue container value error");
    }

    private void empty(DSMultiValueContainer obj, int row, int col) throws JRStopEngineException
    {
		Render render = obj.getRender();
		int[] values = {-1, -1, -1};
		String str = getRenderValue(render, null);
		// A render with no value writes nothing and leaves column sizing untouched.
		if (str == null)
			return;
		currentThread(col, str, obj);
		Color backgroundColor = getColorPropertyByName(obj, "Background");
		// The foreground is always black. Only the background comes from the container.
		values[0] = this.calculateColor(Color.black);
		if (backgroundColor != null)
			values[1] = this.calculateColor(backgroundColor);
		Column column = null;
		Object blank = null;
		if (render instanceof RenderList) {
			column = new Column(col, str, values, obj, _commu, f, true, imageEngine, isColumned, excelCache);
		} else
			column = new Column(col, str, values, obj, _commu, f, false, imageEngine, isColumned, excelCache);
		blank = column.getField(row, c);

		if (blank instanceof BLabel)
			d.addLabel((BLabel) blank, c);
		else if (JRLog.isAd())
			JRLog.print("Produce the multivalue container value error");
    }

    private void equals(DSSection section) throws IOException, JRStopEngineException
    {
		Object[][] values = QOIV(section);
		equalsIgnoreCase(values);
    }

    private void equalsIgnoreCase(Object[][] values) throws IOException, JRStopEngineException
    {
		int rowsNum = values.length;
		for (int row = 0; row < rowsNum; row++) {
			int colNum = values[row].length;
			// Each row is capped at 256 columns, the most a BIFF worksheet holds. Cells beyond
			// that are silently dropped.
			colNum = (colNum) > 256 ? 256 : colNum;
			//for adjust columns' width
			if (Z == null)
				Z = new short[colNum];
			else if (Z.length < colNum) {
				short[] newColumnWidths = new short[colNum];
				for (int ii = 0; ii < Z.length; ii++)
					newColumnWidths[ii] = Z[ii];
				Z = newColumnWidths;
			}
			for (int col = 0; col < colNum; col++) {
				if (values[row][col] == null)
					continue;
				if (values[row][col] instanceof JRObjectResult)
					delete((JRObjectResult) values[row][col], row, col);
				else if (values[row][col] instanceof FieldContainer)
					excelFormular((FieldContainer) values[row][col], row, col);
				else if (values[row][col] instanceof Vector) {
					Vector vector = (Vector) values[row][col];
					for (int i = 0; i < vector.size(); i++)
						delete((JRObjectResult) vector.get(i), row, col);
				} else if (values[row][col] instanceof PargarphValue) {
					excelCache((PargarphValue) values[row][col], row, col);
				} else if (values[row][col] instanceof ReadyTextCell) {
					error((ReadyTextCell) values[row][col], row, col);
				}
			}
		}
		// The queue is popped, so objects are drawn in reverse order of discovery. The size is
		// read once, so the queue is empty afterwards.
		if (V != null) {
			int size = V.size();
			while (--size >= 0) {
				Object imageCell = V.pop();
				if (imageCell instanceof ImageCell) {
					ImageCell imgCell = (ImageCell) imageCell;
					ChartLocInfo chartLocInfo = imgCell.picLoc;
					if (imgCell.isImage) {
						writeImage(imgCell.image, chartLocInfo);
					} else {
						DSPicture chartObj = imgCell.cell;
						int objectType = chartObj.getObjectType();
						if (objectType == 128)
							writePicture(chartObj, chartLocInfo);
						else if (objectType == 129)
							writeMediaField(chartObj, chartLocInfo);
					}
				} else if (imageCell instanceof PictureInfo) {
					PictureInfo pictureInfo = (PictureInfo) imageCell;
					DSPicture chartObj = pictureInfo.getPicture();
					ChartLocInfo chartLocInfo = pictureInfo.getLoc();
					int objectType = chartObj.getObjectType();
					if (objectType == 128)
						writePicture(chartObj, chartLocInfo, pictureInfo.getLink());
					else if (objectType == 129)
						writeMediaField(chartObj, chartLocInfo);
				} else if (imageCell instanceof ImageLink) {
					ImageLink currImageLink = (ImageLink) imageCell;
					ChartLocInfo chartLocInfo = currImageLink.picLoc;
					Image img = currImageLink.img;
		    
					byte[] rawImage = new ImageEncoder().renderImageToPNG(img);
					// An xfIndex of -1 means no background cell is written under the image.
					if (currImageLink.xfIndex != -1)
						this.writeImageLinkBackgroud(chartLocInfo, d, currImageLink.xfIndex);
					d.addPicture(c, "picture.jpg", new ImgInfo(chartLocInfo, rawImage), currImageLink.link);
				}
			}
		}
		// Rows inside a section are counted from zero, so the offset must grow by the section's
		// row count. Without this, the next section would overwrite this one.
		QOIV += rowsNum;
    }

    private void error(ReadyTextCell cell, int row, int col) throws JRStopEngineException
    {
		Column column = new Column(col, 0, cell, "", _locale, -1, imageEngine, isColumned, excelCache);
		Object blank = column.getField(row, c);
		if (blank instanceof BLabel)
			d.addLabel((BLabel) blank, c);
    }
    
    private void excelCache(PargarphValue p, int row, int col) throws JRStopEngineException, IOException {
		if (p.isPicture) {
			if (p.source instanceof DSPicture) {
				// Picture cells here always occupy exactly one cell at the given row and column.
				// The row height is then set from the stored height.
				ChartLocInfo chartLocInfo = new ChartLocInfo((short) col, (short) 0, (short) row, (short) 0, (short) (col+1), (short) 0, (short) (row+1), (short) 0);
				Column column = new Column(0, "", (int[])null, p.source, _commu, f, imageEngine, isColumned, excelCache);
				PictureInfo picObj = (PictureInfo) column.getField(0, c);
				picObj.setLoc(chartLocInfo);

				if (Z != null) {
					int actualcolWidth = (int)(Unit.convertUnitToInch(p.w) * 72 * 256 / 5);
					if (actualcolWidth > 32767)
						actualcolWidth = 32767;

					if (Z[col] < actualcolWidth)
						Z[col] = (short) actualcolWidth;
				}

				int actualRowHeight = (int)(Unit.convertUnitToInch(p.h) * 72 * 20);
				if (actualRowHeight > 32767)
					actualRowHeight = 32767;

				setRowHeight(row, (short) actualRowHeight);

				if (V == null)
					V = new Stack();

				V.push(picObj);
		    } else if (p.source instanceof DSField) {
				getChildren((DSField) p.source, row, col);
		    } 
			else if (p.source instanceof DSChartPlatform){
				DSChartPlatform chartPlatform = (DSChartPlatform)p.source;
				String hashKey = getChartInfoKey(chartPlatform);
				int startColIdx = col;
				int endColIdx = col + freeMemory(chartPlatform);
				int startRowIdx = row;
				int endRowIdx = startRowIdx + (int) free(chartPlatform);
				ChartLocInfo chartLocInfo = new ChartLocInfo((short) startColIdx, (short) 0, (short) startRowIdx, (short) 0, (short) endColIdx, (short) 0, (short) endRowIdx, (short) 0);
				if (N.get(hashKey) != null) {
					//for image
					if (V ==  null)
						V = new Stack();
						Image image = (Image) N.remove(hashKey);
					ImageCell imageCell = new ImageCell(chartLocInfo, image);
					V.push(imageCell);
				} else {
					//for chart
					i = (ChartInfo) M.remove(hashKey);
					i.setChartLocInfo(chartLocInfo);
					d.addChart(i, c, _encoding);
				}
		    }
		} else {
		    //for text cells
		    int[] values = {-1, -1, -1};
		    Column column = new Column(col, p.getValue(), values, p.source, _commu, f, true,  imageEngine, isColumned, excelCache);

		    Object blank = column.getField(row, c);

		    if (blank instanceof BLabel)
				d.addLabel((BLabel) blank, c);
		}
    }

    private void excelFormular(FieldContainer container, int row, int col) throws JRStopEngineException
    {
		MergeFieldInfor mergeInfor = container.getMergeInfor();
		createChartInfo(col, container.getString(), mergeInfor.getWidth(), this.getIntPropertyByName(mergeInfor.getField(), "FontSize"));
		int[] values = excelCache.getFieldColor(mergeInfor.getField());
		Column column = new Column(col, container.getString(), values, mergeInfor, _commu, f, imageEngine, isColumned, excelCache);
		// A null result writes no cell.
		Blank obj = (Blank) column.getField(row + QOIV, c);

		if (obj instanceof BLabel)
			d.addLabel((BLabel) obj, c);
		else if (obj != null)
			d.addCell(obj);
    }

    // number of rows the object spans
    private int free(JRObjectResult object)
    {
		// The RowNumber property must be present. The value is narrowed through shortValue, so
		// spans above 32767 wrap.
		Object obj = object.getPropertyByName("RowNumber").getObject();
		return ((Number) obj).shortValue();
    }

    // number of columns the object spans
    private int freeMemory(JRObjectResult object)
    {
		// The ColumnNumber property must be present. The value is narrowed the same way.
		Object obj = object.getPropertyByName("ColumnNumber").getObject();
		return ((Number) obj).shortValue();
    }
}
