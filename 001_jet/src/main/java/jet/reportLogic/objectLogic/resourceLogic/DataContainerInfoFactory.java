package jet.reportLogic.objectLogic.resourceLogic;

import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

/**
 * <code>DataContainerInfoFactory</code> can be used to obtain
 * <code>DataContainerInfo</code> instances from data container
 * instances. It is responsible to analyze the data container
 * instance and generate the resulting <code>DataContainerInfo</code> instances.
 * @see DataContainerInfo
 */
public class DataContainerInfoFactory {
    /**
     * One ResourceUtil is shared by every create call and reinitialized each time, so calls on one
     * factory must not overlap.
     */
    ResourceUtil resourceUtil = null;
    
    /**
     * Instances are obtained through newInstance().
     */
    private DataContainerInfoFactory() {
    	resourceUtil = new ResourceUtil();
    }

    /**
     * Create <code>DataContainerInfo</code> instance with the container <code>o</code> passed.
     * @param o Source container. 
     * @return DataContainerInfo with child DataContainerInfo flag set.
     * @see DataContainerInfo
     */
    public DataContainerInfo createDataContainerInfo(JetRptDataContainer o) {
    	// Children are looked up by default.
    	return createDataContainerInfo(o, true);
    }

	/**
	 * Create <code>DataContainerInfo</code> instance with the parameters passed.
	 * @param rootDataContainer Source container.
	 * @param lookForChild Flag for child DataContainers. 
	 * @return DataContainerInfo instance.
	 * @see DataContainerInfo
	 */
	public DataContainerInfo createDataContainerInfo(JetRptDataContainer rootDataContainer, boolean lookForChild) {
		// Defaults withMain to false.
		return createDataContainerInfo(rootDataContainer, lookForChild, false);
	}

	public DataContainerInfo createDataContainerInfo(JetRptDataContainer rootDataContainer, boolean lookForChild, boolean withMain) {
		// Defaults withParm to true.
		return createDataContainerInfo(rootDataContainer, lookForChild, withMain, true);
	}

	public DataContainerInfo createDataContainerInfo(JetRptDataContainer rootContainer, JetRptDataContainer dataContainer, boolean lookForChild, boolean withMain, boolean withParm) {
	   	resourceUtil.initialize();
	   	// dataContainer is passed in two argument positions.
	   	resourceUtil.parseContainer(rootContainer, dataContainer, dataContainer, lookForChild, withMain, withParm);
	   	// getRootInfo is read after clear(), so clear must leave the root info in place.
	   	resourceUtil.clear();
		return resourceUtil.getRootInfo();
	}

    public DataContainerInfo createDataContainerInfo(JetRptObject o, boolean lookForChild, boolean withMain ) {
    	// Filter conditions are not parsed by default.
    	return createDataContainerInfo(o, lookForChild, withMain, false);
    }
    
    /**
     * Create <code>DataContainerInfo</code> instance with the parameters passed.
     * @param o Source object.
     * @param lookForChild Flag for child DataContainers. 
     * @return DataContainerInfo instance.
     * @see DataContainerInfo
     */
    public DataContainerInfo createDataContainerInfo(JetRptObject o, boolean lookForChild, boolean withMain, boolean parseFilterCondition) {
    	// Universe and report are left null.
    	return createDataContainerInfo(null, null, o, lookForChild, withMain, parseFilterCondition);
    }

	public DataContainerInfo createDataContainerInfo(JetUUniverse universe, JetRptReport report, JetRptObject o, boolean lookForChild, boolean withMain, boolean parseFilterCondition) {
		// A null object returns null before the shared ResourceUtil is touched.
		if (o == null) {
			return null;
		}
		resourceUtil.initialize();
		JetRptDataContainer dc = null;
		if (o instanceof JetRptDataContainer) {
			dc = (JetRptDataContainer) o;
		} else {
			dc = ObjectLogicFactory.getDataContainerLogic().getDataContainer(o, true);
		}
		JetRptDataContainer data = null;
		// data is looked up only when o is itself a data container; for any other object it stays
		// null.
		if (dc == o) {
			data = ObjectLogicFactory.getDataContainerLogic().getDataContainer(dc, true);
		}
		resourceUtil.parseContainer(universe, report, data, dc, o, lookForChild, withMain, parseFilterCondition);
		resourceUtil.clear();
		return resourceUtil.getRootInfo();
	}

    /**
     * Create DataContainerInfoFactory instance.
     * @return DataContainerInfoFactory instance.
     */
    public static DataContainerInfoFactory newInstance() {
        return new DataContainerInfoFactory();
    }

	/**
	 * Exposes the shared util, whose state reflects the most recent create call.
	 */
	public ResourceUtil getResourceUtil() {
		return this.resourceUtil;
	}
}
