// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class ExcelParameter {
    public String getPrintPageFooter() {
        return null;
    }
    public String getPrintPageHeader() {
        return null;
    }
    public int getWordWrapType() {
        return 0;
    }
    public boolean isExportShape() {
        return false;
    }
    public boolean isPrintGridlines() {
        return false;
    }
    public boolean isShareLabel() {
        return false;
    }
    public void setBiff8(boolean a0) {
    }
    public void setNewExcelLayout(boolean a0) {
    }
    public void setParam(int a0) {
    }
    public void setShareLable(boolean a0) {
    }
    public void setWordWrapType(int a0) {
    }
}
