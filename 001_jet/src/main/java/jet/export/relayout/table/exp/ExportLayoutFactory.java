/*
 * Builds the cache that splits tables for each export format; the overload picked by the argument
 * type decides CSV, Excel or RTF. The private constructor leaves the static methods as the only
 * entry points.
 */
package jet.export.relayout.table.exp;

import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFormular;
import jet.export.rtf.RtfCache;
import jet.export.util.Cache;
import jet.report.xls.GlobalWorksheet;

/**
	用来构造表缓存类的工厂.
 */
public class ExportLayoutFactory {
	private ExportLayoutFactory() {
	}

	/**
	 * Description : 创建默认的CSV缓存对象
	 */
	public static CsvTable getInstance(Cache cache) {
		return new CsvTableCache(cache);
	}

	/**
	 * Description :创建默认的Excel缓存对象
	 */
	public static ExcelTable getInstance(ExcelFormular formular, GlobalWorksheet worksheet, boolean autofit,
			String contentType, ExcelCache cache) {
		// contentType is passed on as the cache's name argument.
		return new ExcelTableCache(formular, worksheet, autofit, contentType, cache);
	}

	/**
	 * Description : 创建默认的RTF缓存对象
	 */
	public static RtfTable getInstance(RtfCache cache) {
		return new RtfTableCache(cache);
	}
}
