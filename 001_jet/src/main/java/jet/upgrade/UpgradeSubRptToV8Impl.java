/*
 * Converts an old subreport so its links sit in dedicated containers. upgrade works on the object
 * returned by deepDupWithName and repairs how the name is split between reportSet and report. It
 * then finds the subreport file under the root panel's universe path and checks its version with
 * VersionParser. For a recognized file, findTargetComponentName picks the target component;
 * otherwise a fixed default is used. addSubLinks regroups the sub-link children around that
 * target, and the available group fields are cleared last. Non-subreport input yields null.
 */
package jet.upgrade;

import com.mirevo.util.JRLog;

import java.io.File;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.jetc.LoaderNoCache;
import jet.jetc.VersionParser;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptParamLink;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValue;
import jet.report.JetRptSubReturnValueContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.util.TreeIterater;

/**
* This is the implementation class for subreport.
*/
class UpgradeSubRptToV8Impl implements UpgradeRpt
{
	private BasicComponentLogic componentLogic = ObjectLogicFactory.getBasicComponentLogic();

	/**
	  * Upgarde the input object to the latest edition. 
	  * @param obj JetRptObject object to be upgraded.
	  * @return the input object after upgarding.
	  */
	public JetRptObject upgrade(JetRptObject obj)
	{
		boolean noSubReportFound = false;
		String filename = null;

		if(!(obj instanceof JetRptSubReport))
			return null;

		// All later changes go to this duplicate, which is what gets returned; the input obj is
		// only used to find the root.
		JetRptSubReport oldSubReport = (JetRptSubReport)obj.deepDupWithName();

	   String reportset = oldSubReport.reportSet.get();
	   String report = (String)oldSubReport.report.get();
	   String view = oldSubReport.view.get();
	   // When only report is filled, its value moves to reportSet: reportSet "", report "x", view
	   // "" gives reportSet "x", report "". The local report still holds "x" and names the file
	   // looked up below.
	   if((reportset == null || reportset.equals("")) &&
			   (report != null && !report.equals("")) &&
			   (view == null || view.equals("")))
	   {
		 oldSubReport.reportSet.set(report);
		 oldSubReport.report.set("");
	   }
        
	   JetObject rootObject = JetObject.getRoot(obj);
	   
	   // Only a root report panel supplies a universe path; for any other root, filename stays
	   // null and the default target is used.
	   if(rootObject != null && rootObject instanceof JetRptReportPanel)
	   {
		   String dataSourcePath = ((JetRptReportPanel)rootObject).getDataSource().getUniversePath();
		   File subReportFile = new File(dataSourcePath,report);
		    if(!subReportFile.exists()){
			  noSubReportFound = true;
			  if(JRLog.isTrace(5))
				   JRLog.trace(5, "Convert Subreport: Subreport file can not found");
		   }else{
		   	   filename = subReportFile.getAbsolutePath();
		   }
	   }
	   
	   // Stays true unless a file was found and VersionParser returned version information; a
	   // missing file, a null result or any exception all lead to the default target.
	   boolean errorSubreportInfo = true;
	   //判断该subreport文件的加密版本是否为7.0或之前的版本
	   try{
		   if(filename != null && new VersionParser().getVersionInfo(filename) != null){
			   errorSubreportInfo = false;
			   
			   if(JRLog.isTrace(5))
	                  JRLog.trace(5, "Convert Subreport: Subreport file is After V7 version");
		   }else{
			   if(JRLog.isTrace(5))
	                 JRLog.trace(5, "Convert Subreport: Subreport file is Before V8 version");
		   }
	   }catch(Exception e){
		   errorSubreportInfo = true;
		   if(JRLog.isTrace(5))
               JRLog.trace(5, "Convert Subreport: Subreport file is Unkown version");
	   }

	   // Read before the clear below, because each parameter link receives its own clone of this
	   // vector.
	   Vector fieldsV = oldSubReport.vAvlGroupFields.get();
            
       //if the subreport file version is not recognized, use the default
       //target component, otherwise look up the target component in the
       //subreport file.
       if(errorSubreportInfo){
           addSubLinks(oldSubReport,fieldsV,null);
       }else{
           String target = findTargetComponentName(filename);
    	   addSubLinks(oldSubReport,fieldsV,target);
       }
	   oldSubReport.vAvlGroupFields.clear();
	   return oldSubReport;
	}

	private void addSubLinks(JetRptSubReport obj, Vector fieldsV, String onlyTarget)
	{
		// A null target, from an unrecognized file or a file with no suitable component, falls
		// back to this fixed name.
		if(onlyTarget == null)
			onlyTarget = "convert_sectionObject";

		if(JRLog.isTrace(5))
			JRLog.trace(5, "Convert Subreport: use "+onlyTarget+" as Target component");

		JetRptSubLinkContainer subLinkContainer = new JetRptSubLinkContainer();
		subLinkContainer.setEditable();

		JetRptSubReturnValueContainer returnValueContainer = new JetRptSubReturnValueContainer();
		returnValueContainer.setEditable();

		Vector children = obj.getChildren();
		int n = children.size();
		// Walks from the last index down, so removing the current child does not shift those still
		// to be visited.
		while(n-->0){
			JetObject comp = (JetObject)children.get(n);
			if(comp instanceof JetRptSubLink){
				// Parameter links stay on the subreport and map their upper-cased sub column to
				// the group fields; return values and other sub-links move into their containers.
				if (comp instanceof JetRptParamLink)
                {	
                    JetRptSubLink subLink = (JetRptSubLink)comp;
                    obj.vAvlGrpFldsMap.addMapping(((JetRptParamLink)subLink).subColumn.get().toUpperCase(), (List)fieldsV.clone());
                } else if(comp instanceof JetRptSubReturnValue){
					componentLogic.remove(comp);
					componentLogic.add(returnValueContainer, comp);
				} else {
					componentLogic.remove(comp);
					componentLogic.add(subLinkContainer, comp);
				}
			}
		}

        // A container is attached only when it received children; the sub-link container also gets
        // the target plus the subreport's queryName, sourceName and security.
        if (subLinkContainer.getChildren().size()!=0){
            subLinkContainer.targetCompInst.add(onlyTarget);
    		UpgradeToV8Util.setProperty(subLinkContainer, obj.queryName);
    		UpgradeToV8Util.setProperty(subLinkContainer, obj.sourceName);
    		UpgradeToV8Util.setProperty(subLinkContainer, obj.security);
    		componentLogic.add(obj, subLinkContainer);
        }
        
        if(returnValueContainer.getChildren().size()!=0){
            returnValueContainer.returnValueComponent.set(onlyTarget);
    		componentLogic.add(obj, returnValueContainer);
        }
	}
	
	private String findTargetComponentName(String filename){
		JetObject obj = null;
		JetRptReportBody body;

		try{
			// A load failure, or a root that is not a report set, gives null.
			obj = new LoaderNoCache(filename).load();
        }catch(Exception e){
        	return null;
        }
        
        if(!(obj instanceof JetRptReportSet))
        	return null;

		try{
			body = ((JetRptReportSet)obj).getCurReport().getRptBody();

			// Returns the instance name of the first section, table, chart or crosstab in the
			// current report body that does not inherit data and has a data set. The loop ends
			// when next() returns null, and any exception gives null.
			TreeIterater iter = new TreeIterater(body,false);
			obj = (JetObject)iter.next();
			while(obj!=null){
				if(obj instanceof JetRptSectionObject || 
						obj instanceof JetRptNewTable || 
						obj instanceof JetRptChartPlatform || 
						obj instanceof JetRptCTCrossTab){
					JetRptDataContainer dc = (JetRptDataContainer)obj;
					if(!dc.dataInherit.get()&& dc.dataSet.getObject() != null){
						return obj.getInstNameDirectly();
					}
				}
				obj = (JetObject)iter.next();
			}
			return null;
		}catch(Exception e){
			return null;
		}
	}

}
