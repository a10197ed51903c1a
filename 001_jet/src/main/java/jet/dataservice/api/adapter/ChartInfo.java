/*
 * Serializable chart settings: whether data is detail or three-dimensional, category and series
 * metadata, value lists, and sort and encoding for the X and Z axes.
 */
package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

public interface ChartInfo extends Serializable{

	boolean isDetail();

	boolean is3DData();

	WMetaData getCategory();

	WMetaData getSeries();

	List getValues();

	int getSortX();

	int getSortZ();

	String getEncodingX();

	String getEncodingZ();

	List getFormulaMetas();

}
