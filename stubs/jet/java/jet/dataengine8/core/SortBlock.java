// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core;
public class SortBlock {
    public jet.dataengine8.core.SortBlock C;
    public int I;
    public jet.dataengine8.core.Key[] Z;
}
