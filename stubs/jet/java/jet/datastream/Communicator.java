// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public interface Communicator extends java.awt.print.Pageable {
    default void clearMem() {
    }
    default int getCurPageNum() {
        return 0;
    }
    default jet.datastream.DSTOC getDSTOC() {
        return null;
    }
    default Object getDataStream(int a0) throws jet.JRStopEngineException {
        return null;
    }
    default jet.datastream.DSDataStreamable getDataStream(jet.datastream.DSDataStreamable a0, int a1) {
        return null;
    }
    default jet.datastream.DSPage getDrillDownPage(Object a0, int a1, Object a2, Object a3, Integer a4, jet.datastream.DSSection a5) {
        return null;
    }
    default String getEncoding() {
        return null;
    }
    default jet.dataengine.api.dbbuffer.JDbBufferData getFieldControlValueList(jet.datastream.DSTemplatible a0, String a1) {
        return null;
    }
    default java.util.Hashtable getFldSummaryInfo(int a0, Object a1) {
        return null;
    }
    default int getFromEncoding() {
        return 0;
    }
    default jet.datastream.DSLeafGroup getGroupBranch(int a0, int a1) {
        return null;
    }
    default jet.datastream.ReportHeaderInfo getHeaderInfo(int a0) {
        return null;
    }
    default java.util.Vector getLinkComms() {
        return null;
    }
    default jet.datastream.Communicator getLinkedComm(int a0) {
        return null;
    }
    default String getLinkedInfo(Object a0) {
        return null;
    }
    default int getLinkedPage(Object a0) {
        return 0;
    }
    default java.util.List getListRunTimeInfo(int a0, String a1) {
        return null;
    }
    default java.util.Locale getLocale() {
        return null;
    }
    default jet.datastream.DSPage getPage(int a0) throws jet.JRStopEngineException {
        return null;
    }
    default int getPageNum() {
        return 0;
    }
    default int getPhysicalTotalPageNum() {
        return 0;
    }
    default int getResolution() {
        return 0;
    }
    default Object getTimeZone() {
        return null;
    }
    default int getToEncoding() {
        return 0;
    }
    default java.util.Hashtable getparamsSting() {
        return null;
    }
    default boolean isFastPass() {
        return false;
    }
    default boolean isHighPrecision() {
        return false;
    }
    default boolean isPreDefinedCol() {
        return false;
    }
    default void setBeStopping(boolean a0) {
    }
    void setResolution(int a0);
}
