/*
 * Upgrades a picture's hyperlink settings in place. upgrade casts its input to JetRptPicture and
 * runs two steps. The first rewrites linkURLTargetFrame from the PopUpNewWindow enumeration. The
 * second moves sub-links whose columns do not resolve in the current universe into the
 * LinkTargetCompCondition mapping table, and flattens the LinkTargetComponent vector into one
 * ';'-joined string. The same picture is returned.
 */
package jet.upgrade;

import java.util.Vector;

import jet.controls.JetEnumeration;
import jet.controls.JetMappingTable;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.report.JetLink;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSubLink;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.JetUUniverse;

/**
 * 
 * This is the implementation class for picture.
 */
public class UpgradePicture8To910Impl implements UpgradeRpt{
    
    /**
     * Upgarde the input JetRptPicture object to the latest edition.
     * @param obj JetRptPicture object to be upgraded.
     * @return the input object after upgarding.
     */
    public JetRptObject upgrade(JetRptObject obj){
        // Any input that is not a JetRptPicture fails here with a ClassCastException.
        JetRptPicture picture = (JetRptPicture)obj;
        this.setLinkTargetFrame(picture);
        this.setLinkTargetComponent(picture);
        return picture;
    }

    /**
     * compatible the Link_Target_Frame property.
     * @param picture
     */
    private void setLinkTargetFrame(JetRptPicture picture) {
        // The frame is rewritten when the picture is linkable with link type 0, or, whether
        // linkable or not, when detailRpt is non-blank after trimming, because && binds tighter
        // than || in the condition below.
        String detailRptValue = (String)picture.detailRpt.get();
        //If the Hyperlink is set, the old property automatically turns to be the new property of Popup_URL_Target_Frame.
	    if(picture.isLinkable() && picture.getLinkProperty().getLinkType() == 0 || detailRptValue.trim().length() > 0){
	        int linktFrame = ((JetEnumeration)picture.getPropertyByName("PopUpNewWindow")).intValue();
	        // PopUpNewWindow 0 becomes 4, 2 stays 2, and any other value becomes 0.
	        if(linktFrame == 0){
	            picture.linkURLTargetFrame.set(new Integer(4));
	        }else if(linktFrame == 2){
	            picture.linkURLTargetFrame.set(new Integer(2));
	        }else{
	            picture.linkURLTargetFrame.set(new Integer(0));
	        }
	    }
    }
    
    /**
     * Compatible the LinkTargetComponent property.
     * @param picture
     */
    private void setLinkTargetComponent(JetRptPicture picture){
        JetLink jetLink = (JetLink)picture.getLinkProperty();
        if (!picture.isLinkable())
            return;
        if( jetLink.getLinkType() == 2 || jetLink.getLinkType() == 0){
            Vector links = jetLink.getLink().links;
            Vector condition_keyStrs = new Vector();
            JetUUniverse uni = (JetUUniverse)(JetUUniverse.GetCurrentUniverse());
            // The index advances only when a sub-link is kept, because remove shifts later entries
            // down: with links [a, b, c] and b unresolved, i stays 1 after removing b, so c is
            // checked next.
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
            JetMappingTable mappingTable = (JetMappingTable)(picture.nameToProperty("LinkTargetCompCondition"));
            // Key "0" is added even when nothing was removed, and then maps to an empty vector.
            mappingTable.addMapping(String.valueOf(condition), condition_keyStrs);
            
            //Compatible the LinkTargetComponent property value.
            JetVector linkTargetDefComp = (JetVector)picture.nameToProperty("LinkTargetComponent");
            Vector componentVec = linkTargetDefComp.get();
            // An empty LinkTargetComponent leaves it and LinkDefTargetCompInst untouched.
            // Otherwise ["A", "B"] becomes "A;B" and is recorded through the view logic, and "A"
            // becomes the default target instance.
            if(componentVec.size() > 0){
                StringBuffer componentBuffer = new StringBuffer();
                String targetStr_0 = (String)componentVec.get(0);
                componentBuffer.append(targetStr_0);
                for(int j = 1; j < componentVec.size(); j++){
                    String targetStr = (String)componentVec.get(j);
                    componentBuffer.append(";").append(targetStr);
                }
                linkTargetDefComp.set(componentBuffer.toString());
                //record the proper as the old value.
                ObjectLogicFactory.getViewLogic().setProperty(picture, linkTargetDefComp, false);
                JetString jetString = (JetString)picture.nameToProperty("LinkDefTargetCompInst");
                jetString.set(targetStr_0);
            }
        }
    }
}
