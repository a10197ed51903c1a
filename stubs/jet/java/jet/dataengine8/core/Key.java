// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core;
public class Key {
    public boolean I;
    public jet.connect.DbValue[] Z;
    public Key() {}
    public Key(jet.connect.DbValue[] a0) {}
    public Key(jet.connect.DbValue[] a0, boolean a1) {}
}
