// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbColDesc {
    public String colName;
    public int precision;
    public int sqlType;
    public DbColDesc(jet.connect.DbColDesc a0) {
    }
    public DbColDesc(String a0, int a1, int a2, int a3, int a4) {
    }
    public Object clone() {
        return null;
    }
    public int getColIndex() {
        return 0;
    }
    public String getColName() {
        return null;
    }
    public Object getEncodingName() {
        return null;
    }
    public int getFromEncoding() {
        return 0;
    }
    public int getNullable() {
        return 0;
    }
    public java.math.MathContext getScale() {
        return null;
    }
    public int getSqlType() {
        return 0;
    }
    public void getToEncoding() {
    }
    public boolean isArray() {
        return false;
    }
    public Object isCurrency() {
        return null;
    }
    public boolean isEncode() {
        return false;
    }
    public boolean isGroupable() {
        return false;
    }
    public boolean isNotAutoEncode() {
        return false;
    }
    public void setArray(boolean a0) {
    }
    public void setColIndex(int a0) {
    }
    public void setColName(String a0) {
    }
    public void setEncodingName(String a0) {
    }
    public void setGroupable(boolean a0) {
    }
    public void setReadOnly(boolean a0) {
    }
}
