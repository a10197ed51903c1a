// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
/**
 * Every getter here returns null or false, and the constructor and every setter ignore their
 * arguments, so nothing set is ever read back and all three was...Info checks report false.
 */
public class XMLInstanceSource {
    public XMLInstanceSource(Object a0, Object a1) {
    }
    public String getInstURI() {
        return null;
    }
    public java.util.Locale getLocale() {
        return null;
    }
    public String[] getParamNames() {
        return null;
    }
    public jet.dataengine.api.datasource.xml.InstanceSOAPInfo getSOAPInfo() {
        return null;
    }
    public toolkit.db.api.QueryInfo getStreamInfo() {
        return null;
    }
    public String getTimeZone() {
        return null;
    }
    public jet.dataengine.api.datasource.xml.InstanceURIInfo getURIInfo() {
        return null;
    }
    public jet.universe.webservice.JetUWSElement getWSElement() {
        return null;
    }
    public Object getXMLModelSource() {
        return null;
    }
    public boolean needValidate() {
        return false;
    }
    public void setDescription(Object a0) {
    }
    public void setLocale(java.util.Locale a0) {
    }
    public void setParamValueList(jet.dataengine.api.query.ParameterValueList a0) throws jet.dataengine.api.DSException {
    }
    public void setStreamInfo(Object a0) {
    }
    public void setValidate(Object a0) {
    }
    public void setWSElement(jet.universe.webservice.JetUWSElement a0) {
    }
    public void setXMLModelSource(jet.dataengine.api.datasource.xml.XMLModelSource a0) {
    }
    public boolean wasSOAPInfo() {
        return false;
    }
    public boolean wasStreaminfo() {
        return false;
    }
    public boolean wasURIInfo() {
        return false;
    }
}
