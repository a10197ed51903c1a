// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbValue implements jet.util.DbValueable {
    public boolean bNull;
    public jet.connect.DbColDesc desc;
    public Object clone() {
        return null;
    }
    public int compareTo(jet.connect.DbValue a0) {
        return 0;
    }
    public boolean equals(jet.connect.DbValue a0) {
        return false;
    }
    public jet.connect.DbColDesc getColDesc() {
        return null;
    }
    public int getSqlType() {
        return 0;
    }
    public Object isCurrency() {
        return null;
    }
    public boolean isNull() {
        return false;
    }
    public static jet.connect.DbValue makeDbValue(jet.connect.DbColDesc a0) {
        return null;
    }
    public void set(Object a0) {
    }
    public void set(Object a0, int a1) throws java.sql.SQLException {
    }
    public void setNull() {
    }
    public void setValue(Object a0) {
    }
    public String toString() {
        return null;
    }
}
