/*
 * Holds the settings of one report data set: paging and record limits, catalog, security names,
 * the data resource type, extra mapping names, column display attributes, record-security objects
 * and typed filter expressions. Most state lives in child objects of this container and is found
 * by scanning getChildren() for a given class or filter type, so each setter first removes the old
 * child and then adds the new one. Names are resolved against a universe, which is either set
 * directly or taken from the root report set or report. afterInit converts loaded untyped filters
 * and derives the resource type from blName, so it must run after the children are loaded.
 */
package jet.reportset;

import com.mirevo.util.JRLog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import jet.JResource;
import jet.acl.JetAcl;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetCommand;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.controls.JetVector;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.rcdsecurity.JetRecordSecurity;
import jet.rcdsecurity.RcdSecuStore;
import jet.report.JetRptColAttr;
import jet.report.JetRptColumns;
import jet.report.JetRptContainer;
import jet.report.JetRptDataContainer;
import jet.report.JetRptExdColumns;
import jet.report.JetRptObject;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.JetRptTypedFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.filter.convert.CvJetExpression;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.JetUAcl;
import jet.universe.JetUDatabase;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.exception.SecurityEntryException;

public abstract class JetRptDataSet extends JetRptContainer implements DataSet {

	public JetNumber	recordsPerPage;
	
	public JetNumber	maxPageNumber;
	
	public JetStringList	dataDriver;
	
	public JetNumber	maxRecords;
	
	public JetCommand	uQueryEditor;
	
	public JetCommand	rcdSecu;
	
	public JetString	functionName;
	
	public JetString	secuName;
	
	public JetBoolean	isAlphabeticOrder;	
	
	private JetUUniverse universe = null;
	
	//set up property transient and edit flags
	void setUpProperties() {
		dataDriver.setCanChangeByOthers(false);
		
		blName.setEditFlag(2);
		blName.setEditorType(JetProperty.QUERY_EDITOR);
		blName.setCanChangeByOthers(false);
		
		functionName.setEditFlag(2);
		functionName.setEditorType(JetProperty.RECORDDB_EDITOR);
		functionName.setCanChangeByOthers(false);
		
		secuName.setEditFlag(2);
		secuName.setEditorType(JetProperty.SECURITY_EDITOR);
		secuName.setCanChangeByOthers(false);

		maxRecords.setTransient(true);
		
		recordsPerPage.setCanChangeByOthers(false);
		
		maxPageNumber.setCanChangeByOthers(false);
		
		maxRecords.setCanChangeByOthers(false);		
	}
	
	public boolean isHDS() {
		return false;
	}
	
	public void setCurrentUniverse(JetUUniverse universe) {
		this.universe = universe;
	}
	
	/**
	 * A universe set through setCurrentUniverse takes precedence; otherwise it is taken from the
	 * root object when that is a report set, or from the report's report set. Any other root gives
	 * null.
	 */
	public JetUUniverse getCurrentUniverse() {
		JetUUniverse ju = this.universe;
		if(ju == null) {
			JetObject p = getRoot(this); 
			if(p instanceof JetRptReportSet) {
				ju = ((JetRptReportSet)p).getUniverse();
			}else if(p instanceof JetRptReport) {
				ju = ((JetRptReport)p).getReportset().getUniverse();
			}
		}
		
		return ju;
	}
	
	public String getUniversePath(){
		JetUUniverse universe = getCurrentUniverse();
		if(universe  != null)
			return universe.getFilePath();
		else return null;
	}
	
	JetString	catalogName;
	
	JetNumber 	mappingListType;
	
	JetNumber 	datasetType;
	
	JetVector additionalMappingNames;
	
	JetString	blName;
	
	private JetNumber dataResourceType;
	
	/**
	 * A null catalog on this data set falls back to the catalog of the owning report set, reached
	 * through the parent data-set collection. This assumes the parent chain is data sets, then
	 * report set.
	 */
	public String getCatalogName() {
		String ct = catalogName.get();
		if(ct == null) {
			JetRptDataSets ds = (JetRptDataSets)this.getParent();
			ct = ((JetRptReportSet)ds.getParent()).getCatalogName();
		}
		return ct;
	}
	
	public void setCatalogName(String catalogName)	{
		this.catalogName.set(catalogName);
	}
	
	public void setMappingListType(int type) {
		this.mappingListType.set(type);
	}
	
	public int getMappingListType() {
		return this.mappingListType.get();
	}
	
	public void setMappingListSrc(int type) {
		this.setDatasetType(type);
	}
	
	public int getMappingListSrc() {
		return this.getDatasetType();
	}
	
	public void setDatasetType(int type) {
		this.datasetType.set(type);
	}
	
	public int getDatasetType() {
		return this.datasetType.get();
	}

	/**
	 * Checks against a copy of the stored names so the same name is never stored twice; the
	 * comparison is case-sensitive.
	 */
	public void addAdditionalMappingName(String additionalMappingName) {
		Vector ads = getAdditionalNames();
		if(!ads.contains(additionalMappingName))
			this.additionalMappingNames.add(additionalMappingName);
	}
	
	public void deleteAdditionalMappingName(String additionalMappingName) {
		this.additionalMappingNames.remove(additionalMappingName);
	}
	
	public Vector getAdditionalNames() {
		return (Vector)this.additionalMappingNames.get().clone();
	}
	
	/**
	 * Returns the stored names upper-cased, for example ["a","b"] becomes ["A","B"]. For a
	 * business-logic data set each name is replaced by its upper-cased reference mapping name. A
	 * name with no reference is kept as is, but only when it is not already in the result. The
	 * stored vector is never modified because the work is done on a clone.
	 */
	public Vector getAdditionMappingNames() {
		Vector v = (Vector)this.additionalMappingNames.get().clone();
		for(int i = 0; i < v.size(); i++) {
			// Removing and re-inserting at the same index keeps the order while replacing each
			// element with its upper-cased form.
			Object o = v.remove(i);
			v.add(i, ((String)o).toUpperCase());
		}
		if(v.size() > 0) {
			if(this.fromBl()) {
				Vector vc = new Vector();
				for(int i = 0; i < v.size(); i++) {
					String refName = getRefMappingName((String) v.elementAt(i));
					if(refName != null) {
						vc.add(refName.toUpperCase());
					} else if (!vc.contains(v.elementAt(i))) {
						vc.add(v.elementAt(i));
					}	
				}
				return vc;
			} else {
				return v;
			}
		} else {
			return v;
		}
		
	}
	
	/**
	 * Unlike getAdditionMappingNames, this returns the raw stored names, and only when the data
	 * set comes from business logic; otherwise it returns an empty vector.
	 */
	public Vector getAdditionBlColumnNames() {
		Vector v = (Vector)this.additionalMappingNames.get().clone();
		if(v.size() > 0) {
			if(this.fromBl()) {
				return v;
			} else {
				return new Vector();
			}
		} else {
			return v;
		}
		
	}
	
	/**
	 * Resolution depends on the data resource type. Type 0 returns the name unchanged. Types 1 and
	 * 2 look the node up in the business logic or the business view and return its reference
	 * mapping name only for element types 7, 4 or 5. A missing resource or node is logged and
	 * gives null, as does any other element type or resource type.
	 */
	public String getRefMappingName(String name) {
		String desc = null;
		
		JetUUniverse ju = this.getCurrentUniverse();
		JetUQueriable q = ju.getQueriableByResourceName(this.getDataSourceName(), this.getQueryName());
		
		switch(this.getDataResourceType()) {
		case 0:
			desc = name;
			break;
		case 1:
			// business logic resource
			JBusinessLogic	businessLogic ;
			if((businessLogic = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(q)) == null) {
				JRLog.error(2, 3215006, new String[]{name});
				return desc;
			}
			BLNode node;
			if((node = businessLogic.get(name)) == null) {
				JRLog.error(2, 3215006,
						new String[]{name});
				return desc;
			}
			int elmType = node.getElementType();
			if(elmType == 7 || elmType == 4 || elmType == 5) {
				desc = ((DataElementInfo)node).getRefMappingName();
			}
			break;
		case 2:
			// business view resource
			JBusinessView bv;
			if((bv = ObjectLogicFactory.getDataSetLogic().getBusinessView(this.getCurrentUniverse(), this.getDataSourceName(), this.getQueryName())) == null) {
				JRLog.error(2, 3215006, new String[]{name});
				return desc;
			}
			BLNode n;
			if((n = bv.get(name)) == null) {
				JRLog.error(2, 3215006, new String[]{name});
				return desc;
			}
			int et = n.getElementType();
			if(et == 7 || et == 5 || et == 4) {
				desc = ((DataElementInfo)n).getRefMappingName();
			}
			break;
		}
		return desc;
	}
	
	/**
	 * Returns the business-logic or business-view node for the name, or null for resource type 0,
	 * for other types, or when the lookup fails. A missing node is logged, but the null is still
	 * returned.
	 */
	public BLNode getRefDataElement(String name) {
		BLNode node = null;
		JetUUniverse ju = this.getCurrentUniverse();
		JetUQueriable q = ju.getQueriableByResourceName(this.getDataSourceName(), this.getQueryName());
		
		switch(this.getDataResourceType()) {
		case 1:
			// business logic resource
			JBusinessLogic	businessLogic ;
			if((businessLogic = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(q)) == null) {
				JRLog.error(2, 3215006, new String[]{name});
				return null;
			}
			node = businessLogic.get(name);
			if(node == null) {
				JRLog.error(2, 3215006,
						new String[]{name});
			}
			break;
		case 2:
			// business view resource
			JBusinessView bv;
			if((bv = ObjectLogicFactory.getDataSetLogic().getBusinessView(this.getCurrentUniverse(), this.getDataSourceName(), this.getQueryName())) == null) {
				JRLog.error(2, 3215006, new String[]{name});
				return null;
			}
			node = bv.get(name);
			if(node == null) {
				JRLog.error(2, 3215006, new String[]{name});
			}
			break;
		}
		return node;
	}
	
	/**
	 * Type 1 is the business-logic resource; setBlName and afterInit both set it.
	 */
	public boolean fromBl() {
		return this.getDataResourceType() == 1;
	}
	
	//-------------------------------------
	public String getName() {
		return getInstName();
	}
	
	/**
	 * Plain default kept by this object; setVersion replaces it.
	 */
	private int version = 65568;
	public void setVersion(int version) {
		this.version = version;
	}
	
	public int getVersion() {
		return version;
	}
	//-------------------------------------
	
	public Vector getResourceAttrs() {
		return getResourceAttrs(null);
	}
	
	/**
	 * A null context selects the plain column set. Otherwise it selects the extended column set
	 * whose first referenced object equals the context. The result is null when no matching set
	 * exists.
	 */
	public Vector getResourceAttrs(JetRptDataContainer context) {
		Vector v = null;
		JetRptColumns columns = null;
		if(context == null)
			columns = getPlainColumns();
		else
			columns = getColumnsFor(context);
		if(columns != null)
			v = columns.getChildren();
		return v;
	}
	
	/**
	 * Keys the plain attributes by this data set and each extended set's attributes by its first
	 * referenced object. Extended sets with no referenced objects are skipped.
	 */
	public Hashtable getAllResourceAttrs() {
		Hashtable result = new Hashtable();
		for(Iterator it=getChildren().iterator(); it.hasNext();) {
			Object obj = it.next();
			if(obj instanceof JetRptExdColumns) {
				JetRptExdColumns e = (JetRptExdColumns)obj;
				Vector refObj = e.getRefObjects();
				if(refObj!=null && refObj.size()>0) {
					Vector v = getResourceAttrs((JetRptDataContainer)refObj.get(0));
					if(v != null)
						result.put(refObj.get(0), v);
				}
			} else if(obj instanceof JetRptColumns) {
				Vector v = getResourceAttrs();
				if(v != null)
					result.put(this, v);
			}
		}
		
		return result;
	}
	
	private JetRptColumns getPlainColumns() {
		for(Iterator it = getChildren().iterator(); it.hasNext();) {
			Object obj = it.next();
			// JetRptExdColumns is also a JetRptColumns, so the extended sets must be excluded
			// explicitly to find the plain one.
			if(obj instanceof JetRptColumns && !(obj instanceof JetRptExdColumns)) {				
				return (JetRptColumns)obj;
			}
		}
		
		return null;
	}
	
	private JetRptColumns getColumnsFor(JetRptDataContainer context) {
		for(Iterator it = getChildren().iterator(); it.hasNext();) {
			Object obj = it.next();
			if(obj instanceof JetRptExdColumns) {
				JetRptExdColumns e = (JetRptExdColumns)obj;
				Vector refObjs = e.getRefObjects();
				if(refObjs!=null && refObjs.size()>0 && refObjs.get(0).equals(context)) {
					return (JetRptExdColumns)obj;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Creates the plain column set on first use, so callers never need to create it themselves.
	 */
	public void addResourceAttr(JetRptColAttr attr) {
		JetRptColumns columns = getPlainColumns();
		if(columns == null) {
			columns = new JetRptColumns();
			add(columns);
		}
		columns.add(attr);
	}

	/**
	 * A new extended column set is added to this data set and passed to the context through
	 * setColumnAttrs. Later calls locate it through getColumnsFor, which matches on the set's
	 * first referenced object.
	 */
	public void addResourceAttr(JetRptDataContainer context, JetRptColAttr attr) {
		JetRptColumns exds = getColumnsFor(context);
		if(exds == null) {
			exds = new JetRptExdColumns();
			add(exds);
			context.setColumnAttrs((JetRptExdColumns)exds);
		}
		exds.add(attr);
	}
	
	public void removeResourceAttr(JetRptColAttr attr) {
		removeResourceAttr(null, attr);
	}
	
	/**
	 * Removing from a column set that does not exist is silently ignored.
	 */
	public void removeResourceAttr(JetRptDataContainer context, JetRptColAttr attr) {
		JetRptColumns exds = null;
		if(context == null)
			exds = getPlainColumns();
		else  
			exds = getColumnsFor(context);

		if(exds == null)
			return;
		
		exds.remove(attr);
	}
	
	public boolean hasDisplayName() {
		JetRptColumns columns = getPlainColumns();
		
		Vector v = null;
		if(columns != null) 
			v = columns.getChildren();

		return (v != null && v.size() > 0) 	?	true	:	false;
	}

	public boolean hasDisplayName(JetRptDataContainer context) {
		JetRptColumns columns = getColumnsFor(context);
		
		Vector v = null;
		if(columns != null) 
			v = columns.getChildren();

		return (v != null && v.size() > 0) 	?	true	:	false;
	}	
	
	/**
	 * Get the ACL named by the security name from the data source's database.
	 * @throws JSecurityEntryException when the named security entry is not found
	 */
	public JetAcl getAcl() throws JSecurityEntryException {
		JetAcl acl = null;
		JetUUniverse universe = getCurrentUniverse();
		JetUDatabase database = universe.getDatabase(this.getDataSourceName());
		if(database == null) { //This means ds doesn't exist before
			return acl;
		}
		String aclName = secuName.get();
		if(aclName == null || aclName.trim().length() == 0)
			return null;
		JetUAcl jacl = database.getAclByResourceName(aclName);
		if(jacl == null) {
			throw new JSecurityEntryException(72192,
					new SecurityEntryException(JResource.getMessage("CAT_SECURITY_NOT_FOUND", secuName.get())));
		}
		acl = jacl.getAcl();
		return acl;
	}

	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#getRecordSecurity()
	 */
	public JetRecordSecurity getRecordSecurity() {
		Vector children = getChildren();
		int sz = children.size();
		for(int i=sz-1; i>=0; --i) {
			JetObject obj = (JetObject)children.elementAt(i);
			if(obj	instanceof JetRecordSecurity) {
				return (JetRecordSecurity)obj;
			}
		}
		return null;
	}
	
	/**
	 * True when a function name or a security name is set, or when some record-security child is
	 * non-empty. Checking children has a side effect: each empty record-security child met before
	 * the first non-empty one is removed from the children.
	 */
	public boolean hasRecSec() {
		boolean b = false;
		Vector children = getChildren();
		String funcName = functionName.get();
		b = (funcName!=null && funcName.trim().length() > 0) ? true : false;
		
		if(!b) {
			String s = secuName.get();
			b = (s!=null && s.trim().length() > 0) ? true : false;
			
			if(!b) {
				int sz = children.size();
				if(sz > 0) {
					for(int i=0; i<sz; ++i) {
						Object obj = children.elementAt(i);
						if(obj instanceof JetRecordSecurity) {
							if(!((JetRecordSecurity)obj).isEmpty()) {
								b = true;
								break;
							} else {
								// The index and size are stepped back so the element that shifted
								// into this slot is still examined.
								children.remove(obj);
								--i;
								--sz;
							}
						}
					}
				} else
					b = false;
			}
		}
		
		return b;
	}

	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#setRcdSecu(jet.rcdsecurity.JetRecordSecurity)
	 */
	public JetRecordSecurity setRcdSecu(JetRecordSecurity rcdSecu) {
		Vector children = getChildren();
		JetRecordSecurity oldrs = getRecordSecurity();

		if(oldrs!=null) {
			children.remove(oldrs);
		}

		if(rcdSecu!=null && !rcdSecu.isEmpty()) {
			children.add(rcdSecu);
			rcdSecu.setParent(this);
		}
		
		return oldrs;
	}

	//=============================================
	//II. function methods related to RcdSecuStore
	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#getRcdSecuStore()
	 */
	public RcdSecuStore getRcdSecuStore() {
		Vector children = getChildren();
		int sz = children.size();
		for(int i=sz-1; i>=0; --i) {
			JetObject obj = (JetObject)children.elementAt(i);
			if(obj	instanceof RcdSecuStore) {
				return (RcdSecuStore)obj;
			}
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#setRcdSecuStore(jet.rcdsecurity.RcdSecuStore)
	 */
	public RcdSecuStore setRcdSecuStore(RcdSecuStore rcdSecuStore) {
		Vector children = getChildren();
		RcdSecuStore oldrs = getRcdSecuStore();

		if(oldrs!=null) {
			children.remove(oldrs);
		}

		if(rcdSecuStore!=null && !rcdSecuStore.isEmpty()) {
			children.add(rcdSecuStore);
			rcdSecuStore.setParent(this);
			setRcdSecu(rcdSecuStore.convert());
		} else {
			//clear the rcdSecu in dataset
			setRcdSecu(null);
		}

		return oldrs;
	}	
	//=============================================
		
	public String getFunc() {
		return functionName.get();
	}

	public String getSecuName() {
		return secuName.get();
	}
	
	public String getDisplayName() {
        return displayName.get();
    }

    public void setDisplayName(String displayName) {
        this.displayName.set( displayName );
	}
	
	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#setIExpression(jet.dataengine.api.expression.IExpression)
	 */
	public void setIExpression(IExpression exp) throws ConditionException {
		CvIExpression cv = new CvIExpression();
		
		Vector v = getFilterExpressions();
		for(int i=0; i<v.size(); ++i) {
			JetRptTypedFilterExpression f = (JetRptTypedFilterExpression)v.elementAt(i);
			if(f.isSearchedType(17)) {
				ObjectLogicFactory.getBasicComponentLogic().remove(f);
				break;
			}
		}
		
		if(exp!=null) {
			JetRptTypedFilterExpression tfilter = new JetRptTypedFilterExpression();
			tfilter.setUsedType(17);
			
			ObjectLogicFactory.getBasicComponentLogic().add(tfilter, cv.cvIExpresstion(exp));
			ObjectLogicFactory.getBasicComponentLogic().add(this, tfilter);
		}
	}
	
	/**
	 * Same replace pattern as setIExpression but for type 18, the type that getPreIExpression and
	 * getPreFilterExp read. It also copies the name, display name and description. Nothing is
	 * added when the info or its expression is null.
	 */
	public void setPreIExpression(IExpressionInfo exp) throws ConditionException {
		CvIExpression cv = new CvIExpression();

		Vector v = getFilterExpressions();
		for(int i=0; i<v.size(); ++i) {
			JetRptTypedFilterExpression f = (JetRptTypedFilterExpression)v.elementAt(i);
			if(f.isSearchedType(18)) {
				ObjectLogicFactory.getBasicComponentLogic().remove(f);
				break;
			}
		}

		if(exp!=null && exp.getIExp()!=null) {
			JetRptTypedFilterExpression tfilter = new JetRptTypedFilterExpression();
			tfilter.setUsedType(18);
			tfilter.name.set(exp.getName());
			tfilter.displayName.set(exp.getDisplayName());
			tfilter.description.set(exp.getDescription());

			ObjectLogicFactory.getBasicComponentLogic().add(tfilter, cv.cvIExpresstion(exp.getIExp()));
			ObjectLogicFactory.getBasicComponentLogic().add(this, tfilter);
		}
	}
	
	private Vector getFilterExpressions() {
		Vector v = new Vector();
		Vector children = this.getChildren();
		for(int i=0; i<children.size(); ++i) {
			Object o = children.elementAt(i);
			if(o instanceof JetRptTypedFilterExpression) {
				v.add(o);
			}
		}
		
		return v;
	}

	/**
	 * @return Returns the filterExp.
	 */
	public JetFilterExpression getFilterExp() {
		Vector children = getChildren();
		Object o;
		for(int i=0; i<children.size(); ++i) {
			o = children.elementAt(i);
			if(o instanceof JetRptTypedFilterExpression && ((JetRptTypedFilterExpression)o).isSearchedType(17)) {
				return ((JetRptTypedFilterExpression)o).getJetFilterExpression();
			}
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#getIExpression()
	 */
	public IExpression getIExpression() throws ConditionException {
		return getIExpression(false);
	}

	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#getIExpression(boolean)
	 */
	public IExpression getIExpression(boolean ignoreInvalidCons)
			throws ConditionException {
		JetFilterExpression fe = null;
		Vector children = getChildren();
		if(children == null) {
			return null;
		}
		Object o;
		for(int i=0; i<children.size(); ++i) {
			o = children.elementAt(i);
			if(o instanceof JetRptTypedFilterExpression && ((JetRptTypedFilterExpression)o).isSearchedType(17)) {
				fe = ((JetRptTypedFilterExpression)o).getJetFilterExpression();
			}
		}
		
		if(fe != null) {
		    CvJetExpression ce = new CvJetExpression();
		    return ce.cvExpression(this, fe, ignoreInvalidCons);
		}
		
		return null;
	}
	
	public IExpression getPreIExpression(boolean ignoreInvalidCons) throws ConditionException {
		JetFilterExpression fe = null;
		Vector children = getChildren();
		if(children == null) {
			return null;
		}
		Object o;
		for(int i=0; i<children.size(); ++i) {
			o = children.elementAt(i);
			if(o instanceof JetRptTypedFilterExpression && ((JetRptTypedFilterExpression)o).isSearchedType(18)) {
				fe = ((JetRptTypedFilterExpression)o).getJetFilterExpression();
			}
		}

		if(fe != null) {
			CvJetExpression ce = new CvJetExpression();
			return ce.cvExpression(this, fe, ignoreInvalidCons);
		}

		return null;
	}
	
	/**
	 * Like getPreIExpression, but it also carries the stored name, display name and description
	 * back into an IExpressionInfo, mirroring what setPreIExpression stored.
	 */
	public IExpressionInfo getPreIExpressionWithName(boolean ignoreInvalidCons) throws ConditionException {
		JetRptTypedFilterExpression tfe = null;
		Vector children = getChildren();
		if(children == null) {
			return null;
		}
		Object o;
		for(int i=0; i<children.size(); ++i) {
			o = children.elementAt(i);
			if(o instanceof JetRptTypedFilterExpression && ((JetRptTypedFilterExpression)o).isSearchedType(18)) {
				tfe = (JetRptTypedFilterExpression)o;
			}
		}

		if(tfe != null) {
			IExpressionInfo expInfo = new IExpressionInfo(tfe.name.get());
			expInfo.setIExp(new CvJetExpression().cvExpression(this, tfe.getJetFilterExpression(), ignoreInvalidCons));
			expInfo.setDisplayName(tfe.displayName.get());
			expInfo.setDescription(tfe.description.get());
			return expInfo;
		}

		return null;
	}

	/**
	 * @return Returns the pre-filter expression.
	 */
	public JetFilterExpression getPreFilterExp() {
		Vector children = getChildren();
		Object o;
		for(int i=0; i<children.size(); ++i) {
			o = children.elementAt(i);
			if(o instanceof JetRptTypedFilterExpression && ((JetRptTypedFilterExpression)o).isSearchedType(18)) {
				return ((JetRptTypedFilterExpression)o).getJetFilterExpression();
			}
		}

		return null;
	}	

	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#getDHTMLViews()
	 */
	public Vector getDHTMLViews() {
		Vector v = new Vector();
		Vector children = this.getChildren();
		for(int i=0; i<children.size(); ++i) {
			Object o = children.elementAt(i);
			if(o instanceof JetRptDHTMLView) {
				v.add(o);
			}
		}
		
		return v;
	}
	
	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#addDHTMLView(jet.report.dhtmlView.JetRptDHTMLView)
	 */
	public void addDHTMLView(JetRptDHTMLView dhtmlView) {
		this.add(dhtmlView);
	}	
		
	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#getDataSourceName()
	 */
	public String getDataSourceName() {
		return null;
	}

	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#setQueryName(java.lang.String)
	 */
	public void setQueryName(String queryResourceName) {
	}

	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#getQueryName()
	 */
	public String getQueryName() {
		return null;
	}

	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#setDataSourceName(java.lang.String)
	 */
	public void setDataSourceName(String dataSourceResourceName) {
	}

	public String getBlName() {
		return blName.get();
	}
	
	/**
	 * Setting a business-logic name also switches the data resource type to 1, so fromBl becomes
	 * true.
	 */
	public void setBlName(String blResourceName) {
		blName.set(blResourceName);
		this.setDataResourceType(1);
	}
	
	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#getResourceByName(java.lang.String)
	 */
	public Object getResourceByName(String resourceName) {
		return null;
	}

	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#isAlphabeticOrder()
	 */
	public boolean isAlphabeticOrder() {
		return isAlphabeticOrder.get();
	}
	
	/* (non-Javadoc)
	 * @see jet.reportset.DataSet#setAlphabeticOrder(boolean)
	 */
	public void setAlphabeticOrder(boolean isAlphabeticOrder) {
		this.isAlphabeticOrder.set(isAlphabeticOrder);
	}

	public boolean isExtends() {
		return false;
	}
	
	/**
	 * Converts each untyped filter child into a type-17 typed filter. The untyped filter is
	 * removed and reattached as the typed filter's content, so getIExpression can find it.
	 */
	public void afterInit()	{
		super.afterInit();
		Vector v = this.getChildren();
		if(v == null) return;
		for(int i=0; i<v.size(); ++i) {
			Object o = v.elementAt(i);
			if(o instanceof JetFilterExpression) {
				JetRptTypedFilterExpression f = new JetRptTypedFilterExpression();
				f.setUsedType(17);
				ObjectLogicFactory.getBasicComponentLogic().add(f, ObjectLogicFactory.getBasicComponentLogic().remove((JetRptObject)o));
				ObjectLogicFactory.getBasicComponentLogic().add(this, f);
			}
		}
		
		// A data set loaded with a business-logic name but resource type 0 is treated as business
		// logic. Types 1 and 2 are left as they are.
		if(blName.get() != null && !blName.get().trim().equals(""))
			if(this.getDataResourceType() == 0)
				this.setDataResourceType(1);
	}
	
	/**
	 * Each property name given here is also a key in getIndecialMap. The page and record limits
	 * default to -1, and alphabetic order defaults to true.
	 */
	public JetRptDataSet() {
		recordsPerPage = new JetNumber(this, "RecordsPerPage", -1);
		maxPageNumber = new JetNumber(this, "MaxPageNumber", -1);
		dataDriver = new JetStringList(this, "DataDriver");
		maxRecords = new JetNumber(this, "MaxRecords", -1);
		uQueryEditor = new JetCommand(this, "QueryEditor");
		rcdSecu = new JetCommand(this, "RecordSecurity");
		functionName = new JetColumnName(this, "Function");
		secuName = new JetString(this, "SecurityName");
		isAlphabeticOrder = new JetBoolean(this, "IsAlphabeticOrder", true);
		catalogName = new JetString(this, "CatalogName");
		mappingListType = new JetNumber(this, "SrcListType");
		datasetType = new JetNumber(this, "dataSrc");
		additionalMappingNames = new JetVector(this, "additionalMappingNames");
		blName = new JetString(this, "blName", null);
		dataResourceType = new JetNumber(this, "DataResourceType");
	}

	/**
	 * Built once and shared by every instance. The volatile field with the second null check
	 * inside the lock lets only one thread build it, and readers see only the complete map.
	 */
	private static volatile HashMap indecialCache = null;
	public HashMap getIndecialMap() {
		if(indecialCache == null) {
			synchronized(JetRptDataSet.class) {
				if(indecialCache == null) {
					HashMap newIndecialCache = new HashMap();
					HashMap gim = super.getIndecialMap();
					newIndecialCache.putAll(gim);
					// New keys are numbered on from the size of the parent map. For example, with
					// 10 inherited entries, RecordsPerPage gets 10 and blName gets 23.
					int i = gim.size();
					newIndecialCache.put("RecordsPerPage", new Integer(i++));
					newIndecialCache.put("CatalogName", new Integer(i++));
					newIndecialCache.put("MaxPageNumber", new Integer(i++));
					newIndecialCache.put("SrcListType", new Integer(i++));
					newIndecialCache.put("RecordSecurity", new Integer(i++));
					newIndecialCache.put("SecurityName", new Integer(i++));
					newIndecialCache.put("additionalMappingNames", new Integer(i++));
					newIndecialCache.put("MaxRecords", new Integer(i++));
					newIndecialCache.put("IsAlphabeticOrder", new Integer(i++));
					newIndecialCache.put("QueryEditor", new Integer(i++));
					newIndecialCache.put("dataSrc", new Integer(i++));
					newIndecialCache.put("DataDriver", new Integer(i++));
					newIndecialCache.put("Function", new Integer(i++));
					newIndecialCache.put("blName", new Integer(i++));
					indecialCache = newIndecialCache;
				}
			}
		}
		
		return indecialCache;
	}
	
	/**
	 * Clearing the universe makes getCurrentUniverse fall back to the lookup from the root object.
	 */
	public void destory() {
		universe = null;
	}	
	
	/**
	 * Produces text of the form "{ InstName: x, type: n, catalogName: c, dsName: d, queryName: q
	 * }". The catalog shown includes the report-set fallback.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{ InstName: ").append(this.getInstName());
		sb.append(", type: ").append(this.getMappingListType());
		sb.append(", catalogName: ").append(this.getCatalogName());
		sb.append(", dsName: ").append(this.getDataSourceName());
		sb.append(", queryName: ").append(this.getQueryName()).append(" }");
		
		return sb.toString();
	}
	
	public String getDsName(){
		return getDataSourceName();
	}
	
	public void setDsName(String sDsName){
		setDataSourceName(sDsName);
	}
	
	/**
	 * Type 0 means names are used as they are, 1 means business logic and 2 means business view,
	 * as used by getRefMappingName and getRefDataElement.
	 */
	public int getDataResourceType() {
		return this.dataResourceType.get();
	}
	
	public void setDataResourceType(int dataResourceType) {
		this.dataResourceType.set(dataResourceType);
	}	
}
