package jet.universe.xml;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.namespace.QName;

import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.dataengine.api.DSException;
import jet.dataengine.api.datasource.xml.AttributeNode;
import jet.dataengine.api.datasource.xml.ElementNode;
import jet.dataengine.api.datasource.xml.InterNode;
import jet.dataengine.api.datasource.xml.NPKNode;
import jet.dataengine.xml.MetadataContainerImpl;
import jet.naming.EnumerationConstant;
import jet.universe.JetUResourceContainer;
import jet.universe.webservice.JetUQName;
import jet.util.HashVector;

/**
 * An XML element node of a data source; its children are sub elements and
 * attributes.
 */
public class XMLElement extends JetUResourceContainer
	implements jet.dataengine.api.datasource.xml.ElementNode {
	
	/**
	 * Property for the data type of the element.
	 */
	public JetEnumeration type = new JetEnumeration(this, "DataType", 31);
	
	/**
	 * Property for pattern type
	 */
	public JetEnumeration patterntype = new JetEnumeration(this, "FormatPatternType", 75);
	
	/**
	 * Property for pattern
	 */
	public JetString pattern = new JetString(this, "FormatPattern");
	
	public JetBoolean multiplicity = new JetBoolean(this, "IsMultiple", false);
	public JetBoolean array = new JetBoolean(this, "List", false);
	public JetEnumeration arraydelimiter = new JetEnumeration(this, "ListDelimiter", 66);
	public JetString def = new JetString(this, "DefaultValue");
	public JetString fix = new JetString(this, "FixedValue");
	
	/**
	 * Property for conflict
	 */
	public JetBoolean conflict = new JetBoolean(this, "Conflict", false);
	
	/**
	 * Property for the simple/complex content definition.
	 */
	public JetBoolean hasSimContDef = new JetBoolean(this, "HasText", true);
	
	/**
	 * Storage the element's QName.
	 */
	public JetUQName qName = new JetUQName(this, "QName");
	
	private ArrayList elements = new ArrayList();
	private ArrayList attributes = new ArrayList();
	
	private NPKNode npkNode = new NPKNode();
	
	/**
	 * Container for children.
	 */
	private Vector children;
	private PropertyChangeListener listener = null;

	public XMLElement() {
		init();
		this.children = new Vector();
	}
	
	public XMLElement(String name, String type, String pattern,
			String patternType,
			boolean multi,
			boolean array,
			String arrayDelimiter,
			boolean conflict) {
		this();
		setName(name);
		setType(type);
		setPattern(pattern);
		setPatternType(patternType);
		setMulti(multi);
		setArray(array);
		setArrDelim(arrayDelimiter);
		setConflict(conflict);
	}
	
	public XMLElement(QName qname, String type, String pattern,
			String patternType,
			boolean multi,
			boolean array,
			String arrayDelimiter,
			boolean conflict) {
		this();
		// The name is the QName's local part, so getName and getQName agree. The prefix and
		// namespace are kept only in qName.
		setName(qname.getLocalPart());
		setQName(qname);
		setType(type);
		setPattern(pattern);
		setPatternType(patternType);
		setMulti(multi);
		setArray(array);
		setArrDelim(arrayDelimiter);
		setConflict(conflict);
	}
	
	/**
	 * Set the edit flag for this property with given propName.
	 * 
	 * @param propName the name of the watched property
	 * @param flag edit flag
	 * @throws DSException Error occurs
	 */
	public void setPropEditFlag(String propName, int flag)
			throws DSException {
			// An unknown property name raises DSException 4118, carrying that name.
			JetProperty prop = nameToProperty(propName);
			if(prop != null)
				prop.setEditFlag(flag);
			else
				throw new DSException(4118, new Object[]{propName});
	}
	
	/**
	 * The flags set here are the starting state: name, QName and pattern get edit flag 0, while
	 * conflict and the simple-content flag get 3. The data type, pattern type and list delimiter
	 * start at the same values the setters fall back to for blank input.
	 */
	void init() {
		name.setEditFlag(0);
		this.qName.setEditFlag(0);
		pattern.setEditFlag(0);
		conflict.setEditFlag(3);
		hasSimContDef.setEditFlag(3);
		patterntype.set("Default");
		//set the value for type to DATATYPE_STR_NAMES[17]
		type.set(EnumerationConstant.DATATYPE_STR_NAMES[17]);
		remove("Description");
		for (int i = 0; i < delims.length; i++) {
		}
		// This must stay equal to the value setArrDelim uses for a blank delimiter, so an unset
		// delimiter and a blank one look the same.
		arraydelimiter.set(delims[0]);
	}

	/**
	 * Add propChangeListener for all JetPropertys of this object.
	 * 
	 * @see jet.universe.JetUResourceContainer#addPropertyChangeListener
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		type.addPropertyChangeListener(listener);
		pattern.addPropertyChangeListener(listener);
		patterntype.addPropertyChangeListener(listener);
		multiplicity.addPropertyChangeListener(listener);
		array.addPropertyChangeListener(listener);
		arraydelimiter.addPropertyChangeListener(listener);
		def.addPropertyChangeListener(listener);
		fix.addPropertyChangeListener(listener);
		// The listener is kept so that children added later also get it in add. Children already
		// present are not given it here.
		this.listener = listener;
	}

	/**
	 * returns true if this element has neither sub elements nor attributes.
	 */
	public boolean isSimple() {
		return getSubElements().length == 0 && getAttributes().length == 0;
	}

	/**
	 * Add a child to this XMLElement object. The child can either
	 * be a XMLElement or a XMLAttribute.
	 */
	synchronized public JetObject add(JetObject child, int index) {
		// Adding any child gives list, delimiter, default and fixed value edit flag 0. This
		// happens even when the child is null or is already ours.
		array.setEditFlag(0);
		arraydelimiter.setEditFlag(0);
		def.setEditFlag(0);
		fix.setEditFlag(0);
		
		if (child != null) {
			JetContainable other = child.getParent();
			boolean isElement = child instanceof XMLElement;
			// A child that is already ours is returned unchanged: it is not moved or listed twice.
			// A child of another container is removed there first, so it has one parent.
			if (other != null) {
				if (other == this)
					return child;
				else {
					other.remove(child);
					if (other instanceof XMLElement) {
						XMLElement old = (XMLElement) other;
						old.children.remove(child);
						old.elements.remove(child);
						old.attributes.remove(child);
					}
				}
			}
			if (index == -1) {
				children.addElement(child);
				if (isElement)
					elements.add(child);
				else
					attributes.add(child);
			} else {
				// The position in the list of its own kind is the number of children of that kind
				// before index, so that list keeps the order of children.
				children.insertElementAt(child, index);
				int pos = 0;
				for (int i = 0; i < index; i++)
					if ((children.elementAt(i) instanceof XMLElement) == isElement)
						pos++;
				if (isElement)
					elements.add(pos, child);
				else
					attributes.add(pos, child);
			}
			// Every child must be an InterNode, or this cast fails.
			if(listener != null)
				((InterNode) child).addPropertyChangeListener(listener);

			child.setParent(this);
			objectModified();
		}
		return child;
	}

	public java.util.Vector getChildren() {
		return children;
	}

	public ElementNode getParentElement() {
		return (ElementNode) getParent();
	}
	
	public ElementNode[] getSubElements() {
		// Each call returns a new array. Any child that is not an XMLElement was stored as an
		// attribute, so it must be an AttributeNode.
		return (ElementNode[]) elements.toArray(new ElementNode[0]);
	}

	public XMLElement getSubEltByName(String eltName) {
		// The search follows children order, and the first match wins.
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.elementAt(i);
			if (obj instanceof XMLElement) {
				XMLElement elt = (XMLElement) obj;
				if (elt.getName().equals(eltName))
					return elt;
			}
		}
		return null;
	}
	
	public XMLElement getSubEltByName(QName qName) {
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.elementAt(i);
			if (obj instanceof XMLElement) {
				XMLElement elt = (XMLElement) obj;
				if (elt.getQName().equals(qName))
					return elt;
			}
		}
		return null;
	}

	public AttributeNode[] getAttributes() {
		return (AttributeNode[]) attributes.toArray(new AttributeNode[0]);
	}
	
	public NPKNode getNPKNode() {
		return npkNode;
	}

	/**
	 * Set the conflict property of this XMLElement.
	 * 
	 * @param flag the flag to set
	 */
	public void setConflict(boolean flag) {
		conflict.set(flag);
	}

	/**
	 * @see jet.dataengine.api.datasource.xml.ElementNode#isConflict()
	 */
	public boolean isConflict() {
		return conflict.get();
	}
	
	/**
	 * Set the simple content definition flag of this XMLElement.
	 * 
	 * @param flag the flag to set
	 */
	public void setSimContDef(boolean flag) {
		this.hasSimContDef.set(flag);
	}
	
	/**
	 * Return the simple content definition flag of this XMLElement.
	 * 
	 * @return The current simple content definition flag.
	 */
	public boolean hasSimContDef() {
		return this.hasSimContDef.get();
	}
	
	/**
	 * @see jet.dataengine.api.datasource.xml.ElementNode#isReference()
	 */
	public boolean isReference() {
		return false;
	}

	/**
	 * @see jet.dataengine.api.datasource.xml.ElementNode#getName()
	 */
	public String getName() {
		return name.get();
	}
	
	/**
	 * @return The full qualified name of this element.
	 */
	public QName getQName() {
		// The QName is derived from the name with no namespace and then stored. Later name changes
		// no longer reach it: for example, a name of "item" yields QName "item" with an empty
		// namespace.
		if(qName.isNull())
			setQName(new QName(getName()));
		return qName.get();
	}

	public String getType() {
		return type.getCurKey();
	}

	public String getPattern() {
		return pattern.get();
	}

	public String getPatternType() {
		return patterntype.getCurKey();
	}
	
	public int getPatternIntType() {
		// Returns -1 when no pattern type is set. Otherwise the enumeration value is an Integer.
		return patterntype.isNull() ? -1 : ((Integer) patterntype.get()).intValue();
	}
	
	public boolean isMulti() {
		return multiplicity.get();
	}

	public boolean isArray() {
		return array.get();
	}

	public String getArrDelim() {
		return arraydelimiter.getCurKey();
	}

	public void setName(String name) {
		this.name.set(name);
	}
	
	public void setQName(QName qName) {
		this.qName.set(qName);
	}

	/**
	 * Set the data type of this element; a blank type falls back to the
	 * default data type.
	 */
	public void setType(String type) {
		// Null is passed through unchanged. Only an empty or whitespace-only string maps to the
		// default type.
		if(type != null && type.trim().length() == 0)
			type = EnumerationConstant.DATATYPE_STR_NAMES[17];
		this.type.set(type);
	}

	/**
	 * Set the format pattern of this element.
	 */
	public void setPattern(String pattern) {
		this.pattern.set(pattern);
	}

	/**
	 * Set the format pattern type of this element; a blank type falls back to "Default".
	 */
	public void setPatternType(String patternType) {
		if(patternType != null && patternType.trim().length() == 0)
			patternType = "Default";
		this.patterntype.set(patternType);
	}


	public void setMulti(boolean multi) {
		this.multiplicity.set(multi);
	}

	public void setArray(boolean array) {
		this.array.set(array);
	}

	public void setArrDelim(String delim) {
		if(delim != null && delim.trim().length() == 0)
			delim = InterNode.delims[0];
		this.arraydelimiter.set(delim);
	}

	/**
	 * Set the element's default value.
	 */
	public void setDefault(String def) {
		this.def.set(def);
	}

	/**
	 * Return the default value if we are not setting default value,
	 * we will return null.
	 */
	public String getDefault() {
		// A blank default counts as unset, so "  " returns null.
		if (def.isNull() || def.get().trim().length() == 0)
			return null;
		else
			return def.get();
	}

	/**
	 * Set the element's fixed value.
	 */
	public void setFixed(String fixed) {
		this.fix.set(fixed);
	}

	public String getFixed() {
		if (fix.isNull() || fix.get().trim().length() == 0)
			return null;
		else
			return fix.get();
	}

	public String toString() {
		return (getQName().toString() + " ; " +getClass().getName());
	}
	
	/**
	 * @return The element qName which is used by XPath.
	 */
	public String getQNameXPath() {
		QName qName = getQName();
		String prefix = qName.getPrefix();
		String name = qName.getLocalPart();
		// A prefix is used only when it is non-blank: prefix "ns" with local part "order" gives
		// "ns:order".
		if (prefix != null && prefix.trim().length() > 0) {
			return (prefix + ":" + name);
		}
		return name;
	}
	
	/**
	 * Get the String type of the XPath expression
	 */
	public String getXPathExpression() {
		String retVal = getQNameXPath();
		
		XMLElement currNode = this;
		ElementNode parent = getParentElement();
		if(currNode instanceof MetadataContainerImpl)
			return "/";
		// Each ancestor's step is prepended until the metadata container is reached.
		while (parent != null && !(parent instanceof MetadataContainerImpl)) {
			currNode = (XMLElement) parent;
			String parentStr = currNode.getQNameXPath();
			retVal = parentStr + "/" + retVal;
			parent = currNode.getParentElement();
		}
		String now = null;
		// The element must sit under a MetadataContainerImpl. Otherwise parent is null here and
		// the next call fails.
		MetadataContainerImpl container = (MetadataContainerImpl) parent;
		// The topmost element decides the form: root "ns:a" with child "b" gives "/ns:a/b" or
		// "//ns:a/b".
		if (container.isAbsolutePath(currNode.getQName()))
			now = "/" + retVal;
		else
			now = "//" + retVal;
		return now;
	}

	public String getInstancePrefix(){
		return "XMLElement";
	}

	/**
	 * This static map is shared by all instances and returned as is by getIndecialMap, so changing
	 * it affects every element.
	 */
	private static final java.util.HashMap indexMap = new java.util.HashMap(10);

	private static final HashVector propGroups;

	//initialize indexMap
	static {
		indexMap.put("ListDelimiter", new Integer(0));
		indexMap.put("DataType", new Integer(1));
		indexMap.put("Name", new Integer(2));
		indexMap.put("IsMultiple", new Integer(3));
		indexMap.put("FixedValue", new Integer(4));
		indexMap.put("Conflict",  new Integer(5));
		indexMap.put("FormatPattern",  new Integer(6));
		indexMap.put("DefaultValue",  new Integer(7));
		indexMap.put("List", new Integer(8));
		indexMap.put("FormatPatternType", new Integer(9));
	}

	//initialize propGroups
	static {
		// A single "General" group holds the properties in display order. Conflict is not listed
		// in it.
		propGroups = new HashVector(1);
		String key = null;
		java.util.Vector generalGroup = null;

		//--- "General" ---
		key = "General";
		generalGroup = new java.util.Vector(9);
		generalGroup.add("Name");
		generalGroup.add("DataType");
		generalGroup.add("FormatPatternType");
		generalGroup.add("FormatPattern");
		generalGroup.add("IsMultiple");
		generalGroup.add("List");
		generalGroup.add("ListDelimiter");
		generalGroup.add("DefaultValue");
		generalGroup.add("FixedValue");
		propGroups.put(key, generalGroup);
	}

	public java.util.HashMap getIndecialMap() {
		return indexMap;
	}

	public jet.util.HashVector getPropGrpsDesc() {
		return propGroups;
	}
}
