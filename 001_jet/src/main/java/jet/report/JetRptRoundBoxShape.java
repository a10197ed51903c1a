/*
 * Describes a rounded box shape with a corner factor, kept both as an editable unit property and
 * as an int in internal units. The int defaults to 20 pixels converted to units. It is updated by
 * setInt or by toPrimitive, and written by writePrim after the parent's properties. The editor
 * layout moves the border settings and the corner factor into one group. The corner property
 * exists only after setEditable.
 */
package jet.report;

import guitools.toolkit.Unit;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetUnitNumber;
import jet.datastream.JRObjectResult;
import jet.ie.WriterTool;
import jet.util.HashVector;

public class JetRptRoundBoxShape extends JetRptGTBox{
	public JetUnitNumber cornerFactor;
    /**
     * Corner factor in internal units, not pixels; set to the converted value of 20 pixels in the
     * constructor and again in initCornerFactor.
     */
    public int iNCornerFactor;

	public JetRptRoundBoxShape(){
        // Counts the one extra primitive property this shape adds on top of the parent's.
        primProSize++;
		iNCornerFactor=Unit.convertPixelToUnit(20);
		setObjectType(20);

        style.setDefault(ROUNDBOXSHAPE_STL);

        if(style.getList()==null){
            Vector v=new Vector();
            v.add(ROUNDBOXSHAPE_STL);
            style.setList(v);
        }
        else{
            if(!style.getList().contains(ROUNDBOXSHAPE_STL)){
                style.getList().insertElementAt(ROUNDBOXSHAPE_STL,0);
            }
        }
		// Called again after setEditable, because the parent's setEditable and initCornerFactor
		// run in between.
		closeAllPropertyChangeByOfGeometryObject();
	}

	private boolean primPropInitialized=false;
	private Hashtable primProp=new Hashtable();

	private static Hashtable propIds=new Hashtable();
	static {
		propIds.put("CornerFactor", 108);
	}

	/**
	 * Lazily takes the parent's table and adds "CornerFactor" mapped to 108, once per instance.
	 */
	public Hashtable getPrimProp(){
		if(!primPropInitialized){
		    primPropInitialized=true;
		    primProp=super.getPrimProp();
		    primProp.put("CornerFactor",108);
		}
		return primProp;
	}

	public void setEditable(){
		super.setEditable();
		initCornerFactor();
		closeAllPropertyChangeByOfGeometryObject();
	}

	/**
	 * Copies the property's unit value into iNCornerFactor for "CornerFactor"; names outside
	 * propIds go to the parent. Returns early before setEditable, since cornerFactor is still null
	 * then.
	 */
	public void toPrimitive(String name){
		if(cornerFactor==null)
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
		case 108:
			iNCornerFactor=cornerFactor.getUnit();
			break;
		}

		if(by!=null)
			addPrimByF(by,propid);
	}

	public String getInstancePrefix() {
        return "RoundBoxShape";
	}

    public String getPrefix() {
        return JResource.getMessage("RoundBoxShape");
    }

	public int getCornerFactor(JRObjectResult jro){
		return iNCornerFactor;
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
        case 108:
            // Converts the incoming value from the given unit to internal units before storing it.
            iNCornerFactor=Unit.upgrade(i,unit,false);
            break;
        default:
            bGot=false;
        }

        if(!bGot)
            super.setInt(name,i,unit);

    }

    /**
     * The parent writes first and returns the next free id. "CornerFactor" reuses its id from
     * cIDTab or takes curId and increments it. The value is written with no formula, because the
     * corner factor is always static here.
     */
    public short writePrim(short begId,HashVector cIDTab,DataOutput out) throws IOException{
        short curId=super.writePrim(begId,cIDTab,out);

        Short I=(Short)cIDTab.get("CornerFactor");
        if(I==null){
            I=new Short(curId++);
            cIDTab.put("CornerFactor",I);
        }

        WriterTool.writePrimUnit(I,false,iNCornerFactor,null,out,4);

        return curId;
    }

    private static volatile HashMap indecialMapCache = null;
    /**
     * "CornerFactor" takes the index equal to the parent map's size; the map is built once under
     * the class lock.
     */
    public HashMap getIndecialMap() {
        if( indecialMapCache == null ){
            synchronized (JetRptRoundBoxShape.class) {
                if( indecialMapCache == null ){
                    HashMap map = new HashMap();
                    HashMap s = super.getIndecialMap();
                    map.putAll( s );
                    int i = s.size();
                    map.put( "CornerFactor", i++ );
                    indecialMapCache = map;
                }
            }
        }
        return indecialMapCache;
    }

	private void initCornerFactor() {
		cornerFactor=new JetUnitNumber(this,"CornerFactor");
		cornerFactor.setUnitValue(Unit.convertPixelToUnit(20));
	}

	private static HashVector propGrpsDescCache = null;
    /**
     * Returns null when not editable. Otherwise it builds a static layout once: "BoxProperty" is
     * replaced by "RoundBoxProperty", whose first entry is the corner factor, followed by the
     * border color, style and width. Removing "Accessibility" and putting the same list back makes
     * a fresh insertion of that group.
     */
    public HashVector getPropGrpsDesc() {
        if (bEditable) synchronized (JetRptRoundBoxShape.class) {
            if( propGrpsDescCache != null )
                return propGrpsDescCache;

            propGrpsDescCache = duplicatePropGrpsDesc( super.getPropGrpsDesc() );

            if( propGrpsDescCache == null ){
                propGrpsDescCache = new HashVector();
            }
			propGrpsDescCache.remove("BoxProperty");
			String key = "RoundBoxProperty";
			List subList = new Vector(4);
			subList.add("CornerFactor");
			subList.add("BorderColor");
			subList.add("BorderStyle");
			subList.add("BorderWidth");
			propGrpsDescCache.put(key,subList);

            key  = "Accessibility";
            subList =(List)propGrpsDescCache.get(key);
            propGrpsDescCache.remove(key);
            propGrpsDescCache.put(key, subList);
            return propGrpsDescCache;
        }
        return null;
    }
}
