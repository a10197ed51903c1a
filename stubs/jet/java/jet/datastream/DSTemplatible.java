// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public interface DSTemplatible {
    default boolean getBold(jet.datastream.DSCTField a0) {
        return false;
    }
    default int getBorderWidth(Object a0) {
        return 0;
    }
    default int getBottomLine(Object a0) {
        return 0;
    }
    default String getDisplayNull(jet.datastream.DSCTField a0) {
        return null;
    }
    default String getDisplayNull(jet.datastream.DSField a0, jet.dataengine.api.dbbuffer.JRecord a1) {
        return null;
    }
    default int getFieldType(jet.datastream.DSField a0) {
        return 0;
    }
    default String getFontFace(jet.datastream.DSCTField a0) {
        return null;
    }
    default int getFontSize(jet.datastream.DSCTField a0) {
        return 0;
    }
    default String getFormat(jet.datastream.DSCTField a0) {
        return null;
    }
    default String getFormat(jet.datastream.DSField a0, jet.dataengine.api.dbbuffer.JRecord a1) {
        return null;
    }
    String getInstName();
    default boolean getItalic(jet.datastream.DSCTField a0) {
        return false;
    }
    default int getLeftLine(Object a0) {
        return 0;
    }
    int getObjectType();
    default Object getOrderby(jet.datastream.DSCTField a0) {
        return null;
    }
    default jet.util.Propertiable getPropertyByName(String a0) {
        return null;
    }
    default int getRightLine(Object a0) {
        return 0;
    }
    default boolean getShadow(jet.datastream.DSCTField a0) {
        return false;
    }
    default boolean getSuppressedIfNull(Object a0, jet.dataengine.api.dbbuffer.JRecord a1) {
        return false;
    }
    default String getText(jet.datastream.DSCTField a0) {
        return null;
    }
    default String getText(Object a0, jet.dataengine.api.dbbuffer.JRecord a1) {
        return null;
    }
    default int getTopLine(Object a0) {
        return 0;
    }
    boolean isLinkable();
}
