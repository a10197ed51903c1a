// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class CommFinder {
    public jet.datastream.FindResult findNext(jet.rptengine.JCommunicator a0, String a1, int a2, boolean a3, boolean a4) {
        return null;
    }
    public jet.datastream.FindResult findPrev(jet.rptengine.JCommunicator a0, String a1, int a2, boolean a3, boolean a4) {
        return null;
    }
    public jet.datastream.DSPage getDrillDownPage(jet.rptengine.JCommunicator a0, int a1, int a2, int a3, short a4, int a5, int a6, String a7, String a8, jet.datastream.JRObjectResult a9) {
        return null;
    }
    public jet.datastream.DSPage getDrillDownPage(jet.rptengine.JCommunicator a0, int a1, int a2, int a3, short a4, int a5) {
        return null;
    }
    public jet.datastream.DSPage getDrillDownPage(jet.rptengine.JCommunicator a0, int a1, int a2, int a3, short a4, int a5, jet.datastream.JRObjectResult a6) {
        return null;
    }
    public jet.datastream.DSPage getDrillDownPage(jet.rptengine.JCommunicator a0, int a1, int a2, int a3, short a4, int a5, int a6, String a7, String a8) {
        return null;
    }
}
