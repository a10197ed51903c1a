// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
/**
 * Setters in this stub keep nothing, and every getter returns false, 0 or null, so
 * setHasHyperlink(true) followed by hasHyperlink() still gives false.
 */
public class HtmlParameter {
    public HtmlParameter() {
    }
    public boolean IsExportToMultiFiles() {
        return false;
    }
    public int getExportImageType() {
        return 0;
    }
    public String getURI() {
        return null;
    }
    public boolean getisPlsExporter() {
        return false;
    }
    public boolean hasHyperlink() {
        return false;
    }
    public boolean hasPageNumber() {
        return false;
    }
    public boolean isExportAppletChart() {
        return false;
    }
    public boolean isForHtmlMail() {
        return false;
    }
    public boolean isIncludeDrillDownFile() {
        return false;
    }
    public boolean isNoMargin() {
        return false;
    }
    public boolean isOnlyExportHtmlBody() {
        return false;
    }
    public boolean isSect508Html() {
        return false;
    }
    public void setBrowserType(int a0) {
    }
    public void setDhtml(boolean a0) {
    }
    public void setExportImageType(int a0) {
    }
    public void setHasHyperlink(boolean a0) {
    }
    public void setHasPageNumber(boolean a0) {
    }
    public void setIsAbsoluteFontSize(boolean a0) {
    }
    public void setIsExportAppletChart(boolean a0) {
    }
    public void setIsExportToMultiFiles(boolean a0) {
    }
    public void setIsIncludeDrillDownFile(boolean a0) {
    }
    public void setIsNoMargin(boolean a0) {
    }
    public void setLastPageURL(String a0) {
    }
    public void setOverflowType(int a0) {
    }
    public void setResolution(int a0) {
    }
    public void setTitle(String a0) {
    }
    public void setUrl(String a0) {
    }
}
