/*
 * Collects shared int codes, name tables, measurements and watermark text for PDF export as
 * interface fields, which are implicitly static and final. Several values are computed when the
 * interface is first initialized: unit conversions, message text from JResource, and fonts and
 * their metrics from FontSets and PDFWriter. Each of these depends on fields declared above it, so
 * declaration order matters.
 */
package jet.export.pdf;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

import jet.JResource;
import jet.export.util.ExportConstants;
import jet.util.FontSets;

/**
 * Title:        PDF <br>
 * Description:  JET Create PDF File<br>
 */

public interface PDFConstants extends ExportConstants {

	/**
	 * The corner and edge codes run row by row from 1: the vertical index times three, plus the
	 * horizontal index, plus one, where left/center/right and top/center/bottom are each 0/1/2.
	 * For example, right-center is 1*3+2+1 = 6, and the justified codes are 10 plus the vertical
	 * index.
	 */
	int ALIGN_LEFTTOP = 1;

	int ALIGN_CENTERTOP = 2;

	int ALIGN_RIGHTTOP = 3;

	int ALIGN_LEFTCENTER = 4;

	int ALIGN_CENTERCENTER = 5;

	int ALIGN_RIGHTCENTER = 6;

	int ALIGN_LEFTBOTTOM = 7;

	int ALIGN_CENTERBOTTOM = 8;

	int ALIGN_RIGHTBOTTOM = 9;

	int ALIGN_JUSTIFYTOP = 10;

	int ALIGN_JUSTIFYCENTER = 11;

	int ALIGN_JUSTIFYBOTTOM = 12;

	int ALIGNLEFT = 0;

	int ALIGNCENTER = 1;

	int ALIGNRIGHT = 2;

	int ALIGNJUSTIFY = 3;

	int NONE_LINE = 0;

	int SOLID_LINE = 1;

	int DASHED_LINE = 2;

	int DOTTED_LINE = 3;

	int DASHDOT_LINE = 4;

	int DOUBLE_LINE = 5;

	int BOLD_LINE = 6;

	int SHORT_LINE = 7;

	int BOLDSHORT_LINE = 8;

	int BOLDDOT_LINE = 9;

	int MID_LINE = 10;

	int BOLDMID_LINE = 11;

	int BOLDDASHDOT_LINE = 12;

	int TDASHDOT_LINE = 13;

	int BOLDTDASHDOT_LINE = 14;

	int UNDEE_LINE = 15;

	int BOLDUNDEE_LINE = 16;

	int DOUBLEUNDEE_LINE = 17;

	int NONE_PATTERN = 0;

	int PERCENT50_PATTERN = 1;

	int HLINE_PATTERN = 2;

	int VLINE_PATTERN = 3;

	int HATCH_PATTERN = 4;

	int SLASH_PATTERN = 5;

	int H_LINE = 1;

	int V_LINE = 2;

	/**
	 * HV_LINE is the bitwise OR of the two single directions: 1 | 2 = 3.
	 */
	int HV_LINE = 3;
	
	int DEFAULT_SHADOW_WIDTH = Unit.convertInchToUnit(0.045777);

	int TOP = 0;

	int LEFT = 1;

	int BOTTOM = 2;

	int RIGHT = 3;

	/**
	 * The side indexes TOP to RIGHT select entries in the name tables below, whose four slots
	 * follow the same top, left, bottom, right order.
	 */
	int BORDERLINECOUNT = 4;

	String[] BORDERLINENAME = { "TopLine", "LeftLine", "BottomLine",
			"RightLine" };
	
	String[] NEWBORDERWIDTH = { "border-top-width", "border-left-width", "border-bottom-width",
			"border-right-width" };
	String[] NEWBORDERCOLOR = { "border-top-color", "border-left-color", "border-bottom-color",
			"border-right-color" };

	String EXP = ".pdf";

	char WRAPCHAR = '\n';

	int NOJFONT = -1;

	double MIN_VALUE = 0.001;

	int LIMITEDBOUND = Unit.convertInchToUnit(200.0);
	
	int CENTER_X = 2;
	
	int CENTER_Y = 1;
	
	int DELTA_X = 3;
	
	int DELTA_Y = 2;
	
	int TOP_LINE = 20;

	int BOTTOM_LINE = 12;

	int LINE_SPACE = 5;

	String EVAL = "JReport Evaluation Copy";
	
	String CONTACT = "to purchase contact " + JResource.getMessage("Sale");

	String PHONE = JResource.getMessage("SalePhone") + " / " 
		+ JResource.getMessage("homeURL");
	
	String FONT = "*ArialNarrow";
	
	Font FT = FontSets.getFont(FONT, Font.PLAIN, TOP_LINE);
	
	Font FB = FontSets.getFont(FONT, Font.PLAIN, BOTTOM_LINE);
	
	FontMetrics FMT = PDFWriter.getFontMetrics(FT);
	
	FontMetrics FMB = PDFWriter.getFontMetrics(FB);
	
	Color DEF_COLOR = Color.cyan;
	
	Color SPE_COLOR = Color.magenta;
	
	int TH = (int)FMT.getHeight();
	
	int BH = (int)FMB.getHeight();
	
	int TW = (int)FMT.stringWidth(EVAL);
	
	int BW1 = (int)FMB.stringWidth(CONTACT);
	
	int BW2 = (int)FMB.stringWidth(PHONE);
	
	int JPEG = 0;
	
	int GIF = 1;

	int BMP = 2;

	int NOCOMPRESS = -1;

	int DEFAULT_COMPRESS = 20;
	
	int DPI = 72;
	
	int shadow = Unit.convertUnitToPixel(DEFAULT_SHADOW_WIDTH, PDFConstants.DPI);
	
	/**
	 * The value -1 lies outside the 0 to 3 range used by the language codes below.
	 */
	int ANSI = -1;

	int SC = 0;

	int TC = 1;

	int KO = 2;

	int JA = 3;
	
	String ESCAPE = "\\/:*?\"<>|()"; 
	
	/**
	 * The text property codes run from 1 to 7 and the rectangle codes below run from 1 to 10, so
	 * the same number names different properties in the two groups. Top_Line to Right_Line equal
	 * the side indexes TOP to RIGHT plus one.
	 */
	int Strike_Out = 1;

	int Under_line = 2;

	int FOREGROUND = 3;

	int Font_Face = 4;

	int ITALIC = 5;

	int BOLD = 6;

	int Font_Size = 7;

	int Top_Line = 1;

	int Left_Line = 2;

	int Bottom_Line = 3;

	int Right_Line = 4;

	int SHADOW = 5;

	int Shadow_Color = 6;

	int Border_Color = 7;

	int Border_Width = 8;

	int BACKGROUND = 9;
	
	int Enable_Hyperlink_On_PDF = 10;
	
}
