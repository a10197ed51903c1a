// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUFmlQueryField extends jet.universe.JetUResourceEntity {
    public jet.connect.DbColDesc getColDesc() {
        return null;
    }
    public String getExpression() {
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
}
