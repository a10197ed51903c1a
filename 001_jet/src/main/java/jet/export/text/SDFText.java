/*
 * Exports report pages as delimited or fixed text by laying each page's positioned text out into a
 * grid of rows and columns. publish makes two passes over the pages: the first walks every object
 * with isCollect true, so that addBlock records only x and width into separators, and countColumns
 * then sorts those and gives each a column index. The second pass walks each page again, places
 * its text blocks into y-ordered rows in pageData, and buildLines turns those rows into output
 * lines. The write methods recurse through containers, tables and paragraphs, pushing a cumulative
 * Offset onto offsetStack before visiting children and popping it after, so each block gets
 * page-relative coordinates. When the communicator has predefined columns, all the work goes to
 * the delegate instead of this instance.
 */
package jet.export.text;

import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Offset;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jet.JRStopEngineException;
import jet.bean.TextParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.export.ExpException;
import jet.export.excel.tool.PD;
import jet.export.excel.tool.PDTable;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.udo.TextGeneratable;
import jet.udos.JHyperLinkRslt;

public class SDFText extends SDFTextBase {

	/**
	 * Maps each collected separator entry to its column index; it is filled by countColumns after
	 * the first pass and looked up by buildLines for every block.
	 */
	private Hashtable columnIndexes;
	/**
	 * Cumulative x/y offsets of the enclosing containers, table rows and cells; each write method
	 * pushes before visiting children and pops afterwards, so the top is the offset of the object
	 * being written.
	 */
	private Stack offsetStack;


	/**
	 * Rows of the current page, each a Vector of TxtBlock, kept in ascending order of the first
	 * block's y; emptied after each page is printed.
	 */
	protected Vector pageData;

	/**
	 * Object whose publish and free perform the export: either this instance or a SimpleSDFText.
	 */
	private SDFTextBase delegate;



	/**
	 * Chooses a plain text file over a zip archive in getOutputStream.
	 */
	private boolean singleFile = true;
	/**
	 * Final file name chosen by getOutputStream and returned by exportToFile.
	 */
	private String outputPath;

	/**
	 * Only the branch that does not delegate sets _commu, the cache and the parameters on this
	 * instance; in the other branch exportToStream relies entirely on the delegate.
	 */
	public SDFText(Communicator commu, TextParameter pm) {
		if (pm.isUseDelimiter()) { setDelimiter(pm.getDelimiter()); }
		if (commu.isPreDefinedCol()) {
                        // Predefined columns are exported by SimpleSDFText.
			delegate = new SimpleSDFText(commu, pm);
		} else {
			JRLog.trace(4, "Exporting to CSV......");
			this._commu = commu;
			cache = new ExportCache(null, "normalCSV");
			getParameters(pm);

                        //to use the base of this for delegate
                        delegate = this;
		}
	}


	private OutputStream getOutputStream(String filePath) throws ExpException {
		FileOutputStream ous = null;
		if (singleFile) {
			// A path that already ends in .txt or .csv is kept; otherwise the extension follows
			// isCSV, so "out" becomes "out.csv" or "out.txt".
			if (filePath.endsWith(".txt") || filePath.endsWith(".csv")) {
				outputPath = filePath;
			} else {
				if (isCSV) {
					outputPath = filePath + ".csv";
				} else {
					outputPath = filePath + ".txt";
				}
			}
		} else {
			// In archive mode "report" becomes "report.zip".
			outputPath = filePath.endsWith(".zip") ? filePath : (filePath + ".zip");
		}

		try {
			ous = new FileOutputStream(outputPath);
		} catch (FileNotFoundException e) {
			treatIOException(e, outputPath, true);
		}

		if (singleFile) { return ous; }

		// The entry name is the output path without its ".zip" suffix, given a .csv or .txt
		// extension when it has neither; for example "report.zip" holds "report.csv" when isCSV is
		// set.
		int zipStr = outputPath.lastIndexOf(".zip");
		String entryName = outputPath.substring(0, zipStr);
		if (!(entryName.endsWith(".txt") || entryName.endsWith(".csv"))) {
			if (isCSV) {
				entryName = entryName + ".csv";
			} else {
				entryName = entryName + ".txt";
			}
		}

		ZipOutputStream zous = new ZipOutputStream(ous);
		ZipEntry zentry = new ZipEntry(entryName);

		try {
			zous.putNextEntry(zentry);
		} catch (IOException e) {
			treatIOException(e, outputPath, true);
		}

		return zous;
	}


	/**
	 * Returns a one-element list holding the path actually written, which can differ from filePath
	 * by an added extension.
	 */
	public List exportToFile(String filePath) throws ExpException, JRStopEngineException {
		checkFilePathExist(filePath);
		OutputStream opStream = getOutputStream(filePath);
		boolean done = false;
		try {
			exportToStream(opStream);
			done = true;
		} finally {
			// A close error is reported only after a successful export, so it does not replace a
			// failure raised during the export.
			try {
				opStream.close();
			} catch (IOException e) {
				if (done) { treatIOException(e, outputPath, true); }
			}
		}
		ArrayList lt = new ArrayList(1);
		lt.add(outputPath);
		return lt;
	}


	public void exportToStream(OutputStream opStream) throws ExpException, JRStopEngineException {
		checkOutputStream(opStream);
		// The buffer is flushed after publish and free, but the caller's stream itself is not
		// closed here.
		BufferedOutputStream out = new BufferedOutputStream(opStream);
		try {
			delegate.publish(out);
			delegate.free();
			out.flush();
		} catch (IOException e) {
			treatIOException(e, null, false);
		}
	}

	/**
	 * The base class publish runs on the same stream before the two passes, and all output is
	 * printed through textwriter.
	 */
	protected void publish(BufferedOutputStream out) throws IOException, JRStopEngineException {
		long t0 = System.currentTimeMillis();
		boolean trace = JRLog.isTrace(4);
		if (trace) {
			JRLog.indent("Export to sdf text");
			JRLog.trace(4, 4402101, new Timestamp(t0));
		}

		super.publish(out);
		// pageData, offsetStack and columnIndexes are recreated on each call, so rows and the
		// column map start empty.
		pageData = new Vector();


		offsetStack = new Stack();

		columnIndexes = new Hashtable();

		// First pass collects the column separators of all pages.
		CommEnumeration ce0 = new CommEnumeration(_commu);
		long t4;
		// tm sums the time spent fetching pages, which is subtracted from the total in the trace
		// output.
		long tm = 0;
		while (ce0.hasMoreElements()) {
			ExportUtil.checkStop(_commu);
			t4 = System.currentTimeMillis();
			DSPage page = (DSPage)ce0.nextElement();
			tm += System.currentTimeMillis() - t4;

			writePage(page, true);
		}

		// Columns are fixed once, from all pages, so every page uses the same column indexes.
		int columns = countColumns();
		CommEnumeration ce = new CommEnumeration(_commu);
		while (ce.hasMoreElements()) {
			ExportUtil.checkStop(_commu);
			t4 = System.currentTimeMillis();
			DSPage page = (DSPage)ce.nextElement();
			tm += System.currentTimeMillis() - t4;
			writePage(page, false);
			// Each page fills pageData, is rendered into lines and printed, and pageData is then
			// cleared so rows never span pages.
			String ds = buildLines(columns);

			textwriter.print(ds);
			pageData.removeAllElements();
		}

		textwriter.flush();
		if (trace) {
			long t1 = System.currentTimeMillis();
			JRLog.trace(4, 4402102, new Timestamp(t1));
			JRLog.trace(4, 4402103, new Long(t1 - t0 - tm));
			JRLog.trace(4, "Export getData times(" + getDataTime + ")");
			JRLog.trace(4, "Get render and to String times(" + renderTime + ")");
			JRLog.deIndent("Export to sdf text");
		}

		if (JRLog.isAd()) {
			JRLog.print("Successed produce the sdf text");
		}

	}

	protected void writeBody(DSBody body, int topHeight, boolean isCollect) {
		writeContainer(body, topHeight, isCollect);
	}

	protected void writeSection(DSSection section, int topHeight, boolean isCollect) {
		writeContainer(section, topHeight, isCollect);
	}

	/**
	 * The new offset is relative to the current top entry, or absolute when the stack is empty.
	 */
	private void writeContainer(DSContainer container, final int topHeight, boolean isCollect) {
		int startYPos = container.getStartYPos();
		final List children = zOrder(container.getChildren());
		int count = children.size();

		offsetStack.push(offsetStack.isEmpty() ?
				new Offset(container.getX(), getY(container, topHeight)) :
				new Offset((Offset)offsetStack.peek(), container.getX(), getY(container, topHeight)));

		// Children are visited from the last element of the zOrder list to the first; each
		// receives this container's start y position as its topHeight.
		for (int i = count; --i >= 0;) {
			writeObject(getFactOject((JRObjectResult)children.get(i)), startYPos, isCollect);
		}
		offsetStack.pop();
	}

	private long renderTime = 0;

	/**
	 * Non-text fields add nothing. In the collect pass only x and width matter, so the separator
	 * is registered before any text or y is computed.
	 */
	private void writeField(final DSField field, int topHeight, boolean isCollect) {
		if (!isTextField(field)) { return; }

		final Offset offset = (Offset)offsetStack.peek();
		final int x = field.getX() + offset.dx;
		final int width = field.getWidth();

		String text;
		int y;
		int height;

		if (isCollect) {
			addBlock(x, 0, width, 0, null, isCollect);
			return;
		}
		text = field.toString();


		y = getY(field, topHeight) + offset.dy;

		// A Height property of 0 falls back to the field's own height.
		height = getIntProperty(field, "Height");
		if (height == 0) { height = field.getHeight(); }

		// Each entry of lines holds a start offset and a length within text, and the substring
		// from the start of startLine to the end of endLine selects the lines this field shows.
		int[][] lines = field.getLineBreakPos();

		if (lines != null) {
			text = Painter.adjustString(text);
			
			if(field.getObjectType() == 257){

				int startline = field.getStartLine();
				// An out-of-range start line drops the field; a negative end line keeps the whole
				// adjusted text.
				if (startline < 0 || startline >= lines.length) {
				return;
			}
				
				int endLine = field.getEndLine();
				
				if (endLine >= 0) {
					// endLine is clamped into 0..lines.length-1; for example with lines
					// {0,5},{5,7},{12,4}, startLine 1 and endLine 5, endLine becomes 2 and the
					// text is substring(5, 16).
					endLine = Math.min(lines.length-1, endLine) < 0 ? 0 : Math.min(lines.length-1, endLine);
					text = text.substring(lines[startline][0], lines[endLine][0] + lines[endLine][1]);
				}
					
			}else if (text.length() > 50) {
				// Other fields are cut only when the text is longer than 50 characters; a negative
				// end line is logged and the field dropped.
				int startline = field.getStartLine();
				int endLine = field.getEndLine();
				
				if(endLine < 0){
					JRLog.error(2, 2405109, new Object[]{new Integer(text.length()), new Integer(endLine)});
					return;
				}

				endLine = Math.min(lines.length-1, endLine) < 0 ? 0 : Math.min(lines.length-1, endLine);

				text = text.substring(lines[startline][0], lines[endLine][0] + lines[endLine][1]);
			} else if (field.getStartLine() > 0) {
				return;
			}
      }
      addBlock(x, y, width, height, text, isCollect);
   }

	/**
	 * Turns a render into display text; it returns null when the render type is not handled or
	 * nothing is available, and the caller then adds no block.
	 */
	private String renderText(Render render, Object content) {
      if (render instanceof RenderText) {
         if (content != null && content instanceof DSField) {
            return((DSField)content).toString();
			}
      } else if (render instanceof RenderList) {
			RenderList rlist = (RenderList)render;

			List selectedItems = rlist.getSelectedText();
			List j = rlist.getTexts();//Collect all items that need display.

         // Selected items are kept only if they are among the displayed texts, and if none are,
         // all displayed texts are used; for example texts [A,B,C] with selection [B,X] give "B",
         // and selection [X] gives "A\nB\nC".
         if (selectedItems != null && selectedItems.size() != 0) {
				//choice selected items first.
				List temp = new ArrayList(selectedItems.size());
				boolean hsi = false;
				for (int i = 0; i < selectedItems.size(); i++) {
					if (j.contains(selectedItems.get(i))) {
						hsi = true;
						temp.add(selectedItems.get(i));
					}
				}
				j = hsi ? temp : j;
			}
         String ivalue = null;
         if (j != null && j.size() != 0) {

				ivalue = (String)j.get(0);
				for (int i = 1; i < j.size(); i++) {
					ivalue = ivalue + "\n" + j.get(i);
				}
			}
			return ivalue;
      } else if (render instanceof RenderDropDownList) {
         String ivalue = null;
			RenderDropDownList dropDownList = (RenderDropDownList)render;
			String selectedDropDownItem = dropDownList.getSelectedTexts();
			List visibleItems = dropDownList.getTexts();
			// The selected item is used if it is visible; otherwise the first visible item is.
			if (selectedDropDownItem != null && visibleItems != null && visibleItems.size() != 0) {
            if (visibleItems.contains(selectedDropDownItem)) {
					ivalue = selectedDropDownItem;
				} else {
					ivalue = (String)visibleItems.get(0);
				}
			}
			return ivalue;
      } else if (render instanceof RenderBarCode) {
			return (content instanceof DSField) ? ((DSField)content).toString() : null;
		}

		return null;
	}

	/**
	 * TextGeneratable objects supply their own text and hyperlinks use their displayValue
	 * property; any other object adds no block.
	 */
	private void writeVisible(JRVisiableResult vis, int topHeight, boolean isCollect) {
      String value = null;
		boolean fbik = vis instanceof TextGeneratable;
		if (fbik) {
			value = ((TextGeneratable)vis).toText();
		} else if (vis instanceof JHyperLinkRslt) {
			value = (String)vis.getPropertyByName("displayValue").getObject();
		}
		if (value != null) {
			final Offset offset = (Offset)offsetStack.peek();
			addBlock(vis.getX() + offset.dx, getY(vis, topHeight) + offset.dy,
					vis.getWidth(), vis.getHeight(), value, isCollect);
      }
   }

	/**
	 * Page children and tables keep their own y, and an object with start y position 0 is shifted
	 * up by topHeight. A section with a nonzero start y position gets its distance below the start
	 * of a parent of type 45, or of type 33 when Embedded, never negative. Anything else gets 0.
	 */
	private int getY(JRVisiableResult result, int topHeight) {
		if (result.getParent() instanceof DSPage) { return result.getY(); }
		if (result instanceof DSTable) { return result.getY(); }

		if (result.getStartYPos() == 0) {
			return result.getY() - topHeight;
      } else if (result instanceof DSSection) {
			int count = 0;
			if (result.getStartYPos() != 0) {
				int top = 0;
				if (result instanceof DSSection) {
					JRObjectResult parent = (JRObjectResult)((DSSection)result).getParent();
					if (parent.getObjectType() == 45 ||
					 (parent.getObjectType() == 33 &&
					   CCUtil.getBooleanPropertyByName(result, "Embedded"))) {
						// For example a section at y 120 under a parent starting at 100 gives 20.
						top = Math.max(0, ((DSSection)result).getY() - ((DSSubReport)parent).getStartYPos());
               }
            }
				int tw = count + top;
				if (tw > 0) {
					count = tw;
				} else {
					count = 0;
				}
         }
			return count;
      }
		return 0;
   }

	// Collects column separators, or places the text block into the row matching its y.
	private void addBlock(int x, int y, int width, int height, String text, boolean isCollect) {
		// In collect mode y, height and text are ignored; only x and width go to separators.
		if (isCollect) {
			separators.put(x, width);
		} else {
			if (!(pageData.isEmpty())) {
				boolean flag = true;
				// Rows are scanned from the bottom. A block joins a row whose first block has the
				// same y, or one where y lies within half the new block's height of that row's y
				// and above that row's bottom; for example a row at y 100, height 20 takes a block
				// at y 105, height 20, since 105 is in [90, 110) and below 120.
				for (int i = pageData.size() - 1; i >= 0; i--) {
					Vector vector = (Vector)pageData.elementAt(i);
					TxtBlock o = (TxtBlock)vector.elementAt(0);

					if (y == o.y) {
						vector.addElement(new TxtBlock(x, y, width, height, text));
						flag = false;
						break;
					} else if (y >= o.y - height / 2 && y < o.y + height / 2 && o.y + o.height > y) {
						vector.addElement(new TxtBlock(x, y, width, height, text));
						flag = false;
						break;
					} else {
						// Otherwise a new row is inserted before the first row, after the last
						// row, or between this row and the previous one when y falls in the gap
						// between them.
						vector = new Vector();
						vector.addElement(new TxtBlock(x, y, width, height, text));
						if (i == 0 && y <= o.y - height / 2) {
							pageData.insertElementAt(vector, 0);
							flag = false;
							break;
						} else if (i == pageData.size() - 1 && (y > o.y + height / 2 || y >= o.y + o.height)) {
							pageData.addElement(vector);
							flag = false;
							break;
						} else if (i > 0 && y > ((TxtBlock)((Vector)pageData.elementAt(i - 1)).elementAt(0)).y + height / 2 && y <= o.y - height / 2) {
							pageData.insertElementAt(vector, i);
							flag = false;
							break;
						}
					}
				}
				// If no case matched, the new row goes before the first row with a larger y, which
				// keeps pageData ordered by y.
				if (flag) {
					for (int i = 0; i < pageData.size(); i++) {
						if (((TxtBlock)((Vector)pageData.elementAt(i)).elementAt(0)).y > y) {
							Vector vector = new Vector();
							vector.addElement(new TxtBlock(x, y, width, height, text));
							pageData.insertElementAt(vector, i);
							break;
						}
					}
				}
			} else {
				Vector vector = new Vector();
				vector.addElement(new TxtBlock(x, y, width, height, text));
				pageData.addElement(vector);
			}
		}

	}


	/**
	 * x and width pairs recorded during the collect pass; buildLines looks entries up again by a
	 * block's x and width to find its column.
	 */
	private PDTable separators = new PDTable(256);


	/**
	 * Insertion-sorts the separator entries by getPoint, with the smaller getDimension first on
	 * ties, then walks them left to right assigning column indexes. It returns the highest index,
	 * so there is one more column than the value returned, and it returns 0 when there are none.
	 */
	private int countColumns() {
		int columns = 0;
      int increase = 0; // number of entries already sorted
		int count = separators.size();
		if (count == 0) { return 0; }

		PD[] sort = new PD[count];

		for (int i = 0; i < count; i++) {
			PD currentPo = (PD)separators.get(i);
			int j = 0;
			while (j < increase && currentPo.getPoint() >= sort[j].getPoint()) {
				if (currentPo.getPoint() == sort[j].getPoint()) {
					if (currentPo.getDimension() < sort[j].getDimension()) break; //让小width放在前面
				}
				j++;
			}

			System.arraycopy(sort, j, sort, j + 1, increase - j);

			sort[j] = currentPo;
			increase++;
		}

		// An entry starting left of base, the midpoint of the narrowest entry in the current
		// column, joins that column; otherwise it opens a new one. For example with (0,100),
		// (10,40), (80,50): base starts at 50, (10,40) joins column 0 and moves base to 30, and
		// (80,50) opens column 1, so 1 is returned.
		int base = sort[0].getPoint() + sort[0].getDimension() / 2;//记录上一个中线
		int w = sort[0].getDimension();//记录上一个宽度
		columnIndexes.put(sort[0], new Integer(columns));
		for (int i = 0; i < increase; i++) {
			if (sort[i].getPoint() < base) {
				columnIndexes.put(sort[i], new Integer(columns));
				if (sort[i].getDimension() < w) {
					base = sort[i].getPoint() + sort[i].getDimension() / 2;
					w = sort[i].getDimension();
				}
			} else {
				columns++;
				columnIndexes.put(sort[i], new Integer(columns));
				base = sort[i].getPoint() + sort[i].getDimension() / 2;
				w = sort[i].getDimension();
			}
      }
		return columns;
   }


	/**
	 * Total time spent in buildLines over all pages, shown in the trace output.
	 */
	private long getDataTime = 0;

	/**
	 * Turns pageData into text lines, one per row, with one cell per column index from
	 * countColumns, that is columns + 1 cells.
	 */
	private String buildLines(int columns) {
		long start = System.currentTimeMillis();

		StringBuffer buff = new StringBuffer();
		boolean blank = true;
		String[] cells = new String[columns + 1];
		String[] lastCells = new String[columns + 1];
		if (!(pageData.isEmpty())) {
			for (int i = 0; i < pageData.size(); i++) {
				Vector vector = (Vector)pageData.elementAt(i);
				if (vector.isEmpty()) { continue; }
				for (int j = 0; j < vector.size(); j++) {
					TxtBlock uo = (TxtBlock)vector.elementAt(j);
					int x = uo.x;
					String text = uo.text.trim();
					if (blank && text.length() != 0) { blank = false; }
					int column = ((Integer)columnIndexes.get(separators.getPD(x, uo.width))).intValue();

					// A second block in an occupied column widens cells by one, placing the new
					// text right after that column and shifting later cells right, and lastCells
					// is shifted the same way. With three cells and two blocks in column 1, the
					// second lands at index 2 and the old column 2 moves to 3. The wider arrays
					// stay in use for later rows of the page.
					if (cells[column] != null) {
						int cLen = cells.length;
						String[] tCells = new String[cLen + 1];
						int offset = -1;
						for (int k = 0; k < cLen; k++) {
							offset++; tCells[offset] = cells[k];
							if (k == column) { offset++; tCells[offset] = text; }
						}
						cells = tCells;
						String[] tLast = new String[cells.length + 1];
						offset = -1;
						for (int k = 0; k < lastCells.length && k < cLen; k++) {
							offset++; tLast[offset] = lastCells[k];
							if (k == column) { offset++; }
						}
						lastCells = tLast;
					} else {
						cells[column] = text;
					}
				}
				//add one line end mark.
				if (!isCompress || !blank) {
					boolean used = false;
					for (int k = 0; k < cells.length; k++) {
						if (used && useDelimiter) {
							buff.append(delimiter);
						}
						if (useQuoteMark) buff.append(quoteMark);
						String ivalue = cells[k];
						// An empty cell repeats the last non-empty value of its column from an
						// earlier row only when isRepeat is set; otherwise it stays empty between
						// its quote marks.
						if (ivalue == null || ivalue.length() == 0) {
							ivalue = lastCells[k];
							if (isRepeat && (ivalue != null) && ivalue.length() != 0) {
								if (useQuoteMark || isCSV) ivalue = prepareText(ivalue);
								buff.append(ivalue);
							}
						} else {
							// prepareText is applied when quoting or writing CSV, while lastCells
							// keeps the raw value.
							if (useQuoteMark || isCSV) ivalue = prepareText(ivalue);
							buff.append(ivalue);
							lastCells[k] = cells[k];
						}
						if (useQuoteMark) buff.append(quoteMark);
						used = true;
						// Cells are reset so the next row starts empty.
						cells[k] = null;
					}
					addLineSeparator(buff);
				}
				blank = true; // reset the blank flag for the next line

			}
		}
		long end = System.currentTimeMillis();
		getDataTime = end - start + getDataTime;
		return buff.toString();
	}


	private void writeText(DSParagraphText pt, int topHeight, boolean isCollect) {
      String text = pt.getText();
		if (text != null) {
			Offset offset = (Offset)offsetStack.peek();
			addBlock(pt.getX() + offset.dx, getY(pt, topHeight) + offset.dy, pt.getWidth(), pt.getHeight(), text, isCollect);
      }
   }

	/**
	 * Unless the cache holds this paragraph as a container, its exportable children are joined
	 * into one block. Text pieces are appended in order, and fields sharing a template contribute
	 * only the first one's text. A cached paragraph is written as an ordinary container.
	 */
	private void writeParagraph(DSParagraph paragraph, int topHeight, boolean isCollect) {
		if (!cache.hasContainer(paragraph)) {
			final List children = paragraph.getChildren();
			int count = children.size();
			if (count > 0) {

				String pText = "";
				JRObjectResult child;
				List vars = new ArrayList();
				for (int i = 0; i < count; i++) {
					child = getFactOject((JRObjectResult)children.get(i));
					int type = child.getObjectType();
					if (!canExportToCSV(child)) { continue; }
					if (type == 524291) {
						String text = ((DSParagraphText)child).getText();
						if (null != text) {
							pText = pText + text;
						}
					} else if ((type & 0x100) == 0x100) {
						DSField field = (DSField)child;


						final DSTemplatible var = field.getTemplate();
						if (!vars.contains(var)) {
							if (isTextField(field)) {
								String text = field.toString();
								if (null != text) {
									pText = pText + text;
								}
							}
							vars.add(var);
						}
					}
         }
				vars.clear();

				if (pText.length() != 0) {
					final Offset offset = (Offset)offsetStack.peek();
					addBlock(paragraph.getX() + offset.dx, getY(paragraph, topHeight) + offset.dy,
							paragraph.getWidth(), paragraph.getHeight(), pText, isCollect);
				}
			}
		} else {
			writeContainer(paragraph, topHeight, isCollect);
      }
   }


	/**
	 * Offsets nest table, row and cell, so each cell's children are positioned relative to the
	 * cell and written with topHeight 0; logic objects of type 1 are skipped, and each push has a
	 * matching pop.
	 */
	private void writeTable(DSTableObject table, int topHeight, boolean isCollect) {
		offsetStack.push(offsetStack.isEmpty() ?
				new Offset(table.getX(), getY(table, topHeight)) :
				new Offset((Offset)offsetStack.peek(), table.getX(), getY(table, topHeight)));
		VisibleRowTable rowTable = VisibleRowTable.getInstance(table, cache, (byte)3);
		while (rowTable.hasMoreChild()) {
			LogicObj logicObj = rowTable.nextChild();
			if (logicObj.getType() == 1) { continue; }
			LogicRow logicRow = (LogicRow)logicObj;
			offsetStack.push(new Offset((Offset)offsetStack.peek(), logicRow.getX(), logicRow.getY()));
			while (logicRow.hasMoreChild()) {
				final TableCellWrap cell = logicRow.nextChild();
				final List children = cell.getChildren();
				if (children.size() > 0) {
					offsetStack.push(new Offset((Offset)offsetStack.peek(), cell.getX(), cell.getY()));
					for (int i = 0; i < children.size(); i++) {
						writeObject((JRObjectResult)children.get(i), 0, isCollect);
					}
					offsetStack.pop();
				}
			}
			offsetStack.pop();
		}
		offsetStack.pop();
	}


	/**
	 * Objects rejected by canExportToCSV are skipped. Types with bit 0x20 set go through the
	 * switch, and fields with bit 0x100 are written only when their start line is not -1. Type
	 * 4096 goes to writeVisible, and everything else is dispatched by class.
	 */
	private void writeObject(JRObjectResult child, int topHeight, boolean isCollect) {
		int type = child.getObjectType();

		if (!canExportToCSV(child)) { return; }

		if ((type & 0x20) == 0x20) {
			switch (type) {
				case 34:
					writeCrossTab((DSCrossTab)child, topHeight, isCollect);
					break;
				case 45:
					writeGroup((DSContainer)child, topHeight, isCollect);
					break;
				case 262178:
					writeParagraph((DSParagraph)child, topHeight, isCollect);
					break;
				case 262179:
					writeTable((DSTableObject)child, topHeight, isCollect);
					break;
				case 262183:
					writeMultiValue((DSMultiValueContainer)child, topHeight, isCollect);
					break;
				default:
					writeContainer((DSContainer)child, topHeight, isCollect);
					break;
			}
		} else if ((type & 0x100) == 0x100 && (((DSField)child).getStartLine() != -1)) {
			writeField((DSField)child, topHeight, isCollect);
		} else if (type == 4096) {
			writeVisible((JRVisiableResult)child, topHeight, isCollect);
		} else if (child instanceof DSSection) {
			writeSection((DSSection)child, topHeight, isCollect);
		} else if (child instanceof DSParagraphText) {
			writeText((DSParagraphText)child, topHeight, isCollect);
		} else if (child instanceof DSContainer) {
			writeContainer((DSContainer)child, topHeight, isCollect);
		} else if (JRLog.isAd()) {
			JRLog.print("Now, when export to text(CSV) can not treat this object : " + child + " type is : " + child.getObjectType());
      }
   }


	/**
	 * No content is passed, so only list and drop-down renders yield text here.
	 */
	private void writeMultiValue(DSMultiValueContainer dvc, int topHeight, boolean isCollect) {
		String ivalue = renderText(dvc.getRender(), null);
		if (ivalue != null) {
			final Offset offset = (Offset)offsetStack.peek();
			addBlock(dvc.getX() + offset.dx, getY(dvc, topHeight) + offset.dy,
					dvc.getWidth(), dvc.getHeight(), ivalue, isCollect);
      }
   }

	/**
	 * Unlike writeContainer, children are visited in zOrder list order, each given the group's
	 * start y position as topHeight.
	 */
	private void writeGroup(DSContainer dgroup, int topHeight, boolean isCollect) {
		int startYPos = dgroup.getStartYPos();
		final List children = zOrder(dgroup.getChildren());
		int count = children.size();
		offsetStack.push(offsetStack.isEmpty() ?
				new Offset(dgroup.getX(), getY(dgroup, topHeight)) :
				new Offset((Offset)offsetStack.peek(), dgroup.getX(), getY(dgroup, topHeight)));
		for (int i = 0; i < count; i++) {
			writeObject(getFactOject((JRObjectResult)children.get(i)), startYPos, isCollect);
		}
		offsetStack.pop();
	}


	/**
	 * Like writeGroup: children are visited in list order, each given the cross tab's start y
	 * position as topHeight.
	 */
	private void writeCrossTab(DSCrossTab dctab, int topHeight, boolean isCollect) {
		int startYPos = dctab.getStartYPos();
		final List children = zOrder(dctab.getChildren());
		int count = children.size();
		offsetStack.push(offsetStack.isEmpty() ?
				new Offset(dctab.getX(), getY(dctab, topHeight)) :
				new Offset((Offset)offsetStack.peek(), dctab.getX(), getY(dctab, topHeight)));
		for (int i = 0; i < count; i++) {
			writeObject(getFactOject((JRObjectResult)children.get(i)), startYPos, isCollect);
		}
		offsetStack.pop();
	}

	private int getIntProperty(JRObjectResult obj, String key) {
		return CCUtil.getIntPropertyByName(obj, key);
	}


	/**
	 * One piece of text with its position and size; a row in pageData is matched by the y of its
	 * first block.
	 */
	private class TxtBlock {
		int x, y, width, height;
		String text;

		TxtBlock(int x, int y, int width, int height, String text) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.text = text;
		}
		public String toString() {
			return text + ", y=" + y + ",heigth=" + height;
		}
	}


	/**
	 * Releases the rows and the column map after the base class frees its own resources.
	 */
	protected void free() {
		super.free();
		if (columnIndexes != null) {
			columnIndexes.clear();
			columnIndexes = null;
		}
		if (pageData != null) {
			pageData.clear();
			pageData = null;
		}

	}



}
