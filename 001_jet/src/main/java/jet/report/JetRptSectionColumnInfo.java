/*
 * Configures a section column info as a table with its own instance prefix and editor layout. The
 * prefix is looked up from the runtime class name. The layout is the parent's, plus an
 * "Accessibility" group of three entries, built once per class.
 */
package jet.report;

import java.util.List;
import java.util.Vector;

import jet.naming.ClassType;
import jet.util.HashVector;

public class JetRptSectionColumnInfo extends JetRptTable {

    public JetRptSectionColumnInfo() {
	}

	public String getInstancePrefix() {
		// Uses the runtime class, so a subclass gets the tag registered for its own class name.
		return ClassType.getClassTagByClassName(getClass().getName());
	}

    private static HashVector propGrpsDescCache = null;
    /**
     * Returns null when not editable; the first editable call builds the layout, and every later
     * call shares it.
     */
    public HashVector getPropGrpsDesc() {
        if (bEditable) synchronized (JetRptSectionColumnInfo.class) {
            if( propGrpsDescCache != null )
                return propGrpsDescCache;

            propGrpsDescCache = duplicatePropGrpsDesc( super.getPropGrpsDesc() );
            if( propGrpsDescCache == null ){
                propGrpsDescCache = new HashVector();
            }

            String key = "Accessibility";
            List subList = new Vector(3);
            subList.add("ExternalCSSClassValue");
            subList.add("ExternalID");
            subList.add("Lang");
            propGrpsDescCache.put(key,subList);
            return propGrpsDescCache;
        }
        return null;
    }
}
