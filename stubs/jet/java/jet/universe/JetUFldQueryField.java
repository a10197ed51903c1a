// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUFldQueryField extends jet.universe.JetUResourceEntity {
    public jet.connect.DbColDesc getColDesc() {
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
    public toolkit.db.PsqlSelColumn getPsqlSelColumn() {
        return null;
    }
    public jet.dataengine.api.query.JQuery getQuery() {
        return null;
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
    public String getTableAlias() {
        return null;
    }
}
