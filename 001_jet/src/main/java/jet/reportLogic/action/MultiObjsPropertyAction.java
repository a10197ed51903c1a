package jet.reportLogic.action;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.controls.JetProperty;
import jet.report.JetRptObject;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;
import jet.reportset.JetRptReport;
import jet.util.IntVector;

public class MultiObjsPropertyAction extends AtomicAction implements Editable, UndoRedoable {
	
    public static final int VALUE_CHGBYOTHER=0;
    public static final int VALUE_CHGBYFMTT=1;
    public static final int VALUE_CHGBYBL=VALUE_CHGBYFMTT+1;
    public static final int VALUE_NORMAL=-1;

	private JetRptObject rootObject;
	private List objects;
	private Hashtable/*(String,newValue)*/ newValues, changeKinds,
	editFlags/*(String,integer)*/, undoEntries,/* key:record id, 
	                                              value:List of(String)
	                                              the string format:
	                                              propName, editFlag,
	                                              isSpecial, value
	                                              separated by the BEL character
	                                              */
	userChanged;/* key:record id, value:Integer*/
    private int editFlagMode;
    private boolean contains, containsKey;
	private ViewLogic viewLogic;

	public MultiObjsPropertyAction() {
		super(-1);
		this.editFlagMode = 0;
		this.viewLogic = ObjectLogicFactory.getViewLogic();
	}

	private void init(JetRptObject rootObj) {
		rootObject = rootObj;
		objects = new Vector();
		newValues = new Hashtable();
		changeKinds = new Hashtable();
        editFlags = new Hashtable();
        undoEntries = new Hashtable();
        userChanged = new Hashtable();
	}
    /**
     * objects内的rptObject的undoEntries对应的key是其相对于rootObject的相对路径信息值
     * @param objects List
     */
	private void collectObjects(List objects) {
		Iterator it = objects.listIterator();
		while (it.hasNext()) {
			JetRptObject obj = (JetRptObject) it.next();
			this.objects.add(obj);
			int[] posInRoot = this.checkPos(obj);
			this.undoEntries.put(this.posKey(posInRoot), new Vector());
            JetRptReport report = JetRptReport.getReport(obj);
            if (report != null) {
				Hashtable viewCompProps = this.
					viewLogic.getViewCompProps(report, report.getCurViewName());
				if (viewCompProps.containsKey(obj)) {
					Hashtable compProps = (Hashtable)viewCompProps.get(obj);
					for (Iterator it0 = this.newValues.keySet().iterator(); it0.hasNext();) {
						String propName = (String) it0.next();
						JetProperty pro = obj.nameToProperty(propName);
						if (pro == null) {
							continue;
						}
						if (compProps.contains(pro.toUnitString())) {
							this.userChanged.put(
							    this.keyOf(posInRoot, propName), 
							    new Integer(PROPERTY_LEVEL_USER));
						}
					}
				}
            }
		}
	}

	public void prepareEditProperty(JetRptObject rootObj,
		List objects, Hashtable newValues, Hashtable changeKinds,
		Hashtable editFlags
	) {
		this.init(rootObj);
		this.newValues.putAll(newValues);
		this.changeKinds.putAll(changeKinds);
        this.editFlags.putAll(editFlags);
		this.collectObjects(objects);
	}


  public void prepareEditProperty(JetRptObject rootObj, List objects,
                                  String propName,
                                  String value, int changeKind) {
    this.prepareEditProperty(rootObj, objects, propName,
                             value, changeKind, -1);
  }

  public void prepareEditProperty(JetRptObject rootObj, List objects,
                                  String propName,
                                  String value, int changeKind,
                                  int editFlag) {
    this.init(rootObj);
    this.newValues.put(propName, value);
    if (changeKind >= 0) {
      this.changeKinds.put(propName, new Integer(changeKind));
    }
    if (editFlag > 0) {
      this.editFlags.put(propName, new Integer(editFlag));
    }
    this.collectObjects(objects);
  }


    public void prepareEditEditFlag(JetRptObject rootObj,List objs,
    		List names, int editFlag) {
    	this.init(rootObj);
    	this.editFlagMode = 1;
   		for (Iterator it = names.listIterator(); it.hasNext();) {
			String name = (String) it.next();
			this.editFlags.put(name, editFlag);
		}
    	this.collectObjects(objs);
    }

	public Object doAtomicAction() {
		this.edit();
		return this.objects;
	}

	public Object undo() {
		if (this.editFlagMode == 1) {
			this.undoEditFlags();
		}
		else {
			this.undoProperties();
		}
		return this.objects;                                                                            
	}

	private void undoProperties() {
		for (Iterator it = this.undoEntries.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			int[] posInRoot = this.parsePos((String)entry.getKey());
			JetRptObject obj =this.getObjAtPos(this.rootObject, posInRoot);
			for (Iterator it2 = ((List)entry.getValue()).listIterator(); it2.hasNext();) {
				String record = (String) it2.next();
				String[] values = this.splitRecord(record);
				JetProperty pro = obj.nameToProperty(values[0]);
				pro.setEditFlag(Integer.parseInt(values[1]));
				if (Boolean.valueOf(values[2]).booleanValue()) {
					pro.loadFullChangeBy(values[3]);
				}
				else {
					if (pro.isChangeByOther()) {
						pro.setChangeByObject(null);
					}
					if (pro.isChagneByFmtt()) {
						pro.setChangeByFmtt(null);
					}
					if (pro.isChangeByBL()) {
						pro.setChangeByBL(null);
					}
					pro.setUnitValue(values[3]);
				}
				Integer i = (Integer) this.userChanged.get(
				    this.keyOf(posInRoot, values[0]));
				int level = i == null ? PROPERTY_LEVEL_DEFAULT : i.intValue();
				if (level == PROPERTY_LEVEL_USER) { 
					this.viewLogic.setProperty(obj,pro);
				}
				else {
					this.viewLogic.removeViewProperty(obj, pro);
				}
			}
		}
		this.containsKey = false;
		this.contains = true;
	}

	private void undoEditFlags() {
		for (Iterator it = this.undoEntries.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			int[] posInRoot = this.parsePos((String)entry.getKey());
			JetRptObject obj = this.getObjAtPos(this.rootObject, posInRoot);
			for (Iterator it2 = ((List)entry.getValue()).listIterator(); it2.hasNext();) {
				String record = (String) it2.next();
				String[] values = this.splitRecord(record);
				JetProperty pro = obj.nameToProperty(values[0]);
				pro.setEditFlag(Integer.parseInt(values[1]));
			}
		}
		this.containsKey = false;
		this.contains = true;
	}

	private String describeProperty(JetProperty property) {
		StringBuffer ret = new StringBuffer();
		ret.append(property.getName()).append("\u0007");		
		ret.append(property.getEditFlag()).append("\u0007");
		if (property.isChagneByFmtt() || property.isChangeByBL()
		    || property.isChangeByOther()) {
			ret.append(Boolean.TRUE).append("\u0007");
			ret.append(property.saveFullChangeBy());
		}
		else {
			ret.append(Boolean.FALSE).append("\u0007");
			ret.append(property.toUnitString());
		}
		return ret.toString();
	}

	private String[] splitRecord(String record) {
		int index = record.indexOf("\u0007");
		String name = record.substring(0, index);
		record = record.substring(index+"\u0007".length());
		index = record.indexOf("\u0007");
		String editFlag = record.substring(0, index);
		record = record.substring(index+"\u0007".length());
		index = record.indexOf("\u0007");
		String flag = record.substring(0, index);
		String value = record.substring(index+"\u0007".length());
		return new String[]{name, editFlag, flag, value};
	}

	protected int[] checkPos(JetRptObject obj) {
		JetRptObject parent = (JetRptObject) obj.getParent();
		IntVector vector = new IntVector();
		while (parent != null) {
			if (obj instanceof JetRptTabularCell) {
				vector.addElement(((JetRptTabularCell)obj).cellId.get());
			}
			else {
				vector.addElement(obj.getIndexInChildren());
			}
			obj = parent;
			if (parent == rootObject) {
				break;
			}
			parent = (JetRptObject) obj.getParent();
		}
		int[] ret = new int[vector.size()];
		int maxIndex = ret.length-1;
		for (int i=0, j=maxIndex; i<=maxIndex; i++,j--) {
			ret[i] = vector.elementAt(j);
			ret[j] = vector.elementAt(i);
		}
		return ret;
	}

	private String keyOf(int[] posInRoot, String propName) {
		StringBuffer ret = new StringBuffer();
		for (int i=0; i < posInRoot.length; i++) {
			ret.append(posInRoot[i]).append(",");
		}
		ret.append(propName);
		return ret.toString();
	}

	private String posKey(int[] posInRoot) {
		StringBuffer ret = new StringBuffer();
		ret.append(posInRoot.length).append("\u0007");
		for (int i=0; i < posInRoot.length; i++) {
			ret.append(posInRoot[i]);
			if (i<posInRoot.length-1) {
				ret.append(",");
			}
		}
		return ret.toString();
	}

	private int[] parsePos(String key) {
		int index = key.indexOf("\u0007");
		int length = Integer.parseInt(key.substring(0, index));
		key = key.substring(index + "\u0007".length());
		StringTokenizer tokens = new StringTokenizer(key, ",");
		int i = 0;
		int[] ret = new int[length];
		while (tokens.hasMoreTokens()) {
			String t = tokens.nextToken();
			ret[i] = Integer.parseInt(t);
			i++;
		}
		return ret;
	}

	private void setProperty(JetProperty property, String value,
	                         int change, int editFlag
	) {
		switch (change) {
			case VALUE_CHGBYOTHER:
				property.setChangeByObject(value);
				break;
			case VALUE_CHGBYFMTT:
				property.setChangeByFmtt(value);
				break;
			case VALUE_CHGBYBL:
				property.setChangeByBL(value);
				break;
			case VALUE_NORMAL:
			default:
				property.setChangeByObject(null);
				property.setUnitValue(value);
				break;
		}
        if (editFlag != -1) {
          property.setEditFlag(editFlag);
        }
	}

	public void edit() {
		if (this.editFlagMode == 1) {
			this.applyEditFlags();
		}
		else {
			this.applyValues();
		}
	}

	private void applyValues() {
		List tmp;
		JetRptObject obj;
		for (Iterator it = this.objects.listIterator(); it.hasNext();) {
			obj = (JetRptObject) it.next();
			tmp = new Vector(this.editFlags.keySet());
			for (Iterator it1 = newValues.entrySet().iterator(); it1.hasNext();) {
				Map.Entry entry = (Map.Entry) it1.next();
				String key = (String) entry.getKey();
				if (this.editFlags.containsKey(key)) {
					tmp.remove(key);
				}
				JetProperty property = obj.nameToProperty(key);
				if (property == null) {
					continue;
				}
				((List)this.undoEntries.get(this.posKey(this.checkPos(obj)))).add(
				        this.describeProperty(property));
				int i = this.changeKinds.containsKey(key)
				    ? ((Integer) this.changeKinds.get(key)).intValue() : -1;
				int editFlags = this.editFlags.containsKey(key)
				    ? ((Integer)this.editFlags.get(key)).intValue() : -1;
        		this.setProperty(property, (String) entry.getValue(), i, editFlags);
				this.viewLogic.setProperty(obj, property);
			}
			for (Iterator it1 = tmp.listIterator(); it1.hasNext();) {
				String name = (String) it1.next();
				JetProperty property = obj.nameToProperty(name);
				if (property == null) {
					continue;
				}
				((List)undoEntries.get(this.posKey(this.checkPos(obj)))).add(
                        this.describeProperty(property));
         		property.setEditFlag(((Integer)this.editFlags.get(name)).intValue());
			}
		}
		this.containsKey = true;
		this.contains = false;
	}

	private void applyEditFlags() {
		JetRptObject obj;
		for (Iterator it = this.objects.listIterator(); it.hasNext();) {
			obj = (JetRptObject) it.next();
			for (Iterator it1 = this.editFlags.entrySet().iterator(); it1.hasNext();) {
				Map.Entry entry = (Map.Entry) it1.next();
				JetProperty property = obj.nameToProperty((String)entry.getKey());
				if (property == null) {
					continue;
				}
				((List)undoEntries.get(this.posKey(this.checkPos(obj)))).add(
				        this.describeProperty(property));
         		property.setEditFlag(((Integer)entry.getValue()).intValue());
			}
		}
		this.containsKey = true;
		this.contains = false;
	}

	public AtomicAction getConverse() {
		return null;
	}

	public boolean isRedoable() {
		return this.contains;
	}

	public boolean isUndoable() {
		return this.containsKey;
	}

	public Object redo() {
		return this.doAtomicAction();
	}

	public static int PROPERTY_LEVEL_DEFAULT=0, PROPERTY_LEVEL_USER=1;

}
