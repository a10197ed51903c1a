package jet.export.excel.v7x.xlsAffix;

import chart.ChartPropertyValues;
import chart.data.Chart1DDataSeries;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSeries;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSeries;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartTexturePattern;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSChartPlatform;
import jet.datastream.DSChartPlatformChild;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JetChartPropertyValues;
import jet.export.excel.ExcelCache;
import jet.export.util.CCUtil;
import jet.report.xls.AreaFormatInfo;
import jet.report.xls.AreaInfo;
import jet.report.xls.AxisInfo;
import jet.report.xls.BarInfo;
import jet.report.xls.Bar_AreaInfo;
import jet.report.xls.Bar_LineInfo;
import jet.report.xls.ChartAreaInfo;
import jet.report.xls.ChartInfo;
import jet.report.xls.ChartLabelInfo;
import jet.report.xls.ChartPaper2DInfo;
import jet.report.xls.ChartPaper3DInfo;
import jet.report.xls.ColumnInfo;
import jet.report.xls.CylinderInfo;
import jet.report.xls.FontInfo;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.GradientInfo;
import jet.report.xls.Info3D;
import jet.report.xls.LegendInfo;
import jet.report.xls.LineFormatInfo;
import jet.report.xls.LineInfo;
import jet.report.xls.Line_LineInfo;
import jet.report.xls.MarkerFormatInfo;
import jet.report.xls.PatternInfo;
import jet.report.xls.PieInfo;
import jet.report.xls.RadarInfo;
import jet.report.xls.ScatterInfo;
import jet.report.xls.Series2VInfo;
import jet.report.xls.Series3VInfo;
import jet.report.xls.SeriesInfo;
import jet.report.xls.SeriesPattern;
import jet.report.xls.YAxisInfo;
import jet.util.Propertiable;
import jet.util.PropertySetable;

class V8ExcelChart implements ExcelChart {
	private GlobalWorksheet worksheet;
	private String charsetName;
	private int width;
	private int height;

	// common
	private double scale;
	private double yScale;
	private double xScale;
	private double heightInPoints;
	private double widthInPoints;

	private boolean error;
	private ChartInfo chartInfo;
	private Image errorImage;

	// temp
	private DSChartPlatform platform;
	private ExcelCache excelCache;

	public V8ExcelChart(GlobalWorksheet worksheet, String charsetName,  ExcelCache excelCache){
		this.worksheet = worksheet;
		this.charsetName = charsetName;
		this.excelCache = excelCache;
	}


	@Override
	public ChartInfo getChartInfo() {
		free();
		return chartInfo;
	}

	@Override
	public Image getErrorImage() {
		free();
		return errorImage;
	}

	@Override
	public boolean isError() {
		free();
		return error;
	}

	private void free() {
		this.platform = null;
	}

	@Override
	public void createChartInfo(DSChartPlatform platform) {
		this.platform = platform;

		computeSizes();

		ChartDataSetModel chartDataSetModel = this.platform.createChartDataSetModel();
		ChartDataSetInfo[] chartDataSetInfos = chartDataSetModel.getDatasetInfos();
		
		List chartDataSets = chartDataSetModel.getChartDataSets();
		
		int tag=-1;
		if(chartDataSetInfos.length == 1)
		{
			tag=0;
		}else if(chartDataSetInfos.length == 2)
		{
			if(chartDataSets.get(0) instanceof Chart1DDataSet && chartDataSets.get(1) instanceof Chart1DDataSet){
				if(((Chart1DDataSet)chartDataSets.get(0)).getSeriesSize()==0){
					tag = 1;
				}else if(((Chart1DDataSet)chartDataSets.get(1)).getSeriesSize() == 0){
					tag = 0;
				}
			}
			else if(chartDataSets.get(0) instanceof Chart2DDataSet && chartDataSets.get(1) instanceof Chart2DDataSet)
			{
				if(((Chart2DDataSet)chartDataSets.get(0)).getSeriesSize()==0){
					tag = 1;
				}else if(((Chart2DDataSet)chartDataSets.get(1)).getSeriesSize() == 0){
					tag = 0;
				}
			}
			else if(chartDataSets.get(0) instanceof Chart3DDataSet && chartDataSets.get(1) instanceof Chart3DDataSet)
			{
				if(((Chart3DDataSet)chartDataSets.get(0)).getSeriesSize()==0){
					tag = 1;
				}else if(((Chart3DDataSet)chartDataSets.get(1)).getSeriesSize() == 0){
					tag = 0;
				}
			}
		}
		
		jet.report.xls.ChartTypeInfo typeInfo = null;

		// 4096: 3D effect
		boolean is3D = (ChartTypeInfo.getEffect(chartDataSetInfos[0].getChartType()) == 4096);
		Info3D info3D = null;

		// Set chart type
		int firstChartType, secondChartType, firstPrimType, secondPrimType, firstSubType, secondSubType;
		int firstAxisInfo, secondAxisInfo;
		short flag = 1;
		if (tag != -1) { // single chart
			firstChartType = chartDataSetInfos[tag].getChartType();
			int primType = ChartTypeInfo.getPrimType(firstChartType);
			int subType = ChartTypeInfo.getSubType(firstChartType);
			if(primType==7){
				// fall back to a built-in chart type
				chartDataSetInfos[0] = new ChartDataSetInfo(ChartTypeInfo.BUILTINTYPES[0][6]);
				chartDataSetModel.init();
				chartDataSets = chartDataSetModel.getChartDataSets();
				firstChartType = chartDataSetInfos[0].getChartType();
				primType = ChartTypeInfo.getPrimType(firstChartType);
				subType = ChartTypeInfo.getSubType(firstChartType);
				
			}
			
			if(primType==4){
				is3D = true;
			}
			
			if (is3D) {
				info3D = new Info3D();
				if (subType == 512) {
					info3D.setCluster(true);
				}
			}

			// Single chart
			typeInfo = createChartTypeInfo(primType, subType, is3D, info3D);

			flag = filterType(primType);
		}else{
			if(chartDataSetInfos.length !=2){
				errorImage = createErrorImage();
	        	return;
			}else{//combined chart with dual-axis
				// 0. Get Chart type.
				firstChartType = chartDataSetInfos[0].getChartType();
				secondChartType = chartDataSetInfos[1].getChartType();
				
				// 1. Get axis informaion.
				firstAxisInfo = chartDataSetInfos[0].getAxisInfo();
				secondAxisInfo = chartDataSetInfos[1].getAxisInfo();
				
				// 2. Set Prim type.
				firstPrimType = ChartTypeInfo.getPrimType(firstChartType);
				firstSubType = ChartTypeInfo.getSubType(firstChartType);
				secondPrimType = ChartTypeInfo.getPrimType(secondChartType);
				secondSubType = ChartTypeInfo.getSubType(secondChartType);

				typeInfo = createCombinedInfo(firstPrimType, secondPrimType, firstSubType, secondSubType);
				
				if(typeInfo!=null){
					// 3. Set axis show information.
					boolean showsPrim = false;
					boolean showsSecond = false;
					if(firstAxisInfo ==0)
						showsPrim = true;
					else
						showsSecond = true;
					if(secondAxisInfo==0)
						showsPrim = true;
					else
						showsSecond = true;

					typeInfo.setIsShowYAxis(showsPrim);
					typeInfo.setIsShowY2(showsSecond);
				}
				
				// 4. Filter the chart type.
				flag =  getFlag(firstPrimType,secondPrimType,firstSubType,secondSubType);
			}
		}

		if (typeInfo == null) {
			errorImage = createErrorImage();
			return;
		}else{
			Vector vecChildren = platform.getChildren();
			if (!typeInfo.getIs3D()) {
				if ((typeInfo instanceof ColumnInfo) || (typeInfo instanceof BarInfo)) {
					for (int i = 0; i < vecChildren.size(); i++) {
						JRObjectResult or = (JRObjectResult) vecChildren.get(i);
						int objectType = or.getObjectType();
						if (objectType == 74 || objectType == 72) {
							Propertiable prop = or.getPropertyByName("BarStyle");
							if (prop != null) {
								int barStyle = ((Number) prop.getObject()).intValue();
								// cylinder bars
								if (barStyle == 1) {
									short dlbls = typeInfo.getDataLabel();
									int cylender;
									short style = typeInfo.getStyle();
									if (typeInfo instanceof ColumnInfo) {
										switch (style) {
										case 0:
											cylender = 0;
											break;
										case 2:
											cylender = 2;
											break;
										default:
											cylender = 6;
										}
									} else {
										switch (style) {
										case 1:
											cylender = 1;
											break;
										case 3:
											cylender = 3;
											break;
										default:
											cylender = 7;
										}

									}
									typeInfo = new CylinderInfo(dlbls, (short) cylender);
								}
							}
						}
					}
				}
			}

			// 0. Set category names.
			String[] catNames = chartDataSetModel.getFilteredCategoryNames();
			if (catNames == null || catNames[0].trim().length() == 0) {
				List catNameList = chartDataSetModel.getCategoryNames();
				catNames = new String[catNameList.size()];
				for (int i = 0; i < catNames.length; i++) {
					catNames[i] = catNameList.get(i).toString();
				}
			}
			typeInfo.setCatName(catNames);

			// 1. pre-process prop
			LineMarkerInfo globalMarker = null;
			short labelTypes[] = new short[] { 0 };

			int vecSize = vecChildren.size();

			for (int i = 0; i < vecSize; i++) {
				boolean isBreak = false;

				JRObjectResult or = (JRObjectResult) vecChildren.get(i);

				int objectType = or.getObjectType();
				switch (objectType) {
				case 72:
				case 74:
				case 75:

					Propertiable prop = null;
					prop = or.getPropertyByName("ValueLabelPositionList");
					String patternString = prop.getObject().toString();
					if (patternString != null && !patternString.equals("")) {
						labelTypes = parseLabelTypes(patternString);
						isBreak = true;
					}
					
					prop = or.getPropertyByName("ShowAxisY");
					boolean showY1Axis = ((Boolean)prop.getObject()).booleanValue();
					if(showY1Axis){
						prop = or.getPropertyByName("AxisYShowPercent");
						if(prop!=null){
							boolean y1Percent = ((Boolean)prop.getObject()).booleanValue();
							tempInfo.setY1Percent(y1Percent);
						}
					}
					
					prop = or.getPropertyByName("ShowAxisY2");
					boolean showY2Axis = ((Boolean)prop.getObject()).booleanValue();
					if(showY2Axis){
						prop = or.getPropertyByName("AxisY2ShowPercent");
						if(prop!=null){
							boolean y2Percent = ((Boolean)prop.getObject()).booleanValue();
							tempInfo.setY2Percent(y2Percent);
						}
					}
					
			        prop = or.getPropertyByName("ValueLabelType");
			        if(prop!=null){
			        	int labelType = ((Number)prop.getObject()).intValue();
						short labelPos1 = labelTypes[0], labelPos2 = 0;
						if (labelTypes.length > 1)
							labelPos2 = labelTypes[1];

						// percent labels
						if (labelType == 2) {
							if(labelPos1!=0)
								labelPos1 = 2;
							if(labelPos2!=0)
								labelPos2 = 2;
						}
						tempInfo.setFirstTypeLabel(labelPos1);
						tempInfo.setSecondTypeLabel(labelPos2);
			        }
			        

					// doughnut hole size
					if (typeInfo.getChartType() == 1) {
						PieInformation pie = (PieInformation) typeInfo;
						if (pie.isDoughnut()) {
							prop = or.getPropertyByName("PieDoughnutPercent");
							if (prop != null) {
								short pcDonut = ((Number) prop.getObject()).shortValue();
								if (pcDonut >= 10 && pcDonut <= 90) {
									pie.setInfo3D(null);
									pie.setIs3D(false);
									pie.setPcDonut(pcDonut);
								}
							}
						}
					}

					// line marker style
					prop = or.getPropertyByName("LineNodeStyle");
					if (prop != null) {
						short ns = ((Number) prop.getObject()).shortValue();
						globalMarker = new LineMarkerInfo(ns);

						// Fill Color
						prop = or.getPropertyByName("LineNodeFillColor");
						if (prop != null) {
							globalMarker.setFillColor((Color) prop.getObject());
							prop = or.getPropertyByName("LineNodeBorderPenColor");
							globalMarker.setBorderColor((Color) prop.getObject());
						}

					}

					break;
				}
				if (isBreak)
					break;
			}

			if (tempInfo.isY1Percent() || tempInfo.isY2Percent()) {
				boolean valid = true;
				boolean y1Percent = false;
				boolean y2Percent = false;
				
				if(tempInfo.isY1Percent() && tempInfo.getFirstTypeLabel()==2)
					y1Percent = true;
				if(tempInfo.isY2Percent() && tempInfo.getSecondTypeLabel()==2)
					y2Percent = true;
				
				if(tempInfo.isY1Percent() && tempInfo.getFirstTypeLabel()==1)
					valid = false;
				if(valid && tempInfo.isY2Percent() && tempInfo.getSecondTypeLabel()==1) {
					valid = false;
					y2Percent = true;
				}
				
				if(!valid){
					errorImage = createErrorImage();
					return;
				}
				
				typeInfo.setIsPercentDataLabel(y1Percent,y2Percent);
			}

			// 2. fill series info
			Hashtable sl = collectSeries(chartDataSets, chartDataSetInfos, typeInfo, chartDataSetModel, labelTypes, tag);

			// 3. Set all properties of Chart.
			ChartAreaInfo chartAreaInfo = createChartArea(platform, "Platform", false);
			ChartInfo chartInfo = new ChartInfo(0f, 0f, 0f, 0f, typeInfo, null, null, null, null, null, null, chartAreaInfo, flag, worksheet);

			// 4. Data filter
			setDataFilters(platform, chartInfo);
			
			///////////////////////////////
			// 1. Set pattern of series. //
			///////////////////////////////
			int seriesSize = typeInfo.getSeriesSize();
			ChartFillPattern[] patterns = null;
			
			Vector patternVector = (Vector) platform.getPropertyByName("PatternList").getObject();
			
			Hashtable bindingHT = new Hashtable();
			Vector bindingValue = null;
			ChartFillPattern[] bindingPattern = null;
			
			Propertiable bindingProp = platform.getPropertyByName("BindedValues");
			
			if (bindingProp!=null) {
				bindingValue = (Vector)bindingProp.getObject();
				Vector temp = (Vector)platform.getPropertyByName("BindedPatterns").getObject();
				if(temp!=null && temp.size()!=0)
					bindingPattern = JetChartPropertyValues.mapPatterns(temp);

				if(bindingValue!=null){
					for(int i=0, bindingSize=bindingValue.size(); i<bindingSize; i++){
						bindingHT.put(bindingValue.get(i), bindingPattern[i]);
					}
				}
			}		

			int patternNumber = 0;
			AreaFormatInfo[] afis = null;
			if(patternVector!=null && patternVector.size()!=0){
				patterns = JetChartPropertyValues.mapPatterns(patternVector);
				patternNumber = patterns.length;
				afis = new AreaFormatInfo[patternNumber];
			}

			int length = patternNumber;
			for (int i = 0; i < length; i++) {
				setAreaFormat(afis, patterns[i], i);
			}

			String[] catValues = null;
			catValues = typeInfo.getCatName();
			length = catValues.length;

			int chartType = typeInfo.getChartType();
			boolean isOneSeries = false;
			if((chartType == 1)
					|| ((chartType == 2 || chartType == 3 || chartType == 10) && seriesSize==1)){
				isOneSeries = true;
				if(chartType==3 && ((ColumnInfo)typeInfo).getStyle()==2){
					isOneSeries = false;
				}
			}
			if (isOneSeries) {
				if(afis!=null){
					SeriesInfo s = typeInfo.getSeries(0);
					String key = s.getText();
					SeriesPattern[] seriesPatterns = null;
					
					int spLength = s.getValues().length;
					seriesPatterns = new SeriesPattern[spLength];
					
					boolean varyColors = varyColorByValues();
					short dlabel = ((Short)sl.get(key)).shortValue();
					typeInfo.setDataLabel(dlabel);
					for(int i=0; i<spLength; i++){
						SeriesPattern sp = null;
						
						Object appliedPattern = bindingHT.get(catValues[i]);
						if(appliedPattern!=null) {
							AreaFormatInfo[] singleFormat = new AreaFormatInfo[spLength];
							setAreaFormat(singleFormat, (ChartFillPattern)appliedPattern, i);
							sp = new SeriesPattern((short)i, null, singleFormat[i], null, dlabel, (short)0);
						} else if(varyColors){
						sp = new SeriesPattern((short)i, null, afis[i%afis.length], null, dlabel, (short)0);
						} else {
							sp = new SeriesPattern((short)i, null, afis[0], null, dlabel, (short)0);
						}
						seriesPatterns[i] = sp;
					}
					s.setSeriesPatterns(seriesPatterns);
				}
			} else {
				if(afis!=null){			
					boolean setDLabel = true;
					for (int i = 0; i < seriesSize; i++) {
						SeriesInfo s = typeInfo.getSeries(i);
						String key = s.getText();
						short dlabel = ((Short)sl.get(key)).shortValue();
						if(dlabel==0)
							setDLabel = false;
						
						SeriesPattern sp = null;
						
						Object appliedPattern = bindingHT.get(key);
						if(appliedPattern!=null){
							AreaFormatInfo[] singleFormat = new AreaFormatInfo[seriesSize];
							setAreaFormat(singleFormat, (ChartFillPattern)appliedPattern, i);
							sp = new SeriesPattern(null, singleFormat[i], null, dlabel, (short)0);
						}else{
							sp = new SeriesPattern(null, afis[i % afis.length], null, dlabel, (short)0);
							
						}
						SeriesPattern[] seriesPatterns = new SeriesPattern[1];
						seriesPatterns[0] = sp;
						
						s.setSeriesPatterns(seriesPatterns);
					}	
					
					if(setDLabel)
						typeInfo.setDataLabel((short)1);
				}
			}
		
			
			// Line marker info from the legend
			LineMarkerInfo[] markers = null;

			for (int i = 0; i < vecSize; i++) {
				JRObjectResult or = (JRObjectResult) vecChildren.elementAt(i);

				int objectType = or.getObjectType();

				switch (objectType) {
				case 69: {
					collectTitle(or);
					break;
				}
				case 70: {
					Propertiable prop = platform.getPropertyByName("ShowLegend");
					if(((Boolean)prop.getObject()).booleanValue())
					markers = createLegend(or, typeInfo, chartInfo);
					break;
				}
				case 72: {
					if (is3D && info3D != null) {
						setPaper3DInfo(typeInfo, or, info3D, chartInfo);
						break;
					}
					fillChartInfo(typeInfo, or, chartInfo);
					break;
				}
				case 74: {
					fillChartInfo(typeInfo, or, chartInfo);
					break;
				}
				case 75: {
					setPaper3DInfo(typeInfo, or, info3D, chartInfo);
					break;
				}
				}
			}
			
			for(int i=0; i<titleResults.size(); i++){
				setTitleLabel((JRObjectResult)titleResults.get(i), typeInfo, chartInfo);
			}
			titleResults = null;

			// look up the line style list of the first chart layer
			boolean lineStylesChecked = false;
			for (int i = 0; i < vecSize; i++) {
				JRObjectResult or = (JRObjectResult) vecChildren.elementAt(i);
				switch (or.getObjectType()) {
				case 72:
				case 74:
				case 75:
					or.getPropertyByName("LineStyleList");
					lineStylesChecked = true;
					break;
				}
				if (lineStylesChecked)
					break;
			}

			LineStyle[] lineStyles = null;

			//markers
			if (hasCategoryNames(typeInfo)) {
				applyMarkers(typeInfo, globalMarker, markers, lineStyles);
			}
			
			this.chartInfo = chartInfo;
		}
	}
	
	class ChartTempInfo {
		
		private boolean combChart = false;
		private boolean needConvert = false;
		
		private boolean y1Percent;
		private boolean y2Percent;
		
		private short firstTypeLabel;
		private short secondTypeLabel;
		
		public ChartTempInfo(boolean isCombChart){
			combChart = isCombChart;
		}
		
		/**
		 * @param needConvert the needConvert to set
		 */
		public void setNeedConvert(boolean needConvert) {
			this.needConvert = needConvert;
		}
		/**
		 * @return the combChart
		 */
		public boolean isCombChart() {
			return combChart;
		}
		/**
		 * @return the needConvert
		 */
		public boolean needConvert() {
			return needConvert;
		}
		
		public boolean isY1Percent() {
			return y1Percent;
		}


		public void setY1Percent(boolean percent) {
			y1Percent = percent;
		}


		public boolean isY2Percent() {
			return y2Percent;
		}


		public void setY2Percent(boolean percent) {
			y2Percent = percent;
		}


		public short getFirstTypeLabel() {
			return firstTypeLabel;
		}


		public void setFirstTypeLabel(short firstTypeLabel) {
			this.firstTypeLabel = firstTypeLabel;
		}


		public short getSecondTypeLabel() {
			return secondTypeLabel;
		}


		public void setSecondTypeLabel(short secondTypeLabel) {
			this.secondTypeLabel = secondTypeLabel;
		}
	}
	
	private ChartTempInfo tempInfo;
	
	private void applyMarkers(jet.report.xls.ChartTypeInfo typeInfo, LineMarkerInfo lmi, LineMarkerInfo[] markers, LineStyle[] lineStyles) {
		int seriesNumberOfFirstAxis = 0;
		int chartType = typeInfo.getChartType();
		int seriesSize = typeInfo.getSeriesSize();
		
		int markerSize = markers == null ? 0 : markers.length;
		int markerNumber = 0;
		if(chartType == 15)
		{
			Bar_LineInfo bl = (Bar_LineInfo)typeInfo;
			bl.convert();
			seriesNumberOfFirstAxis = bl.getFirstAxisSeriesNumber();
			
			if(!bl.needConvert()){
				markerNumber = seriesNumberOfFirstAxis ;
			}
		}
		
		LineStyle ls = null;
		int idxForLine = 0;
		for(int idxA = seriesNumberOfFirstAxis; idxA <seriesSize; idxA++){	
			LineMarkerInfo lm;
			if(markerSize==0)
				lm = lmi;
			else{
				if(markerNumber<markerSize)
					lm = markers[markerNumber];
				else
					lm = lmi;
			}
			
			if(lineStyles != null){
				if(idxForLine<lineStyles.length)
					ls = lineStyles[idxForLine];
				else
					ls = null;
				
				idxForLine++;
			}
			
			SeriesInfo seria = typeInfo.getSeries(idxA);
			SeriesPattern[] patterns = seria.getSeriesPatterns();
			if(patterns!=null){
				int patternSize = patterns.length;
				for(int idxB = 0; idxB < patternSize; idxB++){
					MarkerFormatInfo mfi = null;
					if(lm!=null){
						int lineColor;
						int fillColor;
						int fillValue = 0x000000;
						if(lm.getBorderColor()!=null)
							lineColor = toRgb(lm.getBorderColor());
						else
							lineColor = patterns[idxB].getSeriesBorder().getLineColor();
						
						if(lm.getFillColor()!=null)
							fillColor = toRgb(lm.getFillColor());
						else{
							short style = lm.getStyle();
							// hollow markers
							if(style==5 || style==4 || style==9){
								fillValue = 16;
								fillColor = 0xffffff;
							 } else
								fillColor = lineColor;
						}
						mfi = new MarkerFormatInfo(lineColor, fillColor, lm.getStyle(), (short)fillValue, 5, worksheet);
					}else
						mfi = new MarkerFormatInfo(0, 0, (short)0, (short)0, 5, worksheet);
					
					patterns[idxB].setMarkerInfo(mfi);
					
					// use line styles
					if(ls!=null){
						patterns[idxB].getSeriesBorder().setPattern(ls.getStyle());
						if(ls.isVisible())
							patterns[idxB].setSerFormat((short)1);
					}
					
				}
			}
			
			markerNumber++;
		}
	}

	private Vector titleResults = new Vector();
	private void collectTitle(JRObjectResult result){
		int titleType = (Integer)result.getPropertyByName("TitleType").getObject();
		
		switch(titleType){
		case 1:
		case 2:
		case 3:
		case 4:
			titleResults.insertElementAt(result, 0);
			break;
		default:
			titleResults.add(result);
			break;
		}
		
	}
	
	private void setAreaFormat(AreaFormatInfo[] afis, ChartFillPattern origPattern, int i){
		int foreColor = 0;
		int backColor = 0;
		if(origPattern==null){
			afis[i] = new AreaFormatInfo(foreColor, backColor, (short)0, (short)0, worksheet);
			return;
		}
		
		if(origPattern instanceof ChartColorPattern){
			ChartColorPattern ccp = (ChartColorPattern)origPattern;
			Color color = ccp.getColor();
			if(color!=null){
				foreColor = toRgb(color);
				afis[i] = new AreaFormatInfo(foreColor, backColor, (short)1, (short)0, worksheet);
			}else{
				afis[i] = new AreaFormatInfo(foreColor, backColor, (short)0, (short)0, worksheet);
			}
		}else if(origPattern instanceof ChartGradientPattern){
			ChartGradientPattern cgp = (ChartGradientPattern)origPattern;
			int pattern = cgp.getPattern();
			Color startColor = cgp.getStartColor().getColor();
			Color endColor = cgp.getEndColor().getColor();
			
			if(startColor!=null)
				foreColor = toRgb(startColor);
			if(endColor!=null)
				backColor = toRgb(endColor);
			
			Point2D.Float startPoint = cgp.getStartPoint();
			Point2D.Float endPoint = cgp.getEndPoint();
			int startX = (int)((1-startPoint.getX())*100);
			int startY = (int)((1-startPoint.getY())*100);
			int endX = (int)((1-endPoint.getX())*100);
			int endY = (int)((1-endPoint.getY())*100);
			
			afis[i] = new AreaFormatInfo();
			setGradient(afis[i], pattern, foreColor, backColor, startX, startY, endX, endY);
		}else if(origPattern instanceof ChartTexturePattern){
			ChartTexturePattern ctp = (ChartTexturePattern)origPattern;
			int pattern = ctp.getPattern();
			Color frontColor = ctp.getForeground().getColor();
			Color bkColor = ctp.getBackground().getColor();
			if(frontColor!=null)
				foreColor = toRgb(frontColor);
			if(bkColor!=null)
				backColor = toRgb(bkColor);
			
			afis[i] = new AreaFormatInfo();
			setTexturePattern(afis[i], foreColor, backColor, pattern);
		}
		
	}

	private boolean varyColorByValues() {
		Vector vecChildren = platform.getChildren();
		int vecSize = vecChildren.size();
		for (int i = 0; i < vecSize; i++) {
			JRObjectResult or = (JRObjectResult) vecChildren.elementAt(i);
			int objectType = or.getObjectType();
			switch (objectType) {
			case 72:
				Propertiable prop = or.getPropertyByName("VaryColorByValues");
				if (prop != null) {
					boolean varyColor = ((Boolean) prop.getObject()).booleanValue();
					return varyColor;
				}
			}
		}
		return false;
	}

	private Image createErrorImage() {
		int resolution = platform.getResolution();
		int width_p = Unit.convertUnitToPixel(width, resolution);
		int height_p = Unit.convertUnitToPixel(height, resolution);
		BufferedImage bi = new BufferedImage(width_p, height_p, BufferedImage.TYPE_INT_RGB);
		Graphics gh = null;
		try{
			gh = bi.getGraphics();
			Color c = gh.getColor();
			gh.setColor(Color.white);
			gh.setClip(0, 0, width_p, height_p);
			gh.fillRect(0, 0, width_p, height_p);
			gh.setColor(c);
			platform.paint(gh);
		}finally{
			if(gh!=null){
				gh.dispose();
				gh = null;
			}
		}
		error = true;
		return (Image) bi;
	}

	private void computeSizes() {
		width = getIntProperty(platform, "Width");
		height = getIntProperty(platform, "Height");

		heightInPoints = Unit.convertUnitToInch(height) * 72.0;
		widthInPoints = Unit.convertUnitToInch(width) * 72.0;
		scale = heightInPoints * widthInPoints / 4000.0;
		
		double wOhRatio = widthInPoints / heightInPoints;
		yScale = (int)Math.sqrt(scale / wOhRatio);
		xScale = yScale * widthInPoints / heightInPoints;
	}

	private ChartAreaInfo createChartArea(PropertySetable overlay, String prefix, boolean is3D) {
		String prefixBG = prefix + "Background";

		AreaFormatInfo a = new AreaFormatInfo();
		LineFormatInfo l = new LineFormatInfo();

		if (is3D == true) {
			Propertiable prop = overlay.getPropertyByName("ShowWall");
			boolean showWall = true;
			if(prop!=null){
				showWall = ((Boolean) overlay.getPropertyByName("ShowWall").getObject()).booleanValue();
			}

			if (showWall) {
				String PT = "WallFillPatternType";
				String PC = "WallFillPatternColor";
				int type = ((Number) overlay.getPropertyByName(PT).getObject()).intValue();
				Color color = (Color) overlay.getPropertyByName(PC).getObject();

				if (type == 0 || type == 4 || color == null) {
					is3D = false;
				}
			} else {
				is3D = false;
			}
		}

		if (is3D == true) {
			addFillPattern(overlay, a, "WallFill");
		} else {
			addFillPattern(overlay, a, prefixBG + "Fill");
		}

		ChartAreaInfo cai = new ChartAreaInfo(l, a);

		int BSTYLE = ((Number) overlay.getPropertyByName(prefixBG + "BorderStyle").getObject()).intValue();
		switch (BSTYLE) {
		case 1:
		case 2:
		case 3:
			cai.setBorder((short) 4);
		case 4:
			setLinePen(overlay, l, prefixBG + "Border");
			cai.setBorderFormat(l);
			break;
		}

		return cai;
	}

	private void addFillPattern(PropertySetable overlay, AreaFormatInfo format, String prefix) {
		int foreColor = 16777215;
		int backColor = 0;

		String prefixPunct = prefix + "Pattern";
		int type = ((Number) overlay.getPropertyByName(prefixPunct + "Type").getObject()).intValue();
		switch (type) {
		case 0: {
			format.setPattern((short) 0);
			break;
		}
		case 1: { // solid color
			Color color = (Color) overlay.getPropertyByName(prefixPunct + "Color").getObject();
			if (color != null) {
				foreColor = color.getRGB() & 0xffffff;
			} else {
				format.setPattern((short) 0);
			}

			format.setForeColor(foreColor, worksheet);
			break;
		}
		case 2: { // texture
			int textureStyle = ((Number) overlay.getPropertyByName(prefixPunct + "TextureStyle").getObject())
					.intValue();
			Color tFC = (Color) overlay.getPropertyByName(prefixPunct + "TextureForeColor").getObject();
			Color tBC = (Color) overlay.getPropertyByName(prefixPunct + "TextureBackColor").getObject();

			if (tFC != null) {
				foreColor = tFC.getRGB() & 0xffffff;
			}
			if (tBC != null) {
				backColor = tBC.getRGB() & 0xffffff;
			}

			setTexturePattern(format, foreColor, backColor, textureStyle);

			break;
		}
		case 3: { // gradient
			int style = ((Number) overlay.getPropertyByName(prefixPunct + "GradientStyle").getObject()).intValue();
			int startX = ((Number) overlay.getPropertyByName(prefixPunct + "GradientStartX").getObject()).intValue();
			int startY = ((Number) overlay.getPropertyByName(prefixPunct + "GradientStartY").getObject()).intValue();
			int endX = ((Number) overlay.getPropertyByName(prefixPunct + "GradientEndX").getObject()).intValue();
			int endY = ((Number) overlay.getPropertyByName(prefixPunct + "GradientEndY").getObject()).intValue();
			Color sColor = (Color) overlay.getPropertyByName(prefixPunct + "GradientStartColor").getObject();
			Color eColor = (Color) overlay.getPropertyByName(prefixPunct + "GradientEndColor").getObject();

			if (sColor != null) {
				foreColor = sColor.getRGB() & 0xffffff;
			}
			if (eColor != null) {
				backColor = eColor.getRGB() & 0xffffff;
			}

			setGradient(format, style, foreColor, backColor, startX, startY, endX, endY);
			break;
		}
		case 4: {
			format.setPattern((short) 0);
			break;
		}
		}
	}

	private void setTexturePattern(AreaFormatInfo format, int foreColor, int backColor, int pattern) {
		int fillStift = 3;

		switch (pattern) {
		case 0:
			fillStift = 3;
			break;
		case 1:
			fillStift = 44;
			break;
		case 2:
			fillStift = 19;
			break;
		case 3:
			fillStift = 18;
			break;
		case 4:
			fillStift = 42;
			break;
		case 5:
			fillStift = 13;
			break;
		case 6:
			fillStift = 12;
			break;
		case 7:
			fillStift = 4;
			break;
		case 8:
			fillStift = 34;
			break;
		case 9:
			fillStift = 45;
			break;
		case 10:
			fillStift = 47;
			break;
		case 11:
			fillStift = -1;
			break;
		}

		if (fillStift != -1) {
			format.setPatternInfo(new PatternInfo(foreColor, backColor, fillStift, worksheet));
		} else {
			format.setPattern((short) 0);
		}

	}

	private void setGradient(AreaFormatInfo format, int style, int startColor, int endColor, int startX, int startY,
			int endX, int endY) {
		int shdVert = 0;
		int angle = 0;

		switch (style) {
		case 0: {
			if (startX < endX) {

				if (startY < endY) {
					shdVert = 3;
					angle = 100;
				} else if (startY == endY) {
					shdVert = 1;
					angle = 100;
				} else {
					shdVert = 2;
					angle = 100;
				}
			} else if (startX > endX) {
				if (startY < endY) {
					shdVert = 2;
					angle = 0;
				} else if (startY == endY) {
					shdVert = 1;
					angle = 0;
				} else {
					shdVert = 3;
					angle = 0;
				}
			} else {
				if (startY < endY) {
					shdVert = 0;
					angle = 0;
				} else if (startY > endY) {
					shdVert = 0;
					angle = 100;
				} else {
					shdVert = -1;
				}
			}
			break;
		}
		case 1: {
			if (startX < endX) {

				if (startY < endY) {
					shdVert = 3;
					angle = -50;
				} else if (startY == endY) {
					shdVert = 1;
					angle = -50;
				} else {
					shdVert = 2;
					angle = -50;
				}
			} else if (startX > endX) {
				if (startY < endY) {
					shdVert = 2;
					angle = 100;
				} else if (startY == endY) {
					shdVert = 1;
					angle = 100;
				} else {
					shdVert = 3;
					angle = 100;
				}
			} else {
				if (startY < endY) {
					shdVert = 0;
					angle = -50;
				} else if (startY == endY) {
					// invalid
					shdVert = -1;
				} else {
					shdVert = 0;
					angle = 100;
				}
			}
			break;
		}
		case 2:
			shdVert = 5;
			angle = 0;
			break;
		}

		if (shdVert != -1) {
			format.setGradientInfo(new GradientInfo(startColor, endColor, shdVert, angle, worksheet));
		} else {
			format.setForeColor(startColor, worksheet);
		}
	}

	private int toTwips(int pixel) {
		return Unit.convertUnitToPixel(pixel, 1440);
	}

	private short toThicknessCode(int pixel) {
		short thickness;
		int t = toTwips(pixel);

		if (t < 20) {
			if (t < 10) {
				thickness = (short) -1;
			} else {
				thickness = (short) 0;
			}
		} else if (t > 35) {
			thickness = (short) 2;
		} else {
			thickness = (short) 1;
		}
		return thickness;
	}

	private void setLinePen(PropertySetable overlay, LineFormatInfo format, String prefix) {
		int foreColor = 0;
		int lineStyle = 5;
		String prefixPunct = prefix + "Pen";
		int style = ((Number) overlay.getPropertyByName(prefixPunct + "Style").getObject()).intValue();

		Color color = (Color) overlay.getPropertyByName(prefixPunct + "Color").getObject();
		int la = ((Number) overlay.getPropertyByName(prefixPunct + "Thickness").getObject()).intValue();
		short thick = toThicknessCode(la);

		if (color != null) {
			foreColor = color.getRGB() & 0xffffff;
			switch (style) {
			case 0:
				lineStyle = 0;
				break;
			case 1:
			case 6:
				lineStyle = 2;
				break;
			case 2:
			case 3: 
				lineStyle = 1;
				break;
			case 4:
				lineStyle = 3;
				break;
			case 5:
			case 7:
			case 8:
				lineStyle = 4;
				break;
			case 9:
				lineStyle = 5;
				break;
			}

			if (lineStyle != 5) {
				Propertiable prop = overlay.getPropertyByName(prefixPunct + "LineJoint");
				if (prop != null && ((Number) prop.getObject()).intValue() == 3)
					format.setIsRound(true);
			}
		}

		format.setLineColor(foreColor, worksheet);
		format.setPattern((short) lineStyle);
		format.setWeight(thick);
	}

	@SuppressWarnings("unchecked")
	private void setDataFilters(DSChartPlatform platform, ChartInfo chartInfo) {
		Vector filter = (Vector)platform.getPropertyByName("PrimaryDataFilter").getObject();
		
		//y1
		if((tempInfo.isY1Percent() && !tempInfo.needConvert()) || (tempInfo.isY2Percent() && tempInfo.needConvert())){
			chartInfo.setYIfmt(worksheet.getFormatIndex("#,###.00%", "UTF-8"));
			chartInfo.setYScaleUnit(-1);
		}else if (filter != null){
			applyFilters(filter, charsetName, 1, chartInfo);
		}

		//y2
		filter = (Vector)platform.getPropertyByName("SecondaryDataFilter").getObject();
		if((tempInfo.isY1Percent() && tempInfo.needConvert()) || (tempInfo.isY2Percent() && !tempInfo.needConvert())){
			chartInfo.setY2Ifmt(worksheet.getFormatIndex("#,###.00%", "UTF-8"));
			chartInfo.setY2ScaleUnit(-1);
		}else if(filter != null){
			applyFilters(filter, charsetName, 2, chartInfo);
		}

		//x1
		filter = (Vector)platform.getPropertyByName("CategoryFilter").getObject();
		if(filter != null)
			applyFilters(filter, charsetName, 3, chartInfo);

		//Z axis
		filter = (Vector)platform.getPropertyByName("SeriesFilter").getObject();
		if(filter != null)
			applyFilters(filter, charsetName, 4, chartInfo);

	}

	private void applyFilters(Vector filterVector, String charsetName, int type, ChartInfo chartInfo) {
		String formatString;
		short ifmt = (short)(-1);
		int yunit = -1;
		boolean yunitFirst = true;

		for(int i = 0; i<filterVector.size(); i++){
			String filter = filterVector.elementAt(i).toString();
			String typeString = filter.substring(0,1);
			switch(Integer.valueOf(typeString)){
			case 0: // scale unit
				if(yunitFirst){
					formatString = filter.substring(1);
					if("Hundreds".equals(formatString))
						yunit = 1;
					else if("Thousands".equals(formatString))
						yunit = 2;
					else if("Millions".equals(formatString))
						yunit = 3;
					else if("Billions".equals(formatString))
						yunit = 4;
					else if("Trillions".equals(formatString))
						yunit = 5;
					yunitFirst = false;
					break;
				}
				yunit = -1;
				break;
			case 1: // number format
				if(ifmt==-1){
					formatString = filter.substring(1).trim();
					if(formatString.length()!=0)
						ifmt = (short)(worksheet.getFormatIndex(formatString, charsetName));
				}
				break;
			case 2: // date/time format
				if(ifmt==-1){
					formatString = filter.substring(1);
					if(formatString.length() >= 2
							&& " a".equalsIgnoreCase(formatString.substring(formatString.length() - 2))){
						String amPmFormat = formatString.substring(0, formatString.length() - 2) + "\\ AM/PM";
						ifmt = (short)(worksheet.getFormatIndex(amPmFormat, charsetName));
						break;
					}
					ifmt = (short)(worksheet.getFormatIndex(formatString, charsetName));
				}
				break;
			case 3:
				if(type==3){
					truncateCategoryNames(filter, chartInfo);
				}
				break;
			case 4:
				if(type==3){
					try{
						applyDatasetLabel(filter, chartInfo);
					}catch (Exception e) {}
				}
				break;
			default:
				break;
		}
	}

		switch(type){
		case 1:
			chartInfo.setYIfmt(ifmt);
			chartInfo.setYScaleUnit(yunit);
			break;
		case 2:
			chartInfo.setY2Ifmt(ifmt);
			chartInfo.setY2ScaleUnit(yunit);
			break;
		case 3:
			chartInfo.setXIfmt(ifmt);
			break;
		case 4:
			chartInfo.setZIfmt(ifmt);
			break;
		default:
			break;
		}
	}

	private void setLabelPosition(jet.report.xls.ChartTypeInfo chartType, int LBLPos) {
		// pie charts only
		if (chartType.getChartType() != 1)
			return;

		if (1 == chartType.getDataLabel()) {
			int dLabel = 0;
			switch (LBLPos) {
			case 0:
				dLabel = 1;
				break;
			case 1:
				dLabel = 16;
				break;
			case 2:
				dLabel = 2;
				break;
			}
			chartType.setDataLabel((short) dLabel);
		}
	}

	private void setSeriesBorders(jet.report.xls.ChartTypeInfo chartType, int lineWeight, int sciType) {
		short thick = toThicknessCode(lineWeight);
		int seriesSize = chartType.getSeriesSize();

		int len = ChartPropertyValues.COLORLENGTH;
		int iColor = 0;
		int start = 0;
		int end = seriesSize;

		// get start and end
		if (sciType == 15) {
			Bar_LineInfo bl = (Bar_LineInfo) chartType;
			if (bl.needConvert())
				iColor = 0;
			else
				iColor = bl.getFirstAxisSeriesNumber();
			bl.convert();

			start = bl.getFirstAxisSeriesNumber();
		}

		for (int i = start; i < end; i++) {
			SeriesInfo series = chartType.getSeries(i);
			SeriesPattern[] sp = series.getSeriesPatterns();

			if (sp != null) {
				for (int j = 0; j < sp.length; j++) {
					AreaFormatInfo areaFormatInfo = sp[j].getSeriesArea();
					int foreColor = 0;
					if (areaFormatInfo != null)
						foreColor = areaFormatInfo.getForeColor();
					else {
						foreColor = ChartPropertyValues.DEFAULTCOLORS[iColor % len];
					}
					LineFormatInfo lineFormatInfo = new LineFormatInfo(foreColor, (short) 0, thick, (short) 0,
							worksheet);

					// scatter chart
					if (sciType == 7) {
						boolean hasLine = ((ScatterInfo) chartType).hasLine();
						if (!hasLine)
							lineFormatInfo.setPattern((short) 5);
					}

					sp[j].setSeriesBorder(lineFormatInfo);

					if (sciType == 7) {
						boolean smoothLine = ((ScatterInfo) chartType).isSmoothLine();
						if (smoothLine)
							sp[j].setSerFormat((short) 1);
					}
				}
			} else {
				SeriesPattern[] seriesPatterns = new SeriesPattern[1];
				int foreColor = ChartPropertyValues.DEFAULTCOLORS[iColor % len];

				LineFormatInfo lineFormatInfo = new LineFormatInfo(foreColor, (short) 0, thick, (short) 0, worksheet);

				if (sciType == 7) {
					boolean hasLine = ((ScatterInfo) chartType).hasLine();
					if (!hasLine)
						lineFormatInfo.setPattern((short) 5);
				}
				seriesPatterns[0] = new SeriesPattern(lineFormatInfo, null, null, (short) 0,
								(sciType == 7 && ((ScatterInfo) chartType).isSmoothLine()) ? (short) 1
										: (short) 0);
				series.setSeriesPatterns(seriesPatterns);
			}

			iColor += 1;
		}
	}

	private void setNoBorder(jet.report.xls.ChartTypeInfo typeInfo) {
		int seriesSize = typeInfo.getSeriesSize();
		SeriesPattern[] seriesPatterns2;
		LineFormatInfo lineFormatInfo2 = new LineFormatInfo(0, (short) 5,
				(short) -1, (short) 0, worksheet);
		for (int i = 0; i < seriesSize; i++) {
			SeriesInfo series = typeInfo.getSeries(i);
			SeriesPattern[] sp = series.getSeriesPatterns();
			if (sp != null) {
				for (int j = 0; j < sp.length; j++) {
					sp[j].setSeriesBorder(lineFormatInfo2);
				}
			} else {
				seriesPatterns2 = new SeriesPattern[1];
				seriesPatterns2[0] = new SeriesPattern(lineFormatInfo2, null, null, typeInfo.getDataLabel(), (short) 0);
				series.setSeriesPatterns(seriesPatterns2);
			}

		}
	}

	private LineFormatInfo createGrid(PropertySetable overlay, String prefix) {
		LineFormatInfo gLine = null;
		String prefixPunct = "Axis" + prefix;
		boolean showGrid = ((Boolean) overlay.getPropertyByName(prefixPunct + "ShowGrid").getObject()).booleanValue();

		if (showGrid) {
			gLine = new LineFormatInfo();
			setLinePen(overlay, gLine, prefixPunct + "Grid");
		}

		return gLine;
	}

	private AxisInfo createAxis(PropertySetable overlay, String prefix, boolean isY) {
		String prefixPunct = "Axis" + prefix;

		AxisInfo axis = null;
		if (isY) {
			axis = new YAxisInfo();
		} else {
			axis = new AxisInfo();
		}

		int tickPos = ((Number) overlay.getPropertyByName(prefixPunct + "TickMarkType").getObject()).intValue();
		boolean showLabel = ((Boolean) overlay.getPropertyByName(prefixPunct + "ShowTickMarkLabels").getObject())
				.booleanValue();

		short NTick = 1;
		if (!isY) {
			NTick = ((Number) overlay.getPropertyByName(prefixPunct + "LabelEveryNTickMarks").getObject()).shortValue();
		}

		int tick = 2;
		switch (tickPos) {
		case 0:
			tick = 0;
			break;
		case 2:
			tick = 1;
			break;
		case 3:
			tick = 3;
			break;
		}
		axis.setTickType((byte) tick);
		axis.setShowLabel(showLabel);
		axis.setNTick(NTick);

		// set line format
		LineFormatInfo l = new LineFormatInfo();
		setLinePen(overlay, l, prefixPunct); // Axis
		axis.setAxisLine(l);

		FontInfo tL = new FontInfo();
		setFontInfo(overlay, tL, prefixPunct + "Label");
		axis.setLabelInfo(tL);

		if (isY == true) {
			YAxisInfo yAxis = (YAxisInfo) axis;

			double defCross = 0.0;
			double Maximum = ((Number) overlay.getPropertyByName(prefixPunct + "MaxValue").getObject()).doubleValue();
			double Minimum = ((Number) overlay.getPropertyByName(prefixPunct + "MinValue").getObject()).doubleValue();
			int NTicks = ((Number) overlay.getPropertyByName(prefixPunct + "NumOfTickMarks").getObject()).intValue();

			double maximum = 0.0;
			double minimum = 0.0;
			double step = 0.0;

			if (Maximum < Minimum) {
				maximum = Minimum;
				minimum = Maximum;
			} else {
				maximum = Maximum;
				minimum = Minimum;
			}

			if (NTicks > 0) {
				step = (maximum - minimum) / NTicks;
			} else {
				step = ((Number) overlay.getPropertyByName(prefixPunct + "Increment").getObject()).doubleValue();
			}

			yAxis.setMaxValue(maximum);
			yAxis.setMinValue(minimum);
			yAxis.setCrossValue(defCross);
			yAxis.setIncrement(step <= 0 ? 0 : step);
		}

		return axis;
	}

	// -------------------------------Chart Type Start----------------------------------------
	private void fillChartInfo(jet.report.xls.ChartTypeInfo chartType, PropertySetable overlay, ChartInfo chartInfo) {
		setLabelPosition(chartType, ((Number) overlay.getPropertyByName("ValueLabelType").getObject()).intValue());

		boolean isContour = ((Boolean) overlay.getPropertyByName("Contour").getObject()).booleanValue();
		int sciType = chartType.getChartType();

		if (sciType == 4 || sciType == 16 || sciType == 15 || sciType == 6
				|| (sciType == 7 && chartType.getStyle() != 1)) {
			setSeriesBorders(chartType, ((Number) overlay.getPropertyByName("LineThickness").getObject()).intValue(),
					sciType);
		} else {
			if (sciType == 1 || !isContour) {
				setNoBorder(chartType);
			}
		}

		// PaperInfo
		ChartPaper2DInfo paperInfo = new ChartPaper2DInfo();

		ChartAreaInfo paperArea = null;
		if (chartType instanceof RadarInfo) {
			paperArea = createChartArea(overlay, "Paper", false);
		} else {
			paperArea = createChartArea(overlay, "Paper", true);
		}
		paperInfo.setPaperArea(paperArea);

		// radar info
		if (chartType instanceof RadarInfo) {
			boolean isFill = ((Boolean) overlay.getPropertyByName("RadarIsFill").getObject()).booleanValue();
			((RadarInfo) chartType).setFilled(isFill);

			boolean showBand = ((Boolean) overlay.getPropertyByName("RadarIsShowColumnName").getObject())
					.booleanValue();
			((RadarInfo) chartType).setStyle(showBand ? (short) 1 : (short) 0);
		}

		paperInfo.setGridX(createGrid(overlay, "X"));
		paperInfo.setGridY(createGrid(overlay, "Y"));
		paperInfo.setGridY2(createGrid(overlay, "Y2"));

		// wall
		if (!(chartType instanceof PieInformation) && !(chartType instanceof RadarInfo)) {
			boolean showWall = true;

			showWall = ((Boolean) overlay.getPropertyByName("ShowWall").getObject()).booleanValue();

			if (showWall) {
				AreaFormatInfo afi = new AreaFormatInfo();
				addFillPattern(overlay, afi, "WallFill");
				paperInfo.setWall(afi);
			}
		}

		// X axis
		if (((Boolean) overlay.getPropertyByName("ShowAxisX").getObject()).booleanValue()) {
			if (sciType == 7) {
				paperInfo.setXAxis(createAxis(overlay, "X", true));
			} else {
				paperInfo.setXAxis(createAxis(overlay, "X", false));
			}
		} else {
			LineFormatInfo lfi = new LineFormatInfo(0, (short) 5, (short) (-1),
					(short) 8, worksheet);
			paperInfo.setXAxis(new AxisInfo(lfi, null, (byte) 2, (short) 1, true));
		}

		// Y
		if (((Boolean) overlay.getPropertyByName("ShowAxisY").getObject()).booleanValue()) {
			paperInfo.setYAxis((YAxisInfo) createAxis(overlay, "Y", true));
		}

		// Y2
		if (((Boolean) overlay.getPropertyByName("ShowAxisY2").getObject()).booleanValue()) {
			paperInfo.setY2Axis((YAxisInfo) createAxis(overlay, "Y2", true));
		}

		chartInfo.setPaperInfo(paperInfo);
	}

	/**
	 *Set the filter flag.
	 * @param primType1 
	 * @return flag		<code>short</code>
	 */
	private short filterType(int primType1){
		int flag = 0;
		
		switch(primType1){
		case 2:
		case 5:
		case 8:
		case 9:
			flag = 0;
			break;
		default:
			flag = 1;
		}
		return (short)flag;
	}
	/**
	 * Get the value of 'flag' by the primary chart type first.
	 * @param primType1
	 * @param primType2
	 * @param subType1
	 * @param subType2
	 * @return	<code>short</code>
	 */
	private short getFlag(int primType1, int primType2, int subType1, int subType2)
	{
		int i = 0;
		
		if(primType1 == 3 && primType2==0)
			i = 1;
		
		return (short)i;
	}
	
	private jet.report.xls.ChartTypeInfo createCombinedInfo(int primType1, int primType2, int subType1, int subType2){
		tempInfo = new ChartTempInfo(true);
		jet.report.xls.ChartTypeInfo result = null;
		int style1 = 0;
		int flag = 0;
		
		if(primType1==3 && primType2==0){
			switch(subType1){
			case 0:
				style1 = 2;
				break;
			case 256:
				style1 = 6;
				break;
			case 512:
			case 768:
				style1 = 0;
				break;
			}
			result = new Bar_AreaInfo((short)flag, (short)style1);
		}else if(primType1==2 && primType2==2){
			switch(subType1){
			case 0:
				style1 = 1;
				break;
			case 256:
				style1 = 3;
				break;
			case 512:
			case 768:
				style1 = 0;
				break;
			}
			result = new Line_LineInfo((short)flag, (short)style1);
			
			switch(subType2){
			case 0:
				style1 = 1;
				break;
			case 256:
				style1 = 3;
				break;
			case 512:
			case 768:
				style1 = 0;
				break;
			}
			((Line_LineInfo)result).setLineStyle((short)style1);
		}else if(primType1==0 && primType2==2){
			switch(subType1){
			case 0:
				style1 = 2;
				break;
			case 256:
				style1 = 6;
				break;
			case 512:
			case 768:
				style1 = 0;
				break;
			}
			result = new Bar_LineInfo((short)flag, (short)style1);
			
			switch(subType2){
			case 0:
				style1 = 1;
				break;
			case 256:
				style1 = 3;
				break;
			case 512:
			case 768:
				style1 = 0;
				break;
			}
			((Bar_LineInfo)result).setLineStyle((short)style1);
		}else if(primType1 == 2 && primType2 == 0){
			switch(subType2){
			case 0:
				style1 = 2;
				break;
			case 256:
				style1 = 6;
				break;
			case 512:
			case 768:
				style1 = 0;
				break;
			}
			result = new Bar_LineInfo((short)flag, (short)style1, true);
			tempInfo.setNeedConvert(true);
			
			switch(subType1){
			case 0:
				style1 = 1;
				break;
			case 256:
				style1 = 3;
				break;
			case 512:
			case 768:
				style1 = 0;
				break;
			}
			((Bar_LineInfo)result).setLineStyle((short)style1);
		}
		
		return result;
	}
	
	private jet.report.xls.ChartTypeInfo createChartTypeInfo(int primType, int subType, boolean is3D, Info3D info3D) {
		tempInfo = new ChartTempInfo(false);
		jet.report.xls.ChartTypeInfo result = null;
		int flag = 0;
		
		int style = 0;
		switch (primType) {
		case 0:
			switch(subType) {
			case 0:
				style = 2;
				break;
			case 256:
				style = 6;
				break;
			case 512:
			case 768:
				style = 0;
				break;
			}
			result = new ColumnInfo((short)flag, is3D, info3D, (short)style);
			break;
		case 1:
			switch(subType) {
			case 0:
				style = 3;
				break;
			case 256:
				style = 7;
				break;
			case 512:
			case 768:
				style = 1;
				break;
			}
			result = new BarInfo((short)flag, is3D, info3D, (short)style);
			break;
		case 2:
			switch (subType) {
			case 0:
				style = 1;
				break;
			case 256:
				style = 3;
				break;
			case 512:
			case 768:
				style = 0;
				break;
			}
			result = new LineInfo((short)flag, is3D, info3D, (short)style);
			break;
		case 3:
			switch (subType) {
			case 0:
				style = 1;
				break;
			case 256:
				style = 3;
				break;
			case 512:
			case 768:
				style = 0;
				break;
			}
			
			result = new AreaInfo((short)flag, is3D, info3D, (short)style);
			break;
		case 4:
			result = new PieInformation((short)flag, is3D, info3D, (short)0, (short)0);
			if (subType == 256) {
				((PieInformation)result).setIsDoughnut(true);
			}
			break;
		case 5:
			result = new RadarInfo((short)flag, (short)0, true);
			break;
		case 6:
			result = null;
			break;
		case 8: {
			boolean smoothLine = false;
			boolean hasLine = true;
			
			switch(subType){
			case 0:
				hasLine = false;
				break;
			case 512:
				smoothLine = true;
				break;
			}
			
			result = new ScatterInfo((short)flag, false, null, (short)0);
			((ScatterInfo)result).setSmoothLine(smoothLine);
			((ScatterInfo)result).setHasLine(hasLine);
			break;
		}
		case 9:
			result = new ScatterInfo((short)flag, false, null, (short)1);
			((ScatterInfo)result).setBubbleSize((short)2);
			break;
		case 11:
			result = null;
			break;
		default:
			result = new ColumnInfo((short)0, false, null, (short)0);
			break;
		}
		return result;
	}

	class PieInformation extends PieInfo{
		private boolean doughnut = false;
		
		public PieInformation(short industryFlag, boolean is3D, Info3D info3D, short style, short pcDonut){
			super(industryFlag, is3D, info3D, style, pcDonut);
		}

		/**
		 * @param bool the doughnut to set
		 */
		public void setIsDoughnut(boolean bool) {
			this.doughnut = bool;
		}
		
		/**
		 * @return the doughnut
		 */
		public boolean isDoughnut() {
			return doughnut;
		}

	}
	
	private void applyDatasetLabel(String extend, ChartInfo charInfo) throws Exception{
		jet.report.xls.ChartTypeInfo typeInfo = charInfo.getChartTypeInfo();
		String[] catNames = typeInfo.getCatName();
		applyDataLabel(extend, catNames, catNames);
		typeInfo.setCatName(catNames);
	}

	
	/**
	 * Renames category labels according to an extended filter expression.
	 */
	private void applyDataLabel(String extend, String[] baseNames, String[] updateNames) {
		if(extend.matches("4\\{\\d+\\}->.+")){
			int prefixIndex = extend.indexOf('}');
			int pos = Integer.parseInt(extend.substring(2, prefixIndex));
			String replace = extend.substring(prefixIndex+3);
			if(pos<baseNames.length)
				updateNames[pos] = (replace);
		}else if(extend.matches("4\\{\\d+\\}:\\{\\d+\\}->.+")){
			int prefixIndex = extend.indexOf('}');
			int start = Integer.parseInt(extend.substring(2, prefixIndex));
			
			String temp = extend.substring(prefixIndex+3);
			prefixIndex = temp.indexOf('}');
			int end = Integer.parseInt(temp.substring(0, prefixIndex));
			
			String replace = temp.substring(prefixIndex+3);
			
			for (int i = start; i <= end; i++) {
				if(i<baseNames.length)
					updateNames[i] = (replace);
			}
		}else if(extend.matches("4Text:.+~.+")){
			String content = extend.substring(1 + "Text:".length());
			int prefixIndex = content.indexOf('~');
			String base = content.substring(0, prefixIndex).trim();
			String replace = content.substring(prefixIndex+1).trim();
			
			for (int i = 0; i < baseNames.length; i++) {
				if(baseNames[i].equals(base))
					updateNames[i] = replace;
			}
		}else if(extend.matches("4Prefix:.+")){
			String replace = extend.substring(1 + "Prefix:".length());
			
			for (int i = 0; i < baseNames.length; i++) {
				updateNames[i] = replace+baseNames[i];
			}
		}else if(extend.matches("4Suffix:.+")){
			String replace = extend.substring(1 + "Suffix:".length());
			
			for (int i = 0; i < baseNames.length; i++) {
				updateNames[i] = baseNames[i]+replace;
			}
		}
	}

	
	/**
	 * Cuts the category names to the length of the filter expression minus one.
	 * @param extend
	 * @param charInfo
	 */
	private void truncateCategoryNames(String extend, ChartInfo charInfo){
		int maxLength = extend.length() - 1;
		
		jet.report.xls.ChartTypeInfo typeInfo = charInfo.getChartTypeInfo();
		String[] categories = typeInfo.getCatName();
		String cutStr = null;
		for (int i = 0; i < categories.length; i++) {
			cutStr = categories[i];
			if(maxLength<cutStr.length())
				categories[i] = cutStr.substring(0,maxLength);
		}
		typeInfo.setCatName(categories);
	}
	
	private boolean hasCategoryNames(jet.report.xls.ChartTypeInfo chartType) {
		int sType = chartType.getChartType();
		if (sType == 4 && !chartType.getIs3D()) {
			return true;
		}
		if (sType == 16 || sType == 15 || sType == 6 ||
				sType==7 && chartType.getStyle()!=1) {
			return true;
		}
		return false;
	}

	private LineMarkerInfo[] createLegend(PropertySetable overlay, jet.report.xls.ChartTypeInfo chartType,
			ChartInfo chartInfo) {
		
		double x = Unit.convertUnitToInch(getIntProperty((JRObjectResult) overlay, "X")) * 72.0;
		double y = Unit.convertUnitToInch(getIntProperty((JRObjectResult) overlay, "Y")) * 72.0;
		double w = Unit.convertUnitToInch(getIntProperty((JRObjectResult) overlay, "Width")) * 72.0;
		double h = Unit.convertUnitToInch(getIntProperty((JRObjectResult) overlay, "Height")) * 72.0;
		int locX = getIntProperty((JRObjectResult) overlay, "X");
		int locY = getIntProperty((JRObjectResult) overlay, "Y");
		
		double lx = x / xScale * 256.0;
		lx = lx / 4;
		double ly = y / yScale * 256.0;
		ly = ly / 4;
		double lw = w / xScale * 256.0;
		lw = lw / 4;
		double lh = h / yScale * 256.0;
		lh = lh / 4;
		LegendInfo legendInfo = new LegendInfo((int) lx, (int) ly, (int) lw, (int) lh, (byte) 3,
				(short) 31);
		
		int placement = ((Number) overlay.getPropertyByName("Placement").getObject()).intValue();
		int type = 3;
		
		boolean autoPosition = true;
		boolean autoPosX = true;
		boolean autoPosY = true;
		boolean vert = true;
		switch (placement) {
		case 1:
			type = 2;
			vert = false;
			break;
		case 2:
			type = 3;
			break;
		case 3:
			type = 0;
			vert = false;
			break;
		case 4:
			type = 4;
			break;
		case 0: // placed by coordinates
			if (locY <= height / 2 && locX < width*1 / 2 && lw>lh) {
				type = 2;
				vert = false;
				break;
			}
			if((locY >= height*1/2 && locX < width*1/2) && lw>lh)
			{
				type = 0;
				vert = false;
				break;
			}
			if (locX <= width / 2) {
				type = 4;
			}else if (locX >=width*1/2){
				type = 3;
			}else {
				type = 7;
				autoPosition= false;
				autoPosX = false;
				autoPosY =false;
			}
			break;
		}

		legendInfo.setType((byte) type);
		legendInfo.setAutoPosition(autoPosition);
		legendInfo.setAutoPosX(autoPosX);
		legendInfo.setAutoPosY(autoPosY);

		legendInfo.setVert(vert);

		// legendMarkers
		LineMarkerInfo[] legendMarkers = null;

		if (hasCategoryNames(chartType)) {
			// Set Line Marker Style, two characters per series
			String styleList = (String) overlay.getPropertyByName("IconStyleList").getObject();
			int size = styleList.length() / 2;
			if (size != 0) {
				legendMarkers = new LineMarkerInfo[size];
				for (int index = 0; index < size; index++) {
					String sub = styleList.substring(index * 2, index * 2 + 2);
					LineMarkerInfo lm = new LineMarkerInfo(Integer.valueOf(sub));
					legendMarkers[index] = lm;
				}
			}
		}

		// create legend area
		ChartAreaInfo areaInfo = createChartArea(overlay, "Legend", false);
		legendInfo.setLegendArea(areaInfo);
		
		FontInfo fontInfo = new FontInfo();
		String text = "Label";

		setFontInfo(overlay, fontInfo, text);
		legendInfo.setFontInfo(fontInfo);

		chartInfo.setLegendInfo(legendInfo);

		return legendMarkers;
	}

	private void setTitleLabel(PropertySetable overlay, jet.report.xls.ChartTypeInfo chartType, ChartInfo chartInfo) {
		String label = (String) overlay.getPropertyByName("Text").getObject();
		int labelType = (Integer) overlay.getPropertyByName("TitleType").getObject();
		double rotate = ((Number)overlay.getPropertyByName("LabelTextRotation").getObject()).doubleValue();
		
		if (label == null) {
			return;
		}
		ChartLabelInfo labelInfo = new ChartLabelInfo();

		// POINT
		int x = (int) (Unit.convertUnitToInch(getIntProperty((JRObjectResult) overlay, "X")) * 72.0);
		int y = (int) (Unit.convertUnitToInch(getIntProperty((JRObjectResult) overlay, "Y")) * 72.0);
		int w = (int) (Unit.convertUnitToInch(getIntProperty((JRObjectResult) overlay, "Width")) * 72.0);
		int h = (int) (Unit.convertUnitToInch(getIntProperty((JRObjectResult) overlay, "Height")) * 72.0);

		int codeRegion = 0;
		switch (labelType) {
		case 1:
			chartInfo.setChartTitle(labelInfo);
			break;
		case 3:
			chartInfo.setYAxisName(labelInfo);
			break;
		case 4:
			return;
		case 2:
			chartInfo.setXAxisName(labelInfo);
			break;
		default:
			codeRegion = 1;
		}

		// place other titles by their position
		if (codeRegion != 0) {
			if (y < heightInPoints/4 && chartInfo.getChartTitle() == null && Math.abs(rotate)<15) {
				chartInfo.setChartTitle(labelInfo);
			} else if (y < heightInPoints * 3 / 4 && x < widthInPoints / 3 && chartInfo.getYAxisName() == null) {
				chartInfo.setYAxisName(labelInfo);
			} else if (y < heightInPoints * 3 / 4 && x >= widthInPoints * 2 / 3) {
				return;
			} else if (y >= heightInPoints * 3 / 4 && x < widthInPoints * 2 / 3 && chartInfo.getXAxisName() == null) {
				chartInfo.setXAxisName(labelInfo);
			} else if (y >= heightInPoints * 2 / 3 && x >= widthInPoints * 2 / 3 && chartInfo.getZAxisName() == null) { // right
				chartInfo.setZAxisName(labelInfo);
			} else {
				return;
			}
		}

		int xPixel = x / (int) scale;
		int yPixel = y / (int) scale;
		labelInfo.setX(xPixel);
		labelInfo.setY(yPixel);

		labelInfo.setWidth(w);
		labelInfo.setHeight(h);
		labelInfo.setText(label);

		// Set label area info.
		ChartAreaInfo areaInfo = createChartArea(overlay, "Label", false);
		labelInfo.setLabelAreaInfo(areaInfo);

		FontInfo fontInfo = new FontInfo();
		setFontInfo(overlay, fontInfo, "Label");
		labelInfo.setFontInfo(fontInfo);
	}

	private void setFontInfo(PropertySetable overlay, FontInfo font, String prefix) {
		String prefixPunct = prefix + "Text";

		String name = (String) overlay.getPropertyByName(prefixPunct + "FontName").getObject();
		int style = ((Number) overlay.getPropertyByName(prefixPunct + "FontStyle").getObject()).intValue();
		int point = ((Number) overlay.getPropertyByName(prefixPunct + "FontSize").getObject()).intValue();
		Color color = (Color) overlay.getPropertyByName(prefixPunct + "Pattern" + "Color").getObject();

		int underLine = ((Number) overlay.getPropertyByName(prefixPunct + "Underline").getObject()).intValue();
		int strikethrough = ((Number) overlay.getPropertyByName(prefixPunct + "Strikethrough").getObject()).intValue();
		int specialEffect1 = ((Number) overlay.getPropertyByName(prefixPunct + "SpecialEffect1").getObject())
				.intValue();
		int specialEffect2 = ((Number) overlay.getPropertyByName(prefixPunct + "SpecialEffect2").getObject())
				.intValue();
		int rotate = ((Number) overlay.getPropertyByName(prefixPunct + "Rotation").getObject()).intValue();
		int hAlignment = 0;
		int vAlignment = 0;

		font.setFontName(excelCache.getExcelFontName(name));

		boolean isBold = false;
		boolean isItalic = false;
		if (style != -1) {
			if ((style & 1) == 1)
				isBold = true;
			if ((style & 2) == 2)
				isItalic = true;
		}

		font.setBoldStyle(isBold);
		font.setItalic(isItalic);
		font.setFontHeight((short) (int) (Unit.convertUnitToInch(point) * 1440.0));

		// fc
		int foreColor = 0x000000;
		if (color != null) {
			foreColor = toRgb(color);
		}
		font.setColor(foreColor, worksheet);

		// underline
		int fontUnderLine;
		switch (underLine) {
		case 0:
			fontUnderLine = 0;
			break;
		case 5:
		case 6:
			fontUnderLine = 2;
			break;
		default:
			fontUnderLine = 1;
			break;
		}
		font.setUnderline((byte) fontUnderLine);

		// strikethrough
		boolean isStrikethrough = false;
		boolean isOutline = false;
		boolean isShadow = false;
		switch (strikethrough) {
		case 1:
		case 2:
		case 3:
			isStrikethrough = true;
			break;
		}
		font.setStrickout(isStrikethrough);

		switch (specialEffect1) {
		case 3:
			isShadow = true;
			break;
		case 4:
			isOutline = true;
			break;
		case 5:
			isOutline = true;
			isShadow = true;
			break;
		}
		font.setOutline(isOutline);
		font.setShadow(isShadow);

		// super/subscript
		int fontEffect = 0;
		switch (specialEffect2) {
		case 1:
			fontEffect = 1;
			break;
		case 2:
			fontEffect = 2;
			break;
		}
		font.setEffect((short) fontEffect);

		// rotate from -360 to 360
		rotate %= 360;
		if (rotate >= -90 && rotate <= 90) {
			rotate = rotate > 0 ? 90 + rotate : -rotate;
		} else if (rotate >= 270 && rotate <= 360) {
			rotate = 360 - rotate;
		} else if (rotate >= -360 && rotate <= -270) {
			rotate = 360 + rotate + 90;
		} else {
			rotate = 0;
		}
		font.setRotation((short)rotate);

		// Align
		int vAlign = 2;
		int hAlign = 1;
		switch (hAlignment) {
		case 1:
			hAlign = 2;
			break;
		case 2:
			hAlign = 3;
			break;
		case 3:
			vAlign = 1;
			break;
		case 4:
			vAlign = 3;
			break;
		}
		
		font.setHAlignment((byte)hAlign);		
		font.setVAlignment((byte) vAlign);
	}
	
	private short[] parseLabelTypes(String s) {
		String[] temp = s.split("\u0007");
		short[] ss = new short[temp.length];
		for(int i=0; i<ss.length; i++){
			if(temp[i].endsWith("None"))
				ss[i]=0;
			else
				ss[i]=1;
		}
		return ss;
	}

	private int getIntProperty(JRObjectResult obj, String name) {
		return CCUtil.getIntPropertyByName(obj, name);
	}
	
	private int toRgb(Color color) {
		return color.getRGB() & 0xffffff;
	}
	
	private Hashtable collectSeries(List chartDataSets, ChartDataSetInfo[] infos, jet.report.xls.ChartTypeInfo chartInfo2, ChartDataSetModel chartDataSetModel,
            short[] labelTypes, int tag) 
	{
		Hashtable seriesLabel = new Hashtable();
		
        int labelLength = labelTypes.length;
        
		int chtType = 0, seriesType = 0;
        
        DSChartPlatform platform = this.platform;
        Vector vecChildren = platform.getChildren();
        
        Vector legendFilter =null;
        boolean isCustomLabel = false;
        
        for(int i=0; vecChildren!=null&&i<vecChildren.size(); i++){
      	  DSTemplatible temp = ((DSChartPlatformChild)vecChildren.get(i)).getTemplate();
      	  // legend
      	  if(temp.getObjectType()==70){
      		  legendFilter = (Vector)temp.getPropertyByName("LegendFilter").getObject();
      		
      		Propertiable prop = temp.getPropertyByName("LabelFilterSource");
      		if(prop!=null){
      			isCustomLabel = (((Integer)prop.getObject()).intValue()==1);
      		}
      		break;
      	  }
      }
        
        int barSize = 0;
        for (int i = 0, iSize = infos.length; i < iSize; i++) {
        	
        	int mergedType;
        	if(tag==-1)
        		mergedType = (int)infos[i].getChartType();
        	else
        		mergedType = (int)infos[tag].getChartType();
            chtType = ChartTypeInfo.getPrimType(mergedType);
            seriesType = ChartTypeInfo.getSeriesType(mergedType);
            
            if (chtType == 10) {
                errorImage = createErrorImage();
                break;
            }
            
            short tempStyle = 0;
            if(i<labelLength)
            	tempStyle = labelTypes[i];
            
            switch (seriesType) {
            case 0: { // one-dimensional data
            	Chart1DDataSet dst = (Chart1DDataSet)chartDataSets.get(i);

                int seriesSize = dst.getSeriesSize();
                int cateSize = dst.getCategorySize();
                
                List filterSeriesLabels = dst.getFilterLegendSeriesLabels();
                int labelSize = filterSeriesLabels.size();
                
                double[] values;
                boolean[] nulls;
                
            	Chart1DDataSeries ser = null;
            	
                if(chtType==4){
                	String name = null;
                	
                    for(int t=0; t<seriesSize; t++){
	                	values = new double[cateSize];
	                	nulls = new boolean[cateSize];
		                
		                ser = (Chart1DDataSeries)dst.getSeries(t);
		                for (int j = 0; j < cateSize; j++) {
		                	Number value = ser.getValue(j);
		                	if(value!=null)
		                		values[j] = value.doubleValue();
		                	else
		                		nulls[j] = true;
		
		                }
		                
		                name = null;
		                if (chartDataSetModel.isOneGroup()) {
		                	name = chartDataSetModel.getValuesName()[t];
			            } else {
			            	name = chartDataSetModel.getSeriesName(t % chartDataSetModel.getSeriesNames().size() ).toString();
			            }
		
		                SeriesInfo seria = new SeriesInfo(name, values, nulls, null);						
		                seriesLabel.put(name, new Short(tempStyle));
		                chartInfo2.addSeries(seria);
                    }
                }else{
                	boolean isPercent = false;
                	
                	if(i==0){
                		barSize = seriesSize;
                		
                		isPercent = tempInfo.isY1Percent();
                	}else if(i==1){
                		isPercent = tempInfo.isY2Percent();
                	}
                	
                	for(int t=0; t<seriesSize; t++){
	                	values = new double[cateSize];
	                	nulls = new boolean[cateSize];
		                
		                ser = (Chart1DDataSeries)dst.getSeries(t);
		                for (int j = 0; j < cateSize; j++) {
			                double categorySum = dst.getAbsoluteValueSumOfCategory(j);
			                
			                Number value = ser.getValue(j);
		                	if(value!=null)
		                		values[j] = value.doubleValue();
		                	else
		                		nulls[j] = true;
		
		                	if(isPercent)
		                		values[j] /= categorySum;
		                }
		                
		                String name = null;
		                if(labelSize != 0)
		                	name = (String)filterSeriesLabels.get(t%labelSize);
		                else
		                	name = chartDataSetModel.getSeriesName(t).toString();
		                
		                //apply the legend filter.
		                if(legendFilter!=null){
		                	for (int l = 0; l < legendFilter.size(); l++) {
		        				String filter = legendFilter.elementAt(l).toString();
		        				if(filter.startsWith("4Text:")){
		        					String tempString = filter.substring("Text:".length()+1);
		        					String original = tempString.substring(0,tempString.indexOf("~")).trim();
		        					String replacement = tempString.substring(tempString.indexOf("~")+1).trim();
		        					if(name.equals(original))
		        						name = replacement;
		        				}
		        			}
		                }
		                
		                SeriesInfo seria = new SeriesInfo(name, values, nulls, null);
		                
		                seriesLabel.put(name, new Short(tempStyle));
		                chartInfo2.addSeries(seria);
                    }
                }
	            break;
            }
            case 65536: // two-dimensional data
            	if(chtType==8){
            		Chart2DDataSet dst = (Chart2DDataSet)chartDataSets.get(i);
                    int seriesSize = dst.getSeriesSize();
                    
                    int cateSize = dst.getCategorySize();
                    List filterSeriesLabels = dst.getFilterLegendSeriesLabels();
                    
                    double[] xv, yv;
                    Chart2DDataSeries ser = null;
                    
                    for(int t=0; t<seriesSize; t++){
	                	xv = new double[cateSize];
	                	yv = new double[cateSize];
                        
                        ser = (Chart2DDataSeries)dst.getSeries(t);
	                    for (int j = 0; j < cateSize; j++) {
	                    	Number xvalue, yvalue;
	                    	xvalue = ser.getX(j);
	                    	yvalue = ser.getY(j);
	                    	if(xvalue!=null)
	                    		xv[j] = xvalue.doubleValue();
	                    	if(yvalue!=null)
	                    		yv[j] = yvalue.doubleValue();
	                    } 
	                    
                        Series2VInfo sii = new Series2VInfo(filterSeriesLabels.get(t).toString(), xv, yv, null);
                        seriesLabel.put(filterSeriesLabels.get(t).toString(), new Short(tempStyle));
        				((ScatterInfo)chartInfo2).addSeries(sii);
                    }
            	}
                break;
            case 131072: // three-dimensional data
            	if(chtType==9){
            		Chart3DDataSet dst = (Chart3DDataSet)chartDataSets.get(i);
                    int seriesSize = dst.getSeriesSize();
                    int cateSize = dst.getCategorySize();
                    List filterSeriesLabels = dst.getFilterLegendSeriesLabels();
                    
                    Chart3DDataSeries ser = null;
                    double[] xvalues, yvalues, zvalues;
                    
                    for(int t=0; t<seriesSize; t++){
                    	xvalues = new double[cateSize];
                    	yvalues = new double[cateSize];
                    	zvalues = new double[cateSize];
                    	
                    	ser = (Chart3DDataSeries)dst.getSeries(t);
	                    for (int j = 0; j < cateSize; j++) {
	                    	Number xvalue = ser.getX(j);
	                    	Number yvalue = ser.getY(j);
	                    	Number zvalue = ser.getZ(j);
	                    	if(xvalue!=null)
	                    		xvalues[j] = xvalue.doubleValue();
	                    	if(yvalue!=null)
	                    		yvalues[j] = yvalue.doubleValue();
	                    	if(zvalue!=null)
	                    		zvalues[j] = zvalue.doubleValue();
	                    }
	                    
	                    Series3VInfo sii = new Series3VInfo(filterSeriesLabels.get(t).toString(), xvalues, yvalues, zvalues, null);
	                    
	                    seriesLabel.put(filterSeriesLabels.get(t).toString(), new Short(tempStyle));
	                    ((ScatterInfo)chartInfo2).addSeries(sii);
                    }
            	}
                break;
            case 196608:
                errorImage = createErrorImage();
                break;
            default:
                break;
            }

        }
        
        //applyLegendText
        if(isCustomLabel && legendFilter!=null && legendFilter.size()!=0){
        	Vector tempVec = new Vector();
        	for(int i=0; i<legendFilter.size(); i++){
        		String filter = (String)legendFilter.get(i);
        		
        		Object[] temp = new Object[2];
        		temp[0] = new Integer(Integer.valueOf(filter.substring(0,1)).intValue());
        		temp[1] = filter.substring(1);
        		
        		tempVec.add(temp);
        	}
        	applyLegendText(tempVec, chartInfo2, seriesLabel);
        }
        
        if(chartInfo2.getChartType()==15){
        	Bar_LineInfo bl = (Bar_LineInfo)chartInfo2;
        	bl.setBarSeriesSize(barSize);
        	bl.convert();
        }
		return seriesLabel;
	}
	
	private void setPaper3DInfo(jet.report.xls.ChartTypeInfo chartType, PropertySetable overlay,  Info3D info3D, ChartInfo chartInfo) {
		setLabelPosition(chartType, ((Number) overlay.getPropertyByName("ValueLabelType").getObject()).intValue());
		
		ChartPaper3DInfo paper3DInfo = new ChartPaper3DInfo();
		paper3DInfo.setPaperArea(createChartArea(overlay, "Paper", false));
		
		short angleX = (short) (((Number)overlay.getPropertyByName("AngleX").getObject()).intValue() % 360);
		short angleY = (short) (((Number)overlay.getPropertyByName("AngleY").getObject()).intValue() % 360);
		short scaleX = ((Number)overlay.getPropertyByName("ScaleX").getObject()).shortValue();
		short scaleY = ((Number)overlay.getPropertyByName("ScaleY").getObject()).shortValue();
		short scaleZ = ((Number)overlay.getPropertyByName("ScaleZ").getObject()).shortValue();
		
		boolean isContour = ((Boolean)overlay.getPropertyByName("Contour").getObject()).booleanValue();
		if (chartType.getChartType() == 1) {
			info3D.setAnRot(angleX);
			info3D.setAnElev((short) (90 - angleY));
			info3D.setPcHeight(scaleY);
			if (!isContour) {
				setNoBorder(chartType);
			}
		} else {
			info3D.setAnRot(angleY);
			info3D.setAnElev((short) (-angleX));
			info3D.setPcHeight(scaleY);
			info3D.setPcDepth(scaleZ);
			info3D.setPcGap(scaleX);
		}
		chartType.setInfo3D(info3D);
		
		paper3DInfo.setGridX(createGrid(overlay, "X"));
		paper3DInfo.setGridY(createGrid(overlay, "Y"));
		paper3DInfo.setGridZ(createGrid(overlay, "Z"));
		
		if (((Boolean)overlay.getPropertyByName("ShowWall").getObject()).booleanValue()) {
			AreaFormatInfo afi = new AreaFormatInfo();
			addFillPattern(overlay, afi, "WallFill");
			paper3DInfo.setWall(afi);
			afi = new AreaFormatInfo();
			addFillPattern(overlay, afi, "FloorFill");
			paper3DInfo.setFloor(afi);
		}
		
		if (((Boolean) overlay.getPropertyByName("ShowAxisX").getObject()).booleanValue()) {
			paper3DInfo.setXAxis(createAxis(overlay, "X", false));
		} else {
			chartType.setCatName(null);
		}
		
		if (((Boolean)overlay.getPropertyByName("ShowAxisY").getObject()).booleanValue()) {
			paper3DInfo.setYAxis((YAxisInfo) createAxis(overlay, "Y", true));
		}
		
		if (((Boolean)overlay.getPropertyByName("ShowAxisZ").getObject()).booleanValue()) {
			paper3DInfo.setZAxis(createAxis(overlay, "Z", false));
		}
		
		chartInfo.setPaperInfo(paper3DInfo);
	}

	private void applyLegendText(Vector filters, jet.report.xls.ChartTypeInfo chartInfo2, Hashtable seriesLabels){
		int seriesSize = chartInfo2.getSeriesSize();
		
		String[] seriesName = new String[seriesSize];
		
		String[] newSeriesName = new String[seriesSize];
		
		ChartDataFilter filter = new ChartDataFilter(filters);
		for (int j = 0; j < seriesSize; j++) {
			seriesName[j] = chartInfo2.getSeries(j).getText();
			newSeriesName[j] = filter.filter(seriesName[j], j);
		}
        
		for(int i = 0;i<seriesName.length;i++){
			SeriesInfo si = chartInfo2.getSeries(i);
			String oriKey = seriesName[i];
			if(newSeriesName[i]!=null){
				si.setText(newSeriesName[i]);
				chartInfo2.replace(i, si);
				if(seriesLabels!=null){
					Object temp = seriesLabels.get(oriKey);
					if(temp!=null)
						seriesLabels.put(newSeriesName[i], temp);
				}
			}
		}
	}

	class LineMarkerInfo{
		private short style;
		private boolean flag = false;
		
		private Color borderColor;
		private Color fillColor;
		
		public short getStyle(){
			return this.style;
		}
		
		LineMarkerInfo(int markerType){
			switch(markerType){
			case 0:
				this.style = 1;
				break;
			case 1:
				this.style = 2;
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				this.style = 3;
				break;
			case 6:
				this.style = 8;
				break;
			case 7:
				this.style = 9;
				break;
			case 8:
				this.style = 4;
				break;
			case 10:
			case 11:
				this.style = 5;
				break;
			default:
				this.style = 0;
				break;
			}
		}

		void setBorderColor(Color color){
			this.borderColor = color;
		}
		
		void setFillColor(Color color){
			this.fillColor = color;
		}
		
		Color getBorderColor(){
			return this.borderColor;
		}
		
		Color getFillColor(){
			return this.fillColor;
		}
	}
	
	class LineStyle{
		private boolean visible;
		private short style;

		boolean isVisible(){
			return visible;
		}
		
		short getStyle(){
			return style;
		}
	}


}
