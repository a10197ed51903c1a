// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class SubLinkProcessor {
    public SubLinkProcessor(java.util.Hashtable a0) {
    }
}
