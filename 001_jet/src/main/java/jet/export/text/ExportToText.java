/*
 * Renders a report result, page by page, as plain text laid out on a character grid. publish pulls
 * pages from the communicator and, for each page, walks sections, bodies, containers, paragraphs,
 * tables, fields and user-defined objects. Along the way it converts twip coordinates to pixels
 * and adds each container's origin through offsetStack, so every piece of text becomes a
 * positioned TextBlock on that page's stack in blockStacks. While blocks are collected, the
 * smallest character width and line height seen on any page are kept in minCharWidth and
 * minHeight. Only after every page is collected does flushBlocks turn these pixel positions into
 * rows and columns of that single grid, overlay the texts into row buffers and write them through
 * a PrintWriter. initLayout must run before pages are added, and the writer is opened last because
 * the grid depends on all pages.
 */
package jet.export.text;

import com.mirevo.awt.JFont;
import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.Painter;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.TextParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;
import jet.export.util.CCUtil;
import jet.export.util.ExportCache;
import jet.export.util.ExportUtil;
import jet.udo.JRObjectRender;
import jet.udo.TextGeneratable;
import jet.udos.JHyperLinkRslt;
import jet.udos.JHyperlinkLineInfo;
import jet.util.FontSets;
import jet.util.Propertiable;
import jet.util.TextBreaker;

public class ExportToText extends AbstractExporter {
    /**
     * Extension added by exportToFile to any file name that does not already end with it.
     */
    public static final String EXP = ".txt";
    /**
     * Used by appendNewline when no TextParameter set the line break style, since only
     * setLineBreaks turns useNewlines on.
     */
    private static String lineSeparator = System.getProperty("line.separator");
    /**
     * Created in publish only after every page has been collected, because the character grid is
     * not known before then.
     */
    private PrintWriter writer;
    /**
     * windowsLineBreak picks CRLF over LF once useNewlines is set. compress drops empty rows and
     * the blank lines that pad a page. hasHeadFoot, true unless a parameter clears it, decides
     * whether the header and footer types listed in isRenderable are drawn.
     */
    private boolean windowsLineBreak, useNewlines, compress, hasHeadFoot = true;
    private boolean errorLogging;
    /**
     * resolution stays -1 until a positive dpi is set, and in that case initLayout takes the
     * communicator's value. udchWidth and udchHeight are user-chosen cell sizes that toColumn and
     * toRow may use in place of the measured minimums. pendingOffset drops by the pixel height of
     * each container of the header-and-footer types hidden in isRenderable.
     */
    private int resolution = -1, udchWidth, udchHeight, pendingOffset;
    /**
     * Both start at Integer.MAX_VALUE in initLayout and only shrink as blocks are added, so the
     * grid is set by the smallest text on any page, not page by page.
     */
    private int minCharWidth, minHeight; // أصغر عرض حرف وأصغر ارتفاع سطر في
                                         // الصفحة
    private ArrayList pageHeights;
    /**
     * offsetStack holds the pixel origin of each nested container, with the page first.
     * blockStacks holds one Stack of TextBlocks per page, newest page at index 0, which is where
     * addBlock and addTextBlock write.
     */
    private Stack offsetStack, blockStacks;
    /**
     * Taken from the communicator, falls back to UTF-8 when it gives none, and is forced to UTF-8
     * when the parameter asks for mail output.
     */
    private String outputEncoding;
    /**
     * Static, so shared by all instances of this exporter; only setUdchSize assigns these two
     * flags, and only to true.
     */
    private static boolean fixedCharHeight;
    private static boolean fixedCharWidth;

    /**
     * Keyed by the field's template; getFieldFont only stores fonts whose face and style are not
     * driven by formulas.
     */
    private Map fontCache = new HashMap();
    private Map templateFixed = new HashMap(); // المفتاح: القالب، القيمة: Boolean

    /**
     * Read from the communicator at the start of publish and passed to every TextBreaker
     * measurement.
     */
    private boolean highPrecision = false;
    private boolean utf8Output = false;

    /**
     * Passed to VisibleRowTable, and consulted by addParagraph to decide whether a paragraph's
     * children are laid out one by one.
     */
    private ExportCache exportCache = new ExportCache(null, "txt");

    /**
     * Releases the caches once output is written. The maps become null afterwards, so an instance
     * exports only once; a second export would reach these null caches.
     */
    private void free() {
        templateFixed.clear();
        templateFixed = null;
        fontCache.clear();
        fontCache = null;
        pageHeights.clear();
        pageHeights = null;
        fontHeightCache.clear();
        fontHeightCache = null;

    }

    /**
     * Stores the communicator for publish and applies the text options at once. errorLogging
     * records whether error-level logging is on, so publish can bracket its log output.
     */
    public ExportToText(Communicator communicator, TextParameter para) {
        _commu = communicator;
        errorLogging = JRLog.isError(2);
        applyParameter(para);
    }

    /**
     * Writes to a file, appending .txt when the name lacks it, and returns a one-element list
     * holding the name actually used. A failure to open goes to treatIOException, and the stream
     * is closed in the finally block even when exportToStream throws.
     */
    @Override
    public List exportToFile(String fileName) throws ExpException, JRStopEngineException {
        checkFilePathExist(fileName);
        fileName = (fileName.endsWith(EXP)) ? fileName : fileName + EXP;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            treatIOException(e, fileName, true);
        }
        try {
            exportToStream(outputStream);
        } finally {
            try {
                outputStream.close();
            } catch (IOException ioe) {
                treatIOException(ioe, fileName, true);
            }
        }
        ArrayList resultFileNames = new ArrayList(1);
        resultFileNames.add(fileName);
        return resultFileNames;
    }

    /**
     * Buffers the caller's stream, writes the whole report and flushes the buffer, but leaves
     * closing the stream to the caller. free runs when publish returns or after an IOException is
     * handled; other exceptions leave the method before it.
     */
    @Override
    public void exportToStream(OutputStream ost) throws ExpException, JRStopEngineException {
        checkOutputStream(ost);
        BufferedOutputStream bos = new BufferedOutputStream(ost);
        try {
            publish(bos);
            bos.flush();
        } catch (IOException e) {
            treatIOException(e, null, false);
        }
        free();
    }

    /**
     * 1-based page numbers bounding the export. Pages numbered below startPage are fetched and
     * skipped, and the loop stops after endPage; the defaults take every page.
     */
    private int startPage = -1;
    private int endPage = Integer.MAX_VALUE;

    /**
     * Runs the export in two phases: first every page in range is turned into TextBlocks, then
     * flushBlocks writes them. Waiting for the communicator comes first, since precision,
     * resolution and encoding are read from it.
     */
    private void publish(BufferedOutputStream bos) throws IOException, ExpException, JRStopEngineException {
        waitCommunicator();
        highPrecision = _commu.isHighPrecision();
        long tick0 = System.currentTimeMillis();
        boolean isTrace = JRLog.isTrace(5);
        if (isTrace) {
            JRLog.indent("Export to normal text");
            JRLog.trace(5, 4402001, new Timestamp(tick0)); // start time
        }
        if (errorLogging) {
            JRLog.indent("Export to normal text error element");
        }

        initLayout();

        CommEnumeration enm = new CommEnumeration(_commu);
        pageHeights = new ArrayList();
        // t sums the time spent fetching pages, so the traced elapsed time can leave it out.
        long t = 0;
        int p = 0;
        while (enm.hasMoreElements()) {
            p++;
            if (p < startPage) {
                enm.nextElement();
                continue;
            }

            // Lets a stop request end the export between pages.
            ExportUtil.checkStop(_commu);
            // A fresh block stack goes to index 0 before addPage, because addBlock and
            // addTextBlock always write to blockStacks.elementAt(0).
            blockStacks.insertElementAt(new Stack(), 0);
            long tick = System.currentTimeMillis();
            DSPage page = (DSPage) enm.nextElement();
            t += System.currentTimeMillis() - tick;
            addPage(page);
            // Checked after the page is added, so page endPage itself is included.
            if (p == endPage) {
                break;
            }
        }
        try {
            // Mail output overrides whatever encoding initLayout chose.
            if (utf8Output) {
                outputEncoding = "UTF-8";
            }
            // An encoding name the platform does not support makes OutputStreamWriter throw
            // UnsupportedEncodingException, an IOException, which the catch below rethrows.
            writer = new PrintWriter(new OutputStreamWriter(bos, outputEncoding));
            flushBlocks();
            writer.flush();
            if (errorLogging) {
                JRLog.deIndent("Export to normal text error element");
            }
            if (isTrace) {
                long tick1 = System.currentTimeMillis();
                JRLog.trace(5, 4402002, new Timestamp(tick1)); // end time
                JRLog.trace(5, 4402003, new Long(tick1 - tick0 - t)); // elapsed time without page fetching
                JRLog.trace(5, "To String times(" + toStringTime + ")");
                JRLog.trace(5, "Get font and get string width and height times(" + fontTime + ")");
                JRLog.deIndent("Export to normal text");
            }
        } catch (IOException e) {
            // checkError flushes the writer before the exception is rethrown.
            if (writer != null) {
                writer.checkError();
            }
            throw e;
        }
        if (JRLog.isAd()) {
            JRLog.print("Successed produce the normal text file");
        }
    }

    /**
     * Fixes the resolution and encoding, and resets the grid minimums and both stacks. A
     * resolution given by the parameter wins over the communicator's.
     */
    private void initLayout() {
        if (resolution <= 0) {
            resolution = _commu.getResolution();
        }
        outputEncoding = _commu.getEncoding();
        if (outputEncoding == null) {
            outputEncoding = "UTF-8";
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, 5402006);
            }
        }
        minCharWidth = Integer.MAX_VALUE;
        minHeight = Integer.MAX_VALUE;
        offsetStack = new Stack();
        blockStacks = new Stack();
    }

    /**
     * Turns each page's blocks into text lines. Pages come out in collection order because publish
     * inserted each new stack at index 0 and pop takes the last element, and j walks pageHeights
     * in that same order. Within a page, blocks were also inserted at index 0, so popping replays
     * them in the order they were added. Where their columns overlap, a later block overwrites an
     * earlier one.
     */
    private void flushBlocks() {
        for (int i = 0, j = 0; !blockStacks.empty(); i++) {
            Vector rows = new Vector();
            Stack blocks = (Stack) blockStacks.pop();
            // Page height in rows on the final grid; for example, 1056 pixels with minHeight 16
            // gives 66 rows.
            int pageHeight = toRow(Integer.parseInt((String) pageHeights.get(j++)));
            while (!blocks.empty()) {
                TextBlock block = (TextBlock) blocks.pop();
                // Width the text takes on the grid, which may differ from the measured width
                // stored in block.width.
                int fitWidth = minCharWidth * block.text.length();

                // Re-aligns each block so it keeps its alignment once drawn with grid-sized
                // characters. Codes 1 to 9 give (code - 1) % 3, that is 0 left, 1 center and 2
                // right. Codes 10 to 12 give 3, and the code -1 used by paragraphs gives -2;
                // neither moves the block. Example: a right-aligned block measured 60 pixels wide
                // for 10 characters, with minCharWidth 5, has fitWidth 50, so x moves 10 pixels
                // right and its right edge stays put.
                int hAlig = (block.alignment < 10) ? (block.alignment - 1) % 3 : 3;
                switch (hAlig) {
                case 1: // center
                    block.x += (block.width - fitWidth) / 2;
                    break;
                case 2: // right
                    block.x += block.width - fitWidth;
                    break;
                default:
                    break;
                }
                int vAlig = block.alignment;
                switch (vAlig) {
                case 4: // middle
                case 5:
                case 6:
                case 11:
                    // Middle codes center the grid line height inside the measured font height;
                    // for example, height 20 with minHeight 16 moves the block down 2 pixels.
                    block.y += (block.height - minHeight) / 2;
                    break;
                case 7: // bottom
                case 8:
                case 9:
                case 12:
                    block.y += block.height - minHeight;
                    break;
                default:
                    break;
                }
                // Negative positions, possible after the shifts above, are clamped so the column
                // and row indexes are never negative.
                block.x = block.x < 0 ? 0 : block.x;
                block.y = block.y < 0 ? 0 : block.y;

                int col = toColumn(block.x);
                int row = toRow(block.y);
                // Adds row - rows.size() + 1 empty buffers when needed, so that index row exists;
                // with 2 rows and row 4 it adds 3.
                for (int ri = row - rows.size(); ri >= 0; ri--) {
                    rows.addElement(new StringBuffer());
                }
                StringBuffer sb = (StringBuffer) rows.elementAt(row);
                // Pads with spaces up to the block's column, then overwrites the characters
                // already there and appends whatever runs past the end.
                for (int ci = col - sb.length(); ci > 0; ci--) {
                    sb.append(' ');
                }
                for (int ci = col; ci < sb.length() && ci < col + block.text.length(); ci++) {
                    sb.setCharAt(ci, block.text.charAt(ci - col));
                }
                for (int ci = sb.length(); ci < col + block.text.length(); ci++) {
                    sb.append(block.text.charAt(ci - col));
                }
            }
            // Each row gets its line break at its end before printing. With compress, an empty row
            // gets no break and prints nothing, so blank rows vanish.
            for (int k = 0; k < rows.size(); k++) {
                StringBuffer sb = (StringBuffer) rows.elementAt(k);
                if ((compress && sb.length() > 0) || !compress) {
                    appendNewline(sb);
                }
                writer.print(sb.toString());
            }
            // Without compress, pageHeight - rows.size() + 1 line breaks follow the rows. A 66-row
            // page holding 40 rows gets 27 more, so each page fills 67 lines; none are added once
            // the rows outnumber the page height.
            if (!compress) {
                StringBuffer sf = new StringBuffer();
                for (int rf = pageHeight - rows.size(); rf >= 0; rf--) {
                    appendNewline(sf);
                }
                writer.print(sf.toString());
            }
        }
    }

    /**
     * Collects one page. It pushes a zero origin, records the page height in pixels, and sends
     * only renderable sections and bodies at the top level into addContainer; other top-level
     * objects are skipped. References are resolved first, so the type tests see the referenced
     * object.
     */
    private void addPage(DSPage page) {
        offsetStack.push(new Offset(0, 0));
        pageHeights.add(String.valueOf(toPixel(page.getPageArea().height)));
        for (int i = 0; i < page.size(); i++) {
            JRObjectResult obj = resolveReference(page.getObject(i));
            int type = obj.getObjectType();
            if (isRenderable(obj)) {
                if ((type & 0x200) == 512) { // section
                    addContainer((DSSection) obj, 0);
                } else if (type == 262177) { // body
                    addContainer((DSBody) obj, 0);
                }
            }
        }

        offsetStack.pop();
    }

    /**
     * Lays out a container's children relative to the container's own origin. The pushed offset
     * combines the parent's origin with the container's pixel x and its y from getY. Children read
     * it from the top of offsetStack, and it is popped when they are done. The container's start
     * position is passed down as ofy, which getY subtracts from each child's y.
     */
    private void addContainer(DSContainer sf, int beginHeight) {
        int ofy = sf.getStartYPos();
        Object repeatable = null;
        List contents = sf.getChildren();
        int size = contents.size();

        offsetStack.push(new Offset((Offset) offsetStack.peek(),
                toPixel(sf.getX()), toPixel(getY(sf, beginHeight))));

        for (int i = 0; i < size; i++) {
            JRObjectResult obj = resolveReference((JRObjectResult) contents.get(i));
            addElement(obj, ofy);
        }
        offsetStack.pop();
    }

    /**
     * Dispatches one object by its type bits, and the order of the tests matters. Anything with
     * the container bit goes to the table, paragraph or container path before the field test. A
     * field whose start line is -1 skips addField and falls through to the remaining checks. Types
     * that match nothing are only logged.
     */
    private void addElement(JRObjectResult obj, int ofy) {
        if (isRenderable(obj)) {
            int type = obj.getObjectType();
            if ((type & 0x20) == 32) { // container
                if (type == 262179) { // table
                    addTable((DSTableObject) obj, ofy);
                } else if (type == 262178) { // paragraph
                    addParagraph((DSParagraph) obj, ofy);
                } else {
                    addContainer((DSContainer) obj, ofy);
                }

            } else if ((type & 0x100) == 256 // field
                    && ((DSField) obj).getStartLine() != -1) {
                addField((DSField) obj, ofy);
            } else if (type == 4096) { // user defined object
                renderObject((JRVisiableResult) obj, ofy);
            } else if ((type & 0x200) == 512) { // section
                addContainer((DSSection) obj, ofy);
            } else if (obj instanceof DSContainer) {
                addContainer((DSContainer) obj, ofy);
            } else if (type == 524291) { // paragraph text
                addText((DSParagraphText) obj, ofy);
            } else {
                if (JRLog.isAd()) {
                    JRLog.print("now, can not treat this type! Type : " + type + " object is : " + obj
                            + " the parent : " + obj.getParent());
                }
            }
        }

    }

    private void addParagraph(DSParagraph para, int ofy) {
        DSField field = null;
        List contents = para.getChildren();
        ArrayList leftFields = new ArrayList(2);
        int size = contents.size();

        offsetStack.push(new Offset((Offset) offsetStack.peek(),
                toPixel(para.getX()), toPixel(getY(para, ofy))));

        int type;
        Vector vtextblock = new Vector();
        // From here on, ofy is the paragraph's own start position, used for its children's y.
        ofy = para.getStartYPos();
        if (exportCache.hasContainer(para)) {
            for (int i = 0; i < contents.size(); i++) {
                JRObjectResult fie = (JRObjectResult) contents.get(i);
                type = fie.getObjectType();
                addElement(fie, ofy);
            }
        } else {
            for (int i = 0; i < size; i++) {
                JRObjectResult fie = (JRObjectResult) contents.get(i);
                type = fie.getObjectType();
                if (type == 524291) { // paragraph text
                    DSParagraphText elem = (DSParagraphText) fie;
                    int y = toPixel(getY(elem, ofy));
                    int htText = toPixel(elem.getHeight());
                    // x goes in still in twips and is converted once per line, when the first
                    // block of the line is read; y and height are already in pixels.
                    addToLine(elem.getX(), y, htText, elem.getText(), vtextblock);
                } else if ((type & 0x100) == 256) { // field
                    if (((DSField) fie).getStartLine() == 0 && hasText((DSField) fie)) {
                        field = (DSField) fie;
                        if (CCUtil.getIntPropertyByName(field, "position") == 3) {
                            leftFields.add(field);
                            continue;
                        }
                        int y = toPixel(getY(field, ofy));
                        int hField = toPixel(field.getHeight());
                        addToLine(field.getX(), y, hField, field.toString(), vtextblock);
                    }
                }
            }
        }
        String text = "";
        int x = 0, y = 0, h = 0;
        Offset os = (Offset) offsetStack.peek();
        TextBlock textblock = null;
        int widthpr = toPixel(para.getWidth());
        // Each line's blocks are sorted by x with an insertion sort. A block with an equal x goes
        // after those already placed, so ties keep their order of arrival.
        for (int i = 0; i < vtextblock.size(); i++) {
            Vector vv = (Vector) vtextblock.get(i);
            Vector vlist = new Vector(vv.size());
            // sort the blocks of a line by x
            for (int j = 0; j < vv.size(); j++) {
                textblock = (TextBlock) vv.get(j);
                if (vlist.isEmpty()) {
                    vlist.add(textblock);
                    continue;
                }
                int k;
                for (k = 0; k < vlist.size(); k++)
                    if (textblock.x < ((TextBlock) vlist.get(k)).x) {
                        break;
                    }

                if (k < vlist.size()) {
                    vlist.insertElementAt(textblock, k);
                } else {
                    vlist.add(textblock);
                }
            }

            // The texts of a line are joined with no separator and placed at the leftmost block's
            // x and y, moved by the paragraph's origin.
            text = "";
            for (int j = 0; j < vlist.size(); j++) {
                if (j == 0) {
                    TextBlock first = (TextBlock) vlist.get(j);
                    x = toPixel(first.x);
                    y = first.y;
                    h = first.height;
                }
                text += ((TextBlock) vlist.get(j)).text;
            }
            x += os.dx;
            y += os.dy;
            if (text.length() == 0) {
                continue;
            }
            // Width and fit width are both the paragraph width, and alignment -1 leaves x and y
            // unshifted in addBlock.
            addBlock(x, y, widthpr, h, text, widthpr, h, -1);
        }

        // Fields held back for position 3 are laid out on their own after the joined lines.
        for (int i = 0; i < leftFields.size(); i++) {
            field = (DSField) leftFields.get(i);
            if (field.getStartLine() == -1) {
                continue;
            }
            addField(field, ofy);
        }
        offsetStack.pop();
    }

    /**
     * Places a block into vTextBlock, a list of lines kept in order of y, where each line is a
     * Vector whose first block's y stands for the line. A block joins a line when its y equals
     * that y, or when it lies within half its own height of it and above that line's bottom.
     * Otherwise it starts a new line before the first line, after the last one, or between two
     * lines whose y values it clears by half its height. Example: with one line at y 100 and
     * height 12, a block at y 104 with height 12 joins it, and one at y 120 starts a new last
     * line.
     */
    private void addToLine(int x, int y, int height, String text, Vector vTextBlock) {
        Vector vBeginLine = new Vector();
        Vector vEndLine = new Vector();
        Vector vCommon = new Vector();
        TextBlock text1;
        boolean unplaced = true;
        if (!vTextBlock.isEmpty()) {
            for (int i = 0; i < vTextBlock.size(); i++) {
                Vector v = (Vector) vTextBlock.get(i);
                text1 = (TextBlock) v.get(0);
                if (y == text1.y) {
                    v.addElement(new TextBlock(x, y, height, text));
                    unplaced = false;
                    break;
                }
                if (y >= text1.y - height / 2 && y < text1.y + height / 2) {
                    if (text1.y + text1.height > y) {
                        v.addElement(new TextBlock(x, y, height, text));
                        unplaced = false;
                        break;
                    }
                }
                Vector temp = new Vector();
                temp.addElement(new TextBlock(x, y, height, text));
                if (i == 0 && y <= text1.y - height / 2) {
                    vTextBlock.insertElementAt(temp, 0);
                    unplaced = false;
                    break;
                }

                if (i == vTextBlock.size() - 1 && (y > text1.y + height / 2 || y >= text1.y + text1.height)) {
                    vTextBlock.addElement(temp);
                    unplaced = false;
                    break;
                }

                if (i > 0 && y > ((TextBlock) ((Vector) vTextBlock.elementAt(i - 1)).elementAt(0)).y + height / 2 && y <= text1.y - height / 2) {
                    vTextBlock.insertElementAt(temp, i);
                    unplaced = false;
                    break;
                }
            }
            // When no rule above placed the block, it is inserted before the first line whose y is
            // greater.
            if (unplaced) {
                for (int i = 0; i < vTextBlock.size(); i++) {
                    Vector v = (Vector) vTextBlock.elementAt(i);
                    int iyi = ((TextBlock) v.elementAt(0)).y;
                    if (iyi > y) {
                        Vector temp = new Vector();
                        temp.addElement(new TextBlock(x, y, height, text));
                        vTextBlock.insertElementAt(temp, i);
                        return;
                    }
                }
            }
        } else {
            Vector temp = new Vector();
            temp.addElement(new TextBlock(x, y, height, text));
            vTextBlock.addElement(temp);
        }
    }

    /**
     * Lays out a table through VisibleRowTable. Each visible row, and each cell within it, pushes
     * its own pixel origin on top of the table's. Every cell child goes through addElement with
     * the ofy passed in by the caller.
     */
    private void addTable(DSTableObject tab, int ofy) {
        VisibleRowTable vrt = VisibleRowTable.getInstance(tab, exportCache, (byte) 2);
        offsetStack.push(new Offset((Offset) offsetStack.peek(),
                toPixel(tab.getX()), toPixel(getY(tab, ofy))));
        while (vrt.hasMoreChild()) {
            LogicObj lo = vrt.nextChild();
            if (lo.getType() == 0) { // row
                LogicRow lr = (LogicRow) lo;
                offsetStack.push(new Offset((Offset) offsetStack.peek(),
                        toPixel(lr.getX()), toPixel(lr.getY())));
                while (lr.hasMoreChild()) {
                    TableCellWrap twc = lr.nextChild();
                    offsetStack.push(new Offset(
                            ((Offset) offsetStack.peek()), toPixel(twc.getX()),
                            toPixel(twc.getY())));
                    List contents = twc.getChildren();
                    int size = contents.size();
                    for (int i = 0; i < size; i++) {
                        JRObjectResult obj = (JRObjectResult) contents.get(i);
                        addElement(obj, ofy);
                    }
                    offsetStack.pop();
                }
                offsetStack.pop();
            } else if (lo.getType() == 1) {
                // This can not be supported to write to txt, be ignore.
            }
        }
        offsetStack.pop();
    }

    /**
     * Places a paragraph text met outside a paragraph's line grouping. Its position adds the
     * text's inner offset to the element's position, and its font comes from the element's
     * properties. The block width is the measured text width, with no alignment (-1).
     */
    private void addText(DSParagraphText elem, int ofy) {
        Offset os = (Offset) offsetStack.peek();
        int x = toPixel(elem.getX() + elem.getTextX()) + os.dx;
        int y = toPixel(elem.getTextY() + elem.getY()) + os.dy;
        int w = toPixel(elem.getWidth());
        int h = toPixel(elem.getHeight());
        String text = elem.getText();
        Font f;
        String name = getTrimmedString(elem, "FontFace");
        boolean bold = getBooleanFlag(elem, "Bold");
        boolean italic = getBooleanFlag(elem, "Italic");
        int fontSt = 0;
        if (bold) {
            fontSt |= Font.BOLD;
        }
        if (italic) {
            fontSt |= Font.ITALIC;
        }
        int fontSz = getNumber(elem, "FontSize");
        f = FontSets.getFont(name, fontSt, toPixel(fontSz));
        int fitWidth = TextBreaker.charsWidth(text, f, highPrecision);
        // Heights are rounded to the nearest pixel by adding 0.5 before truncating, so 13.6
        // becomes 14.
        int fontHeight = (int) (TextBreaker.charsHeight(text, f, highPrecision) + 0.5);
        addBlock(x, y, w, h, text, fitWidth, fontHeight, -1);
    }

    /**
     * Returns the renderType property as an int, or 0 when the field has none.
     */
    protected int getRenderType(DSField field) {
        Propertiable p = field.getPropertyByName("renderType");
        if (p != null) {
            return ((Integer) p.getObject()).intValue();
        }
        return 0;
    }

    /**
     * True when the field's text is non-null; an empty string still counts as text.
     */
    private boolean hasText(DSField field) {
        if (field.toString() != null) {
            return true;
        }
        return false;
    }

    /**
     * Milliseconds spent in field toString and in font lookup with height measuring, reported only
     * in the trace at the end of publish.
     */
    private long toStringTime = 0, fontTime = 0;
    /**
     * Font height per Font. The height measured for the first text drawn with a font is reused for
     * every later field with that font.
     */
    private Hashtable fontHeightCache = new Hashtable();

    /**
     * Turns one field into one or more blocks. It measures the font height, makes the box at least
     * that tall, then takes one of four paths. A field for which isTextobjFieldable is true
     * becomes one clipped block. A field with stored line breaks gives one block per line. The
     * type 260 case with FieldType 14 gives one row per comma-separated piece, and any other field
     * gives a plain block. Empty text, or a font height of zero or less, produces nothing.
     */
    private void addField(DSField fie, int ofy) {
        long toStringStart = System.currentTimeMillis();
        String text = fie.toString();
        long toStringEnd = System.currentTimeMillis();
        toStringTime += (toStringEnd - toStringStart);
        if (text.length() == 0) {
            return;
        }
        Offset os = (Offset) offsetStack.peek();
        long fontStart = System.currentTimeMillis();
        Font font = getFieldFont(fie);
        int x = toPixel(fie.getX()) + os.dx;
        int y = toPixel(getY(fie, ofy)) + os.dy;
        int width = toPixel(fie.getWidth());
        int height = toPixel(fie.getHeight());
        int alignType = toAlignmentCode(fie);
        Integer inthinteger = (Integer) fontHeightCache.get(font);
        int fontHeight;
        if (inthinteger != null) {
            fontHeight = inthinteger.intValue();
        } else {
            fontHeight = (int) (TextBreaker.charsHeight(text, font, highPrecision) + 0.5);
            Integer iInteger = new Integer(fontHeight);
            fontHeightCache.put(font, iInteger);
        }
        long fontEnd = System.currentTimeMillis();
        fontTime += (fontEnd - fontStart);

        if (fontHeight <= 0) {
            return;
        }
        int justify = toJustify(alignType);
        // A box shorter than the font is grown to the font height, so addBlock's half-height test
        // cannot drop the text.
        if (height < fontHeight) {
            height = fontHeight;
        }
        int hAlig = horizontalAlignment(fie);
        if (fie.isTextobjFieldable()) {
            text = TextBreaker.clipString(text, font, justify, width, highPrecision);
            // A left-aligned field (HorizontalAlignment 0) uses the whole box width as fit width,
            // so it gets no alignment shift, and the box width rather than the text width feeds
            // minCharWidth.
            int fitWidth = (hAlig == 0) ? width : TextBreaker.charsWidth(text, font, highPrecision);
            addBlock(x, y, width, height, text, fitWidth, fontHeight, alignType);
        } else if (fie.getLineBreakPos() != null) {
            // Each row of br holds a start offset and a length into the adjusted text.
            int[][] br = fie.getLineBreakPos();
            text = Painter.adjustString(text);
            int startLine = fie.getStartLine();
            int endLine = fie.getEndLine();
            int lastLine = Math.min(br.length - 1, endLine) < 0 ? 0 : Math.min(br.length - 1, endLine);
            lastLine = (startLine < 0 && endLine < 0) ? 1 : lastLine;
            startLine = startLine < 0 ? 0 : startLine;
            int count = lastLine - startLine + 1;

            for (int i = startLine; i <= lastLine; i++) {
                String nowText = "";
                try {
                    if (text != null && text.length() != 0) {
                        // A line that reaches the end of the text is cut at the text's end
                        // instead.
                        if (br[i][1] + br[i][0] < text.length()) {
                            nowText = text.substring(br[i][0], br[i][0] + br[i][1]);
                        } else {
                            nowText = text.substring(br[i][0], text.length());
                        }
                    }
                } catch (Exception e) {
                    if (JRLog.isTrace(5)) {
                        JRLog.trace(5, e);
                    }
                    if (listeners != null) {
                        for (int idx = 0; idx < listeners.length; idx++) {
                            listeners[idx].noteError(Thread.currentThread(), e, 0, "");
                        }
                    }
                    continue;
                }

                int fitWidth = TextBreaker.charsWidth(nowText, font, highPrecision);
                // last is true only when the field's whole range is a single line, so such a field
                // is never justified.
                boolean last = startLine == endLine ? true : false;
                if (!last && alignType > 9) {
                    int l = nowText.length();
                    // lines of only spaces and newlines are not justified
                    boolean change = true;
                    char[] chrs = nowText.toCharArray();
                    for (int k = 0; change && k < chrs.length; k++) {
                        if (chrs[k] == ' ' || chrs[k] == '\n') {
                            change = true;
                        } else {
                            change = false;
                        }
                    }
                    // The final line of the range is never stretched.
                    if (i == lastLine) {
                        change = true;
                    }
                    // Trailing and leading spaces are removed. A line with an inner space is then
                    // widened by Painter.adjustJustifyString until it is within one space width of
                    // the box. Example: a 200-pixel box, a 5-pixel space and 170-pixel text ask
                    // for (200 - 170) / 5 = 6 more spaces.
                    if (!change) {

                        while ((l = nowText.length()) > 0 && nowText.charAt(l - 1) == ' ') {
                            nowText = nowText.substring(0, nowText.length() - 1);
                        }
                        while (l > 0 && nowText.charAt(0) == ' ') {
                            nowText = nowText.substring(1);
                            l = nowText.length();
                        }
                        int firstIndex = nowText.indexOf(' ');
                        if (firstIndex > 0 && firstIndex < nowText.length() - 1) {
                            int spaceWidth = TextBreaker.charsWidth(" ", font, highPrecision);
                            int w = 0;
                            while ((w = TextBreaker.charsWidth(nowText, font, highPrecision)) < (width - spaceWidth)) {
                                nowText = Painter.adjustJustifyString(nowText, (width - w) / spaceWidth);
                            }
                        }
                        // The fit width is measured again, so alignment and the grid minimum use
                        // the stretched text.
                        fitWidth = TextBreaker.charsWidth(nowText, font, highPrecision);
                    }
                }
                // Each line is stacked by addTextBlock using its index within the range.
                addTextBlock(x, y, width, height, nowText, fitWidth, fontHeight, alignType, count, i - startLine);
            }
        } else if ((fie.getObjectType()) == 260
                && getIntProp(fie, "FieldType") == 14) {
            // comma separated values, one per row
            boolean firstRow = true;
            String clip;
            int index;
            // Each piece keeps its trailing comma and goes on the next row, fontHeight lower; for
            // example, a,b,c gives "a," then "b," then "c" on three rows.
            while ((index = text.indexOf(',')) != -1) {
                if (firstRow == false) {
                    y += fontHeight;
                } else {
                    firstRow = false;
                }
                index = index + 1;
                clip = TextBreaker.clipString(text.substring(0, index), font, justify, width, highPrecision);
                addBlock(x, y, width, fontHeight, clip, TextBreaker.charsWidth(clip, font, highPrecision), fontHeight,
                        alignType);
                text = text.substring(index);
            }
            if (text.length() > 0) {
                if (firstRow == false) {
                    y = y + fontHeight;
                }
                clip = TextBreaker.clipString(text, font, justify, width, highPrecision);
                int fitWidth = (hAlig == 0) ? width : TextBreaker.charsWidth(clip, font, highPrecision);
                // The remainder keeps the full box height only when the text had no comma at all.
                addBlock(x, y, width, (firstRow) ? height : fontHeight, clip, fitWidth, fontHeight, alignType);
            }
        } else {
            // Only type 257 is clipped here. Other fields keep their full text, and the box widens
            // to fit it.
            if (fie.getObjectType() == 257) {
                text = TextBreaker.clipString(text, font, justify, width, highPrecision);
            }
            int fitWidth = 0;
            fitWidth = (hAlig == 0) ? width : TextBreaker.charsWidth(text, font, highPrecision);
            if (fitWidth > width) {
                width = fitWidth;
            }
            addBlock(x, y, width, height, text, fitWidth, fontHeight, alignType);
        }
    }

    /**
     * Raw HorizontalAlignment property, where 0 is left, as mapped in toAlignmentCode.
     */
    private int horizontalAlignment(DSField fie) {
        return CCUtil.getIntPropertyByName(fie, "HorizontalAlignment");
    }

    /**
     * Maps an alignment code to 0 left, 1 center, 2 right or 3 justified; for example, code 5
     * gives (5 - 1) % 3 = 1, center, and code 11 gives 3.
     */
    private int toJustify(int alignType) {
        int justify = (alignType < 10) ? (alignType - 1) % 3 : 3;
        return justify;
    }

    /**
     * Places one line of a multi-line text. Unless the font overshoots the box by less than half
     * the box height, the lines are stacked: all count lines are aligned as a group, and the line
     * at a given index sits that many font heights below the first. Example: a 60-pixel box, a
     * 12-pixel font, 3 lines and middle alignment give vOffset (60 - 36) / 2 = 12, so index 1
     * lands 24 pixels down. Unlike addBlock, it keeps the block even when the box is shorter than
     * half the font.
     */
    private void addTextBlock(int x, int y, int width, int height, String text, int fitWidth, int fontHeight,
            int alignType, int count, int index) {
        if (text.length() <= 0) {
            return;
        }
        int imvincibleHeight = fontHeight - height;
        // In the near-fit case, the font height is clamped to the box and y is not moved, so every
        // line of such a text gets the box's y.
        if (imvincibleHeight > 0 && imvincibleHeight < height / 2) {
            fontHeight = height;
        } else {
            int vOffset = 0;
            switch (alignType) {
            case 4: // middle
            case 5:
            case 6:
            case 11:
                vOffset = (height - fontHeight * count) / 2;
                break;
            case 7: // bottom
            case 8:
            case 9:
            case 12:
                vOffset = height - fontHeight * count;
                break;
            default:
                break;
            }
            y = y + vOffset + fontHeight * index;
        }
        int justify = (alignType < 10) ? (alignType - 1) % 3 : 3;
        // add a block into the stack
        switch (justify) {
        case 1: // center
            x += (width - fitWidth) / 2;
            break;
        case 2: // right
            x += width - fitWidth;
            break;
        default:
            break;
        }
        // Integer division: 3 pixels over 4 characters gives 0, which later makes toColumn fall
        // back to pixel columns.
        int cw = fitWidth / text.length();
        minCharWidth = cw < minCharWidth ? cw : minCharWidth;
        minHeight = fontHeight < minHeight ? fontHeight : minHeight;
        ((Stack) blockStacks.elementAt(0)).insertElementAt(
                new TextBlock(x, y, fitWidth, fontHeight, alignType, text, pendingOffset), 0);
    }

    /**
     * Builds the field's font from its FontFace, Bold, Italic and FontSize properties, converting
     * the size to pixels. A template's font is cached only when none of face, bold or italic can
     * change by formula. That answer is remembered per template in templateFixed, so the formula
     * check runs once per template. Templates that are not fixed rebuild the font for every field.
     */
    private Font getFieldFont(DSField fie) {
        DSTemplatible templ = fie.getTemplate();
        Font font = (Font) fontCache.get(templ);
        if (font == null) {
            boolean fixed = true;
            String name = getStringProp(fie, "FontFace");
            int fontSt = 0;
            if (getBooleanProp(fie, "Bold")) {
                fontSt |= Font.BOLD;
            }
            if (getBooleanProp(fie, "Italic")) {
                fontSt |= Font.ITALIC;
            }
            int fontSz = toPixel(getIntProp(fie, "FontSize"));
            font = FontSets.getFont(name, fontSt, fontSz);

            if (templateFixed.containsKey(templ)) {
                fixed = ((Boolean) templateFixed.get(templ)).booleanValue();
            } else {
                if (CCUtil.isChangeByFormularProperty(fie, "FontFace")
                        || CCUtil.isChangeByFormularProperty(fie, "Bold")
                        || CCUtil.isChangeByFormularProperty(fie, "Italic")) {
                    fixed = false;
                }
                templateFixed.put(templ, fixed ? Boolean.TRUE : Boolean.FALSE);
            }
            if (fixed) {
                fontCache.put(templ, font);
            }
        }
        return font;
    }

    /**
     * Adds a one-line block for the current page. First, a font that overshoots the box by less
     * than half the box height is clamped to the box (a box of 20 with a font of 26 gives 20).
     * Empty text is then dropped. A box no taller than half the font is also dropped (box 5, font
     * 12 gives 5 - 6 < 0). Finally, x and y are shifted for the alignment, the block stores the
     * fit width and font height, and the grid minimums are updated.
     */
    private void addBlock(int x, int y, int width, int height, String text, int fitWidth, int fontHeight, int alignType) {
        int imvincibleHeight = fontHeight - height;
        if (imvincibleHeight > 0 && imvincibleHeight < height / 2) {
            fontHeight = height;
        }
        if (text.length() <= 0) {
            return;
        }
        if (height - fontHeight / 2 <= 0) {
            return;
        }
        int justify = (alignType < 10) ? (alignType - 1) % 3 : 3;

        // add a block into the stack
        switch (justify) {
        case 1: // center
            x += (width - fitWidth) / 2;
            break;
        case 2: // right
            x += width - fitWidth;
            break;
        default:
            break;
        }
        switch (alignType) {
        case 4: // middle
        case 5:
        case 6:
        case 11:
            y += (height - fontHeight) / 2;
            break;
        case 7: // bottom
        case 8:
        case 9:
        case 12:
            y += height - fontHeight;
            break;
        default:
            break;
        }
        height = fontHeight;
        // Divides by the text length, which the earlier check keeps above zero.
        int cw = fitWidth / text.length();
        minCharWidth = cw < minCharWidth ? cw : minCharWidth;
        minHeight = fontHeight < minHeight ? fontHeight : minHeight;
        ((Stack) blockStacks.elementAt(0)).insertElementAt(new TextBlock(x, y, fitWidth, height, alignType, text,
                pendingOffset), 0);
    }

    /**
     * Handles a user-defined object by loading the render class named in its UDORenderName
     * property. Any failure to load or instantiate it leaves renderer null, and the object then
     * adds nothing. The renderer receives the object before any text is asked for. Text-generating
     * objects give one clipped block aligned by their Alignment property. Hyperlink results give
     * one block per line, clipped only when there is a single line.
     */
    private void renderObject(JRVisiableResult fie, int ofy) {
        DSField field = null;
        boolean generatable = fie instanceof TextGeneratable;
        JRObjectRender renderer;
        try {
            String renderName = (String) fie.getPropertyByName("UDORenderName").getObject();
            Class renderClass = DynamicClassManager.getInstance().getClass(renderName);
            renderer = (JRObjectRender) renderClass.newInstance();
        } catch (Exception e) {
            renderer = null;
        }

        if (renderer != null) {
            renderer.setProperty(fie);
            if (generatable) {
                String text = ((TextGeneratable) fie).toText();
                if (text == null || text.length() == 0) {
                    return;
                }
                Offset os = (Offset) offsetStack.peek();
                int x = toPixel(fie.getX()) + os.dx;
                int y = toPixel(getY(fie, ofy)) + os.dy;
                int width = toPixel(fie.getWidth());
                int height = toPixel(fie.getHeight());

                int fontst = 0;

                // Font properties here are read with direct casts, so each one must exist with the
                // expected type.
                fontst |= (((Boolean) fie.getPropertyByName("Bold").getObject()).booleanValue()) ? Font.BOLD : 0;
                fontst |= (((Boolean) fie.getPropertyByName("Italic").getObject()).booleanValue()) ? Font.ITALIC : 0;
                Font font = FontSets.getFont((String) fie.getPropertyByName("FontFace").getObject(), fontst,
                        toPixel(((Integer) fie.getPropertyByName("FontSize").getObject()).intValue()));

                // Alignment is taken directly as a code, not through toAlignmentCode.
                int alignType = ((Integer) fie.getPropertyByName("Alignment").getObject()).intValue();

                boolean isJFont = font instanceof JFont;
                int width1 = TextBreaker.charsWidth(text, font, highPrecision);
                int fontHeight = (int) (TextBreaker.charsHeight(text, font, highPrecision) + 0.5);
                text = TextBreaker.clipString(text, font, toJustify(alignType), width, highPrecision);
                width1 = TextBreaker.charsWidth(text, font, highPrecision);
                addBlock(x, y, width, height, text, width1, fontHeight, alignType);
            } else if (fie instanceof JHyperLinkRslt) {
                List lines = ((JHyperLinkRslt) fie).getLines();
                Offset os = (Offset) offsetStack.peek();
                int x = toPixel(fie.getX()) + os.dx;
                int y = toPixel(getY(fie, ofy)) + os.dy;
                int width = toPixel(fie.getWidth());
                int height = toPixel(fie.getHeight());
                if (lines == null || lines.size() == 0) {
                    return;
                }

                int fontst = 0;

                // Hyperlink results use lower-case property names for their font.
                fontst |= (((Boolean) fie.getPropertyByName("fontBold").getObject()).booleanValue()) ? Font.BOLD : 0;
                fontst |= (((Boolean) fie.getPropertyByName("fontItalic").getObject()).booleanValue()) ? Font.ITALIC
                        : 0;
                Font font = FontSets.getFont((String) fie.getPropertyByName("fontFace").getObject(), fontst,
                        toPixel(((Integer) fie.getPropertyByName("fontSize").getObject()).intValue()));
                int alignType;
                alignType = toAlignmentCode(fie);

                int textCount = lines.size();

                int justify = toJustify(alignType);
                // With several lines, each is stacked by addTextBlock using the line count and its
                // index.
                if (textCount > 1) {
                    for (int idx = 0; idx < textCount; idx++) {
                        String ltext = ((JHyperlinkLineInfo) lines.get(idx)).getLine();
                        int width1 = TextBreaker.charsWidth(ltext, font, highPrecision);
                        int fontHeight = (int) (TextBreaker.charsHeight(ltext, font, highPrecision) + 0.5);
                        addTextBlock(x, y, width, height, ltext, width1, fontHeight, alignType, textCount, idx);
                    }
                } else {
                    String ltext = ((JHyperlinkLineInfo) lines.get(0)).getLine();
                    ltext = TextBreaker.clipString(ltext, font, justify, width, highPrecision);
                    int width1 = TextBreaker.charsWidth(ltext, font, highPrecision);
                    int fontHeight = (int) (TextBreaker.charsHeight(ltext, font, highPrecision) + 0.5);
                    addBlock(x, y, width, height, ltext, width1, fontHeight, alignType);
                }
            }
        }
    }

    // 1-9: left/center/right in top, middle and bottom rows; 10-12: justified
    private int toAlignmentCode(JRVisiableResult fie) {
        // hAlign 0 is left, 1 right and 2 center, and anything else is justified. vAlign 1 picks
        // the top row, 0 the middle and anything else the bottom. Example: hAlign 1 with vAlign 0
        // gives 6, middle right.
        int alignType;
        int hAlign = CCUtil.getIntPropertyByName(fie, "HorizontalAlignment");
        int vAlign = CCUtil.getIntPropertyByName(fie, "VerticalAlignment");
        switch (hAlign) {
        case 0: // left
            if (vAlign == 1) {
                alignType = 1;
            } else {
                if (vAlign == 0) {
                    alignType = 4;
                } else {
                    alignType = 7;
                }
            }
            break;
        case 1: // right
            if (vAlign == 1) {
                alignType = 3;
            } else {
                if (vAlign == 0) {
                    alignType = 6;
                } else {
                    alignType = 9;
                }
            }
            break;
        case 2: // center
            if (vAlign == 1) {
                alignType = 2;
            } else {
                if (vAlign == 0) {
                    alignType = 5;
                } else {
                    alignType = 8;
                }
            }
            break;
        default:
            if (vAlign == 1) {
                alignType = 10;
            } else {
                if (vAlign == 0) {
                    alignType = 11;
                } else {
                    alignType = 12;
                }
            }
            break;
        }
        return alignType;
    }

    /**
     * Gives the object's y in twips relative to its container. Objects directly on a page, and
     * tables, keep their own y. An object with start position 0 has the enclosing start position
     * ofy subtracted, so y 1500 under ofy 1000 gives 500. Any other object gives 0, with one
     * exception: a section under a parent of type 45, or of type 33 with Embedded set (&& binds
     * before ||), gets its y minus the parent's start position, floored at 0.
     */
    private int getY(JRVisiableResult fie, int ofy) {
        if (fie.getParent() instanceof DSPage) {
            return fie.getY();
        }
        if (fie instanceof DSTable) {
            return fie.getY();
        }
        int startYPos = fie.getStartYPos();
        if (startYPos == 0) {
            return fie.getY() - ofy;
        }
        int result = 0;
        if (fie instanceof DSContainer) {
            int nth = 0;
            if (fie instanceof DSSection) {
                JRObjectResult parent = (JRObjectResult) ((DSSection) fie).getParent();
                if (parent.getObjectType() == 45
                        || parent.getObjectType() == 33
                        && CCUtil.getBooleanPropertyByName(fie, "Embedded")) {
                    int startTag = ((DSSection) fie).getY();
                    int repeatTime = (((DSSubReport) parent).getStartYPos());
                    nth = Math.max(0, startTag - repeatTime);
                }
            }
            result = (nth > 0) ? nth : 0;
        }
        return result;
    }

    /**
     * An object is visible unless its Invisible property is set. Paragraphs count as visible at
     * any size; any other object needs a positive width and height, and its sizes are logged at
     * error level when it lacks them.
     */
    private boolean isVisible(JRObjectResult fie) {
        boolean visible;
        int type = fie.getObjectType();
        visible = !getBooleanProp(fie, "Invisible");
        if (visible) {
            if (type == 262178) { // paragraph
                visible = true;
            } else if (((JRVisiableResult) fie).getWidth() <= 0 || ((JRVisiableResult) fie).getHeight() <= 0) {
                if (JRLog.isError(3)) {
                    JRLog.trace(3, 2402104, String.valueOf(((JRVisiableResult) fie).getObjectType()));
                    JRLog.trace(3, 2402105, ((JRVisiableResult) fie).getWidth() + "*"
                            + ((JRVisiableResult) fie).getHeight());
                }
                visible = false;
            }
        }
        return visible;
    }

    /**
     * Decides whether an object is drawn. It must be a visible result, and five types are excluded
     * before visibility is checked. Types cast to DSSubReport must report no error, types 264 and
     * 262183 are never drawn, and the header and footer types follow hasHeadFoot.
     */
    private boolean isRenderable(JRObjectResult obj) {
        int type;
        boolean renderable = obj instanceof JRVisiableResult;
        if (renderable) {
            type = obj.getObjectType();
            if (type == 40
                    || type == 128
                    || type == 71
                    || type == 65540
                    || type == 65541) {
                return false;
            }
            renderable = isVisible(obj);
            if (renderable) {
                switch (type) {
                case 33:
                case 37:
                case 45:
                    renderable = !((DSSubReport) obj).isError();
                    break;
                case 264:
                    renderable = false;
                    break;
                // objects shown only with header and footer
                case 513:
                case 514:
                case 515:
                case 2561:
                case 2563: {
                    // Hiding one of these types lowers pendingOffset by its pixel height. This
                    // happens on each call, so the test should run once per object.
                    if (!hasHeadFoot) {
                        DSContainer c = (DSContainer) obj;
                        pendingOffset -= toPixel(c.getHeight());
                    }
                    renderable = hasHeadFoot;
                }
                    break;
                case 516:
                case 517:
                case 518:
                case 2562:
                case 2564:
                    renderable = hasHeadFoot;
                    break;
                case 262183:
                    renderable = false;
                    break;
                default:
                }
            }
        }
        return renderable;
    }

    /**
     * Follows a chain of references (type 8192) until it reaches an object that is not a reference
     * and returns that; a non-reference comes back unchanged.
     */
    private JRObjectResult resolveReference(JRObjectResult obj) {
        JRObjectResult output = obj;
        int objType = obj.getObjectType();
        while (objType == 8192) { // reference
            output = ((DSReference) output).getRefData();
            objType = output.getObjectType();
        }
        return output;
    }

    /**
     * useNewlines is set only by setLineBreaks, which runs only when a TextParameter is given;
     * without one, the platform line separator is used.
     */
    private void appendNewline(StringBuffer buffer) {
        if (useNewlines) {
            if (windowsLineBreak) {
                buffer.append("\r\n");
            } else {
                buffer.append("\n");
            }
        } else {
            buffer.append(lineSeparator);
        }
    }

    /**
     * Converts pixels to rows with rounding. A user cell height larger than the measured minimum
     * replaces it first, and that replacement stays in minHeight. Example: 40 pixels with
     * minHeight 16 gives round(2.5) = 3.
     */
    private int toRow(int height) {
        if (fixedCharHeight && udchHeight > minHeight) {
            minHeight = udchHeight;
        }
        return Math.round((float) height / minHeight);
    }

    /**
     * Converts pixels to columns like toRow. When minCharWidth is below 1, the pixel value itself
     * is the column, which also avoids dividing by zero.
     */
    private int toColumn(int width) {
        if (fixedCharWidth && udchWidth > minCharWidth) {
            minCharWidth = udchWidth;
        }
        if (minCharWidth < 1) {
            return width;
        }
        return Math.round((float) width / minCharWidth);
    }

    /**
     * Copies the options from the parameter. With null, every default stays, including hasHeadFoot
     * true and the platform line separator.
     */
    private void applyParameter(TextParameter para) {
        if (para != null) {
            setLineBreaks(para.isForWinExport());
            hasHeadFoot = para.isHasHeadFoot();
            setResolution(para.getResolution());
            setUdchSize(para.getUDCHWidth(), para.getUDCHHeight());
            compress = para.isCompress();
            // The IsForMail flag makes publish write UTF-8 whatever the communicator's encoding.
            utf8Output = para.IsForMail();
            if (JRLog.isTrace(5)) {
                JRLog.indent("normal text parameters");
                JRLog.trace(5, 5402001, para.isHasHeadFoot() + "");
                JRLog.trace(5, 5402002, para.isForWinExport() + "");
                JRLog.trace(5, 5402003, para.getResolution() + "");
                JRLog.trace(5, 5402004, para.getUDCHWidth() + "*" + para.getUDCHHeight());
                JRLog.trace(5, 5402005, para.isCompress() + "");
                JRLog.deIndent("normal text parameters");
            }
        } else {
            if (JRLog.isTrace(5)) {
                JRLog.indent("normal text parameters, it use default parameter");
                JRLog.deIndent("normal text parameters, it use default parameter");
            }
        }
    }

    /**
     * Always turns on explicit newlines; the flag only chooses between CRLF and LF.
     */
    private void setLineBreaks(boolean winLineBreak) {
        windowsLineBreak = winLineBreak;
        useNewlines = true;
    }

    /**
     * Fixes the cell size from the user values. A negative width with a positive height fixes only
     * the height, and a positive width with a negative height fixes only the width. Both positive
     * fix both, but only when the width is below 11. Example: 8 by 16 fixes both, 12 by 16 fixes
     * neither, and any zero fixes nothing.
     */
    private void setUdchSize(int w, int h) {
        if (w < 0 && h > 0) {
            udchHeight = h;
            fixedCharHeight = true;
        }
        if (w > 0 && h < 0) {
            udchWidth = w;
            fixedCharWidth = true;
        }
        if (w > 0 && h > 0 && w < 11)
        {
            udchWidth = w;
            udchHeight = h;
            fixedCharWidth = true;
            fixedCharHeight = true;
        }
    }

    /**
     * Ignores zero or negative values, so initLayout falls back to the communicator's resolution.
     */
    private void setResolution(int dpi) {
        if (dpi > 0) {
            resolution = dpi;
        }
    }

    private String getStringProp(JRObjectResult fie, String propName) {
        return CCUtil.getStringPropertyByName(fie, propName);
    }

    /**
     * Casts the property value directly and trims it, so the property must exist and hold a
     * String.
     */
    private String getTrimmedString(JRObjectResult fie, String propName) {
        return ((String) fie.getPropertyByName(propName).getObject()).trim();
    }

    private int getIntProp(JRObjectResult fie, String propName) {
        return CCUtil.getIntPropertyByName(fie, propName);
    }

    /**
     * Accepts any Number and truncates it to an int; the property must exist.
     */
    private int getNumber(JRObjectResult fie, String propName) {
        return ((Number) fie.getPropertyByName(propName).getObject()).intValue();
    }

    private boolean getBooleanProp(JRObjectResult fie, String propName) {
        return CCUtil.getBooleanPropertyByName(fie, propName);
    }

    /**
     * Direct cast, so the property must exist and hold a Boolean.
     */
    private boolean getBooleanFlag(JRObjectResult fie, String propName) {
        return ((Boolean) fie.getPropertyByName(propName).getObject()).booleanValue();
    }

    /**
     * Twips to pixels at the current resolution, which initLayout settles before any page is
     * added.
     */
    private int toPixel(int twip) {
        return Unit.convertUnitToPixel(twip, resolution);
    }

    /***********************************************************************/
    /************************** private inner class *************************/
    /***********************************************************************/
    private class TextBlock {
        /**
         * Full form, used for page blocks: x and y are pixel positions that flushBlocks adjusts,
         * width is the fit width and height is the font height.
         */
        TextBlock(int x, int y, int width, int height, int alignType, String text, int ofY) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.alignment = alignType;
            this.text = text;
        }

        /**
         * Short form, used only by addToLine, where x is still in twips and width and alignment
         * stay 0.
         */
        TextBlock(int x1, int y1, int height1, String text) {
            this.x = x1;
            this.y = y1;
            this.height = height1;
            this.text = text;
        }

        int x;
        int y;
        int width;
        int height;
        int alignment;
        String text;
    }

}
