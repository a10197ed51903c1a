/*
 * Collects drill filters in the order they are added, plus a map from business entity name to its
 * entity info; both containers are created on first add. Callers add filters and entity infos,
 * then read them back. toString pairs each filter with the entity info stored under that filter's
 * resource name.
 */
package jet.rptservice.api;

import java.util.ArrayList;
import java.util.HashMap;

import jet.reportLogic.objectInfo.BusinessEntityInfo;

public class DrillFilterInfo {
	private ArrayList filters;
	private HashMap businessEntityInfos;
	
	public DrillFilterInfo(){
		
	}
	
	public void addDrillFilter(IDrillFilter aFilter){
		if(filters==null){
			filters = new ArrayList();
		}
		filters.add(aFilter);
	}	
	
	public void setBusinessEntityInfo(String beName, BusinessEntityInfo bei){
		if(businessEntityInfos==null){
			businessEntityInfos = new HashMap();
		}
		businessEntityInfos.put(beName, bei);
	}
	
	/**
	 * 获取钻取过滤条件信息。
	 * @return 钻取过滤条件数组
	 */
	public IDrillFilter[] getDrillFilters(){
		// Returns null rather than an empty array when no filter was added, so callers must test
		// for null.
		if(filters==null || filters.isEmpty()){
			return null;
		}else{
			return (IDrillFilter[])filters.toArray(new IDrillFilter[0]);
		}
	}

	public BusinessEntityInfo getBusinessEntityInfo(String beName){
		// Null comes back both when no entity info was ever set and when the name has no entry.
		if(businessEntityInfos==null || businessEntityInfos.isEmpty())return null;
		else{
			return (BusinessEntityInfo)businessEntityInfos.get(beName);
		}
	}

	public String toString(){
		// With no filters the result is null, not an empty string.
		if(filters==null)return null;
		StringBuffer s = new StringBuffer();
		StringBuffer p = new StringBuffer();
		s.append("filter: [");
		p.append("entityInfo: [");
		for(int i=0; i<filters.size(); i++){
			IDrillFilter dt = (IDrillFilter)filters.get(i);
			s.append("[col: ").append(dt.getResourceName()).append(" value: ").append(dt.getValue()).append(']');
			// The entity info is looked up by the filter's resource name, so a filter with no
			// matching entry prints NULL as its display name.
			BusinessEntityInfo bei=(BusinessEntityInfo)(businessEntityInfos==null?null:businessEntityInfos.get(dt.getResourceName()));
			p.append("[resourceName: ").append(dt.getResourceName()).append(" displayName: ").append(bei==null?"NULL":bei.getDisplayName()).append(']');
			if(i<filters.size()-1){
				s.append(',');
				p.append(',');
			}
		}
		s.append(']');
		p.append(']');
		return new StringBuffer(s.toString()).append('\n').append(p.toString()).toString();
	}
}
