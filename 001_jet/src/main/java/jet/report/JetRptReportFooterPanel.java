/*
 * Adds a "ToBottom" flag to a report footer panel; the flag is either a fixed boolean or a formula
 * evaluated per result. The flag uses id 102 in a static table. setInt and setChangeBy fill the
 * primitive fields directly. toPrimitive copies them from the editable property, which exists only
 * after setEditable. The getToBottom overloads read the fields, and writePrim serializes them
 * after the parent's properties. The index map and the editor layout are per-class caches.
 */
package jet.report;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JResource;
import jet.connect.Record;
import jet.controls.JetBoolean;
import jet.datastream.JRObjectResult;
import jet.ie.WriterTool;
import jet.util.HashVector;

public class JetRptReportFooterPanel extends JetRptFooterPanel{
	public JetBoolean toBottom;
    /**
     * Static value of the flag, used whenever no formula is set.
     */
    public boolean bNToBottom=false;
    /**
     * True exactly when cFToBottom holds a formula name for the flag.
     */
    public boolean bFToBottom=false;
    public String cFToBottom;

    public JetRptReportFooterPanel(){
        // Counts the one extra primitive property this panel adds on top of the parent's.
        primProSize++;
		setObjectType(516);
        style.setDefault(RPTFOOTERPANEL_STL);

        // Makes sure the footer style is in the style list: if the list is missing a one-entry
        // list is made, and if the style is absent it is inserted at the front. A style already
        // present elsewhere is not moved.
        if(style.getList()==null){
            Vector v=new Vector();
            v.add(RPTFOOTERPANEL_STL);
            style.setList(v);
        }
        else{
            if(!style.getList().contains(RPTFOOTERPANEL_STL)){
                style.getList().insertElementAt(RPTFOOTERPANEL_STL,0);
            }
        }
    }

	private boolean primPropInitialized=false;
	private Hashtable primProp=new Hashtable();

	private static Hashtable propIds=new Hashtable();
	static {
		propIds.put("ToBottom", 102);
	}

	/**
	 * Builds the table once per instance: the parent's table, plus "ToBottom" mapped to 102. The
	 * initial empty Hashtable is replaced by the parent's table, and the entry is added into that
	 * table.
	 */
	public Hashtable getPrimProp(){
		if(!primPropInitialized){
			primPropInitialized=true;
			primProp=super.getPrimProp();
			primProp.put("ToBottom",102);
		}
		return primProp;
	}

	/**
	 * The ToBottom property is created only here, so toPrimitive does nothing until the panel has
	 * been made editable.
	 */
	public void setEditable(){
		super.setEditable();
		initToBottom();
	}

	/**
	 * For "ToBottom" it copies the property's value and its runtime formula name into the
	 * primitive fields. If a formula is present, it registers that formula for id 102. Names
	 * outside propIds go to the parent.
	 */
	public void toPrimitive(String name){
		if(toBottom==null)
			return;
        String by=null;
        int propid;

        Integer I=(Integer)propIds.get(name);
        if(I==null){
            super.toPrimitive(name);
            return;
        }

        propid=I.intValue();

        switch(propid){
            case 102:
            bNToBottom=toBottom.get();
            cFToBottom=(String)toBottom.getRuntimeChangeBy();
            bFToBottom=cFToBottom!=null;
            if(bFToBottom)
                by=cFToBottom;
            break;
        }
        if(by!=null)
		    addPrimByF(by,propid);
	}

	public String getInstancePrefix(){
		return "ReportFooterPanel";
	}

	public String getPrefix(){
		return JResource.getMessage("ReportFooterPanel");
	}

    /**
     * Without a formula it returns the static value; with one it evaluates the formula against the
     * result and falls back to bNToBottom.
     */
    public boolean getToBottom(JRObjectResult jro){
        if(!bFToBottom)
            return bNToBottom;

        return jro.getBoolean(cFToBottom,bNToBottom);
    }

	/**
	 * Same as the single-argument form, but evaluates the formula against the given record.
	 */
	public boolean getToBottom(JRObjectResult jro,Record rec){
		if(!bFToBottom)
			return bNToBottom;

		return jro.getBoolean(cFToBottom,rec,bNToBottom);
	}

	public void setInt(String name,int i,int unit){
		int id=0;

		Integer I=(Integer)propIds.get(name);

		// an unknown name is passed to the parent here and again below
		if(I!=null)
			id=I.intValue();
		else{
			super.setInt(name,i,unit);
		}

		boolean bGot=true;

		switch(id){
		case 102:
			// Any non-zero value means true; for example 1 gives true and 0 gives false.
			bNToBottom=(i!=0);
			break;
		default:
			bGot=false;
		}

		if(!bGot)
			super.setInt(name,i,unit);
	}

	public void setChangeBy(String name,String by){
		int id=0;

		Integer I=(Integer)propIds.get(name);

		// an unknown name is passed to the parent here and again below
		if(I!=null)
			id=I.intValue();
		else{
			super.setChangeBy(name,by);
		}

		boolean bGot=true;

		switch(id){
		case 102:
			// Marks the flag as formula-driven and registers the formula under id 102.
			bFToBottom=true;
			cFToBottom=by;
			break;
		default:
			bGot=false;
		}

		if(!bGot){
			super.setChangeBy(name,by);
		}else
			addPrimByF(by,id);
	}

	/**
	 * The parent writes its properties first and returns the next free id. "ToBottom" reuses its
	 * id from cIDTab if present; otherwise it takes curId and increments it. For example, if the
	 * parent returns 7 and the table has no entry, ToBottom gets 7 and the method returns 8.
	 */
	public short writePrim(short begId, HashVector cIDTab, DataOutput out) throws IOException{
        short curId=super.writePrim(begId, cIDTab, out);
        Short I;
        I=(Short)cIDTab.get("ToBottom");
        if(I==null){
            I=new Short(curId++);
            cIDTab.put("ToBottom",I);
        }

        WriterTool.writePrimBool(I,bFToBottom,bNToBottom,cFToBottom,out);

        return curId;
    }

    private static volatile HashMap indecialMapCache = null;
    /**
     * "ToBottom" takes the index equal to the parent map's size; the map is built once under the
     * class lock.
     */
    public HashMap getIndecialMap() {
        if( indecialMapCache == null ){
            synchronized (JetRptReportFooterPanel.class) {
                if( indecialMapCache == null ){
                    HashMap map = new HashMap();
                    HashMap s = super.getIndecialMap();
                    map.putAll( s );
                    int i = s.size();
                    map.put( "ToBottom", i++ );
                    indecialMapCache = map;
                }
            }
        }
        return indecialMapCache;
    }

	private void initToBottom() {
		toBottom=new JetBoolean(this,"ToBottom",false);
	}

    private static HashVector propGrpsDescCache = null;
    /**
     * Returns null when not editable. Otherwise it returns a static layout built once:
     * "MergeToNextPanel" replaced by "ToBottom" in "Others", and "ExternalStyle" dropped from
     * "Accessibility".
     */
    public HashVector getPropGrpsDesc() {
        if (bEditable) synchronized (JetRptReportFooterPanel.class) {
            if( propGrpsDescCache != null )
                return propGrpsDescCache;

            propGrpsDescCache = duplicatePropGrpsDesc( super.getPropGrpsDesc() );

            if( propGrpsDescCache == null ){
                propGrpsDescCache = new HashVector();
            }

            List subList = (List)propGrpsDescCache.get("Others");
            subList.remove("MergeToNextPanel");
            subList.add("ToBottom");

            subList =(List)propGrpsDescCache.get("Accessibility");
            subList.remove("ExternalStyle");

            return propGrpsDescCache;
        }
        return null;
    }
}
