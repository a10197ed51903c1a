/*
 * Holds a data channel's id, column names, component query ids, DHTML filter expressions and
 * on-screen filter. Only the id is set at construction, and the other fields stay null until their
 * setters run. deepDup builds an independent copy: arrays are copied, and expressions are cloned
 * through ExpressionToolKit. Any clone failure is wrapped in DSException 4185. toString renders a
 * multi-line, indented dump of every field, printing " null" for fields that were never set.
 */
package jet.dataservice.impl;

import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.JDataChannel;

public class DataChannelImpl implements JDataChannel {
    int channelId;
    String[] columns;
    int[] componentQueryIds;
    IExpression[] dhtmlFilters;
    IExpression onScreenFilter;

    DataChannelImpl(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String[] getColums() {
        return columns;
    }

    public int[] getComponetQueryIds() {
        return componentQueryIds;
    }

    public IExpression[] getDhtmlFilters() {
        return dhtmlFilters;
    }

    public IExpression getOnScreenFlt() {
        return onScreenFilter;
    }

    /**
     * Setters store the caller's array or expression reference as is, so later changes the caller
     * makes to the array show through here.
     */
    public void setColumns(String[] columns) {
        this.columns = columns;
    }

    public void setComponetQueryIds(int[] componentQueryIds) {
        this.componentQueryIds = componentQueryIds;
    }

    public void setDhtmlFilters(IExpression[] dhtmlFilters) {
        this.dhtmlFilters = dhtmlFilters;
    }

    public void setOnScreenFlt(IExpression onScreenFilter) {
        this.onScreenFilter = onScreenFilter;
    }

    /**
     * componentQueryIds is read without a null check, so it must be set before a copy is made; the
     * other fields are copied only when non-null.
     */
    public JDataChannel deepDup() throws DSException {
        DataChannelImpl dc = new DataChannelImpl(channelId);
        // A fresh array is made, so changing the copy's ids does not affect this channel.
        int[] qids = new int[componentQueryIds.length];
        System.arraycopy(componentQueryIds, 0, qids, 0, qids.length);
        dc.setComponetQueryIds(qids);
        if (dhtmlFilters != null) {
            IExpression[] dhtml = new IExpression[dhtmlFilters.length];
            try {
                for (int i = 0; i < dhtml.length; i++) {
                    // Null slots stay null, which keeps positions aligned: {f0, null, f2} becomes
                    // {clone f0, null, clone f2}.
                    if (dhtmlFilters[i] != null) {
                        dhtml[i] = ExpressionToolKit.cloneExpression(dhtmlFilters[i]);
                    }
                }
            }catch(Exception e) {
                throw new DSException(4185,e);
            }
            dc.setDhtmlFilters(dhtml);
        }
        if (columns != null) {
            // Only the array is new; its String elements are shared, which is harmless because
            // strings are immutable.
            String[] cols = new String[columns.length];
            System.arraycopy(columns, 0, cols, 0, cols.length);
            dc.setColumns(cols);
        }
        try {
            // The on-screen filter is cloned last, after the other fields of the copy are already
            // filled.
            if (onScreenFilter != null) {
                dc.setOnScreenFlt(ExpressionToolKit.cloneExpression(onScreenFilter));
            }
        }catch(Exception e) {
            throw new DSException(4185,e);
        }
        return dc;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Each entry goes on its own line, and list items get a two-space indent.
        String ci = "\n";
        String in = "  ";
        sb.append("DataChannel id: " + channelId + ci);
        sb.append(in);
        sb.append("componnet query ids:");
        if (componentQueryIds != null) {
            sb.append(ci);
            for (int id: componentQueryIds) {
                sb.append(in);
                sb.append("id: " + id + ci);
            }
        }else {
            sb.append(" null" + ci);
        }
        sb.append("dhtml filters: ");
        if (dhtmlFilters != null) {
            sb.append(ci);
            for (IExpression e: dhtmlFilters) {
                sb.append(in);
                sb.append("dhtml filter: " + e + ci);
            }
        }else {
            sb.append(" null" + ci);
        }
        sb.append("Column Names: ");
        if (columns != null) {
            sb.append(ci);
            for (String col: columns) {
                sb.append(in);
                sb.append("column name: " + col + ci);
            }
        }else {
            sb.append(" null" + ci);
        }
        sb.append("on screen filter: ");
        if (onScreenFilter != null) {
            sb.append(onScreenFilter + ci);
        }else {
            sb.append(" null" + ci);
        }

        return sb.toString();
    }
}
