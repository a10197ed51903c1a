/*
 * Collects a user's choice of report export formats and the options for each one in a modal Swing
 * dialog, then hands them back through getters once the dialog closes. A check list on the left
 * names eight formats. Highlighting an entry shows that format's options panel in the shared area
 * on the right. Ticking an entry enables the panel's controls and marks the format as chosen. All
 * controls are built and placed with absolute bounds before the dialog is shown, and the
 * constructor blocks until OK or Cancel disposes it. OK first validates the PDF password pair,
 * then resolves a file name for each ticked format, so callers read isOk and the getters
 * afterwards.
 */
package jet.swingviewer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import jet.JViewResource;
import jet.cs.CSUtil;
import jet.cs.ui.schedule.CheckListSelectionListener;
import jet.cs.ui.schedule.ExcelPanel;
import jet.util.JHelp;

/**
 * Acts as its own listener for three sources. Buttons go to actionPerformed. Item events from the
 * check list and from two text-export check boxes go to itemStateChanged. Highlight changes in the
 * check list go to checkListValueChanged.
 */
public class SwingExportDialog extends JDialog implements java.awt.event.ActionListener, java.awt.event.ItemListener,
    CheckListSelectionListener {
    /**
     * Each constant is a distinct bit, so callers can OR several together for setStatus; for
     * example EXPORTTOHTML | EXPORTTOPDF is 0x0C and enables just the HTML and PDF controls.
     */
    public static final int EXPORTTORESULT = 0X00000002;
    public static final int EXPORTTOHTML = 0X00000004;
    public static final int EXPORTTOPDF = 0X00000008;
    public static final int EXPORTTOTEXT = 0X00000010;
    public static final int EXPORTTOPS = 0X00000020;
    public static final int EXPORTTOXLS = 0X00000040;
    public static final int EXPORTTORTF = 0X00000080;
    public static final int EXPORTTOXML = 0X00000100;

    /**
     * Format list built by createFormatList during initDialog; it is null until then, and
     * itemStateChanged repaints it after every format toggle.
     */
    private CheckList checkList = null;

    private JButton okButton = new JButton("OK");

    private JButton cancelButton = new JButton("Cancel");

    private JButton helpButton = new JButton("Help");

    private JLabel resultFileLabel = new JLabel("Result File Name:");

    private JTextField resultFileField = new JTextField();

    private JLabel xmlFileLabel = new JLabel("XML File Name:");

    private JLabel baseXsdLabel = new JLabel("Base xsd:");

    private JTextField baseXsdField = new JTextField();

    private JCheckBox onlyDataCheck = new JCheckBox("Only Data");

    private JTextField xmlFileField = new JTextField();

    private JLabel excelFileLabel = new JLabel("Excel File Name:");

    private JTextField excelFileField = new JTextField();

    /**
     * Created inside createExcelPanel, so it stays null until initPanels runs; every Excel getter
     * and setExcelOptionsEnabled dereference it without a check.
     */
    private ExcelPanel excelOptions = null;

    private JLabel htmlFileLabel = new JLabel("HTML File Name:");

    private JLabel useChartLabel = new JLabel("Use Chart:");

    private JLabel browserLabel = new JLabel("Browser:");

    private JLabel overflowLabel = new JLabel("Text Overflow:");

    private JLabel resolutionLabel = new JLabel("Resolution:");

    private JCheckBox htmlNoMarginCheck = new JCheckBox("No Margin");

    private JComboBox browserCombo = new JComboBox();

    private JCheckBox absoluteCheck = new JCheckBox("Absolute");

    private JComboBox overflowCombo = new JComboBox();

    private JRadioButton appletChartRadio = new JRadioButton("Applet Chart");

    private JRadioButton imageChartRadio = new JRadioButton("Image Chart");

    private JComboBox chartFormatCombo = new JComboBox();

    private JCheckBox hyperlinkCheck = new JCheckBox("Hyperlink");

    private JCheckBox drilldownFileCheck = new JCheckBox("Drilldown File");

    private JCheckBox singleFileCheck = new JCheckBox("Single File");

    private JTextField resolutionField = new JTextField();

    private JCheckBox pageNumberCheck = new JCheckBox("Page Number");

    private JTextField htmlFileField = new JTextField();

    private JLabel pdfFileLabel = new JLabel("PDF File Name:");

    private JRadioButton pdfVectorChartRadio = new JRadioButton("Generate charts and barcodes using vector graphics");
    /**
     * Shows the compression percentage; its document takes only integers from 0 to 100, and the
     * slider listener rewrites it whenever the slider moves.
     */
    JTextField compressValueField = new JTextField();
    JLabel percentLabel = new JLabel("%");

    private JCheckBox pdfNoMarginCheck = new JCheckBox("No Margin");

    private JRadioButton pdfImageChartRadio = new JRadioButton(
        "Generate charts and barcodes using images (recommended)");

    private JCheckBox compressImageCheck = new JCheckBox("Compress Image");

    /**
     * Uses the default JSlider range of 0 to 100; createPdfPanel starts it at 20, and
     * isPdfCompressImage reads the slider's value rather than the text field.
     */
    JSlider compressSlider = new JSlider();

    private JCheckBox tocCheck = new JCheckBox("TOC");

    private JCheckBox drilldownCheck = new JCheckBox("Drilldown");

    private JTextField pdfFileField = new JTextField();

    /**
     * When ticked, checkPdfPW requires both password fields to match before OK can close the
     * dialog.
     */
    public JCheckBox chkPdfPassword = new JCheckBox("Encrypt", false);

    public JLabel labPdfPassword = new JLabel("Enter Password ");

    public JLabel labPdfConPassword = new JLabel("Confirm Password ");

    public JPasswordField vePdfPassword = new JPasswordField();

    public JPasswordField vePdfConPassword = new JPasswordField();

    private JLabel psFileLabel = new JLabel("PS File Name:");

    private JCheckBox psNoMarginCheck = new JCheckBox("No Margin");

    private JTextField psFileField = new JTextField();

    private JLabel textFileLabel = new JLabel("Text File Name:");

    private JLabel horizontalDensityLabel = new JLabel("Horizontal Density:");

    private JLabel verticalDensityLabel = new JLabel("Vertical Density:");

    private JLabel formatLabel = new JLabel("Format:");

    JLabel delimiterLabel = new JLabel("Delimiter:");

    /**
     * Index 0 selects a comma, 1 a tab, and 2 a custom character typed into delimiterField; these
     * indexes are hard-coded both in the combo listener and in the enable logic.
     */
    JComboBox delimiterCombo = new JComboBox();

    /**
     * Holds the custom delimiter; its DelimiterDocument copies a single typed character into
     * delimiter as it is inserted.
     */
    JTextField delimiterField = new JTextField();

    private JTextField textFileField = new JTextField();

    private JCheckBox headerFooterCheck = new JCheckBox("Header and Footer");

    private JCheckBox delimitedCheck = new JCheckBox("Delimited Format");

    private JCheckBox userDensityCheck = new JCheckBox("User Define Density");

    private JCheckBox keepQuoteCheck = new JCheckBox("Keep Quote Mark");

    private JCheckBox compressTextCheck = new JCheckBox("Compress");

    private JTextField charHeightField = new JTextField();

    private JTextField charWidthField = new JTextField();

    private JCheckBox repeatLastCheck = new JCheckBox("Repeat Last Column Value If Null");

    private JRadioButton windowsEolRadio = new JRadioButton("Windows End-of-line (CR-LF)");

    private JRadioButton unixEolRadio = new JRadioButton("Unix End-of-line (LF)");

    /**
     * Density options, shown while Delimited Format is clear; it sits at the same spot as
     * standardPanel, and itemStateChanged swaps the two.
     */
    private JPanel unstandardPanel = new JPanel();

    /**
     * Delimited-format options, hidden at first and shown only while Delimited Format is ticked.
     */
    private JPanel standardPanel = new JPanel();

    private JLabel rtfFileLabel = new JLabel("RTF File Name:");

    private JCheckBox rtfNoMarginCheck = new JCheckBox("No Margin");

    private JTextField rtfFileField = new JTextField();

    /**
     * This and the other file name fields stay null until OK, when collectFileNames fills the ones
     * for ticked formats; after Cancel every file name getter returns null.
     */
    private String rstFileName;

    private String htmlFileName;

    private String pdfFileName;

    private String textFileName;

    private String psFileName;

    private String xlsFileName;

    private String rtfFileName;

    /**
     * Groups the two PDF drawing-mode radios so only one can be selected; the HTML chart radios
     * and the end-of-line radios use their own local groups.
     */
    private javax.swing.ButtonGroup chartGroup = new javax.swing.ButtonGroup();

    private String xmlFileName;

    private boolean ok; // 如果按Ok按钮,设成真

    /**
     * Starts as a comma from the constructor; the delimiter combo listener sets it to a comma, tab
     * or semicolon, and DelimiterDocument overwrites it with each single character inserted.
     */
    char delimiter; // 选择的分隔符

    /**
     * Mirrors the last argument passed to setPdfOptionsEnabled; the compression and password
     * listeners AND it with their own flag so those controls stay disabled while PDF is off.
     */
    boolean pdfEnabled;

    /**
     * Follows compressImageCheck through its listener; it starts false to match the unticked box.
     */
    boolean compressImage;

    /**
     * Set by the slider listener and by the Compress Image listener, which stores -1 when
     * compression is turned off.
     */
    int compressValue;

    /**
     * Filled only by checkPdfPW, when encryption is ticked and both fields match.
     */
    private String pdfPassword;

    /**
     * Starts true although chkPdfPassword starts unticked, then follows the check box once its
     * listener fires.
     */
    boolean encryptEnabled;

    // 输出文件格式
    private JPanel resultPanel;

    private JPanel htmlPanel;

    private JPanel pdfPanel;

    private JPanel textPanel;

    private JPanel psPanel;

    private JPanel excelPanel;

    private JPanel rtfPanel;

    private JPanel xmlPanel;

    /**
     * Panel now visible in the option area; showFormatPanel hides it before showing another.
     */
    private JPanel currentPanel;

    /**
     * This and the seven flags below record which formats are ticked in the check list;
     * itemStateChanged sets them and collectFileNames reads them.
     */
    private boolean resultSelected = false;

    private boolean htmlSelected = false;

    private boolean pdfSelected = false;

    private boolean textSelected = false;

    private boolean psSelected = false;

    private boolean excelSelected = false;

    private boolean rtfSelected = false;

    private boolean xmlSelected = false;

    /**
     * When true the Help button is never added to the content pane, though its action listener is
     * still registered.
     */
    boolean hideHelp = false;

    /**
     * Defaults are set before initDialog because the enable helpers it calls read compressImage,
     * encryptEnabled and pdfEnabled.
     */
    public SwingExportDialog(JFrame parent, boolean hideHelp) {
        super(parent);
        setModal(true);
        this.hideHelp = hideHelp;
        compressImage = false;
        encryptEnabled = true;
        pdfEnabled = false;
        ok = false;
        delimiter = ',';

        initDialog();
        // The dialog is modal, so show blocks until actionPerformed disposes it; all user input is
        // complete by the time the constructor returns and the getters can be read.
        show();
    }

    /**
     * Tests each bit separately, so every format's controls are enabled or disabled in one call;
     * for status 0x02 only the result file field and label end up enabled. It changes enablement
     * only, not the selected-format flags that collectFileNames reads.
     */
    public void setStatus(int status) {
        setResultOptionsEnabled((status & EXPORTTORESULT) != 0);
        setHtmlOptionsEnabled((status & EXPORTTOHTML) != 0);
        setPdfOptionsEnabled((status & EXPORTTOPDF) != 0);
        setTextOptionsEnabled((status & EXPORTTOTEXT) != 0);
        setPsOptionsEnabled((status & EXPORTTOPS) != 0);
        setExcelOptionsEnabled((status & EXPORTTOXLS) != 0);
        setRtfOptionsEnabled((status & EXPORTTORTF) != 0);
        setXmlOptionsEnabled((status & EXPORTTOXML) != 0);
    }

    /**
     * Page Number can be ticked only while Single File is ticked, since it is cleared and disabled
     * otherwise.
     */
    public boolean isShowPageNumber() {
        return pageNumberCheck.isSelected();
    }

    public boolean doRepeat() {
        return repeatLastCheck.isSelected();
    }

    public boolean bTxtCompress() {
        return compressTextCheck.isSelected();
    }

    /**
     * Returns the raw index of the word-wrap combo in the Excel options panel rather than a
     * boolean.
     */
    public int isXlsWordWrap() {
        return excelOptions.cbbWordWrap.getSelectedIndex();
    }

    /**
     * Returns -1 when the resolution field is empty or not an integer, for example "abc";
     * otherwise it returns the parsed number, which may be zero or negative.
     */
    public int getHtmlResolution() {
        try {
            return Integer.parseInt(resolutionField.getText());
        }
        catch (Exception e) {
            return -1;
        }
    }

    public boolean isSingleFile() {
        return singleFileCheck.isSelected();
    }

    /**
     * setTextOptionsEnabled selects the Windows radio whenever text export is enabled, so this is
     * true unless the user picks Unix afterwards.
     */
    public boolean forWindows() {
        return windowsEolRadio.isSelected();
    }

    /**
     * Keep Quote Mark is ticked automatically whenever delimited mode is turned on, both by
     * setTextOptionsEnabled and by itemStateChanged.
     */
    public boolean isQuoteMark() {
        return keepQuoteCheck.isSelected();
    }

    /**
     * Returns -1 unless User Define Density is ticked and the height field parses as an integer;
     * getCharWidth below follows the same rule for the width field.
     */
    public int getCharHeight() {
        if (userDensityCheck.isSelected()) {
            try {
                return Integer.parseInt(charHeightField.getText());
            }
            catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    public int getCharWidth() {
        if (userDensityCheck.isSelected()) {
            try {
                return Integer.parseInt(charWidthField.getText());
            }
            catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * True when Delimited Format is clear, the mode that uses density options instead of a
     * delimiter.
     */
    public boolean isNormalText() {
        return !delimitedCheck.isSelected();
    }

    public boolean isDrilldown() {
        return drilldownFileCheck.isSelected();
    }

    public boolean isShowHyperlink() {
        return hyperlinkCheck.isSelected(); // 显示超级链接
    }

    public boolean isRtfNoMargin() {
        return rtfNoMarginCheck.isSelected();
    }

    /**
     * Fixed value, independent of any control; getResolution and isDhtml below are likewise
     * constants.
     */
    public boolean isGifTrans() {
        return false;
    }

    public char getDelimiter() {
        return delimiter; // 字段分隔符
    }

    public boolean isDrilldownPdf() {
        return drilldownCheck.isSelected();
    }

    public boolean isTocPdf() {
        return tocCheck.isSelected(); // 显示目录
    }

    /**
     * Returns the slider percentage from 0 to 100 when Compress Image is ticked and -1 otherwise,
     * so a caller can tell no compression apart from a value of zero.
     */
    public int isPdfCompressImage() {
        if (compressImageCheck.isSelected()) {
            return compressSlider.getValue();
        }
        else {
            return -1;
        }
    }

    /**
     * Returns true at once when encryption is not ticked. Otherwise it compares the two password
     * fields: a mismatch shows an error and returns false, and a match stores the password. On OK,
     * actionPerformed calls this first, so a mismatch keeps the dialog open with ok still false.
     * Two empty fields count as a match.
     */
    public boolean checkPdfPW() {
        String password = vePdfPassword.getText();
        String confirmPassword = vePdfConPassword.getText();
        if (chkPdfPassword.isSelected()) {
            if (password.equals(confirmPassword) == false) {
                JOptionPane.showMessageDialog(this, "Please confirm password.", "Warning",
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
            else {
                pdfPassword = password;
                return true;
            }
        }
        else {
            return true;
        }
    }

    /**
     * Runs checkPdfPW again, so a mismatch shows the warning a second time and yields null; null
     * is also returned when encryption is not ticked.
     */
    public String getPdfPassword() {
        if (chkPdfPassword.isSelected() && checkPdfPW() == true) {
            return pdfPassword;
        }
        else {
            return null;
        }
    }

    public boolean isChartApplet() {
        return appletChartRadio.isSelected(); // 图表类型
    }

    /**
     * Index into CSUtil.CHART_FORMAT_TYPE, which createHtmlPanel loads into the combo in order;
     * the combo is enabled only while Image Chart is chosen.
     */
    public int getHtmlChartFormat() {
        return chartFormatCombo.getSelectedIndex(); // 图表格式
    }

    /**
     * 0 means VISIBLE and 1 means HIDDEN, following the order in which createHtmlPanel adds the
     * items.
     */
    public int getOverflow() {
        return overflowCombo.getSelectedIndex();
    }

    public boolean hasHeadFoot() {
        return headerFooterCheck.isSelected(); // 有否头尾
    }

    public boolean getAbsolute() {
        return absoluteCheck.isSelected(); // 布局是否绝对
    }

    public boolean isDataOnly() {
        return onlyDataCheck.isSelected(); // 只选数据
    }

    /**
     * 0 means IE and 1 means Firefox, following the order in which createHtmlPanel adds the items.
     */
    public int getBrowser() {
        return browserCombo.getSelectedIndex(); // 浏览器据类型
    }

    public int getResolution() {
        return -1; // 输出分辨率
    }

    public boolean isOk() {
        return ok;
    } // 按Ok按钮,返回真

    public boolean isDhtml() {
        return false;
    } // 是否Dhtml层

    public String getPsFileName() {
        return psFileName;
    } // 获得PS文件名

    public String getRstFileName() {
        return rstFileName;
    }

    public String getXlsFileName() {
        return xlsFileName;
    }

    public String getHtmlFileName() {
        return htmlFileName;
    } // 获得输出的HTML文件名

    public String getPdfFileName() {
        return pdfFileName;
    } // 获得输出的PDF文件名

    /**
     * Unlike the other file name getters, this reads the field live, with no extension check and
     * whether or not XML is ticked.
     */
    public String getXSFileName() {
        return baseXsdField.getText();
    }

    /**
     * This and the Excel getters below read controls of the ExcelPanel built in createExcelPanel.
     */
    public boolean isExcel2000() {
        return excelOptions.chkExcel2000.isSelected();
    }

    public boolean isExcelLayout() {
        return excelOptions.chkExcelLayout.isSelected();
    }

    public boolean hasShapes() {
        return excelOptions.chkHasShapes.isSelected();
    }

    public boolean isExcelAdvanced() {
        return excelOptions.chkAdvanced.isSelected();
    }

    public String printPageHeader() {
        return excelOptions.tfPrintHeader.getText();
    }

    public String printPageFooter() {
        return excelOptions.tfPrintFooter.getText();
    }

    public boolean printGridlines() {
        return excelOptions.chkHasGridlines.isSelected();
    }

    public boolean isHtmlNoMargin() {
        return htmlNoMarginCheck.isSelected();
    } // 边界

    public boolean isPdfNoMargin() {
        return pdfNoMarginCheck.isSelected(); // 边界
    }

    /**
     * True when the image mode radio is chosen; setPdfOptionsEnabled reselects image mode whenever
     * PDF is enabled.
     */
    public boolean isPdfSimPrintMode() {
        return pdfImageChartRadio.isSelected(); // PDF是否是简单打印模式
    }

    public boolean isPsNoMargin() {
        return psNoMarginCheck.isSelected(); // PS的边界
    }

    public String getTextFileName() {
        return textFileName;
    }

    public String getRtfFileName() {
        return rtfFileName;
    }

    public String getXMLFileName() {
        return xmlFileName; //xml文件名
    }

    /*========================= Private ==========================*/
    private void disableAllOptions() {
        // Called by initDialog after all panels exist, so every control starts disabled until its
        // format is ticked.
        setTextOptionsEnabled(false);
        setResultOptionsEnabled(false);
        setHtmlOptionsEnabled(false);
        setPdfOptionsEnabled(false);
        setPsOptionsEnabled(false);
        setExcelOptionsEnabled(false);
        setRtfOptionsEnabled(false);
        setXmlOptionsEnabled(false);
    }

    /**
     * Besides enabling, this resets several choices. Header and Footer and Windows line endings
     * follow b. Keep Quote Mark is ticked exactly when delimited mode is active. Density options
     * are allowed only outside delimited mode, and delimiter controls only inside it.
     */
    private void setTextOptionsEnabled(boolean b) {
        textFileLabel.setEnabled(b);
        textFileField.setEnabled(b);
        delimitedCheck.setEnabled(b);
        userDensityCheck.setEnabled(b && !delimitedCheck.isSelected());
        compressTextCheck.setEnabled(b);

        textFileField.requestFocus();

        // Delimiter-related controls need both the text format enabled and Delimited Format
        // ticked.
        boolean delimited = b && delimitedCheck.isSelected();
        repeatLastCheck.setEnabled(delimited);
        keepQuoteCheck.setSelected(delimited);
        keepQuoteCheck.setEnabled(delimited);
        headerFooterCheck.setEnabled(b);
        headerFooterCheck.setSelected(b);

        windowsEolRadio.setEnabled(b);
        windowsEolRadio.setSelected(b);
        unixEolRadio.setEnabled(b);

        formatLabel.setEnabled(delimited);
        delimiterCombo.setEnabled(delimited);
        if (delimited) {

            // Index 2 is the custom entry; only it needs the one-character field, since the comma
            // and tab entries set delimiter directly.
            if (delimiterCombo.getSelectedIndex() == 2) {
                delimiterField.setEnabled(true);
                delimiterLabel.setEnabled(true);
            }
            else {
                delimiterField.setEnabled(false);
                delimiterLabel.setEnabled(false);
            }
        }
        else {
            delimiterField.setEnabled(false);
            delimiterLabel.setEnabled(false);
        }
        // The density fields follow the check box's final state. For example, with b true and
        // Delimited Format ticked, userDensityCheck was disabled above, so both fields end up
        // disabled even if the box is ticked.
        b = userDensityCheck.isEnabled() && userDensityCheck.isSelected();
        charHeightField.setEnabled(b);
        charWidthField.setEnabled(b);
        horizontalDensityLabel.setEnabled(b);
        verticalDensityLabel.setEnabled(b);
    }

    /**
     * When enabling, Page Number and Hyperlink follow Single File, being ticked and enabled only
     * for a single file, and the chart format combo follows Image Chart. When disabling, all of
     * them are cleared and disabled. Absolute is ticked on enable and cleared on disable.
     */
    private void setHtmlOptionsEnabled(boolean b) {
        htmlFileField.setEnabled(b);
        singleFileCheck.setEnabled(b);
        if (b) {
            if (singleFileCheck.isSelected()) {
                pageNumberCheck.setSelected(true);
                pageNumberCheck.setEnabled(true);
                hyperlinkCheck.setEnabled(true);
                hyperlinkCheck.setSelected(true);
            }
            else {
                pageNumberCheck.setSelected(false);
                pageNumberCheck.setEnabled(false);
                hyperlinkCheck.setEnabled(false);
                hyperlinkCheck.setSelected(false);
            }
            if (imageChartRadio.isSelected()) {
                chartFormatCombo.setEnabled(true);
            }
            else {
                chartFormatCombo.setEnabled(false);
            }
        }
        else {
            pageNumberCheck.setSelected(b);
            pageNumberCheck.setEnabled(b);
            hyperlinkCheck.setEnabled(b);
            hyperlinkCheck.setSelected(b);
            chartFormatCombo.setEnabled(b);
        }
        drilldownFileCheck.setEnabled(b);
        appletChartRadio.setEnabled(b);
        // Selecting the applet radio deselects the image radio in their shared group, and the
        // image radio's listener then disables the chart format combo, so enabling the panel
        // always ends in applet mode with the combo disabled.
        appletChartRadio.setSelected(b);
        imageChartRadio.setEnabled(b);
        absoluteCheck.setSelected(b);
        absoluteCheck.setEnabled(b);
        browserCombo.setEnabled(b);
        htmlNoMarginCheck.setEnabled(b);
        overflowCombo.setEnabled(b);
        resolutionField.setEnabled(b);

        useChartLabel.setEnabled(b);
        htmlFileLabel.setEnabled(b);
        browserLabel.setEnabled(b);
        overflowLabel.setEnabled(b);
        resolutionLabel.setEnabled(b);
        if (b) {
            htmlFileField.requestFocus();
        }
    }

    /**
     * The basic PDF controls follow b directly, while the compression and password controls also
     * need their own flag. Enabling reselects image mode and moves focus to the file field.
     */
    private void setPdfOptionsEnabled(boolean b) {
        pdfFileLabel.setEnabled(b);
        tocCheck.setEnabled(b);
        compressImageCheck.setEnabled(b);
        drilldownCheck.setEnabled(b);
        pdfNoMarginCheck.setEnabled(b);
        pdfFileField.setEnabled(b);
        pdfImageChartRadio.setEnabled(b);
        pdfVectorChartRadio.setEnabled(b);
        // Stored before the dependent controls are updated, so both branches below use the new
        // value; with b false every compression and password control becomes disabled.
        pdfEnabled = b;
        chkPdfPassword.setEnabled(b);
        if (b) {
            pdfFileField.requestFocus();
            pdfImageChartRadio.setSelected(true);
            compressSlider.setEnabled(compressImage && pdfEnabled);
            compressValueField.setEnabled(compressImage && pdfEnabled);
            percentLabel.setEnabled(compressImage && pdfEnabled);
            vePdfPassword.setEnabled(encryptEnabled && pdfEnabled);
            vePdfConPassword.setEnabled(encryptEnabled && pdfEnabled);
            vePdfPassword.enableInputMethods(encryptEnabled && pdfEnabled);
            vePdfConPassword.enableInputMethods(encryptEnabled && pdfEnabled);
            labPdfPassword.setEnabled(encryptEnabled && pdfEnabled);
            labPdfConPassword.setEnabled(encryptEnabled && pdfEnabled);
        }
        else {
            compressSlider.setEnabled(compressImage && pdfEnabled);
            compressValueField.setEnabled(compressImage && pdfEnabled);
            percentLabel.setEnabled(compressImage && pdfEnabled);
            vePdfPassword.setEnabled(encryptEnabled && pdfEnabled);
            vePdfConPassword.setEnabled(encryptEnabled && pdfEnabled);
            vePdfPassword.enableInputMethods(encryptEnabled && pdfEnabled);
            vePdfConPassword.enableInputMethods(encryptEnabled && pdfEnabled);
            labPdfPassword.setEnabled(encryptEnabled && pdfEnabled);
            labPdfConPassword.setEnabled(encryptEnabled && pdfEnabled);
        }
    }

    /**
     * The file name, base xsd and Only Data controls are switched together; focus moves to the
     * file name only when enabling, as in the RTF, PostScript and result helpers below.
     */
    private void setXmlOptionsEnabled(boolean b) {
        onlyDataCheck.setEnabled(b);
        xmlFileLabel.setEnabled(b);
        xmlFileField.setEnabled(b);
        baseXsdLabel.setEnabled(b);
        baseXsdField.setEnabled(b);
        if (b) {
            xmlFileField.requestFocus();
        }
    }

    private void setRtfOptionsEnabled(boolean b) {
        rtfFileLabel.setEnabled(b);
        rtfFileField.setEnabled(b);
        rtfNoMarginCheck.setEnabled(b);
        if (b) {
            rtfFileField.requestFocus();
        }
    }

    private void setPsOptionsEnabled(boolean b) {
        psFileLabel.setEnabled(b);
        psFileField.setEnabled(b);
        psNoMarginCheck.setEnabled(b);
        if (b) {
            psFileField.requestFocus();
        }
    }

    /**
     * Delegates to ExcelPanel.setEnabled for the options below the file name, so excelOptions must
     * already exist.
     */
    private void setExcelOptionsEnabled(boolean b) {
        excelFileLabel.setEnabled(b);
        excelFileField.setEnabled(b);
        if (b) {
            excelFileField.requestFocus();
        }
        excelOptions.setEnabled(b);
    }

    private void setResultOptionsEnabled(boolean b) {
        resultFileField.setEnabled(b);
        resultFileLabel.setEnabled(b);
        if (b) {
            resultFileField.requestFocus();
        }
    }

    /**
     * Every name is reset first, so a format that was ticked and later unticked yields null rather
     * than a stale name. Each ticked format's field text is then passed to CSUtil.checkExt with
     * that format's extension, such as "pdf" for PDF.
     */
    private void collectFileNames() {
        rstFileName = null;
        htmlFileName = null;
        pdfFileName = null;
        textFileName = null;
        psFileName = null;
        xlsFileName = null;
        rtfFileName = null;
        xmlFileName = null;

        if (resultSelected == true) {
            rstFileName = CSUtil.checkExt(resultFileField.getText(), "rst");
        }
        if (htmlSelected == true) {
            htmlFileName = CSUtil.checkExt(htmlFileField.getText(), "html");
        }
        if (pdfSelected == true) {
            pdfFileName = CSUtil.checkExt(pdfFileField.getText(), "pdf");
        }
        if (textSelected == true) {
            textFileName = CSUtil.checkExt(textFileField.getText(), "txt");
        }
        if (psSelected == true) {
            psFileName = CSUtil.checkExt(psFileField.getText(), "ps");
        }
        if (excelSelected == true) {
            xlsFileName = CSUtil.checkExt(excelFileField.getText(), "xls");
        }
        if (rtfSelected == true) {
            rtfFileName = CSUtil.checkExt(rtfFileField.getText(), "rtf");
        }
        if (xmlSelected == true) {
            xmlFileName = CSUtil.checkExt(xmlFileField.getText(), "xml");
        }
    }

    /**
     * Hides the current panel first so only one options panel shows in the shared area; the names
     * must equal the check list labels from createFormatList. An unknown name leaves every panel
     * hidden while currentPanel still refers to the hidden one.
     */
    void showFormatPanel(String panelName) {

        if (null != currentPanel) {
            currentPanel.setVisible(false);
        }
        if (panelName.equals("Text")) {
            textPanel.setVisible(true);
            currentPanel = textPanel;
        }
        else if (panelName.equals("JReport Result")) {
            resultPanel.setVisible(true);
            currentPanel = resultPanel;
        }
        else if (panelName.equals("HTML")) {
            htmlPanel.setVisible(true);
            currentPanel = htmlPanel;
        }
        else if (panelName.equals("PDF")) {
            pdfPanel.setVisible(true);
            currentPanel = pdfPanel;
        }
        else if (panelName.equals("PostScript")) {
            psPanel.setVisible(true);
            currentPanel = psPanel;
        }
        else if (panelName.equals("Excel")) {
            excelPanel.setVisible(true);
            currentPanel = excelPanel;
        }
        else if (panelName.equals("RTF")) {
            rtfPanel.setVisible(true);
            currentPanel = rtfPanel;
        }
        else if (panelName.equals("XML")) {
            xmlPanel.setVisible(true);
            currentPanel = xmlPanel;
        }
    }

    /**
     * Builds every options panel before initDialog adds them; this also creates excelOptions and
     * registers each panel's own listeners.
     */
    private void initPanels() {
        resultPanel = createResultPanel();
        htmlPanel = createHtmlPanel();
        pdfPanel = createPdfPanel();
        textPanel = createTextPanel();
        psPanel = createPsPanel();
        excelPanel = createExcelPanel();
        rtfPanel = createRtfPanel();
        xmlPanel = createXmlPanel();

    }

    /**
     * Order matters here. The panels must exist before they are added and before disableAllOptions
     * touches their controls, and the check list must exist before the first panel is chosen from
     * it.
     */
    private void initDialog() {
        setTitle("Export Dialog");
        initPanels();

        setResizable(false);
        // Uses a fixed 560 by 460 window; every child is placed with setBounds because the content
        // pane layout is set to null below.
        setBounds(100, 100, 560, 460);
        okButton.setBounds(295, 370, 75, 24);
        getContentPane().add(okButton);

        cancelButton.setBounds(376, 370, 75, 24);
        getContentPane().add(cancelButton);

        helpButton.setBounds(457, 370, 75, 24);
        if (!hideHelp) {
            getContentPane().add(helpButton);
        }

        // Pressing Enter triggers OK, and with it the same password check and file name
        // collection.
        getRootPane().setDefaultButton(okButton);

        getContentPane().setLayout(null);

        // All eight panels share the same bounds; only the one made visible by showFormatPanel is
        // seen.
        getContentPane().add(textPanel);

        getContentPane().add(resultPanel);

        getContentPane().add(htmlPanel);

        getContentPane().add(pdfPanel);

        getContentPane().add(psPanel);

        getContentPane().add(excelPanel);

        getContentPane().add(rtfPanel);

        getContentPane().add(xmlPanel);

        checkList = createFormatList();
        checkList.setBounds(10, 15, 110, 340);
        getContentPane().add(checkList);

        disableAllOptions();

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);

        // Only these two text-export boxes route through itemStateChanged; the other check boxes
        // use anonymous listeners added in the panel builders.
        delimitedCheck.addItemListener(this);
        userDensityCheck.addItemListener(this);

        // The image radio is selected first so the group starts in image mode, matching what
        // setPdfOptionsEnabled selects when PDF is enabled.
        chartGroup.add(pdfImageChartRadio);
        pdfImageChartRadio.setSelected(true);
        chartGroup.add(pdfVectorChartRadio);
        pdfVectorChartRadio.setSelected(false);
        // Shows the panel of entry 0, which is JReport Result in createFormatList, so the option
        // area is not blank on first display.
        showFormatPanel( ( ( (CheckData) checkList.getValue(0)).getLabel()));
    }

    /**
     * The list order decides which panel appears first; each label must match a string compared in
     * showFormatPanel and itemStateChanged.
     */
    private CheckList createFormatList() {
        Object[] checkData = new Object[] {new CheckData("JReport Result"), new CheckData("HTML"),
            new CheckData("PDF"),
            new CheckData("Excel"), new CheckData("Text"), new CheckData("RTF"), new CheckData("XML"),
            new CheckData("PostScript")};

        CheckList cl = new CheckList(checkData);
        // The dialog listens twice: item events for ticking an entry, and selection events for
        // highlighting one.
        cl.addCheckItemListener(this);
        cl.addCheckListSelectionListener(this);

        return cl;
    }

    /**
     * Every options panel uses the same titled border and bounds and starts hidden;
     * showFormatPanel reveals one at a time.
     */
    private JPanel createResultPanel() {
        JPanel p = new JPanel();

        p.setLayout(null);
        p.setBounds(130, 10, 415, 348);
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(), "Options"));

        resultFileLabel.setBounds(12, 22, 105, 20);
        resultFileField.setBounds(121, 22, 270, 20);

        p.add(resultFileLabel);
        p.add(resultFileField);

        p.setVisible(false);

        return p;
    }

    private JPanel createHtmlPanel() {
        JPanel p = new JPanel();
        p.setLayout(null);
        p.setBounds(130, 10, 415, 348);
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(), "Options"));

        htmlFileLabel.setBounds(12, 22, 105, 20);
        htmlFileField.setBounds(121, 22, 270, 20);

        htmlNoMarginCheck.setBounds(121, 53, 100, 20);
        singleFileCheck.setBounds(250, 53, 100, 20);
        hyperlinkCheck.setBounds(121, 76, 100, 20);
        pageNumberCheck.setBounds(250, 76, 120, 20);
        absoluteCheck.setBounds(121, 99, 100, 20);
        drilldownFileCheck.setBounds(250, 99, 120, 20);

        useChartLabel.setBounds(12, 122, 100, 20);
        appletChartRadio.setBounds(121, 122, 100, 20);
        imageChartRadio.setBounds(121, 152, 100, 20);

        // A local group keeps the two chart radios exclusive; it is separate from chartGroup,
        // which holds the PDF radios.
        javax.swing.ButtonGroup group = new javax.swing.ButtonGroup();
        group.add(appletChartRadio);
        group.add(imageChartRadio);

        // The combo index returned by getHtmlChartFormat equals the index into this array.
        for (int i = 0; i < CSUtil.CHART_FORMAT_TYPE.length; i++) {
            chartFormatCombo.addItem(CSUtil.CHART_FORMAT_TYPE[i]);
        }
        chartFormatCombo.setBounds(250, 152, 100, 20);

        browserLabel.setBounds(12, 181, 98, 20);
        overflowLabel.setBounds(12, 212, 98, 20);
        resolutionLabel.setBounds(12, 243, 98, 20);

        browserCombo.addItem("IE");
        browserCombo.addItem("Firefox");
        browserCombo.setBounds(121, 181, 120, 20);

        overflowCombo.addItem("VISIBLE");
        overflowCombo.addItem("HIDDEN");
        overflowCombo.setBounds(121, 212, 120, 20);

        resolutionField.setBounds(121, 243, 120, 20);

        p.add(useChartLabel);
        p.add(htmlFileLabel);
        p.add(browserLabel);
        p.add(overflowLabel);
        p.add(resolutionLabel);

        p.add(htmlFileField);

        p.add(resolutionField);
        p.add(appletChartRadio);
        p.add(imageChartRadio);
        p.add(chartFormatCombo);
        p.add(singleFileCheck);
        p.add(hyperlinkCheck);
        p.add(pageNumberCheck);
        p.add(absoluteCheck);
        p.add(drilldownFileCheck);
        p.add(htmlNoMarginCheck);
        p.add(browserCombo);

        p.add(overflowCombo);

        p.setVisible(false);

        // Keeps Page Number and Hyperlink tied to Single File: both are enabled and ticked for a
        // single file, and cleared and disabled otherwise, matching setHtmlOptionsEnabled.
        singleFileCheck.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent itemEvent) {
                if (singleFileCheck.isSelected()) {
                    hyperlinkCheck.setEnabled(true);
                    hyperlinkCheck.setSelected(true);
                    pageNumberCheck.setEnabled(true);
                    pageNumberCheck.setSelected(true);
                }
                else {
                    hyperlinkCheck.setEnabled(false);
                    hyperlinkCheck.setSelected(false);
                    pageNumberCheck.setEnabled(false);
                    pageNumberCheck.setSelected(false);
                }
            }
        });

        // Fires on both selection and deselection, so choosing either chart radio updates the
        // format combo.
        imageChartRadio.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent itemEvent) {
                if (imageChartRadio.isSelected()) {
                    chartFormatCombo.setEnabled(true);
                }
                else {
                    chartFormatCombo.setEnabled(false);
                }
            }

        });

        return p;
    }

    private JPanel createPdfPanel() {

        JPanel p = new JPanel();
        // Inner panel with its own null layout that frames the two drawing-mode radios; their
        // bounds are relative to it.
        JPanel pDrawingMethod = new JPanel();
        p.setLayout(null);
        p.setBounds(130, 10, 415, 348);
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(), "Options"));

        pdfFileLabel.setBounds(12, 22, 98, 20);
        pdfFileField.setBounds(121, 22, 270, 20);
        pDrawingMethod.setBorder(BorderFactory.createTitledBorder(" Mode "));
        pDrawingMethod.setBounds(12, 53, 395, 85);
        pDrawingMethod.setLayout(null);

        pdfImageChartRadio.setBounds(11, 23, 380, 20);
        pdfVectorChartRadio.setBounds(11, 45, 380, 20);
        pdfNoMarginCheck.setBounds(270, 143, 100, 20);
        drilldownCheck.setBounds(121, 143, 140, 20);
        tocCheck.setBounds(270, 166, 100, 20);
        compressImageCheck.setBounds(121, 166, 140, 20);

        compressSlider.setPaintLabels(true);
        // The slider and the field below both start at 20 so they agree before the user moves the
        // slider; major ticks every 50 give labels at 0, 50 and 100.
        compressSlider.setValue(20);
        compressSlider.setMajorTickSpacing(50);
        compressSlider.setBounds(130, 189, 140, 45);

        chkPdfPassword.setBounds(121, 235, 140, 20);
        labPdfPassword.setBounds(121, 258, 140, 20);
        labPdfConPassword.setBounds(121, 281, 140, 20);
        vePdfPassword.setBounds(230, 258, 140, 20);
        vePdfConPassword.setBounds(230, 281, 140, 20);

        compressValueField.setBounds(275, 189, 40, 20);
        // The document is installed before setText, so the initial "20" passes through its checks;
        // it is accepted because the field is empty and 20 is in range.
        compressValueField.setDocument( new CompressValueDocument());
        compressValueField.setText("20");
        percentLabel.setBounds(320, 189, 40, 20);

        p.add(pdfFileLabel);
        p.add(pdfFileField);
        p.add( pDrawingMethod);
        pDrawingMethod.add(pdfImageChartRadio);
        pDrawingMethod.add(pdfVectorChartRadio);
        p.add(pdfNoMarginCheck);
        p.add(drilldownCheck);
        p.add(tocCheck);
        p.add(compressImageCheck);
        p.add(compressSlider);
        p.add(compressValueField);
        p.add(percentLabel);
        p.add(chkPdfPassword);
        p.add(labPdfPassword);
        p.add(labPdfConPassword);
        p.add(vePdfPassword);
        p.add(vePdfConPassword);
        p.setVisible(false);

        // Keeps the compression controls enabled only while both Compress Image and PDF are on;
        // compressValue becomes -1 when compression is turned off.
        compressImageCheck.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                compressImage = ( (JCheckBox) e.getSource()).isSelected();
                compressValue = compressImage ? compressSlider.getValue() : -1;
                compressSlider.setEnabled(compressImage && pdfEnabled);
                compressValueField.setEnabled(compressImage && pdfEnabled);
                percentLabel.setEnabled(compressImage && pdfEnabled);
            }
        });

        // Enables the password labels and fields only while both Encrypt and PDF are on.
        chkPdfPassword.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                encryptEnabled = ( (JCheckBox) e.getSource()).isSelected();
                labPdfPassword.setEnabled(encryptEnabled && pdfEnabled);
                labPdfConPassword.setEnabled(encryptEnabled && pdfEnabled);
                vePdfPassword.setEnabled(encryptEnabled && pdfEnabled);
                vePdfConPassword.setEnabled(encryptEnabled && pdfEnabled);
                vePdfPassword.enableInputMethods(encryptEnabled && pdfEnabled);
                vePdfConPassword.enableInputMethods(encryptEnabled && pdfEnabled);
            }
        });

        // Copies each slider value into the percentage field. For example, moving to 100 replaces
        // the text with "100", which CompressValueDocument accepts because setText empties the
        // field first.
        compressSlider.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(javax.swing.event.ChangeEvent e) {
                compressValue = ( (JSlider) e.getSource()).getValue();
                compressValueField.setText(String.valueOf(compressValue));
            }

        });

        return p;
    }

    /**
     * Builds the text panel with two overlapping sub-panels: density options for plain text and
     * delimiter options for delimited text. itemStateChanged swaps them when Delimited Format
     * changes.
     */
    private JPanel createTextPanel() {
        JPanel p = new JPanel();
        p.setLayout(null);
        p.setBounds(130, 10, 415, 348);
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(), "Options"));

        textFileLabel.setBounds(12, 22, 98, 20);
        textFileField.setBounds(121, 22, 270, 20);
        compressTextCheck.setBounds(121, 53, 120, 20);
        headerFooterCheck.setBounds(121, 84, 180, 20);
        windowsEolRadio.setBounds(121, 107, 240, 20);
        unixEolRadio.setBounds(121, 130, 240, 20);
        // A local group makes the two end-of-line radios exclusive; forWindows reports the Windows
        // one.
        javax.swing.ButtonGroup group = new javax.swing.ButtonGroup();
        group.add(windowsEolRadio);
        group.add(unixEolRadio);
        delimitedCheck.setBounds(121, 153, 180, 20);

        unstandardPanel.setBorder(BorderFactory.createTitledBorder(
            " Unstandard "));
        unstandardPanel.setBounds(121, 182, 250, 120);
        unstandardPanel.setLayout(null);
        userDensityCheck.setBounds(11, 23, 180, 20);
        horizontalDensityLabel.setBounds(12, 46, 110, 20);
        verticalDensityLabel.setBounds(12, 77, 110, 20);

        charHeightField.setBounds(131, 46, 60, 20);
        charWidthField.setBounds(131, 77, 60, 20);

        standardPanel.setBorder(BorderFactory.createTitledBorder(" Standard "));
        standardPanel.setBounds(121, 182, 250, 170);
        standardPanel.setLayout(null);

        repeatLastCheck.setBounds(11, 23, 200, 20);
        keepQuoteCheck.setBounds(11, 46, 150, 20);

        formatLabel.setBounds(12, 75, 60, 20);
        delimiterLabel.setBounds(12, 106, 60, 20);

        // The labels come from JViewResource, but the listener relies only on their order: CSV,
        // then tab, then custom.
        delimiterCombo.addItem(JViewResource.getDlgText("ExportDialog", "CSVDelim"));
        delimiterCombo.addItem(JViewResource.getDlgText("ExportDialog", "TabDelim"));
        delimiterCombo.addItem(JViewResource.getDlgText("ExportDialog", "CustomDelim"));
        delimiterCombo.setBounds(76, 75, 140, 20);
        delimiterField.setBounds(76, 106, 140, 20);
        // With DelimiterDocument installed, inserting a single character into this field also
        // updates delimiter.
        delimiterField.setDocument(new DelimiterDocument());

        p.add(textFileLabel);
        p.add(textFileField);
        p.add(compressTextCheck);
        p.add(windowsEolRadio);
        p.add(unixEolRadio);
        p.add(headerFooterCheck);
        p.add(delimitedCheck);
        p.add(unstandardPanel);

        unstandardPanel.add(userDensityCheck);
        unstandardPanel.add(horizontalDensityLabel);
        unstandardPanel.add(verticalDensityLabel);
        unstandardPanel.add(charHeightField);
        unstandardPanel.add(charWidthField);

        p.add(standardPanel);

        standardPanel.add(repeatLastCheck);
        standardPanel.add(keepQuoteCheck);
        standardPanel.add(formatLabel);
        standardPanel.add(delimiterLabel);
        standardPanel.add(delimiterCombo);
        standardPanel.add(delimiterField);
        standardPanel.setVisible(false);

        // Custom mode starts with a semicolon written into the field and selected, so the next
        // keystroke replaces it; the other entries clear and disable the field.
        delimiterCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent itemEvent) {
                int index = delimiterCombo.getSelectedIndex();
                if (index == 2) {
                    delimiter = ';';
                    delimiterField.setText(delimiter + "");
                    delimiterField.selectAll();
                    delimiterField.setEnabled(true);
                    delimiterField.setEnabled(true);
                    delimiterLabel.setEnabled(true);
                }
                else {
                    // Index 0 yields a comma and index 1 a tab. delimiter is set before the field
                    // is cleared, and clearing inserts nothing, so DelimiterDocument does not
                    // overwrite it.
                    delimiter = (index == 0) ? ',' : '\t';
                    delimiterField.setText("");
                    delimiterField.setEnabled(false);
                    delimiterLabel.setEnabled(false);
                }
            }
        });

        p.setVisible(false);
        
        return p;
    }

    /**
     * Holds only the PostScript file name and its No Margin option.
     */
    private JPanel createPsPanel() {
        JPanel p = new JPanel();
        p.setLayout(null);
        p.setBounds(130, 10, 415, 348);
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(), "Options"));

        psFileLabel.setBounds(12, 22, 98, 20);
        psFileField.setBounds(121, 22, 270, 20);
        psNoMarginCheck.setBounds(121, 53, 140, 20);

        p.add(psFileLabel);
        p.add(psFileField);
        p.add(psNoMarginCheck);

        p.setVisible(false);
        
        return p;
    }

    private JPanel createExcelPanel() {
        JPanel p = new JPanel();
        p.setLayout(null);
        p.setBounds(130, 10, 415, 348);
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(), "Options"));

        excelFileLabel.setBounds(12, 22, 98, 20);
        excelFileField.setBounds(121, 22, 270, 20);

        // ExcelPanel supplies the remaining Excel options that the Excel getters read.
        excelOptions = new ExcelPanel(true);
        excelOptions.setBounds(12, 53, 395, 250);

        p.add(excelFileLabel);
        p.add(excelFileField);
        p.add(excelOptions);

        p.setVisible(false);

        return p;
    }

    private JPanel createRtfPanel() {
        JPanel p = new JPanel();
        p.setLayout(null);
        p.setBounds(130, 10, 415, 348);
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(), "Options"));

        rtfFileLabel.setBounds(12, 22, 98, 20);
        rtfFileField.setBounds(121, 22, 270, 20);
        rtfNoMarginCheck.setBounds(121, 53, 140, 20);

        p.add(rtfFileLabel);
        p.add(rtfFileField);
        p.add(rtfNoMarginCheck);

        p.setVisible(false);
        
        return p;
    }

    /**
     * Besides the file name, this holds the base xsd field that getXSFileName reads live.
     */
    private JPanel createXmlPanel() {
        JPanel p = new JPanel();
        p.setLayout(null);
        p.setBounds(130, 10, 415, 348);
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(), "Options"));

        xmlFileLabel.setBounds(12, 22, 98, 20);
        xmlFileField.setBounds(121, 22, 270, 20);
        baseXsdLabel.setBounds(12, 53, 98, 20);
        baseXsdField.setBounds(121, 53, 270, 20);
        onlyDataCheck.setBounds(121, 84, 120, 20);

        p.add(xmlFileLabel);
        p.add(xmlFileField);
        p.add(baseXsdLabel);
        p.add(baseXsdField);
        p.add(onlyDataCheck);

        p.setVisible(false);
        
        return p;
    }

    /*========================= Events ===========================*/
    public void actionPerformed(ActionEvent e) {
        // OK closes only after checkPdfPW succeeds; file names are collected before dispose, so
        // the getters are ready when the constructor's show call returns.
        Object source = e.getSource();
        if (source == okButton) {
            if (checkPdfPW()) {
                ok = true;
                collectFileNames();
                dispose();
            }
        }
        else if (source == cancelButton) {
            // Cancel leaves ok false and every file name null.
            dispose();
        }
        else if (source == helpButton) {
            // Opens the help link for this dialog and leaves the dialog open.
            JHelp.helpLink(30019);
        }
    }

    /**
     * Handles two kinds of item event. Check list entries carry a CheckData item; the Delimited
     * Format and User Define Density boxes are recognised by their source. A check list event
     * shows that format's panel, enables or disables its controls, and records whether it is
     * ticked.
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = null;

        Object o = e.getItem();
        if (o instanceof CheckData) {
            CheckData ci = (CheckData) o;
            String text = ci.getLabel();
            if (text != null) {
                // The toggled entry's panel is shown as well, so ticking a format also brings its
                // options into view.
                showFormatPanel(ci.getLabel());
                // This test sits outside the else-if chain below; the result label then matches
                // none of the later branches.
                if (text.equals("JReport Result")) {
                    setResultOptionsEnabled(ci.isSelected());
                    resultSelected = ci.isSelected();
                }
                if (text.equals("Text")) {
                    setTextOptionsEnabled(ci.isSelected());
                    textSelected = ci.isSelected();
                }
                else if (text.equals("HTML")) {
                    setHtmlOptionsEnabled(ci.isSelected());
                    htmlSelected = ci.isSelected();
                }
                else if (text.equals("PDF")) {
                    setPdfOptionsEnabled(ci.isSelected());
                    pdfSelected = ci.isSelected();
                    // These lines set the password controls from the Encrypt box alone, replacing
                    // what setPdfOptionsEnabled derived from encryptEnabled, which starts true
                    // before the box is first used.
                    vePdfPassword.setEnabled(chkPdfPassword.isSelected());
                    vePdfConPassword.setEnabled(chkPdfPassword.isSelected());
                    vePdfPassword.enableInputMethods(chkPdfPassword.isSelected());
                    vePdfConPassword.enableInputMethods(chkPdfPassword.isSelected());
                    labPdfPassword.setEnabled(chkPdfPassword.isSelected());
                    labPdfConPassword.setEnabled(chkPdfPassword.isSelected());
                }
                else if (text.equals("PostScript")) {
                    setPsOptionsEnabled(ci.isSelected());
                    psSelected = ci.isSelected();
                }
                else if (text.equals("Excel")) {
                    setExcelOptionsEnabled(ci.isSelected());
                    excelSelected = ci.isSelected();
                }
                else if (text.equals("RTF")) {
                    setRtfOptionsEnabled(ci.isSelected());
                    rtfSelected = ci.isSelected();
                }
                else if (text.equals("XML")) {
                    setXmlOptionsEnabled(ci.isSelected());
                    xmlSelected = ci.isSelected();
                }
            }
            checkList.repaint();
        }
        source = e.getSource();
        if (source instanceof JCheckBox) {
            JCheckBox checkBox = (JCheckBox) source;
            // Swaps the density panel for the delimiter panel and resets Keep Quote Mark to match;
            // disabling User Define Density in delimited mode keeps the two modes exclusive.
            if (checkBox == delimitedCheck) {
                boolean boolValue = delimitedCheck.isSelected();
                standardPanel.setVisible(boolValue);
                unstandardPanel.setVisible(!boolValue);
                
                repeatLastCheck.setEnabled(boolValue);
                keepQuoteCheck.setEnabled(boolValue);
                keepQuoteCheck.setSelected(boolValue);
                formatLabel.setEnabled(boolValue);
                delimiterCombo.setEnabled(boolValue);
                // The label and field are enabled together first; the block below then narrows
                // them to the custom entry only.
                delimiterLabel.setEnabled(boolValue);
                delimiterField.setEnabled(boolValue);

                if (boolValue) {

                    if (delimiterCombo.getSelectedIndex() == 2) {
                        delimiterField.setEnabled(true);
                        delimiterLabel.setEnabled(true);
                    }
                    else {
                        delimiterField.setEnabled(false);
                        delimiterLabel.setEnabled(false);
                    }
                }

                userDensityCheck.setEnabled(!boolValue);

            }
            else if (checkBox == userDensityCheck) {

                // Clears both density fields on every toggle, so getCharHeight and getCharWidth
                // return -1 until new numbers are typed.
                charHeightField.setText("");
                charWidthField.setText("");
                boolean bEnabled = checkBox.isSelected();
                horizontalDensityLabel.setEnabled(bEnabled);
                verticalDensityLabel.setEnabled(bEnabled);
                charHeightField.setEnabled(bEnabled);
                charWidthField.setEnabled(bEnabled);
            }

        }

    }

    /**
     * Highlighting an entry only switches the visible panel; it neither ticks the format nor
     * changes enablement. Null values and labels are ignored.
     */
    public void checkListValueChanged(Object value) {
        if (value != null) {
            CheckData cd = (CheckData) value;
            String label = cd.getLabel();
            if (label != null) {
                showFormatPanel(label);
            }
        }
    }

    /*========================= Inners ===========================*/
    class DelimiterDocument
        extends PlainDocument {
        /**
         * 此方法用于插入字符
         */
        public void insertString(int offs, String str, AttributeSet a) throws
            BadLocationException {
            // Accepts an insertion only while the field is empty. A single character other than a
            // double quote also becomes the new delimiter: typing "|" sets delimiter to '|', and a
            // second keystroke is then refused. A lone double quote is refused. A longer string is
            // inserted into an empty field without changing delimiter.
            boolean check = (getLength() < 1);
            if (check == true && str.length() == 1) {
                check = (str.charAt(0) != '"');
            }
            if (check == true) {
                if (str.length() == 1) {
                    delimiter = str.charAt(0);
                }
            }
            if (check) {
                super.insertString(offs, str, a);
            }
        }
    }

    /**
     * Document for compressValueField, the PDF image compression percentage shown beside the
     * slider.
     */
    class CompressValueDocument
        extends PlainDocument {
        /**
         * 此方法用于插入字符
         */
        public void insertString(int offs, String str, AttributeSet a) throws
            BadLocationException {
            // Accepts an insertion only if it parses as an integer, the resulting text is from 0 to
            // 100, and the field holds fewer than
            // three characters. When it holds exactly two, the first must be "1". So typing 1, 0,
            // 0 gives "100", while typing 2, 5 and then 0 refuses the third digit. Text that is
            // not an integer, such as a letter, is dropped. A whole string such as "20" goes in at
            // once while the field holds fewer than two characters.
            int compress = 0;
            boolean check = true;
            try {
                compress = Integer.parseInt(str);
                // Parses the whole text as it would read after the insertion, not just the new
                // piece; for example "5" with "0" typed at offset 1 is tested as 50.
                compress = Integer.parseInt(getText(0, offs) + str + getText(offs, getLength() - offs));

                check = ( (compress >= 0) && (compress <= 100));
                check = check && getLength() < 3;
                if (check && getLength() == 2) {
                    if (getText(0, 1).equals("1") == false) {
                        check = false;
                    }
                    else {
                        check = true;
                    }
                }

            }
            catch (Exception e) {
                // Any parse failure, such as a non-numeric piece or an empty string, refuses the
                // insertion.
                check = false;
            }

            if (check) {
                super.insertString(offs, str, a);
            }
        }
    }

    /**
     * Reads the os.name system property; a missing property gives false, and only names beginning
     * with "Windows" give true.
     */
    public boolean isWindows() {
        String osName = System.getProperty("os.name");
        if (osName == null) {
            return false;
        }
        return (osName.startsWith("Windows"));
    }

}
