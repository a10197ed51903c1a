// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class MailInformation {
    public void clear() {
    }
    public jet.bean.MailInformation copy() {
        return null;
    }
    public boolean getMailFormat(int a0) {
        return false;
    }
    public int getPrecise(int a0) {
        return 0;
    }
    public String getRSTFileName() {
        return null;
    }
    public String isCompressedRST() {
        return null;
    }
    public boolean isRSTFile() {
        return false;
    }
    public void setArchiveCompress(boolean a0) {
    }
    public void setAuthencatorMessage(String a0, String a1, String a2) {
    }
    public void setBlindCarbonCopy(String a0) {
    }
    public void setCarbonCopy(String a0) {
    }
    public void setCharHeight(int a0) {
    }
    public void setCharWidth(int a0) {
    }
    public void setComments(String a0) {
    }
    public void setCompressImage(int a0) {
    }
    public void setCompressText(boolean a0) {
    }
    public void setDrill(boolean a0) {
    }
    public void setEncoding(String a0) {
    }
    public void setExcelParam(int a0) {
    }
    public void setIsBiff8(boolean a0) {
    }
    public void setKeepHeadFoot(boolean a0) {
    }
    public void setMailFormat(int a0, boolean a1) {
    }
    public void setMailFrom(String a0) {
    }
    public void setMailTo(String a0) {
    }
    public void setNoMarginHtml(boolean a0) {
    }
    public void setNoMarginPDF(boolean a0) {
    }
    public void setNoMarginPS(boolean a0) {
    }
    public void setNoMarginRTF(boolean a0) {
    }
    public void setOnlyDataXML(boolean a0) {
    }
    public void setOtherAttachedFile(java.util.Vector a0) {
    }
    public void setPrintModePDF(boolean a0) {
    }
    public void setSubject(String a0) {
    }
    public void setToc(boolean a0) {
    }
    public void setTransparentImage(boolean a0) {
    }
    public void setWordWrap(int a0) {
    }
    public void setXSDFile(String a0) {
    }
}
