// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class PDFParameter {
    public PDFParameter() {
    }
    public String getDigitalIDFilePassword() {
        return null;
    }
    public java.io.InputStream getDigitalIDFileStream() {
        return null;
    }
    public int[][] getExportPageRange() {
        return null;
    }
    public int[] getExportPages() {
        return null;
    }
    public int getImageCompressRatio() {
        return 0;
    }
    public int getMaxPageOfOneFile() {
        return 0;
    }
    public int getMaxSizeOfOneFile() {
        return 0;
    }
    public int getPermissions() {
        return 0;
    }
    public int getSignatureMethod() {
        return 0;
    }
    public Object getSigningContact() {
        return null;
    }
    public Object getSigningLocation() {
        return null;
    }
    public Object getSigningReason() {
        return null;
    }
    public boolean hasDrill() {
        return false;
    }
    public boolean hasEncryption() {
        return false;
    }
    public boolean hasSignature() {
        return false;
    }
    public boolean hasToc() {
        return false;
    }
    public boolean isSimPrintMode() {
        return false;
    }
    public boolean isStrength128Bits() {
        return false;
    }
    public boolean isTransparent() {
        return false;
    }
    public boolean noMargin() {
        return false;
    }
    public void setDrill(boolean a0) {
    }
    public void setExportPageRange(int[][] a0) {
    }
    public void setExportPages(int[] a0) {
    }
    public void setImageCompressRatio(int a0) {
    }
    public void setIsSimPrintMode(boolean a0) {
    }
    public void setNoMargin(boolean a0) throws jet.export.ExpException, jet.JRStopEngineException {
    }
    public void setPassword(String a0) {
    }
    public void setToc(boolean a0) {
    }
}
