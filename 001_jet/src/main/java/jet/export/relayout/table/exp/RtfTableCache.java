/*
 * Gives RTF table information from one of two layouts, chosen per table by whether it has an
 * inline panel: FlowTableLayout for inline tables, RtfLayout over the cache otherwise. No
 * registration step comes first. clear() releases both layouts.
 */
package jet.export.relayout.table.exp;

import jet.datastream.DSTableObject;
import jet.export.relayout.table.imp.RtfLayout;
import jet.export.rtf.RtfCache;
import jet.export.rtf.reLayout.FlowTableLayout;
import jet.export.rtf.reLayout.TableInfo;

class RtfTableCache implements RtfTable {
	private FlowTableLayout inlineTable/*有inline信息的缓存表*/;
	
	private RtfLayout clear/*无inline信息的缓存表*/;

	RtfTableCache(RtfCache cache) {
		inlineTable = new FlowTableLayout();
		clear = new RtfLayout(cache);
	}

	/**
	 * Description :返回表信息
	 * @param dto
	 */
	public TableInfo getTableInfo(DSTableObject dto) {		
		TableInfo result;
		if(dto.hasInlinePanel()) {
			result = inlineTable.getTableInfo(dto);					
		} else {
			result = clear.getTableInfo(dto);
		}
		return result;
	}

	/**
	 * Description :释放缓存信息
	 */
	public void clear() {
		inlineTable.clear();
		inlineTable = null;
		clear.clear();
		clear = null;
	}
}
