/*
 * Configures a section header as a report header panel with its own style, object type, prefix and
 * editor layout. The parent constructor runs first, so both header styles can end up in the list
 * with the section style ahead. The layout starts from the report header panel's layout and
 * restores "MergeToNextPanel" there.
 */
package jet.report;

import java.util.List;
import java.util.Vector;

import jet.naming.ClassType;
import jet.util.HashVector;

public class JetRptSectionHeader extends JetRptReportHeaderPanel {

	public JetRptSectionHeader() {
		setObjectType(2561);

        // Replaces the default set by the parent. For a list the parent left as [report header
        // style], inserting at 0 gives [section header style, report header style].
        style.setDefault(SECTIONHEADER_STL);
        if(style.getList()==null){
            Vector v=new Vector();
            v.add(SECTIONHEADER_STL);
            style.setList(v);
        }
        else{
            if(!style.getList().contains(SECTIONHEADER_STL)){
                style.getList().insertElementAt(SECTIONHEADER_STL,0);
            }
        }

	}

	public String getInstancePrefix() {
		return ClassType.getClassTagByClassName(getClass().getName());
	}

    private static HashVector propGrpsDescCache =null;
    /**
     * The parent's layout has "MergeToNextPanel" removed, and this adds it back right after
     * "ExportToXLS". If "ExportToXLS" is absent, indexOf gives -1, so the entry goes to index 0.
     */
    public HashVector getPropGrpsDesc() {
        if (bEditable) synchronized (JetRptSectionHeader.class) {
                if( propGrpsDescCache != null )
                    return propGrpsDescCache;

                propGrpsDescCache = duplicatePropGrpsDesc( super.getPropGrpsDesc() );

                if( propGrpsDescCache == null ){
                    propGrpsDescCache = new HashVector();
                }

                List subList = (List)propGrpsDescCache.get("Others");
                subList.add(subList.indexOf("ExportToXLS")+1,"MergeToNextPanel");
                return propGrpsDescCache;
        }
        return null;
    }

}
