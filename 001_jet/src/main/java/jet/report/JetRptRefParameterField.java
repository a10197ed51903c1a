/*
 * Describes a report field bound to a parameter, with a data source name and a single allowed
 * render type. It extends the parent's property index map with two entries, "dsName" and
 * "Parameter". It also builds a trimmed property-group layout for the editor. The index map and
 * the layout are each built once per class, on first request, and are then shared by every
 * instance.
 */
package jet.report;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetColumnName;
import jet.controls.JetString;
import jet.util.HashVector;

public class JetRptRefParameterField extends JetRptField {

    public JetColumnName param;
    private JetString dataSourceName;

    public JetRptRefParameterField() {
        setObjectType(261);
        // The parameter property uses the parameter-column editor; the data source name starts as
        // "Data Source 1" until a non-blank name is set.
        param = new JetColumnName(this, "Parameter");
        param.setEditorType(JetColumnName.PARAMCOL_EDITOR);
        dataSourceName= new JetString(this,"dsName","Data Source 1");
    }

	public int[] getCanUsedRenderTypes(){
		return new int[]{15};
	}

    private static volatile HashMap indecialMapCache = null;
    /**
     * Numbering continues from the parent map's size: if the parent has 40 entries, "dsName" gets
     * 40 and "Parameter" gets 41. The volatile field and the second null check inside the lock
     * mean only one thread builds the map; any other thread reads the finished one.
     */
    public HashMap getIndecialMap() {
        if( indecialMapCache == null ){
            synchronized (JetRptRefParameterField.class) {
                if( indecialMapCache == null ){
                    HashMap map = new HashMap();
                    HashMap s = super.getIndecialMap();
                    map.putAll( s );
                    int i = s.size();

                    map.put( "dsName", i++ );
                    map.put( "Parameter", i++ );

                    indecialMapCache = map;
                }
            }
        }
        return indecialMapCache;
    }

    private static HashVector propGrpsDescCache = null;
    /**
     * Returns null when the instance is not editable. Otherwise it lazily builds a static layout
     * from the parent's groups. "Parameter" goes into "Others", and hyperlink, detail, export and
     * suppression entries are dropped. The layout is built from whichever editable instance asks
     * first, and every later caller gets that same object, so changes made by a caller are seen by
     * all.
     */
    public HashVector getPropGrpsDescDirectly() {
        if (bEditable) synchronized (JetRptRefParameterField.class) {
            if( propGrpsDescCache != null )
                return propGrpsDescCache;

            propGrpsDescCache = duplicatePropGrpsDesc( super.getPropGrpsDescDirectly() );

            if( propGrpsDescCache == null ){
                propGrpsDescCache = new HashVector();
            }

            List subList = (List)propGrpsDescCache.get("Others");
            subList.add("Parameter");

            subList.remove("Link");
            subList.remove("EnableHyperlinkOnPDF");
            subList.remove("EnableHyperlinkOnExcel");
            subList.remove("EnableHyperlinkOnHTML");
            subList.remove("DetailReport");
            subList.remove("TransferStyle");
            subList.remove("GotoDetail");
            subList.remove("DetailTargetFrame");
            subList.remove("ExportToPDF");
            subList.remove("LogicColumn");

            subList.remove("Suppressed");
            subList.remove("SuppressedIfNoRecords");
            subList.remove("RecordLocation");

            subList = (List)propGrpsDescCache.get("TextFormat");
            subList.remove("TransWhileToHtml");
            subList.remove("MaxWidth");
            subList.remove("StrikeOut");

            propGrpsDescCache.remove("Padding");
            String key = "TOC";
            // The "TOC" group is a new two-entry list, not a changed copy of the parent's list.
            subList = new Vector(2);
            subList.add("TOCAnchor");
            subList.add("AnchorDispValue");
            propGrpsDescCache.put(key, subList);

            key = "Accessibility";
            subList = (List)propGrpsDescCache.get(key);
            subList.remove("LongDesc");
            subList.remove("ExternalAccessKey");
            subList.remove("ExternalDir");
            subList.remove("ExternalTabIndex");
            subList.remove("HrefLang");
            subList.remove("ExternalID");

            // Removing the key before putting the trimmed list back makes this a fresh insertion,
            // not an update of an existing entry.
            propGrpsDescCache.remove(key);
            propGrpsDescCache.put(key,subList);

            return propGrpsDescCache;
        }
        return null;
    }

    public String getInstancePrefix(){
        return "RefParameterField";
    }

    public void setDataSourceName(String dsName) {
        // Null, empty or whitespace-only names are ignored and the current name is kept; for
        // example "  " trims to length 0 and leaves "Data Source 1" in place.
        if (dsName != null&& dsName.trim().length()!= 0 ) {
            dataSourceName.set(dsName);
        }
    }

    public String getDataSourceName() {
        return dataSourceName.get();
    }
}
