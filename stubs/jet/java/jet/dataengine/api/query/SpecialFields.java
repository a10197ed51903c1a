// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class SpecialFields {
    public jet.connect.DbDate getModifiedDate() {
        return null;
    }
    public jet.connect.DbTime getModifiedTime() {
        return null;
    }
    public Object getPrintDate() {
        return null;
    }
    public String getPrintTime() {
        return null;
    }
    public jet.controls.JetString getUserName() {
        return null;
    }
    public void setFetchDate(jet.connect.DbDate a0) {
    }
    public void setFetchTime(jet.connect.DbTime a0) {
    }
    public void setModifiedDate(Object a0) {
    }
    public void setModifiedTime(Object a0) {
    }
    public void setPrintDate(Object a0) {
    }
    public void setPrintTime(Object a0) {
    }
    public void setUserName(Object a0) {
    }
}
