/*
 * Builds and draws a 3D stacked bar chart. init turns each series/category value into a ChartCube
 * stacked on the bars beneath it in its category, adding extra vertex rings where threshold lines
 * cut a bar and threshold planes across the category slot. transform projects every cube and then
 * reads the paper's shown-face bits into view flags. paint and search both rely on those flags and
 * on the per-column order from orderCol, so init must run before transform, and transform before
 * paint or search. search visits bars in the reverse of paint's order and records the hit series
 * and a drilldown pair, and paint consults the selected series.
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

public class Graph3DBarSt extends Chart3DObject{

    
	ChartDataSet chartDataSet;

	Chart3DPaper paper;

	/**
	 * Index of group on x-axis
	 */
	protected int[] grpIdx;

	/**
	 * Index of bars inside a group
	 */
	protected int[][] barIdx;

	
	/**
	 * Whether bar outlines are drawn; read from the graph properties in init and passed to every
	 * draw call.
	 */
	protected boolean contour;

	private ChartPenStyle contourPenStyle;
	private ChartCompass compass;
	ChartCube[][] cubes; // bars, every bar contains 6 faces
	boolean[][] negative; // item is negative
	/**
	 * Bit mask of the cube faces to draw, one bit per face over six bits; recomputed for each bar
	 * in paint and search, with bit pairs swapped for negative bars.
	 */
	int faceMask;
	protected ChartMatrix tempM = new ChartMatrix();

	private boolean categorySizeFlag;

	private boolean infoFlag;

	private boolean modelFlag;
	int[] intTypes;
	protected ChartMatrix matrix;
	protected int col;
	protected int row;
	protected int numofTicks;
	protected ChartFillPattern[] pattern;
  
	/**
	 * Per-axis unit lengths from the paper; init overwrites index 2 with half the depth length,
	 * which sets both the bar depth and half the depth of the threshold planes.
	 */
	float[] dimensions;
	/**
	 * Number of active threshold lines, 0 to 2; init resets it from the properties, so the initial
	 * 2 only holds before init.
	 */
	int thresholdCount = 2;
	/**
	 * Threshold values, sorted ascending by init, with thresholdColors swapped alongside so each
	 * colour stays with its value.
	 */
	float[] thresholds;
	Color[] thresholdColors;
	/**
	 * Fill alpha for threshold planes; the constructor replaces the 0.6 default with the
	 * configured value.
	 */
	float transparency = 0.6f;
	// flags of the items whose value is null
	boolean[][] nullValues;
	private boolean primTypeOne;
	/**
	 * col is the category count and row the series count; both size every per-bar array. The
	 * pattern array is indexed by series in paint.
	 */
	Graph3DBarSt(ChartDataSet chartDataSet, Chart3DPaper paper) {
		super(chartDataSet, paper);
		this.chartDataSet = chartDataSet;
		this.intTypes = paper.getIntType();
		this.paper = paper;
		
		col = chartDataSet.getCategorySize();
		row = chartDataSet.getSeriesSize();
		pattern = paper.getChartPlatform().getFillPatternByArarry(0);
		transparency = paper.getProperties().getGraphProperties().getThresholdFillTransparency();
	}

	@Override
	public void init() {
		primTypeOne=ChartTypeInfo.getPrimType(this.dataset.getChartDataSetInfo()
				.getChartType())==1;
		setCompass(paper.getCompass());

		contour = paper.getProperties().getGraphProperties().isContour();
		contourPenStyle = properties.getGraphProperties().getContourPen();
		
		// Cubes are indexed [series][category].
		cubes = new ChartCube[row][col];
		dimensions = paper.getUnit();
		dimensions[2] = paper.getLength()[2] / 2;

		float bar = dimensions[0]
				* paper.getProperties().getGraphProperties()
						.getBarWidth();
		// Example: with a unit of 10 and a bar width of 0.6, bar is 6 and x is 5 + 3 = 8, so the
		// first bar spans 2 to 8, centred in its 0..10 slot.
		float x = dimensions[0] / 2 + bar / 2;
		float z = dimensions[2];
		float xx = 0;
		float yy = 0;

		float[][] values = new float[row][col];
		negative = new boolean[row][col];
		nullValues = new boolean[row][col];
		float sum[] = new float[col];
		int i=0,m=0;
		// Percent-mode denominators. In one-group mode every category gets the grand total of all
		// categories' absolute sums (sums 2 and 3 give 5 for each); otherwise each category uses
		// its own absolute sum.
		if (this.dataset.getChartDataSetModel().isOneGroupForBar())
		{
			for (i = 0; i < col; i++) 
			{
				for(m=0;m<col;m++)
				{
					sum[i] += (float) ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(m);	
				}
			}
		}
		else 
		{
		for (i = 0; i < col; i++) 
		{
			sum[i] = (float) ((Chart1DDataSet) dataset)
				.getAbsoluteValueSumOfCategory(i);
		}
		}
		for (i = 0; i < row; i++) 
		{
			for (m = 0; m < col; m++) 
			{
				Number number = ((Chart1DDataSet) dataset).getValue(i, m);
				// A null value gets height 0 and is never marked negative; nulls are tracked
				// through nullValues instead.
				if (number == null) 
				{
					values[i][m] = 0;
				} 
				else 
				{
					if (!((ChartNumericAxisProperties) paper.Z.getProperties()).getIsShowPercent()) 
					{
						values[i][m] = number.floatValue();
					} 
					else 
					{
						// A category whose absolute sum is 0 gets a height of 0.
						values[i][m] = sum[m] == 0 ? 0 : number.floatValue() / sum[m];
					}
					if (values[i][m] < 0) {
						negative[i][m] = true;
					}
				}
			 }
		}
		// Replaces the array allocated above with the dataset's own null flags, which are read per
		// series and category later in init.
		nullValues = ((Chart1DDataSet) dataset).isNullValue();
		// Both thresholds when both lines are enabled, otherwise whichever one is enabled,
		// otherwise none; the arrays are always allocated so later loops run with length zero.
		if(paper.getProperties().getGraphProperties().isShowThresholdLine()&&paper.getProperties().getGraphProperties().isShowThresholdLine2()){
			thresholdCount=2;
			thresholds=new float[thresholdCount];
			thresholdColors=new Color[thresholdCount];
			thresholds[0]=(float)paper.getProperties().getGraphProperties().getThresholdValue();
			thresholds[1]=(float)paper.getProperties().getGraphProperties().getThresholdValue2();
			thresholdColors[0]= paper.getProperties().getGraphProperties().getThresholdLineColor();
			thresholdColors[1]= paper.getProperties().getGraphProperties().getThresholdLineColor2();
		}else if(paper.getProperties().getGraphProperties().isShowThresholdLine()){
			thresholdCount=1;
			thresholds=new float[thresholdCount];
			thresholdColors=new Color[thresholdCount];
			thresholds[0]=(float)paper.getProperties().getGraphProperties().getThresholdValue();
			thresholdColors[0]= paper.getProperties().getGraphProperties().getThresholdLineColor();
		}else if (paper.getProperties().getGraphProperties().isShowThresholdLine2()){
			thresholdCount=1;
			thresholds=new float[thresholdCount];
			thresholdColors=new Color[thresholdCount];
			thresholds[0]=(float)paper.getProperties().getGraphProperties().getThresholdValue2();
			thresholdColors[0]= paper.getProperties().getGraphProperties().getThresholdLineColor2();
		}else {
			thresholdCount=0;
			thresholds=new float[thresholdCount];
			thresholdColors=new Color[thresholdCount];
		}
		// Exchange sort into ascending order, moving each colour with its value: 8 (red) and 3
		// (blue) become 3 (blue), 8 (red). Ascending order is relied on when rings are added
		// bottom-up for positive bars and top-down for negative ones.
		for(int j=0;j<thresholdCount;j++){
			float tempf=0;
			for(int k=j;k<thresholdCount;k++){
				if(thresholds[j]>thresholds[k]){
					tempf=thresholds[k];
					thresholds[k]=thresholds[j];
					thresholds[j]=tempf;
					Color tempColor=thresholdColors[k];
					thresholdColors[k]=thresholdColors[j];
					thresholdColors[j]=tempColor;
				}
			}
		}
		float[] thresholdpositions=new float[thresholdCount];
		for(int k=0;k<thresholdCount;k++){
			// Scaled to screen length like the bar heights; a nonzero position below 2 is raised
			// by 5, so 1.5 becomes 6.5.
			thresholdpositions[k]= paper.availableLength(thresholds[k]*dimensions[1]);
			if(thresholdpositions[k]<2&&thresholdpositions[k]!=0){
				thresholdpositions[k]+=5;
			}
		}
		float tempf=0;
		// z is half the depth, so z1 is three quarters of it and each bar runs from one quarter to
		// three quarters of the depth.
		float z1=paper.getLength()[2]/2+z/2;
		for (int c = 0; c < col; c++) 
		{
			// y1 is the top of the positive stack and y2 the bottom of the negative stack, in
			// value units, reset for each category.
			float y1 = 0;
			float y2 = 0;
			float yFront = 0;
			float yBack=0;
			float x1 = x;
			for (int s = 0; s < row; s++) 
			{
				cubes[s][c] = new ChartCube();
				float h=0;
				float uh=values[s][c] * dimensions[1];
				// A positive bar starts at the positive stack top, a negative one at the negative
				// stack bottom. Example: values 3, -2, 4 give positive bars 0..3 and 3..7 and a
				// negative bar 0..-2.
				if (uh < 0) 
				{
					h = paper.availableLength(y2);
				} 
				else
				{
					h = paper.availableLength(y1);
				}
				
				// Entry 0 is the total threshold count, entry 1 how many cut strictly through this
				// bar and got a ring, entry 2 how many lie at or beyond the bar's base.
				int[] thresholdCounts=new int[3];
				thresholdCounts[0]=thresholdCount;
				thresholdCounts[1]=0;
				thresholdCounts[2]=0;
				
				// Vertex layout: four base vertices, then a ring of four per cutting threshold,
				// then four top vertices, then four per threshold plane; ChartCube reads this
				// order together with the counts from setNumber.
				cubes[s][c].addVertex(x1 - bar, h, z1-z);
				cubes[s][c].addVertex(x1, h, z1-z);
				cubes[s][c].addVertex(x1, h, z1);
				cubes[s][c].addVertex(x1 - bar, h, z1);
				tempf=0;
				float a;
				if(uh>=0){
					y1+=uh;
					a = paper.availableLength(y1);
				}
				else{
					y2+=uh;
					a= paper.availableLength(y2);
				}
				// For a positive or zero bar thresholds are scanned ascending, for a negative bar
				// descending, so rings always run from the base toward the end.
				if(h<=a){
					for (int p=0;p<(thresholdCount);p++)
					{
						if(thresholdpositions[p]<a&&thresholdpositions[p]>h)
						{
							cubes[s][c].addVertex(x1 - bar, thresholdpositions[p], z1-z);
							cubes[s][c].addVertex(x1, thresholdpositions[p], z1-z);
							cubes[s][c].addVertex(x1, thresholdpositions[p], z1);
							cubes[s][c].addVertex(x1 - bar, thresholdpositions[p], z1);
							
							thresholdCounts[1]++;
						}
						else if(thresholdpositions[p]<=h)
						{
							thresholdCounts[2]++;
						}
					}
				}
				else
				{
					for(int p=thresholdCount-1;p>=0;p--)
					{
						if(thresholdpositions[p]>a&&thresholdpositions[p]<h)
						{
							cubes[s][c].addVertex(x1 - bar, thresholdpositions[p], z1-z);
							cubes[s][c].addVertex(x1, thresholdpositions[p], z1-z);
							cubes[s][c].addVertex(x1, thresholdpositions[p], z1);
							cubes[s][c].addVertex(x1 - bar, thresholdpositions[p], z1);
							
							thresholdCounts[1]++;
						}
						else if(thresholdpositions[p]>=h)
						{
							thresholdCounts[2]++;
						}
					}
				}
				
				cubes[s][c].addVertex(x1 - bar, a, z1-z);
				cubes[s][c].addVertex(x1, a, z1-z);
				cubes[s][c].addVertex(x1, a, z1);
				cubes[s][c].addVertex(x1 - bar, a, z1);
				
				// threshold planes across the whole category slot
				if(h<=a)
				{
					for (int p=0;p<(thresholdCount);p++)
					{
						cubes[s][c].addVertex(xx, thresholdpositions[p], yy);
						cubes[s][c].addVertex(xx + dimensions[0], thresholdpositions[p], yy);
						cubes[s][c].addVertex(xx + dimensions[0], thresholdpositions[p], yy + dimensions[2] * 2);
						cubes[s][c].addVertex(xx, thresholdpositions[p], yy + dimensions[2] * 2);
					}
				}
				else
				{
					for(int p=thresholdCount-1;p>=0;p--)
					{
						cubes[s][c].addVertex(xx, thresholdpositions[p], yy);
						cubes[s][c].addVertex(xx + dimensions[0], thresholdpositions[p], yy);
						cubes[s][c].addVertex(xx + dimensions[0], thresholdpositions[p], yy + dimensions[2] * 2);
						cubes[s][c].addVertex(xx, thresholdpositions[p], yy + dimensions[2] * 2);
					}
				}	
				cubes[s][c].setNumber(thresholdCounts);
				cubes[s][c].setThresholdColor(thresholdColors,transparency);
				if(nullValues[s][c]==true){
					cubes[s][c].isNullValueBar(true);
				}
			}
			// Advance both the bar position and the slot origin by one unit to the next category.
			x += dimensions[0];
			xx += dimensions[0];
		}

	}

	@Override
	public void paint(Graphics2D g) 
	{
		int rank,column;
		// Order is recomputed on every paint from the current vertices.
		int[][] order = orderCol();
		for (int c = 0; c < col; c++) 
		{
			column=c;
			// Without infoFlag columns run from last to first; without modelFlag ranks run from
			// highest to lowest.
			if(!infoFlag)
			{
				column=col-1-c;
			}
			for (int s = 0; s < row; s++) 
			{
				rank=s;
				if(!modelFlag)
				{
					rank=row-1-s;
				}
				// For each rank, every series in the column is scanned for the bar holding that
				// rank; selection state is reset for each series, marking only selectedSeriesIndex
				// when status is 1.
				for (int i = 0; i < row; i++) 
				{
					if(status==1&&i==selectedSeriesIndex)
					{
						cubes[i][column].setSelectedStatus(true);
					}
					else
					{
						cubes[i][column].setSelectedStatus(false);
					}
					if (order[i][column] == (rank)) 
					{
						// Visible faces come from the transformed vertices; a negative bar extends
						// downward, so its face bits are swapped in pairs.
						faceMask = compass.shownFace(cubes[i][column].tVertex, 0);
						if (negative[i][column]) 
						{// negative number
							reverseBitPairs();
						}
						cubes[i][column].setPattern(pattern[i]);
						// With modelFlag set, rank 0 gets the first setBVPosition flag and the
						// last rank the third; without it these are exchanged, and so is the
						// choice of draw1 or draw2 for each sign.
						if(this.modelFlag)
						{
							if(rank==0)
							{
								cubes[i][column].setBVPosition(true,true,false);
							}
							else if( rank == row-1)
							{
								cubes[i][column].setBVPosition(false,true,true);
							}
							else
							{
								cubes[i][column].setBVPosition(false,true,false);
							}
				    		
				    		if (!negative[i][column]) 
							{ 
				    			cubes[i][column].draw1(g, faceMask, contour, true,contourPenStyle);
							} 		    		
				    		else 
							{
				    			cubes[i][column].draw2(g, faceMask, contour, false,contourPenStyle);
							}
						}
			    		else
			    		{
			    			if(rank==0)
							{
								cubes[i][column].setBVPosition(false,true,true);
							}
							else if(rank == (row-1))
							{
								cubes[i][column].setBVPosition(true,true,false);
							}
							else
							{
								cubes[i][column].setBVPosition(false,true,false);
							}
				    		
				    		if (!negative[i][column]) 
							{ // positive number
				    			cubes[i][column].draw2(g, faceMask, contour, true, contourPenStyle);
							} 
				    		else 
							{
				    			cubes[i][column].draw1(g, faceMask, contour,false, contourPenStyle);
							}
			    		}
					}
				}
			}
		}
	}

	@Override
	public void locate() {
	}

	// swaps each pair of adjacent bits in the face mask (faces of a negative bar are mirrored)
	private void reverseBitPairs() {
		// Swaps bits 0↔1, 2↔3 and 4↔5: bit i of the result takes bit i's partner, so mask 0b000001
		// becomes 0b000010.
		int[] f = new int[6];
		for (int i = 0; i < 6; i++) {
			f[i] = (faceMask >> i) & 0x01;
		}
		faceMask = 0;
		int k = 0;
		for (int i = 5; i >= 0; i--) {
			if (i % 2 == 0)
				k = i + 1;
			else
				k = i - 1;
			faceMask += f[k];
			if (i != 0)
				faceMask <<= 1;
		}
	}

	@Override
	void transform(ChartMatrix matrix) {
		// Requires init to have built the cubes; flags are read afterwards so paint and search see
		// the view produced by this matrix.
		for (int i = 0; i < row; i++) {
			for (int c = 0; c < col; c++) {
				cubes[i][c].transform(matrix);
				cubes[i][c].updateXUnit();
			}
		}
		readFlags();
	}
	
	private void readFlags() {
		readInfoFlag();
		readCategoryFlag();
		readModelFlag();
	}

	
	private void readCategoryFlag() {
		// Bit 5 of the paper's shown-face mask sets categorySizeFlag.
		if (((paper.getShownFace() >> 5) & 0x01) == 1) {
			categorySizeFlag = true;
		} else {
			categorySizeFlag = false;
		}
	}

	private void readInfoFlag() {
		// Bit 0 set in the shown-face mask means infoFlag is false.
		if ((paper.getShownFace() & 0x01) == 1) {
			infoFlag = false;
		} else {
			infoFlag = true;
		}
	}

	
	private void readModelFlag() {
		// Bit 3 of the shown-face mask sets modelFlag.
		if (((paper.getShownFace() >> 3) & 0x01) == 1) {
			modelFlag = true;
		} else {
			modelFlag = false;
		}
	}

	
	/**
	 * Assigns each bar in a column a drawing rank from 0 to row-1, comparing vertex heights
	 * against the first vertex of cubes[0][0].
	 */
	public int[][] orderCol() {
		int[][] order = new int[row][col];
		int[] up = new int[row];
		int[] down = new int[row];

		for (int c = 0; c < col; c++) {
			int nacross = 0;
			int ndown = 0;
			for (int s = 0; s < row; s++) {
				// Bars whose eighth vertex is at or above the reference height take ranks counting
				// down from row-1, then swap ranks with earlier such bars whose base is at or
				// below theirs; the other bars take ranks counting up from 0, swapping when the
				// earlier base is at or above.
				if (cubes[0][0].vertex[0][1] <= cubes[s][c].vertex[7][1]) {
					if (nacross < row)
						nacross++;
					order[s][c] = row - nacross;
					up[nacross - 1] = s; // sorting-number seriesindix
					for (int i = 0; i < nacross; i++) {
						if (cubes[up[i]][c].vertex[0][1] <= cubes[s][c].vertex[0][1]) {
							int temp = order[up[i]][c];
							order[up[i]][c] = order[s][c];
							order[s][c] = temp;
						}
					}
				} else {
					if (ndown < row)
						ndown++;
					order[s][c] = ndown - 1;
					down[ndown - 1] = s; // sorting-number seriesindix
					for (int i = 0; i < ndown; i++) {
						if (cubes[down[i]][c].vertex[0][1] >= cubes[s][c].vertex[0][1]) {
							int temp = order[down[i]][c];
							order[down[i]][c] = order[s][c];
							order[s][c] = temp;
						}
					}
				}
			}
		}
		return order;
	}

	public void setCompass(ChartCompass compass) {
		this.compass = compass;
	}

	@Override
	public Shape getShapeBySeries(int series) {
		return null;
	}

	@Override
	public Shape getShapeByItem(int series,int item)
	{
		// Uses the cube's own toHtml shape as the item's area.
		return cubes[series][item].toHtml();
	}

	@Override
	public Shape[][] getItemShapes(int series)
	{
		// Fills the full row-by-col grid of item shapes without consulting the series argument.
		Shape result[][] = new Shape[row][col];
		for(int s =0;s<row;s++)
		{
			for(int c = 0;c<col;c++)
			{
				result[s][c] = getShapeByItem(s, c);
			}
		}
		return result;
	}

	@Override
	public String[] search(int x, int y) {
		// Cleared first so a search that finds nothing leaves no drilldown.
		drilldown = null;

		String[] result = null;
		int[][] a=new int[row][col];
		int[][] order = orderCol();
		int column,rank;
		for (int c = 0; c < col; c++) 
		{
			column=c;
			// Column and rank reversals are the opposite of paint's, so the bar painted last is
			// hit-tested first.
			if(infoFlag)
			{
				column=col-1-c;
			}
			for (int s = 0; s < row; s++) 
			{
				rank=s;
				if(modelFlag)
				{
					rank=row-1-s;
				}
				for (int i = 0; i < row; i++) 
				{
					if (order[i][column] == (rank)) 
					{
						faceMask = paper.getShownFace();
						if (negative[i][column]) 
						{ 
							reverseBitPairs();
						}
						if(cubes[i][column].inBar(i, column, x, y))
						{
							// Either a category/series label from ChartHintLabel or the single
							// formatted value of the hit item.
							if(paper.getProperties().isShowCategoryAndSeries()) {
								result=new String[3];
								ChartHintLabel hintLabel=new ChartHintLabel(this,dataset,paper,3);
								result=hintLabel.hintLabelShowCategoryAndSeries(i, column);
							}
							else{
								result=new String[1];
								result[0] = dataset.getFormatedHintValue(((Chart1DDataSet) dataset)
	        							.getValue(i, column));
							}	        		
							selectedSeriesIndex=i;
							// The drilldown holds the series index then the category index of the
							// hit bar.
							drilldown = new int[2];
							drilldown[0] = i;
							drilldown[1] = column;
							return result;
						}
					}
				}
			}
		}
		// A miss clears the selected series.
		selectedSeriesIndex = -1;
		return null;

	}

	public boolean contains(int x, int y) {
		return false;
	}

	@Override
	public int searchSeries(int x, int y) {
		return 0;
	}
	
	public boolean isBench()
	{
		// Set by init, so this is false until init has run.
		return primTypeOne;
	}
}
