// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class ExportInfo {
    public String getFileName() {
        return null;
    }
    public int[] getPageNums() {
        return null;
    }
    public String getReportName() {
        return null;
    }
    public String getRstName() {
        return null;
    }
    public java.io.OutputStream getStream() {
        return null;
    }
    public String getViewName() {
        return null;
    }
    public void setReportName(String a0) {
    }
    public void setViewName(String a0) {
    }
}
