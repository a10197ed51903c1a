// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public interface JDataChannel {
    jet.dataservice.api.JDataChannel deepDup() throws jet.dataengine.api.DSException;
    int getChannelId();
    String[] getColums();
    int[] getComponetQueryIds();
    jet.dataengine.api.expression.IExpression[] getDhtmlFilters();
    jet.dataengine.api.expression.IExpression getOnScreenFlt();
    void setColumns(String[] a0);
    void setComponetQueryIds(int[] a0);
    void setDhtmlFilters(jet.dataengine.api.expression.IExpression[] a0);
    void setOnScreenFlt(jet.dataengine.api.expression.IExpression a0);
}
