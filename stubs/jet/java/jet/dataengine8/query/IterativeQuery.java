// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.query;
public class IterativeQuery extends jet.dataengine.api.query.JIterativeQuery {
    public void setBaseId(int a0) { }
    public void setDataSourceName(java.lang.String a0) { }
    public Object setInputMappingNames(java.lang.String[] a0) { return null; }
    public void setQueryId(int a0) { }
    public void setQueryName(java.lang.String a0) { }
    public void setSorter(java.lang.Object a0) { }
    public Object setStringFormatCondition(java.lang.Object a0) { return null; }
}
