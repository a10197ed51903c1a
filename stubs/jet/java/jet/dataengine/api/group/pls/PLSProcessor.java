// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.group.pls;
public class PLSProcessor {
    public static java.util.List getGroupByValueList(jet.dataengine.api.group.pls.JGroupTreePLS a0, int a1, int a2, Object a3, jet.cs.jacl.SecurityData a4) {
        return null;
    }
}
