/*
 * Keeps one DataContainerFullInfo per data container instance name and merges the group parameters
 * or parameter names of all containers in a report. The container names come from the
 * ReportDirectInfo passed at construction, in the pre-order of its container tree, so each merged
 * list follows that tree order.
 */
package jet.rptservice.pub;

import java.util.Hashtable;
import java.util.Vector;

public class ReportFullInfo{
	private ReportDirectInfo directInfo;
	public ReportFullInfo(ReportDirectInfo directInfo){
		this.directInfo = directInfo;
	}
	private Hashtable containerFullInfos = new java.util.Hashtable();
	private Vector values = new Vector();
	//base on DataContainer
	public void setContainerFullInfo(String dcInstName,DataContainerFullInfo directInfo){
		containerFullInfos.put(dcInstName,directInfo);
	}
	public DataContainerFullInfo getContainerFullInfo(String dcInstName){
		return (DataContainerFullInfo)containerFullInfos.get(dcInstName);
	}
	
	/**
	 * get report template's all groupParamsInfo
	 */
	public Vector getAllGroupParams(){
		String[] instName = directInfo.getAllDataContainerName();
		if(instName == null){
			return new Vector(0);
		}
		
		Vector ret = new Vector(0);
		// Containers that have no full info stored are skipped, so the result can be shorter than
		// the list of container names, and it is empty when no container has been set.
		for(int i = 0;i < instName.length; i++){
			DataContainerFullInfo dcInfo = getContainerFullInfo(instName[i]);
			if(dcInfo != null){
				ret.addAll(dcInfo.getGroupParams());
			}
		}
		return ret;
	}
	public Vector getAllParams(){
		String[] instName = directInfo.getAllDataContainerName();
		if(instName == null){
			return new Vector(0);
		}
		
		Vector ret = new Vector(0);
		for(int i = 0;i < instName.length; i++){
			DataContainerFullInfo dcInfo = getContainerFullInfo(instName[i]);
			if(dcInfo != null){
				// Only the keys of each container's parameter buffer are taken, and the result is
				// a Vector, so a name used by two containers appears twice.
				ret.addAll(dcInfo.getParamBuff().keySet());
			}
		}
		return ret;
	}
}
