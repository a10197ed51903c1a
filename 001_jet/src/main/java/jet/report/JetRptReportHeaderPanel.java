/*
 * Configures the report header panel: its object type, its default style placed at the front of
 * the style list when missing, and its instance and display prefixes. It also builds a static
 * editor layout, once per class from the parent's groups. That layout removes "MergeToNextPanel"
 * and the accessibility "ExternalStyle" entry.
 */
package jet.report;

import java.util.List;
import java.util.Vector;

import jet.JResource;
import jet.util.HashVector;

public class JetRptReportHeaderPanel extends JetRptHeaderPanel {

	public JetRptReportHeaderPanel() {
		setObjectType(513);
        style.setDefault(RPTHEADERPANEL_STL);

        // A missing style list becomes a one-entry list. If the header style is absent it is
        // inserted at index 0; if it is already present elsewhere it is not moved.
        if(style.getList()==null){
            Vector v=new Vector();
            v.add(RPTHEADERPANEL_STL);
            style.setList(v);
        }
        else{
            if(!style.getList().contains(RPTHEADERPANEL_STL)){
                style.getList().insertElementAt(RPTHEADERPANEL_STL,0);
            }
        }
	}

	public String getInstancePrefix() {
			return "ReportHeaderPanel";
	}

	public String getPrefix() {
			return JResource.getMessage("ReportHeaderPanel");
	}

	private static HashVector propGrpsDescCache = null;
    /**
     * Returns null when not editable. Otherwise the first editable call builds the layout and
     * every later call returns that same shared object.
     */
    public HashVector getPropGrpsDesc() {
        if (bEditable) synchronized (JetRptReportHeaderPanel.class) {
            if( propGrpsDescCache != null )
                return propGrpsDescCache;

            propGrpsDescCache = duplicatePropGrpsDesc( super.getPropGrpsDesc() );

            if( propGrpsDescCache == null ){
                propGrpsDescCache = new HashVector();
            }

            List subList = (List)propGrpsDescCache.get("Others");
            subList.remove("MergeToNextPanel");
            subList = (List)propGrpsDescCache.get("Accessibility");
            subList.remove("ExternalStyle");
            return propGrpsDescCache;
        }
        return null;
    }

}
