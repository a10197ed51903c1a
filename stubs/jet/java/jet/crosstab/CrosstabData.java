// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.crosstab;
public class CrosstabData {
    public void setCtGroup(jet.crosstab.CTGroup a0) {
    }
    public void setCtHdCell(jet.crosstab.CTHdrCell a0) {
    }
    public void setFormulaValue(String a0, jet.connect.DbValue a1) {
    }
    public void setMiddleValue(jet.connect.DbValue a0) {
    }
    public void setRecord(jet.dataengine.api.dbbuffer.JRecord a0) {
    }
    public void setXNode(Object a0) {
    }
    public void setYNode(Object a0) {
    }
}
