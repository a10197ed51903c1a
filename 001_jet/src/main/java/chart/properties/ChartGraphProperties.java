/*
 * Holds the drawing settings for chart graphs (bar, line, radar, stock, gauge, threshold, mean
 * line, pie and bullet options) as fields with defaults, read and written through getter and
 * setter pairs. Most setters only store the value. Two string settings are also parsed when set:
 * setLineStyleList builds lineStyles, and setBulletDataSize builds bulletData, as does the
 * constructor from the default "3;1;1". Pen styles, colors and arrays are stored and returned by
 * reference as given, with no copy taken.
 */
package chart.properties;

import chart.graphics.ChartFillPattern;
import chart.graphics.ChartLineStyle;
import chart.graphics.ChartPenStyle;

import java.awt.Color;

/**
 * 차트 그래프 속성 정의 클래스
 */
public class ChartGraphProperties implements Cloneable, ChartPropertiesable {

	/**
	 * Contour is on by default and comes with a pen style built at construction, so getContourPen
	 * returns a non-null pen unless a caller sets null.
	 */
	private boolean contour = true; // 컨투어 적용 여부
	private ChartPenStyle contourPen = new ChartPenStyle(); // 컨투어 선 스타일

	/**
	 * Default 0.8f; setBarWidth stores any float without checking its range.
	 */
	private float barWidth = 0.8f; // 바너비 조절

	private float depth = 0.0f; // 깊이

	private float lineThickness = 3.0f; // 선의 두깨 조절
	private int lineNodeStyle = 0; // NO에 시리즈 간의 다른 스타일 적용
	private int lineNodeWidth = 10; // 노드의 넓이
	private int lineNodeHeight = 10; // 노드의 높이
	/**
	 * Left null until setLineNodePen is called; the node color has no default either, and the fill
	 * transparency starts at 0.0f.
	 */
	private ChartPenStyle lineNodePen; // 노드의 펜스타일
	private Color lineNodeColor; // 노드의 색
	private float lineNodeFillTransparency;

	private float penWidth = 3.0f; // 펜의 넓이

	private boolean radarIsFill = true; // 레이더 차트 내부가 채워지는지 여부
	private float radarFillTransparence = 0.7f; // 레이더차트 안이 채위질때 투명도 적용
	private boolean radarIsShowColumnName = false;
	private int radarArrowStyle = 0;

	private Color stockUpBarColor = Color.red; // 주식의 데이터가 상승일때 그려지는 선의 색깔
	private Color stockDownBarColor = Color.green; // 주식의 데이터 하락일때 그려지는 선의 색깔
	private Color stockLineColor = Color.black; // 주식의 선 색깔

	/**
	 * All six gauge band limits start at 0.0, so each normal, alert and error range is zero-width
	 * until set. Nothing here checks that a min is below its max or that the bands do not overlap.
	 */
	private double gaugeNormalValueMin = 0.0; // 게이지 표시 값의 정상 최소값
	private double gaugeNormalValueMax = 0.0; // 게이지 표시 값의 정상 최대값
	private double gaugeAlertValueMin = 0.0; // 게이지 표시 값의 경고 최소값
	private double gaugeAlertValueMax = 0.0; // 게이지 표시 값의 경고 최대값
	private double gaugeErrorValueMin = 0.0; // 게이지 표시 값의 장애 최소값
	private double gaugeErrorValueMax = 0.0; // 게이지 표시 값의 장애 최대값
	private Color gaugeNormalColor = Color.green; // 게이지 정상값의 색
	private Color gaugeAlertColor = Color.yellow; // 게이지 경고값의 색
	private Color gaugeErrorColor = Color.red; // 게이지 장애값의 색
	
	/**
	 * With the defaults the dial runs from -45 to 225 degrees, a sweep of 225 - (-45) = 270
	 * degrees; the setters store any angles without normalizing them.
	 */
	private float gaugeDialStartAngle = -45.0f; // 게이지다이얼의 시작 각도값
	private float gaugeDialStopAngle = 225.0f; // 게이지 다이얼의 종료 각도값
	private int gaugeDialLineStyle = 0; // 게이지 다이얼 라인의 스타일
	private int gaugeDialLineArrowStyle = 0; // 게이지 다이얼 라인의 화살표 스타일
	private boolean gaugeDialCurveIsFill = true; // 게이지 다이얼의 곡선이 채위 졌는지 여부
	private float gaugeDialOuterInnerGap = 3.0f; // 게이지 외부 내부 여백
	private int gaugeDialCurveStyle = 0; // 원형 게이지가될것인지, 혹은 반원형 게이지가 될것인지 여부
	private int gaugeBarStyle = 1; // 게이지 바 스타일
	private int gaugeBarLayout; // 그리기 스타일
	private boolean varyColorbyValues = false; // 그려지는 바마다 색상을 변경할것인가에 대한 여부 ex)파이차트
	private float barGap; // 바 간격

	/**
	 * Each of the two threshold lines has its own show flag, value, color and fill flag.
	 * thresholdFillTransparency and thresholdLineStyle each exist once, with no second copy for
	 * the second line.
	 */
	private boolean showThresholdLine = false; // 쓰래숄드 선이 표시 되는지 여부
	private double thresholdValue = 0.0; // 쓰래숄드 라인의 표시 값
	private Color thresholdLineColor = Color.red; // 쓰래숄드 라인의 색
	private boolean fillThreshold = false; // 쓰래숄드 라인의 이상 or 이하가 채위 졌는지 여부

	private boolean showThresholdLine2 = false; // 쓰래숄드2 선이 표시 되는지 여부
	private double thresholdValue2 = 0.0; // 쓰래숄드2 라인의 표시 값
	private Color thresholdLineColor2 = Color.blue; // 쓰래숄드2 라인의 색
	private float thresholdFillTransparency; // 쓰래숄드 채우기 투명도
	
	private boolean fillThreshold2 = false; // 쓰래숄드2 라인의 이상 or 이하가 채위 졌는지 여부
	private int thresholdLineStyle = 0; // 쓰래숄드 선의 스타일
	private boolean showMeanLine = false; // 평균값선을 표시할것인가?
	
	private Color meanLineColor = Color.yellow; // 평균값선의 색
	private int meanLineNodeStyle = 0; // 평균값선의 노드 스타일
	
	private int meanLineType = 0; // 평균값선의 타입
	
	private boolean useLineUnit; // 차트의 라인정보를 별도로 표시할것인가?
	
	private boolean useDepth = false;
	private boolean useDropline;
	
	private double pieExplodeDistance = -1; // 파이차트 사용시 각 파이간의 폭
	private float radiusRange = 0.8f;
	/**
	 * Stored as an int. getPieGap exposes it widened to float and getPieGapAmount as int;
	 * setPieGap and setPieGapAmount both write this one field.
	 */
	private int pieGap = 0;
	private boolean suppressZeroLabel = false;
	private int valueLabelType; // 값 레이블 타입
    private boolean showPieName = false;
    private boolean use3DEffect; // 3d 효과 여부
	private int horizonalMargin; // Horizonal : 수평
	private int verticalMargin; // Vertical : 수직
	/**
	 * The three gauge pens are created eagerly, so their getters return a non-null pen on a new
	 * instance.
	 */
	private ChartPenStyle gaugeCurvePen = new ChartPenStyle(); // 게이지 곡선 스타일
	private ChartPenStyle gaugeTempPen = new ChartPenStyle(); // 게이지 펜에 대한 스타일
	private ChartPenStyle gaugeBarPen = new ChartPenStyle(); // 게이지 바 펜에 대한 스타일
	
	private int depthDirection = 45; // 깊이의 방향
	
	/**
	 * Null until setAreaPatternList is called.
	 */
	private ChartFillPattern[] areaPatternList;
	/**
	 * Derived from lineStyleList by parseLineStyles. It stays null until setLineStyleList runs and
	 * has no setter of its own, so it only changes together with the string.
	 */
	private ChartLineStyle[] lineStyles;
	private String lineStyleList; // "커브타입,펜스타일;..." 형식의 라인 스타일 목록
	private int barStyle;
	
	/**
	 * Only the string is set here. bulletData is filled by parseBulletData, which runs from the
	 * constructor and from setBulletDataSize.
	 */
	private String bulletDataSize = "3;1;1"; // bullet dataset size - (bar, range, measure)
	/**
	 * Parsed form of bulletDataSize; for example "3;1;1" gives {3, 1, 1}. Its length equals the
	 * number of ';'-separated parts, so it is not fixed at three.
	 */
	private int[] bulletData;
	private boolean isHorizontal = true; // horizontal 여부
	/**
	 * Null until its setter is called, like the comparative measure list below.
	 */
	private ChartFillPattern[] qualitativeRangesColorList; // qualitative ranges color list
	private ChartFillPattern[] comparativeMeasureColorList; // comparative measure color list
	private int specialFeatureMeasureType; // special feature measure type
	private int specialFeatureMeasureWidth; // special feature measure width
	private int comparativeMeasureWidth; // comparative measure width
	private int qualitativeRangesWidth; // qualitative ranges width
	private int donutWidth;
	/**
	 * Three-slot array created by the first setGuagePatterns call; null before that.
	 */
	private ChartFillPattern[] guagePatterns;

	/**
	 * Parses the default bulletDataSize, so getBulletData returns {3, 1, 1} on a new instance
	 * instead of null.
	 */
	public ChartGraphProperties() {
		parseBulletData(bulletDataSize);
	}

	public float getDepth() {
		return depth;
	}

	public void setDepth(float depth) {
		this.depth = depth;
	}

	public float getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}

	public boolean isContour() {
		return contour;
	}

	public void setContour(boolean contour) {
		this.contour = contour;
	}

	public ChartPenStyle getContourPen() {
		return contourPen;
	}

	public void setContourPen(ChartPenStyle contourPen) {
		this.contourPen = contourPen;
	}

	public boolean isFillThreshold() {
		return fillThreshold;
	}

	public void setFillThreshold(boolean fillThreshold) {
		this.fillThreshold = fillThreshold;
	}

	public boolean isFillThreshold2() {
		return fillThreshold2;
	}

	public void setFillThreshold2(boolean fillThreshold2) {
		this.fillThreshold2 = fillThreshold2;
	}

	public Color getGaugeAlertColor() {
		return gaugeAlertColor;
	}

	public void setGaugeAlertColor(Color gaugeAlertColor) {
		this.gaugeAlertColor = gaugeAlertColor;
	}

	public double getGaugeAlertValueMax() {
		return gaugeAlertValueMax;
	}

	public void setGaugeAlertValueMax(double gaugeAlertValueMax) {
		this.gaugeAlertValueMax = gaugeAlertValueMax;
	}

	public double getGaugeAlertValueMin() {
		return gaugeAlertValueMin;
	}

	public void setGaugeAlertValueMin(double gaugeAlertValueMin) {
		this.gaugeAlertValueMin = gaugeAlertValueMin;
	}

	public boolean isGaugeDialCurveIsFill() {
		return gaugeDialCurveIsFill;
	}

	public void setGaugeDialCurveIsFill(boolean gaugeDialCurveIsFill) {
		this.gaugeDialCurveIsFill = gaugeDialCurveIsFill;
	}

	public int getGaugeDialCurveStyle() {
		return gaugeDialCurveStyle;
	}

	public void setGaugeDialCurveStyle(int gaugeDialCurveStyle) {
		this.gaugeDialCurveStyle = gaugeDialCurveStyle;
	}

	public int getGaugeDialLineArrowStyle() {
		return gaugeDialLineArrowStyle;
	}

	public void setGaugeDialLineArrowStyle(int gaugeDialLineArrowStyle) {
		this.gaugeDialLineArrowStyle = gaugeDialLineArrowStyle;
	}

	public int getGaugeDialLineStyle() {
		return gaugeDialLineStyle;
	}

	public void setGaugeDialLineStyle(int gaugeDialLineStyle) {
		this.gaugeDialLineStyle = gaugeDialLineStyle;
	}

	public float getGaugeDialOuterInnerGap() {
		return gaugeDialOuterInnerGap;
	}

	public void setGaugeDialOuterInnerGap(float gaugeDialOuterInnerGap) {
		this.gaugeDialOuterInnerGap = gaugeDialOuterInnerGap;
	}

	public float getGaugeDialStartAngle() {
		return gaugeDialStartAngle;
	}

	public void setGaugeDialStartAngle(float gaugeDialStartAngle) {
		this.gaugeDialStartAngle = gaugeDialStartAngle;
	}

	public float getGaugeDialStopAngle() {
		return gaugeDialStopAngle;
	}

	public void setGaugeDialStopAngle(float gaugeDialStopAngle) {
		this.gaugeDialStopAngle = gaugeDialStopAngle;
	}

	public Color getGaugeErrorColor() {
		return gaugeErrorColor;
	}

	public void setGaugeErrorColor(Color gaugeErrorColor) {
		this.gaugeErrorColor = gaugeErrorColor;
	}

	public double getGaugeErrorValueMax() {
		return gaugeErrorValueMax;
	}

	public void setGaugeErrorValueMax(double gaugeErrorValueMax) {
		this.gaugeErrorValueMax = gaugeErrorValueMax;
	}

	public double getGaugeErrorValueMin() {
		return gaugeErrorValueMin;
	}

	public void setGaugeErrorValueMin(double gaugeErrorValueMin) {
		this.gaugeErrorValueMin = gaugeErrorValueMin;
	}

	public Color getGaugeNormalColor() {
		return gaugeNormalColor;
	}

	public void setGaugeNormalColor(Color gaugeNormalColor) {
		this.gaugeNormalColor = gaugeNormalColor;
	}

	public double getGaugeNormalValueMax() {
		return gaugeNormalValueMax;
	}

	public void setGaugeNormalValueMax(double gaugeNormalValueMax) {
		this.gaugeNormalValueMax = gaugeNormalValueMax;
	}

	public double getGaugeNormalValueMin() {
		return gaugeNormalValueMin;
	}

	public void setGaugeNormalValueMin(double gaugeNormalValueMin) {
		this.gaugeNormalValueMin = gaugeNormalValueMin;
	}

	public int getLineNodeStyle() {
		return lineNodeStyle;
	}

	public void setLineNodeStyle(int lineNodeStyle) {
		this.lineNodeStyle = lineNodeStyle;
	}

	public float getLineThickness() {
		return lineThickness;
	}

	public void setLineThickness(float lineThickness) {
		this.lineThickness = lineThickness;
	}

	public Color getMeanLineColor() {
		return meanLineColor;
	}

	public void setMeanLineColor(Color meanLineColor) {
		this.meanLineColor = meanLineColor;
	}

	public int getMeanLineNodeStyle() {
		return meanLineNodeStyle;
	}

	public void setMeanLineNodeStyle(int meanLineNodeStyle) {
		this.meanLineNodeStyle = meanLineNodeStyle;
	}

	public int getMeanLineType() {
		return meanLineType;
	}

	public void setMeanLineType(int meanLineType) {
		this.meanLineType = meanLineType;
	}

	public int getRadarArrowStyle() {
		return radarArrowStyle;
	}

	public void setRadarArrowStyle(int radarArrowStyle) {
		this.radarArrowStyle = radarArrowStyle;
	}

	public float getRadarFillTransparence() {
		return radarFillTransparence;
	}

	public void setRadarFillTransparence(float radarFillTransparence) {
		this.radarFillTransparence = radarFillTransparence;
	}

	public boolean isRadarIsFill() {
		return radarIsFill;
	}

	public void setRadarIsFill(boolean radarIsFill) {
		this.radarIsFill = radarIsFill;
	}

	public boolean isRadarIsShowColumnName() {
		return radarIsShowColumnName;
	}

	public void setRadarIsShowColumnName(boolean radarIsShowColumnName) {
		this.radarIsShowColumnName = radarIsShowColumnName;
	}

	public boolean isShowMeanLine() {
		return showMeanLine;
	}

	public void setShowMeanLine(boolean showMeanLine) {
		this.showMeanLine = showMeanLine;
	}

	public boolean isShowThresholdLine() {
		return showThresholdLine;
	}

	public void setShowThresholdLine(boolean showThresholdLine) {
		this.showThresholdLine = showThresholdLine;
	}

	public boolean isShowThresholdLine2() {
		return showThresholdLine2;
	}

	public void setShowThresholdLine2(boolean showThresholdLine2) {
		this.showThresholdLine2 = showThresholdLine2;
	}

	public Color getStockDownBarColor() {
		return stockDownBarColor;
	}

	public void setStockDownBarColor(Color stockDownBarColor) {
		this.stockDownBarColor = stockDownBarColor;
	}

	public Color getStockLineColor() {
		return stockLineColor;
	}

	public void setStockLineColor(Color stockLineColor) {
		this.stockLineColor = stockLineColor;
	}

	public Color getStockUpBarColor() {
		return stockUpBarColor;
	}

	public void setStockUpBarColor(Color stockUpBarColor) {
		this.stockUpBarColor = stockUpBarColor;
	}

	public Color getThresholdLineColor() {
		return thresholdLineColor;
	}

	public void setThresholdLineColor(Color thresholdLineColor) {
		this.thresholdLineColor = thresholdLineColor;
	}

	public Color getThresholdLineColor2() {
		return thresholdLineColor2;
	}

	public void setThresholdLineColor2(Color thresholdLineColor2) {
		this.thresholdLineColor2 = thresholdLineColor2;
	}

	public int getThresholdLineStyle() {
		return thresholdLineStyle;
	}

	public void setThresholdLineStyle(int thresholdLineStyle) {
		this.thresholdLineStyle = thresholdLineStyle;
	}

	public double getThresholdValue() {
		return thresholdValue;
	}

	public void setThresholdValue(double thresholdValue) {
		this.thresholdValue = thresholdValue;
	}

	public double getThresholdValue2() {
		return thresholdValue2;
	}

	public void setThresholdValue2(double thresholdValue2) {
		this.thresholdValue2 = thresholdValue2;
	}

	public void setUseLineUnit(boolean useLineUnit) {
		this.useLineUnit = useLineUnit;
	}

	public boolean isUseLineUnit() {
		return useLineUnit;
	}

	public boolean isUseDepth() {
		return useDepth;
	}

	public void setUseDepth(boolean _useDepth) {
		this.useDepth = _useDepth;
	}

	public boolean isUseDropline() {
		return useDropline;
	}

	public void setUseDropline(boolean _useDropline) {
		this.useDropline = _useDropline;
	}

	public double getPieExplodeDistance() {
		return pieExplodeDistance;
	}

	public void setPieExplodeDistance(double pieExplodeDistance) {
		this.pieExplodeDistance = pieExplodeDistance;
	}

	public float getBarGap() {
		return barGap;
	}

	public void setBarGap(float _barGap) {
		this.barGap = _barGap;
	}

	public int getDepthDirection() {
		return depthDirection;
	}

	public void setDepthDirection(int depthDirection) {
		this.depthDirection = depthDirection;
	}

	/**
	 * Returns the int pieGap widened to float, so a gap of 5 comes back as 5.0f; getPieGapAmount
	 * returns the same field as int.
	 */
	public float getPieGap() {
		return pieGap;
	}

	public void setPieGap(int pieGap) {
		this.pieGap = pieGap;
	}

	public void setUse3DEffect(boolean use3DEffect) {
		this.use3DEffect = use3DEffect;
	}

	public boolean isUse3DEffect() {
		return use3DEffect;
	}

	public void setRadiusRange(float radiusRange) {
		this.radiusRange = radiusRange;
	}

	public float getRadiusRange() {
		return radiusRange;
	}

	public int getHorizonalMargin() {
		return horizonalMargin;
	}

	public void setHorizonalMargin(int horizonalMargin) {
		this.horizonalMargin = horizonalMargin;
	}

	public int getPieGapAmount() {
		return pieGap;
	}

	/**
	 * Writes the same field as setPieGap, so whichever of the two setters runs last decides the
	 * value.
	 */
	public void setPieGapAmount(int pieGap) {
		this.pieGap = pieGap;
	}

	public int getVerticalMargin() {
		return verticalMargin;
	}

	public void setVerticalMargin(int verticalMargin) {
		this.verticalMargin = verticalMargin;
	}

	public ChartPenStyle getGaugecCurvePen() {
		return gaugeCurvePen;
	}

	public void setGaugecCurvePen(ChartPenStyle gaugeCurvePen) {
		this.gaugeCurvePen = gaugeCurvePen;
	}

	public int getGaugeBarLayout() {
		return gaugeBarLayout;
	}

	public void setGaugeBarLayout(int gaugeBarLayout) {
		this.gaugeBarLayout = gaugeBarLayout;
	}

	public int getGaugeBarStyle() {
		return gaugeBarStyle;
	}

	public void setGaugeBarStyle(int gaugeBarStyle) {
		this.gaugeBarStyle = gaugeBarStyle;
	}

	public ChartPenStyle getGaugeTempPen() {
		return gaugeTempPen;
	}

	public void setGaugeTempPen(ChartPenStyle gaugeTempPen) {
		this.gaugeTempPen = gaugeTempPen;
	}
	
	public ChartPenStyle getGaugeBarPen() {
		return gaugeBarPen;
	}

	public void setGaugeBarPen(ChartPenStyle gaugeBarPen) {
		this.gaugeBarPen = gaugeBarPen;
	}

	public boolean isVaryColorbyValues() {
		return varyColorbyValues;
	}

	public void setVaryColorbyValues(boolean varyColorbyValues) {
		this.varyColorbyValues = varyColorbyValues;
	}

	public int getLineNodeHeight() {
		return lineNodeHeight;
	}

	public void setLineNodeHeight(int lineNodeHeight) {
		this.lineNodeHeight = lineNodeHeight;
	}

	public int getLineNodeWidth() {
		return lineNodeWidth;
	}

	public void setLineNodeWidth(int lineNodeWidth) {
		this.lineNodeWidth = lineNodeWidth;
	}

	public float getThresholdFillTransparency() {
		return thresholdFillTransparency;
	}

	public void setThresholdFillTransparency(float thresholdTransparency) {
		this.thresholdFillTransparency = thresholdTransparency;
	}

	public int getValueLabelType() {
		return valueLabelType;
	}

	public void setValueLabelType(int valueLabelType) {
		this.valueLabelType = valueLabelType;
	}

	public boolean isSuppressZeroLabel() {
		return suppressZeroLabel;
	}

	public void setSuppressZeroLabel(boolean suppressZeroLabel) {
		this.suppressZeroLabel = suppressZeroLabel;
	}

	public boolean isShowPieName() {
		return showPieName;
	}

	public void setShowPieName(boolean showPieName) {
		this.showPieName = showPieName;
	}

	/**
	 * Returns the stored array itself, so element changes made by the caller are seen by this
	 * object.
	 */
	public ChartFillPattern[] getAreaPatternList() {
		return areaPatternList;
	}

	public void setAreaPatternList(ChartFillPattern[] areaPatternList) {
		this.areaPatternList = areaPatternList;
	}

	/**
	 * Stores the raw string first, then rebuilds lineStyles from it. If parsing throws,
	 * lineStyleList already holds the new string and lineStyles is the new array, filled only up
	 * to the failing entry.
	 */
	public void setLineStyleList(String lineStyleList) {
		this.lineStyleList = lineStyleList;
		parseLineStyles(lineStyleList);
	} 

	public String getLineStyleList(){
		return lineStyleList;
	}
	
	public void setBarStyle(int barStyle) {
		this.barStyle = barStyle;
	}

	public int getBarStyle() {
		return barStyle;
	}

	public ChartLineStyle[] getLineStyles() {
		return lineStyles;
	}
	
	/**
	 * Splits the string on ';' to get one entry per style, then splits each entry on ','. Field 0
	 * becomes the curve type and field 1 the pen style, both read with Integer.parseInt. For
	 * example, "1,2;0,1" gives two styles: curve 1 with pen 2, and curve 0 with pen 1. Fields
	 * after the second are ignored.
	 */
	private void parseLineStyles(String lineStyleList) {
		// A null argument throws NullPointerException here. String.split drops trailing empty
		// parts, so "1,2;" yields one style, but "" yields one empty part that fails at parseInt.
		String[] lineStringData = lineStyleList.split(";");
		int dataCnt = lineStringData.length; 
		// The array is replaced before the loop, so the previous styles are gone even if a later
		// entry fails.
		this.lineStyles = new ChartLineStyle[dataCnt];
		for (int i = 0; i < dataCnt; i++) {
			
			lineStyles[i] = new ChartLineStyle();
			
			// An entry with fewer than two comma fields throws ArrayIndexOutOfBoundsException, and
			// a non-integer field throws NumberFormatException.
			String[] styleFields = lineStringData[i].split(",");
			
			lineStyles[i].setCureType(Integer.parseInt(styleFields[0]));
			lineStyles[i].setPenStyle(Integer.parseInt(styleFields[1]));
		}
	}
	
	public String getBulletDataSize() {
		return bulletDataSize;
	}
	
	/**
	 * Stores the string, then rebuilds bulletData. A null or empty string is stored, but the
	 * previous bulletData stays in place.
	 */
	public void setBulletDataSize(String bulletDataSize) {
		this.bulletDataSize = bulletDataSize;
		parseBulletData(bulletDataSize);
	}
	
	/**
	 * Each ';'-separated part must parse as an int, so "3;1;1" becomes {3, 1, 1}. Because parseInt
	 * does not trim, a part such as " 3", "a", or the empty middle part of "3;;1" throws
	 * NumberFormatException after bulletData has already been replaced by the new array.
	 */
	private void parseBulletData(String data) {
		
		// Returning early keeps the array from the last successful parse, so after this case
		// bulletDataSize and bulletData can disagree.
		if(data == null || data.equals("")) return;
		
		String[] bulletStringData = data.split(";");
		
		int dataCnt = bulletStringData.length; 
		this.bulletData = new int[dataCnt];
		for (int i = 0; i < dataCnt; i++) {
			String temp = bulletStringData[i];
			bulletData[i] = Integer.parseInt(temp);
			
		}
	}
	
	/**
	 * Returns the stored array itself; a caller writing into it changes this object's bullet
	 * sizes.
	 */
	public int[] getBulletData() {
		return this.bulletData;
	}
	
	public void setIsHorizontal(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}
	
	public boolean getIsHorizontal(){
		return isHorizontal;
	}

	public int getSpecialFeatureMeasureType() {
		return this.specialFeatureMeasureType;
	}
	
	public void setSpecialFeatureMeasureType(int specialFeatureMeasureType) {
		this.specialFeatureMeasureType = specialFeatureMeasureType;
	}
	
	public int getSpecialFeatureMeasureWidth() {
		return specialFeatureMeasureWidth;
	}
	
	public void setSpecialFeatureMeasureWidth(int specialFeatureMeasureWidth) {
		this.specialFeatureMeasureWidth = specialFeatureMeasureWidth;
	}
	
	public void setFeatureMeasureColor(Color featureMeasureColor){
	}
	
	public Color getFeatureMeasureColor(){ 
		return null; 
	}


	public int getComparativeMeasureWidth() {
		return comparativeMeasureWidth;
	}

	public void setComparativeMeasureWidth(int comparativeMeasureWidth) {
		this.comparativeMeasureWidth = comparativeMeasureWidth;
	}

	public ChartFillPattern[] getQualitativeRangesColorList() {
		return qualitativeRangesColorList;
	}
	public void setQualitativeRangesColorList(ChartFillPattern[] qualitativeRangesColorList) {
		this.qualitativeRangesColorList = qualitativeRangesColorList;
	}
	
	public ChartFillPattern[] getComparativeMeasureColorList() {
		return comparativeMeasureColorList;
	}
	
	public void setComparativeMeasureColorList(ChartFillPattern[] comparativeMeasureColorList) {
		this.comparativeMeasureColorList = comparativeMeasureColorList;
	}

	public void setQualitativeRangesWidth(int qualitativeRangesWidth) {
		this.qualitativeRangesWidth = qualitativeRangesWidth;
	}

	public int getQualitativeRangesWidth() {
		return this.qualitativeRangesWidth;
	}
	public int getDonutWidth() {
		return donutWidth;
	}

	public void setDonutWidth(int donutWidth) {
		this.donutWidth = donutWidth;
	}



	/**
	 * Allocates the three-slot array only on the first call and then overwrites all three slots on
	 * every call, so an array obtained earlier from getGuagePatterns sees the new patterns. Null
	 * arguments are stored as they are.
	 */
	public void setGuagePatterns(ChartFillPattern _p1, ChartFillPattern _p2,
			ChartFillPattern _p3) {
		if( guagePatterns == null) {
			guagePatterns = new ChartFillPattern[3];
		}
		guagePatterns[0] = _p1;
		guagePatterns[1] = _p2;
		guagePatterns[2] = _p3;
	}
	/**
	 * Null until setGuagePatterns has been called; after that it is always the same array of
	 * length three.
	 */
	public ChartFillPattern[]  getGuagePatterns() {
		return this.guagePatterns;
	}

	public ChartPenStyle getLineNodePen() {
		return lineNodePen;
	}

	public void setLineNodePen(ChartPenStyle lineNodePen) {
		this.lineNodePen = lineNodePen;
	}

	public Color getLineNodeColor() {
		return lineNodeColor;
	}

	public void setLineNodeColor(Color lineNodeColor) {
		this.lineNodeColor = lineNodeColor;
	}

	public float getLineNodeFillTransparency() {
		return lineNodeFillTransparency;
	}

	public void setLineNodeFillTransparency(float lineNodeFillTransparency) {
		this.lineNodeFillTransparency = lineNodeFillTransparency;
	}

}
