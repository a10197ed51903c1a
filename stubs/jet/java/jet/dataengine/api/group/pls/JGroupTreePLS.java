// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.group.pls;
public class JGroupTreePLS {
    public JGroupTreePLS(jet.dataengine.api.Group a0, jet.dataengine.api.group.pls.PLSInfo[] a1) {
    }
}
