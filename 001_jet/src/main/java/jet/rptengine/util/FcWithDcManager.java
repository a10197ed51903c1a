/*
 * Groups a report's data sources by the exact set of filter controls bound to them. Each
 * FcsDcsPair holds one control set, the matching bind mapping names, and every data source name
 * using that set. The constructor builds all pairs once; getPairsContains finds the pairs a
 * control takes part in. DataChannelManager keys its channels on each pair's data source names.
 */
package jet.rptengine.util;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.report.JetRptFilterControl;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class FcWithDcManager
{
	/**
	 * The constructor copies the given lists, so later caller changes do not reach the pair, but
	 * the getters hand out the internal lists themselves.
	 */
	public class FcsDcsPair
	{
		/**
		* param fcInstNames can be empty
		* 		fcBindMappingNames can be empty
		*/
		public FcsDcsPair(String dcInstName,List fcInstNames,List fcBindMappingNames)
		{
			String name;
			this.fcInstNames			 = new Vector();
			this.dcInstNames			 = new Vector();
			this.fcBindMappingNames = new Vector();
			// Starts with one data source; addDc appends the others that share the same controls.
			dcInstNames.add(dcInstName);// the first data container
			for(Iterator itr = fcInstNames.iterator(); itr.hasNext(); )
			{
				name = (String)itr.next();
				this.fcInstNames.add(name);
			}
			for(Iterator itr = fcBindMappingNames.iterator();itr.hasNext();)
			{
				name = (String)itr.next();
				this.fcBindMappingNames.add(name);
			}
		}
		public String toString()
		{
			return "FcsDcsPair: DataContainers={" + dcInstNames
											+ "} FilterControls={" + fcInstNames
											+ "} Columns={" + fcBindMappingNames + "}";
		}

		/**
		 * Compares as multisets, ignoring order. After the sizes match, each given name is removed
		 * from a copy, so {a,b} against {b,a} is true, while {a,a} against {a,b} is false because
		 * the second removal of a fails.
		 */
		public boolean hasSameFcs(List fcInstNames)
		{
			if(fcInstNames.size()!=this.fcInstNames.size()) return false;
			List fcInstNamesCopy = new Vector();
			for(Iterator itr = this.fcInstNames.iterator();itr.hasNext();fcInstNamesCopy.add(itr.next()));
			String fcInstName;
			for(Iterator itr = fcInstNames.iterator();itr.hasNext();)
			{
				fcInstName = (String)itr.next();
				if(!fcInstNamesCopy.remove(fcInstName))
					return false;
			}
			if(fcInstNamesCopy.size()==0)
				return true;
			else
				return false;
		}

		public boolean containsFc(String fcInstName)
		{
			return fcInstNames.contains(fcInstName);
		}
		public List getDcInstNames()
		{
			return dcInstNames;
		}
		public List getFcInstNames()
		{
			return fcInstNames;
		}
		public List getFcBindMappingNames()
		{
			return fcBindMappingNames;
		}
		public void addDc(String dcInstName)
		{
			this.dcInstNames.add(dcInstName);
		}
		private List fcInstNames;
		private List dcInstNames;
		private List fcBindMappingNames;
	}

	/**
	 * dataSourceName2Fcs maps each data source name to its List of JetRptFilterControl objects.
	 */
	public FcWithDcManager(JetUUniverse universe,JetRptReport report,Hashtable dataSourceName2Fcs)
	{
		fcsDcsPairs = new Vector();
		FcsDcsPair pairs;

		String dataSourceName;
		List fcInstNames;
		List fcBindMappingNames;
		List controls;
		JetRptFilterControl fc;
		boolean hasAlreadyCombinedWithTheSameFcs;
		// Hashtable key order is unspecified, so which data source opens a pair, and the order of
		// the pairs, can vary.
		for(Iterator itr = dataSourceName2Fcs.keySet().iterator(); itr.hasNext(); )
		{
			dataSourceName = (String)itr.next();
			controls = (List)dataSourceName2Fcs.get(dataSourceName);
			fcInstNames = new Vector();
			fcBindMappingNames = new Vector();
			for(Iterator itr2 = controls.iterator(); itr2.hasNext(); )
			{
				fc = (JetRptFilterControl)itr2.next();
				fcInstNames.add(fc.getInstName());
				// Mapping names are built in the same order as the control names, index by index.
				fcBindMappingNames.add(OnScreenFilterTool.getFilterControlBindMappingName(universe,report,fc));
			}
			hasAlreadyCombinedWithTheSameFcs = false;	
			// The first pair with the same control set takes this data source; the existing pair
			// keeps its own control order and mapping names.
			for(Iterator itr2 = fcsDcsPairs.iterator();itr2.hasNext();)
			{
				FcsDcsPair pair = (FcsDcsPair)itr2.next();
				if(pair.hasSameFcs(fcInstNames))// some data containers are bound to common filter control set,
												// so they can merge into this pair
				{
					pair.addDc(dataSourceName);
					hasAlreadyCombinedWithTheSameFcs = true;
					break;
				}
			}// end of for(Iterator itr2...
			if(!hasAlreadyCombinedWithTheSameFcs)// can't combine with an already-existing pair
			{
				pairs = new FcsDcsPair(dataSourceName,fcInstNames,fcBindMappingNames);// create a new pair
				fcsDcsPairs.add(pairs);// put a new pair
			}
		}
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6,"[FcWithDcManager] constructed for " + report.getInstName() + " : " + "\r\n");
			for(Iterator itr = fcsDcsPairs.iterator(); itr.hasNext(); )
			{
				pairs = (FcsDcsPair)itr.next();
				JRLog.trace(6,"\t" + pairs.toString());
			}
		} 
	}
	/**
	 * Builds a new list on each call, in fcsDcsPairs order.
	 */
	public List getPairsContains(String fcInstName)// if not has any FcsDcsPair contains the FilterControl of fcInstName,return empty list
	{
		List pairs =  new Vector();
		for(Iterator itr = fcsDcsPairs.iterator();itr.hasNext();)
		{
			FcsDcsPair pair = (FcsDcsPair)itr.next();
			if(pair.containsFc(fcInstName))
				pairs.add(pair);
		}
		return pairs;
	}
   /**
    * Package-private so that DataChannelManager.closeAllUnusedDataChannels can read the pairs
    * directly.
    */
   List fcsDcsPairs;
}
