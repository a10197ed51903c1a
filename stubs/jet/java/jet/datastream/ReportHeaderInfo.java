// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class ReportHeaderInfo {
    public java.awt.Color background;
    public int[] getColWidths() {
        return null;
    }
    public String getEmbFonts() {
        return null;
    }
    public int getExcelBufSize() {
        return 0;
    }
    public String getExcelSheetName() {
        return null;
    }
    public Object getPJFVersion() {
        return null;
    }
    public int getRowsPerSheet() {
        return 0;
    }
    public boolean isPreDefinedCol() {
        return false;
    }
    public void setColWidthList(Object a0) {
    }
    public void setEmbFonts(String a0) {
    }
    public void setExcelBufSize(Object a0) {
    }
    public void setExcelSheetName(Object a0) {
    }
    public void setPaperArea(Object a0) {
    }
    public void setPreDefinedCol(Object a0) {
    }
    public void setPrintableArea(Object a0) {
    }
    public void setRootLabel(Object a0) {
    }
    public void setRowsPerSheet(Object a0) {
    }
    public void setTOC(jet.datastream.DSTOC a0) {
    }
    public void setie(int a0) {
    }
}
