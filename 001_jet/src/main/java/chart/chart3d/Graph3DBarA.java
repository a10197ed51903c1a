/*
 * Builds and draws a grid of 3D bars, one per series (row) and category (column), from a
 * one-dimensional dataset, with optional threshold planes that cut through the bars. init reads
 * the values, optionally as a share of the category's absolute total, sorts up to two threshold
 * values together with their colors, and builds one ChartCube per cell from base, threshold-cut,
 * top and plane vertices. transform applies a matrix to every cube and recomputes reverseRows,
 * reverseCols and swapDraw from the paper's shown-face bits; paint and search use these flags to
 * order their walk over the cubes. search hit-tests cubes and records selectedSeriesIndex and
 * drilldown, and paint highlights that row when status is 1. init must run before transform, paint
 * or search, because it allocates cubes, values and negative.
 */
package chart.chart3d;

import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * 参数：shownFace在画图三维坐标系中使用时是用来定paper的摆放位置的，在search时定方
 * 向是为了重新写entries为search的boundary赋值；
 */
public class Graph3DBarA extends Chart3DObject {
	ChartDataSet chartDataSet;
	Chart3DPaper paper;
	protected int[] grpIdx;
	protected int[][] barIdx;
	protected boolean contour; // 是否绘制barChart的轮廓（仅针对cubicBar）
	private ChartPenStyle contourPen; // 轮廓画刷
	private ChartCompass compass;

	/**
	 * Indexed [row][col], that is [series][category], and filled only in init.
	 */
	ChartCube[][] cubes; // 立体的柱子。
	/**
	 * True where the stored value is below zero; paint and search use it to swap opposite faces
	 * and to pick draw1 or draw2.
	 */
	boolean[][] negative; // 值是否为负
	/**
	 * Six-bit face mask, bit i for face i, overwritten for each cube in paint and search.
	 */
	int shownFace; // 当前柱子显示的面（按位）
	protected ChartMatrix tempM = new ChartMatrix();

	/**
	 * The three flags are set by updateFlags from paper.getShownFace(): reverseRows from bit 5,
	 * reverseCols from bit 0 inverted, swapDraw from bit 3.
	 */
	private boolean reverseRows;
	private boolean reverseCols;
	private boolean swapDraw;

	int[] intType;
	protected ChartMatrix matrix;

	protected int col; // 柱子的个数（cubicBar是category的size）
	protected int row; // series的个数，行数
	protected int numofTicks; // 刻度的个数
	protected ChartFillPattern[] pattern;

	float[] unit;
	/**
	 * Per-cell value after percent conversion; a null data point is stored as 0.
	 */
	float[][] values;
	// 3D Bar 阀值
	int thresholdCount = 2;
	float[] thresholdValues ;
	Color[] thresholdColors ; 
	float hintTransparency = 0.6f ;
	private boolean bench;
	
	/**
	 * row and col are read once here, and init sizes every array from them.
	 */
	Graph3DBarA(ChartDataSet chartDataSet, Chart3DPaper paper) {
		super(chartDataSet, paper);
		this.chartDataSet = chartDataSet;
		this.intType = paper.getIntType();
		this.paper = paper;
		this.col = chartDataSet.getCategorySize();
		this.row = chartDataSet.getSeriesSize();
		// paint indexes this array by row, or by column in one-group mode, so it needs at least as
		// many entries as the larger of the two.
		pattern = paper.getChartPlatform().getFillPatternByArarry(0);
		hintTransparency = paper.getProperties().getGraphProperties().getThresholdFillTransparency() ;
	}

	@Override
	public void init() {
		// True when the primary chart type is 1; it is only exposed through isBench.
		this.bench = ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo()
				.getChartType()) == 1;
		setCompass(paper.getCompass());
		contour = paper.getProperties().getGraphProperties()
				.isContour();
		contourPen = properties.getGraphProperties().getContourPen();

		cubes = new ChartCube[row][col];
		values = new float[row][col];
		negative = new boolean[row][col];
		unit = paper.getUnit();
		// Example: unit[0] = 40 and bar width 0.5 give barW = 20 and depthX = 20 + 10 = 30, so the
		// first bar spans x 10..30, centered in its 0..40 slot.
		float barW = unit[0]
				* paper.getProperties()
						.getGraphProperties()
						.getBarWidth();
		float depthX = (unit[0]) / 2 + barW / 2;
		float barD = unit[2]
				* paper.getProperties()
						.getGraphProperties()
						.getBarWidth();
		float depthY = 0;
		float depthZ = 0;
		
		// 基准线(向量)至原点(底面)之间的距离
		float baseLine = paper.getOriginY() ;
		
		// The same centering on z: unit[2] = 40 and barD = 20 put depthZ at 30, so the first row
		// spans z 10..30.
		depthZ += (unit[2] + barD) / 2;
		// 阀值平面的Z坐标
		float planeZ = 0;

		
		float[] catCountTotalValue = new float[col];
		// In one-group mode every entry receives the sum of all categories' absolute totals, so
		// all categories share one denominator; otherwise each category uses its own total.
		if( dataset.getChartDataSetModel().isOneGroupForBar() ){
			for (int i = 0; i < col; i++) {
				for (int j = 0; j < col; j++) {
					catCountTotalValue[i] += (float) ((Chart1DDataSet)dataset).getAbsoluteValueSumOfCategory(j);
				}
			}
		}else{
			for (int i = 0; i < col; i++) {
				catCountTotalValue[i] = (float) ((Chart1DDataSet) dataset)
					.getAbsoluteValueSumOfCategory(i);
			}
		}
		
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				Number point = ((Chart1DDataSet) dataset).getValue(i, j);
				if(point==null){
					values[i][j] = 0;
					negative[i][j] = false;
				}else{
					// In percent mode a zero category total yields 0 instead of a float division
					// by zero.
					if (!((ChartNumericAxisProperties)paper.Z.getProperties()).getIsShowPercent()) {
						values[i][j] = point.floatValue();
					} else {
						values[i][j] = catCountTotalValue[j] == 0 ? 0 : point.floatValue()
							/ catCountTotalValue[j];
					}
	
					if (values[i][j] < 0)
						negative[i][j] = true;
					else
						negative[i][j] = false;
				}
			}
		}
		// 3D Graph 阀值
		if(paper.getProperties().getGraphProperties().isShowThresholdLine() && paper.getProperties().getGraphProperties().isShowThresholdLine2()){
			// Both lines shown give two entries, one line gives one, and none gives empty arrays,
			// so the later loops do nothing.
			thresholdCount = 2 ;
			thresholdValues = new float[thresholdCount];
			thresholdColors = new java.awt.Color[thresholdCount] ; 
			thresholdValues[0] = (float) paper.getProperties().getGraphProperties().getThresholdValue() ;
			thresholdValues[1] = (float) paper.getProperties().getGraphProperties().getThresholdValue2() ;
			thresholdColors[0] = paper.getProperties().getGraphProperties().getThresholdLineColor() ; 
			thresholdColors[1] = paper.getProperties().getGraphProperties().getThresholdLineColor2() ;
		}else if(paper.getProperties().getGraphProperties().isShowThresholdLine()){
			thresholdCount = 1 ; 
			thresholdValues = new float[thresholdCount];
			thresholdColors = new java.awt.Color[thresholdCount] ; 
			thresholdValues[0] = (float) paper.getProperties().getGraphProperties().getThresholdValue() ;
			thresholdColors[0] = paper.getProperties().getGraphProperties().getThresholdLineColor() ; 
		}else if(paper.getProperties().getGraphProperties().isShowThresholdLine2()){
			thresholdCount = 1 ; 
			thresholdValues = new float[thresholdCount];
			thresholdColors = new java.awt.Color[thresholdCount] ; 
			thresholdValues[0] = (float) paper.getProperties().getGraphProperties().getThresholdValue2() ;
			thresholdColors[0] = paper.getProperties().getGraphProperties().getThresholdLineColor2() ; 				
		}else{
			thresholdCount = 0 ;
			thresholdValues = new float[thresholdCount];
			thresholdColors = new java.awt.Color[thresholdCount] ; 
		}
		float tValue = 0 ;
		Color tColor = null ;
		// Sorts ascending by value and swaps the colors in step, so each color stays with its
		// value; for example {50, 20} becomes {20, 50}.
		for(int i = 0 ; i < thresholdCount ;i++){
			tValue = 0 ; 
			for(int j = i ; j < thresholdCount ;j++){
				if(thresholdValues[i] > thresholdValues[j]){
					tValue = thresholdValues[j] ;
					thresholdValues[j] = thresholdValues[i] ; 
					thresholdValues[i] = tValue ; 
					
					tColor = thresholdColors[j] ;
					thresholdColors[j] = thresholdColors[i] ;
					thresholdColors[i] = tColor ; 
				}
			}
		}
		float[] yValues = new float[thresholdCount] ;
		for(int i = 0 ; i < thresholdCount ;i++){
			// Converts thresholds to drawing lengths; any non-zero result below 2, negatives
			// included, gets 3 added, so 1.5 becomes 4.5.
			yValues[i] = paper.availableLength( thresholdValues[i] * unit[1] ) ;
			if(yValues[i] < 2 && yValues[i] != 0 ){
				yValues[i] += 3 ; 
			}
		}
		
		for (int i = 0; i < row; i++) {
			// depthX and depthY restart at the first category slot for every row, while depthZ and
			// planeZ keep advancing by one z unit per row.
			depthX = (unit[0]) / 2 + barW / 2;
			depthY = 0;

			for (int j = 0; j < col; j++) {
				cubes[i][j] = new ChartCube();
				cubes[i][j].I = thresholdCount ; 
				cubes[i][j].setPattern(pattern[i]);

				float tYDepth = paper.availableLength( (values[i][j] * unit[1] ) ) ;
				float baseY = paper.availableOriginY(baseLine) ;
				// Slot 0 holds the total number of thresholds, slot 1 the thresholds strictly
				// between base and top that added a cut layer, and slot 2 the thresholds on or
				// past the base.
				int[] thresholdCounts = {thresholdCount,0,0} ; 
				// Vertex layout per cube: 4 base corners, 4 per cutting threshold, 4 top corners,
				// then 4 per threshold plane. The counts in thresholdCounts tell the cube where each group
				// starts.
				cubes[i][j].addVertex(depthX - barW, baseY, depthZ - barD);// 下1
				cubes[i][j].addVertex(depthX, baseY, depthZ - barD);// 下2
				cubes[i][j].addVertex(depthX, baseY, depthZ);// 下3
				cubes[i][j].addVertex(depthX - barW, baseY, depthZ);// 下4
				
				// 小于基准线 即在下半部时	
				if(baseY <= tYDepth){
					for(int k = 0 ; k < thresholdCount ; k++){
						if(yValues[k] < tYDepth && yValues[k] > baseY ){
							cubes[i][j].addVertex(depthX - barW, yValues[k], depthZ - barD);// 阀值下1
							cubes[i][j].addVertex(depthX, yValues[k], depthZ - barD);// 阀值下2
							cubes[i][j].addVertex(depthX, yValues[k], depthZ);// 阀值下3
							cubes[i][j].addVertex(depthX - barW, yValues[k], depthZ);// 阀值下4
							thresholdCounts[1]++ ; 
						}else if(yValues[k] <= baseY ){
							thresholdCounts[2]++ ; 
						}
					}
				}
				// 大于基准线 即在上半部时
				else{
					for(int k = thresholdCount - 1  ; k >= 0  ; k--){
						if(yValues[k] > tYDepth && yValues[k] < baseY  ){
							cubes[i][j].addVertex(depthX - barW, yValues[k], depthZ - barD);// 阀值下1
							cubes[i][j].addVertex(depthX, yValues[k], depthZ - barD);// 阀值下2
							cubes[i][j].addVertex(depthX, yValues[k], depthZ);// 阀值下3
							cubes[i][j].addVertex(depthX - barW, yValues[k], depthZ);// 阀值下4
							thresholdCounts[1]++ ; 
						}else if(yValues[k] >= baseY ){
							thresholdCounts[2]++ ; 
						}
					}
				}
				
				cubes[i][j].addVertex(depthX - barW, tYDepth, depthZ - barD);// 上1
				cubes[i][j].addVertex(depthX, tYDepth, depthZ - barD);// 上2
				cubes[i][j].addVertex(depthX, tYDepth, depthZ);// 上3
				cubes[i][j].addVertex(depthX - barW, tYDepth, depthZ);// 上4
				// 小于基准线 即在下半部时	
				if(baseY <= tYDepth){
					for(int k = 0 ; k < thresholdCount ; k++){
						cubes[i][j].addVertex(depthY, yValues[k], planeZ);// 1
						cubes[i][j].addVertex(depthY + unit[0], yValues[k], planeZ);// 2
						cubes[i][j].addVertex(depthY + unit[0], yValues[k], planeZ + unit[2]);// 3
						cubes[i][j].addVertex(depthY, yValues[k], planeZ + unit[2]);// 4					
					}
				}
				// 大于基准线 即在上半部时
				else{
					for(int k = thresholdCount - 1  ; k >= 0  ; k--){
						cubes[i][j].addVertex(depthY, yValues[k], planeZ);// 1
						cubes[i][j].addVertex(depthY + unit[0], yValues[k], planeZ);// 2
						cubes[i][j].addVertex(depthY + unit[0], yValues[k], planeZ + unit[2]);// 3
						cubes[i][j].addVertex(depthY, yValues[k], planeZ + unit[2]);// 4
					}
				}
							
				cubes[i][j].setNumber(thresholdCounts);
				cubes[i][j].setThresholdColor(thresholdColors ,hintTransparency);
				
				// Null cells still get a cube, built from value 0, but are flagged so the cube can
				// treat them differently.
				if( ((Chart1DDataSet)dataset).getValue(i, j) == null) {
					cubes[i][j].isNullValueBar(true);
				}
				depthX += unit[0];
				depthY += unit[0];
			}
			depthZ += unit[2];
			planeZ += unit[2];
		}
	}

	@Override
	public void paint(Graphics2D d) {
		// Without the reverse flags both loops run from the last index to the first; cubes drawn
		// later paint over earlier ones, so this order decides what stays visible.
		int k, l;
		for (int i = 0; i < row; i++) {
			k = i;
			if (!reverseRows)
				k = row - i - 1;
			for (int j = 0; j < col; j++) {
				l = j;
				if (!reverseCols)
					l = col - j - 1;
				// The visible faces come from the cube's transformed vertices; a negative bar's
				// top lies below its base, so its opposite faces are exchanged.
				shownFace = compass.shownFace(cubes[k][l].tVertex,0);
				if (negative[k][l])
					swapFacePairs();
				// In one-group mode without an XZ turn, bars take their color by column when
				// varying by value and otherwise all use pattern[0]; in every other case the row
				// decides the color.
				if(dataset.getChartDataSetModel().isOneGroupForBar() && (!dataset.getChartDataSetModel().isTurnedXZ()) ){
					if(paper.getProperties().getGraphProperties().isVaryColorbyValues()){
						cubes[k][l].setPattern(pattern[l]);
					}else{
						cubes[k][l].setPattern(pattern[0]);
					}
				}
				else{
					cubes[k][l].setPattern(pattern[k]);
				}

				if ((status == 1)
						&& (k == this.selectedSeriesIndex))
					cubes[k][l].setSelectedStatus(true);
				else
					cubes[k][l].setSelectedStatus(false);
				
				// swapDraw and the sign of the value together choose draw1 or draw2, and the
				// boolean argument is true only for non-negative bars.
				if (swapDraw) {
					if (!negative[k][l])
						cubes[k][l].draw1(d, shownFace, contour, true,
								contourPen);
					else
						cubes[k][l].draw2(d, shownFace, contour, false,
								contourPen);
				} else {
					if (!negative[k][l])
						cubes[k][l].draw2(d, shownFace, contour, true,
								contourPen);
					else
						cubes[k][l].draw1(d, shownFace, contour, false,
								contourPen);
				}
			}
		}
	}

	@Override
	public void locate() {

	}

	/**
	 * 值为负时，交换每对相对的画图表面
	 */
	private void swapFacePairs() {

		// Exchanges each bit with its partner (0 with 1, 2 with 3, 4 with 5). Example: 0b000101
		// (faces 0 and 2) becomes 0b001010 (faces 1 and 3), rebuilt from bit 5 down with a left
		// shift after every bit but the last.
		int[] arround = new int[6];
		for (int i = 0; i < 6; i++)
			arround[i] = (this.shownFace >> i) & 1;

		shownFace = 0;
		for (int i = 5; i >= 0; i--) {
			int bit;

			bit = (i % 2 == 0) ? i + 1 : i - 1;
			shownFace += arround[bit];
			if (i != 0)
				shownFace <<= 1;
		}
	}

	/**
	 * 变换所有柱子，并根据paper的shownFace更新绘制顺序
	 */
	@Override
	void transform(ChartMatrix trans) {
		// updateXUnit runs after each cube's transform, and the flags are recomputed once all
		// cubes have moved.
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				cubes[i][j].transform(trans);
				cubes[i][j].updateXUnit();
			}
		}
		updateFlags();
	}

	private void updateFlags() {
		updateReverseCols();
		updateReverseRows();
		updateSwapDraw();
	}

	private void updateReverseRows() {
		if (((paper.getShownFace() >> 5) & 1) == 1)
			this.reverseRows = true;
		else
			this.reverseRows = false;
	}

	private void updateReverseCols() {
		if ((paper.getShownFace() & 1) == 1)
			this.reverseCols = false;
		else
			this.reverseCols = true;
	}

	private void updateSwapDraw() {
		if (((paper.getShownFace() >> 3) & 1) == 1)
			this.swapDraw = true;
		else
			this.swapDraw = false;
	}

	public void setCompass(ChartCompass compass) {
		this.compass = compass;
	}

	@Override
	public String[] search(int ex, int ey) {
		this.drilldown = null ;
		String[] tElements = null;
		ChartCube tBar;

		// 要从后往前，柱子从Z轴最远处开始检索，索引是从Z轴的最近处计算的
		int ti, tj;
		// Walks in the reverse of paint's order, so the cube drawn last, the one on top, is tested
		// first and the first hit is the visible bar.
		for (int i = 0; i < row; i++) {
			ti = i;
			if (reverseRows)
				ti = row - i - 1;
			for (int j = 0; j < col; j++) {
				tj = j;
				if (reverseCols)
					tj = col - j - 1;
				/*
				 * search时先知道视角再search比较合理。
		 		 */
				
				this.shownFace = paper.getShownFace();
				if (negative[ti][tj])
					swapFacePairs();

				tBar = cubes[ti][tj];
				// The first hit returns at once, storing its row as the selected series and [row,
				// col] as drilldown; with no hit, the selection is -1, drilldown stays null and
				// null is returned.
				if (tBar.inBar(ti, tj, ex, ey)) {
					if (paper.getProperties().isShowCategoryAndSeries()) {
						ChartHintLabel hintLabel = new ChartHintLabel(this, dataset, paper, 3) ; 
						tElements = hintLabel.hintLabelShowCategoryAndSeries(ti,tj);
					}

					else {
						tElements = new String[1];
						tElements[0] = dataset
								.getFormatedHintValue(((Chart1DDataSet) dataset)
										.getValue(ti, tj));
					}
					this.selectedSeriesIndex = ti ;
					this.drilldown = new int[2] ;
					this.drilldown[0] = ti ; 
					this.drilldown[1] = tj ;
					return tElements;
				}
			}
		}
		this.selectedSeriesIndex = -1 ; 
		return null;
	}

	@Override
	public  Shape getShapeBySeries(int series){
		return null;
	}
	
	@Override
	public Shape getShapeByItem(int rowIndex,int colIndex){
		// The cube's toHtml result serves as the shape of one cell.
		return cubes[rowIndex][colIndex].toHtml();
	}
	
	@Override
	public Shape[][] getItemShapes(int series){
		// The series argument is not used; the result covers every row and column.
		Shape[][] paths  = new Shape[row][col] ;
		for( int i = 0 ; i < row ; i++){
			for( int j = 0 ; j < col ; j++){
				paths[i][j] = getShapeByItem(i, j) ;
			}
		}
		return paths ; 
	}
	
	public Shape getHTMLShape() {
		return null;
	}

	public boolean contains(int x, int y) {
		return false;
	}

	@Override
	public int searchSeries(int ex, int ey) {
		return 0;
	}
	
	public boolean isBench() {
		return this.bench;
	}

}
