// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class TextParameter {
    public TextParameter() {
    }
    public boolean IsForMail() {
        return false;
    }
    public Object getDelimiter() {
        return null;
    }
    public int getResolution() {
        return 0;
    }
    public int getUDCHHeight() {
        return 0;
    }
    public int getUDCHWidth() {
        return 0;
    }
    public boolean isCompress() {
        return false;
    }
    public boolean isForWinExport() {
        return false;
    }
    public boolean isHasHeadFoot() {
        return false;
    }
    public boolean isUseDelimiter() {
        return false;
    }
    public void setCompress(boolean a0) {
    }
    public void setDelimiter(char a0) {
    }
    public void setForWinExport(boolean a0) {
    }
    public void setHasHeadFoot(boolean a0) {
    }
    public void setNormalTextFile(boolean a0) throws jet.export.ExpException, jet.JRStopEngineException {
    }
    public void setRepeat(boolean a0) {
    }
    public void setResolution(int a0) {
    }
    public void setUDCHHeight(int a0) {
    }
    public void setUDCHWidth(int a0) {
    }
    public void setUseQuoteMark(boolean a0) {
    }
}
