// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUProcField extends jet.universe.JetUResourceEntity {
    public jet.controls.JetNumber currency;
    public jet.connect.DbColDesc getColDesc() {
        return null;
    }
    public int getColIndex() {
        return 0;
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
    public Object getResourceNameInUpperCase() {
        return null;
    }
    public int getScale() {
        return 0;
    }
    public int getSqlType() {
        return 0;
    }
    public String getTableName() {
        return null;
    }
}
