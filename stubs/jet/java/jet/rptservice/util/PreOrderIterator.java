// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class PreOrderIterator implements jet.rptservice.util.ITreeIterator {
    public PreOrderIterator(jet.rptservice.engine.infocenter.SubReportInfo a0) {
    }
}
