// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class JDSFieldSplitter {
    public JDSFieldSplitter(jet.datastream.DSField a0, java.util.Vector a1, java.awt.Font a2, int a3, int a4, int a5) {
    }
    public void setHighPrecision(boolean a0) {
    }
}
