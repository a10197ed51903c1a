// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class SplittableDSField extends jet.datastream.DSField {
    public void setSplitter(jet.rptengine.JDSFieldSplitter a0) {
    }
}
