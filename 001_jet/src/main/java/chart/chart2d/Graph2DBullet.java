/*
 * Lays out, paints and hit-tests a bullet chart on top of the bar machinery inherited from
 * Graph2DBar. Series (rows) are read in groups of bulletsPerGroup: first the qualitative ranges,
 * then the comparative measures, then the special feature measures, with the three counts taken
 * from getBulletData. init must run first: it fills vertex with one quad per series and column,
 * and uses findLinkedIndex so that range bands stack instead of overlapping. locate then reshapes
 * the special markers in tVertex and rebuilds the GeneralPath item and series shapes. paint,
 * searchSeries, searchBulletBar and search all read those shapes and tVertex, so they depend on
 * locate having run after init.
 */
package chart.chart2d;

import chart.axis.ChartNumericAxis;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.util.Vector;

public class Graph2DBullet extends Graph2DBar
{
	/**
	 * The three counts are read in a fixed order: index 0 is the qualitative ranges, 1 the
	 * comparative measures and 2 the special feature measures. Every group uses this same layout.
	 */
	private int [] bulletData = null; //Data set number for every type of bar
	private ChartFillPattern [] qualitativeColors;
	private ChartFillPattern [] comparativeColors;
	/**
	 * Chooses the marker shape for special feature measures. It only matters while axisMin is
	 * above zero: 0 is a thin line, 1 an ellipse and 2 a square, and any other value is laid out
	 * as a bar but not painted.
	 */
	private int specialMeasureType;
	private float axisMin;
	/**
	 * Sum of the three bulletData counts. If that sum is 0, the integer division in init throws
	 * ArithmeticException.
	 */
	private int bulletsPerGroup;
	/**
	 * Integer division, so with row 7 and bulletsPerGroup 3 this gives 2 groups, and init and
	 * paint skip the seventh series.
	 */
	private int groupCount;
	/**
	 * For each series and column, holds the series a qualitative band starts from, or -1 when the
	 * band starts at the baseline. Null means the table must be rebuilt on the next lookup.
	 */
	private int [] [] linkedIndex = null;
	
	/**
	 * Only forwards to Graph2DBar; every bullet-specific field is set in init.
	 */
	Graph2DBullet(ChartDataSet ds,Chart2DPaper pap,Chart2DLayer lay)
	{
		super(ds,pap,lay);
	}	
	
	/**
	 * Builds one quad per grouped series r and column k at index 4*(r*col+k) of vertex. Vertices 0
	 * and 1 form the base edge, and 2 and 3 form the value edge, in chart units scaled by unitX
	 * and unitY.
	 */
	@Override
	public void init()
	{
		super.init();
		
		bulletData = objectProperties.getBulletData();
		bulletsPerGroup = bulletData[0] + bulletData[1] + bulletData[2];
		groupCount = row / bulletsPerGroup;
		
		float clusterGap = objectProperties.getBarGap();
		// Example: unitX 100, width 60 percent, groupCount 2 and gap 0.5 give a range span of 60
		// and barWidth 60/(2+0.5) = 24. clusterWidth is then 12, so the groups cover 20 to 44 and
		// 56 to 80 of each column slot, centred in it.
		float qualitativeRangesWidth = unitX * objectProperties.getQualitativeRangesWidth() / 100.0F;
		float barWidth = qualitativeRangesWidth / (groupCount + clusterGap * (float)(groupCount - 1));
		// Both values are fractions of barWidth, and they narrow the comparative and special
		// shapes. The shapes stay centred through the offset barWidth*(1-w)/2; for example
		// barWidth 24 and 50 percent give width 12 and offset 6.
		float comparativeMeasureWidth = objectProperties.getComparativeMeasureWidth() / 100.0F;
		float specialFeatureMeasureWidth = objectProperties.getSpecialFeatureMeasureWidth() / 100.0F;
		
		float clusterWidth = barWidth * clusterGap; //Distance between barWidth groups
		
		qualitativeColors = objectProperties.getQualitativeRangesColorList();
		comparativeColors = objectProperties.getComparativeMeasureColorList();
		specialMeasureType = objectProperties.getSpecialFeatureMeasureType();
		// The cast needs the Y axis to be a ChartNumericAxis; any other axis type throws
		// ClassCastException here.
		axisMin = (float)((ChartNumericAxis)layer.getAxisY()).getMin();
		
		linkedIndex = null; //Reset linkedIndex to make findLinkedIndex calculate the new linkedIndexData

		for (int i = 0;i < groupCount;i++) //i = barWidth groups
		{
			for (int j = 0;j < bulletsPerGroup;j++) //j = bar within the group
			{
					for (int k = 0;k < col;k++)
					{
						// Qualitative ranges use the full barWidth. Their base is the baseline, or
						// the value of the linked band, so that nested ranges do not paint over
						// one another.
						if (j < bulletData[0]) //If in qualitative ranges loop
						{
							vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] = (unitX - qualitativeRangesWidth) / 2 + k * unitX + i * (barWidth + clusterWidth);
							vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] + barWidth;
							vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0];
							vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
							// The first call in a run builds the whole linkedIndex table; later
							// calls, including the second call in the else branch, only read it.
							if (findLinkedIndex(i * bulletsPerGroup + j,k) == -1) //If linked index is not found
							{
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1] = layer.availableValue(0) * unitY;
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1];
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1] = layer.availableValue(value[i * bulletsPerGroup + j][k]) * unitY;
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1];
							}
							else
							{
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1] = layer.availableValue(value[findLinkedIndex(i * bulletsPerGroup + j,k)][k]) * unitY;
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1];
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1] = layer.availableValue(value[i * bulletsPerGroup + j][k]) * unitY;
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1];
							}
						}
						else
						{
							if (j < bulletData[0] + bulletData[1]) //Else if in comparative measure loop
							{
								// A comparative measure is a narrow strip whose base edge is one
								// unit below its value edge, so it reads as a line at the value.
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] = (unitX - qualitativeRangesWidth) / 2 + k * unitX + i * (barWidth + clusterWidth) + barWidth * (1 - comparativeMeasureWidth) / 2;
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] + barWidth * comparativeMeasureWidth;
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0];
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1] = layer.availableValue(value[i * bulletsPerGroup + j][k]) * unitY - 1;
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1];
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1] = layer.availableValue(value[i * bulletsPerGroup + j][k]) * unitY;
								vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1];
							}
							else //Else if in special feature measure loop
							{
								// When axisMin is at or below zero, every special measure is a bar
								// from availableValue(0). Above zero, type 0 gets the same thin
								// strip as a comparative measure. Types 1 and 2 get zero height at
								// the value, and locate later gives them their thickness. Other
								// types keep a bar from zero.
								if (axisMin > 0) //If axis minimum value bigger than zero
								{
									switch (specialMeasureType)
									{
									case 0:
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] = (unitX - qualitativeRangesWidth) / 2 + k * unitX + i * (barWidth + clusterWidth) + barWidth * (1 - specialFeatureMeasureWidth) / 2;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] + barWidth * specialFeatureMeasureWidth;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0];
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1] = layer.availableValue(value[i * bulletsPerGroup + j][k]) * unitY - 1;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1];
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1] = layer.availableValue(value[i * bulletsPerGroup + j][k]) * unitY;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1];
										break;
									case 1:
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] = (unitX - qualitativeRangesWidth) / 2 + k * unitX + i * (barWidth + clusterWidth) + barWidth * (1 - specialFeatureMeasureWidth) / 2;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] + barWidth * specialFeatureMeasureWidth;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0];
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1] = layer.availableValue(value[i * bulletsPerGroup + j][k]) * unitY;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1];
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1] = layer.availableValue(value[i * bulletsPerGroup + j][k]) * unitY;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1];
										break;
									case 2:
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] = (unitX - qualitativeRangesWidth) / 2 + k * unitX + i * (barWidth + clusterWidth) + barWidth * (1 - specialFeatureMeasureWidth) / 2;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] + barWidth * specialFeatureMeasureWidth;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0];
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1] = layer.availableValue(value[i * bulletsPerGroup + j][k]) * unitY;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1];
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1] = layer.availableValue(value[i * bulletsPerGroup + j][k]) * unitY;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1];
										break;
									default:
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] = (unitX - qualitativeRangesWidth) / 2 + k * unitX + i * (barWidth + clusterWidth) + barWidth * (1 - specialFeatureMeasureWidth) / 2;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] + barWidth * specialFeatureMeasureWidth;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0];
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1] = layer.availableValue(0) * unitY;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1];
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1] = layer.availableValue(value[i * bulletsPerGroup + j][k]) * unitY;
										vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1];
										break;
									}
								}
								else //Else if axis minimum value smaller or equal to zero
								{
									vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] = (unitX - qualitativeRangesWidth) / 2 + k * unitX + i * (barWidth + clusterWidth) + barWidth * (1 - specialFeatureMeasureWidth) / 2;
									vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] + barWidth * specialFeatureMeasureWidth;
									vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0];
									vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][0] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
									vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1] = layer.availableValue(0) * unitY;
									vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1];
									vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1] = layer.availableValue(value[i * bulletsPerGroup + j][k]) * unitY;
									vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] = vertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1];
								}
							}		
						}
					}
			}
		}
	}
	
	/**
	 * Builds linkedIndex once, for every column and group, by sorting each group's qualitative
	 * series by value in ascending order. A positive band links to the next smaller positive band,
	 * and a zero or negative band links to the next larger negative band; otherwise it gets -1.
	 * Example: values 30, 10, 20 for series 0, 1, 2 sort to 1, 2, 0, so series 0 links to 2,
	 * series 2 links to 1, and series 1 starts at the baseline.
	 */
	private int findLinkedIndex(int dataNum,int column)
	{
		if (linkedIndex == null) //If have not been calculated
		{
			linkedIndex = new int [row] [col]; //Initialization
			
			Vector sortedData = new Vector(); //Value data set
			
			for (int k = 0;k < col;k++) //column loop outside
			{
				for (int i = 0;i < groupCount;i++) //barWidth group loop
				{
					sortedData.removeAllElements();//Remove previous data
					
					// Starts at 1 because the first pass seeds the list with series j-1 and j in
					// order. Each later series is inserted before the first larger value, so equal
					// values keep their arrival order.
					for (int j = 1;j < bulletData[0];j++) //Find linked index only with the value range data set
					{
						if (sortedData.size() != 0) //If Vector sortedData is not empty
						{
							for (int m = 0;m < sortedData.size();m++) //Insertion
							{
								if (value[i * bulletsPerGroup + j][k] < value[((Integer)sortedData.get(m)).intValue()][k])
								{
									sortedData.add(m,new Integer(i * bulletsPerGroup + j));
									break;
								}
								// Reached when no stored value is larger, so the series is
								// appended at the end.
								if (m == sortedData.size() - 1)
								{
									sortedData.add(new Integer(i * bulletsPerGroup + j));
									break;
								}
							}
						}
						else //If Vector sortedData is empty(initially)
						{
							if (value[i * bulletsPerGroup + j - 1][k] < value[i * bulletsPerGroup + j][k])
							{
								sortedData.add(new Integer(i * bulletsPerGroup + j - 1));
								sortedData.add(new Integer(i * bulletsPerGroup + j));
							}
							else
							{
								sortedData.add(new Integer(i * bulletsPerGroup + j));
								sortedData.add(new Integer(i * bulletsPerGroup + j - 1));
							}
						}
					}
					
					// With a single range the sorting loop adds nothing, so that series is the
					// only entry and always gets -1. With zero ranges the list stays empty and no
					// entry is written.
					if (bulletData[0] == 1) //If only one value range data set
					{
						sortedData.add(new Integer(i * bulletsPerGroup));
					}
					
					//Find the linked index
					for (int j = 0;j < bulletData[0];j++) //For every data set(an item)
					{
						for (int m = 0;m < sortedData.size();m++)
						{
							if (i * bulletsPerGroup + j == ((Integer)sortedData.get(m)).intValue())
							{
								if (value[i * bulletsPerGroup + j][k] > 0) //For positive
								{
									if (m != 0 && value[((Integer)sortedData.get(m - 1)).intValue()][k] > 0) //If not the smallest one(m not equal zero) and the previous value is bigger than zero
									{
										linkedIndex[i * bulletsPerGroup + j][k] = ((Integer)sortedData.get(m - 1)).intValue(); //Link to the previous value in sortedData
									}
									else //The smallest one(m equals zero) or the previous value is not bigger than zero
									{
										linkedIndex[i * bulletsPerGroup + j][k] = -1;
									}
								}
								else //For zero or negative
								{
									// Because the list is ascending, a zero value is followed only
									// by values that are zero or larger, so it always falls to -1.
									if (m != sortedData.size() - 1 && value[((Integer)sortedData.get(m + 1)).intValue()][k] < 0) //If not the biggest one(m not equals the max) and the next value is smaller than zero
									{
										linkedIndex[i * bulletsPerGroup + j][k] = ((Integer)sortedData.get(m + 1)).intValue(); //Link to the next value in sortedData
									}
									else //The biggest one(m equals the max) or the next value is not smaller than zero
									{
										linkedIndex[i * bulletsPerGroup + j][k] = -1;
									}
								}
							}
						}
					}
				}
			}
			
			// Both branches return the same cell; this one is reached on the call that built the
			// table.
			return linkedIndex[dataNum][column];
		}
		else
		{
			return linkedIndex[dataNum][column];
		}
	}
	
	/**
	 * Rebuilds every item and series path from tVertex. The reset is needed first, because moveTo,
	 * lineTo and append add to whatever the paths already hold.
	 */
	@Override
	public void locate()
	{
		for (int i = 0;i < row;i++)
		{
			((GeneralPath)(seriesShapes[i])).reset();
			for (int j = 0;j < col;j++)
			{
				((GeneralPath)(itemShapes[i][j])).reset();
			}
		}
		
		// tVertex is read and adjusted only after this call, so the marker corrections below must
		// stay after it.
		layer.I(vertex,tVertex);
		
		//Correct special bar made as circles
		for (int i = 0;i < groupCount;i++) //i = barWidth groups
		{
			for (int j = 0;j < bulletsPerGroup;j++) //j = bar within the group
			{
				for (int k = 0;k < col;k++)
				{
					if (!(j < bulletData[0]) && !(j < bulletData[0] + bulletData[1])) //If in special feature measure loop
					{
						if (axisMin > 0) //If axis minimum value bigger than zero
						{
							switch (specialMeasureType)
							{
							// Gives the line marker a fixed thickness of 3 along the value axis,
							// measured back from vertex 0. Horizontal charts change x and vertical
							// charts change y.
							case 0:
								if (objectProperties.getIsHorizontal())
								{
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] - 3;
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][0] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0];
								}
								else
								{
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1];
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1] - 3;
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1];
								}
								break;
							// Sets the thickness to half the marker width, which is measured
							// between vertices 0 and 1 on the other axis. For example, a width of
							// 10 gives a thickness of 5; paint draws this case as an ellipse.
							case 1:
								if (objectProperties.getIsHorizontal())
								{
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] - (tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] - tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1]) / 2;
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][0] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0];
								}
								else
								{
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1];
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1] - (tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] - tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0]) / 2;
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1];
								}
								break;
							// Sets the thickness equal to the marker width, so the marker is as
							// tall as it is wide.
							case 2:
								if (objectProperties.getIsHorizontal())
								{
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0] - tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] + tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1];
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][0] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][0];
								}
								else
								{
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1];
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][1] - tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] + tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
									tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 2][1];
								}
								break;
							default: //Do nothing
								break;
							}
						}
					}
				}
			}		
		}
		
		//Each item has four vertices
		for (int i = 0;i < row;i++)
		{
			for (int j = 0;j < col;j++)
			{
				((GeneralPath)(itemShapes[i][j])).moveTo(tVertex[i * 4 * col + 4*j][0],tVertex[i * 4 * col + 4*j][1]);
				((GeneralPath)(itemShapes[i][j])).lineTo(tVertex[i * 4 * col + 4*j + 1][0],tVertex[i * 4 * col + 4*j + 1][1]);
				((GeneralPath)(itemShapes[i][j])).lineTo(tVertex[i * 4 * col + 4*j + 2][0],tVertex[i * 4 * col + 4*j + 2][1]);
				((GeneralPath)(itemShapes[i][j])).lineTo(tVertex[i * 4 * col + 4*j + 3][0],tVertex[i * 4 * col + 4*j + 3][1]);
				((GeneralPath)(itemShapes[i][j])).closePath();
				((GeneralPath)(seriesShapes[i])).append((GeneralPath)(itemShapes[i][j]),false);
			}
		}
	}
	
	/**
	 * Rows are painted in ascending order, so later series are drawn over earlier ones. Only
	 * qualitative ranges get a contour.
	 */
	@Override
	public void paint(Graphics2D g)
	{
		for (int i = 0;i < groupCount;i++) //i = barWidth groups
		{
			for (int j = 0;j < bulletsPerGroup;j++) //j = bar within the group
			{
				for (int k = 0;k < col;k++)
				{
					if (j < bulletData[0]) //If in qualitative ranges loop
					{
						// Colours cycle by the position within the group: 3 ranges with 2 colours
						// use colours 0, 1, 0 in every group. A null entry leaves that band
						// unfilled.
						if (qualitativeColors.length != 0 && qualitativeColors[j % qualitativeColors.length] != null)
						{
							qualitativeColors[j % qualitativeColors.length].fill(g,itemShapes[i * bulletsPerGroup + j][k]);
						}
						if (objectProperties.isContour())
						{
							objectProperties.getContourPen().draw(g,itemShapes[i * bulletsPerGroup + j][k]);
						}
					}
					else
					{
						if (j < bulletData[0] + bulletData[1]) //Else if in comparative measure loop
						{
							// Comparative colours are indexed from the first comparative series of
							// the group, so its colour list restarts at 0.
							if (comparativeColors.length != 0 && comparativeColors[(j - bulletData[0]) % comparativeColors.length] != null)
							{
								comparativeColors[(j - bulletData[0]) % comparativeColors.length].fill(g,itemShapes[i * bulletsPerGroup + j][k]);
							}
						}
						else //Else if in special feature measure loop
						{
							// The pattern index is 0 unless colours vary by values, in which case
							// it follows the column. Every special series in a column therefore
							// shares one pattern.
							int num = 0;
							if (objectProperties.isVaryColorbyValues() && seriesPattern.length != 0) 
							{
								num = k % seriesPattern.length;
							}
							if(seriesPattern[num] != null) 
							{
								if (axisMin > 0) //If axis minimum value bigger than zero
								{
									switch (specialMeasureType)
									{
									case 0:
										seriesPattern[num].fill(g,itemShapes[i * bulletsPerGroup + j][k]);
										break;
									// The ellipse's bounding box comes from the tVertex corners
									// instead of the item path. In vertical charts its width is
									// the marker width and its height half of that, which matches
									// the thickness set in locate case 1.
									case 1: //Circle
										double x = 0,y = 0,w = 0,h = 0;
										if (objectProperties.getIsHorizontal())
										{
											x = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0];
											y = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1];
											w = (tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] - tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1]) / 2;
											h = w * 2;
										}
										else
										{
											x = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
											y = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1];
											w = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] - tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
											h = w / 2;
										}
										Ellipse2D.Double circle = new Ellipse2D.Double(x,y,w,h);
										seriesPattern[num].fill(g,circle);
										break;
									case 2:
										seriesPattern[num].fill(g,itemShapes[i * bulletsPerGroup + j][k]);
										break;
									// Unknown types are not drawn while axisMin is above zero,
									// even though init laid them out as bars.
									default: //Do nothing
										break;
									}
								}
								else
								{
									seriesPattern[num].fill(g,itemShapes[i * bulletsPerGroup + j][k]);
								}
							}
						}		
					}
				}
			}
		}
	}
	
	/**
	 * Scans from the last series so that the series painted on top wins. It tests the series path,
	 * so for ellipse markers the quad is hit-tested, not the ellipse.
	 */
	@Override
	public int searchSeries(int x,int y)
	{
		for (int i = seriesShapes.length - 1;i >= 0;i--)
		{
			if (seriesShapes[i].contains(x,y))
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the hit as {position among qualitative ranges, position among comparative measures,
	 * column}, and a special measure gives zeros in the first two slots. Example: with bulletData
	 * {3,1,1}, series 8 gives serial 3, the first comparative, so the result is {0,0,column}. That
	 * same triple also comes from the first qualitative range and from any special series.
	 */
	public int [] searchBulletBar(int x,int y)
	{
		int [] bulletBar = new int [3];
		for (int i = 0;i < 3;i++)
		{
			bulletBar[i] = -1;
		}
		
		// A miss leaves colSerial at -1. Java's % keeps that sign, so with non-negative counts the
		// result is {-1,0,-1}.
		int colSerial = -1,rowSerial = -1,dataSerial = -1;
		for (int i = seriesShapes.length - 1;i >= 0;i--)
		{
			if (seriesShapes[i].contains(x,y))
			{
				colSerial = i;
				break;
			}
		}
		for (int i = 0;i < col;i++)
		{
			for (int j = 0;j < row;j++)
			{
				if (itemShapes[j][i].contains(x,y))
				{
					// The break leaves only the row loop, so when several columns contain the
					// point, the last one is kept.
					rowSerial = i;
					break;
				}
			}
		}
		int serial = colSerial % bulletsPerGroup;
		if (serial < bulletData[0]) //If qualitative ranges
		{
			bulletBar[0] = serial;
			bulletBar[1] = 0;
			bulletBar[2] = rowSerial;
		}
		else
		{
			if (serial - bulletData[0] < bulletData[1]) //Else if comparative
			{
				bulletBar[0] = 0;
				bulletBar[1] = serial - bulletData[0];
				bulletBar[2] = rowSerial;
			}
			else //Else if value
			{
				bulletBar[0] = 0;
				bulletBar[1] = 0;
				bulletBar[2] = rowSerial;
			}
		}
		return bulletBar;
	}
	
	/**
	 * Ellipse markers are tested first, because the ellipse does not coincide with the item path.
	 * Item paths are then scanned from the last row so that the topmost series wins. A hit stores
	 * {series, column} in drilldown and returns that item's hint label; a miss returns null and
	 * leaves drilldown null.
	 */
	@Override
	public String [] search(int x,int y)
	{
		drilldown = null;
		
		//Work for circles as specialMeasureType
		for (int i = 0;i < groupCount;i++)
		{
			for (int j = 0;j < bulletsPerGroup;j++)
			{
				for (int k = 0;k < col;k++)
				{
					if (!(j < bulletData[0]) && !(j < bulletData[0] + bulletData[1])) //If in special feature measure loop
					{
						if (axisMin > 0) //If axis minimum value bigger than zero
						{
							switch (specialMeasureType)
							{
							case 1: //Circle
								double rx = 0,ry = 0,rw = 0,rh = 0;
								if (objectProperties.getIsHorizontal())
								{
									rx = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0];
									ry = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1];
									rw = (tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 3][1] - tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1]) / 2;
									rh = rw * 2;
								}
								else
								{
									rx = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
									ry = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][1];
									rw = tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k + 1][0] - tVertex[(i * bulletsPerGroup + j) * 4 * col + 4*k][0];
									rh = rw / 2;
								}
								
								Ellipse2D.Double circle = new Ellipse2D.Double(rx,ry,rw,rh);
								// The ellipse is rebuilt with the same arithmetic paint uses, so
								// clicks match what was drawn.
								if (circle.contains(x,y))
								{
									drilldown = new int [2];
									drilldown[0] = i * bulletsPerGroup + j;
									drilldown[1] = k;
									return hintLabel[i * bulletsPerGroup + j][k];
								}
								break;
							default: //Do nothing
								break;
							}
						}
					}
				}
			}
		}
		
		for (int i = row - 1;i >= 0;i--)
		{
			for (int j = 0;j < col;j++)
			{
				if (itemShapes[i][j].contains(x,y))
				{
					drilldown = new int [2];
					drilldown[0] = i;
					drilldown[1] = j;
					return hintLabel[i][j];
				}
			}
		}
		return null;
	}
	
}
