// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUField extends jet.universe.JetUResourceEntity {
    public Object getArray() {
        return null;
    }
    public jet.connect.DbColDesc getColDesc() {
        return null;
    }
    public Object getConnectionName() {
        return null;
    }
    public String getFldName() {
        return null;
    }
    public int getNullable() {
        return 0;
    }
    public int getPrecision() {
        return 0;
    }
    public String getResourceName() {
        return null;
    }
    public int getScale() {
        return 0;
    }
    public int getSqlType() {
        return 0;
    }
    public jet.export.rtf.api.Table getTable() {
        return null;
    }
    public String getTableName() {
        return null;
    }
}
