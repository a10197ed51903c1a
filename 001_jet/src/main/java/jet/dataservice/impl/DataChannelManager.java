/*
 * Hands out channel ids and keeps two int-keyed tables, one of channels and one of on-screen
 * filters, both indexed by the same channel id. destroy removes the entries in both tables for an
 * id. Only id allocation is synchronized.
 */
package jet.dataservice.impl;

import com.mirevo.util.JRLog;

import jet.dataengine8.core.OnScreenFilter;
import jet.dataservice.api.JDataChannel;
import jet.util.IntKeyHashtable;

public class DataChannelManager {
    private int nextId;
    private IntKeyHashtable channels = new IntKeyHashtable();
    private IntKeyHashtable filters = new IntKeyHashtable();

    synchronized int allocateId() {
        // Post-increment, so the first id handed out is 0, then 1, and so on.
        return nextId++;
    }

    JDataChannel getChannel(int id) {
        return (JDataChannel)channels.get(id);
    }

    void putChannel(int id, JDataChannel channel) {
        channels.put(id, channel);
    }

    OnScreenFilter getFilter(int id) {
        return (OnScreenFilter)filters.get(id);
    }

    void putFilter(int id, OnScreenFilter filter) {
        filters.put(id, filter);
    }

    void destroy(int channelId) {
        channels.remove(channelId);
        filters.remove(channelId);
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, " data channle manager destroy channel id:" + channelId);
        }
    }


}
