/*
 * Adds numeric-axis settings to the axis properties it extends: the value range, tick count or
 * spacing, an optional label start value and a percent-label flag. Each setter only stores its
 * value; nothing here checks that minValue is below maxValue, or reconciles a tick count with an
 * increment.
 */
package chart.properties;

public class ChartNumericAxisProperties extends ChartAxisProperties implements Cloneable, ChartPropertiesable {

	private double maxValue = 0.0; // 최대값 정의
	private double minValue = 0.0; // 최소값 정의
	/**
	 * Both numOfTickMarks and axisIncrement start at -1, while the range starts at 0.0 to 0.0;
	 * code that reads them must handle these initial values.
	 */
	private int numOfTickMarks = -1; // 틱마크 개수 (미정의시 -1)
	private double axisIncrement = -1; // 틱마크 간격 설정
	/**
	 * labelStartValue is kept even while this flag is false, because the flag and the value are
	 * set independently.
	 */
	private boolean useLabelStartValue = false; // 레이블 시작값 사용 여부
	private double labelStartValue = 0.0; // 레이블을 시작할값
	private boolean isShowPercent = false; // 퍼센트 라벨 표시 여부


	public ChartNumericAxisProperties() {

	}

	public double getAxisIncrement() {
		return axisIncrement;
	}

	public void setAxisIncrement(double axisIncrement) {
		this.axisIncrement = axisIncrement;
	}

	public double getLabelStartValue() {
		return labelStartValue;
	}

	public void setLabelStartValue(double labelStartValue) {
		this.labelStartValue = labelStartValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public int getNumOfTickMarks() {
		return numOfTickMarks;
	}

	public void setNumOfTickMarks(int ticks) {
		this.numOfTickMarks = ticks;
	}

	public boolean isUseLabelStartValue() {
		return useLabelStartValue;
	}

	public void setUseLabelStartValue(boolean useLabelStartValue) {
		this.useLabelStartValue = useLabelStartValue;
	}

	public void setIsShowPercent(boolean isShowPercent) {
		this.isShowPercent = isShowPercent;
	}

	public boolean getIsShowPercent() {
		return isShowPercent;
	}
	
}
