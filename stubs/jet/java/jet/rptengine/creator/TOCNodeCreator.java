// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.creator;
public class TOCNodeCreator {
    public static jet.datastream.TOCNode creatorTocNode(jet.report.JetRptField a0) {
        return null;
    }
}
