/*
 * Lays out a computed cross tab as positioned report fields and then cuts the result into
 * page-sized cross tab parts. layout stores the record and runs prepare, which reads the template
 * flags, builds the aggregate layout map and measures row header widths, column widths, header
 * heights and row and column visibility. buildBlocks then runs addRows to pick the columns that
 * fit the usable width, adjustCells to create the column header, label and corner title fields,
 * appendBlock to create the body and row header fields and merge row heights into blockWidths, and
 * placeFields to fix the final row heights and y positions. blockSplit later emits one block, page
 * by page, through newSplitTable, addXHeaderFields and addYHeaderFields, resuming from xHeaderPos,
 * yHeaderPos and the carried header pieces. In repeatAgg mode the aggregate and label templates
 * are swapped per aggregate group by bindAggSpec and bindLabel, steered by blockIndex, splitIndex
 * and splitCols.
 */
package jet.rptengine;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.crosstab.CTCrossTab;
import jet.crosstab.CTCrossTabDef;
import jet.crosstab.CTGroup;
import jet.crosstab.CTHdrCell;
import jet.crosstab.CTHdrDef;
import jet.crosstab.CTNode;
import jet.crosstab.CrosstabData;
import jet.crosstab.CrosstabDataAdapter;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.datastream.DSTemplatible;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBox;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptField;
import jet.report.JetRptForm;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.creator.FormCreator;
import jet.rptengine.util.RunTimeTools;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.JFieldValueNLSManager;
import jet.util.MiscTools;
import jet.util.NLSBundleInfo;
import jet.util.Propertiable;
import jet.util.ReportFormat;

public class JDSCrossTab extends DSCrossTab implements SplittableDSComponent {
    /**
     * When true, a header cell that spans several rows or columns is copied into every covered
     * slot instead of being stretched or given a row or column span.
     */
    private boolean tableStyle = false;
    /**
     * When true, prepare treats the body columns (horizontal) or rows (vertical) as one group per
     * aggregate, drops aggCount to 1, and the current group's templates are swapped into slot 0 of
     * aggFields and labelFields.
     */
    private boolean repeatAgg = false;
    /**
     * Chooses whether the aggregate labels and titles sit in their own outer column or row rather
     * than beside the headers; it changes x offsets, grid coordinates and the order in which grid
     * infos are listed.
     */
    private boolean outSideAggTitle;
    private boolean dhtml;
    /**
     * Set only while newSplitTable collects the column header grid infos; while it is true,
     * addXHeaderFields fills the lists without adding fields to the target table.
     */
    private boolean collecting;
    /**
     * Page height limit used by placeFields to detect overflow and by blockSplit as the space
     * available for one part.
     */
    private int useableHeight;
    /**
     * First body column of the next block; buildBlocks hands it to addRows and then moves it to
     * the end of the block it built.
     */
    private int colPositionOfBlock;
    /**
     * Counts the header and body rows emitted into the current part; in DHTML mode it is written
     * into each grid info's yCoord.
     */
    private int blockCount;
    private final int SUPPRESS_AGGREGATE = 0;
    private final int TEXT_FLAG = 1;
    private JReportEngine engine = null;
    private JetRptCTCrossTab ctTemplate;
    private CTCrossTab crossTab;
    private CTCrossTabDef crossTabDef;
    private JRecord record;
    /**
     * Width available for one block; addRows sets it to Integer.MAX_VALUE when a single column
     * does not fit, so all later columns fit too.
     */
    private int useableWidth;
    /**
     * Stays -1 until addRows meets a column wider than the page; it then keeps the original usable
     * width, which newSplitTable uses as the part width.
     */
    private int preferredWidth = -1;
    /**
     * Column header cells indexed [header row][body column]; a null slot means a cell to its left
     * or above covers it.
     */
    private CTHdrCell[][] xHeaderCells;
    /**
     * Row header cells indexed [header depth][body row], with the same null-means-covered rule as
     * the column headers.
     */
    private CTHdrCell[][] yHeaderCells;
    /**
     * Body groups indexed [body column][body row]; a null group is an empty intersection and still
     * receives fields in appendBlock.
     */
    private CTGroup[][] bodyGroups;
    /**
     * Values for special aggregates indexed [column][row][aggregate], or by aggregate group in
     * repeatAgg mode.
     */
    private DbValue[][][] aggSpecValues;
    /**
     * Slot [depth][0] holds the DB header template and slot [depth][1] the text template used for
     * total cells at that depth.
     */
    private JetRptField[][] xHeaderFields;
    private JetRptField[][] yHeaderFields;
    /**
     * Aggregate templates indexed [column header layer][row header layer][aggregate]; in repeatAgg
     * mode only index 0 is filled, and bindAggSpec keeps replacing it.
     */
    private JetRptCTAggField[][][] aggFields;
    /**
     * Label templates indexed [header row][aggregate]; the last row holds the normal labels and
     * lower rows those placed under a total cell.
     */
    private JetRptCTHdLabelField[][] labelFields;
    /**
     * In repeatAgg mode, every aggregate template of the template children; bindAggSpec selects
     * from it by iNIndex.
     */
    private Vector aggSpecList = new Vector();
    private Vector labelList = new Vector();
    /**
     * In repeatAgg mode, one past the aggregate group currently bound, which is why the body code
     * reads values at blockIndex - 1; prepare leaves it at 1.
     */
    private int blockIndex = 0;
    /**
     * Number of body columns placed before the next aggregate group starts; buildBlocks raises it
     * by dupUnit for every group a block finishes, while dupUnit stays the column count of one
     * group.
     */
    private int dupCount = 0;
    private int dupUnit = 0;
    /**
     * Column counts at which the aggregate group changes inside the current block; only created
     * for horizontal repeatAgg layouts.
     */
    private IntVector splitCols;
    /**
     * Column position where the current block switches to the next aggregate group, or 0 when it
     * has no switch.
     */
    private int splitIndex = 0;
    /**
     * Running count of body columns placed by addRows across blocks in horizontal repeatAgg mode.
     */
    private int splitCounter = 0;
    /**
     * Number of aggregate groups in repeatAgg mode (the original aggregate count); otherwise 1, so
     * appendBlock's group step equals bodyRows.
     */
    private int aggGroupCount = 1;
    /**
     * In logic mode, the maximum number of body columns and rows one part may show.
     */
    private int navColNum;
    private int navRowNum;
    /**
     * Set when a column header title template exists; hasSpecAgg is set for a row header title
     * template. Either one makes adjustCells build the corner title fields.
     */
    private boolean hasXAgg;
    private boolean hasSpecAgg;
    /**
     * Title templates for the corner area, one slot per header depth, filled from
     * JetRptCTHdDBTitleField children.
     */
    private JetRptCTHdDBTitleField[] xAggTitles;
    private JetRptCTHdDBTitleField[] yAggTitles;
    private boolean changedBlock = true;
    /**
     * When true, every body grid created by appendBlock is marked as an empty aggregate grid,
     * whatever its values.
     */
    private boolean emptyFlag = false;
    /**
     * Vertical gap between stacked blocks; buildBlocks adds it between block heights.
     */
    private int borderWidth;
    /**
     * Twice the horizontal gap, the padding taken from both sides of a cell; cellGapY2 is the same
     * for the vertical gap.
     */
    private int cellGapX2;
    private int cellGapY2;
    /**
     * Number of column header rows and row header columns, each at least 1, so a cross tab with no
     * definitions on an axis still has one header line for its total cell.
     */
    private int xHeaderDepth;
    private int yHeaderDepth;
    /**
     * Aggregate slots per body cell; forced to 1 in repeatAgg mode.
     */
    private int aggCount;
    /**
     * Body grid size taken from bodyGroups: columns are the first index, rows the second.
     */
    private int bodyCols;
    private int bodyRows;
    /**
     * Height of each column header row including gaps, with one extra entry for the label row when
     * layout is horizontal.
     */
    private int[] headerHeights;
    /**
     * Minimum height per [body row][aggregate line], taken from the aggregate template; used when
     * no measured height was recorded.
     */
    private int[][] colHeaderVector;
    /**
     * Maps each body row to a table of aggregate line to the tallest height measured so far;
     * appendBlock writes it and placeFields reads it.
     */
    IntKeyHashtable blockWidths;
    /**
     * Width of each row header column including gaps, plus the label column when vertical.
     */
    private int[] cellWidths;
    /**
     * Sum of cellWidths, the x where the body starts when row headers are shown.
     */
    private int totalWidth;
    /**
     * Total height of the column header rows of the last block laid out, label row included.
     */
    private int dataHeight;
    /**
     * Full width of each body column: its lane widths plus cellGapX2, possibly widened by auto-fit
     * headers.
     */
    private int[] columnWidths;
    /**
     * Width of each aggregate lane per body column, [column][lane].
     */
    private int[][] spanWidths;
    /**
     * Arrangement of aggregates inside one body cell: the first index is an aggregate line stacked
     * vertically, the second a lane placed side by side, and each entry an aggregate index.
     */
    private int[][] aggIndexMap;
    /**
     * Visibility of each body column and row; totals whose suppress-aggregate flag is set become
     * invisible and are skipped by width, height and field placement.
     */
    private boolean[] colVisible;
    private boolean[] rowVisible;
    /**
     * First visible body row, found only when the orphan header check is on.
     */
    private int firstRowIdx;
    /**
     * When true together with a hidden total row, the total's header cells are removed and the
     * cells above moved down one row; suppressColAgg does the same for columns.
     */
    private boolean suppressRowAgg;
    private boolean suppressColAgg;
    /**
     * Hides the column headers, the labels and the corner entirely; suppressRowHeader hides the
     * row headers and starts the body at xGap.
     */
    private boolean suppressColHeader;
    private boolean suppressRowHeader;
    /**
     * When true, blockSplit repeats the column headers at the top of every part that starts a new
     * page.
     */
    private boolean repeatRowHeader;
    /**
     * Set from the avoid-orphan-header flag; blockSplit returns 0 when the headers would end the
     * space without any body row after them.
     */
    private boolean hasCellTitle = false;
    /**
     * When true, each field is also wrapped in a CTGridInfo carrying grid coordinates, spans, fill
     * color and a background rectangle.
     */
    private boolean gridInfoEnabled = false;
    /**
     * Blocks built by the last buildBlocks call, each a column range of the body.
     */
    private Vector blocks = new Vector();
    /**
     * Column range of the block being built, end exclusive; addRows starts the next range at the
     * old end.
     */
    private int blockStartCol = 0;
    private int blockEndCol = 0;
    /**
     * Last column header field per header row, used to continue a horizontal span into the next
     * block; lastXInfo holds its grid info.
     */
    private DSCTField[] lastXField;
    private CTGridInfo[] lastXInfo;
    /**
     * Per body column, the lower part of a column header field cut at a page limit, waiting to be
     * emitted in the next part; carryInfos holds its grid info.
     */
    private DSCTField[] carryFields;
    private CTGridInfo[] carryInfos;
    /**
     * Value of each text-type header template, built by putTitle and read by makeTextField.
     */
    private Hashtable titleValues = null;
    /**
     * When true, aggregates of one cell stack vertically and labels go into an extra row header
     * column; otherwise labels form an extra column header row.
     */
    private boolean vertical = false;
    /**
     * Set when the template has any label children; adds the label row or column to the layout.
     */
    private boolean hasLabels = false;
    /**
     * In logic mode the navigator row and column counts limit each part instead of the page size
     * alone.
     */
    private boolean logicMode;
    /**
     * When set from outside, placeFields checks whether rows overflow the usable height; layout
     * then returns false without sizing unless placeFields clears it.
     */
    private boolean needNewSpace;
    /**
     * True when new space was asked for and even the column headers alone exceed the usable
     * height; it keeps needNewSpace set.
     */
    private boolean nodeListFlag;
    /**
     * Form index per template as computed by bindFormIndex, with -1 stored when the template
     * belongs to no form.
     */
    private Hashtable formIndexMap = null;
    /**
     * Shared NLS manager, fetched from the communicator only when a template names a data mapping
     * file.
     */
    JFieldValueNLSManager nlsManager = null;
    private NLSBundleInfo nlsBundle = null;
    /**
     * Output resolution used by roundUnit to pick its rounding step.
     */
    private int resolution = 96;
    private boolean highPrecision = true;
    /**
     * Formulas read their data through the adapter, which wraps crossData; applyFormulas loads the
     * current header cell or group into crossData before each run.
     */
    private CrosstabDataAdapter dataAdapter = new CrosstabDataAdapter();
    private CrosstabData crossData = new CrosstabData();
    /**
     * Fetched from the engine on the first formula run and reused afterwards.
     */
    private JavaFormula javaFormula = null;
    /**
     * Formulas to run per header or aggregate template, keyed by template.
     */
    private Hashtable formulaMap;
    /**
     * 0 when alternate colors are off, 1 when they run across columns (rowSpanFlags) and 2 when
     * they run across rows (shadowFlags).
     */
    private byte alternateDirection = 0;
    /**
     * Per body column, whether it takes the alternate color; shadowFlags does the same per body
     * row.
     */
    private boolean[] rowSpanFlags;
    private boolean[] shadowFlags;
    /**
     * One entry per pattern of the alternate color property; null entries leave the cell
     * uncolored.
     */
    Vector alternateColors = null;
    IntVector suppressedList = null;
    /**
     * Extra width an auto-fit column header needed beyond its span, per body column; reset for
     * every header row that auto-fits.
     */
    private int[] colWidthAdj;
    /**
     * While -1, getSplittedComponentInPage returns this object itself.
     */
    private int splitBase = -1;
    private int lastPageEndY = -1;
    private int templateIndex = 0;
    private int textIndex = 0;
    private int timeZoneIndex = 0;
    private int topLineIndex = -1;
    private int typeIndex = -1;
    /**
     * Parts created by newSplitTable, in order.
     */
    private Vector splitParts = new Vector();
    /**
     * Next column header row to emit in blockSplit; yHeaderPos is the next body row and becomes
     * bodyRows when every row is done.
     */
    private int xHeaderPos;
    private int yHeaderPos;
    /**
     * Set by blockSplit when the header rows reach the end of the available space.
     */
    private boolean orphanHeader = false;

    /**
     * The fields must be filled by init, initWidth and initTemplate before layout runs.
     */
    JDSCrossTab() {
    }

    void init(JReportEngine engine, CTCrossTab crossTab, CTCrossTabDef crossTabDef) {
        this.engine = engine;
        this.crossTab = crossTab;
        this.crossTabDef = crossTabDef;
    }

    void initWidth(int useableWidth) {
        this.useableWidth = useableWidth;
    }

    /**
     * The template must be a JetRptCTCrossTab because it is cast to one.
     */
    void initTemplate(JRObjectTemplate template) {
        super.setTemplate(template);
        this.ctTemplate = (JetRptCTCrossTab) template;
        this.setX(template.iNX);
        this.setY(template.iNY);
    }

    /**
     * Returns true only when prepare succeeds, logic mode is off and buildBlocks leaves
     * needNewSpace clear; the width and height then come from buildBlocks. In logic mode only
     * prepare runs and the result is false.
     */
    boolean layout(JRecord record) throws UserException {
        boolean result = false;
        this.record = record;
        this.crossData.setRecord(record);
        if (this.prepare() && !this.logicMode) {
            try {
                int[] sizes = this.buildBlocks();
                // needNewSpace still set means the body rows overflow the usable height, so no
                // size is applied and false is returned.
                if (!this.needNewSpace) {
                    this.setWidth(sizes[0]);
                    this.setHeight(sizes[1]);
                    return true;
                }
                return false;
            } catch (UserException e) {
                // On a failed build the references are dropped before the exception is logged and
                // rethrown, so this object cannot be laid out again.
                this.release();
                int count = 0;
                if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                }
                throw e;
            }
        }

        return result;
    }

    // Reads the template settings and measures header, label and body cells.
    private boolean prepare() {
        // Looked up once per layout and read by applyFormulas and applyGroupFormulas for every
        // header and body field.
        this.formulaMap = this.engine.getCtFormulaQueue(this.ctTemplate);
        this.dataAdapter.setCrosstabData(this.crossData);
        this.nlsBundle = this.engine.communicator.getNlsBundle();
        this.resolution = this.engine.communicator.getResolution();
        this.highPrecision = this.engine.communicator.isHighPrecision();
        // These flags decide, further down, whether a hidden total row or column has its header
        // cells removed from the header grid.
        this.suppressRowAgg = this.ctTemplate.bNRowTotalOnTop;
        this.suppressColAgg = this.ctTemplate.bNColumnTotalOnLeft;
        this.repeatRowHeader = this.ctTemplate.bNRepeatRowHeader;
        this.hasCellTitle = this.ctTemplate.bNAvoidOrphanHeader;
        this.gridInfoEnabled = this.ctTemplate.bNHasBorder;
        this.gridInfoEnabled = true;
        // These properties are cast directly, so the template must define them; the alternate
        // color flag just below is allowed to be missing and then counts as false.
        this.suppressColHeader = ((JetBoolean) this.ctTemplate.getPropertyByName("SuppressColumnHeader")).get();
        this.suppressRowHeader = ((JetBoolean) this.ctTemplate.getPropertyByName("SuppressRowHeader")).get();
        boolean enableAlternate = this.ctTemplate.getPropertyByName("EnableAlternativeLineColor") == null ? false
                : ((JetBoolean) this.ctTemplate.getPropertyByName("EnableAlternativeLineColor")).get();
        if (!enableAlternate) {
            this.alternateDirection = 0;
        } else {
            // Direction 0 maps to row alternation (2) and 1 to column alternation (1); any other
            // value turns the feature off.
            int direction = ((JetNumber) this.ctTemplate.getPropertyByName("AlternativeLineColorDirection")).get();
            if (direction == 0) {
                this.alternateDirection = 2;
            } else if (direction == 1) {
                this.alternateDirection = 1;
            } else {
                this.alternateDirection = 0;
            }

            Vector patterns = ((JetVector) this.ctTemplate.getPropertyByName("AlternativeLineColorPatternList")).get();
            int patternCount = patterns.size();

            // Each pattern adds exactly one entry: "n" in any case adds null, a pattern longer
            // than nine characters is converted from its characters 1 to 8, and anything else also
            // adds null. A ten-character pattern therefore reads the eight characters after its
            // first.
            for (int p = 0; p < patternCount; ++p) {
                String pattern = (String) patterns.get(p);
                Color color = null;
                if (pattern.equalsIgnoreCase("n")) {
                    color = null;
                } else if (pattern.length() > 9) {
                    color = MiscTools.mapStringToColor(pattern.substring(1, 9));
                }

                if (this.alternateColors == null) {
                    this.alternateColors = new Vector();
                    this.alternateColors.add(color);
                } else {
                    this.alternateColors.add(color);
                }
            }
        }

        // A fresh cache per layout, so bindFormIndex looks each template up once per run.
        this.formIndexMap = new Hashtable();
        this.tableStyle = this.ctTemplate.isTableStyle.get();
        this.repeatAgg = this.ctTemplate.repeatAgg.get();
        this.outSideAggTitle = this.ctTemplate.isOutSideAggTitle.get();
        this.xHeaderCells = this.crossTab.getxHdr();
        this.yHeaderCells = this.crossTab.getyHdr();
        this.bodyGroups = this.crossTab.getBody();
        this.aggSpecValues = this.crossTab.getAggSpecFldValue();
        // Header depths are raised to at least 1, so the header cells and templates always have a
        // row or column 0 even with no definitions.
        int colDefCount = this.crossTabDef.getColDefs().length;
        int rowDefCount = this.crossTabDef.getRowDefs().length;
        this.xHeaderDepth = Math.max(colDefCount, 1);
        this.yHeaderDepth = Math.max(rowDefCount, 1);
        this.aggCount = this.crossTabDef.getAggDefs().length;
        this.bodyCols = this.bodyGroups.length;
        // The body must have at least one column because row count is read from column 0.
        this.bodyRows = this.bodyGroups[0].length;
        // Example: 12 body columns and 3 aggregates give dupCount and dupUnit of 4, aggGroupCount
        // of 3 and aggCount of 1, so every body cell holds a single aggregate slot.
        if (this.repeatAgg) {
            this.dupCount = this.bodyCols / this.aggCount;
            this.dupUnit = this.dupCount;
            this.aggGroupCount = this.aggCount;
            this.aggCount = 1;
        }

        this.blockWidths = new IntKeyHashtable();
        int unusedWidth = 0;
        // Both the layout direction and the per-line limit are evaluated against this object and
        // the current record, so they can vary per record.
        this.vertical = this.ctTemplate.getVerticalLayout(this, this.record);
        int boundary = this.ctTemplate.getBoundaryValue(this, this.record);
        // A boundary of 0 or less keeps all aggregates in one line (horizontal) or one lane
        // (vertical).
        if (this.aggCount > 1) {
            if (boundary <= 0) {
                if (this.vertical) {
                    this.aggIndexMap = new int[this.aggCount][1];

                    for (int a = 0; a < this.aggCount; ++a) {
                        this.aggIndexMap[a][0] = a;
                    }
                } else {
                    this.aggIndexMap = new int[1][this.aggCount];

                    for (int a = 0; a < this.aggCount; ++a) {
                        this.aggIndexMap[0][a] = a;
                    }
                }
            } else {
                // groups is aggCount / boundary rounded up and lanes is min(aggCount, boundary).
                // Example: 5 aggregates and boundary 2 give remainder 1, groups 3 and lanes 2.
                int remainder = this.aggCount % boundary;
                int groups = remainder == 0 ? this.aggCount / boundary : (this.aggCount - remainder) / boundary + 1;
                int lanes = this.aggCount <= boundary ? this.aggCount : boundary;
                // With those numbers a vertical map gets 2 lines of 3 and 2 entries, filled with q
                // * lanes + p as [0, 2, 4] and [1, 3].
                if (this.vertical) {
                    this.aggIndexMap = new int[lanes][];
                    if (remainder == 0) {
                        for (int p = 0; p < lanes; ++p) {
                            this.aggIndexMap[p] = new int[groups];
                        }
                    } else {
                        for (int p = 0; p < remainder; ++p) {
                            this.aggIndexMap[p] = new int[groups];
                        }

                        for (int p = remainder; p < lanes; ++p) {
                            this.aggIndexMap[p] = new int[groups - 1];
                        }
                    }
                } else {
                    // With those numbers a horizontal map gets 3 lines of 2, 2 and 1 entries,
                    // filled with p * lanes + q as [0, 1], [2, 3] and [4].
                    this.aggIndexMap = new int[groups][];
                    if (remainder == 0) {
                        for (int p = 0; p < groups; ++p) {
                            this.aggIndexMap[p] = new int[lanes];
                        }
                    } else {
                        for (int p = 0; p < groups - 1; ++p) {
                            this.aggIndexMap[p] = new int[lanes];
                        }

                        this.aggIndexMap[groups - 1] = new int[remainder];
                    }
                }

                for (int p = 0; p < this.aggIndexMap.length; ++p) {
                    for (int q = 0; q < this.aggIndexMap[p].length; ++q) {
                        if (this.vertical) {
                            this.aggIndexMap[p][q] = q * lanes + p;
                        } else {
                            this.aggIndexMap[p][q] = p * lanes + q;
                        }
                    }
                }
            }
        } else {
            // repeatAgg forces aggCount to 1 above, so every repeatAgg layout lands here;
            // splitCols therefore exists whenever repeatAgg is on and layout is horizontal.
            if (this.repeatAgg && !this.vertical) {
                this.splitCols = new IntVector();
            }

            this.aggIndexMap = new int[1][1];
        }

        this.xHeaderFields = new JetRptField[this.xHeaderDepth][2];
        this.yHeaderFields = new JetRptField[this.yHeaderDepth][2];
        // Layer indexes run from 0 to the number of definitions, one more than the definition
        // count, to cover the grand total layer.
        this.aggFields = new JetRptCTAggField[colDefCount + 1][rowDefCount + 1][this.aggCount];
        // Labels get one row per header depth plus one, on the axis the labels sit on.
        int labelRows = this.vertical ? this.yHeaderDepth + 1 : this.xHeaderDepth + 1;
        this.labelFields = new JetRptCTHdLabelField[labelRows][this.aggCount];
        this.xAggTitles = new JetRptCTHdDBTitleField[this.xHeaderDepth];
        this.yAggTitles = new JetRptCTHdDBTitleField[this.yHeaderDepth];
        Vector children = this.ctTemplate.getChildren();
        this.titleValues = new Hashtable();

        // The label and title branches come before the text field branch; putTitle accepts them as
        // text fields, so a text field test placed first would catch them too.
        for (int c = 0; c < children.size(); ++c) {
            Object o = children.elementAt(c);
            if (o instanceof JetRptCTHdDBField) {
                JetRptCTHdDBField dbhdf = (JetRptCTHdDBField) o;
                if (dbhdf.bNIsXHeader) {
                    this.xHeaderFields[dbhdf.iNDepth][0] = dbhdf;
                } else {
                    this.yHeaderFields[dbhdf.iNDepth][0] = dbhdf;
                }
            } else if (o instanceof JetRptCTHdLabelField) {
                JetRptCTHdLabelField lf = (JetRptCTHdLabelField) o;
                this.hasLabels = true;
                // In repeatAgg mode labels are only collected; bindLabel later puts the chosen
                // group's label into slot 0.
                if (this.repeatAgg) {
                    this.labelList.add(lf);
                } else {
                    this.labelFields[lf.iNDepth][lf.index.get()] = lf;
                }

                this.putTitle(lf);
            } else if (o instanceof JetRptCTHdDBTitleField) {
                JetRptCTHdDBTitleField f = (JetRptCTHdDBTitleField) o;
                boolean isXHeader = f.bNIsXHeader;
                int depth = f.iNDepth;
                if (isXHeader) {
                    this.hasXAgg = true;
                    this.xAggTitles[depth] = f;
                } else {
                    this.hasSpecAgg = true;
                    this.yAggTitles[depth] = f;
                }

                this.putTitle(f);
            } else if (o instanceof JetRptCTHdTextField) {
                JetRptCTHdTextField tf = (JetRptCTHdTextField) o;
                if (tf.bNIsXHeader) {
                    this.xHeaderFields[tf.iNDepth][1] = tf;
                } else {
                    this.yHeaderFields[tf.iNDepth][1] = tf;
                }

                this.putTitle(tf);
            } else if (o instanceof JetRptCTAggField) {
                JetRptCTAggField df = (JetRptCTAggField) o;
                // In repeatAgg mode aggregates are only collected; bindAggSpec later puts the
                // chosen group's template into slot 0.
                if (!this.repeatAgg) {
                    this.aggFields[df.iNXDepth][df.iNYDepth][df.iNIndex] = df;
                } else {
                    this.aggSpecList.add(df);
                }
            }
        }

        // Binds group 0 and moves blockIndex to 1, the one-past-current convention used by the
        // body code.
        if (this.repeatAgg) {
            this.bindAggSpec(0);
            this.bindLabel(0);
            ++this.blockIndex;
        }

        // Gaps are rounded to the output grid before doubling, so cellGapX2 and cellGapY2 are
        // exact multiples of the rounding step.
        this.borderWidth = this.ctTemplate.bGap.getUnit();
        this.xGap = this.ctTemplate.iNHorizontalGap;
        this.yGap = this.ctTemplate.iNVerticalGap;
        this.xGap = roundUnit(this.xGap, this.resolution, this.highPrecision);
        this.yGap = roundUnit(this.yGap, this.resolution, this.highPrecision);
        this.cellGapX2 = this.xGap * 2;
        this.cellGapY2 = this.yGap * 2;
        this.totalWidth = 0;
        // The extra entry in vertical mode is the label column measured after this loop.
        this.cellWidths = new int[this.vertical ? this.yHeaderDepth + 1 : this.yHeaderDepth];

        for (int r = 0; r < this.yHeaderDepth; ++r) {
            Object o = null;
            JetRptField field;
            // With no row definitions, depth 0 only holds the total cell, so the text template
            // gives the width.
            if (r == 0 && rowDefCount == 0) {
                field = this.yHeaderFields[r][1];
            } else {
                field = this.yHeaderFields[r][0];
            }

            int fieldHGap = RunTimeTools.getFieldHGap(field);
            int unusedFit = 0;
            int baseWidth = field.iNWidth + this.cellGapX2;
            // Auto-fit width is the largest fitted width over the non-null header cells of this
            // depth; cells with no value, such as totals, are formatted with a null value. With no
            // cells the width becomes 0.
            if (((JetBoolean) field.getPropertyByName("AutoFit")).booleanValue()) {
                int maxWidth = 0;
                int length2 = this.yHeaderCells[r].length;

                for (int k = 0; k < length2; ++k) {
                    DbValue value = null;
                    if (this.yHeaderCells[r][k] != null) {
                        if (this.yHeaderCells[r][k].getType()) {
                            value = (DbValue) this.yHeaderCells[r][k].getValue();
                        }

                        String text = this.formatValue(field, value);
                        int fitWidth = RunTimeTools.autoFitWidth(RunTimeTools.getFont(field), text, this.useableWidth,
                                baseWidth, fieldHGap, this.highPrecision);
                        if (fitWidth > maxWidth) {
                            maxWidth = fitWidth;
                        }
                    }
                }

                this.cellWidths[r] = maxWidth;
            } else {
                this.cellWidths[r] = baseWidth;
            }

            this.totalWidth += this.cellWidths[r];
        }

        int labelWidth = 0;
        if (this.vertical && this.hasLabels) {
            // The label column width sums, for each aggregate of the first line, the width of the
            // first label found from the top row down.
            for (int c = 0; c < this.aggIndexMap[0].length; ++c) {
                for (int r = 0; r < labelRows; ++r) {
                    JetRptField field = this.labelFields[r][this.aggIndexMap[0][c]];
                    if (field != null) {
                        labelWidth += field.iNWidth;
                        break;
                    }
                }
            }

            int labelTotal = labelWidth + this.cellGapX2;
            this.cellWidths[this.yHeaderDepth] = labelTotal;
            this.totalWidth += this.cellWidths[this.yHeaderDepth];
        }

        int startX = this.suppressRowHeader ? 0 : this.totalWidth;
        this.headerHeights = new int[this.vertical ? this.xHeaderDepth : this.xHeaderDepth + 1];

        for (int r = 0; r < this.xHeaderDepth; ++r) {
            Object o = null;
            JetRptField field;
            if (r == 0 && colDefCount == 0) {
                field = this.xHeaderFields[r][1];
            } else {
                field = this.xHeaderFields[r][0];
            }

            // Header row height is the template height plus both vertical gaps; wrapped text can
            // raise it later in adjustCells.
            this.headerHeights[r] = field.iNHeight + this.cellGapY2;
        }

        int labelHeight = 0;
        if (!this.vertical && this.hasLabels) {
            // In repeatAgg mode one label per group is shown, so the tallest label is used;
            // otherwise each aggregate line adds the height of its first aggregate's label.
            if (this.repeatAgg) {
                int size = this.labelList.size();

                for (int k = 0; k < size; ++k) {
                    int iNHeight = ((JetRptField) this.labelList.get(k)).iNHeight;
                    if (labelHeight < iNHeight) {
                        labelHeight = iNHeight;
                    }
                }
            } else {
                for (int k = 0; k < this.aggIndexMap.length; ++k) {
                    Object o = null;
                    // The label in the last row (the normal label position) is preferred; a line
                    // that has none there takes the first label found from the top.
                    JetRptField field = this.labelFields[this.labelFields.length - 1][this.aggIndexMap[k][0]];
                    if (field == null) {
                        for (int r = 0; r < this.labelFields.length - 1; ++r) {
                            field = this.labelFields[r][this.aggIndexMap[k][0]];
                            if (field != null) {
                                break;
                            }
                        }
                    }

                    labelHeight += field.iNHeight;
                }
            }

            // Example: three lines with labels of 300, 300 and 250 give 850, plus cellGapY2.
            int labelHeightTotal = labelHeight + this.cellGapY2;
            this.headerHeights[this.xHeaderDepth] = labelHeightTotal;
        }

        // Each body row gets one minimum height per aggregate line, rounded to the output grid.
        this.colHeaderVector = new int[this.bodyRows][this.aggIndexMap.length];

        for (int r = 0; r < this.bodyRows; ++r) {
            for (int m = 0; m < this.aggIndexMap.length; ++m) {
                this.colHeaderVector[r][m] = roundUnit(this.measureColHeader(r, m), this.resolution, this.highPrecision);
            }
        }

        // The suppressColAgg flag is passed on as the node list's skip flag.
        this.spanWidths = this.buildDisplayWidths(this.suppressColAgg);
        this.columnWidths = new int[this.spanWidths.length];
        // buildDisplayWidths binds later groups while walking the columns, so group 0 is bound
        // again before its templates are used.
        if (this.repeatAgg && !this.vertical) {
            this.bindAggSpec(0);
            this.bindLabel(0);
        }

        // Example: two lanes of 600 and 700 with an xGap of 30 give a column width of 1360.
        for (int c = 0; c < this.spanWidths.length; ++c) {
            for (int a = 0; a < this.spanWidths[c].length; ++a) {
                this.columnWidths[c] += this.spanWidths[c][a];
            }

            this.columnWidths[c] += this.cellGapX2;
        }

        // Header rows are processed bottom-up, so the bottom row sets a column's width before
        // upper spanning rows add to it.
        for (int r = this.xHeaderDepth - 1; r >= 0; --r) {
            Object o = null;
            JetRptField field;
            if (r == 0 && colDefCount == 0) {
                field = this.xHeaderFields[r][1];
            } else {
                field = this.xHeaderFields[r][0];
            }

            if (((JetBoolean) field.getPropertyByName("AutoFit")).booleanValue()) {
                this.colWidthAdj = new int[this.bodyCols];
                int fieldHGap = RunTimeTools.getFieldHGap(field);
                int unusedSpan = 0;
                int length2 = this.xHeaderCells[r].length;

                for (int c = 0; c < length2; ++c) {
                    CTHdrCell cell = this.xHeaderCells[r][c];
                    DbValue value = null;
                    if (cell != null) {
                        // An upper-row cell also covers the following columns whose cell in this
                        // row is null; the bottom row never spans.
                        int span = this.columnWidths[c];
                        if (r != this.xHeaderDepth - 1) {
                            for (int n = c + 1; n < length2 && this.xHeaderCells[r][n] == null; ++n) {
                                span += this.columnWidths[n];
                            }
                        }

                        Object o1 = null;
                        String text;
                        // A total cell has no value: it shows the text template's text only when
                        // that template also auto-fits, else it measures as empty.
                        if (!this.xHeaderCells[r][c].getType()) {
                            if (((JetBoolean) this.xHeaderFields[r][1].getPropertyByName("AutoFit")).booleanValue()) {
                                text = this.formatValue(this.xHeaderFields[r][1], value);
                            } else {
                                text = "";
                            }
                        } else {
                            text = this.formatValue(field, (DbValue) this.xHeaderCells[r][c].getValue());
                        }

                        int fitWidth = RunTimeTools.autoFitWidth(RunTimeTools.getFont(field), text,
                                this.useableWidth - this.totalWidth, span, fieldHGap + this.cellGapX2,
                                this.highPrecision);
                        // Example: span 1000 and fitted width 1200 give an excess of 200; the
                        // bottom row then sets the column to 1200, an upper row adds 200 to the
                        // first column of its span. Lane 0 is set to the new column width as well.
                        if (fitWidth > span) {
                            this.colWidthAdj[c] = Math.max(this.colWidthAdj[c], fitWidth - span);
                            if (r == this.xHeaderDepth - 1) {
                                this.columnWidths[c] = fitWidth;
                            } else {
                                this.columnWidths[c] += this.colWidthAdj[c];
                            }

                            this.spanWidths[c][0] = this.columnWidths[c];
                        }
                    }
                }
            }
        }

        // Only created when alternate colors are on, because the loops below only add to it in
        // that case.
        if (this.alternateDirection != 0) {
            this.suppressedList = new IntVector();
        }

        this.colVisible = new boolean[this.bodyCols];
        this.rowSpanFlags = new boolean[this.bodyCols];
        int runCount = 0;

        for (int c = 0; c < this.bodyCols; ++c) {
            this.colVisible[c] = true;
            this.rowSpanFlags[c] = false;

            for (int r = 0; r < this.xHeaderDepth; ++r) {
                CTHdrCell cell = this.xHeaderCells[r][c];
                // A text cell in the column headers marks a total column; its visibility follows
                // the total template's suppress-aggregate flag, read from the record when the flag
                // is bound to a column.
                if (cell != null && !cell.getType()) {
                    JetRptCTHdTextField field = (JetRptCTHdTextField) this.xHeaderFields[cell.getNode().getLayer()][1];
                    int unusedState = 0;
                    boolean suppressAgg;
                    try {
                        Object o = null;
                        if (!field.bFSuppressAggreate) {
                            suppressAgg = field.bNSuppressAggreate;
                        } else {
                            suppressAgg = Boolean.parseBoolean(this.record.getCell(field.cFSuppressAggreate).toString());
                        }
                    } catch (Exception e) {
                        suppressAgg = false;
                        if (JRLog.isTrace(3)) {
                            JRLog.trace(3, "JDSCrossTab get col [" + c + "] total suppressAggreate error");
                        }
                    }

                    this.colVisible[c] = !suppressAgg;
                    // Removing the total's cell and moving the cells above into the next column
                    // keeps the parent headers attached to a column that is still shown.
                    if (!this.colVisible[c] && this.suppressColAgg) {
                        this.xHeaderCells[r][c] = null;

                        for (int k = 0; k < r; ++k) {
                            this.xHeaderCells[k][c + 1] = this.xHeaderCells[k][c];
                            this.xHeaderCells[k][c] = null;
                        }
                    }

                    // A total column resets the alternation run, so the next DB column counts as
                    // the first of a run.
                    this.rowSpanFlags[c] = false;
                    runCount = 0;
                } else if (cell != null) {
                    if (this.alternateDirection == 1) {
                        this.rowSpanFlags[c] = true;
                        // The column is listed when the bottom header row is reached with no DB
                        // cell counted since the last total.
                        if (r == this.xHeaderDepth - 1 && runCount == 0) {
                            this.suppressedList.addElement(c);
                        }
                    }

                    ++runCount;
                }
            }
        }

        this.rowVisible = new boolean[this.bodyRows];
        this.shadowFlags = new boolean[this.bodyRows];
        int rowRunCount = 0;

        // Same visibility, removal and alternation rules as for the columns, applied to the row
        // headers and body rows.
        for (int r = 0; r < this.bodyRows; ++r) {
            this.rowVisible[r] = true;
            this.shadowFlags[r] = false;

            for (int k = 0; k < this.yHeaderDepth; ++k) {
                CTHdrCell cell = this.yHeaderCells[k][r];
                if (cell != null && !cell.getType()) {
                    JetRptCTHdTextField field = (JetRptCTHdTextField) this.yHeaderFields[cell.getNode().getLayer()][1];
                    int unusedState = 0;
                    boolean suppressAgg;
                    try {
                        Object o = null;
                        if (!field.bFSuppressAggreate) {
                            suppressAgg = field.bNSuppressAggreate;
                        } else {
                            suppressAgg = Boolean.parseBoolean(this.record.getCell(field.cFSuppressAggreate).toString());
                        }
                    } catch (Exception e) {
                        suppressAgg = false;
                        if (JRLog.isTrace(3)) {
                            JRLog.trace(3, "JDSCrossTab get row total [" + r + "] suppressAggreate error");
                        }
                    }

                    this.rowVisible[r] = !suppressAgg;
                    if (!this.rowVisible[r] && this.suppressRowAgg) {
                        this.yHeaderCells[k][r] = null;

                        for (int idx = 0; idx < k; ++idx) {
                            this.yHeaderCells[idx][r + 1] = this.yHeaderCells[idx][r];
                            this.yHeaderCells[idx][r] = null;
                        }
                    }

                    this.shadowFlags[r] = false;
                    rowRunCount = 0;
                } else if (cell != null) {
                    if (this.alternateDirection == 2) {
                        this.shadowFlags[r] = true;
                        if (k == this.yHeaderDepth - 1 && rowRunCount == 0) {
                            this.suppressedList.addElement(r);
                        }
                    }

                    ++rowRunCount;
                }
            }
        }

        // Records the first visible body row when the orphan header check is on.
        if (this.hasCellTitle) {
            for (int r = 0; r < this.bodyRows; ++r) {
                if (this.rowVisible[r]) {
                    this.firstRowIdx = r;
                    break;
                }
            }
        }

        // Carry state is sized per header row and per body column, and starts empty for each
        // layout.
        this.lastXField = new DSCTField[this.xHeaderDepth];
        this.lastXInfo = new CTGridInfo[this.xHeaderDepth];
        this.carryFields = new DSCTField[this.bodyCols];
        this.carryInfos = new CTGridInfo[this.bodyCols];
        return true;
    }

    /**
     * Returns the lane widths per column header node: a lane takes the measured width from
     * measureSpanWidth, or the size bound to the node when that returns -1, rounded to the output
     * grid. In repeatAgg mode only lane 0 is measured. The node list order must match the body
     * column order, since the node index is also used as a column index.
     */
    int[][] buildDisplayWidths(boolean skip) {
        Vector nodeList = this.crossTab.getxRoot().getNodeList(skip);
        int[] sizes = (int[]) ((CTNode) nodeList.elementAt(0)).getColBindValues()[0];
        int[][] widths = new int[nodeList.size()][this.aggIndexMap[0].length];
        int size = nodeList.size();
        int length = sizes.length;
        if (this.repeatAgg) {
            length = 1;
        }

        int groupIdx = 0;

        for (int n = 0; n < size; ++n) {
            // Example: with dupCount 4 and blockIndex 1, the group templates change at columns 4
            // and 8, binding groups 1 and 2, so every column is measured with its own group's
            // aggregate.
            if (this.repeatAgg && !this.vertical && n == this.dupCount * (groupIdx + 1)) {
                this.bindAggSpec(this.blockIndex + groupIdx);
                ++groupIdx;
            }

            int[] nodeSizes = (int[]) ((CTNode) nodeList.elementAt(n)).getColBindValues()[0];

            for (int a = 0; a < length; ++a) {
                int measured = this.measureSpanWidth(n, a);
                widths[n][a] = measured == -1 ? nodeSizes[a] : measured;
                widths[n][a] = roundUnit(widths[n][a], this.resolution, this.highPrecision);
            }
        }

        return widths;
    }

    /**
     * Finds the aggregate template for a column and lane, starting from the layer of the
     * bottom-most column header cell and the deepest row layer, then searching other row layers
     * and lines. Returns the widest fitted value when any template of that layer auto-fits;
     * otherwise -1 when the first template found is a plain aggregate, so the caller uses the
     * node's bound size, and the template width in the other cases, 0 when nothing is found.
     */
    int measureSpanWidth(int col, int agg) {
        CTHdrCell cell = null;
        int unusedWidth = 0;
        int colIdx = col;
        int aggIdx = agg;
        int fieldWidth = 0;

        // The lowest non-null header cell decides the column's layer; a column with no header cell
        // at all would fail here.
        for (int r = this.xHeaderDepth - 1; r >= 0; --r) {
            if (this.xHeaderCells[r][colIdx] != null) {
                cell = this.xHeaderCells[r][colIdx];
                break;
            }
        }

        int layer = cell.getNode().getLayer();
        Object o = null;
        JetRptCTAggField field;
        if (this.repeatAgg && !this.vertical) {
            field = this.aggFields[layer][this.yHeaderDepth - 1][0];
        } else {
            field = this.aggFields[layer][this.yHeaderDepth - 1][this.aggIndexMap[0][aggIdx]];
        }

        int noField = field == null ? 1 : 0;
        // noField records that the direct lookup failed, which changes what the method returns at
        // the end.
        if (field == null) {
            for (int r = 0; r < this.yHeaderDepth; ++r) {
                field = this.aggFields[layer][r][this.aggIndexMap[0][aggIdx]];
                if (field != null) {
                    break;
                }

                // Lines can have different lengths, so an index past a shorter line is caught and
                // logged instead of ending the search.
                for (int m = 0; m < this.aggIndexMap.length; ++m) {
                    try {
                        field = this.aggFields[layer][r][this.aggIndexMap[m][aggIdx]];
                        if (field != null) {
                            break;
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        if (JRLog.isError(2)) {
                            JRLog.error(2, e);
                        }
                    }
                }

                if (field != null) {
                    break;
                }
            }
        }

        if (field != null) {
            fieldWidth = field.iNWidth;
            boolean autoFit = false;
            Object o1 = null;
            int length = this.aggFields[layer].length;

            // The labelled loop stops at the first template of this layer that auto-fits.
            search:
            for (int r = 0; r < length; ++r) {
                for (JetRptCTAggField internal : this.aggFields[layer][r]) {
                    autoFit = false;
                    if (internal != null) {
                        autoFit = ((JetBoolean) internal.getPropertyByName("AutoFit")).booleanValue();
                        if (autoFit) {
                            break search;
                        }
                    }
                }
            }

            // Every non-null group of the column is formatted with every template of the layer,
            // and the widest fitted width is kept.
            if (autoFit) {
                int maxWidth = 0;

                for (int r = 0; r < this.bodyRows; ++r) {
                    CTGroup group = this.bodyGroups[col][r];
                    if (group != null) {
                        int length1 = this.aggFields[layer].length;

                        for (int k = 0; k < length1; ++k) {
                            JetRptCTAggField[] fields = this.aggFields[layer][k];
                            int length2 = fields.length;

                            for (int a = 0; a < length2; ++a) {
                                JetRptCTAggField field1 = fields[a];
                                if (field1 == null) {
                                    continue;
                                }

                                DbValue value = (DbValue) group.valAt(a);
                                int fieldHGap = RunTimeTools.getFieldHGap(field1);
                                int fitWidth = RunTimeTools.autoFitWidth(RunTimeTools.getFont(field1),
                                        this.formatValue(field1, value), this.useableWidth - this.totalWidth,
                                        fieldWidth, fieldHGap + this.cellGapX2, this.highPrecision);
                                if (fitWidth > maxWidth) {
                                    maxWidth = fitWidth;
                                }
                            }
                        }
                    }
                }

                return maxWidth;
            }
        }

        // Horizontal repeatAgg uses the template width directly, with no -1 fallback.
        if (this.repeatAgg && !this.vertical) {
            return fieldWidth;
        }
        if (!(field instanceof JetRptCTAggSpecialField) && noField == 0) {
            return -1;
        }
        return fieldWidth;
    }

    /**
     * Returns the height of the aggregate template at the row's header layer for the first
     * aggregate of the given line, taken from the first column layer that has one; the result is 0
     * when none exists. The row must have at least one row header cell.
     */
    private int measureColHeader(int row, int agg) {
        CTHdrCell cell = null;
        int base = 0;

        for (int r = this.yHeaderDepth - 1; r >= 0; --r) {
            cell = this.yHeaderCells[r][row];
            if (cell != null) {
                break;
            }
        }

        int layer = cell.getNode().getLayer();
        JetRptCTAggField field = null;

        for (int r = 0; r < this.xHeaderDepth; ++r) {
            field = this.aggFields[r][layer][this.aggIndexMap[agg][0]];
            if (field != null) {
                break;
            }
        }

        int height = 0;
        if (field != null) {
            height = field.iNHeight;
        }

        return base + height;
    }

    /**
     * Builds at most one block per call, from colPositionOfBlock to the columns that fit, and
     * returns its width in [0] and its height in [1]. The order matters: addRows picks the range,
     * adjustCells creates the headers and labels that appendBlock and placeFields read, and
     * placeFields needs the row heights that appendBlock stores.
     */
    public int[] buildBlocks() throws UserException {
        int[] sizes = new int[2];
        sizes[1] = 0;
        // In vertical repeatAgg mode labels are bound per row group inside appendBlock, starting
        // from group 0 here.
        if (this.vertical && this.repeatAgg && this.hasLabels) {
            this.bindLabel(0);
        }

        this.blocks.clear();
        this.splitParts.clear();
        int first = 1;
        if (this.blockEndCol < this.bodyCols) {
            // addRows copies blockEndCol into blockStartCol, so setting it here makes the new
            // block start at colPositionOfBlock.
            this.blockEndCol = this.colPositionOfBlock;
            this.addRows();
            this.colPositionOfBlock = this.blockEndCol;
            CTBlock block = new CTBlock(this.xHeaderDepth, this.yHeaderDepth, this.bodyCols, this.bodyRows,
                    this.aggCount, this.blockStartCol, this.blockEndCol, 0, this.bodyRows, this.gridInfoEnabled);
            this.blocks.addElement(block);
            this.adjustCells(block);
            this.appendBlock(block);
            // Example: after a horizontal block that placed columns 0 to 11 with dupUnit 4 and
            // splits at 4, 8 and 12, dupCount goes from 4 to 16 and blockIndex from 1 to 4, so the
            // next block starts with the fourth group.
            if (this.repeatAgg && this.splitIndex != 0) {
                this.bindAggSpec(this.blockIndex);
                this.dupCount += this.dupUnit;
                ++this.blockIndex;
                this.splitIndex = 0;
                if (!this.vertical) {
                    int size = this.splitCols.size();
                    if (size > 1) {
                        this.dupCount += this.dupUnit * (size - 1);
                        this.blockIndex += size - 1;
                        this.splitCols.removeAllElements();
                    }
                }
            }
        }

        this.placeFields();

        for (int b = 0; b < this.blocks.size(); ++b) {
            CTBlock block = (CTBlock) this.blocks.elementAt(b);
            block.measure();
            sizes[0] = Math.max(sizes[0], block.width);
            // Example: two blocks of 3000 and 2000 with a border of 60 give 3000 + 60 + 2000 + 60,
            // then 60 is taken off at the end, for 5060.
            sizes[1] = sizes[1] + block.height + this.borderWidth;
        }

        sizes[1] -= this.borderWidth;
        return sizes;
    }

    /**
     * Gives every visible row of each block its final height and y position. A row's height is the
     * sum of its aggregate lines' stored heights (or the template minimum when 0), and body fields
     * take their line's height. Row header cells that span rows are then stretched to end at the
     * bottom of the row where the next header at their depth or above begins.
     */
    private void placeFields() {
        DSCTField[] lastCells = new DSCTField[this.yHeaderDepth];
        int totalHeight = 0;
        int overflow = 0;
        new IntKeyHashtable();

        for (int b = 0; b < this.blocks.size(); ++b) {
            CTBlock block = (CTBlock) this.blocks.elementAt(b);
            DSCTField[] rowCells = new DSCTField[this.yHeaderDepth];
            DSCTField[][] yFields = block.yFields;
            CTGridInfo[][] yInfos = block.yInfos;
            CTGridInfo[] rowInfos = new CTGridInfo[this.yHeaderDepth];
            int y = this.yGap;
            int rowStart = block.rowStart;
            int rowEnd = block.rowEnd;

            for (int r = rowStart; r < rowEnd; ++r) {
                if (this.rowVisible[r]) {
                    int rowHeight = 0;

                    for (int a = 0; a < this.aggIndexMap.length; ++a) {
                        // The table named blockWidths holds heights: body row to aggregate line to
                        // the tallest height seen.
                        int intValue = (Integer) ((IntKeyHashtable) this.blockWidths.get(r)).get(a);

                        for (int c = block.colStart; c < block.colEnd; ++c) {
                            if (this.colVisible[c]) {
                                for (int k = 0; k < this.aggIndexMap[a].length; ++k) {
                                    DSCTField field = block.bodyFields[r][c][this.aggIndexMap[a][k]];
                                    if (field != null) {
                                        field.setHeight(intValue);
                                    }
                                }
                            }
                        }

                        if (intValue == 0) {
                            intValue = this.colHeaderVector[r][a];
                        }

                        rowHeight += intValue;
                    }

                    // yRowHeights is fixed here from the aggregate heights; growth from taller
                    // header cells below only moves y for the next row.
                    block.yRowHeights[r] = roundUnit(rowHeight + this.cellGapY2, this.resolution, this.highPrecision);
                    totalHeight += block.yRowHeights[r];
                    // Overflow is only checked when new space was asked for; it compares the body
                    // rows so far plus the header height to the usable height.
                    if (this.needNewSpace && totalHeight + this.dataHeight > this.useableHeight) {
                        overflow = 1;
                    }

                    if (!this.suppressRowHeader) {
                        for (int k = 0; k < this.yHeaderDepth; ++k) {
                            if (yFields[r][k] != null) {
                                yFields[r][k].setY(y);
                                rowCells[k] = yFields[r][k];
                                if (this.tableStyle) {
                                    lastCells[k] = yFields[r][k].duplicate();
                                    rowInfos[k] = yInfos[r][k].duplicate();
                                }
                            }
                        }

                        // start is the first depth at which the next visible row has its own
                        // header; cells from that depth down end in this row, while shallower ones
                        // keep spanning.
                        int start = -1;
                        int next;
                        for (next = r + 1; next < rowEnd; ++next) {
                            if (this.rowVisible[next]) {
                                for (int k = 0; k < this.yHeaderDepth; ++k) {
                                    if (yFields[next][k] != null) {
                                        start = k;
                                        break;
                                    }
                                }
                                break;
                            }
                        }

                        // The last row ends every spanning cell, and table style ends them every
                        // row because each row gets its own copies.
                        if (next == rowEnd) {
                            start = 0;
                        }

                        if (this.tableStyle) {
                            start = 0;
                        }

                        for (int k = start; k < this.yHeaderDepth; ++k) {
                            if (rowCells[k] != null) {
                                rowHeight = roundUnit(Math.max(rowHeight,
                                        rowCells[k].getY() + rowCells[k].getHeight() - y), this.resolution,
                                        this.highPrecision);
                            }
                        }

                        for (int k = start; k < this.yHeaderDepth; ++k) {
                            if (rowCells[k] != null) {
                                if (this.tableStyle) {
                                    rowCells[k].setHeight(rowHeight);
                                    rowCells[k].setY(y);
                                } else {
                                    rowCells[k].setHeight(y + rowHeight - rowCells[k].getY());
                                }

                                rowCells[k] = null;
                            } else if (this.tableStyle && !(lastCells[k].getTemplate() instanceof JetRptCTHdTextField)) {
                                yFields[r][k] = lastCells[k].duplicate();
                                yFields[r][k].setY(y);
                                yFields[r][k].setHeight(rowHeight);
                                yInfos[r][k] = rowInfos[k].duplicate();
                                yInfos[r][k].resetChild(yFields[r][k]);
                            }
                        }
                    }

                    y += rowHeight + this.cellGapY2;
                }
            }

            // needNewSpace is cleared only when no row overflowed and the headers themselves fit.
            if (overflow == 0 && !this.nodeListFlag) {
                this.needNewSpace = false;
            }
        }
    }

    // Collects the columns that fit into the usable width, starting after the previous block.
    private void addRows() throws UserException {
        // Example in logic mode: block start 10 and navColNum 5 give lastCol 14, so column 15 ends
        // the block even if it fits.
        int lastCol = 0;
        if (this.logicMode) {
            if (this.colPositionOfBlock + this.navColNum >= this.bodyCols - 1) {
                lastCol = this.bodyCols - 1;
            } else {
                lastCol = this.colPositionOfBlock + this.navColNum - 1;
            }
        }

        this.blockStartCol = this.blockEndCol;
        int unusedStart = this.suppressRowHeader ? 0 : this.totalWidth;
        // The width starts at the row header width because every block repeats the row headers.
        int width = this.totalWidth;

        for (int col = this.blockStartCol; col < this.bodyCols; ++col) {
            if (this.colVisible[col]) {
                // Example: row headers of 1000, a usable width of 5000 and columns of 1500 each:
                // columns 0 and 1 bring the width to 4000, column 2 would reach 5500, so the block
                // ends before column 2.
                if (width + this.columnWidths[col] <= this.useableWidth && (!this.logicMode || col != lastCol + 1)) {
                    width += this.columnWidths[col];
                    if (this.repeatAgg && !this.vertical) {
                        ++this.splitCounter;
                        // Example with dupUnit 4 and a block covering columns 0 to 11: splitIndex
                        // becomes 4, and once more than one group is inside the block splitCols
                        // collects 4, 8 and 12.
                        if (this.splitCounter == this.dupCount) {
                            this.splitIndex = this.splitCounter;
                        }

                        if ((col + 1 - this.blockStartCol) / this.dupUnit > 1) {
                            if (this.splitCols.size() == 0) {
                                this.splitCols.addElement(this.splitIndex);
                            }

                            if (this.splitCounter % this.dupUnit == 0) {
                                this.splitCols.addElement(this.splitCounter);
                            }
                        }
                    }
                } else {
                    this.blockEndCol = col;
                    // A block always takes at least one column.
                    if (this.blockEndCol != this.blockStartCol) {
                        return;
                    }

                    // A single column wider than the page is laid out with an unlimited width.
                    this.preferredWidth = this.useableWidth;
                    this.useableWidth = Integer.MAX_VALUE;
                    // Taking col back one makes the loop try the same column again, which now
                    // fits.
                    --col;
                }
            }
        }

        // Reached when the loop runs out of columns, so the block ends at the last column.
        this.blockEndCol = this.bodyCols;
    }

    /**
     * Creates the column header fields of a block row by row, sets their x and width from
     * columnWidths, grows row heights to the wrapped text and stores them in xRowHeights. It then
     * builds the label row for horizontal layouts, sums the header height into dataHeight and
     * creates the corner title fields with their grid infos.
     */
    private void adjustCells(CTBlock block) {
        if (!this.suppressColHeader) {
            int colStart = block.colStart;
            int colEnd = block.colEnd;
            int[] sizes = block.xRowHeights;
            DSCTField[][] xFields = block.xFields;
            CTGridInfo[][] xInfos = block.xInfos;
            DSCTField[][] totalFields = block.totalFields;
            CTGridInfo[] totalInfos = block.totalInfos;
            DSCTField field = null;
            CTGridInfo info = null;
            int span = 1;
            CTGridInfo spanInfo = null;
            int xOffset = 0;
            int unusedOffset = 0;
            // With corner titles on both axes, the header grid coordinates move right by one
            // column (horizontal) or by the row header depth plus the label column (vertical).
            if (!this.suppressColHeader && this.hasXAgg && this.hasSpecAgg) {
                if (this.vertical) {
                    xOffset = this.yHeaderDepth + 1;
                } else {
                    xOffset = 1;
                }
            }

            int spanOffset = xOffset;
            DSCTField[] xAggFields = block.xAggFields;
            CTGridInfo[] xAggInfos = block.xAggInfos;
            DSCTField[] yAggFields = block.yAggFields;
            CTGridInfo[] yAggInfos = block.yAggInfos;
            // Maps a column to the header row of its total cell, so that column's label is taken
            // from the label row under that total.
            Hashtable hashtable = new Hashtable();

            for (int r = 0; r < this.xHeaderDepth; ++r) {
                int x = this.suppressRowHeader ? this.xGap : this.totalWidth;

                for (int c = colStart; c < colEnd; ++c) {
                    if (this.colVisible[c]) {
                        CTHdrCell cell = this.xHeaderCells[r][c];
                        // In the first block, a column that starts inside a header span looks left
                        // for the cell that began it.
                        if (cell == null && this.lastXField[r] == null) {
                            for (int k = colStart - 1; k >= 0; --k) {
                                if (this.xHeaderCells[r][k] != null) {
                                    cell = this.xHeaderCells[r][k];
                                    break;
                                }
                            }
                        }

                        if (cell != null) {
                            span = 1;
                            int isText = !cell.getType() ? 1 : 0;
                            // DB header cells use the template one layer up; total cells use their
                            // own layer.
                            int layerIdx = cell.getNode().getLayer() - (isText != 0 ? 0 : 1);
                            if (isText != 0) {
                                xFields[r][c] = this.makeTextField(this.engine,
                                        (JetRptCTHdTextField) this.xHeaderFields[layerIdx][isText != 0 ? 1 : 0], c, r);
                                if (this.gridInfoEnabled) {
                                    xInfos[r][c] = this.newGridInfo(layerIdx - 1, -1, c + xOffset, r, 1);
                                    xInfos[r][c].add(xFields[r][c]);
                                    // Without table style a total cell spans down to the bottom
                                    // header row.
                                    if (!this.tableStyle) {
                                        xInfos[r][c].setRowSpan(this.xHeaderDepth - r);
                                    }

                                    spanInfo = xInfos[r][c];
                                }

                                hashtable.put(new Integer(c), new Integer(r));
                            } else {
                                xFields[r][c] = this.makeAggField(this.engine,
                                        (JetRptCTDBField) this.xHeaderFields[layerIdx][isText != 0 ? 1 : 0],
                                        (DbValue) cell.getValue(), c, r);
                                this.applyFormulas(cell, xFields[r][c],
                                        (JetRptCTDBField) this.xHeaderFields[layerIdx][isText != 0 ? 1 : 0]);
                                if (this.gridInfoEnabled) {
                                    xInfos[r][c] = this.newGridInfo(layerIdx, -1, c + xOffset, r, 1);
                                    xInfos[r][c].add(xFields[r][c]);
                                    spanInfo = xInfos[r][c];
                                }
                            }
                        } else if (r != this.xHeaderDepth - 1 && !this.tableStyle) {
                            ++span;
                            if (spanInfo != null && spanInfo.isDbHeader()) {
                                spanInfo.setColSpan(span);
                            }
                        }

                        if (xFields[r][c] != null) {
                            xFields[r][c].setX(x + this.xGap);
                            xFields[r][c].setWidth(this.columnWidths[c] - this.cellGapX2);
                            if (this.tableStyle) {
                                field = xFields[r][c].duplicate();
                                info = xInfos[r][c];
                            }

                            this.lastXField[r] = xFields[r][c];
                            if (this.gridInfoEnabled) {
                                this.lastXInfo[r] = xInfos[r][c];
                            }
                        } else if (this.findXHeaderRow(r, c) == -1) {
                            if (c == colStart) {
                                // At the start of a block the span header is copied so each block
                                // shows its own piece, since the block starts a new area.
                                if (this.lastXField[r] == null) {
                                    this.lastXField[r] = xFields[r][0];
                                }

                                xFields[r][c] = this.lastXField[r].duplicate();
                                int xPos = this.suppressRowHeader ? this.xGap : this.totalWidth;
                                xFields[r][c].setX(xPos + this.xGap);
                                xFields[r][c].setWidth(this.columnWidths[c] - this.cellGapX2);
                                this.lastXField[r] = xFields[r][c];
                                if (this.tableStyle) {
                                    field = xFields[r][c].duplicate();
                                }

                                if (this.gridInfoEnabled) {
                                    xInfos[r][c] = this.lastXInfo[r].duplicate();
                                    this.lastXInfo[r] = xInfos[r][c];
                                    spanInfo = xInfos[r][c];
                                    spanInfo.setColSpan(1);
                                    span = 1;
                                    Vector vector = new Vector();
                                    vector.addElement(xFields[r][c]);
                                    xInfos[r][c].setChildList(vector);
                                    if (this.tableStyle) {
                                        info = xInfos[r][c];
                                    }
                                }
                            } else if (field != null && this.tableStyle) {
                                xFields[r][c] = field.duplicate();
                                xFields[r][c].setX(x + this.xGap);
                                xFields[r][c].setWidth(this.columnWidths[c] - this.cellGapX2);
                                xInfos[r][c] = info;
                            } else {
                                // Otherwise the running span header simply widens by this column.
                                this.lastXField[r].setWidth(this.lastXField[r].getWidth() + this.columnWidths[c]);
                            }
                        }

                        x += this.columnWidths[c];
                    }
                }

                // Wrapping runs after all widths are set, since the wrapped height depends on the
                // final width.
                for (int c = colStart; c < colEnd; ++c) {
                    if (xFields[r][c] != null) {
                        this.wrapText(xFields[r][c], this.record);
                    }
                }

                // The row height starts at the template height without its gaps and grows to the
                // tallest wrapped field.
                int xHeight = roundUnit(this.headerHeights[r] - this.cellGapY2, this.resolution, this.highPrecision);

                for (int c = colStart; c < colEnd; ++c) {
                    if (this.colVisible[c]) {
                        // Upper rows only count DB headers, because a total cell spans down and is
                        // sized from the bottom row.
                        if (r != this.xHeaderDepth - 1) {
                            if (xFields[r][c] != null && xFields[r][c].isDBField()) {
                                xHeight = Math.max(xHeight,
                                        roundUnit(xFields[r][c].getHeight(), this.resolution, this.highPrecision));
                            }
                        } else if (xFields[r][c] != null) {
                            xHeight = Math.max(xHeight,
                                    roundUnit(xFields[r][c].getHeight(), this.resolution, this.highPrecision));
                        } else {
                            // Under a total, the total's own height minus the rows above this one
                            // can raise the bottom row's height.
                            int fitRow = this.findXHeaderRow(r, c);
                            int extra = 0;

                            for (int k = fitRow; k < this.xHeaderDepth - 1; ++k) {
                                extra += roundUnit(sizes[k] + this.cellGapY2, this.resolution, this.highPrecision);
                            }

                            xHeight = Math.max(xHeight, roundUnit(xFields[fitRow][c].getHeight() - extra,
                                    this.resolution, this.highPrecision));
                        }
                    }
                }

                for (int c = colStart; c < colEnd; ++c) {
                    if (this.colVisible[c]) {
                        if (r != this.xHeaderDepth - 1) {
                            if (xFields[r][c] != null && xFields[r][c].isDBField()) {
                                xFields[r][c].setHeight(xHeight);
                            }
                        } else if (xFields[r][c] != null) {
                            xFields[r][c].setHeight(xHeight);
                        } else {
                            int fitRow = this.findXHeaderRow(r, c);
                            int extra = 0;

                            for (int k = fitRow; k < this.xHeaderDepth - 1; ++k) {
                                extra += sizes[k];
                            }

                            // In table style the total is cut to its own row and copied into every
                            // row below with its own y; otherwise it is stretched to reach the
                            // bottom of this row.
                            if (this.tableStyle) {
                                xFields[fitRow][c].setHeight(sizes[fitRow] - this.cellGapY2);
                                DSCTField field1 = xFields[fitRow][c];
                                CTGridInfo info1 = xInfos[fitRow][c];
                                int yPos = field1.getY() + field1.getHeight();

                                for (int k = fitRow + 1; k < this.xHeaderDepth; ++k) {
                                    xFields[k][c] = field1.duplicate();
                                    xFields[k][c].setHeight(xHeight);
                                    xFields[k][c].setY(yPos);
                                    xInfos[k][c] = info1;
                                    yPos += sizes[k];
                                }
                            } else {
                                xFields[fitRow][c].setHeight(extra + xHeight);
                            }
                        }
                    }
                }

                // Stored with gaps so later rows and blockSplit can add heights directly.
                sizes[r] = roundUnit(xHeight + this.cellGapY2, this.resolution, this.highPrecision);
            }

            // The label pass may move blockIndex and splitIndex while crossing group borders; both
            // are restored afterwards.
            int savedBlockIndex = this.blockIndex;
            if (!this.vertical && this.hasLabels) {
                int labelsHeight = 0;
                int spanWidth = 0;
                int savedSplit = this.splitIndex;

                for (int a = 0; a < this.aggIndexMap.length; ++a) {
                    int x = this.suppressRowHeader ? this.xGap : this.totalWidth;
                    int rowH = 0;

                    for (int c = colStart; c < colEnd; ++c) {
                        // At the group border the next group's label is bound; blockIndex only
                        // moves here when there is at most one split.
                        if (this.splitIndex != 0 && this.splitIndex == c && !this.vertical) {
                            this.bindLabel(this.blockIndex);
                            if (this.splitCols.size() <= 1) {
                                ++this.blockIndex;
                            }
                        }

                        if (this.colVisible[c]) {
                            int xCell = x + this.xGap;

                            for (int k = 0; k < this.aggIndexMap[a].length; ++k) {
                                int idx = this.aggIndexMap[a][k];
                                // The label row comes from the total map when the column is a
                                // total, otherwise the normal label row.
                                int headerRow = this.xHeaderDepth;
                                Integer integer = (Integer) hashtable.get(new Integer(c));
                                if (integer != null) {
                                    headerRow = integer;
                                }

                                if (this.labelFields[headerRow][idx] != null) {
                                    // In horizontal repeatAgg mode one label spans all columns of
                                    // a group: labels are made at the block start, the split
                                    // column and the last column, and spanWidth sums the lane
                                    // widths until the label that began the group is given its
                                    // width.
                                    if (!this.tableStyle && this.repeatAgg && !this.vertical) {
                                        if (c == colStart || c == this.splitIndex || c == colEnd - 1) {
                                            if (colStart == colEnd - 1 || c != colEnd - 1 || this.splitIndex == colEnd - 1) {
                                                totalFields[c][idx] = this.makeTextField(this.engine,
                                                        this.labelFields[0][idx], c, this.xHeaderDepth);
                                            }

                                            DSCTField field1 = totalFields[c][idx];
                                            if (field1 != null) {
                                                field1.setX(xCell);
                                            }

                                            DSCTField field2 = null;
                                            // At the split, the label that began the previous
                                            // group (dupUnit columns back, or the block start)
                                            // receives the width gathered so far.
                                            if (this.splitIndex != 0 && c == this.splitIndex) {
                                                if (this.splitIndex - this.dupUnit >= colStart) {
                                                    field2 = totalFields[this.splitIndex - this.dupUnit][idx];
                                                } else {
                                                    field2 = totalFields[colStart][idx];
                                                }
                                            } else if (c == colEnd - 1) {
                                                spanWidth += this.spanWidths[c][k] + this.cellGapX2;
                                                if (this.splitIndex > colStart && this.splitIndex < colEnd) {
                                                    field2 = totalFields[this.splitIndex][idx];
                                                } else {
                                                    field2 = totalFields[colStart][idx];
                                                }
                                            }

                                            if (field2 != null) {
                                                field2.setWidth(spanWidth - this.cellGapX2);
                                                this.wrapText(field2, this.record);
                                                rowH = Math.max(rowH, field2.getHeight());
                                                spanWidth = 0;
                                            }
                                        }

                                        spanWidth += this.spanWidths[c][k] + this.cellGapX2;
                                    } else {
                                        // Without repeatAgg each column gets its own label per
                                        // aggregate, as wide as its lane.
                                        totalFields[c][idx] = this.makeTextField(this.engine,
                                                this.labelFields[headerRow][idx], c, this.xHeaderDepth);
                                        DSCTField field1 = totalFields[c][idx];
                                        if (field1 != null) {
                                            field1.setX(xCell);
                                            field1.setWidth(this.spanWidths[c][k]);
                                            this.wrapText(field1, this.record);
                                            rowH = Math.max(rowH, field1.getHeight());
                                        }
                                    }
                                }

                                xCell += this.spanWidths[c][k];
                            }

                            x += this.columnWidths[c];
                        }

                        if (this.gridInfoEnabled) {
                            Integer integer = (Integer) hashtable.get(new Integer(c));
                            if (integer != null) {
                                // A total column's label grid sits one header row up; other labels
                                // use the last header row.
                                totalInfos[c] = this.newGridInfo(integer.intValue() - 1, -1, c + xOffset,
                                        this.xHeaderDepth, 1);
                                int length = totalFields[c].length;

                                for (int m = 0; m < length; ++m) {
                                    if (totalFields[c][m] != null) {
                                        totalInfos[c].add(totalFields[c][m]);
                                    }
                                }
                            } else {
                                totalInfos[c] = this.newGridInfo(this.xHeaderDepth - 1, -1, c + xOffset,
                                        this.xHeaderDepth, 1);
                                int length = totalFields[c].length;

                                for (int m = 0; m < length; ++m) {
                                    if (totalFields[c][m] != null) {
                                        totalInfos[c].add(totalFields[c][m]);
                                    }
                                }
                            }

                            // In repeatAgg mode the label grid spans the group's columns; a block
                            // with a split spans up to the split or the remaining columns, and one
                            // without a split spans the whole block.
                            if (this.repeatAgg && !this.tableStyle) {
                                totalInfos[c].setColSpan(this.dupUnit);
                                if (this.splitIndex > colStart && this.splitIndex < colEnd) {
                                    if (c < this.splitIndex) {
                                        totalInfos[c].setColSpan(this.splitIndex - colStart);
                                    } else if (colEnd - this.splitIndex < this.dupUnit) {
                                        totalInfos[c].setColSpan(colEnd - this.splitIndex);
                                    }
                                } else {
                                    totalInfos[c].setColSpan(colEnd - colStart);
                                }
                            }
                        }

                        // After the split column the next recorded split becomes current, unless
                        // it is the block end.
                        if (this.splitIndex != 0 && this.splitIndex == c && this.repeatAgg && !this.vertical
                                && this.splitCols.size() > 1) {
                            int splitCol = this.splitCols.elementAt(1);
                            if (splitCol != colEnd) {
                                this.splitIndex = splitCol;
                                this.splitCols.removeElement(1);
                                ++this.blockIndex;
                            }
                        }
                    }

                    // All labels of one line get the line's tallest height.
                    for (int c = colStart; c < colEnd; ++c) {
                        if (this.colVisible[c]) {
                            for (int k = 0; k < this.aggIndexMap[a].length; ++k) {
                                DSCTField field1 = totalFields[c][this.aggIndexMap[a][k]];
                                if (field1 != null) {
                                    field1.setHeight(rowH);
                                }
                            }
                        }
                    }

                    labelsHeight += rowH;
                }

                // The label row keeps at least its template height.
                int max = Math.max(labelsHeight, this.headerHeights[this.xHeaderDepth] - this.cellGapY2);
                sizes[this.xHeaderDepth] = roundUnit(max + this.cellGapY2, this.resolution, this.highPrecision);
                this.blockIndex = savedBlockIndex;
                this.splitIndex = savedSplit;
                // In repeatAgg mode with no split, the only label covers the whole block width and
                // the whole label row.
                if (spanWidth != 0 && this.splitIndex == 0 && this.repeatAgg && totalFields[0][0] != null) {
                    totalFields[0][0].setWidth(spanWidth);
                    totalFields[0][0].setHeight(sizes[this.xHeaderDepth] - this.cellGapY2);
                }
            }

            // dataHeight is the sum of every header row of this block, label row included.
            this.dataHeight = 0;
            int length = sizes.length;

            for (int r = 0; r < length; ++r) {
                this.dataHeight += sizes[r];
            }

            // nodeListFlag stays set only when new space was asked for and the headers alone
            // exceed the usable height.
            this.nodeListFlag = this.needNewSpace;
            if (this.needNewSpace && this.dataHeight <= this.useableHeight) {
                this.nodeListFlag = false;
            }

            if (!this.suppressColHeader && !this.suppressRowHeader) {
                if (this.hasXAgg) {
                    for (int r = 0; r < this.xHeaderDepth; ++r) {
                        // Horizontal corner titles span the full row header width, one per header
                        // row.
                        if (!this.vertical) {
                            int xAggPos = this.xGap;
                            if (this.xAggTitles[r] != null) {
                                xAggFields[r] = this.makeTextField(this.engine, this.xAggTitles[r], 0, r);
                                DSCTField field1 = xAggFields[r];
                                if (field1 != null) {
                                    field1.setX(xAggPos);
                                    field1.setWidth(this.totalWidth - this.cellGapX2);
                                    field1.setHeight(sizes[r] - this.cellGapY2);
                                }
                            }

                            if (this.gridInfoEnabled) {
                                // The corner grid spans the row header depth in columns.
                                xAggInfos[r] = this.newGridInfo(r, -1, 0, r, 0);
                                xAggInfos[r].type = 1;
                                xAggInfos[r].add(xAggFields[r]);
                                xAggInfos[r].setColSpan(this.yHeaderDepth);
                            }
                        } else {
                            int base = 0;
                            int xAggPos;
                            // Vertical corner titles sit over the label column, which is at the
                            // outer left when labels are outside and next to the body otherwise.
                            if (!this.outSideAggTitle) {
                                if (this.hasLabels) {
                                    xAggPos = this.totalWidth - this.cellWidths[this.yHeaderDepth] + this.xGap;
                                } else {
                                    xAggPos = this.totalWidth + this.xGap;
                                }
                            } else {
                                xAggPos = base + this.xGap;
                            }

                            if (this.xAggTitles[r] != null) {
                                xAggFields[r] = this.makeTextField(this.engine, this.xAggTitles[r],
                                        this.yHeaderDepth - 1, r);
                                DSCTField field1 = xAggFields[r];
                                if (field1 != null) {
                                    field1.setX(xAggPos);
                                    field1.setWidth(this.cellWidths[this.yHeaderDepth] - this.cellGapX2);
                                    field1.setHeight(sizes[r] - this.cellGapY2);
                                }
                            }

                            if (this.gridInfoEnabled) {
                                if (r != 0) {
                                    xAggInfos[r] = this.newGridInfo(r, -1, 0, r, 0);
                                } else {
                                    xAggInfos[r] = this.newGridInfo(r, -1, this.yHeaderDepth, r, 0);
                                }

                                xAggInfos[r].type = 1;
                                xAggInfos[r].getChildren().addElement(xAggFields[r]);
                                if (xAggFields[r] != null) {
                                    xAggFields[r].setParentGridInfo(xAggInfos[r]);
                                }
                            }
                        }
                    }
                }

                // Row header titles get one field per row header column; outside labels push them
                // right by the label column width.
                if (this.hasSpecAgg) {
                    int xStart = this.xGap;
                    if (this.outSideAggTitle && this.vertical) {
                        xStart = this.cellWidths[this.yHeaderDepth] + this.xGap;
                    }

                    for (int r = 0; r < this.yHeaderDepth; ++r) {
                        // Horizontal: the titles sit in the label row; vertical: each title spans
                        // the whole header height.
                        if (!this.vertical) {
                            if (this.yAggTitles[r] != null) {
                                yAggFields[r] = this.makeTextField(this.engine, this.yAggTitles[r], r,
                                        this.xHeaderDepth);
                                DSCTField field1 = yAggFields[r];
                                if (field1 != null) {
                                    field1.setX(xStart);
                                    field1.setWidth(this.cellWidths[r] - this.cellGapX2);
                                    field1.setHeight(sizes[this.xHeaderDepth] - this.cellGapY2);
                                }

                                xStart += this.cellWidths[r];
                            }

                            if (this.gridInfoEnabled) {
                                yAggInfos[r] = this.newGridInfo(-1, r, r, this.xHeaderDepth, 0);
                                yAggInfos[r].type = 1;
                                yAggInfos[r].add(yAggFields[r]);
                            }
                        } else {
                            if (this.yAggTitles[r] != null) {
                                yAggFields[r] = this.makeTextField(this.engine, this.yAggTitles[r], r, 0);
                                DSCTField field1 = yAggFields[r];
                                if (field1 != null) {
                                    field1.setX(xStart);
                                    field1.setWidth(this.cellWidths[r] - this.cellGapX2);
                                    field1.setHeight(this.dataHeight - this.cellGapY2);
                                }

                                xStart += this.cellWidths[r];
                            }

                            if (this.gridInfoEnabled) {
                                yAggInfos[r] = this.newGridInfo(r, -1, r, 0, 0);
                                yAggInfos[r].type = 1;
                                yAggInfos[r].add(yAggFields[r]);
                                yAggInfos[r].setRowSpan(this.xHeaderDepth);
                            }
                        }
                    }
                }

                // Every corner slot gets a grid info, even without a title, so the split code can
                // index them all.
                if (this.hasXAgg || this.hasSpecAgg) {
                    for (int r = 0; r < this.xHeaderDepth; ++r) {
                        if (xAggInfos[r] == null) {
                            xAggInfos[r] = new CTGridInfo();
                            if (!this.vertical) {
                                xAggInfos[r].setColSpan(this.yHeaderDepth);
                            }

                            xAggInfos[r].type = 1;
                        }

                        if (this.vertical && r == 0) {
                            xAggInfos[r].xCoord = this.yHeaderDepth;
                        }
                    }

                    for (int r = 0; r < this.yHeaderDepth; ++r) {
                        if (yAggInfos[r] == null) {
                            yAggInfos[r] = new CTGridInfo();
                            yAggInfos[r].type = 2;
                            if (this.vertical) {
                                yAggInfos[r].setRowSpan(this.xHeaderDepth);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the body and row header fields of a block in three passes. The first makes the
     * fields and grid infos, the second places them across and measures each aggregate line's
     * height, and the third sets y positions and the final heights. Each visible row's line
     * heights are merged into blockWidths, keeping the largest value seen for that row and line.
     */
    private void appendBlock(CTBlock block) {
        int colorIndex = -1;
        int colStart = block.colStart;
        int colEnd = block.colEnd;
        int[] sizes = block.yRowHeights;
        DSCTField[][] yFields = block.yFields;
        DSCTField[][][] bodyFields = block.bodyFields;
        CTGridInfo[][] yInfos = block.yInfos;
        CTGridInfo[][] bodyInfos = block.bodyInfos;
        DSCTField[][] totalFields = block.totalFields;
        CTGridInfo[] totalInfos = block.totalInfos;
        int unusedY = 0;
        int savedBlockIndex = this.blockIndex;
        int lastSplitReached = 0;
        int groupNo = 1;
        // Example: 12 body rows and 3 aggregate groups give groupStep 4; in vertical repeatAgg
        // mode the aggregate and label templates change at rows 4 and 8.
        int groupStep = this.bodyRows / this.aggGroupCount;
        Hashtable hashtable = new Hashtable();

        for (int r = 0; r < this.bodyRows; ++r) {
            int rowSpan = 1;
            // When the block has a group border, each row starts by rebinding the group that was
            // current when the block began.
            if (this.splitIndex > colStart && this.splitIndex < colEnd && !this.vertical) {
                int size = this.splitCols.size();
                if (size != 0) {
                    this.bindAggSpec(savedBlockIndex - 1);
                } else if (savedBlockIndex != 1) {
                    this.bindAggSpec(savedBlockIndex - size);
                }

                this.blockIndex = savedBlockIndex;
            }

            if (this.vertical && this.repeatAgg && r == groupStep * groupNo) {
                this.bindAggSpec(this.blockIndex);
                this.bindLabel(this.blockIndex);
                ++this.blockIndex;
                ++groupNo;
            }

            // The split count is read before the row changes splitCols, so the branch taken at the
            // split column stays the same for every row.
            int splitCount = 0;
            if (this.splitCols != null) {
                splitCount = this.splitCols.size();
            }

            if (this.rowVisible[r]) {
                // Row alternation moves to the next color on each flagged row.
                if (this.alternateDirection == 2 && this.shadowFlags[r]) {
                    ++colorIndex;
                }

                // The column loop removes entries from splitCols and moves splitIndex, so both are
                // saved and restored after each row.
                IntVector savedCols = null;
                int savedSplit = this.splitIndex;
                if (!this.vertical && this.repeatAgg) {
                    savedCols = new IntVector();
                    int size = this.splitCols.size();

                    for (int k = 0; k < size; ++k) {
                        savedCols.addElement(this.splitCols.elementAt(k));
                    }
                }

                // blockIndex is one past the current group, so this binds the current group's
                // aggregate.
                this.bindAggSpec(this.blockIndex - 1);
                // Column alternation restarts the color sequence on every row.
                if (this.alternateDirection == 1) {
                    colorIndex = -1;
                }

                for (int c = colStart; c < colEnd; ++c) {
                    if (c != colStart) {
                        int cellX = c + this.yHeaderDepth;
                    } else {
                        int cellX = 0;
                    }

                    // At the group border the next group's aggregate takes over; lastSplitReached
                    // records that the last recorded split was the block end, so blockIndex is
                    // stepped back after the row.
                    if (this.splitIndex != 0 && this.splitIndex == c && this.repeatAgg && !this.vertical) {
                        if (splitCount > 1) {
                            this.bindAggSpec(this.blockIndex);
                            int splitCol = this.splitCols.elementAt(1);
                            if (splitCol != colEnd) {
                                this.splitIndex = splitCol;
                                this.splitCols.removeElement(1);
                                ++this.blockIndex;
                                lastSplitReached = 0;
                            } else {
                                ++this.blockIndex;
                                lastSplitReached = 1;
                            }
                        } else if (splitCount == 0) {
                            this.bindAggSpec(this.blockIndex);
                            ++this.blockIndex;
                        }
                    }

                    if (this.colVisible[c]) {
                        if (this.alternateDirection == 1 && this.rowSpanFlags[c]) {
                            ++colorIndex;
                        }

                        CTGroup group = this.bodyGroups[c][r];
                        boolean empty = false;
                        int xLayer;
                        int yLayer;
                        // An empty intersection takes its layers from the bottom-most header cells
                        // and still gets fields with no value, so borders and formulas run for it.
                        if (group == null) {
                            empty = true;
                            CTHdrCell xCell = null;
                            CTHdrCell yCell = null;

                            for (int k = this.xHeaderDepth - 1; k >= 0; --k) {
                                if (this.xHeaderCells[k][c] != null) {
                                    xCell = this.xHeaderCells[k][c];
                                    break;
                                }
                            }

                            for (int k = this.yHeaderDepth - 1; k >= 0; --k) {
                                if (this.yHeaderCells[k][r] != null) {
                                    yCell = this.yHeaderCells[k][r];
                                    break;
                                }
                            }

                            xLayer = xCell.getNode().getLayer();
                            yLayer = yCell.getNode().getLayer();

                            for (int a = 0; a < this.aggCount; ++a) {
                                JetRptCTAggField field = this.aggFields[xLayer][yLayer][a];
                                if (field != null) {
                                    bodyFields[r][c][a] = this.makeAggField(this.engine, field, null, c, r);
                                    this.applyGroupFormulas(group, bodyFields[r][c][a], field, a);
                                } else {
                                    bodyFields[r][c][a] = null;
                                }
                            }
                        } else {
                            xLayer = group.xnode().getLayer();
                            yLayer = group.ynode().getLayer();
                            int allNull = 1;

                            for (int a = 0; a < this.aggCount; ++a) {
                                DbValue value = null;
                                JetRptCTAggField field = this.aggFields[xLayer][yLayer][a];
                                if (field != null) {
                                    // Special aggregates take their value from aggSpecValues and
                                    // store it into the group when the slot is empty, so formulas
                                    // reading the group see it.
                                    if (field instanceof JetRptCTAggSpecialField) {
                                        if (this.repeatAgg) {
                                            value = this.aggSpecValues[c][r][this.blockIndex - 1];
                                            if (group.valAt(this.blockIndex - 1) == null) {
                                                group.setValAt(value, this.blockIndex - 1);
                                            }
                                        } else {
                                            value = this.aggSpecValues[c][r][a];
                                            if (value != null && group.valAt(a) == null) {
                                                group.setValAt(value, a);
                                            }
                                        }
                                    } else if (this.repeatAgg) {
                                        value = (DbValue) group.valAt(this.blockIndex - 1);
                                    } else {
                                        value = (DbValue) group.valAt(a);
                                    }

                                    String sNFormat = this.aggFields[xLayer][yLayer][a].sNFormat;
                                    // Example: a character value whose column encoding differs
                                    // from a format that does not start with "X" gets that format
                                    // as its encoding name before the field is made.
                                    if (value != null && value.getColDesc() != null && value instanceof DbChar
                                            && !sNFormat.equals(value.getColDesc().getEncodingName())
                                            && !sNFormat.startsWith("X")) {
                                        value.getColDesc().setEncodingName(sNFormat);
                                    }

                                    bodyFields[r][c][a] = this.makeAggField(this.engine, field, value, c, r);
                                    this.applyGroupFormulas(group, bodyFields[r][c][a], field, a);
                                } else {
                                    bodyFields[r][c][a] = null;
                                }

                                // empty stays true only while every aggregate value so far is
                                // null; emptyFlag forces it to true.
                                if (value == null && allNull != 0 || this.emptyFlag) {
                                    empty = true;
                                } else {
                                    empty = false;
                                    allNull = 0;
                                }
                            }
                        }

                        if (this.gridInfoEnabled) {
                            // Body grid coordinates are shifted right by the row header depth.
                            bodyInfos[r][c] = this.newGridInfo(xLayer - 1, yLayer - 1, c + this.yHeaderDepth, r, 3);
                            if ((this.alternateDirection == 1 && this.rowSpanFlags[c]
                                    || this.alternateDirection == 2 && this.shadowFlags[r])
                                    && this.alternateColors != null) {
                                int size = this.alternateColors.size();
                                // Example: 3 colors and a colorIndex of 4 pick color 1.
                                bodyInfos[r][c].fillColor = (Color) this.alternateColors.get(colorIndex % size);
                            }

                            int unusedCount = this.aggCount;
                            for (int a = 0; a < this.aggCount; ++a) {
                                if (bodyFields[r][c][a] != null) {
                                    bodyInfos[r][c].add(bodyFields[r][c][a]);
                                }
                            }

                            // A grid whose values are all null is marked empty.
                            bodyInfos[r][c].setEmptyAggGrid(empty);
                        }
                    }
                }

                if (!this.vertical && this.repeatAgg) {
                    this.splitCols = savedCols;
                    this.splitIndex = savedSplit;
                    if (lastSplitReached != 0) {
                        --this.blockIndex;
                    }
                }

                // Row header grid columns start after the outside label column when there is one.
                int labelCol = 0;
                if (this.vertical && this.outSideAggTitle && this.hasLabels) {
                    labelCol = 1;
                }

                if (!this.suppressRowHeader) {
                    for (int k = 0; k < this.yHeaderDepth; ++k) {
                        CTHdrCell cell = this.yHeaderCells[k][r];
                        if (cell != null) {
                            int isText = !cell.getType() ? 1 : 0;
                            int layerIdx = cell.getNode().getLayer() - (isText != 0 ? 0 : 1);
                            if (isText != 0) {
                                yFields[r][k] = this.makeTextField(this.engine,
                                        (JetRptCTHdTextField) this.yHeaderFields[layerIdx][isText != 0 ? 1 : 0], k, r);
                                if (this.gridInfoEnabled) {
                                    // A total row header spans to the last header column unless
                                    // table style is on.
                                    yInfos[r][k] = this.newGridInfo(-1, layerIdx - 1, labelCol, r, 2);
                                    yInfos[r][k].add(yFields[r][k]);
                                    if (!this.tableStyle) {
                                        yInfos[r][k].setColSpan(this.yHeaderDepth - k);
                                    }
                                }

                                // Maps the row to the depth of its total cell, so its labels come
                                // from the label row under that total.
                                hashtable.put(new Integer(r), new Integer(k));
                            } else {
                                yFields[r][k] = this.makeAggField(this.engine,
                                        (JetRptCTDBField) this.yHeaderFields[layerIdx][isText != 0 ? 1 : 0],
                                        (DbValue) cell.getValue(), k, r);
                                this.applyFormulas(cell, yFields[r][k],
                                        (JetRptCTDBField) this.yHeaderFields[layerIdx][isText != 0 ? 1 : 0]);
                                if (this.gridInfoEnabled) {
                                    yInfos[r][k] = this.newGridInfo(-1, layerIdx, labelCol, r, 2);
                                    yInfos[r][k].add(yFields[r][k]);
                                }
                            }

                            // Example: a cell at row 2 with nulls at rows 3 and 4 and row 4 hidden
                            // gets a row span of 2.
                            if (k != this.yHeaderDepth - 1) {
                                for (int n = r + 1; n < this.bodyRows && this.yHeaderCells[k][n] == null; ++n) {
                                    if (this.rowVisible[n]) {
                                        ++rowSpan;
                                    }
                                }
                            }

                            if (!this.tableStyle && this.gridInfoEnabled && isText == 0) {
                                yInfos[r][k].setRowSpan(rowSpan);
                            }

                            rowSpan = 1;
                            ++labelCol;
                        }
                    }

                    // Vertical labels go into an extra header column; in repeatAgg mode only the
                    // first row of each group gets one, to be stretched over the group later.
                    if (this.vertical && this.hasLabels) {
                        for (int m = 0; m < this.aggIndexMap.length; ++m) {
                            for (int n = 0; n < this.aggIndexMap[m].length; ++n) {
                                int idx = this.aggIndexMap[m][n];
                                int headerRow = this.yHeaderDepth;
                                Integer integer = (Integer) hashtable.get(new Integer(r));
                                if (integer != null) {
                                    headerRow = integer;
                                }

                                if (this.labelFields[headerRow][idx] != null) {
                                    if (this.repeatAgg && !this.tableStyle) {
                                        int step = this.bodyRows / this.aggGroupCount;
                                        if (r != 0 && r != step * (groupNo - 1)) {
                                            totalFields[r][idx] = null;
                                        } else {
                                            totalFields[r][idx] = this.makeTextField(this.engine,
                                                    this.labelFields[0][idx], this.yHeaderDepth, r);
                                        }
                                    } else {
                                        totalFields[r][idx] = this.makeTextField(this.engine,
                                                this.labelFields[headerRow][idx], this.yHeaderDepth, r);
                                    }
                                } else {
                                    totalFields[r][idx] = null;
                                }
                            }
                        }

                        if (this.gridInfoEnabled) {
                            Integer integer = (Integer) hashtable.get(new Integer(r));
                            if (integer != null) {
                                totalInfos[r] = this.newGridInfo(-1, integer.intValue() - 1, this.yHeaderDepth, r, 2);
                                int length = totalFields[r].length;

                                for (int n = 0; n < length; ++n) {
                                    if (totalFields[r][n] != null) {
                                        totalInfos[r].add(totalFields[r][n]);
                                    }
                                }
                            } else {
                                totalInfos[r] = this.newGridInfo(-1, this.yHeaderDepth - 1, this.yHeaderDepth, r, 2);
                                int length = totalFields[r].length;

                                for (int n = 0; n < length; ++n) {
                                    if (totalFields[r][n] != null) {
                                        totalInfos[r].add(totalFields[r][n]);
                                    }
                                }
                            }

                            // In repeatAgg mode the label grid spans one group of rows.
                            if (this.repeatAgg && !this.tableStyle) {
                                totalInfos[r].setRowSpan(groupStep);
                            }
                        }
                    }
                }
            }

            // Horizontal layouts restart every row from the same group.
            if (!this.vertical) {
                this.blockIndex = savedBlockIndex;
            }
        }

        int unusedIndex = -1;
        int[][] aggHeights = new int[sizes.length][this.aggIndexMap.length];

        // Second pass: body fields of each aggregate line are placed left to right inside their
        // column, wrapped, and the line takes the tallest height.
        for (int r = 0; r < this.bodyRows; ++r) {
            if (this.rowVisible[r]) {
                for (int m = 0; m < this.aggIndexMap.length; ++m) {
                    int maxH = 0;
                    int x = !this.suppressRowHeader ? this.totalWidth : this.xGap;

                    for (int c = colStart; c < colEnd; ++c) {
                        if (this.colVisible[c]) {
                            int xCell = x + this.xGap;

                            for (int a = 0; a < this.aggIndexMap[m].length; ++a) {
                                DSCTField field = bodyFields[r][c][this.aggIndexMap[m][a]];
                                if (field != null) {
                                    field.setX(xCell);
                                    field.setWidth(this.spanWidths[c][a]);
                                    this.wrapText(field, this.record);
                                    maxH = Math.max(maxH, field.getHeight());
                                }

                                xCell += this.spanWidths[c][a];
                            }

                            x += this.columnWidths[c];
                        }
                    }

                    aggHeights[r][m] = roundUnit(maxH, this.resolution, this.highPrecision);
                }

                // Row headers start at xGap, or after the label column when labels are outside.
                if (!this.suppressRowHeader) {
                    int x = this.xGap;
                    DSCTField field = null;
                    CTGridInfo info = null;
                    if (this.vertical && this.hasLabels && this.outSideAggTitle) {
                        // Outside labels are as wide as the widest label of their lane over the
                        // whole body.
                        int[] labelWidths = new int[this.aggIndexMap[0].length];

                        for (int m = 0; m < this.aggIndexMap.length; ++m) {
                            for (int a = 0; a < this.aggIndexMap[m].length; ++a) {
                                int maxW = 0;

                                for (int k = 0; k < this.bodyRows; ++k) {
                                    if (totalFields[k][this.aggIndexMap[m][a]] != null) {
                                        maxW = Math.max(maxW, totalFields[k][this.aggIndexMap[m][a]].getWidth());
                                    }
                                }

                                labelWidths[a] = maxW;
                            }
                        }

                        int unusedPos = 0;

                        for (int m = 0; m < this.aggIndexMap.length; ++m) {
                            int xCell = x;

                            for (int a = 0; a < this.aggIndexMap[m].length; ++a) {
                                DSCTField field1 = totalFields[r][this.aggIndexMap[m][a]];
                                if (field1 != null) {
                                    field1.setX(xCell);
                                    field1.setWidth(labelWidths[a]);
                                    this.wrapText(field1, this.record);
                                }

                                xCell += labelWidths[a];
                                int unusedEnd = xCell;
                            }
                        }

                        x = this.cellWidths[this.yHeaderDepth] + this.xGap;
                    }

                    for (int k = 0; k < this.yHeaderDepth; ++k) {
                        if (yFields[r][k] != null) {
                            yFields[r][k].setX(x);
                            yFields[r][k].setWidth(this.cellWidths[k] - this.cellGapX2);
                            field = yFields[r][k];
                            if (this.tableStyle) {
                                info = yInfos[r][k];
                            }
                        } else if (field != null) {
                            if (this.tableStyle) {
                                field.setWidth(field.getWidth());

                                for (int n = k; n < this.yHeaderDepth; ++n) {
                                    DSCTField field1 = field.duplicate();
                                    yFields[r][n] = field1;
                                    field1.setWidth(this.cellWidths[n] - this.cellGapX2);
                                    field1.setX(field1.getX() + this.cellWidths[n - 1]);
                                    yInfos[r][n] = info.duplicate();
                                    yInfos[r][n].resetChild(field1);
                                }
                            } else {
                                field.setWidth(field.getWidth() + this.cellWidths[k]);
                            }
                        }

                        x += this.cellWidths[k];
                    }

                    // Row headers are wrapped from a height of 0; if one is taller than the row's
                    // line heights, the excess plus the gap goes to the first line. Example: lines
                    // of 300 and 300, a header wrapped to 800 and a gap of 40 add 240 to the first
                    // line.
                    for (int k = 0; k < this.yHeaderDepth; ++k) {
                        if (yFields[r][k] != null) {
                            yFields[r][k].setHeight(0);
                            this.wrapText(yFields[r][k], this.record);
                            int[] heights = aggHeights[r];
                            int sum = 0;

                            for (int h : heights) {
                                sum += h;
                            }

                            if (sum < yFields[r][k].getHeight()) {
                                heights[0] += roundUnit(yFields[r][k].getHeight() + this.cellGapY2 - sum,
                                        this.resolution, this.highPrecision);
                            }
                        }
                    }

                    // Inside labels are as wide as the widest label from this row to the last.
                    if (!this.outSideAggTitle && this.vertical && this.hasLabels) {
                        int[] labelWidths = new int[this.aggIndexMap[0].length];

                        for (int m = 0; m < this.aggIndexMap.length; ++m) {
                            for (int a = 0; a < this.aggIndexMap[m].length; ++a) {
                                int maxW = 0;

                                for (int k = r; k < this.bodyRows; ++k) {
                                    if (totalFields[k][this.aggIndexMap[m][a]] != null) {
                                        maxW = Math.max(maxW, totalFields[k][this.aggIndexMap[m][a]].getWidth());
                                    }
                                }

                                labelWidths[a] = maxW;
                            }
                        }

                        for (int m = 0; m < this.aggIndexMap.length; ++m) {
                            int xCell = x;

                            for (int a = 0; a < this.aggIndexMap[m].length; ++a) {
                                DSCTField field1 = totalFields[r][this.aggIndexMap[m][a]];
                                if (field1 != null) {
                                    field1.setX(xCell);
                                    field1.setWidth(labelWidths[a]);
                                    this.wrapText(field1, this.record);
                                }

                                xCell += labelWidths[a];
                            }
                        }
                    }
                }
            }
        }

        // Third pass: rows get their y positions, and a row's height grows to cover row headers
        // that end in it.
        DSCTField[] lastFields = new DSCTField[this.yHeaderDepth];
        int y = this.yGap;
        int unusedFlag = 1;
        int labelRun = 0;

        for (int r = 0; r < this.bodyRows; ++r) {
            if (this.rowVisible[r]) {
                int unusedH = 0;
                int sumH = 0;

                for (int m = 0; m < this.aggIndexMap.length; ++m) {
                    sumH += aggHeights[r][m];
                }

                int rowH = sumH;
                if (!this.suppressRowHeader) {
                    for (int k = 0; k < this.yHeaderDepth; ++k) {
                        if (yFields[r][k] != null) {
                            yFields[r][k].setY(y);
                            lastFields[k] = yFields[r][k];
                        }
                    }

                    // The same rule as in placeFields decides which spanning headers end at this
                    // row.
                    int start = -1;
                    int next;
                    for (next = r + 1; next < this.bodyRows; ++next) {
                        if (this.rowVisible[next]) {
                            for (int k = 0; k < this.yHeaderDepth; ++k) {
                                if (yFields[next][k] != null) {
                                    start = k;
                                    break;
                                }
                            }
                            break;
                        }
                    }

                    if (next == this.bodyRows) {
                        start = 0;
                    }

                    for (int k = start; k < this.yHeaderDepth; ++k) {
                        if (lastFields[k] != null) {
                            rowH = Math.max(rowH, lastFields[k].getY() + lastFields[k].getHeight() - y);
                        }
                    }

                    // Vertical labels stack per aggregate line; the last line absorbs any
                    // difference so the labels fill the whole row.
                    if (this.vertical && this.hasLabels) {
                        int labelY = y;
                        int length = this.aggIndexMap.length;

                        for (int m = 0; m < length; ++m) {
                            int aggH = aggHeights[r][m];

                            for (int a = 0; a < this.aggIndexMap[m].length; ++a) {
                                DSCTField field = totalFields[r][this.aggIndexMap[m][a]];
                                if (field != null) {
                                    field.setY(labelY);
                                    aggH = Math.max(aggH, field.getHeight());
                                    if (m == length - 1) {
                                        sumH = 0;

                                        for (int n = 0; n < length; ++n) {
                                            sumH += aggHeights[r][n];
                                        }

                                        rowH = Math.max(rowH, sumH);
                                        aggH += rowH - sumH;
                                    }

                                    aggHeights[r][m] = aggH;
                                    // In repeatAgg mode labelRun sums the rows of a group; the
                                    // group's first label gets that height when the next group
                                    // starts or at the last row.
                                    if (this.repeatAgg && !this.tableStyle) {
                                        if (r != 0) {
                                            DSCTField field1 = totalFields[r - groupStep][0];
                                            if (field1 != null) {
                                                field1.setHeight(labelRun - this.cellGapY2);
                                                labelRun = aggHeights[r][m] + this.cellGapY2;
                                            }
                                        } else {
                                            labelRun = aggHeights[r][m] + this.cellGapY2;
                                        }
                                    } else {
                                        field.setHeight(aggH);
                                    }
                                } else if (r == this.bodyRows - 1 && this.repeatAgg) {
                                    DSCTField field1 = totalFields[r - groupStep + 1][0];
                                    if (field1 != null) {
                                        field1.setHeight(labelRun + aggHeights[r][m]);
                                        labelRun = 0;
                                    }
                                } else if (this.repeatAgg) {
                                    labelRun += aggHeights[r][m] + this.cellGapY2;
                                }
                            }

                            labelY += aggH;
                        }
                    }
                }

                // Without vertical labels the last aggregate line takes up the extra height of
                // spanning headers.
                if (!this.vertical || !this.hasLabels) {
                    aggHeights[r][this.aggIndexMap.length - 1] += rowH - sumH;
                }

                // A row keeps the largest height seen across blocks, so every block gives the row
                // the same height.
                for (int m = 0; m < this.aggIndexMap.length; ++m) {
                    if (this.blockWidths.get(r) == null) {
                        IntKeyHashtable rowHeights = new IntKeyHashtable();
                        rowHeights.put(m, new Integer(aggHeights[r][m]));
                        this.blockWidths.put(r, rowHeights);
                    } else {
                        IntKeyHashtable rowHeights = (IntKeyHashtable) this.blockWidths.get(r);
                        int old = rowHeights.get(m) == null ? 0 : ((Integer) rowHeights.get(m)).intValue();
                        int max = Math.max(aggHeights[r][m], old);
                        rowHeights.put(m, new Integer(max));
                    }
                }

                y += rowH + this.cellGapY2;
            }
        }

        // Restored so the next block starts from the same group.
        this.blockIndex = savedBlockIndex;
    }

    // Returns the nearest x header row at or above the given row that has a cell in this column.
    private int findXHeaderRow(int row, int col) {
        for (int r = row; r >= 0; --r) {
            if (this.xHeaderCells[r][col] != null) {
                return r;
            }
        }

        return -1;
    }

    /**
     * Builds a body or DB header field from the engine's object recycler with the value, record,
     * locale and time zone. When the NLS bundle usage has the 512 bit set, the bundle and the
     * communicator's NLS manager are attached; otherwise the shared manager is attached only when
     * the template names a non-empty data mapping file.
     */
    private DSCTField makeAggField(JReportEngine engine, JetRptCTDBField template, DbValue value, int xCoord,
            int yCoord) {
        DSCTField field = (DSCTField) engine.getRecycler().recycleADSObject(template.getObjectType());
        field.setCacheRecord(this.record);
        field.setTemplate(template);
        field.setTemplateIndex((short) template.getTemplateIndex());
        field.xCoord = xCoord;
        field.yCoord = yCoord;
        field.setValue(value);
        field.setLocale(engine.getCommunicator().getLocale());
        field.setTimeZone(engine.getCommunicator().getTimeZone());
        if (this.nlsBundle != null && (this.nlsBundle.getBundleUsage() & 512) == 512) {
            field.setNlsBundle(this.nlsBundle);
            field.setNLSManager(engine.communicator.getFieldNLSManager());
        } else {
            Object o = null;
            Propertiable object = template.getPropertyByName("DataMappingFile");
            if (object != null) {
                String nlsResFile = (String) ((JetString) object).getObject();
                if (nlsResFile != null && nlsResFile.length() != 0) {
                    if (this.nlsManager == null) {
                        this.nlsManager = engine.communicator.getFieldNLSManager();
                    }

                    field.setNLSManager(this.nlsManager);
                }
            }
        }

        this.bindFormIndex(field, template);
        field.setRuntimeComvert(true);
        return field;
    }

    /**
     * Same as makeAggField, except the value is the title value that putTitle stored for this
     * template; a template putTitle never saw gets a null value.
     */
    private DSCTField makeTextField(JReportEngine engine, JetRptCTHdTextField template, int xCoord, int yCoord) {
        DSCTField field = (DSCTField) engine.getRecycler().recycleADSObject(template.getObjectType());
        field.setCacheRecord(this.record);
        field.setTemplate(template);
        field.setTemplateIndex((short) template.getTemplateIndex());
        field.xCoord = xCoord;
        field.yCoord = yCoord;
        field.setValue((DbValue) this.titleValues.get(template));
        field.setLocale(engine.getCommunicator().getLocale());
        field.setTimeZone(engine.getCommunicator().getTimeZone());
        if (this.nlsBundle != null && (this.nlsBundle.getBundleUsage() & 512) == 512) {
            field.setNlsBundle(this.nlsBundle);
            field.setNLSManager(engine.communicator.getFieldNLSManager());
        } else {
            Object o = null;
            Propertiable object = template.getPropertyByName("DataMappingFile");
            if (object != null) {
                String nlsResFile = (String) ((JetString) object).getObject();
                if (nlsResFile != null && nlsResFile.length() != 0) {
                    if (this.nlsManager == null) {
                        this.nlsManager = engine.communicator.getFieldNLSManager();
                    }

                    field.setNLSManager(this.nlsManager);
                }
            }
        }

        this.bindFormIndex(field, template);
        field.setRuntimeComvert(true);
        return field;
    }

    /**
     * Looks up once per template which form it belongs to, adding the template to the form creator
     * when it is not yet there, and caches the result; -1 means no form and leaves the field's
     * index unset.
     */
    private void bindFormIndex(DSCTField dsField, JetRptField template) {
        if (this.formIndexMap != null) {
            if (this.formIndexMap.get(template) == null) {
                int formIndex = -1;
                FormCreator formCreator = ((JCommunicator) this.engine.getCommunicator()).getFormCreator();
                if (formCreator.isContainRpt(template)) {
                    formIndex = formCreator.getDSFormIndex(template);
                } else {
                    JetRptForm objectBelongFrom = ObjectLogicFactory.getFormLogic().getObjectBelongFrom(template);
                    if (objectBelongFrom != null) {
                        formCreator.addRpt(template, objectBelongFrom);
                        formIndex = formCreator.getDSFormIndex(objectBelongFrom);
                    }
                }

                if (formIndex != -1) {
                    dsField.setFormIndex(formIndex);
                }

                this.formIndexMap.put(template, new Integer(formIndex));
            } else {
                dsField.setFormIndex((Integer) this.formIndexMap.get(template));
            }
        }
    }

    /**
     * Makes a grid info with coordinates and type; for any type other than 0 the fill color comes
     * from the column definition at colIdx, or from the row definition at rowIdx when that is
     * still null. An index of -1 skips that axis.
     */
    private CTGridInfo newGridInfo(int colIdx, int rowIdx, int xCoord, int yCoord, int type) {
        CTGridInfo info = new CTGridInfo();
        info.type = type;
        info.xCoord = xCoord;
        info.yCoord = yCoord;
        CTHdrDef[] colDefs = this.crossTabDef.getColDefs();
        CTHdrDef[] rowDefs = this.crossTabDef.getRowDefs();
        if (type != 0) {
            if (colIdx != -1 && colDefs.length > 0) {
                info.fillColor = ((JetRptCTHdDBField) colDefs[colIdx]).cNFillColor;
            }

            if (info.fillColor == null && rowIdx != -1 && rowDefs.length > 0) {
                info.fillColor = ((JetRptCTHdDBField) rowDefs[rowIdx]).cNFillColor;
            }
        }

        return info;
    }

    /**
     * Grows a word-wrapped field to the height its text needs at its current width and records
     * where each line starts; the height never shrinks. Suppressed fields, null DB values
     * suppressed when null, and fields without word wrap are left unchanged.
     */
    private void wrapText(DSCTField dsCell, JRecord record) {
        int height = dsCell.getHeight();
        boolean suppressed = ((JRObjectTemplate) dsCell.getTemplate()).getSuppressed(dsCell, record);
        if (suppressed) {
            return;
        }

        if (dsCell.isDBField()) {
            DbValue value = dsCell.getValue();
            suppressed = (value == null || value.isNull()) && dsCell.getTemplate().getSuppressedIfNull(dsCell, record);
        }

        if (suppressed) {
            return;
        }

        if (!((JRObjectTemplate) dsCell.getTemplate()).getWordWrap(dsCell)) {
            return;
        }

        JetRptField fld = (JetRptField) dsCell.getTemplate();
        // The text goes through the same NLS mapping as the output, so the measured text is the
        // one shown.
        String text = fieldText(dsCell, record);
        String mapped = null;
        if (this.nlsBundle != null && (this.nlsBundle.getBundleUsage() & 512) == 512) {
            mapped = this.nlsBundle.getDataMapped(text);
            if (this.nlsManager != null) {
                this.nlsManager.putSelfDefinedMapping(text, mapped);
            }
        } else {
            Object o = null;
            Propertiable object = dsCell.getPropertyByName("DataMappingFile");
            if (object != null) {
                String nlsResFile = (String) ((JetString) object).getObject();
                if (nlsResFile != null && nlsResFile.length() != 0 && this.nlsManager != null) {
                    mapped = this.nlsManager.getFieldBindNLSValue(nlsResFile, text);
                }
            }
        }

        if (mapped != null) {
            text = mapped;
        }

        if (text != null && text.length() != 0) {
            Vector lines = new Vector();
            // Text is laid out in pixels; widths and heights are converted from and back to report
            // units.
            int widthPx = Unit.convertUnitToPixel(dsCell.getWidth());
            int widthPad = 0;
            int heightPad = 0;
            DSTemplatible dsTemplate = dsCell.getTemplate();
            int borderPx = Unit.convertUnitToPixel(dsTemplate.getBorderWidth(dsCell));
            int topLine = dsTemplate.getTopLine(dsCell);
            int bottomLine = dsTemplate.getBottomLine(dsCell);
            int leftLine = dsTemplate.getLeftLine(dsCell);
            int rightLine = dsTemplate.getRightLine(dsCell);
            boolean shadow = dsTemplate.getShadow(dsCell);
            // A border line of style 5 takes three border widths and any other line one; a shadow
            // adds its width on both axes.
            if (topLine != 0) {
                heightPad += (topLine == 5 ? 3 : 1) * borderPx;
            }

            if (bottomLine != 0) {
                heightPad += (bottomLine == 5 ? 3 : 1) * borderPx;
            }

            if (leftLine != 0) {
                widthPad += (leftLine == 5 ? 3 : 1) * borderPx;
            }

            if (rightLine != 0) {
                widthPad += (rightLine == 5 ? 3 : 1) * borderPx;
            }

            if (shadow) {
                widthPad += JetRptBox.SHADOW_WIDTH;
                heightPad += JetRptBox.SHADOW_WIDTH;
            }

            // Two padding properties of the field are added to the horizontal border padding.
            int textPadX = widthPad + Unit.convertUnitToPixel(
                    ((Number) dsCell.getPropertyByName(PropertyNameConstant.getNameByID(1961)).getObject()).intValue()
                    + ((Number) dsCell.getPropertyByName(PropertyNameConstant.getNameByID(1962)).getObject()).intValue());
            Object o = null;
            int styleBase = 0;
            int unusedStyle = 0;
            DSTemplatible cellTemplate = dsCell.getTemplate();
            int style = styleBase | (cellTemplate.getBold(dsCell) ? 1 : 0) | (cellTemplate.getItalic(dsCell) ? 2 : 0);
            int fontPx = Unit.convertUnitToPixel(cellTemplate.getFontSize(dsCell));
            Font font = FontSets.getFont(cellTemplate.getFontFace(dsCell), style, fontPx);
            String adjusted = Painter.adjustString(text);
            // Painter fills lines with the wrapped lines of the adjusted text and returns the area
            // they need.
            int areaHeight = Painter.layoutText(lines, adjusted, widthPx - textPadX, font).height;
            // Example: with 60-unit steps, a current height of 300 and text needing 410 units, the
            // field grows to 420.
            dsCell.setHeight(roundUnit(Math.max(height, Unit.convertPixelToUnit(areaHeight + heightPad)),
                    this.resolution, this.highPrecision));
            int[][] breaks = new int[lines.size()][2];
            int offset = 0;

            for (int line = 0; line < lines.size(); ++line) {
                String lineText = (String) lines.elementAt(line);
                // Each line's start is searched from the end of the previous line, so repeated
                // words map to the right place.
                breaks[line][0] = adjusted.indexOf(lineText, offset);
                breaks[line][1] = lineText.length();
                offset += breaks[line][1];
            }

            dsCell.setLineBreakPos(breaks);
            dsCell.setStartLine(0);
            dsCell.setEndLine(lines.size() - 1);
        }
    }

    /**
     * Returns a field's display text: text templates give their own text; values use the template
     * format, or the default format for their SQL type when the format is empty; an empty or
     * "null" format falls back to toString; null values show the display-null text, or "NULL" when
     * none is set.
     */
    private static String fieldText(DSCTField dsCell, JRecord record) {
        Object o = null;
        String text;
        if ((JetRptField) dsCell.getTemplate() instanceof JetRptCTHdTextField) {
            text = dsCell.getTemplate().getText(dsCell);
        } else {
            DbValue value = dsCell.getValue();
            if (value != null && !value.isNull()) {
                String fmt = dsCell.getTemplate().getFormat(dsCell);
                if (fmt.equals("")) {
                    fmt = DataTypeUtils.getDefaultFormat(value.getSqlType());
                }

                if (fmt != null && !fmt.equals("") && !fmt.equalsIgnoreCase("null")) {
                    DbValueFormat formatter = ReportFormat.getOneFormat(value.getSqlType(), fmt, dsCell.getLocale());
                    text = formatter != null ? formatter.format(value) : value.toString();
                } else {
                    text = value.toString();
                }
            } else {
                String s = "NULL";
                if (dsCell.getTemplate().getDisplayNull(dsCell) == null) {
                    text = "NULL";
                } else {
                    text = dsCell.getTemplate().getDisplayNull(dsCell);
                }
            }
        }

        return text;
    }

    @Override
    public int getEndYOfLastPage() {
        return this.lastPageEndY;
    }

    @Override
    public JRVisiableResult getSplittedComponentInPage(int pageIndex) {
        // Part indexes are counted from splitBase.
        return this.splitBase == -1 ? this : (JRVisiableResult) this.splitParts.elementAt(pageIndex - this.splitBase);
    }

    @Override
    public int split(int extraSpaces, int posOfComponent, boolean newSpaceAdded) throws UserException {
        return 0;
    }

    /**
     * Emits header row index of a block into the table and adds one list of grid infos to out;
     * index equal to xHeaderDepth is the label row. Fields whose bottom would pass limitY are cut
     * at the last whole header row that fits; the lower piece is kept in carryFields and emitted
     * when the next call reaches its y.
     */
    private void addXHeaderFields(DSCrossTab tab, Vector out, CTBlock block, int index, int startY, int limitY)
            throws JRStopEngineException {
        if (!this.suppressColHeader) {
            int colStart = block.colStart;
            int colEnd = block.colEnd;
            int[] rowHeights = block.xRowHeights;
            DSCTField[][] xFields = block.xFields;
            CTGridInfo[][] xInfos = block.xInfos;
            DSCTField[][] totalFields = block.totalFields;
            CTGridInfo[] totalInfos = block.totalInfos;
            DSCTField[] xAggFields = block.xAggFields;
            CTGridInfo[] xAggInfos = block.xAggInfos;
            DSCTField[] yAggFields = block.yAggFields;
            CTGridInfo[] yAggInfos = block.yAggInfos;
            int y = startY + this.yGap;
            Vector list = new Vector();
            int unusedIdx = 0;
            // Without corner titles, one blank grid covers the corner: it is emitted with the
            // first header row, or with the label row when labels are outside.
            if (!this.suppressRowHeader && (index == 0 && !this.outSideAggTitle
                    || this.outSideAggTitle && index == this.xHeaderDepth
                    || this.outSideAggTitle && index == this.xHeaderDepth - 1) && !this.hasXAgg && !this.hasSpecAgg) {
                CTGridInfo info = new CTGridInfo();
                if (this.hasLabels) {
                    if (this.vertical) {
                        info.setRowSpan(this.xHeaderDepth);
                        info.setColSpan(this.yHeaderDepth + 1);
                        info.bgRect = new Rectangle(0, startY, this.totalWidth, this.dataHeight);
                    } else {
                        info.setRowSpan(this.xHeaderDepth + 1);
                        info.setColSpan(this.yHeaderDepth);
                        info.bgRect = new Rectangle(0, startY, this.totalWidth,
                                this.dataHeight + rowHeights[this.xHeaderDepth]);
                    }
                } else {
                    info.setRowSpan(this.xHeaderDepth);
                    info.setColSpan(this.yHeaderDepth);
                    info.bgRect = new Rectangle(0, startY, this.totalWidth, this.dataHeight);
                }

                list.addElement(info);
                if (this.dhtml) {
                    info.yCoord = this.blockCount;
                }
            }

            // Corner titles: vertical layouts emit the row header titles and the first column
            // title on row 0 and the other titles per row; horizontal layouts emit the row header
            // titles with the label row and the column titles per header row.
            if ((this.hasXAgg || this.hasSpecAgg) && !this.suppressRowHeader) {
                if (this.vertical) {
                    if (index == 0) {
                        int length = this.yAggTitles.length;
                        int xPos = 0;
                        if (this.outSideAggTitle) {
                            xPos = this.cellWidths[this.yHeaderDepth];
                        }

                        for (int a = 0; a < length; ++a) {
                            if (yAggFields[a] != null) {
                                // While collecting, fields are positioned but not added; only
                                // their grid infos are gathered.
                                if (!this.collecting) {
                                    tab.add(yAggFields[a]);
                                }

                                yAggFields[a].setY(startY + this.yGap);
                            }

                            if (yAggInfos[a] != null) {
                                list.addElement(yAggInfos[a]);
                                if (this.dhtml) {
                                    yAggInfos[a].yCoord = this.blockCount;
                                }

                                if (this.gridInfoEnabled) {
                                    yAggInfos[a].bgRect = new Rectangle(xPos, startY, this.cellWidths[a],
                                            this.dataHeight);
                                    xPos += this.cellWidths[a];
                                }
                            }
                        }

                        if (xAggFields.length != 0 && xAggFields[0] != null) {
                            if (!this.collecting) {
                                tab.add(xAggFields[0]);
                            }

                            xAggFields[0].setY(startY + this.yGap);
                        }

                        if (this.gridInfoEnabled) {
                            // With outside labels the title grid goes first in the list at grid
                            // column 0, and the first row header title moves to column 1.
                            if (this.hasLabels && this.outSideAggTitle) {
                                list.add(0, xAggInfos[0]);
                                xAggInfos[0].xCoord = 0;
                                if (length != 0) {
                                    yAggInfos[0].xCoord = 1;
                                }
                            } else {
                                list.addElement(xAggInfos[0]);
                            }

                            if (this.dhtml) {
                                xAggInfos[0].yCoord = this.blockCount;
                            }

                            if (this.outSideAggTitle) {
                                xAggInfos[0].bgRect = new Rectangle(0, startY, this.cellWidths[this.yHeaderDepth],
                                        rowHeights[0]);
                            } else {
                                xAggInfos[0].bgRect = new Rectangle(this.totalWidth - this.cellWidths[this.yHeaderDepth],
                                        startY, this.cellWidths[this.yHeaderDepth], rowHeights[0]);
                            }
                        }
                    } else {
                        if (this.xAggTitles.length > index && xAggFields[index] != null && xAggInfos[index - 1] != null) {
                            if (!this.collecting) {
                                tab.add(xAggFields[index]);
                            }

                            xAggFields[index].setY(startY + this.yGap);
                        }

                        int length = xAggInfos.length;
                        if (this.gridInfoEnabled) {
                            list.addElement(xAggInfos[index]);
                            if (this.dhtml) {
                                xAggInfos[index].yCoord = this.blockCount;
                            }

                            if (this.outSideAggTitle) {
                                xAggInfos[index].bgRect = new Rectangle(0, startY, this.cellWidths[this.yHeaderDepth],
                                        rowHeights[index]);
                            } else {
                                xAggInfos[index].bgRect = new Rectangle(
                                        this.totalWidth - this.cellWidths[this.yHeaderDepth], startY,
                                        this.cellWidths[this.yHeaderDepth], rowHeights[index]);
                            }
                        }
                    }
                } else if (index == this.xHeaderDepth) {
                    // Horizontal label row: each row header title gets a background beside the
                    // previous ones.
                    int length = yAggFields.length;
                    int xPos = 0;

                    for (int a = 0; a < length; ++a) {
                        if (yAggFields[a] != null) {
                            if (!this.collecting) {
                                tab.add(yAggFields[a]);
                            }

                            yAggFields[a].setY(startY + this.yGap);
                        }

                        if (this.gridInfoEnabled) {
                            list.addElement(yAggInfos[a]);
                            if (this.dhtml) {
                                yAggInfos[a].yCoord = this.blockCount;
                            }

                            if (a == 0) {
                                yAggInfos[a].bgRect = new Rectangle(0, startY, this.cellWidths[a],
                                        rowHeights[this.xHeaderDepth]);
                            } else {
                                xPos += this.cellWidths[a - 1];
                                yAggInfos[a].bgRect = new Rectangle(xPos, startY, this.cellWidths[a],
                                        rowHeights[this.xHeaderDepth]);
                            }
                        }
                    }
                } else {
                    if (this.xAggTitles.length > index && xAggFields[index] != null) {
                        if (!this.collecting) {
                            tab.add(xAggFields[index]);
                        }

                        xAggFields[index].setY(startY + this.yGap);
                    }

                    int length = xAggInfos.length;
                    if (this.gridInfoEnabled) {
                        list.addElement(xAggInfos[index]);
                        if (this.dhtml) {
                            xAggInfos[index].yCoord = this.blockCount;
                        }

                        xAggInfos[index].bgRect = new Rectangle(0, startY, this.totalWidth, rowHeights[index]);
                    }
                }
            }

            for (int c = colStart; c < colEnd; ++c) {
                if (this.colVisible[c]) {
                    // The label row stacks each aggregate line's labels and keeps the leftmost x
                    // for the background rectangle.
                    if (index == this.xHeaderDepth) {
                        if (!this.vertical && this.hasLabels) {
                            int yPos = y;
                            int xMin = 0;

                            for (int m = 0; m < this.aggIndexMap.length; ++m) {
                                int rowH = 0;

                                for (int a = 0; a < this.aggIndexMap[m].length; ++a) {
                                    if (totalFields[c][this.aggIndexMap[m][a]] != null) {
                                        DSCTField field = totalFields[c][this.aggIndexMap[m][a]];
                                        totalFields[c][this.aggIndexMap[m][a]].setY(yPos);
                                        field.setY(yPos);
                                        if (xMin == 0) {
                                            xMin = field.getX();
                                        }

                                        xMin = Math.min(xMin, field.getX());
                                        JRObjectTemplate template = (JRObjectTemplate) field.getTemplate();
                                        // A label is added only when it is visible, not
                                        // suppressed, exported in DHTML output when DHTML is on,
                                        // and not hidden for an empty result; otherwise its grid
                                        // info loses its children.
                                        if (!template.getInvisible(field, this.record)
                                                && !template.getSuppressed(field, this.record)
                                                && (this.engine.isDHTML()
                                                && (Boolean) field.getPropertyByName("ExportToDHTML", this.record)
                                                .getObject() || !this.engine.isDHTML())
                                                && (!template.getSuppressedIfNoRecords(field, this.record)
                                                || !this.engine.isNoRecord(this.ctTemplate))) {
                                            if (!this.collecting) {
                                                tab.add(field);
                                            }
                                        } else {
                                            field.getParentGridInfo().getChildren().clear();
                                        }

                                        rowH = Math.max(rowH, field.getHeight());
                                    }
                                }

                                yPos += rowH;
                            }

                            if (this.gridInfoEnabled) {
                                // In repeatAgg mode one background covers the group label's full
                                // width; otherwise one covers the column.
                                if (this.repeatAgg && !this.tableStyle) {
                                    Object o = null;
                                    CTGridInfo info = totalInfos[c].duplicate();
                                    if (totalFields[c][0] != null) {
                                        info.bgRect = new Rectangle(xMin - this.xGap, y - this.yGap,
                                                totalFields[c][0].getWidth() + this.cellGapX2,
                                                rowHeights[this.xHeaderDepth]);
                                        list.addElement(info);
                                        if (this.dhtml) {
                                            info.yCoord = this.blockCount;
                                        }
                                    }
                                } else {
                                    Object o = null;
                                    CTGridInfo info = totalInfos[c].duplicate();
                                    info.bgRect = new Rectangle(xMin - this.xGap, y - this.yGap, this.columnWidths[c],
                                            rowHeights[this.xHeaderDepth]);
                                    list.addElement(info);
                                    if (this.dhtml) {
                                        info.yCoord = this.blockCount;
                                    }
                                }
                            }
                        }
                    } else {
                        DSCTField field = null;
                        CTGridInfo info = null;
                        // Header fields are copied so the block's own fields stay unchanged for
                        // later parts.
                        if (xFields[index][c] != null) {
                            field = xFields[index][c].duplicate();
                            if (this.gridInfoEnabled) {
                                info = xInfos[index][c].duplicate();
                            }
                        } else if (this.carryFields[c] != null && this.carryFields[c].getY() == y) {
                            // A piece carried from the previous part is emitted only at the y
                            // where it continues.
                            field = this.carryFields[c];
                            info = this.carryInfos[c];
                        }

                        if (field != null) {
                            if (this.gridInfoEnabled) {
                                info.setChild(0, field);
                            }

                            // The field fits when its bottom plus the gap stays within limitY.
                            if (y + field.getHeight() + this.yGap <= limitY) {
                                field.setY(y);
                                JRObjectTemplate template = (JRObjectTemplate) field.getTemplate();
                                // Besides the label checks, a DB header whose value is null or
                                // empty is dropped when its template suppresses null values.
                                if (!template.getInvisible(field, this.record)
                                        && !template.getSuppressed(field, this.record)
                                        && (this.engine.isDHTML()
                                        && (Boolean) field.getPropertyByName("ExportToDHTML", this.record).getObject()
                                        || !this.engine.isDHTML())
                                        && (!template.getSuppressedIfNoRecords(field, this.record)
                                        || !this.engine.isNoRecord(this.ctTemplate))
                                        && (!field.isDBField() || !template.getSuppressedIfNull(field, this.record)
                                        || field.getValue() != null && !field.getValue().isNull())) {
                                    if (!this.collecting) {
                                        tab.add(field);
                                    }
                                } else {
                                    field.getParentGridInfo().getChildren().clear();
                                }

                                this.carryFields[c] = null;
                                if (this.gridInfoEnabled) {
                                    info.bgRect = new Rectangle(field.getX() - this.xGap, field.getY() - this.yGap,
                                            field.getWidth() + this.cellGapX2,
                                            roundUnit(field.getHeight() + this.cellGapY2, this.resolution,
                                            this.highPrecision));
                                    list.addElement(info);
                                    if (this.dhtml) {
                                        info.yCoord = this.blockCount;
                                    }

                                    // The grid info of the first column on the first header row
                                    // moves from grid column 0 to 1.
                                    if (index == 0 && info.xCoord == 0 && c == 0) {
                                        info.xCoord = 1;
                                    }

                                    this.carryInfos[c] = null;
                                }
                            } else {
                                // The cell does not fit: place the fitting part and carry the rest over.
                                int span = 0;
                                // Example: startY 1000, header rows of 400 and limitY 2000: rows 0
                                // and 1 fit (bottom 1800), row 2 would reach 2200, so span is 800.
                                int k = index;
                                for (; k < this.xHeaderDepth && startY + span + rowHeights[k] <= limitY;
                                        span += rowHeights[k], k++) {
                                }

                                DSCTField field1 = field.duplicate();
                                field1.setY(y);
                                // The visible piece is as tall as the rows that fit, minus the
                                // gaps.
                                field1.setHeight(span - this.cellGapY2);
                                JRObjectTemplate template = (JRObjectTemplate) field1.getTemplate();
                                if (!template.getInvisible(field1, this.record)
                                        && !template.getSuppressed(field1, this.record)
                                        && (this.engine.isDHTML()
                                        && (Boolean) field1.getPropertyByName("ExportToDHTML", this.record).getObject()
                                        || !this.engine.isDHTML())
                                        && (!template.getSuppressedIfNoRecords(field1, this.record)
                                        || !this.engine.isNoRecord(this.ctTemplate))
                                        && (!field1.isDBField() || !template.getSuppressedIfNull(field1, this.record)
                                        || field1.getValue() != null && !field1.getValue().isNull())) {
                                    if (!this.collecting) {
                                        tab.add(field1);
                                    }
                                } else {
                                    field1.getParentGridInfo().getChildren().clear();
                                }

                                // The rest starts right after the visible piece and keeps the
                                // remaining height.
                                field.setY(y + span);
                                field.setHeight(field.getHeight() - span);
                                this.carryFields[c] = field;
                                if (this.gridInfoEnabled) {
                                    CTGridInfo info1 = info.duplicate();
                                    info1.bgRect = new Rectangle(field1.getX() - this.xGap, field1.getY() - this.yGap,
                                            field1.getWidth() + this.cellGapX2,
                                            roundUnit(field1.getHeight() + this.cellGapY2, this.resolution,
                                            this.highPrecision));
                                    list.addElement(info1);
                                    if (this.dhtml) {
                                        info1.yCoord = this.blockCount;
                                    }

                                    this.carryInfos[c] = info;
                                }
                            }
                        }
                    }
                }
            }

            out.addElement(list);
        }
    }

    /**
     * Emits body row index of a block: its row headers, its body fields line by line, its vertical
     * labels and the body grid infos, adding one list of grid infos to out. A row header reaching
     * past limitY is cut at the last visible row that fits, and its lower part moves to the next
     * row slot so a later call continues it.
     */
    private void addYHeaderFields(DSCrossTab tab, Vector out, CTBlock block, int index, int startY, int limitY)
            throws JRStopEngineException {
        int colStart = block.colStart;
        int colEnd = block.colEnd;
        Vector list = new Vector();
        int[] rowHeights = block.yRowHeights;
        DSCTField[][] yFields = block.yFields;
        DSCTField[][][] bodyFields = block.bodyFields;
        CTGridInfo[][] yInfos = block.yInfos;
        CTGridInfo[][] bodyInfos = block.bodyInfos;
        DSCTField[][] totalFields = block.totalFields;
        CTGridInfo[] totalInfos = block.totalInfos;
        int y = startY + this.yGap;
        if (!this.suppressRowHeader) {
            for (int k = 0; k < this.yHeaderDepth; ++k) {
                if (yFields[index][k] != null) {
                    // The header's bottom, rounded, is compared to limitY.
                    if (roundUnit(y + yFields[index][k].getHeight() + this.yGap, this.resolution,
                            this.highPrecision) > limitY) {
                        int rowCount = 0;
                        int span = 0;
                        int next;
                        // Counts the visible rows from this one that fit below startY; next ends
                        // at the first row that does not.
                        for (next = index; next < this.bodyRows; ++next) {
                            if (this.rowVisible[next]) {
                                if (startY + span + rowHeights[next] > limitY) {
                                    break;
                                }

                                ++rowCount;
                                span += rowHeights[next];
                            }
                        }

                        DSCTField field = yFields[index][k].duplicate();
                        field.setY(y);
                        // If no row fits, the piece covers this row only.
                        if (span == 0) {
                            span = rowHeights[index];
                        }

                        field.setHeight(roundUnit(span - this.cellGapY2, this.resolution, this.highPrecision));
                        JRObjectTemplate template = (JRObjectTemplate) field.getTemplate();
                        if (!template.getInvisible(field, this.record) && !template.getSuppressed(field, this.record)
                                && (this.engine.isDHTML()
                                && (Boolean) field.getPropertyByName("ExportToDHTML", this.record).getObject()
                                || !this.engine.isDHTML())
                                && (!template.getSuppressedIfNoRecords(field, this.record)
                                || !this.engine.isNoRecord(this.ctTemplate))
                                && (!field.isDBField() || !template.getSuppressedIfNull(field, this.record)
                                || field.getValue() != null && !field.getValue().isNull())) {
                            tab.add(field);
                        } else {
                            field.getParentGridInfo().getChildren().clear();
                        }

                        // The remaining part is moved to the row where the next part continues and
                        // shortened by the height already shown.
                        yFields[next][k] = yFields[index][k];
                        yFields[next][k].setY(y + span);
                        yFields[next][k].setHeight(yFields[next][k].getHeight() - span);
                        if (this.gridInfoEnabled) {
                            CTGridInfo info = yInfos[index][k].duplicate();
                            if (yInfos[index + rowCount].length > 1 && yInfos[index + rowCount][1] != null) {
                                yInfos[index + rowCount][1].xCoord = 1;
                            }

                            // The row span is split between the shown piece and the continuing
                            // part.
                            if (!this.tableStyle && rowCount > 0 && rowCount < info.getRowSpan()) {
                                yInfos[index][k].setRowSpan(yInfos[index][k].getRowSpan() - rowCount);
                                info.setRowSpan(rowCount);
                            }

                            info.bgRect = new Rectangle(field.getX() - this.xGap, field.getY() - this.yGap,
                                    field.getWidth() + this.cellGapX2,
                                    roundUnit(field.getHeight() + this.cellGapY2, this.resolution, this.highPrecision));
                            Vector children = new Vector(1);
                            children.addElement(field);
                            info.setChildList(children);
                            field.setParentGridInfo(info);
                            list.addElement(info);
                            if (this.dhtml) {
                                info.yCoord = this.blockCount;
                            }

                            yInfos[next][k] = yInfos[index][k];
                        }
                        // The continuing part is emitted by a later call, so the normal placement
                        // below is skipped.
                        continue;
                    }

                    DSCTField field = yFields[index][k];
                    field.setY(y);
                    JRObjectTemplate template = (JRObjectTemplate) field.getTemplate();
                    if (!template.getInvisible(field, this.record) && !template.getSuppressed(field, this.record)
                            && (this.engine.isDHTML()
                            && (Boolean) field.getPropertyByName("ExportToDHTML", this.record).getObject()
                            || !this.engine.isDHTML())
                            && (!template.getSuppressedIfNoRecords(field, this.record)
                            || !this.engine.isNoRecord(this.ctTemplate))
                            && (!field.isDBField() || !template.getSuppressedIfNull(field, this.record)
                            || field.getValue() != null && !field.getValue().isNull())) {
                        tab.add(field);
                    } else {
                        field.getParentGridInfo().getChildren().clear();
                    }

                    if (this.gridInfoEnabled) {
                        CTGridInfo info = yInfos[index][k];
                        info.bgRect = new Rectangle(field.getX() - this.xGap, field.getY() - this.yGap,
                                field.getWidth() + this.cellGapX2,
                                roundUnit(field.getHeight() + this.cellGapY2, this.resolution, this.highPrecision));
                        field.setParentGridInfo(info);
                        list.addElement(info);
                        if (this.dhtml) {
                            info.yCoord = this.blockCount;
                        }
                    }
                } else if (k != this.yHeaderDepth - 1) {
                }
            }
        }

        Vector labels = new Vector();

        // Body fields are placed line by line, and each line moves y down by its tallest field or
        // its template minimum.
        for (int m = 0; m < this.aggIndexMap.length; ++m) {
            int rowH = this.colHeaderVector[index][m];

            for (int c = colStart; c < colEnd; ++c) {
                if (this.colVisible[c]) {
                    for (int a = 0; a < this.aggIndexMap[m].length; ++a) {
                        DSCTField field = bodyFields[index][c][this.aggIndexMap[m][a]];
                        if (field != null) {
                            field.setY(y);
                            JRObjectTemplate template = (JRObjectTemplate) field.getTemplate();
                            if (!template.getSuppressed(field, this.record) && (this.engine.isDHTML()
                                    && (Boolean) field.getPropertyByName("ExportToDHTML", this.record).getObject()
                                    || !this.engine.isDHTML())
                                    && (!template.getSuppressedIfNoRecords(field, this.record)
                                    || !this.engine.isNoRecord(this.ctTemplate))
                                    && (!template.getSuppressedIfNull(field, this.record)
                                    || field.getValue() != null && !field.getValue().isNull())) {
                                tab.add(field);
                            } else {
                                // A body field removes only itself from the grid info, since one
                                // grid holds all aggregates of a cell; it also has no null-value
                                // or invisible check beyond these.
                                field.getParentGridInfo().getChildren().remove(field);
                            }

                            rowH = Math.max(rowH, field.getHeight());
                        }
                    }
                }
            }

            if (!this.suppressRowHeader && this.vertical && this.hasLabels) {
                for (int a = 0; a < this.aggIndexMap[m].length; ++a) {
                    DSCTField field = totalFields[index][this.aggIndexMap[m][a]];
                    if (field != null) {
                        labels.add(field);
                        // In repeatAgg mode a group label taller than the space left is cut like
                        // the row headers: the first piece covers the rows that fit, and a copy
                        // with the rest is stored at the first row that does not.
                        if (this.repeatAgg && field.getHeight() > limitY - startY && !this.tableStyle) {
                            DSCTField first = field.duplicate();
                            first.setY(y);
                            int span = 0;
                            int rowCount = 0;

                            for (int n = index; n < this.bodyRows && startY + span + rowHeights[n] <= limitY; ++n) {
                                span += rowHeights[n];
                                ++rowCount;
                            }

                            first.setHeight(span - this.cellGapY2);
                            totalFields[index + rowCount][this.aggIndexMap[m][a]] = field.duplicate();
                            totalFields[index + rowCount][this.aggIndexMap[m][a]].setHeight(field.getHeight() - span);
                            totalFields[index][this.aggIndexMap[m][a]] = first;
                        }

                        field.setY(y);
                        JRObjectTemplate template = (JRObjectTemplate) field.getTemplate();
                        if (!template.getInvisible(field, this.record) && !template.getSuppressed(field, this.record)
                                && (this.engine.isDHTML()
                                && (Boolean) field.getPropertyByName("ExportToDHTML", this.record).getObject()
                                || !this.engine.isDHTML())
                                && (!template.getSuppressedIfNoRecords(field, this.record)
                                || !this.engine.isNoRecord(this.ctTemplate))) {
                            tab.add(field);
                        } else {
                            field.getParentGridInfo().getChildren().remove(field);
                        }
                    }
                }

                // The label grid is built once per row, when the first line is processed.
                if (this.gridInfoEnabled && m == 0) {
                    CTGridInfo info = totalInfos[index];
                    info.setChildList(labels);
                    int first = 0;
                    // Finds the first aggregate line whose first aggregate has a label, for the
                    // background x.
                    if (!this.outSideAggTitle || !this.vertical) {
                        for (; first < this.aggIndexMap.length
                                && totalFields[index][this.aggIndexMap[first][0]] == null; first++) {
                        }
                    }

                    // Without outside labels and without repeatAgg, or in table style, the
                    // background covers this row; with repeatAgg it covers the group label's
                    // height.
                    if (!this.outSideAggTitle && !this.repeatAgg || this.tableStyle) {
                        info.bgRect = new Rectangle(totalFields[index][this.aggIndexMap[first][0]].getX() - this.xGap,
                                startY, this.cellWidths[this.yHeaderDepth], rowHeights[index]);
                        if (this.outSideAggTitle) {
                            list.add(0, info);
                            info.xCoord = 0;
                        } else {
                            list.addElement(info);
                        }

                        if (this.dhtml) {
                            info.yCoord = this.blockCount;
                        }
                    } else if (totalFields[index][0] != null) {
                        if (this.outSideAggTitle && !this.repeatAgg) {
                            info.bgRect = new Rectangle(
                                    totalFields[index][this.aggIndexMap[first][0]].getX() - this.xGap, startY,
                                    this.cellWidths[this.yHeaderDepth], rowHeights[index]);
                        } else {
                            info.bgRect = new Rectangle(
                                    totalFields[index][this.aggIndexMap[first][0]].getX() - this.xGap, startY,
                                    this.cellWidths[this.yHeaderDepth],
                                    roundUnit(totalFields[index][0].getHeight() + this.cellGapY2, this.resolution,
                                    this.highPrecision));
                        }

                        if (this.outSideAggTitle) {
                            list.add(0, info);
                            info.xCoord = 0;
                        } else {
                            list.addElement(info);
                        }

                        if (this.dhtml) {
                            info.yCoord = this.blockCount;
                        }
                    }
                }
            }

            // y moves by the line height even when the line has no labels.
            y += rowH;
        }

        int x = this.suppressRowHeader ? this.xGap : this.totalWidth;

        for (int c = colStart; c < colEnd; ++c) {
            if (this.colVisible[c]) {
                if (this.gridInfoEnabled) {
                    CTGridInfo info = bodyInfos[index][c];
                    // Each body grid covers its column's full width and the row's height.
                    info.bgRect = new Rectangle(x, startY, this.columnWidths[c], rowHeights[index]);
                    list.addElement(info);
                    if (this.dhtml) {
                        info.yCoord = this.blockCount;
                    }
                }

                x += this.columnWidths[c];
            }
        }

        out.addElement(list);
        // The last row marks the body as finished.
        if (index == this.bodyRows - 1) {
            this.yHeaderPos = this.bodyRows;
        }
    }

    @Override
    public Object clone() {
        return this.dup(new JDSCrossTab());
    }

    /**
     * Shares the layout arrays and settings with the copy; blocks and splitParts are copied as new
     * vectors holding the same elements. Fields not listed here keep the values a new instance
     * starts with in the copy.
     */
    public JDSCrossTab dup(JDSCrossTab tab) {
        super.dup(tab);
        tab.engine = this.engine;
        tab.ctTemplate = this.ctTemplate;
        tab.crossTab = this.crossTab;
        tab.crossTabDef = this.crossTabDef;
        tab.record = this.record;
        tab.useableWidth = this.useableWidth;
        tab.xHeaderCells = this.xHeaderCells;
        tab.yHeaderCells = this.yHeaderCells;
        tab.bodyGroups = this.bodyGroups;
        tab.xHeaderFields = this.xHeaderFields;
        tab.yHeaderFields = this.yHeaderFields;
        tab.aggFields = this.aggFields;
        tab.labelFields = this.labelFields;
        tab.aggSpecValues = this.aggSpecValues;
        tab.blockWidths = this.blockWidths;
        tab.hasLabels = this.hasLabels;
        tab.xGap = this.xGap;
        tab.yGap = this.yGap;
        tab.cellGapX2 = this.cellGapX2;
        tab.cellGapY2 = this.cellGapY2;
        tab.xHeaderDepth = this.xHeaderDepth;
        tab.yHeaderDepth = this.yHeaderDepth;
        tab.aggCount = this.aggCount;
        tab.bodyCols = this.bodyCols;
        tab.bodyRows = this.bodyRows;
        tab.headerHeights = this.headerHeights;
        tab.colHeaderVector = this.colHeaderVector;
        tab.cellWidths = this.cellWidths;
        tab.totalWidth = this.totalWidth;
        tab.columnWidths = this.columnWidths;
        tab.spanWidths = this.spanWidths;
        tab.aggIndexMap = this.aggIndexMap;
        tab.colVisible = this.colVisible;
        tab.rowVisible = this.rowVisible;
        tab.firstRowIdx = this.firstRowIdx;
        tab.suppressRowAgg = this.suppressRowAgg;
        tab.suppressColAgg = this.suppressColAgg;
        tab.suppressColHeader = this.suppressColHeader;
        tab.suppressRowHeader = this.suppressRowHeader;
        tab.repeatRowHeader = this.repeatRowHeader;
        tab.hasCellTitle = this.hasCellTitle;
        tab.blocks = (Vector) this.blocks.clone();
        tab.splitParts = (Vector) this.splitParts.clone();
        tab.vertical = this.vertical;
        tab.hasLabels = this.hasLabels;
        return tab;
    }

    /**
     * Drops the references and empties the shared tables after a failed layout; blockWidths must
     * exist, which prepare ensures.
     */
    private void release() {
        this.removeAll();
        this.engine = null;
        this.ctTemplate = null;
        this.crossTab = null;
        this.crossTabDef = null;
        this.record = null;
        this.xHeaderCells = null;
        this.yHeaderCells = null;
        this.bodyGroups = null;
        this.xHeaderFields = null;
        this.yHeaderFields = null;
        this.aggFields = null;
        this.labelFields = null;
        this.aggSpecValues = null;
        this.blockWidths.clear();
        this.blockWidths = null;
        this.headerHeights = null;
        this.colHeaderVector = null;
        this.cellWidths = null;
        this.columnWidths = null;
        this.spanWidths = null;
        this.aggIndexMap = null;
        this.colVisible = null;
        this.rowVisible = null;
        this.blocks.removeAllElements();
        this.splitParts.removeAllElements();
        this.lastXField = null;
        this.lastXInfo = null;
        this.carryFields = null;
        this.carryInfos = null;
    }

    /**
     * Puts every collected aggregate template whose index matches into slot 0 at its layers;
     * layers with no match keep the template bound before. Example: templates with indexes 0, 1
     * and 2 at the same layers and index 1 leave the second one in place.
     */
    private void bindAggSpec(int index) {
        int size = this.aggSpecList.size();
        if (size != 0) {
            for (int c = 0; c < size; ++c) {
                JetRptCTAggField df = (JetRptCTAggField) this.aggSpecList.get(c);
                if (df.iNIndex == index) {
                    this.aggFields[df.iNXDepth][df.iNYDepth][0] = df;
                }
            }
        }
    }

    /**
     * Same as bindAggSpec for labels: each label whose index matches becomes slot 0 at its depth.
     */
    private void bindLabel(int index) {
        int size = this.labelList.size();
        if (size != 0) {
            for (int c = 0; c < size; ++c) {
                JetRptCTHdLabelField lf = (JetRptCTHdLabelField) this.labelList.get(c);
                if (lf.index.get() == index) {
                    int unusedPos = 0;
                    int depth = lf.iNDepth;
                    this.labelFields[depth][0] = lf;
                }
            }
        }
    }

    public void setUseableWidth(int width) {
        this.useableWidth = width;
    }

    public void setUseableHeight(int height) {
        this.useableHeight = height;
    }

    public Vector getSplittedParts() {
        return this.splitParts;
    }

    public boolean isChangedBlock() {
        return this.changedBlock;
    }

    public int getColPositionOfBlock() {
        return this.colPositionOfBlock;
    }

    public void setColPositionOfBlock(int colPositionOfBlock) {
        this.colPositionOfBlock = colPositionOfBlock;
    }

    public int getExpCol() {
        return this.bodyCols;
    }

    public int getExpRow() {
        return this.bodyRows;
    }

    public int getYHeaderAndBodyPosition() {
        return this.yHeaderPos;
    }

    public void setYHeaderAndBodyPosition(int yHeaderPos) {
        this.yHeaderPos = yHeaderPos;
    }

    public int getXHeaderPosition() {
        return this.xHeaderPos;
    }

    public void setXHeaderPosition(int xHeaderPos) {
        this.xHeaderPos = xHeaderPos;
    }

    public void setDhtml(boolean dhtml) {
        this.dhtml = dhtml;
    }

    public void setNavigatorColNum(int navColNum) {
        this.navColNum = navColNum;
    }

    public void setNavigatorRowNum(int navRowNum) {
        this.navRowNum = navRowNum;
    }

    public void setLogicMode(boolean logicMode) {
        this.logicMode = logicMode;
    }

    /**
     * Fills one part from the first block, starting at y offset bside, and returns its height, or
     * 0 when nothing is placed. The header rows from xHeaderPos come first, then the body rows
     * from yHeaderPos until the usable height (or the logic mode row count) is used; both
     * positions are left where the next call resumes.
     */
    public int blockSplit(int x, int bside, int overLimit, boolean last) throws JRStopEngineException {
        this.orphanHeader = false;
        int endRow = 0;
        int unusedA = 0;
        int unusedB = 0;
        // Example in logic mode: yHeaderPos 20 and navRowNum 10 give endRow 29, capped at the last
        // body row.
        if (this.logicMode) {
            if (this.yHeaderPos + this.navRowNum > this.bodyRows - 1) {
                endRow = this.bodyRows - 1;
            } else {
                endRow = this.yHeaderPos + this.navRowNum - 1;
            }
        }

        int stage = 0;
        this.blockCount = 0;
        Object o = null;
        int unusedStart = bside;
        int sp = this.useableHeight;
        int unusedC = 0;
        int headerRows;
        // Horizontal layouts with labels have one more header row.
        if (this.vertical) {
            headerRows = this.xHeaderDepth;
        } else if (this.hasLabels) {
            headerRows = this.xHeaderDepth + 1;
        } else {
            headerRows = this.xHeaderDepth;
        }

        DSCrossTab tab = null;
        int unusedPos = bside;
        int unusedD = 0;
        if (this.logicMode && sp + bside < 0) {
            sp -= bside;
        }

        if (this.blocks.size() != 0) {
            int yCur = bside;
            CTBlock block = (CTBlock) this.blocks.get(0);
            int[] rowHeights = block.xRowHeights;
            DSCTField[][] fields = block.yFields;
            int blockWidth = block.width;
            // Creating the part also collects the column header grid infos for it.
            tab = this.newSplitTable(x, bside, block, rowHeights);
            int tabHeight = block.height - overLimit;
            if (block.height == overLimit) {
                tabHeight = overLimit;
            }

            tab.setHeight(tabHeight);
            Vector gridInfos = tab.getGridInfos();
            int[] bodyHeights = block.yRowHeights;
            int firstBody = bodyHeights[0];
            int curY = yCur;
            int xPos = this.xHeaderPos;
            int length = rowHeights.length;

            // The header rows are added up from the resume row; reaching the end of the space
            // means the headers would be left without body rows.
            for (; xPos < length; ++xPos) {
                curY += rowHeights[xPos];
                if (curY >= sp + bside) {
                    this.orphanHeader = true;
                    break;
                }
            }

            if (this.hasCellTitle && this.orphanHeader) {
                return 0;
            }

            // Headers are only emitted at the start of the body or in logic mode, and only when
            // the next header row fits.
            if ((this.yHeaderPos == 0 || this.logicMode) && this.xHeaderPos < headerRows
                    && yCur + rowHeights[this.xHeaderPos] <= sp + bside) {
                // With outside labels in horizontal layout the label row is emitted first.
                if (!this.vertical && this.outSideAggTitle) {
                    this.addXHeaderFields(tab, gridInfos, block, headerRows - 1, yCur - bside, bside + sp);
                    yCur += rowHeights[headerRows - 1];
                }

                for (int r = this.xHeaderPos; r < headerRows; ++r) {
                    // Running out of space ends the header here and remembers the row before as
                    // the resume point.
                    if (yCur >= sp + bside && sp + bside > 0) {
                        tab.setHeight(tabHeight);
                        yCur = bside;
                        this.xHeaderPos = r - 1;
                        break;
                    }

                    if (!this.vertical && r == headerRows - 1 && this.outSideAggTitle) {
                        break;
                    }

                    this.addXHeaderFields(tab, gridInfos, block, r, yCur - bside, bside + sp > 0 ? bside + sp : sp);
                    ++this.blockCount;
                    tabHeight += rowHeights[r];
                    yCur += rowHeights[r];
                }
            }

            if (stage == 0) {
                int endY = yCur;
                // In logic mode the space becomes the height already used plus the rows up to
                // endRow.
                if (this.logicMode) {
                    sp = endY - bside;

                    for (int row = this.yHeaderPos; row <= endRow; ++row) {
                        sp += bodyHeights[row];
                    }
                }

                int repeatHeader = 0;
                if (yCur == bside && this.repeatRowHeader) {
                    repeatHeader = 1;
                }

                int lastSplit = 0;

                // For each visible body row, yCur adds the first row header field's height plus
                // gaps, or the row height when row headers are hidden.
                for (int row = this.yHeaderPos; row < this.bodyRows; ++row) {
                    if (this.rowVisible[row]) {
                        if (fields[row][0] != null) {
                            yCur += fields[row][0].getHeight() + this.cellGapY2;
                        } else if (this.suppressRowHeader) {
                            yCur += bodyHeights[row];
                        }

                        // When the headers are repeated, their height is reserved.
                        int limit = sp;
                        if (repeatHeader != 0) {
                            limit -= this.dataHeight;
                        }

                        // When the running height reaches the limit the part ends: either before
                        // this row, when it would pass the space, or at lastSplit.
                        if (yCur >= limit + bside) {
                            if (endY + bodyHeights[row] > sp + bside && sp != Integer.MAX_VALUE) {
                                tab.setHeight(endY - bside);
                                this.yHeaderPos = row;
                                if (row == 0) {
                                    this.xHeaderPos = headerRows;
                                }
                                break;
                            }

                            // The search walks forward from the row before this one, adding
                            // heights to the height already emitted until it passes the limit;
                            // lastSplit becomes the row before the one that passed it, and the
                            // part's height drops that last row.
                            if (row > 1 || row == 0) {
                                int interval = endY - bside;
                                int k;
                                for (k = row - 1; k < this.bodyRows; ++k) {
                                    if (interval > limit) {
                                        lastSplit = k - 1;
                                        if (k > 1) {
                                            --k;
                                        }
                                        break;
                                    }

                                    if (k != row - 1) {
                                        interval += bodyHeights[k];
                                    }

                                    if (k == this.bodyRows - 1) {
                                        break;
                                    }
                                }

                                if (k == 0) {
                                    ++k;
                                    tab.setHeight(interval - bodyHeights[k - 1]);
                                } else {
                                    tab.setHeight(interval - bodyHeights[k]);
                                }
                            }

                            this.yHeaderPos = lastSplit;
                            yCur = bside;
                        }

                        // At the top of a new page with repeated headers, the header rows are
                        // emitted again before the body row and the part grows by their height.
                        if (this.repeatRowHeader && endY == bside) {
                            int savedY = yCur;
                            int headerY = bside;
                            if (!this.vertical && this.outSideAggTitle) {
                                this.addXHeaderFields(tab, gridInfos, block, headerRows - 1, headerY - bside, bside + sp);
                                headerY += rowHeights[headerRows - 1];
                            }

                            for (int h = 0; h < headerRows && (this.vertical || h != headerRows - 1
                                    || !this.outSideAggTitle); ++h) {
                                this.addXHeaderFields(tab, gridInfos, block, h, headerY - bside, bside + sp);
                                ++this.blockCount;
                                headerY += rowHeights[h];
                            }

                            repeatHeader = 0;
                            tab.setHeight(tab.getHeight() + headerY - endY);
                            endY = headerY;
                            yCur = headerY + savedY;
                            if (lastSplit != 0 && row <= lastSplit) {
                                if (row == lastSplit) {
                                    break;
                                }

                                this.addYHeaderFields(tab, gridInfos, block, row, endY - bside, sp);
                                ++this.blockCount;
                            } else {
                                this.addYHeaderFields(tab, gridInfos, block, row, endY - bside, sp);
                                ++this.blockCount;
                            }
                        } else if (lastSplit != 0 && row <= lastSplit) {
                            // Reaching lastSplit ends the part, and the next call starts from that
                            // row.
                            if (row == lastSplit) {
                                this.yHeaderPos = lastSplit;
                                break;
                            }

                            this.addYHeaderFields(tab, gridInfos, block, row, endY - bside, sp);
                            ++this.blockCount;
                        } else {
                            this.addYHeaderFields(tab, gridInfos, block, row, endY - bside, sp);
                            ++this.blockCount;
                        }

                        // endY moves by the row's full height after the row is emitted.
                        endY += bodyHeights[row];
                        if (this.logicMode && row == endRow) {
                            tab.setHeight(endY - bside);
                            break;
                        }
                    } else if (row == this.bodyRows - 1) {
                        // A hidden last row still marks the body as finished; another hidden row
                        // becomes the resume point.
                        this.yHeaderPos = this.bodyRows;
                    } else {
                        this.yHeaderPos = row;
                    }

                    int unusedE = 0;
                }
            }
        }

        if (tab != null) {
            return tab.getHeight();
        }
        return 0;
    }

    /**
     * Creates an empty part from the engine's recycler with this table's template, position, gaps
     * and width (the original page width when a column overflowed), registers it in splitParts and
     * fills its column header vector. Collecting is on while headers are added, so only grid infos
     * are gathered there.
     */
    private DSCrossTab newSplitTable(int x, int y, CTBlock block, int[] rowHeights) throws JRStopEngineException {
        Object o = null;
        Object o1 = null;
        DSCrossTab tab = (DSCrossTab) this.engine.getRecycler().recycleADSObject(this.getObjectType());
        tab.setTemplate(this.getTemplate());
        tab.setTemplateIndex((short) ((JRObjectTemplate) this.getTemplate()).getTemplateIndex());
        tab.setX(x);
        tab.setY(y);
        if (this.preferredWidth != -1) {
            tab.setWidth(this.preferredWidth);
        } else {
            tab.setWidth(block.width);
        }

        tab.setXGap(this.xGap);
        tab.setYGap(this.yGap);
        tab.setBlockGap(this.borderWidth);
        tab.setStartYPos(0);
        tab.setGridInfos(new Vector());
        this.splitParts.addElement(tab);
        tab.setRowDepth(this.yHeaderDepth);
        tab.setColHeaderVector(new Vector());
        this.collecting = true;
        int curY = y;

        for (int r = 0; r < this.xHeaderDepth; ++r) {
            this.addXHeaderFields(tab, tab.getColHeaderVector(), block, r, curY, this.useableHeight);
            curY += rowHeights[r];
        }

        this.collecting = false;
        return tab;
    }

    /**
     * Stores a text header's value: the record column named by the template (upper-cased) when the
     * text is bound, otherwise the static text as a character value.
     */
    private void putTitle(JetRptCTHdTextField tf) {
        Object o = null;
        DbChar cell;
        if (tf.bFText) {
            cell = (DbChar) this.record.getCell(tf.cFText.toUpperCase());
        } else {
            String sNText = tf.sNText;
            DbColDesc desc = new DbColDesc(null, 12, sNText.length(), 0, 0);
            cell = new DbChar(desc);
            cell.set(sNText);
        }

        this.titleValues.put(tf, cell);
    }

    public int getBGap() {
        return this.borderWidth;
    }

    public boolean isOrphanHeader() {
        return this.orphanHeader;
    }

    public boolean isRepeatRowHeader() {
        return this.repeatRowHeader;
    }

    public int getXhdHeight() {
        return this.dataHeight;
    }

    public boolean isNeedNewSpace() {
        return this.needNewSpace;
    }

    public void setNeedNewSpace(boolean needNewSpace) {
        this.needNewSpace = needNewSpace;
    }

    public void setEmpty(boolean emptyFlag) {
        this.emptyFlag = emptyFlag;
    }

    // Rounds the value up to a multiple of 5760 / resolution.
    private int roundUnit(int value, int resolution, boolean precise) {
        int original = value;
        int step = 5760 / resolution;
        int rounded = original;
        if (rounded % step == 0) {
            return original;
        }
        return rounded + (step - rounded % step);
    }

    /**
     * Runs the formulas of a header template with the header cell as context and hands their
     * results, by formula name, to the field. Each formula gets a fresh value for its column type,
     * and the cell context is cleared after each run.
     */
    private void applyFormulas(CTHdrCell hdCell, DSCTField dsCell, JetRptCTDBField tf) {
        if (this.formulaMap != null) {
            Hashtable hashtable = null;
            Vector vector = (Vector) this.formulaMap.get(tf);
            if (vector != null) {
                int size = vector.size();
                if (size > 0) {
                    if (this.javaFormula == null) {
                        this.javaFormula = this.engine.getJavaFormula(this.ctTemplate);
                    }

                    this.javaFormula.setRecord(this.dataAdapter);

                    for (int i = 0; i < size; ++i) {
                        JetRptFormula formula = (JetRptFormula) vector.get(i);
                        DbValue value = DbValue.makeDbValue(formula.getColDesc());
                        String name = formula.getName();
                        this.crossData.setMiddleValue((DbValue) hdCell.getValue());
                        this.crossData.setCtHdCell(hdCell);
                        this.crossData.setFormulaValue(name, value);
                        formula.exec(this.javaFormula);
                        this.crossData.setCtHdCell(null);
                        if (hashtable == null) {
                            hashtable = new Hashtable();
                            hashtable.put(name, this.dataAdapter.getCell(name));
                        } else {
                            hashtable.put(name, this.dataAdapter.getCell(name));
                        }
                    }

                    dsCell.setAllCompLevelValues(hashtable);
                }
            }
        }
    }

    /**
     * Runs the formulas of an aggregate template with the group, its value at aggregate i and its
     * nodes as context. With no group (an empty intersection) the formulas are not run and each
     * name maps to a fresh empty value.
     */
    private void applyGroupFormulas(CTGroup group, DSCTField dsCell, JetRptCTDBField tf, int i) {
        if (this.formulaMap != null) {
            Hashtable hashtable = null;
            Vector vector = (Vector) this.formulaMap.get(tf);
            if (vector != null) {
                int size = vector.size();
                if (size > 0) {
                    if (this.javaFormula == null) {
                        this.javaFormula = this.engine.getJavaFormula(this.ctTemplate);
                    }

                    this.javaFormula.setRecord(this.dataAdapter);

                    for (int k = 0; k < size; ++k) {
                        JetRptFormula formula = (JetRptFormula) vector.get(k);
                        DbValue value = DbValue.makeDbValue(formula.getColDesc());
                        String name = formula.getName();
                        if (group != null) {
                            this.crossData.setMiddleValue((DbValue) group.valAt(i));
                            this.crossData.setCtGroup(group);
                            this.crossData.setFormulaValue(name, value);
                            this.crossData.setXNode(group.xnode());
                            this.crossData.setYNode(group.ynode());
                            formula.exec(this.javaFormula);
                            this.crossData.setCtGroup(null);
                            this.crossData.setXNode(null);
                            this.crossData.setYNode(null);
                            if (hashtable == null) {
                                hashtable = new Hashtable();
                                hashtable.put(name, this.dataAdapter.getCell(name));
                            } else {
                                hashtable.put(name, this.dataAdapter.getCell(name));
                            }
                        } else {
                            if (hashtable == null) {
                                hashtable = new Hashtable();
                            }

                            hashtable.put(name, value);
                        }
                    }

                    dsCell.setAllCompLevelValues(hashtable);
                }
            }
        }
    }

    /**
     * Formats a header or aggregate value for auto-fit measuring with the engine locale: text
     * templates use their Text property, values their format or the SQL type's default, and null
     * values the DisplayNull property.
     */
    private String formatValue(JetRptField fld, DbValue value) {
        Object o = null;
        String text;
        if (fld instanceof JetRptCTHdTextField) {
            text = ((JetString) fld.getPropertyByName("Text")).get();
        } else if (value != null && !value.isNull()) {
            String fmt = (String) fld.getPropertyByName("Format").getObject();
            if (fmt.equals("")) {
                fmt = DataTypeUtils.getDefaultFormat(value.getSqlType());
            }

            if (fmt != null && !fmt.equals("") && !fmt.equalsIgnoreCase("null")) {
                DbValueFormat formatter = ReportFormat.getOneFormat(value.getSqlType(), fmt, this.engine.getLocale());
                text = formatter != null ? formatter.format(value) : value.toString();
            } else {
                text = value.toString();
            }
        } else {
            String s = "NULL";
            text = (String) fld.getPropertyByName("DisplayNull").getObject();
        }

        return text;
    }

    /**
     * One block: a column range of the body with every field and grid info it shows. The arrays
     * cover the whole body so cell indexes match the cross tab, though only the block's columns
     * are filled; labels are indexed by row when vertical and by column otherwise.
     */
    private class CTBlock {
        int colStart;
        int colEnd;
        int rowStart;
        int rowEnd;
        int[] xRowHeights;
        int[] yRowHeights;
        int width;
        int height;
        DSCTField[][] xFields;
        DSCTField[][] yFields;
        DSCTField[][][] bodyFields;
        DSCTField[][] totalFields;
        DSCTField[] xAggFields;
        DSCTField[] yAggFields;
        CTGridInfo[][] xInfos;
        CTGridInfo[][] yInfos;
        CTGridInfo[][] bodyInfos;
        CTGridInfo[] totalInfos;
        CTGridInfo[] xAggInfos;
        CTGridInfo[] yAggInfos;

        CTBlock(int xDepth, int yDepth, int bodyColCount, int bodyRowCount, int aggs, int colStartIdx,
                int colEndIdx, int rowStartIdx, int rowEndIdx, boolean withInfo) {
            this.colStart = colStartIdx;
            this.colEnd = colEndIdx;
            this.rowStart = rowStartIdx;
            this.rowEnd = rowEndIdx;
            this.xRowHeights = new int[!JDSCrossTab.this.vertical ? xDepth + 1 : xDepth];
            this.yRowHeights = new int[bodyRowCount];
            this.xFields = new DSCTField[xDepth][bodyColCount];
            this.yFields = new DSCTField[bodyRowCount][yDepth];
            this.bodyFields = new DSCTField[bodyRowCount][bodyColCount][aggs];
            this.totalFields = new DSCTField[JDSCrossTab.this.vertical ? bodyRowCount : bodyColCount][aggs];
            this.xAggFields = new DSCTField[xDepth];
            this.yAggFields = new DSCTField[yDepth];
            if (withInfo) {
                this.xInfos = new CTGridInfo[xDepth][bodyColCount];
                this.yInfos = new CTGridInfo[bodyRowCount][yDepth];
                this.bodyInfos = new CTGridInfo[bodyRowCount][bodyColCount];
                this.totalInfos = new CTGridInfo[JDSCrossTab.this.vertical ? bodyRowCount : bodyColCount];
                this.xAggInfos = new CTGridInfo[xDepth];
                this.yAggInfos = new CTGridInfo[yDepth];
            }
        }

        /**
         * Width is the row header width (unless hidden) plus the visible column widths; height
         * adds every header row, label row included when horizontal, and every visible body row.
         * Height is added to its current value rather than reset, so this runs once per block.
         */
        private void measure() {
            this.width = 0;
            if (!JDSCrossTab.this.suppressRowHeader) {
                this.width = JDSCrossTab.this.totalWidth;
            }

            for (int c = this.colStart; c < this.colEnd; ++c) {
                this.width += JDSCrossTab.this.colVisible[c] ? JDSCrossTab.this.columnWidths[c] : 0;
            }

            int headerRows = !JDSCrossTab.this.vertical && JDSCrossTab.this.hasLabels
                    ? JDSCrossTab.this.xHeaderDepth + 1 : JDSCrossTab.this.xHeaderDepth;

            for (int r = 0; r < headerRows; ++r) {
                this.height += this.xRowHeights[r];
            }

            for (int r = this.rowStart; r < this.rowEnd; ++r) {
                this.height += JDSCrossTab.this.rowVisible[r] ? this.yRowHeights[r] : 0;
            }
        }
    }
}
