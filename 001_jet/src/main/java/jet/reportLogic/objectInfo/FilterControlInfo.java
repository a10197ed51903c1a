/*
 * Describes a filter control bound either to a query column or to a business-logic column of a
 * data source. The data resource type chooses which, and the constructor checks it. The control
 * also records whether it applies to all instances or to a listed set, plus an optional format and
 * string-keyed tables of properties, marks and flags. setProperty ignores names such as dsName,
 * queryName and DataResourceType, whose values the constructor keeps in fields.
 */
package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Vector;

import jet.naming.PropertyNameConstant;

public class FilterControlInfo {

    private String datasourceName;
    private String queryName;
    private String blName;
    private String columnName;
    private String blColumnName;
    private int dataResourceType;
    private boolean applyToAll;
    private Vector applyToInst;
    private String format = null;
    
    private Hashtable properties;
    private Hashtable marks;
    private Hashtable flags;
    
    public FilterControlInfo(String datasourceName, String queryName, String columnName) {
        // Uses type 0, so columnName must be non-null or the main constructor throws.
        this(datasourceName, queryName, null, columnName, null, 0);
    }
    
    public FilterControlInfo(String datasourceName, String queryName, String blName, String blColumnName, int dataResourceType) {
        // Passes a null columnName, so blColumnName must be non-null; with type 0 this form always
        // throws.
        this(datasourceName, queryName, blName, null, blColumnName, dataResourceType);
    }
    
    public FilterControlInfo(String datasourceName, String queryName, String blName, String columnName, 
            String blColumnName, int dataResourceType) {
        this.datasourceName = datasourceName;
        this.queryName = queryName;
        this.blName = blName;
        this.columnName = columnName;
        this.blColumnName = blColumnName;
        this.applyToAll = true;
        this.applyToInst = new Vector();
        this.dataResourceType = dataResourceType;
        
        // type 0 is backed by a column, other types by a business-logic column
        if (this.dataResourceType == 0) {
            if (this.columnName == null) {
                throw new IllegalArgumentException("ColumnName doesn't match DataResourceType");
            }
        } else {
            // With a non-zero type and both names null, the message reports both missing; the
            // five-argument constructor gives this whenever blColumnName is null.
            if (this.blColumnName == null) {
                if (this.columnName == null)
                    throw new IllegalArgumentException("BLColumnName & ColumnName are null");
                else
                    throw new IllegalArgumentException("BLColumnName doesn't match DataResourceType");
            }
        }
        
        this.properties = new Hashtable();
        this.marks = new Hashtable();
        this.flags = new Hashtable();
    }
    
    /**
     * The list is cleared on every call; instances are copied only when applyToAll is false, and
     * Vector.addAll throws on null.
     */
    public void setApplyTo(boolean applyToAll, Vector instances) {
        this.applyToAll = applyToAll;
        this.applyToInst.clear();
        if (!applyToAll) {
            this.applyToInst.addAll(instances);
        }
    }
    
    public boolean isApplyToAll() {
        return this.applyToAll;
    }
    
    public Vector getApplyToInst() {
        // Returns the live vector, so changes by the caller affect this control.
        return this.applyToInst;
    }
    
    public String getDatasourceName() {
        return this.datasourceName;
    }
    
    public String getQueryName() {
        return this.queryName;
    }
    
    public String getBlName() {
        return this.blName;
    }
    
    public String getColumnName() {
        return this.columnName;
    }
    
    public String getBlColumnName() {
        return this.blColumnName;
    }
    
    public int getDataResourceType() {
        return this.dataResourceType;
    }
    
    public String getFormat() {
    	return format;
    }

    public void setFormat(String format) {
    	this.format = format;
    }
    
    public Object setProperty(String name, String value) {
    	// Reserved names are ignored and the whole table is returned; any other name returns the
    	// previous value, and a null value throws from Hashtable.
    	if(name.equals("dsName") || name.equals(PropertyNameConstant.getNameByID(584)) || name.equals("queryName") 
                    || name.equals("DataResourceType")|| name.equals(PropertyNameConstant.getNameByID(1876)) || name.equals(PropertyNameConstant.getNameByID(490)) || name.equals(PropertyNameConstant.getNameByID(800)))
    		return this.properties;
    	else
    		return this.properties.put(name, value);
    }
    
    public Hashtable getProperties() {
    	Hashtable properties = new Hashtable();
        if(this.properties == null) {
            this.properties = properties;
        }
        else {
        	properties.putAll(this.properties);
        }
        return properties;
    }
    
    public void setProperties(Hashtable properties) {
    	this.properties = new Hashtable();
    	this.properties.putAll(properties);
    	
        // These removals act on the caller's table after it has been copied, so the copy kept here
        // still holds the reserved keys.
        properties.remove("dsName");
        properties.remove("queryName");
        properties.remove("DataResourceType");
        properties.remove(PropertyNameConstant.getNameByID(1876));
        properties.remove(PropertyNameConstant.getNameByID(584));
        properties.remove(PropertyNameConstant.getNameByID(490));
        properties.remove(PropertyNameConstant.getNameByID(800));
    }
    
    public Object getProperty(String name) {
        return this.properties.get(name);
    }
    
    public Hashtable getMarks() {
    	// Returns a copy; a null table is replaced by the new empty one, which is then shared with
    	// the caller.
    	Hashtable marks = new Hashtable();
		if(this.marks == null) {
			this.marks = marks;
		}
		else {
	    	marks.putAll(this.marks);
		}
		return marks;
    }
    
    public void setMarks(Hashtable marks) {
        this.marks = new Hashtable();
    	this.marks.putAll(marks);
    }
    
    public Object setMark(String name, boolean mark) {
		return this.marks.put(name, mark);
    }
    
    public Object getMark(String name) {
    	// An absent mark reads as Boolean false.
    	if (this.marks.get(name) ==null)
    		return false;
    	else
    		return this.marks.get(name);
    }
    
    public int getFlag(String name) {
		// An absent flag reads as 0; stored values must be Integer.
		if(flags.get(name) == null) {
			return 0;
		}
		else {
			return ((Integer)flags.get(name)).intValue();
		}
	}
	
	public void setFlag(String name, int flag) {
		flags.put(name, flag);
	}
	
	public void setFlags(Hashtable flags) {
		this.flags = new Hashtable();
		this.flags.putAll(flags);
	}
	
	public Hashtable getFlags() {
		Hashtable flags = new Hashtable();
		if(this.flags == null) {
			this.flags = flags;
		}
		else {
	    	flags.putAll(this.flags);
		}
		return flags;
	}
    
}
