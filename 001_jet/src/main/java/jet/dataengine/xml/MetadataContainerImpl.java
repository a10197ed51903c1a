/*
 * Keeps the metadata of an XML data source as persisted Jet properties: the schema location and
 * root, plus either an instance URI with its locale and validation flag or the details of a SOAP
 * service. setInstanceSource copies an instance source into those properties, and getInstSource
 * rebuilds an XMLInstanceSource from them, choosing the URI or SOAP form by the stored instance
 * type. Child element nodes live in children through add and remove, and every getNodeList or
 * getTreeList call rebuilds the element and tree-wrapper arrays from them. getTreeNodes resolves
 * slash-separated paths against those wrappers. One recursive walk, addElement, either spreads an
 * edit flag or collects pattern paths and checks default and fixed values.
 */
package jet.dataengine.xml;

import com.mirevo.dataservice.schema.relational.XmlSchemaTreeNodeChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.namespace.QName;

import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.dataengine.api.DSException;
import jet.dataengine.api.datasource.xml.AttributeNode;
import jet.dataengine.api.datasource.xml.DataValueCheck;
import jet.dataengine.api.datasource.xml.ElementNode;
import jet.dataengine.api.datasource.xml.ElementTreeNode;
import jet.dataengine.api.datasource.xml.InstanceSOAPInfo;
import jet.dataengine.api.datasource.xml.InstanceURIInfo;
import jet.dataengine.api.datasource.xml.MetadataContainer;
import jet.dataengine.api.datasource.xml.SchemaSOAPInfo;
import jet.dataengine.api.datasource.xml.SchemaURIInfo;
import jet.dataengine.api.datasource.xml.TreeNode;
import jet.dataengine.api.datasource.xml.XMLInstanceSource;
import jet.dataengine.api.datasource.xml.XMLModelSource;
import jet.dataengine.api.datasource.xml.XMLNode;
import jet.dataengine.api.datasource.xml.XSDTypes;
import jet.dataengine.util.DSLog;
import jet.universe.JetUWSOperationConnection;
import jet.universe.JetUWebServiceConnection;
import jet.universe.JetUXMLConnection;
import jet.universe.webservice.JetUQName;
import jet.universe.xml.AttributeTreeImpl;
import jet.universe.xml.ElementTreeImpl;
import jet.universe.xml.XMLAttribute;
import jet.universe.xml.XMLElement;
import jet.universe.xml.XMLRefAttribute;
import jet.universe.xml.XMLRefElement;
import jet.util.HashVector;

/**
 * Implementation of MetadataContainer interface
 */
public class MetadataContainerImpl extends XMLElement implements MetadataContainer {

    //XSD URI
    public JetNumber type = new JetNumber(this, "MetadataType");
    /**
     * Written only by setModelSource when the model source has URI info; getSchemaSource reads it
     * back when it rebuilds a non-SOAP model source.
     */
    public JetString uriStr = new JetString(this, "MetadataURI");
    public JetString rootName = new JetString(this, "RootName");
    public JetUQName qName = new JetUQName(this, "RootQName");

    //Instance URI
    public JetString insturi = new JetString(this, "InstanceURI");
    public JetString tzStr = new JetString(this, "TimeZone");
    /**
     * Defaults to 0; setInstanceSource accepts only 0 or 1 here and throws for any other value.
     */
    public JetNumber instURIType = new JetNumber(this, "InstanceURIType", 0);
    public JetBoolean bValid = new JetBoolean(this, "Validate", false);
    public JetString country = new JetString(this, "Country");
    public JetString language = new JetString(this, "Language");
    public JetString variant = new JetString(this, "Variant");

    //Instance SOAPInfo
    public JetNumber instanceType = new JetNumber(this, "InstanceType");
    /**
     * The fields service, interOp, uris and endPoint are filled only for SOAP instances (instance
     * type 2).
     */
    public JetUQName service = new JetUQName(this, "WebServiceQName");
    public JetUQName interOp = new JetUQName(this, "InterfaceOperationQName");
    public JetVector uris = new JetVector(this, "BindingURIs");
    /**
     * Holds end point strings; getInstSource turns each one into a QName with QName.valueOf before
     * building the SOAP info.
     */
    public JetVector endPoint = new JetVector(this, "EndPointQName");

    /**
     * Receives every JetObject passed to add, in insertion order; updateNodes keeps only the
     * XMLElement entries.
     */
    private Vector children;
    /**
     * Runs parallel to treeNodeList: the same index pairs an element with its wrapper, which lets
     * updateNodes find an earlier wrapper by the element's position.
     */
    private ArrayList elementNodes;

    //ElementNodes of first-level subElements of the XML doc root
    private ElementNode[] firstNodes;

    //ElementNodes of the current used XML document
    private ElementNode[] curUsedNodes;

    private ArrayList treeNodeList;

    private ElementTreeNode[] treeNodeArray;

    /**
     * Replaced on every getInstSource call when the instance type is 0 or 2.
     */
    XMLInstanceSource instanceSource;

    /**
     * Cached lazily by getSchemaSource, or set directly by setModelSource.
     */
    XMLModelSource modelSource;

    /**
     * Empty until setNeedPattern stores paths; getNeedPattNodePaths replaces it when
     * needAttributes is true.
     */
    private String[] needPattPaths = new String[0];

    private boolean needAttributes = false;

    /**
     * The fields propEditStr and propEditInt are stored by setPropertiesEditFlag so that
     * addElement, which reads the fields rather than parameters, applies the same flag throughout
     * its walk.
     */
    private String propEditStr = null;
    private int propEditInt = 0;

    /**
     * Created once per container and registered on each new ElementTreeImpl that updateNodes
     * makes.
     */
    XmlSchemaTreeNodeChangeListener changeListener = null;

    private static DSLog logger =
            DSLog.getDSLog(MetadataContainerImpl.class.getName());

    // -- Default constructor
    public MetadataContainerImpl() {
        children = new Vector();
        changeListener = new XmlSchemaTreeNodeChangeListener(this);
    }

    public String getSchemaRootName(){
        return rootName.get();
    }

    public QName getSchemaRootQName() {
        return qName.get();
    }

    public String getSchemaURI(){
        return uriStr.get();
    }

    /**
     * A URI-based source must have type 0 or 1 (else DSException 4113) and a non-null locale (else
     * 4126); a SOAP-based source copies its service details. The time zone is stored in every
     * case.
     */
    public void setInstanceSource(XMLInstanceSource srsrc) throws DSException {
        instanceSource = srsrc;
        if (srsrc.wasURIInfo()) { //use URI
            InstanceURIInfo ins_uriinfo = srsrc.getURIInfo();
            insturi.set(ins_uriinfo.getURI());

            // only URI types 0 and 1 are accepted
            if (ins_uriinfo.getType() != 0
                    && ins_uriinfo.getType() != 1) {
                // For example, a URI type of 2 throws 4113 with the type 2 as its argument.
                throw new DSException(4113, new Object[]{new Integer(ins_uriinfo.getType())});
            }

            instURIType.set(ins_uriinfo.getType());

            Locale loc = srsrc.getLocale();
            if (loc == null)
                throw new DSException(4126);

            country.set(loc.getCountry());
            language.set(loc.getLanguage());
            variant.set(loc.getVariant());

            bValid.set(srsrc.needValidate());
            // URI-based instance
            instanceType.set(0);
        } else if (srsrc.wasSOAPInfo()) {
            // SOAP-based instance
            instanceType.set(2);
            InstanceSOAPInfo soapinfo = srsrc.getSOAPInfo();
            service.set(soapinfo.getServiceQName());
            interOp.set(soapinfo.getInterfaceOperationQName());
            endPoint.set(soapinfo.getEndPointStr());
            uris.set(soapinfo.getBingURIs());
        }
        // Runs after either branch, and also when the source has neither URI nor SOAP info.
        tzStr.set(srsrc.getTimeZone());
    }

    /**
     * Rebuilds the source from the stored properties each time. For an instance type other than 0
     * or 2 it returns whatever instanceSource already holds, which is null if nothing was ever
     * set.
     */
    public synchronized XMLInstanceSource getInstSource() throws DSException {
        if(instanceType.get() == 0){
            instanceSource = new XMLInstanceSource(new InstanceURIInfo(insturi.get(),instURIType.get()),tzStr.get());
            instanceSource.setLocale(new Locale(language.get(),country.get(),variant.get()));

            instanceSource.setValidate(bValid.get());    
            // Links the schema source, creating and caching it through getSchemaSource if no model
            // source exists yet.
            instanceSource.setXMLModelSource(getSchemaSource());
        }
        else if(instanceType.get() == 2){
            Vector v1 = endPoint.get();
            Vector epQNames = new Vector(v1.size());
            for(String s : (Vector<String>) v1){
                epQNames.add(QName.valueOf(s));
            }
            instanceSource = new XMLInstanceSource(new InstanceSOAPInfo(service.get(),interOp.get(),epQNames, uris.get()),tzStr.get());

            // The SOAP branch relies on this container's parent being a JetUWSOperationConnection
            // whose own parent is a JetUWebServiceConnection; any other parent type makes these
            // casts throw ClassCastException.
            JetUWSOperationConnection wso_conn = (JetUWSOperationConnection)getParent();
            instanceSource.setWSElement(wso_conn.getWSElement());

            JetUWebServiceConnection ws_conn = (JetUWebServiceConnection)wso_conn.getParent();
            instanceSource.setDescription(ws_conn.getDescription().getDescription());
        }
        return instanceSource;
    }

    /**
     * Caches the source and records its type number; without URI info, uriStr keeps its earlier
     * value.
     */
    void setModelSource(XMLModelSource xsdsrc) {
        this.modelSource = xsdsrc;
        type.set(xsdsrc.getType());

        SchemaURIInfo suric = xsdsrc.getURIInfo();
        if (suric != null)
            uriStr.set(suric.getURI());
    }

    /**
     * Returns the cached source if there is one. Otherwise type 3 gets empty SOAP schema info and
     * any other type gets URI info built from the stored URI and type number.
     */
    public XMLModelSource getSchemaSource() {
        if (modelSource != null) return modelSource;

        if (type.get() == 3) {
            //SOAP WSDL
            modelSource = new XMLModelSource(new SchemaSOAPInfo());
        } else
            modelSource = new XMLModelSource(new SchemaURIInfo(uriStr.get(), type.get()));
        return modelSource;
    }

    // check if a path is an absolute to this metadata container
    public boolean isAbsolutePath(String path) {
        // True only when the path equals the name of the first top-level element; it needs at
        // least one element child.
        ElementNode[] nodes = getNodeList();
        return nodes[0].getName().equals(path);
    }

    public boolean isAbsolutePath(QName path) {
        ElementNode[] nodes = getNodeList();
        return nodes[0].getQName().equals(path);
    }

    /**
     * Each call rebuilds the arrays through updateNodes, so callers get a fresh snapshot of the
     * current children.
     */
    public ElementNode[] getNodeList() {
        updateNodes();
        return firstNodes;
    }

    /**
     * Stores the array reference as given; getCurUsedNodeList returns that same reference and,
     * unlike getNodeList, does not rebuild anything.
     */
    void setCurUsedNodeList(ElementNode[] nodes) {
        curUsedNodes = nodes;
    }

    public ElementNode[] getCurUsedNodeList() {
        return curUsedNodes;
    }

    public ElementTreeNode[] getTreeList() {
        updateNodes();
        return treeNodeArray;
    }

    /**
     * Rebuilds both lists from children. An element that already had a wrapper keeps it; only new
     * elements get new ElementTreeImpl wrappers, which are registered as listeners on them.
     */
    private void updateNodes(){
        // The old lists are captured before the fields are replaced so that existing wrappers can
        // still be looked up. For example, with children [A, B] and an earlier list [A], A keeps
        // its wrapper while only B gets a new one, so listeners are never registered twice on A.
        ArrayList oldNodes = elementNodes;
        ArrayList oldTrees = treeNodeList;
        treeNodeList = new ArrayList();
        elementNodes = new ArrayList();

        for (int i = 0; i < children.size(); i++) {
            XMLNode node = (XMLNode) children.get(i);
            // Children that are not XMLElement are skipped, so the arrays can be shorter than
            // children.
            if (node instanceof XMLElement) {
                int old = oldNodes == null ? -1 : oldNodes.indexOf(node);
                if (old != -1) {
                    treeNodeList.add(oldTrees.get(old));
                    elementNodes.add(node);
                    continue;
                }
                ElementTreeImpl eoe = new ElementTreeImpl(this, (XMLElement) node);
                eoe.addTreeNodeChangeLister(changeListener);
                treeNodeList.add(eoe);
                ((XMLElement) node).addPropertyChangeListener(eoe);
                elementNodes.add(node);
            }
        }
        treeNodeArray = (ElementTreeNode[]) treeNodeList.toArray(new ElementTreeNode[0]);
        firstNodes = (ElementNode[]) elementNodes.toArray(new ElementNode[0]);
    }

    /**
     * Rebuilds the node list, then scans it linearly; it returns the first element whose name
     * matches, or null when none does.
     */
    public XMLElement getEltNodeByName(String name) {
        ElementNode[] nodes = getNodeList();
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i].getName().equals(name)) {
                return (XMLElement) nodes[i];
            }
        }
        return null;
    }

    public XMLElement getEltNodeByName(QName name) {
        ElementNode[] nodes = getNodeList();
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i].getQName().equals(name)) {
                return (XMLElement) nodes[i];
            }
        }
        return null;
    }

    /**
     * The cast holds because updateNodes only ever puts ElementTreeImpl wrappers into the tree
     * list.
     */
    private ElementTreeImpl findTreeElement(String name) {
        ElementTreeNode[] ns = getTreeList();
        for (int i = 0; i < ns.length; i++) {
            if (ns[i].getName().equals(name)) {
                return (ElementTreeImpl) ns[i];
            }
        }
        return null;
    }

    /**
     * Resolves the first path step among the top-level tree elements and each later step among the
     * children of the previous element. An unknown first step throws 4092, and a later step
     * matching zero or several nodes throws 4091.
     */
    public TreeNode[] getTreeNodes(String xpath) throws DSException {
        String path = xpath;
        int start = path.indexOf("//");
        if (start == -1)
            start = path.indexOf("/");
        // A slash that is not at position 0 resets start; for "a/b", indexOf("/") is 1, so start
        // becomes -1 and nothing is stripped.
        if (start > 0)
            start = -1;

        // For "/root/item/@id", start is 0, path becomes "root/item/@id" and the tokens are root,
        // item and @id. For "//a/b", start is 0 and path is "/a/b"; the tokenizer skips the
        // leading "/". Without a leading slash, start is -1 and the whole string is kept.
        path = path.substring(start + 1);

        StringTokenizer tokenizer = new StringTokenizer(path, "/");
        int size = 0;
        ArrayList pathNames = new ArrayList();
        while (tokenizer.hasMoreTokens()) {
            pathNames.add(tokenizer.nextToken());
            size++;
        }
        // One slot per path token, with slot 0 for the top-level element.
        TreeNode[] nodes = new TreeNode[size];

        String firstPathName = (String) pathNames.get(0);
        ElementTreeImpl eti = findTreeElement(firstPathName);

        if (eti != null) {
            nodes[0] = eti;
            for (int i = 1; i < size; i++) {
                String str = (String) pathNames.get(i);
                boolean isAttr = false;

                if (str.startsWith("@"))
                    isAttr = true;

                ArrayList subs = null;
                if (isAttr) {
                    // Drops the leading "@" so that "@id" is looked up as attribute "id".
                    int tmp = str.indexOf("@");
                    subs = eti.getSubAttNodesByName(str.substring(tmp + 1));
                } else {
                    subs = eti.getSubEltNodesByName(str);
                }
                if (subs.size() > 1 || subs.size() == 0) {
                    throw new DSException(4091, new Object[]{xpath});
                } else {
                    if (isAttr) {
                        nodes[i] = (AttributeTreeImpl) subs.get(0);
                        // An attribute step returns at once, so no tokens after it are resolved
                        // and their slots stay null.
                        return nodes;
                    } else {
                        nodes[i] = (ElementTreeImpl) subs.get(0);
                        // Advancing eti makes the next step search under the element just matched.
                        eti = (ElementTreeImpl) subs.get(0);
                    }
                }
            }
        } else {
            throw new DSException(4092, new Object[]{xpath});
        }

        return nodes;
    }

    /**
     * When isAttrBind is true, the stored paths are later replaced by the ones that
     * getNeedPattNodePaths computes.
     */
    void setNeedPattern(String[] xpaths, boolean isAttrBind) {
        needPattPaths = xpaths;
        needAttributes = isAttrBind;
    }

    /**
     * Sets the flag on each top-level node, then walks down in edit mode, which sets it on every
     * attribute and sub-element below; paths stays empty because edit mode collects nothing.
     */
    public void setPropertiesEditFlag(String propName, int flag) throws DSException {
        propEditStr = propName;
        propEditInt = flag;
        ElementNode[] nodes = getNodeList();

        ArrayList paths = new ArrayList();
        for (int j = 0; j < nodes.length; j++) {
            nodes[j].setPropEditFlag(propEditStr, propEditInt);
            addElement(nodes[j], paths, true);
        }
    }

    /**
     * When needAttributes is true, it walks the whole tree, so checkPattern can throw 4122 here;
     * the collected paths replace needPattPaths.
     */
    public String[] getNeedPattNodePaths() throws DSException {
        if (needAttributes) {
            ElementNode[] nodes = getNodeList();
            ArrayList paths = new ArrayList();
            for (int j = 0; j < nodes.length; j++)
                addElement(nodes[j], paths, false);

            needPattPaths = (String[]) paths.toArray(new String[0]);
        }

        return needPattPaths;
    }

    /**
     * A depth-first walk: in check mode each element is collected and checked before its
     * attributes and then its sub-elements. In edit mode a node's own flag is set by the caller,
     * either setPropertiesEditFlag for top-level nodes or the loop below just before recursing.
     */
    private void addElement(ElementNode node, ArrayList paths, boolean edit) throws DSException {
        if (!edit) {
            collectPatternPaths(node, paths);
            checkPattern(node);
        }

        AttributeNode[] attrs = node.getAttributes();
        for (int i = 0; i < attrs.length; i++) {
            if (edit)
                attrs[i].setPropEditFlag(propEditStr, propEditInt);
            else {
                collectPatternPaths(attrs[i], paths);
                checkPattern(attrs[i]);
            }
        }
        ElementNode[] subs = node.getSubElements();
        for (int j = 0; j < subs.length; j++) {
            if (edit)
                subs[j].setPropEditFlag(propEditStr, propEditInt);
            addElement(subs[j], paths, edit);
        }
    }

    /**
     * Checks anything only for a non-blank pattern and a default or fixed value, and only when the
     * pattern type is 1; a failing value throws 4122 with type, value, pattern and XPath.
     */
    private void checkPattern(XMLNode node) throws DSException {
        String pattern = node.getPattern();
        if (pattern.trim().length() > 0) {
            String fixedVal = null;
            // The default value takes precedence, so when both are set only the default is
            // checked.
            if (node.getDefault() != null)
                fixedVal = node.getDefault();
            else if (node.getFixed() != null)
                fixedVal = node.getFixed();

            if (fixedVal != null) {
                int datatype = XSDTypes.getXSDIntTypeByStr(node.getType());
                int patternType = node.getPatternIntType();
                if (patternType != -1) {
                    if (patternType == 1) {
                        // The locale comes from getInstSource, which rebuilds the instance source
                        // on each call, so the instance properties must already be stored.
                        boolean ok = DataValueCheck.checkValue(datatype, fixedVal, pattern, node.getPatternIntType(), getInstSource().getLocale());
                        if (!ok) {
                            //throw exception
                            throw new DSException(4122,
                                    new Object[]{node.getType(), fixedVal, pattern, node.getXPathExpression()});
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a node's XPath when it is not a reference node, its type needs a pattern according to
     * XSDTypes, its pattern is null or blank and its pattern type is not 0. A node that is neither
     * XMLElement nor XMLAttribute adds null.
     */
    private void collectPatternPaths(XMLNode node, ArrayList paths) {
        boolean isRefNode = false;
        if (node instanceof XMLRefElement || node instanceof XMLRefAttribute)
            isRefNode = true;

        if (!isRefNode) {
            if (XSDTypes.isNeedPattern(node.getType())) {
                if (node.getPattern() == null || node.getPattern().trim().length() == 0) {
                    if (node.getPatternIntType() != 0) {
                        String xpath = null;
                        if (node instanceof XMLElement)
                            xpath = ((XMLElement) node).getXPathExpression();
                        if (node instanceof XMLAttribute)
                            xpath = ((XMLAttribute) node).getXPathExpression();
                        paths.add(xpath);
                    }
                }
            }
        }
    }

    /**
     * Moves the object under this container: null is ignored, an object already parented here is
     * returned without being added twice, and any other parent gives it up first.
     */
    public JetObject add(JetObject jo){
        if (jo != null){
            JetContainable oldParent = jo.getParent();
            if (oldParent != null){
                if (oldParent == this){
                    // already added
                    return jo;
                } else {
                    // remove from old parent first
                    oldParent.remove(jo);
                }
            }
            // Appending keeps insertion order, and updateNodes builds its arrays in that order.
            children.addElement(jo);
            jo.setParent(this);
        }
        return jo;
    }

    /**
     * Detaches only objects that are actually children; the argument is returned either way.
     */
    public JetObject remove(JetObject jo) {
        if( children.contains(jo) ) {
            children.removeElement(jo);
            jo.setParent(null);
        }
       return jo;
    }

    public void broadcast(JetObject jetObject, int i) {
    }

    /**
     * Returns the live vector, so changes made through it bypass the parent bookkeeping in add and
     * remove.
     */
    public Vector getChildren() { return children; }


    /**
     * The cast requires the parent to be a JetUXMLConnection.
     */
    public JetUXMLConnection getXMLConnection() {
        return (JetUXMLConnection)getParent();
    }

    public String getInstancePrefix(){
        return "MetadataContainer";
    }

    /**
     * A static map shared by all instances that maps property names to fixed integer indices;
     * getIndecialMap returns this same mutable map.
     */
    private static final HashMap indecialMap = new HashMap(20);
    private static final HashVector propGroupsDesc;

    static{
        indecialMap.put("Validate", new Integer(0));
        indecialMap.put("MetadataURI", new Integer(1));
        indecialMap.put("ListDelimiter", new Integer(2));
        indecialMap.put("Language", new Integer(3));
        indecialMap.put("Country", new Integer(4));
        indecialMap.put("FormatPatternType", new Integer(5));
        indecialMap.put("InstanceURIType", new Integer(6));
        indecialMap.put("DataType", new Integer(7));
        indecialMap.put("InstanceURI", new Integer(8));
        indecialMap.put("IsMultiple", new Integer(9));
        indecialMap.put("Conflict", new Integer(10));
        indecialMap.put("FixedValue", new Integer(11));
        indecialMap.put("FormatPattern", new Integer(12));
        indecialMap.put("Variant", new Integer(13));
        indecialMap.put("TimeZone", new Integer(14));
        indecialMap.put("Name", new Integer(15));
        indecialMap.put("DefaultValue", new Integer(16));
        indecialMap.put("List", new Integer(17));
        indecialMap.put("RootName", new Integer(18));
        indecialMap.put("MetadataType", new Integer(19));

        // Holds a single group, "General", listing nine property names in display order.
        propGroupsDesc = new HashVector(1);
        Vector generalProps = null;
        Vector vect3 = null;
        generalProps = new Vector(9);
        generalProps.add("Name");
        generalProps.add("DataType");
        generalProps.add("FormatPatternType");
        generalProps.add("FormatPattern");
        generalProps.add("IsMultiple");
        generalProps.add("List");
        generalProps.add("ListDelimiter");
        generalProps.add("DefaultValue");
        generalProps.add("FixedValue");
        propGroupsDesc.put("General", generalProps);
    }

    public HashMap getIndecialMap() {
        return indecialMap;
    }

    public HashVector getPropGrpsDesc(){
        return propGroupsDesc;
    }
}
