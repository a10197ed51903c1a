// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.table;
public class TemContainer {
    public void clearDSMem() {
    }
    public void clearRPTMem() {
    }
    public Object getTemColSpan(jet.report.table.JetRptTableCell a0) {
        return null;
    }
    public Object getTemGridX(jet.report.table.JetRptTableCell a0) {
        return null;
    }
    public int getTemHeight(jet.controls.JetObject a0) {
        return 0;
    }
    public Object getTemRowSpan(jet.report.table.JetRptTableCell a0) {
        return null;
    }
    public int getTemWidth(jet.controls.JetObject a0) {
        return 0;
    }
    public int getTemX(jet.controls.JetObject a0) {
        return 0;
    }
    public int getTemY(jet.controls.JetObject a0) {
        return 0;
    }
    public void setCellTemInfo(jet.report.table.JetRptTableCell a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) {
    }
    public void setRowTemInfo(jet.report.table.JetRptTableRowObject a0, int a1, int a2, int a3, int a4) {
    }
}
