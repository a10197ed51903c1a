// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public interface EngineListener1 {
    default boolean addFileQuery(String a0, java.io.File a1) {
        return false;
    }
    default boolean addFileQuery(String a0, java.io.File a1, String a2) {
        return false;
    }
    default boolean afterRun() {
        return false;
    }
    void closeLog();
    void configMailServer(String a0, String a1, int a2);
    default boolean deleteWherePortion(String a0) {
        return false;
    }
    default boolean deleteWherePortion(String a0, String a1) {
        return false;
    }
    default boolean exportToDhtml(String a0, boolean a1, boolean a2, boolean a3, boolean a4, boolean a5, boolean a6, int a7, boolean a8, boolean a9, String a10, int a11, int a12) {
        return false;
    }
    default boolean exportToDhtml(String a0, String a1, boolean a2, boolean a3, boolean a4, boolean a5, boolean a6, boolean a7, int a8, boolean a9, boolean a10, String a11, int a12, int a13) {
        return false;
    }
    default boolean exportToFax(String a0, String a1, int a2, int a3, String a4, int a5, int a6, int a7, boolean a8, boolean a9, boolean a10, boolean a11, String a12, String a13, String a14, String a15, String a16, String a17, String a18, String a19, boolean a20, boolean a21, boolean a22, boolean a23) throws Exception {
        return false;
    }
    default boolean exportToFax(jet.bean.ExportInfo a0, String a1, String a2, int a3, int a4, String a5, int a6, int a7, int a8, boolean a9, boolean a10, boolean a11, boolean a12, String a13, String a14, String a15, String a16, String a17, String a18, String a19, String a20, boolean a21, boolean a22, boolean a23, boolean a24) throws Exception {
        return false;
    }
    default boolean exportToHtml(String a0, boolean a1, boolean a2, boolean a3, boolean a4, boolean a5, boolean a6, int a7, boolean a8, boolean a9, String a10, int a11, int a12) {
        return false;
    }
    default boolean exportToHtml(String a0, boolean a1, boolean a2, boolean a3, boolean a4, boolean a5, boolean a6, int a7, boolean a8, boolean a9, String a10, int a11, int a12, int a13) {
        return false;
    }
    default boolean exportToHtml(String a0, String a1, boolean a2, boolean a3, boolean a4, boolean a5, boolean a6, boolean a7, int a8, boolean a9, boolean a10, String a11, int a12, int a13, int a14) {
        return false;
    }
    default boolean exportToHtml(jet.bean.ExportInfo a0, jet.bean.HtmlParameter a1) {
        return false;
    }
    default boolean exportToHtml(String a0, boolean a1, boolean a2, boolean a3, boolean a4, boolean a5, boolean a6, int a7) {
        return false;
    }
    void exportToMail(String a0, String a1, String a2, String a3, String a4, String a5, boolean a6, int a7, boolean a8, int a9, int a10, boolean a11, int a12, boolean a13, String a14, boolean a15, boolean a16, boolean a17, boolean a18, int a19, boolean a20, int a21, boolean a22, boolean a23, String a24) throws Exception;
    default boolean exportToPDF(jet.bean.ExportInfo a0, jet.bean.PDFParameter a1) {
        return false;
    }
    default boolean exportToPS(jet.bean.ExportInfo a0, jet.bean.PSParameter a1) {
        return false;
    }
    default boolean exportToPS(String a0, String a1, boolean a2) {
        return false;
    }
    default boolean exportToPdf(String a0) {
        return false;
    }
    default boolean exportToPdf(String a0, boolean a1, boolean a2, int a3, boolean a4, boolean a5, boolean a6, String a7) {
        return false;
    }
    default boolean exportToPdf(String a0, String a1, boolean a2, boolean a3, int a4, boolean a5, boolean a6, boolean a7, String a8) {
        return false;
    }
    default boolean exportToRst(String a0) {
        return false;
    }
    default boolean exportToRst(String a0, String a1) {
        return false;
    }
    default boolean exportToRst(java.util.Map a0, String a1, boolean a2) {
        return false;
    }
    default boolean exportToRtf(jet.bean.ExportInfo a0, jet.bean.RtfParameter a1) {
        return false;
    }
    default boolean exportToRtf(String a0, String a1, boolean a2) {
        return false;
    }
    default boolean exportToText(String a0, boolean a1, boolean a2, char a3, int a4, int a5, boolean a6, int a7, boolean a8, boolean a9, boolean a10) {
        return false;
    }
    default boolean exportToText(String a0, String a1, boolean a2, boolean a3, char a4, int a5, int a6, boolean a7, int a8, boolean a9, boolean a10, boolean a11) {
        return false;
    }
    default boolean exportToText(jet.bean.ExportInfo a0, jet.bean.TextParameter a1) {
        return false;
    }
    default boolean exportToText(String a0, boolean a1, boolean a2, char a3) {
        return false;
    }
    default boolean exportToXML(jet.bean.ExportInfo a0, jet.bean.XmlParameter a1) throws ClassNotFoundException {
        return false;
    }
    default boolean exportToXML(String a0, boolean a1, String a2) throws ClassNotFoundException {
        return false;
    }
    default boolean exportToXML(String a0, String a1, boolean a2, String a3) throws ClassNotFoundException {
        return false;
    }
    default boolean exportToXMLObject(boolean a0, String a1) {
        return false;
    }
    default boolean exportToXMLObject(String a0, boolean a1, String a2) {
        return false;
    }
    default boolean exportToXls(jet.bean.ExportInfo a0, jet.bean.ExcelParameter a1) {
        return false;
    }
    default boolean exportToXls(String a0, int a1, boolean a2, int a3, boolean a4) {
        return false;
    }
    default boolean exportToXls(String a0, String a1, int a2, boolean a3, int a4, boolean a5) {
        return false;
    }
    default java.util.Vector getAllHtmlFile() {
        return null;
    }
    default java.util.Vector getAllPdfFile() {
        return null;
    }
    default java.util.Vector getAllRtfFile() {
        return null;
    }
    default java.util.Vector getAllXMLFile() {
        return null;
    }
    default java.util.Vector getAllXlsFile() {
        return null;
    }
    default java.util.Vector getAvailableLocales(String a0) {
        return null;
    }
    default java.util.Enumeration getAvailableQueryFields() {
        return null;
    }
    default java.util.Enumeration getAvailableWherePortions() {
        return null;
    }
    default int getConvertFromEncoding() {
        return 0;
    }
    default int getConvertToEncoding() {
        return 0;
    }
    default java.util.Vector getDetailsFields() throws Exception {
        return null;
    }
    default int getID() {
        return 0;
    }
    default String getJoinCondition() {
        return null;
    }
    default java.util.Locale getLocale() {
        return null;
    }
    default java.util.Hashtable getParamDescs() {
        return null;
    }
    default java.util.Hashtable getParamToSubRpt() {
        return null;
    }
    default String getReason() {
        return null;
    }
    default int getRecordLength() throws Exception {
        return 0;
    }
    default java.util.Vector getReportParams(String a0) throws Exception {
        return null;
    }
    default java.util.Vector getReportParams(String a0, boolean a1) throws Exception {
        return null;
    }
    default java.util.Vector getReportParams(String a0, String a1, String a2, boolean a3) throws Exception {
        return null;
    }
    default java.util.Hashtable getRptDescs() throws Exception {
        return null;
    }
    default String getSQL() {
        return null;
    }
    default boolean getSingleThread() {
        return false;
    }
    default String getStatus() {
        return null;
    }
    default java.util.Vector getStyleGroupNames() {
        return null;
    }
    default java.util.TimeZone getTimeZone() {
        return null;
    }
    default String getWhereCondition() {
        return null;
    }
    default String getWherePortionsSQL(String a0) {
        return null;
    }
    default String getWherePortionsSQL(String a0, String a1) {
        return null;
    }
    default boolean hasParameter() {
        return false;
    }
    void modifyUserInfo(String a0, String a1, String a2);
    default boolean modifyWherePortion(String a0, java.util.Vector a1) {
        return false;
    }
    default org.w3c.dom.Element publishXMLNextPage() {
        return null;
    }
    void runReport();
    void runReport(java.util.Vector a0);
    default boolean saveCatalog() {
        return false;
    }
    default boolean saveWherePortion(String a0, java.util.Vector a1) {
        return false;
    }
    default boolean saveWherePortion(String a0, String a1, String a2, java.util.Vector a3) {
        return false;
    }
    void sendNormalMail(String a0, String a1, String a2, String a3, String a4, String a5, boolean a6, java.util.Vector a7) throws Exception;
    void setConnection(java.sql.Connection a0, boolean a1);
    void setConnection(String a0, String a1, String a2, String a3, boolean a4);
    void setConvertEncoding(int a0, int a1);
    void setEncoding(String a0);
    void setFetchSupportInfo(boolean a0);
    void setLocale(java.util.Locale a0);
    void setLocale(String a0, String a1);
    default boolean setLogFile(String a0) {
        return false;
    }
    void setNamedWherePortion(String a0);
    void setPriority(int a0);
    void setShowInfoLevel(int a0);
    void setSingleThread(boolean a0);
    void setStyleGroup(String a0);
    void setTimeZone(String a0);
    void setUserName(String a0);
    void setUserResultSet(java.sql.ResultSet a0);
    void setWherePortion(String a0);
    default boolean xmlHasNextPage() {
        return false;
    }
}
