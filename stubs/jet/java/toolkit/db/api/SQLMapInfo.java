// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.api;
public class SQLMapInfo {
    public java.util.Hashtable getColMap() { return null; }
    public java.util.Hashtable getTabMap() { return null; }
    public void setQlfOpt(int a0) { }
}
