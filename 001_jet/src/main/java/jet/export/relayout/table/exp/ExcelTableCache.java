/*
 * Splits Excel tables between two layouts by whether the table has an inline panel. Both layouts
 * share one formula helper, worksheet, autofit flag, name and cache. The current row, column and
 * the three lookup tables are forwarded to both layouts, because the layout that handles a table
 * is chosen only when register or getTableObject sees it. Callers register a table and later ask
 * for its model. Both calls must see the same hasInlinePanel value so the request reaches the
 * layout that holds the table.
 */
package jet.export.relayout.table.exp;

import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.datastream.DSTableObject;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFormular;
import jet.export.excel.reLayout.ExcelInfo;
import jet.export.excel.reLayout.ExcelTableLayout;
import jet.export.relayout.table.imp.ExcelLayout;
import jet.report.xls.GlobalWorksheet;

/**
 * 
	自定义Excel缓存类
 */
class ExcelTableCache implements ExcelTable {
	private ExcelTable inlineTable /* 有inline信息的缓存表 */, free/* 无inline信息的缓存表 */;

	ExcelTableCache(ExcelFormular formular, GlobalWorksheet worksheet, boolean autofit, String name, ExcelCache cache) {
		inlineTable = new ExcelTableLayout(formular, worksheet, autofit, name, cache);
		free = new ExcelLayout(formular, worksheet, autofit, name, cache);
	}

	/**
	 * 设置当前行列
	 * 
	 * @see ExcelTable#setCurrentInfo(int, int, Hashtable, Hashtable, Hashtable)
	 */
	public void setCurrentInfo(int currentRow/* 当前行 */, int currentCol/* 当前列 */, Hashtable c2r,
			Hashtable c2e, Hashtable c2cs) {
		// Both layouts get the same position and the same Hashtable references, so either one can
		// handle the next table.
		inlineTable.setCurrentInfo(currentRow, currentCol, c2r, c2e, c2cs);
		free.setCurrentInfo(currentRow, currentCol, c2r, c2e, c2cs);
	}

	/**
	 * Description :注册表信息
	 */
	public void register(DSTableObject dto) {
		if(dto.hasInlinePanel()) {
			inlineTable.register(dto);
		} else {
			free.register(dto);
		}
	}

	/**
	 * Description :返回构造好的表模型
	 */
	public Object[][] getTableObject(DSTableObject table, ExcelInfo info) throws JRStopEngineException {
		Object[][] result;
		// The same inline-panel test as in register, so the model comes from the layout that
		// received the table.
		if(table.hasInlinePanel()) {
			result = inlineTable.getTableObject(table, info);
		} else {
			result = free.getTableObject(table, info);
		}
		return result;
	}

	/**
	 * Description : 释放缓存信息
	 */
	public void free() {
		// Both layouts are released before the references are dropped; any later call throws
		// NullPointerException.
		inlineTable.free();
		free.free();
		inlineTable = null;
		free = null;
	}
}
