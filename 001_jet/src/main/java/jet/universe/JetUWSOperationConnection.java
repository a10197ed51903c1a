/*
 * Models one web service operation as an XML data connection: service and operation names and a
 * timeout in seconds are held as property objects. The request parameter tree (a JetUWSElement)
 * and the table views are stored as children of the connection. Table views are built from the
 * transform relation schema, one per relation model. getALLRefParamAndFml reaches the database
 * through the parent web service connection and walks the request tree for the resources it names.
 */
package jet.universe;

import java.sql.SQLException;
import java.util.Vector;

import javax.xml.namespace.QName;

import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.dataengine.util.DSLog;
import jet.dataengine.xml.MetadataContainerImpl;
import jet.universe.webservice.JetUQName;
import jet.universe.webservice.JetUWSElement;

import toolkit.db.TableInfo;

/**
 * 对应一个具体WS操作的数据连接.
 */
public class JetUWSOperationConnection extends JetUXMLConnection{

	/** 数据连接名称. */
    public JetUQName serviceName = new JetUQName(this,"ServiceName");
    /** 数据服务操作名称. */
    public JetUQName operationName = new JetUQName(this,"OperationName");
    /** 数据服务操作请求超时时间，单位为秒. */
    public JetNumber timeout = new JetNumber(this,"TimeOut",180);

    private static DSLog dsLog = DSLog.getDSLog(JetUWSOperationConnection.class.getName());

    /**
     * Get WS操作请求参数信息.
     */
    public JetUWSElement getWSElement()
    {
    	// Every direct child is scanned and the variable is overwritten, so with several request
    	// elements the last one in child order wins; null when none exists.
    	Vector children = getChildren();
    	JetUWSElement wsElement = null;
    	for (int i = 0; i < children.size(); i++) {
    		if(children.get(i) instanceof JetUWSElement) {
    			wsElement = (JetUWSElement) children.get(i);
    		}
    	}
        return wsElement;
    }
    /**
     * 设置 WS操作请求参数信息
     */
    public void setWSElement(JetUWSElement element)
    {
    	// A null argument is ignored and the current request element stays; otherwise
    	// JetUWSElement children are removed before the new one is added.
    	if(element!=null){
    		Vector children = getChildren();
    		for (int i = 0; i < children.size(); i++) {
    			if(children.get(i) instanceof JetUWSElement) {
    				remove((JetUWSElement)children.get(i));
    			}
    		}
    		add(element);
    	}
    }
    /**
     * 得到数据连接名称
     */
    public QName getServiceName()
    {
        return serviceName.get();
    }
    /**
     * 设置数据连接名称
     */
    public void setServiceName(QName serviceName)
    {
        this.serviceName.set(serviceName);
    }
    /**
     * 得到数据操作方法名称
     */
    public QName getOperationName()
    {
        return operationName.get();
    }
    /**
     * 设置数据操作方法名称
     */
    public void setOperationName(QName operationName)
    {
        this.operationName.set(operationName);
    }
    /**
     * 得到数据超时时间，单位为秒
     */
    public int getTimeout()
    {
        return timeout.get();
    }
    /**
     * 设置数据超时时间，单位为秒
     */
    public void setTimeout(int timeout)
    {
        this.timeout.set(timeout);
    }
    /**
     * Get unique name.
     */
    public String getUniqueName(){
        // Operation connections supply no unique name; callers always get null.
        return null;
    }
    /**
     * Gets instance prefix.
     */
    public String getInstancePrefix()
    {
        return "WSOperationConnection";
    }

    public void addTableViewsDirectly() {
        JetUTransformRelationSchema jetUTransformRelationSchema = getTransformRelationSchema();

        String xmlName = null;
        // Without a transform relation schema nothing is added; each relation model's resource
        // name becomes a table name whose TableInfo is built against the schema's resource name.
        if (jetUTransformRelationSchema != null) {
            // 当数据连接名不为空时，查询连接，否则不查询连接
            xmlName = jetUTransformRelationSchema.getResourceName();
            JetUTransformRelationModel[] smins = jetUTransformRelationSchema.getJetUTransformRelationModels();
            for (int i = 0; i < smins.length; i++) {
                String modelName = smins[i].getResourceName();
                // 查询TableInfo
                TableInfo ti = null;
                try {
                    ti = createTableInfo(null, xmlName, modelName, 1);
                } catch (SQLException e) {
                    // The failure is only logged at debug level; ti stays null, that model is
                    // skipped and the loop goes on.
                    logger.debug("Create tableInfo error with " + xmlName + " and " + modelName, e);
                }
                if (ti != null) {
                    addTableView(modelName, ti);
                }
            }
        }
    }

    /**
     * 获取表个数
     */
    public int getTableSize(){
    	int nTableNumbers = 0;
    	Vector children = getChildren();
    	for (int i = 0; i < children.size(); i++) {
    		// Only direct table-view children are counted, so the request element and other
    		// children are ignored.
    		if(children.get(i) instanceof JetUTableView) {
    			nTableNumbers++;
    		}
    	}
    	return nTableNumbers;

    }

    public JetUConnection createNew(){
        JetUWSOperationConnection newConn = new JetUWSOperationConnection();
        // Properties are copied first, then the XML metadata, transform schema and request tree
        // are each duplicated with deepDup, only when present.
        JetObject.copyProperties(newConn, this);
        MetadataContainerImpl oldXmlMetadata = getXMLMetadata();
        if (oldXmlMetadata != null) {
            newConn.setXMLMetadata((MetadataContainerImpl) oldXmlMetadata.deepDup());
        }
        JetUTransformRelationSchema schema = getTransformRelationSchema();
        if(schema !=null){
            newConn.setTransformRelationSchema((JetUTransformRelationSchema) schema.deepDup());
        }
        JetUWSElement wsElement =  getWSElement();
        if(wsElement!=null){
            newConn.setWSElement((JetUWSElement) wsElement.deepDup());
        }
        // Support info is added without a null check, so getSupportInfo must return a value here.
        newConn.add(getSupportInfo().deepDup());
        return newConn;
    }


    /**
     * 直接给表
     *
     * @param view
     * @return 添加成功返回true
     */
    public boolean addTableView(JetUTableView view) {
        // A view whose resource name already exists is rejected with false; the view is
        // initialized only after it has been added.
        if (!isNameExist(view.getResourceName())) {
            add(view);
            view.InitAfterCreate(null);
            return true;
        }
        return false;
    }



    /**
     * 获得数据库对象
     */
    public JetUDatabase getDatabase(){
        // The parent is cast to JetUWebServiceConnection; with no parent the database is null.
        JetUWebServiceConnection wsConn = (JetUWebServiceConnection) this.getParent();
        JetUDatabase database = null;
        if(wsConn!=null){
            database = wsConn.getDatabase();
        }
        return database;
    }
    /**
     * 获得参数和输出字段中对应的表以及关系模型
     */
    public Vector getALLRefParamAndFml(){
        JetUDatabase d = getDatabase();
        Vector result = new Vector();
        JetUWSElement pe = this.getWSElement();
        collectRefResources(d,pe,result);
        return result;
    }

    private void collectRefResources(JetUDatabase d,JetUWSElement fieldElement,Vector result){

        if(fieldElement==null){
            return;
        }
        JetUWSElement fe = fieldElement;
        int valueType = fe.getValueType().get();
        String nodeIDRef = fe.getValue();

        // Type 0 leaves the value unresolved; any other type treats the value as a resource name
        // in the database, and a found resource is appended.
        if(valueType!=0){

            JetUResourceEntity ref = d.getResourceByName(nodeIDRef);
            if(ref!=null){
                result.add(ref);
            }
        }
        Vector children = fieldElement.getChildren();
        for (int i = 0; i < children.size(); i++) {
            // Depth-first recursion yields results in pre-order, a node's resource before its
            // descendants'; each child is cast to JetUWSElement.
            collectRefResources(d, (JetUWSElement) children.get(i), result);
        }
    }
}
