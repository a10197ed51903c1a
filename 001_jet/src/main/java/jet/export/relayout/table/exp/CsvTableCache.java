/*
 * Splits CSV tables between two layouts by whether the table has an inline panel. Inline tables go
 * to a CSVTableLayout and the others to a CsvLayout backed by the given cache. free() releases
 * both layouts and ends the object's use.
 */
package jet.export.relayout.table.exp;

import jet.datastream.DSTableObject;
import jet.export.excel.reLayout.CSVTableLayout;
import jet.export.relayout.table.imp.CsvLayout;
import jet.export.util.Cache;

/**
	CSV类型的表缓存.
 */
class CsvTableCache implements CsvTable {
	private CsvTable inlineTable/*有inline信息的缓存表*/, free;/*无inline信息的缓存表*/
	
	CsvTableCache(Cache cache) {
		inlineTable = new CSVTableLayout();
		free = new CsvLayout(cache);
	}

	/**
	 * Description :注册表信息
	 * @param dto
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
	 * @param dto
	 * @return 
	 */
	public Object[][] getTableObject(DSTableObject dto) {
		Object[][] result;
		if(dto.hasInlinePanel()) {
			result = inlineTable.getTableObject(dto);	
			//这里忽略返回结果.
		}		
		// The model returned always comes from the free layout, even for a table registered with
		// the inline layout.
		result = free.getTableObject(dto);
		return result;
	}

	/**
	 * Description :释放缓存信息
	 */
	public void free() {
		inlineTable.free();
		inlineTable = null;
		free.free();
		free = null;
	}
}
