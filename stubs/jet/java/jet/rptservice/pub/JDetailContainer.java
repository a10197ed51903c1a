// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.pub;
public class JDetailContainer {
    public java.util.Map getParamValues() {
        return null;
    }
    public void setDataSet(jet.reportset.DataSet a0) {
    }
}
