/*
 * Turns an XML element tree into a relational transform schema and lets callers edit that schema
 * model by model. automaticTransfrom resets the run state, walks the tree depth-first through
 * appendNode and builds one relation model per non-leaf element with buildRelationModel. It then
 * hands the result to FieldJoinLoader and wraps it in jetSchema. The public edit methods all work
 * on the shared relationSchema, so automaticTransfrom, createRelationSchema or a connection that
 * already holds a schema must set it first. Models are linked through XPath strings: each model's
 * single rule has a source XPath, and primary and foreign keys are matched by comparing those
 * paths.
 */
package jet.dataengine.api.datasource.xml;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.schema.relational.TransformDataField;
import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import com.mirevo.dataservice.schema.relational.TransformRelationSchema;
import com.mirevo.dataservice.schema.relational.datasource.xml.IXmlMappingRule;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlMappingRule;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlMappingSource;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlMappingTarget;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlNFKMappingRule;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlNPKMappingRule;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelation;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelationRule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;
import java.util.Vector;

import jet.JRException;
import jet.dataengine.api.DSException;
import jet.universe.JetUTransformRelationSchema;
import jet.universe.JetUXMLConnection;

/**
 * Holds state for one connection; usedNames and currentPath are reset at each automatic run, so
 * runs on one instance must not overlap.
 */
@SuppressWarnings("unused")
public class XmlTransformationService {

    /**
     * Supplies the XML metadata and any saved schema; replacing it through setJetUXMLConnection
     * reloads both.
     */
    JetUXMLConnection connection;
    MetadataContainer metadata;
    /**
     * The schema that every build and edit method reads and changes; it is null until a connection
     * supplies one or a schema is created.
     */
    TransformRelationSchema relationSchema;
    /**
     * Written back to the connection; automaticTransfrom reuses an existing wrapper, so the same
     * object carries each new schema.
     */
    JetUTransformRelationSchema jetSchema;
    boolean useLongName = false;

    /**
     * Short model names already taken in the current automatic run; long names are never added.
     */
    HashSet usedNames = new HashSet();
    public XmlTransformationService(JetUXMLConnection connection) throws JRException
    {
        this.connection = connection;
        initFromConnection();
    }

    /**
     * The long-name flag works as follows: 0 is recorded as 2 and selects short names, and 1
     * selects long names. Any other value leaves useLongName as it was, which is false on a fresh
     * instance but keeps the previous choice after setJetUXMLConnection.
     */
    private void initFromConnection() throws JRException
    {
        this.metadata = connection.getXMLMetadata();
        jetSchema = connection.getTransformRelationSchema();
        if(jetSchema!=null)
        {
            this.relationSchema = jetSchema.getTransformRelationSchema();
        }
        if(connection.isUseLongName.get()==0)
        {
            connection.isUseLongName.set(2);
            this.useLongName = false;
        }
        else if(connection.isUseLongName.get()==1)
        {
            this.useLongName = true;
        }
    }

    /**
     * Does nothing while no wrapper exists, so call it after automaticTransfrom or with a
     * connection that already had a schema.
     */
    public void saveTransformSchemaToConnection() throws DSException {
        if(jetSchema!=null)
        {
            connection.setTransformRelationSchema(jetSchema);
        }
    }

    public JetUXMLConnection getJetUXMLConnection() {
        return connection;
    }

    public void setJetUXMLConnection(JetUXMLConnection connection) throws JRException {
        this.connection = connection;
        initFromConnection();
    }

    /**
     * Leaf elements are simple and not repeated; they become columns of the parent's model, while
     * every other element gets its own model.
     */
    private static boolean isLeafNode(ElementTreeNode node)throws DSException
    {
        return node.isSimple() && (!node.isMulti());
    }
    private static String plainName(String name)
    {
        return name;
    }
    /**
     * These are public and non-final, so changing them alters the key column names of every later
     * automatic transform.
     */
    public static String primaryKeyName = "NodePrimaryKey";
    public static String foreignKeyName = "NodeForeignKey";

    /**
     * Element names from the root down to the node being appended; they are used to cap recursion
     * through repeated names.
     */
    Stack currentPath;
    Stack modelStack;

    private void addPrimaryKeyField(TransformRelationModel model, XmlTransformToRelationRule rule)throws DSException
    {
        String fName = XmlTransformationService.primaryKeyName;
        TransformDataField field = new TransformDataField(fName, 4, 0, 0, 0, false, 0, true);
        field.setPrimaryKey(true);
        model.addTransformDataField(field);
        XmlMappingTarget target = new XmlMappingTarget();
        target.setTransformDataFieldName(field.getName());
        rule.addXmlMappingRule(new XmlNPKMappingRule(target));
    }

    /**
     * A null parent throws DSException 11316; buildRelationModel only calls this when the node has
     * a parent, so root models carry no foreign key.
     */
    private void addForeignKeyField(TransformRelationModel model, XmlTransformToRelationRule rule, TreeNode parentNode) throws DSException
    {
        if(parentNode==null)
        {
            throw new DSException(11316);
        }
        String fName = XmlTransformationService.foreignKeyName;
        TransformDataField field = new TransformDataField(fName, 4, 0, 0, 0, false, 1, true);
        field.setForeignKey(true);
        model.addTransformDataField(field);

        XmlMappingTarget target = new XmlMappingTarget();
        target.setTransformDataFieldName(field.getName());

        rule.addXmlMappingRule(new XmlNFKMappingRule(parentNode, target));
    }

    private void addNodeField(TransformRelationModel model, XmlTransformToRelationRule rule, TreeNode node) throws DSException
    {
        addNodeDataField(model, rule, node, node.getName());
    }
    /**
     * Skipped cases return before anything is added, so the model gets neither a column nor a
     * mapping rule for that node.
     */
    private void addNodeDataField(TransformRelationModel model, XmlTransformToRelationRule rule, TreeNode node, String fieldName) throws DSException
    {
        String fName = plainName(fieldName);
        int dType = XsdToDsDataTypeMap.getBestMatchType(XSDTypes.getXSDIntTypeByStr(node.getType()));
        int precision = Types.getMaxPrecision(dType);
        int scale = 0;
        // Precision is the type's maximum, and only type 3 gets a non-zero scale, one less than
        // that precision: a maximum of 38 gives scale 37.
        switch(dType)
        {
        case 3:
            scale = precision-1;
            break;
        case 91:
        case 92:
        case 93:
            // skip date/time fields whose pattern is missing
            if(node.getPatternIntType() == 1) {
                String pattd = node.getPattern();
                if(pattd != null && pattd.length() != 0) {
                    break;
                }
                return;
            }
            break;
        // Types 2004 and 2005 keep their field for single values but lose it when the node is an
        // array.
        case 2004:
        case 2005:
            if(node.isArray())
                return;
            break;
        // Type 2147483644 never produces a field.
        case 2147483644:
            return;
        default:
            break;
        }
        TransformDataField field;
        // Array nodes get type 2003 with precision and scale zero, and keep the mapped type only
        // as the base type.
        if(node.isArray())
        {
            int arrayField = 2003;
            field = new TransformDataField(fName, arrayField, 0, 0, 0, false,
                              2, true);
            //array base data type
            field.setBaseType(dType);
        }
        else
        {
            field = new TransformDataField(fName, dType, precision, scale, 0, false, 2, true);
        }
        model.addTransformDataField(field);

        XmlMappingSource source = new XmlMappingSource(node);
        XmlMappingTarget target = new XmlMappingTarget();
        target.setTransformDataFieldName(field.getName());

        // The rule ties the XML node to the column by field name, so renaming a field must also
        // rename this rule's target, as renameField does.
        rule.addXmlMappingRule(new XmlMappingRule(source, target));
    }

    /**
     * Columns come in this order: the primary key, then a foreign key if the element has a parent.
     * Next comes either the element itself when it is simple, or its attributes, then each leaf
     * child's attributes followed by the leaf, and last the element's text content.
     */
    private TransformRelationModel buildRelationModel(ElementTreeNode node, List leafNodes) throws DSException
    {
        String mName = uniqueModelName(node);
        TransformRelationModel model = new TransformRelationModel(mName);

        XmlTransformToRelation transformToRelation= new XmlTransformToRelation();
        XmlTransformToRelationRule rule = new XmlTransformToRelationRule(node);

        addPrimaryKeyField(model, rule);

        ElementTreeNode parentNode = node.getParentTreeNode();
        if(parentNode!=null)
        {
            addForeignKeyField(model, rule, parentNode);
        }

        // Apart from the root, a simple element only reaches here when it repeats, because
        // appendNode folds non-repeated simple children into their parent's model.
        if(node.isSimple())
        {
            //node is the only field
            addNodeField(model, rule, node);
        }
        else
        {
            AttributeTreeNode[] attrNodes = node.getAttributeTreeNodes();
            if(attrNodes!=null)
            {
                for(int j=0; j<attrNodes.length; j++)
                {
                    addNodeField(model, rule, attrNodes[j]);
                }
            }
            ///////simple node fields///////
            HashSet leafSiblingNames = new HashSet();
            // Leaf names are collected so that the text column avoids clashing with them;
            // attribute names are not checked.
            Iterator iter;
            iter = leafNodes.iterator();
            while(iter.hasNext())
            {
                ElementTreeNode leaf = (ElementTreeNode)iter.next();
                //field for Attribute
                {
                    AttributeTreeNode[] leafAttrNodes = leaf.getAttributeTreeNodes();
                    if(leafAttrNodes!=null)
                    for(int j=0; j<leafAttrNodes.length; j++)
                    {
                        addNodeField(model, rule, leafAttrNodes[j]);
                    }
                }
                //simple type element
                addNodeField(model, rule, leaf);
                leafSiblingNames.add(leaf.getName());
            }
            //add CharacterNode
            if(node.hasTextDef())
            {
                String textNodeName = node.getName();
                // A clashing text column gets "_text" and then a counter appended cumulatively.
                // For element "item" with leaf children "item" and "item_text", the name becomes
                // "item_text1", and if that were taken too, "item_text12".
                if(leafSiblingNames.contains(textNodeName))
                {
                    textNodeName = textNodeName + "_text";
                    int k = 1;
                    while(leafSiblingNames.contains(textNodeName))
                    {
                        textNodeName = textNodeName + k;
                        k++;
                    }
                }
                addNodeDataField(model, rule, node, textNodeName);
            }
        }

        // Each automatic model holds exactly one transform rule, which getRule relies on.
        List ruleList = new ArrayList();
        ruleList.add(rule);
        transformToRelation.setTransformRules(ruleList);

        model.setTransformToRelation(transformToRelation);

        return model;
    }
    /**
     * Long names come straight from the XPath, so "/orders/order" becomes "_orders_order", and
     * they are neither checked against nor added to usedNames. Short names prefix ancestors up to
     * the nearest global element, so a local "item" under a global "order" gives "order_item".
     */
    private String uniqueModelName(ElementTreeNode node)
    {
        if(useLongName)
        {
            return node.getXPathExpression().replace('/', '_');
        }
        String name = node.getName();
        ElementTreeNode n = node;
        while(!n.isGlobal())
        {
            n = n.getParentTreeNode();
            name = n.getName() + "_" + name;
        }
        // On a clash, the name grows by the ancestors above the global element reached so far, up
        // to the next global one. If "order_item" is taken and "order" sits under a global
        // "orders", the name becomes "orders_order_item".
        while(usedNames.contains(name))
        {
            do
            {
                n = n.getParentTreeNode();
                name = n.getName() + "_" + name;
            }
            while(!n.isGlobal());
        }
        // usedNames is cleared at the start of each automatic transform, so only names taken in
        // the current run count as taken.
        usedNames.add(name);
        return name;
    }

    /**
     * Conflict elements, and elements whose name repeats too often on the current path, are
     * skipped along with their whole subtree. The model is added before the complex children
     * recurse, so parents always precede their descendants in the schema and claim short names
     * first.
     */
    private void appendNode(ElementTreeNode node)  throws DSException
    {
        //Mark conflict element, skip it.
        if(node.isConflict())
            return;
        //Max repeat limit, skip it.
        if(this.isRepeatedBeyondLimit(currentPath, node.getName()))
        {
            return;
        }
        //push path
        currentPath.push(node.getName());

        // The children are split once: leaves become columns of this element's model, and the
        // other non-conflict children get their own models below.
        ElementTreeNode[] children = node.getSubTreeNodes();

        List leafNodes = new ArrayList();
        List complexNodes = new ArrayList();
        if(children!=null)
        {
            for(int i=0; i<children.length; i++)
            {
                ElementTreeNode child = children[i];
                //Mark conflict element, skip it.
                if(child.isConflict())
                    continue;

                if(isLeafNode(child))
                {
                    leafNodes.add(child);
                }
                else
                {
                    complexNodes.add(children[i]);
                }
            }
        }


        TransformRelationModel relationModel = buildRelationModel(node, leafNodes);
        relationSchema.addRelationModel(relationModel);
        modelStack.push(relationModel);
        ListIterator iter = complexNodes.listIterator();
        while(iter.hasNext())
        {
            ElementTreeNode childNode = (ElementTreeNode)iter.next();
            appendNode(childNode);
        }
        // Popping in push order leaves currentPath equal to the parent's path when control returns
        // to the parent's loop.
        modelStack.pop();
        currentPath.pop();
    }
    private int maxRepeat = 10;
    /**
     * Counts the name's occurrences on the path plus one for the node itself, and stops as soon as
     * the count passes maxRepeat. With maxRepeat 10, nine "item" entries give 10 and the node is
     * kept, while ten entries give 11 and it is skipped.
     */
    private boolean isRepeatedBeyondLimit(Stack currentPath, String nodeName)
    {
        int repeat = 1; //self is first appear;
        Vector p = currentPath;
        for(int i=0; i<p.size(); i++)
        {
            if(p.get(i).equals(nodeName))
            {
                repeat++;
            }
            if(repeat>maxRepeat)
                return true;
        }
        return false;
    }
    /**
     * Rebuilds the schema from scratch, so earlier manual edits in relationSchema are replaced.
     * Field joins are loaded from the connection's metadata after the whole tree is appended. The
     * returned wrapper reaches the connection only when saveTransformSchemaToConnection runs.
     */
    public JetUTransformRelationSchema automaticTransfrom(ElementTreeNode rootNode, String rSchemaName)
        throws DSException
    {
        String name = plainName(rSchemaName);
        relationSchema = new TransformRelationSchema(name);
        // Clearing here makes short names unique only within this run.
        usedNames.clear();
        currentPath = new Stack();
        modelStack = new Stack();
        appendNode(rootNode);
        FieldJoinLoader.loadFieldJoin(metadata, relationSchema);
        if(relationSchema != null )
        {
            if(jetSchema==null)
            {
                jetSchema =  new JetUTransformRelationSchema(relationSchema);
            }
            else
            {
                jetSchema.setTransformRelationSchema( relationSchema );
            }
        }
        return jetSchema;

    }

    /**
     * Replaces the working schema and leaves jetSchema unchanged.
     */
    public void createRelationSchema(String name) throws DSException
    {
        relationSchema = new TransformRelationSchema(name);
    }
    public void renameRelationSchema(String newName) throws DSException
    {
        relationSchema.setName(newName);
    }
    /**
     * Creates an empty model named by getPattern, with one rule whose source is the element; no
     * key or data columns are added.
     */
    public TransformRelationModel createRelationModel(ElementTreeNode node) throws DSException
    {
        String modelName = getPattern(node);
        TransformRelationModel model = new TransformRelationModel(modelName);
        relationSchema.addRelationModel(model);

        XmlTransformToRelationRule rule = new XmlTransformToRelationRule(node);
        XmlTransformToRelation xform = new XmlTransformToRelation();
        xform.addTransformRule( rule );
        model.setTransformToRelation(xform);

        return model;
    }
    /**
     * Works like createRelationModel and then adds a column for each non-conflict leaf child.
     * createField sees each child path under the model path, so it adds an ordinary data field.
     */
    public void createRelationModelWithChild(ElementTreeNode node) throws DSException
    {
        String modelName = getPattern(node);
        TransformRelationModel model = new TransformRelationModel(modelName);
        relationSchema.addRelationModel(model);

        XmlTransformToRelationRule rule = new XmlTransformToRelationRule(node);
        XmlTransformToRelation xform = new XmlTransformToRelation();
        xform.addTransformRule( rule );
        model.setTransformToRelation(xform);
        ElementTreeNode[] children = node.getSubTreeNodes();

        if(children!=null)
        for(int i=0; i<children.length; i++)
        {
            ElementTreeNode child = children[i];
            //Mark conflict element, skip it.
            if(child.isConflict())
                continue;

            if(isLeafNode(child))
            {
                createField(model.getName(), child);
            }
        }
    }
    /**
     * Throws 11317 when the new name is already in use, which includes renaming a model to its own
     * name.
     */
    public void RenameRelationModel(String oldName, String newName) throws DSException
    {
        if (hasModelNamed(newName))
        {
            throw new DSException(11317);
        }
        relationSchema.getRelationModel(oldName).setName(newName);
    }
    public void createField(String modelName, TreeNode node) throws DSException
    {
        String nodePath = node.getXPathExpression();
        String modelPath = getModelXpath(modelName);
        if (modelPath.equals(nodePath))  //add primaryKey
            addPrimaryKeyToModel(modelName, (ElementTreeNode) node);
        else if (modelPath.startsWith(nodePath)) //add foreignKey
            addForeignKeyToModel(modelName, (ElementTreeNode) node);
        else if (nodePath.startsWith(modelPath) || isAttributePathOf(nodePath, modelPath)) //add real field
            createField(getModel(modelName), getRule(getModel(modelName)), node);
        else
            throw new DSException(11318);
    }
    /**
     * Unlike the automatic path, no type is skipped, and precision and scale stay zero. A pattern
     * that PatternTool rejects for the mapped type throws 11319 before the model is touched.
     */
    private void createField(TransformRelationModel model, XmlTransformToRelationRule rule, TreeNode node)
        throws DSException
    {
        String fName = plainName(node.getName());
        int dsType = XsdToDsDataTypeMap.getBestMatchType(node.getType());
        int patType = node.getPatternIntType();
        if(!PatternTool.isValidPattern(node.getPattern(), patType, dsType))
        {
            throw new DSException(11319);
        }
        TransformDataField field;
        if(node.isArray())
        {
            int arrayField = 2003;
            field = new TransformDataField(fName, arrayField, 0, 0, 0, false,
                                   2, true);
            //array base data type
            field.setBaseType(dsType);
        }
        else
        {
            field = new TransformDataField(fName, dsType, 0, 0, 0, false, 2, true);
        }
        model.addTransformDataField(field);

        XmlMappingSource source = new XmlMappingSource(node);
        XmlMappingTarget target = new XmlMappingTarget(field.getName());

        rule.addXmlMappingRule(new XmlMappingRule(source, target));
    }

    private boolean isAttributePathOf(String param,String modelPath)
    {
        int index = param.lastIndexOf("/@");
        if(index==-1)
            return false;
        return modelPath.startsWith(param.substring(0,index));
    }
    public void renameField(String modelName, String oldName, String newName) throws DSException
    {
        TransformRelationModel model = getModel(modelName);
        TransformDataField field = model.getTransformDataField(oldName);
        field.setName(newName);
        // The lookup by the old name still works after the field is renamed, because the rule's
        // target keeps the old name until the next line changes it.
        IXmlMappingRule mappingRule = getRule(model).getXmlMappingRule(oldName);
        XmlMappingTarget mappingTarget = mappingRule.getXmlTransformTarget();
        mappingTarget.setTransformDataFieldName(newName);
    }
    /**
     * A primary key that any foreign-key rule in the schema points at cannot be removed and throws
     * 11320; other fields are removed directly.
     */
    public void removeField(String modelName, String fieldName) throws DSException
    {
        if (isPrimaryKeyWithReference(modelName, fieldName)) throw new DSException(11320);
        getModel(modelName).removeFieldByName(fieldName);
    }
    /**
     * Removes one field: first every foreign-key column that references this model's path, then
     * the field itself, without the reference check that removeField makes.
     */
    private void delRelationModel(String modelName, String fieldName) throws DSException
    {
        removeReferencingFields(modelName, fieldName);//del nfk referencing this npk
        getModel(modelName).removeFieldByName(fieldName);
    }
    /**
     * Cascading removal: the foreign keys referencing each primary key are dropped first, so a
     * referenced key does not block deleting the model.
     */
    public void removeRelationModelWithRefNFK(String modelName) throws DSException
    {
        TransformDataField[] fields = getModel(modelName).getTransformDataFields();
        for (int i = 0; i < fields.length; i++) if (fields[i].isPrimaryKey()) this.delRelationModel(modelName, fields[i].getName());
        this.relationSchema.delRelationModel(modelName);
    }
    /**
     * Non-cascading removal: a referenced primary key makes removeField throw 11320 before the
     * model itself is deleted.
     */
    public void removeRelationModel(String modelName) throws DSException
    {
        TransformDataField[] fields = getModel(modelName).getTransformDataFields();
        for (int i = 0; i < fields.length; i++)
            if (fields[i].isPrimaryKey()) this.removeField(modelName, fields[i].getName());
        this.relationSchema.delRelationModel(modelName);
    }

    /**
     * validateNode runs first and leaves exactly one model for the ancestor node, with a primary
     * key, so model[0] exists. The column is named after that model, for example
     * "order_ForeignKey".
     */
    private void addForeignKeyToModel(String modelName, ElementTreeNode node) throws DSException
    {
        validateNode(modelName, node);
        String nodePath = node.getXPathExpression();
        String fName;
        TransformRelationModel[] model = findModelsByNode(node);
        fName = model[0].getName() + "_ForeignKey";
        TransformDataField field = new TransformDataField(fName, 4, 0, 0, 0, false, 1, true);
        field.setForeignKey(true);
        getModel(modelName).addTransformDataField(field);
        XmlMappingTarget npkMappingTarget = new XmlMappingTarget(field.getName());
        XmlNFKMappingRule rule = new XmlNFKMappingRule(node, npkMappingTarget);
        getRule(getModel(modelName)).addXmlMappingRule(rule);
    }
    /**
     * The node must be the model's own element or an ancestor of it by path prefix, else 11321 is
     * thrown. A missing model is created with a primary key, and an existing model without one
     * gets one. Two or more models on the same path throw 11322.
     */
    private void validateNode(String modelName, ElementTreeNode node) throws DSException
    {
        if (!getRule(getModel(modelName)).getXmlTransformSource().getXpath().startsWith(node.getXPathExpression()))
            throw new DSException(11321);
        TransformRelationModel[] models = findModelsByNode(node);
        if (models.length == 0)
            addPrimaryKeyToModel(createRelationModel(node).getName(), node);
        else if (models.length == 1)
        {
            if (!getRule(models[0]).isHaveNPK())
                addPrimaryKeyToModel(models[0].getName(), node);
        }
        else throw new DSException(11322);
    }
    /**
     * Matches each model's source XPath exactly; the result is empty when none match.
     */
    private TransformRelationModel[] findModelsByNode (ElementTreeNode node) throws DSException
    {
        JRelationModel[] jModels = this.relationSchema.getRelationModels();
        List list = new ArrayList();
        for (int i = 0; i < jModels.length; i++)
            if (getRule((TransformRelationModel) jModels[i]).getXmlTransformSource().getXpath().equals(node.getXPathExpression()))
                list.add(jModels[i]);
        TransformRelationModel[] nModels = new TransformRelationModel[list.size()];
        list.toArray(nModels);
        return nModels;
    }
    private String getModelXpath(String modelName) throws DSException
    {
        XmlTransformToRelationRule rule = getRule(getModel(modelName));
        return rule.getXmlTransformSource().getXpath();
    }
    private void addPrimaryKeyToModel(String modelName, ElementTreeNode node) throws DSException
    {
        XmlTransformToRelationRule rule = getRule(getModel(modelName));
        String nodePath = node.getXPathExpression();
        // The assert runs only with assertions enabled; otherwise a node that is not the model's
        // source goes unchecked here.
        assert (nodePath.equals(rule.getXmlTransformSource().getXpath()));
        String fName = modelName + "_PrimaryKey";
        TransformDataField field = new TransformDataField(fName, 4, 0, 0, 0, false, 0, true);
        field.setPrimaryKey(true);
        getModel(modelName).addTransformDataField(field);
        XmlMappingTarget npkMappingTarget = new XmlMappingTarget(fName);
        rule.addXmlMappingRule(new XmlNPKMappingRule(npkMappingTarget));
    }

    /**
     * Every model this service creates has exactly one rule, which is read as an XML rule.
     */
    private XmlTransformToRelationRule getRule(TransformRelationModel model)
    {
        return (XmlTransformToRelationRule) model.getTransformToRelation().getTransformRules()[0];
    }
    private TransformRelationModel getModel(String modelName) throws DSException
    {
        return (TransformRelationModel) relationSchema.getRelationModel(modelName);
    }
    private boolean hasModelNamed(String modelName) throws DSException
    {
        JRelationModel[] models = relationSchema.getRelationModels();
        for (int i = 0 ; i < models.length; i++)
            if (models[i].getName().equals(modelName))
                return true;
        return false;
    }
    /**
     * The last XPath step is the first choice, and on a clash the parent's last step is prefixed.
     * If that is taken too, counters from 2 are appended cumulatively: with "item" and
     * "order_item" taken, it tries "item2", then "item23".
     */
    private String getPattern(ElementTreeNode node) throws DSException
    {
         String path = node.getXPathExpression();
         String patternName = path.substring(path.lastIndexOf('/')+1, path.length());
         if (hasModelNamed(patternName))
         {
             ElementTreeNode parent = node.getParentTreeNode();
             if(parent != null)
             {
                 path = parent.getXPathExpression();
                 String tempName = path.substring(path.lastIndexOf('/')+1, path.length()) + "_" + patternName;
                 if(!hasModelNamed(tempName)) patternName = tempName;
             }
             for (int i = 2; hasModelNamed(patternName); patternName = patternName + i++);
         }
         return patternName;

    }
    /**
     * The check is per model: a primary key counts as referenced when any foreign-key rule has
     * this model's source XPath, whichever key column it is.
     */
    private boolean isPrimaryKeyWithReference (String modelName, String fieldName) throws DSException
    {
    TransformDataField field = getModel(modelName).getTransformDataField(fieldName);
    if (field.isPrimaryKey() == false) return false;
    String modelPath = getModelXpath(modelName);
    JRelationModel[] models = relationSchema.getRelationModels();
    for (int i = 0; i < models.length; i++)
    {
        XmlTransformToRelationRule rule = getRule((TransformRelationModel) models[i]);
        IXmlMappingRule[] fields = rule.getXmlMappingRules();
        for (int j = 0; j < fields.length; j++)
        {
        // 2: foreign key mapping rule
        if (fields[j].getType() == 2)
            if (modelPath.equals(((XmlNFKMappingRule) fields[j]).getSource_xpath()))
                return true;
        }
    }
        return false;
    }

    /**
     * Runs the same scan as isPrimaryKeyWithReference, but removes each referencing foreign-key
     * column through removeField, which drops non-primary columns without further checks.
     */
    private void removeReferencingFields(String modelName, String fieldName) throws DSException
    {
        TransformDataField field = getModel(modelName).getTransformDataField(fieldName);
        if (field.isPrimaryKey() == false) return;
        String modelPath = getModelXpath(modelName);
        JRelationModel[] models = relationSchema.getRelationModels();
        for (int i = 0; i < models.length; i++)
        {
            XmlTransformToRelationRule rule = getRule((TransformRelationModel) models[i]);
            IXmlMappingRule[] fields = rule.getXmlMappingRules();
            for (int j = 0; j < fields.length; j++)
            {
                // 2: foreign key mapping rule
                if (fields[j].getType() == 2)
                if (modelPath.equals(((XmlNFKMappingRule) fields[j]).getSource_xpath()))
                {
                    String columnName = fields[j].getXmlTransformTarget().getTransformDataFieldName();
                    this.removeField(models[i].getName(), columnName);
                }
            }
        }
    }
}
