// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core;
public class Sort {
    public Sort() {}
    public Sort(boolean[] a0) {}
    public jet.dataengine8.core.SortBlock I() { return null; }
    public void I(jet.dataengine8.core.Key a0) { }
    public Object getRoot() { return null; }
}
