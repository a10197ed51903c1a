package jet.upgrade;

import java.util.Vector;

import jet.controls.JetEnumeration;
import jet.controls.JetMappingTable;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.report.JetLink;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSubLink;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

/**
 * This class is used to upgrade the field object in the old editions to
 * the latest edition.
 * 
 */
public class UpgradeRptField8To910Impl implements UpgradeRpt{
    /**
     * Upgarde the input JetRptObject object to the latest edition. 
     * @param obj JetRptObject object to be upgraded.
     * @return the input object after upgarding.
     */
    public JetRptObject upgrade(JetRptObject obj){
        JetRptField field = (JetRptField)obj;
        this.setLinkTargetFrame(field);
        this.setLinkTargetComponent(field);
        return field;
    }

    /**
     * compatible the Link_Target_Frame property.
     * @param field
     */
    private void setLinkTargetFrame(JetRptField field) {
        String detailRptValue = (String)field.detailRpt.get();
        //If the Hyperlink is set, the old property automatically turns to be the new property of Popup_URL_Target_Frame.
	    if(field.isLinkable() && field.getLinkProperty().getLinkType() == 0 || detailRptValue.trim().length() > 0){
	        int linktFrame = ((JetEnumeration)field.getPropertyByName("PopUpNewWindow")).intValue();
	        // PopUpNewWindow maps 0 to 4, 2 to 2, and every other value to 0.
	        if(linktFrame == 0){
	            field.linkURLTargetFrame.set(new Integer(4));
	        }else if(linktFrame == 2){
	            field.linkURLTargetFrame.set(new Integer(2));
	        }else{
	            field.linkURLTargetFrame.set(new Integer(0));
	        }
	    }
    }

    /**
     * Compatible the LinkTargetComponent property.
     * @param field
     */
    private void setLinkTargetComponent(JetRptField field){
        JetLink jetLink = (JetLink)field.getLinkProperty();
        if (!field.isLinkable())
            return;
        if( jetLink.getLinkType() == 2 || jetLink.getLinkType() == 0){
            Vector links = jetLink.getLink().links;
            Vector condition_keyStrs = new Vector();
	           // The universe of the field's root report set is preferred; the current universe is
	           // the fallback.
	           JetObject root = JetObject.getRoot(field);
	           JetUUniverse uni;
	           if(root instanceof JetRptReportSet){
	        	   uni = ((JetRptReportSet)root).getUniverse();
	           }else
	        	   uni = (JetUUniverse)(JetUUniverse.GetCurrentUniverse());
	           // With no universe at all, the links and target component stay as they are and no
	           // condition mapping is added.
	           if(uni == null)
	        	   return;
	            // Unresolved sub-links move to the condition list, and i advances only on kept
	            // entries. Example: [A(resource), B] leaves links [A], and "0" maps to B's string.
	            for(int i = 0; i < links.size(); ){
	                JetRptSubLink subLink = (JetRptSubLink)links.get(i);
	                if(uni.getAnyResourceByName(subLink.getSubColumn()) == null){
	                    String linkStr = JetLink.getString((JetRptSubLink)links.get(i));
	                    condition_keyStrs.add(linkStr);
	                    links.remove(i);
	                }else{
	                    i++;
	                }
	            }
            
            int condition = 0;
            JetMappingTable mappingTable = (JetMappingTable)(field.nameToProperty("LinkTargetCompCondition"));
            // Key "0" is added even when no sub-link moved.
            mappingTable.addMapping(String.valueOf(condition), condition_keyStrs);
            
            //Compatible the LinkTargetComponent property value.
            JetVector linkTargetDefComp = (JetVector)field.nameToProperty("LinkTargetComponent");
            Vector componentVec = linkTargetDefComp.get();
            StringBuffer componentBuffer = new StringBuffer();
            // An empty target list leaves LinkTargetComponent and LinkDefTargetCompInst unchanged.
            if(componentVec.size() > 0){
	            String targetStr_0 = (String)componentVec.get(0);
	            componentBuffer.append(targetStr_0);
	            for(int j = 1; j < componentVec.size(); j++){
	                String targetStr = (String)componentVec.get(j);
	                componentBuffer.append(";").append(targetStr);
	            }
	            // ["t1","t2"] becomes "t1;t2", and the first entry, "t1", becomes the default
	            // target instance.
	            linkTargetDefComp.set(componentBuffer.toString());
	            //record the proper as the old value.
	            ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)field, linkTargetDefComp, false);
	            JetString jetString = (JetString)field.nameToProperty("LinkDefTargetCompInst");
	            jetString.set(targetStr_0);
            }
        }
    }
  
}
