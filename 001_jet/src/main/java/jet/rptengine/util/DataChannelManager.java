/*
 * Keeps one cached data channel per set of data container names, where the same names in any order
 * share one channel. getDataChannel creates the channel on first use and then reloads its
 * component query ids and filters from the fetcher on every call. isEmpty and both getFCValueList
 * overloads then set the columns and the on-screen filter and pass the channel to the data
 * service. closeAllUnusedDataChannels destroys the channels whose name set matches no pair of a
 * given FcWithDcManager, while closeAllDataChannels destroys and forgets every cached channel.
 */
package jet.rptengine.util;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataservice.api.JDataChannel;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.rptservice.IQueryIDFetcher;

public class DataChannelManager
{
	/**
	 * Map key built from a copy of the names, sorted so that order does not matter: ["B","A"] and
	 * ["A","B"] give equal keys. Duplicates are kept, so ["A","A"] is not equal to ["A"]. A null
	 * list becomes an empty list.
	 */
	private class DcCollection
	{
		public DcCollection(List ls)
		{
			names = ls ==null?new ArrayList(0):new ArrayList(ls);
			// Sorting needs elements that compare with each other, as the String names used
			// elsewhere in this class do.
			Collections.sort(names);
		}
		/**
		 * Hashes the sorted list, so keys that are equal always hash alike, which the HashMap
		 * lookup in getDataChannel relies on.
		 */
		public int hashCode() 
		{
			return names == null?0:names.hashCode();
		}
		public boolean equals(Object obj)
		{
			boolean re = false;
			if( obj==null || !(obj instanceof DcCollection))
				return false;
			
			re = names.equals(((DcCollection)obj).names);
			return re;
		}
		public String toString()
		{
			return names == null?"null":names.toString();
		}
		private final List names;
	}

	private void trace(String txt)
	{
		if( JRLog.isTrace(6) )
			JRLog.trace( 6,"[DataChannelManager]" + txt);
	}
	/**
	 * Only later getDataChannel calls use the new fetcher; channels already cached keep their
	 * current ids until they are next fetched.
	 */
	public void updateQueryIDFetcher(IQueryIDFetcher fetcher)
	{
		queryIdFetcher = fetcher;
	}

	public DataChannelManager(JDataService dataService,IQueryIDFetcher fetcher)
	{
		// Maps each DcCollection key to the JDataChannel created for it.
		dataChannels	  = new HashMap();
		this.dataService = dataService;
		queryIdFetcher = fetcher;
	}
	public void closeAllDataChannels()
	{
		// Collects channel ids only for the trace message below.
		List dataChannelsToBeClosed = new Vector();	// for trace
		int id = 0;
		for(Iterator itr = dataChannels.values().iterator();itr.hasNext();)
		{
			JDataChannel dc = (JDataChannel)itr.next();
			id = dc.getChannelId();
			dataChannelsToBeClosed.add(new Integer(id));
			dataService.destroy(dc);
		}
		// Clearing after destroying stops getDataChannel from handing back a destroyed channel;
		// the next call creates a fresh one instead.
		dataChannels.clear();
		trace("[Close All DataChannels] {" + dataChannelsToBeClosed + "}");
	}
	/**
	 * close all already-created data channel which are not used in latest report instances
	 */
	public void closeAllUnusedDataChannels(FcWithDcManager dcFcManager) 
	{
		// Keys are gathered first and removed in a second loop, because removing from the HashMap
		// while iterating its keySet would throw ConcurrentModificationException.
		List dataChannelsToBeClosed = new Vector();
		for(Iterator itr = dataChannels.keySet().iterator();itr.hasNext();)
		{
			Object object = itr.next();
			DcCollection dcs = (DcCollection)object;
			boolean isUsed = false;
			for(Iterator itr2 = dcFcManager.fcsDcsPairs.iterator();itr2.hasNext();)
			{
				FcWithDcManager.FcsDcsPair pairs = (FcWithDcManager.FcsDcsPair)itr2.next();
				List dcInstNames = pairs.getDcInstNames();
				// Compares through DcCollection, so a pair naming the same containers in another
				// order still counts as used.
				if(dcs.equals(new DcCollection(dcInstNames)))
				{
					isUsed = true;
					break;
				}
			}
			if(!isUsed)
				dataChannelsToBeClosed.add(object);
		}
		for(Iterator itr = dataChannelsToBeClosed.iterator();itr.hasNext();)
		{
			Object object = itr.next();
			JDataChannel dc = (JDataChannel)dataChannels.get(object);
			trace("[Close All Unused DataChannels] dcs={" + object + "} dataChannel=" + dc.getChannelId());
			dataService.destroy(dc);
			dataChannels.remove(object);
		}
	}

	/**
	 * Returns the cached or a newly created channel for these names, and overwrites its component
	 * query ids and DHTML filters. There is one entry per group query id of each container, in
	 * list order.
	 */
	private JDataChannel getDataChannel(List dcInstNames) throws DSException
	{
		int componentQueryIDs[];
		DcCollection dcCol = new DcCollection(dcInstNames);
		if(!dataChannels.containsKey(dcCol))
			dataChannels.put(dcCol, dataService.createDataChannel());
		JDataChannel dc = (JDataChannel)dataChannels.get(dcCol);
		List componetQueryIds = new Vector();//Component Query ID list corresponding to the dcInstNames list.
		List dhtmlFilters = new Vector();
		int componentQueryId;
		String dcInstName;
		for(Iterator itr = dcInstNames.iterator();itr.hasNext();)
		{
			dcInstName = (String)itr.next();
			componentQueryIDs = queryIdFetcher.getGroupQueryIDs(dcInstName);
			int qryId;
			for(int i=0;i<componentQueryIDs.length;i++)
			{
				qryId = componentQueryIDs[i];
				JQuery query = dataService.getQuery(qryId);
				// Queries that are neither group nor cross-table queries keep -1 and a null
				// filter, so the id list and the filter list stay index-aligned.
				componentQueryId = -1;
				if(query instanceof JGroupQuery)
				{
					componentQueryId = ((JGroupQuery)query).getBaseId();
					dhtmlFilters.add(((JGroupQuery)query).getDhtmlFilter());
				}
				else if(query instanceof JCrossTableQuery)
				{
					componentQueryId = ((JCrossTableQuery)query).getBaseId();
					dhtmlFilters.add(((JCrossTableQuery)query).getDhtmlFilter());
				}
				else
					dhtmlFilters.add(null);
				componetQueryIds.add(new Integer(componentQueryId));
			}
		}
		int ret[];
		// For example, if container A yields ids {5,7} and B yields none, ret holds two base ids.
		// If every container yields an empty array, the channel is left unconfigured.
		if(componetQueryIds.size()>0)// have query id
		{
			ret = new int[componetQueryIds.size()];
			for(int i=0;i<componetQueryIds.size();i++)
				ret[i] = ((Integer)componetQueryIds.get(i)).intValue();
			dc.setComponetQueryIds(ret);
			dc.setDhtmlFilters((IExpression[])dhtmlFilters.toArray(new IExpression[ret.length]));
			trace("[GetDataChannel] dcInstNames={" + dcInstNames + "} "
					+ "DataChannelID=" + dc.getChannelId()
					+ " ComponentQueryIDs={" + componetQueryIds + "}"
					+ " DhtmlFilters=" + "{" + dhtmlFilters + "}");
		}
		else
		{//no query id
			trace("[GetDataChannel] dcInstNames={" + dcInstNames + "} "
					+ ";" + " No query id exists, return null");
			// The channel stays in the map even though null is returned, so the close methods
			// still destroy it.
			dc = null;
		}
		return dc;
	}
	/**
	 * Returns true without querying when the pair's containers have no query id. Otherwise it sets
	 * this pair's filter and columns on the shared cached channel before asking the service.
	 */
	public boolean isEmpty(FcWithDcManager.FcsDcsPair pairs,IExpression onScreenFilter) throws DSException
	{
		JDataChannel dc = getDataChannel(pairs.getDcInstNames());
		if(dc == null)//don't have query id
		{
			trace("[isEmpty] FcsDcsPair=" + pairs + " No query id exists, so no data channel, just return true");
			return true;
		}
		dc.setOnScreenFlt(onScreenFilter);
		List columns = pairs.getFcBindMappingNames();
		// The column order follows the pair's bind mapping names, which follow its filter control
		// order.
		dc.setColumns((String[])columns.toArray(new String[0]));
		boolean isEmpty = dataService.isEmpty(dc);
		trace("[isEmpty] FcsDcsPair=" + pairs
				  + " OnScreenFilter=" + onScreenFilter
				  + " Columns={" + columns + "}"
				  + " DataChannelID=" + dc.getChannelId()
				  + " Result=" + isEmpty);
		return isEmpty;
	}
	/**
	 * @return null, if all filter control bound to has not query id.
	 * 			(i.e. no layout instance or their are no data container which can data query linked by these filter control)
	 * 		or
	 * 		  the value list, else.
	 */
	public JDbBufferData getFCValueList(Map pairsWithExp,String fcBindMappingName,boolean isIncludeNull) throws DSException
	{
		// Pairs without query ids are dropped, so an empty array means that every pair, or an
		// empty map, had none.
		JDataChannel dataChannels[] = getDataChannels(pairsWithExp);
		if(dataChannels.length==0)//means all data channel(not null) have not query id, so no need to querry the value list.
		{
			trace("[getFCValueList] Column=" + fcBindMappingName + "; bIncludeNull=" + isIncludeNull + " "
					+ "all data channel has no query id, so just return null");
			return null;
		}

		JDbBufferData list = dataService.getFCValueList(dataChannels,fcBindMappingName,isIncludeNull);
		List dcIDs = new Vector();
		for(int i=0;i<dataChannels.length;i++)
			dcIDs.add(new Integer(dataChannels[i].getChannelId()));
		trace("[getFCValueList] dataChannels=" + "{" + dcIDs + "}" 
				  + " Column=" + fcBindMappingName + "; bIncludeNull=" + isIncludeNull
				  + " Result=" + list);
		return list;
	}

	/**
	 * @return null, if all data channels have no query id,
	 * 		or
	 * 		  the DataFragment holding the value list, else.
	 * */
	public DataFragment getFCValueList(Map pairsWithExp,String fcBindMappingName,boolean isIncludeNull,AdapterInfo adapterInfo) throws DSException
	{
		// Same flow as the overload above, but the service shapes the result for the given
		// adapter.
		JDataChannel dataChannels[] = getDataChannels(pairsWithExp);
		if(dataChannels.length==0)//means all data channel(not null) have not query id, so no need to querry the value list.
		{
			trace("[getFCValueList] Column=" + fcBindMappingName
					  + "; bIncludeNull=" + isIncludeNull
					  + ";AdapterInfo=" + adapterInfo
					  + " all data channel has no query id, so just return null");
			return null;
		}
		DataFragment array = dataService.getFCValueList(dataChannels,fcBindMappingName,isIncludeNull,adapterInfo);
		List dcIDs = new Vector();
		for(int i=0;i<dataChannels.length;i++)
		{
			dcIDs.add(new Integer(dataChannels[i].getChannelId()));
		}
		trace("[getFCValueList] dataChannels=" + "{" + dcIDs + "}" 
				  + " Column=" + fcBindMappingName
				  + "; bIncludeNull=" + isIncludeNull
				  + ";AdapterInfo=" + adapterInfo
				  + " Result=" + array);
		return array;
	}
	/**
	 * Keys of pairsWithExp are pairs and its values are their on-screen filters. Each channel that
	 * has query ids gets that pair's columns and filter set before it is collected.
	 */
	private JDataChannel[] getDataChannels(Map pairsWithExp) throws DSException
	{
		JDataChannel dc;
		FcWithDcManager.FcsDcsPair pairs;
		List dataChannels = new Vector();
		String log = "pairsWithExp={";
		IExpression onScreenFilter;
		// The channel order follows the map's key iteration, which is not fixed for a HashMap.
		for(Iterator itr = pairsWithExp.keySet().iterator();itr.hasNext();)
		{
			pairs = (FcWithDcManager.FcsDcsPair)itr.next();
			dc = getDataChannel(pairs.getDcInstNames());
			if(dc != null)
			{
				dc.setColumns((String[])pairs.getFcBindMappingNames().toArray(new String[0]));
				onScreenFilter = (IExpression)pairsWithExp.get(pairs);
				dc.setOnScreenFlt(onScreenFilter);	
				dataChannels.add(dc);
				log += "FcsDcsPair=" + pairs + " OnScreenFilter=" + onScreenFilter;
			}
		}
		log += "}";
		List dcIds = new Vector();
		for(Iterator itr = dataChannels.iterator();itr.hasNext();)
			dcIds.add(new Integer(((JDataChannel)itr.next()).getChannelId()));

		trace("[getDataChannels]" + log + "DataChannelIDs={" + dcIds + "}");
		JDataChannel re[] = (JDataChannel[])dataChannels.toArray(new JDataChannel[0]);
		return re;
	}
	/**
	 * Service that creates, queries and destroys every channel in this class.
	 */
	private JDataService 	  dataService;
	private IQueryIDFetcher queryIdFetcher;
	/**
	 * DcCollection to JDataChannel cache, filled by getDataChannel and emptied by the close
	 * methods.
	 */
	private Map					  dataChannels;
}
