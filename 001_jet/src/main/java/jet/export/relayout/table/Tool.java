/*
 * Declares the queries that table relayout export code makes on report results. It decides which
 * objects are exported and reads border style, width and colour for one border or all borders,
 * plus background colour. It also tests row compression and existence by a league string.
 * Implementers inherit the constants of Constants.
 */
package jet.export.relayout.table;

import java.awt.Color;

import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;

public interface Tool extends Constants {
	boolean isExport(JRObjectResult o);

	int[] getBorderStyle(JRVisiableResult jv);

	Color getBorderColor(JRVisiableResult jv, int border, boolean topED);

	int getBorderWidth(JRVisiableResult jv, int border, boolean topED);

	int[] getBorderWidth(JRVisiableResult jv);

	Color[] getBorderColor(JRVisiableResult jv);

	boolean isCompressRow(DSTableRow row);

	void setIsBegin(boolean isBegin);

	Color getBackGround(JRObjectResult obj_result);
	
	boolean isExist(JRVisiableResult jv,String league);
	
	int getRoundWH(int rounds,int width,int height,int flag);
}
